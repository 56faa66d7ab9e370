/*
 * Transfer query screen that receives an ICBCTransferQueryModuleInfo with an isspace flag, an
 * error text, or an empty state, bracketed by show and hide loading.
 */
package org.veltarel.finance.icbc.view;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.icbc.models.ICBCTransferQueryModuleInfo;

public interface TransferQueryView extends BaseView {

    void showError(String info);

    void showQueryList(boolean isspace, ICBCTransferQueryModuleInfo info);

    /**
     * loading
     */
    void showLoading();

    /**
     * hide loading
     */
    void hideLoading();

    /**
     * 提示窗
     */
    void showEmpty();
}
