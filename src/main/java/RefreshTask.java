/**
 * Task that switches to the mode at the given index and refreshes the screen.
 */
public final class RefreshTask implements Runnable {
    private final int position;


    /**
     * Creates the task for the given mode index.
     */
    RefreshTask(final int position) {
        this.position = position;
    }

    @Override
    public void run() {
        try {
            int targetPosition = position;

            // Validate position, fallback to default if invalid
            if (targetPosition < 0) {
                targetPosition = DEFAULT_POSITION;
            }

            // Clamp position to valid range
            if (targetPosition >= GameMode.modeList.size()) {
                targetPosition = GameMode.modeList.size() - 1;
            }

            // Apply the position change
            GameMode.setMode(targetPosition);

        } catch (final Exception e) {
            // Log any errors that occur during mode setting
            e.printStackTrace();
        }

        System.gc();

        if (NetworkConnection.getInstance().running) {
            World.getInstance().enterFullScreen();
        }

        GameScreen2.clearPending();
        GameScreen2.gameOver = false;
    }



    /**
     * Default position when no valid position is provided */
    private static final int DEFAULT_POSITION = 0;

}
