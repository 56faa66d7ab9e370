/*
 * Wraps one FinanceCalendarModule under the key calendar.
 */
package org.veltarel.finance.trade.modules;

import com.veltarel.calendar.model.FinanceCalendarModule;

public class FinanceCustomCalendarModule {


   public FinanceCalendarModule calendar;
}
