/*
 * Lays out ten price rows, five sell levels above five buy levels, and fills them from
 * CurFloatPrice entries by matching each entry's desc label to a fixed row index. init must run
 * once the child views exist and before data arrives, because it binds the rows and builds the
 * label map. setData does nothing until that map exists. setData keeps the list so that
 * setLastClose can later recolour the same rows against a previous close. Row clicks hand the
 * clicked row's tag to a registered listener.
 */
package org.veltarel.finance.trade.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.HashMap;

import org.veltarel.finance.R;
import org.veltarel.finance.trade.modules.TradeTransactionModel;

public class TradePriceLayout extends LinearLayout {
    /**
     * Array order is the on-screen order, sell5 at index 0 through buy5 at index 9, and must match
     * the indices that init puts into indexMap.
     */
    @BindViews({R.id.tradePriceView_sell5, R.id.tradePriceView_sell4, R.id.tradePriceView_sell3, R.id.tradePriceView_sell2, R.id.tradePriceView_sell1, R.id.tradePriceView_buy1, R.id.tradePriceView_buy2, R.id.tradePriceView_buy3, R.id.tradePriceView_buy4, R.id.tradePriceView_buy5,})
    TradePriceView[] tradePriceViews;

    /**
     * The list from the last accepted setData call; setLastClose reuses it, so it stays null until
     * the first such call.
     */
    ArrayList<TradeTransactionModel.CurFloatPrice> priceList;

    @BindView(R.id.iv_trans_line)
    ImageView iv_trans_line;

    private HashMap<String, Integer> indexMap;

    public TradePriceLayout(Context context) {
        super(context);
    }

    public TradePriceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TradePriceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init() {
        ButterKnife.bind(this);
        // Keys are the desc labels of incoming prices: "卖5" through "卖1" map to 0–4 and "买1"
        // through "买5" map to 5–9, so an entry labelled "买2" lands in tradePriceViews[6].
        this.indexMap = new HashMap<>();
        indexMap.put("卖5", 0);
        indexMap.put("卖4", 1);
        indexMap.put("卖3", 2);
        indexMap.put("卖2", 3);
        indexMap.put("卖1", 4);
        indexMap.put("买1", 5);
        indexMap.put("买2", 6);
        indexMap.put("买3", 7);
        indexMap.put("买4", 8);
        indexMap.put("买5", 9);
        for (TradePriceView view : tradePriceViews) {
            view.bindViews();
        }
    }

    @OnClick({R.id.tradePriceView_sell5, R.id.tradePriceView_sell4, R.id.tradePriceView_sell3, R.id.tradePriceView_sell2, R.id.tradePriceView_sell1, R.id.tradePriceView_buy1, R.id.tradePriceView_buy2, R.id.tradePriceView_buy3, R.id.tradePriceView_buy4, R.id.tradePriceView_buy5})
    public void onClick(View view) {
        // The listener is reached only when one is set and the clicked row's tag holds a
        // CurFloatPrice; any other click is ignored.
        if (priceClickListener != null && view.getTag() != null && view.getTag() instanceof TradeTransactionModel.CurFloatPrice) {
            priceClickListener.onPriceClick((TradeTransactionModel.CurFloatPrice) view.getTag());
        }
    }


    public void setData(ArrayList<TradeTransactionModel.CurFloatPrice> obj, boolean pullDown) {
        if (indexMap == null || obj == null) {
            return;
        }
        this.priceList = obj;
        // Every row is reset first, so a level missing from the new list shows empty instead of
        // keeping its previous price and volume.
        clearViews();
        for (TradeTransactionModel.CurFloatPrice curFloatPrice : obj) {
            setOneViewData(curFloatPrice);
        }

    }

    public void setViewDataSet(ArrayList<TradeTransactionModel.CurFloatPrice> viewDataSet) {
        setData(viewDataSet, false);
    }

    public void clearViews() {
        if (tradePriceViews != null) {
            for (TradePriceView childView : tradePriceViews) {
                childView.resetPriceAndVolume();
            }
        }
    }

    public void setOneViewData(TradeTransactionModel.CurFloatPrice oneData) {
        // Entries whose desc is not one of the ten known labels are skipped instead of failing the
        // index lookup.
        if (indexMap.containsKey(oneData.desc)) {
            tradePriceViews[indexMap.get(oneData.desc)].setViewData(oneData);
        }
    }

    public void setLastClose(double lastClose) {
        if (priceList == null) {
            return;
        }
        // Recolouring walks the stored list rather than the rows, so rows left empty by clearViews
        // are not touched.
        for (TradeTransactionModel.CurFloatPrice curFloatPrice : priceList) {
            if (indexMap.containsKey(curFloatPrice.desc)) {
                tradePriceViews[indexMap.get(curFloatPrice.desc)].setColorsFromLastClose(curFloatPrice, lastClose);
            }
        }
    }

    public void setLayoutColor(boolean isLight) {
        for (TradePriceView view : tradePriceViews) {
            view.setLayoutColor(isLight);
        }
    }


    private PriceClickListener priceClickListener;

    public void setPriceClickListener(PriceClickListener priceClickListener) {
        this.priceClickListener = priceClickListener;
    }

    public void setTransLine(int color) {
        iv_trans_line.setBackgroundColor(color);
    }

    public interface PriceClickListener {
        void onPriceClick(TradeTransactionModel.CurFloatPrice pirce);
    }
}
