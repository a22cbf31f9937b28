/**
 * Holds one item's id, category, slot, name, description, rarity, price, weight and hidden flag,
 * all set by the constructor but left public. Two predicates test the signed category byte against
 * fixed inclusive ranges and return true or false.
 */
public final class ItemDef2 {

    public boolean hidden;
    public short id;
    public short price;
    public short weight;
    public byte category;
    public byte slot;
    public byte rarity;
    public String name;
    public String description;
    private static int[] constants;

    static {
        initConstants();
    }

    private static void initConstants() {
        constants = new int[5];
        constants[0] = 5 ^ 0xa;
        constants[1] = " ".length();
        constants[2] = (0xa8 ^ 0x8c) & ~(0x40 ^ 0x64);
        constants[3] = 47 + 150 - 195 + 150 ^ 103 + 37 - 36 + 39;
        constants[4] = 0x3f ^ 0x1e ^ (0x7c ^ 0x44);
    }

    /**
     * True only when category lies in 23 to 25 inclusive; for example 24 passes while 22 and 26
     * fail.
     */
    public final boolean isSpecialSlot() {
        if (isAtLeast(category, constants[3]) && isAtMost(category, constants[4])) {
            return constants[1] != 0;
        } else {
            return constants[2] != 0;
        }
    }

    /**
     * True only when category lies in 0 to 15 inclusive; because category is a signed byte, any
     * byte that reads negative, such as -1, fails.
     */
    public final boolean isValidSlot() {
        if (isNonNegative(category) && isAtMost(category, constants[0])) {
            return constants[1] != 0;
        } else {
            return constants[2] != 0;
        }
    }

    private static boolean isNonNegative(int i) {
        return i >= 0;
    }

    public ItemDef2(short id, byte category, byte slot, String name, String description, byte rarity, short price, short weight, boolean hidden) {
        this.id = id;
        this.category = category;
        this.slot = slot;
        this.name = name;
        this.description = description;
        this.rarity = rarity;
        this.price = price;
        this.weight = weight;
        this.hidden = hidden;
    }

    private static boolean isAtLeast(int i, int i1) {
        return i >= i1;
    }

    private static boolean isAtMost(int i, int i1) {
        return i <= i1;
    }
}
