/*
 * A BitmapDrawable that counts how many times it is displayed. Once no display or external
 * reference remains, and it has been shown at least once, it recycles its bitmap.
 */
package org.veltarel.finance.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class RecyclingBitmapDrawable extends BitmapDrawable {

    private int externalRefs;

    private int displayRefs;

    private boolean everDisplayed;

    public RecyclingBitmapDrawable() {
        super();
    }

    public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    /**
     * 设置可回收drawable是否被显示
     *
     * @param isDisplayed The bitmap is displayed or not.
     * @see #everDisplayed
     * @see #displayRefs
     * @see #externalRefs
     */
    public void setDisplayed(boolean isDisplayed) {
        synchronized (this) {
            if (isDisplayed) {
                // Example: showing it twice gives a count of 2; hiding it once leaves 1 and keeps
                // the bitmap; hiding it again reaches 0 and recycles the bitmap.
                displayRefs++;
                everDisplayed = true;
            } else {
                displayRefs--;
            }
        }

        recycleIfUnused();
    }

    /**
     * 回收对象
     */
    private synchronized void recycleIfUnused() {
        // everDisplayed stops a drawable that was never shown from being recycled while its counts
        // are still zero.
        if (externalRefs <=0 && displayRefs <= 0 && everDisplayed) {
            if (isBitmapAlive()) {
                getBitmap().recycle();
            }
        }
    }

    /**
     * 检测Bitmap是否未被回收
     */
    private synchronized boolean isBitmapAlive() {
        Bitmap bitmap = getBitmap();
        return bitmap!= null && !bitmap.isRecycled();
    }
}
