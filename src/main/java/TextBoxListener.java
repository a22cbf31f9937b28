/*
 * Handles commands from a system TextBox used to edit a TextInputField: an OK command copies the
 * entered text into the owner field, and any command switches the display back to TextInputField's
 * shared canvas in full-screen mode and sets the owner visible again.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

final class TextBoxListener implements CommandListener {

    private final TextBox textBox;
    
    private TextInputField owner;
    
    private static int[] constants;

    
    private static void initListenerConstants() {
        constants = new int[1];
        constants[0] = " ".length();
    }

    public final void commandAction(final Command command, final Displayable displayable) {
        // Labels are compared by content, so any other command acts as a cancel and leaves the
        // field's text unchanged.
        if (isNonZero(command.getLabel().equals(ObfuscatedStrings.okLabel) ? 1 : 0)) {
            this.owner.setText(this.textBox.getString());
        }
        Display.getDisplay(TextInputField.midlet).setCurrent(TextInputField.canvas);
        TextInputField.canvas.setFullScreenMode(constants[0] != 0);
        this.owner.visible = (constants[0] != 0);
    }

    
    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    
    static {
        initListenerConstants();
    }

    TextBoxListener(final TextInputField owner, final TextBox textBox) {
        this.owner = owner;
        this.textBox = textBox;
    }
}
