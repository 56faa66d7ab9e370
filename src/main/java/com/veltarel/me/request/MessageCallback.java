/*
 * Result callback for message requests: a parsed response, or a failure code and message.
 */
package com.veltarel.me.request;

public interface MessageCallback<T> {
    void onSuccess(T response);

    void onFailure(int code, String ex);
}
