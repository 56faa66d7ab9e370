package org.veltarel.finance.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows the Jiaoyibao income: setPrice counts the shown amount up from 0 to the value, with two
 * decimals.
 */
public class JiaoyibaoFloatTextView extends TextView {
    private static final long DURATION = 1000;
    private ValueAnimator animator;

    public JiaoyibaoFloatTextView(Context context) {
        super(context);
    }

    public JiaoyibaoFloatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JiaoyibaoFloatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPrice(final double price) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(String.format(Locale.US, "%.2f", price * animation.getAnimatedFraction()));
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.end();
        }
        super.onDetachedFromWindow();
    }
}
