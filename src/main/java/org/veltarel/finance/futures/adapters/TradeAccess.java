/*
 * Common front for the two simulated-trading login stores: subclasses open the login screen,
 * report login validity and expiry, and supply the trade token, while the keyboard screen is
 * shared.
 */
package org.veltarel.finance.futures.adapters;

import android.app.Activity;
import android.content.Context;

import org.veltarel.finance.futures.fragments.ZDFutureKeyBoardFragment;

/**
 * 两个模拟交易的登录数据的统一接口辅类
 */
public abstract class TradeAccess {
    protected Context context;

    public TradeAccess(Context ctx) {
        context = ctx;
    }

    public abstract void openLogin(Activity activity, int requestCode);

    public abstract boolean isLoginValid();

    public abstract boolean needsLogin();

    public abstract String getTradeToken();

    public void showKeyboard(Activity activity) {
        ZDFutureKeyBoardFragment.navigateAfterCheck(activity);
    }

}
