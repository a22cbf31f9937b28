/**
 * Plays six rows automatically, pausing one second before each. For each row it picks a move index
 * from the board's cells, announces it through Dialogue with the matching entry of board.names,
 * and passes it to World.applyMove. The index comes from one flag cell when that cell is set.
 * Otherwise it comes from comparing two counts of set cells taken over the same row.
 */
public final class AutoPlayer implements Runnable {

	private World board;
	
	private static int[] constants;

	AutoPlayer(World board) {
		this.board = board;
	}
	
	private static void initConstants() {
		constants = new int[8];
		constants[0] = ((22) ^ (50)) ^ ((35) ^ (7));
		// ~5 equals -6, so constants[1] is six past constants[0] and the run loop covers exactly
		// six rows.
		constants[1] = constants[0] - ~5;
		constants[2] = ((98) ^ (90)) ^ ((53) ^ (7));
		constants[3] = ((11) ^ (8)) ^ ((226) ^ (153));
		constants[4] = ((66) ^ (73)) ^ ((160) ^ (179));
		constants[5] = constants[0] + 2;
		constants[6] = ((62) ^ (49)) ^ ((33) ^ (18));
		constants[7] = constants[0] + 1;
	}
	
	static {
		initConstants();
	}
	
	private static boolean isLessThan(int i1, int i2) {
		return i1 < i2;
	}
	
	private static boolean isNonZero(int i) {
		return i != 0;
	}
	
	public final void run() {
		Dialogue.show(StringDecoder.decode(""), GameState.getInstance());
		for (int row = constants[0]; isLessThan(row, constants[1]); ++row) {
			try {
				// An interruption only prints its trace, and the loop goes on with the next row
				// without restoring the interrupt status.
				Thread.sleep(1000L);
			} catch (InterruptedException error) {
				error.printStackTrace();
			}
			
			// Index 0 is kept when the flag cell is clear and the first count is not below the
			// second, which includes equal counts.
			int moveType = 0;
			
			// If the marker cell of this row is set, use move 2; otherwise compare the two occupancy scans
			if (isNonZero(board.cells[(row * constants[2]) + constants[3]] >>> constants[4])) {
				moveType = constants[5];
			}
			else {
				int leftOccupancy = constants[0];
				int rightOccupancy = constants[0];
				
				for (int i = constants[0]; isLessThan(i, constants[2]); ++i) {
					if (isNonZero(board.cells[(row * constants[2]) + i] >>> constants[4])) {
						++leftOccupancy;
						continue;
					}
				}
				
				// Same test as the scan above, but cells are taken every constants[6] steps from
				// the row start instead of consecutively.
				for (int i = constants[0]; isLessThan(i, constants[2]); ++i) {
					if (isNonZero(board.cells[(row * constants[2]) + (i * constants[6])] >>> constants[4])) {
						++rightOccupancy;
						continue;
					}
				}
				
				if (isLessThan(leftOccupancy, rightOccupancy)) {
					moveType = constants[7];
				}
			}
			
			// The chosen index also selects the shown label, so it has to be a valid index into
			// board.names.
			Dialogue.show(new StringBuffer().append(StringDecoder.decode("")).append(board.names[moveType]).toString(), GameState.getInstance());
			World.applyMove(board, (byte) moveType);
		}
	}
	
}
