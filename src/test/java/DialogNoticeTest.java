/*
 * Types lines into StandInServer's console and checks how the play screen shows them: a question
 * dialog, prompts with their input checks, two tickers, a scheduled command and a hint banner. All
 * tests share one login made once for the class, and no test order is fixed, so each test waits
 * for its own screen, field or log line. Game state is read through Phone.get by class and field
 * name, with a null owner for static fields.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** On the play screen: a question, a prompt and a notice typed into the stand-in's console; the prompts' own checks. */
public class DialogNoticeTest {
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

    private static Object screen() throws Exception {
        return Phone.get(null, "GameScreen2", "currentScreen");
    }

    /** Waits up to 5 s for GameScreen2.currentScreen to be the given one (null: no dialog). */
    private static void awaitScreen(Object expected) throws Exception {
        // Polls every 100 ms for up to 5 s, comparing by identity, then asserts, so a timeout
        // fails with both objects shown.
        for (int i = 0; i < 50 && screen() != expected; i++) {
            Thread.sleep(100);
        }
        assertSame(expected, screen());
    }

    private static Object dialog() throws Exception {
        return Phone.get(null, "GameScreen2", "game");
    }

    private static int commandOf(Object screen, String button) throws Exception {
        // Reads the commandId of the MenuItem held in one of the screen's BaseScreen button
        // fields, such as centerButton.
        return (Integer) Phone.get(Phone.get(screen, "BaseScreen", button), "MenuItem", "commandId");
    }

    /** Types a prompt line into the stand-in's console, puts text into the prompt's field as typing does and presses
     * FIRE (its submit item). */
    private static void answer(String kind, String text) throws Exception {
        // The prompt object is read before the console line and then awaited as the current
        // screen, so the text goes into the prompt that this line opens.
        Object prompt = Phone.get(null, "GameScreen2", "pendingMenu");
        StandInServer.console("prompt " + kind + " Enter");
        awaitScreen(prompt);
        Object field = Phone.get(prompt, "SingleItemMenu", "button");
        field.getClass().getMethod("setText", String.class).invoke(field, text);
        Routines.submit(prompt);
    }

    /** Entries of the ticker under the play screen. */
    private static int tickerLines() throws Exception {
        // Counts the queued entries plus the one showing, if any, so a line that has moved into
        // view still counts.
        return ((Vector) Phone.get(null, "BottomTicker", "entries")).size()
                + (Phone.get(null, "BottomTicker", "current") == null ? 0 : 1);
    }

    @Test
    public void aQuestionFromTheStandInIsAnsweredByAcceptWithTheLeftSoftKey() throws Exception {
        StandInServer.console("ask Join the party?");
        awaitScreen(dialog());
        assertEquals(8887, commandOf(dialog(), "centerButton"));
        assertEquals(8888, commandOf(dialog(), "rightButton"));
        // The center item's data is the id that the server must see back in ACCEPT and in the
        // echoed notice.
        int id = (Integer) Phone.get(Phone.get(dialog(), "BaseScreen", "centerButton"), "MenuItem", "data");
        // -6 closes the box with the left soft key, which accepts, so DECLINE must never reach the
        // log.
        Routines.closeBox(-6);
        StandInServer.awaitLog("ACCEPT id=" + id);
        StandInServer.awaitLog("NOTICE 'ACCEPT " + id + "' kind=0");
        assertFalse(StandInServer.log().contains("DECLINE id="));
    }

    @Test
    public void aNoticeFromTheStandInShowsInTheTopTicker() throws Exception {
        StandInServer.console("notice Server restarts soon");
        Object entry = null;
        // Polls up to 20 s until the notice is the current entry of the top ticker.
        for (int i = 0; i < 200; i++) {
            entry = Phone.get(null, "SubtitleQueue", "currentEntry");
            if (entry != null && "Server restarts soon".equals(Phone.get(entry, "SubtitleEntry", "text"))) {
                break;
            }
            Thread.sleep(100);
        }
        assertEquals("Server restarts soon", Phone.get(entry, "SubtitleEntry", "text"));
        // one sharing its first 8 characters, while that one still slides in or holds, is added to it: the ticker
        // scrolls it out by its new width
        StandInServer.console("notice Server restarts at noon");
        Object shown = entry;
        Object font = Phone.get(shown, "SubtitleEntry", "font");
        Object width = font.getClass().getMethod("measureWidth", String.class).invoke(font, "Server restarts soon, at noon");
        // The same entry object must change its text, and the queue's textWidth must equal the
        // font's width of the joined text.
        assertTrue(Phone.await(() -> "Server restarts soon, at noon".equals(Phone.get(shown, "SubtitleEntry", "text"))
                && width.equals(Phone.get(null, "SubtitleQueue", "textWidth"))));
    }

    @Test
    public void thePromptsRefuseAnEmptyMessageAShortPinAndAnAmountOverTheCoins() throws Exception {
        StandInServer.console("money 50");
        for (int i = 0; i < 50 && !Integer.valueOf(50).equals(Phone.get(Phone.player(), "GameState", "coins")); i++) {
            Thread.sleep(100);
        }
        // Each row holds the prompt kind, a refused answer, an accepted answer and the log prefix
        // of the accepted one; kind 1 refuses 80 over the 50 coins with a ticker line, while kinds
        // 0 and 4 refuse with a dialog that has no right button, closed with FIRE.
        String[][] answers = {{"0", "", "hello", "MESSAGE_TEXT text="}, {"4", "123", "1234567", "PIN pin="},
                {"1", "80", "30", "AMOUNT amount="}};
        for (String[] a : answers) {
            int lines = tickerLines();
            answer(a[0], a[1]);
            if (a[0].equals("1")) {
                assertEquals("a ticker line says so", lines + 1, tickerLines());
            } else {
                awaitScreen(dialog());
                assertNull(Phone.get(dialog(), "BaseScreen", "rightButton"));
                Routines.closeBox(-5);
            }
            awaitScreen(null);
            answer(a[0], a[2]);
            awaitScreen(null);
            // The message is logged in quotes and the others as typed; a count of 1 shows that the
            // refused answer never reached the server.
            StandInServer.awaitLog(a[3] + (a[0].equals("0") ? "'hello'" : a[2]));
            assertEquals(1, StandInServer.count(a[3]));
        }
    }

    @Test
    public void aScheduledCommandFiresOnThePlayScreenWhenDue() throws Exception {
        Object chat = Phone.get(null, "ChatPanel", "instance");
        StandInServer.console("schedule 12006 800");
        Thread.sleep(300);
        // At 300 ms the chat panel must still be inactive; it must turn active later, once the
        // command is due.
        assertEquals(false, Phone.get(chat, "ChatPanel", "active"));
        assertTrue(Phone.await(() -> (Boolean) Phone.get(chat, "ChatPanel", "active")));
        Phone.press(-6);
    }

    @Test
    public void aHintFromTheStandInShowsInTheBanner() throws Exception {
        // The two parts of the line, split at the bar, become the banner's title and subtitle.
        StandInServer.console("hint Welcome|Walk with the arrows");
        assertTrue(Phone.await(() -> "Welcome".equals(Phone.get(null, "TutorialHint", "title"))));
        assertEquals("Walk with the arrows", Phone.get(null, "TutorialHint", "subtitle"));
        assertEquals(true, Phone.get(null, "TutorialHint", "active"));
    }
}
