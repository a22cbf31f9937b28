/**
 * The automatic-play controller: the task stack, the saved spot, its lists and its chat lines.
 */
public final class CommandProcessor implements Runnable {
    /** The worker that ticks the current task. */
    public static CommandProcessor instance = new CommandProcessor();
    /** The task being run; null while automatic play is off. */
    public static Task currentNode;
    private static Thread worker;

    /** Saved spot (DataEditForm): map, x and y (-1 = take the position on arrival), fight zone, idle zone. */
    public static short flags = 70;
    public static int lastSelection = 1500;
    public static int clientCount = 528;
    public static byte byteState;
    public static byte byteFlag;
    /** Frame period of GameScreen2's main loop in ms (DataEditForm, two digits). */
    public static long delay = 78L;
    /** When set, the routines skip the own cast animation after a skill (DataEditForm). */
    public static boolean enabled;
    /** While set, the monsters (Candidate) skip their patrol walk and their dying frame. */
    public static boolean pendingFlag;
    /** The value the tool menu edits (Delay 93/94); kept as text in the record store. */
    public static long startTime;

    /** Makes the task current; the one it replaces becomes its owner. */
    public static synchronized void push(Task task) {
        task.owner = currentNode;
        currentNode = task;
        if (worker == null) {
            worker = new Thread(instance);
            worker.start();
        }
    }

    /** Ends the current task and goes back to its owner; with no owner automatic play stops. */
    public static synchronized void advanceNode() {
        if (currentNode != null) {
            currentNode = currentNode.owner;
        }
    }

    /** Stops automatic play. */
    public static synchronized void resetState() {
        currentNode = null;
    }

    /** Ticks the current task, a pause after each tick, until there is none. */
    public final void run() {
        while (true) {
            Task task;
            synchronized (CommandProcessor.class) {
                if ((task = currentNode) == null) {
                    worker = null;
                    return;
                }
            }
            try {
                task.tick();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Delay.sleep(100L);
        }
    }

    /** Run by the routines on each tick they spend parked at their spot; nothing visible says more. */
    public final void report() {
    }

    public static String[] split(String text, String separator) {
        return TextUtils.split(text, separator);
    }

    /** The text after the command word, or null when there is none. */
    public static String extractBetween(String text) {
        int start = text.indexOf(' ');
        return start < 0 ? null : text.substring(start + 1).trim();
    }

    /** A number from low to high, added to chat lines so that two lines never repeat. */
    public static int randomToken(int low, int high) {
        return low + TextUtils.randomBelow(high - low + 1);
    }

    /** Whispers a line to the player called name. */
    public static void sendLine(String name, String text) {
        Messenger.getInstance().sendPrivate(name, text);
    }

    /** Replies to the player called name; the callers show no difference from sendLine. */
    public static void logToChannel(String name, String text) {
        sendLine(name, text);
    }

    /** Says a line on the public chat; the caller spaces these out. */
    public static void logThrottled(String text) {
        Messenger.getInstance().sendText(text);
    }
}
