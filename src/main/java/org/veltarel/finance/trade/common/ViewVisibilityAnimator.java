package org.veltarel.finance.trade.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import com.d.a.b_2;
import com.d.a.c_2;
import com.d.a.j;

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

            c_2 animatorSet = new c_2();
            // The appearing view goes from alpha 0 to 1 and the hiding view from 1 to 0. The
            // listener makes the appearing view visible and sets the hiding view GONE.
            j errorFadeIn = j.a(appearing, "alpha", 0f, 1f);

            j tabFadeIn = j.a(hiding, "alpha", 1f, 0f);
            animatorSet.a(errorFadeIn, tabFadeIn);
            animatorSet.b(300);
            animatorSet.a(new b_2() {
                @Override
                public void a(com.d.a.a_2 animation) {
                    super.a(animation);
                    appearing.setVisibility(View.VISIBLE);
                }
                @Override
                public void b(com.d.a.a_2 animation) {
                    super.b(animation);
                    hiding.setVisibility(View.GONE);
                    com.d.c.a_2.a(hiding, 1f);


                }
            });

            animatorSet.a();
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

            c_2 set = new c_2();
            j contentFadeIn = j.a(contentView, "alpha", 0f, 1f);
            // Content starts 40 dp below its place and moves to 0. The loading view moves from 0
            // to 40 dp upward.
            j contentPopUp = j.a(contentView, "translationY", dpToPx(loadingView.getContext(), 40), 0);
            j loadingFadeOut = j.a(loadingView, "alpha", 1f, 0f);
            j errorPopUp = j.a(loadingView, "translationY", 0, -dpToPx(loadingView.getContext(), 40));

            set.a(contentFadeIn, contentPopUp, loadingFadeOut, errorPopUp);
            set.b(300);

            // Content is made visible in one callback, and the loading view is set GONE in the
            // other.
            set.a(new b_2() {

                @Override
                public void a(com.d.a.a_2 animation) {
                    com.d.c.a_2.b(contentView, 0f);
                    com.d.c.a_2.b(loadingView, 0f);
                    contentView.setVisibility(View.VISIBLE);
                }

                @Override
                public void b(com.d.a.a_2 animation) {
                    loadingView.setVisibility(View.GONE);
                    com.d.c.a_2.a(loadingView, 1f);
                    com.d.c.a_2.b(contentView, 0f);
                    com.d.c.a_2.b(loadingView, 0f);
                }

            });
            set.a();
        }
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 13 dp at
        // density 1.5 gives 19.5 + 0.5, which becomes 20.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }

}
