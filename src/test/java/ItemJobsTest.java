import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The bot's item jobs against the stand-in: feeding the selected item with batches of +1 items (ReconnectTask). */
public class ItemJobsTest {
    @BeforeClass
    public static void start() throws Exception {
        StandInServer.start("ann:secret:Ann:2,2,2,2,2,1");
        Phone.start();
        LoginTest.enterGame();
    }

    @AfterClass
    public static void stop() {
        StandInServer.stop();
    }

    private static Object[] bag() throws Exception {
        return (Object[]) Phone.get(Phone.get(null, "GameState", "instance"), "GameState", "entities");
    }

    private static void awaitStopped() throws Exception {
        for (int i = 0; i < 200 && Phone.get(null, "CommandProcessor", "currentNode") != null; i++) {
            Thread.sleep(100);
        }
        assertNull(Phone.get(null, "CommandProcessor", "currentNode"));
    }

    @Test
    public void theSelectedItemIsFedWithThePlusOneItemsUntilNoneAreLeft() throws Exception {
        for (int i = 0; i < 50 && bag().length < 6; i++) {
            Thread.sleep(100);
        }
        StandInServer.console("level 2 1");
        StandInServer.console("level 4 1");
        StandInServer.console("level 5 1");
        for (int i = 0; i < 50 && (Integer) Phone.get(bag()[5], "Post", "slot") != 1; i++) {
            Thread.sleep(100);
        }
        Phone.gameClass("World").getField("selectedIndex").setInt(null, 1);
        Routines.start("ReconnectTask");
        StandInServer.awaitLog("INTERACTION kind=0 npc=6 index=4 extra=0");
        StandInServer.awaitLog("UPGRADE kind=1 target=1 items=[2, 4, 5]");
        StandInServer.awaitLog("feed of item 2 (index 1) with 3 materials: level 1");
        awaitStopped();
        assertEquals("one batch: nothing +1 was left for a second", 1, StandInServer.log().split("UPGRADE kind").length - 1);
        assertEquals(3, bag().length);
        assertEquals("UPGRADED sets the target's level", 1, Phone.get(Phone.get(null, "World", "activePost"), "Post",
                "slot"));
        assertTrue(StandInServer.log().contains("INVENTORY [2, 2, 2]"));
    }
}
