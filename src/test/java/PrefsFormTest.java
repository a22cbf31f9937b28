import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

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
import javax.microedition.lcdui.TextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** PrefsForm (tools command 879), the editor of the settings record AutoActionController loads, filled as a user
 * would; in its own test JVM, so that AutoActionController's loader sees no other form's record in the hidden store. */
public class PrefsFormTest {
    private static final String FORM = "PrefsForm";
    private static final String AUTO = "AutoActionController";

    @BeforeClass
    public static void start() throws Exception {
        StandInServer.start("ann:secret:Ann");
        Phone.start();
        LoginTest.enterGame();
        Phone.gameClass(AUTO);
    }

    @AfterClass
    public static void stop() {
        StandInServer.stop();
    }

    /** The list and message texts stay empty: with the hidden separator StringDecoder.decode("") TextUtils.split
     * never ends on a non-empty text. */
    @Test
    public void theSettingsGoToAutoActionControllerAndItsRecord() throws Exception {
        Object form = open();
        ((TextField) field(form, "intervalField")).setString("12");
        ((TextField) field(form, "accountField")).setString(" Bob ");
        ((TextField) field(form, "messageIntervalField")).setString("9000");
        ChoiceGroup flags = (ChoiceGroup) field(form, "flagGroup");
        flags.setSelectedIndex(0, true);
        flags.setSelectedIndex(1, false);
        save(form);
        assertEquals(12, Phone.get(null, AUTO, "intervalMinutes"));
        assertEquals("Bob", Phone.get(null, AUTO, "accountName"));
        assertEquals(9000L, Phone.get(null, AUTO, "messageIntervalMs"));
        assertEquals(Boolean.TRUE, Phone.get(null, AUTO, "autoMessageEnabled"));
        assertEquals(Boolean.FALSE, Phone.get(null, AUTO, "enabledFlag"));
        assertEquals(0, ((java.util.Vector) Phone.get(null, AUTO, "messageQueue")).size());
        assertEquals(null, Phone.get(null, AUTO, "messageLines"));
        assertSavedPopup();
        // the record, in the order AutoActionController's loader reads it
        byte[] data = (byte[]) call(null, "SaveSlot", "readRecord", new Class<?>[] {String.class}, "");
        assertNotNull(data);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        assertEquals(12, in.readInt());
        assertEquals("", in.readUTF());
        assertEquals("Bob", in.readUTF());
        assertEquals("", in.readUTF());
        assertEquals("", in.readUTF());
        assertTrue(in.readBoolean());
        assertEquals(9000L, in.readLong());
        assertFalse(in.readBoolean());
        assertEquals(0, in.available());

        // the form opened again shows the values; a message interval under 6 s is raised to 6 s
        form = open();
        assertEquals("Bob", ((TextField) field(form, "accountField")).getString());
        assertEquals("12", ((TextField) field(form, "intervalField")).getString());
        ((TextField) field(form, "messageIntervalField")).setString("100");
        save(form);
        assertEquals(6000L, Phone.get(null, AUTO, "messageIntervalMs"));
        assertSavedPopup();

        // a wrong number shows the form's Alert and changes nothing
        form = open();
        ((TextField) field(form, "intervalField")).setString("");
        ((TextField) field(form, "accountField")).setString("Cid");
        save(form);
        assertTrue(alertShown());
        assertEquals(12, Phone.get(null, AUTO, "intervalMinutes"));
        assertEquals("Bob", Phone.get(null, AUTO, "accountName"));
    }

    /** Runs Delay's handler for command 879 through a tools-list item and waits for a new PrefsForm. */
    private static Object open() throws Exception {
        Displayable before = current();
        Object item = call(null, "Delay", "createCommand", new Class<?>[] {String.class, int.class}, "", 879);
        call(item, "MenuItem", "activate", new Class<?>[0]);
        for (int i = 0; i < 50; i++) {
            Displayable shown = current();
            if (shown != null && shown != before && shown.getClass().getName().equals(FORM)) {
                return shown;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("not shown: " + FORM + ", current is " + current());
    }

    private static boolean alertShown() throws Exception {
        for (int i = 0; i < 100 && !(current() instanceof Alert); i++) {
            Thread.sleep(50);
        }
        return current() instanceof Alert;
    }

    private static Displayable current() {
        return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
    }

    /** Fires the form's save command through the listener the form set on itself. */
    private static void save(Object form) throws Exception {
        Field f = Displayable.class.getDeclaredField("listener");
        f.setAccessible(true);
        ((CommandListener) f.get(form)).commandAction((Command) field(form, "saveCommand"), (Displayable) form);
    }

    private static void assertSavedPopup() throws Exception {
        assertNotNull(Phone.get(null, "GameScreen2", "game"));
        assertSame(Phone.get(null, "GameScreen2", "game"), Phone.get(null, "GameScreen2", "currentScreen"));
        Field current = Phone.gameClass("GameScreen2").getDeclaredField("currentScreen");
        current.setAccessible(true);
        current.set(null, null);
    }

    private static Object field(Object form, String name) throws Exception {
        return Phone.get(form, FORM, name);
    }

    /** Calls a game method through a method handle (see Phone.press). */
    private static Object call(Object target, String className, String name, Class<?>[] types, Object... args)
            throws Exception {
        Method m = Phone.gameClass(className).getDeclaredMethod(name, types);
        m.setAccessible(true);
        Object[] all = args;
        if (target != null) {
            all = new Object[args.length + 1];
            all[0] = target;
            System.arraycopy(args, 0, all, 1, args.length);
        }
        try {
            return MethodHandles.lookup().unreflect(m).invokeWithArguments(all);
        } catch (Throwable t) {
            throw new Exception(t);
        }
    }
}
