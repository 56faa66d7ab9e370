package org.veltarel.finance.swipebacklayout;

import android.content.Context;
import android.content.res.Resources;

/**
 * Pixel conversions for values read from the system's resources (such as the status bar height)
 * when the app runs with its own display density.
 */
public class DensityUtil2 {

    /**
     * A size in system pixels as pixels of the app's density.
     */
    public static int adjustForDensity(Context context, int px) {
        float systemDensity = Resources.getSystem().getDisplayMetrics().density;
        float appDensity = context.getResources().getDisplayMetrics().density;
        if (systemDensity <= 0) {
            return px;
        }
        return (int) (px * appDensity / systemDensity + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }
}
