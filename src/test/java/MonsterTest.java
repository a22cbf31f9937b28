/*
 * Checks the monsters the map delivers and the attack loop against StandInServer. The first test
 * waits for three ids with their type index and position, then checks the first monster type's
 * name and images. The second presses FIRE until the player has a focus, keeps attacking until it
 * is dead while checking that its hit points fall, and then waits for it to leave and come back as
 * a new object. Monsters are found by Candidate.cycleLength, and both tests read only fields.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The map's monsters on the play screen: they arrive with the map, FIRE chooses one and attacks it. */
public class MonsterTest {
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

    /** The monster with this id (Candidate.cycleLength) in World.entityList, or null. (Fields only: many reflective
     * method calls make the JVM build an accessor class that the MIDlet class loader cannot load.) */
    private static Object monster(int id) throws Exception {
        // A linear scan of World.entityList; the Short id is unboxed and compared with the int,
        // and the first match wins.
        Vector monsters = (Vector) Phone.get(null, "World", "entityList");
        for (int i = 0; i < monsters.size(); i++) {
            if ((Short) Phone.get(monsters.elementAt(i), "Candidate", "cycleLength") == id) {
                return monsters.elementAt(i);
            }
        }
        return null;
    }

    /** Waits up to 5 s for the monster with this id to be there (present) or not. */
    private static Object awaitMonster(int id, boolean present) throws Exception {
        // Polls up to 100 × 50 ms and then returns whatever the scan finds, so callers make the
        // assertion. With present false, a null result means the monster is gone.
        for (int i = 0; i < 100 && (monster(id) != null) != present; i++) {
            Thread.sleep(50);
        }
        return monster(id);
    }

    @Test
    public void theMapsMonstersStandInTheEntityListAfterEntering() throws Exception {
        // Each row holds id, typeIndex, targetX and targetY; for example, monster 102 has type 1
        // at 160, 180.
        int[][] expected = {{101, 0, 100, 120}, {102, 1, 160, 180}, {103, 0, 230, 170}};
        for (int i = 0; i < expected.length; i++) {
            Object monster = awaitMonster(expected[i][0], true);
            assertNotNull("monster " + expected[i][0], monster);
            assertEquals(expected[i][1], Phone.get(monster, "Candidate", "typeIndex"));
            assertEquals(expected[i][2], Phone.get(monster, "Candidate", "targetX"));
            assertEquals(expected[i][3], Phone.get(monster, "Candidate", "targetY"));
        }
        assertEquals(3, ((Vector) Phone.get(null, "World", "entityList")).size());
        // Candidate.animations holds the monster types; type 0 is named Slime and has 3 images.
        Object[] types = (Object[]) Phone.get(null, "Candidate", "animations");
        assertEquals("Slime", Phone.get(types[0], "TileSet2", "name"));
        assertEquals(3, ((Object[]) Phone.get(types[0], "TileSet2", "images")).length);
    }

    @Test
    public void choosingAMonsterAndAttackingItUntilItDiesRemovesItAndItComesBack() throws Exception {
        awaitMonster(103, true);
        Object player = Phone.gameClass("GameState").getMethod("getInstance").invoke(null);
        // Up to 10 FIRE presses until GameState.focus is set.
        for (int i = 0; i < 10 && Phone.get(player, "GameState", "focus") == null; i++) {
            Phone.press(-5);
        }
        Object chosen = Phone.get(player, "GameState", "focus");
        assertNotNull("FIRE chose a monster", chosen);
        int id = (Short) Phone.get(chosen, "Candidate", "cycleLength");
        int hp = (Integer) Phone.get(chosen, "Candidate", "frameTotal");
        // A monster at full strength has frameTotal equal to attackPower; the returning monster is
        // checked the same way.
        assertEquals(Phone.get(chosen, "Candidate", "attackPower"), hp);
        for (int i = 0; i < 10 && !(Boolean) Phone.get(chosen, "Candidate", "dead"); i++) {
            Phone.press(-5);
            // the attack's answer (MONSTER_HP) comes back from the stand-in
            int before = hp;
            // Phone.await gives up after 5 s without failing. The assertion that follows accepts
            // either a drop in frameTotal or a dead flag, because the last hit may leave
            // frameTotal unchanged.
            Phone.await(() -> (Integer) Phone.get(chosen, "Candidate", "frameTotal") != before
                    || (Boolean) Phone.get(chosen, "Candidate", "dead"));
            int left = (Integer) Phone.get(chosen, "Candidate", "frameTotal");
            assertTrue("hit points fell: " + left + " < " + hp, left < hp || (Boolean) Phone.get(chosen, "Candidate", "dead"));
            hp = left;
        }
        assertTrue("died", (Boolean) Phone.get(chosen, "Candidate", "dead"));
        // Null means the monster left entityList; it must then reappear as a different object at
        // full frameTotal.
        assertEquals(null, awaitMonster(id, false));
        Object back = awaitMonster(id, true);
        assertNotNull("came back", back);
        assertNotSame(chosen, back);
        assertEquals(Phone.get(back, "Candidate", "attackPower"), Phone.get(back, "Candidate", "frameTotal"));
        String log = StandInServer.log();
        // The log must hold both the ATTACK request naming this id and the MONSTER_DEATH line for
        // it.
        assertTrue(log, log.contains("ATTACK monsters=[" + id + "]") && log.contains("MONSTER_DEATH id=" + id));
    }
}
