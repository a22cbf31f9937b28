/*
 * Runs one socket session through a shared instance: connect records the last address, port and
 * ConfigLoader.flag and starts a ConnectTask thread, while the SendLoop built with this connection
 * owns the outbox and drains it through writeMessage. A frame is a mode byte, a two-byte length
 * and the payload. Once encrypted is set, bytes are XORed with networkKey at a rolling index, with
 * separate indexes for sending and receiving. close2 clears the key, both indexes, the flags and
 * the streams. A static lock lets pause wait and notifyMonitor wake the waiters.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

public final class NetworkConnection {

    /**
     * The target string is always built and printed, but a thread starts only when the connection
     * is neither running nor connected. Resetting encrypted makes the first frames of a new
     * session go out unencoded.
     */
    public final void connect(String address, int port) {
        String target = StringDecoder.decode("") + address + "" + port;
        if (GameScreen2.isRtl) {
            if (!GameScreen2.wasPressed) {
                target += StringDecoder.decode("");
            } else {
                target += StringDecoder.decode("");
            }
        }
        System.out.println(StringDecoder.decode("") + target + "" + ConfigLoader.flag);
        if (!this.running && !this.connected) {
            encrypted = false;
            this.socket = null;
            lastName = address;
            lastCode = port;
            lastLevel = ConfigLoader.flag;
            Runnable runnable = new ConnectTask(this, target);
            this.readThread = new Thread(runnable);
            this.readThread.start();
        }
    }

    public final void reset() {
        // The session worker is stopped before the streams close.
        GameSession.stopWorker();
        close2();
    }

    public final void close2() {

        // Clearing the key and both indexes makes the next session start the cipher at key index
        // 0.
        networkKey = null;
        decodeIndex = 0;
        encodeIndex = 0;
        try {

            running = false;
            connected = false;

            // If one close throws, the closes after it are skipped and those fields stay set.
            if (socket != null) {
                socket.close();
                socket = null;
            }
            if (output != null) {
                output.close();
                output = null;
            }
            if (input != null) {
                input.close();
                input = null;
            }
            receiverThread = null;
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void enqueue(StreamHolder message) {
        // sender.connection is this same connection; queued messages wait until SendLoop sees
        // encrypted set.
        sender.connection.outbox.addElement(message);
    }

    public final void setListener(NetworkListener listener) {
        this.listener = listener;
    }

    public final boolean isRunning() {
        return running;
    }

    public static void notifyMonitor() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    public static NetworkConnection getInstance() {

        return instance;
    }

    public final void start4() { // start

        // Repaints unless the sound player is the active state.
        if (GameScreen2.activeState != GameScreen2.soundPlayer) {
            GameScreen2.instance.onRepaint();
        }

        // started is static, so only the first call on any instance starts ReconnectTask2; later
        // calls just wake threads waiting in pause.
        if (started) {
            notifyMonitor();
            return;
        }

        started = true;
        (new Thread(new ReconnectTask2(this))).start();
    }

    /**
     * Synchronized so frames written from different threads don't interleave. Each encoded byte
     * uses up one key position: the mode, then two length bytes unless the mode is -31, then the
     * payload. Example: with a 4-byte key, a mode, two length bytes and 3 payload bytes use key
     * indexes 0,1,2,3,0,1.
     */
    private synchronized void writeMessage(StreamHolder message) {

        byte[] data = message.toByteArray();

        try {

            if (encrypted) {
                byte encodedMode = this.encode(message.mode);
                this.output.writeByte(encodedMode);
            } else {
                this.output.writeByte(message.mode);
            }

            // builds a log line that is never used
            new StringBuffer(StringDecoder.decode("")).append((int) message.mode);

            if (data != null) {

                int length = data.length;

                // mode -31 always sends a plain length
                if (message.mode != -31 && encrypted) {

                    byte lengthPart = this.encode((byte) (length >> 8));
                    this.output.writeByte(lengthPart);
                    lengthPart = this.encode((byte) length);
                    this.output.writeByte(lengthPart);

                } else {
                    // writeShort also sends the high byte first, matching the encoded branch;
                    // lengths above 65535 lose their high bits.
                    this.output.writeShort(length);
                }

                if (encrypted) {
                    for (int i = 0; i < data.length; ++i) {
                        data[i] = this.encode(data[i]);
                    }
                }

                this.output.write(data);
                this.bytesSent += 5 + data.length;
            } else {
                // A null payload sends a zero length unencoded, even in encrypted mode.
                this.output.writeShort(0);
                this.bytesSent += 5;
            }

            this.output.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The & 255 binds to value before the XOR, so after the byte cast the result is a plain XOR.
     * The index wraps to 0 after the last key byte, and because it is a byte it only works for
     * keys of at most 127 bytes.
     */
    private byte encode(byte value) {

        byte keyByte = networkKey[this.encodeIndex];
        ++this.encodeIndex;
        value = (byte) (keyByte ^ value & 255);

        if (this.encodeIndex >= networkKey.length) {
            this.encodeIndex %= networkKey.length;
        }

        return value;

    }

    /**
     * Same cipher as encode, but it advances the receive-side decodeIndex.
     */
    static byte decodeByte(NetworkConnection networkConnection, byte value) {

        byte keyByte = networkConnection.networkKey[networkConnection.decodeIndex];
        ++networkConnection.decodeIndex;
        value = (byte) (keyByte ^ value & 255);
        if (networkConnection.decodeIndex >= networkConnection.networkKey.length) {
            networkConnection.decodeIndex %= networkConnection.networkKey.length;
        }
        return value;

    }

    static SendLoop getSender(NetworkConnection networkConnection) {
        return networkConnection.sender;
    }

    /**
     * The sender field initializer runs before this body, and it installs the outbox through
     * setOutbox.
     */
    public NetworkConnection() {
        networkKey = null;
    }

    static void setOutput(NetworkConnection networkConnection, DataOutputStream output) {
        networkConnection.output = output;
    }

    static SyncVector getOutbox(NetworkConnection networkConnection) {
        return networkConnection.outbox;
    }

    public boolean connected;
    public Thread readThread;
    /**
     * Null until a session supplies a key; encode and decodeByte need it to be set.
     */
    public byte[] networkKey;
    private byte decodeIndex;
    private byte encodeIndex;
    public boolean running;
    /**
     * Controls whether SendLoop drains the outbox and whether writeMessage encodes bytes.
     */
    boolean encrypted;
    private DataOutputStream output;
    public SocketConnection socket;
    public DataInputStream input;
    public Thread receiverThread;
    public int bytesSent;
    /**
     * lastName, lastCode and lastLevel hold the arguments of the last connect that started a
     * thread.
     */
    public static String lastName;
    public static int lastCode;
    public static byte lastLevel;
    public int pendingCount;
    public String lastText;
    public NetworkListener listener;
    long lastTimestamp;
    private SyncVector outbox;
    private final SendLoop sender = new SendLoop(this);
    private static Object lock = new Object();
    public static boolean started = false;
    public static boolean autoReconnect;
    protected static NetworkConnection instance = new NetworkConnection();

    static void setOutbox(NetworkConnection networkConnection, SyncVector outboxVector) {
        networkConnection.outbox = outboxVector;
    }

    static void disconnect(NetworkConnection networkConnection) {
        networkConnection.close2();
    }

    static void sendMessage(NetworkConnection networkConnection, StreamHolder message) {
        networkConnection.writeMessage(message);
    }

    /**
     * Returns after millis, on notifyMonitor, or on any exception, which is ignored; millis of 0
     * waits until notified.
     */
    static void pause(long millis) {
        synchronized (lock) {
            try {
                lock.wait(millis);
            } catch (Exception e) {
                ;
            }

        }
    }
}
