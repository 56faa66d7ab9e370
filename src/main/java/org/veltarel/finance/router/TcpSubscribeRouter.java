/*
 * Forwards quote subscription events to FloatQuotesTcpHelper: subscribing a list of codes,
 * subscribing codes with a quote type, subscribing the saved codes with a quote type, and
 * unsubscribing. Each branch checks the exact count and types and ignores mismatches, and
 * handleResponseMessage returns null for every key.
 */
package org.veltarel.finance.router;

import android.content.Context;

import com.veltarel.tcpservice.quotes.QuotesRequestBuilder;

import java.util.ArrayList;

import org.ellalix.router.RouterHandler;
import org.veltarel.finance.quotes.QuoteSubscriber;
import org.veltarel.finance.quotes2.FloatQuotesTcpHelper;

/**
 * 专用于行情订阅模块
 *
 */

public class TcpSubscribeRouter implements RouterHandler {

    /**
     * 处理接收到的响应事件
     *
     * @param eventKey 事件名
     * @param params   携带参数
     */
    @Override
    public Object handleResponseMessage(int eventKey, Object... params) {

        return null;
    }

    /**
     * 发送 但不接收事件
     *
     * @param eventKey 事件名
     * @param params   携带参数
     */
    @Override
    public void handleMessage(int eventKey, Object... params) {
        switch (eventKey) {

            case 150994944:

                if (params.length == 3 && params[0] instanceof Context
                        && params[1] instanceof QuotesRequestBuilder && params[2] instanceof ArrayList) {
                    Context context2 = (Context) params[0];
                    QuotesRequestBuilder builder1 = (QuotesRequestBuilder) params[1];
                    ArrayList<String> codeArray1 = (ArrayList<String>) params[2];
                    FloatQuotesTcpHelper.subscribe(context2, builder1, codeArray1);
                }

                break;

            case 150994946:
                // Takes the same first three arguments as the plain subscribe, plus a QuoteType,
                // and is routed to subscribeWithCallback.
                if (params.length == 4 && params[0] instanceof Context
                        && params[1] instanceof QuotesRequestBuilder && params[2] instanceof ArrayList
                        && params[3] instanceof QuoteSubscriber.QuoteData.QuoteType) {
                    Context context6 = (Context) params[0];
                    QuotesRequestBuilder builder6 = (QuotesRequestBuilder) params[1];
                    ArrayList<String> codeArray6 = (ArrayList<String>) params[2];
                    QuoteSubscriber.QuoteData.QuoteType quoteType6 = (QuoteSubscriber.QuoteData.QuoteType) params[3];
                    FloatQuotesTcpHelper.subscribeWithCallback(context6, builder6, codeArray6, quoteType6);
                }
                break;

            case 150994947:

                // There is no code list here; subscribeSavedCodes works from the context, builder
                // and quote type alone.
                if (params.length == 3 && params[0] instanceof Context
                        && params[1] instanceof QuotesRequestBuilder
                        && params[2] instanceof QuoteSubscriber.QuoteData.QuoteType) {
                    Context context5 = (Context) params[0];
                    QuotesRequestBuilder builder5 = (QuotesRequestBuilder) params[1];
                    QuoteSubscriber.QuoteData.QuoteType quoteType5 = (QuoteSubscriber.QuoteData.QuoteType) params[2];

                    FloatQuotesTcpHelper.subscribeSavedCodes(context5, builder5, quoteType5);
                }
                break;

            case 150994945:

                // Unsubscribing passes only the context and the builder.
                if (params.length == 2 && params[0] instanceof Context
                        && params[1] instanceof QuotesRequestBuilder) {
                    Context context4 = (Context) params[0];
                    QuotesRequestBuilder builder4 = (QuotesRequestBuilder) params[1];
                    FloatQuotesTcpHelper.unSubscribe(context4, builder4);
                }
                break;
        }
    }


}
