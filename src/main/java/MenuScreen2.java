/**
 * A scrolling screen with text fields on it; model.top is its vertical scroll, which
 * TextInputField subtracts when it hit-tests a field on this screen.
 */
public class MenuScreen2 extends GameScreen4 {
    public static MenuScreen2 instance;
    /**
     * Created with the screen, so hit-testing can read model.top at once.
     */
    public Rect model = new Rect();
}
