/**
 * Plain mutable record of thirteen int fields with no behavior.
 */
public final class Stats {
    public int width;
    public int frameCount;
    public int hitX;
    public int hitY;
    public int srcX;
    public int srcY;
    public int offsetX;
    public int offsetY;
    public int loopCount;
    public int duration;
    public int height;
    public int delay;
    public int flags;
}
