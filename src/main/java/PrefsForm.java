/*
 * Shows the automatic-action settings in a form prefilled from AutoActionController's static
 * fields, and on save writes them both to a record store and back into those fields. The
 * constructor builds six text fields and a two-option multiple choice and registers the form as
 * its own command listener, so commandAction handles both the save and the back command. Saving
 * checks the two numeric fields first; on a parse error or negative minutes it shows an error
 * alert and returns with nothing stored or changed. Otherwise it writes the record in a fixed
 * field order, updates the controller, and returns the display to the game canvas.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * The form opened from the tool menu (Delay command 879): edits the settings record AutoActionController loads.
 */
public final class PrefsForm extends Form implements CommandListener {

    private final TextField intervalField;

    private final TextField queueField;

    private final TextField accountField;

    private final TextField blacklistField;

    private final TextField sourceField;

    private final TextField messageIntervalField;

    private final ChoiceGroup flagGroup;

    private final Command saveCommand;

    public PrefsForm() {
        super(StringDecoder.decode(""));
        // NUMERIC with a maximum of 5 characters caps the interval at 99999 minutes.
        intervalField = new TextField(StringDecoder.decode(""), String.valueOf(AutoActionController.intervalMinutes), 5, TextField.NUMERIC);
        append(intervalField);
        // The list is shown as one text built by join; the TextField constructor rejects an
        // initial text longer than the 1024-character maximum.
        queueField = new TextField(StringDecoder.decode(""), join(AutoActionController.messageQueue), 1024, TextField.ANY);
        append(queueField);
        accountField = new TextField(StringDecoder.decode(""), AutoActionController.accountName, 1024, TextField.ANY);
        append(accountField);
        blacklistField = new TextField(StringDecoder.decode(""), join(AutoActionController.blacklist), 1024, TextField.ANY);
        append(blacklistField);
        sourceField = new TextField(StringDecoder.decode(""), AutoActionController.sourceText, 1024, TextField.ANY);
        append(sourceField);
        // Nine digits keep the entered interval at or below 999999999, well inside what
        // Long.parseLong accepts.
        messageIntervalField = new TextField(StringDecoder.decode(""), String.valueOf(AutoActionController.messageIntervalMs), 9, TextField.NUMERIC);
        append(messageIntervalField);
        flagGroup = new ChoiceGroup(StringDecoder.decode(""), Choice.MULTIPLE, new String[] {
            StringDecoder.decode(""), StringDecoder.decode("")
        }, null);
        append(flagGroup);
        saveCommand = new Command(StringDecoder.decode(""), Command.OK, 0);
        addCommand(saveCommand);
        addCommand(new Command(StringDecoder.decode(""), Command.BACK, 1));
        setCommandListener(this);
        // Option 0 mirrors autoMessageEnabled and option 1 enabledFlag; the save reads them back
        // from the same indexes.
        flagGroup.setSelectedIndex(0, AutoActionController.autoMessageEnabled);
        flagGroup.setSelectedIndex(1, AutoActionController.enabledFlag);
    }

    public void show() {
        Display.getDisplay(GameMidlet.instance).setCurrent(this);
    }

    public void commandAction(Command command, Displayable displayable) {
        // Any other command, the back command included, skips straight to restoring the game
        // canvas.
        if (command == saveCommand) {
            int minutes;
            long messageInterval;
            try {
                // Trimming lets stray spaces parse; an empty field still throws
                // NumberFormatException and lands in the alert branch.
                minutes = Integer.parseInt(intervalField.getString().trim());
                messageInterval = Long.parseLong(messageIntervalField.getString().trim());
            } catch (NumberFormatException e) {
                Display.getDisplay(GameMidlet.instance).setCurrent(
                    new Alert(StringDecoder.decode(""), StringDecoder.decode(""), null, AlertType.ERROR));
                return;
            }
            // the minutes between two rounds of the name list can't be negative
            if (minutes < 0) {
                Display.getDisplay(GameMidlet.instance).setCurrent(
                    new Alert(StringDecoder.decode(""), StringDecoder.decode(""), null, AlertType.ERROR));
                return;
            }
            // Intervals under 6000 ms are raised to 6000 before being stored or applied, so an
            // entry of 2500 becomes 6000.
            if (messageInterval < 6000L) {
                messageInterval = 6000L;
            }
            // Trimmed once so the stored text and the messageLines split below come from the same
            // value.
            String source = sourceField.getString().trim();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            try {
                // the layout AutoActionController's loader reads
                out.writeInt(minutes);
                out.writeUTF(queueField.getString().trim());
                out.writeUTF(accountField.getString().trim());
                out.writeUTF(blacklistField.getString().trim());
                out.writeUTF(source);
                // Flag 0 comes before the interval and flag 1 after it; the loader reads in this
                // exact order, so moving a field breaks reading of saved records.
                out.writeBoolean(flagGroup.isSelected(0));
                out.writeLong(messageInterval);
                out.writeBoolean(flagGroup.isSelected(1));
                out.flush();
                // If a stream write throws IOException the record is not saved, yet the fields
                // below are still updated, so the settings apply for this run only.
                SaveSlot.saveBytes(StringDecoder.decode(""), bytes.toByteArray());
            } catch (IOException e) {
            }
            AutoActionController.intervalMinutes = minutes;
            // Lists are rebuilt with toList so the in-memory values match what the loader would
            // produce from the saved text.
            AutoActionController.messageQueue = toList(queueField.getString().trim());
            AutoActionController.accountName = accountField.getString().trim();
            AutoActionController.blacklist = toList(blacklistField.getString().trim());
            AutoActionController.sourceText = source;
            // An empty source leaves messageLines null rather than an empty array.
            AutoActionController.messageLines = source.length() > 0 ? CommandProcessor.split(source, StringDecoder.decode("")) : null;
            AutoActionController.autoMessageEnabled = flagGroup.isSelected(0);
            AutoActionController.messageIntervalMs = messageInterval;
            AutoActionController.enabledFlag = flagGroup.isSelected(1);
            GameScreen2.openMessage(StringDecoder.decode(""));
        }
        // Reached after a successful save and after any other command; the failed-validation paths
        // return earlier and leave the alert showing.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.getInstance());
    }

    // The names of a list as one text, the way the record holds them.
    private static String join(SyncVector names) {
        StringBuffer text = new StringBuffer();
        // A null list yields an empty string instead of throwing.
        for (int i = 0; names != null && i < names.size(); i++) {
            if (i > 0) {
                // The separator goes only between names, so three names produce two separators.
                text.append(StringDecoder.decode(""));
            }
            text.append(names.elementAt(i));
        }
        return text.toString();
    }

    // A list text read the way AutoActionController's loader reads it: each name trimmed and without its prefix.
    private static SyncVector toList(String text) {
        SyncVector names = new SyncVector();
        // Empty text gives an empty list, never null.
        if (text.length() > 0) {
            String[] parts = CommandProcessor.split(text, StringDecoder.decode(""));
            for (int i = 0; i < parts.length; i++) {
                String name = parts[i].trim();
                // Blank pieces, such as those between two adjacent separators, are skipped.
                if (name.length() > 0) {
                    names.addElement(AutoActionController.stripPackage(name));
                }
            }
        }
        return names;
    }
}
