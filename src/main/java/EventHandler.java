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
    public static final byte FRAME_TABLE = 5;         // the frame table as SpriteFrames reads it from the record store
    public static final byte APPEARANCE = 6;          // short grids, each: byte cells, each: short tile, byte x, byte y;
                                                      // byte facings, each: 3 parts x (short cell, short x, short y);
                                                      // short types, each: UTF label, short code, short left, up, right
    public static final byte CHARACTER = 7;           // int id, short type, int x, int y, byte facing, byte side
    public static final byte MOVED = 8;               // int id, int x, int y
    public static final byte GONE = 9;                // int id
    public static final byte IMAGE = 10;              // int id, then the image bytes
    public static final byte MAP = 11;                // the map's layers as MapSection.load reads them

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
                case FRAME_TABLE: {
                    byte[] table = new byte[in.available()];
                    in.readFully(table);
                    SaveSlot.saveBytes(StringDecoder.decode(""), table);
                    SpriteFrames.createFrames();
                    break;
                }
                case APPEARANCE:
                    readAppearance(in);
                    break;
                case CHARACTER: {
                    int id = in.readInt();
                    UnitPiece piece = new UnitPiece(0, 0, 0, in.readShort());
                    piece.id = id;
                    piece.posX = in.readInt();
                    piece.posY = in.readInt();
                    piece.facing = in.readByte();
                    piece.side = in.readByte();
                    World.units.addElement(piece);
                    break;
                }
                case MOVED: {
                    GameState piece = World.findCharacter(in.readInt());
                    if (piece != null) {
                        piece.posX = in.readInt();
                        piece.posY = in.readInt();
                    }
                    break;
                }
                case GONE:
                    World.units.removeElement(World.findCharacter(in.readInt()));
                    break;
                case IMAGE: {
                    int id = in.readInt();
                    byte[] data = new byte[in.available()];
                    in.readFully(data);
                    SpriteFrames.cacheFrameBytes(id, data);
                    ImageCache.putImage((short) id, data);
                    break;
                }
                case MAP:
                    MapSection.load(packet);
                    break;
                case ENTER: {
                    GameState player = GameState.getInstance();
                    player.id = in.readInt();
                    player.label = in.readUTF();
                    GameMode.mapId = in.readInt();
                    GameMode.zoneId = in.readInt();
                    player.posX = in.readInt();
                    player.posY = in.readInt();
                    World.units.removeAllElements();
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

    /** The look of the characters: part grids, part offsets per facing and the character types. */
    private static void readAppearance(DataInputStream in) throws IOException {
        TileGrid[] grids = new TileGrid[in.readShort()];
        for (int i = 0; i < grids.length; i++) {
            grids[i] = new TileGrid(-1);
            grids[i].cells = new Tile[in.readByte()];
            for (int j = 0; j < grids[i].cells.length; j++) {
                Tile cell = grids[i].cells[j] = new Tile();
                cell.tileIndex = in.readShort();
                cell.offsetX = in.readByte();
                cell.offsetY = in.readByte();
            }
        }
        World.grids = grids;
        int[][][] offsets = new int[in.readByte()][3][3];
        for (int i = 0; i < offsets.length; i++) {
            for (int part = 0; part < 3; part++) {
                for (int k = 0; k < 3; k++) {
                    offsets[i][part][k] = in.readShort();
                }
            }
        }
        GameState.offsets = offsets;
        UnitType[] types = new UnitType[in.readShort()];
        for (int i = 0; i < types.length; i++) {
            UnitType type = types[i] = new UnitType();
            type.label = in.readUTF();
            type.code = in.readShort();
            type.spriteIndexLeft = in.readShort();
            type.spriteIndexUp = in.readShort();
            type.spriteIndexRight = in.readShort();
        }
        UnitPiece.unitTypes = types;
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
