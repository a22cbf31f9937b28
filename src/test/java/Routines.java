import java.util.Vector;

/** Starts an automatic-play routine as a user does: the tools list (Delay 99), its routines item (World.ROUTINES),
 * then the routine's item in that list. */
final class Routines {
    private Routines() {
    }

    /** Activates the item of the menu bar's current list whose command is id (and whose data is of dataClass, if
     * given); fails if there is none. */
    static void choose(int id, String dataClass) throws Exception {
        Vector<?> items = (Vector<?>) Phone.get(Phone.get(null, "GameScreen2", "messageBox"), "MenuScreen", "items");
        for (Object item : items) {
            Object data = Phone.get(item, "MenuItem", "data");
            if ((Integer) Phone.get(item, "MenuItem", "commandId") == id
                    && (dataClass == null || data != null && data.getClass().getName().equals(dataClass))) {
                FormsTest.call(item, "MenuItem", "activate", new Class<?>[0]);
                return;
            }
        }
        throw new AssertionError("no item " + id + " " + dataClass);
    }

    /** The routine CommandProcessor runs now, or null. */
    static Object current() throws Exception {
        return Phone.get(null, "CommandProcessor", "currentNode");
    }

    /** Starts the routine of class taskClass from the tools list. */
    static void start(String taskClass) throws Exception {
        FormsTest.call(FormsTest.call(null, "Delay", "createCommand", new Class<?>[] {String.class, int.class}, "", 99),
                "MenuItem", "activate", new Class<?>[0]);
        choose(1100091, null);
        choose(1100092, taskClass);
    }

    /** Stops automatic play from the tools list. */
    static void stop() throws Exception {
        FormsTest.call(FormsTest.call(null, "Delay", "createCommand", new Class<?>[] {String.class, int.class}, "", 99),
                "MenuItem", "activate", new Class<?>[0]);
        choose(19875, null);
    }
}
