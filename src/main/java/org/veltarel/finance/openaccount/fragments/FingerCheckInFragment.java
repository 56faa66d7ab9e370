/*
 * Fingerprint login screen for trade channel types 1, 2 and 6. It runs either as a standalone
 * screen started through EmptyActivityLauncher, or as an inner fragment under a
 * TDTransferLoginModeFragment. Channel parameters come from the fragment arguments or, failing
 * that, the host intent. Those fields decide whether authentication starts, which label and header
 * show, and where the password fallback leads. A successful scan logs in through OpenAccountFlow
 * with the stored password. The fallback either posts a ChannelSelection for the parent (inner) or
 * finishes and opens the next login screen (standalone). isPaused, set by lifecycle and loading
 * callbacks, decides whether a lock-error dialog may appear.
 */
package org.veltarel.finance.openaccount.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.device.finger.FingerAuthenticator;
import com.veltarel.device.finger.FingerDialog;

import de.greenrobot.event.EventBus;
import org.ellalix.log.Logger;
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
import org.veltarel.finance.spdb.models.TDLoginResultModel;
import org.veltarel.finance.trade.fragments.TDTransferLoginModeFragment;
import org.veltarel.finance.trade.views.LoadingView2;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.util.channel.OpenAccountFlow;
import org.veltarel.finance.widget.TradeChannelImageView;

public class FingerCheckInFragment extends BaseFragment implements BaseView, FingerAuthenticator.FingerAuthListener, LoadingView2 {
    @BindView(R.id.tb_login)
    TitleBar mTbLogin;
    @BindView(R.id.tv_check_account)
    protected TextView mTvCheckAccount;
    @BindView(R.id.iv_channel)
    protected TradeChannelImageView mIvChannel;
    @BindView(R.id.tv_login_sub_title)
    protected TextView mTvSubTitle;
    @BindView(R.id.tv_use_password)
    protected TextView mTvUsePassword;
    @BindView(R.id.view_line)
    protected View mViewLine;
    @BindView(R.id.ll_root)
    LinearLayout llParent;
    /**
     * Created lazily by the first showFingerAuth call and reused afterwards, so isAuthenticating
     * can prevent overlapping scans.
     */
    protected FingerAuthenticator fingerAuthManager;
    protected boolean isInnerFragment = false;
    protected LogoutWithoutClear logoutHelper;
    /**
     * -1 means no channel. Only 1, 2 and 6 start fingerprint authentication; 3 and 4 choose a
     * different bank dialog in onClick.
     */
    protected int channelType = -1;
    private String channelFlag = "";
    protected boolean jumpFullLogin = true;
    private String goldNo = "";
    /**
     * True between onPause and onResume, and after hideLoading17. While it is set, lock errors
     * show no dialog.
     */
    private boolean isPaused = false;
    /**
     * Read only by the standalone password fallback, where it allows the safe-verify keyboard
     * path.
     */
    private boolean needCheckFull;

    /**
     * The host is started with this fragment's class name and the given intent. The custom
     * transition is applied only when the context is an Activity, since only an Activity can
     * override it.
     */
    public static void launch(Context context, Intent intent) {
        EmptyActivityLauncher.startFragmentContext(context, FingerCheckInFragment.class.getName(), intent);
        if (context instanceof Activity)
            ((Activity) context).overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
    }

    @Override
    public Presenter createPresenter() {
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setupViews();
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_finger_check_in;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        readChannelArguments();
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        // The channel icon is refreshed on each resume, so a channel change made while paused
        // shows up on return.
        mIvChannel.setChannel(channelType, isInnerFragment);
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    /**
     * 读取参数信息
     */
    private void readChannelArguments() {
        // Arguments take precedence over the intent. On the arguments path, is_need_check_full and
        // jumpfulllogin are not read, so those StateHolder fields keep their initial values.
        StateHolder tag = new StateHolder();
        if (null != getArguments()) {
            // Bundle.getInt returns 0 for a missing key, while the intent path below defaults to
            // -1. An absent channel therefore becomes 0 here and -1 there.
            tag.code = getArguments().getInt("channel_type");
            tag.text = getArguments().getString("channel_flag");
            tag.flag = getArguments().getBoolean("is_inner_fragment", false);
            tag.extra = getArguments().getString("gold_no");
            applyChannelParams(tag);
        } else {
            Intent intent = getActivity().getIntent();
            if (null != intent) {
                tag.code = intent.getIntExtra("channel_type", -1);
                tag.text = intent.getStringExtra("channel_flag");
                tag.flag = intent.getBooleanExtra("is_inner_fragment", false);
                tag.enabled = intent.getBooleanExtra("is_need_check_full", false);
                tag.extra = intent.getStringExtra("gold_no");
                tag.visible = intent.getBooleanExtra("jumpfulllogin", true);
                applyChannelParams(tag);
            }
        }
    }

    /**
     * Switches to another channel: updates the icon, reapplies the params and restarts
     * authentication where setupViews would start it.
     */
    public void updateChannel(StateHolder tag) {
        if (null != mIvChannel) {
            mIvChannel.setChannel(tag.code, tag.flag);
        }
        applyChannelParams(tag);
        // Same start condition as setupViews: a fingerprint channel, and either standalone or the
        // parent's trade option is selected.
        if ((channelType == 1 || channelType == 2 || channelType == 6)
                && (!isInnerFragment || isInTransferLoginMode())) {
            showFingerAuth();
        }
    }

    /**
     * Copies all six values from the tag first, so they are kept even before views are bound. The
     * label change is skipped while mTvUsePassword is still null. Types other than 1, 2 and 6
     * leave the label text as it is.
     */
    private void applyChannelParams(StateHolder tag) {
        channelType = tag.code;
        channelFlag = tag.text;
        isInnerFragment = tag.flag;
        goldNo = tag.extra;
        needCheckFull = tag.enabled;
        jumpFullLogin = tag.visible;
        if (mTvUsePassword == null) {
            return;
        }
        if(channelType == 6) {
            // Channel 6 falls back to a password, while 1 and 2 fall back to a safety code.
            mTvUsePassword.setText("密码登录");
        } else if(channelType == 1 || channelType == 2) {
            mTvUsePassword.setText("安全码登录");
        }
    }

    /**
     * 初始化界面显示内容
     */
    protected void setupViews() {
        // showFingerAuth passes this helper to canUseFingerprint, so it is created before
        // authentication is started below.
        logoutHelper = new LogoutWithoutClear(getActivity().getApplicationContext(),
                UserData.getInstance(getActivity().getApplicationContext()).getUid());
        // Standalone mode always starts a scan. Inner mode starts one only while the parent
        // TDTransferLoginModeFragment has its trade option selected.
        if (channelType == 1 || channelType == 2 || channelType == 6) {
            if (isInnerFragment) {
                if (isInTransferLoginMode()) {//显示新的登录方式的fragment
                    showFingerAuth();
                }
            } else {
                //独立指纹验证Activity。
                showFingerAuth();
            }
        }

        // Tapping the fingerprint area retries authentication; showFingerAuth ignores the tap if a
        // scan is already running.
        rootView.findViewById(R.id.ll_finger_auth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFingerAuth();
            }
        });
        // The account switcher and its divider exist only in inner mode, where the channel can be
        // changed from within the parent.
        mTvCheckAccount.setVisibility(isInnerFragment ? View.VISIBLE : View.GONE);
        mViewLine.setVisibility(isInnerFragment ? View.VISIBLE : View.GONE);

        //独立activity状态和添加渠道 状态 显示不同的头部。
        mTbLogin.setVisibility(!isInnerFragment?View.VISIBLE:View.GONE);

        // Inner mode reserves 50dp of bottom padding, converted to pixels for the device density;
        // standalone mode uses none.
        int padding = isInnerFragment ? AppUtils.dpToPx(getActivity().getApplicationContext(), 50.0F) : 0;
        llParent.setPadding(0, 0, 0, padding);
    }

    /**
     * 判断是否是在新的转账登录的模式下。
     */
    public boolean isInTransferLoginMode() {
        // Returns false whenever the parent is not a TDTransferLoginModeFragment, which includes
        // standalone use with no parent fragment.
        boolean tag = false;
        Fragment fragment = getParentFragment();
        if (fragment instanceof TDTransferLoginModeFragment) {
            tag = ((TDTransferLoginModeFragment) fragment).isTradeSelected();
        }
        return tag;
    }

    /**
     * 开启指纹验证模块
     */
    private void showFingerAuth() {
        Logger.logWarning("jdoe showFingerAuth");
        if (null != fingerAuthManager) {
            // An existing manager is not restarted while it is still authenticating, so repeated
            // calls never stack scans. Both branches also require canUseFingerprint to pass first.
            if (!fingerAuthManager.isAuthenticating() && AccountBindHelper.canUseFingerprint(logoutHelper, getActivity())) {
                fingerAuthManager.authenticateWithLockType(true, this, channelType);
            }
        } else {
            // A freshly created manager cannot be mid-scan, so only the fingerprint permission is
            // checked here.
            fingerAuthManager = FingerAuthenticator.create(getActivity());
            if (AccountBindHelper.canUseFingerprint(logoutHelper, getActivity())) {
                fingerAuthManager.authenticateWithLockType(true, this, channelType);
            }
        }
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.public_tb_tv_icon1_left, R.id.tv_use_password, R.id.tv_check_account,R.id.iv_channel})
    @Override
    public void onClick(View v) {
        // Back finishes the host activity. The account switcher and channel icon work only in
        // inner mode with a known channel. Types 3 and 4 open the futures bank chooser; any other
        // type opens ChooseBankDialogFragment, pre-selected with the current gold number.
        switch (v.getId()) {
            case R.id.public_tb_tv_icon1_left:
                this.getActivity().finish();
                break;
            case R.id.tv_use_password://使用密码登录
                onFingerUsePassword();
                break;
            case R.id.tv_check_account:
            case R.id.iv_channel:
                if(!isInnerFragment || channelType == -1) break;
                if(channelType == 3 || channelType == 4)     {
                    FutureChooseBankDialogFragment.showWithCheck(getActivity().getSupportFragmentManager()) ;
                } else {
                    ChooseBankDialogFragment.showChooser(getActivity().getSupportFragmentManager(), goldNo);
                }
                break;
        }
    }

    /**
     * 页面销滑时，停止指纹验证
     */
    public void cancelFingerAuth() {
        // Only an in-progress scan is cancelled, so calling this when nothing is running does
        // nothing.
        if (null != fingerAuthManager && fingerAuthManager.isAuthenticating()) {
            fingerAuthManager.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the sensor when the view goes away, so a late result cannot reach a fragment with
        // no views.
        cancelFingerAuth();
        Logger.logVerbose("Finger", "----onDestroyView---");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logVerbose("Finger", "----onDestroy---");
    }

    /**
     * 指纹验证成功后，进行登录操作
     */
    @Override
    public void onFingerSuccess() {
        // Nothing happens if no trade data exists for the channel. The gold number used for login
        // comes from that data under channelFlag, not from the goldNo field, which this local
        // variable hides.
        final Context context = getActivity().getApplicationContext();
        CommonTradeData tdData = AccountBindHelper.getTradeData(channelType, context);
        if(tdData == null)  return;
        String goldNo = tdData.getTdStatusByKey(channelFlag).goldenNum;
        LogoutWithoutClear logoutWithoutClear = new LogoutWithoutClear(context,
                UserData.getInstance(context.getApplicationContext()).getUid());
        // The password stored for this channel's trade account is what the fingerprint unlocks for
        // login.
        String pwd = logoutWithoutClear.getTradeMsg(channelType).pwd;
        String accessToken = UserData.getInstance(context).getAccessToken();

        OpenAccountFlow.login(getActivity(), goldNo, pwd, accessToken, channelType, new AccountBindHelper.LoginCallback() {
            @Override
            public void onLoginResult(TDLoginResultModel tdLoginResultModel) {
                if (!isInnerFragment) {
                    finishIfAlive();
                }
            }

            @Override
            public void onChannelType(int channelType) {
                // Result code 1001 turns fingerprint login off, flags it for re-enabling and falls
                // back to password entry. Any other code simply closes a standalone screen.
                if (channelType == 1001) {
                    clearLoginState(context);
                    onFingerUsePassword();
                } else if (!isInnerFragment) {
                    finishIfAlive();
                }
            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void onFailure(VolleyError error) {
                // The user sees a server-error toast. A standalone screen is then closed, while an
                // inner fragment stays so the parent remains usable.
                AppUtils.showShortToast(context, context.getResources().getString(R.string.tr_error_sever));
                if (!isInnerFragment) {
                    finishIfAlive();
                }
            }
        });
    }

    @Override
    public void onFingerCancel() {

    }

    /**
     * Flags change only when fingerprint login is currently on, which avoids setting the re-enable
     * flag for users who never turned it on.
     */
    protected void clearLoginState(Context context) {
        LogoutWithoutClear logoutWithoutClear = new LogoutWithoutClear(context,
                UserData.getInstance(context).getUid());
        if (logoutWithoutClear.isOpenFinger()) {
            logoutWithoutClear.setOpenFinger(false);
            logoutWithoutClear.setAgainOpenFinger(true);
        }
    }

    /**
     * 关闭指纹验证，使用登录密码登录
     */
    @Override
    public void onFingerUsePassword() {
        // Inner mode posts a ChannelSelection (index = channelType, label = goldNo) for the parent
        // to switch login mode. Standalone mode finishes the host, which only schedules finishing,
        // so getActivity is still usable below.
        if(isInnerFragment) {
            ChannelSelection mChannel = new ChannelSelection();
            mChannel.index = channelType;
            mChannel.label = goldNo;
            EventBus.getDefault().post(mChannel);
        } else {
            getActivity().finish();
            boolean currIsFull =  false;
            // Asks this channel's trade data whether safe verification has expired for
            // channelFlag. Types other than 1, 2 and 6 leave this false.
            if(channelType == 1)  {
                PFTradeData tradeData = PFTradeData.getInstance(getActivity().getApplicationContext());
                currIsFull = tradeData.isSafeVerifyExpiredByKey(channelFlag);
            } else if(channelType == 2)    {
                ICBCTradeData tradeData = ICBCTradeData.getInstance(getActivity().getApplicationContext());
                currIsFull = tradeData.isSafeVerifyExpiredByKey(channelFlag);
            } else if(channelType == 6)    {
                GXTradeData tradeData = GXTradeData.getInstance(
                        getActivity().getApplicationContext());
                currIsFull = tradeData.isSafeVerifyExpiredByKey(channelFlag);
            }
            // Example: channel 2 with needCheckFull true and an expired verification opens the
            // keyboard flow and returns. If either is false, TransferCheckInActivity opens with
            // goldNum and deal_channel_type extras added to its intent.
            if(needCheckFull && currIsFull) {
                OpenAccountFlow.showKeyboard(getActivity(), channelType);
                return;
            }
            TransferCheckInActivity.openActivity(getActivity(), -1, new IntentCallback() {
                @Override
                public void onIntentResult(Intent intent) {
                    intent.putExtra("goldNum", goldNo);
                    intent.putExtra("deal_channel_type", channelType);
                }
            });
        }
    }


    @Override
    public void onFingerLockError(boolean errMaybeSelfEffect, int errorCount, int coolDownSec) {
        // No dialog is shown while paused or while hideLoading17 is in effect. The dialog offers a
        // password fallback or cancellation.
        if (isPaused) {
            return;
        }
        FingerDialog.create(errMaybeSelfEffect, errorCount, coolDownSec, new FingerDialog.FingerDialogListener() {
            @Override
            public void onDialogDismissed() {

            }

            @Override
            public void onUsePassword() {
                onFingerUsePassword();
            }

            @Override
            public void onCancel() {
                onFingerCancel();
            }
        }).show(getActivity().getSupportFragmentManager(), FingerDialog.class.getSimpleName());
    }


    /**
     * 结束指纹验证Activity
     */
    private void finishIfAlive() {
        Activity context = getActivity();
        // Skips finish when the fragment is detached or the activity is already finishing or
        // destroyed, so repeated callbacks are harmless.
        if (context != null && !context.isFinishing() && !context.isDestroyed()) {
            context.finish();
        }
    }

    @Override
    public void showLoading20() {
        // The LoadingView2 callbacks reuse isPaused: showing the loading state re-allows
        // lock-error dialogs.
        isPaused = false;
    }

    @Override
    public void hideLoading17() {
        // Hiding it suppresses those dialogs and stops any running scan.
        isPaused = true;
        cancelFingerAuth();
    }
}
