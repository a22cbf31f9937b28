/*
 * Wraps either an in-memory reader over received bytes or an in-memory writer, tagged with a mode
 * byte. The (mode, data) constructor builds only the input side and passes the bytes to
 * PacketMonitor. The (mode) constructor builds only the output side, whose collected bytes
 * toByteArray returns. The no-argument constructor leaves both sides null.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class StreamHolder {
    private DataInputStream input;
    private ByteArrayInputStream byteInput;
    private DataOutputStream output;
    private ByteArrayOutputStream byteOutput = null;
    public byte mode;

    public final DataInputStream getInput() {
        return this.input;
    }

    /**
     * A side that was never created is skipped.
     */
    public final void closeStreams() {
        try {
            if (this.input != null) {
                this.input.close();
            }
            if (this.output != null) {
                this.output.close();
            }
        } catch (IOException e) {
            // closing errors are ignored
        }
    }

    public StreamHolder() {
        this.output = null;
        this.byteInput = null;
        this.input = null;
    }

    /**
     * This works only on a holder built with the one-argument constructor; otherwise byteOutput is
     * null and the call throws NullPointerException.
     */
    public final byte[] toByteArray() {
        return this.byteOutput.toByteArray();
    }

    public final DataOutputStream getOutput() {
        return this.output;
    }

    public StreamHolder(byte mode, byte[] data) {
        this.output = null;
        this.byteInput = null;
        this.input = null;
        this.mode = mode;
        this.byteInput = new ByteArrayInputStream(data);
        this.input = new DataInputStream(this.byteInput);
        // The monitor gets the raw bytes once the reader exists but before anything has been read
        // from it.
        PacketMonitor.onReceive(mode, data);
    }

    public StreamHolder(byte mode) {
        this.output = null;
        this.byteInput = null;
        this.input = null;
        this.mode = mode;
        this.byteOutput = new ByteArrayOutputStream();
        this.output = new DataOutputStream(this.byteOutput);
    }
}
