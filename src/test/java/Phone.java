import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;

/**
 * Starts GameMidlet in MicroEmulator with no window, the way host.PhoneStart does, and drives it through its canvas.
 * The game runs in the emulator's own class loader, so its classes are reached by reflection.
 */
final class Phone {
    private static MIDlet midlet;

    /** Starts the game once per test JVM (surefire forks one for each test class), on a fresh copy of phone/: the
     * record stores an earlier class saved (its image caches among them) are gone. */
    static void start() throws Exception {
        // One game per JVM: later calls return here and keep the running game with all the state
        // earlier tests left in it.
        if (midlet != null) {
            return;
        }
        File home = new File("target/test-home");
        // The old copy is removed first, so records written by an earlier run can't outlive the
        // fresh copy of phone/.
        delete(home);
        String store = ".microemulator/suite-null/.rs";
        copy(new File("phone", store), new File(home, store));
        // Set before the emulator starts, so that its file record store (--rms file) is the copy
        // just made under target/test-home.
        System.setProperty("user.home", home.getAbsolutePath());
        host.PhoneStart.main(new String[] {"--headless", "--device", "org/microemu/device/resizable/game.xml",
                "--rms", "file", "GameMidlet"});
        // The MIDlet that main started; gameClass uses its class loader for every later lookup.
        midlet = MIDletBridge.getCurrentMIDlet();
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        // listFiles gives null for a plain file or a missing path, which ends the recursion there;
        // a missing home is fine.
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }

    private static void copy(File from, File to) throws Exception {
        to.getParentFile().mkdirs();
        FileInputStream in = new FileInputStream(from);
        FileOutputStream out = new FileOutputStream(to);
        byte[] buffer = new byte[256];
        // read gives -1 at the end of the file, which stops the loop.
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        in.close();
        out.close();
    }

    static Class<?> gameClass(String name) throws Exception {
        // With initialize true, the class's static initializer runs in the game's loader on first
        // reach.
        return Class.forName(name, true, midlet.getClass().getClassLoader());
    }

    /** A field of the game, static when owner is null; private ones too. */
    static Object get(Object owner, String className, String field) throws Exception {
        Field f = gameClass(className).getDeclaredField(field);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** The own player (GameState.getInstance()). */
    static Object player() throws Exception {
        return FormsTest.call(null, "GameState", "getInstance", new Class<?>[0]);
    }

    static Object activeState() throws Exception {
        return get(null, "GameScreen2", "activeState");
    }

    /** Waits up to 10 s for the active screen to be of the named class; returns the name it ended on. */
    static String awaitActiveState(String name) throws Exception {
        // 100 polls of 100 ms make the 10 s.
        for (int i = 0; i < 100; i++) {
            Object state = activeState();
            if (state != null && state.getClass().getName().equals(name)) {
                return name;
            }
            Thread.sleep(100);
        }
        // On timeout this returns the state's own string form, or "null", so a caller's
        // assertEquals shows what it got.
        return String.valueOf(activeState());
    }

    /** Waits up to 5 s for a state of the game to hold; true when it does. */
    static boolean await(Callable<Boolean> state) throws Exception {
        // 50 polls of 100 ms; the last call reports the state as it stands at the end.
        for (int i = 0; i < 50 && !state.call(); i++) {
            Thread.sleep(100);
        }
        return state.call();
    }

    /** Presses a key until state holds, at most 3 times, each waited for as await does; true when it holds. A box or
     * the menu bar over the play screen shares the key flags with it: a frame runs the box's onFrame (or the bar's
     * update), which clears the keys, and then the play screen's updateState, which reads them; a press that comes
     * between the two is the play screen's, and the box stays open. */
    static boolean pressUntil(int keyCode, Callable<Boolean> state) throws Exception {
        for (int i = 0; i < 3; i++) {
            press(keyCode);
            if (await(state)) {
                return true;
            }
        }
        return false;
    }

    /** Calls one of the canvas's pointer handlers (pointerPressed, pointerDragged, pointerReleased) at x, y. */
    static void pointer(String handler, int x, int y) throws Exception {
        Object canvas = get(null, "GameCanvas", "instance");
        Method method = canvas.getClass().getDeclaredMethod(handler, int.class, int.class);
        method.setAccessible(true);
        method.invoke(canvas, x, y);
    }

    /** Presses and releases a key on the game's canvas, a few frames each. Through method handles: after about 15
     * calls Method.invoke makes an accessor class that the game's class loader can't load. */
    static void press(int keyCode) throws Exception {
        Object canvas = get(null, "GameCanvas", "instance");
        Method pressed = canvas.getClass().getDeclaredMethod("keyPressed", int.class);
        Method released = canvas.getClass().getDeclaredMethod("keyReleased", int.class);
        pressed.setAccessible(true);
        released.setAccessible(true);
        try {
            MethodHandles.lookup().unreflect(pressed).invoke(canvas, keyCode);
            // The key is held 300 ms so that some frame sees it down before the release.
            Thread.sleep(300);
            MethodHandles.lookup().unreflect(released).invoke(canvas, keyCode);
        } catch (Throwable t) {
            // A method handle's invoke throws Throwable, so it is wrapped to fit this method's
            // throws clause.
            throw new Exception(t);
        }
        // Waits after the release too, so the next press doesn't land while this one is still
        // seen.
        Thread.sleep(300);
    }
}
