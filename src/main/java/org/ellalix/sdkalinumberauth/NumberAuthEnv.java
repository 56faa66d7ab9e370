package org.ellalix.sdkalinumberauth;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Whether one-tap sign-in (the carrier confirms the phone number) can be offered: the SDK key has
 * been downloaded and a SIM card is ready.
 */
public class NumberAuthEnv {

    public static boolean isAvailable(Context context) {
        if (TextUtils.isEmpty(AuthSdkInfoProvider.getInstance(context).getAuthSdkInfo())) {
            return false;
        }
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephony != null && telephony.getSimState() == TelephonyManager.SIM_STATE_READY;
    }
}
