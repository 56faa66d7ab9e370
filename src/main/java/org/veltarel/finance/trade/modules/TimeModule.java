/*
 * One trading day of time-chart data: the day's display window, open and close times, a list of
 * TimeRegionModule regions, and extra long and int fields for region bounds, day offsets, offset
 * times and a day time, plus volume and amount totals.
 */
package org.veltarel.finance.trade.modules;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class TimeModule extends BaseModel {

    public String date = "";
    public String id = "";
    public String sp = "";
    public long showstime;  //交易日起始时间
    public long showetime;  //交易日结束时间
    public long starttime;  //开盘时间
    public long endtime;  //收盘时间
    public int type;
    public ArrayList<TimeRegionModule> region;

    public long regionStime;
    public long regionEtime;

    /**
     * Offsets and dayTime start at 0, so an unset day has no shift.
     */
    public int offsetStartDay = 0;
    public int offsetEndDay = 0;

    public long startOffsetTime;
    public long endOffsetTime;

    public long dayTime = 0;

    /**
     * Totals are doubles starting at 0, so values can be added to them without setup.
     */
    public double totalVol = 0;
    public double totalAmount = 0;
}
