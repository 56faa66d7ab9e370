/*
 * Writes gallery options into the shared GalleryConfig, then starts NewGalleryActivity for a
 * result. The request comes from the launcher's fragment when there is one, otherwise from its
 * activity.
 */
package com.welnolin.camera.gallery;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * 图库构造器
 */
public class GalleryBuilder {
    private GalleryConfig config;
    private GalleryLauncher launcher;

    public GalleryBuilder(GalleryLauncher launcher) {
        // getCleanInstance resets the one shared config, so limits set by an earlier builder do
        // not carry over to this one.
        this.config = GalleryConfig.getCleanInstance();
        this.launcher = launcher;
    }

    /**
     * 限制选择图片的数目，默认为9
     */
    public GalleryBuilder setMaxSelectCount(int maxSelectCount) {
        config.maxSelectCount = maxSelectCount;
        return this;
    }

    /**
     * 启动图库
     */
    public void startGallery(int requestCode) {
        Activity activity = launcher.getActivity();
        if (activity == null) {
            // The launcher holds the activity weakly, so if the activity has been collected
            // nothing is started.
            return;
        }

        Intent intent = new Intent(activity, NewGalleryActivity.class);
        Fragment fragment = launcher.getFragment();

        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
