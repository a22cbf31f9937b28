/**
 * Plays a cell sequence from World.cellGrids as a short-lived actor in Actor.activeList, either
 * pinned to a point or following a GameState whose position it copies on every render. Each update
 * moves one cell on: a counted effect loops `remaining` times, and a timed effect loops until its
 * wall-clock expiry passes. A followed target that is neither in World.units nor
 * GameState.getInstance() also ends the effect, checked every 11th animTick. A sequence whose
 * count is 120 clears GameScreen2.hasBonus when it ends.
 */
public final class AnimatedEffect extends Actor {

    /**
     * Repeats is cut to a short; 0 or less still plays the sequence once, because the count is
     * only checked after the last cell.
     */
    public static void spawn(int gridIndex, GameState target, int repeats) {
        AnimatedEffect effect;
        (effect = new AnimatedEffect()).sequence = World.cellGrids[gridIndex];
        effect.target = target;
        effect.remaining = (short) repeats;
        Actor.activeList.addElement(effect);
    }

    /**
     * Scale multiplies only the horizontal cell offset, and any value other than 1 passes 2
     * instead of 0 as the fifth drawFrameAt argument.
     */
    public static void spawnWithScale(int gridIndex, int x, int y, int repeats, byte scale) {
        AnimatedEffect effect;
        (effect = new AnimatedEffect()).sequence = World.cellGrids[gridIndex];
        effect.originX = x;
        effect.originY = y;
        effect.remaining = (short) repeats;
        effect.scale = scale;
        Actor.activeList.addElement(effect);
    }

    public static void spawnAt(int gridIndex, int x, int y, int repeats) {
        AnimatedEffect effect;
        (effect = new AnimatedEffect()).sequence = World.cellGrids[gridIndex];
        effect.originX = x;
        effect.originY = y;
        effect.remaining = (short) repeats;
        Actor.activeList.addElement(effect);
    }

    /**
     * Setting expiry to non-zero is what switches update into timed mode; seconds * 1000 is an int
     * product, so values above 2,147,483 wrap before widening.
     */
    public static void spawnTimed(int gridIndex, GameState target, int seconds) {
        AnimatedEffect effect;
        (effect = new AnimatedEffect()).sequence = World.cellGrids[gridIndex];
        effect.target = target;
        effect.expiry = System.currentTimeMillis() + (long) (seconds * 1000);
        Actor.activeList.addElement(effect);
    }

    public final void update() {
        // Timed mode: the cell index wraps freely and only the clock ends the effect.
        if (this.expiry != 0L) {
            this.frame += 1;
            if (this.frame >= this.sequence.cells.length) {
                this.frame = 0;
            }
            // Comparing the difference with zero makes the effect end on the first update after
            // the expiry time.
            if (System.currentTimeMillis() - this.expiry > 0L) {
                if (this.sequence.count == 120) {
                    GameScreen2.hasBonus = false;
                }
                Actor.activeList.removeElement(this);
            }
        } else {
            this.frame += 1;
            if (this.frame >= this.sequence.cells.length) {
                // Example: 4 cells and repeats 2 give frames 1,2,3, wrap to 0 with remaining 1,
                // then 1,2,3 and removal on the eighth update.
                this.remaining -= 1;
                if (this.remaining <= 0) {
                    if (this.sequence.count == 120) {
                        GameScreen2.hasBonus = false;
                    }
                    Actor.activeList.removeElement(this);
                } else {
                    this.frame = 0;
                }
            }
        }
        // every 11th tick, drop effects whose target has left the world
        if (GameScreen2.animTick % 11 == 0 && this.target != null && this.target != GameState.getInstance()
                && !World.units.contains(this.target)) {
            Actor.activeList.removeElement(this);
        }

    }

    public final void render(ScaledGraphics g) {
        // Copying the target position each frame makes the effect follow it; without a target the
        // spawn point stays.
        if (this.target != null) {
            this.originX = this.target.posX;
            this.originY = this.target.posY;
        }

        int x = this.originX + this.sequence.cells[this.frame].offsetX * this.scale;
        int y = this.originY + this.sequence.cells[this.frame].offsetY;
        // Off-screen points are skipped, though the cell still advances in update.
        if (!GameScreen2.isPointVisible(x, y)) {
            return;
        }
        int frameId = this.sequence.cells[this.frame].tileIndex;
        SpriteFrames.drawFrameAt(g, frameId, x, y, this.scale == 1 ? 0 : 2, 3);
    }

    private int originX;
    private int originY;
    private GameState target;
    /**
     * Shared cell grid; frame indexes its cells array and is kept below its length.
     */
    private CellGrid sequence;
    private int frame;
    private int scale = 1;
    /**
     * Passes left in counted mode; unused while expiry is set.
     */
    private short remaining = 0;
    /**
     * Zero means counted mode; otherwise the millisecond time after which the effect is removed.
     */
    private long expiry = 0L;

}
