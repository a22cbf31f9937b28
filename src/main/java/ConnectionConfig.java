/*
 * Keeps the connection settings in static fields, loaded from one saved record when the class
 * loads and written back by save(). Both sides use the same fixed order: three strings, the
 * timeout, the three values, three ints, then five booleans. A change to one order must be made in
 * the other, or records saved earlier will be read into the wrong fields.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The values edited in ConnectionSettingsForm, kept in one record and read back at class load.
 */
public final class ConnectionConfig {

    public static String host;
    public static String path = "";
    public static String altHost = "";
    public static long timeout = 6000L;
    /**
     * The record holds exactly values.length ints, so changing this length shifts every field read
     * after them.
     */
    public static int[] values = new int[3];
    public static int interval;
    public static int retry;
    public static int multiplier;
    public static boolean enabled;
    public static boolean optionEnabled;
    public static boolean firstFlag;
    public static boolean secondFlag;
    public static boolean thirdFlag;

    static {
        // With no record every field keeps its initializer above.
        byte[] data = SaveSlot.readRecord(StringDecoder.decode(""));
        if (data != null) {
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
            try {
                host = dis.readUTF();
                path = dis.readUTF();
                altHost = dis.readUTF();
                timeout = dis.readLong();
                for (int i = 0; i < values.length; i++) {
                    values[i] = dis.readInt();
                }
                interval = dis.readInt();
                retry = dis.readInt();
                multiplier = dis.readInt();
                enabled = dis.readBoolean();
                optionEnabled = dis.readBoolean();
                firstFlag = dis.readBoolean();
                secondFlag = dis.readBoolean();
                thirdFlag = dis.readBoolean();
            } catch (IOException e) {
                // A short or broken record (an EOFException from a different layout, say) deletes
                // the store; fields read before the failure keep their read values, the rest their
                // initializers.
                SaveSlot.deleteStore(StringDecoder.decode(""));
            } finally {
                try {
                    dis.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static void save() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            dos.writeUTF(host);
            dos.writeUTF(path);
            dos.writeUTF(altHost);
            dos.writeLong(timeout);
            for (int i = 0; i < values.length; i++) {
                dos.writeInt(values[i]);
            }
            dos.writeInt(interval);
            dos.writeInt(retry);
            dos.writeInt(multiplier);
            dos.writeBoolean(enabled);
            dos.writeBoolean(optionEnabled);
            dos.writeBoolean(firstFlag);
            dos.writeBoolean(secondFlag);
            dos.writeBoolean(thirdFlag);
            dos.flush();
            // Any IOException while writing the fields skips this call, so nothing is saved on
            // that path.
            SaveSlot.saveBytes(StringDecoder.decode(""), baos.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                dos.close();
            } catch (IOException e) {
            }
        }
    }
}
