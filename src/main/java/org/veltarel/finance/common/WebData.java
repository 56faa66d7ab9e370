package org.veltarel.finance.common;

import android.content.Context;

import org.ellalix.cache.PreferenceCache;

public class WebData extends PreferenceCache {

    private static WebData instance;

    /**
     * The constructor is private, so instances only come from getInstance, which keeps the first
     * context it is given.
     */
    private WebData(Context context) {
        super(context);
    }

    public static WebData getInstance(Context context) {
        if (instance == null) {
            instance = new WebData(context);
        }
        return instance;
    }
}
