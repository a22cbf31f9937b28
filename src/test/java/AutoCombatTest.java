import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.TextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Automatic combat, started from the tools list: grinding a map with the skills and the loot rules
 * (TickController), reviving a dead party member, attacking the players who may be fought (MoveTask), the event
 * queue (AutoCombatTask, AutoTargetTask, AutoRetreatTask, with the values of the Settings form), the sweep
 * (PageScanner). */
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
    public void a_theGrindRoutineFightsTheMapAndLootsWhatTheRulesTake() throws Exception {
        Routines.start("TickController");
        StandInServer.awaitLog("ATTACK monsters=[", 15);
        StandInServer.awaitLog("MONSTER_DEATH id=", 15);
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
    public void c_thePvpRoutineAttacksThePlayersWhoMayBeFoughtAndSparesTheOthers() throws Exception {
        // outlaws (side 3) may be fought; Dan, on the own side (0), may not
        StandInServer.console("player Cat 1 0 190 140");
        StandInServer.console("player Dan 1 0 180 130");
        StandInServer.console("player Eve 1 0 170 150");
        StandInServer.console("stats Cat 100 3");
        StandInServer.console("stats Dan 100 0");
        StandInServer.console("stats Eve 100 3");
        StandInServer.awaitLog("STATS id=");
        Thread.sleep(500);
        Routines.start("MoveTask");
        StandInServer.awaitLog("'Cat' hit", 15);
        StandInServer.awaitLog("'Eve' hit", 15);
        Routines.stop();
        assertFalse(StandInServer.log().contains("'Dan' hit"));
    }

    /** True when the play screen holds the player of that name with the side and hit points of STATS. */
    private static boolean outlaw(String name) throws Exception {
        java.util.Vector<?> units = (java.util.Vector<?>) Phone.get(null, "World", "units");
        for (int i = 0; i < units.size(); i++) {
            Object unit = units.elementAt(i);
            if (name.equals(Phone.get(unit, "GameState", "label")) && (Integer) Phone.get(unit, "GameState", "hp") > 0
                    && (Integer) Phone.get(unit, "GameState", "alignment") == 3) {
                return true;
            }
        }
        return false;
    }

    /** With the options form's nearest choice (its second flag) the routine targets the nearest player who may be
     * fought, by column: Gus, in the own player's column, before Hal, 20 px to its side. */
    @Test
    public void ca_withTheNearestChoiceThePvpRoutineTargetsAnOutlawInTheOwnColumn() throws Exception {
        Object form = FormsTest.open(7, "OptionsForm");
        ((ChoiceGroup) Phone.get(form, "OptionsForm", "fullScreenGroup")).setSelectedIndex(0, true);
        ChoiceGroup flags = (ChoiceGroup) Phone.get(form, "OptionsForm", "flagGroup");
        flags.setSelectedIndex(0, false);
        flags.setSelectedIndex(1, true);
        flags.setSelectedIndex(2, false);
        FormsTest.save(form, "OptionsForm", "saveCommand");
        FormsTest.assertSavedPopup();
        int x = (Integer) Phone.get(Phone.player(), "GameState", "posX");
        int y = (Integer) Phone.get(Phone.player(), "GameState", "posY");
        StandInServer.console("player Hal 1 0 " + (x + 20) + " " + y);
        StandInServer.console("player Gus 1 0 " + x + " " + (y + 30));
        StandInServer.console("stats Hal 100 3");
        StandInServer.console("stats Gus 100 3");
        assertTrue(Phone.await(() -> outlaw("Hal") && outlaw("Gus")));
        Routines.start("MoveTask");
        assertTrue(Phone.await(() -> {
            Object target = Phone.get(Phone.player(), "GameState", "target");
            return target != null && "Gus".equals(Phone.get(target, "GameState", "label"));
        }));
        Routines.stop();
    }

    @Test
    public void f_theEventRoutineSignsUpAtTheArenaWaitsAtTheHostAndComesBackAfterTheRound() throws Exception {
        // the event's map and zone, the number sent while waiting and the partner come from the Settings form
        Object form = FormsTest.open(8, "Settings");
        ((TextField) Phone.get(form, "Settings", "startLevelField")).setString("72");
        ((TextField) Phone.get(form, "Settings", "columnsField")).setString("0");
        ((TextField) Phone.get(form, "Settings", "delayField")).setString("1000");
        ((TextField) Phone.get(form, "Settings", "nameField")).setString("Fay");
        FormsTest.save(form, "Settings", "saveCommand");
        FormsTest.assertSavedPopup();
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
}
