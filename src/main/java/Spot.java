/**
 * Stores a point's x, y and index as originX, originY and depth, narrowing each int to short so
 * out-of-range values wrap; status is set to 0 and flags keeps its default 0.
 */
public final class Spot
{
    public short originX;
    public short originY;
    public short depth;
    public byte status;
    public byte flags;
    private static int[] constants;

    public Spot(final int x, final int y, final int index) {
        status = (byte)Spot.constants[0];
        depth = (short)index;
        originX = (short)x;
        originY = (short)y;
    }

    private static void initConstants() {
        Spot.constants = new int[1];
        Spot.constants[0] = 0;
    }

    static {
        initConstants();
    }
}
