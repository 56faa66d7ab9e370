/*
 * Runs fingerprint login for a futures trading channel, either nested inside a parent login
 * fragment or as a separate page. A fingerprint success looks up the stored account and password
 * for channelType and logs in through LoginPresenter behind a loading dialog. The login result
 * either switches the grandparent FuturesTradeFragment to the matching trade fragment or finishes
 * the host activity. Fingerprint listening is started by showFingerAuth and stopped by
 * hideLoading17.
 */
package org.veltarel.finance.futures.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.welnolin.finance.mvp.Presenter;
import com.veltarel.device.finger.FingerAuthenticator;

import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.UserNoClearBean;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.data.TradeDataCache;
import org.veltarel.finance.futures.activities.ZDFullScreenLoginActivity;
import org.veltarel.finance.futures.models.ZDFuturesLoginModelInfo;
import org.veltarel.finance.futures.presenter.LoginPresenter;
import org.veltarel.finance.futures.view.FingerCheckView;
import org.veltarel.finance.openaccount.fragments.FingerCheckInFragment;
import org.veltarel.finance.trade.fragments.FuturesTradeFragment;
import org.veltarel.finance.trade.views.LoadingView2;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.util.RequestSigner;

public class ZDFingerCheckInFragment extends FingerCheckInFragment implements FingerCheckView, LoadingView2 {
    private AlertDialog loadingDialog;

    /**
     * Builds the nested form: the channel is in "channel_type", and "is_inner_fragment" is true.
     */
    public static ZDFingerCheckInFragment newInstance(int channelType) {
        ZDFingerCheckInFragment fragment = new ZDFingerCheckInFragment();
        Bundle args = new Bundle();
        args.putInt("channel_type", channelType);
        args.putBoolean("is_inner_fragment", true);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Presenter createPresenter() {
        return new LoginPresenter(getActivity().getApplicationContext());
    }

    /**
     * Starts the standalone form inside EmptyActivity, using the bound channel from
     * TradeDataCache. jumpFullLogin later decides the result code and where password login goes.
     */
    public static void start(Activity context, boolean jumpFullLogin) {
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra("channel_type", TradeDataCache.getInstance(context).getBoundChannel());
        intent.putExtra("jumpfulllogin", jumpFullLogin);
        EmptyActivityLauncher.startFragmentActivity(context, ZDFingerCheckInFragment.class.getName(), intent);
        context.overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        mTvSubTitle.setText("期货交易所");
        mTvUsePassword.setText("密码登录");
        // Only channels 3 and 4 change here. Nested, fingerprint starts only when the parent is in
        // futures trade; standalone, it starts at once and the check-account row is hidden.
        if (channelType == 3 || channelType == 4) {
            if (isInnerFragment) {
                finishIfAlive();
                mTvCheckAccount.setVisibility(View.VISIBLE);
                mViewLine.setVisibility(View.VISIBLE);
            } else {
                showFingerAuth();
                mTvCheckAccount.setVisibility(View.GONE);
                mViewLine.setVisibility(View.GONE);
            }
        }
    }

    private void finishIfAlive() {
        if (isInTransferLoginMode())
            showFingerAuth();
    }

    /**
     * Only a ZDLoginWithGesFragment parent can report futures-trade mode. Any other parent, or
     * none, gives false.
     */
    @Override
    public boolean isInTransferLoginMode() {
        Fragment fragment = getParentFragment();
        if (fragment instanceof ZDLoginWithGesFragment) {
            return ((ZDLoginWithGesFragment) fragment).isInFuturesTrade();
        }
        return false;
    }

    /**
     * Changing the channel also updates the channel icon and tries to start fingerprint listening
     * for the new channel.
     */
    public void setChannelType(int channelType) {
        this.channelType = channelType;
        mIvChannel.setChannel(this.channelType, isInnerFragment);
        showFingerAuth();
    }

    @Override
    public void onLoginSuccess(String reqCode, String msg) {
        // Nested, channel 3 switches to the ZD trade fragment and channel 4 to the XJY trade
        // fragment; other channels do nothing. Standalone, the activity finishes, with RESULT_OK
        // only when jumpFullLogin is set.
        if (isInnerFragment) {
            if (channelType == 3) {
                getFuturesTradeFragment().switchFragment(getFuturesTradeFragment().getZdTradeFragment());
            } else if (channelType == 4) {
                getFuturesTradeFragment().switchFragment(getFuturesTradeFragment().getXjyTradeFragment());
            }
        } else {
            if (jumpFullLogin)
                getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void showLoginError(String msg, ZDFuturesLoginModelInfo info) {
        // Falls back to the server-error string when msg is null or empty.
        String message = getActivity().getString(R.string.tr_error_sever);
        if (!TextUtils.isEmpty(msg)) {
            message = msg;
        }
        RequestSigner.showMessage(getActivity(), message);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        // Status 1001 clears the saved login state and sends the user to password login.
        if (info != null && info.status == 1001) {
            clearLoginState(getContext());
            onFingerUsePassword();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onFingerSuccess() {
        doFingerLogin();
    }

    /**
     * The loading dialog is created once and reused, and is shown only if it is not already
     * showing.
     */
    private void doFingerLogin() {
        UserNoClearBean.TradeMsg tradeMsg = logoutHelper.getTradeMsg(channelType);
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.create2(getActivity()).showLoadingDialog();
        }
        if (!loadingDialog.isShowing())
            loadingDialog.show();
        ((LoginPresenter) presenter).loginByChannel(getActivity(), tradeMsg.account, tradeMsg.pwd, channelType);
    }

    @Override
    public void onFingerUsePassword() {
        // Nested, the parent login fragment takes over. Standalone, the user goes to full-screen
        // login or the keyboard page, depending on jumpFullLogin, and this activity finishes.
        if (isInnerFragment) {
            ((ZDLoginWithGesFragment) getParentFragment()).switchFragment(((ZDLoginWithGesFragment) getParentFragment()).getLoginFragment());
        } else {
            if (jumpFullLogin) {
                ZDFullScreenLoginActivity.jumpFullScreenLogin(getActivity(), 0);
            } else {
                ZDFutureKeyBoardFragment.openKeyboardPage(getActivity());
            }
            getActivity().finish();
        }
    }

    @Override
    public void onFingerCancel() {

    }

    private FuturesTradeFragment getFuturesTradeFragment() {
        // Assumes this fragment sits two levels below a FuturesTradeFragment.
        return (FuturesTradeFragment) getParentFragment().getParentFragment();
    }

    @Override
    public void showLoading20() {
        showFingerAuth();
    }

    @Override
    public void hideLoading17() {
        // Stops listening for fingerprints while hidden; showLoading20 starts again.
        cancelFingerAuth();
    }

    public void showFingerAuth() {
        // Does nothing until logoutHelper is set. The first call creates the authenticator and
        // starts at once. Later calls restart only when it is not already authenticating and
        // canUseFingerprint allows it.
        if (logoutHelper == null) return;
        if (fingerAuthManager == null) {
            fingerAuthManager = FingerAuthenticator.create(getActivity());
            fingerAuthManager.authenticateWithLockType(true, this, channelType);
        } else {
            if (!fingerAuthManager.isAuthenticating()) {
                if (AccountBindHelper.canUseFingerprint(logoutHelper, getActivity())) {
                    if (AccountBindHelper.canUseFingerprint(logoutHelper, getActivity())) {
                        fingerAuthManager.authenticateWithLockType(true, this, channelType);
                    }
                }
            }
        }
    }
}
