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

	private static int[] constants;
	static {
		initConstants();
	}

    public DataEditForm() {

        super(StringDecoder.decode(""));

        optionGroup = new ChoiceGroup(StringDecoder.decode(""), constants[0], new String[]{StringDecoder.decode(""), StringDecoder.decode("")}, null);
        super.append(optionGroup);

        
        longField = new TextField(StringDecoder.decode(""), String.valueOf(EditableValues.longValue), constants[1], constants[1]);
        super.append(longField);
        
        byteFieldOne = new TextField(StringDecoder.decode(""), String.valueOf(EditableValues.byteValueOne), constants[1], constants[1]);
        super.append(byteFieldOne);

        byteFieldTwo = new TextField(StringDecoder.decode(""), String.valueOf(EditableValues.byteValueTwo), constants[1], constants[1]);
        super.append(byteFieldTwo);

        // a value of -1 means "not set" and is shown as an empty field
        shortField = new TextField(StringDecoder.decode("") + GameMode.shortValueHint + "", EditableValues.shortValue == constants[3] ? "" : String.valueOf(EditableValues.shortValue), constants[4], constants[1]);
        super.append(shortField);

        intFieldOne = new TextField(StringDecoder.decode("") + GameState.current().firstIntHint + "", EditableValues.intValueOne == constants[3] ? StringDecoder.decode("") : String.valueOf(EditableValues.intValueOne), constants[5], constants[1]);
        super.append(intFieldOne);

        intFieldTwo = new TextField(StringDecoder.decode("") + GameState.current().secondIntHint + "", EditableValues.intValueTwo == constants[3] ? StringDecoder.decode("") : String.valueOf(EditableValues.intValueTwo), constants[5], constants[1]);
        super.append(intFieldTwo);

        saveCommand = new Command(StringDecoder.decode(""), constants[6], constants[2]);
        super.addCommand(saveCommand);
        super.addCommand(new Command(StringDecoder.decode(""), constants[7], constants[2]));
        super.setCommandListener(this);

        optionGroup.setSelectedIndex(EditableValues.enabled ? constants[2] : constants[0], constants[0] != 0);
    }

    public final void show() {
        Display.getDisplay(GameMidlet.instance).setCurrent(this);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == saveCommand) {
            ByteArrayOutputStream byteArrayStream = new ByteArrayOutputStream();
            DataOutputStream dataStream = new DataOutputStream(byteArrayStream);
            try {
               
                EditableValues.byteValueOne = Byte.parseByte(byteFieldOne.getString());
                EditableValues.byteValueTwo = Byte.parseByte(byteFieldTwo.getString());
                EditableValues.shortValue = Short.parseShort(shortField.getString());
                EditableValues.intValueOne = Integer.parseInt(intFieldOne.getString());
                EditableValues.intValueTwo = Integer.parseInt(intFieldTwo.getString());
                EditableValues.longValue = Long.parseLong(longField.getString());
                
                EditableValues.enabled = (optionGroup.getSelectedIndex() == 0 ? constants[0] : constants[2]) != 0;
                SaveSlot.saveByte(StringDecoder.decode(""), EditableValues.enabled ? constants[0] : constants[3]);
                dataStream.writeByte(EditableValues.byteValueOne);
                dataStream.writeByte(EditableValues.byteValueTwo);
                dataStream.writeShort(EditableValues.shortValue);
                dataStream.writeInt(EditableValues.intValueOne);
                dataStream.writeInt(EditableValues.intValueTwo);
                dataStream.writeLong(EditableValues.longValue);
                
                SaveSlot.saveBytes(StringDecoder.decode(""), byteArrayStream.toByteArray());
               
                dataStream.flush();
                byteArrayStream.flush();
                
                MainMenuForm.show(StringDecoder.decode(""));
            } catch (Exception e) {
                Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(StringDecoder.decode(""), StringDecoder.decode(""), null, javax.microedition.lcdui.AlertType.ERROR));
                return;
            } finally {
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
