/*
 * Chooses which trading child page fills fl_content from the saved account stage and channel
 * token. When no user is logged in, it shows the transfer page. A bound account whose trade token
 * is missing or not ready gets the login-mode page. A ready account gets its channel page (stage 1
 * PF, 2 ICBC, 6 GX). An unbound or unknown account triggers a status query whose callback runs
 * loadTradeAccount again with isFirst false. That flow reruns on creation, on becoming visible or
 * unhidden, and on several EventBus events. A shared loading dialog opens at the start of each run
 * and closes when a child is shown or a callback ends. currentFragment tracks the child last
 * committed.
 */
package org.veltarel.finance.trade.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import de.greenrobot.event.EventBus;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.EmptyModelEvent;
import org.veltarel.finance.event.FlagPosition;
import org.veltarel.finance.guangxi.common.GXTradeData;
import org.veltarel.finance.guangxi.fragments.GXTradeFragment;
import org.veltarel.finance.icbc.common.ICBCTradeData;
import org.veltarel.finance.icbc.fragments.ICBCTradeFragment;
import org.veltarel.finance.openaccount.fragments.ChooseBankDialogFragment;
import org.veltarel.finance.spdb.common.CommonTradeData;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.spdb.event.GestureLockSettings;
import org.veltarel.finance.spdb.event.LoginModeResetEvent;
import org.veltarel.finance.spdb.fragments.PFTradeNewFragment;
import org.veltarel.finance.spdb.fragments.TransferPropagateFragment;
import org.veltarel.finance.spdb.models.TransferGetTDStatusModel;
import org.veltarel.finance.trade.event.TradeEmptyBean;
import org.veltarel.finance.trade.event.TradeStepResult;
import org.veltarel.finance.trade.presenter.TradeOrderPresenter2;
import org.veltarel.finance.trade.views.LoadingView2;
import org.veltarel.finance.trade.views.TradeSettingsView;
import org.veltarel.finance.util.AccountBindHelper;

public class TDTradeFragment extends BaseFragment implements TradeSettingsView {
    /**
     * Assigned only in replaceFragment, at commit time and not when the transaction runs. Every
     * identity check in this class compares against it.
     */
    private Fragment currentFragment;
    private TransferPropagateFragment transferFragment;
    private PFTradeNewFragment pfFragment;
    private ICBCTradeFragment icbcFragment;
    private GXTradeFragment gxFragment;
    private TDTransferLoginModeFragment transferLoginFragment;
    private AlertDialog loadingDialog;
    /**
     * Written by setUserVisibleHint even before attachment. isFragmentResumed requires it in
     * addition to the parent's current-tab check.
     */
    public boolean userVisible = false;//默认false
    /**
     * Taken from the arguments once. Later jumps pass their own type to jumpToTrade instead.
     */
    private String tradeType = "";
    /**
     * Passed to whichever channel page is shown. Only showPfTrade clears it afterwards, so the
     * ICBC and GX pages get the same value on every switch.
     */
    private String selectedItem = "";
    /**
     * Set by FlagPosition events and cleared at the end of every refreshTradeState call.
     */
    private boolean needRefresh = false;

    @Override
    public Presenter createPresenter() {
        return createTradePresenter();
    }

    public TradeOrderPresenter2 createTradePresenter() {
        return new TradeOrderPresenter2(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade_td;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        // The guard stops a second register call when the view is rebuilt. onDestroyView
        // unregisters, which pairs with this view lifecycle.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getArguments() != null) {
            // getString returns null for a missing key, so both fields can become null here even
            // though they start as "".
            tradeType = getArguments().getString("trade_type");
            selectedItem = getArguments().getString("selected");
            Logger.logDebug("jumpTrade:--td--init:", "tradeType:\t" + tradeType, "selected:\t" + selectedItem);
        }
        // isFirst true allows loadTradeAccount, when the account is unbound, to go on to a network
        // status query.
        loadTradeAccount(AccountBindHelper.getAccountStage(getActivity().getApplicationContext()), AccountBindHelper.getSavedChannelToken(getActivity().getApplicationContext()), true);

    }

    /**
     * A new page gets the selection through its arguments. An existing one is retargeted directly.
     * Here "0" maps to tab 0 and any other non-empty value, such as "2", maps to tab 1.
     */
    private void showPfTrade(String select) {
        if (pfFragment == null) {
            pfFragment = new PFTradeNewFragment();
            Bundle bundle = new Bundle();
            bundle.putString("select", select);
            pfFragment.setArguments(bundle);
        } else if (!TextUtils.isEmpty(select)) {
            pfFragment.setSelectedTab(TextUtils.equals(select, "0") ? 0 : 1);
        }
        // Clearing means later switches to this page do not reapply the same deep-link tab.
        selectedItem = "";
        showFragment(pfFragment);
    }

    private void showIcbcTrade(String select) {
        if (icbcFragment == null) {
            icbcFragment = new ICBCTradeFragment();
            Bundle bundle = new Bundle();
            bundle.putString("select", select);
            icbcFragment.setArguments(bundle);
        } else if (!TextUtils.isEmpty(select)) {
            // The string is parsed with NumberFormatter.parseInt. Its result for non-numeric text
            // is not shown here.
            icbcFragment.setInitialTab(NumberFormatter.parseInt(select));
        }

        showFragment(icbcFragment);
    }

    private void showGxTrade(String select) {
        if (gxFragment == null) {
            gxFragment = new GXTradeFragment();
            Bundle bundle = new Bundle();
            bundle.putString("select", select);
            gxFragment.setArguments(bundle);
        } else if (!TextUtils.isEmpty(select)) {
            gxFragment.setSelectedTab(NumberFormatter.parseInt(select));
        }

        showFragment(gxFragment);
    }

    private void showTransferFragment() {
        if (transferFragment == null) {
            transferFragment = new TransferPropagateFragment();

        }
        // Runs even when the transfer page is already shown, so its open state is refreshed on
        // every call.
        transferFragment.refreshOpenState();
        showFragment(transferFragment);
    }

    private void showFragment(Fragment fragment) {
        // The loading dialog is dismissed even when no switch happens, because the page is already
        // current or null.
        hideLoading();
        if (fragment == null || currentFragment == fragment) {
            return;
        }
        replaceFragment(fragment, false);
    }

    /**
     * 用于fragment 切换
     *
     * @param f
     * @param isForce
     */
    protected void replaceFragment(Fragment f, boolean isForce) {
        hideLoading();
        // isForce skips the identity check so a fresh login-mode instance is always committed.
        // Without force, replacing the current child is a no-op.
        if (isForce || (f != null && currentFragment != f)) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            // Each switch is pushed on the child back stack, so the stack grows by one entry per
            // replacement.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.replace(R.id.fl_content, f, f.getClass().getName());
            // commitAllowingStateLoss lets switches made from network callbacks run after the host
            // state is saved, where commit would throw. The cost is that such a switch can be lost
            // on restore.
            fragmentTransaction.commitAllowingStateLoss();
            currentFragment = f;
            Logger.logDebug("TDTradeFragment::", "current fragment:\t" + currentFragment.getClass().getSimpleName());

        }
    }

    /**
     * 弹出选择银行页面
     */
    public void showBankChooser() {
        showBankDialog();
    }

    /**
     * 子页面显示/隐藏变化时调用
     *
     * @param b
     */
    public void dispatchHiddenChanged(boolean b) {
        Logger.logVerbose("Finger", "-td-onChildHiddenChanged--");
        Logger.logInfo("lifeCycle:", getClass().getSimpleName(), "onChildHiddenChanged: " + b);
        if (isAdded()) {
            // Only children implementing LoadingView2 and still attached get the show or hide
            // call. Any other child is left alone.
            if (currentFragment != null && currentFragment instanceof LoadingView2 && currentFragment.isAdded()) {
                if (!b) {
                    ((LoadingView2) currentFragment).showLoading20();
                } else {
                    ((LoadingView2) currentFragment).hideLoading17();

                }
            }
            // Becoming visible again rechecks the account from the saved stage and token, as on
            // creation.
            if (!b) {
                loadTradeAccount(AccountBindHelper.getAccountStage(getActivity().getApplicationContext()),
                        AccountBindHelper.getSavedChannelToken(getActivity().getApplicationContext()), true);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // Before attachment only userVisible is recorded. The child call and the reload need an
        // added fragment.
        if (isAdded()) {
            Logger.logVerbose("Finger", "-td-setUserVisibleHint--");
            if (currentFragment != null && currentFragment instanceof LoadingView2 && currentFragment.isAdded()) {
                if (isVisibleToUser) {
                    ((LoadingView2) currentFragment).showLoading20();
                } else {
                    ((LoadingView2) currentFragment).hideLoading17();
                }
            }
            if (isVisibleToUser) {
                loadTradeAccount(AccountBindHelper.getAccountStage(getActivity().getApplicationContext()), AccountBindHelper.getSavedChannelToken(getActivity().getApplicationContext()), true);
            }

        }
    }

    /**
     * 可见时检查交易通道状态并刷新交易状态
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isFragmentResumed()) {
            // The status flag is one-shot: it is cleared before the fetch, so a failed fetch is
            // not retried on the next resume.
            if (UserData.getInstance(getActivity().getApplicationContext()).isTdStatus()) {
                UserData.getInstance(getActivity().getApplicationContext()).setTdStatus(false);
                String userPhone = UserData.getInstance(getActivity().getApplicationContext()).getAccountByH5Info();
                // Both an access token and a phone number must be present. Otherwise only
                // refreshTradeState runs.
                if (!TextUtils.isEmpty(UserData.getInstance(getActivity()).getUserBean().accessToken) && !TextUtils.isEmpty(userPhone)) {
                    //获取交易通道状态
                    fetchTradeStatus();
                }
            }
            //刷新交易状态
            Logger.logVerbose("TDTradeFragment::", "----onResume---");
            refreshTradeState();

        }
    }

    /**
     * 刷新交易状态
     */
    public void refreshTradeState() {
        // The token's channel prefix must agree with the stage and with the type of the child
        // shown. Example: stage 2 and "icbc_" in the token while the ICBC page is shown, with an
        // empty trade token, leads to showLoginMode(2, goldenNum).
        String token = AccountBindHelper.getSavedChannelToken(getActivity().getApplicationContext());
        int accountStage = AccountBindHelper.getAccountStage(getActivity().getApplicationContext());
        if (accountStage == 2 && token.contains("icbc_") && currentFragment instanceof ICBCTradeFragment) {
            CommonTradeData commonTradeData = ICBCTradeData.getInstance(getActivity().getApplicationContext());
            if (!needRefresh) {
                if (TextUtils.isEmpty(commonTradeData.getTradeToken()) || !AccountBindHelper.isTradeReady(token, commonTradeData, getActivity(), accountStage)) {
                    String goldenNum = commonTradeData.getTdStatusByKey(token).goldenNum;
                    showLoginMode(2, goldenNum);
                }
            } else {
                if (currentFragment instanceof TDTransferLoginModeFragment) {
                    if (TextUtils.isEmpty(commonTradeData.getTradeToken()) || !AccountBindHelper.isTradeReady(token, commonTradeData, getActivity(), accountStage)) {
                        String goldenNum = commonTradeData.getTdStatusByKey(token).goldenNum;
                        showLoginMode(2, goldenNum);
                    }
                }

            }

        } else if (accountStage == 1 && token.contains("sge_") && currentFragment instanceof PFTradeNewFragment) {
            CommonTradeData commonTradeData = PFTradeData.getInstance(getActivity().getApplicationContext());
            if (!needRefresh) {
                if (TextUtils.isEmpty(commonTradeData.getTradeToken()) || !AccountBindHelper.isTradeReady(token, commonTradeData, getActivity(), accountStage)) {
                    String goldenNum = commonTradeData.getTdStatusByKey(token).goldenNum;
                    showLoginMode(1, goldenNum);
                }
            } else {
                if (currentFragment instanceof TDTransferLoginModeFragment) {
                    if (TextUtils.isEmpty(commonTradeData.getTradeToken()) || !AccountBindHelper.isTradeReady(token, commonTradeData, getActivity(), accountStage)) {
                        String goldenNum = commonTradeData.getTdStatusByKey(token).goldenNum;
                        showLoginMode(1, goldenNum);
                    }
                }

            }

        } else if (accountStage == 6 && token.contains("gxj_") && currentFragment instanceof GXTradeFragment) {
            CommonTradeData commonTradeData = GXTradeData.getInstance(getActivity().getApplicationContext());
            if (!needRefresh) {
                if (TextUtils.isEmpty(commonTradeData.getTradeToken()) || !AccountBindHelper.isTradeReady(token, commonTradeData, getActivity(), accountStage)) {
                    String goldenNum = commonTradeData.getTdStatusByKey(token).goldenNum;
                    showLoginMode(6, goldenNum);
                }
            } else {
                if (currentFragment instanceof TDTransferLoginModeFragment) {
                    if (TextUtils.isEmpty(commonTradeData.getTradeToken()) || !AccountBindHelper.isTradeReady(token, commonTradeData, getActivity(), accountStage)) {
                        String goldenNum = commonTradeData.getTdStatusByKey(token).goldenNum;
                        showLoginMode(6, goldenNum);
                    }
                }

            }

        }
        // Reset after every branch, including when no branch matched, so a flag from FlagPosition
        // affects at most one refresh.
        needRefresh = false;
    }

    /**
     * Uses exact class equality, so a subclass of clazz does not count as a match.
     */
    public boolean isCurrentFragment(Class<?> clazz) {
        if (clazz == null || currentFragment == null) {
            return false;
        }
        Logger.logDebug("isCurrentFragment::", currentFragment.getClass() == clazz, "current:\t" + currentFragment.getClass().getSimpleName(), "target:\t" + clazz.getSimpleName());
        return currentFragment.getClass() == clazz;
    }

    /**
     * fragment 是否真实的可见
     *
     * @return
     */
    public boolean isFragmentResumed() {
        // True only inside a MiddleFragment parent that is its current tab and while userVisible
        // is set. Any other host always yields false.
        if (getParentFragment() != null && getParentFragment() instanceof MiddleFragment) {
            if (((MiddleFragment) getParentFragment()).isCurrentTab() && userVisible) {
                Logger.logVerbose("lifeCycle:", getClass().getSimpleName(), "is resume");
                return true;
            }
        }
        Logger.logVerbose("lifeCycle:", getClass().getSimpleName(), "is not resume");
        return false;
    }

    public void loadTradeAccount(int accountStage, String token, boolean isFirst) {
        // Opened on every call. Each branch below closes it, either directly or through
        // showFragment or replaceFragment.
        showLoading();
        if (TextUtils.isEmpty(UserData.getInstance(getContext().getApplicationContext()).getAccessToken())) {
            //未登录，直接 跳转到仓位通货页面
            showTransferFragment();
        } else {
            CommonTradeData tradeData = AccountBindHelper.getTradeData(accountStage, getActivity());
            // An account counts as bound only when bindTDAccount is 1. A null tradeData, meaning
            // no data for this stage, takes the status-query path instead.
            if (tradeData != null && tradeData.getTdStatusByKey(token).bindTDAccount == 1) {
                //已开户
                if (!AccountBindHelper.isPasswordSet(token, tradeData)) {
                    //未设置密码
                    hideLoading();
                    // Loading is hidden first because this leaves the current page for the
                    // channel's setup flow.
                    AccountBindHelper.routeToChannel(getActivity(), tradeData, token, accountStage, true);
                } else {
                    if (TextUtils.isEmpty(tradeData.getTradeToken()) || !AccountBindHelper.isTradeReady(token, tradeData, getActivity().getApplicationContext(), accountStage)) {
                        //走登录流程
                        String goldenNum = tradeData.getTdStatusByKey(token).goldenNum;
                        showLoginMode(accountStage, goldenNum);
                    } else {
                        // trackChannel runs before the switch so it still sees the previous child
                        // and reports only a real channel change.
                        trackChannel(tradeData, token);
                        switchTradeFragment(accountStage);
                        hideLoading();
                    }
                }
            } else {//查询通道状态
                // isFirst false comes from the async callbacks. It stops the query from being
                // repeated, which keeps a re-query loop from forming when the status stays
                // unbound.
                fetchStatusThenSwitch(isFirst, accountStage);
            }
        }
    }

    /**
     * 当前页面不是该通道的交易页时调用
     *
     * @param tradeData
     * @param token
     */
    private void trackChannel(CommonTradeData tradeData, String token) {

        // Reports a switch only when the current child is not this channel's page, so a repeated
        // load of the same channel sends nothing.
        if (tradeData instanceof PFTradeData) {
            if (!(currentFragment instanceof PFTradeNewFragment)) {
                AccountBindHelper.submitAccountCut(getActivity().getApplicationContext(), tradeData.getTdStatusByKey(token).goldenNum, "sge");
            }
        } else if (tradeData instanceof ICBCTradeData) {
            if (!(currentFragment instanceof ICBCTradeFragment)) {
                AccountBindHelper.submitAccountCut(getActivity().getApplicationContext(), tradeData.getTdStatusByKey(token).goldenNum, "icbcsge");
            }
        } else if (tradeData instanceof GXTradeData) {
            if (!(currentFragment instanceof GXTradeFragment)) {
                AccountBindHelper.submitAccountCut(getActivity().getApplicationContext(), tradeData.getTdStatusByKey(token).goldenNum, "gxj");
            }
        }

    }

    private void fetchStatusThenSwitch(boolean isSetFirstPage, int accountStage) {
        // Showing the transfer page also closes the loading dialog, before any query result
        // arrives.
        showTransferFragment();
        if (!isSetFirstPage) return;

        // Stage -1 means no saved stage, so the bound account is synced from the server. Any other
        // stage queries that stage's status directly.
        if (accountStage == -1) {
            fetchTradeStatus();
        } else {
            //查询用户绑定的通道信息
            AccountBindHelper.queryTdStatus(getActivity().getApplicationContext(), UserData.getInstance(getActivity().getApplicationContext()).getAccessToken(), accountStage, new AccountBindHelper.TdStatusCallback() {
                @Override
                public void onTdStatusResult(boolean success, TransferGetTDStatusModel.DataBean dataBean) {
                    hideLoading();
                    if (success && dataBean != null) {
                        // The callback can arrive after this fragment is detached. Continuing
                        // would call getActivity() on null.
                        if (getActivity() == null || !isAdded()) {
                            return;
                        }
                        // The token is rebuilt from the stage and the returned goldenNum, so the
                        // reload uses server data rather than the saved token.
                        String token = AccountBindHelper.buildChannelToken(accountStage, dataBean.goldenNum);
                        loadTradeAccount(accountStage, token, false);
                    } else {
                        if (getActivity() != null) {
                            AppUtils.showShortToast(getActivity().getApplicationContext(), "网络异常");
                        }

                    }
                }
            });
        }
    }

    /**
     * 获取交易流程状态
     */
    private void fetchTradeStatus() {
        String accessToken = UserData.getInstance(getActivity().getApplicationContext()).getAccessToken();
        // With no access token there is nothing to sync, and the loading dialog is left as it is.
        if (TextUtils.isEmpty(accessToken)) {
            return;
        }
        AccountBindHelper.syncBoundAccount(getActivity().getApplicationContext(), accessToken, new AccountBindHelper.TdLoginCallback() {
            @Override
            public void onAccountReady(TransferGetTDStatusModel.DataBean dataBean, int accountStage) {
                // The server reports the stage through the callback, so the reload below does not
                // depend on the locally saved stage.
                if (getActivity() == null || getActivity().isFinishing() || dataBean == null) {
                    return;
                }
                hideLoading();
                String token = AccountBindHelper.buildChannelToken(accountStage, dataBean.goldenNum);
                loadTradeAccount(accountStage, token, false);
            }

            @Override
            public void onNoTdAccount() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                hideLoading();
            }
        });
    }

    private void switchTradeFragment(int accountStage) {
        Logger.logDebug("checkTab::", "--td--switchTradeFragment--channel--");

        // Stages other than 1, 2 and 6 change no page. The caller then only hides the loading
        // dialog.
        if (accountStage == 1) {
            showPfTrade(selectedItem);
        } else if (accountStage == 2) {
            showIcbcTrade(selectedItem);
        } else if (accountStage == 6) {
            showGxTrade(selectedItem);
        }

    }

    public void onEvent(GestureLockSettings event) {
        if (event != null) {
            loadTradeAccount(AccountBindHelper.getAccountStage(getActivity().getApplicationContext()), AccountBindHelper.getSavedChannelToken(getActivity().getApplicationContext()), true);
        }
    }

    public void onEvent(FlagPosition event) {
        if (event != null) {
            // Only positions equal to the three trading stages (1, 2, 6) set the flag. Other
            // positions are ignored.
            if (event.position == 1 || event.position == 2 || event.position == 6) {
                needRefresh = event.flag;
            }
        }
    }

    private void showLoading() {
        // One dialog is created lazily and reused across calls. Dim amount 0 keeps the page behind
        // it undarkened.
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.create(getActivity()).showLoadingDialog();
            loadingDialog.setCanceledOnTouchOutside(false);
            if (loadingDialog != null && loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setDimAmount(0);
            }
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                }
            });
        }
        // The isShowing check keeps repeated loads from calling show again on a dialog already
        // shown.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 跳转到各个交易页面
     *
     * @param tradeType
     * @param selectedItem
     */
    public void jumpToTrade(String tradeType, String selectedItem) {
        Logger.logDebug("jumpTrade:--td--has init:", "tradeType:\t" + tradeType, "selected:\t" + selectedItem);
        // Only affects pages already created. When the page does not exist yet, the selection
        // comes from the arguments on creation. For PF, "1" maps to tab 1 and anything else, null
        // included, maps to tab 0.
        if (TextUtils.equals(tradeType, "type_pf")) {
            if (pfFragment != null) {
                pfFragment.setSelectedTab(TextUtils.equals(selectedItem, "1") ? 1 : 0);
            }
        } else if (TextUtils.equals(tradeType, "type_icbc")) {
            if (icbcFragment != null) {
                icbcFragment.setInitialTab(NumberFormatter.parseInt(selectedItem));
            }
        } else if (TextUtils.equals(tradeType, "type_gx")) {
            if (gxFragment != null) {
                gxFragment.setSelectedTab(NumberFormatter.parseInt(selectedItem));
            }
        }

    }

    public void onEvent(TradeStepResult event) {
        // Events arriving while this page is not the visible hint are dropped. The reload also
        // requires MainActivity's current page to be a MiddleFragment.
        if (!getUserVisibleHint()) return;
        if (event != null) {
            MainActivity mainActivity = (MainActivity) getActivity();
            if (mainActivity.currentFragment instanceof MiddleFragment) {
                loadTradeAccount(AccountBindHelper.getAccountStage(getActivity().getApplicationContext()), AccountBindHelper.getSavedChannelToken(getActivity().getApplicationContext()), true);
            }
        }
    }

    private void showBankDialog() {
        String token = getSelectedChannel();
        // An empty result means the saved token has none of the three prefixes. No chooser is
        // shown then.
        if (TextUtils.isEmpty(token)) return;
        ChooseBankDialogFragment.showChooser(getActivity().getSupportFragmentManager(), token);
    }

    private String getSelectedChannel() {
        String token = AccountBindHelper.getSavedChannelToken(getActivity().getApplicationContext());
        String prefix = "";

        // Each prefix is matched in order and removed. Example: "sge_123" becomes "123".
        if (token.contains("sge_")) {
            prefix = token.replace("sge_", "");
        } else if (token.contains("icbc_")) {
            prefix = token.replace("icbc_", "");
        } else if (token.contains("gxj_")) {
            prefix = token.replace("gxj_", "");
        }

        return prefix;
    }

    private void showLoginMode(int accountStage, String code) {
        // A new instance is made when none exists or the old one has been detached. Force commits
        // it even if currentFragment still points to a page no longer shown.
        if (transferLoginFragment == null) {
            transferLoginFragment = TDTransferLoginModeFragment.newInstance(accountStage, code);
            replaceFragment(transferLoginFragment, true);
        } else if (!transferLoginFragment.isAdded()) {
            transferLoginFragment = TDTransferLoginModeFragment.newInstance(accountStage, code);
            replaceFragment(transferLoginFragment, true);
        } else {
            // An attached instance is updated in place. The non-forced replace then does nothing
            // if it is already current.
            transferLoginFragment.updateChannel(accountStage, code);
            replaceFragment(transferLoginFragment, false);
        }
    }

    private void resetFragments() {
        // Dropping the cached pages makes later show calls build fresh instances. Since identities
        // change, replaceFragment commits them even if the old one is still current.
        transferFragment = null;
        transferLoginFragment = null;
        pfFragment = null;
        icbcFragment = null;
        gxFragment = null;
    }

    public void onEvent(TradeEmptyBean event) {
        Logger.logWarning("demo_user 1006Event");
        if (event != null) {
            resetFragments();
            // Pages are rebuilt from the saved stage and token after the cache is cleared.
            loadTradeAccount(AccountBindHelper.getAccountStage(getActivity().getApplicationContext()), AccountBindHelper.getSavedChannelToken(getActivity().getApplicationContext()), true);
        }
    }


    public void onEvent(EmptyModelEvent event) {
        if (event != null) {
            resetFragments();
            // Only the transfer page is shown. The account check is not rerun here.
            showTransferFragment();
        }
    }

    public void onEvent(LoginModeResetEvent event) {
        if (event != null && getActivity() != null && !getActivity().isFinishing()) {
            // Forces the next showLoginMode to build a new login-mode instance instead of updating
            // the old one.
            transferLoginFragment = null;
        }
    }

}
