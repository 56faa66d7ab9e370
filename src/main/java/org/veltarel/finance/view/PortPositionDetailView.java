/*
 * Callbacks for the position detail screen: show a PortPositionDetail, a warning or a message, and
 * hide loading.
 */
package org.veltarel.finance.view;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.module.PortPositionDetail;

/**
 * 描述: 持仓详情
 */

public interface PortPositionDetailView extends BaseView {
    void showDetail(PortPositionDetail portPositionDetail);

    void showWarning(String msg);

    void showMessage(String msg);

    void hideLoading();

}
