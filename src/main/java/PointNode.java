/**
 * A point of a lightning bolt: its position, the index of the node it links back to, and a visit mark.
 */
public final class PointNode {
    public int x;
    public int y;
    /**
     * The index of another node in the same bolt's list, not a pixel position.
     */
    public int link;
    public int state;
    /** Animation frame of the target mark (0..11). */
    public int frame;

    public PointNode(int x, int y, int link) {
        this.x = x;
        this.y = y;
        this.link = link;
    }
}
