/*
 * A LinearLayout that takes its size limits, rounded outline, state background and border from a
 * LayoutDelegate. The four-argument constructor does the work. The one-argument form passes null
 * attributes, so the delegate reads nothing and the radius stays 0. After the children are drawn,
 * dispatchDraw asks the delegate to stroke the border over them.
 */
package org.ellalix.widget.button.round;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import org.ellalix.widget.button.round.delegate.LayoutDelegate;

public class RoundLinearLayout extends LinearLayout {
    private final LayoutDelegate roundHelper;

    public RoundLinearLayout(Context context) {
       this(context, null);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        roundHelper = new LayoutDelegate(context, attrs, this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpec = roundHelper.clampWidthMeasureSpec(widthMeasureSpec);
        int heightSpec = roundHelper.clampHeightMeasureSpec(heightMeasureSpec);
        // The first measure uses the specs capped by the delegate's maximums. The measured size is
        // then checked against the minimums.
        super.onMeasure(widthSpec, heightSpec);

        int finalWidthSpec = roundHelper.ensureMinWidthSpec(widthSpec, getMeasuredWidth());
        int finalHeightSpec = roundHelper.ensureMinHeightSpec(heightSpec, getMeasuredHeight());
        if (widthSpec != finalWidthSpec || heightSpec != finalHeightSpec) {
            super.onMeasure(finalWidthSpec, finalHeightSpec);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Drawing the border after super.dispatchDraw keeps it above the children.
        super.dispatchDraw(canvas);
        roundHelper.drawBorder(canvas);
    }

    public void setRadius(int radius) {
        roundHelper.setRadius(radius);
    }

    /**
     * The delegate sets a color filter on the pressed drawable, so the caller's own object is
     * changed and must not be null.
     */
    public void setStateDrawables(GradientDrawable normalDrawable, GradientDrawable pressedDrawable, GradientDrawable disableDrawable) {
        roundHelper.setStateDrawables(normalDrawable, pressedDrawable, disableDrawable);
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
