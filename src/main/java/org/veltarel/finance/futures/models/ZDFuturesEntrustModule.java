/*
 * Holds one page of entrust records: the array of ZDFuturesEntrustBean rows plus positionStr and
 * nextPage. Each bean pairs string fields named in the server's capitalised style with camel-case
 * extras such as itemType, forcedropReason and showTopLine. Apart from AgreementName, every string
 * starts empty.
 */
package org.veltarel.finance.futures.models;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class ZDFuturesEntrustModule extends BaseModel {
    /**
     * Has no initial value, so it stays null unless filled.
     */
    public List<ZDFuturesEntrustBean> array;
    public String positionStr = "";
    /**
     * Primitive int, so it reads 0 until set.
     */
    public int nextPage;

    public static class ZDFuturesEntrustBean extends BaseModel {
        public String EntrustType = ""; // 成交类别
        public String EntrustNo = ""; // 委托号/交易序号
        public String KaratEvenFlag = ""; // 开平标志
        public String EntrustAmount = ""; // 委托量
        public String EntrustTime = ""; // 委托时间
        public String EntrustPrice = ""; // 委托价 0表示市价
        public String AgreementNo = ""; // 委托编号
        public String BusinessWay = ""; // 交易方式
        public String NaturalDte = ""; // 投保标志
        public String EntrustDate = ""; // 委托日期
        public String EntrustStatus = ""; // 委托状态
        public String AgreementCode = ""; // 合约代码
        public String BargainAmount = ""; // 成交量
        public String declareTime = ""; // 申报时间
        public String isRevoke = "";  // 是否可撤单 1可撤，2不可撤
        public String EntrustDirection = ""; // 委托方向
        public String EntrustStatusName = ""; // 委托状态名称
        public String financeID = "";
        /**
         * Starts as "--" instead of empty, unlike the other strings, so a row with no name still
         * holds a placeholder.
         */
        public String AgreementName = "--";  // 合约名称
        /**
         * Primitive int that starts at 0.
         */
        public int itemType;
        public String forcedropReason = "";
        /**
         * Starts true for every new bean.
         */
        public boolean showTopLine = true;
    }
}
