/*
 * List view contract that adds one callback for showing a Throwable.
 */
package org.veltarel.finance.trade.views;

import com.welnolin.finance.mvp.view.ListView2;

public interface ErrorView extends ListView2 {

    void showError(Throwable th);
}
