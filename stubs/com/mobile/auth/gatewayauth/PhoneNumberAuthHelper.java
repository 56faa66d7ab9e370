// Stand-in for the Aliyun number-auth SDK's PhoneNumberAuthHelper.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * There is no one-tap sign-in, so a token request answers as a user who cancelled (code 700000) on the main
 * thread.
 */
public class PhoneNumberAuthHelper {

    /** The result of a sign-in page the user closed. */
    static final String USER_CANCELLED = "{\"code\":\"700000\",\"msg\":\"user cancelled\"}";

    private TokenResultListener listener;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(listener);
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setAuthSDKInfo(String info) {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void getLoginToken(Context context, int timeout) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onTokenFailed(USER_CANCELLED);
                }
            }
        });
    }

    /** No sign-in page is open. */
    public void quitLoginPage() {
    }

    public void onDestroy() {
        listener = null;
    }
}
