// Stand-in for the CyberPay payment SDK's result listener.
package com.lanvelix.cyberpay.assist.main;

public interface CyberPayListener {

    /**
     * resultCode "01" paid, "02" failed, "03" cancelled.
     */
    void onPayEnd(String resultCode);
}
