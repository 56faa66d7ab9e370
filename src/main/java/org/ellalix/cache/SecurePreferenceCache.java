package org.ellalix.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A class's own preference file, private to the app, read through reader and written through writer; see PreferenceCache.
 */
public class SecurePreferenceCache extends PreferenceCache {

    protected SharedPreferences reader;
    protected SharedPreferences.Editor writer;

    public SecurePreferenceCache(Context context) {
        super(context);
        reader = preferences;
        writer = editor;
    }

}
