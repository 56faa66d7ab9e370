package org.veltarel.finance.person.module;

import org.veltarel.netmodel.BaseModel;

/**
 * 当日委托列表结果
 *
 */
public class TradeDelegateItemModule extends BaseModel {


    //委托时间
    public String EntrustTime;

    //委托类型 1（市价）   0（限价）
    public String EntrustType;

    //委托数量
    public String EntrustAmount;

    //委托价格
    public String EntrustPrice;

    //委托编号
    public String EntrustNo;

    //成交数量
    public String BargainAmount;

    //未成交数量
    public String NoBargainAmount;

    //是否平衡
    public String KaratEvenFlag;

    //申报时间
    public String DeclareTime;

    //委托状态
    public String EntrustStatus;

    //交易日期
    public String TradeDate;

    //委托日期
    public String EntrustDate;

    public String FinanceID;

    public String DirectionDesc;

    //业务类型 01s:买 02s：卖
    public String BusinessWay;

    public String AgreementCode;

    /**
     * Row type for list rendering, kept apart from the response fields and 0 unless set. Amounts
     * and prices above are strings and need parsing before arithmetic.
     */
    public int itemType;
}
