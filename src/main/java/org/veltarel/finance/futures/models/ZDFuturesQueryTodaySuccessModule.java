/*
 * One executed-trade row. Its server fields are strings that start empty, next to the camel-case
 * extras itemType and showTopLine.
 */
package org.veltarel.finance.futures.models;

import org.veltarel.netmodel.BaseModel;

public class ZDFuturesQueryTodaySuccessModule extends BaseModel {
    public String BargainAmount = "";    //成交数量
    public String EntrustNo = "";    //委托号
    public String BargainNo = "";    //成交编号
    public String BargainPrice = "";    //成交价格
    public String BargainDate = "";    //成交日期
    public String Charge = "";    //手续费
    public String BusinessWay = "";    //交易方式
    public String BargainTime = "";    //成交时间
    public String AgreementCode = "";    //合约代码
    public String BargainMoney = "";    //成交金额
    public String NaturalDte = "";
    public String KaratEvenFlag = "";    //开平标志
    public String StrongEvenFlag = "";    //强平标志
    public String EntrustDirection = "";    //委托方向
    public String AgreementName = "";   //合约名称
    /**
     * Primitive int that starts at 0.
     */
    public int itemType;
    /**
     * Starts true for every new row.
     */
    public boolean showTopLine = true;
}
