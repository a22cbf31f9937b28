/*
 * Shows a scrollable map screen in one of two modes. By default it draws a region picture with
 * selectable tiles, and command 1001 switches it to a detailed map image with coloured markers for
 * candidates, slot targets, units, blocks and the player. All the positional state is static and
 * shared across calls. enterFullScreen loads images and sets the tile offsets, then calls layout
 * and updateSelection. updateState then runs each frame to ease the scroll and move the cursor
 * from keys or the pointer, and paint reads the same fields to draw. onHide drops what
 * enterFullScreen loaded and reloads the fonts and sprite images it released.
 */
import javax.microedition.lcdui.Image;

/**
 * A single screen object handles both map modes and also receives the commands of its own three
 * menu items, because each MenuItem is built with this as its handler.
 */
public final class MapScreen extends GameScreen4 implements CommandHandler {
    /**
     * Created lazily by getInstance; every later call returns the same object, so static and
     * instance state persist between visits to the screen.
     */
    private static MapScreen instance;
    /**
     * Current vertical scroll in map pixels. updateState eases it toward targetScrollY and clamps
     * it to the range from zero to maxScrollY, and paint translates the graphics by its negative.
     */
    private static int scrollY;
    /**
     * Y coordinate of each tile, indexed by the same tile or map id as tileX. offsetY2 is added
     * wherever a tile is drawn or hit-tested.
     */
    private static int tileY[];
    /**
     * Width of backImage, measured once when the images are loaded. Comparing it with the screen
     * width decides both the drawing anchor in paint and whether offsetX is recomputed.
     */
    private static int mapWidth;
    /**
     * Vertical scroll the view is heading for. It is set to cursorY minus half the screen height
     * when the cursor moves, and shifted directly while dragging; it is not clamped in layout,
     * only when dragging.
     */
    private static int targetScrollY;
    private static int targetScrollX;
    private static int scrollX;
    /**
     * Table of every numeric value the class uses: array indexes, colours, sizes, margins and
     * command ids. initConstants7 must fill it before any other static or instance code runs,
     * which is why the static initializer calls it first.
     */
    private static int[] constants7;
    /**
     * Largest allowed scrollY, computed in layout and forced to zero when the content fits on
     * screen, so the clamp in updateState can never produce a negative scroll.
     */
    private static int maxScrollY;
    /**
     * Frame counter advanced in updateState and wrapped back to constants7[0] once it exceeds
     * constants7[28].
     */
    private static int tick;
    /**
     * Tile that was selected before the most recent updateSelection call, or the constants7[4]
     * sentinel. A match with the new selection means the same tile was picked twice in a row,
     * which confirms it.
     */
    private static int previousSelectedTile;
    /**
     * Largest allowed scrollX; computed together with maxScrollY in layout and never negative
     * afterwards.
     */
    private static int maxScrollX;
    /**
     * Tile currently within reach of the cursor, or the constants7[4] sentinel when none is.
     * Command 14004 passes whatever it holds to GameMode.chooseEntry, and paint uses it for the
     * selection label.
     */
    private static int selectedTile;
    /**
     * X coordinate of each tile on the region picture, before offsetX is added; its length bounds
     * the tile scan in updateSelection.
     */
    private static int[] tileX;
    /**
     * Accumulator for horizontal scroll steps. Each frame the scaled gap is added, the high part
     * moves scrollX, and only the low bits selected by constants7[30] are kept as the carried
     * fraction.
     */
    private static int push;
    /**
     * Last vertical step computed by the easing in updateState; it is only meaningful for the
     * frame that wrote it.
     */
    private static int stepY;
    /**
     * Vertical counterpart of push: it carries the leftover fraction of the vertical scroll step
     * from one frame to the next.
     */
    private static int pull;
    /**
     * Vertical shift added to every tileY so tiles stay on backImage when the picture is placed
     * lower than the top. It only changes in enterFullScreen, when the screen is taller than the
     * picture.
     */
    private static int offsetY2;
    /**
     * Bottom limit for cursorY. layout sets it per mode and then pulls it in by constants7[13].
     */
    private int maxCursorY;
    /**
     * Pointer Y from the previous drag frame; the difference to the current pointer Y is how far
     * the target scroll moves.
     */
    private int lastMouseY;
    private int lastMouseX;
    private int maxCursorX;
    /**
     * Left edge where GameMode.mapImage is drawn in the detailed mode. layout computes it from the
     * spare screen width and never lets it go below zero.
     */
    private int originX;
    /**
     * Top edge of the detailed map image; like originX it is clamped to zero when the image is
     * taller than the available space.
     */
    private int originY;
    /**
     * Mode switch: false shows the region picture and tiles, true shows the detailed map. Command
     * 1001 flips it and reruns layout.
     */
    private boolean paused;
    /**
     * True while a drag that started above the menu area is in progress. Its initial value reads
     * constants7, which works only because the static initializer has already filled the table
     * before any instance is built.
     */
    private boolean followCursor = MapScreen.constants7[0] != 0;
    /**
     * Cursor Y in map coordinates: paint draws the pointer after the scroll translation, so
     * scrolling alone does not move it across the map.
     */
    private static int cursorY;
    private static int offsetX;
    /**
     * Region picture. A null value tells enterFullScreen that all three images must be (re)loaded;
     * onHide sets it back to null.
     */
    private static Image backImage;
    /**
     * Marker image drawn at hovered tiles, pending events, units and the legend; freed in onHide
     * along with backImage.
     */
    private static Image dotImage;
    private static int cursorX;
    /**
     * Height of backImage, measured together with mapWidth and used the same way for the vertical
     * anchor and offsetY2.
     */
    private static int mapHeight;
    /**
     * Tile index reported by World.hoveredIndex each frame; a negative value means no tile is
     * hovered, and paint then falls back to labelling the current map.
     */
    private static int hoveredTile;
    /**
     * Cursor image. It is drawn slightly left of cursorX in both modes and reloaded whenever
     * backImage was null.
     */
    private static Image pointerImage;
    private static int stepX;

    static {
        // The table must be filled before the array sizes and indexes below can be read, and both
        // offsets begin at constants7[0] until enterFullScreen recalculates them.
        initConstants7();
        backImage = null;
        offsetX = constants7[0];
        offsetY2 = constants7[0];
        // Positions of the selectable tiles on the region map, before the map offset.
        int[] xs = new int[constants7[37]];
        // Every index and value here comes from constants7, so the tile order lives in the table.
        // Later entries all receive constants7[17], and for any tile whose x and y both equal
        // constants7[17], paint skips the current-map marker and label.
        xs[constants7[0]] = constants7[17];
        xs[constants7[17]] = constants7[38];
        xs[constants7[5]] = constants7[39];
        xs[constants7[18]] = constants7[40];
        xs[constants7[29]] = constants7[41];
        xs[constants7[21]] = constants7[42];
        xs[constants7[31]] = constants7[43];
        xs[constants7[44]] = constants7[45];
        xs[constants7[19]] = constants7[38];
        xs[constants7[46]] = constants7[47];
        xs[constants7[13]] = constants7[48];
        xs[constants7[49]] = constants7[50];
        xs[constants7[9]] = constants7[51];
        xs[constants7[52]] = constants7[53];
        xs[constants7[36]] = constants7[54];
        xs[constants7[30]] = constants7[55];
        xs[constants7[56]] = constants7[57];
        xs[constants7[24]] = constants7[58];
        xs[constants7[59]] = constants7[60];
        xs[constants7[61]] = constants7[62];
        xs[constants7[6]] = constants7[63];
        xs[constants7[64]] = constants7[65];
        xs[constants7[66]] = constants7[67];
        xs[constants7[68]] = constants7[69];
        xs[constants7[70]] = constants7[71];
        xs[constants7[72]] = constants7[73];
        xs[constants7[8]] = constants7[74];
        xs[constants7[75]] = constants7[76];
        xs[constants7[77]] = constants7[45];
        xs[constants7[78]] = constants7[79];
        xs[constants7[27]] = constants7[80];
        xs[constants7[69]] = constants7[81];
        xs[constants7[82]] = constants7[83];
        xs[constants7[84]] = constants7[85];
        xs[constants7[86]] = constants7[60];
        xs[constants7[34]] = constants7[12];
        xs[constants7[87]] = constants7[88];
        xs[constants7[89]] = constants7[90];
        xs[constants7[91]] = constants7[92];
        xs[constants7[93]] = constants7[94];
        xs[constants7[7]] = constants7[95];
        xs[constants7[96]] = constants7[97];
        xs[constants7[98]] = constants7[99];
        xs[constants7[100]] = constants7[101];
        xs[constants7[102]] = constants7[103];
        xs[constants7[104]] = constants7[105];
        xs[constants7[106]] = constants7[86];
        xs[constants7[107]] = constants7[108];
        xs[constants7[109]] = constants7[7];
        xs[constants7[110]] = constants7[111];
        xs[constants7[112]] = constants7[67];
        xs[constants7[113]] = constants7[114];
        xs[constants7[108]] = constants7[115];
        xs[constants7[116]] = constants7[117];
        xs[constants7[118]] = constants7[119];
        xs[constants7[73]] = constants7[120];
        xs[constants7[121]] = constants7[17];
        xs[constants7[122]] = constants7[123];
        xs[constants7[124]] = constants7[125];
        xs[constants7[67]] = constants7[126];
        xs[constants7[127]] = constants7[128];
        xs[constants7[129]] = constants7[130];
        xs[constants7[94]] = constants7[131];
        xs[constants7[132]] = constants7[68];
        xs[constants7[133]] = constants7[63];
        xs[constants7[134]] = constants7[135];
        xs[constants7[136]] = constants7[137];
        xs[constants7[138]] = constants7[139];
        xs[constants7[140]] = constants7[53];
        xs[constants7[141]] = constants7[6];
        xs[constants7[142]] = constants7[106];
        xs[constants7[131]] = constants7[142];
        xs[constants7[143]] = constants7[111];
        xs[constants7[144]] = constants7[5];
        xs[constants7[145]] = constants7[17];
        xs[constants7[146]] = constants7[17];
        xs[constants7[147]] = constants7[17];
        xs[constants7[148]] = constants7[17];
        xs[constants7[111]] = constants7[17];
        xs[constants7[149]] = constants7[17];
        xs[constants7[150]] = constants7[17];
        xs[constants7[74]] = constants7[17];
        xs[constants7[114]] = constants7[17];
        xs[constants7[151]] = constants7[17];
        xs[constants7[152]] = constants7[17];
        xs[constants7[153]] = constants7[17];
        xs[constants7[154]] = constants7[17];
        xs[constants7[155]] = constants7[17];
        xs[constants7[35]] = constants7[17];
        xs[constants7[156]] = constants7[17];
        xs[constants7[65]] = constants7[17];
        xs[constants7[157]] = constants7[17];
        xs[constants7[95]] = constants7[17];
        xs[constants7[158]] = constants7[17];
        xs[constants7[159]] = constants7[17];
        xs[constants7[160]] = constants7[17];
        xs[constants7[161]] = constants7[17];
        xs[constants7[162]] = constants7[17];
        xs[constants7[163]] = constants7[17];
        xs[constants7[99]] = constants7[17];
        xs[constants7[25]] = constants7[17];
        xs[constants7[164]] = constants7[17];
        xs[constants7[165]] = constants7[17];
        xs[constants7[166]] = constants7[17];
        xs[constants7[167]] = constants7[17];
        xs[constants7[168]] = constants7[17];
        xs[constants7[169]] = constants7[17];
        xs[constants7[170]] = constants7[17];
        xs[constants7[171]] = constants7[17];
        xs[constants7[172]] = constants7[17];
        xs[constants7[173]] = constants7[17];
        xs[constants7[76]] = constants7[17];
        xs[constants7[174]] = constants7[17];
        xs[constants7[175]] = constants7[17];
        xs[constants7[115]] = constants7[17];
        xs[constants7[176]] = constants7[17];
        xs[constants7[63]] = constants7[17];
        xs[constants7[97]] = constants7[17];
        xs[constants7[177]] = constants7[17];
        xs[constants7[178]] = constants7[17];
        xs[constants7[179]] = constants7[17];
        xs[constants7[180]] = constants7[17];
        xs[constants7[181]] = constants7[17];
        xs[constants7[182]] = constants7[17];
        xs[constants7[183]] = constants7[17];
        xs[constants7[43]] = constants7[17];
        xs[constants7[135]] = constants7[17];
        xs[constants7[184]] = constants7[17];
        xs[constants7[185]] = constants7[17];
        xs[constants7[186]] = constants7[17];
        xs[constants7[187]] = constants7[17];
        xs[constants7[188]] = constants7[17];
        xs[constants7[189]] = constants7[17];
        xs[constants7[190]] = constants7[17];
        xs[constants7[101]] = constants7[17];
        xs[constants7[191]] = constants7[17];
        xs[constants7[192]] = constants7[17];
        xs[constants7[193]] = constants7[17];
        xs[constants7[194]] = constants7[17];
        xs[constants7[195]] = constants7[17];
        xs[constants7[39]] = constants7[17];
        xs[constants7[196]] = constants7[17];
        xs[constants7[120]] = constants7[17];
        xs[constants7[197]] = constants7[17];
        xs[constants7[198]] = constants7[17];
        xs[constants7[199]] = constants7[17];
        xs[constants7[200]] = constants7[17];
        xs[constants7[128]] = constants7[17];
        xs[constants7[45]] = constants7[17];
        xs[constants7[201]] = constants7[17];
        xs[constants7[202]] = constants7[17];
        xs[constants7[203]] = constants7[17];
        xs[constants7[204]] = constants7[17];
        xs[constants7[205]] = constants7[17];
        xs[constants7[103]] = constants7[17];
        xs[constants7[206]] = constants7[17];
        xs[constants7[38]] = constants7[17];
        xs[constants7[207]] = constants7[17];
        xs[constants7[119]] = constants7[17];
        xs[constants7[208]] = constants7[17];
        xs[constants7[33]] = constants7[17];
        xs[constants7[209]] = constants7[17];
        xs[constants7[210]] = constants7[17];
        xs[constants7[211]] = constants7[17];
        xs[constants7[212]] = constants7[17];
        xs[constants7[213]] = constants7[17];
        xs[constants7[214]] = constants7[17];
        xs[constants7[215]] = constants7[17];
        xs[constants7[216]] = constants7[17];
        xs[constants7[217]] = constants7[17];
        xs[constants7[218]] = constants7[17];
        xs[constants7[219]] = constants7[17];
        xs[constants7[220]] = constants7[17];
        xs[constants7[47]] = constants7[17];
        xs[constants7[40]] = constants7[17];
        xs[constants7[105]] = constants7[17];
        xs[constants7[221]] = constants7[17];
        xs[constants7[222]] = constants7[17];
        xs[constants7[223]] = constants7[17];
        xs[constants7[117]] = constants7[17];
        xs[constants7[224]] = constants7[17];
        xs[constants7[225]] = constants7[17];
        xs[constants7[226]] = constants7[17];
        xs[constants7[227]] = constants7[17];
        xs[constants7[228]] = constants7[17];
        xs[constants7[229]] = constants7[17];
        xs[constants7[230]] = constants7[17];
        xs[constants7[79]] = constants7[17];
        xs[constants7[231]] = constants7[17];
        xs[constants7[232]] = constants7[17];
        xs[constants7[233]] = constants7[17];
        xs[constants7[234]] = constants7[17];
        xs[constants7[235]] = constants7[17];
        tileX = xs;
        // Built with the same indexes, in the same order, as xs, so entry i of both arrays
        // describes one tile; an index assigned in neither keeps Java's default of zero.
        int[] ys = new int[constants7[37]];
        ys[constants7[0]] = constants7[17];
        ys[constants7[17]] = constants7[140];
        ys[constants7[5]] = constants7[146];
        ys[constants7[18]] = constants7[35];
        ys[constants7[29]] = constants7[150];
        ys[constants7[21]] = constants7[170];
        ys[constants7[31]] = constants7[155];
        ys[constants7[44]] = constants7[115];
        ys[constants7[19]] = constants7[192];
        ys[constants7[46]] = constants7[33];
        ys[constants7[13]] = constants7[216];
        ys[constants7[49]] = constants7[41];
        ys[constants7[9]] = constants7[236];
        ys[constants7[52]] = constants7[80];
        ys[constants7[36]] = constants7[237];
        ys[constants7[30]] = constants7[238];
        ys[constants7[56]] = constants7[239];
        ys[constants7[24]] = constants7[240];
        ys[constants7[59]] = constants7[241];
        ys[constants7[61]] = constants7[242];
        ys[constants7[6]] = constants7[76];
        ys[constants7[64]] = constants7[114];
        ys[constants7[66]] = constants7[149];
        ys[constants7[68]] = constants7[67];
        ys[constants7[70]] = constants7[216];
        ys[constants7[72]] = constants7[84];
        ys[constants7[8]] = constants7[77];
        ys[constants7[75]] = constants7[86];
        ys[constants7[77]] = constants7[104];
        ys[constants7[78]] = constants7[6];
        ys[constants7[27]] = constants7[118];
        ys[constants7[69]] = constants7[102];
        ys[constants7[82]] = constants7[61];
        ys[constants7[84]] = constants7[7];
        ys[constants7[86]] = constants7[127];
        ys[constants7[34]] = constants7[25];
        ys[constants7[87]] = constants7[105];
        ys[constants7[89]] = constants7[213];
        ys[constants7[91]] = constants7[101];
        ys[constants7[93]] = constants7[225];
        ys[constants7[7]] = constants7[48];
        ys[constants7[96]] = constants7[243];
        ys[constants7[98]] = constants7[244];
        ys[constants7[100]] = constants7[245];
        ys[constants7[102]] = constants7[80];
        ys[constants7[104]] = constants7[244];
        ys[constants7[106]] = constants7[42];
        ys[constants7[107]] = constants7[246];
        ys[constants7[109]] = constants7[247];
        ys[constants7[110]] = constants7[248];
        ys[constants7[112]] = constants7[249];
        ys[constants7[113]] = constants7[250];
        ys[constants7[108]] = constants7[251];
        ys[constants7[116]] = constants7[252];
        ys[constants7[118]] = constants7[71];
        ys[constants7[73]] = constants7[248];
        ys[constants7[121]] = constants7[5];
        ys[constants7[122]] = constants7[253];
        ys[constants7[124]] = constants7[254];
        ys[constants7[67]] = constants7[195];
        ys[constants7[127]] = constants7[56];
        ys[constants7[129]] = constants7[59];
        ys[constants7[94]] = constants7[243];
        ys[constants7[132]] = constants7[255];
        ys[constants7[133]] = constants7[256];
        ys[constants7[134]] = constants7[230];
        ys[constants7[136]] = constants7[179];
        ys[constants7[138]] = constants7[178];
        ys[constants7[140]] = constants7[191];
        ys[constants7[141]] = constants7[170];
        ys[constants7[142]] = constants7[43];
        ys[constants7[131]] = constants7[135];
        ys[constants7[143]] = constants7[45];
        ys[constants7[144]] = constants7[18];
        ys[constants7[145]] = constants7[17];
        ys[constants7[146]] = constants7[17];
        ys[constants7[147]] = constants7[17];
        ys[constants7[148]] = constants7[17];
        ys[constants7[111]] = constants7[17];
        ys[constants7[149]] = constants7[17];
        ys[constants7[150]] = constants7[17];
        ys[constants7[74]] = constants7[17];
        ys[constants7[114]] = constants7[17];
        ys[constants7[151]] = constants7[17];
        ys[constants7[152]] = constants7[17];
        ys[constants7[153]] = constants7[17];
        ys[constants7[154]] = constants7[17];
        ys[constants7[155]] = constants7[17];
        ys[constants7[35]] = constants7[17];
        ys[constants7[156]] = constants7[17];
        ys[constants7[65]] = constants7[17];
        ys[constants7[157]] = constants7[17];
        ys[constants7[95]] = constants7[17];
        ys[constants7[158]] = constants7[17];
        ys[constants7[159]] = constants7[17];
        ys[constants7[160]] = constants7[17];
        ys[constants7[161]] = constants7[17];
        ys[constants7[162]] = constants7[17];
        ys[constants7[163]] = constants7[17];
        ys[constants7[99]] = constants7[17];
        ys[constants7[25]] = constants7[17];
        ys[constants7[164]] = constants7[17];
        ys[constants7[165]] = constants7[17];
        ys[constants7[166]] = constants7[17];
        ys[constants7[167]] = constants7[17];
        ys[constants7[168]] = constants7[17];
        ys[constants7[169]] = constants7[17];
        ys[constants7[170]] = constants7[17];
        ys[constants7[171]] = constants7[17];
        ys[constants7[172]] = constants7[17];
        ys[constants7[173]] = constants7[17];
        ys[constants7[76]] = constants7[17];
        ys[constants7[174]] = constants7[17];
        ys[constants7[175]] = constants7[17];
        ys[constants7[115]] = constants7[17];
        ys[constants7[176]] = constants7[17];
        ys[constants7[63]] = constants7[17];
        ys[constants7[97]] = constants7[17];
        ys[constants7[177]] = constants7[17];
        ys[constants7[178]] = constants7[17];
        ys[constants7[179]] = constants7[17];
        ys[constants7[180]] = constants7[17];
        ys[constants7[181]] = constants7[17];
        ys[constants7[182]] = constants7[17];
        ys[constants7[183]] = constants7[17];
        ys[constants7[43]] = constants7[17];
        ys[constants7[135]] = constants7[17];
        ys[constants7[184]] = constants7[17];
        ys[constants7[185]] = constants7[17];
        ys[constants7[186]] = constants7[17];
        ys[constants7[187]] = constants7[17];
        ys[constants7[188]] = constants7[17];
        ys[constants7[189]] = constants7[17];
        ys[constants7[190]] = constants7[17];
        ys[constants7[101]] = constants7[17];
        ys[constants7[191]] = constants7[17];
        ys[constants7[192]] = constants7[17];
        ys[constants7[193]] = constants7[17];
        ys[constants7[194]] = constants7[17];
        ys[constants7[195]] = constants7[17];
        ys[constants7[39]] = constants7[17];
        ys[constants7[196]] = constants7[17];
        ys[constants7[120]] = constants7[17];
        ys[constants7[197]] = constants7[17];
        ys[constants7[198]] = constants7[17];
        ys[constants7[199]] = constants7[17];
        ys[constants7[200]] = constants7[17];
        ys[constants7[128]] = constants7[17];
        ys[constants7[45]] = constants7[17];
        ys[constants7[201]] = constants7[17];
        ys[constants7[202]] = constants7[17];
        ys[constants7[203]] = constants7[17];
        ys[constants7[204]] = constants7[17];
        ys[constants7[205]] = constants7[17];
        ys[constants7[103]] = constants7[17];
        ys[constants7[206]] = constants7[17];
        ys[constants7[38]] = constants7[17];
        ys[constants7[207]] = constants7[17];
        ys[constants7[119]] = constants7[17];
        ys[constants7[208]] = constants7[17];
        ys[constants7[33]] = constants7[17];
        ys[constants7[209]] = constants7[17];
        ys[constants7[210]] = constants7[17];
        ys[constants7[211]] = constants7[17];
        ys[constants7[212]] = constants7[17];
        ys[constants7[213]] = constants7[17];
        ys[constants7[214]] = constants7[17];
        ys[constants7[215]] = constants7[17];
        ys[constants7[216]] = constants7[17];
        ys[constants7[217]] = constants7[17];
        ys[constants7[218]] = constants7[17];
        ys[constants7[219]] = constants7[17];
        ys[constants7[220]] = constants7[17];
        ys[constants7[47]] = constants7[17];
        ys[constants7[40]] = constants7[17];
        ys[constants7[105]] = constants7[17];
        ys[constants7[221]] = constants7[17];
        ys[constants7[222]] = constants7[17];
        ys[constants7[223]] = constants7[17];
        ys[constants7[117]] = constants7[17];
        ys[constants7[224]] = constants7[17];
        ys[constants7[225]] = constants7[17];
        ys[constants7[226]] = constants7[17];
        ys[constants7[227]] = constants7[17];
        ys[constants7[228]] = constants7[17];
        ys[constants7[229]] = constants7[17];
        ys[constants7[230]] = constants7[17];
        ys[constants7[79]] = constants7[17];
        ys[constants7[231]] = constants7[17];
        ys[constants7[232]] = constants7[17];
        ys[constants7[233]] = constants7[17];
        ys[constants7[234]] = constants7[17];
        ys[constants7[235]] = constants7[17];
        // From here on both arrays have the length constants7[37]. paint relies on that when it
        // checks an event column only against tileX.length before reading tileY.
        tileY = ys;
    }

    /**
     * Both modes start from a cleared screen shifted by a fixed margin and the current scroll, so
     * everything after the translations is drawn in map coordinates. Which branch runs depends on
     * paused. Both branches finish with the base screen's paint, and the legend is added when
     * anyLabelDrawn was set.
     */
    public final void paint(ScaledGraphics gfx) {
        // Set when a unit or a hovered tile label is drawn. At the end it decides between showing
        // the legend and, in the detailed mode, the labelPrefix text.
        int anyLabelDrawn = constants7[0];
        gfx.setColor(constants7[0]);
        gfx.fillRect(constants7[0], constants7[0], GameScreen2.screenWidth, GameScreen2.screenHeight);
        // The margin translation and the scroll translation add together; the region branch undoes
        // both with getOffset before calling the base paint.
        gfx.translate(constants7[13], constants7[13]);
        gfx.translate(-scrollX, -scrollY);
        int y;
        int candidateIndex;
        // Detailed mode: draw the map image, then layer the markers so later kinds cover earlier
        // ones, with the player drawn last.
        if (isNonZero(paused ? 1 : 0)) {
            gfx.drawImage(GameMode.mapImage, originX, originY, constants7[0]);
            int candidateIndex2 = constants7[0];
            while (isLess(candidateIndex2, World.entityList.size())) {
                Candidate candidate = (Candidate) World.entityList.elementAt(candidateIndex2);
                // Entity positions are in world units; dividing by constants7[9] turns them into
                // map-image pixels, and originX and originY then place them on screen.
                int candidateX = candidate.posX / constants7[9];
                int candidateY = candidate.posY / constants7[9];
                // Colour encodes level relative to the player. A candidate below the player's
                // level minus constants7[5] gets one colour, one above the player's level plus
                // constants7[5] another, and anything inside that band a third; a candidate
                // exactly at either boundary counts as inside.
                if (isLess(candidate.level, GameState.getInstance().level - constants7[5])) {
                    gfx.setColor(constants7[14]);
                } else if (isGreater(candidate.level, GameState.getInstance().level + constants7[5])) {
                    gfx.setColor(constants7[15]);
                } else {
                    gfx.setColor(constants7[16]);
                }
                // Each marker is a constants7[18]-sized square that starts constants7[17] pixels
                // left of and above the scaled point, so it covers the point.
                gfx.fillRect(originX + candidateX - constants7[17], originY + candidateY - constants7[17], constants7[18], constants7[18]);
                candidateIndex2++;
            }
            int slotIndex = constants7[0];
            while (isLess(slotIndex, World.slots.size())) {
                Slot slot = (Slot) World.slots.elementAt(slotIndex);
                // Only slots that have a target, and whose target is not the player, get a marker,
                // so the player is never drawn twice.
                if (isNotNull6(slot.target) && isNotSame(slot.target, GameState.getInstance())) {
                    int targetX = slot.target.posX / constants7[9];
                    int targetY = slot.target.posY / constants7[9];
                    // Blinking: the marker shows only while animTick modulo constants7[13] is
                    // below constants7[19], so it is hidden for the rest of each cycle.
                    if (isLess(GameScreen2.animTick % constants7[13], constants7[19])) {
                        gfx.setColor(constants7[20]);
                        // A larger square in one colour goes down first, and the smaller square on
                        // top leaves it visible as a border.
                        gfx.fillRect(originX + targetX - constants7[5], originY + targetY - constants7[5], constants7[21], constants7[21]);
                        gfx.setColor(constants7[22]);
                        gfx.fillRect(originX + targetX - constants7[17], originY + targetY - constants7[17], constants7[18], constants7[18]);
                    }
                }
                slotIndex++;
            }
            World.getInstance();
            // The unit list is rebuilt before each detailed paint so the markers below reflect the
            // world at this frame.
            World.rebuild();
            int unitIndex = constants7[0];
            while (isLess(unitIndex, World.units.size())) {
                GameState unit = (GameState) World.units.elementAt(unitIndex);
                int unitX = unit.posX / constants7[9];
                int unitY = unit.posY / constants7[9];
                gfx.setColor(constants7[20]);
                gfx.fillRect(originX + unitX - constants7[5], originY + unitY - constants7[5], constants7[21], constants7[21]);
                gfx.setColor(constants7[22]);
                gfx.fillRect(originX + unitX - constants7[17], originY + unitY - constants7[17], constants7[18], constants7[18]);
                // The dot marks each unit, and drawing any unit sets anyLabelDrawn so the legend
                // appears at the bottom.
                gfx.drawImage(dotImage, originX + unitX, originY + unitY, constants7[18]);
                anyLabelDrawn = constants7[17];
                unitIndex++;
            }
            int blockIndex = constants7[0];
            while (isLess(blockIndex, GameMode.blocks.size())) {
                Rect block = (Rect) GameMode.blocks.elementAt(blockIndex);
                // A block is marked at the midpoint of its edges, derived from its rectangle and
                // scaled the same way as entity positions.
                int blockCenterX = (block.left + block.right) / constants7[5] / constants7[9];
                int blockCenterY = (block.top + block.bottom) / constants7[5] / constants7[9];
                if (isLess(GameScreen2.animTick % constants7[13], constants7[19])) {
                    gfx.setColor(constants7[0]);
                    gfx.fillRect(originX + blockCenterX - constants7[5], originY + blockCenterY - constants7[5], constants7[21], constants7[21]);
                    gfx.setColor(constants7[20]);
                    gfx.fillRect(originX + blockCenterX - constants7[17], originY + blockCenterY - constants7[17], constants7[18], constants7[18]);
                }
                // The index is narrowed to byte on each step; the loop ends normally while the
                // block count stays within the byte range.
                blockIndex = (byte) (blockIndex + constants7[17]);
            }
            // The player's border square is always drawn, while the inner square shows only when
            // animTick modulo constants7[13] is above constants7[21], giving a blink on a
            // different phase from the other markers.
            int playerX = GameState.getInstance().posX / constants7[9];
            y = GameState.getInstance().posY / constants7[9];
            gfx.setColor(constants7[20]);
            gfx.fillRect(originX + playerX - constants7[5], originY + y - constants7[5], constants7[21], constants7[21]);
            if (isGreater(GameScreen2.animTick % constants7[13], constants7[21])) {
                gfx.setColor(constants7[23]);
                gfx.fillRect(originX + playerX - constants7[17], originY + y - constants7[17], constants7[18], constants7[18]);
            }
            gfx.drawImage(pointerImage, cursorX - constants7[5], cursorY, constants7[0]);
            // Base screen content is drawn while the map translation is still in effect in this
            // branch.
            super.paint(gfx);
            // Without any unit marker there is nothing for the legend to explain, so the
            // labelPrefix text goes at the bottom instead.
            if (isZero(anyLabelDrawn)) {
                BitmapFont.fontNarrow.drawText(gfx, GameMode.labelPrefix, constants7[13], GameScreen2.screenHeight - constants7[24], constants7[0]);
            }
        } else {
            // Region mode. When the screen is larger than the picture in a direction, the picture
            // is anchored at halfWidth or halfHeight in that direction, otherwise at zero. For
            // example, a screen wider but not taller than the picture takes the second case.
            // enterFullScreen sets offsetX and offsetY2 under the same conditions, which keeps the
            // tiles on the picture.
            if (isGreater(GameScreen2.screenWidth, mapWidth) && isGreater(GameScreen2.screenHeight, mapHeight)) {
                gfx.drawImage(backImage, GameScreen2.halfWidth, GameScreen2.halfHeight, TileTables.paletteG);
            } else if (isGreater(GameScreen2.screenWidth, mapWidth)) {
                gfx.drawImage(backImage, GameScreen2.halfWidth, constants7[0], TileTables.paletteA);
            } else if (isGreater(GameScreen2.screenHeight, mapHeight)) {
                gfx.drawImage(backImage, constants7[0], GameScreen2.halfHeight, TileTables.paletteH);
            } else {
                gfx.drawImage(backImage, constants7[0], constants7[0], constants7[0]);
            }
            // The current map gets markers only when its id indexes mapNames; a negative id or one
            // past the end skips every label in this block.
            if (isLess(GameMode.mapId, GameMode.mapNames.length) && isNonNegative(GameMode.mapId)) {
                int activeAlign = constants7[0];
                // The alignment for the current map's label is chosen from its x: left of
                // constants7[25] uses one anchor, right of constants7[26] another, otherwise a
                // middle one. The same three-way rule repeats for the hovered and selected labels.
                if (!isEqual(tileX[GameMode.mapId], constants7[17]) || isNotEqual(tileY[GameMode.mapId], constants7[17])) {
                    if (isLess(tileX[GameMode.mapId], constants7[25])) {
                        activeAlign = constants7[0];
                    } else if (isGreater(tileX[GameMode.mapId], constants7[26])) {
                        activeAlign = constants7[17];
                    } else {
                        activeAlign = constants7[5];
                    }
                    // The current map's tile is drawn with drawDigit at its offset position; the
                    // pair constants7[17], constants7[17] means the tile has no position and is
                    // skipped.
                    GameScreen2.drawDigit(tileX[GameMode.mapId] + offsetX, tileY[GameMode.mapId] + offsetY2, gfx);
                }
                // Y of the label already drawn, so the selection label can be moved off it.
                int drawnLabelY = constants7[0];
                // A hovered tile takes priority: its name is drawn constants7[6] above it in the
                // narrow font, and its dot is drawn at the tile. The current map's title label
                // appears only when nothing is hovered.
                if (isNonNegative(hoveredTile)) {
                    int hoveredAlign;
                    if (isLess(tileX[hoveredTile], constants7[25])) {
                        hoveredAlign = constants7[0];
                    } else if (isGreater(tileX[hoveredTile], constants7[26])) {
                        hoveredAlign = constants7[17];
                    } else {
                        hoveredAlign = constants7[5];
                    }
                    int hoveredMode = hoveredAlign;
                    BitmapFont.fontNarrow.drawText(gfx, GameMode.mapNames[hoveredTile], tileX[hoveredTile] + offsetX, tileY[hoveredTile] + offsetY2 - constants7[6], hoveredMode, BitmapFont.fontBold);
                    gfx.drawImage(dotImage, tileX[hoveredTile] + offsetX, tileY[hoveredTile] + offsetY2, constants7[18]);
                    anyLabelDrawn = constants7[17];
                    // Kept without offsetY2, like labelY further down, so the two label heights
                    // can be compared directly.
                    drawnLabelY = tileY[hoveredTile] - constants7[6];
                } else if (!isEqual(tileX[GameMode.mapId], constants7[17]) || isNotEqual(tileY[GameMode.mapId], constants7[17])) {
                    drawnLabelY = tileY[GameMode.mapId] - constants7[6];
                    BitmapFont.fontTitle.drawText(gfx, GameMode.mapNames[GameMode.mapId], tileX[GameMode.mapId] + offsetX, tileY[GameMode.mapId] + offsetY2 - constants7[6], activeAlign, BitmapFont.fontBold);
                }
                // Each pending event whose column is a valid tile index gets a dot on that tile;
                // any other column is ignored rather than indexing outside the arrays.
                candidateIndex = constants7[0];
                while (isLess(candidateIndex, GameState.getInstance().pendingEvents.size())) {
                    Token event = (Token) GameState.getInstance().pendingEvents.elementAt(candidateIndex);
                    if (isNonNegative(event.column) && isLess(event.column, tileX.length)) {
                        gfx.drawImage(dotImage, tileX[event.column] + offsetX, tileY[event.column] + offsetY2, constants7[18]);
                    }
                    candidateIndex++;
                }
                // The selection label appears only when it would not repeat a label already drawn.
                // With nothing hovered, the selected tile must differ from the current map; with a
                // hovered tile, it must differ from that tile. For example, hovered 5 with
                // selected 5 draws nothing extra.
                if (isNonNegative(selectedTile) && ((isNegative(hoveredTile) && !isEqual(GameMode.mapId, selectedTile)) || (isNonNegative(hoveredTile) && isNotEqual(selectedTile, hoveredTile)))) {
                    int selectionAlign;
                    if (isLess(tileX[selectedTile], constants7[25])) {
                        selectionAlign = constants7[0];
                    } else if (isGreater(tileX[selectedTile], constants7[26])) {
                        selectionAlign = constants7[17];
                    } else {
                        selectionAlign = constants7[5];
                    }
                    int selectionMode = selectionAlign;
                    int labelX = tileX[selectedTile];
                    int labelY = tileY[selectedTile] - constants7[6];
                    // Labels that would overlap are separated. If the selection label sits below
                    // the drawn one by less than constants7[27], it moves 0x28 further down; for
                    // example, drawnLabelY 100 and labelY 110 become 150 when 10 is under that
                    // limit.
                    if (isGreater(labelY, drawnLabelY) && isLess(labelY - drawnLabelY, constants7[27])) {
                        labelY += 0x28;
                    }
                    // This check cannot fire after the downward nudge, because that nudge leaves
                    // labelY above drawnLabelY. It handles a label just above the drawn one by
                    // moving it up 5 more.
                    if (isLess(labelY, drawnLabelY) && isLess(drawnLabelY - labelY, constants7[6])) {
                        labelY -= 5;
                    }
                    BitmapFont.fontTitle.drawText(gfx, GameMode.mapNames[selectedTile], labelX + offsetX, labelY + offsetY2, selectionMode, BitmapFont.fontBold);
                }
            }
            gfx.drawImage(pointerImage, cursorX - constants7[5], cursorY, constants7[0]);
            // Negating the current offsets resets the translation to zero, so the base paint and
            // the legend are drawn in plain screen coordinates.
            gfx.translate(-gfx.getOffsetX(), -gfx.getOffsetY());
            super.paint(gfx);
        }
        // The legend is a dot and legendLabel at the bottom-left corner, shown whenever a unit
        // marker or a hovered label was drawn in this frame.
        if (isNonZero(anyLabelDrawn)) {
            gfx.drawImage(dotImage, constants7[13], GameScreen2.screenHeight - constants7[9], constants7[18]);
            BitmapFont.fontNarrow.drawText(gfx, ObfuscatedStrings.legendLabel, constants7[6], GameScreen2.screenHeight - constants7[24], constants7[0]);
        }
    }
    private static boolean isGreater(int left, int right) {
        return left > right;
    }
    private static boolean isNull4(Object object) {
        return object == null;
    }

    private static boolean isLess(int left, int right) {
        return left < right;
    }

    private static boolean isNegative(int value) {
        return value < 0;
    }
    /**
     * Fills all 257 table entries from constant expressions. Nothing else reads the table before
     * this runs, and any index outside the table would fail at class initialization.
     */
    private static void initConstants7() {
        constants7 = new int[257];
        constants7[0] = (0x13 ^ 0x1d ^ (0x64 ^ 9)) & (144 + 60 - 83 + 114 ^ 45 + 54 - 42 + 79 ^ -" ".length());
        constants7[1] = -(0x1d ^ 9) & (~0x2004 & 0x23ff);
        constants7[2] = ~0x3002 & 0x33eb;
        constants7[3] = -(~0x3eb8 & 0x7efa) & (~0x900 & 0x7ff5);
        constants7[4] = -" ".length();
        constants7[5] = "  ".length();
        constants7[6] = 0x7d ^ 0x69;
        constants7[7] = 94 + 62 - 30 + 19 ^ 146 + 124 - 222 + 137;
        constants7[8] = 0xbb ^ 0xa1;
        constants7[9] = 0xa3 ^ 0x87 ^ (0x39 ^ 0x11);
        constants7[10] = -(~0x400c & 0x6e8e) & (~0xa & 0x2fdf);
        constants7[11] = ~0x6a35 & 0x6b7f;
        constants7[12] = -(~0x33b9 & 0x77fb) & (~0x808 & 0x4d7f);
        constants7[13] = 0x7c ^ 0x29 ^ (0xf2 ^ 0xad);
        constants7[14] = ~0x5504 & 0xaaffae;
        constants7[15] = ~0x5a29 & 0xff5a29;
        constants7[16] = ~0x99 & 0xffff99;
        constants7[17] = " ".length();
        constants7[18] = "   ".length();
        constants7[19] = 8 + 108 - 101 + 185 ^ 88 + 164 - 70 + 10;
        constants7[20] = -" ".length() & (~0 & 0xffffff);
        constants7[21] = 2 ^ 0x63 ^ (0x2d ^ 0x49);
        constants7[22] = -(35 + 134 - 14 + 27) & (~0x48 & 0xfffd);
        constants7[23] = 244 + 16 - 206 + 201;
        constants7[24] = 0x72 ^ 0x63;
        constants7[25] = 0xf6 ^ 0x92;
        constants7[26] = (0x48 ^ 0x7a) + (110 + 45 - 107 + 118) - (0xcf ^ 0xb2) + (0xe6 ^ 0x8b);
        constants7[27] = 145 + 68 - 151 + 95 ^ 5 + 121 - 125 + 130;
        constants7[28] = -(~0x4609 & 0x566f) & (~0x882 & 0x3ff7);
        constants7[29] = 0xc6 ^ 0x83 ^ (0xc5 ^ 0x84);
        constants7[30] = 0x36 ^ 0x39;
        constants7[31] = 0x77 ^ 0x73 ^ "  ".length();
        constants7[32] = ~0xa1c & 0xb5c;
        constants7[33] = 9 + 121 - 119 + 149;
        constants7[34] = 0x28 ^ 0x2e ^ (0xf ^ 0x2a);
        constants7[35] = 0xe9 ^ 0xb1;
        constants7[36] = 0x5f ^ 0x51;
        constants7[37] = 67 + 184 - 198 + 140;
        constants7[38] = (0x25 ^ 0x63) + (0x6e ^ 0x24) - (0xed ^ 0xa9) + (0x28 ^ 0x78);
        constants7[39] = 123 + 34 - 72 + 55;
        constants7[40] = (0xd ^ 0x40) + (139 + 125 - 181 + 69) - (0xe9 ^ 0x90) + (8 ^ 0x4a);
        constants7[41] = (0x40 ^ 0x7c) + "  ".length() - -(0xc8 ^ 0x84) + (0x87 ^ 0xbd);
        constants7[42] = (0xb4 ^ 0x95) + (125 + 129 - 153 + 83) - (0x72 ^ 0x1e) + (0xd5 ^ 0x83);
        constants7[43] = 0xfd ^ 0x80;
        constants7[44] = 43 + 78 - 50 + 69 ^ 73 + 27 - -38 + 1;
        constants7[45] = 64 + 16 - -52 + 16;
        constants7[46] = 0x7a ^ 0x25 ^ (0xdd ^ 0x8b);
        constants7[47] = 82 + 6 - 62 + 128 + (12 + 52 - -3 + 96) - (~0x606c & 0x616c) + (0x30 ^ 0x40);
        constants7[48] = 145 + 106 - 190 + 99 + (0x49 ^ 0x7c) - (129 + 80 - 150 + 83) + (94 + 50 - 26 + 10);
        constants7[49] = 130 + 109 - 199 + 93 ^ 4 + 19 - -16 + 103;
        constants7[50] = 130 + 176 - 250 + 147;
        constants7[51] = 210 + 165 - 349 + 196;
        constants7[52] = 101 + 38 - 58 + 95 ^ 15 + 19 - -77 + 78;
        constants7[53] = -(~0x300 & 0x3fc7) & (~0x21 & 0x3def);
        constants7[54] = ~0x5424 & 0x553f;
        constants7[55] = ~0x624a & 0x635f;
        constants7[56] = 0xf7 ^ 0x9c ^ (0xd5 ^ 0xae);
        constants7[57] = -(~0x2021 & 0x6ee7) & (~0x1000 & 0x5fef);
        constants7[58] = -(~0x4304 & 0x5b8d) & (~0x600 & 0x1fbb);
        constants7[59] = 9 ^ 0x1b;
        constants7[60] = -(~0x22 & 0x7ca3) & (~0x40 & 0x7df7);
        constants7[61] = 87 + 94 - 44 + 34 ^ 114 + 147 - 144 + 67;
        constants7[62] = -(~0x33c & 0x77fd) & (~0 & 0x75fb);
        constants7[63] = 6 + 193 - 122 + 129 ^ 14 + 26 - -14 + 132;
        constants7[64] = 105 + 93 - 123 + 63 ^ 130 + 66 - 64 + 27;
        constants7[65] = 0x15 ^ 0x34 ^ (0x64 ^ 0x1f);
        constants7[66] = 0x1d ^ 0xb;
        constants7[67] = 0x7c ^ 0x35 ^ (0x68 ^ 0x1a);
        constants7[68] = 0xaf ^ 0xb5 ^ (0x31 ^ 0x3c);
        constants7[69] = 35 + 88 - -3 + 13 ^ 70 + 93 - 60 + 45;
        constants7[70] = 0xbb ^ 0xa3;
        constants7[71] = 222 + 204 - 213 + 39;
        constants7[72] = 148 + 148 - 159 + 46 ^ 100 + 40 - 20 + 54;
        constants7[73] = 0x9d ^ 0xaa;
        constants7[74] = 0xa ^ 0x5b;
        constants7[75] = 65 + 47 - 33 + 87 ^ 83 + 10 - -1 + 95;
        constants7[76] = 0x17 ^ 0x78;
        constants7[77] = 0x91 ^ 0x8d;
        constants7[78] = 0x15 ^ 0x62 ^ (0x15 ^ 0x7f);
        constants7[79] = 50 + 86 - 114 + 105 + (0x7e ^ 0x46) - " ".length() + (0x32 ^ 0x37);
        constants7[80] = (0x91 ^ 0xb2) + (72 + 97 - 164 + 149) - (67 + 58 - 76 + 139) + (209 + 62 - 145 + 92);
        constants7[81] = (0x99 ^ 0xa2) + (107 + 101 - 60 + 56) - (0xa ^ 0x78) + (0xec ^ 0x84);
        constants7[82] = 0xd ^ 0x4b ^ (0xe5 ^ 0x83);
        constants7[83] = -(~0x74 & 0x2e7d) & (~0x10c0 & 0x3fde);
        constants7[84] = 0x36 ^ 0x17;
        constants7[85] = ~0x6488 & 0x65b8;
        constants7[86] = 0x4d ^ 0x6f;
        constants7[87] = 0x94 ^ 0xc4 ^ (0x77 ^ 3);
        constants7[88] = ~0x5601 & 0x571d;
        constants7[89] = 0x42 ^ 0x67;
        constants7[90] = -(~0x102 & 0x3f8b) & (~0x40 & 0x3ffd);
        constants7[91] = 0x66 ^ 0x40;
        constants7[92] = ~0x50d0 & 0x51f6;
        constants7[93] = 0xf8 ^ 0x81 ^ (0x79 ^ 0x27);
        constants7[94] = 0xf8 ^ 0xc6;
        constants7[95] = 158 + 116 - 157 + 97 ^ 81 + 81 - 140 + 116;
        constants7[96] = 157 + 142 - 216 + 88 ^ 101 + 44 - 47 + 32;
        constants7[97] = 0x59 ^ 0x2c;
        constants7[98] = 0x17 ^ 0x3d;
        constants7[99] = 0xad ^ 0xbb ^ (0x2c ^ 0x59);
        constants7[100] = 7 ^ 0x2c;
        constants7[101] = (0xfc ^ 0xa4) + (0x25 ^ 0x2d) - (0xe ^ 0x21) + (0x1a ^ 0x4f);
        constants7[102] = 97 + 109 - 56 + 1 ^ 145 + 55 - 142 + 129;
        constants7[103] = 46 + 55 - -41 + 12;
        constants7[104] = " ".length() ^ (0xa5 ^ 0x89);
        constants7[105] = 85 + 2 - -14 + 74;
        constants7[106] = 0x20 ^ 0x30 ^ (0x33 ^ 0xd);
        constants7[107] = 0x4a ^ 0x65;
        constants7[108] = 77 + 31 - 0 + 36 ^ 128 + 103 - 107 + 40;
        constants7[109] = 0x43 ^ 0x73;
        constants7[110] = 0x30 ^ 1;
        constants7[111] = 49 + 16 - -135 + 34 ^ 104 + 163 - 180 + 77;
        constants7[112] = 0x29 ^ 0x4e ^ (0x6a ^ 0x3f);
        constants7[113] = 0x2a ^ 0x24 ^ (0x89 ^ 0xb4);
        constants7[114] = 0x14 ^ 0x24 ^ (0xda ^ 0xb8);
        constants7[115] = 115 + 7 - 30 + 146 ^ 111 + 19 - 74 + 100;
        constants7[116] = 0x62 ^ 0x2c ^ (0xf7 ^ 0x8c);
        constants7[117] = (0x84 ^ 0x97) + (0x36 ^ 0x1d) - -(0x19 ^ 0x48) + (0x8a ^ 0xae);
        constants7[118] = 0x7f ^ 0x32 ^ (0x73 ^ 8);
        constants7[119] = (0xc7 ^ 0x8c) + (0x7b ^ 0x75) - -(1 ^ 0x3a) + (0x7e ^ 0x74);
        constants7[120] = 60 + 121 - 86 + 47;
        constants7[121] = 0xa5 ^ 0x9d;
        constants7[122] = 3 ^ 0x5c ^ (0xdb ^ 0xbd);
        constants7[123] = 185 + 3 - 158 + 185;
        constants7[124] = 7 ^ 0x3d;
        constants7[125] = -(~0x3020 & 0x7af9) & (~0x2400 & 0x6ffb);
        constants7[126] = (0x20 ^ 0x38) + (200 + 130 - 256 + 156) - (151 + 61 - 58 + 4) + (141 + 43 - 134 + 96);
        constants7[127] = 0x30 ^ 0xc;
        constants7[128] = (0 ^ 0x76) + (17 + 31 - 16 + 109) - (48 + 78 - 67 + 170) + (0x46 ^ 0x33);
        constants7[129] = 0x12 ^ 0x2f;
        constants7[130] = -(~0x28 & 0x40bb) & (~0x2240 & 0x63ff);
        constants7[131] = 0xf6 ^ 0xb1;
        constants7[132] = 9 ^ 0x64 ^ (0x55 ^ 7);
        constants7[133] = 0x76 ^ 0x36;
        constants7[134] = 122 + 59 - 70 + 19 ^ 72 + 65 - -10 + 48;
        constants7[135] = 0x33 ^ 0x7b ^ (0x25 ^ 0x13);
        constants7[136] = 0x98 ^ 0xc7 ^ (0xb1 ^ 0xac);
        constants7[137] = ~0x120c & 0x133d;
        constants7[138] = 0x75 ^ 0x36;
        constants7[139] = ~0x16e1 & 0x17ff;
        constants7[140] = 73 + 114 - 106 + 171 ^ 72 + 83 - 145 + 174;
        constants7[141] = 0xaf ^ 0xb1 ^ (0xc3 ^ 0x98);
        constants7[142] = 66 + 79 - 99 + 86 ^ 86 + 164 - 220 + 164;
        constants7[143] = 0x27 ^ 0x69 ^ (0x3a ^ 0x3c);
        constants7[144] = 0x61 ^ 0x3b ^ (0xa7 ^ 0xb4);
        constants7[145] = 0x3a ^ 0x28 ^ (0x18 ^ 0x40);
        constants7[146] = 0 + 183 - 90 + 134 ^ 61 + 144 - 72 + 35;
        constants7[147] = 0x1e ^ 0x52;
        constants7[148] = 92 + 5 - 70 + 185 ^ 143 + 38 - 97 + 69;
        constants7[149] = 6 ^ 0x56 ^ (0xb6 ^ 0xa9);
        constants7[150] = 0xfc ^ 0xac;
        constants7[151] = 0x2d ^ 0x7e;
        constants7[152] = 0xe ^ 0x6d ^ (0x38 ^ 0xf);
        constants7[153] = 0x5d ^ 0x69 ^ (0x3e ^ 0x5f);
        constants7[154] = 0x9b ^ 0xb3 ^ (0x75 ^ 0xb);
        constants7[155] = 0x7d ^ 0x2a;
        constants7[156] = 0xc ^ 0x55;
        constants7[157] = 0x68 ^ 0x33;
        constants7[158] = 0xd3 ^ 0x8e;
        constants7[159] = 9 ^ 0x4d ^ (0x17 ^ 0xd);
        constants7[160] = 52 + 81 - 65 + 84 ^ 2 + 109 - -4 + 84;
        constants7[161] = 0x93 ^ 0xbe ^ (0x6a ^ 0x27);
        constants7[162] = 120 + 181 - 194 + 119 ^ 115 + 63 - 49 + 2;
        constants7[163] = 0x1e ^ 0x54 ^ (0x81 ^ 0xa9);
        constants7[164] = 0x70 ^ 0x1f ^ (0xb0 ^ 0xba);
        constants7[165] = 0x46 ^ 0x20;
        constants7[166] = 0xfb ^ 0xa5 ^ (0xf9 ^ 0xc0);
        constants7[167] = 0xa8 ^ 0xc0;
        constants7[168] = 0x3d ^ 0x54;
        constants7[169] = 0 ^ 0x6a;
        constants7[170] = 42 + 24 - -135 + 16 ^ 101 + 175 - 118 + 20;
        constants7[171] = 0x72 ^ 0x1e;
        constants7[172] = 59 + 14 - 54 + 191 ^ 121 + 173 - 223 + 120;
        constants7[173] = 0x30 ^ 0x5e;
        constants7[174] = 0x56 ^ 0x26;
        constants7[175] = 0x5b ^ 0x15 ^ (0x40 ^ 0x7f);
        constants7[176] = 0xf7 ^ 0x84;
        constants7[177] = 0x43 ^ 0x35;
        constants7[178] = 0x3b ^ 0x4c;
        constants7[179] = 19 + 140 - 129 + 180 ^ 146 + 154 - 270 + 140;
        constants7[180] = 0x56 ^ 0x2f;
        constants7[181] = 0x93 ^ 0xa5 ^ (0xfa ^ 0xb6);
        constants7[182] = 188 + 29 - 60 + 44 ^ 63 + 139 - 117 + 93;
        constants7[183] = 0xe6 ^ 0x9a;
        constants7[184] = (0x50 ^ 0x21) + (0x58 ^ 0x26) - (9 + 182 - -20 + 8) + (0x72 ^ 0x19);
        constants7[185] = (0xc2 ^ 0xa2) + (0x4b ^ 0x27) - (135 + 97 - 199 + 113) + (0x85 ^ 0xc3);
        constants7[186] = 112 + 42 - 30 + 5;
        constants7[187] = (0x20 ^ 0x60) + (104 + 17 - 72 + 79) - (0x41 ^ 0x14) + (0x20 ^ 0x37);
        constants7[188] = (0x71 ^ 0x25) + (0x12 ^ 0x15) - (0x44 ^ 0x76) + (0x58 ^ 2);
        constants7[189] = 61 + 18 - 65 + 118;
        constants7[190] = (0x9c ^ 0x8d) + (0xc0 ^ 0xa9) - (0x34 ^ 0x75) + (0xc2 ^ 0x8e);
        constants7[191] = (0x66 ^ 0x1e) + (0x4b ^ 0x5c) - (0x56 ^ 0x17) + (0xad ^ 0x94);
        constants7[192] = (0xbe ^ 0xb4) + (0x6d ^ 7) - (0x15 ^ 9) + (0x4a ^ 0x7a);
        constants7[193] = (0x49 ^ 0x1f) + (0x99 ^ 0xa7) - (0x7d ^ 0x12) + (0x7c ^ 0x18);
        constants7[194] = 126 + 80 - 194 + 126;
        constants7[195] = (0xf1 ^ 0xbf) + (0x12 ^ 0x69) - (0x7e ^ 8) + (0x1a ^ 0x22);
        constants7[196] = 13 + 26 - -8 + 94;
        constants7[197] = 135 + 34 - 131 + 105;
        constants7[198] = (0xf ^ 0x14) + (0xc3 ^ 0xa8) - (0xbe ^ 0xa4) + (0x5a ^ 0x7e);
        constants7[199] = (0x10 ^ 0x17) + (0x7a ^ 0x76) - -(0x4f ^ 0x74) + (0x16 ^ 0x55);
        constants7[200] = (0x10 ^ 0x38) + (9 ^ 0x7d) - (0x2c ^ 0x72) + (0x26 ^ 0x72);
        constants7[201] = 106 + 12 - -9 + 22;
        constants7[202] = (0x38 ^ 0x5c) + (0x46 ^ 0x60) - (0x24 ^ 0x4e) + (0x69 ^ 0x1f);
        constants7[203] = (0x4a ^ 0x2b) + (0x14 ^ 0x6a) - (43 + 193 - 202 + 177) + (107 + 64 - 82 + 50);
        constants7[204] = 150 + 147 - 148 + 3;
        constants7[205] = 71 + 14 - 64 + 132;
        constants7[206] = 23 + 89 - -16 + 27;
        constants7[207] = 69 + 145 - 104 + 39 + (0x5f ^ 0x46) - (49 + 26 - 65 + 125) + (0x28 ^ 0x5e);
        constants7[208] = (0x97 ^ 0x83) + (0x48 ^ 0x62) - -(0x3b ^ 0x25) + (0x84 ^ 0xc7);
        constants7[209] = 15 + 72 - -19 + 55;
        constants7[210] = 58 + 72 - 62 + 72 + (0x63 ^ 0x37) - (50 + 105 - 44 + 29) + (0x21 ^ 0x6f);
        constants7[211] = (0x8a ^ 0x87) + (108 + 97 - 193 + 146) - (0x16 ^ 0x73) + (0x5e ^ 3);
        constants7[212] = (0x78 ^ 0x7f) + (0x4b ^ 0x20) - -(0xc0 ^ 0xc4) + (0x72 ^ 0x5c);
        constants7[213] = 155 + 164 - 275 + 121;
        constants7[214] = 18 + 95 - 32 + 50 + (0x5e ^ 0) - (0xec ^ 0xa5) + (0x2b ^ 0x25);
        constants7[215] = 149 + 24 - 91 + 85;
        constants7[216] = (0xaa ^ 0xa7) + (0x92 ^ 0xa3) - -(0x45 ^ 0x4c) + (0x76 ^ 0x17);
        constants7[217] = 46 + 9 - -93 + 21;
        constants7[218] = 63 + 102 - 110 + 115;
        constants7[219] = (0x31 ^ 0x55) + (25 + 103 - 24 + 44) - (25 + 38 - 24 + 119) + (0x7f ^ 0x2e);
        constants7[220] = (0x8b ^ 0x9d) + (0xbc ^ 0xb0) - (0x5f ^ 0x52) + (107 + 49 - 42 + 37);
        constants7[221] = (0xd2 ^ 0xc3) + (0x3d ^ 0xe) - -(0x6f ^ 0x2b) + (0x7b ^ 0x53);
        constants7[222] = (0x7f ^ 0x30) + (0x2d ^ 2) - (0xc1 ^ 0x88) + (0x78 ^ 4);
        constants7[223] = 112 + 140 - 157 + 83;
        constants7[224] = (0x44 ^ 0x60) + (0xec ^ 0x88) - (0x6d ^ 0x56) + (0x27 ^ 0x40);
        constants7[225] = (0x7c ^ 0x64) + (84 + 32 - 97 + 114) - (0xb4 ^ 0x95) + (0x23 ^ 0x1a);
        constants7[226] = 130 + 53 - 19 + 18;
        constants7[227] = 62 + 1 - -67 + 5 + (0x14 ^ 0x57) - (0xf0 ^ 0x96) + (0x78 ^ 0x2b);
        constants7[228] = 57 + 69 - -3 + 43 + (0x13 ^ 0x4c) - (~0x50a4 & 0x51ac) + (73 + 72 - 31 + 67);
        constants7[229] = (0x56 ^ 0x19) + (0x5a ^ 0x2b) - (0x51 ^ 0x19) + (0x2a ^ 0x6b);
        constants7[230] = 103 + 175 - 99 + 7;
        constants7[231] = 130 + 76 - 138 + 120;
        constants7[232] = 76 + 142 - 162 + 133;
        constants7[233] = 93 + 22 - 5 + 18 + (5 ^ 0x16) - (0x6a ^ 7) + (82 + 27 - 43 + 86);
        constants7[234] = 52 + 131 - 142 + 147 + (0xa0 ^ 0xba) - (13 + 131 - 20 + 11) + (0xa ^ 0x7a);
        constants7[235] = 13 + 28 - -19 + 82 + (0x7f ^ 0xb) - (170 + 126 - 243 + 153) + (0 + 18 - -49 + 73);
        constants7[236] = 179 + 118 - 261 + 180;
        constants7[237] = 65 + 64 - 50 + 129 + (0x69 ^ 0x58) - (0xa8 ^ 0xc7) + (0xed ^ 0x8b);
        constants7[238] = ~0x5e42 & 0x5f4b;
        constants7[239] = ~0x5040 & 0x5154;
        constants7[240] = ~0x4e79 & 0x4f7d;
        constants7[241] = 96 + 192 - 106 + 50;
        constants7[242] = 93 + 33 - 48 + 58 + (0x5d ^ 0x47) - -(0x97 ^ 0xbd) + ((0x71 ^ 0x23) & ~(0x2a ^ 0x78));
        constants7[243] = (0x45 ^ 0x56) + (0x91 ^ 0xad) - -(0x1f ^ 5) + (0xc3 ^ 0xa4);
        constants7[244] = 144 + 129 - 198 + 146;
        constants7[245] = 33 + 18 - -153 + 16;
        constants7[246] = (0xc7 ^ 0x97) + (0x29 ^ 0x33) - (0xe1 ^ 0xb6) + (142 + 71 - 64 + 49);
        constants7[247] = 92 + 140 - 42 + 56;
        constants7[248] = 111 + 199 - 201 + 135;
        constants7[249] = 73 + 3 - -86 + 88;
        constants7[250] = ~0x18 & 0x11f;
        constants7[251] = -(~0x921 & 0x6bfb) & (~0x1400 & 0x77df);
        constants7[252] = 82 + 97 - 117 + 163 + "  ".length() - (0x7c ^ 0x73) + (0x90 ^ 0x8d);
        constants7[253] = (0xf6 ^ 0xa9) + (0x4c ^ 1) - -(0x86 ^ 0xb9) + (0x3f ^ 0x3a);
        constants7[254] = (0xc2 ^ 0xac) + (0x3a ^ 0x14) - (0x2e ^ 4) + (0x6f ^ 0x3c);
        constants7[255] = (0xe9 ^ 0x9b) + (0xdb ^ 0xc5) - -(0x5c ^ 0x4e) + (0x5b ^ 0x66);
        constants7[256] = 219 + 40 - 109 + 89;
    }

    /**
     * Computes where the detailed map image sits, the scroll and cursor limits for the current
     * mode, and the cursor's start position. It then resets the scroll to zero while aiming the
     * target at the cursor, so the next frames ease the view from the corner toward it.
     */
    private void layout() {
        int mapPixelWidth = ScaledGraphics.imageWidth(GameMode.mapImage);
        originX = (GameScreen2.screenWidth - mapPixelWidth) / constants7[5];
        // The available height is reduced by constants7[6] before the spare space is divided by
        // constants7[5]. An image larger than the screen gives a negative origin, which the checks
        // below clamp to zero.
        originY = (GameScreen2.screenHeight - constants7[6] - ScaledGraphics.imageHeight(GameMode.mapImage)) / constants7[5];
        if (isNegative(originX)) {
            originX = constants7[0];
        }
        if (isNegative(originY)) {
            originY = constants7[0];
        }
        // Detailed mode: the limits come from the image size plus margins, and the cursor limits
        // are raised to at least the screen size. The cursor starts on the player, scaled by
        // constants7[9] like the markers.
        if (isNonZero(paused ? 1 : 0)) {
            maxScrollX = mapPixelWidth + constants7[6] - GameScreen2.screenWidth;
            maxScrollY = ScaledGraphics.imageHeight(GameMode.mapImage) + constants7[7] - GameScreen2.screenHeight;
            maxCursorX = mapPixelWidth + constants7[6];
            maxCursorY = ScaledGraphics.imageHeight(GameMode.mapImage) + constants7[7];
            if (isLess(maxCursorY, GameScreen2.screenHeight - constants7[8])) {
                maxCursorY = GameScreen2.screenHeight - constants7[8];
            }
            if (isLess(maxCursorX, GameScreen2.screenWidth)) {
                maxCursorX = GameScreen2.screenWidth;
            }
            cursorX = originX + GameState.getInstance().posX / constants7[9];
            cursorY = originY + GameState.getInstance().posY / constants7[9];
        } else {
            // Region mode uses fixed extents from the table, so the limits do not depend on the
            // loaded picture. The cursor starts on the current map's tile, with the offsets
            // applied as paint does.
            maxScrollX = constants7[10] - GameScreen2.screenWidth;
            maxScrollY = constants7[10] - GameScreen2.screenHeight;
            cursorX = tileX[GameMode.mapId] + offsetX;
            cursorY = tileY[GameMode.mapId] + offsetY2;
            maxCursorX = constants7[11] + offsetX;
            maxCursorY = constants7[12] + offsetY2;
        }
        // Both cursor limits are pulled in by constants7[13], the same margin updateState
        // subtracts from the offsets for the lower limits.
        maxCursorX -= constants7[13];
        maxCursorY -= constants7[13];
        // When the content is smaller than the screen the difference is negative; clamping it to
        // zero disables scrolling in that direction.
        if (isNegative(maxScrollX)) {
            maxScrollX = constants7[0];
        }
        if (isNegative(maxScrollY)) {
            maxScrollY = constants7[0];
        }
        scrollY = constants7[0];
        scrollX = constants7[0];
        targetScrollY = constants7[0];
        targetScrollX = constants7[0];
        // The target is left unclamped here; updateState clamps the eased scroll instead, so a
        // cursor near an edge makes the view stop at the limit.
        targetScrollX = cursorX - GameScreen2.halfWidth;
        targetScrollY = cursorY - GameScreen2.halfHeight;
    }

    private static boolean isGreaterOrEqual(int left, int right) {
        return left >= right;
    }

    private static boolean isNotNull6(Object object) {
        return object != null;
    }

    /**
     * Scans the tiles for the first one within constants7[13] of the cursor on both axes, so
     * overlapping tiles resolve to the lowest index. If no tile is that close, selectedTile stays
     * the sentinel. When the tile found equals the previous selection, the choice is confirmed
     * with sendSelection and both fields are reset. For example, two calls in a row on tile 7 send
     * 7 and leave no selection.
     */
    private static void updateSelection() {
        previousSelectedTile = selectedTile;
        selectedTile = constants7[4];
        int tileIndex = constants7[0];
        while (isLess(tileIndex, tileX.length)) {
            if (isLess(MathUtil.abs(cursorX - (tileX[tileIndex] + offsetX)), constants7[13])
                    && isLess(MathUtil.abs(cursorY - (tileY[tileIndex] + offsetY2)), constants7[13])) {
                selectedTile = tileIndex;
                if (isNotEqual(previousSelectedTile, constants7[4])
                        && isEqual(previousSelectedTile, selectedTile)) {
                    Messenger.getInstance().sendSelection(selectedTile);
                    previousSelectedTile = constants7[4];
                    selectedTile = constants7[4];
                }
                return;
            }
            tileIndex++;
        }
    }
    /**
     * The order matters. Memory for sprites and fonts is released, the map data and menu items are
     * prepared, and images load when needed. The offsets are worked out before layout reads them,
     * and updateSelection runs after layout has placed the cursor. onHide performs the reverse
     * steps.
     */
    public final void enterFullScreen() {
        super.enterFullScreen();
        SpriteFrames.clearImages();
        GameMode.load();
        // The three menu items are rebuilt on each entry with the same command ids the constructor
        // uses, replacing any item that command 1000 may have taken from World.
        super.rightItem = new MenuItem(ObfuscatedStrings.backLabel, this, constants7[1], null);
        centerItem = new MenuItem(ObfuscatedStrings.mapLabel, this, constants7[2], null);
        super.leftItem = new MenuItem(StringDecoder.decode(""), this, constants7[3], null);
        // onHide sets backImage to null, so each new entry after a hide reloads all three images
        // and measures mapWidth and mapHeight again from the new backImage.
        if (isNull4(backImage)) {
            backImage = GameScreen2.loadImage(StringDecoder.decode(""));
            dotImage = GameScreen2.loadImage(StringDecoder.decode(""));
            pointerImage = GameScreen2.loadImage(StringDecoder.decode(""));
            mapWidth = ScaledGraphics.imageWidth(backImage);
            mapHeight = ScaledGraphics.imageHeight(backImage);
        }
        // The offsets are recalculated only when the screen exceeds the picture in that direction;
        // otherwise they keep their previous value, constants7[0] from the static initializer
        // unless an earlier entry changed them.
        if (isGreater(GameScreen2.screenWidth, mapWidth)) {
            offsetX = GameScreen2.halfWidth - mapWidth / constants7[5] - constants7[9];
        }
        if (isGreater(GameScreen2.screenHeight, mapHeight)) {
            offsetY2 = GameScreen2.halfHeight - mapHeight / constants7[5];
        }
        layout();
        updateSelection();
        // Font images are released to make room for the map images and restored in onHide in the
        // same list.
        BitmapFont.fontCaption.releaseImage();
        BitmapFont.fontHuge.releaseImage();
        BitmapFont.fontHeader.releaseImage();
        BitmapFont.fontSymbol.releaseImage();
        BitmapFont.fontSymbol.releaseImage();
        BitmapFont.fontOutline.releaseImage();
        BitmapFont.fontTiny.releaseImage();
        BitmapFont.fontLarge.releaseImage();
        BitmapFont.fontLabel.releaseImage();
        BitmapFont.fontMedium.releaseImage();
        BitmapFont.fontDigits.releaseImage();
        BitmapFont.fontMono.releaseImage();
        BitmapFont.fontCondensed.releaseImage();
        BitmapFont.fontBase.releaseImage();
        BitmapFont.fontWide.releaseImage();
        // Collection is requested after the references above are dropped, so the freed sprite and
        // font memory can be reused for the map.
        System.gc();
        // Reset after updateSelection so the tile found on entry counts as a first pick; a later
        // pick of the same tile is what confirms it.
        previousSelectedTile = constants7[4];
    }
    private static boolean isNotSame(Object object1, Object object2) {
        return object1 != object2;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    /**
     * Runs once per frame after the base update: advances the wrapping counter, eases the scroll,
     * moves the cursor by keys, tracks hover, handles drag and tap with the pointer, and finally
     * places the menu items on pointer screens.
     */
    public final void updateState() {
        super.updateState();
        if (isGreater(tick += constants7[17], constants7[28])) {
            tick = constants7[0];
        }
        // The easing runs only while the scroll differs from its target. A target outside the
        // limits keeps this true, so the scroll sits at the limit each frame.
        if (!isEqual(scrollX, targetScrollX) || isNotEqual(scrollY, targetScrollY)) {
            // Ease the scroll toward its target, carrying the fraction in 1/16 steps.
            stepX = targetScrollX - scrollX << constants7[17];
            // The step grows with the gap, so the view slows as it closes in. The shift and mask
            // split the accumulator into a whole move and a remainder; for a negative gap the
            // arithmetic shift rounds down and the mask keeps a non-negative remainder, which stay
            // consistent.
            stepY = targetScrollY - scrollY << constants7[17];
            push += stepX;
            scrollX += push >> constants7[29];
            push &= constants7[30];
            pull += stepY;
            scrollY += pull >> constants7[29];
            pull &= constants7[30];
            // The clamp comes after the step, so a large step cannot push the view past either
            // limit.
            if (isNegative(scrollX)) {
                scrollX = constants7[0];
            }
            if (isGreater(scrollX, maxScrollX)) {
                scrollX = maxScrollX;
            }
            if (isNegative(scrollY)) {
                scrollY = constants7[0];
            }
            if (isGreater(scrollY, maxScrollY)) {
                scrollY = maxScrollY;
            }
        }
        int anyKeyMoved = constants7[0];
        // Each held key moves the cursor by constants7[29] pixels per frame. Keys at constants7[5]
        // and constants7[19] move it up and down, and those at constants7[29] and constants7[31]
        // move it left and right, so diagonals combine. The low limits sit constants7[13] before
        // the offsets and the high limits come from layout.
        if (isNonZero(GameScreen2.keyDown[constants7[5]] ? 1 : 0)) {
            cursorY -= constants7[29];
            if (isLess(cursorY, offsetY2 - constants7[13])) {
                cursorY = offsetY2 - constants7[13];
            }
            anyKeyMoved = constants7[17];
        }
        if (isNonZero(GameScreen2.keyDown[constants7[19]] ? 1 : 0)) {
            cursorY += constants7[29];
            if (isGreater(cursorY, maxCursorY)) {
                cursorY = maxCursorY;
            }
            anyKeyMoved = constants7[17];
        }
        if (isNonZero(GameScreen2.keyDown[constants7[29]] ? 1 : 0)) {
            cursorX -= constants7[29];
            if (isLess(cursorX, offsetX - constants7[13])) {
                cursorX = offsetX - constants7[13];
            }
            anyKeyMoved = constants7[17];
        }
        if (isNonZero(GameScreen2.keyDown[constants7[31]] ? 1 : 0)) {
            cursorX += constants7[29];
            if (isGreater(cursorX, maxCursorX)) {
                cursorX = maxCursorX;
            }
            anyKeyMoved = constants7[17];
        }
        // After any key movement the view is aimed to put the cursor at the screen middle, and
        // selection is re-checked against the new position.
        if (isNonZero(anyKeyMoved)) {
            targetScrollX = cursorX - GameScreen2.halfWidth;
            targetScrollY = cursorY - GameScreen2.halfHeight;
            updateSelection();
        }
        World.getInstance();
        // Hover comes from World every frame, so paint sees a value that is at most one frame old.
        hoveredTile = World.hoveredIndex();
        // A new touch starts a drag only when its y lies above the bottom strip of
        // GameScreen4.offsetY. The touch flag is cleared so the same touch is not handled again,
        // and the start position is recorded.
        if (isNonZero(GameScreen2.touchedSinceFrame ? 1 : 0)
                && isLess(GameScreen2.scrollY, GameScreen2.screenHeight - GameScreen4.offsetY)) {
            GameScreen2.touchedSinceFrame = constants7[0] != 0;
            followCursor = constants7[17] != 0;
            lastMouseX = GameScreen2.viewX;
            lastMouseY = GameScreen2.scrollY;
        } else if (isNonZero(GameScreen2.pointerDown ? 1 : 0) && isNonZero(followCursor ? 1 : 0)) {
            // While dragging, the target moves opposite to the pointer, so the map follows the
            // finger. For example, moving right by 12 lowers targetScrollX by 12. The clamped
            // value is copied straight into the scroll, skipping the easing.
            targetScrollX -= GameScreen2.viewX - lastMouseX;
            targetScrollY -= GameScreen2.scrollY - lastMouseY;
            if (isNegative(targetScrollX)) {
                targetScrollX = constants7[0];
            }
            if (isNegative(targetScrollY)) {
                targetScrollY = constants7[0];
            }
            if (isGreater(targetScrollX, maxScrollX)) {
                targetScrollX = maxScrollX;
            }
            if (isGreater(targetScrollY, maxScrollY)) {
                targetScrollY = maxScrollY;
            }
            scrollX = targetScrollX;
            scrollY = targetScrollY;
            lastMouseX = GameScreen2.viewX;
            lastMouseY = GameScreen2.scrollY;
        }
        // On release, a press and release within constants7[13] of each other on both axes count
        // as a tap. It moves the cursor to that spot in map coordinates, adjusted by
        // constants7[19], and runs selection, so tapping the selected tile again confirms it. Any
        // release ends the drag and clears the flag so it is handled once.
        if (isNonZero(GameScreen2.pointerReleased ? 1 : 0)) {
            int pressDeltaX = MathUtil.abs(GameScreen2.pressX2 - GameScreen2.viewX);
            int pressDeltaY = MathUtil.abs(GameScreen2.pressY - GameScreen2.scrollY);
            if (isLess(pressDeltaX, constants7[13]) && isLess(pressDeltaY, constants7[13])) {
                cursorX = scrollX + GameScreen2.pressX2 - constants7[19];
                cursorY = scrollY + GameScreen2.pressY - constants7[19];
                updateSelection();
            }
            followCursor = constants7[0] != 0;
            GameScreen2.pointerReleased = constants7[0] != 0;
        }
        if (isNonZero(GameScreen2.hasPointer ? 1 : 0)
                && isGreaterOrEqual(GameScreen2.screenWidth, constants7[32])) {
            // On pointer screens at least constants7[32] wide, the three items are set in a row
            // around the middle, constants7[8] above the bottom edge.
            super.leftItem.x = GameScreen2.screenWidth / constants7[5] - constants7[33];
            this.centerItem.x = GameScreen2.screenWidth / constants7[5] - constants7[34];
            super.rightItem.x = GameScreen2.screenWidth / constants7[5] + constants7[35];
            super.leftItem.y = this.centerItem.y = super.rightItem.y = GameScreen2.screenHeight - constants7[8];
        }
    }
    private static boolean isEqual(int left, int right) {
        return left == right;
    }
    private static boolean isNotEqual(int left, int right) {
        return left != right;
    }

    private static boolean isNonNegative(int value) {
        return value >= 0;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isPositive(int value) {
        return value > 0;
    }

    /**
     * Receives the ids carried by the menu items. Case 1000 leaves the map, case 1001 flips
     * between the two map modes, and case 14004 chooses the entry for the selected tile; any other
     * id is ignored.
     */
    public final void handleCommand(int messageId, Object message) {
        switch (messageId) {
            case 1000:
                // If the player has no hit points left or is in state constants7[36], this screen
                // takes World's centre item and the hit points are set to zero before World is
                // shown; in every case World then enters full screen.
                if (!isPositive(GameState.getInstance().hp)
                        || isEqual(GameState.getInstance().state, constants7[36])) {
                    centerItem = World.getInstance().centerItem;
                    GameState.getInstance().hp = constants7[0];
                }
                World.getInstance().enterFullScreen();
                break;
            case 1001:
                // Flips paused through an int flag. layout must run again because origin, limits,
                // cursor and scroll all depend on the mode; it also starts the ease from the
                // corner toward the new cursor.
                int pausedFlag = isZero(paused ? 1 : 0) ? constants7[17] : constants7[0];
                paused = (pausedFlag & 1) != 0;
                layout();
                break;
            case 14004:
                // selectedTile may still be the sentinel when no tile was close enough or a
                // confirm has just reset it, so chooseEntry receives that value as it is.
                GameMode.chooseEntry(selectedTile);
                break;
        }
    }
    /**
     * Lazily creates the shared screen on first use and returns the same object afterwards.
     */
    public static MapScreen getInstance() {
        if (isNull4(instance)) {
            instance = new MapScreen();
        }
        return instance;
    }
    /**
     * Wires the three menu items to this screen. Their ids come from constants7, while
     * handleCommand matches fixed literals, so the two must correspond for the buttons to act.
     */
    public MapScreen() {
        super.rightItem = new MenuItem(ObfuscatedStrings.backLabel, this, constants7[1], null);
        centerItem = new MenuItem(ObfuscatedStrings.mapLabel, this, constants7[2], null);
        super.leftItem = new MenuItem(StringDecoder.decode(""), this, constants7[3], null);
        previousSelectedTile = constants7[4];
    }
    /**
     * Undoes what enterFullScreen set up. The region and dot images are dropped so the next entry
     * reloads them, garbage collection is requested, the map data is unloaded, sprites are
     * reloaded, and each released font loads its image again in the same order.
     */
    public final void onHide() {
        super.onHide();
        backImage = null;
        dotImage = null;
        System.gc();
        GameMode.unload();
        SpriteFrames.reloadImages();
        BitmapFont.fontCaption.loadImage();
        BitmapFont.fontHuge.loadImage();
        BitmapFont.fontHeader.loadImage();
        BitmapFont.fontSymbol.loadImage();
        BitmapFont.fontSymbol.loadImage();
        BitmapFont.fontOutline.loadImage();
        BitmapFont.fontTiny.loadImage();
        BitmapFont.fontLarge.loadImage();
        BitmapFont.fontLabel.loadImage();
        BitmapFont.fontMedium.loadImage();
        BitmapFont.fontDigits.loadImage();
        BitmapFont.fontMono.loadImage();
        BitmapFont.fontCondensed.loadImage();
        BitmapFont.fontBase.loadImage();
        BitmapFont.fontWide.loadImage();
    }
}
