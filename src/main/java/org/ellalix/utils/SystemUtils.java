package org.ellalix.utils;

import android.os.Build;

/**
 * Checks of the Android version the app runs on.
 */
public class SystemUtils {

    /**
     * Honeycomb (API 11) or later, where android.content.ClipboardManager and
     * Activity.setFinishOnTouchOutside exist.
     */
    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isNewApi() {
        return hasHoneycomb();
    }

    public static boolean isNewClipboardApi() {
        return hasHoneycomb();
    }

    public static boolean supportsClipData() {
        return hasHoneycomb();
    }

    public static boolean supportsNewClipboard() {
        return hasHoneycomb();
    }

    public static boolean isKitKatOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
