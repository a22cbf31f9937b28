/**
 * The server chooser of the title menu: lists ConfigLoader's entries in the menu bar; a pick comes back to the
 * title (Account) as command 20000 + index.
 */
public final class LevelSelectScreen {
    public final void enterFullScreen() {
        SyncVector list = new SyncVector();
        for (int i = 0; i < ConfigLoader.keys.length; i++) {
            // The command is 20000 plus the index, so a pick maps straight back to
            // ConfigLoader.keys order.
            list.addElement(new MenuItem(ConfigLoader.keys[i], GameScreen2.soundPlayer, 20000 + i, null));
        }
        GameScreen2.messageBox.setItems(list);
    }
}
