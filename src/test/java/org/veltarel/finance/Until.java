package org.veltarel.finance;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Runs the main looper, a frame (16 ms of its clock) at a time so that layouts and lists draw, until
 * a condition holds or a time limit passes (requests answer on other threads).
 */
public final class Until {

    private Until() {
    }

    public static boolean holds(Callable<Boolean> condition) throws Exception {
        return holds(condition, 20000);
    }

    public static boolean holds(Callable<Boolean> condition, long limitMs) throws Exception {
        long end = System.currentTimeMillis() + limitMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (Boolean.TRUE.equals(condition.call())) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }
}
