/**
 * Drives a per-tick state machine over two static flags, fleeing and inRetreat, by matching
 * GameMode.mapId against a constant table and Settings. While Task.isActive() is true, it
 * reactivates when the map differs from table entry 2, or, with hints and running both set, clears
 * the flags, resets the network connection and the screen, and returns. Otherwise it logs every 30
 * seconds, reports, and then does one of three things: travels to the configured map and zone,
 * walks onto a located character and removes it while sending a command, or times out after 30
 * seconds. onStart must reset the instance fields before ticking begins.
 */
public final class AutoRetreatTask extends Task {
	/**
	 * Static and shared by all instances; combined with inRetreat, it selects the branch that tick
	 * takes.
	 */
	private static boolean fleeing;
	private long lastCheckTime;
	private boolean retreated;
	private int retreatTargetId;
	private long lastRetreatTime;
	private static boolean inRetreat;
	private long lastAttackTime = 0L;
	public boolean running;
	/**
	 * Nine constants; element 1 is -1 and element 3 is 1, and the rest serve as map ids or call
	 * arguments.
	 */
	private static int[] interactionCounts;

	static {
		// Runs before the flag assignments below, because those read element 0 of the freshly
		// built array.
		initConstants();

		fleeing = interactionCounts[0] != 0;
		inRetreat = interactionCounts[0] != 0;
	}

	public final void onStart() {
		super.onStart();

		fleeing = interactionCounts[0] != 0;
		inRetreat = interactionCounts[0] != 0;
		// -1 marks that no target is pending, so the decline step below sends nothing.
		retreatTargetId = interactionCounts[1];
		running = interactionCounts[0] != 0;
		retreated = interactionCounts[0] != 0;
		lastCheckTime = System.currentTimeMillis();
	}

	private static void initConstants() {
		interactionCounts = new int[9];
		interactionCounts[0] = (0x37 ^ 0x7f) & ~(0x1f ^ 0x57);
		interactionCounts[1] = -" ".length();
		interactionCounts[2] = 0xc2 ^ 0xbf ^ (0x5e ^ 0x4c);
		interactionCounts[3] = " ".length();
		interactionCounts[4] = 0xcd ^ 0xa3;
		interactionCounts[5] = (0x5a ^ 0x4c) + (0xdf ^ 0xba) - (0x3d ^ 0x31) + (0x7b ^ 0x69);
		interactionCounts[6] = 7 + 110 - 48 + 80;
		interactionCounts[7] = 15 + 34 - -26 + 65 ^ 65 + 71 - 67 + 68;
		interactionCounts[8] = -(~0x2a82 & 0x6a83) & (~0x90 & 0x679f);
	}

	public final void tick() {
		if (isTrue(Task.isActive() ? 1 : 0)) {
			if (!intEquals(GameMode.mapId, interactionCounts[2])) {
				Task.setActive(interactionCounts[3] != 0);

				return;
			}

			if (isTrue(Settings.hasHints ? 1 : 0) && isTrue(running ? 1 : 0)) {
				running = interactionCounts[0] != 0;
				fleeing = interactionCounts[0] != 0;
				inRetreat = interactionCounts[0] != 0;
				GameScreen2.soundPlayer.timerActive = interactionCounts[3] != 0;
				GameScreen2.soundPlayer.deadlineMillis = System.currentTimeMillis();

				NetworkConnection.getInstance().reset();
				GameScreen2.instance.onResume();

				return;
			}
		} else {
			// A non-negative compareTime result means 30000 ms or more have elapsed since the last
			// log.
			if (isNonNegative(compareTime(System.currentTimeMillis() - lastCheckTime, 30000L))) {
				CommandProcessor.logEvent(StringDecoder.decode(""));
				lastCheckTime = System.currentTimeMillis();
			}

			CommandProcessor.instance.report();

			// First phase: arriving on the map in element 4 sets fleeing and stamps
			// lastRetreatTime for the later timeout.
			if (isZero(fleeing ? 1 : 0) && isZero(inRetreat ? 1 : 0)) {
				if (intEquals(GameMode.mapId, interactionCounts[4])) {
					fleeing = interactionCounts[3] != 0;
					inRetreat = interactionCounts[0] != 0;
					lastRetreatTime = System.currentTimeMillis();

					return;
				}

				// Off the configured map or zone, it requests travel unless it is on one of three
				// table maps, where it waits 1 s and reschedules instead.
				if (!intEquals(GameMode.mapId, Settings.startLevel) || intNotEqual(GameMode.zoneId, Settings.columns)) {
					if (intNotEqual(GameMode.mapId, interactionCounts[2]) && intNotEqual(GameMode.mapId, interactionCounts[5]) && intNotEqual(GameMode.mapId, interactionCounts[6])) {
						requestMode(Settings.startLevel, Settings.columns, interactionCounts[1], interactionCounts[1]);

						return;
					}

					Task.delay(1000L);

					Task.reschedule();

					return;
				}

				// World.setMode is retried on each tick until Network.isReady() is true, and only
				// then is retreated latched so the call stops.
				if (isZero(retreated ? 1 : 0)) {
					World.setMode(interactionCounts[7], interactionCounts[3], interactionCounts[0]);

					if (isTrue(Network.isReady() ? 1 : 0)) {
						retreated = interactionCounts[3] != 0;

						Task.delay(1000L);
					}
				}

				// A pending positive id is declined once and reset to -1.
				if (isPositive(retreatTargetId)) {
					Messenger.getInstance().sendDecline(retreatTargetId);

					retreatTargetId = interactionCounts[1];

					return;
				}
			} else if (isTrue(fleeing ? 1 : 0) && isZero(inRetreat ? 1 : 0)) {
				// Second phase: returning to the map in element 2 sets both flags, which moves
				// tick into the third branch.
				if (intEquals(GameMode.mapId, interactionCounts[2])) {
					fleeing = interactionCounts[3] != 0;
					inRetreat = interactionCounts[3] != 0;

					return;
				}

				if (intEquals(GameMode.mapId, interactionCounts[4])) {
					GameState entity = World.findCharacter(interactionCounts[0]);

					// When the player's position matches the character's, it removes entity 0,
					// sets the world mode, and sends a command, at most once every 2000 ms.
					if (intEquals(GameState.getInstance().posX, entity.posX) && intEquals(GameState.getInstance().posY, entity.posY)) {
						if (isNonNegative(compareTime(System.currentTimeMillis() - lastAttackTime, 2000L))) {
							World.removeEntity(interactionCounts[0]);
							World.setMode(interactionCounts[0], interactionCounts[3], interactionCounts[0]);
							Messenger.getInstance().sendCommandText((short) interactionCounts[8], StringDecoder.decode(""));

							GameScreen2.clearPending();

							Task.delay(3000L);

							lastAttackTime = System.currentTimeMillis();
						}

						return;
					}

					// If the positions differ, it scrolls toward the character and restamps
					// lastAttackTime, so the removal waits 2 s after arrival.
					GameState.scrollTo(entity.posX, entity.posY);

					Task.delay(1000L);

					lastAttackTime = System.currentTimeMillis();

					return;
				}

				// After more than 30000 ms since lastRetreatTime, both flags clear and the cycle
				// restarts.
				if (isPositive(compareTime(System.currentTimeMillis() - lastRetreatTime, 30000L))) {
					fleeing = interactionCounts[0] != 0;
					inRetreat = interactionCounts[0] != 0;

					return;
				}
			} else if (isTrue(fleeing ? 1 : 0) && isTrue(inRetreat ? 1 : 0) && intNotEqual(GameMode.mapId, interactionCounts[2])) {
				fleeing = interactionCounts[0] != 0;
				inRetreat = interactionCounts[0] != 0;

				Task.delay(1000L);
			}
		}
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
	 * Returns -1, 0 or 1 according to the order of two longs.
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
