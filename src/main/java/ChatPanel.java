/**
 * The in-game chat input overlay. While it is active the movement keys are off, the left soft
 * key closes it (closeButton) and the right one sends the typed line (sendButton).
 */
public final class ChatPanel implements CommandHandler {
    private static ChatPanel instance;
    public boolean active;
    public TextInputField input;
    public MenuItem closeButton;
    public MenuItem pendingButton;
    public MenuItem sendButton;

    /**
     * The panel is created on the first call, and the same one is returned after that.
     */
    public static ChatPanel getInstance() {
        if (instance == null) {
            instance = new ChatPanel();
        }
        return instance;
    }

    public ChatPanel() {
        this.input = new TextInputField();
        this.closeButton = new MenuItem(ObfuscatedStrings.closeLabel, this, 1, null);
        this.sendButton = new MenuItem(ObfuscatedStrings.sendLabel, this, 2, null);
    }

    /**
     * Any id but 2 just closes the panel. Id 2 with empty text opens the text box and leaves the
     * panel active.
     */
    public final void handleCommand(int commandId, Object data) {
        if (commandId == 2) {
            String text = this.input.getText();
            if (text.equals("")) {
                // Nothing typed yet: the native text box takes the line first.
                this.input.openTextBox();
                return;
            }
            Messenger.getInstance().sendText(text);
            // The field is cleared after sending, so the next line starts empty.
            this.input.setText("");
        }
        this.active = false;
    }
}
