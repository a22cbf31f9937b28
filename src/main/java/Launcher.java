/**
 * The frame table SmoothScroller draws its pointer arrow from (buffer[i] = SpriteFrames frame id); launch opens a
 * message dialog headed by a title.
 */
public final class Launcher {
    public int[] buffer;

    /** Opens the dialog box with the title on its own line above the message, and two items. */
    public static void launch(String title, String message, MenuItem left, MenuItem right) {
        GameScreen2.openScreen(title + '\n' + message, left, right);
    }
}
