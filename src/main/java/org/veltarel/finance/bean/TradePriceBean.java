/*
 * One price level of a trade breakdown: the volumes at that price, the running total up to it, a
 * percentage and a kind code.
 */
package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

public class TradePriceBean extends BaseModel{
    public String price = "";
    public String buyVol = "";
    public String sellVol = "";
    public String exchangeVol = "";//此价位下的成交手数
    public String allVol = "";//直到此价位的累计成交手数
    /**
     * Integer twin of allVol; nothing here keeps the two in step.
     */
    public int allVolInt;//直到此价位的累计成交手数
    public String percent = "";//百分比
    public int kind = 0;//0=kind是普通价或者当前价，1=kind是涨价，2=kind是跌价，3=仓
}
