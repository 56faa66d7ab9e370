package org.veltarel.finance.person.module;

import org.veltarel.netmodel.BaseModel;

/**
 * 成交记录-条目单元
 */

public class TradeRecordItemModule extends BaseModel {

    //公共
    //委托编号
    public String EntrustNo;

    //成交价格
    public String BargainPrice;

    //成交编号
    public String BargainNo;

    //成交金额
    public String BargainMoney;

    //成交时间
    public String BargainTime;

    //成交数量
    public String BargainAmount;

    public String AgreementCode;

    public String DirectionDesc;

    //否平仓
    public String KaratEvenFlag;

    //订单日期
    public String BargainDate;

    public String FinanceId;

    // 历史成交
    public String EntrustType;

    public String BusinessWay;   //交易方向

    /**
     * The record fragment reads this value: 0 record, 1 date, 2 summary footer, 3 empty, 4 login
     * expired.
     */
    public int itemType = 0; //0 正常 1 日期



}
