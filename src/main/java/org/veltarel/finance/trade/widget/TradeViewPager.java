/*
 * A ViewPager whose two touch overrides both return false, so it neither intercepts touches from
 * its children nor handles drags itself, while pages can still be changed from code.
 */
package org.veltarel.finance.trade.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class TradeViewPager extends ViewPager {
    private int touchSlop;
    private boolean judgeIntercept = true;

    public TradeViewPager(Context context) {
        super(context);
        initTouchSlop(context, null);
    }

    public TradeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop(context,attrs);
    }

    private void initTouchSlop(Context context, AttributeSet attrs) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // ViewConfiguration scales this distance to the device density and returns it in pixels.
        touchSlop = configuration.getScaledTouchSlop();
    }

    public void setIsJudgeIntercept(boolean judge) {
        this.judgeIntercept = judge;
    }

    /**
     * Returning false here and in onTouchEvent means a horizontal drag never becomes a page swipe,
     * and the events stay with the children or go back up to the parent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

}
