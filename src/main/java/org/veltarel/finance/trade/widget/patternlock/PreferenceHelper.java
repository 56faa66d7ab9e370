/*
 * Thin wrappers over the app's default SharedPreferences. Each call looks the preferences up for
 * the given context, and writes use apply, which updates memory at once and saves to disk
 * asynchronously.
 */
package org.veltarel.finance.trade.widget.patternlock;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceHelper {
	public static SharedPreferences getPrefs(Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx);
	}

	public static String getString2(String key, String defValue, Context ctx) {
		return getPrefs(ctx).getString(key, defValue);
	}

	public static SharedPreferences.Editor getEditor(Context ctx) {
		return getPrefs(ctx).edit();
	}

	public static void putString2(String key, String value, Context ctx) {
		getEditor(ctx).putString(key, value).apply();
	}

	public static void remove2(String key, Context ctx) {
		getEditor(ctx).remove(key).apply();
	}
}
