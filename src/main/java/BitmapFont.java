/*
 * Renders text from a glyph sheet image: a character's position in a charset string selects a row
 * of x, y, width and height read from a binary table resource, and that region of the image is
 * drawn through ScaledGraphics. The static block fills the shared constants first, then builds
 * every named font, each constructor loading its image before reading its table. measureWidth
 * drives both the alignment in the drawText overloads and the line breaking in wrapText, which
 * wrapLines turns into an array. releaseImage and loadImage let callers drop and restore a font's
 * image while keeping its metrics.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

public final class BitmapFont
{
    public static BitmapFont fontSmall;
    public static BitmapFont fontTiny;
    public static BitmapFont fontMedium;
    public static BitmapFont fontLarge;
    public static BitmapFont fontBold;
    public static BitmapFont fontItalic;
    public static BitmapFont fontMono;
    public static BitmapFont fontSymbol;
    public static BitmapFont fontTitle;
    public static BitmapFont fontCaption;
    public static BitmapFont fontOutline;
    public static BitmapFont fontHeader;
    public static BitmapFont fontShadow;
    public static BitmapFont fontDigits;
    public static BitmapFont fontHuge;
    public static BitmapFont fontBase;
    public static BitmapFont fontNarrow;
    public static BitmapFont fontWide;
    public static BitmapFont fontCondensed;
    public static BitmapFont fontLabel;
    /**
     * Decoded once and passed as the charset of the first fifteen fonts, so those fonts share one
     * character order.
     */
    private static String basePath;
    /**
     * Extra pixels added after every glyph, including the last; may be negative.
     */
    private int spacing;
    /**
     * Null after releaseImage until loadImage runs again, so call loadImage before drawing a
     * released font.
     */
    private Image glyphImage;
    private String imagePath;
    /**
     * Set while reading the table in the constructor; stays 0 if no glyph row was read.
     */
    private int lineHeight;
    /**
     * A character's index here is its row in glyphMetrics, so this string's order must match the
     * table's and it must not be longer than the table.
     */
    private String charset;
    // Per glyph: x, y, width and height inside the glyph image.
    /** Glyph regions, read from the font's table; until then (and when its resource is missing) one blank glyph. */
    private int[][] glyphMetrics = {{0, 0, 1, 1}};
    /**
     * Small numbers used in place of literals (indices, 1, -1, the newline and space codes, the
     * anchor); it must be filled before any constructor runs, since every constructor reads it.
     */
    private static int[] constants;

    static {
        // Must come first: every constructor below reads constants.
        initConstants();
        
        BitmapFont.basePath = StringDecoder.decode("");
        BitmapFont.fontHuge = new BitmapFont(BitmapFont.basePath, StringDecoder.decode(""), StringDecoder.decode(""), BitmapFont.constants[0]);
        BitmapFont.fontSymbol = new BitmapFont(BitmapFont.basePath, StringDecoder.decode(""), StringDecoder.decode(""), BitmapFont.constants[0]);
        BitmapFont.fontWide = new BitmapFont(BitmapFont.basePath, StringDecoder.decode(""), StringDecoder.decode(""), BitmapFont.constants[0]);
        BitmapFont.fontTiny = new BitmapFont(BitmapFont.basePath, StringDecoder.decode(""), StringDecoder.decode(""), BitmapFont.constants[0]);
        BitmapFont.fontNarrow = new BitmapFont(BitmapFont.basePath, StringDecoder.decode(""), StringDecoder.decode(""), BitmapFont.constants[0]);
        BitmapFont.fontMono = new BitmapFont(BitmapFont.basePath, StringDecoder.decode(""), StringDecoder.decode(""), BitmapFont.constants[0]);
        BitmapFont.fontSmall = new BitmapFont(BitmapFont.basePath, StringDecoder.decode(""), StringDecoder.decode(""), BitmapFont.constants[0]);
        BitmapFont.fontLabel = new BitmapFont(BitmapFont.basePath, StringDecoder.decode(""), StringDecoder.decode(""), BitmapFont.constants[0]);
        BitmapFont.fontBase = new BitmapFont(BitmapFont.basePath, StringDecoder.decode(""), StringDecoder.decode(""), BitmapFont.constants[0]);
        BitmapFont.fontCaption = new BitmapFont(BitmapFont.basePath, StringDecoder.decode(""), StringDecoder.decode(""), BitmapFont.constants[0]);
        BitmapFont.fontItalic = new BitmapFont(BitmapFont.basePath, StringDecoder.decode(""), StringDecoder.decode(""), BitmapFont.constants[0]);
        BitmapFont.fontCondensed = new BitmapFont(BitmapFont.basePath, StringDecoder.decode(""), StringDecoder.decode(""), BitmapFont.constants[0]);
        BitmapFont.fontLarge = new BitmapFont(BitmapFont.basePath, StringDecoder.decode(""), StringDecoder.decode(""), BitmapFont.constants[0]);
        BitmapFont.fontMedium = new BitmapFont(BitmapFont.basePath, StringDecoder.decode(""), StringDecoder.decode(""), BitmapFont.constants[0]);
        // The only font built with spacing -1, so each of its glyphs starts one pixel earlier than
        // it would with spacing 0.
        BitmapFont.fontShadow = new BitmapFont(BitmapFont.basePath, StringDecoder.decode(""), StringDecoder.decode(""), BitmapFont.constants[5]);
        // The last five fonts get their own decoded charset, image path and table path instead of
        // the shared charset.
        BitmapFont.fontHeader = new BitmapFont(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), BitmapFont.constants[0]);
        BitmapFont.fontDigits = new BitmapFont(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), BitmapFont.constants[0]);
        BitmapFont.fontOutline = new BitmapFont(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), BitmapFont.constants[0]);
        BitmapFont.fontTitle = new BitmapFont(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), BitmapFont.constants[0]);
        BitmapFont.fontBold = new BitmapFont(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), BitmapFont.constants[0]);
    }
    
    // Alignment n3: 0 = left, 1 = right, anything else = centered.
    // Draws the text offset by one pixel right and down from bitmapFont's image, then the text itself on top.
    public final void drawText(final ScaledGraphics scaledGraphics, final String s, final int n, final int n2, final int n3, final BitmapFont bitmapFont) {
        final int length = s.length();
        int n5;
        if (isZero(n3)) {
            n5 = n;
        } else if (isEqual(n3, BitmapFont.constants[2])) {
            n5 = n - this.measureWidth(s);
        } else {
            n5 = n - (this.measureWidth(s) >> BitmapFont.constants[2]);
        }
        for (int i4 = BitmapFont.constants[0]; isLessThan(i4, length); ++i4) {
            int indexOf;
            // A character missing from charset falls back to glyph 0, so unknown characters still
            // take up a glyph's width.
            if (isEqual(indexOf = this.charset.indexOf(s.charAt(i4)), BitmapFont.constants[5])) {
                indexOf = BitmapFont.constants[0];
            }
            if (isNonNegative(indexOf)) {
                scaledGraphics.drawRegion(bitmapFont.glyphImage, this.glyphMetrics[indexOf][0], this.glyphMetrics[indexOf][1], this.glyphMetrics[indexOf][2], this.glyphMetrics[indexOf][3], BitmapFont.constants[0], n5 + BitmapFont.constants[2], n2, BitmapFont.constants[6]);
                scaledGraphics.drawRegion(bitmapFont.glyphImage, this.glyphMetrics[indexOf][0], this.glyphMetrics[indexOf][1], this.glyphMetrics[indexOf][2], this.glyphMetrics[indexOf][3], BitmapFont.constants[0], n5, n2 + BitmapFont.constants[2], BitmapFont.constants[6]);
                scaledGraphics.drawRegion(this.glyphImage, this.glyphMetrics[indexOf][0], this.glyphMetrics[indexOf][1], this.glyphMetrics[indexOf][2], this.glyphMetrics[indexOf][3], BitmapFont.constants[0], n5, n2, BitmapFont.constants[6]);
            }
            // Advance by glyph width plus spacing, the same sum measureWidth uses, so the
            // alignment above matches what is drawn.
            n5 += this.glyphMetrics[indexOf][2] + this.spacing;
        }
    }
    
    /**
     * Gives the same lines as wrapText, copied into an array through each element's toString.
     */
    public final String[] wrapLines(final String s, final int n) {
        final SyncVector wrapText = this.wrapText(s, n);
        final String[] array = new String[wrapText.size()];
        for (int i = BitmapFont.constants[0]; isLessThan(i, wrapText.size()); ++i) {
            array[i] = wrapText.elementAt(i).toString();
        }
        return array;
    }
    
    private static void initConstants() {
        BitmapFont.constants = new int[9];
        BitmapFont.constants[0] = 0;
        BitmapFont.constants[1] = 4;
        BitmapFont.constants[2] = 1;
        BitmapFont.constants[3] = 2;
        BitmapFont.constants[4] = 3;
        BitmapFont.constants[5] = -1;
        // Graphics.TOP | Graphics.LEFT
        BitmapFont.constants[6] = 20;
        BitmapFont.constants[7] = '\n';
        BitmapFont.constants[8] = ' ';
    }
    
    private static boolean isNegative(final int n) {
        return n < 0;
    }
    
    /**
     * The constructor calls this before reading metrics; callers call it again after releaseImage.
     */
    public final void loadImage() {
        this.glyphImage = GameScreen2.loadImage(this.imagePath);
    }
    
    public final int getLineHeight() {
        return this.lineHeight;
    }
    
    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }
    
    private static boolean isEqual(final int n, final int n2) {
        return n == n2;
    }
    
    /**
     * Sums width plus spacing for each character, trailing spacing included; unknown characters
     * count as glyph 0 and an empty string gives 0. Example: widths 5 and 6 with spacing -1 give 4
     * + 5 = 9.
     */
    public final int measureWidth(final String s) {
        int n = BitmapFont.constants[0];
        for (int i = BitmapFont.constants[0]; isLessThan(i, s.length()); ++i) {
            int indexOf;
            if (isEqual(indexOf = this.charset.indexOf(s.charAt(i)), BitmapFont.constants[5])) {
                indexOf = BitmapFont.constants[0];
            }
            n += this.glyphMetrics[indexOf][2] + this.spacing;
        }
        return n;
    }
    
    private static boolean isNotEqual(final int i, final int n) {
        return i != n;
    }
    
    private static boolean isGreater(final int n, final int n2) {
        return n > n2;
    }
    
    private static boolean isNonNegative(final int n) {
        return n >= 0;
    }
    
    private static boolean isZero(final int n) {
        return n == 0;
    }
    
    /**
     * Keeps charset and metrics, so measuring and wrapping still work; only drawing needs the
     * image back.
     */
    public final void releaseImage() {
        this.glyphImage = null;
    }
    
    /**
     * The table s holds big-endian shorts: a glyph count, then x, y, width and height per glyph,
     * so two glyphs take 2 + 2 * 8 = 18 bytes. The image is loaded before the table; if reading
     * fails the inner catch closes the stream and the outer catch prints any further exception, so
     * the constructor reports Exceptions rather than throwing them.
     */
    private BitmapFont(final String charset, final String imagePath, final String s, final int spacing) {
        try {
            this.charset = charset;
            this.spacing = spacing;
            this.imagePath = imagePath;
            DataInputStream dataInputStream = null;
            this.loadImage();
            try {
                dataInputStream = new DataInputStream(this.getClass().getResourceAsStream(s));
                this.glyphMetrics = new int[dataInputStream.readShort()][];
                for (int i = BitmapFont.constants[0]; isLessThan(i, this.glyphMetrics.length); ++i) {
                    this.glyphMetrics[i] = new int[BitmapFont.constants[1]];
                    this.glyphMetrics[i][BitmapFont.constants[0]] = dataInputStream.readShort();
                    this.glyphMetrics[i][BitmapFont.constants[2]] = dataInputStream.readShort();
                    this.glyphMetrics[i][BitmapFont.constants[3]] = dataInputStream.readShort();
                    this.glyphMetrics[i][BitmapFont.constants[4]] = dataInputStream.readShort();
                    // Each row overwrites it, so the last glyph's height becomes the line height.
                    this.lineHeight = this.glyphMetrics[i][BitmapFont.constants[4]];
                }
            }
            catch (Exception ex) {
                dataInputStream.close();
            }
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
        }
    }
    
    // Alignment n3: 0 = left, 1 = right, anything else = centered.
    public final void drawText(final ScaledGraphics scaledGraphics, final String s, final int n, final int n2, final int n3) {
        final int length = s.length();
        int n5;
        if (isZero(n3)) {
            n5 = n;
        } else if (isEqual(n3, BitmapFont.constants[2])) {
            n5 = n - this.measureWidth(s);
        }
        else {
            n5 = n - (this.measureWidth(s) >> BitmapFont.constants[2]);
        }
        for (int i = BitmapFont.constants[0]; isLessThan(i, length); ++i) {
            int indexOf;
            if (isEqual(indexOf = this.charset.indexOf(s.charAt(i)), BitmapFont.constants[5])) {
                indexOf = BitmapFont.constants[0];
            }
            if (isNonNegative(indexOf)) {
                scaledGraphics.drawRegion(this.glyphImage, this.glyphMetrics[indexOf][0], this.glyphMetrics[indexOf][1], this.glyphMetrics[indexOf][2], this.glyphMetrics[indexOf][3], BitmapFont.constants[0], n5, n2, BitmapFont.constants[6]);
            }
            n5 += this.glyphMetrics[indexOf][2] + this.spacing;
        }
    }
    
    // Splits the text at newlines and wraps lines wider than n at the last space.
    public final SyncVector wrapText(final String s, final int n) {
        final SyncVector lines = new SyncVector();
        String value = "";
        for (int i = BitmapFont.constants[0]; isLessThan(i, s.length()); ++i) {
            // A newline ends the line even when it is empty, so blank lines are kept.
            if (isEqual(s.charAt(i), BitmapFont.constants[7])) {
                lines.addElement(value);
                value = "";
            }
            else {
                value = String.valueOf(value) + s.charAt(i);
                if (isGreater(this.measureWidth(value), n)) {
                    int n2;
                    // Search backward for the last space in the overlong line; the line is cut
                    // before it and the space itself is skipped.
                    for (n2 = value.length() - BitmapFont.constants[2]; isNonNegative(n2) && isNotEqual(value.charAt(n2), BitmapFont.constants[8]); --n2) {}
                    // No space: cut before the overflowing character and step i back so that
                    // character starts the next line. Example: glyph widths 4, n = 10, "abc"
                    // overflows at c, giving "ab" and c is reprocessed. A lone character wider
                    // than n yields an empty line and is skipped.
                    if (isNegative(n2)) {
                        n2 = value.length() - BitmapFont.constants[2];
                        if (isGreater(n2, BitmapFont.constants[0])) {
                            --i;
                        }
                    }
                    lines.addElement(value.substring(BitmapFont.constants[0], n2));
                    // Moves i to the cut point's index in s, so the loop's ++i resumes just after
                    // it. Example: a 6-character value ending at i = 10 with its space at n2 = 3
                    // gives i = 10 - 3 + 1 = 8, the space's index.
                    i = i - (value.length() - n2) + BitmapFont.constants[2];
                    value = "";
                }
                // At the last character, a pending line that isn't blank is kept; after an
                // overflow value was just reset, so nothing is added twice.
                if (isEqual(i, s.length() - BitmapFont.constants[2]) && isZero(value.trim().equals("") ? 1 : 0)) {
                    lines.addElement(value);
                }
            }
        }
        return lines;
    }
}
