/**
 * Drives one on-screen unit's per-tick movement and animation selection. updateMovement first
 * handles global pause, death reset and frozen states. It then switches on the variant of the
 * static animations entry chosen by typeIndex. Each variant steps posX, and sometimes posY, and
 * flips the direction multipliers drawMode and pageIndex when the unit leaves a band around
 * targetX/targetY, before picking animIndex. lookupValue and frameStep map an index to per-type
 * values from lookupTable or fixed constants. setConfig stores an anchor tile and resets the state
 * fields the update reads.
 */
public final class Candidate extends BoltGroup {

    // Table of integer constants used throughout this class.
    private static int[] constants;
    /**
     * Set to different constants by death, by a random roll, by turning at a band edge and by
     * landing on an occupied spot.
     */
    public int action;
    public int attackPower;
    /**
     * Only written by setConfig among the methods shown.
     */
    private TileInfo anchor;
    /**
     * Written with (byte) constants[3] on every tick where a variant 4 unit takes a vertical step.
     */
    private byte checksumByte;
    public boolean dead;
    public boolean canMove;
    private boolean closedFlag;
    public int columnIndex;
    private int counter;
    /**
     * Indexed by typeIndex: variant picks the movement case, kind gives the base step, flags is
     * both the half-width of the horizontal band and the upper bound of the random roll, and data
     * maps frameIndex to an animation frame.
     */
    public static TileSet[] animations;
    private GameState drawTarget;
    /**
     * Horizontal direction multiplier applied to each step, switched between constants[0] and
     * constants[3] at band edges. The initializer reads the static table, so constants must be
     * filled before any instance is built, or construction throws NullPointerException.
     */
    public int drawMode = constants[0];
    /**
     * Wall-clock milliseconds stamped when the random roll in variants 1 to 3 succeeds.
     */
    private long elapsedTime;
    /**
     * Rows are selected by typeIndex minus constants[4] in lookupValue.
     */
    private static byte[][] lookupTable;
    public int typeIndex;
    private int animIndex;
    private boolean flipX;
    private int frameIndex;
    private byte phase;
    /**
     * Its baseValue is read when the unit is dead; a null here throws, and the surrounding catch
     * skips the rest of that tick.
     */
    public GameState cachedSettings;
    private int hitState;
    public boolean activeFlag;
    /**
     * Added modulo constants[2] to step sizes, so units of the same type move at slightly
     * different speeds; a negative value gives a negative remainder in Java and shrinks the step.
     */
    public short cycleLength;
    public boolean active;
    private int mode;
    /**
     * Vertical direction multiplier, switched between constants[0] and constants[3] at the
     * vertical band edges.
     */
    private int pageIndex = constants[0];
    public static GameState defaultSettings;
    public int posX;
    public int posY;
    /**
     * When set, variant 4 units at or above typeIndex constants[113] steer by its moveState and
     * position.
     */
    public GameState outputBuffer;
    private int prevState;
    public boolean paused;
    /**
     * Centre of the horizontal band the unit patrols, widened on each side by the type's flags.
     */
    public int targetX;
    public int targetY;


    private void updateMovement() {
        try {
            // A pending command halts all updates, including the death reset below.
            if (CommandProcessor.pendingFlag) {
                return;
            }
            // The dead branch does not return: it resets action, hitState and counter, sets
            // prevState to baseValue shifted left by constants[13], then falls through to the
            // later checks.
            if (this.dead) {
                this.action = constants[0];
                this.prevState = this.cachedSettings.baseValue << constants[13];
                this.hitState = constants[112];
                this.counter = constants[1];
            }
            // canMove skips movement entirely, but only after any death reset has been applied.
            if (this.canMove) {
                return;
            }
            // An active or paused unit is frozen on frame constants[1] and does not move.
            if (!isZero(this.active ? 1 : 0) || this.paused) {
                this.animIndex = constants[1];
                return;
            }
            switch (animations[this.typeIndex].variant) {
                case 0: {
                    // Variant 0 never moves; only type constants[21] sets its action each tick.
                    if (isEqual(this.typeIndex, constants[21])) {
                        this.action = constants[17];
                    }
                    this.animIndex = constants[1];
                    break;
                }
                case 1:
                case 2:
                case 3: {
                    byte amount;
                    // amount starts as the type's kind. When kind equals constants[0], ticks where
                    // animTick mod constants[2] equals constants[0] break out early, skipping
                    // movement and the animIndex update for that tick.
                    if (isEqual(amount = animations[this.typeIndex].kind, constants[0])) {
                        if (isEqual(GameScreen.animTick % constants[2], constants[0])) {
                            break;
                        }
                    } else if (isGreater(amount, constants[2])) {
                        // Larger kinds get the per-instance cycleLength offset added.
                        amount += this.cycleLength % constants[2];
                    } else if (isEqual(GameScreen.animTick % constants[2], constants[0]) && animations[this.typeIndex].kind != 0) {
                        // Remaining nonzero kinds lose constants[0] from their step on the same
                        // subset of ticks.
                        amount -= constants[0];
                    }
                    // The step is signed by drawMode: with amount 3, posX changes by 3 times
                    // drawMode.
                    this.posX += amount * this.drawMode;
                    // Random roll over constants[1]..flags; when it hits flags / constants[13]
                    // (integer division), the unit switches to action constants[2] and stamps
                    // elapsedTime.
                    if (isEqual(MathUtil.randomRange(constants[1], animations[this.typeIndex].flags), animations[this.typeIndex].flags / constants[13])) {
                        this.action = constants[2];
                        this.elapsedTime = System.currentTimeMillis();
                    }
                    // With targetX 100 and flags 20, a posX of 130 lies past 120 and reverses
                    // direction to constants[3], while a posX of 70 lies below 80 and switches to
                    // constants[0]. Positions inside the band keep the current direction.
                    if (isGreater(this.posX, this.targetX + animations[this.typeIndex].flags)) {
                        this.drawMode = constants[3];
                        // The negated notEqual works as an equality test, so only types
                        // constants[4] and constants[7] change action and hitState on a turn in
                        // these variants.
                        if (!notEqual(this.typeIndex, constants[4]) || isEqual(this.typeIndex, constants[7])) {
                            this.action = constants[17];
                            this.hitState = constants[1];
                        }
                    } else if (isLess(this.posX, this.targetX - animations[this.typeIndex].flags)) {
                        this.drawMode = constants[0];
                        if (!notEqual(this.typeIndex, constants[4]) || isEqual(this.typeIndex, constants[7])) {
                            this.action = constants[17];
                            this.hitState = constants[1];
                        }
                    }
                    // Without activeFlag, types below constants[4] alternate between two frames by
                    // animTick mod constants[45], and other types take frameValue of the tick.
                    // With activeFlag, the frame comes from the type's data table.
                    if (isZero(this.activeFlag ? 1 : 0)) {
                        if (isLess(this.typeIndex, constants[4])) {
                            this.animIndex = isGreater(GameScreen.animTick % constants[45], constants[0]) ? constants[1] : constants[0];
                        } else {
                            this.animIndex = this.frameValue(GameScreen.animTick);
                        }
                        break;
                    }
                    this.animIndex = animations[this.typeIndex].data[this.frameIndex];
                    break;
                }
                case 4: {
                    // Variant 4 splits into two paths: types below constants[113] patrol freely on
                    // both axes, and the rest steer relative to outputBuffer.
                    if (isLess(this.typeIndex, constants[113])) {
                        byte amount = (byte)(animations[this.typeIndex].kind + this.cycleLength % constants[2]);
                        this.posX += amount * this.drawMode;
                        // The vertical step only happens on ticks where animTick mod constants[43]
                        // exceeds constants[2], and never for the four types constants[114] to
                        // constants[117].
                        if (isGreater(GameScreen.animTick % constants[43], constants[2]) && notEqual(this.typeIndex, constants[114])
                                && notEqual(this.typeIndex, constants[115]) && notEqual(this.typeIndex, constants[116])
                                && notEqual(this.typeIndex, constants[117])) {
                            this.checksumByte = (byte) constants[3];
                            this.posY += amount * this.pageIndex;
                        }
                        if (isGreater(this.posX, this.targetX + animations[this.typeIndex].flags)) {
                            this.drawMode = constants[3];
                            if (!notEqual(this.typeIndex, constants[5]) || isEqual(this.typeIndex, constants[6])) {
                                this.action = constants[17];
                            }
                            // Unlike variants 1 to 3, hitState is reset on every turn here,
                            // whatever the type.
                            this.hitState = constants[1];
                        } else if (isLess(this.posX, this.targetX - animations[this.typeIndex].flags)) {
                            this.drawMode = constants[0];
                            if (!notEqual(this.typeIndex, constants[5]) || isEqual(this.typeIndex, constants[6])) {
                                this.action = constants[17];
                            }
                            this.hitState = constants[1];
                        }
                        // The lower vertical bound moves with animTick mod constants[43], so the
                        // downward turning point varies from tick to tick, while the upper bound
                        // stays at targetY plus constants[47].
                        if (isGreater(this.posY, this.targetY + constants[47])) {
                            this.pageIndex = constants[3];
                        } else if (isLess(this.posY, this.targetY - (constants[52] + GameScreen.animTick % constants[43]))) {
                            this.pageIndex = constants[0];
                        }
                        if (this.activeFlag) {
                            this.animIndex = animations[this.typeIndex].data[this.frameIndex];
                            break;
                        }
                        if (isLess(this.typeIndex, constants[4])) {
                            this.animIndex = isGreater(GameScreen.animTick % constants[45], constants[0]) ? constants[1] : constants[0];
                            break;
                        }
                        this.animIndex = this.frameValue(GameScreen.animTick);
                        break;
                    }
                    // With no outputBuffer, these types do not move at all.
                    if (isNotNull(this.outputBuffer)) {
                        byte amount = animations[this.typeIndex].kind;
                        byte n = animations[this.typeIndex].kind;
                        // While outputBuffer's moveState is neither constants[0] nor constants[44]
                        // and it is farther than flags away, the horizontal step grows by
                        // constants[2]. n keeps the base kind for vertical steps.
                        if (notEqual(this.outputBuffer.moveState, constants[0]) && notEqual(this.outputBuffer.moveState, constants[44])
                                && isGreater(this.distance(this.posX, this.posY, this.outputBuffer.posX, this.outputBuffer.posY), animations[this.typeIndex].flags)) {
                            amount = (byte)(animations[this.typeIndex].kind + constants[2]);
                        }
                        amount = (byte)(amount + this.cycleLength % constants[2]);
                        n = (byte)(n + this.cycleLength % constants[2]);
                        // While outputBuffer is moving, both forcing flags are cleared and the
                        // unit patrols the band as usual. Otherwise the side on which posX lies at
                        // least flags away from targetX sets flipX or closedFlag. Those flags
                        // persist across ticks while posX stays within flags of targetX.
                        if (notEqual(this.outputBuffer.moveState, constants[0]) && notEqual(this.outputBuffer.moveState, constants[44])) {
                            this.closedFlag = constants[1] != 0;
                            this.flipX = constants[1] != 0;
                            if (this.posX <= this.targetX + animations[this.typeIndex].flags) {
                                if (isLess(this.posX, this.targetX - animations[this.typeIndex].flags)) {
                                    this.drawMode = constants[0];
                                    if (!notEqual(this.typeIndex, constants[5]) || isEqual(this.typeIndex, constants[6])) {
                                        this.action = constants[17];
                                    }
                                    this.hitState = constants[1];
                                }
                            } else {
                                this.drawMode = constants[3];
                                if (!notEqual(this.typeIndex, constants[5]) || isEqual(this.typeIndex, constants[6])) {
                                    this.action = constants[17];
                                }
                                this.hitState = constants[1];
                            }
                        } else if (isAtLeast(this.posX - this.targetX, animations[this.typeIndex].flags)) {
                            this.flipX = constants[0] != 0;
                            this.closedFlag = constants[1] != 0;
                        } else if (isAtLeast(this.targetX - this.posX, animations[this.typeIndex].flags)) {
                            this.closedFlag = constants[0] != 0;
                            this.flipX = constants[1] != 0;
                        }
                        // The forcing flags override the band direction; if both are set,
                        // closedFlag wins because it is applied last.
                        if (this.flipX) {
                            this.drawMode = constants[3];
                        }
                        if (this.closedFlag) {
                            this.drawMode = constants[0];
                        }
                        this.posX += amount * this.drawMode;
                        if (isGreater(GameScreen.animTick % constants[43], constants[2]) && notEqual(this.typeIndex, constants[114])
                                && notEqual(this.typeIndex, constants[115]) && notEqual(this.typeIndex, constants[116])
                                && notEqual(this.typeIndex, constants[117])) {
                            this.checksumByte = (byte) constants[3];
                            this.posY += n * this.pageIndex;
                        }
                        if (isGreater(this.posY, this.targetY + constants[47])) {
                            this.pageIndex = constants[3];
                        } else if (isLess(this.posY, this.targetY - (constants[52] + GameScreen.animTick % constants[43]))) {
                            this.pageIndex = constants[0];
                        }
                        // When activeFlag is set on this path, animIndex is left unchanged for the
                        // tick.
                        if (isZero(this.activeFlag ? 1 : 0)) {
                            if (isLess(this.typeIndex, constants[4])) {
                                this.animIndex = isGreater(GameScreen.animTick % constants[45], constants[0]) ? constants[1] : constants[0];
                                break;
                            }
                            this.animIndex = this.frameValue(GameScreen.animTick);
                            break;
                        }
                    }
                    break;
                }
                // Variant 5 always moves. Its vertical step adds a further (animTick +
                // cycleLength) mod constants[2] to the horizontal step.
                case 5: {
                    byte amount = (byte)(animations[this.typeIndex].kind + this.cycleLength % constants[2]);
                    this.posX += amount * this.drawMode;
                    byte verticalStep = (byte)(amount + (GameScreen.animTick + this.cycleLength) % constants[2]);
                    if (isGreater(GameScreen.animTick % constants[43], constants[2])) {
                        this.posY += verticalStep * this.pageIndex;
                    }
                    // On a turn, most types take action constants[2], while types constants[5] and
                    // constants[6] take constants[17].
                    if (isGreater(this.posX, this.targetX + animations[this.typeIndex].flags)) {
                        this.drawMode = constants[3];
                        if (notEqual(this.typeIndex, constants[5]) && notEqual(this.typeIndex, constants[6])) {
                            this.action = constants[2];
                        } else {
                            this.action = constants[17];
                        }
                        this.hitState = constants[1];
                    } else if (isLess(this.posX, this.targetX - animations[this.typeIndex].flags)) {
                        this.drawMode = constants[0];
                        if (notEqual(this.typeIndex, constants[5]) && notEqual(this.typeIndex, constants[6])) {
                            this.action = constants[2];
                        } else {
                            this.action = constants[17];
                        }
                        this.hitState = constants[1];
                    }
                    if (isGreater(this.posY, this.targetY + constants[47])) {
                        this.pageIndex = constants[3];
                    } else if (isLess(this.posY, this.targetY - (constants[52] + GameScreen.animTick % constants[43]))) {
                        this.pageIndex = constants[0];
                    }
                    // On an occupied spot the vertical direction is always set to constants[3].
                    // Only on ticks where animTick mod constants[43] exceeds constants[18] is posY
                    // snapped by adjustY, with action switched to constants[45].
                    if (GameMode.isOccupied(this.posX, this.posY, constants[2])) {
                        if (isGreater(GameScreen.animTick % constants[43], constants[18])) {
                            this.posY = GameMode.adjustY(this.posY);
                            this.action = constants[45];
                            this.hitState = constants[1];
                        }
                        this.pageIndex = constants[3];
                    }
                    if (isZero(this.activeFlag ? 1 : 0)) {
                        if (isLess(this.typeIndex, constants[4])) {
                            // This variant alternates to constants[13] rather than constants[1]
                            // for the second frame.
                            this.animIndex = isGreater(GameScreen.animTick % constants[45], constants[0]) ? constants[13] : constants[0];
                            break;
                        }
                        this.animIndex = this.frameValue(GameScreen.animTick);
                        break;
                    }
                    this.animIndex = animations[this.typeIndex].data[this.frameIndex];
                    break;
                }
                // Unknown variants leave the unit untouched.
                default:
                    break;
            }
        }
        catch (Exception exception) {
            // A failed update step is skipped.
        }
    }

    private static boolean isAtMost(int a, int b) {
        return a <= b;
    }

    /**
     * Picks the row for typeIndex minus constants[4] and wraps index by that row's length: for a
     * row of 6 entries, index 14 reads entry 2. Any exception returns constants[1], including a
     * row below zero, a missing table, an empty row (remainder by zero) or a negative index
     * (negative remainder).
     */
    private int lookupValue(int index) {
        try {
            int n = index % Candidate.lookupTable[this.typeIndex - constants[4]].length;
            return Candidate.lookupTable[this.typeIndex - constants[4]][n];
        }
        catch (Exception exception) {
            return constants[1];
        }
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    /**
     * Reduces frameIndex modulo constants[18] and maps the result through a fixed five-entry
     * sequence chosen by typeIndex. Type constants[24] lists only four entries. Types constants[5]
     * and constants[6] share one sequence, as do constants[4] and constants[7]. Unlisted types,
     * unlisted remainders and negative frameIndex values return constants[1].
     */
    private int frameStep(int frameIndex) {
        int n = frameIndex % constants[18];
        if (isEqual(this.typeIndex, constants[24])) {
            switch (n) {
                case 0: {
                    return constants[18];
                }
                case 1: {
                    return constants[44];
                }
                case 2: {
                    return constants[46];
                }
                case 3: {
                    return constants[9];
                }
                default: {
                    return constants[1];
                }
            }
        }
        if (isEqual(this.typeIndex, constants[4])) {
            switch (n) {
                case 0: {
                    return constants[0];
                }
                case 1: {
                    return constants[2];
                }
                case 2: {
                    return constants[13];
                }
                case 3: {
                    return constants[45];
                }
                case 4: {
                    return constants[18];
                }
                default: {
                    return constants[1];
                }
            }
        }
        if (isEqual(this.typeIndex, constants[5])) {
            switch (n) {
                case 0: {
                    return constants[1];
                }
                case 1: {
                    return constants[2];
                }
                case 2: {
                    return constants[13];
                }
                case 3: {
                    return constants[45];
                }
                case 4: {
                    return constants[18];
                }
                default: {
                    return constants[1];
                }
            }
        }
        if (isEqual(this.typeIndex, constants[6])) {
            switch (n) {
                case 0: {
                    return constants[1];
                }
                case 1: {
                    return constants[2];
                }
                case 2: {
                    return constants[13];
                }
                case 3: {
                    return constants[45];
                }
                case 4: {
                    return constants[18];
                }
                default: {
                    return constants[1];
                }
            }
        }
        if (isEqual(this.typeIndex, constants[21])) {
            switch (n) {
                case 0: {
                    return constants[2];
                }
                case 1: {
                    return constants[13];
                }
                case 2: {
                    return constants[45];
                }
                case 3: {
                    return constants[18];
                }
                case 4: {
                    return constants[44];
                }
                default: {
                    return constants[1];
                }
            }
        }
        if (isEqual(this.typeIndex, constants[7])) {
            switch (n) {
                case 0: {
                    return constants[0];
                }
                case 1: {
                    return constants[2];
                }
                case 2: {
                    return constants[13];
                }
                case 3: {
                    return constants[45];
                }
                case 4: {
                    return constants[18];
                }
                default: {
                    return constants[1];
                }
            }
        }
        if (isEqual(this.typeIndex, constants[42])) {
            switch (n) {
                case 0: {
                    return constants[18];
                }
                case 1: {
                    return constants[44];
                }
                case 2: {
                    return constants[46];
                }
                case 3: {
                    return constants[9];
                }
                case 4: {
                    return constants[17];
                }
                default: {
                    return constants[1];
                }
            }
        }
        return constants[1];
    }

    private static boolean isNonNegative(int value) {
        return value >= 0;
    }

    /**
     * Leaves position, target and direction untouched, so a unit keeps its place when
     * reconfigured. Only the anchor and the action, hitState, prevState and mode fields are reset.
     */
    public final void setConfig(TileInfo config) {
        this.anchor = config;
        this.hitState = constants[1];
        this.prevState = constants[1];
        this.action = constants[13];
        this.mode = constants[0];
    }

}
