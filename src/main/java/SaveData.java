/**
 * The object GameScreen2 makes at start as saveData and closes before the game quits to a web page (Delay, 100);
 * the code shows nothing that it holds, so closing it has nothing to release.
 */
public final class SaveData {
    /**
     * Empty body: calling it any number of times has no effect.
     */
    public final void close() {
    }
}
