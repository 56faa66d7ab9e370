/*
 * Runs a one-tap phone-number login or registration screen. onCreate reads the intent extras, sets
 * up the auth SDK's page and token listener, shows a loading dialog and asks for a login token. A
 * result with code 600000 sends the URL-encoded token to AccountApi.getUserInfo, and a successful
 * reply opens the user edit page and finishes. Most other outcomes quit the SDK page and fall back
 * to the ordinary login or register activity through openNextPage. That method sets
 * switchedToOther, so the next onResume finishes this activity, with RESULT_OK if an account user
 * id exists by then.
 */
package org.veltarel.finance.active.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.veltarel.account.AccountManager;
import com.veltarel.device.info.DeviceGlobals;
import com.veltarel.login.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.ellalix.log.Logger;
import org.ellalix.sdkalinumberauth.AuthSdkInfoProvider;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.GsonHolder;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.AccountApi;
import org.veltarel.finance.ResponseCallback;
import org.veltarel.finance.UserRouter;
import org.veltarel.finance.bean.UserBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.model.AliYunResultBean;
import org.veltarel.net.CallRequest;
import org.veltarel.netmodel.BaseObjectResponse;

/**
 * <pre>
 *     desc   :阿里云认证一键登录
 * </pre>
 */

public class AliYunAuthLoginActivity extends AbstractActivity {

    /**
     * 是否为注册模式
     */
    private boolean registerMode;
    /**
     * 登录传入的用户名
     */
    private String userName = "";
    /**
     * 登录传入的密码
     */
    private String password = "";
    // 一键登录/注册不可用时的提示
    private final String loginUnavailableTip = "当前一键登录无法使用，已为您自动切换其他登录方式";
    private final String registerUnavailableTip = "当前一键注册无法使用，已为您自动切换其他注册方式";
    /**
     * 用token换取用户信息的请求
     */
    private CallRequest loginCall;
    /**
     * 阿里云秒登
     */
    private PhoneNumberAuthHelper authHelper;

    /**
     * -1 means no result is asked for. openActivity uses startActivityForResult only for values
     * above -1, and the value is passed on unchanged to the login, register and user edit pages.
     */
    private int reqCode = -1;
    /**
     * 收到返回码600001后置为true
     */
    private boolean oneKeyUnavailable;
    /**
     * 切换到其他方式
     */
    private boolean switchedToOther;

    /**
     * 普通打开登录页面
     *
     * @param context    上下文
     * @param userName   回填到输入框的用户名
     * @param password   回填到输入框的密码
     * @param reqCode    requestCode
     * @param isRegister 是否为注册模式
     */
    public static void openActivity(Context context, String userName, String password, int reqCode, boolean isRegister) {
        // Empty user names and passwords are left out of the intent, so loadIntentArgs keeps its
        // "" defaults for them.
        Intent intent = new Intent(context, AliYunAuthLoginActivity.class);
        if (!TextUtils.isEmpty(userName)) {
            intent.putExtra("userName", userName);
        }

        if (!TextUtils.isEmpty(password)) {
            intent.putExtra("password", password);
        }

        intent.putExtra("reqCode", reqCode);
        intent.putExtra("isRegister", isRegister);
        // For example, reqCode 0 from an Activity starts the page for a result, while reqCode -1,
        // or any non-Activity context, uses a plain startActivity.
        if (reqCode > -1 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, reqCode);
        } else {
            context.startActivity(intent);
        }

        // Removes the transition animation; finish does the same on the way out, so the screen
        // switch is instant in both directions.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_ali_yun_auth_login);

        // Must run before initAuthHelper, because registerMode picks the nav title, button text,
        // button background and switch text in the UI config.
        loadIntentArgs();

        initAuthHelper();
    }


    /**
     * 加载intent参数
     */
    private void loadIntentArgs() {
        // Each hasExtra check keeps the field default when the key is absent: "" for the strings,
        // -1 for reqCode and false for registerMode.
        if (getIntent() != null) {

            if (getIntent().hasExtra("userName")) {
                userName = getIntent().getStringExtra("userName");
            }

            if (getIntent().hasExtra("password")) {
                password = getIntent().getStringExtra("password");
            }

            if (getIntent().hasExtra("reqCode")) {
                reqCode = getIntent().getIntExtra("reqCode", -1);
            }

            if (getIntent().hasExtra("isRegister")) {
                registerMode = getIntent().getBooleanExtra("isRegister", false);
            }
        }
    }


    private void initAuthHelper() {
        Logger.logWarning(AliYunAuthLoginActivity.class.getSimpleName(), "====init===");
        TokenResultListener mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {

                Logger.logWarning(AliYunAuthLoginActivity.class.getSimpleName() + "成功" + s);
                Gson gson = GsonHolder.getGson();
                try {
                    AliYunResultBean alliYunBean = gson.fromJson(s, AliYunResultBean.class);
                    // Code 600001 only closes the dialog and records the flag. The SDK page stays
                    // open, and the flag later decides whether onTokenFailed shows the unavailable
                    // tip.
                    if (TextUtils.equals(alliYunBean.code, "600001")) {
                        closeLoadingDialog();
                        oneKeyUnavailable = true;

                        return;
                    }

                    // The loading dialog is not closed on this branch; it stays up while the token
                    // request to the server runs.
                    if (TextUtils.equals(alliYunBean.code, "600000")) {
                        Logger.logWarning(AliYunAuthLoginActivity.class.getSimpleName() + "上传token" + alliYunBean.token);
                        loginWithToken(alliYunBean.token);
                    } else {
                        // 当前一键登录无法使用，已为您自动切换其他登录方式
                        AppUtils.showShortToast(getApplicationContext(), registerMode ? registerUnavailableTip : loginUnavailableTip);
                        authHelper.quitLoginPage();
                        openNextPage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showShortToast(getApplicationContext(), registerMode ? registerUnavailableTip : loginUnavailableTip);
                    authHelper.quitLoginPage();
                    openNextPage();
                }


            }

            @Override
            public void onTokenFailed(String s) {
                Logger.logWarning(AliYunAuthLoginActivity.class.getSimpleName() + "失败" + s);
                // The dialog and the SDK page are closed before parsing, so every failure path,
                // including a parse exception, leaves the SDK page.
                closeLoadingDialog();
                authHelper.quitLoginPage();
                Gson gson = GsonHolder.getGson();
                try {
                    AliYunResultBean alliYunBean = gson.fromJson(s, AliYunResultBean.class);
                    // 返回码700000时直接关闭本页面
                    if (TextUtils.equals(alliYunBean.code, "700000")) {
                        finish();
                    } else {
                        // The tip shows only after an earlier 600001. For example, 600001 followed
                        // by a failure code 700002 shows the tip and falls back, while 700001
                        // falls back silently.
                        if (oneKeyUnavailable && !TextUtils.equals(alliYunBean.code, "700001")) {
                            AppUtils.showShortToast(getApplicationContext(), registerMode ? registerUnavailableTip : loginUnavailableTip);
                        }
                        openNextPage();
                    }
                } catch (Exception e) {
                    openNextPage();
                }
            }
        };
        // The listener is attached right after getInstance, and the SDK info is set before
        // getLoginToken at the end of this method, which starts the token flow.
        authHelper = PhoneNumberAuthHelper.getInstance(getApplicationContext(), null);
        authHelper.setAuthListener(mTokenResultListener);
        authHelper.setAuthSDKInfo(AuthSdkInfoProvider.getInstance(getApplicationContext()).getAuthSdkInfo());

        int authPageLogoHeight = 166;
        // 屏幕高度(dp)的0.42倍
        int authPageScreenHeight = (int) NumberUtils.multiply(AppUtils.pxToDp(getApplicationContext(), DeviceGlobals.screenHeight), 0.42);
        int authPageLogoOffsetBottomY = (authPageScreenHeight - authPageLogoHeight) / 2;
        int authPageLoginBtnHeight = 40;
        int authPageLoginBtnOffsetBottomY = authPageScreenHeight + 70;
        int authPageSwitchAccBtnHeight = 20;
        int authPageSwitchAccOffsetBottomY = authPageLoginBtnOffsetBottomY + authPageLoginBtnHeight + authPageSwitchAccBtnHeight + 5;

        authHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setStatusBarColor(getResources().getColor(R.color.sk_main_text_25alph))
                .setNavText(registerMode ? "注册" : "登录")
                .setNavColor(getResources().getColor(R.color.public_title_bg_color))
                .setNavTextColor(getResources().getColor(R.color.public_title_oneline))
                .setNavTextSize(16)
                .setNavReturnImgPath("ic_auth_login_back")
                .setLogoImgPath("logo_auth_login")
                .setLogoWidth(166)
                .setLogoHeight(authPageLogoHeight)
                .setLogoOffsetY(authPageLogoOffsetBottomY)
                .setSloganHidden(true)
                .setNumberSize(20)
                .setNumberColor(getResources().getColor(R.color.sk_main_text))
                .setNumFieldOffsetY(authPageScreenHeight + 10)
                .setLogBtnOffsetY(authPageLoginBtnOffsetBottomY)
                .setLogBtnText(registerMode ? "一键注册" : "一键登录")
                .setLogBtnTextSize(16)
                .setLogBtnBackgroundPath(registerMode ? "public_corner_bg_red" : "public_corner_bg_green")
                .setSwitchAccText(registerMode ? "使用其他手机号注册" : "其他登录方式")
                .setSwitchAccTextSize(14)
                .setSwitchAccTextColor(getResources().getColor(R.color.sk_main_sub_text_70alph))
                .setSwitchOffsetY(authPageSwitchAccOffsetBottomY)
                .setPrivacyState(true)
                .setCheckboxHidden(true)
                .setAppPrivacyOne("用户使用协议", "https://agreements.example/trade/reg_agreement.html")
                .setAppPrivacyTwo("用户隐私协议", "https://www.agreements.example/m/agreements/privacy.html")
                .setAppPrivacyColor(getResources().getColor(R.color.sk_main_sub_text), getResources().getColor(R.color.public_blue_color))
                .setPrivacyOffsetY_B(10)
                .setScreenOrientation(Configuration.ORIENTATION_PORTRAIT)
                .create());
        // 开始直接预取token
        showLoadingDialog(null);
        // Timeout is 5000 ms. The outcome arrives only through the listener's onTokenSuccess or
        // onTokenFailed.
        authHelper.getLoginToken(this, 5000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(getResources().getColor(R.color.public_trans));
        // onResume also runs on the first show, when the flag is still false. After openNextPage,
        // returning here means the fallback page has finished, either after logging in or after
        // the back button.
        if (switchedToOther) {
            // 若密码页面登录成功或点击返回，则关闭本页面
            if (!TextUtils.isEmpty(AccountManager.getInstance().getUserId())) {
                setResult(RESULT_OK);
            }
            finish();
        }
    }

    /**
     * 成功获取到token
     *
     * @param token 阿里云返回的token
     */
    private void loginWithToken(String token) {

        // 获取接口拿到用户信息
        try {
            // The token is sent in URL-encoded UTF-8 form as the user-name argument of
            // getUserInfo.
            String alUserName = java.net.URLEncoder.encode(token, "UTF-8");
            // Cancels any earlier request before loginCall is overwritten, so only the newest call
            // can reach the callbacks.
            cancelRequest();
            loginCall = AccountApi.getUserInfo(alUserName, new ResponseCallback<BaseObjectResponse<UserBean>>() {
                @Override
                public void onSuccess(BaseObjectResponse<UserBean> response) {
                    // The reply can arrive after the user has left or the activity was destroyed;
                    // touching the UI or starting pages then is skipped.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    // reqCode is forwarded so the edit page can report back to whoever opened this
                    // screen.
                    UserRouter.openUserEditPage(AliYunAuthLoginActivity.this, response.getData(), "", "", reqCode, 2);
                    authHelper.quitLoginPage();
                    finish();
                }

                @Override
                public void onFailure(int statusCode, String desc) {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    // The server's description is shown as the toast, then the ordinary page takes
                    // over; switchedToOther makes the return close this activity.
                    authHelper.quitLoginPage();
                    AppUtils.showShortToast(getApplicationContext(), desc);
                    openNextPage();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * 取消请求
     */
    private void cancelRequest() {
        // loginCall stays null until loginWithToken runs, so this is a no-op for flows that never
        // got a token.
        if (loginCall != null) {
            loginCall.cancel();
        }
    }

    /**
     * 切换到普通登录或注册页面
     */
    private void openNextPage() {
        // Set before launching the next page, so the onResume that follows its return finishes
        // this activity rather than leaving a blank screen.
        switchedToOther = true;
        if (registerMode) {
            RegisterActivity.commonOpenActivity(this, reqCode);
        } else {
            LoginActivity.commonOpenActivity(this, userName, password, reqCode);
        }
    }


    @Override
    public void finish() {
        super.finish();
        // Every finish path, including those from SDK and network callbacks, closes without an
        // animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        // authHelper is assigned in initAuthHelper during onCreate, so the null check covers only
        // a destroy before that point.
        if (authHelper != null) {
            authHelper.onDestroy();
        }
        super.onDestroy();
        // Cancelling also happens after super.onDestroy; any callback that still arrives is
        // dropped by the isDestroyed guards.
        cancelRequest();
    }
}
