package org.ellalix.cache;

import android.content.Context;

/**
 * A class's own preference file; see PreferenceCache.
 */
public class BaseCache extends PreferenceCache {

    public BaseCache(Context context) {
        super(context);
    }

}
