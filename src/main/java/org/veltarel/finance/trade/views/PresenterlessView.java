/*
 * Marker view contract that adds nothing to BaseView.
 */
package org.veltarel.finance.trade.views;

import com.welnolin.finance.mvp.BaseView;

public interface PresenterlessView extends BaseView {
}
