package org.veltarel.permission;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.veltarel.permission.proxy.Starter;
import org.veltarel.permission.proxy.TargetProxy;
import org.veltarel.permission.request.PermissionRequest;
import org.veltarel.permission.target.ActivityTarget;
import org.veltarel.permission.target.ContextTarget;
import org.veltarel.permission.target.FragmentTarget;
import org.veltarel.permission.target.Target;

/**
 * Entry of the runtime-permission helper: with(...) picks the screen that asks, then a request
 * names the permissions and its callbacks. Also gives file Uris that other apps may open.
 */
public final class PermissionRequester {

    private PermissionRequester() {
    }

    public static Options with(Activity activity) {
        return new Options(new ActivityTarget(activity), activity);
    }

    public static Options with(Fragment fragment) {
        return new Options(new FragmentTarget(fragment), fragment.getActivity());
    }

    public static Options with(Context context) {
        if (context instanceof Activity) {
            return with((Activity) context);
        }
        return new Options(new ContextTarget(context), null);
    }

    public static Options getInstance(Activity activity) {
        return with(activity);
    }

    /**
     * True when every permission of every group is granted.
     */
    public static boolean hasPermissions(Context context, String[]... groups) {
        for (String[] group : groups) {
            for (String permission : group) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True when one of the refused permissions may no longer be asked for (the user chose "don't
     * ask again"), so only the settings page can grant it.
     */
    public static boolean isPermanentlyDenied(Activity activity, List<String> deniedPermissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || deniedPermissions == null) {
            return false;
        }
        for (String permission : deniedPermissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    && !activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    public static boolean canRequest(Activity activity, List<String> deniedPermissions) {
        return isPermanentlyDenied(activity, deniedPermissions);
    }

    /**
     * A content Uri from the app's FileProvider (authority: package name + ".fileprovider") from
     * Android 7 on, a file Uri before.
     */
    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    public static Uri getFragmentUriForFile(Fragment fragment, File file) {
        return getUriForFile(fragment.getContext(), file);
    }

    public static Uri getFileUri(Context context, File file) {
        return getUriForFile(context, file);
    }

    public static Uri getFileUri(Fragment fragment, File file) {
        return getUriForFile(fragment.getContext(), file);
    }

    public static Uri fromFile(Context context, File file) {
        return getUriForFile(context, file);
    }

    /**
     * What to do for the chosen screen: a runtime request, or the settings page.
     */
    public static class Options {
        private final Target target;
        private final Activity activity;

        Options(Target target, Activity activity) {
            this.target = target;
            this.activity = activity;
        }

        public RuntimeOption runtime() {
            return new RuntimeOption(target, activity);
        }

        public RuntimeOption request() {
            return runtime();
        }

        public RuntimeOption build() {
            return runtime();
        }

        public RuntimeOption permissions() {
            return runtime();
        }

        public RuntimeOption builder() {
            return runtime();
        }

        public SettingOption prepare() {
            return new SettingOption(new TargetProxy(target));
        }
    }

    /**
     * Opens the app's settings page; the result comes back under the request code.
     */
    public static class SettingOption {
        private final Starter starter;

        SettingOption(Starter starter) {
            this.starter = starter;
        }

        public SettingOption configure() {
            return this;
        }

        public void requestCode(int requestCode) {
            starter.startRequest(requestCode);
        }
    }

    /**
     * Names the permissions of one request, singly or as groups.
     */
    public static class RuntimeOption implements org.veltarel.permission.request.PermissionRequester {
        private final Target target;
        private final Activity activity;

        RuntimeOption(Target target, Activity activity) {
            this.target = target;
            this.activity = activity;
        }

        public PermissionRequest permission(String... permissions) {
            return requestPermissions(permissions);
        }

        public PermissionRequest permissions(String[]... groups) {
            return requestPermissionGroups(groups);
        }

        public PermissionRequest group(String[]... groups) {
            return requestPermissionGroups(groups);
        }

        @Override
        public PermissionRequest requestPermissions(String... permissions) {
            return new RuntimeRequest(activity, new ArrayList<>(Arrays.asList(permissions)));
        }

        @Override
        public PermissionRequest requestPermissionGroups(String[]... groups) {
            List<String> permissions = new ArrayList<>();
            for (String[] group : groups) {
                for (String permission : group) {
                    if (!permissions.contains(permission)) {
                        permissions.add(permission);
                    }
                }
            }
            return new RuntimeRequest(activity, permissions);
        }

        @Override
        public Starter getStarter() {
            return new TargetProxy(target);
        }
    }

    /**
     * Asks the system for the permissions not yet granted, through a headless fragment of the
     * activity, and reports the granted and the refused ones. Without an activity nothing can be
     * asked, so whatever is not granted is reported refused.
     */
    static class RuntimeRequest implements PermissionRequest {
        private final Activity activity;
        private final List<String> permissions;
        private PermissionCallback<List<String>> granted;
        private PermissionCallback<List<String>> denied;

        RuntimeRequest(Activity activity, List<String> permissions) {
            this.activity = activity;
            this.permissions = permissions;
        }

        @Override
        public PermissionRequest onGranted(PermissionCallback<List<String>> granted) {
            this.granted = granted;
            return this;
        }

        @Override
        public PermissionRequest onDenied(PermissionCallback<List<String>> denied) {
            this.denied = denied;
            return this;
        }

        @Override
        public void start() {
            Context context = activity;
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (context == null
                        || ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                deliver(new ArrayList<String>());
                return;
            }
            if (activity == null || activity.isFinishing()) {
                deliver(missing);
                return;
            }
            FragmentManager manager = activity.getFragmentManager();
            RequestFragment fragment = new RequestFragment();
            fragment.request = this;
            fragment.permissions = missing.toArray(new String[0]);
            manager.beginTransaction().add(fragment, RequestFragment.TAG).commitAllowingStateLoss();
        }

        @Override
        public void request() {
            start();
        }

        /**
         * Calls onGranted when nothing was refused, else onDenied with the refused permissions.
         */
        void deliver(List<String> refused) {
            if (refused.isEmpty()) {
                if (granted != null) {
                    granted.onAction(permissions);
                }
            } else if (denied != null) {
                denied.onAction(refused);
            }
        }
    }

    /**
     * Headless fragment that asks once and hands the answer back to its request.
     */
    public static class RequestFragment extends android.app.Fragment {
        static final String TAG = "org.veltarel.permission.RequestFragment";
        private static final int REQUEST_CODE = 0x5E17;
        RuntimeRequest request;
        String[] permissions;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request == null || permissions == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
            if (requestCode != REQUEST_CODE || request == null) {
                return;
            }
            List<String> refused = new ArrayList<>();
            for (int i = 0; i < asked.length; i++) {
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    refused.add(asked[i]);
                }
            }
            RuntimeRequest done = request;
            request = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            done.deliver(refused);
        }
    }
}
