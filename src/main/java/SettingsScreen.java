/*
 * Holds the game's settings in static fields, loads them once from a record store when the class
 * is initialized, and lets the player edit and save them through a form. The static initializer
 * sets defaults and then overwrites them from the stored record if there is one. The constructor
 * builds text fields and check groups from the current static values, and showSettings places them
 * on the form and displays it. commandAction copies the edited values back into the statics and
 * writes them to the store, so the byte layout it writes must match, field for field, the order
 * the static initializer reads.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

public final class SettingsScreen implements CommandListener {
    private final Form form = new Form(StringDecoder.decode(""));
    private final Command okCommand;
    private final Command backCommand;
    
    private TextField nameField;
    private TextField levelField;
    private TextField scoreField;
    private TextField speedField;
    private TextField delayField;
    private TextField countField;
    private TextField limitField;
    
    private final ChoiceGroup optionGroup;
    private final ChoiceGroup flagGroup;
    
    // Game configuration fields
    public static String playerName;
    public static int level;
    public static int score;
    public static int speed;
    public static int delay;
    public static int difficulty;
    public static int limit;
    
    public static boolean musicOn;
    public static boolean soundOn;
    public static boolean vibrateOn;
    public static boolean hintsOn;
    public static boolean shadowsOn;
    public static boolean gridOn;
    public static boolean fastMode;
    public static boolean autoSave;
    
    private static ByteArrayOutputStream buffer;
    private static DataOutputStream output;
    private static RecordStore store;
    private static ByteArrayInputStream byteInput;
    private static DataInputStream input;
    
    /**
     * Table of small numbers used as widget types, indices, sizes and defaults; initConstants
     * fills it first in the static initializer, before anything else reads it.
     */
    private static int[] constants;
    
    /**
     * Reference comparison is enough here because commandAction receives the same Command
     * instances created in the constructor.
     */
    private static boolean isSame(Object obj1, Object obj2) {
        return obj1 == obj2;
    }
    
    private static void show(Displayable displayable) {
        // Depends on GameMidlet.instance already being set when a screen is shown.
        Display.getDisplay(GameMidlet.instance).setCurrent(displayable);
    }
    
    /**
     * Resulting values: [0]=4 (0x7e^0x7a), [1]=1, [2]=3, [3]=1024, [4]=0, [5]=2, [6]=6, [7]=5,
     * [8]=20, [9]=-1.
     */
    private static void initConstants() {
        constants = new int[10];
        constants[0] = 0 ^ 0x7e ^ 0x7a;
        constants[1] = 0 + 1;
        constants[2] = 0 + 1 + 1 + 1;
        constants[3] = 1024;
        constants[4] = 0;
        constants[5] = 0 + constants[1] + constants[1];
        constants[6] = 6;
        constants[7] = 5;
        constants[8] = 20;
        constants[9] = 0 - constants[1];
    }
    
    private static boolean isZero(int value) {
        return value == 0;
    }
    
    private static boolean isNonZero(int value) {
        return value != 0;
    }
    
    public SettingsScreen() {
        // In MIDP terms these are command types 4 (OK) and 3 (CANCEL), both with priority 1.
        okCommand = new Command(StringDecoder.decode(""), constants[0], constants[1]);
        backCommand = new Command(StringDecoder.decode(""), 0 + constants[2], constants[1]);
        
        // Initialize input fields
        nameField = new TextField(StringDecoder.decode(""), playerName, constants[3], 0 + constants[4]);
        // Numeric fields use constraint 2 (TextField.NUMERIC) and a maximum size of 3, while the
        // name field allows 1024 characters with constraint 0 (ANY); the initial text must fit, so
        // a stored level of 1000 (four characters) would make this constructor throw
        // IllegalArgumentException.
        levelField = new TextField(StringDecoder.decode(""), new StringBuffer().append(level).toString(), 0 + constants[2], 0 ^ constants[5]);
        scoreField = new TextField(StringDecoder.decode(""), new StringBuffer().append(score).toString(), 0 + constants[2], 0 + constants[5]);
        speedField = new TextField(StringDecoder.decode(""), new StringBuffer().append(speed).toString(), 0 + constants[2], 0 + constants[5]);
        delayField = new TextField(StringDecoder.decode(""), new StringBuffer().append(delay).toString(), 0 + constants[2], 0 + constants[5]);
        countField = new TextField(StringDecoder.decode(""), new StringBuffer().append(difficulty).toString(), 0 + constants[2], 0 + constants[5]);
        limitField = new TextField(StringDecoder.decode(""), new StringBuffer().append(limit).toString(), 0 + constants[2], 0 + constants[5]);
        
        // Initialize option groups
        String optionTitle = StringDecoder.decode("");
        // The six slots are filled at indices 0 to 5 through the constants; these positions decide
        // which check box maps to which boolean in showSettings and commandAction.
        String[] optionLabels = new String[constants[6]];
        optionLabels[constants[4]] = StringDecoder.decode("");
        optionLabels[constants[1]] = StringDecoder.decode("");
        optionLabels[constants[5]] = StringDecoder.decode("");
        optionLabels[constants[2]] = StringDecoder.decode("");
        optionLabels[constants[0]] = StringDecoder.decode("");
        optionLabels[constants[7]] = StringDecoder.decode("");
        // Type 2 is Choice.MULTIPLE, so each entry is an independent on/off check box.
        optionGroup = new ChoiceGroup(optionTitle, 0 ^ constants[5], optionLabels, null);
        
        String flagTitle = StringDecoder.decode("");
        // Two labels at indices 0 and 1, later mapped to fastMode and autoSave.
        String[] flagLabels = new String[constants[5]];
        flagLabels[constants[4]] = StringDecoder.decode("");
        flagLabels[constants[1]] = StringDecoder.decode("");
        flagGroup = new ChoiceGroup(flagTitle, 0 ^ constants[5], flagLabels, null);
    }
    
    public final void showSettings() {
        // Add form elements
        form.append(nameField);
        form.append(levelField);
        form.append(scoreField);
        form.append(speedField);
        form.append(delayField);
        form.append(countField);
        form.append(limitField);
        form.append(optionGroup);
        form.append(flagGroup);
        
        // Add commands
        form.addCommand(okCommand);
        form.addCommand(backCommand);
        form.setCommandListener(this);
        
        // Set selected options based on saved values
        optionGroup.setSelectedIndex(0 + constants[4], musicOn);
        optionGroup.setSelectedIndex(constants[1], soundOn);
        optionGroup.setSelectedIndex(0 ^ constants[5], vibrateOn);
        optionGroup.setSelectedIndex(0 + constants[2], hintsOn);
        optionGroup.setSelectedIndex(constants[0], shadowsOn);
        optionGroup.setSelectedIndex(0 + constants[7], gridOn);
        
        flagGroup.setSelectedIndex(0 + constants[4], fastMode);
        flagGroup.setSelectedIndex(constants[1], autoSave);
        
        show(form);
    }
    
    public final void commandAction(Command command, Displayable displayable) {
        // Only OK saves; any other command falls through to the final switch back to the game
        // canvas without changing anything.
        if (isSame(command, okCommand)) {
            try {
                // Parse and save all settings
                playerName = nameField.getString();
                // Parsing runs in order, so if for example speed is not a number, playerName,
                // level and score already hold the new values while the later fields and the
                // stored record stay unchanged.
                level = Integer.parseInt(levelField.getString());
                score = Integer.parseInt(scoreField.getString());
                speed = Integer.parseInt(speedField.getString());
                delay = Integer.parseInt(delayField.getString());
                difficulty = Integer.parseInt(countField.getString());
                limit = Integer.parseInt(limitField.getString());
                
                musicOn = optionGroup.isSelected(0 + constants[4]);
                soundOn = optionGroup.isSelected(constants[1]);
                vibrateOn = optionGroup.isSelected(0 ^ constants[5]);
                hintsOn = optionGroup.isSelected(0 + constants[2]);
                shadowsOn = optionGroup.isSelected(constants[0]);
                gridOn = optionGroup.isSelected(0 + constants[7]);
                
                fastMode = flagGroup.isSelected(0 + constants[4]);
                autoSave = flagGroup.isSelected(constants[1]);
                
                // Serialize settings to record store
                buffer = new ByteArrayOutputStream();
                output = new DataOutputStream(buffer);
                
                try {
                    // Record layout: one UTF name, six ints, then eight booleans, in exactly the
                    // order the static initializer reads them.
                    output.writeUTF(playerName);
                    output.writeInt(level);
                    output.writeInt(score);
                    output.writeInt(speed);
                    output.writeInt(delay);
                    output.writeInt(difficulty);
                    output.writeInt(limit);
                    output.writeBoolean(musicOn);
                    output.writeBoolean(soundOn);
                    output.writeBoolean(vibrateOn);
                    output.writeBoolean(hintsOn);
                    output.writeBoolean(shadowsOn);
                    output.writeBoolean(gridOn);
                    output.writeBoolean(fastMode);
                    output.writeBoolean(autoSave);
                    
                    output.flush();
                    output.close();
                    buffer.flush();
                    
                    // Passing true creates the store if it does not exist yet.
                    store = RecordStore.openRecordStore(StringDecoder.decode(""), constants[1] != 0);
                    byte[] data = buffer.toByteArray();
                    buffer.close();
                    
                    // An empty store gets its first record through addRecord; otherwise record ID
                    // 1 is overwritten, which relies on the first record added having ID 1, the
                    // same ID the static initializer reads.
                    if (isZero(store.getNumRecords())) {
                        store.addRecord(data, 0 + constants[4], data.length);
                    } else {
                        store.setRecord(constants[1], data, 0 + constants[4], data.length);
                    }
                    
                    store.closeRecordStore();
                } catch (Exception e) {
                    // Saving failed; the message below is still shown
                }
                // Reached whether or not saving succeeded, because the inner catch absorbs any
                // store or stream error.
                GameScreen2.openMessage(StringDecoder.decode(""));
            } catch (NumberFormatException e) {
                // Invalid number format, return to game
                show(GameCanvas.getInstance());
                return;
            }
        }
        
        // Return to game screen
        show(GameCanvas.getInstance());
    }
    
    static {
        initConstants();
        
        // Initialize default values
        playerName = StringDecoder.decode("");
        // constants[4] is 0, so every flag defaults to false; the numeric defaults are level 1,
        // score 20, speed -1, delay -1, difficulty 2 and limit 0.
        musicOn = isNonZero(constants[4]);
        soundOn = isNonZero(constants[4]);
        vibrateOn = isNonZero(constants[4]);
        hintsOn = isNonZero(constants[4]);
        shadowsOn = isNonZero(constants[4]);
        gridOn = isNonZero(constants[4]);
        fastMode = isNonZero(constants[4]);
        autoSave = isNonZero(constants[4]);
        
        level = constants[1];
        score = constants[8];
        speed = constants[9];
        delay = constants[9];
        difficulty = constants[5];
        limit = constants[4];
        
        // Try to load saved settings
        try {
            // Opening with true creates an empty store on first run, in which case getNumRecords
            // is 0 and the defaults stay.
            store = RecordStore.openRecordStore(StringDecoder.decode(""), constants[1] != 0);
            if (isNonZero(store.getNumRecords())) {
                // Reads record ID 1, the record commandAction writes.
                byteInput = new ByteArrayInputStream(store.getRecord(constants[1]));
                input = new DataInputStream(byteInput);
                
                // If the record ends early, the fields read so far keep their stored values, the
                // remaining ones keep their defaults, and closeRecordStore is skipped because the
                // exception jumps to the catch.
                playerName = input.readUTF();
                level = input.readInt();
                score = input.readInt();
                speed = input.readInt();
                delay = input.readInt();
                difficulty = input.readInt();
                limit = input.readInt();
                musicOn = input.readBoolean();
                soundOn = input.readBoolean();
                vibrateOn = input.readBoolean();
                hintsOn = input.readBoolean();
                shadowsOn = input.readBoolean();
                gridOn = input.readBoolean();
                fastMode = input.readBoolean();
                autoSave = input.readBoolean();
            }
            store.closeRecordStore();
        } catch (Exception e) {
            // Keep the defaults when the settings cannot be read
        }
    }
}
