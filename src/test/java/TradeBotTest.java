import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The buy bot (TradeRunner), started from the tools list: it advertises its price list, accepts a player's trade,
 * prices what is offered, pays and confirms; it cancels what is not on its list, declines when the list is empty. The
 * other player is the stand-in's console trader Tom. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TradeBotTest {
    @BeforeClass
    public static void start() throws Exception {
        StandInServer.start("ann:secret:Ann:2");
        Phone.start();
        LoginTest.enterGame();
        StandInServer.console("trader Tom 2 2 2 2 1");
        Vector units = (Vector) Phone.get(null, "World", "units");
        for (int i = 0; i < 50 && units.size() < 3; i++) {
            Thread.sleep(100);
        }
    }

    @AfterClass
    public static void stop() throws Exception {
        Routines.stop();
        StandInServer.stop();
    }

    private static Vector prices() throws Exception {
        return (Vector) Phone.get(null, "EntryRegistry", "entries");
    }

    /** Puts the stone (item 2) on the price list: 5 each (divisor 1000), up to limit held. */
    private static void priceStone(int limit) throws Exception {
        Class<?> entryClass = Phone.gameClass("Entry");
        Object entry = entryClass.newInstance();
        entryClass.getField("context").set(entry, FormsTest.call(null, "ItemRegistry", "findById",
                new Class<?>[] {short.class}, (short) 2));
        entryClass.getField("value").setInt(entry, 5);
        entryClass.getField("limit").setInt(entry, limit);
        entryClass.getField("slot").setInt(entry, 1000);
        prices().removeAllElements();
        prices().addElement(entry);
    }

    private static void awaitTradeClosed() throws Exception {
        for (int i = 0; i < 100 && (Boolean) Phone.get(null, "World", "tradeOpen"); i++) {
            Thread.sleep(100);
        }
        assertEquals(false, Phone.get(null, "World", "tradeOpen"));
    }

    @Test
    public void a_theBotBuysWhatIsOnItsListAndCancelsWhatIsNot() throws Exception {
        priceStone(10);
        Routines.start("TradeRunner");
        StandInServer.awaitLog("TEXT text='Stone 5'");

        StandInServer.console("tradeask Tom");
        StandInServer.awaitLog("TRADE_ACCEPT id=1");
        StandInServer.awaitLog("TRADE_OPEN with 'Tom'");
        StandInServer.console("tradeoffer Tom 2 2 2");
        StandInServer.awaitLog("offers money 15 and items []");
        for (int i = 0; i < 100 && StandInServer.count("TRADE_CONFIRM") == 0; i++) {
            Thread.sleep(100);
        }
        StandInServer.awaitLog("TRADE_CONFIRM");
        StandInServer.console("tradeconfirm Tom");
        StandInServer.awaitLog("trade done: 'Ann' has items [2, 2, 2, 2] and money 985");
        awaitTradeClosed();
        for (int i = 0; i < 50 && (Integer) Phone.get(Phone.get(null, "GameState", "instance"), "GameState", "coins")
                != 985; i++) {
            Thread.sleep(100);
        }
        assertEquals(985, Phone.get(Phone.get(null, "GameState", "instance"), "GameState", "coins"));

        Thread.sleep(1000);
        StandInServer.console("tradeask Tom");
        StandInServer.awaitLog("TRADE_ACCEPT id=2");
        StandInServer.console("tradeoffer Tom 1");
        StandInServer.awaitLog("TRADE_CANCEL");
        StandInServer.awaitLog("TRADE_CLOSED cancelled");
        StandInServer.awaitLog("PRIVATE player='Tom'");
        awaitTradeClosed();
    }

    @Test
    public void b_moreThanTheLimitIsCancelledAndAnEmptyListDeclines() throws Exception {
        priceStone(4);
        Thread.sleep(1000);
        int whispers = StandInServer.count("PRIVATE player='Tom'");
        StandInServer.console("tradeask Tom");
        StandInServer.awaitLog("TRADE_ACCEPT id=3");
        StandInServer.console("tradeoffer Tom 2");
        for (int i = 0; i < 50 && StandInServer.count("TRADE_CLOSED cancelled") < 2; i++) {
            Thread.sleep(100);
        }
        assertEquals("4 held + 1 > limit 4", 2, StandInServer.count("TRADE_CLOSED cancelled"));
        assertEquals(0, StandInServer.count("offers money 5"));
        awaitTradeClosed();

        prices().removeAllElements();
        StandInServer.console("tradeask Tom");
        StandInServer.awaitLog("TRADE_DECLINE");
        for (int i = 0; i < 50 && StandInServer.count("PRIVATE player='Tom'") < whispers + 2; i++) {
            Thread.sleep(100);
        }
        assertTrue(StandInServer.count("PRIVATE player='Tom'") >= whispers + 2);
        assertEquals(3, StandInServer.count("TRADE_OPEN with"));
    }
}
