/*
 * Clearing-time list row: reuses the network-error row layout and replaces its message with a
 * notice that clearing is under way and no information can be fetched. It binds no data.
 */
package org.veltarel.finance.simulation.adapters;

import android.view.View;
import android.widget.TextView;

import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;

public class SLClearingInfoItem implements ItemRenderer {
    @Override
    public void onBind(Object itemHolder, Object o, int position) {
    }

    @Override
    public void onViewCreated2(View view) {
        TextView network_failure = (TextView) view.findViewById(R.id.tv_network_failure);
        network_failure.setText("当前为清算状态\n无法获取相关信息");
    }

    @Override
    public int getLayoutId() {
        return R.layout.sl_item_trade_net_error;
    }

    @Override
    public void createPresenter() {

    }
}
