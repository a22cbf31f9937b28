import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.TextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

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
        // Initializes AutoActionController in the game's loader now, before the form saves.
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
        Object form = FormsTest.open(879, FORM);
        ((TextField) Phone.get(form, FORM, "intervalField")).setString("12");
        ((TextField) Phone.get(form, FORM, "accountField")).setString(" Bob ");
        ((TextField) Phone.get(form, FORM, "messageIntervalField")).setString("9000");
        ChoiceGroup flags = (ChoiceGroup) Phone.get(form, FORM, "flagGroup");
        // Flag 0 maps to autoMessageEnabled (set) and flag 1 to enabledFlag (cleared), as the
        // asserts below check.
        flags.setSelectedIndex(0, true);
        flags.setSelectedIndex(1, false);
        FormsTest.save(form, FORM, "saveCommand");
        assertEquals(12, Phone.get(null, AUTO, "intervalMinutes"));
        // The account text " Bob " is stored trimmed.
        assertEquals("Bob", Phone.get(null, AUTO, "accountName"));
        assertEquals(9000L, Phone.get(null, AUTO, "messageIntervalMs"));
        assertEquals(Boolean.TRUE, Phone.get(null, AUTO, "autoMessageEnabled"));
        assertEquals(Boolean.FALSE, Phone.get(null, AUTO, "enabledFlag"));
        // Empty list and message texts leave the queue empty and messageLines null.
        assertEquals(0, ((java.util.Vector) Phone.get(null, AUTO, "messageQueue")).size());
        assertEquals(null, Phone.get(null, AUTO, "messageLines"));
        FormsTest.assertSavedPopup();
        // the record, in the order AutoActionController's loader reads it
        byte[] data = (byte[]) FormsTest.call(null, "SaveSlot", "readRecord", new Class<?>[] {String.class}, "");
        assertNotNull(data);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        // Record layout: int interval, four UTF strings (the third the account), boolean
        // autoMessageEnabled, long message interval, boolean enabledFlag.
        assertEquals(12, in.readInt());
        assertEquals("", in.readUTF());
        assertEquals("Bob", in.readUTF());
        assertEquals("", in.readUTF());
        assertEquals("", in.readUTF());
        assertTrue(in.readBoolean());
        assertEquals(9000L, in.readLong());
        assertFalse(in.readBoolean());
        // Nothing trails the last field.
        assertEquals(0, in.available());

        // the form opened again shows the values; a message interval under 6 s is raised to 6 s
        form = FormsTest.open(879, FORM);
        assertEquals("Bob", ((TextField) Phone.get(form, FORM, "accountField")).getString());
        assertEquals("12", ((TextField) Phone.get(form, FORM, "intervalField")).getString());
        ((TextField) Phone.get(form, FORM, "messageIntervalField")).setString("100");
        FormsTest.save(form, FORM, "saveCommand");
        // 100 ms is raised to 6000 ms.
        assertEquals(6000L, Phone.get(null, AUTO, "messageIntervalMs"));
        FormsTest.assertSavedPopup();

        // a wrong number shows the form's Alert and changes nothing
        form = FormsTest.open(879, FORM);
        ((TextField) Phone.get(form, FORM, "intervalField")).setString("");
        ((TextField) Phone.get(form, FORM, "accountField")).setString("Cid");
        FormsTest.save(form, FORM, "saveCommand");
        // The empty interval fails the form as a whole: "Cid" is not applied either, and the
        // values stay 12 and "Bob".
        assertTrue(FormsTest.alertShown());
        assertEquals(12, Phone.get(null, AUTO, "intervalMinutes"));
        assertEquals("Bob", Phone.get(null, AUTO, "accountName"));
    }
}
