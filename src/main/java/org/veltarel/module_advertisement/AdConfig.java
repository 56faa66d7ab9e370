/*
 * Holds the ad application id in a public static field that any code can reassign.
 */
package org.veltarel.module_advertisement;

public class AdConfig {
    public static String appId = "YOUR_AD_APP_ID";
}
