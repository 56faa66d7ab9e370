/*
 * A ConstraintLayout whose size limits, rounded outline and background come from a LayoutDelegate
 * built from the same XML attributes. Measuring first clamps the incoming specs to the delegate's
 * maximums and measures. It then measures a second time with an exact spec if the result fell
 * short of a minimum. The setters forward to the delegate, and the border setters also invalidate.
 */
package org.ellalix.widget.button.round;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

import org.ellalix.widget.button.round.delegate.LayoutDelegate;

public class RoundConstraintLayout extends ConstraintLayout {
    private final LayoutDelegate roundHelper;

    public RoundConstraintLayout(Context context) {
        this(context, null);
    }

    public RoundConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        roundHelper = new LayoutDelegate(context, attrs, this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpec = roundHelper.clampWidthMeasureSpec(widthMeasureSpec);
        int heightSpec = roundHelper.clampHeightMeasureSpec(heightMeasureSpec);
        super.onMeasure(widthSpec, heightSpec);

        int finalWidthSpec = roundHelper.ensureMinWidthSpec(widthSpec, getMeasuredWidth());
        int finalHeightSpec = roundHelper.ensureMinHeightSpec(heightSpec, getMeasuredHeight());
        // The second pass runs only when a minimum raised a spec. For example, minHeight 48 with a
        // measured height of 30 turns an AT_MOST spec into EXACTLY 48.
        if (widthSpec != finalWidthSpec || heightSpec != finalHeightSpec) {
            super.onMeasure(finalWidthSpec, finalHeightSpec);
        }
    }

    public void setRadius(int radius) {
        roundHelper.setRadius(radius);
    }

    public void setStaticColor(int color) {
        roundHelper.setAllStateColors(color);
    }

    public void setBorderColor(int borderColor) {
        roundHelper.setBorderColor(borderColor);
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        roundHelper.setBorderWidth(borderWidth);
        invalidate();
    }
}
