/**
 * Base of the timed on-map effects such as Dialogue's speech bubbles: each one is updated and
 * rendered every frame while it is in activeList, and takes itself out of the lists when done.
 */
public abstract class Actor {
    /**
     * These lists are static, so one set of lists serves every kind of effect in the game.
     */
    public static SyncVector activeList = new SyncVector();
    public static SyncVector finishedList = new SyncVector();
    /** Effects waiting for an anchor (LightningBolt without a target point). */
    public static SyncVector pendingList = new SyncVector();

    public abstract void update();

    public abstract void render(ScaledGraphics graphics);
}
