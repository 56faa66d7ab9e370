/*
 * Record list contract: a presenter delivers regular or current transaction records together with
 * the start and end times of the queried range, or only the start time when the record query
 * fails.
 */
package org.veltarel.finance.boc.accumulationgold.views;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

import org.veltarel.finance.spdb.common.LoadView;
import org.veltarel.finance.trade.modules.BocCurrentRecordBean;
import org.veltarel.finance.trade.modules.BocRegularRecordBean;

public interface BocRecordView extends LoadView<BaseRespModel> {

    void showRegularRecords(List<BocRegularRecordBean> list, String startTime, String endTime);

    void showCurrentRecords(List<BocCurrentRecordBean> list, String startTime, String endTime);

    void showRecordError(String startTime);
}
