/*
 * Renders the top row of the deal list by passing the module's trade price model and the reference
 * price to a custom price view.
 */
package org.veltarel.finance.trade.adapters;

import android.view.View;

import org.veltarel.finance.R;
import org.veltarel.finance.bean.TradeRecordModule;
import org.veltarel.finance.trade.widget.TradeDealPriceView;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;

public class TopPriceHolder implements ItemRenderer<TradeRecordModule> {

    TradeDealPriceView priceView;
    private double price;

    /**
     * Takes effect at the next bind; no refresh is triggered.
     */
    public void setPrice(double price) {
        this.price = price;
    }

    @Override
    public void onViewCreated2(View v) {
        // The view is looked up once here and reused by onBind, so this must run before the first
        // onBind.
        priceView = (TradeDealPriceView) v.findViewById(R.id.tradePriceView);
    }

    @Override
    public void createPresenter() {

    }

    @Override
    public void onBind(Object owner, TradeRecordModule module, int position) {
        priceView.showPrices(module.tradePriceModel, price);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_trade_deal_top_price;
    }
}
