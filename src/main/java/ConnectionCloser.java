/*
 * Acts as a watchdog run on its own thread: after sleeping, it checks the shared
 * NetworkConnection.instance and, if that is still connected, closes its socket, resets the static
 * and instance flags, and calls the listener's onConnectionClosed.
 */
import javax.microedition.io.Connection;

final class ConnectionCloser implements Runnable {

    private static int[] constants;

    
    private static void initCloserConstants() {
        constants = new int[2];
        constants[0] = " ".length();
        constants[1] = 0;
    }

    // Closes the connection if it is still open after a 20 second wait
    public final void run() {
        try {
            // An interrupt only ends the wait early; the connection check below still runs.
            Thread.sleep(20000L);
        }
        catch (InterruptedException ex) {
        }
        if (isNonZero(NetworkConnection.instance.connected ? 1 : 0)) {
            try {
                ((Connection) NetworkConnection.instance.socket).close();
            }
            catch (Exception ex2) {}
            // The constants are 1 and 0, so started becomes true while connected and running
            // become false.
            NetworkConnection.started = (constants[0] != 0);
            NetworkConnection.instance.connected = (constants[1] != 0);
            NetworkConnection.instance.running = (constants[1] != 0);
            final NetworkListener listener = NetworkConnection.instance.listener;
            listener.onConnectionClosed();
        }
    }

    
    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    
    static {
        initCloserConstants();
    }
}
