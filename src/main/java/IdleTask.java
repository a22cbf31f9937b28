public final class IdleTask extends Task
{
	private long lastMessageTime;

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
		this.state = CommandProcessor.byteFlag;
		this.label = GameMode.labelFor(CommandProcessor.flags);
	}

	protected final void tick()
	{
		if (Task.isPaused())
		{
			Task.setPaused(true);
			Task.pause(1500L);
		}
		else if (this.mode == GameMode.modeCode && this.state == GameMode.stateCode)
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
			CommandProcessor.instance.report();
			long currentTime = System.currentTimeMillis();
			if (currentTime - this.lastMessageTime >= 30000L)
			{
				CommandProcessor.logEvent(StringDecoder.decode(""));
				this.lastMessageTime = System.currentTimeMillis();
			}
		}
		else
			this.changeMode(this.mode, this.state, this.targetState, this.targetFlag);
	}

	public final String toString()
	{
		return StringDecoder.decode("");
	}
}
