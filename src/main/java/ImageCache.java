/*
 * Caches lcdui Images per sprite id in static maps keyed by the id's decimal string. getEntry
 * returns a cached image, or else tries three sources in order: a record read through SaveSlot, a
 * load through GameScreen2, and a network request through Messenger. The entry's seconds timestamp
 * throttles the last two. putImage stores bytes that arrive for an id by decoding them into the
 * entry. On an empty payload it refreshes the timestamp instead, so getEntry waits before asking
 * again.
 */
import javax.microedition.lcdui.Image;

/**
 * 图片缓存
 */
public final class ImageCache {
    /**
     * Slot 0 is passed as the offset argument to Image.createImage in putImage.
     */
    private static int[] intConstants;
    /**
     * Maps String.valueOf(spriteId) to its CacheEntry, so each id has at most one entry.
     */
    public static ObjectMap entries;
    public static ObjectMap blobs;

    public static CacheEntry getEntry(short spriteId) {
        try {
            CacheEntry entry = (CacheEntry) ImageCache.entries.get(String.valueOf(spriteId));
            // The test reduces to "entry and its image both present"; only then is the stored
            // entry returned unchanged.
            if (isNotNull(entry) && (!isNotNull(entry) || !isNull(entry.image))) {
                System.currentTimeMillis();
            } else {
                if (isNull(entry)) {
                    entry = new CacheEntry();
                    ImageCache.entries.put(String.valueOf(spriteId), entry);
                }
                // The local record is tried on every miss, without throttling, before any timed
                // retry.
                entry.image = ImageUtil.createImage(SaveSlot.readRecord(new StringBuffer().append(StringDecoder.decode("")).append(spriteId).toString()));
                // Slower sources run only when more than 10 seconds have passed since the
                // timestamp. With 100 stored and now 105, the difference is 5, compareLong gives
                // -1 and nothing is retried; at 111 the difference is 11 and it proceeds. A new
                // entry has timestamp 0, so its first miss always passes.
                if (isNull(entry.image) && isPositive(ImageCache.compareLong((System.currentTimeMillis() / 1000L) - entry.timestamp, 10L))) {
                    entry.timestamp = (int) (System.currentTimeMillis() / 1000L);
                    if (isNonNegative(spriteId)) {
                        entry.image = GameScreen2.loadImage(new StringBuffer().append(StringDecoder.decode("")).append(spriteId).append(StringDecoder.decode("")).toString());
                    }
                    // The network request is made only while the connection reports running, and
                    // the timestamp is stamped again so the next request waits another 10 seconds.
                    if (isNull(entry.image) && isNonZero(NetworkConnection.getInstance().isRunning() ? 1 : 0)) {
                        Messenger.getInstance().requestImage(spriteId);
                        entry.timestamp = (int) (System.currentTimeMillis() / 1000L);
                    }
                    System.currentTimeMillis();
                    "".length();
                    if ("   ".length() < " ".length()) {
                        return null;
                    }
                }
            }
            // The entry is returned even when every source failed and image is still null, so
            // callers must check image.
            return entry;
        } catch (Exception e) {
            "".length();
            // Any exception thrown during lookup, record reading or decoding yields null rather
            // than an entry.
            return null;
        }
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static boolean isNonNegative(int i) {
        return i >= 0;
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static int compareLong(long a, long b) {
        return a < b ? -1 : a == b ? 0 : 1;
    }

    private static void initConstants() {
        intConstants = new int[1];
        intConstants[0] = (0x62 ^ 0x4F) & ~(0xA0 ^ 0x8D);
    }

    public static void putImage(short spriteId, byte[] imageData) {
        try {
            CacheEntry entry = (CacheEntry) ImageCache.entries.get(String.valueOf(spriteId));
            if (isNull(entry)) {
                entry = new CacheEntry();
            }
            // The put happens before the payload check, so even an empty delivery leaves an entry
            // in the map.
            ImageCache.entries.put(String.valueOf(spriteId), entry);
            if (isPositive(imageData.length)) {
                entry.image = Image.createImage(imageData, ImageCache.intConstants[0], imageData.length);
                "".length();
                if (((0xB2 ^ 0xB4) & ~(0x16 ^ 0x29) ^ (0xAD ^ 0xAD) & ~(0x24 ^ 0x3B)) != 0x0) {
                    return;
                }
            } else {
                // An empty payload stamps the current second, which makes getEntry hold off its
                // next timed retry for more than 10 seconds.
                entry.timestamp = (int) (System.currentTimeMillis() / 1000L);
            }
            System.currentTimeMillis();
        } catch (Exception e) {
            "".length();
        }
    }

    private static boolean isPositive(int i) {
        return i > 0;
    }

    static {
        initConstants();
        // Both maps exist from class load, so getEntry and putImage can be called without setup.
        ImageCache.entries = new ObjectMap();
        ImageCache.blobs = new ObjectMap();
    }
}
