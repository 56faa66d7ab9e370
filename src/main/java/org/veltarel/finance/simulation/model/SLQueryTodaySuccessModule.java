package org.veltarel.finance.simulation.model;

import org.veltarel.finance.util.RequestSigner;
import org.veltarel.netmodel.BaseModel;

/**
 * Description：成交查询实体
 */
public class SLQueryTodaySuccessModule extends BaseModel {

    /* "businessWay (四大家专用) (integer, optional): 1买平 2卖平 3买平昨 4卖平昨 5买开 6买平② 7买平昨② 8卖开 9卖平② 10卖平昨② 22平金交易 23平金交易② ,
    bargainMoney (string, optional): 成交金额 ,
    direction (string, optional): 多空方向 ,
    baseName (string, optional): 品种名称 ,
    orderNo (string, optional): 委托编号 ,
    bargainPrice (string, optional): 成交价 ,
    volume (string, optional): 成交数量 ,
    tradeDate (long, optional): 成交时间时间戳 ,
    itemType (integer, optional): 成交回报类型 1 平仓成交回报 2持仓成交回报*/

    public String orderNo = "";
    public int businessWay;
    public String baseName = "";//品种名称
    public String volume = "";//成交量
    public String bargainPrice = "";//成交价
    public String bargainMoney = "";
    public String direction = "";//多空方向
    public long tradeDate;
    /**
     * The default 0 lies outside the listed itemType values 1 and 2.
     */
    public int itemType = 0;

    public int karatEvenFlag;

    public int strongEvenFlag;

    public int qid;
    public int id;




    /**
     * Calendar day of tradeDate in yyyy-MM-dd form. getStrTime formats the same timestamp as
     * HH:mm:ss.
     */
    public String getNaturalDay() {
        return RequestSigner.formatDate(tradeDate, "yyyy-MM-dd");
    }
    public String getStrTime() {
        return RequestSigner.formatDate(tradeDate, "HH:mm:ss");
    }
}
