package org.ellalix.mediaplayer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A video player view over an {@link IjkVideoView}: plays a url (a recorded video or a live
 * stream), reports its state and the network's changes, shows a status line with a retry button
 * and, once {@link #setupControls()} built them, a control bar (title, speed, small window,
 * play/pause and time) that a tap shows or hides.
 * <p>
 * Status values given to {@link OnStatusChangeListener#onChange(int)}: {@link #STATUS_ERROR},
 * {@link #STATUS_START} (first play of a url), {@link #STATUS_PAUSE} (paused, stopped or
 * completed), {@link #STATUS_RESUME} (playing again after a pause or after buffering),
 * {@link #STATUS_BUFFERING}.
 */
public class SuperPlayer extends FrameLayout {

    public static final int STATUS_ERROR = 1;
    public static final int STATUS_START = 2;
    public static final int STATUS_PAUSE = 3;
    public static final int STATUS_RESUME = 4;
    public static final int STATUS_BUFFERING = 5;

    public static final String SCALE_TYPE_FIT_XY = "fitXY";

    private static final long PROGRESS_INTERVAL = 1000L;
    private static final long CONTROLS_HIDE_DELAY = 5000L;

    public interface OnNetChangeListener {
        void onWifi();

        void onMobile();

        void onDisConnect();

        void onNoAvailable();
    }

    /**
     * The same listener as {@link OnNetChangeListener} under the name some users give it.
     */
    public interface NetworkStateListener extends OnNetChangeListener {
    }

    public interface OnStatusChangeListener {
        void onChange(int status);
    }

    /**
     * The same listener as {@link OnStatusChangeListener} under the name some users give it.
     */
    public interface OnPlayerEventListener extends OnStatusChangeListener {
    }

    public interface PlayStartListener {
        /**
         * A url began to play (once per {@link #play(String)}).
         */
        void onPlayStart();
    }

    /**
     * Registered by {@link #setOnInfoListener} or {@link #setOnProgressListener}: told the player's
     * info codes and, every second while playing, the duration and position. Each user overrides
     * what it needs.
     */
    public interface PlayerProgressListener {
        /**
         * An info code of the player ({@link IMediaPlayer#MEDIA_INFO_VIDEO_RENDERING_START} …).
         */
        default void onStateChanged(int what, int extra) {
        }

        /**
         * Duration and position in milliseconds.
         */
        default void onProgress(int duration, int played) {
        }
    }

    /**
     * Registered by {@link #setOnErrorListener} or {@link #setOnBufferListener}: told the player's
     * errors and how far the stream is buffered.
     */
    public interface PlayerBufferListener {
        default void onError(int what, int extra) {
        }

        /**
         * The play position in milliseconds and the buffered part in percent.
         */
        default void onBufferUpdate(int currPos, int bufferLength) {
        }
    }

    private IjkVideoView videoView;
    private LinearLayout statusLayout;
    private TextView statusText;
    private Button statusButton;

    private LinearLayout topBar;
    private LinearLayout bottomBar;
    private TextView titleView;
    private TextView speedView;
    private TextView floatWindowView;
    private TextView playPauseView;
    private TextView timeView;

    private String url;
    private String title;
    private boolean live;
    private boolean started;
    private boolean fullScreenOnly;
    private boolean controlBarEnabled = true;
    private boolean controlsShown;
    private boolean networkAvailable = true;
    private long retryTime = 1000L;
    private String scaleType = SCALE_TYPE_FIT_XY;

    private final List<OnNetChangeListener> netChangeListeners = new ArrayList<>();
    private OnStatusChangeListener statusChangeListener;
    private PlayStartListener playStartListener;
    private PlayerProgressListener progressListener;
    private PlayerBufferListener bufferListener;
    private Runnable errorAction;
    private Runnable completeAction;
    private OnClickListener floatWindowClickListener;
    private OnClickListener speedClickListener;
    private IGestureListener gestureListener;
    private final GestureDetector gestureDetector;

    private BroadcastReceiver netReceiver;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (videoView == null || !videoView.isPlaying()) {
                return;
            }
            int duration = (int) Math.max(0, videoView.getDuration());
            int position = (int) videoView.getCurrentPosition();
            if (progressListener != null) {
                progressListener.onProgress(duration, position);
            }
            updateTime(position, duration);
            postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    private final Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            if (networkAvailable && !TextUtils.isEmpty(url)) {
                play(url);
            }
        }
    };

    private final Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            setControllerVisible(false);
        }
    };

    private final IjkVideoView.OnStateChangeListener stateListener = new IjkVideoView.OnStateChangeListener() {
        @Override
        public void onStateChanged(int newState, int oldState) {
            switch (newState) {
                case IjkVideoView.STATE_PLAYING:
                    hideStatus();
                    if (!started) {
                        started = true;
                        notifyStatus(STATUS_START);
                        if (playStartListener != null) {
                            playStartListener.onPlayStart();
                        }
                    } else {
                        notifyStatus(STATUS_RESUME);
                    }
                    removeCallbacks(progressTask);
                    post(progressTask);
                    break;
                case IjkVideoView.STATE_PAUSED:
                case IjkVideoView.STATE_PLAYBACK_COMPLETED:
                    notifyStatus(STATUS_PAUSE);
                    break;
                case IjkVideoView.STATE_IDLE:
                    if (oldState == IjkVideoView.STATE_PLAYING || oldState == IjkVideoView.STATE_PAUSED) {
                        notifyStatus(STATUS_PAUSE);
                    }
                    break;
                case IjkVideoView.STATE_ERROR:
                    notifyStatus(STATUS_ERROR);
                    break;
                default:
                    break;
            }
            updatePlayPause();
        }
    };

    private final IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                notifyStatus(STATUS_BUFFERING);
            } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                notifyStatus(STATUS_RESUME);
            }
            if (progressListener != null) {
                progressListener.onStateChanged(what, extra);
            }
            return true;
        }
    };

    private final IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            removeCallbacks(progressTask);
            if (bufferListener != null) {
                bufferListener.onError(what, extra);
            }
            if (errorAction != null) {
                errorAction.run();
            }
            // A live stream is tried again after the retry time while the network is there.
            if (live) {
                removeCallbacks(retryTask);
                postDelayed(retryTask, retryTime);
            }
            return true;
        }
    };

    private final IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            removeCallbacks(progressTask);
            if (completeAction != null) {
                completeAction.run();
            }
        }
    };

    private final IMediaPlayer.OnBufferingUpdateListener bufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            if (bufferListener != null && videoView != null) {
                bufferListener.onBufferUpdate((int) videoView.getCurrentPosition(), percent);
            }
        }
    };

    public SuperPlayer(Context context) {
        this(context, null);
    }

    public SuperPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        attachVideoView(new IjkVideoView(context), false);

        statusLayout = new LinearLayout(context);
        statusLayout.setOrientation(LinearLayout.VERTICAL);
        statusLayout.setGravity(Gravity.CENTER);
        statusText = new TextView(context);
        statusText.setTextColor(Color.WHITE);
        statusButton = new Button(context);
        statusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideStatus();
                if (!TextUtils.isEmpty(url)) {
                    play(url);
                }
            }
        });
        statusLayout.addView(statusText);
        statusLayout.addView(statusButton);
        statusLayout.setVisibility(GONE);
        addView(statusLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (gestureListener != null) {
                    if (!gestureListener.onInterceptTouch()) {
                        gestureListener.onClick();
                    }
                } else {
                    setControllerVisible(!controlsShown);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
    }

    // ---- the picture ----

    /**
     * Puts view (a new one for null) in the player in place of the current picture. With
     * keepPlaying the view goes on with what it plays (e.g. handed back by a small window);
     * otherwise its playback is dropped.
     */
    public void attachVideoView(IjkVideoView view, boolean keepPlaying) {
        if (view == null) {
            view = new IjkVideoView(getContext());
        }
        if (videoView != null && videoView != view) {
            unhook(videoView);
            removeView(videoView);
            videoView.release();
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (!keepPlaying) {
            view.release();
        }
        videoView = view;
        hook(view);
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * With same, the picture handed to {@link #attachVideoView} already plays this player's video:
     * it counts as started, so no start is reported again.
     */
    public void setSameVideo(boolean same) {
        if (same && videoView != null) {
            started = true;
            if (videoView.isPlaying()) {
                removeCallbacks(progressTask);
                post(progressTask);
            }
            updatePlayPause();
        }
    }

    /**
     * Lets the picture go (still playing) so that a small window can take it; the player no longer
     * controls or releases it.
     */
    public void detachForFloatWindow() {
        removeCallbacks(progressTask);
        removeCallbacks(retryTask);
        if (videoView != null) {
            unhook(videoView);
            removeView(videoView);
            videoView = null;
        }
    }

    public IjkVideoView getVideoView() {
        return videoView;
    }

    private void hook(IjkVideoView view) {
        view.setOnStateChangeListener(stateListener);
        view.setOnInfoListener(infoListener);
        view.setOnErrorListener(errorListener);
        view.setOnCompletionListener(completionListener);
        view.setOnBufferingUpdateListener(bufferingListener);
    }

    private void unhook(IjkVideoView view) {
        view.setOnStateChangeListener(null);
        view.setOnInfoListener(null);
        view.setOnErrorListener(null);
        view.setOnCompletionListener(null);
        view.setOnBufferingUpdateListener(null);
    }

    // ---- playing ----

    public SuperPlayer play(String url) {
        this.url = url;
        started = false;
        removeCallbacks(retryTask);
        hideStatus();
        if (videoView != null && !TextUtils.isEmpty(url)) {
            videoView.setVideoPath(url);
            videoView.start();
        }
        return this;
    }

    /**
     * Plays another url (e.g. another stream of the same room) in place of the current one.
     */
    public SuperPlayer switchUrl(String url) {
        if (videoView != null) {
            videoView.stopPlayback();
        }
        return play(url);
    }

    public boolean isPlaying() {
        return videoView != null && videoView.isPlaying();
    }

    public void pause() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    /**
     * Pauses whatever the state: a video still preparing does not start when it is ready.
     */
    public void forcePause() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    /**
     * Goes on playing after a pause; a picture that was let go (its surface gone) is opened again.
     */
    public void resume() {
        if (videoView == null || TextUtils.isEmpty(url) && !started) {
            return;
        }
        if (videoView.getCurrentState() == IjkVideoView.STATE_IDLE) {
            videoView.resume();
        }
        videoView.start();
    }

    public void stop() {
        removeCallbacks(progressTask);
        removeCallbacks(retryTask);
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    /**
     * Stops the player, its timers and its listening to the network.
     */
    public void release() {
        removeCallbacks(progressTask);
        removeCallbacks(retryTask);
        removeCallbacks(hideControlsTask);
        if (videoView != null) {
            videoView.release();
        }
        setNetChangeListenEnabled(false);
    }

    /**
     * Forgets every listener given to the player.
     */
    public void removeListeners() {
        netChangeListeners.clear();
        statusChangeListener = null;
        playStartListener = null;
        progressListener = null;
        bufferListener = null;
        errorAction = null;
        completeAction = null;
        floatWindowClickListener = null;
        speedClickListener = null;
        gestureListener = null;
    }

    public float getPlaySpeed() {
        return videoView == null ? 1f : videoView.getSpeed();
    }

    public void setPlaySpeed(float speed) {
        if (videoView != null) {
            videoView.setSpeed(speed);
        }
        if (speedView != null) {
            speedView.setText(String.format(Locale.US, "%.1fX", speed));
        }
    }

    // ---- settings ----

    /**
     * Not live, the picture filling the player, its control bar shown on a tap.
     */
    public SuperPlayer applyDefaultConfig() {
        live = false;
        scaleType = SCALE_TYPE_FIT_XY;
        controlBarEnabled = true;
        return this;
    }

    public SuperPlayer setLive(boolean live) {
        this.live = live;
        if (bottomBar != null) {
            timeView.setVisibility(live ? GONE : VISIBLE);
        }
        return this;
    }

    /**
     * The wait before a failed live stream is tried again, in milliseconds.
     */
    public SuperPlayer setDefaultRetryTime(long retryTime) {
        this.retryTime = retryTime;
        return this;
    }

    /**
     * Whether the network is there; a failed live stream is tried again only while it is.
     */
    public SuperPlayer setNetworkAvailable(boolean available) {
        this.networkAvailable = available;
        return this;
    }

    /**
     * "fitXY" (the default) stretches the picture over the whole player.
     */
    public SuperPlayer setScaleType(String scaleType) {
        this.scaleType = scaleType;
        if (videoView != null) {
            videoView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        return this;
    }

    public SuperPlayer setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
        return this;
    }

    /**
     * With fullScreenOnly the player stays in landscape: toggling and back do not leave it.
     */
    public SuperPlayer setFullScreenOnly(boolean fullScreenOnly) {
        this.fullScreenOnly = fullScreenOnly;
        Activity activity = getActivity();
        if (fullScreenOnly && activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        return this;
    }

    // ---- listeners ----

    public SuperPlayer setOnStatusChangeListener(OnStatusChangeListener listener) {
        this.statusChangeListener = listener;
        return this;
    }

    public SuperPlayer setOnPlayStartListener(PlayStartListener listener) {
        this.playStartListener = listener;
        return this;
    }

    public SuperPlayer setOnInfoListener(PlayerProgressListener listener) {
        this.progressListener = listener;
        return this;
    }

    public SuperPlayer setOnProgressListener(PlayerProgressListener listener) {
        return setOnInfoListener(listener);
    }

    public SuperPlayer setOnErrorListener(PlayerBufferListener listener) {
        this.bufferListener = listener;
        return this;
    }

    public SuperPlayer setOnBufferListener(PlayerBufferListener listener) {
        return setOnErrorListener(listener);
    }

    /**
     * Run when playing fails.
     */
    public SuperPlayer setOnErrorAction(Runnable action) {
        this.errorAction = action;
        return this;
    }

    /**
     * Run when the video (or the stream) comes to its end.
     */
    public SuperPlayer setOnCompleteListener(Runnable action) {
        this.completeAction = action;
        return this;
    }

    public SuperPlayer setIGestureListener(IGestureListener listener) {
        this.gestureListener = listener;
        return this;
    }

    public SuperPlayer setOnFloatWindowClickListener(OnClickListener listener) {
        this.floatWindowClickListener = listener;
        if (floatWindowView != null) {
            floatWindowView.setVisibility(listener == null ? GONE : VISIBLE);
        }
        return this;
    }

    public SuperPlayer setOnSpeedClickListener(OnClickListener listener) {
        this.speedClickListener = listener;
        if (speedView != null) {
            speedView.setVisibility(listener == null ? GONE : VISIBLE);
        }
        return this;
    }

    /**
     * Adds a listener of the network's changes.
     */
    public SuperPlayer setOnNetChangeListener(OnNetChangeListener listener) {
        if (listener != null && !netChangeListeners.contains(listener)) {
            netChangeListeners.add(listener);
        }
        return this;
    }

    /**
     * Starts (true) or stops listening to the network's changes.
     */
    public SuperPlayer setNetChangeListenEnabled(boolean enabled) {
        Context app = getContext().getApplicationContext();
        if (enabled && netReceiver == null) {
            netReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    dispatchNetState(context);
                }
            };
            app.registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } else if (!enabled && netReceiver != null) {
            try {
                app.unregisterReceiver(netReceiver);
            } catch (IllegalArgumentException e) {
                // already unregistered
            }
            netReceiver = null;
        }
        return this;
    }

    private void dispatchNetState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        networkAvailable = info != null && info.isConnected();
        List<OnNetChangeListener> listeners = new ArrayList<>(netChangeListeners);
        for (OnNetChangeListener listener : listeners) {
            if (info == null) {
                listener.onNoAvailable();
            } else if (!info.isConnected()) {
                listener.onDisConnect();
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                listener.onWifi();
            } else {
                listener.onMobile();
            }
        }
    }

    private void notifyStatus(int status) {
        if (statusChangeListener != null) {
            statusChangeListener.onChange(status);
        }
    }

    // ---- status line and control bar ----

    /**
     * Shows a status line over the picture with a button that plays the url again.
     *
     * @param text   the status line
     * @param button the button's text; empty hides the button
     * @param status what the line is about (kept for the caller; not drawn)
     */
    public void showStatus(String text, String button, int status) {
        statusText.setText(text);
        statusButton.setText(button);
        statusButton.setVisibility(TextUtils.isEmpty(button) ? GONE : VISIBLE);
        statusLayout.setVisibility(VISIBLE);
        statusLayout.bringToFront();
    }

    private void hideStatus() {
        statusLayout.setVisibility(GONE);
    }

    /**
     * Builds the control bar: title, speed and small-window buttons on top, play/pause and time
     * below. Calling it again does nothing.
     */
    public void setupControls() {
        if (topBar != null) {
            return;
        }
        Context context = getContext();
        topBar = new LinearLayout(context);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.setBackgroundColor(0x80000000);
        titleView = barText(context, title);
        topBar.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        speedView = barText(context, String.format(Locale.US, "%.1fX", getPlaySpeed()));
        speedView.setVisibility(speedClickListener == null ? GONE : VISIBLE);
        speedView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (speedClickListener != null) {
                    speedClickListener.onClick(v);
                }
            }
        });
        topBar.addView(speedView);
        floatWindowView = barText(context, "小窗");
        floatWindowView.setVisibility(floatWindowClickListener == null ? GONE : VISIBLE);
        floatWindowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (floatWindowClickListener != null) {
                    floatWindowClickListener.onClick(v);
                }
            }
        });
        topBar.addView(floatWindowView);
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setBackgroundColor(0x80000000);
        playPauseView = barText(context, "");
        playPauseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying()) {
                    pause();
                } else {
                    resume();
                }
                scheduleHideControls();
            }
        });
        bottomBar.addView(playPauseView);
        timeView = barText(context, "");
        timeView.setVisibility(live ? GONE : VISIBLE);
        bottomBar.addView(timeView);
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        updatePlayPause();
        setControllerVisible(false);
    }

    private TextView barText(Context context, String text) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setText(text);
        return view;
    }

    /**
     * Hides the player's own control bar for good (its user draws its own).
     */
    public SuperPlayer hideControlBar() {
        setControllerVisible(false);
        controlBarEnabled = false;
        return this;
    }

    /**
     * Shows (then hides after five seconds) or hides the control bar.
     */
    public void setControllerVisible(boolean visible) {
        removeCallbacks(hideControlsTask);
        if (topBar == null) {
            return;
        }
        boolean show = visible && controlBarEnabled;
        topBar.setVisibility(show ? VISIBLE : GONE);
        bottomBar.setVisibility(show ? VISIBLE : GONE);
        controlsShown = show;
        if (show) {
            scheduleHideControls();
        }
    }

    private void scheduleHideControls() {
        removeCallbacks(hideControlsTask);
        postDelayed(hideControlsTask, CONTROLS_HIDE_DELAY);
    }

    private void updatePlayPause() {
        if (playPauseView != null) {
            playPauseView.setText(isPlaying() ? "暂停" : "播放");
        }
    }

    private void updateTime(int position, int duration) {
        if (timeView != null) {
            timeView.setText(formatTime(position) + "/" + formatTime(duration));
        }
    }

    private static String formatTime(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    // ---- full screen ----

    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Switches the activity between portrait and landscape (full screen).
     */
    public void toggleFullScreen() {
        Activity activity = getActivity();
        if (activity == null || fullScreenOnly) {
            return;
        }
        activity.setRequestedOrientation(isLandscape()
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Hides the status bar in landscape (always when full screen only) and shows it in portrait.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (fullScreenOnly || newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Back in landscape returns to portrait (true: handled); otherwise, and always when full screen
     * only, the page handles it.
     */
    public boolean onBackPressed() {
        if (!fullScreenOnly && isLandscape()) {
            toggleFullScreen();
            return true;
        }
        return false;
    }

    public boolean handleBackPressed() {
        return onBackPressed();
    }
}
