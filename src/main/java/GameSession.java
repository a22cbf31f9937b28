/**
 * Hook that NetworkConnection.reset() runs before it closes the connection; it does nothing (no-op hook).
 */
final class GameSession {

    /** Runs at the start of NetworkConnection.reset(); a no-op. */
    static void stopWorker() {
    }

    /** While a flag is set, its value replaces every skill's first range, second range or target count (Unit.getHealth/getMaxHealth/getLevel). */
    static boolean enabled2;
    static int lastHeight;
    static boolean maxHealthOverridden;
    static int maxHealthOverride;
    static boolean active2;
    static int counter;
}
