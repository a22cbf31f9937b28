/**
 * Hook that NetworkConnection.reset() runs before it closes the connection; it does nothing (no-op hook).
 */
final class GameSession {

    /** Runs at the start of NetworkConnection.reset(); a no-op. */
    static void stopWorker() {
    }
}
