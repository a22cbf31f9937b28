import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The monster rules (Candidate.update) on the play screen: a monster that is not awake (the stand-in's console line
 * monster) walks to and fro within the half-width of its spot (the Slime's 20 px), turning one step past each end. */
public class CandidateRulesTest {
    @BeforeClass
    public static void start() throws Exception {
        StandInServer.start("ann:secret:Ann");
        Phone.start();
        LoginTest.enterGame();
    }

    @AfterClass
    public static void stop() {
        StandInServer.stop();
    }

    @Test
    public void aMonsterThatIsNotAwakeWalksToAndFroWithinHalfWidthOfItsSpot() throws Exception {
        // The monsters sent on entry are logged first; the console's monster is logged next, as id
        // 104, and it is the one followed.
        StandInServer.awaitLog("MONSTER id=103");
        StandInServer.console("monster 0 1 0 160 60");
        StandInServer.awaitLog("MONSTER id=104");
        Object slime = null;
        for (int i = 0; i < 50 && slime == null; i++) {
            Vector<?> monsters = (Vector<?>) Phone.get(null, "World", "entityList");
            for (int k = 0; k < monsters.size(); k++) {
                if ((Short) Phone.get(monsters.elementAt(k), "Candidate", "cycleLength") == 104) {
                    slime = monsters.elementAt(k);
                }
            }
            Thread.sleep(100);
        }
        assertNotNull(slime);
        int most = 160;
        int least = 160;
        // out to the right end, then back past the spot
        for (int i = 0; i < 600 && (most < 181 || least > 150); i++) {
            int x = (Integer) Phone.get(slime, "Candidate", "posX");
            most = Math.max(most, x);
            // least stays 160 until the right end is reached, so only positions after the turn
            // count as coming back.
            least = most < 181 ? 160 : Math.min(least, x);
            // The spot 160 ± 20 spans 140..180; one step past each end gives 139..181.
            assertTrue("x " + x, x >= 139 && x <= 181);
            assertEquals(60, Phone.get(slime, "Candidate", "posY"));
            Thread.sleep(50);
        }
        assertEquals("turned one step past the right end", 181, most);
        assertTrue("came back", least <= 150);
    }
}
