/*
 * A ViewGroup that sizes itself to its first child plus that child's margins, except in a
 * dimension whose spec is EXACTLY, and lays every child over the first child's bounds. onMeasure
 * stores the first child's measured size in width and height, which onLayout reuses, so layout
 * depends on a measure pass having run. Every generateLayoutParams path yields MarginLayoutParams,
 * which the casts in both passes rely on.
 */
package org.ellalix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ImageContainer extends ViewGroup {
  
    public ImageContainer(Context context) {
        this(context, null);
    }
  
    public ImageContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
  
    public ImageContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
  
    /**
     * Measured size of child 0, written in onMeasure and read in onLayout.
     */
    private int width;
  
    private int height;
  
    private ImageView imageView;
  
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super records a provisional size that setMeasuredDimension below replaces.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  
        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);
  
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() != View.GONE) {
                // Children are measured with their margins subtracted from the available space;
                // GONE children are not measured.
                measureChildWithMargins(childView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
        }

        // Requires at least one child, and child 0 must be an ImageView.
        imageView = (ImageView) getChildAt(0);
        width = imageView.getMeasuredWidth();
        height = imageView.getMeasuredHeight();

        // 非精确模式下，尺寸取第一个子View的大小加上外边距
        MarginLayoutParams param = (MarginLayoutParams) imageView.getLayoutParams();
        int widthResult = width + param.leftMargin + param.rightMargin;
        int heightResult = height + param.topMargin + param.bottomMargin;
  
        // For example, under AT_MOST with a 100x80 child and 10px margins on every side, the
        // result is 120x100.
        setMeasuredDimension(specModeWidth == MeasureSpec.EXACTLY ? specSizeWidth : widthResult,
                specModeHeight == MeasureSpec.EXACTLY ? specSizeHeight : heightResult);
  
    }
    
    //因为ViewGroup中有一个generateLayoutParams（）  LayoutParams
    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Params passed in from outside are wrapped as margin params, so the casts never see plain
        // LayoutParams.
        return new MarginLayoutParams(p);
    }
    
    // 重写这个方法的用意是，我们onMeasure中调用MarginLayoutParams param = (MarginLayoutParams) img.getLayoutParams();
    // 可能会出现问题，我们重写这个方法,接收的是attrs，那么我们会在onMeasure中算上这个MarginLayoutParams
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
    
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill the parent by default.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cCount = getChildCount();
  
        View img = getChildAt(0);
        MarginLayoutParams lp = (MarginLayoutParams) img.getLayoutParams();
        // Coordinates are relative to this container; with leftMargin 10 and width 100, the child
        // spans 10 to 110.
        int cRight = width + lp.leftMargin;
        int cBottom = height + lp.topMargin;
  
        img.layout(lp.leftMargin, lp.topMargin, cRight, cBottom);
  
        // 其余子View与第一个子View重叠
        for (int i = 1; i < cCount; i++) {
            getChildAt(i).layout(lp.leftMargin, lp.topMargin, cRight, cBottom);
        }
  
    }
  
  
}
