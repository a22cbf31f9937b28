/**
 * Runs a per-tick state machine that is driven by two static flags, paused and searching, and by
 * comparing GameMode.mapId with a constant table and with Settings. While Task.isActive() is true,
 * it either reactivates when the map differs from table entry 2, or, with hints and running both
 * set, clears the flags and resets the network connection and the screen. Otherwise it logs every
 * 30 seconds, reports, and then does one of three things: travels back to the configured map and
 * zone, walks onto a located character and sends a command carrying Settings.delay, or gives up
 * after 30 seconds. onStart resets the instance fields, and initConstants fills the table before
 * anything reads it.
 */
public final class AutoCombatTask extends Task {
	public boolean attackEnabled;
	private long lastAttackTime = 0L;
	/**
	 * Static, so every instance shares it; together with searching it selects which branch of tick
	 * runs.
	 */
	private static boolean paused;
	public boolean running;
	private long lastRestTime;
	private long lastCheckTime;
	public int targetId;
	private static boolean searching;
	/**
	 * Filled once by initConstants; element 1 is -1 and element 3 is 1, and the other elements are
	 * compared with map ids or passed as arguments.
	 */
	private static int[] interactionCounts;

	static {
		// Must run first, because the array is null until it is filled and the flags below read
		// element 0.
		initConstants();

		searching = paused = interactionCounts[0] != 0;
	}

	public final void tick() {
		if (isTrue(Task.isActive() ? 1 : 0)) {
			if (!intEquals(GameMode.mapId, interactionCounts[2])) {
				Task.setActive(interactionCounts[3] != 0);

				return;
			}

			if (isTrue(Settings.hasHints ? 1 : 0) && isTrue(running ? 1 : 0)) {
				running = interactionCounts[0] != 0;
				paused = interactionCounts[0] != 0;
				searching = interactionCounts[0] != 0;
				GameScreen2.soundPlayer.timerActive = interactionCounts[3] != 0;
				GameScreen2.soundPlayer.deadlineMillis = System.currentTimeMillis();

				NetworkConnection.getInstance().reset();
				GameScreen2.instance.onResume();
			}
		} else {
			// compareTime returns -1, 0 or 1, so a non-negative result means at least 30000 ms
			// have passed since lastCheckTime.
			if (isNonNegative(compareTime(System.currentTimeMillis() - lastCheckTime, 30000L))) {
				CommandProcessor.logEvent(StringDecoder.decode(""));
				lastCheckTime = System.currentTimeMillis();
			}

			CommandProcessor.instance.report();

			// First phase, with neither flag set; reaching the map in element 4 sets paused and
			// stamps lastRestTime, which starts the 30-second timeout below.
			if (isZero(paused ? 1 : 0) && isZero(searching ? 1 : 0)) {
				if (intEquals(GameMode.mapId, interactionCounts[4])) {
					paused = interactionCounts[3] != 0;
					searching = interactionCounts[0] != 0;
					lastRestTime = System.currentTimeMillis();

					return;
				}

				// Away from the configured map or zone, it asks for travel unless it is already on
				// one of three table maps; on those it waits a second and reschedules.
				if (!intEquals(GameMode.mapId, Settings.startLevel) || intNotEqual(GameMode.zoneId, Settings.columns)) {
					if (intNotEqual(GameMode.mapId, interactionCounts[2]) && intNotEqual(GameMode.mapId, interactionCounts[5]) && intNotEqual(GameMode.mapId, interactionCounts[6])) {
						requestMode(Settings.startLevel, Settings.columns, interactionCounts[1], interactionCounts[1]);

						return;
					}

					Task.delay(1000L);

					Task.reschedule();

					return;
				}

				// World.setMode repeats on each tick until Network.isReady() is true, and only
				// then is attackEnabled latched.
				if (isZero(attackEnabled ? 1 : 0)) {
					World.setMode(interactionCounts[7], interactionCounts[3], interactionCounts[0]);

					if (isTrue(Network.isReady() ? 1 : 0)) {
						attackEnabled = interactionCounts[3] != 0;

						Task.delay(1000L);
					}
				}

				// A positive targetId gets exactly one decline and is set back to -1, the same
				// value onStart assigns.
				if (isPositive(targetId)) {
					Messenger.getInstance().sendDecline(targetId);

					targetId = interactionCounts[1];

					return;
				}
			} else if (isTrue(paused ? 1 : 0) && isZero(searching ? 1 : 0)) {
				if (intEquals(GameMode.mapId, interactionCounts[2])) {
					paused = interactionCounts[3] != 0;
					searching = interactionCounts[3] != 0;

					return;
				}

				if (intEquals(GameMode.mapId, interactionCounts[4])) {
					GameState entity = World.findCharacter(interactionCounts[0]);

					if (intEquals(GameState.getInstance().posX, entity.posX) && intEquals(GameState.getInstance().posY, entity.posY)) {
						// Sends at most once per 2000 ms; because lastAttackTime is also stamped
						// after each scroll, the first send comes about 2 s after arriving.
						if (isNonNegative(compareTime(System.currentTimeMillis() - lastAttackTime, 2000L))) {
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

				// If more than 30000 ms pass after lastRestTime without leaving this map, both
				// flags clear and the first phase resumes.
				if (isPositive(compareTime(System.currentTimeMillis() - lastRestTime, 30000L))) {
					paused = interactionCounts[0] != 0;
					searching = interactionCounts[0] != 0;

					return;
				}
			} else if (isTrue(paused ? 1 : 0) && isTrue(searching ? 1 : 0) && intNotEqual(GameMode.mapId, interactionCounts[2])) {
				paused = interactionCounts[0] != 0;
				searching = interactionCounts[0] != 0;

				Task.delay(1000L);
			}
		}
	}

	public final void onStart() {
		super.onStart();

		paused = interactionCounts[0] != 0;
		searching = interactionCounts[0] != 0;
		targetId = interactionCounts[1];
		running = interactionCounts[0] != 0;
		attackEnabled = interactionCounts[0] != 0;
		lastCheckTime = System.currentTimeMillis();
	}

	/**
	 * Fills the nine-entry table; only the static initializer calls it.
	 */
	private static void initConstants() {
		interactionCounts = new int[9];
		interactionCounts[0] = (0xa7 ^ 0x96 ^ (0xc ^ 0x1d)) & (0x46 ^ 0xa ^ (0x75 ^ 0x19) ^ -" ".length());
		interactionCounts[1] = -" ".length();
		interactionCounts[2] = 190 + 40 - 157 + 141 ^ 30 + 114 - 43 + 84;
		interactionCounts[3] = " ".length();
		interactionCounts[4] = 188 + 202 - 300 + 117 ^ 42 + 104 - 94 + 109;
		interactionCounts[5] = 118 + 103 - 211 + 119;
		interactionCounts[6] = (0xdd ^ 0xb6) + (0x8b ^ 0x81) - (0x1e ^ 0x13) + (0x1a ^ 0x37);
		interactionCounts[7] = 0x2b ^ 0x2e;
		interactionCounts[8] = "   ".length();
	}

	private static boolean isTrue(int value) {
		return value != 0;
	}

	private static boolean isZero(int value) {
		return value == 0;
	}

	private static boolean isPositive(int value) {
		return value > 0;
	}

	private static boolean intNotEqual(int first, int second) {
		return first != second;
	}

	private static boolean intEquals(int first, int second) {
		return first == second;
	}

	/**
	 * Three-way comparison of two longs, so callers only test the sign of the result.
	 */
	private static int compareTime(long first, long second) {
		return first < second ? -1 : first == second ? 0 : 1;
	}

	private static boolean isNonNegative(int value) {
		return value >= 0;
	}

	public final String toString() {
		return StringDecoder.decode("");
	}
}
