/*
 * Sends keep-alive messages in a loop a fixed number of times, but only on map 72; on any other
 * map it shows two messages and stops. The loop sleeps sleepMillis between passes, and that value
 * is static and public, so it is shared across all instances.
 */
import java.util.Random;

public final class RefreshTask2 implements Runnable {
   public static int counter;
   private int iterations;
   public static long sleepMillis = 10L;
   private static int[] constants;

   private static void initConstants() {
      (constants = new int[3])[0] = 201 ^ 129;
      constants[1] = (13 ^ 57) & ~(70 ^ 114);
      // Evaluates to 72, 0 and 30: the required map id, the starting count and the mode argument.
      constants[2] = 28 ^ 2;
   }

   RefreshTask2(int iterations) {
      this.iterations = iterations;
   }

   private static boolean notEqual(int first, int second) {
      return first != second;
   }

   public final void run() {
      if (notEqual(GameMode.mapId, constants[0])) {
         World.showMessage(StringDecoder.decode(""));
         World.showMessage("");
         return;
      }
      int count = constants[1];
      // Switches mode with arguments 30, 0, 0 before the loop begins.
      World.setMode(constants[2], constants[1], constants[1]);

      while(true) {
         ++count;
         Messenger.getInstance().keepAlive();
         GameScreen2.showBusyScreen();

         try {
            Thread.sleep(sleepMillis);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }

         // count is incremented before this check, so iterations n gives n + 1 passes; e.g. n = 2
         // → counts 1, 2, 3 and the loop returns at 3.
         if (isGreater(count, this.iterations)) {
            return;
         }
      }
   }

   private static boolean isGreater(int first, int second) {
      return first > second;
   }

   static {
      initConstants();
      new Random();
   }
}
