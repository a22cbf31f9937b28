/*
 * Acts as the MIDlet entry point. The constructor builds the shared canvas, connects the network
 * listener, starts the screen thread and puts a TickTask in place as the first active state.
 * startApp then shows that canvas. The class also offers an exit, a platform request that ends the
 * app, and a GPS check passed on to Messenger.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet {
  public static byte userProvider;

  public static String latitude = "";

  public static String longitude = "";

  private static int[] constants;

  public static String clientAgent;

  public static GameMidlet instance;

  protected void destroyApp(boolean unconditional) {
  }

  private static boolean isZero(int c) {
    return (c == 0);
  }

  protected void startApp() {
    Display.getDisplay(this).setCurrent(GameCanvas.instance);
  }

  protected void pauseApp() {
  }

  static {
    initArrays();
    GameMidlet.userProvider = ((byte)constants[0]);
  }

  private static void initArrays() {
    int[] anArray = new int[1];
    anArray[0] = ((0x77 ^ 0x4A) & ~(0x9F ^ 0xA2));
    GameMidlet.constants = anArray;
  }

  public GameMidlet() {
    // The canvas must exist before startApp, which puts GameCanvas.instance on the display.
    GameCanvas.instance = new GameCanvas();
    NetworkConnection.getInstance().setListener(EventHandler.getInstance());
    // instance is set before the screen thread starts, because flatForm reaches the MIDlet through
    // it.
    instance = this;
    new GameScreen2().startThread();
    clientAgent = "";
    System.out.println(StringDecoder.decode("") + GameMidlet.clientAgent + StringDecoder.decode("") + GameMidlet.userProvider);
    TickTask.tickCounter = GameMidlet.constants[0];
    GameScreen2.activeState = new TickTask();
  }

  public final void exit() {
    // Clears the screen loop's running flag before the MIDlet tells the platform it is destroyed.
    GameScreen2.running = GameMidlet.constants[0] != 0;
    System.gc();
    this.notifyDestroyed();
  }

  public static void flatForm(String url) {
    // An empty url does nothing, while a null url throws from equals. Otherwise the MIDlet hands
    // the url to the platform and ends itself.
    if (isZero(url.equals("") ? 1 : 0)) {
      try {
        GameMidlet.instance.platformRequest(url);
        
        GameMidlet.instance.notifyDestroyed();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public final void CheckPerGPS() {
    Messenger.getInstance().checkGps();
  }
}
