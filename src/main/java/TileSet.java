import javax.microedition.lcdui.Image;

/**
 * A strip of equal frames cut from one image (EffectLayer's rain drops and flakes).
 */
public final class TileSet {
    private Image image;
    private int frameWidth;
    private int frameHeight;

    public TileSet(Image image, int frameWidth, int frameHeight) {
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    /** Draws frame number frame (left to right, then down) at x, y. */
    public void drawTile(int frame, int x, int y, int transform, int anchor, ScaledGraphics g) {
        // Frames per row. For example, a 64-wide image of 16-wide frames gives frame 5 at column
        // 1, row 1, that is source (16, frameHeight). The image must be at least one frame wide,
        // because columns is a divisor.
        int columns = image.getWidth() / frameWidth;
        g.drawRegion(image, frame % columns * frameWidth, frame / columns * frameHeight, frameWidth, frameHeight, transform, x, y, anchor);
    }
}
