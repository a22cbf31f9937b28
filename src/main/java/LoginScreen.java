/*
 * Runs the game's login and registration screen: four text fields stacked in a column, soft-key
 * menu items, rotating hint text and a handler for the command codes those menu items carry. The
 * constructor lays the fields out from the screen size. enterFullScreen and reinitScreen switch
 * between login mode and registration mode. Each frame, onShow advances the animations and picks
 * the soft keys, updateState moves focus from keys and taps, and paint draws the result. Every
 * number comes from constants6, which the static initializer fills before any instance exists.
 * handleCommand checks the field contents and either calls Messenger to log in or register, or
 * stores settings through SaveSlot.
 */
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Each MenuItem built here names this object as its handler, so its command code comes back
 * through handleCommand.
 */
public final class LoginScreen extends GameScreen4 implements CommandHandler {

    private TextInputField nameField;
    /**
     * Focus index wrapping over 0..3: 0 is the name field, 1 the password field, 2 the confirm
     * field and 3 the email field. In login mode, 2 marks the remember-me toggle, because no
     * visible field takes focus there.
     */
    private int selectedField;
    /**
     * Set to screen width minus 30 and clamped to 135..155, shared by all four fields.
     */
    private int fieldWidth;
    /**
     * Running top coordinate used only while the constructor places fields; it grows by 35 after
     * each field.
     */
    private int fieldY;
    private TextInputField passwordField;
    private TextInputField confirmField;
    private TextInputField emailField;
    /**
     * Set by the constructor, so getInstance returns the most recently built screen, or null
     * before the first one.
     */
    private static LoginScreen instance;
    /**
     * Filled once by initConstants6 in the static initializer; every branch, layout value and
     * command code in the class is read from it by index.
     */
    private static int[] constants6;
    /**
     * Loaded at class initialisation; paint draws it only when it is non-null and the screen is
     * taller than 160.
     */
    public static Image logoImage;
    public static boolean isDemo;
    /**
     * Where scrollPosition eases towards; it is half the screen height minus 80 on screens taller
     * than 200, otherwise minus 65.
     */
    private int scrollTarget;
    /**
     * Starts at -50 and moves half of the remaining distance to scrollTarget on each onShow call.
     */
    private int scrollPosition;
    /**
     * True in registration mode, which shows, ticks, paints and routes keys to the confirm and
     * email fields; false in login mode.
     */
    private boolean extraFieldsVisible;
    /**
     * Despite its name, this item carries the register command 2002; onShow shows it in
     * registration mode.
     */
    private MenuItem loadingMenu;
    /**
     * Remember-me toggle (command 2001); onShow rewrites its label to match rememberMe.
     */
    private MenuItem optionsMenu;
    /**
     * OK item (command 2000), the default centre or right soft key.
     */
    private MenuItem backMenu;
    /**
     * Left soft key of login mode, kept so command 10021 can put it back after registration mode.
     */
    private MenuItem currentMenu;
    private boolean rememberMe;
    /**
     * The current hint wrapped to screen width minus 40; paint shows it only while another screen
     * is open on top.
     */
    private String[] hintLines;
    /**
     * Starts at -1, which stops onShow from rotating hints until the configured-range command sets
     * a real index.
     */
    private int hintIndex;
    /**
     * Together with the next three fields, drives a back-and-forth value updated in onShow,
     * starting with counter 0, direction 1, speed 2 and phase -40.
     */
    private int wobbleCounter;
    private int wobbleDirection;
    private int wobbleSpeed;
    private int wobblePhase;
    /**
     * Text captured from the input prompt by command 20041 and kept for the send (200421) and
     * cancel (200422) commands that follow.
     */
    private String pendingText;

    public static LoginScreen getInstance() {
        return instance;
    }

    /**
     * Puts the screen into login mode. If no string is stored under its key yet, it first stores a
     * freshly built account code, so that write happens only once.
     */
    public final void enterFullScreen() {
        if (isNull3(SaveSlot.readString(StringDecoder.decode("")))) {
            SaveSlot.saveString(StringDecoder.decode(""), Account.buildCodeString());
        }

        // Reset the scroll so the panel slides in again from -50 each time the screen is entered.
        this.scrollPosition = constants6[0];
        this.extraFieldsVisible = (constants6[1] != 0);

        World.viewHeight = GameScreen2.screenHeight;

        // Phase 2 always loads scene 0; any other phase loads the scene chosen at random in the
        // constructor.
        if (isEqual(GameScreen2.phase, constants6[2])) {
            GameScreen2.loadScene(constants6[1]);
        } else {
            GameScreen2.loadScene(GameMode.startScene);
        }

        super.enterFullScreen();

        if (isNotNull5(World.current)) {
            World.current = null;
        }

        if (isNotNull5(GameScreen2.messageBox)) {
            GameScreen2.messageBox = new MenuScreen();
        }

        GameScreen2.wasPressed = (constants6[1] != 0);
        // The left soft key becomes the link item carrying command 2005, replacing any back item
        // left over from registration mode.
        super.leftItem = this.currentMenu = new MenuItem(ObfuscatedStrings.linkLabel, this, constants6[3], null);

        World.resources.removeAllElements();
    }

    /**
     * Gives the key to the first focused field in the order name, password, confirm, email, then
     * always passes it to the superclass. The confirm and email fields get keys only in
     * registration mode, so a hidden field with a stale focus flag receives no input.
     */
    public final void onKeyPressed(int keyCode) {
        if (isTrue2(this.nameField.focused ? 1 : 0)) {
            this.nameField.handleKey(keyCode);
        } else if (isTrue2(this.passwordField.focused ? 1 : 0)) {
            this.passwordField.handleKey(keyCode);
        } else if (isTrue2(this.extraFieldsVisible ? 1 : 0) && isTrue2(this.confirmField.focused ? 1 : 0)) {
            this.confirmField.handleKey(keyCode);
        } else if (isTrue2(this.extraFieldsVisible ? 1 : 0) && isTrue2(this.emailField.focused ? 1 : 0)) {
            this.emailField.handleKey(keyCode);
        }
        super.onKeyPressed(keyCode);
    }

    /**
     * Puts the screen into registration mode: same scene loading and scroll reset as
     * enterFullScreen, but extraFieldsVisible becomes true and the left item carries command
     * 20051. The stored code and World.resources are left alone.
     */
    public final void reinitScreen() {
        this.extraFieldsVisible = (constants6[4] != 0);
        this.scrollPosition = constants6[0];
        World.viewHeight = GameScreen2.screenHeight;

        if (isEqual(GameScreen2.phase, constants6[2])) {
            GameScreen2.loadScene(constants6[1]);
        } else {
            GameScreen2.loadScene(GameMode.startScene);
        }

        super.enterFullScreen();

        if (isNotNull5(World.current)) {
            World.current = null;
        }

        if (isNotNull5(GameScreen2.messageBox)) {
            GameScreen2.messageBox = new MenuScreen();
        }

        GameScreen2.wasPressed = (constants6[1] != 0);
        super.leftItem = this.currentMenu = new MenuItem(StringDecoder.decode(""), this, constants6[5], null);
    }

    /**
     * Dispatches the command codes carried by the MenuItems built in this class. Each handled code
     * returns from inside the switch. Any other code falls through to the range check at the end,
     * which selects a configured entry and logs in.
     */
    public final void handleCommand(int command, Object data) {
        switch (command) {
            // 10041 and 10042 come from the options list built by 1004: disable stores 0, enable
            // stores 1.
            case 10041:
                SaveSlot.saveByte(StringDecoder.decode(""), constants6[1]);
                GameScreen2.openStatScreen(ObfuscatedStrings.optionSavedMessage, constants6[54]);
                return;
            case 10042:
                SaveSlot.saveByte(StringDecoder.decode(""), constants6[4]);
                GameScreen2.openStatScreen(ObfuscatedStrings.optionSavedMessage, constants6[54]);
                return;
            // 3000 saves sound off (stored byte 2) and 3001 saves sound on (stored byte 1), see
            // saveSoundSetting.
            case 3000:
                saveSoundSetting(constants6[1] != 0);
                GameScreen2.clearPending();
                return;
            case 3001:
                saveSoundSetting(constants6[4] != 0);
                GameScreen2.clearPending();
                return;
            case 10061:
                GameScreen2.clearPending();
                ((MIDlet) GameMidlet.instance).notifyDestroyed();
                return;
            // Reads the prompt's text once and stores it in pendingText. Empty text shows an
            // error; otherwise a confirm dialog leads to 200421 (send) or 200422 (cancel).
            case 20041:
                this.pendingText = GameScreen2.pendingMenu.button.getText().toString();
                GameScreen2.clearPending();

                if (isTrue2(this.pendingText.equals("") ? 1 : 0)) {
                    GameScreen2.openMessage(ObfuscatedStrings.emptyInputMessage);
                } else {
                    GameScreen2.openScreen(ObfuscatedStrings.sendPrompt,
                            new MenuItem(ObfuscatedStrings.sendLabel, this, constants6[55], null),
                            new MenuItem(ObfuscatedStrings.cancelLabel, this, constants6[56], null));
                }
                return;
            case 20051:
                World.getInstance().enterFullScreen();
                return;
            case 20052:
                GameMidlet.flatForm(StringDecoder.decode(""));
                return;
            // Picks configuration entry 0 and shows progress messages around the server connection
            // before the stored text is sent.
            case 200421: {
                GameScreen2.clearPending();
                String pendingText = this.pendingText;
                ConfigLoader.text = ConfigLoader.values[constants6[1]];
                GameScreen2.openUrlScreen(ObfuscatedStrings.pleaseWaitMessage);
                GameScreen2.connectToServer();
                GameScreen2.openUrlScreen(ObfuscatedStrings.sendingMessage);
                Messenger.getInstance().sendText(pendingText);
                return;
            }
            // Shows a message built from a stored string and the pending text instead of sending
            // it.
            case 200422:
                GameScreen2.openMessage(ObfuscatedStrings.decrypt(ObfuscatedStrings.textMessage, this.pendingText));
                return;
            case 1009:
                SaveSlot.clearAll();
                return;
            case 1006:
                GameScreen2.openScreen(ObfuscatedStrings.exitPrompt,
                        new MenuItem(ObfuscatedStrings.yesLabel, this, constants6[48], null),
                        new MenuItem(ObfuscatedStrings.cancelLabel, GameScreen2.getInstance(), constants6[49], null));
                return;
            // Builds the options list. The 0/1 toggle appears only on devices without a pointer:
            // if the stored byte is 1 it offers disable (10041), otherwise enable (10042). Exit
            // (1006) is always added. Clear data (1009) is added only while this screen is the
            // active state.
            case 1004: {
                SyncVector list = new SyncVector();
                int saved = SaveSlot.readByte(StringDecoder.decode(""));

                if (isZero(GameScreen2.hasPointer ? 1 : 0)) {
                    if (isEqual(saved, constants6[4])) {
                        list.addElement(new MenuItem(ObfuscatedStrings.disableLabel, this, constants6[42], null));
                    } else {
                        list.addElement(new MenuItem(ObfuscatedStrings.enableLabel, this, constants6[43], null));
                    }
                }

                list.addElement(new MenuItem(ObfuscatedStrings.exitLabel, this, constants6[44], null));

                if (isSame2(GameScreen2.activeState, this)) {
                    list.addElement(new MenuItem(ObfuscatedStrings.clearDataLabel, this, constants6[45], null));
                }

                GameScreen2.messageBox.setItems(list);
                return;
            }
            // Toggles rememberMe, flipping true to false and false to true.
            case 2001:
                if (isTrue2(this.rememberMe ? 1 : 0)) {
                    this.rememberMe = (constants6[1] != 0);
                } else {
                    this.rememberMe = (constants6[4] != 0);
                }
                return;
            case 1005:
                GameScreen2.openScreen(ObfuscatedStrings.soundPrompt,
                        new MenuItem(StringDecoder.decode(""), this, constants6[46], null),
                        new MenuItem(StringDecoder.decode(""), this, constants6[47], null));
                return;
            // Checks the registration form in a fixed order and stops at the first failure with
            // its own message: name empty, a name character rejected by isInputChar, password
            // empty, confirm empty, name shorter than 5 characters, password and confirm
            // different. A four-letter name with matching passwords therefore fails on length.
            case 2002: {
                if (isTrue2(this.nameField.getText().equals("") ? 1 : 0)) {
                    GameScreen2.openMessage(ObfuscatedStrings.emptyInputMessage);
                    return;
                }

                char[] chars = this.nameField.getText().toCharArray();
                int index = constants6[1];

                while (isLess(index, chars.length)) {
                    if (isZero(TextInputField.isInputChar(chars[index]) ? 1 : 0)) {
                        GameScreen2.openMessage(ObfuscatedStrings.invalidNameMessage);
                        return;
                    }
                    index++;
                }

                if (isTrue2(this.passwordField.getText().equals("") ? 1 : 0)) {
                    GameScreen2.openMessage(ObfuscatedStrings.emptyPasswordMessage);
                    return;
                } else if (isTrue2(this.confirmField.getText().equals("") ? 1 : 0)) {
                    GameScreen2.openMessage(ObfuscatedStrings.emptyConfirmMessage);
                    return;
                } else if (!this.confirmField.getText().equals("")
                        && isLess(this.nameField.getText().length(), constants6[8])) {
                    GameScreen2.openMessage(ObfuscatedStrings.nameTooShortMessage);
                    return;
                } else if (isZero(this.passwordField.getText().equals(this.confirmField.getText()) ? 1 : 0)) {
                    GameScreen2.openMessage(ObfuscatedStrings.passwordMismatchMessage);
                    return;
                } else if (isZero(this.emailField.getText().equals("") ? 1 : 0)) {
                    GameScreen2.game.setup(
                            new StringBuffer().append(ObfuscatedStrings.registerConfirmParts[constants6[1]]).append(" ")
                                    .append(this.nameField.getText()).append("")
                                    .append(ObfuscatedStrings.registerConfirmParts[constants6[4]]).toString(),
                            new MenuItem(ObfuscatedStrings.yesLabel, this, constants6[50], null), null,
                            new MenuItem(ObfuscatedStrings.cancelLabel, GameScreen2.instance, constants6[49], null));
                    GameScreen2.currentScreen = GameScreen2.game;
                    return;
                } else {
                    GameScreen2.openScreen(StringDecoder.decode(""),
                            new MenuItem(ObfuscatedStrings.acceptLabel, this, constants6[51], null),
                            new MenuItem(ObfuscatedStrings.cancelLabel, GameScreen2.instance, constants6[49], null));
                    return;
                }
            }
            case 2003:
                GameMidlet.flatForm(StringDecoder.decode(""));
                return;
            case 2004:
                // Opens the text prompt whose OK button sends 20041.
                GameScreen2.pendingMenu.setup(ObfuscatedStrings.inputTitle,
                        new MenuItem(ObfuscatedStrings.okLabel, this, constants6[52], null), constants6[1]);
                return;
            case 2005:
                GameScreen2.openScreen(StringDecoder.decode(""),
                        new MenuItem(ObfuscatedStrings.okLabel, this, constants6[53], null),
                        new MenuItem(ObfuscatedStrings.cancelLabel, GameScreen2.instance, constants6[49], null));
                return;
            // Switches to registration mode in place: shows the extra fields, moves focus to the
            // name field only, and installs a back item carrying 10021.
            case 1002:
                this.extraFieldsVisible = (constants6[4] != 0);
                this.confirmField.focused = (constants6[1] != 0);
                this.emailField.focused = (constants6[1] != 0);
                this.passwordField.focused = (constants6[1] != 0);
                this.nameField.focused = (constants6[4] != 0);
                super.rightItem = this.nameField.commandHandler;
                super.leftItem = new MenuItem(ObfuscatedStrings.backLabel, this, constants6[41], null);
                return;
            // Asks the platform to handle a request. If no handler exists, the stack trace is
            // printed and the screen stays as it is.
            case 1003:
                try {
                    ((MIDlet) GameMidlet.instance).platformRequest(StringDecoder.decode(""));
                } catch (ConnectionNotFoundException e) {
                    e.printStackTrace();
                }
                return;
            // Returns to login mode: hides the extra fields, focuses the name field and restores
            // the saved left item.
            case 10021:
                this.extraFieldsVisible = (constants6[1] != 0);
                this.confirmField.focused = (constants6[1] != 0);
                this.passwordField.focused = (constants6[1] != 0);
                this.nameField.focused = (constants6[4] != 0);
                super.rightItem = this.nameField.commandHandler;
                super.leftItem = this.currentMenu;
                return;
            // Copies the name and password to Account only when both are non-empty, then always
            // opens the sound player screen.
            case 2000:
                if (isZero(this.nameField.getText().equals("") ? 1 : 0)
                        && isZero(this.passwordField.getText().equals("") ? 1 : 0)) {
                    Account.pendingName = this.nameField.getText();
                    Account.nextCode = this.passwordField.getText();
                }
                GameScreen2.soundPlayer.enterFullScreen();
                return;
            case 4000:
                submitLogin(this.nameField.getText());
                return;
            case 4001:
                submitLogin(this.nameField.getText());
                return;
        }

        // Commands in the configured range pick an entry and log in with the entered credentials
        if (isAtLeast(command, constants6[57])
                && isLess(command, constants6[57] + ConfigLoader.indexes.length)) {
            // Command codes from 20000 up to 20000 plus indexes.length choose a configuration
            // entry by offset; for example 20002 uses indexes[2]. That entry's text, count and
            // weight then become the active ConfigLoader settings.
            int index = ConfigLoader.indexes[command - constants6[57]];
            GameScreen2.messageBox.scrolling = (constants6[1] != 0);
            ConfigLoader.text = ConfigLoader.values[index];
            ConfigLoader.maxLength = ConfigLoader.counts[index];
            ConfigLoader.flag = ConfigLoader.weights[index];

            SaveSlot.saveByte(StringDecoder.decode(""), ConfigLoader.indexes[index]);

            LoginScreen self = this;
            // Sets hintIndex to a value of 0 or more, which turns on the hint rotation in onShow
            // and shows a hint taken from the current animation tick.
            self.hintIndex = GameScreen2.animTick % ObfuscatedStrings.hints.length;
            self.hintLines = BitmapFont.fontNarrow.wrapLines(
                    ObfuscatedStrings.hints[self.hintIndex],
                    GameScreen2.screenWidth - constants6[28]);

            // Credentials are lower-cased and trimmed before use, so " Bob" and "bob" log in as
            // the same name.
            String name = self.nameField.getText().toLowerCase().trim();
            String password = self.passwordField.getText().toLowerCase().trim();

            if ((!isTrue2(name.equals("") ? 1 : 0) || isZero(password.equals("") ? 1 : 0))
                    && isTrue2(name.equals("") ? 1 : 0)) {
                password.equals("");
            }

            // Nothing is sent while the name is empty. With a name but no password, focus moves to
            // the password field (index 1) and the method returns without connecting.
            if (isNotNull5(name) && isNotNull5(password) && isZero(name.equals("") ? 1 : 0)) {
                if (isTrue2(password.equals("") ? 1 : 0)) {
                    self.selectedField = constants6[4];
                    self.nameField.focused = (constants6[1] != 0);
                    self.passwordField.focused = (constants6[4] != 0);
                    super.rightItem = self.passwordField.commandHandler;
                    return;
                }

                GameScreen2.openUrlScreen(ObfuscatedStrings.pleaseWaitMessage);
                GameScreen2.connectToServer();
                GameScreen2.openUrlScreen(StringDecoder.decode(""));
                Messenger.getInstance().login(name, password, StringDecoder.decode(""));

                // With remember-me on, stores byte 1 plus the name and password. Otherwise it
                // stores byte 2 and blanks both stored strings, so older credentials are
                // overwritten.
                if (isTrue2(self.rememberMe ? 1 : 0)) {
                    SaveSlot.saveByte(StringDecoder.decode(""), constants6[4]);
                    SaveSlot.saveString(StringDecoder.decode(""), name);
                    SaveSlot.saveString(StringDecoder.decode(""), password);
                } else {
                    SaveSlot.saveByte(StringDecoder.decode(""), constants6[2]);
                    SaveSlot.saveString(StringDecoder.decode(""), "");
                    SaveSlot.saveString(StringDecoder.decode(""), "");
                }

                self.selectedField = constants6[1];
            }
        }
    }

    /**
     * Builds the screen in login mode, chooses a random start scene and lays out all four fields
     * from the current screen size. It also sets the static references TextInputField needs.
     */
    public LoginScreen() {
        this.extraFieldsVisible = constants6[1] != 0;
        this.rememberMe = constants6[1] != 0;
        this.hintIndex = constants6[6];
        this.wobbleSpeed = constants6[2];
        this.wobbleCounter = constants6[1];
        this.wobblePhase = constants6[7];
        this.wobbleDirection = constants6[4];
        this.pendingText = "";
        instance = this;

        // currentTimeMillis modulo 9 gives 0..8; values 5 and 6 are replaced by 4 in the check
        // below, so scenes 5 and 6 are never chosen here.
        GameMode.startScene = (byte) ((System.currentTimeMillis() % 9L) & 255L);

        if (!notEquals(GameMode.startScene, constants6[8])
                || isEqual(GameMode.startScene, constants6[9])) {
            GameMode.startScene = (byte) constants6[10];
        }

        World.setActive(constants6[4] != 0);
        World.cameraX = constants6[11];

        if (isGreater(GameScreen2.screenHeight, constants6[12])) {
            this.scrollTarget = GameScreen2.halfHeight - constants6[13];
        } else {
            this.scrollTarget = GameScreen2.halfHeight - constants6[14];
        }

        this.scrollPosition = constants6[0];
        this.fieldWidth = GameScreen2.screenWidth - constants6[15];

        // Clamp to 135..155: a 240-wide screen gives 210, cut to 155; a 128-wide screen gives 98,
        // raised to 135.
        if (isLess(this.fieldWidth, constants6[16])) {
            this.fieldWidth = constants6[16];
        }

        if (isGreater(this.fieldWidth, constants6[17])) {
            this.fieldWidth = constants6[17];
        }

        // On screens 160 high or less, the first field is pinned at y 20 instead of being placed
        // relative to the centre.
        this.fieldY = GameScreen2.halfHeight - GameScreen4.baseY - constants6[8];

        if (isAtMost(GameScreen2.screenHeight, constants6[18])) {
            this.fieldY = constants6[19];
        }

        this.nameField = new TextInputField();
        this.nameField.title = ObfuscatedStrings.nameTitle;
        // Every field's left edge is half the width minus 77, which keeps the column centred for
        // the clamped widths.
        this.nameField.left = GameScreen2.halfWidth - constants6[19] - constants6[20];
        this.nameField.top = this.fieldY;
        this.nameField.width = this.fieldWidth;
        this.nameField.height = GameScreen4.baseY + constants6[2];
        this.nameField.focused = (constants6[4] != 0);
        this.nameField.setInputMode(constants6[21]);
        // These statics are set once here, after the first field exists and before any field takes
        // input.
        TextInputField.midlet = GameMidlet.instance;
        TextInputField.canvas = GameCanvas.instance;

        this.fieldY += constants6[22];
        this.passwordField = new TextInputField();
        this.passwordField.title = ObfuscatedStrings.passwordTitle;
        this.passwordField.left = GameScreen2.halfWidth - constants6[19] - constants6[20];
        this.passwordField.top = this.fieldY;
        this.passwordField.width = this.fieldWidth;
        this.passwordField.height = GameScreen4.baseY + constants6[2];
        this.passwordField.focused = (constants6[1] != 0);
        this.passwordField.setInputMode(constants6[2]);

        this.fieldY += constants6[22];
        this.confirmField = new TextInputField();
        this.confirmField.title = ObfuscatedStrings.confirmTitle;
        this.confirmField.left = GameScreen2.halfWidth - constants6[19] - constants6[20];
        this.confirmField.top = this.fieldY;
        this.confirmField.width = this.fieldWidth;
        this.confirmField.height = GameScreen4.baseY + constants6[2];
        this.confirmField.focused = (constants6[1] != 0);
        this.confirmField.setInputMode(constants6[2]);

        this.fieldY += constants6[22];
        this.emailField = new TextInputField();
        this.emailField.title = StringDecoder.decode("");
        this.emailField.left = GameScreen2.halfWidth - constants6[19] - constants6[20];
        this.emailField.top = this.fieldY;
        this.emailField.width = this.fieldWidth;
        this.emailField.height = GameScreen4.baseY + constants6[2];
        this.emailField.focused = (constants6[1] != 0);
        this.emailField.setInputMode(constants6[21]);

        // Remember-me starts switched on whenever a screen is built; the earlier false is
        // overwritten.
        this.rememberMe = constants6[4] != 0;

        // Stored account values fill the fields unless the name starts with a fixed prefix; in
        // that case both fields start empty.
        if (isNotNull5(Account.name)) {
            if (isTrue2(Account.name.startsWith(StringDecoder.decode("")) ? 1 : 0)) {
                this.nameField.setText("");
                this.passwordField.setText("");
            } else {
                this.nameField.setText(Account.name);
                this.passwordField.setText(Account.code);
            }
        }

        this.selectedField = constants6[1];
        this.backMenu = new MenuItem(ObfuscatedStrings.okLabel, this, constants6[23], null);
        this.optionsMenu = new MenuItem(ObfuscatedStrings.rememberOffLabel, this, constants6[24], null);
        this.loadingMenu = new MenuItem(ObfuscatedStrings.registerLabel, this, constants6[25], null);
        new MenuItem(ObfuscatedStrings.linkLabel, this, constants6[26], null);

        // extraFieldsVisible is still false at this point, so the link item carrying 2005 becomes
        // the left key.
        if (isZero(this.extraFieldsVisible ? 1 : 0)) {
            super.leftItem = this.currentMenu = new MenuItem(ObfuscatedStrings.linkLabel, this, constants6[3], null);
        } else {
            super.leftItem = this.currentMenu = new MenuItem(ObfuscatedStrings.backLabel, this, constants6[5], null);
        }

        // Pointer devices at least 320 wide put OK on the right soft key with no centre item.
        // Otherwise OK goes in the centre and the right key belongs to the name field.
        if (isTrue2(GameScreen2.hasPointer ? 1 : 0) && isAtLeast(GameScreen2.screenWidth, constants6[27])) {
            super.centerItem = null;
            super.rightItem = this.backMenu;
        } else {
            super.centerItem = this.backMenu;
            super.rightItem = this.nameField.commandHandler;
        }
    }

    /**
     * Clears the screen to colour 0 and draws the overlay. When no other screen is open, it then
     * draws the panel, logo, fields and placeholder labels; when one is open, it draws the hint
     * lines instead. The corner text and the superclass painting come last in either case.
     */
    public final void paint(ScaledGraphics graphics) {
        graphics.setColor(constants6[1]);
        graphics.fillRect(constants6[1], constants6[1], GameScreen2.screenWidth, GameScreen2.screenHeight);
        GameScreen2.drawOverlay(graphics);

        // The logo sits 45 above the name field, moved 5 lower on screens 220 high or less.
        int logoY = this.nameField.top - constants6[29];

        if (isAtMost(GameScreen2.screenHeight, constants6[30])) {
            logoY += 5;
        }

        String text;

        if (isNull3(GameScreen2.currentScreen)) {
            if (isTrue2(this.extraFieldsVisible ? 1 : 0)) {
                // Panel height is 150 in registration mode, enough for four fields, and 90 in
                // login mode.
                UiPainter.drawPanel(GameScreen2.halfWidth - constants6[31],
                        this.nameField.top - constants6[32],
                        constants6[33], constants6[34], graphics);
            } else {
                UiPainter.drawPanel(GameScreen2.halfWidth - constants6[31],
                        this.nameField.top - constants6[32],
                        constants6[33], constants6[35], graphics);
            }

            if (isGreater(GameScreen2.screenHeight, constants6[18])
                    && isNotNull5(logoImage)) {
                graphics.drawImage(logoImage, GameScreen2.halfWidth,
                        logoY - constants6[2], constants6[21]);
            }

            this.nameField.paint(graphics);
            this.passwordField.paint(graphics);

            if (isTrue2(this.extraFieldsVisible ? 1 : 0)) {
                this.confirmField.paint(graphics);
                this.emailField.paint(graphics);
            }

            // Resets the clip to the whole screen so the labels below are not cut off by a clip
            // left by earlier drawing.
            graphics.setClip(constants6[1], constants6[1], GameScreen2.screenWidth, GameScreen2.screenHeight);

            // On screens wider than 200, a placeholder is drawn inside each empty field, bold
            // while that field is focused. On narrower screens, fixed labels are drawn 35 to the
            // left of the fields instead.
            if (isGreater(GameScreen2.screenWidth, constants6[12])) {
                if (isTrue2(this.nameField.getText().equals("") ? 1 : 0)) {
                    if (isZero(this.nameField.focused ? 1 : 0)) {
                        BitmapFont.fontWide.drawText(graphics, ObfuscatedStrings.nameTitle,
                                this.nameField.left + constants6[8],
                                this.nameField.top + constants6[36], constants6[1]);
                    } else {
                        BitmapFont.fontBold.drawText(graphics, ObfuscatedStrings.nameTitle,
                                this.nameField.left + constants6[8],
                                this.nameField.top + constants6[36], constants6[1]);
                    }
                }

                if (isTrue2(this.passwordField.getText().equals("") ? 1 : 0)) {
                    if (isZero(this.passwordField.focused ? 1 : 0)) {
                        BitmapFont.fontWide.drawText(graphics, ObfuscatedStrings.passwordTitle,
                                this.passwordField.left + constants6[8],
                                this.passwordField.top + constants6[36], constants6[1]);
                    } else {
                        BitmapFont.fontBold.drawText(graphics, ObfuscatedStrings.passwordTitle,
                                this.passwordField.left + constants6[8],
                                this.passwordField.top + constants6[36], constants6[1]);
                    }
                }

                if (isTrue2(this.extraFieldsVisible ? 1 : 0)) {
                    if (isTrue2(this.confirmField.getText().equals("") ? 1 : 0)) {
                        if (isZero(this.confirmField.focused ? 1 : 0)) {
                            // The confirm placeholder is drawn in two pieces, the prefix at +5 and
                            // the password title at +50 on the same baseline.
                            BitmapFont.fontWide.drawText(graphics, ObfuscatedStrings.confirmPrefix,
                                    this.confirmField.left + constants6[8],
                                    this.confirmField.top + constants6[36], constants6[1]);
                            BitmapFont.fontWide.drawText(graphics, ObfuscatedStrings.passwordTitle,
                                    this.confirmField.left + constants6[37],
                                    this.confirmField.top + constants6[36], constants6[1]);
                        } else {
                            BitmapFont.fontBold.drawText(graphics, ObfuscatedStrings.confirmPrefix,
                                    this.confirmField.left + constants6[8],
                                    this.confirmField.top + constants6[36], constants6[1]);
                            BitmapFont.fontBold.drawText(graphics, ObfuscatedStrings.passwordTitle,
                                    this.confirmField.left + constants6[37],
                                    this.confirmField.top + constants6[36], constants6[1]);
                        }
                    }

                    if (isTrue2(this.emailField.getText().equals("") ? 1 : 0)) {
                        if (isZero(this.emailField.focused ? 1 : 0)) {
                            BitmapFont.fontWide.drawText(graphics, StringDecoder.decode(""),
                                    this.emailField.left + constants6[8],
                                    this.emailField.top + constants6[8], constants6[1]);
                        } else {
                            BitmapFont.fontBold.drawText(graphics, StringDecoder.decode(""),
                                    this.emailField.left + constants6[8],
                                    this.emailField.top + constants6[8], constants6[1]);
                        }
                    }
                }
            } else {
                if (isTrue2(this.nameField.getText().equals("") ? 1 : 0)) {
                    BitmapFont.fontWide.drawText(graphics, ObfuscatedStrings.nameLabel,
                            this.nameField.left - constants6[22],
                            this.nameField.top + constants6[36], constants6[1]);
                }

                if (isTrue2(this.passwordField.getText().equals("") ? 1 : 0)) {
                    BitmapFont.fontWide.drawText(graphics, ObfuscatedStrings.passwordLabel,
                            this.passwordField.left - constants6[22],
                            this.passwordField.top + constants6[36], constants6[1]);
                }

                if (isTrue2(this.extraFieldsVisible ? 1 : 0)) {
                    // On narrow screens the confirm and email labels are drawn whether or not
                    // those fields hold text, unlike the name and password labels.
                    BitmapFont.fontWide.drawText(graphics, ObfuscatedStrings.confirmLabel,
                            this.confirmField.left - constants6[22],
                            this.confirmField.top - constants6[4], constants6[1]);
                    BitmapFont.fontWide.drawText(graphics, ObfuscatedStrings.passwordLabel,
                            this.confirmField.left - constants6[22],
                            this.confirmField.top + constants6[38], constants6[1]);
                    BitmapFont.fontWide.drawText(graphics, StringDecoder.decode(""),
                            this.emailField.left - constants6[22],
                            this.emailField.top + constants6[8], constants6[1]);
                }
            }
        } else if (isNotNull5(this.hintLines)) {
            int hintLine = constants6[1];

            // Hint lines are centred on half the screen width and spaced 10 apart, starting 15
            // above the name field.
            while (isLess(hintLine, this.hintLines.length)) {
                BitmapFont.fontNarrow.drawText(graphics, this.hintLines[hintLine],
                        GameScreen2.screenWidth / constants6[2],
                        this.nameField.top - constants6[32] + hintLine * constants6[39],
                        constants6[2], BitmapFont.fontBold);
                hintLine++;
            }
        }

        text = StringDecoder.decode("");
        BitmapFont.fontBold.drawText(graphics, text, GameScreen2.screenWidth - constants6[8],
                constants6[8], constants6[4]);
        super.paint(graphics);
    }

    /**
     * Always uses configuration entry 0, shows progress messages around the connection and resets
     * the Messenger before sending the registration. The name comes from the caller, the password
     * and email from the fields.
     */
    private void submitLogin(String name) {
        ConfigLoader.text = ConfigLoader.values[constants6[1]];
        GameScreen2.openUrlScreen(ObfuscatedStrings.pleaseWaitMessage);
        GameScreen2.connectToServer();
        GameScreen2.openUrlScreen(ObfuscatedStrings.registeringMessage);
        Messenger.getInstance().reset();
        Messenger.getInstance().register(name, this.passwordField.getText(), this.emailField.getText());
    }

    /**
     * Stores 1 for sound on and 2 for sound off, and mirrors the setting into
     * GameScreen2.wasPressed.
     */
    private static void saveSoundSetting(boolean sound) {
        GameScreen2.wasPressed = sound;
        String key = StringDecoder.decode("");
        int value;

        if (isTrue2(sound ? 1 : 0)) {
            value = constants6[4];
        } else {
            value = constants6[2];
        }
        SaveSlot.saveByte(key, value);
    }

    /**
     * Advances the per-frame state: camera drift, field ticks, scroll easing, soft-key choice, the
     * wobble value and hint rotation.
     */
    public final void onShow() {
        // cameraX rises by 1 each call and wraps to 100 once past three screen widths plus 100; on
        // a 240-wide screen it wraps after 820.
        if (isGreater(World.cameraX += constants6[4], GameScreen2.screenWidth * constants6[21] + constants6[11])) {
            World.cameraX = constants6[11];
        }

        this.nameField.tick();
        this.passwordField.tick();

        if (isTrue2(this.extraFieldsVisible ? 1 : 0)) {
            this.confirmField.tick();
            this.emailField.tick();
        }

        if (notEquals(this.scrollTarget, this.scrollPosition)) {
            // Halves the gap with an arithmetic shift: from -50 towards 40 the gap 90 adds 45,
            // giving -5; the next gap 45 adds 22, giving 17.
            this.scrollPosition += this.scrollTarget - this.scrollPosition >> constants6[4];
        }

        // Pointer devices show the register item in registration mode and OK in login mode on the
        // right key. Keypad devices get a centre key: register, the remember-me toggle when index
        // 2 is selected in login mode, or OK.
        if (isTrue2(GameScreen2.hasPointer ? 1 : 0)) {
            super.centerItem = null;

            if (isTrue2(this.extraFieldsVisible ? 1 : 0)) {
                super.rightItem = this.loadingMenu;
            } else {
                super.rightItem = this.backMenu;
            }
        } else if (isTrue2(this.extraFieldsVisible ? 1 : 0)) {
            super.centerItem = this.loadingMenu;
        } else if (isEqual(this.selectedField, constants6[2])) {
            super.centerItem = this.optionsMenu;

            if (isTrue2(this.rememberMe ? 1 : 0)) {
                super.centerItem.text = ObfuscatedStrings.rememberOnLabel;
            } else {
                super.centerItem.text = ObfuscatedStrings.rememberOffLabel;
            }
        } else {
            super.centerItem = this.backMenu;
        }

        // Each step adds direction times counter to the phase, then moves the counter by direction
        // times speed. From phase -40 and counter 0, the first steps give phases -40, -38, -34.
        // Once the phase turns positive, the direction flips and the counter drops by twice the
        // speed; the direction also flips when the counter reaches 0 or less. The update stops
        // once the counter goes negative.
        if (isNonNegative(this.wobbleCounter)) {
            this.wobblePhase += this.wobbleDirection * this.wobbleCounter;
            this.wobbleCounter += this.wobbleDirection * this.wobbleSpeed;

            if (isNonPositive(this.wobbleCounter)) {
                this.wobbleDirection = -this.wobbleDirection;
            }

            if (isPositive(this.wobblePhase)) {
                this.wobbleDirection = -this.wobbleDirection;
                this.wobbleCounter -= constants6[2] * this.wobbleSpeed;
            }
        }

        // Once enabled, the hint changes every 100 animation ticks and wraps to 0 after the last
        // hint; it is rewrapped to the current width each time.
        if (isNonNegative(this.hintIndex)
                && isZero(GameScreen2.animTick % constants6[11])) {
            this.hintIndex += constants6[4];

            if (isAtLeast(this.hintIndex, ObfuscatedStrings.hints.length)) {
                this.hintIndex = constants6[1];
            }

            this.hintLines = BitmapFont.fontNarrow.wrapLines(
                    ObfuscatedStrings.hints[this.hintIndex],
                    GameScreen2.screenWidth - constants6[28]);
        }
    }

    /**
     * Key flag 2 moves the selection up, wrapping from 0 to 3, and key flag 8 moves it down,
     * wrapping from 3 to 0. Focus flags and the right soft key change only when one of those keys
     * was pressed. A tap changes only selectedField, and the key flags are cleared at the end of
     * every call.
     */
    public final void updateState() {
        if (isTrue2(GameScreen2.keyPressedFlags[constants6[2]] ? 1 : 0)) {
            this.selectedField -= constants6[4];

            if (isNegative(this.selectedField)) {
                this.selectedField = constants6[21];
            }
        } else if (isTrue2(GameScreen2.keyPressedFlags[constants6[40]] ? 1 : 0)) {
            this.selectedField += constants6[4];

            if (isGreater(this.selectedField, constants6[21])) {
                this.selectedField = constants6[1];
            }
        }

        if (!isZero(GameScreen2.keyPressedFlags[constants6[2]] ? 1 : 0)
                || isTrue2(GameScreen2.keyPressedFlags[constants6[40]] ? 1 : 0)) {
            GameScreen2.resetKeys();

            if (isEqual(this.selectedField, constants6[4])) {
                this.nameField.focused = (constants6[1] != 0);
                this.passwordField.focused = (constants6[4] != 0);
                this.confirmField.focused = (constants6[1] != 0);
                this.emailField.focused = (constants6[1] != 0);
                super.rightItem = this.passwordField.commandHandler;
            } else if (isZero(this.selectedField)) {
                this.nameField.focused = (constants6[4] != 0);
                this.passwordField.focused = (constants6[1] != 0);
                this.confirmField.focused = (constants6[1] != 0);
                this.emailField.focused = (constants6[1] != 0);
                super.rightItem = this.nameField.commandHandler;
            } else {
                this.nameField.focused = (constants6[1] != 0);
                this.passwordField.focused = (constants6[1] != 0);

                if (isTrue2(this.extraFieldsVisible ? 1 : 0)) {
                    if (isEqual(this.selectedField, constants6[2])) {
                        this.confirmField.focused = (constants6[4] != 0);
                        this.emailField.focused = (constants6[1] != 0);
                        super.rightItem = this.confirmField.commandHandler;
                    } else if (isEqual(this.selectedField, constants6[21])) {
                        this.emailField.focused = (constants6[4] != 0);
                        this.confirmField.focused = (constants6[1] != 0);
                        super.rightItem = this.emailField.commandHandler;
                    }
                }
            }
        }

        // A tap on a field selects its index. In login mode, a tap in the 80 by 20 box 40 below
        // the screen centre, starting 20 left of the name field, flips rememberMe. Every tap
        // outside the name and password fields then ends with index 2.
        if (isTrue2(GameScreen2.pointerReleased ? 1 : 0)) {
            if (isTrue2(GameScreen2.isInView(this.nameField.left, this.nameField.top,
                    this.nameField.width, this.nameField.height) ? 1 : 0)) {
                this.selectedField = constants6[1];
            } else if (isTrue2(GameScreen2.isInView(this.passwordField.left,
                    this.passwordField.top, this.passwordField.width,
                    this.passwordField.height) ? 1 : 0)) {
                this.selectedField = constants6[4];
            } else {
                if (isTrue2(this.extraFieldsVisible ? 1 : 0)) {
                    if (isTrue2(GameScreen2.isInView(this.confirmField.left,
                            this.confirmField.top, this.confirmField.width,
                            this.confirmField.height) ? 1 : 0)) {
                        this.selectedField = constants6[2];
                    } else if (isTrue2(GameScreen2.isInView(this.emailField.left,
                            this.emailField.top, this.emailField.width,
                            this.emailField.height) ? 1 : 0)) {
                        this.selectedField = constants6[21];
                    }
                } else if (isTrue2(GameScreen2.isInView(
                        this.nameField.left - constants6[19],
                        GameScreen2.halfHeight + constants6[28],
                        constants6[13], constants6[19]) ? 1 : 0)) {
                    int value;
                    if (isZero(this.rememberMe ? 1 : 0)) {
                        value = constants6[4];
                    } else {
                        value = constants6[1];
                    }
                    this.rememberMe = (value & 1) != 0;
                }

                this.selectedField = constants6[2];
            }
        }

        super.updateState();
        GameScreen2.resetKeys();
    }

    public final void onHide() {
        super.onHide();
    }

    /**
     * Index 1 holds 0 and index 4 holds 1, so `constants6[4] != 0` is true and `constants6[1] !=
     * 0` is false wherever they appear. Indexes 3, 5, 23 to 26 and most of 41 to 57 hold command
     * codes sent through MenuItems, and index 57 is the base of the configured command range.
     */
    private static void initConstants6() {
        constants6 = new int[58];
        constants6[0] = -50;
        constants6[1] = 0;
        constants6[2] = 2;
        constants6[3] = 2005;
        constants6[4] = 1;
        constants6[5] = 20051;
        constants6[6] = -1;
        constants6[7] = -40;
        constants6[8] = 5;
        constants6[9] = 6;
        constants6[10] = 4;
        constants6[11] = 100;
        constants6[12] = 200;
        constants6[13] = 80;
        constants6[14] = 65;
        constants6[15] = 30;
        constants6[16] = 135;
        constants6[17] = 155;
        constants6[18] = 160;
        constants6[19] = 20;
        constants6[20] = 57;
        constants6[21] = 3;
        constants6[22] = 35;
        constants6[23] = 2000;
        constants6[24] = 2001;
        constants6[25] = 2002;
        constants6[26] = 2004;
        constants6[27] = 320;
        constants6[28] = 40;
        constants6[29] = 45;
        constants6[30] = 220;
        constants6[31] = 85;
        constants6[32] = 15;
        constants6[33] = 170;
        constants6[34] = 150;
        constants6[35] = 90;
        constants6[36] = 7;
        constants6[37] = 50;
        constants6[38] = 13;
        constants6[39] = 10;
        constants6[40] = 8;
        constants6[41] = 10021;
        constants6[42] = 10041;
        constants6[43] = 10042;
        constants6[44] = 1006;
        constants6[45] = 1009;
        constants6[46] = 3000;
        constants6[47] = 3001;
        constants6[48] = 10061;
        constants6[49] = 8882;
        constants6[50] = 4000;
        constants6[51] = 4001;
        constants6[52] = 20041;
        constants6[53] = 20052;
        constants6[54] = 8885;
        constants6[55] = 200421;
        constants6[56] = 200422;
        constants6[57] = 20000;
    }

    /**
     * Comparison wrappers used throughout; booleans are passed to isTrue2 and isZero as 1 or 0.
     */
    private static boolean isNull3(Object obj) {
        return obj == null;
    }

    private static boolean isNotNull5(Object obj) {
        return obj != null;
    }

    private static boolean isLess(int a, int b) {
        return a < b;
    }

    private static boolean isEqual(int a, int b) {
        return a == b;
    }

    private static boolean notEquals(int a, int b) {
        return a != b;
    }

    private static boolean isSame2(Object a, Object b) {
        return a == b;
    }

    private static boolean isZero(int val) {
        return val == 0;
    }

    private static boolean isTrue2(int val) {
        return val != 0;
    }

    private static boolean isGreater(int a, int b) {
        return a > b;
    }

    private static boolean isAtLeast(int a, int b) {
        return a >= b;
    }

    private static boolean isAtMost(int a, int b) {
        return a <= b;
    }

    private static boolean isPositive(int val) {
        return val > 0;
    }

    private static boolean isNonNegative(int val) {
        return val >= 0;
    }

    private static boolean isNonPositive(int val) {
        return val <= 0;
    }

    private static boolean isNegative(int val) {
        return val < 0;
    }

    static {
        // Runs when the class is initialised, so constants6 is filled before the constructor or
        // any static method reads it; the logo is loaded after it.
        initConstants6();
        logoImage = GameScreen2.loadImage(StringDecoder.decode(""));
    }

}
