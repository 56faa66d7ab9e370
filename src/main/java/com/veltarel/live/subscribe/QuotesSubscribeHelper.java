/*
 * Static helpers that start and stop quote subscriptions through a QuotesRequestBuilder.
 */
package com.veltarel.live.subscribe;

import android.content.Context;

import com.veltarel.tcpservice.quotes.QuotesRequestBuilder;

import java.util.ArrayList;

import org.ellalix.log.Logger;

/**
 * 快速订阅行情
 */
public class QuotesSubscribeHelper {

    /**
     * 订阅对应的行情
     */
    public static void subscribeQuotes(Context context, QuotesRequestBuilder builder, ArrayList<String> symbolCodeList) {
        // The list is logged before the guard. A null or empty list, or a null builder, sends
        // nothing.
        Logger.logDebug("FloatQuotesTcpHelper:", "subscribe: ", symbolCodeList == null ? "null" : symbolCodeList.toString());
        if (symbolCodeList == null || symbolCodeList.isEmpty() || builder == null) {
            return;
        }
        builder.subscribe(symbolCodeList);
    }

    /**
     * 取消订阅行情
     */
    public static void unsubscribeQuotes(Context context, QuotesRequestBuilder builder) {
        Logger.logDebug("FloatQuotesTcpHelper:", "unSubscribe: ");
        // There is no null check here, so builder must be non-null. Unsubscribing works by calling
        // requestHttp with null.
        builder.requestHttp(null);
    }
}
