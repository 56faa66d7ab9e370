package org.ellalix.mediaplayer.floatsmallwindow;

/**
 * Click throttling of the floating-window buttons; see NetworkUtils.isFastClick.
 */
public class FloatWindowGuard {

    public static boolean isFastClick() {
        return NetworkUtils.isFastClick();
    }
}
