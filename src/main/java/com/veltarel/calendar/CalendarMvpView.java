package com.veltarel.calendar;

import com.welnolin.finance.mvp.BaseView;

/**
 * View层用来显示界面
 */
public interface CalendarMvpView extends BaseView {

}
