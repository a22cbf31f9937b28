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

    /** Sets a rule on the bag's first entry from the tools list (874), submits it (FIRE) and closes its box. */
    private static void rule(String text) throws Exception {
        Routines.command(874);
        ToolsMenuTest.confirmPrompt(text);
        Routines.closeBox(-6);
    }

    @Test
    public void theRulesRoutineRunsFromTheRoutinesListWhileThereAreRules() throws Exception {
        rule("hp 3");
        Routines.start("AutoActionController");
        // With a rule set, it is still the running routine after 1 s.
        Thread.sleep(1000);
        assertSame(Phone.gameClass("AutoActionController"), Routines.current().getClass());
        Routines.stop();
        // 877 leaves no rules, so the start below ends by itself within 3 s.
        Routines.command(877);
        Routines.start("AutoActionController");
        for (int i = 0; i < 30 && Routines.current() != null; i++) {
            Thread.sleep(100);
        }
        assertNull("no rules: it ends", Routines.current());
    }

    /** A whisper to the rules routine that names no rule is answered with the price list, a line a second in the
     * background; a second whisper meanwhile is not answered again. */
    @Test
    public void theShopsPriceListIsWhisperedInTheBackgroundOneListAtATime() throws Exception {
        rule("hp 3");
        try {
            Routines.start("AutoActionController");
            long start = System.currentTimeMillis();
            StandInServer.console("whisper Bob hi");
            // Waits until the background whisper task runs, so the second whisper lands while it
            // is still busy.
            for (int i = 0; i < 50 && !(Boolean) Phone.get(null, "RateLimitedTask", "running"); i++) {
                Thread.sleep(100);
            }
            StandInServer.console("whisper Bob hi");
            // Then waits up to 5 s for that task to finish, which ends the timing below.
            for (int i = 0; i < 50 && (Boolean) Phone.get(null, "RateLimitedTask", "running"); i++) {
                Thread.sleep(100);
            }
            // Two lines a second apart put at least 1000 ms between the first whisper and the
            // task's end.
            assertTrue("a line a second", System.currentTimeMillis() - start >= 1000);
            StandInServer.awaitLog("PRIVATE player='Bob'");
            assertEquals("two lines for the one price, the second whisper ignored", 2, StandInServer.count("PRIVATE player='Bob'"));
        } finally {
            // Stopped and the rules cleared even on failure, so the next test in this JVM starts
            // with none.
            Routines.stop();
            Routines.command(877);
        }
    }

    /** The stand-in's board starts AutoPlayer: each row it shows the move it computed and plays that move. */
    @Test
    public void theMiniGamesBoardIsPlayedRowByRowWithTheMovesShown() throws Exception {
        StandInServer.console("minigame");
        java.util.List<Object> bubbles = new java.util.ArrayList<>();
        for (int i = 0; i < 150; i++) {
            // Read before this pass collects bubbles; a bubble precedes its move, so the pass that
            // sees the sixth move also picks up its bubble.
            boolean allPlayed = StandInServer.count("game row ") >= 6;   // each move's bubble comes before the move
            // Copied, since the game changes activeList while it runs.
            for (Object actor : new java.util.Vector<Object>((java.util.Vector<?>) Phone.get(null, "Actor", "activeList"))) {
                // Bubbles may leave activeList between polls, so each is kept as it is seen and
                // duplicates are skipped.
                if (actor.getClass().getName().equals("Dialogue") && !bubbles.contains(actor)) {
                    bubbles.add(actor);
                }
            }
            if (allPlayed) {
                break;
            }
            Thread.sleep(100);
        }
        java.util.List<String> shown = new java.util.ArrayList<>();
        for (Object bubble : bubbles) {
            String text = String.join(" ", (String[]) Phone.get(bubble, "Dialogue", "lines"));
            if (text.length() > 0) {                                 // the game's opening line is hidden
                shown.add(text);
            }
        }
        java.util.List<String> played = new java.util.ArrayList<>();
        java.util.regex.Matcher row = java.util.regex.Pattern.compile("game row \\d: (\\w+)").matcher(StandInServer.log());
        while (row.find()) {
            played.add(row.group(1));
        }
        assertEquals(6, played.size());
        // The moves shown and the moves played must match one for one, in order.
        assertEquals(played, shown);
    }
}
