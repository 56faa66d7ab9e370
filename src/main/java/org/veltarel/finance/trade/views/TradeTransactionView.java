/*
 * Callbacks for transaction records: show progress and hide it through either of two methods, show
 * an empty state or a TradeTransactionModel, and report failures as an int and a string, one of
 * them with a success flag.
 */
package org.veltarel.finance.trade.views;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.trade.modules.TradeTransactionModel;

/**
 * 类说明：穿透操盘成交记录
 */

public interface TradeTransactionView extends BaseView {
    void showProgress();

    void hideProgress();

    void hideProgress2();

    void showEmpty();

    void showTransaction(TradeTransactionModel transactionModel);

    void showTransactionFailure(int IntValue, String StringValue, boolean isSuccess);

    void showTransactionError(int IntValue, String StringValue);
}
