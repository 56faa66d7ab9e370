/*
 * Fingerprint login screen for the channel-5 trade account. It runs either nested under
 * AGTLoginControllerFragment (built by newInstance) or standalone in an EmptyActivity (via start
 * or startForResult). initLogout sets boundChannel, isAccountBound and isVerifying from the
 * arguments or intent extras, and later branches read these flags. A successful fingerprint
 * triggers loginByPassword, which replays the stored password for boundChannel through
 * BocLoginDialogPresenter behind a loading dialog. The presenter callbacks then dismiss the
 * dialog, show messages, and either move to the trade home screen or finish the activity. Choosing
 * the password path instead returns to the login fragment, the login activity or the keyboard
 * page, depending on the same flags.
 */
package org.veltarel.finance.boc.accumulationgold.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.finance.mvp.Presenter;

import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.UserNoClearBean;
import org.veltarel.finance.boc.accumulationgold.activities.AGLoginActivity;
import org.veltarel.finance.boc.accumulationgold.presenter.BocLoginDialogPresenter;
import org.veltarel.finance.boc.accumulationgold.views.BocLoginView;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.fragment.BaseFingerAuthFragment;
import org.veltarel.finance.trade.modules.BocLoginModelInfo;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.util.RequestSigner;

public class AGFingerAuthFragment extends BaseFingerAuthFragment implements BocLoginView {

    /**
     * Nested mode. The is_inner_fragment flag set here becomes isAccountBound in initLogout, so
     * goBack and hideLoading2 navigate within the parent fragments instead of finishing the
     * activity.
     */
    public static AGFingerAuthFragment newInstance(int boundChannel) {
        AGFingerAuthFragment fragment = new AGFingerAuthFragment();
        Bundle args = new Bundle();
        args.putInt("channel_type", boundChannel);
        // 标识是否从fragment内部启的
        args.putBoolean("is_inner_fragment", true);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Standalone mode. Channel and full-login flag travel as intent extras, and
     * overridePendingTransition is called after the launch so the custom animation applies to it.
     */
    public static void start(Activity from, boolean isFullLogin) {
        Intent intent = new Intent(from, EmptyActivity.class);
        intent.putExtra("channel_type", 5);
        intent.putExtra("is_full_login", isFullLogin);
        EmptyActivityLauncher.startFragmentActivity(from, AGFingerAuthFragment.class.getName(), intent);
        from.overridePendingTransition(R.anim.cricle_comment_ppw,
                R.anim.cricle_comment_close_ppw);
    }

    public static void startForResult(Activity from, boolean isFullLogin, int requestCode) {
        Intent intent = new Intent(from, EmptyActivity.class);
        intent.putExtra("channel_type", 5);
        intent.putExtra("is_full_login", isFullLogin);
        EmptyActivityLauncher.startFragmentActivityForResult(from, AGFingerAuthFragment.class.getName(), intent, true, requestCode);
        from.overridePendingTransition(R.anim.cricle_comment_ppw,
                R.anim.cricle_comment_close_ppw);
    }

    /**
     * Created on the first login attempt and reused afterwards; showLoading2 and onLoginSuccess
     * only dismiss it.
     */
    private AlertDialog loadingDialog;

    @Override
    public Presenter createPresenter() {
        // The presenter receives the application context, not a reference to this activity.
        Context appContext = getActivity().getApplicationContext();
        return new BocLoginDialogPresenter(appContext);
    }

    @Override
    protected void initLogout() {
        super.initLogout();
        Bundle bundle = getArguments();
        // Arguments are used only when they carry channel 5. The default of -1 fails the test and
        // keeps the values set by super.initLogout.
        if (bundle != null && bundle.getInt("channel_type", -1) == 5) {
            boundChannel = bundle.getInt("channel_type");
            isAccountBound = bundle.getBoolean("is_inner_fragment");
        }
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            int channel = intent.getIntExtra("channel_type", -1);
            // This check runs after the argument check, so for a standalone launch the extras
            // decide boundChannel and isVerifying. is_full_login defaults to false.
            if (channel == 5) {
                boundChannel = channel;
                isVerifying = intent.getBooleanExtra("is_full_login",
                        false);
            }
        }

    }

    @Override
    protected void updateViews() {
        super.updateViews();
        mTvSubTitle.setText("积利金");
        mTvUsePassword.setText("安全码登录");
        mTvCheckAccount.setVisibility(View.GONE);
        mViewLine.setVisibility(View.GONE);
    }

    @Override
    protected void onAccountCheck() {

    }

    @Override
    public boolean canShowFinger() {
        // Fingerprint is offered only when the parent controller allows it, so a standalone launch
        // gets false.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof AGTLoginControllerFragment) {
            return ((AGTLoginControllerFragment) parentFragment).canShowFinger();
        }
        return false;
    }

    @Override
    public void onAuthSuccess() {
        loginByPassword();
    }

    @Override
    public void onPasswordFallback() {
        goBack();
    }

    /**
     * A channel switch refreshes the channel icon with the current isAccountBound flag and
     * restarts fingerprint auth for the new channel.
     */
    public void updateChannel(int channel) {
        this.boundChannel = channel;
        mIvChannel.setChannel(boundChannel, isAccountBound);
        startFingerAuth();
    }

    private void loginByPassword() {
        UserNoClearBean.TradeMsg tradeMsg;
        // Reads the saved trade record for boundChannel. Its pwd is the credential the presenter
        // logs in with below.
        tradeMsg = logout.getTradeMsg(boundChannel);
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.create2(getActivity()).showLoadingDialog();
        }
        // Skips show when the dialog is still visible from an earlier attempt.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        // The cast holds because createPresenter always builds a BocLoginDialogPresenter.
        BocLoginDialogPresenter bocLoginDialogPresenter = (BocLoginDialogPresenter) presenter;
        bocLoginDialogPresenter.login(tradeMsg.pwd);
    }

    private void goBack() {
        // Nested: the parent controller swaps to its login fragment. Standalone: a full-login
        // launch opens the login activity, any other opens the keyboard page, and then this
        // activity closes.
        if (isAccountBound) {
            ((AGTLoginControllerFragment) getParentFragment()).switchFragment(((AGTLoginControllerFragment) getParentFragment()).getLoginFragment());
        } else {
            if (isVerifying) {
                AGLoginActivity.openActivity(getActivity());
            } else {
                AGKeyBoardFragment.startKeyBoardPage(getActivity());
            }
            getActivity().finish();
        }
    }

    private AGTradeFragment getTradeFragment() {
        // Requires nesting two levels deep with an AGTradeFragment as grandparent, so only the
        // isAccountBound branches call it.
        return (AGTradeFragment) getParentFragment().getParentFragment();
    }

    @Override
    public void showLoading2() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void hideLoading2() {
        // Nested: shows the trade home inside AGTradeFragment. Standalone: reports RESULT_OK,
        // which a startForResult caller receives under its requestCode, and closes.
        if (isAccountBound) {
            getTradeFragment().switchFragment(getTradeFragment().getTradeHomeFragment());
        } else {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void showLoginResult(BaseRespModel baseModel) {

    }

    @Override
    public void onLoginSuccess(String msg, BocLoginModelInfo generalModel) {
        String desultMsg = getActivity().getString(R.string.tr_error_sever);
        // An empty server message falls back to the generic server-error string.
        if (TextUtils.isEmpty(msg)) {
            msg = desultMsg;
        }
        RequestSigner.showMessage(getActivity(), msg);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Only status 1001 clears the stored logout state and switches to the password path; any
        // other status leaves the screen as it is.
        if (generalModel != null && generalModel.status == 1001) {
            clearLogoutState(getActivity());
            onFingerUsePassword();
        }
    }
}
