/*
 * Holds one page of fund history rows, each with a business name, amount and date kept as strings,
 * plus positionStr and nextPage.
 */
package org.veltarel.finance.futures.models;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class ZDFuturesQueryHistoryMoneyModule extends BaseModel {

    /**
     * No initial value, so it is null until assigned.
     */
    public List<ZDFuturesQueryHistoryMoneyBean> array;
    public String positionStr = "";
    public int nextPage;

    public static class ZDFuturesQueryHistoryMoneyBean extends BaseModel{

        public String BusinessName = "";
        public String TransAmount = "";
        public String TransDate = "";
        /**
         * Primitive int that starts at 0.
         */
        public int itemType;
    }
}
