/*
 * Runs the trading home screen: a header card with account funds, floating position income and
 * forced-liquidation risk, above a four-tab pager of position and order lists. A funds query
 * through the presenter comes back in onFundsPositionSuccess, which stores the positions, maps
 * each quote id to its row indexes and subscribes to quotes for those ids. Socket and HTTP quote
 * callbacks are posted to QuoteHandler, so onQuoteChanged updates prices and recomputes total
 * income on that handler's looper. positionModules, positionIndexesByQid and latestPrices are
 * shared between the funds and quote paths. Outer resume refreshes everything, outer pause
 * unsubscribes quotes, and EventBus events reapply skin and colour settings or reload the stored
 * variety map.
 */
package org.veltarel.finance.icbc.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.feng.skin.manager.loader.SkinManager;

import com.android.volley.VolleyError;
import com.baidu.mobstat.StatService;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.google.gson.reflect.TypeToken;
import com.veltarel.tcpservice.quotes.QuotesListener;
import com.veltarel.tcpservice.quotes.QuotesRequestBuilder;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.router.event.SkinChangeEvent;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.GsonHolder;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.GradientLayout;
import org.json.JSONArray;
import org.veltarel.finance.AppInitializer;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.FlagPosition;
import org.veltarel.finance.event.EmptyModelJ;
import org.veltarel.finance.event.VisibleFlag;
import org.veltarel.finance.icbc.activities.ICBCTradeHomeQueryActivity;
import org.veltarel.finance.icbc.activities.ICBCTransferActivity;
import org.veltarel.finance.icbc.common.ICBCTradeData;
import org.veltarel.finance.icbc.presenter.ICBCTradePresenter;
import org.veltarel.finance.quotes2.FloatQuotesTcpHelper;
import org.veltarel.finance.spdb.callback.FundsPositionView;
import org.veltarel.finance.spdb.fragments.PFTradeMineSafeUserInfoFragment;
import org.veltarel.finance.spdb.models.PFTradeHomeMineModuleInfo;
import org.veltarel.finance.spdb.models.PFTradeHomeMoneyModule;
import org.veltarel.finance.spdb.models.PFTradeHomePositionModule;
import org.veltarel.finance.spdb.models.PFTradeVarietyModule;
import org.veltarel.finance.spdb.models.TDStatusModel;
import org.veltarel.finance.spdb.models.TransferGetTDStatusModel;
import org.veltarel.finance.trade.fragments.TDTradeFragment;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.trade.views.LoadingView2;
import org.veltarel.finance.trade.widget.TradePositionRateView;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.pullable.PullRefreshLayout;
import org.veltarel.finance.widget.MarqueeTextView;
import org.veltarel.redpoint.RedPointCenter;
import org.veltarel.redpoint.RedPointListener;

/**
 * 交易界面 工银交易
 */
public class ICBCTradeFragment extends BaseFragment implements QuotesListener, FundsPositionView, LoadingView2 {
    @BindView(R.id.cl_parent)
    ConstraintLayout clParent;
    // 资金部分
    @BindView(R.id.rl_trade_head_card_bg)
    GradientLayout mRlHeadFundsCardBg;// 渐变色的view
    /**
     * Last funds summary taken from a funds response; the privacy toggle re-renders from it, so
     * before the first successful response the toggle only flips and saves the flag.
     */
    PFTradeHomeMoneyModule moneyModule;
    @BindView(R.id.fl_risk_reminder)
    FrameLayout mFlRiskReminder; // 风险提示
    @BindView(R.id.tv_risk_reminder)
    MarqueeTextView mTvRiskReminder;
    @BindView(R.id.tv_income_position)
    TextView mTvIncomePosition; // 持仓收益
    @BindView(R.id.tv_freeze_money)
    TextView mTvFreezeMoney; // 冻结资金
    @BindView(R.id.tv_enable_money)
    TextView mTvEnableMoney; // 可用资金
    @BindView(R.id.tv_used_money)
    TextView mTvUsedMoney; // 已用保证金

    @BindView(R.id.appBar)
    AppBarLayout mAppBarLayout;// 头部可滑动的view
    @BindView(R.id.tv_2)
    TextView tv2;// 强平风险率
    @BindView(R.id.tv_risk)
    TextView mTvRisk; // 强平的风险率
    @BindView(R.id.tv_tips)
    TextView mTvTips; // 风险提示
    @BindView(R.id.tv_private)
    TextView mTvPrivate; // 私密

    @BindView(R.id.pull_refresh_layout)
    PullRefreshLayout mRefreshLayout;

    @BindView(R.id.segment_button)
    GKDTabLayout mTabButton;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.position_rate_view)
    TradePositionRateView rateView;
    @BindView(R.id.iv_transfer_new_point)
    ImageView iv_transferNewPoint;// 转账红点
    /**
     * Created in initData before initTabs runs, because setInitialTab and every quote callback
     * post through it.
     */
    private QuoteHandler handler;
    // 首页行情推送。请求服务器行情
    private QuotesRequestBuilder<QuotesBean> quotesSocket;

    @Override
    public Presenter createPresenter() {
        // Every use of presenter in this class casts it to ICBCTradePresenter, so this must keep
        // returning that type.
        return newPresenter();
    }

    @Override
    public void onAsyncQuotesDataChanged(ArrayList quotesList, Object t) {
        // The payload is cast to QuotesBean here; a null payload passes the cast and is dropped by
        // postQuoteMessage.
        postQuoteMessage(quotesList, (QuotesBean) t);
    }

    public ICBCTradePresenter newPresenter() {
        return new ICBCTradePresenter(getActivity().getApplicationContext());
    }
    /**
     * Absolute collapse distance of the app bar, kept current by the offset listener.
     */
    private int appBarOffset;
    /**
     * Unflipped trend (-1, 0 or 1) last passed to applyHeadGradient, so a skin change can repaint
     * the same state.
     */
    private int trendState;
    /**
     * True once a funds response carried at least one position; onQuoteChanged does nothing while
     * it is false.
     */
    private boolean hasPositions;
    /**
     * Privacy flag; loaded from settings in initData and written back on each toggle.
     */
    private boolean hideAmounts;
    private int upColorRes;
    private int downColorRes;
    /**
     * Server risk level saved before the no-position override in updateRiskLevel; the skin handler
     * repaints from it.
     */
    private int lastRiskLevel;
    @Override
    protected int getLayoutId() {
        return R.layout.icbc_fragment_trade;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        Logger.logDebug("ICBCTrade:", "init");
        loadQuoteColorSetting();
        initData();
        setupViews();
        initListeners();
    }

    private void loadQuoteColorSetting() {
        // When the colour setting is on, red means rising and green falling; otherwise the mapping
        // is swapped and applyHeadGradient flips its status to match.
        if (SettingData.getInstance(getActivity()).isColor()) {
            redUpMode = true;
            upColorRes = R.color.quote_red_color;
            downColorRes = R.color.quote_green_color;
        } else {
            redUpMode = false;
            upColorRes = R.color.quote_green_color;
            downColorRes = R.color.quote_red_color;
        }
    }
    /**
     * Tab to show first, from the "select" argument; setInitialTab clamps it to 0..3.
     */
    private int initialTab = 0;
    private void initData() {
        // The check avoids a second register call, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getArguments() != null) {
            // A missing "select" key falls back to "0"; an out-of-range number is reset to 0 later
            // by setInitialTab.
            initialTab = NumberFormatter.parseInt(getArguments().getString("select", "0"));
        }
        // Periodic quote requests at an interval of 5000, delivered back to this fragment as
        // QuotesListener.
        quotesSocket = QuotesRequestBuilder.create(getActivity().getApplicationContext(), QuotesBean.class);
        quotesSocket.setInterval(5000);
        quotesSocket.setListener(this);
        // Must exist before setupViews, because initTabs calls setInitialTab, which posts to it.
        handler = new QuoteHandler(this);
        preferences = Preferences.getInstance(getActivity().getApplicationContext());
        hideAmounts = org.veltarel.finance.common.data.SettingData.getInstance(getActivity()).isMinePrivate();
        loadGoodsMap();
    }

    private void setupViews() {
        initTabs();
        applyHeadGradient(0);
        // Inside MainActivity the layout gets 50dp of bottom padding.
        if (getActivity()instanceof MainActivity) {
            clParent.setPadding(0, 0, 0, AppUtils.dpToPx(getActivity().getApplicationContext(), 50.0F));
        }
        // Default risk texts shown until a funds response sets the real level.
        tv2.setText("强平风险率");
        mTvRisk.setText("无");
        mTvTips.setText("当前无持仓时，无强平风险");
    }

    private void initListeners() {
        mRefreshLayout.setOnRefreshListener(new PullRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(PullRefreshLayout refreshLayout) {
                // A pull-to-refresh passes requestCached true and also reloads both order lists
                // and the spot list.
                refreshFunds(true);
            }
        });
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset is negative while collapsing, so the absolute value gives the
                // collapsed distance.
                appBarOffset = Math.abs(verticalOffset);
            }
        });
        mRefreshLayout.setOnScrollListener(new PullRefreshLayout.ScrollListener() {
            @Override
            public void onScrollStateChanged(PullRefreshLayout scrollView, int newState) {
                // Both child lists are created together in initTabs, so either being null means
                // tabs are not built yet.
                if (positionFragment == null || spotPositionFragment == null) {
                    return;
                }
                // While the scroll state is 1 both flags are true, so onQuoteChanged stops writing
                // live prices into either list; any other state clears them.
                positionFragment.isRefreshing = newState == 1;
                spotPositionFragment.hasLoaded = newState == 1;
            }
        });
        registerTransferRedPoint();
    }

    private Preferences preferences;

    private void loadGoodsMap() {
        // Stored JSON object of variety models keyed by string; parsed and handed to the
        // presenter, or reloaded through AppInitializer when empty or unparsable.
        String goodsList = preferences.getIcbcGoodsMapData();
        if (!TextUtils.isEmpty(goodsList)) {
            try {
                Logger.logDebug("ICBCTrade::", "goods list:" + goodsList);
                varietyModules = GsonHolder.getGson().fromJson(goodsList, new TypeToken<HashMap<String, PFTradeVarietyModule>>() {
                }.getType());
                ((ICBCTradePresenter) presenter).setGoodsMap(varietyModules);
            } catch (Exception e) {
                // A parse failure leaves the presenter without a goods map and asks AppInitializer
                // to load the varieties again.
                AppInitializer.loadIcbcVarieties(getActivity().getApplicationContext());
            }
        } else {
            AppInitializer.loadIcbcVarieties(getActivity().getApplicationContext());
        }
    }

    HashMap<String, PFTradeVarietyModule> varietyModules;

    public void refreshFunds(boolean requestCached) {
        // Always reloads both order lists as well as funds and positions.
        refreshAllData(requestCached, true);
    }


    /**
     * The presenter answers through onFundsPositionSuccess, onFundsPositionFailed or
     * onFundsPositionNoData; the child lists start their own loads alongside, each guarded against
     * being uncreated.
     */
    public void refreshAllData(boolean requestCached, boolean loadTodayCommission) {
        Logger.logDebug("ICBCTrade:", "get funds position data!");
        ((ICBCTradePresenter) presenter).queryPersonalCapital(requestCached);
        if (positionFragment != null) {
            positionFragment.showLoading();
        }
        if (loadTodayCommission && todayCommissionFragment != null) {
            todayCommissionFragment.loadData(true);
        }
        if (loadTodayCommission && tradeTypeCommissionFragment != null) {
            tradeTypeCommissionFragment.loadData(true);
        }
        if (spotPositionFragment != null) {
            spotPositionFragment.loadPositions(true);
        }
    }

    private void updateRiskReminder() {
        // The views may be unbound when this runs from an outer resume, so it exits quietly.
        if (mFlRiskReminder == null || mTvRiskReminder == null) {
            return;
        }
        boolean openRiskReminder = org.veltarel.finance.common.data.SettingData.getInstance(getActivity().getApplicationContext()).isIcbcOpenRiskReminder();
        // When enabled, the tip text is re-read and the marquee restarted on every call; closing
        // it in onClick turns the setting off, so later resumes keep it hidden.
        if (openRiskReminder) {
            String icbcRiskTips = Preferences.getInstance(getActivity().getApplicationContext()).getIcbcRiskTips();
            mTvRiskReminder.setText(icbcRiskTips);
            if (mFlRiskReminder.getVisibility() == View.GONE) {
                mFlRiskReminder.setVisibility(View.VISIBLE);
            }
            mTvRiskReminder.startScroll();
        } else {
            mFlRiskReminder.setVisibility(View.GONE);
        }
    }

    private int errorCount = 0;



    @Override
    @OnClick({2131562213, 2131561837, 2131562219, 2131562265, 2131563068, 2131563069, 2131559539, 2131564108,
            2131564110, 2131564113, 2131564317})
    public void onClick(View v) {
        // Flips privacy, persists it, then redraws the cards from the last saved funds summary.
        if (v.getId() == R.id.tv_private) { // 隐私
            hideAmounts = !hideAmounts;
            org.veltarel.finance.common.data.SettingData.getInstance(getActivity().getApplicationContext()).setMinePrivate(hideAmounts);
            refreshMoneyCards(moneyModule);
        } else if (v.getId() == R.id.tv_help_info) { // 帮助信息
            Intent intent = new Intent(getActivity(), (Class) Router.getInstance().findClass(100663297));
            intent.putExtra("url", "https://activity.example/s/2017/illustration/noun/index.html");
            intent.putExtra("title", "专业名词解释");
            startActivity(intent);
        } else if (v.getId() == R.id.rl_risk_reminder) { // 风险提示
            if (mFlRiskReminder.getVisibility() == View.VISIBLE) {
                mFlRiskReminder.setVisibility(View.GONE);
            }
            org.veltarel.finance.common.data.SettingData.getInstance(getActivity().getApplicationContext()).setIcbcOpenRiskReminder(false);
        } else if (v.getId() == R.id.ll_check_account) { // 切换账户，查看账户信息
            // Only a TDTradeFragment parent can show the bank chooser; other hosts ignore the tap.
            if (getParentFragment() != null && getParentFragment() instanceof TDTradeFragment) {
                ((TDTradeFragment) getParentFragment()).showBankChooser();
            }
        } else if (v.getId() == R.id.tv_trade_account_info || v.getId() == R.id.ic_trade_account_info) { // 交易账户
            // A valid login for channel 2 leads to the account status query; otherwise the
            // account-opening flow starts.
            if (ICBCTradeData.getInstance(getActivity()).isLoginValidForChannel(2)) {
                loadAccountStatus();
            } else {
                openTradeAccount();
            }
        } else if (v.getId() == R.id.cl_transfer) {// 转账的点击事件
            // With the switch at 1 the target depends on account status for the user's channel: 1
            // opens the transfer screen, 2 opens ICBCTransferTwoFragment, any other value opens
            // the account info form; with any other switch value the transfer screen opens
            // directly.
            if (preferences.getIcbcRechargeWithdrawAbilitySwitch() == 1) {
                TDStatusModel tdStatus = ICBCTradeData.getInstance(getContext().getApplicationContext())
                        .getTdStatusByKey(UserData.getInstance(getContext().getApplicationContext()).getFlagChannelTrade());
                if (tdStatus.accountStatus == 1) {
                    MobclickAgent.onEvent(getActivity().getApplicationContext(), "deal_click_zhuanzhang");
                    StatService.onEvent(getActivity().getApplicationContext(), "deal_click_zhuanzhang", "click");
                    ICBCTransferActivity.openActivity(getActivity());
                } else if (tdStatus.accountStatus == 2) {
                    EmptyActivityLauncher.startEmptyActivity(getActivity(),
                            ICBCTransferTwoFragment.class.getName());
                } else {
                    Intent intent = new Intent(getActivity(), EmptyActivity.class);
                    intent.putExtra("isFromI", false);
                    EmptyActivityLauncher.startFragmentActivity(getActivity(), ICBCImproveAccountInfoFragment.class.getName(),
                            intent);
                }
            } else {
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "deal_click_zhuanzhang");
                StatService.onEvent(getActivity().getApplicationContext(), "deal_click_zhuanzhang", "click");
                ICBCTransferActivity.openActivity(getActivity());
            }
        } else if (v.getId() == R.id.cl_query) {// 查询
            ICBCTradeHomeQueryActivity.openActivity(getContext());
        } else if (v.getId() == R.id.cl_zijin) {// 资金划账&结汇
            EmptyActivityLauncher.startEmptyActivity(getActivity(), ICBCZiJinAndKnotFragment.class.getName());
        } else if (v.getId() == R.id.cl_analyse) {// 分析
            Router.getInstance().invoke(587202562, getContext(), false, 2, -1, "工行TD");
        }
    }

    private void openTradeAccount() {
        // FlagPosition(true, 2) is posted on the bus before the account flow for channel 2 starts.
        EventBus.getDefault().post(new FlagPosition(true, 2));
        AccountBindHelper.startTradeFlow(2, getActivity().getApplicationContext(), true);
    }

    public void loadAccountStatus() {
        AccountBindHelper.queryTdStatus(getActivity().getApplicationContext(),
                UserData.getInstance(getActivity().getApplicationContext()).getAccessToken(),
                2, new AccountBindHelper.TdStatusCallback() {
                    @Override
                    public void onTdStatusResult(boolean success, TransferGetTDStatusModel.DataBean data) {
                        // The status callback can arrive after the activity is gone, so it returns
                        // without touching the UI.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        // Success with data opens the account info page with channel 2 and the
                        // returned number; any failure shows a network toast.
                        if (success && data != null) {
                            Intent intent = new Intent(getActivity(), EmptyActivity.class);
                            intent.putExtra("deal_channel_type", 2);
                            intent.putExtra("goldNum", data.goldenNum);
                            EmptyActivityLauncher.startFragmentActivity(getActivity(), PFTradeMineSafeUserInfoFragment.class.getName(),
                                    intent);
                        } else {
                            AppUtils.showShortToast(getActivity().getApplicationContext(), "网络异常");
                        }
                    }
                });
    }


    private ICBCTradePositionFragment positionFragment;
    private ICBCTradeSpotPositionFragment spotPositionFragment;
    private ICBCTradeTodayCommissionFragment todayCommissionFragment;
    // 根据交易类型返回交易
    private ICBCTradeTodayCommissionFragment tradeTypeCommissionFragment;
    /**
     * Tab order is fixed: 0 futures positions, 1 today's orders, 2 spot positions, 3 orders with
     * tradeType 1; setInitialTab's 0..3 range matches these four pages.
     */
    private void initTabs() {
        // 持仓列表
        positionFragment = new ICBCTradePositionFragment();
        spotPositionFragment = new ICBCTradeSpotPositionFragment();
        positionFragment.setParentFragment(this);
        spotPositionFragment.setTradeFragment(this);

        // 订单列表
        todayCommissionFragment = new ICBCTradeTodayCommissionFragment();
        tradeTypeCommissionFragment = new ICBCTradeTodayCommissionFragment();
        todayCommissionFragment.setTradeFragment(this);
        tradeTypeCommissionFragment.setTradeFragment(this);
        // The tradeType argument of 1 is the only difference between the two order-list fragments.
        Bundle bundle = new Bundle();
        bundle.putInt("tradeType", 1);
        tradeTypeCommissionFragment.setArguments(bundle);

        tabFragments.add(positionFragment);
        tabFragments.add(todayCommissionFragment);
        tabFragments.add(spotPositionFragment);
        tabFragments.add(tradeTypeCommissionFragment);

        ICBCTradePagerAdapter pagerAdapter = new ICBCTradePagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // A limit of 4 with four pages keeps every page created, so the child fragment fields stay
        // attached while other tabs are shown.
        mViewPager.setOffscreenPageLimit(4);
        setInitialTab(initialTab);// 设置默认显示

        // Tab taps switch the pager without animation; the reverse sync happens only through
        // MSG_INITIAL_TAB.
        mTabButton.setOnTabSelectedListener(new GKDTabLayout.OnTabSelectedCallback() {
            @Override
            public void onPositionSelected(int position) {
                mViewPager.setCurrentItem(position, false);
            }
        });
    }

    /**
     * Backing list for the pager adapter, filled once in initTabs.
     */
    private List<Fragment> tabFragments = new ArrayList<>(4);

    public void setInitialTab(int tab) {
        // Example: a tab of 5 or -1 resets to 0; 2 is kept.
        if (tab >= 0 && tab <= 3) {
            initialTab = tab;
        } else {
            initialTab = 0;
        }
        if (handler != null) {
            // The switch runs through MSG_INITIAL_TAB after 100 ms and moves both the pager and
            // the tab strip, so they show the same tab.
            handler.sendEmptyMessageDelayed(QuoteHandler.MSG_INITIAL_TAB, 100);
        }
    }

    /**
     * 拿到我们的账户的使用情况
     */
    public float calcUsedBailRatio(PFTradeHomeMoneyModule result, double f) {
        // Only a loss shrinks the base; a gain is clamped to 0. Example: used 300, available 700,
        // f -100 gives 300 / 900 ≈ 0.333; f 50 gives 300 / 1000 = 0.3. A base of 0 or less returns
        // 0.
        if (f >= 0) {
            f = 0;
        }
        float div = (float) (NumberUtils.toDouble(result.usedBailMoney) + f + NumberUtils.toDouble(result.enableBailMoney));
        float ratio = 0;
        if (div <= 0) {
            ratio = 0;
        } else {
            ratio = (float) (NumberUtils.toDouble(result.usedBailMoney) / div);
        }
        return ratio;
    }

    private void applyHeadGradient(int status) {
        trendState = status;
        // In green-up mode the status is negated, so a gain (1) takes the green gradient and a
        // loss the red one; trendState keeps the unflipped value.
        if (!redUpMode) {
            status *= -1;
        }
        if (status == -1) {
            mRlHeadFundsCardBg.setGradientColors(R.color.green_gradient_start, R.color.green_gradient_end);
        } else if (status == 0) {
            mRlHeadFundsCardBg.setGradientColors(R.color.blue_gradient_start, R.color.blue_gradient_end);
        } else if (status == 1) {
            mRlHeadFundsCardBg.setGradientColors(R.color.red_gradient_start, R.color.red_gradient_end);
        }
    }


    /**
     * Last income passed to updateIncome, reused by the ratio bar and the privacy redraw.
     */
    private double totalIncome = 0;
    /**
     * True when no position had a price, so a zero income shows "--" instead of "0.00".
     */
    private boolean priceMissing = false;

    private boolean redUpMode = true;
    public void subscribeQuotes(ArrayList<String> quoteIds) {
        if (quotesSocket != null && quoteIds != null) {
            // The log prints the ids de-duplicated through a HashSet; the router call receives the
            // quoteIds field.
            Logger.logDebug("ICBCTrade::", "subscribe quotes:" + new ArrayList<String>(new HashSet<String>(quoteIds)).toString());
            Router.getInstance()
                    .invoke(150994944, getActivity().getApplicationContext(), quotesSocket, this.quoteIds);
        }
    }

    public void addSubscribeQuotes(ArrayList<String> quoteIds) {
        if (quoteIds != null) {
            Logger.logDebug("ICBCTrade::", "add subscribe quotes:" + quoteIds.toString());
            // New ids are added to the shared list, then the whole list is subscribed again.
            this.quoteIds.addAll(quoteIds);
            subscribeQuotes(this.quoteIds);
        }
    }

    /**
     * Quote ids gathered from position responses; used for subscription and for the HTTP batch
     * request in QuoteHandler.
     */
    ArrayList<String> quoteIds = new ArrayList<>();
    /**
     * Quote id to the row indexes in positionModules holding that instrument; several rows can
     * share one id.
     */
    Map<String, HashSet<Integer>> positionIndexesByQid = new HashMap<>();
    /**
     * Latest price per quote id from every quote, used to seed rows of a new position response
     * before the next push.
     */
    ArrayMap<String, Double> latestPrices = new ArrayMap<>();
    /**
     * Rows last passed to the position list; prices are written into these objects directly.
     */
    ArrayList<PFTradeHomePositionModule> positionModules;

    private void onQuoteChanged(QuotesBean quote) {
        // The spot list is updated from every quote unless the scroll listener has set hasLoaded.
        if (spotPositionFragment != null && !spotPositionFragment.hasLoaded) {
            spotPositionFragment.updateNewPrice(quote);
        }
        // The price is cached before the position checks, so it is kept even when no row uses it
        // yet.
        if (latestPrices != null && quote != null) {
            latestPrices.put(quote.id, quote.getDoubleNowPrice());
        }
        // Returns while there are no positions, the list is missing or a scroll has paused live
        // updates.
        if (!hasPositions || positionFragment == null || positionFragment.isRefreshing) {
            return;
        }
        if (!positionIndexesByQid.containsKey(quote.id)) {
            return;
        }
        if (positionModules == null) {
            return;
        }
        HashSet<Integer> indexList = positionIndexesByQid.get(quote.id);
        for (Integer index : indexList) {
            // An index beyond the current rows is skipped, since the index map and the row list
            // come from different points in the response handling.
            if (index > positionModules.size() - 1) {
                continue;
            }
            PFTradeHomePositionModule positionModule = positionModules.get(index);
            positionModule.newPrice = quote.getDoubleNowPrice();
            positionModule.upPrice = NumberUtils.toDouble(quote.getUpPrice());
            positionModule.downPrice = NumberUtils.toDouble(quote.getDownPrice());
        }

        // 总收益
        double totalIncome = 0;
        // Stays true only if every row has a zero price; one priced row makes it false.
        boolean priceMissing = true;
        for (int i = 0, len = positionModules.size(); i < len; i++) {
            PFTradeHomePositionModule position = positionModules.get(i);
            double singleIncome = 0;
            if (position.isbuy) {// 做多
                if (position.newPrice != 0) {
                    priceMissing = false;
                    // Long: (new - average) × quantity × Ratio. Example: average 380.00, new
                    // 382.50, quantity 2, Ratio 1000 gives +5000; a short uses (average - new),
                    // giving -5000. A row without a price adds 0 and shows "--".
                    singleIncome = (position.newPrice - NumberFormatter.parseDouble(position.avgPrice)) * position.num_total * position.Ratio;
                    position.consultFlat = "" + singleIncome;
                } else {
                    position.consultFlat = "--";
                }
            } else {
                if (position.newPrice != 0) {
                    priceMissing = false;
                    singleIncome = (NumberFormatter.parseDouble(position.avgPrice) - position.newPrice) * position.num_total * position.Ratio;
                    position.consultFlat = "" + singleIncome;
                } else {
                    position.consultFlat = "--";
                }
            }
            totalIncome += singleIncome;
            Logger.logDebug("ICBCTrade::", i + "-" + singleIncome + "-" + totalIncome);
        }
        // The total covers all rows, while only the rows for this quote id are redrawn below.
        updateIncome(totalIncome, priceMissing);
        if (positionFragment != null) {
            positionFragment.notifyPositionsChanged(indexList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only reacts when the parent TDTradeFragment is resumed and has this class as its current
        // page.
        if (shouldResumeOuter()) {
            showLoading20();
        }
    }

    @Override
    public void showLoading20() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Logger.logDebug("lifeCycle::", getClass().getSimpleName(), "onOuterResume");
        // Clicks the funds card while the first-funds-card preference is set, then refreshes the
        // reminder and funds, and asks the presenter whether an ID upload is needed.
        triggerHeadCardClick();
        updateRiskReminder();
        refreshFunds(false);
        ((ICBCTradePresenter) presenter).queryNeedUploadId(ICBCTradeData.getInstance(getActivity().getApplicationContext()).getTdStatus().goldenNum
        );
    }

    private void triggerHeadCardClick() {
        if (mRlHeadFundsCardBg != null && preferences.isFirstFundsCard()) {
            mRlHeadFundsCardBg.performClick();
        }
    }



    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume: the outer pause runs only while the parent TDTradeFragment is resumed.
        if (getParentFragment() != null && getParentFragment() instanceof TDTradeFragment && ((TDTradeFragment) getParentFragment()).isFragmentResumed()) {
            hideLoading17();
        }
    }

    @Override
    public void hideLoading17() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Logger.logDebug("lifeCycle::", getClass().getSimpleName(), "onOuterPause");
        // Unsubscribes quotes when the flag allows it; the flag is set back to true after every
        // outer pause.
        if (quotesSocket != null && shouldUnsubscribe) {
            Logger.logDebug("ICBCTrade::::", "取消订阅 tcp");
            FloatQuotesTcpHelper.unSubscribe(getActivity(), quotesSocket);
        }
        shouldUnsubscribe = true;
        if (mTvRiskReminder != null) {
            mTvRiskReminder.stopScroll();
        }
    }

    boolean shouldUnsubscribe = true;

    @Override
    public void onFundsPositionSuccess(PFTradeHomeMineModuleInfo result, boolean showToast) {
        if (mRefreshLayout == null) {
            return;
        }
        mRefreshLayout.completeRefresh(0);
        if (positionFragment != null) {
            // A response without a position list shows a server error on the position tab even
            // when the funds part is present.
            if (result != null && result.data != null && result.data.positions != null) {
                positionModules = result.data.positions;
                for (PFTradeHomePositionModule positionModule : positionModules) {
                    Double latestPrice = latestPrices.get(positionModule.qid);
                    // Rows whose quote id has a cached non-zero price get it at once, so income
                    // can show before the next quote.
                    if (latestPrice != null && latestPrice != 0) {
                        Logger.logDebug("ICBCTrade:", "cache price:" + latestPrice + "\tqid:" + positionModule.qid);
                        positionModule.newPrice = latestPrice;
                    }
                }
                positionFragment.updatePositions(positionModules, showToast);
            } else {
                positionFragment.showLoadError(new VolleyError(getString(R.string.pf_error_sever)), false);
            }
        }
        if (result == null || result.data == null) {
            return;
        }
        // The funds summary is saved first because updateRiskLevel reads moneyModule.
        if (result.data.info != null) {
            moneyModule = result.data.info;
            updateRiskLevel(result);
            updateMoneyCards(moneyModule);
        }
        if (result.data.positions != null && result.data.positions.size() > 0) {
            // The index map is rebuilt only when the response has positions; an empty response
            // leaves it as it was and relies on hasPositions being false.
            positionIndexesByQid.clear();
            for (int i = 0, len = result.data.positions.size(); i < len; i++) {
                hasPositions = true;

                PFTradeHomePositionModule pfTradeHomePositionModule = result.data.positions.get(i);
                // Rows without a quote id are skipped but keep their index, so the other rows'
                // indexes still match positionModules.
                if (TextUtils.isEmpty(result.data.positions.get(i).qid)) {
                    continue;
                }
                quoteIds.add(pfTradeHomePositionModule.qid);
                if (positionIndexesByQid.containsKey(pfTradeHomePositionModule.qid)) {
                    HashSet<Integer> indexList = positionIndexesByQid.get(pfTradeHomePositionModule.qid);
                    indexList.add(i);
                    positionIndexesByQid.put(pfTradeHomePositionModule.qid, indexList);
                } else {
                    HashSet<Integer> indexList = new HashSet<>();
                    indexList.add(i);
                    positionIndexesByQid.put(pfTradeHomePositionModule.qid, indexList);
                }
            }
            subscribeQuotes(quoteIds);
        } else {
            // No positions: income is reset to 0 and shown as "--".
            hasPositions = false;
            updateIncome(0, true);
        }


    }

    private void updateRiskLevel(PFTradeHomeMineModuleInfo info) {
        if (moneyModule == null) {
            return;
        }
        // The server level is saved before the no-position override to -1.
        lastRiskLevel = moneyModule.riskLevel;
        if (info.data.positions == null || info.data.positions.size() == 0) {
            // 无持仓
            moneyModule.riskLevel = -1;
        }
        setRiskLevelView(mTvRisk, moneyModule.riskLevel);
    }



    private void setRiskLevelView(TextView view, int riskLevel) {
        // Levels 1 and 2 map to low and high; any other value, including the -1 for no positions,
        // shows none with the skin's light text colour.
        if (riskLevel == 1) {
            view.setText("低");
            view.setBackgroundColor(getResources().getColor(R.color.public_blue_color));
            mTvTips.setText("可用资金充足，强平风险低");
        } else if (riskLevel == 2) {
            view.setText("高");
            view.setBackgroundColor(getResources().getColor(R.color.public_red_color));
            mTvTips.setText("可用资金不足，强平风险高");
        } else {
            view.setText("无");
            view.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_light_text_color));
            mTvTips.setText("当前无持仓时，无强平风险");
        }
    }

    @Override
    public void onFundsPositionFailed(VolleyError error, boolean showToast) {
        // Failure and no-data both end the refresh with 1, success with 0; both also reset the
        // position tab.
        mRefreshLayout.completeRefresh(1);
        if (positionFragment != null) {
            positionFragment.showLoadError(error, showToast);
        }
    }

    @Override
    public void onFundsPositionNoData(boolean showToast) {
        mRefreshLayout.completeRefresh(1);
        if (positionFragment != null) {
            positionFragment.showEmptyState(showToast);
        }
    }

    private void updateMoneyCards(PFTradeHomeMoneyModule moneyModule) {
        if (moneyModule == null) {
            return;
        }
        // Hidden mode writes the placeholder into all three amounts; visible mode formats them
        // with formatMoney.
        if (hideAmounts) {
            mTvPrivate.setText(getResources().getString(R.string.ic_deal_biyan));
            mTvFreezeMoney.setText(getString(R.string.pf_storage_private));
            mTvEnableMoney.setText(getString(R.string.pf_storage_private));
            mTvUsedMoney.setText(getString(R.string.pf_storage_private));
        } else {
            mTvPrivate.setText(getResources().getString(R.string.ic_deal_zhengyan));
            mTvFreezeMoney.setText(RequestSigner.formatMoney(moneyModule.CongealAmount + "", true));
            mTvEnableMoney.setText(RequestSigner.formatMoney(moneyModule.enableBailMoney, true));
            mTvUsedMoney.setText(RequestSigner.formatMoney(moneyModule.usedBailMoney, true));
        }
        // The used-margin ratio uses the income last stored, so a loss computed from quotes lowers
        // the base.
        rateView.setValue(calcUsedBailRatio(moneyModule, totalIncome));

        // A non-zero totalFlat from the server replaces the quote-computed income; zero keeps the
        // current value.
        if (NumberFormatter.parseDouble(moneyModule.totalFlat) != 0) {
            updateIncome(NumberFormatter.parseDouble(moneyModule.totalFlat), false);
        }
    }

    /**
     * Used by the privacy toggle; unlike updateMoneyCards it formats with formatMoneyPlain, leaves
     * the ratio bar alone and reapplies the cached income only when amounts are visible.
     */
    private void refreshMoneyCards(PFTradeHomeMoneyModule moneyModule) {
        if (moneyModule == null) {
            return;
        }
        if (hideAmounts) {// 是否需要隐私
            mTvPrivate.setText(getResources().getString(R.string.ic_deal_biyan));
            mTvFreezeMoney.setText(getString(R.string.pf_storage_private));
            mTvEnableMoney.setText(getString(R.string.pf_storage_private));
            mTvUsedMoney.setText(getString(R.string.pf_storage_private));
        } else {
            mTvPrivate.setText(getResources().getString(R.string.ic_deal_zhengyan));
            mTvFreezeMoney.setText(RequestSigner.formatMoneyPlain(moneyModule.CongealAmount + ""));
            mTvEnableMoney.setText(RequestSigner.formatMoneyPlain(moneyModule.enableBailMoney));
            mTvUsedMoney.setText(RequestSigner.formatMoneyPlain(moneyModule.usedBailMoney));

            updateIncome(totalIncome, priceMissing);
        }
    }

    /**
     * Stores the values for later redraws, then picks text and header gradient by sign.
     */
    private void updateIncome(double totalIncome, boolean priceMissing) {
        this.totalIncome = totalIncome;
        this.priceMissing = priceMissing;

        if (totalIncome > 0) {
            // Example: 1234.5 is shown with a leading "+" from the format string, 2 decimals, and
            // the gain gradient; a negative value is shown without a prefix and with the loss
            // gradient.
            mTvIncomePosition.setText(String.format("+%s", RequestSigner.formatAmount(totalIncome, 2, true)));
            applyHeadGradient(1);
        } else if (totalIncome < 0) {
            mTvIncomePosition.setText(RequestSigner.formatAmount(totalIncome, 2, true));
            applyHeadGradient(-1);
        } else {
            // Zero resets the gradient to neutral; priceMissing decides between "--" and "0.00".
            applyHeadGradient(0);
            this.totalIncome = 0;
            if (priceMissing) {
                mTvIncomePosition.setText("--");
            } else {
                mTvIncomePosition.setText("0.00");
            }
        }
    }

    public void postQuoteMessage(ArrayList quotesList, QuotesBean t) {
        if (t != null) {
            // Null quotes are dropped; others go to MSG_QUOTE_CHANGED on the handler's looper.
            handler.obtainMessage(QuoteHandler.MSG_QUOTE_CHANGED, t).sendToTarget();
        }
    }

    @Override
    public void onHttpQuotesRequest(ArrayList quotesList) {
        // Requests an HTTP batch on the handler; QuoteHandler sends it only when quoteIds is not
        // empty.
        handler.obtainMessage(QuoteHandler.MSG_REQUEST_QUOTE, quotesList).sendToTarget();
    }

    @Override
    public void setHttpQuotesAync(QuotesModelInfo info) {

    }

    @Override
    public void setHttpQuotesResponse(QuotesModelInfo info, boolean isSuccess) {
        // Each quote in a batch response is posted separately, so it goes through the same
        // onQuoteChanged path as pushed quotes.
        if (info == null || info.data == null) {
            return;
        }
        for (int i = 0, size = info.data.size(); i < size; i++) {
            QuotesBean quote = info.data.get(i);
            handler.obtainMessage(QuoteHandler.MSG_QUOTE_CHANGED, quote).sendToTarget();
        }

    }

    @Override
    public void setHttpQuotesError() {

    }

    /**
     * EventBus calls this on a skin change; the risk view and header gradient are repainted from
     * the stored level and trend.
     */
    public void onEvent(SkinChangeEvent skinChangeEvent) {
        Logger.logDebug("ICBCTrade:", "change skin!");
        setRiskLevelView(mTvRisk, lastRiskLevel);
        applyHeadGradient(trendState);
    }

    /**
     * Re-reads the red-up or green-up setting; the header gradient takes the new mode the next
     * time applyHeadGradient runs.
     */
    public void onEvent(EmptyModelJ emptyModel) {
        loadQuoteColorSetting();
    }

    /**
     * A false flag counts as a failed variety load; a true flag re-parses the stored map and hands
     * it to the presenter.
     */
    public void onEvent(VisibleFlag visibleFlag) {
        if (getActivity() == null) {
            return;
        }
        if (!visibleFlag.visible) {
            errorCount++;
            // errorCount is shared by all failure branches and never reset, so only the first two
            // failures trigger a reload.
            if (errorCount < 3) {
                AppInitializer.loadIcbcVarieties(getActivity().getApplicationContext());
            }
        } else {
            // 获取存储的goodslist
            String goodslist = preferences.getIcbcGoodsMapData();
            try {
                varietyModules = GsonHolder.getGson().fromJson(goodslist, new TypeToken<HashMap<String, PFTradeVarietyModule>>() {
                }.getType());
                if (varietyModules == null) {
                    errorCount++;
                    if (errorCount < 3) {
                        AppInitializer.loadIcbcVarieties(getActivity().getApplicationContext());
                    }
                    // A null parse result is replaced by an empty map so the presenter always gets
                    // a non-null map.
                    varietyModules = new HashMap<>();
                }
                if (presenter != null) {
                    ((ICBCTradePresenter) presenter).setGoodsMap(varietyModules);
                }
            } catch (Exception e) {
                errorCount++;
                if (errorCount < 3) {
                    AppInitializer.loadIcbcVarieties(getActivity().getApplicationContext());
                }
            }
        }
    }

    /**
     * Moves quote work and the initial tab switch onto the looper of the thread that created it in
     * initData.
     */
    static class QuoteHandler extends Handler {

        /**
         * Message codes: 100 asks for an HTTP batch of quoteIds, 101 carries one QuotesBean, 102
         * applies initialTab.
         */
        static final int MSG_REQUEST_QUOTE = 100;
        static final int MSG_QUOTE_CHANGED = 101;
        static final int MSG_INITIAL_TAB = 102;
        /**
         * Weak reference so queued messages do not keep a destroyed fragment alive.
         */
        WeakReference<ICBCTradeFragment> fragmentRef;

        QuoteHandler(ICBCTradeFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ICBCTradeFragment fragment = fragmentRef.get();
            // Messages that arrive after the fragment is collected, detached or its activity
            // finishing are ignored.
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }

            if (msg.what == MSG_REQUEST_QUOTE) {
                // 请求http 报价
                if (fragment.quoteIds.size() > 0) {
                    ((ICBCTradePresenter) fragment.presenter).requestBatchQuotes(new JSONArray(fragment.quoteIds), false);
                }
            } else if (msg.what == MSG_QUOTE_CHANGED) {
                fragment.onQuoteChanged((QuotesBean) msg.obj);
            } else if (msg.what == MSG_INITIAL_TAB) {
                fragment.mViewPager.setCurrentItem(fragment.initialTab, false);
                fragment.mTabButton.selectTab(fragment.initialTab);
            }
        }
    }

    /**
     * Returns the fragments built in initTabs, by position; the adapter does not create new
     * instances.
     */
    class ICBCTradePagerAdapter extends FragmentStatePagerAdapter {

        ICBCTradePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments.get(position);
        }

        @Override
        public int getCount() {
            return tabFragments.size();
        }
    }

    /**
     * 显示转账的红点
     */
    private void registerTransferRedPoint() {
        // Shows the transfer dot while the red-point node's count is above 0; the node is unbound
        // in onDestroy.
        RedPointCenter.getInstance().bindNode("icbc_transfer_red_point", new RedPointListener() {
            @Override
            public void onCountChanged(int count) {
                if (count > 0) {
                    iv_transferNewPoint.setVisibility(View.VISIBLE);
                } else {
                    iv_transferNewPoint.setVisibility(View.GONE);
                }
            }
        }, false);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in initData so EventBus stops calling the onEvent methods.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        RedPointCenter.getInstance().unbindNode("icbc_transfer_red_point");
    }
    private boolean shouldResumeOuter() {
        // True only when the parent is a resumed TDTradeFragment showing this class; onResume uses
        // it to decide whether to run the outer-resume refresh.
        return getParentFragment() != null &&
                getParentFragment() instanceof TDTradeFragment
                && ((TDTradeFragment) getParentFragment()).isFragmentResumed()
                && ((TDTradeFragment) getParentFragment()).isCurrentFragment(getClass());
    }
}
