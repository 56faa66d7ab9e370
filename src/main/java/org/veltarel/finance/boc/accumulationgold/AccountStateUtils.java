/*
 * Answers three yes/no questions about the stored account, each by reading the shared
 * CommonBocData instance for the given context: whether a token exists, whether the user-info code
 * equals "3", and whether the password flag equals "1".
 */
package org.veltarel.finance.boc.accumulationgold;

import android.content.Context;
import android.text.TextUtils;

import org.veltarel.finance.boc.accumulationgold.preferences.CommonBocData;

public class AccountStateUtils {

    public static boolean isAccountBound(Context context) {
        // TextUtils.isEmpty is true for both null and "", so either one counts as not bound.
        if (TextUtils.isEmpty(CommonBocData.getInstance(context).getBocToken())){
            return false;
        }
        return true;
    }

    public static boolean isStatusCodeThree(Context context) {
        if (TextUtils.equals(CommonBocData.getInstance(context).getUserInfo().code, "3")) {
            return true;
        }
        return false;
    }

    public static boolean isPasswordSet(Context context) {
        if (TextUtils.equals(CommonBocData.getInstance(context).getUserInfo().isSetPassword, "1")) {
            return true;
        }
        return false;
    }
}
