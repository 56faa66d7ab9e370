package com.veltarel.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.veltarel.friend.dialog.ShieldDialogHelper;

import org.ellalix.router.Router;
import org.ellalix.widget.DialogHelper;

/**
 * The dialogs of the user home page around following and blocking a user: the offer to add a new
 * follow to the special focus list, and the confirmations before blocking and unblocking (asked
 * while the circle's one-time tip, router switch 335544326, is still due). The callbacks do the
 * actual requests.
 */
public class BlacklistDialogHelper extends ShieldDialogHelper {

    public interface FollowCallback {
        void onFollow(String uid);
    }

    public interface BlockCallback {
        void onBlock();
    }

    public interface UnblockCallback {
        void onUnblock();
    }

    private final Activity activity;
    private AlertDialog blockDialog;

    public BlacklistDialogHelper(Activity activity) {
        this.activity = activity;
    }

    /** After a follow: offers to add the user to the special focus list. */
    public void showFollowDialog(Activity activity, String uid, final FollowCallback callback) {
        showAddFocusDialog(activity, uid, new FocusAddCallback() {
            @Override
            public void onAddFocus(String uid) {
                callback.onFollow(uid);
            }
        });
    }

    public void block(final BlockCallback callback) {
        boolean confirmFirst = Boolean.TRUE.equals(Router.getInstance().getSwitch(335544326));
        if (confirmFirst) {
            blockDialog = DialogHelper.create2(activity).showConfirmDialog("加入屏蔽后对方的帖子将不会出现在列表中,请确认是否屏蔽Ta?", "确认屏蔽", "取消", new DialogHelper.DialogClickListener() {
                @Override
                public void onClick(View v, AlertDialog dialog) {
                    blockDialog.dismiss();
                    callback.onBlock();
                }
            }, new DialogHelper.DialogClickListener() {
                @Override
                public void onClick(View v, AlertDialog dialog) {
                    blockDialog.dismiss();
                }
            });
        } else {
            callback.onBlock();
        }
    }

    public void unblock(final UnblockCallback callback) {
        unblockUser(activity, new ShieldDialogHelper.UnblockCallback() {
            @Override
            public void onUnblocked() {
                callback.onUnblock();
            }
        });
    }

    @Override
    public void dismissDialogs() {
        super.dismissDialogs();
        if (blockDialog != null && blockDialog.isShowing()) {
            blockDialog.dismiss();
        }
    }
}
