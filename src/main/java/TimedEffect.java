/**
 * A skill effect of the second kind (Candidate, attackType 1): the server animation with this image id
 * (a SpriteAnimation) played where the attack lands, as AnimatedEffect plays the first kind from World.cellGrids.
 */
public final class TimedEffect extends Actor {
    private SpriteAnimation animation;
    private int x;
    private int y;
    private int repeats;
    private int ticks;

    /**
     * timeout goes to the SpriteAnimation (-1 = play the sequence through, 0 = loop, else ms), and the effect
     * leaves the lists after repeats passes of the sequence. facing (-1/1) is not used: SpriteAnimation draws
     * its current frame unmirrored.
     */
    public static void spawn(short imageId, int x, int y, byte repeats, short timeout, int facing) {
        TimedEffect effect = new TimedEffect();
        // timeout is widened to long unchanged, so -1 and 0 reach SpriteAnimation as they are.
        effect.animation = new SpriteAnimation(imageId, (long) timeout, 0, false);
        effect.x = x;
        effect.y = y;
        effect.repeats = repeats;
        Actor.activeList.addElement(effect);
    }

    public final void update() {
        this.animation.update();
        // Ticks count only once the animation has loaded, so loading time does not shorten the
        // effect.
        if (this.animation.loaded) {
            this.ticks += 1;
            // For example, a 6-frame sequence with repeats 2 leaves on the 13th loaded tick. With
            // repeats 0 it leaves on the first.
            if (this.ticks > this.animation.sequence.length * this.repeats) {
                Actor.activeList.removeElement(this);
            }
        }
    }

    public final void render(ScaledGraphics g) {
        this.animation.draw(g, this.x, this.y);
        // Both layers are drawn every frame at the same spot.
        this.animation.drawAlternate(g, this.x, this.y);
    }
}
