/*
 * Shows a trading account's security screen. It has the account number, name and ID loaded by the
 * presenter, fingerprint and gesture unlock switches, a login validity time picker, password
 * change and logout. initViews reads the channel type and account number from the launching
 * intent, resolves the inner row views and starts the presenter load. It restores the saved switch
 * states and only then attaches the switch listeners. The presenter answers through the
 * MineSafeView callbacks, which swap between loading, content, error and empty layouts. Switch-ons
 * are saved when they succeed and switch-offs on pause, while EventBus events from other screens
 * update the gesture switch, reload data or close the activity.
 */
package org.veltarel.finance.spdb.fragments;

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
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.device.finger.FingerAuthenticator;
import com.veltarel.device.finger.FingerDialog;

import de.greenrobot.event.EventBus;

import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.LogoutWithoutClear;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.guangxi.api.GXTradeApi;
import org.veltarel.finance.guangxi.common.GXTradeData;
import org.veltarel.finance.guangxi.fragments.GXModifyPasswordFragment;
import org.veltarel.finance.icbc.common.ICBCTradeData;
import org.veltarel.finance.spdb.activities.ModefiySafeCodeActivity;
import org.veltarel.finance.spdb.callback.MineSafeView;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.spdb.event.FingerEvent;
import org.veltarel.finance.spdb.event.GestureLockSettings;
import org.veltarel.finance.spdb.event.LoginModeResetEvent;
import org.veltarel.finance.spdb.models.PFTradeMineSafeModuleInfo;
import org.veltarel.finance.spdb.models.PFTradeMineSafeUserInfoModel;
import org.veltarel.finance.spdb.presenter.PFTradeSafePresenter;
import org.veltarel.finance.trade.event.TradeAccountInfo2;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.widget.TimePickWindow;
import org.veltarel.resource.GKDFormLayout;

public class PFTradeMineSafeUserInfoFragment extends BaseFragment implements MineSafeView {

    private TextView goldNoText, nameText, identifyText;

    /**
     * Not bound by ButterKnife: initViews34 finds it inside the fmGesture row, so it stays null
     * until initViews runs.
     */
    Switch gestureSwitch;
    TextView validTimeText;
    @BindView(R.id.finger_switch)
    Switch fingerSwitch;
    @BindView(R.id.rl_finger)
    RelativeLayout rlFinger;//指纹的布局
    @BindView(R.id.fm_gesture_pwd)
    GKDFormLayout fmGesturePwd;
    @BindView(R.id.fm_gesture)
    GKDFormLayout fmGesture;
    @BindView(R.id.fm_safe_identify)
    GKDFormLayout mFmSafeIdentify;
    @BindView(R.id.fm_safe_name)
    GKDFormLayout mFmSafeName;
    @BindView(R.id.fm_safe_gold_num)
    GKDFormLayout mFmSafeGoldNum;
    @BindView(R.id.ll_valid_time)
    GKDFormLayout fmValidTime;
    @BindView(R.id.fm_safe_modify_password)
    GKDFormLayout fmSafeModifyPassword;
    @BindView(R.id.ll_mine_safe_content)
    LinearLayout mLlMineSafeContent;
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
    /**
     * Holds the per-user fingerprint, gesture and lock-expiry settings, created in initViews from
     * UserData's uid.
     */
    private LogoutWithoutClear loginState;
    private FingerAuthenticator fingerManager;
    /**
     * Guards saveSettingsOnExit so it writes once per resume; onResume clears it.
     */
    private boolean settingsSaved;
    private TimePickWindow validTimeSelector;
    /**
     * The three dialogs are built on first use and then reused.
     */
    private AlertDialog fingerTipDialog;
    private AlertDialog gestureErrorDialog;
    private AlertDialog logoutDialog;
    /**
     * True between onPause and onResume; fingerprint lock callbacks check it before showing their
     * dialog.
     */
    private boolean paused = false;
    /**
     * Is 0 when the intent lacks the extra; only 1, 2 and 6 select a data store, and 2 and 6 also
     * change which rows and texts appear.
     */
    private int dealChannelType;
    /**
     * Starts as the empty string, but initViews replaces it with getStringExtra, which yields null
     * when the extra is absent.
     */
    private String goldNum = "";

    @Override
    public Presenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Uses the application context; onClick and the event handlers cast presenter back to this
     * type, so createPresenter must keep returning it.
     */
    public PFTradeSafePresenter buildPresenter() {
        return new PFTradeSafePresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        if (getActivity() != null && getActivity().getIntent() != null) {
            dealChannelType = getActivity().getIntent().getIntExtra("deal_channel_type", 0);
            goldNum = getActivity().getIntent().getStringExtra("goldNum");
        }

        // Must run before the load and the state restores below: it resolves the switches and
        // texts they touch, and its time picker writes validTimeText.
        initViews34();
        ((PFTradeSafePresenter) presenter).loadAccountData(dealChannelType, goldNum);
        fingerManager = FingerAuthenticator.create(getActivity());
        loginState = new LogoutWithoutClear(getActivity(), UserData.getInstance(getActivity()).getUid());

        // The guard stops a second initViews call from registering twice, which EventBus rejects
        // with an exception; onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // States are restored before bindListeners, so these setChecked calls fire no listener and
        // start no fingerprint prompt or gesture setup screen.
        checkFingerprintState();
        loadGestureState();
        updateGesturePwdVisibility();
        bindListeners();

    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        settingsSaved = false;
        // Only ever unchecks fingerprint, when the device now reports it unusable, for example
        // after the user went to system settings from the tip dialog.
        refreshFingerprintState();
    }

    private void initViews34() {
        // Every row reuses the same child ids, so each lookup is scoped to its own GKDFormLayout.
        goldNoText = (TextView) mFmSafeGoldNum.findViewById(org.veltarel.finance.R.id.tv_gkd_form_head_main_text);
        nameText = (TextView) mFmSafeName.findViewById(org.veltarel.finance.R.id.tv_gkd_form_head_main_text);
        identifyText = (TextView) mFmSafeIdentify.findViewById(org.veltarel.finance.R.id.tv_gkd_form_head_main_text);
        gestureSwitch = (Switch) fmGesture.findViewById(org.veltarel.finance.R.id.sw_gkd_form_end);
        validTimeText = (TextView) fmValidTime.findViewById(org.veltarel.finance.R.id.tv_gkd_form_end_sub_text);

        // Channel 2 hides the name row; channel 6 retitles the password row.
        if (dealChannelType == 2) {
            mFmSafeName.setVisibility(View.GONE);
        } else {
            mFmSafeName.setVisibility(View.VISIBLE);
        }
        TextView mainText = (TextView) fmSafeModifyPassword.findViewById(org.veltarel.finance.R.id.tv_gkd_form_head_main_text);
        if (dealChannelType == 6) {
            mainText.setText("修改密码");
        } else {
            mainText.setText("修改口袋安全码");
        }

        initValidTimeSelector();
    }

    private void initValidTimeSelector() {
        validTimeSelector = new TimePickWindow(getActivity());
        // Index 5 is the default for channels other than 1, 2 and 6; those three map their stored
        // validity, in seconds, to a picker index.
        int selectIndex = 5;
        if (dealChannelType == 1) {
            long validTime = PFTradeData.getInstance(getActivity()).getValidTime("pf");
            selectIndex = validTimeSelector.getIndexForSeconds(validTime);
        } else if (dealChannelType == 2) {
            long validTime = ICBCTradeData.getInstance(getActivity()).getValidTime("icbc");
            selectIndex = validTimeSelector.getIndexForSeconds(validTime);
        } else if (dealChannelType == 6) {
            long validTime = GXTradeData.getInstance(getActivity()).getValidTime("gxj");
            selectIndex = validTimeSelector.getIndexForSeconds(validTime);
        }
        validTimeSelector.setSelection(selectIndex);
        setValidTimeText(validTimeSelector.getTimeLabel(selectIndex));
        // A pick saves the value for the channel and stamps the login time now under a key of
        // channel prefix plus account number: goldNum 8801 on channel 2 gives icbc_8801, and a
        // null goldNum gives icbc_null. Channel 0 only updates the label.
        validTimeSelector.setTimeListener(new TimePickWindow.OnTimePickListener() {
            @Override
            public void onTimeSelected(int pos, String label, long value) {
                if (dealChannelType == 1) {
                    PFTradeData.getInstance(getActivity()).saveValidTime("pf", value);
                    String goldStr = "sge_" + PFTradeMineSafeUserInfoFragment.this.goldNum;
                    PFTradeData.getInstance(getActivity()).saveLoginTime(System.currentTimeMillis(), goldStr);
                } else if (dealChannelType == 2) {
                    ICBCTradeData.getInstance(getActivity()).saveValidTime("icbc", value);
                    String goldStr = "icbc_" + PFTradeMineSafeUserInfoFragment.this.goldNum;
                    ICBCTradeData.getInstance(getActivity()).saveLoginTime(System.currentTimeMillis(), goldStr);
                } else if (dealChannelType == 6) {
                    GXTradeData.getInstance(getActivity()).saveValidTime("gxj", value);
                    String goldStr = "gxj_" + PFTradeMineSafeUserInfoFragment.this.goldNum;
                    GXTradeData.getInstance(getActivity()).saveLoginTime(System.currentTimeMillis(), goldStr);
                }
                setValidTimeText(label);
            }
        });
    }

    public void setValidTimeText(String time) {
        // validTimeText is resolved in initViews34 before initValidTimeSelector first calls this.
        validTimeText.setText(time);
    }

    private void bindListeners() {
        fingerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Switching off is not saved here; saveSettingsOnExit stores it on pause. The
                // setChecked(false) calls below re-enter this listener and stop at this return.
                if (!checked) {
                    return;
                }
                // Authentication runs only with a secure lock screen and at least one enrolled
                // fingerprint; otherwise the switch is reverted and the tip dialog offers system
                // settings.
                if (fingerManager.isKeyguardSecure() && fingerManager.hasEnrolledFingerprints()) {
                    fingerManager.authenticate(false, new FingerAuthenticator.FingerAuthListener() {
                        @Override
                        public void onFingerUsePassword() {

                        }

                        @Override
                        public void onFingerSuccess() {
                            // The switch is already on, so setChecked(true) fires no change; the
                            // real effect is saving the opened state at once.
                            fingerSwitch.setChecked(true);
                            loginState.setOpenFinger(true);
                        }

                        @Override
                        public void onFingerCancel() {
                            fingerSwitch.setChecked(false);
                        }

                        @Override
                        public void onFingerLockError(boolean lock, int time, int minutes) {
                            // While paused no lock dialog is shown, and the switch is left as it
                            // is.
                            if (paused) {
                                return;
                            }
                            FingerDialog
                                    .create(lock, time, minutes, new FingerDialog.FingerDialogListener() {
                                        @Override
                                        public void onUsePassword() {
                                            // Dialog buttons reuse the auth callbacks:
                                            // use-password does nothing here, and cancel unchecks
                                            // the switch.
                                            onFingerUsePassword();
                                        }

                                        @Override
                                        public void onCancel() {
                                            onFingerCancel();
                                        }

                                        @Override
                                        public void onDialogDismissed() {
                                        }
                                    })
                                    .show(getActivity().getSupportFragmentManager(), FingerDialog.class.getSimpleName());
                        }
                    });

                } else {
                    fingerSwitch.setChecked(false);
                    if (fingerTipDialog == null) {
                        fingerTipDialog = DialogHelper.create2(getActivity())
                                .showConfirmDialog("请先到手机系统中添加指纹，再开启指纹解锁", "去设置", "取消", new DialogHelper.DialogClickListener() {
                                    @Override
                                    public void onClick(View v, AlertDialog dialog) {
                                        fingerTipDialog.dismiss();
                                        FingerAuthenticator.openSettings(getActivity());
                                    }
                                }, null);
                    }
                    fingerTipDialog.show();
                }

            }
        });
        gestureSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Unchecking only hides the change-gesture row; the off state is saved on pause.
                if (!checked) {
                    fmGesturePwd.setVisibility(View.GONE);
                    return;
                }
                // Checking opens gesture setup; the on state is saved only when a FingerEvent of
                // type 301 comes back.
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("isFromSetting", true);
                EmptyActivityLauncher.startFragmentActivity(getActivity(), SetGestureLockFragment.class.getName(), intent);
            }
        });


    }

    private void checkFingerprintState() {
        // No sensor hides the whole fingerprint row; a sensor that is unusable forces the switch
        // off; otherwise the stored choice can only turn it on.
        if (!fingerManager.isHardwareDetected()) {
            rlFinger.setVisibility(View.GONE);
        } else if (!fingerManager.canUseFingerprint()) {
            fingerSwitch.setChecked(false);
        } else {
            if (loginState.isOpenFinger()) {
                fingerSwitch.setChecked(true);
            }
        }
    }

    private void refreshFingerprintState() {
        if (!fingerManager.canUseFingerprint()) {
            fingerSwitch.setChecked(false);
        }
    }

    private void loadGestureState() {
        // Only turns the switch on; a stored off leaves the layout's initial state.
        if (loginState.isOpenGesture()) {
            gestureSwitch.setChecked(true);
        }
    }

    /**
     * The change-gesture row shows exactly when the gesture switch is on; called after the restore
     * and after a type 301 FingerEvent.
     */
    private void updateGesturePwdVisibility() {
        if (gestureSwitch.isChecked()) {
            fmGesturePwd.setVisibility(View.VISIBLE);
        } else {
            fmGesturePwd.setVisibility(View.GONE);
        }
    }

    /**
     * Persists only switch-offs; switch-ons are saved when they succeed, in onFingerSuccess and
     * the FingerEvent handler. The settingsSaved flag makes this run at most once per resume, and
     * onResume() clears it again.
     */
    private void saveSettingsOnExit() {
        if (!settingsSaved) {
            if (fingerSwitch != null && !fingerSwitch.isChecked()) {
                loginState.setOpenFinger(false);
            }
            if (gestureSwitch != null && !gestureSwitch.isChecked()) {
                loginState.setOpenGesture(false);
            }
            settingsSaved = true;
        }
    }

    /**
     * 显示网络获取数据
     */
    @Override
    public void showSafeInfo(PFTradeMineSafeModuleInfo model) {
        // A null response or null data leaves the rows unchanged.
        if (model != null && model.data != null) {
            PFTradeMineSafeUserInfoModel infoModel = model.data;
            goldNoText.setText(infoModel.goldTransNo);
            nameText.setText("姓　　名：" + infoModel.idName);
            identifyText.setText("证件号码：" + infoModel.idNo);
        }
    }

    /**
     * 显示界面详情
     */
    @Override
    public void showSafeLoading() {
        // Switches to the content layout, hiding both the loading and network views.
        layout_loading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
        mLlMineSafeContent.setVisibility(View.VISIBLE);
    }

    /**
     * 显示loading
     */
    @Override
    public void hideSafeLoading() {
        // Shows the loading layout and hides both content and the network view.
        layout_loading.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
        mLlMineSafeContent.setVisibility(View.GONE);
    }

    @Override
    public void showSafeError(Throwable e) {
        String messageStr = e.getMessage();
        // A 1006 message closes a still-alive activity instead of showing an error; any other
        // error shows the failure layout, whose retry button reloads through onClick.
        if (TextUtils.equals("1006", messageStr) && getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
            getActivity().finish();
            return;
        }
        layout_loading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
        tvNetWork.setText(getResources().getString(R.string.public_network_fail));
        btnNetWork.setVisibility(View.VISIBLE);
        mLlMineSafeContent.setVisibility(View.GONE);
    }

    @Override
    public void refreshSafe() {
        layout_loading.setVisibility(View.GONE);
        // Empty state: same container as errors but with the empty icon and no retry button, so
        // nothing can be reloaded from here.
        llyNetWork.setVisibility(View.VISIBLE);
        ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
        tvNetWork.setText(getResources().getString(R.string.tr_network_null));
        btnNetWork.setVisibility(View.GONE);
        mLlMineSafeContent.setVisibility(View.GONE);
    }

    @Override
    @OnClick({R.id.public_tb_tv_icon1_left, R.id.btn_network_failure,
            R.id.fm_safe_modify_password, R.id.tv_finger_risk,
            R.id.fm_gesture_pwd, R.id.ll_valid_time, R.id.btn_pf_logout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_tb_tv_icon1_left:
                getActivity().finish();
                break;
            case R.id.fm_gesture_pwd:
                // While loginState reports the lock has not expired, the cached message dialog
                // shows instead of the gesture update screen.
                if (!loginState.isLockExpired()) {
                    if (gestureErrorDialog == null) {
                        gestureErrorDialog = DialogHelper.create2(getContext())
                                .showMessageWithListener("已经连续5次绘制错误，手势密码2小时内失效，请稍后再试", "我知道了"
                                        , new DialogHelper.DialogClickListener() {
                                            @Override
                                            public void onClick(View t, AlertDialog dialog) {
                                                gestureErrorDialog.dismiss();
                                            }
                                        });
                    }
                    gestureErrorDialog.show();
                } else {
                    EmptyActivityLauncher.startEmptyActivity(getActivity(), UpdateGestureLockFragment.class.getName());
                }
                break;
            case R.id.ll_valid_time:
                if (validTimeSelector != null) {
                    validTimeSelector.show();
                }
                break;
            case R.id.btn_pf_logout:
                showLogoutDialog();
                break;
            case R.id.btn_network_failure:
                ((PFTradeSafePresenter) presenter).loadAccountData(dealChannelType, goldNum);
                break;
            case R.id.fm_safe_modify_password:
                // Channel 6 opens its own password screen for the account number; the others open
                // the safe code screen with channel and account passed as extras.
                if (dealChannelType == 6) {
                    GXModifyPasswordFragment.start(getActivity(), goldNum);
                } else {
                    Intent intent = new Intent(getActivity(), ModefiySafeCodeActivity.class);
                    intent.putExtra("isFogetPwd", true);
                    intent.putExtra("deal_channel_type", dealChannelType);
                    intent.putExtra("goldNum", goldNum);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.tv_finger_risk:
                // The target activity class comes from the router by numeric route id and gets url
                // and title extras.
                Intent intent = new Intent(getActivity(), (Class) Router.getInstance().getRoute(100663297));
                intent.putExtra("url", "https://activity.example/m/agreements/fingerprint.html");
                intent.putExtra("title", "指纹服务协议");
                getActivity().startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void showLogoutDialog() {
        if (logoutDialog == null) {
            logoutDialog = DialogHelper.create2(getActivity())
                    .showTwoButtonDialog("退出账号",
                            "退出账号后将无法交易和查看账户信息,确定退出吗?", "退出", "暂不",
                            new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(View v, AlertDialog dialog) {
                                    //清除数据
                                    if (dealChannelType == 1) {
                                        PFTradeData.getInstance(getContext()).clearTradeToken();
                                        PFTradeData.getInstance(getContext()).clearLoginTime();
                                    } else if (dealChannelType == 2) {
                                        ICBCTradeData.getInstance(getContext()).clearTradeToken();
                                        ICBCTradeData.getInstance(getContext()).clearLoginTime();
                                    } else if (dealChannelType == 6) {
                                        // The session token is read before clearTradeToken below,
                                        // so the logout call still receives it.
                                        String sessionId = GXTradeData.getInstance(getActivity()).getTradeToken();
                                        GXTradeApi.getInstance().logout(getActivity().getApplicationContext(), sessionId, null);
                                        GXTradeData.getInstance(getContext()).clearLoginTime();
                                        GXTradeData.getInstance(getContext()).clearTradeToken();
                                    }

                                    AppUtils.showShortToast(getActivity().getApplicationContext(), "退出成功");
                                    // finishIfAlive skips finishing when the activity is gone,
                                    // destroyed or already finishing.
                                    finishIfAlive();
                                    dialog.dismiss();
                                }
                            },
                            new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(View v, AlertDialog dialog) {
                                    dialog.dismiss();
                                }
                            });
        }
        // The dialog is cached, so a second tap while it is open does not show it again.
        if (!logoutDialog.isShowing()) {
            logoutDialog.show();
        }

    }

    private void finishIfAlive() {
        if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    @Override
    public void onRetry2() {
        super.onRetry2();
        // Shares the settingsSaved guard with onPause, so whichever runs first after a resume does
        // the write.
        saveSettingsOnExit();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set before saving so later fingerprint lock callbacks skip their dialog.
        paused = true;
        saveSettingsOnExit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pf_fragment_mine_safe_user;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses the picker window with the view and unregisters from EventBus, matching the
        // registration in initViews.
        if (null != validTimeSelector)
            validTimeSelector.dismiss();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus delivers to public onEvent methods by parameter type; a gesture settings event
     * reloads account data.
     */
    public void onEvent(GestureLockSettings event) {
        if (event != null) {
            ((PFTradeSafePresenter) presenter).loadAccountData(dealChannelType, goldNum);
        }
    }

    public void onEvent(TradeAccountInfo2 info2) {
        // Any non-null TradeAccountInfo2 closes a still-running activity.
        if (info2 != null && getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    public void onEvent(FingerEvent event) {
        // Type 301 turns the gesture switch on, saves it and shows the change row;
        // setChecked(true) notifies the listener only if the switch was off. Any other type
        // unchecks it, the listener hides the row, and the off state is saved on the next pause.
        if (event.type == 301) {
            if (gestureSwitch != null) {
                gestureSwitch.setChecked(true);
                loginState.setOpenGesture(true);
            }
            updateGesturePwdVisibility();
        } else {
            if (gestureSwitch != null) {
                gestureSwitch.setChecked(false);
            }
        }
    }

    public void onEvent(LoginModeResetEvent event) {
        // A login mode reset closes the activity if it is neither finishing nor destroyed.
        if (event != null && getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            getActivity().finish();
        }
    }

}
