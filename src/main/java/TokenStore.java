/**
 * The own quests as the repeatable kill quest (CityTimer) reads them: the quest of a kind, and how many more may be
 * handed in today.
 */
public final class TokenStore {
    /** The own quest of this kind (GameState.pendingEvents), or null. */
    public static Token getToken(int type) {
        // Delegates to GameState.
        return GameState.currentToken(type);
    }

    /** How many repeatable quests the quest giver still takes back today (QUESTS); with none left a finished
     * quest is not handed in. */
    public static int left;

    public static int remaining() {
        // Returns left as stored. Nothing in this class lowers it.
        return left;
    }
}
