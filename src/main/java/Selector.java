/**
 * The marker set over the monster of the one special type (Candidate's constructor puts it in Candidate.eventBus);
 * match is that monster.
 */
public final class Selector {
    /**
     * Static, so only one monster carries the marker at a time; setting another replaces it.
     */
    public static Candidate match;
    public int x;
    public int y;

    public Selector(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
