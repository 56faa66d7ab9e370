/*
 * Loads and plays a rewarded video, falling back through the sources listed in adLevels: "gdt"
 * entries go to the RewardVideoAD SDK and "buad" entries go to TTAdSdk. loadAd picks the first
 * enabled source when currentIndex is -1, shows a loading dialog and starts the matching load. On
 * a load error, either SDK's listener calls tryNextSource and then loadAd again; when no source is
 * left, it dismisses the dialog, shows a toast and posts PositionHolder(0). Each SDK's reward
 * callback sets rewarded, and each close callback posts PositionHolder(1) when rewarded is true
 * and PositionHolder(2) otherwise, so callers learn the outcome through EventBus.
 */
package org.veltarel.module_advertisement;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.Locale;

import de.greenrobot.event.EventBus;
import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.event.PositionHolder;

public class RewardADManager extends BaseAdLoader {

    private RewardVideoAD rewardVideoAD;
    private TTAdNative ttAdNative;
    private TTRewardVideoAd ttRewardVideoAd;
    private final String logTag = "RewardADManager";
    private AlertDialog loadingDialog;
    /**
     * Shared by both SDKs' listeners: it is set by onReward or onRewardVerify and read when the ad
     * is closed.
     */
    private boolean rewarded = false;

    public RewardADManager(Activity activity) {
        super(activity);
    }

    public void loadAd() {
        // -1 means no source has been chosen yet; after a fallback, tryNextSource has already
        // moved currentIndex, so this block is skipped and the new index is used directly.
        if (currentIndex == -1) {
            if (!tryNextSource()) {
                // Posted through the main looper, so PositionHolder(0) is sent from the main
                // thread even when loadAd runs on another thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new PositionHolder(0));
                    }
                });
                return;
            }
        }

        showLoadingDialog();

        // Since tryNextSource only stops on "gdt" or "buad", any other entry reaching here is
        // "buad". showAds then starts the TTAdSdk load rather than displaying anything.
        if (TextUtils.equals(adLevels[currentIndex], "gdt")) {
            loadAds();
        } else {
            showAds();
        }
    }

    @Override
    String getAdName() {
        return "BUAD_REWARD_CODE_ID";
    }

    @Override
    protected void loadAds() {
        Logger.logDebug(logTag, "loadTencentAD");
        // Results come back through rewardVideoADListener; the video is shown from onVideoCached
        // or, failing that, from the 10 second timer set in onADLoad.
        rewardVideoAD = new RewardVideoAD(activity, getAdKey(), rewardVideoADListener, false);
        rewardVideoAD.loadAD();
        MobclickAgent.onEvent(activity.getApplication(), "Y_REWARD_AD_LOAD_DATA");
    }

    @Override
    protected void showAds() {
        Logger.logDebug(logTag, "loadTouTiaoAD");
        MobclickAgent.onEvent(activity.getApplication(), "C_REWARD_AD_LOAD_DATA");
        ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        // The slot uses the BUAD_REWARD_CODE_ID name as its code id and describes the reward as 3
        // of the named item.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getAdName())
                .setSupportDeepLink(true)
                .setRewardName("金币")//奖励的名称
                .setRewardAmount(3)
                .setUserID("")//用户id
                .setOrientation(1)//设置广告视频播放方向
                .build();

        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.logDebug(logTag, "onError 穿山甲", code, message);
                MobclickAgent.onEvent(activity.getApplication(), "C_REWARD_AD_ERROR");
                if (tryNextSource()) {
                    loadAd();
                    MobclickAgent.onEvent(activity.getApplicationContext(), "REWARD_AD_EXR");
                } else {
                    dismissLoadingDialog();
                    AppUtils.showShortToast(activity.getApplication(), "广告加载失败");
                    EventBus.getDefault().post(new PositionHolder(0));
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                Logger.logDebug(logTag, "onRewardVideoAdLoad 穿山甲", getRewardTypeName(ttRewardVideoAd.getRewardVideoAdType()));
                // Loading only stores the ad and attaches ttInteractionListener; showing waits for
                // onRewardVideoCached.
                RewardADManager.this.ttRewardVideoAd = ttRewardVideoAd;
                RewardADManager.this.ttRewardVideoAd.setRewardAdInteractionListener(ttInteractionListener);
                MobclickAgent.onEvent(activity.getApplication(), "C_REWARD_AD_LOAD_SUCCESS");
            }

            @Override
            public void onRewardVideoCached() {
                // Skipped when the activity is gone or finishing, which leaves the loaded ad
                // unshown.
                if (activity != null && !activity.isFinishing()) {
                    MobclickAgent.onEvent(activity.getApplication(), "C_REWARD_AD_CACHED");
                    Logger.logDebug(logTag, "onRewardVideoCached 穿山甲");
                    dismissLoadingDialog();

                    // The show call is made on the UI thread, switching there through
                    // runOnUiThread when this callback arrives on another thread.
                    if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showRewardVideo();
                            }
                        });
                    } else {
                        showRewardVideo();
                    }
                }
            }
        });
    }

    /**
     * Needs ttRewardVideoAd to have been set by onRewardVideoAdLoad; the reference is cleared
     * after showing, so each loaded ad goes through here once.
     */
    private void showRewardVideo() {
        ttRewardVideoAd.showRewardVideoAd(activity);
        ttRewardVideoAd = null;
    }

    /**
     * Builds a log label for the TT ad type; only 0, 1 and 2 have names, and every other value
     * falls to the default label.
     */
    private String getRewardTypeName(int type) {
        switch (type) {
            case 0:
                return "普通激励视频，type=" + type;
            case 1:
                return "Playable激励视频，type=" + type;
            case 2:
                return "纯Playable，type=" + type;
            default:
                return "未知类型+type=" + type;
        }
    }

    private RewardVideoADListener rewardVideoADListener = new RewardVideoADListener() {
        @Override
        public void onADLoad() {
            MobclickAgent.onEvent(activity.getApplication(), "Y_REWARD_AD_LOAD_SUCCESS");
            // expireTime treats the SDK expire timestamp as being on the elapsedRealtime clock and
            // converts it to wall-clock time: now plus the time remaining. For example, expire
            // 50,000 with elapsed 20,000 gives now + 30 s.
            Logger.logDebug(logTag, "onADLoad",
                    "load ad success ! " +
                            "expireTime = "
                            + new Date(System.currentTimeMillis()
                            + rewardVideoAD.getExpireTimestamp() - SystemClock.elapsedRealtime()), "eCPM = " + rewardVideoAD.getECPM()
                            + " , eCPMLevel = " + rewardVideoAD.getECPMLevel()
                            , rewardVideoAD.hasShown());

            // Fallback: if the video has not been shown 10 seconds after loading, for instance
            // because onVideoCached has not fired, it is shown anyway; the hasShown check stops a
            // second show when onVideoCached already showed it.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.logDebug(logTag, "超时监测", rewardVideoAD.hasShown());
                    if (rewardVideoAD != null
                            && activity != null
                            && !activity.isFinishing()
                            && !rewardVideoAD.hasShown()) {
                        dismissLoadingDialog();
                        rewardVideoAD.showAD(activity);
                    }
                }
            }, 10 * 1000);
        }

        @Override
        public void onVideoCached() {
            MobclickAgent.onEvent(activity.getApplication(), "Y_REWARD_AD_CACHED");
            Logger.logDebug(logTag, "onVideoCached", rewardVideoAD.hasShown());
            // Normal show path once the video is cached; hasShown guards against the timer above
            // having shown it first.
            if (rewardVideoAD != null
                    && activity != null
                    && !activity.isFinishing()
                    && !rewardVideoAD.hasShown()) {
                dismissLoadingDialog();
                rewardVideoAD.showAD(activity);
            }
        }

        @Override
        public void onADShow() {
            Logger.logDebug(logTag, "onADShow");
            MobclickAgent.onEvent(activity.getApplication(), "Y_REWARD_AD_SHOW");
        }

        @Override
        public void onADExpose() {
            Logger.logDebug(logTag, "onADExpose");
            MobclickAgent.onEvent(activity.getApplication(), "Y_REWARD_AD_EXPOSED");
        }

        @Override
        public void onReward() {
            Logger.logDebug(logTag, "onReward");
            rewarded = true;
            MobclickAgent.onEvent(activity.getApplication(), "Y_REWARD_AD_REWARD");
        }

        @Override
        public void onADClick() {
            Logger.logDebug(logTag, "onADClick");
            MobclickAgent.onEvent(activity.getApplication(), "Y_REWARD_AD_CLICKED");
        }

        @Override
        public void onVideoComplete() {
            Logger.logDebug(logTag, "onVideoComplete");
        }

        @Override
        public void onADClose() {
            Logger.logDebug(logTag, "onADClose");
            // 1 if a reward callback fired before closing, 2 if the ad was closed without one.
            EventBus.getDefault().post(new PositionHolder(rewarded ? 1 : 2));
        }

        @Override
        public void onError(AdError adError) {
            MobclickAgent.onEvent(activity.getApplication(), "Y_REWARD_AD_ERROR");
            Logger.logDebug(logTag, "onError", String.format(Locale.getDefault(),
                    "onError, error code: %d, error msg: %s",
                    adError.getErrorCode(),
                    adError.getErrorMsg()));
            // Falls back to the next enabled source; loadAd then reuses the same dialog, because
            // showLoadingDialog only re-shows an existing one.
            if (tryNextSource()) {
                loadAd();
                MobclickAgent.onEvent(activity.getApplicationContext(), "REWARD_AD_EXR");
            } else {
                dismissLoadingDialog();
                AppUtils.showShortToast(activity.getApplication(), "广告加载失败");
                EventBus.getDefault().post(new PositionHolder(0));
            }
        }
    };

    /**
     * Creates the dialog once and reuses it, re-showing it when hidden, so repeated loadAd calls
     * during fallback do not stack dialogs.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.create2(activity).showLoadingDialogWithTips("正在加载广告...");
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Advances currentIndex past the current source, then scans forward to the first "gdt" entry
     * whose GDT_REWARD_POS_ID switch is "1" or "buad" entry whose BUAD_REWARD_CODE_ID switch is
     * "1". Example: adLevels {"gdt","buad"} with both switches on picks 0 starting from -1, then 1
     * after an error, then returns false at index 2.
     */
    public boolean tryNextSource() {
        if (adLevels == null || adLevels.length == 0 || adSwitch == null || adSwitch.size() == 0) {
            return false;
        }

        currentIndex++;
        // currentIndex stays past the end after this, so later calls keep returning false.
        if (currentIndex > adLevels.length - 1) {
            return false;
        }


        for (int i = currentIndex; i < adLevels.length; i++) {
            if (TextUtils.equals(adLevels[i], "gdt")) {
                if (adSwitch.containsKey(getAdKey()) && TextUtils.equals(adSwitch.get(getAdKey()), "1")) {
                    currentIndex = i;
                    return true;
                }
            } else if (TextUtils.equals(adLevels[i], "buad")) {
                if (adSwitch.containsKey(getAdName()) && TextUtils.equals(adSwitch.get(getAdName()), "1")) {
                    currentIndex = i;
                    return true;
                }
            }
        }

        return false;
    }

    private TTRewardVideoAd.RewardAdInteractionListener ttInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {

        @Override
        public void onAdShow() {
            Logger.logDebug(logTag, "穿山甲，onADShow");
            MobclickAgent.onEvent(activity.getApplication(), "C_REWARD_AD_SHOW");
        }

        @Override
        public void onAdVideoBarClick() {
            Logger.logDebug(logTag, "穿山甲，onAdVideoBarClick");
            MobclickAgent.onEvent(activity.getApplication(), "C_REWARD_AD_CLICKED");
        }

        // Posts the same outcome event as the RewardVideoAD close path, so subscribers need not
        // know which SDK played the video.
        @Override
        public void onAdClose() {
            Logger.logDebug(logTag, "穿山甲，onAdClose");
            EventBus.getDefault().post(new PositionHolder(rewarded ? 1 : 2));
        }

        @Override
        public void onVideoComplete() {
            Logger.logDebug(logTag, "穿山甲，onVideoComplete");
        }

        @Override
        public void onVideoError() {
            Logger.logDebug(logTag, "穿山甲，onVideoError");
            MobclickAgent.onEvent(activity.getApplication(), "C_REWARD_AD_ERROR");
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
            Logger.logDebug(logTag, "穿山甲，onRewardVerify", rewardVerify, rewardAmount, rewardName);
            MobclickAgent.onEvent(activity.getApplication(), "C_REWARD_AD_REWARD");
            rewarded = true;
        }

        @Override
        public void onSkippedVideo() {
            Logger.logDebug(logTag, "穿山甲，onSkippedVideo");
        }
    };

    @Override
    String getAdKey() {
        return "GDT_REWARD_POS_ID";
    }
}
