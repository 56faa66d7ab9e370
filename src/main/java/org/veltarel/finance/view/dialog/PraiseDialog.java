/*
 * Rating prompt with three choices, each of which logs an analytics event through MobclickAgent
 * and closes the dialog. The OK area opens this app's store details page, the cancel text opens
 * the feedback screen, and the ignore text only closes. Views and listeners are attached in
 * show(), after the dialog is shown.
 */
package org.veltarel.finance.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.welnolin.middleware.R;
import com.umeng.analytics.MobclickAgent;

import org.ellalix.utils.AppUtils;

/**
 * @describe 评价弹框
 */
public class PraiseDialog {
    private Context context;
    private Dialog dialog;
    private RelativeLayout rlOk;
    private TextView tvCancel, tvIgnore;

    public PraiseDialog(Context context) {
        this.context = context;
        dialog = new AlertDialog.Builder(context, R.style.public_dialog_style).create();
    }

    private void initView() {
        // AlertDialog installs its own content when it is first shown, so this layout is set only
        // after show(). Taps outside the dialog do not close it.
        dialog.setContentView(R.layout.dialog_praise);
        dialog.setCanceledOnTouchOutside(false);
        rlOk = (RelativeLayout) dialog.findViewById(R.id.rl_ok);
        tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        tvIgnore = (TextView) dialog.findViewById(R.id.tv_ignore);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Releasing Back logs the same event as the ignore button. Both branches return
                // false, which leaves normal back handling, and so cancelling the dialog,
                // untouched.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    MobclickAgent.onEvent(context.getApplicationContext(), "haoping_click_cancel");
                    return false;
                } else {
                    return false;
                }
            }
        });
        rlOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context.getApplicationContext(), "haoping_click_go");
                // 应用市场
                dialog.dismiss();
                // First tries the details link restricted to one fixed store package. If that app
                // is missing, startActivity throws and the link is retried with any handler. A
                // toast appears when no handler exists at all.
                try {
                    Uri uri = Uri.parse("market://details?id=org.veltarel.finance");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setPackage("com.tencent.android.qqdownloader");
                    context.startActivity(intent);
                } catch (Exception e) {
                    try {
                        Uri uri = Uri.parse("market://details?id=org.veltarel.finance");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                    } catch (Exception e2) {
                        AppUtils.showShortToast(context, "请安装应用市场");
                    }
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context.getApplicationContext(), "haoping_click_feedback");
                // 吐槽两句，上阿里反馈页
                dialog.dismiss();
                // The back icon, the opaque style and a 44 dp title bar are set before the
                // feedback activity opens.
                FeedbackAPI.setBackIcon(R.drawable.ic_arrow_left_back_24dp);
                FeedbackAPI.setTranslucent(false);
                FeedbackAPI.setTitleBarHeight(AppUtils.dpToPx(context.getApplicationContext(), 44));
                FeedbackAPI.openFeedbackActivity();
            }
        });
        tvIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context.getApplicationContext(), "haoping_click_cancel");
                dialog.dismiss();
            }
        });
    }

    public void show() {
        // The context must be an Activity. Showing is skipped while it is finishing, and each call
        // runs initView again and attaches fresh listeners.
        if( ((Activity)context).isFinishing() )return ;

        dialog.show();
        initView();
    }
}
