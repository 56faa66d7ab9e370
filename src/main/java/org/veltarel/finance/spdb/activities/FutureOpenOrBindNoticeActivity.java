/*
 * Shows a modal notice telling the user they have not opened an account or logged into a fund
 * account, and closes the page once that notice goes away. onCreate registers with the default
 * EventBus, turns the "changeType" extra into a risk type and then shows the dialog. The
 * open-account button runs a risk check first, and opens the channel chooser only after the user
 * agrees. The login button posts a ChannelOption that carries changeType. The cancel button only
 * dismisses. Dismissing the dialog, or receiving a TradeEmptyInfo event, leads to onBackPressed
 * and finish; onDestroy undoes the EventBus registration.
 */
package org.veltarel.finance.spdb.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import de.greenrobot.event.EventBus;

import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.openaccount.result.ChannelOption;
import org.veltarel.finance.openaccount.fragments.ZDChooseChannelFragment;
import org.veltarel.finance.risk.RiskManager;
import org.veltarel.finance.trade.event.TradeEmptyInfo;
import org.veltarel.finance.util.EmptyActivityLauncher;

public class FutureOpenOrBindNoticeActivity extends AbstractActivity {

    /**
     * Read by the dismiss listener: true makes any dismissal close this activity. Every button
     * here sets it to true before dismissing.
     */
    private boolean backOnDismiss = true;
    private String riskType;
    private AlertDialog noticeDialog;
    private int changeType;

    /**
     * changeType travels as an int extra, and onCreate reads it back with -1 as the default.
     */
    public static void start(FragmentActivity fragmentActivity, int changeType) {
        Intent intent = new Intent(fragmentActivity, FutureOpenOrBindNoticeActivity.class);
        intent.putExtra("changeType", changeType);
        fragmentActivity.startActivity(intent);
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard keeps EventBus from seeing a second registration of the same subscriber, which
        // it rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.tr_activity_openorbind_notice);
        if (getIntent() != null) {
            changeType = getIntent().getIntExtra("changeType",-1);
            // Only 3 and 4 set riskType. Any other value, including the -1 default for a missing
            // extra, leaves it null, and that null is what the risk check receives.
            if (changeType == 3)
                riskType = "1006";
            else if (changeType == 4) {
                riskType = "1007";
            }
        }
        showNoticeDialog();
    }

    private void showNoticeDialog(){
        AlertDialog dialog = DialogHelper.create2(this).showThreeButtonDialog("提示", "您尚未开户或者未登录资金账号，如需继续操作您可以选择开户或登录！", "去开户", "去登录", "取消", new DialogHelper.DialogClickListener() {
            @Override
            public void onClick(View view, final AlertDialog dialog) {
                backOnDismiss = true;
                // The outer dialog is captured as final so this asynchronous callback can dismiss
                // it. If the user does not agree, the dialog stays open and nothing is launched.
                RiskManager.getInstance().checkRiskStatus(FutureOpenOrBindNoticeActivity.this, "", riskType, true, "https://activity.example/s/article/risk-disclosure.html", new RiskManager.RiskStatusListener() {
                    @Override
                    public void onRiskResult(boolean hasAgreed) {
                        if (hasAgreed) {
                            EmptyActivityLauncher.startEmptyActivity(FutureOpenOrBindNoticeActivity.this, ZDChooseChannelFragment.class.getName());
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onRiskConfirm(boolean confirm) {

                    }
                });

            }
        }, new DialogHelper.DialogClickListener() {
            @Override
            public void onClick(View view, AlertDialog dialog) {
                // This class has no handler for ChannelOption, so only other subscribers react to
                // the chosen changeType.
                EventBus.getDefault().post(new ChannelOption(changeType));
                backOnDismiss = true;
                dialog.dismiss();
            }
        }, new DialogHelper.DialogClickListener() {
            @Override
            public void onClick(View view, AlertDialog dialog) {
                backOnDismiss = true;
                dialog.dismiss();
            }
        });
        // Touches outside the dialog do not close it, so the user must leave through a button or
        // Back.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Every button sets backOnDismiss to true, so each dismissal ends up closing this
                // otherwise empty page.
                if (backOnDismiss)
                    onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        dismissDialog();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 and 0 removes the exit transition, so the page disappears together with its
        // dialog without animating.
        overridePendingTransition(0, 0);
    }

    /**
     * 关闭页面
     */
    public void onEvent(TradeEmptyInfo tradeEmptyInfo) {
        // Events that arrive while the page is already finishing or destroyed are ignored, so
        // closing is not triggered twice.
        if(tradeEmptyInfo != null && !isFinishing() && !isDestroyed()){
            onBackPressed();
        }
    }

    /**
     * Acts only on noticeDialog, and only when it is non-null and currently showing.
     */
    private void dismissDialog() {
        if (noticeDialog != null && noticeDialog.isShowing()) {
            noticeDialog.dismiss();
        }
    }
}
