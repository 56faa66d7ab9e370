/*
 * Response whose data is an ArrayList of CalendarIndicatorBean entries from the calendar model
 * package.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

import com.veltarel.calendar.model.CalendarIndicatorBean;

public class CalendarIndicatorModule extends BaseRespModel {
  public ArrayList<CalendarIndicatorBean> data;
}
