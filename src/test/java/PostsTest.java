/*
 * Logs into StandInServer, enters the game and works the posts dialog that the server's console
 * opens for one inventory index. Each test reads the inventory from GameState.entities, has the
 * console open the dialog, checks the dialog's buttons carry that very inventory entry, presses
 * one soft key, then waits for the server's log line and for the inventory to shrink by one. Both
 * tests share one session, so each first waits for at least two items and measures from whatever
 * count it finds.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** On the play screen: the posts dialog the stand-in's console opens (posts INDEX) sends or deletes inventory items. */
public class PostsTest {
    @BeforeClass
    public static void start() throws Exception {
        StandInServer.start("ann:secret:Ann:1,2,1,2");
        Phone.start();
        LoginTest.enterGame();
    }

    @AfterClass
    public static void stop() {
        StandInServer.stop();
    }

    private static Object[] inventory() throws Exception {
        Object player = Phone.gameClass("GameState").getMethod("getInstance").invoke(null);
        return (Object[]) Phone.get(player, "GameState", "entities");
    }

    /** Waits up to 5 s for GameState.entities to hold n items. */
    private static void awaitInventory(int n) throws Exception {
        for (int i = 0; i < 50 && inventory().length != n; i++) {
            Thread.sleep(100);
        }
        assertEquals(n, inventory().length);
    }

    /** Types posts INDEX into the console and waits up to 5 s for the dialog (send: the left soft key); returns the
     * items it carries. */
    private static Object[] openPosts(int index) throws Exception {
        // GameScreen2.game holds the dialog object; it is compared by identity below.
        Object dialog = Phone.get(null, "GameScreen2", "game");
        // A box left open by an earlier test is closed with FIRE (-5) first, so the wait below
        // sees the new dialog.
        if (Phone.get(null, "GameScreen2", "currentScreen") != null) {
            Phone.press(-5);
        }
        StandInServer.console("posts " + index);
        // Waits up to 5 s (50 x 100 ms) until the dialog is shown and its center button carries
        // command 88813, since the dialog can appear before its buttons are set.
        for (int i = 0; i < 50 && (Phone.get(null, "GameScreen2", "currentScreen") != dialog
                || Phone.get(dialog, "BaseScreen", "centerButton") == null
                || !Integer.valueOf(88813).equals(Phone.get(Phone.get(dialog, "BaseScreen", "centerButton"), "MenuItem", "commandId"))); i++) {
            Thread.sleep(100);
        }
        assertSame(dialog, Phone.get(null, "GameScreen2", "currentScreen"));
        Object send = Phone.get(dialog, "BaseScreen", "centerButton");
        Object delete = Phone.get(dialog, "BaseScreen", "rightButton");
        assertEquals(88813, Phone.get(send, "MenuItem", "commandId"));
        assertEquals(88814, Phone.get(delete, "MenuItem", "commandId"));
        // Send and delete hold the same array, the items the dialog acts on; that array is
        // returned.
        assertSame(Phone.get(send, "MenuItem", "data"), Phone.get(delete, "MenuItem", "data"));
        return (Object[]) Phone.get(send, "MenuItem", "data");
    }

    private static int itemId(Object post) throws Exception {
        // An item's id is a Short on the ItemDef2 in the post's context, widened to int.
        return (Short) Phone.get(Phone.get(post, "Post", "context"), "ItemDef2", "id");
    }

    @Test
    public void thePostsDialogsSendReachesTheStandInWithTheItemsIndex() throws Exception {
        for (int i = 0; i < 50 && inventory().length < 2; i++) {
            Thread.sleep(100);
        }
        int before = inventory().length;
        Object[] posts = openPosts(1);
        assertEquals(1, posts.length);
        // Index 1 yields the inventory's second entry itself, the same object, at layer 1.
        assertSame(inventory()[1], posts[0]);
        assertEquals(1, Phone.get(posts[0], "Post", "layer"));
        // -6, the left soft key, is pressed until the server logs the posts request naming index
        // [1].
        assertTrue(Phone.pressUntil(-6, () -> StandInServer.count(" POSTS items=[1]") > 0));
        // The log must also show INFO kind=2 before the inventory is checked to drop by one.
        StandInServer.awaitLog("INFO kind=2");
        awaitInventory(before - 1);
    }

    @Test
    public void thePostsDialogsDeleteTakesTheItemOutOfTheInventory() throws Exception {
        for (int i = 0; i < 50 && inventory().length < 2; i++) {
            Thread.sleep(100);
        }
        Object[] before = inventory();
        Object[] posts = openPosts(0);
        assertSame(before[0], posts[0]);
        // -7, the right soft key, deletes; the server must log the request naming index [0].
        assertTrue(Phone.pressUntil(-7, () -> StandInServer.count("DELETE_POSTS items=[0]") > 0));
        awaitInventory(before.length - 1);
        // Deleting entry 0 shifts the rest down one place with ids kept and each layer equal to
        // its new index: before[1] ends at index 0 with layer 0.
        for (int i = 1; i < before.length; i++) {
            assertEquals(itemId(before[i]), itemId(inventory()[i - 1]));
            assertEquals(i - 1, Phone.get(inventory()[i - 1], "Post", "layer"));
        }
    }
}
