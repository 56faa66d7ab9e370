package com;

import android.content.Context;

import org.veltarel.finance.trade.common.TradeData;

/**
 * The trade session: the current trade account and the protocol's session key.
 */
public class SessionHelper {

    /**
     * Ends the trade session when there is no session key: the current trade account is dropped
     * (the next trade request needs a new login) and the key is installed again for that login.
     */
    public static void clearSession(Context context) {
        TradeData.getInstance(context.getApplicationContext()).clearCurrentExchangeAccount();
        AppCore.initWithContext(context);
    }
}
