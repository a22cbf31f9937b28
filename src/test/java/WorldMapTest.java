import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The world map: key * opens it, a region tapped twice sends the travel request, the stand-in moves the player. */
public class WorldMapTest {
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
    public void pickingARegionTwiceTravelsToItsMap() throws Exception {
        // The game starts on map 1. Reaching map 2 below proves the travel.
        assertTrue(Phone.await(() -> (Integer) Phone.get(null, "GameMode", "mapId") == 1));
        // 42 is the character code of '*'.
        Phone.press(42);
        assertEquals("MapScreen", Phone.awaitActiveState("MapScreen"));
        Object map = Phone.activeState();
        Phone.press(-5);
        // FIRE toggles paused: on for the local map, off again for the world map.
        assertTrue("FIRE shows the local map", Phone.await(() -> (Boolean) Phone.get(map, "MapScreen", "paused")));
        Phone.press(-5);
        assertTrue("FIRE again shows the world map", Phone.await(() -> !(Boolean) Phone.get(map, "MapScreen", "paused")));
        Thread.sleep(1000);
        int[] tileX = (int[]) Phone.get(null, "MapScreen", "tileX");
        int[] tileY = (int[]) Phone.get(null, "MapScreen", "tileY");
        // Screen point inside region 2: its tile position plus the map offset minus the scroll,
        // then 8 more to land within the tile. For example, 40 + 10 - 20 + 8 = 38.
        int x = tileX[2] + (Integer) Phone.get(null, "MapScreen", "offsetX") - (Integer) Phone.get(null, "MapScreen", "scrollX") + 8;
        int y = tileY[2] + (Integer) Phone.get(null, "MapScreen", "offsetY2") - (Integer) Phone.get(null, "MapScreen", "scrollY") + 8;
        // The first tap picks the region and the second sends the travel request.
        for (int tap = 0; tap < 2; tap++) {
            Phone.pointer("pointerPressed", x, y);
            Thread.sleep(100);
            Phone.pointer("pointerReleased", x, y);
            Thread.sleep(300);
        }
        assertEquals("World", Phone.awaitActiveState("World"));
        assertTrue(Phone.await(() -> (Integer) Phone.get(null, "GameMode", "mapId") == 2));
        // Read once, after map 2 is reached, so both lines should already be printed.
        String log = StandInServer.log();
        assertTrue(log, log.contains("SELECT_REGION region=2"));
        assertTrue(log, log.contains("ENTER id=1 name='Ann' map=2"));
        Phone.press(42);
        assertEquals("MapScreen", Phone.awaitActiveState("MapScreen"));
        Phone.press(-7);
        assertEquals("the right soft key goes back", "World", Phone.awaitActiveState("World"));
    }
}
