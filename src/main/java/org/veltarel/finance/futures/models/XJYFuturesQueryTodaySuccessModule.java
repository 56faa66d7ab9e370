/*
 * One fill record holding bargain number, amount, price, money, charge, date and time, contract,
 * flags and direction, all as strings, plus an int itemType that starts at 0.
 */
package org.veltarel.finance.futures.models;

import org.veltarel.netmodel.BaseModel;

public class XJYFuturesQueryTodaySuccessModule extends BaseModel {

    public String bargainAmount = "";
    public String entrustNo = "";
    public String bargainNo = "";
    public String bargainPrice = "";
    public String bargainDate = "";
    public String charge = "";
    public String businessWay = "";
    public String bargainTime = "";
    public String agreementCode = "";
    public String bargainMoney = "";
    public String naturalDte = "";
    public String karatEvenFlag = "";
    public String strongEvenFlag = "";
    public String entrustDirection = "";
    public String agreementName = "";
    public int itemType;
}
