/**
 * Shows queued text messages one at a time in a strip at the bottom of the screen, driven by a
 * per-frame state machine. addEntry queues a message unless tryMatch finds it repeats, or can be
 * merged into, the shown or last queued message. tick moves the current message through slide-in,
 * hold, scroll-out and pause, then dequeues the next one. render draws the current message clipped
 * to its box, and it rewrites anchorX, which tick then uses as the slide target. All state is
 * static and shared, so render and tick must both run each frame to stay in step.
 */
public final class BottomTicker {
    /**
     * Left edge where a sliding message stops. It starts at constants[8], is moved by render on
     * pointer devices, and is set to constants[13] by addEntry when the screen width equals
     * constants[17].
     */
    private static int anchorX;
    /**
     * Lookup table filled once by initConstants; every branch, state value and position in the
     * class reads from it.
     */
    private static int[] constants;
    /**
     * Counts frames in the hold and pause states and is reset to constants[9] at each state
     * change.
     */
    private static int frameCounter;
    /**
     * Current phase of tick; it starts in the take-next state, so the first tick dequeues a
     * message.
     */
    private static int state;
    /**
     * X position of the text, lowered each frame while sliding in and scrolling out.
     */
    private static int scrollX;
    /**
     * Pixel width of current.text in its own font, used to tell when the text's right end has
     * passed a boundary.
     */
    private static int textWidth;
    /**
     * Message on screen; it becomes null once the queue runs dry in the take-next state, which
     * stops render from drawing.
     */
    private static SubtitleEntry current;
    /**
     * Height of the box and of its clip, fixed at constants[14].
     */
    private static int pixelOffset;
    /**
     * FIFO queue of SubtitleEntry objects: new entries are appended at the end and taken from the
     * front.
     */
    private static SyncVector entries;

    static {
        // initConstants must run first, because the field assignments below read the table.
        initConstants();
        entries = new SyncVector();
        state = constants[16];
        anchorX = constants[8];
        pixelOffset = constants[14];
    }

    private static boolean greaterOrEqual(int i, int i1) {
        return i >= i1;
    }

    /**
     * True only when the ticker waits in the take-next state with nothing queued; any other state
     * or a non-empty queue gives false.
     */
    public static boolean isIdle() {
        return isEqual(state, constants[16]) && isZero(entries.size()) ? constants[13] != 0
                : constants[9] != 0;
    }

    private static boolean isEqual(int i, int i1) {
        return i == i1;
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }

    private static boolean isPositive(int i) {
        return i > 0;
    }

    private static boolean isGreater(int i, int i1) {
        return i > i1;
    }

    private static boolean isNotNull(Object obj) {
        return obj != null;
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    // States: 0 slides in, 2 holds, 3 scrolls out, 4 pauses, 5 takes the next queued message.
    public static void tick() {
        if (isZero(state)) {
            // Each frame closes a third of the gap, and integer division truncates toward zero;
            // with anchorX 2 and scrollX 240, scrollX becomes 240 + (2 - 240) / 3 = 161, then 108,
            // and so on.
            scrollX += (anchorX - scrollX) / constants[12];
            // Within 3 pixels the slide snaps to anchorX plus 2 and the hold begins with a cleared
            // counter. Until then the gap shrinks by at least 1 each frame, so the slide always
            // ends.
            if (isLess(scrollX - anchorX, constants[12])) {
                scrollX = anchorX + constants[8];
                state = constants[8];
                frameCounter = constants[9];
            }
        } else if (isEqual(state, constants[8])) {
            // The hold lasts until the counter exceeds the message's own duration, then scroll-out
            // begins.
            frameCounter += constants[13];
            if (isGreater(frameCounter, current.duration)) {
                state = constants[12];
                frameCounter = constants[9];
            }
        } else if (isEqual(state, constants[12])) {
            // Once the text's right end is left of the box's right edge minus constants[14], it
            // moves constants[15] pixels a frame. A longer text first crawls 2 pixels a frame
            // until its end comes into the box.
            if (isLess(
                    scrollX + textWidth,
                    anchorX + GameScreen2.screenWidth - constants[14])) {
                scrollX -= constants[15];
                "".length();
                if ("  ".length() == -" ".length()) return;
            } else scrollX -= constants[8];
            // The pause starts only after the whole text has passed the left anchor.
            if (isLess(scrollX + textWidth, anchorX)) {
                state = constants[10];
                frameCounter = constants[9];
            }
        } else if (isEqual(state, constants[10])) {
            frameCounter += constants[13];
            // A fixed pause of more than constants[6] frames separates messages.
            if (isGreater(frameCounter, constants[6])) {
                state = constants[16];
                frameCounter = constants[9];
            }
        } else if (isEqual(state, constants[16])) {
            // The state stays at take-next until a message arrives, so an empty queue costs one
            // size check per tick.
            if (isPositive(entries.size())) {
                SubtitleEntry entry = (SubtitleEntry) entries.firstElement();
                entries.removeElementAt(constants[9]);
                // A dequeued message equal to the one just shown is dropped without a slide. The
                // state is unchanged, so the next tick tries the next entry.
                if (isNotNull(current)
                        && isNonZero(
                                entry.text.equals(current.text)
                                    ? constants[13]
                                    : constants[9])) return;
                current = entry;
                // The width is measured here, again after a merge, and reused for every scroll step.
                textWidth = current.font.measureWidth(current.text);
                frameCounter = constants[9];
                // The new text starts off the right edge at screenWidth and then slides toward
                // anchorX.
                state = constants[9];
                scrollX = GameScreen2.screenWidth;
            } else current = null;
        }
    }

    /**
     * The box position depends on GameScreen2.hasPointer and on the screen width. This also rewrites
     * anchorX, which tick uses as the slide target, so the layout follows the last render.
     */
    public static void render(ScaledGraphics gfx) {
        // Without a pointer the box spans the whole width from anchorX, constants[0] above the
        // bottom.
        int renderX = BottomTicker.anchorX;
        int renderY = GameScreen2.screenHeight - constants[0];
        int boxWidth = GameScreen2.screenWidth;
        if (isNonZero(GameScreen2.hasPointer ? constants[13] : constants[9])) {
            // Wide pointer screens inset the box by constants[2] on the left; narrower ones inset
            // it by constants[4] and lose constants[5] plus constants[6] of width.
            if (greaterOrEqual(
                    GameScreen2.screenWidth,
                    constants[1])) {
                renderX = constants[2];
                boxWidth = GameScreen2.screenWidth - constants[3];
                "".length();
                if (-" ".length() >= "  ".length()) return;
            } else {
                renderX = constants[4];
                boxWidth = GameScreen2.screenWidth - constants[5] - constants[6];
            }
            renderY = GameScreen2.screenHeight - constants[7];
            // This feeds back into tick: the next slide-in aims 2 pixels right of the box edge.
            BottomTicker.anchorX = renderX + constants[8];
        }
        // Drawing is skipped when no message is current, or when the current screen, cast to
        // BaseScreen, has a left button set.
        if (isNotNull(current)
                && (!isNotNull(GameScreen2.currentScreen)
                    || isNull(((BaseScreen) GameScreen2.currentScreen).leftButton))) {
            // The clip is reset to the full screen first, so the panel or background is not cut by
            // a clip set earlier.
            gfx.setClip(
                    constants[9],
                    constants[9],
                    GameScreen2.screenWidth,
                    GameScreen2.screenHeight);
            if (isNonZero(GameScreen2.hasPointer ? constants[13] : constants[9])) {
                // The pointer panel reaches constants[10] pixels above the text box and is
                // constants[6] wider and constants[11] taller than it.
                UiPainter.drawPanel(
                        renderX,
                        renderY - constants[10],
                        boxWidth + constants[6],
                        pixelOffset + constants[11],
                        gfx);
                "".length();
                if ("   ".length() == " ".length()) return;
            } else {
                // Without a pointer, a filled strip in color constants[9] starts 2 pixels left of
                // renderX.
                gfx.setColor(constants[9]);
                gfx.fillRect(
                        renderX - constants[8],
                        renderY,
                        boxWidth + constants[8],
                        pixelOffset);
            }
            // Clipping to the box hides the parts of the scrolling text that lie outside it.
            gfx.setClip(renderX, renderY, boxWidth, pixelOffset);
            current.font.drawText(
                    gfx,
                    current.text,
                    scrollX,
                    renderY + constants[12],
                    constants[9]);
        }
    }

    /**
     * Queues text in the default font and duration unless tryMatch has already absorbed it. When
     * more than constants[6] messages wait, the oldest is dropped before appending, so the queue
     * never grows past constants[6] + 1.
     */
    public static void addEntry(String text) {
        if (isZero(tryMatch(text) ? constants[13] : constants[9])) {
            if (isEqual(GameScreen2.screenWidth, constants[17])) {
                anchorX = constants[13];
            }
            if (isGreater(entries.size(), constants[6])) {
                entries.removeElementAt(constants[9]);
            }
            entries.addElement(new SubtitleEntry(text));
        }
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private static boolean isLess(int i, int i1) {
        return i < i1;
    }

    /**
     * Builds the 21-entry table read by the rest of the class; it has to run before any other
     * static member is used.
     */
    private static void initConstants() {
        constants = new int[21];
        constants[0] = 142 + 158 - 155 + 17 ^ 102 + 172 - 124 + 31;
        constants[1] = -(~0x2330 & 0x7b39) & (~0x2200 & 0x7bca);
        constants[2] = (0xbe ^ 0xad) + (0xbb ^ 0xc5) - (0x88 ^ 0xc1) + (0x25 ^ 0x1f);
        constants[3] = ~0xC80 & 0xD84;
        constants[4] = 64 + 201 - 223 + 183 ^ 98 + 42 - 9 + 46;
        constants[5] = 94 + 128 - 189 + 127;
        constants[6] = 0x8f ^ 0x85;
        constants[7] = 0x58 ^ 0x64;
        constants[8] = "  ".length();
        constants[9] = (0x32 ^ 0x1a ^ (0x70 ^ 0x79)) & (95 + 113 - 125 + 72 ^ 46 + 8 - -33 + 99 ^ -" ".length());
        constants[10] = 0xc7 ^ 0xc3;
        constants[11] = 44 + 122 - 75 + 51 ^ 117 + 25 - 50 + 42;
        constants[12] = "   ".length();
        constants[13] = " ".length();
        constants[14] = 0x52 ^ 0x46;
        constants[15] = 0x45 ^ 0x43;
        constants[16] = " ".length() ^ (0x53 ^ 0x57);
        constants[17] = 54 + 74 - 126 + 126;
        constants[18] = 0x37 ^ 0x56 ^ (0xDB ^ 0xBD);
        constants[19] = 20 + 57 - -51 + 59 ^ 14 + 109 - 112 + 128;
        constants[20] = 0x28 ^ 0x19 ^ (0x85 ^ 0x8D);
    }

    /**
     * Same as the one-argument form, but the message carries its own font and duration.
     */
    public static void addEntry(String text, int duration, BitmapFont font) {
        // Uses the same repeat check and queue limit as the one-argument form.
        if (isZero(tryMatch(text) ? constants[13] : constants[9])) {
            if (isEqual(GameScreen2.screenWidth, constants[17])) {
                anchorX = constants[13];
            }
            if (isGreater(entries.size(), constants[6])) {
                entries.removeElementAt(constants[9]);
            }
            entries.addElement(new SubtitleEntry(text, font, duration));
        }
    }

    // True when the text repeats a message or was merged into one sharing its first characters.
    private static boolean tryMatch(String text) {
        // The exact-repeat checks come first, against the shown text and then the last queued one.
        // Texts shorter than constants[11] are never merged.
        if (isNotNull(BottomTicker.current)
                && isNotNull(BottomTicker.current.text)
                && isNonZero(
                        text.equals(BottomTicker.current.text)
                            ? constants[13]
                            : constants[9])) return constants[13] != 0;
        else {
            SubtitleEntry lastEntry;
            if (isPositive(BottomTicker.entries.size())
                    && isNonZero(
                            text.equals(
                                ((SubtitleEntry) BottomTicker.entries.lastElement()).text)
                                ? constants[13]
                                : constants[9])) return constants[13] != 0;
            else if (isLess(text.length(), constants[11])) return constants[9] != 0;
            else if (isNotNull(BottomTicker.current)
                    && isNotNull(BottomTicker.current.text)
                    && isLess(state, constants[12])
                    && greaterOrEqual(
                            BottomTicker.current.text.length(),
                            constants[11])
                    && isNonZero(
                            text.substring(
                                constants[9],
                                constants[11]).equals(
                                BottomTicker.current.text.substring(
                                    constants[9],
                                    constants[11])) ? constants[13]
                                    : constants[9])) {
                // Merging into the shown message is allowed only before scroll-out (state below
                // constants[12]) and only when both texts share their first constants[11]
                // characters. The scan starts at constants[18] and stops at the end of either
                // text, at the first character of text in the range constants[19] to
                // constants[20], or at the first mismatch.
                int diffIndex = constants[18];
                while (isLess(diffIndex, text.length())
                        && isLess(diffIndex, BottomTicker.current.text.length())) {
                    if (greaterOrEqual(
                            text.charAt(diffIndex),
                            constants[19])
                            && !isGreater(
                                    text.charAt(diffIndex),
                                    constants[20])) break;
                    if (!isEqual(
                            text.charAt(diffIndex),
                            BottomTicker.current.text.charAt(diffIndex))) {
                        break;
                    }
                    diffIndex++;
                    "".length();
                    if ("   ".length() <= 0) return ((0x65 ^ 0x61)
                            & ~(0xC4 ^ 0xC0)) != 0;
                }
                // The rest of the new text from the stop index is appended after ", ". For
                // example, if the scan stops at index 7 of "Found: shield" while current.text is
                // "Found: sword", the shown text becomes "Found: sword, shield". If the new text
                // ends first, the suffix is empty and only ", " is added.
                String suffix = text.substring(diffIndex, text.length());
                BottomTicker.current.text = BottomTicker.current.text + ", " + suffix;
                textWidth = BottomTicker.current.font.measureWidth(BottomTicker.current.text);
                // Merging restarts the hold with a zeroed counter, so the longer message gets its
                // full duration again. Its width is measured again after the merge.
                state = constants[8];
                frameCounter = constants[9];
                return constants[13] != 0;
            } else if (isPositive(BottomTicker.entries.size())
                    && greaterOrEqual(
                            (lastEntry = (SubtitleEntry) BottomTicker.entries.lastElement()).text.length(),
                            constants[11])
                    && isNonZero(
                            text.substring(
                                constants[9],
                                constants[11]).equals(
                                lastEntry.text.substring(
                                    constants[9],
                                    constants[11])) ? constants[13]
                                    : constants[9])) {
                // Otherwise the same prefix test and scan merge the text into the last queued
                // entry instead.
                int diffIndex = constants[18];
                while (isLess(diffIndex, text.length())
                        && isLess(diffIndex, lastEntry.text.length())) {
                    if (greaterOrEqual(
                            text.charAt(diffIndex),
                            constants[19])
                            && !isGreater(
                                    text.charAt(diffIndex),
                                    constants[20])) break;
                    if (!isEqual(
                            text.charAt(diffIndex),
                            lastEntry.text.charAt(diffIndex))) {
                        break;
                    }
                    diffIndex++;
                    "".length();
                    if ("  ".length() > "   ".length()) return ((0xf ^ 0x35)
                            & ~(0x84 ^ 0xbe)) != 0;
                }
                // No width is measured here, because tick measures each entry's width when it
                // dequeues it.
                String suffix = text.substring(diffIndex, text.length());
                lastEntry.text = new StringBuffer(String.valueOf(lastEntry.text)).append(", ")
                        .append(suffix).toString();
                "".length();
                return constants[13] != 0;
            } else return constants[9] != 0;
        }
    }
}
