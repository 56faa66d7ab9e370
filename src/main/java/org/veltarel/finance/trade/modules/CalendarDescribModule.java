/*
 * Response whose data is a list of CalendarDescribBean entries.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

import org.veltarel.finance.bean.CalendarDescribBean;

public class CalendarDescribModule extends BaseRespModel {
  public  List<CalendarDescribBean> data;
}
