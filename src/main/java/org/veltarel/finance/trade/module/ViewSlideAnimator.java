/*
 * Slides a view with a 300 ms TranslateAnimation by the offset between its own position and
 * another view's position or a given position. It reports start and end through the animation
 * listener, plus a separate delayed call. The view-to-view methods post to the other view before
 * reading positions, while the position methods read them at once. Positions come from getTop and
 * getLeft, which are relative to each view's parent, so the offsets only line up when both views
 * share a parent.
 */
package org.veltarel.finance.trade.module;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import org.ellalix.log.Logger;

public class ViewSlideAnimator {

    public static void animateAwayFromView(final View animatedView, final View otherView, final AnimationCallback callback) {
        // If either view is null the call does nothing, and no callback fires.
        if (otherView == null || animatedView == null) return;

        // Posting delays reading the positions until the runnable runs, which gives a view that
        // was just added or moved a chance to be laid out first.
        otherView.post(() -> animateAwayFromViewNow(otherView, animatedView, callback));
    }

    private static void animateAwayFromViewNow(View otherView, View animatedView, AnimationCallback callback) {
        int targetTop = otherView.getTop();
        int targetLeft = otherView.getLeft();
        Logger.logVerbose("TestDa", "==targetTop: " + targetTop + "==targetLeft: " + targetLeft);
        int addViewTop = animatedView.getTop();
        int addViewLeft = animatedView.getLeft();
        Logger.logVerbose("TestDa", "==addViewTop: " + animatedView.getTop() + "==addViewLeft: " + animatedView.getLeft());
        // The offsets are computed from the left and top edges only, so views of different sizes
        // align at their top-left corners.
        startSlideAnimation(animatedView, callback, -(addViewLeft - targetLeft), -(addViewTop - targetTop));
    }


    public static void animateAwayFromPosition(View animatedView, int targetTop, int targetLeft, final AnimationCallback callback) {
        // This variant logs before its null check and runs at once. targetTop and targetLeft must
        // be in the animated view's parent coordinates.
        Logger.logVerbose("TestDa", "==targetTop: " + targetTop + "==targetLeft: " + targetLeft);
        if (animatedView != null) {
            int addViewTop = animatedView.getTop();
            int addViewLeft = animatedView.getLeft();
            Logger.logVerbose("TestDa", "==addViewTop: " + animatedView.getTop() + "==addViewLeft: " + animatedView.getLeft());
            startSlideAnimation(animatedView, callback, -(addViewLeft - targetLeft), -(addViewTop - targetTop));
        }
    }


    public static void animateToView(final View animatedView, final View otherView, final AnimationCallback callback) {
        if (otherView == null || animatedView == null) return;

        // Posting has the same reason as in animateAwayFromView.
        otherView.post(() -> animateToViewNow(otherView, animatedView, callback));
    }

    private static void animateToViewNow(View otherView, View animatedView, AnimationCallback callback) {
        int targetTop = otherView.getTop();
        int targetLeft = otherView.getLeft();
        Logger.logVerbose("TestDa", "==targetTop: " + targetTop + "==targetLeft: " + targetLeft);
        int addViewTop = animatedView.getTop();
        int addViewLeft = animatedView.getLeft();
        Logger.logVerbose("TestDa", "==addViewTop: " + animatedView.getTop() + "==addViewLeft: " + animatedView.getLeft());
        // Example: an animated view at top 400, left 300 and a target at top 100, left 100 give
        // toXDelta -200 and toYDelta -300, which moves it up and left onto the target.
        startSlideAnimation(animatedView, callback, targetLeft - addViewLeft, targetTop - addViewTop);
    }


    public static void animateToPosition(View animatedView, int targetTop, int targetLeft, final AnimationCallback callback) {
        if (animatedView != null) {
            Logger.logVerbose("TestDa", "==targetTop: " + targetTop + "==targetLeft: " + targetLeft);
            int addViewTop = animatedView.getTop();
            int addViewLeft = animatedView.getLeft();
            Logger.logVerbose("TestDa", "==addViewTop: " + animatedView.getTop() + "==addViewLeft: " + animatedView.getLeft());
            // Same offset arithmetic as animateToViewNow, but with caller-supplied coordinates.
            startSlideAnimation(animatedView, callback, targetLeft - addViewLeft, targetTop - addViewTop);
        }
    }

    private static void startSlideAnimation(View addView, AnimationCallback callback, float toXDelta, float toYDelta) {
        // The deltas are relative to the view's current place, so the animation starts at offset
        // 0,0.
        TranslateAnimation slideUp = new TranslateAnimation(0, toXDelta, 0, toYDelta);
        slideUp.setDuration(300L);
        slideUp.setInterpolator(new AccelerateDecelerateInterpolator());
        // fillAfter keeps the view drawn at the end spot. TranslateAnimation moves only the
        // drawing, so the layout position and touch area stay where they were.
        slideUp.setFillAfter(true);
        slideUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (callback != null) {
                    callback.onSlideStart();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (callback != null) {
                    callback.onSlideEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        addView.startAnimation(slideUp);

        // This delay is scheduled on the view's own queue with the same 300 ms as the duration, so
        // onSlideDelayed arrives near the end of the animation. Its order relative to onSlideEnd
        // is not tied to the animation.
        addView.postDelayed(() -> invokeDone(callback), 300L);
    }


    private static void invokeDone(AnimationCallback callback) {
        if (callback != null) {
            callback.onSlideDelayed();
        }
    }

    /**
     * A null callback is accepted by every public method, and all notifications are then skipped.
     */
    public interface AnimationCallback {
        void onSlideStart();    //在动画开始时调用

        void onSlideEnd();    //动画完成时调用

        void onSlideDelayed(); //动画完成之后的延迟调用
    }
}
