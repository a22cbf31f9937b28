/**
 * Animates a short-lived effect held in World.effects, in one of two states set by the
 * constructor. State 1 is a single sprite bound to a GameState target. It first rises to a point
 * randomBelow(40) + 20 above where it started, then closes in on the target, and it removes itself
 * on arrival or once its timer runs out. State 2 is a group of five sprites that start 10 above
 * the given point, each at a random x within 20 of it. They drift upward while swaying sideways
 * until one passes above y = 0, and then the whole group is removed. draw switches between two
 * SpriteFrames frames according to animTick.
 */
public final class Swarm {

	public Swarm(int x, int y, GameState gs) {
		posX = x;
		posY = y;
		centerX = x;
		centerY = y - (MathUtil.randomBelow(constants[0]) + constants[1]);
		phase = (constants[2]);
		state = (constants[2]);
		target = (gs);
	}

	public Swarm(int x, int y) {
		phase = (constants[2]);
		state = (constants[3]);
		centerX = x;
		centerY = y;
		xs = new int[(constants[4])];
		ys = new int[(constants[4])];
		dirs = new int[(constants[4])];
		timer = (constants[5]);
		for (int i = constants[6]; isLess(i, xs.length); i++) {
			xs[i] = (MathUtil.randomRange(x - constants[1], x
					+ constants[1]));
			ys[i] = (y - constants[7]);
			// Even indexes start moving right (+1) and odd ones start moving left (-1).
			dirs[i] = isZero(i % constants[3]) ? constants[2]
					: constants[8];
		}
	}

	public final void update() {
		if (isEqual(state, constants[2])) {
			if (isNull(target)) {
				World.effects.removeElement(this);
				return;
			}
			// rise first, then fly toward the target
			if (isEqual(phase, constants[2])) {
				if (isGreater(posY, centerY)) {
					posY -= constants[3];
					// animTick % 3 gives a sideways drift of +1, 0 or -1 on each rising tick.
					posX += constants[2] - GameScreen2.animTick
							% constants[9];
				} else {
					phase = (constants[3]);
				}
				// The timer is reset on every rising tick, so the homing stage always starts
				// counting down from 100.
				timer = (constants[10]);
				return;
			}
			timer -= constants[2];
			// The sprite moves a tenth of the gap only when both gaps are at least 50; otherwise
			// it moves a quarter. For example, gaps of 200 and 30 give steps of 50 and 7.
			if (isAtLeast(MathUtil.abs(target.posX - posX),
					constants[11])
					&& isAtLeast(MathUtil.abs(target.posY - posY),
							constants[11])) {
				posX += (target.posX - posX) / constants[7];
				posY += (target.posY - posY) / constants[7];
			} else {
				posX += (target.posX - posX) / constants[12];
				posY += (target.posY - posY) / constants[12];
			}
			// After 101 homing ticks the timer goes negative. The sprite then sits on the target,
			// half its spriteHeight up, until the timer drops below -5, which happens at -6.
			if (isNegative(timer)) {
				posX = (target.posX);
				posY = (target.posY - target.spriteHeight
						/ constants[3]);
				if (isLess(timer, constants[13])) {
					World.effects.removeElement(this);
					return;
				}
			} else {
				if (isLess(MathUtil.abs(target.posX - posX),
						constants[7])
						&& isLess(MathUtil.abs(target.posY - posY),
								constants[7])) {
					World.effects.removeElement(this);
					return;
				}
			}
		} else {
			if (isEqual(state, constants[3])) {
				for (int i = constants[6]; isLess(i, xs.length); i++) {
					ys[i] -= GameScreen2.animTick % constants[4];
					xs[i] += isEqual(dirs[i], constants[8]) ? -constants[2]
							: constants[2];
					// A sprite's direction flips once it is at or beyond 20 on either side of
					// centerX, which keeps it inside that band.
					if (!isGreater(xs[i], centerX - constants[1])
							|| isAtLeast(xs[i],
									centerX + constants[1])) {
						dirs[i] = -dirs[i];
					}
					if (isNegative(ys[i])) {
						World.effects.removeElement(this);
					}
				}
			}
		}
	}

	private static void initConstants() {
		constants = new int[16];
		constants[0] = 40;
		constants[1] = 20;
		constants[2] = 1;
		constants[3] = 2;
		constants[4] = 5;
		constants[5] = 300;
		constants[6] = 0;
		constants[7] = 10;
		constants[8] = -1;
		constants[9] = 3;
		constants[10] = 100;
		constants[11] = 50;
		constants[12] = 4;
		constants[13] = -5;
		constants[14] = 1433;
		constants[15] = 1434;
	}

	private static boolean isNull(Object value) {
		return (value == null);
	}

	private static boolean isEqual(int value, int target) {
		return (value == target);
	}

	private static boolean isLess(int value, int target) {
		return (value < target);
	}

	private static boolean isGreater(int value, int target) {
		return (value > target);
	}

	private static boolean isAtLeast(int value, int target) {
		return (value >= target);
	}

	private static boolean isNegative(int value) {
		return (value < 0);
	}

	private static boolean isZero(int value) {
		return (value == 0);
	}

	public final void draw(ScaledGraphics sg) {
		if (isEqual(state, constants[2])) {
			if (isGreater(GameScreen2.animTick % constants[4],
					constants[3])) {
				SpriteFrames.drawFrameAt(sg, constants[14], posX,
						posY, constants[6], constants[9]);
			} else {
				SpriteFrames.drawFrameAt(sg, constants[15], posX,
						posY, constants[6], constants[9]);
			}
		} else {
			for (int i = constants[6]; isLess(i, xs.length); i++) {
				if (isGreater(GameScreen2.animTick % constants[4],
						constants[3])) {
					SpriteFrames.drawFrameAt(sg,
							constants[14], xs[i], ys[i],
							constants[6],
							constants[9]);
				} else {
					SpriteFrames.drawFrameAt(sg,
							constants[15], xs[i], ys[i],
							constants[6],
							constants[9]);
				}
			}
		}
	}

	private int posX;

	private int posY;

	private GameState target;

	private static int[] constants;

	private int phase;

	private int state;

	private int[] xs;

	private int[] ys;

	private int[] dirs;

	private int centerX;

	private int centerY;

	private int timer;

	static {
		initConstants();
	}

}
