/**
 * A line of the buy bot's price list (TradeRunner): the item, its price, the most the bot will hold, and the divisor of
 * the price (the trade pays value x count x 1000 / slot).
 */
public final class Entry {
    public ItemDef2 context;
    public int value;
    public int limit;
    public int slot;

    /** A line the bot can pay by: a price and a divisor above 0. */
    public final boolean isValid() {
        // With value 5, count 2 and slot 4 the trade pays 5 x 2 x 1000 / 4 = 2500; a slot of 0
        // would divide by zero, and this check rules that out.
        return value > 0 && slot > 0;
    }
}
