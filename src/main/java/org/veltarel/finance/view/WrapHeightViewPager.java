/*
 * A ViewPager whose height follows the page at the current position: onMeasure measures that page
 * with no height limit and forces its own height to match it exactly. Callers supply the
 * position-to-view map through setViewForPosition and report page changes through
 * setCurrentPosition, which writes the last measured height into the layout params. Swiping can be
 * turned off with setNoScroll.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 描述:自适应高度的ViewPager
 */
public class WrapHeightViewPager extends ViewPager {

    //各位置对应的视图，按当前位置的视图高度自适应
    private HashMap<Integer, View> viewsByPosition = new LinkedHashMap<>();
    private int currentPosition;
    private int measuredHeight = 0;
    private boolean noScroll;

    public WrapHeightViewPager(Context context) {
        super(context);
    }

    public WrapHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The size check assumes keys run from 0 up to size - 1. When currentPosition is past the
        // end, the previous measuredHeight is reused.
        if (viewsByPosition.size() > currentPosition) {
            View view = viewsByPosition.get(currentPosition);
            // UNSPECIFIED lets the page report its full content height rather than being clipped
            // to the pager.
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            measuredHeight = view.getMeasuredHeight();
        }
        // An empty map falls back to the parent's height spec.
        heightMeasureSpec = viewsByPosition.size() != 0 ?
                MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY) : heightMeasureSpec;


        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
        // measuredHeight here comes from the latest measure. setLayoutParams requests a new
        // layout, in which onMeasure measures the view for the new position.
        if (viewsByPosition.size() > position) {
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params == null) {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, measuredHeight);
            } else {
                params.height = measuredHeight;
            }
            setLayoutParams(params);
        }
    }

    public void setViewForPosition(HashMap<Integer, View> hashMap) {
        viewsByPosition = hashMap;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With noScroll set, the pager neither intercepts nor handles touches, so pages can't be
        // swiped.
        return noScroll ? false : super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return noScroll ? false : super.onTouchEvent(ev);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }
}
