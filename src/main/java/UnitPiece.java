/**
 * Draws and animates one unit piece on the board, taking its appearance from the shared UnitType
 * chosen at construction. update() attaches an animation grid from World.cellGrids when the unit's
 * code matches the active tool or the value World.nextValue() returns. render() then draws the
 * body, that animation and a "(code) label" caption. resetCursors() clears the animation on every
 * piece in World.units so update() can choose again. Every number comes from the constants table,
 * which the static block fills before any other member runs.
 */
public final class UnitPiece extends GameState {
    /**
     * Index-addressed numbers used throughout the class, filled by initConstants().
     */
    private static int[] constants;
    /**
     * Table shared by all pieces; the constructor selects an entry by index.
     */
    public static UnitType unitTypes[];
    public UnitType unit;

    static  {
        initConstants();
    }

    public final void render(ScaledGraphics lgh)
        {
        // Nothing is drawn unless the piece is visible and stage is not 15; a hidden piece falls
        // back to the base class drawing.
        if(isNonZero(isVisible() ? 1 : 0) && isNotEqual(stage, constants[14]))
            {
            if(isNonZero(hidden))
                {
                super.render(lgh);
                return;
                }
            if(isNotNull(unit))
                {
                // Codes 13, 31 and 27 each draw one fixed frame (1060, 1291 or 1224) instead of
                // the three-part body. When this piece is the current target, frame 988 is drawn
                // first, at labelOffset plus 1 above posY. Only code 13 also prints
                // GameMode.modeScore above the frame.
                if(isEqual(unit.code, constants[15]))
                    {
                    if(isNotNull(GameState.getInstance().target) && isNonZero(GameState.getInstance().target.equals(this) ? 1 : 0))
                        SpriteFrames.drawFrameAt(lgh, constants[16], posX, posY - labelOffset - constants[3], constants[0], constants[17]);
                    SpriteFrames.drawFrameAt(lgh, constants[18], posX, posY, constants[0], constants[17]);
                    BitmapFont.fontNarrow.drawText(lgh, String.valueOf(GameMode.modeScore), posX, posY - constants[7] - constants[5] - BitmapFont.fontTiny.getLineHeight(), constants[5]);
                    return;
                }
                if(isEqual(unit.code, constants[19]))
                    {
                    if(isNotNull(GameState.getInstance().target) && isNonZero(GameState.getInstance().target.equals(this) ? 1 : 0))
                        SpriteFrames.drawFrameAt(lgh, constants[16], posX, posY - labelOffset - constants[3], constants[0], constants[17]);
                    SpriteFrames.drawFrameAt(lgh, constants[20], posX, posY, constants[0], constants[17]);
                    return;
                }
                if(isEqual(unit.code, constants[21]))
                    {
                    if(isNotNull(GameState.getInstance().target) && isNonZero(GameState.getInstance().target.equals(this) ? 1 : 0))
                        SpriteFrames.drawFrameAt(lgh, constants[16], posX, posY - labelOffset - constants[3], constants[0], constants[17]);
                    SpriteFrames.drawFrameAt(lgh, constants[22], posX, posY, constants[0], constants[17]);
                    return;
                }
                // For part p, offsets[facing][p] holds the cell index into that part's grid, then
                // an x and a y shift from posX and posY; the cell's own offsetX and offsetY are
                // added on top.
                TileGrid gridLeft = World.grids[unit.spriteIndexLeft];
                TileGrid gridUp = World.grids[unit.spriteIndexUp];
                TileGrid gridRight = World.grids[unit.spriteIndexRight];
                // side 1 adds the x shifts. Any other side subtracts them, including the cell
                // offsetX, so the three parts are laid out mirrored about posX, and it passes 2
                // and 24 rather than 0 and 0 as the last two arguments.
                if(isEqual(side, constants[3]))
                    {
                    SpriteFrames.drawFrameAt(lgh, gridLeft.cells[GameState.offsets[facing][constants[0]][constants[0]]].tileIndex, (posX + GameState.offsets[facing][constants[0]][constants[3]]) + gridLeft.cells[GameState.offsets[facing][constants[0]][constants[0]]].offsetX, (posY - GameState.offsets[facing][constants[0]][constants[5]]) + gridLeft.cells[GameState.offsets[facing][constants[0]][constants[0]]].offsetY, constants[0], constants[0]);
                    SpriteFrames.drawFrameAt(lgh, gridUp.cells[GameState.offsets[facing][constants[3]][constants[0]]].tileIndex, (posX + GameState.offsets[facing][constants[3]][constants[3]]) + gridUp.cells[GameState.offsets[facing][constants[3]][constants[0]]].offsetX, (posY - GameState.offsets[facing][constants[3]][constants[5]]) + gridUp.cells[GameState.offsets[facing][constants[3]][constants[0]]].offsetY, constants[0], constants[0]);
                    SpriteFrames.drawFrameAt(lgh, gridRight.cells[GameState.offsets[facing][constants[5]][constants[0]]].tileIndex, (posX + GameState.offsets[facing][constants[5]][constants[3]]) + gridRight.cells[GameState.offsets[facing][constants[5]][constants[0]]].offsetX, (posY - GameState.offsets[facing][constants[5]][constants[5]]) + gridRight.cells[GameState.offsets[facing][constants[5]][constants[0]]].offsetY, constants[0], constants[0]);
                    "".length();
                    if(null != null)
                        return;
                } else
                {
                    SpriteFrames.drawFrameAt(lgh, gridLeft.cells[GameState.offsets[facing][constants[0]][constants[0]]].tileIndex, (posX - GameState.offsets[facing][constants[0]][constants[3]]) - gridLeft.cells[GameState.offsets[facing][constants[0]][constants[0]]].offsetX, (posY - GameState.offsets[facing][constants[0]][constants[5]]) + gridLeft.cells[GameState.offsets[facing][constants[0]][constants[0]]].offsetY, constants[5], constants[23]);
                    SpriteFrames.drawFrameAt(lgh, gridUp.cells[GameState.offsets[facing][constants[3]][constants[0]]].tileIndex, (posX - GameState.offsets[facing][constants[3]][constants[3]]) - gridUp.cells[GameState.offsets[facing][constants[3]][constants[0]]].offsetX, (posY - GameState.offsets[facing][constants[3]][constants[5]]) + gridUp.cells[GameState.offsets[facing][constants[3]][constants[0]]].offsetY, constants[5], constants[23]);
                    SpriteFrames.drawFrameAt(lgh, gridRight.cells[GameState.offsets[facing][constants[5]][constants[0]]].tileIndex, (posX - GameState.offsets[facing][constants[5]][constants[3]]) - gridRight.cells[GameState.offsets[facing][constants[5]][constants[0]]].offsetX, (posY - GameState.offsets[facing][constants[5]][constants[5]]) + gridRight.cells[GameState.offsets[facing][constants[5]][constants[0]]].offsetY, constants[5], constants[23]);
                }
                // The overlay needs animFrames to be set and animIndex to be 0 or more;
                // resetCursors() sets animIndex to -1, which keeps it off.
                if(isNonNegative(animIndex) && isNotNull(animFrames) && isZero(hidden))
                    {
                    SpriteFrames.drawFrameAt(lgh, animFrames.cells[animIndex].tileIndex, posX + animFrames.cells[animIndex].offsetX, posY + animFrames.cells[animIndex].offsetY, constants[0], constants[6]);
                    // The frame advances only on even animTick values and wraps to 0. For example,
                    // with 4 cells, index 3 moves to 4, which equals the length, so it resets to
                    // 0.
                    if(isZero(GameScreen2.animTick % constants[5]))
                        {
                        animIndex += constants[3];
                        if(isGreaterOrEqual(animIndex, animFrames.cells.length))
                            animIndex = constants[0];
                    }
                }
                // For the target piece the caption is raised by 7 beyond the line height over posY
                // minus labelOffset, leaving room for marker frame 988 at labelOffset plus 2;
                // otherwise the extra gap is 3.
                if(isNotNull(GameState.getInstance().target) && isNonZero(GameState.getInstance().target.equals(this) ? 1 : 0))
                {
                    BitmapFont.fontTitle.drawText(lgh, (new StringBuffer("(")).append(unit.code).append(") ").append(unit.label).toString(), posX, ((posY - labelOffset) - BitmapFont.fontTiny.getLineHeight()) - constants[2], constants[5], BitmapFont.fontBold);
                    SpriteFrames.drawFrameAt(lgh, constants[16], posX, posY - labelOffset - constants[5], constants[0], constants[17]);
                    return;
                } else
                {
                    BitmapFont.fontTitle.drawText(lgh, (new StringBuffer("(")).append(unit.code).append(") ").append(unit.label).toString(), posX, ((posY - labelOffset) - constants[6]) - BitmapFont.fontTiny.getLineHeight(), constants[5], BitmapFont.fontBold);
                }
            }
        }
    }

    /**
     * index must lie within unitTypes. The UnitType is assigned by reference, so every piece built
     * from the same index shares it and sees any change to its fields.
     */
    public UnitPiece(int stage, int posX, int posY, int index)
        {
        this.posX = posX;
        this.posY = posY;
        this.stage = stage;
        unit = unitTypes[index];
    }

    /**
     * Each element of World.units is cast to UnitPiece, so the list must hold only UnitPiece
     * objects. Clearing animFrames lets the next update() pick a fresh grid, and animIndex -1
     * keeps render() from drawing the overlay in the meantime.
     */
    public static void resetCursors()
        {
        int i = constants[0];
        while(isLess(i, World.units.size())) 
            {
            GameState piece;
            (piece = (UnitPiece)World.units.elementAt(i)).animFrames = null;
            piece.animIndex = constants[1];
            i++;
            "".length();
            if ((0x13 & (0x13 ^ -" ".length())) != 0)
                return;
            }
        }

    public final void update()
        {
        // The selection runs only while no grid is attached, so an attached grid stays until
        // resetCursors() clears it.
        if(isNull(animFrames))
            {
            // Maps a tool kind to a unit code: index 0 holds -1, kinds 1 and 2 map to 9, kinds 3
            // and 4 to 10, kinds 5 and 6 to 11. The lookup below reads this table at
            // activeTool.kind.
            byte bytes[] = new byte[constants[2]];
            bytes[constants[0]] = (byte)constants[1];
            bytes[constants[3]] = bytes[constants[5]] = (byte)constants[4];
            bytes[constants[6]] = bytes[constants[8]] = (byte)constants[7];
            bytes[constants[9]] = bytes[constants[11]] = (byte)constants[10];
            byte[] bytes1 = bytes;
            // Taken when shotsFired is 9 or 10 and the tool's mapped code equals this unit's code;
            // for example, kind 3 with unit code 10 matches. With a controller, grid 62 is
            // attached only on its final step (index + 1 equals steps.length) and otherwise
            // nothing changes on this call. Without a controller, grid 57 is attached.
            if(isGreaterOrEqual(GameState.getInstance().shotsFired, constants[4]) && isLessOrEqual(GameState.getInstance().shotsFired, constants[7]) && isPositive(GameState.getInstance().activeTool.kind) && isEqual(bytes1[GameState.getInstance().activeTool.kind], unit.code))
                {
                if(isNotNull(GameState.getInstance().controller))
                    {
                    if(isNotNull(GameState.getInstance().controller) && isEqual(GameState.getInstance().controller.index + constants[3], GameState.getInstance().controller.steps.length))
                        {
                        animFrames = World.cellGrids[constants[12]];
                        "".length();
                        if (-(0x15 ^ 0x10) >= 0)
                            return;
                        animIndex = constants[0];
                        }
                } else
                {
                    animFrames = World.cellGrids[constants[13]];
                    animIndex = constants[0];
                }
            } else
            {
                // Otherwise the unit's code is compared with World.nextValue(), which is called
                // after refreshPalette(). On a match, grid 57 is used, except that grid 62 is used
                // when a controller is on its final step.
                World.refreshPalette();
                "".length();
                {
                    short value = World.nextValue();
                    if(isNull(GameState.getInstance().controller) && isEqual(value, unit.code))
                    {
                        animFrames = World.cellGrids[constants[13]];
                        animIndex = constants[0];
                    } else
                            if(isNotNull(GameState.getInstance().controller) && isEqual(value, unit.code))
                        {
                            if(isEqual(GameState.getInstance().controller.index + constants[3], GameState.getInstance().controller.steps.length))
                            {
                                animFrames = World.cellGrids[constants[12]];
                                "".length();
                                if("  ".length() == 0)
                                    return;
                            } else
                            {
                                animFrames = World.cellGrids[constants[13]];
                            }
                            animIndex = constants[0];
                        }
                    }
                }
            }
        // The base update runs on every call, whether or not a grid was chosen.
        super.update();
    }
    /**
     * Small predicates used in place of direct comparisons throughout this class.
     */
    private static boolean isNonZero(final int n) {
        return n != 0;
    }
    private static boolean isLessOrEqual(final int n, final int n2) {
        return n <= n2;
    }
    private static boolean isNonNegative(final int n) {
        return n >= 0;
    }
    private static boolean isNull(final Object o) {
        return o == null;
    }
    private static boolean isPositive(final int n) {
        return n > 0;
    }
    /**
     * Fills the 24-entry table that the class reads by index; for example, constants[3] is 1,
     * constants[5] is 2 and constants[6] is 3, which serve as small offsets and array indices.
     * Called from the static block, before any instance exists.
     */
    private static void initConstants() {
        (constants = new int[24])[0] = 0;
        UnitPiece.constants[1] = -" ".length();
        UnitPiece.constants[2] = 7;
        UnitPiece.constants[3] = " ".length();
        UnitPiece.constants[4] = 9;
        UnitPiece.constants[5] = "  ".length();
        UnitPiece.constants[6] = "   ".length();
        UnitPiece.constants[7] = 10;
        UnitPiece.constants[8] = 4;
        UnitPiece.constants[9] = 5;
        UnitPiece.constants[10] = 11;
        UnitPiece.constants[11] = 6;
        UnitPiece.constants[12] = 62;
        UnitPiece.constants[13] = 57;
        UnitPiece.constants[14] = 15;
        UnitPiece.constants[15] = 13;
        UnitPiece.constants[16] = 988;
        UnitPiece.constants[17] = 33;
        UnitPiece.constants[18] = 1060;
        UnitPiece.constants[19] = 31;
        UnitPiece.constants[20] = 1291;
        UnitPiece.constants[21] = 27;
        UnitPiece.constants[22] = 1224;
        UnitPiece.constants[23] = 24;
    }
    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }
    private static boolean isGreaterOrEqual(final int n, final int n2) {
        return n >= n2;
    }
    private static boolean isZero(final int n) {
        return n == 0;
    }
    private static boolean isNotNull(final Object o) {
        return o != null;
    }
    private static boolean isEqual(final int n, final int n2) {
        return n == n2;
    }
    private static boolean isNotEqual(final int n, final int n2) {
        return n != n2;
    }
}
