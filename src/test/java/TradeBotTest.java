import static org.junit.Assert.assertEquals;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The buy bot (TradeRunner), started from the tools list. Nothing in the code fills its price list (EntryRegistry),
 * so it declines a player's trade and tells him so in private; the other player is the stand-in's console trader
 * Tom. */
public class TradeBotTest {
    @BeforeClass
    public static void start() throws Exception {
        StandInServer.start("ann:secret:Ann:2");
        Phone.start();
        LoginTest.enterGame();
        // The trader must exist, with its character sent, before any test asks for a trade.
        StandInServer.console("trader Tom");
        StandInServer.awaitLog("CHARACTER id=900000");
    }

    @AfterClass
    public static void stop() throws Exception {
        Routines.stop();
        StandInServer.stop();
    }

    @Test
    public void withAnEmptyPriceListTheBotDeclinesATrade() throws Exception {
        Routines.start("TradeRunner");
        StandInServer.console("tradeask Tom");
        StandInServer.awaitLog("TRADE_DECLINE");
        StandInServer.awaitLog("PRIVATE player='Tom'");
        // The decline alone is not enough: no accept may be logged at all.
        assertEquals(0, StandInServer.count("TRADE_ACCEPT"));
    }
}
