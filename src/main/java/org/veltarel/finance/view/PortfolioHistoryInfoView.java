/*
 * Callbacks for a portfolio history summary: show a PortfolioHistoryModuleInfo or a message
 * string.
 */
package org.veltarel.finance.view;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.module.PortfolioHistoryModuleInfo;

public interface PortfolioHistoryInfoView extends BaseView {
    void showMessage(String message);

    void showHistoryInfo(PortfolioHistoryModuleInfo portfolioHistoryModuleInfo);
}
