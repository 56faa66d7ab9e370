/*
 * List row renderer that supplies only the clearing-status layout; binding, view setup and
 * presenter creation all do nothing.
 */
package org.veltarel.finance.simulation.adapters;

import android.view.View;

import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;

/**
 * 当前时间清算状态列表项显示
 */

public class SLClearStatusItem implements ItemRenderer {
    @Override
    public void onBind(Object itemHolder, Object data, int position) {
    }

    @Override
    public void onViewCreated2(View view) {
    }

    @Override
    public void createPresenter() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.pf_item_trade_clear_status;
    }
}
