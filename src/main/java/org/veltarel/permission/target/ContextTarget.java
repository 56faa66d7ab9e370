/*
 * Target for a plain Context, used when no Activity or Fragment is at hand. Plain launches are
 * started in a new task, launches that expect a result always throw, and the rationale check is
 * made by reflection on the context's PackageManager.
 */
package org.veltarel.permission.target;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.Method;

public class ContextTarget extends Target {

    private Context context;

    public ContextTarget(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void startActivity(Intent intent) {
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or the platform throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Callers must not use a ContextTarget for any flow that waits for a result.
        throw new UnsupportedOperationException("Unsupported operation.");
    }

    @Override
    public boolean shouldShowRationale(String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;
        /**
         * 不要直接调用 activity.shouldShowRequestPermissionRationale(permission);
         * 这是Activity提供的方法，直接调用会报错
         */
        PackageManager packageManager = context.getPackageManager();
        // Looks up a public method of this name on the runtime PackageManager class; if the method
        // is absent, or access or invocation fails, the exception is swallowed and false is
        // returned.
        Class<?> aClass = packageManager.getClass();
        try {
            Method method = aClass.getMethod("shouldShowRequestPermissionRationale", String.class);
            if (!method.isAccessible()) method.setAccessible(true);
            return (boolean) method.invoke(packageManager, permission);
        } catch (Exception e) {
        }
        return false;
    }
}
