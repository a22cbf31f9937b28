/**
 * A point on the screen: one sample of the pointer trail.
 */
public final class Cell2 {
    public int x;
    public int y;
    /** EffectLayer drops/flakes: drift (width), depth layer (height), cycle length (phase) and frame counter (speed); SmoothScroller focus: its size. */
    public int width, height, phase, speed;

    /**
     * Only x and y are set here. The other fields start at 0 until the effect code sets them.
     */
    public Cell2(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
