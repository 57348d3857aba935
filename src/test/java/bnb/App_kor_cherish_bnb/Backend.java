package bnb.App_kor_cherish_bnb;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.UUID;
import java.util.function.BooleanSupplier;

/** Test helper: waits for the running parse-server's answers, which reach the main looper. */
public final class Backend {

    private Backend() {
    }

    /** Idles the main looper until the condition holds, for at most 20 seconds. */
    public static void await(BooleanSupplier condition) {
        // The deadline is 20000 ms from the first check.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("no answer from the backend in time");
            }
            // Runs the callbacks that background answers posted. The 20 ms sleep gives those
            // threads time.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps polling until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        // Runs whatever was posted right after the condition came true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A name that no earlier run has used: the database outlives the tests. */
    public static String unique(String prefix) {
        // The prefix plus 12 hex characters of a UUID; "user" gives 16 characters.
        return prefix + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    }
}
