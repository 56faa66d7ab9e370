/*
 * A ViewPager whose height follows the page view registered for the current position, with an
 * option to turn off swiping. setViewForPosition supplies the position-to-view map.
 * setCurrentPosition records the page and writes the last measured height into the layout params.
 * onMeasure measures that page with unbounded height and forces the pager to exactly that height.
 */
package com.veltarel.data.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class WrapHeightViewPager extends ViewPager {

    /**
     * Height of the last page measured. It is kept when no view matches the current position.
     */
    private int measuredHeight = 0;

    private HashMap<Integer, View> viewsByPosition = new LinkedHashMap<>();

    private int currentPosition;

    public WrapHeightViewPager(Context context) {
        super(context);
    }

    public WrapHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Compares the position with the map's size, so the keys are expected to run from 0. An
        // empty map leaves the parent's height spec unchanged.
        if (viewsByPosition.size() > currentPosition) {
            View view = viewsByPosition.get(currentPosition);
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            measuredHeight = view.getMeasuredHeight();
        }
        heightMeasureSpec = viewsByPosition.size() != 0 ? MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY) : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCurrentPosition(int position) {
        this.currentPosition = position;
        if (viewsByPosition.size() > position) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, measuredHeight);
            } else {
                layoutParams.height = measuredHeight;
            }
            setLayoutParams(layoutParams);
        }
    }

    public void setViewForPosition(HashMap<Integer, View> views) {
        // Keeps the caller's map itself, so later changes the caller makes to it are seen here.
        viewsByPosition = views;
    }

    private boolean noScroll;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While noScroll is set, both touch handlers return false, so swipes are neither
        // intercepted nor able to change the page.
        if (noScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }
}
