/**
 * Derives a width, height and offset for a Post from the World tables. The post's kind is tested
 * in the order alternate, special, primary, and the first kind that matches picks the amounts
 * array (width) and the costs array (height). A post of none of these kinds gets constants[0] for
 * both sizes.
 */
public final class FrameMetrics
{
    private static int[] constants;
    int frameHeight;
    int frameWidth;
    int frameOffset;
    
    private static void initConstants() {
        (FrameMetrics.constants = new int[1])[0] = ((76 + 139 - 26 + 30 ^ 66 + 76 - 20 + 6) & (0x2F ^ 0x34 ^ (0x6 ^ 0x46) ^ -" ".length()));
    }
    
    public FrameMetrics(final Post post) {
        super();
        if (isTrue(post.isAlternate() ? 1 : 0)) {
            this.frameWidth = World.alternateAmounts[post.slot];
            this.frameHeight = World.alternateCosts[post.slot];
            "".length();
            if (-" ".length() > 0) {
                throw null;
            }
        }
        else if (isTrue(post.isSpecial() ? 1 : 0)) {
            this.frameWidth = World.specialAmounts[post.slot];
            this.frameHeight = World.specialCosts[post.slot];
            "".length();
            if (" ".length() == 0) {
                throw null;
            }
        }
        else if (isTrue(post.isPrimary() ? 1 : 0)) {
            this.frameWidth = World.primaryAmounts[post.slot];
            this.frameHeight = World.primaryCosts[post.slot];
            "".length();
            if ((0x65 ^ 0x61) < 0) {
                throw null;
            }
        }
        else {
            this.frameWidth = FrameMetrics.constants[0];
            this.frameHeight = FrameMetrics.constants[0];
        }
        // Read for every kind, so post.slot must be a valid index into World.offsets as well as
        // into the width and height arrays chosen above.
        this.frameOffset = World.offsets[post.slot];
    }
    
    private static boolean isTrue(final int n) {
        return n != 0;
    }
    
    static {
        initConstants();
    }
}
