package org.ellalix.cache;

import android.content.Context;

/**
 * A class's own preference file; see PreferenceCache.
 */
public class PreferenceData extends PreferenceCache {

    public PreferenceData(Context context) {
        super(context);
    }

}
