/**
 * A point on the screen: one sample of the pointer trail.
 */
public final class Cell2 {
    public int x;
    public int y;

    public Cell2(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
