/*
 * Plain data holder for one dynamic entry: numeric id and type, user details, and string fields
 * for prices, direction, volumes and amounts, with no behaviour.
 */
package org.veltarel.finance.person.module;

import org.veltarel.netmodel.BaseModel;

/**
 * 动态单个item
 *
 */
public class TradeDynamicItemModule extends BaseModel {

    /**
     * The int fields default to 0 and every String field defaults to null when left unset.
     */
    public int id;

    public int type;

    public String userLogo;

    public String uid;

    public String userName;

    public String time;

    //宣言
    public String description;

    public String qid;

    //动态（2调仓、4开仓、8止损设置、16止盈设置）
    public String dynamicType;

    //当type=7时的描述（高/中/低风险(10)、保本线(14)、爆仓日期(15)、追仓风险月份(12)）
    public String orderRecordDescription;

    //品种代码
    public String showCode;

    public String profitPrice;         // 止盈点

    public String lossPrice;           // 止损点

    public String direction;

    public String karaEventFlag;       // Y平衡，N不平衡

    public String volume;

    public String agreementNo;

    public String entrustAmount;

    public String entrustPrice;

    //业务类型 02c：卖出开仓，01d：买入平仓 02d：卖出平仓
    public String entrustDirection;
}
