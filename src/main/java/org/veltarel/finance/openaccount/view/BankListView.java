/*
 * Marker view interface for the bank list screen; it adds no methods to BaseView.
 */
package org.veltarel.finance.openaccount.view;

import com.welnolin.finance.mvp.BaseView;

public interface BankListView extends BaseView {
}
