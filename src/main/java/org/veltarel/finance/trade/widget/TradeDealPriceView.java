/*
 * Shows the list of deal prices inside an inflated layout that also holds a loading panel and a
 * network-failure layout. showPrices switches to the loading state when the model is null and to
 * the list state otherwise. The adapter is built over priceList, and showPrices refills that same
 * list before calling notifyDataSetChanged. Rows with kind 0 use the price item layout, and every
 * other kind uses the empty-record layout.
 */
package org.veltarel.finance.trade.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.TradePriceBean;
import org.veltarel.finance.bean.TradePriceModel;
import org.veltarel.finance.trade.adapters.DealPriceAdapter;

/**
 * 功能介绍：交易页面-成交价
 */

public class TradeDealPriceView extends ConstraintLayout {

    private Context context;
    private DealPriceAdapter adapter;
    ListView listView;
    NetworkFailureLayout failureLayout;
    LinearLayout loadingLayout;
    /**
     * Handed to the adapter at construction; showPrices clears and refills this instance rather
     * than assigning a new list.
     */
    private List<TradePriceBean> priceList = new ArrayList<>();

    public TradeDealPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_trade_deal_price, this);
        listView = (ListView) view.findViewById(R.id.price_listView);
        failureLayout = (NetworkFailureLayout) view.findViewById(R.id.price_netFailLayout);
        loadingLayout = (LinearLayout) view.findViewById(R.id.price_loading);
        adapter = new DealPriceAdapter(getContext(), priceList, new ItemTypeSupport<TradePriceBean>() {
            @Override
            public int getLayoutId(int postion, TradePriceBean itemData) {
                // Layout ids and view types must agree: kind 0 maps to layout
                // item_trade_deal_price and type 0, and any other kind maps to the empty-record
                // layout and type 1, matching the count of 2.
                return itemData.kind == 0 ? R.layout.item_trade_deal_price : R.layout.item_deal_price_record_empty;
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int postion, TradePriceBean itemData) {
                return itemData.kind == 0 ? 0 : 1;
            }
        });
        // Keeps the list out of nested scrolling with its parent.
        listView.setNestedScrollingEnabled(false);
        listView.setAdapter(adapter);
    }

    /**
     * 显示成交价列表，model为空时显示加载状态
     *
     * @param model     成交价数据
     * @param lastPrice 传给适配器的价格
     */
    public void showPrices(TradePriceModel model, double lastPrice) {
        // A null model means the data is not loaded yet. The list is hidden and its old rows are
        // kept until the next non-null model arrives.
        if (model == null) {
            loadingLayout.setVisibility(View.VISIBLE);
            failureLayout.setStatus(2);
            listView.setVisibility(GONE);
            return;
        }
        loadingLayout.setVisibility(View.GONE);
        failureLayout.setStatus(3);
        listView.setVisibility(VISIBLE);

        priceList.clear();
        priceList.addAll(model.items);
        adapter.setLastPrice(lastPrice);
        adapter.setReferencePrice(model.maxPercent);
        adapter.notifyDataSetChanged();
    }

}
