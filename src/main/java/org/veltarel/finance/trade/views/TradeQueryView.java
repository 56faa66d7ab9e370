/*
 * Marker list view contract; it declares nothing beyond raw ListView2.
 */
package org.veltarel.finance.trade.views;

import com.welnolin.finance.mvp.view.ListView2;

public interface TradeQueryView extends ListView2{

}
