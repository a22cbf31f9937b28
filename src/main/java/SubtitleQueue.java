/**
 * Shows one subtitle at a time in a horizontal strip and queues the rest. show() drops repeats,
 * merges texts that share an 8-character prefix, or appends a new entry. update(), run once per
 * tick, steps the current entry through the phases listed on phase, and render() draws the strip
 * with the text clipped to it.
 */
public final class SubtitleQueue {

    /**
     * Waiting entries, oldest at index 0; show() keeps at most 11 of them by dropping the oldest.
     */
    private static SyncVector entries;
    private static SubtitleEntry currentEntry;
    // 0: slide in, 2: hold, 3: scroll out, 4: pause, 5: take the next queued entry
    private static int phase;
    /**
     * The x where sliding text stops: 2 at start, and 1 once show() sees a screen 128 px wide.
     */
    private static int targetPosition;
    private static int currentPosition;
    private static int textWidth;
    private static int phaseTicks;
    /**
     * Strip height: 15 at start. On pointer screens update() sets it to 20 each tick, then to 0
     * once nothing is left to show.
     */
    public static int baseY;
    private static int[] constants;

    static {
        initConstants();
        entries = new SyncVector();
        // Starting in phase 5 makes the first update() fetch a queued entry.
        phase = constants[6];
        targetPosition = constants[9];
        baseY = constants[15];
    }

    public static void show(String text, int duration, BitmapFont font) {
        int action = constants[1];
        if (currentEntry != null && currentEntry.text != null && (text.equals(currentEntry.text) != false)) {
            action = constants[10];
        } else if (entries.size() > 0 && (text.equals(((SubtitleEntry) entries.lastElement()).text) != false)) {
            action = constants[10];
        } else if (text.length() >= constants[5]) {
            // A text of 8 or more characters whose first 8 match the entry on screen merges into
            // it, but only while that entry slides in or is held (phase below 3).
            if (currentEntry != null && currentEntry.text != null && phase < constants[8] && (currentEntry.text.length() >= constants[5])
                    && (text.substring(constants[1], constants[5]).equals(currentEntry.text.substring(constants[1],
                                    constants[5])) != false)) {
                // The comparison starts at index 7, so the tail begins at the first differing
                // character from there. Example: "Picked up sword" against "Picked up shield"
                // differs at index 11, giving "Picked up sword, hield".
                int i;
                for (i = constants[13]; (i < text.length() && i < currentEntry.text.length() && text.charAt(i) == currentEntry.text.charAt(i)); i++) {
                }
                String tail = text.substring(i, text.length());
                currentEntry.text = currentEntry.text + ", " + tail;
                textWidth = currentEntry.font.measureWidth(currentEntry.text);
                // Merging restarts the hold. A text still sliding in stops where it is, because
                // the hold does not move it.
                phase = constants[9];
                phaseTicks = constants[1];
                action = constants[10];
            } else {
                if (entries.size() > 0) {
                    String last = ((SubtitleEntry) entries.lastElement()).text;
                    // Otherwise the same test merges into the newest queued entry, whose width is
                    // measured only when update() takes it.
                    if (last.length() >= constants[5] && (text.substring(constants[1], constants[5]).equals(last.substring(constants[1],
                                    constants[5])) != false)) {
                        int i;
                        for (i = constants[13]; (i < text.length() && i < last.length() && text.charAt(i) == last.charAt(i)); i++) {
                        }
                        String tail = text.substring(i, text.length());
                        ((SubtitleEntry) entries.lastElement()).text = last + ", " + tail;
                        action = constants[10];
                    }
                }
            }
        }
        if (action == 0) {
            if (GameScreen2.screenWidth == constants[14]) {
                targetPosition = constants[10];
            }
            if (entries.size() > constants[4]) {
                entries.removeElementAt(constants[1]);
            }
            entries.addElement(new SubtitleEntry(text, font, duration));
        }
    }

    public static void update() {
        if (GameScreen2.hasPointer) {
            baseY = constants[7];
        }
        if (phase == 0) {
            // Each step closes a third of the gap, rounded toward zero; moving from 176 toward 2,
            // the first step lands on 118. Steps reach 0 only when the gap is under 3, which is
            // exactly when this phase ends.
            currentPosition += (targetPosition - currentPosition) / constants[8];
            if (currentPosition - targetPosition < constants[8]) {
                phase = constants[9];
                currentPosition = targetPosition + constants[9];
                phaseTicks = constants[1];
            }
        } else if (phase == constants[9]) {
            phaseTicks += constants[10];
            // The hold lasts duration + 1 ticks, because the counter starts at 0 and must exceed
            // duration.
            if (phaseTicks > currentEntry.duration) {
                phaseTicks = constants[1];
                phase = constants[8];
            }
        } else if (phase == constants[8]) {
            // Text moves 2 px per tick while its right end is at or past targetPosition +
            // screenWidth - 160, then 6 px per tick; with width 176 and target 2 the switch comes
            // at x 18.
            if (currentPosition + textWidth < targetPosition + GameScreen2.screenWidth - constants[11]) {
                currentPosition -= constants[12];
            } else {
                currentPosition -= constants[9];
            }
            if (currentPosition + textWidth < targetPosition) {
                phase = constants[3];
                phaseTicks = constants[1];
            }
        } else if (phase == constants[3]) {
            phaseTicks += constants[10];
            if (phaseTicks > constants[4]) {
                phase = constants[6];
                phaseTicks = constants[1];
            }
        } else if (phase == constants[6]) {
            if (entries.size() > 0) {
                SubtitleEntry nextEntry = (SubtitleEntry) entries.firstElement();
                entries.removeElementAt(constants[1]);
                // An entry equal to the one just shown is discarded unseen and phase stays 5, so
                // the next tick tries the following one.
                if (currentEntry == null || (nextEntry.text.equals(currentEntry.text) == false)) {
                    currentEntry = nextEntry;
                    textWidth = currentEntry.font.measureWidth(currentEntry.text);
                    phase = constants[1];
                    currentPosition = GameScreen2.screenWidth;
                    phaseTicks = constants[1];
                }
            } else {
                // currentEntry stays set through scroll-out and pause and is cleared only here,
                // which stops render() from drawing.
                currentEntry = null;
                if (GameScreen2.hasPointer) {
                    baseY = constants[1];
                }
            }
        }
    }

    public static void render(ScaledGraphics g) {
        int offsetY = GameScreen2.hasSound != false ? constants[0] : constants[1];
        int rowY = offsetY;
        int panelWidth = GameScreen2.screenWidth;
        if (currentEntry != null) {
            g.setClip(constants[1], constants[1], GameScreen2.screenWidth, GameScreen2.screenHeight);
            if (GameScreen2.hasPointer == false) {
                // The panel overhangs the screen by 6 px on the left, 4 px on the right and 4 px
                // above the row.
                UiPainter.drawPanel(constants[2], rowY - constants[3], panelWidth + constants[4], baseY + constants[5], g);
            } else {
                g.setColor(constants[1]);
                g.fillRect(constants[1], rowY, panelWidth, baseY);
            }
            // Clipping to the strip, 5 px taller than baseY, hides any text past its ends.
            g.setClip(constants[1], rowY, panelWidth, baseY + constants[6]);
            currentEntry.font.drawText(g, currentEntry.text, currentPosition, rowY + constants[6], constants[1]);
        }
    }

    private static void initConstants() {
        constants = new int[16];
        constants[0] = 16;
        constants[1] = 0;
        constants[2] = -6;
        constants[3] = 4;
        constants[4] = 10;
        constants[5] = 8;
        constants[6] = 5;
        constants[7] = 20;
        constants[8] = 3;
        constants[9] = 2;
        constants[10] = 1;
        constants[11] = 160;
        constants[12] = 6;
        constants[13] = 7;
        constants[14] = 128;
        constants[15] = 15;
    }
}
