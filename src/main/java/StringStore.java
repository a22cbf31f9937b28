/*
 * Keeps a list of distinct strings in memory and mirrors it to one stored record. The static
 * initialiser loads the record, an int count followed by that many UTF strings. addEntry,
 * removeEntry and clearAll each rewrite the whole record through save() after changing the list.
 * addEntry skips duplicates and removeEntry skips absent strings, and neither saves then; hasEntry
 * and indexedEntries only read.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

// Persistent list of strings, loaded when the class is initialised and saved after every change.
public final class StringStore {
    /**
     * Holds 0, the index where every loop over items starts.
     */
    private static int[] startIndex;
    public static SyncVector items;

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isLess(int n1, int n2) {
        return n1 < n2;
    }

  static{
    initStartIndex();
    items = new SyncVector();
    items.removeAllElements();
    try {
      // Any exception ends loading; it is printed and the entries read so far stay in the list.
      ByteArrayInputStream bais = new ByteArrayInputStream(SaveSlot.readRecord(StringDecoder.decode("")));
      DataInputStream dis = new DataInputStream(bais);

      for (int n = dis.readInt(), i = startIndex[0]; isLess(i, n); i++) {
        items.addElement(dis.readUTF());
      }
      dis.close();
      bais.close();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  public static boolean hasEntry(String s) {
    return items.contains(s);
  }

  public static void clearAll() {
    items.removeAllElements();
    save();
  }

  private static void initStartIndex() {
    startIndex = new int[1];
    startIndex[0] = 0;
  }

  // Returns the entries, each prefixed with its position in the list.
  public static SyncVector indexedEntries() {
    SyncVector enumeratedItems = new SyncVector();

    int i = startIndex[0];
    while (isLess(i, items.size())) {
      // Positions count from 0, so the first entry is labelled with 0.
      enumeratedItems.addElement(new StringBuffer().append(i).append("").append((String)items.elementAt(i)).toString());
      ++i;
    }
    return enumeratedItems;
  }

  /**
   * Write failures are only printed, so the stored record can then differ from the list in memory.
   */
  private static void save() {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    DataOutputStream dos = new DataOutputStream(baos);
    try {
      dos.writeInt(items.size());
      for (int i = startIndex[0]; isLess(i, items.size()); i++) {
        dos.writeUTF((String)items.elementAt(i));
      }
      dos.flush();
      baos.flush();
      SaveSlot.saveBytes(StringDecoder.decode(""), baos.toByteArray());
    } catch (Exception e) {
        e.printStackTrace();
      }
  }

  public static void addEntry(String s) {
    if (isZero(items.contains(s) ? 1 : 0)) {
      items.addElement(s);
      save();
    }
  }

  public static void removeEntry(String s) {
    if (isNonZero(items.contains(s) ? 1 : 0)) {
      items.removeElement(s);
      save();
    }
  }
}
