/**
 * Sends a zone-change request for its slot, then waits for the map change and a further 100 ms. If
 * a matching character is found and its state differs from constants[2], the view first scrolls to
 * it when either axis distance exceeds constants[3], and the element sent stays -1. Otherwise a
 * request goes out only on one of six map ids, with the first element that GameState.findElement
 * finds.
 */
public final class MoveTask4 implements Runnable {

	private final int slot;
	
	private static int[] constants;
	
	private static void initConstants() {
		constants = new int[12];
		constants[0] = (42) ^ (21) ^ ((68) ^ (118));
		// ~0 is -1, which is the element value sent when the character branch is taken.
		constants[1] = ~0;
		constants[2] = constants[0] - ~1;
		constants[3] = ((57) ^ (37)) ^ ((27) ^ (17));
		constants[4] = (15) ^ (108);
		constants[5] = ((112) ^ (85)) ^ ((24) ^ (90));
		constants[6] = ((127) ^ (176)) + ((166) ^ (127)) - ((364) + (12) - ~24 - 1) + ((0) ^ (110));
		constants[7] = ((56) ^ (9)) ^ ((232) ^ (94));
		constants[8] = constants[0] + 120 - ~2;
		constants[9] = ((12) ^ (5)) + ((104) ^ (19)) - ((2) + (57) - (-12) - 2) + ((76) ^ (6));
		constants[10] = ((9) ^ (48)) ^ ((92) ^ (64));
		constants[11] = ((30) ^ (55)) ^ ((83) ^ (89));
	}
	
	static {
		initConstants();
	}
	
	private static boolean notEqual(int i1, int i2) {
		return i1 != i2;
	}
	
	private static boolean isNotNull(Object o) {
		return o != null;
	}
	
	private static boolean isGreaterThan(int o, int i) {
		return o > i;
	}
	
	private static boolean isAtMost(int i1, int i2) {
		return i1 <= i2;
	}
	
	private static boolean isNegative(int val) {
		return val < 0;
	}
	
	MoveTask4(int slot) {
		this.slot = slot;
	}

	public final void run() {

		// A null result sends the task down the map-id branch instead.
		GameState opponent = World.findCharacter(constants[0]);
		int selectedElement = constants[1];
		
		if (isNotNull(opponent) && notEqual(opponent.state, constants[2])) {
			// Move towards the opponent when it is out of range
			if (!isAtMost(Math.abs(opponent.posX - GameState.getInstance().posX), constants[3])
					|| isGreaterThan(Math.abs(opponent.posY - GameState.getInstance().posY), constants[3])) {
				GameState.scrollTo(opponent.posX, opponent.posY);
			}
		}
		else {
			if (		notEqual(GameMode.mapId, constants[4]) && notEqual(GameMode.mapId, constants[5]) && notEqual(GameMode.mapId, constants[6])
					&&	notEqual(GameMode.mapId, constants[7]) && notEqual(GameMode.mapId, constants[8]) && notEqual(GameMode.mapId, constants[9])) {
				return;
			}
		
			// Fall back to the second element when the first is not available
			if (isNegative(selectedElement = GameState.findElement(constants[10]))) {
				// When both lookups are negative, no request is sent and no wait happens.
				if (isNegative(selectedElement = GameState.findElement(constants[11]))) return;
			}
		}

		Messenger.getInstance().sendChangeZone(slot, selectedElement);
		// The 100 ms pause starts only after this wait returns.
		Network.awaitMapChange();
		try {
			Thread.sleep(100);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
	}

}
