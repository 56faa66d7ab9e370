/*
 * Shows the futures entry page with two actions: opening an account, and logging in to pick a
 * bank. Both need a login, and opening also needs a bound phone. A tap records its intent in
 * pendingAction. If login or phone binding sends the user elsewhere, the intent is kept, and
 * onResume completes it once this page is back in front inside a resumed FuturesTradeFragment. The
 * bind-phone dialog is tracked so onResume waits while it is shown, and it is dismissed along with
 * the view.
 */
package org.veltarel.finance.futures.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.account.LoginNavigator;

import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.futures.presenter.EmptyPresenter;
import org.veltarel.finance.futures.view.FuturesIndexView;
import org.veltarel.finance.openaccount.fragments.FutureChooseBankDialogFragment;
import org.veltarel.finance.openaccount.fragments.ZDChooseChannelFragment;
import org.veltarel.finance.trade.fragments.FuturesTradeFragment;
import org.veltarel.finance.trade.views.LoadingView2;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.finance.util.EmptyActivityLauncher;

public class ZDFuturesIndexFragment extends BaseFragment implements FuturesIndexView, LoadingView2 {


    /**
     * Set by checkPhoneBound each time it finds no bound phone. onResume skips the pending
     * open-account action while this dialog is showing, and onDestroyView dismisses it.
     */
    AlertDialog bindPhoneDialog=null;

    @Override
    public Presenter createPresenter() {
        return buildPresenter();
    }

    public EmptyPresenter buildPresenter() {
        return new EmptyPresenter(getActivity().getApplicationContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initViews() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // When this is the current page of a resumed FuturesTradeFragment, clears the pending
        // action if no user is logged in, otherwise runs it once and clears it.
        if (isParentTradeReady() && !isLoggedIn()) {
            setPendingAction(-1);
        } else if (isParentTradeReady() && pendingAction == 0
                && (bindPhoneDialog == null || !bindPhoneDialog.isShowing())) {
            setPendingAction(-1);
            if (checkPhoneBound()) {
                EmptyActivityLauncher.startEmptyActivity(getActivity(), ZDChooseChannelFragment.class.getName());
            }
        } else if (isParentTradeReady() && pendingAction == 1) {
            showChooseBankDialog();
            setPendingAction(-1);
        }
    }

    @Override
    public void onDestroyView() {
        // Dismissed before the view is torn down so the dialog does not outlive the fragment's
        // view.
        dismissBindPhoneDialog();
        super.onDestroyView();
    }

    @Override
    @OnClick({R.id.tv_open,R.id.tv_tologin})
    public void onClick(View view) {
        switch (view.getId()) {
            // Stores 0 as the pending action. Here it is reset to -1 only once the channel screen
            // has actually been launched; onResume runs a left pending action once.
            case R.id.tv_open:
                AccountBindHelper.recordAccountOpen(getActivity().getApplicationContext(), "future_open");
                //1.如果是登陆的，查验是否绑定手机
                //2.如果是未登陆，去登陆
                setPendingAction(0);
                // Three cases. Logged in with a bound phone: the channel screen opens and the
                // action is cleared. Logged out: the login screen opens and 0 is left for
                // onResume. Logged in without a bound phone: the dialog shows and 0 is also left.
                // Logged out skips the phone check because of short-circuit evaluation.
                if (ensureLoggedIn() && checkPhoneBound()) {
                    EmptyActivityLauncher.startEmptyActivity(getActivity(), ZDChooseChannelFragment.class.getName());
                    setPendingAction(-1);
                }
                break;

            case R.id.tv_tologin://登陆
                // Value 1 asks onResume to show the bank list once a login finished elsewhere
                // returns the user to this page.
                setPendingAction(1);
                if (ensureLoggedIn()) {
                    //已登陆,直接请求弹出银行列表
                    showChooseBankDialog();
                    setPendingAction(-1);
                }
                break;
        }
    }


    private void showChooseBankDialog(){
        FutureChooseBankDialogFragment.showWithoutCheck(getActivity().getSupportFragmentManager());
    }

    /**
     * 确认是否登陆
     */
    private boolean ensureLoggedIn() {
        // Login is judged only by a non-empty access token. When the token is empty, the login
        // screen is started and false is returned, leaving the caller's pendingAction to finish
        // the step later.
        if (TextUtils.isEmpty(UserData.getInstance(getActivity().getApplicationContext()).getAccessToken())) {
            LoginNavigator.toLogin(getActivity(),"", -1);
            return false;
        } else {
            return true;
        }
    }

    /**
     * dismiss dialog;
     */
    private void dismissBindPhoneDialog() {
        if (bindPhoneDialog != null && bindPhoneDialog.isShowing()) {
            bindPhoneDialog.dismiss();
        }
    }

    /**
     * 检查手机是否已经绑定
     */
    private boolean checkPhoneBound() {
        // Returns false whenever the phone is not marked valid, showing the dialog each time. Its
        // confirm button dismisses the dialog and opens the phone-binding screen; the second
        // button has no listener.
        boolean phoneBound = UserData.getInstance(getActivity().getApplicationContext()).getUserBean().phoneValide;
        if (!phoneBound) {
            //弹出前往绑定手机界面
            bindPhoneDialog = DialogHelper.create2(getActivity())
                    .showTwoButtonDialog(getResources().getString(R.string.tr_bind_phone_title), getResources().getString(R.string.tr_bind_phone_default), getResources().getString(R.string.tr_bind_phone_btnok), getResources().getString(R.string.tr_bind_phone_btnno), new DialogHelper.DialogClickListener() {
                        @Override
                        public void onClick(View view, android.app.AlertDialog dialog) {
                            //去绑定
                            dismissBindPhoneDialog();
                            LoginNavigator.toBindPhone(getActivity());
                        }
                    }, null);
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_index_future;
    }

    /**
     * -1 means nothing pending, 0 a pending account opening, and 1 a pending bank choice. It
     * returns to -1 once handled, or when onResume finds no login.
     */
    private int pendingAction = -1;

    private boolean isLoggedIn() {
        return !TextUtils.isEmpty(UserData.getInstance(getActivity().getApplicationContext()).getAccessToken());
    }

    @Override
    public void showLoading20() {

    }

    @Override
    public void hideLoading17() {

    }

    private void setPendingAction(int action) {
        this.pendingAction = action;
    }

    /**
     * True only when the parent is a resumed FuturesTradeFragment whose current page is this
     * class, so a pending action never runs while this page is hidden.
     */
    private boolean isParentTradeReady() {
        return (getParentFragment() != null
                && getParentFragment() instanceof FuturesTradeFragment
                && ((FuturesTradeFragment) getParentFragment()).isFragmentResumed()
                && ((FuturesTradeFragment) getParentFragment()).isCurrentFragment(getClass()));
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }
}
