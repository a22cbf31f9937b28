import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Automatic combat (issue 10): grinding a map with the skills, the loot rules and potions (TickController), reviving
 * a dead party member, attacking players from the target list while sparing the excluded ones (MoveTask), the timed
 * map sequence (TimedStepTask pushing TickController), the event queue (AutoCombatTask, AutoTargetTask,
 * AutoRetreatTask), and the rules they rest on. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AutoCombatTest {
    @BeforeClass
    public static void start() throws Exception {
        StandInServer.start("ann:secret:Ann:31,32,33");
        Phone.start();
        LoginTest.enterGame();
        StandInServer.awaitLog("STATS id=");
    }

    @AfterClass
    public static void stop() {
        StandInServer.stop();
    }

    @Test
    public void a_theGrindRoutineFightsTheMapLootsWhatTheRulesTakeAndDrinksBelowTheThresholds() throws Exception {
        // potions below 90 % of the hit points and 95 % of the magic points (settings without a form)
        FormsTest.setStatic("GameState", "anchorPercent", 90);
        FormsTest.setStatic("GameState", "depthPercent", 95);
        Routines.start("TickController");
        StandInServer.awaitLog("ATTACK monsters=[", 15);
        StandInServer.awaitLog("MONSTER_DEATH id=", 15);
        // the monsters strike back and each attack costs magic points: a red and a blue potion go down
        StandInServer.awaitLog("drank Red potion", 15);
        StandInServer.awaitLog("drank Blue potion", 15);
        // a dead Slime leaves a gem (worth it: category 26, rarity 7), which stacks onto the one in the full bag
        StandInServer.awaitLog("item=33 x=", 15);
        Matcher gem = Pattern.compile("GROUND_ITEM id=(\\d+) item=33").matcher(StandInServer.log());
        assertTrue(gem.find());
        StandInServer.awaitLog("PICK_UP item=" + gem.group(1), 15);
        // a dead Bat's pebble (rarity 1) stays where it lies
        StandInServer.awaitLog("item=34 x=", 15);
        Matcher pebble = Pattern.compile("GROUND_ITEM id=(\\d+) item=34").matcher(StandInServer.log());
        assertTrue(pebble.find());
        Thread.sleep(1500);
        assertFalse(StandInServer.log().contains("PICK_UP item=" + pebble.group(1)));
        assertSame(Phone.gameClass("TickController"), Routines.current().getClass());
        Routines.stop();
        assertNull(Routines.current());
        FormsTest.setStatic("GameState", "anchorPercent", 0);
        FormsTest.setStatic("GameState", "depthPercent", 0);
    }

    @Test
    public void b_theGrindRoutineRevivesADeadPartyMemberWithTheReviveSkill() throws Exception {
        StandInServer.console("player Bea 1 0 200 120");
        StandInServer.console("stats Bea 0");
        StandInServer.console("stats Ann 100 0 6");
        StandInServer.console("party Ann Bea");
        StandInServer.awaitLog("PARTY ['Ann', 'Bea']");
        Thread.sleep(500);
        Routines.start("TickController");
        StandInServer.awaitLog("REVIVE member=", 15);
        StandInServer.awaitLog("'Bea' revived");
        Routines.stop();
    }

    @Test
    public void c_thePvpRoutineAttacksPlayersOfTheTargetListAndSparesTheExcludedOnes() throws Exception {
        StandInServer.console("player Cat 1 0 190 140");
        StandInServer.console("player Dan 1 0 180 130");
        StandInServer.console("player Eve 1 0 170 150");
        StandInServer.console("stats Cat 100 3");
        StandInServer.console("stats Dan 100 3");
        StandInServer.console("stats Eve 100 3");
        StandInServer.awaitLog("STATS id=");
        Thread.sleep(500);
        // Dan is on the list of players spared; everyone else who may be fought is attacked
        ((Vector) Phone.get(null, "CommandProcessor", "names")).addElement("Dan");
        Routines.start("MoveTask");
        StandInServer.awaitLog("'Cat' hit", 15);
        StandInServer.awaitLog("'Eve' hit", 15);
        Routines.stop();
        assertFalse(StandInServer.log().contains("'Dan' hit"));
        // with the target list on (OptionsForm's first choice) only its names are attacked: Eve (503), never Dan; this
        // branch lists the chosen one twice (its second loop lacks the first branch's id check)
        FormsTest.setStatic("OptionsForm", "fullScreen", true);
        Phone.gameClass("StringStore").getMethod("addEntry", String.class).invoke(null, "Eve");
        Phone.gameClass("StringStore").getMethod("addEntry", String.class).invoke(null, "Dan");
        Routines.start("MoveTask");
        StandInServer.awaitLog("ATTACK monsters=[] players=[503, 503] kind=2", 15);
        Routines.stop();
        assertFalse(StandInServer.log().contains("'Dan' hit"));
        FormsTest.setStatic("OptionsForm", "fullScreen", false);
    }

    @Test
    public void e_theTimedSequenceGoesToTheHubTalksToTheFerrymanAndGrindsTheQueuedMap() throws Exception {
        // the follower's itinerary as the leader's command gives it (AutoTask): hunt map 3 after hub map 2, end on 1
        Class<?> vector = Phone.gameClass("SyncVector");
        Vector hunt = (Vector) vector.newInstance();
        Vector hub = (Vector) vector.newInstance();
        hunt.addElement(3);
        hub.addElement(2);
        Object task = Phone.gameClass("TimedStepTask").getConstructor(vector, vector, int.class).newInstance(hunt, hub, 1);
        Method push = Phone.gameClass("CommandProcessor").getMethod("push", Phone.gameClass("Task"));
        push.invoke(null, task);
        StandInServer.awaitLog("ENTER map=38 zone=21", 15);
        StandInServer.awaitLog("ENTER map=2 zone=-2", 15);
        StandInServer.awaitLog("INTERACTION kind=0 npc=5 index=1", 15);
        StandInServer.awaitLog("ENTER map=3 zone=-2", 15);
        StandInServer.awaitLog("CHANGE_ZONE zone=29", 15);
        StandInServer.awaitLog("ATTACK monsters=[3", 15);
        assertSame(Phone.gameClass("TickController"), Routines.current().getClass());
        assertSame(task, Phone.get(Routines.current(), "Task", "owner"));
        Routines.stop();
    }

    @Test
    public void f_theEventRoutineSignsUpAtTheArenaWaitsAtTheHostAndComesBackAfterTheRound() throws Exception {
        // the event's map and zone and the number sent while waiting come from Settings (a form nothing opens)
        FormsTest.setStatic("Settings", "startLevel", 72);
        FormsTest.setStatic("Settings", "columns", 0);
        FormsTest.setStatic("Settings", "delay", 1000);
        Routines.start("AutoCombatTask");
        StandInServer.awaitLog("ENTER map=72 zone=0", 15);
        StandInServer.awaitLog("INTERACTION kind=0 npc=5 index=1", 15);
        StandInServer.awaitLog("name='Ann' map=110 zone=0", 15);
        // in the waiting room it stands on the host (character 0, at 200,140) and says it is there every 2 s or so
        StandInServer.awaitLog("POSITION x=200 y=140", 15);
        StandInServer.awaitLog("COMMAND_TEXT command=3 text='1000'", 15);
        StandInServer.console("round 3");
        StandInServer.awaitLog("ROUND 3 s", 15);
        StandInServer.awaitLog("name='Ann' map=111 zone=0", 15);
        for (int i = 0; i < 100 && StandInServer.count("name='Ann' map=72 zone=0") < 2; i++) {
            Thread.sleep(100);
        }
        assertEquals("back at the arena after the round", 2, StandInServer.count("name='Ann' map=72 zone=0"));
        assertSame(Phone.gameClass("AutoCombatTask"), Routines.current().getClass());
        Routines.stop();
    }

    @Test
    public void g_theOtherEventRoutinesCallTheirPartnerAndSignUpWithTheHost() throws Exception {
        // at the arena (left there by test f) the pair routine stands on the host and calls the partner of Settings
        StandInServer.console("player Fay 72 0 150 150");
        StandInServer.awaitLog("CHARACTER id=50");
        FormsTest.setStatic("Settings", "playerName", "Fay");
        Routines.start("AutoTargetTask");
        StandInServer.awaitLog("COMMAND_TEXT command=2 text='Fay'", 15);
        Routines.stop();
        // the other one signs up with the ferryman and, in the waiting room, talks to the host and says 9999
        int rooms = StandInServer.count("name='Ann' map=110 zone=0");
        Routines.start("AutoRetreatTask");
        for (int i = 0; i < 100 && StandInServer.count("name='Ann' map=110 zone=0") == rooms; i++) {
            Thread.sleep(100);
        }
        StandInServer.awaitLog("INTERACTION kind=0 npc=0 index=1", 15);
        StandInServer.awaitLog("COMMAND_TEXT command=9999 text=''", 15);
        Routines.stop();
    }

    @Test
    public void h_theSweepHuntsOnlyItsMonsterTypeOnEachOfItsMaps() throws Exception {
        // maps 157-159 hold a 198, a 199 and a 200 each (ids map x 100 + 1..3); the sweep starts with the 199s on 157,
        // then the 200s on 158
        Routines.start("PageScanner");
        StandInServer.awaitLog("ENTER map=157 zone=-2", 15);
        StandInServer.awaitLog("ATTACK monsters=[15702]", 15);
        StandInServer.awaitLog("ENTER map=158 zone=-2", 15);
        StandInServer.awaitLog("ATTACK monsters=[15803]", 15);
        Routines.stop();
        assertFalse(Pattern.compile("ATTACK monsters=\\[[^\\]]*(15701|15703|15801|15802)").matcher(StandInServer.log()).find());
    }

    @Test
    public void d_rulesTheLootTheTargetsAndTheExcludedNames() throws Exception {
        Method pick = Phone.gameClass("TickController").getDeclaredMethod("shouldPickUp", Phone.gameClass("ItemDef2"));
        pick.setAccessible(true);
        // category 19 and the potions (16, 17) never; category 26 from rarity 6; gear (categories 0..15) from rarity
        // 70; the special categories (23..25) never; anything else always
        assertEquals(false, pick.invoke(null, item(19, 99)));
        assertEquals(false, pick.invoke(null, item(16, 0)));
        assertEquals(true, pick.invoke(null, item(26, 6)));
        assertEquals(false, pick.invoke(null, item(26, 5)));
        assertEquals(true, pick.invoke(null, item(3, 70)));
        assertEquals(false, pick.invoke(null, item(3, 69)));
        assertEquals(false, pick.invoke(null, item(24, 99)));
        assertEquals(true, pick.invoke(null, item(20, 0)));
        // who may be fought: an outlaw (side 3) or anyone when oneself is one, both on side 1, the declared enemy
        Class<?> state = Phone.gameClass("GameState");
        Class<?> task = Phone.gameClass("Task");
        Method canSelect = task.getMethod("canSelect", state, state);
        Method shielded = task.getMethod("isValidTarget", state);
        Object me = state.newInstance();
        Object other = state.newInstance();
        state.getField("id").setInt(me, 7);
        state.getField("id").setInt(other, 8);
        state.getField("hp").setInt(other, 50);
        assertEquals(false, canSelect.invoke(null, me, other));
        state.getField("alignment").setInt(other, 3);
        assertEquals(true, canSelect.invoke(null, me, other));
        state.getField("alignment").setInt(other, 1);
        assertEquals(false, canSelect.invoke(null, me, other));
        state.getField("alignment").setInt(me, 1);
        assertEquals(true, canSelect.invoke(null, me, other));
        state.getField("alignment").setInt(me, 0);
        state.getField("partner").setInt(me, 8);
        assertEquals(true, canSelect.invoke(null, me, other));
        // the dead and the shielded states (5, 14, 15) are left alone
        assertEquals(false, shielded.invoke(null, other));
        state.getField("state").setInt(other, 14);
        assertEquals(true, shielded.invoke(null, other));
        state.getField("state").setInt(other, 0);
        state.getField("hp").setInt(other, 0);
        assertEquals(true, shielded.invoke(null, other));
        // the nearest one that may be fought, leaving out the names spared: standing on Dan, Cat is chosen
        StandInServer.console("stats Cat 100 3");
        StandInServer.console("stats Eve 100 3");
        Thread.sleep(500);
        state.getMethod("scrollTo", int.class, int.class).invoke(null, 180, 130);
        Object nearest = task.getMethod("findTarget", state).invoke(null, Phone.player());
        assertEquals("Cat", Phone.get(nearest, "GameState", "label"));
    }

    /** An item definition of a category, with a rarity. */
    private static Object item(int category, int rarity) throws Exception {
        return Phone.gameClass("ItemDef2").getConstructor(short.class, byte.class, byte.class, String.class, String.class,
                byte.class, short.class, short.class, boolean.class).newInstance((short) 500, (byte) category, (byte) 0,
                "", "", (byte) rarity, (short) 1, (short) 1, false);
    }
}
