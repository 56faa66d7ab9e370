/*
 * Drives a trading-account login screen for one exchange, identified by the exchangeCode argument
 * that onViewCreated requires before any other setup runs. Setup reads that exchange's stored
 * accounts from TradeData to prefill the account field or offer a dropdown, and sets the
 * open-account button label. Login and forgotten-password clicks start presenter requests behind a
 * loading dialog, and their results arrive as EventBus events handled by the onEvent overloads;
 * the fragment therefore registers in onViewCreated and unregisters in onDestroyView. A successful
 * login reaches proceedAfterLogin either directly or through the agreement dialog, and
 * proceedAfterLogin closes the activity.
 */
package org.veltarel.finance.trade.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import com.veltarel.circle.link.CircleLinkify;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.trade.activities.PatternLockActivity;
import org.veltarel.finance.trade.activities.TradeModifyPasswordActivity;
import org.veltarel.finance.trade.activities.account.AccountOpenActivity;
import org.veltarel.finance.trade.event.TradeExchangeInfo;
import org.veltarel.finance.trade.event.TradeIntHolder;
import org.veltarel.finance.trade.event.TradeStepInfo;
import org.veltarel.finance.trade.event.TradeTypeInfo;
import org.veltarel.finance.trade.common.TradeData;
import org.veltarel.finance.trade.presenter.ModifyPwdPresenter;
import org.veltarel.finance.trade.presenter.TradeLoginPresenter;
import org.veltarel.finance.trade.presenter.TradeSignPresenter;
import org.veltarel.finance.trade.modules.ExchangeAccountModel;
import org.veltarel.finance.trade.modules.TradeLoginExchangeModel;
import org.veltarel.finance.trade.views.TradeQueryView;
import org.veltarel.finance.trade.widget.patternlock.PatternStorage;

public class LoginTradeFragment extends BaseFragment implements TradeQueryView {
    @BindView(R.id.tb_tv_content)
    TextView tvExchangeName;

    @BindView(R.id.public_tb_tv_right)
    TextView tvConsultative;

    @BindView(R.id.tv_not_Account)
    TextView tvNotAccount;

    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.btn_open_account)
    Button btnOpenAccount;
    @BindView(R.id.tv_wangji_password)
    TextView tvWjPwd;
    @BindView(R.id.fm_md_autoTextView)
    AutoCompleteTextView acl_username;
    /**
     * Not bound by annotation: onViewCreated looks this and dropDownArrow up inside included
     * layouts, because their inner ids are shared.
     */
    EditText passwordInput;
    ImageView dropDownArrow;
    @BindView(R.id.iv_btn_clear_account)
    ImageView ivClear;
    @BindView(R.id.public_tb_tv_title)
    TextView tb_tv_title;

    /**
     * Copy of the accounts offered in the dropdown; setAccountList sets it together with
     * accountCount, and findAccountModel uses accountCount as its loop bound.
     */
    List<ExchangeAccountModel> accountModels = new ArrayList<>();
    int accountCount = 0;
    /**
     * Required: when empty, onViewCreated shows a toast and finishes the activity.
     */
    private String exchangeCode;

    private String exchangeName;

    private TradeData tradeData;
    /**
     * Starts from the "trAccount" argument and is overwritten with the typed account on each login
     * attempt that passes validation.
     */
    private String tradeAccount;
    private String password;

    /**
     * Null when TradeData has no login exchange for exchangeCode; then hasAccount returns false
     * and the open-account button uses the local account-opening activity.
     */
    TradeLoginExchangeModel exchangeModel;

    InputMethodManager inputMethodManager;

    /**
     * Holds the agreement dialog or the login progress dialog; the TradeExchangeInfo handler
     * dismisses it and sets it to null.
     */
    private AlertDialog loginDialog;
    /**
     * Holds either the signing progress dialog or the change-password prompt, whichever was shown
     * last.
     */
    private AlertDialog signDialog = null;
    /**
     * Progress dialog for the forgotten-password query, dismissed when a TradeTypeInfo event
     * arrives.
     */
    AlertDialog queryDialog = null;
    /**
     * Account text captured at click time, so dialog callbacks and event handlers use the value
     * that started the request rather than whatever the field holds later.
     */
    private String inputAccount;

    @Override
    protected int getLayoutId() {
        return R.layout.tr_fragment_account_trade_login;
    }

    @Override
    public Presenter createPresenter() {
        // The presenter is later cast to TradeLoginPresenter in onClickLogin, so this must keep
        // returning that type.
        return createPresenter100();
    }

    @Override
    protected void initViews() {
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration happens before the exchangeCode check, so an early finish still relies on
        // onDestroyView to unregister.
        EventBus.getDefault().register(this);

        passwordInput = (EditText) rootView.findViewById(R.id.fm_middle_pass).findViewById(R.id.fm_middle_et_input);
        dropDownArrow = (ImageView) rootView.findViewById(R.id.fm_username).findViewById(R.id.public_fm_iv_right);
        // Stays hidden unless setupAccountInput finds more than one stored account.
        dropDownArrow.setVisibility(View.INVISIBLE);
        dropDownArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!acl_username.isPopupShowing()) {
                    acl_username.setDropDownAnchor(R.id.fm_username);
                    acl_username.showDropDown();
                }
            }
        });
        tb_tv_title.setText(getResources().getText(R.string.tr_login));
        tvExchangeName.setText(getResources().getText(R.string.tr_trade));

        //获取参数
        Bundle args = getArguments();
        // Missing arguments leave exchangeCode null, which TextUtils.isEmpty treats the same as an
        // empty string.
        if (args != null) {
            exchangeCode = args.getString("exchangeCode");
            exchangeName = args.getString("exchangeName");
            tradeAccount = args.getString("trAccount");
            password = args.getString("pwd");
        }

        if (TextUtils.isEmpty(exchangeCode)) {
            AppUtils.showShortToast(getActivity().getApplicationContext(), "交易信息错误");
            getActivity().finish();
            return;
        }

        tradeData = TradeData.getInstance(getActivity().getApplicationContext());
        // When a stored exchange exists, its name replaces both the "exchangeName" argument and
        // the default toolbar text.
        exchangeModel = tradeData.getLoginExchange(exchangeCode);
        if (exchangeModel != null) {
            exchangeName = exchangeModel.name;
            tvExchangeName.setText(exchangeName);
        }

        // Fallback in case initViews has not set the manager yet; later keyboard code still checks
        // it for null.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        //账户号
        setupAccountInput();
        //开户
        updateOpenAccountButton();

        //账号已填写时焦点移到密码框
        if (!TextUtils.isEmpty(acl_username.getText().toString())) {
            passwordInput.requestFocus();
        }

    }

    /**
     * 判断输入的账户是否在列表内，用户忘记密码时的一个判断
     */
    private boolean hasAccount(String account) {
        // Exact string comparison against the stored list; false for empty input, a missing model
        // or an empty list. Example: stored "1001" and "1002", input "1002" gives true, input "
        // 1002" gives false.
        if (!TextUtils.isEmpty(account) && exchangeModel != null && exchangeModel.exchange_account != null && exchangeModel.exchange_account.size() > 0) {
            int size = exchangeModel.exchange_account.size();
            for (int i = 0; i < size; i++) {
                if (account.equals(exchangeModel.exchange_account.get(i).account)) {
                    return true;
                }
            }
        }
        return false;
    }

    //设置账号
    private void setupAccountInput() {
        // Uses the drawable from the current skin as the dropdown background.
        acl_username.setDropDownBackgroundDrawable(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.tr_listview_touchback));
        acl_username.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                //根据账号长度 显示删除按钮
                if (acl_username != null) {
                    String strContract = acl_username.getText().toString();
                    if (ivClear.getVisibility() == View.GONE) {
                        if (strContract != null && strContract.length() > 0) {
                            ivClear.setVisibility(View.VISIBLE);
                        }
                    } else {

                        if ((strContract == null || strContract.length() == 0)) {
                            ivClear.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        // Same lookup as exchangeModel, repeated here.
        TradeLoginExchangeModel model = tradeData.getLoginExchange(exchangeCode);
        // Starts hidden; each branch below shows it again whenever it puts text in the field.
        ivClear.setVisibility(View.GONE);
        // Two or more accounts get the dropdown, exactly one is prefilled, and none leaves only
        // the argument account.
        if (model != null && model.exchange_account != null && model.exchange_account.size() > 1) {//多于一个账户时才弹出列表
            dropDownArrow.setVisibility(View.VISIBLE);
            setAccountList(model.exchange_account);

        } else {
            dropDownArrow.setVisibility(View.INVISIBLE);
            if (model != null && model.exchange_account != null && model.exchange_account.size() == 1) {
                acl_username.setText("" + model.exchange_account.get(0).account);
                ivClear.setVisibility(View.VISIBLE);
            }
            // Runs after the single-account prefill, so the argument wins: stored "1001" with
            // trAccount "2002" shows "2002".
            if (!TextUtils.isEmpty(tradeAccount)) {
                acl_username.setText(tradeAccount);
                ivClear.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setAccountList(List<ExchangeAccountModel> accounts) {
        // Clearing first keeps repeated calls from piling up entries, and accountCount must match
        // the list for findAccountModel's bound.
        accountModels.clear();
        accountModels.addAll(accounts);
        accountCount = accountModels.size();
        List<String> accountList = new ArrayList<>();
        for (int i = 0; i < accounts.size(); i++) {
            accountList.add(accounts.get(i).account);
        }
        // The adapter holds only the account strings; its getView maps each string back to its
        // model.
        AccountAdapter accountAdapter = new AccountAdapter(getActivity(), R.layout.tr_listitem_query_account, accountList);
        acl_username.setAdapter(accountAdapter);
        acl_username.setDropDownAnchor(R.id.fm_username);
        if (!TextUtils.isEmpty(tradeAccount)) {
            acl_username.setText(tradeAccount);
        }
    }

    /**
     * Returns the first model whose account equals the argument, or null when none matches or
     * setAccountList has not run.
     */
    private ExchangeAccountModel findAccountModel(String account) {
        ExchangeAccountModel model = null;
        for (int i = 0; i < accountCount; i++) {
            if (accountModels.get(i).account.equals(account)) {
                model = accountModels.get(i);
                break;
            }
        }

        return model;
    }

    /**
     * 更新开户按钮
     */
    private void updateOpenAccountButton() {
        // Both controls are hidden here no matter what; only the button label depends on whether
        // an open-account record exists.
        btnOpenAccount.setVisibility(View.GONE);
        tvNotAccount.setVisibility(View.GONE);
        if (tradeData.getOpenAccount(exchangeCode) != null) {//是否开户过
            btnOpenAccount.setText("继续开户");
        } else {
            btnOpenAccount.setText("立即开户");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (inputMethodManager != null) {
            if (!getActivity().isFinishing()) {
                if (getActivity().getCurrentFocus() != null) {
                    inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getApplicationWindowToken(), 0);
                }
            }
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 展示协议对话框
     */
    private void showAgreementDialog() {
        // Turns book-title marks in the agreement text into links before the dialog shows it.
        SpannableString xieyi = new SpannableString(getResources().getString(R.string.tr_njs_xieyi_txt));
        xieyi = CircleLinkify.linkifyBookTitles(xieyi);

        // Reuses loginDialog so the same field tracks whichever dialog belongs to the login flow.
        loginDialog = DialogHelper.create2(getActivity())
                .showSpannableDialog("重要提示", xieyi, "确认", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        signDialog = DialogHelper.create2(getActivity()).showLoadingDialogWithTips("正在签约");
                        TradeSignPresenter signPresenter = new TradeSignPresenter(getActivity().getApplicationContext());
                        signPresenter.cancelRequests();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (loginDialog != null && loginDialog.isShowing()) {
                            loginDialog.dismiss();
                        }
                        // 如果不签署协议登录,直接通过
                        proceedAfterLogin();
                    }
                });
    }

    /**
     * Index 0 proceeds into trading; any other index only closes the signing dialog and leaves the
     * user on this screen.
     */
    public void onEvent(TradeIntHolder intHolder) {
        if (intHolder != null) {

            if (signDialog != null && signDialog.isShowing()) {//签约
                signDialog.dismiss();
            }

            if (intHolder.index == 0) {//签约成功 进入交易
                proceedAfterLogin();
            }

        }
    }

    public void onEvent(TradeExchangeInfo tradeExchangeInfo) {
        if (tradeExchangeInfo != null) {
            // Cleared as well as dismissed, so later checks do not act on a closed dialog.
            if (loginDialog != null) {
                loginDialog.dismiss();
                loginDialog = null;
            }

            if (tradeExchangeInfo.type == 10) {//登录成功 如果需要签约则显示签约对话框   不需要显示则直接进入交易
                // Status 0 shows the agreement first; a null tradeExchange or any other status
                // proceeds straight away.
                if (tradeExchangeInfo.tradeExchange != null && tradeExchangeInfo.tradeExchange.protocol_status == 0) {
                    showAgreementDialog();
                } else {
                    proceedAfterLogin();
                }

            } else if (tradeExchangeInfo.type == 11) {//登录失败
                // On failure the message to show comes in the exchangeUrl field.
                AppUtils.showShortToast(getActivity(), tradeExchangeInfo.exchangeUrl);
            } else if (tradeExchangeInfo.type == 12) {
            }

        }
    }

    /**
     * 密码登录后进入交易
     */
    private void proceedAfterLogin() {
        // Without a saved pattern the user is sent to set one; otherwise crash reporting is turned
        // off, the pattern-lock preference is set to 0 and a TradeStepInfo(0) is posted.
        if (!PatternStorage.hasSavedPattern(getActivity())) {
            /*如果没设置过图形锁*/
            PatternLockActivity.openActivity(getActivity(), "setPattern", "", true, false);
        } else {
            GloableData.isCrashReportEnabled=false;
            Preferences.getInstance(getActivity()).setPatternLockJson(0L);
            EventBus.getDefault().post(new TradeStepInfo(0));
        }

        // Runs on both branches, so the login screen closes either way.
        getActivity().finish();
    }

    //登录
    @OnClick(R.id.btn_login)
    public void onClickLogin(View sender) {
        // The account is checked before the password, so when both are empty only the account
        // field shows an error.
        inputAccount = acl_username.getText().toString();
        password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(inputAccount)) {
            acl_username.setError(getActivity().getResources().getString(R.string.tr_error_account_null));
            acl_username.requestFocus();
        } else if (TextUtils.isEmpty(password)) {
            passwordInput.setError(getActivity().getResources().getString(R.string.tr_error_pwd_null));
            passwordInput.requestFocus();
        } else {
            // Set before the comparison below, which uses it.
            tradeAccount = inputAccount;
            if (inputMethodManager != null && getActivity().getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getApplicationWindowToken(), 0);
            }

            // 获取保存的账号,如果和当前登录账号一致,则提示用户修改原始密码
            String successAccount = Preferences.getInstance(getActivity().getApplicationContext()).getSuccessAccount();
            // The saved account is cleared on every attempt, matched or not. Example: saved
            // "1001", logging in as "1001" shows the prompt once, and a second attempt logs in
            // directly.
            Preferences.getInstance(getActivity().getApplicationContext()).clearSuccessAccount();
            if (successAccount != null && TextUtils.equals(successAccount, tradeAccount)) {
                // "Continue" runs the same login as the branch below; "Modify" opens password
                // change with isMoney false and does not log in.
                signDialog = DialogHelper.create2(getActivity()).showTwoButtonDialog("提示", "如果您的交易密码为原始密码，为了您的账号安全建议修改密码，是否修改密码？", "继续登录", "修改密码", new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View view, AlertDialog dialog) {
                        if (signDialog != null && signDialog.isShowing()) {
                            signDialog.dismiss();
                        }
                        // Assigned before the request so the TradeExchangeInfo handler can dismiss
                        // it.
                        loginDialog = DialogHelper.create2(getActivity()).showLoadingDialogWithTips(getResources().getString(R.string.tr_logining));
                        ((TradeLoginPresenter) presenter).login(inputAccount, password, exchangeCode);
                    }
                }, new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View view, AlertDialog dialog) {
                        if (signDialog != null && signDialog.isShowing()) {
                            signDialog.dismiss();
                        }
                        Intent intent = new Intent(getActivity().getApplicationContext(), TradeModifyPasswordActivity.class);
                        intent.putExtra("isMoney", false);
                        intent.putExtra("exchangeCode", exchangeCode);
                        intent.putExtra("tradeAccount", inputAccount);
                        getActivity().startActivity(intent);
                    }
                });
            } else {
                loginDialog = DialogHelper.create2(getActivity()).showLoadingDialogWithTips(getResources().getString(R.string.tr_logining));
                ((TradeLoginPresenter) presenter).login(inputAccount, password, exchangeCode);
            }
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // peekDecorView returns null when the window's decor does not exist yet; then nothing is
        // hidden.
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @OnClick({R.id.btn_open_account, R.id.iv_btn_clear_account,
            R.id.tv_wangji_password, R.id.public_tb_tv_right, R.id.public_tb_tv_icon1_left})
    public void onClickOpenAccount(View view) {
        // Five ids reach this handler through the binding class; the back icon just finishes the
        // activity.
        switch (view.getId()) {
            case R.id.public_tb_tv_icon1_left:
                getActivity().finish();
                break;
            case R.id.btn_open_account:
                // When is_open_page is 1, account opening happens on a routed page loaded from
                // open_url; otherwise it uses the local activity, with the keyboard hidden first.
                if (exchangeModel != null && exchangeModel.is_open_page == 1) {
                    Intent intent = new Intent(getActivity(), (Class<?>) Router.getInstance().getActivityClass(100663297));
                    intent.putExtra("url", exchangeModel.open_url);
                    intent.putExtra("title", "开户");
                    getActivity().startActivity(intent);

                } else {
                    hideKeyboard();
                    AccountOpenActivity.openActivity(getActivity(), exchangeCode, exchangeName, true);
                }
                break;
            case R.id.iv_btn_clear_account:
                // Emptying the account field fires the text watcher, which hides this clear icon.
                passwordInput.setText("");
                acl_username.setText("");
                acl_username.requestFocus();
                if (inputMethodManager != null) {
                    // SHOW_FORCED opens the keyboard so the user can retype the account at once.
                    inputMethodManager.showSoftInput(acl_username, InputMethodManager.SHOW_FORCED);
                }
                break;

            //忘记密码
            case R.id.tv_wangji_password:
                // A typed account is required; the query result arrives later as a TradeTypeInfo
                // event.
                inputAccount = acl_username.getText().toString();
                if (TextUtils.isEmpty(inputAccount)) {
                    acl_username.setError(getActivity().getResources().getString(R.string.tr_error_account_null));
                    acl_username.requestFocus();
                    return;
                }

                queryDialog = DialogHelper.create2(getActivity()).showLoadingDialog();
                // A separate presenter from the login one, created for each query.
                ModifyPwdPresenter presenter = new ModifyPwdPresenter(getActivity().getApplicationContext());
                presenter.queryTradeAccountInfo(exchangeCode, inputAccount);
                if (inputMethodManager != null && getActivity().getCurrentFocus() != null) {
                    inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getApplicationWindowToken(), 0);
                }

                break;
            case R.id.public_tb_tv_right:
                // Opens the routed page class with a fixed consultation address, a title and the
                // "njs_login" mark.
                Intent intent = new Intent(getActivity(), (Class<?>) Router.getInstance().getActivityClass(100663297));
                intent.putExtra("url", "https://activity.service.example/s/goQQ/index.html");
                intent.putExtra("title", getResources().getString(R.string.tr_online_consulation));
                intent.putExtra("mark", "njs_login");
                getActivity().startActivity(intent);
                break;
        }
    }

    /**
     * Index 1000 continues only for accounts in the stored list, -1 shows a server error, and any
     * other index reports a wrong account. Example: index 1000 with typed "1003" and stored "1001"
     * shows the not-linked toast.
     */
    public void onEvent(TradeTypeInfo tradeTypeInfo) {
        if (queryDialog != null && queryDialog.isShowing()) {
            queryDialog.dismiss();
        }
        if (tradeTypeInfo != null) {
            if (tradeTypeInfo.index == 1000) {

                if (hasAccount(inputAccount)) {
                    Intent intent = new Intent(getActivity().getApplicationContext(), TradeModifyPasswordActivity.class);
                    intent.putExtra("isMoney", false);
                    intent.putExtra("exchangeCode", exchangeCode);
                    intent.putExtra("tradeAccount", inputAccount);
                    getActivity().startActivity(intent);
                } else {
                    acl_username.requestFocus();
                    AppUtils.showShortToast(getActivity().getApplicationContext(), "无法找回非关联账户,详情请咨询客服");

                }


            } else if (tradeTypeInfo.index == -1) {
                AppUtils.showShortToast(getActivity().getApplicationContext(), getResources().getString(R.string.tr_error_sever));
            } else {
                AppUtils.showShortToast(getActivity().getApplicationContext(), "账号错误，请输入正确的南交所账号");
            }
        }
    }

    public TradeLoginPresenter createPresenter100() {
        // Built with the application context rather than the activity.
        TradeLoginPresenter presenter = new TradeLoginPresenter(getActivity().getApplicationContext());
        return presenter;
    }

    /**
     * These view callbacks are empty; results reach this screen through the onEvent handlers
     * instead.
     */
    @Override
    public void showData(Object o) {

    }

    @Override
    public void showError(Throwable e, boolean isRefresh) {

    }

    @Override
    public void setRefreshing(boolean isRefreshing) {

    }

    @Override
    public void setEmpty(boolean isEmpty) {

    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }


    /**
     * Shows account strings in the dropdown and reuses row views through a ViewHolder stored in
     * the view's tag.
     */
    class AccountAdapter extends ArrayAdapter<String> {
        private int layoutId;
        private Context context;

        public AccountAdapter(Context context, int layoutId, List<String> accounts) {
            super(context, layoutId, accounts);
            this.layoutId = layoutId;
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(layoutId, null);
                holder = new ViewHolder();
                holder.leftView = (TextView) convertView.findViewById(R.id.public_fm_tv_left);
                holder.accountView = (TextView) convertView.findViewById(R.id.fm_md_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Looks up the model for this row's string; on a null result the row keeps the text it
            // already had.
            ExchangeAccountModel accountModel = findAccountModel(this.getItem(position));
            if (accountModel != null) {
                holder.accountView.setText(accountModel.account);
                holder.leftView.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Caches the row's two text views so reused rows skip findViewById.
         */
        private class ViewHolder {
            TextView leftView;
            TextView accountView;

        }


    }
}
