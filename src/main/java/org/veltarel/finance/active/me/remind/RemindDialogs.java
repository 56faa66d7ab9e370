/*
 * Static helpers for the reminder dialogs. They cover a two-step delete flow (an action list, then
 * a yes/no confirmation that hands the id to a DeleteCallback), an expiry alert that opens a
 * purchase page in WebViewActivity, and a detail dialog for an indicator reminder. Only the detail
 * dialog is kept in the static field, which blocks a second copy while one is showing and lets
 * dismissDialog close it from any caller. These methods delete nothing themselves; the caller's
 * callback does.
 */
package org.veltarel.finance.active.me.remind;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.active.me.remind.module.RemindIndicatorBean;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.view.WebViewActivity;

public class RemindDialogs {
    /**
     * Holds only the dialog from showIndicatorDetailDialog and, being static, is shared by all
     * callers.
     */
    public static Dialog dialog;

    /**
     * 删除提醒
     */
    public static void showOperationDialog(final String qname, final String id, final Context context, final DeleteCallback callback) {
        // 删除提醒
        AlertDialog mDeleteDialog = DialogHelper.from(context).createListDialog("选择操作",
                new String[]{"删除"}, true, new DialogHelper.ItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l, AlertDialog dialog) {
                        // The list has a single entry, so any item click means delete; the list
                        // closes before the confirmation opens.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            confirmDelete(qname, id, context, callback);
                        }
                    }
                });
        // Tapping outside closes the list without reaching the callback.
        mDeleteDialog.setCanceledOnTouchOutside(true);
        if (!mDeleteDialog.isShowing()) {
            mDeleteDialog.show();
        }
    }

    /**
     * The negative button gets no listener, so cancelling just closes the dialog; a null callback
     * makes confirming only close it as well.
     */
    static void confirmDelete(String qname, final String id, Context context, final DeleteCallback callback) {
        DialogHelper.from(context)
                .showConfirmDialog("提示", "你确定要删除" + qname + "的提醒吗?", "确定", "取消", new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View v, AlertDialog dialog) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (callback != null) {
                            callback.onConfirm(id);
                        }
                    }
                }, null);
    }

    /**
     * Only the exact string "bdzb" selects the first page and its analytics event; any other
     * value, null included, selects the second. The current time is appended to the URL so each
     * opening requests a distinct address.
     */
    public static void showIndicatorExpiredDialog(final Context context, final String bdzb) {
        DialogHelper.from(context).showAlertDialog("提示", "您的指标已到期，请重新购买", "去购买", new DialogHelper.DialogClickListener() {
            @Override
            public void onClick(View v, AlertDialog dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                Intent intent = new Intent(context, WebViewActivity.class);
                if (TextUtils.equals("bdzb", bdzb)) {
                    MobclickAgent.onEvent(context, "click_bdzb_remind");
                    StatService.onEvent(context, "click_bdzb_remind", "click");
                    intent.putExtra("url", ServerUrls.mockTradeStrategyWavesUrl+"?time="+System.currentTimeMillis());
                } else {
                    MobclickAgent.onEvent(context, "click_cgzb_remind");
                    StatService.onEvent(context, "click_cgzb_remind", "click");
                    intent.putExtra("url", ServerUrls.mockTradeStrategy2Url + "?source=remind&time="+System.currentTimeMillis());
                }
                context.startActivity(intent);
            }
        });
    }

    public static interface DeleteCallback {
        void onConfirm(String id);
    }

    /**
     * Does nothing for a null indicator or while an earlier detail dialog is still showing.
     * callback must not be null, because the OK button calls it unchecked, passing the numeric id
     * as a string.
     */
    public static void showIndicatorDetailDialog(Context context, final RemindIndicatorBean indicator
            , final DeleteCallback callback) {
        if (indicator == null) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        dialog = new Dialog(context, R.style.public_dialog_style);
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_remind_indicator_detail, null);

        setTextOrHide(view, R.id.tv_remind_indicator_title, indicator.baseName + "提醒");
        setTextOrHide(view, R.id.tv_remind_signal_type, indicator.name + "【" + indicator.signalTypeName + "】提醒");
        setTextOrHide(view, R.id.tv_remind_circle, "提醒周期：" + indicator.cycleName);
        setTextOrHide(view, R.id.tv_remind_method, "提醒方式：推送");

        view.findViewById(R.id.btn_bottom_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onConfirm(String.valueOf(indicator.id));
            }
        });

        view.findViewById(R.id.btn_bottom_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * A null or empty text hides the view rather than leaving a blank line.
     */
    private static void setTextOrHide(View parent, int viewId, String text) {
        TextView textView = (TextView) parent.findViewById(viewId);
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }


    /**
     * Does nothing when no detail dialog exists or it is already closed.
     */
    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
