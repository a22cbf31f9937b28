/*
 * Thin wrapper exposing get and put on a public Hashtable; equals delegates to that table instead
 * of comparing wrappers.
 */
import java.util.Hashtable;

public final class ObjectMap
{
    public Hashtable map;
    
    public ObjectMap() {
        this.map = new Hashtable();
    }
    
    public final Object get(final Object key) {
        return this.map.get(key);
    }
    
    public final boolean equals(final Object o) {
        return this.map.equals(o);
    }
    
    public final void put(final Object key, final Object o) {
        this.map.put(key, o);
    }
}
