/*
 * Collects a password for an account whose phone number and SMS code arrive as fragment arguments,
 * checks it, and passes registration to RegisterPresenter. When registration succeeds,
 * requestLogin sends a Volley POST to log in automatically. The request callbacks post codes 3201,
 * 3202 and 3203 to a RegisterHandler, which drives the UI from the thread that created it. On
 * login success the handler saves the user, posts login events, opens the success screen and
 * finishes the activity. On failure it opens LoginActivity prefilled and finishes. progressDialog
 * is shared by all these steps and is cleared only through dismissProgress.
 */
package org.veltarel.finance.trade.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.feng.skin.manager.loader.SkinManager;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.device.info.DeviceInfo;
import com.veltarel.device.info.DeviceGlobals;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

import org.veltarel.finance.R;
import org.veltarel.finance.active.me.LoginActivity;
import org.veltarel.finance.active.me.SgeRegisterSuccessActivity;
import org.veltarel.finance.bean.UserBean;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.events.UserLoginEvent;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.events.LoginStateEvent;
import org.veltarel.finance.trade.events.RegisterEvent;
import org.veltarel.finance.trade.modules.RegisterModelInfo;
import org.veltarel.finance.trade.modules.UserModelInfo;
import org.veltarel.finance.trade.presenters.RegisterPresenter;
import org.veltarel.finance.trade.views.RegisterView;

import org.veltarel.finance.util.AppUtils;
import org.ellalix.widget.DialogHelper;


public class RegisterFragment extends BaseFragment implements RegisterView {


    /**
     * Obtained in initViews; after a successful login the handler records the phone number on it.
     */
    private UserData userData;

    /**
     * The one progress dialog currently shown, or null when none is; 3201 creates a dialog only
     * while this is null.
     */
    private AlertDialog progressDialog;

    private String inviteCode = "";

    /**
     * Captured when commit is tapped; requestLogin, the 3202 branch (saveLoginInfo) and the 3203
     * branch (LoginActivity prefill) all read it later.
     */
    private String password = "";

    /**
     * Replaced in onViewCreated from the "phone" argument; Bundle.getString returns null if that
     * key is absent, so this can end up null rather than empty.
     */
    private String phone = "";

    private String phoneCode = "";

    /**
     * Looked up by hand in initViews inside the password_input container rather than bound by
     * annotation.
     */
    EditText passwordInput;

    ImageView eyeToggle;

    /**
     * These four views are assigned by RegisterFragment_ViewBinding and set back to null by its
     * unbind.
     */
    @BindView(R.id.public_tb_iv_left)
    ImageView iv_back;

    @BindView(R.id.btn_commit)
    Button btnCommit;

    @BindView(R.id.public_tb_tv_title)
    TextView tb_tv_title;

    @BindView(R.id.tb_tv_content)
    TextView tb_tv_content;

    @Override
    public BasePresenter getPresenter() {
        // Builds a new presenter on every call rather than caching one.
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tr_fragment_register;
    }

    @Override
    protected void initViews() {

        passwordInput = (EditText) mRootView.findViewById(R.id.password_input).findViewById(R.id.fm_middle_et_input);
        eyeToggle = (ImageView) mRootView.findViewById(R.id.password_input).findViewById(R.id.public_fm_iv_right);
        // Toggles visibility. If the input type is exactly plain text, it switches to the password
        // variation with the closed-eye icon. Any other type switches to plain text with the
        // open-eye icon. Focus is requested again after each switch.
        eyeToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (passwordInput.getInputType() == InputType.TYPE_CLASS_TEXT) {
                    eyeToggle.setImageDrawable(getResources().getDrawable(R.drawable.tr_register_ic_eye_close));
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    passwordInput.requestFocus();
                } else {
                    eyeToggle.setImageDrawable(getResources().getDrawable(R.drawable.tr_register_ic_eye_open));
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
                    passwordInput.requestFocus();
                }
            }
        });
        tb_tv_title.setText(getResources().getText(R.string.tr_register));
        tb_tv_content.setText(getResources().getText(R.string.tr_welnolin));
        userData = UserData.getInstance(getActivity());
        passwordInput.addTextChangedListener(passwordWatcher);
        // Commit starts unclickable; passwordWatcher enables it once the field holds text.
        btnCommit.setClickable(false);
        passwordInput.requestFocus();
        // requestLogin and every callback post through this handler, so initViews must run before
        // any login attempt.
        handler = new RegisterHandler(this);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            phone = getArguments().getString("phone");
            phoneCode = getArguments().getString("phoneCode");
        }
    }

    @OnClick({
            R.id.public_tb_iv_left, R.id.btn_commit
    })
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.public_tb_iv_left:
                getActivity().finish();
                break;
            case R.id.btn_commit:
                //提交注册
                password = passwordInput.getText().toString();
                //指检验 添加错误提示
                if (TextUtils.isEmpty(password)) {
                    passwordInput.setError(getActivity().getResources().getString(R.string.tr_error_pwd_null));
                    passwordInput.requestFocus();
                } else if (password.length() < 6 || password.length() > 18) {
                    passwordInput.setError("6~18位数字、字母或下划线");
                    passwordInput.requestFocus();
                }
                // Allows only digits, ASCII letters and underscore, 6 to 18 characters. For
                // example, "abc_123" passes, while "abc-123" and "abc12" fail and no request is
                // sent.
                if (!Pattern.matches("^[0-9a-zA-Z_]{6,18}$", password)) {
                    passwordInput.setError("6~18位数字、字母或下划线");
                    passwordInput.requestFocus();
                } else {
                    // The dialog is shown only while the activity is alive. Any earlier dialog is
                    // dismissed first, so a repeated tap cannot leave one orphaned.
                    if (!getActivity().isFinishing()) {
                        dismissProgress();
                        progressDialog = DialogHelper.getInstance(getActivity()).showProgressDialog("正在注册");
                        progressDialog.setCancelable(true);
                    }
                    ((RegisterPresenter) mPresenter).register(phone, phoneCode, inviteCode, password);
                }
                break;
            default:
                break;
        }
    }

    public RegisterPresenter createPresenter() {
        // The presenter receives the application context, not the activity.
        return new RegisterPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * Keeps commit in step with the field: clickable with a green background while the field has
     * text, gray and unclickable once it is emptied.
     */
    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(passwordInput.getText())) {
                btnCommit.setClickable(true);
                btnCommit.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
            } else {
                btnCommit.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_button_bg_gray));
                btnCommit.setClickable(false);
            }
        }
    };


    /**
     * Logs in with the phone number and password just registered. It posts 3201 to show a
     * logging-in dialog, then sends the POST. Results reach the handler only through
     * onAsyncResponse and onErrorResponse; handleResponse for onResponse has an empty body.
     */
    public void requestLogin() {//注册成功后，自动登录
        final RequestParams request = new RequestParams("user/Login");
        request.put("username", phone);
        request.put("password", password);
        request.put("uuid", DeviceInfo.getUuid(getActivity()));
        request.put("device", DeviceInfo.getDevice());

        handler.obtainMessage(3201).sendToTarget();
        // 1 = POST
        VolleyRequestManager.getInstance().sendRequest(1
                , ServerUrls.userWebUrl, AppUtils.getRequestParams(getActivity().getApplicationContext(), request), request
                , UserModelInfo.class, new VolleyRequestManager.RequestCallback() {

                    @Override
                    public void onAsyncResponse(Object o) {
                        handleAsyncResponse((UserModelInfo) o);
                    }

                    @Override
                    public void onResponse(Object o) {
                        handleResponse((UserModelInfo) o);
                    }

                    public void handleResponse(UserModelInfo response) {
                    }

                    public void handleAsyncResponse(UserModelInfo response) {
                        // Success requires status 1000 and non-null data; the whole model travels
                        // in message 3202.
                        if (response != null && response.status == 1000 && response.data != null) {
                            handler.obtainMessage(3202, response).sendToTarget();
                        } else {//服务器异常
                            // Shows the server's desc when present, otherwise the default error
                            // text, for example when the response itself is null.
                            if (response != null && response.desc != null)
                                handler.obtainMessage(3203, response.desc).sendToTarget();
                            else
                                handler.obtainMessage(3203, AppUtils.getDefaultErrorMessage()).sendToTarget();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {//网络异常
                        handler.obtainMessage(3203, AppUtils.getDefaultErrorMessage()).sendToTarget();
                    }
                });
    }

    /**
     * Reads some state through fragmentRef and some directly from the enclosing instance:
     * password, userData, phone and gotoRegisterSuccess.
     */
    class RegisterHandler extends Handler {

        WeakReference<RegisterFragment> fragmentRef;

        RegisterHandler(RegisterFragment fragment) {
            fragmentRef = new WeakReference<RegisterFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RegisterFragment fragment = fragmentRef.get();
            // Drops any message once the fragment is collected or detached, or its activity is
            // gone or finishing, so no dialog or navigation touches a dead screen.
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null || fragment.getActivity().isFinishing())
                return;

            switch (msg.what) {
                case 3201:     //显示登录中对话框
                    if (fragment.progressDialog == null) {
                        fragment.progressDialog = DialogHelper.getInstance(fragment.getActivity()).showProgressDialog(fragment.getResources().getString(R.string.tr_logining));
                        fragment.progressDialog.setCancelable(true);
                    }
                    break;

                case 3202:     //登录成功后跳转到注册成功页面
                    // The order is: save the model and the login info, post UserLoginEvent, record
                    // the phone number, open the success screen, post LoginStateEvent(true), and
                    // finally finish this activity.
                    fragment.dismissProgress();
                    UserModelInfo userModelInfo = (UserModelInfo) msg.obj;
                    UserBean userBean = userModelInfo.data;
                    AppUtils.saveUserInfo(userModelInfo, fragment.getActivity().getApplicationContext());
                    AppUtils.saveLoginInfo(fragment.getActivity(), userBean, password, 2);
                    EventBus.getDefault().post(new UserLoginEvent());
                    userData.setUser(phone);
                    gotoRegisterSuccess();
                    EventBus.getDefault().post(new LoginStateEvent(true));
                    fragment.getActivity().finish();
                    break;

                case 3203:     //登录失败，转到登录页
                    // Every login failure, from the server or the network, ends here. It shows the
                    // message, then hands the phone number and password to LoginActivity and
                    // closes the registration screen.
                    org.ellalix.utils.AppUtils.showToast(fragment.getActivity(), msg.obj.toString());
                    fragment.dismissProgress();
                    LoginActivity.openActivity(fragment.getActivity(), fragment.phone, fragment.password, -1);
                    fragment.getActivity().finish();
                    break;
            }
        }
    }

    /**
     * This field initializer runs before initViews, so the assignment made there is the value that
     * stays.
     */
    private Handler handler = null;

    /**
     * Safe to call repeatedly. Nulling the reference lets the 3201 check and later calls see that
     * no dialog is shown.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    //跳转到注册成功页面
    public void gotoRegisterSuccess() {
        startActivity(new Intent(getActivity(), SgeRegisterSuccessActivity.class));
    }


    /**
     * These view callbacks are empty; this screen tracks progress only through progressDialog.
     */
    @Override
    public void setLoading(boolean pullToRefresh) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onNetworkChanged() {

    }

    @Override
    public void setRefreshing(boolean pullToRefresh) {

    }

    @Override
    public void onRegisterError(Throwable e, boolean active) {
        // Shows the error, closes the dialog and posts RegisterEvent(2) carrying the phone number
        // and SMS code for listeners.
        if (getActivity() == null || getActivity().isFinishing()) return;
        org.ellalix.utils.AppUtils.showToast(getActivity(), "注册失败 " + e.getMessage());
        dismissProgress();
        //通知上层
        RegisterEvent event = new RegisterEvent(2);
        event.phone = phone;
        event.phoneCode = phoneCode;
        EventBus.getDefault().post(event);
    }

    /**
     * Acts only on a RegisterModelInfo and only while the activity is alive. A null model or
     * another type leaves any dialog open. A status other than 1000 just closes the dialog without
     * a message.
     */
    public void onRegisterSuccess(BaseRespModel model) {

        if (model != null && model instanceof RegisterModelInfo) {

            RegisterModelInfo info = (RegisterModelInfo) model;
            if (getActivity() == null || getActivity().isFinishing()) return;

            dismissProgress();
            if (model.status == 1000) {
                org.ellalix.utils.AppUtils.showToast(getActivity(), "注册成功");
                if (info.data != null && info.data.phoneRegistered == 0 && info.data.needRegisterYWP == 1) {
                }

                // When DeviceGlobals.networkType is -1, only the no-network toast appears and no
                // login is attempted, so the user stays on this screen.
                if (DeviceGlobals.networkType == -1) {
                    org.ellalix.utils.AppUtils.showToast(getActivity(), "暂无网络，请检查网络后重试");
                } else {
                    requestLogin();
                }
            }
        }
    }
}
