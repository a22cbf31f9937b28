/*
 * Logs an account that has no characters into the game, makes a character through the game's own
 * screens and checks the name that the roster then lists first.
 */
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** An account without characters goes to character creation; a made character joins the list. */
public class CreateCharacterTest {
    @BeforeClass
    public static void start() throws Exception {
        // The account string has no character part, so the login leads to the creation screen.
        StandInServer.start("ann:secret");
        Phone.start();
    }

    @AfterClass
    public static void stop() {
        StandInServer.stop();
    }

    @Test
    public void aNewCharacterIsMadeAndListed() throws Exception {
        LoginTest.logIn("ann", "secret");
        assertEquals("GameScreen", Phone.awaitActiveState("GameScreen"));
        // The name goes in through the field's setText and FIRE (-5) submits it; GameScreen3 must
        // follow.
        Object field = Phone.get(Phone.activeState(), "GameScreen", "inputField");
        Method setText = field.getClass().getMethod("setText", String.class);
        setText.invoke(field, "Anna");
        Phone.press(-5);
        assertEquals("GameScreen3", Phone.awaitActiveState("GameScreen3"));
        assertEquals("Anna", ((String[]) Phone.get(Phone.get(null, "Roster", "instance"), "Roster", "names"))[0]);
    }
}
