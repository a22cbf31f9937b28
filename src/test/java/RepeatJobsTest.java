import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs of the per-item rules and the mini-game: the rules routine (AutoActionController) from the routines list,
 * the shop's price list whispered in the background, and AutoPlayer, which the mini-game's board starts. */
public class RepeatJobsTest {
    @BeforeClass
    public static void start() throws Exception {
        StandInServer.start("ann:secret:Ann:1,2");
        Phone.start();
        LoginTest.enterGame();
    }

    @AfterClass
    public static void stop() {
        StandInServer.stop();
    }

    /** Sets a rule on the bag's first entry from the tools list (874) and closes its box. */
    private static void rule(String text) throws Exception {
        Routines.command(874);
        Object prompt = Phone.get(null, "GameScreen2", "pendingMenu");
        FormsTest.call(Phone.get(prompt, "SingleItemMenu", "button"), "TextInputField", "setText",
                new Class<?>[] {String.class}, text);
        FormsTest.call(Phone.get(prompt, "BaseScreen", "leftButton"), "MenuItem", "activate", new Class<?>[0]);
        Phone.press(-6);
    }

    @Test
    public void theRulesRoutineRunsFromTheRoutinesListWhileThereAreRules() throws Exception {
        rule("hp 3");
        Routines.start("AutoActionController");
        Thread.sleep(1000);
        assertSame(Phone.gameClass("AutoActionController"), Routines.current().getClass());
        Routines.stop();
        Routines.command(877);
        Routines.start("AutoActionController");
        for (int i = 0; i < 30 && Routines.current() != null; i++) {
            Thread.sleep(100);
        }
        assertNull("no rules: it ends", Routines.current());
    }

    @Test
    public void theShopsPriceListIsWhisperedInTheBackgroundOneListAtATime() throws Exception {
        rule("hp 3");
        try {
            long start = System.currentTimeMillis();
            FormsTest.call(null, "AutoActionController", "sendHint", new Class<?>[] {String.class}, "Bob");
            assertTrue("it runs in the background", System.currentTimeMillis() - start < 500);
            assertEquals(true, Phone.get(null, "RateLimitedTask", "running"));
            FormsTest.call(null, "AutoActionController", "sendHint", new Class<?>[] {String.class}, "Bob");
            for (int i = 0; i < 50 && (Boolean) Phone.get(null, "RateLimitedTask", "running"); i++) {
                Thread.sleep(100);
            }
            assertTrue("a line a second", System.currentTimeMillis() - start >= 2000);
            StandInServer.awaitLog("PRIVATE player='Bob'");
            assertEquals("two lines for the one price, the second call ignored", 2, StandInServer.count("PRIVATE player='Bob'"));
        } finally {
            Routines.command(877);
        }
    }

    @Test
    public void theMiniGamesBoardIsPlayedRowByRowByTheRule() throws Exception {
        StandInServer.console("minigame");
        StandInServer.awaitLog("Score 6 of 6", 15);
        assertEquals(6, StandInServer.count("GAME_MOVE move="));
    }
}
