/*
 * Decodes a binary sprite description, fetched by image id from ImageCache.blobs, into frame
 * source rectangles, cycles of positioned spots, a play sequence and several lookup tables. When
 * the blob is absent it is requested through Messenger. update() steps sequenceIndex through the
 * sequence and stores the chosen cycle in currentIndex, which draw() and drawAlternate() read.
 * drawCell() and drawCellAlternate() instead draw a cycle the caller names, with optional
 * mirroring. No drawing happens until loaded is true, and isReady() retries fetchData() on every
 * draw until then.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

public final class SpriteAnimation {
	/**
	 * Cycle index drawn by draw() and drawAlternate(); update() copies it from
	 * sequence[sequenceIndex].
	 */
	private byte currentIndex;
	/**
	 * Position in sequence; update() advances it by one and resets it to the constants[1] start
	 * once it reaches sequence.length.
	 */
	private byte sequenceIndex;
	/**
	 * In play mode 2 this holds an absolute deadline, because the timed constructor adds the
	 * current time to it; update() sets wrapped once the deadline has passed.
	 */
	public long expiryTime;
	/**
	 * Time at which a pause ends, set by setPaused(true) to now plus durationMs; update() resumes
	 * play after it.
	 */
	private long expiryTime2;
	public long stamp;
	public int durationMs;
	/**
	 * Each element is a Pair of two spot lists: first holds spots whose status is zero, second
	 * holds all others.
	 */
	public SyncVector cycles = new SyncVector();
	/**
	 * Set by load() only when collectSlots is on; also sizes the zero-filled fallbacks for
	 * slot7Data and slot8Data.
	 */
	public byte cycleLength;
	public byte paramB;
	public byte paramC;
	/**
	 * Holds constants[0] tables; load() fills the entries at constants[1], constants[9] and
	 * constants[4].
	 */
	private byte[][] lookupTables;
	/**
	 * Cycle indices played in order by update(); each one is read as a short and narrowed to a
	 * byte.
	 */
	public byte[] sequence;
	/**
	 * Indexed by Spot.depth to find the source rectangle of each spot.
	 */
	private SpriteFrames[] frames;
	/**
	 * While set, every draw method except drawCell and drawCellAlternate returns early, and
	 * update() only waits for expiryTime2.
	 */
	private boolean paused;
	public boolean loaded;
	public short imageId;
	/**
	 * Selects the update() branch: 1 for a zero timeout, 2 for a positive one, 3 for -1, and the
	 * constants[1] default otherwise.
	 */
	private byte playMode;
	public boolean looping;
	public boolean wrapped;
	/**
	 * Scratch string lists that load() fills per group of the sequence when collectSlots is on;
	 * they are converted into the matching slot...Data arrays and then emptied.
	 */
	private SyncVector slot2;
	private SyncVector slot4;
	private SyncVector slot0;
	private SyncVector slot5;
	private SyncVector slot6;
	private SyncVector slot7;
	private SyncVector slot8;
	public byte[] slot2Data;
	public byte[] slot4Data;
	public byte[] slot0Data;
	public byte[] slot5Data;
	public byte[] slot6Data;
	public byte[] slot7Data;
	public byte[] slot8Data;
	private byte[] offsets;
	/**
	 * Enables the grouped parsing of the sequence in load(); only the two-argument constructor
	 * sets it.
	 */
	private boolean collectSlots;
	/**
	 * Filled once by initConstants() and used as indices, loop starts, flags and play-mode values
	 * throughout.
	 */
	private static int[] constants;

	static {
		// Must run before any constructor, since every constructor indexes constants.
		initConstants();
		new ObjectMap();
	}

	/**
	 * Draws the second spot list (nonzero status) of the current cycle at x, y. It skips the whole
	 * call when the data is not loaded, when paused, or when currentIndex is past the cycle count.
	 * Each spot is cut from frames[spot.depth] and clipped to the cached image before drawRegion
	 * is called.
	 */
	public final void drawAlternate(ScaledGraphics graphics, int x, int y) {
		try {
			if (isZero(isReady() ? 1 : 0))
				return;
			if (isNonZero(this.paused ? 1 : 0))
				return;
			if (!lessThan(currentIndex, cycles.size()))
				return;

			SyncVector spots = ((Pair) cycles.elementAt(currentIndex)).second;
			int spotIndex = constants[1];
			while (lessThan(spotIndex, spots.size())) {
				Spot spot = (Spot) spots.elementAt(spotIndex);
				SpriteFrames frame = frames[spot.depth];
				CacheEntry entry;

				// The image is looked up for every spot; if it is missing, that spot is skipped
				// and the loop goes on.
				if (isNotNull((entry = ImageCache.getEntry(imageId))) && isNotNull(entry.image)) {
					short originX = spot.originX;
					int srcW = frame.width;
					int srcH = frame.height;
					int srcX = frame.x;
					int srcY = frame.y;

					// An origin beyond the image edge falls back to the start. An overhang is
					// trimmed, e.g. an image 64 wide with frame x 50 and width 20 gives 70 > 64,
					// so srcW becomes 14.
					if (greater(srcX, entry.image.getWidth()))
						srcX = constants[1];
					if (greater(srcY, entry.image.getHeight()))
						srcY = constants[1];
					if (greater(srcX + srcW, entry.image.getWidth()))
						srcW = entry.image.getWidth() - srcX;
					if (greater(srcY + srcH, entry.image.getHeight()))
						srcH = entry.image.getHeight() - srcY;

					Image image = entry.image;
					int clipX = srcX;
					int clipY = srcY;
					int clipW = srcW;
					int clipH = srcH;

					int flip;
					// A spot flag of 1 selects transform constants[2]; any other value draws with
					// constants[1].
					if (equal(spot.flags, constants[9])) {
						flip = constants[2];
						"".length();
						if (2 < 0)
							return;
					} else {
						flip = constants[1];
					}

					// The spot's origin offsets the caller's position; the anchor argument is
					// constants[1].
					graphics.drawRegion(image, clipX, clipY, clipW, clipH, flip, x + originX, y + spot.originY,
							constants[1]);
				}
				spotIndex++;
				"".length();
				if (-2 >= 0)
					return;
			}

		} catch (Exception e) {
			// Any failure, e.g. a depth outside frames, ends the loop, so the remaining spots of
			// this call are not drawn, and the image id is logged.
			e.printStackTrace();
			System.err.println(new StringBuffer().append(StringDecoder.decode("")).append(imageId).toString());
		}
	}

	private static boolean isNull(Object obj) {
		return obj == null;
	}

	private static boolean isNegative(int value) {
		return value < 0;
	}

	/**
	 * Sets the image id before fetchData(), so the blob lookup and any request use the caller's
	 * id; flag turns on collectSlots for load().
	 */
	public SpriteAnimation(short imageId, boolean flag) {
		new SyncVector();

		lookupTables = new byte[constants[0]][];

		new SyncVector();

		// Default later replaced by the argument.
		this.imageId = (short) constants[1];
		playMode = (byte) constants[1];

		offsets = new byte[constants[0]];
		looping = constants[1] != 0;

		slot2 = new SyncVector();
		slot4 = new SyncVector();
		slot0 = new SyncVector();
		slot5 = new SyncVector();
		slot6 = new SyncVector();
		slot7 = new SyncVector();
		slot8 = new SyncVector();

		new SyncVector();

		this.imageId = imageId;
		collectSlots = flag;
		// With null, fetchData() only uses data already cached for this id, or registers a request
		// for it.
		fetchData((byte[]) null);
	}

	/**
	 * Same steps as drawAlternate(), but draws the first spot list (status zero) of the current
	 * cycle.
	 */
	public final void draw(ScaledGraphics graphics, int x, int y) {
		try {
			if (isZero(isReady() ? 1 : 0))
				return;
			if (isNonZero(this.paused ? 1 : 0))
				return;
			if (!lessThan(currentIndex, cycles.size()))
				return;

			SyncVector spots = ((Pair) cycles.elementAt(currentIndex)).first;
			int spotIndex = constants[1];
			while (lessThan(spotIndex, spots.size())) {
				Spot spot = (Spot) spots.elementAt(spotIndex);
				SpriteFrames frame = frames[spot.depth];
				CacheEntry entry;

				if (isNotNull((entry = ImageCache.getEntry(imageId))) && isNotNull(entry.image)) {
					short originX = spot.originX;
					int srcW = frame.width;
					int srcH = frame.height;
					int srcX = frame.x;
					int srcY = frame.y;

					if (greater(srcX, entry.image.getWidth()))
						srcX = constants[1];
					if (greater(srcY, entry.image.getHeight()))
						srcY = constants[1];
					if (greater(srcX + srcW, entry.image.getWidth()))
						srcW = entry.image.getWidth() - srcX;
					if (greater(srcY + srcH, entry.image.getHeight()))
						srcH = entry.image.getHeight() - srcY;

					Image image = entry.image;
					int clipX = srcX;
					int clipY = srcY;
					int clipW = srcW;
					int clipH = srcH;

					int flip;
					if (equal(spot.flags, constants[9])) {
						flip = constants[2];
						"".length();
						if (-1 >= 0)
							return;
					} else {
						flip = constants[1];
					}

					graphics.drawRegion(image, clipX, clipY, clipW, clipH, flip, x + originX, y + spot.originY,
							constants[1]);
				}
				spotIndex++;
				"".length();
				if (3 <= 0)
					return;
			}

		} catch (Exception e) {
			e.printStackTrace();
			System.err.println(new StringBuffer().append(StringDecoder.decode("")).append(imageId).toString());
		}
	}

	private static boolean notEqual(int a, int b) {
		return a != b;
	}

	// Uses cached data for this image if present, otherwise registers an empty entry and requests it.
	private void fetchData(byte[] initialData) {
		try {
			Payload payload;

			if (isNotNull((payload = (Payload) ImageCache.blobs.get(new StringBuffer().append(imageId).toString())))
					&& isNotNull(payload.data)) {
				initialData = payload.data;
			}

			if (isNull(payload)) {
				payload = new Payload();
				ImageCache.blobs.put(new StringBuffer().append(imageId).toString(), payload);
				Messenger.getInstance().requestImage(imageId);
				System.currentTimeMillis();
			}

			// Empty or absent data leaves the animation unloaded; isReady() will retry on the next
			// draw.
			if (isNotNull(initialData) && isPositive(initialData.length))
				load(initialData);

		} catch (Exception e) {
			"".length();
		}
	}

	/**
	 * Leaves imageId at its default and fetches nothing; the first isReady() call looks up data
	 * under that default id.
	 */
	public SpriteAnimation() {
		new SyncVector();

		lookupTables = new byte[constants[0]][];

		new SyncVector();

		imageId = (short) constants[1];
		playMode = (byte) constants[1];

		offsets = new byte[constants[0]];
		looping = constants[1] != 0;

		slot2 = new SyncVector();
		slot4 = new SyncVector();
		slot0 = new SyncVector();
		slot5 = new SyncVector();
		slot6 = new SyncVector();
		slot7 = new SyncVector();
		slot8 = new SyncVector();

		new SyncVector();
	}

	private static int compareLong(long a, long b) {
		// Returns -1, 0 or 1 by the sign of a minus b; comparing a difference against 0L this way
		// tests whether a deadline has passed.
		return a < b ? -1 : a == b ? 0 : 1;
	}

	private static void initConstants() {
		// Entries 2, 3, 4 and 9 are plain literals; the others are computed from the expressions
		// below.
		constants = new int[10];
		constants[0] = 108 ^ 120 ^ (34 ^ 50);
		constants[1] = (59 ^ 127) & ~(56 ^ 124);
		constants[2] = 2;
		constants[3] = -1;
		constants[4] = 3;
		constants[5] = 121 + 109 - 182 + 86 ^ 97 + 7 - 83 + 110;
		constants[6] = 137 ^ 143;
		constants[7] = 20 ^ 19;
		constants[8] = 231 ^ 130 ^ 198 ^ 171;
		constants[9] = 1;
	}

	/**
	 * -1 selects mode 3 (pause at the end of the sequence), 0 selects mode 1 and anything else
	 * mode 2. Unlike the timed constructor, it leaves expiryTime unchanged, so mode 2 keeps the
	 * earlier deadline.
	 */
	public final void setTimeout(long timeout) {
		if (isZero(compareLongB(timeout, -1L))) {
			playMode = (byte) constants[4];
			return;
		}

		if (isZero(compareLongB(timeout, 0L))) {
			playMode = (byte) constants[9];
			return;
		}

		playMode = (byte) constants[2];
	}

	// Parses frame rectangles, cycles of spots, the play sequence and the lookup tables.
	private void load(byte[] rawData) {
		if (isNotNull(rawData)) {
			DataInputStream stream = null;
			try {
				// Clearing first keeps a repeated load from appending to old cycles.
				cycles.removeAllElements();
				frames = null;

				stream = new DataInputStream(new ByteArrayInputStream(rawData));

				// Signed byte: a count above 127 reads as negative, the array allocation throws,
				// and loaded stays false.
				byte frameCount = stream.readByte();
				frames = new SpriteFrames[frameCount];

				int frameIndex = constants[1];
				while (lessThan(frameIndex, frameCount)) {
					// One byte per frame is skipped; the next four unsigned bytes go to
					// SpriteFrames in stream order.
					stream.readUnsignedByte();
					"".length();
					frames[frameIndex] = new SpriteFrames(stream.readUnsignedByte(), stream.readUnsignedByte(),
							stream.readUnsignedByte(), (stream.readUnsignedByte()));
					frameIndex++;
					"".length();
					if (((169 ^ 181) & ~(93 ^ 65)) >= (72 ^ 76))
						return;
				}

				short cycleCount = stream.readShort();
				frameIndex = constants[1];
				while (lessThan(frameIndex, cycleCount)) {
					byte spotCount = stream.readByte();
					SyncVector xList = new SyncVector();
					SyncVector yList = new SyncVector();

					int spotIndex = constants[1];
					while (lessThan(spotIndex, spotCount)) {
						// Each spot is two shorts and a byte for the constructor, then a flags
						// byte and a status byte.
						Spot spot = new Spot(stream.readShort(), stream.readShort(), stream.readByte());
						spot.flags = stream.readByte();
						spot.status = stream.readByte();

						// Status zero goes to the list read by draw() and drawCellAlternate(); any
						// other status goes to the one read by drawAlternate() and drawCell().
						if (isZero(spot.status)) {
							xList.addElement(spot);
							"".length();
							if (-3 >= 0)
								return;
						} else {
							yList.addElement(spot);
						}
						spotIndex++;
						"".length();
						if (null != null)
							return;
					}

					cycles.addElement(new Pair(xList, yList));
					frameIndex++;
					"".length();
					if (2 != 2)
						return;
				}

				// The length is an unsigned byte (0 to 255); each entry is a short cut to its low
				// byte, e.g. 300 becomes 44.
				short seqLength = (short) stream.readUnsignedByte();
				sequence = new byte[seqLength];
				int seqIndex = constants[1];
				int paramCounter = constants[1];
				while (lessThan(paramCounter, seqLength)) {
					sequence[paramCounter] = (byte) stream.readShort();

					// seqIndex counts the -1 markers seen so far, and each entry goes to the slot
					// list whose constants value equals that count; markers themselves are never
					// stored. For example, with the counter at 2, entries 4, 9, -1 add "4" and "9"
					// to slot2 and move the counter to 3, so later entries go to slot4.
					if (isNonZero(collectSlots ? 1 : 0)) {
						if (equal(seqIndex, constants[2]) && notEqual(sequence[paramCounter], constants[3]))
							slot2.addElement(String.valueOf(sequence[paramCounter]));

						if (equal(seqIndex, constants[4]) && notEqual(sequence[paramCounter], constants[3]))
							slot4.addElement(String.valueOf(sequence[paramCounter]));

						if (equal(seqIndex, constants[0]) && notEqual(sequence[paramCounter], constants[3]))
							slot0.addElement(String.valueOf(sequence[paramCounter]));

						if (equal(seqIndex, constants[5]) && notEqual(sequence[paramCounter], constants[3]))
							slot5.addElement(String.valueOf(sequence[paramCounter]));

						if (equal(seqIndex, constants[6]) && notEqual(sequence[paramCounter], constants[3]))
							slot6.addElement(String.valueOf(sequence[paramCounter]));

						if (equal(seqIndex, constants[7]) && notEqual(sequence[paramCounter], constants[3]))
							slot7.addElement(String.valueOf(sequence[paramCounter]));

						if (equal(seqIndex, constants[8]) && notEqual(sequence[paramCounter], constants[3]))
							slot8.addElement(String.valueOf(sequence[paramCounter]));

						// -1 separates the slot groups
						if (equal(sequence[paramCounter], constants[3]))
							seqIndex++;
					}
					paramCounter++;
					"".length();
					if (null != null)
						return;
				}

				// Reads sequence entries constants[1], 2 and 3; a sequence shorter than four
				// entries throws here, the outer catch returns, and loaded stays false.
				if (isNonZero(collectSlots ? 1 : 0)) {
					cycleLength = sequence[constants[1]];
					paramB = sequence[constants[2]];
					paramC = sequence[constants[4]];
					slot2Data = toByteArray(slot2);
					slot4Data = toByteArray(slot4);
					slot0Data = toByteArray(slot0);
					slot5Data = toByteArray(slot5);
					slot6Data = toByteArray(slot6);
					slot7Data = toByteArray(slot7);
					// An empty group falls back to a zero-filled array of cycleLength bytes; a
					// negative cycleLength makes the allocation throw.
					if (!isNotNull(slot7Data) || isZero(slot7Data.length))
						slot7Data = new byte[cycleLength];
					slot8Data = toByteArray(slot8);
					if (!isNotNull(slot8Data) || isZero(slot8Data.length))
						slot8Data = new byte[cycleLength];
					// Emptied so a later load() groups from scratch.
					slot2.removeAllElements();
					slot4.removeAllElements();
					slot0.removeAllElements();
					slot5.removeAllElements();
					slot6.removeAllElements();
					slot7.removeAllElements();
					slot8.removeAllElements();
				}

				stream.readByte();
				"".length();

				// Each table is a signed count byte followed by that many bytes; table
				// constants[9] lands between tables constants[1] and constants[4].
				byte count0 = stream.readByte();
				lookupTables[constants[1]] = new byte[count0];
				frameIndex = constants[1];
				while (lessThan(frameIndex, count0)) {
					lookupTables[constants[1]][frameIndex] = stream.readByte();
					frameIndex++;
					"".length();
					if (0 > 1)
						return;
				}

				byte count1 = stream.readByte();
				lookupTables[constants[9]] = new byte[count1];
				frameIndex = constants[1];
				while (lessThan(frameIndex, count1)) {
					lookupTables[constants[9]][frameIndex] = stream.readByte();
					frameIndex++;
					"".length();
					if (-2 > 0)
						return;
				}

				byte count2 = stream.readByte();
				lookupTables[constants[4]] = new byte[count2];
				frameIndex = constants[1];
				while (lessThan(frameIndex, count2)) {
					lookupTables[constants[4]][frameIndex] = stream.readByte();
					frameIndex++;
					"".length();
					if (((165 ^ 188) ^ (180 & (124 ^ 11))) < -1)
						return;
				}

				// Set before the trailing offset bytes are read, so data that ends before them
				// still counts as loaded.
				loaded = constants[9] != 0;

				try {
					// Offsets are first derived from the table lengths minus constants[7]; a
					// failure here is ignored. If the stream reads below then fail, these derived
					// values remain.
					offsets[constants[1]] = (byte) (lookupTables[constants[1]].length - constants[7]);
					offsets[constants[9]] = (byte) (lookupTables[constants[9]].length - constants[7]);
					offsets[constants[2]] = (byte) (lookupTables[constants[4]].length - constants[7]);
					offsets[constants[4]] = (byte) (lookupTables[constants[4]].length - constants[7]);
				} catch (Exception e) {
					"".length();
					if (null != null)
						return;
				}
				offsets[constants[1]] = stream.readByte();
				offsets[constants[9]] = stream.readByte();
				offsets[constants[2]] = stream.readByte();
				// The fourth offset copies the third instead of reading a byte.
				offsets[constants[4]] = offsets[constants[2]];

			} catch (Exception e) {
				"".length();
				// Closes the stream and returns quietly; the caller sees only the loaded flag.
				try {
					stream.close();
					return;
				} catch (Exception e2) {
					"".length();
					return;
				}
			} catch (Throwable t) {
				// Closes the stream, then rethrows the error to the caller.
				try {
					stream.close();
				} catch (Exception e2) {
					"".length();
				}
				"".length();
				if (0 != 0)
					return;
				throw t;
			}

			try {
				stream.close();
			} catch (Exception e3) {
				"".length();
			}
		}
	}

	/**
	 * Advances one sequence step per call and does nothing when no cycles are loaded. Modes 0 and
	 * 1 wrap to the start and set wrapped. Mode 2 sets wrapped once expiryTime has passed and
	 * wraps silently. Mode 3 pauses on wrap. Failures such as a missing sequence are swallowed.
	 */
	public final void update() {
		if (isPositive(cycles.size())) {
			try {
				if (isZero(this.paused ? 1 : 0)) {
					switch (playMode) {
					case 0:
						sequenceIndex += constants[9];
						if (!lessThan(sequenceIndex, sequence.length)) {
							wrapped = constants[9] != 0;
							sequenceIndex = (byte) constants[1];
						}
						currentIndex = sequence[sequenceIndex];
						return;
					case 1:
						sequenceIndex += constants[9];
						if (!lessThan(sequenceIndex, sequence.length)) {
							sequenceIndex = (byte) constants[1];
							wrapped = constants[9] != 0;
						}
						currentIndex = sequence[sequenceIndex];
						return;
					case 2:
						sequenceIndex += constants[9];
						if (isNegative(compareLong(expiryTime - System.currentTimeMillis(), 0L)))
							wrapped = constants[9] != 0;
						if (!lessThan(sequenceIndex, sequence.length))
							sequenceIndex = (byte) constants[1];
						currentIndex = sequence[sequenceIndex];
						return;
					case 3:
						sequenceIndex += constants[9];
						if (!lessThan(sequenceIndex, sequence.length)) {
							sequenceIndex = (byte) constants[1];
							// Example: with four entries and sequenceIndex at 3, the step reaches
							// 4, resets to the start and pauses; currentIndex still shows the
							// first entry while paused.
							setPaused(constants[9] != 0);
						}
						currentIndex = sequence[sequenceIndex];
						return;
					default:
						return;
					}
				}

				// While paused, return until now is past expiryTime2, then resume; only durationMs
				// > 0 can start such a pause.
				if (!isNegative(compareLong(expiryTime2 - System.currentTimeMillis(), 0L)))
					return;
				setPaused(constants[1] != 0);
			} catch (Exception e) {
				"".length();
			}
		}
	}

	private static boolean greater(int a, int b) {
		return a > b;
	}

	private static int compareLongB(long a, long b) {
		return a < b ? -1 : a == b ? 0 : 1;
	}

	private static boolean isPositive(int value) {
		return value > 0;
	}

	private static int compareLongC(long a, long b) {
		return a < b ? -1 : a == b ? 0 : 1;
	}

	/**
	 * Sets timing fields, starts the fetch, then picks the mode from expiryTime: -1 gives mode 3,
	 * 0 gives mode 1, anything else is a relative delay. For example, 5000 passed at time T
	 * becomes the deadline T + 5000 in mode 2.
	 */
	public SpriteAnimation(short imageId, long expiryTime, int durationMs, boolean looping) {
		new SyncVector();

		lookupTables = new byte[constants[0]][];

		new SyncVector();

		this.imageId = (short) constants[1];
		playMode = (byte) constants[1];

		offsets = new byte[constants[0]];
		this.looping = constants[1] != 0;

		slot2 = new SyncVector();
		slot4 = new SyncVector();
		slot0 = new SyncVector();
		slot5 = new SyncVector();
		slot6 = new SyncVector();
		slot7 = new SyncVector();
		slot8 = new SyncVector();

		new SyncVector();

		this.imageId = imageId;
		this.expiryTime = expiryTime;
		this.durationMs = durationMs;
		this.looping = looping;
		fetchData((byte[]) null);

		if (isZero(compareLongC(expiryTime, -1L))) {
			playMode = (byte) constants[4];
			return;
		}

		if (isZero(compareLongC(expiryTime, 0L))) {
			playMode = (byte) constants[9];
			return;
		}

		this.expiryTime += System.currentTimeMillis();
		playMode = (byte) constants[2];
	}

	private static boolean lessThan(int a, int b) {
		return a < b;
	}

	/**
	 * Draws the second spot list of the cycle named by cycleIndex, ignoring paused and
	 * currentIndex. A negative cycleIndex is caught and printed. flipMode 2 or constants[6]
	 * mirrors every spot.
	 */
	public final void drawCell(ScaledGraphics graphics, int x, int y, int cycleIndex, int flipMode) {
		if (isNonZero(isReady() ? 1 : 0) && lessThan(cycleIndex, cycles.size())) {
			Pair pair = (Pair) cycles.elementAt(cycleIndex);

			try {
				SyncVector spots = pair.second;
				int spotIndex = constants[1];
				while (lessThan(spotIndex, spots.size())) {
					Spot spot = (Spot) spots.elementAt(spotIndex);
					SpriteFrames frame = frames[spot.depth];
					CacheEntry entry;

					// A spot whose image is not cached is skipped.
					if (!isNotNull((entry = ImageCache.getEntry(imageId))) || !isNotNull(entry.image)) {
						;
					} else {
						int drawX = spot.originX;
						// drawY holds the clipped width and drawW the clipped height, both passed
						// to drawRegion as the region size.
						int drawY = frame.width;
						int drawW = frame.height;
						int clipX = frame.x;
						int clipY = frame.y;
						int clipW = entry.image.getWidth();
						int clipH = entry.image.getHeight();

						if (greater(clipX, clipW))
							clipX = constants[1];
						if (greater(clipY, clipH))
							clipY = constants[1];
						if (greater(clipX + drawY, clipW))
							drawY = clipW - clipX;
						if (greater(clipY + drawW, clipH))
							drawW = clipH - clipY;

						int trans;
						if (equal(spot.flags, constants[9])) {
							trans = constants[2];
							"".length();
							if (1 < 0)
								return;
						} else {
							trans = constants[1];
						}

						// Mirrored modes invert the flip and the horizontal offset
						int actualFlip = trans;
						if (!notEqual(flipMode, constants[2]) || equal(flipMode, constants[6])) {
							if (equal(actualFlip, constants[2])) {
								actualFlip = constants[1];
								"".length();
								if (195 + 4 - 140 + 161 == -1)
									return;
							} else {
								actualFlip = constants[2];
							}
							// Mirroring around x: a spot with originX 4 and width 10 is drawn
							// starting at x - 14.
							drawX = -(drawX + drawY);
						}

						graphics.drawRegion(entry.image, clipX, clipY, drawY, drawW, actualFlip, x + drawX,
								y + spot.originY, constants[1]);
					}

					spotIndex++;
					"".length();
					if ((161 ^ 159 ^ (132 ^ 149)) < 0)
						return;
				}

			} catch (Exception e) {
				// Failures stop the remaining spots of this call and are printed.
				e.printStackTrace();
			}
		}
	}

	private static boolean isNonZero(int value) {
		return value != 0;
	}

	/**
	 * Same steps as drawCell(), but for the first spot list (status zero) of the named cycle.
	 */
	public final void drawCellAlternate(ScaledGraphics graphics, int x, int y, int cycleIndex, int flipMode) {
		if (isNonZero(isReady() ? 1 : 0) && lessThan(cycleIndex, cycles.size())) {
			Pair pair = (Pair) cycles.elementAt(cycleIndex);

			try {
				SyncVector spots = pair.first;
				int spotIndex = constants[1];

				while (lessThan(spotIndex, spots.size())) {
					Spot spot = (Spot) spots.elementAt(spotIndex);
					SpriteFrames frame = frames[spot.depth];
					CacheEntry entry;

					if (isNotNull((entry = ImageCache.getEntry(imageId))) && isNotNull(entry.image)) {
						int drawX = spot.originX;
						int drawY = frame.width;
						int drawW = frame.height;
						int clipX = frame.x;
						int clipY = frame.y;
						int clipW = entry.image.getWidth();
						int clipH = entry.image.getHeight();

						if (greater(clipX, clipW))
							clipX = constants[1];
						if (greater(clipY, clipH))
							clipY = constants[1];
						if (greater(clipX + drawY, clipW))
							drawY = clipW - clipX;
						if (greater(clipY + drawW, clipH))
							drawW = clipH - clipY;

						int trans;
						if (equal(spot.flags, constants[9])) {
							trans = constants[2];
							"".length();
							if (3 == 0)
								return;
						} else {
							trans = constants[1];
						}

						// Mirrored modes invert the flip and the horizontal offset
						int actualFlip = trans;
						if (!notEqual(flipMode, constants[2]) || equal(flipMode, constants[6])) {
							if (equal(actualFlip, constants[2])) {
								actualFlip = constants[1];
								"".length();
								if (-1 >= 0)
									return;
							} else {
								actualFlip = constants[2];
							}
							drawX = -(drawX + drawY);
						}

						graphics.drawRegion(entry.image, clipX, clipY, drawY, drawW, actualFlip, x + drawX,
								y + spot.originY, constants[1]);
					}
					spotIndex++;
					"".length();
					if (3 == 0)
						return;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static boolean isZero(int value) {
		return value == 0;
	}

	/**
	 * Pausing needs a positive durationMs; otherwise paused takes the constants[1] value instead
	 * of flag, so mode 3 keeps cycling without stopping.
	 */
	private void setPaused(boolean flag) {
		if (isPositive(durationMs)) {
			paused = flag;

			if (isNonZero(paused ? 1 : 0))
				expiryTime2 = System.currentTimeMillis() + durationMs;
		} else {
			paused = constants[1] != 0;
		}
	}

	/**
	 * Converts strings produced from bytes back with Byte.parseByte; an empty vector gives an
	 * empty array.
	 */
	private static byte[] toByteArray(SyncVector source) {
		byte[] result = new byte[source.size()];

		int index = constants[1];
		while (lessThan(index, result.length)) {
			result[index] = Byte.parseByte((String) source.elementAt(index));

			index++;
			"".length();
			if (-3 >= 0)
				return null;
		}

		return result;
	}

	/**
	 * When not loaded, this retries fetchData(), which may load at once if data has arrived. This
	 * call still reports not ready, so drawing starts on the next call.
	 */
	private boolean isReady() {
		if (isNonZero(loaded ? 1 : 0))
			return constants[9] != 0;
		fetchData((byte[]) null);
		return constants[1] != 0;
	}

	private static boolean equal(int a, int b) {
		return a == b;
	}

	private static boolean isNotNull(Object obj) {
		return obj != null;
	}
}
