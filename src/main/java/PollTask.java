/**
 * Runs as a background loop that asks Messenger for an update on the target's layer up to
 * target.kind times, with a 10 ms pause between requests. It stops early when no entity is active
 * or when the active state is no longer a World. An interrupt ends the loop silently.
 */
public final class PollTask implements Runnable
{
	private final Post target;

	private static int[] constants;

	private static boolean isZero(int c)
	{
		return (c == 0);
	}

	private static void initArrays() {
		int[] anArray = new int[1];
		anArray[0] = 0;
		PollTask.constants = anArray;
	}

	private static boolean isLess(int c, int i) {
		return (c < i);
	}


	PollTask(Post val) {
		this.target = val;
	}

	private static boolean isPositive(int c) {
		return (c > 0);
	}

	static
	{
		initArrays();
	}

	public final void run()
	{
		try
		{
			for(int i = PollTask.constants[0]; isLess(i, this.target.kind); i++) {
				if (!isPositive(GameState.countActiveEntities())) {
					return;
				}

				if (isZero(GameScreen2.activeState instanceof World ? 1 : 0)) {
					return;
				}

				Messenger.getInstance().requestUpdate(this.target.layer);

				Thread.sleep(10L);
			}
			return;
		} catch (InterruptedException e) {
			}
	}
}
