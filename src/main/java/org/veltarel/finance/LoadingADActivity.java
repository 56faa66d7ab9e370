/*
 * Runs a fullscreen splash ad screen that tries providers in configured priority order. onCreate
 * reads the ad config, and hasAvailableAd advances adIndex to the next enabled level for
 * showSplashAd to load. SplashAdManager reports through onLoadADError, onLoadADFinish and
 * onAdShow. Errors retry the next level within loadErrorInterval, and closing waits until
 * splashTimeout has passed. After an ad shows, a weakly referenced handler counts down the skip
 * label.
 */
package org.veltarel.finance;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.veltarel.module_advertisement.ADPreferences;
import org.veltarel.module_advertisement.SplashAdManager;
import org.veltarel.module_advertisement.module.ADConfigModule;


public class LoadingADActivity extends Activity implements SplashAdManager.SplashCallback {


    private FrameLayout splashContainer;
    private TextView skipView;
    private LinearLayout skipViewContainer;
    private SplashAdManager adManager;

    private long startTime;
    /**
     * Starts at -1 so the first increment in hasAvailableAd lands on index 0.
     */
    private int adIndex = -1;
    /**
     * Minimum time in milliseconds the screen stays up before it closes after a finish or error.
     */
    private final int splashTimeout = 1000;
    /**
     * Default retry window, replaced by the stored config value when one exists.
     */
    private long loadErrorInterval = 1000;
    private long adShowTime;


    //广告开关
    private HashMap<String, String> adsSwitch;
    //广告级别
    private String[] adsLevel;


    /**
     * Remaining skip time in milliseconds; from 3000 the label shows 3, 2, 1, then 0 and the
     * screen closes.
     */
    private int countDown = 3000;


    private CountDownHandler countDownHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        setContentView(R.layout.activity_ad_loading);
        // If no config is stored, adsSwitch and adsLevel stay null, so hasAvailableAd returns
        // false and onLoadADError runs directly.
        ADConfigModule adConfigModule = ADPreferences.getInstance(getApplicationContext()).getAdConfigModule();
        if (adConfigModule != null) {
            adsSwitch = adConfigModule.ads_switch;
            adsLevel = adConfigModule.ads_level;
            loadErrorInterval = adConfigModule.loadErrorInterval;
        }

        this.splashContainer = (FrameLayout) findViewById(R.id.splash_container);
        this.skipViewContainer = (LinearLayout) findViewById(R.id.ll_skip_view);
        this.skipView = (TextView) findViewById(R.id.skip_view);
        this.adManager = new SplashAdManager(this, this);
        // The shared baseline for both the retry window and the minimum display time.
        this.startTime = System.currentTimeMillis();
        this.countDownHandler = new CountDownHandler(this);

        if (hasAvailableAd()) {
            showSplashAd();
        } else {
            onLoadADError();
        }
    }

    private void showSplashAd() {
        // Runs only after hasAvailableAd returned true, so adIndex points at a valid enabled
        // level; any level other than gdt loads the second provider.
        if (TextUtils.equals(adsLevel[adIndex], "gdt")) {
            adManager.loadTencentSplash(splashContainer, skipView, skipViewContainer);
        } else {
            adManager.loadTouTiaoSplash(splashContainer, new SplashAdManager.ClickListener() {
                @Override
                public void onAdClick() {
                    // For this provider, a click on the ad closes the screen the same way as a
                    // finished ad.
                    onLoadADFinish();
                }
            });
        }

    }


    @Override
    public void onLoadADError() {
        // Ignores callbacks that arrive after the screen has started closing.
        if (isFinishing()) {
            return;
        }

        // With a 1000 ms window and minimum, an error at 400 ms with another enabled level
        // retries. An error at 300 ms with none left closes after 700 more ms, and one at 1200 ms
        // closes at once. hasAvailableAd runs, and advances adIndex, only inside the window.
        long interval = System.currentTimeMillis() - startTime;

        // 当前还有广告可以加载,再次初始化
        if (interval < loadErrorInterval && hasAvailableAd()) {

            //广告加载失败上报
            MobclickAgent.onEvent(getApplication(), "SPLASH_AD_EXR");
            showSplashAd();
        } else if (interval < splashTimeout) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, splashTimeout - interval);
        } else {
            finish();
        }
    }

    @Override
    public void onLoadADFinish() {
        if (isFinishing()) {
            return;
        }

        long interval = System.currentTimeMillis() - startTime;
        // An ad finishing at 250 ms posts the close 750 ms later.
        if (interval < splashTimeout) {
            // 至少停留 1 秒后再关闭
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, splashTimeout - interval);
        } else {
            finish();
        }
    }

    @Override
    public void onAdShow() {
        adShowTime = System.currentTimeMillis();
        skipView.setBackground(getResources().getDrawable(R.drawable.ad_skip_button_bg));
        // The countdown starts only once an ad is actually on screen.
        showCountDown();

        skipViewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MobclickAgent.onEvent(getApplicationContext(), "C_SPLASH_AD_SKIP_CLICKED");
                // A second event is logged when the skip comes more than two seconds after the ad
                // appeared.
                if (System.currentTimeMillis() - adShowTime > 2000L) {
                    MobclickAgent.onEvent(getApplicationContext(), "C_SPLASH_AD_SKIP_CLICKED_OUT_2S");
                }
                // Drops the pending tick so the countdown does not run again while closing.
                countDownHandler.removeMessages(1000);
                finish();

            }
        });

    }

    private boolean hasAvailableAd() {
        //当开关全关,则直接显示app
        if (adsLevel == null || adsLevel.length == 0 || adsSwitch == null || adsSwitch.size() == 0) {
            return false;
        }

        // Incremented before scanning so each call resumes after the level chosen last time.
        adIndex++;
        if (adIndex > adsLevel.length - 1) {
            // 已经加载全部级别还未加载成功
            return false;
        }

        // Levels gdt and buad with only the second switch set to 1: the first call skips index 0
        // and picks 1. The next call moves adIndex to 2, past the end, and returns false.
        for (int i = adIndex; i < adsLevel.length; i++) {
            // A level counts only if its switch key exists and its value is exactly the string 1;
            // unknown level names are skipped.
            if (TextUtils.equals(adsLevel[i], "gdt") && adsSwitch.containsKey("YOUR_GDT_SPLASH_ID") && TextUtils.equals(adsSwitch.get("YOUR_GDT_SPLASH_ID"), "1")) {
                adIndex = i;
                return true;
            }
            if (TextUtils.equals(adsLevel[i], "buad") && adsSwitch.containsKey("YOUR_TT_SPLASH_ID") && TextUtils.equals(adsSwitch.get("YOUR_TT_SPLASH_ID"), "1")) {
                adIndex = i;
                return true;
            }
        }
        return false;
    }


    /**
     * 显示跳过按钮的倒计时，倒计时结束时关闭页面
     */
    public void showCountDown() {
        // Math.round on seconds gives 3 at 3000 and 1 at 1000. Each tick is posted one second
        // ahead, and reaching zero closes the screen.
        if (countDown > 0) {
            skipView.setText(String.format("跳过 %d", Math.round(countDown / 1000f)));
            countDownHandler.sendEmptyMessageDelayed(1000, 1000);
        } else {
            skipView.setText(String.format("跳过 %d", 0));
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both keys are consumed, so the back key cannot leave this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
            return true;
        return super.onKeyDown(keyCode, event);
    }

    private void setupWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // From Android P the window is laid out into the short-edge display cutout; any failure is
        // only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(attributes);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }


    /**
     * Holds the activity weakly so pending delayed ticks do not keep a closed screen alive, and
     * drops ticks once it is finishing.
     */
    static class CountDownHandler extends Handler {

        WeakReference<LoadingADActivity> activityRef;

        CountDownHandler(LoadingADActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            LoadingADActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Only the tick message is handled; each one subtracts a second and reschedules
            // through showCountDown.
            if (msg.what == 1000) {
                activity.countDown -= 1000;
                activity.showCountDown();
            }
        }
    }


}
