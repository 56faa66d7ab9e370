/*
 * Futures form of the gesture and fingerprint check-in page: after a gesture or fingerprint
 * succeeds, it logs in through LoginPresenter with the account and password saved for the current
 * channel. It runs either inside ZDLoginWithGesFragment, with newInstance marking the arguments
 * is_inner_fragment, or alone in EmptyActivity through start. Inside the parent, a successful
 * login switches the grandparent FuturesTradeFragment to the trade page for channel 3 or 4, and
 * "use password" switches the parent to its login page; standalone, both finish the activity,
 * first setting RESULT_OK or opening another login page when jumpFullLogin is set. Fingerprint
 * reading is started from setupViews, updateChannel and showLoading20 and stopped by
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
import org.veltarel.finance.futures.presenter.LoginPresenter;
import org.veltarel.finance.futures.view.FingerCheckView;
import org.veltarel.finance.futures.models.ZDFuturesLoginModelInfo;
import org.veltarel.finance.openaccount.fragments.GestureFingerCheckInFragment;
import org.veltarel.finance.spdb.event.FingerEvent;
import org.veltarel.finance.trade.fragments.FuturesTradeFragment;
import org.veltarel.finance.trade.views.LoadingView2;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.util.RequestSigner;
public class ZDGestureFingerFragment extends GestureFingerCheckInFragment implements FingerCheckView, LoadingView2 {
    private AlertDialog loadingDialog;

    @Override
    public Presenter createPresenter() {
        return new LoginPresenter(getActivity().getApplicationContext());
    }

    /**
     * The arguments carry the channel and is_inner_fragment = true; the parent's
     * getGestureFragment uses this for the embedded case.
     */
    public static ZDGestureFingerFragment newInstance(int channelType) {
        ZDGestureFingerFragment gestureFingerCheckInFragment = new ZDGestureFingerFragment();
        Bundle b = new Bundle();
        b.putInt("channel_type", channelType);
        b.putBoolean("is_inner_fragment", true);
        gestureFingerCheckInFragment.setArguments(b);
        return gestureFingerCheckInFragment;
    }

    /**
     * Reads the bound channel from TradeDataCache and passes it and the full-screen flag as intent
     * extras to EmptyActivity, which is told this class by name.
     */
    public static void start(Activity context, boolean fullScreenLogin) {
        int channelType = TradeDataCache.getInstance(context).getBoundChannel();
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra("channel_type", channelType);
        intent.putExtra("jumpfulllogin", fullScreenLogin);
        EmptyActivityLauncher.startFragmentActivity(context, ZDGestureFingerFragment.class.getName(), intent);
        context.overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
    }


    @Override
    protected void setupViews() {
        super.setupViews();
        mTvSubTitle.setText("期货交易所");
        mTvUsePassword.setText("密码登录");
        // Fingerprint starts only for channels 3 and 4: inside the parent it waits until the
        // parent reports the futures trade page visible and shows the account row, while
        // standalone it starts at once and hides that row.
        if (channelType == 3 || channelType == 4) {
            if (isInnerFragment) {
                startFingerprintIfVisible();
                mTvCheckAccount.setVisibility(View.VISIBLE);
                mViewLine.setVisibility(View.VISIBLE);
            } else {
                startFingerprint();
                mTvCheckAccount.setVisibility(View.GONE);
                mViewLine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 父页面处于期货交易可见状态时才启动指纹识别
     */
    private void startFingerprintIfVisible() {
        if (isParentCheckMode()) {
            startFingerprint();
        }
    }

    @Override
    public boolean isParentCheckMode() {
        Fragment fragment = getParentFragment();
        // Only a ZDLoginWithGesFragment parent can report visibility; any other parent, or none,
        // counts as not visible.
        if (fragment instanceof ZDLoginWithGesFragment) {
            return ((ZDLoginWithGesFragment) fragment).isInFuturesTrade();
        }
        return false;
    }

    /**
     * Called by the parent when this page is reused for a new bound channel: stores the channel,
     * updates the channel icon and restarts fingerprint reading.
     */
    public void updateChannel(int channelType) {
        this.channelType = channelType;
        setChannelType(this.channelType);
        mIvChannel.setChannel(this.channelType, isInnerFragment);
        startFingerprint();
    }

    /**
     * 登录成功
     */
    @Override
    public void onLoginSuccess(final String account, String pwd) {

        if (isInnerFragment) {
            if (channelType == 3) {
                getTradeFragment().switchFragment(getTradeFragment().getZdTradeFragment());
            } else if (channelType == 4) {
                getTradeFragment().switchFragment(getTradeFragment().getXjyTradeFragment());
            }
        } else {
            if (jumpFullLogin) {
                getActivity().setResult(Activity.RESULT_OK);
            }
            getActivity().finish();
        }

    }

    @Override
    public void showLoginError(String desc, ZDFuturesLoginModelInfo info) {
        // Falls back to the generic server error text when desc is empty; status 1001 in info
        // clears the saved login state and sends the user to password login.
        String errorMsg = getActivity().getString(R.string.tr_error_sever);
        if (!TextUtils.isEmpty(desc)) {
            errorMsg = desc;
        }
        RequestSigner.showToast(getActivity(), errorMsg);
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        if (null != info && info.status == 1001) {
            clearLogoutState(getContext());
            onFingerUsePassword();
        }
    }

    @Override
    public void hideLoading() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    @Override
    public void onFingerSuccess() {
        loginWithSavedAccount();
    }

    private void loginWithSavedAccount() {
        // Reads the saved credentials for the current channel; the loading dialog is created once
        // and reused, shown before the request and dismissed by hideLoading or showLoginError.
        UserNoClearBean.TradeMsg tradeMsg = logoutWithoutClear.getTradeMsg(channelType);
        if (null == loadingDialog) {
            loadingDialog = DialogHelper.getInstance(getActivity()).showLoadingDialog();
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        ((LoginPresenter) presenter).loginByChannel(getActivity(), tradeMsg.account, tradeMsg.pwd, channelType);
    }

    @Override
    public void onFingerUsePassword() {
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

    private FuturesTradeFragment getTradeFragment() {
        return (FuturesTradeFragment) getParentFragment().getParentFragment();
    }

    @Override
    public void onEvent(FingerEvent event) {
        // Events for another channel are ignored; type 305 switches to password login, 301 and 302
        // log in with the saved account, and any other type does nothing.
        if (event.channelType != channelType) {
            return;
        }
        if (event.type == 305) {
            onFingerUsePassword();
        } else if (event.type == 301
                || event.type == 302) {
            loginWithSavedAccount();
        }
    }


    @Override
    public void showLoading20() {
        // The gesture error message is cleared each time the page is shown.
        gestureLockFragment.clearErrorMessage();
        startFingerprint();
    }

    /**
     * 启动指纹识别
     */
    public void startFingerprint() {
        // Does nothing without saved login state; the authenticator is created on the first call,
        // and later calls start a session only if none is running, so repeated calls from
        // setupViews, updateChannel and showLoading20 do not stack.
        if (null == logoutWithoutClear) {
            return;
        }
        if (null == fingerManager) {
            fingerManager = FingerAuthenticator.create(getActivity());
            if (AccountBindHelper.canUseFingerprint(logoutWithoutClear, getActivity())) {
                fingerManager.authenticateWithLockType(true, this, channelType);
            }
        } else if (AccountBindHelper.canUseFingerprint(logoutWithoutClear, getActivity())) {
            if (!fingerManager.isAuthenticating()) {
                fingerManager.authenticateWithLockType(true, this, channelType);
            }
        }
    }

    @Override
    public void hideLoading17() {
        stopFingerprint();
    }

    /**
     * Cancelling the fingerprint leaves the page as it is.
     */
    @Override
    public void onFingerCancel() {
    }

}
