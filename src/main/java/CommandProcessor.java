/**
 * The automatic-play controller: the task stack, the saved spot, its lists and its chat lines.
 *
 * Members:
 *   stack       push(task), advanceNode() (back to the owner, its onResume), stop()
 *               (the quest task is over: the same), resetState() (all automatic play ends),
 *               currentNode, instance (the worker) with report()
 *   spot        flags (map), lastSelection (x), clientCount (y), byteState (fight zone), byteFlag (idle zone);
 *               x,y -1 = take the position on arrival
 *   lists       names with hasName(name) (the players spared), returnList with isActive() / clearAll(),
 *               active + activeList2 (the waypoint route, int[] {x, y} each)
 *   settings    currentName (the leader; onChat(sender, text) takes his chat lines), audioPlayer (the daily
 *               quest task), enabled, debugEnabled, delay, pendingFlag, startTime, limit, searchRadius
 *   chat        sendLine(name, text), logToChannel(name, text), logEvent(text), logThrottled(text),
 *               onWhisper(sender, text) (EventHandler: a private line came)
 *   text        split(text, separator), extractBetween(text), randomToken(low, high)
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
    /** The leader's character name: his whispered commands are taken (null = none). */
    public static String currentName;
    /** The daily kill quest the daily routine (AutoTask) pushes, started again each time. */
    public static ActionTask audioPlayer = new ActionTask();
    /** When set, the routines also attack the players of the other side (the names list spared). */
    public static boolean debugEnabled;
    /** Inventory slot an unequipped item went to (set by a reply; -1 none), and the loot search radius (-1 any). */
    public static int limit = -1;
    public static int searchRadius = -1;
    /** Names of the players the routines spare. */
    public static SyncVector names = new SyncVector();
    /** What the routines go back to town for; while it holds anything a full bag sends them there. */
    public static SyncVector returnList = new SyncVector();
    /** The waypoint route (int[] {x, y} each) the spot routines walk while it is on. */
    public static boolean active;
    public static SyncVector activeList2 = new SyncVector();

    /** Makes the task current; the one it replaces becomes its owner. Replies that came while automatic play was
     * off answer none of its requests: they no longer end its waits. */
    public static synchronized void push(Task task) {
        // The network connects only when a chain starts, that is, when automatic play was off.
        if (currentNode == null) {
            Network.connect();
        }
        // The owner links form a stack, and advanceNode pops it back to the owner.
        task.owner = currentNode;
        currentNode = task;
        // run clears worker under the same class lock when it finds no task. A push after that
        // therefore always starts a new thread, and never more than one runs.
        if (worker == null) {
            worker = new Thread(instance);
            worker.start();
        }
    }

    /** Ends the current task and goes back to its owner (its onResume runs); with no owner automatic play stops. */
    public static void advanceNode() {
        Task owner;
        synchronized (CommandProcessor.class) {
            if (currentNode == null) {
                return;
            }
            // onResume runs outside the lock, so other threads can push or reset while it works.
            owner = currentNode = currentNode.owner;
        }
        if (owner != null) {
            owner.onResume();
        }
    }

    /** The current (quest) task is over: back to the one before it. */
    public static void stop() {
        advanceNode();
    }

    /** Stops automatic play. */
    public static synchronized void resetState() {
        // The worker finishes any tick already under way, then sees null and exits.
        currentNode = null;
    }

    /** Ticks the current task, a pause after each tick, until there is none. */
    public final void run() {
        while (true) {
            Task task;
            synchronized (CommandProcessor.class) {
                // Only the read is locked. A task pushed during a tick is picked up on the next
                // pass.
                if ((task = currentNode) == null) {
                    worker = null;
                    return;
                }
            }
            try {
                // A failing tick is logged, and the same task is ticked again after the pause
                // rather than stopping the worker.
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

    /** True when name is on the list of players spared. */
    public static boolean hasName(String name) {
        return names.contains(name);
    }

    /** True while the return-to-town list holds anything. */
    public static boolean isActive() {
        return !returnList.isEmpty();
    }

    /** Uses the own item of this item id (a quest's letter or box, Scene), when there is one. */
    public static void markVisited(int itemId) {
        Post item = GameState.findEntityById(itemId);
        // With no such item nothing is sent.
        if (item != null) {
            Messenger.getInstance().requestUpdate(item.layer);
        }
    }

    /** True when an inventory item may go into an upgrade as material (ReconnectTask): not offered elsewhere. */
    public static boolean isActive(Post item) {
        return !item.selected;
    }

    /** Empties the return-to-town list (the daily rollover). */
    public static void clearAll() {
        returnList.removeAllElements();
    }

    /** The parts of text between the separators; an empty separator (a hidden one reads "" here) splits it into its
     * characters, as String.split("") does, where TextUtils.split would never end. */
    public static String[] split(String text, String separator) {
        if (separator.length() == 0) {
            // Empty text gives an empty array.
            String[] parts = new String[text.length()];
            for (int i = 0; i < parts.length; i++) {
                parts[i] = text.substring(i, i + 1);
            }
            return parts;
        }
        return TextUtils.split(text, separator);
    }

    /** A private line came (EventHandler): a trusted player's command starts BotController's delivery. */
    public static void onWhisper(String sender, String text) {
        // The current task gets the whisper only when it is one of these two types. BotController
        // always gets it as well.
        if (currentNode instanceof TradeRunner) {
            ((TradeRunner) currentNode).notify(sender, text);
        } else if (currentNode instanceof AutoActionController) {
            ((AutoActionController) currentNode).onMessage(sender, text);
        }
        BotController.getInstance().parseCommand(sender, text);
    }

    /** A chat line came (EventHandler): the leader's (currentName's) lines are commands to the daily routine. */
    public static void onChat(String sender, String text) {
        // A null currentName never matches, so no sender's lines are taken.
        if (sender.equals(currentName) && currentNode instanceof AutoTask) {
            ((AutoTask) currentNode).handleCommand(text);
        }
    }

    /** The text after the command word, or null when there is none. */
    public static String extractBetween(String text) {
        int start = text.indexOf(' ');
        // "go north" gives "north"; "go " gives "" rather than null because a space is present.
        return start < 0 ? null : text.substring(start + 1).trim();
    }

    /** A number from low to high, added to chat lines so that two lines never repeat. */
    public static int randomToken(int low, int high) {
        // The range holds high - low + 1 values: randomToken(10, 99) asks randomBelow for 90.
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

    /** The routines' status line, said on the public chat (the callers send it every 30 s while parked). */
    public static void logEvent(String text) {
        Messenger.getInstance().sendText(text);
    }

    /** Says a line on the public chat; the caller spaces these out. */
    public static void logThrottled(String text) {
        Messenger.getInstance().sendText(text);
    }
}
