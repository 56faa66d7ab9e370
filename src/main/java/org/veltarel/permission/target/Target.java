/*
 * Abstract host a permission flow runs against: it supplies a Context, activity launching and the
 * rationale check, implemented over Activity, Fragment and Context hosts.
 */
package org.veltarel.permission.target;

import android.content.Context;
import android.content.Intent;

public abstract class Target {
    public abstract Context getContext();

    public abstract void startActivity(Intent intent);

    public abstract void startActivityForResult(Intent intent, int requestCode);

    public abstract boolean shouldShowRationale(String permission);
}
