/**
 * Plain record pairing a tile index with two byte offsets.
 */
public final class Tile
{
    public short tileIndex;
    public byte offsetX;
    public byte offsetY;
}
