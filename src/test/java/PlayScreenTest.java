/*
 * Logs into StandInServer, starts the phone and enters the game, then checks the play screen: the
 * map's layers and the one NPC the server places, walking right with a held key, and walking right
 * by dragging the touch stick. Every test shares the one session set up before the class, so each
 * walking test measures against the x it reads itself rather than a fixed start.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The play screen after entering the game through the stand-in. */
public class PlayScreenTest {
    @BeforeClass
    public static void start() throws Exception {
        StandInServer.start("ann:secret:Ann");
        Phone.start();
        // Must come after Phone.start, since it drives the running phone to the play screen.
        LoginTest.enterGame();
    }

    @AfterClass
    public static void stop() {
        StandInServer.stop();
    }

    /** The stand-in's MAP reply fills one floor, wall and object layer (MapSection.load); its NPC stands there. */
    @Test
    public void theMapsLayersAreReadAndItsNpcStandsOnThePlayScreen() throws Exception {
        // World.units fills after the map reply arrives, so the layers are read only once its one
        // unit is there; a timeout here is caught by the size check below.
        Phone.await(() -> ((java.util.Vector) Phone.get(null, "World", "units")).size() == 1);
        for (String table : new String[] {"floorLayers", "wallLayers", "objectLayers", "roofLayers"}) {
            int size = ((java.util.Hashtable) Phone.get(Phone.get(null, "MapSection", table), "ObjectMap", "map")).size();
            // Floor, wall and object tables each hold one layer while roofLayers stays empty:
            // expected 0 for that name and 1 for the others.
            assertEquals(table, table.equals("roofLayers") ? 0 : 1, size);
        }
        java.util.Vector units = (java.util.Vector) Phone.get(null, "World", "units");
        assertEquals(1, units.size());
        Object npc = units.elementAt(0);
        assertEquals("UnitPiece", npc.getClass().getName());
        // The NPC's x is read through GameState's posX field; the server puts it at 220.
        assertEquals(220, Phone.get(npc, "GameState", "posX"));
        assertEquals("Guide", Phone.get(Phone.get(npc, "UnitPiece", "unit"), "UnitType", "label"));
    }

    @Test
    public void holdingRightWalksThePlayerAndTheStandInSeesTheMoves() throws Exception {
        Object player = Phone.gameClass("GameState").getMethod("getInstance").invoke(null);
        int startX = (Integer) Phone.get(player, "GameState", "posX");
        // -4 walks right; pressUntil repeats it until posX passes the start and yields false if it
        // never does.
        assertTrue("walked right", Phone.pressUntil(-4, () -> (Integer) Phone.get(player, "GameState", "posX") > startX));
        int x = (Integer) Phone.get(player, "GameState", "posX");
        // Walking right leaves y at 120, so the server must have logged the final x together with
        // that y.
        assertEquals(120, Phone.get(player, "GameState", "posY"));
        StandInServer.awaitLog("POSITION x=" + x + " y=120");
    }

    @Test
    public void draggingTheTouchStickRightWalksThePlayer() throws Exception {
        Object player = Phone.gameClass("GameState").getMethod("getInstance").invoke(null);
        int startX = (Integer) Phone.get(player, "GameState", "posX");
        // The stick is touched near the left edge, 30 pixels above the screen's bottom.
        int y = (Integer) Phone.get(null, "GameScreen2", "screenHeight") - 30;
        Phone.pointer("pointerPressed", 20, y);
        for (int x = 25; x <= 50; x += 5) {
            // Drags step right by 5 from 25 to 50 while y rises slightly: x / 10 is 2 at x 25 and
            // 5 at x 50.
            Phone.pointer("pointerDragged", x, y - x / 10);
            Thread.sleep(50);
        }
        // Holding the stick half a second gives the player time to move before release.
        Thread.sleep(500);
        Phone.pointer("pointerReleased", 50, y);
        int x = (Integer) Phone.get(player, "GameState", "posX");
        assertTrue("walked right: " + x, x > startX);
    }
}
