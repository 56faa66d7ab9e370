/*
 * Builds trade API URLs by joining the two hosts with fixed paths at class initialization, so
 * later host reassignment leaves the derived URLs unchanged.
 */
package org.veltarel.finance.trade;

public class TradeUrls {
    public static String tradeHost = "https://server.example";
    public static String tradeServerHost = "https://server.example";
    public static String openAccountApiUrl = tradeHost + "/TradeOpenAccount/api/";
    public static String tradeServerApiUrl = tradeServerHost + "/TradeServer/api/";
    public static final String tdStatusUrl = openAccountApiUrl + "client.action/getTDStatus";
}
