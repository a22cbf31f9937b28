/**
 * Hook that StreamHolder calls for every packet read from the server; it does nothing (no-op hook).
 */
final class PacketMonitor {

    /** Sees each received packet's mode and payload; a no-op. */
    static void onReceive(byte mode, byte[] data) {
    }
}
