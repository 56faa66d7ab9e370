package com;

import android.content.Context;

import com.android.volley.ProtocolKeys;

import java.io.File;

/**
 * The app's core set-up, run once at start: installs the protocol's trade session key and makes
 * the app's working directory.
 */
public class AppCore {

    private static final String TRADE_SESSION_KEY = "FKm86tY787JyuRgF";

    private static Context appContext;

    /**
     * Installs the trade session key (ProtocolKeys.tradeSessionKey) if it is not there.
     */
    public static synchronized void prepare() {
        if (ProtocolKeys.tradeSessionKey == null || ProtocolKeys.tradeSessionKey.length() == 0) {
            ProtocolKeys.tradeSessionKey = TRADE_SESSION_KEY;
        }
    }

    public static synchronized void initWithContext(Context context) {
        appContext = context.getApplicationContext();
        prepare();
    }

    /**
     * initWithContext, and makes the working directory workPath.
     */
    public static void init(Context context, String workPath, int sdkInt) {
        initWithContext(context);
        File dir = new File(workPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static Context getContext() {
        return appContext;
    }
}
