/**
 * Shows a wrapped message above one text input field, with the field's handler on the right soft
 * button and the confirm button passed to setup on the left. The constructor fixes the field's
 * layout from the screen size. setup fills in the text and buttons and switches to this screen.
 * Each frame and each key press goes to the field before the base screen.
 */
public final class SingleItemMenu extends BaseScreen {
    /**
     * Side margin chosen in the constructor; screens no wider than constants5[1] get
     * constants5[2].
     */
    private int offsetX;
    public TextInputField button;
    private String[] lines;
    private static int[] constants5;

    public final void onKeyPressed(int key) {
        button.handleKey(key);
        "".length();
        super.onKeyPressed(key);
    }

    private static boolean isNotNull4(Object o) {
        return o != null;
    }

    public final void onFrame() {
        button.tick();
        super.onFrame();
    }

    public final void render(ScaledGraphics gfx) {
        // Unlike the two-field menu, the panel has a fixed height of constants5[12], whatever the
        // number of wrapped lines.
        UiPainter.drawList(
                gfx,
                offsetX,
                GameScreen2.screenHeight - constants5[11] - GameScreen4.offsetY,
                GameScreen2.screenWidth - (offsetX << constants5[5]),
                constants5[12],
                lines,
                null);
        button.paint(gfx);
        super.render(gfx);
    }

    private static void initConstants5() {
        constants5 = new int[13];
        constants5[0] = 0x6a ^ 0x42;
        constants5[1] = 10 + 18 - -49 + 99;
        constants5[2] = 89 + 36 - -30 + 45 ^ 173 + 15 - 12 + 18;
        constants5[3] = 0x38 ^ 0x13;
        constants5[4] = "  ".length();
        constants5[5] = " ".length();
        constants5[6] = -(~0x2028 & 0x6d6a) & (~0x100c & 0x7fff);
        constants5[7] = (0xf4 ^ 0xc5) + (0x21 ^ 0x71) - -"  ".length()
                + (0xa4 ^ 0xb9);
        constants5[8] = 0xb0 ^ 0xaa;
        constants5[9] = 0x5d ^ 0x62 ^ (0xbc ^ 0xa0);
        constants5[10] = 0x27 ^ 0x7f;
        constants5[11] = 0x39 ^ 0x74;
        constants5[12] = 0xe1 ^ 0x80 ^ (0x5f ^ 0x7b);
    }

    private static boolean isAtMost(int i, int i1) {
        return i <= i1;
    }

    public final void setup(String message, MenuItem confirmButton, int mode) {
        try {
            button.setText("");
            button.setInputMode(mode);
            lines = BitmapFont.fontShadow.wrapLines(
                    message,
                    GameScreen2.screenWidth - (offsetX << constants5[5]));
            // A new center button is built on every call, with id constants5[6].
            super.centerButton = new MenuItem(
                    ObfuscatedStrings.buttonText,
                    GameScreen2.getInstance(),
                    constants5[6],
                    null);
            super.leftButton = confirmButton;
            // Buttons are positioned only here, around the horizontal middle and constants5[8]
            // above the bottom, and are not moved again per frame.
            if (isNotNull4(super.centerButton)) {
                super.centerButton.x = GameScreen2.screenWidth / constants5[4]
                        - constants5[7];
                super.centerButton.y = GameScreen2.screenHeight - constants5[8];
            }
            if (isNotNull4(super.leftButton)) {
                super.leftButton.x = GameScreen2.screenWidth / constants5[4]
                        - constants5[9];
                super.leftButton.y = GameScreen2.screenHeight - constants5[8];
            }
            if (isNotNull4(super.rightButton)) {
                super.rightButton.x = GameScreen2.screenWidth / constants5[4]
                        + constants5[10];
                super.rightButton.y = GameScreen2.screenHeight - constants5[8];
            }
            GameScreen2.currentScreen = this;
            return;
        } catch (Exception e) {
            // On any failure the stack trace is printed and this screen is not made current.
            e.printStackTrace();
        }
    }

    public SingleItemMenu() {
        offsetX = constants5[0];
        if (isAtMost(GameScreen2.screenWidth, constants5[1])) {
            offsetX = constants5[2];
        }
        button = new TextInputField();
        // The field is inset by the margin plus constants5[2] on each side, so its width is the
        // screen less twice that inset; a 240-wide screen with an inset of 20 gives 200.
        button.left = offsetX + constants5[2];
        button.top = GameScreen2.screenHeight - GameScreen4.baseY - constants5[3];
        button.width = GameScreen2.screenWidth - constants5[4]
                * (offsetX + constants5[2]);
        button.height = GameScreen4.baseY + constants5[4];
        button.focused = constants5[5] != 0;
        // The field's handler is bound to the right soft button once, here.
        super.rightButton = button.commandHandler;
    }

    static {
        initConstants5();
    }
}
