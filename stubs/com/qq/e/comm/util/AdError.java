// Stand-in for the GDT ad SDK's AdError: why no ad came.
package com.qq.e.comm.util;

public class AdError {

    /** The stand-in's only answer: it loads no ads. */
    public static final int NO_AD = -1;

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public static AdError noAd() {
        return new AdError(NO_AD, "no ad: ads are not loaded");
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
