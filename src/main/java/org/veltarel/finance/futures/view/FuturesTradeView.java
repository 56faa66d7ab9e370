/*
 * Adds showTradeHomeMine, which takes an XJYFuturesTradeHomeMineModule, to the shared
 * FuturesCommonView callbacks.
 */
package org.veltarel.finance.futures.view;

import org.veltarel.finance.futures.models.XJYFuturesTradeHomeMineModule;

public interface FuturesTradeView extends FuturesCommonView {

    void showTradeHomeMine(XJYFuturesTradeHomeMineModule module);

}
