/**
 * Polls the connection's outbox every 10 ms and exits once running is false. Only while encrypted
 * is set does it send queued messages oldest first through writeMessage, calling World.onSend
 * before each one. Errors are printed and polling goes on.
 */
final class SendLoop implements Runnable {

    public final void run() {
        do {
            if (!this.connection.running) {
                break;
            }
            try {
                if (this.connection.encrypted) {
                    // Until the session is encrypted, messages stay queued and are not dropped.
                    while (NetworkConnection.getOutbox(this.connection).size() > 0) {
                        World.onSend();
                        StreamHolder message = (StreamHolder) NetworkConnection.getOutbox(this.connection).elementAt(0);
                        // Taking and removing the front element keeps the messages in the order
                        // they were queued.
                        NetworkConnection.getOutbox(this.connection).removeElementAt(0);
                        NetworkConnection.sendMessage(this.connection, message);
                    }
                }
                try {
                    Thread.sleep(10L);
                } catch (InterruptedException e) {
                    // interrupted: keep polling
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (true);
    }

    final NetworkConnection connection;

    public SendLoop(NetworkConnection connection) {
        this.connection = connection;
        // Each SendLoop gives its connection a new, empty outbox.
        NetworkConnection.setOutbox(connection, new SyncVector());
    }
}
