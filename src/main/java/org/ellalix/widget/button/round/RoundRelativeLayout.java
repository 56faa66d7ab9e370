/*
 * A RelativeLayout backed by a LayoutDelegate for size limits, rounded outline clipping and a
 * state background, all built from the XML attributes in the four-argument constructor. Measuring
 * caps the specs to the maximums and measures. It measures again only if a minimum raised a spec.
 */
package org.ellalix.widget.button.round;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import org.ellalix.widget.button.round.delegate.LayoutDelegate;

public class RoundRelativeLayout extends RelativeLayout {
    private final LayoutDelegate roundHelper;

    public RoundRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        roundHelper = new LayoutDelegate(context, attrs, this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpec = roundHelper.clampWidthMeasureSpec(widthMeasureSpec);
        int heightSpec = roundHelper.clampHeightMeasureSpec(heightMeasureSpec);
        super.onMeasure(widthSpec, heightSpec);

        int finalWidthSpec = roundHelper.ensureMinWidthSpec(widthSpec, getMeasuredWidth());
        int finalHeightSpec = roundHelper.ensureMinHeightSpec(heightSpec, getMeasuredHeight());
        // In that case the layout is measured again, so the final size follows the exact minimum.
        // For example, minWidth 120 with 80 measured under AT_MOST 400 yields 120.
        if (widthSpec != finalWidthSpec || heightSpec != finalHeightSpec) {
            super.onMeasure(finalWidthSpec, finalHeightSpec);
        }
    }

    /**
     * Forwards with no edge left square, so all four corners are rounded.
     */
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
