package org.ellalix.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts down whole seconds on the main thread: after start(n) the listener hears n - 1, n - 2,
 * ... once a second, ending with 0. cancel / stop end it early without a final tick.
 */
public class CountDownHelper {

    /**
     * Hears each second left. Listeners implement it under one of two names; the default hands the
     * call on to the other.
     */
    public interface CountDownListener {
        default void onTick(int secondsLeft) {
            onCountDown(secondsLeft);
        }

        default void onCountDown(int secondsLeft) {
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CountDownListener listener;
    private int secondsLeft;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (listener != null) {
                listener.onTick(secondsLeft);
            }
            if (secondsLeft > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public CountDownHelper(CountDownListener listener) {
        this.listener = listener;
    }

    /**
     * Starts over from seconds; a countdown already running is replaced.
     */
    public void start(int seconds) {
        handler.removeCallbacks(tick);
        secondsLeft = seconds;
        if (secondsLeft > 0) {
            handler.postDelayed(tick, 1000);
        }
    }

    public void cancel() {
        handler.removeCallbacks(tick);
    }

    public void stop() {
        cancel();
    }
}
