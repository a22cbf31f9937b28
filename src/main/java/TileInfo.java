/**
 * A point a monster attacks or a missile flies to (Candidate.setConfig(TileInfo), Missile2.spawn(x, y, TileInfo)); set when reached.
 */
public final class TileInfo {
    public int column;
    public int row;
    /**
     * Starts false. Nothing in this class sets it back.
     */
    public boolean reached;
}
