/**
 * The frame table SmoothScroller draws its pointer arrow from (buffer[i] = SpriteFrames frame id).
 */
public final class Launcher {
    public int[] buffer;
}
