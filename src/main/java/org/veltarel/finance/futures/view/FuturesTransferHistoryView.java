/*
 * Callbacks for transfer-history records: a message, an error, data with its refresh flag, and a
 * warning given either as text or as a Throwable.
 */
package org.veltarel.finance.futures.view;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.futures.models.XJYFuturesTransferHistoryQueryModuleInfo;

/**
 * @description:转账历史记录View
 */
public interface FuturesTransferHistoryView extends BaseView {
    //View层展示信息
    void showMessage(String msg);
    //View展示异常
    void showError(Throwable t);
    //展示数据
    void showData(boolean isRefresh,XJYFuturesTransferHistoryQueryModuleInfo module);
    //展示警告
    void showWarning(String msg);
    void showWarning(Throwable t);

}
