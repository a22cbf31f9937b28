/*
 * Provides a single-line text field for a phone canvas, driven by key codes and a per-frame tick.
 * handleKey either inserts characters directly (after a letter key has been seen on a full
 * keyboard) or runs keypad multi-tap, where repeated presses of one digit key cycle through its
 * character string until tick counts commitTimer down to zero. insert, deleteChar and setText edit
 * text and caretPos, then call updateRenderText and updateScroll so the masked copy and horizontal
 * offset follow the caret. paint and paintContent draw the text or placeholder with a blinking
 * caret, and a pointer release inside the field opens a native TextBox instead.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public final class TextInputField
implements CommandHandler {
  // Multi-tap commit delays in ticks
  private static final int[] keyMap;
  /**
   * Index into keyMap choosing the active multi-tap delay; with value 2 every pending key commits
   * after 11 ticks.
   */
  private static int keyIndex;
  public String title = "";
  private int maxSize = 500;
  public int left;
  public int top;
  public int width;
  public int height;
  public String placeholder = "";
  public String defaultText = "";
  public boolean visible;
  public boolean focused;
  private String text = "";
  private String maskedText = "";
  private String renderText = "";
  private int caretPos = 0;
  private int tickCount = 0;
  /**
   * Horizontal text offset in pixels, kept at zero or below by updateScroll and added to the draw
   * x in both paint methods.
   */
  private int scrollX = 0;
  // -1984 marks that no key is pending
  private int lastKey = -1984;
  /**
   * Position within the current key's character string; wraps modulo that string's length on
   * repeated presses.
   */
  private int tapIndex = 0;
  /**
   * Ticks left before a pending multi-tap character is committed; while above zero the caret is
   * hidden and the last character stays replaceable.
   */
  private int commitTimer = 0;
  // 1 numeric, 2 masked; modes 2 and 3 accept only letters and digits
  private int inputMode = 0;
  /**
   * Ticks for which the caret is drawn solid after caret movement instead of blinking.
   */
  private int idleTicks = 10;
  /**
   * Case mode cycled by the noKey key: 0 lower case, 1 upper case for the next key only, 2 upper
   * case held, 3 the last character of the key's string.
   */
  private int caseState = 0;
  /**
   * Set once a letter key arrives or the saved flag reads 1; switches handleKey to direct
   * character insertion.
   */
  public static boolean helpShown;
  /**
   * Menu entry with id 1000, which handleCommand maps to deleting the character before the caret.
   */
  public MenuItem commandHandler = new MenuItem(ObfuscatedStrings.menuLabel, this, 1000, null);
  public static MIDlet midlet;
  public static Canvas canvas;
  private static int fontHeight;
  private static String[] primaryKeyChars;
  private static String[] secondaryKeyChars;
  /**
   * Key code that cycles caseState; the static block sets it to 11.
   */
  private static int noKey;

  /**
   * Null is ignored; otherwise any pending multi-tap key is dropped and the caret moves to the end
   * of the new text.
   */
  public final void setText(String string) {
    if (string != null) {
      this.lastKey = -1984;
      this.commitTimer = 0;
      this.tapIndex = 0;
      this.text = string;
      this.renderText = this.text;
      this.updateRenderText();
      this.caretPos = this.text.length();
      this.updateScroll();
    }
  }

  public final void setMaxSize(int maxSize) {
    this.maxSize = maxSize;
  }

  public final String getText() {
    return this.text;
  }

  /**
   * Draws the field without a border or clip change; the caret rule matches paint, so a 0 to 4
   * tickCount/5 pattern shows the caret for 5 ticks and hides it for 5 once idleTicks reaches
   * zero.
   */
  public final void paintContent(ScaledGraphics scaledGraphics) {
    boolean isFocused = this.focused;
    if (2 == this.inputMode) {
      this.renderText = this.maskedText;
    } else {
      this.renderText = this.text;
    }
    if (this.renderText.equals("")) {
      this.renderText = this.placeholder;
    }
    UiPainter.drawToggle(scaledGraphics, isFocused, this.left, this.top, this.width, this.left + this.scrollX + 4, this.top + (this.height - BitmapFont.fontShadow.getLineHeight()) / 2, this.renderText);
    scaledGraphics.setColor(0);
    if (this.focused && this.commitTimer == 0 && (this.idleTicks > 0 || this.tickCount / 5 % 2 == 0)) {
      scaledGraphics.setColor(0xAAAAAA);
      scaledGraphics.fillRect(this.left + this.scrollX + 5 + BitmapFont.fontShadow.measureWidth(this.renderText.substring(0, this.caretPos)) - 1, this.top + (this.height - fontHeight) / 2 + 1, 1, fontHeight);
    }
  }

  /**
   * Inserts one character at the caret; in modes 2 and 3 anything outside ASCII letters and digits
   * is dropped, and nothing is added once text holds maxSize characters.
   */
  private void insert(int keyCode) {
    if ((2 != this.inputMode && 3 != this.inputMode || keyCode >= '0' && keyCode <= '9' || keyCode >= 'A' && keyCode <= 'Z' || keyCode >= 'a' && keyCode <= 'z') && this.text.length() < this.maxSize) {
      String newText = this.text.substring(0, this.caretPos) + (char)keyCode;
      if (this.caretPos < this.text.length()) {
        newText = newText + this.text.substring(this.caretPos, this.text.length());
      }
      this.text = newText;
      ++this.caretPos;
      this.updateRenderText();
      this.updateScroll();
    }
  }

  /**
   * Returns false when the key was consumed here and true when the caller may handle it too; codes
   * 8, -8 and 204 delete before the caret and still return true.
   */
  public final boolean handleKey(int keyCode) {
    if (keyCode != 8 && keyCode != -8 && keyCode != 204) {
      // The range 'A' to 'z' also covers the six punctuation codes between 'Z' and 'a'; the flag
      // is persisted so later fields start in direct mode.
      if (keyCode >= 'A' && keyCode <= 'z' && !TextInputField.helpShown) {
        TextInputField.helpShown = true;
        SaveSlot.saveByte(StringDecoder.decode(""), 1);
      }
      if (TextInputField.helpShown) {
        if (keyCode == 45) {
          // A second '-' right after a '-' replaces it with '_', provided commitTimer is still
          // below the current delay.
          if (keyCode == this.lastKey && this.caretPos > 0 && this.text.charAt(this.caretPos - 1) == 45 && this.commitTimer < keyMap[keyIndex]) {
            String newText = this.text.substring(0, this.caretPos - 1) + (char)95;
            if (this.caretPos < this.text.length()) {
              newText = newText + this.text.substring(this.caretPos, this.text.length());
            }
            this.text = newText;
            this.renderText = this.text;
            this.updateRenderText();
            this.updateScroll();
            this.lastKey = -1984;
            return false;
          }
          this.lastKey = 45;
        }
        if (keyCode >= 32) {
          this.insert(keyCode);
          return false;
        }
      }
      // The case key sets commitTimer to 1, so the next tick ends any pending character and tick
      // keeps caseState 1 because lastKey equals noKey.
      if (keyCode == noKey) {
        this.caseState = this.caseState + 1;
        if (this.caseState > 3) {
          this.caseState = 0;
        }
        this.commitTimer = 1;
        this.lastKey = keyCode;
        return false;
      }
      // '*' and '#' become 58 and 59 so they index slots 10 and 11 of the key tables after
      // subtracting 48.
      if (keyCode == 42) {
        keyCode = 58;
      }
      if (keyCode == 35) {
        keyCode = 59;
      }
      if (keyCode >= 48 && keyCode <= 59) {
        String[] keyChars;
        char c;
        if (!(0 == this.inputMode || 2 == this.inputMode || 3 == this.inputMode)) {
          if (1 == this.inputMode) {
            this.insert(keyCode);
            this.commitTimer = 1;
          }
        } else {
          keyChars = 2 == this.inputMode || 3 == this.inputMode ? secondaryKeyChars : primaryKeyChars;
          // Same key again: advance tapIndex and overwrite the character just before the caret
          // instead of inserting, e.g. three presses of one key leave tapIndex 2 and one
          // character.
          if (keyCode == this.lastKey) {
            this.tapIndex = (this.tapIndex + 1) % keyChars[keyCode - 48].length();
            c = keyChars[keyCode - 48].charAt(this.tapIndex);
            if (0 == this.caseState) {
              c = Character.toLowerCase(c);
            } else if (1 == this.caseState) {
              c = Character.toUpperCase(c);
            } else if (2 == this.caseState) {
              c = Character.toUpperCase(c);
            } else {
              c = keyChars[keyCode - 48].charAt(keyChars[keyCode - 48].length() - 1);
            }
            String newText = this.text.substring(0, this.caretPos - 1) + c;
            if (this.caretPos < this.text.length()) {
              newText = newText + this.text.substring(this.caretPos, this.text.length());
            }
            this.text = newText;
            this.commitTimer = keyMap[keyIndex];
            this.updateRenderText();
          } else if (this.text.length() < this.maxSize) {
            // A fresh key after a pending one ends the one-shot upper case of caseState 1.
            if (1 == this.caseState && this.lastKey != -1984) {
              this.caseState = 0;
            }
            this.tapIndex = 0;
            c = keyChars[keyCode - 48].charAt(this.tapIndex);
            if (0 == this.caseState) {
              c = Character.toLowerCase(c);
            } else if (1 == this.caseState) {
              c = Character.toUpperCase(c);
            } else if (2 == this.caseState) {
              c = Character.toUpperCase(c);
            } else {
              c = keyChars[keyCode - 48].charAt(keyChars[keyCode - 48].length() - 1);
            }
            String newText = this.text.substring(0, this.caretPos) + c;
            if (this.caretPos < this.text.length()) {
              newText = newText + this.text.substring(this.caretPos, this.text.length());
            }
            this.text = newText;
            this.commitTimer = keyMap[keyIndex];
            ++this.caretPos;
            this.updateRenderText();
            this.updateScroll();
            this.lastKey = keyCode;
          }
        }
      } else {
        // Any non-typing key drops the pending multi-tap state; code 14 moves the caret left, 15
        // right and 19 deletes, each returning false only when it acted.
        this.tapIndex = 0;
        this.lastKey = -1984;
        if (keyCode == 14) {
          if (this.caretPos > 0) {
            --this.caretPos;
            this.updateScroll();
            this.idleTicks = 10;
            return false;
          }
        } else if (keyCode == 15) {
          if (this.caretPos < this.text.length()) {
            ++this.caretPos;
            this.updateScroll();
            this.idleTicks = 10;
            return false;
          }
        } else {
          if (keyCode == 19) {
            this.deleteChar();
            return false;
          }
          this.lastKey = keyCode;
        }
      }
      return true;
    }
    this.deleteChar();
    return true;
  }

  /**
   * Replaces the current display with a native TextBox limited to maxSize and prefilled with text;
   * its constraints are PASSWORD for mode 2, NUMERIC for mode 1 and ANY otherwise.
   */
  public final void openTextBox() {
    TextBox textBox = new TextBox(this.title, "", this.maxSize, 0);
    // Command types 4 and 3 are the MIDP OK and CANCEL types; TextBoxListener receives both along
    // with this field and the box.
    textBox.addCommand(new Command(ObfuscatedStrings.okLabel, 4, 0));
    textBox.addCommand(new Command(StringDecoder.decode(""), 3, 0));
    textBox.setCommandListener(new TextBoxListener(this, textBox));
    try {
      if (2 == this.inputMode) {
        textBox.setConstraints(TextField.PASSWORD);
      } else if (1 == this.inputMode) {
        textBox.setConstraints(TextField.NUMERIC);
      } else {
        textBox.setConstraints(TextField.ANY);
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }
    textBox.setString(this.text);
    textBox.setMaxSize(this.maxSize);
    Display display = Display.getDisplay(midlet);
    display.setCurrent(textBox);
  }

  public final void setInputMode(int mode) {
    this.inputMode = mode;
  }

  /**
   * True only for ASCII digits and letters, the same set insert accepts in modes 2 and 3.
   */
  public static boolean isInputChar(char c) {
    if (c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z') {
      return true;
    }
    return false;
  }

  public final void handleCommand(int id, Object data) {
    switch (id) {
      case 1000: {
        this.deleteChar();
      }
    }
  }

  /**
   * Only mode 2 keeps maskedText; other modes leave it untouched and render text directly.
   */
  private void updateRenderText() {
    int i;
    if (2 == this.inputMode) {
      this.maskedText = "";
      for (i = 0; i < this.text.length(); ++i) {
        this.maskedText = this.maskedText + "";
      }
      // While a multi-tap key is pending, show the last typed character unmasked
      if (this.commitTimer <= 0 || this.caretPos <= 0) return;
      // Splices the real character before the caret into the masked copy, so both strings must
      // have equal length here.
      this.maskedText = this.maskedText.substring(0, this.caretPos - 1) + this.text.charAt(this.caretPos - 1) + this.maskedText.substring(this.caretPos, this.maskedText.length());
    }
  }

  /**
   * Keeps the caret inside the field by adjusting scrollX from the width of the text before the
   * caret.
   */
  private void updateScroll() {
    if (2 == this.inputMode) {
      this.renderText = this.maskedText;
    } else {
      this.renderText = this.text;
    }
    // When scrolled left and the whole text now ends short of the right edge, pulls it back so its
    // end sits 10 pixels from the field width.
    if (this.scrollX < 0 && BitmapFont.fontShadow.measureWidth(this.renderText) + this.scrollX < this.width - 4 - 13) {
      this.scrollX = this.width - 10 - BitmapFont.fontShadow.measureWidth(this.renderText);
    }
    // Caret left of the visible area: place it 40 pixels in, e.g. a caret at width 100 gives
    // scrollX -60.
    if (this.scrollX + BitmapFont.fontShadow.measureWidth(this.renderText.substring(0, this.caretPos)) <= 0) {
      this.scrollX = 0;
      this.scrollX = this.scrollX - BitmapFont.fontShadow.measureWidth(this.renderText.substring(0, this.caretPos));
      this.scrollX = this.scrollX + 40;
    } else if (this.scrollX + BitmapFont.fontShadow.measureWidth(this.renderText.substring(0, this.caretPos)) >= this.width - 12) {
      // Caret at or past width - 12: with width 100 and caret width 95, scrollX becomes 100 - 10 -
      // 95 - 8 = -13, putting the caret 82 pixels in.
      this.scrollX = this.width - 10 - BitmapFont.fontShadow.measureWidth(this.renderText.substring(0, this.caretPos)) - 8;
    }
    // Text never starts right of its resting position.
    if (this.scrollX > 0) {
      this.scrollX = 0;
    }
  }

  /**
   * Removes the character before the caret; does nothing with the caret at the start or empty
   * text.
   */
  public final void deleteChar() {
    if (this.caretPos <= 0 || this.text.length() <= 0) return;
    this.text = this.text.substring(0, this.caretPos - 1) + this.text.substring(this.caretPos, this.text.length());
    --this.caretPos;
    this.updateScroll();
    this.updateRenderText();
  }

  /**
   * Called once per frame; commits a pending multi-tap character when commitTimer reaches zero,
   * counts down the solid-caret period and handles pointer release.
   */
  public final void tick() {
    this.tickCount += 1;
    if (this.commitTimer > 0) {
      this.commitTimer -= 1;
      if (this.commitTimer == 0) {
        this.tapIndex = 0;
        if (this.caseState == 1 && this.lastKey != noKey) {
          this.caseState = 0;
        }
        this.lastKey = -1984;
        this.updateRenderText();
      }
    }
    if (this.idleTicks > 0) {
      this.idleTicks -= 1;
    }
    if (!GameScreen2.pointerReleased) return;
    // In the menu screen, the field's top is shifted by the menu model's top before hit testing,
    // so a scrolled list still opens the right field.
    if (GameScreen2.activeState == MenuScreen2.instance) {
      if (MenuScreen2.instance == null) {
        MenuScreen2.instance = new MenuScreen2();
      }
      if (GameScreen2.isInView(this.left, this.top - MenuScreen2.instance.model.top, this.width, this.height)) {
        this.openTextBox();
        return;
      }
      this.focused = false;
      return;
    }
    if (GameScreen2.isInView(this.left, this.top, this.width, this.height)) {
      this.openTextBox();
      return;
    }
    // A release outside the field removes focus.
    this.focused = false;
  }

  public TextInputField() {
    this.text = "";
    this.title = "";
    this.text = "";
    // fontHeight is static, so every new field recomputes it from the same shared font.
    fontHeight = BitmapFont.fontShadow.getLineHeight() + 1;
    if (1 != SaveSlot.readByte(StringDecoder.decode(""))) return;
    TextInputField.helpShown = true;
  }

  /**
   * Clears the clip to the whole screen, draws the bordered field, then clips to its interior so
   * the caret cannot spill past the border.
   */
  public final void paint(ScaledGraphics scaledGraphics) {
    scaledGraphics.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
    boolean isFocused = this.focused;
    if (2 == this.inputMode) {
      this.renderText = this.maskedText;
    } else {
      this.renderText = this.text;
    }
    if (this.renderText.equals("")) {
      this.renderText = this.placeholder;
    }
    UiPainter.drawToggleBordered(scaledGraphics, isFocused, this.left, this.top, this.width, this.height, this.left + this.scrollX + 4, this.top + (this.height - BitmapFont.fontShadow.getLineHeight()) / 2, this.renderText);
    scaledGraphics.setClip(this.left + 3, this.top + 1, this.width - 4, this.height - 4);
    scaledGraphics.setColor(0);
    if (this.focused && this.commitTimer == 0 && (this.idleTicks > 0 || this.tickCount / 5 % 2 == 0)) {
      scaledGraphics.setColor(0xAAAAAA);
      scaledGraphics.fillRect(this.left + this.scrollX + 5 + BitmapFont.fontShadow.measureWidth(this.renderText.substring(0, this.caretPos)) - 1, this.top + (this.height - fontHeight) / 2 + 1, 1, fontHeight);
    }
  }

  static {
      // keyMap runs from 18 down to 2 ticks; keyIndex 2 picks 11.
      keyIndex = 2;
      int[] timeouts = new int[7];
      timeouts[0] = 18;
      timeouts[1] = 14;
      timeouts[2] = 11;
      timeouts[3] = 9;
      timeouts[4] = 6;
      timeouts[5] = 4;
      timeouts[6] = 2;
      keyMap = timeouts;
      fontHeight = 0;
      // Twelve entries per table: slots 0 to 9 for digit keys and 10 and 11 for '*' and '#';
      // handleKey picks secondaryKeyChars in modes 2 and 3 and primaryKeyChars otherwise.
      String[] keyChars = new String[12];
      keyChars[0] = "";
      keyChars[1] = StringDecoder.decode("");
      keyChars[2] = StringDecoder.decode("");
      keyChars[3] = StringDecoder.decode("");
      keyChars[4] = StringDecoder.decode("");
      keyChars[5] = StringDecoder.decode("");
      keyChars[6] = StringDecoder.decode("");
      keyChars[7] = StringDecoder.decode("");
      keyChars[8] = StringDecoder.decode("");
      keyChars[9] = StringDecoder.decode("");
      keyChars[10] = "";
      keyChars[11] = "";
      TextInputField.primaryKeyChars = keyChars;
      keyChars = new String[12];
      keyChars[0] = "";
      keyChars[1] = "";
      keyChars[2] = StringDecoder.decode("");
      keyChars[3] = StringDecoder.decode("");
      keyChars[4] = StringDecoder.decode("");
      keyChars[5] = StringDecoder.decode("");
      keyChars[6] = StringDecoder.decode("");
      keyChars[7] = StringDecoder.decode("");
      keyChars[8] = StringDecoder.decode("");
      keyChars[9] = StringDecoder.decode("");
      keyChars[10] = "";
      keyChars[11] = "";
      TextInputField.secondaryKeyChars = keyChars;
      noKey = 11;
  }
}
