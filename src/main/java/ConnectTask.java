/*
 * Opens a socket connection for a NetworkConnection session on a background thread. It clears
 * NetworkConnection.started, starts a ConnectionCloser thread, opens the url through Connector,
 * and attaches the data output and input streams to the session. It then starts the sender and
 * StreamReader threads, stamps lastTimestamp and sends a first StreamHolder. Any exception along
 * the way leads to a 500 ms pause, after which the listener is told of the failure only if started
 * is still false and a listener is set.
 */
import javax.microedition.io.Connector;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;
import javax.microedition.io.SocketConnection;

final class ConnectTask implements Runnable {
   private NetworkConnection session;
   private final String url;
   /**
    * Filled once in the static block: index 0 holds 0, index 1 holds 1 (from " ".length()), and
    * index 2 holds a negative value that becomes the byte of the first outgoing StreamHolder.
    */
   private static int[] constants;

   private static boolean isZero(int value) {
      return value == 0;
   }

   public final void run() {
      int value = constants[0];

      // started is cleared before anything else runs, and the failure path below reads it again to
      // decide whether to report.
      NetworkConnection.started = value != 0;
      (new Thread(new ConnectionCloser())).start();
      value = constants[1];

      this.session.connected = value != 0;
      // A priority of 1 is Thread.MIN_PRIORITY, so the connect work runs at the lowest thread
      // priority.
      Thread.currentThread().setPriority(constants[1]);
      value = constants[1];

      this.session.running = value != 0;

      try {
         value = constants[2];
         String address = this.url;
         this.session.socket = (SocketConnection)Connector.open(address);
         // Both streams are attached to the session before the sender and StreamReader threads are
         // started on it.
         NetworkConnection.setOutput(this.session, ((OutputConnection)this.session.socket).openDataOutputStream());
         this.session.input = ((InputConnection)this.session.socket).openDataInputStream();
         (new Thread(NetworkConnection.getSender(this.session))).start();
         this.session.readThread = new Thread(new StreamReader(this.session));
         this.session.readThread.start();
         // The timestamp is taken only after both worker threads are running.
         this.session.lastTimestamp = System.currentTimeMillis();
         NetworkConnection.sendMessage(this.session, new StreamHolder((byte)value));
         value = constants[0];

         // connected was set true at the start and is cleared once the first message is sent, so
         // it is true only while the open is in progress.
         this.session.connected = value != 0;
         NetworkListener listener = this.session.listener;
         "".length();
         System.out.println(StringDecoder.decode(""));
      } catch (Exception e) {
         "".length();

         // wait briefly before reporting the failed connection
         try {
            Thread.sleep(500L);
         } catch (InterruptedException interrupted) {
            "".length();
         }

         "".length();
         if(isZero(NetworkConnection.started?1:0) && isNotNull(this.session.listener)) {
            // The session is reset before onConnectFailed is called, so the listener sees the
            // reset session.
            this.session.reset();
            NetworkListener listener = this.session.listener;
            "".length();
            listener.onConnectFailed();
         }
      }

   }

   ConnectTask(NetworkConnection session, String url) {
      this.session = session;
      this.url = url;
   }

   private static boolean isNotNull(Object value) {
      return value != null;
   }

   static {
      int[] values = new int[3];
      values[0] = (2 ^ 6) & ~(120 ^ 124);
      values[1] = " ".length();
      values[2] = -(123 ^ 87 ^ 50 ^ 5);
      constants = values;
   }
}
