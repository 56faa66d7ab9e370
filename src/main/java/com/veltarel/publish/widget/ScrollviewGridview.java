/*
 * A GridView whose height is measured as the sum of all its rows, so it never scrolls by itself
 * and can sit inside another scrolling view.
 */
package com.veltarel.publish.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class ScrollviewGridview extends GridView {

	public ScrollviewGridview(Context context) {
		super(context);
	}

	public ScrollviewGridview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollviewGridview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec holds; with AT_MOST the grid
		// reports the total height of its rows.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
