/*
 * Collects a security code in a PasswordView and sends it to the gold service. The isFogetPwd
 * extra decides whether this is a first-time set or a change. Finishing input calls doNetWork,
 * which shows a reused loading dialog and sends a signed request. The callback dismisses the
 * dialog. On success it updates local state, posts an EventBus event, opens the login screen if
 * asked, and finishes. A handler raises the keyboard shortly after each resume, and its pending
 * task is removed on destroy. Leaving through the back arrow or the system back button posts
 * TradeDetailInfo first.
 */
package org.veltarel.finance.boc.accumulationgold.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;

import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.boc.accumulationgold.preferences.CommonBocData;
import org.veltarel.finance.boc.accumulationgold.helper.LogoutHelper;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.EmptyModelC;
import org.veltarel.finance.event.EmptyModelOne;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.event.TradeDetailInfo;
import org.veltarel.finance.trade.modules.BocSetSafeCodeModelInfo;
import org.veltarel.finance.trade.modules.BocUserInfoBean;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.PasswordView;

import de.greenrobot.event.EventBus;

import com.android.volley.a.RequestParams;

public class BocSettingSafeCodeActivity extends AbstractActivity {

    @BindView(R.id.pwv)
    PasswordView pwv;
    @BindView(R.id.public_tb_tv_title)
    TextView title;
    @BindView(R.id.public_tb_tv_right)
    TextView tbTvRight;
    @BindView(R.id.tv_code_tips)
    TextView tvCodeTips;
    @BindView(R.id.tv_code_tips2)
    TextView tvCodeTips2;

    /**
     * Set to the application context in initView. The request callbacks use it for resources,
     * toasts, stored user data, logout and opening the login screen.
     */
    Context mContext;
    /**
     * True only when the isFogetPwd extra is true. It switches the title, the tips and the success
     * handling to changing an existing code.
     */
    boolean isModifyMode;
    boolean jumpToLogin; // 是否需要跳转登录页面
    private InputMethodManager inputMethodManager;
    private Handler handler;
    private ShowKeyboardTask showKeyboardTask = new ShowKeyboardTask();
    /**
     * Created on the first submission and reused for every later attempt.
     */
    private android.app.AlertDialog loadingDialog12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        setContentView(R.layout.activity_boc_safe_code_set);
        ButterKnife.bind(this);
        // Both flags default to false when the caller omits the extras, which gives set mode with
        // no login redirect.
        isModifyMode = getIntent().getBooleanExtra("isFogetPwd", false);
        jumpToLogin = getIntent().getBooleanExtra("ifJumpToLogin", false);
        initView();
        // The handler is created here, before onResume first posts to it. It is tied to the main
        // looper, so the keyboard task touches views on the UI thread.
        handler = new Handler(getMainLooper());
    }

    public void initView() {
        mContext = getApplicationContext();
        // Only change mode alters the layout. Set mode keeps the layout's default tips and title.
        if (isModifyMode) {
            //  修改安全码模式
            tvCodeTips.setVisibility(View.GONE);
            tvCodeTips2.setText(mContext.getResources().getString(R.string.pf_re_safeCode_tip));
            title.setText("修改安全码");
        }
        pwv.setPasswordListener(new PasswordView.PasswordListener() {
            @Override
            public void onInputChanged(String s, boolean b) {

            }

            @Override
            public void onInputChanged(String s) {

            }

            @Override
            public void onInputComplete() {
                // 输入完成
                doNetWork(pwv.getPassword());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted with a 500 ms delay on every resume, so the keyboard task also runs after
        // returning from another screen. onDestroy removes any run that is still pending.
        handler.postDelayed(showKeyboardTask, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacks(showKeyboardTask);
        }
    }

    @Override
    @OnClick({R.id.public_tb_tv_icon1_left, R.id.public_tb_tv_right})
    public void onClick(View v) {
        // The back arrow posts TradeDetailInfo before finishing, just as onBackPressed does, so
        // listeners hear about both ways of leaving.
        switch (v.getId()) {
            case R.id.public_tb_tv_icon1_left:
                EventBus.getDefault().post(new TradeDetailInfo());
                finish();
                break;
            case R.id.public_tb_tv_right: // 在线咨询
                Intent intent = new Intent(this, (Class<?>) Router.getInstance().getRouteClass(100663297));
                intent.putExtra("url", "https://activity.finance.example/s/goQQ/index.html");
                intent.putExtra("title", getResources().getString(R.string.tr_online_consulation));
                // Only the mark extra differs between the two modes.
                if (isModifyMode) {
                    intent.putExtra("mark", "pf_modify_pwd");
                } else {
                    intent.putExtra("mark", "pf_set_pwd");
                }
                startActivity(intent);
                break;
        }
    }

    /**
     * 设置/修改安全码请求
     *
     * @param pwd 安全码
     */
    public void doNetWork(String pwd) {
        // The dialog is built once and shown only if it is hidden, so a second completion during a
        // pending request does not stack dialogs. Touching outside does not dismiss it.
        if (loadingDialog12 == null) {
            loadingDialog12 = DialogHelper.create2(this).showLoadingDialogWithTips("正在设置");
            loadingDialog12.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog12.isShowing())
            loadingDialog12.show();
        // Both branches send the same endpoint, token and password; they differ only in what they
        // do after success.
        if (isModifyMode) {
            //  修改安全码
            RequestParams requestParams = new RequestParams("accountStatus/setTradePassword");
            String token = UserData.getInstance(mContext).getAccessToken();
            requestParams.put("accessToken", token);
            requestParams.put("password", pwd);
            VolleyRequestManager.getInstance().sendAuthenticatedRequest(1,
                    ServerUrls.bocGoldUrl, RequestSigner.sign(mContext, requestParams), requestParams,
                    BocSetSafeCodeModelInfo.class, new VolleyRequestManager.RequestCallback() {
                        @Override
                        public void onAsyncResponse(Object o) {

                        }

                        @Override
                        public void onResponse(Object response) {
                            // The dialog is dismissed first. Then status 1000 with data.code "1"
                            // counts as success, status 1000 with any other code toasts data.msg,
                            // any other status toasts desc, and a null response toasts the generic
                            // server error. If data is null, the callback returns without any
                            // message.
                            BocSetSafeCodeModelInfo modelInfo = (BocSetSafeCodeModelInfo) response;
                            dismissLoadingDialog();
                            if (modelInfo != null) {
                                if (modelInfo.status == 1000) {
                                    if (modelInfo.data == null) return;
                                    if (modelInfo.data.code.equals("1")) {
                                        // 成功,
                                        // 关闭掉活动页面
                                        EventBus.getDefault().post(new EmptyModelOne());
                                        // After EmptyModelOne is posted, the stored token is
                                        // cleared and the user is logged out. The login screen
                                        // opens only when ifJumpToLogin was true, and the activity
                                        // finishes either way.
                                        CommonBocData.getInstance(mContext).clearToken();
                                        LogoutHelper.logout(mContext);
                                        if (jumpToLogin) {
                                            //需跳转登录界面才跳转
                                            AGLoginActivity.openActivity(mContext);
                                        }
                                        finish();
                                    } else {
                                        AppUtils.showShortToast(mContext, modelInfo.data.msg);
                                    }
                                } else {
                                    AppUtils.showShortToast(mContext, modelInfo.desc);
                                }
                            } else {
                                AppUtils.showToastById(mContext, R.string.tr_error_sever);
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // Network and parse failures arrive here. The dialog is dismissed on
                            // this path too, so it does not stay on screen.
                            dismissLoadingDialog();
                            AppUtils.showToastById(mContext, R.string.tr_error_sever);
                        }
                    });
        } else {
            // 设置安全码
            RequestParams requestParams = new RequestParams("accountStatus/setTradePassword");
            String token = UserData.getInstance(mContext).getAccessToken();
            requestParams.put("accessToken", token);
            requestParams.put("password", pwd);
            VolleyRequestManager.getInstance().sendAuthenticatedRequest(1,
                    ServerUrls.bocGoldUrl, RequestSigner.sign(mContext, requestParams), requestParams,
                    BocSetSafeCodeModelInfo.class, new VolleyRequestManager.RequestCallback() {
                        @Override
                        public void onAsyncResponse(Object o) {

                        }

                        @Override
                        public void onResponse(Object response) {
                            BocSetSafeCodeModelInfo modelInfo = (BocSetSafeCodeModelInfo) response;
                            dismissLoadingDialog();
                            if (modelInfo != null) {
                                if (modelInfo.status == 1000) {
                                    if (modelInfo.data == null) return;
                                    if (modelInfo.data.code.equals("1")) {
                                        // 成功,更改本地标
                                        BocUserInfoBean mBocUserBean = CommonBocData.getInstance(mContext).getUserInfo();
                                        mBocUserBean.isSetPassword = "1";
                                        CommonBocData.getInstance(mContext).saveUserInfo(mBocUserBean);
                                        EventBus.getDefault().post(new EmptyModelC());
                                        if (jumpToLogin) {
                                            //需跳转登录界面才跳转
                                            AGLoginActivity.openActivity(mContext);
                                        }
                                        finish();
                                    } else {
                                        AppUtils.showShortToast(mContext, modelInfo.data.msg);
                                    }
                                } else {
                                    // 服务器处理失败
                                    AppUtils.showShortToast(mContext, modelInfo.desc);
                                }
                            } else {
                                AppUtils.showToastById(mContext, R.string.tr_error_sever);
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            dismissLoadingDialog();
                            AppUtils.showToastById(mContext, R.string.tr_error_sever);
                        }
                    });

        }
    }

    /**
     * Checks both null and showing, so calling it when no dialog is up does nothing.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog12 != null && loadingDialog12.isShowing()) {
            loadingDialog12.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Posts the same TradeDetailInfo event as the back arrow before the default back handling
        // finishes the activity.
        EventBus.getDefault().post(new TradeDetailInfo());
        super.onBackPressed();
    }

    /**
     * 显示键盘task
     */
    class ShowKeyboardTask implements Runnable {
        /**
         * Runs through the handler after resume. It fetches the InputMethodManager each time and
         * stores it in the field, toggles the soft keyboard's visibility, then focuses the
         * password view so typed digits go to it.
         */
        @Override
        public void run() {
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                pwv.requestFocus();
            }
        }
    }
}
