/*
 * Endpoint strings; the API URL joins base and path at class load.
 */
package org.veltarel.finance.common;

public class PaymentUrls {

    public static String paymentBaseUrl = "https://apigw.market-app.example";

    public static String paymentApiUrl = PaymentUrls.paymentBaseUrl + "/PaymentApi/";
}
