/*
 * Dispatches numeric menu command ids to their actions: opening forms, reloading config, saving or
 * clearing auto-action and bot entries, editing the start time, and quitting. createCommand builds
 * MenuItems that carry the shared instance and an id, and showDialog puts a message with two such
 * items on screen. toLevel picks a font by numeric range, and sleep wraps Thread.sleep. The static
 * initializer fills the constants table before it creates the instance and sets defaultIndex,
 * because defaultIndex reads the table.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class Delay implements CommandHandler {

	// Lookup table for the numeric constants used below.
	private static int[] constants;
	public static int defaultIndex;
	/**
	 * Single handler that createCommand attaches to every item it builds.
	 */
	private static Delay instance;


	private static boolean isEqual(final int n, final int n2) {
		return n == n2;
	}

	@Override
	public final void handleCommand(final int n, final Object o) {
		// Unknown ids fall through the switch and do nothing.
		switch (n) {
			case 999: {
				GameScreen2.clearPending();
				return;
			}
			case 4: {
				Display.getDisplay(
						GameMidlet.instance)
						.setCurrent(new GameSettingsForm());
				return;
			}
			case 97: {
				// The config load result only picks which of the two messages is shown. The
				// network reset and system re-init happen either way.
				final boolean load = ConfigLoader.load();
				NetworkConnection.getInstance().reset();
				GameScreen2.initSystem();
				GameScreen2.clearPending();
				String s;
				if (isNonZero(load ? 1 : 0)) {
					s = new String(new char[] {
						(char)constants[10],
						(char)constants[11],
						(char)constants[13],
						(char)constants[15],
						(char)constants[17],
						(char)constants[19],
						(char)constants[21],
						(char)constants[23],
						(char)constants[25] });
				} else {
					s = new String(new char[] {
						(char)constants[19],
						(char)constants[27],
						(char)constants[27],
						(char)constants[28],
						(char)constants[27],
						(char)constants[21],
						(char)constants[29],
						(char)constants[29],
						(char)constants[21],
						(char)constants[30],
						(char)constants[31],
						(char)constants[33],
						(char)constants[21],
						(char)constants[36],
						(char)constants[38],
						(char)constants[40],
						(char)constants[42],
						(char)constants[21],
						(char)constants[25],
						(char)constants[33],
						(char)constants[46],
						(char)constants[48],
						(char)constants[21],
						(char)constants[51],
						(char)constants[27],
						(char)constants[15],
						(char)constants[21],
						(char)constants[36],
						(char)constants[57],
						(char)constants[33],
						(char)constants[21],
						(char)constants[25],
						(char)constants[60],
						(char)constants[17],
						(char)constants[21],
						(char)constants[63],
						(char)constants[65],
						(char)constants[33] });
				}
				// The message goes to the stat screen together with constants[67].
				GameScreen2.openStatScreen(s, constants[67]);
				return;
			}
			case 3: {
				new DataEditForm().show();
				return;
			}
			case 2: {
				new SettingsScreen().showSettings();
				return;
			}
			case 875: {
				GameScreen2.clearPending();
				final String[] split;
				// Input must split into exactly constants[12] (2) space-separated tokens. Any
				// other count goes to the error dialog in the else branch.
				if (isEqual((split = CommandProcessor.split(GameScreen2.pendingMenu.button
						.getText().trim(), " ")).length, constants[12])) {
					try {
						// Math.abs drops the sign, so -12 is stored as 12. A token outside the int
						// range makes parseInt throw, which leads to the error dialog.
						// Integer.MIN_VALUE stays negative after Math.abs.
						final int abs = Math.abs(Integer.parseInt(split[constants[7]]));
						final ItemDef2 itemDef2 = (ItemDef2) o;
						// put replaces any entry that already uses the same name key. The entries
						// are saved right away.
						AutoActionController.entries
							.put(split[constants[9]], new PartReference(itemDef2,
									abs,
									split[constants[9]]));

						AutoActionController.saveEntries();
						// The number passes through TextUtils.reverse before it is shown. The
						// success dialog lists its two items in the opposite order from the error
						// dialogs.
						showDialog(StringDecoder.decode("") + itemDef2.name + StringDecoder.decode("")
								+ TextUtils.reverse(String.valueOf(abs)) + StringDecoder.decode(""),
								createCommand(StringDecoder.decode(""), constants[73]),
								createCommand(StringDecoder.decode(""), constants[74]));

					} catch (NumberFormatException ex) {
						showDialog(StringDecoder.decode(""),
								createCommand(StringDecoder.decode(""), constants[74]),
								createCommand(StringDecoder.decode(""), constants[73]));
						return;
					}
				} else {
					showDialog(
							StringDecoder.decode(""),
							createCommand(StringDecoder.decode(""), constants[74]),
							createCommand(StringDecoder.decode(""), constants[73]));
				}
				return;
			}
			case 7:
				OptionsForm.show();
				return;
			case 8:
				SettingsForm2.showScreen(new SettingsForm2().form);
				return;
			case 876: {
				// Does nothing when no entity is at the selected index.
				if (!isNotNull(GameState.getInstance().entities[World.selectedIndex])) {
					return;
				}
				final PartReference i = AutoActionController
					.findEntry(GameState.getInstance().entities[World.selectedIndex].context.id);
				// When the entity has no saved entry, nothing is removed or saved.
				if (i != null) {
					AutoActionController.entries.remove(i.name);
					AutoActionController.saveEntries();
				}
				return;
			}
			case 877: {
				// Clears every auto-action entry, saves the empty set, and refreshes the world
				// view so the change shows at once.
				AutoActionController.entries.clear();
				AutoActionController.saveEntries();
				GameScreen2.clearPending();
				World.getInstance().refreshView();
				return;
			}
			case 1: {
				GameScreen2.openUrlScreen(StringDecoder.decode(""));
				return;
			}
			case 878: {
				BotController.entries.removeAllElements();
				BotController.saveEntries();
				GameScreen2.clearPending();
				World.getInstance().refreshView();
				return;
			}
			case 879: { // Preferences
				new PrefsForm().show();
				return;
			}
			case 93: {
				// Opens the pending input menu, with a confirm item carrying constants[6]. The
				// field is then filled with the current start time so it can be edited.
				GameScreen2.pendingMenu
					.setup(
							StringDecoder.decode(""),
							new MenuItem(StringDecoder.decode(""),
									this,
									constants[6], null),
							constants[7]);
				GameScreen2.pendingMenu.button
					.setText(CommandProcessor.startTime + "");
				return;
			}
			case 94: {
				long n3 = CommandProcessor.startTime;
				try {
					// Text that is not a valid long keeps the current start time.
					n3 = Long.parseLong(GameScreen2.pendingMenu.button.getText());
				} catch (NumberFormatException ex2) {
					// keep the current value
				}
				// compareLong returns 1 only when n3 is greater than 0. An input of 0 gives 0, and
				// -5 gives -1, so neither is stored or saved. GameState.reset and clearPending run
				// in every case.
				if (isPositive(compareLong(n3, 0L))) {
					CommandProcessor.startTime = n3;
					SaveSlot.saveString(
							StringDecoder.decode(""),
							CommandProcessor.startTime + "");
				}
				GameState.reset();
				GameScreen2.clearPending();
				return;
			}
			case 6: {
				new ConnectionSettingsForm().show();
				return;
			}
			case 101:
				// Clears the current screen before re-initializing, then switches to full screen.
				GameScreen2.currentScreen = null;
				GameScreen2.initSystem();
				GameScreen2.soundPlayer.enterFullScreen();
				return;
			case 100:
				GameScreen2.clearPending();
				// Resets the network and closes the save data before notifyDestroyed ends the
				// MIDlet. A null o reaches flatForm as the text "null".
				NetworkConnection.getInstance().reset();
				GameScreen2.saveData.close();
				GameMidlet.flatForm(String.valueOf(o));
				((MIDlet) GameMidlet.instance).notifyDestroyed();
				return;
			case 99: {
				// Builds nine entries in a fixed order for the message box. Six are built by
				// createCommand, so choosing them calls back into this method. Three use the
				// two-argument MenuItem constructor.
				final SyncVector list = new SyncVector();
				list.addElement(createCommand(StringDecoder.decode(""), constants[68]));
				list.addElement(createCommand(StringDecoder.decode(""), constants[22]));
				list.addElement(createCommand(StringDecoder.decode(""), constants[24]));
				list.addElement(new MenuItem(StringDecoder.decode(""), constants[69]));
				list.addElement(new MenuItem(StringDecoder.decode(""), constants[70]));
				list.addElement(createCommand(StringDecoder.decode(""), constants[12]));
				list.addElement(createCommand(StringDecoder.decode(""), constants[20]));
				list.addElement(createCommand(StringDecoder.decode(""), constants[16]));
				list.addElement(new MenuItem(StringDecoder.decode(""), constants[71]));
				GameScreen2.messageBox.setItems(list);
				return;
			}
			case 874: {
				if (!isNotNull(GameState.getInstance().entities[World.selectedIndex])) {
					return;
				}
				// Looks up any saved entry for the selected entity so the prompt can show it.
				final PartReference p4 = AutoActionController
					.findEntry(GameState.getInstance().entities[World.selectedIndex].context.id);
				// The confirm item carries command constants[72] and the selected entity's context
				// object.
				GameScreen2.pendingMenu
					.setup(
							StringDecoder.decode("")
									+ GameState.getInstance().entities[World.selectedIndex].context.name,
							new MenuItem(StringDecoder.decode(""), this,
									constants[72], GameState
										.getInstance().entities[World.selectedIndex].context),
							constants[9]);
				final TextInputField defaultText2 = GameScreen2.pendingMenu.button;
				String text2;
				// The field is pre-filled as name, a space and the index, the same two-token form
				// that command 875 parses. With no saved entry it starts empty.
				if (isNotNull(p4)) {
					text2 = p4.name + " " + p4.index;
				} else {
					text2 = "";
				}
				defaultText2.setText(text2);
				return;
			}
		}
	}

	private static boolean isPositive(final int n) {
		return n > 0;
	}

	private static boolean isLess(final int n, final int n2) {
		return n < n2;
	}

	/**
	 * Tests half-open ranges bounded by constants[0] to constants[4], one after another, and
	 * returns the font of the first range that holds n. A value at or above constants[4], or a
	 * negative value that meets no later lower bound, reaches the final return and gets
	 * fontItalic.
	 */
	public static BitmapFont toLevel(final int n) {
		if (isNonNegative(n) && isLess(n, constants[0])) {
			return BitmapFont.fontBase;
		}
		if (isGreaterOrEqual(n, constants[0]) && isLess(n, constants[1])) {
			return BitmapFont.fontMono;
		}
		if (isGreaterOrEqual(n, constants[1]) && isLess(n, constants[2])) {
			return BitmapFont.fontCondensed;
		}
		if (isGreaterOrEqual(n, constants[2]) && isLess(n, constants[3])) {
			return BitmapFont.fontSmall;
		}
		if (isGreaterOrEqual(n, constants[3]) && isLess(n, constants[4])) {
			return BitmapFont.fontWide;
		}
		if (isGreaterOrEqual(n, constants[4])) {
			final int n2 = constants[5];
		}
		return BitmapFont.fontItalic;
	}

	private static boolean isNonNegative(final int n) {
		return n >= 0;
	}

	private static boolean isNonZero(final int n) {
		return n != 0;
	}

	/**
	 * game gets the message, the first item, a null middle slot and the second item. It then
	 * becomes the current screen, so the dialog shows on the next frame.
	 */
	public static void showDialog(final String s, final MenuItem menuItem, final MenuItem menuItem2) {
		GameScreen2.game.setup(s, menuItem,
				null, menuItem2);
		GameScreen2.currentScreen = GameScreen2.game;
	}

	/**
	 * Three-way comparison: -1 when n is below n2, 0 when equal, and 1 when above. For example,
	 * (7, 0) gives 1.
	 */
	private static int compareLong(final long n, final long n2) {
		return (n < n2) ? -1 : ((n == n2) ? 0 : 1);
	}

	private static boolean isGreaterOrEqual(final int n, final int n2) {
		return n >= n2;
	}

	/**
	 * Fills the 75-entry table once. Entries 7, 12 and 14 come from string lengths and are 1, 2
	 * and 3.
	 */
	private static void initConstants() {
		constants = new int[75];
		constants[0] = 0x85 ^ 0x8f;
		constants[1] = 0x5a ^ 0xc ^ (0x3d ^ 0x7f);
		constants[2] = 108 + 116 - 192 + 99 ^ 59 + 22 - 23 + 99;
		constants[3] = 159 + 113 - 270 + 169 ^ 68 + 50 - 67 + 80;
		constants[4] = 0x3c ^ 0x76 ^ (0x40 ^ 0x38);
		constants[5] = 0x44 ^ 0x52 ^ (0x7a ^ 0x50);
		constants[6] = 0x5e ^ 0;
		constants[7] = " ".length();
		constants[8] = 0xbb ^ 0xb2;
		constants[9] = (0x53 ^ 0x7c) & ~(9 ^ 0x26);
		constants[10] = 0x23 ^ 0xa ^ (0xc3 ^ 0xbf);
		constants[11] = 3 ^ 0x73;
		constants[12] = "  ".length();
		constants[13] = 0xec ^ 0x88;
		constants[14] = "   ".length();
		constants[15] = 0x30 ^ 0x54 ^ (0x3c ^ 0x39);
		constants[16] = 0xc ^ 0x32 ^ (0x5d ^ 0x67);
		constants[17] = 83 + 43 - 107 + 184 ^ 127 + 161 - 285 + 188;
		constants[18] = 0x7a ^ 0xf ^ (0xe8 ^ 0x98);
		constants[19] = 0x4c ^ 0x29;
		constants[20] = 0x34 ^ 0x32;
		constants[21] = 0x58 ^ 0x78;
		constants[22] = 0x2e ^ 0x26 ^ (0x11 ^ 0x1e);
		constants[23] = 0xda ^ 0x95;
		constants[24] = 0x30 ^ 0x38;
		constants[25] = 0x7f ^ 0x34;
		constants[26] = 0x6c ^ 0x4a;
		constants[27] = 0xfe ^ 0xba ^ (0x1c ^ 0x2a);
		constants[28] = 0xe1 ^ 0xb8 ^ (0x68 ^ 0x5e);
		constants[29] = 27 + 166 - 64 + 49 ^ 145 + 136 - 155 + 21;
		constants[30] = 0xe6 ^ 0xa0 ^ (0x5b ^ 0x4b);
		constants[31] = 126 + 180 - 231 + 172 ^ 102 + 110 - 138 + 56;
		constants[32] = 0x9f ^ 0x94;
		constants[33] = 0xd4 ^ 0xbd;
		constants[34] = 0x3b ^ 0x27 ^ (0x4a ^ 0x5a);
		constants[35] = 79 + 164 - 96 + 30 ^ 134 + 122 - 133 + 65;
		constants[36] = 0x48 ^ 4;
		constants[37] = 112 + 142 - 160 + 55 ^ 101 + 20 - 2 + 36;
		constants[38] = 59 + 169 - 93 + 104 + (81 + 48 - 15 + 60) - (~0x2c01 & 0x2d97) + (39 + 154 - 113 + 155);
		constants[39] = 0x7d ^ 0x54 ^ (0x96 ^ 0xb0);
		constants[40] = 0x43 ^ 0x2d;
		constants[41] = 0x5f ^ 0x1b ^ (0xef ^ 0xbb);
		constants[42] = 0x14 ^ 0x73;
		constants[43] = 46 + 66 - 16 + 68 ^ 66 + 77 - 95 + 133;
		constants[44] = 0x3b ^ 0x29;
		constants[45] = 0xbd ^ 0x9b ^ (0x33 ^ 6);
		constants[46] = -(0xc ^ 5) & (~0x134 & 0x1fff);
		constants[47] = 0x3d ^ 0x28;
		constants[48] = 0x4b ^ 0x3c ^ (0x30 ^ 0x2a);
		constants[49] = 0x86 ^ 0x90;
		constants[50] = 0xb3 ^ 0x95 ^ (1 ^ 0x30);
		constants[51] = 11 + 39 - 35 + 187 ^ 77 + 135 - 67 + 13;
		constants[52] = 0x5a ^ 0x42;
		constants[53] = 0x2b ^ 0x69 ^ (0x25 ^ 0x7e);
		constants[54] = 110 + 42 - -6 + 26 ^ 4 + 0 - -118 + 40;
		constants[55] = 0x61 ^ 0x7a;
		constants[56] = 0x3b ^ 0x27;
		constants[57] = -(~0x3d40 & 0x7d4d) & (~0x2140 & 0x7fed);
		constants[58] = 0xc1 ^ 0x8a ^ (0xd4 ^ 0x82);
		constants[59] = 0x92 ^ 0x8d;
		constants[60] = -(~0x4a16 & 0x6b17) & (~0x40 & 0x3fff);
		constants[61] = 2 ^ 0x20;
		constants[62] = 0x41 ^ 0x62;
		constants[63] = 42 + 30 - 38 + 191 ^ 74 + 22 - -36 + 43;
		constants[64] = 0x25 ^ 1;
		constants[65] = ~0x120 & 0x1ff1;
		constants[66] = 0xae ^ 0x8b;
		constants[67] = ~0xc45 & 0x2ef7;
		constants[68] = ~0x7000 & 0x736f;
		constants[69] = ~0x80 & 0x10c9bb;
		constants[70] = ~0x2258 & 0x6ffb;
		constants[71] = -(~0x52a & 0x45bf) & (~0x900 & 0x68edffc);
		constants[72] = ~0x6c90 & 0x6ffb;
		constants[73] = -(~0x737c & 0x777d) & (~0x2010 & 0x27f7);
		constants[74] = ~0x5000 & 0x536a;
	}

	static {
		initConstants();
		// The instance is created after initConstants so that any code reading the table finds it
		// filled.
		instance = new Delay();
		defaultIndex = constants[9];
	}

	/**
	 * An interrupt ends the wait early and is swallowed, so callers cannot tell a full sleep from
	 * a cut-short one.
	 */
	public static void sleep(final long millis) {
		try {
			Thread.sleep(millis);
			return;
		} catch (InterruptedException ex) {
			return;
		}
	}

	private static boolean isNotNull(final Object o) {
		return o != null;
	}

	/**
	 * Gives the item the shared Delay instance and a null object, so handleCommand receives n with
	 * a null o for such items.
	 */
	public static MenuItem createCommand(final String s, final int n) {
		return new MenuItem(s, instance,
				n, null);
	}
}
