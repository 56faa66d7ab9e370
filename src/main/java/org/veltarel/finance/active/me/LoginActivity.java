/*
 * Shows the account-and-password login screen and also starts third-party and one-key logins, with
 * the outcome reported back through the AccountLoginPresenter view callbacks. Callers enter
 * through openActivity, which prefers AliYunAuthLoginActivity when NumberAuthEnv reports it
 * available and falls back to commonOpenActivity. onCreate attaches the presenter, binds the views
 * and then copies the intent extras into the input fields. The presenter and auth callbacks close
 * the loading dialog. Depending on the result, they open the user edit page, the change-phone page
 * or the bind-phone page. PhoneBoundEvent and CloseLoginEvent close the screen from outside.
 */
package org.veltarel.finance.active.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltarel.login.R;
import com.umeng.qq.tencent.Tencent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.ellalix.auth.AuthLoginHelper;
import org.ellalix.log.Logger;
import org.ellalix.oaid.OaidProvider;
import org.ellalix.sdkalinumberauth.NumberAuthEnv;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.ContextHolder;
import org.ellalix.utils.KeyboardUtils;
import org.ellalix.utils.ScreenUtils;
import org.ellalix.widget.button.round.RoundButton;
import org.veltarel.finance.UserRouter;
import org.veltarel.finance.bean.UserBean;
import org.veltarel.finance.bean.UserBindingBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.event.CloseLoginEvent;
import org.veltarel.finance.event.PhoneBoundEvent;
import org.veltarel.finance.navigation.AccountNavigator;
import org.veltarel.finance.navigation.ConsultDialogHelper;
import org.veltarel.finance.presenter.AccountLoginPresenter;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.AccountLoginView;
import org.veltarel.netmodel.BaseResp1014;
import org.veltarel.resource.RightIconEditView;

/**
 * Activity:登录界面
 */
public class LoginActivity extends AbstractActivity implements View.OnClickListener, AccountLoginView {
    /**
     * Default for the string fields, and the password passed to the edit page after an auth login,
     * where no typed password exists.
     */
    private final static String BLANK = "";
    /**
     * These three extra keys are written by commonOpenActivity and read back by parseIntent, so
     * both sides must use the same names.
     */
    private final static String USER_NAME = "userName";
    private final static String PASSWORD = "password";
    private final static String REQ_CODE = "reqCode";

    private RightIconEditView accountEdit;
    private RightIconEditView passwordEdit;
    private TextView tvForgetPass;
    private RoundButton btnLogin;
    private RoundButton btnRegister;
    private ImageView ivLoginQq;
    private ImageView ivLoginWeixin;
    private ImageView ivLoginWeibo;
    private ImageView ivLoginXiaomi;
    private TextView tvUseRisk;
    private TextView tvPrivateRisk;
    private LinearLayout container;

    private AuthLoginHelper authHelper;
    private AccountLoginPresenter loginPresenter;

    private String userName = BLANK;
    private String password = BLANK;
    private String oaid = BLANK;
    private String deviceId = BLANK;
    /**
     * Stays 0 only if no REQ_CODE extra is present; commonOpenActivity always writes one, so
     * normally this is the caller's code, including -1.
     */
    private int requestCode;

    public static void openActivity(Context context, String userName, String password, int reqCode) {
        // Any exception thrown while opening the one-key screen falls back to this plain login
        // screen, so the caller still gets a login page.
        if (NumberAuthEnv.isAvailable(context.getApplicationContext())) {
            //可以使用一键登录
            try {
                AliYunAuthLoginActivity.openActivity(context, userName, password, reqCode, false);
            } catch (Exception e) {
                commonOpenActivity(context, userName, password, reqCode);
            }
        } else {
            //不支持使用一键登录
            commonOpenActivity(context, userName, password, reqCode);
        }
    }

    /**
     * The name most callers use for openActivity.
     */
    public static void start(Context context, String userName, String password, int reqCode) {
        openActivity(context, userName, password, reqCode);
    }

    public static void commonOpenActivity(Context context, String userName, String password, int reqCode) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Empty or null values are not put at all, so parseIntent leaves the matching field
        // unchanged and the field stays BLANK.
        if (!TextUtils.isEmpty(userName)) {
            intent.putExtra(USER_NAME, userName);
        }
        if (!TextUtils.isEmpty(password)) {
            intent.putExtra(PASSWORD, password);
        }
        intent.putExtra(REQ_CODE, reqCode);
        // With CLEAR_TOP plus SINGLE_TOP, an instance already in the task is brought to the front
        // and reused instead of stacking a second login screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (context instanceof Activity) {
            // Only non-negative codes ask for a result; for example, -1 from
            // LoginTransitionActivity starts a plain activity, while 0 would still use
            // startActivityForResult.
            if (reqCode > -1) {
                ((Activity) context).startActivityForResult(intent, reqCode);
            } else {
                context.startActivity(intent);
            }
            ((Activity) context).overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
        } else {
            // A non-Activity context has no task of its own, so NEW_TASK is required, and no
            // custom transition is applied on this path.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasStatusBar(false);
        setContentView_No_ActionBar(R.layout.login_activity_login);

        setSwipeBackEnable(false);

        UserRouter.openMainEntry(this);

        // The presenter must exist before parseIntent and initDeviceIds run. parseIntent must
        // follow initViews because it writes into accountEdit and passwordEdit.
        loginPresenter = new AccountLoginPresenter(getApplicationContext());
        loginPresenter.attachView(this);
        initViews();
        bindListeners();
        parseIntent();
    }

    private void initViews() {
        findViewById(R.id.login_icon_return).setOnClickListener(this);
        container = findViewById(R.id.container);
        // Pushes the content down by the status bar height, since the screen is set up without its
        // own status bar area.
        container.setPadding(0, getStatusBarHeight(getApplicationContext()), 0, 0);

        accountEdit = findViewById(R.id.login_account);
        // Filters typed and pasted account input down to ASCII letters, digits and underscore.
        accountEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz_"));

        passwordEdit = findViewById(R.id.login_password);

        accountEdit.setTextChangedListener(textWatcher);
        passwordEdit.setTextChangedListener(textWatcher);
        accountEdit.requestInputFocus(false);

        // Focus is requested again 100 ms later, after the first request made during setup, so the
        // account field ends up focused once the view has been laid out.
        accountEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (accountEdit != null) {
                    accountEdit.requestInputFocus(false);
                }
            }
        }, 100);

        tvForgetPass = findViewById(R.id.tv_forget_pass);
        btnLogin = findViewById(R.id.btn_login);
        btnRegister = findViewById(R.id.btn_register);
        ivLoginQq = findViewById(R.id.iv_login_qq);
        ivLoginWeixin = findViewById(R.id.iv_login_weixin);
        ivLoginWeibo = findViewById(R.id.iv_login_weibo);
        ivLoginXiaomi = findViewById(R.id.iv_login_xiaomi);
        tvUseRisk = findViewById(R.id.tv_use_risk);
        tvPrivateRisk = findViewById(R.id.tv_private_risk);

        // 安装了微信才显示微信登录
        if (RequestSigner.hasInstalledPackage(this, "com.tencent.mm")) {
            ivLoginWeixin.setVisibility(View.VISIBLE);
        } else {
            ivLoginWeixin.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        tvForgetPass.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        ivLoginQq.setOnClickListener(this);
        ivLoginWeixin.setOnClickListener(this);
        ivLoginWeibo.setOnClickListener(this);
        ivLoginXiaomi.setOnClickListener(this);
        tvUseRisk.setOnClickListener(this);
        tvPrivateRisk.setOnClickListener(this);
    }

    private void initDeviceIds() {
        oaid = OaidProvider.getInstance().getOaid();
        deviceId = ScreenUtils.getDeviceModelAndVersion();
    }

    private void parseIntent() {
        if (getIntent() != null) {
            if (getIntent().hasExtra(USER_NAME)) {
                userName = getIntent().getStringExtra(USER_NAME);
                accountEdit.setInputText(userName);
            }
            if (getIntent().hasExtra(PASSWORD)) {
                password = getIntent().getStringExtra(PASSWORD);
                passwordEdit.setInputText(password);
            }
            if (getIntent().hasExtra(REQ_CODE)) {
                // The -1 default applies only if the extra is present but cannot be read as an
                // int.
                requestCode = getIntent().getIntExtra(REQ_CODE, -1);
            }
        }

        // oaid and deviceId must be filled before the user can trigger doLogin, which sends both
        // to the presenter.
        initDeviceIds();
    }

    /**
     * Shared by both fields; the login button is enabled only when neither field is empty. For
     * example, account "abc" with an empty password keeps it disabled.
     */
    private RightIconEditView.SimpleTextWatcher textWatcher = new RightIconEditView.SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (accountEdit.isInputEmpty() || passwordEdit.isInputEmpty()) {
                btnLogin.setEnabled(false);
            } else {
                btnLogin.setEnabled(true);
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_icon_return) { // 返回按钮
            KeyboardUtils.hideSoftInput(this);
            finish();
        } else if (v.getId() == R.id.tv_forget_pass) {
            AccountNavigator.openResetPassword(this);

        } else if (v.getId() == R.id.btn_login) {
            doLogin();

        } else if (v.getId() == R.id.btn_register) {
            // Request code 300. A result with resultCode 301 is handled in onActivityResult as
            // returned credentials.
            RegisterActivity.commonOpenActivity(this, 300);

        } else if (v.getId() == R.id.iv_login_qq) { //QQ登录
            thirdPartyLogin(SHARE_MEDIA.QQ);

        } else if (v.getId() == R.id.iv_login_weixin) { // 微信登录
            thirdPartyLogin(SHARE_MEDIA.WEIXIN);

        } else if (v.getId() == R.id.iv_login_weibo) { // 新浪微博
            thirdPartyLogin(SHARE_MEDIA.SINA);

        } else if (v.getId() == R.id.iv_login_xiaomi) {
            oneKeyLogin();
        } else if (v.getId() == R.id.tv_private_risk) {
            //隐私政策
            AccountNavigator.openPrivacyAgreement(this);

        } else if (v.getId() == R.id.tv_use_risk) {
            //用户协议
            AccountNavigator.openUserAgreement(this);

        }
    }

    private void thirdPartyLogin(SHARE_MEDIA paltformType) {
        // The helper is created on first use and reused, so onActivityResult and onDestroy reach
        // the same instance.
        if (authHelper == null) {
            authHelper = new AuthLoginHelper(this);
        }
        authHelper.loginWithPlatform(paltformType, new LoginAuthListener());
    }

    private void oneKeyLogin() {
        // Only this path shows the loading dialog up front; onAuthFinished closes it for every
        // auth flow.
        showLoadingDialog(null);
        if (authHelper == null) {
            authHelper = new AuthLoginHelper(this);
        }
        authHelper.loginWithXiaomi(new LoginAuthListener());
    }

    private class LoginAuthListener implements AuthLoginHelper.AuthCallback {
        @Override
        public void onAuthSuccess(String snsType, String openId, String token, String unionId, String nickName, String headImgurl) {
            // Exchanges the platform identity for an app account; the presenter answers through
            // onAuthLoginSuccess or onAuthLoginFailed.
            if (loginPresenter != null) {
                loginPresenter.bindAuthAccount(snsType, openId, token, unionId, nickName, headImgurl);
            }
        }

        @Override
        public void onAuthFinished() {
            closeLoadingDialog();
        }
    }

    private void doLogin() {
        userName = accountEdit.getInputText();
        password = passwordEdit.getInputText();
        // The username is checked after trimming but sent untrimmed, and the password is not
        // trimmed, so "   " passes as a password.
        if (userName.trim().equals("")) {
            accountEdit.setError("用户名不允许为空！");
            accountEdit.requestInputFocus(false);
        } else if (password.equals("")) {
            passwordEdit.setError("密码不允许为空！");
            passwordEdit.requestInputFocus(false);
        } else {
            KeyboardUtils.hideSoftInput(this);
            showLoadingDialog("正在登录");

            //账户登录
            loginPresenter.accountLogin(userName, password, oaid, deviceId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the Tencent SDK first, whatever its request code, before the
        // code-specific handling below.
        Tencent.onActivityResultData(requestCode, resultCode, data, null);

        // 301 carries a username and password to prefill; every other result code goes to the auth
        // helper, if one was created.
        if (resultCode == 301) {
            if (data != null) {
                accountEdit.setInputText(data.getStringExtra("username"));
                passwordEdit.setInputText(data.getStringExtra("password"));
            }
        } else {
            if (authHelper != null) {
                authHelper.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the dialog, cancelling the auth helper and detaching the presenter stop pending
        // callbacks from touching this destroyed screen.
        closeLoadingDialog();

        if (authHelper != null) {
            authHelper.cancel();
        }

        if (loginPresenter != null) {
            loginPresenter.detachView();
        }
    }

    public void onEvent(PhoneBoundEvent event) { // 关闭界面并返回成功
        // The isFinishing guard keeps a repeated or late event from finishing twice or changing
        // the result after the screen is already closing.
        if (!isFinishing()) {
            closeLoadingDialog();
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    public void onEvent(CloseLoginEvent event) { // 关闭界面
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Overriding finish gives every close path, including back and events, the same exit
        // animation.
        overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
    }

    public void onAuthLoginSuccess(UserBean userBean, UserBindingBean userBindingBean) {
        closeLoadingDialog();

        // A missing user or binding ends the flow quietly; the dialog is already closed and the
        // screen stays open.
        if (null == userBean || null == userBindingBean) {
            return;
        }

        // With a valid phone, the edit page gets the nickname, a blank password and mode 3, and
        // this screen closes. Otherwise the change-phone page opens on top, and this screen stays
        // open.
        if (userBean.phoneValide) {
            UserRouter.openUserEditPage(this, userBean, userBindingBean.nickname, BLANK, requestCode, 3);
            finish();
        } else {
            AccountNavigator.openChangePhone(this, userBean, userBindingBean);
        }
    }

    public void onAuthLoginFailed(int code, String message) {
        closeLoadingDialog();
        AppUtils.showShortToast(ContextHolder.getContext(), message);
    }

    @Override
    public void onAccountLoginSuccess(UserBean userBean) {
        closeLoadingDialog();

        if (null == userBean) {
            return;
        }

        // Unlike the auth path, no binding is passed to the change-phone page here, and the screen
        // stays open until a PhoneBoundEvent arrives.
        if (!userBean.phoneValide) {
            AccountNavigator.openChangePhone(this, userBean, null);
        } else {
            // Mode 1 hands over the typed username and password. RESULT_OK is set before finish so
            // a caller using startActivityForResult sees success.
            UserRouter.openUserEditPage(this, userBean, userName, password, requestCode, 1);
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onAccountLoginNoticeDialog(BaseResp1014 baseResp1014) {
        closeLoadingDialog();
        // The server response is shown as a service dialog instead of a toast, and the screen
        // stays open.
        ConsultDialogHelper.showServiceDialog(this, baseResp1014);
    }

    @Override
    public void onAccountLoginFailed(int code, String message) {
        AppUtils.showShortToast(getApplicationContext(), message);

        closeLoadingDialog();
    }

    @Override
    public void onSelectBindingSuccess(UserBean userBean, String nickname) {
        closeLoadingDialog();
        Logger.logVerbose("TAG=====", "onSelectBindingFail= nickname=" + nickname);
        // Same route as a successful auth login with a valid phone: mode 3, blank password, then
        // close.
        UserRouter.openUserEditPage(this, userBean, nickname, BLANK, requestCode, 3);
        finish();
    }

    @Override
    public void onSelectBindingFail(UserBindingBean userBindingBean) {
        closeLoadingDialog();
        // Binding selection failed, so the user goes to bind a phone; the screen stays open for a
        // later PhoneBoundEvent.
        AccountNavigator.openBindPhone(this, userBindingBean);
    }
}
