package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

/**
 * One day of income of the Jiaoyibao account: the date (datetime, reformatted for display by the
 * history screen) and the amount earned.
 */
public class BenefitHistoryBean extends BaseModel {
    public String datetime = "";
    public String money = "";

    /**
     * The date shown for this entry.
     */
    public String getTime() {
        return datetime;
    }

    public String getMoney() {
        return money;
    }
}
