/*
 * Base screen that combines a gesture pattern with fingerprint login for a bound trading channel.
 * On view creation it registers with the default EventBus, lays out the header and puts a new
 * ConfirmGestureLockFragment in fl_gesture, with its mode set to the bound channel. It then starts
 * fingerprint if allowed. Results arrive either directly from FingerAuthenticator or as
 * FingerEvents matching boundChannel, and both lead to onAuthSuccess or onPasswordFallback.
 * showLoading20 clears the gesture error and restarts fingerprint; hideLoading17 pauses and
 * cancels it, and onDestroyView cancels the scan and unregisters.
 */
package org.veltarel.finance.common.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.device.finger.FingerAuthenticator;
import com.veltarel.device.finger.FingerDialog;

import de.greenrobot.event.EventBus;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.TitleBar;
import org.veltarel.finance.R;
import org.veltarel.finance.common.LogoutWithoutClear;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.spdb.event.FingerEvent;
import org.veltarel.finance.spdb.fragments.ConfirmGestureLockFragment;
import org.veltarel.finance.trade.views.LoadingView2;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.finance.widget.TradeChannelImageView;

/**
 * 手势、指纹认证Fragment
 */
public abstract class BaseGestureFingerAuthFragment extends BaseFragment implements BaseView, FingerAuthenticator.FingerAuthListener, LoadingView2 {

    private static final String logTag = "BaseGestureFingerAuthFragment";

    @Override
    public Presenter createPresenter() {
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @BindView(R.id.ll_root)
    LinearLayout llParent; //根布局

    @BindView(R.id.tv_login_sub_title)
    protected TextView mTvSubTitle;

    @BindView(R.id.iv_channel_title)
    protected TradeChannelImageView mIvChannel;  //渠道

    @BindView(R.id.tv_check_account)
    protected TextView mTvCheckAccount;  //切换账号

    @BindView(R.id.tv_use_password)
    protected TextView mTvUsePassword;  //使用密码

    @BindView(R.id.view_line)
    protected View mViewLine;

    @BindView(R.id.tb_login)
    TitleBar mTbLogin;

    /**
     * Must be set by the subclass before onCreateView, since updateViews and checkFingerIfAllowed
     * read it there.
     */
    protected boolean isAccountBound = false; //是否已完成账户绑定
    protected boolean isVerifying = false;
    /**
     * While true, lock errors are dropped without showing a dialog.
     */
    private boolean isPaused = false;
    /**
     * -1 means no channel: startFingerAuth only logs, and account switching is ignored.
     */
    protected int boundChannel = -1;//绑定渠道
    protected LogoutWithoutClear logout;

    protected FingerAuthenticator fingerManager;

    /**
     * Replaced by a new instance each time updateViews runs.
     */
    protected ConfirmGestureLockFragment gestureLockFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //事件注册
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // The guard above keeps a re-created view from registering twice, which EventBus rejects
        // with an exception.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        updateViews();//设置相关
        checkFingerIfAllowed(); //检查指纹模式
        return view;
    }

    @Override
    protected void initViews() {
        initLogout();
    }

    protected void initLogout() {
        logout = new LogoutWithoutClear(getActivity().getApplicationContext(), UserData.getInstance(getActivity().getApplicationContext()).getUid());
    }

    /**
     * 更新UI
     */
    protected void updateViews() {

        //显示标题
        mTvCheckAccount.setVisibility(isAccountBound ? View.VISIBLE : View.GONE); //切换账号
        mViewLine.setVisibility(isAccountBound ? View.VISIBLE : View.GONE); //显示切换账号
        mTbLogin.setVisibility(isAccountBound ? View.GONE : View.VISIBLE);
        //设置渠道
        mIvChannel.setChannel(boundChannel, isAccountBound);

        //显示底部间隔
        llParent.setPadding(0, 0, 0, isAccountBound ? AppUtils.dpToPx(getActivity().getApplicationContext(), 50.0f) : 0);
        // Each call of updateViews builds and inserts a fresh gesture fragment.
        showLoading2();
    }

    private void showLoading2() {
        gestureLockFragment = new ConfirmGestureLockFragment();
        // Must follow the assignment above, because setGestureChannel does nothing while
        // gestureLockFragment is null.
        setGestureChannel(boundChannel);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.addToBackStack(null);
        // replace removes whatever fragment fl_gesture held before adding the new one.
        transaction.replace(R.id.fl_gesture, gestureLockFragment, gestureLockFragment.getClass().getName());
        // Allowing state loss lets the transaction go through after the state has been saved, at
        // the cost of not restoring it.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 检查并启动手机指纹识别
     */
    protected void checkFingerIfAllowed() {
        // 如果账号已绑定则检查是否可以启动指纹
        // 如果账号未绑定则直接启动指纹
        if (isAccountBound) {
            // A bound account needs canShowFinger; an unbound one calls startFingerAuth, which
            // still stops when boundChannel is -1.
            if (canShowFinger()) {
                //启动指纹
                startFingerAuth();
            }
        } else {
            startFingerAuth();
        }
    }

    public abstract boolean canShowFinger();

    /**
     * 开启手机指纹识别
     */
    protected void startFingerAuth() {

        // With no bound channel, fingerprint is not started at all; only the gesture fragment
        // remains.
        if (boundChannel == -1) {
            Logger.logVerbose(logTag, "---当前未绑定渠道---");
            return;
        }

        if (fingerManager != null) {

            // A scan already in progress is left running, so showLoading20 can call this
            // repeatedly.
            if (!fingerManager.isAuthenticating() && AccountBindHelper.canUseFingerprint(logout, getActivity())) {

                // 开始认证并监听回调
                fingerManager.authenticateWithLockType(true, this, boundChannel);
            }
        } else {
            // The authenticator is created before canUseFingerprint is checked, so it exists even
            // when fingerprint is refused. Later calls then take the first branch.
            fingerManager = FingerAuthenticator.create(getActivity());
            if (AccountBindHelper.canUseFingerprint(logout, getActivity())) {

                // 开始认证并监听回调
                fingerManager.authenticateWithLockType(true, this, boundChannel);
            }
        }
    }

    //设置手势渠道
    protected void setGestureChannel(int channel) {

        if (gestureLockFragment != null) {

            // The gesture fragment's mode is the channel number itself.
            gestureLockFragment.setMode(channel);
        }
    }

    public void setChannelState(int channel, boolean isEnable) {

        if (mIvChannel != null) {
            mIvChannel.setChannel(channel, isEnable);
        }
    }

    /**
     * 清除之前的手势、指纹登录状态
     */
    protected void clearLogoutState(Context context) {

        // The fingerprint and gesture flags are handled separately: each one that is open is
        // turned off and gets its again-open flag set.
        LogoutWithoutClear logoutWithoutClear = new LogoutWithoutClear(context, UserData.getInstance(context).getUid());
        if (logoutWithoutClear.isOpenFinger()) {

            logoutWithoutClear.setOpenFinger(false);
            logoutWithoutClear.setAgainOpenFinger(true);
        }
        if (logoutWithoutClear.isOpenGesture()) {

            logoutWithoutClear.setOpenGesture(false);
            logoutWithoutClear.setAgainOpenGesture(true);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        // Refreshes the channel icon on every resume; it is enabled only when the account is
        // bound.
        setChannelState(boundChannel, isAccountBound);
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    @OnClick({R.id.public_tb_tv_icon1_left, R.id.tv_use_password, R.id.tv_check_account, R.id.iv_channel_title})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.public_tb_tv_icon1_left: //返回
                // Back closes the activity, unless it is already finishing or destroyed.
                hideLoading2();
                break;
            case R.id.tv_use_password: //使用密码
                onFingerUsePassword();
                break;
            case R.id.iv_channel_title:
            case R.id.tv_check_account: //切换账号
                // Switching accounts needs both a bound account and a known channel; otherwise the
                // tap does nothing.
                if (isAccountBound) {
                    if (boundChannel != -1) {
                        onAccountCheck();
                    }
                }
                break;
        }
    }

    protected abstract void onAccountCheck();

    /**
     * 结束认证过程
     */
    public void cancelFingerAuth() {

        // Does nothing unless a scan is running, so hideLoading17 and onDestroyView can both call
        // it.
        if (fingerManager != null && fingerManager.isAuthenticating()) {
            fingerManager.cancel();
        }
    }

    /**
     * 回调成功后执行的操作
     */
    @Override
    public void onFingerSuccess() {
        onAuthSuccess();
    }

    /**
     * 认证成功的处理
     */
    public abstract void onAuthSuccess();

    @Override
    public void onFingerCancel() {
        // 暂无操作
    }

    @Override
    public void onFingerUsePassword() {
        onPasswordFallback();
    }

    /**
     * 切换为密码模式
     */
    public abstract void onPasswordFallback();

    @Override
    public void onFingerLockError(boolean fatal, final int lockTime, final int failCount) {
        // While paused, a lock error produces neither a dialog nor any callback.
        if (isPaused) return;
        // The dialog's choices route back into the same methods as the direct fingerprint
        // callbacks.
        FingerDialog.FingerDialogListener listener = new FingerDialog.FingerDialogListener() {
            @Override
            public void onUsePassword() {
                BaseGestureFingerAuthFragment.this.onFingerUsePassword();
            }

            @Override
            public void onCancel() {
                BaseGestureFingerAuthFragment.this.onFingerCancel();
            }

            @Override
            public void onDialogDismissed() {
            }
        };
        FingerDialog.create(fatal, lockTime, failCount, listener)
                .show(getActivity().getSupportFragmentManager(), FingerDialog.class.getSimpleName());
    }

    @Override
    public void showLoading20() {
        isPaused = false;
        //清除错误
        if (gestureLockFragment != null) {

            // Clears the gesture screen's error text before fingerprint is restarted.
            gestureLockFragment.clearErrorMessage();
        }
        // Restarts fingerprint; startFingerAuth leaves a scan alone if one is already running.
        startFingerAuth(); //启动指纹
    }

    @Override
    public void hideLoading17() {
        isPaused = true;
        // Setting paused first keeps a late lock error from opening a dialog.
        cancelFingerAuth(); //停止指纹
    }

    /**
     * Delivered by EventBus to this registered fragment. Events for any channel other than
     * boundChannel are ignored.
     */
    public void onEvent(FingerEvent fingerEvent) {
        if (fingerEvent == null) return;
        if (fingerEvent.channelType != boundChannel) return;

        // Only types 302 and 305 are acted on, and they go to the same success and password paths
        // as the direct callbacks; any other type is dropped.
        if (fingerEvent.type == 302) {
            //回调指纹识别成功
            onFingerSuccess();
        } else if (fingerEvent.type == 305) {
            //退化成密码模式
            onFingerUsePassword();
        }
    }

    private void hideLoading2() {
        Activity activity = getActivity();
        // The activity may already be gone or closing by the time the click arrives, and finish is
        // then skipped.
        if (null == activity || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The scan is cancelled before unregistering, and the guard makes unregistering a no-op
        // when not registered.
        cancelFingerAuth();
        //事件反注册
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_gesture_finger_auth;
    }
}
