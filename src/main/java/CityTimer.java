/**
 * Task that waits for a token in the active mode and counts its attempts in position.
 */
public final class CityTimer extends Task {

    /**
     * Three decoded strings used only by parseMessage: index 0 is matched as a whole message, and
     * indexes 1 and 2 mark where a number starts and ends inside a message.
     */
    private static final String[] messages;
    /**
     * Set from outside; when true, the next tick spent in the token's zone shows one status line
     * and then clears the flag, so each set gives one message.
     */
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

    /**
     * Token being worked on, from TokenStore.getToken(0); null means the next tick on an available
     * map shows a message, sets mode 25/0 and fetches a fresh token.
     */
    private Token stop;

    /**
     * Executes periodic timer functionality.
     */
    public final void tick() {
        // Runs only while position is 20 or less, and, when the owner is an AutoTask, for under
        // 3600000 ms (one hour) from startTime; otherwise the task ends below.
        if (position <= 20 && (!(super.owner instanceof AutoTask)
                || System.currentTimeMillis() - startTime < 3600000L)) {
            // An active flag makes this tick only clear the flag and do nothing else.
            if (Task.isActive()) {
                Task.setActive(false);
                return;
            }
            if (GameMode.isAvailable(GameMode.mapId)) {
                if (stop == null) {
                    World.showMessage(new StringBuffer().append(StringDecoder.decode("")).append(position + 1)
                            .append(StringDecoder.decode("")).toString());
                    World.setMode(25, World.state, 0);
                    Network.isReady();
                    stop = TokenStore.getToken(0);
                    return;
                }
                // A token whose start has reached its end is used up: with none left, each tick
                // just shows a message; otherwise mode 25/2 is set and stop is cleared so a new
                // token is fetched.
                if (stop.start >= stop.end) {
                    if (TokenStore.remaining() <= 0) {
                        World.showMessage(StringDecoder.decode(""));
                        return;
                    }
                    World.showMessage(new StringBuffer().append(StringDecoder.decode("")).append(position)
                            .append(StringDecoder.decode("")).toString());
                    World.setMode(25, World.state, 2);
                    stop = null;
                    return;
                }
                World.showMessage(new StringBuffer().append(StringDecoder.decode("")).append(position)
                        .append(StringDecoder.decode("")).toString());
                World.setMode(25, World.state, 3);
                GameMode.reset();
                // Backdating lastActionTime by 5000 ms makes the last action look five seconds
                // old.
                Task.lastActionTime = System.currentTimeMillis() - 5000L;
                Task.delay(500L);
                return;
            }
            // Off an available map, work happens only on the map whose id equals the token's
            // column; a used-up token finishes the task there.
            if (stop != null && GameMode.mapId == stop.column) {
                if (stop.start >= stop.end) {
                    Task.finishTask();
                    return;
                }
                if (GameMode.zoneId == zone) {
                    selectOption(stop.line, 1);
                    setPendingId(-1);
                    if (announced) {
                        World.showMessage(new StringBuffer().append(StringDecoder.decode("")).append(position)
                                .append(StringDecoder.decode("")).append(stop.start).append("").append(stop.end)
                                .append(" ").append(Candidate.animations[stop.line].name).toString());
                        announced = false;
                    }
                } else {
                    super.changeZone(zone);
                }
                return;
            }
            // Falls back to map 1 when the remembered map is not available, then requests it.
            if (GameMode.mapId != map) {
                if (!GameMode.isAvailable(map)) {
                    map = 1;
                }
                requestMode(map, -2, -1, -1);
            }
        } else {
            World.showMessage(StringDecoder.decode(""));
            // When another kind of task owns this one, the command node advances after a 5 s
            // delay; with no owner, or a CityTimer owner, the processor state is reset.
            if (super.owner != null && !(super.owner instanceof CityTimer)) {
                Task.delay(5000L);
                CommandProcessor.advanceNode();
            } else {
                CommandProcessor.resetState();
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
        // position is static, so starting any instance resets the count shared by all of them.
        position = 0;
        stop = TokenStore.getToken(0);
        if (GameMode.isAvailable(GameMode.mapId)) {
            map = GameMode.mapId;
        } else {
            map = 1;
        }
    }

    /**
     * Reads the position from a message.
     */
    public static void parseMessage(String message) {
        // Setting position to 21 puts it above the limit of 20, so the next tick takes the ending
        // branch.
        if (message.equals(messages[0])) {
            position = 21;
            Messenger.getInstance().stopAll();
            return;
        }
        int start = message.indexOf(messages[1]);
        if (start >= 0) {
            // The trimmed text between the two markers is parsed, so " 7 " gives 7; text that is
            // not a number leaves position as it was.
            String value = message.substring(start + messages[1].length(), message.indexOf(messages[2])).trim();
            try {
                position = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                // Keep the previous position
            }
        }
    }
}
