/*
 * Passes lists of quote ids to a QuotesRequestBuilder. subscribe and subscribeWithCallback send
 * nothing when the list is null or empty or the builder is null, while unSubscribe passes null to
 * subscribe. subscribeSavedCodes reads comma-separated ids saved in SettingData when the
 * float-window setting is on; otherwise it passes null along with the quote type.
 */
package org.veltarel.finance.quotes2;

import android.content.Context;

import com.veltarel.tcpservice.quotes.QuotesRequestBuilder;

import java.util.ArrayList;

import org.ellalix.log.Logger;
import org.veltarel.finance.common.data.SettingData;
import org.veltarel.finance.quotes.QuoteSubscriber;

/**
 * FloatQuotesTcpHelper
 */

public class FloatQuotesTcpHelper {
    public static void subscribe(Context context, QuotesRequestBuilder tcpManager, ArrayList<String> qids) {
        Logger.logDebug("FloatQuotesTcpHelper:", "subscribe: ",
            qids == null ? "null" : qids.toString()
        );
        if (qids != null && !qids.isEmpty() && tcpManager != null) {
            tcpManager.subscribe(qids);

        }
    }

    public static void subscribeWithCallback(Context context, QuotesRequestBuilder tcpManager, ArrayList<String> qids, QuoteSubscriber.QuoteData.QuoteType quoteType) {
        if (qids != null && !qids.isEmpty() && tcpManager != null) {
            tcpManager.subscribeWithType(qids, quoteType);

        }
    }

    public static void unSubscribe(Context context, QuotesRequestBuilder tcpManager) {
        Logger.logDebug("FloatQuotesTcpHelper:", "unSubscribe: ");
        tcpManager.subscribe(null);
    }

    public static void subscribeSavedCodes(Context context, QuotesRequestBuilder tcpManager, QuoteSubscriber.QuoteData.QuoteType quoteType) {
        if (SettingData.getInstance(context).isFloatWindowOpen()) {
            ArrayList<String> savedIds = new ArrayList<String>();
            String ids = SettingData.getInstance(context).getFloatWindowQuoteId();
            // For example, a saved value of "600,601" splits into the list ["600","601"], which is
            // sent in that order.
            String[] arr = ids.split(",");
            for (int i = 0; i < arr.length; i++) savedIds.add(arr[i]);
            tcpManager.subscribeWithType(savedIds, quoteType);
        } else {
            tcpManager.subscribeWithType(null, quoteType);
        }
    }
}
