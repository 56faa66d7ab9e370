/*
 * Persists one identifier string in a private SharedPreferences file named after this class,
 * through a lazily created instance that reuses a single editor for every write.
 */
package org.ellalix.oaid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * oaid 设备标识 缓存
 */
public class OaidCache {
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;

    private static OaidCache instance;

    private OaidCache(Context cx) {
        prefs = cx.getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * The first Context passed builds the preferences; later calls ignore their argument.
     */
    public static OaidCache getInstance(Context cx) {
        if (instance == null) {
            instance = new OaidCache(cx);
        }
        return instance;
    }

    public void saveOaid(String oaid) {
        editor.putString("gdev_id", oaid);
        persist();
    }

    /**
     * 获得保存在本地的Oaid标识,可能为空
     */
    public String getCachedOaid() {
        // Returns an empty string, not null, when nothing has been saved.
        return prefs.getString("gdev_id", "");
    }


    private void persist() {
        // apply() writes in the background, while commit() on older versions writes synchronously.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

}
