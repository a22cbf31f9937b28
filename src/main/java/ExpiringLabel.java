/**
 * Holds one timed text label and draws it either as plain text or beside an icon cached per
 * messageId. The kind byte drives the behaviour: kind 1 counts down to a wall-clock deadline that
 * tick() checks to set finished, while kind 0 keeps the duration argument unchanged and never
 * finishes through tick(). draw() chooses its path from slot: -1 draws text only, and any other
 * value fetches the icon from SpriteFrames.entryCache, loading it from SaveSlot and asking
 * Messenger for it when no image results. Text is drawn twice, a fontTiny copy offset by one pixel
 * under a fontNarrow copy.
 */
public final class ExpiringLabel {

    public String text;
    public short slot;
    private byte kind;
    public short messageId;
    /**
     * Epoch milliseconds for a countdown label; for kind 0 it holds the raw duration argument,
     * which no method here reads for that kind.
     */
    long deadline;
    public boolean finished;

    /**
     * Filled by the static block before any instance exists: index 0 is -1, matched against slot
     * for the text-only path; 1 is 1; 2 and 3 are the 5 and 4 pixel shifts of countdown text; 5 is
     * 60 for splitting time; 4 evaluates to 0 and is the last argument of every draw call in the
     * icon branch.
     */
    private static int[] constants;

    private static boolean isPositive(int n) {
        return n > 0;
    }

    private static boolean isEqual(int a, int b) {
        return a == b;
    }

    private static boolean isNonNegative(int n) {
        return n >= 0;
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }

    private static boolean isNegative(int n) {
        return n < 0;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isNotNull(Object obj) {
        return obj != null;
    }

    static {
        initConstants();
    }

    private static void initConstants() {
        constants = new int[6];
        constants[0] = -" ".length();
        constants[1] = " ".length();
        constants[2] = 5;
        constants[3] = 4;
        constants[4] = (0xD ^ 0x9) & ~(0x5E ^ 0x1B);
        constants[5] = 60;
    }

    private static int compareTimes(long t1, long t2) {
        return t1 < t2 ? -1 : t1 == t2 ? 0 : 1;
    }

    private static boolean isNotEqual(int a, int b) {
        return a != b;
    }

    private static int compareValues(long a, long b) {
        return a < b ? -1 : a == b ? 0 : 1;
    }

    /**
     * duration is in seconds for kind 1, e.g. 90 puts the deadline 90000 ms after construction.
     */
    public ExpiringLabel(short messageId, short slot, long duration, String text,
            byte kind) {
        deadline = System.currentTimeMillis()
                + duration * 1000l;
        this.text = text;
        this.messageId = messageId;
        this.slot = slot;
        this.kind = kind;
        // Kind 0 discards that deadline and stores duration as given.
        if (isZero(this.kind)) {
            deadline = duration;
        }
    }

    /**
     * Compares the clock against the deadline only for kind 1 and sets finished once it is
     * reached, e.g. a 10-second label finishes on the first call made at least 10 s after
     * construction.
     */
    public final void tick() {
        if (isEqual(kind, constants[1])
                && isNonNegative(compareTimes(System.currentTimeMillis()
                        - deadline, 0l))) {
            finished = constants[1] != 0;
        }
    }

    /**
     * Splits seconds into hour, minute and second, and returns hour then minute when hours exist,
     * minute then second when only minutes exist, else the seconds alone: 3725 keeps 1 and 2 and
     * drops the 5 seconds, 125 gives 2 and 5, and 45 gives 45.
     */
    private static String formatSeconds(int time) {
        int sec = time % constants[5];
        int minute = (time / constants[5]) % constants[5];
        int hour = time / constants[5] / constants[5];
        if (isPositive(hour)) {
            return new StringBuffer().append(hour).append("").append(minute)
                    .toString();
        } else if (isPositive(minute)) {
            return new StringBuffer().append(minute).append("").append(sec)
                    .toString();
        } else if (isNegative(sec)) {
            return new StringBuffer("").append(sec).toString();
        }
        return String.valueOf(sec);
    }

    public final void draw(ScaledGraphics painter, int x, int y) {
        int timeOffset;
        if (isEqual(slot, constants[0])) {
            // Every kind but 1, including 0, draws the text with no time.
            if (isNotEqual(kind, constants[1])) {
                BitmapFont.fontTiny.drawText(painter, text, x
                        + constants[1], y + constants[1],
                        constants[1]);
                BitmapFont.fontNarrow.drawText(painter, text, x, y,
                        constants[1]);
            } else {
                // Whole seconds left, truncated toward zero: 2.9 s shows as 2, and anything under
                // one second hides the label because the value must be positive.
                timeOffset = (int) ((deadline - System.currentTimeMillis()) / 1000l);
                if (isPositive(timeOffset)) {
                    // Same layering as above, but the tiny copy moves 5 pixels left and the narrow
                    // copy 4.
                    BitmapFont.fontTiny.drawText(painter, new StringBuffer()
                            .append(text)
                            .append(StringDecoder.decode(""))
                            .append(
                                    formatSeconds(timeOffset)).toString(), x
                            - constants[2], y
                            + constants[1], constants[1]);
                    BitmapFont.fontNarrow.drawText(painter, new StringBuffer()
                            .append(text)
                            .append(StringDecoder.decode(""))
                            .append(
                                    formatSeconds(timeOffset))
                            .toString(),
                            x - constants[3], y,
                            constants[1]);
                }
            }
        } else {
            // Entries are keyed by the decimal string of messageId in a static cache, so labels
            // sharing an id share one entry.
            CacheEntry timeNode = (CacheEntry) SpriteFrames.entryCache.get(String
                    .valueOf(messageId));
            if (isNull(timeNode)) {
                // Caching the entry before loading means a failed load leaves an image-less entry
                // that later calls find, so they retry only by the 60-second rule below instead of
                // rereading storage each frame.
                timeNode = new CacheEntry();
                SpriteFrames.entryCache.put(String.valueOf(messageId),
                        timeNode);
                "".length();
                timeNode.image = ImageUtil.createImage(SaveSlot.readRecord(String
                        .valueOf(messageId)));
                if (isNull(timeNode.image)) {
                    timeNode.timestamp = System.currentTimeMillis();
                    Messenger.getInstance().requestImage(messageId);
                    if (-"  ".length() >= 0) {
                        return;
                    }
                }
            } else if (isNull(timeNode.image)
                    && isPositive(compareValues(
                            System.currentTimeMillis() - timeNode.timestamp,
                            (long) (60 * 1000)))) {
                timeNode.timestamp = System.currentTimeMillis();
                Messenger.getInstance().requestImage(messageId);
            }

            // Until an image exists, nothing is drawn on this path.
            if (isNotNull(timeNode)
                    && isNotNull(timeNode.image) == true) {
                if (isZero(kind)) {
                    int wordWidth = BitmapFont.fontTiny.measureWidth(new StringBuffer()
                            .append(text).append(StringDecoder.decode("")).toString());

                    // The icon's x is x minus the text width minus twice getWidth(), e.g. x 200,
                    // width 40 and getWidth 16 give 128; y is lowered by a quarter of the scaled
                    // image height.
                    painter.drawImage(
                            timeNode.image,
                            x - wordWidth
                                    - (timeNode.image.getWidth() << constants[1]),
                            y + ScaledGraphics.imageHeight(timeNode.image)
                                    / constants[3],
                            constants[4]);

                    // Text starts ScaledGraphics.imageWidth past the icon's left edge, with the
                    // tiny copy again one pixel right and down.
                    BitmapFont.fontTiny.drawText(
                            painter,
                            text,
                            x
                                    - wordWidth
                                    - (timeNode.image.getWidth() << constants[1])
                                    + constants[1]
                                    + ScaledGraphics
                                            .imageWidth(timeNode.image),
                            y + constants[1]
                                    + ScaledGraphics.imageHeight(timeNode.image)
                                    / constants[3],
                            constants[4]);
                    BitmapFont.fontNarrow
                            .drawText(
                                    painter,
                                    text,
                                    x
                                            - wordWidth
                                            - (timeNode.image.getWidth() << constants[1])
                                            + ScaledGraphics
                                                    .imageWidth(timeNode.image),
                                    y
                                            + ScaledGraphics
                                                    .imageHeight(timeNode.image)
                                            / constants[3],
                                    constants[4]);
                } else {// 计数条情况
                    // Only kinds 0 and 1 draw here; others return with the cache entry already
                    // loaded or requested.
                    if (!isEqual(kind, constants[1])) {
                        return;
                    }
                    // Unlike the text-only path, there is no positivity check here, so at or past
                    // the deadline the count shows as 0 or a negative value.
                    timeOffset = (int) ((deadline - System.currentTimeMillis()) / 1000l);
                    int wordWidth = BitmapFont.fontTiny.measureWidth(new StringBuffer()
                            .append(formatSeconds(timeOffset))
                            .append("").toString());
                    painter.drawImage(
                            timeNode.image,
                            x - wordWidth
                                    - (timeNode.image.getWidth() << constants[1]),
                            y + ScaledGraphics.imageHeight(timeNode.image)
                                    / constants[3],
                            constants[4]);

                    // Draws the decoded prefix and the time, not the text field, at the kind 0
                    // offsets.
                    BitmapFont.fontTiny
                            .drawText(
                                    painter,
                                    new StringBuffer()
                                            .append(StringDecoder.decode(
                                                    ""))
                                            .append(
                                                    formatSeconds(timeOffset))
                                            .toString(),
                                    x
                                            - wordWidth
                                            - (timeNode.image.getWidth() << constants[1])
                                            + constants[1]
                                            + ScaledGraphics
                                                    .imageWidth(timeNode.image),
                                    y + constants[1]
                                            + ScaledGraphics
                                                    .imageHeight(timeNode.image)
                                            / constants[3],
                                    constants[4]);
                    BitmapFont.fontNarrow
                            .drawText(
                                    painter,
                                    new StringBuffer()
                                            .append(StringDecoder.decode(
                                                    ""))
                                            .append(
                                                    formatSeconds(timeOffset))
                                            .toString(),
                                    x
                                            - wordWidth
                                            - (timeNode.image.getWidth() << constants[1])
                                            + ScaledGraphics
                                                    .imageWidth(timeNode.image),
                                    y
                                            + ScaledGraphics
                                                    .imageHeight(timeNode.image)
                                            / constants[3],
                                    constants[4]);

                }
            }
        }
    }

}
