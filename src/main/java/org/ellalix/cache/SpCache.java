package org.ellalix.cache;

import android.content.Context;

/**
 * A named preference file, read as a SharedPreferences; see PreferenceCache.
 */
public class SpCache extends PreferenceCache {

    public SpCache(Context context, String name, int mode) {
        super(context, name, mode);
    }
}
