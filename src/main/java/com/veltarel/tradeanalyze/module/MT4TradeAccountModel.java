/*
 * Holds an exchange code, icon and name, each starting as an empty string rather than null.
 */
package com.veltarel.tradeanalyze.module;

import org.veltarel.netmodel.BaseModel;

public class MT4TradeAccountModel extends BaseModel {

    public String exchangeCode = "";
    public String exchangeIcon = "";
    public String exchangeName = "";
}
