// Stand-in for the CyberPay payment SDK's logger switch (the host turns it off by reflection on field "a").
package com.lanvelix.cyberpay.assist.common.util;

public class LoggerUtil {

    private static boolean a = true;
}
