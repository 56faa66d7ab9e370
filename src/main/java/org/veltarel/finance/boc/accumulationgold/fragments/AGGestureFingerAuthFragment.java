/*
 * Gesture-and-fingerprint login screen for the channel-5 trade account, built on
 * BaseGestureFingerAuthFragment. It runs nested under AGTLoginControllerFragment when built by
 * newInstance, or standalone in an EmptyActivity via start or startForResult. initLogout derives
 * boundChannel, isAccountBound and isVerifying from the arguments or intent extras. onAuthSuccess
 * replays the stored password for boundChannel through BocLoginDialogPresenter while a loading
 * dialog shows. The presenter callbacks then dismiss the dialog, show messages, and switch to the
 * trade home screen or finish the activity. onPasswordFallback leaves for the login fragment, the
 * login activity or the keyboard page according to the same flags.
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
import org.veltarel.finance.common.fragment.BaseGestureFingerAuthFragment;
import org.veltarel.finance.trade.modules.BocLoginModelInfo;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.util.RequestSigner;

public class AGGestureFingerAuthFragment extends BaseGestureFingerAuthFragment implements BocLoginView {

    /**
     * is_inner_fragment is read back as isAccountBound, which sends later navigation through the
     * parent fragments rather than finishing an activity.
     */
    public static AGGestureFingerAuthFragment newInstance(int boundChannel) {
        AGGestureFingerAuthFragment fragment = new AGGestureFingerAuthFragment();
        Bundle args = new Bundle();
        args.putInt("channel_type", boundChannel);
        // 标识是否从fragment内部启的
        args.putBoolean("is_inner_fragment", true);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Standalone entry point. Channel and full-login flag are intent extras read in initLogout.
     * The transition override must follow the start call to apply to this launch.
     */
    public static void start(Activity from, boolean isFullLogin) {
        Intent intent = new Intent(from, EmptyActivity.class);
        intent.putExtra("channel_type", 5);
        intent.putExtra("is_full_login", isFullLogin);
        EmptyActivityLauncher.startFragmentActivity(from, AGGestureFingerAuthFragment.class.getName(), intent);
        from.overridePendingTransition(R.anim.cricle_comment_ppw,
                R.anim.cricle_comment_close_ppw);
    }

    /**
     * Result variant with the same extras. On success hideLoading2 sets RESULT_OK before
     * finishing, and the caller receives it under requestCode.
     */
    public static void startForResult(Activity from, boolean isFullLogin, int requestCode) {
        Intent intent = new Intent(from, EmptyActivity.class);
        intent.putExtra("channel_type", 5);
        intent.putExtra("is_full_login", isFullLogin);
        EmptyActivityLauncher.startFragmentActivityForResult(from, AGGestureFingerAuthFragment.class.getName(), intent, true, requestCode);

        from.overridePendingTransition(R.anim.cricle_comment_ppw,
                R.anim.cricle_comment_close_ppw);
    }

    /**
     * Created lazily by loginByPassword and reused across attempts; the other callbacks only
     * dismiss it.
     */
    private AlertDialog loadingDialog;

    @Override
    public Presenter createPresenter() {
        // The presenter gets the application context, not a reference to this activity.
        Context appContext = getActivity().getApplicationContext();
        return new BocLoginDialogPresenter(appContext);
    }

    @Override
    protected void initLogout() {
        super.initLogout();
        Bundle bundle = getArguments();
        // Arguments count only when their channel is 5. Otherwise the values from super.initLogout
        // stay.
        if (bundle != null && bundle.getInt("channel_type", -1) == 5) {
            boundChannel = bundle.getInt("channel_type");
            isAccountBound = bundle.getBoolean("is_inner_fragment");
        }

        // This check runs after the argument check, so the extras of a standalone launch decide
        // boundChannel and isVerifying. is_full_login defaults to false.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            int channel = intent.getIntExtra("channel_type", -1);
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
        mTvSubTitle.setText("积利金交易所");
        mTvUsePassword.setText("安全码登录");
        mTvCheckAccount.setVisibility(View.GONE);
        mViewLine.setVisibility(View.GONE);
    }

    @Override
    protected void onAccountCheck() {
    }

    @Override
    public boolean canShowFinger() {
        // Fingerprint is offered only when a controller parent allows it, so a standalone launch
        // gets false.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof AGTLoginControllerFragment) {
            return ((AGTLoginControllerFragment) parentFragment).canShowFinger();
        }
        return false;
    }


    /**
     * Both the gesture channel and the channel icon state follow the new channel before
     * fingerprint auth restarts.
     */
    public void updateChannel(int channel) {
        this.boundChannel = channel;
        setGestureChannel(this.boundChannel);
        setChannelState(this.boundChannel,isAccountBound);
        startFingerAuth();
    }

    private void loginByPassword() {
        UserNoClearBean.TradeMsg tradeMsg;
        // The pwd from the saved record for boundChannel is the credential sent to the presenter
        // below.
        tradeMsg = logout.getTradeMsg(boundChannel);
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.create2(getActivity()).showLoadingDialog();
        }
        // Skips show when the dialog is already visible from an earlier attempt.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        // The cast holds because createPresenter always builds a BocLoginDialogPresenter.
        BocLoginDialogPresenter bocLoginDialogPresenter = (BocLoginDialogPresenter) presenter;
        bocLoginDialogPresenter.login(tradeMsg.pwd);
    }


    private AGTradeFragment getTradeFragment() {
        // Requires AGTradeFragment as grandparent, which exists only in nested mode, so only the
        // isAccountBound branch of hideLoading2 calls this.
        return (AGTradeFragment) getParentFragment().getParentFragment();
    }


    @Override
    public void onAuthSuccess() {
        loginByPassword();
    }

    @Override
    public void onPasswordFallback() {
        // Nested: the controller returns to its login fragment. Standalone: a full-login launch
        // goes to the login activity, any other to the keyboard page, and this activity closes.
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

    @Override
    public void hideLoading2() {
        // Nested: the trade fragment shows its home page. Standalone: the result is set to
        // RESULT_OK and the hosting activity closes.
        if (isAccountBound) {
            getTradeFragment().switchFragment(getTradeFragment().getTradeHomeFragment());
        } else {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void onLoginSuccess(String msg, BocLoginModelInfo generalModel) {
        String desultMsg = getActivity().getString(R.string.tr_error_sever);
        // An empty message falls back to the generic server-error text.
        if(TextUtils.isEmpty(msg)){
            msg = desultMsg;
        }
        RequestSigner.showMessage(getActivity(),msg);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        // Only status 1001 resets the stored logout state and drops to the password path.
        if (generalModel != null && generalModel.status == 1001) {
            clearLogoutState(getActivity());
            onFingerUsePassword();
        }

    }

    @Override
    public void showLoginResult(BaseRespModel baseModel) {

    }

    @Override
    public void showLoading2() {
        // Only dismisses the loading dialog; this callback never shows it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
