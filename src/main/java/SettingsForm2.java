import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * The form opened from the tool menu (Delay command 8), shown through showScreen.
 */
public final class SettingsForm2 {

    public final Form form = new Form(StringDecoder.decode(""));

    public static void showScreen(Displayable displayable) {
        Display.getDisplay(GameMidlet.instance).setCurrent(displayable);
    }
}
