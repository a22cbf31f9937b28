/*
 * Wraps an InputStream and returns the bitwise complement of each byte it reads, keeping -1 as the
 * end-of-stream marker.
 */
import java.io.InputStream;

public final class ComplementInputStream extends InputStream {
    private final InputStream wrapped;
    private static int[] constants;

    private static boolean isEqual(int i, int i1) {
        return i == i1;
    }

    public ComplementInputStream(InputStream wrapped) {
        this.wrapped = wrapped;
    }

    // Yields each byte of the wrapped stream bit-inverted; -1 at end of stream or on error.
    public final int read() {
        try {
            int value = wrapped.read();
            // End of stream is passed on before inverting; otherwise -1 would invert to 0 and be
            // read as a data byte.
            if (isEqual(value, constants[0])) {
                return constants[0];
            }
            return (value ^ constants[0]) & constants[1];
        } catch (Exception e) {
            "".length();
        }
        return constants[0];
    }

    private static void initConstants() {
        constants = new int[2];
        constants[0] = -" ".length();
        constants[1] = 165 + 216 - 217 + 70 + (99 + 56 - 14 + 67)
                - (~0x5e84 & 0x5fb7) + (0x25 ^ 0x5d);
    }

    static {
        // initConstants must run before read, which uses the constants on every call.
        initConstants();
    }
}
