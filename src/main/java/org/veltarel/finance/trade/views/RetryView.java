/*
 * List view contract that adds an error callback and an empty-state callback.
 */
package org.veltarel.finance.trade.views;

import com.welnolin.finance.mvp.view.ListView2;

public interface RetryView extends ListView2 {

    void showRetryError(Throwable retryFail);

    void showRetryEmpty();
}
