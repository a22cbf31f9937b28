/**
 * A character: the player's own (getInstance) and the others on the map.
 */
public class GameState {
    private static GameState instance;
    /** The character picked on the map, if any. */
    public static GameState selected;
    public int id;
    public String label;
    public int posX;
    public int posY;
    public int coins;
    /** The inventory. */
    public Post[] entities = new Post[0];
    /** The character or NPC this one has chosen. */
    public GameState target;
    /** Where the character is drawn on screen, its sprite height and its open speech bubble. */
    public int drawX;
    public int drawY;
    public int spriteHeight;
    /** Movement mode; TutorialHint skips its trail check in mode 3. */
    public int mode;
    public Dialogue activeDialogue;

    public static GameState getInstance() {
        if (instance == null) {
            instance = new GameState();
        }
        return instance;
    }

    /** Drops the own player; the next getInstance() starts a new one. */
    public static void clearAll() {
        instance = null;
        selected = null;
    }

    /** Hook OptionsForm calls after saving its options; MoveTask reads them from OptionsForm directly. */
    public static void applySettings() {
    }

    /** Hit points; 0 or less while the character is dead. */
    public int hp;

    /** Moves the own player to x,y and tells the server. */
    public static void scrollTo(int x, int y) {
        GameState player = getInstance();
        player.posX = x;
        player.posY = y;
        Messenger.getInstance().sendPosition(x, y);
    }

    /** True when x,y lies in the visible play area. */
    public static boolean isReachable(int x, int y) {
        return x >= World.cameraX && x < World.cameraX + World.viewWidth
                && y >= World.cameraY && y < World.cameraY + World.viewHeight;
    }

    /** Hook Delay calls after saving CommandProcessor.startTime. */
    public static void reset() {
    }

    /** The time of day set in Settings, in minutes. */
    public static int counter2;

    /** Minutes of the day at hour:minute. */
    public static int combine(int hour, int minute) {
        return hour * 60 + minute;
    }
}
