/*
 * Drives one animated unit: it plays per-type attack animations, chases a leader or target and
 * spawns hit effects near it, then eases back to its home point and draws its current frame from a
 * shared sprite sheet. The constructor stores the flags, sets the home point (targetX, targetY) to
 * the spawn position, and loads the type's images once into the static animations table. setLeader
 * and setTarget2 feed followTarget and update3. update3 sets animIndex, which draw reads. The
 * static tables constants15, animations, frameTable and eventBus must be filled before any
 * instance is built.
 */
import javax.microedition.lcdui.Image;

public final class Candidate extends BoltGroup {

	/**
	 * State machine keyed on hitState: while it is zero the unit plays its attack row, faces the
	 * aim point and spawns an effect; on constants15[0] it eases home and resets once close.
	 */
	private void update3() {
		if (isZero(hitState)) {
			int num = constants15[1];
			int num2 = constants15[1];
			if (notNull(leader)) {
				num = leader.posX;
				num2 = leader.posY;
			}
			// The target is checked after the leader, so when both are set the aim point is the
			// target's position.
			if (notNull(target)) {
				num = this.target.posX;
				num2 = this.target.posY;
			}
			mode = phase;
			// Facing is chosen by comparing posX with the aim x, so a unit standing exactly on it
			// uses constants15[1].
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
				// Past the row's last frame the animation wraps and the unit drops back to idle,
				// clearing leader, target and both state fields.
				frameIndex += constants15[0];
				if (ge(frameIndex, animations[typeIndex].frames[mode].length)) {
					frameIndex = constants15[1];
					action = constants15[2];
					leader = null;
					target = null;
					hitState = constants15[1];
					prevState = constants15[1];
				}
				// The effect is spawned on the next-to-last frame of the animation
				if (eq(frameIndex, animations[typeIndex].frames[mode].length - constants15[2])) {
					if (isZero(attackType)) {
						int num3;
						// A drawOffsetX equal to constants15[3] is replaced by constants15[144] as
						// the first effect argument; any other value is passed through unchanged.
						if (eq(drawOffsetX, constants15[3])) {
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
						// The effect's direction flag mirrors drawMode, so the effect faces the
						// same way as the unit.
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
						// A negative drawOffsetX, or an attackType other than zero and
						// constants15[0], spawns nothing.
						if (eq(attackType, constants15[0]) && geZ(drawOffsetX)) {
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
				// mode was set to phase above, so this reads the same row whose length bounded
				// frameIndex.
				animIndex = animations[typeIndex].frames[phase][frameIndex];
			}
			if (isNonZero(animations[typeIndex].variant) && isZero(active ? 1 : 0)) {
				if (isNonZero(canMove ? 1 : 0) && isNonZero(active2 ? 1 : 0)) {
					// Integer division makes this an easing step that stalls on small gaps: with a
					// divisor of 4, a gap of 10 moves 2 and a gap of 3 moves 0.
					posX += (num - posX) / constants15[13];
				}
			}
			// This runs after the move, so leaving the band targetX ± animations.flags on this
			// tick switches to the return state at once.
			if (gt(posX, targetX + animations[typeIndex].flags)) {
				hitState = constants15[0];
			}
			if (lt(posX, targetX - animations[typeIndex].flags)) {
				hitState = constants15[0];
				if ("  ".length() != 0 && ("  ".length() < 0 || "  ".length() >= 0)) {
					return;
				}
			}
		} else if (eq(hitState, constants15[0])) {
			if (isNonZero(animations[typeIndex].variant) && isZero(active ? 1 : 0)) {
				if (isZero(canMove ? 1 : 0) && isZero(active2 ? 1 : 0)) {
					// Both axes close the same fraction of their gap each tick; this needs canMove
					// and active2 both false, the reverse of the chase move above.
					posX += (this.targetX - posX) / constants15[45];
					posY += (this.targetY - posY) / constants15[45];
				}
			}
			// Arrival needs both absolute gaps below constants15[18]; it then restores the idle
			// action and resets frame and states.
			if (lt(MathUtil.abs(this.targetX - posX), constants15[18]) && lt(MathUtil.abs(this.targetY - posY), constants15[18])) {
				action = constants15[2];
				frameIndex = constants15[1];
				hitState = constants15[1];
				prevState = constants15[1];
			}
		}
	}

	/**
	 * Moves toward the leader, then the target, by a fraction of the remaining gap each call. When
	 * activeFlag is set it only sets action and does not move. When a trigger condition holds it
	 * spawns an effect at the other unit and clears that reference, so each chase fires once.
	 */
	private void followTarget() {
		if (notNull(leader)) {
			if (isNonZero(activeFlag ? 1 : 0)) {
				action = constants15[13];
				"".length();
				if ((0 <= -1 ? 1 : 0) != 0) {
					return;
				}
			} else {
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
				// && binds tighter than ||: this fires if leader.action equals constants15[0], or
				// is zero, or both gaps are below constants15[52].
				if (!ne(leader.action, constants15[0]) || !isNonZero(leader.action) || lt(MathUtil.abs(num), constants15[52]) && lt(MathUtil.abs(num2), constants15[52])) {
					if (isZero(attackType)) {
						int num3;
						if (eq(drawOffsetX, constants15[3])) {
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
						AnimatedEffect.spawnAt(num3, num4, num5, p6);
						"".length();
					} else if (eq(attackType, constants15[0]) && geZ(drawOffsetX)) {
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
					// Clearing the leader ends the chase, so later calls skip this block.
					leader = null;
				}
			}
		}
		if (notNull(target)) {
			if (isNonZero(activeFlag ? 1 : 0)) {
				action = constants15[13];

			} else {
				int num9 = target.posX - posX;
				int num10 = target.posY - posY;
				posX += num9 / constants15[45];
				posY += num10 / constants15[45];
				if (ge(posX, target.posX)) {
					drawMode = constants15[1];
					"".length();
					if (null != null) {
						return;
					}
				} else {
					drawMode = constants15[0];
				}
				// Same trigger shape as the leader case, but it tests target.mode2 against
				// constants15[18] and constants15[140].
				if (!ne(target.mode2, constants15[18]) || !ne(target.mode2, constants15[140]) || lt(MathUtil.abs(num9), constants15[52]) && lt(MathUtil.abs(num10), constants15[52])) {
					if (isZero(attackType)) {
						int num11;
						if (eq(drawOffsetX, constants15[3])) {
							num11 = constants15[144];
							"".length();
							if (null != null) {
								return;
							}
						} else {
							num11 = this.drawOffsetX;
						}
						int num12 = target.posX;
						int num13 = target.posY;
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
					} else if (eq(attackType, constants15[0]) && geZ(drawOffsetX)) {
						short num14 = drawOffsetX;
						int num15 = target.posX;
						int num16 = target.posY;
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
					this.target = null;
				}
			}
		}
	}

	public final void setTarget2(GameState gameState) {
		target = gameState;
	}

	private static boolean lt(int left, int right) {
		return left < right;
	}

	/**
	 * Maps level to one of three values; a level at or below constants15[0], or one that matches
	 * no case, gives constants15[141].
	 */
	public final int getLevelState() {
		if (le(level, constants15[0])) {
			return constants15[141];
		}
		if (eq(level, constants15[2])) {
			return constants15[142];
		}
		if (eq(level, constants15[13])) {
			return constants15[143];
		}

		return constants15[141];
	}

	private static boolean ge(int left, int right) {
		return left >= right;
	}

	private byte phase;

	/**
	 * Selects the update3 branch; update3 is the only code shown that changes it.
	 */
	private int hitState;

	private long elapsedTime;

	public boolean blocking;

	private long animStartTime;

	public boolean activeFlag;

	public int drawMode = constants15[0];

	private int animIndex2;

	public boolean active;

	public int typeIndex;

	public static GameState defaultSettings;

	private GameState target;

	public boolean dead;

	private int counter;

	public int attackPower;

	/**
	 * Index into animations[typeIndex].frames[mode]; update3 wraps it at the row length.
	 */
	private int frameIndex;

	public short cycleLength;

	private static byte[][] frameTable;

	public int hp;

	private boolean dirtyFlag;

	private GameState drawTarget;

	private static Selector assets;

	public int targetY;

	private static long baseTime;

	public short keyCode;

	private byte checksumByte;

	public int frameTotal;

	public int posY;

	public boolean canMove;

	public int posX;

	public short equipType;

	private int prevState;

	public boolean active2;

	public static SyncVector eventBus;

	/**
	 * Chooses the effect spawned on a hit; a negative value turns off the TimedEffect path.
	 */
	private short drawOffsetX;

	public int targetX;

	private SyncVector input;

	public int action;

	public boolean blinking;

	private static int[] constants15;

	public boolean gridFlag;

	/**
	 * Index into getDefinition().parts that draw renders; update3 sets it.
	 */
	private int animIndex;

	private int mode;

	private Candidate leader;

	public int level;

	private byte attackType;

	public static EffectSet[] animations;

	/**
	 * Relies on constants15, animations and eventBus being set; otherwise the first static access
	 * fails.
	 */
	public Candidate(short cycleLength, boolean blocking, boolean active, boolean blinking, boolean canMove, boolean active2, int typeIndex, int level, int frameTotal, int color, int attackPower, short posX, short posY, byte action, byte equipType, boolean activeFlag, boolean dirtyFlag) {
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
		keyCode = (short)color;
		this.posX = posX;
		// The home point starts at the spawn position, and update3 returns the unit there after an
		// attack.
		targetX = posX;
		this.posY = posY;
		targetY = posY;
		// Five listed types ignore the action argument and always start with constants15[9].
		if (ne(typeIndex, constants15[4]) && ne(typeIndex, constants15[5]) && ne(typeIndex, constants15[6]) && ne(typeIndex, constants15[7]) && ne(typeIndex, constants15[8])) {
			this.action = action;
		} else {
			this.action = constants15[9];
		}
		this.attackPower = attackPower;
		this.equipType = (short)equipType;
		this.activeFlag = activeFlag;
		if (eq(typeIndex, constants15[8])) {
			// Only type constants15[8] creates a Selector above the unit, registers it on eventBus
			// and points Selector.match at this; the static field keeps only the latest.
			assets = new Selector(targetX, targetY - constants15[10]);
			eventBus.addElement(assets);
			Selector.match = this;
		}
		// Images of this type are loaded once and shared by all instances
		if (isNull(animations[typeIndex].images)) {
			// The array is set before loading, so the null test above skips loading for later
			// instances of the type.
			animations[typeIndex].images = new Image[constants15[1]];
			ImageLoader.getInstance().loadImages(typeIndex);
		}
		// baseTime is static, so each new instance redraws it for all.
		baseTime = MathUtil.randomRange(constants15[11], constants15[12]);
		this.dirtyFlag = dirtyFlag;
	}

	/**
	 * value must be non-negative: Java's % keeps the sign, so a negative value gives a negative
	 * index and the access throws.
	 */
	private int frameValue(int value) {
		int num = value % frameTable[typeIndex - constants15[4]].length;
		if (ne(typeIndex, constants15[84]) && ne(typeIndex, constants15[86]) && ne(typeIndex, constants15[87]) && ne(typeIndex, constants15[88]) && ne(typeIndex, constants15[89]) && ne(typeIndex, constants15[92])) {

			return frameTable[typeIndex - constants15[4]][num];
		}

		return constants15[1];
	}

	public final void setLeader(Candidate candidate) {
		leader = candidate;
	}

	/**
	 * Draws each part entry whose flag is zero, copying a clipped region of the first sheet image;
	 * exceptions are printed with typeIndex and not passed to the caller.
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
					if (gt(num2, getDefinition().images[constants15[1]].getWidth())) {
						num2 = constants15[1];
					}
					if (gt(num3, getDefinition().images[constants15[1]].getHeight())) {
						num3 = constants15[1];
					}
					if (gt(num2 + num4, getDefinition().images[constants15[1]].getWidth())) {
						num4 = getDefinition().images[constants15[1]].getWidth() - num2;
					}
					if (gt(num3 + num5, getDefinition().images[constants15[1]].getHeight())) {
						num5 = getDefinition().images[constants15[1]].getHeight() - num3;
					}
					// Subtracting offset plus width puts the region's right edge at x −
					// offsets[i]; widths[i] is used as a vertical offset.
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

}
