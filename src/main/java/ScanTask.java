/**
 * Holds the player on a saved map, zone and point, like the idle task. Once in place, at most
 * every 300 ms it collects living alignment 3 units within 50 on both axes and sends attacks on
 * them. It also reports and logs at most once every 30 seconds.
 */
public final class ScanTask extends Task
{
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
		// Takes the zone from `byteState`, not `byteFlag`.
		this.zone = CommandProcessor.byteState;
		this.mapName = GameMode.nameOf(CommandProcessor.flags);
	}

	protected final void tick()
	{
		if (Task.isActive())
		{
			Task.setActive(true);
			Task.delay(1500L);
			return;
		}
		if (this.map == GameMode.mapId && this.zone == GameMode.zoneId)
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
				Task.delay(500L);
				return;
			}
			long currentTime = System.currentTimeMillis();
			// `lastScanTime` is static, so all instances share one 300 ms gap. It advances only
			// when an attack is sent.
			if (currentTime - ScanTask.lastScanTime >= 300L)
			{
				SyncVector targets = new SyncVector();
				for (int i = 0; i < World.units.size(); i++)
				{
					GameState state = (GameState)World.units.elementAt(i);

					// nearby units with alignment 3, up to the current unit's level in count
					if (state.hp > 0 && state.alignment == 3 &&
						Math.abs(GameState.getInstance().posX - state.posX) <= 50 &&
						Math.abs(GameState.getInstance().posY - state.posY) <= 50 &&
						targets.size() <= Task.currentUnit.level)
					{
						targets.addElement(state);

						if (state.hp > 0 && state.alignment == 3 &&
							Math.abs(GameState.getInstance().posX - state.posX) <= 50)
						{
							// The attack is sent after every addition with the list so far: three
							// matches give three calls with 1, 2 and 3 targets.
							Messenger.getInstance().attack(new SyncVector(), targets, 2);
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
			this.requestMode(this.map, this.zone, this.x, this.y);
	}

	public final String toString()
	{
		return StringDecoder.decode("");
	}

	/**
	 * Kept per instance, so a new task logs on its first tick in place.
	 */
	private long lastNotifyTime;

	private static long lastScanTime = 0L;

}
