/*
 * Launches projectiles that home in on a point, step them once per update, and draw them. Each
 * spawn call adds a new missile to Actor.activeList. One kind of missile flies at a GameState and
 * calls its takeHit when close or too old. The other flies at a TileInfo and sets its reached flag
 * instead. An update turns the heading by at most 15, moves by the remaining gap plus a velocity
 * offset shifted right by 10, picks a sprite from the step's angle, and feeds a trail list. The
 * static kind, spriteId and trail list are shared by every live missile, and the static block must
 * fill constants before anything else reads them.
 */
import java.util.Vector;

/**
 * Instances exist only through the two spawn methods, since both constructors are private, and
 * each one removes itself from Actor.activeList when its flight ends.
 */
public final class Missile2 extends Actor
{
    /**
     * Destination in mode 1: its column and row are the aim point, and its reached flag is set
     * true on arrival or timeout.
     */
    private TileInfo player;
    /**
     * Destination in mode 0; its position, spriteHeight and state steer the missile, and takeHit
     * is called on it at the end. It stays null in mode 1, which also skips the homing block.
     */
    private GameState target;
    /**
     * Multiplied into the cos and sin lookups; starts at 256 and, in the homing block, grows by
     * 1024 per update while below 8192, so it tops out at 8448.
     */
    private short speed;
    /**
     * Stored only to be passed unchanged to target.takeHit, together with range, guided and
     * variant.
     */
    private int power;
    private int range;
    /**
     * Heading fed to the MathUtil lookups and compared with arcTan2 results; it turns by at most
     * 15 per step unless already within 15 of the wanted heading.
     */
    private int angle;
    /**
     * Static, so the kind given to the latest spawn call that takes one sets the trail size and
     * drawn region for every live missile; the player-bound spawn leaves it unchanged.
     */
    private static int kind;
    /**
     * Velocity part of each step: speed times the cos or sin lookup, shifted right by 10. Only
     * setAngle, the constructors and the homing block recompute these.
     */
    private int offsetX;
    private int offsetY;
    private int posX;
    private int posY;
    /**
     * Update counter; past 60 the flight ends whether or not the missile is close. A missile with
     * a target counts twice per update, once in the homing block and once in the mode-0 branch, so
     * it ends by its 31st update; a player-bound one ends by its 61st.
     */
    private int age;
    /**
     * Static and shared: the spriteIds value picked by whichever missile last ran the homing
     * block, passed to drawRegion for every unguided missile.
     */
    private static int spriteId;
    /**
     * 0, 1 or 2 taken from frameTable; only the kind-above-100 draw uses it.
     */
    private int frame;
    /**
     * Heading sector 0..15 found in angleRanges.
     */
    private int frameIndex;
    /**
     * 0 when built for a GameState target, 1 when built for a TileInfo; update branches on it.
     */
    private int mode;
    /**
     * Starts at 1, so a new guided missile's first heading is 1*90 = 90.
     */
    private int burstCount;
    /**
     * Chooses the animated drawFrameAt path in render over the sheet region, and is passed to
     * takeHit.
     */
    private boolean guided;
    /**
     * Selects the animation a guided missile plays (114, 115, 116, 139, 144 or 163, any other
     * draws nothing) and is passed to takeHit.
     */
    private int variant;
    /**
     * Trail puffs shared by every missile: each update may append one and then advances and prunes
     * the whole list, and each unguided render draws the whole list.
     */
    private static Vector children;
    /**
     * Every number the class uses, filled by initConstants; the code refers to indexes, not
     * values.
     */
    private static int[] constants;
    
    static {
        // Must run first, because every later line in this block reads the table.
        Missile2.initConstants();
        Missile2.children = new Vector();
        Missile2.spriteId = Missile2.constants[3];
        // Frame per heading sector: entries 0..24 cycle 0, 1, 2, 1, so neighbouring sectors
        // alternate frames; update only reaches entries 0..15.
        final byte[] frames = new byte[Missile2.constants[47]];
        frames[Missile2.constants[3]] = (byte)Missile2.constants[3];
        frames[Missile2.constants[2]] = (byte)Missile2.constants[2];
        frames[Missile2.constants[10]] = (byte)Missile2.constants[10];
        frames[Missile2.constants[5]] = (byte)Missile2.constants[2];
        frames[Missile2.constants[14]] = (byte)Missile2.constants[3];
        frames[Missile2.constants[12]] = (byte)Missile2.constants[2];
        frames[Missile2.constants[48]] = (byte)Missile2.constants[10];
        frames[Missile2.constants[23]] = (byte)Missile2.constants[2];
        frames[Missile2.constants[30]] = (byte)Missile2.constants[3];
        frames[Missile2.constants[49]] = (byte)Missile2.constants[2];
        frames[Missile2.constants[0]] = (byte)Missile2.constants[10];
        frames[Missile2.constants[50]] = (byte)Missile2.constants[2];
        frames[Missile2.constants[32]] = (byte)Missile2.constants[3];
        frames[Missile2.constants[51]] = (byte)Missile2.constants[2];
        frames[Missile2.constants[22]] = (byte)Missile2.constants[10];
        frames[Missile2.constants[18]] = (byte)Missile2.constants[2];
        frames[Missile2.constants[15]] = (byte)Missile2.constants[3];
        frames[Missile2.constants[35]] = (byte)Missile2.constants[2];
        frames[Missile2.constants[52]] = (byte)Missile2.constants[10];
        frames[Missile2.constants[53]] = (byte)Missile2.constants[2];
        frames[Missile2.constants[28]] = (byte)Missile2.constants[3];
        frames[Missile2.constants[54]] = (byte)Missile2.constants[2];
        frames[Missile2.constants[55]] = (byte)Missile2.constants[10];
        frames[Missile2.constants[45]] = (byte)Missile2.constants[2];
        frames[Missile2.constants[56]] = (byte)Missile2.constants[3];
        Missile2.frameTable = frames;
        // Sprite value per sector 0..15, copied into spriteId by update; for example, sector 4
        // gives 6 and sector 15 gives 1.
        final int[] angles = new int[Missile2.constants[15]];
        angles[Missile2.constants[3]] = Missile2.constants[3];
        angles[Missile2.constants[2]] = Missile2.constants[3];
        angles[Missile2.constants[10]] = Missile2.constants[3];
        angles[Missile2.constants[5]] = Missile2.constants[23];
        angles[Missile2.constants[14]] = Missile2.constants[48];
        angles[Missile2.constants[12]] = Missile2.constants[48];
        angles[Missile2.constants[48]] = Missile2.constants[48];
        angles[Missile2.constants[23]] = Missile2.constants[10];
        angles[Missile2.constants[30]] = Missile2.constants[10];
        angles[Missile2.constants[49]] = Missile2.constants[5];
        angles[Missile2.constants[0]] = Missile2.constants[5];
        angles[Missile2.constants[50]] = Missile2.constants[14];
        angles[Missile2.constants[32]] = Missile2.constants[12];
        angles[Missile2.constants[51]] = Missile2.constants[12];
        angles[Missile2.constants[22]] = Missile2.constants[12];
        angles[Missile2.constants[18]] = Missile2.constants[2];
        Missile2.spriteIds = angles;
        // Sector bounds 0, 15, 37, 52, 75, 105, 127, 142, 165, 195, 217, 232, 255, 285, 307, 322,
        // 345, 370; sector i spans entries i and i+1 inclusive, and update folds the last span
        // (345..370) back to sector 0.
        final int[] angleRanges = new int[Missile2.constants[52]];
        angleRanges[Missile2.constants[3]] = Missile2.constants[3];
        angleRanges[Missile2.constants[2]] = Missile2.constants[18];
        angleRanges[Missile2.constants[10]] = Missile2.constants[57];
        angleRanges[Missile2.constants[5]] = Missile2.constants[58];
        angleRanges[Missile2.constants[14]] = Missile2.constants[59];
        angleRanges[Missile2.constants[12]] = Missile2.constants[60];
        angleRanges[Missile2.constants[48]] = Missile2.constants[61];
        angleRanges[Missile2.constants[23]] = Missile2.constants[62];
        angleRanges[Missile2.constants[30]] = Missile2.constants[63];
        angleRanges[Missile2.constants[49]] = Missile2.constants[64];
        angleRanges[Missile2.constants[0]] = Missile2.constants[65];
        angleRanges[Missile2.constants[50]] = Missile2.constants[66];
        angleRanges[Missile2.constants[32]] = Missile2.constants[67];
        angleRanges[Missile2.constants[51]] = Missile2.constants[68];
        angleRanges[Missile2.constants[22]] = Missile2.constants[69];
        angleRanges[Missile2.constants[18]] = Missile2.constants[70];
        angleRanges[Missile2.constants[15]] = Missile2.constants[71];
        angleRanges[Missile2.constants[35]] = Missile2.constants[72];
        Missile2.angleRanges = angleRanges;
    }
    /**
     * These three are filled in the static block above; declaring them later does not reset them,
     * because they have no initializer.
     */
    private static int[] spriteIds;
    private static byte[] frameTable;
    private static int[] angleRanges;
    
    /**
     * Builds a player-bound missile (mode 1) at posX, posY; update later steers it toward
     * player.column and 10 above player.row.
     */
    private Missile2(final int posX, final int posY, final TileInfo player) {
        this.speed = (short)Missile2.constants[1];
        this.burstCount = Missile2.constants[2];
        this.frame = Missile2.constants[3];
        this.mode = Missile2.constants[2];
        this.posX = posX;
        this.posY = posY;
        this.player = player;
        if (posX > player.column) {
            this.setAngle(Missile2.constants[6]);
        }
        else {
            this.setAngle(Missile2.constants[7]);
        }
        this.speed = (short)Missile2.constants[1];
        // Leaves the missile heading 180 with matching offsets, whichever side of the player it
        // started on.
        this.angle = Missile2.constants[8];
        this.offsetX = this.speed * MathUtil.cosLookup(this.angle) >> Missile2.constants[0];
        this.offsetY = this.speed * MathUtil.sinLookup(this.angle) >> Missile2.constants[0];
    }
    
    /**
     * Builds a target-bound missile (mode 0); power, range, guided and variant are only stored
     * here and passed to takeHit at the end.
     */
    private Missile2(final int posX, final int posY, final boolean guided, final int variant, final int power, final int range, final GameState target) {
        this.speed = (short)Missile2.constants[1];
        this.burstCount = Missile2.constants[2];
        this.frame = Missile2.constants[3];
        this.mode = Missile2.constants[3];
        this.posX = posX;
        this.posY = posY;
        this.guided = guided;
        this.variant = variant;
        this.power = power;
        this.range = range;
        this.target = target;
        // The counter then steps to 2 and would go back to 1 only after passing 3.
        if (guided) {
            this.setAngle(this.burstCount * Missile2.constants[4]);
            ++this.burstCount;
            if (this.burstCount > Missile2.constants[5]) {
                this.burstCount = Missile2.constants[2];
            }
        }
        else if (posX > target.posX) {
            this.setAngle(Missile2.constants[6]);
        }
        else {
            this.setAngle(Missile2.constants[7]);
        }
    }
    
    /**
     * Uses the current speed, so callers set speed before calling; the offsets are speed*cos>>10
     * and speed*sin>>10 at the new heading.
     */
    private void setAngle(final int angle) {
        this.angle = angle;
        this.offsetX = this.speed * MathUtil.cosLookup(angle) >> Missile2.constants[0];
        this.offsetY = this.speed * MathUtil.sinLookup(angle) >> Missile2.constants[0];
    }
    
    /**
     * Writes kind to the shared static before queueing, so the new missile and all existing ones
     * use it from their next update and render.
     */
    public static void spawn(final int posX, final int posY, final boolean guided, final short kind, final int variant, final int power, final int range, final GameState target) {
        Missile2.kind = kind;
        Actor.activeList.addElement(new Missile2(posX, posY, guided, variant, power, range, target));
    }
    
    /**
     * Queues a player-bound missile without touching kind.
     */
    public static void spawn(final int posX, final int posY, final TileInfo tileInfo) {
        Actor.activeList.addElement(new Missile2(posX, posY, tileInfo));
    }
    
    /**
     * One step per call: drop a trail puff, run the homing block for target-bound missiles, check
     * the mode for arrival or timeout, turn and move again, then advance the shared trail.
     */
    public final void update() {
        // The trail puff size depends on the missile's kind
        if (Missile2.kind > Missile2.constants[9]) {
            // Size 2 for kind above 100; the branches below give 5 for 51..100, 4 for 31..50 and 3
            // for 1..30, and kind 0 or below adds no puff.
            final WalkAnimation element = new WalkAnimation(this.posX, this.posY, Missile2.constants[10]);
            Missile2.children.addElement(element);
        }
        else if (Missile2.kind > Missile2.constants[11] && Missile2.kind <= Missile2.constants[9]) {
            final WalkAnimation element2 = new WalkAnimation(this.posX, this.posY, Missile2.constants[12]);
            Missile2.children.addElement(element2);
        }
        else if (Missile2.kind > Missile2.constants[13] && Missile2.kind <= Missile2.constants[11]) {
            final WalkAnimation element3 = new WalkAnimation(this.posX, this.posY, Missile2.constants[14]);
            Missile2.children.addElement(element3);
        }
        else if (Missile2.kind > 0 && Missile2.kind <= Missile2.constants[13]) {
            final WalkAnimation element4 = new WalkAnimation(this.posX, this.posY, Missile2.constants[5]);
            Missile2.children.addElement(element4);
        }
        // Only target-bound missiles have a target, so this block never runs in mode 1.
        if (this.target != null) {
            final int dx = this.target.posX - this.posX;
            // Aims at target.posY raised by half its spriteHeight (spriteHeight>>1), so a height
            // of 40 aims 20 above posY.
            final int dy = this.target.posY - (this.target.spriteHeight >> Missile2.constants[2]) - this.posY;
            ++this.age;
            // Home in while still far from the target: turn toward it, accelerate and pick the sprite for the heading
            if ((MathUtil.abs(dx) >= Missile2.constants[15] || MathUtil.abs(dy) >= Missile2.constants[15]) && this.age <= Missile2.constants[16]) {
                final int arcTan2;
                // Turns only when the wanted heading is within 90 of the current one or the target
                // is farther than 64 (squared distance above 4096), so a close target far off the
                // heading is not chased.
                if (Math.abs((arcTan2 = MathUtil.arcTan2(dx, dy)) - this.angle) < Missile2.constants[4] || dx * dx + dy * dy > Missile2.constants[17]) {
                    // Within 15 it snaps; otherwise it steps 15 the short way. A difference in
                    // 0..179, or below -180, turns up: angle 350 wanting 10 gives -340, so +15.
                    // Anything else turns down: 100 wanting 40 gives -60, so -15.
                    if (Math.abs(arcTan2 - this.angle) < Missile2.constants[18]) {
                        this.angle = arcTan2;
                    }
                    else if (arcTan2 - this.angle >= 0 && arcTan2 - this.angle < Missile2.constants[8]) {
                        this.angle = MathUtil.normalizeAngle(this.angle + Missile2.constants[18]);
                    }
                    else if (arcTan2 - this.angle < Missile2.constants[19]) {
                        this.angle = MathUtil.normalizeAngle(this.angle + Missile2.constants[18]);
                    }
                    else {
                        this.angle = MathUtil.normalizeAngle(this.angle - Missile2.constants[18]);
                    }
                }
                // Speed runs 256, 1280, ..., 7424, 8448 and then stays, since 8448 is not below
                // 8192.
                if (this.speed < Missile2.constants[20]) {
                    this.speed += Missile2.constants[21];
                }
                this.offsetX = this.speed * MathUtil.cosLookup(this.angle) >> Missile2.constants[0];
                this.offsetY = this.speed * MathUtil.sinLookup(this.angle) >> Missile2.constants[0];
                // The step is (gap + offset)>>10, because + binds tighter than >>; the arithmetic
                // shift rounds down, so a sum of -5 moves -1 while +5 moves 0.
                final int n = dx + this.offsetX >> Missile2.constants[0];
                this.posX += n;
                final int n2 = dy + this.offsetY >> Missile2.constants[0];
                this.posY += n2;
                // The angle of the step actually taken, with y negated, decides the sprite sector.
                final int arcTan3 = MathUtil.arcTan2(n, -n2);
                int frameIndex = Missile2.constants[3];
                int i = 0;
                // Takes the first sector whose inclusive bounds hold the heading, so a boundary
                // value such as 15 lands in the lower sector; a heading outside 0..370 leaves
                // frameIndex at 0.
                while (i < Missile2.angleRanges.length - Missile2.constants[2]) {
                    if (arcTan3 >= Missile2.angleRanges[i] && arcTan3 <= Missile2.angleRanges[i + Missile2.constants[2]]) {
                        frameIndex = i;
                        break;
                    }
                    ++i;
                }
                // Sector 16 (345..370) wraps to 0, sharing its frame and sprite with 0..15.
                if (frameIndex >= Missile2.constants[15]) {
                    frameIndex = Missile2.constants[3];
                }
                this.frameIndex = frameIndex;
                // For example, heading 100 falls in 75..105, which is sector 4, giving frame 0 and
                // spriteId 6.
                this.frame = Missile2.frameTable[this.frameIndex];
                Missile2.spriteId = Missile2.spriteIds[this.frameIndex];
            }
        }
        // Gaps for the second turn and move; they stay 0 for any mode other than 0 or 1.
        int n3 = Missile2.constants[3];
        int n4 = Missile2.constants[3];
        if (this.mode != 0) {
            if (this.mode == Missile2.constants[2]) {
                // Aims 10 above player.row.
                n3 = this.player.column - this.posX;
                n4 = this.player.row - Missile2.constants[0] - this.posY;
                ++this.age;
                // Both gaps under 16, or age past 60, ends the flight: reached becomes true and
                // the missile leaves activeList before moving or touching the trail.
                if ((MathUtil.abs(n3) < Missile2.constants[15] && MathUtil.abs(n4) < Missile2.constants[15]) || this.age > Missile2.constants[16]) {
                    this.player.reached = (Missile2.constants[2] != 0);
                    Actor.activeList.removeElement(this);
                    return;
                }
            }
        }
        else {
            // Aims 10 above target.posY; these gaps are taken before the halving jump below, which
            // starts from wherever the homing block just moved the missile.
            n3 = this.target.posX - this.posX;
            n4 = this.target.posY - Missile2.constants[0] - this.posY;
            ++this.age;
            // Unless the target's state is 5, the missile jumps half the remaining gap; integer
            // division truncates, so a gap of 7 moves 3 and -7 moves -3.
            if (this.target.state != Missile2.constants[12] || this.target.state == Missile2.constants[22]) {
                this.posX += (this.target.posX - this.posX) / Missile2.constants[10];
                this.posY += (this.target.posY - this.posY) / Missile2.constants[10];
            }
            // Arrival is judged on the gaps taken before the jump: both under 16, or age over 60.
            if ((MathUtil.abs(n3) < Missile2.constants[15] && MathUtil.abs(n4) < Missile2.constants[15]) || this.age > Missile2.constants[16]) {
                this.target.takeHit(this.power, this.range, this.guided, this.variant);
                Actor.activeList.removeElement(this);
                return;
            }
        }
        final int heading;
        // Uses the same turning rule as the homing block. Offsets are not recomputed here, so this
        // move uses the ones last set by setAngle, a constructor or the homing block; a mode-1
        // missile keeps its constructor offsets for heading 180.
        if (Math.abs((heading = MathUtil.arcTan2(n3, n4)) - this.angle) < Missile2.constants[4] || n3 * n3 + n4 * n4 > Missile2.constants[17]) {
            if (Math.abs(heading - this.angle) < Missile2.constants[18]) {
                this.angle = heading;
            }
            else if ((heading - this.angle >= 0 && heading - this.angle < Missile2.constants[8]) || heading - this.angle < Missile2.constants[19]) {
                this.angle = MathUtil.normalizeAngle(this.angle + Missile2.constants[18]);
            }
            else {
                this.angle = MathUtil.normalizeAngle(this.angle - Missile2.constants[18]);
            }
        }
        // Same step formula as above: (gap + offset)>>10, rounded down.
        final int stepX = n3 + this.offsetX >> Missile2.constants[0];
        this.posX += stepX;
        final int stepY = n4 + this.offsetY >> Missile2.constants[0];
        this.posY += stepY;
        int i = 0;
        // Each missile's update walks the whole shared list, so with N live missiles every puff
        // updates N times per frame; puffs whose step has passed 3 are dropped.
        while (i < Missile2.children.size()) {
            final WalkAnimation walkAnimation = (WalkAnimation) Missile2.children.elementAt(i);
            walkAnimation.update();
            if (walkAnimation.step > Missile2.constants[5]) {
                Missile2.children.removeElementAt(i);
            }
            ++i;
        }
    }
    
    /**
     * Guided missiles cycle drawFrameAt frames by GameScreen2.animTick and skip the trail;
     * unguided ones draw from missileSheet and then every trail puff.
     */
    public final void render(final ScaledGraphics scaledGraphics) {
        if (this.guided) {
            // Variant 114 alternates: animTick mod 7 in 0..3 shows 1299, and 4..6 shows 1307.
            if (this.variant == Missile2.constants[24]) {
                if (GameScreen2.animTick % Missile2.constants[23] < Missile2.constants[14]) {
                    SpriteFrames.drawFrameAt(scaledGraphics, Missile2.constants[25], this.posX, this.posY, Missile2.constants[3], Missile2.constants[5]);
                }
                else {
                    SpriteFrames.drawFrameAt(scaledGraphics, Missile2.constants[26], this.posX, this.posY, Missile2.constants[3], Missile2.constants[5]);
                }
            }
            else if (this.variant == Missile2.constants[27]) {
                final int n;
                // animTick mod 20 in 0..3, 4..7, 8..11 and 12..15 shows 1379, 1380, 1379 and 1382;
                // 16..19 draw nothing.
                if ((n = GameScreen2.animTick % Missile2.constants[28]) < Missile2.constants[14]) {
                    SpriteFrames.drawFrameAt(scaledGraphics, Missile2.constants[29], this.posX, this.posY, Missile2.constants[3], Missile2.constants[5]);
                }
                else if (n < Missile2.constants[30]) {
                    SpriteFrames.drawFrameAt(scaledGraphics, Missile2.constants[31], this.posX, this.posY, Missile2.constants[3], Missile2.constants[5]);
                }
                else if (n < Missile2.constants[32]) {
                    SpriteFrames.drawFrameAt(scaledGraphics, Missile2.constants[29], this.posX, this.posY, Missile2.constants[3], Missile2.constants[5]);
                }
                else if (n < Missile2.constants[15]) {
                    SpriteFrames.drawFrameAt(scaledGraphics, Missile2.constants[33], this.posX, this.posY, Missile2.constants[3], Missile2.constants[5]);
                }
            }
            else if (this.variant == Missile2.constants[34]) {
                final int n2;
                // animTick mod 17 walks 1399 to 1402 in blocks of 4; remainder 16 draws nothing.
                if ((n2 = GameScreen2.animTick % Missile2.constants[35]) < Missile2.constants[14]) {
                    SpriteFrames.drawFrameAt(scaledGraphics, Missile2.constants[36], this.posX, this.posY, Missile2.constants[3], Missile2.constants[5]);
                }
                else if (n2 < Missile2.constants[30]) {
                    SpriteFrames.drawFrameAt(scaledGraphics, Missile2.constants[37], this.posX, this.posY, Missile2.constants[3], Missile2.constants[5]);
                }
                else if (n2 < Missile2.constants[32]) {
                    SpriteFrames.drawFrameAt(scaledGraphics, Missile2.constants[38], this.posX, this.posY, Missile2.constants[3], Missile2.constants[5]);
                }
                else if (n2 < Missile2.constants[15]) {
                    SpriteFrames.drawFrameAt(scaledGraphics, Missile2.constants[39], this.posX, this.posY, Missile2.constants[3], Missile2.constants[5]);
                }
            }
            else if (this.variant == Missile2.constants[40]) {
                final int n3;
                // Same 20-step cycle as 115, but with 1459 and 1461 in the first and third blocks.
                if ((n3 = GameScreen2.animTick % Missile2.constants[28]) < Missile2.constants[14]) {
                    SpriteFrames.drawFrameAt(scaledGraphics, Missile2.constants[41], this.posX, this.posY, Missile2.constants[3], Missile2.constants[5]);
                }
                else if (n3 < Missile2.constants[30]) {
                    SpriteFrames.drawFrameAt(scaledGraphics, Missile2.constants[31], this.posX, this.posY, Missile2.constants[3], Missile2.constants[5]);
                }
                else if (n3 < Missile2.constants[32]) {
                    SpriteFrames.drawFrameAt(scaledGraphics, Missile2.constants[42], this.posX, this.posY, Missile2.constants[3], Missile2.constants[5]);
                }
                else if (n3 < Missile2.constants[15]) {
                    SpriteFrames.drawFrameAt(scaledGraphics, Missile2.constants[33], this.posX, this.posY, Missile2.constants[3], Missile2.constants[5]);
                }
            }
            else if (this.variant == Missile2.constants[43] || this.variant == Missile2.constants[44]) {
                final int n4;
                if ((n4 = GameScreen2.animTick % Missile2.constants[28]) < Missile2.constants[14]) {
                    SpriteFrames.drawFrameAt(scaledGraphics, Missile2.constants[41], this.posX, this.posY, Missile2.constants[3], Missile2.constants[5]);
                }
                else if (n4 < Missile2.constants[30]) {
                    SpriteFrames.drawFrameAt(scaledGraphics, Missile2.constants[31], this.posX, this.posY, Missile2.constants[3], Missile2.constants[5]);
                }
                else if (n4 < Missile2.constants[32]) {
                    SpriteFrames.drawFrameAt(scaledGraphics, Missile2.constants[42], this.posX, this.posY, Missile2.constants[3], Missile2.constants[5]);
                }
                else if (n4 < Missile2.constants[15]) {
                    SpriteFrames.drawFrameAt(scaledGraphics, Missile2.constants[33], this.posX, this.posY, Missile2.constants[3], Missile2.constants[5]);
                }
            }
            // Guided missiles return here, so their render never draws the trail.
            return;
        }
        // Unguided missiles draw a region of the missile sheet sized by kind, then their trail
        if (Missile2.kind > Missile2.constants[9]) {
            // Only kind above 100 uses frame: the third argument steps by 23, so frames 0, 1 and 2
            // give 0, 23 and 46; spriteId is the shared value from the last homing update.
            scaledGraphics.drawRegion(Images.missileSheet, Missile2.constants[3], this.frame * Missile2.constants[45], Missile2.constants[46], Missile2.constants[45], Missile2.spriteId, this.posX, this.posY, Missile2.constants[3]);
        }
        else if (Missile2.kind > Missile2.constants[11] && Missile2.kind <= Missile2.constants[9]) {
            // Kinds 51..100 pass 0, 0, 14, 14 here and kinds 1..50 pass 0, 0, 8, 8 below; kind 0
            // or below draws no body but still draws the trail.
            scaledGraphics.drawRegion(Images.missileSheet, Missile2.constants[3], Missile2.constants[3], Missile2.constants[22], Missile2.constants[22], Missile2.spriteId, this.posX, this.posY, Missile2.constants[3]);
        }
        else if (Missile2.kind > Missile2.constants[13] && Missile2.kind <= Missile2.constants[11]) {
            scaledGraphics.drawRegion(Images.missileSheet, Missile2.constants[3], Missile2.constants[3], Missile2.constants[30], Missile2.constants[30], Missile2.spriteId, this.posX, this.posY, Missile2.constants[3]);
        }
        else if (Missile2.kind > 0 && Missile2.kind <= Missile2.constants[13]) {
            scaledGraphics.drawRegion(Images.missileSheet, Missile2.constants[3], Missile2.constants[3], Missile2.constants[30], Missile2.constants[30], Missile2.spriteId, this.posX, this.posY, Missile2.constants[3]);
        }
        // Draws the shared list, so each unguided missile also draws puffs dropped by other
        // missiles.
        int i = Missile2.constants[3];
        while (i < Missile2.children.size()) {
            final WalkAnimation walkAnimation;
            if ((walkAnimation = (WalkAnimation) Missile2.children.elementAt(i)) != null) {
                walkAnimation.render(scaledGraphics);
            }
            ++i;
        }
    }
    
    /**
     * Fills the 73-entry table read everywhere else; the static block calls it before any other
     * read.
     */
    private static void initConstants() {
        (Missile2.constants = new int[73])[0] = 10;
        Missile2.constants[1] = 256;
        Missile2.constants[2] = 1;
        Missile2.constants[3] = 0;
        Missile2.constants[4] = 90;
        Missile2.constants[5] = 3;
        Missile2.constants[6] = 240;
        Missile2.constants[7] = 300;
        Missile2.constants[8] = 180;
        Missile2.constants[9] = 100;
        Missile2.constants[10] = 2;
        Missile2.constants[11] = 50;
        Missile2.constants[12] = 5;
        Missile2.constants[13] = 30;
        Missile2.constants[14] = 4;
        Missile2.constants[15] = 16;
        Missile2.constants[16] = 60;
        Missile2.constants[17] = 4096;
        Missile2.constants[18] = 15;
        Missile2.constants[19] = -180;
        Missile2.constants[20] = 8192;
        Missile2.constants[21] = 1024;
        Missile2.constants[22] = 14;
        Missile2.constants[23] = 7;
        Missile2.constants[24] = 114;
        Missile2.constants[25] = 1299;
        Missile2.constants[26] = 1307;
        Missile2.constants[27] = 115;
        Missile2.constants[28] = 20;
        Missile2.constants[29] = 1379;
        Missile2.constants[30] = 8;
        Missile2.constants[31] = 1380;
        Missile2.constants[32] = 12;
        Missile2.constants[33] = 1382;
        Missile2.constants[34] = 116;
        Missile2.constants[35] = 17;
        Missile2.constants[36] = 1399;
        Missile2.constants[37] = 1400;
        Missile2.constants[38] = 1401;
        Missile2.constants[39] = 1402;
        Missile2.constants[40] = 139;
        Missile2.constants[41] = 1459;
        Missile2.constants[42] = 1461;
        Missile2.constants[43] = 144;
        Missile2.constants[44] = 163;
        Missile2.constants[45] = 23;
        Missile2.constants[46] = 31;
        Missile2.constants[47] = 25;
        Missile2.constants[48] = 6;
        Missile2.constants[49] = 9;
        Missile2.constants[50] = 11;
        Missile2.constants[51] = 13;
        Missile2.constants[52] = 18;
        Missile2.constants[53] = 19;
        Missile2.constants[54] = 21;
        Missile2.constants[55] = 22;
        Missile2.constants[56] = 24;
        Missile2.constants[57] = 37;
        Missile2.constants[58] = 52;
        Missile2.constants[59] = 75;
        Missile2.constants[60] = 105;
        Missile2.constants[61] = 127;
        Missile2.constants[62] = 142;
        Missile2.constants[63] = 165;
        Missile2.constants[64] = 195;
        Missile2.constants[65] = 217;
        Missile2.constants[66] = 232;
        Missile2.constants[67] = 255;
        Missile2.constants[68] = 285;
        Missile2.constants[69] = 307;
        Missile2.constants[70] = 322;
        Missile2.constants[71] = 345;
        Missile2.constants[72] = 370;
    }
    
}
