import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The background jobs that repeat a request (their starters are not in the code, so the tests run them as their
 * callers would): PollTask uses an item while the bag has room, TimedCommand repeats an action at a cell,
 * RefreshTask2 bursts keep-alives in its zone only, AutoPlayer plays the mini-game the stand-in deals. */
public class RepeatJobsTest {
    @BeforeClass
    public static void start() throws Exception {
        StandInServer.start("ann:secret:Ann:1,2");
        Phone.start();
        LoginTest.enterGame();
    }

    @AfterClass
    public static void stop() {
        StandInServer.stop();
    }

    /** Runs a job (a Runnable of the game, made with its package constructor) to its end. */
    private static void run(String className, Class<?>[] types, Object... args) throws Exception {
        Constructor<?> c = Phone.gameClass(className).getDeclaredConstructor(types);
        c.setAccessible(true);
        Thread t = new Thread((Runnable) c.newInstance(args));
        t.start();
        t.join(20000);
        assertFalse(className + " still running", t.isAlive());
    }

    /** Sets the own bag to the stand-in's two items (index 1, the stone, "used" kind times) and free places. */
    private static Object bag(int free, int kind) throws Exception {
        for (int i = 0; i < 50 && ((Object[]) Phone.get(Phone.player(), "GameState", "entities")).length < 2; i++) {
            Thread.sleep(100);
        }
        Object[] items = (Object[]) Phone.get(Phone.player(), "GameState", "entities");
        Class<?> postClass = Phone.gameClass("Post");
        Object bag = Array.newInstance(postClass, 2 + free);
        Array.set(bag, 0, items[0]);
        Array.set(bag, 1, items[1]);
        postClass.getField("kind").setInt(items[1], kind);
        Phone.gameClass("GameState").getField("entities").set(Phone.player(), bag);
        return items[1];
    }

    @Test
    public void anItemIsUsedItsKindTimesWhileTheBagHasRoom() throws Exception {
        Object stone = bag(0, 3);
        run("PollTask", new Class<?>[] {Phone.gameClass("Post")}, stone);
        assertEquals("a full bag stops it", 0, StandInServer.count("USE_ITEM index=1"));
        bag(2, 3);
        run("PollTask", new Class<?>[] {Phone.gameClass("Post")}, stone);
        StandInServer.awaitLog("Stone used 3 times");
        assertEquals(3, StandInServer.count("USE_ITEM index=1"));
    }

    @Test
    public void anActionIsBegunThenRepeatedAtTheCell() throws Exception {
        run("TimedCommand", new Class<?>[] {int.class, int.class, int.class}, 4, 170, 130);
        StandInServer.awaitLog("action 33 at 170,130: 4 times");
        assertEquals(1, StandInServer.count("ACTION code=33"));
        assertEquals(33, Phone.get(null, "World", "action"));
    }

    @Test
    public void theKeepAliveBurstRunsOnlyOnItsMap() throws Exception {
        run("RefreshTask2", new Class<?>[] {int.class}, 5);
        assertEquals(0, StandInServer.count("KEEP_ALIVE"));
        Object messenger = Phone.gameClass("Messenger").getMethod("getInstance").invoke(null);
        Phone.gameClass("Messenger").getMethod("sendSelection", int.class).invoke(messenger, 72);
        for (int i = 0; i < 50 && (Integer) Phone.get(null, "GameMode", "mapId") != 72; i++) {
            Thread.sleep(100);
        }
        run("RefreshTask2", new Class<?>[] {int.class}, 5);
        StandInServer.awaitLog("keep-alive 6");
        assertTrue(StandInServer.log().contains("INTERACTION kind=0 npc=30 index=0 extra=0"));
        assertEquals(6, StandInServer.count("KEEP_ALIVE"));
    }

    private static void command(int id) throws Exception {
        Object item = FormsTest.call(null, "Delay", "createCommand", new Class<?>[] {String.class, int.class}, "", id);
        FormsTest.call(item, "MenuItem", "activate", new Class<?>[0]);
    }

    @Test
    public void theShopsPriceListIsWhisperedInTheBackgroundOneListAtATime() throws Exception {
        bag(0, 0);
        Phone.gameClass("World").getField("selectedIndex").setInt(null, 0);
        command(874);
        FormsTest.call(Phone.get(Phone.get(null, "GameScreen2", "pendingMenu"), "SingleItemMenu", "button"),
                "TextInputField", "setText", new Class<?>[] {String.class}, "hp 3");
        FormsTest.call(Phone.get(Phone.get(null, "GameScreen2", "pendingMenu"), "BaseScreen", "leftButton"),
                "MenuItem", "activate", new Class<?>[0]);
        try {
            long start = System.currentTimeMillis();
            FormsTest.call(null, "AutoActionController", "sendHint", new Class<?>[] {String.class}, "Bob");
            assertTrue("it runs in the background", System.currentTimeMillis() - start < 500);
            assertEquals(true, Phone.get(null, "RateLimitedTask", "running"));
            FormsTest.call(null, "AutoActionController", "sendHint", new Class<?>[] {String.class}, "Bob");
            for (int i = 0; i < 50 && (Boolean) Phone.get(null, "RateLimitedTask", "running"); i++) {
                Thread.sleep(100);
            }
            assertTrue("a line a second", System.currentTimeMillis() - start >= 2000);
            StandInServer.awaitLog("PRIVATE player='Bob'");
            assertEquals("two lines for the one price, the second call ignored", 2, StandInServer.count("PRIVATE player='Bob'"));
        } finally {
            command(877);
        }
    }

    @Test
    public void theMiniGameIsPlayedRowByRowByTheRule() throws Exception {
        StandInServer.console("minigame");
        Object world = Phone.gameClass("World").getMethod("getInstance").invoke(null);
        for (int i = 0; i < 50 && ((int[]) Phone.get(world, "World", "cells")).length == 0; i++) {
            Thread.sleep(100);
        }
        run("AutoPlayer", new Class<?>[] {Phone.gameClass("World")}, world);
        StandInServer.awaitLog("Score 6 of 6");
        assertEquals(6, StandInServer.count("GAME_MOVE move="));
    }
}
