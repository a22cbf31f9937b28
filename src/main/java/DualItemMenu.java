/**
 * Shows a wrapped message above two labelled text input fields, one focused at a time, with soft
 * buttons along the bottom. setOptions sizes and places the fields from their labels and should
 * run before setup. setup clears the fields, wraps the message using the columnIndex that
 * setOptions chose, and makes this the current screen. Each frame, onFrame moves focus by key or
 * touch, ties the right soft button to the focused field's handler and ticks only that field;
 * onKeyPressed sends keys to the same field.
 */
public final class DualItemMenu extends BaseScreen implements CommandHandler {
    /**
     * Message lines wrapped by setup and drawn by render.
     */
    private String[] lines;
    public TextInputField rightItem;
    /**
     * Which field has focus: zero means leftItem, constants4[8] means rightItem.
     */
    private int selectedSide;
    public TextInputField leftItem;
    /**
     * Side margin set by setOptions; it stays 0 until then, and in that case setup wraps to the
     * full screen width.
     */
    private int columnIndex;
    private static int[] constants4;
    /**
     * Number of wrapped message lines, which sets the panel's height in render.
     */
    private int count;
    /**
     * Width of the wider of the two labels, so both fields line up after their labels.
     */
    private int labelWidth;

    static {
        initConstants4();
    }

    public final void onFrame() {
        // The key flag at index constants4[5] picks the left field and the one at constants4[15]
        // picks the right. If both are set in the same frame, the right wins because it is checked
        // second.
        int keyLeft = GameScreen2.keyPressedFlags[constants4[5]] ? constants4[8] : 0;
        if (isNonZero2(keyLeft)) {
            selectedSide = constants4[2];
        }
        if (isNonZero2(
                GameScreen2.keyPressedFlags[constants4[15]] ? constants4[8] : 0)) {
            selectedSide = constants4[8];
        }
        if (isZero2(selectedSide)) {
            leftItem.focused = constants4[8] != 0;
            rightItem.focused = constants4[2] != 0;
            // The right soft button follows focus, so its command reaches the field being edited.
            super.rightButton = leftItem.commandHandler;
            leftItem.tick();
            "".length();
            if ("   ".length() < " ".length()) return;
        } else {
            leftItem.focused = constants4[2] != 0;
            rightItem.focused = constants4[8] != 0;
            super.rightButton = rightItem.commandHandler;
            rightItem.tick();
        }
        boolean pointerDownThisFrame = false;
        // Touch selection requires hasPointer, pointerReleased and touchedSinceFrame all to be true at once.
        if (isNonZero2(GameScreen2.hasPointer ? constants4[8] : constants4[2])
                && isNonZero2(GameScreen2.pointerReleased ? constants4[8] : constants4[2])
                && isNonZero2(
                        GameScreen2.touchedSinceFrame ? constants4[8] : constants4[2])) {
            pointerDownThisFrame = true;
        }
        if (isNonZero2(
                pointerDownThisFrame
                    ? constants4[8] : constants4[2])) {
            // Each field's rectangle is hit-tested; when both contain the point, the right field
            // wins because it is tested last.
            boolean insideLeft = GameScreen2.isInView(
                    leftItem.left,
                    leftItem.top,
                    leftItem.width,
                    leftItem.height);
            if (isNonZero2(insideLeft ? constants4[8] : constants4[2])) {
                selectedSide = constants4[2];
            }
            boolean insideRight = GameScreen2.isInView(
                    rightItem.left,
                    rightItem.top,
                    rightItem.width,
                    rightItem.height);
            if (isNonZero2(insideRight ? constants4[8] : constants4[2])) {
                selectedSide = constants4[8];
            }
        }
        if (isNotNull3(super.centerButton)) {
            // Buttons are placed again every frame around the screen's horizontal middle,
            // constants4[17] above the bottom, so they follow the current screen size.
            super.centerButton.x = GameScreen2.screenWidth / constants4[5]
                    - constants4[16];
            super.centerButton.y = GameScreen2.screenHeight - constants4[17];
        }
        if (isNotNull3(super.leftButton)) {
            super.leftButton.x = GameScreen2.screenWidth / constants4[5]
                    - constants4[18];
            super.leftButton.y = GameScreen2.screenHeight - constants4[17];
        }
        if (isNotNull3(super.rightButton)) {
            super.rightButton.x = GameScreen2.screenWidth / constants4[5]
                    + constants4[19];
            super.rightButton.y = GameScreen2.screenHeight - constants4[17];
        }
        // Base frame handling runs last, after focus and button positions are settled.
        super.onFrame();
    }

    public final void setOptions(String leftLabel, String rightLabel) {
        int labelWidthLocal;
        // fontShadow both measures the labels here and draws them in render, so the widths match.
        if (isGreater(
                BitmapFont.fontShadow.measureWidth(leftLabel),
                BitmapFont.fontShadow.measureWidth(rightLabel))) {
            labelWidthLocal = BitmapFont.fontShadow.measureWidth(leftLabel);
            "".length();
            if (-(0x15 ^ 0x40 ^ (0x31 ^ 0x50)) > 0) return;
        } else {
            labelWidthLocal = BitmapFont.fontShadow.measureWidth(rightLabel);
        }
        labelWidth = labelWidthLocal;
        columnIndex = constants4[1];
        selectedSide = constants4[2];
        // Screens no wider than constants4[3] use the margin constants4[4] instead of
        // constants4[1].
        if (isAtMost(GameScreen2.screenWidth, constants4[3])) {
            columnIndex = constants4[4];
        }

        // Both fields start constants4[4] right of the label column. Their width is screenWidth
        // minus twice the margin, minus labelWidth, minus constants4[7]; a 240-wide screen with
        // margin 10 and label width 50 leaves 170 minus constants4[7].
        leftItem.left = columnIndex + labelWidth + constants4[4];
        // The left field is placed higher, at twice baseY plus constants4[6] above the bottom; the
        // right field sits at baseY plus constants4[9].
        leftItem.top = GameScreen2.screenHeight - constants4[5] * GameScreen4.baseY
                - constants4[6];
        leftItem.width = GameScreen2.screenWidth - constants4[5] * columnIndex
                - labelWidth - constants4[7];
        leftItem.height = GameScreen4.baseY + constants4[5];
        leftItem.focused = constants4[8] != 0;
        leftItem.defaultText = leftLabel;

        rightItem.left = columnIndex + labelWidth + constants4[4];
        rightItem.top = GameScreen2.screenHeight - GameScreen4.baseY - constants4[9];
        rightItem.width = GameScreen2.screenWidth - constants4[5] * columnIndex
                - labelWidth - constants4[7];
        rightItem.height = GameScreen4.baseY + constants4[5];
        rightItem.defaultText = rightLabel;

        // The left field starts focused, so its handler is installed on the right soft button to
        // match.
        super.rightButton = leftItem.commandHandler;
    }

    private static boolean isNonZero2(int i) {
        return i != 0;
    }

    private static boolean isAtMost(int i, int i1) {
        return i <= i1;
    }

    public DualItemMenu() {
        new MenuItem(
            "",
            constants4[0],
            null);
        // Field geometry is left for setOptions to fill in.
        leftItem = new TextInputField();
        rightItem = new TextInputField();
    }

    public final void handleCommand(int id, Object value) {
    }

    private static boolean isGreater(int i, int i1) {
        return i > i1;
    }

    private static boolean isNotNull3(Object o) {
        return o != null;
    }

    public final void onKeyPressed(int key) {
        // Keys go to the focused field before the base screen sees them.
        if (isZero2(selectedSide)) {
            leftItem.handleKey(key);
            "".length();
            "".length();
            if (null != null) return;
        } else {
            rightItem.handleKey(key);
            "".length();
        }
        super.onKeyPressed(key);
    }

    private static boolean isZero2(int i) {
        return i == 0;
    }

    public final void setup(String message,
            MenuItem confirmButton,
            MenuItem messageButton,
            int textLengthA,
            int textLengthB) {
        leftItem.setText("");
        leftItem.setInputMode(textLengthA);
        rightItem.setText("");
        rightItem.setInputMode(textLengthB);
        // The wrap width is the screen less three margins. count is the size of wrapText's result
        // at the same width and sets the panel size in render.
        lines = BitmapFont.fontShadow.wrapLines(
                message,
                GameScreen2.screenWidth - columnIndex * constants4[10]);
        count = BitmapFont.fontShadow
                .wrapText(
                    message,
                    GameScreen2.screenWidth - columnIndex * constants4[10])
                .size();
        super.centerButton = confirmButton;
        super.leftButton = messageButton;
        // Installing this as the current screen is the last step, after the fields and buttons are
        // ready.
        GameScreen2.currentScreen = this;
    }

    private static void initConstants4() {
        constants4 = new int[20];
        constants4[0] = ~6 & 0x3ee;
        constants4[1] = 0x5a ^ 0x3d ^ (0x64 ^ 0x2b);
        constants4[2] = (0x22 ^ 0x12) & ~(0x37 ^ 7);
        constants4[3] = (0x6b ^ 0x59) + (0x7e ^ 0x4f) - (0x38 ^ 0x72)
                + (75 + 142 - 212 + 146);
        constants4[4] = 0x43 ^ 0x2b ^ (0x54 ^ 0x36);
        constants4[5] = "  ".length();
        constants4[6] = 0xb2 ^ 0x80;
        constants4[7] = 0xd3 ^ 0xc7;
        constants4[8] = " ".length();
        constants4[9] = 78 + 12 - -34 + 10 ^ 24 + 16 - -95 + 38;
        constants4[10] = "   ".length();
        constants4[11] = 132 + 196 - 163 + 80 ^ 28 + 116 - 134 + 150;
        constants4[12] = 0x6b ^ 0x66;
        constants4[13] = 0x6e ^ 0x3e;
        constants4[14] = 63 + 190 - 133 + 72 ^ 179 + 65 - 63 + 16;
        constants4[15] = 0xf0 ^ 0xa7 ^ (0x1a ^ 0x45);
        constants4[16] = 132 + 10 - 79 + 97;
        constants4[17] = 0xa9 ^ 0xb6 ^ (0x21 ^ 0x24);
        constants4[18] = 0xb6 ^ 0xbf ^ (0xed ^ 0xc7);
        constants4[19] = 0x25 ^ 0x7d;
    }

    public final void render(ScaledGraphics gfx) {
        // The panel's bottom stays fixed while each extra wrapped line raises its top by
        // constants4[12] and adds the same to its height. Its width leaves columnIndex on both
        // sides, since a shift by constants4[8] doubles it.
        UiPainter.drawList(
                gfx,
                columnIndex,
                GameScreen2.screenHeight - constants4[11] - GameScreen4.offsetY
                        - count * constants4[12],
                GameScreen2.screenWidth - (columnIndex << constants4[8]),
                constants4[13] + count * constants4[12],
                lines,
                null);
        // Each label is drawn with ": " appended, constants4[14] pixels left of the field's edge
        // plus labelWidth, and constants4[14] below the field's top.
        BitmapFont.fontShadow.drawText(
                gfx,
                new StringBuffer().append(leftItem.defaultText)
                        .append(": ")
                        .toString(),
                leftItem.left - labelWidth - constants4[14],
                leftItem.top + constants4[14],
                constants4[2]);
        leftItem.paint(gfx);
        // The clip is reset between the two fields, so the second label is not cut by any clip
        // left by the first field's paint.
        gfx.setClip(constants4[2],
                constants4[2],
                GameScreen2.screenWidth,
                GameScreen2.screenHeight);
        BitmapFont.fontShadow.drawText(
                gfx,
                new StringBuffer().append(rightItem.defaultText)
                        .append(": ")
                        .toString(),
                rightItem.left - labelWidth - constants4[14],
                rightItem.top + constants4[14],
                constants4[2]);
        rightItem.paint(gfx);
        super.render(gfx);
    }
}
