/**
 * Pairs a path template with a kind that ImageRef uses to build its key.
 */
public final class ImageInfo {

    public ImageInfo() {
    }

    public String path;

    public int kind;
}
