/*
 * Target backed by an Activity, passing the context, both kinds of launch and the rationale check
 * straight to the wrapped activity.
 */
package org.veltarel.permission.target;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class ActivityTarget extends Target {

    private Activity activity;

    public ActivityTarget(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean shouldShowRationale(String permission) {
        // Below API 23 there are no runtime permission prompts and Activity has no
        // shouldShowRequestPermissionRationale, so every permission reports false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
