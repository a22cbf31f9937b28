import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class GameStartTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    @Test
    public void startLeavesTheSplashForTheTitleMenu() throws Exception {
        assertEquals("Account", Phone.awaitActiveState("Account"));
    }

    @Test
    public void downAndFireOnTheTitleMenuOpenTheLoginForm() throws Exception {
        assertEquals("Account", Phone.awaitActiveState("Account"));
        Object title = Phone.activeState();
        int before = (Integer) Phone.get(title, "Account", "selectedIndex");
        Phone.press(-2);
        assertEquals(before + 1, Phone.get(title, "Account", "selectedIndex"));
        while ((Integer) Phone.get(title, "Account", "selectedIndex") < 1) {
            Phone.press(-2);
        }
        Phone.press(-5);
        assertEquals("LoginScreen", Phone.awaitActiveState("LoginScreen"));
    }
}
