package org.veltarel.finance;

import android.content.Context;

import backend.Backend;
import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;

/**
 * Starts the backend stand-in on free ports and points the app's servers at it, as StartRunner does;
 * SplashActivity then applies the saved addresses, as at each start.
 */
public final class Servers {

    private Servers() {
    }

    public static Backend start(Context context) throws Exception {
        // ButterKnife's click debouncer is static: a click whose re-enabling runnable an earlier test
        // never ran would keep the next test's first click shut.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        Backend backend = Backend.start(0, 0, 0, 0);
        StartRunner.pointServersAt(context, "127.0.0.1", backend.httpPort(), backend.quotePort(),
                backend.tipsPort(), backend.tradePort());
        Robolectric.buildActivity(SplashActivity.class).create();
        return backend;
    }
}
