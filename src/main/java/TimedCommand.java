/**
 * Runs as a background job that sets action 33 locally and sends it once. It then sends count
 * command messages for action 33 at the stored position, 20 ms apart. A count of zero or less
 * sends only the action.
 */
public final class TimedCommand implements Runnable {
  private final int posX;

  private static int[] constants;

  private final int count;

  private final int posY;

  private static void initArrays() {
    int[] anArray = new int[2];
    anArray[0] = 33;
    anArray[1] = 0;
    TimedCommand.constants = anArray;
  }

  private static boolean isLess(int c, int i) {
    return (c < i);
  }

  static {
    initArrays();
  }

  TimedCommand(int count, int posX, int posY) {
    this.count = count;
    this.posX = posX;
    this.posY = posY;
  }

  public final void run() {
    World.setAction(TimedCommand.constants[0]);
    Messenger.getInstance().sendAction(TimedCommand.constants[0]);
    int i = TimedCommand.constants[1];
    while (isLess(i, this.count)) {
      // Each repetition sends the same message, with kind byte 0 and the fixed coordinates.
      Messenger.getInstance().sendCommand((byte)TimedCommand.constants[1], TimedCommand.constants[0], this.posX, this.posY);
      try {
        Thread.sleep(20L);
      } catch (InterruptedException interruptedException) {
        // an interrupted pause still goes on with the next repetition
      }
      i++;
    }
  }
}
