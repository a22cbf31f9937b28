public final class MoveTask2 extends Task {
    
    public int index;
    private static int[] constants;
    
    public final void tick() {
        refreshTargets();
        if (isTruthy(isActive() ? 1 : 0) && isTruthy(GameState.stopRequested ? 1 : 0)) {
            Task.setActive(constants[0] != 0);
            return;
        }
        updateStatus();
        if (!isTruthy(Task.paused ? 1 : 0) && isTruthy(GameState.getInstance().selected ? 1 : 0)) {
            finishMove();
            return;
        }
        if (equals(this.kind, GameMode.currentArea) && (!isTruthy(this.valid ? 1 : 0) || equals(this.param, GameMode.currentMode))) {
            if (isTruthy(GameState.skipEnabled ? 1 : 0) && isTruthy(CommandProcessor.isActive() ? 1 : 0) && isLessThan(GameState.getCount(), constants[1]) && !isTruthy(GameMode.isRestricted(GameMode.currentArea) ? 1 : 0)) {
                skipTurn();
                return;
            }
            moveTo(this.index, dispatchIndex(GameState.routeFrom, GameState.routeTo, GameState.routeType));
            delay(constants[2]);
            return;
        }
        dispatch(this.kind, this.param, this.tag, this.extra);
    }
    
    private static boolean equals(final int n, final int n2) {
        return n == n2;
    }
    
    private static boolean isNonNegative(final int n) {
        return n >= 0;
    }
    
    public final String toString() {
        if (isNonNegative(this.index) && isLessThan(this.index, Candidate.animations.length)) {
            return new StringBuffer().append(Strings.decode("")).append(Candidate.animations[this.index].name).toString();
        }
        return Strings.decode("");
    }
    
    static {
        initConstants();
    }
    
    public final void setup(final int index, final int kind, final int n) {
        super.onInit();
        this.kind = kind;
        this.param = n;
        this.valid = GameMode.validate(kind);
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
