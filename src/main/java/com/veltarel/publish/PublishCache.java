/*
 * Static slots shared between screens: the bitmap handed to the image editor, and the path of the
 * file that editor saved.
 */
package com.veltarel.publish;

import android.graphics.Bitmap;

public class PublishCache {
    public static Bitmap pendingBitmap;
    public static String savedImagePath;
}
