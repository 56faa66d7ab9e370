/*
 * Caches one RealtimeModule per id as JSON in shared preferences under the key "real_time_" plus
 * the id. A lazily created singleton owns the inherited preferences and editor. Saving serializes
 * with the shared Gson and writes in the background where possible; reading deserializes or
 * returns a new empty module; clearAll wipes every key synchronously.
 */
package org.veltarel.finance.common.data;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import org.ellalix.cache.PreferenceCache;
import org.ellalix.utils.GsonHolder;
import org.veltarel.finance.trade.modules.RealtimeModule;

public class RealTimeData extends PreferenceCache {

    private static RealTimeData instance;

    public static RealTimeData getInstance(Context context) {
        // The first caller's context builds the instance, and contexts passed on later calls are
        // ignored.
        if (instance == null) {
            instance = new RealTimeData(context);
        }
        return instance;
    }

    private RealTimeData(Context context) {
        super(context);
    }

    // 保存指定id的实时数据
    public void saveRealtimeModule(String id, RealtimeModule  module) {
        editor.putString("real_time_" + id, GsonHolder.getGson().toJson(module));
        persist();
    }

    // 读取指定id的实时数据，没有时返回空对象
    public RealtimeModule getRealtimeModule(String id) {
        String module = sharedPreferences.getString("real_time_"+id, "");
        // An id that was never saved, or holds an empty string, yields a new RealtimeModule rather
        // than null.
        return TextUtils.isEmpty(module) ? new RealtimeModule() : GsonHolder.getGson().fromJson(module, RealtimeModule.class);
    }

    public void clearAll() {
        editor.clear();
        // commit writes synchronously, so the clear has finished when this returns.
        editor.commit();
    }

    private  void persist(){
        // apply writes asynchronously from Gingerbread on; older versions fall back to a blocking
        // commit.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
            editor.apply();
        }else{
            editor.commit();
        }
    }
}
