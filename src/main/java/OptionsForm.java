/*
 * Shows a single shared options form that edits static display settings: a full-screen choice,
 * three independent flags and a width and height. The third flag controls whether the width and
 * height fields appear; `itemStateChanged` inserts or removes them as it is toggled. On save, the
 * flags are stored first, then width and height are parsed and checked for negative values, and
 * only then are the settings applied. Cancel and a successful save both return to the game canvas
 * in full-screen mode.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

public final class OptionsForm extends Form implements ItemStateListener, CommandListener {

    /**
     * Created on first `show` and reused afterward, so the field values come from the statics at
     * that first construction.
     */
    private static OptionsForm instance;

    private final TextField
            widthField,
            heightField;

    private final Command saveCommand;
    private final ChoiceGroup fullScreenGroup;
    private final ChoiceGroup flagGroup;

    public static boolean fullScreen;
    public static int width;
    public static int height;

    public static boolean optionOne;
    public static boolean optionTwo;
    public static boolean optionThree;

	private static int[] constants;
	static {
		initConstants();
	}

    public OptionsForm() {

        super(StringDecoder.decode(""));

        fullScreenGroup = new ChoiceGroup(StringDecoder.decode(""), constants[0], new String[]{StringDecoder.decode(""), StringDecoder.decode("")}, null);
        // Multiple-selection group (`Choice.MULTIPLE` is 2); entries 0, 1 and 2 map to
        // `optionTwo`, `optionOne` and `optionThree`.
        flagGroup = new ChoiceGroup(StringDecoder.decode(""), constants[1], new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")}, null);

        widthField = new TextField(StringDecoder.decode(""), String.valueOf(width), constants[1], constants[1]);
        heightField = new TextField(StringDecoder.decode(""), String.valueOf(height), constants[1], constants[1]);

        saveCommand = new Command(StringDecoder.decode(""), constants[4], constants[0]);

        super.append(fullScreenGroup);
        super.append(flagGroup);

        // Form items are ordered full-screen group (0), flag group (1), width (2), height (3).
        if (optionThree) {
            super.append(widthField);
            super.append(heightField);
        }

        super.addCommand(saveCommand);
        super.addCommand(new Command(StringDecoder.decode(""), constants[3], constants[0]));

        super.setCommandListener(this);
        super.setItemStateListener(this);

        // Index 1 means full screen, which matches the `!= 0` test on save.
        fullScreenGroup.setSelectedIndex(fullScreen ? constants[0] : constants[2], constants[0] != 0);
        flagGroup.setSelectedIndex(constants[2], optionTwo);
        flagGroup.setSelectedIndex(constants[0], optionOne);
        flagGroup.setSelectedIndex(constants[1], optionThree);
    }

    public static void show() {
        Display display = Display.getDisplay(GameMidlet.instance);
        if (instance == null) {
            instance = new OptionsForm();
        }
        display.setCurrent(instance);
    }

    public final void itemStateChanged(Item item) {
        // the width and height fields are shown only while the third flag is selected
        if (item == flagGroup) {
            if (flagGroup.isSelected(constants[1])) {
                // Inserts only when the width field is not already at position 2, so repeated
                // events do not add it twice.
                if (super.size() == constants[1] || super.size() > constants[1] && super.get(constants[1]) != widthField) {
                    super.insert(constants[1], widthField);
                    super.insert(constants[3], heightField);
                }
            } else if (flagGroup.isSelected(constants[1]) == false && super.size() > constants[1] && super.get(constants[1]) != null && super.get(constants[1]) == widthField) {
                // Height at position 3 is deleted before width at position 2; deleting width first
                // would shift height to position 2, and the delete at position 3 would then fail.
                super.delete(constants[3]);
                super.delete(constants[1]);
            }
        }
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == saveCommand) {
            // All three flags are stored before parsing, so they keep their new values even if a
            // later width or height check rejects the input.
            fullScreen = (fullScreenGroup.getSelectedIndex() != 0 ? constants[0] : constants[2]) != 0;
            optionTwo = flagGroup.isSelected(constants[2]);
            optionOne = flagGroup.isSelected(constants[0]);
            optionThree = flagGroup.isSelected(constants[1]);
            try {
                // Both fields are parsed even when they are hidden; a hidden field still holds its
                // last text.
                width = Integer.parseInt(widthField.getString());
                height = Integer.parseInt(heightField.getString());
            } catch (NumberFormatException e) {
                Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(StringDecoder.decode(""), StringDecoder.decode(""), null, javax.microedition.lcdui.AlertType.ERROR));
                return;
            }
            // Zero passes; only negative values are rejected.
            if (width < 0) {
                Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(StringDecoder.decode(""), StringDecoder.decode(""), null, javax.microedition.lcdui.AlertType.ERROR));
                return;
            }
            if (height < 0) {
                Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(StringDecoder.decode(""), StringDecoder.decode(""), null, javax.microedition.lcdui.AlertType.ERROR));
                return;
            }
            GameState.applySettings();
            GameScreen2.openMessage(StringDecoder.decode(""));
        }
        // Reached on cancel and after a successful save; because `constants[0]` is 1, the argument
        // is always true.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.getInstance());
        ((Canvas) GameCanvas.getInstance()).setFullScreenMode(constants[0] != 0);
    }

	/**
	 * Values 1, 2, 0, 3, 4, used as item indices, choice types and command types.
	 */
	private static void initConstants() {
		constants = new int[5];
		constants[0] = 1;
		constants[1] = 2;
		constants[2] = 0;
		constants[3] = 3;
		constants[4] = 4;
	}

}
