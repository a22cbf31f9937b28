/**
 * Candidate extends BoltGroup with a per-instance row selector and two static tables shared by
 * every instance. distance returns an integer Euclidean distance between two points, with the
 * square root found by Newton iteration. The loop's base case, starting guess, divisor and
 * stopping tolerance all come from entries of loadCode. readTable uses typeIndex, offset by
 * loadCode[4], to choose a row of opcodeTableB and returns the byte at the seed wrapped to that
 * row's length. Both methods depend on the static block having filled loadCode through
 * initConstants15 when the class is initialized.
 */
public final class Candidate extends BoltGroup {

    private byte phase;

    /**
     * Selects the row of opcodeTableB in readTable after loadCode[4] is subtracted. A value that
     * gives a row index outside the table makes readTable return loadCode[1] instead of throwing.
     */
    public int typeIndex;

    public int attackPower;

    /**
     * Shared constant table of 215 ints, filled once by initConstants15. In the shown methods only
     * indices 0, 1, 2 and 4 are read.
     */
    private static int[] loadCode;

    /**
     * Jagged byte table whose rows are chosen by typeIndex minus loadCode[4]. readTable reduces
     * its seed modulo the chosen row's length, so rows may differ in length.
     */
    private static byte[][] opcodeTableB;

    static {
        // Runs once at class initialization, before any static or instance use. This guarantees
        // loadCode is populated before distance or readTable index into it.
        initConstants15();
    }

    // Integer Euclidean distance, square root found by Newton iteration
    public static int distance(final int x1, final int y1, final int x2, final int y2) {
        final int deltaX = x1 - x2;
        final int deltaY = y1 - y2;
        // The squared distance is kept in an int, so callers must keep coordinates small enough
        // that the deltas squared and summed stay within int range. Otherwise the sum wraps and
        // may turn negative.
        final int distSq = deltaX * deltaX + deltaY * deltaY;
        // Identical points give distSq of zero and return early here. This also keeps the division
        // distSq / result below from ever starting with a zero guess. A negative distSq can only
        // come from int wraparound, and it takes the same exit.
        if (isNotPositive(distSq)) {
            return loadCode[1];
        }
        // Starts the guess at (d + one-space length) / two-space length, that is (d + 1) / 2. This
        // is at least 1 for any positive d, so the divisor in the loop is never zero. For d = 1 it
        // gives 1, and the loop stops at once with 1.
        int result = (distSq + loadCode[0]) / loadCode[2];
        int tempG;
        // The loop ends once two successive guesses differ by at most loadCode[0], so the result
        // can sit one above the floor square root. For d = 8 the guesses run 4, then 3, and the
        // loop stops at 3 because 4 and 3 differ by just 1.
        do {
            tempG = result;
            // Each step computes (r + d / r) / 2 in integer division, which is the Newton step
            // for the square root of d. Example: points (0,0) and (3,4) give d = 25, and the
            // guesses run 13, 7, 5.
            result = (result + distSq / result) / loadCode[2];
        } while (!isAtMost(Math.abs(tempG - result), loadCode[0]));
        // The final guess comes from integer division, so it is never fractional. For any positive
        // distSq it is at least 1.
        return result;
    }

    private static boolean isNull(final Object t) {
        return t == null;
    }

    /**
     * Maps an arbitrary int seed to one byte of the row chosen by typeIndex. With a row of length
     * 5 and seed 12, md is 2 and the byte at position 2 is returned.
     */
    private int readTable(final int seed) {
        // Every failure inside the block falls back to loadCode[1]. That covers a row index out of
        // bounds, a null table or row, and an empty row, where % by zero throws
        // ArithmeticException. It also covers a negative seed: for example -3 % 5 is -3, which
        // indexes out of bounds.
        try {
            final int md = seed % opcodeTableB[typeIndex - loadCode[4]].length;
            // The byte is widened to int with its sign, so stored values come back in the range
            // -128 to 127.
            return opcodeTableB[typeIndex - loadCode[4]][md];
        } catch (Exception e) {
            "".length();
            return loadCode[1];
        }
    }

    /**
     * Fills every slot of loadCode from constant integer expressions, so the table holds the same
     * values on every run. Reordering or changing an entry changes the behaviour of every method
     * that reads that index.
     */
    private static void initConstants15() {
        // The size 215 matches the assignments below, which cover indices 0 through 214 in order,
        // each one once. Adding an entry requires growing this length.
        loadCode = new int[215];
        // Index 0 is the length of a one-space string. distance uses it in the starting guess and
        // as the loop's stopping tolerance.
        loadCode[0] = " ".length();
        // Index 1 is what distance returns for a non-positive squared distance. It is also
        // readTable's fallback value.
        loadCode[1] = (0xe7 ^ 0xa9) & ~(0xdb ^ 0x95);
        // Index 2 is the length of a two-space string. It serves as the divisor of each Newton
        // step, halving the sum r + d / r.
        loadCode[2] = "  ".length();
        // Index 3 is the negated length of a one-space string.
        loadCode[3] = -" ".length();
        // Index 4 is the offset subtracted from typeIndex before it picks a row of opcodeTableB.
        // typeIndex values below this offset make the row index negative, and readTable then
        // returns its fallback.
        loadCode[4] = 136 + 157 - 126 + 1;
        loadCode[5] = (0xf6 ^ 0xbb) + (22 + 46 - -63 + 13) - (0x45 ^ 0x17) + (0xeb ^ 0xc3);
        loadCode[6] = (0x81 ^ 0xa8) + (50 + 123 - 82 + 37) - (128 + 135 - 203 + 103) + (97 + 50 - 58 + 80);
        loadCode[7] = (0xde ^ 0x99) + (0x4b ^ 0x57) - (0xb6 ^ 0x82) + (118 + 123 - 219 + 108);
        loadCode[8] = (0x55 ^ 1) + (116 + 147 - 114 + 26) - (215 + 224 - 374 + 174) + (68 + 79 - 121 + 156);
        loadCode[9] = 0x9b ^ 0x93;
        // Java binds + and - tighter than ^, so each side's whole sum is computed first and the
        // two sums are then xored. The same reading applies to every similar line below.
        loadCode[10] = 188 + 27 - 141 + 124 ^ 80 + 155 - 118 + 45;
        // Unary minus applies to the first parenthesised mask before the & is taken. The result is
        // the two's-complement negation of that mask, ANDed with the second mask.
        loadCode[11] = -(~0x710 & 0x6717) & (~0x829 & 0x6fff);
        loadCode[12] = ~0x7000 & 0x7dac;
        loadCode[13] = "   ".length();
        loadCode[14] = 57 + 41 - -140 + 7 ^ 47 + 37 - -31 + 36;
        loadCode[15] = 134 + 153 - 199 + 106 ^ 71 + 147 - 66 + 9;
        loadCode[16] = 0xce ^ 0x86;
        loadCode[17] = 0x39 ^ 0x30;
        loadCode[18] = 0x43 ^ 0x46;
        loadCode[19] = 20 + 62 - 73 + 200;
        loadCode[20] = 146 + 53 - 173 + 131 + (138 + 135 - 224 + 148) - (~0x6ec4 & 0x6fef) + (49 + 146 - 133 + 93);
        loadCode[21] = 161 + 15 - 36 + 36;
        loadCode[22] = 149 + 60 - 190 + 161;
        loadCode[23] = (0x8f ^ 0xba) + (148 + 1 - 94 + 115) - (28 + 108 - 116 + 117) + (0x53 ^ 0x3a);
        loadCode[24] = 96 + 117 - 212 + 177;
        loadCode[25] = (0x5d ^ 0x2e) + (0xc8 ^ 0x81) - (139 + 9 - 65 + 59) + (80 + 130 - 118 + 43);
        loadCode[26] = 35 + 50 - -18 + 48 + (0x41 ^ 0x1f) - (71 + 64 - -34 + 46) + (50 + 60 - -18 + 25);
        loadCode[27] = 164 + 62 - 114 + 73;
        loadCode[28] = (0x14 ^ 8) + (0x2e ^ 0x44) - -(0x4c ^ 0x56) + (0x16 ^ 0xa);
        loadCode[29] = (0x5e ^ 0x29) + (0x8f ^ 0x90) - -(0x25 ^ 0x38) + (0xa0 ^ 0xad);
        loadCode[30] = 46 + 105 - 50 + 93;
        loadCode[31] = (0x85 ^ 0xbe) + (0x7c ^ 0xb) - (0x92 ^ 0xae) + (0x41 ^ 0x76);
        loadCode[32] = (0x48 ^ 0xc) + (0x7b ^ 0x6c) - (0x49 ^ 0x18) + (163 + 165 - 286 + 132);
        loadCode[33] = 72 + 134 - 188 + 138 + (94 + 49 - 22 + 8) - (125 + 208 - 181 + 69) + (0xf8 ^ 0x92);
        loadCode[34] = 173 + 159 - 140 + 3;
        loadCode[35] = 98 + 121 - 171 + 148;
        loadCode[36] = 98 + 112 - 70 + 57;
        loadCode[37] = (0x7e ^ 0x47) + (0xf6 ^ 0x8c) - (0xd ^ 0x6c) + (0xc1 ^ 0xa9);
        loadCode[38] = 140 + 96 - 198 + 139 + (0x15 ^ 0x74) - (0x23 ^ 0x42) + (0xa9 ^ 0xa5);
        loadCode[39] = (0x7e ^ 0x26) + (136 + 48 - 31 + 1) - (0x75 ^ 0x22) + (6 ^ 0x25);
        loadCode[40] = 54 + 8 - -22 + 103;
        loadCode[41] = 175 + 116 - 111 + 13;
        loadCode[42] = (0x33 ^ 0x2e) + (1 ^ 0x6a) - (0x51 ^ 0x5b) + (0x76 ^ 0x46);
        loadCode[43] = 89 + 110 - 79 + 54 ^ 31 + 85 - 57 + 105;
        loadCode[44] = 0xe7 ^ 0xc1 ^ (0x7b ^ 0x5b);
        loadCode[45] = 0x74 ^ 0x70;
        loadCode[46] = 0x51 ^ 0x73 ^ (0xe1 ^ 0xc4);
        loadCode[47] = 123 + 40 - 59 + 69 ^ 122 + 79 - 80 + 60;
        loadCode[48] = -(0x96 ^ 0x92);
        loadCode[49] = 0x31 ^ 0x21;
        loadCode[50] = 0x38 ^ 0xb ^ (0x18 ^ 0x4e);
        loadCode[51] = 0x64 ^ 0x44 ^ (8 ^ 0x18);
        loadCode[52] = 0x6d ^ 0x79;
        loadCode[53] = 0x7c ^ 0x73;
        loadCode[54] = 0xb9 ^ 0xb5;
        loadCode[55] = 153 + 126 - 177 + 64;
        loadCode[56] = 115 + 1 - 71 + 122;
        loadCode[57] = (0x55 ^ 0x3a) + (25 + 58 - 29 + 84) - (14 + 18 - -86 + 21) + (0xb2 ^ 0x92);
        loadCode[58] = 114 + 151 - 193 + 132 ^ 130 + 39 - 83 + 74;
        loadCode[59] = 0x2d ^ 0x5f;
        loadCode[60] = 0xf3 ^ 0xbc;
        loadCode[61] = 0x35 ^ 0x46;
        loadCode[62] = 0x63 ^ 0x34 ^ (0x41 ^ 0x47);
        loadCode[63] = 0xb0 ^ 0x83 ^ (0x21 ^ 0x3a);
        loadCode[64] = 0x17 ^ 0x3a ^ (0xf4 ^ 0xad);
        loadCode[65] = 0xaa ^ 0x96 ^ (0x77 ^ 0x1d);
        loadCode[66] = 0x7c ^ 0x62 ^ (0xe2 ^ 0xa4);
        loadCode[67] = 0x29 ^ 0x7e;
        // Terms are summed left to right, and the XOR inside each parenthesis is evaluated before
        // the addition.
        loadCode[68] = 126 + 63 - 88 + 32 + (0xbd ^ 0x8d) - (0xf1 ^ 0x97) + (0x8b ^ 0xb0);
        loadCode[69] = 159 + 88 - 186 + 148 ^ 40 + 102 - 67 + 61;
        loadCode[70] = 238 + 11 - 17 + 15 ^ 168 + 7 - 168 + 166;
        loadCode[71] = (0x59 ^ 0x3b) + (0x93 ^ 0xae) - (0xdf ^ 0xc6) + (0x54 ^ 0x51);
        loadCode[72] = 0xe1 ^ 0xba;
        loadCode[73] = (0x3b ^ 0x6b) + (0x17 ^ 7) - (0x4c ^ 0x5c) + (0x7b ^ 0x47);
        loadCode[74] = 12 + 75 - -8 + 66;
        loadCode[75] = (0x56 ^ 0x4e) + (0x2d ^ 0x16) - -(0xcd ^ 0xc6) + (0x8f ^ 0xa0);
        loadCode[76] = (0x21 ^ 0x56) + (0x6a ^ 0x50) - (0x98 ^ 0xa6) + (0x51 ^ 0x7e);
        loadCode[77] = (0x8c ^ 0xa1) + (0x16 ^ 0x6c) - (0x38 ^ 0x51) + (0x7e ^ 0x2c);
        loadCode[78] = (8 ^ 0x6f) + (0x15 ^ 0x1f) - (0xeb ^ 0x80) + (78 + 100 - 117 + 96);
        loadCode[79] = 54 + 9 - 2 + 99;
        loadCode[80] = 0xe1 ^ 0x9a;
        loadCode[81] = 4 + 121 - 32 + 71;
        loadCode[82] = 85 + 0 - 35 + 115;
        loadCode[83] = 0x73 ^ 0xe;
        loadCode[84] = (0x33 ^ 0) + (48 + 154 - 44 + 33) - (15 + 45 - -70 + 13) + (0x35 ^ 0x56);
        loadCode[85] = (0xf ^ 3) + (0xb9 ^ 0x93) - -(0xea ^ 0xa9) + (7 ^ 0x11);
        loadCode[86] = (0x93 ^ 0xbf) + (163 + 136 - 211 + 81) - (0x8c ^ 0x90) + (7 ^ 9);
        // The right-hand mask has bits above the low 16, so this entry can exceed the range of a
        // short.
        loadCode[87] = 21 + 141 - 4 + 42;
        loadCode[88] = (0x4b ^ 0x3f) + (170 + 8 - 172 + 177) - (~0x72a3 & 0x73bf) + (64 + 143 - 37 + 16);
        loadCode[89] = (0x19 ^ 0xe) + (0x2a ^ 0x68) - -(0x56 ^ 0x32) + (0xb3 ^ 0xbd);
        loadCode[90] = 74 + 77 - 86 + 94;
        loadCode[91] = 116 + 10 - 6 + 36;
        loadCode[92] = 111 + 136 - 86 + 43;
        loadCode[93] = 0x32 ^ 0x42;
        loadCode[94] = 0xef ^ 0x82;
        loadCode[95] = 0x70 ^ 0x4b ^ (0x77 ^ 0x36);
        loadCode[96] = 0xe9 ^ 0xbb ^ (0x8e ^ 0x88);
        loadCode[97] = 11 + 208 - 90 + 89 ^ 131 + 49 - 147 + 104;
        loadCode[98] = 0x3d ^ 0x23;
        loadCode[99] = 0x21 ^ 0x1d ^ (0x22 ^ 0x62);
        loadCode[100] = 9 + 137 - 82 + 173 ^ 39 + 33 - 17 + 122;
        loadCode[101] = (0xef ^ 0x94) + (73 + 133 - 176 + 114) - (49 + 180 - 110 + 83) + (0x5e ^ 0xa);
        loadCode[102] = (0xda ^ 0x97) + (0x59 ^ 0x72) - (0x60 ^ 0x53) + (0xd0 ^ 0x84);
        loadCode[103] = 0x65 ^ 0x1b;
        loadCode[104] = 0x46 ^ 0x3f;
        loadCode[105] = 86 + 64 - 136 + 213 ^ 59 + 86 - 78 + 74;
        loadCode[106] = 0xc ^ 0x64;
        loadCode[107] = 57 + 96 - 87 + 103;
        loadCode[108] = 155 + 96 - 183 + 103;
        loadCode[109] = (0x45 ^ 0xb) + (5 + 122 - 88 + 125) - (0xd ^ 0x78) + (0x49 ^ 0x66);
        loadCode[110] = 117 + 127 - 94 + 32;
        loadCode[111] = 0x37 ^ 0x3a;
        loadCode[112] = -(0x72 ^ 0x77);
        loadCode[113] = (0x22 ^ 0x4b) + (97 + 92 - 126 + 148) - (~0x1860 & 0x1969) + (88 + 163 - 85 + 19);
        loadCode[114] = 19 + 127 - -46 + 13;
        loadCode[115] = (0x89 ^ 0xc2) + (0xd5 ^ 0xac) - (0x11 ^ 0x2e) + (0x6e ^ 0x27);
        loadCode[116] = (0x38 ^ 0x78) + (0xa ^ 0x58) - (0xcf ^ 0xbe) + (160 + 153 - 283 + 144);
        loadCode[117] = 55 + 26 - -27 + 100;
        loadCode[118] = 117 + 103 - 164 + 132 + (0x9d ^ 0xae) - (80 + 19 - -53 + 29) + (154 + 57 - 90 + 40);
        loadCode[119] = ~0x3010 & 0x31d9;
        loadCode[120] = -(~0x21e8 & 0x3ffd) & (~0x2020 & 0x3ffe);
        loadCode[121] = ~0x2a30 & 0x2bfb;
        // Clearing nothing with ~0 and then masking keeps exactly the low 24 bits of the literal.
        loadCode[122] = ~0 & 0xffffff;
        loadCode[123] = ~0x801 & 0xbdd;
        loadCode[124] = 0x4a ^ 0x4d ^ (0x22 ^ 4);
        loadCode[125] = 0x1c ^ 6;
        loadCode[126] = ~0x4e01 & 0x4fef;
        loadCode[127] = 5 ^ 0x19;
        loadCode[128] = 0xff ^ 0x98 ^ (0xfa ^ 0x8b);
        // As with index 65, the negation happens first and the AND is applied to the negated
        // value.
        loadCode[129] = -(~0xd25 & 0x7d67) & (~0xa00 & 0x7e7b);
        loadCode[130] = ~0x6082 & 0x64be;
        loadCode[131] = -(~0x4964 & 0x7ff6) & (~8 & 0x37bb);
        loadCode[132] = ~0x4403 & 0x47eb;
        loadCode[133] = -(~0x4d60 & 0x7d71) & (~0xc00 & 0x3ff7);
        loadCode[134] = ~0x6011 & 0x63f7;
        loadCode[135] = -(~0x53d2 & 0x5fdb) & (~2 & 0xfff);
        loadCode[136] = ~0xc08 & 0xffe;
        loadCode[137] = -(~0x22e2 & 0x72eb) & (~0x2c00 & 0x7fff);
        loadCode[138] = -(~0x6b61 & 0x7f63) & (~0x2000 & 0x37f9);
        loadCode[139] = 0xcf ^ 0x9c ^ (0xda ^ 0x82);
        loadCode[140] = 0xa7 ^ 0xa9;
        loadCode[141] = ~0x2127 & 0xff2127;
        loadCode[142] = -(~0x24 & 0x4325) & (~0x3800 & 0xfbff);
        loadCode[143] = ~0x4214 & 0x71d777;
        loadCode[144] = 0xfb ^ 0xc0;
        loadCode[145] = 0x74 ^ 0x13;
        loadCode[146] = 0xaa ^ 0x91 ^ (0x11 ^ 0x43);
        loadCode[147] = 0xf ^ 0x17 ^ (0x70 ^ 0x79);
        loadCode[148] = 0x76 ^ 0x64;
        loadCode[149] = 0x35 ^ 0x26;
        loadCode[150] = 0x64 ^ 0x2b ^ (0x24 ^ 0x7e);
        loadCode[151] = 0x38 ^ 0x6c ^ (0xfb ^ 0xb8);
        loadCode[152] = 0x3b ^ 0xd ^ (0xe9 ^ 0xc6);
        loadCode[153] = 47 + 29 - 74 + 132 ^ 22 + 26 - 29 + 138;
        loadCode[154] = 9 ^ 0x14;
        loadCode[155] = 0x6b ^ 0x74;
        loadCode[156] = 0xb1 ^ 0x91;
        loadCode[157] = 73 + 122 - 167 + 121 ^ 4 + 149 - 93 + 123;
        loadCode[158] = 0xfb ^ 0xb6 ^ (0xfc ^ 0x92);
        loadCode[159] = 0x3d ^ 0x19;
        loadCode[160] = 0x9a ^ 0x81 ^ (0x71 ^ 0x4f);
        // & binds tighter than ^, so the masked value is computed before the final XOR.
        loadCode[161] = (0x7e ^ 0x79) & ~(0x6a ^ 0x6d) ^ (0x3f ^ 0x19);
        loadCode[162] = 1 ^ 0x37 ^ (0xac ^ 0xbd);
        loadCode[163] = 0x68 ^ 0x41;
        loadCode[164] = 6 ^ 0x2c;
        loadCode[165] = 0xb ^ 0x40 ^ (0x32 ^ 0x52);
        loadCode[166] = 0x5e ^ 0x2a ^ (0xe6 ^ 0xbe);
        loadCode[167] = 0x22 ^ 0xf;
        loadCode[168] = 0xdb ^ 0x8e ^ (0x34 ^ 0x4f);
        loadCode[169] = 0xbe ^ 0x91;
        loadCode[170] = 0x5e ^ 3 ^ (0x41 ^ 0x2d);
        loadCode[171] = 8 ^ 0x3a;
        loadCode[172] = 0x29 ^ 0x1a;
        loadCode[173] = 0xad ^ 0x99;
        loadCode[174] = 113 + 86 - 106 + 58 ^ 121 + 86 - 112 + 67;
        loadCode[175] = 0x17 ^ 0x65 ^ (0xee ^ 0xaa);
        loadCode[176] = 0xc1 ^ 0xb5 ^ (0x39 ^ 0x7a);
        loadCode[177] = 0xb8 ^ 0xc1 ^ (0x71 ^ 0x30);
        loadCode[178] = 0x24 ^ 0x1d;
        loadCode[179] = 0x10 ^ 0x2a;
        loadCode[180] = 2 ^ 0x3e;
        loadCode[181] = 0x7f ^ 0x42;
        loadCode[182] = 193 + 125 - 284 + 215 ^ 166 + 41 - 17 + 9;
        loadCode[183] = 0x2f ^ 0x10;
        loadCode[184] = 0x4b ^ 0x13 ^ (3 ^ 0x1b);
        loadCode[185] = 0x2c ^ 0x6d;
        loadCode[186] = 0x4c ^ 0xe;
        loadCode[187] = 0x86 ^ 0xc5;
        loadCode[188] = 20 + 60 - 24 + 141 ^ 32 + 48 - 47 + 96;
        loadCode[189] = 0x6e ^ 0x64 ^ (0x3a ^ 0x75);
        loadCode[190] = 0xf ^ 7 ^ (0x62 ^ 0x2c);
        loadCode[191] = 0x21 ^ 0x66;
        loadCode[192] = 0xe6 ^ 0xaf;
        loadCode[193] = 0xdb ^ 0x91;
        loadCode[194] = 195 + 42 - 98 + 80 ^ 93 + 103 - 121 + 69;
        loadCode[195] = 0x2a ^ 0x72 ^ (0xa2 ^ 0xb6);
        loadCode[196] = 0x15 ^ 0x2e ^ (0x32 ^ 0x44);
        loadCode[197] = 14 + 66 - -164 + 4 ^ 7 + 20 - -101 + 54;
        loadCode[198] = 0xe7 ^ 0xb7;
        loadCode[199] = 0xfe ^ 0xba ^ (0x1a ^ 0xc);
        loadCode[200] = 0xe8 ^ 0xbd;
        loadCode[201] = 0x61 ^ 0x76 ^ (0x7c ^ 0x36);
        loadCode[202] = 0x38 ^ 0x66;
        loadCode[203] = 31 + 33 - -7 + 125 ^ 110 + 78 - 136 + 103;
        loadCode[204] = 0x49 ^ 0x59 ^ (0xcd ^ 0xbd);
        loadCode[205] = 2 ^ 0x63;
        loadCode[206] = 0x3a ^ 0x5c;
        loadCode[207] = 0x2d ^ 0x47;
        loadCode[208] = 0xdf ^ 0xb4;
        loadCode[209] = 189 + 211 - 274 + 96 ^ 8 + 71 - -59 + 39;
        loadCode[210] = 0x5a ^ 0x31 ^ (0x31 ^ 0x2b);
        loadCode[211] = 0xc0 ^ 0xb5;
        loadCode[212] = 0x6d ^ 0x1b;
        loadCode[213] = 0 ^ 0x15 ^ (0xe6 ^ 0x84);
        // This is the last slot of the 215-entry array. Writing any higher index here would throw
        // ArrayIndexOutOfBoundsException during class initialization.
        loadCode[214] = 0xfc ^ 0x80 ^ (0xa8 ^ 0xac);
    }

}
