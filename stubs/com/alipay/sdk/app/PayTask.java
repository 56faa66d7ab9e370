// Stand-in for the Alipay SDK's PayTask: no payment is made; every payment answers unpaid, as one the user cancelled.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** The answer of a payment the user left without paying (result status 6001). */
    static final String UNPAID = "resultStatus={6001};memo={用户取消支付};result={}";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return UNPAID;
    }
}
