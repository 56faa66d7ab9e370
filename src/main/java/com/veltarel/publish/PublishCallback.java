/*
 * Result callback used by PublishApi: onSuccess gets the reply when its status is 1000, and
 * onFailure gets the status or error code together with its message.
 */
package com.veltarel.publish;

public interface PublishCallback<T> {
    void onSuccess(T data);

    void onFailure(int code, String message);
}
