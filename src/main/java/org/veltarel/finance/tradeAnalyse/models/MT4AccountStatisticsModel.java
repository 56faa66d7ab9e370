/*
 * Three account statistics held as Strings, each null until assigned; nothing here parses them.
 */
package org.veltarel.finance.tradeAnalyse.models;

import org.veltarel.netmodel.BaseModel;

/**
 * 账户统计信息
 */
public class MT4AccountStatisticsModel extends BaseModel {
    public String userRights; //平台权益
    public String currency; //币种信息
    public String yesterdayProfit; //昨日收益
}
