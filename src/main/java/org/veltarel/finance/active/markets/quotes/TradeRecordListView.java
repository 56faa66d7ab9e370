/*
 * Declares a ListView subclass that adds no behavior; each constructor only forwards to the
 * matching ListView constructor.
 */
package org.veltarel.finance.active.markets.quotes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class TradeRecordListView extends ListView {


    public TradeRecordListView(Context context) {
        super(context);
    }

    public TradeRecordListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TradeRecordListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
