/*
 * Callbacks for this screen: show a TradeHomeMineModuleInfo, report errors either as a Throwable
 * with a pull-to-refresh flag or as an int plus a string, show loading and refresh states, load
 * data, and signal commit success.
 */
package org.veltarel.finance.trade.views;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.trade.modules.TradeHomeMineModuleInfo;

/**
 * 类描述：盯盘页：委托
 */
public interface TradeHomeMineView extends BaseView {

    void showMineData(TradeHomeMineModuleInfo mineResult);

    void showError(Throwable e, boolean pullToRefresh);

    void setRefreshing(boolean refreshing);

    void showLoading();

    void hideLoading();

    void loadData(boolean pull);

    void showMineError(int IntValue, String StringValue);

    void onCommitSuccess();
}
