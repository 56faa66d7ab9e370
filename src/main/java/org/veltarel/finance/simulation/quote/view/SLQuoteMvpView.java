/*
 * Marker interface extending BaseView, with no methods of its own.
 */
package org.veltarel.finance.simulation.quote.view;

import com.welnolin.finance.mvp.BaseView;

public interface SLQuoteMvpView extends BaseView {

}
