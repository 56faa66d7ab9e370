/*
 * Adds tap-driven visibility to the player shell: a single confirmed tap toggles every registered
 * ControlView between shown and hidden with a 300 ms fade, and showing arms a 5-second auto-hide.
 * The controlsVisible flag is the shared state; showControls and hideControls check it, so
 * repeated calls do nothing. hideRunnable goes back through hideControls, so subclasses that
 * override it also see the auto-hide. Touches reach the GestureDetector through onTouch, which
 * this view registers on itself in its constructor.
 */
package org.ellalix.mediaplayer.playercontroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import org.ellalix.mediaplayer.playercontroller.contract.ControlView;

/**
 * 基础播放器外壳，负责添加以及显示controller
 * <p/>
 * 单击切换controller的显示与隐藏，长时间不点击controller自动隐藏
 */
public class GesturePlayerViewWrapper extends PlayerViewWrapper implements View.OnTouchListener {

    /**
     * Tracks whether controls were last shown. Subclasses read it too, and setupPlayer resets it
     * without any animation.
     */
    protected boolean controlsVisible = false;

    private Animation showAnimation = new AlphaAnimation(0, 1);
    private Animation hideAnimation;
    private GestureDetector gestureDetector;
    /**
     * Posted on this view's handler by scheduleHide and removed by cancelHide; going through
     * hideControls keeps the visibility flag in step.
     */
    protected final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };

    public GesturePlayerViewWrapper(Context context) {
        this(context, null);
    }

    public GesturePlayerViewWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GesturePlayerViewWrapper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        showAnimation.setDuration(300);
        hideAnimation = new AlphaAnimation(1, 0);
        hideAnimation.setDuration(300);
        // onSingleTapConfirmed fires only after the detector rules out a double tap, so a tap
        // toggles after a short delay rather than at touch-up.
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override public boolean onSingleTapConfirmed(MotionEvent e) {
                toggleControls();
                return true;
            }
        });


        // Registering itself means onTouch, not onTouchEvent, sees the events while the view is
        // enabled.
        setOnTouchListener(this);
    }

    /**
     * Readies the wrapper for a new set of controllers: earlier ones are removed, the pending
     * auto-hide is dropped and the controls count as hidden.
     */
    public void setupPlayer() {
        cancelHide();
        removeAllControllers();
        controlsVisible = false;
    }

    /**
     * Pauses playback (see resetState).
     */
    public void pausePlayer() {
        resetState();
    }

    /**
     * Goes on playing where it was paused.
     */
    public void resumePlayer() {
        startPlay(false);
    }

    public void toggleControls() {
        if (controlsVisible) {
            hideControls();
        } else {
            showControls();
        }
    }

    public void hideControls() {
        if (controlsVisible) {
            // Cancelling here keeps an old timer from hiding controls that are shown again soon
            // after.
            cancelHide();
            animateControls(false, hideAnimation);
            controlsVisible = false;
        }
    }

    public void showControls() {
        if (!controlsVisible) {
            animateControls(true, showAnimation);
            // Each show restarts the 5-second timer; setting the flag after is fine because the
            // posted runnable only runs later on the UI thread.
            scheduleHide();
            controlsVisible = true;
        }
    }

    /**
     * 5秒后自动隐藏controller
     */
    public void scheduleHide() {
        // Removing first keeps at most one pending hide, so the 5 s count restarts from this call.
        cancelHide();
        postDelayed(hideRunnable, 5000);
    }

    public void cancelHide() {
        removeCallbacks(hideRunnable);
    }

    private void animateControls(boolean show, Animation animation) {
        // Every ControlView is handed the same Animation instance.
        if (listeners.size() > 0) {
            for (ControlView controlView : listeners) {
                controlView.setShown(show, animation);
            }
        }
        onControlsAnimated(show, animation);
    }

    private void onControlsAnimated(boolean show, Animation animation) {
        //do nothing
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event goes to the detector and true is returned, so the rest of the gesture keeps
        // arriving and View's own onTouchEvent is skipped.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached only when the listener path does not take the event; anything the detector does
        // not consume falls back to FrameLayout handling.
        boolean consume = gestureDetector.onTouchEvent(event);
        return consume || super.onTouchEvent(event);
    }
}
