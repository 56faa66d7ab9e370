/*
 * Holds one flow entry, with type, time, state and its description as strings and money as a
 * double. itemType is an extra int that starts at 0.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

/**
 * 资金划拨查询数据 当日流水
 */
public class TransferQueryTodayModule extends BaseModel {

    public String type;
    public String time;
    public String state;
    public String state_desc;
    public double money;

    public int itemType;//重用
}
