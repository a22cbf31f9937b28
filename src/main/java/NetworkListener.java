/**
 * Receives what the connection reads and what happens to it; NetworkConnection holds one.
 */
public interface NetworkListener {
    /**
     * Called once for each packet the connection reads; the other three report failure or end.
     */
    void handlePacket(StreamHolder packet);

    void onConnectFailed();

    void onConnectionLost();

    void onConnectionClosed();
}
