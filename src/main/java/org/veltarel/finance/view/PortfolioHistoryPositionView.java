/*
 * Callbacks for historical positions: show a list of PortfolioHistoryPositionModule entries or a
 * message string.
 */
package org.veltarel.finance.view;

import com.welnolin.finance.mvp.BaseView;

import java.util.List;

import org.veltarel.finance.module.PortfolioHistoryPositionModule;

public interface PortfolioHistoryPositionView extends BaseView {
    void showMessage(String message);

    void showHistory(List<PortfolioHistoryPositionModule> modules);
}
