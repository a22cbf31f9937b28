/*
 * Draws an image at a pixel position derived from tile coordinates, looking the image up in
 * GameMode.images by the decimal string of id. Nothing is drawn while GameScreen2.isDemo is set or
 * when the lookup finds no image.
 */
import javax.microedition.lcdui.Image;

public final class Sprite2 {

    public int id;
    private int x;
    private int y;
    private static int[] constants;

    static {
        initConstants();
    }

    private Object lookupImage() {
        Object img = GameMode.images.get(String.valueOf(id));
        if (isNotNull(img)) {
            return img;
        } else {
            return null;
        }
    }

    /**
     * Maps tiles onto a 24-pixel grid: x is the tile's horizontal centre and y sits 3 pixels below
     * its bottom edge, so tile (2,1) gives (60,51).
     */
    public Sprite2(int tileX, int tileY) {
        x = tileX * constants[0] + constants[1];
        y = tileY * constants[0] + constants[0] + constants[2];
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    private static void initConstants() {
        constants = new int[4];
        constants[0] = 108 + 17 - 52 + 102 ^ 72 + 56 - 2 + 57;
        constants[1] = 0x5f ^ 0x53;
        constants[2] = "   ".length();
        constants[3] = "  ".length() ^ (0x33 ^ 0x10);
    }

    /**
     * The image is looked up twice, once to check it and once to draw it, and 33 is passed as the
     * final drawImage argument.
     */
    public final void draw(ScaledGraphics g) {
        if (isZero(GameScreen2.isDemo ? 1 : 0) && isNotNull(lookupImage())) {
            g.drawImage((Image) lookupImage(), x, y, constants[3]);
        }
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }
}
