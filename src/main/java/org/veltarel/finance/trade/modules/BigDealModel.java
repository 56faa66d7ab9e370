/*
 * Model for a set of large trades. items holds each trade's time, price, volume and related
 * values. tradeTimeRanges holds start and end pairs as longs, and bigDealRange keeps its threshold
 * as a string.
 */
package org.veltarel.finance.trade.modules;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class BigDealModel extends BaseModel {
    /**
     * Non-static inner class, so creating one needs an enclosing BigDealModel instance; the same
     * holds for BigDealRangs.
     */
    public class BigDealItem extends BaseModel {
        public long time;
        public String price;
        public int vol;
        public String margin;
        public String positionVolDifference;//持仓量差
        public int priceType;//价格类型
    }

    public class BigDealRangs extends BaseModel {
        public long start;
        public long end;
    }

    public List<BigDealItem> items;
    public String qid;
    public String baseName;
    public String bigDealRange;//大单标准值

    public List<BigDealRangs> tradeTimeRanges;
}
