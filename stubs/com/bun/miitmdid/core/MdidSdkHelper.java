// Stand-in for the MSA OAID SDK's MdidSdkHelper.
package com.bun.miitmdid.core;

import android.content.Context;

/**
 * No device maker's identifier service is present, so every device answers "not supported" and no identifier
 * comes.
 */
public class MdidSdkHelper {

    /** The code for a device whose maker offers no identifier service. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
