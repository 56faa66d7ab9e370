/*
 * Transfer history screen that receives the queried ICBCTransferHistoryQueryModuleInfo with an
 * isspace flag, an error text, or an empty state, bracketed by show and hide loading.
 */
package org.veltarel.finance.icbc.view;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.icbc.models.ICBCTransferHistoryQueryModuleInfo;

public interface TransferHistoryView extends BaseView {

    void showError(String info);

    void showHistoryList(boolean isspace, ICBCTransferHistoryQueryModuleInfo info);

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
