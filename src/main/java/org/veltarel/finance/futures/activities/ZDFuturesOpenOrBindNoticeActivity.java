/*
 * Shows a three-button notice dialog on an empty screen and routes from it to futures account
 * flows. The first button opens a bank-choice dialog fragment. The second sends a logged-in user
 * with a verified phone to the channel chooser, and the third just closes. Dismissing the notice
 * calls onBackPressed, which finishes the activity. A TradeQueryFilter event instead saves the
 * chosen channel and moves on to full-screen login.
 */
package org.veltarel.finance.futures.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.ellalix.log.Logger;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.data.TradeDataCache;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.openaccount.fragments.FutureChooseBankDialogFragment;
import org.veltarel.finance.openaccount.fragments.ZDChooseChannelFragment;
import org.veltarel.finance.trade.event.TradeQueryFilter;
import org.veltarel.finance.util.EmptyActivityLauncher;

import com.veltarel.account.LoginNavigator;

public class ZDFuturesOpenOrBindNoticeActivity extends AbstractActivity {
    private AlertDialog noticeDialog;

    /**
     * Every write in this class sets it to true, so any dismissal of the notice dialog ends the
     * activity.
     */
    private boolean backPressedOnDismiss = true;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tr_activity_openorbind_notice);
        unbinder = ButterKnife.bind(this);
        AlertDialog noticeDialog = DialogHelper.create2(this).showThreeButtonDialog("", "", "", "", "", new DialogHelper.DialogClickListener() {
            @Override
            public void onClick(View v, final AlertDialog dialog) {
                backPressedOnDismiss = true;
                // The notice stays open until the bank-choice fragment is dismissed. Closing the
                // notice then triggers the dismiss listener below.
                FutureChooseBankDialogFragment.showWithoutCheck(getSupportFragmentManager()).setDismissCallback(new FutureChooseBankDialogFragment.DismissCallback() {
                    @Override
                    public void onDismissed() {
                        dialog.dismiss();
                    }
                });
            }
        }, new DialogHelper.DialogClickListener() {
            @Override
            public void onClick(View v, AlertDialog dialog) {
                // If either check fails, the check itself opens login or the bind-phone dialog,
                // and the notice stays open.
                if (checkLogin() && checkPhoneBound()) {
                    backPressedOnDismiss = true;
                    EmptyActivityLauncher.startEmptyActivity(ZDFuturesOpenOrBindNoticeActivity.this, ZDChooseChannelFragment.class.getName());
                    dialog.dismiss();
                }
            }
        }, new DialogHelper.DialogClickListener() {
            @Override
            public void onClick(View v, AlertDialog dialog) {
                backPressedOnDismiss = true;
                dialog.dismiss();
            }
        });
        noticeDialog.setCanceledOnTouchOutside(false);
        noticeDialog.show();

        // Dismissal from any of the three buttons leads through onBackPressed to finish.
        noticeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (backPressedOnDismiss) onBackPressed();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) unbinder.unbind();
    }

    @Override
    public void onBackPressed() {
        // finish is called after super, and the overridden finish drops the closing animation.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        dismissNoticeDialog();
    }

    private void dismissNoticeDialog() {
        if (noticeDialog != null && noticeDialog.isShowing()) {
            noticeDialog.dismiss();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    private boolean checkLogin() {
        // The access token, not a uid, decides login state. An empty or null token counts as
        // logged out.
        String uid = UserData.getInstance(getApplicationContext()).getAccessToken();
        //未登录跳转到登录界面
        if (TextUtils.isEmpty(uid)) {
            LoginNavigator.openLogin(this, "", -1);
            return false;
        }

        return true;
    }


    AlertDialog phoneBindDialog = null;

    private void dismissPhoneBindDialog() {
        if (phoneBindDialog != null && phoneBindDialog.isShowing()) {
            phoneBindDialog.dismiss();
        }
    }

    private boolean checkPhoneBound() {
        //有未绑定或绑定态解除
        if (!UserData.getInstance(getApplicationContext()).getUserBean().phoneValide) {
            phoneBindDialog = DialogHelper.create2(this).showTwoButtonDialog(
                    getResources().getString(R.string.tr_bind_phone_title),
                    getResources().getString(R.string.tr_bind_phone_default),
                    getResources().getString(R.string.tr_bind_phone_btnok),
                    getResources().getString(R.string.tr_bind_phone_btnno),
                    new DialogHelper.DialogClickListener() {
                        @Override
                        public void onClick(View v, AlertDialog dialog) {
                            dismissPhoneBindDialog();
                            LoginNavigator.openBindPhone(ZDFuturesOpenOrBindNoticeActivity.this);
                        }
                    }, null);
            return false;
        }
        return true;
    }

    /**
     * Stores the event's sortType as the current trade channel before opening login. Passing -1
     * makes jumpFullScreenLogin start the login without waiting for a result, and this screen then
     * finishes.
     */
    public void onEvent(TradeQueryFilter event) {
        Logger.logVerbose("", event.sortType + "");
        TradeDataCache.getInstance(getApplicationContext()).saveCurChannel(event.sortType);
        ZDFullScreenLoginActivity.jumpFullScreenLogin(this, -1);
        finish();
    }
}
