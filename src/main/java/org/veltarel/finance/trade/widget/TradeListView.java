/*
 * A ListView that measures itself tall enough for all of its rows, so a scrolling parent does the
 * scrolling.
 */
package org.veltarel.finance.trade.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class TradeListView extends ListView{
    public TradeListView(Context context) {
        super(context);
    }

    public TradeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TradeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, because its top two
        // bits hold the mode. With AT_MOST, ListView measures every row and sums their heights.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
