/*
 * Two-slot price panel for the top sell level and the top buy level, backed by SLTradePriceView
 * children bound with ButterKnife. init must run before any data call: it binds the views, builds
 * the desc-to-slot map and labels each slot. setData routes each CurFloatPrice to its slot by desc
 * and keeps the list, so setLastClose can later recolour the prices. A click passes the slot's tag
 * to the listener, provided the tag is a CurFloatPrice.
 */
package org.veltarel.finance.simulation.widget;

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

public class SLTradePriceLayout extends LinearLayout {

    @BindViews({R.id.tradePriceView_sell1, R.id.tradePriceView_buy1})
    SLTradePriceView[] tradePriceViews;

    /**
     * The last list given to setData; setLastClose re-reads it to recolour prices.
     */
    ArrayList<TradeTransactionModel.CurFloatPrice> curFloatPrices;
    /**
     * Maps a CurFloatPrice desc to an index into tradePriceViews; it is null until init, which
     * lets setData detect a call made too early.
     */
    private HashMap<String, Integer> priceIndexMap;

    private OnPriceClickListener priceClickListener;

    public SLTradePriceLayout(Context context) {
        super(context);
    }

    public SLTradePriceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SLTradePriceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init() {
        ButterKnife.bind(this);

        priceIndexMap = new HashMap<>();
        // Values index tradePriceViews in @BindViews order, so 0 is the sell1 view and 1 the buy1
        // view.
        priceIndexMap.put("", 0);
        priceIndexMap.put("", 1);

        for (SLTradePriceView tradePriceView : tradePriceViews) {
            // Each child binds its own subviews here, and the tv_name lines below depend on that
            // binding.
            tradePriceView.bindViews();
        }

        tradePriceViews[0].tv_name.setText("");
        tradePriceViews[1].tv_name.setText("");

    }

    @OnClick({R.id.tradePriceView_sell1, R.id.tradePriceView_buy1})
    public void onClick(View view) {
        // Clicks are ignored unless a listener is set and the clicked view carries a CurFloatPrice
        // tag.
        if (null != priceClickListener && null != view.getTag() && view.getTag() instanceof TradeTransactionModel.CurFloatPrice) {
            priceClickListener.onPriceClick((TradeTransactionModel.CurFloatPrice) view.getTag());
        }

    }

    /**
     * 设置盘口数据
     *
     * @param pricesDatas       盘口数据
     * @param isCarryFullParams 是否携带全部数据
     */
    public void setData(ArrayList<TradeTransactionModel.CurFloatPrice> pricesDatas, boolean isCarryFullParams) {
        // Returns without effect before init or for a null list, and then curFloatPrices keeps its
        // previous value.
        if (null == priceIndexMap || null == pricesDatas) {
            return;
        }

        curFloatPrices = pricesDatas;

        // A full snapshot resets both slots first, so a slot absent from the new data does not
        // keep a stale price; partial updates leave unlisted slots as they were.
        if (isCarryFullParams) {
            clearViews();
        }

        for (TradeTransactionModel.CurFloatPrice temp : pricesDatas) {
            setOneViewData(temp);
        }
    }


    public void setViewDataSet(ArrayList<TradeTransactionModel.CurFloatPrice> pricesDatas) {
        setData(pricesDatas, false);
    }

    /**
     * 清除界面数据
     */
    public void clearViews() {
        if (null != tradePriceViews) {
            for (SLTradePriceView tradePriceView : tradePriceViews) {
                tradePriceView.resetPrice();
            }
        }
    }

    public void setOneViewData(TradeTransactionModel.CurFloatPrice pricesData) {
        // A desc that is not in the map is dropped silently.
        if (priceIndexMap.containsKey(pricesData.desc)) {
            tradePriceViews[priceIndexMap.get(pricesData.desc)].setViewData(pricesData);
        }
    }

    /**
     * Colours each stored price against the previous close; it does nothing until setData has
     * stored a list.
     */
    public void setLastClose(double lastClose) {
        if (null == curFloatPrices) {
            return;
        }

        for (TradeTransactionModel.CurFloatPrice temp : curFloatPrices) {
            if (priceIndexMap.containsKey(temp.desc)) {
                tradePriceViews[priceIndexMap.get(temp.desc)].updatePriceColor(temp, lastClose);
            }
        }
    }

    /**
     * 设置盘口背景样式
     */
    public void setLayoutColor(boolean withWhiteBackground) {
        for (SLTradePriceView tradePriceView : tradePriceViews) {
            tradePriceView.setLayoutColor(withWhiteBackground);
        }
    }

    public void setPriceClickListener(OnPriceClickListener priceClickListener) {
        this.priceClickListener = priceClickListener;
    }

    public interface OnPriceClickListener {

        void onPriceClick(TradeTransactionModel.CurFloatPrice model);
    }
}
