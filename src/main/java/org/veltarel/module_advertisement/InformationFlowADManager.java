/*
 * Loads a batch of native unified ads for a feed, sized by getAdCount, and hands them to the
 * listener as AdItems that carry their feed positions. tryLoad computes the count, stops when it
 * is 0 or less, and otherwise calls loadAds. loadAds sets a video play policy from the network
 * type and requests that many ads. Every returned ad is kept in adList so that resume and destroy
 * can reach it; destroy nulls the list, and a load result that arrives afterwards is dropped.
 */
package org.veltarel.module_advertisement;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import com.veltarel.device.info.DeviceGlobals;
import org.ellalix.log.Logger;
import org.veltarel.finance.common.data.UserData;

public class InformationFlowADManager extends BaseAdLoader {

    @Override
    protected void showAds() {

    }

    public interface InformationFlowADListener {
        void onInfoFlowADLoaded(List<AdItem> adItem);
    }

    private List<NativeUnifiedADData> adList = new ArrayList<>();
    private NativeUnifiedAD nativeAD;
    private InformationFlowADListener listener;
    /**
     * Set by tryLoad and read by loadAds as the number of ads to request, so tryLoad has to run
     * before loadAds.
     */
    private int adCount;
    private final String logTag = "InformationFlowADManager";

    public InformationFlowADManager(Activity activity, InformationFlowADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void tryLoad() {
        adCount = getAdCount();
        if (adCount <= 0) return;
        Logger.logDebug(logTag, "count:", adCount);
        loadAds();
    }

    @Override
    protected void loadAds() {
        Logger.logDebug(logTag, "loadTencentAD");

        nativeAD = new NativeUnifiedAD(activity, getAdKey(), new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                Logger.logDebug(logTag, "onADLoaded");
                if (adList == null) {
                    return;
                }
                MobclickAgent.onEvent(activity.getApplication(), "Y_INFORMATION_AD_LOAD_SUCCESS");
                if (list != null && list.size() > 0) {
                    // All returned ads are kept here, including any that get no feed position
                    // below.
                    adList.addAll(list);
                    List<AdItem> stringStringMap = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        AdItem ad = new AdItem();
                        ad.type = 0;
                        // Ads beyond the length of feedPositions keep position 0; e.g.
                        // feedPositions {3, 8} with three returned ads gives positions 3, 8 and 0.
                        if (i < feedPositions.length) {
                            int position = feedPositions[i];
                            ad.position = position;
                        }
                        ad.adData = list.get(i);
                        stringStringMap.add(ad);
                    }
                    listener.onInfoFlowADLoaded(stringStringMap);
                } else {
                    Logger.logDebug(logTag, "拉取到了，但是返回空");
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                Logger.logDebug(logTag, "onNoAd error code: " + adError.getErrorCode() + ", error msg: " + adError.getErrorMsg());
                MobclickAgent.onEvent(activity.getApplication(), "Y_INFORMATION_AD_LOAD_ERROR");
            }
        });
        nativeAD.setVideoPlayPolicy(getVideoPlayPolicy());
        nativeAD.loadData(adCount);
        MobclickAgent.onEvent(activity.getApplication(), "Y_INFORMATION_AD_LOAD_DATA");
    }

    /**
     * Returns 1 when DeviceGlobals.networkType is 0 and 2 for any other value; loadAds passes this
     * to setVideoPlayPolicy before requesting ads.
     */
    public static int getVideoPlayPolicy() {
        if (DeviceGlobals.networkType == 0) {
            return 1;
        }
        return 2;
    }

    public void destroy() {
        if (adList != null) {
            for (NativeUnifiedADData nativeUnifiedADData : adList) {
                nativeUnifiedADData.destroy();
            }
        }
        adList = null;
    }

    public void resume() {
        if (adList != null) {
            for (NativeUnifiedADData nativeUnifiedADData : adList) {
                nativeUnifiedADData.resume();
            }
        }
    }

    /**
     * 是否可以展示瀑布流的广告，而且代表了需要展示的广告数量
     */
    public int getAdCount() {
        // Returns 0 when any remote config is absent or the user's vip_level is 1 or more;
        // otherwise only the first "gdt" entry in adLevels decides, with 0 when its
        // GDT_INFORMATION_POS_ID switch is not "1".
        if (feedPositions == null || feedPositions.length == 0 || adLevels == null || adLevels.length == 0 || adSwitch == null || adSwitch.size() == 0) {
            return 0;
        }

        if (UserData.getInstance(activity.getApplicationContext()).getUserBean().vip_level >= 1) return 0;

        for (int i = 0; i < adLevels.length; i++) {
            if (TextUtils.equals(adLevels[i], "gdt")) {
                if (adSwitch.containsKey(getAdKey()) && TextUtils.equals(adSwitch.get(getAdKey()), "1")) {
                    // After more than feedNoneTime ms since the last show, the stored count is
                    // reset to one ad per feed position, e.g. four positions store and return 4;
                    // inside that window the stored count is returned as it is.
                    if (System.currentTimeMillis() - ADPreferences.getInstance(activity.getApplicationContext()).getInformationAdLastShowTime() > feedNoneTime) {
                        ADPreferences.getInstance(activity.getApplicationContext()).setInformationAdCount(feedPositions.length);
                        return feedPositions.length;
                    } else {
                        return ADPreferences.getInstance(activity.getApplicationContext()).getInformationAdCount();
                    }
                } else {
                    return 0;
                }
            }
        }

        return 0;
    }

    @Override
    String getAdKey() {
        return "GDT_INFORMATION_POS_ID";
    }

    @Override
    String getAdName() {
        return "BUAD_INFORMATION_CODE_ID";
    }
}
