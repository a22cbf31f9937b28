/**
 * Whispers the shop's price list to one player on its own thread, a line a second; one runs at a time.
 */
public final class RateLimitedTask implements Runnable {
    /** True while a list is being sent. */
    public static boolean running;
    private final String name;

    public RateLimitedTask(String name) {
        this.name = name;
    }

    /** Starts sending in the background: the caller is the chat handler, which must not wait. */
    public final void schedule() {
        // Set before the thread starts, so a caller checking it right after schedule already sees
        // a list being sent.
        running = true;
        new Thread(this).start();
    }

    public final void run() {
        try {
            SyncVector lines = AutoActionController.buildStatusList();
            for (int i = 0; i < lines.size(); i++) {
                CommandProcessor.sendLine(name, (String) lines.elementAt(i));
                // One line a second: a list of n lines takes about n seconds.
                Delay.sleep(1000L);
            }
        } finally {
            // Cleared in finally, so a failed send still lets the next list start.
            running = false;
        }
    }
}
