/*
 * Login screen for an MT4 trading account that reads the server code and name from the host
 * activity's intent and sends the trimmed user name and password to BindAccountPresenter. The
 * login button is enabled only while both inputs are non-empty and the agreement box is checked. A
 * blocking loading dialog covers each request. The presenter answers through refreshData, which
 * opens the assets home screen, or through showLoadError, which shows a toast. Both callbacks
 * close the dialog, and onDestroy closes it and cancels pending requests.
 */
package org.veltarel.finance.tradeAnalyse.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.CustomButton;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.PopEditText;
import org.veltarel.finance.R;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.tradeAnalyse.activities.MyAssetsHomeActivity;
import org.veltarel.finance.tradeAnalyse.presenters.BindAccountPresenter;
import org.veltarel.finance.tradeAnalyse.view.MT4TradeRefreshView;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.WebViewActivity;

/**
 * MT4登录界面
 */

public class MT4LoginFragment extends BaseFragment implements MT4TradeRefreshView {

    @BindView(R.id.pt_user_name)
    PopEditText pt_userName;
    @BindView(R.id.pt_password)
    PopEditText pt_password;
    @BindView(R.id.cb_user_agreement)
    CheckBox checkBox;
    @BindView(R.id.btn_login)
    CustomButton btnLogin;
    @BindView(R.id.tv_mt4_name)
    TextView tv_mt4Name;

    /**
     * These are the inner EditText views of the two PopEditText widgets, found by R.id.popEdit in
     * initViews; the listeners and the credential reads use these, not the wrappers.
     */
    private EditText userEdit;
    private EditText passwordEdit;

    /**
     * Filled in initViews from the intent extras written by start; both go unchanged to
     * bindAccount, and serverSrv is also shown as the server name.
     */
    private String serverCode;
    private String serverSrv;

    private android.app.AlertDialog loadingDialog;

    /**
     * login and onDestroy cast presenter to BindAccountPresenter, so this must keep returning that
     * type.
     */
    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    public BindAccountPresenter newPresenter() {
        return new BindAccountPresenter(getActivity().getApplicationContext());
    }

    /**
     * 跳转到MT4登录页面
     *
     * @param context
     * @param serverCode
     * @param serverSrv
     */
    public static void start(Context context, String serverCode, String serverSrv) {
        // The intent targets EmptyActivity and the fragment is passed by class name; initViews
        // reads the two extras back from the host activity's intent.
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra("serverCode", serverCode);
        intent.putExtra("serverSrv", serverSrv);
        EmptyActivityLauncher.startFragmentContext(context, MT4LoginFragment.class.getName(), intent);
    }

    @Override
    protected void initViews() {
        // Paints the host's fl_parent container with the skin's card color, so the host layout
        // must contain that id.
        getActivity().findViewById(R.id.fl_parent).setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_color));
        // Keeps the soft keyboard hidden when the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        userEdit = (EditText) pt_userName.findViewById(R.id.popEdit);
        passwordEdit = (EditText) pt_password.findViewById(R.id.popEdit);

        serverCode = getActivity().getIntent().getStringExtra("serverCode");
        serverSrv = getActivity().getIntent().getStringExtra("serverSrv");
        tv_mt4Name.setText(serverSrv);

        // Only these edits and the check changes below recompute the button state, so until the
        // first such event the button keeps whatever state the layout gives it.
        userEdit.addTextChangedListener(textWatcher);
        passwordEdit.addTextChangedListener(textWatcher);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateLoginButton();
            }
        });
    }

    @OnClick({R.id.public_tb_tv_icon1_left, R.id.tv_instructions, R.id.tv_forget_pass, R.id.btn_login})
    @Override
    public void onClick(View v) {
        // Dispatches on view id; the binding class routes all four bound views to this one method.
        if (v.getId() == R.id.public_tb_tv_icon1_left) {
            getActivity().finish();
        } else if (v.getId() == R.id.tv_instructions) {
            // Both help links open in WebViewActivity, which gets the page address in its url
            // extra.
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("url", "https://act.finance-app.example/instructions/account-risk/index.html");
            startActivity(intent);
        } else if (v.getId() == R.id.tv_forget_pass) {
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("url", "https://act.finance-app.example/futures/guideFigure/index.html");
            startActivity(intent);
        } else if (v.getId() == R.id.btn_login) {
            // Hides the keyboard, then checks the agreement box again; if it is unchecked, no
            // request is made and a short toast explains why.
            RequestSigner.hideKeyboard(getActivity());
            if (checkBox.isChecked()) {
                login();
            } else {
                AppUtils.showShortToast(getContext(), "未同意相关协议，无法操作");
            }
        }
    }

    @Override
    public void refreshData() {
        // Success callback: the dialog is closed before moving to MyAssetsHomeActivity, and this
        // fragment's activity is not finished here.
        dismissLoadingDialog();
        MyAssetsHomeActivity.startActivity(getContext());
    }

    @Override
    public void showLoadError(String message) {
        // Error callback: closing the dialog lets the user edit and retry, then the presenter's
        // message is shown as a short toast.
        dismissLoadingDialog();
        AppUtils.showShortToast(getActivity().getApplicationContext(), message);
    }

    /**
     * 登录交易账户
     */
    private void login() {
        // The dialog opens before the request so it covers the whole round trip. Only refreshData,
        // showLoadError or onDestroy closes it.
        showLoadingDialog();
        ((BindAccountPresenter) presenter).bindAccount(userEdit.getText().toString().trim(), passwordEdit.getText().toString().trim(), serverCode, serverSrv);
    }

    /**
     * 显示加载中的对话框
     */
    private void showLoadingDialog() {
        // Built once and reused. Touch and back cannot dismiss it, so it stays up until a
        // presenter callback or onDestroy dismisses it.
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.create2(getContext()).showLoadingDialog();
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
        }
        // Guarding on isShowing means a later login while the dialog is still up does not call
        // show again.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 隐藏加载中的对话框
     */
    private void dismissLoadingDialog() {
        // The null check covers calls made before any login built the dialog, such as onDestroy on
        // a screen where login was never pressed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 输入框监听器，更新登录按钮状态
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Runs after every change in either input box.
        @Override
        public void afterTextChanged(Editable s) {
            updateLoginButton();
        }
    };

    /**
     * 更新登陆按钮可点击状态
     */
    private void updateLoginButton() {
        // All three conditions must hold. For example, a filled user name, an empty password and a
        // checked box leave the button disabled. TextUtils.isEmpty treats null and zero-length
        // text alike.
        if (!TextUtils.isEmpty(userEdit.getText()) && !TextUtils.isEmpty(passwordEdit.getText()) && checkBox.isChecked()) {
            btnLogin.setEnabled(true);
        } else {
            btnLogin.setEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        // Closes the dialog and cancels the presenter's pending requests once the fragment is
        // destroyed.
        dismissLoadingDialog();
        super.onDestroy();
        ((BindAccountPresenter) presenter).cancelRequests();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mt4_login;
    }

    @Override
    protected BaseView getViewCallback() {
        // Returns this fragment, which implements MT4TradeRefreshView, as the view callback.
        return this;
    }
}
