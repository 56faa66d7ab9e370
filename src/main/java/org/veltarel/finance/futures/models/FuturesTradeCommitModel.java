/*
 * Holds the string fields of a futures order commit, from trade token and contract code through
 * amount, price and closable volume. OPT_KC and OPT_PC fix the codes "0" and "1".
 */
package org.veltarel.finance.futures.models;

import org.veltarel.netmodel.BaseModel;

public class FuturesTradeCommitModel extends BaseModel {
    public static final String OPT_KC = "0";
    public static final String OPT_PC = "1";
    public String tradeToken = "";
    public String futuCode = "";
    public String entrustBs = "";
    public String futuresDirection = "";
    public String entrustAmount = "";
    public String futuEntrustPrice = "";
    public String realEnableAmount = "";
    // 持仓可平量
    public String usableVolume = "";
}
