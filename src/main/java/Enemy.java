/**
 * Runs one enemy's behaviour for each tick. update() first checks that the enemy's entry in the
 * shared animations table can supply an image. It then runs a state machine keyed on action, whose
 * cases cover a ballistic arc with floor bounces and respawn, a timed wait, approach and attack
 * toward a Hero or Waypoint, a one-step lift, a drop onto targetY and several frame-only states.
 * Each case writes animIndex, the position and the multi-purpose counters hitState, prevState and
 * frameIndex. A hit lands either at once through drawTarget.draw, with effects from EffectSpawn,
 * or later through a Projectile that carries drawTarget. Apart from a 1200 ms timeout, every
 * threshold is read from the static constants table, and each tick ends with followTarget, an
 * optional removal and prune, except when the arc state respawns the enemy and returns early.
 */
public final class Enemy extends Entity {

    private byte phase;
    /**
     * Multi-use counter whose meaning depends on action. In states 1 and 6 it is the vertical
     * speed added to posY. In states 2 and 4 it counts ticks. In state 3 it marks the phase: zero
     * means the wind-up and constants[0] means the return toward the home point.
     */
    private int hitState;
    /**
     * Added to the shared baseTime to give the wall-clock millisecond before which state 2 keeps
     * waiting, even after its tick count is reached.
     */
    private long elapsedTime;
    /**
     * Reassigned from constants[1] != 0, together with the other status flags, on every state 1
     * tick.
     */
    public boolean blocking;
    /**
     * Millisecond timestamp compared with System.currentTimeMillis(). For the two types that skip
     * the arc physics, action changes once more than 1200 ms have passed since this moment.
     */
    private long animStartTime;
    /**
     * Switches the enemy to its alternative behaviour. It skips the per-image check in the
     * readiness test and selects the data and frames sequences of the type. It also picks the
     * ranged-attack branches and is forwarded to draw and Projectile.fireAt.
     */
    public boolean activeFlag;
    /**
     * Facing value, rewritten on each wind-up tick as constants[0] or constants[3] depending on
     * which side the aim point lies. It scales projectile spawn offsets and once serves as a byte
     * scale for an effect. The initializer reads the static constants table, so that array must be
     * assigned before the first Enemy is constructed, otherwise construction throws
     * NullPointerException.
     */
    public int drawMode = Enemy.constants[0];
    /**
     * When true, blocks the easing back to the home point, the horizontal creep during the wind-up
     * and the vertical tracking used by some variants.
     */
    public boolean active;
    /**
     * Index into animations for this enemy's type definition. Most branches compare it with
     * specific constants entries to choose images, and it must lie inside the animations array
     * because that array is indexed before any null test.
     */
    public int typeIndex;
    /**
     * Static Hero whose animator layer type selects how the horizontal arc speed changes in state
     * 1. When it is null, the Hero.getInstance() singleton is consulted instead.
     */
    public static Hero defaultSettings;
    /**
     * A non-null value here, like a non-null leader, makes state 3 hand control to followLeader.
     */
    private Hero frames;
    public boolean dead;
    /**
     * Bounce cooldown in ticks. It is set to constants[49] after a floor bounce and counted down
     * while positive, and a new bounce is tested only once it is back at zero.
     */
    private int counter;
    public int attackPower;
    /**
     * Position inside whichever sequence the current state plays, either the type's data array or
     * one of its frames rows. It is wrapped back to constants[1] at the end of a sequence.
     */
    private int frameIndex;
    /**
     * Per-enemy value whose remainder, taken modulo various constants, lengthens the waits in
     * states 2 and 4, so enemies of one type drift apart in time. When it equals constants[3] it
     * also stops an empty frameTotal from forcing action. Because it is a short it can be
     * negative, and Java's % then gives a negative remainder that shortens the wait.
     */
    public short cycleLength;
    private static byte[][] frameTable;
    /**
     * Half of this value shifts melee effects sideways from posX, toward the side where the target
     * is.
     */
    public int columnIndex;
    /**
     * When set together with a frameTotal of zero or below, the enemy removes itself from
     * Stage.entityList at the end of update.
     */
    private boolean dirtyFlag;
    /**
     * Hero aimed at in mode zero and the receiver of every draw call. A pending hit is delivered
     * to it at the start of update, after which the reference is dropped.
     */
    private Hero drawTarget;
    /**
     * Forwarded unchanged, together with listLength, to every draw and Projectile.fireAt call.
     */
    public int maxCount;
    private static AssetPack assets;
    /**
     * Home y coordinate. The return phase of state 3 eases toward it, state 6 stops exactly on it,
     * and one ground effect is placed at this value plus GameMode.gridSize.
     */
    public int targetY;
    /**
     * Static millisecond base shared by all enemies. Together with each enemy's elapsedTime it
     * gates the end of state 2.
     */
    private static long baseTime;
    /**
     * Waypoint used as the aim point when mode equals constants[0]. Its column and row stand in
     * for the Hero's position, and its reached flag is set when the enemy comes close.
     */
    private Waypoint anchor;
    /**
     * Forwarded alongside maxCount with every hit, whether that hit is delivered directly or by
     * projectile.
     */
    public int listLength;
    /**
     * Passed to Projectile.fireAt in place of equipType when a ranged attack is made without
     * activeFlag.
     */
    public short keyCode;
    /**
     * A value of zero or below forces action to constants[0], unless cycleLength equals
     * constants[3], and together with dirtyFlag it triggers removal. The respawn in state 1
     * refills it from getDefinition().initialTotal.
     */
    public int frameTotal;
    /**
     * Reset to constants[1] by several states and by the respawn; update itself never reads it.
     */
    private int cursorPosition;
    public int posY;
    /**
     * Together with active2 and a cleared active, gates the horizontal creep toward the aim point
     * during the wind-up in state 3.
     */
    public boolean canMove;
    /**
     * Horizontal position. It is compared with aimX to choose facing and the effect direction, and
     * in state 1 it must stay between Stage.mapHeight and Stage.margin, each multiplied by
     * constants[47].
     */
    public int posX;
    /**
     * A positive value means Task.remove is called as well when the enemy is discarded. It is also
     * forwarded to Projectile.fireAt on the activeFlag ranged path.
     */
    public short equipType;
    /**
     * Horizontal speed in state 1, added to posX on each tick. In state 3 it instead counts
     * wind-up ticks, and once it passes constants[54] an attack is forced.
     */
    private int prevState;
    /**
     * Second gate, with canMove, for the wind-up creep. A true value also stops the easing back to
     * the home point.
     */
    public boolean active2;
    /**
     * Its sign selects the behaviour of state 3: a negative value runs approach and attack, while
     * zero or a positive value hands the tick to moveByOffset.
     */
    private short drawOffsetX;
    /**
     * Half of this value lifts some melee effects from posY toward the middle of the enemy.
     */
    public int height;
    /**
     * Home x coordinate for the return phase. Straying more than the type's anchor distance from
     * it on either side ends the wind-up.
     */
    public int targetX;
    /**
     * When non-null, the state machine runs even if the type's anchor is non-zero.
     */
    private Controller input;
    /**
     * State selector for the switch in update. Values 1 to 9 have handlers; any other value runs
     * only the shared steps before and after the switch.
     */
    public int action;
    public boolean blinking;
    /**
     * Shared table of tick intervals, distances, image numbers, type numbers and effect ids.
     * update indexes it up to constants[106], so the array must hold at least 107 entries.
     */
    private static int[] constants;
    /**
     * Checked at the start of each update: when it is true and action is not constants[13], any
     * remaining drawTarget is hit and dropped. Every write in update assigns it the truth value of
     * constants[1] != 0.
     */
    public boolean gridFlag;
    /**
     * Index of the image to draw from the type's images array. The readiness test at the top of
     * update rejects an index outside that array unless activeFlag is set.
     */
    private int animIndex;
    /**
     * Aim source in state 3. Zero aims at drawTarget, constants[0] aims at anchor, and any other
     * value leaves both aim coordinates at constants[1].
     */
    private int mode;
    /**
     * When set, state 3 hands control to followLeader instead of running its own movement.
     */
    private Enemy leader;
    public int level;
    /**
     * Per-type definitions indexed by typeIndex. Each supplies images, data, frames, variant and
     * anchor, and the null tests in update cover the entry, not the array.
     */
    public static EnemyType[] animations;

    /**
     * Advances the enemy by one tick. Nothing changes unless the readiness test passes and either
     * input is set or the type's anchor is zero. Otherwise the method runs the action switch and
     * then the shared tail of followTarget, the removal check and prune.
     */
    public final void update() {
        int ready;
        // Readiness test. The type entry and its images array must pass the null checks and action
        // must be non-zero. animIndex must also name an existing, non-null image, but activeFlag
        // skips that image check entirely because the two alternatives are joined by ||.
        if (isNotNull(animations[this.typeIndex]) && isNotNull(animations[this.typeIndex].images)
                && (!isZero(this.activeFlag ? 1 : 0) || lessThan(this.animIndex, animations[this.typeIndex].images.length)
                && isNotNull(animations[this.typeIndex].images[this.animIndex]))
                && isNonZero(this.action)) {
            ready = constants[0];
        } else {
            ready = constants[1];
        }
        int readyCopy = ready;
        // Every later step sits under this test, so a type without images or a zero action leaves
        // the enemy untouched for the tick, including the removal check and prune.
        if (isNonZero(ready)) {
            // Types constants[4], constants[5] and constants[6] are forced to action constants[9]
            // whenever drawTarget is null. That includes the tick after a pending hit has been
            // delivered and the target dropped.
            if (isNull(this.drawTarget) && (!notEqual(this.typeIndex, constants[4])
                    || !notEqual(this.typeIndex, constants[5]) || equal(this.typeIndex, constants[6]))) {
                this.action = constants[9];
            }
            // Anchored types without a controller are frozen: only the readiness test and the
            // forced-action rule above apply to them.
            if (!isNull(this.input) || isZero(animations[this.typeIndex].anchor)) {
                // Delivers a hit left pending: once action has moved off constants[13], a
                // remaining drawTarget receives draw with this enemy's hit values.
                if (notEqual(this.action, constants[13]) && isNonZero(this.gridFlag ? 1 : 0)) {
                    if (isNotNull(this.drawTarget)) {
                        this.drawTarget.draw(this.listLength, this.maxCount, this.activeFlag, this.getDefinition().frameCount);
                        // Dropping the reference prevents the same Hero from being hit again on a
                        // later pass through this block.
                        this.drawTarget = null;
                    }
                    // Reassigned on every pass through this block, whether or not a target was
                    // present.
                    this.gridFlag = (constants[1] != 0);
                }
                // An empty frameTotal pushes action to constants[0] on each tick until something
                // refills it, unless cycleLength equals constants[3].
                if (isNotPositive(this.frameTotal) && notEqual(this.cycleLength, constants[3])) {
                    this.action = constants[0];
                }
                // Each break below, including those nested inside ifs, leaves this switch, so
                // control still reaches the shared tail after it. Only the respawn in case 1
                // returns early.
                switch (this.action) {
                    // State 1, the ballistic arc. Each status flag is reassigned from constants[1]
                    // != 0. Then, for types other than constants[14] and constants[15], hitState
                    // acts as the vertical speed and prevState as the horizontal speed.
                    case 1: {
                        this.blocking = (constants[1] != 0);
                        this.active = (constants[1] != 0);
                        this.blinking = (constants[1] != 0);
                        this.canMove = (constants[1] != 0);
                        this.active2 = (constants[1] != 0);
                        if (notEqual(this.typeIndex, constants[14]) && notEqual(this.typeIndex, constants[15])) {
                            // Accelerating fall. hitState grows by constants[0] before it is added
                            // to posY, so from a starting speed h and a step s the moves are h+s,
                            // h+2s, h+3s and so on over successive ticks.
                            this.hitState += constants[0];
                            this.posY += this.hitState;
                            // Horizontal speed rules depend on the animator layer type of
                            // defaultSettings, or of the Hero singleton when defaultSettings is
                            // null. If the chosen Hero or its animator is null, prevState keeps
                            // its value for the tick.
                            if (isNotNull(defaultSettings)) {
                                if (isNotNull(defaultSettings.animator)) {
                                    // For a layer type above constants[16], every constants[17]
                                    // ticks a prevState above constants[0] gains constants[18] and
                                    // one below constants[3] loses constants[18]. A value between
                                    // those bounds is left alone.
                                    if (greaterThan(defaultSettings.animator.layer.type, constants[16])) {
                                        if (isZero(Ticker.animTick % constants[17])) {
                                            if (greaterThan(this.prevState, constants[0])) {
                                                this.prevState += constants[18];
                                            } else if (lessThan(this.prevState, constants[3])) {
                                                this.prevState -= constants[18];
                                            }
                                        }
                                    } else if (isZero(Ticker.animTick % constants[2])) {
                                        // Otherwise, every constants[2] ticks the change runs the
                                        // other way: a value above constants[0] loses constants[0]
                                        // and one below constants[3] gains it.
                                        if (greaterThan(this.prevState, constants[0])) {
                                            this.prevState -= constants[0];
                                        } else if (lessThan(this.prevState, constants[3])) {
                                            this.prevState += constants[0];
                                        }
                                    }
                                }
                            } else if (isNotNull(Hero.getInstance()) && isNotNull(Hero.getInstance().animator)) {
                                // Same rules as above, using the layer type of the Hero singleton.
                                if (greaterThan(Hero.getInstance().animator.layer.type, constants[16])) {
                                    if (isZero(Ticker.animTick % constants[17])) {
                                        if (greaterThan(this.prevState, constants[0])) {
                                            this.prevState += constants[18];
                                        } else if (lessThan(this.prevState, constants[3])) {
                                            this.prevState -= constants[18];
                                        }
                                    }
                                } else if (isZero(Ticker.animTick % constants[2])) {
                                    if (greaterThan(this.prevState, constants[0])) {
                                        this.prevState -= constants[0];
                                    } else if (lessThan(this.prevState, constants[3])) {
                                        this.prevState += constants[0];
                                    }
                                }
                            }
                            // The horizontal move uses the speed after this tick's adjustment.
                            this.posX += this.prevState;
                            // self and nextFrame choose the image for the arc. Each group of
                            // typeIndex values maps to one constants entry, and types not named in
                            // any test get constants[43] with activeFlag or constants[2] without
                            // it.
                            Enemy self;
                            int nextFrame;
                            if (notEqual(this.typeIndex, constants[19]) && notEqual(this.typeIndex, constants[20])) {
                                if (notEqual(this.typeIndex, constants[4]) && notEqual(this.typeIndex, constants[21])
                                        && notEqual(this.typeIndex, constants[7]) && notEqual(this.typeIndex, constants[5])
                                        && notEqual(this.typeIndex, constants[22]) && notEqual(this.typeIndex, constants[23])) {
                                    if (notEqual(this.typeIndex, constants[24]) && notEqual(this.typeIndex, constants[25])
                                            && notEqual(this.typeIndex, constants[26]) && notEqual(this.typeIndex, constants[27])
                                            && notEqual(this.typeIndex, constants[28]) && notEqual(this.typeIndex, constants[29])
                                            && notEqual(this.typeIndex, constants[30])) {
                                        if (notEqual(this.typeIndex, constants[31]) && notEqual(this.typeIndex, constants[32])) {
                                            if (equal(this.typeIndex, constants[6])) {
                                                self = this;
                                                nextFrame = constants[9];
                                            } else if (notEqual(this.typeIndex, constants[33])
                                                    && notEqual(this.typeIndex, constants[34])
                                                    && notEqual(this.typeIndex, constants[35])
                                                    && notEqual(this.typeIndex, constants[36])
                                                    && notEqual(this.typeIndex, constants[37])
                                                    && notEqual(this.typeIndex, constants[38])
                                                    && notEqual(this.typeIndex, constants[39])) {
                                                if (equal(this.typeIndex, constants[40])) {
                                                    self = this;
                                                    nextFrame = constants[17];
                                                } else if (equal(this.typeIndex, constants[41])) {
                                                    self = this;
                                                    nextFrame = constants[18];
                                                } else if (equal(this.typeIndex, constants[42])) {
                                                    self = this;
                                                    nextFrame = constants[43];
                                                } else {
                                                    // Fallback for every type not listed in the tests
                                                    // above.
                                                    self = this;
                                                    int activeFrame;
                                                    if (isNonZero(this.activeFlag ? 1 : 0)) {
                                                        activeFrame = constants[43];
                                                    } else {
                                                        activeFrame = constants[2];
                                                    }
                                                    nextFrame = activeFrame;
                                                }
                                            } else {
                                                self = this;
                                                nextFrame = constants[13];
                                            }
                                        } else {
                                            self = this;
                                            nextFrame = constants[44];
                                        }
                                    } else {
                                        self = this;
                                        nextFrame = constants[45];
                                    }
                                } else {
                                    self = this;
                                    nextFrame = constants[46];
                                }
                            } else {
                                self = this;
                                nextFrame = constants[44];
                            }
                            // The image is written once, after the cascade, whichever branch chose
                            // it.
                            self.animIndex = nextFrame;
                            // Playfield test. posY must be at most Stage.mapWidth times
                            // constants[47], and posX must lie from Stage.mapHeight to
                            // Stage.margin, each times constants[47]. Failing any of the three
                            // sends the enemy to the respawn below.
                            if (isAtMost(this.posY, Stage.mapWidth * constants[47])
                                    && isAtLeast(this.posX, Stage.mapHeight * constants[47])
                                    && !greaterThan(this.posX, Stage.margin * constants[47])) {
                                // A bounce needs the cooldown at zero and a map cell at the
                                // enemy's position with every bit of constants[2] set, tested by
                                // masking the value from GameMode.cell.
                                if (isZero(this.counter)
                                        && equal(GameMode.cell(this.posX, this.posY) & constants[2], constants[2])) {
                                    int bounce;
                                    // Speeds above constants[45] are replaced by the fixed
                                    // constants[48]. Slower speeds are negated, so a hitState of 4
                                    // becomes -4, provided 4 is not above constants[45].
                                    if (greaterThan(this.hitState, constants[45])) {
                                        bounce = constants[48];
                                    } else {
                                        bounce = -this.hitState;
                                    }
                                    this.hitState = bounce;
                                    // Starts the cooldown, so the same cell cannot trigger another
                                    // bounce on the ticks that follow.
                                    this.counter = constants[49];
                                }
                                // The countdown runs on every in-field tick, including the tick
                                // that started it, so the first decrement happens straight away.
                                if (isPositive(this.counter)) {
                                    this.counter -= constants[0];
                                }
                                // Leaving the switch here skips the respawn, and the tick
                                // continues with the shared tail.
                                break;
                            }
                            // left the playfield: reset and respawn
                            this.hitState = constants[1];
                            // Both speeds and both coordinates return to constants[1], frameTotal
                            // is refilled from the type definition and action becomes
                            // constants[1].
                            this.prevState = constants[1];
                            this.posX = this.posY = constants[1];
                            this.frameTotal = this.getDefinition().initialTotal;
                            this.action = constants[1];
                            // Types below constants[4] take a fixed rest image, while the others
                            // ask restFrame for one based on the animation tick.
                            if (lessThan(this.typeIndex, constants[4])) {
                                this.animIndex = constants[1];
                            } else {
                                this.animIndex = this.restFrame(Ticker.animTick);
                            }
                            this.cursorPosition = constants[1];
                            // Returning here skips followTarget, the removal check and prune for
                            // this tick.
                            return;
                        }
                        // For types constants[14] and constants[15], state 1 is only a timeout:
                        // once compareLong shows more than 1200 ms since animStartTime, action
                        // becomes constants[1].
                        if (isPositive(compareLong(System.currentTimeMillis() - this.animStartTime, 1200L))) {
                            this.action = constants[1];
                        }
                        break;
                    }
                    // State 2, a timed wait. hitState counts ticks, and the state hands over to
                    // action constants[18] once the count passes its threshold and the
                    // baseTime-plus-elapsedTime moment has arrived.
                    case 2: {
                        this.cursorPosition = constants[1];
                        // activeFlag types above constants[20] play their data sequence instead of
                        // the variant logic. Without a data array, such a tick only resets
                        // cursorPosition.
                        if (isNonZero(this.activeFlag ? 1 : 0) && greaterThan(this.typeIndex, constants[20])) {
                            if (isNotNull(animations[this.typeIndex].data)) {
                                this.hitState += constants[0];
                                // The sequence steps once every constants[2] ticks, while hitState
                                // counts every tick.
                                if (isZero(Ticker.animTick % constants[2])) {
                                    this.frameIndex += constants[0];
                                }
                                // Wrapping happens before the read, so an index that has reached
                                // data.length is reset to constants[1] before it is used.
                                if (isAtLeast(this.frameIndex, animations[this.typeIndex].data.length)) {
                                    this.frameIndex = constants[1];
                                }
                                this.animIndex = animations[this.typeIndex].data[this.frameIndex];
                                // The tick threshold is constants[43] plus cycleLength %
                                // constants[43]. The second test requires the current time minus
                                // (elapsedTime + baseTime) to be non-negative, and both tests must
                                // hold.
                                if (greaterThan(this.hitState, constants[43] + this.cycleLength % constants[43])
                                        && isNonNegative(compareLong(System.currentTimeMillis() - (this.elapsedTime + baseTime), 0L))) {
                                    this.action = constants[18];
                                    // This path also resets hitState when it leaves, unlike the
                                    // variant path below.
                                    this.hitState = constants[1];
                                }
                            }
                            break;
                        }
                        // Variants 0 to 3 show a fixed image per type, variants 4 and 5 an
                        // animated one, and any other variant changes nothing on this tick.
                        switch (animations[this.typeIndex].variant) {
                            case 0:
                            case 1:
                            case 2:
                            case 3: {
                                // Types constants[19] and constants[20], and those in the long
                                // list, take constants[0]. Among the remaining types, constants[4]
                                // takes constants[44], constants[42] takes constants[45], and
                                // every other type takes constants[1].
                                if (notEqual(this.typeIndex, constants[19]) && notEqual(this.typeIndex, constants[20])) {
                                    if (notEqual(this.typeIndex, constants[31]) && notEqual(this.typeIndex, constants[6])
                                            && notEqual(this.typeIndex, constants[21]) && notEqual(this.typeIndex, constants[7])
                                            && notEqual(this.typeIndex, constants[5]) && notEqual(this.typeIndex, constants[22])
                                            && notEqual(this.typeIndex, constants[25]) && notEqual(this.typeIndex, constants[26])
                                            && notEqual(this.typeIndex, constants[32]) && notEqual(this.typeIndex, constants[27])) {
                                        if (notEqual(this.typeIndex, constants[4]) && notEqual(this.typeIndex, constants[5])) {
                                            if (equal(this.typeIndex, constants[42])) {
                                                this.animIndex = constants[45];
                                            } else {
                                                int typeIndex = this.typeIndex;
                                                this.animIndex = constants[1];
                                            }
                                        } else {
                                            this.animIndex = constants[44];
                                        }
                                    } else {
                                        this.animIndex = constants[0];
                                    }
                                } else {
                                    this.animIndex = constants[0];
                                }
                                // Uses the same threshold as the activeFlag path, but hitState
                                // keeps its count when the state changes.
                                this.hitState += constants[0];
                                if (greaterThan(this.hitState, constants[43] + this.cycleLength % constants[43])
                                        && isNonNegative(compareLong(System.currentTimeMillis() - (this.elapsedTime + baseTime), 0L))) {
                                    this.action = constants[18];
                                }
                                // activeFlag replaces the type image with a two-image blink:
                                // constants[1] when animTick % constants[50] exceeds constants[0],
                                // and constants[0] otherwise.
                                if (isNonZero(this.activeFlag ? 1 : 0)) {
                                    int blinkFrame;
                                    if (greaterThan(Ticker.animTick % constants[50], constants[0])) {
                                        blinkFrame = constants[1];
                                    } else {
                                        blinkFrame = constants[0];
                                    }
                                    this.animIndex = blinkFrame;
                                }
                                break;
                            }
                            // Animated variants. Without activeFlag, types below constants[4]
                            // blink on a constants[45] period and the others ask frameValue. With
                            // activeFlag, the current data frame is shown without being advanced
                            // here.
                            case 4:
                            case 5: {
                                if (isZero(this.activeFlag ? 1 : 0)) {
                                    if (lessThan(this.typeIndex, constants[4])) {
                                        int blinkFrame;
                                        if (greaterThan(Ticker.animTick % constants[45], constants[0])) {
                                            blinkFrame = constants[1];
                                        } else {
                                            blinkFrame = constants[0];
                                        }
                                        this.animIndex = blinkFrame;
                                    } else {
                                        this.animIndex = this.frameValue(Ticker.animTick);
                                    }
                                } else {
                                    this.animIndex = animations[this.typeIndex].data[this.frameIndex];
                                }
                                this.hitState += constants[0];
                                // These variants leave after more than cycleLength % constants[13]
                                // ticks, with no wall-clock test.
                                if (greaterThan(this.hitState, this.cycleLength % constants[13])) {
                                    this.action = constants[18];
                                }
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                        break;
                    }
                    // State 3, approach and attack, used when neither leader nor frames is set. A
                    // set leader or frames makes the enemy follow instead, and a non-negative
                    // drawOffsetX switches to offset movement.
                    case 3: {
                        if (isNull(this.leader) && isNull(this.frames)) {
                            if (isNegative(this.drawOffsetX)) {
                                // activeFlag types above constants[20] that have a frames table
                                // play frames rows. The playing phase runs while hitState is zero,
                                // and the return phase runs once it equals constants[0].
                                if (isNonZero(this.activeFlag ? 1 : 0) && greaterThan(this.typeIndex, constants[20])) {
                                    if (isNotNull(animations[this.typeIndex].frames)) {
                                        if (isZero(this.hitState)) {
                                            int aimX = constants[1];
                                            int aimY = constants[1];
                                            // The aim point is the Hero for mode zero and the
                                            // anchor waypoint for mode constants[0]. Any other
                                            // mode keeps both coordinates at constants[1].
                                            if (isZero(this.mode)) {
                                                aimX = this.drawTarget.posX;
                                                aimY = this.drawTarget.posY;
                                            } else if (equal(this.mode, constants[0])) {
                                                aimX = this.anchor.column;
                                                aimY = this.anchor.row;
                                            }
                                            if (isZero(Ticker.animTick % constants[2])) {
                                                this.frameIndex += constants[0];
                                            }
                                            // Far means at least constants[51] apart horizontally
                                            // and at least constants[43] vertically. Being close
                                            // on either axis plays row constants[1] instead of row
                                            // constants[0].
                                            if (isAtLeast(MathUtil.abs(aimX - this.posX), constants[51])
                                                    && isAtLeast(MathUtil.abs(aimY - this.posY), constants[43])) {
                                                // Reaching the end of the row ends the playing
                                                // phase, and the row restarts from constants[1].
                                                if (isAtLeast(this.frameIndex, animations[this.typeIndex].frames[constants[0]].length)) {
                                                    this.hitState = constants[0];
                                                    this.frameIndex = constants[1];
                                                }
                                                // The frame is read after the wrap test, so it uses
                                                // the wrapped index.
                                                this.animIndex = animations[this.typeIndex].frames[constants[0]][this.frameIndex];
                                                break;
                                            }
                                            if (isAtLeast(this.frameIndex, animations[this.typeIndex].frames[constants[1]].length)) {
                                                this.hitState = constants[0];
                                                this.frameIndex = constants[1];
                                            }
                                            this.animIndex = animations[this.typeIndex].frames[constants[1]][this.frameIndex];
                                            break;
                                        }
                                        // Return phase: optional easing toward the home point,
                                        // then a switch to action constants[2] once the enemy is
                                        // within constants[18] of it on both axes.
                                        if (equal(this.hitState, constants[0])) {
                                            if (isNonZero(animations[this.typeIndex].variant) && isZero(this.active ? 1 : 0)
                                                    && isZero(this.canMove ? 1 : 0) && isZero(this.active2 ? 1 : 0)) {
                                                // Each step is the gap divided by constants[45],
                                                // truncated toward zero. Once the gap is smaller
                                                // than that divisor the step is zero, and only the
                                                // constants[18] arrival tolerance can end the phase.
                                                this.posX += (this.targetX - this.posX) / constants[45];
                                                this.posY += (this.targetY - this.posY) / constants[45];
                                            }
                                            if (lessThan(MathUtil.abs(this.targetX - this.posX), constants[18])
                                                    && lessThan(MathUtil.abs(this.targetY - this.posY), constants[18])) {
                                                this.action = constants[2];
                                                this.frameIndex = constants[1];
                                                this.hitState = constants[1];
                                                this.prevState = constants[1];
                                            }
                                        }
                                    }
                                    // This break ends the tick for these activeFlag types even
                                    // when they have no frames table.
                                    break;
                                }
                                // Path for every other case. It first picks a walk image per type,
                                // using walkFrame for some types, fixed images for others and a
                                // two-step cycle on a constants[45] period for the rest.
                                Enemy self;
                                int nextFrame;
                                if (notEqual(this.typeIndex, constants[19]) && notEqual(this.typeIndex, constants[20])) {
                                    if (notEqual(this.typeIndex, constants[21]) && notEqual(this.typeIndex, constants[7])
                                            && notEqual(this.typeIndex, constants[5])) {
                                        if (equal(this.typeIndex, constants[6])) {
                                            self = this;
                                            nextFrame = constants[46];
                                        } else if (notEqual(this.typeIndex, constants[22])
                                                && notEqual(this.typeIndex, constants[25])
                                                && notEqual(this.typeIndex, constants[26])
                                                && notEqual(this.typeIndex, constants[32])
                                                && notEqual(this.typeIndex, constants[31])
                                                && notEqual(this.typeIndex, constants[28])
                                                && notEqual(this.typeIndex, constants[29])
                                                && notEqual(this.typeIndex, constants[30]) && notEqual(this.typeIndex, constants[8])) {
                                            if (equal(this.typeIndex, constants[41])) {
                                                self = this;
                                                nextFrame = constants[45];
                                            } else if (notEqual(this.typeIndex, constants[40])
                                                    && notEqual(this.typeIndex, constants[4])
                                                    && notEqual(this.typeIndex, constants[6])
                                                    && notEqual(this.typeIndex, constants[21])
                                                    && notEqual(this.typeIndex, constants[5])
                                                    && notEqual(this.typeIndex, constants[42])) {
                                                // Default walk cycle. When animTick % constants[45]
                                                // exceeds constants[0], variant constants[18] shows
                                                // constants[13] and other variants show
                                                // constants[1]; otherwise the image is constants[0].
                                                self = this;
                                                int stepFrame;
                                                if (greaterThan(Ticker.animTick % constants[45], constants[0])) {
                                                    if (equal(animations[this.typeIndex].variant, constants[18])) {
                                                        stepFrame = constants[13];
                                                    } else {
                                                        stepFrame = constants[1];
                                                    }
                                                } else {
                                                    stepFrame = constants[0];
                                                }
                                                nextFrame = stepFrame;
                                            } else {
                                                self = this;
                                                nextFrame = this.walkFrame(Ticker.animTick);
                                            }
                                        } else {
                                            self = this;
                                            nextFrame = constants[13];
                                        }
                                    } else {
                                        self = this;
                                        nextFrame = constants[44];
                                    }
                                } else {
                                    self = this;
                                    nextFrame = constants[44];
                                }
                                self.animIndex = nextFrame;
                                // Wind-up phase: aim, choose an attack image, creep toward the aim
                                // point, then test whether the attack goes off on this tick.
                                if (isZero(this.hitState)) {
                                    int aimX = constants[1];
                                    int aimY = constants[1];
                                    if (isZero(this.mode)) {
                                        aimX = this.drawTarget.posX;
                                        aimY = this.drawTarget.posY;
                                    } else if (equal(this.mode, constants[0])) {
                                        aimX = this.anchor.column;
                                        aimY = this.anchor.row;
                                    }
                                    if (!isAtLeast(MathUtil.abs(aimX - this.posX), constants[47])
                                            || !isAtLeast(MathUtil.abs(aimX - this.posX), constants[18])
                                            || isZero(animations[this.typeIndex].variant)) {
                                        // attacker and attackFrame choose the attack pose per
                                        // type. For types without a fixed pose, an images array of
                                        // exactly constants[13] entries selects constants[1], and
                                        // any other size selects constants[13].
                                        Enemy attacker;
                                        int attackFrame;
                                        if (notEqual(this.typeIndex, constants[4]) && notEqual(this.typeIndex, constants[21])
                                                && notEqual(this.typeIndex, constants[7])
                                                && notEqual(this.typeIndex, constants[5])) {
                                            if (equal(this.typeIndex, constants[6])) {
                                                attacker = this;
                                                attackFrame = constants[46];
                                            } else if (notEqual(this.typeIndex, constants[22])
                                                    && notEqual(this.typeIndex, constants[25])
                                                    && notEqual(this.typeIndex, constants[26])
                                                    && notEqual(this.typeIndex, constants[32])
                                                    && notEqual(this.typeIndex, constants[31])
                                                    && notEqual(this.typeIndex, constants[8])) {
                                                if (!notEqual(this.typeIndex, constants[40])
                                                        || !notEqual(this.typeIndex, constants[4])
                                                        || !notEqual(this.typeIndex, constants[5])
                                                        || equal(this.typeIndex, constants[42])) {
                                                    attacker = this;
                                                    attackFrame = this.walkFrame(Ticker.animTick);
                                                } else if (equal(animations[this.typeIndex].images.length, constants[13])) {
                                                    attacker = this;
                                                    attackFrame = constants[1];
                                                } else {
                                                    attacker = this;
                                                    attackFrame = constants[13];
                                                }
                                            } else {
                                                attacker = this;
                                                attackFrame = constants[13];
                                            }
                                        } else {
                                            attacker = this;
                                            attackFrame = constants[44];
                                        }
                                        attacker.animIndex = attackFrame;
                                    }
                                    // activeFlag can replace the pose again, using the same
                                    // image-count rule.
                                    if (isNonZero(this.activeFlag ? 1 : 0) && (!isAtLeast(MathUtil.abs(aimX - this.posX), constants[51])
                                            || !isAtLeast(MathUtil.abs(aimX - this.posX), constants[43])
                                            || isZero(animations[this.typeIndex].variant))) {
                                        int attackFrame;
                                        if (equal(animations[this.typeIndex].images.length, constants[13])) {
                                            attackFrame = constants[1];
                                        } else {
                                            attackFrame = constants[13];
                                        }
                                        this.animIndex = attackFrame;
                                    }
                                    // activeFlag enemies step through a frames row on every tick
                                    // here, without the constants[2] throttle used above. They use
                                    // row constants[0] when far on both axes and row constants[1]
                                    // otherwise.
                                    if (isNonZero(this.activeFlag ? 1 : 0)) {
                                        this.frameIndex += constants[0];
                                        if (isAtLeast(MathUtil.abs(aimX - this.posX), constants[51])
                                                && isAtLeast(MathUtil.abs(aimY - this.posY), constants[43])) {
                                            if (isAtLeast(this.frameIndex, animations[this.typeIndex].frames[constants[0]].length)) {
                                                this.frameIndex = constants[1];
                                            }
                                            this.animIndex = animations[this.typeIndex].frames[constants[0]][this.frameIndex];
                                        } else {
                                            if (isAtLeast(this.frameIndex, animations[this.typeIndex].frames[constants[1]].length)) {
                                                this.frameIndex = constants[1];
                                            }
                                            this.animIndex = animations[this.typeIndex].frames[constants[1]][this.frameIndex];
                                        }
                                    }
                                    // Showing image constants[13], constants[44] or constants[46]
                                    // ends the wind-up at once by setting hitState to
                                    // constants[0].
                                    if (!notEqual(this.animIndex, constants[13]) || !notEqual(this.animIndex, constants[44])
                                            || equal(this.animIndex, constants[46])) {
                                        this.hitState = constants[0];
                                    }
                                    // Horizontal creep needs a non-zero variant, active unset, and
                                    // both canMove and active2 set. Each step covers the gap to
                                    // aimX divided by constants[13], truncated toward zero.
                                    if (isNonZero(animations[this.typeIndex].variant) && isZero(this.active ? 1 : 0)
                                            && isNonZero(this.canMove ? 1 : 0) && isNonZero(this.active2 ? 1 : 0)) {
                                        this.posX += (aimX - this.posX) / constants[13];
                                    }
                                    // Leash: moving more than the type's anchor distance past
                                    // targetX on either side also ends the wind-up.
                                    if (greaterThan(this.posX, this.targetX + animations[this.typeIndex].anchor)) {
                                        this.hitState = constants[0];
                                    }
                                    if (lessThan(this.posX, this.targetX - animations[this.typeIndex].anchor)) {
                                        this.hitState = constants[0];
                                    }
                                    // Variants constants[45] and constants[18] also close the
                                    // vertical gap, using a constants[52] divisor, unless active
                                    // is set.
                                    if ((!notEqual(animations[this.typeIndex].variant, constants[45])
                                            || equal(animations[this.typeIndex].variant, constants[18])) && isZero(this.active ? 1 : 0)) {
                                        this.posY += (aimY - this.posY) / constants[52];
                                    }
                                    // Counts wind-up ticks; once past constants[54] the attack
                                    // test below passes regardless of distance.
                                    this.prevState += constants[0];
                                    // The attack goes off when any of these groups holds, since &&
                                    // binds tighter than ||. The groups are: activeFlag within
                                    // constants[51] by constants[53]; within constants[54] on both
                                    // axes; more than constants[54] wind-up ticks; hitState
                                    // already constants[0]; or, for frameCount constants[55] or
                                    // constants[56], frameIndex at row constants[1]'s length minus
                                    // constants[2].
                                    if (isNonZero(this.activeFlag ? 1 : 0) && lessThan(MathUtil.abs(aimX - this.posX), constants[51])
                                            && !isAtLeast(MathUtil.abs(aimY - this.posY), constants[53])
                                            || lessThan(MathUtil.abs(aimX - this.posX), constants[54])
                                            && !isAtLeast(MathUtil.abs(aimY - this.posY), constants[54])
                                            || !isAtMost(this.prevState, constants[54]) || !notEqual(this.hitState, constants[0])
                                            || isNotNull(animations) && isNotNull(animations[this.typeIndex].frames)
                                            && equal(this.frameIndex, animations[this.typeIndex].frames[constants[1]].length - constants[2])
                                            && (!notEqual(this.getDefinition().frameCount, constants[55])
                                            || equal(this.getDefinition().frameCount, constants[56]))) {
                                        // The attack ends the wind-up, so the next tick enters the
                                        // return phase further down.
                                        this.hitState = constants[0];
                                        // Mode zero resolves against the Hero. Close activeFlag
                                        // enemies hit directly with an effect chosen by
                                        // getDefinition().frameCount, distant enemies attack at
                                        // range, and close enemies without activeFlag hit directly
                                        // with no effect.
                                        if (isZero(this.mode)) {
                                            if (isNonZero(this.activeFlag ? 1 : 0) && lessThan(MathUtil.abs(aimX - this.posX), constants[51])
                                                    && lessThan(MathUtil.abs(aimY - this.posY), constants[53])) {
                                                // close enough: hit directly and play the matching effect
                                                this.drawTarget.draw(this.listLength, this.maxCount, this.activeFlag, this.getDefinition().frameCount);
                                                this.gridFlag = (constants[1] != 0);
                                                // Effects follow the target's side. spawnAt is used
                                                // when the Hero has the larger x; otherwise
                                                // spawnWithScale is passed the byte constants[3].
                                                if (equal(this.getDefinition().frameCount, constants[20])) {
                                                    if (greaterThan(this.drawTarget.posX, this.posX)) {
                                                        EffectSpawn.spawnAt(constants[57], this.posX, this.posY, constants[0]);
                                                    } else {
                                                        EffectSpawn.spawnWithScale(constants[57], this.posX, this.posY, constants[0], (byte) constants[3]);
                                                    }
                                                } else if (equal(this.getDefinition().frameCount, constants[19])) {
                                                    if (greaterThan(this.drawTarget.posX, this.posX)) {
                                                        EffectSpawn.spawnAt(constants[58], this.posX, this.posY, constants[0]);
                                                    } else {
                                                        EffectSpawn.spawnWithScale(constants[58], this.posX, this.posY, constants[0], (byte) constants[3]);
                                                    }
                                                } else if (equal(this.getDefinition().frameCount, constants[59])) {
                                                    // frameCount constants[59] attaches effect
                                                    // constants[60] to the Hero itself rather than
                                                    // placing it at a point.
                                                    EffectSpawn.spawn(constants[60], this.drawTarget, constants[13]);
                                                } else if (equal(this.getDefinition().frameCount, constants[61])) {
                                                    // Only a hit on the Hero singleton sets
                                                    // Stage.scrollLocked, but this branch sets
                                                    // Stage.scrollDirty for any target.
                                                    if (isSameRef(this.drawTarget, Hero.getInstance())) {
                                                        Stage.scrollLocked = constants[0];
                                                    }
                                                    Stage.scrollDirty = constants[1];
                                                    // Three constants[62] effects in a row, at the
                                                    // target's x and constants[63] to either side, all
                                                    // at targetY plus GameMode.gridSize.
                                                    EffectSpawn.spawnAt(constants[62], this.drawTarget.posX, this.targetY + GameMode.gridSize, constants[2]);
                                                    EffectSpawn.spawnAt(constants[62], this.drawTarget.posX - constants[63], this.targetY + GameMode.gridSize, constants[2]);
                                                    EffectSpawn.spawnAt(constants[62], this.drawTarget.posX + constants[63], this.targetY + GameMode.gridSize, constants[2]);
                                                } else if (equal(this.getDefinition().frameCount, constants[64])) {
                                                    // Here both scroll fields change only for the Hero.
                                                    // The effect at the enemy uses a different id per
                                                    // side, constants[65] or constants[66], placed half
                                                    // the height above posY and offset by constants[18].
                                                    if (isSameRef(this.drawTarget, Hero.getInstance())) {
                                                        Stage.scrollLocked = constants[0];
                                                        Stage.scrollDirty = constants[1];
                                                    }
                                                    if (greaterThan(this.drawTarget.posX, this.posX)) {
                                                        EffectSpawn.spawnAt(constants[65], this.posX, this.posY - this.height / constants[2] + constants[18], constants[0]);
                                                    } else {
                                                        EffectSpawn.spawnAt(constants[66], this.posX, this.posY - this.height / constants[2] + constants[18], constants[0]);
                                                    }
                                                    // A row of three constants[67] effects around the
                                                    // target, with y reduced by half of the target's
                                                    // baseX.
                                                    EffectSpawn.spawnAt(constants[67], this.drawTarget.posX, this.drawTarget.posY - this.drawTarget.baseX / constants[2], constants[2]);
                                                    EffectSpawn.spawnAt(constants[67], this.drawTarget.posX - constants[63], this.drawTarget.posY - this.drawTarget.baseX / constants[2], constants[2]);
                                                    EffectSpawn.spawnAt(constants[67], this.drawTarget.posX + constants[63], this.drawTarget.posY - this.drawTarget.baseX / constants[2], constants[2]);
                                                } else if (equal(this.getDefinition().frameCount, constants[68])) {
                                                    if (greaterThan(this.drawTarget.posX, this.posX)) {
                                                        // Half of columnIndex moves the effect from posX
                                                        // toward the target's side: it is added when the
                                                        // target has the larger x and subtracted otherwise.
                                                        EffectSpawn.spawnAt(constants[69], this.posX + this.columnIndex / constants[2], this.posY - this.height / constants[2] - constants[18], constants[0]);
                                                    } else {
                                                        EffectSpawn.spawnWithScale(constants[69], this.posX - this.columnIndex / constants[2], this.posY - this.height / constants[2] - constants[18], constants[0], (byte) constants[3]);
                                                    }
                                                    // Effect constants[70] is attached to the target as
                                                    // well as the one placed at the enemy.
                                                    EffectSpawn.spawn(constants[70], this.drawTarget, constants[2]);
                                                } else if (equal(this.getDefinition().frameCount, constants[71])) {
                                                    if (isSameRef(this.drawTarget, Hero.getInstance())) {
                                                        Stage.scrollLocked = constants[0];
                                                        Stage.scrollDirty = constants[1];
                                                    }
                                                    // frameCount constants[71] leaves only effect
                                                    // constants[72] on the target, after the optional
                                                    // scroll lock.
                                                    EffectSpawn.spawn(constants[72], this.drawTarget, constants[2]);
                                                } else if (notEqual(this.getDefinition().frameCount, constants[73])
                                                        && notEqual(this.getDefinition().frameCount, constants[74])) {
                                                    // frameCount constants[73] and constants[74] fall to
                                                    // the final else, constants[75] and constants[76] to
                                                    // a paired effect, and constants[77] and
                                                    // constants[78] to the same burst as constants[73].
                                                    if (notEqual(this.getDefinition().frameCount, constants[75])
                                                            && notEqual(this.getDefinition().frameCount, constants[76])) {
                                                        if (notEqual(this.getDefinition().frameCount, constants[77])
                                                                && notEqual(this.getDefinition().frameCount, constants[78])) {
                                                            // frameCount constants[79] places effect
                                                            // constants[80] at the enemy, shifted by
                                                            // constants[18] in y, and attaches constants[72] to
                                                            // the target.
                                                            if (equal(this.getDefinition().frameCount, constants[79])) {
                                                                if (greaterThan(this.drawTarget.posX, this.posX)) {
                                                                    EffectSpawn.spawnAt(constants[80], this.posX + this.columnIndex / constants[2], this.posY - constants[18], constants[0]);
                                                                } else {
                                                                    EffectSpawn.spawnWithScale(constants[80], this.posX - this.columnIndex / constants[2], this.posY - constants[18], constants[0], (byte) constants[3]);
                                                                }
                                                                EffectSpawn.spawn(constants[72], this.drawTarget, constants[0]);
                                                            } else if (notEqual(this.getDefinition().frameCount, constants[81])
                                                                    && notEqual(this.getDefinition().frameCount, constants[82])) {
                                                                // Single-effect types: each frameCount picks one
                                                                // effect id, placed half a columnIndex toward the
                                                                // target at the enemy's own posY. Values
                                                                // constants[89] and constants[92] add a second
                                                                // effect at the target, whose last argument follows
                                                                // the side.
                                                                if (equal(this.getDefinition().frameCount, constants[56])) {
                                                                    if (greaterThan(this.drawTarget.posX, this.posX)) {
                                                                        EffectSpawn.spawnAt(constants[83], this.posX + this.columnIndex / constants[2], this.posY, constants[0]);
                                                                    } else {
                                                                        EffectSpawn.spawnWithScale(constants[83], this.posX - this.columnIndex / constants[2], this.posY, constants[0], (byte) constants[3]);
                                                                    }
                                                                } else if (equal(this.getDefinition().frameCount, constants[55])) {
                                                                    if (greaterThan(this.drawTarget.posX, this.posX)) {
                                                                        EffectSpawn.spawnAt(constants[58], this.posX + this.columnIndex / constants[2], this.posY, constants[0]);
                                                                    } else {
                                                                        EffectSpawn.spawnWithScale(constants[58], this.posX - this.columnIndex / constants[2], this.posY, constants[0], (byte) constants[3]);
                                                                    }
                                                                } else if (equal(this.getDefinition().frameCount, constants[84])) {
                                                                    if (greaterThan(this.drawTarget.posX, this.posX)) {
                                                                        EffectSpawn.spawnAt(constants[85], this.posX + this.columnIndex / constants[2], this.posY, constants[0]);
                                                                    } else {
                                                                        EffectSpawn.spawnWithScale(constants[85], this.posX - this.columnIndex / constants[2], this.posY, constants[0], (byte) constants[3]);
                                                                    }
                                                                } else if (equal(this.getDefinition().frameCount, constants[86])) {
                                                                    if (greaterThan(this.drawTarget.posX, this.posX)) {
                                                                        EffectSpawn.spawnAt(constants[77], this.posX + this.columnIndex / constants[2], this.posY, constants[0]);
                                                                    } else {
                                                                        EffectSpawn.spawnWithScale(constants[77], this.posX - this.columnIndex / constants[2], this.posY, constants[0], (byte) constants[3]);
                                                                    }
                                                                } else if (equal(this.getDefinition().frameCount, constants[87])) {
                                                                    if (greaterThan(this.drawTarget.posX, this.posX)) {
                                                                        EffectSpawn.spawnAt(constants[57], this.posX + this.columnIndex / constants[2], this.posY, constants[0]);
                                                                    } else {
                                                                        EffectSpawn.spawnWithScale(constants[57], this.posX - this.columnIndex / constants[2], this.posY, constants[0], (byte) constants[3]);
                                                                    }
                                                                } else if (equal(this.getDefinition().frameCount, constants[88])) {
                                                                    if (greaterThan(this.drawTarget.posX, this.posX)) {
                                                                        EffectSpawn.spawnAt(constants[77], this.posX + this.columnIndex / constants[2], this.posY, constants[0]);
                                                                    } else {
                                                                        EffectSpawn.spawnWithScale(constants[77], this.posX - this.columnIndex / constants[2], this.posY, constants[0], (byte) constants[3]);
                                                                    }
                                                                } else if (equal(this.getDefinition().frameCount, constants[89])) {
                                                                    if (greaterThan(this.drawTarget.posX, this.posX)) {
                                                                        EffectSpawn.spawnAt(constants[90], this.posX + this.columnIndex / constants[2], this.posY, constants[0]);
                                                                        EffectSpawn.spawnAt(constants[91], this.drawTarget.posX, this.drawTarget.posY, constants[0]);
                                                                    } else {
                                                                        EffectSpawn.spawnWithScale(constants[90], this.posX - this.columnIndex / constants[2], this.posY, constants[0], (byte) constants[3]);
                                                                        EffectSpawn.spawnAt(constants[91], this.drawTarget.posX, this.drawTarget.posY, constants[3]);
                                                                    }
                                                                } else if (equal(this.getDefinition().frameCount, constants[92])) {
                                                                    if (greaterThan(this.drawTarget.posX, this.posX)) {
                                                                        EffectSpawn.spawnAt(constants[90], this.posX + this.columnIndex / constants[2], this.posY, constants[0]);
                                                                        EffectSpawn.spawnAt(constants[31], this.drawTarget.posX, this.drawTarget.posY, constants[0]);
                                                                    } else {
                                                                        EffectSpawn.spawnWithScale(constants[90], this.posX - this.columnIndex / constants[2], this.posY, constants[0], (byte) constants[3]);
                                                                        EffectSpawn.spawnAt(constants[31], this.drawTarget.posX, this.drawTarget.posY, constants[3]);
                                                                    }
                                                                }
                                                            } else {
                                                                // frameCount constants[81] and constants[82] place
                                                                // constants[83] at the enemy and attach
                                                                // constants[70] to the target.
                                                                if (greaterThan(this.drawTarget.posX, this.posX)) {
                                                                    EffectSpawn.spawnAt(constants[83], this.posX + this.columnIndex / constants[2], this.posY, constants[0]);
                                                                } else {
                                                                    EffectSpawn.spawnWithScale(constants[83], this.posX - this.columnIndex / constants[2], this.posY, constants[0], (byte) constants[3]);
                                                                }
                                                                EffectSpawn.spawn(constants[70], this.drawTarget, constants[0]);
                                                            }
                                                        } else {
                                                            // Same burst as for constants[73] and constants[74]:
                                                            // a scroll lock for the Hero, constants[93] on the
                                                            // target and four constants[94] effects. Two of them
                                                            // sit at x plus or minus constants[63] with y
                                                            // reduced by constants[63], and two at x plus or
                                                            // minus constants[52] at the target's own y.
                                                            if (isSameRef(this.drawTarget, Hero.getInstance())) {
                                                                Stage.scrollLocked = constants[0];
                                                                Stage.scrollDirty = constants[1];
                                                            }
                                                            EffectSpawn.spawn(constants[93], this.drawTarget, constants[2]);
                                                            EffectSpawn.spawnAt(constants[94], this.drawTarget.posX - constants[63], this.drawTarget.posY - constants[63], constants[0]);
                                                            EffectSpawn.spawnAt(constants[94], this.drawTarget.posX + constants[63], this.drawTarget.posY - constants[63], constants[0]);
                                                            EffectSpawn.spawnAt(constants[94], this.drawTarget.posX - constants[52], this.drawTarget.posY, constants[2]);
                                                            EffectSpawn.spawnAt(constants[94], this.drawTarget.posX + constants[52], this.drawTarget.posY, constants[2]);
                                                        }
                                                    } else {
                                                        // frameCount constants[75] and constants[76] place
                                                        // two effects at the enemy, the second scaled by the
                                                        // current drawMode, and attach constants[72] to the
                                                        // target.
                                                        if (greaterThan(this.drawTarget.posX, this.posX)) {
                                                            EffectSpawn.spawnAt(constants[58], this.posX + this.columnIndex / constants[2], this.posY, constants[0]);
                                                        } else {
                                                            EffectSpawn.spawnWithScale(constants[58], this.posX - this.columnIndex / constants[2], this.posY, constants[0], (byte) constants[3]);
                                                        }
                                                        EffectSpawn.spawnWithScale(constants[95], this.posX, this.posY, constants[0], (byte) this.drawMode);
                                                        EffectSpawn.spawn(constants[72], this.drawTarget, constants[0]);
                                                    }
                                                } else {
                                                    if (isSameRef(this.drawTarget, Hero.getInstance())) {
                                                        Stage.scrollLocked = constants[0];
                                                        Stage.scrollDirty = constants[1];
                                                    }
                                                    EffectSpawn.spawn(constants[93], this.drawTarget, constants[2]);
                                                    EffectSpawn.spawnAt(constants[94], this.drawTarget.posX - constants[63], this.drawTarget.posY - constants[63], constants[0]);
                                                    EffectSpawn.spawnAt(constants[94], this.drawTarget.posX + constants[63], this.drawTarget.posY - constants[63], constants[0]);
                                                    EffectSpawn.spawnAt(constants[94], this.drawTarget.posX - constants[52], this.drawTarget.posY, constants[2]);
                                                    EffectSpawn.spawnAt(constants[94], this.drawTarget.posX + constants[52], this.drawTarget.posY, constants[2]);
                                                }
                                            } else if (!lessThan(MathUtil.abs(aimX - this.posX), constants[47])
                                                    || isAtLeast(MathUtil.abs(aimY - this.posY), constants[53])) {
                                                // out of reach: use a ranged attack
                                                if (isNonZero(this.activeFlag ? 1 : 0)) {
                                                    // Ranged attacks with activeFlag. Most frameCount
                                                    // values place effects at the Hero and call draw
                                                    // straight away. constants[59], constants[61],
                                                    // constants[71], constants[77] and constants[78]
                                                    // launch a Projectile that carries drawTarget, and
                                                    // constants[20] and constants[19] only place an
                                                    // effect with no draw call.
                                                    if (equal(this.getDefinition().frameCount, constants[20])) {
                                                        if (greaterThan(this.drawTarget.posX, this.posX)) {
                                                            EffectSpawn.spawnAt(constants[24], this.drawTarget.posX, this.drawTarget.posY, constants[0]);
                                                        } else {
                                                            EffectSpawn.spawnWithScale(constants[24], this.drawTarget.posX, this.drawTarget.posY, constants[0], (byte) constants[3]);
                                                        }
                                                    } else if (equal(this.getDefinition().frameCount, constants[19])) {
                                                        if (greaterThan(this.drawTarget.posX, this.posX)) {
                                                            EffectSpawn.spawnAt(constants[5], this.drawTarget.posX, this.drawTarget.posY, constants[0]);
                                                        } else {
                                                            EffectSpawn.spawnWithScale(constants[5], this.drawTarget.posX, this.drawTarget.posY, constants[0], (byte) constants[3]);
                                                        }
                                                    } else if (notEqual(this.getDefinition().frameCount, constants[59])
                                                            && notEqual(this.getDefinition().frameCount, constants[61])) {
                                                        if (equal(this.getDefinition().frameCount, constants[64])) {
                                                            // Effect first, then the direct hit, so the effect
                                                            // is queued before draw runs for the same target.
                                                            EffectSpawn.spawn(constants[96], this.drawTarget, constants[2]);
                                                            this.gridFlag = (constants[1] != 0);
                                                            this.drawTarget.draw(this.listLength, this.maxCount, this.activeFlag, this.getDefinition().frameCount);
                                                        } else if (equal(this.getDefinition().frameCount, constants[68])) {
                                                            if (isSameRef(this.drawTarget, Hero.getInstance())) {
                                                                Stage.scrollLocked = constants[0];
                                                                Stage.scrollDirty = constants[1];
                                                            }
                                                            EffectSpawn.spawn(constants[97], this.drawTarget, constants[2]);
                                                            this.gridFlag = (constants[1] != 0);
                                                            this.drawTarget.draw(this.listLength, this.maxCount, this.activeFlag, this.getDefinition().frameCount);
                                                        } else if (equal(this.getDefinition().frameCount, constants[71])) {
                                                            // The projectile's x is posX plus (drawMode -
                                                            // constants[0]) * constants[98]. Facing constants[0]
                                                            // launches from posX itself, while facing
                                                            // constants[3] shifts it by (constants[3] -
                                                            // constants[0]) * constants[98].
                                                            Projectile.fireAt(this.posX + (this.drawMode - constants[0]) * constants[98],
                                                                    this.posY - constants[98], this.activeFlag, this.equipType,
                                                                    this.getDefinition().frameCount, this.listLength, this.maxCount, this.drawTarget);
                                                        } else if (notEqual(this.getDefinition().frameCount, constants[73])
                                                                && notEqual(this.getDefinition().frameCount, constants[74])) {
                                                            if (notEqual(this.getDefinition().frameCount, constants[75])
                                                                    && notEqual(this.getDefinition().frameCount, constants[76])) {
                                                                if (notEqual(this.getDefinition().frameCount, constants[77])
                                                                        && notEqual(this.getDefinition().frameCount, constants[78])) {
                                                                    if (equal(this.getDefinition().frameCount, constants[79])) {
                                                                        // frameCount constants[79] attaches effect
                                                                        // constants[99] to the target and hits directly.
                                                                        EffectSpawn.spawn(constants[99], this.drawTarget, constants[2]);
                                                                        this.gridFlag = (constants[1] != 0);
                                                                        this.drawTarget.draw(this.listLength, this.maxCount, this.activeFlag, this.getDefinition().frameCount);
                                                                    } else if (notEqual(this.getDefinition().frameCount, constants[81])
                                                                            && notEqual(this.getDefinition().frameCount, constants[82])) {
                                                                        // Three copies of one effect, at the target and
                                                                        // constants[18] to either side, followed by a direct
                                                                        // hit. Values constants[89] and constants[92] add a
                                                                        // second overlay on the target.
                                                                        if (equal(this.getDefinition().frameCount, constants[56])) {
                                                                            EffectSpawn.spawnAt(constants[93], this.drawTarget.posX + constants[18], this.drawTarget.posY, constants[0]);
                                                                            EffectSpawn.spawnAt(constants[93], this.drawTarget.posX - constants[18], this.drawTarget.posY, constants[0]);
                                                                            EffectSpawn.spawn(constants[93], this.drawTarget, constants[0]);
                                                                            this.gridFlag = (constants[1] != 0);
                                                                            this.drawTarget.draw(this.listLength, this.maxCount, this.activeFlag, this.getDefinition().frameCount);
                                                                        } else if (equal(this.getDefinition().frameCount, constants[55])) {
                                                                            EffectSpawn.spawnAt(constants[100], this.drawTarget.posX + constants[18], this.drawTarget.posY, constants[0]);
                                                                            EffectSpawn.spawnAt(constants[100], this.drawTarget.posX - constants[18], this.drawTarget.posY, constants[0]);
                                                                            EffectSpawn.spawn(constants[100], this.drawTarget, constants[0]);
                                                                            this.gridFlag = (constants[1] != 0);
                                                                            this.drawTarget.draw(this.listLength, this.maxCount, this.activeFlag, this.getDefinition().frameCount);
                                                                        } else if (equal(this.getDefinition().frameCount, constants[84])) {
                                                                            EffectSpawn.spawnAt(constants[57], this.drawTarget.posX + constants[18], this.drawTarget.posY, constants[0]);
                                                                            EffectSpawn.spawnAt(constants[57], this.drawTarget.posX - constants[18], this.drawTarget.posY, constants[0]);
                                                                            EffectSpawn.spawn(constants[57], this.drawTarget, constants[0]);
                                                                            this.gridFlag = (constants[1] != 0);
                                                                            this.drawTarget.draw(this.listLength, this.maxCount, this.activeFlag, this.getDefinition().frameCount);
                                                                        } else if (equal(this.getDefinition().frameCount, constants[86])) {
                                                                            EffectSpawn.spawnAt(constants[85], this.drawTarget.posX + constants[18], this.drawTarget.posY, constants[0]);
                                                                            EffectSpawn.spawnAt(constants[85], this.drawTarget.posX - constants[18], this.drawTarget.posY, constants[0]);
                                                                            EffectSpawn.spawn(constants[85], this.drawTarget, constants[0]);
                                                                            this.gridFlag = (constants[1] != 0);
                                                                            this.drawTarget.draw(this.listLength, this.maxCount, this.activeFlag, this.getDefinition().frameCount);
                                                                        } else if (equal(this.getDefinition().frameCount, constants[87])) {
                                                                            EffectSpawn.spawnAt(constants[77], this.drawTarget.posX + constants[18], this.drawTarget.posY, constants[0]);
                                                                            EffectSpawn.spawnAt(constants[77], this.drawTarget.posX - constants[18], this.drawTarget.posY, constants[0]);
                                                                            EffectSpawn.spawn(constants[77], this.drawTarget, constants[0]);
                                                                            this.gridFlag = (constants[1] != 0);
                                                                            this.drawTarget.draw(this.listLength, this.maxCount, this.activeFlag, this.getDefinition().frameCount);
                                                                        } else if (equal(this.getDefinition().frameCount, constants[88])) {
                                                                            EffectSpawn.spawnAt(constants[58], this.drawTarget.posX + constants[18], this.drawTarget.posY, constants[0]);
                                                                            EffectSpawn.spawnAt(constants[58], this.drawTarget.posX - constants[18], this.drawTarget.posY, constants[0]);
                                                                            EffectSpawn.spawn(constants[58], this.drawTarget, constants[0]);
                                                                            this.gridFlag = (constants[1] != 0);
                                                                            this.drawTarget.draw(this.listLength, this.maxCount, this.activeFlag, this.getDefinition().frameCount);
                                                                        } else if (equal(this.getDefinition().frameCount, constants[89])) {
                                                                            EffectSpawn.spawnAt(constants[101], this.drawTarget.posX + constants[18], this.drawTarget.posY, constants[0]);
                                                                            EffectSpawn.spawnAt(constants[101], this.drawTarget.posX - constants[18], this.drawTarget.posY, constants[0]);
                                                                            EffectSpawn.spawn(constants[101], this.drawTarget, constants[0]);
                                                                            EffectSpawn.spawn(constants[91], this.drawTarget, constants[0]);
                                                                            this.gridFlag = (constants[1] != 0);
                                                                            this.drawTarget.draw(this.listLength, this.maxCount, this.activeFlag, this.getDefinition().frameCount);
                                                                        } else if (equal(this.getDefinition().frameCount, constants[92])) {
                                                                            EffectSpawn.spawnAt(constants[102], this.drawTarget.posX + constants[18], this.drawTarget.posY, constants[0]);
                                                                            EffectSpawn.spawnAt(constants[102], this.drawTarget.posX - constants[18], this.drawTarget.posY, constants[0]);
                                                                            EffectSpawn.spawn(constants[102], this.drawTarget, constants[0]);
                                                                            EffectSpawn.spawn(constants[31], this.drawTarget, constants[0]);
                                                                            this.gridFlag = (constants[1] != 0);
                                                                            this.drawTarget.draw(this.listLength, this.maxCount, this.activeFlag, this.getDefinition().frameCount);
                                                                        }
                                                                    } else {
                                                                        // frameCount constants[81] and constants[82] attach
                                                                        // a single constants[103] effect and hit directly.
                                                                        EffectSpawn.spawn(constants[103], this.drawTarget, constants[0]);
                                                                        this.gridFlag = (constants[1] != 0);
                                                                        this.drawTarget.draw(this.listLength, this.maxCount, this.activeFlag, this.getDefinition().frameCount);
                                                                    }
                                                                } else {
                                                                    // frameCount constants[77] and constants[78] fire
                                                                    // with a larger spawn offset: constants[53] per
                                                                    // facing step in x and constants[52] subtracted from
                                                                    // posY.
                                                                    Projectile.fireAt(this.posX + (this.drawMode - constants[0]) * constants[53],
                                                                            this.posY - constants[52], this.activeFlag, this.equipType,
                                                                            this.getDefinition().frameCount, this.listLength, this.maxCount, this.drawTarget);
                                                                }
                                                            } else {
                                                                // frameCount constants[75] and constants[76] apply
                                                                // the optional scroll lock, attach constants[104]
                                                                // and hit directly.
                                                                if (isSameRef(this.drawTarget, Hero.getInstance())) {
                                                                    Stage.scrollLocked = constants[0];
                                                                    Stage.scrollDirty = constants[1];
                                                                }
                                                                EffectSpawn.spawn(constants[104], this.drawTarget, constants[0]);
                                                                this.gridFlag = (constants[1] != 0);
                                                                this.drawTarget.draw(this.listLength, this.maxCount, this.activeFlag, this.getDefinition().frameCount);
                                                            }
                                                        } else {
                                                            // frameCount constants[73] and constants[74] attach
                                                            // constants[105], place two constants[106] effects
                                                            // at x plus or minus constants[52], then hit
                                                            // directly.
                                                            if (isSameRef(this.drawTarget, Hero.getInstance())) {
                                                                Stage.scrollLocked = constants[0];
                                                                Stage.scrollDirty = constants[1];
                                                            }
                                                            EffectSpawn.spawn(constants[105], this.drawTarget, constants[2]);
                                                            EffectSpawn.spawnAt(constants[106], this.drawTarget.posX - constants[52], this.drawTarget.posY, constants[2]);
                                                            EffectSpawn.spawnAt(constants[106], this.drawTarget.posX + constants[52], this.drawTarget.posY, constants[2]);
                                                            this.gridFlag = (constants[1] != 0);
                                                            this.drawTarget.draw(this.listLength, this.maxCount, this.activeFlag, this.getDefinition().frameCount);
                                                        }
                                                    } else {
                                                        // frameCount constants[59] and constants[61] fire
                                                        // the same kind of projectile as constants[77], with
                                                        // the constants[53] and constants[52] offsets.
                                                        Projectile.fireAt(this.posX + (this.drawMode - constants[0]) * constants[53],
                                                                this.posY - constants[52], this.activeFlag, this.equipType,
                                                                this.getDefinition().frameCount, this.listLength, this.maxCount, this.drawTarget);
                                                    }
                                                } else {
                                                    // Without activeFlag, every ranged attack is a
                                                    // projectile starting at posX minus constants[18],
                                                    // with drawMode times constants[43] added to y and
                                                    // keyCode passed in place of equipType.
                                                    Projectile.fireAt(this.posX - constants[18], this.posY + this.drawMode * constants[43],
                                                            this.activeFlag, this.keyCode, this.getDefinition().frameCount,
                                                            this.listLength, this.maxCount, this.drawTarget);
                                                }
                                                // Written after every ranged branch, including those
                                                // that only place an effect.
                                                this.gridFlag = (constants[1] != 0);
                                            } else {
                                                // Close but without activeFlag: the Hero is hit
                                                // directly and no effect is spawned.
                                                this.drawTarget.draw(this.listLength, this.maxCount, this.activeFlag, this.getDefinition().frameCount);
                                                this.gridFlag = (constants[1] != 0);
                                            }
                                        } else if (equal(this.mode, constants[0])) {
                                            // Waypoint mode. Coming within constants[47] by
                                            // constants[53] marks the anchor reached. Otherwise a
                                            // projectile is aimed at the anchor, and activeFlag
                                            // enemies subtract a further constants[52] from the
                                            // start y.
                                            if (lessThan(MathUtil.abs(aimX - this.posX), constants[47])
                                                    && lessThan(MathUtil.abs(aimY - this.posY), constants[53])) {
                                                this.anchor.reached = (constants[0] != 0);
                                            } else if (isNonZero(this.activeFlag ? 1 : 0)) {
                                                Projectile.fireAtPoint(this.posX - constants[18],
                                                        this.posY + this.drawMode * constants[43] - constants[52], this.anchor);
                                            } else {
                                                Projectile.fireAtPoint(this.posX - constants[18],
                                                        this.posY + this.drawMode * constants[43], this.anchor);
                                            }
                                            this.gridFlag = (constants[1] != 0);
                                        }
                                    }
                                    // Facing follows the aim point on every wind-up tick. With
                                    // posX 10 and aimX 50, posX is smaller and drawMode becomes
                                    // constants[0]; with posX 50 and aimX 50 the test fails and
                                    // drawMode becomes constants[3].
                                    int facing;
                                    if (lessThan(this.posX, aimX)) {
                                        facing = constants[0];
                                    } else {
                                        facing = constants[3];
                                    }
                                    this.drawMode = facing;
                                    break;
                                }
                                // Return phase for this path. It uses the same easing as the
                                // activeFlag path, but arrival resets only hitState and prevState
                                // and leaves frameIndex as it was.
                                if (equal(this.hitState, constants[0])) {
                                    if (isNonZero(animations[this.typeIndex].variant) && isZero(this.active ? 1 : 0)
                                            && isZero(this.canMove ? 1 : 0) && isZero(this.active2 ? 1 : 0)) {
                                        this.posX += (this.targetX - this.posX) / constants[45];
                                        this.posY += (this.targetY - this.posY) / constants[45];
                                    }
                                    if (lessThan(MathUtil.abs(this.targetX - this.posX), constants[18])
                                            && lessThan(MathUtil.abs(this.targetY - this.posY), constants[18])) {
                                        this.action = constants[2];
                                        this.hitState = constants[1];
                                        this.prevState = constants[1];
                                    }
                                }
                                break;
                            }
                            // A non-negative drawOffsetX replaces approach and attack with
                            // moveByOffset.
                            this.moveByOffset();
                            break;
                        }
                        // With a leader or frames set, movement is left entirely to followLeader.
                        this.followLeader();
                        break;
                    }
                    // State 4 shows image constants[1] and waits more than constants[63] plus
                    // cycleLength % constants[18] ticks. It then subtracts constants[2] from posY
                    // and hands over to action constants[18].
                    case 4: {
                        this.cursorPosition = constants[1];
                        this.animIndex = constants[1];
                        this.hitState += constants[0];
                        if (greaterThan(this.hitState, constants[63] + this.cycleLength % constants[18])) {
                            this.posY -= constants[2];
                            this.action = constants[18];
                            this.hitState = constants[1];
                        }
                        break;
                    }
                    // State 5. With activeFlag, it steps through the type's data every
                    // constants[45] ticks and wraps once the index passes data.length minus
                    // constants[0]. It then leaves the rest to updateSpecial.
                    case 5: {
                        try {
                            if (isZero(Ticker.animTick % constants[45]) && isNonZero(this.activeFlag ? 1 : 0)) {
                                this.frameIndex += constants[0];
                                if (greaterThan(this.frameIndex, animations[this.typeIndex].data.length - constants[0])) {
                                    this.frameIndex = constants[1];
                                }
                            }
                        } catch (Exception ex) {
                            // a missing frame table just leaves the frame as it is
                        }
                        // Runs whether or not the frame step above threw.
                        this.cursorPosition = constants[1];
                        this.updateSpecial();
                        break;
                    }
                    // State 6, a drop onto targetY, with hitState accelerating as in state 1. An
                    // overshoot is pinned: with targetY 100, posY 96 and a speed of 6 after its
                    // increase, posY reaches 102 and is set back to 100 before the speed resets.
                    case 6: {
                        this.cursorPosition = constants[1];
                        this.hitState += constants[0];
                        this.posY += this.hitState;
                        if (isAtLeast(this.posY, this.targetY)) {
                            this.posY = this.targetY;
                            this.hitState = constants[1];
                            // Landing hands over to action constants[18] with the speed reset to
                            // constants[1].
                            this.action = constants[18];
                        }
                        break;
                    }
                    case 7: {
                        // chooseFrame alone decides the image in this state.
                        this.chooseFrame();
                        break;
                    }
                    case 8: {
                        // Fixed image constants[1] with no other change, so the enemy stays in
                        // this state until something else changes action.
                        this.animIndex = constants[1];
                        break;
                    }
                    case 9: {
                        // Table-driven frames. readTable returns the image for the current tick,
                        // and a result equal to constants[0] moves action to constants[9].
                        this.animIndex = this.readTable(Ticker.animTick);
                        if (equal(this.animIndex, constants[0])) {
                            this.action = constants[9];
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
                // Shared tail, reached from every case except the respawn in state 1. followTarget
                // runs after the state logic on every tick that got this far.
                this.followTarget();
                // Discard: with dirtyFlag set and frameTotal at zero or below, the enemy leaves
                // Stage.entityList, and Task.remove is also called when equipType is positive.
                if (isNonZero(this.dirtyFlag ? 1 : 0) && isNotPositive(this.frameTotal)) {
                    Stage.entityList.removeElement(this);
                    if (isPositive(this.equipType)) {
                        Task.remove(this);
                    }
                }
                // prune receives constants[0] as a byte and the action left by this tick's state
                // logic.
                prune((byte) constants[0], this.action);
            }
        }
    }

}
