import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** On the play screen: the menu bar's tools entry (Delay 99) and the jobs Delay runs itself: the start time (93/94),
 * the per-item rules (874-878), reloading the server list (97) and the restart (101). The last two drop the
 * connection, so the tests run in name order. */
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

    /** Calls a method of the game (static when target is null) through a method handle (see Phone.press). */
    private static Object call(Object target, String className, String name, Class<?>[] types, Object... args)
            throws Exception {
        Method method = Phone.gameClass(className).getDeclaredMethod(name, types);
        method.setAccessible(true);
        try {
            Object[] all = args;
            if (target != null) {
                all = new Object[args.length + 1];
                all[0] = target;
                System.arraycopy(args, 0, all, 1, args.length);
            }
            return MethodHandles.lookup().unreflect(method).invokeWithArguments(all);
        } catch (Throwable t) {
            throw new Exception(t);
        }
    }

    /** Fires a tools command the way its menu item does: a Delay MenuItem, activated. */
    private static void command(int id) throws Exception {
        Object item = call(null, "Delay", "createCommand", new Class<?>[] {String.class, int.class}, "", id);
        call(item, "MenuItem", "activate", new Class<?>[0]);
    }

    private static Object prompt() throws Exception {
        return Phone.get(null, "GameScreen2", "pendingMenu");
    }

    private static String promptText() throws Exception {
        return (String) call(Phone.get(prompt(), "SingleItemMenu", "button"), "TextInputField", "getText",
                new Class<?>[0]);
    }

    /** Types text into the open prompt and presses its confirm button; returns that button's command. */
    private static int confirmPrompt(String text) throws Exception {
        call(Phone.get(prompt(), "SingleItemMenu", "button"), "TextInputField", "setText",
                new Class<?>[] {String.class}, text);
        Object confirm = Phone.get(prompt(), "BaseScreen", "leftButton");
        call(confirm, "MenuItem", "activate", new Class<?>[0]);
        return (Integer) Phone.get(confirm, "MenuItem", "commandId");
    }

    private static String stored() throws Exception {
        Object name = call(null, "StringDecoder", "decode", new Class<?>[] {String.class}, "");
        return (String) call(null, "SaveSlot", "readString", new Class<?>[] {String.class}, name);
    }

    @Test
    public void a_theMenuBarsToolsEntryOpensTheToolsList() throws Exception {
        Field touch = Phone.gameClass("GameScreen2").getField("hasPointer");
        touch.setBoolean(null, false);
        Phone.press(-6);
        Object menuBar = Phone.get(null, "GameScreen2", "messageBox");
        Vector items = (Vector) Phone.get(menuBar, "MenuScreen", "items");
        int index = items.size() - 3;
        assertEquals(99, Phone.get(items.elementAt(index), "MenuItem", "commandId"));
        assertSame(Phone.get(null, "Delay", "instance"), Phone.get(items.elementAt(index), "MenuItem", "handler"));
        // Left from the first item wraps to the close item, then the write item, then the tools entry.
        for (int i = 0; i < 3; i++) {
            Phone.press(-3);
        }
        Phone.press(-5);
        int[] expected = {879, 7, 8, 1100091, 19875, 2, 6, 4, 110007912};
        for (int i = 0; i < 50 && ((Vector) Phone.get(menuBar, "MenuScreen", "items")).size() != expected.length; i++) {
            Thread.sleep(100);
        }
        items = (Vector) Phone.get(menuBar, "MenuScreen", "items");
        assertEquals(expected.length, items.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], Phone.get(items.elementAt(i), "MenuItem", "commandId"));
        }
        Phone.press(-7);
        touch.setBoolean(null, true);
    }

    @Test
    public void b_theStartTimeEditIsStoredAndReadBack() throws Exception {
        command(93);
        assertSame(prompt(), Phone.get(null, "GameScreen2", "currentScreen"));
        assertEquals(String.valueOf(Phone.get(null, "CommandProcessor", "startTime")), promptText());
        assertEquals(94, confirmPrompt("4242"));
        assertEquals(4242L, Phone.get(null, "CommandProcessor", "startTime"));
        assertEquals("4242", stored());
        assertNull(Phone.get(null, "GameScreen2", "currentScreen"));
        command(93);
        assertEquals("4242", promptText());
    }

    @Test
    public void c_aPerItemRuleIsSetAndRemoved() throws Exception {
        Object player = call(null, "GameState", "getInstance", new Class<?>[0]);
        for (int i = 0; i < 50 && ((Object[]) Phone.get(player, "GameState", "entities")).length == 0; i++) {
            Thread.sleep(100);
        }
        Object item = Phone.get(((Object[]) Phone.get(player, "GameState", "entities"))[0], "Post", "context");
        Phone.gameClass("World").getField("selectedIndex").setInt(null, 0);
        command(874);
        assertEquals("", promptText());
        assertEquals(875, confirmPrompt("hp 3"));
        Hashtable rules = (Hashtable) Phone.get(null, "AutoActionController", "entries");
        Object rule = rules.get("hp");
        assertSame(item, Phone.get(rule, "PartReference", "part"));
        assertEquals(3, Phone.get(rule, "PartReference", "index"));
        assertEquals("hp" + Phone.get(item, "ItemDef2", "id") + "3", stored());
        command(874);
        assertEquals("hp 3", promptText());

        command(876);
        assertTrue(rules.isEmpty());
        assertNull(stored());

        command(874);
        confirmPrompt("mp 2");
        command(877);
        assertTrue(rules.isEmpty());
        assertNull(stored());
        Vector bots = (Vector) Phone.get(null, "BotController", "entries");
        bots.addElement("Bob");
        command(878);
        assertTrue(bots.isEmpty());
    }

    @Test
    public void d_reloadingTheServerListShowsItsResult() throws Exception {
        command(97);
        Object box = Phone.get(null, "GameScreen2", "game");
        assertSame(box, Phone.get(null, "GameScreen2", "currentScreen"));
        assertEquals(8882, Phone.get(Phone.get(box, "BaseScreen", "leftButton"), "MenuItem", "commandId"));
        // No network here: the fetch fails and the box says so (the failure text starts with "error").
        String[] lines = (String[]) Phone.get(box, "TextLabel", "lines");
        assertTrue(lines[0], lines[0].startsWith("error"));
    }

    @Test
    public void e_theRestartReturnsToTheTitle() throws Exception {
        command(101);
        assertEquals("Account", Phone.awaitActiveState("Account"));
    }
}
