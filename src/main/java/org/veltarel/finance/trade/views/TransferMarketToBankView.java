/*
 * List view over TransferMarketToBankModuleInfo results that adds a callback for the empty state.
 */
package org.veltarel.finance.trade.views;

import com.welnolin.finance.mvp.view.ListView2;

import org.veltarel.finance.trade.modules.TransferMarketToBankModuleInfo;

public interface TransferMarketToBankView extends ListView2<TransferMarketToBankModuleInfo> {
    void showMarketToBankEmpty();
}
