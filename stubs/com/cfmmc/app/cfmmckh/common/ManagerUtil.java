// Stand-in for the CFMMC account-opening SDK's ManagerUtil.
package com.cfmmc.app.cfmmckh.common;

/**
 * CFMMC's server cannot be reached, so asking for the account-opening address fails; the answer comes on a
 * background thread, as a network answer would.
 */
public class ManagerUtil {

    public static void getCfmmcUrl(String appId, String brokerId, final HttpCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.fail("CFMMC server not reachable");
            }
        }, "cfmmc-url").start();
    }
}
