/*
 * Shows one of four child screens in the fl_content container (futures index, gesture login, ZD
 * trade or XJY trade) and chooses among them using the cached trade channel, current account,
 * bound status, the user access token and the per-channel trade tokens. resolveFragment holds the
 * full decision and runs on init, on visibility changes and on several EventBus events.
 * resolveFragmentOnResume only re-checks trade-login validity when a trade or login screen is
 * already shown. switchFragment performs the swap and drops the cached references to the other
 * children, so the getters rebuild them later. The flags isForcedIndex, skipLoginCheck and
 * selected are each consumed once by the resolve or getter methods that read them.
 */
package org.veltarel.finance.trade.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import de.greenrobot.event.EventBus;

import org.ellalix.log.Logger;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.common.data.TradeDataCache;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.FlagPosition;
import org.veltarel.finance.event.ForceIndexEvent;
import org.veltarel.finance.futures.events.LogoutEvent;
import org.veltarel.finance.futures.events.RefreshEvent;
import org.veltarel.finance.futures.events.ToggleEvent;
import org.veltarel.finance.futures.common.XJYFuturesTradeData;
import org.veltarel.finance.futures.common.ZDFuturesTradeData;
import org.veltarel.finance.futures.fragments.XJYFuturesTradeFragment;
import org.veltarel.finance.futures.fragments.ZDFuturesIndexFragment;
import org.veltarel.finance.futures.fragments.ZDFuturesTradeFragment;
import org.veltarel.finance.futures.fragments.ZDLoginWithGesFragment;
import org.veltarel.finance.openaccount.result.ChannelOption;
import org.veltarel.finance.openaccount.fragments.FutureChooseBankDialogFragment;
import org.veltarel.finance.trade.event.TradeStepResult;
import org.veltarel.finance.trade.presenter.SimpleRespPresenter;
import org.veltarel.finance.trade.views.LoadingView2;
import org.veltarel.finance.trade.views.PresenterlessView;
import org.veltarel.finance.util.AccountBindHelper;

public class FuturesTradeFragment extends BaseFragment implements PresenterlessView {
    public ZDFuturesTradeFragment zdTradeFragment;
    public XJYFuturesTradeFragment xjyTradeFragment;
    public Fragment indexFragment, loginFragment;
    /**
     * The child last passed to switchFragment. It is compared by identity to skip redundant
     * transactions, and by type to decide which checks apply.
     */
    private Fragment currentFragment;

    /**
     * userVisible mirrors the last setUserVisibleHint value and feeds isFragmentResumed. hasSelect
     * is set when a trade token exists at init, on ToggleEvent or on RefreshEvent, and is cleared
     * on ForceIndexEvent or LogoutEvent.
     */
    public boolean userVisible = false, hasSelect = false;

    private boolean isForcedIndex = false;  //强制显示首页

    /**
     * Pending tab for a trade screen. "1" selects tab 1 and any other non-empty value selects tab
     * 0. It is reset to "" once a trade getter has used it.
     */
    private String selected = "";

    private ZDFuturesTradeData zdTradeData;
    private XJYFuturesTradeData xjyTradeData;
    private Handler handler;

    private Context appContext;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade_futures;
    }

    @Override
    protected void initViews() {
        // The application context is stored first because every TradeDataCache lookup below and in
        // the resolve methods uses it.
        appContext = getActivity().getApplicationContext();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getString may yield null here. Later checks go through TextUtils.isEmpty/equals,
            // which treat null like an empty string.
            selected = bundle.getString("selected");
            Logger.logDebug("jumpTrade:--zd--init:", "selected:\t" + selected);
        }

        zdTradeData = ZDFuturesTradeData.getInstance(getActivity());
        xjyTradeData = XJYFuturesTradeData.getInstance(getActivity());

        // All four children are created eagerly. The refreshFragment call below then nulls the
        // three that are not chosen.
        indexFragment = new ZDFuturesIndexFragment();
        loginFragment = new ZDLoginWithGesFragment();
        zdTradeFragment = new ZDFuturesTradeFragment();
        xjyTradeFragment = new XJYFuturesTradeFragment();

        // Channel 3 is the direct-futures channel and checks token3. Channel 4 checks token2. Any
        // other channel leaves hasSelect false.
        if (TradeDataCache.getInstance(appContext).getCurChannel() == 3) {   //直达期货
            if (!TextUtils.isEmpty(ZDFuturesTradeData.getInstance(getActivity()).getTradeToken3())) {
                hasSelect = true;
            }
        } else if (TradeDataCache.getInstance(appContext).getCurChannel() == 4) {  //XJY期货
            if (!TextUtils.isEmpty(XJYFuturesTradeData.getInstance(getActivity()).getTradeToken2())) {
                hasSelect = true;
            }
        }

        handler = new Handler();

        refreshFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The guard keeps the same subscriber from being registered twice when the view is
        // recreated. Registration is undone in onDestroyView, so events arrive only while a view
        // exists.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void switchFragment(Fragment fragment) {
        // A null target or the already-shown instance commits nothing. Resolve calls that return
        // currentFragment therefore cost no transaction.
        if (fragment == null || currentFragment == fragment) return;

        // Only the target's reference is kept. For example, after moving to login, the next
        // getZdTradeFragment call builds a fresh trade fragment carrying the current selected
        // value.
        if (fragment instanceof ZDFuturesIndexFragment) {
            loginFragment = null;
            zdTradeFragment = null;
            xjyTradeFragment = null;
        } else if (fragment instanceof ZDLoginWithGesFragment) {
            indexFragment = null;
            zdTradeFragment = null;
            xjyTradeFragment = null;
        } else if (fragment instanceof ZDFuturesTradeFragment) {
            indexFragment = null;
            loginFragment = null;
            xjyTradeFragment = null;
        } else if (fragment instanceof XJYFuturesTradeFragment) {
            indexFragment = null;
            loginFragment = null;
            zdTradeFragment = null;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Each swap goes on the child back stack. Committing with state loss lets the swap run
        // even after the state has been saved, but it can then be lost on restore.
        transaction.addToBackStack(null);
        transaction.replace(R.id.fl_content, fragment, fragment.getClass().getName());
        transaction.commitAllowingStateLoss();

        currentFragment = fragment;
        Logger.logDebug("FuturesTradeFragment::", "current fragment:\t" + currentFragment.getClass().getSimpleName());
    }

    /**
     * Called when this fragment is shown or hidden inside its host. Showing re-resolves the child;
     * hiding stops the child's loading indicator.
     */
    public void onChildHiddenChanged(boolean hidden) {

        if (!hidden) {
            switchFragment(resolveFragment());
            if (handler == null) {
                handler = new Handler();
            }
            // showLoading20 runs 100 ms later, and only if the child is still added and implements
            // LoadingView2 at that moment.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (currentFragment != null && currentFragment.isAdded() && currentFragment instanceof LoadingView2) {
                        ((LoadingView2) currentFragment).showLoading20();
                    }
                }
            }, 100);
        } else {
            if (currentFragment != null && currentFragment.isAdded() && currentFragment instanceof LoadingView2) {
                ((LoadingView2) currentFragment).hideLoading17();
            }
        }
        Logger.logInfo("lifeCycle:", getClass().getSimpleName(), "onChildHiddenChanged: " + hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        userVisible = isVisibleToUser;
        // Before attachment only userVisible is recorded. The child switch waits for a later call
        // or for onResume.
        if (isAdded()) {
            if (isVisibleToUser) {
                switchFragment(resolveFragment());
                if (currentFragment != null && currentFragment instanceof LoadingView2 && currentFragment.isAdded()) {
                    ((LoadingView2) currentFragment).showLoading20();
                }
            } else {
                if (currentFragment != null && currentFragment instanceof LoadingView2 && currentFragment.isAdded()) {
                    ((LoadingView2) currentFragment).hideLoading17();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The child is re-checked only when the parent MiddleFragment reports its tab as current
        // and the last visibility hint was true.
        if (isFragmentResumed()) {
            switchFragment(resolveFragmentOnResume());
        }
    }

    public void refreshFragment() {
        switchFragment(resolveFragment());
    }

    /**
     * Uses exact class equality, so a subclass of cls returns false.
     */
    public boolean isCurrentFragment(Class<?> cls) {
        if (cls == null || currentFragment == null) return false;
        Logger.logDebug("isCurrentFragment::", currentFragment.getClass() == cls,
                "current:\t" + currentFragment.getClass().getSimpleName(),
                "target:\t" + cls.getSimpleName());
        return currentFragment.getClass() == cls;
    }

    public boolean isFragmentResumed() {
        if (getParentFragment() != null && getParentFragment() instanceof MiddleFragment) {
            boolean isCurrentTab = ((MiddleFragment) getParentFragment()).isCurrentTab();
            if (isCurrentTab && userVisible) {
                Logger.logVerbose("lifeCycle:", getClass().getSimpleName(), "is resume");
                return true;
            }
        }
        Logger.logVerbose("lifeCycle:", getClass().getSimpleName(), "is not resume");
        return false;
    }

    /**
     * 根据情况判断显示哪一个页面
     */
    private Fragment resolveFragment() {
        // One-shot: the flag set by ForceIndexEvent yields the index once and is cleared, so the
        // next call runs the normal checks.
        if (isForcedIndex) {
            isForcedIndex = false;
            return getIndexFragment();
        }
        boolean isB = TradeDataCache.getInstance(appContext).isBoundStatus();
        int curChannel = TradeDataCache.getInstance(appContext).getCurChannel();
        String account = TradeDataCache.getInstance(appContext).getCurAccount();
        // Trade checks run when the user has an access token or a trade screen is already shown.
        // Example: channel 3 with an empty token3 gives login. Channel 5 while bound falls through
        // to getTradeFragment, whose else branch returns the XJY screen. Signed out with nothing
        // shown gives the index; signed out otherwise keeps the current child.
        if (isUserLoggedIn() || currentFragment instanceof ZDFuturesTradeFragment || currentFragment instanceof XJYFuturesTradeFragment) {
            if (curChannel == 3) {  //当前的是直达  需要校验 合法性
                if (TextUtils.isEmpty(zdTradeData.getTradeToken3()) || !zdTradeData.isLoginValid() || TextUtils.isEmpty(account)) {      //没有登录交易账户 或者 登录已失效 或者 没有选择交易账户
                    return getLoginFragment(curChannel, account);
                }
            } else if (curChannel == 4) {   //当前的是XJY  需要校验 合法性
                if (TextUtils.isEmpty(xjyTradeData.getTradeToken2()) || !xjyTradeData.isLoginValid() || TextUtils.isEmpty(account)) {   //没有登录交易账户 或者 登录已失效 或者 没有选择交易账户
                    return getLoginFragment(curChannel, account);
                }
            } else if (!isB) {   //没有绑定的账户  显示  首页绑定的样式
                return getIndexFragment();
            }
            return getTradeFragment();
        } else {
            if (currentFragment == null) {
                return getIndexFragment();
            }
        }
        return currentFragment;
    }

    /**
     * Set from FlagPosition for positions 3 and 4. It lets one onResume pass skip the token and
     * validity checks.
     */
    private boolean skipLoginCheck = false;

    /**
     * 在 切换 主导航的 某个 tab的时候 判断当前页面
     */
    private Fragment resolveFragmentOnResume() {
        int curChannel = TradeDataCache.getInstance(appContext).getCurChannel();
        String account = TradeDataCache.getInstance(appContext).getCurAccount();
        // The index screen is never replaced on resume. Unlike resolveFragment, an empty account
        // does not force login here.
        if ((currentFragment instanceof XJYFuturesTradeFragment) || (currentFragment instanceof ZDFuturesTradeFragment) || currentFragment instanceof ZDLoginWithGesFragment) {
            if (curChannel == 3) {     //当前显示的是直达期货
                if (!skipLoginCheck && (TextUtils.isEmpty(zdTradeData.getTradeToken3()) || !zdTradeData.isLoginValid())) {  //时效无效 或者 没有登录过账户
                    return getLoginFragment(curChannel, account);
                }
            } else if (curChannel == 4) {   //当前显示的是XJY期货
                if (!skipLoginCheck && (TextUtils.isEmpty(xjyTradeData.getTradeToken2()) || !xjyTradeData.isLoginValid())) {   //时效无效 或者 没有登录过账户
                    return getLoginFragment(curChannel, account);
                }
            }
        }
        // Reached whenever skipLoginCheck was true, so the skip applies to a single resume. When
        // the check fails, the method returns earlier, leaving the flag untouched.
        skipLoginCheck = false;
        return currentFragment;
    }

    /**
     * 交易模块首页 (未登录交易账户)
     */
    public Fragment getIndexFragment() {
        if (indexFragment == null) {
            indexFragment = new ZDFuturesIndexFragment();
        }
        return indexFragment;
    }

    /**
     * 手势登录页面
     */
    public Fragment getLoginFragment(int curChannel, String account) {
        if (loginFragment == null) {
            loginFragment = new ZDLoginWithGesFragment();
        }
        // An instance already in the container is not recreated, so its shown channel and account
        // are updated in place.
        if (loginFragment.isAdded()) {      //页面已添加时，更新显示的交易账户信息
            ((ZDLoginWithGesFragment) loginFragment).refreshTradeMsg(curChannel, account);
        }
        return loginFragment;
    }

    /**
     * 对于登录过交易账户的，根据 当前的 绑定类型 来切换 直达 还是 XJY 页面
     */
    public Fragment getTradeFragment() {
        //将当前是直达期货还是XJY期货 记录
        int curChannel = TradeDataCache.getInstance(appContext).getCurChannel();
        String account = TradeDataCache.getInstance(appContext).getCurAccount();

        // Only channel 3 picks the ZD screen; every other channel value picks XJY. The account
        // switch is submitted on every call, so each resolve landing on a trade screen submits
        // again.
        if (curChannel == 3) {     //当前显示的是直达期货
            AccountBindHelper.submitAccountCutWithSource(appContext, account, "zdqh");
            return getZdTradeFragment();
        } else {
            AccountBindHelper.submitAccountCutWithSource(appContext, account, "xjyqh");
            return getXjyTradeFragment();
        }
    }

    /**
     * 显示直达期货页面
     */
    public Fragment getZdTradeFragment() {
        // A new instance gets selected as its "select" argument. An existing one switches tab
        // directly, and only if a tab is pending.
        if (zdTradeFragment == null) {
            zdTradeFragment = new ZDFuturesTradeFragment();
            Bundle bundle = new Bundle();
            bundle.putString("select", selected);
            zdTradeFragment.setArguments(bundle);
        } else {    //交易页面已存在时，直接切换到指定的页签
            if (!TextUtils.isEmpty(selected)) {
                zdTradeFragment.selectTab(TextUtils.equals(selected, "1") ? 1 : 0);
            }
        }
        // Cleared on both paths so a pending tab is applied at most once.
        selected = "";

        return zdTradeFragment;
    }

    /**
     * 显示XJY期货页面
     */
    public Fragment getXjyTradeFragment() {
        // Same pattern as getZdTradeFragment, but an existing instance is switched with
        // setDefaultPage.
        if (xjyTradeFragment == null) {
            xjyTradeFragment = new XJYFuturesTradeFragment();
            Bundle bundle = new Bundle();
            bundle.putString("select", selected);
            xjyTradeFragment.setArguments(bundle);
        } else {
            if (!TextUtils.isEmpty(selected)) {
                xjyTradeFragment.setDefaultPage(TextUtils.equals(selected, "1") ? 1 : 0);
            }
        }
        selected = "";
        return xjyTradeFragment;
    }

    /**
     * 判断用户是否登录
     */
    private boolean isUserLoggedIn() {
        // Signed in means UserData holds a non-empty access token. Null and "" both count as
        // signed out.
        return !TextUtils.isEmpty(UserData.getInstance(getActivity().getApplicationContext()).getAccessToken());
    }

    public void onEvent(ChannelOption option) {
        if (option != null) {
            // Saves the chosen channel with an empty account before resolving. Because the account
            // is then empty, a signed-in user on channel 3 or 4 is sent to login.
            TradeDataCache.getInstance(getActivity()).saveAccountChannel("", option.value);
            switchFragment(resolveFragment());
        }
    }

    public void onEvent(ForceIndexEvent event) {
        // Sets the one-shot flag as well as switching immediately, so the resolve that follows,
        // for example from setUserVisibleHint, also lands on the index.
        hasSelect = false;
        isForcedIndex = true;
        switchFragment(getIndexFragment());
    }

    public void onEvent(TradeStepResult result) {
        // Step code 1 cancels a pending forced index before any resolve consumes it. Other step
        // codes are ignored.
        if (result.stepCode == 1) {
            isForcedIndex = false;
        }
    }

    public void onEvent(ToggleEvent toggleEvent) {

        if (toggleEvent.enabled) {
            hasSelect = true;
            // The refresh runs only while this fragment is visible and MainActivity's current
            // fragment is a MiddleFragment. Otherwise hasSelect is just recorded for the next
            // resolve.
            if (getUserVisibleHint() && ((MainActivity) getActivity()).currentFragment instanceof MiddleFragment) {
                refreshFragment();
            }
        }
    }

    public void onEvent(RefreshEvent refreshEvent) {
        hasSelect = true;
    }

    public void onEvent(LogoutEvent logoutEvent) {
        // The child is re-resolved before hasSelect is cleared. A signed-out user keeps the
        // current child unless nothing is shown yet.
        switchFragment(resolveFragment());
        hasSelect = false;
    }

    public void onEvent(FlagPosition position) {
        if (position != null) {
            // Only positions 3 and 4 set skipLoginCheck, and they take the event's flag as is.
            // Other positions leave it unchanged.
            switch (position.position) {
                case 3:     //直达
                case 4:     //XJY
                    skipLoginCheck = position.flag;
                    break;
            }
        }
    }

    @Override
    public Presenter createPresenter() {
        return createTradePresenter();
    }

    public SimpleRespPresenter createTradePresenter() {
        return new SimpleRespPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    public void jumpToTrade(String tradeType, String select) {
        Logger.logDebug("jumpTrade:--zd--has init:", "tradeType:\t" + tradeType, "selected:\t" + select);
        // Type strings are matched exactly. Anything other than "type_zdqh" or "type_xjyqh" does
        // nothing.
        boolean isZD = TextUtils.equals(tradeType, "type_zdqh");
        boolean isXJY = TextUtils.equals(tradeType, "type_xjyqh");
        if (isZD) {
            // When the target screen exists, its tab changes at once. Otherwise the tab is stored
            // in selected and applied when the getter creates the screen. Either way the displayed
            // child is not switched here.
            if (zdTradeFragment != null) {
                zdTradeFragment.selectTab(TextUtils.equals(select, "1") ? 1 : 0);
            } else {
                selected = select;
            }
        } else if (isXJY) {
            if (xjyTradeFragment != null) {
                xjyTradeFragment.setDefaultPage(TextUtils.equals(select, "1") ? 1 : 0);
            } else {
                selected = select;
            }
        }
    }

    public boolean isGestureVerified() {
        // Returns false whenever the login screen is not the current child.
        if (currentFragment instanceof ZDLoginWithGesFragment) {
            return ((ZDLoginWithGesFragment) currentFragment).isLoginFormValid();
        }
        return false;
    }

    public void openBankChooser() {
        showChooseBankDialog();
    }

    private void showChooseBankDialog() {
        // Uses the activity's fragment manager, not the child manager, so the dialog sits outside
        // fl_content.
        FutureChooseBankDialogFragment.showWithCheck(getActivity().getSupportFragmentManager());
    }
}
