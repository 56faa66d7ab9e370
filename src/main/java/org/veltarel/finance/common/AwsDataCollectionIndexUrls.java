/*
 * Endpoint strings; the index URL joins base and path once, at class initialization.
 */
package org.veltarel.finance.common;

public class AwsDataCollectionIndexUrls {

    public static String awsIndexBaseUrl = "https://apigwaws.market-app.example";

    public static String awsIndexUrl = AwsDataCollectionIndexUrls.awsIndexBaseUrl + "/dataCollectionIndex/";
}
