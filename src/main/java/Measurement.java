/**
 * Pairs an integer value with a Descriptor taken by index from World.descriptors and renders it
 * through TextUtils.replace on the descriptor's label with "#". Format mode 9 renders the value as
 * hundredths through formatValue; other modes use the plain integer. formatWithRange can also
 * append a " (low-value)" span whose width depends on the descriptor's group. The no-argument
 * constructor leaves descriptor null, so both formatters need the indexed constructor or a
 * descriptor assigned first.
 */
public final class Measurement {

    public byte unit;
    public Descriptor descriptor;
    public int value;
    private static int[] constants;

    static {
        initConstants();
    }

    /**
     * index must be within World.descriptors; the field then refers to the same Descriptor object
     * held in that array.
     */
    public Measurement(int index, int value) {
        this.value = value;
        descriptor = World.descriptors[index];
    }

    public final String format() {
        if (isEqual(descriptor.formatMode, constants[0])) {
            String s = formatValue(value);
            return TextUtils.replace(descriptor.label, "#", s);
        }
        return TextUtils.replace(descriptor.label, "#", String.valueOf(value));
    }

    public Measurement() {
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    /**
     * Treats raw as hundredths: a multiple of 100 prints whole (300 gives "3"), a multiple of 10
     * prints one decimal (250 gives "2.5"), and otherwise the tens and units digits are appended
     * separately, so 205 gives "2.05" and keeps its zero.
     */
    private static String formatValue(int raw) {
        if (isZero(raw % constants[1])) {
            return String.valueOf(raw / constants[1]);
        } else if (isZero(raw % constants[2])) {
            return new StringBuffer().append(raw / constants[1]).append(".").append(raw % constants[1] / constants[2]).toString();
        } else {
            return new StringBuffer().append(raw / constants[1]).append(".").append(raw % constants[1] / constants[2]).append(raw % constants[2]).toString();
        }
    }

    private static boolean notEquals(int i, int i1) {
        return i != i1;
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    private static boolean isEqual(int i, int i1) {
        return i == i1;
    }

    /**
     * Groups are tested from the widest span downward, and each span ends at value and starts at
     * value minus width plus one. Group 16 gets a width of 3, and any group not matched by the
     * tests formats exactly as format() would.
     */
    public final String formatWithRange() {
        String text;
        int low;
        // Fails for groups 0, 1 and 21 to 26, which take the 50-wide span in the final else.
        if (isNonZero(descriptor.group) && notEquals(descriptor.group, constants[3]) && notEquals(descriptor.group, constants[4]) && notEquals(descriptor.group, constants[5]) && notEquals(descriptor.group, constants[6]) && notEquals(descriptor.group, constants[7]) && notEquals(descriptor.group, constants[8]) && notEquals(descriptor.group, constants[9])) {
            // Fails for groups 6, 7, 8, 9 and 19, which take the 10-wide span.
            if (notEquals(descriptor.group, constants[10]) && notEquals(descriptor.group, constants[11]) && notEquals(descriptor.group, constants[12]) && notEquals(descriptor.group, constants[0]) && notEquals(descriptor.group, constants[13])) {
                // Fails for groups 2 to 5, 10 to 15, 17, 18 and 20, which take the 5-wide span.
                if (notEquals(descriptor.group, constants[14]) && notEquals(descriptor.group, constants[15]) && notEquals(descriptor.group, constants[16]) && notEquals(descriptor.group, constants[17]) && notEquals(descriptor.group, constants[2]) && notEquals(descriptor.group, constants[18]) && notEquals(descriptor.group, constants[19]) && notEquals(descriptor.group, constants[20]) && notEquals(descriptor.group, constants[21]) && notEquals(descriptor.group, constants[22]) && notEquals(descriptor.group, constants[23]) && notEquals(descriptor.group, constants[24]) && notEquals(descriptor.group, constants[25])) {
                    if (isEqual(descriptor.group, constants[26])) {
                        // Three-value span: value 40 gives " (38-40)".
                        int lowBound = value - constants[15] + constants[3];
                        text = new StringBuffer().append(TextUtils.replace(descriptor.label, "#", String.valueOf(value))).append(" (").append(lowBound).append("-").append(value).append(")").toString();
                        "".length();
                        if (" ".length() <= 0) {
                            return null;
                        }
                    } else if (isEqual(descriptor.formatMode, constants[0])) {
                        String formatted = formatValue(value);
                        text = TextUtils.replace(descriptor.label, "#", formatted);
                        "".length();
                        if (" ".length() != " ".length()) {
                            return null;
                        }
                    } else {
                        text = TextUtils.replace(descriptor.label, "#", String.valueOf(value));
                        "".length();
                        if (-(0x20 ^ 0x7d ^ (0x73 ^ 0x2a)) >= 0) {
                            return null;
                        }
                    }
                } else {
                    // Five-value span: value 20 gives " (16-20)".
                    low = value - constants[17] + constants[3];
                    text = new StringBuffer().append(TextUtils.replace(descriptor.label, "#", String.valueOf(value))).append(" (").append(low).append("-").append(value).append(")").toString();
                    "".length();
                    if (((0x18 ^ 0x4a) & ~(7 ^ 0x55)) >= "   ".length()) {
                        return null;
                    }
                }
            } else {
                // Ten-value span: value 20 gives " (11-20)".
                low = value - constants[2] + constants[3];
                text = new StringBuffer().append(TextUtils.replace(descriptor.label, "#", String.valueOf(value))).append(" (").append(low).append("-").append(value).append(")").toString();
                "".length();
                if (" ".length() < -" ".length()) {
                    return null;
                }
            }
        } else {
            // Fifty-value span: value 100 gives " (51-100)".
            low = value - constants[27] + constants[3];
            text = new StringBuffer().append(TextUtils.replace(descriptor.label, "#", String.valueOf(value))).append(" (").append(low).append("-").append(value).append(")").toString();
        }
        return text;
    }

    /**
     * Table read above: 100 and 10 are the hundredths divisors, 9 is the hundredths format mode, 1
     * is added to every span start, and the remaining entries are group numbers and span widths.
     */
    private static void initConstants() {
        constants = new int[28];
        constants[0] = 0x25 ^ 0x2c;
        constants[1] = 0x76 ^ 0x12;
        constants[2] = 0x7d ^ 0x77;
        constants[3] = " ".length();
        constants[4] = 0x82 ^ 0x97;
        constants[5] = 0x9d ^ 0x8b;
        constants[6] = 120 + 166 - 254 + 140 ^ 49 + 14 - 24 + 148;
        constants[7] = 0x4e ^ 0x67 ^ (0x48 ^ 0x79);
        constants[8] = 0x55 ^ 0x4c;
        constants[9] = 0x9d ^ 0x87;
        constants[10] = 0x5c ^ 0x5a;
        constants[11] = 0x48 ^ 0x3e ^ (0xca ^ 0xbb);
        constants[12] = 0x73 ^ 0x7b;
        constants[13] = 0x69 ^ 0x56 ^ (0x2d ^ 1);
        constants[14] = "  ".length();
        constants[15] = "   ".length();
        constants[16] = 0xb6 ^ 0xb2;
        constants[17] = 0xb9 ^ 0xbc;
        constants[18] = 0x9b ^ 0x90;
        constants[19] = 0x95 ^ 0x99;
        constants[20] = 0x52 ^ 0x5f;
        constants[21] = 143 + 185 - 219 + 80 ^ 18 + 144 - 67 + 84;
        constants[22] = 0x1c ^ 0x13;
        constants[23] = 0x4a ^ 0x5b;
        constants[24] = 92 + 85 - 50 + 2 ^ 4 + 56 - 49 + 136;
        constants[25] = 0x87 ^ 0x93;
        constants[26] = 0x25 ^ 0x35;
        constants[27] = 0x11 ^ 9 ^ (0x7b ^ 0x51);
    }
}
