/*
 * Handles the final step of phone registration: it takes a password, checks it locally, then asks
 * the presenter to register the account with the phone number and code from the fragment
 * arguments. When registration succeeds, it logs in at once with the same phone and password. A
 * successful login opens the user edit page, posts a login event and finishes the host activity.
 * When registration fails, the host activity goes back to phone validation with the same phone and
 * code. The loading dialog and the pending login request are shared by these steps and released in
 * onDestroyView.
 */
package org.veltarel.finance.active.me;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.sdk.android.man.MANServiceProvider;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.login.R;

import de.greenrobot.event.EventBus;

import java.util.regex.Pattern;

import org.ellalix.oaid.OaidProvider;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.ScreenUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.button.round.RoundButton;
import org.veltarel.finance.AccountApi;
import org.veltarel.finance.ResponseCallback;
import org.veltarel.finance.UserRouter;
import org.veltarel.finance.bean.UserBean;
import org.veltarel.finance.event.LoginSuccessEvent;
import org.veltarel.finance.model.RegisterInfoModel;
import org.veltarel.finance.presenter.RegisterPresenter2;
import org.veltarel.finance.view.RegisterView2;
import org.veltarel.net.CallRequest;
import org.veltarel.netmodel.BaseObjectResponse;
import org.veltarel.resource.RightIconEditView;

public class RegisterFragment extends BaseFragment implements View.OnClickListener, RegisterView2 {
    private RegisterActivity activity;
    private View container;
    private RightIconEditView passwordInput;
    private RoundButton commitButton;
    /**
     * Both default to empty strings, so they are never null even when the fragment has no
     * arguments; onCreate overwrites them from the bundle.
     */
    private String phone = "";
    private String phoneCode = "";
    /**
     * Keeps the submitted password so loginAfterRegister can reuse it once the presenter reports
     * success.
     */
    private String password;

    /**
     * Only the latest login call is kept, so cancelLoginRequest can cancel it before a new call or
     * when the view is destroyed.
     */
    private CallRequest loginRequest;
    private AlertDialog loadingDialog;

    /**
     * Enables the button only when the input is non-empty; the length and character rules are
     * checked later in submitRegister.
     */
    private RightIconEditView.SimpleTextWatcher textWatcher = new RightIconEditView.SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            //判断注册按钮的可点击状态
            if (!passwordInput.isInputEmpty()) {
                commitButton.setEnabled(true);
            }else{
                commitButton.setEnabled(false);
            }
        }
    };


    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public Presenter createPresenter() {
        return newRegisterPresenter();
    }

    public RegisterPresenter2 newRegisterPresenter() {
        // Passes the application context rather than the activity to the presenter.
        return new RegisterPresenter2(getActivity().getApplicationContext());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity stays null when the host is not a RegisterActivity, and onRegisterFailure then
        // skips switching back to validation.
        if (context instanceof RegisterActivity) {
            activity = (RegisterActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            phone = bundle.getString("phone", "");
            phoneCode = bundle.getString("phoneCode", "");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_fragment_register;
    }


    @Override
    protected void initViews() {
        initViews2();
        initListeners();
    }

    private void initViews2() {
        rootView.findViewById(R.id.login_icon_return).setOnClickListener(this);
        container = rootView.findViewById(R.id.container);
        // Only the top padding is set, from getStatusBarHeight2; side and bottom padding are
        // forced to zero.
        container.setPadding(0, getStatusBarHeight2(getContext().getApplicationContext()), 0, 0);
        commitButton = (RoundButton) rootView.findViewById(R.id.btn_commit);
        passwordInput = (RightIconEditView) rootView.findViewById(R.id.register_psw_input);
        passwordInput.setTextChangedListener(textWatcher);
        // The focus request runs from the view's message queue about 100 ms later, not during
        // initViews.
        passwordInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                passwordInput.requestInputFocus(false);
            }
        },100);
    }

    private void initListeners() {
        passwordInput.setRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePasswordVisibility();
            }
        });
        commitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_icon_return) {
            getActivity().finish();
        } else if (v.getId() == R.id.btn_commit) {
            submitRegister();
        }
    }

    /**
     * 切换密码可见性
     */
    private void togglePasswordVisibility() {
        int inputType = passwordInput.getInputType();
        // Only an input type of exactly TYPE_CLASS_TEXT counts as visible. Any other value, such
        // as text with the password variation, takes the else branch and becomes plain text.
        if (inputType == InputType.TYPE_CLASS_TEXT) {
            //密码可见，点击后不可见
            passwordInput.setRightIconText(getString(R.string.iconic_biyan_login));
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // Focus is requested again after each input type change in both branches.
            passwordInput.requestInputFocus(true);
        } else {
            //密码不可见，点击后可见
            passwordInput.setRightIconText(getString(R.string.iconic_zhenyan_login));
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
            passwordInput.requestInputFocus(true);
        }
    }

    private void submitRegister() {
        //1、检查密码格式是否在规则内
        password = passwordInput.getInputText();
        // Checks run in order: empty, then length, then characters, each stopping at the first
        // error. For example, "abc12" has length 5 and fails the length check, while "abc-1234"
        // has length 8 but fails the pattern because of '-'.
        if (TextUtils.isEmpty(password)) {
            passwordInput.setError("您的密码不能为空");
            passwordInput.requestFocus();
            return;
        } else if (password.length() < 6 || password.length() > 18) {
            passwordInput.setError("6~18位数字、字母或下划线");
            passwordInput.requestFocus();
            return;
        }

        boolean isPwd = Pattern.matches("^[0-9a-zA-Z_]{6,18}$", password);
        if (!isPwd) {
            passwordInput.setError("6~18位数字、字母或下划线");
            passwordInput.requestFocus();
            return;
        }
        //2、调用注册接口
        showLoading("正在注册");
        ((RegisterPresenter2) presenter).registerAccount(phone, phoneCode, "", password);
    }

    private void showLoading(String message) {
        // The dialog is created on the first call only. Later calls change the tips and show it
        // only if it is hidden, so a call while it is showing leaves the old message.
        // onRegisterSuccess dismisses it before loginAfterRegister, which is why the login message
        // appears.
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.create2(getActivity()).showLoadingDialogWithTips(message);
            loadingDialog.setCanceledOnTouchOutside(false);
        }else if(!loadingDialog.isShowing()){
            DialogHelper.updateTips(loadingDialog, message);
            loadingDialog.show();
        }
    }

    private void dismissLoading(){
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onRegisterSuccess(RegisterInfoModel model) {
        // Nothing happens, not even dismissing the dialog, unless the model is non-null and the
        // activity is still present and not finishing.
        if (model != null && getActivity() != null && !getActivity().isFinishing()) {
            dismissLoading();
            AppUtils.showShortToast(getActivity(), "注册成功");
            loginAfterRegister();
            // The uid is reported to analytics after the login request has started.
            MANServiceProvider.getService().getMANAnalytics().userRegister(model.uid);
        }
    }

    private void loginAfterRegister() {
        showLoading("正在登录");
        // Cancels any earlier login so that two callbacks cannot both open the edit page.
        cancelLoginRequest();
        loginRequest = AccountApi.login(phone, password, OaidProvider.getInstance().getOaid(),
                ScreenUtils.getDeviceModelAndVersion(), new ResponseCallback<BaseObjectResponse<UserBean>>() {
            @Override
            public void onSuccess(BaseObjectResponse<UserBean> response) {
                // Results that arrive after the host activity is gone, destroyed or finishing are
                // dropped.
                if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing())
                {
                    return;
                }
                dismissLoading();
                UserBean data = response.getData();
                // Marks the logged-in user as newly registered before the data is handed to the
                // edit page along with the phone and password.
                data.registerFlag = 1;
                UserRouter.openUserEditPage(getActivity(), data, phone, password, -1, 2);
                EventBus.getDefault().post(new LoginSuccessEvent());
                getActivity().finish();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing())
                {
                    return;
                }
                dismissLoading();
                AppUtils.showShortToast(getActivity(), "登录失败 " + errMsg);
            }
        });
    }

    private void cancelLoginRequest() {
        if (loginRequest != null) {
            loginRequest.cancel();
        }
    }

    @Override
    public void onRegisterFailure(int errCode, String errMsg) {
        // The toast and the switch back only happen while the activity is alive; the same phone
        // and code are handed back so validation can reuse them.
        if (getActivity() != null && !getActivity().isFinishing()) {
            dismissLoading();
            AppUtils.showShortToast(getActivity(), "注册失败 " + errMsg);
            //跳转回验证页
            if (activity != null) {
                activity.switchPhoneValidFragment(phone, phoneCode);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the login and dismissing the dialog here stops a pending request and an open
        // dialog from outliving the view.
        cancelLoginRequest();
        dismissLoading();
    }
}
