/**
 * The buy bot's price list (TradeRunner): the lines it buys by, and the cursor of the line its advert names next.
 */
public final class EntryRegistry {
    /** The lines (Entry); nothing in the code edits them. */
    public static SyncVector entries = new SyncVector();
    /** The line the last advert named (-1 = none yet). */
    public static int cursor = -1;

    /** The line of an item id, or null. */
    public static Entry findEntry(int id) {
        for (int i = 0; i < entries.size(); i++) {
            Entry entry = (Entry) entries.elementAt(i);
            if (entry.context.id == id) {
                return entry;
            }
        }
        return null;
    }

    /** True when a line can be bought by. */
    public static boolean hasActive() {
        for (int i = 0; i < entries.size(); i++) {
            if (((Entry) entries.elementAt(i)).isValid()) {
                return true;
            }
        }
        return false;
    }

    /** The advert of the next line that can be bought by (item and price), or "" when there is none. */
    public static String describeCurrent() {
        for (int i = 0; i < entries.size(); i++) {
            // The cursor moves on before each read, so a call starts one past the line last named
            // and wraps round. Example: with 3 lines and cursor 2 the lines are tried as 0, 1, 2.
            // On an empty list the loop never runs, so the modulo by zero is never reached.
            cursor = (cursor + 1) % entries.size();
            Entry entry = (Entry) entries.elementAt(cursor);
            if (entry.isValid()) {
                return new StringBuffer().append(StringDecoder.decode("")).append(entry.context.name).append(' ')
                        .append(entry.value).toString();
            }
        }
        // No line can be bought by. After a full loop the cursor is back where it started.
        return "";
    }
}
