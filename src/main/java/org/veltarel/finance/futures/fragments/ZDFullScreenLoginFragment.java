/*
 * Full-screen futures trading login screen. On setup it reads the stored channel (3 or 4) and
 * account from TradeDataCache, then sets the password limit, logo, prefilled account and
 * session-validity picker for that channel. The password field uses a custom pop-up number pad
 * instead of the system keyboard, and login becomes possible once the field holds six or more
 * characters. Tapping login shows a loading dialog and passes account, password and channel to
 * LoginPresenter, which answers through onLoginSuccess, showLoginError and hideLoading.
 * accountType is shared by the keyboard limits, the validity picker and the post-login
 * bookkeeping, so loadStoredAccount must set it before setupView runs.
 */
package org.veltarel.finance.futures.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import de.greenrobot.event.EventBus;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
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
import org.veltarel.finance.trade.activities.NoticeActivity;
import org.veltarel.finance.trade.event.TradeAccountInfo2;
import org.veltarel.finance.view.WebViewActivity;
import org.veltarel.finance.widget.TimePickWindow;

/**
 * getViewCallback returns this fragment, so the presenter's results arrive in the FingerCheckView
 * methods below; the fragment is also an EventBus subscriber from initViews until onDestroy.
 */
public class ZDFullScreenLoginFragment extends BaseFragment implements FingerCheckView {
    @BindView(R.id.btn_login)
    RoundButton btn_login;

    @BindView(R.id.tv_login_sub_title)
    TextView subTitle;


    @BindView(R.id.et_account)
    EditText etAccount;


    @BindView(R.id.et_pass)
    EditText etPass;


    @BindView(R.id.tv_set_valid_time)
    TextView tvSetValidTime;

    @BindView(R.id.iv_bank)
    ImageView ivBank;

    @BindView(R.id.ll_fullscreen_login_layout)
    RelativeLayout llFullScreenLoginLayout;

    private TimePickWindow validTimePopup;
    private TradePasswordPopWindow keyboardPopup;
    private AlertDialog loadingDialog;
    private LogoutWithoutClear logoutHelper;

    /**
     * Starts true and is cleared only by onLoginSuccess; onPause reads it to tell whether the
     * screen is being left without a successful login.
     */
    private boolean loginPending = true;

    /**
     * 交易类型（3：ZD，4：XJY）
     */
    private int accountType = -1;
    /**
     * Prefilled from the cache in loadStoredAccount and replaced with the trimmed field text on
     * each login tap.
     */
    private String account = "";
    private boolean needNotify = false;
    private boolean validTimeSaved = false;


    @Override
    protected int getLayoutId() {
        return R.layout.zd_fragment_fullscreen_login;
    }

    @Override
    public Presenter createPresenter() {
        return createLoginPresenter();
    }

    public LoginPresenter createLoginPresenter() {
        // Passes the application context rather than the activity.
        return new LoginPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initViews() {
        // Checked first because initViews can run again when the view is recreated, while the
        // registration is released only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Keyed by the current user's uid; onLoginSuccess reads and updates per-channel login
        // state and quick-login settings through it.
        logoutHelper = new LogoutWithoutClear(getActivity().getApplicationContext(), UserData.getInstance(getActivity().getApplicationContext()).getUid());
        subTitle.setText("期货交易所");

        llFullScreenLoginLayout.setFocusable(true);
        llFullScreenLoginLayout.setFocusableInTouchMode(true);
        etPass.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

        // The pad starts with a 16-character limit, which applyPasswordLength narrows to 6 for
        // channel 3. Each key press passes the whole password string, which replaces the field
        // text and moves the cursor to its end.
        keyboardPopup = new TradePasswordPopWindow(getActivity(), 16, new TradePasswordPopWindow.OnPasswordListener() {
            @Override
            public void onPasswordChanged(String pwd) {
                etPass.setText(pwd);
                etPass.setSelection(etPass.getText().length());
            }

            @Override
            public void onDismiss5() {
                // Marks that the pad closed itself, which arms the tap state machine in the touch
                // listener below.
                etPass.setTag(R.id.keyboard_edit_tag, "1");
            }
        });
        etPass.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Tap handling for an already focused field. After onDismiss5 the tag is "1", the
                // next tap only moves it to "2", and from then on each tap toggles the pad. With
                // no tag set yet, taps do nothing here and the focus listener opens the pad
                // instead. Returning false lets the EditText still handle the touch itself.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    KeyboardUtils.hideSoftInput(etPass);
                    if (etPass.isFocused()) {
                        if (etPass.getTag(R.id.keyboard_edit_tag) == "1") {
                            etPass.setTag(R.id.keyboard_edit_tag, "2");
                        } else if (etPass.getTag(R.id.keyboard_edit_tag) == "2") {
                            if (keyboardPopup.isShowing()) {
                                hideKeyboard();
                            } else {
                                showKeyboard();
                            }
                        }
                    }
                }

                return false;
            }
        });
        etPass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus hides the system keyboard and opens the pad; losing focus
                // dismisses the pad.
                if (hasFocus) {
                    KeyboardUtils.hideSoftInput(etPass);
                    showKeyboard();
                } else {
                    hideKeyboard();
                }
            }
        });
        etPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Six characters is channel 3's exact limit and the lowest length accepted for
                // channel 4, which allows up to 16.
                if (!TextUtils.isEmpty(s) && s.toString().length() >= 6) {
                    btn_login.setEnabled(true);
                } else {
                    btn_login.setEnabled(false);
                }
            }
        });

        // Starts disabled because the password field is empty.
        btn_login.setEnabled(false);
        loadStoredAccount();
    }

    /**
     * 加载本地存储的交易账户信息，用于初始化界面和键盘
     */
    private void loadStoredAccount() {
        // Prefers the bound channel and account. If the bound channel is neither 3 nor 4, it falls
        // back to the current channel and account, which may also be neither; in that case the
        // limit, logo and stored validity are left at their defaults.
        accountType = TradeDataCache.getInstance(getActivity()).getBoundChannel();
        if (accountType != 3 && accountType != 4) {
            accountType = TradeDataCache.getInstance(getActivity()).getCurChannel();
            account = TradeDataCache.getInstance(getActivity()).getCurAccount();
        } else {
            account = TradeDataCache.getInstance(getActivity()).getBoundAccount();
        }
        setupView();
    }

    /**
     * 根据加载的账号类型信息初始化UI，包括默认账户，密码键盘，logo栏样式，有效期
     */
    public void setupView() {
        // initValidTimePopup must run before refreshValidTime, which reads and updates
        // validTimePopup.
        applyPasswordLength();
        fillAccountField();
        initValidTimePopup();
        refreshValidTime();

    }

    /**
     * 应用密码长度限制到键盘和输入框，并设置logo
     */
    private void applyPasswordLength() {
        // Any other channel leaves the pad at 16 characters, the field without a length filter and
        // the logo unchanged.
        if (accountType == 3) {
            keyboardPopup.setMaxLength(6);
            etPass.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            ivBank.setImageResource(R.drawable.logo_zdqh);
        } else if (accountType == 4) {
            keyboardPopup.setMaxLength(16);
            etPass.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
            ivBank.setImageResource(R.drawable.icon_future_xjy_big_logo);
        }
    }

    /**
     * 填充账户输入框
     */
    private void fillAccountField() {
        // A non-empty account locks the field by making it unfocusable; an empty one leaves it
        // editable. onResume calls this again.
        if (!TextUtils.isEmpty(account)) {
            etAccount.setText(account);
            etAccount.setFocusable(false);
        }
    }

    private void showKeyboard() {
        if (keyboardPopup != null) {
            // Shows the pad only if it is not already showing, anchored to the bottom of the root
            // layout.
            if (!keyboardPopup.isShowing()) {
                keyboardPopup.showAtLocation(llFullScreenLoginLayout, Gravity.BOTTOM, 0, 0);
            }
        }
    }

    private void hideKeyboard() {
        if (keyboardPopup != null) {
            if (keyboardPopup.isShowing()) {
                keyboardPopup.dismiss();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        fillAccountField();
        focusInputDelayed();
    }


    /**
     * 延迟200ms设置焦点
     */
    private void focusInputDelayed() {
        // Focuses the account field when it is empty and the password field otherwise. The 200 ms
        // delayed post rechecks the views because unbind can null them if the view is destroyed in
        // the meantime. The account field gets the system keyboard and the password field gets the
        // custom pad.
        if (etAccount == null || etPass == null) {
            return;
        }
        final EditText focus;
        if (TextUtils.isEmpty(etAccount.getText().toString())) {
            focus = etAccount;
        } else {
            focus = etPass;
        }
        if (focus == null) {
            return;
        }
        focus.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (etAccount == null || llFullScreenLoginLayout == null) {
                    return;
                }
                if (focus == etAccount) {
                    KeyboardUtils.showSoftInput(etAccount);
                } else {
                    showKeyboard();
                }
                focus.setFocusable(true);
                focus.setFocusableInTouchMode(true);
                focus.requestFocus();
            }
        }, 200);
    }

    /**
     * 初始化有效期选择组件
     */
    private void initValidTimePopup() {
        validTimePopup = new TimePickWindow(getActivity());
        // A picked option stores its seconds in the trade data of channel 3 or 4; for any other
        // channel only the label changes.
        validTimePopup.setTimeListener(new TimePickWindow.OnTimePickListener() {
            @Override
            public void onTimeSelected(int index, String timeLabel, long seconds) {
                if (accountType == 3) {
                    ZDFuturesTradeData.getInstance(getActivity()).setValidSeconds(seconds);
                } else if (accountType == 4) {
                    XJYFuturesTradeData.getInstance(getActivity()).setValidSeconds(seconds);
                }
                setValidTimeText(timeLabel);
            }
        });
    }

    /**
     * 刷新有效期显示，根据当前账户类型加载对应秒数并更新文本和选择索引
     */
    private void refreshValidTime() {
        int selectedIndex;
        // Maps the stored seconds of the active channel to a picker index; any other channel falls
        // back to index 5.
        if (accountType == 3) {
            long seconds = ZDFuturesTradeData.getInstance(getActivity()).getValidSeconds();
            selectedIndex = validTimePopup.getIndexForSeconds(seconds);
        } else if (accountType == 4) {
            long seconds = XJYFuturesTradeData.getInstance(getActivity()).getValidSeconds();
            selectedIndex = validTimePopup.getIndexForSeconds(seconds);
        } else {
            selectedIndex = 5;
        }
        validTimePopup.setSelection(selectedIndex);
        setValidTimeText(validTimePopup.getTimeLabel(selectedIndex));
    }

    public void setValidTimeText(String text) {
        // Wraps the option label as "保持<label>在线".
        tvSetValidTime.setText("保持" + text + "在线");
    }


    @OnClick({R.id.public_tb_tv_icon1_left, R.id.btn_login, R.id.public_tb_tv_right, R.id.tv_risk, R.id.tv_edit_valid_time})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.public_tb_tv_icon1_left:
                getActivity().finish();
                break;
            case R.id.btn_login:
                // The dialog is created once and reused on later taps; hideLoading dismisses it
                // when the presenter finishes.
                if (loadingDialog == null) {
                    loadingDialog = DialogHelper.getInstance(getActivity()).showLoadingDialog();
                }
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
                String pass = etPass.getText().toString().trim();
                // Both values are trimmed, and the account read here replaces the cached one.
                account = etAccount.getText().toString().trim();
                ((LoginPresenter) presenter).loginByChannel(getActivity(), account, pass, accountType);
                break;
            case R.id.public_tb_tv_right:
                // The target activity class comes from the Router by numeric key, with url, title
                // and mark passed as extras.
                Intent intentQQ = new Intent(getActivity(), (Class) Router.getInstance().getTargetClass(100663297));
                intentQQ.putExtra("url", "https://activity.finance-app.example/s/goQQ/index.html");
                intentQQ.putExtra("title", getResources().getString(R.string.tr_online_consulation));
                intentQQ.putExtra("mark", "sj_aqm_dl");
                getActivity().startActivity(intentQQ);
                break;
            case R.id.tv_risk:
                Intent intentRisk = new Intent(getActivity(), WebViewActivity.class);
                intentRisk.putExtra("url", "https://activity.finance-app.example/m/agreements/futuresRisk.html");
                intentRisk.putExtra("title", getResources().getString(R.string.futures_login_risk));
                startActivity(intentRisk);
                break;
            case R.id.tv_edit_valid_time:
                if (validTimePopup != null) {
                    // Hides the system keyboard first so it does not cover the picker.
                    hideSoftInput();
                    validTimePopup.show();
                }
                break;
        }
    }

    @Override
    public void onLoginSuccess(String account, String responseJson) {
        // Clearing this stops onPause from posting the not-logged-in event.
        loginPending = false;

        // Only the first successful login for a channel marks it as logged in and saves it back
        // (channels 3 and 4 only). It then either tells the user which quick login is already on
        // (fingerprint, gesture or both), or opens the setup screen and sets RESULT_OK. Later
        // logins go straight to finishing, and the activity is finished in every case. Neither
        // parameter is read, which is why onEvent can pass nulls.
        UserNoClearBean.TradeMsg tradeMsg = logoutHelper.getTradeMsg(accountType);
        if (!tradeMsg.isLogined) {
            tradeMsg.isLogined = true;
            if (accountType == 3) {
                logoutHelper.setZdTradeMsg(tradeMsg);
            } else if (accountType == 4) {
                logoutHelper.setXjyTradeMsg(tradeMsg);
            }
            if (logoutHelper.isOpenGesture() && logoutHelper.isOpenFinger()) {
                NoticeActivity.openActivity(getActivity(), "您已设置了指纹和手势，下次登录时可直接使用此登录形式");
            } else if (logoutHelper.isOpenFinger()) {
                NoticeActivity.openActivity(getActivity(), "您已设置了指纹，下次登录时可直接使用此登录形式");
            } else if (logoutHelper.isOpenGesture()) {
                NoticeActivity.openActivity(getActivity(), "您已设置了手势密码，下次登录时可直接使用此登录形式");
            } else {
                OpenFingerGestureActivity.OpenActivity(getActivity());
                getActivity().setResult(Activity.RESULT_OK);
            }
        }
        getActivity().finish();
    }

    @Override
    public void showLoginError(String err, ZDFuturesLoginModelInfo response) {
        String errMessage = err;
        // A null or empty message falls back to the generic server error string.
        if (TextUtils.isEmpty(errMessage)) {
            errMessage = getString(R.string.tr_error_sever);
        }
        AppUtils.showShortToast(getActivity(), errMessage);
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses both pop-ups so they do not outlive the view they are anchored to.
        hideKeyboard();
        if (validTimePopup != null) {
            validTimePopup.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideSoftInput();

        // Posts only when login has not succeeded and needNotify is set. The event is enabled, and
        // its signed flag comes from validTimeSaved.
        if (loginPending && needNotify) {//未登录成功时在此发送事件
            TradeAccountInfo2 event = new TradeAccountInfo2(0);
            event.isEnabled = true;
            event.isSigned = validTimeSaved;
            EventBus.getDefault().post(event);
        }
    }

    private void hideSoftInput() {
        try {
            // getCurrentFocus can return null when no view has focus; that exception, like a
            // missing activity, is caught and logged instead of crashing.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            Logger.logError(e);
        }
    }


    /**
     * EventBus delivers RefreshEvent to this method by its onEvent name, and the event is handled
     * as a successful login, so the screen finishes.
     */
    public void onEvent(RefreshEvent event) {
        onLoginSuccess(null, null);
    }

}
