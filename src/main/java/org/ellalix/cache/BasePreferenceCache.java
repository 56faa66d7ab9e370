package org.ellalix.cache;

import android.content.Context;

/**
 * A class's own preference file; see PreferenceCache.
 */
public class BasePreferenceCache extends PreferenceCache {

    public BasePreferenceCache(Context context) {
        super(context);
    }

}
