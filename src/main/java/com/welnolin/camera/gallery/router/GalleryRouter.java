/*
 * Answers router messages for the gallery. One flag opens the gallery screen with a selection
 * limit and request code, and another turns a result Intent into the selected paths through
 * GalleryLauncher. Unknown flags or wrong argument counts do nothing, and handleResponseMessage
 * then returns null.
 */
package com.welnolin.camera.gallery.router;

import android.app.Activity;
import android.content.Intent;

import com.welnolin.camera.gallery.GalleryLauncher;

import org.ellalix.router.RouterHandler;

/**
 * 描述:相册
 */

public class GalleryRouter implements RouterHandler{

    @Override
    public Object handleResponseMessage(int flag, Object... params) {
        switch (flag) {
            case 352321538:
                if (params.length == 1 && params[0] instanceof Intent) {
                    return GalleryLauncher.getResultPaths((Intent) params[0]);
                }
                break;
        }
        return null;
    }

    @Override
    public void handleMessage(int flag, Object... params) {
        switch (flag) {
            case 352321537:
                if (params.length == 3) {
                    // The arguments must be an Activity and two Integers, in that order. Other
                    // types fail the casts.
                    Activity context = (Activity) params[0];
                    int maxCount = (Integer) params[1];
                    int requestCode = (Integer) params[2];
                    GalleryLauncher.of(context).newBuilder().setMaxSelectCount(maxCount).startGallery(requestCode);
                }
                break;
        }
    }

}
