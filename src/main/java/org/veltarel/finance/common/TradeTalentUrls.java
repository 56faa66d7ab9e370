/*
 * Endpoint strings; the server URL joins base and path once, at class load.
 */
package org.veltarel.finance.common;

public class TradeTalentUrls {

    public static String tradeTalentBaseUrl = "https://apigw.market-app.example";

    public static String tradeTalentServerUrl = TradeTalentUrls.tradeTalentBaseUrl + "/TradeTalentServer/";
}
