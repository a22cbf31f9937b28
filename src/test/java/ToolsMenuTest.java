import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** On the play screen, by keys: the menu bar's tools entry (Delay 99), its third item's list of Delay's other
 * commands and the jobs Delay runs itself from there: the start time (93/94), the per-item rules (874-878), the
 * wait box (1), reloading the server list (97) and the restart (101). The last two drop the connection, so the tests
 * run in name order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ToolsMenuTest {
    @BeforeClass
    public static void start() throws Exception {
        StandInServer.start("ann:secret:Ann:1");
        Phone.start();
        LoginTest.enterGame();
    }

    @AfterClass
    public static void stop() {
        StandInServer.stop();
    }

    private static Object prompt() throws Exception {
        return Phone.get(null, "GameScreen2", "pendingMenu");
    }

    private static String promptText() throws Exception {
        return (String) FormsTest.call(Phone.get(prompt(), "SingleItemMenu", "button"), "TextInputField", "getText",
                new Class<?>[0]);
    }

    /** Types text into the open prompt and confirms it (FIRE); returns its confirm button's command. */
    static int confirmPrompt(String text) throws Exception {
        // The text is set directly on the field rather than typed.
        FormsTest.call(Phone.get(prompt(), "SingleItemMenu", "button"), "TextInputField", "setText",
                new Class<?>[] {String.class}, text);
        Object prompt = prompt();
        // The confirm button is read before submitting because the prompt closes on submit
        // (currentScreen is then null).
        Object confirm = Phone.get(prompt, "BaseScreen", "leftButton");
        Routines.submit(prompt);
        return (Integer) Phone.get(confirm, "MenuItem", "commandId");
    }

    private static String stored() throws Exception {
        // Reads the value saved under the decoded name. It is null when nothing is stored there.
        Object name = FormsTest.call(null, "StringDecoder", "decode", new Class<?>[] {String.class}, "");
        return (String) FormsTest.call(null, "SaveSlot", "readString", new Class<?>[] {String.class}, name);
    }

    private static void assertCommands(int[] expected) throws Exception {
        Vector items = Routines.items();
        // The menu can still be changing, so this polls until the item count matches before
        // comparing commands in order.
        for (int i = 0; i < 50 && items.size() != expected.length; i++) {
            Thread.sleep(100);
            items = Routines.items();
        }
        assertEquals(expected.length, items.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], Phone.get(items.elementAt(i), "MenuItem", "commandId"));
        }
    }

    @Test
    public void a_theToolsEntryListsTheToolsAndTheThirdItemDelaysOtherCommands() throws Exception {
        Routines.tools();
        assertCommands(new int[] {879, 7, 8, 1100091, 19875, 2, 6, 4, 110007912});
        Routines.choose(110007912, null);
        assertCommands(new int[] {3, 93, 1, 97, 100, 101, 874, 876, 877, 878, 999});
        // The first item of the second list is handled by the Delay instance itself.
        assertSame(Phone.get(null, "Delay", "instance"), Phone.get(Routines.items().elementAt(0), "MenuItem", "handler"));
        Phone.press(-7);
    }

    @Test
    public void b_theStartTimeEditIsStoredAndReadBack() throws Exception {
        Routines.command(93);
        assertSame(prompt(), Phone.get(null, "GameScreen2", "currentScreen"));
        // The prompt opens holding the current start time as text.
        assertEquals(String.valueOf(Phone.get(null, "CommandProcessor", "startTime")), promptText());
        assertEquals(94, confirmPrompt("4242"));
        // The typed text becomes a long start time and is also saved as the string "4242".
        assertEquals(4242L, Phone.get(null, "CommandProcessor", "startTime"));
        assertEquals("4242", stored());
        assertNull(Phone.get(null, "GameScreen2", "currentScreen"));
        Routines.command(93);
        assertEquals("4242", promptText());
        // Confirms once more so the prompt is closed for the next test.
        confirmPrompt("4242");
    }

    /** The rules name the bag's entry at World.selectedIndex, the first one until a trade picks another. */
    @Test
    public void c_aPerItemRuleIsSetAndRemoved() throws Exception {
        // The rule names a bag entry, so this waits until the player has one.
        for (int i = 0; i < 50 && ((Object[]) Phone.get(Phone.player(), "GameState", "entities")).length == 0; i++) {
            Thread.sleep(100);
        }
        Object item = Phone.get(((Object[]) Phone.get(Phone.player(), "GameState", "entities"))[0], "Post", "context");
        Routines.command(874);
        assertEquals("", promptText());
        assertEquals(875, confirmPrompt("hp 3"));
        Hashtable rules = (Hashtable) Phone.get(null, "AutoActionController", "entries");
        Object rule = rules.get("hp");
        assertSame(item, Phone.get(rule, "PartReference", "part"));
        assertEquals(3, Phone.get(rule, "PartReference", "index"));
        // Saved as name + item id + index. For example, id 12 gives "hp123".
        assertEquals("hp" + Phone.get(item, "ItemDef2", "id") + "3", stored());
        Routines.closeBox(-6);

        // 876 removes every rule and its saved value. 877 is checked below to do the same.
        Routines.command(876);
        assertTrue(rules.isEmpty());
        assertNull(stored());

        Routines.command(874);
        confirmPrompt("mp 2");
        Routines.closeBox(-6);
        Routines.command(877);
        assertTrue(rules.isEmpty());
        assertNull(stored());
        Routines.command(874);
        confirmPrompt("mp 2");
        Routines.closeBox(-6);
        // the trusted names' save (none) clears the one hidden-name store the rule was in
        Routines.command(878);
        assertNull(stored());
    }

    @Test
    public void ca_theWaitBoxOpens() throws Exception {
        // Command 1 shows the info box, closed here by FIRE.
        Routines.command(1);
        assertSame(Phone.get(null, "GameScreen2", "game"), Phone.get(null, "GameScreen2", "currentScreen"));
        Routines.closeBox(-5);
    }

    @Test
    public void d_reloadingTheServerListShowsItsResult() throws Exception {
        Routines.command(97);
        Object box = Phone.get(null, "GameScreen2", "game");
        assertSame(box, Phone.get(null, "GameScreen2", "currentScreen"));
        assertEquals(8882, Phone.get(Phone.get(box, "BaseScreen", "leftButton"), "MenuItem", "commandId"));
        // No network here: the fetch fails and the box says so (the failure text starts with "error").
        String[] lines = (String[]) Phone.get(box, "TextLabel", "lines");
        assertTrue(lines[0], lines[0].startsWith("error"));
        Routines.closeBox(-5);
    }

    @Test
    public void e_theRestartReturnsToTheTitle() throws Exception {
        // Drops the connection, so this test must run last; its name sorts last.
        Routines.command(101);
        assertEquals("Account", Phone.awaitActiveState("Account"));
    }
}
