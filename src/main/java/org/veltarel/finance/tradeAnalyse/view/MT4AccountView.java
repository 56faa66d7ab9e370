package org.veltarel.finance.tradeAnalyse.view;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.tradeAnalyse.models.MT4AccountInfo;
import org.veltarel.finance.tradeAnalyse.models.TradeAnalyzeAccoutInfo;

/**
 * View of the MT4 account analysis screen, fed by AccountInfoPresenter.
 */
public interface MT4AccountView extends BaseView {

    void showAccountInfo(MT4AccountInfo.Info accountInfo);

    void showLoadError(String message);

    void showTradeAnalyzeInfo(TradeAnalyzeAccoutInfo info);

    void showUpdateError(String message);
}
