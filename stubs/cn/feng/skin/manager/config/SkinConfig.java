// Stand-in for Android-Skin-Loader's skin settings: the path of the chosen skin package, kept in the app's preferences.
package cn.feng.skin.manager.config;

import android.content.Context;
import android.content.SharedPreferences;

public class SkinConfig {

    /** Saved as the path when the app's own (day) skin is chosen. */
    public static final String DEFAULT_SKIN = "cn_feng_skin_default";

    private static final String PREFS = "cn_feng_skin_config";
    private static final String KEY_SKIN_PATH = "cn_feng_skin_custom_path";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getCustomSkinPath(Context context) {
        return prefs(context).getString(KEY_SKIN_PATH, DEFAULT_SKIN);
    }

    public static void saveSkinPath(Context context, String path) {
        prefs(context).edit().putString(KEY_SKIN_PATH, path).apply();
    }

    public static boolean isDefaultSkin(Context context) {
        return DEFAULT_SKIN.equals(getCustomSkinPath(context));
    }
}
