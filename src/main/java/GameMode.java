import javax.microedition.lcdui.Image;

/**
 * The current map and zone, and the map table.
 */
public final class GameMode {
    /** Background scene of the menus, picked at random when a menu opens. */
    public static byte startScene;
    /** The map the player is on. */
    public static int mapId;
    /** Replaces TutorialHint's title while set. */
    public static String titleOverride;
    /** Number shown over the NPC with code 13 (server-set), and the map's decoration images by String.valueOf(id) (Sprite2). */
    public static int modeScore;
    public static ObjectMap images = new ObjectMap();
    /** Map geometry (set with the map): the tile attribute bits by [row][column] of 24-pixel cells, and the offset below a target's y at which Candidate lays ground effects. */
    public static byte[][] cells = new byte[0][];
    public static int gridSize;
    /** The right edge of the current map in px, where routines stop short when walking right; no reply carries it,
     * so no edge holds until one is set. */
    public static int maxX = Integer.MAX_VALUE;

    /** The attribute bits of the cell at pixel x,y; 0 off the map. */
    public static int cell(int x, int y) {
        int row = y / 24;
        int column = x / 24;
        return y >= 0 && x >= 0 && row < cells.length && column < cells[row].length ? cells[row][column] : 0;
    }

    /** True when the cell at pixel x,y has every bit of mask (Candidate tests bit 2, the ground, this way). */
    public static boolean isOccupied(int x, int y, int mask) {
        return (cell(x, y) & mask) == mask;
    }

    /** y raised to the top of its cell, where a monster stands on the ground. */
    public static int adjustY(int y) {
        return y / 24 * 24;
    }

    public static void init() {
    }

    /** The modes that can be switched to (server-set; RefreshTask clamps its index to it) and the current one. */
    public static java.util.Vector modeList = new java.util.Vector();
    public static int currentMode;

    /** Switches to mode index; RefreshTask and CleanupTask run it on their own thread, then show the play screen. */
    public static void setMode(int index) {
        currentMode = index;
    }

    /** The zone the player is on, and the current map's name (server-set). */
    public static int zoneId;
    public static String labelPrefix;
    /** Map table by map id: names and zone counts (its data is not in the code). */
    public static String[] mapNames = new String[0];
    public static byte[] zoneCounts = new byte[0];
    /** The local (mini)map picture of the current map, loaded while the map screen is open; the map's exits (Rect). */
    public static Image mapImage;
    public static SyncVector blocks = new SyncVector();

    public static void load() {
        mapImage = GameScreen2.loadImage(new StringBuffer().append(StringDecoder.decode("")).append(mapId).toString());
    }

    public static void unload() {
        mapImage = null;
    }

    /** The map screen's left soft key on a region: asks the server to travel there. */
    public static void chooseEntry(int region) {
        if (region >= 0) {
            Messenger.getInstance().sendSelection(region);
        }
    }

    public static String nameOf(int id) {
        return mapNames[id];
    }

    public static boolean isSingleZone(int id) {
        return zoneCounts[id] == 1;
    }

    /** A map of the table. */
    public static boolean isValid(int id) {
        return id >= 0 && id < mapNames.length;
    }

    /** A map the routines may not leave for town with a full bag (MoveTask2); the code holds no list of them, so only
     * a map outside the table counts. */
    public static boolean isRestricted(int id) {
        return !isValid(id);
    }

    /** What stands on each map of the table (MAP_FLAGS, server-set): 1 a town's quest giver (NPC 25) and shops,
     * 2 the ferryman (NPC 5), 4 the ferryman and the event's host (NPC 0). */
    public static byte[] mapFlags = new byte[0];

    public static boolean isAvailable(int id) {
        return hasFlag(id, 1);
    }

    public static boolean isAllowed(int id) {
        return hasFlag(id, 2);
    }

    public static boolean isOpen(int id) {
        return hasFlag(id, 4);
    }

    private static boolean hasFlag(int id, int flag) {
        return id >= 0 && id < mapFlags.length && (mapFlags[id] & flag) != 0;
    }

    /** The quest giver's option 3 takes the player to the quest's map (CityTimer): waits for the move. */
    public static void reset() {
        Network.awaitMapChange();
    }

    /** A map of the table with more than one zone. */
    public static boolean isSupported(int id) {
        return isValid(id) && zoneCounts[id] > 1;
    }
}
