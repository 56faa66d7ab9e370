/*
 * Holds the selected quote and the ordering for float-price entries on the quotes screen.
 * findQuote scans a quotes reply for the bean whose id equals quoteType and records its position
 * in selectedIndex. refreshQuotes fills each bean's sell/buy prices before pushing it to the
 * QuotesView, and dispatchQuote stores a bean as the presenter's model.
 */
package org.veltarel.finance.spdb.presenter;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Comparator;

import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.spdb.callback.QuotesView;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.trade.modules.TradeTransactionModel;
import org.veltarel.netmodel.BaseModel;

/**
 * Description :行情
 */
public class QuotesPresenter extends PFTradeBasePresenter {

    /**
     * The id that findQuote looks for; callers change it through setQuoteType.
     */
    private String quoteType = "6";

    public QuotesPresenter(Context mContext) {
        super(mContext);
    }

    /**
     * Raw Comparator: both arguments are cast to CurFloatPrice, so any other element type throws
     * ClassCastException.
     */
    public static class CurFloatPriceComparator implements Comparator {
        @Override
        public int compare(Object o, Object o2) {
            TradeTransactionModel.CurFloatPrice price = (TradeTransactionModel.CurFloatPrice) o;
            TradeTransactionModel.CurFloatPrice price2 = (TradeTransactionModel.CurFloatPrice) o2;

            int value = compareType(price, price2);

            return value;
        }

        /**
         * TextUtils.equals treats two nulls as equal, so equal types, including null, compare as
         * 0. For "s", "b" and one other type, the order is "s", then the other type, then "b". For
         * example, "s" against "b" gives -1, "b" against another type gives 1, and another type
         * against "s" gives 1.
         */
        public int compareType(TradeTransactionModel.CurFloatPrice price, TradeTransactionModel.CurFloatPrice price2) {

            if (TextUtils.equals(price.type, price2.type)) {
                if (TextUtils.equals(price.type, "s")) {
                    return 0;
                } else if (TextUtils.equals(price.type, "b")) {
                    return 0;
                }

            } else {
                if (TextUtils.equals(price.type, "s")) {
                    //买方大于卖方
                    return -1;

                } else if (TextUtils.equals(price.type, "b")) {
                    return 1;

                } else if (TextUtils.equals(price2.type, "s")) {
                    return 1;
                } else {
                    return -1;
                }

            }
            return 0;
        }
    }

    /**
     * Written only by findQuote; it keeps its old value when no quote matches.
     */
    public int selectedIndex = 0;
    public ArrayList<TradeTransactionModel.CurFloatPrice> floatPrices = new ArrayList<>();

    /**
     * The model must be a QuotesBean, or the cast throws.
     */
    public void onDataLoaded(BaseModel model) {

        QuotesBean quotesBean = (QuotesBean) model;

        dispatchQuote(quotesBean);
    }

    /**
     * Prices are filled before the bean reaches the view, which gets one showQuotesBean call per
     * bean; an empty list produces no call. getView must return a QuotesView.
     */
    public void refreshQuotes(ArrayList<QuotesBean> beans) {

        for (QuotesBean bean : beans) {
            fillSellBuyPrices(bean);
            ((QuotesView) getView()).showQuotesBean(bean);
        }


    }

    public void dispatchQuote(QuotesBean quotesBean) {
        // Kept as the presenter's model, which getModel returns as the current quote.
        setModel(quotesBean);
    }

    public void setQuoteType(String quoteType) {
        this.quoteType = quoteType;
    }

    public QuotesBean findQuote(QuotesModelInfo quotesModelInfo) {
        // The first bean whose id equals quoteType wins. indexOf then finds its position in the
        // same list.
        for (QuotesBean bean : quotesModelInfo.data) {
            if (TextUtils.equals(bean.id, quoteType)) {
                selectedIndex = quotesModelInfo.data.indexOf(bean);
                return bean;
            }
        }
        // No match returns null and leaves selectedIndex unchanged.
        return null;
    }
}
