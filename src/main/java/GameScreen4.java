/*
 * Drives a three-slot soft-key bar: it makes itself the active state, paints the frame and labels,
 * and on each update turns key flags or bottom-edge touches into activate calls on menu items.
 * updateState asks isMoveAllowed about each slot, and isMoveAllowed hit-tests zones sized by the
 * static cellSize and offsetY, records the touched zone in moveDirection and needs
 * GameScreen2.touchedSinceFrame and pointerReleased. While the chat panel is active, the left and
 * right slots act on its close and send buttons instead.
 */
import javax.microedition.lcdui.Canvas;

public class GameScreen4
{
    public MenuItem centerItem;
    private static int[] constants;
    public MenuItem leftItem;
    /**
     * Width in pixels of each touch zone. It is scaled once when the class loads, so a later
     * change to ScaledGraphics.scale is not picked up.
     */
    public static int cellSize;
    public MenuItem rightItem;
    /**
     * Line height of the shadow font plus constants[10], fixed when the class loads, so the font
     * must already be set up by then.
     */
    public static final int baseY;
    /**
     * Zone last hit by a touch in isMoveAllowed: 0 for the left-edge zone, 1 for the centered zone
     * and 2 for the right-edge zone. updateState resets it to -1 after a slot fires.
     */
    public static int moveDirection;
    public static int offsetY;
    
    static {
        // Must run first, because every other initializer in this block reads the constants table.
        initConstants();
        baseY = BitmapFont.fontShadow.getLineHeight() + GameScreen4.constants[10];
        GameScreen4.cellSize = GameScreen4.constants[11] * ScaledGraphics.scale;
        GameScreen4.offsetY = GameScreen4.constants[12];
        GameScreen4.moveDirection = GameScreen4.constants[5];
    }
    
    /**
     * Keys and key flags are cleared first, so a press made for the previous state is not seen
     * here. The previous state gets onHide before it is replaced, and full-screen mode is switched
     * on because constants[0] is one.
     */
    public void enterFullScreen() {
        GameScreen2.resetKeys();
        GameScreen2.clearKeyFlags();
        if (isNotNull(GameScreen2.activeState)) {
            GameScreen2.activeState.onHide();
        }
        GameScreen2.activeState = this;
        ((Canvas)GameCanvas.instance).setFullScreenMode(GameScreen4.constants[0] != 0);
    }
    
    public void paint(final ScaledGraphics scaledGraphics) {
        // Undoes the translation in effect, so the bar is drawn in screen coordinates. The clip
        // then starts at 0,0 and reaches one pixel below the screen height.
        scaledGraphics.translate(-scaledGraphics.getOffsetX(), -scaledGraphics.getOffsetY());
        scaledGraphics.setClip(GameScreen4.constants[4], GameScreen4.constants[4], GameScreen2.screenWidth, GameScreen2.screenHeight + GameScreen4.constants[0]);
        UiPainter.drawFrame(scaledGraphics);
        // Labels follow a fixed priority. A dialogue shows only its animation, in the middle.
        // Next, an active chat panel shows its buttons. Last, this object's items show only when
        // no screen is open and the message box is not scrolling.
        if (isNotNull(Dialogue.current)) {
            UiPainter.drawLabels(scaledGraphics, null, Dialogue.current.animation, null);
        }
        else if (isTrue(ChatPanel.getInstance().active ? 1 : 0)) {
            UiPainter.drawLabels(scaledGraphics, ChatPanel.getInstance().closeButton, ChatPanel.getInstance().pendingButton, ChatPanel.getInstance().sendButton);
        }
        else if (isNull(GameScreen2.currentScreen) && isFalse(GameScreen2.messageBox.scrolling ? 1 : 0)) {
            UiPainter.drawLabels(scaledGraphics, this.leftItem, this.centerItem, this.rightItem);
        }
    }
    
    private static boolean isNotNull(final Object o) {
        return o != null;
    }
    
    public void onShow() {
    }
    
    private static boolean isTrue(final int n) {
        return n != 0;
    }
    
    private static void initConstants() {
        (GameScreen4.constants = new int[13])[0] = " ".length();
        GameScreen4.constants[1] = (0x3D ^ 0x27);
        GameScreen4.constants[2] = (51 + 154 - 82 + 51 ^ 178 + 39 - 208 + 173);
        GameScreen4.constants[3] = ((130 + 6 - -13 + 26 ^ 104 + 142 - 114 + 38) & (108 + 52 - 20 + 41 ^ 187 + 30 - 128 + 62 ^ -" ".length()));
        GameScreen4.constants[4] = ((0xC5 ^ 0x90) & ~(0x90 ^ 0xC5));
        GameScreen4.constants[5] = -" ".length();
        GameScreen4.constants[6] = (0x91 ^ 0xC6 ^ (0x1B ^ 0x40));
        GameScreen4.constants[7] = (153 + 138 - 130 + 15 ^ 31 + 158 - 63 + 63);
        GameScreen4.constants[8] = (0x78 ^ 0x29 ^ (0xEB ^ 0xB0));
        GameScreen4.constants[9] = "  ".length();
        GameScreen4.constants[10] = (0x12 ^ 0x1A);
        GameScreen4.constants[11] = (50 + 140 - 65 + 80 ^ 110 + 14 - 36 + 51);
        GameScreen4.constants[12] = (0x74 ^ 0x78 ^ (0xD9 ^ 0xC3));
    }
    
    /**
     * Does nothing here; enterFullScreen calls this on the state it replaces.
     */
    public void onHide() {
    }
    
    private static boolean isDifferent(final Object o, final Object o2) {
        return o != o2;
    }
    
    private static boolean isNull(final Object o) {
        return o == null;
    }
    
    public GameScreen4() {
        super();
    }
    
    private static boolean isFalse(final int n) {
        return n == 0;
    }
    
    private static boolean isSame(final Object o, final Object o2) {
        return o == o2;
    }
    
    /**
     * The soft-key zone height depends on hasPointer, so call this again after the setting changes.
     */
    public static void resetOffset() {
        if (isTrue(GameScreen2.hasPointer ? 1 : 0)) {
            GameScreen4.offsetY = GameScreen4.constants[1];
        }
        else {
            GameScreen4.offsetY = GameScreen4.constants[2];
        }
    }
    
    public void onKeyPressed(final int n) {
    }
    
    /**
     * Returns true only when a soft-key touch lands on the zone that belongs to menuItem, the
     * frame has seen a touch, and pointerReleased is set. A null item or no match gives constants[4], which
     * is x & ~x and so always 0 (false).
     */
    public static boolean isMoveAllowed(final MenuItem menuItem) {
        if (isNull(menuItem)) {
            return GameScreen4.constants[4] != 0;
        }
        // An item with nonzero x and y does its own hit test through updateFocus, and the zone
        // checks below are skipped.
        if (isTrue(menuItem.x) && isTrue(menuItem.y)) {
            return menuItem.updateFocus();
        }
        // Touch zones along the bottom edge: center, left and right soft keys
        if (isNotNull(GameScreen2.currentScreen)) {
            // Zone x values are 0 at the left edge, (screenWidth - cellSize) >> 1 in the center
            // and screenWidth - cellSize at the right edge; a 240-wide screen with cellSize 40
            // gives 0, 100 and 200. A touch inside a zone sets moveDirection even when the item
            // does not match.
            if (isNotNull(((BaseScreen)GameScreen2.currentScreen).leftButton) && isTrue(GameScreen2.isTouchIn(GameScreen2.screenWidth - GameScreen4.cellSize >> GameScreen4.constants[0], GameScreen2.screenHeight - GameScreen4.offsetY - GameScreen4.constants[3], GameScreen4.cellSize, GameScreen4.offsetY + GameScreen4.constants[8]) ? 1 : 0)) {
                GameScreen4.moveDirection = GameScreen4.constants[0];
                if (isSame(menuItem, ((BaseScreen)GameScreen2.currentScreen).leftButton) && isTrue(GameScreen2.touchedSinceFrame ? 1 : 0) && isTrue(GameScreen2.pointerReleased ? 1 : 0)) {
                    return GameScreen4.constants[0] != 0;
                }
            }
            if (isNotNull(((BaseScreen)GameScreen2.currentScreen).centerButton) && isTrue(GameScreen2.isTouchIn(GameScreen4.constants[4], GameScreen2.screenHeight - GameScreen4.offsetY - GameScreen4.constants[3], GameScreen4.cellSize, GameScreen4.offsetY + GameScreen4.constants[8]) ? 1 : 0)) {
                GameScreen4.moveDirection = GameScreen4.constants[4];
                if (isSame(menuItem, ((BaseScreen)GameScreen2.currentScreen).centerButton) && isTrue(GameScreen2.touchedSinceFrame ? 1 : 0) && isTrue(GameScreen2.pointerReleased ? 1 : 0)) {
                    return GameScreen4.constants[0] != 0;
                }
            }
            if (isNotNull(((BaseScreen)GameScreen2.currentScreen).rightButton) && isTrue(GameScreen2.isTouchIn(GameScreen2.screenWidth - GameScreen4.cellSize, GameScreen2.screenHeight - GameScreen4.offsetY - GameScreen4.constants[3], GameScreen4.cellSize, GameScreen4.offsetY + GameScreen4.constants[8]) ? 1 : 0)) {
                GameScreen4.moveDirection = GameScreen4.constants[9];
                // The right-edge zone also accepts the chat panel's send button as the item.
                if ((!isDifferent(menuItem, ((BaseScreen)GameScreen2.currentScreen).rightButton) || isSame(menuItem, ChatPanel.getInstance().sendButton)) && isTrue(GameScreen2.touchedSinceFrame ? 1 : 0) && isTrue(GameScreen2.pointerReleased ? 1 : 0)) {
                    return GameScreen4.constants[0] != 0;
                }
            }
        }
        else {
            // With no screen open, the active state must be a GameScreen4 or the cast throws
            // ClassCastException. Its own left and right items are matched against the edge zones.
            if (isSame(menuItem, ((GameScreen4)GameScreen2.activeState).leftItem) && isTrue(GameScreen2.isTouchIn(GameScreen4.constants[4], GameScreen2.screenHeight - GameScreen4.offsetY - GameScreen4.constants[3], GameScreen4.cellSize, GameScreen4.offsetY + GameScreen4.constants[8]) ? 1 : 0)) {
                GameScreen4.moveDirection = GameScreen4.constants[4];
                if (isTrue(GameScreen2.touchedSinceFrame ? 1 : 0) && isTrue(GameScreen2.pointerReleased ? 1 : 0)) {
                    return GameScreen4.constants[0] != 0;
                }
            }
            if (isSame(menuItem, ((GameScreen4)GameScreen2.activeState).rightItem) && isTrue(GameScreen2.isTouchIn(GameScreen2.screenWidth - GameScreen4.cellSize, GameScreen2.screenHeight - GameScreen4.offsetY - GameScreen4.constants[3], GameScreen4.cellSize, GameScreen4.offsetY + GameScreen4.constants[8]) ? 1 : 0)) {
                GameScreen4.moveDirection = GameScreen4.constants[9];
                if (isTrue(GameScreen2.touchedSinceFrame ? 1 : 0) && isTrue(GameScreen2.pointerReleased ? 1 : 0)) {
                    return GameScreen4.constants[0] != 0;
                }
            }
            // The centered zone matches the center item, or any item at all while a dialogue is
            // current.
            if ((!isDifferent(menuItem, GameScreen2.activeState.centerItem) || isNotNull(Dialogue.current)) && isTrue(GameScreen2.isTouchIn(GameScreen2.screenWidth - GameScreen4.cellSize >> GameScreen4.constants[0], GameScreen2.screenHeight - GameScreen4.offsetY - GameScreen4.constants[3], GameScreen4.cellSize, GameScreen4.offsetY + GameScreen4.constants[8]) ? 1 : 0)) {
                GameScreen4.moveDirection = GameScreen4.constants[0];
                if (isTrue(GameScreen2.touchedSinceFrame ? 1 : 0) && isTrue(GameScreen2.pointerReleased ? 1 : 0)) {
                    return GameScreen4.constants[0] != 0;
                }
            }
        }
        return GameScreen4.constants[4] != 0;
    }
    
    public void updateState() {
        // Each soft key fires on either its key flag or a matching touch. The flag is cleared
        // first, and moveDirection and pointerReleased are reset, so one press activates only once.
        if (!isFalse(GameScreen2.keyPressedFlags[GameScreen4.constants[3]] ? 1 : 0) || isTrue(isMoveAllowed(GameScreen2.activeState.centerItem) ? 1 : 0)) {
            GameScreen2.keyPressedFlags[GameScreen4.constants[3]] = (GameScreen4.constants[4] != 0);
            GameScreen4.moveDirection = GameScreen4.constants[5];
            // Clearing pointerReleased makes the zone checks fail for the later slots in this same
            // call, so one touch cannot also fire the left or right slot.
            GameScreen2.pointerReleased = (GameScreen4.constants[4] != 0);
            if (isNotNull(this.centerItem)) {
                this.centerItem.activate();
            }
        }
        // The left slot reads leftItem from the active state through a cast, so the active state
        // must be a GameScreen4.
        if (!isFalse(GameScreen2.keyPressedFlags[GameScreen4.constants[6]] ? 1 : 0) || isTrue(isMoveAllowed(((GameScreen4)GameScreen2.activeState).leftItem) ? 1 : 0)) {
            GameScreen2.keyPressedFlags[GameScreen4.constants[6]] = (GameScreen4.constants[4] != 0);
            GameScreen4.moveDirection = GameScreen4.constants[5];
            GameScreen2.pointerReleased = (GameScreen4.constants[4] != 0);
            // While the chat panel is active, the left slot acts only on its close button, and
            // leftItem is ignored even when that button is null.
            if (isTrue(ChatPanel.getInstance().active ? 1 : 0)) {
                if (isNotNull(ChatPanel.getInstance().closeButton)) {
                    ChatPanel.getInstance().closeButton.activate();
                    "".length();
                    if (null != null) {
                        return;
                    }
                }
            }
            else if (isNotNull(this.leftItem)) {
                this.leftItem.activate();
            }
        }
        if (!isFalse(GameScreen2.keyPressedFlags[GameScreen4.constants[7]] ? 1 : 0) || isTrue(isMoveAllowed(((GameScreen4)GameScreen2.activeState).rightItem) ? 1 : 0)) {
            GameScreen2.keyPressedFlags[GameScreen4.constants[7]] = (GameScreen4.constants[4] != 0);
            GameScreen4.moveDirection = GameScreen4.constants[5];
            GameScreen2.pointerReleased = (GameScreen4.constants[4] != 0);
            // In the same way, the right slot activates the chat panel's send button instead of
            // rightItem.
            if (isTrue(ChatPanel.getInstance().active ? 1 : 0)) {
                if (isNotNull(ChatPanel.getInstance().sendButton)) {
                    ChatPanel.getInstance().sendButton.activate();
                }
            }
            else if (isNotNull(this.rightItem)) {
                this.rightItem.activate();
            }
        }
    }
}
