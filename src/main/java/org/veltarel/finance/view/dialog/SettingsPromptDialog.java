/*
 * Asks the user to grant a permission from system settings, through a non-cancellable confirm
 * dialog. "去设置" passes the request code to PermissionUtil.requestPermissionCode. "取消" notifies the
 * cancel listener. A SettingsPromptDismissEvent closes the dialog from elsewhere. The instance
 * stays registered with EventBus until a button press or a dismiss event while the dialog is
 * showing.
 */
package org.veltarel.finance.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import de.greenrobot.event.EventBus;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.event.SettingsPromptDismissEvent;
import org.veltarel.finance.util.PermissionUtil;

/**
 * 权限提示Dialog, 要求用户跳转手机设置中进行授权操作
 */
public class SettingsPromptDialog {

    private AlertDialog dialog;

    public SettingsPromptDialog(final Activity activity, String text, final int requestCode, final PermissionUtil.PermissionCancelListener listener) {
        // The check stops a duplicate registration, which EventBus would otherwise reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        dialog = DialogHelper.create2(activity).showConfirmDialog(text, "去设置", "取消", new DialogHelper.DialogClickListener() {
            @Override
            public void onClick(View view, AlertDialog dialog) {
                PermissionUtil.requestPermissionCode(activity, requestCode);
                dialog.dismiss();
                // The dialog is closed before the instance unregisters, so a later dismiss event
                // finds nothing to act on.
                EventBus.getDefault().unregister(SettingsPromptDialog.this);
            }
        }, new DialogHelper.DialogClickListener() {
            @Override
            public void onClick(View view, AlertDialog dialog) {
                dialog.dismiss();
                EventBus.getDefault().unregister(SettingsPromptDialog.this);
                if (listener != null) {
                    // The listener runs after the dialog closes and may be null.
                    listener.onCancel();
                }
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Unregisters only when the dialog was showing; if it was not, the registration remains.
     */
    public void onEvent(SettingsPromptDismissEvent event) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            EventBus.getDefault().unregister(this);
        }
    }
}
