package org.ellalix.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Screen size and device description.
 */
public class ScreenUtils {

    public static int dpToPx(Context context, float dp) {
        return AppUtils.dpToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * The device model and the Android version, "MODEL Android RELEASE".
     */
    public static String getDeviceModelAndVersion() {
        return Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }
}
