/**
 * Screen whose update counts ticks; once the counter exceeds 5 every update
 * calls GameScreen2.initSystem() and opens the title menu.
 */
public final class TickTask extends GameScreen4 {

    /** Static tick counter incremented once per onShow(). */
    public static int tickCounter;

    private static int[] constants13;

    static {
        initConstants14();
    }

    /** Called once per game tick: triggers GameScreen2.initSystem() at tick > 5. */
    public final void onShow() {
        if (tickCounter > constants13[0]) {
            GameScreen2.initSystem();
            GameScreen2.soundPlayer.enterFullScreen();
        }
        tickCounter += constants13[1];
    }

    private static void initConstants14() {
        constants13 = new int[2];
        constants13[0] = (0xd2 ^ 0x9f ^ (0x33 ^ 0x7b));
        constants13[1] = " ".length();
    }
}
