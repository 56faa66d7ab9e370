// Stand-in for the CyberPay payment SDK's request result.
package com.lanvelix.cyberpay.assist.service;

public class Result {

    /** Constants.WEBSVC_RESULT_OK when the service answered. */
    public int state;

    /** The service's answer, or what went wrong. */
    public String resString;

    public Result(int state, String resString) {
        this.state = state;
        this.resString = resString;
    }
}
