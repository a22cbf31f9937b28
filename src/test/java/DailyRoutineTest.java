import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The daily routine (AutoTask), started from the tools list in a party: it revives the dead member and buffs the
 * leader. Its day (shopping, the farm map by level, the daily and repeatable kill quests) begins when the clock passes
 * 02:30 of a new day, which a test can't wait for, and the leader's commands need the leader's name
 * (CommandProcessor.currentName), which nothing in the code sets: no test goes there. */
public class DailyRoutineTest {
    @BeforeClass
    public static void start() throws Exception {
        StandInServer.start("ann:secret:Ann:1");
        Phone.start();
        LoginTest.enterGame();
    }

    @AfterClass
    public static void stop() {
        StandInServer.stop();
    }

    @Test
    public void inAPartyTheRoutineRevivesTheDeadMemberAndBuffsTheLeader() throws Exception {
        StandInServer.console("player Bea 1 0 200 120");
        // Bea's stats of 0 make her the dead member the routine revives.
        StandInServer.console("stats Bea 0");
        StandInServer.console("stats Ann 100 0 6");
        StandInServer.console("party Bea Ann");
        StandInServer.awaitLog("PARTY ['Bea', 'Ann']");
        // The log line is printed before the client reads the party, so the client gets time to
        // read it before the routine starts.
        Thread.sleep(500);
        Routines.start("AutoTask");
        StandInServer.awaitLog("REVIVE member=", 10);
        StandInServer.awaitLog("'Bea' revived");
        // the leader (the party's first) gets the ready type-2 skill, Heal
        StandInServer.awaitLog("SELECT_SKILL skill=2", 10);
        StandInServer.awaitLog("CAST_SELF", 10);
        Routines.stop();
    }
}
