import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The effects on the play screen, started by what the stand-in answers: a hit's spark, a monster's missile, the
 * Strike skill's chain lightning, the Heal skill's homing orbs, and the weather of the maps that have it. A user
 * can't choose a skill on the play screen (only the bots do, with Messenger.selectSkill), so the tests choose it
 * the bots' way.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EffectsTest {
    @BeforeClass
    public static void start() throws Exception {
        StandInServer.start("ann:secret:Ann");
        Phone.start();
        LoginTest.enterGame();
        // Gives the client half a second on the play screen before the first FIRE.
        Thread.sleep(500);
    }

    @AfterClass
    public static void stop() {
        StandInServer.stop();
    }

    /** Waits up to ms for an element of class name in the list (a static SyncVector) to be there; returns it. */
    private static Object await(String owner, String list, String name, int ms) throws Exception {
        // ms / 10 rounds, each with a 10 ms sleep. Reading the list adds to every round, so the
        // real wait is longer than ms.
        for (int i = 0; i < ms / 10; i++) {
            Vector<?> v = (Vector<?>) Phone.get(null, owner, list);
            for (int j = 0; j < v.size(); j++) {
                Object e = v.elementAt(j);
                // Matched by name: the game's classes sit in the default package, so the name is
                // the simple one.
                if (e != null && e.getClass().getName().equals(name)) {
                    return e;
                }
            }
            Thread.sleep(10);
        }
        return null;
    }

    /** Waits up to 5 s for the list to hold no element of class name. */
    private static boolean gone(String owner, String list, String name) throws Exception {
        for (int i = 0; i < 50; i++) {
            // A single 10 ms round each time, so the result is true as soon as one look finds
            // none.
            if (await(owner, list, name, 10) == null) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    /** Waits up to 5 s for SpriteFrames to be asked to draw one of these frames (its picture cache has an entry for
     * it); the stand-in prints a reply before the client has read it. */
    private static boolean drawn(int... frames) throws Exception {
        return Phone.await(() -> {
            java.util.Hashtable<?, ?> cache = (java.util.Hashtable<?, ?>) Phone.get(null, "SpriteFrames", "entryCache");
            for (int frame : frames) {
                // The cache is keyed by the frame number as a string.
                if (cache.containsKey(String.valueOf(frame))) {
                    return true;
                }
            }
            return false;
        });
    }

    /** Selects a skill as the bots do (Messenger.selectSkill), then FIRE chooses a monster (or keeps the chosen one)
     * and attacks it. */
    private static void attackWith(int skill) throws Exception {
        FormsTest.call(FormsTest.call(null, "Messenger", "getInstance", new Class<?>[0]), "Messenger", "selectSkill",
                new Class<?>[] {int.class}, skill);
        Phone.press(-5);
        Phone.press(-5);
    }

    /** Opens the world map and taps a region twice; waits for the play screen of its map. */
    private static void travel(int region) throws Exception {
        Phone.press(42);
        assertEquals("MapScreen", Phone.awaitActiveState("MapScreen"));
        Thread.sleep(1000);
        int[] tileX = (int[]) Phone.get(null, "MapScreen", "tileX");
        int[] tileY = (int[]) Phone.get(null, "MapScreen", "tileY");
        // The tap point is the tile position plus the screen offset minus the scroll, then 8
        // further in. For example, tileX 40, offsetX 10 and scrollX 16 give 42.
        int x = tileX[region] + (Integer) Phone.get(null, "MapScreen", "offsetX") - (Integer) Phone.get(null, "MapScreen", "scrollX") + 8;
        int y = tileY[region] + (Integer) Phone.get(null, "MapScreen", "offsetY2") - (Integer) Phone.get(null, "MapScreen", "scrollY") + 8;
        for (int tap = 0; tap < 2; tap++) {
            Phone.pointer("pointerPressed", x, y);
            Thread.sleep(100);
            Phone.pointer("pointerReleased", x, y);
            Thread.sleep(300);
        }
        assertEquals("World", Phone.awaitActiveState("World"));
        // The map shown must be the region tapped.
        assertTrue(Phone.await(() -> (Integer) Phone.get(null, "GameMode", "mapId") == region));
    }

    @Test
    public void a_aHitOnAMonsterShowsItsSparkAndASlimesBlowShowsOnThePlayer() throws Exception {
        assertEquals(200, ((Object[]) Phone.get(null, "World", "cellGrids")).length);
        Phone.press(-5);                                      // FIRE chooses a monster, FIRE again attacks it
        // The attacking FIRE runs on its own thread, so the spark is looked for while the press is
        // still under way; the spark may be gone by the time the press returns.
        Thread fire = new Thread() {
            public void run() {
                try {
                    Phone.press(-5);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
        fire.start();
        assertTrue("a spark", await("Actor", "activeList", "AnimatedEffect", 3000) != null);
        // The press has finished before the hits are checked.
        fire.join();
        StandInServer.awaitLog("HIT kind=1");
        StandInServer.awaitLog("HIT kind=2");
        assertTrue("it ends", gone("Actor", "activeList", "AnimatedEffect"));
        assertTrue("the spark (effect 1) drew its frame", drawn(3001));
        assertTrue("a Slime's blow (effect 4) showed on the player", drawn(3004));
    }

    @Test
    public void b_aBatShootsAtItsAttackerAndTheShotHurtsOnArrival() throws Exception {
        Object player = Phone.player();
        for (int i = 0; i < 3; i++) {
            Phone.press(56);                                  // key 8: walk down towards the Bat
        }
        int before = (Integer) Phone.get(player, "GameState", "hp");
        String shot = "MISSILE kind=1 from=102";
        // At most 12 presses. The loop stops as soon as the Bat's shot is logged.
        for (int i = 0; i < 12 && !StandInServer.log().contains(shot); i++) {
            Phone.press(-5);                                  // FIRE until the chosen monster is the Bat
        }
        StandInServer.awaitLog(shot);
        assertTrue("the shot (variant 144) drew its frames", drawn(1459, 1380, 1461, 1382));
        assertTrue("it lands", gone("Actor", "activeList", "Missile2"));
        String log = StandInServer.log();
        int at = log.lastIndexOf("STATS id=1 ");         // the attack's own fight values, sent after the
        String stats = log.substring(Math.max(0, at));   // shot; without them only the shots change the hit points
        // "STATS id=1 hp=37/50" gives 37. With no such line, the hit points from before the shots
        // are kept.
        int hp = at < 0 ? before : Integer.parseInt(stats.substring(stats.indexOf("hp=") + 3, stats.indexOf('/')));
        // the Bat's shot: 5 x level 2 (waited for: the shot may not have been read when its line was printed)
        assertTrue(log, Phone.await(() -> Phone.get(player, "GameState", "hp").equals(hp - 10)));
    }

    @Test
    public void c_strikesLightningJumpsFromThePlayerThroughTheMonstersItHits() throws Exception {
        attackWith(1);
        StandInServer.awaitLog("LIGHTNING from=1 through");
        Object bolt = await("Actor", "activeList", "LightningBolt", 3000);
        assertTrue("a bolt", bolt != null);
        assertTrue("it ends", gone("Actor", "activeList", "LightningBolt"));
    }

    @Test
    public void d_healsOrbsRiseFromTheMonstersAndHomeOnThePlayer() throws Exception {
        attackWith(2);
        StandInServer.awaitLog("ORBS from=");
        // The orbs sit in World.effects, not in Actor.activeList.
        Object orb = await("World", "effects", "Swarm", 3000);
        assertTrue("an orb", orb != null);
        assertTrue("drawn", drawn(1433, 1434));
        assertTrue("they reach the player", gone("World", "effects", "Swarm"));
    }

    @Test
    public void e_theForestHasRainWithSplashesAndTheHillsDriftingFlakes() throws Exception {
        travel(2);
        Vector<?> weather = (Vector<?>) Phone.get(null, "World", "weather");
        assertEquals(1, weather.size());
        assertEquals((byte) 1, Phone.get(weather.elementAt(0), "EffectLayer", "type"));
        // Waits up to 20 s for a drop's splash.
        assertTrue("a drop splashes", await("Actor", "activeList", "SplashEffect", 20000) != null);
        travel(3);
        weather = (Vector<?>) Phone.get(null, "World", "weather");
        assertEquals(1, weather.size());
        Object flakes = weather.elementAt(0);
        assertEquals((byte) 3, Phone.get(flakes, "EffectLayer", "type"));
        Object flake = ((Vector<?>) Phone.get(flakes, "EffectLayer", "entities")).elementAt(0);
        int y = (Integer) Phone.get(flake, "Cell2", "y");
        // Compared with the flake's first y, so any change shows that it moves.
        assertTrue("it drifts down", Phone.await(() -> (Integer) Phone.get(flake, "Cell2", "y") != y));
        // Ends on the Meadow, the map without weather.
        travel(1);
        assertEquals("no weather at the Meadow", 0, ((Vector<?>) Phone.get(null, "World", "weather")).size());
    }
}
