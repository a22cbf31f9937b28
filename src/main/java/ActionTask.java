/**
 * Keeps the player on one map and zone and repeatedly selects an option at a set level, while
 * watching party state, health and depth. reset or onStart fill map, zone and level, either from
 * the arguments or from the token that GameState.currentToken returns, and onResume only reloads
 * that token. On each tick, the command processor is stopped once map is negative or an owning
 * AutoTask has run for an hour. Otherwise, tick travels with requestMode when the player is off
 * target, stops at an exhausted token, and selects the option unless the shared pending flag marks
 * the task busy.
 */
public final class ActionTask extends Task {
    
    /**
     * Shared by every instance: while it is true and the player's label differs from the current
     * command name, tick skips selecting the option. onStart clears it when no token supplies a
     * kept zone.
     */
    public static boolean pending;
    private Token target;
    public static long lastActionTime;
    public int level;
    /**
     * Filled once by initConstants. Here 1 and 0 serve as true, false and loop starts, 5 is the
     * zone step, and 100 is the percent base.
     */
    private static int[] constants;
    
    /**
     * The current zone is kept only when the player is already on the requested map and zoneId is
     * a multiple of 5; otherwise zone becomes 5. For example, with a matching map, zoneId 10 keeps
     * 10 and zoneId 12 gives 5. The token is cleared, so tick skips its start/end check.
     */
    public final void reset(final int kind, final int level) {
        super.onStart();
        this.target = null;
        this.level = level;
        this.map = kind;
        if (equals(GameMode.mapId, kind) && isZero(GameMode.zoneId % constants[1])) {
            this.zone = GameMode.zoneId;
            return;
        }
        this.zone = constants[1];
    }
    
    /**
     * Returns -1, 0 or 1 so that elapsed-millisecond differences, which are long values, can be
     * tested with the int sign helpers.
     */
    private static int compare(final long n, final long n2) {
        return (n < n2) ? -1 : ((n == n2) ? 0 : 1);
    }
    
    public final void onResume() {
        // Only the token is refreshed; map, zone and level keep the values set at the last start
        // or reset.
        this.target = GameState.currentToken(constants[0]);
        super.onResume();
    }
    
    private static boolean isGreaterEqual(final int n, final int n2) {
        return n >= n2;
    }
    
    private static boolean isNegative(final int n) {
        return n < 0;
    }
    
    private static boolean isZero(final int n) {
        return n == 0;
    }
    
    private static boolean isPositive(final int n) {
        return n > 0;
    }
    
    private static boolean isNonNegative(final int n) {
        return n >= 0;
    }
    
    public final void onStart() {
        super.onStart();
        // When a token exists, its line becomes the level and its column the map, with the same
        // multiple-of-5 zone rule as reset.
        this.target = GameState.currentToken(constants[0]);
        if (isNonNull(this.target)) {
            this.level = this.target.line;
            this.map = this.target.column;
            if (equals(GameMode.mapId, this.target.column) && isZero(GameMode.zoneId % constants[1])) {
                this.zone = GameMode.zoneId;
                return;
            }
        }
        this.zone = constants[1];
        ActionTask.pending = (constants[2] != 0);
    }
    
    private static boolean isNonNull(final Object o) {
        return o != null;
    }
    
    static {
        initConstants();
    }
    
    public final void tick() {
        // The body runs only while map is non-negative and, if the owner is an AutoTask, under
        // 3600000 ms (one hour) has passed since startTime; otherwise the command processor is
        // stopped.
        if (isNonNegative(this.map) && (!isTruthy(super.owner instanceof AutoTask ? 1 : 0) || isNegative(compare(System.currentTimeMillis() - this.startTime, 3600000L)))) {
            if (isTruthy(isActive() ? 1 : 0)) {
                int found;
                scan: {
                    // In party mode on the target map and zone with a focus whose frameTotal is
                    // under attackPower/20, found becomes 1 as soon as any slot holds a target
                    // with positive hp. Every other path leaves found at 0, which calls
                    // setActive(true).
                    if (isTruthy(GameState.partyMode ? 1 : 0) && equals(GameMode.mapId, this.map) && equals(GameMode.zoneId, this.zone) && isNonNull(GameState.getInstance().focus) && isLessThan(GameState.getInstance().focus.frameTotal, GameState.getInstance().focus.attackPower / constants[3])) {
                        for (int i = constants[2]; isLessThan(i, World.slots.size()); ++i) {
                            final Slot levCandidate = (Slot) World.slots.elementAt(i);
                            if (isNonNull(levCandidate.target) && isPositive(levCandidate.target.hp)) {
                                found = constants[0];
                                break scan;
                            }
                        }
                    }
                    found = constants[2];
                }
                if (isZero(found)) {
                    Task.setActive(constants[0] != 0);
                }
                return;
            }
            if (!equals(GameMode.mapId, this.map) || !equals(GameMode.zoneId, this.zone)) {
                requestMode(this.map, this.zone, this.x, this.y);
                return;
            }
            // A token whose start has reached or passed its end ends the whole command after
            // showing a message.
            if (isNonNull(this.target) && isGreaterEqual(this.target.start, this.target.end)) {
                World.showMessage(StringDecoder.decode(""));
                CommandProcessor.stop();
                return;
            }
            int busy;
            // A matching label makes the task never busy. If the focus is also below a tenth of
            // attackPower and the network is not idle, pause is called with 200000 between two
            // messages.
            if (isTruthy(GameState.getInstance().label.equals(CommandProcessor.currentName) ? 1 : 0)) {
                if (isNonNull(GameState.getInstance().focus) && isLessThan(GameState.getInstance().focus.frameTotal, GameState.getInstance().focus.attackPower / constants[4])) {
                    if (!isTruthy(Network.isIdle() ? 1 : 0)) {
                        Messenger.getInstance().showMessage(StringDecoder.decode(""));
                        Network.pause(200000L);
                        Messenger.getInstance().showMessage(StringDecoder.decode(""));
                    }
                }
                busy = constants[2];
            }
            else {
                // the pending flag expires after two minutes
                if (isTruthy(ActionTask.pending ? 1 : 0) && isPositive(compare(System.currentTimeMillis() - ActionTask.lastActionTime, 120000L))) {
                    ActionTask.pending = (constants[2] != 0);
                }
                busy = ActionTask.pending ? 1 : 0;
            }
            if (isZero(busy)) {
                this.selectOption(this.level, constants[5]);
            }
            // Health under anchorPercent of maxSpeed triggers hasTarget(17); for example, 30
            // percent of 200 gives a threshold of 60.
            if (isLessThan(GameState.getInstance().hp, GameState.getInstance().maxSpeed * GameState.anchorPercent / constants[6])) {
                GameState.getInstance().hasTarget(constants[7]);
            }
            // Below depthPercent of maxDepth, hasTarget(16) is called unless some active object of
            // kind 21 has at least 2 seconds left. Remaining time is lifetime minus (now in
            // seconds minus index), so lifetime 30, index 1000 and now 1027 leave 3 and return
            // early.
            if (isLessThan(GameState.getInstance().depth, GameState.getInstance().maxDepth * GameState.depthPercent / constants[6])) {
                final int n = (int)(System.currentTimeMillis() / 1000L);
                for (int j = constants[2]; isLessThan(j, GameState.getInstance().activeObjects.size()); ++j) {
                    final ActiveObject template = (ActiveObject) GameState.getInstance().activeObjects.elementAt(j);
                    if (equals(template.template.kind, constants[8]) && isGreaterEqual(template.lifetime - (n - template.index), constants[9])) {
                        return;
                    }
                }
                GameState.getInstance().hasTarget(constants[10]);
                return;
            }
            return;
        }
        CommandProcessor.stop();
    }
    
    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }
    
    private static boolean isTruthy(final int n) {
        return n != 0;
    }
    
    private static boolean equals(final int n, final int n2) {
        return n == n2;
    }
    
    public final String toString() {
        return StringDecoder.decode("");
    }
    
    public ActionTask() {
    }
    
    private static void initConstants() {
        (ActionTask.constants = new int[11])[0] = 1;
        ActionTask.constants[1] = 5;
        ActionTask.constants[2] = 0;
        ActionTask.constants[3] = 20;
        ActionTask.constants[4] = 10;
        ActionTask.constants[5] = 8;
        ActionTask.constants[6] = 100;
        ActionTask.constants[7] = 17;
        ActionTask.constants[8] = 21;
        ActionTask.constants[9] = 2;
        ActionTask.constants[10] = 16;
    }
}
