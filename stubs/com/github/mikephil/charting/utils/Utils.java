// Stand-in for MPAndroidChart's Utils: dp to pixels with the device's density (set when a chart is made).
package com.github.mikephil.charting.utils;

import android.content.Context;
import android.content.res.Resources;

public class Utils {

    private static float density = Resources.getSystem().getDisplayMetrics().density;

    public static void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public static float convertDpToPixel(float dp) {
        return dp * density;
    }
}
