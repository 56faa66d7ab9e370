package org.veltarel.finance.spdb.models;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class PFTradeHomeAbortModule extends BaseModel {

    /**
     * TotalNumber is a string, empty when not assigned.
     */
    public String TotalNumber = "";

    public List<LoopResultBean> LoopResult;

    /**
     * A row is either an order (itemType 0) or a date header row (itemType 1).
     */
    public static class LoopResultBean extends BaseModel {

        public String AgreementCode;//商品号
        public String AgreementNo;//商品号
        public String EntrustDate;//委托日期
        /**
         * Example: 182755 reads as 18:27:55.
         */
        public String EntrustTime;//委托时间（格式：时分秒 如：182755）
        public String BusinessWay;//买卖方向（1: 买入 0:卖出）
        public String EntrustPrice;//委托价格
        public String EntrustAmount;//委托金额
        public String EntrustNo;//委托编号
        public String EntrustStatus;//委托状态
        public String BargainAmount;//委托手数
        public String NoBargainAmount;//撤销手数（撤单就显示，不撤单不显示）
        public String directionDesc;//买入或卖出
        public String NaturalDte;//每条成交记录的日期
        public String StrongEvenFlag;//大券成色（Y/N）
        public String KaratEvenFlag = "";//大券开成（Y/N）
        public String declareTime = "";//申报时间（撤单单子用）（自己加）时间
        public String cancelOrder;//撤单编号
        /**
         * int flag; 0 when unassigned.
         */
        public int isTipEntrustStatus;//是否提示委托状态
        public String tradeDate = "";

        public String financeID;
        //show line type
        public int itemType;//0表示正常的成交类型，１是显示日期的样式

        //首列上方是否显示dashed line
        public boolean showTopLine = true;
    }


}
