/*
 * Persists advertising state in shared preferences through one process-wide instance. It stores
 * the ad config as a JSON string and, for information ads and content ads each, a remaining count
 * and the time one was last shown. Each setter writes through the inherited editor and then calls
 * commitChanges, while getters read straight from the inherited preferences object.
 */
package org.veltarel.module_advertisement;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import org.ellalix.cache.BasePreferences;
import org.ellalix.utils.GsonHolder;
import org.veltarel.module_advertisement.module.ADConfigModule;

public class ADPreferences extends BasePreferences {
    private Context context;
    private static ADPreferences instance;

    /**
     * Created lazily on the first call. Later calls return the same object and ignore their
     * context argument; the callers in these files pass getApplicationContext().
     */
    public static ADPreferences getInstance(Context paramContext) {
        if (instance == null) instance = new ADPreferences(paramContext);

        return instance;
    }

    private ADPreferences(Context paramContext) {
        super(paramContext);
        this.context = paramContext;
    }

    private void commitChanges() {
        // 为了两种情况一次性搞定，9以下使用的commit方法
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
            editor.apply();
        else
            editor.commit();
    }

    /**
     * A null config is stored as an empty string, which getAdConfigModule reads back as null, so a
     * cleared config and a never-set one look the same.
     */
    public void setAdConfigModule(ADConfigModule adConfigModule) {
        if (adConfigModule == null) {
            editor.putString("ad_config_module", "");
        } else {
            editor.putString("ad_config_module", GsonHolder.getGson().toJson(adConfigModule));
        }
        commitChanges();
    }

    public ADConfigModule getAdConfigModule() {
        String json = preferences.getString("ad_config_module", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            return GsonHolder.getGson().fromJson(json, ADConfigModule.class);
        }
    }

    /**
     * Returns 0 when no exposure has been recorded; otherwise the value is epoch milliseconds
     * taken from System.currentTimeMillis.
     */
    public long getInformationAdLastShowTime() {
        return preferences.getLong("information_ad_last_show_time", 0);
    }

    public void saveInformationAdLastShowTime() {
        editor.putLong("information_ad_last_show_time", System.currentTimeMillis());
        commitChanges();
    }

    /**
     * Defaults to 0 when unset. The ad views subtract one per exposure, and nothing here sets a
     * lower bound.
     */
    public int getInformationAdCount() {
        return preferences.getInt("information_ad_count", 0);
    }

    public void setInformationAdCount(int count) {
        editor.putInt("information_ad_count", count);
        commitChanges();
    }

    public long getContentAdLastShowTime() {
        return preferences.getLong("content_ad_last_show_time", 0);
    }

    public void saveContentAdLastShowTime() {
        editor.putLong("content_ad_last_show_time", System.currentTimeMillis());
        commitChanges();
    }

    public int getContentAdCount() {
        return preferences.getInt("content_ad_count", 0);
    }

    public void setContentAdCount(int count) {
        editor.putInt("content_ad_count", count);
        commitChanges();
    }
}
