/*
 * Answers a single query, whether a code string is in QuotesUtils' special list; handleMessage
 * does nothing.
 */
package org.veltarel.finance.router;

import org.ellalix.router.RouterHandler;
import org.veltarel.finance.active.markets.quotes.QuotesUtils;

/**
 * 行情模块router，只用于响应使用
 */

public class QuoteRouter implements RouterHandler {

    @Override
    public Object handleResponseMessage(int eventKey, Object... params) {
        switch (eventKey) {
            case 637534209:
                // Any count other than one returns null, as does any other key.
                if (params.length != 1) return null;
                String code = (String) params[0];
                return QuotesUtils.isInSpecialList(code);
        }
        return null;
    }

    @Override
    public void handleMessage(int eventKey, Object... params) {


    }
}
