/**
 * Waits of the automatic-play routines for the server's answers (the files also call this class Actions). Each wait
 * ends when EventHandler calls release with its kind, or after its time limit; a reply that came since the last wait
 * of its kind ends the next one at once.
 *
 * Members: awaitReply() (an answer to an item request: INVENTORY, INFO), awaitMapChange() (ENTER),
 * awaitZoneList() (ZONES), awaitStoreReply() (STORED), awaitPurchaseReply() (PURCHASED), isReplyReady() (REPLY,
 * a short wait), isReady() (the NPC's answer: SPEECH, NPC_MENU; true when it came), isIdle() / pause(ms) (a quest
 * update: QUESTS), release(kind).
 */
public final class Network {
    /** Kinds of reply a routine waits for. */
    public static final int REPLY = 0;
    public static final int MAP_CHANGE = 1;
    public static final int ZONE_LIST = 2;
    public static final int DIALOG = 3;
    public static final int STORE = 4;
    public static final int PURCHASE = 5;
    /** A quest update (QUESTS: the own quests, GameState.pendingEvents). */
    public static final int QUEST = 6;

    private static final Object lock = new Object();
    /**
     * One flag per kind, indexed by kind, so a kind of 8 or more throws. A flag stays set until a
     * wait takes it: a reply with no one waiting is kept, and several replies before a wait count
     * as one.
     */
    private static final boolean[] arrived = new boolean[8];

    /** EventHandler: a reply of that kind has come; the wait for it ends. */
    public static void release(int kind) {
        synchronized (lock) {
            arrived[kind] = true;
            lock.notifyAll();
        }
    }

    /** Blocks until a reply of the kind comes, at most ms; true when it came. */
    private static boolean await(int kind, long ms) {
        // The deadline is fixed before taking the lock, so time spent getting the lock counts
        // against the limit.
        long end = System.currentTimeMillis() + ms;
        synchronized (lock) {
            long left;
            // notifyAll wakes every waiter whatever its kind, and wait can return early, so each
            // one checks its own flag again. The time left is worked out again each pass so the
            // limit never restarts. With ms of 0 or less it does not wait and only takes a reply
            // already there.
            while (!arrived[kind] && (left = end - System.currentTimeMillis()) > 0) {
                try {
                    lock.wait(left);
                } catch (InterruptedException e) {
                    // An interrupt ends the wait early; the result then only says whether the
                    // reply had already come.
                    break;
                }
            }
            boolean came = arrived[kind];
            // Taking the flag uses up the reply, so one reply ends only one wait. Of two threads
            // waiting for the same kind, only the first to wake gets true.
            arrived[kind] = false;
            return came;
        }
    }

    /** Blocks until the server answers the last item request, at most 5 s. */
    public static boolean awaitReply() {
        return await(REPLY, 5000L);
    }

    /** Blocks until the requested map or zone change is done, at most 10 s. */
    public static boolean awaitMapChange() {
        return await(MAP_CHANGE, 10000L);
    }

    /** Blocks until the zone list (World.zonePopulation) comes, at most 5 s. */
    public static boolean awaitZoneList() {
        return await(ZONE_LIST, 5000L);
    }

    /** Blocks until the NPC talked to answers, at most 5 s; true when it did. */
    public static boolean isReady() {
        return await(DIALOG, 5000L);
    }

    /** Blocks until the storing ends (STORED), at most 5 s. */
    public static boolean awaitStoreReply() {
        return await(STORE, 5000L);
    }

    /** Blocks until a purchase is done (PURCHASED), at most 5 s. */
    public static boolean awaitPurchaseReply() {
        return await(PURCHASE, 5000L);
    }

    /** Waits a moment (100 ms) for the answer to an item request; true when it came. */
    public static boolean isReplyReady() {
        // This takes the REPLY flag like awaitReply does, so a reply seen here is not seen by a
        // later awaitReply.
        return await(REPLY, 100L);
    }

    /** True when a quest update (QUESTS) has come that no wait has taken yet. */
    public static boolean isIdle() {
        synchronized (lock) {
            // Only reads the flag and leaves it set, so the next pause still ends at once.
            return arrived[QUEST];
        }
    }

    /** Blocks until a quest update comes (QUESTS: a quest taken, shared by the party's leader or counted), at most
     * ms; one that came since the last wait ends it at once. */
    public static boolean pause(long ms) {
        return await(QUEST, ms);
    }

    /** Opens a round of NPC talks (TimedStepTask on reaching its hub): an NPC answer that came before it no longer
     * counts for isReady. */
    public static void open() {
        synchronized (lock) {
            // Only DIALOG is cleared; replies of other kinds that came earlier still count.
            arrived[DIALOG] = false;
        }
    }

    /** Before another task takes over (PageCacheTicker hands over to its pendingTask) or automatic play starts
     * (CommandProcessor.push): the replies that came and were not waited for no longer count for the next waits. */
    public static void connect() {
        synchronized (lock) {
            // Clears every kind, including the unused last slot.
            for (int i = 0; i < arrived.length; i++) {
                arrived[i] = false;
            }
        }
    }
}
