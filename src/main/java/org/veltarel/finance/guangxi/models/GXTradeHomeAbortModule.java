package org.veltarel.finance.guangxi.models;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

/**
 * 今日委托
 */

public class GXTradeHomeAbortModule extends BaseModel {

    public int TotalNumber;
    public List<LoopResultBean> LoopResult;

    public static class LoopResultBean extends BaseModel {
        /**
         * These two fields have no default and stay null, unlike the strings below.
         */
        public String EntrustDate;//委托日期
        public String NoBargainAmount;//未成交数量
        public String directionDesc = "";//委托方向
        public String EntrustNo = "";//委托编号
        public String BargainAmount = "";//成交数量
        /**
         * The default "0" lies outside the listed codes 1 to 3.
         */
        public String StrongEvenFlag = "0";//1:对冲; 2:平仓; 3:移仓;
        public String EntrustAmount = "";//委托数量
        public String EntrustTime = "";//委托时间
        public String EntrustPrice = "";//委托价格
        public String EntrustStatus = "";//委托状态描述
        /**
         * Only "0" allows cancelling, so the empty default reads as not cancellable.
         */
        public String cancelOrder = "";//是否可以撤销（0可以，其他不可以）
        public String AgreementCode = "";//商品代码
        public String BusinessWay = "";//商品名称
        public String AgreementNo = "";//商品编号
        public String declareTime = "";//本地申报时间
        public String tradeDate = "";//交易日期
        public String KaratEvenFlag = "";//成色标识
        public String financeId = "";//财务编号
        public boolean showTopLine = true;
        /**
         * Code 0 means null, which is also the default for an unset int.
         */
        public int itemType;//数据类型（0:null 1:撤单记录 2:商品(汇率) 3:国际盘 4:沪深证券 5:香港证券 6:美国证券 7:美国证券(港股时间))
    }
}
