/*
 * A two-level price panel with one sell row at index 0 and one buy row at index 1. initViews binds
 * the rows and builds a map from each entry's desc text to its row index. Data is routed by desc,
 * and entries with any other desc are skipped. The last list passed in is kept so setLastClose can
 * tint the same entries later, and a tap on a row hands the entry stored in that row's tag to the
 * registered listener.
 */
package org.veltarel.finance.trade.widget;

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

public class ZDTradePriceLayout extends LinearLayout {

    @BindViews({R.id.tradePriceView_sell1, R.id.tradePriceView_buy1})
    TradePriceView[] tradePriceViews;
    private HashMap<String,Integer> nameToIndex;
    ArrayList<TradeTransactionModel.CurFloatPrice> dataList;

    public interface PriceClickListener {
        void onPriceClick(TradeTransactionModel.CurFloatPrice priceInfo);
    }

    private PriceClickListener priceClickListener;

    public ZDTradePriceLayout(Context context) {
        super(context);
    }

    public ZDTradePriceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZDTradePriceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run before any data call: setDataList returns quietly while the map is null, and
     * setOneViewData dereferences it. ButterKnife.bind comes first so tradePriceViews is filled
     * before each row binds its own text views.
     */
    public void initViews(){
        ButterKnife.bind(this);
        nameToIndex = new HashMap<>();
        nameToIndex.put("卖出",0);
        nameToIndex.put("买入",1);
        for (TradePriceView view : tradePriceViews) {
            view.bindViews();
        }
        tradePriceViews[0].tv_name.setText("卖出");
        tradePriceViews[1].tv_name.setText("买入");
    }

    @OnClick({R.id.tradePriceView_sell1, R.id.tradePriceView_buy1})
    public void onClick(View v) {
        // Does nothing while no listener is set, or until the tapped row has received an entry
        // through setViewData, since only then does its tag hold one.
        if (priceClickListener != null && v.getTag() != null && v.getTag() instanceof TradeTransactionModel.CurFloatPrice){
            priceClickListener.onPriceClick((TradeTransactionModel.CurFloatPrice) v.getTag());
        }
    }
    /**
     * 设置viewDataSet
     */
    public void setDataList(ArrayList<TradeTransactionModel.CurFloatPrice> viewDataSet,boolean isReset) {
        // The caller's list is kept by reference, so later changes to it show up in setLastClose.
        // With isReset, every row shows "--" before the new entries are applied, so a row missing
        // from the new list does not keep old numbers.
        if (nameToIndex == null || viewDataSet == null){
            return;
        }
        dataList = viewDataSet;
        if (isReset){
            resetViews();
        }
        // Entries are applied in list order, so when two share a desc the later one wins.
        for (TradeTransactionModel.CurFloatPrice cur : viewDataSet) {
            setOneViewData(cur);
        }
    }

    public void setViewDataSet(ArrayList<TradeTransactionModel.CurFloatPrice> viewDataSet) {
        //不重置盘口其他数据
        setDataList(viewDataSet,false);
    }

    private void resetViews(){
        if (tradePriceViews != null){
            for (TradePriceView tradePriceView : tradePriceViews) {
                tradePriceView.resetPriceAndVolume();
            }
        }
    }
    /**
     * 设置单个盘口数据更新
     */
    public void setOneViewData(TradeTransactionModel.CurFloatPrice data) {
        // Desc keys must match exactly. For example, an entry whose desc equals the key mapped to
        // 1 updates the buy row, and any unmatched desc is ignored.
        if (nameToIndex.containsKey(data.desc)){
            tradePriceViews[nameToIndex.get(data.desc)].setViewData(data);
        }
    }


    /*
     * Colors each known price against the last close.
     */
    public void setLastClose(final double lastClose) {
        if (dataList == null){
            return;
        }
        // Tints only entries from the stored list, so it must follow setDataList; before any list
        // arrives it returns without change.
        for (TradeTransactionModel.CurFloatPrice cur : dataList){
            if (nameToIndex.containsKey(cur.desc)){
                tradePriceViews[nameToIndex.get(cur.desc)].setColorsFromLastClose(cur, lastClose);
            }
        }
    }

    public void setLayoutColor(boolean is2Gear) {
        // tradePriceViews is filled by binding, so initViews must have run before this loop.
        for (TradePriceView tradePriceView : tradePriceViews) {
            tradePriceView.setLayoutColor(is2Gear);
        }
    }


    public void setPriceClickListener(PriceClickListener priceClickListener) {
        this.priceClickListener = priceClickListener;
    }
}
