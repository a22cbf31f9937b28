import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** The title menu's left soft key asks whether to leave; the prompt's exit button ends the game. */
public class TitleExitTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    @Test
    public void theExitPromptsExitButtonEndsTheGame() throws Exception {
        assertEquals("Account", Phone.awaitActiveState("Account"));
        MIDlet game = MIDletBridge.getCurrentMIDlet();
        Phone.press(-6);
        assertTrue(Phone.await(() -> Phone.get(null, "GameScreen2", "currentScreen") != null));
        Phone.press(-6);
        assertTrue(Phone.await(() -> MIDletBridge.getCurrentMIDlet() != game));
    }
}
