/**
 * Travels to a map, and to a specific zone where that map needs one, then selects an animation
 * option by index. setup must record the target before tick runs. Each tick runs preTick and
 * midTick, calls setActive(true) when active and a stop is requested, and defers to
 * handleSelection when something is selected and the task is not paused. Away from the target it
 * calls requestMode; on arrival it either returns to town or selects the option and resets the
 * pending id to -1.
 */
public final class MoveTask2 extends Task {
    
    public int index;
    private static int[] constants;
    
    public final void tick() {
        preTick();
        if (isTruthy(Task.isActive() ? 1 : 0) && isTruthy(GameState.stopRequested ? 1 : 0)) {
            Task.setActive(constants[0] != 0);
            return;
        }
        midTick();
        if (!isTruthy(Task.paused ? 1 : 0) && isTruthy(GameState.selected != null ? 1 : 0)) {
            handleSelection();
            return;
        }
        if (equals(this.map, GameMode.mapId) && (!isTruthy(this.zoneMatters ? 1 : 0) || equals(this.zone, GameMode.zoneId))) {
            // Returning to town is chosen only when skipping is enabled, a command is running,
            // fewer than 5 entities are active and the current map is not restricted.
            if (isTruthy(GameState.skipEnabled ? 1 : 0) && isTruthy(CommandProcessor.isActive() ? 1 : 0) && isLessThan(GameState.countActiveEntities(), constants[1]) && !isTruthy(GameMode.isRestricted(GameMode.mapId) ? 1 : 0)) {
                returnToTown();
                return;
            }
            selectOption(this.index, chooseMode(GameState.routeFrom, GameState.routeTo, GameState.routeType));
            setPendingId(constants[2]);
            return;
        }
        requestMode(this.map, this.zone, this.x, this.y);
    }
    
    private static boolean equals(final int n, final int n2) {
        return n == n2;
    }
    
    private static boolean isNonNegative(final int n) {
        return n >= 0;
    }
    
    public final String toString() {
        // Range-checking index against Candidate.animations means a negative or too-large index
        // yields the fallback text instead of an array exception.
        if (isNonNegative(this.index) && isLessThan(this.index, Candidate.animations.length)) {
            return new StringBuffer().append(StringDecoder.decode("")).append(Candidate.animations[this.index].name).toString();
        }
        return StringDecoder.decode("");
    }
    
    static {
        initConstants();
    }
    
    public final void setup(final int index, final int kind, final int n) {
        super.onStart();
        this.map = kind;
        this.zone = n;
        // zoneMatters depends on the map alone, so on an unsupported map tick counts any zone as
        // arrived.
        this.zoneMatters = GameMode.isSupported(kind);
        this.index = index;
    }
    
    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }
    
    private static void initConstants() {
        (MoveTask2.constants = new int[3])[0] = 1;
        MoveTask2.constants[1] = 5;
        MoveTask2.constants[2] = -1;
    }
    
    private static boolean isTruthy(final int n) {
        return n != 0;
    }
}
