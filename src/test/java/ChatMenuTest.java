/*
 * Drives the chat features of the play screen with emulated key presses and checks the outcome by
 * reading game fields through Phone.get and the StandInServer's log. The class setup starts the
 * server with one account, boots the phone and logs in, and the teardown stops the server. The
 * helpers read the console singleton, its tab list, the menu bar and the chat panel. findTab
 * searches that tab list by name. The tests have no fixed order, so each one closes whatever it
 * opened and the next one starts on the bare play screen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** On the play screen: the menu bar with the chat tabs (left soft key), the chat input (right soft key) and a
 * private message's tab. */
public class ChatMenuTest {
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

    /**
     * Reads the static instance field, which can still be null before the console exists; the last
     * test allows for that in its wait.
     */
    private static Object console() throws Exception {
        return Phone.get(null, "ConsolePanel", "instance");
    }

    private static Vector tabs() throws Exception {
        return (Vector) Phone.get(console(), "ConsolePanel", "tabs");
    }

    private static Object menuBar() throws Exception {
        return Phone.get(null, "GameScreen2", "messageBox");
    }

    private static Object chatPanel() throws Exception {
        return Phone.get(null, "ChatPanel", "instance");
    }

    /**
     * Linear search on each Tab's name; returns null when no tab matches, which the polling
     * lambdas treat as not yet.
     */
    private static Object findTab(String name) throws Exception {
        Vector tabs = tabs();
        for (int i = 0; i < tabs.size(); i++) {
            if (name.equals(Phone.get(tabs.elementAt(i), "Tab", "name"))) {
                return tabs.elementAt(i);
            }
        }
        return null;
    }

    @Test
    public void leftSoftKeyOpensTheMenuBarWithTheChatTabs() throws Throwable {
        // Key code -6 is the left soft key; the menu bar opens asynchronously, so the next line
        // polls its scrolling flag.
        Phone.press(-6);
        assertTrue(Phone.await(() -> (Boolean) Phone.get(menuBar(), "MenuScreen", "scrolling")));
        assertTrue((Boolean) Phone.get(null, "World", "highlightTabs"));
        Vector items = (Vector) Phone.get(menuBar(), "MenuScreen", "items");
        // The menu holds one entry per chat tab plus three more; with a single tab that is 4
        // items, starting at command 12001 and ending at 12008.
        assertEquals(tabs().size() + 3, items.size());
        assertEquals(12001, Phone.get(items.elementAt(0), "MenuItem", "commandId"));
        assertEquals(12008, Phone.get(items.lastElement(), "MenuItem", "commandId"));
        // Presses the right soft key until the bar stops scrolling, so later tests start with the
        // menu shut.
        assertTrue(Phone.pressUntil(-7, () -> !(Boolean) Phone.get(menuBar(), "MenuScreen", "scrolling")));
    }

    @Test
    public void rightSoftKeyOpensTheChatAndTheStandInEchoesTheLineIntoItsTab() throws Throwable {
        Phone.press(-7);
        assertTrue(Phone.await(() -> (Boolean) Phone.get(chatPanel(), "ChatPanel", "active")));
        assertTrue((Boolean) Phone.get(null, "World", "consoleOpen"));
        Phone.press('h');
        Phone.press('i');
        // The second right soft key press sends the typed line and closes the chat panel.
        Phone.press(-7);
        assertTrue(Phone.await(() -> !(Boolean) Phone.get(chatPanel(), "ChatPanel", "active")));
        Vector lines = (Vector) Phone.get(tabs().elementAt(0), "Tab", "items");
        // Polls up to 50 times 100 ms, 5 s, for the server's echo to reach the first tab.
        for (int i = 0; i < 50 && !lines.contains("hi"); i++) {
            Thread.sleep(100);
        }
        assertEquals("hi", lines.lastElement());
        // Each chat line is stored as two items: the sender's name, then the text.
        assertEquals("Ann", lines.elementAt(lines.size() - 2));
        assertTrue(StandInServer.log().contains("CHAT from 'Ann' 'hi' channel 0"));
    }

    @Test
    public void aPrivateMessageOpensItsTab() throws Throwable {
        StandInServer.console("whisper Ann psst");
        // ConsolePanel.appendText adds the new tab to the list before its lines
        assertTrue(Phone.await(() -> findTab("Ann") != null
                && ((Vector) Phone.get(findTab("Ann"), "Tab", "items")).contains("psst")));
        // State 2 marks the private tab, matching channel 2 in the server log.
        assertEquals(2, Phone.get(findTab("Ann"), "Tab", "state"));
        assertTrue(StandInServer.log().contains("CHAT from 'Ann' 'psst' channel 2"));
    }

    /** The console wraps a line to its width: a word wider than that is cut, and no character of it is lost. */
    @Test
    public void aWordWiderThanTheConsoleIsCutWithNoCharacterLost() throws Throwable {
        // 200 characters: the console is 160 px wide, and a glyph of the fonts here (their data is under hidden
        // names) is 1 px wide
        StringBuilder letters = new StringBuilder();
        // Cycles a to z, so index 27 gives 'b'; 200 characters is wider than the 160 px console.
        for (int i = 0; i < 200; i++) {
            letters.append((char) ('a' + i % 26));
        }
        String word = letters.toString();
        StandInServer.console("whisper Dan " + word);
        // More than two items means the name plus at least two pieces, so the word was cut.
        assertTrue(Phone.await(() -> console() != null && findTab("Dan") != null
                && ((Vector) Phone.get(findTab("Dan"), "Tab", "items")).size() > 2));
        Vector lines = (Vector) Phone.get(findTab("Dan"), "Tab", "items");
        assertTrue(Phone.await(() -> {
            StringBuilder joined = new StringBuilder();
            // Starts at index 1 to skip the sender's name; equality after joining shows no
            // character was dropped or repeated at the cuts.
            for (int i = 1; i < lines.size(); i++) {
                joined.append(lines.elementAt(i));
            }
            return word.equals(joined.toString());
        }));
    }
}
