/**
 * Moves a projectile one step on each update call, in one of two stages chosen by mode. In modes 1
 * to 3 it flies a ballistic arc: velY gains 2 per tick, and velX is nudged by 1 back toward the
 * range -2..2. When velY reaches exactly 6 it switches to homing: age becomes 11 and the velocity
 * is re-aimed at the stored target. In any other mode it homes on the first element of
 * World.units, re-aiming every tick with age rising by one. It removes itself from World.missiles
 * once it is inside the unit's box.
 */
public final class Missile {

	public final void update() {
		// launch arc first, then homing on the first unit
		if (isPositive(mode) && isLess(mode, constants[0])) {
			posX += velX;
			posY += velY;
			velY += constants[1];
			if (isLess(velX, constants[2])) {
				velX += constants[3];
			}
			if (isGreater(velX, constants[1])) {
				velX -= constants[3];
			}
			if (isEqual(velY, constants[4])) {
				if (isEqual(mode, constants[1])) {
					mode = (constants[5]);
				} else {
					mode = (constants[0]);
				}
				age = (constants[6]);
				velX = MathUtil.cosScaled(MathUtil.arcTan2(targetX - posX, targetY
						- posY), age);
				velY = MathUtil.sinScaled(MathUtil.arcTan2(targetX - posX, targetY
						- posY), age);
			}
		} else {
			GameState unit = (GameState) (World.units.elementAt(constants[5]));
			targetX = (unit).posX;
			// The aim point is halfHeight less than the unit's posY, so the box checked below
			// spans posY - 2*halfHeight to posY, both ends excluded; for example, posY 100 and
			// halfHeight 10 give a box from 80 to 100.
			targetY = (unit).posY - (unit).halfHeight;
			posX += velX;
			posY += velY;
			age += constants[3];
			velX = MathUtil.cosScaled(MathUtil.arcTan2(targetX - posX,
					targetY - posY), age);
			velY = MathUtil.sinScaled(MathUtil.arcTan2(targetX - posX,
					targetY - posY), age);
			phase += constants[3];
			if (isEqual(phase, speedTable[constants[5]])) {
				phase = (constants[5]);
			}
			if (isLess(posX, targetX + unit.halfWidth)
					&& isGreater(posX, targetX - unit.halfWidth)
					&& isLess(posY, targetY + unit.halfHeight)
					&& isGreater(posY, targetY - unit.halfHeight)) {
				World.missiles.removeElement(this);
			}
		}
	}

	private static void initConstants() {
		constants = new int[10];
		constants[0] = 4;
		constants[1] = 2;
		constants[2] = -2;
		constants[3] = 1;
		constants[4] = 6;
		constants[5] = 0;
		constants[6] = 11;
		constants[7] = 3;
		constants[8] = 10;
		constants[9] = 5;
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

	private static boolean isPositive(int value) {
		return (value > 0);
	}

	private int targetX;

	private int targetY;

	private int posX;

	private int posY;

	private int velX;

	private int velY;

	private int mode;

	private int age;

	private int phase;

	private static int[] constants;

	private static int[] speedTable;

	static {
		initConstants();
		speedTable = new int[constants[7]];
		speedTable[constants[5]] = constants[0];
		speedTable[constants[3]] = constants[3];
		speedTable[constants[1]] = constants[0];
	}

}
