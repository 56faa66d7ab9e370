/*
 * Holds three String fields on a BaseModel; none has an initializer, so each is null until
 * assigned.
 */
package org.veltarel.finance.analyse.module;

import org.veltarel.netmodel.BaseModel;

public class MT4AccountStatisticsModel extends BaseModel
{
    public String yesterdayProfit; // 昨日收益
    public String userRights;
    public String currency; // 币种
}
