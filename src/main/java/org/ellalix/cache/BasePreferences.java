package org.ellalix.cache;

import android.content.Context;

/**
 * A class's own preference file; see PreferenceCache.
 */
public class BasePreferences extends PreferenceCache {

    public BasePreferences(Context context) {
        super(context);
    }

    /**
     * Whether the preference file could be opened.
     */
    public boolean isAvailable() {
        return preferences != null;
    }

}
