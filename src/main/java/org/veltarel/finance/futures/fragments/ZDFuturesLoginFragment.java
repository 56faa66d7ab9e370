/*
 * Runs the futures-account login screen inside a parent FuturesTradeFragment. The shared
 * channelType decides the password length, which trade-data singleton stores the session lifetime,
 * and which child trade screen opens after login. onCreate reads the current channel, and
 * initViews sets up a custom password pad, the session-lifetime picker, the saved account and the
 * channel branding. The login button passes account, password and channelType to LoginPresenter,
 * which reports back through onLoginSuccess, showLoginError and hideLoading. Between onCreateView
 * and onDestroyView, EventBus delivers channel switches (TradeQueryFilter) and RefreshEvent, which
 * reruns the success path.
 */
package org.veltarel.finance.futures.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.account.LoginNavigator;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

import org.ellalix.router.Router;
import org.ellalix.utils.KeyboardUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.button.round.RoundButton;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.UserNoClearBean;
import org.veltarel.finance.common.LogoutWithoutClear;
import org.veltarel.finance.common.data.TradeDataCache;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.futures.common.XJYFuturesTradeData;
import org.veltarel.finance.futures.common.ZDFuturesTradeData;
import org.veltarel.finance.futures.events.RefreshEvent;
import org.veltarel.finance.futures.models.ZDFuturesLoginModelInfo;
import org.veltarel.finance.futures.presenter.LoginPresenter;
import org.veltarel.finance.futures.view.FingerCheckView;
import org.veltarel.finance.futures.widget.TradePasswordPopWindow;
import org.veltarel.finance.openaccount.activitys.OpenFingerGestureActivity;
import org.veltarel.finance.openaccount.fragments.FutureChooseBankDialogFragment;
import org.veltarel.finance.openaccount.fragments.ZDChooseChannelFragment;
import org.veltarel.finance.trade.activities.NoticeActivity;
import org.veltarel.finance.trade.event.TradeQueryFilter;
import org.veltarel.finance.trade.fragments.FuturesTradeFragment;
import org.veltarel.finance.trade.views.LoadingView2;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.WebViewActivity;
import org.veltarel.finance.widget.TimePickWindow;

/**
 * Acts as the presenter's view callback (getViewCallback returns this), so presenter results
 * arrive through the FingerCheckView and LoadingView2 methods below.
 */
public class ZDFuturesLoginFragment extends BaseFragment implements FingerCheckView, LoadingView2 {
    @BindView(R.id.tv_problem_ps)
    TextView tvProblem;
    @BindView(R.id.btn_login)
    RoundButton btnLogin;
    @BindView(R.id.tv_set_valid_time)
    TextView tvSetValidTime;
    @BindView(R.id.layout_zdf_login_root)
    ConstraintLayout clLoginRoot;
    @BindView(R.id.iv_channel_logo)
    ImageView ivChannelLogo;
    @BindView(R.id.tv_name)
    TextView tvChannelName;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_pass)
    EditText etPwd;

    /**
     * Channel the screen is set up for: 3 or 4 pick a trade-data singleton, and 3 or -1 pick the
     * 6-character password rule. applyChannel compares against it so that the password is cleared
     * only on a real change.
     */
    private int channelType;
    private TimePickWindow validTimeHelper;
    /**
     * Custom password pad. It is built with a length of 16 and re-limited by applyChannel, and it
     * keeps its own buffer, so clearPassword has to clear both the pad and etPwd.
     */
    private TradePasswordPopWindow keyboardPopup;
    /**
     * Created on the first login tap and reused afterwards. Only hideLoading dismisses it.
     */
    private AlertDialog loadingDialog;

    /**
     * Kept so the dialog's own confirm button can dismiss it through dismissBindPhoneDialog.
     */
    AlertDialog bindPhoneDialog = null;

    @Override
    public Presenter createPresenter() {
        return createLoginPresenter();
    }

    public LoginPresenter createLoginPresenter() {
        return new LoginPresenter(getActivity().getApplicationContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the views exist, so the first applyChannel call from loadData sees the same
        // value and does not clear anything.
        channelType = TradeDataCache.getInstance(getActivity()).getCurChannel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice, and onCreateView can run again
        // for a retained fragment. onDestroyView undoes this registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);

    }


    @Override
    protected void initViews() {
        initInputViews();
        // Runs after initInputViews, whose loadData call writes the saved account into etAccount.
        // Adding the watchers afterwards means that initial setText does not set the login
        // button's state.
        bindTextWatchers();
        // 统计事件
        AccountBindHelper.recordAccountOpen(getActivity().getApplicationContext(), "future_open");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides both the custom pad and the system keyboard, and the picker popup, so none of them
        // outlive the views.
        hideKeyboard();
        KeyboardUtils.hideKeyboard(getActivity());

        if (validTimeHelper != null) {
            validTimeHelper.dismiss();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * @desc:初始化输入框等内容
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initInputViews() {
        clLoginRoot.setFocusable(true);
        clLoginRoot.setFocusableInTouchMode(true);

        // The 16 is only a starting length. applyChannel sets 6 or 16 right afterwards in
        // loadData.
        keyboardPopup = new TradePasswordPopWindow(getContext(), 16, new TradePasswordPopWindow.OnPasswordListener() {
            @Override
            public void onPasswordChanged(String currentPassWord) {

                // Mirrors the pad's buffer into the field and moves the cursor to the end. This
                // setText fires the password LoginInputWatcher, which updates the login button.
                etPwd.setText(currentPassWord);
                etPwd.setSelection(etPwd.getText().length());
            }

            @Override
            public void onDismiss5() {
                // After the pad is dismissed, the tag becomes "1". The next tap on the focused
                // field moves it to "2" without opening the pad, and later taps toggle the pad
                // open or shut. While the tag is unset, taps do nothing and the focus listener
                // opens the pad instead.
                etPwd.setTag(R.id.keyboard_edit_tag,"1");
            }
        });

        etPwd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    // 第一步清除touch的点击显示
                    KeyboardUtils.hideSystemKeyboard(etPwd);
                    // 第一步要判断是否处于焦点
                    if (etPwd.isFocused()){

                        if (etPwd.getTag(R.id.keyboard_edit_tag) == "1"){

                            etPwd.setTag(R.id.keyboard_edit_tag, "2");
                        } else if (etPwd.getTag(R.id.keyboard_edit_tag) == "2" ){

                            if (keyboardPopup.isShowing()) {
                                hideKeyboard();
                            } else {

                                showKeyboard();
                            }
                        }
                    }
                }

                // Returning false leaves normal EditText touch handling, such as focus and cursor
                // placement, in place.
                return false;
            }
        });
        etPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Gaining focus shows the pad in place of the system keyboard, and losing focus
                // hides it.
                if (hasFocus) {

                    KeyboardUtils.hideSystemKeyboard(etPwd);
                    showKeyboard();
                } else {
                    hideKeyboard();
                }
            }
        });

        etAccount.setMaxEms(30);
        loadData();
    }

    public void loadData() {
        // setupValidTimeHelper must come before refreshValidTime, which uses validTimeHelper
        // without a null check. applyChannel then sets the branding and length limits, and
        // onSetupComplete is an empty hook that subclasses can override.
        restoreAccount();
        setupValidTimeHelper();//初始化有效时间设置弹框
        refreshValidTime();

        applyChannel(TradeDataCache.getInstance(getActivity()).getCurChannel());
        onSetupComplete();
    }

    private void setupValidTimeHelper() {

        validTimeHelper = new TimePickWindow(getActivity());
        validTimeHelper.setTimeListener(new TimePickWindow.OnTimePickListener() {
            @Override
            public void onTimeSelected(int position, String name, long second) {

                // Reads the channel when the user selects a time, not the cached field. Channels 3
                // and 4 store the seconds in their own singleton; any other channel only updates
                // the label.
                int type = TradeDataCache.getInstance(getContext()).getCurChannel();
                if (type == 3) {
                    ZDFuturesTradeData.getInstance(getActivity()).setValidSeconds(second);
                } else if (type == 4) {
                    XJYFuturesTradeData.getInstance(getActivity()).setValidSeconds(second);
                }
                showValidTime(name);
            }
        });
    }

    /**
     * Turns the stored seconds for the current channel into a picker row. For example, on channel
     * 4 XJYFuturesTradeData's seconds go through getIndexForSeconds, and that index picks both the
     * selected row and the label text. Channels other than 3 and 4 fall back to row 5. onResume
     * calls this too, so a value changed elsewhere shows up again.
     */
    private void refreshValidTime() {
        int validTime;
        int type = TradeDataCache.getInstance(getContext()).getCurChannel();
        if (type == 3) {
            long second = ZDFuturesTradeData.getInstance(getActivity()).getValidSeconds();
            validTime = validTimeHelper.getIndexForSeconds(second);

        } else if (type == 4) {
            long second = XJYFuturesTradeData.getInstance(getActivity()).getValidSeconds();
            validTime = validTimeHelper.getIndexForSeconds(second);

        } else {
            validTime = 5;
        }

        validTimeHelper.setSelection(validTime);
        showValidTime(validTimeHelper.getTimeLabel(validTime));
    }

    public void showValidTime(String name) {
        // Wraps the picker label in a fixed prefix and suffix.
        tvSetValidTime.setText("保持" + name + "在线");
    }

    public void onEventMainThread(RefreshEvent event) {
        // Runs the success path with null tokens; onLoginSuccess never reads them.
        onLoginSuccess((String) null, null);
    }


    /**
     * 告诉子类初始化完成
     */
    public void onSetupComplete() {}

    /**
     * With no saved account for the channel, the account field is emptied and made editable, and
     * the password is cleared. With a saved account, it is filled in and made non-focusable so it
     * cannot be edited. The null check covers calls before binding or after unbind.
     */
    private void restoreAccount() {

        if (etAccount == null) {
            return;
        }

        String loginName = TradeDataCache.getInstance(getContext()).getCurAccount();
        if (TextUtils.isEmpty(loginName)) {
            etAccount.setText("");
            clearPassword();
            etAccount.setFocusable(true);
        } else {
            etAccount.setText(loginName);
            etAccount.setFocusable(false);
        }
    }


    /**
     * One instance per field. It enables btnLogin only when the account is non-empty and the
     * password has at least 6 characters, reading the other field from the fragment. For example,
     * account "a" with a 5-character password stays disabled, and typing a sixth character enables
     * it. Clearing the account disables it again.
     */
    static class LoginInputWatcher implements TextWatcher {

        private int mode;
        private WeakReference<ZDFuturesLoginFragment> fragmentRef;
        private ZDFuturesLoginFragment fragment;

        private static int MODE_PASSWORD = 1;
        private static int MODE_ACCOUNT = 2;
        /**
         * The mode must be MODE_PASSWORD or MODE_ACCOUNT; any value other than MODE_PASSWORD is
         * treated as the account field.
         */
        private LoginInputWatcher(ZDFuturesLoginFragment fragment, int mode) {
            this.mode = mode;
            this.fragmentRef = new WeakReference<>(fragment);

            this.fragment = fragmentRef.get();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mode == MODE_PASSWORD) {

                //密码和账户编辑框同时不为空的时候使登录按钮可用
                if (!TextUtils.isEmpty(s) && s.length() >= 6 && !TextUtils.isEmpty(fragment.etAccount.getText().toString())) {
                    fragment.btnLogin.setEnabled(true);

                } else {
                    fragment.btnLogin.setEnabled(false);
                }
            } else  {

                //密码和账户编辑框同时不为空的时候使登录按钮可用
                if (TextUtils.isEmpty(s) || TextUtils.isEmpty(fragment.etPwd.getText().toString()) ||
                        fragment.etPwd.getText().toString().length() < 6) {
                    fragment.btnLogin.setEnabled(false);
                } else {
                    fragment.btnLogin.setEnabled(true);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {}
    }

    /**
     * @desc:绑定密码和账户编写框
     */
    private void bindTextWatchers() {

        etPwd.addTextChangedListener(new LoginInputWatcher(this, LoginInputWatcher.MODE_PASSWORD));

        etAccount.addTextChangedListener(new LoginInputWatcher(this, LoginInputWatcher.MODE_ACCOUNT));
    }

    /**
     * @desc:显示密码输入键盘
     */
    private void showKeyboard() {
        // Opens the pad only when the parent trade fragment is resumed and showing this screen's
        // parent (canShowKeyboard). This stops the pad appearing over another tab.
        if (keyboardPopup != null && !keyboardPopup.isShowing() && canShowKeyboard()) {
            keyboardPopup.showAtLocation(clLoginRoot, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * @desc:隐藏密码输入键盘
     */
    private void hideKeyboard() {
        if (keyboardPopup != null && keyboardPopup.isShowing()) {
            keyboardPopup.dismiss();
        }
    }

    /**
     * @desc:清空密码输入框和密码键盘
     */
    public void clearPassword() {
        // Safe to call before binding or after unbind because of the null checks.
        if (etPwd != null) etPwd.setText("");

        if (keyboardPopup != null) keyboardPopup.clear();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_future;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }


    @OnClick({R.id.btn_login, R.id.tv_open_account,
            R.id.tv_risk, R.id.tv_problem_ps, R.id.tv_edit_valid_time, R.id.cl_channel_title})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                //弹出请稍候
                if (loadingDialog == null) {
                    loadingDialog = DialogHelper.getInstance(getActivity()).createLoadingDialog();
                }
                if(!loadingDialog.isShowing()){
                    loadingDialog.show();
                }
                String account = etAccount.getText().toString();
                String password = etPwd.getText().toString();
                ((LoginPresenter)presenter).loginByChannel(getActivity(), account, password, channelType);
                break;
            case R.id.tv_open_account:
                if (isUserLoggedIn() && isPhoneBound()) {
                    EmptyActivityLauncher.startEmptyActivity(getActivity(), ZDChooseChannelFragment.class.getName());
                }
                break;
            case R.id.tv_risk:
                Intent riskIntent = new Intent(getActivity(), WebViewActivity.class);
                riskIntent.putExtra("url", "https://activity.trade-app.example/m/agreements/futuresRisk.html");
                riskIntent.putExtra("title", getResources().getString(R.string.futures_login_risk));
                startActivity(riskIntent);
                break;
            case R.id.tv_problem_ps:
                //帮助中心
                Intent helpIntent = new Intent(getActivity(), (Class<?>) Router.getInstance().getRoute(100663297));
                helpIntent.putExtra("url", "https://kefu.trade-app.example/");
                helpIntent.putExtra("title", "帮助中心");
                startActivity(helpIntent);
                break;
            case R.id.tv_edit_valid_time:
                if (validTimeHelper != null) {
                    //隐藏密码编辑框
                    KeyboardUtils.hideKeyboard(getActivity());
                    hideKeyboard();
                    validTimeHelper.show();
                }
                break;
            case R.id.cl_channel_title:
                showChannelDialog();
                break;
            default:
                break;
        }
    }

    private void showChannelDialog() {
        FutureChooseBankDialogFragment.showWithCheck(getActivity().getSupportFragmentManager());
    }


    /**
     * Treats the filter's sortType as the new channel. Rebranding first, then restoreAccount,
     * reloads the account saved for whatever channel TradeDataCache now reports.
     */
    public void onEvent(TradeQueryFilter filter) {
        if (filter != null) {
            applyChannel(filter.sortType);
            restoreAccount();

            if (channelType != filter.sortType) {
                clearPassword();
                channelType = filter.sortType;
            }
        }
    }

    /**
     * The parameter shadows the field. Channels 3 and -1 get the first logo and name and a
     * 6-character limit on both the pad and the field; every other value gets the second set and
     * 16. For example, switching from 4 to 3 clears a password that may already exceed 6
     * characters, then records 3.
     */
    private void applyChannel(int channelType) {

        String channelName;
        if (channelType == 3 || channelType == -1) {

            ivChannelLogo.setImageResource(R.drawable.futures_logo);
            channelName = "中大期货";
            keyboardPopup.setMaxLength(6);
            etPwd.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});


        } else {

            ivChannelLogo.setImageResource(R.drawable.future_xjy_logo);
            channelName = "新纪元期货";
            keyboardPopup.setMaxLength(16);
            etPwd.setFilters(new InputFilter[] {new InputFilter.LengthFilter(16)});
        }

        if (this.channelType != channelType) {
            clearPassword();
            this.channelType = channelType;
        }

        tvChannelName.setText(channelName);
    }

    /**
     * Clears the password, then loads this user's stored trade record for the current channel. On
     * the first successful login for that channel, it marks the record as logged in (saving it
     * only for channels 3 and 4). It then shows a notice naming the fingerprint and/or gesture
     * setup already in place, or opens the setup screen if neither is set. After that, every call
     * switches the grandparent to the channel-3 child screen, or to the other one for any other
     * channel.
     */
    @Override
    public void onLoginSuccess(String accessToken, String refreshToken) {
        clearPassword();

        LogoutWithoutClear logout = new LogoutWithoutClear(getActivity().getApplicationContext(),
                UserData.getInstance(getContext().getApplicationContext()).getUserId());
        int type = TradeDataCache.getInstance(getContext()).getCurChannel();
        UserNoClearBean.TradeMsg msg = logout.getTradeMsg(type);
        if (!msg.isLogined) {
            msg.isLogined = true;
            if (type == 3) {
                logout.setZdTradeMsg(msg);
            } else if (type == 4) {
                logout.setXjyTradeMsg(msg);
            }
            if (logout.isOpenGesture() && logout.isOpenFinger()) {
                NoticeActivity.openActivity(getActivity(), "您已设置了指纹和手势，下次登录时可直接使用此登录形式");
            } else if (logout.isOpenFinger()) {
                NoticeActivity.openActivity(getActivity(), "您已设置了指纹，下次登录时可直接使用此登录形式");
            } else if (logout.isOpenGesture()) {
                NoticeActivity.openActivity(getActivity(), "您已设置了手势密码，下次登录时可直接使用此登录形式");
            } else {
                OpenFingerGestureActivity.OpenActivity(getActivity());
            }
        }
        if (type == 3) {
            getTradeFragment().switchFragment(getTradeFragment().getZdTradeFragment());
        } else {
            getTradeFragment().switchFragment(getTradeFragment().getXjyTradeFragment());
        }
    }

    private FuturesTradeFragment getTradeFragment() {
        // Assumes this fragment sits two levels below a FuturesTradeFragment. Any other nesting
        // fails the cast or hits a null parent.
        return (FuturesTradeFragment) getParentFragment().getParentFragment();
    }

    @Override
    public void showLoginError(String message, ZDFuturesLoginModelInfo commonQueryFundModelInfo) {
        // Falls back to the generic server-error string when the presenter gives no message.
        String errorMsg = getActivity().getString(R.string.tr_error_sever);
        if (!TextUtils.isEmpty(message)) {
            errorMsg = message;
        }
        RequestSigner.showToast(getActivity(), errorMsg);
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    private boolean canShowKeyboard() {
        // The null check on getParentFragment comes first because getTradeFragment dereferences
        // it.
        return getParentFragment() != null && getTradeFragment() != null &&
                getTradeFragment().isFragmentResumed() && getTradeFragment().isCurrentFragment(getParentFragment().getClass());

    }

    // 账户为空时聚焦账户输入框，否则聚焦密码输入框
    private void focusInputField() {

        // Picks the account field when it is empty, otherwise the password field. Focus is
        // requested at once, which for etPwd already triggers the focus listener. After a 200 ms
        // delay the matching keyboard is opened, unless the fragment was paused in the meantime.
        if (etAccount == null || etPwd == null) return;

        final EditText focused = TextUtils.isEmpty(etAccount.getText().toString()) ? etAccount : etPwd;

        if (focused != null) {

            focused.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (!resumed) {
                        return;
                    }

                    if (focused == etAccount) {
                        KeyboardUtils.showKeyboard(ZDFuturesLoginFragment.this.etAccount);
                    } else {
                        showKeyboard();
                    }
                }
            }, 200);
            focused.setFocusable(true);
            focused.setFocusableInTouchMode(true);
            focused.requestFocus();
        }
    }

    /**
     * Set in onResume and cleared in onPause. The delayed runnable in focusInputField reads it.
     */
    private boolean resumed = false;

    @Override
    public void onResume() {
        super.onResume();

        resumed = true;

        refreshValidTime();
        if (canShowKeyboard()) {
            // Only grabs focus when this screen is the visible, resumed tab, so keyboards do not
            // open behind another page.
            focusInputField();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void showLoading20() {

        restoreAccount();
        focusInputField();
    }

    @Override
    public void hideLoading17() {
        // Only closes the custom pad; the loading dialog is left alone.
        hideKeyboard();
    }

    private boolean isUserLoggedIn() {
        // An empty token counts as logged out. In that case it starts the login flow and returns
        // false.
        boolean login = true;
        if (TextUtils.isEmpty(UserData.getInstance(getActivity().getApplicationContext()).getToken())) {
            login = false;
            LoginNavigator.startLogin(getActivity(), "", -1);
        }
        return login;
    }

    private void dismissBindPhoneDialog() {
        if (bindPhoneDialog != null && bindPhoneDialog.isShowing()) {
            bindPhoneDialog.dismiss();
        }
    }


    private boolean isPhoneBound() {
        // When the user's phone is not validated, it shows a two-button dialog whose confirm
        // button opens phone binding, and returns false. The second button has no listener.
        boolean bound = true;
        if (!UserData.getInstance(getActivity().getApplicationContext()).getUserBean().phoneValide) {
            bound = false;
            bindPhoneDialog = DialogHelper.getInstance(getActivity()).showTwoButtonDialog(getResources().getString(R.string.tr_bind_phone_title),
                    getResources().getString(R.string.tr_bind_phone_default),
                    getResources().getString(R.string.tr_bind_phone_btnok),
                    getResources().getString(R.string.tr_bind_phone_btnno),
                    new DialogHelper.DialogClickListener() {
                        @Override
                        public void onClick(View v, AlertDialog dialog) {
                            dismissBindPhoneDialog();
                            LoginNavigator.startBindPhone(getActivity());
                        }
                    }, null);

        }
        return bound;
    }


    /**
     * Returns true only when it actually dismissed the pad, so the caller knows the event was
     * consumed.
     */
    public boolean hideKeyboardIfShowing() {
        if (keyboardPopup != null && keyboardPopup.isShowing()) {
            keyboardPopup.dismiss();
            return true;
        }

        return false;
    }
}
