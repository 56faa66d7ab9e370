/*
 * Shows the futures account's safety settings screen: the fund account, name and ID number loaded
 * through the presenter, plus controls for fingerprint unlock, gesture lock, session valid time
 * and logout. initViews looks up inner form views, asks the presenter to verify the session with
 * the stored trade token, and restores switch states from the LogoutWithoutClear helper. The
 * presenter then calls back into showLoading, showContent, showError, showLoginExpired and
 * showMineSafe. Turning a feature on is saved at once, but turning it off is written only by
 * saveSettingsOnExit, at most once per instance. EventBus events, registered in initViews, reload
 * data, toggle the gesture switch or close the activity.
 */
package org.veltarel.finance.futures.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.device.finger.FingerAuthenticator;
import com.veltarel.device.finger.FingerDialog;

import de.greenrobot.event.EventBus;

import org.ellalix.router.Router;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.LogoutWithoutClear;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.futures.XjyServerConfig;
import org.veltarel.finance.futures.common.XJYFuturesTradeData;
import org.veltarel.finance.futures.events.SessionEvent;
import org.veltarel.finance.futures.models.ZDFutureMineSafeModuleInfo;
import org.veltarel.finance.futures.presenter.FuturesMineSafePresenter;
import org.veltarel.finance.futures.view.FuturesMineSafeView;
import org.veltarel.finance.net.TcpRequestManager;
import org.veltarel.finance.spdb.event.FingerEvent;
import org.veltarel.finance.spdb.event.GestureLockSettings;
import org.veltarel.finance.spdb.fragments.SetGestureLockFragment;
import org.veltarel.finance.spdb.fragments.UpdateGestureLockFragment;
import org.veltarel.finance.trade.event.TradeAccountInfo2;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.widget.TimePickWindow;
import org.veltarel.resource.GKDFormLayout;

public class XJYFuturesMineSafeUserInfoFragment extends BaseFragment implements FuturesMineSafeView {

    @BindView(R.id.llyt_loading)
    LinearLayout layout_loading;

    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;

    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;

    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;
    @BindView(R.id.ll_mine_safe_content)
    LinearLayout mLlMineSafeContent;
    @BindView(R.id.fm_safe_gold_num)
    GKDFormLayout mFmSafeGoldNum;
    @BindView(R.id.fm_safe_name)
    GKDFormLayout mFmSafeName;
    @BindView(R.id.fm_safe_identify)
    GKDFormLayout mFmSafeIdentify;
    @BindView(R.id.fm_gesture)
    GKDFormLayout fmGesture;
    @BindView(R.id.fm_gesture_pwd)
    GKDFormLayout fmGesturePwd;
    @BindView(R.id.ll_valid_time)
    GKDFormLayout fmValidTime;
    @BindView(R.id.rl_finger)
    RelativeLayout rlFinger;
    @BindView(R.id.finger_switch)
    Switch fingerSwitch;

    /**
     * These text views, gestureSwitch and tvValidTime are not bound by ButterKnife; initViews21
     * looks them up inside the bound form layouts, so they stay null until initViews runs.
     */
    private TextView tvFundAccount;
    private TextView tvClientName;
    private TextView tvIdNo;
    Switch gestureSwitch;
    TextView tvValidTime; // 有效时间text
    /**
     * The three dialogs are built the first time they are needed and reused after that.
     */
    private AlertDialog fingerSettingDialog;
    private AlertDialog gestureErrorDialog;
    private FingerAuthenticator fingerManager;
    /**
     * Holds the saved fingerprint and gesture flags for the current uid; it is read when the
     * switches are restored and written on enable and on exit.
     */
    private LogoutWithoutClear logoutHelper; // 保存指纹设置、手势设置
    private AlertDialog logoutDialog;
    /**
     * Lets saveSettingsOnExit write only once: if onRetry2 runs and then onDestroyView, the second
     * call is skipped.
     */
    private boolean hasSavedSettings;   // 是否已保存指纹、手势设置
    private TimePickWindow validTimePicker; // 选择有效时间的控件
    /**
     * Toggled by onPause and onResume so that fingerprint lock errors arriving while the fragment
     * is in the background show no FingerDialog.
     */
    private boolean isPaused = false;

    @Override
    public FuturesMineSafePresenter createPresenter() {
        return new FuturesMineSafePresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // Must run first, because it assigns gestureSwitch and tvValidTime, which the later init
        // steps and the listeners use.
        initViews21();
        String token = XJYFuturesTradeData.getInstance(getActivity().getApplicationContext()).getTradeToken2();
        ((FuturesMineSafePresenter) presenter).verifySession(getActivity(), token);
        fingerManager = FingerAuthenticator.create(getActivity());
        // Must exist before initFingerSwitch and initGestureSwitch read the saved flags from it.
        logoutHelper = new LogoutWithoutClear(getActivity(),UserData.getInstance(getActivity()).getUid());

        // The guard stops a second registration, which EventBus would reject if initViews ran
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Switch states are restored before initListeners attaches the listeners. Otherwise the
        // setChecked(true) calls would start fingerprint authentication or open the gesture setup
        // screen.
        initFingerSwitch();
        initGestureSwitch();
        initGesturePwdVisibility();
        initListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        // Fingerprints may have been removed in system settings while the app was away, so this
        // can only turn the switch off. Unchecking reaches the listener, which returns at once for
        // false.
        refreshFingerSwitch();
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    private void initViews21() {
        tvFundAccount = (TextView) mFmSafeGoldNum.findViewById(R.id.tv_gkd_form_head_main_text);
        tvClientName = (TextView) mFmSafeName.findViewById(R.id.tv_gkd_form_head_main_text);
        tvIdNo = (TextView) mFmSafeIdentify.findViewById(R.id.tv_gkd_form_head_main_text);
        gestureSwitch = (Switch) fmGesture.findViewById(R.id.sw_gkd_form_end);
        tvValidTime = (TextView) fmValidTime.findViewById(R.id.tv_gkd_form_end_sub_text);
        // The name row is forced visible whatever the layout declares.
        mFmSafeName.setVisibility(View.VISIBLE);
        // Needs tvValidTime, which is assigned just above, because it sets the initial label.
        initValidTimePicker();
    }

    /**
     * 初始化有效时间选择器
     */
    private void initValidTimePicker() {
        validTimePicker = new TimePickWindow(getActivity());
        long validSeconds = XJYFuturesTradeData.getInstance(getActivity()).getValidSeconds();
        // The stored seconds are mapped to a picker index. The text shown is that index's label,
        // not the raw seconds.
        int index = validTimePicker.getIndexForSeconds(validSeconds);
        validTimePicker.setSelection(index);
        setValidTimeText(validTimePicker.getTimeLabel(index));
        validTimePicker.setTimeListener(new TimePickWindow.OnTimePickListener() {
            @Override
            public void onTimeSelected(int index, String timeStr, long seconds) {
                // The new duration is saved before the login time is recorded again, and only then
                // is the label updated.
                XJYFuturesTradeData.getInstance(getActivity()).setValidSeconds(seconds);
                XJYFuturesTradeData.getInstance(getActivity()).saveLoginTime();
                setValidTimeText(timeStr);
            }
        });
    }

    public void setValidTimeText(String validTimeText) {
        tvValidTime.setText(validTimeText);
    }

    /**
     * 初始化监听器：指纹开关、手势开关
     */
    private void initListeners() {
        fingerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton fingerSwitch, boolean isChecked) {

                // Unchecking does nothing here; the off state is saved later by
                // saveSettingsOnExit.
                if (!isChecked) {
                    return;
                }

                // The device needs both a secure lock screen and at least one enrolled
                // fingerprint. If either is missing, the switch is set back to off and the
                // settings prompt is shown.
                if (!fingerManager.isKeyguardSecure() || !fingerManager.hasEnrolledFingerprints()) {

                    //本机若未设置指纹密码,则提示去设置
                    XJYFuturesMineSafeUserInfoFragment.this.fingerSwitch.setChecked(false);

                    // Built once; the confirm button dismisses it and opens the system settings,
                    // and the cancel button has no listener.
                    if (fingerSettingDialog == null) {
                        fingerSettingDialog = DialogHelper.create2(getActivity())
                                .showConfirmDialog("请先到手机系统中添加指纹，再开启指纹解锁",
                                        "去设置",
                                        "取消"
                                        , new DialogHelper.DialogClickListener() {

                                            public void onClick(View view, AlertDialog alertDialog) {

                                                fingerSettingDialog.dismiss();
                                                FingerAuthenticator.openSettings((Activity) getActivity());
                                            }
                                        }, null);
                    }
                    fingerSettingDialog.show();

                } else {

                    //本机已设置指纹密码而且设置了手机开锁密码
                    // 验证指纹
                    FingerAuthenticator.FingerAuthListener listener = new FingerAuthenticator.FingerAuthListener() {
                        @Override
                        public void onFingerSuccess() {
                            // Only a successful scan saves the flag as on, so enabling takes
                            // effect immediately and not on exit.
                            XJYFuturesMineSafeUserInfoFragment.this.fingerSwitch.setChecked(true);
                            logoutHelper.setOpenFinger(true);
                        }

                        @Override
                        public void onFingerCancel() {
                            // On cancel the switch goes back to off; the saved flag is left as it
                            // was.
                            XJYFuturesMineSafeUserInfoFragment.this.fingerSwitch.setChecked(false);
                        }

                        @Override
                        public void onFingerLockError(boolean isSystemLock, int secondsToUnlock, int leftTimesOfTry) {
                            if (isPaused) {
                                return;
                            }
                            // "Use password" forwards to onFingerUsePassword, which does nothing,
                            // and cancel forwards to onFingerCancel, which unchecks the switch.
                            FingerDialog.create(isSystemLock, secondsToUnlock, leftTimesOfTry, new FingerDialog.FingerDialogListener() {
                                @Override
                                public void onUsePassword() {
                                    onFingerUsePassword();
                                }

                                @Override
                                public void onCancel() {
                                    onFingerCancel();
                                }

                                @Override
                                public void onDialogDismissed() {
                                }
                            }).show(getActivity().getSupportFragmentManager(), FingerDialog.class.getSimpleName());
                        }

                        @Override
                        public void onFingerUsePassword() {
                            // Do nothing
                        }
                    };

                    // The switch stays checked while authentication runs; the callbacks above
                    // decide its final state.
                    fingerManager.authenticateWithLockType(false, listener, 4);
                }
            }
        });
        // 选择是否打开手势密码的开关
        gestureSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking only hides the modify-gesture row; the saved flag is cleared in
                // saveSettingsOnExit. The switch is checked and the flag saved in
                // onEvent(FingerEvent).
                if (!isChecked) {
                    fmGesturePwd.setVisibility(View.GONE);
                } else {
                    // 打开手势设置界面
                    Intent intent = new Intent(getActivity(), EmptyActivity.class);
                    intent.putExtra("isFromSetting", true);
                    EmptyActivityLauncher.startFragmentActivity(getActivity(), SetGestureLockFragment.class.getName(), intent);
                }
            }
        });
    }

    @Override
    public void showMineSafe(ZDFutureMineSafeModuleInfo info) {
        // A null response or null data is ignored, so the previous text stays on screen.
        if (info == null || info.data == null) {
            return;
        }
        tvFundAccount.setText(info.data.fundAccount);
        // Name and ID number get label prefixes; the fund account is shown without one.
        tvClientName.setText("姓名：" + info.data.clientName);
        tvIdNo.setText("证件号码：" + info.data.idNo);

    }

    @Override
    public void showContent() {
        // showContent, showLoading, showError and showLoginExpired each set the loading view, the
        // failure panel and the content so that only one of the three is visible.
        layout_loading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
        mLlMineSafeContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        layout_loading.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
        mLlMineSafeContent.setVisibility(View.GONE);
    }

    @Override
    public void showError(Throwable e) {
        layout_loading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        // The network error shows the wifi icon and keeps the retry button, which calls
        // verifySession again through onClick.
        ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
        tvNetWork.setText(getResources().getString(R.string.public_network_fail));
        btnNetWork.setVisibility(View.VISIBLE);
        mLlMineSafeContent.setVisibility(View.GONE);
    }

    @Override
    public void showLoginExpired() {
        layout_loading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
        tvNetWork.setText(getResources().getString(R.string.tr_network_null));
        // An expired login reuses the failure panel with the empty icon but hides the retry
        // button, so there is no retry from here.
        btnNetWork.setVisibility(View.GONE);
        mLlMineSafeContent.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        // Hides only the spinner and leaves the content and failure panel as they are.
        layout_loading.setVisibility(View.GONE);
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zdfuture_mine_safe_user;
    }

    @Override
    public void onLogoutSuccess() {
        // Releases the TCP request for the configured server host before closing the screen.
        TcpRequestManager.peekInstance().getOrCreateRequest(XjyServerConfig.serverHost, 0).release();

        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * 进入界面时，检测是否已设置指纹，并初步设置指纹开关、Layout显示
     */
    private void initFingerSwitch() {

        // With no sensor the whole fingerprint row is hidden and the switch is never touched.
        if (!fingerManager.isHardwareDetected()) {
            rlFinger.setVisibility(View.GONE);
        } else {
            // If the fingerprint cannot be used, the switch is forced off even when the saved flag
            // is on. The flag then changes to off on exit, because saveSettingsOnExit sees an
            // unchecked switch.
            if (!fingerManager.canUseFingerprint()) {
                fingerSwitch.setChecked(false);
            } else {
                // Otherwise the saved flag is restored; if it is off, the switch keeps its layout
                // default.
                if (logoutHelper.isOpenFinger()) {
                    fingerSwitch.setChecked(true);
                }
            }
        }
    }

    /**
     * 刷新指纹开关显示
     */
    private void refreshFingerSwitch() {
        if (!fingerManager.canUseFingerprint()) {
            fingerSwitch.setChecked(false);
        }
    }

    private void initGestureSwitch() {
        // Only turns the switch on; its listener is not attached yet, so no setup screen opens.
        if (logoutHelper.isOpenGesture()) {
             gestureSwitch.setChecked(true);
        }
    }

    private void initGesturePwdVisibility() {
        // The modify-gesture row is shown only while the gesture switch is on.
        if (gestureSwitch.isChecked()) {
            fmGesturePwd.setVisibility(View.VISIBLE);
        } else {
            fmGesturePwd.setVisibility(View.GONE);
        }
    }

    private void saveSettingsOnExit() {
        if (!hasSavedSettings) {
            // 保存指纹设置
            if (fingerSwitch != null && !fingerSwitch.isChecked()) {
                logoutHelper.setOpenFinger(false);
            }
            // 保存手势设置
            if (gestureSwitch != null && !gestureSwitch.isChecked()) {
                logoutHelper.setOpenGesture(false);
            }
            hasSavedSettings = true;
        }
    }

    @Override
    public void onRetry2() {
        super.onRetry2();
        // Settings are saved on retry as well, so a later onDestroyView finds hasSavedSettings set
        // and writes nothing.
        saveSettingsOnExit();
    }

    @Override
    @OnClick({
            R.id.public_tb_tv_icon1_left,
            R.id.btn_network_failure,
            R.id.fm_safe_modify_password,
            R.id.btn_logout,
            R.id.tv_finger_risk,
            R.id.fm_gesture_pwd,
            R.id.ll_valid_time
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.public_tb_tv_icon1_left:
                getActivity().finish();
                break;
            case R.id.btn_network_failure:
                // Same session check as initViews; the presenter again drives the loading, content
                // or error views.
                String token = XJYFuturesTradeData.getInstance(getActivity().getApplicationContext()).getTradeToken2();
                ((FuturesMineSafePresenter) presenter).verifySession(getActivity(), token);
                break;
            case R.id.fm_safe_modify_password:
                EmptyActivityLauncher.startEmptyActivity(getActivity(), ZDFutureChooseChangePassFragment.class.getName());
                break;
            case R.id.btn_logout:
                showLogoutDialog();
                break;

            case R.id.tv_finger_risk:

                // The target activity class is looked up from the router by id; the page address
                // and title go along as extras.
                Intent intent = new Intent(getActivity(), (Class<?>) Router.getInstance().getClassById(100663297));
                intent.putExtra("url", "https://activity.futures.example/m/agreements/fingerprint.html");
                intent.putExtra("title", "指纹服务协议");
                getActivity().startActivity(intent);

                break;

            case R.id.fm_gesture_pwd:
                // When isLockExpired returns false, the message dialog is shown and the update
                // screen is not opened; only a true result goes on to UpdateGestureLockFragment.
                if (!logoutHelper.isLockExpired()) {
                    if (gestureErrorDialog == null) {
                        gestureErrorDialog = DialogHelper.create2(getActivity())
                                .showMessageWithListener("已经连续5次绘制错误，手势密码2小时内失效，请稍后再试", "我知道了",
                                        new DialogHelper.DialogClickListener() {
                                            @Override
                                            public void onClick(View view, AlertDialog dialog) {
                                                gestureErrorDialog.dismiss();
                                            }
                                        });

                    }
                    gestureErrorDialog.show();
                    return;
                }
                EmptyActivityLauncher.startEmptyActivity(getActivity(), UpdateGestureLockFragment.class.getName());
                break;
            case R.id.ll_valid_time:
                if (validTimePicker != null) {
                    validTimePicker.show();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing the picker window here keeps it from outliving the fragment's view.
        if (validTimePicker != null) {
            validTimePicker.dismiss();
        }
        // Settings are saved before EventBus is unregistered, so no event can arrive afterwards
        // and change the switches.
        saveSettingsOnExit();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 收到手势锁设置事件时，重新请求数据。
     *
     * @param gestureLockSettings
     */
    public void onEvent(GestureLockSettings gestureLockSettings) {
        // A gesture settings event reloads the account data with the current trade token.
        if (gestureLockSettings != null) {
            String token = XJYFuturesTradeData.getInstance(getActivity().getApplicationContext()).getTradeToken2();
            ((FuturesMineSafePresenter) presenter).verifySession(getActivity(), token);
        }
    }

    /**
     * 收到TradeAccountInfo2事件时，若页面未关闭则关闭。
     */
    public void onEvent(TradeAccountInfo2 tradeAccountInfo2) {
        // Closes the activity only if it exists and is not already finishing.
        if (tradeAccountInfo2 != null && getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    private void showLogoutDialog() {
        if (logoutDialog == null) {
            // Built once. The confirm button calls logout only when a presenter exists and the
            // token is non-empty, and it dismisses the dialog either way. A successful logout
            // arrives at onLogoutSuccess.
            logoutDialog = DialogHelper.create2(getActivity())
                    .showTwoButtonDialog("退出账号", "退出账号后将无法查看交易和账户信息,确定退出吗?", "退出", "暂不", new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(View view, AlertDialog dialog) {
                                    String token = XJYFuturesTradeData.getInstance(getActivity().getApplicationContext()).getTradeToken2();
                                    if (presenter != null && !TextUtils.isEmpty(token)) {
                                        ((FuturesMineSafePresenter) presenter).logout(token);
                                    }
                                    dialog.dismiss();
                                }
                            },
                            new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(View view, AlertDialog dialog) {
                                    dialog.dismiss();
                                }
                            });
        }

        // Checking isShowing stops a second show while the dialog is already open.
        if (!logoutDialog.isShowing()) {
            logoutDialog.show();
        }
    }

    public void onEvent(SessionEvent sessionEvent) {
        // Closes the activity only if it exists and is neither finishing nor destroyed.
        if (sessionEvent != null && getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            getActivity().finish();
        }
    }

    /**
     * Type 301 checks the gesture switch, saves the gesture flag as on and shows the modify row.
     * Any other type only unchecks the switch; through the gesture listener that hides the row,
     * and the flag becomes off later in saveSettingsOnExit.
     */
    public void onEvent(FingerEvent event) {
        // 如果是设置手势密码，保存到内存中
        if (event.type == 301) {
            if (gestureSwitch != null) {
                gestureSwitch.setChecked(true);
                logoutHelper.setOpenGesture(true);
            }
            initGesturePwdVisibility();
        } else {
            if (gestureSwitch != null) {
                gestureSwitch.setChecked(false);
            }
        }
    }
}
