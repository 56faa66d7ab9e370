package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

import org.veltarel.finance.bean.CalendarIndicatorBean;

/**
 * Response wrapper whose payload is a list of CalendarIndicatorBean.
 */
public class CalendarIndicatorModule extends BaseRespModel {
  public ArrayList<CalendarIndicatorBean> data;
}
