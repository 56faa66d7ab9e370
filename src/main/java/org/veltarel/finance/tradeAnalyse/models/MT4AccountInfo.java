/*
 * Response wrapper whose data field holds one Info payload of four account figures.
 */
package org.veltarel.finance.tradeAnalyse.models;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.netmodel.BaseModel;

public class MT4AccountInfo extends BaseRespModel {

    /**
     * All four figures are Strings and null until assigned, so callers must parse and null-check
     * them.
     */
    public static class Info extends BaseModel {
        /**
         * 余额
         */
        public String balance;

        /**
         * 净值
         */
        public String equity;

        /**
         * 收益率
         */
        public String profit;

        /**
         * 保证金
         */
        public String advancePayment;
    }

    public Info data;
}
