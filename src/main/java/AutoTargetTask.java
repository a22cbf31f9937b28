/**
 * Runs a three-phase per-tick routine keyed on two static flags, running and engaged, together
 * with GameMode.mapId, Settings and a constant table. In the first phase it travels to the
 * configured map and zone, walks onto character 0, and sends Settings.playerName at most every 5 s
 * whenever a unit with that label is present. In the second phase it either advances on the map in
 * element 1, or walks to a character and sends Settings.delay every 3 s, timing out after 30 s. In
 * the third phase, once 59 s have passed, it finds the unit labelled with the player name and
 * casts on self or attacks it with Task.currentUnit.
 */
public final class AutoTargetTask extends Task {
	private long lastScanTime;
	private long lastSeenTime;
	private long lastPathTime;
	/**
	 * Static and shared; running alone means the second phase, and running together with engaged
	 * means the third.
	 */
	private static boolean engaged;
	private long lastMoveTime = 0L;
	/**
	 * Ten constants; element 2 is 1, element 4 is 2, element 7 is -1 and element 8 is 3.
	 */
	private static int[] interactionCounts;
	private long lastAttackTime;
	private static boolean running;

	static {
		initConstants();

		running = interactionCounts[0] != 0;
		engaged = interactionCounts[0] != 0;
	}

	public final void tick() {
		if (isTrue(Task.isActive() ? 1 : 0)) {
			if (intNotEqual(GameMode.mapId, interactionCounts[1])) {
				Task.setActive(interactionCounts[2] != 0);

				return;
			}
		} else if (isZero(running ? 1 : 0) && isZero(engaged ? 1 : 0)) {
			if (intEquals(GameMode.mapId, interactionCounts[3])) {
				running = interactionCounts[2] != 0;
				engaged = interactionCounts[0] != 0;
				lastScanTime = System.currentTimeMillis();

				return;
			}

			if (!intEquals(GameMode.mapId, Settings.startLevel) || !intEquals(GameMode.zoneId, Settings.columns)) {
				if (intNotEqual(GameMode.mapId, interactionCounts[1]) && intNotEqual(GameMode.mapId, interactionCounts[5]) && intNotEqual(GameMode.mapId, interactionCounts[6])) {
					requestMode(Settings.startLevel, Settings.columns, interactionCounts[7], interactionCounts[7]);

					return;
				}

				Task.delay(1000L);

				Task.reschedule();

				return;
			}

			// The player must stand on character 0's position before the label scan below runs;
			// until then each tick only scrolls toward it.
			GameState targetEntity = World.findCharacter(interactionCounts[0]);

			if (!intEquals(GameState.getInstance().posX, targetEntity.posX) || !intEquals(GameState.getInstance().posY, targetEntity.posY)) {
				GameState.scrollTo(targetEntity.posX, targetEntity.posY);

				Task.delay(1000L);

				return;
			}

			int i = interactionCounts[0];

			while (isLessThan(i, World.units.size())) {
				GameState entity = (GameState) World.units.elementAt(i);

				// Matches on an exact label equal to Settings.playerName and sends it again only
				// once 5000 ms have passed since lastSeenTime.
				if (isTrue(Settings.playerName.equals(entity.label) ? 1 : 0) && isNonNegative(compareTime(System.currentTimeMillis() - lastSeenTime, 5000L))) {
					Messenger.getInstance().sendCommandText((short) interactionCounts[4], Settings.playerName);
					GameScreen2.clearPending();
					lastSeenTime = System.currentTimeMillis();

					return;
				}

				++i;

				"".length();

				if (null != null) {
					return;
				}
			}
		} else if (isTrue(running ? 1 : 0) && isZero(engaged ? 1 : 0)) {
			// Second phase: reaching the map in element 1 sets both flags and stamps lastMoveTime,
			// and that stamp starts the 59-second wait of the third phase.
			if (intEquals(GameMode.mapId, interactionCounts[1])) {
				running = interactionCounts[2] != 0;
				engaged = interactionCounts[2] != 0;
				lastMoveTime = System.currentTimeMillis();

				return;
			}

			if (intEquals(GameMode.mapId, interactionCounts[3])) {
				GameState entity = World.findCharacter(interactionCounts[0]);

				if (intEquals(GameState.getInstance().posX, entity.posX) && intEquals(GameState.getInstance().posY, entity.posY)) {
					// Sends the delay value at most once every 3000 ms; lastAttackTime is
					// restamped after each scroll, so sending starts 3 s after arrival.
					if (isNonNegative(compareTime(System.currentTimeMillis() - lastAttackTime, 3000L))) {
						Messenger.getInstance().sendCommandText((short) interactionCounts[8], String.valueOf(Settings.delay));

						GameScreen2.clearPending();

						Task.delay(3000L);

						lastAttackTime = System.currentTimeMillis();
					}

					return;
				}

				GameState.scrollTo(entity.posX, entity.posY);

				Task.delay(1000L);

				lastAttackTime = System.currentTimeMillis();

				return;
			}

			// If more than 30000 ms pass after lastScanTime, both flags clear and the first phase
			// resumes.
			if (isPositive(compareTime(System.currentTimeMillis() - lastScanTime, 30000L))) {
				running = interactionCounts[0] != 0;
				engaged = interactionCounts[0] != 0;
			}
		} else if (isTrue(running ? 1 : 0) && isTrue(engaged ? 1 : 0)) {
			// Third phase: leaving the map in element 1 resets both flags, stamps lastMoveTime and
			// waits 2 s.
			if (intNotEqual(GameMode.mapId, interactionCounts[1])) {
				running = interactionCounts[0] != 0;
				engaged = interactionCounts[0] != 0;
				lastMoveTime = System.currentTimeMillis();

				Task.delay(2000L);

				return;
			}

			// Actions start only after 59000 ms since lastMoveTime and then run on every tick,
			// because the stamp is not renewed here.
			if (isNonNegative(compareTime(System.currentTimeMillis() - lastMoveTime, 59000L))) {
				GameState entity = null;

				int i = interactionCounts[0];

				while (isLessThan(i, World.units.size())) {
					GameState entity2 = (GameState) World.units.elementAt(i);

					if (isTrue(entity2.label.equals(Settings.playerName) ? 1 : 0)) {
						entity = entity2;

						break;
					}

					++i;

					"".length();
				}

				// With no matching unit, the time left is coinCount minus the seconds since World
				// timer; for example, coinCount 120, timer 1000 and now 1130 give -10, which is
				// not positive, so both flags reset.
				if (isNull(entity)) {
					int now = (int) (System.currentTimeMillis() / 1000L);

					if (isNonPositive(World.getInstance().coinCount - (now - World.getInstance().timer))) {
						running = interactionCounts[0] != 0;
						engaged = interactionCounts[0] != 0;
						lastMoveTime = System.currentTimeMillis();

						Task.delay(2000L);
					}

					return;
				}

				// Acts only when a current unit exists and the matched entity has hp above zero.
				if (isNotNull(Task.currentUnit) && isPositive(entity.hp)) {
					Unit unit1 = Task.currentUnit;
					GameState self = GameState.getInstance();

					// Category 2 selects the skill and casts it on self; every other category
					// attacks the entity.
					if (intEquals(unit1.type.category, interactionCounts[4])) {
						Messenger.getInstance().selectSkill(unit1.typeId);

						Messenger.getInstance().castOnSelf();

						"".length();

						if (null != null) {
							return;
						}
					} else {
						// For category 1 or 3, a path toward the entity is added when it lies
						// beyond the unit's hp (for x) or mp (for y) range plus element 9, at most
						// once every 1500 ms.
						if ((!intNotEqual(unit1.type.category, interactionCounts[2]) || intEquals(unit1.type.category, interactionCounts[8])) && (!intLessOrEqual(MathUtil.abs(self.posX - entity.posX), unit1.hp + interactionCounts[9]) || intGreaterThan(MathUtil.abs(self.posY - entity.posY), unit1.mp + interactionCounts[9])) && isPositive(compareTime(System.currentTimeMillis() - lastPathTime, 1500L))) {
							Task.addTarget(entity);

							lastPathTime = System.currentTimeMillis();
						}

						// The state list is rebuilt to hold only the entity, and the candidate
						// list is left empty, before the attack is sent.
						Task.foundCandidates.removeAllElements();
						Task.foundStates.removeAllElements();
						Task.foundStates.addElement(entity);

						Messenger.getInstance().selectSkill(unit1.typeId);

						Messenger.getInstance().attack(Task.foundCandidates, Task.foundStates, interactionCounts[4]);
					}

					// Once duration plus 50 ms have passed since spawnTime, it restamps the unit
					// and sets flashing; the move is recorded only while CommandProcessor.enabled
					// is false.
					if (isNonNegative(compareTime(System.currentTimeMillis() - unit1.spawnTime, unit1.duration + 50L))) {
						unit1.spawnTime = System.currentTimeMillis();
						unit1.flashing = interactionCounts[2] != 0;

						if (isZero(CommandProcessor.enabled ? 1 : 0)) {
							self.recordMove(World.blockTypes[unit1.typeId], interactionCounts[0]);
						}
					}

					lastActionTime = System.currentTimeMillis();
				}

				return;
			}
		}
	}

	public final void onStart() {
		super.onStart();

		running = interactionCounts[0] != 0;
		engaged = interactionCounts[0] != 0;
	}

	/**
	 * Fills the ten-entry table; only the static initializer calls it.
	 */
	private static void initConstants() {
		interactionCounts = new int[10];
		interactionCounts[0] = (8 + 123 - 5 + 55 ^ 135 + 108 - 213 + 127) & (0x5d ^ 0x2f ^ (0x38 ^ 0x62) ^ -" ".length());
		interactionCounts[1] = 2 ^ 0x6d;
		interactionCounts[2] = " ".length();
		interactionCounts[3] = 0xc ^ 0x7f ^ (0x6e ^ 0x73);
		interactionCounts[4] = "  ".length();
		interactionCounts[5] = 2 + 6 - -34 + 87;
		interactionCounts[6] = (0x33 ^ 0x43) + (0x72 ^ 0x6b) - -(0xb1 ^ 0xbd) + ((0x28 ^ 0x7c) & ~(0x26 ^ 0x72));
		interactionCounts[7] = -" ".length();
		interactionCounts[8] = "   ".length();
		interactionCounts[9] = 0xa ^ 0x14;
	}

	private static int compareTime(long first, long second) {
		return first < second ? -1 : first == second ? 0 : 1;
	}

	private static boolean isTrue(int value) {
		return value != 0;
	}

	private static boolean intNotEqual(int first, int second) {
		return first != second;
	}

	private static boolean isNull(Object value) {
		return value == null;
	}

	private static boolean isZero(int value) {
		return value == 0;
	}

	private static boolean isNonNegative(int value) {
		return value >= 0;
	}

	private static boolean intEquals(int first, int second) {
		return first == second;
	}

	private static boolean isNotNull(Object value) {
		return value != null;
	}

	private static boolean isNonPositive(int value) {
		return value <= 0;
	}

	private static boolean isLessThan(int first, int second) {
		return first < second;
	}

	private static boolean isPositive(int value) {
		return value > 0;
	}

	public final String toString() {
		return StringDecoder.decode("");
	}

	private static boolean intGreaterThan(int value1, int value2) {
		return value1 > value2;
	}

	private static boolean intLessOrEqual(int first, int second) {
		return first <= second;
	}
}
