/**
 * One tab of the chat console (ConsolePanel): its name, its kind and its text lines.
 */
public final class Tab {
    public String name;
    // kind: the fixed tabs are 0, 1, 3 and 4; private-conversation tabs are 2
    public int state;
    public SyncVector items;

    public Tab(String name, int kind) {
        this.name = name;
        this.state = kind;
        this.items = new SyncVector();
    }

    // Splits the text at newlines, wraps it to the console width and appends the lines.
    public final void appendParsed(String text) {
        // 160 is the width wrapText wraps to. Each wrapped line becomes one item.
        SyncVector lines = BitmapFont.fontNarrow.wrapText(text, 160);
        for (int i = 0; i < lines.size(); ++i) {
            this.items.addElement(lines.elementAt(i));
        }
        // Trimming comes after the append, so one long text can push out its own first lines.
        this.trimItems();
    }

    // Drops the oldest lines beyond the limit.
    public final void trimItems() {
        // Keeps at most 50 lines, dropping the oldest first. Any index into items shifts down by
        // the number dropped.
        while (this.items.size() > 50) {
            this.items.removeElementAt(0);
        }
    }
}
