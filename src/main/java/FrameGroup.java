/**
 * Plain holder of two Stats arrays and an int count.
 */
public final class FrameGroup {
    public Stats[] altFrames;
    public Stats[] frames;
    public int count;
}
