import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The daily routine (issue 11): AutoTask's day with its shopping, its farm map by level and the daily kill quest
 * (ActionTask), the follower going where the leader's chat command says (TimedStepTask), party support (revive,
 * buff), and the repeatable kill quest (CityTimer) counted up to its 20 a day; the 1-hour limit under the routine.
 * Nothing in the code sets the leader's name (CommandProcessor.currentName) and the clock can't be moved, so the
 * tests set the name, run the 02:30 rollover step (advance) and move the routine's start back themselves. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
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

    /** Waits up to 10 s for the current task to be of a class. */
    private static void awaitCurrent(String className) throws Exception {
        for (int i = 0; i < 100 && (Routines.current() == null || !Routines.current().getClass().getName().equals(className)); i++) {
            Thread.sleep(100);
        }
        assertSame(Phone.gameClass(className), Routines.current().getClass());
    }

    /** The step the routine takes at 02:30 of a new day (state 0 to 2, then on). */
    private static void advance(Object daily) throws Exception {
        Phone.gameClass("AutoTask").getMethod("advance").invoke(daily);
    }

    private static void stopAll() throws Exception {
        for (int i = 0; i < 5 && Routines.current() != null; i++) {
            Routines.stop();
        }
        assertNull(Routines.current());
    }

    @Test
    public void a_theDayShopsAtTheMeetingPlaceFarmsTheMapOfTheLevelThenRunsTheDailyKillQuest() throws Exception {
        StandInServer.console("progress Ann 35 0 0 0");
        StandInServer.awaitLog("PROGRESS level=35");
        Thread.sleep(300);
        FormsTest.setStatic("CommandProcessor", "currentName", "Ann");
        Routines.start("AutoTask");
        Object daily = Routines.current();
        advance(daily);
        // the meeting place (town zone 21): two of the pet's food from shop 9, then the farm map of level 30-39
        StandInServer.awaitLog("CHANGE_ZONE zone=21", 10);
        StandInServer.awaitLog("PURCHASE shop=9 item=0 count=2", 10);
        StandInServer.awaitLog("ENTER map=91 zone=-2", 10);
        StandInServer.awaitLog("ATTACK", 10);
        // three hours later: the daily quest, taken from the quest giver (25) and hunted as ActionTask
        Field start = Phone.gameClass("AutoTask").getDeclaredField("startTime");
        start.setAccessible(true);
        start.setLong(daily, System.currentTimeMillis() - 10800001L);
        StandInServer.awaitLog("'Ann' took quest 1", 20);
        StandInServer.awaitLog("ENTER map=3 zone=5", 10);
        awaitCurrent("ActionTask");
        assertSame(daily, Phone.get(Routines.current(), "Task", "owner"));
        // its kill counts; back at the meeting place the routine hands it in
        StandInServer.awaitLog("'Ann' handed in quest 1", 30);
        assertSame(daily, Routines.current());
        stopAll();
    }

    @Test
    public void b_theFollowerGoesWhereTheLeadersCommandSaysOthersAreNotObeyed() throws Exception {
        FormsTest.setStatic("CommandProcessor", "currentName", "Lea");
        Routines.start("AutoTask");
        Object daily = Routines.current();
        StandInServer.console("whisper Eve go");
        Thread.sleep(1500);
        assertSame("Eve is not the leader", daily, Routines.current());
        StandInServer.console("whisper Lea go");
        awaitCurrent("TimedStepTask");
        assertSame(daily, Phone.get(Routines.current(), "Task", "owner"));
        // the wait at the gathering place (38, zone 21) until the leader's itinerary comes
        StandInServer.awaitLog("ENTER map=38 zone=21", 10);
        stopAll();
    }

    @Test
    public void c_inAPartyTheRoutineRevivesTheDeadMemberAndBuffsTheLeader() throws Exception {
        int map = (Integer) Phone.get(null, "GameMode", "mapId");
        int zone = (Integer) Phone.get(null, "GameMode", "zoneId");
        StandInServer.console("player Bea " + map + " " + zone + " 200 120");
        StandInServer.console("stats Bea 0");
        StandInServer.console("stats Ann 100 0 6");
        StandInServer.console("party Bea Ann");
        StandInServer.awaitLog("PARTY ['Bea', 'Ann']");
        Thread.sleep(500);
        Routines.start("AutoTask");
        StandInServer.awaitLog("REVIVE member=", 10);
        StandInServer.awaitLog("'Bea' revived");
        // the leader (the party's first) gets the ready type-2 skill, Heal
        StandInServer.awaitLog("SELECT_SKILL skill=2", 10);
        StandInServer.awaitLog("CAST_SELF", 10);
        stopAll();
        StandInServer.console("party Ann");
        StandInServer.awaitLog("PARTY ['Ann']");
    }

    @Test
    public void d_atLevel90TheRepeatableQuestIsTakenHuntedAndHandedInUntilNoneIsLeftForTheDay() throws Exception {
        StandInServer.console("progress Ann 95 0 0 0");
        StandInServer.awaitLog("PROGRESS level=95");
        Thread.sleep(300);
        FormsTest.setStatic("CommandProcessor", "currentName", "Ann");
        Routines.start("AutoTask");
        Object daily = Routines.current();
        advance(daily);
        awaitCurrent("CityTimer");
        StandInServer.awaitLog("'Ann' took quest 0", 20);
        // the quest giver's option 3 takes the player to the quest's map (4), where its kill counts
        StandInServer.awaitLog("map=4 zone=0", 10);
        StandInServer.awaitLog("'Ann' handed in quest 0 (repeats 1)", 30);
        // one more may be handed in today: after it the giver has none left and the routine goes back to AutoTask
        StandInServer.console("repeats Ann 19");
        StandInServer.awaitLog("'Ann' handed in quest 0 (repeats 20)", 40);
        StandInServer.awaitLog("NOTICE ''", 10);
        assertEquals(2, StandInServer.count("took quest 0"));
        for (int i = 0; i < 100 && Routines.current() != daily; i++) {
            Thread.sleep(100);
        }
        assertSame(daily, Routines.current());
        stopAll();
    }

    @Test
    public void e_aQuestTaskPushedByTheRoutineEndsAfterOneHour() throws Exception {
        Object daily = Phone.gameClass("AutoTask").getDeclaredConstructor().newInstance();
        Object quest = Phone.gameClass("ActionTask").getDeclaredConstructor().newInstance();
        Phone.gameClass("Task").getField("map").setInt(quest, 3);
        Phone.gameClass("Task").getField("startTime").setLong(quest, System.currentTimeMillis() - 3600001L);
        FormsTest.setStatic("CommandProcessor", "currentNode", daily);
        FormsTest.call(null, "CommandProcessor", "push", new Class<?>[] {Phone.gameClass("Task")}, quest);
        for (int i = 0; i < 30 && Routines.current() == quest; i++) {
            Thread.sleep(100);
        }
        assertSame("over the hour: back to the routine", daily, Routines.current());
        stopAll();
    }
}
