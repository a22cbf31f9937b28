/*
 * Loads a set of records as a text listing, either fetched over HTTP or taken from a built-in
 * string, and also saves them as a binary blob and reads them back. Each record has a key, a
 * value, an int count and a byte weight, and these are kept in parallel public static arrays.
 * load() fetches the text, splits it into entries and then fields, fills the arrays and calls
 * save(). loadFromStore() reads the saved bytes in the layout save() writes; if there are none, or
 * the read throws, it parses the built-in string instead and saves that. The static initializer
 * must fill the constants table before any other method runs.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class ConfigLoader {
    /**
     * keys, values, counts, weights and indexes are parallel: entry i is spread across slot i of
     * each. Every load replaces all five together with arrays of equal length.
     */
    public static String[] keys;
    public static String[] values;
    public static int[] counts;
    public static byte[] weights;
    public static int[] indexes;

    private static String url;
    /**
     * Every method reads its numbers through this table, so changing a slot changes behaviour
     * everywhere that slot is read.
     */
    private static int[] constants;

    public static String text;
    public static byte mode;
    public static byte flag;
    public static int maxLength;

    private static boolean isNotNull(Object obj) {
        return obj != null;
    }
    private static boolean isLessThan(int i, int len) {
        return i < len;
    }
    private static boolean isZero(int i) {
        return i == 0;
    }
    private static boolean isNonNegative(int i) {
        return i >= 0;
    }
    private static boolean isPositive(int i) {
        return i > 0;
    }
    private static boolean isNotEqual(int a, int b) {
        return a != b;
    }
    private static void initConstants() {
        constants = new int[8];
        // expected HTTP status
        constants[0] = 200;
        // read buffer size
        constants[1] = 256;
        // end of stream marker
        constants[2] = -1;
        constants[3] = 0;
        constants[4] = 1;
        constants[5] = 2;
        constants[6] = 3;
        constants[7] = 14444;
    }
    /**
     * Returns the whole response body, or null if the status is not the expected one or anything
     * throws. The finally block closes the reader, the stream and the connection, but only those
     * that were actually opened.
     */
    private static String fetch(String url) {
        StringBuffer sb = new StringBuffer();
        HttpConnection conn = null;
        InputStream is = null;
        InputStreamReader reader = null;
        try {
            conn = (HttpConnection) Connector.open(url);
            int code = conn.getResponseCode();
            if (isNotEqual(code, constants[0]))
                throw new IOException(conn.getResponseMessage());
            is = conn.openInputStream();
            reader = new InputStreamReader(is, StringDecoder.decode(""));
            char[] buf = new char[constants[1]];
            int read;
            while (isNotEqual((read = reader.read(buf)), constants[2])) {
                // Only the chars actually read are appended, so a short final read of 40 chars
                // adds 40, not the full buffer.
                sb.append(buf, constants[3], read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (isNotNull(reader)) reader.close();
                if (isNotNull(is)) is.close();
                if (isNotNull(conn)) conn.close();
            } catch (IOException e) { e.printStackTrace(); }
        }
        return sb.toString();
    }
    // Splits recursively; idx is the number of parts found before s.
    private static String[] split(String s, String sep, int idx) {
        // The array is allocated at the deepest call, once the total count is known, and filled
        // from the back as the calls return. For example, "a;b;c" split on ";" reaches idx 2 on
        // "c" and allocates 3 slots, then fills [2]="c", [1]="b" and [0]="a".
        int pos = s.indexOf(sep);
        String[] arr;
        if (isNonNegative(pos)) {
            arr = split(s.substring(pos + sep.length()), sep, idx + constants[4]);
        } else {
            arr = new String[idx + constants[4]];
            pos = s.length();
        }
        arr[idx] = s.substring(constants[3], pos);
        return arr;
    }
    private static void save() {
        // The layout is an int count, then for each entry a UTF key, a UTF value, an int and a
        // byte. loadFromStore reads fields in exactly this order, so the two methods must change
        // together.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            int count = values.length, i = constants[3];
            dos.writeInt(count);
            while (isLessThan(i, count)) {
                dos.writeUTF(keys[i]);
                dos.writeUTF(values[i]);
                dos.writeInt(counts[i]);
                dos.writeByte(weights[i]);
                i++;
            }
            dos.flush(); baos.flush();
            SaveSlot.saveBytes(StringDecoder.decode(""), baos.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void loadFromStore() {
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(SaveSlot.readRecord(StringDecoder.decode("")));
            DataInputStream dis = new DataInputStream(bais);
            // An empty record skips straight to the built-in defaults.
            if (isPositive(bais.available())) {
                int n = dis.readInt();
                keys = new String[n]; values = new String[n]; counts = new int[n]; weights = new byte[n]; indexes = new int[n];
                int j = constants[3];
                while (isLessThan(j, n)) {
                    keys[j] = dis.readUTF();
                    values[j] = dis.readUTF();
                    counts[j] = dis.readInt();
                    weights[j] = dis.readByte();
                    indexes[j] = j;
                    j++;
                }
                dis.close(); bais.close();
                return;
            }
        } catch (Exception e) {
            // fall back to the built-in defaults below
        }

        // This parse runs outside the try, so an entry with fewer than four fields, or non-numeric
        // counts or weights, throws out to the caller.
        String[] entries = split(url.trim(), new String(), constants[3]);
        keys = new String[entries.length]; values = new String[entries.length]; counts = new int[entries.length]; weights = new byte[entries.length]; indexes = new int[entries.length];
        int k = constants[3];
        while (isLessThan(k, entries.length)) {
            String trimmed = entries[k].trim();
            String[] p = split(trimmed, new String(), constants[3]);
            keys[k] = p[constants[3]];
            values[k] = p[constants[4]];
            counts[k] = Integer.parseInt(p[constants[5]]);
            weights[k] = Byte.parseByte(p[constants[6]]);
            indexes[k] = k;
            k++;
        }
        save();
    }
    public static boolean load() {
        String raw = fetch(StringDecoder.decode(""));
        // On a failed fetch or an empty body this returns false and leaves the existing arrays
        // untouched.
        if (!(isNotNull(raw)) || (isZero(raw.length()))) return constants[3] != 0;

        String[] entries = split(raw.trim(), new String(), constants[3]);
        keys = new String[entries.length]; values = new String[entries.length]; counts = new int[entries.length]; weights = new byte[entries.length]; indexes = new int[entries.length];
        int i = constants[3];
        while (isLessThan(i, entries.length)) {
            String e = entries[i].trim();
            String[] p = split(e, new String(), constants[3]);
            keys[i] = p[constants[3]];
            values[i] = p[constants[4]];
            counts[i] = Integer.parseInt(p[constants[5]]);
            weights[i] = Byte.parseByte(p[constants[6]]);
            indexes[i] = i;
            i++;
        }
        save();
        // True means parsing finished; save() swallows its own errors, so it does not mean the
        // data was stored.
        return constants[4] != 0;
    }
    static {
        // This must run first, because each of the following lines reads the constants table.
        initConstants();
        text = "";
        maxLength = constants[7];
        mode = (byte) constants[4];
        flag = (byte) constants[3];
        url = StringDecoder.decode("");
    }
}
