import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** On the play screen: the menus and info boxes the stand-in's console opens (npcmenu, playermenu ID) and what
 * their items send. */
public class ServerMenuTest {
    @BeforeClass
    public static void start() throws Exception {
        // The second account supplies the player Bob, whom the player menu test expects to see by
        // name.
        StandInServer.start("ann:secret:Ann", "bob:pw:Bob");
        Phone.start();
        LoginTest.enterGame();
    }

    @AfterClass
    public static void stop() {
        StandInServer.stop();
    }

    private static Object menuBar() throws Exception {
        return Phone.get(null, "GameScreen2", "messageBox");
    }

    private static Vector items() throws Exception {
        return (Vector) Phone.get(menuBar(), "MenuScreen", "items");
    }

    /** Waits up to 5 s for the menu bar's first item to run a command. */
    private static void awaitMenu(int firstCommand) throws Exception {
        // Polls every 100 ms for up to 5 s while the bar has no items or its first item runs a
        // different command; the assert after the loop then reports any mismatch.
        for (int i = 0; i < 50 && (items() == null || (Integer) Phone.get(items().elementAt(0), "MenuItem", "commandId") != firstCommand); i++) {
            Thread.sleep(100);
        }
        assertEquals(firstCommand, Phone.get(items().elementAt(0), "MenuItem", "commandId"));
    }

    private static void awaitInfoBox() throws Exception {
        Object box = Phone.get(null, "GameScreen2", "game");
        // An info box counts as shown once the screen held in the game field is the current
        // screen.
        for (int i = 0; i < 50 && Phone.get(null, "GameScreen2", "currentScreen") != box; i++) {
            Thread.sleep(100);
        }
        assertSame(box, Phone.get(null, "GameScreen2", "currentScreen"));
    }

    @Test
    public void theNpcsSubMenuLeadsToItsAnswerInABubble() throws Exception {
        Routines.closeAll();
        Vector units = (Vector) Phone.get(null, "World", "units");
        for (int i = 0; i < 50 && units.isEmpty(); i++) {
            Thread.sleep(100);
        }
        // Takes the first unit to appear as the guide; the target assert below checks that the
        // menu really picked it.
        Object guide = units.elementAt(0);
        int x = (Integer) Phone.get(guide, "GameState", "posX");
        // Presses at most 20 times, choosing the key by which side of the guide the player is on,
        // until the player is within 40 of its x.
        for (int i = 0; i < 20 && Math.abs((Integer) Phone.get(Phone.player(), "GameState", "posX") - x) > 40; i++) {
            Phone.press((Integer) Phone.get(Phone.player(), "GameState", "posX") < x ? -4 : -3);
        }
        StandInServer.console("npcmenu");
        awaitMenu(88822);
        assertSame(guide, Phone.get(Phone.player(), "GameState", "target"));
        assertEquals(3, items().size());
        assertEquals(88820, Phone.get(items().elementAt(1), "MenuItem", "commandId"));
        // Choosing 88820 replaces the three items with a two-item submenu, whose first item is
        // 88821.
        Routines.choose(88820, null);
        assertEquals(2, items().size());
        assertEquals(88821, Phone.get(items().elementAt(0), "MenuItem", "commandId"));
        Routines.choose(88821, null);
        StandInServer.awaitLog("INTERACTION kind=0 npc=1000000 index=1 extra=0");
        StandInServer.awaitLog("SPEECH npc=1000000 '3 monsters roam here.'");
        Object bubble = null;
        // The bubble stores its text as lines, so they are joined with single spaces before
        // comparing.
        for (int i = 0; i < 50 && (bubble = Phone.get(guide, "GameState", "activeDialogue")) == null
                || !"3 monsters roam here.".equals(String.join(" ", (String[]) Phone.get(bubble, "Dialogue", "lines"))); i++) {
            Thread.sleep(100);
        }
        assertEquals("3 monsters roam here.", String.join(" ", (String[]) Phone.get(bubble, "Dialogue", "lines")));
        Routines.closeAll();
    }

    @Test
    public void aPlayerMenusInviteReachesTheStandIn() throws Exception {
        Routines.closeAll();
        StandInServer.console("playermenu 2");
        awaitMenu(88812);
        // The first item carries the name of player 2, and the next two items carry the commands.
        assertEquals("Bob", Phone.get(items().elementAt(0), "MenuItem", "text"));
        assertEquals(88840, Phone.get(items().elementAt(1), "MenuItem", "commandId"));
        assertEquals(88841, Phone.get(items().elementAt(2), "MenuItem", "commandId"));
        Routines.choose(88840, null);
        StandInServer.awaitLog("INVITE player=2");
        StandInServer.awaitLog("INFO kind=1");
        awaitInfoBox();
        Routines.closeAll();
    }
}
