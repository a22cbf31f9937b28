/**
 * Static lookup tables and integer constants.
 *
 * No functional logic — pure data.
 */
public final class TileTables {

    /**
     * Holds the values that the static initializer uses as table sizes, row positions, slot
     * positions and cell contents; it is filled once by initConstants and only read afterwards.
     */
    private static int[] constants;
    /** Rows of four entries; -1 marks an empty slot. */
    public static final int[][] tileRules;

    // Integer constants set on static init.
    public static int paletteA;
    /**
     * Like paletteA, each of these is a copy of one of constants[0] to constants[7], taken in
     * order, so none is valid until the static block has run initConstants.
     */
    public static int paletteB;
    public static int paletteC;
    public static int paletteD;
    public static int paletteE;
    public static int paletteF;
    public static int paletteG;
    public static int paletteH;

    /** One value for each row of tileRules. */
    public static final int[] tileRows;

    /**
     * Fills the constant table used by the static initializer.
     */
    private static void initConstants() {
        // Every entry is a compile-time expression, so the table has the same contents on each
        // class load.
        constants = new int[36];
        constants[0] = 0xaa ^ 0xbb;
        constants[1] = 140 + 63 - 92 + 41 ^ 48 + 90 - 75 + 77;
        constants[2] = 8 ^ 0x10;
        constants[3] = (0xd1 ^ 0x8f ^ 123 + 74 - 107 + 37);
        constants[4] = (0xab ^ 0x8f);
        constants[5] = 0x23 ^ 0x2f ^ (0x68 ^ 0x4c);
        // The string lengths give 3 here, 1 at index 10 and 2 at index 11; together with
        // constants[8], these serve as the four slot positions of every tileRules row.
        constants[6] = "   ".length();
        constants[7] = 62 + 62 - 88 + 117 ^ 90 + 86 - 64 + 47;
        constants[8] = (0xad ^ 0xbe ^ (0xd6 ^ 0x87)) & (0x3d ^ 0x1e ^ (0xd9 ^ 0xb8) ^ -" ".length());
        constants[9] = (0x21 ^ 0x25);
        constants[10] = " ".length();
        constants[11] = "  ".length();
        constants[12] = 0x70 ^ 0x75;
        // Equals -1 because " ".length() is 1; this is the empty-slot marker that the tileRules
        // rows store.
        constants[13] = -" ".length();
        constants[14] = 0xec ^ 0xac ^ (0xdd ^ 0x9a);
        constants[15] = 0xa2 ^ 0xaa;
        constants[16] = (0x38 ^ 0x10) & ~(0x78 ^ 0x50) ^ (0x55 ^ 0x5c);
        constants[17] = 0x4e ^ 0x44;
        constants[18] = 0xe ^ 0x4e ^ (0xdc ^ 0x97);
        constants[19] = 0x6f ^ 3 ^ (8 ^ 0x68);
        constants[20] = 0x7c ^ 0x55 ^ (0x85 ^ 0xa1);
        constants[21] = 0xfd ^ 0x96 ^ (0xfb ^ 0x9e);
        constants[22] = 0x77 ^ 0x78;
        constants[23] = 0xa4 ^ 0xb4;
        // Entries 24 to 35 are used only as values stored in tileRows, never as indices.
        constants[24] = ~0x400 & 0x55aeee;
        constants[25] = -(~0x4a09 & 0x5e0b) & (~0x2206 & 0x48b6ff);
        constants[26] = -(~0x5407 & 0x5e8f) & (~0x4500 & 0x105f97);
        constants[27] = ~0x400 & 0x1fc7f5;
        constants[28] = -(~0x58c6 & 0x7bc7) & (~6 & 0xa0fbfe);
        constants[29] = ~0x5008 & 0x26ddce;
        constants[30] = ~0x2316 & 0x173b1e;
        constants[31] = ~0x4001 & 0xffffbd;
        constants[32] = ~4 & 0x139cae;
        constants[33] = ~0x108 & 0x4a7fbd;
        constants[34] = ~0x6291 & 0x2e729b;
        constants[35] = ~0x1010 & 0x427a94;
    }

    /** Sets the integer constants and builds both tables on static init. */
    static {
        // Must come first, because every later line indexes constants, which is null until
        // initConstants runs.
        initConstants();
        paletteA = constants[0];
        paletteB = constants[1];
        paletteC = constants[2];
        paletteD = constants[3];
        paletteE = constants[4];
        paletteF = constants[5];
        paletteG = constants[6];
        paletteH = constants[7];
        // The outer array has constants[0] rows, the same length as tileRows, so a row index is
        // valid in both tables; each inner row has constants[9] slots.
        final int[][] rules = new int[constants[0]][];
        // Rows at positions constants[8] and constants[11] are fresh arrays left at Java's default
        // of all zeros, not filled with -1.
        rules[constants[8]] = new int[constants[9]];
        final int[] rule1 = new int[constants[9]];
        // Rule rows are filled slot by slot in the order constants[8], [10], [11], [6]; this row
        // gets 1 in all four slots.
        rule1[constants[8]] = constants[10];
        rule1[constants[10]] = constants[10];
        rule1[constants[11]] = constants[10];
        rule1[constants[6]] = constants[10];
        rules[constants[10]] = rule1;
        rules[constants[11]] = new int[constants[9]];
        // Filled with 2 in all four slots, much as rule1 is filled with 1.
        final int[] rule3 = new int[constants[9]];
        rule3[constants[8]] = constants[11];
        rule3[constants[10]] = constants[11];
        rule3[constants[11]] = constants[11];
        rule3[constants[6]] = constants[11];
        rules[constants[6]] = rule3;
        // Filled with constants[6], which is 3, and stored at row constants[9], so rows 1 to 3
        // hold their own slot-position value in every slot.
        final int[] rule4 = new int[constants[9]];
        rule4[constants[8]] = constants[6];
        rule4[constants[10]] = constants[6];
        rule4[constants[11]] = constants[6];
        rule4[constants[6]] = constants[6];
        rules[constants[9]] = rule4;
        // The first and last slots hold constants[9] and the two middle slots hold -1, so empty
        // slots need not come at the end.
        final int[] rule5 = new int[constants[9]];
        rule5[constants[8]] = constants[9];
        rule5[constants[10]] = constants[13];
        rule5[constants[11]] = constants[13];
        rule5[constants[6]] = constants[9];
        rules[constants[12]] = rule5;
        // Three slots hold constants[12], the row index of rule5, and the last slot is -1.
        final int[] rule6 = new int[constants[9]];
        rule6[constants[8]] = constants[12];
        rule6[constants[10]] = constants[12];
        rule6[constants[11]] = constants[12];
        rule6[constants[6]] = constants[13];
        rules[constants[7]] = rule6;
        // Stored at row constants[14], this row holds constants[7] three times and constants[12]
        // in the last slot.
        final int[] rule11 = new int[constants[9]];
        rule11[constants[8]] = constants[7];
        rule11[constants[10]] = constants[7];
        rule11[constants[11]] = constants[7];
        rule11[constants[6]] = constants[12];
        rules[constants[14]] = rule11;
        // Holds constants[14] in the first two slots and -1 in the other two.
        final int[] rule8 = new int[constants[9]];
        rule8[constants[8]] = constants[14];
        rule8[constants[10]] = constants[14];
        rule8[constants[11]] = constants[13];
        rule8[constants[6]] = constants[13];
        rules[constants[15]] = rule8;
        final int[] rule23 = new int[constants[9]];
        rule23[constants[8]] = constants[15];
        rule23[constants[10]] = constants[15];
        rule23[constants[11]] = constants[15];
        rule23[constants[6]] = constants[14];
        rules[constants[16]] = rule23;
        final int[] rule24 = new int[constants[9]];
        rule24[constants[8]] = constants[16];
        rule24[constants[10]] = constants[13];
        rule24[constants[11]] = constants[13];
        rule24[constants[6]] = constants[15];
        rules[constants[17]] = rule24;
        final int[] rule25 = new int[constants[9]];
        rule25[constants[8]] = constants[17];
        rule25[constants[10]] = constants[13];
        rule25[constants[11]] = constants[13];
        rule25[constants[6]] = constants[16];
        rules[constants[18]] = rule25;
        final int[] rule26 = new int[constants[9]];
        rule26[constants[8]] = constants[18];
        rule26[constants[10]] = constants[13];
        rule26[constants[11]] = constants[13];
        rule26[constants[6]] = constants[13];
        rules[constants[19]] = rule26;
        // From here on, each rule stores its own row index in its leading slots and -1 in the
        // rest; for example, row constants[20] holds constants[20] twice, then -1 twice.
        final int[] rule27 = new int[constants[9]];
        rule27[constants[8]] = constants[20];
        rule27[constants[10]] = constants[20];
        rule27[constants[11]] = constants[13];
        rule27[constants[6]] = constants[13];
        rules[constants[20]] = rule27;
        final int[] rule28 = new int[constants[9]];
        rule28[constants[8]] = constants[21];
        rule28[constants[10]] = constants[21];
        rule28[constants[11]] = constants[21];
        rule28[constants[6]] = constants[13];
        rules[constants[21]] = rule28;
        final int[] rule29 = new int[constants[9]];
        rule29[constants[8]] = constants[22];
        rule29[constants[10]] = constants[22];
        rule29[constants[11]] = constants[13];
        rule29[constants[6]] = constants[13];
        rules[constants[22]] = rule29;
        final int[] rule30 = new int[constants[9]];
        rule30[constants[8]] = constants[23];
        rule30[constants[10]] = constants[23];
        rule30[constants[11]] = constants[23];
        rule30[constants[6]] = constants[13];
        rules[constants[23]] = rule30;
        // Assigned only after all rows are built, so the final field never sees a partly filled
        // table.
        tileRules = rules;
        // Sized by constants[0], so tileRows and tileRules have the same length.
        final int[] rows = new int[constants[0]];
        rows[constants[8]] = constants[24];
        rows[constants[10]] = constants[25];
        rows[constants[11]] = constants[26];
        rows[constants[6]] = constants[27];
        // Rows constants[6] and constants[9] get the same value, and so do rows constants[18] and
        // constants[19].
        rows[constants[9]] = constants[27];
        // Rows constants[12], constants[17] and constants[20] get constants[8], the same value
        // that is used as the first slot index.
        rows[constants[12]] = constants[8];
        rows[constants[7]] = constants[28];
        rows[constants[14]] = constants[29];
        rows[constants[15]] = constants[30];
        rows[constants[16]] = constants[31];
        rows[constants[17]] = constants[8];
        rows[constants[18]] = constants[32];
        rows[constants[19]] = constants[32];
        rows[constants[20]] = constants[8];
        rows[constants[21]] = constants[33];
        rows[constants[22]] = constants[34];
        rows[constants[23]] = constants[35];
        tileRows = rows;
    }
}
