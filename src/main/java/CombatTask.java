public final class CombatTask extends Task
{
	public CombatTask()
	{
		super.resetTask();
		this.state = GameMode.stateCode;
	}

	protected final void tick()
	{
		GameState activeUnit = GameState.getInstance();

		if (activeUnit.gold <= 0)
		{
			Task.setPaused(true);
			return;
		}

		if (GameMode.modeCode != 33)
		{
			changeMode(33, this.state, -1, -1);
			return;
		}

		GameState me = GameState.getInstance();
		if (me.shotsFired != 17 ||
			me.controller.step >= me.controller.path.length - 1)
		{
			CommandProcessor.resetState();
			return;
		}

		if (me.partner2 == null)
		{
			World.spawnAt(17, 0, 0);
			Delay.pause(2000L);
			return;
		}

		if (GameMath.distance(me.posX, me.posY, me.partner2.posX, me.partner2.posY) > MIN_UNIT_SPACING)
			engage(me.partner2);

		GameState world = GameState.getInstance();
		Unit preferredUnit = Task.currentUnit;
		if (GameState.debugOverlay)
		{
			// pick the first ready skill whose effect is not already active
			for (int i = 0; i < world.particles.size(); i++)
			{
				Unit candidate = (Unit)world.particles.elementAt(i);
				if (candidate == null || candidate.isExpired() ||
					candidate.type.category != 2 || (
						candidate.type.kind == 47 &&
						world.gold >= world.maxSpeed * GameState.goldPercent / 100))
				{
					continue;
				}

				boolean busy = false;
				for (int j = 0; j < world.activeObjects.size(); j++)
				{
					Particle p = (Particle)world.activeObjects.elementAt(j);
					if (p != null && p.template.skillId == candidate.type.id)
					{
						busy = true;
						break;
					}
				}

				if (!busy)
				{
					preferredUnit = candidate;
					Delay.pause(500L);
					break;
				}
			}
		}

		useSkill:
		{
			if (preferredUnit.type.category == 2)
				Messenger.instance().flush();
			else
			{
				GameState target;
				GameState player = GameState.getInstance();
				if (player.partner2 != null)
				{
					ObjectVector others = World.states;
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
						if (state.alignment == 3 ||
							player.alignment == 3 ||
							(state.alignment == 1 &&
							player.alignment == 1) ||
							(player.partner >= 0 &&
							player.partner == state.unitId) ||
							(player.group >= 0 &&
							player.group == state.unitId))
						{
							ok = true;
						}
						else
							ok = false;

						if (!ok)
							continue;

						int dist = GameMath.distance(state.posX, state.posY, player.partner2.posX, player.partner2.posY);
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
					if (GameMath.distance(goal.posX, goal.posY, world.partner2.posX, world.partner2.posY) < MIN_UNIT_SPACING &&
						(GameMath.abs(world.posX - goal.posX) > preferredUnit.rangeX ||
						 GameMath.abs(world.posY - goal.posY) > preferredUnit.rangeY))
					{
						engage(goal);
					}
					Messenger.instance().setChannel(preferredUnit.type.kind);
					Task.candidates.removeAllElements();
					Task.selection.removeAllElements();
					Task.selection.addElement(goal);
					Messenger.instance().send(Task.candidates, Task.selection, 2);
				}
				else
				{
					GameState player2 = GameState.getInstance();
					Candidate result = null;
					if (player2.partner2 != null)
					{
						ObjectVector others2 = World.candidates;
						for (int i = 0; i < others2.size(); i++)
						{
							Candidate cand = (Candidate)others2.elementAt(i);
							if (cand == null)
								continue;
							if (cand.frameTotal <= 0 ||
								cand.action == 0 ||
								cand.action == 1)
							{
								continue;
							}

							int dist2 = GameMath.distance(cand.itemX, cand.itemY, player2.partner2.posX, player2.partner2.posY);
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
						if (GameMath.distance(item.itemX, item.itemY, world.partner2.posX, world.partner2.posY) < MIN_UNIT_SPACING &&
							(GameMath.abs(world.posX - item.itemX) > preferredUnit.rangeX ||
							 GameMath.abs(world.posY - item.itemY) > preferredUnit.rangeY))
						{
							engage(item);
						}
						Messenger.instance().setChannel(preferredUnit.type.kind);
						Task.candidates.removeAllElements();
						Task.selection.removeAllElements();
						Task.candidates.addElement(item);
						Messenger.instance().send(Task.candidates, Task.selection, 1);
					}
				}
			}

			long timeSinceSpawn = System.currentTimeMillis() - preferredUnit.spawnTime;
			if (timeSinceSpawn >= preferredUnit.duration)
			{
				preferredUnit.spawnTime = System.currentTimeMillis();
				preferredUnit.flashing = true;
				if (!CommandProcessor.enabled)
					world.recordMove(World.levels[preferredUnit.type.kind], 0);
			}
		}

		if (GameState.getInstance().depth < GameState.getInstance().maxDepth * GameState.bombCount / 100)
			GameState.getInstance().hasTarget(17);

		if (GameState.getInstance().gold < GameState.getInstance().maxSpeed * GameState.goldPercent / 100)
		{
			int elapsedSeconds = (int)(System.currentTimeMillis() / 1000L);
			for (int i = 0; i < GameState.getInstance().activeObjects.size(); i++)
			{
				Particle p = (Particle)GameState.getInstance().activeObjects.elementAt(i);
				if (p.template.typeId == 21 &&
					p.lifetime - (elapsedSeconds - p.index) >= 2)
				{
					return;
				}
			}
			GameState.getInstance().hasTarget(16);
		}
	}

	private static void engage(GameState target)
	{
		if (target != null)
		{
			GameState me = GameState.getInstance();
			GameState.scrollTo(target.posX, target.posY);
			me.target = target;
			Delay.pause(100L);
		}
	}

	private static final int MIN_UNIT_SPACING = 200;

	public final String toString()
	{
		return StringDecoder.decode("");
	}

}
