/*
 * Mutable holder pairing an lcdui Image with a long timestamp; it has no logic.
 */
import javax.microedition.lcdui.Image;

/**
 * 缓存条目
 */
public final class CacheEntry {
    public long timestamp;

    public Image image;
}
