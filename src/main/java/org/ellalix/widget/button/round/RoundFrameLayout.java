/*
 * A FrameLayout that hands size limits, rounded outline clipping and the default state background
 * to a LayoutDelegate read from its XML attributes.
 */
package org.ellalix.widget.button.round;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import org.ellalix.widget.button.round.delegate.LayoutDelegate;

public class RoundFrameLayout extends FrameLayout {
    private final LayoutDelegate roundHelper;

    public RoundFrameLayout(Context context) {
        this(context, null);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        roundHelper = new LayoutDelegate(context, attrs, this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Maximums are applied before the first measure so children are laid out within them. For
        // example, maxWidth 300 turns EXACTLY 500 into EXACTLY 300.
        int widthSpec = roundHelper.clampWidthMeasureSpec(widthMeasureSpec);
        int heightSpec = roundHelper.clampHeightMeasureSpec(heightMeasureSpec);
        super.onMeasure(widthSpec, heightSpec);

        int finalWidthSpec = roundHelper.ensureMinWidthSpec(widthSpec, getMeasuredWidth());
        int finalHeightSpec = roundHelper.ensureMinHeightSpec(heightSpec, getMeasuredHeight());
        // Equal specs mean no minimum was hit, so the first measurement is kept and the extra pass
        // is skipped.
        if (widthSpec != finalWidthSpec || heightSpec != finalHeightSpec) {
            super.onMeasure(finalWidthSpec, finalHeightSpec);
        }
    }

    public void setRadius(int radius) {
        roundHelper.setRadius(radius);
    }

    /**
     * Sets one color for the normal, pressed and disabled states, replacing any background the
     * view has.
     */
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
