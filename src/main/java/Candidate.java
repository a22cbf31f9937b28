/*
 * Models one sprite-based game entity: the static block builds a shared constant table and three
 * byte tables of frame numbers, the constructor registers the entity's type images and starting
 * action, update advances it once per tick, and draw renders it with bars, labels and status
 * icons. update switches on action to falling, idle, attack, pause, patrol, landing and
 * frame-choosing steps, then runs followTarget, may drop the entity from World.entityList and ends
 * with prune. The attack step hands off to moveByOffset or followLeader depending on drawOffsetX
 * and on whether leader or frames is set, and those helpers return control by writing action,
 * hitState and frameIndex. Callers set the aim with setConfig, setLeader or setTarget2 and the
 * effect with setDrawParams; the attack step reads drawTarget and anchor without null checks.
 */
import javax.microedition.lcdui.Image;

/**
 * Candidate objects are found through World.entityList by keyCode. The three byte tables and
 * eventBus are static, so every instance shares them.
 *
 * update runs a per-frame state machine on action. hitState, prevState and frameIndex are shared
 * counters whose meaning depends on the current action, and several transitions reset them to
 * constants[1] as they hand over.
 */
public final class Candidate extends BoltGroup {
	/**
	 * Index into GameState.tileFlags whose entry draw adds to the drawn y. draw advances it once
	 * per call for four type ids and wraps it to constants15[1] when it passes the last index, and
	 * the offset is applied only while the index is non-negative. The constructor and
	 * updateSpecial's vertical flight steps store constants15[3], the same entry as constants[3],
	 * in it.
	 */
	private byte checksumByte;
	/**
	 * Per-tick horizontal drift in action 1, added to posX every tick, and a swing-tick counter in
	 * action 3, compared with constants[54]. The knockback starts in updateSpecial, chooseFrame
	 * and reset2 seed it from a facing value shifted left, and most other transitions write
	 * constants[1] to it.
	 */
	private int prevState;
	/**
	 * Wall-clock start in milliseconds, stamped by reset2 and zero after construction. draw's
	 * shrinking sprite and action 1's 1200 ms exit for types constants[14] and constants[15] both
	 * measure elapsed time from this value.
	 */
	private long animStartTime;
	/**
	 * When true, draw cycles four effect frames around the sprite's edges; action 1 overwrites it
	 * along with the other four status flags.
	 */
	public boolean blinking;
	/**
	 * Millisecond stamp taken when updateSpecial's random roll sends a patrolling entity to action
	 * constants[2]. Action 2 cannot end before the clock reaches elapsedTime + baseTime.
	 */
	private long elapsedTime;
	/**
	 * Chooses between two rendering and animation schemes. When true, draw cuts the sprite from
	 * sheet parts and frames come from the definition's data or frames arrays; when false, a whole
	 * image tileSet.images[animIndex] is drawn and isBlocked checks that this image exists. find
	 * skips candidates whose flag is true.
	 */
	public boolean activeFlag;
	/**
	 * This initializer reads constants15. That works only because the static block fills
	 * constants15 before any constructor can run. An instance field initializer cannot run ahead
	 * of it. drawMode works as the facing: update sets it from the aim's side and uses it in
	 * projectile offsets and as one effect's scale byte.
	 */
	public int drawMode = Candidate.constants15[0];
	/**
	 * Position within getDefinition().data for part-based animation. draw's sheet path and
	 * drawFrameAt advance it every other tick, wrap it to constants15[1] after the last entry and
	 * copy data[animIndex2] into animIndex.
	 */
	private int animIndex2;
	/**
	 * Serves as the sprite width: draw measures it from the first image while it is zero and
	 * activeFlag is false, and forces constants15[63] when activeFlag is true. Bars take their
	 * width from it and several effects are offset by half of it.
	 */
	public int columnIndex;
	/**
	 * The GameState being attacked, set by setConfig(GameState). update delivers a pending hit to
	 * it while gridFlag is true and then nulls it; the attack step reads its position without a
	 * null check when mode is zero.
	 */
	private GameState drawTarget;
	/**
	 * Status flag drawn as icon constants15[131]. While true, updateSpecial returns without
	 * moving, and the lunge steps of moveByOffset, followLeader and the in-place attack need it
	 * together with active2.
	 */
	public boolean canMove;
	/**
	 * Passed unchanged to takeHit and Missile2.spawn, together with listLength.
	 */
	public int maxCount;
	/**
	 * Optional source of the animator whose typeId picks the drift rule in action 1; when null,
	 * the GameState singleton's animator is used instead.
	 */
	public static GameState defaultSettings;
	/**
	 * Object chased by updateSpecial's variant-4 branch for types at or above constants15[113].
	 * Its state and its distance decide the horizontal step and which facing flag is written; when
	 * null, that branch neither moves the entity nor changes its frame.
	 */
	public GameState outputBuffer;
	/**
	 * Drawn as icon constants15[126], at a height that depends on focus and equipType; action 1
	 * overwrites it with the other status flags.
	 */
	public boolean blocking;
	/**
	 * Cooldown for the bounce test in action 1: set to constants[49] on a bounce and counted down
	 * each tick, and a new bounce needs it at zero. Knockback starts and the idle entry in
	 * chooseFrame reset it.
	 */
	private int counter;
	/**
	 * Passed unchanged to takeHit and Missile2.spawn.
	 */
	public int listLength;
	/**
	 * Counter whose meaning follows action: fall speed in actions 1 and 6, a tick count in actions
	 * 2 and 4, and in action 3 the phase, where zero means swinging and constants[0] means walking
	 * back to targetX, targetY.
	 */
	private int hitState;
	/**
	 * Per-entity number matched by findById. Its remainders (% constants[2], % constants[43], %
	 * constants[13], % constants[18]) add to step sizes and waiting times, so entities with
	 * different values step and wait for different lengths. The value constants[3] exempts the
	 * entity from update's switch to action constants15[0] when frameTotal is zero or below.
	 */
	public short cycleLength;
	/**
	 * Indexed by typeIndex - constants15[4] in frameValue; the entry at tick % row length becomes
	 * animIndex for whole-image types at or above constants15[4].
	 */
	private static byte[][] frameTable;
	/**
	 * Home x, copied from posX by the constructor. Patrol and attack steps keep posX within
	 * targetX ± the type's flags, and the return steps move posX back toward it.
	 */
	public int targetX;
	/**
	 * Facing flag for updateSpecial's chase branch: when true it forces drawMode to constants[0],
	 * and since it is applied after flipX it decides the facing when both are true. Each chase
	 * test that passes writes both flags; when none passes they keep their values from the
	 * previous call.
	 */
	private boolean closedFlag;
	/**
	 * A GameState to approach, set by setTarget2. followTarget steps toward it and, once it is
	 * close or its state is constants15[18] or constants15[140], spawns an effect there and nulls
	 * it; followLeader aims at it in preference to leader. While it or leader is non-null, action
	 * 3 runs followLeader.
	 */
	private GameState frames;
	public int posX;
	/**
	 * GameState whose direction2 drives the knockback: updateSpecial and chooseFrame shift it left
	 * by constants15[13] into prevState, and chooseFrame faces away with drawMode = -direction2.
	 * chooseFrame nulls it whenever its countdown expires; reset2 only marks dead while it is
	 * non-null and leaves the knockback to those methods.
	 */
	public GameState cachedSettings;
	/**
	 * Latest Selector built by the constructor for type constants15[8]. Being static, a later
	 * construction of that type replaces the reference, while the earlier Selector stays in
	 * eventBus.
	 */
	private static Selector assets;
	/**
	 * Picks the bar fill color through getLevelState.
	 */
	public int level;
	/**
	 * Extra idle delay in milliseconds added to elapsedTime in action 2. It is static and every
	 * constructor call rerolls it with MathUtil.randomRange(constants15[11], constants15[12]), so
	 * all instances share the value drawn by the most recent construction.
	 */
	private static long baseTime;
	/**
	 * Tile aimed at when mode equals constants[0], as set by setConfig(TileInfo): its column and
	 * row are the aim point, its reached field is written when the entity gets close, and
	 * Missile2.spawn receives it otherwise.
	 */
	private TileInfo anchor;
	public int height;
	/**
	 * Key that find matches, stored from the constructor's int color through a short cast; the
	 * whole-image ranged attack also passes it to Missile2.spawn.
	 */
	public short keyCode;
	/**
	 * Set by setDrawParams. In the effect spawns of moveByOffset, followLeader and followTarget,
	 * zero spawns an AnimatedEffect and constants15[0] with a non-negative drawOffsetX spawns a
	 * TimedEffect; other values spawn nothing, except in moveByOffset's whole-image path, which
	 * always spawns the AnimatedEffect.
	 */
	private byte attackType;
	/**
	 * Built last in the static block, with the same outer length and key list as frameTable and
	 * opcodeTableB. Rows here differ in length, so a reader must check each row's length before
	 * indexing it.
	 * Rows are selected by typeIndex - constants[4], so only types at or above constants[4] have a
	 * row.
	 */
	private static byte[][] lookupTable;
	/**
	 * Remaining amount shown by the bar: update switches to action constants15[0] while it is zero
	 * or below unless cycleLength is constants[3], the bar shows it as a percentage of
	 * attackPower, reset2 writes constants15[1] to it, the respawn restores getDefinition().count,
	 * and with dirtyFlag true a value of zero or below removes the entity.
	 */
	public int frameTotal;
	/**
	 * Countdown consumed by chooseFrame in action 7: decremented on each call, which returns early
	 * while it stays positive. reset loads constants15[45]; actions 2, 4, 5 and 6 write
	 * constants[1] to it every tick.
	 */
	private int cursorPosition;
	/**
	 * Home y, copied from posY by the constructor; action 6 drops toward it and snaps to it, and
	 * the flying steps turn around at bounds measured from it.
	 */
	public int targetY;
	/**
	 * Status flag: draw alternates two effect frames at mid height each tick, updateSpecial stops
	 * movement and pins animIndex, and the lunge and return steps move the entity only while it is
	 * false.
	 */
	public boolean active;
	/**
	 * Index into animations for the entity's definition and the key for most type-specific
	 * branches. Table lookups subtract constants15[4]; frameValue has no catch, so it needs
	 * typeIndex at or above that entry and a row that exists.
	 */
	public int typeIndex;
	/**
	 * Label index into equipLabels: draw writes a label only for the values constants15[0],
	 * constants15[2] and constants15[13] and widens the bars for them; a positive value also makes
	 * removal call Task.remove.
	 */
	public short equipType;
	/**
	 * Aim selector for the in-place attack: zero aims at drawTarget, constants[0] aims at anchor,
	 * and any other value leaves the aim at (constants[1], constants[1]). setConfig(TileInfo)
	 * writes constants[0], setConfig(GameState) writes constants15[1], and moveByOffset and
	 * followLeader overwrite it with phase and use it as a row of frames.
	 */
	private int mode;
	/**
	 * Status flag drawn as a three-frame icon above the sprite; updateSpecial stops movement while
	 * it is true, and the lunge steps need it together with canMove.
	 */
	public boolean active2;
	public static SyncVector eventBus;
	/**
	 * Effect id for the attack helpers, set by setDrawParams. A negative value sends action 3 to
	 * the in-place attack and a non-negative one to moveByOffset; followLeader and followTarget
	 * replace the value constants15[3] with constants15[144] when spawning.
	 */
	private short drawOffsetX;
	public int action2;
	public int posY;
	/**
	 * Created by the constructor; update runs its state machine only while this is non-null or the
	 * type's flags is zero.
	 */
	private SyncVector input;
	/**
	 * Facing flag paired with closedFlag in the chase branch: when true it forces drawMode to
	 * constants[3], before closedFlag is applied.
	 */
	private boolean flipX;
	/**
	 * The state update switches on. Case labels are the literals 1 to 9 while transitions write
	 * constants entries, so a written value selects a case only if that entry equals the label.
	 * Zero makes update skip the whole tick, because its readiness test requires a nonzero action.
	 */
	public int action;
	/**
	 * Constructor flag that lets update remove the entity from World.entityList once frameTotal is
	 * zero or below; with it false the entity stays listed.
	 */
	private boolean dirtyFlag;
	/**
	 * Vertical direction for the flying steps in updateSpecial variants 4 and 5: the step is
	 * multiplied by it, and it becomes constants[3] above targetY + constants15[47] or
	 * constants[0] below a lower bound that moves with the tick. Like drawMode, its initializer
	 * needs constants15 already built.
	 */
	private int pageIndex = Candidate.constants15[0];
	/**
	 * Pending-hit marker. The constructor and setConfig(GameState) write constants15[0] != 0 to
	 * it, and while it is true and action is not constants[13], update calls takeHit once on any
	 * remaining drawTarget. Every attack branch that calls takeHit or launches a missile then
	 * writes constants[1] != 0, the same value update writes after its own delivery.
	 */
	public boolean gridFlag;
	/**
	 * Holds every table index, row length and stored value in the static block, plus the defaults
	 * for drawMode and pageIndex. Changing one entry can shift rows, lengths and contents in all
	 * three tables at once, so entries cannot be edited in isolation.
	 * Table of integer constants used throughout this class.
	 */
	private static int[] constants15;
	/** The same table under a second name (loadCode fills it). */
	private static int[] loadCode;
	/**
	 * Third name for the same array as constants15 and loadCode, assigned in the static block; any
	 * index reads the same entry through each name.
	 */
	private static int[] constants;
	public GameState savedState;
	/**
	 * When true, each updateSpecial call switches to action constants[0] with knockback from
	 * cachedSettings, and chooseFrame's expired countdown does the same if cachedSettings is also
	 * set. In this class only the constructor (constants15[1] != 0) and reset2 (constants15[0] !=
	 * 0) write it.
	 */
	public boolean dead;
	/**
	 * Position inside a frame list: data in actions 2 and 5 and in updateSpecial, a row of frames
	 * in action 3 and its helpers, or a starting frame picked by setConfig(GameState). Each user
	 * wraps or resets it to constants[1] or constants15[1], the same entry.
	 */
	private int frameIndex;
	/**
	 * The frame drawn: an index into tileSet.images when activeFlag is false, or into
	 * getDefinition().parts when it is true. isBlocked turns away a whole-image entity whose
	 * animIndex is out of range or whose image there is null.
	 */
	private int animIndex;
	/**
	 * Indexed by typeIndex - loadCode[4] in readTable, which action 9 uses to pick frames.
	 */
	private static byte[][] opcodeTableB;
	/**
	 * Candidate to approach and hit, set by setLeader. followTarget closes in on it each tick and
	 * nulls it after the hit; while it or frames is non-null, action 3 runs followLeader.
	 */
	private Candidate leader;
	/**
	 * Bar capacity: draw divides frameTotal by the larger of attackPower and frameTotal, so the
	 * bar is never more than full.
	 */
	public int attackPower;
	/**
	 * Frame-row index set by setDrawParams; moveByOffset and followLeader copy it into mode and
	 * read frames[phase] for the attack animation.
	 */
	private byte phase;
	/**
	 * Shared definitions indexed by typeIndex; getDefinition returns the entry, and the
	 * constructor dereferences it, so a type must have a non-null entry before an entity of that
	 * type is built.
	 */
	public static TileSet2[] animations;

	static {
		// Must come first: every later statement of this block, and the drawMode and pageIndex
		// initializers that run in each constructor, index constants15, which stays null until
		// this call and the alias assignment below.
		initConstants15();
		// The chained assignment gives one array three names, so constants15[k], constants[k] and
		// loadCode[k] always read the same entry, and the class mixes the names freely, even
		// within one condition.
		constants15 = constants = loadCode;
		// Created before any instance can exist, because the constructor adds a Selector to it for
		// type constants15[8].
		Candidate.eventBus = new SyncVector();
		// This local shadows the static field of the same name; rows go into the local, which is
		// published in one assignment at the end. The outer length is constants15[80] and every
		// row position is written as constants15[k], so where a row lands depends on the table
		// values rather than on source order. A position never assigned below stays null.
		byte[][] frameTable = new byte[constants15[80]][];
		// index and value are reused for every built row. Each row gets a fresh array from new, so
		// no two rows share storage and later writes through value never touch an earlier row.
		int index = constants15[1];
		byte[] value = new byte[constants15[45]];
		// Each entry stores (byte) constants15[m] at slot constants15[k]; the cast keeps only the
		// low eight bits of the stored value.
		value[constants15[1]] = (byte)constants15[13];
		value[constants15[0]] = (byte)constants15[45];
		value[constants15[2]] = (byte)constants15[18];
		value[constants15[13]] = (byte)constants15[44];
		frameTable[index] = value;
		// A row created without a fill holds only zero bytes, because Java zero-fills new arrays,
		// so frameValue returns zero for that type on every tick as long as the row length is not
		// zero.
		frameTable[constants15[0]] = new byte[constants15[0]];
		// Row of length constants15[9] holding constants15[2] in its first four written slots and
		// constants15[13] in the next four; it differs from the paired eight-entry row used for
		// later keys.
		index = constants15[2];
		value = new byte[constants15[9]];
		value[constants15[1]] = (byte)constants15[2];
		value[constants15[0]] = (byte)constants15[2];
		value[constants15[2]] = (byte)constants15[2];
		value[constants15[13]] = (byte)constants15[2];
		value[constants15[45]] = (byte)constants15[13];
		value[constants15[18]] = (byte)constants15[13];
		value[constants15[44]] = (byte)constants15[13];
		value[constants15[46]] = (byte)constants15[13];
		frameTable[index] = value;
		// The rows at constants15[13] and constants15[45] are the same two-entry row, with slot
		// constants15[1] holding constants15[1] and slot constants15[0] holding constants15[0];
		// the rows at constants15[140], constants15[53], constants15[172] and constants15[173]
		// repeat it.
		index = constants15[13];
		value = new byte[constants15[2]];
		value[constants15[1]] = (byte)constants15[1];
		value[constants15[0]] = (byte)constants15[0];
		frameTable[index] = value;
		index = constants15[45];
		value = new byte[constants15[2]];
		value[constants15[1]] = (byte)constants15[1];
		value[constants15[0]] = (byte)constants15[0];
		frameTable[index] = value;
		// Three-entry row holding constants15[13], constants15[45] and constants15[18]; the rows
		// at constants15[17] and constants15[139] repeat it, and the first row of the table and
		// the row at constants15[151] extend it with constants15[44].
		index = constants15[18];
		value = new byte[constants15[13]];
		value[constants15[1]] = (byte)constants15[13];
		value[constants15[0]] = (byte)constants15[45];
		value[constants15[2]] = (byte)constants15[18];
		frameTable[index] = value;
		// The rows at constants15[0], constants15[44], constants15[9] and constants15[111] are
		// zero-filled rows placed among the built ones.
		frameTable[constants15[44]] = new byte[constants15[0]];
		// Six-entry row with each value written twice: constants15[13], then constants15[45], then
		// constants15[18]; the row at constants15[49] repeats it.
		index = constants15[46];
		value = new byte[constants15[44]];
		value[constants15[1]] = (byte)constants15[13];
		value[constants15[0]] = (byte)constants15[13];
		value[constants15[2]] = (byte)constants15[45];
		value[constants15[13]] = (byte)constants15[45];
		value[constants15[45]] = (byte)constants15[18];
		value[constants15[18]] = (byte)constants15[18];
		frameTable[index] = value;
		frameTable[constants15[9]] = new byte[constants15[0]];
		index = constants15[17];
		value = new byte[constants15[13]];
		value[constants15[1]] = (byte)constants15[13];
		value[constants15[0]] = (byte)constants15[45];
		value[constants15[2]] = (byte)constants15[18];
		frameTable[index] = value;
		// Five-entry row whose slot at constants15[k] holds constants15[k] itself, for k equal to
		// 1, 0, 2, 13 and 45.
		index = constants15[43];
		value = new byte[constants15[18]];
		value[constants15[1]] = (byte)constants15[1];
		value[constants15[0]] = (byte)constants15[0];
		value[constants15[2]] = (byte)constants15[2];
		value[constants15[13]] = (byte)constants15[13];
		value[constants15[45]] = (byte)constants15[45];
		frameTable[index] = value;
		// Same three values as the row at constants15[18].
		index = constants15[139];
		value = new byte[constants15[13]];
		value[constants15[1]] = (byte)constants15[13];
		value[constants15[0]] = (byte)constants15[45];
		value[constants15[2]] = (byte)constants15[18];
		frameTable[index] = value;
		// Three-entry row holding constants15[45], constants15[18] and constants15[44].
		index = constants15[54];
		value = new byte[constants15[13]];
		value[constants15[1]] = (byte)constants15[45];
		value[constants15[0]] = (byte)constants15[18];
		value[constants15[2]] = (byte)constants15[44];
		frameTable[index] = value;
		frameTable[constants15[111]] = new byte[constants15[0]];
		index = constants15[140];
		value = new byte[constants15[2]];
		value[constants15[1]] = (byte)constants15[1];
		value[constants15[0]] = (byte)constants15[0];
		frameTable[index] = value;
		index = constants15[53];
		value = new byte[constants15[2]];
		value[constants15[1]] = (byte)constants15[1];
		value[constants15[0]] = (byte)constants15[0];
		frameTable[index] = value;
		index = constants15[49];
		value = new byte[constants15[44]];
		value[constants15[1]] = (byte)constants15[13];
		value[constants15[0]] = (byte)constants15[13];
		value[constants15[2]] = (byte)constants15[45];
		value[constants15[13]] = (byte)constants15[45];
		value[constants15[45]] = (byte)constants15[18];
		value[constants15[18]] = (byte)constants15[18];
		frameTable[index] = value;
		// The rows at constants15[147], [148], [52], [150], [128], [47], [125], [153], [127],
		// [154] and [157] are three-entry rows whose slot at constants15[k] holds constants15[k];
		// the row at constants15[152] has four such entries.
		index = constants15[147];
		value = new byte[constants15[13]];
		value[constants15[1]] = (byte)constants15[1];
		value[constants15[0]] = (byte)constants15[0];
		value[constants15[2]] = (byte)constants15[2];
		frameTable[index] = value;
		index = constants15[148];
		value = new byte[constants15[13]];
		value[constants15[1]] = (byte)constants15[1];
		value[constants15[0]] = (byte)constants15[0];
		value[constants15[2]] = (byte)constants15[2];
		frameTable[index] = value;
		// Four-entry row holding constants15[18], constants15[44], constants15[46] and
		// constants15[9].
		index = constants15[149];
		value = new byte[constants15[45]];
		value[constants15[1]] = (byte)constants15[18];
		value[constants15[0]] = (byte)constants15[44];
		value[constants15[2]] = (byte)constants15[46];
		value[constants15[13]] = (byte)constants15[9];
		frameTable[index] = value;
		index = constants15[52];
		value = new byte[constants15[13]];
		value[constants15[1]] = (byte)constants15[1];
		value[constants15[0]] = (byte)constants15[0];
		value[constants15[2]] = (byte)constants15[2];
		frameTable[index] = value;
		index = constants15[150];
		value = new byte[constants15[13]];
		value[constants15[1]] = (byte)constants15[1];
		value[constants15[0]] = (byte)constants15[0];
		value[constants15[2]] = (byte)constants15[2];
		frameTable[index] = value;
		index = constants15[128];
		value = new byte[constants15[13]];
		value[constants15[1]] = (byte)constants15[1];
		value[constants15[0]] = (byte)constants15[0];
		value[constants15[2]] = (byte)constants15[2];
		frameTable[index] = value;
		// Same four values as the first row of the table.
		index = constants15[151];
		value = new byte[constants15[45]];
		value[constants15[1]] = (byte)constants15[13];
		value[constants15[0]] = (byte)constants15[45];
		value[constants15[2]] = (byte)constants15[18];
		value[constants15[13]] = (byte)constants15[44];
		frameTable[index] = value;
		index = constants15[47];
		value = new byte[constants15[13]];
		value[constants15[1]] = (byte)constants15[1];
		value[constants15[0]] = (byte)constants15[0];
		value[constants15[2]] = (byte)constants15[2];
		frameTable[index] = value;
		index = constants15[152];
		value = new byte[constants15[45]];
		value[constants15[1]] = (byte)constants15[1];
		value[constants15[0]] = (byte)constants15[0];
		value[constants15[2]] = (byte)constants15[2];
		value[constants15[13]] = (byte)constants15[13];
		frameTable[index] = value;
		index = constants15[125];
		value = new byte[constants15[13]];
		value[constants15[1]] = (byte)constants15[1];
		value[constants15[0]] = (byte)constants15[0];
		value[constants15[2]] = (byte)constants15[2];
		frameTable[index] = value;
		index = constants15[153];
		value = new byte[constants15[13]];
		value[constants15[1]] = (byte)constants15[1];
		value[constants15[0]] = (byte)constants15[0];
		value[constants15[2]] = (byte)constants15[2];
		frameTable[index] = value;
		index = constants15[127];
		value = new byte[constants15[13]];
		value[constants15[1]] = (byte)constants15[1];
		value[constants15[0]] = (byte)constants15[0];
		value[constants15[2]] = (byte)constants15[2];
		frameTable[index] = value;
		index = constants15[154];
		value = new byte[constants15[13]];
		value[constants15[1]] = (byte)constants15[1];
		value[constants15[0]] = (byte)constants15[0];
		value[constants15[2]] = (byte)constants15[2];
		frameTable[index] = value;
		// Four zero-filled rows; the rows at constants15[158] and constants15[159] below are
		// zero-filled too.
		frameTable[constants15[98]] = new byte[constants15[0]];
		frameTable[constants15[155]] = new byte[constants15[0]];
		frameTable[constants15[156]] = new byte[constants15[0]];
		frameTable[constants15[124]] = new byte[constants15[0]];
		index = constants15[157];
		value = new byte[constants15[13]];
		value[constants15[1]] = (byte)constants15[1];
		value[constants15[0]] = (byte)constants15[0];
		value[constants15[2]] = (byte)constants15[2];
		frameTable[index] = value;
		frameTable[constants15[158]] = new byte[constants15[0]];
		frameTable[constants15[159]] = new byte[constants15[0]];
		// Row of length constants15[44] holding the first six entries of the paired eight-entry
		// row that is written in full from key constants15[162] on.
		index = constants15[160];
		value = new byte[constants15[44]];
		value[constants15[1]] = (byte)constants15[1];
		value[constants15[0]] = (byte)constants15[1];
		value[constants15[2]] = (byte)constants15[0];
		value[constants15[13]] = (byte)constants15[0];
		value[constants15[45]] = (byte)constants15[2];
		value[constants15[18]] = (byte)constants15[2];
		frameTable[index] = value;
		// Row of length constants15[43]: the paired eight entries plus slots constants15[9] and
		// constants15[17], both holding constants15[45].
		index = constants15[161];
		value = new byte[constants15[43]];
		value[constants15[1]] = (byte)constants15[1];
		value[constants15[0]] = (byte)constants15[1];
		value[constants15[2]] = (byte)constants15[0];
		value[constants15[13]] = (byte)constants15[0];
		value[constants15[45]] = (byte)constants15[2];
		value[constants15[18]] = (byte)constants15[2];
		value[constants15[44]] = (byte)constants15[13];
		value[constants15[46]] = (byte)constants15[13];
		value[constants15[9]] = (byte)constants15[45];
		value[constants15[17]] = (byte)constants15[45];
		frameTable[index] = value;
		// Paired eight-entry row: slots constants15[1] and [0] hold constants15[1], slots [2] and
		// [13] hold constants15[0], slots [45] and [18] hold constants15[2], and slots [44] and
		// [46] hold constants15[13]. The same row is rebuilt for the keys constants15[63] and
		// constants15[163] to constants15[171] in source order, which include constants15[51].
		index = constants15[162];
		value = new byte[constants15[9]];
		value[constants15[1]] = (byte)constants15[1];
		value[constants15[0]] = (byte)constants15[1];
		value[constants15[2]] = (byte)constants15[0];
		value[constants15[13]] = (byte)constants15[0];
		value[constants15[45]] = (byte)constants15[2];
		value[constants15[18]] = (byte)constants15[2];
		value[constants15[44]] = (byte)constants15[13];
		value[constants15[46]] = (byte)constants15[13];
		frameTable[index] = value;
		index = constants15[63];
		value = new byte[constants15[9]];
		value[constants15[1]] = (byte)constants15[1];
		value[constants15[0]] = (byte)constants15[1];
		value[constants15[2]] = (byte)constants15[0];
		value[constants15[13]] = (byte)constants15[0];
		value[constants15[45]] = (byte)constants15[2];
		value[constants15[18]] = (byte)constants15[2];
		value[constants15[44]] = (byte)constants15[13];
		value[constants15[46]] = (byte)constants15[13];
		frameTable[index] = value;
		index = constants15[163];
		value = new byte[constants15[9]];
		value[constants15[1]] = (byte)constants15[1];
		value[constants15[0]] = (byte)constants15[1];
		value[constants15[2]] = (byte)constants15[0];
		value[constants15[13]] = (byte)constants15[0];
		value[constants15[45]] = (byte)constants15[2];
		value[constants15[18]] = (byte)constants15[2];
		value[constants15[44]] = (byte)constants15[13];
		value[constants15[46]] = (byte)constants15[13];
		frameTable[index] = value;
		index = constants15[164];
		value = new byte[constants15[9]];
		value[constants15[1]] = (byte)constants15[1];
		value[constants15[0]] = (byte)constants15[1];
		value[constants15[2]] = (byte)constants15[0];
		value[constants15[13]] = (byte)constants15[0];
		value[constants15[45]] = (byte)constants15[2];
		value[constants15[18]] = (byte)constants15[2];
		value[constants15[44]] = (byte)constants15[13];
		value[constants15[46]] = (byte)constants15[13];
		frameTable[index] = value;
		index = constants15[165];
		value = new byte[constants15[9]];
		value[constants15[1]] = (byte)constants15[1];
		value[constants15[0]] = (byte)constants15[1];
		value[constants15[2]] = (byte)constants15[0];
		value[constants15[13]] = (byte)constants15[0];
		value[constants15[45]] = (byte)constants15[2];
		value[constants15[18]] = (byte)constants15[2];
		value[constants15[44]] = (byte)constants15[13];
		value[constants15[46]] = (byte)constants15[13];
		frameTable[index] = value;
		index = constants15[166];
		value = new byte[constants15[9]];
		value[constants15[1]] = (byte)constants15[1];
		value[constants15[0]] = (byte)constants15[1];
		value[constants15[2]] = (byte)constants15[0];
		value[constants15[13]] = (byte)constants15[0];
		value[constants15[45]] = (byte)constants15[2];
		value[constants15[18]] = (byte)constants15[2];
		value[constants15[44]] = (byte)constants15[13];
		value[constants15[46]] = (byte)constants15[13];
		frameTable[index] = value;
		index = constants15[167];
		value = new byte[constants15[9]];
		value[constants15[1]] = (byte)constants15[1];
		value[constants15[0]] = (byte)constants15[1];
		value[constants15[2]] = (byte)constants15[0];
		value[constants15[13]] = (byte)constants15[0];
		value[constants15[45]] = (byte)constants15[2];
		value[constants15[18]] = (byte)constants15[2];
		value[constants15[44]] = (byte)constants15[13];
		value[constants15[46]] = (byte)constants15[13];
		frameTable[index] = value;
		index = constants15[168];
		value = new byte[constants15[9]];
		value[constants15[1]] = (byte)constants15[1];
		value[constants15[0]] = (byte)constants15[1];
		value[constants15[2]] = (byte)constants15[0];
		value[constants15[13]] = (byte)constants15[0];
		value[constants15[45]] = (byte)constants15[2];
		value[constants15[18]] = (byte)constants15[2];
		value[constants15[44]] = (byte)constants15[13];
		value[constants15[46]] = (byte)constants15[13];
		frameTable[index] = value;
		index = constants15[169];
		value = new byte[constants15[9]];
		value[constants15[1]] = (byte)constants15[1];
		value[constants15[0]] = (byte)constants15[1];
		value[constants15[2]] = (byte)constants15[0];
		value[constants15[13]] = (byte)constants15[0];
		value[constants15[45]] = (byte)constants15[2];
		value[constants15[18]] = (byte)constants15[2];
		value[constants15[44]] = (byte)constants15[13];
		value[constants15[46]] = (byte)constants15[13];
		frameTable[index] = value;
		index = constants15[51];
		value = new byte[constants15[9]];
		value[constants15[1]] = (byte)constants15[1];
		value[constants15[0]] = (byte)constants15[1];
		value[constants15[2]] = (byte)constants15[0];
		value[constants15[13]] = (byte)constants15[0];
		value[constants15[45]] = (byte)constants15[2];
		value[constants15[18]] = (byte)constants15[2];
		value[constants15[44]] = (byte)constants15[13];
		value[constants15[46]] = (byte)constants15[13];
		frameTable[index] = value;
		index = constants15[170];
		value = new byte[constants15[9]];
		value[constants15[1]] = (byte)constants15[1];
		value[constants15[0]] = (byte)constants15[1];
		value[constants15[2]] = (byte)constants15[0];
		value[constants15[13]] = (byte)constants15[0];
		value[constants15[45]] = (byte)constants15[2];
		value[constants15[18]] = (byte)constants15[2];
		value[constants15[44]] = (byte)constants15[13];
		value[constants15[46]] = (byte)constants15[13];
		frameTable[index] = value;
		index = constants15[171];
		value = new byte[constants15[9]];
		value[constants15[1]] = (byte)constants15[1];
		value[constants15[0]] = (byte)constants15[1];
		value[constants15[2]] = (byte)constants15[0];
		value[constants15[13]] = (byte)constants15[0];
		value[constants15[45]] = (byte)constants15[2];
		value[constants15[18]] = (byte)constants15[2];
		value[constants15[44]] = (byte)constants15[13];
		value[constants15[46]] = (byte)constants15[13];
		frameTable[index] = value;
		// Two-entry rows, the same as the row at constants15[13].
		index = constants15[172];
		value = new byte[constants15[2]];
		value[constants15[1]] = (byte)constants15[1];
		value[constants15[0]] = (byte)constants15[0];
		frameTable[index] = value;
		index = constants15[173];
		value = new byte[constants15[2]];
		value[constants15[1]] = (byte)constants15[1];
		value[constants15[0]] = (byte)constants15[0];
		frameTable[index] = value;
		// From here every remaining key gets a zero-filled row of length constants15[0]; the other
		// two tables use the same keys in the same order.
		frameTable[constants15[174]] = new byte[constants15[0]];
		frameTable[constants15[175]] = new byte[constants15[0]];
		frameTable[constants15[176]] = new byte[constants15[0]];
		frameTable[constants15[177]] = new byte[constants15[0]];
		frameTable[constants15[178]] = new byte[constants15[0]];
		frameTable[constants15[179]] = new byte[constants15[0]];
		frameTable[constants15[144]] = new byte[constants15[0]];
		frameTable[constants15[180]] = new byte[constants15[0]];
		frameTable[constants15[181]] = new byte[constants15[0]];
		frameTable[constants15[182]] = new byte[constants15[0]];
		frameTable[constants15[183]] = new byte[constants15[0]];
		frameTable[constants15[184]] = new byte[constants15[0]];
		frameTable[constants15[185]] = new byte[constants15[0]];
		frameTable[constants15[186]] = new byte[constants15[0]];
		frameTable[constants15[187]] = new byte[constants15[0]];
		frameTable[constants15[188]] = new byte[constants15[0]];
		frameTable[constants15[189]] = new byte[constants15[0]];
		frameTable[constants15[190]] = new byte[constants15[0]];
		frameTable[constants15[191]] = new byte[constants15[0]];
		frameTable[constants15[16]] = new byte[constants15[0]];
		frameTable[constants15[192]] = new byte[constants15[0]];
		frameTable[constants15[193]] = new byte[constants15[0]];
		frameTable[constants15[194]] = new byte[constants15[0]];
		frameTable[constants15[195]] = new byte[constants15[0]];
		frameTable[constants15[196]] = new byte[constants15[0]];
		frameTable[constants15[197]] = new byte[constants15[0]];
		frameTable[constants15[60]] = new byte[constants15[0]];
		frameTable[constants15[198]] = new byte[constants15[0]];
		frameTable[constants15[62]] = new byte[constants15[0]];
		frameTable[constants15[199]] = new byte[constants15[0]];
		frameTable[constants15[97]] = new byte[constants15[0]];
		frameTable[constants15[96]] = new byte[constants15[0]];
		frameTable[constants15[200]] = new byte[constants15[0]];
		frameTable[constants15[65]] = new byte[constants15[0]];
		frameTable[constants15[67]] = new byte[constants15[0]];
		frameTable[constants15[66]] = new byte[constants15[0]];
		frameTable[constants15[69]] = new byte[constants15[0]];
		frameTable[constants15[70]] = new byte[constants15[0]];
		frameTable[constants15[72]] = new byte[constants15[0]];
		frameTable[constants15[100]] = new byte[constants15[0]];
		frameTable[constants15[201]] = new byte[constants15[0]];
		frameTable[constants15[202]] = new byte[constants15[0]];
		frameTable[constants15[203]] = new byte[constants15[0]];
		frameTable[constants15[204]] = new byte[constants15[0]];
		frameTable[constants15[205]] = new byte[constants15[0]];
		frameTable[constants15[14]] = new byte[constants15[0]];
		frameTable[constants15[15]] = new byte[constants15[0]];
		frameTable[constants15[10]] = new byte[constants15[0]];
		frameTable[constants15[50]] = new byte[constants15[0]];
		frameTable[constants15[206]] = new byte[constants15[0]];
		frameTable[constants15[145]] = new byte[constants15[0]];
		frameTable[constants15[106]] = new byte[constants15[0]];
		frameTable[constants15[146]] = new byte[constants15[0]];
		frameTable[constants15[207]] = new byte[constants15[0]];
		frameTable[constants15[208]] = new byte[constants15[0]];
		frameTable[constants15[58]] = new byte[constants15[0]];
		frameTable[constants15[94]] = new byte[constants15[0]];
		frameTable[constants15[105]] = new byte[constants15[0]];
		frameTable[constants15[209]] = new byte[constants15[0]];
		frameTable[constants15[93]] = new byte[constants15[0]];
		frameTable[constants15[210]] = new byte[constants15[0]];
		frameTable[constants15[59]] = new byte[constants15[0]];
		frameTable[constants15[61]] = new byte[constants15[0]];
		frameTable[constants15[64]] = new byte[constants15[0]];
		frameTable[constants15[211]] = new byte[constants15[0]];
		frameTable[constants15[212]] = new byte[constants15[0]];
		frameTable[constants15[213]] = new byte[constants15[0]];
		frameTable[constants15[214]] = new byte[constants15[0]];
		frameTable[constants15[104]] = new byte[constants15[0]];
		frameTable[constants15[95]] = new byte[constants15[0]];
		// Publishes the finished table to the static field; nothing reads frameTable before this
		// point.
		Candidate.frameTable = frameTable;
		// Built with the same outer length and the same keys in the same order as frameTable, but
		// every built row, from key constants15[1] through constants15[171], is the paired
		// eight-entry row, and the keys from constants15[172] on get zero-filled rows.
		byte[][] opcodeTableB = new byte[constants15[80]][];
		// index is reused from the frameTable loop; only the row array gets a new name.
		index = constants15[1];
		byte[] value2 = new byte[constants15[9]];
		value2[constants15[1]] = (byte)constants15[1];
		value2[constants15[0]] = (byte)constants15[1];
		value2[constants15[2]] = (byte)constants15[0];
		value2[constants15[13]] = (byte)constants15[0];
		value2[constants15[45]] = (byte)constants15[2];
		value2[constants15[18]] = (byte)constants15[2];
		value2[constants15[44]] = (byte)constants15[13];
		value2[constants15[46]] = (byte)constants15[13];
		opcodeTableB[index] = value2;
		index = constants15[0];
		value2 = new byte[constants15[9]];
		value2[constants15[1]] = (byte)constants15[1];
		value2[constants15[0]] = (byte)constants15[1];
		value2[constants15[2]] = (byte)constants15[0];
		value2[constants15[13]] = (byte)constants15[0];
		value2[constants15[45]] = (byte)constants15[2];
		value2[constants15[18]] = (byte)constants15[2];
		value2[constants15[44]] = (byte)constants15[13];
		value2[constants15[46]] = (byte)constants15[13];
		opcodeTableB[index] = value2;
		index = constants15[2];
		value2 = new byte[constants15[9]];
		value2[constants15[1]] = (byte)constants15[1];
		value2[constants15[0]] = (byte)constants15[1];
		value2[constants15[2]] = (byte)constants15[0];
		value2[constants15[13]] = (byte)constants15[0];
		value2[constants15[45]] = (byte)constants15[2];
		value2[constants15[18]] = (byte)constants15[2];
		value2[constants15[44]] = (byte)constants15[13];
		value2[constants15[46]] = (byte)constants15[13];
		opcodeTableB[index] = value2;
		index = constants15[13];
		value2 = new byte[constants15[9]];
		value2[constants15[1]] = (byte)constants15[1];
		value2[constants15[0]] = (byte)constants15[1];
		value2[constants15[2]] = (byte)constants15[0];
		value2[constants15[13]] = (byte)constants15[0];
		value2[constants15[45]] = (byte)constants15[2];
		value2[constants15[18]] = (byte)constants15[2];
		value2[constants15[44]] = (byte)constants15[13];
		value2[constants15[46]] = (byte)constants15[13];
		opcodeTableB[index] = value2;
		index = constants15[45];
		value2 = new byte[constants15[9]];
		value2[constants15[1]] = (byte)constants15[1];
		value2[constants15[0]] = (byte)constants15[1];
		value2[constants15[2]] = (byte)constants15[0];
		value2[constants15[13]] = (byte)constants15[0];
		value2[constants15[45]] = (byte)constants15[2];
		value2[constants15[18]] = (byte)constants15[2];
		value2[constants15[44]] = (byte)constants15[13];
		value2[constants15[46]] = (byte)constants15[13];
		opcodeTableB[index] = value2;
		index = constants15[18];
		value2 = new byte[constants15[9]];
		value2[constants15[1]] = (byte)constants15[1];
		value2[constants15[0]] = (byte)constants15[1];
		value2[constants15[2]] = (byte)constants15[0];
		value2[constants15[13]] = (byte)constants15[0];
		value2[constants15[45]] = (byte)constants15[2];
		value2[constants15[18]] = (byte)constants15[2];
		value2[constants15[44]] = (byte)constants15[13];
		value2[constants15[46]] = (byte)constants15[13];
		opcodeTableB[index] = value2;
		index = constants15[44];
		value2 = new byte[constants15[9]];
		value2[constants15[1]] = (byte)constants15[1];
		value2[constants15[0]] = (byte)constants15[1];
		value2[constants15[2]] = (byte)constants15[0];
		value2[constants15[13]] = (byte)constants15[0];
		value2[constants15[45]] = (byte)constants15[2];
		value2[constants15[18]] = (byte)constants15[2];
		value2[constants15[44]] = (byte)constants15[13];
		value2[constants15[46]] = (byte)constants15[13];
		opcodeTableB[index] = value2;
		index = constants15[46];
		value2 = new byte[constants15[9]];
		value2[constants15[1]] = (byte)constants15[1];
		value2[constants15[0]] = (byte)constants15[1];
		value2[constants15[2]] = (byte)constants15[0];
		value2[constants15[13]] = (byte)constants15[0];
		value2[constants15[45]] = (byte)constants15[2];
		value2[constants15[18]] = (byte)constants15[2];
		value2[constants15[44]] = (byte)constants15[13];
		value2[constants15[46]] = (byte)constants15[13];
		opcodeTableB[index] = value2;
		index = constants15[9];
		value2 = new byte[constants15[9]];
		value2[constants15[1]] = (byte)constants15[1];
		value2[constants15[0]] = (byte)constants15[1];
		value2[constants15[2]] = (byte)constants15[0];
		value2[constants15[13]] = (byte)constants15[0];
		value2[constants15[45]] = (byte)constants15[2];
		value2[constants15[18]] = (byte)constants15[2];
		value2[constants15[44]] = (byte)constants15[13];
		value2[constants15[46]] = (byte)constants15[13];
		opcodeTableB[index] = value2;
		index = constants15[17];
		value2 = new byte[constants15[9]];
		value2[constants15[1]] = (byte)constants15[1];
		value2[constants15[0]] = (byte)constants15[1];
		value2[constants15[2]] = (byte)constants15[0];
		value2[constants15[13]] = (byte)constants15[0];
		value2[constants15[45]] = (byte)constants15[2];
		value2[constants15[18]] = (byte)constants15[2];
		value2[constants15[44]] = (byte)constants15[13];
		value2[constants15[46]] = (byte)constants15[13];
		opcodeTableB[index] = value2;
		index = constants15[43];
		value2 = new byte[constants15[9]];
		value2[constants15[1]] = (byte)constants15[1];
		value2[constants15[0]] = (byte)constants15[1];
		value2[constants15[2]] = (byte)constants15[0];
		value2[constants15[13]] = (byte)constants15[0];
		value2[constants15[45]] = (byte)constants15[2];
		value2[constants15[18]] = (byte)constants15[2];
		value2[constants15[44]] = (byte)constants15[13];
		value2[constants15[46]] = (byte)constants15[13];
		opcodeTableB[index] = value2;
		index = constants15[139];
		value2 = new byte[constants15[9]];
		value2[constants15[1]] = (byte)constants15[1];
		value2[constants15[0]] = (byte)constants15[1];
		value2[constants15[2]] = (byte)constants15[0];
		value2[constants15[13]] = (byte)constants15[0];
		value2[constants15[45]] = (byte)constants15[2];
		value2[constants15[18]] = (byte)constants15[2];
		value2[constants15[44]] = (byte)constants15[13];
		value2[constants15[46]] = (byte)constants15[13];
		opcodeTableB[index] = value2;
		index = constants15[54];
		value2 = new byte[constants15[9]];
		value2[constants15[1]] = (byte)constants15[1];
		value2[constants15[0]] = (byte)constants15[1];
		value2[constants15[2]] = (byte)constants15[0];
		value2[constants15[13]] = (byte)constants15[0];
		value2[constants15[45]] = (byte)constants15[2];
		value2[constants15[18]] = (byte)constants15[2];
		value2[constants15[44]] = (byte)constants15[13];
		value2[constants15[46]] = (byte)constants15[13];
		opcodeTableB[index] = value2;
		index = constants15[111];
		value2 = new byte[constants15[9]];
		value2[constants15[1]] = (byte)constants15[1];
		value2[constants15[0]] = (byte)constants15[1];
		value2[constants15[2]] = (byte)constants15[0];
		value2[constants15[13]] = (byte)constants15[0];
		value2[constants15[45]] = (byte)constants15[2];
		value2[constants15[18]] = (byte)constants15[2];
		value2[constants15[44]] = (byte)constants15[13];
		value2[constants15[46]] = (byte)constants15[13];
		opcodeTableB[index] = value2;
		index = constants15[140];
		value2 = new byte[constants15[9]];
		value2[constants15[1]] = (byte)constants15[1];
		value2[constants15[0]] = (byte)constants15[1];
		value2[constants15[2]] = (byte)constants15[0];
		value2[constants15[13]] = (byte)constants15[0];
		value2[constants15[45]] = (byte)constants15[2];
		value2[constants15[18]] = (byte)constants15[2];
		value2[constants15[44]] = (byte)constants15[13];
		value2[constants15[46]] = (byte)constants15[13];
		opcodeTableB[index] = value2;
		index = constants15[53];
		value2 = new byte[constants15[9]];
		value2[constants15[1]] = (byte)constants15[1];
		value2[constants15[0]] = (byte)constants15[1];
		value2[constants15[2]] = (byte)constants15[0];
		value2[constants15[13]] = (byte)constants15[0];
		value2[constants15[45]] = (byte)constants15[2];
		value2[constants15[18]] = (byte)constants15[2];
		value2[constants15[44]] = (byte)constants15[13];
		value2[constants15[46]] = (byte)constants15[13];
		opcodeTableB[index] = value2;
		index = constants15[49];
		value2 = new byte[constants15[9]];
		value2[constants15[1]] = (byte)constants15[1];
		value2[constants15[0]] = (byte)constants15[1];
		value2[constants15[2]] = (byte)constants15[0];
		value2[constants15[13]] = (byte)constants15[0];
		value2[constants15[45]] = (byte)constants15[2];
		value2[constants15[18]] = (byte)constants15[2];
		value2[constants15[44]] = (byte)constants15[13];
		value2[constants15[46]] = (byte)constants15[13];
		opcodeTableB[index] = value2;
		index = constants15[147];
		value2 = new byte[constants15[9]];
		value2[constants15[1]] = (byte)constants15[1];
		value2[constants15[0]] = (byte)constants15[1];
		value2[constants15[2]] = (byte)constants15[0];
		value2[constants15[13]] = (byte)constants15[0];
		value2[constants15[45]] = (byte)constants15[2];
		value2[constants15[18]] = (byte)constants15[2];
		value2[constants15[44]] = (byte)constants15[13];
		value2[constants15[46]] = (byte)constants15[13];
		opcodeTableB[index] = value2;
		index = constants15[148];
		value2 = new byte[constants15[9]];
		value2[constants15[1]] = (byte)constants15[1];
		value2[constants15[0]] = (byte)constants15[1];
		value2[constants15[2]] = (byte)constants15[0];
		value2[constants15[13]] = (byte)constants15[0];
		value2[constants15[45]] = (byte)constants15[2];
		value2[constants15[18]] = (byte)constants15[2];
		value2[constants15[44]] = (byte)constants15[13];
		value2[constants15[46]] = (byte)constants15[13];
		opcodeTableB[index] = value2;
		index = constants15[149];
		value2 = new byte[constants15[9]];
		value2[constants15[1]] = (byte)constants15[1];
		value2[constants15[0]] = (byte)constants15[1];
		value2[constants15[2]] = (byte)constants15[0];
		value2[constants15[13]] = (byte)constants15[0];
		value2[constants15[45]] = (byte)constants15[2];
		value2[constants15[18]] = (byte)constants15[2];
		value2[constants15[44]] = (byte)constants15[13];
		value2[constants15[46]] = (byte)constants15[13];
		opcodeTableB[index] = value2;
		index = constants15[52];
		value2 = new byte[constants15[9]];
		value2[constants15[1]] = (byte)constants15[1];
		value2[constants15[0]] = (byte)constants15[1];
		value2[constants15[2]] = (byte)constants15[0];
		value2[constants15[13]] = (byte)constants15[0];
		value2[constants15[45]] = (byte)constants15[2];
		value2[constants15[18]] = (byte)constants15[2];
		value2[constants15[44]] = (byte)constants15[13];
		value2[constants15[46]] = (byte)constants15[13];
		opcodeTableB[index] = value2;
		index = constants15[150];
		value2 = new byte[constants15[9]];
		value2[constants15[1]] = (byte)constants15[1];
		value2[constants15[0]] = (byte)constants15[1];
		value2[constants15[2]] = (byte)constants15[0];
		value2[constants15[13]] = (byte)constants15[0];
		value2[constants15[45]] = (byte)constants15[2];
		value2[constants15[18]] = (byte)constants15[2];
		value2[constants15[44]] = (byte)constants15[13];
		value2[constants15[46]] = (byte)constants15[13];
		opcodeTableB[index] = value2;
		index = constants15[128];
		value2 = new byte[constants15[9]];
		value2[constants15[1]] = (byte)constants15[1];
		value2[constants15[0]] = (byte)constants15[1];
		value2[constants15[2]] = (byte)constants15[0];
		value2[constants15[13]] = (byte)constants15[0];
		value2[constants15[45]] = (byte)constants15[2];
		value2[constants15[18]] = (byte)constants15[2];
		value2[constants15[44]] = (byte)constants15[13];
		value2[constants15[46]] = (byte)constants15[13];
		opcodeTableB[index] = value2;
		index = constants15[151];
		value2 = new byte[constants15[9]];
		value2[constants15[1]] = (byte)constants15[1];
		value2[constants15[0]] = (byte)constants15[1];
		value2[constants15[2]] = (byte)constants15[0];
		value2[constants15[13]] = (byte)constants15[0];
		value2[constants15[45]] = (byte)constants15[2];
		value2[constants15[18]] = (byte)constants15[2];
		value2[constants15[44]] = (byte)constants15[13];
		value2[constants15[46]] = (byte)constants15[13];
		opcodeTableB[index] = value2;
		index = constants15[47];
		value2 = new byte[constants15[9]];
		value2[constants15[1]] = (byte)constants15[1];
		value2[constants15[0]] = (byte)constants15[1];
		value2[constants15[2]] = (byte)constants15[0];
		value2[constants15[13]] = (byte)constants15[0];
		value2[constants15[45]] = (byte)constants15[2];
		value2[constants15[18]] = (byte)constants15[2];
		value2[constants15[44]] = (byte)constants15[13];
		value2[constants15[46]] = (byte)constants15[13];
		opcodeTableB[index] = value2;
		index = constants15[152];
		value2 = new byte[constants15[9]];
		value2[constants15[1]] = (byte)constants15[1];
		value2[constants15[0]] = (byte)constants15[1];
		value2[constants15[2]] = (byte)constants15[0];
		value2[constants15[13]] = (byte)constants15[0];
		value2[constants15[45]] = (byte)constants15[2];
		value2[constants15[18]] = (byte)constants15[2];
		value2[constants15[44]] = (byte)constants15[13];
		value2[constants15[46]] = (byte)constants15[13];
		opcodeTableB[index] = value2;
		index = constants15[125];
		value2 = new byte[constants15[9]];
		value2[constants15[1]] = (byte)constants15[1];
		value2[constants15[0]] = (byte)constants15[1];
		value2[constants15[2]] = (byte)constants15[0];
		value2[constants15[13]] = (byte)constants15[0];
		value2[constants15[45]] = (byte)constants15[2];
		value2[constants15[18]] = (byte)constants15[2];
		value2[constants15[44]] = (byte)constants15[13];
		value2[constants15[46]] = (byte)constants15[13];
		opcodeTableB[index] = value2;
		index = constants15[153];
		value2 = new byte[constants15[9]];
		value2[constants15[1]] = (byte)constants15[1];
		value2[constants15[0]] = (byte)constants15[1];
		value2[constants15[2]] = (byte)constants15[0];
		value2[constants15[13]] = (byte)constants15[0];
		value2[constants15[45]] = (byte)constants15[2];
		value2[constants15[18]] = (byte)constants15[2];
		value2[constants15[44]] = (byte)constants15[13];
		value2[constants15[46]] = (byte)constants15[13];
		opcodeTableB[index] = value2;
		index = constants15[127];
		value2 = new byte[constants15[9]];
		value2[constants15[1]] = (byte)constants15[1];
		value2[constants15[0]] = (byte)constants15[1];
		value2[constants15[2]] = (byte)constants15[0];
		value2[constants15[13]] = (byte)constants15[0];
		value2[constants15[45]] = (byte)constants15[2];
		value2[constants15[18]] = (byte)constants15[2];
		value2[constants15[44]] = (byte)constants15[13];
		value2[constants15[46]] = (byte)constants15[13];
		opcodeTableB[index] = value2;
		index = constants15[154];
		value2 = new byte[constants15[9]];
		value2[constants15[1]] = (byte)constants15[1];
		value2[constants15[0]] = (byte)constants15[1];
		value2[constants15[2]] = (byte)constants15[0];
		value2[constants15[13]] = (byte)constants15[0];
		value2[constants15[45]] = (byte)constants15[2];
		value2[constants15[18]] = (byte)constants15[2];
		value2[constants15[44]] = (byte)constants15[13];
		value2[constants15[46]] = (byte)constants15[13];
		opcodeTableB[index] = value2;
		index = constants15[98];
		value2 = new byte[constants15[9]];
		value2[constants15[1]] = (byte)constants15[1];
		value2[constants15[0]] = (byte)constants15[1];
		value2[constants15[2]] = (byte)constants15[0];
		value2[constants15[13]] = (byte)constants15[0];
		value2[constants15[45]] = (byte)constants15[2];
		value2[constants15[18]] = (byte)constants15[2];
		value2[constants15[44]] = (byte)constants15[13];
		value2[constants15[46]] = (byte)constants15[13];
		opcodeTableB[index] = value2;
		index = constants15[155];
		value2 = new byte[constants15[9]];
		value2[constants15[1]] = (byte)constants15[1];
		value2[constants15[0]] = (byte)constants15[1];
		value2[constants15[2]] = (byte)constants15[0];
		value2[constants15[13]] = (byte)constants15[0];
		value2[constants15[45]] = (byte)constants15[2];
		value2[constants15[18]] = (byte)constants15[2];
		value2[constants15[44]] = (byte)constants15[13];
		value2[constants15[46]] = (byte)constants15[13];
		opcodeTableB[index] = value2;
		index = constants15[156];
		value2 = new byte[constants15[9]];
		value2[constants15[1]] = (byte)constants15[1];
		value2[constants15[0]] = (byte)constants15[1];
		value2[constants15[2]] = (byte)constants15[0];
		value2[constants15[13]] = (byte)constants15[0];
		value2[constants15[45]] = (byte)constants15[2];
		value2[constants15[18]] = (byte)constants15[2];
		value2[constants15[44]] = (byte)constants15[13];
		value2[constants15[46]] = (byte)constants15[13];
		opcodeTableB[index] = value2;
		index = constants15[124];
		value2 = new byte[constants15[9]];
		value2[constants15[1]] = (byte)constants15[1];
		value2[constants15[0]] = (byte)constants15[1];
		value2[constants15[2]] = (byte)constants15[0];
		value2[constants15[13]] = (byte)constants15[0];
		value2[constants15[45]] = (byte)constants15[2];
		value2[constants15[18]] = (byte)constants15[2];
		value2[constants15[44]] = (byte)constants15[13];
		value2[constants15[46]] = (byte)constants15[13];
		opcodeTableB[index] = value2;
		index = constants15[157];
		value2 = new byte[constants15[9]];
		value2[constants15[1]] = (byte)constants15[1];
		value2[constants15[0]] = (byte)constants15[1];
		value2[constants15[2]] = (byte)constants15[0];
		value2[constants15[13]] = (byte)constants15[0];
		value2[constants15[45]] = (byte)constants15[2];
		value2[constants15[18]] = (byte)constants15[2];
		value2[constants15[44]] = (byte)constants15[13];
		value2[constants15[46]] = (byte)constants15[13];
		opcodeTableB[index] = value2;
		index = constants15[158];
		value2 = new byte[constants15[9]];
		value2[constants15[1]] = (byte)constants15[1];
		value2[constants15[0]] = (byte)constants15[1];
		value2[constants15[2]] = (byte)constants15[0];
		value2[constants15[13]] = (byte)constants15[0];
		value2[constants15[45]] = (byte)constants15[2];
		value2[constants15[18]] = (byte)constants15[2];
		value2[constants15[44]] = (byte)constants15[13];
		value2[constants15[46]] = (byte)constants15[13];
		opcodeTableB[index] = value2;
		index = constants15[159];
		value2 = new byte[constants15[9]];
		value2[constants15[1]] = (byte)constants15[1];
		value2[constants15[0]] = (byte)constants15[1];
		value2[constants15[2]] = (byte)constants15[0];
		value2[constants15[13]] = (byte)constants15[0];
		value2[constants15[45]] = (byte)constants15[2];
		value2[constants15[18]] = (byte)constants15[2];
		value2[constants15[44]] = (byte)constants15[13];
		value2[constants15[46]] = (byte)constants15[13];
		opcodeTableB[index] = value2;
		index = constants15[160];
		value2 = new byte[constants15[9]];
		value2[constants15[1]] = (byte)constants15[1];
		value2[constants15[0]] = (byte)constants15[1];
		value2[constants15[2]] = (byte)constants15[0];
		value2[constants15[13]] = (byte)constants15[0];
		value2[constants15[45]] = (byte)constants15[2];
		value2[constants15[18]] = (byte)constants15[2];
		value2[constants15[44]] = (byte)constants15[13];
		value2[constants15[46]] = (byte)constants15[13];
		opcodeTableB[index] = value2;
		index = constants15[161];
		value2 = new byte[constants15[9]];
		value2[constants15[1]] = (byte)constants15[1];
		value2[constants15[0]] = (byte)constants15[1];
		value2[constants15[2]] = (byte)constants15[0];
		value2[constants15[13]] = (byte)constants15[0];
		value2[constants15[45]] = (byte)constants15[2];
		value2[constants15[18]] = (byte)constants15[2];
		value2[constants15[44]] = (byte)constants15[13];
		value2[constants15[46]] = (byte)constants15[13];
		opcodeTableB[index] = value2;
		index = constants15[162];
		value2 = new byte[constants15[9]];
		value2[constants15[1]] = (byte)constants15[1];
		value2[constants15[0]] = (byte)constants15[1];
		value2[constants15[2]] = (byte)constants15[0];
		value2[constants15[13]] = (byte)constants15[0];
		value2[constants15[45]] = (byte)constants15[2];
		value2[constants15[18]] = (byte)constants15[2];
		value2[constants15[44]] = (byte)constants15[13];
		value2[constants15[46]] = (byte)constants15[13];
		opcodeTableB[index] = value2;
		index = constants15[63];
		value2 = new byte[constants15[9]];
		value2[constants15[1]] = (byte)constants15[1];
		value2[constants15[0]] = (byte)constants15[1];
		value2[constants15[2]] = (byte)constants15[0];
		value2[constants15[13]] = (byte)constants15[0];
		value2[constants15[45]] = (byte)constants15[2];
		value2[constants15[18]] = (byte)constants15[2];
		value2[constants15[44]] = (byte)constants15[13];
		value2[constants15[46]] = (byte)constants15[13];
		opcodeTableB[index] = value2;
		index = constants15[163];
		value2 = new byte[constants15[9]];
		value2[constants15[1]] = (byte)constants15[1];
		value2[constants15[0]] = (byte)constants15[1];
		value2[constants15[2]] = (byte)constants15[0];
		value2[constants15[13]] = (byte)constants15[0];
		value2[constants15[45]] = (byte)constants15[2];
		value2[constants15[18]] = (byte)constants15[2];
		value2[constants15[44]] = (byte)constants15[13];
		value2[constants15[46]] = (byte)constants15[13];
		opcodeTableB[index] = value2;
		index = constants15[164];
		value2 = new byte[constants15[9]];
		value2[constants15[1]] = (byte)constants15[1];
		value2[constants15[0]] = (byte)constants15[1];
		value2[constants15[2]] = (byte)constants15[0];
		value2[constants15[13]] = (byte)constants15[0];
		value2[constants15[45]] = (byte)constants15[2];
		value2[constants15[18]] = (byte)constants15[2];
		value2[constants15[44]] = (byte)constants15[13];
		value2[constants15[46]] = (byte)constants15[13];
		opcodeTableB[index] = value2;
		index = constants15[165];
		value2 = new byte[constants15[9]];
		value2[constants15[1]] = (byte)constants15[1];
		value2[constants15[0]] = (byte)constants15[1];
		value2[constants15[2]] = (byte)constants15[0];
		value2[constants15[13]] = (byte)constants15[0];
		value2[constants15[45]] = (byte)constants15[2];
		value2[constants15[18]] = (byte)constants15[2];
		value2[constants15[44]] = (byte)constants15[13];
		value2[constants15[46]] = (byte)constants15[13];
		opcodeTableB[index] = value2;
		index = constants15[166];
		value2 = new byte[constants15[9]];
		value2[constants15[1]] = (byte)constants15[1];
		value2[constants15[0]] = (byte)constants15[1];
		value2[constants15[2]] = (byte)constants15[0];
		value2[constants15[13]] = (byte)constants15[0];
		value2[constants15[45]] = (byte)constants15[2];
		value2[constants15[18]] = (byte)constants15[2];
		value2[constants15[44]] = (byte)constants15[13];
		value2[constants15[46]] = (byte)constants15[13];
		opcodeTableB[index] = value2;
		index = constants15[167];
		value2 = new byte[constants15[9]];
		value2[constants15[1]] = (byte)constants15[1];
		value2[constants15[0]] = (byte)constants15[1];
		value2[constants15[2]] = (byte)constants15[0];
		value2[constants15[13]] = (byte)constants15[0];
		value2[constants15[45]] = (byte)constants15[2];
		value2[constants15[18]] = (byte)constants15[2];
		value2[constants15[44]] = (byte)constants15[13];
		value2[constants15[46]] = (byte)constants15[13];
		opcodeTableB[index] = value2;
		index = constants15[168];
		value2 = new byte[constants15[9]];
		value2[constants15[1]] = (byte)constants15[1];
		value2[constants15[0]] = (byte)constants15[1];
		value2[constants15[2]] = (byte)constants15[0];
		value2[constants15[13]] = (byte)constants15[0];
		value2[constants15[45]] = (byte)constants15[2];
		value2[constants15[18]] = (byte)constants15[2];
		value2[constants15[44]] = (byte)constants15[13];
		value2[constants15[46]] = (byte)constants15[13];
		opcodeTableB[index] = value2;
		index = constants15[169];
		value2 = new byte[constants15[9]];
		value2[constants15[1]] = (byte)constants15[1];
		value2[constants15[0]] = (byte)constants15[1];
		value2[constants15[2]] = (byte)constants15[0];
		value2[constants15[13]] = (byte)constants15[0];
		value2[constants15[45]] = (byte)constants15[2];
		value2[constants15[18]] = (byte)constants15[2];
		value2[constants15[44]] = (byte)constants15[13];
		value2[constants15[46]] = (byte)constants15[13];
		opcodeTableB[index] = value2;
		index = constants15[51];
		value2 = new byte[constants15[9]];
		value2[constants15[1]] = (byte)constants15[1];
		value2[constants15[0]] = (byte)constants15[1];
		value2[constants15[2]] = (byte)constants15[0];
		value2[constants15[13]] = (byte)constants15[0];
		value2[constants15[45]] = (byte)constants15[2];
		value2[constants15[18]] = (byte)constants15[2];
		value2[constants15[44]] = (byte)constants15[13];
		value2[constants15[46]] = (byte)constants15[13];
		opcodeTableB[index] = value2;
		index = constants15[170];
		value2 = new byte[constants15[9]];
		value2[constants15[1]] = (byte)constants15[1];
		value2[constants15[0]] = (byte)constants15[1];
		value2[constants15[2]] = (byte)constants15[0];
		value2[constants15[13]] = (byte)constants15[0];
		value2[constants15[45]] = (byte)constants15[2];
		value2[constants15[18]] = (byte)constants15[2];
		value2[constants15[44]] = (byte)constants15[13];
		value2[constants15[46]] = (byte)constants15[13];
		opcodeTableB[index] = value2;
		index = constants15[171];
		value2 = new byte[constants15[9]];
		value2[constants15[1]] = (byte)constants15[1];
		value2[constants15[0]] = (byte)constants15[1];
		value2[constants15[2]] = (byte)constants15[0];
		value2[constants15[13]] = (byte)constants15[0];
		value2[constants15[45]] = (byte)constants15[2];
		value2[constants15[18]] = (byte)constants15[2];
		value2[constants15[44]] = (byte)constants15[13];
		value2[constants15[46]] = (byte)constants15[13];
		opcodeTableB[index] = value2;
		// Key constants15[172] held a two-entry row in frameTable; here it starts the zero-filled
		// rows.
		opcodeTableB[constants15[172]] = new byte[constants15[0]];
		opcodeTableB[constants15[173]] = new byte[constants15[0]];
		opcodeTableB[constants15[174]] = new byte[constants15[0]];
		opcodeTableB[constants15[175]] = new byte[constants15[0]];
		opcodeTableB[constants15[176]] = new byte[constants15[0]];
		opcodeTableB[constants15[177]] = new byte[constants15[0]];
		opcodeTableB[constants15[178]] = new byte[constants15[0]];
		opcodeTableB[constants15[179]] = new byte[constants15[0]];
		opcodeTableB[constants15[144]] = new byte[constants15[0]];
		opcodeTableB[constants15[180]] = new byte[constants15[0]];
		opcodeTableB[constants15[181]] = new byte[constants15[0]];
		opcodeTableB[constants15[182]] = new byte[constants15[0]];
		opcodeTableB[constants15[183]] = new byte[constants15[0]];
		opcodeTableB[constants15[184]] = new byte[constants15[0]];
		opcodeTableB[constants15[185]] = new byte[constants15[0]];
		opcodeTableB[constants15[186]] = new byte[constants15[0]];
		opcodeTableB[constants15[187]] = new byte[constants15[0]];
		opcodeTableB[constants15[188]] = new byte[constants15[0]];
		opcodeTableB[constants15[189]] = new byte[constants15[0]];
		opcodeTableB[constants15[190]] = new byte[constants15[0]];
		opcodeTableB[constants15[191]] = new byte[constants15[0]];
		opcodeTableB[constants15[16]] = new byte[constants15[0]];
		opcodeTableB[constants15[192]] = new byte[constants15[0]];
		opcodeTableB[constants15[193]] = new byte[constants15[0]];
		opcodeTableB[constants15[194]] = new byte[constants15[0]];
		opcodeTableB[constants15[195]] = new byte[constants15[0]];
		opcodeTableB[constants15[196]] = new byte[constants15[0]];
		opcodeTableB[constants15[197]] = new byte[constants15[0]];
		opcodeTableB[constants15[60]] = new byte[constants15[0]];
		opcodeTableB[constants15[198]] = new byte[constants15[0]];
		opcodeTableB[constants15[62]] = new byte[constants15[0]];
		opcodeTableB[constants15[199]] = new byte[constants15[0]];
		opcodeTableB[constants15[97]] = new byte[constants15[0]];
		opcodeTableB[constants15[96]] = new byte[constants15[0]];
		opcodeTableB[constants15[200]] = new byte[constants15[0]];
		opcodeTableB[constants15[65]] = new byte[constants15[0]];
		opcodeTableB[constants15[67]] = new byte[constants15[0]];
		opcodeTableB[constants15[66]] = new byte[constants15[0]];
		opcodeTableB[constants15[69]] = new byte[constants15[0]];
		opcodeTableB[constants15[70]] = new byte[constants15[0]];
		opcodeTableB[constants15[72]] = new byte[constants15[0]];
		opcodeTableB[constants15[100]] = new byte[constants15[0]];
		opcodeTableB[constants15[201]] = new byte[constants15[0]];
		opcodeTableB[constants15[202]] = new byte[constants15[0]];
		opcodeTableB[constants15[203]] = new byte[constants15[0]];
		opcodeTableB[constants15[204]] = new byte[constants15[0]];
		opcodeTableB[constants15[205]] = new byte[constants15[0]];
		opcodeTableB[constants15[14]] = new byte[constants15[0]];
		opcodeTableB[constants15[15]] = new byte[constants15[0]];
		opcodeTableB[constants15[10]] = new byte[constants15[0]];
		opcodeTableB[constants15[50]] = new byte[constants15[0]];
		opcodeTableB[constants15[206]] = new byte[constants15[0]];
		opcodeTableB[constants15[145]] = new byte[constants15[0]];
		opcodeTableB[constants15[106]] = new byte[constants15[0]];
		opcodeTableB[constants15[146]] = new byte[constants15[0]];
		opcodeTableB[constants15[207]] = new byte[constants15[0]];
		opcodeTableB[constants15[208]] = new byte[constants15[0]];
		opcodeTableB[constants15[58]] = new byte[constants15[0]];
		opcodeTableB[constants15[94]] = new byte[constants15[0]];
		opcodeTableB[constants15[105]] = new byte[constants15[0]];
		opcodeTableB[constants15[209]] = new byte[constants15[0]];
		opcodeTableB[constants15[93]] = new byte[constants15[0]];
		opcodeTableB[constants15[210]] = new byte[constants15[0]];
		opcodeTableB[constants15[59]] = new byte[constants15[0]];
		opcodeTableB[constants15[61]] = new byte[constants15[0]];
		opcodeTableB[constants15[64]] = new byte[constants15[0]];
		opcodeTableB[constants15[211]] = new byte[constants15[0]];
		opcodeTableB[constants15[212]] = new byte[constants15[0]];
		opcodeTableB[constants15[213]] = new byte[constants15[0]];
		opcodeTableB[constants15[214]] = new byte[constants15[0]];
		opcodeTableB[constants15[104]] = new byte[constants15[0]];
		opcodeTableB[constants15[95]] = new byte[constants15[0]];
		// Published after all rows are filled, as frameTable was.
		Candidate.opcodeTableB = opcodeTableB;
		// Same keys once more, with three row kinds: a five-entry row at constants15[1], [46],
		// [9], [17] and [139], the paired eight-entry row at constants15[163] to constants15[171],
		// and unfilled rows of length constants15[1] for the keys between them and of length
		// constants15[0] from constants15[172] on.
		byte[][] lookupTable = new byte[constants15[80]][];
		index = constants15[1];
		// Five-entry row whose values in slot order constants15[1], [0], [2], [13], [45] are
		// constants15[18], [45], [13], [2], [0]; the rows at constants15[46], [9], [17] and [139]
		// repeat it.
		byte[] value3 = new byte[constants15[18]];
		value3[constants15[1]] = (byte)constants15[18];
		value3[constants15[0]] = (byte)constants15[45];
		value3[constants15[2]] = (byte)constants15[13];
		value3[constants15[13]] = (byte)constants15[2];
		value3[constants15[45]] = (byte)constants15[0];
		lookupTable[index] = value3;
		// lookupValue divides by the row length; for these rows of length constants15[1] a zero
		// length would throw ArithmeticException, which lookupValue catches and answers with
		// loadCode[1].
		lookupTable[constants15[0]] = new byte[constants15[1]];
		lookupTable[constants15[2]] = new byte[constants15[1]];
		lookupTable[constants15[13]] = new byte[constants15[1]];
		lookupTable[constants15[45]] = new byte[constants15[1]];
		lookupTable[constants15[18]] = new byte[constants15[1]];
		lookupTable[constants15[44]] = new byte[constants15[1]];
		index = constants15[46];
		value3 = new byte[constants15[18]];
		value3[constants15[1]] = (byte)constants15[18];
		value3[constants15[0]] = (byte)constants15[45];
		value3[constants15[2]] = (byte)constants15[13];
		value3[constants15[13]] = (byte)constants15[2];
		value3[constants15[45]] = (byte)constants15[0];
		lookupTable[index] = value3;
		index = constants15[9];
		value3 = new byte[constants15[18]];
		value3[constants15[1]] = (byte)constants15[18];
		value3[constants15[0]] = (byte)constants15[45];
		value3[constants15[2]] = (byte)constants15[13];
		value3[constants15[13]] = (byte)constants15[2];
		value3[constants15[45]] = (byte)constants15[0];
		lookupTable[index] = value3;
		index = constants15[17];
		value3 = new byte[constants15[18]];
		value3[constants15[1]] = (byte)constants15[18];
		value3[constants15[0]] = (byte)constants15[45];
		value3[constants15[2]] = (byte)constants15[13];
		value3[constants15[13]] = (byte)constants15[2];
		value3[constants15[45]] = (byte)constants15[0];
		lookupTable[index] = value3;
		lookupTable[constants15[43]] = new byte[constants15[1]];
		index = constants15[139];
		value3 = new byte[constants15[18]];
		value3[constants15[1]] = (byte)constants15[18];
		value3[constants15[0]] = (byte)constants15[45];
		value3[constants15[2]] = (byte)constants15[13];
		value3[constants15[13]] = (byte)constants15[2];
		value3[constants15[45]] = (byte)constants15[0];
		lookupTable[index] = value3;
		lookupTable[constants15[54]] = new byte[constants15[1]];
		lookupTable[constants15[111]] = new byte[constants15[1]];
		lookupTable[constants15[140]] = new byte[constants15[1]];
		lookupTable[constants15[53]] = new byte[constants15[1]];
		lookupTable[constants15[49]] = new byte[constants15[1]];
		lookupTable[constants15[147]] = new byte[constants15[1]];
		lookupTable[constants15[148]] = new byte[constants15[1]];
		lookupTable[constants15[149]] = new byte[constants15[1]];
		lookupTable[constants15[52]] = new byte[constants15[1]];
		lookupTable[constants15[150]] = new byte[constants15[1]];
		lookupTable[constants15[128]] = new byte[constants15[1]];
		lookupTable[constants15[151]] = new byte[constants15[1]];
		lookupTable[constants15[47]] = new byte[constants15[1]];
		lookupTable[constants15[152]] = new byte[constants15[1]];
		lookupTable[constants15[125]] = new byte[constants15[1]];
		lookupTable[constants15[153]] = new byte[constants15[1]];
		lookupTable[constants15[127]] = new byte[constants15[1]];
		lookupTable[constants15[154]] = new byte[constants15[1]];
		lookupTable[constants15[98]] = new byte[constants15[1]];
		lookupTable[constants15[155]] = new byte[constants15[1]];
		lookupTable[constants15[156]] = new byte[constants15[1]];
		lookupTable[constants15[124]] = new byte[constants15[1]];
		lookupTable[constants15[157]] = new byte[constants15[1]];
		lookupTable[constants15[158]] = new byte[constants15[1]];
		lookupTable[constants15[159]] = new byte[constants15[1]];
		lookupTable[constants15[160]] = new byte[constants15[1]];
		lookupTable[constants15[161]] = new byte[constants15[1]];
		lookupTable[constants15[162]] = new byte[constants15[1]];
		lookupTable[constants15[63]] = new byte[constants15[1]];
		// Paired eight-entry rows, the same pattern as in the other two tables, for the keys
		// constants15[163] to constants15[171] in source order.
		index = constants15[163];
		value3 = new byte[constants15[9]];
		value3[constants15[1]] = (byte)constants15[1];
		value3[constants15[0]] = (byte)constants15[1];
		value3[constants15[2]] = (byte)constants15[0];
		value3[constants15[13]] = (byte)constants15[0];
		value3[constants15[45]] = (byte)constants15[2];
		value3[constants15[18]] = (byte)constants15[2];
		value3[constants15[44]] = (byte)constants15[13];
		value3[constants15[46]] = (byte)constants15[13];
		lookupTable[index] = value3;
		index = constants15[164];
		value3 = new byte[constants15[9]];
		value3[constants15[1]] = (byte)constants15[1];
		value3[constants15[0]] = (byte)constants15[1];
		value3[constants15[2]] = (byte)constants15[0];
		value3[constants15[13]] = (byte)constants15[0];
		value3[constants15[45]] = (byte)constants15[2];
		value3[constants15[18]] = (byte)constants15[2];
		value3[constants15[44]] = (byte)constants15[13];
		value3[constants15[46]] = (byte)constants15[13];
		lookupTable[index] = value3;
		index = constants15[165];
		value3 = new byte[constants15[9]];
		value3[constants15[1]] = (byte)constants15[1];
		value3[constants15[0]] = (byte)constants15[1];
		value3[constants15[2]] = (byte)constants15[0];
		value3[constants15[13]] = (byte)constants15[0];
		value3[constants15[45]] = (byte)constants15[2];
		value3[constants15[18]] = (byte)constants15[2];
		value3[constants15[44]] = (byte)constants15[13];
		value3[constants15[46]] = (byte)constants15[13];
		lookupTable[index] = value3;
		index = constants15[166];
		value3 = new byte[constants15[9]];
		value3[constants15[1]] = (byte)constants15[1];
		value3[constants15[0]] = (byte)constants15[1];
		value3[constants15[2]] = (byte)constants15[0];
		value3[constants15[13]] = (byte)constants15[0];
		value3[constants15[45]] = (byte)constants15[2];
		value3[constants15[18]] = (byte)constants15[2];
		value3[constants15[44]] = (byte)constants15[13];
		value3[constants15[46]] = (byte)constants15[13];
		lookupTable[index] = value3;
		index = constants15[167];
		value3 = new byte[constants15[9]];
		value3[constants15[1]] = (byte)constants15[1];
		value3[constants15[0]] = (byte)constants15[1];
		value3[constants15[2]] = (byte)constants15[0];
		value3[constants15[13]] = (byte)constants15[0];
		value3[constants15[45]] = (byte)constants15[2];
		value3[constants15[18]] = (byte)constants15[2];
		value3[constants15[44]] = (byte)constants15[13];
		value3[constants15[46]] = (byte)constants15[13];
		lookupTable[index] = value3;
		index = constants15[168];
		value3 = new byte[constants15[9]];
		value3[constants15[1]] = (byte)constants15[1];
		value3[constants15[0]] = (byte)constants15[1];
		value3[constants15[2]] = (byte)constants15[0];
		value3[constants15[13]] = (byte)constants15[0];
		value3[constants15[45]] = (byte)constants15[2];
		value3[constants15[18]] = (byte)constants15[2];
		value3[constants15[44]] = (byte)constants15[13];
		value3[constants15[46]] = (byte)constants15[13];
		lookupTable[index] = value3;
		index = constants15[169];
		value3 = new byte[constants15[9]];
		value3[constants15[1]] = (byte)constants15[1];
		value3[constants15[0]] = (byte)constants15[1];
		value3[constants15[2]] = (byte)constants15[0];
		value3[constants15[13]] = (byte)constants15[0];
		value3[constants15[45]] = (byte)constants15[2];
		value3[constants15[18]] = (byte)constants15[2];
		value3[constants15[44]] = (byte)constants15[13];
		value3[constants15[46]] = (byte)constants15[13];
		lookupTable[index] = value3;
		index = constants15[51];
		value3 = new byte[constants15[9]];
		value3[constants15[1]] = (byte)constants15[1];
		value3[constants15[0]] = (byte)constants15[1];
		value3[constants15[2]] = (byte)constants15[0];
		value3[constants15[13]] = (byte)constants15[0];
		value3[constants15[45]] = (byte)constants15[2];
		value3[constants15[18]] = (byte)constants15[2];
		value3[constants15[44]] = (byte)constants15[13];
		value3[constants15[46]] = (byte)constants15[13];
		lookupTable[index] = value3;
		index = constants15[170];
		value3 = new byte[constants15[9]];
		value3[constants15[1]] = (byte)constants15[1];
		value3[constants15[0]] = (byte)constants15[1];
		value3[constants15[2]] = (byte)constants15[0];
		value3[constants15[13]] = (byte)constants15[0];
		value3[constants15[45]] = (byte)constants15[2];
		value3[constants15[18]] = (byte)constants15[2];
		value3[constants15[44]] = (byte)constants15[13];
		value3[constants15[46]] = (byte)constants15[13];
		lookupTable[index] = value3;
		index = constants15[171];
		value3 = new byte[constants15[9]];
		value3[constants15[1]] = (byte)constants15[1];
		value3[constants15[0]] = (byte)constants15[1];
		value3[constants15[2]] = (byte)constants15[0];
		value3[constants15[13]] = (byte)constants15[0];
		value3[constants15[45]] = (byte)constants15[2];
		value3[constants15[18]] = (byte)constants15[2];
		value3[constants15[44]] = (byte)constants15[13];
		value3[constants15[46]] = (byte)constants15[13];
		lookupTable[index] = value3;
		// Rows from key constants15[172] on have length constants15[0], as in the other two
		// tables.
		lookupTable[constants15[172]] = new byte[constants15[0]];
		lookupTable[constants15[173]] = new byte[constants15[0]];
		lookupTable[constants15[174]] = new byte[constants15[0]];
		lookupTable[constants15[175]] = new byte[constants15[0]];
		lookupTable[constants15[176]] = new byte[constants15[0]];
		lookupTable[constants15[177]] = new byte[constants15[0]];
		lookupTable[constants15[178]] = new byte[constants15[0]];
		lookupTable[constants15[179]] = new byte[constants15[0]];
		lookupTable[constants15[144]] = new byte[constants15[0]];
		lookupTable[constants15[180]] = new byte[constants15[0]];
		lookupTable[constants15[181]] = new byte[constants15[0]];
		lookupTable[constants15[182]] = new byte[constants15[0]];
		lookupTable[constants15[183]] = new byte[constants15[0]];
		lookupTable[constants15[184]] = new byte[constants15[0]];
		lookupTable[constants15[185]] = new byte[constants15[0]];
		lookupTable[constants15[186]] = new byte[constants15[0]];
		lookupTable[constants15[187]] = new byte[constants15[0]];
		lookupTable[constants15[188]] = new byte[constants15[0]];
		lookupTable[constants15[189]] = new byte[constants15[0]];
		lookupTable[constants15[190]] = new byte[constants15[0]];
		lookupTable[constants15[191]] = new byte[constants15[0]];
		lookupTable[constants15[16]] = new byte[constants15[0]];
		lookupTable[constants15[192]] = new byte[constants15[0]];
		lookupTable[constants15[193]] = new byte[constants15[0]];
		lookupTable[constants15[194]] = new byte[constants15[0]];
		lookupTable[constants15[195]] = new byte[constants15[0]];
		lookupTable[constants15[196]] = new byte[constants15[0]];
		lookupTable[constants15[197]] = new byte[constants15[0]];
		lookupTable[constants15[60]] = new byte[constants15[0]];
		lookupTable[constants15[198]] = new byte[constants15[0]];
		lookupTable[constants15[62]] = new byte[constants15[0]];
		lookupTable[constants15[199]] = new byte[constants15[0]];
		lookupTable[constants15[97]] = new byte[constants15[0]];
		lookupTable[constants15[96]] = new byte[constants15[0]];
		lookupTable[constants15[200]] = new byte[constants15[0]];
		lookupTable[constants15[65]] = new byte[constants15[0]];
		lookupTable[constants15[67]] = new byte[constants15[0]];
		lookupTable[constants15[66]] = new byte[constants15[0]];
		lookupTable[constants15[69]] = new byte[constants15[0]];
		lookupTable[constants15[70]] = new byte[constants15[0]];
		lookupTable[constants15[72]] = new byte[constants15[0]];
		lookupTable[constants15[100]] = new byte[constants15[0]];
		lookupTable[constants15[201]] = new byte[constants15[0]];
		lookupTable[constants15[202]] = new byte[constants15[0]];
		lookupTable[constants15[203]] = new byte[constants15[0]];
		lookupTable[constants15[204]] = new byte[constants15[0]];
		lookupTable[constants15[205]] = new byte[constants15[0]];
		lookupTable[constants15[14]] = new byte[constants15[0]];
		lookupTable[constants15[15]] = new byte[constants15[0]];
		lookupTable[constants15[10]] = new byte[constants15[0]];
		lookupTable[constants15[50]] = new byte[constants15[0]];
		lookupTable[constants15[206]] = new byte[constants15[0]];
		lookupTable[constants15[145]] = new byte[constants15[0]];
		lookupTable[constants15[106]] = new byte[constants15[0]];
		lookupTable[constants15[146]] = new byte[constants15[0]];
		lookupTable[constants15[207]] = new byte[constants15[0]];
		lookupTable[constants15[208]] = new byte[constants15[0]];
		lookupTable[constants15[58]] = new byte[constants15[0]];
		lookupTable[constants15[94]] = new byte[constants15[0]];
		lookupTable[constants15[105]] = new byte[constants15[0]];
		lookupTable[constants15[209]] = new byte[constants15[0]];
		lookupTable[constants15[93]] = new byte[constants15[0]];
		lookupTable[constants15[210]] = new byte[constants15[0]];
		lookupTable[constants15[59]] = new byte[constants15[0]];
		lookupTable[constants15[61]] = new byte[constants15[0]];
		lookupTable[constants15[64]] = new byte[constants15[0]];
		lookupTable[constants15[211]] = new byte[constants15[0]];
		lookupTable[constants15[212]] = new byte[constants15[0]];
		lookupTable[constants15[213]] = new byte[constants15[0]];
		lookupTable[constants15[214]] = new byte[constants15[0]];
		lookupTable[constants15[104]] = new byte[constants15[0]];
		lookupTable[constants15[95]] = new byte[constants15[0]];
		// Last static field assigned; the JVM finishes this block before any constructor runs, so
		// every table is in place for the first instance.
		Candidate.lookupTable = lookupTable;
	}

	/**
	 * Used on booleans as flag ? 1 : 0 throughout, so isZero(flag ? 1 : 0) is true exactly when
	 * flag is false, and isNonZero the reverse.
	 */
	private static boolean isZero (final int n) {
		return n == 0;
	}

	/** Returns the most recently registered live candidate with the given key code, or null. */
	public static Candidate find (final int code) {
		int i;
		// The scan runs from the end of World.entityList toward the start, so the candidate with the
		// highest index wins among several matches. If positions 2 and 4 both match, position 4 is
		// returned.
		for (i = World.entityList.size()-constants15[0]; isNonNegative(i); --i) {
			Candidate candidate;
			// A match needs a non-null element, keyCode equal to code after widening the short,
			// and activeFlag false; failing any test moves to the next lower index. The cast
			// requires every element of World.entityList to be a Candidate or null.
			if (!isNotNull10(candidate = (Candidate)World.entityList.elementAt(i))
					|| !equal(candidate.keyCode, code)
					|| !isZero(candidate.activeFlag ? 1 : 0)) {
				continue;
			}
			return candidate;
		}
		// Returned when no element passes all three tests.
		return null;
	}

	private static boolean isNegative (final int n) {
		return n < 0;
	}

	public final void reset() {
		// Only an entity with frameTotal above zero is switched: cursorPosition gets
		// constants15[45] as the countdown chooseFrame consumes, and action becomes
		// constants15[46].
		if (isPositive(this.frameTotal)) {
			this.cursorPosition = constants15[45];
			this.action = constants15[46];
		}

	}

    public final void draw(ScaledGraphics g) {
        int attackAnim;
        // Types whose definition variant equals constants15[46] get drawMode forced to
        // constants15[1] before drawing, fixing their facing for this call. The catch swallows any
        // failure, such as a null definition, and leaves drawMode unchanged; isBlocked checks the
        // definition again.
        try {
            if (equal(animations[typeIndex].variant, constants15[46]))
                drawMode = constants15[1];
        } catch (Exception e) {
        }
        // Nothing is drawn unless isBlocked returns true; it requires the entity inside the camera
        // window, a present image for whole-image entities and a nonzero action.
        if (isNonZero(isBlocked() ? 1 : 0)) {
            int y = posY;
            // The condition holds when typeIndex equals any of constants15[114] to
            // constants15[117]. For those types checksumByte advances once per draw call; with a
            // table of 6 entries, index 5 moves to 6, exceeds the last index and is set back to
            // constants15[1].
            if (!notEqual(typeIndex, constants15[114]) || 
                !notEqual(typeIndex, constants15[115]) || 
                !notEqual(typeIndex, constants15[116]) || 
                equal(typeIndex, constants15[117])) {
                checksumByte += constants15[0];
                if (greaterThan(checksumByte, GameState.tileFlags.length - constants15[0])) {
                    checksumByte = (byte) constants15[1];
                }
            }
            // A negative checksumByte leaves y unchanged, whatever tileFlags holds.
            if (isNonNegative(checksumByte)) {
                y += GameState.tileFlags[checksumByte];
            }

            // isBlocked already confirmed this definition is non-null.
            TileSet2 tileSet = animations[typeIndex];
            // Whole-image entities learn their size from the first image: each dimension is
            // measured only while it is still zero, so later images of another size do not change
            // it. Part-based entities get constants15[63] for both on every call, replacing any
            // measured value.
            if (isZero(activeFlag ? 1 : 0)) {
                if (isZero(columnIndex)) {
                    columnIndex = ScaledGraphics.imageWidth(tileSet.images[constants15[1]]);
                }

                if (isZero(height)) {
                    height = ScaledGraphics.imageHeight(tileSet.images[constants15[1]]);
                }
            } else {
                columnIndex = constants15[63];
                height = constants15[63];
            }

            // drawAll runs before the sprite and drawAllShifted after it, both at (posX, y), so
            // the inherited passes bracket the entity's own drawing.
            drawAll(g, posX, y, constants15[1]);



            try {
                // The transform is constants15[1] while drawMode is positive and constants15[2]
                // otherwise.
                boolean notMirrored = isPositive(drawMode);
                int transform = constants15[1];
                if (!notMirrored) {
                    transform = constants15[2];
                }

                // rotation copies the transform except for type constants15[118], which always
                // uses constants15[1]; only the whole-image and shrinking paths use it.
                int rotation = transform;
                if (equal(typeIndex, constants15[118])) {
                    rotation = constants15[1];
                }

                // && binds tighter than ||, so this reads (typeIndex is neither constants15[14]
                // nor constants15[15]) or action is not constants15[0]. Those two types take the
                // shrinking path below only while action equals constants15[0]; every other entity
                // always takes this branch.
                if (notEqual(typeIndex, constants15[14]) && 
                    !equal(typeIndex, constants15[15]) || 
                    !equal(action, constants15[0])) {
                    if (isNonZero(activeFlag ? 1 : 0)) {
                        // A part-based entity draws no sprite when its definition has no parts
                        // array.
                        if (isNotNull10(getDefinition().parts)) {
                            // Below type constants15[113] every part of parts[animIndex] is drawn
                            // as it stands; at or above it the sheet animation advances through
                            // data and is drawn in two layers.
                            if (lt(typeIndex, constants15[113])) {
                                MapData2 part = getDefinition().parts[animIndex];

                                // Each part k draws region animations[tiles[k]] from the first
                                // image at x offset offsets[k], added when drawMode is positive
                                // and subtracted otherwise, with the transform and anchor switched
                                // to match; widths[k] minus constants15[0] supplies the vertical
                                // offset.
                                for (attackAnim = constants15[1]; lt(attackAnim, part.offsets.length); ++attackAnim) {
                                    Rect region = getDefinition().animations[part.tiles[attackAnim]];
                                    if (isPositive(drawMode)) {
                                        g.drawRegion(getDefinition().images[constants15[1]], 
                                                     region.left, region.top, 
                                                     region.right, region.bottom, 
                                                     constants15[1], 
                                                     posX + part.offsets[attackAnim], 
                                                     y + part.widths[attackAnim] - constants15[0], 
                                                     constants15[52]);
                                    } else {
                                        g.drawRegion(getDefinition().images[constants15[1]], 
                                                     region.left, region.top, 
                                                     region.right, region.bottom, 
                                                     constants15[2], 
                                                     posX - part.offsets[attackAnim], 
                                                     y + part.widths[attackAnim] - constants15[0], 
                                                     constants15[47]);
                                    }
                                }
                            } else {
                                // self is an alias for this. This layer draws only parts whose
                                // flags entry is nonzero; drawFrame afterwards draws the parts
                                // whose flags entry is zero, so the two passes together cover the
                                // frame and their order decides which layer lies on top.
                                Candidate self = this;

                                try {
                                    // Advance the frame sequence every other tick
                                    if (isZero(GameScreen2.animTick % constants15[2]) && 
                                        notEqual(self.action, constants15[13])) {
                                        // While action equals constants15[13] the sequence does
                                        // not advance. Example: with a data array of 4 entries,
                                        // position 3 moves to 4, passes the last index and becomes
                                        // constants15[1], and animIndex is read from data at the
                                        // new position.
                                        self.animIndex2 += constants15[0];
                                        if (greaterThan(self.animIndex2, self.getDefinition().data.length - constants15[0])) {
                                            self.animIndex2 = constants15[1];
                                        }

                                        self.animIndex = self.getDefinition().data[self.animIndex2];
                                    }

                                    // parts[animIndex] must exist; an out-of-range index throws
                                    // into the catch below, which skips the rest of this layer.
                                    MapData2 frame = self.getDefinition().parts[self.animIndex];

                                    for (int animStep = constants15[1]; lt(animStep, frame.offsets.length); ++animStep) {
                                        if (isNonZero(frame.flags[animStep])) {
                                            Rect region = self.getDefinition().animations[frame.tiles[animStep]];
                                            int layerX = region.left;
                                            int layerY = region.top;
                                            int layerW = region.right;
                                            int layerH = region.bottom;
                                            int drawX = frame.offsets[animStep];
                                            int drawY = frame.widths[animStep];
                                            // Clamp the source region to the image bounds
                                            if (greaterThan(layerX, self.getDefinition().images[constants15[1]].getWidth())) {
                                                layerX = constants15[1];
                                            }

                                            if (greaterThan(layerY, self.getDefinition().images[constants15[1]].getHeight())) {
                                                layerY = constants15[1];
                                            }

                                            // Example: a region at left 100 with width 40 on a
                                            // 120-pixel-wide sheet keeps only width 20; a left
                                            // beyond the sheet width is first reset to
                                            // constants15[1], and heights are trimmed the same way
                                            // below.
                                            if (greaterThan(layerX + layerW, 
                                                self.getDefinition().images[constants15[1]].getWidth())) {
                                                layerW = self.getDefinition().images[constants15[1]].getWidth() - layerX;
                                            }

                                            if (greaterThan(layerY + layerH, 
                                                self.getDefinition().images[constants15[1]].getHeight())) {
                                                layerH = self.getDefinition().images[constants15[1]].getHeight() - layerY;
                                            }

                                            // attr starts from the part's attributes entry. When
                                            // drawMode equals constants15[0] the part is mirrored:
                                            // the transform swaps and the x offset is reflected.
                                            // Example: offset 10 and width 8 give x +18 for a part
                                            // whose attr was constants15[2], and -18 for the other
                                            // kind.
                                            int attr = equal(frame.attributes[animStep], constants15[0]) ? constants15[2] : constants15[1];
                                            if (equal(self.drawMode, constants15[0])) {
                                                if (equal(attr, constants15[2])) {
                                                    attr = constants15[1];
                                                    drawX += layerW;
                                                } else {
                                                    attr = constants15[2];
                                                    drawX = -(drawX + layerW);
                                                }
                                            }

                                            g.drawRegion(self.getDefinition().images[constants15[1]], 
                                                         layerX, layerY, layerW, layerH, 
                                                         attr, 
                                                         self.posX + drawX, 
                                                         self.posY + drawY, 
                                                         constants15[1]);
                                        }
                                    }
                                } catch (Exception ex) {
                                    // A failure in this layer is reported with typeIndex, and
                                    // drawing continues with drawFrame's layer.
                                    ex.printStackTrace();
                                    System.err.println(new StringBuffer().append(StringDecoder.decode("")).append(self.typeIndex).toString());
                                }

                                // Draws the flag-zero parts of the frame chosen above, on top of
                                // the flag-nonzero layer.
                                self.drawFrame(g);
                            }
                        }
                    } else {
                        if (equal(typeIndex, constants15[4])) {
                            attackAnim = action;
                            int animFrame = constants15[9];
                        }

                        // Whole-image path: the full image at animIndex is drawn at (posX, y) with
                        // the rotation chosen above and TileTables.paletteD as the anchor
                        // argument.
                        g.drawRegion(tileSet.images[animIndex], 
                                      constants15[1], constants15[1], 
                                      ScaledGraphics.imageWidth(tileSet.images[animIndex]), 
                                      ScaledGraphics.imageHeight(tileSet.images[animIndex]), 
                                      rotation, posX, y, TileTables.paletteD);
                    }
                } else {
                    // The sprite is cut shorter in steps as time passes since animStartTime
                    long now = System.currentTimeMillis();
                    // Elapsed time since animStartTime picks the drawn height: the full image
                    // under 400 ms, then height × constants15[13] / constants15[18] under 800 ms,
                    // then height / constants15[13] under 1200 ms, and nothing of the image from
                    // 1200 ms on. compareLongValues returns only the sign, so isNegative means the
                    // elapsed time is below the threshold.
                    if (isNegative(compareLongValues(now - animStartTime, 400L))) {
                        g.drawRegion(tileSet.images[animIndex], constants15[1], constants15[1], 
                                         ScaledGraphics.imageWidth(tileSet.images[animIndex]), 
                                         ScaledGraphics.imageHeight(tileSet.images[animIndex]), 
                                         rotation, posX, y, TileTables.paletteD);
                    } else if (isNegative(compareLongValues(now - animStartTime, 800L))) {
                        // Multiplying before dividing keeps the rounding to a single integer
                        // division.
                        g.drawRegion(tileSet.images[animIndex], constants15[1], constants15[1], 
                                         ScaledGraphics.imageWidth(tileSet.images[animIndex]), 
                                         constants15[13] * ScaledGraphics.imageHeight(tileSet.images[animIndex]) / constants15[18], 
                                         rotation, posX, y, TileTables.paletteD);
                    } else if (isNegative(compareLongValues(now - animStartTime, 1200L))) {
                        g.drawRegion(tileSet.images[animIndex], constants15[1], constants15[1], 
                                         ScaledGraphics.imageWidth(tileSet.images[animIndex]), 
                                         ScaledGraphics.imageHeight(tileSet.images[animIndex]) / constants15[13], 
                                         rotation, posX, y, TileTables.paletteD);
                    }

                    // An overlay frame follows animTick % constants15[9]: below constants15[2]
                    // frame constants15[119], below constants15[45] frame constants15[120], below
                    // constants15[44] frame constants15[121], and remainders at or above
                    // constants15[44] draw no overlay. The overlay is drawn even after the image
                    // itself has stopped being drawn.
                    if (lt(GameScreen2.animTick % constants15[9], constants15[2])) {
                        SpriteFrames.drawFrameAt(g, constants15[119], posX, y, 
                                                    constants15[1], TileTables.paletteD);
                    } else if (lt(GameScreen2.animTick % constants15[9], constants15[45])) {
                        SpriteFrames.drawFrameAt(g, constants15[120], posX, y, 
                                                    constants15[1], TileTables.paletteD);
                    } else if (lt(GameScreen2.animTick % constants15[9], constants15[44])) {
                        SpriteFrames.drawFrameAt(g, constants15[121], posX, y, 
                                                    constants15[1], TileTables.paletteD);
                    }
                }

                // Inside the try, so an exception while drawing the sprite skips this second pass
                // as well.
                drawAllShifted(g, posX, y, constants15[1]);
            } catch (Exception ex) {
                // The error is printed and drawing continues with bars, labels and icons.
                ex.printStackTrace();
            }

            // labelY starts at the offset y and may be raised for two types before bars and labels
            // are placed.
            int labelY = y;
            // Bars appear only for the entity that GameState's focus equals, and only while action
            // is not constants15[0].
            if (isNotNull10(GameState.getInstance().focus) && 
                isNonZero(GameState.getInstance().focus.equals(this) ? 1 : 0) && 
                notEqual(action, constants15[0])) {
                if (isNonZero(activeFlag ? 1 : 0)) {
                    // The local shadows the field and becomes the larger of attackPower and
                    // frameTotal, so the percentage never exceeds 100. That larger value must be
                    // nonzero for the division below.
                    int attackPower = this.attackPower;
                    if (lt(attackPower, frameTotal)) {
                        attackPower = frameTotal;
                    }

                    // Computed in long arithmetic so frameTotal × 100 cannot overflow int.
                    // Example: frameTotal 30 with a capacity of 120 gives 25.
                    int attackPercent = (int) (frameTotal * 100L / attackPower);
                    int barWidth = columnIndex;
                    int i = constants15[45];
                    // Within this branch activeFlag is true, so the last test always passes: the
                    // bar is widened by barWidth / constants15[2] and its height i becomes
                    // constants15[44].
                    if (!notEqual(equipType, constants15[0]) || 
                        !notEqual(equipType, constants15[2]) || 
                        !notEqual(equipType, constants15[13]) || 
                        isNonZero(activeFlag ? 1 : 0)) {
                        barWidth += barWidth / constants15[2];
                        i = constants15[44];
                    }

                    // Two pixels are added before the fill is computed; the fill is width ×
                    // percent / constants15[10] and never narrower than constants15[2]. Example: a
                    // 40-pixel bar at 25 percent fills 40 × 25 / constants15[10] pixels, or
                    // constants15[2] if that is smaller.
                    barWidth += 2;
                    int fillWidth = barWidth * attackPercent / constants15[10];
                    if (lt(fillWidth, constants15[2])) {
                        fillWidth = constants15[2];
                    }

                    // Types constants15[73] and constants15[79] lift the bar and labels by
                    // constants15[52].
                    if (!notEqual(typeIndex, constants15[73]) || 
                        equal(typeIndex, constants15[79])) {
                        labelY = y - constants15[52];
                    }

                    // In normal mode the bar is a background rectangle in color constants15[122],
                    // a fill in the color from getLevelState and an outline in color
                    // constants15[1]; types constants15[57] and constants15[85] get no bar. In
                    // debug mode SpriteFrames frame constants15[123] is drawn there instead.
                    if (isZero(GameState.showDebugInfo ? 1 : 0)) {
                        if (notEqual(typeIndex, constants15[57]) && 
                            notEqual(typeIndex, constants15[85])) {
                            g.setColor(constants15[122]);
                            // The bar's left edge is posX - width / constants15[2] -
                            // constants15[0], centering it on posX, and its top is constants15[54]
                            // above the sprite top labelY - height.
                            g.fillRect(posX - barWidth / constants15[2] - constants15[0], 
                                       labelY - height - constants15[54], barWidth, i);
                            g.setColor(getLevelState());
                            g.fillRect(posX - barWidth / constants15[2] - constants15[0], 
                                       labelY - height - constants15[54], fillWidth, i);
                            g.setColor(constants15[1]);
                            g.drawRect(posX - barWidth / constants15[2] - constants15[0], 
                                       labelY - height - constants15[54], barWidth, i);
                        }
                    } else {
                        SpriteFrames.drawFrameAt(g, constants15[123], posX, labelY - height, 
                                                    constants15[1], constants15[124]);
                    }
                } else {
                    // Whole-image entities repeat the bar with their own width rule; the local
                    // totalHp plays the role of the capacity.
                    int totalHp = attackPower;
                    if (lt(totalHp, frameTotal)) {
                        totalHp = frameTotal;
                    }

                    int currentHpPercent = (int) (frameTotal * 100L / totalHp);
                    int width = columnIndex;
                    // Types above constants15[56] start the bar from half of columnIndex.
                    if (greaterThan(typeIndex, constants15[56])) {
                        width = columnIndex / constants15[2];
                    }

                    // This local shadows the height field for the rest of the block, which is why
                    // the bar's y uses this.height while its thickness uses height.
                    int height = constants15[45];
                    // Here the test passes only for the three equipType values, since activeFlag
                    // is false in this branch.
                    if (!notEqual(equipType, constants15[0]) || 
                        !notEqual(equipType, constants15[2]) || 
                        !notEqual(equipType, constants15[13]) || 
                        isNonZero(activeFlag ? 1 : 0)) {
                        width += width / constants15[2];
                        height = constants15[44];
                    }

                    int healthWidth = width + 2;
                    // Same fill rule as the part-based bar: two pixels added, scaled by the
                    // percentage over constants15[10] and floored at constants15[2].
                    int healthFill = healthWidth * currentHpPercent / constants15[10];
                    if (lt(healthFill, constants15[2])) {
                        healthFill = constants15[2];
                    }

                    if (!notEqual(typeIndex, constants15[73]) || 
                        equal(typeIndex, constants15[79])) {
                        labelY = y - constants15[52];
                    }

                    if (isZero(GameState.showDebugInfo ? 1 : 0)) {
                        if (notEqual(typeIndex, constants15[57]) && 
                            notEqual(typeIndex, constants15[85])) {
                            g.setColor(constants15[122]);
                            g.fillRect(posX - healthWidth / constants15[2] - constants15[0], 
                                       labelY - this.height - constants15[54], healthWidth, height);
                            g.setColor(getLevelState());
                            g.fillRect(posX - healthWidth / constants15[2] - constants15[0], 
                                       labelY - this.height - constants15[54], healthFill, height);
                            g.setColor(constants15[1]);
                            g.drawRect(posX - healthWidth / constants15[2] - constants15[0], 
                                       labelY - this.height - constants15[54], healthWidth, height);
                        }
                    } else {
                        SpriteFrames.drawFrameAt(g, constants15[123], posX, labelY - this.height, 
                                                    constants15[1], constants15[124]);
                    }
                }

                // With a positive equipType the label for each of the three known values is drawn
                // above the bar in its own font, and the blocking icon is raised by
                // constants15[127]; without a label it sits constants15[53] above the sprite top.
                if (isPositive(equipType)) {
                    if (equal(equipType, constants15[0])) {
                        BitmapFont.fontTitle.drawText(g, ObfuscatedStrings.equipLabels[equipType], 
                                                            posX, labelY - this.height - constants15[125], 
                                                            constants15[2], BitmapFont.fontBold);
                    } else if (equal(equipType, constants15[2])) {
                        BitmapFont.fontTitle.drawText(g, ObfuscatedStrings.equipLabels[equipType], 
                                                            posX, labelY - this.height - constants15[125], 
                                                            constants15[2], BitmapFont.fontBold);
                    } else if (equal(equipType, constants15[13])) {
                        BitmapFont.fontLabel.drawText(g, ObfuscatedStrings.equipLabels[equipType], 
                                                            posX, labelY - this.height - constants15[125], 
                                                            constants15[2], BitmapFont.fontBold);
                    }

                    if (isNonZero(blocking ? 1 : 0)) {
                        SpriteFrames.drawFrameAt(g, constants15[126], posX, 
                                                    labelY - this.height - constants15[127], 
                                                    constants15[1], constants15[124]);
                    }
                } else if (isNonZero(blocking ? 1 : 0)) {
                    SpriteFrames.drawFrameAt(g, constants15[126], posX, 
                                                labelY - this.height - constants15[53], 
                                                constants15[1], constants15[124]);
                }
            } else if (isPositive(equipType)) {
                if (equal(equipType, constants15[0])) {
                    BitmapFont.fontTitle.drawText(g, ObfuscatedStrings.equipLabels[equipType], posX, labelY - this.height - constants15[52], constants15[2], BitmapFont.fontBold);
                    if (isNonZero(GameState.showDebugInfo ? 1 : 0)) {
                        BitmapFont.fontWide.drawText(g, new StringBuffer().append(animations[typeIndex].name).append("").append(animations[typeIndex].frameCount).append("").toString(), posX, posY - this.height - constants15[53] - BitmapFont.fontTiny.getLineHeight(), constants15[2], BitmapFont.fontBold);
                    }
                } else if (equal(equipType, constants15[2])) {
                    BitmapFont.fontTitle.drawText(g, ObfuscatedStrings.equipLabels[equipType], posX, labelY - this.height - constants15[52], constants15[2], BitmapFont.fontBold);
                    if (isNonZero(GameState.showDebugInfo ? 1 : 0)) {
                        BitmapFont.fontWide.drawText(g, new StringBuffer().append(animations[typeIndex].name).append("").append(animations[typeIndex].frameCount).append("").toString(), posX, posY - this.height - constants15[53] - BitmapFont.fontTiny.getLineHeight(), constants15[2], BitmapFont.fontBold);
                    }
                } else if (equal(equipType, constants15[13])) {
                    BitmapFont.fontLabel.drawText(g, ObfuscatedStrings.equipLabels[equipType], posX, labelY - this.height - constants15[52], constants15[2], BitmapFont.fontBold);
                    if (isNonZero(GameState.showDebugInfo ? 1 : 0)) {
                        BitmapFont.fontWide.drawText(g, new StringBuffer().append(animations[typeIndex].name).append("").append(animations[typeIndex].frameCount).append("").toString(), posX, posY - this.height - constants15[53] - BitmapFont.fontTiny.getLineHeight(), constants15[2], BitmapFont.fontBold);
                    }
                }

                // The blocking icon here is placed constants15[128] above the sprite top.
                if (isNonZero(blocking ? 1 : 0)) {
                    SpriteFrames.drawFrameAt(g, constants15[126], posX, labelY - this.height - constants15[128], constants15[1], constants15[124]);
                }
            }

            // Debug text for entities with equipType zero. Outside debug mode the blocking icon is
            // drawn again constants15[18] above the sprite top, so a focused or labelled blocking
            // entity can show the icon twice.
            if (isNonZero(GameState.showDebugInfo ? 1 : 0)) {
                if (isZero(equipType)) {
                    BitmapFont.fontWide.drawText(g, new StringBuffer().append(animations[typeIndex].name).append("").append(animations[typeIndex].frameCount).append("").toString(), posX, posY - this.height - constants15[53] - BitmapFont.fontTiny.getLineHeight(), constants15[2], BitmapFont.fontBold);
                }
            } else if (isNonZero(blocking ? 1 : 0)) {
                SpriteFrames.drawFrameAt(g, constants15[126], posX, y - this.height - constants15[18], constants15[1], constants15[124]);
            }

            // Alternates frames constants15[129] and constants15[130] on each tick, at half the
            // sprite height.
            if (isNonZero(active ? 1 : 0)) {
                attackAnim = GameScreen2.animTick % constants15[2];
                if (isZero(attackAnim)) {
                    SpriteFrames.drawFrameAt(g, constants15[129], posX, y - this.height / constants15[2], constants15[1], constants15[13]);
                } else {
                    SpriteFrames.drawFrameAt(g, constants15[130], posX, y - this.height / constants15[2], constants15[1], constants15[13]);
                }
            }

            // canMove shows one icon at the entity's base, drawn every frame.
            if (isNonZero(canMove ? 1 : 0)) {
                SpriteFrames.drawFrameAt(g, constants15[131], posX, y, constants15[1], constants15[124]);
            }

            // Cycles on animTick % constants15[44]: remainders 0 and constants15[0] draw frame
            // constants15[134], constants15[2] and constants15[13] draw constants15[133],
            // constants15[45] and constants15[18] draw constants15[132], and any other remainder
            // draws nothing.
            if (isNonZero(active2 ? 1 : 0)) {
                attackAnim = GameScreen2.animTick % constants15[44];
                if (!isNonZero(attackAnim) || !notEqual(attackAnim, constants15[0])) {
                    SpriteFrames.drawFrameAt(g, constants15[134], posX, y - this.height - constants15[18], constants15[1], constants15[13]);
                } else if (notEqual(attackAnim, constants15[2]) && 
                           notEqual(attackAnim, constants15[13])) {
                    if (!notEqual(attackAnim, constants15[45]) || 
                        equal(attackAnim, constants15[18])) {
                        SpriteFrames.drawFrameAt(g, constants15[132], posX, y - this.height - constants15[18], constants15[1], constants15[13]);
                    }
                } else {
                    SpriteFrames.drawFrameAt(g, constants15[133], posX, y - this.height - constants15[18], constants15[1], constants15[13]);
                }
            }

            if (isNonZero(blinking ? 1 : 0)) {
                // Cycles the effect frames around the four sides of the sprite
                attackAnim = GameScreen2.animTick % constants15[49];
                // Sixteen remainders of animTick % constants15[49] are matched in turn, four per
                // position, each group stepping through frames constants15[135] to
                // constants15[138]. A remainder matching none of them draws nothing that tick.
                if (isZero(attackAnim)) {
                    SpriteFrames.drawFrameAt(g, constants15[135], posX - columnIndex / constants15[2], y - this.height + this.height / constants15[45], constants15[1], constants15[13]);
                } else if (equal(attackAnim, constants15[0])) {
                    SpriteFrames.drawFrameAt(g, constants15[136], posX - columnIndex / constants15[2], y - this.height + this.height / constants15[45], constants15[1], constants15[13]);
                } else if (equal(attackAnim, constants15[2])) {
                    SpriteFrames.drawFrameAt(g, constants15[137], posX - columnIndex / constants15[2], y - this.height + this.height / constants15[45], constants15[1], constants15[13]);
                } else if (equal(attackAnim, constants15[13])) {
                    SpriteFrames.drawFrameAt(g, constants15[138], posX - columnIndex / constants15[2], y - this.height + this.height / constants15[45], constants15[1], constants15[13]);
                } else if (equal(attackAnim, constants15[45])) {
                    // Second position: the right edge at the sprite top.
                    SpriteFrames.drawFrameAt(g, constants15[135], posX + columnIndex / constants15[2], y - this.height, constants15[1], constants15[13]);
                } else if (equal(attackAnim, constants15[18])) {
                    SpriteFrames.drawFrameAt(g, constants15[136], posX + columnIndex / constants15[2], y - this.height, constants15[1], constants15[13]);
                } else if (equal(attackAnim, constants15[44])) {
                    SpriteFrames.drawFrameAt(g, constants15[137], posX + columnIndex / constants15[2], y - this.height, constants15[1], constants15[13]);
                } else if (equal(attackAnim, constants15[46])) {
                    SpriteFrames.drawFrameAt(g, constants15[138], posX + columnIndex / constants15[2], y - this.height, constants15[1], constants15[13]);
                } else if (equal(attackAnim, constants15[9])) {
                    // Third position: the left edge at the base.
                    SpriteFrames.drawFrameAt(g, constants15[135], posX - columnIndex / constants15[2], y, constants15[1], constants15[13]);
                } else if (equal(attackAnim, constants15[17])) {
                    SpriteFrames.drawFrameAt(g, constants15[136], posX - columnIndex / constants15[2], y, constants15[1], constants15[13]);
                } else if (equal(attackAnim, constants15[43])) {
                    SpriteFrames.drawFrameAt(g, constants15[137], posX - columnIndex / constants15[2], y, constants15[1], constants15[13]);
                } else if (equal(attackAnim, constants15[139])) {
                    SpriteFrames.drawFrameAt(g, constants15[138], posX - columnIndex / constants15[2], y, constants15[1], constants15[13]);
                } else if (equal(attackAnim, constants15[54])) {
                    // Fourth position: the right edge, height / constants15[45] above the base.
                    SpriteFrames.drawFrameAt(g, constants15[135], posX + columnIndex / constants15[2], y - height / constants15[45], constants15[1], constants15[13]);
                } else if (equal(attackAnim, constants15[111])) {
                    SpriteFrames.drawFrameAt(g, constants15[136], posX + columnIndex / constants15[2], y - height / constants15[45], constants15[1], constants15[13]);
                } else if (equal(attackAnim, constants15[140])) {
                    SpriteFrames.drawFrameAt(g, constants15[137], posX + columnIndex / constants15[2], y - height / constants15[45], constants15[1], constants15[13]);
                } else if (equal(attackAnim, constants15[53])) {
                    SpriteFrames.drawFrameAt(g, constants15[138], posX + columnIndex / constants15[2], y - height / constants15[45], constants15[1], constants15[13]);
                }
            }
        }
    }

    /**
     * Movement step for action 5, chosen by the definition's variant: stationary, ground patrol,
     * flying patrol or chase, and flying with landing. update advances frameIndex before calling
     * it. The body sits in a try, so any exception, such as a null definition or an index past a
     * data array, ends the step and keeps the fields written so far.
     */
    private void updateSpecial() {
        try {
            // While CommandProcessor.pendingFlag is set the step does nothing, not even the dead
            // check.
            if (CommandProcessor.pendingFlag) {
                return;
            }
            // A dead entity switches to action constants[0] with knockback. If cachedSettings is
            // null the shift below throws after action has already changed, and the catch leaves
            // hitState and counter as they were.
            if (this.dead) {
                this.action = constants[0];
                // The shift multiplies direction2 by 2 to the power constants15[13]. Bits shifted
                // past 32 are lost.
                this.prevState = this.cachedSettings.direction2 << constants15[13];
                this.hitState = constants[112];
                this.counter = constants[1];
            }
            // canMove holds the entity in place without touching its frame.
            if (this.canMove) {
                return;
            }
            // active or active2 freezes movement and pins animIndex to constants15[1]. canMove above
            // returns without touching animIndex.
            if (!isZero(this.active ? 1 : 0) || this.active2) {
                this.animIndex = constants[1];
                return;
            }
            // variant comes from the type's definition; values other than 0 to 5 reach default and
            // change nothing.
            switch (animations[this.typeIndex].variant) {
                case 0: {
                    // Variant 0 stays in place; type constants15[21] also switches to action
                    // constants[17] each time this runs.
                    if (equal(this.typeIndex, constants15[21])) {
                        this.action = constants[17];
                    }
                    this.animIndex = constants[1];
                    break;
                }
                case 1:
                case 2:
                case 3: {
                    byte amount;
                    // Step size from the definition's kind. A kind equal to constants15[0] moves
                    // only on ticks where animTick % constants15[2] differs from constants15[0],
                    // and skips even the frame update on the others. A kind above constants15[2]
                    // adds cycleLength % constants[2].
                    if (equal(amount = animations[this.typeIndex].kind, constants15[0])) {
                        if (equal(GameScreen2.animTick % constants15[2], constants15[0])) {
                            break;
                        }
                    } else if (greaterThan(amount, constants15[2])) {
                        amount += this.cycleLength % constants[2];
                    } else if (equal(GameScreen2.animTick % constants15[2], constants15[0]) && animations[this.typeIndex].kind != 0) {
                        // Otherwise, on ticks where the remainder equals constants15[0], a nonzero
                        // kind shrinks by constants[0].
                        amount -= constants[0];
                    }
                    // drawMode serves as the sign of the step, so the entity walks the way it
                    // faces.
                    this.posX += amount * this.drawMode;
                    // A random draw between constants15[1] and flags that equals flags /
                    // constants15[13] sends the entity to idle, action constants[2], and stamps
                    // elapsedTime for the idle step's clock test.
                    if (equal(MathUtil.randomRange(constants15[1], animations[this.typeIndex].flags), animations[this.typeIndex].flags / constants15[13])) {
                        this.action = constants[2];
                        this.elapsedTime = System.currentTimeMillis();
                    }
                    // Leaving the band targetX ± flags turns the entity around; types
                    // constants15[4] and constants15[7] also switch to action constants[17] and
                    // reset hitState. Example: targetX 200 and flags 40 turn it at x 241 or x 159.
                    if (greaterThan(this.posX, this.targetX + animations[this.typeIndex].flags)) {
                        this.drawMode = constants[3];
                        if (!notEqual(this.typeIndex, constants15[4]) || equal(this.typeIndex, constants15[7])) {
                            this.action = constants[17];
                            this.hitState = constants[1];
                        }
                    } else if (lt(this.posX, this.targetX - animations[this.typeIndex].flags)) {
                        this.drawMode = constants[0];
                        if (!notEqual(this.typeIndex, constants15[4]) || equal(this.typeIndex, constants15[7])) {
                            this.action = constants[17];
                            this.hitState = constants[1];
                        }
                    }
                    // Frame choice: whole-image types below constants15[4] alternate two frames on
                    // animTick % constants15[45], other whole-image types read frameTable through
                    // frameValue, and part-based entities read data[frameIndex].
                    if (isZero(this.activeFlag ? 1 : 0)) {
                        if (lt(this.typeIndex, constants15[4])) {
                            this.animIndex = greaterThan(GameScreen2.animTick % constants15[45], constants15[0]) ? constants15[1] : constants15[0];
                        } else {
                            this.animIndex = this.frameValue(GameScreen2.animTick);
                        }
                        break;
                    }
                    this.animIndex = animations[this.typeIndex].data[this.frameIndex];
                    break;
                }
                case 4: {
                    // Types below constants15[113] fly a patrol: horizontal steps of kind plus
                    // jitter, and vertical steps of the same size times pageIndex.
                    if (lt(this.typeIndex, constants15[113])) {
                        byte amount = (byte)(animations[this.typeIndex].kind + this.cycleLength % constants[2]);
                        this.posX += amount * this.drawMode;
                        // Vertical motion happens only on ticks where animTick % constants15[43]
                        // exceeds constants15[2]. The four excluded types are the ones draw
                        // offsets through checksumByte, so their index is not overwritten with
                        // constants[3] here.
                        if (greaterThan(GameScreen2.animTick % constants15[43], constants15[2]) && notEqual(this.typeIndex, constants15[114])
                                && notEqual(this.typeIndex, constants[115]) && notEqual(this.typeIndex, constants[116])
                                && notEqual(this.typeIndex, constants[117])) {
                            this.checksumByte = (byte) constants[3];
                            this.posY += amount * this.pageIndex;
                        }
                        // Same horizontal band as the ground patrol, but here hitState resets for
                        // every type and only types constants15[5] and constants15[6] switch to
                        // action constants[17].
                        if (greaterThan(this.posX, this.targetX + animations[this.typeIndex].flags)) {
                            this.drawMode = constants[3];
                            if (!notEqual(this.typeIndex, constants15[5]) || equal(this.typeIndex, constants15[6])) {
                                this.action = constants[17];
                            }
                            this.hitState = constants[1];
                        } else if (lt(this.posX, this.targetX - animations[this.typeIndex].flags)) {
                            this.drawMode = constants[0];
                            if (!notEqual(this.typeIndex, constants15[5]) || equal(this.typeIndex, constants15[6])) {
                                this.action = constants[17];
                            }
                            this.hitState = constants[1];
                        }
                        // pageIndex becomes constants[3] above targetY + constants15[47] and
                        // constants[0] below targetY - (constants15[52] + animTick %
                        // constants15[43]); the lower limit moves with the tick, so the turning
                        // height varies.
                        if (greaterThan(this.posY, this.targetY + constants15[47])) {
                            this.pageIndex = constants[3];
                        } else if (lt(this.posY, this.targetY - (constants15[52] + GameScreen2.animTick % constants15[43]))) {
                            this.pageIndex = constants[0];
                        }
                        // Part-based entities take data[frameIndex]; whole-image ones alternate
                        // two frames below type constants15[4] or use frameValue.
                        if (this.activeFlag) {
                            this.animIndex = animations[this.typeIndex].data[this.frameIndex];
                            break;
                        }
                        if (lt(this.typeIndex, constants15[4])) {
                            this.animIndex = greaterThan(GameScreen2.animTick % constants15[45], constants15[0]) ? constants15[1] : constants15[0];
                            break;
                        }
                        this.animIndex = this.frameValue(GameScreen2.animTick);
                        break;
                    }
                    // Chase branch for types at or above constants15[113]; with no outputBuffer
                    // nothing moves and the frame stays.
                    if (isNotNull10(this.outputBuffer)) {
                        byte amount = animations[this.typeIndex].kind;
                        byte n = animations[this.typeIndex].kind;
                        // amount is the horizontal step and n the vertical one. Only amount gets
                        // the extra constants15[2], and only while outputBuffer's state is
                        // neither constants[0] nor constants[44] and it is farther away than
                        // flags.
                        if (notEqual(this.outputBuffer.state, constants15[0]) && notEqual(this.outputBuffer.state, constants15[44])
                                && greaterThan(this.distance(this.posX, this.posY, this.outputBuffer.posX, this.outputBuffer.posY), animations[this.typeIndex].flags)) {
                            // amount is the horizontal step and n the vertical one; both then gain
                            // cycleLength % constants[2].
                            amount = (byte)(animations[this.typeIndex].kind + constants[2]);
                        }
                        amount = (byte)(amount + this.cycleLength % constants[2]);
                        n = (byte)(n + this.cycleLength % constants[2]);
                        // While the chased state is neither constants15[0] nor constants15[44],
                        // the entity patrols about targetX as usual and both facing flags take
                        // constants[1] != 0. Otherwise the flags follow which side of targetX it
                        // has strayed to by at least flags, and keep their old values if neither
                        // test passes.
                        if (notEqual(this.outputBuffer.state, constants15[0]) && notEqual(this.outputBuffer.state, constants15[44])) {
                            this.closedFlag = constants[1] != 0;
                            this.flipX = constants[1] != 0;
                            if (this.posX <= this.targetX + animations[this.typeIndex].flags) {
                                if (lt(this.posX, this.targetX - animations[this.typeIndex].flags)) {
                                    this.drawMode = constants[0];
                                    if (!notEqual(this.typeIndex, constants15[5]) || equal(this.typeIndex, constants15[6])) {
                                        this.action = constants[17];
                                    }
                                    this.hitState = constants[1];
                                }
                            } else {
                                this.drawMode = constants[3];
                                if (!notEqual(this.typeIndex, constants15[5]) || equal(this.typeIndex, constants15[6])) {
                                    this.action = constants[17];
                                }
                                this.hitState = constants[1];
                            }
                        } else if (ge(this.posX - this.targetX, animations[this.typeIndex].flags)) {
                            this.flipX = constants[0] != 0;
                            this.closedFlag = constants[1] != 0;
                        } else if (ge(this.targetX - this.posX, animations[this.typeIndex].flags)) {
                            this.closedFlag = constants[0] != 0;
                            this.flipX = constants[1] != 0;
                        }
                        // The flags are applied in order, so closedFlag decides the facing when
                        // both are true.
                        if (this.flipX) {
                            this.drawMode = constants[3];
                        }
                        if (this.closedFlag) {
                            this.drawMode = constants[0];
                        }
                        this.posX += amount * this.drawMode;
                        // Vertical steps follow the same tick and type rules as the flying patrol.
                        if (greaterThan(GameScreen2.animTick % constants15[43], constants15[2]) && notEqual(this.typeIndex, constants15[114])
                                && notEqual(this.typeIndex, constants[115]) && notEqual(this.typeIndex, constants[116])
                                && notEqual(this.typeIndex, constants[117])) {
                            this.checksumByte = (byte) constants[3];
                            this.posY += n * this.pageIndex;
                        }
                        if (greaterThan(this.posY, this.targetY + constants15[47])) {
                            this.pageIndex = constants[3];
                        } else if (lt(this.posY, this.targetY - (constants15[52] + GameScreen2.animTick % constants15[43]))) {
                            this.pageIndex = constants[0];
                        }
                        // Part-based chasers keep their animIndex in this branch.
                        if (isZero(this.activeFlag ? 1 : 0)) {
                            if (lt(this.typeIndex, constants15[4])) {
                                this.animIndex = greaterThan(GameScreen2.animTick % constants15[45], constants15[0]) ? constants15[1] : constants15[0];
                                break;
                            }
                            this.animIndex = this.frameValue(GameScreen2.animTick);
                            break;
                        }
                    }
                    break;
                }
                // Variant 5 flies with a vertical step of amount plus (animTick + cycleLength) %
                // constants15[2]; unlike variant 4 it excludes no types from vertical motion.
                case 5: {
                    byte amount = (byte)(animations[this.typeIndex].kind + this.cycleLength % constants[2]);
                    this.posX += amount * this.drawMode;
                    byte verticalStep = (byte)(amount + (GameScreen2.animTick + this.cycleLength) % constants15[2]);
                    if (greaterThan(GameScreen2.animTick % constants15[43], constants15[2])) {
                        this.posY += verticalStep * this.pageIndex;
                    }
                    // At a band edge the entity turns and goes idle, action constants[2], except
                    // types constants[5] and constants[6], which switch to action constants[17].
                    if (greaterThan(this.posX, this.targetX + animations[this.typeIndex].flags)) {
                        this.drawMode = constants[3];
                        if (notEqual(this.typeIndex, constants[5]) && notEqual(this.typeIndex, constants[6])) {
                            this.action = constants[2];
                        } else {
                            this.action = constants[17];
                        }
                        this.hitState = constants[1];
                    } else if (lt(this.posX, this.targetX - animations[this.typeIndex].flags)) {
                        this.drawMode = constants[0];
                        if (notEqual(this.typeIndex, constants[5]) && notEqual(this.typeIndex, constants[6])) {
                            this.action = constants[2];
                        } else {
                            this.action = constants[17];
                        }
                        this.hitState = constants[1];
                    }
                    if (greaterThan(this.posY, this.targetY + constants15[47])) {
                        this.pageIndex = constants[3];
                    } else if (lt(this.posY, this.targetY - (constants15[52] + GameScreen2.animTick % constants15[43]))) {
                        this.pageIndex = constants[0];
                    }
                    // When GameMode.isOccupied reports the spot taken, pageIndex becomes
                    // constants[3]. On ticks where animTick % constants15[43] exceeds
                    // constants15[18] the entity also snaps to GameMode.adjustY, switches to
                    // action constants[45] and resets hitState.
                    if (GameMode.isOccupied(this.posX, this.posY, constants[2])) {
                        if (greaterThan(GameScreen2.animTick % constants15[43], constants15[18])) {
                            this.posY = GameMode.adjustY(this.posY);
                            this.action = constants[45];
                            this.hitState = constants[1];
                        }
                        this.pageIndex = constants[3];
                    }
                    if (isZero(this.activeFlag ? 1 : 0)) {
                        if (lt(this.typeIndex, constants15[4])) {
                            // Whole-image types below constants15[4] alternate between frames
                            // constants15[13] and constants15[0] here, where the other variants
                            // use constants15[1] and constants15[0].
                            this.animIndex = greaterThan(GameScreen2.animTick % constants15[45], constants15[0]) ? constants15[13] : constants15[0];
                            break;
                        }
                        this.animIndex = this.frameValue(GameScreen2.animTick);
                        break;
                    }
                    this.animIndex = animations[this.typeIndex].data[this.frameIndex];
                    break;
                }
                default:
                    break;
            }
        }
        catch (Exception exception) {
            // A failed update step is skipped.
        }
    }

    private static boolean isAtMost(int a, int b) {
        return a <= b;
    }

    /**
     * Returns entry index % row length of this type's lookupTable row; the respawn in action 1
     * uses it. Any failure, such as a negative row index for types below constants[4], a null or
     * zero-length row, or a negative index giving a negative remainder, returns loadCode[1].
     * Example: index 23 with a row of length 5 returns entry 3.
     */
    private int lookupValue(int index) {
        try {
            int n = index % Candidate.lookupTable[this.typeIndex - constants[4]].length;
            return Candidate.lookupTable[this.typeIndex - constants[4]][n];
        }
        catch (Exception exception) {
            return loadCode[1];
        }
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    /**
     * Maps a tick to a frame for seven type ids through n = tick % constants[18]; each type lists
     * frames for the remainders 0 to 4, and a remainder without a case, or any other type, yields
     * constants[1], the same entry as loadCode[1]. The parameter shadows the frameIndex field;
     * callers pass GameScreen2.animTick. Example: with a divisor of 5, tick 12 would select the
     * case-2 frame.
     */
    private int frameStep(int frameIndex) {
        int n = frameIndex % constants[18];
        // Type constants15[24] has no case for remainder 4, so that remainder also yields the
        // default.
        if (equal(this.typeIndex, constants15[24])) {
            switch (n) {
                case 0: {
                    return constants[18];
                }
                case 1: {
                    return constants[44];
                }
                case 2: {
                    return constants[46];
                }
                case 3: {
                    return constants[9];
                }
                default: {
                    return loadCode[1];
                }
            }
        }
        if (equal(this.typeIndex, constants15[4])) {
            switch (n) {
                case 0: {
                    return constants[0];
                }
                case 1: {
                    return constants[2];
                }
                case 2: {
                    return constants[13];
                }
                case 3: {
                    return constants[45];
                }
                case 4: {
                    return constants[18];
                }
                default: {
                    return constants[1];
                }
            }
        }
        if (equal(this.typeIndex, constants15[5])) {
            switch (n) {
                case 0: {
                    return constants[1];
                }
                case 1: {
                    return constants[2];
                }
                case 2: {
                    return constants[13];
                }
                case 3: {
                    return constants[45];
                }
                case 4: {
                    return constants[18];
                }
                default: {
                    return constants[1];
                }
            }
        }
        if (equal(this.typeIndex, constants[6])) {
            switch (n) {
                case 0: {
                    return constants[1];
                }
                case 1: {
                    return constants[2];
                }
                case 2: {
                    return constants[13];
                }
                case 3: {
                    return constants[45];
                }
                case 4: {
                    return constants[18];
                }
                default: {
                    return constants[1];
                }
            }
        }
        if (equal(this.typeIndex, constants15[21])) {
            switch (n) {
                case 0: {
                    return constants[2];
                }
                case 1: {
                    return constants[13];
                }
                case 2: {
                    return constants[45];
                }
                case 3: {
                    return constants[18];
                }
                case 4: {
                    return constants[44];
                }
                default: {
                    return constants[1];
                }
            }
        }
        if (equal(this.typeIndex, constants15[7])) {
            switch (n) {
                case 0: {
                    return constants[0];
                }
                case 1: {
                    return constants[2];
                }
                case 2: {
                    return constants[13];
                }
                case 3: {
                    return constants[45];
                }
                case 4: {
                    return constants[18];
                }
                default: {
                    return constants[1];
                }
            }
        }
        if (equal(this.typeIndex, constants[42])) {
            switch (n) {
                case 0: {
                    return constants[18];
                }
                case 1: {
                    return constants[44];
                }
                case 2: {
                    return constants[46];
                }
                case 3: {
                    return constants[9];
                }
                case 4: {
                    return constants[17];
                }
                default: {
                    return constants[1];
                }
            }
        }
        return constants[1];
    }

    private static boolean isNonNegative(int value) {
        return value >= 0;
    }

    /**
     * Aims the next attack at a tile: anchor supplies the aim point, mode constants[0] selects it,
     * action becomes constants[13] and both counters start at constants[1]. gridFlag and
     * drawTarget are left untouched, so a hit pending from an earlier setConfig(GameState)
     * remains.
     */
    public final void setConfig(TileInfo config) {
        this.anchor = config;
        this.hitState = constants[1];
        this.prevState = constants[1];
        this.action = constants[13];
        this.mode = constants[0];
    }

    /**
     * Action 7 step: picks a frame from the definition's frameCount, then counts cursorPosition
     * down and, when it expires, starts a knockback or switches to a walking or idle action.
     * Nothing happens while CommandProcessor.pendingFlag is set.
     */
    private void chooseFrame() {
        if (!isZero(CommandProcessor.pendingFlag ? 1 : 0)) return;
        if (isNonZero(this.activeFlag ? 1 : 0)) {
            // Fallback frame for part-based entities, by frameCount; whole-image entities start
            // from constants15[2]. The chain below overrides it for listed frameCount values.
            int i = equal(getDefinition().frameCount, constants15[92]) ? constants15[17] : equal(getDefinition().frameCount, constants15[89]) ? constants15[17] : equal(getDefinition().frameCount, constants15[71]) ? constants15[45] : equal(getDefinition().frameCount, constants15[79]) ? constants15[54] : constants15[43];
            this.animIndex = i;
        } else {
            this.animIndex = constants15[2];
        }
        // frameCount constants15[19] or constants15[20], and the five ids tested two levels down,
        // give constants15[13]; constants15[75] gives constants15[111]; the next five ids give
        // constants15[46]; constants15[31] and constants15[32] give constants[44]; the next four
        // give constants[45]; constants15[42], constants15[26] and constants15[6] have frames of
        // their own. Any other value keeps the fallback.
        if (notEqual(getDefinition().frameCount, constants15[19]) && notEqual(getDefinition().frameCount, constants15[20])) {
            if (equal(getDefinition().frameCount, constants15[75])) {
                this.animIndex = constants15[111];
            } else if (notEqual(getDefinition().frameCount, constants15[107]) && notEqual(getDefinition().frameCount, constants15[33])
                    && notEqual(getDefinition().frameCount, constants15[108]) && notEqual(getDefinition().frameCount, constants15[109])
                    && notEqual(getDefinition().frameCount, constants15[110])) {
                if (notEqual(getDefinition().frameCount, constants15[4]) && notEqual(getDefinition().frameCount, constants15[21])
                        && notEqual(getDefinition().frameCount, constants15[7]) && notEqual(getDefinition().frameCount, constants15[5])
                        && notEqual(getDefinition().frameCount, constants15[22])) {
                    if (notEqual(getDefinition().frameCount, constants15[31]) && notEqual(getDefinition().frameCount, constants15[32])) {
                        if (notEqual(getDefinition().frameCount, constants15[25]) && notEqual(getDefinition().frameCount, constants15[24])
                                && notEqual(getDefinition().frameCount, constants15[27]) && notEqual(getDefinition().frameCount, constants15[8])) {
                            if (equal(getDefinition().frameCount, constants15[42])) {
                                this.animIndex = constants15[43];
                            } else if (equal(getDefinition().frameCount, constants15[26])) {
                                this.animIndex = constants15[18];
                            } else if (equal(getDefinition().frameCount, constants15[6])) {
                                this.animIndex = constants15[9];
                            }
                        } else {
                            this.animIndex = constants[45];
                        }
                    } else {
                        this.animIndex = constants[44];
                    }
                } else {
                    this.animIndex = constants15[46];
                }
            } else {
                this.animIndex = constants15[13];
            }
        } else {
            this.animIndex = constants15[13];
        }
        // The countdown is decremented before the test, so a value of 1 expires on this call;
        // while it stays positive the method returns and the action is unchanged.
        this.cursorPosition -= constants15[0];
        if (isPositive(this.cursorPosition)) {
            if (isNonZero(animations[this.typeIndex].variant) &&
                    greaterThan(this.posX, this.targetX - animations[this.typeIndex].flags)) {
                animations[this.typeIndex].getClass();
            }
            return;
        }
        // Precedence groups this as (cachedSettings set and dead true) or frameTotal exactly zero,
        // so a negative frameTotal without cachedSettings takes the else branch.
        if ((isNotNull10(this.cachedSettings) && !isZero(this.dead ? 1 : 0)) || !isNonZero(this.frameTotal)) {
            this.action = constants[0];
            // without settings the facing comes from drawMode, as in reset2
            this.prevState = isNotNull10(this.cachedSettings) ? this.cachedSettings.direction2 << constants15[13] : -this.drawMode << constants15[2];
            this.hitState = constants15[112];
            this.counter = constants15[1];
        } else {
            // Switch to action constants[18], facing against the cachedSettings direction when one
            // is set; an entity standing within constants15[47] of that object's x goes idle,
            // action constants[2], instead.
            this.action = constants[18];
            if (isNotNull10(this.cachedSettings)) {
                this.drawMode = -this.cachedSettings.direction2;
                if (lt(MathUtil.abs(this.posX - this.cachedSettings.posX), constants15[47])) {
                    this.action = constants[2];
                }
            }
            int i5 = constants15[1];
            this.counter = i5;
            this.prevState = i5;
            this.hitState = i5;
            this.cursorPosition = constants[1];
        }
        // cachedSettings is consumed on every expiry, whichever branch ran.
        this.cachedSettings = null;
    }

    private static boolean notEqual(int a, int b) {
        return a != b;
    }

    /**
     * Draws the flag-nonzero parts of the current frame at (x, y) rather than at posX, posY,
     * always mirrored: transform constants15[2] and x reflected to x - (offset + width). Like
     * draw's sheet path it advances animIndex2 every other tick unless action is constants15[13],
     * so calling both in one tick advances the sequence twice. Errors are printed with typeIndex.
     */
    public final void drawFrameAt(ScaledGraphics g, int x, int y) {
        try {
            if (isZero(GameScreen2.animTick % constants15[2]) && notEqual(this.action, constants15[13])) {
                this.animIndex2 += constants15[0];
                if (greaterThan(this.animIndex2, getDefinition().data.length - constants15[0])) {
                    this.animIndex2 = constants15[1];
                }
                this.animIndex = getDefinition().data[this.animIndex2];
            }
            MapData2 md = getDefinition().parts[this.animIndex];
            int i3 = constants15[1];
            while (lt(i3, md.offsets.length)) {
                if (isNonZero(md.flags[i3])) {
                    TileSet2 d2 = getDefinition();
                    byte i4 = md.tiles[i3];
                    Rect rect = d2.animations[i4];
                    int i5 = rect.left;
                    int i6 = rect.top;
                    int i7 = rect.right;
                    int i8 = rect.bottom;
                    short i9 = md.offsets[i3];
                    short s = md.widths[i3];
                    if (greaterThan(i5, getDefinition().images[constants15[1]].getWidth())) {
                        i5 = constants15[1];
                    }
                    if (greaterThan(i6, getDefinition().images[constants15[1]].getHeight())) {
                        i6 = constants15[1];
                    }
                    if (greaterThan(i5 + i7, getDefinition().images[constants15[1]].getWidth())) {
                        i7 = getDefinition().images[constants15[1]].getWidth() - i5;
                    }
                    if (greaterThan(i6 + i8, getDefinition().images[constants15[1]].getHeight())) {
                        i8 = getDefinition().images[constants15[1]].getHeight() - i6;
                    }
                    g.drawRegion(getDefinition().images[constants15[1]], i5, i6, i7, i8, constants15[2], x + -(i9 + i7), y + s, constants15[1]);
                }
                i3++;
            }
        } catch (Exception err) {
            err.printStackTrace();
            System.err.println(StringDecoder.decode("")+this.typeIndex);
        }
    }

    /**
     * Like find but keyed on cycleLength and without the activeFlag test; the scan starts at the
     * newest entry, so the highest index among matches wins. Null elements are skipped, and any
     * non-Candidate element makes the cast throw.
     */
    public static Candidate findById(int id) {
        int i = World.entityList.size() - constants15[0];
        while (isNonNegative(i)) {
            Candidate npc = (Candidate) World.entityList.elementAt(i);
            if (isNotNull10(npc) && equal(npc.cycleLength, id)) {
                return npc;
            }
            i--;
        }
        return null;
    }

    /**
     * Aims the next attack at a GameState: marks a hit pending through gridFlag, stores the
     * target, sets action constants15[13] and mode constants15[1], and picks a starting frameIndex
     * by type.
     */
    public final void setConfig(GameState t) {
        this.gridFlag = constants15[0] != 0;
        this.drawTarget = t;
        this.hitState = constants[1];
        this.prevState = constants[1];
        this.action = constants15[13];
        // Types constants[19] and constants[20] start at constants[1]; constants15[4], [21], [7]
        // and [5] at constants15[44]; the four ids tested next at constants15[2]; constants[6] at
        // constants15[46]; five more ids at constants15[13]; three more at constants15[45];
        // constants15[40] and constants15[42] from frameStep on the current tick; every other type
        // at constants[1].
        if (notEqual(this.typeIndex, constants[19]) && notEqual(this.typeIndex, constants[20])) {
            if (notEqual(this.typeIndex, constants15[4]) && notEqual(this.typeIndex, constants15[21]) && notEqual(this.typeIndex, constants15[7]) && notEqual(this.typeIndex, constants15[5])) {
                if (notEqual(this.typeIndex, constants15[107]) && notEqual(this.typeIndex, constants15[108]) && notEqual(this.typeIndex, constants15[109]) && notEqual(this.typeIndex, constants15[110])) {
                    if (equal(this.typeIndex, constants[6])) {
                        this.frameIndex = constants15[46];
                    } else if (notEqual(this.typeIndex, constants15[25]) && notEqual(this.typeIndex, constants15[27]) && notEqual(this.typeIndex, constants15[28]) && notEqual(this.typeIndex, constants15[30]) && notEqual(this.typeIndex, constants15[29])) {
                        if (notEqual(this.typeIndex, constants15[26]) && notEqual(this.typeIndex, constants15[33]) && notEqual(this.typeIndex, constants15[41])) {
                            if (notEqual(this.typeIndex, constants15[40]) && notEqual(this.typeIndex, constants15[4]) && notEqual(this.typeIndex, constants15[6]) && notEqual(this.typeIndex, constants15[21]) && notEqual(this.typeIndex, constants15[5]) && !equal(this.typeIndex, constants15[42])) {
                                this.frameIndex = constants[1];
                            } else {
                                this.frameIndex = frameStep(GameScreen2.animTick);
                            }
                        } else {
                            this.frameIndex = constants15[45];
                        }
                    } else {
                        this.frameIndex = constants15[13];
                    }
                } else {
                    this.frameIndex = constants15[2];
                }
            } else {
                this.frameIndex = constants15[44];
            }
        } else {
            this.frameIndex = constants[1];
        }
        this.mode = constants15[1];
    }

    private static int compareLongOrdering(long a, long b) {
        return a < b ? -1 : a == b ? 0 : 1;
    }

    /**
     * Stores the attack's effect id, frame row and effect kind; moveByOffset, followLeader and
     * followTarget read them, and a negative ox also sends action 3 to the in-place attack.
     */
    public final void setDrawParams(short ox, byte m, byte t) {
        this.drawOffsetX = ox;
        this.phase = m;
        this.attackType = t;
    }

    private static boolean isNotNull10(Object obj) {
        return obj != null;
    }

    private static boolean isNotPositive(int a) {
        return a <= 0;
    }

    private static boolean greaterThan(int a, int b) {
        return a > b;
    }

    private static boolean isSameRef(Object a, Object b) {
        return a == b;
    }

    /**
     * Draws the flag-zero parts of parts[animIndex] at posX, posY, mirrored when drawMode equals
     * constants15[0], without advancing the animation; draw's sheet path calls it after drawing
     * the flag-nonzero parts.
     */
    private void drawFrame(ScaledGraphics g) {
        try {
            MapData2 md = getDefinition().parts[this.animIndex];
            int i = constants15[1];
            while (lt(i, md.offsets.length)) {
                if (isZero(md.flags[i])) {
                    TileSet2 d = getDefinition();
                    byte i2 = md.tiles[i];
                    Rect rect = d.animations[i2];
                    int i3 = rect.left;
                    int i4 = rect.top;
                    int i5 = rect.right;
                    int i6 = rect.bottom;
                    int i7 = md.offsets[i];
                    short s = md.widths[i];
                    if (greaterThan(i3, getDefinition().images[constants15[1]].getWidth())) {
                        i3 = constants15[1];
                    }
                    if (greaterThan(i4, getDefinition().images[constants15[1]].getHeight())) {
                        i4 = constants15[1];
                    }
                    if (greaterThan(i3 + i5, getDefinition().images[constants15[1]].getWidth())) {
                        i5 = getDefinition().images[constants15[1]].getWidth() - i3;
                    }
                    if (greaterThan(i4 + i6, getDefinition().images[constants15[1]].getHeight())) {
                        i6 = getDefinition().images[constants15[1]].getHeight() - i4;
                    }
                    int i8 = equal(md.attributes[i], constants15[0]) ? constants15[2] : constants15[1];
                    int i9 = i8;
                    // mirror the part when facing the other way
                    if (equal(this.drawMode, constants15[0])) {
                        if (equal(i9, constants15[2])) {
                            i9 = constants15[1];
                            i7 += i5;
                        } else {
                            i9 = constants15[2];
                            i7 = -(i7 + i5);
                        }
                    }
                    g.drawRegion(getDefinition().images[constants15[1]], i3, i4, i5, i6, i9, this.posX + i7, this.posY + s, constants15[1]);
                }
                i++;
            }
        } catch (Exception err) {
            err.printStackTrace();
            System.err.println(StringDecoder.decode("")+this.typeIndex);
        }
    }

    private static boolean equal(int a, int b) {
        return a == b;
    }

    /**
     * Returns animations[typeIndex]; an out-of-range typeIndex throws
     * ArrayIndexOutOfBoundsException.
     */
    public final TileSet2 getDefinition() {
        return animations[this.typeIndex];
    }

    private static boolean isPositive(int v) {
        return v > 0;
    }

    /**
     * Returns the sign of a - b as -1, 0 or 1 by comparison rather than subtraction; callers pass
     * an elapsed time and a threshold.
     */
    private static int compareLongValues(long a, long b) {
        return a < b ? -1 : a == b ? 0 : 1;
    }

    /**
     * Visibility and readiness test for draw: every early exit returns constants15[1] != 0, and
     * only an entity that passes every check with a nonzero action returns constants15[0] != 0.
     * The window spans cameraX to cameraX + viewWidth and cameraY to cameraY + viewHeight +
     * constants15[98], ends included. Example: cameraX 100 and viewWidth 240 accept posX 100 to
     * 340.
     */
    public final boolean isBlocked() {
        if (lt(this.posX, World.cameraX)) {
            return constants15[1] != 0;
        }
        if (greaterThan(this.posX, World.cameraX + World.viewWidth)) {
            return constants15[1] != 0;
        }
        if (lt(this.posY, World.cameraY)) {
            return constants15[1] != 0;
        }
        if (greaterThan(this.posY, World.cameraY + World.viewHeight + constants15[98])) {
            return constants15[1] != 0;
        }
        if (isNull(animations[this.typeIndex])) {
            return constants15[1] != 0;
        }
        // Whole-image entities also need an image at animIndex.
        if (isZero(this.activeFlag ? 1 : 0)) {
            if (ge(this.animIndex, animations[this.typeIndex].images.length)) {
                return constants15[1] != 0;
            }
            if (isNull(animations[this.typeIndex].images[this.animIndex])) {
                return constants15[1] != 0;
            }
            // Types constants15[5], constants15[6] and constants15[8] exit early while action
            // equals constants15[9]; type constants15[21] exits early while animIndex equals
            // constants15[0] or zero.
            if (notEqual(this.typeIndex, constants15[5]) && notEqual(this.typeIndex, constants15[6]) && notEqual(this.typeIndex, constants15[8])) {
                if (equal(this.typeIndex, constants15[21]) && (!notEqual(this.animIndex, constants15[0]) || isZero(this.animIndex))) {
                    return constants15[1] != 0;
                }
            } else if (equal(this.action, constants15[9])) {
                return constants15[1] != 0;
            }
        }
        if (isNonZero(this.action)) {
            return constants15[0] != 0;
        }
        return constants15[1] != 0;
    }

    /**
     * Action 3 helper when drawOffsetX is non-negative and neither leader nor frames is set. With
     * hitState zero it plays the attack toward drawTarget, which must be non-null; with hitState
     * constants[0] it walks back to targetX, targetY.
     */
    private void moveByOffset() {
        if (isZero(this.hitState)) {
            int px = this.drawTarget.posX;
            int py = this.drawTarget.posY;
            this.mode = this.phase;
            // Only types with a positive kind turn, by comparing posX with the target's x.
            if (isPositive(animations[this.typeIndex].kind)) {
                this.drawMode = ge(this.posX, px) ? constants15[1] : constants15[0];
            }
            if (isNonZero(this.activeFlag ? 1 : 0)) {
                // Part-based entities step one frame per call through frames[mode]; at the end of
                // the row the attack finishes with action constants[2], leader and frames nulled
                // and counters reset.
                this.frameIndex += constants[0];
                if (ge(this.frameIndex, animations[this.typeIndex].frames[this.mode].length)) {
                    this.frameIndex = constants[1];
                    this.action = constants[2];
                    this.leader = null;
                    this.frames = null;
                    this.hitState = constants[1];
                    this.prevState = constants[1];
                }
                // The effect is spawned when frameIndex reaches the row's last index: an
                // AnimatedEffect for attackType zero, a TimedEffect for constants15[0] with a
                // non-negative drawOffsetX, with the last argument depending on whether drawMode
                // is zero.
                if (equal(this.frameIndex, animations[this.typeIndex].frames[this.mode].length - constants15[0])) {
                    if (isZero(this.attackType)) {
                        AnimatedEffect.spawnWithScale(this.drawOffsetX, px, py, constants15[0], (byte) (isZero(this.drawMode) ? constants15[3] : constants15[0]));
                    } else if (equal(this.attackType, constants15[0]) && isNonNegative(this.drawOffsetX)) {
                        TimedEffect.spawn(this.drawOffsetX, px, py, (byte) constants15[0], (short) constants15[3], isZero(this.drawMode) ? constants15[3] : constants15[0]);
                    }
                }
                this.animIndex = animations[this.typeIndex].frames[this.phase][this.frameIndex];
            } else {
                // Whole-image entities spawn the AnimatedEffect on every call while hitState stays
                // zero.
                AnimatedEffect.spawnWithScale(this.drawOffsetX, px, py, constants15[0], (byte) (isZero(this.drawMode) ? constants15[3] : constants15[0]));
            }
            // The lunge moves posX by (px - posX) / constants15[13] only for a moving type with
            // active false and both canMove and active2 true.
            if (isNonZero(animations[this.typeIndex].variant) && isZero(this.active ? 1 : 0) && isNonZero(this.canMove ? 1 : 0) && isNonZero(this.active2 ? 1 : 0)) {
                this.posX += (px - this.posX) / constants15[13];
            }
            // Straying beyond targetX ± flags on either side starts the return phase; the method
            // returns either way.
            if (greaterThan(this.posX, this.targetX + animations[this.typeIndex].flags)) {
                this.hitState = constants[0];
            }
            if (!lt(this.posX, this.targetX - animations[this.typeIndex].flags)) {
                return;
            }
            this.hitState = constants[0];
            return;
        }
        if (equal(this.hitState, constants[0])) {
            if (isNonZero(animations[this.typeIndex].variant) && isZero(this.active ? 1 : 0) && isZero(this.canMove ? 1 : 0) && isZero(this.active2 ? 1 : 0)) {
                // Return phase: each call moves by the gap over constants[45] in integer division,
                // so the step shrinks and reaches zero once the gap is below the divisor. Example:
                // with a divisor of 4, a gap of 37 narrows to 28, 21, 16, 12, 9, 7, 6, 5, 4 and
                // stops at 3.
                this.posX += (this.targetX - this.posX) / constants[45];
                this.posY += (this.targetY - this.posY) / constants[45];
            }
            // Arrival, both gaps under constants15[18], ends the attack: action constants15[2] and
            // frameIndex and both counters back to constants[1].
            if (lt(MathUtil.abs(this.targetX - this.posX), constants15[18]) && lt(MathUtil.abs(this.targetY - this.posY), constants15[18])) {
                this.action = constants15[2];
                this.frameIndex = constants[1];
                this.hitState = constants[1];
                this.prevState = constants[1];
            }
        }
    }

    /**
     * Starts the death sequence: frameTotal gets constants15[1] and animStartTime the current
     * time. With cachedSettings set, only dead is written and the knockback is left to chooseFrame
     * or updateSpecial; otherwise the switch to action constants15[0] happens now, with prevState
     * taken from -drawMode shifted left by constants15[2].
     */
    public final void reset2() {
        this.frameTotal = constants15[1];
        this.animStartTime = System.currentTimeMillis();
        if (isNotNull10(this.cachedSettings)) {
            this.dead = constants15[0] != 0;
            return;
        }
        this.dead = constants15[0] != 0;
        this.frameTotal = constants15[1];
        this.action = constants15[0];
        this.hitState = constants15[112];
        this.prevState = -this.drawMode << constants15[2];
        this.counter = constants15[1];
    }

    /**
     * Spawns one effect chosen by type id; earlier tests win. Most effects attach to the GameState
     * singleton, while types constants15[81], constants15[82] and constants15[55] attach to
     * drawTarget. Types constants15[73] and constants15[74] take the final branch, with third
     * argument constants15[2]; other types spawn nothing.
     */
    public final void playEffect() {
        if (equal(this.typeIndex, constants15[64])) {
            AnimatedEffect.spawn(constants15[96], GameState.getInstance(), constants15[0]);
            return;
        }
        if (equal(this.typeIndex, constants15[61])) {
            AnimatedEffect.spawn(constants15[62], GameState.getInstance(), constants15[0]);
            return;
        }
        if (equal(this.typeIndex, constants15[68])) {
            AnimatedEffect.spawn(constants15[70], GameState.getInstance(), constants15[0]);
            return;
        }
        if (equal(this.typeIndex, constants15[71])) {
            AnimatedEffect.spawn(constants15[72], GameState.getInstance(), constants15[0]);
            return;
        }
        if (notEqual(this.typeIndex, constants15[73]) && notEqual(this.typeIndex, constants15[74])) {
            if (!notEqual(this.typeIndex, constants15[75]) || !notEqual(this.typeIndex, constants15[76])) {
                AnimatedEffect.spawn(constants15[104], GameState.getInstance(), constants15[0]);
                return;
            }
            if (!notEqual(this.typeIndex, constants15[77]) || !notEqual(this.typeIndex, constants15[78])) {
                AnimatedEffect.spawn(constants15[104], GameState.getInstance(), constants15[0]);
                return;
            }
            if (equal(this.typeIndex, constants15[79])) {
                AnimatedEffect.spawn(constants15[99], GameState.getInstance(), constants15[0]);
                return;
            }
            if (!notEqual(this.typeIndex, constants15[81]) || !notEqual(this.typeIndex, constants15[82])) {
                AnimatedEffect.spawn(constants15[103], this.drawTarget, constants15[0]);
                return;
            }
            if (equal(this.typeIndex, constants15[55])) {
                AnimatedEffect.spawn(constants15[145], this.drawTarget, constants15[0]);
                return;
            }
            if (equal(this.typeIndex, constants15[55])) {
                AnimatedEffect.spawn(constants15[146], this.drawTarget, constants15[0]);
                return;
            }
        } else {
            AnimatedEffect.spawn(constants15[105], GameState.getInstance(), constants15[2]);
        }
    }

    // Integer Euclidean distance, square root found by Newton iteration
    public static int distance(final int x1, final int y1, final int x2, final int y2) {
        final int deltaX = x1 - x2;
        final int deltaY = y1 - y2;
        final int distSq = deltaX * deltaX + deltaY * deltaY;
        // A zero distance returns constants[1] without iterating, which also keeps the division
        // below from seeing a zero guess. Each square overflows int once a delta exceeds 46340 in
        // size, and an overflowed sum that turns negative also takes this exit.
        if (isNotPositive(distSq)) {
            return constants[1];
        }
        // Starting guess (d + loadCode[0]) / loadCode[2]; the loop stops when two successive
        // guesses differ by at most loadCode[0].
        int result = (distSq + loadCode[0]) / loadCode[2];
        int tempG;
        do {
            tempG = result;
            // Each step computes (r + d / r) / 2 in integer division, which is the Newton step
            // for the square root of d. Example: points (0,0) and (3,4) give d = 25, and the
            // guesses run 13, 7, 5.
            result = (result + distSq / result) / loadCode[2];
        } while (!isAtMost(Math.abs(tempG - result), loadCode[0]));
        return result;
    }

    private static boolean isNull(final Object t) {
        return t == null;
    }

    /**
     * Returns entry seed % row length of this type's opcodeTableB row, or constants[1] on any
     * failure, such as a type below loadCode[4], a null or empty row, or a negative seed. Example:
     * seed 30 with a row of length 8 returns entry 6.
     */
    private int readTable(final int seed) {
        try {
            final int md = seed % opcodeTableB[typeIndex - loadCode[4]].length;
            return opcodeTableB[typeIndex - loadCode[4]][md];
        } catch (Exception e) {
            "".length();
            return constants[1];
        }
    }

    /**
     * Allocates and fills the shared table; every entry is a constant int expression, so the
     * contents are the same on every run. A second call would point loadCode at a new array while
     * constants15 and constants kept the old one; the static block calls it once.
     */
    private static void initConstants15() {
        loadCode = new int[215];
        loadCode[0] = " ".length();
        loadCode[1] = (0xe7 ^ 0xa9) & ~(0xdb ^ 0x95);
        loadCode[2] = "  ".length();
        loadCode[3] = -" ".length();
        loadCode[4] = 136 + 157 - 126 + 1;
        loadCode[5] = (0xf6 ^ 0xbb) + (22 + 46 - -63 + 13) - (0x45 ^ 0x17) + (0xeb ^ 0xc3);
        loadCode[6] = (0x81 ^ 0xa8) + (50 + 123 - 82 + 37) - (128 + 135 - 203 + 103) + (97 + 50 - 58 + 80);
        loadCode[7] = (0xde ^ 0x99) + (0x4b ^ 0x57) - (0xb6 ^ 0x82) + (118 + 123 - 219 + 108);
        loadCode[8] = (0x55 ^ 1) + (116 + 147 - 114 + 26) - (215 + 224 - 374 + 174) + (68 + 79 - 121 + 156);
        loadCode[9] = 0x9b ^ 0x93;
        // In these expressions + and - bind tighter than ^, so a + b ^ c + d means (a + b) ^ (c +
        // d).
        loadCode[10] = 188 + 27 - 141 + 124 ^ 80 + 155 - 118 + 45;
        // Unary minus and ~ apply before &, so -(x) & (y) masks the negated value of x.
        loadCode[11] = -(~0x710 & 0x6717) & (~0x829 & 0x6fff);
        loadCode[12] = ~0x7000 & 0x7dac;
        loadCode[13] = "   ".length();
        loadCode[14] = 57 + 41 - -140 + 7 ^ 47 + 37 - -31 + 36;
        loadCode[15] = 134 + 153 - 199 + 106 ^ 71 + 147 - 66 + 9;
        loadCode[16] = 0xce ^ 0x86;
        loadCode[17] = 0x39 ^ 0x30;
        loadCode[18] = 0x43 ^ 0x46;
        loadCode[19] = 20 + 62 - 73 + 200;
        loadCode[20] = 146 + 53 - 173 + 131 + (138 + 135 - 224 + 148) - (~0x6ec4 & 0x6fef) + (49 + 146 - 133 + 93);
        loadCode[21] = 161 + 15 - 36 + 36;
        loadCode[22] = 149 + 60 - 190 + 161;
        loadCode[23] = (0x8f ^ 0xba) + (148 + 1 - 94 + 115) - (28 + 108 - 116 + 117) + (0x53 ^ 0x3a);
        loadCode[24] = 96 + 117 - 212 + 177;
        loadCode[25] = (0x5d ^ 0x2e) + (0xc8 ^ 0x81) - (139 + 9 - 65 + 59) + (80 + 130 - 118 + 43);
        loadCode[26] = 35 + 50 - -18 + 48 + (0x41 ^ 0x1f) - (71 + 64 - -34 + 46) + (50 + 60 - -18 + 25);
        loadCode[27] = 164 + 62 - 114 + 73;
        loadCode[28] = (0x14 ^ 8) + (0x2e ^ 0x44) - -(0x4c ^ 0x56) + (0x16 ^ 0xa);
        loadCode[29] = (0x5e ^ 0x29) + (0x8f ^ 0x90) - -(0x25 ^ 0x38) + (0xa0 ^ 0xad);
        loadCode[30] = 46 + 105 - 50 + 93;
        loadCode[31] = (0x85 ^ 0xbe) + (0x7c ^ 0xb) - (0x92 ^ 0xae) + (0x41 ^ 0x76);
        loadCode[32] = (0x48 ^ 0xc) + (0x7b ^ 0x6c) - (0x49 ^ 0x18) + (163 + 165 - 286 + 132);
        loadCode[33] = 72 + 134 - 188 + 138 + (94 + 49 - 22 + 8) - (125 + 208 - 181 + 69) + (0xf8 ^ 0x92);
        loadCode[34] = 173 + 159 - 140 + 3;
        loadCode[35] = 98 + 121 - 171 + 148;
        loadCode[36] = 98 + 112 - 70 + 57;
        loadCode[37] = (0x7e ^ 0x47) + (0xf6 ^ 0x8c) - (0xd ^ 0x6c) + (0xc1 ^ 0xa9);
        loadCode[38] = 140 + 96 - 198 + 139 + (0x15 ^ 0x74) - (0x23 ^ 0x42) + (0xa9 ^ 0xa5);
        loadCode[39] = (0x7e ^ 0x26) + (136 + 48 - 31 + 1) - (0x75 ^ 0x22) + (6 ^ 0x25);
        loadCode[40] = 54 + 8 - -22 + 103;
        loadCode[41] = 175 + 116 - 111 + 13;
        loadCode[42] = (0x33 ^ 0x2e) + (1 ^ 0x6a) - (0x51 ^ 0x5b) + (0x76 ^ 0x46);
        loadCode[43] = 89 + 110 - 79 + 54 ^ 31 + 85 - 57 + 105;
        loadCode[44] = 0xe7 ^ 0xc1 ^ (0x7b ^ 0x5b);
        loadCode[45] = 0x74 ^ 0x70;
        loadCode[46] = 0x51 ^ 0x73 ^ (0xe1 ^ 0xc4);
        loadCode[47] = 123 + 40 - 59 + 69 ^ 122 + 79 - 80 + 60;
        loadCode[48] = -(0x96 ^ 0x92);
        loadCode[49] = 0x31 ^ 0x21;
        loadCode[50] = 0x38 ^ 0xb ^ (0x18 ^ 0x4e);
        loadCode[51] = 0x64 ^ 0x44 ^ (8 ^ 0x18);
        loadCode[52] = 0x6d ^ 0x79;
        loadCode[53] = 0x7c ^ 0x73;
        loadCode[54] = 0xb9 ^ 0xb5;
        loadCode[55] = 153 + 126 - 177 + 64;
        loadCode[56] = 115 + 1 - 71 + 122;
        loadCode[57] = (0x55 ^ 0x3a) + (25 + 58 - 29 + 84) - (14 + 18 - -86 + 21) + (0xb2 ^ 0x92);
        loadCode[58] = 114 + 151 - 193 + 132 ^ 130 + 39 - 83 + 74;
        loadCode[59] = 0x2d ^ 0x5f;
        loadCode[60] = 0xf3 ^ 0xbc;
        loadCode[61] = 0x35 ^ 0x46;
        loadCode[62] = 0x63 ^ 0x34 ^ (0x41 ^ 0x47);
        loadCode[63] = 0xb0 ^ 0x83 ^ (0x21 ^ 0x3a);
        loadCode[64] = 0x17 ^ 0x3a ^ (0xf4 ^ 0xad);
        loadCode[65] = 0xaa ^ 0x96 ^ (0x77 ^ 0x1d);
        loadCode[66] = 0x7c ^ 0x62 ^ (0xe2 ^ 0xa4);
        loadCode[67] = 0x29 ^ 0x7e;
        loadCode[68] = 126 + 63 - 88 + 32 + (0xbd ^ 0x8d) - (0xf1 ^ 0x97) + (0x8b ^ 0xb0);
        loadCode[69] = 159 + 88 - 186 + 148 ^ 40 + 102 - 67 + 61;
        loadCode[70] = 238 + 11 - 17 + 15 ^ 168 + 7 - 168 + 166;
        loadCode[71] = (0x59 ^ 0x3b) + (0x93 ^ 0xae) - (0xdf ^ 0xc6) + (0x54 ^ 0x51);
        loadCode[72] = 0xe1 ^ 0xba;
        loadCode[73] = (0x3b ^ 0x6b) + (0x17 ^ 7) - (0x4c ^ 0x5c) + (0x7b ^ 0x47);
        loadCode[74] = 12 + 75 - -8 + 66;
        loadCode[75] = (0x56 ^ 0x4e) + (0x2d ^ 0x16) - -(0xcd ^ 0xc6) + (0x8f ^ 0xa0);
        loadCode[76] = (0x21 ^ 0x56) + (0x6a ^ 0x50) - (0x98 ^ 0xa6) + (0x51 ^ 0x7e);
        loadCode[77] = (0x8c ^ 0xa1) + (0x16 ^ 0x6c) - (0x38 ^ 0x51) + (0x7e ^ 0x2c);
        loadCode[78] = (8 ^ 0x6f) + (0x15 ^ 0x1f) - (0xeb ^ 0x80) + (78 + 100 - 117 + 96);
        loadCode[79] = 54 + 9 - 2 + 99;
        loadCode[80] = 0xe1 ^ 0x9a;
        loadCode[81] = 4 + 121 - 32 + 71;
        loadCode[82] = 85 + 0 - 35 + 115;
        loadCode[83] = 0x73 ^ 0xe;
        loadCode[84] = (0x33 ^ 0) + (48 + 154 - 44 + 33) - (15 + 45 - -70 + 13) + (0x35 ^ 0x56);
        loadCode[85] = (0xf ^ 3) + (0xb9 ^ 0x93) - -(0xea ^ 0xa9) + (7 ^ 0x11);
        loadCode[86] = (0x93 ^ 0xbf) + (163 + 136 - 211 + 81) - (0x8c ^ 0x90) + (7 ^ 9);
        loadCode[87] = 21 + 141 - 4 + 42;
        loadCode[88] = (0x4b ^ 0x3f) + (170 + 8 - 172 + 177) - (~0x72a3 & 0x73bf) + (64 + 143 - 37 + 16);
        loadCode[89] = (0x19 ^ 0xe) + (0x2a ^ 0x68) - -(0x56 ^ 0x32) + (0xb3 ^ 0xbd);
        loadCode[90] = 74 + 77 - 86 + 94;
        loadCode[91] = 116 + 10 - 6 + 36;
        loadCode[92] = 111 + 136 - 86 + 43;
        loadCode[93] = 0x32 ^ 0x42;
        loadCode[94] = 0xef ^ 0x82;
        loadCode[95] = 0x70 ^ 0x4b ^ (0x77 ^ 0x36);
        loadCode[96] = 0xe9 ^ 0xbb ^ (0x8e ^ 0x88);
        loadCode[97] = 11 + 208 - 90 + 89 ^ 131 + 49 - 147 + 104;
        loadCode[98] = 0x3d ^ 0x23;
        loadCode[99] = 0x21 ^ 0x1d ^ (0x22 ^ 0x62);
        loadCode[100] = 9 + 137 - 82 + 173 ^ 39 + 33 - 17 + 122;
        loadCode[101] = (0xef ^ 0x94) + (73 + 133 - 176 + 114) - (49 + 180 - 110 + 83) + (0x5e ^ 0xa);
        loadCode[102] = (0xda ^ 0x97) + (0x59 ^ 0x72) - (0x60 ^ 0x53) + (0xd0 ^ 0x84);
        loadCode[103] = 0x65 ^ 0x1b;
        loadCode[104] = 0x46 ^ 0x3f;
        loadCode[105] = 86 + 64 - 136 + 213 ^ 59 + 86 - 78 + 74;
        loadCode[106] = 0xc ^ 0x64;
        loadCode[107] = 57 + 96 - 87 + 103;
        loadCode[108] = 155 + 96 - 183 + 103;
        loadCode[109] = (0x45 ^ 0xb) + (5 + 122 - 88 + 125) - (0xd ^ 0x78) + (0x49 ^ 0x66);
        loadCode[110] = 117 + 127 - 94 + 32;
        loadCode[111] = 0x37 ^ 0x3a;
        loadCode[112] = -(0x72 ^ 0x77);
        loadCode[113] = (0x22 ^ 0x4b) + (97 + 92 - 126 + 148) - (~0x1860 & 0x1969) + (88 + 163 - 85 + 19);
        loadCode[114] = 19 + 127 - -46 + 13;
        loadCode[115] = (0x89 ^ 0xc2) + (0xd5 ^ 0xac) - (0x11 ^ 0x2e) + (0x6e ^ 0x27);
        loadCode[116] = (0x38 ^ 0x78) + (0xa ^ 0x58) - (0xcf ^ 0xbe) + (160 + 153 - 283 + 144);
        loadCode[117] = 55 + 26 - -27 + 100;
        loadCode[118] = 117 + 103 - 164 + 132 + (0x9d ^ 0xae) - (80 + 19 - -53 + 29) + (154 + 57 - 90 + 40);
        loadCode[119] = ~0x3010 & 0x31d9;
        loadCode[120] = -(~0x21e8 & 0x3ffd) & (~0x2020 & 0x3ffe);
        loadCode[121] = ~0x2a30 & 0x2bfb;
        loadCode[122] = ~0 & 0xffffff;
        loadCode[123] = ~0x801 & 0xbdd;
        loadCode[124] = 0x4a ^ 0x4d ^ (0x22 ^ 4);
        loadCode[125] = 0x1c ^ 6;
        loadCode[126] = ~0x4e01 & 0x4fef;
        loadCode[127] = 5 ^ 0x19;
        loadCode[128] = 0xff ^ 0x98 ^ (0xfa ^ 0x8b);
        loadCode[129] = -(~0xd25 & 0x7d67) & (~0xa00 & 0x7e7b);
        loadCode[130] = ~0x6082 & 0x64be;
        loadCode[131] = -(~0x4964 & 0x7ff6) & (~8 & 0x37bb);
        loadCode[132] = ~0x4403 & 0x47eb;
        loadCode[133] = -(~0x4d60 & 0x7d71) & (~0xc00 & 0x3ff7);
        loadCode[134] = ~0x6011 & 0x63f7;
        loadCode[135] = -(~0x53d2 & 0x5fdb) & (~2 & 0xfff);
        loadCode[136] = ~0xc08 & 0xffe;
        loadCode[137] = -(~0x22e2 & 0x72eb) & (~0x2c00 & 0x7fff);
        loadCode[138] = -(~0x6b61 & 0x7f63) & (~0x2000 & 0x37f9);
        loadCode[139] = 0xcf ^ 0x9c ^ (0xda ^ 0x82);
        loadCode[140] = 0xa7 ^ 0xa9;
        loadCode[141] = ~0x2127 & 0xff2127;
        loadCode[142] = -(~0x24 & 0x4325) & (~0x3800 & 0xfbff);
        loadCode[143] = ~0x4214 & 0x71d777;
        loadCode[144] = 0xfb ^ 0xc0;
        loadCode[145] = 0x74 ^ 0x13;
        loadCode[146] = 0xaa ^ 0x91 ^ (0x11 ^ 0x43);
        loadCode[147] = 0xf ^ 0x17 ^ (0x70 ^ 0x79);
        loadCode[148] = 0x76 ^ 0x64;
        loadCode[149] = 0x35 ^ 0x26;
        loadCode[150] = 0x64 ^ 0x2b ^ (0x24 ^ 0x7e);
        loadCode[151] = 0x38 ^ 0x6c ^ (0xfb ^ 0xb8);
        loadCode[152] = 0x3b ^ 0xd ^ (0xe9 ^ 0xc6);
        loadCode[153] = 47 + 29 - 74 + 132 ^ 22 + 26 - 29 + 138;
        loadCode[154] = 9 ^ 0x14;
        loadCode[155] = 0x6b ^ 0x74;
        loadCode[156] = 0xb1 ^ 0x91;
        loadCode[157] = 73 + 122 - 167 + 121 ^ 4 + 149 - 93 + 123;
        loadCode[158] = 0xfb ^ 0xb6 ^ (0xfc ^ 0x92);
        loadCode[159] = 0x3d ^ 0x19;
        loadCode[160] = 0x9a ^ 0x81 ^ (0x71 ^ 0x4f);
        // & binds tighter than ^, so this means ((a) & ~(b)) ^ (c).
        loadCode[161] = (0x7e ^ 0x79) & ~(0x6a ^ 0x6d) ^ (0x3f ^ 0x19);
        loadCode[162] = 1 ^ 0x37 ^ (0xac ^ 0xbd);
        loadCode[163] = 0x68 ^ 0x41;
        loadCode[164] = 6 ^ 0x2c;
        loadCode[165] = 0xb ^ 0x40 ^ (0x32 ^ 0x52);
        loadCode[166] = 0x5e ^ 0x2a ^ (0xe6 ^ 0xbe);
        loadCode[167] = 0x22 ^ 0xf;
        loadCode[168] = 0xdb ^ 0x8e ^ (0x34 ^ 0x4f);
        loadCode[169] = 0xbe ^ 0x91;
        loadCode[170] = 0x5e ^ 3 ^ (0x41 ^ 0x2d);
        loadCode[171] = 8 ^ 0x3a;
        loadCode[172] = 0x29 ^ 0x1a;
        loadCode[173] = 0xad ^ 0x99;
        loadCode[174] = 113 + 86 - 106 + 58 ^ 121 + 86 - 112 + 67;
        loadCode[175] = 0x17 ^ 0x65 ^ (0xee ^ 0xaa);
        loadCode[176] = 0xc1 ^ 0xb5 ^ (0x39 ^ 0x7a);
        loadCode[177] = 0xb8 ^ 0xc1 ^ (0x71 ^ 0x30);
        loadCode[178] = 0x24 ^ 0x1d;
        loadCode[179] = 0x10 ^ 0x2a;
        loadCode[180] = 2 ^ 0x3e;
        loadCode[181] = 0x7f ^ 0x42;
        loadCode[182] = 193 + 125 - 284 + 215 ^ 166 + 41 - 17 + 9;
        loadCode[183] = 0x2f ^ 0x10;
        loadCode[184] = 0x4b ^ 0x13 ^ (3 ^ 0x1b);
        loadCode[185] = 0x2c ^ 0x6d;
        loadCode[186] = 0x4c ^ 0xe;
        loadCode[187] = 0x86 ^ 0xc5;
        loadCode[188] = 20 + 60 - 24 + 141 ^ 32 + 48 - 47 + 96;
        loadCode[189] = 0x6e ^ 0x64 ^ (0x3a ^ 0x75);
        loadCode[190] = 0xf ^ 7 ^ (0x62 ^ 0x2c);
        loadCode[191] = 0x21 ^ 0x66;
        loadCode[192] = 0xe6 ^ 0xaf;
        loadCode[193] = 0xdb ^ 0x91;
        loadCode[194] = 195 + 42 - 98 + 80 ^ 93 + 103 - 121 + 69;
        loadCode[195] = 0x2a ^ 0x72 ^ (0xa2 ^ 0xb6);
        loadCode[196] = 0x15 ^ 0x2e ^ (0x32 ^ 0x44);
        loadCode[197] = 14 + 66 - -164 + 4 ^ 7 + 20 - -101 + 54;
        loadCode[198] = 0xe7 ^ 0xb7;
        loadCode[199] = 0xfe ^ 0xba ^ (0x1a ^ 0xc);
        loadCode[200] = 0xe8 ^ 0xbd;
        loadCode[201] = 0x61 ^ 0x76 ^ (0x7c ^ 0x36);
        loadCode[202] = 0x38 ^ 0x66;
        loadCode[203] = 31 + 33 - -7 + 125 ^ 110 + 78 - 136 + 103;
        loadCode[204] = 0x49 ^ 0x59 ^ (0xcd ^ 0xbd);
        loadCode[205] = 2 ^ 0x63;
        loadCode[206] = 0x3a ^ 0x5c;
        loadCode[207] = 0x2d ^ 0x47;
        loadCode[208] = 0xdf ^ 0xb4;
        loadCode[209] = 189 + 211 - 274 + 96 ^ 8 + 71 - -59 + 39;
        loadCode[210] = 0x5a ^ 0x31 ^ (0x31 ^ 0x2b);
        loadCode[211] = 0xc0 ^ 0xb5;
        loadCode[212] = 0x6d ^ 0x1b;
        loadCode[213] = 0 ^ 0x15 ^ (0xe6 ^ 0x84);
        loadCode[214] = 0xfc ^ 0x80 ^ (0xa8 ^ 0xac);
    }

	/**
	 * Action 3 helper when leader or frames is set: the attack animation aims at frames' position
	 * if frames is set, else at leader's. Unlike moveByOffset it always turns toward the aim and
	 * spawns its effect one frame before the end of the row.
	 */
	private void followLeader() {
		if (isZero(hitState)) {
			int num = constants15[1];
			int num2 = constants15[1];
			if (isNotNull10(leader)) {
				num = leader.posX;
				num2 = leader.posY;
			}
			// frames is read after leader, so its position wins when both are set.
			if (isNotNull10(frames)) {
				num = this.frames.posX;
				num2 = this.frames.posY;
			}
			mode = phase;
			// Facing: constants15[1] when posX is at or right of the aim, constants15[0]
			// otherwise.
			if (ge(posX, num)) {
				drawMode = constants15[1];
				"".length();
				if (10 != 10) {
					return;
				}
			} else {
				drawMode = constants15[0];
			}
			if (isNonZero(activeFlag ? 1 : 0)) {
				frameIndex += constants15[0];
				// At the end of frames[mode] the attack finishes: action constants15[2], leader
				// and frames nulled, counters reset.
				if (ge(frameIndex, animations[typeIndex].frames[mode].length)) {
					frameIndex = constants15[1];
					action = constants15[2];
					leader = null;
					frames = null;
					hitState = constants15[1];
					prevState = constants15[1];
				}
				// The effect is spawned on the next-to-last frame of the animation
				if (equal(frameIndex, animations[typeIndex].frames[mode].length - constants15[2])) {
					if (isZero(attackType)) {
						int num3;
						// An effect id equal to constants15[3] is replaced with constants15[144].
						if (equal(drawOffsetX, constants15[3])) {
							num3 = constants15[144];
							"".length();
							if (null != null) {
								return;
							}
						} else {
							num3 = this.drawOffsetX;
						}
						int num4 = num;
						int num5 = num2;
						int p8 = constants15[0];
						int p10;
						if (isZero(drawMode)) {
							p10 = constants15[3];
							"".length();
							if (null != null) {
								return;
							}
						} else {
							p10 = constants15[0];
						}
						AnimatedEffect.spawnWithScale(num3, num4, num5, p8, (byte) p10);
						"".length();
						if (("  ".length() ^ "  ".length()) != 0) {
							return;
						}
					} else {
						if (equal(attackType, constants15[0]) && isNonNegative(drawOffsetX)) {
							short num6 = drawOffsetX;
							int num7 = num;
							int num8 = num2;
							int p12 = constants15[0];
							int p13 = constants15[3];
							int p14;
							if (isZero(drawMode)) {
								p14 = constants15[3];
								"".length();
								if (2 != 2) {
									return;
								}
							} else {
								p14 = constants15[0];
							}
							TimedEffect.spawn(num6, num7, num8, (byte) p12, (short) p13, p14);
						}
					}
				}
				// frames[phase] is the same row as frames[mode], because mode was just set from
				// phase.
				animIndex = animations[typeIndex].frames[phase][frameIndex];
			}
			// The lunge needs a moving type, active false, and both canMove and active2 true.
			if (isNonZero(animations[typeIndex].variant) && isZero(active ? 1 : 0)) {
				if (isNonZero(canMove ? 1 : 0) && isNonZero(active2 ? 1 : 0)) {
					posX += (num - posX) / constants15[13];
				}
			}
			// Leaving targetX ± flags ends the swing and starts the return phase.
			if (greaterThan(posX, targetX + animations[typeIndex].flags)) {
				hitState = constants15[0];
			}
			if (lt(posX, targetX - animations[typeIndex].flags)) {
				hitState = constants15[0];
				if ("  ".length() != 0 && ("  ".length() < 0 || "  ".length() >= 0)) {
					return;
				}
			}
		} else if (equal(hitState, constants15[0])) {
			// Return phase with the same rule as moveByOffset's: the gap over constants15[45] per
			// call, and arrival once both gaps are under constants15[18].
			if (isNonZero(animations[typeIndex].variant) && isZero(active ? 1 : 0)) {
				if (isZero(canMove ? 1 : 0) && isZero(active2 ? 1 : 0)) {
					posX += (this.targetX - posX) / constants15[45];
					posY += (this.targetY - posY) / constants15[45];
				}
			}
			if (lt(MathUtil.abs(this.targetX - posX), constants15[18]) && lt(MathUtil.abs(this.targetY - posY), constants15[18])) {
				action = constants15[2];
				frameIndex = constants15[1];
				hitState = constants15[1];
				prevState = constants15[1];
			}
		}
	}

	/**
	 * Runs after every action step except the respawn. For leader and then frames, a part-based
	 * entity is held at action constants15[13], while a whole-image one moves by the gap over
	 * constants15[45], turns toward the target and, once the target qualifies or comes close,
	 * spawns its effect there and drops the reference.
	 */
	private void followTarget() {
		if (isNotNull10(leader)) {
			// This path never nulls leader, so action is forced to constants15[13] on every tick
			// until something else nulls it; moveByOffset and followLeader do so when their
			// animation ends.
			if (isNonZero(activeFlag ? 1 : 0)) {
				action = constants15[13];
				"".length();
				if ((0 <= -1 ? 1 : 0) != 0) {
					return;
				}
			} else {
				// Integer division makes the step shrink as the gap closes and reach zero below
				// the divisor; the closeness test below ends the approach.
				int num = leader.posX - posX;
				int num2 = leader.posY - posY;
				posX += num / constants15[45];
				posY += num2 / constants15[45];

				if (ge(posX, leader.posX)) {
					drawMode = constants15[1];
					"".length();
					if (-(2 ^ 3) >= 0) {
						return;
					}
				} else {
					drawMode = constants15[0];
				}
				// The hit fires when the leader's action equals constants15[0] or zero, or when
				// both gaps are below constants15[52]; && binds tighter, so the two gap tests form
				// one alternative.
				if (!notEqual(leader.action, constants15[0]) || !isNonZero(leader.action) || lt(MathUtil.abs(num), constants15[52]) && lt(MathUtil.abs(num2), constants15[52])) {
					if (isZero(attackType)) {
						int num3;
						if (equal(drawOffsetX, constants15[3])) {
							num3 = constants15[144];
							"".length();
							if (null != null) {
								return;
							}
						} else {
							num3 = this.drawOffsetX;
						}
						int num4 = leader.posX;
						int num5 = leader.posY;
						int p6;
						if (isZero(drawMode)) {
							p6 = constants15[3];
							"".length();
							if (null != null) {
								return;
							}
						} else {
							p6 = constants15[0];
						}
						// Uses spawnAt here, where followLeader uses spawnWithScale; the last
						// argument depends on whether drawMode is zero.
						AnimatedEffect.spawnAt(num3, num4, num5, p6);
						"".length();
					} else if (equal(attackType, constants15[0]) && isNonNegative(drawOffsetX)) {
						short num6 = drawOffsetX;
						int num7 = leader.posX;
						int num8 = leader.posY;
						int p9 = constants15[0];
						int p10 = constants15[3];
						int p11;
						if (isZero(drawMode)) {
							p11 = constants15[3];
							"".length();
							if (null != null) {
								return;
							}
						} else {
							p11 = constants15[0];
						}
						TimedEffect.spawn(num6, num7, num8, (byte) p9, (short) p10, p11);
					}
					// Nulling leader ends the approach; later ticks skip this block.
					leader = null;
				}
			}
		}
		if (isNotNull10(frames)) {
			if (isNonZero(activeFlag ? 1 : 0)) {
				action = constants15[13];

			} else {
				int num9 = frames.posX - posX;
				int num10 = frames.posY - posY;
				posX += num9 / constants15[45];
				posY += num10 / constants15[45];
				if (ge(posX, frames.posX)) {
					drawMode = constants15[1];
					"".length();
					if (null != null) {
						return;
					}
				} else {
					drawMode = constants15[0];
				}
				// Same rule for frames, keyed on its state equal to constants15[18] or
				// constants15[140].
				if (!notEqual(frames.state, constants15[18]) || !notEqual(frames.state, constants15[140]) || lt(MathUtil.abs(num9), constants15[52]) && lt(MathUtil.abs(num10), constants15[52])) {
					if (isZero(attackType)) {
						int num11;
						if (equal(drawOffsetX, constants15[3])) {
							num11 = constants15[144];
							"".length();
							if (null != null) {
								return;
							}
						} else {
							num11 = this.drawOffsetX;
						}
						int num12 = frames.posX;
						int num13 = frames.posY;
						int p14;
						if (isZero(drawMode)) {
							p14 = constants15[3];
							"".length();
							if (2 != 2) {
								return;
							}
						} else {
							p14 = constants15[0];
						}
						AnimatedEffect.spawnAt(num11, num12, num13, p14);
						"".length();
					} else if (equal(attackType, constants15[0]) && isNonNegative(drawOffsetX)) {
						short num14 = drawOffsetX;
						int num15 = frames.posX;
						int num16 = frames.posY;
						int p17 = constants15[0];
						int p18 = constants15[3];
						int p19;
						if (isZero(drawMode)) {
							p19 = constants15[3];
							"".length();
							if (3 != 3) {
								return;
							}
						} else {
							p19 = constants15[0];
						}
						TimedEffect.spawn(num14, num15, num16, (byte) p17, (short) p18, p19);
					}
					this.frames = null;
				}
			}
		}
	}

	/**
	 * Sets frames, the GameState that followTarget approaches and followLeader aims at; null stops
	 * that.
	 */
	public final void setTarget2(GameState gameState) {
		frames = gameState;
	}

	private static boolean lt(int left, int right) {
		return left < right;
	}

	/**
	 * Bar fill color by level: at most constants15[0] gives constants15[141], constants15[2] gives
	 * constants15[142], constants15[13] gives constants15[143], and any other level falls back to
	 * constants15[141].
	 */
	public final int getLevelState() {
		if (isAtMost(level, constants15[0])) {
			return constants15[141];
		}
		if (equal(level, constants15[2])) {
			return constants15[142];
		}
		if (equal(level, constants15[13])) {
			return constants15[143];
		}

		return constants15[141];
	}

	private static boolean ge(int left, int right) {
		return left >= right;
	}


	public Candidate(short cycleLength, boolean blocking, boolean active, boolean blinking, boolean canMove, boolean active2, int typeIndex, int level, int frameTotal, int color, int attackPower, short posX, short posY, byte action, byte equipType, boolean activeFlag, boolean dirtyFlag) {
		// A non-null input lets update's state machine run whatever the type's flags.
		input = new SyncVector();
		animStartTime = 0L;
		frameIndex = constants15[1];
		gridFlag = constants15[0] != 0;
		byte[] buffer = new byte[constants15[2]];
		buffer[constants15[1]] = (byte)constants15[3];
		buffer[constants15[0]] = (byte)constants15[0];
		dead = (constants15[1] != 0);
		checksumByte = (byte)constants15[3];
		animIndex2 = constants15[1];
		this.blocking = blocking;
		this.active = active;
		this.blinking = blinking;
		this.canMove = canMove;
		this.active2 = active2;
		this.level = level;
		this.cycleLength = cycleLength;
		this.typeIndex = typeIndex;
		this.frameTotal = frameTotal;
		// The short cast keeps the low 16 bits, so a color of 40000 is stored as -25536 and find
		// must be called with -25536 to match it.
		keyCode = (short)color;
		this.posX = posX;
		// The spawn point is also home: patrol bands and return steps are measured from targetX
		// and targetY.
		targetX = posX;
		this.posY = posY;
		targetY = posY;
		// Types constants15[4] to constants15[8] ignore the given action and start in action
		// constants[9], the value isBlocked tests for types constants15[5], constants15[6] and
		// constants15[8].
		if (notEqual(typeIndex, constants15[4]) && notEqual(typeIndex, constants15[5]) && notEqual(typeIndex, constants15[6]) && notEqual(typeIndex, constants15[7]) && notEqual(typeIndex, constants15[8])) {
			this.action = action;
		} else {
			this.action = constants[9];
		}
		this.attackPower = attackPower;
		this.equipType = (short)equipType;
		this.activeFlag = activeFlag;
		// Type constants15[8] places a Selector constants15[10] above its home, registers it on
		// eventBus and becomes Selector.match; both the static assets field and Selector.match
		// then refer to the newest such entity.
		if (equal(typeIndex, constants15[8])) {
			assets = new Selector(targetX, targetY - constants15[10]);
			eventBus.addElement(assets);
			Selector.match = this;
		}
		// Images of this type are loaded once and shared by all instances
		if (isNull(animations[typeIndex].images)) {
			// The placeholder array is stored before the request, so another entity of the same
			// type finds images non-null and does not request again.
			animations[typeIndex].images = new Image[constants15[1]];
			Messenger.getInstance().requestImage(typeIndex);
		}
		// Static, so each construction rerolls the idle delay for every entity.
		baseTime = MathUtil.randomRange(constants15[11], constants15[12]);
		this.dirtyFlag = dirtyFlag;
	}

	/**
	 * Frame for whole-image types at or above constants15[4]: entry value % row length of this
	 * type's frameTable row. The remainder is taken before the type test, so even the six types
	 * answered with constants15[1] need a row that exists and is not empty. Example: value 17 with
	 * a row of 4 entries returns entry 1.
	 */
	private int frameValue(int value) {
		int num = value % frameTable[typeIndex - constants15[4]].length;
		if (notEqual(typeIndex, constants15[84]) && notEqual(typeIndex, constants15[86]) && notEqual(typeIndex, constants15[87]) && notEqual(typeIndex, constants15[88]) && notEqual(typeIndex, constants15[89]) && notEqual(typeIndex, constants15[92])) {

			return frameTable[typeIndex - constants15[4]][num];
		}

		return constants15[1];
	}

	/**
	 * Sets the Candidate that followTarget approaches and followLeader aims at.
	 */
	public final void setLeader(Candidate candidate) {
		leader = candidate;
	}

	/**
	 * Draws the flag-zero parts of the current frame at (x, y), always mirrored and without
	 * advancing the animation; drawFrameAt draws the flag-nonzero parts at a point the same way.
	 */
	public final void draw(ScaledGraphics g, int x, int y) {
		try {
			MapData2 mapData2 = getDefinition().parts[animIndex];

			for (int i = constants15[1]; lt(i, mapData2.offsets.length); i++) {
				if (isZero(mapData2.flags[i])) {
					Rect rect = getDefinition().animations[mapData2.tiles[i]];
					int num2 = rect.left;
					int num3 = rect.top;
					int num4 = rect.right;
					int num5 = rect.bottom;
					short num6 = mapData2.offsets[i];
					short num7 = mapData2.widths[i];
					// Clip the source region to the sheet bounds
					if (greaterThan(num2, getDefinition().images[constants15[1]].getWidth())) {
						num2 = constants15[1];
					}
					if (greaterThan(num3, getDefinition().images[constants15[1]].getHeight())) {
						num3 = constants15[1];
					}
					if (greaterThan(num2 + num4, getDefinition().images[constants15[1]].getWidth())) {
						num4 = getDefinition().images[constants15[1]].getWidth() - num2;
					}
					if (greaterThan(num3 + num5, getDefinition().images[constants15[1]].getHeight())) {
						num5 = getDefinition().images[constants15[1]].getHeight() - num3;
					}
					// x + -(offset + width) reflects each part about x, as drawFrameAt does.
					g.drawRegion(getDefinition().images[constants15[1]], num2, num3, num4, num5, constants15[2], x + -(num6 + num4), y + num7, constants15[1]);
				}
			}
		}catch (Exception ex) {
			@SuppressWarnings("unused")
			Exception ex2 = ex;
			ex.printStackTrace();
			System.err.println(StringDecoder.decode("") + typeIndex);
		}
	}

    /**
     * Advances the entity one tick. Nothing happens unless the type's images are present, the
     * current frame image exists for whole-image entities and action is nonzero; otherwise the
     * state machine, followTarget, removal and prune are all skipped this tick.
     */
    public final void update() {
        int ready;
        // && binds tighter than ||, so the frame test reads activeFlag or (animIndex in range and
        // that image non-null). ready holds constants[0] or constants[1] and is only tested for
        // nonzero.
        if (isNotNull10(animations[this.typeIndex]) && isNotNull10(animations[this.typeIndex].images)
                && (!isZero(this.activeFlag ? 1 : 0) || lt(this.animIndex, animations[this.typeIndex].images.length)
                && isNotNull10(animations[this.typeIndex].images[this.animIndex]))
                && isNonZero(this.action)) {
            ready = constants[0];
        } else {
            ready = constants[1];
        }
        int readyCopy = ready;
        if (isNonZero(ready)) {
            // Types constants[4], constants[5] and constants[6] without a drawTarget are forced to
            // action constants[9]; this runs before the switch, so the forced action takes effect
            // on this tick.
            if (isNull(this.drawTarget) && (!notEqual(this.typeIndex, constants[4])
                    || !notEqual(this.typeIndex, constants[5]) || equal(this.typeIndex, constants[6]))) {
                this.action = constants[9];
            }
            // The state machine runs only with an input controller attached or when the type's
            // flags is zero. Otherwise the whole frame is skipped, removal included.
            if (!isNull(this.input) || isZero(animations[this.typeIndex].flags)) {
                // While gridFlag is set and action is not constants[13], any remaining drawTarget
                // gets one takeHit call. It is then cleared and gridFlag is reset, so the call is not
                // repeated on later frames. Because the target is cleared, the check at the start of
                // update may force action constants15[9] on the next frame for the types listed there.
                if (notEqual(this.action, constants[13]) && isNonZero(this.gridFlag ? 1 : 0)) {
                    if (isNotNull10(this.drawTarget)) {
                        this.drawTarget.takeHit(this.listLength, this.maxCount, this.activeFlag, this.getDefinition().frameCount);
                        this.drawTarget = null;
                    }
                    this.gridFlag = (constants[1] != 0);
                }
                // Runs before the switch on every tick, so a frameTotal of zero or below overrides
                // any action; cycleLength equal to constants[3] opts out.
                if (isNotPositive(this.frameTotal) && notEqual(this.cycleLength, constants[3])) {
                    this.action = constants15[0];
                }
                // Case labels are literals while writes use constants entries, so a written value
                // selects a case only if that entry equals the label; any other value does nothing
                // here and still runs followTarget and removal.
                switch (this.action) {
                    case 1: {
                        // Falling: the five status flags all take the value constants[1] != 0.
                        this.blocking = (constants[1] != 0);
                        this.active = (constants[1] != 0);
                        this.blinking = (constants[1] != 0);
                        this.canMove = (constants[1] != 0);
                        this.active2 = (constants[1] != 0);
                        // Types constants[14] and constants[15] do not fall; they wait for the
                        // time-based exit at the end of this case.
                        if (notEqual(this.typeIndex, constants[14]) && notEqual(this.typeIndex, constants[15])) {
                            // hitState grows by constants[0] every tick and is added to posY, so
                            // the step grows linearly: from h the steps are h + constants[0], h +
                            // 2·constants[0], and so on.
                            this.hitState += constants[0];
                            this.posY += this.hitState;
                            // Drift follows defaultSettings when it is set; the GameState singleton is
                            // used only when defaultSettings is null. If defaultSettings exists
                            // but has no animator, prevState stays unchanged this frame. The two
                            // nested blocks below repeat the same rule and must be kept in step.
                            if (isNotNull10(defaultSettings)) {
                                if (isNotNull10(defaultSettings.animator)) {
                                    // Above skill type id constants15[16], prevState changes every
                                    // constants[17] ticks by constants[18]. Otherwise it changes
                                    // every constants[2] ticks by constants[0], and the two
                                    // branches apply their steps with opposite signs. A value that
                                    // is neither above constants[0] nor below constants[3] is left
                                    // as it is.
                                    if (greaterThan(defaultSettings.animator.typeId, constants15[16])) {
                                        if (isZero(GameScreen2.animTick % constants15[17])) {
                                            if (greaterThan(this.prevState, constants[0])) {
                                                this.prevState += constants[18];
                                            } else if (lt(this.prevState, constants15[3])) {
                                                this.prevState -= constants[18];
                                            }
                                        }
                                    } else if (isZero(GameScreen2.animTick % constants15[2])) {
                                        if (greaterThan(this.prevState, constants[0])) {
                                            this.prevState -= constants[0];
                                        } else if (lt(this.prevState, constants15[3])) {
                                            this.prevState += constants[0];
                                        }
                                    }
                                }
                            } else if (isNotNull10(GameState.getInstance()) && isNotNull10(GameState.getInstance().animator)) {
                                if (greaterThan(GameState.getInstance().animator.typeId, constants15[16])) {
                                    if (isZero(GameScreen2.animTick % constants15[17])) {
                                        if (greaterThan(this.prevState, constants[0])) {
                                            this.prevState += constants[18];
                                        } else if (lt(this.prevState, constants15[3])) {
                                            this.prevState -= constants[18];
                                        }
                                    }
                                } else if (isZero(GameScreen2.animTick % constants15[2])) {
                                    if (greaterThan(this.prevState, constants[0])) {
                                        this.prevState -= constants[0];
                                    } else if (lt(this.prevState, constants15[3])) {
                                        this.prevState += constants[0];
                                    }
                                }
                            }
                            // After the drift update prevState moves the entity sideways on every
                            // tick.
                            this.posX += this.prevState;
                            Candidate self;
                            int nextFrame;
                            // Frame while falling, by type; the final fallback is constants[43]
                            // for part-based entities and constants[2] otherwise.
                            if (notEqual(this.typeIndex, constants[19]) && notEqual(this.typeIndex, constants[20])) {
                                if (notEqual(this.typeIndex, constants[4]) && notEqual(this.typeIndex, constants[21])
                                        && notEqual(this.typeIndex, constants[7]) && notEqual(this.typeIndex, constants[5])
                                        && notEqual(this.typeIndex, constants[22]) && notEqual(this.typeIndex, constants[23])) {
                                    if (notEqual(this.typeIndex, constants[24]) && notEqual(this.typeIndex, constants[25])
                                            && notEqual(this.typeIndex, constants[26]) && notEqual(this.typeIndex, constants[27])
                                            && notEqual(this.typeIndex, constants[28]) && notEqual(this.typeIndex, constants[29])
                                            && notEqual(this.typeIndex, constants[30])) {
                                        if (notEqual(this.typeIndex, constants[31]) && notEqual(this.typeIndex, constants[32])) {
                                            if (equal(this.typeIndex, constants[6])) {
                                                self = this;
                                                nextFrame = constants[9];
                                            } else if (notEqual(this.typeIndex, constants[33])
                                                    && notEqual(this.typeIndex, constants[34])
                                                    && notEqual(this.typeIndex, constants[35])
                                                    && notEqual(this.typeIndex, constants[36])
                                                    && notEqual(this.typeIndex, constants[37])
                                                    && notEqual(this.typeIndex, constants[38])
                                                    && notEqual(this.typeIndex, constants[39])) {
                                                if (equal(this.typeIndex, constants[40])) {
                                                    self = this;
                                                    nextFrame = constants[17];
                                                } else if (equal(this.typeIndex, constants[41])) {
                                                    self = this;
                                                    nextFrame = constants[18];
                                                } else if (equal(this.typeIndex, constants[42])) {
                                                    self = this;
                                                    nextFrame = constants[43];
                                                } else {
                                                    self = this;
                                                    int activeFrame;
                                                    if (isNonZero(this.activeFlag ? 1 : 0)) {
                                                        activeFrame = constants[43];
                                                    } else {
                                                        activeFrame = constants[2];
                                                    }
                                                    nextFrame = activeFrame;
                                                }
                                            } else {
                                                self = this;
                                                nextFrame = constants[13];
                                            }
                                        } else {
                                            self = this;
                                            nextFrame = constants[44];
                                        }
                                    } else {
                                        self = this;
                                        nextFrame = constants[45];
                                    }
                                } else {
                                    self = this;
                                    nextFrame = constants[46];
                                }
                            } else {
                                self = this;
                                nextFrame = constants[44];
                            }
                            self.animIndex = nextFrame;
                            // The enemy keeps falling only while posY is at most World.mapWidth ×
                            // constants15[47] and posX lies between World.mapHeight × constants15[47]
                            // and World.margin × constants15[47], both ends included. Any other
                            // position drops through to the respawn reset below.
                            if (isAtMost(this.posY, World.mapWidth * constants15[47])
                                    && ge(this.posX, World.mapHeight * constants15[47])
                                    && !greaterThan(this.posX, World.margin * constants15[47])) {
                                // A bounce needs counter zero and bit constants[2] set in the map
                                // cell under the entity. A hitState above constants[45] becomes
                                // constants[48]; otherwise it is negated, so 3 under that
                                // threshold becomes -3. counter then blocks another bounce for
                                // constants[49] ticks.
                                if (isZero(this.counter)
                                        && equal(GameMode.cell(this.posX, this.posY) & constants[2], constants[2])) {
                                    int bounce;
                                    if (greaterThan(this.hitState, constants[45])) {
                                        bounce = constants[48];
                                    } else {
                                        bounce = -this.hitState;
                                    }
                                    this.hitState = bounce;
                                    this.counter = constants[49];
                                }
                                // The cooldown counts down on every tick while the entity stays
                                // inside the bounds.
                                if (isPositive(this.counter)) {
                                    this.counter -= constants[0];
                                }
                                // Still inside the bounds: stay in action 1 and go on to
                                // followTarget.
                                break;
                            }
                            // left the playfield: reset and respawn
                            this.hitState = constants[1];
                            this.prevState = constants15[1];
                            this.posX = this.posY = constants[1];
                            // The respawn restores frameTotal from the definition's count, puts
                            // the entity at (constants[1], constants[1]) and sets action
                            // constants[1].
                            this.frameTotal = this.getDefinition().count;
                            this.action = constants[1];
                            if (lt(this.typeIndex, constants15[4])) {
                                this.animIndex = constants[1];
                            } else {
                                // Types at or above constants15[4] take their frame from
                                // lookupTable, which yields loadCode[1] on any failure.
                                this.animIndex = this.lookupValue(GameScreen2.animTick);
                            }
                            this.cursorPosition = constants[1];
                            // Returns before followTarget, removal and prune, so those are skipped
                            // on the respawn tick.
                            return;
                        }
                        // Only types constants[14] and constants[15] reach this point. They leave
                        // the state once more than 1200 ms have passed since animStartTime. This
                        // is a wall-clock test, so its length does not depend on GameScreen2.animTick.
                        if (isPositive(compareLongValues(System.currentTimeMillis() - this.animStartTime, 1200L))) {
                            this.action = constants[1];
                        }
                        break;
                    }
                    case 2: {
                        // Idle: cursorPosition is held at constants[1] on every tick.
                        this.cursorPosition = constants[1];
                        // Part-based types above constants[20] animate through data, advancing
                        // every other tick and wrapping to constants[1]; with no data array they
                        // stay idle and nothing changes.
                        if (isNonZero(this.activeFlag ? 1 : 0) && greaterThan(this.typeIndex, constants[20])) {
                            if (isNotNull10(animations[this.typeIndex].data)) {
                                this.hitState += constants[0];
                                if (isZero(GameScreen2.animTick % constants15[2])) {
                                    this.frameIndex += constants[0];
                                }
                                if (ge(this.frameIndex, animations[this.typeIndex].data.length)) {
                                    this.frameIndex = constants[1];
                                }
                                this.animIndex = animations[this.typeIndex].data[this.frameIndex];
                                if (greaterThan(this.hitState, constants[43] + this.cycleLength % constants[43])
                                        && isNonNegative(compareLongValues(System.currentTimeMillis() - (this.elapsedTime + baseTime), 0L))) {
                                    this.action = constants[18];
                                    this.hitState = constants[1];
                                }
                            }
                            break;
                        }
                        switch (animations[this.typeIndex].variant) {
                            case 0:
                            case 1:
                            case 2:
                            case 3: {
                                if (notEqual(this.typeIndex, constants[19]) && notEqual(this.typeIndex, constants[20])) {
                                    if (notEqual(this.typeIndex, constants[31]) && notEqual(this.typeIndex, constants[6])
                                            && notEqual(this.typeIndex, constants[21]) && notEqual(this.typeIndex, constants[7])
                                            && notEqual(this.typeIndex, constants[5]) && notEqual(this.typeIndex, constants[22])
                                            && notEqual(this.typeIndex, constants[25]) && notEqual(this.typeIndex, constants[26])
                                            && notEqual(this.typeIndex, constants[32]) && notEqual(this.typeIndex, constants[27])) {
                                        if (notEqual(this.typeIndex, constants[4]) && notEqual(this.typeIndex, constants[5])) {
                                            if (equal(this.typeIndex, constants15[42])) {
                                                this.animIndex = constants15[45];
                                            } else {
                                                int typeIndex = this.typeIndex;
                                                this.animIndex = constants[1];
                                            }
                                        } else {
                                            this.animIndex = constants15[44];
                                        }
                                    } else {
                                        this.animIndex = constants[0];
                                    }
                                } else {
                                    this.animIndex = constants[0];
                                }
                                this.hitState += constants[0];
                                if (greaterThan(this.hitState, constants[43] + this.cycleLength % constants[43])
                                        && isNonNegative(compareLongValues(System.currentTimeMillis() - (this.elapsedTime + baseTime), 0L))) {
                                    this.action = constants[18];
                                }
                                // activeFlag overrides the type-based frame with a blink driven by
                                // GameScreen2.animTick % constants15[50]. The override must stay after
                                // the type choice above, or that choice would win.
                                if (isNonZero(this.activeFlag ? 1 : 0)) {
                                    int blinkFrame;
                                    if (greaterThan(GameScreen2.animTick % constants15[50], constants15[0])) {
                                        blinkFrame = constants[1];
                                    } else {
                                        blinkFrame = constants[0];
                                    }
                                    this.animIndex = blinkFrame;
                                }
                                break;
                            }
                            case 4:
                            case 5: {
                                if (isZero(this.activeFlag ? 1 : 0)) {
                                    if (lt(this.typeIndex, constants15[4])) {
                                        int blinkFrame;
                                        if (greaterThan(GameScreen2.animTick % constants15[45], constants15[0])) {
                                            blinkFrame = constants[1];
                                        } else {
                                            blinkFrame = constants[0];
                                        }
                                        this.animIndex = blinkFrame;
                                    } else {
                                        this.animIndex = this.frameValue(GameScreen2.animTick);
                                    }
                                } else {
                                    this.animIndex = animations[this.typeIndex].data[this.frameIndex];
                                }
                                this.hitState += constants[0];
                                if (greaterThan(this.hitState, this.cycleLength % constants[13])) {
                                    this.action = constants[18];
                                }
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                        break;
                    }
                    case 3: {
                        if (isNull(this.leader) && isNull(this.frames)) {
                            if (isNegative(this.drawOffsetX)) {
                                if (isNonZero(this.activeFlag ? 1 : 0) && greaterThan(this.typeIndex, constants[20])) {
                                    if (isNotNull10(animations[this.typeIndex].frames)) {
                                        if (isZero(this.hitState)) {
                                            int aimX = constants[1];
                                            int aimY = constants[1];
                                            if (isZero(this.mode)) {
                                                aimX = this.drawTarget.posX;
                                                aimY = this.drawTarget.posY;
                                            } else if (equal(this.mode, constants[0])) {
                                                aimX = this.anchor.column;
                                                aimY = this.anchor.row;
                                            }
                                            if (isZero(GameScreen2.animTick % constants15[2])) {
                                                this.frameIndex += constants[0];
                                            }
                                            if (ge(MathUtil.abs(aimX - this.posX), constants15[51])
                                                    && ge(MathUtil.abs(aimY - this.posY), constants15[43])) {
                                                if (ge(this.frameIndex, animations[this.typeIndex].frames[constants15[0]].length)) {
                                                    this.hitState = constants[0];
                                                    this.frameIndex = constants[1];
                                                }
                                                this.animIndex = animations[this.typeIndex].frames[constants[0]][this.frameIndex];
                                                break;
                                            }
                                            if (ge(this.frameIndex, animations[this.typeIndex].frames[constants15[1]].length)) {
                                                this.hitState = constants[0];
                                                this.frameIndex = constants[1];
                                            }
                                            this.animIndex = animations[this.typeIndex].frames[constants[1]][this.frameIndex];
                                            break;
                                        }
                                        if (equal(this.hitState, constants[0])) {
                                            if (isNonZero(animations[this.typeIndex].variant) && isZero(this.active ? 1 : 0)
                                                    && isZero(this.canMove ? 1 : 0) && isZero(this.active2 ? 1 : 0)) {
                                                this.posX += (this.targetX - this.posX) / constants[45];
                                                this.posY += (this.targetY - this.posY) / constants[45];
                                            }
                                            if (lt(MathUtil.abs(this.targetX - this.posX), constants15[18])
                                                    && lt(MathUtil.abs(this.targetY - this.posY), constants15[18])) {
                                                this.action = constants15[2];
                                                this.frameIndex = constants15[1];
                                                this.hitState = constants[1];
                                                this.prevState = constants15[1];
                                            }
                                        }
                                    }
                                    break;
                                }
                                Candidate self;
                                int nextFrame;
                                if (notEqual(this.typeIndex, constants15[19]) && notEqual(this.typeIndex, constants15[20])) {
                                    if (notEqual(this.typeIndex, constants[21]) && notEqual(this.typeIndex, constants[7])
                                            && notEqual(this.typeIndex, constants[5])) {
                                        if (equal(this.typeIndex, constants15[6])) {
                                            self = this;
                                            nextFrame = constants[46];
                                        } else if (notEqual(this.typeIndex, constants[22])
                                                && notEqual(this.typeIndex, constants[25])
                                                && notEqual(this.typeIndex, constants[26])
                                                && notEqual(this.typeIndex, constants[32])
                                                && notEqual(this.typeIndex, constants[31])
                                                && notEqual(this.typeIndex, constants[28])
                                                && notEqual(this.typeIndex, constants[29])
                                                && notEqual(this.typeIndex, constants[30]) && notEqual(this.typeIndex, constants[8])) {
                                            if (equal(this.typeIndex, constants[41])) {
                                                self = this;
                                                nextFrame = constants[45];
                                            } else if (notEqual(this.typeIndex, constants[40])
                                                    && notEqual(this.typeIndex, constants[4])
                                                    && notEqual(this.typeIndex, constants[6])
                                                    && notEqual(this.typeIndex, constants[21])
                                                    && notEqual(this.typeIndex, constants[5])
                                                    && notEqual(this.typeIndex, constants[42])) {
                                                self = this;
                                                int stepFrame;
                                                if (greaterThan(GameScreen2.animTick % constants15[45], constants15[0])) {
                                                    if (equal(animations[this.typeIndex].variant, constants[18])) {
                                                        stepFrame = constants[13];
                                                    } else {
                                                        stepFrame = constants[1];
                                                    }
                                                } else {
                                                    stepFrame = constants[0];
                                                }
                                                nextFrame = stepFrame;
                                            } else {
                                                self = this;
                                                nextFrame = this.frameStep(GameScreen2.animTick);
                                            }
                                        } else {
                                            self = this;
                                            nextFrame = constants[13];
                                        }
                                    } else {
                                        self = this;
                                        nextFrame = constants[44];
                                    }
                                } else {
                                    self = this;
                                    nextFrame = constants[44];
                                }
                                self.animIndex = nextFrame;
                                if (isZero(this.hitState)) {
                                    int aimX = constants[1];
                                    int aimY = constants[1];
                                    if (isZero(this.mode)) {
                                        aimX = this.drawTarget.posX;
                                        aimY = this.drawTarget.posY;
                                    } else if (equal(this.mode, constants[0])) {
                                        aimX = this.anchor.column;
                                        aimY = this.anchor.row;
                                    }
                                    if (!ge(MathUtil.abs(aimX - this.posX), constants15[47])
                                            || !ge(MathUtil.abs(aimX - this.posX), constants15[18])
                                            || isZero(animations[this.typeIndex].variant)) {
                                        Candidate attacker;
                                        int attackFrame;
                                        if (notEqual(this.typeIndex, constants[4]) && notEqual(this.typeIndex, constants[21])
                                                && notEqual(this.typeIndex, constants[7])
                                                && notEqual(this.typeIndex, constants[5])) {
                                            if (equal(this.typeIndex, constants15[6])) {
                                                attacker = this;
                                                attackFrame = constants[46];
                                            } else if (notEqual(this.typeIndex, constants[22])
                                                    && notEqual(this.typeIndex, constants[25])
                                                    && notEqual(this.typeIndex, constants[26])
                                                    && notEqual(this.typeIndex, constants[32])
                                                    && notEqual(this.typeIndex, constants[31])
                                                    && notEqual(this.typeIndex, constants[8])) {
                                                if (!notEqual(this.typeIndex, constants[40])
                                                        || !notEqual(this.typeIndex, constants[4])
                                                        || !notEqual(this.typeIndex, constants[5])
                                                        || equal(this.typeIndex, constants[42])) {
                                                    attacker = this;
                                                    attackFrame = this.frameStep(GameScreen2.animTick);
                                                } else if (equal(animations[this.typeIndex].images.length, constants[13])) {
                                                    attacker = this;
                                                    attackFrame = constants[1];
                                                } else {
                                                    attacker = this;
                                                    attackFrame = constants[13];
                                                }
                                            } else {
                                                attacker = this;
                                                attackFrame = constants[13];
                                            }
                                        } else {
                                            attacker = this;
                                            attackFrame = constants[44];
                                        }
                                        attacker.animIndex = attackFrame;
                                    }
                                    if (isNonZero(this.activeFlag ? 1 : 0) && (!ge(MathUtil.abs(aimX - this.posX), constants15[51])
                                            || !ge(MathUtil.abs(aimX - this.posX), constants15[43])
                                            || isZero(animations[this.typeIndex].variant))) {
                                        int attackFrame;
                                        if (equal(animations[this.typeIndex].images.length, constants[13])) {
                                            attackFrame = constants[1];
                                        } else {
                                            attackFrame = constants[13];
                                        }
                                        this.animIndex = attackFrame;
                                    }
                                    if (isNonZero(this.activeFlag ? 1 : 0)) {
                                        this.frameIndex += constants[0];
                                        if (ge(MathUtil.abs(aimX - this.posX), constants15[51])
                                                && ge(MathUtil.abs(aimY - this.posY), constants15[43])) {
                                            if (ge(this.frameIndex, animations[this.typeIndex].frames[constants15[0]].length)) {
                                                this.frameIndex = constants15[1];
                                            }
                                            this.animIndex = animations[this.typeIndex].frames[constants[0]][this.frameIndex];
                                        } else {
                                            if (ge(this.frameIndex, animations[this.typeIndex].frames[constants15[1]].length)) {
                                                this.frameIndex = constants15[1];
                                            }
                                            this.animIndex = animations[this.typeIndex].frames[constants[1]][this.frameIndex];
                                        }
                                    }
                                    if (!notEqual(this.animIndex, constants[13]) || !notEqual(this.animIndex, constants[44])
                                            || equal(this.animIndex, constants[46])) {
                                        this.hitState = constants[0];
                                    }
                                    if (isNonZero(animations[this.typeIndex].variant) && isZero(this.active ? 1 : 0)
                                            && isNonZero(this.canMove ? 1 : 0) && isNonZero(this.active2 ? 1 : 0)) {
                                        this.posX += (aimX - this.posX) / constants[13];
                                    }
                                    // If posX strays more than the type's flags distance from
                                    // targetX on either side, the attack ends.
                                    if (greaterThan(this.posX, this.targetX + animations[this.typeIndex].flags)) {
                                        this.hitState = constants[0];
                                    }
                                    if (lt(this.posX, this.targetX - animations[this.typeIndex].flags)) {
                                        this.hitState = constants15[0];
                                    }
                                    if ((!notEqual(animations[this.typeIndex].variant, constants[45])
                                            || equal(animations[this.typeIndex].variant, constants[18])) && isZero(this.active ? 1 : 0)) {
                                        this.posY += (aimY - this.posY) / constants[52];
                                    }
                                    this.prevState += constants[0];
                                    if (isNonZero(this.activeFlag ? 1 : 0) && lt(MathUtil.abs(aimX - this.posX), constants15[51])
                                            && !ge(MathUtil.abs(aimY - this.posY), constants15[53])
                                            || lt(MathUtil.abs(aimX - this.posX), constants15[54])
                                            && !ge(MathUtil.abs(aimY - this.posY), constants15[54])
                                            || !isAtMost(this.prevState, constants[54]) || !notEqual(this.hitState, constants[0])
                                            || isNotNull10(animations) && isNotNull10(animations[this.typeIndex].frames)
                                            && equal(this.frameIndex, animations[this.typeIndex].frames[constants[1]].length - constants[2])
                                            && (!notEqual(this.getDefinition().frameCount, constants[55])
                                            || equal(this.getDefinition().frameCount, constants[56]))) {
                                        this.hitState = constants15[0];
                                        // Mode 0 deals with drawTarget in one of three ways: melee
                                        // for an active enemy in reach, a ranged attack when far,
                                        // and a plain takeHit call otherwise.
                                        if (isZero(this.mode)) {
                                            if (isNonZero(this.activeFlag ? 1 : 0) && lt(MathUtil.abs(aimX - this.posX), constants15[51])
                                                    && lt(MathUtil.abs(aimY - this.posY), constants15[53])) {
                                                // close enough: hit directly and play the matching effect
                                                this.drawTarget.takeHit(this.listLength, this.maxCount, this.activeFlag, this.getDefinition().frameCount);
                                                this.gridFlag = (constants[1] != 0);
                                                if (equal(this.getDefinition().frameCount, constants[20])) {
                                                    if (greaterThan(this.drawTarget.posX, this.posX)) {
                                                        AnimatedEffect.spawnAt(constants15[57], this.posX, this.posY, constants15[0]);
                                                    } else {
                                                        AnimatedEffect.spawnWithScale(constants15[57], this.posX, this.posY, constants15[0], (byte) constants15[3]);
                                                    }
                                                } else if (equal(this.getDefinition().frameCount, constants[19])) {
                                                    if (greaterThan(this.drawTarget.posX, this.posX)) {
                                                        AnimatedEffect.spawnAt(constants15[58], this.posX, this.posY, constants15[0]);
                                                    } else {
                                                        AnimatedEffect.spawnWithScale(constants15[58], this.posX, this.posY, constants15[0], (byte) constants15[3]);
                                                    }
                                                } else if (equal(this.getDefinition().frameCount, constants[59])) {
                                                    AnimatedEffect.spawn(constants15[60], this.drawTarget, constants15[13]);
                                                } else if (equal(this.getDefinition().frameCount, constants[61])) {
                                                    // scrollLocked is set only when the target is the
                                                    // GameState singleton. In this branch scrollDirty is
                                                    // written for any target, unlike the branches below.
                                                    if (isSameRef(this.drawTarget, GameState.getInstance())) {
                                                        World.scrollLocked = constants15[0];
                                                    }
                                                    World.scrollDirty = constants15[1];
                                                    AnimatedEffect.spawnAt(constants15[62], this.drawTarget.posX, this.targetY + GameMode.gridSize, constants15[2]);
                                                    AnimatedEffect.spawnAt(constants15[62], this.drawTarget.posX - constants15[63], this.targetY + GameMode.gridSize, constants15[2]);
                                                    AnimatedEffect.spawnAt(constants15[62], this.drawTarget.posX + constants15[63], this.targetY + GameMode.gridSize, constants15[2]);
                                                } else if (equal(this.getDefinition().frameCount, constants[64])) {
                                                    if (isSameRef(this.drawTarget, GameState.getInstance())) {
                                                        World.scrollLocked = constants15[0];
                                                        World.scrollDirty = constants15[1];
                                                    }
                                                    if (greaterThan(this.drawTarget.posX, this.posX)) {
                                                        AnimatedEffect.spawnAt(constants15[65], this.posX, this.posY - this.height / constants15[2] + constants15[18], constants15[0]);
                                                    } else {
                                                        AnimatedEffect.spawnAt(constants15[66], this.posX, this.posY - this.height / constants15[2] + constants15[18], constants15[0]);
                                                    }
                                                    // These three copies sit at the target's x and x ±
                                                    // constants15[63], offset from its posY by spriteHeight /
                                                    // constants[2].
                                                    AnimatedEffect.spawnAt(constants15[67], this.drawTarget.posX, this.drawTarget.posY - this.drawTarget.spriteHeight / constants15[2], constants15[2]);
                                                    AnimatedEffect.spawnAt(constants15[67], this.drawTarget.posX - constants15[63], this.drawTarget.posY - this.drawTarget.spriteHeight / constants15[2], constants15[2]);
                                                    AnimatedEffect.spawnAt(constants15[67], this.drawTarget.posX + constants15[63], this.drawTarget.posY - this.drawTarget.spriteHeight / constants15[2], constants15[2]);
                                                } else if (equal(this.getDefinition().frameCount, constants[68])) {
                                                    if (greaterThan(this.drawTarget.posX, this.posX)) {
                                                        AnimatedEffect.spawnAt(constants15[69], this.posX + this.columnIndex / constants15[2], this.posY - this.height / constants15[2] - constants15[18], constants15[0]);
                                                    } else {
                                                        AnimatedEffect.spawnWithScale(constants15[69], this.posX - this.columnIndex / constants15[2], this.posY - this.height / constants15[2] - constants15[18], constants15[0], (byte) constants15[3]);
                                                    }
                                                    AnimatedEffect.spawn(constants15[70], this.drawTarget, constants15[2]);
                                                } else if (equal(this.getDefinition().frameCount, constants[71])) {
                                                    if (isSameRef(this.drawTarget, GameState.getInstance())) {
                                                        World.scrollLocked = constants15[0];
                                                        World.scrollDirty = constants15[1];
                                                    }
                                                    AnimatedEffect.spawn(constants15[72], this.drawTarget, constants15[2]);
                                                } else if (notEqual(this.getDefinition().frameCount, constants[73])
                                                        && notEqual(this.getDefinition().frameCount, constants[74])) {
                                                    if (notEqual(this.getDefinition().frameCount, constants[75])
                                                            && notEqual(this.getDefinition().frameCount, constants[76])) {
                                                        if (notEqual(this.getDefinition().frameCount, constants[77])
                                                                && notEqual(this.getDefinition().frameCount, constants[78])) {
                                                            if (equal(this.getDefinition().frameCount, constants[79])) {
                                                                if (greaterThan(this.drawTarget.posX, this.posX)) {
                                                                    AnimatedEffect.spawnAt(constants15[80], this.posX + this.columnIndex / constants15[2], this.posY - constants15[18], constants15[0]);
                                                                } else {
                                                                    AnimatedEffect.spawnWithScale(constants15[80], this.posX - this.columnIndex / constants15[2], this.posY - constants15[18], constants15[0], (byte) constants15[3]);
                                                                }
                                                                AnimatedEffect.spawn(constants15[72], this.drawTarget, constants15[0]);
                                                            } else if (notEqual(this.getDefinition().frameCount, constants[81])
                                                                    && notEqual(this.getDefinition().frameCount, constants[82])) {
                                                                if (equal(this.getDefinition().frameCount, constants[56])) {
                                                                    if (greaterThan(this.drawTarget.posX, this.posX)) {
                                                                        AnimatedEffect.spawnAt(constants15[83], this.posX + this.columnIndex / constants15[2], this.posY, constants15[0]);
                                                                    } else {
                                                                        AnimatedEffect.spawnWithScale(constants15[83], this.posX - this.columnIndex / constants15[2], this.posY, constants15[0], (byte) constants15[3]);
                                                                    }
                                                                } else if (equal(this.getDefinition().frameCount, constants[55])) {
                                                                    if (greaterThan(this.drawTarget.posX, this.posX)) {
                                                                        AnimatedEffect.spawnAt(constants15[58], this.posX + this.columnIndex / constants15[2], this.posY, constants15[0]);
                                                                    } else {
                                                                        AnimatedEffect.spawnWithScale(constants15[58], this.posX - this.columnIndex / constants15[2], this.posY, constants15[0], (byte) constants15[3]);
                                                                    }
                                                                } else if (equal(this.getDefinition().frameCount, constants[84])) {
                                                                    if (greaterThan(this.drawTarget.posX, this.posX)) {
                                                                        AnimatedEffect.spawnAt(constants15[85], this.posX + this.columnIndex / constants15[2], this.posY, constants15[0]);
                                                                    } else {
                                                                        AnimatedEffect.spawnWithScale(constants15[85], this.posX - this.columnIndex / constants15[2], this.posY, constants15[0], (byte) constants15[3]);
                                                                    }
                                                                } else if (equal(this.getDefinition().frameCount, constants[86])) {
                                                                    if (greaterThan(this.drawTarget.posX, this.posX)) {
                                                                        AnimatedEffect.spawnAt(constants15[77], this.posX + this.columnIndex / constants15[2], this.posY, constants15[0]);
                                                                    } else {
                                                                        AnimatedEffect.spawnWithScale(constants15[77], this.posX - this.columnIndex / constants15[2], this.posY, constants15[0], (byte) constants15[3]);
                                                                    }
                                                                } else if (equal(this.getDefinition().frameCount, constants[87])) {
                                                                    if (greaterThan(this.drawTarget.posX, this.posX)) {
                                                                        AnimatedEffect.spawnAt(constants15[57], this.posX + this.columnIndex / constants15[2], this.posY, constants15[0]);
                                                                    } else {
                                                                        AnimatedEffect.spawnWithScale(constants15[57], this.posX - this.columnIndex / constants15[2], this.posY, constants15[0], (byte) constants15[3]);
                                                                    }
                                                                } else if (equal(this.getDefinition().frameCount, constants[88])) {
                                                                    if (greaterThan(this.drawTarget.posX, this.posX)) {
                                                                        AnimatedEffect.spawnAt(constants15[77], this.posX + this.columnIndex / constants15[2], this.posY, constants15[0]);
                                                                    } else {
                                                                        AnimatedEffect.spawnWithScale(constants15[77], this.posX - this.columnIndex / constants15[2], this.posY, constants15[0], (byte) constants15[3]);
                                                                    }
                                                                } else if (equal(this.getDefinition().frameCount, constants[89])) {
                                                                    if (greaterThan(this.drawTarget.posX, this.posX)) {
                                                                        AnimatedEffect.spawnAt(constants15[90], this.posX + this.columnIndex / constants15[2], this.posY, constants15[0]);
                                                                        AnimatedEffect.spawnAt(constants15[91], this.drawTarget.posX, this.drawTarget.posY, constants15[0]);
                                                                    } else {
                                                                        AnimatedEffect.spawnWithScale(constants15[90], this.posX - this.columnIndex / constants15[2], this.posY, constants15[0], (byte) constants15[3]);
                                                                        AnimatedEffect.spawnAt(constants15[91], this.drawTarget.posX, this.drawTarget.posY, constants15[3]);
                                                                    }
                                                                } else if (equal(this.getDefinition().frameCount, constants[92])) {
                                                                    if (greaterThan(this.drawTarget.posX, this.posX)) {
                                                                        AnimatedEffect.spawnAt(constants15[90], this.posX + this.columnIndex / constants15[2], this.posY, constants15[0]);
                                                                        AnimatedEffect.spawnAt(constants15[31], this.drawTarget.posX, this.drawTarget.posY, constants15[0]);
                                                                    } else {
                                                                        AnimatedEffect.spawnWithScale(constants15[90], this.posX - this.columnIndex / constants15[2], this.posY, constants15[0], (byte) constants15[3]);
                                                                        AnimatedEffect.spawnAt(constants15[31], this.drawTarget.posX, this.drawTarget.posY, constants15[3]);
                                                                    }
                                                                }
                                                            } else {
                                                                if (greaterThan(this.drawTarget.posX, this.posX)) {
                                                                    AnimatedEffect.spawnAt(constants15[83], this.posX + this.columnIndex / constants15[2], this.posY, constants15[0]);
                                                                } else {
                                                                    AnimatedEffect.spawnWithScale(constants15[83], this.posX - this.columnIndex / constants15[2], this.posY, constants15[0], (byte) constants15[3]);
                                                                }
                                                                AnimatedEffect.spawn(constants15[70], this.drawTarget, constants15[0]);
                                                            }
                                                        } else {
                                                            if (isSameRef(this.drawTarget, GameState.getInstance())) {
                                                                World.scrollLocked = constants15[0];
                                                                World.scrollDirty = constants15[1];
                                                            }
                                                            AnimatedEffect.spawn(constants15[93], this.drawTarget, constants15[2]);
                                                            AnimatedEffect.spawnAt(constants15[94], this.drawTarget.posX - constants15[63], this.drawTarget.posY - constants15[63], constants15[0]);
                                                            AnimatedEffect.spawnAt(constants15[94], this.drawTarget.posX + constants15[63], this.drawTarget.posY - constants15[63], constants15[0]);
                                                            AnimatedEffect.spawnAt(constants15[94], this.drawTarget.posX - constants15[52], this.drawTarget.posY, constants15[2]);
                                                            AnimatedEffect.spawnAt(constants15[94], this.drawTarget.posX + constants15[52], this.drawTarget.posY, constants15[2]);
                                                        }
                                                    } else {
                                                        if (greaterThan(this.drawTarget.posX, this.posX)) {
                                                            AnimatedEffect.spawnAt(constants15[58], this.posX + this.columnIndex / constants15[2], this.posY, constants15[0]);
                                                        } else {
                                                            AnimatedEffect.spawnWithScale(constants15[58], this.posX - this.columnIndex / constants15[2], this.posY, constants15[0], (byte) constants15[3]);
                                                        }
                                                        AnimatedEffect.spawnWithScale(constants15[95], this.posX, this.posY, constants15[0], (byte) this.drawMode);
                                                        AnimatedEffect.spawn(constants15[72], this.drawTarget, constants15[0]);
                                                    }
                                                } else {
                                                    if (isSameRef(this.drawTarget, GameState.getInstance())) {
                                                        World.scrollLocked = constants15[0];
                                                        World.scrollDirty = constants15[1];
                                                    }
                                                    AnimatedEffect.spawn(constants15[93], this.drawTarget, constants15[2]);
                                                    AnimatedEffect.spawnAt(constants15[94], this.drawTarget.posX - constants15[63], this.drawTarget.posY - constants15[63], constants15[0]);
                                                    AnimatedEffect.spawnAt(constants15[94], this.drawTarget.posX + constants15[63], this.drawTarget.posY - constants15[63], constants15[0]);
                                                    AnimatedEffect.spawnAt(constants15[94], this.drawTarget.posX - constants15[52], this.drawTarget.posY, constants15[2]);
                                                    AnimatedEffect.spawnAt(constants15[94], this.drawTarget.posX + constants15[52], this.drawTarget.posY, constants15[2]);
                                                }
                                            } else if (!lt(MathUtil.abs(aimX - this.posX), constants15[47])
                                                    || ge(MathUtil.abs(aimY - this.posY), constants15[53])) {
                                                // out of reach: use a ranged attack
                                                if (isNonZero(this.activeFlag ? 1 : 0)) {
                                                    if (equal(this.getDefinition().frameCount, constants[20])) {
                                                        if (greaterThan(this.drawTarget.posX, this.posX)) {
                                                            AnimatedEffect.spawnAt(constants15[24], this.drawTarget.posX, this.drawTarget.posY, constants15[0]);
                                                        } else {
                                                            AnimatedEffect.spawnWithScale(constants15[24], this.drawTarget.posX, this.drawTarget.posY, constants15[0], (byte) constants15[3]);
                                                        }
                                                    } else if (equal(this.getDefinition().frameCount, constants[19])) {
                                                        if (greaterThan(this.drawTarget.posX, this.posX)) {
                                                            AnimatedEffect.spawnAt(constants15[5], this.drawTarget.posX, this.drawTarget.posY, constants15[0]);
                                                        } else {
                                                            AnimatedEffect.spawnWithScale(constants15[5], this.drawTarget.posX, this.drawTarget.posY, constants15[0], (byte) constants15[3]);
                                                        }
                                                    } else if (notEqual(this.getDefinition().frameCount, constants[59])
                                                            && notEqual(this.getDefinition().frameCount, constants[61])) {
                                                        if (equal(this.getDefinition().frameCount, constants[64])) {
                                                            AnimatedEffect.spawn(constants15[96], this.drawTarget, constants15[2]);
                                                            this.gridFlag = (constants[1] != 0);
                                                            this.drawTarget.takeHit(this.listLength, this.maxCount, this.activeFlag, this.getDefinition().frameCount);
                                                        } else if (equal(this.getDefinition().frameCount, constants[68])) {
                                                            if (isSameRef(this.drawTarget, GameState.getInstance())) {
                                                                World.scrollLocked = constants15[0];
                                                                World.scrollDirty = constants15[1];
                                                            }
                                                            AnimatedEffect.spawn(constants15[97], this.drawTarget, constants15[2]);
                                                            this.gridFlag = (constants[1] != 0);
                                                            this.drawTarget.takeHit(this.listLength, this.maxCount, this.activeFlag, this.getDefinition().frameCount);
                                                        } else if (equal(this.getDefinition().frameCount, constants[71])) {
                                                            Missile2.spawn(this.posX + (this.drawMode - constants15[0]) * constants15[98],
                                                                    this.posY - constants[98], this.activeFlag, this.equipType,
                                                                    this.getDefinition().frameCount, this.listLength, this.maxCount, this.drawTarget);
                                                        } else if (notEqual(this.getDefinition().frameCount, constants[73])
                                                                && notEqual(this.getDefinition().frameCount, constants[74])) {
                                                            if (notEqual(this.getDefinition().frameCount, constants[75])
                                                                    && notEqual(this.getDefinition().frameCount, constants[76])) {
                                                                if (notEqual(this.getDefinition().frameCount, constants[77])
                                                                        && notEqual(this.getDefinition().frameCount, constants[78])) {
                                                                    if (equal(this.getDefinition().frameCount, constants[79])) {
                                                                        AnimatedEffect.spawn(constants15[99], this.drawTarget, constants15[2]);
                                                                        this.gridFlag = (constants[1] != 0);
                                                                        this.drawTarget.takeHit(this.listLength, this.maxCount, this.activeFlag, this.getDefinition().frameCount);
                                                                    } else if (notEqual(this.getDefinition().frameCount, constants[81])
                                                                            && notEqual(this.getDefinition().frameCount, constants[82])) {
                                                                        if (equal(this.getDefinition().frameCount, constants[56])) {
                                                                            AnimatedEffect.spawnAt(constants15[93], this.drawTarget.posX + constants15[18], this.drawTarget.posY, constants15[0]);
                                                                            AnimatedEffect.spawnAt(constants15[93], this.drawTarget.posX - constants15[18], this.drawTarget.posY, constants15[0]);
                                                                            AnimatedEffect.spawn(constants15[93], this.drawTarget, constants15[0]);
                                                                            this.gridFlag = (constants[1] != 0);
                                                                            this.drawTarget.takeHit(this.listLength, this.maxCount, this.activeFlag, this.getDefinition().frameCount);
                                                                        } else if (equal(this.getDefinition().frameCount, constants[55])) {
                                                                            AnimatedEffect.spawnAt(constants15[100], this.drawTarget.posX + constants15[18], this.drawTarget.posY, constants15[0]);
                                                                            AnimatedEffect.spawnAt(constants15[100], this.drawTarget.posX - constants15[18], this.drawTarget.posY, constants15[0]);
                                                                            AnimatedEffect.spawn(constants15[100], this.drawTarget, constants15[0]);
                                                                            this.gridFlag = (constants[1] != 0);
                                                                            this.drawTarget.takeHit(this.listLength, this.maxCount, this.activeFlag, this.getDefinition().frameCount);
                                                                        } else if (equal(this.getDefinition().frameCount, constants[84])) {
                                                                            AnimatedEffect.spawnAt(constants15[57], this.drawTarget.posX + constants15[18], this.drawTarget.posY, constants15[0]);
                                                                            AnimatedEffect.spawnAt(constants15[57], this.drawTarget.posX - constants15[18], this.drawTarget.posY, constants15[0]);
                                                                            AnimatedEffect.spawn(constants15[57], this.drawTarget, constants15[0]);
                                                                            this.gridFlag = (constants[1] != 0);
                                                                            this.drawTarget.takeHit(this.listLength, this.maxCount, this.activeFlag, this.getDefinition().frameCount);
                                                                        } else if (equal(this.getDefinition().frameCount, constants[86])) {
                                                                            AnimatedEffect.spawnAt(constants15[85], this.drawTarget.posX + constants15[18], this.drawTarget.posY, constants15[0]);
                                                                            AnimatedEffect.spawnAt(constants15[85], this.drawTarget.posX - constants15[18], this.drawTarget.posY, constants15[0]);
                                                                            AnimatedEffect.spawn(constants15[85], this.drawTarget, constants15[0]);
                                                                            this.gridFlag = (constants[1] != 0);
                                                                            this.drawTarget.takeHit(this.listLength, this.maxCount, this.activeFlag, this.getDefinition().frameCount);
                                                                        } else if (equal(this.getDefinition().frameCount, constants[87])) {
                                                                            AnimatedEffect.spawnAt(constants15[77], this.drawTarget.posX + constants15[18], this.drawTarget.posY, constants15[0]);
                                                                            AnimatedEffect.spawnAt(constants15[77], this.drawTarget.posX - constants15[18], this.drawTarget.posY, constants15[0]);
                                                                            AnimatedEffect.spawn(constants15[77], this.drawTarget, constants15[0]);
                                                                            this.gridFlag = (constants[1] != 0);
                                                                            this.drawTarget.takeHit(this.listLength, this.maxCount, this.activeFlag, this.getDefinition().frameCount);
                                                                        } else if (equal(this.getDefinition().frameCount, constants[88])) {
                                                                            AnimatedEffect.spawnAt(constants15[58], this.drawTarget.posX + constants15[18], this.drawTarget.posY, constants15[0]);
                                                                            AnimatedEffect.spawnAt(constants15[58], this.drawTarget.posX - constants15[18], this.drawTarget.posY, constants15[0]);
                                                                            AnimatedEffect.spawn(constants15[58], this.drawTarget, constants15[0]);
                                                                            this.gridFlag = (constants[1] != 0);
                                                                            this.drawTarget.takeHit(this.listLength, this.maxCount, this.activeFlag, this.getDefinition().frameCount);
                                                                        } else if (equal(this.getDefinition().frameCount, constants[89])) {
                                                                            AnimatedEffect.spawnAt(constants15[101], this.drawTarget.posX + constants15[18], this.drawTarget.posY, constants15[0]);
                                                                            AnimatedEffect.spawnAt(constants15[101], this.drawTarget.posX - constants15[18], this.drawTarget.posY, constants15[0]);
                                                                            AnimatedEffect.spawn(constants15[101], this.drawTarget, constants15[0]);
                                                                            AnimatedEffect.spawn(constants15[91], this.drawTarget, constants15[0]);
                                                                            this.gridFlag = (constants[1] != 0);
                                                                            this.drawTarget.takeHit(this.listLength, this.maxCount, this.activeFlag, this.getDefinition().frameCount);
                                                                        } else if (equal(this.getDefinition().frameCount, constants[92])) {
                                                                            AnimatedEffect.spawnAt(constants15[102], this.drawTarget.posX + constants15[18], this.drawTarget.posY, constants15[0]);
                                                                            AnimatedEffect.spawnAt(constants15[102], this.drawTarget.posX - constants15[18], this.drawTarget.posY, constants15[0]);
                                                                            AnimatedEffect.spawn(constants15[102], this.drawTarget, constants15[0]);
                                                                            AnimatedEffect.spawn(constants15[31], this.drawTarget, constants15[0]);
                                                                            this.gridFlag = (constants[1] != 0);
                                                                            this.drawTarget.takeHit(this.listLength, this.maxCount, this.activeFlag, this.getDefinition().frameCount);
                                                                        }
                                                                    } else {
                                                                        AnimatedEffect.spawn(constants15[103], this.drawTarget, constants15[0]);
                                                                        this.gridFlag = (constants[1] != 0);
                                                                        this.drawTarget.takeHit(this.listLength, this.maxCount, this.activeFlag, this.getDefinition().frameCount);
                                                                    }
                                                                } else {
                                                                    Missile2.spawn(this.posX + (this.drawMode - constants15[0]) * constants15[53],
                                                                            this.posY - constants[52], this.activeFlag, this.equipType,
                                                                            this.getDefinition().frameCount, this.listLength, this.maxCount, this.drawTarget);
                                                                }
                                                            } else {
                                                                if (isSameRef(this.drawTarget, GameState.getInstance())) {
                                                                    World.scrollLocked = constants15[0];
                                                                    World.scrollDirty = constants15[1];
                                                                }
                                                                AnimatedEffect.spawn(constants15[104], this.drawTarget, constants15[0]);
                                                                this.gridFlag = (constants[1] != 0);
                                                                this.drawTarget.takeHit(this.listLength, this.maxCount, this.activeFlag, this.getDefinition().frameCount);
                                                            }
                                                        } else {
                                                            if (isSameRef(this.drawTarget, GameState.getInstance())) {
                                                                World.scrollLocked = constants15[0];
                                                                World.scrollDirty = constants15[1];
                                                            }
                                                            AnimatedEffect.spawn(constants15[105], this.drawTarget, constants15[2]);
                                                            AnimatedEffect.spawnAt(constants15[106], this.drawTarget.posX - constants15[52], this.drawTarget.posY, constants15[2]);
                                                            AnimatedEffect.spawnAt(constants15[106], this.drawTarget.posX + constants15[52], this.drawTarget.posY, constants15[2]);
                                                            this.gridFlag = (constants[1] != 0);
                                                            this.drawTarget.takeHit(this.listLength, this.maxCount, this.activeFlag, this.getDefinition().frameCount);
                                                        }
                                                    } else {
                                                        Missile2.spawn(this.posX + (this.drawMode - constants15[0]) * constants15[53],
                                                                this.posY - constants[52], this.activeFlag, this.equipType,
                                                                this.getDefinition().frameCount, this.listLength, this.maxCount, this.drawTarget);
                                                    }
                                                } else {
                                                    Missile2.spawn(this.posX - constants15[18], this.posY + this.drawMode * constants15[43],
                                                            this.activeFlag, this.keyCode, this.getDefinition().frameCount,
                                                            this.listLength, this.maxCount, this.drawTarget);
                                                }
                                                this.gridFlag = (constants[1] != 0);
                                            } else {
                                                // When neither the melee test nor the ranged test
                                                // passed, the hit is delivered with a single takeHit
                                                // call and no effect.
                                                this.drawTarget.takeHit(this.listLength, this.maxCount, this.activeFlag, this.getDefinition().frameCount);
                                                this.gridFlag = (constants[1] != 0);
                                            }
                                        } else if (equal(this.mode, constants[0])) {
                                            if (lt(MathUtil.abs(aimX - this.posX), constants15[47])
                                                    && lt(MathUtil.abs(aimY - this.posY), constants15[53])) {
                                                this.anchor.reached = (constants[0] != 0);
                                            } else if (isNonZero(this.activeFlag ? 1 : 0)) {
                                                Missile2.spawn(this.posX - constants15[18],
                                                        this.posY + this.drawMode * constants[43] - constants[52], this.anchor);
                                            } else {
                                                Missile2.spawn(this.posX - constants15[18],
                                                        this.posY + this.drawMode * constants[43], this.anchor);
                                            }
                                            this.gridFlag = (constants[1] != 0);
                                        }
                                    }
                                    int facing;
                                    if (lt(this.posX, aimX)) {
                                        facing = constants[0];
                                    } else {
                                        facing = constants[3];
                                    }
                                    this.drawMode = facing;
                                    break;
                                }
                                if (equal(this.hitState, constants15[0])) {
                                    if (isNonZero(animations[this.typeIndex].variant) && isZero(this.active ? 1 : 0)
                                            && isZero(this.canMove ? 1 : 0) && isZero(this.active2 ? 1 : 0)) {
                                        this.posX += (this.targetX - this.posX) / constants15[45];
                                        this.posY += (this.targetY - this.posY) / constants15[45];
                                    }
                                    if (lt(MathUtil.abs(this.targetX - this.posX), constants15[18])
                                            && lt(MathUtil.abs(this.targetY - this.posY), constants15[18])) {
                                        this.action = constants15[2];
                                        this.hitState = constants15[1];
                                        this.prevState = constants15[1];
                                    }
                                }
                                break;
                            }
                            this.moveByOffset();
                            break;
                        }
                        this.followLeader();
                        break;
                    }
                    case 4: {
                        this.cursorPosition = constants[1];
                        this.animIndex = constants[1];
                        this.hitState += constants[0];
                        if (greaterThan(this.hitState, constants[63] + this.cycleLength % constants[18])) {
                            this.posY -= constants[2];
                            this.action = constants[18];
                            this.hitState = constants15[1];
                        }
                        break;
                    }
                    case 5: {
                        try {
                            if (isZero(GameScreen2.animTick % constants15[45]) && isNonZero(this.activeFlag ? 1 : 0)) {
                                this.frameIndex += constants15[0];
                                if (greaterThan(this.frameIndex, animations[this.typeIndex].data.length - constants[0])) {
                                    this.frameIndex = constants15[1];
                                }
                            }
                        } catch (Exception ex) {
                            // a missing frame table just leaves the frame as it is
                        }
                        this.cursorPosition = constants[1];
                        this.updateSpecial();
                        break;
                    }
                    case 6: {
                        this.cursorPosition = constants15[1];
                        this.hitState += constants[0];
                        this.posY += this.hitState;
                        if (ge(this.posY, this.targetY)) {
                            this.posY = this.targetY;
                            this.hitState = constants15[1];
                            this.action = constants15[18];
                        }
                        break;
                    }
                    case 7: {
                        this.chooseFrame();
                        break;
                    }
                    case 8: {
                        this.animIndex = constants[1];
                        break;
                    }
                    case 9: {
                        // readTable chooses the frame from GameScreen2.animTick. A result equal to
                        // constants[0] switches to action constants[9].
                        this.animIndex = this.readTable(GameScreen2.animTick);
                        if (equal(this.animIndex, constants[0])) {
                            this.action = constants15[9];
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
                this.followTarget();
                if (isNonZero(this.dirtyFlag ? 1 : 0) && isNotPositive(this.frameTotal)) {
                    World.entityList.removeElement(this);
                    if (isPositive(this.equipType)) {
                        Task.remove(this);
                    }
                }
                prune((byte) constants[0], this.action);
            }
        }
    }

}
