package org.veltarel.finance.trade.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Provides convieniance methods for navigating between GONE,INVISIBLE and VISIBLE Views.
 *
 * Showing or hiding views is done using animation if supported by the platform so they don't have
 * to set their Visibility manually.
 */
public class ViewVisibilityAnimator {


    /**
     * Hides the error view and shows the loading view; the content view is left untouched.
     *
     * @param loadingView  The Loading Layout
     * @param contentView  The Content Layout
     * @param error The errorView
     */
    public static void showFirstOnly(View loadingView, View contentView, View error) {
        error.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Fades the appearing view in and the hiding view out; the second view is not used.
     *
     * @param hiding  The view which has to fade out
     * @param shown    not used
     * @param appearing The view which has to fade in (A)
     */
    public static void crossFadeTo(final View hiding, View shown, final LinearLayout appearing) {
        // Below Honeycomb the views switch at once, with no animation.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            hiding.setVisibility(View.GONE);
            appearing.setVisibility(View.VISIBLE);

        } else {

            AnimatorSet animatorSet = new AnimatorSet();
            // The appearing view goes from alpha 0 to 1 and the hiding view from 1 to 0. The
            // listener makes the appearing view visible and sets the hiding view GONE.
            ObjectAnimator errorFadeIn = ObjectAnimator.ofFloat(appearing, "alpha", 0f, 1f);

            ObjectAnimator tabFadeIn = ObjectAnimator.ofFloat(hiding, "alpha", 1f, 0f);
            animatorSet.playTogether(errorFadeIn, tabFadeIn);
            animatorSet.setDuration(300);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
                    super.onAnimationStart(animation);
                    appearing.setVisibility(View.VISIBLE);
                }
                @Override
                public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                    super.onAnimationEnd(animation);
                    hiding.setVisibility(View.GONE);
                    com.nineoldandroids.view.ViewHelper.setAlpha(hiding, 1f);


                }
            });

            animatorSet.start();
        }
    }

    /**
     * Hides the error view and shows the content view: on newer platforms the content fades in and
     * slides up while the loading view fades out and slides away.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void transitionToContent(final View loadingView, final View contentView, View error) {
        // When content is already visible, nothing animates; only the loading and error views are
        // hidden.
        if(contentView.getVisibility() == View.VISIBLE) {
            error.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            loadingView.setVisibility(View.GONE);
            error.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        } else {
            // The error view is hidden at once. Only the loading and content views take part in
            // the animation.
            error.setVisibility(View.GONE);

            AnimatorSet set = new AnimatorSet();
            ObjectAnimator contentFadeIn = ObjectAnimator.ofFloat(contentView, "alpha", 0f, 1f);
            // Content starts 40 dp below its place and moves to 0. The loading view moves from 0
            // to 40 dp upward.
            ObjectAnimator contentPopUp = ObjectAnimator.ofFloat(contentView, "translationY", dpToPx(loadingView.getContext(), 40), 0f);
            ObjectAnimator loadingFadeOut = ObjectAnimator.ofFloat(loadingView, "alpha", 1f, 0f);
            ObjectAnimator errorPopUp = ObjectAnimator.ofFloat(loadingView, "translationY", 0f, -dpToPx(loadingView.getContext(), 40));

            set.playTogether(contentFadeIn, contentPopUp, loadingFadeOut, errorPopUp);
            set.setDuration(300);

            // Content is made visible in one callback, and the loading view is set GONE in the
            // other.
            set.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
                    com.nineoldandroids.view.ViewHelper.setTranslationY(contentView, 0f);
                    com.nineoldandroids.view.ViewHelper.setTranslationY(loadingView, 0f);
                    contentView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                    loadingView.setVisibility(View.GONE);
                    com.nineoldandroids.view.ViewHelper.setAlpha(loadingView, 1f);
                    com.nineoldandroids.view.ViewHelper.setTranslationY(contentView, 0f);
                    com.nineoldandroids.view.ViewHelper.setTranslationY(loadingView, 0f);
                }

            });
            set.start();
        }
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 13 dp at
        // density 1.5 gives 19.5 + 0.5, which becomes 20.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }

}
