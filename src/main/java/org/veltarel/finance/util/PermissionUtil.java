/*
 * Tells the user about denied permissions. handlePermissionDenied shows a settings prompt dialog
 * when PermissionRequester says the permissions can still be requested, and a toast otherwise.
 * Both paths build one message by joining, with commas, the names that
 * PermissionType.getAlwaysFailed returns for the given list. Despite their names, the
 * requestPermissions variants request nothing themselves; they end in showPermissionFailed with
 * request code 1111.
 */
package org.veltarel.finance.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.welnolin.middleware.R;

import java.util.List;

import org.veltarel.finance.view.dialog.SettingsPromptDialog;
import org.veltarel.permission.PermissionRequester;
import org.veltarel.permission.constant.PermissionType;

public class PermissionUtil {


    public static void showPermissionFailed(Activity activity, List<String> permissionTypes, int requestCodeReturn, PermissionCancelListener listener) {
        // 获取没有授予的权限列表
        List<String> permissionTypeCHNs = PermissionType.getAlwaysFailed(activity, permissionTypes);

        String message = activity.getString(R.string.message_permission_always_failed, TextUtils.join(",", permissionTypeCHNs));

        // requestCodeReturn and the listener are only handed on to the dialog; this method does
        // not handle the outcome itself.
        SettingsPromptDialog dialog = new SettingsPromptDialog(activity, message, requestCodeReturn, listener);
        dialog.show();
    }

    public static void requestPermissionCode(Activity activity, int requestCode) {
        PermissionRequester.with(activity)
                .prepare()
                .configure()
                .requestCode(requestCode);
    }

    public static void requestPermissions(Activity activity, List<String> permissionTypes) {
        requestPermissionsWithCallback(activity, permissionTypes, null);
    }

    public static void requestPermissionsWithCallback(Activity activity, List<String> permissionTypes, PermissionCancelListener cancelListener) {
        // 1111 is the fixed request code for every prompt started through this path.
        showPermissionFailed(activity, permissionTypes, 1111, cancelListener);
    }

    /**
     * 弹出无权限提示
     */
    public static void showPermissionFailedToast(Context context, List<String> permissionTypes) {
        List<String> permissionTypeCHNs = PermissionType.getAlwaysFailed(context, permissionTypes);
        String permissionName = context.getString(R.string.message_permission_always_failed, TextUtils.join(",", permissionTypeCHNs));
        RequestSigner.showToast(context, permissionName);
    }

    /**
     * 处理权限，弹窗或提示权限失败
     *
     * @param activity
     * @param ls       检测的权限
     */
    public static void handlePermissionDenied(Activity activity, List<String> ls) {

        // A null or finishing activity gets neither a dialog nor a toast.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (PermissionRequester.canRequest(activity, ls)) {
            // 弹出权限设置提示框
            PermissionUtil.requestPermissions(activity, ls);
        } else {
            PermissionUtil.showPermissionFailedToast(activity, ls);
        }
    }


    public interface PermissionCancelListener {
        void onCancel();
    }

    /**
     * showDeniedDialog and handleDenied are aliases of handlePermissionDenied, so they may show a
     * toast rather than a dialog.
     */
    public static void showDeniedDialog(Activity activity, List<String> permissions) {
        handlePermissionDenied(activity, permissions);
    }

    public static void handleDenied(Activity activity, List<String> permissions) {
        handlePermissionDenied(activity, permissions);
    }
}
