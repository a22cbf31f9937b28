// Scrollable area: follows pointer drags, keeps fling inertia and reports the selected cell.
public final class SpriteBody
{
	public static SpriteBody instance;

	/**
	 * Tuning numbers read by index throughout the class. For example, entry 0 (3) sizes history,
	 * entry 3 (-1) means no cell, entry 5 (-1000) marks a spent press and entry 10 (100) scales
	 * fling speed. The static block fills it before any instance exists, so instance field
	 * initialisers can read it.
	 */
	private static int[] constants = new int[15];

	public int centerX;
	public int centerY;
	public int cellSize;
	public int extentX;
	public int extentY;
	/**
	 * Recent pointer coordinates along the scroll axis, newest at index 0, used for per-frame
	 * movement and fling speed.
	 */
	private int[] history = new int[constants[0]];
	/**
	 * Scroll position kept within 0 to maxX (posY within 0 to maxY). targetX and targetY are the
	 * drawn offsets; they ease towards it in advance() and may pass the edges while dragging.
	 */
	private int posX;
	private int posY;
	public int targetX;
	public int targetY;
	private int stepX;
	private int stepY;
	private int dxStep;
	private int velocityX;
	/**
	 * Fling speed in hundredths of a scroll unit per frame, zero when no fling is running.
	 */
	private int spinSpeed;
	/**
	 * Pointer coordinate at the press, or -1000 once a long press or tap has picked a cell, so the
	 * unmoved-pointer checks stop matching.
	 */
	private int stateFlag;
	private int frameCounter;
	/**
	 * Selected cell, -1 when none; it keeps its value after a selection until the next press or
	 * pointer movement.
	 */
	private int cellIndex;
	private int maxX;
	private int maxY;
	private boolean active;
	/**
	 * Set when the press landed during a fling; that press only stops the fling and cannot select
	 * a cell.
	 */
	private boolean wasBlocked;
	private boolean horizontal = constants[1] != 0;
	private int columns;

	static
	{
		initConstants();
	}

	private static void initConstants()
	{
		int i = 0;
		constants[i++] = 3;
		constants[i++] = 1;
		constants[i++] = 0;
		constants[i++] = -1;
		constants[i++] = 5;
		constants[i++] = -1000;
		constants[i++] = 2;
		constants[i++] = 20;
		constants[i++] = 10;
		constants[i++] = -10;
		constants[i++] = 100;
		constants[i++] = 9;
		constants[i++] = -100;
		constants[i++] = 4;
		constants[i++] = 15;
	}

	/**
	 * The scroll limit is the content length n1 * n2 minus the visible extent on the chosen axis,
	 * clamped to 0; for example 10 cells of 40 in an extent of 300 give 100. The limit of the
	 * other axis keeps its previous value.
	 */
	public final void configure(int n1, int n2, int n3, int n4, int n5, int n6, boolean h, int c) {
		this.centerX = n3;
		this.centerY = n4;
		this.cellSize = n2;
		this.extentY = n5;
		this.extentX = n6;
		this.horizontal = h;
		this.columns = c;
		if (isNonZero(h ? 1 : 0)) {
			this.maxX = n1 * n2 - n6;
		} else {
			this.maxY = n1 * n2 - n5;
		}
		if (isNegative(this.maxX)) {
			this.maxX = constants[2];
		}
		if (isNegative(this.maxY)) {
			this.maxY = constants[2];
		}
	}

	private static boolean isNonZero(int n) {
		return n != 0;
	}

	private static boolean isZero(int n) {
		return n == 0;
	}

	private static boolean isPositive(int n) {
		return n > 0;
	}

	private static boolean isNegative(int n) {
		return n < 0;
	}

	private static boolean isNonNegative(int n) {
		return n >= 0;
	}

	private static boolean isLessThan(int n1, int n2) {
		return n1 < n2;
	}

	private static boolean notEqual(int n1, int n2) {
		return n1 != n2;
	}

	private static boolean isEqual(int n1, int n2) {
		return n1 == n2;
	}

	private static boolean isGreater(int n1, int n2) {
		return n1 > n2;
	}

	/**
	 * Clips to the area with one unit less in height, cancels the current offset, then shifts x by
	 * targetY and y by targetX so callers draw content in unscrolled coordinates.
	 */
	public final void draw(ScaledGraphics gfx) {
		gfx.setClip(this.centerX,
			this.centerY,
			this.extentY,
			this.extentX - constants[1]);
		gfx.translate(-gfx.getOffsetX(),
			-gfx.getOffsetY());
		gfx.translate(-this.targetY, -this.targetX);
	}

	public final void draw(ScaledGraphics gfx, int x, int y, int width, int height) {
		gfx.setClip(x, y, width, height - constants[1]);
		gfx.translate(-gfx.getOffsetX(), -gfx.getOffsetY());
		gfx.translate(-this.targetY, -this.targetX);
	}

	/**
	 * Leaves spinSpeed, active and the selection untouched; with both limits zero, positions clamp
	 * to 0 until configure runs again.
	 */
	public final void reset() {
		this.posY = constants[2];
		this.posX = constants[2];
		this.targetY = constants[2];
		this.targetX = constants[2];
		this.stepX = constants[2];
		this.dxStep = constants[2];
		this.velocityX = constants[2];
		this.stepY = constants[2];
		this.maxY = constants[2];
		this.maxX = constants[2];
		this.extentY = constants[2];
		this.extentX = constants[2];
	}

	// Applies the remaining fling speed and eases the drawn offset towards the scroll position.
	public final void advance()
	{
		// The fling only runs while no drag is active; each frame it moves the position by
		// spinSpeed / 100.
		if ((isNonZero(spinSpeed)) && isZero(active ? 1 : 0))
		{
			if (isNonZero(horizontal ? 1 : 0))
			{
				posX += spinSpeed / constants[10];
				if (isNegative(posX))
				{
					posX = constants[2];
				}
				else if (isGreater(posX, maxX))
					posX = maxX;
				else {
					// Inside the range the drawn offset jumps straight to the position; at a
					// clamped edge it is left to the easing below.
					targetX = posX;
				}
			} else {
				posY += spinSpeed / constants[10];
				if (isNegative(posY))
				{
					posY = constants[2];
				}
				else if (isGreater(posY, maxY))
					posY = maxY;
				else {
					targetY = posY;
				}
			}
			// Decays speed to nine tenths each frame and zeroes it once it is strictly between
			// -100 and 100; 1000 moves 10, then 900 moves 9, 810 moves 8, and so on.
			spinSpeed = spinSpeed * constants[11] / constants[8];
			if (isLessThan(spinSpeed, constants[10])) {
				if (isGreater(spinSpeed, constants[12]))
					spinSpeed = constants[2];
			}
		}
		if (notEqual(targetY, posY))
		{
			if (isZero(active ? 1 : 0))
			{
				// Eases by about a quarter of the gap per frame: the gap times four plus the
				// carried low four bits, shifted right by four. A gap of 10 gives 40, so targetY
				// grows by 2 and 8 carries over. The shift floors and the mask keeps a
				// non-negative remainder, so negative gaps work the same way; stepX and velocityX
				// hold this axis's state.
				stepX = posY - targetY << constants[6];
				velocityX += stepX;
				targetY += velocityX >> constants[13];
				velocityX &= constants[14];
			}
		}
		if (notEqual(targetX, posX))
		{
			if (isZero(active ? 1 : 0))
			{
				dxStep = posX - targetX << constants[6];
				stepY += dxStep;
				targetX += stepY >> constants[13];
				stepY &= constants[14];
			}
		}
	}

	/**
	 * Centres a cell starting at position within the view and clamps it; position 200, extent 300
	 * and cell 40 give 200 - 130 = 70. Only the scroll position changes; advance() eases the drawn
	 * offset there.
	 */
	public final void alignTo(int position) {
		if (isNonZero(horizontal ? 1 : 0))
		{
			posX = position - (extentX - cellSize) / constants[6];
			if (isNegative(posX)) {
				posX = constants[2];
			}
			if (isGreater(posX, maxX))
				posX = maxX;
		} else {
			posY = position - (extentY - cellSize) / constants[6];
			if (isNegative(posY)) {
				posY = constants[2];
			}
			if (isGreater(posY, maxY))
				posY = maxY;
		}
	}

	// Handles pointer press, drag and release; a release without movement selects a cell,
	// a release after a drag starts a fling.
	public final StepResult step()
	{
		// Movement along the scroll axis since the previous frame.
		int ik = constants[2];
		int xx1,xx2,yy1,yy2;
		// Horizontal mode tracks the pointer's GameScreen2.scrollY and moves posX and targetX. The
		// vertical branch mirrors it with viewX, posY and targetY, and computes a single-column
		// index.
		if (isNonZero(horizontal ? 1 : 0))
		{
			xx1 = centerX;
			yy1 = centerY;
			int tx = extentY;
			int ty = extentX;
			if (isNonZero(GameScreen2.pointerDown ? 1 : 0))
			{
				// A press inside the area starts a drag; history is filled with the press
				// coordinate so the first measured movement is zero.
				if (isZero(active ? 1 : 0) && isNonZero(GameScreen2.isInRect(xx1, yy1, tx, ty) ? 1 : 0))
				{
					for (int n = constants[2]; isLessThan(n, history.length); n++) {
						history[n] = GameScreen2.scrollY;
					}
					stateFlag = GameScreen2.scrollY;
					active = constants[1] != 0;
					cellIndex = constants[3];
					wasBlocked = (isNonZero(spinSpeed) ? constants[1] : constants[2]
								  & 0x1) != 0;
					spinSpeed = constants[2];
				} else if (isNonZero(active ? 1 : 0)) {
					frameCounter += constants[1];
					// Held for more than five frames without moving: a long press picks the cell
					// under the pointer and marks stateFlag so it is not repeated.
					if (isGreater(frameCounter, constants[4])
						&& isEqual(stateFlag, GameScreen2.scrollY))
					{
						if (isZero(wasBlocked ? 1 : 0))
						{
							stateFlag = constants[5];
							if (isGreater(columns, constants[1]))
							{
								// With several columns, the row comes from the scroll axis and the
								// column from the other. With columns 4 and cell 40, a row offset
								// of 130 and a column offset of 90 give row 3, column 2, cell 14.
								int horizontalTemp = (posX + GameScreen2.scrollY - yy1) / cellSize;
								int verticalTemp = (posY + GameScreen2.viewX - xx1) / cellSize;
								cellIndex = horizontalTemp * columns + verticalTemp;
							}
							else {
								cellIndex = (posX + GameScreen2.scrollY - yy1) / cellSize;
							}
						}
					}
					// Any movement cancels a selection made by the long press.
					ik = GameScreen2.scrollY - history[constants[2]];
					if (isNonZero(ik))
					{
						if (notEqual(cellIndex, constants[3])) {
							cellIndex = constants[3];
						}
					}
					// Shifts history one slot older, dropping the oldest entry.
					for (int n = history.length - constants[1]; isPositive(n); n--) {
						history[n] = history[n - constants[1]];
					}
					history[constants[2]] = GameScreen2.scrollY;
					// The position follows the pointer in the opposite direction and stays
					// clamped, while the drawn offset moves freely.
					posX -= ik;
					if (isNegative(posX)) {
						posX = constants[2];
					}
					if (isGreater(posX, maxX))
						posX = maxX;
					// dragging past the edges moves at half speed
					if (!isNonNegative(targetX) || isGreater(targetX, maxX)) {
						// Integer division truncates, so a one-unit move past an edge is dropped.
						ik /= constants[6];
					}
					targetX -= ik;
				}
			}
		}
		else
		{
			xx2 = centerX;
			yy2 = centerY;
			int tx = extentY;
			int ty = extentX;
			if (isNonZero(GameScreen2.pointerDown ? 1 : 0))
			{
				if (isZero(active ? 1 : 0) && isNonZero(GameScreen2.isInRect(xx2, yy2, tx, ty) ? 1 : 0))
				{
					for (int n = constants[2]; isLessThan(n, history.length); n++) {
						history[n] = GameScreen2.viewX;
					}
					stateFlag = GameScreen2.viewX;
					active = constants[1] != 0;
					cellIndex = constants[3];
					wasBlocked = (isNonZero(spinSpeed) ? constants[1] : constants[2]
								  & 0x1) != 0;
					spinSpeed = constants[2];
				}
				else if (isNonZero(active ? 1 : 0))
				{
					frameCounter += constants[1];
					if (isGreater(frameCounter, constants[4]))
					{
						if (isEqual(stateFlag, GameScreen2.viewX)) {
							if (isZero(wasBlocked ? 1 : 0))
							{
								stateFlag = constants[5];
								cellIndex = (posY + GameScreen2.viewX - xx2) / cellSize;
							}
						}
					}
					ik = GameScreen2.viewX - history[constants[2]];
					if (isNonZero(ik)) {
						if (notEqual(cellIndex, constants[3]))
							cellIndex = constants[3];
					}
					for (int n = history.length - constants[1]; isPositive(n); n--) {
						history[n] = history[n - constants[1]];
					}
					history[constants[2]] = GameScreen2.viewX;
					posY -= ik;
					if (isNegative(posY)) {
						posY = constants[2];
					}
					if (isGreater(posY, maxY))
						posY = maxY;
					if (!isNonNegative(targetY) || isGreater(targetY, maxY)) {
						ik /= constants[6];
					}
					targetY -= ik;
				}
			}
		}
		int clicked = constants[2];
		if (isNonZero(GameScreen2.pointerReleased ? 1 : 0))
		{
			if (isNonZero(active ? 1 : 0))
			{
				if (isNonZero(horizontal ? 1 : 0))
				{
					// Release consumes the pointer event and decides between tap, long press and
					// fling.
					ik = GameScreen2.scrollY - history[constants[2]];
					GameScreen2.pointerReleased = constants[2] != 0;
					// A tap is a release that moved under 20 both since the previous frame and
					// since the press. After a long press stateFlag is -1000, so this test fails
					// for any coordinate above -980 and the branch below reports that cell
					// instead.
					if (isLessThan(MathUtil.abs(ik), constants[7])
						&& isLessThan(MathUtil.abs(GameScreen2.scrollY - stateFlag), constants[7])
						&& isZero(wasBlocked ? 1 : 0))
					{
						spinSpeed = constants[2];
						// Snaps the position to the drawn offset so the content stays where it is
						// shown.
						posX = targetX;
						stateFlag = constants[5];
						if (isGreater(columns, constants[1]))
						{
							int k11 = (posX + GameScreen2.scrollY - centerY) / cellSize;
							int k1 = (posY + GameScreen2.viewX - centerX) / cellSize;
							cellIndex = k11 * columns + k1;
						}
						else {
							cellIndex = (posX + GameScreen2.scrollY - centerY) / cellSize;
						}
						frameCounter = constants[2];
						clicked = constants[1];
					}
					else if (notEqual(cellIndex, constants[3])
						&& isGreater(frameCounter, constants[4]))
					{
						// A cell picked by a long press is reported on release.
						frameCounter = constants[2];
						clicked = constants[1];
					}
					else if (isEqual(cellIndex, constants[3]) && isZero(wasBlocked ? 1 : 0))
					{
						// Released past an edge: the position is set to that edge and advance()
						// eases the drawn offset back.
						if (isNegative(this.targetX))
							posX = constants[2];
						else if (isGreater(targetX, maxX)) {
							posX = maxX;
						}
						else {
							// fling speed from the movement of the last frames
							int m = 0;
							// The sum telescopes to history[0] minus the oldest entry, so r is the
							// pointer travel over the recorded frames.
							for (int n = constants[2]; isLessThan(n, history.length - constants[1]);
								 n++)
							{
								m += history[n] - history[n + constants[1]];
							}
							int r = GameScreen2.scrollY - history[constants[2]] + m;
							if (isGreater(r, constants[8]))
								m = constants[8];
							else if (isLessThan(r, constants[9]))
								m = constants[9];
							else {
								m = constants[2];
							}
							// Any travel beyond 10 gives a fixed speed of 1000 against the travel.
							// For example, r = -30 gives m = -10 and spinSpeed = 1000, moving the
							// position forward by 10 on the next frame, as the drag did.
							spinSpeed = -m * constants[10];
						}
					}
					// Ends the drag in every release outcome; a release with wasBlocked set does
					// nothing else.
					active = constants[2] != 0;
					frameCounter = constants[2];
				}
				else
				{
					// Same release rules on the vertical axis, using viewX and a single column.
					ik = GameScreen2.viewX - history[constants[2]];
					GameScreen2.pointerReleased = constants[2] != 0;
					if (isLessThan(MathUtil.abs(ik), constants[7])
						&& isLessThan(MathUtil.abs(GameScreen2.viewX - stateFlag), constants[7])
						&& isZero(wasBlocked ? 1 : 0))
					{
						spinSpeed = constants[2];
						posY = targetY;
						stateFlag = constants[5];
						cellIndex = (posY + GameScreen2.viewX - centerX) / cellSize;
						frameCounter = constants[2];
						clicked = constants[1];
					}
					else if (notEqual(cellIndex, constants[3])
						&& isGreater(frameCounter, constants[4]))
					{
						frameCounter = constants[2];
						clicked = constants[1];
					}
					else if (isEqual(cellIndex, constants[3]) && isZero(wasBlocked ? 1 : 0))
					{
						if (isNegative(targetY))
							posY = constants[2];
						else if (isGreater(targetY, maxY)) {
							posY = maxY;
						}
						else {
							int m = 0;
							for (int n = constants[2]; isLessThan(n, history.length - constants[1]);
								 n++)
							{
								m += history[n] - history[n + constants[1]];
							}
							int r = GameScreen2.viewX - history[constants[2]] + m;
							if (isGreater(r, constants[8]))
								m = constants[8];
							else if (isLessThan(r, constants[9]))
								m = constants[9];
							else {
								m = constants[2];
							}
							spinSpeed = -m * constants[10];
						}
					}
					active = constants[2] != 0;
					frameCounter = constants[2];
				}
				GameScreen2.pointerReleased = constants[2] != 0;
			}
		}
		// flipped is true only on the frame a release picks a cell. index still carries a cell
		// picked earlier, and finished reports whether a drag is in progress.
		StepResult r;
		(r = new StepResult()).index = cellIndex;
		r.flipped = (clicked & 0x1) != 0;
		r.finished = active;
		return r;
	}
}
