/*
 * Hashtable subclass whose remove, clear and String-keyed lookup getString all run synchronized on
 * the table.
 */
import java.util.Hashtable;

public final class SynchronizedTable extends Hashtable
{
    public final synchronized Object remove(final Object o) {
        return super.remove(o);
    }
    
    public final synchronized void clear() {
        super.clear();
    }
    
    public final synchronized Object getString(final String key) {
        return super.get(key);
    }
}
