/*
 * Target backed by a support-library Fragment that passes context lookup, launches and rationale
 * checks to it, so results return through the fragment rather than its host activity.
 */
package org.veltarel.permission.target;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;

public class FragmentTarget extends Target {

    private Fragment fragment;

    public FragmentTarget(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Context getContext() {
        // Fragment.getContext returns null while the fragment is not attached to a host.
        return fragment.getContext();
    }

    @Override
    public void startActivity(Intent intent) {
        fragment.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int reuqestCode) {
        fragment.startActivityForResult(intent, reuqestCode);
    }

    @Override
    public boolean shouldShowRationale(String permission) {
        // Below API 23 there are no runtime permission prompts, so no rationale is reported.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;
        return fragment.shouldShowRequestPermissionRationale(permission);
    }
}
