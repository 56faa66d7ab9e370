/*
 * Holds the gateway base address and the mock trade server path built from it once, when the class
 * loads.
 */
package org.veltarel.finance.simulation;

public class ApiUrls {
    public static String baseUrl = "https://apigw.finance.example";
    public static String mockServerUrl = baseUrl + "/MockTradeServer/";
}
