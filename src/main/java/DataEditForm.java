/*
 * Shows a form that edits a set of static `CommandProcessor` values and writes them to `SaveSlot`
 * storage. The constructor fills each field from the current static values, and `commandAction`
 * parses them back in a fixed order. After parsing, it stores the enabled flag as one saved byte
 * and the five numbers as one packed byte record. Input that fails to parse raises an error alert;
 * otherwise control returns to the game canvas.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class DataEditForm extends Form implements CommandListener {

    private final ChoiceGroup optionGroup;
    private final Command saveCommand;
    private final TextField intFieldOne;
    private final TextField intFieldTwo;
    private final TextField longField;
    private final TextField shortField;
    private final TextField byteFieldOne;
    private final TextField byteFieldTwo;

	/**
	 * Lookup table filled once by `initConstants` in the static initializer, so it exists before
	 * any constructor runs.
	 */
	private static int[] constants;
	static {
		initConstants();
	}

    public DataEditForm() {

        super(StringDecoder.decode(""));

        optionGroup = new ChoiceGroup(StringDecoder.decode(""), constants[0], new String[]{StringDecoder.decode(""), StringDecoder.decode("")}, null);
        super.append(optionGroup);

        
        // Numeric text field (constraint 2 is `TextField.NUMERIC`) with a maximum size of 2
        // characters, the same settings as the two byte fields below.
        longField = new TextField(StringDecoder.decode(""), String.valueOf(CommandProcessor.delay), constants[1], constants[1]);
        super.append(longField);
        
        byteFieldOne = new TextField(StringDecoder.decode(""), String.valueOf(CommandProcessor.byteState), constants[1], constants[1]);
        super.append(byteFieldOne);

        byteFieldTwo = new TextField(StringDecoder.decode(""), String.valueOf(CommandProcessor.byteFlag), constants[1], constants[1]);
        super.append(byteFieldTwo);

        // a value of -1 means "not set" and is shown as an empty field
        shortField = new TextField(StringDecoder.decode("") + GameMode.mapId + "", CommandProcessor.flags == constants[3] ? "" : String.valueOf(CommandProcessor.flags), constants[4], constants[1]);
        super.append(shortField);

        // The two int fields accept up to 9 characters; a stored -1 is shown as the field's
        // default text instead of a number.
        intFieldOne = new TextField(StringDecoder.decode("") + GameState.getInstance().posX + "", CommandProcessor.lastSelection == constants[3] ? StringDecoder.decode("") : String.valueOf(CommandProcessor.lastSelection), constants[5], constants[1]);
        super.append(intFieldOne);

        intFieldTwo = new TextField(StringDecoder.decode("") + GameState.getInstance().posY + "", CommandProcessor.clientCount == constants[3] ? StringDecoder.decode("") : String.valueOf(CommandProcessor.clientCount), constants[5], constants[1]);
        super.append(intFieldTwo);

        // The save command is of type `Command.OK` and the second is of type `Command.EXIT`, both
        // with priority 0; any command other than save just returns to the canvas.
        saveCommand = new Command(StringDecoder.decode(""), constants[6], constants[2]);
        super.addCommand(saveCommand);
        super.addCommand(new Command(StringDecoder.decode(""), constants[7], constants[2]));
        super.setCommandListener(this);

        // Selects index 0 when enabled and index 1 otherwise, with selected set to true.
        optionGroup.setSelectedIndex(CommandProcessor.enabled ? constants[2] : constants[0], constants[0] != 0);
    }

    public final void show() {
        Display.getDisplay(GameMidlet.instance).setCurrent(this);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == saveCommand) {
            ByteArrayOutputStream byteArrayStream = new ByteArrayOutputStream();
            DataOutputStream dataStream = new DataOutputStream(byteArrayStream);
            try {
               
                // Values are parsed and assigned one at a time, so if a later field fails to
                // parse, the statics already assigned keep their new values.
                CommandProcessor.byteState = Byte.parseByte(byteFieldOne.getString());
                CommandProcessor.byteFlag = Byte.parseByte(byteFieldTwo.getString());
                // an empty field is the "not set" value -1 that it shows
                CommandProcessor.flags = shortField.size() == constants[2] ? (short) constants[3] : Short.parseShort(shortField.getString());
                CommandProcessor.lastSelection = intFieldOne.size() == constants[2] ? constants[3] : Integer.parseInt(intFieldOne.getString());
                CommandProcessor.clientCount = intFieldTwo.size() == constants[2] ? constants[3] : Integer.parseInt(intFieldTwo.getString());
                CommandProcessor.delay = Long.parseLong(longField.getString());
                
                // Index 0 gives 1 and index 1 gives 0, so `enabled` is true exactly when the first
                // entry is chosen.
                CommandProcessor.enabled = (optionGroup.getSelectedIndex() == 0 ? constants[0] : constants[2]) != 0;
                // The enabled state is stored separately as 1 or -1.
                SaveSlot.saveByte(StringDecoder.decode(""), CommandProcessor.enabled ? constants[0] : constants[3]);
                // The record layout is byte, byte, short, int, int, long, for 1+1+2+4+4+8 = 20
                // bytes; any reader must use the same order.
                dataStream.writeByte(CommandProcessor.byteState);
                dataStream.writeByte(CommandProcessor.byteFlag);
                dataStream.writeShort(CommandProcessor.flags);
                dataStream.writeInt(CommandProcessor.lastSelection);
                dataStream.writeInt(CommandProcessor.clientCount);
                dataStream.writeLong(CommandProcessor.delay);
                
                SaveSlot.saveBytes(StringDecoder.decode(""), byteArrayStream.toByteArray());
               
                dataStream.flush();
                byteArrayStream.flush();
                
                GameScreen2.openMessage(StringDecoder.decode(""));
            } catch (Exception e) {
                // An alert shown with single-argument `setCurrent` returns to this form when
                // dismissed, so the user can correct the input.
                Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(StringDecoder.decode(""), StringDecoder.decode(""), null, javax.microedition.lcdui.AlertType.ERROR));
                return;
            } finally {
                // Runs after both success and failure; the streams hold only memory.
                try {
                    dataStream.close();
                    byteArrayStream.close();
                } catch (IOException ioe) {
                    // closing in-memory streams; nothing to recover
                }
            }
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.getInstance());
            return;
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.getInstance());
    }

	/**
	 * Values used: 1, 2, 0, -1, 3, 9, 4, 7; indices 1 and 2 serve as both sizes and constraints or
	 * types in different calls.
	 */
	private static void initConstants() {
		constants = new int[8];
		constants[0] = 1;
		constants[1] = 2;
		constants[2] = 0;
		constants[3] = -1;
		constants[4] = 3;
		constants[5] = 9;
		constants[6] = 4;
		constants[7] = 7;
	}

}
