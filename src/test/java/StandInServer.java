import java.io.File;
import java.nio.file.Files;

import org.junit.Assert;

/** Runs the stand-in game server (stubs/game_server.py) on the port of phone/'s server entry for a test class. */
final class StandInServer {
    private static Process process;

    static void start(String... accounts) throws Exception {
        // Four fixed arguments plus two per account. For example, two accounts give 8 entries,
        // each account after "--account".
        String[] command = new String[4 + 2 * accounts.length];
        command[0] = "python3";
        command[1] = "stubs/game_server.py";
        command[2] = "--port";
        command[3] = "14444";
        for (int i = 0; i < accounts.length; i++) {
            command[4 + 2 * i] = "--account";
            command[5 + 2 * i] = accounts[i];
        }
        // Errors go to the same file, which log() rereads on every poll.
        process = new ProcessBuilder(command).redirectErrorStream(true)
                .redirectOutput(new File("target/stand-in.log")).start();
        // it ends with this JVM: here at its exit, and on its own when this JVM is killed (its parent is gone)
        Runtime.getRuntime().addShutdownHook(new Thread(StandInServer::stop));
        // Waits up to 10 s for "listening on", giving up early if the process exits.
        for (int i = 0; i < 100 && process.isAlive() && !log().contains("listening on"); i++) {
            Thread.sleep(100);
        }
        Assert.assertTrue("stand-in server did not start (is port 14444 taken?)\n" + log(), process.isAlive()
                && log().contains("listening on"));
    }

    /** Types one line into the stand-in's console (its stdin), e.g. "ask Join the party?"; it sends the reply to
     * every client in the game. */
    static void console(String line) throws Exception {
        // Without the flush the line can stay buffered and never reach the process's stdin.
        process.getOutputStream().write((line + "\n").getBytes("UTF-8"));
        process.getOutputStream().flush();
    }

    static void stop() {
        process.destroy();
    }

    /** What the stand-in has printed so far. */
    static String log() throws Exception {
        return new String(Files.readAllBytes(new File("target/stand-in.log").toPath()), "UTF-8");
    }

    /** How many times the stand-in has printed a text so far. */
    static int count(String text) throws Exception {
        String log = log();
        int n = 0;
        // The search restarts one character after each hit, so overlapping occurrences are counted
        // too.
        for (int i = log.indexOf(text); i >= 0; i = log.indexOf(text, i + 1)) {
            n++;
        }
        return n;
    }

    /** Waits up to seconds, then as awaitLog(text), for the stand-in to print a text. */
    static void awaitLog(String text, int seconds) throws Exception {
        // After this wait, awaitLog(text) adds up to 5 s more and fails with the log.
        for (int i = 0; i < seconds * 10 && !log().contains(text); i++) {
            Thread.sleep(100);
        }
        awaitLog(text);
    }

    /** Waits up to 5 s for the stand-in to print a text; fails with its log otherwise. */
    static void awaitLog(String text) throws Exception {
        for (int i = 0; i < 50 && !log().contains(text); i++) {
            Thread.sleep(100);
        }
        String log = log();
        Assert.assertTrue(log, log.contains(text));
    }
}
