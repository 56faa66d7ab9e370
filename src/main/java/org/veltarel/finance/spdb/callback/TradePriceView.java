/*
 * Declares the price screen's callbacks: trade record lists and messages that carry an
 * isInterested flag, a loading setter that takes a clickable flag, the price model in summary and
 * detail form, and refresh.
 */
package org.veltarel.finance.spdb.callback;

import java.util.ArrayList;

import com.welnolin.finance.mvp.BaseView;
import org.veltarel.finance.bean.TradePriceModel;
import org.veltarel.finance.bean.TradeRecordModule;

public interface TradePriceView extends BaseView {
    public void showRecords(ArrayList<TradeRecordModule> records, boolean isInterested);

    public void setPriceLoading(boolean isClickable);

    public void showPriceMessage(String msg, boolean isInterested);

    public void showPrice(TradePriceModel priceModel);

    public void showPriceDetail(TradePriceModel priceModel);

    public void refreshPrice();
}
