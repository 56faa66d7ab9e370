/*
 * Supplies the layout for the empty state of the deal price list; binding only writes a warning
 * log entry and sets no data.
 */
package org.veltarel.finance.trade.adapters;

import android.view.View;

import org.ellalix.log.Logger;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.TradeRecordModule;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;

public class DealPriceEmptyHolder implements ItemRenderer<TradeRecordModule> {

    @Override
    public void onBind(Object owner, TradeRecordModule module, int position) {
        Logger.logWarning("testerreleatime", "handleData");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_trade_deal_price_empty;
    }

    @Override
    public void onViewCreated2(View view) {

    }

    @Override
    public void createPresenter() {

    }
}
