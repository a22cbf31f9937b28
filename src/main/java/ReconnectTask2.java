public final class ReconnectTask2 implements Runnable {
   private static Connection service;
   private static int[] constants;

   ReconnectTask2(Connection service) {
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
            ScreenManager.showMainMenu();
            service.reset();
            Thread.sleep(5000L);
            service.connect(Connection.host, Connection.port);
            Session.key = Connection.sessionKey;
            Requests.getInstance().login(Account.username, Account.password, StringCodec.decode(""));
            Connection.pause(15000L);
            Requests.getInstance().selectCharacter(Roster.getInstance().names[constants[0]]);
            Connection.pause(5000L);
         } catch (InterruptedException e) {
            e.printStackTrace();
            continue;
         }
      } while(isNonZero(Connection.autoReconnect ? 1 : 0) && !isSame(ScreenManager.currentScreen, GameData.mainScreen));

   }

   private static void initConstants() {
      constants = new int[1];
      constants[0] = (78 ^ 111) & ~(124 ^ 93);
   }

   static {
      initConstants();
   }
}
