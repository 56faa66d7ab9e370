/*
 * Shows a futures account's safety page: the fund account, client name and ID number fetched
 * through UserInfoPresenter, plus fingerprint and gesture unlock switches, a login validity
 * picker, password change and logout. initViews reads intent extras, looks up inner form views,
 * starts the user-info query and restores switch states from LogoutWithoutClear; only after that
 * does it attach the switch listeners. The presenter reports back through the FuturesMineSafeView
 * methods, which swap between the loading, error, expired and content panels. EventBus events
 * rerun the query, close the page or set the gesture switch. Switch-off choices are written to
 * LogoutWithoutClear once, in onDestroyView or onRetry2.
 */
package org.veltarel.finance.futures.fragments;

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
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.LogoutWithoutClear;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.futures.common.ZDFuturesTradeData;
import org.veltarel.finance.futures.events.SessionEvent;
import org.veltarel.finance.futures.models.ZDFutureMineSafeModuleInfo;
import org.veltarel.finance.futures.presenter.UserInfoPresenter;
import org.veltarel.finance.futures.view.FuturesMineSafeView;
import org.veltarel.finance.spdb.event.FingerEvent;
import org.veltarel.finance.spdb.event.GestureLockSettings;
import org.veltarel.finance.spdb.fragments.SetGestureLockFragment;
import org.veltarel.finance.spdb.fragments.UpdateGestureLockFragment;
import org.veltarel.finance.trade.event.TradeAccountInfo2;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.widget.TimePickWindow;
import org.veltarel.resource.GKDFormLayout;

//保证金 - 账户信息
public class ZDFuturesMineSafeUserInfoFragment extends BaseFragment implements FuturesMineSafeView {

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
    @BindView(R.id.rl_finger)
    RelativeLayout rlFinger;
    @BindView(R.id.finger_switch)
    Switch fingerSwitch;
    @BindView(R.id.ll_valid_time)
    GKDFormLayout fmValidTime;
    /**
     * validTimeText, the three info texts and gestureSwitch are looked up inside the form rows by
     * bindViews, not bound by annotation, so they stay null until initViews has run.
     */
    TextView validTimeText;
    private TextView fundAccountText, clientNameText, idNoText;
    Switch gestureSwitch;
    private String goldNum = "";
    /**
     * Read from the "deal_channel_type" extra and defaults to 0; the value 2 hides the name row in
     * bindViews.
     */
    private int dealChannelType;// 成交通道类型
    private LogoutWithoutClear logoutHelper;//手势密码和指纹登录
    private FingerAuthenticator fingerHelper;//指纹验证
    /**
     * Each dialog is built the first time it is needed and then reused on later shows.
     */
    private AlertDialog logoutDialog, fingerSetupDialog, gestureErrorDialog;
    /**
     * Guards saveSwitchStates so the switch-off states are written at most once per instance, by
     * whichever of onRetry2 or onDestroyView comes first.
     */
    private boolean settingsSaved;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zdfuture_mine_safe_user;
    }

    @Override
    public Presenter createPresenter() {
        return createUserInfoPresenter();
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        // The extras are read before bindViews, because bindViews uses dealChannelType to set the
        // name row's visibility.
        if (getActivity() != null && getActivity().getIntent() != null) {
            dealChannelType = getActivity().getIntent().getIntExtra("deal_channel_type", 0);
            goldNum = getActivity().getIntent().getStringExtra("goldNum");
        }
        bindViews();
        ((UserInfoPresenter) presenter).queryUserInfo(ZDFuturesTradeData.getInstance(getActivity().getApplicationContext()).getTradeToken3(), "");
        // fingerHelper and logoutHelper must exist before the refresh calls below, which read
        // hardware support and saved switch states from them.
        fingerHelper = FingerAuthenticator.create(getActivity());
        logoutHelper = new LogoutWithoutClear(getActivity(), UserData.getInstance(getActivity()).getUid());
        // The guard keeps a repeated initViews on the same instance from registering twice;
        // onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // These refresh calls run before initListeners, so restoring checked states here neither
        // starts fingerprint authentication nor opens the gesture setup screen.
        refreshFingerState();
        refreshGestureSwitch();
        refreshGesturePwdVisibility();
        initListeners();
    }

    public UserInfoPresenter createUserInfoPresenter() {
        return new UserInfoPresenter(getActivity().getApplicationContext());
    }

    private void bindViews() {
        // Each GKDFormLayout row holds its own children with shared ids, so each lookup is scoped
        // to its row; for example, fundAccountText is the main head text inside the gold-number
        // row.
        fundAccountText = mFmSafeGoldNum.findViewById(R.id.tv_gkd_form_head_main_text);
        clientNameText = mFmSafeName.findViewById(R.id.tv_gkd_form_head_main_text);
        idNoText = mFmSafeIdentify.findViewById(R.id.tv_gkd_form_head_main_text);
        gestureSwitch = fmGesture.findViewById(R.id.sw_gkd_form_end);
        validTimeText = fmValidTime.findViewById(R.id.tv_gkd_form_end_sub_text);
        if (dealChannelType == 2) {
            mFmSafeName.setVisibility(View.GONE);
        } else {
            mFmSafeName.setVisibility(View.VISIBLE);
        }
        initValidTimePicker();
    }

    private TimePickWindow validTimePicker;

    /**
     * Preselects the entry that getIndexForSeconds maps the stored validity seconds to and shows
     * its label. A later selection stores the new seconds, calls saveLoginTime and updates the
     * label.
     */
    private void initValidTimePicker() {
        validTimePicker = new TimePickWindow(getActivity());
        long seconds = ZDFuturesTradeData.getInstance(getActivity()).getValidSeconds();
        int index = validTimePicker.getIndexForSeconds(seconds);
        validTimePicker.setSelection(index);
        setValidTime(validTimePicker.getTimeLabel(index));
        validTimePicker.setTimeListener(new TimePickWindow.OnTimePickListener() {
            @Override
            public void onTimeSelected(int index, String timeTitle, long seconds) {
                ZDFuturesTradeData.getInstance(getActivity()).setValidSeconds(seconds);
                ZDFuturesTradeData.getInstance(getActivity()).saveLoginTime();
                setValidTime(timeTitle);
            }
        });
    }

    public void setValidTime(String time) {
        validTimeText.setText(time);
    }

    private void initListeners() {
        // Only switching on is handled here: it needs a secure keyguard and enrolled fingerprints
        // before authenticating. Switching off is persisted later by saveSwitchStates.
        fingerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (fingerHelper.isKeyguardSecure() && fingerHelper.hasEnrolledFingerprints()) {
                        // On success the switch stays on and the open-finger preference is written
                        // at once; cancelling unchecks the switch.
                        fingerHelper.authenticateWithLockType(false, new FingerAuthenticator.FingerAuthListener() {
                            @Override
                            public void onFingerSuccess() {
                                fingerSwitch.setChecked(true);
                                logoutHelper.setOpenFinger(true);
                            }

                            @Override
                            public void onFingerCancel() {
                                fingerSwitch.setChecked(false);
                            }

                            @Override
                            public void onFingerLockError(boolean timeOut, int errorCode, int errorTime) {
                                //页面在后台的时候不弹窗口
                                if (isPaused) {
                                    return;
                                }
                                FingerDialog.create(timeOut, errorCode, errorTime, new FingerDialog.FingerDialogListener() {
                                    @Override
                                    public void onDialogDismissed() {

                                    }

                                    @Override
                                    public void onUsePassword() {
                                        onFingerUsePassword();
                                    }

                                    @Override
                                    public void onCancel() {
                                        // Cancelling the error dialog falls back to
                                        // onFingerCancel, which unchecks the switch.
                                        onFingerCancel();
                                    }
                                }).show(getActivity().getSupportFragmentManager(), FingerDialog.class.getSimpleName());
                            }

                            @Override
                            public void onFingerUsePassword() {

                            }
                        }, 3);
                    } else {
                        // Without a secure lock screen or enrolled fingerprints, the switch is
                        // turned back off and a dialog offers to open the system settings.
                        fingerSwitch.setChecked(false);
                        if (fingerSetupDialog == null) {
                            fingerSetupDialog = DialogHelper.create2(getActivity())
                                    .showConfirmDialog("请先到手机系统中添加指纹，再开启指纹解锁", "去设置", "取消", new DialogHelper.DialogClickListener() {
                                        @Override
                                        public void onClick(View view, AlertDialog dialog) {
                                            fingerSetupDialog.dismiss();
                                            FingerAuthenticator.openSettings(getActivity());
                                        }
                                    }, null);
                        }
                        fingerSetupDialog.show();
                    }
                }
            }
        });
        // Switching off only hides the change-pattern row; the stored preference changes later, in
        // saveSwitchStates.
        gestureSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Intent intent = new Intent(getActivity(), EmptyActivity.class);
                    intent.putExtra("isFromSetting", true);
                    EmptyActivityLauncher.startFragmentActivity(getActivity(), SetGestureLockFragment.class.getName(), intent);
                } else {
                    fmGesturePwd.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void showMineSafe(ZDFutureMineSafeModuleInfo model) {
        // A null model or null data leaves the previous texts in place.
        if (model != null && model.data != null) {
            fundAccountText.setText(model.data.fundAccount);
            clientNameText.setText("姓　　名：" + model.data.clientName);
            idNoText.setText("证件号码：" + model.data.idNo);
        }
    }

    @Override
    public void showContent() {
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
        ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
        tvNetWork.setText(getResources().getString(R.string.public_network_fail));
        // The retry button appears on the error state only; showLoginExpired() hides it.
        btnNetWork.setVisibility(View.VISIBLE);
        mLlMineSafeContent.setVisibility(View.GONE);
    }

    /**
     * Same panel as showError, but with the empty icon, the no-data text and no retry button.
     */
    @Override
    public void showLoginExpired() {
        layout_loading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
        tvNetWork.setText(getResources().getString(R.string.tr_network_null));
        btnNetWork.setVisibility(View.GONE);
        mLlMineSafeContent.setVisibility(View.GONE);
    }

    /**
     * Hides only the spinner; the content and error panels keep their current visibility.
     */
    @Override
    public void hideLoading() {
        layout_loading.setVisibility(View.GONE);
    }

    @Override
    public void onLogoutSuccess() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Hides the fingerprint row when no hardware is detected. Otherwise it forces the switch off
     * if fingerprints can't be used, and turns it on only when they are usable and saved as open.
     */
    private void refreshFingerState() {
        //判断硬件是否支持指纹识别
        if (!fingerHelper.isHardwareDetected()) {
            rlFinger.setVisibility(View.GONE);
        } else {
            if (!fingerHelper.canUseFingerprint()) {
                fingerSwitch.setChecked(false);
            } else if (logoutHelper.isOpenFinger()) {
                fingerSwitch.setChecked(true);
            }
        }
    }

    /**
     * Called from onResume, so fingerprints removed in system settings while the page was away
     * turn the switch off; this method never turns it on.
     */
    private void refreshFingerSwitch() {
        //关闭系统指纹时再打开，需要重置指纹开关
        if (!fingerHelper.canUseFingerprint()) {
            fingerSwitch.setChecked(false);
        }
    }

    /**
     * Only ever turns the switch on; when the saved state is off, the unchecked default is left as
     * it is.
     */
    private void refreshGestureSwitch() {
        if (logoutHelper.isOpenGesture()) {
            gestureSwitch.setChecked(true);
        }
    }

    //刷新修改手势密码按钮的显示状态
    private void refreshGesturePwdVisibility() {
        if (gestureSwitch.isChecked()) {
            fmGesturePwd.setVisibility(View.VISIBLE);
        } else {
            fmGesturePwd.setVisibility(View.GONE);
        }
    }

    /**
     * Writes only the off states. Switching on is already persisted when it happens: setOpenFinger
     * runs in onFingerSuccess and setOpenGesture on event type 301. The null checks cover a call
     * made before the views are bound.
     */
    private void saveSwitchStates() {
        if (!settingsSaved) {
            //保存指纹开关
            if (fingerSwitch != null && !fingerSwitch.isChecked()) {
                logoutHelper.setOpenFinger(false);
            }
            //保存手势密码开关
            if (gestureSwitch != null && !gestureSwitch.isChecked()) {
                logoutHelper.setOpenGesture(false);
            }
            settingsSaved = true;
        }
    }

    @Override
    public void onRetry2() {
        super.onRetry2();
        saveSwitchStates();
    }

    /**
     * ZDFuturesMineSafeUserInfoFragment_ViewBinding attaches debounced listeners for these ids,
     * and all of them route here.
     */
    @OnClick({R.id.public_tb_tv_icon1_left, R.id.btn_network_failure, R.id.fm_safe_modify_password, R.id.btn_logout, R.id.tv_finger_risk, R.id.fm_gesture_pwd, R.id.ll_valid_time})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fm_safe_modify_password: {
                EmptyActivityLauncher.startEmptyActivity(getActivity(), ZDFutureChooseChangePassFragment.class.getName());
                break;
            }
            case R.id.ll_valid_time: {
                if (validTimePicker != null) {
                    validTimePicker.show();
                }
                break;
            }
            case R.id.btn_logout: {
                showLogoutDialog();
                break;
            }
            case R.id.tv_finger_risk: {
                // Resolves the target activity through Router by a numeric key, then passes the
                // agreement page address and title as extras.
                Intent intent = new Intent(getActivity(), (Class) Router.getInstance().getActivityClass(100663297));
                intent.putExtra("url", "https://activity.example/m/agreements/fingerprint.html");
                intent.putExtra("title", "指纹服务协议");
                getActivity().startActivity(intent);
                break;
            }
            // Retrying repeats the initial query with the current trade token.
            case R.id.btn_network_failure: {
                ((UserInfoPresenter) presenter).queryUserInfo(ZDFuturesTradeData.getInstance(getActivity().getApplicationContext()).getTradeToken3(), "");
                break;
            }
            case R.id.public_tb_tv_icon1_left: {
                getActivity().finish();
                break;
            }
            case R.id.fm_gesture_pwd: {
                // While the gesture lock is not yet expired, a reused message dialog is shown and
                // the return stops the update screen from opening.
                if (!logoutHelper.isLockExpired()) {
                    if (gestureErrorDialog == null) {
                        gestureErrorDialog = DialogHelper.create2(getActivity())
                                .showMessageWithListener("已经连续5次绘制错误，手势密码2小时内失效，请稍后再试", "我知道了", new DialogHelper.DialogClickListener() {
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
            }
            default: {
                break;
            }
        }
    }

    /**
     * Dismisses the picker window, saves the switch-off states, and unregisters from EventBus to
     * match the registration in initViews.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (validTimePicker != null) {
            validTimePicker.dismiss();
        }
        saveSwitchStates();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Any GestureLockSettings event reruns the account query with the current token.
     */
    public void onEvent(GestureLockSettings event) {
        if (event != null) {
            ((UserInfoPresenter) presenter).queryUserInfo(ZDFuturesTradeData.getInstance(getActivity().getApplicationContext()).getTradeToken3(), "");
        }
    }

    /**
     * A TradeAccountInfo2 event closes the page unless the activity is already finishing.
     */
    public void onEvent(TradeAccountInfo2 event) {
        if (event != null && getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    /**
     * Written by onPause and onResume, and read by the fingerprint lock-error callback.
     */
    private boolean isPaused = false;

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        refreshFingerSwitch();
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    /**
     * Built once and reused, and the isShowing check stops a repeated tap from showing it twice.
     * Confirming logs out only when a presenter exists and the token is non-empty; onLogoutSuccess
     * then finishes the activity.
     */
    private void showLogoutDialog() {
        if (logoutDialog == null) {
            logoutDialog = DialogHelper.create2(getActivity()).showTwoButtonDialog("退出账号", "退出账号后将无法交易和查看账户信息,确定退出吗?", "退出", "暂不", new DialogHelper.DialogClickListener() {
                @Override
                public void onClick(View view, AlertDialog dialog) {
                    String token3 = ZDFuturesTradeData.getInstance(getActivity().getApplicationContext()).getTradeToken3();
                    if (presenter != null && !TextUtils.isEmpty(token3)) {
                        ((UserInfoPresenter) presenter).logout(token3);
                    }
                    dialog.dismiss();
                }
            }, new DialogHelper.DialogClickListener() {
                @Override
                public void onClick(View view, AlertDialog dialog) {
                    dialog.dismiss();
                }
            });
        }
        if (!logoutDialog.isShowing()) {
            logoutDialog.show();
        }
    }

    public void onEvent(SessionEvent event) {
        if (event != null && getActivity() != null) {
            // Calling finish again on an activity that is already finishing or destroyed is
            // skipped.
            if (getActivity().isFinishing() || getActivity().isDestroyed()) {
                return;
            }
            getActivity().finish();
        }
    }

    //事件码为301时打开手势密码开关，否则关闭
    public void onEvent(FingerEvent fingerEvent) {
        // Type 301 stores the gesture preference at once and shows the change-pattern row. Any
        // other type only unchecks the switch: the switch listener then hides the row, and
        // saveSwitchStates writes the off state later.
        if (fingerEvent.type == 301) {
            if (gestureSwitch != null) {
                gestureSwitch.setChecked(true);
                logoutHelper.setOpenGesture(true);
            }
            refreshGesturePwdVisibility();
        } else {
            if (gestureSwitch != null) {
                gestureSwitch.setChecked(false);
            }
        }
    }
}
