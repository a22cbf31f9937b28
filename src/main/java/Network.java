/**
 * Waits of the automatic-play routines for the server's answers. The reply handler wakes them with
 * NetworkConnection.notifyMonitor(); each wait also ends after its time limit.
 */
public final class Network {

    /** Blocks until the server answers the last request, at most 5 s. */
    public static void awaitReply() {
        NetworkConnection.pause(5000L);
    }

    /** Blocks until the requested map or zone change is done, at most 10 s. */
    public static void awaitMapChange() {
        NetworkConnection.pause(10000L);
    }
}
