/**
 * Runs one combat step per tick, stopping at the first check that fails: hp at or below zero, the
 * current map not being 33, `shotsFired` not equal to 17 or the controller at its last step, or no
 * companion. When all checks pass, it moves to the companion if it is far away and picks a skill
 * unit. It aims that skill at a nearby allowed `GameState`, or else at a `Candidate` near the
 * companion, and restarts the skill's timer once its duration has passed. Last, it calls
 * `hasTarget` with 17 or 16 when depth or hp fall below configured percentages. Both `engage`
 * overloads scroll to the target, store it in `GameState` and pause 100 ms.
 */
public final class CombatTask extends Task
{
	public CombatTask()
	{
		super.onStart();
		// Stores the zone current at construction, so a later `requestMode` call returns to map 33
		// in that same zone.
		this.zone = GameMode.zoneId;
	}

	protected final void tick()
	{
		GameState activeUnit = GameState.getInstance();

		// A unit with no hp left only marks the task active; no other step runs this tick.
		if (activeUnit.hp <= 0)
		{
			Task.setActive(true);
			return;
		}

		if (GameMode.mapId != 33)
		{
			requestMode(33, this.zone, -1, -1);
			return;
		}

		GameState me = GameState.getInstance();
		// The reset happens when the controller is on or past its final step: with 5 steps, index
		// 4 already triggers it.
		if (me.shotsFired != 17 ||
			me.controller.index >= me.controller.steps.length - 1)
		{
			CommandProcessor.resetState();
			return;
		}

		if (me.companion == null)
		{
			World.setMode(17, 0, 0);
			Delay.sleep(2000L);
			return;
		}

		// The unit moves only when it is more than 200 away from the companion; otherwise it stays
		// where it is.
		if (MathUtil.distance(me.posX, me.posY, me.companion.posX, me.companion.posY) > MIN_UNIT_SPACING)
			engage(me.companion);

		GameState world = GameState.getInstance();
		// Defaults to `Task.currentUnit`. The skill search below can replace it only while
		// `debugOverlay` is set.
		Unit preferredUnit = Task.currentUnit;
		if (GameState.debugOverlay)
		{
			// pick the first ready skill whose effect is not already active
			for (int i = 0; i < world.skills.size(); i++)
			{
				Unit candidate = (Unit)world.skills.elementAt(i);
				// Skips null or active skills and any skill whose category is not 2. Type 47 is
				// also skipped while hp is at or above `anchorPercent` of `maxSpeed`: with 1000
				// and 60, it is skipped while hp is 600 or more.
				if (candidate == null || candidate.isActive() ||
					candidate.type.category != 2 || (
						candidate.typeId == 47 &&
						world.hp >= world.maxSpeed * GameState.anchorPercent / 100))
				{
					continue;
				}

				boolean busy = false;
				// A skill counts as busy when any active object's template group equals the
				// skill's type group.
				for (int j = 0; j < world.activeObjects.size(); j++)
				{
					ActiveObject p = (ActiveObject)world.activeObjects.elementAt(j);
					if (p != null && p.template.group == candidate.type.group)
					{
						busy = true;
						break;
					}
				}

				if (!busy)
				{
					preferredUnit = candidate;
					Delay.sleep(500L);
					break;
				}
			}
		}

		useSkill:
		{
			// Category 2 skills only flush the messenger and search for no target, then go on to
			// the timer step.
			if (preferredUnit.type.category == 2)
				Messenger.getInstance().flush();
			else
			{
				GameState target;
				GameState player = GameState.getInstance();
				if (player.companion != null)
				{
					SyncVector others = World.units;
					target = null;
					for (int i = 0; i < others.size(); i++)
					{
						GameState state = (GameState)others.elementAt(i);
						if (state == null)
							continue;
						int level = state.level;
						if (level == 14 || level == 5 ||
							level == 15)
						{
							continue;
						}

						boolean ok;
						// A unit qualifies when either side has alignment 3, when both have
						// alignment 1, or when its id equals the player's non-negative partner or
						// group.
						if (state.alignment == 3 ||
							player.alignment == 3 ||
							(state.alignment == 1 &&
							player.alignment == 1) ||
							(player.partner >= 0 &&
							player.partner == state.id) ||
							(player.group >= 0 &&
							player.group == state.id))
						{
							ok = true;
						}
						else
							ok = false;

						if (!ok)
							continue;

						// The first qualifying unit within 200 of the companion wins, so the order
						// of `World.units` decides ties.
						int dist = MathUtil.distance(state.posX, state.posY, player.companion.posX, player.companion.posY);
						if (dist < MIN_UNIT_SPACING)
						{
							target = state;
							break;
						}
					}
				}
				else
					target = null;
				GameState goal = target;
				if (goal != null)
				{
					// Moves only when the target is close to the companion but outside the skill's
					// reach on one axis. With `preferredUnit.hp` 100, own x 500 and goal x 650,
					// the gap of 150 exceeds 100, so the unit moves.
					if (MathUtil.distance(goal.posX, goal.posY, world.companion.posX, world.companion.posY) < MIN_UNIT_SPACING &&
						(MathUtil.abs(world.posX - goal.posX) > preferredUnit.hp ||
						 MathUtil.abs(world.posY - goal.posY) > preferredUnit.mp))
					{
						engage(goal);
					}
					Messenger.getInstance().selectSkill(preferredUnit.typeId);
					// The shared static lists are cleared before each attack, so only this one
					// target is sent: in the state list, with mode 2.
					Task.foundCandidates.removeAllElements();
					Task.foundStates.removeAllElements();
					Task.foundStates.addElement(goal);
					Messenger.getInstance().attack(Task.foundCandidates, Task.foundStates, 2);
				}
				else
				{
					GameState player2 = GameState.getInstance();
					Candidate result = null;
					if (player2.companion != null)
					{
						SyncVector others2 = World.entityList;
						for (int i = 0; i < others2.size(); i++)
						{
							Candidate cand = (Candidate)others2.elementAt(i);
							if (cand == null)
								continue;
							// Candidates with no frames, or with action 0 or 1, are never chosen.
							if (cand.frameTotal <= 0 ||
								cand.action == 0 ||
								cand.action == 1)
							{
								continue;
							}

							int dist2 = MathUtil.distance(cand.posX, cand.posY, player2.companion.posX, player2.companion.posY);
							if (dist2 < MIN_UNIT_SPACING)
							{
								result = cand;
								break;
							}
						}
					}
					Candidate item = result;
					if (item == null)
					{
						// nothing to use the skill on, so its cooldown is left as it is
						break useSkill;
					}
					else
					{
						if (MathUtil.distance(item.posX, item.posY, world.companion.posX, world.companion.posY) < MIN_UNIT_SPACING &&
							(MathUtil.abs(world.posX - item.posX) > preferredUnit.hp ||
							 MathUtil.abs(world.posY - item.posY) > preferredUnit.mp))
						{
							engage(item);
						}
						Messenger.getInstance().selectSkill(preferredUnit.typeId);
						Task.foundCandidates.removeAllElements();
						Task.foundStates.removeAllElements();
						Task.foundCandidates.addElement(item);
						// Monster targets go in the candidate list with mode 1, unlike unit
						// targets.
						Messenger.getInstance().attack(Task.foundCandidates, Task.foundStates, 1);
					}
				}
			}

			// With a duration of 3000 and a spawn time 3500 ms ago, the timer restarts and the
			// skill flashes. `recordMove` runs only while `CommandProcessor.enabled` is false.
			long timeSinceSpawn = System.currentTimeMillis() - preferredUnit.spawnTime;
			if (timeSinceSpawn >= preferredUnit.duration)
			{
				preferredUnit.spawnTime = System.currentTimeMillis();
				preferredUnit.flashing = true;
				if (!CommandProcessor.enabled)
					world.recordMove(World.blockTypes[preferredUnit.typeId], 0);
			}
		}

		// Integer division truncates the threshold: `maxDepth` 250 with `depthPercent` 30 gives
		// 75.
		if (GameState.getInstance().depth < GameState.getInstance().maxDepth * GameState.depthPercent / 100)
			GameState.getInstance().hasTarget(17);

		if (GameState.getInstance().hp < GameState.getInstance().maxSpeed * GameState.anchorPercent / 100)
		{
			// Whole epoch seconds; each object's `index` serves as its start second, so its
			// remaining time is lifetime minus the seconds elapsed since then.
			int elapsedSeconds = (int)(System.currentTimeMillis() / 1000L);
			for (int i = 0; i < GameState.getInstance().activeObjects.size(); i++)
			{
				ActiveObject p = (ActiveObject)GameState.getInstance().activeObjects.elementAt(i);
				if (p.template.kind == 21 &&
					p.lifetime - (elapsedSeconds - p.index) >= 2)
				{
					// A kind 21 object with at least 2 seconds left ends the tick, so
					// `hasTarget(16)` is skipped.
					return;
				}
			}
			GameState.getInstance().hasTarget(16);
		}
	}

	private static void engage(GameState target)
	{
		// A null target is ignored without a pause.
		if (target != null)
		{
			GameState me = GameState.getInstance();
			GameState.scrollTo(target.posX, target.posY);
			me.target = target;
			Delay.sleep(100L);
		}
	}

	/** Walks up to a monster out of the skill's reach and makes it the own player's focus. */
	private static void engage(Candidate target)
	{
		GameState.scrollTo(target.posX, target.posY);
		GameState.getInstance().focus = target;
		Delay.sleep(100L);
	}

	/**
	 * Radius shared by the companion follow check and both target searches.
	 */
	private static final int MIN_UNIT_SPACING = 200;

	public final String toString()
	{
		return StringDecoder.decode("");
	}

}
