/*
 * Receives the outcome of one request: the response on success, or an error code and message.
 */
package com.veltarel.tradeanalyze.api;

/**
 * des: 请求回调
 */

public interface ResultCallback<T> {
    void onSuccess(T t);

    void onError(int code, String msg);
}
