/**
 * Turns key presses into button actions for a screen with up to three buttons (left, center,
 * right). onKeyPressed writes the shared keyDown and keyPressedFlags arrays in GameScreen2,
 * onFrame consumes them once per frame and activates the matching MenuItem, and render resets the
 * graphics before drawing the frame and the button labels. A button field left null is skipped
 * everywhere.
 */
public abstract class BaseScreen {

    MenuItem leftButton;
    MenuItem rightButton;
    MenuItem centerButton;
	// Lookup table for the numeric constants used below.
	private static int[] constants;


	static {
		initConstants();
	}

	/**
	 * Runs once from the static initializer, before any method reads the table. Entries 2, 3 and 7
	 * come from string lengths and are 1, 2 and -1.
	 */
	private static void initConstants() {
		constants = new int[8];
		constants[0] = (0xfd ^ 0xb4 ^ (0x4a ^ 0x4d)) & (0x19 ^ 8 ^ (0x73 ^ 0x2c) ^ -" ".length());
		constants[1] = 84 + 60 - 56 + 44 ^ 17 + 14 - -42 + 67;
		constants[2] = " ".length();
		constants[3] = "  ".length();
		constants[4] = 0x41 ^ 0x34 ^ (0x79 ^ 1);
		constants[5] = 0x29 ^ 0x3d ^ (0x5a ^ 0x42);
		constants[6] = 0xa4 ^ 0xa1;
		constants[7] = -" ".length();
	}

	private static boolean isNotNull(final Object o) {
		return o != null;
	}

	/**
	 * Checks left, then center, then right, so more than one button can fire in a frame. A button
	 * fires when its key flag is set or GameScreen4.isMoveAllowed accepts it.
	 */
	public void onFrame() {
		if (isNotNull(this.leftButton) && (!isZero(GameScreen2.keyPressedFlags[constants[6]] ? 1 : 0)
				|| isNonZero(GameScreen4.isMoveAllowed(this.leftButton) ? 1 : 0))) {
			GameScreen2.keyPressedFlags[constants[6]] = (constants[0] != 0);
			GameScreen2.touchedSinceFrame = (constants[0] != 0);
			GameScreen4.moveDirection = constants[7];
			GameScreen2.pointerReleased = (constants[0] != 0);
			if (isNotNull(this.leftButton)) {
				this.leftButton.activate();
			}
			// Set again after activate so any direction the action left behind is replaced before
			// the next button is checked.
			GameScreen4.moveDirection = constants[7];
		}
		if (isNotNull(this.centerButton) && (!isZero(GameScreen2.keyPressedFlags[constants[5]] ? 1 : 0)
				|| isNonZero(GameScreen4.isMoveAllowed(this.centerButton) ? 1 : 0))) {
			GameScreen2.keyPressedFlags[constants[5]] = (constants[0] != 0);
			GameScreen2.touchedSinceFrame = (constants[0] != 0);
			GameScreen4.moveDirection = constants[7];
			GameScreen2.pointerReleased = (constants[0] != 0);
			if (isNotNull(this.centerButton)) {
				this.centerButton.activate();
			}
			GameScreen4.moveDirection = constants[7];
		}
		if (isNotNull(this.rightButton) && (!isZero(GameScreen2.keyPressedFlags[constants[4]] ? 1 : 0)
				|| isNonZero(GameScreen4.isMoveAllowed(this.rightButton) ? 1 : 0))) {
			GameScreen2.keyPressedFlags[constants[4]] = (constants[0] != 0);
			GameScreen2.touchedSinceFrame = (constants[0] != 0);
			GameScreen2.pointerReleased = (constants[0] != 0);
			GameScreen4.moveDirection = constants[7];
			if (isNotNull(this.rightButton)) {
				this.rightButton.activate();
			}
			GameScreen4.moveDirection = constants[7];
		}
		// Runs every frame, so a press that no button consumed is still dropped.
		GameScreen2.resetKeys();
		GameScreen2.clearKeyFlags();
	}

	public void render(final ScaledGraphics scaledGraphics) {
		// Undoes the translation left on the graphics, so the clip and the drawing use screen
		// coordinates from the origin.
		scaledGraphics.translate(-scaledGraphics.getOffsetX(), -scaledGraphics.getOffsetY());
		scaledGraphics.setClip(constants[0], constants[0],
				GameScreen2.screenWidth, GameScreen2.screenHeight);
		UiPainter.drawFrame(scaledGraphics);
		UiPainter.drawLabels(scaledGraphics, this.centerButton,
				this.leftButton,
				this.rightButton);
	}

	private static boolean isZero(final int n) {
		return n == 0;
	}

	private static boolean isNonZero(final int n) {
		return n != 0;
	}

	/**
	 * Key codes -6/-21 set slot constants[5], which onFrame reads for the center button. Codes
	 * -5/10 set constants[6] for the left button, and -7/-22 set constants[4] for the right
	 * button. Other codes change nothing.
	 */
	public void onKeyPressed(final int n) {
		switch (n) {
			case -6:
			case -21: {
				GameScreen2.keyDown[constants[5]] = (constants[2] != 0);
				GameScreen2.keyPressedFlags[constants[5]] = (constants[2] != 0);
				return;
			}
			case 10:
			case -5: {
				GameScreen2.keyDown[constants[6]] = (constants[2] != 0);
				GameScreen2.keyPressedFlags[constants[6]] = (constants[2] != 0);
				return;
			}
			case -1:
			case -38: {
				GameScreen2.keyDown[constants[3]] = (constants[2] != 0);
				GameScreen2.keyPressedFlags[constants[3]] = (constants[2] != 0);
				return;
			}
			case -2:
			case -39: {
				GameScreen2.keyDown[constants[1]] = (constants[2] != 0);
				GameScreen2.keyPressedFlags[constants[1]] = (constants[2] != 0);
				return;
			}
			case -7:
			case -22: {
				GameScreen2.keyDown[constants[4]] = (constants[2] != 0);
				GameScreen2.keyPressedFlags[constants[4]] = (constants[2] != 0);
				return;
			}
		}
	}
}
