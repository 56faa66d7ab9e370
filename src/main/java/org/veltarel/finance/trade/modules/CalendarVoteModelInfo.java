/*
 * Response whose payload is a single FinanceCalendarModule in data.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

public class CalendarVoteModelInfo extends BaseRespModel {
  public FinanceCalendarModule data;
}
