/**
 * Steps through zones 15 to 29 in order and stops as soon as the entity list holds an active
 * candidate with positive frameTotal and a nonzero action. For each zone other than the current
 * one, it looks up character 13, scrolls toward it when it is far away, sends the zone change and
 * waits for the map change. The candidate check runs on every pass, whether or not a change was
 * sent.
 */
public final class ScanRunnable implements Runnable {
    
    private static int[] constants;
    
    public final void run() {
        int n = ScanRunnable.constants[0];
        while (isLessThan(n, ScanRunnable.constants[1])) {
            if (notEqual(GameMode.zoneId, n)) {
                // If character 13 is absent, no change is sent, yet the check below still reads
                // whatever zone is loaded.
                final GameState stateAt = World.findCharacter(ScanRunnable.constants[2]);
                if (isNonNull(stateAt)) {
                    // Scrolls when either axis distance exceeds 22: dx 30 with dy 5 scrolls, while
                    // dx 22 with dy 22 does not.
                    if (!isAtMost(Math.abs(stateAt.posX - GameState.getInstance().posX), ScanRunnable.constants[3]) || isGreater(Math.abs(stateAt.posY - GameState.getInstance().posY), ScanRunnable.constants[3])) {
                        GameState.scrollTo(stateAt.posX, stateAt.posY);
                    }
                    Messenger.getInstance().sendChangeZone(n, ScanRunnable.constants[4]);
                    Network.awaitMapChange();
                    try {
                        // Leaves 100 ms after awaitMapChange returns before the entity list is
                        // read.
                        Thread.sleep(100L);
                    }
                    catch (InterruptedException ex) {
                        // an interrupted wait still goes on to the candidate check
                    }
                }
            }
            for (int i = ScanRunnable.constants[5]; isLessThan(i, World.entityList.size()); ++i) {
                final Candidate candidate = (Candidate) World.entityList.elementAt(i);
                if (isTruthy(candidate.activeFlag ? 1 : 0) && isPositive(candidate.frameTotal) && isTruthy(candidate.action)) {
                    return;
                }
            }
            ++n;
        }
    }
    
    ScanRunnable() {
    }
    
    private static boolean isPositive(final int n) {
        return n > 0;
    }
    
    static {
        initConstants();
    }
    
    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }
    
    private static void initConstants() {
        (ScanRunnable.constants = new int[6])[0] = 15;
        ScanRunnable.constants[1] = 30;
        ScanRunnable.constants[2] = 13;
        ScanRunnable.constants[3] = 22;
        // Evaluates to -1, which becomes the second argument of sendChangeZone.
        ScanRunnable.constants[4] = -" ".length();
        ScanRunnable.constants[5] = 0;
    }
    
    private static boolean isTruthy(final int n) {
        return n != 0;
    }
    
    private static boolean isGreater(final int n, final int n2) {
        return n > n2;
    }
    
    private static boolean notEqual(final int n, final int n2) {
        return n != n2;
    }
    
    private static boolean isNonNull(final Object o) {
        return o != null;
    }
    
    private static boolean isAtMost(final int n, final int n2) {
        return n <= n2;
    }
}
