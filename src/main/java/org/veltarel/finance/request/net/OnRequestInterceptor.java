package org.veltarel.finance.request.net;

/**
 * redirect:   上层统一对请求发起之前的共同参数的拦截
 */
public interface OnRequestInterceptor {

    /**
     * 拦截回调
     *
     * @param headers
     */
    void onRequestInterceptor(GRequestConfig headers);

}
