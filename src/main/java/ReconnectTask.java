public final class ReconnectTask extends Task
{
	public static boolean finished;
	public static boolean reconnecting;
	public static Unit target;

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
			return StringCodec.decode("");
		}
		return StringCodec.decode("") + ReconnectTask.target.context.name + StringCodec.decode("") + ReconnectTask.target.slot + StringCodec.decode("") + ReconnectTask.target.layer;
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

	public final void execute()
	{
		try
		{
			if ((isNotNull(ReconnectTask.target)) && (isZero(ReconnectTask.finished ? 1 : 0)))
			{
				if (isNotEqual(ModeManager.currentMode, ReconnectTask.constants[0]))
				{
					PlayState.showMessage(StringCodec.decode(""));

					ModeManager.setMode(ReconnectTask.constants[0]);

					Thread.sleep(3000L);

					return;
				}
				if (isZero(ReconnectTask.reconnecting ? 1 : 0))
				{
					PlayState.getInstance().refresh();

					PlayState.showPanel(ReconnectTask.constants[1], ReconnectTask.constants[2], ReconnectTask.constants[3]);
				}
				Thread.sleep(1000L);

				if (isNotNull(GameScreen2.currentScreen)) {
					GameScreen2.currentScreen = null;
				}

				PlayState.leader = ReconnectTask.target;

				UnitRegistry.getInstance().units[ReconnectTask.target.layer] = null;

				int i = ReconnectTask.constants[3];

				// fill the party with active units of slot 1 other than the target
				for (int j = ReconnectTask.constants[3]; isLess(j, PlayState.party.length); j++)
				{
					for (int m = i; isLess(m, UnitRegistry.getInstance().units.length); m++) {
						Unit unit;
						if (((isNotNull(unit = UnitRegistry.getInstance().units[m])) && (isNonZero(UnitStatus.isActive(unit) ? 1 : 0))) && (isEqual(unit.slot, ReconnectTask.constants[4])) && (isNotEqual(unit.layer, ReconnectTask.target.layer)))
						{
							PlayState.party[j] = unit;

							UnitRegistry.getInstance().units[m] = null;

							i = m + ReconnectTask.constants[4];

							break;
						}
					}
					Thread.sleep(50L);
				}

				Thread.sleep(1000L);

				if (isZero(i)) {
					ReconnectTask.finished = ReconnectTask.constants[4] != 0;
					Thread.sleep(1000L);
					
				}
				else {
					GameService.getInstance().sendParty((byte)ReconnectTask.constants[4], null, PlayState.leader, PlayState.party);
				}

				ReconnectTask.reconnecting = ReconnectTask.constants[4] != 0;
				
				return;
			}

			UnitStatus.resetState();

			PlayState.getInstance().refresh();

			if (isNotNull(ReconnectTask.target)) {
				PlayState.showMessage(StringCodec.decode(""));
			}
			else {
				PlayState.showMessage(StringCodec.decode(""));
			}
		}
		catch (Exception e)
		{
		}
	}
}
