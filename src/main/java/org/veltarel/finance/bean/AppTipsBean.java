/*
 * Model extending BaseModel that carries two FinanceCalendarModule values, held in calendar and
 * custom_calendar.
 */
package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;
import org.veltarel.finance.trade.modules.FinanceCalendarModule;

/**
 * app上线 tips
 */
public class AppTipsBean extends BaseModel {
    public FinanceCalendarModule calendar;
    public FinanceCalendarModule custom_calendar;
}
