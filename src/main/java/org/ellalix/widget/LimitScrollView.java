package org.ellalix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class LimitScrollView extends ScrollView {
    private int maxHeight = 0;
    private int minHeight = 0;
    private int maxWidth = 0;
    private int minWidth = 0;

    public LimitScrollView(Context context) {
        super(context);
    }

    /**
     * Only this constructor reads the limit attributes. The other constructors keep all limits at
     * 0.
     */
    public LimitScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LimitScrollView);

        maxHeight = (int) a.getDimension(R.styleable.LimitScrollView_maxHeight, 0);
        minHeight = (int) a.getDimension(R.styleable.LimitScrollView_minHeight, 0);
        maxWidth = (int) a.getDimension(R.styleable.LimitScrollView_maxWidth, 0);
        minWidth = (int) a.getDimension(R.styleable.LimitScrollView_minWidth, 0);

        a.recycle();
    }

    public LimitScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getLimitminWidth() {
        return minWidth;
    }

    public void setLimitminWidth(int limitminWidth) {
        this.minWidth = limitminWidth;
    }

    public int getLimitmaxHeight() {
        return maxHeight;
    }

    public void setLimitmaxHeight(int limitmaxHeight) {
        this.maxHeight = limitmaxHeight;
    }

    public int getLimitminHeight() {
        return minHeight;
    }

    public void setLimitminHeight(int limitminHeight) {
        this.minHeight = limitminHeight;
    }

    public int getLimitmaxWidth() {
        return maxWidth;
    }

    public void setLimitmaxWidth(int limitmaxWidth) {
        this.maxWidth = limitmaxWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // A zero max is replaced by the first spec size and kept, so later measures do not refresh
        // it.
        if (maxHeight == 0)
            maxHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (maxWidth == 0)
            maxWidth = MeasureSpec.getSize(widthMeasureSpec);

        // Expects the single scroll child to be present.
        View mChildView = getChildAt(0);

        int measuredHeight = mChildView.getMeasuredHeight();
        measuredHeight = measureHeight(heightMeasureSpec, measuredHeight);

        int measuredWidth = measureWidth(widthMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Determines the height of this view
     * @param measureSpec
     *            A measureSpec packed into an int
     * @param contentMeasuredHeight
     *            this child view's actual height
     * @return The height of the view, honoring constraints from measureSpec
     */
    protected int measureHeight(int measureSpec, int contentMeasuredHeight) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = minHeight;



        switch (specMode) {

            // Uses the content height, raised to at least minHeight.
            case MeasureSpec.UNSPECIFIED:
                specSize = Math.max(minHeight, contentMeasuredHeight);
                break;

            // keep the content height between minHeight and maxHeight
            case MeasureSpec.AT_MOST:
                // With content 300, max 200 and min 50 this gives 200. Content of 20 gives 50.
                if (contentMeasuredHeight > maxHeight) {
                    specSize = maxHeight;
                } else {
                    specSize = contentMeasuredHeight;
                }
                if (contentMeasuredHeight < minHeight) {
                    specSize = minHeight;
                }
                break;
            // use the exact size passed in
            case MeasureSpec.EXACTLY:
                // Uses the exact size passed in, not the child's height.
                specSize = MeasureSpec.getSize(measureSpec);
                break;
        }
        return specSize;
    }

    /**
     * Determines the width of this view
     * @param measureSpec
     *            A measureSpec packed into an int
     * @return The width of the view, honoring constraints from measureSpec
     */
    protected int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = minWidth;
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                specSize = MeasureSpec.getSize(measureSpec);
                break;
            case MeasureSpec.AT_MOST:
                // Capped at maxWidth and at the available size, then raised to at least minWidth.
                specSize = Math.min(maxWidth, MeasureSpec.getSize(measureSpec));
                specSize = Math.max(minWidth, specSize);
                break;
            case MeasureSpec.UNSPECIFIED:
                specSize = minWidth;
                break;
        }
        return specSize;
    }

    @Override
    public boolean isFocused() {
        // Reports focused at all times, whatever the real focus state.
        return true;
    }
}
