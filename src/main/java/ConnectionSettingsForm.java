/*
 * Builds an editing form over the static fields of ConnectionConfig, fills each item from the
 * current values, and writes them back when the save command fires. The constructor fills in a
 * default host string if none is set, appends the items in a fixed order, and only then attaches
 * itself as command and item listener. itemStateChanged inserts or removes the interval and option
 * items as the enabled choice changes, using the private indexOf to find their positions.
 * commandAction parses every numeric field, stores all values, calls ConnectionConfig.save and
 * returns to the game canvas, or shows an error alert when a number does not parse.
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
import javax.microedition.lcdui.TextField;

public final class ConnectionSettingsForm extends Form implements CommandListener, ItemStateListener {

    private final TextField intervalField;

    private final ChoiceGroup optionGroup;

    private final ChoiceGroup enabledGroup;

    private final TextField[] valueFields;

    private final TextField retryField;

    private final TextField multiplierField;

    private final ChoiceGroup flagGroup;

    private final TextField pathField;

    private final TextField hostField;

    private final TextField altField;

    private final TextField timeoutField;

    private final Command saveCommand;

    public ConnectionSettingsForm() {
        super(StringDecoder.decode(""));
        // There is one text field per entry of ConnectionConfig.values, so this array's length
        // follows that config array.
        valueFields = new TextField[ConnectionConfig.values.length];
        // Constraint 2 is TextField.NUMERIC and the maximum size is 3 characters, so the interval
        // can hold at most three digits, such as 999.
        intervalField = new TextField(StringDecoder.decode(""), String.valueOf(ConnectionConfig.interval), 3, 2);
        optionGroup = new ChoiceGroup(StringDecoder.decode(""), Choice.EXCLUSIVE, new String[] {
            StringDecoder.decode(""), StringDecoder.decode("")
        }, null);
        // The default host must be built before hostField is created below, so that the field
        // starts with it. It combines GameState's label (only when that label is non-empty),
        // DeviceInfo.model and DeviceInfo.version.
        if (ConnectionConfig.host == null) {
            ConnectionConfig.host = new StringBuffer().append(GameState.getInstance().label.length() > 0 ? new StringBuffer().append(StringDecoder.decode("")).append(GameState.getInstance().label).append("").toString() : StringDecoder.decode("")).append(StringDecoder.decode("")).append(DeviceInfo.model).append(StringDecoder.decode("")).append(DeviceInfo.version).append(StringDecoder.decode("")).toString();
        }
        enabledGroup = new ChoiceGroup(StringDecoder.decode(""), Choice.EXCLUSIVE, new String[] {
            StringDecoder.decode(""), StringDecoder.decode("")
        }, null);
        append(enabledGroup);
        // Enabled maps to choice 0 (see the selections set at the end), so the interval and option
        // items start on the form only when the config is disabled, which matches what
        // itemStateChanged does later.
        if (!ConnectionConfig.enabled) {
            append(intervalField);
            append(optionGroup);
        }
        for (int index = 0; index < valueFields.length; index++) {
            // Labels are numbered from one, so values[0] gets the label suffix 1. Each field takes
            // up to nine numeric characters.
            append(valueFields[index] = new TextField(new StringBuffer().append(StringDecoder.decode("")).append(index + 1).append("").toString(), String.valueOf(ConnectionConfig.values[index]), 9, 2));
        }
        retryField = new TextField(StringDecoder.decode(""), String.valueOf(ConnectionConfig.retry), 3, 2);
        append(retryField);
        multiplierField = new TextField(StringDecoder.decode(""), String.valueOf(ConnectionConfig.multiplier), 9, 2);
        append(multiplierField);
        flagGroup = new ChoiceGroup(StringDecoder.decode(""), Choice.MULTIPLE, new String[] {
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
        }, null);
        append(flagGroup);
        pathField = new TextField(StringDecoder.decode(""), ConnectionConfig.path, 1024, 0);
        append(pathField);
        hostField = new TextField(StringDecoder.decode(""), ConnectionConfig.host, 1024, 0);
        append(hostField);
        altField = new TextField(StringDecoder.decode(""), ConnectionConfig.altHost, 1024, 0);
        append(altField);
        timeoutField = new TextField(StringDecoder.decode(""), String.valueOf(ConnectionConfig.timeout), 5, 2);
        append(timeoutField);
        // Appending a String adds a plain text item after all the editable fields.
        append(StringDecoder.decode(""));
        saveCommand = new Command(StringDecoder.decode(""), Command.OK, 0);
        addCommand(saveCommand);
        addCommand(new Command(StringDecoder.decode(""), Command.CANCEL, 1));
        setCommandListener(this);
        setItemStateListener(this);
        // Selections are set after the listeners are attached. In MIDP a programmatic
        // setSelectedIndex does not call itemStateChanged, so these calls do not move the items
        // appended above.
        enabledGroup.setSelectedIndex(ConnectionConfig.enabled ? 0 : 1, true);
        optionGroup.setSelectedIndex(ConnectionConfig.optionEnabled ? 0 : 1, true);
        // flagGroup is a MULTIPLE group, so each of the three flags is switched on or off on its
        // own.
        flagGroup.setSelectedIndex(0, ConnectionConfig.firstFlag);
        flagGroup.setSelectedIndex(1, ConnectionConfig.secondFlag);
        flagGroup.setSelectedIndex(2, ConnectionConfig.thirdFlag);
    }

    public void show() {
        Display.getDisplay(GameMidlet.instance).setCurrent(this);
    }

    public void itemStateChanged(Item item) {
        if (item == enabledGroup) {
            // The interval and option items are only shown while the second choice is selected
            if (enabledGroup.isSelected(1)) {
                // These checks stop repeated selections from inserting the same item twice.
                // Positions enabledGroup+1 and +2 keep the interval field directly before the
                // option group.
                if (indexOf(intervalField) == -1) {
                    insert(indexOf(enabledGroup) + 1, intervalField);
                }
                if (indexOf(optionGroup) == -1) {
                    insert(indexOf(enabledGroup) + 2, optionGroup);
                }
                return;
            }
            // Each position is looked up again after any delete, because deleting shifts later
            // items down.
            int index = indexOf(optionGroup);
            if (index != -1) {
                delete(index);
            }
            index = indexOf(intervalField);
            if (index != -1) {
                delete(index);
            }
        }
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == saveCommand) {
            try {
                // intervalField is parsed even when it is not on the form, because the TextField
                // keeps its text after it is deleted from the form. Fields are parsed and stored
                // one at a time, so when one fails, the values parsed before it are already in
                // ConnectionConfig.
                ConnectionConfig.interval = Integer.parseInt(intervalField.getString().trim());
                for (int i = 0; i < valueFields.length; i++) {
                    ConnectionConfig.values[i] = Integer.parseInt(valueFields[i].getString().trim());
                }
                ConnectionConfig.retry = Integer.parseInt(retryField.getString().trim());
                ConnectionConfig.timeout = Integer.parseInt(timeoutField.getString().trim());
                ConnectionConfig.multiplier = Integer.parseInt(multiplierField.getString().trim());
                ConnectionConfig.enabled = enabledGroup.isSelected(0);
                ConnectionConfig.optionEnabled = optionGroup.isSelected(0);
                ConnectionConfig.firstFlag = flagGroup.isSelected(0);
                ConnectionConfig.secondFlag = flagGroup.isSelected(1);
                ConnectionConfig.thirdFlag = flagGroup.isSelected(2);
                ConnectionConfig.host = hostField.getString().trim();
                ConnectionConfig.path = pathField.getString().trim();
                ConnectionConfig.altHost = altField.getString().trim();
                // Timeout has a floor of 6000, so an entry of 500 is stored as 6000, while larger
                // values such as 30000 pass unchanged.
                if (ConnectionConfig.timeout < 6000L) {
                    ConnectionConfig.timeout = 6000L;
                }
                ConnectionConfig.save();
                GameScreen2.openMessage(StringDecoder.decode(""));
            } catch (NumberFormatException e) {
                // An Alert set without a next screen returns to this form when dismissed. The
                // return keeps the user here to correct the entry instead of going to the canvas.
                Display.getDisplay(GameMidlet.instance).setCurrent(
                    new Alert(StringDecoder.decode(""), StringDecoder.decode(""), null, AlertType.ERROR));
                return;
            }
        }
        // This line is reached after a successful save and for any other command, including
        // cancel.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.getInstance());
    }

    /**
     * Form has no lookup by item, so this scans by identity and returns -1 when the item is not on
     * the form. itemStateChanged relies on -1 to mean absent.
     */
    private int indexOf(Item item) {
        for (int index = 0; index < size(); index++) {
            if (get(index) == item) {
                return index;
            }
        }
        return -1;
    }

}
