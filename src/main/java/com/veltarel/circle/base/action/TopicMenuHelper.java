/*
 * Builds and shows pop-up menus for a post and for a comment, plus a best-answer menu with one or
 * two entries. Each post or comment menu starts as a space-separated StringBuilder of labels,
 * chosen from the viewer's id and role and from the item's fields. That text is split into an
 * array and shown in a centered dialog, and the tapped label is compared back to pick the action.
 * Copying runs at once, while the other actions are wrapped in LoginNavigator.runAfterLogin. They
 * are then forwarded to the presenter or to a ReportPopup that both menus create lazily and share.
 */
package com.veltarel.circle.base.action;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.veltarel.account.AccountManager;
import com.veltarel.account.LoginNavigator;
import com.veltarel.circle.CircleDataManager;
import com.veltarel.circle.R;
import com.veltarel.circle.api.ResultCallback;
import com.veltarel.circle.base.module.TradeCircleCommentModel;
import com.veltarel.circle.base.module.TradeCircleModule;
import com.veltarel.circle.base.presenter.TradeCircleItemPresenter;
import com.veltarel.circle.base.widget.ReportPopup;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.netmodel.BaseResponse;

import kotlin.jvm.functions.Function0;

public class TopicMenuHelper {
    private Context context = null;
    /**
     * Created the first time either menu is shown and reused after that. The forwarding helpers do
     * nothing while it is still null.
     */
    private ReportPopup actionPopup = null;
    private TradeCircleItemPresenter presenter = null;

    public TopicMenuHelper(Context context, TradeCircleItemPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    /**
     * 帖子操作菜单
     */
    public void showTopicMenu(final View actionView, int type, final TradeCircleModule module) {

        // A null result means no entries, and then no dialog appears.
        StringBuilder items = buildTopicMenuItems(type, module);
        if (items == null) {
            return;
        }

        if (actionPopup == null) {
            actionPopup = new ReportPopup(context);
        }
        // Labels are separated by single spaces, so a label containing a space would turn into two
        // menu entries.
        final String[] menuItems = items.toString().split(" ");

        AlertDialog alertDialog = DialogHelper.create2(context).showCenteredMenuDialog("", menuItems, true, new DialogHelper.ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id, AlertDialog dialog) {
                // The position indexes the same array the dialog shows, so the label read back is
                // the one that was tapped.
                final String action = menuItems[position];
                Logger.logDebug("Choose Menu ------" + action + "------------");

                // The copy branch runs before the login gate, so it works for a viewer who is not
                // logged in.
                if ("".equals(action)) {
                    copyToClipboard(module.content);
                } else {
                    // Every remaining branch runs only inside this callback, which is handed to
                    // the login helper.
                    LoginNavigator.runAfterLogin(context, "", -1, new Function0<Object>() {
                        @Override
                        public Object invoke() {
                            if ("".equals(action)) {
                                presenter.focusUser(module.uid, module.focus_status, context);

                            } else if ("".equals(action)) {
                                presenter.cancelFocus(module.uid, module.focus_status);

                            } else if ("".equals(action)) {
                                presenter.setTopStatus(module.id, "0");

                            } else if ("".equals(action)) {
                                presenter.setTopStatus(module.id, "1");

                            } else if ("".equals(action)) {
                                actionPopup.showFreeze(actionView, module, 2);

                            } else if ("".equals(action)) {
                                actionPopup.showFreeze(actionView, module, 4);

                            } else if ("".equals(action)) {
                                actionPopup.showFreeze(actionView, module, 3);

                            } else if ("".equals(action)) {
                                actionPopup.showReport(actionView, module);

                            } else if (context.getResources().getString(R.string.tr_circle_bingpi).equals(action)) {

                                //屏蔽好友的提示
                                if (CircleDataManager.getInstance().isShieldFriendVisible()) {
                                    // The hint flag is switched off before the confirm dialog is
                                    // shown. Later block taps therefore call blockUser directly,
                                    // as the else branch does.
                                    CircleDataManager.getInstance().setShieldFriendVisible(false);
                                    DialogHelper.create2(context).showConfirmDialog("", "", "", new DialogHelper.DialogClickListener() {
                                        @Override
                                        public void onClick(View v, AlertDialog dialog) {
                                            // Only the confirm listener blocks the user, because
                                            // the second listener passed is null.
                                            presenter.blockUser(module.uid, true);
                                            dialog.dismiss();
                                        }
                                    }, null);
                                } else {
                                    presenter.blockUser(module.uid, true);
                                }

                            } else if ("".equals(action)) {

                                if (CircleDataManager.getInstance().isCancelShieldFriendVisible()) {
                                    // Same one-time hint pattern as blocking, but using the
                                    // separate cancel-shield flag and unblockUser.
                                    CircleDataManager.getInstance().setCancelShieldFriendVisible(false);
                                    DialogHelper.create2(context).showConfirmDialog("", "", "", new DialogHelper.DialogClickListener() {
                                        @Override
                                        public void onClick(View v, AlertDialog dialog) {
                                            presenter.unblockUser(module.uid, false);
                                            dialog.dismiss();
                                        }
                                    }, null);
                                } else {
                                    presenter.unblockUser(module.uid, false);
                                }

                            } else if ("".equals(action)) {
                                // The access token is read when the action runs, after the login
                                // step.
                                presenter.requestFirstAction(module.id, AccountManager.getInstance().getAccessToken(), new ResultCallback<BaseResponse>() {

                                    @Override
                                    public void onSuccess(BaseResponse response) {

                                        // Status 1050 shows the server's own desc text. Any other
                                        // status shows a fixed text.
                                        if (response.status == 1050){
                                            AppUtils.showShortToast(context.getApplicationContext(), response.desc);
                                        }else {
                                            AppUtils.showShortToast(context.getApplicationContext(), "");
                                        }
                                    }

                                    @Override
                                    public void onError(int code, String desc) {
                                        // On error the toast shows the description that came with
                                        // the error.
                                        AppUtils.showShortToast(context.getApplicationContext(), desc);

                                    }

                                });
                            }
                            return null;
                        }
                    });
                }
                // The menu is dismissed after every tap, whichever branch was taken.
                dialog.dismiss();
            }
        });
        // Tapping outside closes the menu without running any action.
        alertDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 复制正文到剪贴板
     */
    private void copyToClipboard(String txt) {
        // If the clipboard service is null, both the copy and the confirmation toast are skipped.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("label", txt);
        if (cm != null) {
            cm.setPrimaryClip(clipData);
            AppUtils.showShortToast(context, "你选择的内容已经复制到剪贴板");
        }
    }

    /**
     * Appends entries in this order: a copy entry only when the content is non-empty, an entry
     * that is always added, entries for posts by other users, and then moderator entries for roles
     * above 2.
     */
    private StringBuilder buildTopicMenuItems(int type, TradeCircleModule module) {

        StringBuilder builder = new StringBuilder();

        if (module.content != null && module.content.length() > 0) {
            builder.append("");
        }

        builder.append("");

        // These entries appear only when the viewer is not the post's author. TextUtils.equals
        // treats two nulls as equal.
        if (!TextUtils.equals(AccountManager.getInstance().getUserId(), module.uid)) {
            // Type 7 hides the follow entry. A focus_status of 2 picks one label, and any other
            // value picks the alternative.
            if (type != 7) {

                if (module.focus_status == 2) {
                    builder.append("");

                } else {
                    builder.append("");
                }
            }

            // The block entry is hidden for types 4, 7 and 8 and for posts whose authenticate
            // equals 1. A defriend of 0 offers the block label, and any other value offers the
            // cancel label, each followed by a separator space.
            if (type != 4 && module.authenticate != 1
                    && type != 7 && type != 8) {
                if (module.defriend == 0) {
                    builder.append(context.getResources().getString(R.string.tr_circle_bingpi));
                    builder.append(" ");
                } else {
                    builder.append(context.getResources().getString(R.string.tr_circle_bingpi_cancle));
                    builder.append(" ");
                }
            }
            if (type != 6) {
                builder.append("");
            }
        }
        // Roles above 2 get a pin or unpin entry chosen by isTop, plus three further entries.
        if (AccountManager.getInstance().getRole() > 2) {
            if (module.isTop) {
                builder.append("");
            } else {
                builder.append("");
            }

            builder.append("");
            builder.append("");
            builder.append("");
        }

        // An empty builder becomes null, so the caller shows no dialog.
        if (builder.length() == 0) {
            return null;
        }

        return builder;
    }

    /**
     * 评论操作菜单
     */
    public void showCommentMenu(final View view5, final TradeCircleModule topic, final TradeCircleCommentModel model) {

        StringBuilder items = buildCommentMenuItems(model);
        if (items == null) {
            return;
        }

        if (actionPopup == null) {
            actionPopup = new ReportPopup(context);
        }
        final String[] menuItems = items.toString().split(" ");
        AlertDialog alertDialog = DialogHelper.create2(context).showCenteredMenuDialog("", menuItems, true, new DialogHelper.ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id, AlertDialog dialog) {
                // Unlike the post menu, this menu is closed before the tap is handled, and only if
                // it is still showing.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                final String action = menuItems[position];
                if ("".equals(action)) {
                    copyToClipboard(model.content);
                } else {
                    LoginNavigator.runAfterLogin(context, "", -1, new Function0<Object>() {
                        @Override
                        public Object invoke() {
                            if ("".equals(action)) {
                                forwardCommentAction(view5, topic, model, 1);

                            } else if ("".equals(action)) {
                                forwardCommentAction(view5, topic, model, 4);

                            } else if ("".equals(action)) {
                                forwardCommentAction(view5, topic, model, 3);

                            } else if ("".equals(action)) {
                                forwardCommentOptions(view5, topic, model);
                            }
                            return null;
                        }
                    });
                }
            }
        });
        alertDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Appends a copy entry when the content is non-empty, three moderator entries for roles above
     * 2, and one entry for a logged-in viewer who is not the comment's author.
     */
    private StringBuilder buildCommentMenuItems(TradeCircleCommentModel model) {
        StringBuilder builder = new StringBuilder();
        // Precondition: model.content must not be null, because length() is called on it directly.
        if (model.content.length() > 0) {
            builder.append("");
        }

        if (AccountManager.getInstance().getRole() > 2) {
            builder.append("");
            builder.append("");
            builder.append("");
        }
        // An empty user id hides this entry, and the comment's author never sees it on their own
        // comment.
        if (!TextUtils.isEmpty(AccountManager.getInstance().getUserId())) {
            if (!TextUtils.equals(AccountManager.getInstance().getUserId(), model.uid)) {
                builder.append("");
            }
        }
        if (builder.length() == 0) {
            return null;
        }

        return builder;
    }


    /**
     * Does nothing while actionPopup is null. showCommentMenu creates it before the dialog can be
     * tapped.
     */
    private void forwardCommentAction(View view5, TradeCircleModule topic, TradeCircleCommentModel model, int type) {
        if (actionPopup != null)
            actionPopup.showCommentFreeze(view5, model, type, topic);
    }

    private void forwardCommentOptions(View view5, TradeCircleModule topic, TradeCircleCommentModel model) {

        if (actionPopup != null)
            actionPopup.showCommentReport(view5, model, topic);
    }

    /**
     * Type 1 gives a single-entry menu. Any other type adds "设为最佳答案" at index 1.
     */
    public void showBestAnswerDialog(int type, final MenuCallback callback) {
        String[] items = null;
        if (type == 1) {
            items = new String[]{""};
        } else {
            items = new String[]{"", "设为最佳答案"};
        }

        AlertDialog dialog = DialogHelper.create2(context).showCenteredMenuDialog("", items, true, new DialogHelper.ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id, AlertDialog dialog) {
                dialog.dismiss();
                // Index 1, which exists only when type is not 1, calls onSetBestAnswer. Every
                // other index calls onOtherOption, and the dialog is dismissed first in both
                // cases.
                if (position != 1)
                    callback.onOtherOption();
                else
                    callback.onSetBestAnswer();
            }
        });

        dialog.setCanceledOnTouchOutside(true);

        // The dialog is shown here only if the helper returned it still hidden.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Receives the choice from showBestAnswerDialog. Each tap calls exactly one of the two
     * methods.
     */
    public interface MenuCallback {

        void onOtherOption();

        /**
         * 设置最佳
         */
        void onSetBestAnswer();
    }
}
