/*
 * Wraps an MIDP Graphics so callers draw in logical units: every coordinate and size is multiplied
 * by the shared static scale before the call, and translation offsets and image sizes are divided
 * back by it. The scale is read on each call, so changing it affects all instances at once.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScaledGraphics
{
    /**
     * Set to 1 in the static block, which leaves coordinates unchanged until something assigns
     * another value. Example: with scale 2, fillRect(3, 4, 10, 5) fills (6, 8, 20, 10).
     */
    public static int scale;
    public Graphics graphics;
    private static int[] constants;
    
    static {
        initConstants();
        ScaledGraphics.scale = ScaledGraphics.constants[2];
    }
    
    public final int getOffsetY() {
        // Integer division truncates: a device translation of 5 with scale 2 reports 2.
        return this.graphics.getTranslateY() / ScaledGraphics.scale;
    }
    
    public final void drawRoundRect(final int n, final int n2, final int n3, final int n4, final int n5, final int n6) {
        this.graphics.drawRoundRect(n * ScaledGraphics.scale, n2 * ScaledGraphics.scale, n3 * ScaledGraphics.scale, n4 * ScaledGraphics.scale, n5 * ScaledGraphics.scale, n6 * ScaledGraphics.scale);
    }
    
    /**
     * Leaves graphics null; the field must be assigned before any drawing call.
     */
    public ScaledGraphics() {
    }
    
    public final void setClip(final int n, final int n2, final int n3, final int n4) {
        this.graphics.setClip(n * ScaledGraphics.scale, n2 * ScaledGraphics.scale, n3 * ScaledGraphics.scale, n4 * ScaledGraphics.scale);
    }
    
    public final void fillRect(final int n, final int n2, final int n3, final int n4) {
        this.graphics.fillRect(n * ScaledGraphics.scale, n2 * ScaledGraphics.scale, n3 * ScaledGraphics.scale, n4 * ScaledGraphics.scale);
    }
    
    public final void fillRoundRect(final int n, final int n2, final int n3, final int n4, final int n5, final int n6) {
        this.graphics.fillRoundRect(n * ScaledGraphics.scale, n2 * ScaledGraphics.scale, n3 * ScaledGraphics.scale, n4 * ScaledGraphics.scale, n5 * ScaledGraphics.scale, n6 * ScaledGraphics.scale);
    }
    
    private static void initConstants() {
        ScaledGraphics.constants = new int[3];
        // Start angle and arc angle of a full circle.
        ScaledGraphics.constants[0] = 0;
        ScaledGraphics.constants[1] = 360;
        ScaledGraphics.constants[2] = 1;
    }
    
    /**
     * Logical width of an image, truncated the same way as the offsets.
     */
    public static int imageWidth(final Image image) {
        return image.getWidth() / ScaledGraphics.scale;
    }
    
    public final void drawLine(final int n, final int n2, final int n3, final int n4) {
        this.graphics.drawLine(n * ScaledGraphics.scale, n2 * ScaledGraphics.scale, n3 * ScaledGraphics.scale, n4 * ScaledGraphics.scale);
    }
    
    /**
     * The source region and destination are scaled; the transform n5 and anchor n8 are flags and
     * pass through unchanged.
     */
    public final void drawRegion(final Image image, final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final int n8) {
        this.graphics.drawRegion(image, n * ScaledGraphics.scale, n2 * ScaledGraphics.scale, n3 * ScaledGraphics.scale, n4 * ScaledGraphics.scale, n5, n6 * ScaledGraphics.scale, n7 * ScaledGraphics.scale, n8);
    }
    
    public ScaledGraphics(final Graphics graphics) {
        this.graphics = graphics;
    }
    
    public final void translate(final int n, final int n2) {
        this.graphics.translate(n * ScaledGraphics.scale, n2 * ScaledGraphics.scale);
    }
    
    public final void drawImage(final Image image, final int n, final int n2, final int n3) {
        this.graphics.drawImage(image, n * ScaledGraphics.scale, n2 * ScaledGraphics.scale, n3);
    }
    
    public final void drawRect(final int n, final int n2, final int n3, final int n4) {
        this.graphics.drawRect(n * ScaledGraphics.scale, n2 * ScaledGraphics.scale, n3 * ScaledGraphics.scale, n4 * ScaledGraphics.scale);
    }
    
    public final int getOffsetX() {
        return this.graphics.getTranslateX() / ScaledGraphics.scale;
    }
    
    public static int imageHeight(final Image image) {
        return image.getHeight() / ScaledGraphics.scale;
    }
    
    /**
     * A colour is not a coordinate, so it is not scaled.
     */
    public final void setColor(final int color) {
        this.graphics.setColor(color);
    }
    
    /**
     * Draws the outline of a full ellipse inside the scaled bounding box, using the 0 and 360
     * degree angles from constants.
     */
    public final void drawArc(final int n, final int n2, final int n3, final int n4) {
        this.graphics.drawArc(n * ScaledGraphics.scale, n2 * ScaledGraphics.scale, n3 * ScaledGraphics.scale, n4 * ScaledGraphics.scale, ScaledGraphics.constants[0], ScaledGraphics.constants[1]);
    }
}
