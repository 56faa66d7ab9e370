/*
 * Full-screen video player screen that either takes over the video view held by the floating small
 * window, when its URL matches the requested one, or plays the requested URL itself. onCreate sets
 * up the window and a screen wake lock, reads the extras, attaches the views, binds with
 * ButterKnife, then configures the player callbacks and a call-state listener. That order matters,
 * because configurePlayer uses the telephony service and the bound replay layout. The flags
 * mPaused, mNoNetwork and mAutoPauseEnabled are set by lifecycle, network and call callbacks and
 * read by the player's error and status callbacks. Switching to the floating window hands the view
 * to FloatPreVideoManager and finishes, and releasePlayer runs at most once, from onPause when
 * finishing or from onDestroy.
 */
package org.ellalix.mediaplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.lang.ref.WeakReference;

import de.greenrobot.event.EventBus;
import org.ellalix.log.Logger;
import org.ellalix.mediaplayer.event.FloatWindowCloseEvent;
import org.ellalix.mediaplayer.floatsmallwindow.FloatPreVideoManager;
import org.ellalix.mediaplayer.floatsmallwindow.NetworkUtils;
import org.ellalix.mediaplayer.speed.SpeedSettingPopup;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.common.AbstractActivity;

/**
 * describ:通用的播放窗口类
 */
public class PreVideoActivity extends AbstractActivity implements SuperPlayer.NetworkStateListener, SuperPlayer.OnPlayerEventListener {

    /**
     * Keys of the intent extras; start() writes them and readIntentExtras reads them back.
     */
    public static final String VIDEO_URL = "url";
    public static final String VIDEO_TITLE = "title";
    /**
     * Request code for the overlay permission settings screen; onActivityResult acts only on this
     * code.
     */
    public static final int CODE_FLOAT_WINDOW = 17;

    public FrameLayout mPreVideoContainer;
    public SuperPlayer mSpVideoPlayer;
    public IjkVideoView mVideoView;

    private TelephonyManager telephonyManager;
    private CallStateListener callStateListener;
    private ActivityHandler stateHandler;

    //播放的视频链接
    private String videoUrl;
    private String videoTitle;
    private AlertDialog dialog;
    /**
     * True when the requested URL equals the floating window's URL; play() in configurePlayer and
     * resume() in onResume are then skipped.
     */
    private boolean mIsSameVideo;
    private SpeedSettingPopup mPlaySpeedHelper;
    /**
     * Cleared while the overlay permission settings screen is open so the onPause that follows
     * does not pause playback; onActivityResult and the failure path set it back to true.
     */
    private boolean mAutoPauseEnabled = true;

    /**
     * Compared against the status given to onChange; they serve as case labels, which works
     * because final fields with constant initializers are compile-time constants.
     */
    private final int mStatusStart = 2;
    private final int mStatusResume = 4;
    private final int mStatusBuffering = 5;
    private final int mStatusPause = 3;
    /**
     * Starts true until onWifi or onMobile report a connection; the error action uses it to choose
     * between the replay overlay and a no-network status.
     */
    private boolean mNoNetwork = true;
    //唤醒锁，保持屏幕常亮
    private PowerManager.WakeLock wakeLock = null;
    /**
     * Set in onPause and by the call handler, cleared in onResume; onChange reads it to force a
     * pause when playback starts or resumes while the screen is not in front.
     */
    private boolean mPaused = false;
    /**
     * Last chosen speed, handed to the speed popup and reapplied after a replay.
     */
    private float mPlaySpeed = 1;  //默认1.0
    @BindView(R.id.rl_pre_replay)
    RelativeLayout mRlReplay;

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, PreVideoActivity.class);
        intent.putExtra(VIDEO_TITLE, title);
        intent.putExtra(VIDEO_URL, url);
        // A context that is not an Activity, such as the application, needs FLAG_ACTIVITY_NEW_TASK
        // or startActivity throws.
        if (!(context instanceof Activity))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //全屏
        //保持屏幕常亮
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                        PowerManager.ON_AFTER_RELEASE, "MyActivity");
        // Not reference counted, so one release undoes any number of acquires; play start and
        // buffering may both acquire without matching releases.
        wakeLock.setReferenceCounted(false);
        setContentView(R.layout.activity_pre_video);
        // Extras must be read before initViews compares the URL with the floating window's URL.
        readIntentExtras();
        initViews();
        initBindingAndHandler();

        configurePlayer();

        //刘海屏适配
        notchScreenAdapt(this);

        initSpeedHelper();
        hideSystemUI();
    }

    private void initSpeedHelper() {
        // Seeds the remembered speed from the player, so the popup opens on the current value even
        // when a reused view already plays at another speed.
        mPlaySpeed = mSpVideoPlayer.getPlaySpeed();
        Logger.logVerbose("TestSpeed", "====mCurrentPlaySpeed: " + mPlaySpeed);
        mPlaySpeedHelper = new SpeedSettingPopup(this);
        mPlaySpeedHelper.setSpeedChangeListener(new SpeedSettingPopup.SpeedChangeListener() {
            @Override
            public void onSpeedChanged(float speed) {
                if (mSpVideoPlayer != null) {
                    mPlaySpeed = speed;
                    mSpVideoPlayer.setPlaySpeed(speed);
                }
            }
        });
    }

    private void readIntentExtras() {
        videoUrl = getIntent().getStringExtra(VIDEO_URL);
        videoTitle = getIntent().getStringExtra(VIDEO_TITLE);
    }

    private void initViews() {
        mPreVideoContainer = (FrameLayout) findViewById(R.id.pre_video_container);
        mSpVideoPlayer = (SuperPlayer) findViewById(R.id.sp_video_player);
        FloatPreVideoManager floatWindow = FloatPreVideoManager.getInstance(getApplicationContext());
        // TextUtils.equals treats two nulls as equal, so a missing URL extra counts as the same
        // video if getUrl() also returns null.
        if (TextUtils.equals(videoUrl, floatWindow.getUrl())) {
            mIsSameVideo = true;
        } else {
            mIsSameVideo = false;
        }
        // The floating window's view is detached and attached here in both cases; only the flag
        // passed with it differs.
        mSpVideoPlayer.attachVideoView(floatWindow.detachVideo(), mIsSameVideo);
        mVideoView = mSpVideoPlayer.getVideoView();
        mSpVideoPlayer.setSameVideo(mIsSameVideo);
    }

    private void initBindingAndHandler() {
        ButterKnife.bind(this);

        setSwipeBackEnable(false);

        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        stateHandler = new ActivityHandler(this);
    }

    private void configurePlayer() {
        mSpVideoPlayer.setFullScreenOnly(true);
        mSpVideoPlayer.setupControls();

        // Retry delay of 1000 ms passed to the player.
        mSpVideoPlayer.setDefaultRetryTime(1000L);
        // 监听网络状态
        mSpVideoPlayer.setNetChangeListenEnabled(true)
                .setOnNetChangeListener(this)
                .applyDefaultConfig()
                // 播放
                .setOnPlayStartListener(new SuperPlayer.PlayStartListener() {
                    @Override
                    public void onPlayStart() {
                        // The lock is held from the first frame on; it is released on error, on
                        // the pause status and in onDestroy.
                        wakeLock.acquire();
                    }
                })
                // 播放错误
                .setOnErrorAction(new Runnable() {
                    @Override
                    public void run() {
                        // With a network the replay overlay is shown; without one the player shows
                        // a no-network status with a retry label and the overlay stays hidden.
                        if (!mNoNetwork) {
                            mRlReplay.setVisibility(View.VISIBLE);
                        } else {
                            if (mSpVideoPlayer != null)
                                mSpVideoPlayer.showStatus(getResources()
                                        .getString(R.string.tr_network_no_net), "重试", 0);
                            mRlReplay.setVisibility(View.GONE);
                        }
                        if (wakeLock.isHeld()) {
                            wakeLock.release();
                        }
                    }
                })
                //播放进度
                .setOnProgressListener(new SuperPlayer.PlayerProgressListener() {
                    @Override
                    public void onProgress(int duration, int playEd) {
                    }
                })
                //缓冲进度
                .setOnBufferListener(new SuperPlayer.PlayerBufferListener() {
                    @Override
                    public void onBufferUpdate(int currPos, int bufferLength) {
                    }
                })
                //设置标题
                .setTitle(videoTitle)
                .setOnFloatWindowClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetworkUtils.shouldIgnoreClick()) {
                            return;
                        }
                        // From API 23 on, drawing over other apps needs the overlay grant, so it
                        // is checked first; below that the switch happens at once.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (Settings.canDrawOverlays(PreVideoActivity.this)) {
                                closeToFloatWindow();
                            } else {//权限未开启
                                dialog = DialogHelper.create2(PreVideoActivity.this).showTwoButtonDialog("提示",
                                        "当前悬浮窗权限未打开，为保证您的悬浮窗服务质量建议打开权限",
                                        "去打开", "下次吧",
                                        new DialogHelper.DialogClickListener() {
                                            @Override
                                            public void onClick(View v, AlertDialog dialog) {
                                                PreVideoActivity.this.dialog.dismiss();

                                                try {
                                                    // Auto-pause is suspended before leaving for
                                                    // settings so playback continues; if the settings
                                                    // screen cannot be opened it is restored and a toast
                                                    // asks for the permission to be enabled by hand.
                                                    mAutoPauseEnabled = false;
                                                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                                            Uri.parse("package:" + getPackageName()));
                                                    startActivityForResult(intent, CODE_FLOAT_WINDOW);
                                                } catch (Exception e) {
                                                    mAutoPauseEnabled = true;
                                                    AppUtils.showShortToast(getApplicationContext(), "请收到开启悬浮窗权限");
                                                }
                                            }
                                        }, new DialogHelper.DialogClickListener() {
                                            @Override
                                            public void onClick(View v, AlertDialog dialog) {
                                                // Declining only dismisses the dialog and shows a
                                                // toast; the player stays full screen.
                                                PreVideoActivity.this.dialog.dismiss();
                                                AppUtils.showShortToast(getApplicationContext(), "安卓6.0以上必须开启该权限");
                                            }
                                        });
                                dialog.setCanceledOnTouchOutside(false);
                            }
                        } else {
                            closeToFloatWindow();
                        }
                    }
                })
                .setOnSpeedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hides the controller, then shows the popup anchored on the player and
                        // preset to the remembered speed.
                        mSpVideoPlayer.setControllerVisible(false);
                        mPlaySpeedHelper.showWithSpeed(mSpVideoPlayer, mPlaySpeed);
                    }
                });
        // A reused view keeps its playback, so play is only called for a different URL.
        if (!mIsSameVideo) {
            mSpVideoPlayer.play(videoUrl);
        }
        callStateListener = new CallStateListener(this);
        // The same listener instance is unregistered with LISTEN_NONE in onDestroy.
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        mSpVideoPlayer.setOnStatusChangeListener(this);
    }

    /**
     * 关闭当前页面，并且将页面切换到悬浮窗口播放
     */
    private void closeToFloatWindow() {
        // finish() is called before the view moves to the floating window; when onPause later sees
        // isFinishing, releasePlayer checks FloatPreVideoManager.isShowing to decide whether to
        // release the manager.
        EventBus.getDefault().post(new FloatWindowCloseEvent());
        finish();
        mSpVideoPlayer.detachForFloatWindow();
        FloatPreVideoManager.getInstance(getApplicationContext())
                .setUrl(videoUrl)
                .setTitle(videoTitle)
                .show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPaused = true;

        // 切换到后台则自动暂停
        if (mSpVideoPlayer != null && mSpVideoPlayer.isPlaying() && mAutoPauseEnabled) {
            mSpVideoPlayer.pause();
        }
        if (isFinishing()) {
            // Releases as soon as the screen is finishing; the mCleanedUp guard makes the later
            // call from onDestroy a no-op.
            releasePlayer();
        }
    }

    //视频是否已经清理，如果清理了则无须再做清理工作。
    private boolean mCleanedUp = false;

    private void releasePlayer() {
        if (mCleanedUp)
            return;
        mCleanedUp = true;
        if (mSpVideoPlayer != null) {
            mSpVideoPlayer.release();
        }
        // 如果没在悬浮窗播放，则释放视频播放器
        if (!FloatPreVideoManager.isShowing) {
            FloatPreVideoManager.getInstance(getApplicationContext()).release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPaused = false;

        // A reused view is not resumed here.
        if (mSpVideoPlayer != null && !mIsSameVideo) {
            mSpVideoPlayer.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();

        //电话监听移除
        if (telephonyManager != null) {
            telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        }
        //设置屏幕常量移除
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }

        mHandler.removeCallbacksAndMessages(null);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mSpVideoPlayer != null) {
            mSpVideoPlayer.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onBackPressed() {
        // The player may consume the back press; only if it does not does the activity handle it.
        if (mSpVideoPlayer != null && mSpVideoPlayer.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * @desciption 电话状态改变得监听
     */
    static class CallStateListener extends PhoneStateListener {
        /**
         * Weak reference, so the listener held by the telephony service does not keep a finished
         * activity reachable.
         */
        WeakReference<PreVideoActivity> activityRef;

        CallStateListener(PreVideoActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            final PreVideoActivity activity = activityRef.get();
            // Only an answered call (off-hook) is acted on. It is posted as message 513 to
            // stateHandler, which runs on the main thread, instead of being handled here.
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    activity.stateHandler.sendEmptyMessage(513);
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }

    @Override
    public void onWifi() {
        // Each network callback updates mNoNetwork, which the error action reads, and shows a
        // toast.
        mNoNetwork = false;
        AppUtils.showShortToast(getApplicationContext(), "当前网络环境是WIFI");
    }

    @Override
    public void onMobile() {
        mNoNetwork = false;
        AppUtils.showShortToast(getApplicationContext(), "当前网络环境是手机网络");
    }

    @Override
    public void onDisConnect() {
        mNoNetwork = true;
        AppUtils.showShortToast(getApplicationContext(), "网络连接断开");
    }

    @Override
    public void onNoAvailable() {
        mNoNetwork = true;
        AppUtils.showShortToast(getApplicationContext(), "无网络连接");
    }

    @Override
    public void onChange(int status) {
        // While mPaused is true, a start or resume status force-pauses at once; pause releases the
        // wake lock, buffering acquires it, and other values are ignored.
        switch (status) {
            case mStatusStart:
            case mStatusResume:
                if (mPaused && mSpVideoPlayer != null) {
                    mSpVideoPlayer.forcePause();
                }
                break;
            case mStatusPause:
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
                break;
            case mStatusBuffering:
                wakeLock.acquire();
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.iv_pre_replay)
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_pre_replay) {
            if (mSpVideoPlayer != null && mVideoView != null) {
                // Hides the overlay and plays the URL from the start, then reapplies mPlaySpeed so
                // the replay keeps the speed chosen in the popup.
                mRlReplay.setVisibility(View.GONE);
                mVideoView.setRender(1);
                //点击重试的话那么就要重新开始播放吧
                mSpVideoPlayer.play(videoUrl);
                mSpVideoPlayer.setPlaySpeed(mPlaySpeed);
            }
        }

    }

    /**
     * @description 悬浮窗权限返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Auto-pause is restored for every result; only the overlay request on API 23+ continues,
        // switching to the floating window if the grant is now present.
        mAutoPauseEnabled = true;
        if (requestCode == CODE_FLOAT_WINDOW && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                closeToFloatWindow();
            } else {
                AppUtils.showShortToast(PreVideoActivity.this, "安卓6.0以上必须开启该权限");
            }
        }
    }

    public void hideSystemUI() {
        // Nothing to adjust once finishing or without a window.
        if (isFinishing() || getWindow() == null) {
            return;
        }

        if (isJellyBeanOrLater()) {
            final View decorView = getWindow().getDecorView();
            //设置隐藏虚拟键
            int flags = View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
            // Sticky immersive mode is added only on API 19 and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            decorView.setSystemUiVisibility(flags);

            // The same flags are reapplied on every system UI visibility change, so bars that
            // reappear are hidden again.
            final int savedFlags = flags;
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int i) {
                    decorView.setSystemUiVisibility(savedFlags);
                }
            });
        } else {
            // Before API 16 full screen is set through window flags instead.
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attr);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    private boolean isJellyBeanOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * 处理来电消息的Handler
     */
    static class ActivityHandler extends Handler {
        WeakReference<PreVideoActivity> activityRef;

        ActivityHandler(PreVideoActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final PreVideoActivity activity = activityRef.get();
            // The message may arrive after the activity is gone or finishing, and is then dropped.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 513:
                    Logger.logDebug("MyHandler=====>", "handleMessage(MyHandler.java:268)" + "接听电话");
                    // If already paused, by the lifecycle or an earlier call, nothing more is
                    // done; otherwise mPaused is set so onChange force-pauses any restart, and the
                    // player is paused.
                    if (activity.mPaused) {
                        return;
                    }
                    activity.mPaused = true;

                    if (activity.mSpVideoPlayer != null) {
                        activity.mSpVideoPlayer.pause();
                    }
                    break;
            }
        }
    }

}
