/*
 * Container that swaps SLIndexFragment and SLAccountFragment in R.id.sl_container depending on
 * whether the user has an open account. initViews trusts the cached SLTradeData flag to show the
 * account page at once; otherwise it shows the index and asks SLControllerPresenter to check. A
 * confirmed open account then switches to the account page. justCreated suppresses the duplicate
 * loads that onResume and setUserVisibleHint would otherwise start right after creation.
 * EmptyModelAc events go back to the index, and SkinChangeEvent refreshes the account list.
 */
package org.veltarel.finance.simulation.fragments.controller;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.List;

import org.ellalix.router.event.SkinChangeEvent;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.EmptyModelAc;
import org.veltarel.finance.simulation.common.SLTradeData;
import org.veltarel.finance.simulation.fragments.account.SLAccountFragment;
import org.veltarel.finance.simulation.fragments.index.SLIndexFragment;
import org.veltarel.finance.simulation.model.SLAccountModel;
import org.veltarel.finance.trade.fragments.MiddleFragment;

/**
 * 描述:模拟交易总入口Fragment
 */

public class SLControllerFragment extends BaseFragment implements SLControllerView {
    private SLIndexFragment indexFragment;
    /**
     * The child last passed to showFragment; it is used to avoid replacing a page with one of the
     * same kind.
     */
    private BaseFragment currentFragment;
    private SLAccountFragment accountFragment;
    private AlertDialog loadingDialog;

    /**
     * Set in onCreate and cleared by the first onResume or the first visible hint, because
     * initViews has already started a load by then.
     */
    private boolean justCreated=false;
    @Override
    protected BaseView getViewCallback() {
        return getControllerView();
    }

    public static SLControllerFragment newInstance() {
        Bundle args = new Bundle();
        SLControllerFragment fragment = new SLControllerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        if (SLTradeData.getInstance(getActivity().getApplicationContext()).isOpenAccount()) {
            // Passing null makes the account fragment load its own accounts through its presenter.
            showAccountFragment(null);
        } else {
            showIndexFragment();
            boolean userVisibleHint = getUserVisibleHint();
            // The loading dialog appears only when this page is visible to the user.
            loadAccounts(userVisibleHint);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        justCreated=true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Guards against registering twice, since onCreateView can run again for the same instance
        // while onDestroy unregisters only once.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // After creation, resuming reloads only when the host MainActivity's current fragment is a
        // MiddleFragment and this page is visible; the cast assumes the host is MainActivity.
        if (!justCreated && ((MainActivity) getActivity()).currentFragment instanceof MiddleFragment&&getUserVisibleHint()) {
            loadAccounts(getUserVisibleHint());
        }
        justCreated = false;
    }

    private void loadAccounts(boolean showLoading) {
        String accessToken = UserData.getInstance(getActivity().getApplicationContext())
                .getAccessToken();
        // Without a token nothing is requested and the current page stays.
        if (TextUtils.isEmpty(accessToken))
            return;
        if (showLoading) {
            showLoadingDialog();
        }
        ((SLControllerPresenter) presenter).loadAccounts(accessToken);
    }

    private void showLoadingDialog() {
        if (loadingDialog == null) {
            // The dialog is created once and reused. Touching outside cancels it, and a dim amount
            // of 0 leaves the content behind it undimmed.
            loadingDialog = DialogHelper.from(getActivity()).createLoadingDialog();
            loadingDialog.setCanceledOnTouchOutside(true);
            if (loadingDialog != null && loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setDimAmount(0f);
            }
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showAccounts(List<SLAccountModel> accounts) {
        dismissLoadingDialog();
        // An empty or null list falls back to the index page.
        if (accounts == null || accounts.size() == 0) {
            showIndexFragment();
        } else {
            // If the account page is already showing, its list is updated in place instead of
            // being replaced.
            if (currentFragment instanceof SLAccountFragment && accountFragment != null) {
                accountFragment.showAccounts(accounts);
            } else {
                showAccountFragment(accounts);
            }
        }

    }

    @Override
    public void showError(String msg) {
        // Toasts only when visible and the message is non-empty; the presenter's empty strings
        // therefore just close the dialog.
        if (getUserVisibleHint() && !TextUtils.isEmpty(msg)) {
            AppUtils.showShortToast(getActivity().getApplicationContext(), msg);
        }
        dismissLoadingDialog();
    }

    public void showFragment(BaseFragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.sl_container, fragment);
        // commitAllowingStateLoss lets the replace run even after state is saved, for example from
        // a late network callback, at the cost of the change not being kept on restore.
        transaction.commitAllowingStateLoss();
        currentFragment = fragment;
    }

    public void showIndexFragment() {
        if (indexFragment == null) {
            indexFragment = SLIndexFragment.newInstance();
        }
        // The same index instance is reused and is not re-added when it is already current.
        if (!(currentFragment instanceof SLIndexFragment)) {
            showFragment(indexFragment);
        }
    }

    public void showAccountFragment(List<SLAccountModel> accounts) {
        // While the account page is current the accounts argument is ignored; otherwise a new
        // SLAccountFragment is created each time.
        if (currentFragment instanceof SLAccountFragment && accountFragment != null) {
            return;
        }
        accountFragment = SLAccountFragment.newInstance(accounts);
        showFragment(accountFragment);

    }

    /**
     * false starts a load with the dialog; true only closes the dialog.
     */
    public void setLoadingState(boolean loadingState) {
        if (!loadingState) {
            loadAccounts(true);
        } else {
            dismissLoadingDialog();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first visible hint after creation is skipped because initViews already loaded; later
        // visible hints reload with the dialog.
        if (isAdded() && isVisibleToUser) {
            if (justCreated){
                justCreated=false;
            }else {
                loadAccounts(true);
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public Presenter createPresenter() {
        return createControllerPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sl_controller_fragment;
    }

    protected SLControllerView getControllerView() {
        return this;
    }

    public SLControllerPresenter createControllerPresenter() {
        return new SLControllerPresenter(getActivity().getApplicationContext());
    }

    /**
     * Called by EventBus when an EmptyModelAc is posted; switches to the index page.
     */
    public void onEvent(EmptyModelAc event) {
        showIndexFragment();
    }

    /**
     * The account list is refreshed only while the account page is current.
     */
    public void onEvent(SkinChangeEvent event) {
        if (accountFragment != null && currentFragment instanceof SLAccountFragment) {
            accountFragment.refreshAdapter();
        }
    }
}
