package org.ellalix.cache.base;

import android.content.Context;

import org.ellalix.cache.PreferenceCache;

/**
 * A class's own preference file; see PreferenceCache.
 */
public class PreferenceBase extends PreferenceCache {

    public PreferenceBase(Context context) {
        super(context);
    }

}
