/*
 * Supplies integer trigonometry, square roots, distances, random numbers, time-left text, and
 * small string and geometry helpers. Class loading fills an int array of constants first. It then
 * builds a sine table from index/value pairs drawn from that array, and finally the cosine and
 * tangent tables derived from the sine table. Every lookup, bound and loop limit reads those
 * constants, so nothing here gives sensible results until that order has completed. sinLookup and
 * cosLookup fold a normalized angle onto the table's index range, the scaled variants multiply and
 * shift the looked-up value, and arcTan2 inverts the tangent table with a linear scan.
 */
import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;

/**
 * Holds only static members. Its tables are written during class loading and only read afterward,
 * except that the public initTables rebuilds cosTable and tanTable from the current sinTable
 * whenever it is called.
 */
public final class MathUtil {
    /**
     * Fixed-point sine values indexed by angle. It is filled once in the static initializer,
     * indices that no pair writes stay zero, and it is the source of both other tables.
     */
    private static short[] sinTable;
    /**
     * Mirror of sinTable: cosTable[i] equals sinTable[constants[4] - i] for every i from
     * constants[1] through constants[4]. It is read by cosLookup and, through it, by cosScaled.
     */
    private static short[] cosTable;
    /**
     * Each slot holds sine shifted left by constants[6], divided by cosine. Where the cosine entry
     * is zero it holds constants[5] instead, which is at least as large as any slope arcTan2 can
     * form, so its scan matches there.
     */
    private static int[] tanTable;
    /**
     * One generator is shared by randomBelow and randomRange and created during class loading.
     * java.util.Random is thread-safe, so concurrent callers draw from a single sequence.
     */
    private static Random random;
    /**
     * Indices, range bounds, shift amounts and sine values used throughout the class. Every other
     * member depends on initConstants having filled this array, which is why the static
     * initializer calls it before anything else.
     */
    private static int[] constants;

    static {
        // Must run first: every index and value written below, and every bound the public methods
        // test, is read from the constants array.
        initConstants();
        // Sine of 0..90 degrees, scaled by 1024
        int size = constants[3];
        // The table length comes from constants[3]. Each following group of three lines writes one
        // entry, taking the index from one constant and the value from the next, narrowed to
        // short. The final pair writes index constants[4], the upper bound every lookup and
        // initTables reads, so the length must exceed that index.
        final short[] table = new short[size];
        int index;
        short value;
        index = constants[1];
        value = (short)constants[1];
        table[index] = value;
        index = constants[0];
        value = (short)constants[10];
        table[index] = value;
        index = constants[2];
        value = (short)constants[11];
        table[index] = value;
        index = constants[12];
        value = (short)constants[13];
        table[index] = value;
        index = constants[14];
        value = (short)constants[15];
        table[index] = value;
        index = constants[16];
        value = (short)constants[17];
        table[index] = value;
        index = constants[18];
        value = (short)constants[19];
        table[index] = value;
        index = constants[20];
        value = (short)constants[21];
        table[index] = value;
        index = constants[22];
        value = (short)constants[23];
        table[index] = value;
        index = constants[24];
        value = (short)constants[25];
        table[index] = value;
        index = constants[6];
        value = (short)constants[26];
        table[index] = value;
        index = constants[27];
        value = (short)constants[28];
        table[index] = value;
        index = constants[29];
        value = (short)constants[30];
        table[index] = value;
        index = constants[31];
        value = (short)constants[32];
        table[index] = value;
        index = constants[33];
        value = (short)constants[34];
        table[index] = value;
        index = constants[35];
        value = (short)constants[36];
        table[index] = value;
        index = constants[37];
        value = (short)constants[38];
        table[index] = value;
        index = constants[39];
        value = (short)constants[40];
        table[index] = value;
        index = constants[10];
        value = (short)constants[41];
        table[index] = value;
        index = constants[42];
        value = (short)constants[43];
        table[index] = value;
        index = constants[44];
        value = (short)constants[45];
        table[index] = value;
        index = constants[46];
        value = (short)constants[47];
        table[index] = value;
        index = constants[48];
        value = (short)constants[49];
        table[index] = value;
        index = constants[50];
        value = (short)constants[51];
        table[index] = value;
        index = constants[52];
        value = (short)constants[53];
        table[index] = value;
        index = constants[54];
        value = (short)constants[55];
        table[index] = value;
        index = constants[56];
        value = (short)constants[57];
        table[index] = value;
        index = constants[58];
        value = (short)constants[59];
        table[index] = value;
        index = constants[60];
        value = (short)constants[61];
        table[index] = value;
        index = constants[62];
        value = (short)constants[63];
        table[index] = value;
        index = constants[64];
        value = (short)constants[65];
        table[index] = value;
        index = constants[66];
        value = (short)constants[67];
        table[index] = value;
        index = constants[68];
        value = (short)constants[69];
        table[index] = value;
        index = constants[70];
        value = (short)constants[71];
        table[index] = value;
        index = constants[72];
        value = (short)constants[73];
        table[index] = value;
        index = constants[74];
        value = (short)constants[75];
        table[index] = value;
        index = constants[11];
        value = (short)constants[76];
        table[index] = value;
        index = constants[77];
        value = (short)constants[78];
        table[index] = value;
        index = constants[79];
        value = (short)constants[80];
        table[index] = value;
        index = constants[81];
        value = (short)constants[82];
        table[index] = value;
        index = constants[83];
        value = (short)constants[84];
        table[index] = value;
        index = constants[85];
        value = (short)constants[86];
        table[index] = value;
        index = constants[87];
        value = (short)constants[88];
        table[index] = value;
        index = constants[89];
        value = (short)constants[90];
        table[index] = value;
        index = constants[91];
        value = (short)constants[92];
        table[index] = value;
        index = constants[93];
        value = (short)constants[94];
        table[index] = value;
        index = constants[95];
        value = (short)constants[96];
        table[index] = value;
        index = constants[97];
        value = (short)constants[98];
        table[index] = value;
        index = constants[99];
        value = (short)constants[100];
        table[index] = value;
        index = constants[101];
        value = (short)constants[102];
        table[index] = value;
        index = constants[103];
        value = (short)constants[104];
        table[index] = value;
        index = constants[105];
        value = (short)constants[106];
        table[index] = value;
        index = constants[107];
        value = (short)constants[108];
        table[index] = value;
        index = constants[109];
        value = (short)constants[110];
        table[index] = value;
        index = constants[13];
        value = (short)constants[111];
        table[index] = value;
        index = constants[112];
        value = (short)constants[113];
        table[index] = value;
        index = constants[114];
        value = (short)constants[115];
        table[index] = value;
        index = constants[116];
        value = (short)constants[117];
        table[index] = value;
        index = constants[118];
        value = (short)constants[119];
        table[index] = value;
        index = constants[120];
        value = (short)constants[121];
        table[index] = value;
        index = constants[122];
        value = (short)constants[123];
        table[index] = value;
        index = constants[124];
        value = (short)constants[125];
        table[index] = value;
        index = constants[126];
        value = (short)constants[127];
        table[index] = value;
        index = constants[128];
        value = (short)constants[129];
        table[index] = value;
        index = constants[130];
        value = (short)constants[131];
        table[index] = value;
        index = constants[132];
        value = (short)constants[133];
        table[index] = value;
        index = constants[134];
        value = (short)constants[135];
        table[index] = value;
        index = constants[136];
        value = (short)constants[137];
        table[index] = value;
        index = constants[138];
        value = (short)constants[139];
        table[index] = value;
        index = constants[140];
        value = (short)constants[141];
        table[index] = value;
        index = constants[142];
        value = (short)constants[143];
        table[index] = value;
        index = constants[15];
        value = (short)constants[144];
        table[index] = value;
        index = constants[145];
        value = (short)constants[146];
        table[index] = value;
        index = constants[147];
        value = (short)constants[148];
        table[index] = value;
        index = constants[149];
        value = (short)constants[150];
        table[index] = value;
        index = constants[151];
        value = (short)constants[152];
        table[index] = value;
        index = constants[153];
        value = (short)constants[154];
        table[index] = value;
        index = constants[155];
        value = (short)constants[156];
        table[index] = value;
        index = constants[157];
        value = (short)constants[158];
        table[index] = value;
        index = constants[159];
        value = (short)constants[160];
        table[index] = value;
        index = constants[161];
        value = (short)constants[162];
        table[index] = value;
        index = constants[163];
        value = (short)constants[164];
        table[index] = value;
        index = constants[165];
        value = (short)constants[166];
        table[index] = value;
        index = constants[167];
        value = (short)constants[168];
        table[index] = value;
        index = constants[169];
        value = (short)constants[170];
        table[index] = value;
        index = constants[171];
        value = (short)constants[172];
        table[index] = value;
        index = constants[173];
        value = (short)constants[174];
        table[index] = value;
        index = constants[175];
        value = (short)constants[176];
        table[index] = value;
        // The last pairs reuse values: constants[176] is stored at two indices, and constants[178]
        // at two more, the second of which is constants[4].
        index = constants[177];
        value = (short)constants[176];
        table[index] = value;
        index = constants[17];
        value = (short)constants[178];
        table[index] = value;
        index = constants[4];
        value = (short)constants[178];
        table[index] = value;
        // The field is assigned only after every entry is written, so initTables below reads a
        // finished sine table.
        MathUtil.sinTable = table;
        MathUtil.random = new Random();
        // Must follow the sinTable assignment above, because it derives cosTable and tanTable from
        // it.
        initTables();
    }

    private static boolean isPositive(final int value) {
        return value > 0;
    }

    private static boolean isLess(final int left, final int right) {
        return left < right;
    }

    /**
     * Zero and negatives take the negation branch. For Integer.MIN_VALUE the negation overflows
     * back to Integer.MIN_VALUE, so the result stays negative in that single case.
     */
    public static int abs(final int value) {
        if (isPositive(value)) {
            return value;
        }
        return -value;
    }

    private static boolean isNonZero(final int value) {
        return value != 0;
    }

    // Computes the integer constants used as indices and table values throughout this class
    private static void initConstants() {
        (MathUtil.constants = new int[179])[0] = " ".length();
        // Entry 0 is the length of a one-space string, 1, and entries 2 and 12 are likewise string
        // lengths, 2 and 3. Each entry is a fixed integer expression evaluated once at class load,
        // and none is changed afterward.
        MathUtil.constants[1] = (0x13 ^ 0x1F) & ~(0x92 ^ 0x9E);
        MathUtil.constants[2] = "  ".length();
        MathUtil.constants[3] = 0x60 ^ 0x3B;
        MathUtil.constants[4] = 0xCA ^ 0x92 ^ "  ".length();
        // This is -1 masked with 0x7FFFFFFF, the largest int. initTables stores it where the
        // cosine is zero, so no slope compared in arcTan2 can exceed it.
        MathUtil.constants[5] = -" ".length() & (~0 & 0x7FFFFFFF);
        MathUtil.constants[6] = 0xB7 ^ 0xBD;
        MathUtil.constants[7] = (0x34 ^ 0x7B) + (105 + 48 - 22 + 21) - (0xDE ^ 0xAC) + (0x34 ^ 0xB);
        MathUtil.constants[8] = ~0x1401 & 0x150F;
        MathUtil.constants[9] = ~0x1A17 & 0x1B7F;
        MathUtil.constants[10] = 0x88 ^ 0x9A;
        MathUtil.constants[11] = 0x74 ^ 0x4F ^ (0xD8 ^ 0xC7);
        MathUtil.constants[12] = "   ".length();
        MathUtil.constants[13] = 0x7D ^ 0x3D ^ (0x69 ^ 0x1F);
        MathUtil.constants[14] = 0xB2 ^ 0xB6;
        MathUtil.constants[15] = 0xEA ^ 0xAD;
        MathUtil.constants[16] = 0x84 ^ 0xAA ^ (0xED ^ 0xC6);
        MathUtil.constants[17] = 0xD3 ^ 0x8A;
        MathUtil.constants[18] = 0x33 ^ 0x76 ^ (0x62 ^ 0x21);
        MathUtil.constants[19] = 0xF5 ^ 0x9E;
        MathUtil.constants[20] = 0x12 ^ 0x35 ^ (0x56 ^ 0x76);
        MathUtil.constants[21] = 0x35 ^ 0x48;
        MathUtil.constants[22] = 0x20 ^ 0x28;
        MathUtil.constants[23] = (0xC8 ^ 0xA6) + (0x85 ^ 0xBB) - (107 + 142 - 203 + 103) + (0xF3 ^ 0x8B);
        MathUtil.constants[24] = 0x94 ^ 0x9D;
        MathUtil.constants[25] = (0xD4 ^ 0x84) + (6 ^ 0xB) - (0xFD ^ 0xA4) + (32 + 3 - -102 + 19);
        MathUtil.constants[26] = (0x2A ^ 0x72) + (25 + 10 - -110 + 10) - (7 + 112 - -11 + 43) + (9 ^ 0x65);
        MathUtil.constants[27] = 28 + 24 - -16 + 75 ^ 55 + 110 - 155 + 122;
        MathUtil.constants[28] = (0xDF ^ 0xC2) + (107 + 19 - 45 + 48) - (2 ^ 0x2C) + (0x31 ^ 0x62);
        MathUtil.constants[29] = 52 + 27 - -14 + 61 ^ 35 + 142 - 41 + 14;
        MathUtil.constants[30] = (0x54 ^ 0x2E) + (0x2D ^ 0x5A) - (177 + 106 - 235 + 161) + (92 + 149 - 178 + 118);
        MathUtil.constants[31] = 0x36 ^ 0x3B;
        MathUtil.constants[32] = (0x70 ^ 0x64) + (93 + 79 - 33 + 46) - (0x61 ^ 0x7E) + (0x68 ^ 0x50);
        MathUtil.constants[33] = 0x5C ^ 0x52;
        MathUtil.constants[34] = 132 + 51 - 106 + 164 + (0x37 ^ 0x4F) - (68 + 83 - -15 + 3) + (0xFE ^ 0xC6);
        MathUtil.constants[35] = 0x91 ^ 0x9E;
        MathUtil.constants[36] = ~0x7642 & 0x774B;
        MathUtil.constants[37] = 0xEA ^ 0xBE ^ (0x78 ^ 0x3C);
        MathUtil.constants[38] = -(~0x1002 & 0x5EE7) & (~1 & 0x4FFF);
        MathUtil.constants[39] = 0x23 ^ 0x2E ^ (0xB1 ^ 0xAD);
        MathUtil.constants[40] = -(~0x49A0 & 0x7FE5) & (~0x90 & 0x37FF);
        MathUtil.constants[41] = ~0x6403 & 0x653F;
        MathUtil.constants[42] = 44 + 69 - 81 + 104 ^ 108 + 102 - 148 + 93;
        MathUtil.constants[43] = ~0x2E22 & 0x2F6F;
        MathUtil.constants[44] = 18 + 140 - 56 + 69 ^ 161 + 29 - 51 + 52;
        MathUtil.constants[45] = -(~0x112E & 0x51AF) & (~0x1420 & 0x55FE);
        MathUtil.constants[46] = 7 + 14 - -72 + 74 ^ 125 + 131 - 81 + 3;
        MathUtil.constants[47] = -(~0x7854 & 0x7ED5) & (~0x3010 & 0x37FF);
        MathUtil.constants[48] = 0x41 ^ 0x1A ^ (0 ^ 0x4D);
        MathUtil.constants[49] = ~0x7278 & 0x73F8;
        MathUtil.constants[50] = 124 + 9 - 74 + 92 ^ 68 + 86 - 118 + 92;
        MathUtil.constants[51] = ~0x1A6E & 0x1BFE;
        MathUtil.constants[52] = 0x97 ^ 0x8F;
        MathUtil.constants[53] = ~0x5800 & 0x59A0;
        MathUtil.constants[54] = 99 + 64 - 108 + 115 ^ 113 + 31 - -19 + 16;
        MathUtil.constants[55] = ~0x1448 & 0x15F9;
        MathUtil.constants[56] = 0x93 ^ 0x89;
        MathUtil.constants[57] = -(~0x44E2 & 0x66FF) & (~0x5820 & 0x7BFD);
        MathUtil.constants[58] = 0x51 ^ 8 ^ (0x34 ^ 0x76);
        MathUtil.constants[59] = ~0x120C & 0x13DD;
        MathUtil.constants[60] = 0xF ^ 4 ^ (4 ^ 0x13);
        MathUtil.constants[61] = ~0x806 & 0x9E7;
        MathUtil.constants[62] = 150 + 85 - 196 + 141 ^ 140 + 162 - 148 + 15;
        MathUtil.constants[63] = -(~0x80E & 0xC0F) & (~0x2804 & 0x2DF4);
        MathUtil.constants[64] = 0x97 ^ 0x89;
        MathUtil.constants[65] = ~0x5B & 0x25B;
        MathUtil.constants[66] = 0x41 ^ 0x5E;
        MathUtil.constants[67] = -(~0x3E6 & 0x77F7) & (~0x9E0 & 0x7FFF);
        MathUtil.constants[68] = 0x64 ^ 0x44;
        MathUtil.constants[69] = -(~0x100C & 0x1D8D) & (~0x2040 & 0x2FDF);
        MathUtil.constants[70] = 0x63 ^ 0x3E ^ (0x65 ^ 0x19);
        MathUtil.constants[71] = ~0x7181 & 0x73AF;
        MathUtil.constants[72] = 0x1B ^ 0x39;
        MathUtil.constants[73] = -(~0x730 & 0xFF1) & (~0x5402 & 0x5EFF);
        MathUtil.constants[74] = 0x22 ^ 0x67 ^ (0xFA ^ 0x9C);
        MathUtil.constants[75] = -(~0x4048 & 0x796D) & (~0x4090 & 0x7BFF);
        MathUtil.constants[76] = ~0x7DA5 & 0x7FFF;
        MathUtil.constants[77] = 0x34 ^ 0x11;
        MathUtil.constants[78] = -(~0xC1 & 0x55C5) & (~0x804 & 0x5F6F);
        MathUtil.constants[79] = 0x4A ^ 0x6C;
        MathUtil.constants[80] = ~0x2D81 & 0x2FF7;
        MathUtil.constants[81] = 105 + 146 - 169 + 142 ^ 125 + 20 - -18 + 36;
        MathUtil.constants[82] = -(~0x204 & 0x765E) & (~2 & 0x76DF);
        MathUtil.constants[83] = 0x84 ^ 0xAC;
        MathUtil.constants[84] = -(~0x6082 & 0x6CEB) & (~0x2001 & 0x2EFB);
        MathUtil.constants[85] = 0x25 ^ 0x46 ^ (0xC7 ^ 0x8D);
        MathUtil.constants[86] = ~0x2553 & 0x27F3;
        MathUtil.constants[87] = 0xA ^ 0x3C ^ (0x4D ^ 0x51);
        MathUtil.constants[88] = ~0x4502 & 0x47AF;
        MathUtil.constants[89] = 0xBA ^ 0x91;
        MathUtil.constants[90] = ~0x7004 & 0x72BE;
        MathUtil.constants[91] = 140 + 17 - 95 + 110 ^ 25 + 97 - 55 + 61;
        MathUtil.constants[92] = -(~0x28A & 0x4FAB) & (~0x2018 & 0x6FFF);
        MathUtil.constants[93] = 0xB0 ^ 0xA2 ^ (0x86 ^ 0xB9);
        MathUtil.constants[94] = ~0x4420 & 0x46F4;
        MathUtil.constants[95] = 0x93 ^ 0xBD;
        MathUtil.constants[96] = ~0x804 & 0xAE5;
        MathUtil.constants[97] = 0x75 ^ 0x5A;
        MathUtil.constants[98] = -(~0x42C & 0x5D2F) & (~0x410 & 0x5FFF);
        MathUtil.constants[99] = 0x60 ^ 0x38 ^ (0xCD ^ 0xA5);
        MathUtil.constants[100] = ~0x6D02 & 0x6FFB;
        MathUtil.constants[101] = 0x1C ^ 0x2D;
        MathUtil.constants[102] = ~0x5420 & 0x5725;
        MathUtil.constants[103] = 0x75 ^ 0x14 ^ (0x35 ^ 0x66);
        MathUtil.constants[104] = ~0x2CE0 & 0x2FF0;
        MathUtil.constants[105] = 0x12 ^ 0x21 ^ (0x47 ^ 0xE) & ~(0x70 ^ 0x39);
        MathUtil.constants[106] = ~0xCC1 & 0xFDD;
        MathUtil.constants[107] = 0x61 ^ 0x55;
        MathUtil.constants[108] = -(~0x4166 & 0x757F) & (~0x48C0 & 0x7FFF);
        MathUtil.constants[109] = 0x5F ^ 0x22 ^ (0xE3 ^ 0xAB);
        MathUtil.constants[110] = ~0x8C5 & 0xBF7;
        MathUtil.constants[111] = -(~0x200 & 0x7E81) & (~0x42 & 0x7FFE);
        MathUtil.constants[112] = 0x8A ^ 0xBD;
        MathUtil.constants[113] = -(~0x470A & 0x573B) & (~0x4C80 & 0x5FF7);
        MathUtil.constants[114] = 0x27 ^ 0x1F;
        MathUtil.constants[115] = ~0x64A6 & 0x67F7;
        MathUtil.constants[116] = 0x27 ^ 0x1E;
        MathUtil.constants[117] = -(~0x2428 & 0x7C29) & (~0x2004 & 0x7B5F);
        MathUtil.constants[118] = 0x1B ^ 0x21;
        MathUtil.constants[119] = ~0x541B & 0x577F;
        MathUtil.constants[120] = 0x2D ^ 0x27 ^ (0xBB ^ 0x8A);
        MathUtil.constants[121] = ~0x4000 & 0x436E;
        MathUtil.constants[122] = 0x8C ^ 0xB0;
        MathUtil.constants[123] = -(~0x32E & 0x77AF) & (~0x808 & 0x7FFF);
        MathUtil.constants[124] = 14 + 162 - 60 + 69 ^ 5 + 5 - -30 + 92;
        MathUtil.constants[125] = -(~0x1B06 & 0x3F37) & (~0x5846 & 0x7FF6);
        MathUtil.constants[126] = 0xB1 ^ 0x8F;
        MathUtil.constants[127] = ~0x4436 & 0x47BE;
        MathUtil.constants[128] = 0x35 ^ 0x75 ^ 96 + 16 - 94 + 109;
        MathUtil.constants[129] = ~0x544E & 0x57DE;
        MathUtil.constants[130] = 0x3B ^ 0x7B;
        MathUtil.constants[131] = ~0x7022 & 0x73BA;
        MathUtil.constants[132] = 0x72 ^ 0x21 ^ (0x76 ^ 0x64);
        MathUtil.constants[133] = ~0x3010 & 0x33B0;
        MathUtil.constants[134] = 87 + 248 - 98 + 15 ^ 33 + 80 - 63 + 140;
        MathUtil.constants[135] = -(~0x40A0 & 0x7CB1) & (~0x4008 & 0x7FBF);
        MathUtil.constants[136] = 0xF ^ 0x4C;
        MathUtil.constants[137] = -(~0x8A & 0x74CB) & (~0x10 & 0x77FF);
        MathUtil.constants[138] = 0xCD ^ 0x89;
        MathUtil.constants[139] = ~0x80A & 0xBBF;
        MathUtil.constants[140] = 0x6A ^ 0x4C ^ (0x66 ^ 5);
        MathUtil.constants[141] = ~0x5003 & 0x53BF;
        MathUtil.constants[142] = 0x63 ^ 0x25;
        MathUtil.constants[143] = ~0x4C20 & 0x4FE2;
        MathUtil.constants[144] = -(~0x3C0 & 0x3FE7) & (~0 & 0x3FEE);
        MathUtil.constants[145] = 0x13 ^ 0x5B;
        MathUtil.constants[146] = -(~0x32A & 0x6B3B) & (~0x401 & 0x6FDF);
        MathUtil.constants[147] = 176 + 157 - 266 + 129 ^ 71 + 42 - 8 + 36;
        MathUtil.constants[148] = -(~0x4086 & 0x5CAF) & (~0 & 0x1FFB);
        MathUtil.constants[149] = 0x56 ^ 0x1C;
        MathUtil.constants[150] = ~0x5C05 & 0x5FDD;
        MathUtil.constants[151] = 147 + 26 - 156 + 213 ^ 96 + 162 - 160 + 75;
        MathUtil.constants[152] = ~0x1C02 & 0x1FDF;
        MathUtil.constants[153] = 9 + 126 - 52 + 162 ^ 67 + 62 - 26 + 82;
        MathUtil.constants[154] = ~0x7000 & 0x73E2;
        MathUtil.constants[155] = 0x95 ^ 0xBA ^ (0x75 ^ 0x17);
        MathUtil.constants[156] = ~0x5001 & 0x53E7;
        MathUtil.constants[157] = 0x57 ^ 0x19;
        MathUtil.constants[158] = -(~0x1A0 & 0x59A2) & (~0x2404 & 0x7FEF);
        MathUtil.constants[159] = 0x3E ^ 0x7B ^ (0xAF ^ 0xA5);
        MathUtil.constants[160] = ~0x3802 & 0x3BEF;
        MathUtil.constants[161] = 0xEC ^ 0xBC;
        MathUtil.constants[162] = ~0x804 & 0xBF4;
        MathUtil.constants[163] = 0x6B ^ 0x49 ^ (0xEA ^ 0x99);
        MathUtil.constants[164] = ~0x6C08 & 0x6FFB;
        MathUtil.constants[165] = 0x20 ^ 0x72;
        MathUtil.constants[166] = ~0x4C09 & 0x4FFF;
        MathUtil.constants[167] = 41 + 154 - 19 + 36 ^ 45 + 99 - 124 + 115;
        MathUtil.constants[168] = ~0x5003 & 0x53FB;
        MathUtil.constants[169] = 0xD4 ^ 0x80;
        MathUtil.constants[170] = ~0x3004 & 0x33FE;
        MathUtil.constants[171] = 0xA ^ 0x5F;
        MathUtil.constants[172] = ~0x7C03 & 0x7FFF;
        MathUtil.constants[173] = 0x2E ^ 0x78;
        MathUtil.constants[174] = ~0x4801 & 0x4BFF;
        MathUtil.constants[175] = 0x1E ^ 0x49;
        MathUtil.constants[176] = -(~0x11C & 0xD1D) & (~0x1000 & 0x1FFF);
        MathUtil.constants[177] = 0x7D ^ 0x6C ^ (0x70 ^ 0x39);
        MathUtil.constants[178] = ~0x31C & 0x71C;
    }

    /**
     * Translates by minus the offsets the graphics object reports, then sets a clip starting at
     * constants[1] in both axes, sized to GameScreen2's screen width and height. The translate
     * runs before setClip.
     */
    public static void negate(final ScaledGraphics scaledGraphics) {
        scaledGraphics.translate(-scaledGraphics.getOffsetX(), -scaledGraphics.getOffsetY());
        scaledGraphics.setClip(MathUtil.constants[1], MathUtil.constants[1], GameScreen2.screenWidth, GameScreen2.screenHeight);
    }

    /**
     * Returns a value from 0 up to bound - 1 from the shared generator. Random.nextInt throws
     * IllegalArgumentException when bound is zero or negative.
     */
    public static int randomBelow(final int bound) {
        return MathUtil.random.nextInt(bound);
    }

    /**
     * Normalizes first, then picks one of four ranges split at constants[4], constants[7] and
     * constants[8]. The first range reads sinTable directly and the second reads it mirrored at
     * constants[7] - angle. The third negates the entry at angle - constants[7], and everything
     * else negates the entry at constants[9] - angle. Callers must keep inputs within one turn of
     * the valid range, since normalizeAngle corrects by at most one turn in each direction.
     */
    public static final int sinLookup(final int degrees) {
        int angle;
        if (isNonNegative(angle = normalizeAngle(degrees)) && isLess(angle, MathUtil.constants[4])) {
            return MathUtil.sinTable[angle];
        }
        if (isGreaterOrEqual(angle, MathUtil.constants[4]) && isLess(angle, MathUtil.constants[7])) {
            return MathUtil.sinTable[MathUtil.constants[7] - angle];
        }
        if (isGreaterOrEqual(angle, MathUtil.constants[7]) && isLess(angle, MathUtil.constants[8])) {
            return -MathUtil.sinTable[angle - MathUtil.constants[7]];
        }
        return -MathUtil.sinTable[MathUtil.constants[9] - angle];
    }

    // Integer square root by Newton iteration
    public static int sqrt(final int value) {
        // Zero and negative input return constants[1] without iterating. For positive input every
        // guess stays at least 1, so the division by guess below never divides by zero.
        if (isNonPositive(value)) {
            return MathUtil.constants[1];
        }
        // Starts at (value + 1) / 2 and applies Newton's step (guess + value / guess) / 2,
        // returning the newer guess once two successive guesses differ by at most 1. For 10 the
        // guesses are 5, 3, 3, so the result is 3. For 8 they are 4 then 3, which already differ
        // by only 1, so 3 is returned.
        int guess = (value + MathUtil.constants[0]) / MathUtil.constants[2];
        while (true) {
            final int next = (guess + value / guess) / MathUtil.constants[2];
            if (isLessOrEqual(Math.abs(guess - next), MathUtil.constants[0])) {
                return next;
            }
            guess = next;
            "".length();
            if ("   ".length() == 0) {
                return (0x3A ^ 0xB) & ~(0xBB ^ 0xBE);
            }
        }
    }

    /**
     * Reduces a long comparison to -1, 0 or 1, so the int predicates can test long values in
     * formatTimeLeft.
     */
    private static int compareLong(final long left, final long right) {
        return (left < right) ? -1 : ((left == right) ? 0 : 1);
    }

    /**
     * Multiplies the table value by length and shifts right by constants[6], the same amount
     * initTables shifts left when forming tangents. The shift is arithmetic, so negative products
     * round toward negative infinity rather than toward zero. sinLookup normalizes again, which
     * leaves an angle already in range unchanged.
     */
    public static int sinScaled(final int degrees, final int length) {
        return sinLookup(normalizeAngle(degrees)) * length >> MathUtil.constants[6];
    }

    private static boolean isZero(final int value) {
        return value == 0;
    }

    private static boolean isGreaterOrEqual(final int left, final int right) {
        return left >= right;
    }

    private static boolean isNonNegative(final int value) {
        return value >= 0;
    }

    /**
     * Uses the same four ranges as sinLookup but with the cosine signs. It returns the direct
     * entry, then minus the entry mirrored at constants[7], then minus the entry at angle -
     * constants[7], and finally plus the entry at constants[9] - angle.
     */
    public static final int cosLookup(final int degrees) {
        int angle;
        if (isNonNegative(angle = normalizeAngle(degrees)) && isLess(angle, MathUtil.constants[4])) {
            return MathUtil.cosTable[angle];
        }
        if (isGreaterOrEqual(angle, MathUtil.constants[4]) && isLess(angle, MathUtil.constants[7])) {
            return -MathUtil.cosTable[MathUtil.constants[7] - angle];
        }
        if (isGreaterOrEqual(angle, MathUtil.constants[7]) && isLess(angle, MathUtil.constants[8])) {
            return -MathUtil.cosTable[angle - MathUtil.constants[7]];
        }
        return MathUtil.cosTable[MathUtil.constants[9] - angle];
    }

    /**
     * Applies at most one correction in each direction. It subtracts 360 once when the angle
     * reaches constants[9], then adds 360 once if the result is negative. An input two or more
     * turns out of range therefore stays out of range and must be reduced by the caller first.
     */
    public static final int normalizeAngle(int degrees) {
        if (isGreaterOrEqual(degrees, MathUtil.constants[9])) {
            degrees -= 360;
        }
        if (isNegative(degrees)) {
            degrees += 360;
        }
        return degrees;
    }

    private static boolean isLessOrEqual(final int left, final int right) {
        return left <= right;
    }

    /**
     * Returns min inclusive up to max exclusive, so randomRange(5, 8) yields 5, 6 or 7. max - min
     * must be positive or nextInt throws IllegalArgumentException, and a difference beyond the int
     * range wraps before that check.
     */
    public static int randomRange(final int min, final int max) {
        return min + MathUtil.random.nextInt(max - min);
    }

    // Formats the time remaining until the given timestamp plus offset (both in milliseconds)
    public static String formatTimeLeft(final long timestamp, final int offset) {
        // Remaining time is target plus offset minus now, truncated toward zero to whole seconds.
        // Anything under one second, or already past, returns an empty string.
        long secondsLeft = (timestamp - System.currentTimeMillis() + offset) / 1000L;
        if (isNonPositive(compareLong(secondsLeft, 0L))) {
            return "";
        }
        // minutes starts as total minutes and seconds as total seconds. Each range branch below
        // overwrites only the fields its output uses, so under a minute neither changes: minutes
        // is 0 and seconds is the whole count.
        long days = 0L;
        long hours = 0L;
        long minutes = secondsLeft / 60L;
        long seconds = secondsLeft;
        // A day or more keeps the days and the hours left within the last day. For 90061 seconds
        // that is 1 day and 1 hour, and the minutes and seconds are not used on this path.
        if (isNonNegative(compareLong(secondsLeft, 86400L))) {
            days = secondsLeft / 86400L;
            hours = secondsLeft % 86400L / 3600L;
            "".length();
            if ((0x18 ^ 0x14) < 0) {
                return null;
            }
        }
        else if (isNonNegative(compareLong(secondsLeft, 3600L))) {
            // One hour up to a day keeps the hours and the leftover minutes. For 3725 seconds that
            // is 1 hour and 2 minutes.
            hours = secondsLeft / 3600L;
            minutes = secondsLeft % 3600L / 60L;
            "".length();
            if ("   ".length() < "   ".length()) {
                return null;
            }
        }
        else if (isNonNegative(compareLong(secondsLeft, 60L))) {
            // One minute up to an hour: minutes already holds the whole minutes set above, so only
            // the leftover seconds are computed. For 125 seconds that gives 2 minutes and 5
            // seconds.
            seconds = secondsLeft % 60L;
            "".length();
            if (" ".length() >= (0x64 ^ 0x60)) {
                return null;
            }
        }
        String result;
        // The text shows at most two units, the largest nonzero one and the next one down, each
        // number joined with the literal pieces given in its appends. When that smaller unit is
        // zero under days or hours, only the larger unit appears. The branches testing against 10
        // choose between appends of the same shape.
        if (isPositive(compareLong(days, 0L))) {
            if (isNonNegative(compareLong(days, 10L))) {
                String formatted;
                if (isNegative(compareLong(hours, 1L))) {
                    formatted = new StringBuffer().append(days).append("").toString();
                    "".length();
                    if (null != null) {
                        return null;
                    }
                }
                else if (isNegative(compareLong(hours, 10L))) {
                    formatted = new StringBuffer().append(days).append("").append(hours).append("").toString();
                    "".length();
                    if (" ".length() <= 0) {
                        return null;
                    }
                }
                else {
                    formatted = new StringBuffer().append(days).append("").append(hours).append("").toString();
                }
                result = formatted;
                "".length();
                if (((0x59 ^ 0x5C) & ~(0xB0 ^ 0xB5)) != 0x0) {
                    return null;
                }
            }
            else {
                if (isNonNegative(compareLong(days, 10L))) {
                    return "";
                }
                String formatted;
                if (isNegative(compareLong(hours, 1L))) {
                    formatted = new StringBuffer().append(days).append("").toString();
                    "".length();
                    if (null != null) {
                        return null;
                    }
                }
                else if (isNegative(compareLong(hours, 10L))) {
                    formatted = new StringBuffer().append(days).append("").append(hours).append("").toString();
                    "".length();
                    if ((110 + 108 - 87 + 2 ^ 78 + 19 - 49 + 68) < 0x0) {
                        return null;
                    }
                }
                else {
                    formatted = new StringBuffer().append(days).append("").append(hours).append("").toString();
                }
                result = formatted;
                "".length();
                if (-" ".length() > ((0xB2 ^ 0xC5 ^ (0x57 ^ 0x34)) & (0xAF ^ 0xC6 ^ (0xDC ^ 0xA1) ^ -" ".length()))) {
                    return null;
                }
            }
        }
        else if (isPositive(compareLong(hours, 0L))) {
            if (isNonNegative(compareLong(hours, 10L))) {
                String formatted;
                if (isNegative(compareLong(minutes, 1L))) {
                    formatted = new StringBuffer().append(hours).append("").toString();
                    "".length();
                    if ("  ".length() <= -" ".length()) {
                        return null;
                    }
                }
                else if (isNegative(compareLong(minutes, 10L))) {
                    formatted = new StringBuffer().append(hours).append("").append(minutes).append("").toString();
                    "".length();
                    if (" ".length() < 0) {
                        return null;
                    }
                }
                else {
                    formatted = new StringBuffer().append(hours).append("").append(minutes).append("").toString();
                }
                result = formatted;
                "".length();
                if ((75 + 12 - 54 + 100 ^ 21 + 164 - 84 + 66) == 0x0) {
                    return null;
                }
            }
            else {
                if (isNonNegative(compareLong(hours, 10L))) {
                    return "";
                }
                String formatted;
                if (isNegative(compareLong(minutes, 1L))) {
                    formatted = new StringBuffer().append(hours).append("").toString();
                    "".length();
                    if (null != null) {
                        return null;
                    }
                }
                else if (isNegative(compareLong(minutes, 10L))) {
                    formatted = new StringBuffer().append(hours).append("").append(minutes).append("").toString();
                    "".length();
                    if ("   ".length() < "  ".length()) {
                        return null;
                    }
                }
                else {
                    formatted = new StringBuffer().append(hours).append("").append(minutes).append("").toString();
                }
                result = formatted;
                "".length();
                if (-" ".length() > ((0x5 ^ 0x16 ^ (0x24 ^ 0x31)) & (0x15 ^ 0x11 ^ (0x1D ^ 0x62) ^ -" ".length()))) {
                    return null;
                }
            }
        }
        else {
            String formatted;
            // Under an hour, the output is minutes followed by seconds whenever at least one
            // minute remains, even when seconds is 0. Otherwise it is seconds alone.
            if (isPositive(compareLong(minutes, 0L))) {
                if (isNonNegative(compareLong(minutes, 10L))) {
                    if (isNonNegative(compareLong(seconds, 10L))) {
                        formatted = new StringBuffer().append(minutes).append("").append(seconds).append("").toString();
                        "".length();
                        if (" ".length() == (0x98 ^ 0x9C)) {
                            return null;
                        }
                    }
                    else {
                        if (isNonNegative(compareLong(seconds, 10L))) {
                            return "";
                        }
                        formatted = new StringBuffer().append(minutes).append("").append(seconds).append("").toString();
                        "".length();
                        if (((0x8C ^ 0x97) & ~(0x71 ^ 0x6A)) != 0) {
                            return null;
                        }
                    }
                }
                else {
                    if (isNonNegative(compareLong(minutes, 10L))) {
                        return "";
                    }
                    if (isNonNegative(compareLong(seconds, 10L))) {
                        formatted = new StringBuffer().append(minutes).append("").append(seconds).append("").toString();
                        "".length();
                        if ("   ".length() <= -" ".length()) {
                            return null;
                        }
                    }
                    else {
                        if (isNonNegative(compareLong(seconds, 10L))) {
                            return "";
                        }
                        formatted = new StringBuffer().append(minutes).append("").append(seconds).append("").toString();
                        "".length();
                        if (null != null) {
                            return null;
                        }
                    }
                }
            }
            else if (isNegative(compareLong(seconds, 10L))) {
                formatted = new StringBuffer("").append(seconds).append("").toString();
                "".length();
                if ((0x81 ^ 0x50 ^ (0x4D ^ 0x16)) < 0) {
                    return null;
                }
            }
            else {
                formatted = new StringBuffer().append(seconds).append("").toString();
            }
            result = formatted;
        }
        final String resultCopy = result;
        return result;
    }

    private static boolean isNegative(final int value) {
        return value < 0;
    }

    /**
     * Applies the same multiply-and-shift as sinScaled to cosLookup's value, including the same
     * rounding toward negative infinity for negative products.
     */
    public static int cosScaled(final int degrees, final int length) {
        return cosLookup(normalizeAngle(degrees)) * length >> MathUtil.constants[6];
    }

    // Angle in degrees of the vector (x, y), found through the tangent table
    public static final int arcTan2(final int x, final int y) {
        int angle;
        if (isNonZero(x)) {
            // Forms the slope |y / x| in tanTable's fixed point by shifting y left by constants[6]
            // before dividing, with the quotient truncated toward zero. |y| must stay small enough
            // that the shift fits in an int.
            final int ratio = Math.abs((y << MathUtil.constants[6]) / x);
            // Scans from constants[1] up to and including constants[4] for the first tangent entry
            // not below the slope. Any slot holding constants[5] matches every slope. If no entry
            // matches, found falls back to constants[1].
            int i = MathUtil.constants[1];
            int found;
            while (true) {
                if (!isLessOrEqual(i, MathUtil.constants[4])) {
                    found = MathUtil.constants[1];
                    break;
                }
                if (!isGreaterOrEqual(MathUtil.tanTable[i], ratio)) {
                    ++i;
                    "".length();
                    if (" ".length() > "  ".length()) {
                        return (0x4F ^ 0x74) & ~(0x65 ^ 0x5E);
                    }
                    continue;
                }
                found = i;
                "".length();
                if (" ".length() <= 0) {
                    return (69 + 17 - -58 + 59 ^ 55 + 53 - 81 + 121) & (0xF2 ^ 0xBF ^ (0x46 ^ 0x54) ^ -" ".length());
                }
                break;
            }
            // The scan gives an angle for the unsigned slope, and the sign tests then place it.
            // With y ≥ 0 and x < 0 it becomes constants[7] - angle, and with both negative 180 is
            // added. With y < 0 and x > 0 it becomes constants[9] - angle, while with y ≥ 0 and x
            // > 0 it is returned unchanged.
            int quadrantAngle = found;
            if (isNonNegative(y) && isNegative(x)) {
                quadrantAngle = MathUtil.constants[7] - quadrantAngle;
            }
            if (isNegative(y) && isNegative(x)) {
                quadrantAngle += 180;
            }
            if (!isNegative(y) || isNegative(x)) {
                return quadrantAngle;
            }
            angle = MathUtil.constants[9] - quadrantAngle;
            "".length();
            if ((107 + 0 - 55 + 87 ^ 6 + 22 - -22 + 93) < 0) {
                return (0x17 ^ 0x5C ^ (0xB ^ 0x54)) & (112 + 151 - 206 + 125 ^ 107 + 121 - 151 + 85 ^ -" ".length());
            }
        }
        else if (isPositive(y)) {
            // On the vertical axis, positive y gives constants[4]. Zero or negative y, including
            // the origin itself, gives constants[8].
            angle = MathUtil.constants[4];
            "".length();
            if (((0x18 ^ 0xF) & ~(0x99 ^ 0x8E)) != 0) {
                return (0x5E ^ 0x71) & ~(0x93 ^ 0xBC);
            }
        }
        else {
            angle = MathUtil.constants[8];
        }
        return angle;
    }

    public static Calendar getCalendar() {
        // Each call builds a new Calendar for the current moment in the zone whose ID
        // StringDecoder.decode returns, so callers may modify the returned object freely.
        return Calendar.getInstance(TimeZone.getTimeZone(StringDecoder.decode("")));
    }

    public static int distance(final int x1, final int y1, final int x2, final int y2) {
        // Euclidean distance, found by running sqrt's Newton loop on the summed squares.
        // Coincident points return constants[1]. From (0,0) to (3,4) the sum is 25, the estimates
        // are 13, 7, 5, 5, and the result is 5. The squares are int products, so coordinate
        // differences must keep their sum within int range.
        final int squared = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
        if (isNonPositive(squared)) {
            return MathUtil.constants[1];
        }
        int estimate = (squared + MathUtil.constants[0]) / MathUtil.constants[2];
        while (true) {
            final int previous = estimate;
            estimate = (estimate + squared / estimate) / MathUtil.constants[2];
            if (isLessOrEqual(Math.abs(previous - estimate), MathUtil.constants[0])) {
                break;
            }
            "".length();
            if ("  ".length() == -" ".length()) {
                return "".length();
            }
        }
        return estimate;
    }

    public static String[] splitString(final String text, final String separator, final int index) {
        int end;
        String[] parts;
        // Splits recursively: each call cuts at the first separator and recurses on the rest with
        // index + 1. The call that finds no separator allocates an array of index + 1 slots, so a
        // call started at index 0 gets exactly one slot per piece. For "a,b,c" with "," the
        // recursion reaches index 2, allocates three slots, and fills them with "c", "b", "a" on
        // the way back. Slots below a nonzero starting index stay null.
        if (isNonNegative(end = text.indexOf(separator))) {
            parts = splitString(text.substring(end + separator.length()), separator, index + MathUtil.constants[0]);
            "".length();
            if ((0x3A ^ 0x3E) < 0) {
                return null;
            }
        }
        else {
            parts = new String[index + MathUtil.constants[0]];
            end = text.length();
        }
        // Each level stores the text before its first separator, and the deepest level stores
        // whatever follows the last separator. That final piece is empty when the text ends with
        // the separator.
        parts[index] = text.substring(MathUtil.constants[1], end);
        return parts;
    }

    private static boolean isNonPositive(final int value) {
        return value <= 0;
    }

    public static boolean isInsideRect(final int x, final int y, final int rectX, final int rectY, final int width, final int height) {
        // Half-open test: the left and top edges count as inside, the right and bottom edges do
        // not. With rectX 10 and width 5, x values 10 to 14 pass and 15 fails. A zero or negative
        // width or height makes every point fail.
        return isGreaterOrEqual(x, rectX) && isLess(x, rectX + width) && isGreaterOrEqual(y, rectY) && isLess(y, rectY + height) && MathUtil.constants[0] != 0;
    }

    // Builds the cosine table from the sine table and the tangent table scaled by 1024
    public static void initTables() {
        // Both tables take the sine table's length and are rebuilt from scratch on every call, so
        // sinTable must already hold its final values.
        MathUtil.cosTable = new short[MathUtil.constants[3]];
        MathUtil.tanTable = new int[MathUtil.constants[3]];
        int i = MathUtil.constants[1];
        // Covers constants[1] through constants[4] inclusive. Each cosine is the sine read from
        // the opposite end of that range.
        while (isLessOrEqual(i, MathUtil.constants[4])) {
            MathUtil.cosTable[i] = MathUtil.sinTable[MathUtil.constants[4] - i];
            // A zero cosine would make the division below throw ArithmeticException, so that slot
            // gets constants[5] instead.
            if (isZero(MathUtil.cosTable[i])) {
                MathUtil.tanTable[i] = MathUtil.constants[5];
                "".length();
                if ("   ".length() - " ".length() <= "   ".length() - "   ".length()) {
                    return;
                }
            }
            else {
                // Shifting the sine left by constants[6] before dividing keeps the tangent's
                // fractional bits. This gives the same fixed point in which arcTan2 builds its
                // slope, and the integer division truncates toward zero.
                MathUtil.tanTable[i] = (MathUtil.sinTable[i] << MathUtil.constants[6]) / MathUtil.cosTable[i];
            }
            ++i;
            "".length();
            if (7 - 3 == "  ".length() + " ".length()) {
                return;
            }
        }
    }
}
