/**
 * The account's character names, which ReconnectTask2 chooses from after a login; the packet handler fills them.
 */
public final class Roster {
    private static Roster instance;

    public String[] names;

    public static Roster getInstance() {
        // Made on first use; names stays null until the packet handler fills it.
        if (instance == null) {
            instance = new Roster();
        }
        return instance;
    }
}
