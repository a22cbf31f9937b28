/**
 * Data for one unit kind, read by UnitPiece for drawing and matching.
 */
public final class UnitType {
    public int spriteIndexLeft;
    public int spriteIndexUp;
    public int spriteIndexRight;
    public int code;
    public String label;
    public String frames[][];

    public UnitType()
        {
    }
}
