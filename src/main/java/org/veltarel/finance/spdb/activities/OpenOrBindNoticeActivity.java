/*
 * Shows a three-button notice asking the user to bind or open an account, and closes the page
 * afterwards unless they chose to open an account. changeType selects the message text.
 * "isSelectByUser" sets the button order: bind comes first when the user picked the channel, and
 * open-account comes first when the notice follows a channel switch. Bind starts
 * BindGoldCodeFragment with the channel under "channalType". Open-account goes through
 * BankOpenAccountJumper. A TradeEmptyInfo event also closes the page, and onDestroy releases
 * ButterKnife, EventBus and the dialog.
 */
package org.veltarel.finance.spdb.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.greenrobot.event.EventBus;

import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.openaccount.fragments.BindGoldCodeFragment;
import org.veltarel.finance.trade.event.TradeEmptyInfo;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.util.channel.BankOpenAccountJumper;

public class OpenOrBindNoticeActivity extends AbstractActivity {

    private AlertDialog dialog;
    private Unbinder unbinder;
    /**
     * False only on the open-account buttons, so the page stays alive while account opening
     * proceeds. Bind and cancel set it to true so that dismissal closes the page.
     */
    private boolean backOnDismiss = true;
    private int changeType;
    /**
     * True when the user chose this channel themselves, false when a channel switch led here. It
     * controls button order and which value open-account receives.
     */
    private boolean selectedByUser = false;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.tr_activity_openorbind_notice);
        unbinder = ButterKnife.bind(this);
        if (getIntent() != null) {
            changeType = getIntent().getIntExtra("changeType", -1);
            selectedByUser = getIntent().getBooleanExtra("isSelectByUser", false);
        }


        String messageMessage = "";
        // 2, 1 and 6 each name a particular institution that has not been bound. Any other value,
        // including the -1 default, falls through to the generic open-or-bind-gold-code message.
        if (changeType == 2)
            messageMessage = "您尚未绑定工商银行,无法进行账号切换。 \n如您已有账户,请直接绑定! \n如您没有账号,请先进行开户操作。";
        else if (changeType == 1)
            messageMessage = "您尚未绑定浦发银行,无法进行账号切换。 \n如您已有账户,请直接绑定! \n如您没有账号,请先进行开户操作。";
        else if (changeType == 6)
            messageMessage = "您尚未绑定广西金融,无法进行账号切换。 \n如您已有账户,请直接绑定! \n如您没有账号,请先进行开户操作。";
        else
            messageMessage = "您尚未开户或绑定黄金编码，如需继续操作您可以选择开户或绑定！";

        // This local variable shadows the field. It is copied into the field before show() so that
        // dismissDialog can reach it.
        AlertDialog dialog;
        if(selectedByUser){//用户主动去选择的通道
            dialog = DialogHelper.create2(this).showThreeButtonDialog("提示", messageMessage, "去绑定", "去开户", "取消", new DialogHelper.DialogClickListener() {
                @Override
                public void onClick(View view, AlertDialog dialog) {
                    backOnDismiss = true;
                    // Dismissing first, with backOnDismiss true, closes this page while the bind
                    // screen opens.
                    dialog.dismiss();
                    Intent intent = new Intent(OpenOrBindNoticeActivity.this, EmptyActivity.class);
                    // The channel goes under the key "channalType", spelled exactly as written
                    // here.
                    intent.putExtra("channalType", changeType);
                    EmptyActivityLauncher.startFragmentActivity(OpenOrBindNoticeActivity.this, BindGoldCodeFragment.class.getName(), intent);
                }
            }, new DialogHelper.DialogClickListener() {
                @Override
                public void onClick(View view, AlertDialog dialog) {
                    backOnDismiss = false;
                    dialog.dismiss();
                    BankOpenAccountJumper.openAccount(OpenOrBindNoticeActivity.this, changeType);
                }
            }, new DialogHelper.DialogClickListener() {
                @Override
                public void onClick(View view, AlertDialog dialog) {
                    backOnDismiss = true;
                    dialog.dismiss();
                }
            });
        }else{ //通道切换到该通道所触发的弹框
            dialog = DialogHelper.create2(this).showThreeButtonDialog("提示", messageMessage, "去开户", "去绑定", "取消", new DialogHelper.DialogClickListener() {
                @Override
                public void onClick(View view, AlertDialog dialog) {
                    backOnDismiss = false;
                    dialog.dismiss();
                    // Unlike the user-selected branch, this path passes -1 instead of changeType
                    // to the account-opening jumper.
                    BankOpenAccountJumper.openAccount(OpenOrBindNoticeActivity.this, -1);
                }
            }, new DialogHelper.DialogClickListener() {
                @Override
                public void onClick(View view, AlertDialog dialog) {
                    backOnDismiss = true;
                    dialog.dismiss();
                    Intent intent = new Intent(OpenOrBindNoticeActivity.this, EmptyActivity.class);
                    intent.putExtra("channalType", changeType);
                    EmptyActivityLauncher.startFragmentActivity(OpenOrBindNoticeActivity.this, BindGoldCodeFragment.class.getName(), intent);
                }
            }, new DialogHelper.DialogClickListener() {
                @Override
                public void onClick(View view, AlertDialog dialog) {
                    backOnDismiss = true;
                    dialog.dismiss();
                }
            });
        }

        dialog.setCanceledOnTouchOutside(false);
        this.dialog = dialog;
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // When backOnDismiss is true this closes the page through onBackPressed, and
                // finish then drops the transition animation.
                if (backOnDismiss)
                    onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Dismisses only when a dialog exists and is still showing.
        dismissDialog();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }


    /**
     * 关闭页面
     */
    public void onEvent(TradeEmptyInfo tradeEmptyInfo) {
        // Events that arrive while the page is already finishing or destroyed are ignored, so it
        // is not closed twice.
        if(tradeEmptyInfo != null && !isFinishing() && !isDestroyed()){
            onBackPressed();
        }
    }
}
