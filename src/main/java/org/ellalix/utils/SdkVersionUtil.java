package org.ellalix.utils;

import android.os.Build;

public class SdkVersionUtil {

    public static boolean isHoneycombOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean hasHoneycomb() {
        return isHoneycombOrAbove();
    }
}
