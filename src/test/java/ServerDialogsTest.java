import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** On the play screen, by keys: the inputs, dialogs and menus the stand-in's console opens (prompt 9 and 10, input,
 * dialog, phrases, commands, the player menu's message item) and its kick. */
public class ServerDialogsTest {
    @BeforeClass
    public static void start() throws Exception {
        StandInServer.start("ann:secret:Ann:1");
        Phone.start();
        // Every test here shares the game entered once at class start; the kick test re-enters it
        // so the tests after it still find a game.
        LoginTest.enterGame();
    }

    @AfterClass
    public static void stop() {
        StandInServer.stop();
    }

    /** Each test starts on the plain play screen, whatever an earlier one left open: a box, or the menu bar, whose
     * keys the title would take after a kick. */
    @Before
    public void playScreen() throws Exception {
        Routines.closeAll();
    }

    private static Object screen(String name) throws Exception {
        return Phone.get(null, "GameScreen2", name);
    }

    /** Waits up to 5 s for GameScreen2.currentScreen to be the given one (null: none). */
    private static void awaitScreen(Object expected) throws Exception {
        // The check is by identity, so the expected box must be the same object that GameScreen2
        // later shows.
        for (int i = 0; i < 50 && screen("currentScreen") != expected; i++) {
            Thread.sleep(100);
        }
        assertSame(expected, screen("currentScreen"));
    }

    /** Types a console line, waits for the one-field input, types a key into it and submits it. */
    private static void answer(String line, char key) throws Exception {
        StandInServer.console(line);
        // The box is read before the reply arrives, so this relies on the field already holding
        // the instance the reply will show. Lines starting with "prompt" use pendingDialog and all
        // others use pendingMenu.
        Object input = screen(line.startsWith("prompt") ? "pendingDialog" : "pendingMenu");
        awaitScreen(input);
        Phone.press(key);
        Routines.submit(input);
    }

    /** Waits for the menu bar's first item to run a command, then chooses its item at index by keys. */
    private static void choose(int firstCommand, int index) throws Exception {
        Object bar = screen("messageBox");
        // The bar may still show the previous menu, so this waits until its first item runs the
        // expected command.
        for (int i = 0; i < 50 && (Phone.get(bar, "MenuScreen", "items") == null || !Integer.valueOf(firstCommand).equals(
                Phone.get(((Vector) Phone.get(bar, "MenuScreen", "items")).elementAt(0), "MenuItem", "commandId"))); i++) {
            Thread.sleep(100);
        }
        // Selection moves forward from wherever it is now. If it is already at or past index, no
        // key is pressed.
        for (int i = (Integer) Phone.get(bar, "MenuScreen", "selectedIndex"); i < index; i++) {
            Phone.press(-4);
        }
        // The current item list is kept so the loop below can tell when FIRE has been taken: the
        // list is replaced or the bar closes.
        Vector<?> items = Routines.items();
        assertTrue(Phone.pressUntil(-5, () -> Routines.items() != items || !Routines.barOpen()));
    }

    @Test
    public void thePromptsCredentialKindsSendTheFields() throws Exception {
        answer("prompt 9 Sign in", 'a');
        StandInServer.awaitLog("CREDENTIALS first='a' second='' kind=0");
        answer("prompt 10 Sign in", 'b');
        StandInServer.awaitLog("CREDENTIALS first='b' second='' kind=1");
    }

    @Test
    public void anInputsSubmitSendsTheRepliesValue() throws Exception {
        answer("input 0 7 Say", 'a');
        StandInServer.awaitLog("COMMAND_TEXT command=7 text='a'");
        answer("input 1 7 Say", 'b');
        StandInServer.awaitLog("COMMAND_REPLY command=7 text='b'");
        answer("input 2 7 Name", 'c');
        StandInServer.awaitLog("NAMED_VALUE name='c' value=7");
        // an amount out of an inventory place: below its count it is sent, at its count it is refused
        StandInServer.console("give 2:5");
        Phone.await(() -> ((Object[]) Phone.get(Phone.player(), "GameState", "entities")).length == 2);
        answer("input 3 1 How many", '4');
        StandInServer.awaitLog("SLOT_AMOUNT slot=1 amount=4");
        // 5 equals the count, so nothing is sent and a box opens instead. The count check below
        // proves only the amount 4 went out.
        answer("input 3 1 How many", '5');
        awaitScreen(screen("game"));
        Routines.closeBox(-5);
        assertEquals(1, StandInServer.count("SLOT_AMOUNT slot="));
    }

    @Test
    public void theLinkAndPaidMessageDialogsCloseByCancelAndThePaidMessageFails() throws Exception {
        for (String line : new String[] {"link Open|Close|http://localhost/|Visit", "paid Send|Close|42|Shop|Buy"}) {
            StandInServer.console(line);
            awaitScreen(screen("game"));
            // Both dialogs put command 8882 on the right button. The loop closes each with -7 and
            // checks the next one opens fresh.
            assertEquals(8882, Phone.get(Phone.get(screen("game"), "BaseScreen", "rightButton"), "MenuItem", "commandId"));
            Routines.closeBox(-7);
        }
        // the paid message's confirm: the phone's paid request (a stand-in) answers failed, shown in a message box
        StandInServer.console("paid Send|Close|42|Shop|Buy");
        awaitScreen(screen("game"));
        assertEquals(8883, Phone.get(Phone.get(screen("game"), "BaseScreen", "centerButton"), "MenuItem", "commandId"));
        // -6 is repeated until the failure box appears with a left button.
        assertTrue(Phone.pressUntil(-6, () -> Phone.get(screen("game"), "BaseScreen", "leftButton") != null));
        awaitScreen(screen("game"));
        assertEquals(8882, Phone.get(Phone.get(screen("game"), "BaseScreen", "leftButton"), "MenuItem", "commandId"));
        Routines.closeBox(-5);
    }

    @Test
    public void aDialogsButtonsSendItsIdOrTheirOwnAnswer() throws Exception {
        String[] sent = {"OPTION option=4", "OPTION option=0", "REQUEST id=4", "RELEASE id=4", "CHOICE choice=4", "REFRESH"};
        for (int i = 0; i < sent.length; i++) {
            // i / 2 gives kinds 0, 0, 1, 1, 2, 2 and i % 2 picks the button. For example, i = 3
            // sends "dialog 1 4 Take it?", closes it with -7 and expects "RELEASE id=4".
            StandInServer.console("dialog " + i / 2 + " 4 Take it?");
            awaitScreen(screen("game"));
            Routines.closeBox(i % 2 == 0 ? -6 : -7);
            StandInServer.awaitLog(sent[i]);
        }
    }

    @Test
    public void theMenuBarsPhrasesAndCommandsReachTheStandIn() throws Exception {
        StandInServer.console("phrases Hello all|Follow me");
        choose(8889, 1);
        StandInServer.awaitLog("CHAT from 'Ann' 'Follow me' channel 0");
        StandInServer.console("commands Rest=3|Sit=5");
        // Index 1 picks "Sit=5", so command 5 is expected, not 3.
        choose(88819, 1);
        StandInServer.awaitLog("COMMAND command=5");
    }

    @Test
    public void thePlayerMenusMessageItemSendsThePlayerAPrivateMessage() throws Exception {
        int own = (Integer) Phone.get(Phone.player(), "GameState", "id");
        StandInServer.console("playermenu " + own);
        // The message item is the fourth (index 3) of the player menu opened for the player's own
        // id.
        choose(88812, 3);
        Object input = screen("pendingMenu");
        awaitScreen(input);
        Phone.press('p');
        Routines.submit(input);
        // One submit produces both the targeted command and a private chat on channel 2.
        StandInServer.awaitLog("TARGETED_TEXT command=100 text='p' target=" + own);
        StandInServer.awaitLog("CHAT from 'Ann' 'p' channel 2");
    }

    @Test
    public void aKickEndsTheGameAndItsOkGoesBackToTheTitle() throws Exception {
        StandInServer.console("kick Ann Closing");
        awaitScreen(screen("game"));
        // FIRE is repeated until the active state is Account, the title.
        assertTrue(Phone.pressUntil(-5, () -> Phone.gameClass("Account").isInstance(Phone.activeState())));
        LoginTest.enterGame();
    }
}
