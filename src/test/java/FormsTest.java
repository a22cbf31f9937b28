/*
 * Opens each form of the tools list by keys, fills its fields, fires its save command through the
 * form's own listener, and checks the static fields the save sets plus the record it writes.
 * open() leaves any form or alert still showing before opening the next form, and it remembers the
 * last form it opened. assertSavedPopup waits for the game canvas and closes the confirmation box,
 * so each test leaves the canvas showing for the next one. Records are read back with
 * DataInputStream in the exact order their writers use, so these reads pin each record's byte
 * layout. Reflection reaches members that MIDP's Displayable keeps private, its listener and its
 * commands.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** The forms of the tools menu, opened from the tools list by keys, filled and saved as a user would. The forms save
 * under one (hidden) record-store name, and Settings and SettingsScreen can't be built from each other's record or
 * ConnectionSettingsForm's (README): the tests run in name order, and the AFK spot's record comes between them. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FormsTest {
    @BeforeClass
    public static void start() throws Exception {
        // ConnectionSettingsForm and DataEditForm read the own player (its name, position and map)
        StandInServer.start("ann:secret:Ann");
        Phone.start();
        LoginTest.enterGame();
        // ConnectionConfig reads the one hidden-name store when its class loads: load it before the forms here save
        // other records there, which it would misread
        Phone.gameClass("ConnectionConfig");
    }

    @AfterClass
    public static void stop() {
        StandInServer.stop();
    }

    @Test
    public void a_autoAttackOptionsAreSetInOptionsFormsStatics() throws Exception {
        Object form = open(7, "OptionsForm");
        ((ChoiceGroup) field(form, "OptionsForm", "fullScreenGroup")).setSelectedIndex(1, true);
        // Flag 0 off, flag 1 on, flag 2 on; the asserts below pair flag 0 with optionTwo, flag 1
        // with optionOne and flag 2 with optionThree.
        ChoiceGroup flags = (ChoiceGroup) field(form, "OptionsForm", "flagGroup");
        flags.setSelectedIndex(0, false);
        flags.setSelectedIndex(1, true);
        flags.setSelectedIndex(2, true);
        // the third flag brings the two number fields onto the form
        ((ItemStateListener) form).itemStateChanged(flags);
        TextField minMp = (TextField) field(form, "OptionsForm", "widthField");
        // Once shown, the field sits at index 2 of the form, right after the two choice groups.
        assertSame(minMp, ((Form) form).get(2));
        minMp.setString("35");
        ((TextField) field(form, "OptionsForm", "heightField")).setString("4");
        save(form, "OptionsForm", "saveCommand");
        // Index 1 of the full-screen group saves as fullScreen TRUE.
        assertEquals(Boolean.TRUE, Phone.get(null, "OptionsForm", "fullScreen"));
        assertEquals(Boolean.FALSE, Phone.get(null, "OptionsForm", "optionTwo"));
        assertEquals(Boolean.TRUE, Phone.get(null, "OptionsForm", "optionOne"));
        assertEquals(Boolean.TRUE, Phone.get(null, "OptionsForm", "optionThree"));
        assertEquals(35, Phone.get(null, "OptionsForm", "width"));
        assertEquals(4, Phone.get(null, "OptionsForm", "height"));
        // Closes the confirmation box so the next open starts from the canvas.
        assertSavedPopup();
    }

    @Test
    public void d_theAfkSpotGoesToCommandProcessorAndTheRecordStore() throws Exception {
        Object form = open(3, "DataEditForm");
        ((ChoiceGroup) field(form, "DataEditForm", "optionGroup")).setSelectedIndex(0, true);
        ((TextField) field(form, "DataEditForm", "longField")).setString("25");
        ((TextField) field(form, "DataEditForm", "byteFieldOne")).setString("3");
        ((TextField) field(form, "DataEditForm", "byteFieldTwo")).setString("7");
        ((TextField) field(form, "DataEditForm", "shortField")).setString("12");
        ((TextField) field(form, "DataEditForm", "intFieldOne")).setString("640");
        ((TextField) field(form, "DataEditForm", "intFieldTwo")).setString("320");
        save(form, "DataEditForm", "saveCommand");
        // shortField goes to flags, intFieldOne to lastSelection, intFieldTwo to clientCount, the
        // byte fields to byteState and byteFlag, and longField to delay.
        assertEquals((short) 12, Phone.get(null, "CommandProcessor", "flags"));
        assertEquals(640, Phone.get(null, "CommandProcessor", "lastSelection"));
        assertEquals(320, Phone.get(null, "CommandProcessor", "clientCount"));
        assertEquals((byte) 3, Phone.get(null, "CommandProcessor", "byteState"));
        assertEquals((byte) 7, Phone.get(null, "CommandProcessor", "byteFlag"));
        assertEquals(25L, Phone.get(null, "CommandProcessor", "delay"));
        assertEquals(Boolean.TRUE, Phone.get(null, "CommandProcessor", "enabled"));
        // the on/off byte and the record both go to the one hidden store name: the record is what stays
        DataInputStream in = record();
        assertEquals(3, in.readByte());
        assertEquals(7, in.readByte());
        assertEquals(12, in.readShort());
        assertEquals(640, in.readInt());
        assertEquals(320, in.readInt());
        assertEquals(25L, in.readLong());
        assertEquals(0, in.available());
        assertSavedPopup();
        // the form opened again shows the spot
        Object again = open(3, "DataEditForm");
        // Reopening shows the saved values, so the form is built from CommandProcessor's state or
        // its record.
        assertEquals("640", ((TextField) field(again, "DataEditForm", "intFieldOne")).getString());
        assertEquals("12", ((TextField) field(again, "DataEditForm", "shortField")).getString());
        // -1 (take the position on arrival) shows as an empty field, and saving that form keeps -1
        ((TextField) field(again, "DataEditForm", "intFieldOne")).setString("-1");
        save(again, "DataEditForm", "saveCommand");
        assertSavedPopup();
        // The -1 saved above comes back as an empty field, and saving it empty keeps -1, whereas
        // an empty byte field is refused in test b.
        Object empty = open(3, "DataEditForm");
        assertEquals("", ((TextField) field(empty, "DataEditForm", "intFieldOne")).getString());
        save(empty, "DataEditForm", "saveCommand");
        assertSavedPopup();
        assertEquals(-1, Phone.get(null, "CommandProcessor", "lastSelection"));
    }

    @Test
    public void g_connectionSettingsGoToConnectionConfigAndItsRecord() throws Exception {
        Object form = open(6, "ConnectionSettingsForm");
        String cls = "ConnectionSettingsForm";
        ((ChoiceGroup) field(form, cls, "enabledGroup")).setSelectedIndex(1, true);
        ((TextField) field(form, cls, "intervalField")).setString("15");
        // Each value field i gets 100 + i, so index 2 reads back as 102.
        TextField[] values = (TextField[]) field(form, cls, "valueFields");
        for (int i = 0; i < values.length; i++) {
            values[i].setString(String.valueOf(100 + i));
        }
        ((TextField) field(form, cls, "retryField")).setString("2");
        ((TextField) field(form, cls, "multiplierField")).setString("9");
        ((ChoiceGroup) field(form, cls, "flagGroup")).setSelectedIndex(1, true);
        ((TextField) field(form, cls, "hostField")).setString(" host.example ");
        ((TextField) field(form, cls, "pathField")).setString("/p");
        ((TextField) field(form, cls, "timeoutField")).setString("9000");
        // The host was typed as " host.example " with spaces; the save trims it.
        save(form, cls, "saveCommand");
        assertEquals(15, Phone.get(null, "ConnectionConfig", "interval"));
        assertEquals(102, ((int[]) Phone.get(null, "ConnectionConfig", "values"))[2]);
        assertEquals(2, Phone.get(null, "ConnectionConfig", "retry"));
        assertEquals(9, Phone.get(null, "ConnectionConfig", "multiplier"));
        assertEquals(9000L, Phone.get(null, "ConnectionConfig", "timeout"));
        // Index 1 of the enabled group saves as enabled FALSE, and index 1 of the flag group as
        // secondFlag TRUE.
        assertEquals(Boolean.FALSE, Phone.get(null, "ConnectionConfig", "enabled"));
        assertEquals(Boolean.TRUE, Phone.get(null, "ConnectionConfig", "secondFlag"));
        assertEquals("host.example", Phone.get(null, "ConnectionConfig", "host"));
        // the record, in the layout ConnectionConfig's loader reads at class load
        DataInputStream in = record();
        // Three UTF strings (host, path, altHost), then the long timeout, three value ints,
        // interval, retry, multiplier and four booleans.
        assertEquals("host.example", in.readUTF());
        assertEquals("/p", in.readUTF());
        assertEquals(Phone.get(null, "ConnectionConfig", "altHost"), in.readUTF());
        assertEquals(9000L, in.readLong());
        assertEquals(100, in.readInt());
        assertEquals(101, in.readInt());
        assertEquals(102, in.readInt());
        assertEquals(15, in.readInt());
        assertEquals(2, in.readInt());
        assertEquals(9, in.readInt());
        assertFalse(in.readBoolean());
        // The second boolean is read only to reach the next two.
        in.readBoolean();
        assertFalse(in.readBoolean());
        assertTrue(in.readBoolean());
        assertSavedPopup();
        // a timeout under a second is raised to the default
        form = open(6, cls);
        ((TextField) field(form, cls, "timeoutField")).setString("100");
        save(form, cls, "saveCommand");
        // 100 ms is under a second, so the save stores 6000 instead.
        assertEquals(6000L, Phone.get(null, "ConnectionConfig", "timeout"));
    }

    @Test
    public void h_gameSettingsGoToGameConfig() throws Exception {
        Object form = open(4, "GameSettingsForm");
        ((ChoiceGroup) field(form, "GameSettingsForm", "toggleGroup")).setSelectedIndex(0, true);
        ChoiceGroup modes = (ChoiceGroup) field(form, "GameSettingsForm", "modeGroup");
        // Index 5 of the mode group saves as mode 9.
        modes.setSelectedIndex(5, true);
        // modes 8 and up bring the extra choice onto the form
        ((ItemStateListener) form).itemStateChanged(modes);
        ChoiceGroup extra = (ChoiceGroup) field(form, "GameSettingsForm", "extraGroup");
        // The extra choice shows at index 2 once the mode change is reported through
        // itemStateChanged.
        assertSame(extra, ((Form) form).get(2));
        extra.setSelectedIndex(1, true);
        save(form, "GameSettingsForm", "saveCommand");
        assertEquals(Boolean.TRUE, Phone.get(null, "GameConfig", "toggleEnabled"));
        assertEquals(9, Phone.get(null, "GameConfig", "mode"));
        // Index 1 of the extra group saves as extraMode 6.
        assertEquals(6, Phone.get(null, "GameConfig", "extraMode"));
        assertSavedPopup();
    }

    @Test
    public void c_settingsScreenWritesItsRecord() throws Exception {
        // This screen is a plain Form; its behaviour lives in the SettingsScreen listener, found
        // through reflection.
        Form form = (Form) open(2, "javax.microedition.lcdui.Form");
        CommandListener screen = listener(form);
        assertEquals("SettingsScreen", screen.getClass().getName());
        String cls = "SettingsScreen";
        ((TextField) field(screen, cls, "nameField")).setString("Ann");
        ((TextField) field(screen, cls, "levelField")).setString("4");
        ((TextField) field(screen, cls, "delayField")).setString("9");
        // its number fields take no letters, which would make the save give up
        for (String number : new String[] {"speedField", "delayField", "countField", "limitField"}) {
            // MIDP refuses non-digit text in a numeric TextField with IllegalArgumentException;
            // fail(number) names the field that accepted it.
            try {
                ((TextField) field(screen, cls, number)).setString("9x");
                fail(number);
            } catch (IllegalArgumentException refused) {
            }
        }
        ((ChoiceGroup) field(screen, cls, "optionGroup")).setSelectedIndex(1, true);
        ((ChoiceGroup) field(screen, cls, "flagGroup")).setSelectedIndex(1, true);
        // The OK command is fired straight on the listener, since the Form itself is not
        // SettingsScreen.
        screen.commandAction((Command) field(screen, cls, "okCommand"), form);
        assertEquals("Ann", Phone.get(null, cls, "playerName"));
        assertEquals(4, Phone.get(null, cls, "level"));
        assertEquals(9, Phone.get(null, cls, "delay"));
        assertEquals(Boolean.TRUE, Phone.get(null, cls, "soundOn"));
        assertEquals(Boolean.TRUE, Phone.get(null, cls, "autoSave"));
        // Layout: UTF name, int level, two unchecked ints, int delay, two more ints, two booleans,
        // 5 skipped bytes, then one boolean.
        DataInputStream in = record();
        assertEquals("Ann", in.readUTF());
        assertEquals(4, in.readInt());
        in.readInt();
        in.readInt();
        assertEquals(9, in.readInt());
        in.readInt();
        in.readInt();
        assertFalse(in.readBoolean());
        assertTrue(in.readBoolean());
        in.skip(5);
        assertTrue(in.readBoolean());
        assertSavedPopup();
    }

    /** Item 8 of the tools list shows Settings as last saved; its save keeps the values where the arena routines
     * read them, and its back command returns to the play screen. */
    @Test
    public void e_settingsOpenFromTheToolsListAndTheirSaveReachesTheArenaRoutines() throws Exception {
        String cls = "Settings";
        Object form = open(8, cls);
        ((ChoiceGroup) field(form, cls, "fullScreenGroup")).setSelectedIndex(0, true);
        ((TextField) field(form, cls, "widthField")).setString("21");
        ((TextField) field(form, cls, "heightField")).setString("30");
        ((TextField) field(form, cls, "nameField")).setString("Bob");
        ((TextField) field(form, cls, "startLevelField")).setString("1");
        ((TextField) field(form, cls, "columnsField")).setString("3");
        save(form, cls, "saveCommand");
        // Width 21 and height 30 combine as 21 * 60 + 30 = 1290 in GameState's counter2.
        assertEquals(21 * 60 + 30, Phone.get(null, "GameState", "counter2"));
        assertSavedPopup();
        assertEquals("Bob", Phone.get(null, cls, "playerName"));
        assertEquals(1, Phone.get(null, cls, "startLevel"));
        assertEquals(3, Phone.get(null, cls, "columns"));
        // Reopening shows the last saved values.
        form = open(8, cls);
        assertEquals("Bob", ((TextField) field(form, cls, "nameField")).getString());
        assertEquals("21", ((TextField) field(form, cls, "widthField")).getString());
        // Back is the form's last command; after it the canvas and the World state are current
        // again.
        back((Displayable) form);
        assertSame(Phone.get(null, "GameCanvas", "instance"), current());
        assertEquals("World", Phone.activeState().getClass().getName());
    }

    @Test
    public void b_badNumbersShowTheFormsAlertAndChangeNothing() throws Exception {
        Object connection = open(6, "ConnectionSettingsForm");
        ((TextField) field(connection, "ConnectionSettingsForm", "retryField")).setString("");
        // Read before the save so the assert can show that a refused save changes nothing.
        Object retry = Phone.get(null, "ConnectionConfig", "retry");
        save(connection, "ConnectionSettingsForm", "saveCommand");
        assertTrue(alertShown());
        assertEquals(retry, Phone.get(null, "ConnectionConfig", "retry"));

        Object spot = open(3, "DataEditForm");
        ((TextField) field(spot, "DataEditForm", "byteFieldOne")).setString("");
        Object flags = Phone.get(null, "CommandProcessor", "flags");
        save(spot, "DataEditForm", "saveCommand");
        assertTrue(alertShown());
        assertEquals(flags, Phone.get(null, "CommandProcessor", "flags"));

        Object options = open(7, "OptionsForm");
        ((TextField) field(options, "OptionsForm", "widthField")).setString("-1");
        save(options, "OptionsForm", "saveCommand");
        assertTrue(alertShown());
        // open() leaves the alert and the old form by their back command before showing a fresh
        // form.
        options = open(7, "OptionsForm");
        ((TextField) field(options, "OptionsForm", "heightField")).setString("");
        save(options, "OptionsForm", "saveCommand");
        assertTrue(alertShown());
    }

    @Test
    public void f_settingsRangeChecksClampOrRefuse() throws Exception {
        Object settings = open(8, "Settings");
        ((ChoiceGroup) field(settings, "Settings", "fullScreenGroup")).setSelectedIndex(0, true);
        ((TextField) field(settings, "Settings", "widthField")).setString("24");
        // Width 24 with full-screen index 0 is refused and the old width stays.
        Object hour = Phone.get(null, "Settings", "width");
        save(settings, "Settings", "saveCommand");
        assertTrue(alertShown());
        assertEquals(hour, Phone.get(null, "Settings", "width"));

        settings = open(8, "Settings");
        ((ChoiceGroup) field(settings, "Settings", "fullScreenGroup")).setSelectedIndex(1, true);
        ((TextField) field(settings, "Settings", "livesField")).setString("9");
        save(settings, "Settings", "saveCommand");
        // Lives 9 is clamped to 6, not refused.
        assertEquals((byte) 6, Phone.get(null, "Settings", "lives"));

        settings = open(8, "Settings");
        ((TextField) field(settings, "Settings", "startLevelField")).setString("-5");
        save(settings, "Settings", "saveCommand");
        // A negative start level is refused.
        assertTrue(alertShown());
    }

    /** Chooses command n in the tools list by keys (3 in its third item's list) and waits for the form of the class
     * it shows. */
    static Object open(int n, String className) throws Exception {
        // If the last form or its alert is still up, it is left first so the tools list opens over
        // the canvas.
        if (lastOpened != null && current() != Phone.get(null, "GameCanvas", "instance")) {
            back(lastOpened);
        }
        Displayable before = current();
        Routines.tools();
        // Command 3 lives in the list of the third item, reached by choosing that entry first.
        if (n == 3) {
            Routines.choose(110007912, null);
        }
        Routines.choose(n, null);
        // Polls up to 50 times 100 ms, 5 s, because Display.setCurrent takes effect on the event
        // thread.
        for (int i = 0; i < 50; i++) {
            Displayable shown = current();
            // a new form each time, except OptionsForm's one instance
            if (shown != null && shown.getClass().getName().equals(className)
                    && (shown != before || shown == Phone.get(null, "OptionsForm", "instance"))) {
                lastOpened = shown;
                return shown;
            }
            Thread.sleep(100);
        }
        // Names the current screen to show what came up instead.
        throw new AssertionError("not shown: " + className + ", current is " + current());
    }

    /** The form open() showed last. */
    private static Displayable lastOpened;

    /** Leaves a form (under its alert, if one shows) by its back command, its last, as a user does; the game's
     * canvas shows again. */
    private static void back(Displayable form) throws Exception {
        // MIDP gives no public getter for a Displayable's commands, so the emulator's private
        // getCommands is called.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        listener(form).commandAction((Command) ((java.util.Vector<?>) commands.invoke(form)).lastElement(), form);
        // Waits up to 5 s for the canvas; it returns quietly even if the canvas never shows.
        for (int i = 0; i < 50 && current() != Phone.get(null, "GameCanvas", "instance"); i++) {
            Thread.sleep(100);
        }
    }

    /** Display.setCurrent takes effect on the emulator's event thread: waits up to 5 s for an Alert. */
    static boolean alertShown() throws Exception {
        // Polls 100 times 50 ms; the final check decides the result.
        for (int i = 0; i < 100 && !(current() instanceof Alert); i++) {
            Thread.sleep(50);
        }
        return current() instanceof Alert;
    }

    static Displayable current() {
        // The display of the MIDlet currently running in the emulator.
        return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
    }

    private static CommandListener listener(Displayable shown) throws Exception {
        // The private field that setCommandListener fills, which MIDP exposes through no getter.
        Field f = Displayable.class.getDeclaredField("listener");
        f.setAccessible(true);
        return (CommandListener) f.get(shown);
    }

    /** Fires the form's save command through the listener the form set on itself. */
    static void save(Object form, String className, String command) throws Exception {
        listener((Displayable) form).commandAction((Command) field(form, className, command), (Displayable) form);
    }

    /** The save's box shows on the game's canvas once the form has handed the screen back to it (the emulator's
     * event thread runs Display.setCurrent); its OK (FIRE) closes it. */
    static void assertSavedPopup() throws Exception {
        assertNotNull(Phone.get(null, "GameScreen2", "game"));
        assertTrue(Phone.await(() -> current() == Phone.get(null, "GameCanvas", "instance")));
        // The box belongs to the game screen, so currentScreen must be the game again.
        assertSame(Phone.get(null, "GameScreen2", "game"), Phone.get(null, "GameScreen2", "currentScreen"));
        // Key code -5 is FIRE, the box's OK.
        Routines.closeBox(-5);
    }

    private static DataInputStream record() throws Exception {
        // Reads back the store's record through SaveSlot.readRecord; assertNotNull fails the test
        // when no record was written.
        byte[] data = (byte[]) call(null, "SaveSlot", "readRecord", new Class<?>[] {String.class}, "");
        assertNotNull(data);
        return new DataInputStream(new ByteArrayInputStream(data));
    }

    private static Object field(Object owner, String className, String name) throws Exception {
        return Phone.get(owner, className, name);
    }

    /** Calls a game method through a method handle (see Phone.press). */
    static Object call(Object target, String className, String name, Class<?>[] types, Object... args)
            throws Exception {
        Method m = Phone.gameClass(className).getDeclaredMethod(name, types);
        m.setAccessible(true);
        Object[] all = args;
        // An unreflected instance method takes its receiver as the first argument, so the target
        // is put in front of the arguments.
        if (target != null) {
            all = new Object[args.length + 1];
            all[0] = target;
            System.arraycopy(args, 0, all, 1, args.length);
        }
        try {
            return MethodHandles.lookup().unreflect(m).invokeWithArguments(all);
        } catch (Throwable t) {
            // Wraps any Throwable so callers only declare Exception.
            throw new Exception(t);
        }
    }
}
