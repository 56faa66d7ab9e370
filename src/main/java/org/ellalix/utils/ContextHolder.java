package org.ellalix.utils;

import android.content.Context;

/**
 * Holds the application context, set once when the application starts.
 */
public class ContextHolder {
    private static Context context;

    public static void setContext(Context context) {
        ContextHolder.context = context == null ? null : context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return context;
    }
}
