/*
 * Callbacks that either show a TradeRulesModule or show an error with no detail passed.
 */
package org.veltarel.finance.trade.views;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.trade.TradeRulesModule;

/**
 * 类说明：操盘须知
 */

public interface TradeRulesView extends BaseView {
    void showTradeRules(TradeRulesModule tradeRulesModule);

    void showRulesError();
}
