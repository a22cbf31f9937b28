/**
 * Plain mutable record of five int fields with no behavior.
 */
public final class Rect2 {
    public int offset;
    public int count;
    public int limit;
    public int length;
    public int index;
}
