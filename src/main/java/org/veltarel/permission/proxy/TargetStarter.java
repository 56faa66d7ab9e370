package org.veltarel.permission.proxy;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import org.veltarel.permission.target.Target;

/**
 * Opens the app's system settings page, where the user can grant what was refused for good; the
 * result comes back to the target under requestCode.
 */
class TargetStarter implements Starter {

    private Target target;

    TargetStarter(Target target) {
        this.target = target;
    }

    @Override
    public void startRequest(int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", target.getContext().getPackageName(), null));
        target.startActivityForResult(intent, requestCode);
    }
}
