/*
 * Shows one prompt that blocks accumulation-gold trading until the user opens an account,
 * completes the risk evaluation or signs, and sends the confirm button to the matching next step.
 * The launch extra "type" chooses both the message and what confirm does, and an empty type falls
 * back to the open-account case. For SIGN the page stays open after the prompt and waits for
 * BocSignRegisterPresenter to report back through the BocSignRegisterView methods. The success and
 * error callbacks close the page, and the info-error dialog closes it once that dialog is
 * dismissed. For other types, dismissing the prompt closes the page at once.
 */
package org.veltarel.finance.boc.accumulationgold.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.boc.accumulationgold.presenter.BocSignRegisterPresenter;
import org.veltarel.finance.boc.accumulationgold.preferences.CommonBocData;
import org.veltarel.finance.boc.accumulationgold.views.BocSignRegisterView;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.view.WebViewActivity;
import com.veltarel.account.LoginNavigator;

/**
 * 积利金开户、测评及签署的提示页
 */

public class AGOpenOrBindNoticeActivity extends AbstractActivity implements BocSignRegisterView {
    /**
     * Label text for the confirm button. CE_PING is also matched as a "type" value, while any type
     * other than CE_PING or SIGN, including OPEN's text, takes the open-account path.
     */
    public static final String CE_PING = "去测评";
    public static final String OPEN = "去开户";

    /**
     * Type value for the signing flow. It reuses the evaluation message and button label, but
     * confirm starts the presenter's sign request instead of opening a page.
     */
    public static final String SIGN = "SIGN";//签署

    private AlertDialog loadingDialog10;
    private BocSignRegisterPresenter presenter;
    private String type = "";
    /**
     * Read by the prompt's dismiss listener: when true and the type is not SIGN, dismissing the
     * prompt closes the activity.
     */
    private boolean backOnDismiss = true;

    /**
     * Puts type in the "type" extra. CE_PING and SIGN pick those flows, and any other value leads
     * to account opening.
     */
    public static void openActivity(Activity activity, String type) {
        Intent intent = new Intent(activity, AGOpenOrBindNoticeActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tr_activity_openorbind_notice);
        // The presenter is attached before the prompt can be confirmed, so signRegister() in the
        // SIGN branch has a view to report to; onDestroy detaches it again.
        presenter = new BocSignRegisterPresenter(getApplicationContext());
        presenter.attachView(this);
        String message;
        if (getIntent() != null) {
            type = getIntent().getStringExtra("type");
        }

        // getStringExtra returns null when the extra is absent, and that or an empty string
        // becomes the open-account text, so type is never null or empty below.
        if (TextUtils.isEmpty(type)) {
            type = "去开户";
        }
        String button = OPEN;

        // Example: type SIGN gives the button "去测评" and the evaluation message, while a missing
        // type becomes "去开户" and gets the open-account message with button OPEN.
        if (TextUtils.equals(type, CE_PING)
                || TextUtils.equals(type, SIGN)) {
            button = CE_PING;
            message = "您尚未完成积利金测评，如需继续操作请点击去测评";
        } else {
            message = "您尚未开通积利金账户，无法购买。如需继续交易请先去开户";
        }

        AlertDialog dialog = DialogHelper.create2(this).showTwoButtonDialog("提示",
                message, button, "取消", new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View v, AlertDialog dialog) {
                        // Dismissing here fires the dismiss listener set below, which closes this
                        // page for every type except SIGN, so the started page takes its place.
                        backOnDismiss = true;
                        dialog.dismiss();
                        // Evaluation opens the risk-assessment web page using the URL from
                        // CommonBocData's user info. SIGN asks the presenter to sign and keeps the
                        // page. Every other type logs the open-account event and opens
                        // AGOpenAccountActivity with isFrom "agdetail".
                        if (TextUtils.equals(type, CE_PING)) {
                            Intent intent = new Intent(AGOpenOrBindNoticeActivity.this, WebViewActivity.class);
                            intent.putExtra("url", CommonBocData.getInstance(getApplicationContext()).getUserInfo().url);
                            intent.putExtra("title", "风险评估");
                            startActivity(intent);
                        } else if (TextUtils.equals(type, SIGN)) {
                            presenter.signRegister();
                        } else {
                            MobclickAgent.onEvent(getApplicationContext(), "OPENACCOUNT_JLGOLD_TRADE");
                            StatService.onEvent(getApplicationContext(), "OPENACCOUNT_JLGOLD_TRADE", "click");
                            Intent intent = new Intent(AGOpenOrBindNoticeActivity.this, AGOpenAccountActivity.class);
                            intent.putExtra("isFrom", "agdetail");
                            startActivity(intent);
                        }
                    }
                }, new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View v, AlertDialog dialog) {
                        // The cancel button only dismisses when the user is logged in and has a
                        // bound phone. Otherwise checkLogin opens the login page or
                        // checkPhoneBound shows the bind-phone dialog, and the notice stays up.
                        if (checkLogin()) {
                            if (!checkPhoneBound()) {
                                return;//未绑定手机号的不允许进入购买界面
                            } else {
                                dialog.dismiss();
                                onBackPressed();
                            }
                        }
                    }
                });
        // An outside tap cannot close the prompt, so it goes away through its buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Added after show(); it runs on every dismissal, including the one in the confirm
        // handler.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!TextUtils.equals(type, SIGN) && backOnDismiss) {
                    onBackPressed();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Always finishes after the default back handling, so each close path here ends in the
     * finish() override with no transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * 页面不可见时关闭加载框
     */
    @Override
    protected void onStop() {
        super.onStop();
        dismissLoading();
    }

    //显示加载框
    @Override
    public void showLoading() {
        // The loading dialog is built once and reused; later calls only show it again if it is
        // hidden.
        if (loadingDialog10 == null) {
            loadingDialog10 = DialogHelper.create2(this).showLoadingDialog();
            loadingDialog10.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog10.isShowing()) {
            loadingDialog10.show();
        }
    }

    private void dismissLoading() {
        if (loadingDialog10 != null && loadingDialog10.isShowing()) {
            loadingDialog10.dismiss();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations makes the page close with no exit transition.
        overridePendingTransition(0, 0);
    }

    /**
     * 判断用户是否登录
     *
     * @return 是否登录
     */
    private boolean checkLogin() {
        // An empty or missing access token counts as logged out: the login screen is opened and
        // the caller gets false.
        if (TextUtils.isEmpty(UserData.getInstance(getApplicationContext()).getAccessToken())) {
            LoginNavigator.startLogin(this, "", -1);
            return false;
        }
        return true;
    }

    /**
     * Kept as a field so the bind dialog's own click handler can dismiss it.
     */
    AlertDialog bindPhoneDialog = null;

    private void dismissBindPhoneDialog() {
        if (bindPhoneDialog != null && bindPhoneDialog.isShowing()) {
            bindPhoneDialog.dismiss();
        }
    }

    private boolean checkPhoneBound() {
        // The cached user bean's phoneValide decides. When it is false, a dialog offers phone
        // binding: its confirm opens the bind-phone page, no cancel listener is passed, and the
        // caller gets false at once.
        boolean isBound = UserData.getInstance(getApplicationContext()).getUserBean().phoneValide;
        // 未绑定手机号
        if (!isBound) {

            bindPhoneDialog = DialogHelper.create2(this).showTwoButtonDialog(
                    getResources().getString(R.string.tr_bind_phone_title),
                    getResources().getString(R.string.tr_bind_phone_default),
                    getResources().getString(R.string.tr_bind_phone_btnok),
                    getResources().getString(R.string.tr_bind_phone_btnno),
                    new DialogHelper.DialogClickListener() {
                        @Override
                        public void onClick(View v, AlertDialog dialog) {
                            dismissBindPhoneDialog();
                            LoginNavigator.startBindPhone(AGOpenOrBindNoticeActivity.this);
                        }
                    },
                    null);

            return false;
        } else {
            return true;
        }
    }

    /**
     * Called after a successful sign request. Opens the returned url in the risk-assessment web
     * view, then closes this page.
     */
    @Override
    public void signRegisterSuccess(String url, String reservation) {
        dismissLoading();
        Intent intent = new Intent(AGOpenOrBindNoticeActivity.this, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "风险评估");
        startActivity(intent);
        onBackPressed();
    }

    /**
     * Built on the first showAlertDialog call and reused after that. It is not cancelable by back
     * or outside taps, so only its buttons close it.
     */
    AlertDialog infoErrorDialog = null;

    @Override
    public void showAlertDialog() {
        dismissLoading();
        if (infoErrorDialog == null) {
            // Confirm re-opens account opening, but without the isFrom extra that the notice's own
            // confirm passes.
            infoErrorDialog = DialogHelper.create2(this).showConfirmDialog(
                    "您输入的手机号或姓名有误，请输入正确的信息后重新开户，才能继续后面的流程",
                    "重新开户", "关闭", new DialogHelper.DialogClickListener() {
                        @Override
                        public void onClick(View v, AlertDialog alertDialog) {
                            if (infoErrorDialog != null && infoErrorDialog.isShowing()) {
                                infoErrorDialog.dismiss();
                            }
                            MobclickAgent.onEvent(getApplicationContext(), "OPENACCOUNT_JLGOLD_TRADE");
                            StatService.onEvent(getApplicationContext(), "OPENACCOUNT_JLGOLD_TRADE", "click");
                            Intent intent = new Intent(AGOpenOrBindNoticeActivity.this, AGOpenAccountActivity.class);
                            startActivity(intent);
                        }
                    },
                    new DialogHelper.DialogClickListener() {
                        @Override
                        public void onClick(View v, AlertDialog alertDialog) {
                            if (infoErrorDialog != null && infoErrorDialog.isShowing()) {
                                infoErrorDialog.dismiss();
                            }
                        }
                    });
            infoErrorDialog.setCancelable(false);
            infoErrorDialog.setCanceledOnTouchOutside(false);
        }
        infoErrorDialog.show();
        // Set on every call, so any dismissal from either button closes this page, after the
        // open-account page has been started in the confirm case.
        infoErrorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onBackPressed();
            }
        });
    }

    @Override
    public void signRegisterError(String errorMessage) {
        // Shows the presenter's message as a short toast and leaves the page.
        dismissLoading();
        AppUtils.showShortToast(getApplication(), errorMessage);
        onBackPressed();

    }
}
