// Stand-in for the Aliyun number-auth SDK's TokenResultListener: the result as a JSON string ({"code":..., ...}).
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {

    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
