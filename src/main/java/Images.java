import javax.microedition.lcdui.Image;

/**
 * Shared effect images: the sheet Missile2 cuts its unguided missiles from.
 */
public final class Images {
    /**
     * Loaded once, when the class is first used; every missile shares this one sheet.
     */
    public static Image missileSheet = GameScreen2.loadImage(StringDecoder.decode(""));
}
