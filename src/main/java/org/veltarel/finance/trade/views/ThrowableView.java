/*
 * List view contract with one callback that shows an error from a Throwable.
 */
package org.veltarel.finance.trade.views;

import com.welnolin.finance.mvp.view.ListView2;

public interface ThrowableView extends ListView2 {

    void showErrorMessage(Throwable throwable);
}
