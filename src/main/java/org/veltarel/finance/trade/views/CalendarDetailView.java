package org.veltarel.finance.trade.views;

import com.veltarel.calendar.model.CalendarIndicatorBean;
import com.welnolin.finance.mvp.BaseView;

import java.util.ArrayList;

import org.veltarel.finance.bean.CalendarDescribBean;

/**
 * The calendar detail card: the indicator's history chart on one face, its description on the other.
 */
public interface CalendarDetailView extends BaseView {

    void showLoading();

    void showChartData(ArrayList<CalendarIndicatorBean> indicatorList);

    /**
     * The server answered with an error status; msg is its description.
     */
    void showChartError(String msg);

    /**
     * The request failed (network).
     */
    void showChartFailure();

    void showDescLoading();

    void showDescData(CalendarDescribBean calendarDescribBean);

    void showDescFailure();

    /**
     * The indicator has no description: the views stay, emptied.
     */
    void showDescReset();
}
