/*
 * Keeps one floating window for live-stream playback that stays on screen over other apps.
 * getInstance lazily builds the manager with a bottom-right FloatView, an IjkVideoView and a
 * GesturePlayerViewWrapper. Callers set the stream with setLiveParams or setUrl and the target
 * with setRouteType, then call show to attach the controllers, add the window and start playing.
 * hide takes the window down, and can also reset it; release and reset drop every object and clear
 * the singleton so the next getInstance builds fresh ones. The static isShowing flag is what show
 * and hide check to stay idempotent.
 */
package org.ellalix.mediaplayer.floatsmallwindow;

import android.content.Context;

import org.ellalix.mediaplayer.IjkVideoView;
import org.ellalix.mediaplayer.floatsmallwindow.ststusview.FloatLiveControllerView;
import org.ellalix.mediaplayer.floatsmallwindow.ststusview.FloatLiveEndStatusView;
import org.ellalix.mediaplayer.floatsmallwindow.ststusview.FloatNetBreakStatusView;
import org.ellalix.mediaplayer.floatsmallwindow.ststusview.FloatPrepareStatusView;
import org.ellalix.mediaplayer.playercontroller.GesturePlayerViewWrapper;
import org.ellalix.router.Router;
import com.veltarel.device.info.DeviceGlobals;

public class FloatLiveManager {

    /**
     * Built once by getInstance and set back to null by reset, so after a release the next
     * getInstance call creates a new manager with a new window and player.
     */
    private static FloatLiveManager instance;

    /**
     * Static and public, so other code can read whether the live window is up; show and hide
     * return early based on it.
     */
    public static boolean isShowing;

    private FloatView floatView;
    private GesturePlayerViewWrapper playerWrapper;

    private IjkVideoView videoView;

    private String url;

    private String coverUrl;
    private Context context;
    private String liveId;
    private String ownerId;

    //live模式
    private int liveMode;
    /**
     * Chooses the route openDetail navigates to: 2 passes the live parameters, 1 passes only the
     * context, and any other value does nothing.
     */
    private int routeType;

    /**
     * Double-checked lazy creation. The first caller's Context is kept and reused for every view
     * the manager builds later.
     */
    public static FloatLiveManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FloatLiveManager.class) {
                if (instance == null) {
                    instance = new FloatLiveManager(context);
                }
            }
        }

        return instance;
    }

    private FloatLiveManager(Context context) {

        this.context = context;

        int width = NetworkUtils.getFloatWindowWidth(context);
        // The window uses a 16:9 aspect ratio with integer division, e.g. a width of 640 gives a
        // height of 360.
        int height = width * 9 / 16;

        // Places the window 12dp from the right and bottom screen edges. For example, with
        // screenWidth 1080, width 640 and a 12dp margin of 36px, x = 1080 - 640 - 36 = 404.
        floatView = new FloatView(
                context,
                DeviceGlobals.screenWidth - width - NetworkUtils.dp2px(context, 12f),
                DeviceGlobals.screenHeight - height - NetworkUtils.dp2px(context, 12f),
                width,
                height
        );

        videoView = new IjkVideoView(context);
        playerWrapper = new GesturePlayerViewWrapper(context);

    }

    public void show() {

        if (isShowing) {
            return;
        }

        // The video view may still sit in another parent, such as a full-screen player, so it is
        // detached and released before the wrapper takes it over.
        NetworkUtils.removeFromParent(videoView);

        videoView.release();
        playerWrapper.setNotCareNetRules(new int[]{1004});
        playerWrapper.setLive(true);
        playerWrapper.setUrl(url);

        // Controllers are cleared first so that calling show again does not stack duplicate status
        // views on the wrapper.
        playerWrapper.removeAllControllers();
        playerWrapper.addController(new FloatNetBreakStatusView(context));
        playerWrapper.addController(new FloatLiveEndStatusView(context));
        playerWrapper.addController(new FloatPrepareStatusView(context));
        playerWrapper.addController(new FloatLiveControllerView(context));
        // The video view must be set on the wrapper before the wrapper goes into the window and
        // playback starts.
        playerWrapper.setVideoView(videoView);


        floatView.addView(playerWrapper);
        floatView.addToWindow();

        // If the wrapper still reports state 4 from an earlier session, playback is stopped first
        // so that startPlay begins cleanly.
        if (playerWrapper.getCurrentState() == 4) {
            playerWrapper.stopPlayback();
        }

        isShowing = true;
        playerWrapper.startPlay(false);

    }


    /**
     * With isRelease false, the manager and its views survive, so a later show can put the same
     * window back. With true, reset also discards them and clears the singleton.
     */
    public void hide(boolean isRelease) {

        if (!isShowing) {
            return;
        }

        NetworkUtils.removeFromParent(videoView);
        NetworkUtils.removeFromParent(playerWrapper);
        videoView.release();

        floatView.removeFromWindow();

        if (isRelease) {
            reset();
        }

        isShowing = false;

    }


    /**
     * Unlike hide, runs even when nothing is showing. It always ends in reset, so the instance
     * must not be used again after this call.
     */
    public void release() {

        NetworkUtils.removeFromParent(videoView);
        NetworkUtils.removeFromParent(playerWrapper);
        if (floatView != null) {
            floatView.removeFromWindow();
        }

        if (videoView != null) {
            videoView.release();
            videoView = null;
        }

        reset();

    }


    private void reset() {
        if (playerWrapper != null) {
            playerWrapper.releaseVideo();
            playerWrapper.setVideoView(null);
            playerWrapper.removeAllControllers();
        }
        this.url = null;
        videoView = null;
        floatView = null;
        isShowing = false;
        // Clearing the static instance makes getInstance build a new manager on its next call.
        instance = null;
    }


    /**
     * Strips the window down but keeps videoView, so detachVideo can hand the same player to
     * another screen.
     */
    private void detach() {

        NetworkUtils.removeFromParent(videoView);
        NetworkUtils.removeFromParent(playerWrapper);
        playerWrapper.removeAllControllers();
        playerWrapper.setVideoView(null);
        floatView.removeFromWindow();
        isShowing = false;
        this.url = null;

    }


    /**
     * Returns the video view after it has been pulled out of the wrapper and the window, letting
     * the caller reparent it.
     */
    public IjkVideoView detachVideo() {
        detach();
        return videoView;
    }

    /**
     * The numeric codes are route identifiers handed to Router. Only route type 2 forwards the
     * live id, mode, cover and owner set through setLiveParams.
     */
    public void openDetail() {

        if (routeType == 2) {
            Router.getInstance().navigate(570425347, context, liveId, liveMode, coverUrl, ownerId);
        } else if (routeType == 1) {
            Router.getInstance().navigate(570425348, context);
        }
    }


    /**
     * Sets the fields that show and openDetail read, and returns this so the call can be chained
     * with setRouteType and show.
     */
    public FloatLiveManager setLiveParams(String url, String liveId, int liveMode, String ownerId, String cover) {
        this.url = url;
        this.liveId = liveId;
        this.liveMode = liveMode;
        this.ownerId = ownerId;
        this.coverUrl = cover;
        return this;
    }

    public FloatLiveManager setUrl(String url) {
        this.url = url;
        return this;
    }

    public FloatLiveManager setRouteType(int type) {
        routeType = type;
        return this;
    }

    public int getRouteType() {
        return routeType;
    }

    /**
     * Releases the video and forces state 1004, the same code show passes to setNotCareNetRules.
     */
    public void stopPlayer() {
        playerWrapper.releaseVideo();
        playerWrapper.setPlayState(1004);
    }
}
