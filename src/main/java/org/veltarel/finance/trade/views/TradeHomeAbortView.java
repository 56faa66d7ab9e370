/*
 * Raw ListView2 contract for this screen that adds only an empty-state callback.
 */
package org.veltarel.finance.trade.views;

import com.welnolin.finance.mvp.view.ListView2;

import org.veltarel.finance.trade.modules.TradeHomeAbortModuleInfo;

/**
 * 类描述：盯盘页-作废
 */
public interface TradeHomeAbortView extends ListView2 {

    void showAbortEmpty();

}
