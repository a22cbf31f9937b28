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
    public static void init() {
    }

    /** The zone the player is on, and the current map's name (server-set). */
    public static int zoneId;
    public static String labelPrefix;
    /** Map table by map id: names and zone counts (its data is not in the code). */
    public static String[] mapNames = new String[0];
    public static byte[] zoneCounts = new byte[0];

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

    /** A map of the table with more than one zone. */
    public static boolean isSupported(int id) {
        return isValid(id) && zoneCounts[id] > 1;
    }
}
