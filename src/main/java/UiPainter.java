/*
 * Static drawing helpers that paint through a ScaledGraphics context, driven by one int table that
 * the static initializer builds before copying six of its entries into the public palette fields.
 * Panel and bevel draw three nested outlines and, when GameScreen2.hasPointer is set, ornament
 * images from GameScreen2.digitImages; drawList builds on drawPanel. The toggle helpers tile
 * regions of World.iconSheet to the requested width. drawLabels and drawFrame lay out the softkey
 * area from GameScreen2 screen sizes and GameScreen4 offsets, choosing a plain-text or image
 * layout by hasPointer.
 */
import javax.microedition.lcdui.Image;

//  UiPainter — UI Painter Utilities
//
//  Static UI drawing helpers shared by multiple screens: framed panels,
//  two-state sprite buttons, centred text lists, softkey label rendering
//  and the bottom frame strip.
public final class UiPainter
{
    // ── Colour palette ───────────────────────────────────────────────────────
    /** Panel fill colour (used by drawPanel and fillHighlight) */
    public static int highlightColor;
    /** Fill colour used by fillShadow */
    public static int shadowColor;
    /**
     * Copied from table entry 23 (0x3c1400) when the class loads.
     */
    public static int borderColor;
    /**
     * Copied from table entry 24 (0xe84f00) when the class loads.
     */
    public static int textColor;
    /** White */
    public static int gapSize;
    /** Height of the bottom frame strip */
    public static int frameOffset;

    /**
     * Shared table of offsets, sizes, colours and draw arguments, filled once by initConstants;
     * methods index it directly, so its layout is fixed by every read site.
     */
    private static int[] constants;

    private static boolean isTrue(int value) {
        return value != 0;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    static {
        // Must run first: the field assignments below read the table, which is null until
        // initConstants fills it.
        UiPainter.initConstants();

        // ── Colour palette ────────────────────────────────────────────────
        UiPainter.highlightColor = UiPainter.constants[21];
        UiPainter.shadowColor = UiPainter.constants[22];
        UiPainter.borderColor = UiPainter.constants[23];
        UiPainter.textColor = UiPainter.constants[24];
        // gapSize takes 0xffffff; frameOffset takes 24, which drawFrame uses for both the strip's
        // top edge and its height.
        UiPainter.gapSize = UiPainter.constants[25];
        UiPainter.frameOffset = UiPainter.constants[26];
    }

    // ─── Logic helpers ────────────────────────────────────────────────────────
    private static boolean isNotNull(Object value) {
        return value != null;
    }

    private static boolean isPositive(int value) {
        return value > 0;
    }

    private static boolean isLess(int value, int limit) {
        return value < limit;
    }

    private static boolean isEqual(int value, int other) {
        return value == other;
    }

    // ═════════════════════ Shadow / Highlight fills ══════════════════════════

    /** Fill a rectangle with the shadow colour */
    public static void fillShadow(int x, int y, int width, int height, ScaledGraphics g) {
        // The colour stays set on g after return, so a later draw that sets no colour of its own
        // inherits shadowColor.
        g.setColor(UiPainter.shadowColor);
        g.fillRect(x, y, width, height);
    }

    /** Fill a rectangle with the highlight colour */
    public static void fillHighlight(int x, int y, int width, int height, ScaledGraphics g) {
        // Same as fillShadow but with highlightColor, which also stays set on g.
        g.setColor(UiPainter.highlightColor);
        g.fillRect(x, y, width, height);
    }

    // ═════════════════════ Panel / Bevel ═════════════════════════════════════

    /**
     * Draw a filled panel framed by three outlines.
     */
    public static void drawPanel(int x, int y, int width, int height, ScaledGraphics g) {
        // Main fill
        g.setColor(UiPainter.highlightColor);
        g.fillRect(x, y, width, height);

        // Outer border (black)
        g.setColor(UiPainter.constants[4]);
        // Outer outline: origin moved 2 px up and left, size grown by 3; e.g. a panel at (10,10)
        // sized 100x40 gets (8,8) sized 103x43.
        g.drawRect(x - UiPainter.constants[5], y - UiPainter.constants[5], width + UiPainter.constants[0], height + UiPainter.constants[0]);

        // Middle border (light grey)
        g.setColor(UiPainter.constants[19]);
        // Middle outline: 1 px up and left, size grown by 1, so the same panel gets (9,9) sized
        // 101x41.
        g.drawRect(x - UiPainter.constants[1], y - UiPainter.constants[1], width + UiPainter.constants[1], height + UiPainter.constants[1]);

        // Inner border (dark)
        g.setColor(UiPainter.constants[20]);
        // Inner outline stays on the panel origin with size reduced by 1, giving (10,10) sized
        // 99x39; it is drawn after the fill, so it lies on top of it.
        g.drawRect(x, y, width - UiPainter.constants[1], height - UiPainter.constants[1]);

        // Draw corner ornaments and the top-centre image
        if (isTrue(GameScreen2.hasPointer ? 1 : 0)) {
            // The top-left ornament is digitImages[0] at (x-4, y-3) with 20 as the last argument.
            // The three calls after it reuse that image through drawRegion, passing 0, 0,
            // levelIndex and mapWidth as the region and 2, 1 and 3 as the sixth argument, at
            // top-right (x+width+4, y-3), bottom-left (x-4, y+height+3) and bottom-right
            // (x+width+4, y+height+3), each with its own TileTables field as the last argument.
            g.drawImage(GameScreen2.digitImages[UiPainter.constants[4]], x - UiPainter.constants[3], y - UiPainter.constants[0], UiPainter.constants[18]);
            g.drawRegion(GameScreen2.digitImages[UiPainter.constants[4]],
                UiPainter.constants[4], UiPainter.constants[4],
                GameScreen2.levelIndex, GameScreen2.mapWidth, UiPainter.constants[5],
                x + width + UiPainter.constants[3], y - UiPainter.constants[0], TileTables.paletteC);
            g.drawRegion(GameScreen2.digitImages[UiPainter.constants[4]],
                UiPainter.constants[4], UiPainter.constants[4],
                GameScreen2.levelIndex, GameScreen2.mapWidth, UiPainter.constants[1],
                x - UiPainter.constants[3], y + height + UiPainter.constants[0], TileTables.paletteE);
            g.drawRegion(GameScreen2.digitImages[UiPainter.constants[4]],
                UiPainter.constants[4], UiPainter.constants[4],
                GameScreen2.levelIndex, GameScreen2.mapWidth, UiPainter.constants[0],
                x + width + UiPainter.constants[3], y + height + UiPainter.constants[0], TileTables.paletteF);
            // digitImages[1] is placed at the panel's horizontal middle, x+width/2, 4 px above y;
            // a panel at x 10 with width 100 puts it at x 60.
            g.drawImage(GameScreen2.digitImages[UiPainter.constants[1]], x + width / UiPainter.constants[5], y - UiPainter.constants[3], TileTables.paletteA);
        }
    }

    /**
     * Draw the framing outlines around the rectangle.
     * Variant of drawPanel without the highlight fill.
     */
    public static void drawBevel(int x, int y, int width, int height, ScaledGraphics g) {
        // Outer border (black)
        g.setColor(UiPainter.constants[4]);
        // Same three outlines as drawPanel at the same coordinates, so a bevel drawn on a panel's
        // rectangle redraws its frame exactly; the inside is not filled and keeps whatever was
        // drawn there.
        g.drawRect(x - UiPainter.constants[5], y - UiPainter.constants[5], width + UiPainter.constants[0], height + UiPainter.constants[0]);

        // Middle border (light grey)
        g.setColor(UiPainter.constants[19]);
        g.drawRect(x - UiPainter.constants[1], y - UiPainter.constants[1], width + UiPainter.constants[1], height + UiPainter.constants[1]);

        // Inner border
        g.setColor(UiPainter.constants[20]);
        g.drawRect(x, y, width - UiPainter.constants[1], height - UiPainter.constants[1]);

        // This ornament block matches drawPanel's call for call; keep the two in step when
        // changing either.
        if (isTrue(GameScreen2.hasPointer ? 1 : 0)) {
            g.drawImage(GameScreen2.digitImages[UiPainter.constants[4]], x - UiPainter.constants[3], y - UiPainter.constants[0], UiPainter.constants[18]);
            g.drawRegion(GameScreen2.digitImages[UiPainter.constants[4]],
                UiPainter.constants[4], UiPainter.constants[4],
                GameScreen2.levelIndex, GameScreen2.mapWidth, UiPainter.constants[5],
                x + width + UiPainter.constants[3], y - UiPainter.constants[0], TileTables.paletteC);
            g.drawRegion(GameScreen2.digitImages[UiPainter.constants[4]],
                UiPainter.constants[4], UiPainter.constants[4],
                GameScreen2.levelIndex, GameScreen2.mapWidth, UiPainter.constants[1],
                x - UiPainter.constants[3], y + height + UiPainter.constants[0], TileTables.paletteE);
            g.drawRegion(GameScreen2.digitImages[UiPainter.constants[4]],
                UiPainter.constants[4], UiPainter.constants[4],
                GameScreen2.levelIndex, GameScreen2.mapWidth, UiPainter.constants[0],
                x + width + UiPainter.constants[3], y + height + UiPainter.constants[0], TileTables.paletteF);
            g.drawImage(GameScreen2.digitImages[UiPainter.constants[1]], x + width / UiPainter.constants[5], y - UiPainter.constants[3], TileTables.paletteA);
        }
    }

    // ═════════════════════ Toggle button ═════════════════════════════════════

    /**
     * Draw a button that switches between 2 visual states.
     *
     * @param g         graphics context
     * @param active    whether the button is toggled on
     * @param x         top-left X
     * @param y         top-left Y
     * @param width     button width
     * @param textX     label X
     * @param textY     label Y
     * @param label     label string to draw
     */
    public static void drawToggle(ScaledGraphics g, boolean active, int x, int y, int width, int textX, int textY, String label) {
        // Colour 0 is set before the sprites, replacing any colour the caller left on g; it stays
        // set after return.
        g.setColor(UiPainter.constants[4]);

        // Each piece is a 29x27 region of World.iconSheet at source x 0, and the source y picks
        // the state: ON uses 81 for the piece at x, 135 for the one at the right edge and 108 for
        // the fill, OFF uses 0, 54 and 27.
        if (isTrue(active ? 1 : 0)) {
            // ON state sprites
            g.drawRegion(World.iconSheet,
                UiPainter.constants[4], UiPainter.constants[11], UiPainter.constants[12], UiPainter.constants[13],
                UiPainter.constants[4], x, y, UiPainter.constants[4]);
            g.drawRegion(World.iconSheet,
                UiPainter.constants[4], UiPainter.constants[14], UiPainter.constants[12], UiPainter.constants[13],
                UiPainter.constants[4], x + width - UiPainter.constants[12], y, UiPainter.constants[4]);
            // This fill piece at x+width-58 closes the gap the loop leaves, since the loop count
            // is rounded down.
            g.drawRegion(World.iconSheet,
                UiPainter.constants[4], UiPainter.constants[15], UiPainter.constants[12], UiPainter.constants[13],
                UiPainter.constants[4], x + width - UiPainter.constants[16], y, UiPainter.constants[4]);
            // The fill count is (width-58)/29, truncated; for width 150 that is 3 tiles at x+29,
            // x+58 and x+87, then the piece at x+92 and the right end at x+121 overlap the last
            // tile. For width below 87 the count is 0 or negative and no tile is drawn.
            for (int i = UiPainter.constants[4]; isLess(i, (width - UiPainter.constants[16]) / UiPainter.constants[12]); i++) {
                g.drawRegion(World.iconSheet,
                    UiPainter.constants[4], UiPainter.constants[15], UiPainter.constants[12], UiPainter.constants[13],
                    UiPainter.constants[4], x + UiPainter.constants[12] + UiPainter.constants[12] * i, y, UiPainter.constants[4]);
            }
        } else {
            // OFF state sprites
            g.drawRegion(World.iconSheet,
                UiPainter.constants[4], UiPainter.constants[4], UiPainter.constants[12], UiPainter.constants[13],
                UiPainter.constants[4], x, y, UiPainter.constants[4]);
            g.drawRegion(World.iconSheet,
                UiPainter.constants[4], UiPainter.constants[17], UiPainter.constants[12], UiPainter.constants[13],
                UiPainter.constants[4], x + width - UiPainter.constants[12], y, UiPainter.constants[4]);
            g.drawRegion(World.iconSheet,
                UiPainter.constants[4], UiPainter.constants[13], UiPainter.constants[12], UiPainter.constants[13],
                UiPainter.constants[4], x + width - UiPainter.constants[16], y, UiPainter.constants[4]);
            // The OFF fill uses the same count and positions as the ON loop, with source y 27.
            for (int i = UiPainter.constants[4]; isLess(i, (width - UiPainter.constants[16]) / UiPainter.constants[12]); i++) {
                g.drawRegion(World.iconSheet,
                    UiPainter.constants[4], UiPainter.constants[13], UiPainter.constants[12], UiPainter.constants[13],
                    UiPainter.constants[4], x + UiPainter.constants[12] + UiPainter.constants[12] * i, y, UiPainter.constants[4]);
            }
        }

        // Draw the label text
        BitmapFont.fontShadow.drawText(g, label, textX, textY, UiPainter.constants[4]);
    }

    /**
     * Variant of drawToggle that also calls setClip on the inner area before the label.
     */
    public static void drawToggleBordered(ScaledGraphics g, boolean active, int x, int y, int width, int height, int textX, int textY, String label) {
        // Sprites are drawn exactly as in drawToggle; only the clip before the label differs.
        g.setColor(UiPainter.constants[4]);

        if (isTrue(active ? 1 : 0)) {
            g.drawRegion(World.iconSheet,
                UiPainter.constants[4], UiPainter.constants[11], UiPainter.constants[12], UiPainter.constants[13],
                UiPainter.constants[4], x, y, UiPainter.constants[4]);
            g.drawRegion(World.iconSheet,
                UiPainter.constants[4], UiPainter.constants[14], UiPainter.constants[12], UiPainter.constants[13],
                UiPainter.constants[4], x + width - UiPainter.constants[12], y, UiPainter.constants[4]);
            g.drawRegion(World.iconSheet,
                UiPainter.constants[4], UiPainter.constants[15], UiPainter.constants[12], UiPainter.constants[13],
                UiPainter.constants[4], x + width - UiPainter.constants[16], y, UiPainter.constants[4]);
            for (int i = UiPainter.constants[4]; isLess(i, (width - UiPainter.constants[16]) / UiPainter.constants[12]); i++) {
                g.drawRegion(World.iconSheet,
                    UiPainter.constants[4], UiPainter.constants[15], UiPainter.constants[12], UiPainter.constants[13],
                    UiPainter.constants[4], x + UiPainter.constants[12] + UiPainter.constants[12] * i, y, UiPainter.constants[4]);
            }
        } else {
            g.drawRegion(World.iconSheet,
                UiPainter.constants[4], UiPainter.constants[4], UiPainter.constants[12], UiPainter.constants[13],
                UiPainter.constants[4], x, y, UiPainter.constants[4]);
            g.drawRegion(World.iconSheet,
                UiPainter.constants[4], UiPainter.constants[17], UiPainter.constants[12], UiPainter.constants[13],
                UiPainter.constants[4], x + width - UiPainter.constants[12], y, UiPainter.constants[4]);
            g.drawRegion(World.iconSheet,
                UiPainter.constants[4], UiPainter.constants[13], UiPainter.constants[12], UiPainter.constants[13],
                UiPainter.constants[4], x + width - UiPainter.constants[16], y, UiPainter.constants[4]);
            for (int i = UiPainter.constants[4]; isLess(i, (width - UiPainter.constants[16]) / UiPainter.constants[12]); i++) {
                g.drawRegion(World.iconSheet,
                    UiPainter.constants[4], UiPainter.constants[13], UiPainter.constants[12], UiPainter.constants[13],
                    UiPainter.constants[4], x + UiPainter.constants[12] + UiPainter.constants[12] * i, y, UiPainter.constants[4]);
            }
        }

        // Clip inset is x+3, y+1, width-4, height-4; e.g. (10,20) sized 150x27 clips to (13,21)
        // sized 146x23. Only the label is clipped, as the sprites are already drawn, and the clip
        // stays on g after return, limiting the caller's later draws until it is reset.
        g.setClip(x + UiPainter.constants[0], y + UiPainter.constants[1], width - UiPainter.constants[3], height - UiPainter.constants[3]);

        BitmapFont.fontShadow.drawText(g, label, textX, textY, UiPainter.constants[4]);
    }

    // ═════════════════════ List renderer ═════════════════════════════════════

    /**
     * Draw a panel with one centred text line per item.
     *
     * @param g      graphics context
     * @param x      panel top-left X
     * @param y      panel top-left Y
     * @param width  panel width
     * @param height panel height
     * @param items  string array of item labels
     * @param image  not used
     */
    public static void drawList(ScaledGraphics g, int x, int y, int width, int height, String[] items, Image image) {
        // Background panel
        drawPanel(x, y, width, height, g);

        // The first line's y is y+20 minus one line height, and each item adds one line height;
        // with y 50 and 12 px lines, items land at 58, 70, 82.
        int lineY = y + UiPainter.constants[18];
        lineY -= BitmapFont.fontShadow.getLineHeight();

        // items must be non-null; nothing checks height, so a long list keeps drawing below the
        // panel, and an empty array draws just the panel.
        for (int i = UiPainter.constants[4]; isLess(i, items.length); i++) {
            // Each item is centred by x at x+width/2, passing 2 as the last argument.
            BitmapFont.fontShadow.drawText(g, items[i], x + width / UiPainter.constants[5], lineY, UiPainter.constants[5]);
            lineY += BitmapFont.fontShadow.getLineHeight();
        }
    }

    // ═════════════════════ Softkey Label renderer ════════════════════════════

    /**
     * Draw the bottom-of-screen softkey labels (left / center / right).
     * Handles both text and image-icon variants.
     *
     * @param g      graphics context
     * @param menu1  left softkey
     * @param menu2  center softkey
     * @param menu3  right softkey
     */
    public static void drawLabels(ScaledGraphics g, MenuItem menu1, MenuItem menu2, MenuItem menu3) {
        // Choose the font by the hasPointer flag
        BitmapFont font = isTrue(GameScreen2.hasPointer ? 1 : 0) ? BitmapFont.fontSmall : BitmapFont.fontShadow;

        // Extra vertical offset of the label text
        int baseOffsetY = isTrue(GameScreen2.hasPointer ? 1 : 0) ? UiPainter.constants[0] : UiPainter.constants[1];

        // Without hasPointer the keys get plain text only, 4 px plus baseOffsetY (1 in this case)
        // below screenHeight - GameScreen4.offsetY, and the method returns before the image layout further
        // down.
        if (isZero(GameScreen2.hasPointer ? 1 : 0)) {
            // ── Plain text labels ──
            if (isNotNull(menu1)) {
                // With screenHeight 320 and offsetY 30 the text y is 320 - 30 + 4 + 1 = 295; the
                // left label sits at x 5 with last argument 0.
                font.drawText(g, menu1.text,
                    UiPainter.constants[2],
                    GameScreen2.screenHeight - GameScreen4.offsetY + UiPainter.constants[3] + baseOffsetY,
                    UiPainter.constants[4]);
            }
            if (isNotNull(menu2)) {
                // Centre label at halfWidth with last argument 2, at the same y as the left one.
                font.drawText(g, menu2.text,
                    GameScreen2.halfWidth,
                    GameScreen2.screenHeight - GameScreen4.offsetY + UiPainter.constants[3] + baseOffsetY,
                    UiPainter.constants[5]);
            }
            if (isNotNull(menu3)) {
                // A right key with an icon shows only the icon, at screenWidth-5, screenHeight-11,
                // independent of GameScreen4.offsetY; its label is not drawn.
                if (isNotNull(menu3.icon)) {
                    // Icon softkey — draw image at the right position
                    g.drawImage(menu3.icon,
                        GameScreen2.screenWidth - UiPainter.constants[2],
                        GameScreen2.screenHeight - UiPainter.constants[6],
                        UiPainter.constants[7]);
                } else {
                    // A text right key is drawn at screenWidth-5 with last argument 1, at the same
                    // y as the others.
                    font.drawText(g, menu3.text,
                        GameScreen2.screenWidth - UiPainter.constants[2],
                        GameScreen2.screenHeight - GameScreen4.offsetY + UiPainter.constants[3] + baseOffsetY,
                        UiPainter.constants[1]);
                }
            }
            return;
        }

        // ── Labels over key background images; the key matching moveDirection uses shadowImage ──
        if (isNotNull(menu1) && isPositive(font.measureWidth(menu1.text))) {
            // A key with positive width and height draws itself through MenuItem.paint instead of
            // the shared background and text.
            if (isPositive(menu1.width) && isPositive(menu1.height)) {
                menu1.paint(g);
            } else if (isZero(GameScreen4.moveDirection)) {
                g.drawImage(World.shadowImage,
                    UiPainter.constants[1],
                    GameScreen2.screenHeight - GameScreen4.offsetY + UiPainter.constants[1],
                    UiPainter.constants[4]);
                font.drawText(g, menu1.text,
                    UiPainter.constants[8],
                    GameScreen2.screenHeight - GameScreen4.offsetY + UiPainter.constants[3] + baseOffsetY,
                    UiPainter.constants[5]);
            } else {
                g.drawImage(World.arrowImage,
                    UiPainter.constants[1],
                    GameScreen2.screenHeight - GameScreen4.offsetY + UiPainter.constants[1],
                    UiPainter.constants[4]);
                font.drawText(g, menu1.text,
                    UiPainter.constants[8],
                    GameScreen2.screenHeight - GameScreen4.offsetY + UiPainter.constants[3] + baseOffsetY,
                    UiPainter.constants[5]);
            }
        }

        if (isNotNull(menu2) && isPositive(font.measureWidth(menu2.text))) {
            if (isPositive(menu2.width) && isPositive(menu2.height)) {
                menu2.paint(g);
            } else if (isEqual(GameScreen4.moveDirection, UiPainter.constants[1])) {
                g.drawImage(World.shadowImage,
                    GameScreen2.halfWidth - UiPainter.constants[8],
                    GameScreen2.screenHeight - GameScreen4.offsetY + UiPainter.constants[1],
                    UiPainter.constants[4]);
                font.drawText(g, menu2.text,
                    GameScreen2.halfWidth,
                    GameScreen2.screenHeight - GameScreen4.offsetY + UiPainter.constants[3] + baseOffsetY,
                    UiPainter.constants[5]);
            } else {
                g.drawImage(World.arrowImage,
                    GameScreen2.halfWidth - UiPainter.constants[8],
                    GameScreen2.screenHeight - GameScreen4.offsetY + UiPainter.constants[1],
                    UiPainter.constants[4]);
                font.drawText(g, menu2.text,
                    GameScreen2.halfWidth,
                    GameScreen2.screenHeight - GameScreen4.offsetY + UiPainter.constants[3] + baseOffsetY,
                    UiPainter.constants[5]);
            }
        }

        if (isNotNull(menu3) && isPositive(font.measureWidth(menu3.text))) {
            if (isPositive(menu3.width) && isPositive(menu3.height)) {
                menu3.paint(g);
                // A self-painting right key ends the method here, as no later key remains to draw.
                return;
            }
            // moveDirection 2 marks the right key; image at screenWidth-71 and text at
            // screenWidth-35, e.g. width 240 gives 169 and 205.
            if (isEqual(GameScreen4.moveDirection, UiPainter.constants[5])) {
                g.drawImage(World.shadowImage,
                    GameScreen2.screenWidth - UiPainter.constants[9],
                    GameScreen2.screenHeight - GameScreen4.offsetY + UiPainter.constants[1],
                    UiPainter.constants[4]);
                font.drawText(g, menu3.text,
                    GameScreen2.screenWidth - UiPainter.constants[8],
                    GameScreen2.screenHeight - GameScreen4.offsetY + UiPainter.constants[3] + baseOffsetY,
                    UiPainter.constants[5]);
            } else {
                g.drawImage(World.arrowImage,
                    GameScreen2.screenWidth - UiPainter.constants[9],
                    GameScreen2.screenHeight - GameScreen4.offsetY + UiPainter.constants[1],
                    UiPainter.constants[4]);
                font.drawText(g, menu3.text,
                    GameScreen2.screenWidth - UiPainter.constants[8],
                    GameScreen2.screenHeight - GameScreen4.offsetY + UiPainter.constants[3] + baseOffsetY,
                    UiPainter.constants[5]);
            }
        }
    }

    // ═════════════════════ Frame bottom strip ════════════════════════════════

    /**
     * Draw the black strip above the softkey area with a grey line inside it.
     * Drawn only when hasPointer is not set.
     */
    public static void drawFrame(ScaledGraphics g) {
        if (isZero(GameScreen2.hasPointer ? 1 : 0)) {
            g.setColor(UiPainter.constants[4]);
            // The black fill starts frameOffset (24) above the bottom with height 25 across the
            // full screen width, e.g. screenHeight 320 fills from y 296.
            g.fillRect(UiPainter.constants[4], GameScreen2.screenHeight - UiPainter.frameOffset, GameScreen2.screenWidth, UiPainter.frameOffset + UiPainter.constants[1]);

            // 1px grey line one pixel below the strip's top
            g.setColor(UiPainter.constants[10]);
            // Drawn after the black fill so it stays visible; with screenHeight 320 it lands on y
            // 297.
            g.fillRect(UiPainter.constants[4],
                GameScreen2.screenHeight - (UiPainter.frameOffset - UiPainter.constants[1]),
                GameScreen2.screenWidth,
                UiPainter.constants[1]);
        }
    }

    // ── Constant array init ───────────────────────────────────────────────────
    private static void initConstants() {
        // The static initializer reads this table before anything else. Entries are shared across
        // methods, so changing one moves every use: entry 1 is an outline offset, a drawRegion
        // argument and the centre-key direction code; entry 5 is the centring divisor, a text
        // argument and the right-key code; entry 18 is both an image argument and drawList's
        // first-line offset.
        UiPainter.constants = new int[27];

        UiPainter.constants[0] = 3;
        UiPainter.constants[1] = 1;
        UiPainter.constants[2] = 5;
        UiPainter.constants[3] = 4;
        UiPainter.constants[4] = 0;
        UiPainter.constants[5] = 2;
        UiPainter.constants[6] = 11;
        UiPainter.constants[7] = 10;
        UiPainter.constants[8] = 35;
        UiPainter.constants[9] = 71;
        UiPainter.constants[10] = 0x888888;
        UiPainter.constants[11] = 81;
        UiPainter.constants[12] = 29;
        UiPainter.constants[13] = 27;
        UiPainter.constants[14] = 135;
        UiPainter.constants[15] = 108;
        UiPainter.constants[16] = 58;
        UiPainter.constants[17] = 54;
        UiPainter.constants[18] = 20;

        UiPainter.constants[19] = 0xd4d4d4;
        UiPainter.constants[20] = 0x574949;
        UiPainter.constants[21] = 0x642200;
        UiPainter.constants[22] = 0x923200;
        UiPainter.constants[23] = 0x3c1400;
        UiPainter.constants[24] = 0xe84f00;
        UiPainter.constants[25] = 0xffffff;
        UiPainter.constants[26] = 24;
    }
}
