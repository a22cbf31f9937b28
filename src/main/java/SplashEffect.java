/**
 * The splash of a rain drop reaching the ground (EffectLayer): a ring at x, y that widens each tick until its lifetime
 * (ms) is over; variant (0..3) makes it wider.
 */
public final class SplashEffect extends Actor {
    private int x;
    private int y;
    private int variant;
    private int step;
    private long end;

    public SplashEffect(int x, int y, int lifetime, int variant) {
        this.x = x;
        this.y = y;
        this.variant = variant;
        // The lifetime is wall-clock time while step counts ticks, so the ring's final width
        // depends on the frame rate.
        this.end = System.currentTimeMillis() + lifetime;
        Actor.activeList.addElement(this);
    }

    public final void update() {
        this.step += 1;
        if (System.currentTimeMillis() > this.end) {
            Actor.activeList.removeElement(this);
        }
    }

    public final void render(ScaledGraphics g) {
        // The ring is twice as wide as it is high and centred on x,y. For example, step 5 and
        // variant 2 give radius 8, a 16 by 8 ring.
        int radius = 1 + this.step + this.variant;
        g.setColor(0xFFFFFF);
        g.drawArc(this.x - radius, this.y - radius / 2, radius * 2, radius);
    }
}
