/*
 * Time-chart payload: a list of TimeModule days plus the trading-day start and end times, a qid, a
 * type and vt.
 */
package org.veltarel.finance.trade.modules;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class TimeChartModule extends BaseModel {

    public ArrayList<TimeModule> data;
    public long showstime;  //交易日起始时间
    public long showetime;  //交易日结束时间
    public String qid = "";
    public String type = "";
    /**
     * vt starts at 0, and qid and type start as empty strings.
     */
    public int vt = 0;
}
