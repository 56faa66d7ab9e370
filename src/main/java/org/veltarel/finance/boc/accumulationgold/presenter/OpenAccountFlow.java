/*
 * Routes a user into app login, bank login, account opening, risk assessment, password setup or
 * trading. The choice depends on the app access token, the bank token and the cached bank user
 * info. queryOpenAccountInfo fetches the status, saves it through CommonBocData and branches on
 * data.code. For code "1" on the non-notice path it chains querySignRegister, and the loading
 * dialog stays up until that second response arrives. The two dialogs are created once and reused,
 * and each network callback returns early if the activity is finishing.
 */
package org.veltarel.finance.boc.accumulationgold.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.baidu.mobstat.StatService;
import com.veltarel.account.LoginNavigator;
import com.umeng.analytics.MobclickAgent;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.boc.accumulationgold.activities.AGCurrentTransactionActivity;
import org.veltarel.finance.boc.accumulationgold.activities.AGLoginActivity;
import org.veltarel.finance.boc.accumulationgold.activities.AGOpenAccountActivity;
import org.veltarel.finance.boc.accumulationgold.activities.AGOpenAccountResultActivity;
import org.veltarel.finance.boc.accumulationgold.activities.AGOpenOrBindNoticeActivity;
import org.veltarel.finance.boc.accumulationgold.activities.BocSettingSafeCodeActivity;
import org.veltarel.finance.boc.accumulationgold.preferences.CommonBocData;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.BocSignRegisterModelInfo;
import org.veltarel.finance.trade.modules.BocUserModelInfo;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.WebViewActivity;


public class OpenAccountFlow {

    /**
     * Used both for application-context lookups and for starting activities and dialogs, so its
     * lifetime bounds the flow.
     */
    private Activity activity;
    /**
     * Created on the first showLoading and reused afterwards.
     */
    private AlertDialog loadingDialog;
    private AlertDialog confirmDialog;

    public OpenAccountFlow(Activity activity) {
        this.activity = activity;
    }

    /**
     * isAgtActivity selects the notice-page variants inside queryOpenAccountInfo; it is not used
     * anywhere else in this method.
     */
    public void openTradeFlow(boolean isAgtActivity) {
        // App login is checked first; with an empty access token the user is sent to login and
        // nothing else runs.
        if (TextUtils.isEmpty(UserData.getInstance(activity.getApplicationContext()).getAccessToken())) { //未登录
            LoginNavigator.toLogin(activity, "", -1);
            return;
        }


        // With no bank token, the cached user info (saved by a previous queryOpenAccountInfo)
        // decides whether a server query is needed.
        if (TextUtils.isEmpty(CommonBocData.getInstance(activity.getApplicationContext()).getBocToken())){ //跳入获取开户信息流程

            if (TextUtils.equals(CommonBocData.getInstance(activity.getApplicationContext()).getUserInfo().code,"3") && TextUtils.equals(CommonBocData.getInstance(activity.getApplicationContext()).getUserInfo().isSetPassword, "1")) {
                //已开户且已设置密码时直接跳转登录
                AGLoginActivity.openActivityWithCheck(activity,-1);
            }else{ //未开户则直接跳开户页。已开户也要开户则isSetPassword = 0，直接跳设置密码
                // Every cached state except code "3" with isSetPassword "1" queries the server
                // again, so the routing uses fresh status.
                queryOpenAccountInfo(isAgtActivity);
            }

        }else{ //跳入交易流程
            // With a bank token present, only the bank login flag decides between bank login and
            // the trading page.
            if (!CommonBocData.getInstance(activity.getApplicationContext()).isLoggedIn()){//未登录中行
                AGLoginActivity.openActivityWithCheck(activity,-1);
            }else { //跳入交易流程
                AGCurrentTransactionActivity.openActivityWithoutQuote(activity);
            }
        }
    }


    /**
     * 查询开户信息和用户信息
     */
    public void queryOpenAccountInfo(final boolean isAgtActivity) {

        String token = UserData.getInstance(activity.getApplicationContext()).getAccessToken();
        RequestParams params = new RequestParams("accountStatus/openAccountInfoAndUserInfoQuery");
        params.put("accessToken", token);

        this.showLoading();

        VolleyRequestManager.getInstance().sendRequest(1, ServerUrls.bocGoldUrl, RequestSigner.sign(this.activity.getApplicationContext()
                , params), params, BocUserModelInfo.class, new VolleyRequestManager.RequestCallback<BocUserModelInfo>() {

            @Override
            public void onResponse(BocUserModelInfo result) {
                // An early return leaves navigation and dialogs off a finishing activity; the
                // loading dialog is not dismissed on this path.
                if (OpenAccountFlow.this.activity == null || OpenAccountFlow.this.activity.isFinishing()) {
                    return;
                }

                if (result != null) {
                    if (result.status == 1000 && result.data != null) {

                        // 更新UserInfo
                        CommonBocData.getInstance(OpenAccountFlow.this.activity.getApplicationContext()).saveUserInfo(result.data);

                        // 开户后查询风险评估第一步，再交易第二步
                        if (TextUtils.equals(result.data.code, "1")) {
                            if (isAgtActivity) {
                                dismissLoading();
                                AGOpenOrBindNoticeActivity.openActivity(activity, "SIGN");
                            }else{
                                querySignRegister();
                            }
                            return;
                        }


                        //去开户
                        dismissLoading();
                        // On the non-notice path the opening is recorded through AccountBindHelper
                        // and both analytics services before AGOpenAccountActivity starts with
                        // isFrom "agtrade".
                        if (TextUtils.equals(result.data.code, "0")) {
                            if (isAgtActivity) {
                                AGOpenOrBindNoticeActivity.openActivity(activity, "去开户");
                            } else {
                                // 中行开户
                                AccountBindHelper.recordAccountOpen(OpenAccountFlow.this.activity.getApplicationContext(), "jilijin_open");
                                MobclickAgent.onEvent(OpenAccountFlow.this.activity.getApplicationContext(), "OPENACCOUNT_JLGOLD_TRADEPAGE");
                                StatService.onEvent(OpenAccountFlow.this.activity.getApplicationContext(), "OPENACCOUNT_JLGOLD_TRADEPAGE", "click");
                                Intent intent = new Intent(OpenAccountFlow.this.activity, AGOpenAccountActivity.class);
                                intent.putExtra("isFrom", "agtrade");
                                OpenAccountFlow.this.activity.startActivity(intent);
                            }
                            return;
                        }

                        //去测评
                        if (TextUtils.equals(result.data.code, "2")) {
                            if (isAgtActivity) {
                                AGOpenOrBindNoticeActivity.openActivity(activity, "去测评");
                            } else {
                                // 中行风险测评
                                Intent intent = new Intent(OpenAccountFlow.this.activity, WebViewActivity.class);
                                intent.putExtra("url", result.data.url);
                                intent.putExtra("title", "风险评估");
                                OpenAccountFlow.this.activity.startActivity(intent);
                            }
                            return;
                        }

                        //跳登录 & 跳设置交易密码
                        if (TextUtils.equals(result.data.code, "3")) {
                            if (TextUtils.equals(result.data.isSetPassword, "1")) {
                                //去登录
                                AGLoginActivity.openActivityWithCheck(activity, -1);
                            } else {
                                //去设置交易密码
                                Intent intentSet = new Intent(OpenAccountFlow.this.activity, BocSettingSafeCodeActivity.class);
                                intentSet.putExtra("ifJumpToLogin", false);
                                OpenAccountFlow.this.activity.startActivity(intentSet);
                            }
                            return;
                        }

                        //待审核
                        if (TextUtils.equals(result.data.code, "4")) {
                            // Shows the result screen with a fixed "submitted, wait for SMS"
                            // message; the other arguments are passed as literals.
                            AGOpenAccountResultActivity.openActivity(activity, "", "5", "开户申请已提交，请耐心等待短信通知", "");
                            return;
                        }

                    } else {
                        // A status other than 1000, or missing data, shows the server's desc text.
                        dismissLoading();
                        AppUtils.showShortToast(activity.getApplication(), result.desc);
                    }
                } else {
                    dismissLoading();
                    AppUtils.showShortToast(activity.getApplication(), activity.getString(R.string.tr_error_sever));
                }

            }

            @Override
            public void onAsyncResponse(BocUserModelInfo result) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (OpenAccountFlow.this.activity == null || OpenAccountFlow.this.activity.isFinishing()) {
                    return;
                }

                dismissLoading();

                AppUtils.showShortToast(activity.getApplication(), activity.getString(R.string.tr_error_sever));
            }


        });
    }


    // 风险评测信息查询
    private void querySignRegister() {
        RequestParams mParams = new RequestParams("account/signRegister");
        mParams.put("accessToken", UserData.getInstance(activity.getApplicationContext()).getAccessToken());
        VolleyRequestManager.getInstance().sendRequest(1, ServerUrls.bocGoldUrl, RequestSigner.sign(activity.getApplicationContext(), mParams), mParams, BocSignRegisterModelInfo.class, new VolleyRequestManager.RequestCallback<BocSignRegisterModelInfo>() {

            @Override
            public void onResponse(BocSignRegisterModelInfo result) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                // The dialog is dismissed before the result is read, so every outcome below leaves
                // it closed.
                dismissLoading();
                if (result != null) {
                    if (result.status == 1000 && result.data != null) {
                        // Both data.code and signCode must be "1" to open the assessment page. A
                        // different signCode asks the user to open the account again, and a
                        // different data.code shows data.msg.
                        if (result.data.code.equals("1")) {
                            if (result.data.signCode.equals("1")) {
                                // An empty url gets a toast instead of a blank web page.
                                if (!TextUtils.isEmpty(result.data.url)) {
                                    Intent intentWeb = new Intent(activity, WebViewActivity.class);
                                    intentWeb.putExtra("url", result.data.url);
                                    intentWeb.putExtra("title", "风险评估");
                                    activity.startActivity(intentWeb);
                                } else {
                                    AppUtils.showShortToast(activity.getApplication(), "测评地址为空");
                                }

                            } else {
                                //你填写的手机号和姓名有误，请重新开户
                                showReopenDialog();
                            }

                        } else {
                            AppUtils.showShortToast(activity.getApplication(), result.data.msg);
                        }

                    } else {
                        AppUtils.showShortToast(activity.getApplication(), result.desc);
                    }

                } else {
                    AppUtils.showShortToast(activity.getApplication(), activity.getString(R.string.tr_error_sever));
                }
            }

            @Override
            public void onAsyncResponse(BocSignRegisterModelInfo result) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {

                if (activity == null || activity.isFinishing()) {
                    return;
                }

                dismissLoading();
                AppUtils.showShortToast(activity.getApplication(), activity.getString(R.string.tr_error_sever));

            }
        });

    }

    private void showLoading() {
        // Created once and made non-cancelable, so the user can't dismiss it while a request is
        // running.
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.create2(activity).showLoadingDialog();
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
        }

        // The isShowing check means repeated calls leave a single visible dialog.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void dismissLoading() {
        // Does nothing when the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    //弹出不可交易，启动开户弹窗
    private void showReopenDialog() {

        // The first call builds the dialog through DialogHelper and makes it non-cancelable. Later
        // calls re-show the same instance if it is hidden.
        if (confirmDialog == null) {
            confirmDialog = DialogHelper.create2(activity).showConfirmDialog("您输入的手机号或姓名有误，请输入正确的信息后重新开户，才能继续后面的流程", "重新开户", "关闭", new DialogHelper.DialogClickListener() {
                @Override
                public void onClick(View v, AlertDialog dialog) {
                    // Besides dismissing, this button starts the same AGOpenAccountActivity as the
                    // code "0" path, with isFrom "agtrade", but without the AccountBindHelper
                    // record.
                    if (confirmDialog != null && confirmDialog.isShowing()) {
                        confirmDialog.dismiss();
                    }

                    //重新开户

                    MobclickAgent.onEvent(activity.getApplicationContext(), "OPENACCOUNT_JLGOLD_TRADEPAGE");
                    StatService.onEvent(activity.getApplicationContext(), "OPENACCOUNT_JLGOLD_TRADEPAGE", "click");
                    Intent intent = new Intent(activity, AGOpenAccountActivity.class);
                    intent.putExtra("isFrom", "agtrade");
                    activity.startActivity(intent);
                }
            }, new DialogHelper.DialogClickListener() {
                @Override
                public void onClick(View v, AlertDialog dialog) {
                    // The close button only dismisses the dialog.
                    if (confirmDialog != null && confirmDialog.isShowing()) {
                        confirmDialog.dismiss();
                    }
                }
            });

            confirmDialog.setCancelable(false);
            confirmDialog.setCanceledOnTouchOutside(false);

        } else if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

}
