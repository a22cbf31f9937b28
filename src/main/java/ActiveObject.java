/**
 * A timed effect (buff) on a character, held in GameState.activeObjects: what it is, its length and its start.
 */
public final class ActiveObject {
    /** What the effect is. */
    public EffectType template;
    /** Length in seconds, and the second (System.currentTimeMillis() / 1000) it began: it has lifetime - (now - index) seconds left. */
    public int lifetime;
    /**
     * With lifetime 30 and index 100, at second 110 there are 20 seconds left; the value goes
     * below 0 once the effect is over.
     */
    public int index;
}
