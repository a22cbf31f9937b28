/**
 * Eases a position (posX, posY) toward the focus sprite or actor of a GameState and draws a
 * direction-dependent sprite there. update() reads the focus on each call, moves each axis by a
 * shifted velocity with a small remainder carried between calls, and snaps within 5 pixels. When
 * there is no focus, or after a step taken while cooldown is 0 or the position lies inside a box a
 * quarter of the object's size either side of the target, it zeroes all motion state and clears
 * the GameState's focus. draw() turns the remaining offset into an angle value, maps it through
 * the rangeBounds intervals to an entry of spriteIds and frameIndices, and draws a Launcher buffer
 * frame at the current position.
 */
public final class SmoothScroller {

    private GameState subject;
    private Launcher listener = null;

    private int velocityX;
    private int velocityY;
    private int pullX;
    private int pullY;

    /**
     * Instance initialisers run after the static block, so this reads 0; while it is 0, each
     * update() with a focus takes one easing step and then resets. Any nonzero value keeps
     * tracking while outside the box: positive values count down to 0, and negative ones are never
     * decremented.
     */
    public int cooldown = constants[0];

    private int targetX;
    private int targetY;
    public int posX;
    public int posY;

    private static int[] constants;

    static {
        // Static initialisation runs in textual order, so this must precede the array initialisers
        // below that read constants; placed after them, those initialisers would find a null
        // array.
        initConstants();
    }

    /**
     * Sixteen sprite ids {0,0,0,7,6,6,6,2,2,3,3,4,5,5,5,1}, indexed by the interval that draw()
     * finds.
     */
    private static int[] spriteIds = {constants[0], constants[0],
            constants[0], constants[13], constants[12], constants[12],
            constants[12], constants[5], constants[5], constants[3],
            constants[3], constants[1], constants[6], constants[6],
            constants[6], constants[9]};

    /**
     * Frame numbers repeating 0,1,2,1; draw() uses only indices 0 to 15.
     */
    private static byte[] frameIndices = {(byte) constants[0], (byte) constants[9],
            (byte) constants[5], (byte) constants[9], (byte) constants[0], (byte) constants[9],
            (byte) constants[5], (byte) constants[9], (byte) constants[0], (byte) constants[9],
            (byte) constants[5], (byte) constants[9], (byte) constants[0], (byte) constants[9],
            (byte) constants[5], (byte) constants[9], (byte) constants[0], (byte) constants[9],
            (byte) constants[5], (byte) constants[9], (byte) constants[0], (byte) constants[9],
            (byte) constants[5], (byte) constants[9], (byte) constants[0]};

    /**
     * Values 0,15,37,52,75,105,127,142,165,195,217,232,255,285,307,322,345,370 form 17 consecutive
     * closed intervals; draw() folds the last one, 345 to 370, into interval 0.
     */
    private static int[] rangeBounds = {constants[0], constants[8],
            constants[29], constants[30], constants[31], constants[32],
            constants[33], constants[34], constants[35], constants[36],
            constants[37], constants[38], constants[39], constants[40],
            constants[41], constants[42], constants[43], constants[44]};// 用于方向检测角度范围

    private static boolean isPositive(int n) {
        return n > 0;
    }

    private static boolean isLess(int a, int b) {
        return a < b;
    }

    private static boolean isLessOrEqual(int a, int b) {
        return a <= b;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isGreaterOrEqual(int a, int b) {
        return a >= b;
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }

    private static boolean isNotEqual(int a, int b) {
        return a != b;
    }

    private static boolean isGreater(int a, int b) {
        return a > b;
    }

    private static boolean isNegative(int n) {
        return n < 0;
    }

    private static boolean isNotNull(Object obj) {
        return obj != null;
    }

    private static void initConstants() {
        constants = new int[45];
        constants[0] = 0;
        constants[1] = 4;
        constants[2] = 60;
        constants[3] = 3;
        constants[4] = 30;
        constants[5] = 2;
        constants[6] = 5;
        constants[7] = -5;
        constants[8] = 15;
        constants[9] = 1;
        constants[10] = 16;
        constants[11] = 25;
        constants[12] = 6;
        constants[13] = 7;
        constants[14] = 8;
        constants[15] = 9;
        constants[16] = 10;
        constants[17] = 11;
        constants[18] = 12;
        constants[19] = 13;
        constants[20] = 14;
        constants[21] = 17;
        constants[22] = 18;
        constants[23] = 19;
        constants[24] = 20;
        constants[25] = 21;
        constants[26] = 22;
        constants[27] = 23;
        constants[28] = 24;
        constants[29] = 37;
        constants[30] = 52;
        constants[31] = 75;
        constants[32] = 105;
        constants[33] = 127;
        constants[34] = 142;
        constants[35] = 165;
        constants[36] = 195;
        constants[37] = 217;
        constants[38] = 232;
        constants[39] = 255;
        constants[40] = 285;
        constants[41] = 307;
        constants[42] = 322;
        constants[43] = 345;
        constants[44] = 370;
    }

    public SmoothScroller(GameState state, Launcher iMessage) {
        subject = state;
        listener = iMessage;
    }

    public final void update() {
        // Tracking runs only while a focus sprite or actor exists; otherwise control drops
        // straight to the reset at the end.
        if (!isNull(subject.focusSprite) || isNotNull(subject.focusActor)) {
            if (isNotNull(subject.focusSprite)) {
                // A sprite wins over an actor when both are set; the target sits a quarter of the
                // object's height above its y.
                targetX = subject.focusSprite.x;
                targetY = subject.focusSprite.y - subject.focusSprite.height
                        / constants[1];
                if (-(150 + 134 - 220 + 109 ^ 85 + 153 - 228 + 135) > 0) {
                    return;
                }
            } else if (isNotNull(subject.focusActor)) {
                targetX = subject.focusActor.x;
                targetY = subject.focusActor.y - subject.focusActor.height
                        / constants[1];
            }

            int diffX = targetX - posX;
            int diffY = targetY - posY;

            // The right-shift applied to velocity: 4 moves a sixteenth of it per call and 3 moves
            // an eighth.
            int frictionCoeff = constants[1];

            // 动态阻尼器开关
            if (isLess(diffX + diffY, constants[2])) {
                // A signed diffX + diffY below 60, which includes sums made negative by offsets to
                // the left or upward, doubles the step.
                frictionCoeff = constants[3];
                if (-" ".length() > -" ".length()) {
                    return;
                }
            } else if (isLess(diffX + diffY, constants[4])) {
                frictionCoeff = constants[5];
            }

            // Snap when within a few pixels, otherwise ease towards the target
            if (isNotEqual(posX, targetX)) {
                // Offsets of 1 to 4 pixels in either direction snap to the target; exactly 5 or
                // more still eases.
                if (isPositive(diffX) && isLess(diffX, constants[6])) {
                    posX = targetX;
                    if ((0x42 ^ 0x2C ^ (0xA4 ^ 0xB5) ^ -" ".length()) >= "   "
                            .length()) {
                        return;
                    }
                } else if (isNegative(diffX) && isGreater(diffX, constants[7])) {
                    posX = targetX;
                    if ("   ".length() > ("   ".length() ^ (0xF4 ^ 0xAE))) {
                        return;
                    }
                } else {
                    // Shift binds looser than subtraction, so the pull is the offset times 4:
                    // offset 100 gives 400, and with velocity 0 and shift 4 posX advances 25.
                    pullX = targetX - posX << constants[5];
                    velocityX += pullX;

                    posX += velocityX >> frictionCoeff;
                    // Only the low four bits, 0 to 15, carry to the next call, even when the
                    // velocity was negative; 400 & 15 leaves 0.
                    velocityX &= constants[8];
                }
            }

            if (isNotEqual(posY, targetY)) {
                if (isPositive(diffY) && isLess(diffY, constants[6])) {
                    posY = targetY;
                    if ((0x29 ^ 0x4B ^ (0xE5 ^ 0x98) ^ -" ".length()) >= (148
                            + 138 - 204 + 144 ^ 45 + 46 - 57 + 160)) {
                        return;
                    }
                } else if (isNegative(diffY) && isGreater(diffY, constants[7])) {
                    posY = targetY;
                    if (-" ".length() > ("   ".length() ^ (0xB4 ^ 0xB1))) {
                        return;
                    }
                } else {
                    // Same easing on the vertical axis, with its own velocity and pull.
                    pullY = targetY - posY << constants[5];
                    velocityY += pullY;

                    posY += velocityY >> frictionCoeff;
                    velocityY &= constants[8];
                }
            }

            // 停靠目标检测
            int bottomLeft = constants[0];
            int bottomRight = constants[0];
            int topLeft = constants[0];
            int topRight = constants[0];

            // The box spans a quarter of the object's width either side of targetX and a quarter
            // of its height either side of targetY; a sprite again wins over an actor.
            if (isNotNull(subject.focusSprite)) {
                bottomLeft = targetX - subject.focusSprite.width
                        / constants[1];
                bottomRight = targetX + subject.focusSprite.width
                        / constants[1];
                topLeft = targetY - subject.focusSprite.height
                        / constants[1];
                topRight = targetY + subject.focusSprite.height
                        / constants[1];
                if (" ".length() < " ".length()) {
                    return;
                }
            } else if (isNotNull(subject.focusActor)) {
                bottomLeft = targetX - subject.focusActor.width
                        / constants[1];
                bottomRight = targetX + subject.focusActor.width
                        / constants[1];
                topLeft = targetY - subject.focusActor.height
                        / constants[1];
                topRight = targetY + subject.focusActor.height
                        / constants[1];
            }
// 超过 bottomLeft \ bottomRight \ topLeft \ topRight 边界线
            if (isPositive(cooldown)) {
                cooldown -= constants[9];
            }
            // Keeps tracking only if cooldown is still nonzero after the decrement and the
            // position lies outside the box; e.g. cooldown 1 drops to 0 above, so this call resets
            // even when far from the target.
            if (isNonZero(cooldown)
                    && (!isGreaterOrEqual(posX, bottomLeft)
                            || !isLessOrEqual(posX, bottomRight)
                            || !isGreaterOrEqual(posY, topLeft) || isGreater(
                            posY, topRight))) {
                return;
            }
        }
        SmoothScroller self = this;
        // On reset every motion and position field goes to 0 before the focus is cleared, so the
        // next tracking starts at 0,0 with no carried velocity.
        subject.lastTarget = null;
        int zero = constants[0];
        self.velocityY = zero;
        self.velocityX = zero;
        self.pullY = zero;
        self.pullX = zero;
        self.targetY = zero;
        self.targetX = zero;
        self.posY = zero;
        self.posX = zero;
        // 清空目标
        self.subject.clearFocus();

        // refresh() runs only when needsRefresh is set, after the focus has been cleared.
        if (isNonZero(self.subject.needsRefresh ? 1 : 0)) {
            self.subject.refresh();
        }
    }

    public final void draw(ScaledGraphics painter) {
        // The offset from position to target goes to MathUtil.arcTan2 with y negated; e.g. a
        // result of 100 falls in [75, 105], giving index 4, sprite id 6 and frame 0.
        int targetRadians = MathUtil.arcTan2(targetX - posX, -(targetY - posY));
        int index = constants[0];
        while (true) {
            // Scanning past the last interval without a match falls back to index 0.
            if (isGreaterOrEqual(index, rangeBounds.length - constants[9])) {
                index = constants[0];
                if ("  ".length() == ((0x9D ^ 0x81 ^ (0x79 ^ 0x5E)) & (72 + 31
                        - -67 + 33 ^ 26 + 0 - -133 + 43 ^ -" ".length()))) {
                    return;
                }
                break;
            }
            // Bounds are inclusive at both ends, so a value equal to a shared bound, such as 15,
            // takes the lower interval, index 0.
            if (isGreaterOrEqual(targetRadians, rangeBounds[index])
                    && isLessOrEqual(targetRadians, rangeBounds[index
                            + constants[9]])) {
                // Interval 16 folds back to index 0.
                index = isGreaterOrEqual(index, constants[10]) ? constants[0]
                        : index;
                if (" ".length() == " ".length()) {
                    break;
                }
            } else {
                index++;
                if (("  ".length() ^ (0xCC ^ 0x84)) == "  ".length()) {
                    return;
                }
            }
        }
        // frameIndices selects the Launcher buffer entry and spriteIds supplies the id argument,
        // both at the same index.
        SpriteFrames.drawFrameAt(painter, listener.buffer[frameIndices[index]], posX,
                posY, spriteIds[index], constants[3]);
    }

}
