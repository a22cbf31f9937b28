/*
 * Runs the game's input, main loop and scenery drawing through one shared controller. Key and
 * pointer events are recorded into static arrays and flags. A thread loop then updates timers, the
 * modal screen, the active state and queued commands, repaints, and sleeps to a fixed frame time.
 * loadScene computes layer images and row positions for a scene, which drawOverlay reads every
 * frame. Dialog helpers put the shared TextLabel in currentScreen with MenuItems whose command ids
 * come back to handleCommand. Most cases there read the typed text, send it through Messenger and
 * call clearPending. Most numbers come from the constants table, so initConstants must run before
 * anything else, as the static initializer ensures.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Almost all state is static and shared with other classes. The constructor overwrites instance,
 * so dialog buttons built with GameScreen2.instance call back into the most recently built
 * controller.
 */
public final class GameScreen2 extends InputView implements Runnable, CommandHandler
{
	/**
	 * Table of 59 ints filled once at class load. Index 0 holds 1, index 1 holds 2, index 2
	 * evaluates to 0 and index 9 to -1. The code uses these four for true, false, small array
	 * indexes and the free-slot marker.
	 */
	private static int[] constants;
	/**
	 * Each entry is a constant expression. For example, entry 3 is 88+53+15+84 = 240 and entry 14
	 * is 0x23^0x29 = 10. Several entries are command ids matching cases in handleCommand: entry 51
	 * is 8882, 52 is 8881, 53 is 8883, 55 is 88821, 56 is 888361 and 58 is 888391. Entry 27 is 14,
	 * the size of every key array, and entry 50 is 500, the default input length.
	 */
	private static void initConstants() {
		GameScreen2.constants = new int[59];
		GameScreen2.constants[0] = 1;
		GameScreen2.constants[1] = 2;
		// Evaluates to 0. The left part is 0x58. The right part is 221 ^ 133 ^ -1, the bitwise
		// complement of 0x58, so the AND clears every bit.
		GameScreen2.constants[2] = (0x10 ^ 0x77 ^ (0x56 ^ 0x69)) & (201 + 196 - 371 + 195 ^ 68 + 41 - 29 + 53 ^ -1);
		GameScreen2.constants[3] = (0x45 ^ 0x1D) + (0x2C ^ 0x19) - -(0x59 ^ 0x56) + (0xFE ^ 0xAA);
		// Evaluates to 320. The constructor uses it as the width that separates hasLongPress
		// (narrower) from isWideScreen (320 or wider).
		GameScreen2.constants[4] = -(~0x4322 & 0x6FA6) & (~0x1004 & 0x3DC7);
		GameScreen2.constants[5] = 60 + 140 - 126 + 86;
		GameScreen2.constants[6] = 0xB3 ^ 0xBC;
		GameScreen2.constants[7] = 0x86 ^ 0x97;
		GameScreen2.constants[8] = 0x54 ^ 0x51;
		GameScreen2.constants[9] = -1;
		GameScreen2.constants[10] = 0xF2 ^ 0x89 ^ (0x38 ^ 0x7F);
		// Evaluates to 10000, the count at which run wraps animTick and performs its idle check.
		GameScreen2.constants[11] = -(~0x3198 & 0x71DD) & (~0x1803 & 0x7F57);
		GameScreen2.constants[12] = 0x1B ^ 0x2D ^ (0x36 ^ 0x64);
		GameScreen2.constants[13] = 3;
		GameScreen2.constants[14] = 0x23 ^ 0x29;
		GameScreen2.constants[15] = 0xD6 ^ 0x8E ^ (0x69 ^ 0x36);
		GameScreen2.constants[16] = -1 & (~0 & 0xFFFFFF);
		GameScreen2.constants[17] = 0x5E ^ 0x13 ^ (0x12 ^ 0x47);
		GameScreen2.constants[18] = 0x92 ^ 0x96;
		GameScreen2.constants[19] = 0xA ^ 0x4A;
		GameScreen2.constants[20] = 97 + 29 - 61 + 127;
		GameScreen2.constants[21] = 0x4F ^ 0x49;
		GameScreen2.constants[22] = 0xD3 ^ 0xC3;
		GameScreen2.constants[23] = 0x4B ^ 0x43;
		GameScreen2.constants[24] = 0x3D ^ 0x36;
		GameScreen2.constants[25] = 0x50 ^ 0x5C;
		GameScreen2.constants[26] = 0x7 ^ 0x2A;
		GameScreen2.constants[27] = 0xBC ^ 0xB2;
		GameScreen2.constants[28] = 0x9D ^ 0x91 ^ (0x3B ^ 0x3);
		GameScreen2.constants[29] = 0xE6 ^ 0x84 ^ (0xD1 ^ 0x84);
		// Evaluates to 0x110000, a dark fill colour that drawOverlay uses on two maps.
		GameScreen2.constants[30] = ~0x9C7 & 0x1109C7;
		GameScreen2.constants[31] = 22 + 41 - 2 + 99 ^ 147 + 29 - 48 + 52;
		GameScreen2.constants[32] = 0xA1 ^ 0xAC;
		GameScreen2.constants[33] = (0x56 ^ 0x5D) + (0xC0 ^ 0xBE) - (0x55 ^ 0x7) + (0x79 ^ 0x32);
		GameScreen2.constants[34] = 0x3F ^ 0x36;
		GameScreen2.constants[35] = 0x6 ^ 0x2E;
		GameScreen2.constants[36] = 0xF1 ^ 0xC1;
		GameScreen2.constants[37] = 0x57 ^ 0x2E ^ (0x1B ^ 0x51);
		GameScreen2.constants[38] = 0x4D ^ 0x6E;
		GameScreen2.constants[39] = 0x9A ^ 0x83;
		GameScreen2.constants[40] = 0xBC ^ 0x8C ^ 2;
		GameScreen2.constants[41] = 0xB6 ^ 0x8F;
		GameScreen2.constants[42] = 0xF2 ^ 0xB1 ^ 2;
		// Evaluates to 99999, the smallest number accepted by the two-number entry in
		// handleCommand.
		GameScreen2.constants[43] = 0x74 ^ 0xE;
		GameScreen2.constants[44] = 0x5B ^ 0x7B;
		GameScreen2.constants[45] = 125 + 122 - 211 + 138 ^ 126 + 88 - 199 + 161;
		GameScreen2.constants[46] = 0xD8 ^ 0xAE;
		GameScreen2.constants[47] = 0xC6 ^ 0x96;
		GameScreen2.constants[48] = 0xA7 ^ 0xC5;
		GameScreen2.constants[49] = 0xE6 ^ 0xA8;
		// Evaluates to 500. It is used as the input-field limit restored by clearPending and as
		// the busy screen's timer.
		GameScreen2.constants[50] = ~0xA & 0x1FE;
		GameScreen2.constants[51] = -(~0xA11 & 0xF17) & (~0x1808 & 0x3FBF);
		GameScreen2.constants[52] = ~0x840 & 0x2AF1;
		GameScreen2.constants[53] = ~0x800 & 0x2AB3;
		GameScreen2.constants[54] = -(~0x32B3 & 0x7FFF) & (~4 & 0x6FFF);
		GameScreen2.constants[55] = -(~0x5A10 & 0x7F19) & (~0 & 0x17FFD);
		GameScreen2.constants[56] = -(~0x491C & 0x799D) & (~0x100 & 0xDBFA9);
		GameScreen2.constants[57] = ~0x1920 & 0x19FBF;
		GameScreen2.constants[58] = ~0x4000 & 0xDCE47;
	}
	
	public static boolean hasPointer;
	public static boolean hasSidePad;
	public static boolean hasLongPress;
	public static boolean isWideScreen;
	public static boolean hasTouch;
	public static boolean isDemo;
	/**
	 * Modal screen drawn over the game. While it is non-null it receives every key press and gets
	 * onFrame each loop pass instead of the message box. clearPending and most command cases set
	 * it back to null.
	 */
	public static BaseScreen currentScreen;
	public static MenuScreen2 altMenu;
	public static int screenWidth;
	public static int screenHeight;
	public static int halfWidth;
	public static int halfHeight;
	/**
	 * Created by initSystem. run and onRepaint call its enterFullScreen before reloading a scene,
	 * so initSystem has to have run first.
	 */
	public static Account soundPlayer;
	/**
	 * Single-field input whose button text many handleCommand cases read. clearPending restores
	 * its length limit to 500.
	 */
	public static SingleItemMenu pendingMenu;
	public static DualItemMenu pendingDialog;
	/**
	 * Slot in trails that onPointerDragged wrote last. It starts at 0, so the first drag writes
	 * slot 1.
	 */
	private static int ringIndex;
	/**
	 * The four most recent drag points, overwritten in a ring.
	 */
	public static Cell2 trails[];
	static boolean running;
	/**
	 * Time of the last key or pointer press. timeout and the idle check in run measure against it.
	 */
	private static long lastEventTime;
	public static boolean soundOn;
	/**
	 * Scene number last passed to loadScene, or -1 before any scene is loaded. It selects the
	 * layer rules, row formulas and drawOverlay branch.
	 */
	public static int phase;
	/**
	 * Per-slot x of the two ball sprites. drawBalls draws slot i at (ballDelay[i], ballSpeed[i]).
	 */
	private int[] ballDelay;
	/**
	 * Per-slot y of the ball sprites, reduced by one on each updateBalls tick.
	 */
	private int[] ballSpeed;
	/**
	 * Per-slot frame 0 to 4 into row i of menuImages, or -1 when the slot is free.
	 */
	private int[] ballState;
	private static int[] tileHeights;
	private static int[] rowSprites;
	/**
	 * The two addBall slots, -1 when free and 0 once taken. tileHeights and rowSprites hold the
	 * values stored with each slot.
	 */
	private static int[] tileStates;
	/**
	 * Width of each loaded layer image. drawOverlay uses it both as the tiling step and as the
	 * wrap period of the scroll offset.
	 */
	private static int[] spriteSizes;
	/**
	 * Right shift applied to cameraX for each layer. A layer with step 3 moves one pixel for every
	 * eight camera pixels.
	 */
	private static int[] spriteFrameSteps;
	private static int tileWidth;
	private static int shadowY;
	private static int[] bubbleX;
	private static int[] bubbleY;
	/**
	 * Sky fill colour for the current phase, taken from TileTables.tileRows.
	 */
	private static int backgroundIndex;
	public static boolean hasBonus;
	/**
	 * Height of the sky fill in the first drawing layout. Shadow and bubble positions are also
	 * derived from it.
	 */
	private static int skyHeight;
	private static int rowMidY;
	private static int rowUnderY;
	private static int rowTopY;
	private static int tileRow;
	/**
	 * loadScene stores the y row of layer 0 here, and drawOverlay tiles layer 0 along it.
	 */
	private static int pressX;
	public static int pressY;
	public static boolean isRtl;
	public static boolean wasPressed;
	private static int rowLowY;
	public static MenuScreen messageBox;
	public static TextLabel game;
	public static int pressX2;
	/**
	 * Set on press and cleared only by resetKeys, so a press stays visible to whoever polls it
	 * until resetKeys runs. Slot numbers follow the keypad digits; see onKeyPressed.
	 */
	public static boolean keyPressedFlags[];
	/**
	 * True while a key is held: set on press, cleared on release or by clearKeyFlags.
	 */
	public static boolean keyDown[];
	/**
	 * Code of the last letter, digit or editing key pressed. It is 0 after any release or after a
	 * modal screen consumed the press.
	 */
	public static int lastKey;
	public static boolean pointerDown;
	/**
	 * Set on release and cleared by resetKeys. The hit tests accept it, so a tap still registers
	 * after the finger has lifted.
	 */
	public static boolean pointerReleased;
	private static boolean[] keyHeld;
	public static long frameTime;
	/**
	 * Latest pointer x in screen pixels, updated on press, drag and release.
	 */
	public static int viewX;
	/**
	 * Latest pointer y in screen pixels, updated together with viewX.
	 */
	public static int scrollY;
	/**
	 * Set by onResume. The next loop pass clears it and reloads the start scene.
	 */
	private boolean wasShown;
	public static boolean gameOver;
	private ScaledGraphics graphicsWrap = new ScaledGraphics();
	/**
	 * When lives was last reduced; run compares it with the current time to decide whether a
	 * second has passed.
	 */
	public static long lastTickTime;
	private static long lastPollTime;
	private static long lastSlowTick;
	/**
	 * True for exactly one loop pass roughly every 780 ms, false otherwise.
	 */
	public static boolean frameSkip;
	/**
	 * True for one loop pass roughly every 7800 ms, false otherwise.
	 */
	public static boolean paused;
	/**
	 * Loop counter from 0 to 10000. Animations read it modulo small numbers.
	 */
	public static int animTick;
	public static int delayTimer;
	/**
	 * Countdown in seconds, shown at the bottom of the screen by paint while positive. When run
	 * brings it to 0, run calls NetworkConnection start4.
	 */
	public static int lives;
	public static GameScreen4 activeState;
	public static UiPainter renderer;
	/**
	 * True from a pointer press until a drag moves ten pixels or more on either axis.
	 */
	public static boolean touchedSinceFrame;
	/**
	 * While true, run skips activeState.onShow and paint skips drawing the state. onResume clears
	 * it.
	 */
	public static boolean eventFlag;
	public static GameScreen2 instance;
	public static boolean isReady;
	public static LoginScreen scoreBoard;
	private static Image backgroundImage;
	public static SaveData saveData;
	public static Image frameImages[];
	private static Image menuImages[][];
	public static int levelIndex;
	public static int mapWidth;
	public static Image digitImages[];
	public static boolean hasSound;
	private static Image iconImages[];
	private static Image spriteImages[];
	public static Image cursorImage;
	private static Image overlayImage;
	private static Image shadowImage;
	/**
	 * Counted down by tickDialogTimer while hasBonus is set.
	 */
	public static int shakeTimer;
	public static Image logoImage;
	
	static {
		// initConstants must come first, because every following line reads the table. All flags
		// start false except hasTouch and isReady. The key arrays get 14 slots, trails 4 and
		// digitImages 2, and phase -1 marks that no scene is loaded.
		initConstants();
		GameScreen2.isDemo = (GameScreen2.constants[2] != 0);
		GameScreen2.hasTouch = (GameScreen2.constants[0] != 0);
		GameScreen2.isReady = (GameScreen2.constants[0] != 0);
		GameScreen2.hasBonus = (GameScreen2.constants[2] != 0);
		GameScreen2.hasPointer = (GameScreen2.constants[2] != 0);
		GameScreen2.keyPressedFlags = new boolean[GameScreen2.constants[27]];
		GameScreen2.keyHeld = new boolean[GameScreen2.constants[27]];
		GameScreen2.keyDown = new boolean[GameScreen2.constants[27]];
		GameScreen2.trails = new Cell2[GameScreen2.constants[18]];
		GameScreen2.messageBox = new MenuScreen();
		GameScreen2.ringIndex = GameScreen2.constants[2];
		GameScreen2.digitImages = new Image[GameScreen2.constants[1]];
		GameScreen2.phase = GameScreen2.constants[9];
		GameScreen2.lastEventTime = 0L;
		GameScreen2.soundOn = (GameScreen2.constants[2] != 0);
		GameScreen2.gameOver = (GameScreen2.constants[2] != 0);
	}
	
	/**
	 * Builds and registers the controller. It reads stored config, switches to full screen,
	 * measures the view, sets instance and loads images. Order matters for isDemo: menu images and
	 * ball arrays are created while it is still false from the static initializer. It can turn
	 * true only later, on devices without pointer events whose stored byte equals 1.
	 */
	public GameScreen2() {
		ConfigLoader.loadFromStore();
		GameMode.init();
		((Canvas) GameCanvas.instance).setFullScreenMode(GameScreen2.constants[0] != 0);
		GameCanvas.instance.setController(this);
		GameScreen2.screenWidth = GameCanvas.instance.getViewWidth();
		GameScreen2.screenHeight = GameCanvas.instance.getViewHeight();
		// Integer division, so a height of 175 gives a halfHeight of 87.
		GameScreen2.halfWidth = GameScreen2.screenWidth / GameScreen2.constants[1];
		GameScreen2.halfHeight = GameScreen2.screenHeight / GameScreen2.constants[1];
		// True only when indexOf returns 0, meaning the property value starts with the second
		// string. A match at any other position, or -1, gives false.
		GameScreen2.isRtl = ((isZero(System.getProperty(StringDecoder.decode("")).indexOf(StringDecoder.decode(""))) ? GameScreen2.constants[0] : GameScreen2.constants[2]) & 1) != 0;
		// Pointer devices get layout flags from the width: 240 or more sets hasSidePad, under 320
		// sets hasLongPress, and 320 or more sets isWideScreen. A 240-wide screen therefore gets
		// the first two, and a 360-wide one the first and last.
		if (isNonZero(((Canvas) GameCanvas.instance).hasPointerEvents() ? GameScreen2.constants[0] : GameScreen2.constants[2])) {
			GameScreen2.hasPointer = (GameScreen2.constants[0] != 0);
			if (isGreaterOrEqual(GameScreen2.screenWidth, GameScreen2.constants[3])) {
				GameScreen2.hasSidePad = (GameScreen2.constants[0] != 0);
			}
			if (isLess(GameScreen2.screenWidth, GameScreen2.constants[4])) {
				GameScreen2.hasLongPress = (GameScreen2.constants[0] != 0);
			}
			if (isGreaterOrEqual(GameScreen2.screenWidth, GameScreen2.constants[4])) {
				GameScreen2.isWideScreen = (GameScreen2.constants[0] != 0);
			}
		}
		GameScreen2.game = new TextLabel();
		// Screens 160 pixels tall or less move UI frames by 15 and the GameScreen4 offset to 17.
		if (isLessOrEqual(GameScreen2.screenHeight, GameScreen2.constants[5])) {
			UiPainter.frameOffset = GameScreen2.constants[6];
			GameScreen4.offsetY = GameScreen2.constants[7];
		}
		GameScreen2.saveData = new SaveData();
		GameScreen2.instance = this;
		System.gc();
		GameScreen2.renderer = new UiPainter();
		// Outside demo mode, loads a 2-by-5 grid of ball frame images once and marks both ball
		// slots free.
		if (isZero(GameScreen2.isDemo ? GameScreen2.constants[0] : GameScreen2.constants[2])) {
			if (isNull(GameScreen2.menuImages)) {
				GameScreen2.menuImages = new Image[GameScreen2.constants[1]][GameScreen2.constants[8]];
				for (int i = GameScreen2.constants[2]; isLess(i, GameScreen2.constants[1]); ++i) {
					for (int j = GameScreen2.constants[2]; isLess(j, GameScreen2.constants[8]); ++j) {
						GameScreen2.menuImages[i][j] = loadImage(new StringBuffer().append(StringDecoder.decode("")).append(i).append(j).append(StringDecoder.decode("")).toString());
					}
				}
			}
			this.ballDelay = new int[GameScreen2.constants[1]];
			this.ballSpeed = new int[GameScreen2.constants[1]];
			this.ballState = new int[GameScreen2.constants[1]];
			// The chained assignment sets both slots to -1.
			this.ballState[GameScreen2.constants[2]] = (this.ballState[GameScreen2.constants[0]] = GameScreen2.constants[9]);
		}
		initImages();
		GameScreen2.backgroundImage = loadImage(StringDecoder.decode(""));
		// With pointer events, loads two digit images and keeps the width and height of the first
		// in levelIndex and mapWidth.
		if (isNonZero(GameScreen2.hasPointer ? GameScreen2.constants[0] : GameScreen2.constants[2])) {
			for (int i = GameScreen2.constants[2]; isLess(i, GameScreen2.constants[1]); ++i) {
				GameScreen2.digitImages[i] = loadImage(new StringBuffer().append(StringDecoder.decode("")).append(i).append(StringDecoder.decode("")).toString());
			}
			GameScreen2.levelIndex = ScaledGraphics.imageWidth(GameScreen2.digitImages[GameScreen2.constants[2]]);
			GameScreen2.mapWidth = ScaledGraphics.imageHeight(GameScreen2.digitImages[GameScreen2.constants[2]]);
			ScaledGraphics.imageWidth(GameScreen2.digitImages[GameScreen2.constants[0]]);
			ScaledGraphics.imageHeight(GameScreen2.digitImages[GameScreen2.constants[0]]);
		}
		else if (isEqual(SaveSlot.readByte(StringDecoder.decode("")), GameScreen2.constants[0])) {
			GameScreen2.isDemo = (GameScreen2.constants[0] != 0);
		}
		SpriteFrames.reloadImages();
		if (isNonZero(((Canvas) GameCanvas.instance).hasPointerEvents() ? GameScreen2.constants[0] : GameScreen2.constants[2])) {
			new SyncVector();
		}
		GameScreen4.resetOffset();
	}
	
	/**
	 * Lazily creates the controller. Because the constructor also sets instance, a controller
	 * built directly is returned here as well.
	 */
	public static GameScreen2 getInstance() {
		if (isNull(GameScreen2.instance)) {
			GameScreen2.instance = new GameScreen2();
		}
		return GameScreen2.instance;
	}
	
	/**
	 * Records a key press. Letters, digits and the codes 8, 10, 13 and 32 are first kept in
	 * lastKey. A modal currentScreen then receives the key alone and lastKey is wiped. Otherwise
	 * the active state sees the key, and it is then mapped to a slot in keyDown and
	 * keyPressedFlags.
	 */
	protected final void onKeyPressed(final int n) {
		GameScreen2.lastEventTime = System.currentTimeMillis();
		// Both ranges are inclusive, 48 to 57 and 65 to 122, so 'A' (65) and 'z' (122) are kept
		// while 123 is not.
		if ((isGreaterOrEqual(n, GameScreen2.constants[36]) && !isGreater(n, GameScreen2.constants[41])) || (isGreaterOrEqual(n, GameScreen2.constants[42]) && !isGreater(n, GameScreen2.constants[43])) || !isNotEqual(n, GameScreen2.constants[14]) || !isNotEqual(n, GameScreen2.constants[23]) || !isNotEqual(n, GameScreen2.constants[32]) || isEqual(n, GameScreen2.constants[44])) {
			GameScreen2.lastKey = n;
		}
		if (isNotNull(GameScreen2.currentScreen)) {
			GameScreen2.currentScreen.onKeyPressed(n);
			GameScreen2.lastKey = GameScreen2.constants[2];
			return;
		}
		GameScreen2.activeState.onKeyPressed(n);
		// Negative codes share slots with keypad digits: -1 and -38 use slot 2, -2 and -39 slot 8,
		// -3 slot 4, -4 slot 6, and -5 and 10 slot 5. Codes -6/-21 use slot 12 and -7/-22 slot 13;
		// '*' uses slot 10 and '#' slot 11.
		switch (n) {
			case -39:
			case -2: {
				if (isNonZero(GameScreen2.activeState instanceof World ? GameScreen2.constants[0] : GameScreen2.constants[2])) {
					GameState.getInstance();
				}
				GameScreen2.keyDown[GameScreen2.constants[23]] = (GameScreen2.constants[0] != 0);
				GameScreen2.keyPressedFlags[GameScreen2.constants[23]] = (GameScreen2.constants[0] != 0);
				break;
			}
			case -38:
			case -1: {
				if (isNonZero(GameScreen2.activeState instanceof World ? GameScreen2.constants[0] : GameScreen2.constants[2])) {
					GameState.getInstance();
				}
				GameScreen2.keyDown[GameScreen2.constants[1]] = (GameScreen2.constants[0] != 0);
				GameScreen2.keyPressedFlags[GameScreen2.constants[1]] = (GameScreen2.constants[0] != 0);
				break;
			}
			case -22:
			case -7: {
				GameScreen2.keyDown[GameScreen2.constants[32]] = (GameScreen2.constants[0] != 0);
				GameScreen2.keyPressedFlags[GameScreen2.constants[32]] = (GameScreen2.constants[0] != 0);
				break;
			}
			case -21:
			case -6: {
				GameScreen2.keyDown[GameScreen2.constants[25]] = (GameScreen2.constants[0] != 0);
				GameScreen2.keyPressedFlags[GameScreen2.constants[25]] = (GameScreen2.constants[0] != 0);
				break;
			}
			case -5:
			case 10: {
				if (isNonZero(GameScreen2.activeState instanceof World ? GameScreen2.constants[0] : GameScreen2.constants[2])) {
					GameState.getInstance();
				}
				GameScreen2.keyDown[GameScreen2.constants[8]] = (GameScreen2.constants[0] != 0);
				GameScreen2.keyPressedFlags[GameScreen2.constants[8]] = (GameScreen2.constants[0] != 0);
				break;
			}
			case -4: {
				if (isNonZero(GameScreen2.activeState instanceof World ? GameScreen2.constants[0] : GameScreen2.constants[2])) {
					GameState.getInstance();
				}
				GameScreen2.keyDown[GameScreen2.constants[21]] = (GameScreen2.constants[0] != 0);
				GameScreen2.keyPressedFlags[GameScreen2.constants[21]] = (GameScreen2.constants[0] != 0);
				break;
			}
			case -3: {
				if (isNonZero(GameScreen2.activeState instanceof World ? GameScreen2.constants[0] : GameScreen2.constants[2])) {
					GameState.getInstance();
				}
				GameScreen2.keyDown[GameScreen2.constants[18]] = (GameScreen2.constants[0] != 0);
				GameScreen2.keyPressedFlags[GameScreen2.constants[18]] = (GameScreen2.constants[0] != 0);
				break;
			}
			case 35: {
				GameScreen2.keyDown[GameScreen2.constants[24]] = (GameScreen2.constants[0] != 0);
				GameScreen2.keyPressedFlags[GameScreen2.constants[24]] = (GameScreen2.constants[0] != 0);
				break;
			}
			case 42: {
				GameScreen2.keyDown[GameScreen2.constants[14]] = (GameScreen2.constants[0] != 0);
				GameScreen2.keyPressedFlags[GameScreen2.constants[14]] = (GameScreen2.constants[0] != 0);
				break;
			}
			case 48: {
				GameScreen2.keyDown[GameScreen2.constants[2]] = (GameScreen2.constants[0] != 0);
				GameScreen2.keyPressedFlags[GameScreen2.constants[2]] = (GameScreen2.constants[0] != 0);
				break;
			}
			// Digits 1 to 6 and 8 count only while the active state is World.current, hasTouch is
			// set and the chat panel is inactive. Digits 2, 4, 5, 6 and 8 also need
			// World.inputLocked to be false. The keys 7, 9, 0, '*' and '#' always count.
			case 49: {
				if (isSame(GameScreen2.activeState, World.current) && isNonZero(GameScreen2.hasTouch ? GameScreen2.constants[0] : GameScreen2.constants[2]) && isZero(ChatPanel.getInstance().active ? GameScreen2.constants[0] : GameScreen2.constants[2])) {
					GameScreen2.keyDown[GameScreen2.constants[0]] = (GameScreen2.constants[0] != 0);
					GameScreen2.keyPressedFlags[GameScreen2.constants[0]] = (GameScreen2.constants[0] != 0);
				}
				break;
			}
			case 50: {
				if (isSame(GameScreen2.activeState, World.current) && isNonZero(GameScreen2.hasTouch ? GameScreen2.constants[0] : GameScreen2.constants[2]) && isZero(ChatPanel.getInstance().active ? GameScreen2.constants[0] : GameScreen2.constants[2]) && isZero(World.inputLocked ? GameScreen2.constants[0] : GameScreen2.constants[2])) {
					GameScreen2.keyDown[GameScreen2.constants[1]] = (GameScreen2.constants[0] != 0);
					GameScreen2.keyPressedFlags[GameScreen2.constants[1]] = (GameScreen2.constants[0] != 0);
				}
				break;
			}
			case 51: {
				if (isSame(GameScreen2.activeState, World.current) && isNonZero(GameScreen2.hasTouch ? GameScreen2.constants[0] : GameScreen2.constants[2]) && isZero(ChatPanel.getInstance().active ? GameScreen2.constants[0] : GameScreen2.constants[2])) {
					GameScreen2.keyDown[GameScreen2.constants[13]] = (GameScreen2.constants[0] != 0);
					GameScreen2.keyPressedFlags[GameScreen2.constants[13]] = (GameScreen2.constants[0] != 0);
				}
				break;
			}
			case 52: {
				if (isSame(GameScreen2.activeState, World.current) && isNonZero(GameScreen2.hasTouch ? GameScreen2.constants[0] : GameScreen2.constants[2]) && isZero(ChatPanel.getInstance().active ? GameScreen2.constants[0] : GameScreen2.constants[2]) && isZero(World.inputLocked ? GameScreen2.constants[0] : GameScreen2.constants[2])) {
					GameScreen2.keyDown[GameScreen2.constants[18]] = (GameScreen2.constants[0] != 0);
					GameScreen2.keyPressedFlags[GameScreen2.constants[18]] = (GameScreen2.constants[0] != 0);
				}
				break;
			}
			case 53: {
				if (isSame(GameScreen2.activeState, World.current) && isNonZero(GameScreen2.hasTouch ? GameScreen2.constants[0] : GameScreen2.constants[2]) && isZero(ChatPanel.getInstance().active ? GameScreen2.constants[0] : GameScreen2.constants[2]) && isZero(World.inputLocked ? GameScreen2.constants[0] : GameScreen2.constants[2])) {
					GameScreen2.keyDown[GameScreen2.constants[8]] = (GameScreen2.constants[0] != 0);
					GameScreen2.keyPressedFlags[GameScreen2.constants[8]] = (GameScreen2.constants[0] != 0);
				}
				break;
			}
			case 54: {
				if (isSame(GameScreen2.activeState, World.current) && isNonZero(GameScreen2.hasTouch ? GameScreen2.constants[0] : GameScreen2.constants[2]) && isZero(ChatPanel.getInstance().active ? GameScreen2.constants[0] : GameScreen2.constants[2]) && isZero(World.inputLocked ? GameScreen2.constants[0] : GameScreen2.constants[2])) {
					GameScreen2.keyDown[GameScreen2.constants[21]] = (GameScreen2.constants[0] != 0);
					GameScreen2.keyPressedFlags[GameScreen2.constants[21]] = (GameScreen2.constants[0] != 0);
				}
				break;
			}
			case 55: {
				GameScreen2.keyDown[GameScreen2.constants[15]] = (GameScreen2.constants[0] != 0);
				GameScreen2.keyPressedFlags[GameScreen2.constants[15]] = (GameScreen2.constants[0] != 0);
				break;
			}
			case 56: {
				if (isSame(GameScreen2.activeState, World.current) && isNonZero(GameScreen2.hasTouch ? GameScreen2.constants[0] : GameScreen2.constants[2]) && isZero(ChatPanel.getInstance().active ? GameScreen2.constants[0] : GameScreen2.constants[2]) && isZero(World.inputLocked ? GameScreen2.constants[0] : GameScreen2.constants[2])) {
					GameScreen2.keyDown[GameScreen2.constants[23]] = (GameScreen2.constants[0] != 0);
					GameScreen2.keyPressedFlags[GameScreen2.constants[23]] = (GameScreen2.constants[0] != 0);
				}
				break;
			}
			case 57: {
				GameScreen2.keyDown[GameScreen2.constants[34]] = (GameScreen2.constants[0] != 0);
				GameScreen2.keyPressedFlags[GameScreen2.constants[34]] = (GameScreen2.constants[0] != 0);
				break;
			}
		}
	}
	
	/**
	 * Mirrors onKeyPressed. It clears the key's keyDown slot and, for most keys, sets its keyHeld
	 * slot. The parameter shares the field's name, so the field is written through the class name,
	 * and it is reset on every release, mapped or not. Digit releases have the same gates as
	 * presses minus inputLocked, so a digit pressed before input was locked still clears. The
	 * codes -1 to -4 clear keyDown without touching keyHeld.
	 */
	protected final void onKeyReleased(final int lastKey) {
		GameScreen2.lastKey = GameScreen2.constants[2];
		switch (lastKey) {
			case -39:
			case -2: {
				GameScreen2.keyDown[GameScreen2.constants[23]] = (GameScreen2.constants[2] != 0);
				break;
			}
			case -38:
			case -1: {
				GameScreen2.keyDown[GameScreen2.constants[1]] = (GameScreen2.constants[2] != 0);
				break;
			}
			case -22:
			case -7: {
				GameScreen2.keyDown[GameScreen2.constants[32]] = (GameScreen2.constants[2] != 0);
				GameScreen2.keyHeld[GameScreen2.constants[32]] = (GameScreen2.constants[0] != 0);
				break;
			}
			case -21:
			case -6: {
				GameScreen2.keyDown[GameScreen2.constants[25]] = (GameScreen2.constants[2] != 0);
				GameScreen2.keyHeld[GameScreen2.constants[25]] = (GameScreen2.constants[0] != 0);
				break;
			}
			case -5:
			case 10: {
				GameScreen2.keyDown[GameScreen2.constants[8]] = (GameScreen2.constants[2] != 0);
				GameScreen2.keyHeld[GameScreen2.constants[8]] = (GameScreen2.constants[0] != 0);
				break;
			}
			case -4: {
				GameScreen2.keyDown[GameScreen2.constants[21]] = (GameScreen2.constants[2] != 0);
				break;
			}
			case -3: {
				GameScreen2.keyDown[GameScreen2.constants[18]] = (GameScreen2.constants[2] != 0);
				break;
			}
			case 35: {
				GameScreen2.keyDown[GameScreen2.constants[24]] = (GameScreen2.constants[2] != 0);
				GameScreen2.keyHeld[GameScreen2.constants[24]] = (GameScreen2.constants[0] != 0);
				break;
			}
			case 42: {
				GameScreen2.keyDown[GameScreen2.constants[14]] = (GameScreen2.constants[2] != 0);
				GameScreen2.keyHeld[GameScreen2.constants[14]] = (GameScreen2.constants[0] != 0);
				break;
			}
			case 48: {
				GameScreen2.keyDown[GameScreen2.constants[2]] = (GameScreen2.constants[2] != 0);
				GameScreen2.keyHeld[GameScreen2.constants[2]] = (GameScreen2.constants[0] != 0);
				break;
			}
			case 49: {
				if (isSame(GameScreen2.activeState, World.current) && isNonZero(GameScreen2.hasTouch ? GameScreen2.constants[0] : GameScreen2.constants[2]) && isZero(ChatPanel.getInstance().active ? GameScreen2.constants[0] : GameScreen2.constants[2])) {
					GameScreen2.keyDown[GameScreen2.constants[0]] = (GameScreen2.constants[2] != 0);
					GameScreen2.keyHeld[GameScreen2.constants[0]] = (GameScreen2.constants[0] != 0);
					break;
				}
				break;
			}
			case 50: {
				if (isSame(GameScreen2.activeState, World.current) && isNonZero(GameScreen2.hasTouch ? GameScreen2.constants[0] : GameScreen2.constants[2]) && isZero(ChatPanel.getInstance().active ? GameScreen2.constants[0] : GameScreen2.constants[2])) {
					GameScreen2.keyDown[GameScreen2.constants[1]] = (GameScreen2.constants[2] != 0);
					GameScreen2.keyHeld[GameScreen2.constants[1]] = (GameScreen2.constants[0] != 0);
					break;
				}
				break;
			}
			case 51: {
				if (isSame(GameScreen2.activeState, World.current) && isNonZero(GameScreen2.hasTouch ? GameScreen2.constants[0] : GameScreen2.constants[2]) && isZero(ChatPanel.getInstance().active ? GameScreen2.constants[0] : GameScreen2.constants[2])) {
					GameScreen2.keyDown[GameScreen2.constants[13]] = (GameScreen2.constants[2] != 0);
					GameScreen2.keyHeld[GameScreen2.constants[13]] = (GameScreen2.constants[0] != 0);
					break;
				}
				break;
			}
			case 52: {
				if (isSame(GameScreen2.activeState, World.current) && isNonZero(GameScreen2.hasTouch ? GameScreen2.constants[0] : GameScreen2.constants[2]) && isZero(ChatPanel.getInstance().active ? GameScreen2.constants[0] : GameScreen2.constants[2])) {
					GameScreen2.keyDown[GameScreen2.constants[18]] = (GameScreen2.constants[2] != 0);
					GameScreen2.keyHeld[GameScreen2.constants[18]] = (GameScreen2.constants[0] != 0);
					break;
				}
				break;
			}
			case 53: {
				if (isSame(GameScreen2.activeState, World.current) && isNonZero(GameScreen2.hasTouch ? GameScreen2.constants[0] : GameScreen2.constants[2]) && isZero(ChatPanel.getInstance().active ? GameScreen2.constants[0] : GameScreen2.constants[2])) {
					GameScreen2.keyDown[GameScreen2.constants[8]] = (GameScreen2.constants[2] != 0);
					GameScreen2.keyHeld[GameScreen2.constants[8]] = (GameScreen2.constants[0] != 0);
					break;
				}
				break;
			}
			case 54: {
				if (isSame(GameScreen2.activeState, World.current) && isNonZero(GameScreen2.hasTouch ? GameScreen2.constants[0] : GameScreen2.constants[2]) && isZero(ChatPanel.getInstance().active ? GameScreen2.constants[0] : GameScreen2.constants[2])) {
					GameScreen2.keyDown[GameScreen2.constants[21]] = (GameScreen2.constants[2] != 0);
					GameScreen2.keyHeld[GameScreen2.constants[21]] = (GameScreen2.constants[0] != 0);
					break;
				}
				break;
			}
			case 55: {
				GameScreen2.keyDown[GameScreen2.constants[15]] = (GameScreen2.constants[2] != 0);
				GameScreen2.keyHeld[GameScreen2.constants[15]] = (GameScreen2.constants[0] != 0);
				break;
			}
			case 56: {
				if (isSame(GameScreen2.activeState, World.current) && isNonZero(GameScreen2.hasTouch ? GameScreen2.constants[0] : GameScreen2.constants[2]) && isZero(ChatPanel.getInstance().active ? GameScreen2.constants[0] : GameScreen2.constants[2])) {
					GameScreen2.keyDown[GameScreen2.constants[23]] = (GameScreen2.constants[2] != 0);
					GameScreen2.keyHeld[GameScreen2.constants[23]] = (GameScreen2.constants[0] != 0);
					break;
				}
				break;
			}
			case 57: {
				GameScreen2.keyDown[GameScreen2.constants[34]] = (GameScreen2.constants[2] != 0);
				GameScreen2.keyHeld[GameScreen2.constants[34]] = (GameScreen2.constants[0] != 0);
				break;
			}
		}
	}
	
	/**
	 * Game loop for the thread started by startThread; it runs while running is true. Each pass
	 * updates timers, the modal screen and the active state, fires a due PendingCommand and
	 * performs a pending scene reload. It then repaints synchronously and sleeps to fill
	 * CommandProcessor.delay. Any exception is printed after a one-second pause, and the loop
	 * carries on.
	 */
	public final void run() {
		try {
			Thread.sleep(10L);
		}
		catch (InterruptedException ex) {}
		GameScreen2.running = (GameScreen2.constants[0] != 0);
		while (isNonZero(GameScreen2.running ? GameScreen2.constants[0] : GameScreen2.constants[2])) {
			try {
				// Once at least a second has passed, lives drops by one while it is positive, and
				// the current time is published in the static frameTime. Landing exactly on 0
				// triggers start4 once.
				if (isPositive(GameScreen2.lives) && isNonNegative(compareMillis((GameScreen2.frameTime = System.currentTimeMillis()) - GameScreen2.lastTickTime, 1000L))) {
					if (isZero(GameScreen2.lives -= GameScreen2.constants[0])) {
						NetworkConnection.getInstance().start4();
					}
					GameScreen2.lastTickTime = GameScreen2.frameTime;
				}
				final long frameTime;
				// The local frameTime marks the start of the pass for the sleep below. frameSkip
				// becomes true only when 780 ms have passed and it was false, so the following
				// pass always resets it. With 50 ms frames, it is true on about one pass in 16.
				if (isNonNegative(compareMillis((frameTime = System.currentTimeMillis()) - GameScreen2.lastPollTime, 780L)) && isZero(GameScreen2.frameSkip ? GameScreen2.constants[0] : GameScreen2.constants[2])) {
					GameScreen2.lastPollTime = frameTime;
					GameScreen2.frameSkip = (GameScreen2.constants[0] != 0);
				}
				else {
					GameScreen2.frameSkip = (GameScreen2.constants[2] != 0);
				}
				// Same one-pass pulse every 7800 ms, for paused.
				if (isNonNegative(compareMillis(frameTime - GameScreen2.lastSlowTick, 7800L)) && isZero(GameScreen2.paused ? GameScreen2.constants[0] : GameScreen2.constants[2])) {
					GameScreen2.lastSlowTick = frameTime;
					GameScreen2.paused = (GameScreen2.constants[0] != 0);
				}
				else {
					GameScreen2.paused = (GameScreen2.constants[2] != 0);
				}
				if (isPositive(GameScreen2.delayTimer)) {
					GameScreen2.delayTimer -= GameScreen2.constants[0];
				}
				// Delay.defaultIndex cycles from 0 to 59.
				if (isGreaterOrEqual(Delay.defaultIndex += GameScreen2.constants[0], GameScreen2.constants[10])) {
					Delay.defaultIndex = GameScreen2.constants[2];
				}
				// The wrap happens when the counter reaches 10001, so the idle check below runs
				// once every 10001 passes rather than every frame.
				if (isGreater(GameScreen2.animTick += GameScreen2.constants[0], GameScreen2.constants[11])) {
					// quit when the login screen has been left idle
					if (isPositive(compareMillis(System.currentTimeMillis() - GameScreen2.lastEventTime, 20000L)) && isSame(GameScreen2.activeState, GameScreen2.scoreBoard)) {
						((MIDlet) GameMidlet.instance).notifyDestroyed();
					}
					GameScreen2.animTick = GameScreen2.constants[2];
				}
				// With a modal screen, its onFrame replaces the message-box scroll update. The
				// active state is updated in both cases, and onShow runs every pass unless
				// eventFlag is set.
				if (isNotNull(GameScreen2.activeState)) {
					if (isNotNull(GameScreen2.currentScreen)) {
						GameScreen2.currentScreen.onFrame();
					}
					else if (isNonZero(GameScreen2.messageBox.scrolling ? GameScreen2.constants[0] : GameScreen2.constants[2])) {
						GameScreen2.messageBox.updateScroll();
						GameScreen2.messageBox.update();
					}
					if (isZero(GameScreen2.eventFlag ? GameScreen2.constants[0] : GameScreen2.constants[2])) {
						GameScreen2.activeState.onShow();
					}
					GameScreen2.activeState.updateState();
				}
				final long currentTimeMillis = System.currentTimeMillis();
				// A queued command runs once dueTime has strictly passed. pending is cleared
				// first, so a command that throws is printed and not retried. Ids of 0 or below
				// are dropped.
				if (isNonZero(PendingCommand.pending ? GameScreen2.constants[0] : GameScreen2.constants[2]) && isPositive(compareMillis(currentTimeMillis, PendingCommand.dueTime))) {
					PendingCommand.pending = (GameScreen2.constants[2] != 0);
					try {
						if (isPositive(PendingCommand.commandId)) {
							World.getInstance().handleCommand(PendingCommand.commandId, null);
						}
					}
					catch (Exception ex2) {
						ex2.printStackTrace();
					}
				}
				// TutorialHint.timer counts down once per pass, and the hint resets when the timer
				// reaches 0.
				if (isPositive(TutorialHint.timer) && isZero(TutorialHint.timer -= GameScreen2.constants[0])) {
					TutorialHint.reset();
				}
				// Performs the reload requested by onResume. This is the same sequence as
				// onRepaint: clear state and dialogs, set cameraX to 100 and load
				// GameMode.startScene.
				if (isNonZero(this.wasShown ? GameScreen2.constants[0] : GameScreen2.constants[2])) {
					this.wasShown = (GameScreen2.constants[2] != 0);
					GameScreen2.soundPlayer.enterFullScreen();
					try {
						GameState.clearAll();
						World.clearEntities();
						World.clearEffects();
						clearPending();
						TutorialHint.reset();
						World.setLoading(GameScreen2.constants[0] != 0);
						World.cameraX = GameScreen2.constants[12];
						loadScene(GameMode.startScene);
						World.entityList.removeAllElements();
						World.effectList.removeAllElements();
						World.itemList.removeAllElements();
						World.eventList.removeAllElements();
						GameState.selected = null;
					}
					catch (Exception ex3) {
						ex3.printStackTrace();
					}
				}
				((Canvas) GameCanvas.instance).repaint();
				((Canvas) GameCanvas.instance).serviceRepaints();
				// n is the time since the local frameTime was read near the start of the pass. The
				// sleep tops the frame up to CommandProcessor.delay, or is 1 ms when the frame
				// already took that long. With a delay of 60 and 45 ms of work, it sleeps 15 ms.
				final long n = System.currentTimeMillis() - frameTime;
				try {
					Thread.sleep(isNegative(compareMillis(n, CommandProcessor.delay)) ? (CommandProcessor.delay - n) : 1L);
				}
				catch (InterruptedException ex4) {}
			}
			catch (Exception ex) {
				try {
					Thread.sleep(1000L);
				}
				catch (InterruptedException ex5) {
					ex5.printStackTrace();
				}
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Starts run on a new thread. running is set inside run, not here.
	 */
	public final void startThread() {
		new Thread(this).start();
	}
	
	/**
	 * Hit test in world coordinates. The pointer position plus the camera offset must lie inside
	 * the rectangle, edges included, and only while the pointer is down or just released. With
	 * cameraX 100 and viewX 20, the world x is 120, which hits a rectangle at x 110 of width 20
	 * (110 to 130).
	 */
	public static final boolean isTouchIn(final int n, final int n2, final int n3, final int n4) {
		final int n5 = GameScreen2.viewX + World.cameraX;
		final int n6 = World.cameraY + GameScreen2.scrollY;
		return ((isZero(GameScreen2.pointerDown ? GameScreen2.constants[0] : GameScreen2.constants[2]) && isZero(GameScreen2.pointerReleased ? GameScreen2.constants[0] : GameScreen2.constants[2])) ? GameScreen2.constants[2] : ((isGreaterOrEqual(n5, n) && isLessOrEqual(n5, n + n3) && isGreaterOrEqual(n6, n2) && isLessOrEqual(n6, n2 + n4)) ? GameScreen2.constants[0] : GameScreen2.constants[2])) != 0;
	}
	
	/**
	 * Same test, but the pointer is offset by the body's targetY horizontally and by its targetX
	 * vertically instead of by the camera.
	 */
	public static final boolean isTouchInSprite(final int n, final int n2, final int n3, final int n4, final SpriteBody spriteBody) {
		final int n5 = GameScreen2.viewX + spriteBody.targetY;
		final int n6 = spriteBody.targetX + GameScreen2.scrollY;
		return ((isZero(GameScreen2.pointerDown ? GameScreen2.constants[0] : GameScreen2.constants[2]) && isZero(GameScreen2.pointerReleased ? GameScreen2.constants[0] : GameScreen2.constants[2])) ? GameScreen2.constants[2] : ((isGreaterOrEqual(n5, n) && isLessOrEqual(n5, n + n3) && isGreaterOrEqual(n6, n2) && isLessOrEqual(n6, n2 + n4)) ? GameScreen2.constants[0] : GameScreen2.constants[2])) != 0;
	}
	
	/**
	 * Checks a world point against the camera view, with edges included. Only the bottom gets a
	 * 30-pixel margin: with cameraY 0 and viewHeight 200, y 230 is still visible and 231 is not.
	 */
	public static final boolean isPointVisible(final int n, final int n2) {
		if (isLess(n, World.cameraX)) {
			return GameScreen2.constants[2] != 0;
		}
		if (isGreater(n, World.cameraX + World.viewWidth)) {
			return GameScreen2.constants[2] != 0;
		}
		if (isLess(n2, World.cameraY)) {
			return GameScreen2.constants[2] != 0;
		}
		if (isLessOrEqual(n2, World.cameraY + World.viewHeight + GameScreen2.constants[45])) {
			return GameScreen2.constants[0] != 0;
		}
		return GameScreen2.constants[2] != 0;
	}
	
	/**
	 * Screen-coordinate hit test, edges included. It is false unless the pointer is down or was
	 * just released.
	 */
	public static final boolean isInRect(final int n, final int n2, final int n3, final int n4) {
		return ((isZero(GameScreen2.pointerDown ? GameScreen2.constants[0] : GameScreen2.constants[2]) && isZero(GameScreen2.pointerReleased ? GameScreen2.constants[0] : GameScreen2.constants[2])) ? GameScreen2.constants[2] : ((isGreaterOrEqual(GameScreen2.viewX, n) && isLessOrEqual(GameScreen2.viewX, n + n3) && isGreaterOrEqual(GameScreen2.scrollY, n2) && isLessOrEqual(GameScreen2.scrollY, n2 + n4)) ? GameScreen2.constants[0] : GameScreen2.constants[2])) != 0;
	}
	
	/**
	 * Same logic as isInRect.
	 */
	public static final boolean isInView(final int n, final int n2, final int n3, final int n4) {
		return ((isZero(GameScreen2.pointerDown ? GameScreen2.constants[0] : GameScreen2.constants[2]) && isZero(GameScreen2.pointerReleased ? GameScreen2.constants[0] : GameScreen2.constants[2])) ? GameScreen2.constants[2] : ((isGreaterOrEqual(GameScreen2.viewX, n) && isLessOrEqual(GameScreen2.viewX, n + n3) && isGreaterOrEqual(GameScreen2.scrollY, n2) && isLessOrEqual(GameScreen2.scrollY, n2 + n4)) ? GameScreen2.constants[0] : GameScreen2.constants[2])) != 0;
	}
	
	/**
	 * Starts a touch. It marks the pointer down and the touch as a tap, stamps the event time, and
	 * stores the start point both in pressX2/pressY (used for the drag threshold) and in
	 * viewX/scrollY.
	 */
	protected final void onPointerPressed(final int pressX2, final int pressY) {
		GameScreen2.pointerDown = (GameScreen2.constants[0] != 0);
		GameScreen2.touchedSinceFrame = (GameScreen2.constants[0] != 0);
		GameScreen2.lastEventTime = System.currentTimeMillis();
		GameScreen2.pressX2 = pressX2;
		GameScreen2.pressY = pressY;
		GameScreen2.viewX = pressX2;
		GameScreen2.scrollY = pressY;
	}
	
	/**
	 * Tracks a drag. It updates the pointer position and records a new Cell2 in the next trails
	 * slot.
	 */
	protected final void onPointerDragged(final int viewX, final int scrollY) {
		// a move of ten pixels or more no longer counts as a tap
		if (!isLess(MathUtil.abs(viewX - GameScreen2.pressX2), GameScreen2.constants[14]) || isGreaterOrEqual(MathUtil.abs(scrollY - GameScreen2.pressY), GameScreen2.constants[14])) {
			GameScreen2.touchedSinceFrame = (GameScreen2.constants[2] != 0);
		}
		GameScreen2.viewX = viewX;
		GameScreen2.scrollY = scrollY;
		// ringIndex runs 1, 2, 3 and then wraps to 0, so the four slots are reused in order,
		// oldest first.
		if (isGreater(GameScreen2.ringIndex += GameScreen2.constants[0], GameScreen2.constants[13])) {
			GameScreen2.ringIndex = GameScreen2.constants[2];
		}
		GameScreen2.trails[GameScreen2.ringIndex] = new Cell2(viewX, scrollY);
	}
	
	/**
	 * Ends a touch. pointerReleased stays true until resetKeys so the hit tests can still fire,
	 * GameScreen4.moveDirection is reset to -1, and the release point becomes the current pointer
	 * position.
	 */
	protected final void onPointerReleased(final int viewX, final int scrollY) {
		GameScreen2.pointerDown = (GameScreen2.constants[2] != 0);
		GameScreen2.pointerReleased = (GameScreen2.constants[0] != 0);
		GameScreen4.moveDirection = GameScreen2.constants[9];
		GameScreen2.viewX = viewX;
		GameScreen2.scrollY = scrollY;
	}
	
	/**
	 * Clears the one-shot input: every keyPressedFlags slot and pointerReleased. keyDown is left
	 * alone, so held keys stay held.
	 */
	public static final void resetKeys() {
		for (int i = GameScreen2.constants[2]; isLess(i, GameScreen2.constants[27]); ++i) {
			GameScreen2.keyPressedFlags[i] = (GameScreen2.constants[2] != 0);
		}
		GameScreen2.pointerReleased = (GameScreen2.constants[2] != 0);
	}
	
	/**
	 * Clears all 14 keyDown slots and leaves the press flags untouched.
	 */
	public static final void clearKeyFlags() {
		for (int i = GameScreen2.constants[2]; isLess(i, GameScreen2.constants[27]); ++i) {
			GameScreen2.keyDown[i] = (GameScreen2.constants[2] != 0);
		}
	}
	
	/**
	 * Immediate form of the reload the loop performs after onResume. It clears wasShown so the
	 * loop does not repeat the reload, clears game state, entities, effects and dialogs, sets
	 * cameraX to 100 and loads the start scene. An exception is printed, and the remaining steps
	 * are skipped.
	 */
	public final void onRepaint() {
		this.wasShown = (GameScreen2.constants[2] != 0);
		GameScreen2.soundPlayer.enterFullScreen();
		try {
			GameState.clearAll();
			World.clearEntities();
			World.clearEffects();
			clearPending();
			TutorialHint.reset();
			World.setLoading(GameScreen2.constants[0] != 0);
			World.cameraX = GameScreen2.constants[12];
			loadScene(GameMode.startScene);
			World.entityList.removeAllElements();
			World.effectList.removeAllElements();
			World.itemList.removeAllElements();
			World.eventList.removeAllElements();
			GameState.selected = null;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Re-enables painting of the state and asks the loop to reload the start scene on its next
	 * pass.
	 */
	public final void onResume() {
		GameScreen2.eventFlag = (GameScreen2.constants[2] != 0);
		this.wasShown = (GameScreen2.constants[0] != 0);
	}
	
	/**
	 * Re-measures the view and creates the shared screens and menus. soundPlayer, pendingMenu and
	 * pendingDialog, which other methods here use, exist only after this has run.
	 */
	public static final void initSystem() {
		GameScreen2.screenWidth = GameCanvas.instance.getViewWidth();
		GameScreen2.screenHeight = GameCanvas.instance.getViewHeight();
		GameScreen2.halfWidth = GameScreen2.screenWidth / GameScreen2.constants[1];
		GameScreen2.halfHeight = GameScreen2.screenHeight / GameScreen2.constants[1];
		GameScreen2.scoreBoard = new LoginScreen();
		GameScreen2.soundPlayer = new Account();
		GameScreen2.altMenu = new MenuScreen2();
		GameScreen2.pendingMenu = new SingleItemMenu();
		GameScreen2.pendingDialog = new DualItemMenu();
	}
	
	public static final void connectToServer() {
		NetworkConnection.getInstance().connect(ConfigLoader.text, ConfigLoader.maxLength);
	}
	
	/**
	 * Closes any modal. It restores the 500-character limit on the single and dual input fields,
	 * which the code-entry command lowers to 6, and clears currentScreen. The null checks let it
	 * run before initSystem.
	 */
	public static final void clearPending() {
		if (isNotNull(GameScreen2.pendingMenu)) {
			GameScreen2.pendingMenu.button.setMaxSize(GameScreen2.constants[50]);
		}
		if (isNotNull(GameScreen2.pendingDialog)) {
			GameScreen2.pendingDialog.leftItem.setMaxSize(GameScreen2.constants[50]);
			GameScreen2.pendingDialog.rightItem.setMaxSize(GameScreen2.constants[50]);
		}
		GameScreen2.currentScreen = null;
	}
	
	/**
	 * Outside demo mode, loads three icon images and prepares both addBall slots as free.
	 */
	private static void initImages() {
		if (isZero(GameScreen2.isDemo ? GameScreen2.constants[0] : GameScreen2.constants[2])) {
			GameScreen2.iconImages = new Image[GameScreen2.constants[13]];
			for (int i = GameScreen2.constants[2]; isLess(i, GameScreen2.constants[13]); ++i) {
				GameScreen2.iconImages[i] = loadImage(new StringBuffer().append(StringDecoder.decode("")).append(i).append(StringDecoder.decode("")).toString());
			}
			GameScreen2.tileHeights = new int[GameScreen2.constants[1]];
			GameScreen2.rowSprites = new int[GameScreen2.constants[1]];
			(GameScreen2.tileStates = new int[GameScreen2.constants[1]])[GameScreen2.constants[2]] = (GameScreen2.tileStates[GameScreen2.constants[0]] = GameScreen2.constants[9]);
		}
	}
	
	/**
	 * Sets phase and recomputes all scenery for it. That covers per-scene row offsets, parallax
	 * shifts, layer and overlay images, and the y row of each layer. A vertical shift then moves
	 * the reference row down to two thirds of the view height, and finally the shadow and bubble
	 * positions that drawOverlay and clear read are set.
	 */
	public static final void loadScene(final int scene) {
		// i, i1 and i2 are extra y offsets for layers 1, 2 and 3 in the stacking formula. Scene 4
		// gives 9 and 6, scene 6 gives 12, scene 9 gives 16, 10 and 6, scene 13 gives 60, and
		// every other scene 0.
		int i = GameScreen2.constants[2];
		int i1 = GameScreen2.constants[2];
		int i2 = GameScreen2.constants[2];
		GameScreen2.phase = scene;
		switch (scene) {
			case 4: {
				i = GameScreen2.constants[34];
				i1 = GameScreen2.constants[21];
				break;
			}
			case 6: {
				i = GameScreen2.constants[25];
				break;
			}
			case 9: {
				i = GameScreen2.constants[22];
				i1 = GameScreen2.constants[14];
				i2 = GameScreen2.constants[21];
				break;
			}
			case 13: {
				i = GameScreen2.constants[10];
				break;
			}
		}
		// parallax shift per layer
		switch (scene) {
			// Scenes 5 and 10 move every layer at half the camera speed. Scenes 2 to 4, 6 to 9 and
			// 11 to 16 use shifts 1, 2, 3 and 4 for layers 0 to 3, so layer 3 moves one pixel per
			// 16 camera pixels. Scenes 0 and 1 keep the previous array, because drawOverlay uses
			// fixed shifts for them.
			case 5:
			case 10: {
				final int[] steps = new int[GameScreen2.constants[18]];
				steps[GameScreen2.constants[2]] = GameScreen2.constants[0];
				steps[GameScreen2.constants[0]] = GameScreen2.constants[0];
				steps[GameScreen2.constants[1]] = GameScreen2.constants[0];
				steps[GameScreen2.constants[13]] = GameScreen2.constants[0];
				GameScreen2.spriteFrameSteps = steps;
				break;
			}
			case 2:
			case 3:
			case 4:
			case 6:
			case 7:
			case 8:
			case 9:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16: {
				final int[] steps = new int[GameScreen2.constants[18]];
				steps[GameScreen2.constants[2]] = GameScreen2.constants[0];
				steps[GameScreen2.constants[0]] = GameScreen2.constants[1];
				steps[GameScreen2.constants[1]] = GameScreen2.constants[13];
				steps[GameScreen2.constants[13]] = GameScreen2.constants[18];
				GameScreen2.spriteFrameSteps = steps;
				break;
			}
		}
		GameScreen2.backgroundIndex = TileTables.tileRows[GameScreen2.phase];
		try {
			if (isZero(GameScreen2.isDemo ? GameScreen2.constants[0] : GameScreen2.constants[2])) {
				// Layers 0 to 3 load from a name built from the layer index and its
				// TileTables.tileRules entry. A rule of -1 or a failed load leaves the layer null
				// and its width 0.
				GameScreen2.spriteImages = new Image[GameScreen2.constants[18]];
				GameScreen2.spriteSizes = new int[GameScreen2.constants[18]];
				for (int i3 = GameScreen2.constants[2]; isLess(i3, GameScreen2.constants[18]); ++i3) {
					try {
						if (isNotEqual(TileTables.tileRules[GameScreen2.phase][i3], GameScreen2.constants[9])) {
							GameScreen2.spriteImages[i3] = loadImage(new StringBuffer().append(StringDecoder.decode("")).append(i3).append(TileTables.tileRules[GameScreen2.phase][i3]).append(StringDecoder.decode("")).toString());
						}
					}
					catch (Exception e) {
						e.printStackTrace();
					}
					if (isNotNull(GameScreen2.spriteImages[i3])) {
						GameScreen2.spriteSizes[i3] = ScaledGraphics.imageWidth(GameScreen2.spriteImages[i3]);
					}
				}
				// Phases 10 and 12 replace particular layers with fixed images after the
				// rule-based load.
				if (isEqual(GameScreen2.phase, GameScreen2.constants[14])) {
					GameScreen2.spriteImages[GameScreen2.constants[0]] = loadImage(StringDecoder.decode(""));
					GameScreen2.spriteImages[GameScreen2.constants[1]] = loadImage(StringDecoder.decode(""));
					GameScreen2.spriteSizes[GameScreen2.constants[0]] = ScaledGraphics.imageWidth(GameScreen2.spriteImages[GameScreen2.constants[0]]);
					GameScreen2.spriteSizes[GameScreen2.constants[1]] = ScaledGraphics.imageWidth(GameScreen2.spriteImages[GameScreen2.constants[1]]);
				}
				if (isEqual(GameScreen2.phase, GameScreen2.constants[25])) {
					GameScreen2.spriteImages[GameScreen2.constants[13]] = loadImage(StringDecoder.decode(""));
					GameScreen2.spriteSizes[GameScreen2.constants[13]] = ScaledGraphics.imageWidth(GameScreen2.spriteImages[GameScreen2.constants[13]]);
				}
				// Phase 14 puts layer 0 at the screen bottom (45 higher without a pointer) and
				// layer 1 directly above it. Phase 15, with a pointer only, and phase 16 do the
				// same with layer 1 moved 100 down; phase 16 without a pointer lifts layer 0 by
				// 40.
				if (isEqual(GameScreen2.phase, GameScreen2.constants[27])) {
					if (isNonZero(GameScreen2.hasPointer ? GameScreen2.constants[0] : GameScreen2.constants[2])) {
						GameScreen2.rowTopY = (GameScreen2.pressX = GameScreen2.screenHeight - ScaledGraphics.imageHeight(GameScreen2.spriteImages[GameScreen2.constants[2]])) - ScaledGraphics.imageHeight(GameScreen2.spriteImages[GameScreen2.constants[0]]);
					}
					else {
						GameScreen2.rowTopY = (GameScreen2.pressX = GameScreen2.screenHeight - ScaledGraphics.imageHeight(GameScreen2.spriteImages[GameScreen2.constants[2]]) - GameScreen2.constants[26]) - ScaledGraphics.imageHeight(GameScreen2.spriteImages[GameScreen2.constants[0]]);
					}
				}
				if (isEqual(GameScreen2.phase, GameScreen2.constants[6]) && isNonZero(GameScreen2.hasPointer ? GameScreen2.constants[0] : GameScreen2.constants[2])) {
					GameScreen2.rowTopY = (GameScreen2.pressX = GameScreen2.screenHeight - ScaledGraphics.imageHeight(GameScreen2.spriteImages[GameScreen2.constants[2]])) - ScaledGraphics.imageHeight(GameScreen2.spriteImages[GameScreen2.constants[0]]) + GameScreen2.constants[12];
				}
				if (isEqual(GameScreen2.phase, GameScreen2.constants[22])) {
					if (isNonZero(GameScreen2.hasPointer ? GameScreen2.constants[0] : GameScreen2.constants[2])) {
						GameScreen2.rowTopY = (GameScreen2.pressX = GameScreen2.screenHeight - ScaledGraphics.imageHeight(GameScreen2.spriteImages[GameScreen2.constants[2]])) - ScaledGraphics.imageHeight(GameScreen2.spriteImages[GameScreen2.constants[0]]) + GameScreen2.constants[12];
					}
					else {
						GameScreen2.rowTopY = (GameScreen2.pressX = GameScreen2.screenHeight - ScaledGraphics.imageHeight(GameScreen2.spriteImages[GameScreen2.constants[2]]) - GameScreen2.constants[35]) - ScaledGraphics.imageHeight(GameScreen2.spriteImages[GameScreen2.constants[0]]) + GameScreen2.constants[12];
					}
				}
			}
			// Phases 0 to 2 get both overlay and shadow images. Phases 7, 11 and 12 get only the
			// overlay, unless mapId is 20, and scenes 13 and 15 always load one. Every other phase
			// has both cleared.
			if (isNonNegative(GameScreen2.phase) && isLessOrEqual(GameScreen2.phase, GameScreen2.constants[0])) {
				GameScreen2.overlayImage = loadImage(StringDecoder.decode(""));
				GameScreen2.shadowImage = loadImage(StringDecoder.decode(""));
			}
			else {
				GameScreen2.overlayImage = null;
				GameScreen2.shadowImage = null;
			}
			if (isEqual(GameScreen2.phase, GameScreen2.constants[1])) {
				GameScreen2.overlayImage = loadImage(StringDecoder.decode(""));
				GameScreen2.shadowImage = loadImage(StringDecoder.decode(""));
			}
			if (!isNotEqual(GameScreen2.phase, GameScreen2.constants[15]) || !isNotEqual(GameScreen2.phase, GameScreen2.constants[24]) || isEqual(GameScreen2.phase, GameScreen2.constants[25])) {
				if (isEqual(GameMode.mapId, GameScreen2.constants[31])) {
					GameScreen2.overlayImage = null;
				}
				else {
					GameScreen2.overlayImage = loadImage(StringDecoder.decode(""));
				}
			}
			if (!isNotEqual(scene, GameScreen2.constants[32]) || isEqual(scene, GameScreen2.constants[6])) {
				GameScreen2.overlayImage = loadImage(StringDecoder.decode(""));
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// Marks that layer rows were computed. It stays false in demo mode, which sends
		// drawOverlay to its plain fill.
		GameScreen2.hasSound = (GameScreen2.constants[2] != 0);
		if (isZero(GameScreen2.isDemo ? GameScreen2.constants[0] : GameScreen2.constants[2])) {
			GameScreen2.hasSound = (GameScreen2.constants[0] != 0);
			if (isNotNull(GameScreen2.spriteImages[GameScreen2.constants[2]]) && isNotNull(GameScreen2.spriteImages[GameScreen2.constants[0]]) && isNotNull(GameScreen2.spriteImages[GameScreen2.constants[1]])) {
				// Default stacking. The sky ends 11 pixels below the combined height of layers 0
				// to 2 above the view bottom. tileRow is one layer-0 height up, rowUnderY one
				// layer-1 height above that, and rowMidY one layer-2 height above that. rowLowY is
				// a layer-3 height plus 10 above rowUnderY. A missing layer leaves its row at its
				// previous value.
				GameScreen2.skyHeight = World.viewHeight - (ScaledGraphics.imageHeight(GameScreen2.spriteImages[GameScreen2.constants[2]]) + ScaledGraphics.imageHeight(GameScreen2.spriteImages[GameScreen2.constants[0]]) + ScaledGraphics.imageHeight(GameScreen2.spriteImages[GameScreen2.constants[1]])) + GameScreen2.constants[24];
			}
			if (isNotNull(GameScreen2.spriteImages[GameScreen2.constants[2]])) {
				GameScreen2.tileRow = World.viewHeight - ScaledGraphics.imageHeight(GameScreen2.spriteImages[GameScreen2.constants[2]]);
			}
			if (isNotNull(GameScreen2.spriteImages[GameScreen2.constants[0]])) {
				GameScreen2.rowUnderY = GameScreen2.tileRow - ScaledGraphics.imageHeight(GameScreen2.spriteImages[GameScreen2.constants[0]]);
			}
			if (isNotNull(GameScreen2.spriteImages[GameScreen2.constants[1]])) {
				GameScreen2.rowMidY = GameScreen2.rowUnderY - ScaledGraphics.imageHeight(GameScreen2.spriteImages[GameScreen2.constants[1]]);
			}
			if (isNotNull(GameScreen2.spriteImages[GameScreen2.constants[13]])) {
				GameScreen2.rowLowY = GameScreen2.rowUnderY - ScaledGraphics.imageHeight(GameScreen2.spriteImages[GameScreen2.constants[13]]) - GameScreen2.constants[14];
			}
			// Phases 2 to 13 stack differently, each row one image higher than the last plus the
			// scene offset, and the sky ends at rowLowY. Example for scene 9 with view height 200
			// and layer heights 40, 30, 20 and 50: pressX = 160, rowTopY = 160-30+16 = 146,
			// rowLowY = skyHeight = 146-50+6 = 102, and rowMidY = 146-20+10 = 136.
			if (isGreaterOrEqual(GameScreen2.phase, GameScreen2.constants[1]) && isLessOrEqual(GameScreen2.phase, GameScreen2.constants[32])) {
				int i3;
				GameScreen2.pressX = i3 = World.viewHeight - ScaledGraphics.imageHeight(GameScreen2.spriteImages[GameScreen2.constants[2]]);
				if (isNotNull(GameScreen2.spriteImages[GameScreen2.constants[0]])) {
					i3 = i3 - ScaledGraphics.imageHeight(GameScreen2.spriteImages[GameScreen2.constants[0]]) + i;
				}
				GameScreen2.rowTopY = i3;
				if (isNotNull(GameScreen2.spriteImages[GameScreen2.constants[13]])) {
					i3 = i3 - ScaledGraphics.imageHeight(GameScreen2.spriteImages[GameScreen2.constants[13]]) + i2;
				}
				GameScreen2.rowLowY = i3;
				GameScreen2.skyHeight = i3;
				if (isNotNull(GameScreen2.spriteImages[GameScreen2.constants[1]])) {
					GameScreen2.rowMidY = GameScreen2.rowTopY - ScaledGraphics.imageHeight(GameScreen2.spriteImages[GameScreen2.constants[1]]) + i1;
				}
				// Phase 2 keeps a full-screen sky.
				if (isEqual(GameScreen2.phase, GameScreen2.constants[1])) {
					GameScreen2.skyHeight = GameScreen2.screenHeight;
				}
			}
		}
		int shift;
		// The reference row is rowTopY for phases 2 to 12 and rowUnderY otherwise. The shift is
		// never negative. With view height 200 the target is 133, so a rowTopY of 100 gives a
		// shift of 33, while 146 gives 0.
		if (isGreaterOrEqual(GameScreen2.phase, GameScreen2.constants[1]) && isLessOrEqual(GameScreen2.phase, GameScreen2.constants[25])) {
			shift = GameScreen2.constants[1] * World.viewHeight / GameScreen2.constants[13] - GameScreen2.rowTopY;
		}
		else {
			shift = GameScreen2.constants[1] * World.viewHeight / GameScreen2.constants[13] - GameScreen2.rowUnderY;
		}
		if (isNegative(shift)) {
			shift = GameScreen2.constants[2];
		}
		if (isEqual(GameMode.mapId, GameScreen2.constants[36]) && isEqual(GameMode.mapId, GameScreen2.constants[37])) {
			GameScreen2.pressX += shift;
		}
		// rowTopY shifts only in phases 2 to 6; the other rows always shift.
		if (isGreaterOrEqual(GameScreen2.phase, GameScreen2.constants[1]) && isLessOrEqual(GameScreen2.phase, GameScreen2.constants[21])) {
			GameScreen2.rowTopY += shift;
		}
		GameScreen2.skyHeight += shift;
		GameScreen2.tileRow += shift;
		GameScreen2.rowUnderY += shift;
		GameScreen2.rowMidY += shift;
		GameScreen2.rowLowY += shift;
		// The shadow sits three quarters across and a third of the way down the sky. Two bubbles
		// sit at a third and two thirds across, 8 above and 8 below the sky's middle. With view
		// width 240 and sky height 120: shadow at (180, 40), bubbles at (80, 52) and (160, 68).
		GameScreen2.tileWidth = GameScreen2.constants[13] * World.viewWidth / GameScreen2.constants[18];
		GameScreen2.shadowY = GameScreen2.skyHeight / GameScreen2.constants[13];
		GameScreen2.bubbleX = new int[GameScreen2.constants[1]];
		GameScreen2.bubbleY = new int[GameScreen2.constants[1]];
		GameScreen2.bubbleX[GameScreen2.constants[2]] = World.viewWidth / GameScreen2.constants[13];
		GameScreen2.bubbleY[GameScreen2.constants[2]] = GameScreen2.skyHeight / GameScreen2.constants[1] - GameScreen2.constants[23];
		GameScreen2.bubbleX[GameScreen2.constants[0]] = GameScreen2.constants[1] * World.viewWidth / GameScreen2.constants[13];
		GameScreen2.bubbleY[GameScreen2.constants[0]] = GameScreen2.skyHeight / GameScreen2.constants[1] + GameScreen2.constants[23];
		// Phase 2 uses five bubbles and places the shadow at a fifth of the sky height.
		if (isEqual(GameScreen2.phase, GameScreen2.constants[1])) {
			GameScreen2.shadowY = GameScreen2.skyHeight / GameScreen2.constants[8];
			GameScreen2.bubbleX = new int[GameScreen2.constants[8]];
			GameScreen2.bubbleY = new int[GameScreen2.constants[8]];
			GameScreen2.bubbleX[GameScreen2.constants[2]] = World.viewWidth / GameScreen2.constants[13];
			GameScreen2.bubbleY[GameScreen2.constants[2]] = GameScreen2.skyHeight / GameScreen2.constants[13] - GameScreen2.constants[38];
			GameScreen2.bubbleX[GameScreen2.constants[0]] = GameScreen2.constants[13] * World.viewWidth / GameScreen2.constants[18];
			GameScreen2.bubbleY[GameScreen2.constants[0]] = GameScreen2.skyHeight / GameScreen2.constants[13] + GameScreen2.constants[25];
			GameScreen2.bubbleX[GameScreen2.constants[1]] = World.viewWidth / GameScreen2.constants[13] - GameScreen2.constants[6];
			GameScreen2.bubbleY[GameScreen2.constants[1]] = GameScreen2.skyHeight / GameScreen2.constants[13] + GameScreen2.constants[25];
			GameScreen2.bubbleX[GameScreen2.constants[13]] = World.viewWidth / GameScreen2.constants[6];
			GameScreen2.bubbleY[GameScreen2.constants[13]] = GameScreen2.skyHeight / GameScreen2.constants[1] + GameScreen2.constants[25];
			GameScreen2.bubbleX[GameScreen2.constants[18]] = GameScreen2.constants[1] * World.viewWidth / GameScreen2.constants[13] + GameScreen2.constants[39];
			GameScreen2.bubbleY[GameScreen2.constants[18]] = GameScreen2.skyHeight / GameScreen2.constants[13] + GameScreen2.constants[25];
		}
		// Final per-phase overrides. Phase 8 sets layers 0 and 1 to 50 above World.groundY. Phase
		// 10 places layer 3 directly on layer 2. Phases 11 and 12 zero rowLowY, and drawOverlay
		// draws their layer 3 at the view bottom instead.
		if (isZero(GameScreen2.isDemo ? GameScreen2.constants[0] : GameScreen2.constants[2])) {
			if (isEqual(GameScreen2.phase, GameScreen2.constants[23])) {
				GameScreen2.pressX = GameScreen2.rowTopY = World.groundY - GameScreen2.constants[40];
			}
			if (isEqual(GameScreen2.phase, GameScreen2.constants[14]) && isNotNull(GameScreen2.spriteImages[GameScreen2.constants[13]])) {
				GameScreen2.rowLowY = GameScreen2.rowMidY - ScaledGraphics.imageHeight(GameScreen2.spriteImages[GameScreen2.constants[13]]);
			}
			if (!isNotEqual(GameScreen2.phase, GameScreen2.constants[24]) || isEqual(GameScreen2.phase, GameScreen2.constants[25])) {
				GameScreen2.rowLowY = GameScreen2.constants[2];
			}
		}
	}
	
	/**
	 * Advances both ball slots by one tick. The frame goes from 0 to 4, and the slot is freed on
	 * reaching 5. In the same tick, slot 0's x drops by one, slot 1's x rises by one, and both y
	 * values drop by one. A ball started at frame 0 is drawn for five ticks.
	 */
	public final void updateBalls() {
		if (isZero(GameScreen2.isDemo ? GameScreen2.constants[0] : GameScreen2.constants[2])) {
			for (int i = GameScreen2.constants[2]; isLess(i, GameScreen2.constants[1]); ++i) {
				if (isNotEqual(this.ballState[i], GameScreen2.constants[9])) {
					this.ballState[i] += GameScreen2.constants[0];
					if (isGreaterOrEqual(this.ballState[i], GameScreen2.constants[8])) {
						this.ballState[i] = GameScreen2.constants[9];
					}
					if (isZero(i)) {
						this.ballDelay[i] -= GameScreen2.constants[0];
					}
					else {
						this.ballDelay[i] += GameScreen2.constants[0];
					}
					this.ballSpeed[i] -= GameScreen2.constants[0];
				}
			}
		}
	}
	
	/**
	 * Starts a ball at (n2, n3), in slot 0 when n is 1 and in slot 1 otherwise. It returns false
	 * in demo mode or while that slot is still animating, so a second request for the same slot is
	 * dropped rather than queued.
	 */
	public final boolean spawnBall(final int n, final int n2, final int n3) {
		if (isNonZero(GameScreen2.isDemo ? GameScreen2.constants[0] : GameScreen2.constants[2])) {
			return GameScreen2.constants[2] != 0;
		}
		final int n4 = isEqual(n, GameScreen2.constants[0]) ? GameScreen2.constants[2] : GameScreen2.constants[0];
		if (isNotEqual(this.ballState[n4], GameScreen2.constants[9])) {
			return GameScreen2.constants[2] != 0;
		}
		this.ballState[n4] = GameScreen2.constants[2];
		this.ballDelay[n4] = n2;
		this.ballSpeed[n4] = n3;
		return GameScreen2.constants[0] != 0;
	}
	
	/**
	 * Takes tileStates slot 0 if free, else slot 1, and stores n and n2 there. It returns false in
	 * demo mode or when both slots are taken.
	 */
	public static final boolean addBall(final int n, final int n2) {
		if (isNonZero(GameScreen2.isDemo ? GameScreen2.constants[0] : GameScreen2.constants[2])) {
			return GameScreen2.constants[2] != 0;
		}
		final int n3 = isEqual(GameScreen2.tileStates[GameScreen2.constants[2]], GameScreen2.constants[9]) ? GameScreen2.constants[2] : GameScreen2.constants[0];
		if (isNotEqual(GameScreen2.tileStates[n3], GameScreen2.constants[9])) {
			return GameScreen2.constants[2] != 0;
		}
		GameScreen2.tileStates[n3] = GameScreen2.constants[2];
		GameScreen2.tileHeights[n3] = n;
		GameScreen2.rowSprites[n3] = n2;
		return GameScreen2.constants[0] != 0;
	}
	
	/**
	 * True once 800 ms or more have passed since the last key or pointer press.
	 */
	public static final boolean timeout() {
		return (isNonNegative(compareLong(System.currentTimeMillis() - GameScreen2.lastEventTime, 800L)) ? GameScreen2.constants[0] : GameScreen2.constants[2]) != 0;
	}
	
	/**
	 * While hasBonus is set, counts shakeTimer down and clears the flag when it drops below 0.
	 * Starting from 3, the flag is cleared on the fourth call.
	 */
	public static final void tickDialogTimer() {
		if (isNonZero(GameScreen2.hasBonus ? GameScreen2.constants[0] : GameScreen2.constants[2]) && isNegative(GameScreen2.shakeTimer -= GameScreen2.constants[0])) {
			GameScreen2.hasBonus = (GameScreen2.constants[2] != 0);
		}
	}
	
	/**
	 * Moves the overlay bubbles right. Bubble i moves one pixel when animTick is a multiple of
	 * (i+2)*8, so bubble 0 moves every 16 ticks and bubble 1 every 24. Once a bubble is more than
	 * half the image width past the right edge, it wraps to half a width left of 0.
	 */
	public static final void clear() {
		if (isZero(GameScreen2.isDemo ? GameScreen2.constants[0] : GameScreen2.constants[2]) && isNotNull(GameScreen2.overlayImage)) {
			for (int i = GameScreen2.constants[2]; isLess(i, GameScreen2.bubbleX.length); ++i) {
				if (isZero(GameScreen2.animTick % (i + GameScreen2.constants[1] << GameScreen2.constants[13]))) {
					GameScreen2.bubbleX[i] += GameScreen2.constants[0];
					if (isGreater(GameScreen2.bubbleX[i], World.viewWidth + (ScaledGraphics.imageWidth(GameScreen2.overlayImage) >> GameScreen2.constants[0]))) {
						GameScreen2.bubbleX[i] = -(ScaledGraphics.imageWidth(GameScreen2.overlayImage) >> GameScreen2.constants[0]);
					}
				}
			}
		}
	}
	
	/**
	 * Shows the shared dialog with text s4. The s button sends 8881 with s3, which handleCommand
	 * passes to TextUtils.openUrl. The s2 button sends 8882, which only closes the dialog.
	 */
	public final void openDialog(final String s, final String s2, final String s3, final String s4) {
		GameScreen2.game.setup(s4, new MenuItem(s, this, GameScreen2.constants[52], s3), null, new MenuItem(s2, this, GameScreen2.constants[51], null));
		GameScreen2.currentScreen = GameScreen2.game;
	}
	
	/**
	 * Like openDialog, but the confirm button sends 8883 with a vector holding the Short n and
	 * then the text s3. The 8883 case unpacks the vector in that same order.
	 */
	public final void openShortDialog(final String s, final String s2, final short n, final String s3, final String s4) {
		SyncVector syncVector;
		(syncVector = new SyncVector()).addElement(new Short(n));
		syncVector.addElement(s3);
		GameScreen2.game.setup(s4, new MenuItem(s, this, GameScreen2.constants[53], syncVector), null, new MenuItem(s2, this, GameScreen2.constants[51], null));
		GameScreen2.currentScreen = GameScreen2.game;
	}
	
	/**
	 * Shows the shared dialog with caller-built buttons in the first and third slots and none in
	 * the middle.
	 */
	public static final void openScreen(final String s, final MenuItem menuItem, final MenuItem menuItem2) {
		GameScreen2.game.setup(s, menuItem, null, menuItem2);
		GameScreen2.currentScreen = GameScreen2.game;
	}
	
	/**
	 * Three-slot dialog. Confirm and an unlabelled middle item both send n with o, and cancel
	 * sends n2 with o2; all three call back to instance.
	 */
	public static final void openChoice(final String s, final int n, final Object o, final int n2, final Object o2) {
		new StringBuffer(StringDecoder.decode("")).append(n2);
		GameScreen2.game.setup(s, new MenuItem(ObfuscatedStrings.confirmLabel, GameScreen2.instance, n, o), new MenuItem("", GameScreen2.instance, n, o), new MenuItem(ObfuscatedStrings.cancelLabel, GameScreen2.instance, n2, o2));
		GameScreen2.currentScreen = GameScreen2.game;
	}
	
	/**
	 * Dispatches every MenuItem command built in this class. The type of the Object argument is
	 * fixed per id (String, Integer, Short, GameState, Post[] or SyncVector), and each case casts
	 * to it directly. Cases that use field text read it before calling clearPending.
	 */
	public final void handleCommand(final int n, final Object o) {
		switch (n) {
			// 1608 and 16081 send both pendingDialog fields and differ only in the final byte, 0
			// or 1.
			case 1608: {
				Messenger.getInstance().sendCredentials(GameScreen2.pendingDialog.leftItem.getText(), GameScreen2.pendingDialog.rightItem.getText(), (byte)GameScreen2.constants[2]);
				clearPending();
				break;
			}
			case 1700: {
				// Sends pendingMenu's text with the short value 100 and World.targetId.
				Messenger.getInstance().sendTargetedText((short)GameScreen2.constants[12], GameScreen2.pendingMenu.button.getText(), World.targetId);
				clearPending();
				break;
			}
			case 8880: {
				clearPending();
				break;
			}
			case 8881: {
				TextUtils.openUrl((String)o);
				GameScreen2.currentScreen = null;
				break;
			}
			case 8882: {
				GameScreen2.currentScreen = null;
				break;
			}
			// The argument is the vector built by openShortDialog: element 0 is the Short, element
			// 1 the text.
			case 8883: {
				final short shortValue = (Short)((SyncVector)o).elementAt(GameScreen2.constants[2]);
				TextUtils.showMessage((String)((SyncVector)o).elementAt(GameScreen2.constants[0]), shortValue);
				GameScreen2.currentScreen = null;
				break;
			}
			case 8884: {
				clearPending();
				GameScreen2.soundPlayer.enterFullScreen();
				break;
			}
			case 8885: {
				((MIDlet) GameMidlet.instance).notifyDestroyed();
				break;
			}
			// Asks for confirmation first. The exit button sends 8885 and cancel sends 8882.
			case 8886: {
				openScreen(ObfuscatedStrings.exitPrompt, new MenuItem(ObfuscatedStrings.exitLabel, GameScreen2.instance, 8885, null), new MenuItem(ObfuscatedStrings.cancelLabel, GameScreen2.instance, GameScreen2.constants[51], null));
				break;
			}
			case 8887: {
				clearPending();
				final int value = (Integer)o;
				Messenger.getInstance().sendAccept(value);
				break;
			}
			case 8888: {
				final int value = (Integer)o;
				Messenger.getInstance().sendDecline(value);
				clearPending();
				break;
			}
			case 8889: {
				final String s = (String)o;
				clearPending();
				Messenger.getInstance().sendText(s);
				break;
			}
			case 8890: {
				clearPending();
				Messenger.getInstance().sendOption(((Integer)o).intValue());
				break;
			}
			// Sends option 0 and closes without clearPending, so the field limits stay as they
			// are.
			case 8891: {
				Messenger.getInstance().sendOption(GameScreen2.constants[2]);
				GameScreen2.currentScreen = null;
				break;
			}
			case 16081: {
				Messenger.getInstance().sendCredentials(GameScreen2.pendingDialog.leftItem.getText(), GameScreen2.pendingDialog.rightItem.getText(), (byte)GameScreen2.constants[0]);
				clearPending();
				break;
			}
			case 88810: {
				final int value = (Integer)o;
				clearPending();
				Messenger.getInstance().sendChoice(value);
				break;
			}
			case 88811: {
				clearPending();
				Messenger.getInstance().sendRefresh();
				break;
			}
			case 88812: {
				final GameState gameState = (GameState)o;
				clearPending();
				Messenger.getInstance().sendPlayerRequest(gameState.id);
				break;
			}
			case 88813: {
				clearPending();
				final Post[] array = (Post[])o;
				Messenger.getInstance().sendPosts(array);
				break;
			}
			case 88814: {
				final Post[] array2 = (Post[])o;
				clearPending();
				Messenger.getInstance().sendDeletePosts(array2);
				break;
			}
			// Resets the world view and leaves any dialog open.
			case 88815: {
				World.getInstance();
				World.resetView();
				break;
			}
			case 88816: {
				Messenger.getInstance().sendFields(GameScreen2.pendingDialog.leftItem.getText(), GameScreen2.pendingDialog.rightItem.getText());
				clearPending();
				break;
			}
			// Uses the target's id when there is a target and 0 otherwise, together with
			// messageBox's selected index.
			case 88817: {
				if (isNotNull(GameState.getInstance().target)) {
					Messenger.getInstance().sendInteraction((byte)GameScreen2.constants[2], GameState.getInstance().target.id, GameScreen2.messageBox.selectedIndex, GameScreen2.constants[2]);
					break;
				}
				Messenger.getInstance().sendInteraction((byte)GameScreen2.constants[2], GameScreen2.constants[2], GameScreen2.messageBox.selectedIndex, GameScreen2.constants[2]);
				break;
			}
			case 88818: {
				final short shortValue = (Short)o;
				Messenger.getInstance().sendCommandText(shortValue, GameScreen2.pendingMenu.button.getText());
				clearPending();
				break;
			}
			case 88819: {
				final short shortValue = (Short)o;
				Messenger.getInstance().sendCommand(shortValue);
				World.getInstance().refreshView();
				break;
			}
			// Element 0 of the array is skipped. With one element or none, this opens a dialogue
			// and sends the selection at once. With more, it fills messageBox with one item per
			// remaining element, each sending 88821 with the current selection; {"a","b","c"}
			// gives the items "b" and "c". Nothing happens without a target.
			case 88820: {
				final String[] array3 = (String[])o;
				if (isNull(GameState.getInstance().target)) {
					break;
				}
				final Integer n2 = new Integer(GameScreen2.messageBox.selectedIndex);
				if (isLessOrEqual(array3.length, GameScreen2.constants[0])) {
					Dialogue.create("", GameScreen2.constants[0], GameState.getInstance().target);
					Messenger.getInstance().sendInteraction((byte)GameScreen2.constants[2], GameState.getInstance().target.id, n2.intValue(), GameScreen2.constants[2]);
					break;
				}
				final SyncVector menu = new SyncVector();
				for (int i = GameScreen2.constants[2]; isLess(i, array3.length - GameScreen2.constants[0]); ++i) {
					menu.addElement(new MenuItem(array3[i + GameScreen2.constants[0]], GameScreen2.instance, GameScreen2.constants[55], n2));
				}
				GameScreen2.messageBox.setItems(menu);
				break;
			}
			// Receives the index stored by 88820 and sends it together with messageBox's new
			// selection.
			case 88821: {
				final int intValue = (Integer)o;
				Dialogue.create("", GameScreen2.constants[0], GameState.getInstance().target);
				Messenger.getInstance().sendInteraction((byte)GameScreen2.constants[2], GameState.getInstance().target.id, intValue, GameScreen2.messageBox.selectedIndex);
				break;
			}
			case 88822: {
				Dialogue.create("", GameScreen2.constants[0], GameState.getInstance().target);
				Messenger.getInstance().sendInteraction((byte)GameScreen2.constants[2], GameState.getInstance().target.id, GameScreen2.messageBox.selectedIndex, GameScreen2.constants[2]);
				break;
			}
			// 88823 to 88828 each show only a fixed message.
			case 88823: {
				openMessage(ObfuscatedStrings.featureLocked);
				break;
			}
			case 88824: {
				openMessage(ObfuscatedStrings.featureUnavailable);
				break;
			}
			case 88825: {
				openMessage(ObfuscatedStrings.requestSent);
				break;
			}
			case 88826: {
				openMessage(ObfuscatedStrings.requestDeclined);
				break;
			}
			case 88827: {
				openMessage(ObfuscatedStrings.requestAccepted);
				break;
			}
			case 88828: {
				openMessage(ObfuscatedStrings.requestFailed);
				break;
			}
			// Ignores empty text. Otherwise it sends the text with the Integer argument and
			// replaces the input dialog with the wait screen.
			case 88829: {
				final String a;
				if (isNonZero((a = GameScreen2.pendingMenu.button.getText()).equals("") ? GameScreen2.constants[0] : GameScreen2.constants[2])) {
					break;
				}
				Messenger.getInstance().sendNamedValue(a, ((Integer)o).intValue());
				openUrlScreen(ObfuscatedStrings.waitMessage);
				break;
			}
			case 88830: {
				final int intValue2 = (Integer)o;
				clearPending();
				Messenger.getInstance().sendRequest(intValue2);
				break;
			}
			case 88831: {
				final int intValue3 = (Integer)o;
				clearPending();
				Messenger.getInstance().sendRelease(intValue3);
				break;
			}
			case 88832: {
				final String a2 = GameScreen2.pendingMenu.button.getText();
				clearPending();
				if (isZero(a2.equals("") ? GameScreen2.constants[0] : GameScreen2.constants[2])) {
					Messenger.getInstance().sendSearch(a2);
				}
				break;
			}
			// Sends the parsed amount only when it is at least 0 and no more than coins; 50 with
			// 40 coins shows the not-enough-money ticker. Non-numeric text is ignored.
			case 88833: {
				final String a3 = GameScreen2.pendingMenu.button.getText();
				clearPending();
				if (isZero(a3.equals("") ? GameScreen2.constants[0] : GameScreen2.constants[2])) {
					try {
						final int int1 = Integer.parseInt(a3);
						if (isGreaterOrEqual(GameState.getInstance().coins, int1) && isNonNegative(int1)) {
							Messenger.getInstance().sendAmount(int1);
							break;
						}
						BottomTicker.addEntry(ObfuscatedStrings.notEnoughMoney, GameScreen2.constants[31], BitmapFont.fontNarrow);
					}
					catch (Exception ex) {
					}
				}
				break;
			}
			// Sends only positive quantities. Zero, negative numbers and non-numeric text are
			// dropped.
			case 88834: {
				final String a4 = GameScreen2.pendingMenu.button.getText();
				clearPending();
				if (isZero(a4.equals("") ? GameScreen2.constants[0] : GameScreen2.constants[2])) {
					try {
						final int int2 = Integer.parseInt(a4);
						if (isNotPositive(int2)) {
							break;
						}
						Messenger.getInstance().sendQuantity(int2);
					}
					catch (Exception ex2) {
					}
				}
				break;
			}
			// The slot comes from the String argument. The amount must be positive and strictly
			// below the slot's count, so a count of 5 allows 1 to 4. Text that does not parse
			// throws NumberFormatException out of this method.
			case 88835: {
				final int slot = Integer.parseInt((String)o);
				final int amount = Integer.parseInt(GameScreen2.pendingMenu.button.getText());
				GameScreen2.currentScreen = null;
				if (isPositive(amount) && isLess(amount, GameState.getInstance().entities[slot].count)) {
					Messenger.getInstance().sendSlotAmount(slot, amount);
					break;
				}
				openMessage(ObfuscatedStrings.invalidAmount);
				break;
			}
			// Reopens pendingMenu with a 6-character limit and a submit button that sends 888361.
			case 88836: {
				GameScreen2.pendingMenu.button.setMaxSize(GameScreen2.constants[21]);
				GameScreen2.pendingMenu.setup(ObfuscatedStrings.enterCodePrompt, new MenuItem(ObfuscatedStrings.submitLabel, GameScreen2.instance, GameScreen2.constants[56], null), GameScreen2.constants[0]);
				break;
			}
			// Sends the trimmed text as a number. Surrounding spaces are allowed, and any other
			// bad input is ignored.
			case 88837: {
				final String s = GameScreen2.pendingMenu.button.getText();
				clearPending();
				try {
					Messenger.getInstance().sendCode(Integer.parseInt(s.trim()));
				}
				catch (Exception ex) {
				}
				break;
			}
			// Both trimmed fields need at least 6 characters and must parse to 99999 or more.
			// "123456" passes, "000123" is rejected as too small, a 5-character field as too
			// short, and letters as an invalid number.
			case 88838: {
				final String trim = GameScreen2.pendingDialog.leftItem.getText().trim();
				final String trim2 = GameScreen2.pendingDialog.rightItem.getText().trim();
				clearPending();
				if (isGreaterOrEqual(trim.length(), GameScreen2.constants[21]) && isGreaterOrEqual(trim2.length(), GameScreen2.constants[21])) {
					try {
						final int int3 = Integer.parseInt(trim);
						final int int4 = Integer.parseInt(trim2);
						if (isGreaterOrEqual(int3, GameScreen2.constants[57]) && isGreaterOrEqual(int4, GameScreen2.constants[57])) {
							Messenger.getInstance().sendNumberPair(int3, int4);
							break;
						}
						openMessage(ObfuscatedStrings.numberTooSmall);
					}
					catch (Exception ex3) {
						openMessage(ObfuscatedStrings.invalidNumber);
					}
					break;
				}
				openMessage(ObfuscatedStrings.inputTooShort);
				break;
			}
			// Checks that the text is a number, then asks for confirmation. Confirm sends 888391
			// carrying the text, and cancel sends 8882.
			case 88839: {
				final String a5 = GameScreen2.pendingMenu.button.getText();
				clearPending();
				try {
					Integer.parseInt(a5);
					openChoice(ObfuscatedStrings.confirmCodePrompt, GameScreen2.constants[58], a5, GameScreen2.constants[51], null);
				}
				catch (Exception ex4) {
					BottomTicker.addEntry(ObfuscatedStrings.invalidCode, GameScreen2.constants[31], BitmapFont.fontNarrow);
				}
				break;
			}
			case 88840: {
				final GameState gameState2 = (GameState)o;
				clearPending();
				Messenger.getInstance().sendInvite(gameState2.id);
				break;
			}
			case 88841: {
				final GameState gameState3 = (GameState)o;
				clearPending();
				Messenger.getInstance().sendKick(gameState3.id);
				break;
			}
			// Sends the close request and leaves any dialog open.
			case 88842: {
				Messenger.getInstance().sendClose();
				break;
			}
			// Empty text shows an error message; anything else is sent.
			case 88843: {
				final String s = GameScreen2.pendingMenu.button.getText();
				clearPending();
				if (isNonZero(s.equals("") ? GameScreen2.constants[0] : GameScreen2.constants[2])) {
					openMessage(ObfuscatedStrings.emptyInputError);
					break;
				}
				Messenger.getInstance().sendMessageText(s);
				break;
			}
			case 888181: {
				final short shortValue3 = (Short)o;
				Messenger.getInstance().sendCommandReply(shortValue3, GameScreen2.pendingMenu.button.getText());
				clearPending();
				break;
			}
			// Submit handler for the 88836 input. It needs at least 6 characters that parse as an
			// int.
			case 888361: {
				final String a6 = GameScreen2.pendingMenu.button.getText();
				clearPending();
				if (isGreaterOrEqual(a6.length(), GameScreen2.constants[21]) && isZero(a6.equals("") ? GameScreen2.constants[0] : GameScreen2.constants[2])) {
					try {
						Messenger.getInstance().sendPin(Integer.parseInt(a6));
					}
					catch (Exception ex5) {
						openMessage(ObfuscatedStrings.invalidNumber);
					}
					break;
				}
				openMessage(ObfuscatedStrings.inputTooShort);
				break;
			}
			// Confirm handler for 88839. The dialog is closed first, then the String argument is
			// parsed again; a parse failure is ignored.
			case 888391: {
				try {
					clearPending();
					final int int6 = Integer.parseInt((String)o);
					Messenger.getInstance().sendConfirmation(int6);
				}
				catch (Exception ex6) {
				}
				break;
			}
		}
	}
	
	/**
	 * Shows the text with only a close button (8882) in the middle slot and turns on showArrow.
	 */
	public static final void openUrlScreen(final String text) {
		GameScreen2.game.setup(text, null, new MenuItem(ObfuscatedStrings.closeLabel, GameScreen2.instance, GameScreen2.constants[51], null), null);
		GameScreen2.currentScreen = GameScreen2.game;
		GameScreen2.game.showArrow = (GameScreen2.constants[0] != 0);
	}
	
	/**
	 * Shows the wait message with no buttons. The label's timer is set to 500 before setup, and
	 * showArrow is set after it.
	 */
	public static final void showBusyScreen() {
		GameScreen2.game.timer = GameScreen2.constants[50];
		GameScreen2.game.setup(ObfuscatedStrings.waitMessage, null, null, null);
		GameScreen2.currentScreen = GameScreen2.game;
		GameScreen2.game.showArrow = (GameScreen2.constants[0] != 0);
	}
	
	public static final void showWaitMessage() {
		openUrlScreen(ObfuscatedStrings.waitMessage);
	}
	
	/**
	 * Shows the text with a single OK button in the middle slot that closes with 8882.
	 */
	public static final void openMessage(final String s) {
		GameScreen2.game.setup(s, null, new MenuItem(ObfuscatedStrings.okLabel, GameScreen2.instance, GameScreen2.constants[51], null), null);
		GameScreen2.currentScreen = GameScreen2.game;
	}
	
	/**
	 * Like openMessage, but the OK button sends the caller's command id and receives halfWidth-35
	 * and screenHeight-50 as extra values. On a 240x320 screen these are 85 and 270.
	 */
	public static final void openStatScreen(final String s, final int n) {
		GameScreen2.game.setup(s, null, new MenuItem(ObfuscatedStrings.okLabel, GameScreen2.instance, n, GameScreen2.screenWidth / GameScreen2.constants[1] - GameScreen2.constants[38], GameScreen2.screenHeight - GameScreen2.constants[40]), null);
		GameScreen2.currentScreen = GameScreen2.game;
	}
	
	/**
	 * Loads the resource whose path is ScaledGraphics.scale followed by the name. An IOException
	 * yields null.
	 */
	public static final Image loadImage(final String s) {
		final String path = new StringBuffer("").append(ScaledGraphics.scale).append(s).toString();
		Image image = null;
		try {
			image = Image.createImage(path);
		}
		catch (IOException ex) {
			return image;
		}
		return image;
	}
	
	/**
	 * Draws a 16x16 frame from backgroundImage selected by animTick % 3. The source y cycles
	 * through 0, 16 and 32, changing on every loop pass.
	 */
	public static final void drawDigit(final int n, final int n2, final ScaledGraphics scaledGraphics) {
		final int frame = GameScreen2.animTick % GameScreen2.constants[13];
		scaledGraphics.drawRegion(GameScreen2.backgroundImage, GameScreen2.constants[2], frame << GameScreen2.constants[18], GameScreen2.constants[22], GameScreen2.constants[22], GameScreen2.constants[2], n, n2, GameScreen2.constants[13]);
	}
	
	/**
	 * Draws one frame. The active state is drawn first unless eventFlag is set. Then, with
	 * translation and clip reset to the full screen, it draws the tutorial hint, the modal screen
	 * or scrolling message box, and the HUD. While lives is positive it adds a countdown panel
	 * with an animated icon and the number. Exceptions are printed, so the next repaint still
	 * happens.
	 */
	public final void paint(final Graphics graphics) {
		this.graphicsWrap.graphics = graphics;
		try {
			if (isNotNull(GameScreen2.activeState) && isZero(GameScreen2.eventFlag ? GameScreen2.constants[0] : GameScreen2.constants[2])) {
				GameScreen2.activeState.paint(this.graphicsWrap);
				this.graphicsWrap.setClip(GameScreen2.constants[2], GameScreen2.constants[2], GameScreen2.screenWidth, GameScreen2.screenHeight);
			}
			// Removes any translation the state left, so everything drawn below uses screen
			// coordinates.
			this.graphicsWrap.translate(-this.graphicsWrap.getOffsetX(), -this.graphicsWrap.getOffsetY());
			this.graphicsWrap.setClip(GameScreen2.constants[2], GameScreen2.constants[2], GameScreen2.screenWidth, GameScreen2.screenHeight);
			TutorialHint.render(this.graphicsWrap);
			if (isNotNull(GameScreen2.currentScreen)) {
				GameScreen2.currentScreen.render(this.graphicsWrap);
			}
			else if (isNonZero(GameScreen2.messageBox.scrolling ? GameScreen2.constants[0] : GameScreen2.constants[2])) {
				GameScreen2.messageBox.paint(this.graphicsWrap);
			}
			World.paintHud(this.graphicsWrap);
			if (!isPositive(GameScreen2.lives)) {
				return;
			}
			// On a 240x320 screen the panel spans x 30 to 210 from y 202 with height 80. The icon
			// is centred at (120, 222), and the number is drawn at y 242.
			UiPainter.drawPanel(GameScreen2.constants[45], GameScreen2.screenHeight - GameScreen2.constants[46], GameScreen2.screenWidth - GameScreen2.constants[10], GameScreen2.constants[47], this.graphicsWrap);
			drawDigit(GameScreen2.halfWidth, GameScreen2.screenHeight - GameScreen2.constants[48], this.graphicsWrap);
			BitmapFont.fontShadow.drawText(this.graphicsWrap, new StringBuffer().append(StringDecoder.decode("")).append(GameScreen2.lives).append(StringDecoder.decode("")).toString(), GameScreen2.halfWidth, GameScreen2.screenHeight - GameScreen2.constants[49], GameScreen2.constants[1]);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Draws each active ball slot using frame ballState from row i of menuImages, skipping points
	 * that isPointVisible rejects.
	 */
	public final void drawBalls(final ScaledGraphics scaledGraphics) {
		if (isZero(GameScreen2.isDemo ? GameScreen2.constants[0] : GameScreen2.constants[2])) {
			for (int i = GameScreen2.constants[2]; isLess(i, GameScreen2.constants[1]); ++i) {
				if (isNotEqual(this.ballState[i], GameScreen2.constants[9]) && isNonZero(isPointVisible(this.ballDelay[i], this.ballSpeed[i]) ? GameScreen2.constants[0] : GameScreen2.constants[2])) {
					scaledGraphics.drawImage(GameScreen2.menuImages[i][this.ballState[i]], this.ballDelay[i], this.ballSpeed[i], GameScreen2.constants[13]);
				}
			}
		}
	}
	
	/**
	 * Drops the layer, overlay and shadow images. With spriteImages null, drawOverlay falls back
	 * to its plain fill.
	 */
	public static final void clearSprites() {
		GameScreen2.spriteImages = null;
		GameScreen2.overlayImage = null;
		GameScreen2.shadowImage = null;
	}
	
	/**
	 * Paints the scene background behind the world. A hasBonus flash overrides everything.
	 * Otherwise, when rows are computed and demo mode is off, it fills the sky and tiles each
	 * layer with a parallax offset, using one of three layouts chosen by phase. If layers are not
	 * ready, it fills the whole view with the sky colour.
	 */
	public static final void drawOverlay(final ScaledGraphics scaledGraphics) {
		if (isNonZero(GameScreen2.hasBonus ? GameScreen2.constants[0] : GameScreen2.constants[2])) {
			// White when animTick % 10 is 8 or 9 and black for the other eight values, so the view
			// flashes on two passes in ten.
			if (isGreater(GameScreen2.animTick % GameScreen2.constants[14], GameScreen2.constants[15])) {
				scaledGraphics.setColor(GameScreen2.constants[16]);
			}
			else {
				scaledGraphics.setColor(GameScreen2.constants[2]);
			}
			scaledGraphics.fillRect(GameScreen2.constants[2], GameScreen2.constants[2], World.viewWidth, World.viewHeight);
			return;
		}
		if (isNonZero(GameScreen2.hasSound ? GameScreen2.constants[0] : GameScreen2.constants[2]) && isZero(GameScreen2.isDemo ? GameScreen2.constants[0] : GameScreen2.constants[2]) && isNotNull(GameScreen2.spriteImages)) {
			scaledGraphics.setColor(GameScreen2.backgroundIndex);
			scaledGraphics.fillRect(GameScreen2.constants[2], GameScreen2.constants[2], World.viewWidth, GameScreen2.skyHeight);
			if (isNonNegative(GameScreen2.phase) && isLessOrEqual(GameScreen2.phase, GameScreen2.constants[0])) {
				if (isNotNull(GameScreen2.spriteImages[GameScreen2.constants[2]])) {
					// The start x is minus the scaled camera position modulo the tile step, so
					// tiles scroll without gaps. With cameraX 100, layer 0 uses 100>>1 = 50 and 50
					// % 24 = 2, so tiles start at -2 and repeat every 24 pixels. Layer 1 scrolls
					// at a quarter speed, layer 3 at a sixteenth with a 64 period, and layer 2 at
					// an eighth with a 192 period.
					for (int i = -((World.cameraX >> GameScreen2.constants[0]) % GameScreen2.constants[17]); isLess(i, World.viewWidth); i += 24) {
						scaledGraphics.drawImage(GameScreen2.spriteImages[GameScreen2.constants[2]], i, GameScreen2.tileRow, GameScreen2.constants[2]);
					}
				}
				if (isNotNull(GameScreen2.spriteImages[GameScreen2.constants[0]])) {
					for (int i = -((World.cameraX >> GameScreen2.constants[1]) % GameScreen2.constants[17]); isLess(i, World.viewWidth); i += 24) {
						scaledGraphics.drawImage(GameScreen2.spriteImages[GameScreen2.constants[0]], i, GameScreen2.rowUnderY, GameScreen2.constants[2]);
					}
				}
				if (isNotNull(GameScreen2.spriteImages[GameScreen2.constants[13]])) {
					for (int i = -((World.cameraX >> GameScreen2.constants[18]) % GameScreen2.constants[19]); isLess(i, World.viewWidth); i += 64) {
						scaledGraphics.drawImage(GameScreen2.spriteImages[GameScreen2.constants[13]], i, GameScreen2.rowLowY, GameScreen2.constants[2]);
					}
				}
				if (isNotNull(GameScreen2.shadowImage)) {
					scaledGraphics.drawImage(GameScreen2.shadowImage, GameScreen2.tileWidth, GameScreen2.shadowY, GameScreen2.constants[13]);
				}
				if (isNotNull(GameScreen2.overlayImage)) {
					for (int j = GameScreen2.constants[2]; isLess(j, GameScreen2.constants[1]); ++j) {
						scaledGraphics.drawImage(GameScreen2.overlayImage, GameScreen2.bubbleX[j], GameScreen2.bubbleY[j], GameScreen2.constants[13]);
					}
				}
				if (isNotNull(GameScreen2.spriteImages[GameScreen2.constants[1]])) {
					for (int i = -((World.cameraX >> GameScreen2.constants[13]) % GameScreen2.constants[20]); isLess(i, World.viewWidth); i += 192) {
						scaledGraphics.drawImage(GameScreen2.spriteImages[GameScreen2.constants[1]], i, GameScreen2.rowMidY, GameScreen2.constants[2]);
					}
					// Returns after layer 2. If layer 2 is missing, control reaches the final
					// return instead; either way the plain fill at the end is skipped.
					return;
				}
			}
			else if (isGreaterOrEqual(GameScreen2.phase, GameScreen2.constants[1]) && isLessOrEqual(GameScreen2.phase, GameScreen2.constants[21])) {
				if (isNotNull(GameScreen2.shadowImage)) {
					scaledGraphics.drawImage(GameScreen2.shadowImage, GameScreen2.tileWidth, GameScreen2.shadowY, GameScreen2.constants[13]);
				}
				if (isNotNull(GameScreen2.overlayImage)) {
					for (int j = GameScreen2.constants[2]; isLess(j, GameScreen2.bubbleX.length); ++j) {
						scaledGraphics.drawImage(GameScreen2.overlayImage, GameScreen2.bubbleX[j], GameScreen2.bubbleY[j], GameScreen2.constants[13]);
					}
				}
				if (isNotEqual(GameScreen2.phase, GameScreen2.constants[1])) {
					if (isNotNull(GameScreen2.spriteImages[GameScreen2.constants[13]])) {
						// With shifts {1,2,3,4} and a layer 3 width of 128, cameraX 1000 gives
						// 1000>>4 = 62 and 62 % 128 = 62, so tiling starts at x -62.
						for (int i = -((World.cameraX >> GameScreen2.spriteFrameSteps[GameScreen2.constants[13]]) % GameScreen2.spriteSizes[GameScreen2.constants[13]]); isLess(i, World.viewWidth); i += GameScreen2.spriteSizes[GameScreen2.constants[13]]) {
							scaledGraphics.drawImage(GameScreen2.spriteImages[GameScreen2.constants[13]], i, GameScreen2.rowLowY, GameScreen2.constants[2]);
						}
					}
					if (isNotNull(GameScreen2.spriteImages[GameScreen2.constants[1]])) {
						for (int i = -((World.cameraX >> GameScreen2.spriteFrameSteps[GameScreen2.constants[1]]) % GameScreen2.spriteSizes[GameScreen2.constants[1]]); isLess(i, World.viewWidth); i += GameScreen2.spriteSizes[GameScreen2.constants[1]]) {
							scaledGraphics.drawImage(GameScreen2.spriteImages[GameScreen2.constants[1]], i, GameScreen2.rowMidY, GameScreen2.constants[2]);
						}
					}
					if (isNotNull(GameScreen2.spriteImages[GameScreen2.constants[0]])) {
						for (int i = -((World.cameraX >> GameScreen2.spriteFrameSteps[GameScreen2.constants[0]]) % GameScreen2.spriteSizes[GameScreen2.constants[0]]); isLess(i, World.viewWidth); i += GameScreen2.spriteSizes[GameScreen2.constants[0]]) {
							scaledGraphics.drawImage(GameScreen2.spriteImages[GameScreen2.constants[0]], i, GameScreen2.rowTopY, GameScreen2.constants[2]);
						}
					}
					if (isNotNull(GameScreen2.spriteImages[GameScreen2.constants[2]])) {
						for (int i = -((World.cameraX >> GameScreen2.spriteFrameSteps[GameScreen2.constants[2]]) % GameScreen2.spriteSizes[GameScreen2.constants[2]]); isLess(i, World.viewWidth); i += GameScreen2.spriteSizes[GameScreen2.constants[2]]) {
							scaledGraphics.drawImage(GameScreen2.spriteImages[GameScreen2.constants[2]], i, GameScreen2.pressX, GameScreen2.constants[2]);
						}
						return;
					}
				}
			}
			else if (isGreaterOrEqual(GameScreen2.phase, GameScreen2.constants[15]) && isLessOrEqual(GameScreen2.phase, GameScreen2.constants[22])) {
				scaledGraphics.setColor(GameScreen2.backgroundIndex);
				scaledGraphics.fillRect(GameScreen2.constants[2], GameScreen2.constants[2], World.viewWidth, World.viewHeight);
				if (isNotEqual(GameScreen2.phase, GameScreen2.constants[23]) && isNotNull(GameScreen2.spriteImages[GameScreen2.constants[13]])) {
					for (int i = -((World.cameraX >> GameScreen2.spriteFrameSteps[GameScreen2.constants[13]]) % GameScreen2.spriteSizes[GameScreen2.constants[13]]); isLess(i, World.viewWidth); i += GameScreen2.spriteSizes[GameScreen2.constants[13]]) {
						// loadScene set rowLowY to 0 for phases 11 and 12, so their layer 3 is
						// pinned to the view bottom here instead.
						if (isNotEqual(GameScreen2.phase, GameScreen2.constants[24]) && isNotEqual(GameScreen2.phase, GameScreen2.constants[25])) {
							scaledGraphics.drawImage(GameScreen2.spriteImages[GameScreen2.constants[13]], i, GameScreen2.rowLowY, GameScreen2.constants[2]);
						}
						else {
							scaledGraphics.drawImage(GameScreen2.spriteImages[GameScreen2.constants[13]], i, World.viewHeight - ScaledGraphics.imageHeight(GameScreen2.spriteImages[GameScreen2.constants[13]]), GameScreen2.constants[2]);
						}
					}
				}
				if (isNotEqual(GameScreen2.phase, GameScreen2.constants[23]) && isNotEqual(GameScreen2.phase, GameScreen2.constants[24]) && isNotEqual(GameScreen2.phase, GameScreen2.constants[25]) && isNotNull(GameScreen2.spriteImages[GameScreen2.constants[1]])) {
					// On map 45, layer 2 is drawn once at x viewWidth instead of being tiled.
					if (isEqual(GameMode.mapId, GameScreen2.constants[26])) {
						scaledGraphics.drawImage(GameScreen2.spriteImages[GameScreen2.constants[1]], World.viewWidth, GameScreen2.rowMidY, GameScreen2.constants[2]);
					}
					else {
						for (int i = -((World.cameraX >> GameScreen2.spriteFrameSteps[GameScreen2.constants[1]]) % GameScreen2.spriteSizes[GameScreen2.constants[1]]); isLess(i, World.viewWidth); i += GameScreen2.spriteSizes[GameScreen2.constants[1]]) {
							// Phase 14 draws layer 2 twelve pixels lower than its row.
							if (isEqual(GameScreen2.phase, GameScreen2.constants[27])) {
								scaledGraphics.drawImage(GameScreen2.spriteImages[GameScreen2.constants[1]], i, GameScreen2.rowMidY + GameScreen2.constants[25], GameScreen2.constants[2]);
							}
							else {
								scaledGraphics.drawImage(GameScreen2.spriteImages[GameScreen2.constants[1]], i, GameScreen2.rowMidY, GameScreen2.constants[2]);
							}
						}
					}
				}
				if (isNotEqual(GameScreen2.phase, GameScreen2.constants[24]) && isNotEqual(GameScreen2.phase, GameScreen2.constants[25]) && isNotNull(GameScreen2.spriteImages[GameScreen2.constants[0]]) && isNotEqual(GameMode.mapId, GameScreen2.constants[28])) {
					for (int i = -((World.cameraX >> GameScreen2.spriteFrameSteps[GameScreen2.constants[0]]) % GameScreen2.spriteSizes[GameScreen2.constants[0]]); isLess(i, World.viewWidth); i += GameScreen2.spriteSizes[GameScreen2.constants[0]]) {
						scaledGraphics.drawImage(GameScreen2.spriteImages[GameScreen2.constants[0]], i, GameScreen2.rowTopY, GameScreen2.constants[2]);
					}
				}
				// Maps 45 and 55 get a fill from 20 pixels below layer 0's row down to the bottom.
				if (!isNotEqual(GameMode.mapId, GameScreen2.constants[26]) || isEqual(GameMode.mapId, GameScreen2.constants[29])) {
					scaledGraphics.setColor(GameScreen2.constants[30]);
					scaledGraphics.fillRect(GameScreen2.constants[2], GameScreen2.pressX + GameScreen2.constants[31], World.viewWidth, World.viewHeight);
				}
				if (isNotNull(GameScreen2.spriteImages[GameScreen2.constants[2]])) {
					for (int i = -((World.cameraX >> GameScreen2.spriteFrameSteps[GameScreen2.constants[2]]) % GameScreen2.spriteSizes[GameScreen2.constants[2]]); isLess(i, World.viewWidth); i += GameScreen2.spriteSizes[GameScreen2.constants[2]]) {
						scaledGraphics.drawImage(GameScreen2.spriteImages[GameScreen2.constants[2]], i, GameScreen2.pressX, GameScreen2.constants[2]);
					}
				}
				if (isNotNull(GameScreen2.overlayImage)) {
					// Scenes 13 and 15 draw the bubbles 130 pixels higher than their stored
					// positions.
					if (isNotEqual(GameScreen2.phase, GameScreen2.constants[32]) && isNotEqual(GameScreen2.phase, GameScreen2.constants[6])) {
						for (int j = GameScreen2.constants[2]; isLess(j, GameScreen2.constants[1]); ++j) {
							scaledGraphics.drawImage(GameScreen2.overlayImage, GameScreen2.bubbleX[j], GameScreen2.bubbleY[j], GameScreen2.constants[13]);
						}
						return;
					}
					for (int j = GameScreen2.constants[2]; isLess(j, GameScreen2.constants[1]); ++j) {
						scaledGraphics.drawImage(GameScreen2.overlayImage, GameScreen2.bubbleX[j], GameScreen2.bubbleY[j] - GameScreen2.constants[33], GameScreen2.constants[13]);
					}
					return;
				}
			}
			return;
		}
		// Fallback when layers are not ready: the whole view in the sky colour.
		scaledGraphics.setColor(GameScreen2.backgroundIndex);
		scaledGraphics.fillRect(GameScreen2.constants[2], GameScreen2.constants[2], World.viewWidth, World.viewHeight);
	}
	
	/**
	 * Each helper below wraps a single operator, and every test in the class goes through them.
	 */
	private static boolean isNull(final Object o) {
		return o == null;
	}
	
	private static boolean isEqual(final int n, final int n2) {
		return n == n2;
	}
	
	private static boolean isSame(final Object o, final Object o2) {
		return o == o2;
	}
	
	private static boolean isNotEqual(final int n, final int n2) {
		return n != n2;
	}
	
	private static boolean isGreater(final int n, final int n2) {
		return n > n2;
	}
	
	private static boolean isNonZero(final int n) {
		return n != 0;
	}
	
	/**
	 * Returns -1, 0 or 1 like a comparator, so isNonNegative(compareMillis(a, b)) means a >= b.
	 * The long values are compared as longs and never narrowed to int.
	 */
	private static int compareMillis(final long n, final long n2) {
		return (n < n2) ? -1 : ((n == n2) ? 0 : 1);
	}
	
	private static boolean isPositive(final int n) {
		return n > 0;
	}
	
	private static boolean isZero(final int n) {
		return n == 0;
	}
	
	private static boolean isNegative(final int n) {
		return n < 0;
	}
	
	/**
	 * Same three-way comparison as compareMillis; timeout uses it.
	 */
	private static int compareLong(final long n, final long n2) {
		return (n < n2) ? -1 : ((n == n2) ? 0 : 1);
	}
	
	private static boolean isNonNegative(final int n) {
		return n >= 0;
	}
	
	private static boolean isLess(final int n, final int n2) {
		return n < n2;
	}
	
	private static boolean isLessOrEqual(final int n, final int n2) {
		return n <= n2;
	}
	
	private static boolean isNotNull(final Object o) {
		return o != null;
	}
	
	private static boolean isGreaterOrEqual(final int n, final int n2) {
		return n >= n2;
	}
	
	private static boolean isNotPositive(final int n) {
		return n <= 0;
	}
}
