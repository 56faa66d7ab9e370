/*
 * Decides whether trading is allowed from the bound status, the channel configs in Preferences and
 * the current login account, and checks product codes against a fixed set.
 */
package org.veltarel.finance.trade.bigdeal;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.TradeDataCache;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.trade.modules.FutureConfigModule;

public class TradeAvailability {
    public static boolean isTradeAllowed(Context context) {
        Preferences pref = Preferences.getInstance(context);
        List<FutureConfigModule> configFuture = pref.getConfigFuture();
        // Bound status wins before any channel config is consulted.
        if (TradeDataCache.getInstance(context) .isBoundStatus()) {
            return true;
        }
        if (configFuture == null || configFuture.size() == 0) {
            // With no config, only two specific account names are refused.
            if (TextUtils.equals(GloableData.lastLoginAccount, "huawei") || TextUtils.equals(GloableData.lastLoginAccount, "samsung")) {
                return false;
            } else {
                return true;
            }
        } else {
            for (FutureConfigModule m : configFuture) {
                // Only the first config whose channel equals lastLoginAccount decides: level 0
                // allows, 1 needs a non-empty access token, 2 refuses, and others allow; no match
                // allows.
                if (m != null && TextUtils.equals(GloableData.lastLoginAccount, m.channel)) {
                    switch (m.c_level) {
                        case 0:
                            return true;
                        case 1:
                            String token = UserData.getInstance(context).getUserBean().accessToken;
                            return !TextUtils.isEmpty(token);
                        case 2:
                            return false;
                        default:
                            return true;
                    }
                }
            }
        }
        return true;
    }

    public static boolean isCodeSupported(String code) {

        // Switching on a null string throws NullPointerException; any code outside these nine
        // returns false.
        switch (code) {
            case "1001":
            case "1002":
            case "1003":
            case "1004":
            case "1061":
            case "1054":
            case "7":
            case "9":
            case "51":
                return true;
            default:
                return false;
        }
    }
}
