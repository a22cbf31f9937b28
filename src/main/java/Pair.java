/**
 * One cycle of a SpriteAnimation: the spots drawn behind (status 0) and those drawn in front.
 */
public final class Pair {
    /**
     * The spots drawn behind the sprite (status 0); second holds those drawn in front.
     */
    public SyncVector first;
    public SyncVector second;

    public Pair(SyncVector first, SyncVector second) {
        this.first = first;
        this.second = second;
    }
}
