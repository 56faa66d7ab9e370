/*
 * Marker view contract that declares nothing beyond BaseView.
 */
package org.veltarel.finance.trade.views;

import com.welnolin.finance.mvp.BaseView;

public interface TradeSettingsView extends BaseView{

}
