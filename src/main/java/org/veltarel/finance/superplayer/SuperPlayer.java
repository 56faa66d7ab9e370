package org.veltarel.finance.superplayer;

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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.mediaplayer.IjkVideoView;
import org.veltarel.finance.superplayer.mediaplayer.IGestureListener;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A video player view over an {@link IjkVideoView}: plays a url (a recorded video or a live
 * stream), reports its state and the network's changes, shows a status line with a retry button,
 * a title, and switches the activity to landscape for full screen.
 * <p>
 * States reported to {@link OnStatusChangeListener#onChange(int)}: {@link #STATUS_ERROR},
 * {@link #STATUS_PLAYING} (playing again after a pause or buffering), {@link #STATUS_COMPLETED},
 * {@link #STATUS_BUFFERING}, {@link #STATUS_STARTED} (first frame after prepare).
 */
public class SuperPlayer extends FrameLayout {

    public static final int STATUS_ERROR = 1;
    public static final int STATUS_PLAYING = 2;
    public static final int STATUS_COMPLETED = 3;
    public static final int STATUS_BUFFERING = 4;
    public static final int STATUS_STARTED = 5;

    /** Info codes of the player: buffering started / ended, first video frame rendered. */
    private static final int INFO_BUFFERING_START = 701;
    private static final int INFO_BUFFERING_END = 702;

    public interface OnNetChangeListener {
        void onWifi();

        void onMobile();

        void onDisConnect();

        void onNoAvailable();
    }

    public interface OnStatusChangeListener {
        void onChange(int status);
    }

    public interface OnPlayStartListener {
        void onStart();
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnInfoListener {
        void onInfo(int what, int extra);
    }

    public interface OnErrorListener {
        void onError(int what, int extra);
    }

    private IjkVideoView videoView;
    private TextView titleView;
    private LinearLayout statusLayout;
    private TextView statusText;
    private Button statusButton;

    private String url;
    private boolean live;
    private boolean fullScreenEnabled = true;
    private boolean exitDirect;
    private boolean forcePaused;
    private long retryTime = 1000L;
    private String scaleType;

    private final List<OnNetChangeListener> netChangeListeners = new ArrayList<>();
    private OnStatusChangeListener statusChangeListener;
    private OnPlayStartListener playStartListener;
    private OnPreparedListener preparedListener;
    private OnInfoListener infoListener;
    private OnErrorListener errorListener;
    private Runnable completeRunnable;
    private Runnable reloadRunnable;
    private IGestureListener gestureListener;
    private GestureDetector gestureDetector;

    private BroadcastReceiver netReceiver;

    public SuperPlayer(Context context) {
        this(context, null);
    }

    public SuperPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        init();
    }

    /**
     * Builds the picture, the title and the status line; calling it again does nothing.
     */
    public void init() {
        if (videoView != null) {
            return;
        }
        Context context = getContext();
        videoView = new IjkVideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setVisibility(GONE);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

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

        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                }
                if (playStartListener != null) {
                    playStartListener.onStart();
                }
                notifyStatus(STATUS_STARTED);
            }
        });
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                notifyStatus(STATUS_COMPLETED);
                if (completeRunnable != null) {
                    completeRunnable.run();
                }
            }
        });
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                notifyStatus(STATUS_ERROR);
                if (errorListener != null) {
                    errorListener.onError(what, extra);
                }
                // A live stream is reloaded (its user fetches the room again) after the retry time.
                if (live && reloadRunnable != null) {
                    postDelayed(reloadRunnable, retryTime);
                }
                return true;
            }
        });
        videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                if (what == INFO_BUFFERING_START) {
                    notifyStatus(STATUS_BUFFERING);
                } else if (what == INFO_BUFFERING_END) {
                    notifyStatus(STATUS_PLAYING);
                }
                if (infoListener != null) {
                    infoListener.onInfo(what, extra);
                }
                return true;
            }
        });

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning false for a consumed down ends the gesture, so no tap follows.
                return gestureListener == null || !gestureListener.onDown();
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (gestureListener != null) {
                    gestureListener.onClick();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureListener != null && gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void notifyStatus(int status) {
        if (statusChangeListener != null) {
            statusChangeListener.onChange(status);
        }
    }

    public IjkVideoView getVideoView() {
        return videoView;
    }

    public SuperPlayer play(String url) {
        this.url = url;
        forcePaused = false;
        hideStatus();
        if (!TextUtils.isEmpty(url)) {
            videoView.setVideoPath(url);
            videoView.start();
        }
        return this;
    }

    /**
     * Plays url again from its start.
     */
    public SuperPlayer replay(String url) {
        videoView.stopPlayback();
        return play(url);
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void pause() {
        videoView.pause();
    }

    /**
     * Pauses until play is called again: resume does nothing meanwhile (e.g. during a phone call).
     */
    public void forcePause() {
        forcePaused = true;
        videoView.pause();
    }

    public void resume() {
        if (forcePaused || TextUtils.isEmpty(url)) {
            return;
        }
        videoView.resume();
        videoView.start();
        notifyStatus(STATUS_PLAYING);
    }

    public void stop() {
        videoView.stopPlayback();
        notifyStatus(STATUS_COMPLETED);
    }

    /**
     * Stops the player and stops listening to the network.
     */
    public void release() {
        removeCallbacks(reloadRunnable);
        videoView.release();
        netChangeListeners.clear();
        setNetChangeListen(false);
    }

    public void destroy() {
        release();
    }

    public SuperPlayer setLive(boolean live) {
        this.live = live;
        return this;
    }

    /**
     * The wait before a failed live stream is reloaded, in milliseconds.
     */
    public SuperPlayer setDefaultRetryTime(long retryTime) {
        this.retryTime = retryTime;
        return this;
    }

    public SuperPlayer setFullScreenEnabled(boolean enabled) {
        this.fullScreenEnabled = enabled;
        return this;
    }

    /**
     * With exitDirect, back leaves the page even in full screen.
     */
    public SuperPlayer setExistDirect(boolean exitDirect) {
        this.exitDirect = exitDirect;
        return this;
    }

    public SuperPlayer setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        return this;
    }

    /**
     * "fitXY" (the default) stretches the picture over the whole view.
     */
    public SuperPlayer setScaleType(String scaleType) {
        this.scaleType = scaleType;
        videoView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        return this;
    }

    public SuperPlayer setOnStatusChangeListener(OnStatusChangeListener listener) {
        this.statusChangeListener = listener;
        return this;
    }

    public SuperPlayer setOnPlayStartListener(OnPlayStartListener listener) {
        this.playStartListener = listener;
        return this;
    }

    public SuperPlayer setOnPreparedListener(OnPreparedListener listener) {
        this.preparedListener = listener;
        return this;
    }

    public SuperPlayer setOnInfoListener(OnInfoListener listener) {
        this.infoListener = listener;
        return this;
    }

    public SuperPlayer setOnErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
        return this;
    }

    public SuperPlayer setOnCompleteListener(Runnable runnable) {
        this.completeRunnable = runnable;
        return this;
    }

    /**
     * Run (after the retry time) when a live stream fails.
     */
    public SuperPlayer setOnReloadRunnable(Runnable runnable) {
        this.reloadRunnable = runnable;
        return this;
    }

    public SuperPlayer setIGestureListener(IGestureListener listener) {
        this.gestureListener = listener;
        return this;
    }

    /**
     * Adds a listener of the network's changes and starts listening.
     */
    public SuperPlayer setOnNetChangeListener(OnNetChangeListener listener) {
        if (listener != null && !netChangeListeners.contains(listener)) {
            netChangeListeners.add(listener);
        }
        return setNetChangeListen(true);
    }

    public void removeNetChangeListener(OnNetChangeListener listener) {
        netChangeListeners.remove(listener);
    }

    /**
     * Starts (true) or stops listening to connectivity broadcasts.
     */
    public SuperPlayer setNetChangeListen(boolean listen) {
        Context app = getContext().getApplicationContext();
        if (listen && netReceiver == null) {
            netReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    dispatchNetState(context);
                }
            };
            app.registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } else if (!listen && netReceiver != null) {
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
    }

    private void hideStatus() {
        statusLayout.setVisibility(GONE);
    }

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
        if (activity == null || (!fullScreenEnabled && !isLandscape())) {
            return;
        }
        activity.setRequestedOrientation(isLandscape()
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Hides the status bar in landscape and shows it again in portrait.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Back in full screen returns to portrait (true: handled); otherwise the page handles it.
     */
    public boolean onBackPressed() {
        if (!exitDirect && isLandscape()) {
            toggleFullScreen();
            return true;
        }
        return false;
    }

    public boolean handleBackPressed() {
        return onBackPressed();
    }
}
