import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Sprite frame table and image cache.
 *
 * Frames whose region lies inside one of the sprite sheet images are drawn
 * from that sheet; all other frames come from individually loaded images kept
 * in a cache keyed by frame index.
 */
public final class SpriteFrames {

    private static Image[] frameImages;
    public static Hashtable entryCache;

    private static int[] constants;
    public static int[][] frameTable;

    /** Rectangle x. */
    public short x;
    /** Rectangle y. */
    public short y;
    /** Rectangle width. */
    public short width;
    /** Rectangle height. */
    public short height;

    /**
     * Reloads the five sprite sheet images.
     */
    public static void reloadImages() {
        frameImages = null;
        System.gc();
        Image[] images = new Image[constants[0]];
        images[constants[1]] = GameScreen2.loadImage(StringDecoder.decode(""));
        images[constants[2]] = GameScreen2.loadImage(StringDecoder.decode(""));
        images[constants[3]] = GameScreen2.loadImage(StringDecoder.decode(""));
        images[constants[4]] = GameScreen2.loadImage(StringDecoder.decode(""));
        images[constants[5]] = GameScreen2.loadImage(StringDecoder.decode(""));
        frameImages = images;
        // Creates a 1x1 RGB image; the result is not kept.
        int[] pixels = new int[constants[2]];
        pixels[constants[1]] = constants[6];
        Image.createRGBImage(pixels, constants[2], constants[2], true);
    }

    /**
     * Instance constructor: loads the frame table.
     */
    public SpriteFrames() {
        this.loadFrameTable();
    }

    /**
     * Explicit-region constructor: all four rect fields.
     */
    public SpriteFrames(int srcX, int srcY, int w, int h) {
        this.x = (short) srcX;
        this.y = (short) srcY;
        this.width = (short) w;
        this.height = (short) h;
    }

    /**
     * Loads the frame table.
     */
    public static void createFrames() {
        new SpriteFrames();
    }

    /**
     * Frees the sprite sheet images, allowing GC to collect them.
     */
    public static void clearImages() {
        frameImages = null;
        System.gc();
    }

    /**
     * Reads the frame table: a count, then per frame a sheet index and
     * four shorts (x, y, width, height).
     */
    private static void loadFrameTable() {
        try {
            DataInputStream s = new DataInputStream(new ByteArrayInputStream(SaveSlot.readRecord(StringDecoder.decode(""))));
            int numFrames = s.readShort();
            frameTable = new int[numFrames][constants[0]];
            for (int i = constants[1]; i < numFrames; i++) {
                frameTable[i][constants[1]] = s.readUnsignedByte();
                frameTable[i][constants[2]] = s.readShort();
                frameTable[i][constants[3]] = s.readShort();
                frameTable[i][constants[4]] = s.readShort();
                frameTable[i][constants[5]] = s.readShort();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** Returns the height column of the frame table for the given frame. */
    public static int getFrameField(int frame) {
        return frameTable[frame][constants[5]];
    }

    /**
     * Checks whether a frame is available; a missing cached image is requested
     * and reported as not available.
     */
    public static boolean isFrameLoaded(int frame) {
        if (frame < frameTable.length && frameTable[frame][constants[2]] < frameImages[frameTable[frame][constants[1]]].getWidth() && frameTable[frame][constants[4]] < frameImages[frameTable[frame][constants[1]]].getWidth() && frameTable[frame][constants[3]] < frameImages[frameTable[frame][constants[1]]].getHeight() && frameTable[frame][constants[5]] < frameImages[frameTable[frame][constants[1]]].getHeight()) {
            return true;
        }
        CacheEntry entry = (CacheEntry) entryCache.get(String.valueOf(frame));
        if (entry == null) {
            entry = new CacheEntry();
            entryCache.put(String.valueOf(frame), entry);
            entry.image = ImageUtil.createImage(SaveSlot.readRecord(String.valueOf(frame)));
            if (entry.image == null) {
                entry.timestamp = System.currentTimeMillis();
                Messenger.getInstance().requestImage(frame);
            }
            return false;
        }
        if (entry.image != null) {
            return true;
        }
        if (entry.image == null && System.currentTimeMillis() - entry.timestamp > 60000L) {
            entry.timestamp = System.currentTimeMillis();
            Messenger.getInstance().requestImage(frame);
            return false;
        }
        return false;
    }

    /**
     * Draws frame at (x,y). Frames outside the sheets come from the image cache;
     * cached images taller than 35 pixels are split into three rows selected by region.
     */
    public static void drawFrame(ScaledGraphics graphics, int frame, int x, int y, int region) {
        if (frame < frameTable.length && frameTable[frame][constants[2]] < frameImages[frameTable[frame][constants[1]]].getWidth() && frameTable[frame][constants[4]] < frameImages[frameTable[frame][constants[1]]].getWidth() && frameTable[frame][constants[3]] < frameImages[frameTable[frame][constants[1]]].getHeight() && frameTable[frame][constants[5]] < frameImages[frameTable[frame][constants[1]]].getHeight()) {
            graphics.drawRegion(frameImages[frameTable[frame][constants[1]]], frameTable[frame][constants[2]], frameTable[frame][constants[3]], frameTable[frame][constants[4]], frameTable[frame][constants[5]], constants[1], x, y, constants[4]);
            return;
        }
        CacheEntry entry = (CacheEntry) entryCache.get(String.valueOf(frame));
        if (entry == null) {
            entry = new CacheEntry();
            entryCache.put(String.valueOf(frame), entry);
            entry.image = ImageUtil.createImage(SaveSlot.readRecord(String.valueOf(frame)));
            if (entry.image == null) {
                entry.timestamp = System.currentTimeMillis();
                Messenger.getInstance().requestImage(frame);
            }
        } else if (entry.image == null && System.currentTimeMillis() - entry.timestamp > 60000L) {
            entry.timestamp = System.currentTimeMillis();
            Messenger.getInstance().requestImage(frame);
        }
        if (entry == null) {
            return;
        }
        if (entry.image != null) {
            if (entry.image.getHeight() > constants[7]) {
                int w = entry.image.getWidth();
                int h = entry.image.getHeight() / constants[4];
                graphics.drawRegion(entry.image, constants[1], h * region, w, h, constants[1], x, y, constants[4]);
            } else {
                graphics.drawRegion(entry.image, constants[1], constants[1], entry.image.getWidth(), entry.image.getHeight(), constants[1], x, y, constants[4]);
            }
            entry.timestamp = System.currentTimeMillis();
        }
    }

    /** Draws frame at (x,y) with explicit transform / anchor flags. */
    public static void drawFrameAt(ScaledGraphics graphics, int frame, int x, int y, int flip, int anchor) {
        if (frame < frameTable.length && frameTable[frame][constants[2]] < frameImages[frameTable[frame][constants[1]]].getWidth() && frameTable[frame][constants[4]] < frameImages[frameTable[frame][constants[1]]].getWidth() && frameTable[frame][constants[3]] < frameImages[frameTable[frame][constants[1]]].getHeight() && frameTable[frame][constants[5]] < frameImages[frameTable[frame][constants[1]]].getHeight()) {
            graphics.drawRegion(frameImages[frameTable[frame][constants[1]]], frameTable[frame][constants[2]], frameTable[frame][constants[3]], frameTable[frame][constants[4]], frameTable[frame][constants[5]], flip, x, y, anchor);
            return;
        }
        CacheEntry entry = (CacheEntry) entryCache.get(String.valueOf(frame));
        if (entry == null) {
            entry = new CacheEntry();
            entryCache.put(String.valueOf(frame), entry);
            entry.image = ImageUtil.createImage(SaveSlot.readRecord(String.valueOf(frame)));
            if (entry.image == null) {
                entry.timestamp = System.currentTimeMillis();
                Messenger.getInstance().requestImage(frame);
            }
        } else if (entry.image == null && System.currentTimeMillis() - entry.timestamp > 60000L) {
            entry.timestamp = System.currentTimeMillis();
            Messenger.getInstance().requestImage(frame);
        }
        if (entry == null) {
            return;
        }
        if (entry.image != null) {
            graphics.drawRegion(entry.image, constants[1], constants[1], entry.image.getWidth(), entry.image.getHeight(), flip, x, y, anchor);
            entry.timestamp = System.currentTimeMillis();
        }
    }

    /** Caches the decoded frame image and stores the raw bytes unless the mode is 1. */
    public static void cacheFrameBytes(int frame, byte[] data) {
        CacheEntry entry = (CacheEntry) entryCache.get(String.valueOf(frame));
        if (entry == null) {
            entry = new CacheEntry();
            entryCache.put(String.valueOf(frame), entry);
        }
        entry.image = ImageUtil.createImage(data);
        if (Settings.modeIndex != constants[2]) {
            SaveSlot.writeRecord(String.valueOf(frame), data);
        }
    }

    /** Removes cache entries not drawn during the last 180 seconds. */
    public static void evictStaleEntries() {
        try {
            Enumeration keys = entryCache.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                CacheEntry entry = (CacheEntry) entryCache.get(key);
                if (System.currentTimeMillis() - entry.timestamp > 180000L) {
                    entryCache.remove(key);
                }
            }
        } catch (Exception ex) {
            // errors during cleanup are ignored
        }
    }

    /** Static constructor initializes class constants. */
    private static void initConstants() {
        constants = new int[8];
        constants[0] = (0x29 ^ 0x72 ^ (0x41 ^ 0x1f));
        constants[1] = (0x4c ^ 0x1c) & ~(0x4e ^ 0x1e);
        constants[2] = " ".length();
        constants[3] = "  ".length();
        constants[4] = "   ".length();
        constants[5] = 0x60 ^ 0x64;
        constants[6] = -(-(~0x40c0 & 0x7ff5) & (~0 & 0x78003f34));
        constants[7] = 0x81 ^ 0xa2;
    }

    static {
        initConstants();
        entryCache = new Hashtable();
    }
}
