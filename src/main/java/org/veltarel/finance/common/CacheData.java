/*
 * Process-wide key-value store for quote sync state, a cached quote payload and a module list
 * string. It uses the editor and sharedPreferences fields from BaseCache. getInstance creates the
 * single instance on the first call with that caller's context.
 */
package org.veltarel.finance.common;

import android.content.Context;

import org.ellalix.cache.BaseCache;

public class CacheData extends BaseCache {

    private static CacheData instance = null;

    public CacheData(Context c) {
        super(c);
    }

    /**
     * Later calls ignore their context argument.
     */
    public static CacheData getInstance(Context c) {
        if (instance == null) {
            instance = new CacheData(c);
        }
        return instance;
    }

    private void applyEdits() {
        // apply writes in the background on API 9 and later; older versions use the blocking
        // commit.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public void setQuoteSynced(boolean synced) {
        editor.putBoolean("is_c_q_syn_s", synced);
        applyEdits();
    }

    public boolean isQuoteSynced() {
        // Returns true until a value has been stored.
        return sharedPreferences.getBoolean("is_c_q_syn_s", true);
    }

    public void setQuoteDownloadFlag(boolean downloading) {
        editor.putBoolean("is_c_q_down_s", downloading);
        applyEdits();
    }

    public void setQuoteDataCache(String quoteData) {
        editor.putString("quoteDataCache", quoteData);
        // Written with a blocking commit, unlike the flag setters above.
        editor.commit();
    }

    public String getQuoteDataCache() {
        return sharedPreferences.getString("quoteDataCache", "");
    }

    public boolean setModuleEntitys(String moduleString) {
        editor.putString("moduleEntitys", moduleString);
        // Returns commit's result, true when the write reached storage.
        return editor.commit();
    }

    public String getModuleEntitys() {
        return sharedPreferences.getString("moduleEntitys", "");
    }
}
