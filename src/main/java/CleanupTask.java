/**
 * Switches the game mode to the stored slot and requests garbage collection. It then may enter
 * full screen, clears GameScreen2's pending state and sets its gameOver flag.
 */
public final class CleanupTask implements Runnable {

	private final int slot;
	
	private static int[] constants;
	
	private static void initConstants() {
		constants = new int[1];
		constants[0] = ((90) ^ (65)) ^ ((2) ^ (25));
	}
	
	private static boolean isNonZero(int o) {
		return o != 0;
	}
	
	CleanupTask(int slot) {
		this.slot = slot;
	}
	
	static {
		initConstants();
	}

	public final void run() {
		try {
			GameMode.setMode(slot);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		System.gc();
		
		NetworkConnection nc = NetworkConnection.getInstance();
		// Full screen is entered whenever the connection is running; otherwise constants[0], which
		// also sets gameOver, decides.
		if (isNonZero(nc.running ? 1 : constants[0])) World.getInstance().enterFullScreen();
		GameScreen2.clearPending();
		GameScreen2.gameOver = (constants[0] != 0);
	}

}
