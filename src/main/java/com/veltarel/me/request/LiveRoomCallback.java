/*
 * Result callback for live-room requests: a parsed response, or a failure code and message.
 */
package com.veltarel.me.request;

public interface LiveRoomCallback<T> {
    void onSuccess(T response);

    void onFailure(int code, String ex);
}
