/*
 * Models one item record whose behaviour is keyed on integer codes held in a static table filled
 * once at class load. Predicates classify the record either by its state code or by the category
 * and rarity of its shared context definition. computeTier maps rarity to a slot value, which
 * isAtSlot compares with the current slot. withPosition relies on copy to deep-copy the attached
 * measurements before shifting each value by the slot change. Two text methods render timeMillis,
 * one as a coarse age and one as a calendar date and time.
 */
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Image;

public final class Post {

    /**
     * Integer code table filled by initConstants from the static initializer before any instance
     * is built, so the constructor's reads of it are valid.
     */
    private static int[] constants;

    public boolean flagged;
    public boolean active;
    public int weight;
    public int depth;
    private int sequence;
    public int anchor;
    private int version;
    /**
     * State code tested by the is* predicates; a code can satisfy more than one, for example 34
     * passes both isLocked and isFinished.
     */
    public int state;
    public Image icon;
    public int kind;
    public int extent;
    public int rank;
    public TileGrid renderer;
    public int tier;
    public boolean selected;
    public int mode;
    /**
     * Definition shared by reference with copies; the category and rarity predicates dereference
     * it, so it must be set before they are called.
     */
    public ItemDef2 context;
    public int count;
    /**
     * Compared with computeTier by isAtSlot; withPosition moves it and rescales measurement values
     * by the difference.
     */
    public int slot;
    public int layer;

    public long stamp;

    /**
     * Measurements looked up by descriptor group; may be null, in which case the lookups return
     * their defaults.
     */
    public SyncVector entries;

    public int index;

    public long expiry;
    /**
     * Read as a duration by ageText and as epoch milliseconds by getDateText; zero or negative
     * reads as not set in both.
     */
    public long timeMillis;

    public final boolean isWithinLimit() {
        // Inclusive range check: categories 0 through 15 pass.
        return context.category >= constants[0] && context.category <= constants[14];
    }

    /**
     * Returns a selected copy at the target slot; the original stays untouched because copy builds
     * fresh Measurement objects, so the value shifts below change only the duplicate.
     */
    public final Post withPosition(int targetSlot) {
        Post dup = copy();
        // The copy is flagged selected even when the slot does not change.
        dup.selected = constants[3] != 0;
        int delta = targetSlot - dup.slot;
        if (delta == constants[0])
            return dup;
        dup.slot = targetSlot;
        if (dup.entries != null) {
            int i = constants[0];
            while (i < dup.entries.size()) {
                // Multiplier by group: 6 or 7 gives 15; 8, 9 or 19 gives 10; 10 to 15, 17, 18 or
                // 20 gives 5; 21 to 26 gives 150; 16 gives 3; any other group is left unchanged.
                // Example: moving from slot 2 to 5 gives delta 3, so a group 21 value rises by
                // 450.
                Measurement m = (Measurement) dup.entries
                        .elementAt(i);
                // Shift the entry value by the slot change, weighted by entry type
                if (m.descriptor.group != constants[4]
                        && m.descriptor.group != constants[5]) {
                    if (m.descriptor.group != constants[6]
                            && m.descriptor.group != constants[7]
                            && m.descriptor.group != constants[8]) {
                        if (m.descriptor.group != constants[9]
                                && m.descriptor.group != constants[10]
                                && m.descriptor.group != constants[11]
                                && m.descriptor.group != constants[12]
                                && m.descriptor.group != constants[13]
                                && m.descriptor.group != constants[14]
                                && m.descriptor.group != constants[15]
                                && m.descriptor.group != constants[16]
                                && m.descriptor.group != constants[17]) {
                            if (m.descriptor.group != constants[18]
                                    && m.descriptor.group != constants[19]
                                    && m.descriptor.group != constants[20]
                                    && m.descriptor.group != constants[21]
                                    && m.descriptor.group != constants[22]
                                    && m.descriptor.group != constants[23]) {
                                if (m.descriptor.group == constants[24]) {
                                    m.value += delta * constants[25];
                                }
                            } else {
                                m.value += delta * constants[26];
                            }
                        } else {
                            m.value += delta * constants[27];
                        }
                    } else {
                        m.value += delta * constants[9];
                    }
                } else {
                    m.value += delta * constants[14];
                }
                i++;
            }
        }
        return dup;
    }

    /**
     * Picks the largest unit the duration reaches and truncates; 90,000,000 ms is 90,000 seconds,
     * which passes the day test and yields 1 with the day unit. Durations under a minute give an
     * empty string.
     */
    public final String ageText() {
        if (compareDurations(timeMillis, 0L) <= 0)
            return ObfuscatedStrings.notSet;
        // Coarsest unit first: 30-day months, weeks, days, hours, minutes
        long secs = timeMillis / 1000L;
        if (compareDurations(secs, 2592000L) >= 0)
            return (secs / 2592000L) + " "
                    + ObfuscatedStrings.monthsUnit;
        if (compareDurations(secs, 604800L) >= 0)
            return (secs / 604800L) + " "
                    + ObfuscatedStrings.weeksUnit;
        if (compareDurations(secs, 86400L) >= 0)
            return (secs / 86400L) + " "
                    + ObfuscatedStrings.daysUnit;
        if (compareDurations(secs, 3600L) >= 0)
            return (secs / 3600L) + " "
                    + ObfuscatedStrings.hoursUnit;
        if (compareDurations(secs, 60L) >= 0)
            return (secs / 60L) + " "
                    + ObfuscatedStrings.minutesUnit;
        return "";
    }

    /**
     * True when the slot equals the tier derived from rarity; a rarity of 45 maps to 12, so only
     * slot 12 matches.
     */
    public final boolean isAtSlot() {
        int computed = computeTier();
        return computed == slot;
    }

    /**
     * Three-way comparison of longs returning -1, 0 or 1.
     */
    private static int compareDurations(long a, long b) {
        return a < b ? -1 : (a == b ? 0 : 1);
    }

    /**
     * New record sharing the same context and measurement descriptors, but with its own vector of
     * new Measurement objects so values change independently. active, anchor, icon, renderer,
     * count, stamp, index and expiry are not carried over and keep constructor or default values.
     */
    public final Post copy() {
        Post n = new Post();
        n.context = context;
        if (entries != null) {
            n.entries = new SyncVector();
            for (int i = constants[0]; i < entries.size(); i++) {
                Measurement e = new Measurement();
                e.descriptor = ((Measurement) entries
                        .elementAt(i)).descriptor;
                e.value = ((Measurement) entries
                        .elementAt(i)).value;
                n.entries.addElement(e);
            }
        }
        n.tier = tier;
        n.version = version;
        n.layer = layer;
        n.kind = kind;
        n.timeMillis = timeMillis;
        n.selected = selected;
        n.extent = extent;
        n.slot = slot;
        n.rank = rank;
        n.weight = weight;
        n.depth = depth;
        n.sequence = sequence;
        n.mode = mode;
        n.state = state;
        n.flagged = flagged;
        return n;
    }

    /**
     * Buckets rarity: above 0 and below 20 gives 4, 20 to 39 gives 8, 40 to 49 gives 12, 50 to 59
     * gives 14, and everything else, including zero, negatives and 60 or more, gives 16.
     */
    public final int computeTier() {
        if (context.rarity > constants[0] && context.rarity < constants[17])
            return constants[32];
        if (context.rarity >= constants[17] && context.rarity < constants[37])
            return constants[6];
        if (context.rarity >= constants[37] && context.rarity < constants[38])
            return constants[11];
        if (context.rarity >= constants[38] && context.rarity < constants[39])
            return constants[13];
        return constants[24];
    }

    /**
     * True for categories 0, 2, 4, 6 and 8.
     */
    public final boolean isAlternate() {
        return !(context.category != constants[0]
                && context.category != constants[31]
                && context.category != constants[32]
                && context.category != constants[4]
                && context.category != constants[6]);
    }

    /**
     * True for categories 3, 5, 7 and 9.
     */
    public final boolean isSpecial() {
        return !(context.category != constants[25]
                && context.category != constants[27]
                && context.category != constants[5]
                && context.category != constants[7]);
    }

    /**
     * Returns the value of the first non-null measurement in group 85, or -1 when there is none or
     * entries is null; a stored -1 cannot be told apart from absence.
     */
    public final int getEntryValue() {
        if (entries != null) {
            for (int i = constants[0]; i < entries.size(); i++) {
                Measurement e = (Measurement) entries.elementAt(i);
                if (e != null && e.descriptor.group == constants[1])
                    return e.value;
            }
        }
        return constants[2];
    }

    /**
     * State 14.
     */
    public final boolean isFrozen() {
        return state == constants[13];
    }

    /**
     * Category 34.
     */
    public final boolean isBlocked() {
        return context.category == constants[30];
    }

    /**
     * Inclusive range 29 to 33; clearTimeIfInvalid depends on this test.
     */
    public final boolean isInRange() {
        return context.category >= constants[28]
                && context.category <= constants[29];
    }

    /**
     * True as soon as any measurement belongs to group 155; false when entries is null or nothing
     * matches.
     */
    public final boolean hasMarker() {
        if (entries != null) {
            for (int i = constants[0]; i < entries.size(); i++) {
                Measurement e = (Measurement) entries.elementAt(i);
                if (e.descriptor.group == constants[40])
                    return constants[3] != 0;
            }
        }
        return constants[0] != 0;
    }

    /**
     * Starts inactive with zero stamp and index; other fields keep Java defaults until assigned or
     * copied.
     */
    public Post() {
        active = constants[0] != 0;
        stamp = 0L;
        index = constants[0];
    }

    /**
     * State 32.
     */
    public final boolean isHeld() {
        return state == constants[36];
    }

    /**
     * Matches state codes 2, 6, 8, 16 through 29, and 34.
     */
    public final boolean isFinished() {
        return (state == constants[17] || state == constants[18]
                || state == constants[19]
                || state == constants[20]
                || state == constants[21] || state == constants[22]
                || state == constants[23] || state == constants[34]
                || state == constants[35] || state == constants[28]
                || state == constants[24] || state == constants[15]
                || state == constants[16] || state == constants[8]
                || state == constants[31] || state == constants[4]
                || state == constants[6] || state == constants[30]);
    }

    /**
     * States 7 or 9.
     */
    public final boolean isWaiting() {
        return state == constants[5] || state == constants[7];
    }

    /**
     * State 15.
     */
    public final boolean isReady() {
        return state == constants[14];
    }

    /**
     * Builds the 41-entry table; one index often serves several roles, for example index 14 is the
     * upper category bound in isWithinLimit, the ready state and a withPosition multiplier, so
     * changing an entry affects all of them.
     */
    private static void initConstants() {
        constants = new int[41];
        constants[0] = 0;
        constants[1] = 85;
        constants[2] = -1;
        constants[3] = 1;
        constants[4] = 6;
        constants[5] = 7;
        constants[6] = 8;
        constants[7] = 9;
        constants[8] = 19;
        constants[9] = 10;
        constants[10] = 11;
        constants[11] = 12;
        constants[12] = 13;
        constants[13] = 14;
        constants[14] = 15;
        constants[15] = 17;
        constants[16] = 18;
        constants[17] = 20;
        constants[18] = 21;
        constants[19] = 22;
        constants[20] = 23;
        constants[21] = 24;
        constants[22] = 25;
        constants[23] = 26;
        constants[24] = 16;
        constants[25] = 3;
        constants[26] = 150;
        constants[27] = 5;
        constants[28] = 29;
        constants[29] = 33;
        constants[30] = 34;
        constants[31] = 2;
        constants[32] = 4;
        constants[33] = 39;
        constants[34] = 27;
        constants[35] = 28;
        constants[36] = 32;
        constants[37] = 40;
        constants[38] = 50;
        constants[39] = 60;
        constants[40] = 155;
    }

    /**
     * Category 1.
     */
    public final boolean isPrimary() {
        return context.category == constants[3];
    }

    static {
        // Runs once when the class loads, before any constructor reads the table.
        initConstants();
    }

    /**
     * True for states 3, 4, 5 and 39.
     */
    public final boolean isExpired() {
        return !(state != constants[27] && state != constants[25]
                && state != constants[32]
                && state != constants[33]);
    }

    /**
     * State 34, which isFinished also accepts.
     */
    public final boolean isLocked() {
        return state == constants[30];
    }

    /**
     * Zeroes the time whenever the category falls outside 29 to 33, so both text methods then
     * report it as not set.
     */
    public final void clearTimeIfInvalid() {
        boolean ok = isInRange();
        if (!ok) {
            timeMillis = 0L;
        }
    }

    /**
     * True for any finished state, and also for codes 14, 15, 32 and 34 (frozen, ready, held,
     * locked).
     */
    public final boolean isVisible() {
        return isFinished()
                || !(!isFrozen() && !isReady() && !isHeld() && !isLocked());
    }

    /**
     * Formats timeMillis as epoch milliseconds in a fixed time zone, as day, month, year, hour and
     * minute.
     */
    public final String getDateText() {
        if (compareTimes(timeMillis, 0L) <= 0)
            return ObfuscatedStrings.notSet;
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone(
                StringDecoder.decode("")));
        cal.setTime(new Date(timeMillis));
        // Field codes 11, 12, 5, 2 and 1 are Calendar's HOUR_OF_DAY, MINUTE, DAY_OF_MONTH, MONTH
        // and YEAR; MONTH is zero-based, hence the added one.
        int hour = cal.get(constants[10]);
        int minute = cal.get(constants[11]);
        int day = cal.get(constants[27]);
        int month = cal.get(constants[31]) + 1;
        int year = cal.get(constants[3]);
        StringBuffer sb = new StringBuffer();
        sb.append(day).append("");
        sb.append(month).append("");
        sb.append(year).append(" ");
        sb.append(hour).append("");
        sb.append(minute).append("");
        return sb.toString();
    }

    /**
     * Same three-way comparison as compareDurations.
     */
    private static int compareTimes(long a, long b) {
        return a < b ? -1 : (a == b ? 0 : 1);
    }

}
