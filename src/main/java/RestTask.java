/**
 * Performs a rest cycle each tick: it stops at zero hp, resets unless `shotsFired` is 20 with
 * steps left, and requests map 74 with zone -2 when elsewhere. Otherwise it calls
 * `selectOption(69, -1)` and `setPendingId(221)`, then `hasTarget` 17 or 16 at fixed thresholds.
 */
public final class RestTask extends Task
{

	public RestTask()
	{
		super.onStart();
	}

	protected final void tick()
	{
		GameState state = GameState.getInstance();
		if (state.hp <= 0)
		{
			Task.setActive(true);
			return;
		}

		// Unlike combat, this check runs before the map check, so a reset can happen off map 74.
		if (state.shotsFired != 20 ||
			state.controller.index >= state.controller.steps.length - 1)
		{
			CommandProcessor.resetState();
			return;
		}

		if (GameMode.mapId != 74)
		{
			requestMode(74, -2, -1, -1);
			return;
		}
		selectOption(69, -1);
		setPendingId(221);

		// Fixed half of `maxDepth`: 250 gives 124 after truncation.
		if (GameState.getInstance().depth < GameState.getInstance().maxDepth / 2)
			GameState.getInstance().hasTarget(17);

		// With `maxSpeed` 1000 the threshold is 750; a kind 21 object with 2 or more seconds left
		// skips `hasTarget(16)`.
		if (GameState.getInstance().hp < GameState.getInstance().maxSpeed * 3 / 4)
		{
			int elapsedSeconds = (int)(System.currentTimeMillis() / 1000L);
			for (int i = 0; i < GameState.getInstance().activeObjects.size(); i++)
			{
				ActiveObject p = (ActiveObject)GameState.getInstance().activeObjects.elementAt(i);
				if (p.template.kind == 21 &&
					p.lifetime - (elapsedSeconds - p.index) >= 2)
				{
					return;
				}
			}
			GameState.getInstance().hasTarget(16);
		}
	}

	public final String toString()
	{
		return StringDecoder.decode("");
	}
}
