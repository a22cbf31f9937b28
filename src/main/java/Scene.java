/**
 * Scripts an automated sequence over shared game state, taking one decision per call to tick. tick
 * checks in turn for the end stage, non-positive hp and a missing controller or a controller on
 * its last step. In those last cases it requests the screen World reports, or sends one move on
 * that screen, instead of running the script. Otherwise performAction treats game.shotsFired as
 * the stage and game.controller.index as the step, and either travels to a map, selects an option
 * there, or sends moves or a purchase and waits for a reply. Every numeric argument comes from the
 * constants table built at class load.
 */
public class Scene extends Task {
    private static int[] constants;

    /**
     * Every branch returns, so at most one action sequence is issued per call. The checks are
     * ordered: the end stage wins over everything, then hp, then the controller, so a finished
     * script resets even with hp at zero.
     */
    public final void tick() {
        final GameState game = GameState.getInstance();
        // At or past the end stage, the message is shown and CommandProcessor state is reset
        // instead of acting.
        if (isNonZero(this.hasReachedEnd(game) ? 1 : 0)) {
            World.showMessage(StringDecoder.decode(""));
            CommandProcessor.resetState();
            return;
        }
        // Both ids are read from World on each call, so a screen change between calls is picked
        // up.
        final byte screenId = World.getScreenId();
        final byte unitIndex = World.getUnitIndex();
        // With hp zero or negative, the task's active flag is set from constants[2] and nothing
        // else happens this call.
        if (isNotPositive(GameState.getInstance().hp)) {
            Task.setActive(Scene.constants[2] != 0);
            return;
        }
        // Without a controller there is no step list to follow, so only the sequence below can run
        // and performAction is never reached.
        if (isNull(game.controller)) {
            // When the current map id differs from the screen World reports, only a mode change is
            // requested, with -2, -1 and -1 as the other arguments. The move is left for a later
            // call once the ids agree.
            if (notEqual(GameMode.mapId, screenId)) {
                super.requestMode(screenId, Scene.constants[22], Scene.constants[13], Scene.constants[13]);
                return;
            }
            // Same map: set the unit's mode, send one move, block on Network.awaitReply, then set
            // the inherited map field to -1 (constants[13]).
            World.setMode(unitIndex, Scene.constants[2], Scene.constants[2]);
            Messenger.getInstance().sendMove(unitIndex, Scene.constants[2]);
            Network.awaitReply();
            this.map = Scene.constants[13];
            return;
        }
        else {
            // This branch runs when the step index is on or past the last step. With 4 steps the
            // threshold is 4 - 1 = 3, so index 3 or higher lands here and 0 to 2 go to
            // performAction. The block repeats the no-controller sequence exactly, so both need
            // the same edits.
            if (isAtLeast(game.controller.index, game.controller.steps.length - Scene.constants[1])) {
                if (notEqual(GameMode.mapId, screenId)) {
                    super.requestMode(screenId, Scene.constants[22], Scene.constants[13], Scene.constants[13]);
                    return;
                }
                World.setMode(unitIndex, Scene.constants[2], Scene.constants[2]);
                Messenger.getInstance().sendMove(unitIndex, Scene.constants[2]);
                Network.awaitReply();
                this.map = Scene.constants[13];
                return;
            }
            else {
                // The step index is below the last step, so the stage script decides the action.
                this.performAction(game, screenId, unitIndex);
                return;
            }
        }
    }

    /**
     * Returns whatever StringDecoder.decode yields for its fixed argument; no instance state is
     * used.
     */
    public String toString() {
        return StringDecoder.decode("");
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static boolean notEqual(final int n, final int n2) {
        return n != n2;
    }

    /**
     * For any stage other than 0, game.controller must be non-null, since those cases read its
     * index; tick only calls this with a controller present. screenId is used only in stages 7 and
     * 8, and unitIndex only in stages 1, 7 and 8.
     */
    public void performAction(final GameState game, final byte screenId, final byte unitIndex) {
        // shotsFired acts as the stage number 0 to 8. Any other value, and any step index a stage
        // does not list, falls to break and does nothing.
        switch (game.shotsFired) {
            // Stage 0 ignores the step index. It applies six World modes in a fixed order, pausing
            // 100 ms after each, and repeats this on every call while the stage stays 0.
            case 0: {
                World.setMode(Scene.constants[3], Scene.constants[4], Scene.constants[4]);
                Task.delay(100L);
                World.setMode(Scene.constants[5], Scene.constants[4], Scene.constants[4]);
                Task.delay(100L);
                World.setMode(Scene.constants[6], Scene.constants[7], Scene.constants[7]);
                Task.delay(100L);
                World.setMode(Scene.constants[8], Scene.constants[2], Scene.constants[2]);
                Task.delay(100L);
                World.setMode(Scene.constants[9], Scene.constants[5], Scene.constants[5]);
                Task.delay(100L);
                World.setMode(Scene.constants[10], Scene.constants[2], Scene.constants[2]);
                Task.delay(100L);
                return;
            }
            case 1: {
                // Step 0 sets the unit's mode, sends five moves in the listed order and then
                // blocks on awaitReply; later steps of stage 1 do nothing.
                if (isZero(game.controller.index)) {
                    World.setMode(unitIndex, Scene.constants[2], Scene.constants[2]);
                    Messenger.getInstance().sendMove(unitIndex, Scene.constants[1]);
                    Messenger.getInstance().sendMove(unitIndex, Scene.constants[2]);
                    Messenger.getInstance().sendMove(unitIndex, Scene.constants[1]);
                    Messenger.getInstance().sendMove(unitIndex, Scene.constants[4]);
                    Messenger.getInstance().sendMove(unitIndex, Scene.constants[2]);
                    Network.awaitReply();
                    return;
                }
                break;
            }
            case 2: {
                if (isZero(game.controller.index)) {
                    // The visit is marked only when GameState finds an entity with id
                    // constants[11]; the reply wait happens either way.
                    if (isNotNull(GameState.findEntityById(Scene.constants[11]))) {
                        CommandProcessor.markVisited(Scene.constants[11]);
                    }
                    Network.awaitReply();
                    return;
                }
                // Map steps in stages 2 to 8 share one pattern. If GameMode.mapId already equals
                // the target, a pending id is stored and an option chosen. Otherwise that map is
                // requested with -1 arguments and the method returns, so the selection waits for a
                // later call on the right map.
                if (equal(game.controller.index, Scene.constants[1])) {
                    if (equal(GameMode.mapId, Scene.constants[12])) {
                        this.setPendingId(Scene.constants[13]);
                        this.selectOption(Scene.constants[2], Scene.constants[1]);
                        return;
                    }
                    this.requestMode(Scene.constants[12], Scene.constants[13], Scene.constants[13], Scene.constants[13]);
                    return;
                }
                break;
            }
            case 3: {
                if (isZero(game.controller.index)) {
                    // Step 0 of stage 3 sleeps 2 s before the mode change and the purchase;
                    // awaitReply then holds until the server answers.
                    Delay.sleep(2000L);
                    World.setMode(Scene.constants[5], Scene.constants[2], Scene.constants[2]);
                    Messenger.getInstance().sendPurchase(Scene.constants[0], Scene.constants[2], Scene.constants[3]);
                    Network.awaitReply();
                    return;
                }
                if (equal(game.controller.index, Scene.constants[1])) {
                    // The select is sent only if the entities slot constants[2] is non-null; the
                    // wait follows regardless.
                    if (isNotNull(game.entities[Scene.constants[2]])) {
                        Messenger.getInstance().sendSelect(Scene.constants[2]);
                    }
                    Network.awaitReply();
                    return;
                }
                // Step numbers come from the table: constants[4] is 2 and constants[3] is 3. This
                // stage therefore handles steps 0 to 3, and the last two both use map
                // constants[14] with options 1 and 2.
                if (equal(game.controller.index, Scene.constants[4])) {
                    if (equal(GameMode.mapId, Scene.constants[14])) {
                        this.setPendingId(Scene.constants[13]);
                        this.selectOption(Scene.constants[1], Scene.constants[1]);
                        return;
                    }
                    this.requestMode(Scene.constants[14], Scene.constants[13], Scene.constants[13], Scene.constants[13]);
                    return;
                }
                if (equal(game.controller.index, Scene.constants[3])) {
                    if (equal(GameMode.mapId, Scene.constants[14])) {
                        this.setPendingId(Scene.constants[13]);
                        this.selectOption(Scene.constants[4], Scene.constants[1]);
                        return;
                    }
                    this.requestMode(Scene.constants[14], Scene.constants[13], Scene.constants[13], Scene.constants[13]);
                    return;
                }
                break;
            }
            // In stage 4, steps 0 and 1 share map constants[15] but store different pending ids
            // (-1 and constants[16]) and options (-1 and 3); step 2 uses map constants[14]
            // instead.
            case 4: {
                if (isZero(game.controller.index)) {
                    if (equal(GameMode.mapId, Scene.constants[15])) {
                        this.setPendingId(Scene.constants[13]);
                        this.selectOption(Scene.constants[13], Scene.constants[1]);
                        return;
                    }
                    this.requestMode(Scene.constants[15], Scene.constants[13], Scene.constants[13], Scene.constants[13]);
                    return;
                }
                if (equal(game.controller.index, Scene.constants[1])) {
                    if (equal(GameMode.mapId, Scene.constants[15])) {
                        this.setPendingId(Scene.constants[16]);
                        this.selectOption(Scene.constants[3], Scene.constants[1]);
                        return;
                    }
                    this.requestMode(Scene.constants[15], Scene.constants[13], Scene.constants[13], Scene.constants[13]);
                    return;
                }
                if (equal(game.controller.index, Scene.constants[4])) {
                    if (equal(GameMode.mapId, Scene.constants[14])) {
                        this.setPendingId(Scene.constants[17]);
                        this.selectOption(Scene.constants[5], Scene.constants[1]);
                        return;
                    }
                    this.requestMode(Scene.constants[14], Scene.constants[13], Scene.constants[13], Scene.constants[13]);
                    return;
                }
                break;
            }
            // Stage 5 follows the same pattern on map constants[18], for steps 0 and 1 only.
            case 5: {
                if (isZero(game.controller.index)) {
                    if (equal(GameMode.mapId, Scene.constants[18])) {
                        this.setPendingId(Scene.constants[13]);
                        this.selectOption(Scene.constants[3], Scene.constants[1]);
                        return;
                    }
                    this.requestMode(Scene.constants[18], Scene.constants[13], Scene.constants[13], Scene.constants[13]);
                    return;
                }
                if (equal(game.controller.index, Scene.constants[1])) {
                    if (equal(GameMode.mapId, Scene.constants[18])) {
                        this.setPendingId(Scene.constants[19]);
                        this.selectOption(Scene.constants[20], Scene.constants[1]);
                        return;
                    }
                    this.requestMode(Scene.constants[18], Scene.constants[13], Scene.constants[13], Scene.constants[13]);
                    return;
                }
                break;
            }
            case 6: {
                if (isZero(game.controller.index)) {
                    if (equal(GameMode.mapId, Scene.constants[21])) {
                        this.setPendingId(Scene.constants[13]);
                        this.selectOption(Scene.constants[13], Scene.constants[1]);
                        return;
                    }
                    this.requestMode(Scene.constants[21], Scene.constants[13], Scene.constants[13], Scene.constants[13]);
                    return;
                }
                if (equal(game.controller.index, Scene.constants[1])) {
                    // Steps 1 to 3 of stage 6 call the inherited requestMode with -2 as the second
                    // argument, unlike the -1 used when travelling for a selection, then sleep 500
                    // ms. The target is 2, constants[23] or constants[21] depending on the step.
                    super.requestMode(Scene.constants[4], Scene.constants[22], Scene.constants[13], Scene.constants[13]);
                    Delay.sleep(500L);
                    return;
                }
                if (equal(game.controller.index, Scene.constants[4])) {
                    super.requestMode(Scene.constants[23], Scene.constants[22], Scene.constants[13], Scene.constants[13]);
                    Delay.sleep(500L);
                    return;
                }
                if (equal(game.controller.index, Scene.constants[3])) {
                    super.requestMode(Scene.constants[21], Scene.constants[22], Scene.constants[13], Scene.constants[13]);
                    Delay.sleep(500L);
                    return;
                }
                break;
            }
            case 7: {
                if (isZero(game.controller.index)) {
                    if (equal(GameMode.mapId, Scene.constants[23])) {
                        this.setPendingId(Scene.constants[13]);
                        this.selectOption(Scene.constants[13], Scene.constants[1]);
                        return;
                    }
                    this.requestMode(Scene.constants[23], Scene.constants[13], Scene.constants[13], Scene.constants[13]);
                    return;
                }
                // Step 1 first requests the screen World reports, then sends six moves with 100 ms
                // gaps before awaiting the reply.
                if (equal(game.controller.index, Scene.constants[1])) {
                    super.requestMode(screenId, Scene.constants[22], Scene.constants[13], Scene.constants[13]);
                    World.setMode(unitIndex, Scene.constants[2], Scene.constants[2]);
                    Messenger.getInstance().sendMove(unitIndex, Scene.constants[1]);
                    Task.delay(100L);
                    Messenger.getInstance().sendMove(unitIndex, Scene.constants[2]);
                    Task.delay(100L);
                    Messenger.getInstance().sendMove(unitIndex, Scene.constants[1]);
                    Task.delay(100L);
                    Messenger.getInstance().sendMove(unitIndex, Scene.constants[1]);
                    Task.delay(100L);
                    Messenger.getInstance().sendMove(unitIndex, Scene.constants[4]);
                    Task.delay(100L);
                    Messenger.getInstance().sendMove(unitIndex, Scene.constants[4]);
                    Task.delay(100L);
                    Network.awaitReply();
                    return;
                }
                // Steps constants[6] and constants[24] send five-move sequences without requesting
                // a screen first; only the order of directions differs between them.
                if (equal(game.controller.index, Scene.constants[6])) {
                    World.setMode(unitIndex, Scene.constants[2], Scene.constants[2]);
                    Messenger.getInstance().sendMove(unitIndex, Scene.constants[4]);
                    Task.delay(100L);
                    Messenger.getInstance().sendMove(unitIndex, Scene.constants[2]);
                    Task.delay(100L);
                    Messenger.getInstance().sendMove(unitIndex, Scene.constants[4]);
                    Task.delay(100L);
                    Messenger.getInstance().sendMove(unitIndex, Scene.constants[4]);
                    Task.delay(100L);
                    Messenger.getInstance().sendMove(unitIndex, Scene.constants[1]);
                    Task.delay(100L);
                    Network.awaitReply();
                    return;
                }
                if (equal(game.controller.index, Scene.constants[24])) {
                    World.setMode(unitIndex, Scene.constants[2], Scene.constants[2]);
                    Messenger.getInstance().sendMove(unitIndex, Scene.constants[2]);
                    Task.delay(100L);
                    Messenger.getInstance().sendMove(unitIndex, Scene.constants[1]);
                    Task.delay(100L);
                    Messenger.getInstance().sendMove(unitIndex, Scene.constants[4]);
                    Task.delay(100L);
                    Messenger.getInstance().sendMove(unitIndex, Scene.constants[4]);
                    Task.delay(100L);
                    Messenger.getInstance().sendMove(unitIndex, Scene.constants[1]);
                    Task.delay(100L);
                    Network.awaitReply();
                    return;
                }
                break;
            }
            case 8: {
                if (isZero(game.controller.index)) {
                    if (equal(GameMode.mapId, Scene.constants[21])) {
                        this.setPendingId(Scene.constants[13]);
                        this.selectOption(Scene.constants[13], Scene.constants[1]);
                        return;
                    }
                    this.requestMode(Scene.constants[21], Scene.constants[13], Scene.constants[13], Scene.constants[13]);
                    return;
                }
                // Every step of stage 8 other than 0 runs this: request the current screen, reset
                // the unit, then look for a frame to use.
                super.requestMode(screenId, Scene.constants[22], Scene.constants[13], Scene.constants[13]);
                World.resetUnit(unitIndex);
                // unitIndex indexes UnitPiece.unitTypes directly, so it must lie within that
                // array.
                final UnitType unitType = UnitPiece.unitTypes[unitIndex];
                int i = Scene.constants[2];
                // Scans frames from index constants[2] and picks the first whose element
                // constants[2] equals the decoded string. That frame index becomes the unit's
                // mode, followed by awaitReply and a 1 s sleep.
                while (isLess(i, unitType.frames.length)) {
                    if (isNonZero(unitType.frames[i][Scene.constants[2]].equals(StringDecoder.decode("")) ? 1 : 0)) {
                        World.setMode(unitIndex, i, Scene.constants[2]);
                        Network.awaitReply();
                        Delay.sleep(1000L);
                        return;
                    }
                    ++i;
                    "".length();
                    if (null != null) {
                        return;
                    }
                }
                // With no matching frame, nothing more is sent after the reset.
                break;
            }
            // Stage values outside 0 to 8 leave the game untouched.
            default:
                break;
        }
    }

    private static boolean equal(final int n, final int n2) {
        return n == n2;
    }

    /**
     * Filled once by the static initializer. Every method indexes this table, so moving a value to
     * another slot changes every branch that uses it.
     */
    private static void initConstants() {
        (Scene.constants = new int[25])[0] = (0x50 ^ 0x3B) ^ (0xF9 ^ 0x9B);
        // Slots 1, 3 and 4 are string lengths: 1, 3 and 2. This is why step checks against
        // constants[4] mean step 2 and those against constants[3] mean step 3.
        Scene.constants[1] = " ".length();
        Scene.constants[2] = (0x3E ^ 0x2D ^ (0x43 ^ 0x44)) & (0x16 ^ 0x60 ^ (0x10 ^ 0x72) ^ -" ".length());
        Scene.constants[3] = "   ".length();
        Scene.constants[4] = "  ".length();
        Scene.constants[5] = 0x1A ^ 0xC ^ (0x10 ^ 2);
        Scene.constants[6] = 57 + 90 - 40 + 25 ^ 104 + 63 - 74 + 37;
        Scene.constants[7] = 128 + 40 - 79 + 43 ^ 41 + 48 - -38 + 13;
        Scene.constants[8] = 86 + 127 - 154 + 111 ^ 137 + 169 - 221 + 93;
        Scene.constants[9] = 0xB7 ^ 0xB2;
        Scene.constants[10] = 0x5E ^ 0x59;
        Scene.constants[11] = 170 + 183 - 169 + 10;
        Scene.constants[12] = 20 + 25 - -67 + 29 ^ 93 + 55 - 90 + 97;
        // Slots 13 and 22 are negated lengths, -1 and -2. -1 fills the unused requestMode and
        // setPendingId arguments, and -2 is the second argument of each inherited requestMode
        // call.
        Scene.constants[13] = -" ".length();
        Scene.constants[14] = 0x5E ^ 0x49;
        Scene.constants[15] = 130 + 5 - 90 + 98 ^ 5 + 131 - 27 + 45;
        Scene.constants[16] = 26 + 73 - -82 + 28;
        Scene.constants[17] = 132 + 144 - 160 + 45 + (53 + 48 - 99 + 155) - (~0x3E41 & 0x3F57) + (101 + 120 - 139 + 88);
        Scene.constants[18] = 0x4C ^ 0x58;
        Scene.constants[19] = 161 + 91 - 114 + 59 + (2 ^ 0x7F) - (45 + 130 - 97 + 124) + (0x3E ^ 0x65);
        Scene.constants[20] = 0x23 ^ 0x29 ^ (0x88 ^ 0xB4);
        Scene.constants[21] = 0x39 ^ 0x48 ^ (0xCF ^ 0xA4);
        Scene.constants[22] = -"  ".length();
        Scene.constants[23] = 0xAC ^ 0x9D ^ (0xFB ^ 0x8D);
        Scene.constants[24] = 143 + 37 - 101 + 127 ^ 150 + 9 - 124 + 162;
    }

    /**
     * Returns true once shotsFired is at least constants[0], because slot 1 holds 1; below that,
     * the result is constants[2] != 0.
     */
    public boolean hasReachedEnd(final GameState game) {
        if (isAtLeast(game.shotsFired, Scene.constants[0])) {
            return Scene.constants[1] != 0;
        }
        return Scene.constants[2] != 0;
    }

    private static boolean isAtLeast(final int n, final int n2) {
        return n >= n2;
    }

    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }

    private static boolean isNotPositive(final int n) {
        return n <= 0;
    }

    /**
     * Calls the inherited onStart during construction; the constants table is already filled
     * because class initialization runs before any constructor.
     */
    public Scene() {
        super.onStart();
    }

    static {
        // Must run before tick, performAction or hasReachedEnd, all of which index the table; Java
        // runs it once, on first use of the class.
        initConstants();
    }
}
