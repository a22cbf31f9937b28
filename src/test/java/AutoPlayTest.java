import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.TextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Automatic play: the AFK spot of DataEditForm with its status line, fighting at the spot, a trusted player's
 * whisper's parts and the maps where any zone counts, stopping a routine back to the one before, the routines' maps. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AutoPlayTest {
    /**
     * Runs once for the class: it starts the server with one account string, then the phone, then
     * enters the game, so every test shares the same session and player.
     */
    @BeforeClass
    public static void start() throws Exception {
        StandInServer.start("ann:secret:Ann:1");
        Phone.start();
        LoginTest.enterGame();
    }

    /**
     * Ends the server after the last test, whatever the outcome.
     */
    @AfterClass
    public static void stop() {
        StandInServer.stop();
    }

    /** Waits up to seconds for the own player to stand on map, zone (and at x, y unless -1). */
    private static boolean awaitPlace(int map, int zone, int x, int y, int seconds) throws Exception {
        // Polls every 100 ms, so seconds * 10 rounds; with x == -1 only map and zone are compared
        // and y is ignored, which the map-only checks of tests f, g and ga use.
        for (int i = 0; i < seconds * 10; i++) {
            // mapId and zoneId are read as static fields of GameMode (null owner), while posX and
            // posY are read from the player object.
            if ((Integer) Phone.get(null, "GameMode", "mapId") == map && (Integer) Phone.get(null, "GameMode", "zoneId") == zone
                    && (x == -1 || (Integer) Phone.get(Phone.player(), "GameState", "posX") == x
                    && (Integer) Phone.get(Phone.player(), "GameState", "posY") == y)) {
                return true;
            }
            Thread.sleep(100);
        }
        // Returns false after the time runs out instead of failing, so each caller asserts with
        // its own message.
        return false;
    }

    /** Sets the AFK spot in DataEditForm (tools 3) as a user does: map, idle zone, x, y. */
    private static void saveSpot(String map, String zone, String x, String y) throws Exception {
        // Tools entry 3 opens the form; the values go in as strings, the form parses them on save,
        // and the saved popup must appear or the test fails.
        Object form = FormsTest.open(3, "DataEditForm");
        ((TextField) Phone.get(form, "DataEditForm", "shortField")).setString(map);
        ((TextField) Phone.get(form, "DataEditForm", "byteFieldTwo")).setString(zone);
        ((TextField) Phone.get(form, "DataEditForm", "intFieldOne")).setString(x);
        ((TextField) Phone.get(form, "DataEditForm", "intFieldTwo")).setString(y);
        FormsTest.save(form, "DataEditForm", "saveCommand");
        FormsTest.assertSavedPopup();
    }

    @Test
    public void a_theAfkRoutineGoesToTheSpotHoldsThereAndSaysItsStatusEvery30Seconds() throws Exception {
        // Map 2, zone 1, at 200,150: the routine must both reach that place in the game and report
        // it to the server as ENTER and POSITION lines.
        saveSpot("2", "1", "200", "150");
        Routines.start("IdleTask");
        assertTrue("at the spot", awaitPlace(2, 1, 200, 150, 10));
        StandInServer.awaitLog("ENTER map=2 zone=1");
        StandInServer.awaitLog("POSITION x=200 y=150");
        // the first status line comes on arrival; the next one 30 s after it (the routine's clock is moved on here)
        StandInServer.awaitLog("TEXT text=''");
        // Each status line is logged with empty text, so only a rise in the count shows that a new
        // one came.
        int lines = StandInServer.count("TEXT text=''");
        // Rather than waiting 30 s, the routine's private lastMessageTime is moved 27 s back,
        // which makes the next line due about 3 s later.
        Field last = Phone.gameClass("IdleTask").getDeclaredField("lastMessageTime");
        last.setAccessible(true);
        last.setLong(Routines.current(), System.currentTimeMillis() - 27000);
        Thread.sleep(1500);
        // After the 1.5 s sleep, 28.5 s count as passed, still under 30, so the count must be
        // unchanged; the loop then allows up to 4 s more, which covers the 30 s mark.
        assertEquals("none before 30 s", lines, StandInServer.count("TEXT text=''"));
        for (int i = 0; i < 40 && StandInServer.count("TEXT text=''") == lines; i++) {
            Thread.sleep(100);
        }
        assertEquals("one at 30 s", lines + 1, StandInServer.count("TEXT text=''"));
        // pushed off the spot it walks back; a spot saved as -1, -1 while it holds takes the position it stands on
        Phone.gameClass("GameState").getMethod("scrollTo", int.class, int.class).invoke(null, 230, 150);
        assertTrue("back at the spot", awaitPlace(2, 1, 200, 150, 5));
        // Saved while the routine holds, the -1 values are replaced by the position it stands on,
        // which shows in CommandProcessor's lastSelection and clientCount; both are polled up to 3
        // s until neither reads -1.
        saveSpot("2", "1", "-1", "-1");
        for (int i = 0; i < 30 && ((Integer) Phone.get(null, "CommandProcessor", "lastSelection") == -1
                || (Integer) Phone.get(null, "CommandProcessor", "clientCount") == -1); i++) {
            Thread.sleep(100);
        }
        // 200 and 150 are the spot it held, not the -1 just saved.
        assertEquals(200, Phone.get(null, "CommandProcessor", "lastSelection"));
        assertEquals(150, Phone.get(null, "CommandProcessor", "clientCount"));
        Routines.stop();
        // Stopping the only running routine leaves none current.
        assertNull(Routines.current());
    }

    @Test
    public void b_theFightRoutineAttacksTheMonstersNearItsSpotAndPicksUpWhatLies() throws Exception {
        // Puts the player at 160,120 first; the three log lines are then awaited in turn: an
        // attack on a monster whose id begins with 2, that monster's hit points, and a pick-up.
        Phone.gameClass("GameState").getMethod("scrollTo", int.class, int.class).invoke(null, 160, 120);
        Routines.start("RouteTask");
        StandInServer.awaitLog("ATTACK monsters=[2");
        StandInServer.awaitLog("MONSTER_HP id=2");
        StandInServer.awaitLog("PICK_UP item=");
        Routines.stop();
        assertNull(Routines.current());
    }

    @Test
    public void c_theWhispersPartsAndTheMapsWhereAnyZoneCountsAsArrived() throws Exception {
        // the whisper's parts: a hidden (empty) separator splits into characters, as String.split("") does
        assertArrayEquals(new String[] {"3", "1", "1"}, (String[]) FormsTest.call(null, "CommandProcessor", "split",
                new Class<?>[] {String.class, String.class}, "311", ""));
        // map 3 has 30 zones, map 1 one (the stand-in's WORLD_MAP): only there any zone counts as arrived
        Class<?> mode = Phone.gameClass("GameMode");
        assertEquals(true, mode.getMethod("isSingleZone", int.class).invoke(null, 1));
        assertEquals(false, mode.getMethod("isSingleZone", int.class).invoke(null, 3));
    }

    @Test
    public void e_stoppingARoutineGoesBackToTheOneBefore() throws Exception {
        // A fresh spot and IdleTask, then RouteTask started on top of it: the new routine's owner
        // field, declared in Task, must hold the IdleTask object itself.
        saveSpot("2", "1", "200", "150");
        Routines.start("IdleTask");
        Object idle = Routines.current();
        assertTrue(awaitPlace(2, 1, 200, 150, 10));
        Routines.start("RouteTask");
        Object fight = Routines.current();
        assertSame(Phone.gameClass("RouteTask"), fight.getClass());
        assertSame(idle, Phone.get(fight, "Task", "owner"));
        // The first stop returns to that same IdleTask object, and the second leaves no routine.
        Routines.stop();
        assertSame(idle, Routines.current());
        Routines.stop();
        assertNull(Routines.current());
    }

    @Test
    public void f_theQuest20RoutineGoesToItsMapAndEndsWithTheQuestsLastStep() throws Exception {
        // The console line sets quest 20's state; the player's shotsFired field is polled up to 5
        // s until it reads 20 before the routine starts.
        StandInServer.console("quest 20 0 3");
        for (int i = 0; i < 50 && (Integer) Phone.get(Phone.player(), "GameState", "shotsFired") != 20; i++) {
            Thread.sleep(100);
        }
        Routines.start("RestTask");
        // The routine must take the player to map 74, zone 0, at any position, and still be the
        // current routine there.
        assertTrue("on map 74", awaitPlace(74, 0, -1, -1, 10));
        assertSame(Phone.gameClass("RestTask"), Routines.current().getClass());
        // Moving the quest to its last step makes the routine end itself; polled up to 5 s until
        // no routine remains.
        StandInServer.console("quest 20 2 3");
        for (int i = 0; i < 50 && Routines.current() != null; i++) {
            Thread.sleep(100);
        }
        assertNull("the last step ends automatic play", Routines.current());
    }

    @Test
    public void g_theHuntRoutineAttacksOnlyTheTypeOfTheChosenMonster() throws Exception {
        // Relies on test f having left the player on map 74.
        assertTrue(awaitPlace(74, 0, -1, -1, 5));
        Thread.sleep(500);
        // Presses FIRE (-5) up to ten times until the player has a focus, the monster chosen on
        // screen.
        for (int i = 0; i < 10 && Phone.get(Phone.player(), "GameState", "focus") == null; i++) {
            Phone.press(-5);
        }
        Object focus = Phone.get(Phone.player(), "GameState", "focus");
        assertTrue("FIRE chose a monster", focus != null);
        int type = (Integer) Phone.get(focus, "Candidate", "typeIndex");
        // The log length before the start, so that only the attacks made by this routine are
        // checked.
        int before = StandInServer.log().length();
        Routines.start("MoveTask2");
        for (int i = 0; i < 50 && !StandInServer.log().substring(before).contains("ATTACK monsters=["); i++) {
            Thread.sleep(100);
        }
        // Keeps the routine running 1.5 s after its first attack so that later attacks are checked
        // too.
        Thread.sleep(1500);
        Routines.stop();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("ATTACK monsters=\\[(\\d+)").matcher(
                StandInServer.log().substring(before));
        int attacks = 0;
        for (; m.find(); attacks++) {
            // the stand-in's monsters 7401 and 7403 are of type 0, 7402 of type 1
            assertEquals(m.group(1), type, Integer.parseInt(m.group(1)) == 7402 ? 1 : 0);
        }
        // Without this check, a routine that never attacked would pass the loop above.
        assertTrue("attacked", attacks > 0);
    }

    @Test
    public void h_theGuardFightsInItsFirstZoneAndHoldsInTheSecondFromSpeed11UntilSpeed6() throws Exception {
        // Places a second player on map 2, zone 1, beside the spot, for the guard to fight in its
        // first zone.
        StandInServer.console("player Rex 2 1 210 150");
        // byteFieldOne is saved as 1 on its own first; saveSpot then saves zone 2, where the guard
        // holds.
        Object form = FormsTest.open(3, "DataEditForm");
        ((TextField) Phone.get(form, "DataEditForm", "byteFieldOne")).setString("1");
        FormsTest.save(form, "DataEditForm", "saveCommand");
        FormsTest.assertSavedPopup();
        saveSpot("2", "2", "200", "150");
        Routines.start("PageCacheTicker");
        assertTrue("zone 1, at the spot", awaitPlace(2, 1, 200, 150, 10));
        StandInServer.awaitLog("NOTIFY state=3");
        StandInServer.awaitLog("ATTACK monsters=[] players=[500] kind=2");
        int lines = StandInServer.count("TEXT text=''");
        // The last field of the progress line is the player's speed; at 11 the guard must move to
        // zone 2 and log CHANGE_ZONE.
        StandInServer.console("progress Ann 1 0 0 11");
        assertTrue("zone 2, at the spot", awaitPlace(2, 2, 200, 150, 10));
        StandInServer.awaitLog("CHANGE_ZONE zone=2");
        // Waits up to 3 s for the status line the guard says once it holds in zone 2.
        for (int i = 0; i < 30 && StandInServer.count("TEXT text=''") == lines; i++) {
            Thread.sleep(100);
        }
        assertEquals("its status line", lines + 1, StandInServer.count("TEXT text=''"));
        // Speed 8 lies between 6 and 11, so after 1 s the guard must still hold in zone 2.
        StandInServer.console("progress Ann 1 0 0 8");
        Thread.sleep(1000);
        assertTrue("still holds at speed 8", awaitPlace(2, 2, 200, 150, 1));
        // At speed 6 it goes back to zone 1, at the same spot.
        StandInServer.console("progress Ann 1 0 0 6");
        assertTrue("back to zone 1 at speed 6", awaitPlace(2, 1, 200, 150, 10));
        // timer2 50 is 25 % of level 1's scale 200 (SCALES): over 15 % the guard leaves
        StandInServer.console("progress Ann 1 50 0 6");
        // Once over the limit, the guard logs state 0 and ends itself, so no routine is left
        // current.
        StandInServer.awaitLog("NOTIFY state=0");
        for (int i = 0; i < 20 && Routines.current() != null; i++) {
            Thread.sleep(100);
        }
        assertNull(Routines.current());
    }

    @Test
    public void ga_theCombatRoutineGoesToItsMap33() throws Exception {
        // Any position on map 33 counts, but the server must also log the entry into zone 0.
        Routines.start("CombatTask");
        assertTrue("on map 33", awaitPlace(33, 0, -1, -1, 10));
        StandInServer.awaitLog("ENTER map=33 zone=0");
        Routines.stop();
    }
}
