/*
 * Shows the dialogs for unblocking a user and for offering to add a newly followed user to the
 * special-focus list. Each dialog is kept in a field so that dismissDialogs can close it later.
 * unblockUser reads a router switch to decide whether to ask for confirmation first. On either
 * path it shows a loading dialog and then calls the callback. Only dismissDialogs closes that
 * loading dialog, so the caller must call it when the unblock work ends.
 */
package com.veltarel.friend.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import org.ellalix.router.Router;
import org.ellalix.widget.DialogHelper;

public class ShieldDialogHelper {

    public interface UnblockCallback {
        void onUnblocked();
    }

    public interface FocusAddCallback {
        void onAddFocus(String uid);
    }

    private AlertDialog confirmDialog = null;
    private AlertDialog loadingDialog = null;
    private AlertDialog addFocusDialog = null;

    /**
     * The callback is called without a null check here, so it must not be null. It runs
     * synchronously on the thread that calls unblockUser, or from the confirm click.
     */
    public void unblockUser(final Activity activity, final UnblockCallback callback) {
        //路由开关为true时先弹出确认框
        boolean isConfirmDialogForUnblock = (boolean) Router.getInstance().getSwitch(335544326);
        if (isConfirmDialogForUnblock) {
            confirmDialog = DialogHelper.create2(activity).showConfirmDialog("取消屏蔽后，此人的消息会正常显示在列表中，请确认是否取消屏蔽Ta？", "取消屏蔽", "取消", new DialogHelper.DialogClickListener() {
                @Override
                public void onClick(View v, AlertDialog dialog) {
                    // This closes the confirmation through the field rather than the dialog
                    // argument. It happens before the loading dialog appears, so the two are never
                    // stacked.
                    if (confirmDialog != null && confirmDialog.isShowing()) {
                        confirmDialog.dismiss();
                    }

                    // Each call replaces the loadingDialog field, so dismissDialogs can reach only
                    // the most recent loading dialog.
                    loadingDialog = DialogHelper.create2(activity).showLoadingDialogWithTips("正在取消屏蔽");
                    if (loadingDialog != null && !loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }

                    callback.onUnblocked();
                }
            }, new DialogHelper.DialogClickListener() {
                // On the cancel path the confirmation is only closed. No loading dialog is shown
                // and the callback is not called.
                @Override
                public void onClick(View v, AlertDialog dialog) {
                    if (confirmDialog != null && confirmDialog.isShowing()) {
                        confirmDialog.dismiss();
                    }
                }
            });
        } else {
            // With the switch off, the same loading-then-callback steps run without asking first.
            loadingDialog = DialogHelper.create2(activity).showLoadingDialogWithTips("正在取消屏蔽");
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }

            callback.onUnblocked();
        }
    }

    /**
     * 关注成功后弹窗询问用户是否添加至特别关注
     */
    public void showAddFocusDialog(Context context, final String uid, final FocusAddCallback callback) {
        //如果不是Activity上下文则返回(无法正常展示对话框)
        if (!(context instanceof Activity)) return;

        //activity正在结束中
        if (((Activity) context).isFinishing()) return;

        String title = "提示";
        String message = "关注成功！ \n添加关注的人至“特别关注”列表，他发布的帖子会第一时间通知给您！ \n是否添加至特别关注？";
        String leftButton = "添加";
        String rightButton = "下次吧";
        // Only the left "添加" button has a listener. The right button gets null, so pressing it
        // calls back nothing.
        addFocusDialog = DialogHelper.create2(context).showLeftAlignedDialog(title, message, leftButton, rightButton, new DialogHelper.DialogClickListener() {
            @Override
            public void onClick(View v, AlertDialog dialog) {
                addFocusDialog.dismiss();

                // Unlike unblockUser, a null callback is tolerated here.
                if (callback != null)
                    callback.onAddFocus(uid);
            }
        }, null);

        if (!addFocusDialog.isShowing()) {
            addFocusDialog.show();
        }
    }

    /**
     * 关闭所有已创建的Dialog
     */
    public void dismissDialogs() {
        // The loading dialog is dismissed without an isShowing check, while the other two are
        // dismissed only when showing. All three fields keep their references afterwards.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        if (addFocusDialog != null && addFocusDialog.isShowing()) {
            addFocusDialog.dismiss();
        }

        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }
}
