/*
 * Collects the login password and the trade password, each typed twice, while an account is being
 * opened, and submits them. onClickCommit checks the four fields in a fixed order and stops at the
 * first failure. If all pass, it writes both passwords onto the TradeOpenState received in the
 * arguments, shows a non-cancelable progress dialog and hands that state to AccountOpenPresenter.
 * When a result arrives, showData closes the dialog and clears the stored open-account data for
 * the exchange. For an OpenAccountModelInfo result it also copies the returned account fields onto
 * the same state object and posts it on the default EventBus.
 */
package org.veltarel.finance.trade.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import de.greenrobot.event.EventBus;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.trade.common.TradeData;
import org.veltarel.finance.trade.event.TradeOpenState;
import org.veltarel.finance.trade.modules.OpenAccountModelInfo;
import org.veltarel.finance.trade.presenter.AccountOpenPresenter;
import org.veltarel.finance.trade.views.BaseRespView;

/**
 * 开户--- 设置 账户密码
 */
public class AccountSettingPwdFragment extends BaseFragment implements BaseRespView {

    /**
     * These four fields are looked up in initViews, not bound. Each one sits under its own
     * container view, and all of them share the inner id fm_middle_et_input.
     */
    EditText loginPwdEdit;
    EditText loginPwdConfirmEdit;
    EditText traderPwdEdit;
    EditText traderPwdConfirmEdit;

    /**
     * The dialog is built on the first valid submit and reused after that. dismissProgress closes
     * it.
     */
    AlertDialog progressDialog;

    @BindView(R.id.btn_commit)
    Button btn_commit;
    @BindView(R.id.rl_tips)
    RelativeLayout rl_tips;
    @BindView(R.id.tv_tips)
    TextView tv_tips;

    /**
     * Holds the state passed under "AccountEvent". It receives the passwords before submit and the
     * account result afterwards. It stays null if that argument is missing.
     */
    private TradeOpenState accountEvent = null;

    @Override
    public Presenter createPresenter() {
        // Other methods cast presenter to AccountOpenPresenter, so this must keep returning that
        // type.
        return createAccountSettingPresenter();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.tr_settingpwd_fragment;
    }

    @Override
    protected void initViews() {
        // The outer lookup picks the container and the inner lookup finds the shared input id
        // inside it. Looking up the inner id alone would not tell the four fields apart.
        loginPwdEdit = (EditText) rootView.findViewById(R.id.fm_login_pwd).findViewById(R.id.fm_middle_et_input);
        loginPwdConfirmEdit = (EditText) rootView.findViewById(R.id.fm_login_pwds).findViewById(R.id.fm_middle_et_input);
        traderPwdEdit = (EditText) rootView.findViewById(R.id.fm_trader_pwd).findViewById(R.id.fm_middle_et_input);
        traderPwdConfirmEdit = (EditText) rootView.findViewById(R.id.fm_trader_pwds).findViewById(R.id.fm_middle_et_input);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        Bundle bundle = getArguments();

        // Both the bundle and the entry are checked, so missing arguments leave accountEvent null
        // instead of failing here.
        if (null != bundle && null != bundle.getSerializable("AccountEvent")) {
            accountEvent = (TradeOpenState) bundle.getSerializable("AccountEvent");
        }

        // getString returns null when "tips" is absent. TextUtils.isEmpty treats null and ""
        // alike, so in both cases the tips row is hidden.
        String tipsString = "";
        if (null != bundle) {
            tipsString = bundle.getString("tips");
        }

        if (TextUtils.isEmpty(tipsString)) {
            rl_tips.setVisibility(View.GONE);
        } else {
            rl_tips.setVisibility(View.VISIBLE);
            tv_tips.setText(tipsString);
        }


    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showBaseMessage(String message) {

    }

    /**
     * This toasts the message but leaves the progress dialog up. Only showError, showData
     * and dismissProgress close it.
     */
    @Override
    public void showBaseError(Throwable e) {
        AppUtils.showShortToast(getActivity(), e.getMessage());
    }

    @Override
    public void showBaseEmpty() {
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        // A failed request only closes the dialog here; no message is shown to the user.
        dismissProgress();
    }


    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setRefreshing(boolean bLoading) {

    }

    @Override
    public void setEmpty(boolean bShow) {

    }

    @OnClick(R.id.btn_commit)
    public void onClickCommit(View view) {

        // Each check puts the error on one field and focuses it, and only the first failing check
        // runs. Example: login "abc123" with confirm "abc124" stops at the mismatch check, and the
        // trade fields are never looked at.
        String loginPwd = loginPwdEdit.getText().toString();
        String loginPwds = loginPwdConfirmEdit.getText().toString();

        String traderPwd = traderPwdEdit.getText().toString();
        String traderPwds = traderPwdConfirmEdit.getText().toString();

        if (TextUtils.isEmpty(loginPwd)) {
            loginPwdEdit.setError(getString(R.string.tr_error_loginpwd_null));
            loginPwdEdit.requestFocus();
        } else if (!org.veltarel.finance.util.AppUtils.isValidPassword(loginPwd)) {
            loginPwdEdit.setError("密码格式为6~18位字母或数字");
            loginPwdEdit.requestFocus();
        } else if (TextUtils.isEmpty(loginPwds)) {
            loginPwdConfirmEdit.setError(getString(R.string.tr_error_loginpwds_null));
            loginPwdConfirmEdit.requestFocus();
        } else if (!loginPwd.equals(loginPwds)) {
            loginPwdConfirmEdit.setError(getString(R.string.tr_error_loginpwd_notsame));
            loginPwdConfirmEdit.requestFocus();
        } else if (TextUtils.isEmpty(traderPwd)) {
            traderPwdEdit.setError(getString(R.string.tr_error_trpwd_null));
            traderPwdEdit.requestFocus();
        } else if (traderPwd.length() != 6) {
            traderPwdEdit.setError("密码格式为6位数字");
            traderPwdEdit.requestFocus();
        } else if (loginPwd.equals(traderPwd)) {
            traderPwdEdit.setError(getString(R.string.tr_error_pwd_repeat));
            traderPwdEdit.requestFocus();
        } else if (TextUtils.isEmpty(traderPwds)) {
            traderPwdConfirmEdit.setError(getString(R.string.tr_error_trpwds_null));
            traderPwdConfirmEdit.requestFocus();
        } else if (!traderPwd.equals(traderPwds)) {
            traderPwdConfirmEdit.setError(getString(R.string.tr_error_trppwd_notsame));
            traderPwdConfirmEdit.requestFocus();
        } else {
            // 可以进行下一步 提交后台
            accountEvent.jypassword = loginPwd;
            // Both passwords are written onto the shared state object, which is then the payload
            // sent to openAccount.
            accountEvent.zjpassword = traderPwd;

            // On the first submit the dialog is built and set non-cancelable, so Back cannot close
            // it during the request. On later submits the same dialog is shown again only if it is
            // not already visible, so repeated taps do not stack dialogs.
            if (progressDialog == null) {
                progressDialog = DialogHelper.create2(getActivity())
                        .showLoadingDialogWithTips("正在提交开户信息");
                progressDialog.setCancelable(false);
            } else if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            ((AccountOpenPresenter) presenter).openAccount(accountEvent);
        }
    }

    public AccountOpenPresenter createAccountSettingPresenter() {
        // The presenter receives the application context rather than the activity.
        return new AccountOpenPresenter(getActivity().getApplicationContext());
    }


    /**
     * 开户成功
     */
    public void showData(BaseRespModel model) {
        // The dialog is closed and the stored open-account data is cleared whatever type of model
        // arrives.
        dismissProgress();
        // Removes the data that AccountUserVailFragment saved with saveOpenAccount, keyed by the
        // exchange code.
        TradeData.getInstance(getActivity()).clearOpenAccount(accountEvent.exchangeCode);
        // Only an OpenAccountModelInfo result updates the state and posts it. Any other model only
        // closes the dialog and clears the stored data.
        if (null != model && model instanceof OpenAccountModelInfo) {
            OpenAccountModelInfo openAccountModelInfo = (OpenAccountModelInfo) model;
            Logger.logDebug("AccountSettingPwdFragment", "帐号:" + openAccountModelInfo.data.account);
            // The TradeOpenState object from the arguments is modified in place and then posted.
            // Any other holder of that object therefore sees status -1 and the returned account
            // fields.
            accountEvent.status = -1;
            accountEvent.trAccount = openAccountModelInfo.data.account;
            accountEvent.trStatus = openAccountModelInfo.data.status;
            accountEvent.trSetpDetail = openAccountModelInfo.data.step_detail;
            accountEvent.sign_url = openAccountModelInfo.data.sign_url;
            EventBus.getDefault().post(accountEvent);
        }
    }

    public void dismissProgress() {
        // The null check is needed because showError can call this before any submit has created
        // the dialog.
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
    }
}
