/*
 * Adapts the ZD futures trade-data store to TradeAccess; it shares the full-screen login activity
 * with the XJY adapter but reads the token and times from the ZD store.
 */
package org.veltarel.finance.futures.adapters;

import android.app.Activity;
import android.content.Context;

import org.veltarel.finance.futures.activities.ZDFullScreenLoginActivity;
import org.veltarel.finance.futures.common.ZDFuturesTradeData;

public class ZdfTradeAccess extends TradeAccess {
    ZDFuturesTradeData tradeData;

    public ZdfTradeAccess(Context ctx) {
        super(ctx);
        tradeData = ZDFuturesTradeData.getInstance(ctx);
    }

    @Override
    public void openLogin(Activity activity, int requestCode) {
        ZDFullScreenLoginActivity.openActivity(activity, requestCode);
    }

    @Override
    public boolean isLoginValid() {
        return tradeData.isLoginValid();
    }

    @Override
    public boolean needsLogin() {
        return tradeData.isSafeVerifyExpired();
    }

    /**
     * If no login model is stored, this is the token field of a freshly constructed model.
     */
    @Override
    public String getTradeToken() {
        return tradeData.getTradeToken3();
    }
}
