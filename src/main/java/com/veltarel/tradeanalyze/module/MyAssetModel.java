/*
 * Carries one asset entry: exchange details, earnings, yield, currency and member code as strings,
 * plus a type and an id. Text fields start empty, except userRights and thirtyDaysEarnings, which
 * start as "--". The three getters parse the earnings and yield strings to double through
 * NumberUtils.parseDouble.
 */
package com.veltarel.tradeanalyze.module;

import org.ellalix.utils.NumberUtils;
import org.veltarel.netmodel.BaseModel;

public class MyAssetModel extends BaseModel {


    public String yesterdayEarnings = "";
    public String userRights = "--";
    public String exchangeName = "";
    public String thirtyDaysEarnings = "--";
    public String thirtyDaysYield = "";
    public String exchangeIcon = "";
    public String currency = "";
    public String exChangeCode = "";
    public String memberCode = "";
    public int type = 0;
    public int globalUserInfoId;


    public double getDoubleYesterdayEarnings(){
        return NumberUtils.parseDouble(yesterdayEarnings);
    }

    /**
     * thirtyDaysEarnings starts as "--", so the result before it is set depends on how
     * NumberUtils.parseDouble handles that text.
     */
    public double getDoubleThirtyDaysEarnings(){
        return NumberUtils.parseDouble(thirtyDaysEarnings);
    }

    public double getDoubleThirtyDaysYield(){
        return NumberUtils.parseDouble(thirtyDaysYield);
    }

}
