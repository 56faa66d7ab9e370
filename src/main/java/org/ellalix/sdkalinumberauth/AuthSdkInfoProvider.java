package org.ellalix.sdkalinumberauth;

import android.content.Context;
import android.content.SharedPreferences;

import org.ellalix.utils.PrefsNames;

/**
 * The one-tap sign-in SDK's secret key, downloaded from the URL the remote config names, and that
 * URL, kept so the key is fetched again only when the URL changes.
 */
public class AuthSdkInfoProvider {

    private static final String KEY_SDK_KEY = "auth_sdk_key";
    private static final String KEY_SDK_KEY_URL = "auth_sdk_key_url";

    private static AuthSdkInfoProvider instance;

    private final SharedPreferences preferences;

    private AuthSdkInfoProvider(Context context) {
        preferences = context.getApplicationContext()
                .getSharedPreferences(PrefsNames.resolve("AuthSdkInfo"), Context.MODE_PRIVATE);
    }

    public static synchronized AuthSdkInfoProvider getInstance(Context context) {
        if (instance == null) {
            instance = new AuthSdkInfoProvider(context);
        }
        return instance;
    }

    /**
     * The stored SDK key, or "" before one was downloaded.
     */
    public String getAuthSdkInfo() {
        return preferences.getString(KEY_SDK_KEY, "");
    }

    public void saveAuthSdkKey(String key) {
        preferences.edit().putString(KEY_SDK_KEY, key).apply();
    }

    /**
     * The URL the stored key came from, or "".
     */
    public String getPrivateKeyUrl() {
        return preferences.getString(KEY_SDK_KEY_URL, "");
    }

    public void saveAuthSdkKeyUrl(String url) {
        preferences.edit().putString(KEY_SDK_KEY_URL, url).apply();
    }
}
