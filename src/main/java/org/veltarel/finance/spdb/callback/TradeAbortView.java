/*
 * Declares the stop-loss and take-profit screen's callbacks. It receives module data, a tagged
 * error, a result with a tag and message, and a throwable error with a load-more flag. It also has
 * refresh state and two loading entry points.
 */
package org.veltarel.finance.spdb.callback;

import com.welnolin.finance.mvp.BaseView;
import org.veltarel.finance.spdb.models.PFTradeHomeAbortModuleInfo;

/**
 * Description:交易止损止盈
 */
public interface TradeAbortView extends BaseView {
    public void showAbortInfo(PFTradeHomeAbortModuleInfo moduleInfo);

    public void showAbortError(String tag);

    public void showAbortResult(String tag, String message);

    public void showError(Throwable throwable, boolean isLoadMore);

    public void showLoading();

    public void setRefreshing(boolean refreshing);

    public void refreshAbort();

    public void showAbortLoading();

    public void hideAbortLoading();
}
