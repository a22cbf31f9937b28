/*
 * Drives the automatic routines' item jobs against StandInServer and checks both the requests it
 * logs and the client fields its replies set. Each test prepares the account with console
 * commands, starts a routine by name through Routines.start, and waits on log text with long
 * timeouts and then on World fields such as activePost, pendingPosts and upgradeLevel. The feeding
 * test runs first by name order, since "theS" sorts before "theW", and it starts from a bag of six
 * entries. The two quest tests end with stopAll, so each leaves no routine running.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The bot's item jobs against the stand-in: feeding the selected item with batches of +1 items (ReconnectTask); the
 * quest bot's (ActionDispatcher) upgrading, unequipping, refining and buying, each waiting for the reply. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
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

    /**
     * GameState.entities of the own state, which the feeding test counts: six entries before the
     * batch and three after it.
     */
    private static Object[] bag() throws Exception {
        return (Object[]) Phone.get(Phone.get(null, "GameState", "instance"), "GameState", "entities");
    }

    /** Stops automatic play from the tools list, again where stop went back to the routine before (a sub-task of
     * the quest bot's, such as its travel, was running). */
    private static void stopAll() throws Exception {
        // Up to three stop rounds, each waiting up to 5 s for Routines.current to clear;
        // awaitStopped then asserts on the command processor, so a routine still running fails
        // here instead of running into the next test.
        for (int i = 0; i < 3 && Routines.current() != null; i++) {
            Routines.stop();
            for (int wait = 0; wait < 50 && Routines.current() != null; wait++) {
                Thread.sleep(100);
            }
        }
        awaitStopped();
    }

    private static void awaitStopped() throws Exception {
        // currentNode stays set while the command processor runs a routine; the poll allows up to
        // 20 s before the assertion.
        for (int i = 0; i < 200 && Phone.get(null, "CommandProcessor", "currentNode") != null; i++) {
            Thread.sleep(100);
        }
        assertNull(Phone.get(null, "CommandProcessor", "currentNode"));
    }

    /** Waits up to 25 s for the stand-in to print a text (the quest bot sleeps and waits between its requests). */
    private static void awaitLog(String text) throws Exception {
        // The 25 s poll comes first, so StandInServer.awaitLog's own wait only starts once it has
        // ended.
        for (int i = 0; i < 250 && !StandInServer.log().contains(text); i++) {
            Thread.sleep(100);
        }
        StandInServer.awaitLog(text);
    }

    /**
     * GameState.hazards, indexed by place; after the console's "equip 1 3", place 1 is where these
     * tests look for the sword.
     */
    private static Object worn(int place) throws Exception {
        return ((Object[]) Phone.get(Phone.get(null, "GameState", "instance"), "GameState", "hazards"))[place];
    }

    /** Sets the own character's quest from the console and waits until the client has it and wears a sword. */
    private static void questWithSword(String quest) throws Exception {
        StandInServer.console("equip 1 3");
        StandInServer.console("quest " + quest);
        Object me = Phone.get(null, "GameState", "instance");
        // Waits up to 5 s for a worn item at place 1, a controller, and a quest prefix. For quest
        // "12 1 3" with shotsFired 12 and Quest.index 1, "12 1 " is a prefix of "12 1 3 ". The
        // trailing spaces keep index 1 from matching a quest such as "12 10 3". Only the sword is
        // asserted afterwards.
        for (int i = 0; i < 50 && (worn(1) == null || Phone.get(me, "GameState", "controller") == null
                || !(quest + " ").startsWith(Phone.get(me, "GameState", "shotsFired")
                + " " + Phone.get(Phone.get(me, "GameState", "controller"), "Quest", "index") + " ")); i++) {
            Thread.sleep(100);
        }
        assertTrue(worn(1) != null);
    }

    @Test
    public void theWorkA_quest12TakesOffTheSwordAndUpgradesItUntilTheReplyClearsTheMaterials() throws Exception {
        StandInServer.console("give 34 34");
        questWithSword("12 1 3");
        // The expected order is: enter map 22, take off category 1, the UNEQUIPPED reply, then
        // UPGRADE kind 0 and its result line.
        Routines.start("ActionDispatcher");
        awaitLog("ENTER map=22");
        awaitLog("UNEQUIP category=1");
        awaitLog("-> UNEQUIPPED 3 index");
        awaitLog("UPGRADE kind=0 target=");
        awaitLog("upgrade of item 3 (index");
        // World.activePost stays set while the upgrade loop runs. It must clear within 10 s, with
        // no post queued at pendingPosts[0], after one upgrade with 1 material.
        for (int i = 0; i < 100 && Phone.get(null, "World", "activePost") != null; i++) {
            Thread.sleep(100);
        }
        assertNull("the upgrade loop has ended", Phone.get(null, "World", "activePost"));
        assertNull(((Object[]) Phone.get(null, "World", "pendingPosts"))[0]);
        assertTrue(StandInServer.log().contains("with 1 material: level 1"));
        stopAll();
    }

    @Test
    public void theWorkB_quest13RefinesTheSwordThenBuysItsSupply() throws Exception {
        StandInServer.console("give 34 34");
        StandInServer.console("money 5000");
        questWithSword("13 1 3");
        Routines.start("ActionDispatcher");
        awaitLog("UNEQUIP category=1");
        // Refining is sent as UPGRADE kind 2; the supply is then bought as 10 of item 1 at shop 7.
        awaitLog("UPGRADE kind=2 target=");
        awaitLog("refine of item 3 (index");
        awaitLog("PURCHASE shop=7 item=1 count=10");
        awaitLog("bought 10 x 'Stone'");
        // upgradeLevel is set from the PURCHASED reply; the wait allows 5 s for it to reach 10.
        for (int i = 0; i < 50 && (Integer) Phone.get(null, "World", "upgradeLevel") < 10; i++) {
            Thread.sleep(100);
        }
        assertTrue("PURCHASED tells how many are held", (Integer) Phone.get(null, "World", "upgradeLevel") >= 10);
        stopAll();
        // Counts occurrences by splitting the log. One "PURCHASE shop=7" inside the log gives two
        // pieces, so length minus one is 1; a second purchase would make it 2.
        assertEquals("bought once: enough are held", 1, StandInServer.log().split("PURCHASE shop=7").length - 1);
    }

    @Test
    public void theSelectedItemIsFedWithThePlusOneItemsUntilNoneAreLeft() throws Exception {
        // Waits for the six bag entries, sets three levels from the console, then waits until the
        // sixth entry's Post.slot reads 1, so the last change has reached the client before the
        // routine starts.
        for (int i = 0; i < 50 && bag().length < 6; i++) {
            Thread.sleep(100);
        }
        StandInServer.console("level 2 1");
        StandInServer.console("level 4 1");
        StandInServer.console("level 5 1");
        for (int i = 0; i < 50 && (Integer) Phone.get(bag()[5], "Post", "slot") != 1; i++) {
            Thread.sleep(100);
        }
        // ReconnectTask talks to npc 6, then sends one batch that feeds items 2, 4 and 5 into
        // target 0. It is expected to stop by itself, so the test only waits for that and does not
        // call stopAll.
        Routines.start("ReconnectTask");
        StandInServer.awaitLog("INTERACTION kind=0 npc=6 index=4 extra=0");
        StandInServer.awaitLog("UPGRADE kind=1 target=0 items=[2, 4, 5]");
        StandInServer.awaitLog("feed of item 2 (index 0) with 3 materials: level 1");
        awaitStopped();
        assertEquals("one batch: nothing +1 was left for a second", 1, StandInServer.log().split("UPGRADE kind").length - 1);
        // Feeding three of the six entries leaves three.
        assertEquals(3, bag().length);
        assertEquals("UPGRADED sets the target's level", 1, Phone.get(Phone.get(null, "World", "activePost"), "Post",
                "slot"));
        assertTrue(StandInServer.log().contains("INVENTORY [2, 2, 2]"));
    }
}
