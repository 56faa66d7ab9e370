package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

/**
 * One closed position of the simulated account: quote id and name, profit and close time (ms).
 */
public class IncomeBean extends BaseModel {
    private String qid = "";
    private String quotesName = "";
    private double profit;
    private long time;

    public String getQid() {
        return qid;
    }

    public String getQuotesName() {
        return quotesName;
    }

    public double getProfit() {
        return profit;
    }

    public long getTime() {
        return time;
    }
}
