/*
 * Loads one native unified ad for a content detail page, but only when checkShouldLoad allows it.
 * tryLoad runs that check and then loadAds, which requests one ad from NativeUnifiedAD. The first
 * returned ad is kept in adList and handed to the listener wrapped in an AdItem. adList is shared
 * by the load callback, resume and destroy: destroy releases every kept ad and sets adList to
 * null, and a load result that arrives after that is dropped.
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

import org.ellalix.log.Logger;
import org.veltarel.finance.common.data.UserData;

public class ContentDetailADManager extends BaseAdLoader {

    @Override
    void showAds() {

    }

    @Override
    String getAdName() {
        return "BUAD_CONTENT_CODE_ID";
    }

    public interface ContentADListener {
        void onContentADLoaded(AdItem adItem);
    }

    private NativeUnifiedAD nativeAD;
    private List<NativeUnifiedADData> adList = new ArrayList<>();
    private ContentADListener listener;
    private final String logTag = "ContentDetailADManager";


    public ContentDetailADManager(Activity activity, ContentADListener listener) {
        super(activity);
        this.listener = listener;
    }

    /**
     * 拉取详情页的广告
     */
    public void tryLoad() {
        if (!checkShouldLoad()) return;
        loadAds();
    }

    @Override
    protected void loadAds() {
        Logger.logDebug(logTag, "loadTencentAD");
        nativeAD = new NativeUnifiedAD(activity, getAdKey(), new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                Logger.logDebug(logTag, "onADLoaded");
                // adList is null only after destroy, so a result that arrives after the page is
                // torn down is ignored and not delivered.
                if (adList == null) {
                    return;
                }
                MobclickAgent.onEvent(activity.getApplication(), "Y_CONTENT_AD_LOAD_SUCCESS");
                if (list != null && list.size() > 0) {
                    AdItem itemLocal = new AdItem();
                    // loadData(1) asks for one ad, so only the first entry is used; it is also
                    // added to adList so that resume and destroy reach it.
                    NativeUnifiedADData item = list.get(0);
                    adList.add(item);
                    itemLocal.type = 0;
                    itemLocal.adData = item;
                    listener.onContentADLoaded(itemLocal);
                } else {
                    Logger.logDebug(logTag, "拉取到了，但是返回空");
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                Logger.logDebug(logTag, "onNoAd error code: " + adError.getErrorCode() + ", error msg: " + adError.getErrorMsg());
                MobclickAgent.onEvent(activity.getApplication(), "Y_CONTENT_AD_LOAD_ERROR");
            }
        });
        nativeAD.loadData(1);
        MobclickAgent.onEvent(activity.getApplication(), "Y_CONTENT_AD_LOAD_DATA");
    }

    /**
     * Returns false when any remote config is absent or the user's vip_level is 1 or more;
     * otherwise only the first "gdt" entry in adLevels decides, with false when its
     * GDT_CONTENT_POS_ID switch is not "1" and false when there is no "gdt" entry at all.
     */
    private boolean checkShouldLoad() {
        if (adLevels == null || adLevels.length == 0 || adSwitch == null || adSwitch.size() == 0) {
            return false;
        }

        if (UserData.getInstance(activity.getApplicationContext()).getUserBean().vip_level >= 1) return false;

        for (int i = 0; i < adLevels.length; i++) {
            if (TextUtils.equals(adLevels[i], "gdt")) {
                if (adSwitch.containsKey(getAdKey()) && TextUtils.equals(adSwitch.get(getAdKey()), "1")) {
                    // Once more than contentNoneTime ms have passed since the last show, the
                    // stored count is reset to contentExposeNum, e.g. 3 stores 3 and returns true;
                    // inside that window the stored count decides, so a stored 0 blocks loading.
                    if (System.currentTimeMillis() - ADPreferences.getInstance(activity.getApplicationContext()).getContentAdLastShowTime() > contentNoneTime) {
                        ADPreferences.getInstance(activity.getApplicationContext()).setContentAdCount(contentExposeNum);
                        return contentExposeNum > 0;
                    } else {
                        return ADPreferences.getInstance(activity.getApplicationContext()).getContentAdCount() > 0;
                    }
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * After this, resume does nothing and onADLoaded returns early, because both check adList for
     * null.
     */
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


    @Override
    String getAdKey() {
        return "GDT_CONTENT_POS_ID";
    }
}
