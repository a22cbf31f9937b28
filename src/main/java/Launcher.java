import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * The frame table SmoothScroller draws its pointer arrow from (buffer[i] = SpriteFrames frame id); launch shows a
 * titled message in the phone's own dialog (an Alert) over the game, whose two commands run the two items.
 */
public final class Launcher implements CommandListener {
    public int[] buffer;
    private MenuItem accept;
    private MenuItem cancel;
    private Command acceptCommand;

    /** Shows the title and message with the items' labels as its commands; either goes back to the game and runs
     * its item. */
    public static void launch(String title, String message, MenuItem accept, MenuItem cancel) {
        Launcher launcher = new Launcher();
        launcher.accept = accept;
        launcher.cancel = cancel;
        Alert alert = new Alert(title, message, null, AlertType.CONFIRMATION);
        alert.setTimeout(Alert.FOREVER);
        alert.addCommand(launcher.acceptCommand = new Command(accept.text, Command.OK, 1));
        alert.addCommand(new Command(cancel.text, Command.CANCEL, 1));
        alert.setCommandListener(launcher);
        Display.getDisplay(GameMidlet.instance).setCurrent(alert);
    }

    public void commandAction(Command command, Displayable displayable) {
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
        (command == acceptCommand ? accept : cancel).activate();
    }
}
