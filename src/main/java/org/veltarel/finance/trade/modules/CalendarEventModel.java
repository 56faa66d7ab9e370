/*
 * Groups a list of calendar entries under a time string; the list is null until assigned.
 */
package org.veltarel.finance.trade.modules;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class CalendarEventModel extends BaseModel{
    public ArrayList<CalendarEventItemModel> list;
    public String time = "";
}
