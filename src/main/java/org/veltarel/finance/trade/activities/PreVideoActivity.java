/*
 * Plays one video full screen from the URL and title in the launching intent, keeping the screen
 * lit while it plays. A screen wake lock is taken when playback starts and released when it stops,
 * completes or the activity is destroyed. Network callbacks set needRetry, which decides at
 * completion between a replay overlay and a no-network status with retry. Going off-hook in a
 * phone call reaches the player through PhoneCallListener posting a message to PreVideoHandler,
 * which pauses playback. The paused flag also makes onChange force a pause if the player resumes
 * or buffers while the activity is in the background.
 */
package org.veltarel.finance.trade.activities;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.lang.ref.WeakReference;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.superplayer.SuperPlayer;
import org.ellalix.mediaplayer.IjkVideoView;

public class PreVideoActivity extends AbstractActivity implements SuperPlayer.OnNetChangeListener, SuperPlayer.OnStatusChangeListener {

    public static final String VIDEO_URL = "url";
    public static final String VIDEO_TITLE = "title";
    /**
     * Status values matched in onChange against what the player reports through
     * OnStatusChangeListener.
     */
    private final int stateResumed = 2;
    private final int stateBuffering = 4;
    private final int stateStarted = 5;
    private final int stateStopped = 3;
    @BindView(R.id.sp_video_player)
    SuperPlayer mSpVideoPlayer;
    @BindView(R.id.rl_pre_replay)
    RelativeLayout mRlReplay;

    /**
     * 无网络的时候是否需要播放重试
     */
    private boolean needRetry = true;
    private String videoUrl;
    private String videoTitle;

    /**
     * 通话状态的监听
     */
    private PhoneCallListener phoneStateListener;
    private TelephonyManager telephonyManager;
    private IjkVideoView ijkVideoView;
    private PowerManager.WakeLock wakeLock = null;
    /**
     * activity是否onPause
     */
    private boolean paused = false;
    /**
     * 接听电话的handler
     */
    private PreVideoHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this call precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tr_activity_pre_video);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "MyActivity");
        // Not reference counted, so the repeated acquire calls from onStart and onChange are all
        // undone by a single release. ON_AFTER_RELEASE keeps the screen lit briefly after that
        // release.
        wakeLock.setReferenceCounted(false);
        // initData binds the views and fetches the video view and telephony manager, which
        // initPlayer then uses.
        initData();
        initPlayer();
        notchScreenAdapt(this);
    }

    private void initData() {
        ButterKnife.bind(this);
        setSwipeBackEnable(false);
        videoUrl = getIntent().getStringExtra(VIDEO_URL);
        videoTitle = getIntent().getStringExtra(VIDEO_TITLE);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        ijkVideoView = mSpVideoPlayer.getVideoView();
        handler = new PreVideoHandler(this);
    }

    private void initPlayer() {

        mSpVideoPlayer.setExistDirect(true);
        mSpVideoPlayer.init();//初始化播放器

        // 初始化重试时间 1秒
        mSpVideoPlayer.setDefaultRetryTime(1000);

        mSpVideoPlayer.setFullScreenEnabled(true)
                .setOnNetChangeListener(this)
                /**
                 * 开始播放的监听
                 */
                .setOnPlayStartListener(new SuperPlayer.OnPlayStartListener() {
                    @Override
                    public void onStart() {
                        // The start listener and the started status in onChange can both acquire;
                        // with reference counting off, this is harmless.
                        wakeLock.acquire();
                    }
                })
                /**
                 * 播放结束时显示重播或重试
                 */
                .setOnCompleteListener(new Runnable() {
                    @Override
                    public void run() {
                        // needRetry starts true, and a Wi-Fi or mobile report clears it. So the
                        // replay overlay appears once a connection was reported; otherwise the
                        // no-network status with a retry button is shown.
                        if (!needRetry) {
                            mRlReplay.setVisibility(View.VISIBLE);
                        } else {
                            if (mSpVideoPlayer != null) {
                                mSpVideoPlayer.showStatus(getResources().getString(R.string.tr_network_no_net), "重试", 0);
                            }
                            mRlReplay.setVisibility(View.GONE);
                        }
                        // Releasing after completion lets the screen turn off while the replay
                        // overlay or retry status is shown.
                        if (wakeLock.isHeld()) {
                            wakeLock.release();
                        }
                    }
                })
                /**
                 * 播放信息的监听
                 */
                .setOnInfoListener(new SuperPlayer.OnInfoListener() {
                    @Override
                    public void onInfo(int what, int extra) {

                    }
                })
                /**
                 * 播放错误的监听
                 */
                .setOnErrorListener(new SuperPlayer.OnErrorListener() {
                    @Override
                    public void onError(int what, int extra) {

                    }
                })
                /**
                 * 设置title
                 */
                .setTitle(videoTitle)
                /**
                 * 普通视频播放的地址
                 */
                .play(videoUrl);

        phoneStateListener = new PhoneCallListener(this);
        // Registered after playback is started; onDestroy unregisters it with LISTEN_NONE.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        mSpVideoPlayer.setOnStatusChangeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set before pausing so that onChange and the call handler know the activity is in the
        // background.
        paused = true;
        if (mSpVideoPlayer != null) {
            if (mSpVideoPlayer.isPlaying()) {
                mSpVideoPlayer.pause();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        if (mSpVideoPlayer != null) {
            mSpVideoPlayer.resume();
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Tears down the player, stops call-state callbacks and releases the wake lock if it is
        // still held.
        if (mSpVideoPlayer != null) {
            mSpVideoPlayer.destroy();
        }
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }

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
        // the player may consume the back press itself
        if (mSpVideoPlayer != null) {
            if (mSpVideoPlayer.handleBackPressed()) {
                return;
            }
        }
        super.onBackPressed();

    }

    @Override
    public void onWifi() {
        // A reported Wi-Fi or mobile connection makes completion show the replay overlay.
        needRetry = false;
        AppUtils.showToast(getApplicationContext(), "当前网络环境是WIFI");

    }

    @Override
    public void onMobile() {
        needRetry = false;
        AppUtils.showToast(getApplicationContext(), "当前网络环境是手机网络");
    }

    @Override
    public void onDisConnect() {
        // Losing the connection makes completion show the no-network retry status instead.
        needRetry = true;
        AppUtils.showToast(getApplicationContext(), "网络连接断开");
    }

    @Override
    public void onNoAvailable() {
        needRetry = true;
        AppUtils.showToast(getApplicationContext(), "无网络连接");
    }

    @Override
    public void onChange(int status) {
        switch (status) {
            case stateResumed:
            case stateBuffering:
                // While the activity is paused, a resumed or buffering report is answered with
                // forcePause, so playback does not go on in the background.
                if (paused) {
                    if (mSpVideoPlayer != null) {
                        mSpVideoPlayer.forcePause();
                    }
                }
                break;
            case stateStopped:
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
                break;
            case stateStarted:
                wakeLock.acquire();
                break;
        }
    }

    @Override
    @OnClick({R.id.iv_pre_replay})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pre_replay:
                if (mSpVideoPlayer != null && ijkVideoView != null) {
                    mRlReplay.setVisibility(View.GONE);
                    // Hides the replay overlay and plays videoUrl again after setting the video
                    // view's render.
                    ijkVideoView.setRender(1);
                    mSpVideoPlayer.play(videoUrl);
                }
                break;
        }
    }

    /**
     * Holds the activity weakly, so queued messages do not keep it alive, and drops messages once
     * it is gone or finishing.
     */
    static class PreVideoHandler extends Handler {
        WeakReference<PreVideoActivity> activityRef;

        PreVideoHandler(PreVideoActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PreVideoActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                // 513 is the off-hook message posted by PhoneCallListener. It pauses only if the
                // activity is not already paused, and it sets paused so that onChange keeps the
                // player paused.
                case 513://接听电话
                    Logger.log("MyHandler=====>", "handleMessage(MyHandler.java:268)接听电话");
                    if (!activity.paused) {
                        activity.paused = true;
                        if (activity.mSpVideoPlayer != null) {
                            activity.mSpVideoPlayer.pause();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Only CALL_STATE_OFFHOOK is acted on. It posts message 513 so that the pause runs on the main
     * thread, where PreVideoHandler was created in onCreate.
     */
    static class PhoneCallListener extends PhoneStateListener {
        WeakReference<PreVideoActivity> activityRef;

        PhoneCallListener(PreVideoActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            PreVideoActivity activity = activityRef.get();
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    activity.handler.sendEmptyMessage(513);
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }

}
