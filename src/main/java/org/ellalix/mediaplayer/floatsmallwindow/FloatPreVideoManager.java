/*
 * Keeps one floating window for playing a recorded, non-live video over other apps. It uses a
 * bottom-right FloatView, an IjkVideoView and a ProgressPlayerViewWrapper. Callers set the url and
 * title, then call show to attach the controllers and start playing. hide, release and detachVideo
 * take the player down in the same way as the live manager, and openDetail routes back to a detail
 * page using the stored title and url. The static isShowing flag and the singleton are cleared
 * together in reset.
 */
package org.ellalix.mediaplayer.floatsmallwindow;

import android.content.Context;

import org.ellalix.mediaplayer.IjkVideoView;
import org.ellalix.mediaplayer.floatsmallwindow.ststusview.FloatNetBreakStatusView;
import org.ellalix.mediaplayer.floatsmallwindow.ststusview.FloatPreControllerView;
import org.ellalix.mediaplayer.floatsmallwindow.ststusview.FloatPreVideoEndStatusView;
import org.ellalix.mediaplayer.floatsmallwindow.ststusview.FloatPrepareStatusView;
import org.ellalix.mediaplayer.playercontroller.ProgressPlayerViewWrapper;
import org.ellalix.router.Router;
import com.veltarel.device.info.DeviceGlobals;

public class FloatPreVideoManager {

    private static FloatPreVideoManager instance;

    private FloatView floatView;
    private ProgressPlayerViewWrapper playerWrapper;

    private IjkVideoView videoView;

    private String url;
    private String title;

    private Context context;

    /**
     * Separate from FloatLiveManager.isShowing, so the two managers track their own windows
     * independently.
     */
    public static boolean isShowing;

    public static FloatPreVideoManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FloatPreVideoManager.class) {
                if (instance == null) {
                    instance = new FloatPreVideoManager(context);
                }
            }
        }

        return instance;
    }

    private FloatPreVideoManager(Context context) {

        this.context = context;

        int width = NetworkUtils.getFloatWindowWidth(context);
        // Same 16:9 sizing and 12dp bottom-right placement as the live window, e.g. width 640
        // gives height 360.
        int height = width * 9 / 16;

        floatView = new FloatView(
                context,
                DeviceGlobals.screenWidth - width - NetworkUtils.dp2px(context, 12f),
                DeviceGlobals.screenHeight - height - NetworkUtils.dp2px(context, 12f),
                width,
                height
        );

        videoView = new IjkVideoView(context);
        playerWrapper = new ProgressPlayerViewWrapper(context);

    }

    public void show() {

        if (isShowing) {
            return;
        }

        // The shared video view is detached from any earlier parent and released before being
        // rebound here.
        NetworkUtils.removeFromParent(videoView);

        videoView.release();
        playerWrapper.setNotCareNetRules(new int[]{1004});
        // Non-live mode, and its controller set swaps in FloatPreVideoEndStatusView and
        // FloatPreControllerView for the live-specific views.
        playerWrapper.setLive(false);
        playerWrapper.setUrl(url);

        playerWrapper.removeAllControllers();
        playerWrapper.addController(new FloatNetBreakStatusView(context));
        playerWrapper.addController(new FloatPreVideoEndStatusView(context));
        playerWrapper.addController(new FloatPrepareStatusView(context));
        playerWrapper.addController(new FloatPreControllerView(context));
        playerWrapper.setVideoView(videoView);

        floatView.addView(playerWrapper);
        floatView.addToWindow();

        // A lingering state 4 is stopped before startPlay so that playback restarts from a clean
        // state.
        if (playerWrapper.getCurrentState() == 4) {
            playerWrapper.stopPlayback();
        }
        isShowing = true;
        playerWrapper.startPlay(false);

    }

    /**
     * Passing true also runs reset, which discards the views and clears the singleton. Passing
     * false keeps them for a later show.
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


    /**
     * Releases the wrapper's video and controllers, then nulls the views, the url and the static
     * instance. The title is left unchanged.
     */
    private void reset() {
        if (playerWrapper != null) {
            playerWrapper.releaseVideo();
            playerWrapper.setVideoView(null);
            playerWrapper.removeAllControllers();
        }
        videoView = null;
        floatView = null;
        isShowing = false;
        instance = null;
        this.url = null;
    }


    /**
     * Removes the window and controllers but keeps videoView, so detachVideo can return it for
     * reuse elsewhere.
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


    public IjkVideoView detachVideo() {
        detach();
        return videoView;
    }

    /**
     * Sends the current title and url to the router under a fixed route code. Both may be null if
     * no setters were called.
     */
    public void openDetail() {
        String url = getUrl();
        String title = getTitle();
        Router.getInstance().navigate(570425346, context, title, url);
    }

    /**
     * Must be set before show, because show reads url when configuring the wrapper.
     */
    public FloatPreVideoManager setUrl(String url) {
        this.url = url;
        return this;
    }

    public FloatPreVideoManager setTitle(String title) {
        this.title = title;
        return this;
    }


    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

}
