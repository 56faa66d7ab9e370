/*
 * Persists data-screen settings in shared preferences through one lazily created singleton: the
 * last chosen slide-menu id, a show-time value and the slide menu list stored as Gson JSON. Each
 * save writes through the inherited editor and then the private commit().
 */
package com.veltarel.data;

import android.content.Context;
import android.os.Build;

import com.google.gson.reflect.TypeToken;
import com.veltarel.data.model.DataSlideMenuModel;

import java.util.List;

import org.ellalix.cache.BasePreference;
import org.ellalix.utils.GsonHolder;
import org.ellalix.utils.ContextHolder;

public class DataPreference extends BasePreference {
    private static DataPreference instance;

    public DataPreference(Context context) {
        super(context);
    }

    /**
     * Double-checked lazy creation under the class lock; it uses the context from ContextHolder,
     * so that holder must be set before the first call.
     */
    public static DataPreference getInstance() {
        if (instance == null) {
            synchronized (DataPreference.class) {
                if (instance == null) {
                    instance = new DataPreference(ContextHolder.getContext());
                }
            }
        }
        return instance;
    }

    public void saveLastType(String lastType) {
        editor.putString("data_slide_lasttype", lastType);
        commit();
    }

    public String getLastType() {
        return preferences.getString("data_slide_lasttype", "");
    }

    public void saveShowTime(int showTime) {
        editor.putInt("data_show_time", showTime);
        commit();
    }

    public int getShowTime() {
        return preferences.getInt("data_show_time", 0);
    }

    public void saveSlideMenu(List<DataSlideMenuModel> slideMenu) {
        editor.putString("data_slide_menu", GsonHolder.getGson().toJson(slideMenu));
        commit();
    }

    /**
     * With nothing stored, the empty default makes Gson return null rather than an empty list, so
     * callers must check for null.
     */
    public List<DataSlideMenuModel> getSlideMenu() {
        String  str = preferences.getString("data_slide_menu", "");
        return GsonHolder.getGson().fromJson(str, new TypeToken<List<DataSlideMenuModel>>() {
        }.getType());
    }

    /**
     * apply() writes asynchronously on API 9 and later; older releases fall back to the blocking
     * commit().
     */
    private void commit() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }
}
