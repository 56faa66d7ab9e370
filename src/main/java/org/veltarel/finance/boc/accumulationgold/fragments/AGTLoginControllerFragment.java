package org.veltarel.finance.boc.accumulationgold.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import org.veltarel.finance.R;
import org.veltarel.finance.bean.UserNoClearBean;
import org.veltarel.finance.common.LogoutWithoutClear;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.trade.views.LoadingView2;

/**
 * BOC login page of the trade tab. It shows exactly one of the safe-code, gesture or fingerprint
 * pages in fl_content, chosen from the saved password of channel 5 and the lock settings.
 */
public class AGTLoginControllerFragment extends BaseFragment implements BaseView, LoadingView2 {

    private static final int CHANNEL_BOC = 5;

    private Fragment loginFragment;   // 安全码登录页面
    private Fragment gestureFragment; // 手势锁页面
    private Fragment fingerFragment;  // 指纹页面
    private Fragment currentFragment;
    private LogoutWithoutClear logoutHelper;
    private UserNoClearBean.TradeMsg tradeMsg;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ag_trade;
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
        logoutHelper = new LogoutWithoutClear(getActivity().getApplicationContext(),
                UserData.getInstance(getActivity().getApplicationContext()).getUid());
        tradeMsg = logoutHelper.getTradeMsg(CHANNEL_BOC);
        selectFragment();
    }

    /**
     * Reloads the trade message of the channel and picks the page again. Does nothing before
     * initViews has run.
     */
    public void updateAccount(int channelType, String accountNo) {
        if (null == logoutHelper || null == tradeMsg) {
            return;
        }
        tradeMsg = logoutHelper.getTradeMsg(channelType);
        selectFragment();
    }

    /**
     * No saved password leads to the safe-code page. Gesture on with the lock expired leads to the
     * gesture page, fingerprint on to the fingerprint page, anything else to the safe-code page.
     */
    public void selectFragment() {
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

    public void switchFragment(Fragment fragment) {
        if (null == fragment || currentFragment == fragment) {
            return;
        }
        // Switching to one kind of page drops the cached instances of the other kinds.
        if (fragment instanceof AGLoginFragment) {
            gestureFragment = null;
            fingerFragment = null;
        } else if (fragment instanceof AGGestureFingerAuthFragment) {
            loginFragment = null;
            fingerFragment = null;
        } else if (fragment instanceof AGFingerAuthFragment) {
            loginFragment = null;
            gestureFragment = null;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.addToBackStack(null);
        transaction.replace(R.id.fl_content, fragment, fragment.getClass().getName());
        transaction.commitAllowingStateLoss();
        currentFragment = fragment;
    }

    public Fragment getLoginFragment() {
        if (null == loginFragment) {
            loginFragment = new AGLoginFragment();
        }
        return loginFragment;
    }

    public Fragment getGestureFragment() {
        if (null == gestureFragment) {
            gestureFragment = AGGestureFingerAuthFragment.newInstance(CHANNEL_BOC);
        }
        if (gestureFragment.isAdded()) {
            ((AGGestureFingerAuthFragment) gestureFragment).updateChannel(CHANNEL_BOC);
        }
        return gestureFragment;
    }

    public Fragment getFingerFragment() {
        if (null == fingerFragment) {
            fingerFragment = AGFingerAuthFragment.newInstance(CHANNEL_BOC);
        }
        if (fingerFragment.isAdded()) {
            ((AGFingerAuthFragment) fingerFragment).updateChannel(CHANNEL_BOC);
        }
        return fingerFragment;
    }

    /**
     * The fingerprint prompt is offered only while the BOC trade page is shown to the user.
     */
    public boolean canShowFinger() {
        Fragment parent = getParentFragment();
        if (parent instanceof AGTradeFragment) {
            return ((AGTradeFragment) parent).userVisible;
        }
        return false;
    }

    @Override
    public void showLoading20() {
        selectFragment();
        if (currentFragment instanceof LoadingView2 && currentFragment.isAdded()) {
            ((LoadingView2) currentFragment).showLoading20();
        }
    }

    @Override
    public void hideLoading17() {
        if (currentFragment instanceof LoadingView2 && currentFragment.isAdded()) {
            ((LoadingView2) currentFragment).hideLoading17();
        }
    }
}
