/*
 * Pairs two SLAccountFundsTradePriceView children, one for each of two desc strings, and routes
 * price rows to them by matching each row's desc. setupViews must run once after the layout is
 * inflated: it binds the children, builds the desc-to-index map and labels both children.
 * setPriceList then stores the list and fills each matching child. setLastClose later recolours
 * those same stored rows against a close price. A tap on a child hands the row kept in its tag to
 * the registered listener.
 */
package org.veltarel.finance.simulation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.HashMap;

import org.veltarel.finance.R;
import org.veltarel.finance.trade.modules.TradeTransactionModel;

public class SLAccountFundsTradePriceLayout extends LinearLayout {

    /**
     * Filled in id order, so index 0 is the sell1 view and index 1 the buy1 view; the indexes put
     * into indexByDesc depend on this order.
     */
    @BindViews({R.id.tradePriceView_sell1, R.id.tradePriceView_buy1})
    SLAccountFundsTradePriceView[] tradePriceViews;
    /**
     * Null until setupViews runs; the null check in setPriceList uses this to ignore data that
     * arrives before setup.
     */
    private HashMap<String, Integer> indexByDesc;

    OnPriceClickListener priceClickListener;

    public interface OnPriceClickListener {
        void onPriceClick(TradeTransactionModel.CurFloatPrice data);
    }

    public SLAccountFundsTradePriceLayout(Context context) {
        super(context);
    }

    public SLAccountFundsTradePriceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SLAccountFundsTradePriceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setupViews() {
        ButterKnife.bind(this);
        indexByDesc = new HashMap<>();
        indexByDesc.put("卖出", 0);
        indexByDesc.put("买入", 1);

        // Each child binds its own name and price TextViews here; without this their fields stay
        // null and setting text on them would throw.
        for (SLAccountFundsTradePriceView priceView : tradePriceViews) {
            priceView.bindViews();
        }

        tradePriceViews[0].tv_name.setText("卖出");
        tradePriceViews[1].tv_name.setText("买入");
    }

    /**
     * Last list passed to setPriceList, kept so setLastClose can recolour the same rows; null
     * until the first non-null list arrives.
     */
    ArrayList<TradeTransactionModel.CurFloatPrice> prices;

    @OnClick({R.id.tradePriceView_sell1, R.id.tradePriceView_buy1})
    public void onClick(View view) {
        if (priceClickListener != null) {
            // The tag is set by the child's setViewData, so a child that has not yet received a
            // row has no tag and the tap is dropped.
            if (view.getTag() != null && view.getTag() instanceof TradeTransactionModel.CurFloatPrice) {
                TradeTransactionModel.CurFloatPrice data = (TradeTransactionModel.CurFloatPrice) view.getTag();
                priceClickListener.onPriceClick(data);
            }
        }
    }

    public void setPriceList(ArrayList<TradeTransactionModel.CurFloatPrice> prices, boolean reset) {

        if (indexByDesc == null || prices == null) {
            return;
        }

        this.prices = prices;

        // 先重置所有view的数据
        if (reset) {
            resetViews();
        }

        // Rows whose desc is not one of the two keys are skipped; if two rows share a desc, the
        // later one wins because both write to the same child.
        for (TradeTransactionModel.CurFloatPrice data : prices) {
            setOneViewData(data);
        }
    }

    public void setViewDataSet(ArrayList<TradeTransactionModel.CurFloatPrice> prices) {
        setPriceList(prices, false);
    }

    private void resetViews() {
        if (tradePriceViews != null) {
            for (SLAccountFundsTradePriceView priceView : tradePriceViews) {
                priceView.resetPrice();
            }
        }
    }

    /**
     * Requires setupViews to have run first, because indexByDesc is read here without a null
     * check.
     */
    public void setOneViewData(TradeTransactionModel.CurFloatPrice data) {
        if (indexByDesc.containsKey(data.desc)) {
            tradePriceViews[indexByDesc.get(data.desc)].setViewData(data);
        }
    }

    /**
     * 设置上一个收盘数据，并且根据传入数据做相应样式改变,此时在页面应该是有数据进行相应变化的
     *
     * @param lastClose 上一个收盘
     */

    public void setLastClose(double lastClose) {
        // Does nothing until setPriceList has stored a list; after that it only recolours the
        // prices and leaves the shown text unchanged.
        if (prices == null) {
            return;
        }
        for (TradeTransactionModel.CurFloatPrice data : prices) {
            if (indexByDesc.containsKey(data.desc)) {
                tradePriceViews[indexByDesc.get(data.desc)].setPriceWithLastClose(data, lastClose);
            }
        }
    }

    /**
     * 点击价格
     */
    public void setPriceClickListener(OnPriceClickListener priceClickListener) {
        this.priceClickListener = priceClickListener;
    }
}
