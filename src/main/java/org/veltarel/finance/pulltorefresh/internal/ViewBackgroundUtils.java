package org.veltarel.finance.pulltorefresh.internal;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Sets a view's background drawable.
 */
public class ViewBackgroundUtils {

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }
}
