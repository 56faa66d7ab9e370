/*
 * A ViewPager that returns false from onInterceptTouchEvent, so it never takes a gesture away from
 * a child and only gets touches the children leave unhandled.
 */
package org.veltarel.finance.spdb.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 交易View Pager
 */

public class TradeViewPager extends ViewPager{

	public TradeViewPager(Context context) {
		super(context);
	}

	public TradeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}
}
