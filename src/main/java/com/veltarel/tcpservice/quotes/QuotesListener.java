/*
 * Callback contract for quote updates and for requests to fall back to HTTP polling.
 */
package com.veltarel.tcpservice.quotes;

import java.util.ArrayList;

public interface QuotesListener<T> {

    void onAsyncQuotesDataChanged(ArrayList<String> ids, T result);

    /**
     * 请求切换到http轮询
     */
    void onHttpQuotesRequest(ArrayList<String> qids);
}
