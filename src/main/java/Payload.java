/**
 * Resource bytes kept in ImageCache.blobs under an image id; data stays null until the server's reply fills it.
 */
public final class Payload {
    /**
     * Stays null until the server's reply fills it, so readers must check it first.
     */
    public byte[] data;
}
