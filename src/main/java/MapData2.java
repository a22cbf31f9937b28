/**
 * One frame of a monster template (TileSet2.parts): its pieces, each a cell of the template's Rect atlas placed at an offset.
 */
public final class MapData2 {
    /** Per piece: x and y offset, atlas cell (index into TileSet2.animations), pass (0 = drawn behind, else in front) and mirror (1 = mirrored). */
    public short[] offsets;
    public short[] widths;
    public byte[] tiles;
    public byte[] flags;
    public byte[] attributes;
}
