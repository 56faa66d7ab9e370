/*
 * Receives either the successful response body or a failure code and message.
 */
package org.veltarel.finance.tradeAnalyse;

public interface ResultCallback<T> {
    void onSuccess(T data);

    void onFailure(int code, String message);
}
