/*
 * Shows the account number, name and ID number on a security settings screen, and lets the user
 * switch fingerprint unlock and gesture lock on or off, change the safe code, pick a login
 * validity period and log out. initViews wires the screen in a fixed order: it reads the stored
 * validity time, asks the presenter to load user info (results come back through showUserInfo,
 * hideLoading or showException), creates the fingerprint and logout helpers, and registers on the
 * EventBus. Only after that does it restore the switch states and attach listeners. Switch flags
 * live in the LogoutWithoutClear helper: an "on" state is stored when authentication or gesture
 * setup succeeds, while "off" states are stored once, in saveSwitchStates, on view destruction or
 * retry. EventBus events reload user info, finish the host activity, or apply the gesture setup
 * result to the gesture switch.
 */
package org.veltarel.finance.boc.accumulationgold.fragments;

import android.app.AlertDialog;
import android.content.Intent;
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
import org.veltarel.finance.boc.accumulationgold.activities.AGModifySafeCodeActivity;
import org.veltarel.finance.boc.accumulationgold.presenter.AccountInfoPresenter;
import org.veltarel.finance.boc.accumulationgold.preferences.CommonBocData;
import org.veltarel.finance.boc.accumulationgold.views.BocUserInfoView;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.LogoutWithoutClear;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.EmptyModelOne;
import org.veltarel.finance.spdb.event.FingerEvent;
import org.veltarel.finance.spdb.event.GestureLockSettings;
import org.veltarel.finance.spdb.fragments.SetGestureLockFragment;
import org.veltarel.finance.spdb.fragments.UpdateGestureLockFragment;
import org.veltarel.finance.trade.event.TradeAccountInfo2;
import org.veltarel.finance.trade.modules.BocUserInfoBean;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.widget.TimePickWindow;
import org.veltarel.resource.GKDFormLayout;

/**
 * Implements BocUserInfoView so AccountInfoPresenter can push its results back to this screen; the
 * presenter comes from createPresenter and is cast back to AccountInfoPresenter wherever this
 * class calls it.
 */
public class AGMineSafeUserInfoFragment extends BaseFragment implements BocUserInfoView {


    @BindView(R.id.finger_switch)
    Switch fingerSwitch;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;

    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;

    /**
     * Built the first time the fingerprint switch is turned on without a secure lock screen or
     * enrolled fingerprints, then reused on later attempts.
     */
    private AlertDialog fingerHintDialog;


    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Passes the application context, not the activity, to the presenter; getActivity() must be
     * non-null when this runs.
     */
    public AccountInfoPresenter newPresenter() {
        return new AccountInfoPresenter(getActivity().getApplicationContext());
    }


    @BindView(R.id.ll_mine_safe_content)
    LinearLayout mLlMineSafeContent;
    // 正在加载layout
    @BindView(R.id.llyt_loading)
    LinearLayout layout_loading;
    // 网络错误界面
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    // 网络错误图片
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;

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
    // 账号
    private TextView accountNoText;
    // 姓名
    private TextView nameText;
    // 证件
    private TextView identifyText;
    // 手势密码切换
    Switch gestureSwitch;
    @BindView(R.id.view_line_finger)
    View viewLineFinger;
    @BindView(R.id.view_line_gesture)
    View viewLineGesture;
    @BindView(R.id.rl_finger)
    RelativeLayout rlFinger;
    @BindView(R.id.ll_valid_time)
    GKDFormLayout fmValidTime;
    /**
     * Found inside fmValidTime in initViews rather than bound by annotation, so setValidTimeText
     * before initViews would fail on null.
     */
    TextView validTimeText;

    /**
     * Created in initViews; used both to check hardware, lock screen and enrollment and to run the
     * authentication prompt.
     */
    private FingerAuthenticator fingerprintHelper;
    /**
     * Holds the stored fingerprint and gesture flags for the current uid and answers isLockExpired
     * for the gesture row.
     */
    private LogoutWithoutClear logoutHelper;

    // 是否暂停
    private boolean paused = false;

    /**
     * Created once in initViews and dismissed in onDestroyView.
     */
    private TimePickWindow validTimeSelector;
    /**
     * Built on first need and reused, like fingerHintDialog.
     */
    private AlertDialog gestureErrorDialog;

    @Override
    protected void initViews() {

        // The form rows are custom layouts, so their inner text views and switch are looked up by
        // child id; these lookups must come before anything that sets text or reads gestureSwitch.
        accountNoText = (TextView) mFmSafeGoldNum.findViewById(R.id.tv_gkd_form_head_main_text);
        nameText = (TextView) mFmSafeName.findViewById(R.id.tv_gkd_form_head_main_text);
        identifyText = (TextView) mFmSafeIdentify.findViewById(R.id.tv_gkd_form_head_main_text);
        gestureSwitch = (Switch) fmGesture.findViewById(R.id.sw_gkd_form_end);

        validTimeText = (TextView) fmValidTime.findViewById(R.id.tv_gkd_form_end_sub_text);
        mFmSafeName.setVisibility(View.VISIBLE);

        // Must come after validTimeText is found, because it writes the saved label at once.
        initValidTimeSelector();

        ((AccountInfoPresenter) presenter).loadUserInfo();

        // Both helpers must exist before the switch initialisers below, which query them.
        fingerprintHelper = FingerAuthenticator.create(getActivity());
        logoutHelper = new LogoutWithoutClear(getActivity(), UserData.getInstance(getActivity()).getUid());
        // Guarded because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Switch states are restored before bindListeners attaches listeners, so setChecked(true)
        // here starts no fingerprint prompt and opens no gesture setup.
        initFingerprintSwitch();
        initGestureSwitch();
        // Runs after initGestureSwitch so the change-gesture row matches the restored switch.
        updateGestureViews();
        bindListeners();
    }

    private void initValidTimeSelector() {
        validTimeSelector = new TimePickWindow(getActivity());
        // Converts the stored value to a picker index so the selector opens on the saved option
        // and the row shows that option's label.
        long loginTime = CommonBocData.getInstance(getActivity()).getAgtLoginTime();
        int index = validTimeSelector.getIndexForSeconds(loginTime);
        validTimeSelector.setSelection(index);
        setValidTimeText(validTimeSelector.getTimeLabel(index));

        validTimeSelector.setTimeListener(new TimePickWindow.OnTimePickListener() {
            @Override
            public void onTimeSelected(int index, String timeStr, long timeValue) {
                // Stores the chosen validity value, then calls saveLoginTime, then shows the
                // picker's label on the row.
                CommonBocData.getInstance(getActivity()).saveAgtLoginTime(timeValue);
                CommonBocData.getInstance(getActivity()).saveLoginTime();
                setValidTimeText(timeStr);
            }
        });
    }

    public void setValidTimeText(String text) {
        validTimeText.setText(text);
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // Checks fingerprint availability again each time the screen returns, because fingerprints
        // or the lock screen may have been removed in system settings meanwhile; it can only turn
        // the switch off.
        refreshFingerprintSwitch();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Read by onFingerLockError so that no dialog fragment is shown while the fragment is
        // paused.
        paused = true;
    }

    @Override
    protected int getLayoutId() {

        return R.layout.fragment_ag_mine_safe_user;

    }


    private void bindListeners() {


        fingerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch off does nothing here; the off state is stored later by
                // saveSwitchStates.
                if (!isChecked) {
                    return;
                }
                // Authentication needs both a secure lock screen and at least one enrolled
                // fingerprint; otherwise the switch is reverted and a hint dialog offers the
                // system settings.
                if (fingerprintHelper.isKeyguardSecure() && fingerprintHelper.hasEnrolledFingerprints()) {
                    // The switch stays checked while the prompt runs: success stores the flag, and
                    // cancel unchecks the switch.
                    fingerprintHelper.authenticateWithLockType(false, new FingerAuthenticator.FingerAuthListener() {

                        @Override
                        public void onFingerSuccess() {
                            // Setting an already checked switch fires no change, so this does not
                            // start authentication again.
                            fingerSwitch.setChecked(true);
                            logoutHelper.setOpenFinger(true);
                        }

                        @Override
                        public void onFingerCancel() {
                            fingerSwitch.setChecked(false);
                        }

                        @Override
                        public void onFingerUsePassword() {

                        }

                        @Override
                        public void onFingerLockError(boolean lockedOut, int userAttempts, int times) {

                            // Showing a DialogFragment after state has been saved can throw
                            // IllegalStateException, so the lockout dialog is skipped while
                            // paused.
                            if (paused) {
                                return;
                            }
                            // The dialog's buttons call back into this listener's own cancel and
                            // password methods, so cancelling there also unchecks the switch.
                            FingerDialog dialog = FingerDialog.create(lockedOut, userAttempts, times, new FingerDialog.FingerDialogListener() {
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
                            });
                            dialog.show(getActivity().getSupportFragmentManager(), FingerDialog.class.getSimpleName());
                        }
                    }, 5);
                } else {
                    // Unchecking inside the listener calls it again with isChecked false, and that
                    // call returns at once.
                    fingerSwitch.setChecked(false);
                    // 提醒设置指纹
                    if (fingerHintDialog == null) {
                        fingerHintDialog = DialogHelper.create2(getActivity()).showConfirmDialog("请先到手机系统中添加指纹，再开启指纹解锁", "去设置", "取消", new DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick(View view, AlertDialog dialog) {
                                fingerHintDialog.dismiss();
                                FingerAuthenticator.openSettings(getActivity());

                            }
                        }, null);
                    }
                    fingerHintDialog.show();
                }
            }
        });


        gestureSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning gesture lock off only hides the change-gesture row and its divider; the
                // stored flag is cleared later in saveSwitchStates.
                if (!isChecked) {
                    fmGesturePwd.setVisibility(View.GONE);
                    viewLineGesture.setVisibility(View.GONE);
                    return;
                }
                // Turning it on opens the gesture setup screen and leaves the switch checked;
                // onEvent(FingerEvent) later confirms or clears it.
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("isFromSetting", true);
                EmptyActivityLauncher.startFragmentContext(
                        getActivity(),
                        SetGestureLockFragment.class.getName(),
                        intent);
            }
        });
    }

    // 资金用户信息

    @Override
    public void showUserInfo(BocUserInfoBean userInfoBean) {
        // A null bean leaves whatever values are already on screen.
        if (userInfoBean == null) {
            return;
        }

        if (userInfoBean != null) {
            accountNoText.setText(userInfoBean.accountNo);
            nameText.setText("姓名：" + userInfoBean.custName);
            identifyText.setText("证件号码：" + userInfoBean.papersNo);
        }
    }

    @Override
    public void hideLoading() {
        // Success path: hides both the loading and error layouts and shows the content.
        layout_loading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
        mLlMineSafeContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void showException(Throwable e) {
        // Any failure, whatever the throwable, shows the same network error layout; its retry
        // button reloads through onClick.
        layout_loading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);

        ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
        tvNetWork.setText(getResources().getString(R.string.public_network_fail));
        btnNetWork.setVisibility(View.VISIBLE);
        mLlMineSafeContent.setVisibility(View.GONE);
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }


    /**
     * 指纹初始化
     */
    private void initFingerprintSwitch() {
        // Without fingerprint hardware the row and its divider are hidden and the switch is left
        // unchanged.
        if (!fingerprintHelper.isHardwareDetected()) {
            rlFinger.setVisibility(View.GONE);
            viewLineFinger.setVisibility(View.GONE);
            return;
        } else {
            // If fingerprints can't be used right now the switch is forced off even when the
            // stored flag is on; otherwise the stored flag can only turn it on.
            if (!fingerprintHelper.canUseFingerprint()) {
                fingerSwitch.setChecked(false);
            } else {
                boolean isFingerOpen = logoutHelper.isOpenFinger();
                if (isFingerOpen) {
                    fingerSwitch.setChecked(true);
                }
            }
        }
    }

    private void refreshFingerprintSwitch() {
        if (!fingerprintHelper.canUseFingerprint()) {
            fingerSwitch.setChecked(false);
        }
    }

    /**
     * 手势初始化
     */
    private void initGestureSwitch() {
        // Only turns the switch on; a false flag leaves the unchecked default.
        boolean isGestureOpen = logoutHelper.isOpenGesture();
        if (isGestureOpen) {
            gestureSwitch.setChecked(true);
        }
    }

    private void updateGestureViews() {
        if (gestureSwitch.isChecked()) {
            fmGesturePwd.setVisibility(View.VISIBLE);
            viewLineGesture.setVisibility(View.VISIBLE);
        } else {
            fmGesturePwd.setVisibility(View.GONE);
            viewLineGesture.setVisibility(View.GONE);
        }
    }

    // 是否已经保存过设置
    private boolean settingsSaved = false;

    /**
     * Stores only switches that are off, since "on" is stored when authentication or gesture setup
     * succeeds. The settingsSaved flag is never reset, so this runs its body once per fragment
     * instance, whether onRetry2 or onDestroyView calls it first.
     */
    private void saveSwitchStates() {
        if (!settingsSaved) {
            // If the bindings have already been cleared, fingerSwitch is null and its stored flag
            // is left as it is.
            if (fingerSwitch != null && !fingerSwitch.isChecked()) {
                logoutHelper.setOpenFinger(false);
            }

            if (gestureSwitch != null && !gestureSwitch.isChecked()) {
                logoutHelper.setOpenGesture(false);
            }

            settingsSaved = true;
        }
    }

    @Override
    public void onRetry2() {
        super.onRetry2();
        // This sets settingsSaved, so a later call from onDestroyView stores nothing more.
        saveSwitchStates();
    }

    @OnClick({R.id.public_tb_tv_icon1_left, R.id.btn_network_failure, R.id.fm_safe_modify_password, R.id.btn_logout,
            R.id.tv_finger_risk, R.id.fm_gesture_pwd, R.id.ll_valid_time})
    @Override
    public void onClick(View v) {


        // Receives every click from the views listed in the annotation above; other ids fall to
        // default.
        switch (v.getId()) {
            case R.id.public_tb_tv_icon1_left:
                getActivity().finish();
                break;
            case R.id.btn_network_failure:
                ((AccountInfoPresenter) presenter).loadUserInfo();
                break;
            case R.id.fm_safe_modify_password:
                AGModifySafeCodeActivity.start(getActivity(), true, false);
                break;
            case R.id.btn_logout:
                // 点击下面的退出帐号打开一个dialog进行提醒
                showLogoutDialog();
                break;
            case R.id.tv_finger_risk:
                // 指纹协议
                Intent intent = new Intent(getActivity(), (Class) Router.getInstance().getRouteClass(100663297));
                intent.putExtra("url", "https://activity.app.example/m/agreements/fingerprint.html");
                intent.putExtra("title", "指纹服务协议");
                getActivity().startActivity(intent);
                break;
            case R.id.fm_gesture_pwd:
                // Opens the update-gesture screen only when isLockExpired() returns true;
                // otherwise it shows the lockout message dialog.
                if (logoutHelper.isLockExpired()) {
                    EmptyActivityLauncher.startEmptyActivity(getActivity(), UpdateGestureLockFragment.class.getName());
                } else {
                    if (gestureErrorDialog == null) {
                        gestureErrorDialog = DialogHelper.create2(getActivity()).showMessageWithListener("已经连续5次绘制错误，手势密码2小时内失效，请稍后再试", "我知道了", new DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick(View view, AlertDialog dialog) {
                                gestureErrorDialog.dismiss();

                            }
                        });
                    }
                    gestureErrorDialog.show();
                }

                break;
            case R.id.ll_valid_time:
                if (validTimeSelector != null) {
                    validTimeSelector.show();
                }
                break;

            default:
                break;
        }
    }


    /**
     * Dismisses the time picker, stores the off states, then unregisters from EventBus so that no
     * events reach a fragment without views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (validTimeSelector != null) {
            validTimeSelector.dismiss();
        }
        saveSwitchStates();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * With greenrobot EventBus 2, events arrive at methods named onEvent according to the
     * parameter type; any non-null gesture settings event reloads user info.
     */
    public void onEvent(GestureLockSettings gestureLockSettings) {
        if (gestureLockSettings == null) {
            return;
        }
        ((AccountInfoPresenter) presenter).loadUserInfo();
    }

    /**
     * Closes the host activity on a TradeAccountInfo2 event unless it is already finishing.
     */
    public void onEvent(TradeAccountInfo2 accountInfo2) {
        if (accountInfo2 == null) {
            return;
        }
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    private AlertDialog logoutDialog;

    //退出帐户的提醒框
    private void showLogoutDialog() {
        if (logoutDialog == null) {
            // Built once and reused; the isShowing check below keeps a visible dialog from being
            // shown again.
            logoutDialog = DialogHelper.create2(getActivity()).showTwoButtonDialog("退出账号", "退出账号后将无法查看交易和账户信息,确定退出吗?",
                    "退出", "暂不", new DialogHelper.DialogClickListener() {
                        @Override
                        public void onClick(View view, AlertDialog dialog) {
                            // Confirming clears the session through the presenter and finishes the
                            // host; if presenter is null, the dialog only closes.
                            if (presenter != null) {
                                ((AccountInfoPresenter) presenter).clearSession();
                                AGMineSafeUserInfoFragment.this.getActivity().finish();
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


    public void onEvent(EmptyModelOne event) {
        if (event == null) {
            return;
        }
        // Also checks isDestroyed, so a destroyed activity is not finished again.
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            getActivity().finish();
        }
    }


    // 响应指纹的的event
    public void onEvent(FingerEvent fingerevent) {
        // Type 301 turns the gesture switch on and stores the flag; any other type unchecks the
        // switch, which makes its listener hide the row, while the stored flag waits for
        // saveSwitchStates.
        if (fingerevent.type == 301) {
            if(gestureSwitch != null){
                gestureSwitch.setChecked(true);
                logoutHelper.setOpenGesture(true);// 打开手势密码
            }
            // Needed because a switch the user already checked fires no change here, so its row
            // would otherwise stay hidden.
            updateGestureViews();
        } else {
            if(gestureSwitch != null){
                gestureSwitch.setChecked(false);
            }
        }
    }

}
