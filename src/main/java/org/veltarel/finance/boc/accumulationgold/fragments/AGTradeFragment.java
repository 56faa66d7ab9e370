/*
 * Hosts one of three child pages in the fl_content container (an index page, a login controller or
 * a trade home page) and picks one from the app access token, the password and login flag held by
 * CommonBocData, and its cached user info. refreshPage runs selectFragment and then
 * switchFragment, and is triggered by initViews, onResume, visibility changes and EventBus events.
 * When a logged-in user has no stored password, it asks BocAccountPresenter for the account state.
 * The BocUserView callbacks then switch pages, start the safe-code activity or show the reopen
 * dialog. The flags userVisible, openAccountDialogShown and pendingRefresh are shared by these
 * paths and decide when refreshes and queries happen.
 */
package org.veltarel.finance.boc.accumulationgold.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.boc.accumulationgold.activities.AGOpenAccountActivity;
import org.veltarel.finance.boc.accumulationgold.activities.BocSettingSafeCodeActivity;
import org.veltarel.finance.boc.accumulationgold.presenter.BocAccountPresenter;
import org.veltarel.finance.boc.accumulationgold.preferences.CommonBocData;
import org.veltarel.finance.boc.accumulationgold.views.BocUserView;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.EmptyModelEvent;
import org.veltarel.finance.event.FlagPosition;
import org.veltarel.finance.event.LoginSuccessEvent;
import org.veltarel.finance.trade.event.TradeBankInfo;
import org.veltarel.finance.trade.event.TradeDetailInfo;
import org.veltarel.finance.trade.event.TradeRecord;
import org.veltarel.finance.trade.fragments.MiddleFragment;
import org.veltarel.finance.trade.modules.BocUserInfoBean;
import org.veltarel.finance.trade.views.LoadingView2;
import org.veltarel.finance.view.WebViewActivity;

/**
 * 包含累计购金首页、登录页、交易首页
 * 根据登录及开户状态切换展示的fragment
 */

public class AGTradeFragment extends BaseFragment implements BocUserView {

    /**
     * Set in initViews before the first refreshPage, because selectFragment reads CommonBocData
     * through it; anything that runs earlier would pass null.
     */
    private Context appContext;
    /**
     * Both dialogs are created lazily, reused while the view lives, and dropped in onDestroyView
     * so they are rebuilt against the next activity.
     */
    private AlertDialog loadingDialog, openAccountDialog;
    //当前展示的fragment
    private Fragment currentFragment;
    //是否对用户可见，setUserVisibleHint 可能在 initViews 之前调用
    public boolean userVisible = false;
    //累计购金首页
    public Fragment index;
    //登录页
    public Fragment loginFragment;
    //交易首页
    public Fragment tradeHomeFragment;
    /**
     * Guards selectFragment so that repeated refreshes start only one account-state query.
     * showUserInfo and showUserError reset it so a later refresh can query again.
     */
    public boolean openAccountDialogShown = false;
    /**
     * 为 true 时跳过下一次 onResume 中的刷新
     */
    private boolean pendingRefresh = false;

    /**
     * The base class stores this in presenter, which later calls cast back to BocAccountPresenter.
     */
    @Override
    public Presenter createPresenter() {
        return buildPresenter();
    }

    public BocAccountPresenter buildPresenter() {
        return new BocAccountPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // Must come before refreshPage; see appContext.
        appContext = getActivity().getApplicationContext();
        refreshPage();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The guard stops a second registration when the view is recreated without an unregister
        // in between.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.logVerbose("AGTradeFragment::", "----onDestroyView-----");
        // Dialogs tied to the old view are dismissed and cleared here, and the EventBus
        // registration is removed so no onEvent handler runs against a destroyed view.
        hideLoading();
        loadingDialog = null;
        if (openAccountDialog != null && openAccountDialog.isShowing()) {
            openAccountDialog.dismiss();
        }
        openAccountDialog = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only when the parent tab is current and this page is visible, so hidden tabs
        // do nothing on resume.
        if (isResumedInParent()) {
            Logger.logWarning("AGTradeFragment::onResume");
            // The refresh is skipped only when pendingRefresh is true and a password is stored.
            // For example, a FlagPosition with position 5 and flag true, followed by onResume with
            // a saved password, skips one refresh. With no password, the refresh always runs. The
            // flag is cleared afterwards either way, so it affects a single resume.
            if (TextUtils.isEmpty(CommonBocData.getInstance(getActivity()).getPassword()) || !pendingRefresh) {
                refreshPage();
            }
            pendingRefresh = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored before the isAdded check because this hint can arrive before the fragment is
        // attached, and selectFragment and isResumedInParent read it later.
        userVisible = isVisibleToUser;
        if (!isAdded()) {
            return;
        }
        Logger.logWarning("AGTradeFragment::setUserVisibleHint:" + isVisibleToUser);
        if (isVisibleToUser) {
            // Refreshes first so currentFragment is the newly chosen page before it is told to
            // show its loading state.
            refreshPage();
            //可见的情况下，通知内部fragment自行处理
            if (currentFragment != null && currentFragment instanceof LoadingView2 && currentFragment.isAdded()) {
                ((LoadingView2) currentFragment).showLoading20();
            }
        } else {
            //隐藏通知内部fragment自行处理
            if (currentFragment != null && currentFragment instanceof LoadingView2 && currentFragment.isAdded()) {
                ((LoadingView2) currentFragment).hideLoading17();
            }
        }
    }

    /**
     * Mirrors setUserVisibleHint for hide and show changes coming from the parent: hiding tells
     * the child to hide its loading, and showing refreshes and then tells the child to show it.
     */
    public void onChildHiddenChanged(boolean hidden) {
        Logger.logWarning("AGTradeFragment::onChildHiddenChanged:" + hidden);
        if (hidden) {
            //隐藏通知内部fragment自行处理
            if (currentFragment != null && currentFragment.isAdded() && currentFragment instanceof LoadingView2) {
                ((LoadingView2) currentFragment).hideLoading17();
            }
        } else {
            refreshPage();
            //可见的情况下，通知内部fragment自行处理
            if (currentFragment != null && currentFragment.isAdded() && currentFragment instanceof LoadingView2) {
                ((LoadingView2) currentFragment).showLoading20();
            }
        }
    }

    /**
     * 父fragment处于可见状态且本页对用户可见时返回 true
     */
    public boolean isResumedInParent() {
        // True only when the parent is a MiddleFragment whose isCurrentTab is true and userVisible
        // is set; with any other parent it is always false.
        if (getParentFragment() != null && getParentFragment() instanceof MiddleFragment) {
            if (((MiddleFragment) getParentFragment()).isCurrentTab() && userVisible) {
                Logger.logVerbose("lifeCycle:", getClass().getSimpleName(), "is resume");
                return true;
            }
        }
        Logger.logVerbose("lifeCycle:", getClass().getSimpleName(), "is not resume");
        return false;
    }

    public boolean isCurrentFragment(Class<?> clazz) {
        // Compares exact classes, so a subclass of clazz does not match.
        if (clazz == null || currentFragment == null) {
            return false;
        }
        Logger.logDebug("isCurrentFragment::", (currentFragment.getClass() == clazz), "current:\t" + currentFragment.getClass().getSimpleName(), "target:\t" + clazz.getSimpleName());
        return currentFragment.getClass() == clazz;
    }

    public void refreshPage() {
        // switchFragment returns early when the selected instance is already current, so repeated
        // refreshes that pick the same page do not commit transactions.
        switchFragment(selectFragment());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ag_trade;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    //返回经过判断选中的fragment
    private Fragment selectFragment() {
        //用户未登录情况
        if (TextUtils.isEmpty(UserData.getInstance(getActivity().getApplicationContext()).getAccessToken())) {
            // Logs the same two analytics events as showUserInfo and onEvent(EmptyModelEvent)
            // before showing the index with status "-1".
            MobclickAgent.onEvent(getActivity().getApplicationContext(), "Enter_JLGOLD_ALL_RECOMMEND");
            StatService.onEvent(getActivity().getApplicationContext(), "Enter_JLGOLD_ALL_RECOMMEND", "show");
            MobclickAgent.onEvent(getActivity().getApplicationContext(), "Enter_JLGOLD_TRADEPAGE_UNOPENACCOUNT");
            StatService.onEvent(getActivity().getApplicationContext(), "Enter_JLGOLD_TRADEPAGE_UNOPENACCOUNT", "show");
            return getIndexFragment("-1", "");
        }
        //已登录用户的情况
        if (TextUtils.isEmpty(CommonBocData.getInstance(appContext).getPassword())) {
            //本地还没有保存中银密码
            if (TextUtils.equals(CommonBocData.getInstance(appContext).getUserInfo().code, "3") && TextUtils.equals(CommonBocData.getInstance(appContext).getUserInfo().isSetPassword, "1")) {
                //已设置安全码
                return getLoginFragment();
            }
            // Only a visible page starts the query, and the flag stops repeats until a callback
            // arrives. The index is returned meanwhile, and showUserInfo or showUserError may
            // replace it.
            if (userVisible && !openAccountDialogShown) {
                //提前拉接口
                fetchAccountState();
                openAccountDialogShown = true;
            }
            //显示首页
            return getIndexFragment("", "");
        } else {
            // A stored password alone is not enough: without the login flag the user sees the
            // login page, and only with both does the trade home appear.
            if (!CommonBocData.getInstance(appContext).isLoggedIn()) {
                return getLoginFragment();
            }
            //中银账号密码不为空且已登陆的情况下，才显示交易首页
            return getTradeHomeFragment();
        }
    }

    //获取用户累计购金状态
    public void fetchAccountState() {
        // The loading dialog stays up until showUserInfo, showUserError or onUserVerified hides
        // it.
        showLoading();
        ((BocAccountPresenter) presenter).queryUserInfo();
    }

    public void fetchTradeInfo() {
        // Shows the loading dialog before the presenter request. showBindResult and showBindError
        // each hide it.
        showLoading();
        ((BocAccountPresenter) presenter).requestSignRegister();
    }

    //切换fragment
    public void switchFragment(Fragment target) {
        // Compares instances, so a freshly created fragment of the same class still triggers a
        // replace.
        if (currentFragment == target) {
            return;
        }
        // Dropping the cached references to the other two pages means they are built new the next
        // time they are selected, instead of reusing an instance that was replaced.
        if (target instanceof AGTIndexFragment) {
            loginFragment = null;
            tradeHomeFragment = null;
        } else if (target instanceof AGTLoginControllerFragment) {
            index = null;
            tradeHomeFragment = null;
        } else if (target instanceof AGTradeHomeFragment) {
            index = null;
            loginFragment = null;

        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Each switch is pushed onto the child back stack, with the class name as tag.
        transaction.addToBackStack(null);
        transaction.replace(R.id.fl_content, target, target.getClass().getName());
        // commitAllowingStateLoss lets switches from event and network callbacks go through even
        // after the activity has saved its state, at the cost of losing the transaction if state
        // is restored.
        transaction.commitAllowingStateLoss();
        currentFragment = target;
    }

    public Fragment getIndexFragment(String code, String url) {
        if (index == null) {
            index = new AGTIndexFragment();
        }
        // An empty code leaves the index status unchanged. The selectFragment branch for a
        // logged-in user passes "" and so keeps whatever status was last set.
        if (!TextUtils.isEmpty(code)) {
            ((AGTIndexFragment) index).updateStatus(code, url);
        }
        return index;
    }

    public Fragment getLoginFragment() {
        if (loginFragment == null) {
            loginFragment = new AGTLoginControllerFragment();
        }
        // The account number is pushed only into a page that is already attached. A new instance
        // gets no updateAccount call here.
        if (loginFragment.isAdded()) {
            String accountNo = CommonBocData.getInstance(getActivity()).getUserInfo().accountNo;
            ((AGTLoginControllerFragment) loginFragment).updateAccount(5, accountNo);
        }
        return loginFragment;
    }

    public Fragment getTradeHomeFragment() {
        if (tradeHomeFragment == null) {
            tradeHomeFragment = new AGTradeHomeFragment();
        }
        return tradeHomeFragment;
    }

    @Override
    public void showUserInfo(BocUserInfoBean bean) {
        //重置资格检测标记
        openAccountDialogShown = false;
        hideLoading();
        // Code "3" with isSetPassword "1" goes to the login page, which matches the check in
        // selectFragment. Code "3" without it opens the safe-code activity with ifJumpToLogin
        // false. Any other code shows the index with the returned code and url.
        if (TextUtils.equals(bean.code, "3")) {
            //已经开户
            if (TextUtils.equals(bean.isSetPassword, "1")) {
                //切换至登录界面
                switchFragment(getLoginFragment());
            } else {
                Intent intent = new Intent(getActivity(), BocSettingSafeCodeActivity.class);
                intent.putExtra("ifJumpToLogin", false);
                startActivity(intent);
            }
        } else {
            MobclickAgent.onEvent(getActivity().getApplicationContext(), "Enter_JLGOLD_ALL_RECOMMEND");
            StatService.onEvent(getActivity().getApplicationContext(), "Enter_JLGOLD_ALL_RECOMMEND", "show");
            MobclickAgent.onEvent(getActivity().getApplicationContext(), "Enter_JLGOLD_TRADEPAGE_UNOPENACCOUNT");
            StatService.onEvent(getActivity().getApplicationContext(), "Enter_JLGOLD_TRADEPAGE_UNOPENACCOUNT", "show");
            switchFragment(getIndexFragment(bean.code, bean.url));
        }
    }

    @Override
    public void showUserError(String s) {
        //重置资格检测标记
        openAccountDialogShown = false;
        //Toast提醒
        AppUtils.showShortToast(appContext, s);
        hideLoading();
        //切换至未开户界面
        switchFragment(getIndexFragment("-2", ""));
    }

    private void showLoading() {
        if (loadingDialog == null) {
            // Built once and reused. The dim amount of 0 leaves the page behind undimmed, and
            // outside touches do not dismiss it.
            loadingDialog = DialogHelper.create2(getActivity()).showLoadingDialog();
            loadingDialog.setCanceledOnTouchOutside(false);
            if (loadingDialog != null && loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setDimAmount(0);
            }
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Opens the returned result in WebViewActivity, passed as the "url" extra together with the
     * title.
     */
    @Override
    public void showBindResult(String result, String title) {
        hideLoading();
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("url", result);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    @Override
    public void showBindError(String string) {
        hideLoading();
        AppUtils.showShortToast(appContext, string);
    }

    @Override
    public void onUserVerified() {
        hideLoading();
        // The first call builds the dialog with its two buttons and makes it non-cancelable, so it
        // closes only through a button. Later calls just re-show the cached one.
        if (openAccountDialog == null) {
            openAccountDialog = DialogHelper.create2(getContext()).
                    showTwoButtonDialog("\u60a8\u8f93\u5165\u7684\u624b\u673a\u53f7\u6216\u59d3\u540d\u6709\u8bef\uff0c\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u4fe1\u606f\u540e\u91cd\u65b0\u5f00\u6237\uff0c\u624d\u80fd\u7ee7\u7eed\u540e\u9762\u7684\u6d41\u7a0b",
                            "\u91cd\u65b0\u5f00\u6237", "\u5173\u95ed",
                            new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(View view, AlertDialog dialog) {
                                    if (openAccountDialog != null && openAccountDialog.isShowing()) {
                                        openAccountDialog.dismiss();
                                    }
                                    MobclickAgent.onEvent(getContext(), "OPENACCOUNT_JLGOLD_TRADEPAGE");
                                    StatService.onEvent(getContext(), "OPENACCOUNT_JLGOLD_TRADEPAGE", "click");
                                    // The "isFrom" extra with value "agtrade" tells the
                                    // open-account activity where it was started from.
                                    Intent intent = new Intent(getActivity(), AGOpenAccountActivity.class);
                                    intent.putExtra("isFrom", "agtrade");
                                    startActivity(intent);
                                }
                            }, new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(View view, AlertDialog dialog) {
                                    if (openAccountDialog != null && openAccountDialog.isShowing()) {
                                        openAccountDialog.dismiss();
                                    }
                                    //重新获取开户状态
                                    fetchAccountState();
                                }
                            });
            openAccountDialog.setCancelable(false);
            openAccountDialog.setCanceledOnTouchOutside(false);

        } else if (!openAccountDialog.isShowing()) {
            openAccountDialog.show();
        }
    }

    /**
     * Handlers follow the EventBus onEvent naming convention. This one shows the index with status
     * "-1", the same as for a user who is not logged in.
     */
    public void onEvent(EmptyModelEvent emptyModelEvent) {
        MobclickAgent.onEvent(getActivity().getApplicationContext(), "Enter_JLGOLD_ALL_RECOMMEND");
        StatService.onEvent(getActivity().getApplicationContext(), "Enter_JLGOLD_ALL_RECOMMEND", "show");
        MobclickAgent.onEvent(getActivity().getApplicationContext(), "Enter_JLGOLD_TRADEPAGE_UNOPENACCOUNT");
        StatService.onEvent(getActivity().getApplicationContext(), "Enter_JLGOLD_TRADEPAGE_UNOPENACCOUNT", "show");
        switchFragment(getIndexFragment("-1", ""));
    }

    public void onEvent(LoginSuccessEvent loginSuccessEvent) {
        refreshPage();
    }

    public void onEvent(TradeRecord tradeRecord) {

        // Switches to the login page whatever the current login state is.
        switchFragment(getLoginFragment());
    }

    public void onEvent(FlagPosition flag) {
        if (flag == null) {
            return;
        }
        // Only position 5 changes pendingRefresh, and other positions are ignored.
        if (flag.position == 5) {
            pendingRefresh = flag.flag;
        }
    }

    public void onEvent(TradeDetailInfo tradeDetailInfo) {
        // Answers with a TradeBankInfo(0) event only while this page is visible in the current
        // parent tab.
        if (isResumedInParent()) {
            TradeBankInfo event = new TradeBankInfo(0);
            EventBus.getDefault().post(event);
        }
    }

}
