/*
 * Keeps a test waiting while Robolectric's paused main looper runs its queued work, so replies
 * that arrive on worker threads can reach the UI thread and be checked by the test.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * Runs the main looper, its clock moving on 100 ms a turn (for postDelayed work), until a condition
 * holds (requests answer on worker threads).
 */
public final class Await {

    public static void until(String what, BooleanSupplier condition) {
        // The deadline is 10 s of wall-clock time, not looper time, so a slow machine gets fewer
        // turns before the test fails.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // Each turn runs whatever falls due in the next 100 ms of the looper's clock, so a
            // task posted with a 1 s delay runs on about the tenth turn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                // This real sleep gives worker threads time to finish a request before the next
                // check.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** As until, for a value: waits until the supplier gives one (not null), and returns it. */
    public static <T> T value(String what, Supplier<T> supplier) {
        // The condition stores what it read, so the value returned is the same one that was tested
        // and the supplier is not called again.
        AtomicReference<T> got = new AtomicReference<T>();
        until(what, () -> {
            got.set(supplier.get());
            return got.get() != null;
        });
        return got.get();
    }
}
