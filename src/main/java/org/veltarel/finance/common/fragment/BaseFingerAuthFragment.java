/*
 * Base screen for fingerprint login on a bound trading channel. On view creation it lays out the
 * header for the bound or unbound state, wires the fingerprint tap area and may start a scan.
 * Subclasses set isAccountBound and boundChannel and decide, through canShowFinger, whether a
 * bound account may use fingerprint. They receive outcomes through onAuthSuccess,
 * onPasswordFallback and onAccountCheck. FingerAuthenticator reports back through the
 * FingerAuthListener methods, and a lock error opens a FingerDialog unless isPaused is set.
 * onPause and hideLoading17 set that flag; onResume and showLoading20 clear it.
 */
package org.veltarel.finance.common.fragment;

import android.content.Context;
import android.os.Bundle;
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

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.TitleBar;
import org.veltarel.finance.R;
import org.veltarel.finance.common.LogoutWithoutClear;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.trade.views.LoadingView2;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.finance.widget.TradeChannelImageView;

/**
 * 指纹认证Fragment
 */
public abstract class BaseFingerAuthFragment extends BaseFragment implements View.OnClickListener, BaseView, FingerAuthenticator.FingerAuthListener, LoadingView2 {

    private static final String logTag = "BaseFingerAuthFragment";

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

    @BindView(R.id.iv_channel)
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
     * Read by updateViews, checkAndStartFinger, onResume and onClick. A subclass must set it
     * before onCreateView for the first layout and the start decision to see it.
     */
    protected boolean isAccountBound = false; //是否已完成账户绑定
    protected boolean isVerifying = false;
    /**
     * While true, lock errors are dropped without showing a dialog.
     */
    private boolean isPaused = false;
    /**
     * -1 means no channel: startFingerAuth only logs, and switching accounts is ignored.
     */
    protected int boundChannel = -1;//绑定渠道
    protected LogoutWithoutClear logout;

    protected FingerAuthenticator fingerManager;

    @Override
    protected void initViews() {
        initLogout();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The steps below use the bound view fields and rootView, so they run only after super has
        // created the view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        updateViews();
        setupFingerListener();
        checkAndStartFinger();
        return view;
    }

    protected void initLogout() {
        // Built for the current uid; startFingerAuth hands it to
        // AccountBindHelper.canUseFingerprint.
        logout = new LogoutWithoutClear(getActivity(), UserData.getInstance(getActivity()).getUid());
    }

    /**
     * 更新UI
     */
    protected void updateViews() {
        //显示标题
        mTvCheckAccount.setVisibility(isAccountBound ? View.VISIBLE : View.GONE); //切换账号
        mViewLine.setVisibility(isAccountBound ? View.VISIBLE : View.GONE); //显示切换账号
        // The title bar shows only in the unbound layout, the reverse of the switch-account text
        // and its divider.
        mTbLogin.setVisibility(isAccountBound ? View.GONE : View.VISIBLE);

        //显示底部间隔
        llParent.setPadding(0, 0, 0, isAccountBound ? AppUtils.dpToPx(getActivity(), 50.0f) : 0);
    }

    /**
     * 设置指纹监听
     */
    protected void setupFingerListener() {
        // 点击指纹图标
        if (rootView != null) {
            // Setting this fragment as the listener replaces the one set on ll_finger_auth during
            // binding. A tap still reaches onClick and then startFingerAuth.
            rootView.findViewById(R.id.ll_finger_auth).setOnClickListener(this);
        }
    }

    /**
     * 检查并启动指纹识别
     */
    protected void checkAndStartFinger() {
        // 如果账号已绑定则检查是否可以启动指纹
        // 如果账号未绑定则直接启动指纹
        if (isAccountBound) {
            // A bound account needs canShowFinger. An unbound one goes straight to
            // startFingerAuth, which still stops when boundChannel is -1.
            if (canShowFinger()) {
                //启动指纹
                startFingerAuth();
            }
        } else {
            startFingerAuth();
        }
    }

    public abstract boolean canShowFinger();

    //设置渠道图标
    public void setChannelState(int channel, boolean isEnable) {
        if (mIvChannel != null) {
            mIvChannel.setChannel(channel, isEnable);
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
    @OnClick({R.id.public_tb_tv_icon1_left, R.id.tv_use_password, R.id.tv_check_account, R.id.iv_channel, R.id.ll_finger_auth})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.public_tb_tv_icon1_left:
                getActivity().finish();
                break;
            case R.id.tv_use_password: //使用密码

                onFingerUsePassword();
                break;
            case R.id.iv_channel:
            case R.id.tv_check_account: //切换账号

                // Both the icon and the text switch accounts, and only when bound with a known
                // channel; otherwise the tap does nothing.
                if (isAccountBound) {

                    if (boundChannel != -1) {

                        onAccountCheck();
                    }
                }
                break;
            case R.id.ll_finger_auth:
                startFingerAuth();
                break;
        }
    }

    protected abstract void onAccountCheck();

    /**
     * 开启指纹识别
     */
    protected void startFingerAuth() {

        // With no bound channel there is nothing to authenticate against, so the call only logs.
        if (boundChannel == -1) {
            Logger.logVerbose(logTag, "---当前未绑定渠道---");
            return;
        }

        if (fingerManager != null) {

            // A scan that is already running is left alone, so repeated taps don't restart it.
            if (!fingerManager.isAuthenticating() && AccountBindHelper.canUseFingerprint(logout, getActivity())) {

                // 开始认证并监听回调
                fingerManager.authenticateWithLockType(true, this, boundChannel);
            }
        } else if (AccountBindHelper.canUseFingerprint(logout, getActivity())) {
            // The authenticator is created lazily, and only once canUseFingerprint has passed.
            fingerManager = FingerAuthenticator.create(getActivity());

            // 开始认证并监听回调
            fingerManager.authenticateWithLockType(true, this, boundChannel);
        }
    }

    /**
     * 结束认证
     */
    public void cancelFinger() {
        // Does nothing unless a scan is in progress, so it can be called repeatedly from
        // hideLoading17 and onDestroyView.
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
     * 清除之前的指纹登录状态
     */
    protected void clearLogoutState(Context context) {

        // Uses the given context rather than the logout field. If fingerprint is open, it is
        // switched off and the again-open flag is set; otherwise nothing changes.
        LogoutWithoutClear logoutWithoutClear = new LogoutWithoutClear(context, UserData.getInstance(context).getUid());
        if (logoutWithoutClear.isOpenFinger()) {

            logoutWithoutClear.setOpenFinger(false);
            logoutWithoutClear.setAgainOpenFinger(true);
        }
    }

    @Override
    public void onFingerCancel() {
        // 暂无操作
    }

    /**
     * 认证成功的处理
     */
    public abstract void onAuthSuccess();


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
        // The dialog's choices route back into the same listener methods a direct fingerprint
        // callback would use.
        FingerDialog.FingerDialogListener listener = new FingerDialog.FingerDialogListener() {
            @Override
            public void onUsePassword() {
                BaseFingerAuthFragment.this.onFingerUsePassword();
            }

            @Override
            public void onCancel() {
                BaseFingerAuthFragment.this.onFingerCancel();
            }

            @Override
            public void onDialogDismissed() {
            }
        };
        // Shown in the activity's fragment manager, not this fragment's child manager.
        FingerDialog.create(fatal, lockTime, failCount, listener)
                .show(getActivity().getSupportFragmentManager(), FingerDialog.class.getSimpleName());
    }

    @Override
    public void showLoading20() {
        // Only clears the paused flag and does not restart a scan, unlike the gesture variant.
        isPaused = false;
    }

    @Override
    public void hideLoading17() {
        isPaused = true;
        // Marking the fragment paused first keeps any late lock error from opening a dialog.
        cancelFinger();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a running scan so it does not outlive the view.
        cancelFinger();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_finger_auth;
    }

}
