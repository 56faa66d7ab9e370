/*
 * Keeps per-channel display rules parsed from a JSON list stored under "sp_c_data": whether each
 * channel shows future trading and which types it hides. The constructor builds two in-memory maps
 * from the stored list, and saveChannels writes a new list and rebuilds both maps the same way.
 * isTypeVisible answers only from the hidden-type map. Hidden types are kept as map keys with a
 * value of 0, and only key membership is checked.
 */
package org.veltarel.finance.common.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.ellalix.cache.PreferenceData;
import org.ellalix.utils.GsonHolder;
import org.veltarel.finance.trade.modules.SpecialChannelModel;

/**
 * Describe: 特殊渠道数据处理
 */

public class SpecialChannelData extends PreferenceData {
    /**
     * getInstance reuses one lazily made instance, but the constructor is public, so other
     * instances can be created, each parsing the stored data on its own.
     */
    private static SpecialChannelData instance;

    public static SpecialChannelData getInstance(Context context) {
        if (instance == null) instance = new SpecialChannelData(context);
        return instance;
    }

    /**
     * Maps each channel name to its isShowFutureTrade flag.
     */
    private HashMap<String, Boolean> channelShowFuture = new HashMap<>();
    // 隐藏Type
    private HashMap<String, HashMap<String, Integer>> hideTypesMap = new HashMap<>();

    public SpecialChannelData(Context context) {
        super(context);
        // The "empty" default marks data that was never saved; in that case the map gets a single
        // built-in channel entry set to false and no types are hidden.
        String s = preferences.getString("sp_c_data", "empty");

        // A stored empty string skips both branches and leaves both maps empty.
        if (!TextUtils.isEmpty(s)) {
            if (TextUtils.equals("empty", s)) {
                channelShowFuture.put("huawei", false);
            } else {
                Type listType = new TypeToken<ArrayList<SpecialChannelModel>>() {
                }.getType();
                ArrayList<SpecialChannelModel> channels = GsonHolder.getGson().fromJson(s, listType);
                // If the parse yields null, the constructor returns early with both maps still
                // empty.
                if (channels == null) {
                    return;
                }
                for (SpecialChannelModel channel : channels) {
                    channelShowFuture.put(channel.channel, channel.isShowFutureTrade);
                    // A channel with a null or empty hideTypes list gets no entry in hideTypesMap,
                    // so all of its types are visible.
                    if (channel.hideTypes != null && channel.hideTypes.size() > 0) {
                        HashMap<String, Integer> hideTypes = new HashMap<>();
                        for (String hideType : channel.hideTypes) {
                            hideTypes.put(hideType, 0);
                        }
                        hideTypesMap.put(channel.channel, hideTypes);
                    }
                }
            }
        }
    }

    /**
     * Both maps are cleared before rebuilding so that channels missing from the new list drop out;
     * a null list is saved as the JSON "null", which parses back to null on the next load.
     */
    public void saveChannels(ArrayList<SpecialChannelModel> channels) {
        editor.putString("sp_c_data", GsonHolder.getGson().toJson(channels));
        editor.apply();
        // 清空内存数据 进行更新
        hideTypesMap.clear();
        channelShowFuture.clear();
        if (channels != null && channels.size() > 0) {
            for (SpecialChannelModel channel : channels) {
                channelShowFuture.put(channel.channel, channel.isShowFutureTrade);
                if (channel.hideTypes != null && channel.hideTypes.size() > 0) {
                    HashMap<String, Integer> hideTypes = new HashMap<>();
                    for (String hideType : channel.hideTypes) {
                        hideTypes.put(hideType, 0);
                    }
                    hideTypesMap.put(channel.channel, hideTypes);
                }
            }
        }

    }

    /**
     * 当前type是否显示
     * @param channel 渠道名称
     * @param type 类型
     * @return 是否显示
     */
    public boolean isTypeVisible(String channel, String type) {
        // Example: if channel "c" hides ["x"], then ("c","x") returns false, while ("c","y") and
        // ("d","x") return true.
        if (TextUtils.isEmpty(channel)) {
            // 渠道号为空，默认显示所有
            return true;
        }
        if (hideTypesMap.containsKey(channel)) {
            // 当前渠道需要处理
            HashMap<String, Integer> hideTypes = hideTypesMap.get(channel);
            if (hideTypes != null) {
                if (hideTypes.containsKey(type)) {
                    // 当前渠道的特殊类型屏蔽
                    return false;
                }
            }
        }
        return true;
    }
}
