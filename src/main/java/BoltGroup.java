/**
 * Keeps a list of sprite animations that are drawn at one shared position and advanced by prune.
 * Both draw methods move looping entries below the given area and differ only in which draw call
 * they make on each entry. prune updates every entry, drops entries that report wrapped, and then
 * clears the whole list for two mode and state pairs.
 */
public class BoltGroup {
    public SyncVector branches = new SyncVector();

    public final void drawAll(ScaledGraphics graphics, int x, int y, int height) {
        for (int i = 0; i < this.branches.size(); i++) {
            SpriteAnimation branch = (SpriteAnimation) this.branches.elementAt(i);
            if (branch != null) {
                int drawY = y;
                // Looping entries are pushed past the area plus a four-pixel gap, so y=100 with
                // height=20 draws at 124.
                if (branch.looping) {
                    drawY = y + height + 4;
                }
                branch.draw(graphics, x, drawY);
            }
        }
    }

    public final void prune(byte mode, int state) {
        for (int i = 0; i < this.branches.size(); i++) {
            SpriteAnimation branch = (SpriteAnimation) this.branches.elementAt(i);
            if (branch != null) {
                branch.update();
                if (branch.wrapped) {
                    this.branches.removeElement(branch);
                }
            }
        }
        // The clear runs after the update pass, so each entry still advances one more time before
        // it is discarded.
        if (mode == 0 && state == 14) {
            this.branches.removeAllElements();
        }
        if (mode == 1 && state == 0) {
            this.branches.removeAllElements();
        }
    }

    public final void drawAllShifted(ScaledGraphics graphics, int x, int y, int height) {
        for (int i = 0; i < this.branches.size(); i++) {
            SpriteAnimation branch = (SpriteAnimation) this.branches.elementAt(i);
            if (branch != null) {
                int drawY = y;
                if (branch.looping) {
                    drawY = y + height + 4;
                }
                branch.drawAlternate(graphics, x, drawY);
            }
        }
    }
}
