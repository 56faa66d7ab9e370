/*
 * Callbacks the index presenter uses to report account-opening results.
 */
package org.veltarel.finance.simulation.fragments.index;

import com.welnolin.finance.mvp.BaseView;

public interface SLIndexView extends BaseView {
    void onSuccess(String desc);
    void onError(String errorMsg);
}
