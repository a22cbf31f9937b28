import static org.junit.Assert.assertTrue;

import java.util.Vector;

/** Reaches the tools list (Delay 99) from the play screen by keys, as a user does, and chooses in its lists: the
 * routines item (World.ROUTINES) and the routine's item in that list, stop, or Delay's other commands; closes and
 * submits the boxes over the play screen. */
final class Routines {
    private Routines() {
    }

    /** Back to the plain play screen: an open box is closed (FIRE: its OK) and an open menu bar too (right soft key). */
    static void closeAll() throws Exception {
        // At most 5 rounds; each closes one box or the bar, and a round that finds neither ends
        // the loop.
        for (int i = 0; i < 5; i++) {
            if (Phone.get(null, "GameScreen2", "currentScreen") != null) {
                Phone.press(-5);
            } else if (barOpen()) {
                Phone.press(-7);
            } else {
                break;
            }
        }
    }

    /** Waits for a box and closes it with its item on the key (again where the play screen took the press). */
    static void closeBox(int key) throws Exception {
        assertTrue(Phone.await(() -> Phone.get(null, "GameScreen2", "currentScreen") != null));
        assertTrue(Phone.pressUntil(key, () -> Phone.get(null, "GameScreen2", "currentScreen") == null));
    }

    /** Submits an open input box (FIRE: its submit item) until it is no longer the one shown. */
    static void submit(Object input) throws Exception {
        assertTrue(Phone.pressUntil(-5, () -> Phone.get(null, "GameScreen2", "currentScreen") != input));
    }

    /** From the plain play screen the left soft key opens the menu bar, whose tools entry (Delay 99) is chosen. */
    static void tools() throws Exception {
        closeAll();
        // a map change (a running routine's) clears the keys: a press it took is pressed again
        for (int i = 0; i < 5 && !barOpen(); i++) {
            Phone.press(-6);
        }
        choose(99, null);
    }

    static Vector<?> items() throws Exception {
        return (Vector<?>) Phone.get(Phone.get(null, "GameScreen2", "messageBox"), "MenuScreen", "items");
    }

    static boolean barOpen() throws Exception {
        // The bar's scrolling flag is read as the bar being open.
        return (Boolean) Phone.get(Phone.get(null, "GameScreen2", "messageBox"), "MenuScreen", "scrolling");
    }

    /** Moves the menu bar's selection by keys to the item whose command is id (and whose data is of dataClass, if
     * given) and presses FIRE; fails if there is none. The bar closes or shows its next list once the item runs; a
     * FIRE that a map change took is pressed again. */
    static void choose(int id, String dataClass) throws Exception {
        // wait counts 100 ms polls (5 s); again counts FIREs that left the same list shown, up to
        // 5.
        for (int wait = 0, again = 0; wait < 50 && again < 5; wait++) {
            Vector<?> items = items();
            for (int i = 0; i < items.size(); i++) {
                Object data = Phone.get(items.elementAt(i), "MenuItem", "data");
                if ((Integer) Phone.get(items.elementAt(i), "MenuItem", "commandId") == id
                        && (dataClass == null || data != null && data.getClass().getName().equals(dataClass))) {
                    Object menu = Phone.get(null, "GameScreen2", "messageBox");
                    // Items in the first half of the list are reached with -4, the rest with -3.
                    int key = i < items.size() / 2 ? -4 : -3;
                    while ((Integer) Phone.get(menu, "MenuScreen", "selectedIndex") != i) {
                        Phone.press(key);
                    }
                    Phone.press(-5);
                    // A different items Vector means the next list is shown; a closed bar means
                    // the item ran.
                    if (Phone.await(() -> items() != items || !barOpen())) {
                        return;
                    }
                    again++;
                    // The FIRE was lost, so the list is read afresh and the item found again.
                    break;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no item " + id + " " + dataClass);
    }

    /** Runs one of Delay's commands from the tools list's third item (World.DELAY_COMMANDS). */
    static void command(int id) throws Exception {
        tools();
        choose(110007912, null);
        choose(id, null);
    }

    /** The routine CommandProcessor runs now, or null. */
    static Object current() throws Exception {
        return Phone.get(null, "CommandProcessor", "currentNode");
    }

    /** Starts the routine of class taskClass from the tools list. */
    static void start(String taskClass) throws Exception {
        tools();
        choose(1100091, null);
        choose(1100092, taskClass);
    }

    /** Stops automatic play from the tools list; again, as a user would, where the running routine's map change
     * took the list away. */
    static void stop() throws Exception {
        // Up to 3 tries; the third failure is rethrown.
        for (int tries = 1; ; tries++) {
            tools();
            try {
                choose(19875, null);
                return;
            } catch (AssertionError gone) {
                if (tries == 3) {
                    throw gone;
                }
            }
        }
    }
}
