/**
 * The quest a character is running (GameState.controller, null when none): its steps and the current one.
 */
public final class Quest {
    /**
     * Position of the current step in steps.
     */
    public int index;
    public int[] steps;
}
