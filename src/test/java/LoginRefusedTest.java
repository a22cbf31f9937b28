/*
 * Starts the game without entering it and logs in with a wrong password. The test passes if a
 * screen with a left button appears within 5 s while the active state is still the Account title
 * menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The stand-in refuses a wrong password: the refusal shows in a message box over the title menu. */
public class LoginRefusedTest {
    @BeforeClass
    public static void start() throws Exception {
        StandInServer.start("ann:secret:Ann");
        Phone.start();
    }

    @AfterClass
    public static void stop() {
        StandInServer.stop();
    }

    @Test
    public void aWrongPasswordIsRefusedOnTheTitleMenu() throws Exception {
        LoginTest.logIn("ann", "wrong");
        Object box = null;
        // A null current screen, or one with no leftButton, keeps the poll going for up to 50
        // rounds of 100 ms.
        for (int i = 0; i < 50 && box == null; i++) {
            Thread.sleep(100);
            Object screen = Phone.get(null, "GameScreen2", "currentScreen");
            box = screen == null ? null : Phone.get(screen, "BaseScreen", "leftButton");
        }
        assertNotNull("a message box with its OK button, not the busy screen", box);
        assertEquals("Account", Phone.activeState().getClass().getName());
    }
}
