/*
 * Stores and reads a device id string in shared preferences through one lazily created instance,
 * writing through the inherited editor and reading through the inherited sharedPreferences fields.
 */
package org.ellalix.cache;

import android.content.Context;
import android.os.Build;

import org.ellalix.cache.base.PreferenceBase;

public class Preference extends PreferenceBase {

    private Preference(Context context) {
        super(context);
    }

    private static Preference instance;

    /**
     * Builds the instance on the first call only; later calls ignore their context argument and
     * return the same object.
     */
    public static Preference getInstance(Context context) {
        if (instance == null) {
            instance = new Preference(context);
        }
        return instance;
    }

    public void setDeviceId(String devId) {
        editor.putString("gdev_id", devId);
        applyEdits();
    }

    public String getDeviceId() {
        return sharedPreferences.getString("gdev_id", "");
    }

    /**
     * From API 9 on, apply writes asynchronously; older releases use the blocking commit.
     */
    private void applyEdits() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }


}
