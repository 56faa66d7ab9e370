/*
 * Two static View helpers: one posts a Runnable after a fixed 16 ms delay, and the other sets a
 * background drawable.
 */
package org.ellalix.widget.pulltorefresh;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewUtils {

  public static void postDelayedFrame(final View v, final Runnable r) {
    v.postDelayed(r, 16);
  }

  public static void setViewBackground(final View v, final Drawable d) {
    v.setBackgroundDrawable(d);
  }
}
