/**
 * Allocates a Tile array sized by variant: 0 gives 8 cells, 1 gives 18, 2 gives 10 and 3 gives 2,
 * every element starting null. Any other variant, including negatives, leaves cells null. The four
 * checks are separate ifs, but the variant values differ, so at most one runs.
 */
public final class TileGrid
{
    public Tile[] cells;
    private static int[] constants;

    public TileGrid(int variant) {
        if (isZero(variant)) {
            this.cells = new Tile[TileGrid.constants[0]];
        }
        if (isEqual(variant, TileGrid.constants[1])) {
            this.cells = new Tile[TileGrid.constants[2]];
        }
        if (isEqual(variant, TileGrid.constants[3])) {
            this.cells = new Tile[TileGrid.constants[4]];
        }
        if (isEqual(variant, TileGrid.constants[5])) {
            this.cells = new Tile[TileGrid.constants[3]];
        }
    }

    private static void initConstants() {
        TileGrid.constants = new int[6];
        TileGrid.constants[0] = 8;
        TileGrid.constants[1] = " ".length();
        TileGrid.constants[2] = 18;
        TileGrid.constants[3] = "  ".length();
        TileGrid.constants[4] = 10;
        TileGrid.constants[5] = "   ".length();
    }

    private static boolean isEqual(int val, int check) {
        return val == check;
    }

    private static boolean isZero(int check) {
        return check == 0;
    }

    static {
        initConstants();
    }
}
