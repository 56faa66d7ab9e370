/*
 * Works like the five-level price layout, but with twenty rows (ten sell levels above ten buy
 * levels) and a setType switch between showing all twenty and only the inner ten. init binds the
 * rows and builds the map from desc label to index. It must precede setData, setType and the
 * colouring methods, and setData does nothing until it has run. Incoming prices are routed into
 * rows by their desc label, and the last list is kept for setLastClose. Clicking a row passes that
 * row's tagged price to the registered listener.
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

public class TradePriceTenLayout extends LinearLayout {
    /**
     * Display order: sell10 at index 0 down to sell1 at 9, then buy1 at 10 up to buy10 at 19;
     * indexMap in init must use the same indices.
     */
    @BindViews({
            R.id.tradePriceView_sell10, R.id.tradePriceView_sell9, R.id.tradePriceView_sell8, R.id.tradePriceView_sell7, R.id.tradePriceView_sell6,
            R.id.tradePriceView_sell5, R.id.tradePriceView_sell4, R.id.tradePriceView_sell3, R.id.tradePriceView_sell2, R.id.tradePriceView_sell1,
            R.id.tradePriceView_buy1, R.id.tradePriceView_buy2, R.id.tradePriceView_buy3, R.id.tradePriceView_buy4, R.id.tradePriceView_buy5,
            R.id.tradePriceView_buy6, R.id.tradePriceView_buy7, R.id.tradePriceView_buy8, R.id.tradePriceView_buy9, R.id.tradePriceView_buy10,
    })
    TradePriceView[] tradePriceViews;

    /**
     * Stays null until setData accepts a list, and setLastClose returns early while it is.
     */
    ArrayList<TradeTransactionModel.CurFloatPrice> priceList;

    @BindView(R.id.iv_trans_line)
    ImageView iv_trans_line;

    private HashMap<String, Integer> indexMap;

    public TradePriceTenLayout(Context context) {
        super(context);
    }

    public TradePriceTenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TradePriceTenLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init() {
        ButterKnife.bind(this);
        this.indexMap = new HashMap<>();
        // As examples, "卖6" maps to 4, the innermost sell row hidden in five-level mode, and "买6"
        // maps to 15, the first buy row hidden in that mode.
        indexMap.put("卖10", 0);
        indexMap.put("卖9", 1);
        indexMap.put("卖8", 2);
        indexMap.put("卖7", 3);
        indexMap.put("卖6", 4);
        indexMap.put("卖5", 5);
        indexMap.put("卖4", 6);
        indexMap.put("卖3", 7);
        indexMap.put("卖2", 8);
        indexMap.put("卖1", 9);
        indexMap.put("买1", 10);
        indexMap.put("买2", 11);
        indexMap.put("买3", 12);
        indexMap.put("买4", 13);
        indexMap.put("买5", 14);
        indexMap.put("买6", 15);
        indexMap.put("买7", 16);
        indexMap.put("买8", 17);
        indexMap.put("买9", 18);
        indexMap.put("买10", 19);
        for (TradePriceView view : tradePriceViews) {
            view.bindViews();
        }
    }

    @OnClick({R.id.tradePriceView_sell10, R.id.tradePriceView_sell9, R.id.tradePriceView_sell8, R.id.tradePriceView_sell7, R.id.tradePriceView_sell6, R.id.tradePriceView_sell5, R.id.tradePriceView_sell4, R.id.tradePriceView_sell3, R.id.tradePriceView_sell2, R.id.tradePriceView_sell1, R.id.tradePriceView_buy1, R.id.tradePriceView_buy2, R.id.tradePriceView_buy3, R.id.tradePriceView_buy4, R.id.tradePriceView_buy5, R.id.tradePriceView_buy6, R.id.tradePriceView_buy7, R.id.tradePriceView_buy8, R.id.tradePriceView_buy9, R.id.tradePriceView_buy10,})
    public void onClick(View view) {
        // Only a row whose tag holds a CurFloatPrice, with a listener set, produces a callback.
        if (priceClickListener != null && view.getTag() != null && view.getTag() instanceof TradeTransactionModel.CurFloatPrice) {
            priceClickListener.onPriceClick((TradeTransactionModel.CurFloatPrice) view.getTag());
        }
    }

    /**
     * The mode string from the last setType call; only "5" and "10" change what is shown.
     */
    private String type;

    /**
     * Needs init to have bound the rows first. Both modes reset every row's name, and any other
     * type leaves rows untouched.
     */
    public void setType(String type) {
        this.type = type;
        if (this.type.equals("5")) {
            // Five-level mode hides the outer five rows on each side
            for (int i = 0; i < tradePriceViews.length; i++) {
                tradePriceViews[i].resetName();
                // With twenty rows, indices 0–4 (sell10 to sell6) and 15–19 (buy6 to buy10) become
                // GONE, leaving sell5 through buy5 at 5–14 on screen.
                if (i < 5) {
                    tradePriceViews[i].setVisibility(GONE);
                }
                if (i >= 15) {
                    tradePriceViews[i].setVisibility(GONE);
                }
            }
        } else if (this.type.equals("10")) {
            // Ten-level mode makes every row visible, undoing earlier five-level hiding.
            for (int i = 0; i < tradePriceViews.length; i++) {
                tradePriceViews[i].setVisibility(VISIBLE);
                tradePriceViews[i].resetName();
            }
        }
    }

    public void setData(ArrayList<TradeTransactionModel.CurFloatPrice> obj, boolean pullDown) {
        if (indexMap == null || obj == null) {
            return;
        }
        this.priceList = obj;
        // All twenty rows are reset, hidden ones included, so stale prices cannot reappear when
        // ten-level mode shows them again.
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
        // A desc outside the twenty labels is ignored; a list holding only five levels per side
        // fills rows 5–14.
        if (indexMap.containsKey(oneData.desc)) {
            tradePriceViews[indexMap.get(oneData.desc)].setViewData(oneData);
        }
    }

    public void setLastClose(double lastClose) {
        if (priceList == null) {
            return;
        }
        // Uses the list kept by setData, so only rows that received an entry are recoloured.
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
        void onPriceClick(TradeTransactionModel.CurFloatPrice price);
    }
}
