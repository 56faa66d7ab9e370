/*
 * Receives RemindIndicatorPresenter's results: the flattened indicator list with its item count,
 * and per-row success or error for delete and status update, each carrying back the index given by
 * the caller.
 */
package org.veltarel.finance.active.me.remind.indicator;

import java.util.List;

import org.veltarel.finance.active.me.remind.module.RemindIndicatorBean;

import com.welnolin.finance.mvp.BaseView;

public interface RemindIndicatorView extends BaseView {
    void showIndicators(List<RemindIndicatorBean> datas, int hasMore);

    void showDeleteResult(String msg, int index);

    void showUpdateResult(String msg, int status, int index);

    void showError(String msg);

    void showDeleteError(String msg, int index);

    void showUpdateError(String msg, int oldStatus, int index);

}
