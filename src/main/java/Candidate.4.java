/**
 * Represents an animated figure that draws itself from a shared per-sprite definition table, keeps
 * a world position, a target position and a facing, and runs a small state machine over action,
 * hitState, prevState and counter. setConfig binds the figure to a GameState target and picks a
 * starting frame by spriteId. updateMovement advances frames while hitState is zero, spawns an
 * effect on the last frame, and pulls the figure back toward targetX/targetY once hitState becomes
 * constants15[0]. reset2 and chooseFrame cooperate: reset2 either resets state at once or leaves
 * that to chooseFrame when cachedSettings is present, and chooseFrame clears cachedSettings after
 * use. drawFrame and drawFrameAt render the current animation part as clipped image regions,
 * splitting parts between them by a per-part flag, and the static animations table must be filled
 * before any method that calls getDefinition.
 */
public final class Candidate extends BoltGroup {
    private byte phase;
    private int hitState;
    private long frameTimer;
    public boolean hasTarget;
    private long animStartTime;
    public boolean forceLoop;
    public int drawMode = Candidate.constants15[0];
    private int animIndex2;
    public boolean active;
    public int spriteId;
    private GameState frames;
    public boolean dead;
    private int counter;
    private int frameIndex;
    public short cycleLength;
    public int mapY;
    private GameState drawTarget;
    public int targetY;
    public int frameTotal;
    private int cursorPosition;
    public int posY;
    public boolean canMove;
    public int worldX;
    public short equipType;
    private int prevState;
    public boolean active2;
    private short drawOffsetX;
    public int targetX;
    public int action;
    private static int[] constants15;
    public GameState cachedSettings;
    public boolean isStaticType;
    private int animIndex;
    private int mode;
    private Candidate leader;
    private byte attackType;
    public static TileSet2[] animations;

    /**
     * Only runs while CommandProcessor.pendingFlag is false. It picks animIndex from the
     * definition's frameCount, counts cursorPosition down, and resets the state machine only when
     * the countdown is no longer positive.
     */
    private void chooseFrame() {
        if (!isZero(CommandProcessor.pendingFlag ? 1 : 0)) return;
        if (isNonZero5(this.forceLoop ? 1 : 0)) {
            // Initial choice when forceLoop is set; the frameCount chain below overwrites it for
            // every value it names, so this choice survives only for frameCount values the chain
            // does not match.
            int i = equal(getDefinition().frameCount, constants15[92]) ? constants15[17] : equal(getDefinition().frameCount, constants15[89]) ? constants15[17] : equal(getDefinition().frameCount, constants15[71]) ? constants15[45] : equal(getDefinition().frameCount, constants15[79]) ? constants15[54] : constants15[43];
            this.animIndex = i;
        } else {
            this.animIndex = constants15[2];
        }
        if (notEqual(getDefinition().frameCount, constants15[19]) && notEqual(getDefinition().frameCount, constants15[20])) {
            if (equal(getDefinition().frameCount, constants15[75])) {
                this.animIndex = constants15[111];
            } else if (notEqual(getDefinition().frameCount, constants15[107]) && notEqual(getDefinition().frameCount, constants15[33])
                    && notEqual(getDefinition().frameCount, constants15[108]) && notEqual(getDefinition().frameCount, constants15[109])
                    && notEqual(getDefinition().frameCount, constants15[110])) {
                if (notEqual(getDefinition().frameCount, constants15[4]) && notEqual(getDefinition().frameCount, constants15[21])
                        && notEqual(getDefinition().frameCount, constants15[7]) && notEqual(getDefinition().frameCount, constants15[5])
                        && notEqual(getDefinition().frameCount, constants15[22])) {
                    if (notEqual(getDefinition().frameCount, constants15[31]) && notEqual(getDefinition().frameCount, constants15[32])) {
                        if (notEqual(getDefinition().frameCount, constants15[25]) && notEqual(getDefinition().frameCount, constants15[24])
                                && notEqual(getDefinition().frameCount, constants15[27]) && notEqual(getDefinition().frameCount, constants15[8])) {
                            // If frameCount matches none of these three, animIndex keeps the value
                            // chosen before the chain.
                            if (equal(getDefinition().frameCount, constants15[42])) {
                                this.animIndex = constants15[43];
                            } else if (equal(getDefinition().frameCount, constants15[26])) {
                                this.animIndex = constants15[18];
                            } else if (equal(getDefinition().frameCount, constants15[6])) {
                                this.animIndex = constants15[9];
                            }
                        } else {
                            this.animIndex = constants15[45];
                        }
                    } else {
                        this.animIndex = constants15[44];
                    }
                } else {
                    this.animIndex = constants15[46];
                }
            } else {
                this.animIndex = constants15[13];
            }
        } else {
            this.animIndex = constants15[13];
        }
        // Countdown: each call subtracts constants15[0], and while the result stays positive the
        // method returns early, so the state reset below is delayed until the counter runs out.
        this.cursorPosition -= constants15[0];
        if (isPositive(this.cursorPosition)) {
            if (isNonZero5(animations[this.spriteId].variant) &&
                    greaterThan(this.worldX, this.targetX - animations[this.spriteId].flags)) {
                animations[this.spriteId].getClass();
            }
            return;
        }
        // The first branch is taken when settings are cached but the figure is not dead, or when
        // frameTotal is zero; the else branch follows the settings' direction and may pick a
        // different action.
        if ((isNotNull10(this.cachedSettings) && !isZero(this.dead ? 1 : 0)) || !isNonZero5(this.frameTotal)) {
            this.action = constants15[0];
            // without settings the facing comes from drawMode, as in reset2
            this.prevState = isNotNull10(this.cachedSettings) ? this.cachedSettings.direction2 << constants15[13] : -this.drawMode << constants15[2];
            // Same values that reset2 writes when no settings are cached, so both paths leave
            // hitState, action and counter consistent.
            this.hitState = constants15[112];
            this.counter = constants15[1];
        } else {
            this.action = constants15[18];
            if (isNotNull10(this.cachedSettings)) {
                // Facing is the negated direction of the cached settings.
                this.drawMode = -this.cachedSettings.direction2;
                // A horizontal gap under constants15[47] to the settings' posX switches action to
                // constants15[2] instead of constants15[18].
                if (isLess3(MathUtil.abs(this.worldX - this.cachedSettings.posX), constants15[47])) {
                    this.action = constants15[2];
                }
            }
            int i5 = constants15[1];
            this.counter = i5;
            this.prevState = i5;
            this.hitState = i5;
            // Restarts the countdown so the next call again runs the reset logic right away.
            this.cursorPosition = constants15[1];
        }
        // Settings are consumed here; later calls take the drawMode-based path until reset2's
        // caller sets cachedSettings again.
        this.cachedSettings = null;
    }

    private static boolean notEqual(int a, int b) {
        return a != b;
    }

    /**
     * Draws only the parts whose flag is non-zero, at an explicit screen point, with a fixed
     * transform of constants15[2]. It is the counterpart of drawFrame, which draws the parts whose
     * flag is zero.
     */
    public final void drawFrameAt(ScaledGraphics g, int x, int y) {
        try {
            // Advances through the definition's data sequence only on ticks divisible by
            // constants15[2], and not while action equals constants15[13], the value setConfig
            // assigns.
            if (isZero(GameScreen2.animTick % constants15[2]) && notEqual(this.action, constants15[13])) {
                this.animIndex2 += constants15[0];
                // Wraps to the first entry after the last index, so data must not be empty,
                // otherwise the read below throws.
                if (greaterThan(this.animIndex2, getDefinition().data.length - constants15[0])) {
                    this.animIndex2 = constants15[1];
                }
                this.animIndex = getDefinition().data[this.animIndex2];
            }
            MapData2 md = getDefinition().parts[this.animIndex];
            int i3 = constants15[1];
            while (isLess3(i3, md.offsets.length)) {
                if (isNonZero5(md.flags[i3])) {
                    TileSet2 d2 = getDefinition();
                    byte i4 = md.tiles[i3];
                    Rect rect = d2.animations[i4];
                    int i5 = rect.left;
                    int i6 = rect.top;
                    int i7 = rect.right;
                    int i8 = rect.bottom;
                    short i9 = md.offsets[i3];
                    short s = md.widths[i3];
                    // Clamps the source rectangle to the first image. For example, with image
                    // width 100, left 90 and width 20, the sum 110 exceeds 100, so the width
                    // becomes 10. A left edge past the image resets to constants15[1].
                    if (greaterThan(i5, getDefinition().images[constants15[1]].getWidth())) {
                        i5 = constants15[1];
                    }
                    if (greaterThan(i6, getDefinition().images[constants15[1]].getHeight())) {
                        i6 = constants15[1];
                    }
                    if (greaterThan(i5 + i7, getDefinition().images[constants15[1]].getWidth())) {
                        i7 = getDefinition().images[constants15[1]].getWidth() - i5;
                    }
                    if (greaterThan(i6 + i8, getDefinition().images[constants15[1]].getHeight())) {
                        i8 = getDefinition().images[constants15[1]].getHeight() - i6;
                    }
                    // The destination x subtracts both offset and width, so each part is placed to
                    // the left of its offset.
                    g.drawRegion(getDefinition().images[constants15[1]], i5, i6, i7, i8, constants15[2], x + -(i9 + i7), y + s, constants15[1]);
                }
                i3++;
            }
        } catch (Exception err) {
            err.printStackTrace();
            System.err.println(StringDecoder.decode("")+this.spriteId);
        }
    }

    /**
     * Scans World.candidates from the last element to the first, so the most recently added match
     * wins. Null slots are skipped, and null is returned when nothing matches. Each element is
     * cast, so the list must hold only Candidate objects.
     */
    public static Candidate find(int id) {
        int i = World.candidates.size() - constants15[0];
        while (isNonNegative(i)) {
            Candidate npc = (Candidate) World.candidates.elementAt(i);
            if (isNotNull10(npc) && equal(npc.cycleLength, id)) {
                return npc;
            }
            i--;
        }
        return null;
    }

    /**
     * Stores the target read later by updateMovement and playEffect and clears the movement
     * states. action becomes constants15[13], which stops drawFrameAt from stepping frames.
     */
    public final void setConfig(GameState t) {
        this.isStaticType = constants15[0] != 0;
        this.drawTarget = t;
        this.hitState = constants15[1];
        this.prevState = constants15[1];
        this.action = constants15[13];
        // Starting frame by spriteId. The first matching test decides, and ids matched by none
        // fall through to constants15[1] or, for the ids listed on the innermost test, to
        // frameStep of the current animation tick.
        if (notEqual(this.spriteId, constants15[19]) && notEqual(this.spriteId, constants15[20])) {
            if (notEqual(this.spriteId, constants15[4]) && notEqual(this.spriteId, constants15[21]) && notEqual(this.spriteId, constants15[7]) && notEqual(this.spriteId, constants15[5])) {
                if (notEqual(this.spriteId, constants15[107]) && notEqual(this.spriteId, constants15[108]) && notEqual(this.spriteId, constants15[109]) && notEqual(this.spriteId, constants15[110])) {
                    if (equal(this.spriteId, constants15[6])) {
                        this.frameIndex = constants15[46];
                    } else if (notEqual(this.spriteId, constants15[25]) && notEqual(this.spriteId, constants15[27]) && notEqual(this.spriteId, constants15[28]) && notEqual(this.spriteId, constants15[30]) && notEqual(this.spriteId, constants15[29])) {
                        if (notEqual(this.spriteId, constants15[26]) && notEqual(this.spriteId, constants15[33]) && notEqual(this.spriteId, constants15[41])) {
                            if (notEqual(this.spriteId, constants15[40]) && notEqual(this.spriteId, constants15[4]) && notEqual(this.spriteId, constants15[6]) && notEqual(this.spriteId, constants15[21]) && notEqual(this.spriteId, constants15[5]) && !equal(this.spriteId, constants15[42])) {
                                this.frameIndex = constants15[1];
                            } else {
                                this.frameIndex = frameStep(GameScreen2.animTick);
                            }
                        } else {
                            this.frameIndex = constants15[45];
                        }
                    } else {
                        this.frameIndex = constants15[13];
                    }
                } else {
                    this.frameIndex = constants15[2];
                }
            } else {
                this.frameIndex = constants15[44];
            }
        } else {
            this.frameIndex = constants15[1];
        }
        // Frame row reset; updateMovement later copies phase into mode.
        this.mode = constants15[1];
    }

    /**
     * Returns -1, 0 or 1 by direct comparison, which avoids the overflow that subtracting two
     * longs could cause.
     */
    private static int compareLongOrdering(long a, long b) {
        return a < b ? -1 : a == b ? 0 : 1;
    }

    /**
     * phase selects the frames row in updateMovement. attackType picks which effect spawner fires
     * on the last frame, and drawOffsetX is passed to that spawner as its first argument.
     */
    public final void setDrawParams(short ox, byte m, byte t) {
        this.drawOffsetX = ox;
        this.phase = m;
        this.attackType = t;
    }

    private static boolean isNotNull10(Object obj) {
        return obj != null;
    }

    private static boolean isNotPositive(int a) {
        return a <= 0;
    }

    private static boolean greaterThan(int a, int b) {
        return a > b;
    }

    private static boolean isSameRef(Object a, Object b) {
        return a == b;
    }

    /**
     * Draws the parts whose flag is zero, placed at worldX plus the part offset and posY plus the
     * part's stored width value, taking the transform from each part's attributes.
     */
    private void drawFrame(ScaledGraphics g) {
        try {
            MapData2 md = getDefinition().parts[this.animIndex];
            int i = constants15[1];
            while (isLess3(i, md.offsets.length)) {
                if (isZero(md.flags[i])) {
                    TileSet2 d = getDefinition();
                    byte i2 = md.tiles[i];
                    Rect rect = d.animations[i2];
                    int i3 = rect.left;
                    int i4 = rect.top;
                    int i5 = rect.right;
                    int i6 = rect.bottom;
                    int i7 = md.offsets[i];
                    short s = md.widths[i];
                    if (greaterThan(i3, getDefinition().images[constants15[1]].getWidth())) {
                        i3 = constants15[1];
                    }
                    if (greaterThan(i4, getDefinition().images[constants15[1]].getHeight())) {
                        i4 = constants15[1];
                    }
                    if (greaterThan(i3 + i5, getDefinition().images[constants15[1]].getWidth())) {
                        i5 = getDefinition().images[constants15[1]].getWidth() - i3;
                    }
                    if (greaterThan(i4 + i6, getDefinition().images[constants15[1]].getHeight())) {
                        i6 = getDefinition().images[constants15[1]].getHeight() - i4;
                    }
                    // A part whose attribute equals constants15[0] is drawn with transform
                    // constants15[2], all others with constants15[1].
                    int i8 = equal(md.attributes[i], constants15[0]) ? constants15[2] : constants15[1];
                    int i9 = i8;
                    // mirror the part when facing the other way
                    if (equal(this.drawMode, constants15[0])) {
                        // Mirroring swaps the two transforms and reflects the offset about worldX.
                        // For example, offset 5 and width 10 give -15, so a part spanning 5 to 15
                        // ends up spanning -15 to -5 from the original transform; from the other
                        // transform the offset only shifts right by the width.
                        if (equal(i9, constants15[2])) {
                            i9 = constants15[1];
                            i7 += i5;
                        } else {
                            i9 = constants15[2];
                            i7 = -(i7 + i5);
                        }
                    }
                    g.drawRegion(getDefinition().images[constants15[1]], i3, i4, i5, i6, i9, this.worldX + i7, this.posY + s, constants15[1]);
                }
                i++;
            }
        } catch (Exception err) {
            err.printStackTrace();
            System.err.println(StringDecoder.decode("")+this.spriteId);
        }
    }

    private static boolean equal(int a, int b) {
        return a == b;
    }

    public final TileSet2 getDefinition() {
        return animations[this.spriteId];
    }

    private static boolean isPositive(int v) {
        return v > 0;
    }

    private static int compareLongValues(long a, long b) {
        return a < b ? -1 : a == b ? 0 : 1;
    }

    /**
     * Every early exit returns the constants15[1]-derived value. That covers a figure outside the
     * view rectangle (with an extra bottom margin of constants15[98]), a missing definition, or an
     * animIndex with no image. Otherwise the result depends only on whether action is non-zero.
     */
    public final boolean isBlocked() {
        if (isLess3(this.worldX, World.viewLeft)) {
            return constants15[1] != 0;
        }
        if (greaterThan(this.worldX, World.viewLeft + World.viewWidth)) {
            return constants15[1] != 0;
        }
        if (isLess3(this.posY, World.viewTop)) {
            return constants15[1] != 0;
        }
        if (greaterThan(this.posY, World.viewTop + World.viewHeight + constants15[98])) {
            return constants15[1] != 0;
        }
        if (isNull(animations[this.spriteId])) {
            return constants15[1] != 0;
        }
        if (isZero(this.forceLoop ? 1 : 0)) {
            // Bounds check before the image lookup below, since animIndex can come from frames or
            // data tables that are not tied to the image count.
            if (isAtLeast(this.animIndex, animations[this.spriteId].images.length)) {
                return constants15[1] != 0;
            }
            if (isNull(animations[this.spriteId].images[this.animIndex])) {
                return constants15[1] != 0;
            }
            if (notEqual(this.spriteId, constants15[5]) && notEqual(this.spriteId, constants15[6]) && notEqual(this.spriteId, constants15[8])) {
                if (equal(this.spriteId, constants15[21]) && (!notEqual(this.animIndex, constants15[0]) || isZero(this.animIndex))) {
                    return constants15[1] != 0;
                }
            } else if (equal(this.action, constants15[9])) {
                return constants15[1] != 0;
            }
        }
        if (isNonZero5(this.action)) {
            return constants15[0] != 0;
        }
        return constants15[1] != 0;
    }

    /**
     * Two phases. While hitState is zero, it faces and reacts to the target, steps frames and
     * leaves the phase when worldX drifts outside targetX plus or minus the definition's flags.
     * While hitState equals constants15[0], it eases back toward targetX/targetY and returns to
     * idle once close. setConfig must have set drawTarget first.
     */
    private void updateMovement() {
        if (isZero(this.hitState)) {
            int px = this.drawTarget.posX;
            int py = this.drawTarget.posY;
            this.mode = this.phase;
            if (isPositive(animations[this.spriteId].kind)) {
                // Only definitions with a positive kind turn toward the target: constants15[1]
                // when at or right of the target, otherwise constants15[0].
                this.drawMode = isAtLeast(this.worldX, px) ? constants15[1] : constants15[0];
            }
            if (isNonZero5(this.forceLoop ? 1 : 0)) {
                this.frameIndex += constants15[0];
                // Running past the end of the row ends the attack. It resets the frame, sets
                // action constants15[2] and zeroes both states, so the next call starts the phase
                // over.
                if (isAtLeast(this.frameIndex, animations[this.spriteId].frames[this.mode].length)) {
                    this.frameIndex = constants15[1];
                    this.action = constants15[2];
                    this.leader = null;
                    this.frames = null;
                    this.hitState = constants15[1];
                    this.prevState = constants15[1];
                }
                // The effect fires exactly when the last frame of the row is reached. attackType
                // zero uses AnimatedEffect, attackType constants15[0] uses TimedEffect, but only
                // for a non-negative drawOffsetX.
                if (equal(this.frameIndex, animations[this.spriteId].frames[this.mode].length - constants15[0])) {
                    if (isZero(this.attackType)) {
                        AnimatedEffect.spawnWithScale(this.drawOffsetX, px, py, constants15[0], (byte) (isZero(this.drawMode) ? constants15[3] : constants15[0]));
                    } else if (equal(this.attackType, constants15[0]) && isNonNegative(this.drawOffsetX)) {
                        TimedEffect.spawn(this.drawOffsetX, px, py, (byte) constants15[0], (short) constants15[3], isZero(this.drawMode) ? constants15[3] : constants15[0]);
                    }
                }
                // mode was just copied from phase, so this reads the same row that the length
                // checks above used.
                this.animIndex = animations[this.spriteId].frames[this.phase][this.frameIndex];
            } else {
                AnimatedEffect.spawnWithScale(this.drawOffsetX, px, py, constants15[0], (byte) (isZero(this.drawMode) ? constants15[3] : constants15[0]));
            }
            if (isNonZero5(animations[this.spriteId].variant) && isZero(this.active ? 1 : 0) && isNonZero5(this.canMove ? 1 : 0) && isNonZero5(this.active2 ? 1 : 0)) {
                // Moves a fraction of the remaining gap each call. Integer division truncates, so
                // once the gap is smaller than the divisor the figure stops short.
                this.worldX += (px - this.worldX) / constants15[13];
            }
            // Leaving the window of targetX plus or minus flags on either side switches to the
            // return phase.
            if (greaterThan(this.worldX, this.targetX + animations[this.spriteId].flags)) {
                this.hitState = constants15[0];
            }
            if (!isLess3(this.worldX, this.targetX - animations[this.spriteId].flags)) {
                return;
            }
            this.hitState = constants15[0];
            return;
        }
        if (equal(this.hitState, constants15[0])) {
            if (isNonZero5(animations[this.spriteId].variant) && isZero(this.active ? 1 : 0) && isZero(this.canMove ? 1 : 0) && isZero(this.active2 ? 1 : 0)) {
                this.worldX += (this.targetX - this.worldX) / constants15[45];
                this.posY += (this.targetY - this.posY) / constants15[45];
            }
            // Both axes must be within constants15[18] of the target before the figure goes idle
            // and the attack can restart.
            if (isLess3(MathUtil.abs(this.targetX - this.worldX), constants15[18]) && isLess3(MathUtil.abs(this.targetY - this.posY), constants15[18])) {
                this.action = constants15[2];
                this.frameIndex = constants15[1];
                this.hitState = constants15[1];
                this.prevState = constants15[1];
            }
        }
    }

    /**
     * Records the start time and marks the figure dead. When settings are cached, the state reset
     * is left to chooseFrame, which reads and then clears them.
     */
    public final void reset2() {
        this.frameTotal = constants15[1];
        this.animStartTime = System.currentTimeMillis();
        if (isNotNull10(this.cachedSettings)) {
            this.dead = constants15[0] != 0;
            return;
        }
        this.dead = constants15[0] != 0;
        this.frameTotal = constants15[1];
        this.action = constants15[0];
        this.hitState = constants15[112];
        // Facing-derived state: the negated drawMode is shifted left by constants15[2], the same
        // formula chooseFrame uses when no settings are cached.
        this.prevState = -this.drawMode << constants15[2];
        this.counter = constants15[1];
    }

    /**
     * Picks one effect id by spriteId, and the first matching test wins. Most effects are centred
     * on GameState.getInstance(); the later ones use drawTarget, which setConfig must have set.
     */
    public final void playEffect() {
        if (equal(this.spriteId, constants15[64])) {
            AnimatedEffect.spawn(constants15[96], GameState.getInstance(), constants15[0]);
            return;
        }
        if (equal(this.spriteId, constants15[61])) {
            AnimatedEffect.spawn(constants15[62], GameState.getInstance(), constants15[0]);
            return;
        }
        if (equal(this.spriteId, constants15[68])) {
            AnimatedEffect.spawn(constants15[70], GameState.getInstance(), constants15[0]);
            return;
        }
        if (equal(this.spriteId, constants15[71])) {
            AnimatedEffect.spawn(constants15[72], GameState.getInstance(), constants15[0]);
            return;
        }
        if (notEqual(this.spriteId, constants15[73]) && notEqual(this.spriteId, constants15[74])) {
            if (!notEqual(this.spriteId, constants15[75]) || !notEqual(this.spriteId, constants15[76])) {
                AnimatedEffect.spawn(constants15[104], GameState.getInstance(), constants15[0]);
                return;
            }
            if (!notEqual(this.spriteId, constants15[77]) || !notEqual(this.spriteId, constants15[78])) {
                AnimatedEffect.spawn(constants15[104], GameState.getInstance(), constants15[0]);
                return;
            }
            if (equal(this.spriteId, constants15[79])) {
                AnimatedEffect.spawn(constants15[99], GameState.getInstance(), constants15[0]);
                return;
            }
            if (!notEqual(this.spriteId, constants15[81]) || !notEqual(this.spriteId, constants15[82])) {
                AnimatedEffect.spawn(constants15[103], this.drawTarget, constants15[0]);
                return;
            }
            if (equal(this.spriteId, constants15[55])) {
                AnimatedEffect.spawn(constants15[145], this.drawTarget, constants15[0]);
                return;
            }
            if (equal(this.spriteId, constants15[55])) {
                AnimatedEffect.spawn(constants15[146], this.drawTarget, constants15[0]);
                return;
            }
        } else {
            // Only the two ids excluded by the outer test reach here, and they alone pass
            // constants15[2] as the last argument.
            AnimatedEffect.spawn(constants15[105], GameState.getInstance(), constants15[2]);
        }
    }
}
