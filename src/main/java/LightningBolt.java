/**
 * Builds and draws a short-lived lightning effect. From an anchor point, a jagged chain of nodes
 * is generated toward each target point, and small random sparks hang off the chain nodes. Each
 * node's link field holds the index, within its own segment list, of the node it connects to, and
 * render draws a line from each node to that node. update rebuilds the bolt on odd animation ticks
 * so the shape flickers, and spawn filters the targets and registers the bolt.
 */
public final class LightningBolt extends Actor {
    /**
     * Start of the first chain; in branch mode update moves it along the point list over time.
     */
    private PointNode anchor;
    private int phase;
    /**
     * Counts rebuilds in update; it drives removal from the active list.
     */
    private int lifetime;
    /**
     * Number of linked nodes render may visit in branching mirrored mode before it stops for the
     * frame.
     */
    private int limit;
    /**
     * Time in hundredths of a second (currentTimeMillis / 10) when the anchor last moved.
     */
    private long lastTime;
    private boolean branching;
    /**
     * One node list per target point, rebuilt by buildBolt; segments[0] begins with the anchor
     * itself.
     */
    private SyncVector[] segments;
    /**
     * Index 0 is the core line colour and index 1 is the edge colour that spawn replaces.
     */
    private int[] colors;
    private SyncVector points;
    private boolean mirrored;
    private int counter;

    /**
     * Rebuilds segments from scratch. In non-branch mode each chain runs from target to a randomly
     * chosen point whose state is -1, and the chosen point's state is set to 0, so callers must
     * first reset states to -1, as update does. In branch mode chains follow list order, each
     * starting at the previous point, which makes one path target, p0, p1 and so on. An empty list
     * leaves the previous bolt in place.
     */
    private void buildBolt(SyncVector pointList, PointNode target, boolean branchMode) {
        if (pointList.size() != 0) {
            this.branching = branchMode;
            if (!branchMode) {
                // order the points by ascending x
                int size = pointList.size();
                for (int i = 0; i < size - 1; i++) {
                    PointNode current = (PointNode) pointList.elementAt(i);
                    for (int j = i + 1; j < size; j++) {
                        PointNode other = (PointNode) pointList.elementAt(j);
                        if (current.x > other.x) {
                            pointList.setElementAt(current, j);
                            pointList.setElementAt(other, i);
                            current = other;
                        }
                    }
                }
            }
            this.points = pointList;
            this.anchor = target;
            this.segments = new SyncVector[pointList.size()];
            for (int i = 0; i < this.segments.length; i++) {
                this.segments[i] = new SyncVector();
            }
            target.link = -1;
            this.segments[0].addElement(target);
            int targetIndex = -1;
            int reached = 0;
            while (reached < pointList.size()) {
                int startX = target.x;
                int startY = target.y;
                if (branchMode && targetIndex != -1) {
                    PointNode previous = (PointNode) pointList.elementAt(targetIndex);
                    startX = previous.x;
                    startY = previous.y;
                }
                if (!branchMode) {
                    // pick a random point that has not been targeted yet
                    int unvisited = 0;
                    for (int i = 0; i < pointList.size(); i++) {
                        if (((PointNode) pointList.elementAt(i)).state == -1) {
                            unvisited++;
                        }
                    }
                    int picked = -1;
                    if (unvisited != 0) {
                        int choice = MathUtil.randomBelow(unvisited);
                        int seen = 0;
                        for (int i = 0; i < pointList.size(); i++) {
                            PointNode candidate = (PointNode) pointList.elementAt(i);
                            if (candidate.state == -1) {
                                if (choice == seen) {
                                    candidate.state = 0;
                                    picked = i;
                                    break;
                                }
                                seen++;
                            }
                        }
                    }
                    targetIndex = picked;
                } else {
                    targetIndex++;
                }
                // The first new node links to the last node already in this list. For segments[0]
                // that node is the target at index 0; an empty list gives -1, which render skips.
                // The post-increment below then links each later node to the one added before it.
                int link = this.segments[targetIndex].size() - 1;
                PointNode destination = (PointNode) pointList.elementAt(targetIndex);
                // The y difference is negated before arcTan2 and the y offsets are negated again
                // below, so the angle and the offsets agree on direction.
                int angle = MathUtil.arcTan2(destination.x - startX, -(destination.y - startY));
                int stepLength = MathUtil.randomBelow(15) + 10;
                // walk towards the destination with a jittered direction until close enough
                for (int step = 0; ; step++) {
                    int direction = 0;
                    if (step != 0) {
                        direction = angle - 5 + MathUtil.randomBelow(10);
                    }
                    int normalized = MathUtil.normalizeAngle(direction);
                    // The shift divides by 1024, so a lookup is treated as a fixed-point fraction:
                    // stepLength 12, step 3 and a lookup of 512 give 36*512>>10 = 18.
                    int dx = stepLength * step * MathUtil.cosLookup(normalized) >> 10;
                    int dy = -(stepLength * step * MathUtil.sinLookup(normalized)) >> 10;
                    PointNode node = new PointNode(startX + dx, startY + dy, link++);
                    this.segments[targetIndex].addElement(node);
                    // The walk ends once a node is within 20 of the destination's distance. For a
                    // destination 100 away, the first node at least 80 from the start ends it. The
                    // loop has no other exit.
                    if (MathUtil.distance(startX, startY, startX + dx, startY + dy)
                            >= MathUtil.distance(startX, startY, destination.x, destination.y) - 20) {
                        reached++;
                        break;
                    }
                }
            }
            // Each chain ends with a node placed on its target point and linked to the last walk
            // node. Its state -1 gives it the extra edge lines in render. Resetting the point's
            // state lets the next non-branch build pick it again.
            for (int i = 0; i < this.segments.length; i++) {
                int size = this.segments[i].size();
                PointNode point = (PointNode) pointList.elementAt(i);
                point.link = (byte) (this.segments[i].size() - 1);
                point.state = -1;
                PointNode end = new PointNode(point.x, point.y, point.link);
                end.state = -1;
                this.segments[i].addElement(end);
                // add short random sparks around each segment node
                for (int j = 1; j < size; j++) {
                    PointNode base = (PointNode) this.segments[i].elementAt(j);
                    int sparks = MathUtil.randomBelow(2);
                    for (int k = 0; k < sparks; k++) {
                        int sparkAngle = 180 + MathUtil.randomBelow(180);
                        int length = 5 + MathUtil.randomBelow(10);
                        int dx = length * MathUtil.cosLookup(MathUtil.normalizeAngle(sparkAngle)) >> 10;
                        int dy = -(length * MathUtil.sinLookup(MathUtil.normalizeAngle(sparkAngle))) >> 10;
                        PointNode spark = new PointNode(base.x + dx, base.y + dy, j);
                        spark.state = 0;
                        this.segments[i].addElement(spark);
                    }
                }
            }
        }
    }

    /**
     * A target is kept only if it lies less than 100 horizontally and less than 50 vertically from
     * the anchor. The rest are removed from the caller's own list, and the bolt keeps that same
     * list as its points.
     */
    public static void spawn(SyncVector pointList, PointNode target, int color) {
        LightningBolt bolt = new LightningBolt();
        bolt.colors[1] = color;
        for (int i = 0; i < pointList.size(); i++) {
            PointNode point = (PointNode) pointList.elementAt(i);
            if (point != null && (MathUtil.abs(point.x - target.x) >= 100 || MathUtil.abs(point.y - target.y) >= 50)) {
                pointList.removeElementAt(i);
                // Stepping back re-checks the element that shifted into this slot.
                i--;
            }
        }
        bolt.buildBolt(pointList, target, true);
        Actor.activeList.addElement(bolt);
    }

    public LightningBolt() {
        int[] palette = new int[2];
        palette[0] = 0xFCFCFD;
        palette[1] = 0xAAB7FC;
        this.colors = palette;
        this.points = new SyncVector();
        this.lastTime = 0L;
        this.branching = false;
        this.mirrored = true;
        this.lifetime = 0;
        this.phase = 0;
        this.counter = 0;
        // Starting at 7 makes the first branching frame draw only seven linked nodes.
        this.limit = 7;
    }

    /**
     * A line is drawn only when both of its ends are visible. Nodes with state -1 get a second
     * line in colors[1] one pixel to the left, and in branching mirrored mode a third one pixel to
     * the right.
     */
    public final void render(ScaledGraphics graphics) {
        this.counter = 0;
        this.phase += 1;
        if (this.phase >= 12) {
            this.phase = 0;
        }
        if (this.segments != null) {
            for (int i = 0; i < this.segments.length; i++) {
                for (int j = 0; j < this.segments[i].size(); j++) {
                    PointNode node = (PointNode) this.segments[i].elementAt(j);
                    if (node.link >= 0 && node.link < this.segments[i].size()) {
                        PointNode linked = (PointNode) this.segments[i].elementAt(node.link);
                        if (GameScreen2.isPointVisible(node.x, node.y) && GameScreen2.isPointVisible(linked.x, linked.y)) {
                            graphics.setColor(this.colors[0]);
                            graphics.drawLine(node.x, node.y, linked.x, linked.y);
                            if (node.state == -1) {
                                graphics.setColor(this.colors[1]);
                                graphics.drawLine(node.x - 1, node.y, linked.x - 1, linked.y);
                                if (this.branching && this.mirrored) {
                                    graphics.drawLine(node.x + 1, node.y, linked.x + 1, linked.y);
                                }
                            }
                        }
                        // Every linked node counts, drawn or not. At the limit, the limit grows by
                        // 7 and drawing stops, so frames show 7, then 14, then 21 nodes and the
                        // bolt appears to grow. The early return also skips the frame counters
                        // below.
                        if (this.branching && this.mirrored) {
                            this.counter += 1;
                            if (this.counter >= this.limit) {
                                this.limit += 7;
                                return;
                            }
                        }
                    }
                }
                // segments has one list per point, so i picks the matching point, whose frame
                // cycles 0 to 11.
                PointNode point = (PointNode) this.points.elementAt(i);
                point.frame += 1;
                if (point.frame >= 12) {
                    point.frame = 0;
                }
            }
        }
    }

    public final void update() {
        if (this.anchor == null) {
            Actor.pendingList.addElement(this);
            return;
        }
        try {
            // Only odd tick values rebuild, so the bolt changes every other tick.
            if (GameScreen2.animTick % 2 != 1) {
                return;
            }
            // Clearing link and state makes every point unvisited again before the next build.
            this.anchor.link = -1;
            this.anchor.state = -1;
            for (int i = 0; i < this.points.size(); i++) {
                PointNode point = (PointNode) this.points.elementAt(i);
                point.state = -1;
                point.link = -1;
            }
            // In branching mirrored mode with more than one point, the first point becomes the
            // anchor once more than 30 hundredths have passed since the last move. Because points
            // is the list passed to spawn, this also shrinks the caller's list.
            if (this.branching && this.mirrored && this.points.size() > 1
                    && System.currentTimeMillis() / 10L - this.lastTime > 30L) {
                this.lastTime = System.currentTimeMillis() / 10L;
                this.anchor = (PointNode) this.points.elementAt(0);
                this.points.removeElementAt(0);
            }
            this.buildBolt(this.points, this.anchor, this.branching);
            // The check runs before the increment, so the bolt leaves the active list on the
            // rebuild where lifetime is 4, its fifth rebuild from update. limit is reset to 7 at
            // the same time.
            if (this.lifetime > 3) {
                this.limit = 7;
                Actor.activeList.removeElement(this);
            }
            this.lifetime += 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
