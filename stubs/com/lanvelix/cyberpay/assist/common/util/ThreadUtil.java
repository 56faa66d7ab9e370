// Stand-in for the CyberPay payment SDK's background runner.
package com.lanvelix.cyberpay.assist.common.util;

public class ThreadUtil {

    public static void run(Runnable runnable) {
        new Thread(runnable).start();
    }
}
