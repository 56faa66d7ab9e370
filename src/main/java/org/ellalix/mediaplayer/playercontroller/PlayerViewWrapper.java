/*
 * Hosts an IjkVideoView and any number of ControlView overlays in one inner FrameLayout, and acts
 * as their ControlListener. It turns player callbacks, network broadcasts and user commands into
 * integer play states, which setPlayState pushes to every controller. Playback begins at
 * setDataAndPlay, which checks connectivity and the mobile-data flag before calling startPlay.
 * Later starts and pauses go through startPlay and resetState, which also keep the pausedByUser
 * and pausedByNet flags. A connectivity receiver, registered while the view is attached to a
 * window, pauses on loss of network or disallowed mobile data and restarts only playback it paused
 * itself.
 */
package org.ellalix.mediaplayer.playercontroller;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

import org.ellalix.log.Logger;
import org.ellalix.mediaplayer.IjkVideoView;
import org.ellalix.mediaplayer.floatsmallwindow.NetworkUtils;
import org.ellalix.mediaplayer.playercontroller.contract.ControlListener;
import org.ellalix.mediaplayer.playercontroller.contract.ControlView;
import org.ellalix.mediaplayer.playercontroller.mobilenet.MobileNetFlag;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlayerViewWrapper extends FrameLayout
        implements ControlListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener {

    public interface OnSmallWindowClickListener {

        void onClick();
    }

    /**
     * Last state passed to setPlayState, -1 until the first one; values come from the player
     * callbacks and network checks below.
     */
    public int playState = -1;
    private IjkVideoView videoView;
    private FrameLayout videoContainer;
    private String url;
    /**
     * Set by setDataAndPlay so the next startPlay skips videoView.resume() and starts fresh; that
     * startPlay clears it.
     */
    private boolean pendingStart;
    /**
     * True after any resetState call until the next startPlay.
     */
    private boolean pausedByUser;
    /**
     * Set by the receiver only when it pauses a video the user had not paused; a later usable
     * network then restarts playback.
     */
    private boolean pausedByNet;

    /**
     * 是否是直播源
     */
    private boolean isLive = false;

    private OnSmallWindowClickListener smallWindowListener;

    /**
     * Overlays in the order added; the subclasses read this list to fan out visibility and
     * progress.
     */
    protected ArrayList<ControlView> listeners = new ArrayList<>();

    private NetChangeReceiver netChangeReceiver;

    /**
     * States in which network broadcasts are ignored; null or empty means the wrapper reacts in
     * every state.
     */
    private int[] ignoredNetStates;

    public PlayerViewWrapper(Context context) {
        this(context, null);
    }

    public PlayerViewWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerViewWrapper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Video and overlays share this container, so overlays added later draw above the video.
        videoContainer = new FrameLayout(context);
        addView(videoContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setVideoView(IjkVideoView view) {
        // The old view's callbacks are cleared before removal so it can no longer change this
        // wrapper's state.
        if (videoView != null) {
            detachListeners();
            videoContainer.removeView(videoView);
        }
        if (view != null) {
            videoView = view;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            videoContainer.addView(view, layoutParams);
            attachListeners();
        } else {
            videoView = null;
        }
    }

    public void addController(ControlView controlView) {
        listeners.add(controlView);
        // The controller gets this wrapper as its ControlListener before its view, if any, is
        // stacked on the video.
        controlView.setController(this);
        View view = controlView.getView();
        if (view != null) {
            videoContainer.addView(view);
        }
    }

    public void removeAllControllers() {
        if (listeners.size() > 0) {
            for (ControlView controlView : listeners) {
                View view = controlView.getView();
                if (view != null) {
                    videoContainer.removeView(view);
                }
            }
        }
        // Controllers without a view are dropped from the list too.
        listeners.clear();
    }

    public void setPlayState(int state) {
        // playState is set before notifying, so a controller reading getCurrSpecialState inside
        // handleState sees the new value.
        playState = state;
        notifyPlayStateChanged(state);
    }

    private void notifyPlayStateChanged(int state) {
        Logger.logVerbose("TAG====", "dispatchPlayStateChanged=" + state);
        if (listeners.size() > 0) {
            for (ControlView controlView : listeners) {
                controlView.handleState(state);
            }
        }
    }

    public boolean shouldReactToNetChange() {
        if (ignoredNetStates == null || ignoredNetStates.length == 0) {
            return true;
        }
        // Example: with ignored states {1004} and playState 1004 this returns false, so network
        // changes neither pause nor restart playback in that state.
        for (int state : ignoredNetStates) {
            if (playState == state) {
                return false;
            }
        }
        return true;
    }

    /**
     * set which states you will not react to net changes
     *
     * @param states all states what you don't care about net changes
     */
    public void setNotCareNetRules(int[] states) {
        // The array is kept by reference, so later writes to it change which states are ignored.
        ignoredNetStates = states;
    }

    private void attachListeners() {
        if (videoView != null) {
            videoView.setOnInfoListener(this);
            videoView.setOnPreparedListener(this);
            videoView.setOnCompletionListener(this);
            videoView.setOnErrorListener(this);
        }
    }

    /**
     * Stops taking the video view's callbacks (states no longer change from the player).
     */
    public void detachListeners() {
        if (videoView != null) {
            videoView.setOnInfoListener(null);
            videoView.setOnPreparedListener(null);
            videoView.setOnCompletionListener(null);
            videoView.setOnErrorListener(null);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The screen stays on while attached; the receiver lives only from attach to detach, with
        // a new one created on each attach.
        setKeepScreenOn(true);
        registerNetReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterNetReceiver();
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // Completion is reported only while some network is up; with none, no state is set here.
        if (!isNoNetwork()) {
            setPlayState(1004);
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // Any player error reports 1001, the same state as lost network; returning true marks the
        // error handled.
        setPlayState(1001);
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // Only buffering start, buffering end and the first rendered frame change the state; other
        // info codes return false, unhandled.
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                setPlayState(1006);
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                setPlayState(3);
                break;
        }
        return false;
    }

    /**
     * 这是播放地址的入口，播放器从这里开始播放
     *
     * @param url 视频地址
     */
    public void setDataAndPlay(String url) {
        setUrl(url);
        // Set before the network checks, so even when playback is deferred the first later
        // startPlay will not call resume().
        pendingStart = true;
        if (isNoNetwork()) {
            setPlayState(1001);
        } else {
            // Mobile data without the user's permission waits in 1002 instead of playing.
            if (isMobileNetwork() && !MobileNetFlag.getInstance().getMobileDataAllowed()) {
                setPlayState(1002);
            } else {
                startPlay(false);
            }
        }
    }

    @Override
    public boolean isFullScreen() {
        Activity activity = findActivity(getContext());
        if (activity == null) {
            return false;
        }
        // Full screen means the orientation helper reports 0.
        return NetworkUtils.getScreenOrientation(activity) == 0;
    }

    @Override
    public int getCurrentState() {
        if (videoView != null) {
            return videoView.getCurrentState();
        }
        // -1 when no video view is set.
        return -1;
    }

    @Override
    public int getCurrSpecialState() {
        return playState;
    }

    /**
     * 开始或继续播放
     *
     * @param fromStart 是否从头开始放
     */
    @Override
    public void startPlay(boolean fromStart) {
        // Without a URL or a video view nothing happens and the state is left unchanged.
        if (TextUtils.isEmpty(url) || videoView == null) {
            return;
        }
        if (pendingStart) {
            pendingStart = false;
        } else {
            // A start after a pause or stop goes through resume() first.
            videoView.resume();
        }
        if (isLive) {
            // A live source is always reloaded from its path and sought to 0, so fromStart has no
            // effect here.
            setPlayState(1006);
            videoView.release(true);
            videoView.setVideoPath(url);
            videoView.seekTo(0);
        } else {
            setPlayState(1003);
            // A non-live source keeps its position unless fromStart asks for 0.
            if (fromStart) {
                videoView.seekTo(0);
            }
        }
        videoView.start();
        // Clearing the flags stops the receiver from restarting an already playing video.
        pausedByUser = false;
        pausedByNet = false;
    }

    public void releaseVideo() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    /**
     * 暂停播放
     */
    @Override
    public void resetState() {
        if (videoView != null) {
            // The receiver also pauses through here when the network drops. It notes in pausedByNet
            // a pause the user had not made, which lets playback restart once connectivity returns.
            pausedByUser = true;
            videoView.pause();
        }
    }

    /**
     * 是否处于暂停状态
     */
    @Override
    public boolean isBuffering() {
        // Reports pausedByUser, which any resetState call sets and startPlay clears.
        return pausedByUser;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void hideController() {
        // Playback restarts from position 0; a live source is reloaded as well.
        startPlay(true);
    }

    /**
     * 切换到全屏状态
     */
    @Override
    public boolean toggleFullScreen() {
        Activity activity = findActivity(getContext());
        // Returns false with no Activity, a finishing one or an already full screen, so callers
        // can tell whether the orientation was changed.
        if (activity == null || activity.isFinishing() || isFullScreen()) {
            return false;
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        return true;
    }

    public boolean setPortrait() {
        Activity activity = findActivity(getContext());
        if (activity == null || activity.isFinishing() || !isFullScreen()) {
            return false;
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return true;
    }

    /**
     * 返回，若在全屏状态则变为竖屏
     */
    @Override
    public void goBack() {
        // When no switch to portrait happened (no Activity, finishing, or not full screen), the
        // hosting Activity is finished instead, if there is one.
        if (setPortrait()) {
        } else {
            Activity activity = findActivity(getContext());
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * 切换到小窗口播放
     */
    @Override
    public void switchToSmallWindow() {
        if (smallWindowListener != null) {
            smallWindowListener.onClick();
        }
    }

    /**
     * 重新播放
     */
    @Override
    public void stopPlayback() {
        // A live source reloads from its path; any other source resumes at its current position
        // without seeking.
        if (isLive) {
            startPlay(true);
        } else {
            startPlay(false);
        }
    }

    public long getDuration() {
        // Values of 0 or less become 0, which the progress code uses to skip its division.
        if (videoView != null && videoView.getDuration() > 0) {
            return videoView.getDuration();
        }
        return 0;
    }

    public long getCurrentPosition() {
        if (videoView != null && videoView.getCurrentPosition() > 0) {
            return videoView.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Walks the ContextWrapper chain down to an Activity and returns null when the chain ends
     * without one.
     */
    private Activity findActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    private boolean isNoNetwork() {
        return NetworkUtils.isNoNetwork(getContext().getApplicationContext());
    }

    private boolean isMobileNetwork() {
        // Every network type other than 3 is treated as mobile here.
        return NetworkUtils.getNetworkType(getContext().getApplicationContext()) != 3;
    }

    private void registerNetReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        netChangeReceiver = new NetChangeReceiver();
        // Registered on the view's Context, the same one unregisterNetReceiver later uses.
        getContext().registerReceiver(netChangeReceiver, intentFilter);
    }

    private void unregisterNetReceiver() {
        // The null check makes a second detach harmless.
        if (netChangeReceiver != null) {
            getContext().unregisterReceiver(netChangeReceiver);
            netChangeReceiver = null;
        }
    }

    public void setLive(boolean isLive) {
        this.isLive = isLive;
    }

    /**
     * 设置小窗口点击监听
     */
    public void setOnSmallWindowClickListener(OnSmallWindowClickListener l) {
        this.smallWindowListener = l;
    }

    /**
     * An inner class, so it reads and changes this wrapper's flags and play state directly.
     */
    public class NetChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!shouldReactToNetChange()) {
                return;
            }
            // No network: pause and report 1001. Mobile data not allowed: pause and report 1002.
            // Any other network: resume only if the receiver made the pause, not the user.
            if (isNoNetwork()) {
                // OR keeps a network pause noted across repeated drops, while a video the user had
                // paused stays unmarked. Example: user pauses, network drops, network returns;
                // pausedByNet stays false and playback does not resume.
                pausedByNet |= !pausedByUser;
                resetState();
                setPlayState(1001);
            } else {
                if (isMobileNetwork()) {
                    if (!MobileNetFlag.getInstance().getMobileDataAllowed()) {
                        pausedByNet |= !pausedByUser;
                        resetState();
                        setPlayState(1002);
                    } else {
                        if (pausedByNet) {
                            startPlay(false);
                        }
                    }
                } else {
                    if (pausedByNet) {
                        startPlay(false);
                    }
                }
            }
        }
    }
}
