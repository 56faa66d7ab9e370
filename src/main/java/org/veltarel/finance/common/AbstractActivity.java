/*
 * Base activity for the app's screens, built on swipe-back support. Before super.onCreate it sets
 * up shared state: screen size, the skin manager and the push flag. It reports analytics on resume
 * and pause, and listens for screenshots only while resumed, turning a capture into a watermarked
 * image offered for sharing. Subclasses get two delayed hooks, onPostExeCreate and
 * onPostExeResume, run through weakly held runnables, plus a loading dialog helper. finish may
 * start another screen when the activity came from a push and the main activity is not running.
 */
package org.veltarel.finance.common;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.welnolin.middleware.R;
import com.veltarel.device.info.DeviceGlobals;
import com.veltarel.device.util.DeviceInfo2;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.lang.ref.WeakReference;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.share.ShareUmengView;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.screenshot.MediaScreenshotObserver;
import org.veltarel.finance.screenshot.ScreenShotObserver;
import org.veltarel.finance.screenshot.ScreenshotDetector;
import org.veltarel.finance.swipebacklayout.SwipeBackLayout;
import org.veltarel.finance.swipebacklayout.app.SwipeBackActivity;
import org.veltarel.finance.util.ImageUtils2;

/**
 * Activity基类
 */
public class AbstractActivity extends SwipeBackActivity implements View.OnClickListener, ScreenShotObserver.ScreenShotListener {

    /**
     * Set in onCreate and read by onDrawScreenShot.
     */
    protected Preferences preferences;
    protected Handler mHandler = new Handler();
    protected PostRunnable postRunnableExeCreate;
    protected PostRunnable postRunnableExeResume;
    public Intent cpuIntent;

    private String shareTitle = "";
    private String shareSubtitle = "";

    protected MediaScreenshotObserver observer;
    private ShareUmengView shareView;
    protected boolean isFinishToMainActivity = false; // 默认为false，由push跳转时传入true；finish时会判断栈中是否存在MainActivity

    private long startTimeMillis;
    /**
     * Keeps the slow launch error to one report per instance, however many times the activity
     * resumes.
     */
    private boolean timeoutReported;
    private boolean finishAnimationDisabled = false;
    private AlertDialog loadingDialog;

    private long lastPauseTime = 0;
    private long lastResumeTime = 0;

    private String pushTitle = "";
    private String pushContent = "";

    /**
     * Holds one listener; setting another replaces it.
     */
    private ActivityLifeListener lifeListener;

    public interface ActivityLifeListener {
        void onActivityDestroy();
        void onActivityPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // 初始化屏幕尺寸
        if (DeviceGlobals.screenWidth == 0) {
            DeviceInfo2.updateScreenSize(this);
        }

        // 检查是否从push跳入
        Intent intent = getIntent();
        if (intent != null) {
            // Read only here, so an intent delivered later through onNewIntent does not change it.
            isFinishToMainActivity = intent.getBooleanExtra("isFinishToMainActivity", false);
        }

        // 初始化换肤
        cn.feng.skin.manager.loader.SkinManager.getInstance().init(getApplicationContext());

        int sdkVersion = android.os.Build.VERSION.SDK_INT;

        // Start of the launch timer checked in onResume.
        startTimeMillis = System.currentTimeMillis();

        super.onCreate(savedInstanceState);

        Logger.logDebug("titleBarLocation", "activity " + getClass().getSimpleName());

        preferences = Preferences.getInstance(getApplicationContext());

        // 监听滑动返回状态
        getSwipeBackLayout().addSwipeListener(new SwipeBackLayout.SwipeListener() {

            @Override
            public void onScrollStateChange(int state, float scrollPercent) {
                Logger.logWarning("getSwipeBackLayout----" + state);
                onSwipeBackStateChange(state);
            }

            @Override
            public void onScrollOverThreshold() {
            }

            @Override
            public void onEdgeTouch(int edgeFlag) {

            }
        });

        // 延迟回调 onPostExeResume / onPostExeCreate
        postRunnableExeResume = new PostRunnable(this, 0);
        postRunnableExeCreate = new PostRunnable(this, 1);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs 500 ms later, and only if the activity still exists and is not finishing.
        mHandler.postDelayed(postRunnableExeCreate, 500);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls return the newest one.
        setIntent(intent);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Posted again on every resume, so onPostExeResume can run many times over the activity's
        // life.
        mHandler.postDelayed(postRunnableExeResume, 200);

    }

    @Override
    protected void onResume() {

        // 友盟统计
        MobclickAgent.onResume(this);
        // 百度统计
        StatService.onResume(this);

        Logger.logWarning("Start", "开始监听" + getClass().getSimpleName());

        // Registered here and unregistered in onPause, so only the resumed activity reacts to
        // screenshots.
        ScreenshotDetector.getInstance().register(this, this, true);

        super.onResume();

        // 启动时间统计
        if (!timeoutReported && System.currentTimeMillis() - startTimeMillis > GloableData.connectTimeoutSeconds) {
            Logger.logWarning("Launch Activity time out：" + getClass().getSimpleName());
            MobclickAgent.reportError(getApplicationContext(), getClass().getSimpleName() + " time out");
            timeoutReported = true;
        }
    }

    @Override
    public void onDrawScreenShot() {
        // 截屏分享是否可用
        if (!preferences.isScreenshotOpen()) {
            return;
        }
        if (shareView == null) {
            shareView = new ShareUmengView(this, "share_image");
        }
        // Closes any share panel left open from an earlier screenshot before capturing again.
        shareView.dismiss();
        final Bitmap watermark = BitmapFactory.decodeResource(getResources(), R.drawable.ic_water_mark);// 加水印
        final String dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
        // A millisecond timestamp gives each capture its own file name in the app's external
        // pictures folder.
        final String fileName = "koudai_watermark_" + System.currentTimeMillis() + ".jpg";
        ScreenshotDetector.getInstance().captureWindow(getWindow(), new ScreenshotDetector.BitmapCallback() {
            @Override
            public void onCaptured(Bitmap screenShot) {
                if (screenShot != null && !screenShot.isRecycled()) {
                    // Draws the watermark onto the capture and saves it, then recycles the
                    // watermark; the else branch recycles it too, so the watermark is recycled
                    // after every capture.
                    ImageUtils2.overlayBitmap(screenShot, watermark, 0);
                    ScreenshotDetector.getInstance().saveBitmap(getApplicationContext(), screenShot, dir, fileName);
                    watermark.recycle();
                    shareView.setCustomListener(new ShareUmengView.CustomListener() {
                        @Override
                        public void onCustomShare(String title, String content) {
                            // A custom share choice is forwarded through the router with its title
                            // and content.
                            Router.getInstance().invoke(385875970, AbstractActivity.this, false, title, content);
                        }
                    });
                    shareView.showSharePicBitmap(dir + File.separator + fileName, screenShot);
                } else {
                    watermark.recycle();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 友盟统计
        MobclickAgent.onPause(this);
        // 百度统计
        StatService.onPause(this);
        Logger.logWarning("Start", "取消监听了" + getClass().getSimpleName());

        ScreenshotDetector.getInstance().unregister(this);
        if (lifeListener != null) {
            lifeListener.onActivityPause();
        }
    }

    public void setActivityLifeListener(ActivityLifeListener listener) {
        lifeListener = listener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK needs activity results passed to it to finish its callbacks.
        UMShareAPI.get(AbstractActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    // push finish activity时相关
    @Override
    public void finish() {
        // If the router returns no main activity class, the check is skipped and the activity
        // simply finishes.
        Class mainActivityClass = (Class) Router.getInstance().getValue(0);
        if (mainActivityClass != null) {
            boolean existMainActivity = AppUtils.isActivityRunning(this, mainActivityClass);
            Logger.logDebug("pushFinish:", "existMainActivity：" + existMainActivity);
            // Only when opened from a push with the main activity not running, it starts the class
            // the router returns for 6 before finishing.
            if (!existMainActivity && isFinishToMainActivity) {
                Logger.logDebug("pushFinish:", "MainActivity 不在栈里，需要打开 MainActivity!");
                Class startActivityClass = (Class) Router.getInstance().getValue(6);
                if (startActivityClass != null) {
                    Intent intent = new Intent(this, startActivityClass);
                    startActivity(intent);
                }
            }
        }
        super.finish();
    }

    // 是否禁用finish 切换动画
    protected boolean isFinishAnimationDisable() {
        return finishAnimationDisabled;
    }

    protected void setFinishAnimationDisable(boolean disable) {
        finishAnimationDisabled = disable;
    }

    @Override
    protected void onDestroy() {
        // 未开启滑动返回时禁用转场动画
        if (!swipeBackEnable) {
            overridePendingTransition(0, 0);
        }

        super.onDestroy();

        if (lifeListener != null) {
            lifeListener.onActivityDestroy();
        }

        // Closes a loading dialog that is still showing and drops the reference.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    @Override
    public void onClick(View view) {
    }

    protected void showLoadingDialog(String text) {
        // Ignored once the activity is finishing or destroyed.
        if (isFinishing() || isDestroyed()) return;
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.create2(this).showLoadingDialogWithTips(text);
            loadingDialog.setCanceledOnTouchOutside(false);
            // Back and outside touches do not close it; only closeLoadingDialog and onDestroy do.
            loadingDialog.setCancelable(false);
        } else if(!loadingDialog.isShowing()) {
            DialogHelper.updateTips(loadingDialog, text);
            loadingDialog.show();
        }
    }

    protected void closeLoadingDialog() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();

            // The reference is dropped only after a dismiss, so the next showLoadingDialog builds
            // a new dialog.
            loadingDialog = null;
        }
    }

    protected void onPostExeCreate() {
        // Override me
    }

    protected void onPostExeResume() {
        // Override me
    }

    protected void onSwipeBackStateChange(int state) {
        // Override me
    }

    /**
     * Holds the activity weakly, so a pending post does not keep a closed activity alive; run does
     * nothing once the activity is gone or finishing.
     */
    public static class PostRunnable implements Runnable {
        WeakReference<AbstractActivity> activityRef;
        int actionCode; // 0: onPostExeResume　1:onPostExeCreate

        PostRunnable(AbstractActivity activity, int code) {
            activityRef = new WeakReference<>(activity);
            actionCode = code;
        }

        @Override
        public void run() {
            AbstractActivity activity = activityRef.get();

            if (activity == null || activity.isFinishing()) {
                return;
            }

            if (actionCode == 0) {
                activity.onPostExeResume();
            } else if (actionCode == 1) {
                activity.onPostExeCreate();
            }
        }
    }

}
