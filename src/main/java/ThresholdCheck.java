/**
 * Records the player's shotsFired at construction and reports the end once the count has grown
 * past it. For example, built at 12, hasReachedEnd is false at 12 and true at 13.
 */
public final class ThresholdCheck extends Scene {
    
    private int initialLevel;
    private static int[] constants2;
    
    public final boolean hasReachedEnd(final GameState gameState) {
        if (isGreater(gameState.shotsFired, this.initialLevel)) {
            return constants2[0] != 0;
        }
        return constants2[1] != 0;
    }
    
    public ThresholdCheck() {
        this.initialLevel = GameState.getInstance().shotsFired;
    }
    
    public final String toString() {
        return StringDecoder.decode("");
    }
    
    /**
     * Ignores its arguments, so this scene acts only through hasReachedEnd.
     */
    public final void performAction(final GameState gameState, final byte b, final byte b2) {
    }
    
    private static void initConstants2() {
        (ThresholdCheck.constants2 = new int[2])[0] = " ".length();
        ThresholdCheck.constants2[1] = 0;
    }
    
    static {
        initConstants2();
    }
    
    private static boolean isGreater(final int n, final int n2) {
        return n > n2;
    }
}
