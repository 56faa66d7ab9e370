// Stand-in for SmartTable's MatrixHelper: how far the table is scrolled sideways, and animated scrolls.
package com.bin.david.form.matrix;

import android.animation.ValueAnimator;
import android.view.View;

public class MatrixHelper {

    private final View view;
    private int translateX;
    private int maxTranslateX;
    private ValueAnimator animator;

    public MatrixHelper(View view) {
        this.view = view;
    }

    public int getTranslateX() {
        return translateX;
    }

    public int getMaxTranslateX() {
        return maxTranslateX;
    }

    public void setMaxTranslateX(int maxTranslateX) {
        this.maxTranslateX = Math.max(0, maxTranslateX);
        translateX = Math.min(translateX, this.maxTranslateX);
    }

    /** Scrolls at once to x pixels into the table (held to the table's width when it is next drawn). */
    public void scrollTo(int x) {
        translateX = Math.max(0, x);
        view.invalidate();
    }

    public void scrollBy(int dx) {
        translateX = Math.max(0, Math.min(maxTranslateX, translateX + dx));
        view.invalidate();
    }

    /** Scrolls distance pixels further into the table (content moves left) over duration milliseconds. */
    public void scrollForward(int distance, int duration) {
        animateTo(translateX + distance, duration);
    }

    /** Scrolls distance pixels back towards the start over duration milliseconds. */
    public void scrollBack(int distance, int duration) {
        animateTo(translateX - distance, duration);
    }

    private void animateTo(int target, int duration) {
        if (animator != null) {
            animator.cancel();
        }
        int end = Math.max(0, Math.min(maxTranslateX, target));
        animator = ValueAnimator.ofInt(translateX, end);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                translateX = (Integer) animation.getAnimatedValue();
                view.invalidate();
            }
        });
        animator.start();
    }
}
