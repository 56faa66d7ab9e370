package org.ellalix.cache.preferences;

import android.content.Context;

import org.ellalix.cache.PreferenceCache;

/**
 * A class's own preference file; see PreferenceCache.
 */
public class BasePreferences extends PreferenceCache {

    public BasePreferences(Context context) {
        super(context);
    }

}
