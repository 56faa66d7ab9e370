/*
 * Container that shows one of three login pages in its fl_content slot for the current futures
 * channel: password login, the gesture page (ZDGestureFingerFragment) or the fingerprint page
 * (ZDFingerCheckInFragment). initViews loads the saved trade credentials for the current channel,
 * then selectFragment picks the page from them and the gesture and fingerprint settings;
 * selectFragment reads tradeMsg and logoutHelper, so initData must run first. switchFragment
 * replaces the shown child and drops its references to the other page kinds. showLoading20 and
 * hideLoading17 are passed on to whichever page is current.
 */
package org.veltarel.finance.futures.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.Presenter;
import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.R;
import org.veltarel.finance.bean.UserNoClearBean;
import org.veltarel.finance.common.LogoutWithoutClear;
import org.veltarel.finance.common.data.TradeDataCache;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.openaccount.fragments.FingerCheckInFragment;
import org.veltarel.finance.openaccount.fragments.GestureFingerCheckInFragment;
import org.veltarel.finance.trade.fragments.FuturesTradeFragment;
import org.veltarel.finance.trade.views.LoadingView2;

public class ZDLoginWithGesFragment extends BaseFragment implements BaseView, LoadingView2 {
    private Fragment loginFragment; //密码输入页面
    private Fragment gestureFragment;//手势锁页面
    private Fragment fingerFragment;//指纹页面
    private Fragment currentFragment; //当前fragment
    private LogoutWithoutClear logoutHelper; //登出不清除
    private UserNoClearBean.TradeMsg tradeMsg;//期货账号


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade_futures;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }


    @Override
    public Presenter createPresenter() {
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        initData();
        selectFragment();
    }


    private void initData() {
        logoutHelper = new LogoutWithoutClear(getActivity().getApplicationContext(), UserData.getInstance(getActivity().getApplicationContext()).getUid());
        int channelType = TradeDataCache.getInstance(getActivity()).getCurChannel();
        tradeMsg = logoutHelper.getTradeMsg(channelType);
    }

    /**
     * 切换fragment
     *
     * @param fragment
     */
    public void switchFragment(Fragment fragment) {
        // Null and the page already shown are ignored, so repeated selectFragment calls do not
        // pile up transactions; switching to one kind clears the cached instances of the other
        // two, so their getters build new ones next time.
        if (null == fragment) {
            return;
        }

        if (currentFragment == fragment) {
            return;
        }

        if (fragment instanceof ZDFuturesLoginFragment) {
            gestureFragment = null;
            fingerFragment = null;
        }
        if (fragment instanceof GestureFingerCheckInFragment) {
            loginFragment = null;
            fingerFragment = null;
        }
        if (fragment instanceof FingerCheckInFragment) {
            loginFragment = null;
            gestureFragment = null;
        }

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.addToBackStack(null);
        // Tagged by class name and committed allowing state loss, so a switch after the state is
        // saved is not rejected; each switch also goes on the back stack.
        fragmentTransaction.replace(R.id.fl_content, fragment, fragment.getClass().getName());
        fragmentTransaction.commitAllowingStateLoss();
        currentFragment = fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void refreshTradeMsg(int channelType, String action) {
        // Ignored until initData has run; otherwise reloads the credentials for the given channel
        // and picks the page again.
        if (null == logoutHelper || null == tradeMsg) {
            return;
        }
        tradeMsg = logoutHelper.getTradeMsg(channelType);
        selectFragment();
    }

    @Override
    public void showLoading20() {

        // Selects again first so credentials or lock settings changed in the meantime take effect,
        // then passes the call on only if the chosen page is attached.
        selectFragment();
        if (currentFragment.isAdded()) {
            ((LoadingView2) currentFragment).showLoading20();
        }
    }


    @Override
    public void hideLoading17() {
        ((LoadingView2) currentFragment).hideLoading17();
    }


    public void selectFragment() {
        // Order matters: no saved password always means password login; otherwise an enabled and
        // expired gesture lock wins over fingerprint, and with neither the password page is used.
        if (TextUtils.isEmpty(tradeMsg.pwd)) {
            switchFragment(getLoginFragment());
        } else if (logoutHelper.isOpenGesture() && logoutHelper.isLockExpired()) {
            switchFragment(getGestureFragment());
        } else if (logoutHelper.isOpenFinger()) {

            switchFragment(getFingerFragment());
        } else {
            switchFragment(getLoginFragment());
        }
    }

    public Fragment getLoginFragment() {
        if (null == loginFragment) {
            loginFragment = new ZDFuturesLoginFragment();
        }
        // An attached page is refreshed in place rather than created again.
        if (loginFragment.isAdded()) {
            ((ZDFuturesLoginFragment) loginFragment).loadData();
        }
        return loginFragment;
    }

    public Fragment getGestureFragment() {
        // Uses the bound channel, not the current one read by initData; an attached instance is
        // moved to that channel instead of being rebuilt.
        int channelType = TradeDataCache.getInstance(getActivity()).getBoundChannel();
        if (null == gestureFragment) {
            gestureFragment = ZDGestureFingerFragment.newInstance(channelType);
        }
        if (gestureFragment.isAdded()) {
            ((ZDGestureFingerFragment) gestureFragment).updateChannel(channelType);
        }
        return gestureFragment;
    }

    public Fragment getFingerFragment() {
        int channelType = TradeDataCache.getInstance(getActivity()).getBoundChannel();
        if (null == fingerFragment) {
            fingerFragment = ZDFingerCheckInFragment.newInstance(channelType);
        }
        if (fingerFragment.isAdded()) {
            ((ZDFingerCheckInFragment) fingerFragment).setChannelType(channelType);
        }
        return fingerFragment;
    }

    /**
     * 父页面为期货交易页面时，返回其可见状态
     *
     * @return
     */
    public boolean isInFuturesTrade() {
        Fragment fragment = getParentFragment();
        if (fragment instanceof FuturesTradeFragment) {
            // Any other parent counts as not visible, which keeps the gesture page from starting
            // fingerprint.
            return ((FuturesTradeFragment) fragment).userVisible;
        }
        return false;
    }

    /**
     * 仅当前页面为密码登录页时交给其处理
     *
     * @return
     */
    public boolean isLoginFormValid() {
        // Returns the password page's hideKeyboardIfShowing result; for the other pages it returns
        // false.
        if (currentFragment instanceof ZDFuturesLoginFragment) {
            return ((ZDFuturesLoginFragment) currentFragment).hideKeyboardIfShowing();
        }
        return false;
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
