import java.io.DataInputStream;
import java.io.IOException;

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

    /*
     * Reply command numbers (server -> client), chosen with Messenger's requests; the stand-in server in stubs/
     * uses the same ones. Payload fields in order: UTF = writeUTF, int = 4 bytes, byte = 1.
     */
    public static final byte REFUSED = 1;             // UTF reason
    public static final byte CHARACTERS = 2;          // byte count, count x UTF character name
    public static final byte ENTER = 3;               // int id, UTF name, int map, int zone, int x, int y
    public static final byte MESSAGE = 4;             // UTF text

    /** Reads one server packet and fills what the screens read. */
    public void handlePacket(StreamHolder packet) {
        DataInputStream in = packet.getInput();
        try {
            switch (packet.mode) {
                case REFUSED:
                case MESSAGE:
                    GameScreen2.openMessage(in.readUTF());
                    break;
                case CHARACTERS: {
                    String[] names = new String[in.readByte()];
                    for (int i = 0; i < names.length; i++) {
                        names[i] = in.readUTF();
                    }
                    Roster.getInstance().names = names;
                    GameScreen2.clearPending();
                    GameScreen3.getInstance().enterFullScreen();
                    break;
                }
                case ENTER: {
                    GameState player = GameState.getInstance();
                    player.id = in.readInt();
                    player.label = in.readUTF();
                    GameMode.mapId = in.readInt();
                    GameMode.zoneId = in.readInt();
                    player.posX = in.readInt();
                    player.posY = in.readInt();
                    GameScreen2.clearPending();
                    World.getInstance().enterFullScreen();
                    World.resetView();
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        NetworkConnection.notifyMonitor();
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
