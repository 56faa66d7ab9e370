/*
 * Shows a splash ad through one of two SDK paths and reports the outcome to the caller's
 * SplashCallback, logging an analytics event through MobclickAgent at most stages.
 * loadTencentSplash builds a SplashAD that fetches and shows into the given container. Its
 * tencentListener then updates the caller's skip TextView on each tick and signals onLoadADFinish
 * on dismissal. loadTouTiaoSplash requests a splash through TTAdNative, and toutiaoListener places
 * the returned view into the container. The listeners read the activity, callback, skipView,
 * splashContainer and clickListener fields, so the matching load method must run before its
 * listener fires.
 */
package org.veltarel.module_advertisement;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.veltarel.device.util.DeviceInfo2;
import com.umeng.analytics.MobclickAgent;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;

public class SplashAdManager {

    private final String tag = "SplashADManager";
    private ViewGroup splashContainer;
    private Activity activity;
    private SplashCallback callback;
    private ClickListener clickListener;
    private TTAdNative ttAdNative;
    /**
     * Last countdown value in ms from onADTick. It stays 0 if dismissal comes before any tick.
     */
    private long remainingTime;
    private SplashAD splashAD;
    private TextView skipView;
    /**
     * Handles the TTAdNative load result. An error, a timeout and a null ad all end in
     * callback.onLoadADError, so the caller gets exactly one failure signal per failed load.
     */
    private TTAdNative.SplashAdListener toutiaoListener = new TTAdNative.SplashAdListener() {

        @Override
        public void onError(int code, String message) {
            Logger.logDebug(tag, "穿山甲", "onError :" + code + ":" + message);
            callback.onLoadADError();
            MobclickAgent.onEvent(activity.getApplication(), "C_SPLASH_AD_LOAD_ERROR");
        }

        @Override
        public void onTimeout() {
            Logger.logDebug(tag, "穿山甲", "onTimeout ");
            callback.onLoadADError();
            MobclickAgent.onEvent(activity.getApplication(), "C_SPLASH_AD_TIME_OUT");
        }

        @Override
        public void onSplashAdLoad(TTSplashAd ad) {

            // A null ad is counted as an empty result, not an error, but the caller sees the same
            // onLoadADError.
            if (ad == null) {

                Logger.logDebug(tag, "穿山甲", "onSplashAdLoad:noAd");

                MobclickAgent.onEvent(activity.getApplication(), "C_SPLASH_AD_LOAD_EMPTY");

                callback.onLoadADError();

                return;
            }

            MobclickAgent.onEvent(activity.getApplication(), "C_SPLASH_AD_LOAD_SUCCESS");

            Logger.logDebug(tag, "穿山甲", "onSplashAdLoad " + ad.getInteractionType());

            ad.setNotAllowSdkCountdown();

            //获取SplashView
            View view = ad.getSplashView();
            // Clearing first makes the ad view the container's only child, even if the container
            // held a placeholder or an earlier ad.
            splashContainer.removeAllViews();
            //把SplashView 添加到ViewGroup中
            splashContainer.addView(view);

            // The caller is told the ad is showing as soon as the view is attached, before the
            // SDK's own onAdShow interaction callback arrives.
            callback.onAdShow();
            //设置广告互动监听回调
            ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {

                @Override
                public void onAdClicked(View clickedView, int type) {
                    Logger.logDebug(tag, "穿山甲", "onADClicked ");

                    MobclickAgent.onEvent(activity.getApplication(), "C_SPLASH_AD_CLICKED");


                    // The click is forwarded only when the interaction type equals 3 and
                    // loadTouTiaoSplash was given a listener; every other click is only logged and
                    // counted.
                    if (ad.getInteractionType() == 3 && clickListener != null) {

                        clickListener.onAdClick();
                    }
                }

                @Override
                public void onAdShow(View shownView, int type) {
                    Logger.logDebug(tag, "穿山甲", "onAdShow");

                    MobclickAgent.onEvent(activity.getApplication(), "C_SPLASH_AD_SHOW");
                }

                // Skip and time-over are only logged, so this path never calls onLoadADFinish; the
                // caller has to handle ending the splash itself.
                @Override
                public void onAdSkip() {
                    Logger.logDebug(tag, "穿山甲", "onAdSkip");
                }

                @Override
                public void onAdTimeOver() {
                    Logger.logDebug(tag, "穿山甲", "onAdTimeOver");
                }
            });
        }
    };


    /**
     * Listener for the SplashAD path; it needs skipView to be set, which only loadTencentSplash
     * does.
     */
    private SplashADListener tencentListener = new SplashADListener() {
        @Override
        public void onADDismissed() {
            Logger.logDebug(tag, "onADDismissed", "SplashADDismissed");

            MobclickAgent.onEvent(activity.getApplication(), "SPLASH_AD_SKIP_CLICKED");

            // Adds a second event when under 3000 ms were left: 2500 ms left logs both events,
            // 4000 ms left logs only the first.
            if (remainingTime < 3000) {
                MobclickAgent.onEvent(activity.getApplication(), "SPLASH_AD_SKIP_CLICKED_OUT_2S");
            }

            callback.onLoadADFinish();
        }

        @Override
        public void onNoAD(AdError error) {
            Logger.logDebug(tag, "onNoAD", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(), error.getErrorMsg()));

            MobclickAgent.onEvent(activity.getApplication(), "SPLASH_AD_LOAD_ERROR");

            callback.onLoadADError();
        }

        @Override
        public void onADPresent() {

            // skipView is dereferenced without a check, so this needs loadTencentSplash to have
            // supplied a non-null TextView.
            skipView.setBackground(activity.getApplication().getDrawable(R.drawable.ad_skip_button_bg));

            Logger.logDebug(tag, "onADPresent", "SplashADPresent");

            MobclickAgent.onEvent(activity.getApplication(), "SPLASH_AD_LOAD_SUCCESS");
        }

        @Override
        public void onADClicked() {
            Logger.logDebug(tag, "onADClicked", "SplashADClicked clickUrl: " + (splashAD.getExt() != null ? splashAD.getExt().get("clickUrl") : ""));

            MobclickAgent.onEvent(activity.getApplication(), "SPLASH_AD_CLICKED");
        }

        /**
         * 倒计时回调，返回广告还将被展示的剩余时间。
         *
         * @param millisUntilFinished 剩余毫秒数
         */
        @Override
        public void onADTick(long millisUntilFinished) {
            remainingTime = millisUntilFinished;
            Logger.logDebug(tag, "onADTick", "SplashADTick " + remainingTime + "ms");

            // Rounds to whole seconds, half up: 2499 ms gives 2.499 and shows 2, while 2500 ms
            // gives 2.5 and shows 3.
            skipView.setText(String.format("跳过 %d", Math.round(remainingTime / 1000f)));
        }

        @Override
        public void onADExposure() {
            // Uses a literal tag with the same value as the tag field.
            Logger.logDebug("SplashADManager", "AD_DEMO", "SplashADExposure");

            MobclickAgent.onEvent(activity.getApplication(), "SPLASH_AD_EXPOSED");
        }

        @Override
        public void onADLoaded(long l) {
            Logger.logDebug(tag, "onADDismissed", "onADLoaded");
        }
    };

    /**
     * Both arguments must be non-null, because every listener callback dereferences activity and
     * callback.
     */
    public SplashAdManager(Activity activity, SplashCallback callback) {

        this.activity = activity;
        this.callback = callback;
    }

    public void loadTencentSplash(ViewGroup container, TextView skipV, ViewGroup adContainer) {

        Logger.logWarning(tag, ":loadTencentSplash");

        // Stored before SplashAD is created, since the listener's onADPresent and onADTick write
        // to it.
        skipView = skipV;

        splashAD = new SplashAD(activity, adContainer, "YOUR_TENCENT_SPLASH_POS_ID", tencentListener, 3000);

        splashAD.fetchAndShowIn(container);

        MobclickAgent.onEvent(activity.getApplication(), "SPLASH_AD_LOAD_DATA");
    }

    public void loadTouTiaoSplash(ViewGroup container, ClickListener clickListener) {

        Logger.logWarning(tag, ":loadTouTiaoSplash");

        splashContainer = container;
        this.clickListener = clickListener;
        ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        int width = DeviceInfo2.getScreenWidth(activity);
        // The requested image is full screen width and a height reduced by the pixel value
        // AppUtils.dpToPx returns for 114, so the image asks for less than the full screen height.
        int height = DeviceInfo2.getScreenHeight(activity) - AppUtils.dpToPx(activity.getApplicationContext(), 114);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_TOUTIAO_SPLASH_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .build();

        // The third argument is the load timeout in ms. If it runs out, onTimeout reports
        // onLoadADError.
        ttAdNative.loadSplashAd(adSlot, toutiaoListener, 3000);
        MobclickAgent.onEvent(activity.getApplication(), "C_SPLASH_AD_LOAD_DATA");
    }

    /**
     * onLoadADError can come from either path, onLoadADFinish only from SplashAD dismissal, and
     * onAdShow only from the TTAdNative path once the view is attached.
     */
    public interface SplashCallback {
        void onLoadADError();

        void onLoadADFinish();

        void onAdShow();
    }

    public interface ClickListener {
        void onAdClick();
    }
}
