/**
 * Runs the main menu screen. enterFullScreen reads the saved name, code and language, picks a
 * scene, centres a panel and builds the shared menu buttons, and chooses one of two label lists
 * depending on whether an account name is saved or pending. updateState turns key and pointer
 * input into a selection and activates the matching button in the row that fits that label list.
 * Those buttons call back into handleCommand with a numeric id, which sends network requests,
 * opens other screens or switches language. paint draws the list with the selection highlighted,
 * and onShow binds the centre soft key, scrolls the background camera and runs a countdown that
 * restarts the network connection when it runs out.
 */
public final class Account
  extends GameScreen4
  implements CommandHandler
{
  /**
   * Filled once by the static initializer; every index, bound, layout size and button command id
   * below reads from it, so it must be set before any other member runs and its entries must keep
   * their positions.
   */
  private static int[] constants = null;

  static {
    initConstants();
  }

  /**
   * Starts the server connection only when NetworkConnection is not already running, then always
   * shows the busy screen; handleCommand calls this before each Messenger request.
   */
  private static void refreshState() {
    if (isZero(NetworkConnection.getInstance().running ? 1 : 0)) {
      GameScreen2.connectToServer();
    }
    GameScreen2.showBusyScreen();
  }

  /**
   * Two button rows that line up index by index with the two label lists: the short row goes with
   * the list without the account label, and the longer row puts altButton first to match the
   * account label at index 0.
   */
  private static MenuItem[][] buttonRows = null;

  /**
   * Small comparison helpers; boolean flags are turned into 1 or 0 before isZero or isNonZero
   * tests them.
   */
  private static boolean isNonNegative(int a)
  {
    return a >= 0;
  }

  private static boolean isNegative(int a)
  {
    return a < 0;
  }

  private static boolean isLess(int a, int b)
  {
    return a < b;
  }

  private static boolean isZero(int a)
  {
    return a == 0;
  }

  private static boolean isGreaterOrEqual(int a, int b)
  {
    return a >= b;
  }

  private static boolean isNonZero(int a)
  {
    return a != 0;
  }

  private static boolean isEqual(int a, int b)
  {
    return a == b;
  }

  private static boolean isGreater(int a, int b)
  {
    return a > b;
  }

  /**
   * Index into labels and into the active button row; -1 means nothing is selected, so every use
   * is range-checked.
   */
  private int selectedIndex;
  /**
   * The countdown in onShow runs only while this is true and deadlineMillis is above zero.
   */
  public boolean timerActive;
  public long deadlineMillis;
  /**
   * Held at -1 while no countdown runs, which keeps paint from drawing it.
   */
  private long countdownSeconds;
  /**
   * Code waiting to be committed together with pendingName; handleCommand ids 1003 and 10001 move
   * both into code and name and then clear them.
   */
  public static String nextCode = "";
  /**
   * Top-left corner of the centred panel, set in enterFullScreen and shared by the hit test in
   * updateState and the drawing in paint.
   */
  private int originX;
  private int originY;
  private static MenuItem primaryButton;
  private static MenuItem secondaryButton;
  private static MenuItem altButton;
  private static MenuItem thirdButton;
  private static MenuItem fourthButton;
  /**
   * A non-empty pending name switches to the layout with the account label, just as a saved name
   * does.
   */
  public static String pendingName = "";
  /**
   * Loaded from SaveSlot in enterFullScreen and replaced by "" when missing, so later equals and
   * startsWith calls never see null.
   */
  public static String name;
  public static String code;
  private int panelWidth;
  private int labelHeight;
  /**
   * Either four labels, or five with the account label first; paint and the selection wrap both
   * use its length.
   */
  private static String[] labels;

  /**
   * Starts from the language entry at constants[0], then scans ConfigLoader.indexes for the saved
   * byte; the first match wins because of the break, and with no match the default stays.
   */
  private static void selectLocale() {
    GameScreen2.messageBox.selectedIndex = ConfigLoader.indexes[constants[0]];
    ConfigLoader.text = ConfigLoader.values[GameScreen2.messageBox.selectedIndex];
    int slot = SaveSlot.readByte(StringDecoder.decode(""));
    for (int i = constants[0]; isLess(i, ConfigLoader.indexes.length); i++) {
      if (isEqual(slot, ConfigLoader.indexes[i])) {
        GameScreen2.messageBox.selectedIndex = ConfigLoader.indexes[i];
        ConfigLoader.text = ConfigLoader.values[i];

        break;
      }
    }
  }

  // Obfuscated constant table
  private static void initConstants() {
    // Several entries come straight from string lengths: constants[1] is -1, constants[2] is 1,
    // constants[3] is 2 and constants[25] is 3, so they serve as "none", step, halving divisor and
    // row index.
    constants = new int[38];
    constants[0] = (0xef ^ 0x83 ^ (0xe0 ^ 0x91)) & (0x55 ^ 0x6c ^ (0xb0 ^ 0x94) ^ -" ".length());
    constants[1] = -" ".length();
    constants[2] = " ".length();
    constants[3] = "  ".length();
    constants[4] = 79 + 51 - 111 + 140 ^ 33 + 78 - 16 + 59;
    constants[5] = 0x70 ^ 0x76;
    constants[6] = 0xb0 ^ 0xb4;
    constants[7] = 0xfd ^ 0x99;
    constants[8] = 126 + 104 - 209 + 108 + (35 + 57 - 70 + 134) - (153 + 13 - 92 + 181) + (22 + 46 - 44 + 116);
    constants[9] = 47 + 101 - -10 + 1 + (0x4a ^ 0x2d) - (32 + 204 - 219 + 225) + (143 + 108 - 197 + 101);
    constants[10] = (0x5d ^ 0x74) + (0xd ^ 0x66) - (0x11 ^ 0x6b) + (0x5e ^ 0x38);
    constants[11] = (0x4c ^ 0x10) + (38 + 78 - -11 + 1) - (45 + 107 - 9 + 5) + (108 + 58 - 32 + 2);
    constants[12] = 18 + 192 - 157 + 199 ^ 19 + 2 - -35 + 74;
    constants[13] = 31 + 49 - -31 + 49;
    constants[14] = 34 + 205 - 87 + 98;
    constants[15] = 0x2d ^ 0x22 ^ (0x1f ^ 0x1a);
    constants[16] = -(~0x2084 & 0x3485) & (~0x802 & 0x3eb7);
    constants[17] = -(~0x1b0 & 0x4df2) & (~0x1108 & 0x7fff);
    constants[18] = -(~0x80 & 0x5ebf) & (~0 & 0x5f7e);
    constants[19] = 0xfe ^ 0xa6;
    constants[20] = -(~0xd8 & 0x3cd9) & (~0x4016 & 0x7ffe);
    constants[21] = ~0x1c16 & 0x1fff;
    constants[22] = ~0xc10 & 0xffa;
    constants[23] = -(~0x320a & 0x7e1f) & (~0x2000 & 0x6fff);
    constants[24] = ~0x3163 & 0x7fe7;
    constants[25] = "   ".length();
    constants[26] = 0x83 ^ 0xb1 ^ "  ".length() & ~"  ".length();
    constants[27] = 0x9c ^ 0xbc ^ "   ".length();
    constants[28] = 0x5a ^ 0x4e;
    constants[29] = 0xae ^ 0xb2;
    constants[30] = 139 + 15 - 81 + 98 ^ 39 + 131 - 114 + 107;
    constants[31] = 129 + 229 - 207 + 86 ^ 54 + 166 - 71 + 43;
    constants[32] = "   ".length() ^ (0x40 ^ 0x4f);
    constants[33] = 151 + 55 - 159 + 158 ^ 121 + 172 - 186 + 89;
    constants[34] = -(~0x2904 & 0x69cf) & (~0x1024 & 0x77ff);
    constants[35] = -(~0x202 & 0x4e47) & (~0x1109 & 0x7fff);
    constants[36] = ~0x48a9 & 0x6fbd;
    constants[37] = ~0x2152 & 0x6f72;
  }

  /**
   * Starts with no selection, the timer off and the countdown hidden, then applies the saved
   * language.
   */
  public Account()
  {
    selectedIndex = constants[1];

    timerActive = (constants[0] != 0);
    deadlineMillis = 0L;
    countdownSeconds = -1L;
    selectLocale();
  }

  private static boolean isNull(Object a)
  {
    return a == null;
  }

  private static boolean isNotEqual(int a, int b)
  {
    return a != b;
  }

  private static boolean isNotNull(Object a)
  {
    return a != null;
  }

  private static boolean isLessOrEqual(int a, int b)
  {
    return a <= b;
  }

  public final void enterFullScreen()
  {
    // A saved byte of zero sets sound from constants[2], which is 1 and so true; any other value
    // sets it from constants[0].
    if (isZero(SaveSlot.readByte(StringDecoder.decode("")))) {
      GameScreen2.hasSound = (constants[2] != 0);
    } else {
      GameScreen2.hasSound = (constants[0] != 0);
    }
    World.viewHeight = GameScreen2.screenHeight;

    // In phase constants[3] the scene at constants[0] is loaded; otherwise the scene picked on the
    // previous visit in GameMode.startScene is used.
    if (isEqual(GameScreen2.phase, constants[3])) {
      GameScreen2.loadScene(constants[0]);
    } else {
      GameScreen2.loadScene(GameMode.startScene);
    }
    super.enterFullScreen();
    if (isNotNull(World.current)) {
      World.current = null;
    }
    // Chooses the next visit's scene from the clock: millis % 9 gives 0 to 8, and the two values
    // constants[4] and constants[5] are swapped for constants[6].
    GameMode.startScene = ((byte)(int)(System.currentTimeMillis() % 9L));
    if ((!isNotEqual(GameMode.startScene, constants[4])) || (isEqual(GameMode.startScene, constants[5]))) {
      GameMode.startScene = ((byte)constants[6]);
    }

    World.setActive(constants[2] != 0);
    World.cameraX = constants[7];

    // Default panel size, replaced by the alternate size when the screen width equals
    // constants[10] or the height is at most constants[11].
    panelWidth = constants[8];
    labelHeight = constants[9];
    if ((!isNotEqual(GameScreen2.screenWidth, constants[10])) || (isLessOrEqual(GameScreen2.screenHeight, constants[11]))) {
      panelWidth = constants[12];
      labelHeight = constants[13];
    }

    // Centres the panel with integer halves; for example a 240-wide screen and a 200-wide panel
    // give 120 - 100 = 20.
    originX = (GameScreen2.screenWidth / constants[3] - panelWidth / constants[3]);
    originY = (GameScreen2.screenHeight / constants[3] - labelHeight / constants[3]);

    // On screens no taller than constants[14] the panel is moved up by constants[15].
    if (isLessOrEqual(GameScreen2.screenHeight, constants[14])) {
      originY -= constants[15];
    }
    // The soft keys send their ids to GameScreen2.instance, not to this class's handleCommand.
    super.rightItem = new MenuItem(ObfuscatedStrings.rightKeyLabel, GameScreen2.instance, constants[16], null);
    super.leftItem = new MenuItem(ObfuscatedStrings.leftKeyLabel, GameScreen2.instance, constants[17], null);

    selectedIndex = constants[1];
    // Key-only devices start on the first row; pointer devices keep -1, so nothing is highlighted
    // until a touch.
    if (isZero(GameScreen2.hasPointer ? 1 : 0)) {
      selectedIndex = constants[0];
    }

    // On pointer screens at least constants[18] wide the right soft key moves just right of the
    // centre line.
    if ((isNonZero(GameScreen2.hasPointer ? 1 : 0)) && (isGreaterOrEqual(GameScreen2.screenWidth, constants[18]))) {
      super.rightItem.x = (GameScreen2.screenWidth / constants[3] + constants[19]);
    }

    // The buttons are static and built only on the first call, so later visits reuse them, still
    // bound to the Account that first created them; pointer devices give them empty labels.
    if (isNull(primaryButton)) {
      primaryButton = new MenuItem((isNonZero(GameScreen2.hasPointer ? 1 : 0)) ? "" : ObfuscatedStrings.menuButtonLabel, this, constants[20], null);

      secondaryButton = new MenuItem((isNonZero(GameScreen2.hasPointer ? 1 : 0)) ? "" : ObfuscatedStrings.menuButtonLabel, this, constants[21], null);

      thirdButton = new MenuItem((isNonZero(GameScreen2.hasPointer ? 1 : 0)) ? "" : ObfuscatedStrings.menuButtonLabel, this, constants[22], null);

      altButton = new MenuItem((isNonZero(GameScreen2.hasPointer ? 1 : 0)) ? "" : ObfuscatedStrings.menuButtonLabel, this, constants[23], null);

      fourthButton = new MenuItem((isNonZero(GameScreen2.hasPointer ? 1 : 0)) ? "" : ObfuscatedStrings.menuButtonLabel, this, constants[24], null);

      buttonRows = new MenuItem[constants[3]][];
      buttonRows[constants[0]] = new MenuItem[] { primaryButton, secondaryButton, thirdButton, fourthButton };

      buttonRows[constants[2]] = new MenuItem[] { altButton, primaryButton, secondaryButton, thirdButton, fourthButton };
    }
    name = SaveSlot.readString(StringDecoder.decode(""));
    code = SaveSlot.readString(StringDecoder.decode(""));
    if (isNull(name)) {
      name = "";
    }
    if (isNull(code)) {
      code = "";
    }
    // The account layout is used when a saved name is non-empty or a name is pending.
    if (((isNotNull(name)) && (!isNonZero(name.equals("") ? 1 : 0))) || (!isNonZero(pendingName.equals("") ? 1 : 0))) {
      labels = new String[] { ObfuscatedStrings.accountLabel, ObfuscatedStrings.playLabel, ObfuscatedStrings.scoresLabel, ObfuscatedStrings.languageLabel, ObfuscatedStrings.restartLabel };
    }
    else
    {
      labels = new String[] { ObfuscatedStrings.playLabel, ObfuscatedStrings.scoresLabel, ObfuscatedStrings.languageLabel, ObfuscatedStrings.restartLabel };
    }

    // Runs again so a language saved since construction is applied.
    selectLocale();
    // A random code is stored only when nothing is yet saved under that key, so it is made once
    // and then kept.
    if (isNull(SaveSlot.readString(StringDecoder.decode("")))) {
      SaveSlot.saveString(StringDecoder.decode(""), buildCodeString());
    }
  }

  public final void updateState()
  {
    // Up keys move the selection up, down keys move it down, both wrapping around
    if ((isZero(GameScreen2.keyPressedFlags[constants[3]] ? 1 : 0)) && (isZero(GameScreen2.keyPressedFlags[constants[6]] ? 1 : 0))) {
      // Only reached when neither of the flags tested above is set, so those two take priority.
      if ((!isZero(GameScreen2.keyPressedFlags[constants[30]] ? 1 : 0)) || (isNonZero(GameScreen2.keyPressedFlags[constants[5]] ? 1 : 0)))
      {
        selectedIndex += constants[2];
        // Wraps past the end: with 5 labels, index 4 + 1 = 5 > 4 gives 0.
        if (isGreater(selectedIndex, labels.length - constants[2])) {
          selectedIndex = constants[0];
        }
      }
    }
    else
    {
      selectedIndex -= constants[2];
      // Wraps before the start: 0 - 1 = -1 becomes labels.length - 1.
      if (isNegative(selectedIndex)) {
        selectedIndex = (labels.length - constants[2]);
      }
    }

    // A pointer release inside the list area selects and activates a row in one step.
    if ((isNonZero(GameScreen2.pointerReleased ? 1 : 0)) && (isNonZero(GameScreen2.isInView(originX + constants[15], originY + constants[31], panelWidth - constants[15], constants[8]) ? 1 : 0)))
    {
      if (isNonZero(GameScreen2.touchedSinceFrame ? 1 : 0)) {
        // Row from the pointer's y by integer division by the row step constants[27]; for example,
        // with a step of 30, a point 65 below the list top gives row 2. Without a new touch, the
        // key selection is kept.
        selectedIndex = ((GameScreen2.scrollY - (originY + constants[31])) / constants[27]);
      }

      // The row is picked by the same name and pending test as the labels, and the index is
      // checked because the hit area can reach past the last row.
      if ((isNonZero(name.equals("") ? 1 : 0)) && (isNonZero(pendingName.equals("") ? 1 : 0))) {
        if ((isNonNegative(selectedIndex)) && (isLess(selectedIndex, buttonRows[constants[0]].length))) {
          buttonRows[constants[0]][selectedIndex].activate();
        }
      }
      else if ((isNonNegative(selectedIndex)) && (isLess(selectedIndex, buttonRows[constants[2]].length))) {
        buttonRows[constants[2]][selectedIndex].activate();
      }
    }

    // Keys are reset only after the base update, so it still sees this frame's flags.
    super.updateState();

    GameScreen2.resetKeys();
  }

  /**
   * Joins constants[32] random numbers from MathUtil.randomRange as decimal text; a draw can have
   * more than one digit, so for example 3, 12 and 7 give "3127" and the length varies.
   */
  public static String buildCodeString()
  {
    String s = "";
    for (int i = constants[0]; isLess(i, constants[32]); i++) {
      int j = MathUtil.randomRange(constants[0], constants[33]);
      String s1 = Integer.toString(j);
      s = new StringBuffer().append(s).append(s1).toString();
    }
    return s;
  }

  public final void handleCommand(int msgType, Object b)
  {
    switch (msgType) {
    case 20100:
      boolean flag = ConfigLoader.load();
      NetworkConnection.getInstance().reset();
      GameScreen2.initSystem();
      GameScreen2.clearPending();
      // The message passed depends on whether ConfigLoader.load succeeded.
      GameScreen2.openStatScreen(flag ? StringDecoder.decode("") : StringDecoder.decode(""), constants[35]);

      break;
    case 1003:
      // The pending name and code are committed and saved before the request, so the request
      // carries the new values.
      refreshState();
      if (isZero(pendingName.equals("") ? 1 : 0)) {
        name = pendingName;
        code = nextCode;
        pendingName = "";
        nextCode = "";
        SaveSlot.saveString(StringDecoder.decode(""), name);
        SaveSlot.saveString(StringDecoder.decode(""), code);
      }
      Messenger.getInstance().sendRequest(name, code, StringDecoder.decode(""));
      break;
    case 1002:
      LevelSelectScreen launchScreen = new LevelSelectScreen();
      launchScreen.enterFullScreen();
      break;
    case 1001:
      // With a name already entered and nothing pending, a confirm screen is shown first; its
      // proceed button sends constants[36], and the return skips the language check below.
      if ((isNonZero(isNameEntered() ? 1 : 0)) && (isZero(name.equals("") ? 1 : 0)) && (isNonZero(pendingName.equals("") ? 1 : 0)))
      {
        GameScreen2.openScreen(ObfuscatedStrings.noticeTitle, new MenuItem(ObfuscatedStrings.proceedLabel, this, constants[36], null), new MenuItem(ObfuscatedStrings.cancelLabel, GameScreen2.instance, constants[35], null));

        return;
      }
      GameScreen2.scoreBoard.enterFullScreen();

      break;
    case 1000:
      // Same guard as id 1001, but the confirm button offers the account option with id
      // constants[34].
      if ((isNonZero(isNameEntered() ? 1 : 0)) && (isZero(name.equals("") ? 1 : 0)))
      {
        GameScreen2.openScreen(ObfuscatedStrings.noticeTitle, new MenuItem(ObfuscatedStrings.accountLabel, this, constants[34], null), new MenuItem(ObfuscatedStrings.cancelLabel, GameScreen2.instance, constants[35], null));

        return;
      }
      refreshState();
      Messenger.getInstance().sendRequest("", StringDecoder.decode(""), StringDecoder.decode(""));
      break;
    case 10001:
      // Here the request is sent with an empty name before the pending values are committed.
      refreshState();
      Messenger.getInstance().sendRequest("", StringDecoder.decode(""), StringDecoder.decode(""));
      if (isZero(pendingName.equals("") ? 1 : 0)) {
        name = pendingName;
        code = nextCode;
        pendingName = "";
        nextCode = "";
        SaveSlot.saveString(StringDecoder.decode(""), name);
        SaveSlot.saveString(StringDecoder.decode(""), code);
      }

      break;
    case 100041:
      break;
    case 10004:
      GameScreen2.currentScreen = null;
      GameScreen2.scoreBoard.enterFullScreen();

      break;
    }

    // Ids from constants[37] up to constants[37] + count - 1 pick a language; for example
    // constants[37] + 2 reads ConfigLoader.indexes[2]. msgType is then reused as the index into
    // the ConfigLoader arrays.
    if ((isGreaterOrEqual(msgType, constants[37])) && (isLess(msgType, constants[37] + ConfigLoader.indexes.length)))
    {
      msgType = ConfigLoader.indexes[(msgType - constants[37])];
      GameScreen2.messageBox.scrolling = (constants[0] != 0);
      ConfigLoader.text = ConfigLoader.values[msgType];
      ConfigLoader.maxLength = ConfigLoader.counts[msgType];
      ConfigLoader.flag = ConfigLoader.weights[msgType];
      SaveSlot.saveByte(StringDecoder.decode(""), ConfigLoader.indexes[msgType]);
    }
  }

  public final void paint(ScaledGraphics g)
  {
    // Clears the whole screen before the overlay and the logo, which is centred above the panel.
    g.setColor(constants[0]);
    g.fillRect(constants[0], constants[0], GameScreen2.screenWidth, GameScreen2.screenHeight);
    GameScreen2.drawOverlay(g);

    g.drawImage(LoginScreen.logoImage, GameScreen2.halfWidth - LoginScreen.logoImage.getWidth() / constants[3], originY + constants[15] - LoginScreen.logoImage.getHeight() / constants[3], constants[0]);

    // On key-only devices a -1 language index is replaced before it is used to index
    // ConfigLoader.keys below.
    if ((isZero(GameScreen2.hasPointer ? 1 : 0)) && (isEqual(GameScreen2.messageBox.selectedIndex, constants[1]))) {
      GameScreen2.messageBox.selectedIndex = constants[0];
    }
    int y = originY + constants[26];
    for (int i = constants[0]; isLess(i, labels.length); i++) {
      g.setColor(UiPainter.borderColor);
      g.fillRect(originX + constants[15], y + i * constants[27], panelWidth - constants[28], constants[29]);

      UiPainter.drawBevel(originX + constants[15], y + i * constants[27], panelWidth - constants[28], constants[29], g);

      // The selected row is redrawn over its normal fill with the shadow colour and a second
      // bevel.
      if (isEqual(i, selectedIndex)) {
        g.setColor(UiPainter.shadowColor);
        g.fillRect(originX + constants[15], y + i * constants[27], panelWidth - constants[28], constants[29]);

        UiPainter.drawBevel(originX + constants[15], y + i * constants[27], panelWidth - constants[28], constants[29], g);
      }

      if (isLess(i, labels.length)) {
        if ((isNonZero(name.equals("") ? 1 : 0)) && (isNonZero(pendingName.equals("") ? 1 : 0))) {
          // Without an account the list is play, scores, language, restart, so row constants[3]
          // (2) shows the language key after its label.
          if (isEqual(i, constants[3])) {
            String key = ConfigLoader.keys[GameScreen2.messageBox.selectedIndex];
            BitmapFont.fontWide.drawText(g, new StringBuffer().append(labels[i]).append(key).toString(), originX + panelWidth / constants[3], y + i * constants[27] + constants[30], constants[3]);
          }
          else
          {
            BitmapFont.fontWide.drawText(g, labels[i], originX + panelWidth / constants[3], y + i * constants[27] + constants[30], constants[3]);
          }
        }
        else if (isZero(i)) {
          // Row 0 shows the account label followed by the pending name if there is one, else by
          // the saved name, or by nothing when the name starts with the decoded prefix.
          String label = isZero(pendingName.equals("") ? 1 : 0) ? new StringBuffer().append(pendingName).toString() : isNonZero(name.startsWith(StringDecoder.decode("")) ? 1 : 0) ? "" : new StringBuffer().append(name).toString();

          BitmapFont.fontWide.drawText(g, new StringBuffer().append(labels[i]).append(label).toString(), originX + panelWidth / constants[3], y + i * constants[27] + constants[30], constants[3]);
        }
        else if (isEqual(i, constants[25])) {
          String key = ConfigLoader.keys[GameScreen2.messageBox.selectedIndex];
          BitmapFont.fontWide.drawText(g, new StringBuffer().append(labels[i]).append(key).toString(), originX + panelWidth / constants[3], y + i * constants[27] + constants[30], constants[3]);
        }
        else
        {
          BitmapFont.fontWide.drawText(g, labels[i], originX + panelWidth / constants[3], y + i * constants[27] + constants[30], constants[3]);
        }
      }
    }

    // Drawn only while positive, so the idle value -1 and a finished countdown of 0 both hide it.
    if (isPositive(compareLongs(countdownSeconds, 0L))) {
      BitmapFont.fontTitle.drawText(g, new StringBuffer().append(StringDecoder.decode("")).append(countdownSeconds).append("").toString(), constants[4], constants[4], constants[0], BitmapFont.fontBold);
    }

    // Soft-key labels are drawn only when no other screen is open over this one.
    if (isNull(GameScreen2.currentScreen)) {
      UiPainter.drawLabels(g, super.leftItem, centerItem, super.rightItem);
    }

    super.paint(g);
  }

  public static boolean isNameEntered()
  {
    // True for a non-null name that is empty or lacks the decoded prefix; otherwise returns the
    // constants[0] test.
    if ((isNotNull(name)) && ((!isZero(name.startsWith(StringDecoder.decode("")) ? 1 : 0)) || (isNonZero(name.equals("") ? 1 : 0)))) {
      return constants[2] != 0;
    }
    return constants[0] != 0;
  }

  /**
   * Returns -1, 0 or 1 as a is below, equal to or above b.
   */
  private static int compareLongs(long a, long b)
  {
    return a < b ? -1 : a == b ? 0 : 1;
  }

  private static boolean isPositive(int a)
  {
    return a > 0;
  }

  private static boolean isNotPositive(int a)
  {
    return a <= 0;
  }

  public final void onShow() {
    if ((isNonZero(name.equals("") ? 1 : 0)) && (isNonZero(pendingName.equals("") ? 1 : 0))) {
      // The centre soft key follows the selection; with -1 or an index out of range it keeps its
      // previous button.
      if ((isNonNegative(selectedIndex)) && (isLess(selectedIndex, buttonRows[constants[0]].length)))
      {
        centerItem = buttonRows[constants[0]][selectedIndex];
      }
    } else {
      if ((isNonNegative(selectedIndex)) && (isLess(selectedIndex, buttonRows[constants[2]].length)))
      {
        centerItem = buttonRows[constants[2]][selectedIndex];
      }
    }

    // Scrolls the background one unit per call and wraps back to constants[7] after three screen
    // widths.
    World.cameraX += constants[2];
    if (isGreater(World.cameraX, constants[7] + GameScreen2.screenWidth * constants[25]))
    {
      World.cameraX = constants[7];
    }

    if ((isNonZero(timerActive ? 1 : 0)) && (isPositive(compareLongsChecked(deadlineMillis, 0L)))) {
      // Whole seconds left in a 31-second window after deadlineMillis; for example, 10,000 ms
      // after the deadline gives (31000 - 10000) / 1000 = 21.
      countdownSeconds = ((deadlineMillis + 31000L - System.currentTimeMillis()) / 1000L);
      // Truncation reaches 0 with under a second left; the timer is then cleared so start4 is
      // called once per countdown.
      if (isNotPositive(compareLongsChecked(countdownSeconds, 0L)))
      {
        timerActive = (constants[0] != 0);

        deadlineMillis = 0L;
        countdownSeconds = -1L;
        NetworkConnection.getInstance().start4();
      }
    }

    super.onShow();
  }

  /**
   * Same -1, 0 or 1 result as compareLongs, used for the countdown checks.
   */
  private static int compareLongsChecked(long a, long b)
  {
    return a < b ? -1 : a == b ? 0 : 1;
  }
}
