package org.ellalix.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A class's own preference file, read through cache; see PreferenceCache.
 */
public class CacheData extends PreferenceCache {

    protected SharedPreferences cache;

    public CacheData(Context context) {
        super(context);
        cache = preferences;
    }

}
