/*
 * Receives a request's outcome: onSuccess with the reply, or onFailure with a code and text.
 */
package com.veltarel.live.request;

public interface ResponseCallback<T> {
    void onSuccess(T t);

    void onFailure(int errCode, String desp);
}
