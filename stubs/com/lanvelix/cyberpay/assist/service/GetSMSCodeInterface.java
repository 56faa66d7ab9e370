// Stand-in for the CyberPay payment SDK's SMS-code request: there is no payment service, so every request answers unreached.
package com.lanvelix.cyberpay.assist.service;

import java.util.List;

public class GetSMSCodeInterface {

    static final int UNREACHED = -1;

    private static final GetSMSCodeInterface INSTANCE = new GetSMSCodeInterface();

    public static GetSMSCodeInterface getUniqueInstance() {
        return INSTANCE;
    }

    public Result request(List<?> params, String registerName) {
        return new Result(UNREACHED, "no payment service");
    }
}
