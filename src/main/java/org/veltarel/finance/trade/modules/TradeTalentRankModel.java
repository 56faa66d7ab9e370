/*
 * Models a ranking list for one typeId. Each row in datas is a TradeTalentRankModelData carrying
 * profile strings, a list of Tags and a nested TradeTalentRankModelTradeDetail. Every figure,
 * prices and counts included, is kept as a String, so values arrive already formatted. Tags is
 * static while the other two nested classes are inner classes tied to an enclosing instance.
 */
package org.veltarel.finance.trade.modules;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class TradeTalentRankModel extends BaseModel {
    public String typeId;
    public List<TradeTalentRankModelData> datas;

    /**
     * Non-static inner class, so each instance keeps a reference to an enclosing
     * TradeTalentRankModel and plain new cannot create one outside that instance.
     */
    public class TradeTalentRankModelData extends BaseModel {

        public String uid;
        public String nickName;
        public String headPortrait;
        public String signature;
        public String code;
        public String multiplePrice;
        public List<Tags> tags;
        public TradeTalentRankModelTradeDetail tradeDetail;
        public String subscriptionStatus;
        public String subscriptionPrice;
        public String subscriptionNum;

    }

    /**
     * Static nested class, so a Tags value can be built on its own without an enclosing model. The
     * offsets are ints, while name and type are free text.
     */
    public static class Tags extends BaseModel {
        /**
         * leftOffset : 6
         * rightOffset : 6
         * topOffset : 8
         * bottomOffset : 2
         * tagName : 高手
         * tagType : purple
         */

        public int leftOffset;
        public int rightOffset;
        public int topOffset;
        public int bottomOffset;
        public String tagName;
        public String tagType;
    }

    /**
     * Inner class like TradeTalentRankModelData. Even transactionNum and totalIncome are Strings,
     * so yields come in as display text such as the sample's 0.00%.
     */
    public class TradeTalentRankModelTradeDetail extends BaseModel {
        /**
         * totalYield : 0.00%
         * dayYield : 0.00%
         * sevenDayYield : 0.00%
         * monthlyYield : 0.00%
         * transactionNum : 0
         * totalIncome : 0
         * incomeDesc : 累计收益
         * desc : 您累计获得
         */

        public String totalYield;
        public String dayYield;
        public String sevenDayYield;
        public String monthlyYield;
        public String transactionNum;
        public String totalIncome;
        public String incomeDesc;
        public String desc;

    }
}
