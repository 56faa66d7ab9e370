/*
 * Keeps two chat flags in shared preferences through a singleton built on BaseCache: whether the
 * newcomer guide still shows, and a negative evaluation marker. Both setters save through
 * applyChanges.
 */
package org.veltarel.finance.common;

import android.content.Context;

import org.ellalix.cache.BaseCache;

public class ChatData extends BaseCache {
    private static ChatData instance = null;

    public ChatData(Context c) {
        super(c);
    }

    public static ChatData getInstance(Context c) {
        if (instance == null) {
            instance = new ChatData(c);
        }
        return instance;
    }

    /**
     * 设置新手指引是否显示
     */
    public void setGuideVisible(boolean flag) {
        editor.putBoolean("data_guide_visible", flag);
        applyChanges();

    }

    /**
     * 新手指引是否显示
     */
    public boolean isGuideVisible() {
        // Returns true until a value is stored, so the guide shows by default.
        return sharedPreferences.getBoolean("data_guide_visible", true);
    }

    /**
     * 设置负面评价标记
     */
    public void setNegEvaluationFlag(boolean flag) {
        editor.putBoolean("data_neg_evaluation_count", flag);
        applyChanges();
    }

    /**
     * 获取负面评价标记
     */
    public boolean isNegEvaluationFlag() {


        // Returns false until the flag has been set.
        return sharedPreferences.getBoolean("data_neg_evaluation_count", false);
    }


    private void applyChanges() {
        // apply on API 9 and later, blocking commit on older versions.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }
}
