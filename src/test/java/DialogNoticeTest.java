import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Array;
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
        for (int i = 0; i < 50 && screen() != expected; i++) {
            Thread.sleep(100);
        }
        assertSame(expected, screen());
    }

    private static Object dialog() throws Exception {
        return Phone.get(null, "GameScreen2", "game");
    }

    private static int commandOf(Object screen, String button) throws Exception {
        return (Integer) Phone.get(Phone.get(screen, "BaseScreen", button), "MenuItem", "commandId");
    }

    /** Runs GameScreen2.handleCommand after putting text into the one-field prompt. */
    private static void submit(int command, Object data, String text) throws Exception {
        Object field = Phone.get(Phone.get(null, "GameScreen2", "pendingMenu"), "SingleItemMenu", "button");
        field.getClass().getMethod("setText", String.class).invoke(field, text);
        Object game = Phone.get(null, "GameScreen2", "instance");
        game.getClass().getMethod("handleCommand", int.class, Object.class).invoke(game, command, data);
    }

    @Test
    public void aQuestionFromTheStandInIsAnsweredByAcceptWithTheLeftSoftKey() throws Exception {
        StandInServer.console("ask Join the party?");
        awaitScreen(dialog());
        assertEquals(8887, commandOf(dialog(), "centerButton"));
        assertEquals(8888, commandOf(dialog(), "rightButton"));
        int id = (Integer) Phone.get(Phone.get(dialog(), "BaseScreen", "centerButton"), "MenuItem", "data");
        Phone.press(-6);
        awaitScreen(null);
        StandInServer.awaitLog("ACCEPT id=" + id);
        StandInServer.awaitLog("NOTICE 'ACCEPT " + id + "' kind=0");
        assertFalse(StandInServer.log().contains("DECLINE id="));
    }

    @Test
    public void aNoticeFromTheStandInShowsInTheTopTicker() throws Exception {
        StandInServer.console("notice Server restarts soon");
        Object entry = null;
        for (int i = 0; i < 200; i++) {
            entry = Phone.get(null, "SubtitleQueue", "currentEntry");
            if (entry != null && "Server restarts soon".equals(Phone.get(entry, "SubtitleEntry", "text"))) {
                break;
            }
            Thread.sleep(100);
        }
        assertEquals("Server restarts soon", Phone.get(entry, "SubtitleEntry", "text"));
    }

    @Test
    public void theStandInsMessagePromptRefusesEmptyTextAndSendsTyped() throws Exception {
        Object prompt = Phone.get(null, "GameScreen2", "pendingMenu");
        StandInServer.console("prompt 0 Your message");
        awaitScreen(prompt);
        assertEquals(88843, commandOf(prompt, "leftButton"));
        submit(88843, null, "");
        assertSame(dialog(), screen());
        assertNull(Phone.get(dialog(), "BaseScreen", "rightButton"));
        submit(8882, null, "");
        StandInServer.console("prompt 0 Your message");
        awaitScreen(prompt);
        Object field = Phone.get(prompt, "SingleItemMenu", "button");
        field.getClass().getMethod("setText", String.class).invoke(field, "hello");
        Phone.press(-5);
        awaitScreen(null);
        StandInServer.awaitLog("MESSAGE_TEXT text='hello'");
        assertFalse(StandInServer.log().contains("MESSAGE_TEXT text=''"));
    }

    @Test
    public void aPinShorterThanSixDigitsIsRefused() throws Exception {
        submit(888361, null, "123");
        assertSame(dialog(), screen());
        submit(888361, null, "1234567");
        assertNull(screen());
        StandInServer.awaitLog("PIN pin=1234567");
        assertFalse(StandInServer.log().contains("PIN pin=123\n"));
    }

    @Test
    public void anAmountOverTheCoinsIsRefusedWithATickerLine() throws Exception {
        Phone.gameClass("GameState").getField("coins").setInt(Phone.player(), 50);
        Vector queued = (Vector) Phone.get(null, "AutoCompleteHistory", "entries");
        int before = queued.size() + (Phone.get(null, "AutoCompleteHistory", "current") == null ? 0 : 1);
        submit(88833, null, "80");
        int after = queued.size() + (Phone.get(null, "AutoCompleteHistory", "current") == null ? 0 : 1);
        assertEquals(before + 1, after);
        submit(88833, null, "30");
        StandInServer.awaitLog("AMOUNT amount=30");
        assertFalse(StandInServer.log().contains("AMOUNT amount=80"));
    }

    @Test
    public void aSlotAmountMustBeBelowTheSlotsCount() throws Exception {
        Class<?> postClass = Phone.gameClass("Post");
        Object post = postClass.newInstance();
        postClass.getField("count").setInt(post, 5);
        Object slots = Array.newInstance(postClass, 1);
        Array.set(slots, 0, post);
        Phone.gameClass("GameState").getField("entities").set(Phone.player(), slots);
        submit(88835, "0", "5");
        assertSame(dialog(), screen());
        submit(88835, "0", "3");
        assertNull(screen());
        StandInServer.awaitLog("SLOT_AMOUNT slot=0 amount=3");
        assertFalse(StandInServer.log().contains("SLOT_AMOUNT slot=0 amount=5"));
    }

    @Test
    public void aScheduledCommandFiresOnThePlayScreenWhenDue() throws Exception {
        Object chat = Phone.gameClass("ChatPanel").getMethod("getInstance").invoke(null);
        StandInServer.console("schedule 12006 800");
        Thread.sleep(300);
        assertEquals(false, Phone.get(chat, "ChatPanel", "active"));
        Thread.sleep(1500);
        assertEquals(true, Phone.get(chat, "ChatPanel", "active"));
        Phone.press(-6);
    }

    @Test
    public void aHintFromTheStandInShowsInTheBanner() throws Exception {
        StandInServer.console("hint Welcome|Walk with the arrows");
        Thread.sleep(800);
        assertEquals("Welcome", Phone.get(null, "TutorialHint", "title"));
        assertEquals("Walk with the arrows", Phone.get(null, "TutorialHint", "subtitle"));
        assertEquals(true, Phone.get(null, "TutorialHint", "active"));
    }
}
