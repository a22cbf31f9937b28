/*
 * Builds a settings form for a MIDP game that edits a group of public static fields, stores them
 * as one record and then hands the screen back to the game canvas. loadSettings reads any saved
 * record into the static fields before constructing the form, and the constructor fills every item
 * from those fields, so loading must come first for stored values to show. On the save command,
 * commandAction parses each item back into the statics, checks or clamps some of them, and writes
 * a record in exactly the field order the loader reads. itemStateChanged inserts or removes the
 * speed and seed fields at fixed form positions as the mode choice changes.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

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

public final class Settings extends Form implements CommandListener, ItemStateListener {
    private final ChoiceGroup fullScreenGroup;
    private final TextField widthField;
    private final TextField heightField;
    private final TextField delayField;
    private final TextField timeLimitField;
    private final ChoiceGroup skinGroup;
    private final ChoiceGroup modeGroup;
    /**
     * Instance initializers run after the Form super call but before the rest of the constructor
     * body, so these two fields take the current static speed and seed. They exist even while
     * absent from the form, and commandAction parses them on every save.
     */
    private final TextField speedField = new TextField(StringDecoder.decode(""), String.valueOf(speed), constants[0], constants[0]);
    private final TextField seedField = new TextField(StringDecoder.decode(""), String.valueOf(seed), constants[0], constants[0]);
    private final Command saveCommand;
    private final TextField nameField;
    private final TextField startLevelField;
    private final TextField columnsField;
    private final TextField rowsField;
    private final TextField levelCountField;
    private final ChoiceGroup themeGroup;
    private final ChoiceGroup difficultyGroup;
    private final TextField livesField;
    private final ChoiceGroup flagGroup;
    private final ChoiceGroup optionsGroup;

    // The speed and seed fields are only shown while the third mode is selected.
    public final void itemStateChanged(Item item) {
        // Only the mode choice changes the layout; events from every other item are ignored.
        if (!isSame(item, modeGroup)) return;
        if (isEqual(modeGroup.getSelectedIndex(), constants[0])) {
            // MIDP forbids inserting an item that already belongs to a container, so each field is
            // inserted only if that position does not already hold it. This keeps repeated events
            // with the same mode harmless.
            if (isNotSame(super.get(constants[9]), speedField)) super.insert(constants[9], speedField);
            if (isNotSame(super.get(constants[10]), seedField)) super.insert(constants[10], seedField);
            return;
        }
        // Seed is removed before speed, the reverse of insertion order, so each index still points
        // where the insert put that field. The size checks keep get from reading past the end of
        // the form.
        if (isAtLeast(super.size(), constants[14]) && isSame(super.get(constants[10]), seedField)) super.delete(constants[10]);
        if (isAtLeast(super.size(), constants[10]) && isSame(super.get(constants[9]), speedField)) super.delete(constants[9]);
    }

    /**
     * Always returns a new form, with or without a readable record. The read order must match the
     * write order in commandAction field for field.
     */
    public static Settings loadSettings() {
        byte[] data = SaveSlot.readRecord(StringDecoder.decode(""));
        // A null result means no saved record, so the static defaults declared below stay in
        // place.
        if (isNotNull(data)) {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            try {
                playerName = dis.readUTF();
                startLevel = dis.readInt();
                columns = dis.readInt();
                rows = dis.readInt();
                levelCount = dis.readInt();
                delay = dis.readInt();
                width = dis.readInt();
                height = dis.readInt();
                fullScreen = dis.readBoolean();
                timeLimit = dis.readShort();
                skinIndex = dis.readByte();
                modeIndex = dis.readByte();
                speed = dis.readByte();
                colorTheme = dis.readByte();
                seed = dis.readInt();
                difficulty = dis.readByte();
                hasHints = dis.readBoolean();
                lives = dis.readByte();
                vibrate = dis.readBoolean();
                soundEnabled = dis.readBoolean();
            } catch (Exception e) {
                // A short or malformed record lands here and the store is deleted. Fields read
                // before the failure keep their loaded values, and the rest keep their defaults.
                SaveSlot.deleteStore(StringDecoder.decode(""));
            } finally {
                try {
                    dis.close();
                    bais.close();
                } catch (IOException e) {
                }
            }
        }
        return new Settings();
    }

    /**
     * Items are appended in a fixed order. itemStateChanged and the constructor insert and delete
     * at constant indexes, so reordering these appends moves where speed and seed appear.
     */
    private Settings() {
        super(StringDecoder.decode(""));
        super.append(fullScreenGroup = new ChoiceGroup(StringDecoder.decode(""), constants[1], new String[]{StringDecoder.decode(""), StringDecoder.decode("")}, null));
        super.append(widthField = new TextField(StringDecoder.decode(""), String.valueOf(width), constants[0], constants[0]));
        super.append(heightField = new TextField(StringDecoder.decode(""), String.valueOf(height), constants[0], constants[0]));
        super.append(delayField = new TextField(StringDecoder.decode(""), String.valueOf(delay), constants[3], constants[0]));
        super.append(nameField = new TextField(StringDecoder.decode(""), playerName, constants[4], constants[2]));
        super.append(startLevelField = new TextField(StringDecoder.decode(""), String.valueOf(startLevel), constants[5], constants[0]));
        super.append(columnsField = new TextField(StringDecoder.decode(""), String.valueOf(columns), constants[5], constants[0]));
        super.append(rowsField = new TextField(StringDecoder.decode(""), String.valueOf(rows), constants[5], constants[0]));
        super.append(levelCountField = new TextField(StringDecoder.decode(""), String.valueOf(levelCount), constants[5], constants[2]));
        super.append(timeLimitField = new TextField(StringDecoder.decode(""), String.valueOf(timeLimit), constants[5], constants[0]));
        super.append(skinGroup = new ChoiceGroup(StringDecoder.decode(""), constants[1], new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")}, null));
        super.append(modeGroup = new ChoiceGroup(StringDecoder.decode(""), constants[1], new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")}, null));
        super.append(themeGroup = new ChoiceGroup(StringDecoder.decode(""), constants[1], new String[]{StringDecoder.decode(""), StringDecoder.decode("")}, null));
        super.append(optionsGroup = new ChoiceGroup(StringDecoder.decode(""), constants[0], new String[]{StringDecoder.decode(""), StringDecoder.decode("")}, null));
        super.append(difficultyGroup = new ChoiceGroup(StringDecoder.decode(""), constants[1], new String[]{StringDecoder.decode(""), StringDecoder.decode("")}, null));
        super.append(livesField = new TextField(StringDecoder.decode(""), String.valueOf(lives), constants[1], constants[0]));
        super.append(flagGroup = new ChoiceGroup(StringDecoder.decode(""), constants[0], new String[]{StringDecoder.decode("")}, null));
        // Programmatic selection does not trigger ItemStateListener, so the initial layout for the
        // stored mode is set up here, using the same test and positions as itemStateChanged.
        if (isEqual(modeIndex, constants[0])) {
            super.insert(constants[9], speedField);
            super.insert(constants[10], seedField);
        }
        // Only the save command is kept for the identity check in commandAction. The second
        // command is not stored, so it, like any other command, falls through to returning to the
        // canvas.
        super.addCommand(saveCommand = new Command(StringDecoder.decode(""), constants[7], constants[1]));
        super.addCommand(new Command(StringDecoder.decode(""), constants[5], constants[1]));
        super.setCommandListener(this);
        super.setItemStateListener(this);
        // The index chosen from fullScreen has to stay the inverse of how commandAction maps the
        // selected index back through fsMode, or the option will flip on each save.
        fullScreenGroup.setSelectedIndex(fullScreen ? constants[2] : constants[1], constants[1] != 0);
        skinGroup.setSelectedIndex(skinIndex, constants[1] != 0);
        modeGroup.setSelectedIndex(modeIndex, constants[1] != 0);
        themeGroup.setSelectedIndex(colorTheme, constants[1] != 0);
        difficultyGroup.setSelectedIndex(difficulty, constants[1] != 0);
        // These are per-element check states on multiple-choice groups, not single selections.
        flagGroup.setSelectedIndex(constants[2], hasHints);
        optionsGroup.setSelectedIndex(constants[2], vibrate);
        optionsGroup.setSelectedIndex(constants[1], soundEnabled);
    }

    /**
     * Non-save commands skip straight to returning to the canvas. For save, statics are
     * overwritten one by one as each item is parsed, so a later parse failure, such as text that
     * is not a number, leaves earlier statics changed in memory while the outer catch shows an
     * error and the record is not rewritten.
     */
    public final void commandAction(Command command, Displayable displayable) {
        if (isSame(command, saveCommand)) {
            try {
                int fsMode = isZero(fullScreenGroup.getSelectedIndex()) ? constants[1] : constants[2];
                fullScreen = (fsMode & 1) != 0;
                // Width and height are parsed and range-checked only when fsMode is non-zero;
                // otherwise their previous values are kept. fullScreen has already been updated by
                // the time either bound check can return.
                if (isNonZero(fsMode)) {
                    int w = Integer.parseInt(widthField.getString());
                    int h = Integer.parseInt(heightField.getString());
                    // Accepted widths run from zero to constants[11] inclusive, and heights from
                    // zero to constants[12] inclusive. A negative or larger value shows an error
                    // and stops the save.
                    if (!isNonNegative(w) || !isAtMost(w, constants[11])) {
                        Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(StringDecoder.decode(""), StringDecoder.decode(""), null, AlertType.ERROR));
                        return;
                    }
                    if (!isNonNegative(h) || !isAtMost(h, constants[12])) {
                        Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(StringDecoder.decode(""), StringDecoder.decode(""), null, AlertType.ERROR));
                        return;
                    }
                    width = w;
                    height = h;
                }
                delay = Integer.parseInt(delayField.getString());
                timeLimit = Short.parseShort(timeLimitField.getString());
                skinIndex = (byte) skinGroup.getSelectedIndex();
                modeIndex = (byte) modeGroup.getSelectedIndex();
                // Speed and seed are parsed even while their fields are hidden. Byte.parseByte
                // rejects anything outside -128..127, so text like "200" throws and reaches the
                // outer catch.
                speed = Byte.parseByte(speedField.getString());
                seed = Integer.parseInt(seedField.getString());
                // The name is trimmed before storage, so leading and trailing spaces never reach
                // the record.
                playerName = nameField.getString().trim();
                startLevel = Integer.parseInt(startLevelField.getString());
                columns = Integer.parseInt(columnsField.getString());
                rows = Integer.parseInt(rowsField.getString());
                levelCount = Integer.parseInt(levelCountField.getString());
                colorTheme = (byte) themeGroup.getSelectedIndex();
                difficulty = (byte) difficultyGroup.getSelectedIndex();
                hasHints = flagGroup.isSelected(constants[2]);
                lives = Byte.parseByte(livesField.getString());
                vibrate = optionsGroup.isSelected(constants[2]);
                soundEnabled = optionsGroup.isSelected(constants[1]);
                // Depending on GameMode.isValid for startLevel, an error is shown and saving
                // stops. At that point most statics already hold the parsed values.
                if (isZero(GameMode.isValid(startLevel) ? constants[1] : constants[2])) {
                    Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(StringDecoder.decode(""), StringDecoder.decode(""), null, AlertType.ERROR));
                    return;
                }
                // Lives get an upper clamp only; a negative value passes through unchanged.
                if (isGreater(lives, constants[6])) lives = (byte) constants[6];
                // This only ever assigns CommandProcessor.enabled in one branch; nothing here
                // resets it when the other branch is taken.
                if (isNonZero(hasHints ? constants[1] : constants[2]))
                    CommandProcessor.enabled = constants[2] != 0;
                // The zero replacement runs after the validity check above, so that check sees the
                // zero the user entered.
                if (isZero(startLevel)) startLevel = constants[13];
                // timeLimit is replaced only when both GameMode checks give the selected result.
                if (isZero(GameMode.isSupported(timeLimit) ? constants[1] : constants[2]) && isZero(GameMode.isValid(timeLimit) ? constants[1] : constants[2]))
                    timeLimit = (short) constants[13];
                // Write order mirrors loadSettings exactly. Adding or moving a field means
                // changing both, since a record with a different layout can make the reader throw,
                // which deletes the store, or read wrong values.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                try {
                    dos.writeUTF(playerName);
                    dos.writeInt(startLevel);
                    dos.writeInt(columns);
                    dos.writeInt(rows);
                    dos.writeInt(levelCount);
                    dos.writeInt(delay);
                    dos.writeInt(width);
                    dos.writeInt(height);
                    dos.writeBoolean(fullScreen);
                    dos.writeShort(timeLimit);
                    dos.writeByte(skinIndex);
                    dos.writeByte(modeIndex);
                    dos.writeByte(speed);
                    dos.writeByte(colorTheme);
                    dos.writeInt(seed);
                    dos.writeByte(difficulty);
                    dos.writeBoolean(hasHints);
                    dos.writeByte(lives);
                    dos.writeBoolean(vibrate);
                    dos.writeBoolean(soundEnabled);
                    // DataOutputStream does not buffer, so toByteArray already holds every written
                    // byte even though flush comes afterwards.
                    SaveSlot.saveBytes(StringDecoder.decode(""), baos.toByteArray());
                    GameState.counter2 = GameState.combine(width, height);
                    GameScreen2.openMessage(StringDecoder.decode(""));
                    dos.flush();
                    baos.flush();
                } catch (Exception e) {
                    // A failure while writing or saving keeps the user on the form with an error,
                    // leaving the statics as parsed.
                    Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(StringDecoder.decode(""), StringDecoder.decode(""), null, AlertType.ERROR));
                    return;
                } finally {
                    try {
                        baos.close();
                        dos.close();
                    } catch (IOException e) {
                    }
                }
            } catch (Exception e) {
                Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(StringDecoder.decode(""), StringDecoder.decode(""), null, AlertType.ERROR));
                return;
            }
        }

        // Reached after a successful save or for any other command.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
        ((Canvas) GameCanvas.instance).setFullScreenMode(constants[1] != 0);
    }

    /**
     * Small comparison predicates used in place of inline operators; isSame and isNotSame compare
     * references, not contents.
     */
    private static boolean isNonZero(int val) { return val != 0; }
    private static boolean isNonNegative(int val) { return val >= 0; }
    private static boolean isAtMost(int val, int limit) { return val <= limit; }
    private static boolean isEqual(int a, int b) { return a == b; }
    private static boolean isZero(int val) { return val == 0; }
    private static boolean isSame(Object a, Object b) { return a == b; }
    private static boolean isNotSame(Object a, Object b) { return a != b; }
    private static boolean isNotNull(Object o) { return o != null; }
    private static boolean isAtLeast(int val, int limit) { return val >= limit; }
    private static boolean isGreater(int val, int limit) { return val > limit; }
    /**
     * Filled once by the static initializer at the end of the class. Each constants[n] read above
     * refers to this array, so changing one entry changes every constraint, index and bound that
     * uses it.
     */
    private static final int[] constants;
    /**
     * These defaults apply when no record exists or a read fails before reaching a field;
     * loadSettings and commandAction overwrite them in place.
     */
    public static int width = -1;
    public static int height = -1;
    public static short timeLimit = -1;
    public static int delay = 1000;
    public static byte skinIndex = 2;
    public static byte modeIndex;
    public static byte speed = 5;
    public static byte colorTheme;
    public static int seed = 7;
    public static int columns = 22;
    public static int rows = -1;
    public static int startLevel = 72;
    public static int levelCount = -1;
    public static byte lives;
    public static boolean hasHints;
    public static boolean fullScreen;
    public static byte difficulty;
    /**
     * Unlike the other settings, these two are private and read or written only inside this class.
     */
    private static boolean soundEnabled = true;
    private static boolean vibrate;
    public static String playerName = "";

    // Table of small integer constants used throughout the form.
    static {
        int[] ints = new int[19];
        ints[0] = "  ".length();
        ints[1] = " ".length();
        ints[2] = (0x40 ^ 0x1A) & ~(0xE2 ^ 0xB8);
        ints[3] = 0x48 ^ 0x73 ^ (0x7A ^ 0x4B);
        ints[4] = 0x19 ^ 0x32 ^ (0xB1 ^ 0xBA);
        ints[5] = "   ".length();
        ints[6] = 0x44 ^ 0x42;
        ints[7] = 0x6B ^ 0x6F;
        ints[8] = 0x3D ^ 0xE ^ (0x4B ^ 0x7D);
        ints[9] = 0x31 ^ 0x5C ^ (0xE8 ^ 0x89);
        ints[10] = 0x64 ^ 0x69;
        ints[11] = 0x5D ^ 0x4A;
        ints[12] = 0x9A ^ 0xA1;
        ints[13] = -" ".length();
        // Addition and subtraction bind tighter than XOR in Java, so each side is summed in full
        // before the two results are combined.
        ints[14] = 58 + 113 - 31 + 63 ^ 107 + 40 - 74 + 124;
        ints[15] = 74 + 112 - 16 + 22 ^ 76 + 94 - 130 + 96;
        ints[16] = 0xF ^ 0x77 ^ (0x2F ^ 0x41);
        ints[17] = -(~0x963 & 0x7D6B) & (~0x800 & 0x7FEF);
        ints[18] = 32 + 184 - 179 + 156 ^ 177 + 136 - 178 + 63;
        constants = ints;
    }
}
