/*
 * One trade record row, with price, time and volume strings plus type and kind codes.
 */
package org.veltarel.finance.bean;

import com.google.gson.annotations.SerializedName;

import org.veltarel.netmodel.BaseModel;

public class TradeRecordModule extends BaseModel {
    
    public String id = "";
    public String price = "";
    public String time = "";//时分秒
    public String nowVol = "";//此数值已经在接口加上正号或者负号，界面另外上正负号
    /**
     * Gson fills type from the JSON key realType, not type; it stays -1 when that key is absent.
     */
    @SerializedName("realType")
    public int type = -1;//0=type是买涨(分钟线外又再次取实时价的时候判断），1=type是买跌(分钟线外又再次取实时价的时候判断），2=买卖相等
    public int kind = 0;//0=kind是普通价或者当前价，1=kind是涨价，2=kind是跌价，3=仓
    public String totalVol = "";
    public String positionVol = "";
    public int diffVol = 0 ;//数量差值(diffVol)
    public int detailKind = 0;//detailKind=1为单独一个item，不展开价格明细，否则，集合一起在下一层的价格明细显示
    /**
     * qid is an int here, while TradePriceModel holds qid as a String.
     */
    public int qid;
    public int priceColor;
    public boolean isHttp = true;//保存是否是http请求而来，防止点击进去又取这个http来
    public TradePriceModel tradePriceModel;// 为了点击价格之前就保存对象，就不用再进去做http请求了
    public String buy = "";//买价
    public String sell = "";//卖价
}
