/*
 * Position list payload whose rows keep raw price and volume strings used to compute floating
 * profit and loss; copy() makes a duplicate of one row.
 */
package org.veltarel.finance.spdb.models;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class PFTradeHomePositionModule2 extends BaseModel {

    public List<LoopResultBean> LoopResult;

    public static class LoopResultBean extends BaseModel {

        public String FinanceID;//		是	商品id
        public String AgreementNo; //		是	商品编号
        public String AgreementCode;
        public transient String FloatingPrice = "--"; //计算浮动盈亏的影响因子:floatingPrice	//transient表示不参与序列化，json解析时不会给它赋值
        public String LatestPrice; //计算浮动盈亏的影响因子:newPrice
        public String evenPrice = "0"; //实时计算的均价
        public String SaleEvenPrice; //实时计算的均价
        public String BuyHoldFreeze; //计算浮动盈亏的影响因子:BuyHoldFreeze
        public String BuyHoldVolume; //计算浮动盈亏的影响因子:BuyHoldVolume
        public String SaleHoldVolume; //计算浮动盈亏的影响因子:SaleHoldVolume
        public String SaleHoldFreeze; //计算浮动盈亏的影响因子:SaleHoldFreeze
        public String Direction; //成交方向

        //show line type
        public int itemType;//0表示正常的成交类型，１是显示日期的样式

        /**
         * Builds a new row and copies the twelve string fields one by one, including the transient
         * FloatingPrice that JSON parsing leaves at "--"; evenPrice and itemType are not copied,
         * so the copy has "0" and 0. Strings are immutable, so sharing their references is enough.
         */
        public LoopResultBean copy() {
            LoopResultBean that = new LoopResultBean();
            that.SaleEvenPrice = SaleEvenPrice;
            that.FloatingPrice = FloatingPrice;
            that.BuyHoldVolume = BuyHoldVolume;
            that.SaleHoldFreeze = SaleHoldFreeze;
            that.SaleHoldVolume = SaleHoldVolume;
            that.AgreementNo = AgreementNo;
            that.BuyHoldFreeze = BuyHoldFreeze;
            that.BuyEvenPrice = BuyEvenPrice;
            that.Direction = Direction;
            that.LatestPrice = LatestPrice;
            that.AgreementCode = AgreementCode;
            that.FinanceID = FinanceID;
            return that;
        }

        /**
         * Declared after copy() but an ordinary field; copy() carries it over.
         */
        public String BuyEvenPrice; //计算浮动盈亏的影响因子:BuyEvenPrice
    }
}
