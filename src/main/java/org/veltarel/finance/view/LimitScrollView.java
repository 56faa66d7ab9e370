/*
 * A scroll view whose own size is kept within minimum and maximum limits, all in pixels, read from
 * layout attributes or set through the setters. onMeasure lets ScrollView measure the single child
 * first. resolveWidth and resolveHeight then pick the final size from the spec mode, the limits
 * and the child's measured height.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.welnolin.middleware.R;

public class LimitScrollView extends ScrollView {
    /**
     * A max of 0 means unset: the first onMeasure replaces it with the spec size, and the stored
     * value then stays for later passes until a setter changes it.
     */
    private int maxHeight;
    private int maxWidth;
    private int minHeight;
    private int minWidth;

    public int getLimitminWidth() {
        return this.minWidth;
    }

    public void setLimitminWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    public int getLimitmaxHeight() {
        return this.maxHeight;
    }

    public void setLimitmaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public int getLimitminHeight() {
        return this.minHeight;
    }

    public void setLimitminHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    public int getLimitmaxWidth() {
        return this.maxWidth;
    }

    public void setLimitmaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    /**
     * Always reports focused, whatever the view's real focus state.
     */
    @Override
    public boolean isFocused() {
        return true;
    }

    public LimitScrollView(Context context) {
        super(context);
    }

    /**
     * Only this constructor reads the styled attributes; getDimension converts units to pixels,
     * the cast drops the fraction, and each limit defaults to 0.
     */
    public LimitScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.LimitScrollView);
        this.maxHeight = (int) obtainStyledAttributes.getDimension(R.styleable.LimitScrollView_maxHeight, 0.0f);
        this.minHeight = (int) obtainStyledAttributes.getDimension(R.styleable.LimitScrollView_minHeight, 0.0f);
        this.maxWidth = (int) obtainStyledAttributes.getDimension(R.styleable.LimitScrollView_maxWidth, 0.0f);
        this.minWidth = (int) obtainStyledAttributes.getDimension(R.styleable.LimitScrollView_minWidth, 0.0f);
        obtainStyledAttributes.recycle();
    }

    public LimitScrollView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring through ScrollView first is what makes the child's measured height available
        // below, so the layout must hold a child at index 0.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.maxHeight == 0) {
            this.maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        }
        if (this.maxWidth == 0) {
            this.maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        }
        setMeasuredDimension(resolveWidth(widthMeasureSpec), resolveHeight(heightMeasureSpec, getChildAt(0).getMeasuredHeight()));
    }

    protected int resolveWidth(int measureSpec) {
        int defaultWidth = this.minWidth;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        // EXACTLY returns size; AT_MOST clamps size to [min, max], e.g. min 100, max 300, size 500
        // gives 300; UNSPECIFIED returns minWidth.
        return mode != MeasureSpec.EXACTLY ? mode != MeasureSpec.AT_MOST ? this.minWidth : Math.max(this.minWidth, Math.min(this.maxWidth, size)) : size;
    }

    // In exact mode the size passed in is used
    protected int resolveHeight(int measureSpec, int childHeight) {
        // Under AT_MOST the spec size is not read, only maxHeight, which defaults to it: with min
        // 100 and max 400, a child of 600 gives 400 and a child of 50 gives 100.
        int defaultHeight = this.minHeight;
        int mode = MeasureSpec.getMode(measureSpec);
        // Under AT_MOST, min is tested first, so min wins if it exceeds max. UNSPECIFIED returns
        // the child's height, raised to at least minHeight.
        return mode != MeasureSpec.EXACTLY ? mode != MeasureSpec.AT_MOST ? Math.max(this.minHeight, childHeight) : childHeight < this.minHeight ? this.minHeight : childHeight > this.maxHeight ? this.maxHeight : childHeight : MeasureSpec.getSize(measureSpec);
    }
}
