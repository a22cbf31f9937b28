/**
 * Combines a static hint panel with a per-instance touch control that sets direction keys.
 * setMessage() and show() store a title, an optional subtitle and a timer, which render() draws in
 * a centred panel. Each update() reads the pointer: a press in the control zone fixes an origin,
 * measures the offset to GameScreen2.viewX/scrollY and sets one of five keys by its angle. Pointer
 * up clears them all.
 */
public final class TutorialHint {

    static boolean active;
    public static boolean compact;
    private static String title;
    private static String subtitle;
    public static int timer;
    int originX;
    int originY;
    /**
     * The drawn position: the view position while the origin square is in view, otherwise a point
     * radius away from the origin toward it.
     */
    int pointX;
    int pointY;
    private int cursorX;
    private int cursorY;
    /**
     * The last point that passed the square test, reused when a new one fails or distance is 0.
     */
    private int lastX;
    private int lastY;
    /**
     * While false, the next in-zone press becomes the origin; update() then sets it true and
     * restores the starting value on pointer up.
     */
    private boolean originPending = TutorialHint.constants[1] != 0;
    private int dx;
    private int dy;
    private int distanceSquared;
    private int distance;
    private int angle;
    private int radius = TutorialHint.constants[0];
    private static int[] constants;

    public static void show(String text) {
        setMessage(text, null, constants[15]);
        compact = constants[4] != 0;
    }

    public static void setMessage(String text, String subtitleText, int ticks) {
        // A null text leaves the stored hint untouched, though show() still sets compact.
        if (text != null) {
            active = constants[4] != 0;
            title = text;
            subtitle = subtitleText;
            timer = ticks;
        }
    }

    public final void update() {
        if (GameScreen2.pointerDown && GameScreen2.pointerReleased == false) {
            cursorX = GameScreen2.pressX2;
            cursorY = GameScreen2.pressY;
            // Only presses with x at most screenWidth/2 - 100 and y at least screenHeight/2 drive
            // the control; other presses leave the keys as they are.
            if (cursorX <= (GameScreen2.screenWidth >> constants[4]) - constants[7] && cursorY >= GameScreen2.screenHeight >> constants[4]) {
                if (originPending == false) {
                    originX = (pointX = cursorX);
                    originY = (pointY = cursorY);
                }
                originPending = constants[4] != 0;
                dx = GameScreen2.viewX - originX;
                dy = GameScreen2.scrollY - originY;
                distanceSquared = dx * dx + dy * dy;
                distance = MathUtil.sqrt(distanceSquared);
                // Offsets of 4 or less on both axes form a dead zone, where angle, point and keys
                // all stay unchanged.
                if (Math.abs(dx) > constants[5] || Math.abs(dy) > constants[5]) {
                    angle = MathUtil.arcTan2(dx, dy);
                    if (GameScreen2.isInView(originX - radius, originY - radius, radius << constants[4], radius << constants[4]) == false) {
                        if (distance != 0) {
                            // Scales the offset to length radius: dx 30 and dy 40 with distance 50
                            // give origin + (30*radius/50, 40*radius/50).
                            pointX = (dx * radius / distance);
                            pointY = (dy * radius / distance);
                            pointX += originX;
                            pointY += originY;
                            // The point is kept only if it lies in the 2*radius square around the
                            // origin; otherwise the last accepted point is reused.
                            if (MathUtil.isInsideRect(originX - radius, originY - radius, radius << constants[4], radius << constants[4], pointX, pointY) == false) {
                                pointX = lastX;
                                pointY = lastY;
                            } else {
                                lastX = pointX;
                                lastY = pointY;
                            }
                        } else {
                            pointX = lastX;
                            pointY = lastY;
                        }
                    } else {
                        pointX = GameScreen2.viewX;
                        pointY = GameScreen2.scrollY;
                    }
                    // Clearing all five keys first leaves at most one direction set after this
                    // update, and none when isPathClear() fails.
                    clearKeys();
                    if (isPathClear() == false) {
                        clearKeys();
                        return;
                    }
                    // Angle ranges pick the key: (340,360] or (0,90] sets key 6, (290,340] key 3,
                    // (250,290] key 2, (constants[13],250] key 1 and (90,constants[13]] key 4.
                    // Each branch sets both keyDown and keyPressedFlags.
                    if ((angle <= constants[8] && angle > constants[9]) || (angle > 0 && angle <= constants[10])) {
                        World.idleTicks = constants[1];
                        GameScreen2.keyDown[constants[6]] = constants[4] != 0;
                        GameScreen2.keyPressedFlags[constants[6]] = constants[4] != 0;
                    } else if (angle > constants[11] && angle <= constants[9]) {
                        World.idleTicks = constants[1];
                        GameScreen2.keyDown[constants[2]] = constants[4] != 0;
                        GameScreen2.keyPressedFlags[constants[2]] = constants[4] != 0;
                    } else if (angle > constants[12] && angle <= constants[11]) {
                        World.idleTicks = constants[1];
                        GameScreen2.keyDown[constants[3]] = constants[4] != 0;
                        GameScreen2.keyPressedFlags[constants[3]] = constants[4] != 0;
                    } else if (angle > constants[13] && angle <= constants[12]) {
                        World.idleTicks = constants[1];
                        GameScreen2.keyDown[constants[4]] = constants[4] != 0;
                        GameScreen2.keyPressedFlags[constants[4]] = constants[4] != 0;
                    } else if (angle > constants[10] && angle <= constants[13]) {
                        World.idleTicks = constants[1];
                        GameScreen2.keyDown[constants[5]] = constants[4] != 0;
                        GameScreen2.keyPressedFlags[constants[5]] = constants[4] != 0;
                    }
                }
            }
        } else {
            // On pointer up or release, the origin and point return to their rest coordinates and
            // every key is cleared.
            originX = (pointX = constants[14]);
            originY = (pointY = GameScreen2.screenHeight - constants[14]);
            originPending = constants[1] != 0;
            clearKeys();
        }
    }

    private static void clearKeys() {
        GameScreen2.keyDown[constants[4]] = constants[1] != 0;
        GameScreen2.keyDown[constants[3]] = constants[1] != 0;
        GameScreen2.keyDown[constants[2]] = constants[1] != 0;
        GameScreen2.keyDown[constants[5]] = constants[1] != 0;
        GameScreen2.keyDown[constants[6]] = constants[1] != 0;
    }

    // False when the last trail points jumped by more than 2 on both axes.
    private static boolean isPathClear() {
        // Mode 3 skips the check. In any other mode, trail pairs 2-1 and 1-0 are compared, and an
        // exception while reading trails counts as clear.
        if (GameState.getInstance().mode != constants[2]) {
            int index = constants[3];
            while (index > 0) {
                try {
                    if (MathUtil.abs(GameScreen2.trails[index].x - GameScreen2.trails[index - constants[4]].x) > constants[3]
                            && MathUtil.abs(GameScreen2.trails[index].y - GameScreen2.trails[index - constants[4]].y) > constants[3]) {
                        return constants[1] != 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return constants[4] != 0;
                }
                index--;
            }
        }
        return constants[4] != 0;
    }

    public static void showDefault() {
        setMessage(ObfuscatedStrings.defaultHint, null, constants[15]);
        compact = constants[4] != 0;
    }

    public static void render(ScaledGraphics g) {
        String text = title;
        // A non-null GameMode.titleOverride is drawn in place of the title without replacing the
        // stored one.
        if (GameMode.titleOverride != null) {
            text = GameMode.titleOverride;
        }
        // Compact hints draw only once timer is 4990 or less, at least 10 below the 5000 that
        // show() sets; nothing draws while World.hudHidden is set.
        if (active != false && (compact == false || timer <= constants[16]) && World.hudHidden == false) {
            // The panel spans halfWidth - 64 to halfWidth + 64, starting at y 10 with height 40.
            UiPainter.drawPanel(GameScreen2.halfWidth - constants[17], constants[18], constants[19], constants[20], g);
            if (compact != false) {
                // drawDigit draws at halfWidth - textWidth/2 - 10, y 30, and the text starts at
                // halfWidth + 5; a 60 px text with halfWidth 88 puts the digit at x 48.
                GameScreen2.drawDigit(GameScreen2.halfWidth - BitmapFont.fontShadow.measureWidth(text) / constants[3] - constants[18], constants[21], g);
                BitmapFont.fontShadow.drawText(g, text, GameScreen2.halfWidth + constants[22], constants[23], constants[3]);
            } else if (subtitle != null) {
                // With a subtitle, the title sits at y 18 and the subtitle, in the narrow font, at
                // y 32.
                BitmapFont.fontShadow.drawText(g, text, GameScreen2.halfWidth, constants[24], constants[3]);
                BitmapFont.fontNarrow.drawText(g, subtitle, GameScreen2.halfWidth, constants[25], constants[3]);
            } else {
                BitmapFont.fontShadow.drawText(g, text, GameScreen2.halfWidth, constants[23], constants[3]);
            }
        }
    }

    public static void reset() {
        title = "";
        subtitle = null;
        compact = constants[1] != 0;
        timer = constants[1];
        active = constants[1] != 0;
    }

    private static void initConstants() {
        constants = new int[26];
        constants[0] = 0xd1 ^ 0x98 ^ (0x5d ^ 8);
        constants[1] = (131 + 26 - 44 + 103 ^ 91 + 104 - 119 + 58) & (133 + 94 - 94 + 74 ^ 27 + 122 - 20 + 16 ^ -" ".length());
        constants[2] = 3;
        constants[3] = 2;
        constants[4] = 1;
        constants[5] = 4;
        constants[6] = 6;
        constants[7] = 100;
        constants[8] = 360;
        constants[9] = 340;
        constants[10] = 90;
        constants[11] = 290;
        constants[12] = 250;
        constants[13] = (0x5d ^ 0x1a) + (25 + 49 - -43 + 61) - (119 + 123 - 14 + 2) + (93 + 147 - 126 + 67);
        constants[14] = 0x53 ^ 0x1c ^ (0xd5 ^ 0xa8);
        constants[15] = 5000;
        constants[16] = 4990;
        constants[17] = 64;
        constants[18] = 10;
        constants[19] = 128;
        constants[20] = 40;
        constants[21] = 30;
        constants[22] = 5;
        constants[23] = 23;
        constants[24] = 18;
        constants[25] = 32;
    }

    static {
        // Runs at class initialization, so the table is filled before any instance exists; the
        // instance initializers of originPending and radius read it.
        initConstants();
    }
}
