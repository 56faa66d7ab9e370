/*
 * List row for a day with no orders: on view creation it sets the no-data layout's title to a
 * message saying there are no orders today.
 */
package org.veltarel.finance.simulation.adapters;

import android.view.View;
import android.widget.TextView;

import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;

/**
 * 无委托单列表项显示
 */

public class SLNoEntrustItem implements ItemRenderer {
    @Override
    public void onBind(Object itemHolder, Object o, int position) {

    }

    @Override
    public void onViewCreated2(View view) {
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        title.setText("今日无委托单");
    }

    @Override
    public void createPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.pf_item_trade_no_data;
    }
}
