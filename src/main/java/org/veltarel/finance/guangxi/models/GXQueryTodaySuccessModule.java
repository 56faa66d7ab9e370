/*
 * Today's filled trades as TotalNumber plus a LoopResult list, where each fill holds its order and
 * fill numbers, price, amount, money, date, time, direction and codes as strings.
 */
package org.veltarel.finance.guangxi.models;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

/**
 * 今日成交
 */
public class GXQueryTodaySuccessModule extends BaseModel {


    public static class LoopResult extends BaseModel {
        public String EntrustNo = "";//委托编号
        public String BargainAmount = "";//成交数量
        public String BargainNo = "";//成交编号
        public String StrongEvenFlag = "";//固定值(1:对冲; 2:平仓; 3:移仓;)
        public String KaratEvenFlag = "";//固定值，写死即可
        public String BargainPrice = "";//成交价格
        public String BargainDate = "";//成交日期
        public String BargainMoney = "";//成交金额
        public String DirectionDesc = "";//中文含义（买商品，卖商品）
        public String BusinessWay = "";//商品代码
        public String BargainTime = "";//成交时间
        public String AgreementCode = "";//商品名称
        /**
         * Starts true for every new entry, so the flag must be cleared explicitly to drop the top
         * line.
         */
        public boolean showTopLine = true;
        public int itemType;
    }

    public int TotalNumber;
    public List<LoopResult> LoopResult;
}
