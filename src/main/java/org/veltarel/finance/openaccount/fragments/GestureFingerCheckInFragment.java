/*
 * Logs a user into a trading channel with a gesture pattern or a fingerprint, either as a
 * full-screen page or embedded inside TDTransferLoginModeFragment. Channel settings come from the
 * fragment arguments or, if there are none, from the host activity's intent, and they are copied
 * into fields that drive the UI. Channel types 1, 2 and 6 also start a fingerprint check, while a
 * child ConfirmGestureLockFragment handles the gesture. A successful fingerprint, reported
 * directly or through a FingerEvent on EventBus, logs in through OpenAccountFlow with the stored
 * password. Falling back to a password either posts a ChannelSelection when embedded, or closes
 * this page and opens a password or keyboard screen.
 */
package org.veltarel.finance.openaccount.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.device.finger.FingerAuthenticator;
import com.veltarel.device.finger.FingerDialog;

import de.greenrobot.event.EventBus;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.TitleBar;
import org.veltarel.finance.R;
import org.veltarel.finance.callback.IntentCallback;
import org.veltarel.finance.common.LogoutWithoutClear;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.guangxi.common.GXTradeData;
import org.veltarel.finance.icbc.common.ICBCTradeData;
import org.veltarel.finance.model.StateHolder;
import org.veltarel.finance.openaccount.result.ChannelSelection;
import org.veltarel.finance.spdb.activities.TransferCheckInActivity;
import org.veltarel.finance.spdb.common.CommonTradeData;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.spdb.event.FingerEvent;
import org.veltarel.finance.spdb.fragments.ConfirmGestureLockFragment;
import org.veltarel.finance.spdb.models.TDLoginResultModel;
import org.veltarel.finance.trade.fragments.TDTransferLoginModeFragment;
import org.veltarel.finance.trade.views.LoadingView2;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.util.channel.OpenAccountFlow;
import org.veltarel.finance.widget.TradeChannelImageView;

/**
 * 手势 和 指纹 登录页面
 */

public class GestureFingerCheckInFragment extends BaseFragment implements BaseView, FingerAuthenticator.FingerAuthListener, LoadingView2 {
    protected ConfirmGestureLockFragment gestureLockFragment;// 手势面板
    @BindView(R.id.ll_root)
    LinearLayout llParent;
    @BindView(R.id.tb_login)
    TitleBar mTbLogin;
    @BindView(R.id.iv_channel_title)
    protected TradeChannelImageView mIvChannel;
    @BindView(R.id.tv_check_account)
    protected TextView mTvCheckAccount;
    @BindView(R.id.view_line)
    protected View mViewLine;
    @BindView(R.id.tv_use_password)
    protected TextView mTvUsePassword;
    @BindView(R.id.tv_login_sub_title)
    protected TextView mTvSubTitle;

    /**
     * Created the first time checkFingerprint runs and reused after that.
     */
    protected FingerAuthenticator fingerManager;
    /**
     * Decides whether login results close the host activity (false) or leave the page open and
     * post events to the parent (true).
     */
    protected boolean isInnerFragment = false;
    /**
     * -1 means no channel; 1, 2 and 6 use fingerprint, and 3 and 4 open the futures chooser when
     * switching channels.
     */
    protected int channelType = -1;
    private String channelFlag = "";//渠道对应的 标记
    private String goldNo = "";//渠道goldno
    protected boolean jumpFullLogin = true;
    protected LogoutWithoutClear logoutWithoutClear;
    private boolean needCheckFull;//是否需要检测全验登录
    /**
     * Blocks the fingerprint lock dialog. It is set by onResume and onPause, and also by
     * showLoading20 and hideLoading17.
     */
    private boolean isPaused = false;

    @Override
    public Presenter createPresenter() {
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration is guarded because onCreateView can run again for the same instance, and
        // greenrobot EventBus throws if a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//此处是为了收到指纹点击事件
        }
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // setupViews reads channelType and isInnerFragment, so these must be set before this
        // point; loadChannelArgs is what sets them from the launch data.
        setupViews();
        return v;
    }

    @Override
    protected void initViews() {
        loadChannelArgs();
    }

    /**
     * start GestureFingerCheckInFragment
     */
    public static void start(Context context, Intent data) {
        // The fragment opens through EmptyActivityLauncher with the given intent as its data. The
        // custom transition applies only when the context is an Activity.
        EmptyActivityLauncher.startFragmentContext(context, GestureFingerCheckInFragment.class.getName(), data);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
        }
    }

    protected void setupViews() {
        logoutWithoutClear = new LogoutWithoutClear(getActivity().getApplicationContext(), UserData.getInstance(getActivity().getApplicationContext()).getUid());
        // When embedded, the fingerprint check starts only if the parent's trade option is
        // selected, so a hidden tab does not start scanning.
        if (channelType == 1 || channelType == 2
                || channelType == 6) {// 仅这些通道处理指纹
            if (isInnerFragment) {// 内嵌时需父页面选中才检测指纹
                if (isParentCheckMode()) {
                    checkFingerprint();
                }
            } else {
                checkFingerprint();
            }
        }
        // When embedded, the account switch link and its divider are shown and the title bar is
        // hidden; the full-screen page does the opposite.
        mTvCheckAccount.setVisibility(isInnerFragment ? View.VISIBLE : View.GONE);
        mViewLine.setVisibility(isInnerFragment ? View.VISIBLE : View.GONE);
        mTbLogin.setVisibility(isInnerFragment ? View.GONE : View.VISIBLE);
        mIvChannel.setChannel(channelType, isInnerFragment);
        llParent.setPadding(0, 0, 0, isInnerFragment ? AppUtils.dpToPx(getActivity().getApplicationContext(), 50.0F) : 0);
        // A new gesture panel is made on each setupViews, and setChannelType passes it the mode
        // before the transaction commits.
        gestureLockFragment = new ConfirmGestureLockFragment();
        setChannelType(channelType);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.fl_gesture, gestureLockFragment, gestureLockFragment.getClass().getName());
        // commitAllowingStateLoss does not throw if the state has already been saved; the panel
        // replaces anything already in fl_gesture.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void checkFingerprint() {
        // No new session starts while one is running, so repeated channel switches never overlap.
        // Each start also needs canUseFingerprint to pass.
        if (fingerManager != null) {
            if (!fingerManager.isAuthenticating()) {
                if (AccountBindHelper.canUseFingerprint(logoutWithoutClear, getActivity())) {
                    fingerManager.authenticateWithLockType(true, this, channelType);
                }
            }
        } else {
            fingerManager = FingerAuthenticator.create(getActivity());
            if (AccountBindHelper.canUseFingerprint(logoutWithoutClear, getActivity())) {
                fingerManager.authenticateWithLockType(true, this, channelType);
            }
        }
    }


    /**
     * 设置channel type
     */
    protected void setChannelType(int type) {
        // This does nothing until the gesture panel exists; setupViews calls it again after
        // creating the panel.
        if (gestureLockFragment != null) {
            gestureLockFragment.setMode(type);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }


    public boolean isParentCheckMode() {
        Fragment fragment = getParentFragment();
        // Any other parent, or none, returns false, so an embedded page under a different parent
        // never starts a fingerprint check by itself.
        if (fragment instanceof TDTransferLoginModeFragment) {
            return ((TDTransferLoginModeFragment) fragment).isTradeSelected();
        }
        return false;
    }

    @Override
    @OnClick({R.id.public_tb_tv_icon1_left, R.id.iv_channel_title, R.id.tv_check_account, R.id.tv_use_password})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_tb_tv_icon1_left:
                getActivity().finish();
                break;
            case R.id.iv_channel_title:
            case R.id.tv_check_account:
                // Channels can be switched only when embedded and with a known channel. Codes 3
                // and 4 open the futures dialog with the check; other codes open the bank chooser
                // with goldNo.
                if (!isInnerFragment || channelType == -1) {
                    return;
                }
                if (channelType == 3 || channelType == 4) {
                    org.veltarel.finance.openaccount.fragments.FutureChooseBankDialogFragment.showWithCheck(getActivity().getSupportFragmentManager());
                } else {
                    org.veltarel.finance.openaccount.fragments.ChooseBankDialogFragment.showChooser(getActivity().getSupportFragmentManager(), goldNo);
                }
                break;
            case R.id.tv_use_password:
                onFingerUsePassword();
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Any running authentication is cancelled before unregistering, so no fingerprint result
        // arrives after the view is gone.
        stopFingerprint();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 接收切换通道
     */
    public void onChannelInfo(StateHolder holder) {
        if (mIvChannel != null) {
            // holder.flag is passed to the icon; applyChannelInfo stores the same value as
            // isInnerFragment.
            mIvChannel.setChannel(holder.code, holder.flag);
        }
        // applyChannelInfo overwrites all six channel fields from the holder, so the holder has to
        // carry every value, not just the new channel.
        applyChannelInfo(holder);
        if ((channelType == 1 || channelType == 2 || channelType == 6)
                && (!isInnerFragment || isParentCheckMode())) {
            checkFingerprint();
        }
    }


    /**
     * 读取channelType
     */
    private void loadChannelArgs() {
        StateHolder holder = new StateHolder();
        if (getArguments() != null) {
            // A missing channel_type gives 0 from arguments but -1 from the intent. Only this path
            // leaves needCheckFull and jumpFullLogin at whatever the new StateHolder holds.
            holder.code = getArguments().getInt("channel_type");
            holder.text = getArguments().getString("channel_flag");
            holder.flag = getArguments().getBoolean("is_inner_fragment", false);
            holder.extra = getArguments().getString("gold_no");
            applyChannelInfo(holder);
        } else {
            // The activity intent is read only when the fragment has no arguments at all.
            Intent intent = getActivity().getIntent();
            if (intent != null) {
                holder.code = intent.getIntExtra("channel_type", -1);
                holder.text = intent.getStringExtra("channel_flag");
                holder.flag = intent.getBooleanExtra("is_inner_fragment", false);
                holder.extra = intent.getStringExtra("gold_no");
                holder.enabled = intent.getBooleanExtra("is_need_check_full", false);
                holder.visible = intent.getBooleanExtra("jumpfulllogin", true);
                applyChannelInfo(holder);
            }
        }
    }

    /**
     * 配置通道信息
     */
    private void applyChannelInfo(StateHolder holder) {
        channelType = holder.code;
        channelFlag = holder.text;
        isInnerFragment = holder.flag;
        goldNo = holder.extra;
        needCheckFull = holder.enabled;
        jumpFullLogin = holder.visible;
        setChannelType(channelType);
        // The fields above are still updated when the views are not bound yet; only the label
        // change is skipped.
        if (mTvUsePassword == null) {
            return;
        }
        // Code 6 shows a "password login" label and codes 1 and 2 a "security code login" label;
        // other codes keep the layout's text.
        if (channelType == 6) {
            mTvUsePassword.setText("密码登录");
        } else if (channelType == 1 || channelType == 2) {
            mTvUsePassword.setText("安全码登录");
        }
    }


    //------start--------------指纹处理模块---------------------------------------------------------------------------------------

    public void stopFingerprint() {
        if (fingerManager != null && fingerManager.isAuthenticating()) {
            fingerManager.cancel();
        }
    }


    /**
     * 指纹成功回调
     */
    @Override
    public void onFingerSuccess() {
        final Context appContext = getActivity().getApplicationContext();
        CommonTradeData tradeData = AccountBindHelper.getTradeData(channelType, appContext);
        // Without trade data for this channel or a channel flag, success is dropped silently and
        // the page stays open.
        if (tradeData == null || TextUtils.isEmpty(channelFlag)) {
            return;
        }
        // The account number comes from the channel's stored status for channelFlag, and the
        // password is read from the locally stored trade message for channelType.
        String goldNo = tradeData.getTdStatusByKey(channelFlag).goldenNum;
        LogoutWithoutClear logoutWithoutClear = new LogoutWithoutClear(appContext, UserData.getInstance(appContext.getApplicationContext()).getUid());
        String password = logoutWithoutClear.getTradeMsg(channelType).pwd;
        String memid = UserData.getInstance(appContext).getAccessToken();
        OpenAccountFlow.login(getActivity(), goldNo, password, memid, channelType, new AccountBindHelper.LoginCallback() {
            @Override
            public void onLoginResult(TDLoginResultModel tdLoginResultModel) {
                // The full-screen page closes on a result or a failure, while an embedded page
                // stays where it is.
                if (!isInnerFragment) {
                    finishIfActive();
                }
            }

            @Override
            public void onChannelType(int accessType1) {
                // Code 1001 turns off the quick login methods and falls back to the password path;
                // any other code behaves like a result.
                if (accessType1 == 1001) {
                    clearLogoutState(appContext);
                    onFingerUsePassword();
                } else {
                    if (!isInnerFragment) {
                        finishIfActive();
                    }
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                if (!isInnerFragment) {
                    finishIfActive();
                }
            }

            @Override
            public void onEmpty() {

            }


        });
    }


    protected void clearLogoutState(Context appContext) {
        LogoutWithoutClear logoutWithoutClear = new LogoutWithoutClear(appContext, UserData.getInstance(appContext).getUid());
        // Each quick login that is on gets turned off and flagged to be offered again; methods
        // that are already off are left alone.
        if (logoutWithoutClear.isOpenFinger()) {
            logoutWithoutClear.setOpenFinger(false);
            logoutWithoutClear.setAgainOpenFinger(true);
        }
        if (logoutWithoutClear.isOpenGesture()) {
            logoutWithoutClear.setOpenGesture(false);
            logoutWithoutClear.setAgainOpenGesture(true);
        }
    }


    /**
     * 指纹用密码
     */
    @Override
    public void onFingerUsePassword() {
        // When embedded, the parent gets the channel and goldNo through a ChannelSelection event
        // and handles the switch to a password.
        if (isInnerFragment) {
            ChannelSelection selection = new ChannelSelection();
            selection.index = channelType;
            selection.label = goldNo;
            EventBus.getDefault().post(selection);
        } else {
            // The activity is finished first, and the next screen is then started from it while it
            // is finishing.
            getActivity().finish();

            // cloudAccount can be true only for codes 1, 2 and 6, when that channel's safe
            // verification for channelFlag has expired; other codes always go to
            // TransferCheckInActivity.
            boolean cloudAccount = false;
            if (channelType == 6) {
                cloudAccount = GXTradeData.getInstance(getActivity().getApplicationContext()).isSafeVerifyExpiredByKey(channelFlag);
            } else if (channelType == 1) {
                cloudAccount = PFTradeData.getInstance(getActivity().getApplicationContext()).isSafeVerifyExpiredByKey(channelFlag);
            } else if (channelType == 2) {
                cloudAccount = ICBCTradeData.getInstance(getActivity().getApplicationContext()).isSafeVerifyExpiredByKey(channelFlag);
            }

            // For example, code 1 with needCheckFull set and an expired verification opens the
            // keyboard. Otherwise the transfer check-in page opens with goldNum and
            // deal_channel_type added to its intent.
            if (needCheckFull && cloudAccount) {// 是否需要检测全验,如果需要就检测
                OpenAccountFlow.showKeyboard(getActivity(), channelType);
            } else {
                TransferCheckInActivity.openActivity(getActivity(), -1, new IntentCallback() {
                    @Override
                    public void onIntentResult(Intent intent) {
                        intent.putExtra("goldNum", goldNo);
                        intent.putExtra("deal_channel_type", channelType);
                    }
                });
            }
        }
    }

    /**
     * 指纹过锁
     */
    @Override
    public void onFingerLockError(boolean power, int restIn, int nextLockMinut) {
        // The lock dialog is skipped while the page is paused, because showing a DialogFragment
        // after the state has been saved can throw.
        if (isPaused) {
            return;
        }

        // The dialog lets the user switch to a password (onFingerUsePassword) or cancel
        // (onFingerCancel, which does nothing).
        FingerDialog.create(power, restIn, nextLockMinut, new FingerDialog.FingerDialogListener() {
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

    /**
     * 指纹取消
     */
    @Override
    public void onFingerCancel() {
    }

    private void finishIfActive() {
        Activity activity = getActivity();
        // Login callbacks arrive later, so the activity may already be gone or finishing by then.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }
    }

    /**
     * Events for other channels are ignored. Type 302 runs the success path, 305 runs the password
     * path, and any other type does nothing.
     */
    public void onEvent(FingerEvent event) {
        if (event == null) {
            return;
        }

        if (event.channelType != channelType) {
            return;
        }

        if (event.type == 302) {
            onFingerSuccess();
        } else if (event.type == 305) {
            onFingerUsePassword();
        }
    }

    //------end--------------指纹处理模块---------------------------------------------------------------------------------------

    @Override
    public void showLoading20() {
        // showLoading20 clears isPaused so the lock dialog can show again.
        isPaused = false;
    }

    @Override
    public void hideLoading17() {
        // Hiding sets isPaused and stops any running fingerprint check, which also blocks the lock
        // dialog until showLoading20 or onResume.
        isPaused = true;
        stopFingerprint();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gesture_finger_check_in;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

}
