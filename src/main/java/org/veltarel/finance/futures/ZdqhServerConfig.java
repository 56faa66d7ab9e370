/*
 * A static base URL and the futures server URL built from it at class load.
 */
package org.veltarel.finance.futures;

public class ZdqhServerConfig {
    public static String baseUrl = "https://futures.example";
    public static String futuresServerUrl = baseUrl + "/FuturesServer/";
}
