public final class RestTask extends Task
{

	public RestTask()
	{
		super.resetTask();
	}

	protected final void tick()
	{
		GameState state = GameState.getInstance();
		if (state.gold <= 0)
		{
			Task.setPaused(true);
			return;
		}

		if (state.shotsFired != 20 ||
			state.controller.step >= state.controller.path.length - 1)
		{
			CommandProcessor.resetState();
			return;
		}

		if (GameMode.modeCode != 74)
		{
			changeMode(74, -2, -1, -1);
			return;
		}
		restFor(69, -1);
		waitFor(221);

		if (GameState.getInstance().depth < GameState.getInstance().maxDepth / 2)
			GameState.getInstance().hasTarget(17);

		if (GameState.getInstance().gold < GameState.getInstance().maxSpeed * 3 / 4)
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

	public final String toString()
	{
		return StringDecoder.decode("");
	}
}
