/**
 * The game's NetworkListener: it gets every packet the connection reads and reports connection trouble on screen.
 */
public final class EventHandler implements NetworkListener {
    private static EventHandler instance;

    private static final String connectFailedMessage = StringDecoder.decode("");
    private static final String connectTimeoutMessage = StringDecoder.decode("");

    /** Seconds GameScreen2 counts down before it reconnects, as long as Account's countdown. */
    private static final int RECONNECT_SECONDS = 31;

    public static EventHandler getInstance() {
        if (instance == null) {
            instance = new EventHandler();
        }
        return instance;
    }

    /** Server packets; the replies are not handled yet. */
    public void handlePacket(StreamHolder packet) {
    }

    /** The socket could not be opened, or it ended right after it opened. */
    public void onConnectFailed() {
        GameScreen2.openMessage(connectFailedMessage);
    }

    /** The connection ended while in use: close it and let GameScreen2 count down to a reconnect. */
    public void onConnectionLost() {
        NetworkConnection.getInstance().reset();
        GameScreen2.lives = RECONNECT_SECONDS;
    }

    /** The 20 second connect watchdog closed a connection that never came up. */
    public void onConnectionClosed() {
        GameScreen2.openMessage(connectTimeoutMessage);
    }
}
