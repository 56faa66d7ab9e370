/*
 * Holds an account's yesterday profit, user rights and currency, all as strings.
 */
package com.veltarel.tradeanalyze.module;

import org.veltarel.netmodel.BaseModel;

public class MT4AccountStatisticsModel extends BaseModel {
    public String yesterdayProfit;
    public String userRights;
    public String currency;
}
