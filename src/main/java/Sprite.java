/**
 * Holds an item sprite's position, origin and per-step offset, resolving its definition through
 * ItemRegistry when built. Each step is a quarter of a distance, taken by an arithmetic right
 * shift of 2.
 */
public final class Sprite {
    private static int[] constants;

    public int typeId;
    public ItemDef2 source;
    public int posX, posY;
    public int originX, originY;
    public int stepX, stepY;
    public byte direction;
    public Frame frame;

    public boolean active = constants[0] != 0;

    public long startedAt = 0;

    private static void initTable() {
        constants = new int[4];

        constants[0] = 0;
        constants[1] = 2;
        constants[2] = 5;
        constants[3] = 1;
    }

    /**
     * Steps are measured from the origin, not the old position: origin 10 and target 50 give 10,
     * while a distance of -10 gives -3 because the shift rounds down. Direction becomes 2.
     */
    public final void moveTo(int tx, int ty) {
        posX = tx;
        posY = ty;
        stepX = (tx - originX) >> constants[1];
        stepY = (ty - originY) >> constants[1];
        direction = (byte) constants[1];
    }

    static {
        initTable();
    }

    /**
     * Stationary: origin equals position, steps stay zero, direction is 1.
     */
    public Sprite(short type, short defId, int sx, int sy) {
        this.typeId = type;
        this.source = ItemRegistry.findById(defId);
        this.posX = sx;
        this.originX = sx;
        this.posY = sy;
        this.originY = sy;
        this.direction = (byte) constants[3];
    }

    /**
     * Origin is (tx, oy) and position the target; the x step comes from sx to tx, y step is fixed
     * at 5, direction stays 0.
     */
    public Sprite(short type, short defId, int sx, int oy, int tx, int ty) {
        this.typeId = type;
        this.source = ItemRegistry.findById(defId);
        this.originX = tx;
        this.originY = oy;
        this.posX = tx;
        this.posY = ty;
        this.stepX = (tx - sx) >> constants[1];
        this.stepY = constants[2];
    }
}
