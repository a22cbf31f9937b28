import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

/**
 * The form opened from the tool menu (Delay command 879).
 */
public final class PrefsForm extends Form {

    public PrefsForm() {
        super(StringDecoder.decode(""));
    }

    public void show() {
        Display.getDisplay(GameMidlet.instance).setCurrent(this);
    }
}
