/*
 * Runs the quest routines from the tools list against quests set through StandInServer's console,
 * in name order, since each test starts from the quest state the previous one left. A test sets
 * the quest state by console, starts a routine with Routines.start and follows it through the
 * server's log lines, reading GameState's shotsFired field as the quest number. Each test ends
 * when CommandProcessor.currentNode is null, meaning no routine runs.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The beginner quest autopilot (Scene) from the tools list: it takes each quest at the Guide, does its steps (talks,
 * answers, the hunt on the quest's map) and turns it in; ThresholdCheck runs it for one quest only. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class QuestTest {
    @BeforeClass
    public static void start() throws Exception {
        StandInServer.start("ann:secret:Ann");
        Phone.start();
        LoginTest.enterGame();
    }

    @AfterClass
    public static void stop() throws Exception {
        // Any routine still running is stopped before the server goes down.
        Routines.stop();
        StandInServer.stop();
    }

    private static int quest() throws Exception {
        return (Integer) Phone.get(Phone.get(null, "GameState", "instance"), "GameState", "shotsFired");
    }

    private static void awaitStopped() throws Exception {
        // Allows up to 30 s (300 x 100 ms), since a routine may be mid-step when told to stop.
        for (int i = 0; i < 300 && Phone.get(null, "CommandProcessor", "currentNode") != null; i++) {
            Thread.sleep(100);
        }
        assertNull(Phone.get(null, "CommandProcessor", "currentNode"));
    }

    @Test
    public void a_theAutopilotTakesDoesAndTurnsInTheQuests() throws Exception {
        // The autopilot starts only once World.questRegion is 1, waiting up to 5 s.
        for (int i = 0; i < 50 && (Integer) Phone.get(null, "World", "questRegion") != 1; i++) {
            Thread.sleep(100);
        }
        Routines.start("Scene");
        StandInServer.awaitLog("quest 0 taken");
        StandInServer.awaitLog("talk 0 to NPC type 7 option 0.0");
        StandInServer.awaitLog("quest 0 done");
        StandInServer.awaitLog("quest 1 taken");
        StandInServer.awaitLog("quest 1: step 1 of 2");
        StandInServer.awaitLog("quest 1 done");
        StandInServer.awaitLog("quest 2 taken");

        // This console line changes quest 2's state; the log must then show map 22 entered and
        // step 2 of 3.
        StandInServer.console("quest 2 1 3");
        StandInServer.awaitLog("ENTER map=22");
        // Polls up to 10 s before awaitLog, giving the hunt on map 22 more time.
        for (int i = 0; i < 100 && !StandInServer.log().contains("quest 2: step 2 of 3"); i++) {
            Thread.sleep(100);
        }
        StandInServer.awaitLog("quest 2: step 2 of 3");
        StandInServer.awaitLog("quest 2 done");
        StandInServer.awaitLog("quest 3 taken");
        assertTrue(Phone.await(() -> quest() == 3));      // printed before its QUEST reply goes out
        // Stopped here so the next test begins at quest 3 with no routine running.
        Routines.stop();
        awaitStopped();
    }

    @Test
    public void b_oneQuestOnlyWithThresholdCheck() throws Exception {
        StandInServer.console("quest 3 4 5");
        // Waits up to 5 s for the controller's Quest.index to be 4 before starting.
        for (int i = 0; i < 50 && (Integer) Phone.get(Phone.get(Phone.get(null, "GameState", "instance"), "GameState",
                "controller"), "Quest", "index") != 4; i++) {
            Thread.sleep(100);
        }
        // ThresholdCheck finishes quest 3 and must stop on its own: awaitStopped is reached
        // without Routines.stop, the quest number is 4 and quest 4 is never taken.
        Routines.start("ThresholdCheck");
        StandInServer.awaitLog("quest 3 done");
        awaitStopped();
        assertEquals(4, quest());
        assertTrue("it stops before taking the next quest", !StandInServer.log().contains("quest 4 taken"));
    }

    @Test
    public void c_theQuestsStepsUpToTheLastQuestWhereItStops() throws Exception {
        StandInServer.console("quest 3 0 5");
        // Waits up to 5 s for the quest number to read 3.
        for (int i = 0; i < 50 && quest() != 3; i++) {
            Thread.sleep(100);
        }
        Routines.start("Scene");
        // Quest 3's first step is a talk to NPC 4, buying 3 Herbs for 15 and using the item at
        // index 0.
        StandInServer.awaitLog("INTERACTION kind=0 npc=4 index=0 extra=0");
        StandInServer.awaitLog("PURCHASE shop=9 item=0 count=3");
        StandInServer.awaitLog("bought 3 x 'Herb' for 15");
        StandInServer.awaitLog("USE_ITEM index=0");
        StandInServer.awaitLog("quest 3: step 2 of 5");
        StandInServer.awaitLog("ENTER map=23");
        StandInServer.console("quest 6 1 5");
        // Polls up to 15 s; the space after map=2 keeps map=22 and map=23 from matching.
        for (int i = 0; i < 150 && !StandInServer.log().contains("ENTER map=2 "); i++) {
            Thread.sleep(100);
        }
        StandInServer.awaitLog("ENTER map=2 zone=-2");
        // Quest 9 is set as the last; the routine must stop by itself without taking it.
        StandInServer.console("quest 9 0 1");
        awaitStopped();
        assertEquals(9, quest());
        assertTrue("no quest past the last", !StandInServer.log().contains("quest 9 taken"));
    }
}
