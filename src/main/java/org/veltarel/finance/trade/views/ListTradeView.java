/*
 * Marker list view contract for trade screens; it adds no methods to ListView2.
 */
package org.veltarel.finance.trade.views;

import com.welnolin.finance.mvp.view.ListView2;

public interface ListTradeView extends ListView2 {
}
