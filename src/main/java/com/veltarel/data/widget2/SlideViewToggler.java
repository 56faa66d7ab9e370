/*
 * Switches a layout between a default right view and a left view that slides in over it, with a
 * button that closes the left view. open and close start view animations on both views, plus a
 * short 0-to-1 ValueAnimator whose final frame updates expanded, the button's visibility and the
 * drawing order. shown flips at once, while expanded flips only when that animator ends, and
 * animating blocks toggle in between. switchButton must be non-null because the constructor sets
 * its click listener.
 */
package com.veltarel.data.widget2;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.veltarel.data.R;

/**
 * 可切换的侧滑布局
 * 主要用于切换需要侧滑显示隐藏内容的交互状态
 */
public class SlideViewToggler {

    private View rightView;//默认的侧滑界面（不可一直显示）
    private View leftView;//侧滑显示的界面
    private View toggleButton;//侧滑时，关闭侧滑的按钮
    private ToggleListener listener;//切换的监听器

    /**
     * Requested state: set at the start of open and close, and read by isShown and at the end of
     * the left view's out animation.
     */
    private boolean shown;
    private boolean animating;//正在播放动画
    /**
     * Changes only on the ValueAnimator's final frame; toggle and the close button decide by it.
     */
    private boolean expanded;//侧滑布局已展开
    private ValueAnimator animator;//动画发生器

    private Context context;//在动画中共享上下文
    //动画的显示和隐藏
    private Animation rightInAnim;
    private Animation rightOutAnim;
    private Animation leftInAnim;
    private Animation leftOutAnim;

    public SlideViewToggler(final Context context, View left, View right, View switchButton) {
        leftView = left;
        rightView = right;
        toggleButton = switchButton;
        this.context = context;

        bindClickListener();
    }

    private void showLeftView() {
        // Loaded once and reused; setFillAfter keeps the view at the animation's end position
        // afterwards.
        if (leftInAnim == null) {
            leftInAnim = AnimationUtils.loadAnimation(context, R.anim.leftview_in);
        }
        leftInAnim.setFillAfter(true);
        leftView.startAnimation(leftInAnim);
    }

    private void hideLeftView() {
        if (leftOutAnim == null) {
            // The end listener is attached only on first load, since the same animation object is
            // reused afterwards.
            leftOutAnim = AnimationUtils.loadAnimation(context, R.anim.leftview_out);
            leftOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Skips hiding when open has already set shown back to true, so a reopened
                    // left view stays visible.
                    if (!shown) {
                        leftView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        leftOutAnim.setFillAfter(true);
        leftView.startAnimation(leftOutAnim);
    }

    private void hideRightView() {
        if (rightOutAnim == null) {
            rightOutAnim = AnimationUtils.loadAnimation(context, R.anim.rightview_out);
        }
        rightOutAnim.setFillAfter(true);
        rightView.startAnimation(rightOutAnim);
    }

    private void showRightView() {
        if (rightInAnim == null) {
            rightInAnim = AnimationUtils.loadAnimation(context, R.anim.rightview_in);
        }
        rightInAnim.setFillAfter(true);
        rightView.startAnimation(rightInAnim);
    }

    private void animateSwap(final boolean expand) {
        if (animator == null)
            animator = ValueAnimator.ofInt(0, 1);
        // The animator is reused, so old listeners are removed first; otherwise a previous call's
        // listener with the opposite expand value would also run.
        animator.removeAllUpdateListeners();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animating = true;
                // State changes only on the final frame, where the fraction reaches 1.
                if (animation.getAnimatedFraction() == 1) {//动画结束
                    animating = false;
                    // Without a button, expanded, visibility and drawing order are all left
                    // unchanged.
                    if (toggleButton == null) {//没有设置关闭按钮，则界面直接显示左，右布局
                        return;
                    }
                    if (expand) {
                        expanded = true;
                        toggleButton.setVisibility(View.VISIBLE);
                        // Raises the left view and then the button above their siblings, so the
                        // button ends up on top.
                        leftView.bringToFront();
                        toggleButton.bringToFront();
                    } else {
                        expanded = false;
                        toggleButton.setVisibility(View.GONE);
                        rightView.bringToFront();
                    }
                }
            }
        });
        animator.start();
    }

    private void bindClickListener() {
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button only closes; while collapsed, a click does nothing.
                if (expanded) {
                    toggle();
                }
            }
        });
    }

    /**
     * 展开侧滑布局
     */
    public void open() {
        // Made visible before its in animation starts; the listener hears of the change before any
        // animation runs.
        leftView.setVisibility(View.VISIBLE);
        shown = true;
        if (listener != null) {
            listener.onToggle(true);
        }
        showLeftView();
        hideRightView();
        animateSwap(true);
    }

    /**
     * 关闭侧滑布局，显示表格（默认）布局
     */
    private void close() {
        // Only reached through toggle.
        shown = false;
        if (listener != null) {
            listener.onToggle(false);
        }
        hideLeftView();
        showRightView();
        animateSwap(false);
    }

    /**
     * 切换侧滑布局的展开和关闭
     */
    public void toggle() {
        // Calls during a swap are dropped, so rapid taps cannot start overlapping animations.
        if (animating) {
            return;
        }
        if (expanded) {
            close();
        } else {
            open();
        }
    }

    /**
     * Reflects the requested state, which can differ from expanded while an animation is running.
     */
    public boolean isShown() {
        return shown;
    }

    public void setToggleListener(ToggleListener listener) {
        this.listener = listener;
    }

    /**
     * onToggle receives true from open and false from close, before their animations start.
     */
    public interface ToggleListener {
        void onToggle(boolean isOpen);
    }
}
