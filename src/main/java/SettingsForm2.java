import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * The form opened from the tool menu (Delay command 8), shown through showScreen: the automatic-play settings
 * (Settings) as last saved.
 */
public final class SettingsForm2 {

    /**
     * Filled once, when this object is made, so settings saved afterwards need a new SettingsForm2
     * to show.
     */
    public final Form form = Settings.loadSettings();

    public static void showScreen(Displayable displayable) {
        // GameMidlet.instance must already be set. The given screen replaces whatever is on show.
        Display.getDisplay(GameMidlet.instance).setCurrent(displayable);
    }
}
