package host;

import org.microemu.app.Headless;
import org.microemu.app.Main;
import org.microemu.app.util.MIDletSystemProperties;

/**
 * Starts the game in MicroEmulator: the phone window (org.microemu.app.Main), or with --headless first no window
 * (org.microemu.app.Headless); the other arguments go to the emulator as they are. The game reads one system
 * property under a hidden (empty) name, which the device profile game.xml holds; the emulator keeps the profile's
 * properties for the MIDlet alone rather than copying them into Java's, which refuse an empty name.
 */
public final class PhoneStart {
    public static void main(String[] args) {
        // This must be set before either emulator class starts. Otherwise the profile's property
        // under an empty name would be copied into Java's system properties, which refuse that
        // name.
        MIDletSystemProperties.applyToJavaSystemProperties = false;
        if (args.length > 0 && args[0].equals("--headless")) {
            // The flag itself is dropped, so the emulator gets only the remaining arguments.
            String[] rest = new String[args.length - 1];
            System.arraycopy(args, 1, rest, 0, rest.length);
            Headless.main(rest);
        } else {
            Main.main(args);
        }
    }
}
