/**
 * One puff of a missile's trail (Missile2.children): made at the missile's spot, it widens each tick and
 * Missile2 drops it once step passes 3.
 */
public final class WalkAnimation {
    private int x;
    private int y;
    private int size;
    public int step;

    public WalkAnimation(int x, int y, int size) {
        this.x = x;
        this.y = y;
        this.size = size;
    }

    public final void update() {
        // Missile2 reads step to decide when to drop this puff.
        this.step += 1;
    }

    public final void render(ScaledGraphics g) {
        int radius = this.size + this.step;
        // A circle centred on x,y. For example, size 2 at step 3 gives a ring 10 pixels across.
        g.drawArc(this.x - radius, this.y - radius, radius * 2, radius * 2);
    }
}
