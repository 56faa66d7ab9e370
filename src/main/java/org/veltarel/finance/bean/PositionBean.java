package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

/**
 * The simulated position of one quote: its prices and the long (doMany) and short (doEmpty)
 * holdings.
 */
public class PositionBean extends BaseModel {
    public String qid = "";
    public double buy;
    public double sell;
    public Hold doMany = new Hold();
    public Hold doEmpty = new Hold();

    public String getQid() {
        return qid;
    }

    public double getBuy() {
        return buy;
    }

    public double getSell() {
        return sell;
    }

    public Hold getDoMany() {
        return doMany;
    }

    public Hold getDoEmpty() {
        return doEmpty;
    }

    /**
     * One side of the holding: lots held (pos) and average price (avg).
     */
    public static class Hold extends BaseModel {
        public double pos;
        public double avg;
    }
}
