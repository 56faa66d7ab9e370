package org.ellalix.cache;

import android.content.Context;

/**
 * A named preference file, read as a SharedPreferences; see PreferenceCache.
 */
public class PreferenceStore extends PreferenceCache {

    public PreferenceStore(Context context, String name, int mode) {
        super(context, name, mode);
    }
}
