/**
 * Keeps the player parked on a saved map, zone and point. `onStart` fills in defaults and records
 * where to go. Each tick either waits while a task is active, walks back to the saved point,
 * requests the saved map and zone, or, once in place, reports and logs at most once every 30
 * seconds.
 */
public final class IdleTask extends Task
{
	/**
	 * Starts at 0, so the first log in place happens at once.
	 */
	private long lastMessageTime;

	public final void onStart()
	{
		super.onStart();
		// fall back to the default position when any saved value is missing
		if (CommandProcessor.flags == -1 ||
			CommandProcessor.lastSelection == -1 ||
			CommandProcessor.clientCount == -1)
		{
			CommandProcessor.flags = (short)70;
			CommandProcessor.lastSelection = 1500;
			CommandProcessor.clientCount = 528;
		}
		this.map = CommandProcessor.flags;
		// Takes the zone from `byteFlag`, whereas the scanning task uses `byteState`.
		this.zone = CommandProcessor.byteFlag;
		this.mapName = GameMode.nameOf(CommandProcessor.flags);
	}

	protected final void tick()
	{
		if (Task.isActive())
		{
			Task.setActive(true);
			Task.delay(1500L);
		}
		else if (this.map == GameMode.mapId && this.zone == GameMode.zoneId)
		{
			GameState myState = GameState.getInstance();
			if (myState.posX != CommandProcessor.lastSelection ||
				myState.posY != CommandProcessor.clientCount)
			{
				// If either saved coordinate is -1 by now, the current position becomes the saved
				// point instead of moving.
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
				// Waits 500 ms and checks the position again on the next tick.
				Task.delay(500L);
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
			this.requestMode(this.map, this.zone, this.x, this.y);
	}

	public final String toString()
	{
		return StringDecoder.decode("");
	}
}
