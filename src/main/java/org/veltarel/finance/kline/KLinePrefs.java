/*
 * Persists K-line chart data in a private SharedPreferences file named after this class, storing
 * each value as a JSON string written with the shared Gson instance. It holds one golden-value
 * list and one drawn-line list per instrument and period. One lazily created instance owns the
 * preferences and a single editor that every save goes through, so a put from any method is
 * written by whichever commit or apply runs next. Reads give null when nothing is stored.
 */
package org.veltarel.finance.kline;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alnobex.corechart.data.KDrawLineData;

import java.lang.reflect.Type;
import java.util.List;

import org.ellalix.utils.GsonHolder;
import org.veltarel.finance.active.markets.quotes.module.KLGoldenValue;

public class KLinePrefs {
    /**
     * Created on the first getInstance call; later calls ignore the Context they pass.
     */
    private static KLinePrefs instance;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private KLinePrefs(Context mContext) {
        preferences = mContext.getSharedPreferences(KLinePrefs.class.getSimpleName(), Context.MODE_PRIVATE);
        // One editor is reused for all writes instead of calling edit() for each save.
        editor = this.preferences.edit();
    }

    public static KLinePrefs getInstance(Context mContext) {
        if (instance == null) {
            instance = new KLinePrefs(mContext);
        }
        return instance;
    }

    public void apply() {
        editor.apply();
    }

    public void commit() {
        // Writes synchronously, unlike apply(), which queues the write to disk.
        editor.commit();
    }

    /**
     * 设置黄金值
     */
    public void saveGoldenValues(List<KLGoldenValue> list) {
        final String json = GsonHolder.getGson().toJson(list);
        editor.putString("kl_gold_value", json);
        // Golden values are committed synchronously, while draw data below uses apply().
        commit();
    }

    /**
     * 获取黄金值列表
     */
    public List<KLGoldenValue> getGoldenValues() {
        final Gson gson = GsonHolder.getGson();
        final String json = preferences.getString("kl_gold_value", "");
        // An absent or empty stored value gives null, not an empty list.
        if (!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<List<KLGoldenValue>>() {
            }.getType();
            return gson.fromJson(json, type);
        }
        return null;
    }

    /**
     * 从本地获取画线坐标
     */
    public List<KDrawLineData> getDrawData(String instrmentId, String period) {
        final Gson gson = GsonHolder.getGson();
        // The key is the id, an underscore, the period, then the suffix with no separator, so id
        // "A1" and period "1D" give "A1_1Dkl_draw_data".
        final String json = preferences.getString(instrmentId + "_" + period + "kl_draw_data", "");

        if (!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<List<KDrawLineData>>() {
            }.getType();
            return gson.fromJson(json, type);
        }
        return null;
    }

    /**
     * 保存画线坐标到本地
     */
    public void saveDrawData(String instrmentId, String period, List<KDrawLineData> datas) {
        final String json = GsonHolder.getGson().toJson(datas);
        editor.putString(instrmentId + "_" + period + "kl_draw_data", json);
        apply();
    }
}
