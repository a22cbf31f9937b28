/**
 * Receiver of menu and dialog commands: a MenuItem hands its command id and data to its handler.
 */
public interface CommandHandler {
    /**
     * data is whatever the MenuItem was built with; ChatPanel's items pass null.
     */
    void handleCommand(int commandId, Object data);
}
