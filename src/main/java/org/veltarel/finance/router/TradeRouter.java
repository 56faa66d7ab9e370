/*
 * Implements the router interface with no behaviour: every message is ignored and every query
 * returns null.
 */
package org.veltarel.finance.router;

import org.ellalix.router.RouterHandler;

public class TradeRouter implements RouterHandler {

    @Override
    public void handleMessage(int what, Object... params) {

    }

    @Override
    public Object handleResponseMessage(int what, Object... params) {
        return null;
    }
}
