/**
 * Drives a reconnect through repeated tick() calls, using the shared static target and two flags.
 * The first tick switches to mode 22 and returns. Later ticks prepare the world view once, clear
 * the target's entity entry, and move other active slot-1 units into World.pendingPosts. If any
 * unit was found, the party is sent; otherwise the task is marked finished. With no target, or
 * once finished is set, each tick resets the command state and shows a message instead.
 */
public final class ReconnectTask extends Task
{
	public static boolean finished;
	public static boolean reconnecting;
	public static Post target;

	private static int[] constants;

	private static boolean isNull(Object c)
	{
		return (c == null);
	}

	private static boolean isNotEqual(int c, int i)
	{
		return (c != i);
	}

	public final String toString()
	{
		if (isNull(ReconnectTask.target)) {
			return StringDecoder.decode("");
		}
		// Joins the target's context name, slot and layer between decoded text pieces.
		return StringDecoder.decode("") + ReconnectTask.target.context.name + StringDecoder.decode("") + ReconnectTask.target.slot + StringDecoder.decode("") + ReconnectTask.target.layer;
	}

	private static boolean isNotNull(Object c)
	{
		return (c != null);
	}

	private static boolean isZero(int c) {
		return (c == 0);
	}

	private static boolean isNonZero(int c) {
		return (c != 0);
	}

	private static boolean isLess(int c, int i) {
		return (c < i);
	}

	private static boolean isEqual(int c, int i) {
		return (c == i);
	}

	private static void initArrays() {
		int[] anArray = new int[5];
		anArray[0] = 22;
		anArray[1] = 6;
		anArray[2] = 4;
		anArray[3] = 0;
		anArray[4] = 1;
		ReconnectTask.constants = anArray;
	}

	static
	{
		initArrays();
		ReconnectTask.finished = ReconnectTask.constants[3] != 0;

		ReconnectTask.target = null;

		ReconnectTask.reconnecting = ReconnectTask.constants[3] != 0;
	}

	public final void tick()
	{
		try
		{
			if ((isNotNull(ReconnectTask.target)) && (isZero(ReconnectTask.finished ? 1 : 0)))
			{
				// Switching to mode 22 takes a whole tick, with a 3-second pause, so the party
				// steps run only on a later tick.
				if (isNotEqual(GameMode.currentMode, ReconnectTask.constants[0]))
				{
					World.showMessage(StringDecoder.decode(""));

					GameMode.setMode(ReconnectTask.constants[0]);

					Thread.sleep(3000L);

					return;
				}
				// The view refresh and World.setMode(6, 4, 0) happen only until reconnecting is
				// set at the end of the tick.
				if (isZero(ReconnectTask.reconnecting ? 1 : 0))
				{
					World.getInstance().refreshView();

					World.setMode(ReconnectTask.constants[1], ReconnectTask.constants[2], ReconnectTask.constants[3]);
				}
				Thread.sleep(1000L);

				if (isNotNull(GameScreen2.currentScreen)) {
					GameScreen2.currentScreen = null;
				}

				World.activePost = ReconnectTask.target;

				// Assumes the target's layer is also its index in the entity table, and clears
				// that entry so the scan below cannot pick the target.
				GameState.getInstance().entities[ReconnectTask.target.layer] = null;

				int i = ReconnectTask.constants[3];

				// fill the party with active units of slot 1 other than the target
				for (int j = ReconnectTask.constants[3]; isLess(j, World.pendingPosts.length); j++)
				{
					for (int m = i; isLess(m, GameState.getInstance().entities.length); m++) {
						Post unit;
						if (((isNotNull(unit = GameState.getInstance().entities[m])) && (isNonZero(CommandProcessor.isActive(unit) ? 1 : 0))) && (isEqual(unit.slot, ReconnectTask.constants[4])) && (isNotEqual(unit.layer, ReconnectTask.target.layer)))
						{
							World.pendingPosts[j] = unit;

							GameState.getInstance().entities[m] = null;

							// The next slot's scan starts after this unit, so each unit fills at
							// most one slot, and i is left above zero.
							i = m + ReconnectTask.constants[4];

							break;
						}
					}
					Thread.sleep(50L);
				}

				Thread.sleep(1000L);

				// i stays zero only if no unit was found, and then the task is marked finished
				// instead of sending a party.
				if (isZero(i)) {
					ReconnectTask.finished = ReconnectTask.constants[4] != 0;
					Thread.sleep(1000L);
					
				}
				else {
					Messenger.getInstance().sendParty((byte)ReconnectTask.constants[4], null, World.activePost, World.pendingPosts);
				}

				ReconnectTask.reconnecting = ReconnectTask.constants[4] != 0;
				
				return;
			}

			CommandProcessor.resetState();

			World.getInstance().refreshView();

			if (isNotNull(ReconnectTask.target)) {
				World.showMessage(StringDecoder.decode(""));
			}
			else {
				World.showMessage(StringDecoder.decode(""));
			}
		}
		catch (Exception e)
		{
		}
	}
}
