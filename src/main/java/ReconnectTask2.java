/**
 * Tries to restore a lost session by reconnecting and logging back in with the stored name, code
 * and level, then selecting the first character in the roster. It repeats the whole sequence while
 * autoReconnect is on and the active state is not the current world.
 */
public final class ReconnectTask2 implements Runnable {
   /**
    * Static, so constructing any instance replaces the connection every instance uses.
    */
   private static NetworkConnection service;
   private static int[] constants;

   ReconnectTask2(NetworkConnection service) {
      ReconnectTask2.service = service;
   }

   private static boolean isSame(Object first, Object second) {
      return first == second;
   }

   private static boolean isNonZero(int value) {
      return value != 0;
   }

   public final void run() {
      do {
         try {
            GameScreen2.showBusyScreen();
            service.reset();
            Thread.sleep(5000L);
            service.connect(NetworkConnection.lastName, NetworkConnection.lastCode);
            ConfigLoader.flag = NetworkConnection.lastLevel;
            // Fixed waits between steps give each request time to complete before the next one is
            // sent.
            Messenger.getInstance().login(Account.name, Account.code, StringDecoder.decode(""));
            NetworkConnection.pause(15000L);
            // constants[0] evaluates to 0, so the first roster name is chosen.
            Messenger.getInstance().selectCharacter(Roster.getInstance().names[constants[0]]);
            NetworkConnection.pause(5000L);
         } catch (InterruptedException e) {
            e.printStackTrace();
            // An interrupt abandons the rest of this attempt; continue goes to the loop condition,
            // which decides whether to retry.
            continue;
         }
      } while(isNonZero(NetworkConnection.autoReconnect ? 1 : 0) && !isSame(GameScreen2.activeState, World.current));

   }

   private static void initConstants() {
      constants = new int[1];
      constants[0] = (78 ^ 111) & ~(124 ^ 93);
   }

   static {
      initConstants();
   }
}
