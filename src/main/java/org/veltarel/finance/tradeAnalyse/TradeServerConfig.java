/*
 * Holds the TCP server address; serverAddressCopy takes its value once at class load.
 */
package org.veltarel.finance.tradeAnalyse;

public class TradeServerConfig {

    public static String serverAddress = "203.0.113.10:21130";
    public static String serverAddressCopy = serverAddress;
}
