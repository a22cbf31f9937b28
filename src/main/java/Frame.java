/**
 * The look of a ground item (Sprite.frame); no member of it is read in these sources.
 */
public final class Frame {
}
