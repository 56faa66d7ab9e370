package org.veltarel.finance.spdb.common;

import android.content.Context;

import org.veltarel.finance.common.LogoutWithoutClear;
import org.veltarel.finance.common.data.UserData;

/**
 * Trade state of the PF (SPDB) channel kept outside the session.
 */
public class PFTradeHelper {

    /**
     * Marks the PF channel as logged out in the data kept across logouts, so the next trade
     * page asks for a login.
     */
    public static void resetTradeState(Context context) {
        LogoutWithoutClear logoutWithoutClear = new LogoutWithoutClear(context,
                UserData.getInstance(context).getUid());
        logoutWithoutClear.setTradeLogined(1, false);
    }
}
