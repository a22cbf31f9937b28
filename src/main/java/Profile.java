/**
 * A character's class (GameState.activeTool).
 */
public final class Profile {
    /** Class id, 0 while none is chosen; indexes 7-entry tables (1..6 the classes). */
    public int kind;
}
