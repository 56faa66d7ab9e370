// Stand-in for the CyberPay payment SDK's text helpers.
package com.lanvelix.cyberpay.assist.common.util;

public class Util {

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isMobile(String text) {
        return text != null && text.matches("1\\d{10}");
    }

    /** The text with every whitespace character removed. */
    public static String trimAll(String text) {
        return text == null ? null : text.replaceAll("\\s", "");
    }
}
