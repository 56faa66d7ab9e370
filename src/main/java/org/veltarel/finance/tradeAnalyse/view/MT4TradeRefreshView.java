package org.veltarel.finance.tradeAnalyse.view;

import com.welnolin.finance.mvp.BaseView;

/**
 * View of the MT4 account binding screen, fed by BindAccountPresenter.
 */
public interface MT4TradeRefreshView extends BaseView {

    void refreshData();

    void showLoadError(String message);
}
