/**
 * Turns an encoded string back into text: decode reads the input two characters at a time as digit
 * pairs, then XORs each resulting byte with the bytes of a fixed key text and builds a UTF-8
 * string. The static initializer must finish first, because it fills the shared constants table
 * that decode reads for its step, radix, shift and start, and then assembles the key text from
 * that table. The helpers isLessThan and isNegative are plain comparisons used by the loops. A
 * failed final byte-to-text conversion comes back as an empty string instead of an exception.
 */
public final class StringDecoder {
	
	/**
	 * Key text for decode's XOR step; it is assigned once in the static block from character codes
	 * held in the constants table, and every call reads it.
	 */
	private static final String constantText;
	/**
	 * Strict less-than used as the loop test in decode; equal values return false, so the loops
	 * stop at the bound.
	 */
	private static boolean isLessThan(int i, int j) {
		return i < j;
	}
	/**
	 * Table of small integers that supplies array sizes, slot positions, character codes, the loop
	 * step, the radix and the shift used elsewhere; it has 115 entries and must be filled before
	 * any other static code or decode reads it.
	 */
	private static int[] constants;
		
	/**
	 * Allocates the table and fills each slot from a constant expression; it runs once, from the
	 * static block, and takes no input.
	 */
	private static void initConstants() {
		constants = new int[115];
		constants[0] = "  ".length();
		constants[1] = (0xD7 ^ 0xB6) & ~(0xF3 ^ 0x92);
		constants[2] = 0x25 ^ 0x35;
		constants[3] = " ".length();
		constants[4] = 17 + 19 - -17 + 122 ^ 40 + 124 - 89 + 96;
		constants[5] = 0x55 ^ 0x44;
		constants[6] = 0xA ^ 0x62;
		constants[7] = 0x44 ^ 0x2B;
		constants[8] = 0xF1 ^ 0x92;
		constants[9] = "   ".length();
		constants[10] = 0x56 ^ 0x72 ^ (0x1B ^ 0x49);
		constants[11] = 0x41 ^ 0x6 ^ (0xB0 ^ 0x9E);
		constants[12] = 0x6A ^ 0x6F;
		constants[13] = 0x40 ^ 0x25;
		constants[14] = 106 + 155 - 132 + 45 ^ 57 + 130 - 171 + 152;
		constants[15] = 0x33 ^ 0x64 ^ (0x6C ^ 0x55);
		constants[16] = 11 + 3 - 13 + 156 ^ 133 + 14 - 130 + 137;
		constants[17] = 0x3F ^ 0x4C;
		constants[18] = 77 + 58 - 103 + 107 ^ 116 + 17 - 88 + 86;
		constants[19] = 0xAF ^ 0xC4;
		constants[20] = 0xA7 ^ 0xAE;
		constants[21] = (0x7D ^ 0x71) & ~(0x13 ^ 0x1F) ^ (0x23 ^ 0x29);
		constants[22] = 0x4D ^ 0x21;
		constants[23] = 0xD ^ 0x6;
		constants[24] = 0x23 ^ 0x7E ^ (0x19 ^ 0x48);
		constants[25] = 0xFC ^ 0x9E;
		constants[26] = 0x1F ^ 0x73 ^ (0xFE ^ 0x9F);
		constants[27] = 2 + 95 - 16 + 98 ^ 2 + 11 - -179 + 6;
		constants[28] = 0x4B ^ 0x45;
		constants[29] = 0x44 ^ 0x4B;
		constants[30] = 0x62 ^ 0x6;
		constants[31] = 22 + 27 - -1 + 200 ^ 75 + 130 - 27 + 18;
		constants[32] = 0x60 ^ 0x50;
		constants[33] = 0x3E ^ 0xF;
		constants[34] = 0x9C ^ 0xAE;
		constants[35] = 0x9E ^ 0xAD;
		constants[36] = 0x91 ^ 0xA5;
		constants[37] = 0x72 ^ 0x7D ^ (0x20 ^ 0x1A);
		constants[38] = 0x2B ^ 0x7B ^ (0x4A ^ 0x2C);
		constants[39] = 144 + 106 - 171 + 112 ^ 21 + 123 - 68 + 60;
		constants[40] = 72 + 68 - 21 + 15 ^ 62 + 79 - -8 + 41;
		constants[41] = 0xBA ^ 0x83;
		constants[42] = 0x39 ^ 0x58;
		constants[43] = 3 ^ 5 ^ (0x76 ^ 0x16);
		constants[44] = 0xEE ^ 0x89;
		constants[45] = 0x75 ^ 0x67;
		constants[46] = 0x3C ^ 0x2F;
		constants[47] = 0x6E ^ 0x4;
		constants[48] = 0x2E ^ 0x60 ^ (0x3F ^ 0x65);
		constants[49] = 0x26 ^ 0x33;
		constants[50] = 0xBB ^ 0xAD;
		constants[51] = 83 + 75 - 0 + 97 ^ 81 + 62 - 20 + 23;
		constants[52] = 0x5A ^ 0x63 ^ (0x1E ^ 0x30);
		constants[53] = 0x84 ^ 0x9C;
		constants[54] = 114 + 29 - 40 + 37 ^ 114 + 43 - 92 + 84;
		constants[55] = 0x49 ^ 0x39;
		constants[56] = 0xF0 ^ 0x92 ^ (0x5E ^ 0x26);
		constants[57] = 0x5A ^ 0x2B;
		constants[58] = 0xF4 ^ 0xC5 ^ (0xEF ^ 0xC5);
		constants[59] = 0xE ^ 0x7C;
		constants[60] = 0x14 ^ 0x6A ^ (0xD4 ^ 0xB6);
		constants[61] = 0x40 ^ 0x6B ^ (0x61 ^ 0x57);
		constants[62] = 0xC1 ^ 0xBC ^ (0x79 ^ 0x70);
		constants[63] = 0x25 ^ 0x3B;
		constants[64] = 0x90 ^ 0x8F;
		constants[65] = 0x52 ^ 0x72;
		constants[66] = 0x1C ^ 0x6B;
		constants[67] = 0x1B ^ 0x6C ^ (0x4F ^ 0x19);
		constants[68] = 0xD2 ^ 0xAA;
		constants[69] = 0x55 ^ 0x63 ^ (0x21 ^ 0x35);
		constants[70] = 0x47 ^ 0x3E;
		constants[71] = 0x75 ^ 0x56;
		constants[72] = 0xFB ^ 0x81;
		constants[73] = 0x80 ^ 0xA4;
		constants[74] = 0xF4 ^ 0xB5 ^ (0x88 ^ 0x97) & ~(0xE ^ 0x11);
		constants[75] = 0x4A ^ 0x6F;
		constants[76] = 0xDE ^ 0x9C;
		constants[77] = 0x2A ^ 0xC;
		constants[78] = 0x51 ^ 0x12;
		constants[79] = 0x14 ^ 0x2 ^ (0xAC ^ 0x9D);
		constants[80] = 0xF3 ^ 0xB7;
		constants[81] = 0x26 ^ 0x48 ^ (0x18 ^ 0x5E);
		constants[82] = 0xC7 ^ 0xBE ^ (0x28 ^ 0x14);
		constants[83] = 11 + 91 - 29 + 71 ^ 165 + 178 - 219 + 61;
		constants[84] = 0x10 ^ 0x56;
		constants[85] = "   ".length() ^ (0x37 ^ 0x1E);
		constants[86] = 0xCF ^ 0x88;
		constants[87] = 0x19 ^ 0x32;
		constants[88] = 0xCE ^ 0x86;
		constants[89] = 161 + 236 - 186 + 26 ^ 103 + 92 - 162 + 160;
		constants[90] = 0xBA ^ 0x83 ^ (0xDC ^ 0xAC);
		constants[91] = 0xB9 ^ 0x94;
		constants[92] = 0x31 ^ 0x7B;
		constants[93] = 0xD0 ^ 0x91 ^ (0x76 ^ 0x19);
		constants[94] = 0xC ^ 0x47;
		constants[95] = 0xC0 ^ 0xA0 ^ (0xD ^ 0x42);
		constants[96] = 0x1C ^ 0x50;
		constants[97] = 0x16 ^ 0x5B;
		constants[98] = 0xEC ^ 0xBA ^ (0xC ^ 0x14);
		constants[99] = 0x3F ^ 0xA ^ (0x7E ^ 0x4);
		constants[100] = 0xFA ^ 0xAA;
		constants[101] = 0xD1 ^ 0x80;
		constants[102] = 0x47 ^ 0x57 ^ (0x79 ^ 0x3B);
		constants[103] = 2 ^ 0x55 ^ (0xA6 ^ 0xA2);
		constants[104] = 0xE1 ^ 0xB5;
		constants[105] = 193 + 192 - 339 + 166 ^ 101 + 86 - 140 + 82;
		constants[106] = 138 + 66 - 71 + 120 ^ 74 + 143 - 212 + 166;
		constants[107] = 0x1F ^ 0x25;
		constants[108] = 0x55 ^ 0x72 ^ (0xB ^ 0x7B);
		constants[109] = 0x91 ^ 0xAA;
		constants[110] = 0x65 ^ 0x3D;
		constants[111] = 0x48 ^ 0x16 ^ (0xC7 ^ 0xA5);
		constants[112] = 0x14 ^ 0x4D;
		constants[113] = "  ".length() ^ (0xFE ^ 0xC1);
		constants[114] = 0x72 ^ 0x25 ^ (0x77 ^ 0x7A);
	}
	static {
		// Filling the table comes first because the char arrays below take their sizes, slot
		// positions and character codes from it; reversing the order would read a null array.
		initConstants();
		  // Builds the key one character at a time: the array length and each slot index come from
		  // the table, and the slots are not filled in order.
		  final char[] str = new char[constants[5]];
		  str[constants[1]] = (char) constants[6];
		  str[constants[3]] = (char) constants[7];
		  str[constants[0]] = (char) constants[8];
		  str[constants[9]] = (char) constants[10];
		  str[constants[4]] = (char) constants[11];
		  str[constants[12]] = (char) constants[13];
		  str[constants[14]] = (char) constants[15];
		  str[constants[16]] = (char) constants[17];
		  str[constants[18]] = (char) constants[19];
		  str[constants[20]] = (char) constants[11];
		  str[constants[21]] = (char) constants[22];
		  str[constants[23]] = (char) constants[22];
		  str[constants[24]] = (char) constants[25];
		  str[constants[26]] = (char) constants[27];
		  str[constants[28]] = (char) constants[11];
		  str[constants[29]] = (char) constants[22];
		  str[constants[2]] = (char) constants[30];
		  constantText = new String(str);
		 
		  // A second array is assembled the same way from the table, with its own length taken
		  // from one entry.
		  final char[] str1 = new char[constants[31]];
		  str1[constants[1]] = (char) constants[32];
		  str1[constants[3]] = (char) constants[33];
		  str1[constants[0]] = (char) constants[34];
		  str1[constants[9]] = (char) constants[35];
		  str1[constants[4]] = (char) constants[36];
		  str1[constants[12]] = (char) constants[37];
		  str1[constants[14]] = (char) constants[38];
		  str1[constants[16]] = (char) constants[39];
		  str1[constants[18]] = (char) constants[40];
		  str1[constants[20]] = (char) constants[41];
		  str1[constants[21]] = (char) constants[42];
		  str1[constants[23]] = (char) constants[25];
		  str1[constants[24]] = (char) constants[8];
		  str1[constants[26]] = (char) constants[30];
		  str1[constants[28]] = (char) constants[13];
		  str1[constants[29]] = (char) constants[43];
		  str1[constants[2]] = (char) constants[44];
		  str1[constants[5]] = (char) constants[6];
		  str1[constants[45]] = (char) constants[11];
		  str1[constants[46]] = (char) constants[47];
		  str1[constants[48]] = (char) constants[19];
		  str1[constants[49]] = (char) constants[22];
		  str1[constants[50]] = (char) constants[51];
		  str1[constants[52]] = (char) constants[15];
		  str1[constants[53]] = (char) constants[7];
		  str1[constants[54]] = (char) constants[55];
		  str1[constants[56]] = (char) constants[57];
		  str1[constants[58]] = (char) constants[59];
		  str1[constants[60]] = (char) constants[17];
		  str1[constants[61]] = (char) constants[62];
		  str1[constants[63]] = (char) constants[27];
		  str1[constants[64]] = (char) constants[10];
		  str1[constants[65]] = (char) constants[66];
		  str1[constants[67]] = (char) constants[68];
		  str1[constants[69]] = (char) constants[70];
		  str1[constants[71]] = (char) constants[72];
		  str1[constants[73]] = (char) constants[74];
		  str1[constants[75]] = (char) constants[76];
		  str1[constants[77]] = (char) constants[78];
		  str1[constants[79]] = (char) constants[80];
		  str1[constants[81]] = (char) constants[82];
		  str1[constants[83]] = (char) constants[84];
		  str1[constants[85]] = (char) constants[86];
		  str1[constants[87]] = (char) constants[88];
		  str1[constants[89]] = (char) constants[90];
		  str1[constants[91]] = (char) constants[92];
		  str1[constants[93]] = (char) constants[94];
		  str1[constants[95]] = (char) constants[96];
		  str1[constants[32]] = (char) constants[97];
		  str1[constants[33]] = (char) constants[98];
		  str1[constants[34]] = (char) constants[99];
		  str1[constants[35]] = (char) constants[100];
		  str1[constants[36]] = (char) constants[101];
		  str1[constants[37]] = (char) constants[102];
		  str1[constants[38]] = (char) constants[103];
		  str1[constants[39]] = (char) constants[104];
		  str1[constants[40]] = (char) constants[105];
		  str1[constants[41]] = (char) constants[106];
		  str1[constants[107]] = (char) constants[108];
		  str1[constants[109]] = (char) constants[110];
		  str1[constants[111]] = (char) constants[112];
		  str1[constants[113]] = (char) constants[114];
		    new String(str1);
		  
	}
	// Hex-decodes the input, then XORs the bytes with the repeating key text.
	public static String decode(String unicrypted) {
		// The output holds one byte per two input characters, so the length is halved with integer
		// division: six characters yield three bytes. The input must have even length, because the
		// loop reads the character after each position and an odd final character makes that read
		// throw StringIndexOutOfBoundsException; null input throws NullPointerException here.
		byte decoded[] = new byte[unicrypted.length() / constants[0]];
		// Steps through the input two characters per iteration; the pair at positions i and i+1
		// becomes one byte stored at index i/2, so the pair at characters 4 and 5 lands in byte 2.
		for (int i = constants[1]; StringDecoder.isLessThan(i, unicrypted.length()); i += constants[0]) {
			// Character.digit returns -1 for a character that is not a digit in the given radix,
			// which is what the negative checks below catch.
			int n1 = Character.digit(unicrypted.charAt(i), constants[2]);
			int n2 = Character.digit(unicrypted.charAt(i + constants[3]), constants[2]);
			// Invalid hex digits count as zero
			if (StringDecoder.isNegative(n1)) n1 = constants[1];
			if (StringDecoder.isNegative(n2)) n2 = constants[1];
			// The first digit is shifted left by the table's shift amount and ORed with the
			// second, combining the pair into one value; the byte cast keeps only its low eight
			// bits.
			decoded[i / constants[0]] = (byte) ((n1 << constants[4]) | n2);
			"".length();
			if (null != null) return null;
		}
		// getBytes with no argument encodes the key in the platform's default charset, so the key
		// bytes follow that setting.
		byte keyBytes[] = constantText.getBytes();
		for (int i = constants[1]; StringDecoder.isLessThan(i, decoded.length); i++) {
			// The key repeats: index i uses key byte i modulo the key length, so once i reaches
			// the key length it wraps back to the key's first byte. Applying the same XOR twice
			// restores the original bytes.
			decoded[i] ^= keyBytes[i % keyBytes.length];
			"".length();
			if (-" ".length() >= "   ".length()) return null;
		}
		try {
			// The XORed bytes are read as UTF-8; this constructor replaces byte sequences that are
			// not valid UTF-8 with a replacement character and does not reject them.
			return new String(decoded, "UTF-8");
		} catch (Exception ex) {
			"".length();
			// Any exception from the conversion gives an empty string, which a caller cannot tell
			// apart from the result of decoding empty input.
			return "";
		}
	}


	/**
	 * Detects the -1 that Character.digit returns for an invalid character; zero and positive
	 * digits pass.
	 */
	private static boolean isNegative(int i) {
		return i < 0;
	}
	}
