public final class ActionTask extends Task {
    
    public static boolean pending;
    private Token target;
    public static long lastActionTime;
    public int level;
    private static int[] constants;
    
    public final void reset(final int kind, final int level) {
        super.onInit();
        this.target = null;
        this.level = level;
        this.kind = kind;
        if (equals(GameMode.currentArea, kind) && isZero(GameMode.currentMode % constants[1])) {
            this.param = GameMode.currentMode;
            return;
        }
        this.param = constants[1];
    }
    
    private static int compare(final long n, final long n2) {
        return (n < n2) ? -1 : ((n == n2) ? 0 : 1);
    }
    
    public final void onEnter() {
        this.target = GameState.currentToken(constants[0]);
        super.onEnter();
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
    
    public final void onInit() {
        super.onInit();
        this.target = GameState.currentToken(constants[0]);
        if (isNonNull(this.target)) {
            this.level = this.target.line;
            this.kind = this.target.column;
            if (equals(GameMode.currentArea, this.target.column) && isZero(GameMode.currentMode % constants[1])) {
                this.param = GameMode.currentMode;
                return;
            }
        }
        this.param = constants[1];
        ActionTask.pending = (constants[2] != 0);
    }
    
    private static boolean isNonNull(final Object o) {
        return o != null;
    }
    
    static {
        initConstants();
    }
    
    public final void tick() {
        if (isNonNegative(this.kind) && (!isTruthy(super.owner instanceof AutoTask ? 1 : 0) || isNegative(compare(System.currentTimeMillis() - this.startMillis, 3600000L)))) {
            if (isTruthy(isActive() ? 1 : 0)) {
                int found;
                scan: {
                    if (isTruthy(GameState.waitForSlots ? 1 : 0) && equals(GameMode.currentArea, this.kind) && equals(GameMode.currentMode, this.param) && isNonNull(GameState.getInstance().focus) && isLessThan(GameState.getInstance().focus.boundary, GameState.getInstance().focus.bodyWidth / constants[3])) {
                        for (int i = constants[2]; isLessThan(i, World.slots.size()); ++i) {
                            final Slot levCandidate = (Slot) World.slots.elementAt(i);
                            if (isNonNull(levCandidate.target) && isPositive(levCandidate.target.hitState)) {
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
            if (!equals(GameMode.currentArea, this.kind) || !equals(GameMode.currentMode, this.param)) {
                dispatch(this.kind, this.param, this.tag, this.extra);
                return;
            }
            if (isNonNull(this.target) && isGreaterEqual(this.target.start, this.target.end)) {
                World.announce(Strings.decode(""));
                CommandProcessor.stop();
                return;
            }
            int busy;
            if (isTruthy(GameState.getInstance().label.equals(CommandProcessor.currentName) ? 1 : 0)) {
                if (isNonNull(GameState.getInstance().focus) && isLessThan(GameState.getInstance().focus.boundary, GameState.getInstance().focus.bodyWidth / constants[4])) {
                    if (!isTruthy(Network.isIdle() ? 1 : 0)) {
                        Messenger.getInstance().showMessage(Strings.decode(""));
                        Network.pause(200000L);
                        Messenger.getInstance().showMessage(Strings.decode(""));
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
                this.moveTo(this.level, constants[5]);
            }
            if (isLessThan(GameState.getInstance().animFrameTime, GameState.getInstance().maxSpeed * GameState.speedPercent / constants[6])) {
                GameState.getInstance().useItem(constants[7]);
            }
            if (isLessThan(GameState.getInstance().energy, GameState.getInstance().maxEnergy * GameState.energyPercent / constants[6])) {
                final int n = (int)(System.currentTimeMillis() / 1000L);
                for (int j = constants[2]; isLessThan(j, GameState.getInstance().activeObjects.size()); ++j) {
                    final Particle template = (Particle) GameState.getInstance().activeObjects.elementAt(j);
                    if (equals(template.template.type, constants[8]) && isGreaterEqual(template.lifetime - (n - template.index), constants[9])) {
                        return;
                    }
                }
                GameState.getInstance().useItem(constants[10]);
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
        return Strings.decode("");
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
