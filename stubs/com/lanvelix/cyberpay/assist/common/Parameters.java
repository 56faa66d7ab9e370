// Stand-in for the CyberPay payment SDK's shared parameters.
package com.lanvelix.cyberpay.assist.common;

public class Parameters {

    /** The phone number the last SMS code was asked for. */
    public static String phoneNumber = "";

    /** Which registered name SMS-code requests go under: true the pay one, false the communication one. */
    public static boolean MB_v2 = true;

    public static String APP_PAY_REGISTER_NAME = "pay";

    public static String APP_PAY_REGISTER_NAME_COMMUNICATION = "communication";
}
