/*
 * Endpoint strings; the index URL is built from the base once, at class load.
 */
package org.veltarel.finance.common;

public class AwsDataCollectionUrls {

    public static String awsBaseUrl = "https://apigwaws.market-app.example";

    public static String awsDataCollectionIndexUrl = AwsDataCollectionUrls.awsBaseUrl + "/dataCollectionIndex/";
}
