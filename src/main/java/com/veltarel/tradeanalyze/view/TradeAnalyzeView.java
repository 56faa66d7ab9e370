package com.veltarel.tradeanalyze.view;

import com.welnolin.finance.mvp.BaseView;
import com.veltarel.tradeanalyze.module.TradeDayStatistics;
import com.veltarel.tradeanalyze.moduleInfo.TradeAnalyzeAccoutInfo;

import java.util.List;

/**
 * 文件描述：mvp view层
 */

public interface TradeAnalyzeView extends BaseView {
    /**
     * 显示账户统计信息
     */
    void showAccountInfo(TradeAnalyzeAccoutInfo detail);

    /**
     * 账户信息加载失败
     */
    void showAccountError(String msg, int status);

    /**
     * 显示统计数据
     */
    void showStatistics(List<TradeDayStatistics> details);

    /**
     * 加载统计数据失败
     */
    void showStatisticsError(String msg, int status);
}
