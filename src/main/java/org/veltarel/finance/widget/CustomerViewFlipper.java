/*
 * ViewFlipper that rotates two copies of one item layout with slide animations and reports each
 * switch to a listener. setItemResLayout replaces the children, sends their clicks to the
 * listener, reports the first shown child, and hooks the in-animation so that each start counts a
 * loop and hands the incoming child and the count to onLoop. The listener field is read whenever
 * an event fires, but onChildShown is only sent if the listener was set before setItemResLayout.
 * flipping mirrors the start and stop calls made through this class.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.welnolin.middleware.R;

public class CustomerViewFlipper extends ViewFlipper {

    public interface ChangeStateListener {
        void onChildShown(View view);

        void onLoop(View view, int loopCount);

        void onClick(View v);
    }

    private ChangeStateListener changeStateListener;
    private boolean flipping = false;//是否正在播放，默认是false

    public CustomerViewFlipper(Context context) {
        super(context);
    }

    /**
     * Only this constructor sets the in and out animations, and setItemResLayout needs the
     * in-animation to attach its listener.
     */
    public CustomerViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom));
        setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_to_top));
    }

    public void setChangeStateListener(ChangeStateListener changeStateListener) {
        this.changeStateListener = changeStateListener;
    }

    private View currentView;
    private int maxLoopCount;
    private int loopCount;

    public void setMaxLooperCount(int maxCount) {
        this.maxLoopCount = maxCount;
    }

    public void setItemResLayout(int resLayout) {
        removeAllViews();
        // Two copies of the layout are inflated and shown in turn.
        for (int i = 0; i < 2; i++) {
            View lunBo = LayoutInflater.from(getContext()).inflate(resLayout,
                   null);
            addView(lunBo);

            lunBo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (changeStateListener != null) {
                        changeStateListener.onClick(v);
                    }
                }
            });
        }

        if (null != changeStateListener && getChildCount() > 0) {
            changeStateListener.onChildShown(getCurrentShowChildView());
        }

        getInAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Counts from 1 up to maxLoopCount and then wraps to 0; with maxLoopCount 3 the
                // listener sees 1, 2, 3, 0, 1.
                loopCount++;
                if (loopCount > maxLoopCount) {
                    loopCount = 0;
                }
                // Read when the animation starts, so it is the child being brought in.
                currentView = getChildAt(getDisplayedChild());
                if (null != changeStateListener) {
                    changeStateListener.onLoop(currentView, loopCount);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void stopFlipping() {
        flipping = false;
        super.stopFlipping();
    }

    @Override
    public void startFlipping() {
        flipping = true;
        super.startFlipping();
    }

    /**
     * Reports the flag kept by the overrides above, not the parent's own state.
     */
    @Override
    public boolean isFlipping() {
        return flipping;
    }

    public View getCurrentShowChildView() {
        currentView = getChildAt(getDisplayedChild());
        return currentView;
    }

    @Override
    public void onDetachedFromWindow() {
        // An IllegalArgumentException from the parent's detach is caught, and flipping is stopped
        // instead.
        try {
            super.onDetachedFromWindow();
        } catch (IllegalArgumentException e) {
            stopFlipping();
        }
    }
}
