import javax.microedition.lcdui.Image;

/**
 * Decodes image bytes.
 */
public final class ImageUtil {
    /** The image in data, or null when data is missing or not an image. */
    public static Image createImage(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return Image.createImage(data, 0, data.length);
        } catch (Exception e) {
            return null;
        }
    }
}
