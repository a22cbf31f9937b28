import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The world map: key * opens it, a region tapped twice sends the travel request, the stand-in moves the player. */
public class WorldMapTest {
    @BeforeClass
    public static void start() throws Exception {
        // Started before the phone so that enterGame's login as ann has a server to answer it.
        StandInServer.start("ann:secret:Ann");
        Phone.start();
        LoginTest.enterGame();
    }

    @AfterClass
    public static void stop() {
        StandInServer.stop();
    }

    @Test
    public void pickingARegionTwiceTravelsToItsMap() throws Exception {
        assertTrue(Phone.await(() -> (Integer) Phone.get(null, "GameMode", "mapId") == 1));
        Phone.press(42);
        assertEquals("MapScreen", Phone.awaitActiveState("MapScreen"));
        Object map = Phone.activeState();
        Phone.press(-5);
        assertTrue("FIRE shows the local map", Phone.await(() -> (Boolean) Phone.get(map, "MapScreen", "paused")));
        Phone.press(-5);
        assertTrue("FIRE again shows the world map", Phone.await(() -> !(Boolean) Phone.get(map, "MapScreen", "paused")));
        Thread.sleep(1000);
        // a drag to the right and down that starts on region 2 picks nothing
        Object picked = Phone.get(null, "MapScreen", "selectedTile");
        int x = regionX(2);
        int y = regionY(2);
        Phone.pointer("pointerPressed", x, y);
        Phone.pointer("pointerDragged", x + 30, y + 30);
        Phone.pointer("pointerReleased", x + 30, y + 30);
        // Waits until the game has handled the release, so selectedTile is compared only after the
        // drag is processed.
        assertTrue(Phone.await(() -> !(Boolean) Phone.get(null, "GameScreen2", "pointerReleased")));
        assertEquals(picked, Phone.get(null, "MapScreen", "selectedTile"));
        // the drag may have scrolled the map
        x = regionX(2);
        y = regionY(2);
        // Each tap holds the press 100 ms and pauses 300 ms after release; the second tap on the
        // same region sends the travel request.
        for (int tap = 0; tap < 2; tap++) {
            Phone.pointer("pointerPressed", x, y);
            Thread.sleep(100);
            Phone.pointer("pointerReleased", x, y);
            Thread.sleep(300);
        }
        assertEquals("World", Phone.awaitActiveState("World"));
        assertTrue(Phone.await(() -> (Integer) Phone.get(null, "GameMode", "mapId") == 2));
        String log = StandInServer.log();
        assertTrue(log, log.contains("SELECT_REGION region=2"));
        assertTrue(log, log.contains("ENTER id=1 name='Ann' map=2"));
        Phone.press(42);
        assertEquals("MapScreen", Phone.awaitActiveState("MapScreen"));
        Phone.press(-7);
        assertEquals("the right soft key goes back", "World", Phone.awaitActiveState("World"));
    }

    /** Where region n's dot is on the screen, 8 px into it. */
    private static int regionX(int n) throws Exception {
        // The dot's map position plus the screen offset minus the scroll, then 8 px inward: tileX
        // 40, offsetX 10, scrollX 20 gives 40 + 10 - 20 + 8 = 38.
        return ((int[]) Phone.get(null, "MapScreen", "tileX"))[n] + (Integer) Phone.get(null, "MapScreen", "offsetX")
                - (Integer) Phone.get(null, "MapScreen", "scrollX") + 8;
    }

    /**
     * The same sum on the vertical fields, with offsetY2 as the screen offset.
     */
    private static int regionY(int n) throws Exception {
        return ((int[]) Phone.get(null, "MapScreen", "tileY"))[n] + (Integer) Phone.get(null, "MapScreen", "offsetY2")
                - (Integer) Phone.get(null, "MapScreen", "scrollY") + 8;
    }
}
