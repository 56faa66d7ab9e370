/*
 * Callback pair that reports either a typed response or an error code with its message.
 */
package org.veltarel.finance.active.message.api;

public interface ResponseCallback<T> {
    void onSuccess(T response);

    void onError(int code, String error);
}
