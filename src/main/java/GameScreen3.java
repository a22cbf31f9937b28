/**
 * The character list: after a login it offers the account's characters (Roster's names) in the menu bar; choosing
 * one asks the server to enter the game with it, and the last entry makes a new character (GameScreen). An account
 * without characters goes straight to making one.
 */
public final class GameScreen3 extends GameScreen4 implements CommandHandler {
    private static final int CHOOSE = 30000;
    private static final int CREATE = 29999;
    private static GameScreen3 instance;
    /** The account has no character. */
    public boolean exhausted;

    public static GameScreen3 getInstance() {
        if (instance == null) {
            instance = new GameScreen3();
        }
        return instance;
    }

    public final void enterFullScreen() {
        super.enterFullScreen();
        String[] names = Roster.getInstance().names;
        exhausted = names.length == 0;
        if (exhausted) {
            GameScreen.getInstance().enterFullScreen();
            return;
        }
        SyncVector list = new SyncVector();
        for (int i = 0; i < names.length; i++) {
            list.addElement(new MenuItem(names[i], this, CHOOSE + i, null));
        }
        list.addElement(new MenuItem(ObfuscatedStrings.newCharacterLabel, this, CREATE, null));
        GameScreen2.messageBox.setItems(list);
    }

    public final void handleCommand(int commandId, Object data) {
        String[] names = Roster.getInstance().names;
        if (commandId == CREATE) {
            GameScreen.getInstance().enterFullScreen();
        } else if (commandId >= CHOOSE && commandId < CHOOSE + names.length) {
            Messenger.getInstance().selectCharacter(names[commandId - CHOOSE]);
            GameScreen2.showBusyScreen();
        }
    }

    public final void paint(ScaledGraphics g) {
        g.setColor(0);
        g.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
        GameScreen2.drawOverlay(g);
        super.paint(g);
    }
}
