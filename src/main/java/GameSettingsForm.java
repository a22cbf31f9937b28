/*
 * Lets the user edit GameConfig's toggle, mode and extra mode through three exclusive choice
 * groups, and writes them back when the save command fires. Each mode is shown as a choice index
 * offset by four, and the extra group is appended or removed as the mode selection changes. Saving
 * stores the selections, calls GameScreen2.openMessage and returns to the game canvas. Any other
 * command returns to the canvas without storing anything.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

public final class GameSettingsForm extends Form implements ItemStateListener, CommandListener {

    private final ChoiceGroup toggleGroup;

    private final ChoiceGroup modeGroup;

    private final ChoiceGroup extraGroup;

    private final Command saveCommand;

    public GameSettingsForm() {
        super(StringDecoder.decode(""));
        toggleGroup = new ChoiceGroup(StringDecoder.decode(""), Choice.EXCLUSIVE, new String[] {
            StringDecoder.decode(""), StringDecoder.decode("")
        }, null);
        append(toggleGroup);
        // The eight entries cover modes 4 through 11, and each choice index is the mode minus 4.
        modeGroup = new ChoiceGroup(StringDecoder.decode(""), Choice.EXCLUSIVE, new String[] {
            "", "", "", "", "",
            "",
            StringDecoder.decode(""),
            StringDecoder.decode("")
        }, null);
        append(modeGroup);
        extraGroup = new ChoiceGroup(StringDecoder.decode(""), Choice.EXCLUSIVE, new String[] {
            StringDecoder.decode(""), StringDecoder.decode("")
        }, null);
        // The extra group is only on the form for the last four modes
        if (GameConfig.mode >= 8) {
            append(extraGroup);
        }
        saveCommand = new Command(StringDecoder.decode(""), Command.OK, 0);
        addCommand(saveCommand);
        addCommand(new Command(StringDecoder.decode(""), Command.EXIT, 1));
        setCommandListener(this);
        setItemStateListener(this);
        toggleGroup.setSelectedIndex(GameConfig.toggleEnabled ? 0 : 1, true);
        // GameConfig.mode must lie in 4..11 here, because setSelectedIndex throws
        // IndexOutOfBoundsException for an index outside the eight entries. Mode 4 maps to index 0
        // and mode 11 to index 7.
        modeGroup.setSelectedIndex(GameConfig.mode - 4, true);
        // Only extraMode 6 selects the second choice; every other value shows the first.
        extraGroup.setSelectedIndex(GameConfig.extraMode == 6 ? 1 : 0, true);
    }

    public void itemStateChanged(Item item) {
        if (item == modeGroup) {
            // The selected index is turned back into a mode. For example, index 5 gives mode 9,
            // which needs the extra group.
            int selected = modeGroup.getSelectedIndex() + 4;
            if (selected >= 8) {
                // When size is below 3 the form holds only the toggle and mode groups, so
                // appending puts extraGroup at position 2, where the removal branch expects it.
                if (size() < 3) {
                    append(extraGroup);
                }
            } else {
                if (size() >= 3 && get(2) == extraGroup) {
                    delete(2);
                }
            }
        }
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == saveCommand) {
            try {
                GameConfig.toggleEnabled = toggleGroup.isSelected(0);
                GameConfig.mode = modeGroup.getSelectedIndex() + 4;
                // extraGroup keeps its selection while it is off the form, so extraMode is stored
                // from it even for modes below 8. The value is 6 for the second choice and 5
                // otherwise.
                if (!extraGroup.isSelected(1)) {
                    GameConfig.extraMode = 5;
                } else {
                    GameConfig.extraMode = 6;
                }
                GameScreen2.openMessage(StringDecoder.decode(""));
            } catch (Exception e) {
                // The alert returns to this form when dismissed, and the return skips the switch
                // to the canvas.
                Display.getDisplay(GameMidlet.instance).setCurrent(
                    new Alert(StringDecoder.decode(""), StringDecoder.decode(""), null, AlertType.ERROR));
                return;
            }
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.getInstance());
    }

}
