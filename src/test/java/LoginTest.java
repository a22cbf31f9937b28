import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Logging in from the title menu against the stand-in server. */
public class LoginTest {
    @BeforeClass
    public static void start() throws Exception {
        StandInServer.start("ann:secret:Ann");
        Phone.start();
    }

    @AfterClass
    public static void stop() {
        StandInServer.stop();
    }

    /** Types name and password into the login form, confirms it and logs in from the title's account entry. */
    static void logIn(String name, String password) throws Exception {
        logIn(name, password, false);
    }

    /** As logIn, typing by keys where byKeys is set: the name's letters, DOWN to the password field, its letters. */
    private static void logIn(String name, String password, boolean byKeys) throws Exception {
        assertEquals("Account", Phone.awaitActiveState("Account"));
        while ((Integer) Phone.get(Phone.activeState(), "Account", "selectedIndex") < 1) {
            Phone.press(-2);
        }
        Phone.press(-5);
        assertEquals("LoginScreen", Phone.awaitActiveState("LoginScreen"));
        Object form = Phone.activeState();
        if (byKeys) {
            for (char c : name.toCharArray()) {
                Phone.press(c);
            }
            // the name field takes letters and digits: a dash, even pressed twice, changes nothing
            Phone.press('-');
            Phone.press('-');
            Phone.press(-2);
            for (char c : password.toCharArray()) {
                try {
                    Phone.press(c);
                } catch (Exception masked) {
                    // the password field's hidden (empty) mask: its drawing throws, the typed key is kept
                    assertTrue(masked.getCause() instanceof StringIndexOutOfBoundsException);
                }
            }
        } else {
            type(Phone.get(form, "LoginScreen", "nameField"), name);
            type(Phone.get(form, "LoginScreen", "passwordField"), password);
        }
        Phone.press(-7);
        assertEquals("Account", Phone.awaitActiveState("Account"));
        Object title = Phone.activeState();
        while ((Integer) Phone.get(title, "Account", "selectedIndex") < 0) {
            Phone.press(-2);
        }
        Phone.press(-5);
    }

    /** Sets a field's text; the password field's hidden (empty) mask makes it throw after the text is kept. */
    private static void type(Object field, String text) throws Exception {
        Method setText = field.getClass().getMethod("setText", String.class);
        try {
            setText.invoke(field, text);
        } catch (InvocationTargetException masked) {
            assertEquals(text, field.getClass().getMethod("getText").invoke(field));
        }
    }

    /** Logs in as ann and enters the game with the first character of the list. */
    static void enterGame() throws Exception {
        enterGame(false);
    }

    private static void enterGame(boolean byKeys) throws Exception {
        logIn("ann", "secret", byKeys);
        assertEquals("GameScreen3", Phone.awaitActiveState("GameScreen3"));
        assertEquals("Ann", ((String[]) Phone.get(Phone.get(null, "Roster", "instance"), "Roster", "names"))[0]);
        Phone.press(-2);
        Phone.press(-5);
        assertEquals("World", Phone.awaitActiveState("World"));
    }

    @Test
    public void loginByKeysListsTheCharactersAndChoosingOneEntersThePlayScreen() throws Exception {
        enterGame(true);
        Object player = Phone.gameClass("GameState").getMethod("getInstance").invoke(null);
        assertEquals("Ann", Phone.get(player, "GameState", "label"));
        assertEquals(1, Phone.get(null, "GameMode", "mapId"));
    }
}
