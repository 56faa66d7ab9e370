/*
 * Grid view that measures its height against a near-unbounded AT_MOST limit, so it reports the
 * full height of all its rows.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.util.AttributeSet;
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
		// Integer.MAX_VALUE >> 2 is the largest size that fits in the 30 bits MeasureSpec leaves
		// for the size.
		super.onMeasure(widthMeasureSpec,  MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2
		        , MeasureSpec.AT_MOST));
	}
}
