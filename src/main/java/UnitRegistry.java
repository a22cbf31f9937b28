/**
 * Static map from a unit's typeId, boxed as a Short, to the Unit; get looks it up with the same
 * boxed key.
 */
public final class UnitRegistry {

    public static void put(Unit unit) {
        cache.put(new Short(unit.typeId), unit);
    }

    public static Unit get(short typeId) {
        return (Unit) cache.get(new Short(typeId));
    }

    private static ObjectMap cache = new ObjectMap();
}
