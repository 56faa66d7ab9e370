/*
 * Endpoint strings; the account URL joins base and path at class load.
 */
package org.veltarel.finance.common;

public class PortfolioUrls {

    public static String portfolioBaseUrl = "https://apigw.market-app.example";

    public static String portfolioAccountUrl = PortfolioUrls.portfolioBaseUrl + "/PortfolioAccount/";
}
