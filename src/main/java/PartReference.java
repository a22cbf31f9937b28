/**
 * Final-field triple tying an ItemDef2 part to an index and a name.
 */
public final class PartReference {

    public final ItemDef2 part;
    public final int index;
    public final String name;

    public PartReference(ItemDef2 part, int index, String name) {
        this.part = part;
        this.index = index;
        this.name = name;
    }
}
