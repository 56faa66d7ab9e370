package org.veltarel.finance.tradeAnalyse.view;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.tradeAnalyse.models.TradeAnalyzeAccoutInfo;
import org.veltarel.finance.tradeAnalyse.models.TradeDayStatistics;

import java.util.List;

/**
 * View of the trade statistics screens, fed by TradeStatisticsPresenter.
 */
public interface TradeAnalyzeView extends BaseView {

    void showTradeAnalyzeInfo(TradeAnalyzeAccoutInfo info);

    void showUpdateError(String message, int errorCode);

    void showDayStatistics(List<TradeDayStatistics> list);

    void showLoadError(String message, int errorCode);
}
