package org.ellalix.cache;

import android.content.Context;

/**
 * A class's own preference file; see PreferenceCache.
 */
public class BaseCacheData extends PreferenceCache {

    public BaseCacheData(Context context) {
        super(context);
    }

}
