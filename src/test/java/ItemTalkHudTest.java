/*
 * Checks three play-screen features after entering the game once for the whole class. Key 0 picks
 * up the only ground item, key # beside the only unit opens its speech bubble, and the HUD holds
 * two skills and a one-slot party. Each test reads the game's own lists through Phone.get and
 * compares them with lines StandInServer logged. The methods have no fixed order, so each one
 * waits for the list sizes it needs rather than relying on an earlier test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** On the play screen: picking up a ground item (key 0), talking to the map's NPC (key #), the skills and party HUD. */
public class ItemTalkHudTest {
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

    /** Walks left or right until the own player stands within reach of x. */
    private static void walkTo(int x, int reach) throws Exception {
        // At most 20 presses: -4 while posX is below x, -3 while it is above, returning as soon as
        // the gap is within reach. For posX 100, x 160 and reach 24, -4 is pressed until posX lies
        // in 136..184. It never fails by itself; if reach is not met, the caller's later waits
        // fail.
        for (int i = 0; i < 20; i++) {
            int at = (Integer) Phone.get(Phone.player(), "GameState", "posX");
            if (Math.abs(at - x) <= reach) {
                return;
            }
            Phone.press(at < x ? -4 : -3);
        }
    }

    /** Waits up to 5 s for a list of the game to reach a size. */
    private static void awaitSize(Vector list, int size) throws Exception {
        // Polls the live Vector the game changes, then asserts the exact size, so a list that
        // grows past the size also fails.
        for (int i = 0; i < 50 && list.size() != size; i++) {
            Thread.sleep(100);
        }
        assertEquals(size, list.size());
    }

    @Test
    public void keyZeroPicksUpTheItemBesideThePlayer() throws Exception {
        // World.sprites holds the ground items; the one expected is a Herb, and key code 48 is
        // '0'.
        Vector items = (Vector) Phone.get(null, "World", "sprites");
        awaitSize(items, 1);
        Object item = items.elementAt(0);
        assertEquals("Herb", Phone.get(Phone.get(item, "Sprite", "source"), "ItemDef2", "name"));
        walkTo((Integer) Phone.get(item, "Sprite", "posX"), 24);
        Phone.press(48);
        // The item object is kept after it leaves the list, so its typeId can still be read for
        // the PICK_UP line.
        awaitSize(items, 0);
        String log = StandInServer.log();
        assertTrue(log, log.contains("PICK_UP item=" + Phone.get(item, "Sprite", "typeId")));
        assertTrue(log, log.contains("inventory of 'Ann': items [1]"));
    }

    @Test
    public void keyHashBesideTheGuideShowsItsWordsInABubble() throws Exception {
        Vector units = (Vector) Phone.get(null, "World", "units");
        awaitSize(units, 1);
        Object guide = units.elementAt(0);
        // The guide is allowed a wider reach of 40, against 24 for the item; key code 35 is '#'.
        walkTo((Integer) Phone.get(guide, "GameState", "posX"), 40);
        Phone.press(35);
        // Dialogue.create sets the owner's bubble before it adds it to the drawn list
        assertTrue(Phone.await(() -> ((Vector) Phone.get(null, "Actor", "activeList"))
                .contains(Phone.get(guide, "GameState", "activeDialogue"))));
        Object bubble = Phone.get(guide, "GameState", "activeDialogue");
        // Talking also makes the guide the player's target.
        assertSame(guide, Phone.get(Phone.player(), "GameState", "target"));
        // The first SPEECH line for npc 1000000 must equal the bubble's lines joined by single
        // spaces, so the bubble breaks its text only at spaces.
        Matcher said = Pattern.compile("SPEECH npc=1000000 '([^']*)'").matcher(StandInServer.log());
        assertTrue(said.find());
        assertEquals(said.group(1), String.join(" ", (String[]) Phone.get(bubble, "Dialogue", "lines")));
    }

    @Test
    public void theHudShowsTheSkillsAndThePartyTheStandInSent() throws Exception {
        // The skills come from the own player's GameState.skills and the party comes from
        // World.slots.
        Vector skills = (Vector) Phone.get(Phone.player(), "GameState", "skills");
        awaitSize(skills, 2);
        assertEquals("Strike", Phone.get(Phone.get(skills.elementAt(0), "Unit", "type"), "UnitType2", "displayName"));
        assertEquals(701, Phone.get(Phone.get(skills.elementAt(1), "Unit", "type"), "UnitType2", "cost"));
        Vector party = (Vector) Phone.get(null, "World", "slots");
        assertEquals(1, party.size());
        assertEquals("Ann", Phone.get(party.elementAt(0), "Slot", "label"));
        // SpriteFrames.entryCache gains the keys "700" and "701" once the HUD has drawn the skill
        // icons.
        Hashtable drawn = (Hashtable) Phone.get(null, "SpriteFrames", "entryCache");
        assertTrue("skill icons drawn", Phone.await(() -> drawn.containsKey("700") && drawn.containsKey("701")));
    }
}
