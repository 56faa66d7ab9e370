// Stand-in for the CyberPay payment SDK's constants: the result codes its views compare against.
package com.lanvelix.cyberpay.assist.common;

public class Constants {

    /** Result.state of a request the service answered. */
    public static final int WEBSVC_RESULT_OK = 0;

    /** ResponseInfo.getRetCode() of a request the service accepted. */
    public static final String WEBSVC_RET_OK = "0000";
}
