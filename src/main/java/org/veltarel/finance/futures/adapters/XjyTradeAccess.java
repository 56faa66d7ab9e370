/*
 * Adapts the XJY trade-data store to TradeAccess, forwarding each check and the token read to a
 * store built on the given context.
 */
package org.veltarel.finance.futures.adapters;

import android.app.Activity;
import android.content.Context;

import org.veltarel.finance.futures.activities.ZDFullScreenLoginActivity;
import org.veltarel.finance.futures.common.XJYFuturesTradeData;

public class XjyTradeAccess extends TradeAccess{
    XJYFuturesTradeData tradeData;
    public XjyTradeAccess(Context ctx){
        super(ctx);
        tradeData = new XJYFuturesTradeData(ctx);
    }

    @Override
    public void openLogin(Activity activity, int requestCode) {
        ZDFullScreenLoginActivity.openActivity(activity, requestCode);
    }

    @Override
    public boolean isLoginValid() {
        return tradeData.isLoginValid();
    }

    /**
     * True when the stored login time falls outside the store's valid window, so a new login is
     * due.
     */
    @Override
    public boolean needsLogin() {
        return tradeData.isSafeVerifyExpired();
    }

    @Override
    public String getTradeToken() {
        return tradeData.getTradeToken2();
    }
}
