import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Starts GameMidlet in MicroEmulator with no window, the way host.PhoneStart does, and drives it through its canvas.
 * The game runs in the emulator's own class loader, so its classes are reached by reflection.
 */
public class GameStartTest {
    private static MIDlet midlet;

    @BeforeClass
    public static void start() throws Exception {
        File home = new File("target/test-home");
        String store = ".microemulator/suite-null/.rs";
        copySeed(new File("phone", store), new File(home, store));
        System.setProperty("user.home", home.getAbsolutePath());
        host.PhoneStart.main(new String[] {"--headless", "--device", "org/microemu/device/default/game.xml",
                "--rms", "file", "GameMidlet"});
        midlet = MIDletBridge.getCurrentMIDlet();
    }

    /** A fresh copy of the phone's storage: the record store ConfigLoader reads, with one server entry. */
    private static void copySeed(File from, File to) throws Exception {
        to.getParentFile().mkdirs();
        FileInputStream in = new FileInputStream(from);
        FileOutputStream out = new FileOutputStream(to);
        byte[] buffer = new byte[256];
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        in.close();
        out.close();
    }

    private static Class<?> gameClass(String name) throws Exception {
        return Class.forName(name, true, midlet.getClass().getClassLoader());
    }

    private static Object activeState() throws Exception {
        return gameClass("GameScreen2").getField("activeState").get(null);
    }

    private static String awaitActiveState(String name) throws Exception {
        for (int i = 0; i < 100; i++) {
            Object state = activeState();
            if (state != null && state.getClass().getName().equals(name)) {
                return name;
            }
            Thread.sleep(100);
        }
        return String.valueOf(activeState());
    }

    private static void press(int keyCode) throws Exception {
        Object canvas = gameClass("GameCanvas").getField("instance").get(null);
        Method pressed = canvas.getClass().getDeclaredMethod("keyPressed", int.class);
        Method released = canvas.getClass().getDeclaredMethod("keyReleased", int.class);
        pressed.setAccessible(true);
        released.setAccessible(true);
        pressed.invoke(canvas, keyCode);
        Thread.sleep(300);
        released.invoke(canvas, keyCode);
        Thread.sleep(300);
    }

    @Test
    public void startLeavesTheSplashForTheTitleMenu() throws Exception {
        assertEquals("Account", awaitActiveState("Account"));
    }

    @Test
    public void downAndFireOnTheTitleMenuOpenTheLoginForm() throws Exception {
        assertEquals("Account", awaitActiveState("Account"));
        Object title = activeState();
        java.lang.reflect.Field selected = title.getClass().getDeclaredField("selectedIndex");
        selected.setAccessible(true);
        int before = selected.getInt(title);
        press(-2);
        assertEquals(before + 1, selected.getInt(title));
        while (selected.getInt(title) < 1) {
            press(-2);
        }
        press(-5);
        assertEquals("LoginScreen", awaitActiveState("LoginScreen"));
    }
}
