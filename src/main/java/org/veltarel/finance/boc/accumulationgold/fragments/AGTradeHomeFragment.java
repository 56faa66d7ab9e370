/*
 * Drives the trading home screen for accumulation gold: it shows account totals, the live quote of
 * the default variety and a pager holding the position list. The presenter answers account,
 * inventory, product and quote queries through the view callbacks here, and the results go into
 * header views or into AGTradePositionFragment. Live quotes come from a QuotesRequestBuilder
 * polling every five seconds, with an HTTP fallback; both paths post to TradeHandler so that price
 * updates run on the handler's looper. showLoading20 starts quotes and data loading and
 * hideLoading17 stops them, and both are called only while the parent tab is resumed and current.
 */
package org.veltarel.finance.boc.accumulationgold.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.feng.skin.manager.loader.SkinManager;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.tcpservice.quotes.QuotesListener;
import com.veltarel.tcpservice.quotes.QuotesRequestBuilder;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.router.event.SkinChangeEvent;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.GradientLayout;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuotesUtils;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.boc.accumulationgold.activities.AGCurrentToRegularActivity;
import org.veltarel.finance.boc.accumulationgold.activities.AGCurrentTransactionActivity;
import org.veltarel.finance.boc.accumulationgold.activities.AGHomeActivity;
import org.veltarel.finance.boc.accumulationgold.activities.AGTransactionRecordActivity;
import org.veltarel.finance.boc.accumulationgold.helper.TradeGuard;
import org.veltarel.finance.boc.accumulationgold.presenter.BocAccountQueryPresenter;
import org.veltarel.finance.boc.accumulationgold.preferences.CommonBocData;
import org.veltarel.finance.boc.accumulationgold.views.BocAccountDetailView;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.quotes2.FloatQuotesTcpHelper;
import org.veltarel.finance.trade.modules.BocAccountInfoBean;
import org.veltarel.finance.trade.modules.BocInventoryDetailBean;
import org.veltarel.finance.trade.modules.GetQuotesDetailModuleInfo;
import org.veltarel.finance.trade.views.LoadingView2;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.WebViewActivity;
import org.veltarel.finance.view.pullable.PullRefreshLayout;
import org.veltarel.finance.widget.MarqueeTextView;

/**
 * 中行积存金 - 交易 首页
 */
public class AGTradeHomeFragment extends BaseFragment<BocAccountQueryPresenter> implements BocAccountDetailView, LoadingView2, QuotesListener {
    /**
     * Application context captured in initViews; it outlives the activity, so the quote router and
     * toasts can use it.
     */
    private Context appContext;
    /**
     * Created lazily by showLoadingDialog and reused afterwards, so at most one loading dialog
     * exists per fragment.
     */
    private AlertDialog loadingDialog;

    @Override
    public BocAccountQueryPresenter createPresenter() {
        // Uses the application context so the presenter does not keep the hosting activity alive.
        return new BocAccountQueryPresenter(getActivity().getApplicationContext());
    }

    @BindView(R.id.pull_refresh_layout)
    PullRefreshLayout mRefreshLayout;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    // 颜色
    private int upColor;
    /**
     * Both colour fields hold resource ids, not colour values; updateQuoteColors sets them, and
     * SkinManager resolves them in updateQuotePrice.
     */
    private int downColor;

    /**
     * True while the pull layout reports scroll state 1; while true, updateQuotePrice keeps the
     * newest quote but leaves the header views untouched.
     */
    private boolean isDragging;

    //==================风险提示view==================//
    @BindView(R.id.fl_risk_reminder)
    FrameLayout mFlRiskReminder;
    @BindView(R.id.tv_risk_reminder)
    MarqueeTextView mTvRiskReminder;

    @BindView(R.id.rl_trade_head_card_bg)
    GradientLayout mRlHeadFundsCardBg;

    @BindView(R.id.tv_private)
    TextView mTvPrivate;
    @BindView(R.id.tv_asset_net)
    TextView mTvAssetNet;

    // -- 现价及涨跌 -- //
    @BindView(R.id.tv_now_price)
    TextView tv_nowPrice;
    @BindView(R.id.tv_margin)
    TextView tv_margin;
    @BindView(R.id.tv_margin_percent)
    TextView tv_marginPercent;

    // -- 持有数量 & 累计分红 -- //
    @BindView(R.id.tv_hold_number)
    TextView tv_holdNumber;        // 持有数量
    @BindView(R.id.tv_cumulative_dividend)
    TextView tv_cumulativeDividend; // 累计分红
    /**
     * Loaded from settings in initQuotes and written back on each tv_private click, so the masked
     * state survives restarts.
     */
    private boolean isPrivateMode;  // 私密模式

    @BindView(R.id.cl_parent)
    ConstraintLayout clParent;
    @BindView(R.id.appBar)
    AppBarLayout mAppBarLayout;

    //==================position fragment==================//
    private AGTradePositionFragment positionFragment;
    /**
     * Most recent inventory page; onRegularProductsReady reads its current_Num, and without it the
     * current-to-regular transfer is refused.
     */
    private BocInventoryDetailBean inventoryDetail;

    //==================请求参数==================//
    private String pageNo = "";

    /**
     * Cached so the private-mode toggle can redraw the header without a new query; it stays null
     * until the first showAccountInfo.
     */
    private BocAccountInfoBean accountInfo;

    //==================fragments==================//
    private List<Fragment> fragments = new ArrayList<>(2);

    //==================行情变量==================//
    // 行情请求
    private QuotesRequestBuilder<QuotesBean> quotesRequester;

    /**
     * Guards the unsubscribe in hideLoading17; no method shown here assigns it.
     */
    boolean isQuotesEnabled = true; // 标记行情是否启用
    /**
     * Decided only from the first inventory page; when true, each applied quote is also forwarded
     * to the position fragment.
     */
    private boolean hasCurrentHolding; // 是否有活期持仓
    /**
     * Last quote accepted for the default variety; openBuyPage needs it to pass buy, sell and
     * percent prices.
     */
    private QuotesBean quotes;

    // 异步请求
    private TradeHandler handler;

    /**
     * Written in updateQuoteColors but not read by any method shown here.
     */
    private boolean isRedRising = true;

    /**
     * Static nested class holding only a weak reference, so pending messages cannot keep a
     * destroyed fragment alive; a Handler built this way runs on the looper of the thread that
     * created it.
     */
    static class TradeHandler extends Handler {
        WeakReference<AGTradeHomeFragment> fragmentRef;

        TradeHandler(AGTradeHomeFragment f) {
            this.fragmentRef = new WeakReference<>(f);
        }

        @Override
        public void handleMessage(Message msg) {
            AGTradeHomeFragment f = fragmentRef.get();

            // Drops the message when the fragment is collected, detached or its activity is
            // finishing, since the presenter and views may already be gone.
            if (f == null || f.isDetached() || f.getActivity() == null || f.getActivity().isFinishing()) {
                return;
            }

            switch (msg.what) {
                case 100:
                    // 行情网络请求
                    f.presenter.queryQuotesDetail(QuotesUtils.defaultVarietyCode);
                    break;
                case 101:
                    f.updateQuotePrice((QuotesBean) msg.obj);
                    break;
            }
        }
    }

    @Override
    public void onAsyncQuotesDataChanged(ArrayList list, Object data) {
        // The data object is cast to QuotesBean without a check, so the requester must deliver
        // that type.
        handleQuotesUpdate(list, (QuotesBean) data);
    }

    private void updateQuoteColors() {
        // 判定涨跌跌取色标记
        if (SettingData.getInstance(getActivity()).isColor()) {
            // 涨为红，跌为绿
            isRedRising = true;
            upColor = R.color.quote_red_color;
            downColor = R.color.quote_green_color;

        } else {
            // 涨为绿，跌为红
            isRedRising = false;
            upColor = R.color.quote_green_color;
            downColor = R.color.quote_red_color;
        }
    }

    private void initQuotes() {
        // EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Polls every 5 * 1000 = 5000 ms and reports back to this fragment through QuotesListener.
        quotesRequester = QuotesRequestBuilder.create(getActivity().getApplicationContext(), QuotesBean.class);
        quotesRequester.setInterval(5 * 1000);
        quotesRequester.setListener(this);
        // Created here rather than in the field declaration, so any callback that arrives before
        // initViews would find a null handler.
        handler = new TradeHandler(this);
        isPrivateMode = org.veltarel.finance.common.data.SettingData.getInstance(getActivity()).isMinePrivate();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ag_trade_home;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        // 应用上下文
        this.appContext = getActivity().getApplicationContext();

        // 行情请求
        initQuotes();

        // 初始化views
        initLayout();

        // initQuotes must run before initLayout and the listeners, because a refresh calls
        // requestQuotes, which needs quotesRequester.
        initRefreshListeners();
    }

    private void initLayout() {
        initPager();
        if (getActivity() instanceof MainActivity) {
            // Adds 50 dp of bottom padding only when hosted by MainActivity, keeping the content
            // above that activity's bottom area.
            clParent.setPadding(0, 0, 0, AppUtils.dip2px(getActivity().getApplicationContext(), 50.0F));
        }
    }

    private void initRefreshListeners() {
        mRefreshLayout.setOnRefreshListener(new PullRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(PullRefreshLayout pullRefreshLayout) {
                refreshData();
                requestQuotes();
            }
        });

        mRefreshLayout.setOnScrollListener(new PullRefreshLayout.ScrollListener() {
            @Override
            public void onScrollStateChanged(PullRefreshLayout pullRefreshLayout, int state) {
                // 1 表示正在拖动
                isDragging = state == 1;
            }
        });
    }

    private void initPager() {
        positionFragment = new AGTradePositionFragment();
        fragments.add(positionFragment);
        TradePagerAdapter pagerAdapter = new TradePagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // The pager holds a single page, so an offscreen limit of 1 keeps the position fragment in
        // memory.
        mViewPager.setOffscreenPageLimit(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment is nested in a tab container, so its own resume or pause only matters when
        // the parent reports this tab as resumed and current.
        if (isTabVisible()) {
            showLoading20();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isTabVisible()) {
            hideLoading17();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 行情
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private boolean isTabVisible() {
        // Fails for any parent other than AGTradeFragment, so in that case the resume and pause
        // hooks do nothing.
        return getParentFragment() != null && getParentFragment() instanceof AGTradeFragment &&
                ((AGTradeFragment) (getParentFragment())).isResumedInParent() &&
                ((AGTradeFragment) (getParentFragment())).isCurrentFragment(this.getClass());
    }

    @Override
    public void showLoading20() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // 可见时，刷新颜色
        updateQuoteColors();
        positionFragment.refreshColors();

        // 更新风险提示
        updateRiskReminder();

        refreshData();

        // 显示时，启动行情
        requestQuotes();
    }

    public void requestQuotes() {
        // 启动行情
        if (quotesRequester != null) {
            // 添加行情请求的前提变量
            ArrayList<String> quoteRequestPars = new ArrayList<>();
            quoteRequestPars.add(QuotesUtils.defaultVarietyCode);
            // Sends the requester and a one-element list holding the default variety code to the
            // router under a fixed command id; nothing is sent while quotesRequester is null.
            Router.getInstance().invoke(150994944, appContext.getApplicationContext(), quotesRequester,quoteRequestPars);
        }
    }

    public void refreshData() {
        // Resetting pageNo to empty marks the next inventory response as the first page, which is
        // the only page that recomputes hasCurrentHolding.
        pageNo = "";

        // 查询账户信息
        presenter.queryAccountInfo();
        presenter.queryInventory(pageNo);
        presenter.queryProductInfo(false);

        // 显示loading
        positionFragment.showLoading();
    }

    public void reloadInventory() {
        // Requests the page after the last one received, because showInventoryDetail moves pageNo
        // to the bean's next-page value.
        presenter.queryInventory(pageNo);
    }

    private void openBuyPage() {
        // Does nothing until a quote has arrived, because the buy screen needs the current prices.
        if (quotes == null) {
            return;
        }
        AGCurrentTransactionActivity.openActivity(getContext(), quotes.getBuy(), quotes.getSell(), quotes.getMarginPercent());
    }

    @Override
    public void hideLoading17() {
        Logger.logWarning("AGTradeHomeFragment : onOuterPause");
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // 关闭行情
        if (quotesRequester != null && isQuotesEnabled) {
            // Unsubscribing stops the five-second polling while the tab is hidden; showLoading20
            // subscribes again through requestQuotes.
            FloatQuotesTcpHelper.unSubscribe(getActivity(), quotesRequester);
        }
        if (mTvRiskReminder != null && mFlRiskReminder.getVisibility() == View.VISIBLE) {
            mTvRiskReminder.stopScroll();
        }
    }

    //----------------------------------p interface-------------------------------------

    @Override
    public void showAccountInfo(BocAccountInfoBean bean) {
        // Stops the pull-to-refresh spinner with result 0, whereas showMessage passes 1.
        mRefreshLayout.completeRefresh(0);
        this.accountInfo = bean;
        bindAccountInfo(bean);
    }

    @Override
    public void showMessage(String msg) {
        mRefreshLayout.completeRefresh(1);
        // Any presenter message is treated as a failure and shown on the position list for the
        // current page.
        positionFragment.showNetworkError(pageNo);
    }

    @Override
    public void showInventoryDetail(BocInventoryDetailBean bean) {
        this.inventoryDetail = bean;
        positionFragment.showInventory(pageNo, bean);

        // An empty pageNo means this is the first page. For example, current_Num "0" parses to 0
        // and clears hasCurrentHolding, as does an empty string, while "1.5" sets it.
        if (pageNo.equals("")) {
            if (!TextUtils.isEmpty(bean.current_Num) && NumberUtils.parseDouble(bean.current_Num) != 0) {
                hasCurrentHolding = true;
                // 有持有，重置状态
                if (quotes != null) {
                    // When holdings appear after a quote has already arrived, the position
                    // fragment is updated at once instead of waiting for the next tick.
                    positionFragment.updateQuote(quotes);
                }
            } else {
                hasCurrentHolding = false;
            }
        }
        // Moves the cursor forward only when the server returns a next page, so an empty value
        // keeps the same page for reloadInventory.
        if (!TextUtils.isEmpty(bean.pageNo)) {
            pageNo = bean.pageNo;
        }
    }

    @Override
    public void showCheckError(String msg) {
        AppUtils.showShortToast(getContext(), msg);
        positionFragment.showNetworkError(pageNo);
    }

    @Override
    public void showQueryError(String msg) {
        AppUtils.showShortToast(getContext(), msg);
        positionFragment.showSettlementMessage();
    }

    @Override
    public void showQuotesInfo(GetQuotesDetailModuleInfo quotesDetailInfo) {
        if (quotesDetailInfo == null || quotesDetailInfo.data == null) {
            return;
        }
        // Accepts the HTTP fallback result only for the default variety and sends it through the
        // handler, the same path as pushed quotes.
        if (TextUtils.equals(quotesDetailInfo.data.quotes.id, QuotesUtils.defaultVarietyCode)) {
            QuotesBean quote = quotesDetailInfo.data.quotes;
            handler.obtainMessage(101, quote).sendToTarget();
        }
    }

    public void onEvent(SkinChangeEvent event) {
        Logger.debug("ZDFutures:", "change skin!");
    }


    class TradePagerAdapter extends FragmentStatePagerAdapter {

        TradePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Pages come from the outer fragments list, which initPager fills before the adapter
            // is set.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    //======================================= 网络请求 =========================================

    // 行情
    public void handleQuotesUpdate(ArrayList<String> codes, QuotesBean quote) {
        // Ignores quotes for any other variety; the codes list passed in is not used.
        if (TextUtils.equals(quote.id, QuotesUtils.defaultVarietyCode)) {
            handler.obtainMessage(101, quote).sendToTarget();
        }
    }

    @Override
    public void onHttpQuotesRequest(ArrayList codes) {
        // 发异步请求行情列表
        handler.obtainMessage(100, codes).sendToTarget();
    }

    //======================================= 功能事件 ========================================
    @Override
    public void onRegularProductsReady() {
        // Reached either directly from the click handler or as a view callback after
        // queryProductInfo(true); it closes the dialog in both cases.
        dismissLoadingDialog();
        if (inventoryDetail == null) {
            AppUtils.showShortToast(appContext, "参数错误");
            return;
        }
        AGCurrentToRegularActivity.openActivity(getContext(), inventoryDetail.current_Num);
    }

    @Override
    public void showRecordError(String msg) {
        AppUtils.showShortToast(appContext, msg);
        dismissLoadingDialog();
    }

    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = org.ellalix.widget.DialogHelper.getInstance(getActivity()).showLoadingDialog();
            loadingDialog.setCanceledOnTouchOutside(false);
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

    // ================= 其他 =================
    @Override
    @OnClick({R.id.ic_trade_account_info,
            R.id.tv_trade_account_info,
            R.id.rl_current_to_regular,
            R.id.tv_help_info,
            R.id.rl_risk_reminder,
            R.id.tv_private,
            R.id.tv_current_buy,
            R.id.rl_trade_record,
            R.id.rl_regular_buy,
            R.id.rl_transfer})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_private:
                // 私密模式开关
                isPrivateMode = !isPrivateMode;
                // Saves the new mode before redrawing; bindAccountInfo does nothing until account
                // info has loaded, so the label only changes after the first response.
                org.veltarel.finance.common.data.SettingData.getInstance(getActivity().getApplicationContext()).setMinePrivate(isPrivateMode);
                bindAccountInfo(accountInfo);
                break;
            case R.id.ic_trade_account_info:
            case R.id.tv_trade_account_info:
                // 用户信息
                TradeGuard.checkAndRun(getActivity(), new TradeGuard.GuardCallback() {
                    @Override
                    public void run() {
                        EmptyActivityLauncher.startEmptyActivity(getActivity(), AGMineSafeUserInfoFragment.class.getName());
                    }
                });
                break;
            case R.id.tv_help_info:
                // 帮助webview
                Intent h5 = new Intent(getContext(), WebViewActivity.class);
                h5.putExtra("url", "https://activity.finance.example/m/publicity/explainMoney.html");
                startActivity(h5);
                break;
            case R.id.rl_risk_reminder:
                // 风险提示开关
                // 关闭风险提示
                if (mFlRiskReminder.getVisibility() == View.VISIBLE) {
                    mFlRiskReminder.setVisibility(View.GONE);
                }
                // 更新不再提示
                org.veltarel.finance.common.data.SettingData.getInstance(getActivity().getApplicationContext()).setBocAgOpenRiskReminder(false);
                break;
            case R.id.rl_trade_record:
                // 交易记录
                TradeGuard.checkAndRun(getActivity(), new TradeGuard.GuardCallback() {
                    @Override
                    public void run() {
                        Intent i = new Intent(getActivity(), AGTransactionRecordActivity.class);
                        startActivity(i);
                    }
                });
                break;
            case R.id.rl_transfer:
                // 转账
                TradeGuard.checkAndRun(getActivity(), new TradeGuard.GuardCallback() {
                    @Override
                    public void run() {
                        EmptyActivityLauncher.startEmptyActivity(getActivity(), AGBalanceManageFragment.class.getName());
                    }
                });
                break;
            case R.id.rl_current_to_regular:
                // 活期转定期
                // 已有产品信息时直接跳转，否则先请求产品信息
                TradeGuard.checkAndRun(getActivity(), new TradeGuard.GuardCallback() {
                    @Override
                    public void run() {
                        // Uses the cached regular-product list when it is not empty; otherwise it
                        // shows the dialog and queries with true, and the dialog is closed in
                        // onRegularProductsReady or showRecordError.
                        if (CommonBocData.getInstance(appContext).getRegularProducts().size() > 0) {
                            onRegularProductsReady();
                        } else {
                            showLoadingDialog();
                            presenter.queryProductInfo(true);
                        }
                    }
                });
                break;
            case R.id.rl_regular_buy:
                // 定期买入
                TradeGuard.checkAndRun(getActivity(), new TradeGuard.GuardCallback() {
                    @Override
                    public void run() {
                        Intent buy = new Intent(getActivity(), AGHomeActivity.class);
                        buy.putExtra("isFromTrade", "1");
                        startActivity(buy);
                    }
                });
                break;
            case R.id.tv_current_buy:
                // 活期买进
                TradeGuard.checkAndRun(getActivity(), new TradeGuard.GuardCallback() {
                    @Override
                    public void run() {
                        openBuyPage();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 显示账户信息
     *
     * @param bean
     */
    private void bindAccountInfo(BocAccountInfoBean bean) {
        if (bean == null) {
            return;
        }

        // Private mode replaces net assets, cumulative dividend and holding quantity with the same
        // masked string and switches the eye icon.
        if (isPrivateMode) {
            // 开启私密模式
            mTvPrivate.setText(getResources().getString(R.string.ic_deal_biyan));
            // 账户净值
            mTvAssetNet.setText(getString(R.string.pf_storage_private));
            // 累计分红
            tv_cumulativeDividend.setText(getString(R.string.pf_storage_private));
            // 持有数量
            tv_holdNumber.setText(getString(R.string.pf_storage_private));
        } else {
            // 关闭私密模式
            mTvPrivate.setText(getResources().getString(R.string.ic_deal_zhengyan));
            // 账户净值
            mTvAssetNet.setText(RequestSigner.formatAmount(bean.marketValue, true));
            // 累计分红
            tv_cumulativeDividend.setText(RequestSigner.formatAmount(bean.heapBonus, true));
            // 持有数量
            tv_holdNumber.setText(bean.inventory);
        }
    }

    private void updateRiskReminder() {
        if (mFlRiskReminder == null || mTvRiskReminder == null) {
            return;
        }
        // The tip text is reloaded from preferences each time the tab is shown, and the marquee
        // restarts because hideLoading17 stopped it.
        if (org.veltarel.finance.common.data.SettingData.getInstance(getActivity().getApplicationContext()).isBocAgOpenRiskReminder()) {
            mTvRiskReminder.setText(Preferences.getInstance(getActivity().getApplicationContext()).getBocAgRiskTips());
            if (mFlRiskReminder.getVisibility() == View.GONE) {
                mFlRiskReminder.setVisibility(View.VISIBLE);
            }
            mTvRiskReminder.startScroll();
        } else {
            mFlRiskReminder.setVisibility(View.GONE);
        }
    }

    private void updateQuotePrice(QuotesBean quote) {
        if (quote == null) {
            return;
        }
        // The quote is stored before the drag check, so the buy page and later redraws still see
        // the newest price during a drag.
        this.quotes = quote;
        if (isDragging) {
            // 拖动中不更新行情
            return;
        }

        // 买入价 :
        if (quote.getDoubleBuy() > 0) {
            tv_nowPrice.setText(quote.getBuy());
        } else {
            tv_nowPrice.setText("--");
        }

        // 涨跌幅
        if (quote.getMarginDouble() > 0) {
            // Positive margins get an explicit plus sign; with a margin of 1.2 and a percent of
            // 0.35 the views read "+1.2" and "+0.35%", where "%%" is a literal percent sign.
            tv_margin.setText(String.format("+%s", quote.getMarginString()));
            tv_marginPercent.setText(String.format("+%s%%", quote.getMarginPercent()));

            tv_nowPrice.setTextColor(SkinManager.getInstance().getColor(upColor));
            tv_marginPercent.setTextColor(SkinManager.getInstance().getColor(upColor));
            tv_margin.setTextColor(SkinManager.getInstance().getColor(upColor));
        } else if (quote.getMarginDouble() < 0) {
            // Negative values already contain their minus sign, so they are shown unchanged with
            // the down colour.
            tv_margin.setText(String.format("%s", quote.getMarginString()));
            tv_marginPercent.setText(String.format("%s%%", quote.getMarginPercent()));

            tv_nowPrice.setTextColor(SkinManager.getInstance().getColor(downColor));
            tv_marginPercent.setTextColor(SkinManager.getInstance().getColor(downColor));
            tv_margin.setTextColor(SkinManager.getInstance().getColor(downColor));
        } else {
            // A zero margin shows fixed "0.00" text in the main text colour, with neither up nor
            // down colour.
            tv_margin.setText("0.00");
            tv_marginPercent.setText("0.00%");

            tv_nowPrice.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            tv_marginPercent.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            tv_margin.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        }

        // Only forwarded when the first inventory page showed a non-zero current holding.
        if (hasCurrentHolding) {
            positionFragment.updateQuote(quote);
        }
    }

}
