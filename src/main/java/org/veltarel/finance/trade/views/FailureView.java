/*
 * List view contract with a single callback that reports a failure Throwable.
 */
package org.veltarel.finance.trade.views;

import com.welnolin.finance.mvp.view.ListView2;

public interface FailureView extends ListView2 {

    void showFailureMessage(Throwable th);
}
