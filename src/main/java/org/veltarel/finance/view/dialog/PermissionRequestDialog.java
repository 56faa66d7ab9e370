/*
 * Explains the storage, device and location permissions in a dialog the user cannot cancel, then
 * runs the system permission request. checkPermissions decides the path. If storage and device are
 * already held, it closes the dialog and notifies the listener. If a request has already been
 * denied once, it goes straight to the system request. Otherwise it shows the dialog with a row
 * for each missing group. The instance registers with EventBus when it is built, so a
 * PermissionDialogDismissEvent can close the dialog, and dismissDialog unregisters it.
 */
package org.veltarel.finance.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welnolin.middleware.R;

import java.util.List;

import de.greenrobot.event.EventBus;
import org.veltarel.finance.event.PermissionDialogDismissEvent;
import org.veltarel.finance.util.PermissionUtil;
import org.veltarel.permission.PermissionCallback;
import org.veltarel.permission.PermissionRequester;
import org.veltarel.permission.constant.PermissionType;

/**
 * 权限申请弹窗
 */

public class PermissionRequestDialog {

    protected Button nextButton;

    protected LinearLayout storageLayout, deviceLayout, locationLayout;

    private AlertDialog dialog;

    private Activity activity;

    // 权限已申请标识, 申请过且没有允许的情况下才会使用
    private boolean permissionsRequested;

    /**
     * Replaced on every checkPermissions call; the grant callback in requestPermissions reads
     * whichever listener was stored last.
     */
    PermissionListener listener;

    public PermissionRequestDialog(Activity activity) {
        // Registration lasts until the first dismissDialog call; after that, dismiss events no
        // longer reach this instance, even if the dialog is shown again.
        EventBus.getDefault().register(this);
        this.activity = activity;
    }

    private void initDialog() {
        dialog = new AlertDialog.Builder(activity, R.style.public_dialog_style).create();
        // create() installs the AlertDialog's own layout first, so the setContentView call below
        // then replaces it.
        dialog.create();
        dialog.setContentView(R.layout.dialog_permission_request);

        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCanceledOnTouchOutside(false);
        // Neither a touch outside nor the back key closes the dialog; it closes only through the
        // grant or deny callbacks, checkPermissions or the dismiss event.
        dialog.setCancelable(false);

        nextButton = (Button) dialog.findViewById(R.id.btn_next);
        storageLayout = (LinearLayout) dialog.findViewById(R.id.ll_storage);
        deviceLayout = (LinearLayout) dialog.findViewById(R.id.ll_device);
        locationLayout = (LinearLayout) dialog.findViewById(R.id.ll_location);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermissions();
            }
        });
    }

    /**
     * 申请权限
     */
    public void requestPermissions() {
        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? PermissionRequester.with(activity)
                        .request()
                        .permissions(PermissionType.Group.STORAGE, PermissionType.Group.LOCATION)
                : PermissionRequester.with(activity)
                        .request()
                        .permissions(PermissionType.Group.DEVICE, PermissionType.Group.STORAGE, PermissionType.Group.LOCATION))
                .onGranted(new PermissionCallback<List<String>>() {
                    @Override
                    public void onAction(List<String> result) {
                        // The dialog closes and unregisters before the listener runs.
                        dismissDialog();
                        if (listener != null) {
                            listener.onGranted();
                        }

                    }
                })
                .onDenied(new PermissionCallback<List<String>>() {
                    @Override
                    public void onAction(List<String> result) {
                        // Set before the other steps so the next checkPermissions skips the
                        // explanation dialog and goes straight to the system request.
                        permissionsRequested = true;
                        dismissDialog();
                        if (PermissionRequester.isPermanentlyDenied(activity, result)) {
                            // For permanently denied permissions, PermissionUtil takes over, and
                            // if the user cancels there the activity finishes.
                            PermissionUtil.requestPermissionsWithCallback(activity, result, new PermissionUtil.PermissionCancelListener() {
                                @Override
                                public void onCancel() {
                                    activity.finish();
                                }
                            });
                        } else {
                            // The activity finishes only when no location permission is among
                            // those denied: a denial of storage alone closes it, while a denial of
                            // ACCESS_FINE_LOCATION alone leaves it open with no message.
                            if (!result.contains(android.Manifest.permission.ACCESS_FINE_LOCATION) && !result.contains(android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                PermissionUtil.showPermissionFailedToast(activity, result);
                                activity.finish();
                            }
                        }
                    }
                })
                .start();
    }

    /**
     * 检查权限, 未授权时显示申请弹窗
     */
    public void checkPermissions(PermissionListener listener, boolean skipRequest) {
        this.listener = listener;

        // 检查权限
        boolean storageGranted = PermissionRequester.hasPermissions(activity, PermissionType.Group.STORAGE);
        // Location does not affect the early return below; it only decides whether the location
        // row is shown.
        boolean locationGranted = PermissionRequester.hasPermissions(activity, PermissionType.Group.LOCATION);
        boolean deviceGranted;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android Q on, the device group counts as held, which matches the request above
            // that leaves DEVICE out on those versions.
            deviceGranted = true;
        } else {
            deviceGranted = PermissionRequester.hasPermissions(activity, PermissionType.Group.DEVICE);
        }

        // 已授权
        if (storageGranted && deviceGranted) {
            // With storage and device held, the listener is notified and no dialog is shown,
            // whatever the location state.
            dismissDialog();
            if (listener != null) {
                listener.onDenied();
            }
            return;
        }

        // 如果已使用过权限申请, 则直接弹出系统授权弹窗
        if (permissionsRequested) {
            // With skipRequest set, a second call after a denial does nothing at all.
            if (!skipRequest) {
                requestPermissions();
            }
            return;
        }

        // The dialog is built once and reused; later calls only update the rows' visibility.
        if (dialog == null) {
            initDialog();
        }

        if (storageLayout == null || deviceLayout == null) {
            return;
        }

        // Only missing groups are listed: before Q, with storage held and device and location
        // missing, the device and location rows show.
        if (storageGranted) {
            storageLayout.setVisibility(View.GONE);
        } else {
            storageLayout.setVisibility(View.VISIBLE);
        }

        if (deviceGranted) {
            deviceLayout.setVisibility(View.GONE);
        } else {
            deviceLayout.setVisibility(View.VISIBLE);
        }

        if (locationGranted) {
            locationLayout.setVisibility(View.GONE);
        } else {
            locationLayout.setVisibility(View.VISIBLE);
        }

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }


    /**
     * Found by EventBus 2 through the onEvent name, and runs on the posting thread; it closes the
     * dialog but leaves the registration in place.
     */
    public void onEvent(PermissionDialogDismissEvent event) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    /**
     * Unregisters even if the dialog is not showing, so this call also ends event delivery.
     */
    public void dismissDialog() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface PermissionListener {
        void onGranted();

        void onDenied();
    }
}
