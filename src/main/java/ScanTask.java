public final class ScanTask extends Task
{
	public final void prepare()
	{
		super.resetTask();
		// fall back to the default position when any saved value is missing
		if (CommandProcessor.flags == -1 ||
			CommandProcessor.lastSelection == -1 ||
			CommandProcessor.clientCount == -1)
		{
			CommandProcessor.flags = (short)70;
			CommandProcessor.lastSelection = 1500;
			CommandProcessor.clientCount = 528;
		}
		this.mode = CommandProcessor.flags;
		this.state = CommandProcessor.byteState;
		this.label = GameMode.labelFor(CommandProcessor.flags);
	}

	protected final void tick()
	{
		if (Task.isPaused())
		{
			Task.setPaused(true);
			Task.pause(1500L);
			return;
		}
		if (this.mode == GameMode.modeCode && this.state == GameMode.stateCode)
		{
			GameState myState = GameState.getInstance();
			if (myState.posX != CommandProcessor.lastSelection ||
				myState.posY != CommandProcessor.clientCount)
			{
				if (CommandProcessor.lastSelection == -1 ||
					CommandProcessor.clientCount == -1)
				{
					CommandProcessor.lastSelection = GameState.getInstance().posX;
					CommandProcessor.clientCount = GameState.getInstance().posY;
				}
				else
				{
					GameState.scrollTo(CommandProcessor.lastSelection, CommandProcessor.clientCount);
				}
				Task.pause(500L);
				return;
			}
			long currentTime = System.currentTimeMillis();
			if (currentTime - ScanTask.lastScanTime >= 300L)
			{
				ObjectVector targets = new ObjectVector();
				for (int i = 0; i < World.states.size(); i++)
				{
					GameState state = (GameState)World.states.elementAt(i);

					// nearby units with alignment 3, up to the current unit's level in count
					if (state.gold > 0 && state.alignment == 3 &&
						Math.abs(GameState.getInstance().posX - state.posX) <= 50 &&
						Math.abs(GameState.getInstance().posY - state.posY) <= 50 &&
						targets.size() <= Task.currentUnit.level)
					{
						targets.addElement(state);

						if (state.gold > 0 && state.alignment == 3 &&
							Math.abs(GameState.getInstance().posX - state.posX) <= 50)
						{
							Messenger.instance().send(new ObjectVector(), targets, 2);
							ScanTask.lastScanTime = System.currentTimeMillis();
						}
					}

				}
			}
			CommandProcessor.instance.report();
			long currentTime2 = System.currentTimeMillis();
			if (currentTime2 - this.lastNotifyTime >= 30000L)
			{
				CommandProcessor.logEvent(StringDecoder.decode(""));
				this.lastNotifyTime = System.currentTimeMillis();
			}
		}
		else
			this.changeMode(this.mode, this.state, this.targetState, this.targetFlag);
	}

	public final String toString()
	{
		return StringDecoder.decode("");
	}

	private long lastNotifyTime;

	private static long lastScanTime = 0L;

}
