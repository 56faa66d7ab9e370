package org.ellalix.cache;

import android.content.Context;

/**
 * A class's own preference file; see PreferenceCache.
 */
public class BasePreference extends PreferenceCache {

    public BasePreference(Context context) {
        super(context);
    }

}
