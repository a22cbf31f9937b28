/*
 * Keeps a static table of ItemDef2 definitions keyed by boxed short id. register stores each
 * definition under its id, findById and getPrice look entries up by that id, and findByName walks
 * every stored entry comparing names and slots.
 */
import java.util.Enumeration;

public final class ItemRegistry {

    public static ObjectMap items;
    private static int[] constants;

    static {
        initConstants();
        items = new ObjectMap();
    }

    private static boolean isEqual(int i, int i1) {
        return i == i1;
    }

    /**
     * If the lookup yields null for an unregistered id, reading price throws NullPointerException.
     */
    public static short getPrice(short id) {
        return findById(id).price;
    }

    private static void initConstants() {
        constants = new int[1];
        constants[0] = "  ".length();
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    /**
     * Returns the first definition the enumeration yields whose name equals name and whose slot
     * equals slot or is 2, else null; every stored name must be non-null because equals is called
     * on it.
     */
    public static ItemDef2 findByName(String name, byte slot) {
        Enumeration enumeration = items.map.elements();

        while (!isZero(enumeration.hasMoreElements() ? 1 : 0)) {
            ItemDef2 def = (ItemDef2) enumeration.nextElement();
            // a definition in slot 2 matches any requested slot
            if (isNonZero(def.name.equals(name) ? 1 : 0)
                    && (!notEquals(def.slot, constants[0]) || isEqual(def.slot, slot))) {
                return def;
            }
        }
        return null;
    }

    public static void register(ItemDef2 def) {
        items.put(new Short(def.id), def);
    }

    private static boolean notEquals(int i, int i1) {
        return i != i1;
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    public static ItemDef2 findById(short id) {
        return (ItemDef2) items.get(new Short(id));
    }
}
