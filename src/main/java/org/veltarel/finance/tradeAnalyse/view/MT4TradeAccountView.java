package org.veltarel.finance.tradeAnalyse.view;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.tradeAnalyse.models.MT4TradeAccountModel;

import java.util.List;

/**
 * View of the trade-account chooser, fed by TradeAccountListPresenter.
 */
public interface MT4TradeAccountView extends BaseView {

    void showTradeAccounts(List<MT4TradeAccountModel> list);

    void showLoadError(String message);
}
