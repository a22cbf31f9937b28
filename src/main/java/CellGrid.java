/**
 * An effect animation: its frames in order, each a sprite frame id with an x/y offset (World.cellGrids).
 */
public final class CellGrid {
    /**
     * The array order is the order the frames play in.
     */
    public Tile[] cells;
    /** The animation's id (AnimatedEffect: when effect 120 ends it clears GameScreen2.hasBonus). */
    public int count;
}
