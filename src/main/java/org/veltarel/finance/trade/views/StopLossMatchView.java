/*
 * List view over StopLossMatchModuleInfo results that can also receive a StopLossMatchPriceModule
 * through showMatchPrice.
 */
package org.veltarel.finance.trade.views;

import com.welnolin.finance.mvp.view.ListView2;

import org.veltarel.finance.trade.modules.StopLossMatchModuleInfo;
import org.veltarel.finance.trade.modules.StopLossMatchPriceModule;

/**
 * 类描述：停损单历史的View
 */
public interface StopLossMatchView extends ListView2<StopLossMatchModuleInfo>{

    void showMatchPrice(StopLossMatchPriceModule matchPriceModule);
}
