/**
 * Holds one unit's stats; getHealth, getMaxHealth and getLevel return a GameSession value instead
 * whenever that value's flag is set. draw renders the frame indexed by type.cost and, until
 * duration milliseconds have passed since spawnTime, a dark 18-pixel square that shrinks from the
 * top and flashes between two grays while flashing is set. isActive uses the same time test.
 */
public final class Unit {
    public int attack;
    public int mp;
    public int hp;
    public int flashFrame;
    public int duration;
    public long spawnTime;
    public UnitType2 type;
    public short typeId;
    public int level;
    public int defense;
    public ImageRef[] images;
    public boolean flashing = false;

    public final int getHealth() {
        return GameSession.enabled2 ? GameSession.lastHeight : this.hp;
    }

    public final int getMaxHealth() {
        return GameSession.maxHealthOverridden ? GameSession.maxHealthOverride : this.mp;
    }

    public final int getLevel() {
        return GameSession.active2 ? GameSession.counter : this.level;
    }

    public final void draw(int x, int y, ScaledGraphics g) {

        SpriteFrames.drawFrameAt(g, this.type.cost, x, y, 0, TileTables.paletteG);
        long elapsed = System.currentTimeMillis() - this.spawnTime;

        if (elapsed < (long) this.duration) {
            g.setColor(3355443);
            if (this.flashing && GameScreen2.animTick % 6 > 2) {
                g.setColor(4473924);
            }

            // Example: duration 1000 and elapsed 500 give shrink 9, so a 9-pixel-high rectangle is
            // drawn starting at y.
            int shrink = (int) (elapsed * 18L / (long) this.duration);
            g.fillRect(x - 9, y - 9 + shrink, 18, 18 - shrink);
        } else {
            // flashing is cleared only when the unit is drawn after its period has ended.
            this.flashing = false;
        }
    }

    public final boolean isActive() {
        long elapsed = System.currentTimeMillis() - this.spawnTime;
        return elapsed < (long) this.duration;
    }
}
