/*
 * Receives each pushed message after it has been parsed into T.
 */
package com.veltarel.tcpservice.appTips;

public interface TipsCallback<T> {
    void onData(T data);
}
