/*
 * Keeps byte arrays in MIDP record stores, using one store per key with its data in record 1; the
 * string and single-byte helpers are thin wrappers that encode and decode around readRecord and
 * saveBytes. Each method that opens a store closes it in a finally block. Failures are absorbed:
 * reads return null (readByte returns 0), and writes print a stack trace and return.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

/**
 * Record-store helper: each key is a record store holding one record (record 1).
 */
public final class SaveSlot {

    // Returns the stored bytes, or null when the store is missing or unreadable.
    public static byte[] readRecord(String name) {
        RecordStore store = null;
        try {
            // Opened without create, so a missing store throws and is reported as null.
            store = RecordStore.openRecordStore(name, false);
            return store.getRecord(1);
        } catch (Exception e) {
            return null;
        } finally {
            close(store);
        }
    }

    public static void saveBytes(String name, byte[] data) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(name, true);
            // A freshly created store is empty and its first added record gets id 1, matching the
            // id the read side asks for; an existing store has record 1 overwritten.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(store);
        }
    }

    public static void writeRecord(String name, byte[] data) {
        saveBytes(name, data);
    }

    public static void deleteStore(String name) {
        try {
            RecordStore.deleteRecordStore(name);
        } catch (Exception e) {
        }
    }

    // Deletes every record store of the application.
    public static void clearAll() {
        // The platform returns null when the suite owns no stores.
        String[] names = RecordStore.listRecordStores();
        if (names == null) {
            return;
        }
        for (int i = 0; i < names.length; i++) {
            deleteStore(names[i]);
        }
    }

    // Returns the stored byte, or 0 when nothing is stored.
    public static int readByte(String name) {
        byte[] data = readRecord(name);
        if (data == null || data.length == 0) {
            return 0;
        }
        // The byte is sign-extended: saveByte(200) stores the byte -56, and this returns -56.
        return data[0];
    }

    public static void saveByte(String name, int value) {
        saveBytes(name, new byte[] {(byte) value});
    }

    // Returns the stored text, or null when nothing is stored.
    public static String readString(String name) {
        byte[] data = readRecord(name);
        if (data == null) {
            return null;
        }
        try {
            // Reads the two-byte length prefix written by saveString followed by that many bytes
            // of modified UTF-8.
            return new DataInputStream(new ByteArrayInputStream(data)).readUTF();
        } catch (IOException e) {
            return null;
        }
    }

    public static String loadString(String name) {
        return readString(name);
    }

    public static void saveString(String name, String value) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // writeUTF throws when the encoded text exceeds 65535 bytes; in that case nothing is
            // saved.
            new DataOutputStream(baos).writeUTF(value);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        saveBytes(name, baos.toByteArray());
    }

    private static void close(RecordStore store) {
        if (store != null) {
            try {
                // Close failures are ignored so they never mask the result of the read or write.
                store.closeRecordStore();
            } catch (Exception e) {
            }
        }
    }
}
