/**
 * The frame table SmoothScroller draws its pointer arrow from (buffer[i] = SpriteFrames frame id); launch stands in
 * for the phone's paid request (billing), which is not rebuilt.
 */
public final class Launcher {
    public int[] buffer;

    /** A stand-in for the paid request with the title and message: it always fails, whatever the user does, and
     * nothing makes it succeed. Its answer comes as a real one would, after the request: on a thread of its own, once
     * the game's dialog that asked has closed (GameScreen2's 8883 closes it right after this call), it runs the
     * second item ("request failed"); the first ("request accepted") never runs. */
    public static void launch(String title, String message, MenuItem accept, final MenuItem cancel) {
        new Thread() {
            public void run() {
                // Polls every 10 ms until the dialog that asked is no longer the current screen.
                while (GameScreen2.currentScreen == GameScreen2.game) {
                    Delay.sleep(10L);
                }
                // Runs on this thread, not the UI thread; accept is never activated.
                cancel.activate();
            }
        }.start();
    }
}
