/**
 * A command the server scheduled: the main loop hands commandId to the play screen once dueTime has passed.
 */
public final class PendingCommand {
    /**
     * Only one command can wait at a time; scheduling another overwrites dueTime and commandId.
     */
    public static boolean pending;
    public static long dueTime;
    public static int commandId;
}
