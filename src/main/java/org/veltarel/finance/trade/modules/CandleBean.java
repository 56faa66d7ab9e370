package org.veltarel.finance.trade.modules;

import com.google.gson.annotations.SerializedName;

import org.veltarel.netmodel.BaseModel;

/**
 * Des: 单根K线数据
 */
public class CandleBean extends BaseModel{
    /**
     * The short keys map single letters onto these field names; ts has no annotation and keeps its
     * own name.
     */
    @SerializedName("a")
    public double amount;//成交金额
    @SerializedName("o")
    public double open;//开
    @SerializedName("c")
    public double close;//收
    @SerializedName("h")
    public double high;//高
    @SerializedName("l")
    public double low;//低
    @SerializedName("v")
    public double volume;//volume
    @SerializedName("t")
    public String date;//时间
    public long ts;//时间戳
}
