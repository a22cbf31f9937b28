/**
 * Task that waits for a token in the active mode and counts its attempts in position.
 */
public final class CityTimer extends Task {

    private static final String[] messages;
    public static boolean announced = false;
    // Attempt counter; values above 20 stop the task
    private static int position;

    static {
        messages = new String[]{
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
        };
    }

    private Token stop;

    /**
     * Executes periodic timer functionality.
     */
    public final void tick() {
        if (position <= 20 && (!(super.previousTask instanceof AutoTask)
                || System.currentTimeMillis() - startTime < 3600000L)) {
            if (Task.isBusy()) {
                Task.setBusy(false);
                return;
            }
            if (GameMode.isAvailable(GameMode.activeMode)) {
                if (stop == null) {
                    World.showMessage(new StringBuffer().append(StringDecoder.decode("")).append(position + 1)
                            .append(StringDecoder.decode("")).toString());
                    World.report(25, World.state, 0);
                    Client.sendRequest();
                    stop = TokenStore.getToken(0);
                    return;
                }
                if (stop.start >= stop.end) {
                    if (TokenStore.remaining() <= 0) {
                        World.showMessage(StringDecoder.decode(""));
                        return;
                    }
                    World.showMessage(new StringBuffer().append(StringDecoder.decode("")).append(position)
                            .append(StringDecoder.decode("")).toString());
                    World.report(25, World.state, 2);
                    stop = null;
                    return;
                }
                World.showMessage(new StringBuffer().append(StringDecoder.decode("")).append(position)
                        .append(StringDecoder.decode("")).toString());
                World.report(25, World.state, 3);
                GameMode.reset();
                Task.lastActionTime = System.currentTimeMillis() - 5000L;
                Task.delay(500L);
                return;
            }
            if (stop != null && GameMode.activeMode == stop.mode) {
                if (stop.start >= stop.end) {
                    Task.finishTask();
                    return;
                }
                if (GameMode.location == targetLocation) {
                    selectItem(stop.index, 1);
                    setTarget(-1);
                    if (announced) {
                        World.showMessage(new StringBuffer().append(StringDecoder.decode("")).append(position)
                                .append(StringDecoder.decode("")).append(stop.start).append("").append(stop.end)
                                .append(" ").append(Catalog.entries[stop.index].name).toString());
                        announced = false;
                    }
                } else {
                    super.moveTo(targetLocation);
                }
                return;
            }
            if (GameMode.activeMode != mode) {
                if (!GameMode.isAvailable(mode)) {
                    mode = 1;
                }
                changeMode(mode, -2, -1, -1);
            }
        } else {
            World.showMessage(StringDecoder.decode(""));
            if (super.previousTask != null && !(super.previousTask instanceof CityTimer)) {
                Task.delay(5000L);
                Scheduler.restorePrevious();
            } else {
                Scheduler.advance();
            }
        }
    }

    /**
     * Shows timer information as string.
     */
    public final String toString() {
        return new StringBuffer().append(StringDecoder.decode("")).append(position)
                .append(StringDecoder.decode("")).toString();
    }

    /**
     * Handles timer resume.
     */
    public final void onResume() {
        stop = TokenStore.getToken(0);
    }

    /**
     * Handles timer start.
     */
    public final void onStart() {
        super.onStart();
        position = 0;
        stop = TokenStore.getToken(0);
        if (GameMode.isAvailable(GameMode.activeMode)) {
            mode = GameMode.activeMode;
        } else {
            mode = 1;
        }
    }

    /**
     * Reads the position from a message.
     */
    public static void parseMessage(String message) {
        if (message.equals(messages[0])) {
            position = 21;
            Client.sendStop();
            return;
        }
        int start = message.indexOf(messages[1]);
        if (start >= 0) {
            String value = message.substring(start + messages[1].length(), message.indexOf(messages[2])).trim();
            try {
                position = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                // Keep the previous position
            }
        }
    }
}
