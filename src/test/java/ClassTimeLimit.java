import java.util.Map;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/** Surefire's listener in each test JVM (pom.xml): a test class still running after 300 s has hung. The test it is
 * in and the threads' stacks are printed and the JVM ends at once, so surefire fails the build; the class's stand-in
 * server ends with it. (Surefire's own forkedProcessTimeoutInSeconds ends only the shell that started the JVM.) */
public class ClassTimeLimit extends RunListener {
    static final int SECONDS = 300;
    /**
     * Written by the test thread and read by the watch thread.
     */
    private volatile Description running;

    public ClassTimeLimit() {
        Thread watch = new Thread(() -> {
            try {
                // The time is counted from when surefire builds the listener, once per test JVM.
                Thread.sleep(SECONDS * 1000L);
                System.err.println("over the limit of " + SECONDS + " s in " + running + "; the threads:");
                for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
                    System.err.println(thread.getKey());
                    for (StackTraceElement line : thread.getValue()) {
                        System.err.println("\tat " + line);
                    }
                }
                Thread.sleep(1000); // surefire passes the lines on
            } catch (InterruptedException notHung) {
                return;
            }
            // halt skips the shutdown hooks, so a hung hook can't keep the JVM running.
            Runtime.getRuntime().halt(1);
        }, "class time limit");
        // The watch is a daemon, so a JVM whose tests end in time exits without waiting out the
        // sleep.
        watch.setDaemon(true);
        watch.start();
    }

    @Override
    public void testStarted(Description description) {
        running = description;
    }
}
