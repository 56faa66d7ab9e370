/*
 * Shows the trading account screen: a header card with margin figures, net assets, floating profit
 * and a forced-liquidation risk level, above a pager holding a position page and a
 * today's-commission page. initViews reads the colour setting, registers on EventBus, builds the
 * quote subscriber, handler and cached variety map, then builds the pager and listeners. The
 * presenter's funds/position load ends in onFundsPositionSuccess, which stores positions, fills
 * the header, rebuilds quoteIds and positionIndexes, and subscribes to quotes. TCP pushes and HTTP
 * quote responses are posted to PositionHandler as MSG_PROFIT, so refreshPositionProfit recomputes
 * every position's floating profit and the header total on the handler's thread. showLoading20 and
 * hideLoading17 act as outer resume and pause, driven by the parent TDTradeFragment.
 */
package org.veltarel.finance.spdb.fragments;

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
import org.veltarel.finance.event.EmptyModelJ;
import org.veltarel.finance.event.FlagHolder;
import org.veltarel.finance.event.FlagPosition;
import org.veltarel.finance.quotes2.FloatQuotesTcpHelper;
import org.veltarel.finance.spdb.activities.PfTransferActivity;
import org.veltarel.finance.spdb.callback.FundsPositionView;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.spdb.models.PFTradeHomeMineModuleInfo;
import org.veltarel.finance.spdb.models.PFTradeHomeMoneyModule;
import org.veltarel.finance.spdb.models.PFTradeHomePositionModule;
import org.veltarel.finance.spdb.models.PFTradeVarietyModule;
import org.veltarel.finance.spdb.models.TransferGetTDStatusModel;
import org.veltarel.finance.spdb.presenter.PFTradePresenter;
import org.veltarel.finance.trade.fragments.TDTradeFragment;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.trade.views.LoadingView2;
import org.veltarel.finance.trade.widget.TradePositionRateView;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.pullable.PullRefreshLayout;
import org.veltarel.finance.widget.MarqueeTextView;

/**
 * 浦发交易主界面
 */
public class PFTradeNewFragment extends BaseFragment implements QuotesListener, FundsPositionView,
    LoadingView2 {
  // 资金与持仓，交易明细
  @BindView(R.id.view_pager)
  ViewPager mViewPager;
  //下拉刷新布局
  @BindView(R.id.pull_refresh_layout)
  PullRefreshLayout mRefreshLayout;
  /**
   * Its vertical offset is recorded, as an absolute value, into appBarOffset by the listener set
   * in initListeners.
   */
  @BindView(R.id.appBar)
  AppBarLayout mAppBarLayout;
  // 公共控件
  @BindView(R.id.rl_trade_head_card_bg)
  GradientLayout mRlHeadFundsCardBg;
  /**
   * In private mode this and the enable-money and net-asset fields show a placeholder string
   * instead of a formatted amount; see updateMoneyInfo.
   */
  @BindView(R.id.tv_used_money)
  TextView mTvUsedMoney;//资金账户 已用保证金
  @BindView(R.id.tv_enable_money)
  TextView mTvEnableMoney;//资金账户 可用保证金
  /**
   * Written only by updateIncomeView: a "+" prefix for gains, "--" when no position has a price,
   * "0.00" for an exact zero with prices.
   */
  @BindView(R.id.tv_income_position)
  TextView mTvIncomePosition;//资金账户  浮动盈亏
  @BindView(R.id.tv_asset_net)
  TextView mTvAssetNet;//资金账户 资产净值

  /**
   * Set together with mTvRisk by setRiskLevelView, so the tip always matches the risk label shown.
   */
  @BindView(R.id.tv_tips)
  TextView mTvTips;//风险率的相关提示

  /**
   * Shows 低, 高 or 无 with a matching background colour, chosen from the server risk level.
   */
  @BindView(R.id.tv_risk)
  TextView mTvRisk;
  /**
   * Clicking it toggles privateMode; its text switches between two icon strings to show the
   * current mode.
   */
  @BindView(R.id.tv_private)
  TextView mTvPrivate;
  /**
   * Gets 50dp of bottom padding when the host activity is MainActivity.
   */
  @BindView(R.id.cl_parent)
  ConstraintLayout clParent;

  /**
   * 风险提示相关
   */
  @BindView(R.id.fl_risk_reminder)
  FrameLayout mFlRiskReminder; //风险提醒open时显示，关闭是消失
  @BindView(R.id.tv_risk_reminder)
  MarqueeTextView mTvRiskReminder;//风险提示文字

  /**
   * Its label is set to 强平风险率 in setupViews.
   */
  @BindView(R.id.tv_2)
  TextView tv2;


  //持仓率
  @BindView(R.id.position_rate_view)
  TradePositionRateView rateView;

  /**
   * Holds the absolute vertical offset of the app bar, so collapsing upward is stored as a
   * positive number.
   */
  private	int appBarOffset;

  @BindView(R.id.segment_button)
  GKDTabLayout mTabButton;// 资金持仓/成交

  /*fragments*/
  private List<Fragment> fragments=new ArrayList<>(2);
  /**
   * Created in initFragmentsAndPager; its hasLoaded flag is set by the scroll listener and checked
   * by refreshPositionProfit, which skips quote updates while it is true.
   */
  private PFTradePositionFragment positionFragment;
  /**
   * Asked to reload by refreshFundsAndPosition only when updateCommission is true, so a
   * pull-to-refresh reloads it but other refreshes can leave it as is.
   */
  private PFTradeTodayCommissionFragment commissionFragment;
  /**
   * Created in initData, before setupViews calls setSelectedTab, so the initial tab message can be
   * posted.
   */
  private PositionHandler handler;
  private Preferences preferences;
  /**
   * Counts failed variety loads; a reload is requested only while the count stays below 3, e.g.
   * the third failure raises it to 3 and no further reload is sent. Nothing shown resets it.
   */
  private int errorCount;

  /**
   * 收益颜色对应关系
   * -1:绿色背景。1:红色背景 0:蓝色背景
   */
  private int colorState;
  /**
   * Polls every 5000 ms and reports back to this fragment as its QuotesListener; null until
   * initData runs.
   */
  private QuotesRequestBuilder<QuotesBean> quotesSubscriber;
  // 持仓部分相关数据
  ArrayList<PFTradeHomePositionModule> positions;
  /**
   * Last money block from a successful load; calcRiskRate, calcTotalAssets and the private-mode
   * toggle read it, and calcRiskRate returns 0 while it is null.
   */
  PFTradeHomeMoneyModule moneyInfo;
  /**
   * One qid per position in list order, duplicates kept; used for the quote subscription and, as a
   * JSONArray, for batch HTTP quote requests.
   */
  ArrayList<String> quoteIds = new ArrayList();
  /**
   * Maps each qid to the indexes it occupies in positions, e.g. positions with qids A, B, A give
   * {A: {0, 2}, B: {1}}, so one quote updates every matching row.
   */
  Map<String, HashSet<Integer>> positionIndexes = new HashMap<>();//hash匹配持仓的index
  private boolean firstResume = true;
  /**
   * Checked in hideLoading17 before unsubscribing and set back to true right after.
   */
  boolean shouldUnsubscribe = true;
  /**
   * 0 selects the position page, any other value the commission page; it is applied later through
   * MSG_NOTIFY.
   */
  private int selectedTab = 0;
  /**
   * Decoded from the cached JSON in preferences and handed to the presenter as its goods map.
   */
  HashMap<String, PFTradeVarietyModule> varietyMap = new HashMap();

  /**
   * Mirrors the colour setting; when false, updateHeadColor negates the state, so profit shows
   * green and loss red.
   */
  private boolean colorReversed = true;
  /**
   * Kept so a skin change can redraw the risk label without new server data.
   */
  private	int lastRiskLevel;
  /**
   * Gates quote handling: TCP pushes, HTTP responses and profit recomputes are all ignored while
   * it is false.
   */
  private boolean hasPosition;

  /**
   * Holds the last profit passed to updateIncomeView, forced to 0 in the zero branch.
   */
  private double incomeTotal = 0;
  /**
   * Seeded from the stored mine-private setting and written back whenever the user toggles it.
   */
  private boolean privateMode;

  @Override
  public Presenter createPresenter() {
    return createTradePresenter();
  }

  /**
   * Casts the pushed model to QuotesBean, so any other model type would throw here.
   */
  @Override
  public void onAsyncQuotesDataChanged(ArrayList task, Object dataModelInfo) {
    onQuoteUpdate(task, (QuotesBean)dataModelInfo);
  }

  public PFTradePresenter createTradePresenter() {
    // Built with the application context rather than the activity.
    return new PFTradePresenter(getActivity().getApplicationContext());
  }

  /**
   * Order matters: initData creates the handler, preferences and quote subscriber that setupViews
   * and initListeners rely on, and the colour mode must be known before setupViews first paints
   * the header.
   */
  @Override
  protected void initViews() {
    Logger.logDebug("PFTrade:","init");
    initColorMode();
    initData();
    setupViews();
    initListeners();
  }

  private void initColorMode() {
    // 颜色模式
    if (SettingData.getInstance(getActivity()).isColor()) {
      this.colorReversed = true;
    } else {
      this.colorReversed = false;
    }
  }

  /**
   * 行情报价
   */
  private void initData() {
    // The guard keeps the same subscriber from being registered twice when views are initialised
    // again.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }

    if (getArguments() != null) {
      // Only the exact string "1" selects the second tab; a missing or any other value falls back
      // to 0.
      selectedTab = TextUtils.equals(getArguments().getString("select", "0"), "1") ? 1 : 0;
    }
    quotesSubscriber = QuotesRequestBuilder.create(getActivity().getApplicationContext(), QuotesBean.class);
    quotesSubscriber.setInterval(5000); // 设置时间间隔
    quotesSubscriber.setListener(this);  // 设置监听器

    handler = new PositionHandler(this);
    preferences = Preferences.getInstance(getActivity().getApplicationContext());
    // 是否隐藏金额
    privateMode = org.veltarel.finance.common.data.SettingData.getInstance(getActivity()).isMinePrivate();
    // Needs preferences, so it must stay after that assignment.
    loadCachedVarieties();
  }

  /**
   * Puts the header into its blue, no-risk state until the first server response arrives.
   */
  private void setupViews() {
    initFragmentsAndPager();
    updateHeadColor(0);  // 初始化蓝色背景
    tv2.setText("强平风险率");
    mTvTips.setText("当前无持仓时，无强平风险");
    mTvRisk.setText("无");

    // The bottom padding is only added when hosted by MainActivity.
    if (getActivity() instanceof MainActivity) {
      clParent.setPadding(0, 0, 0, AppUtils.dpToPx(getActivity().getApplicationContext(), 50.0F));
    }
  }

  /**
   * 初始化界面监听器
   */
  private void initListeners() {
    // 下拉刷新
    mRefreshLayout.setOnRefreshListener(new PullRefreshLayout.RefreshListener() {
      // A pull refresh reloads funds, positions and the commission page.
      @Override
      public void onRefresh(PullRefreshLayout pullRefreshLayout) {
        // 请求数据
        refreshData(true);
      }
    });
    //  监听滑动偏移
    mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
      @Override
      public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        appBarOffset = Math.abs(verticalOffset);
      }
    });
    //  记录滑动状态
    mRefreshLayout.setOnScrollListener(new PullRefreshLayout.ScrollListener() {
      @Override
      public void onScrollStateChanged(PullRefreshLayout pullRefreshLayout, int scrollState) {
        // Scroll events can arrive before the pager has been built.
        if (positionFragment == null) {
          return;
        }
        // hasLoaded is true only while the scroll state is 1, which pauses profit recomputation in
        // refreshPositionProfit.
        positionFragment.hasLoaded = (scrollState == 1);
      }
    });
  }

  /*加载缓存的品种列表*/
  private void loadCachedVarieties() {
    // An empty cache, or JSON that fails to parse, both trigger a fresh variety load instead of
    // using a stale map.
    String data = preferences.getPFGoodsMapData();
    if (TextUtils.isEmpty(data)) {
      AppInitializer.loadSpdbVarieties(getActivity().getApplicationContext());
    } else {
      try {
        Logger.logDebug("PFTrade::", "goods list:" + data);
        varietyMap = GsonHolder.getGson().fromJson(data,
            new TypeToken<HashMap<String, PFTradeVarietyModule>>() {
            }.getType());
        ((PFTradePresenter) presenter).setGoodsMap(varietyMap);
      } catch (Exception e) {
        AppInitializer.loadSpdbVarieties(getActivity().getApplicationContext());
      }
    }
  }

  /**
   * Always refreshes the commission page as well.
   */
  public void refreshData(boolean showLoading) {
    refreshFundsAndPosition(showLoading, true);
  }

  /**
   * The result is handled by the onFundsPosition callbacks below, which end the pull refresh; the
   * position page shows its loading state meanwhile.
   */
  public void refreshFundsAndPosition(boolean showLoading, boolean updateCommission) {
    Logger.logDebug("PFTrade:","get funds position data!");
    ((PFTradePresenter) presenter).loadFundsPosition(showLoading);
    if (positionFragment != null) {
      positionFragment.showLoading();
    }

    if (updateCommission) {
      if (commissionFragment != null) {
        commissionFragment.requestData(true);
      }
    }
  }

  // 刷新风险提示
  private void refreshRiskReminder() {
    // Returns early if the views are not bound.
    if (mFlRiskReminder == null || mTvRiskReminder == null) {
      return;
    }

    // When the reminder setting is on, the stored tip text is shown and its marquee restarted;
    // when off, the bar is hidden.
    if (org.veltarel.finance.common.data.SettingData.getInstance(getActivity().getApplicationContext()).isOpenRiskReminder()) {
      mTvRiskReminder.setText(Preferences.getInstance(getActivity().getApplicationContext()).getRiskTips());
      if (mFlRiskReminder.getVisibility() == View.GONE) {
        mFlRiskReminder.setVisibility(View.VISIBLE);
      }
      mTvRiskReminder.startScroll(); //风险提示开启跑马灯效果
    } else {
      mFlRiskReminder.setVisibility(View.GONE);
    }
  }

  // 点击事件
  @OnClick({2131562213, 2131561837, 2131562219, 2131562265, 2131563068, 2131563069, 2131559539, 2131564108,
      2131564110, 2131564113, 2131564317})
  @Override
  public void onClick(View v) {
    // Redraws the header with showRiskRate false, so only the three masked amounts and the toggle
    // text change; the income view and rate bar keep their values.
    if (v.getId() == R.id.tv_private) {  // 模式切换
      privateMode = !privateMode;
      org.veltarel.finance.common.data.SettingData.getInstance(getActivity().getApplicationContext()).setMinePrivate(privateMode);
      updateMoneyInfo(moneyInfo, false);
    } else if (v.getId() == R.id.tv_help_info) { // 帮助跳转
      // Opens a routed activity and passes a url and a title as extras.
      Intent intent = new Intent(getActivity(), (Class) Router.getInstance().getTarget(100663297));
      intent.putExtra("url", "https://activity.example/s/2017/app/illustration/noun/index.html");
      intent.putExtra("title", "专业名词解释");
      startActivity(intent);
    } else if (v.getId() == R.id.rl_risk_reminder) {  // 点击风险提醒
      if (mFlRiskReminder.getVisibility() == View.VISIBLE) {
        mFlRiskReminder.setVisibility(View.GONE);
      }
      // Closing the bar also turns the setting off, so refreshRiskReminder keeps it hidden on
      // later resumes.
      org.veltarel.finance.common.data.SettingData.getInstance(
          getActivity().getApplicationContext()).setOpenRiskReminder(false);
    } else if (v.getId() == R.id.ll_check_account) { // 点击切换银行
      // The bank chooser is reachable only when the parent is a TDTradeFragment.
      if (getParentFragment() != null && getParentFragment() instanceof  TDTradeFragment) {
        ((TDTradeFragment)getParentFragment()).showBankChooser();
      }
    } else if (v.getId() == R.id.tv_trade_account_info
        || v.getId() == R.id.ic_trade_account_info) {  // 查看用户信息
      // Without a valid login for channel 1 the account opening flow starts; otherwise the
      // account's security info is fetched.
      if (!PFTradeData.getInstance(getActivity()).isLoginValidForChannel(1)) {  // 开户
        requestOpenAccount();
      } else { // 查看安全信息
        openSafeUserInfo();
      }
    } else if (v.getId() == R.id.cl_transfer) {  // 入金
      // Records the transfer click with two analytics services before opening the transfer screen.
      MobclickAgent.onEvent(getActivity().getApplicationContext(), "deal_click_zhuanzhang");
      StatService.onEvent(getActivity().getApplicationContext(), "deal_click_zhuanzhang", "click");
      PfTransferActivity.openActivity(getActivity());
    } else if (v.getId() == R.id.cl_query) { // 账户查询
      EmptyActivityLauncher.startEmptyActivity(getActivity(), PFTradeHomeQueryFragment.class.getName());
    } else if (v.getId() == R.id.cl_zijin) { // 资金记录
      EmptyActivityLauncher.startEmptyActivity(getActivity(), PFQueryZiJinHistoryFragment.class.getName());
    } else if (v.getId() == R.id.cl_analyse) { //技术分析
      Router.getInstance().invoke(587202562, getContext(), false, 1, -1, "浦发TD");
    }
  }

  /**
   * 请求开户
   */
  private void requestOpenAccount() {
    // Posts a FlagPosition event for channel 1 before starting the trade flow.
    EventBus.getDefault().post(new FlagPosition(true, 1));
    AccountBindHelper.startTradeFlow(1,
        getActivity().getApplicationContext(), true);
  }

  /**
   * Queries the TD status asynchronously; the callback returns if the activity is gone or
   * finishing, and on success opens the security info page with channel type 1 and the returned
   * goldenNum.
   */
  public void openSafeUserInfo() {
    AccountBindHelper.queryTdStatus(getActivity().getApplicationContext(),
        UserData.getInstance(getActivity().getApplicationContext()).getAccessToken(),
        1, new AccountBindHelper.TdStatusCallback() {
      @Override
      public void onTdStatusResult(boolean success, TransferGetTDStatusModel.DataBean dataBean) {
        if (getActivity() == null || getActivity().isFinishing()) return;

        if (success && (dataBean != null)) {
          Intent intent = new Intent(getActivity(), EmptyActivity.class);
          intent.putExtra("deal_channel_type", 1);
          intent.putExtra("goldNum", dataBean.goldenNum);
          EmptyActivityLauncher.startFragmentActivity(getActivity(),
              PFTradeMineSafeUserInfoFragment.class.getName(), intent);
        } else {
          AppUtils.showShortToast(getActivity().getApplicationContext(), "网络异常");
        }
      }
    });
  }

  /**
   * Page order is fixed: index 0 is positions and index 1 is commissions, matching the tab indexes
   * used by MSG_NOTIFY.
   */
  private void initFragmentsAndPager() {
    positionFragment = new PFTradePositionFragment();  // 持仓
    positionFragment.setParentFragment(this);

    commissionFragment = new PFTradeTodayCommissionFragment(); // 委托
    commissionFragment.setParentFragment(this);

    fragments.add(positionFragment);
    fragments.add(commissionFragment);
    FundsPagerAdapter fragmentsPagerAdapter = new FundsPagerAdapter(getChildFragmentManager());
    // The off-screen limit of 2 keeps both pages alive, so neither is recreated when switching
    // tabs.
    mViewPager.setAdapter(fragmentsPagerAdapter);
    // 缓存两个页面
    mViewPager.setOffscreenPageLimit(2);

    // Posts a delayed MSG_NOTIFY rather than switching at once, giving the pager and tab layout
    // time to set up.
    setSelectedTab(selectedTab);

    mTabButton.setOnTabSelectedListener(new GKDTabLayout.OnTabSelectedCallback() {
      @Override
      public void onPositionSelected(int position) {
        mViewPager.setCurrentItem(position, false);
      }
    });
  }

  /**
   * The tab switch happens 100 ms later on the handler; with no handler the value is only stored.
   */
  public void setSelectedTab(int selectedTab){
    this.selectedTab = selectedTab;
    if(handler != null){
      handler.sendEmptyMessageDelayed(PositionHandler.MSG_NOTIFY,100);
    }
  }

  // 更新背景色
  private void updateHeadColor(int colorState) {
    // The unreversed state is stored, so replaying it on a skin change re-applies the reversal.
    // Example: with colorReversed false, state 1 (profit) becomes -1 and the green gradient is
    // drawn.
    this.colorState = colorState;
    if (!this.colorReversed) {
      colorState = -colorState;
    }
    if (colorState == -1) {
      mRlHeadFundsCardBg.setGradientColors(R.color.green_gradient_start, R.color.green_gradient_end);
    } else {
      if (colorState == 0) {
        mRlHeadFundsCardBg.setGradientColors(R.color.blue_gradient_start, R.color.blue_gradient_end);
      } else {
        if (colorState == 1) {
          mRlHeadFundsCardBg.setGradientColors(R.color.red_gradient_start, R.color.red_gradient_end);
        }
      }
    }
  }

  /**
   * Returns when there is no subscriber; otherwise, with a non-null list, hands the subscriber and
   * quoteIds to a router call.
   */
  public void subscribeQuotes(ArrayList<String> stringArrayList) {
    if (quotesSubscriber == null){
      return;
    }
    if(stringArrayList != null) {
      Logger.logDebug("PFTrade::", "subscribe quotes:" + stringArrayList.toString());
      Router.getInstance().invoke(150994944,
              getActivity().getApplicationContext(), quotesSubscriber, quoteIds);
    }
  }

  /**
   * Runs on the handler: writes the quote's prices into every position with that qid, recomputes
   * floating profit for all positions, updates the header total and tells the position page which
   * rows changed.
   */
  private void refreshPositionProfit(QuotesBean quotesBean) {
    // 无持仓时不再更新数据
    if (!hasPosition || positionFragment == null || positionFragment.hasLoaded) {
      Logger.logDebug("PFTrade:::11", "isScroll:" + positionFragment.hasLoaded);
      return;
    }
    Logger.logDebug("PFTrade:", "refresh data " + quotesBean.id);
    // 没有对应商品不继续后面的逻辑
    if (!positionIndexes.containsKey(quotesBean.id)) {
      return;
    }

    // 没有返回id对应的持仓不继续后面的逻辑
    if (positions == null) {
      return;
    }

    //更新合约id 对应 index 集合所有的合约对象的价格数据
    HashSet<Integer> indexes = positionIndexes.get(quotesBean.id);
    // Any stored index beyond the current list is skipped, so a shorter list cannot throw.
    for (Integer index : indexes) {
      if (index > (positions.size() - 1)) {
        continue;
      }
      PFTradeHomePositionModule positionModule = positions.get(index);
      positionModule.newPrice = quotesBean.getDoubleNowPrice();
      positionModule.upPrice = NumberUtils.toDouble(quotesBean.getUpPrice());
      positionModule.downPrice = NumberUtils.toDouble(quotesBean.getDownPrice());
    }

    //重新计算所有持仓的浮动盈亏数据
    double sum = 0;
    boolean empty = true;

    // Every position is recomputed, not only the updated ones, because the header shows their sum.
    int size = positions.size();
    // 里面的每个持仓都刷新浮动盈亏，最后汇总
    for (int i = 0; i < size; i++) {
      PFTradeHomePositionModule module = positions.get(i);
      double profit = 0;
      // Buy profit is (newPrice - avgPrice) * num_total * Ratio; sell profit reverses the first
      // two terms. Example: avg 400, new 402, 3 lots, Ratio 1000 gives +6000 for a buy and -6000
      // for a sell.
      if (module.isbuy) {
        if (module.newPrice != 0) {
          profit = (module.newPrice - NumberFormatter.parseDouble(module.avgPrice)) * module.num_total *
              module.Ratio;//浮动盈亏 买入
          module.consultFlat = "" + profit;
          empty = false;
        } else {
          profit = 0;//无最新价时，默认盈亏为0
          module.consultFlat = "--";
        }
      } else {
        if (module.newPrice != 0) {
          profit = (NumberFormatter.parseDouble(module.avgPrice) - module.newPrice) * module.num_total *
              module.Ratio;//浮动盈亏 卖出
          module.consultFlat = "" + profit;
          empty = false;
        } else {
          profit = 0;//无最新价时，默认盈亏为0
          module.consultFlat = "--";
        }
      }
      sum += profit;
      Logger.logDebug("PFTrade::",i+"-"+profit+"-"+sum);
    }

    // If no position has a price, the header shows "--" instead of "0.00".
    updateIncomeView(sum, empty);

    if (positionFragment != null) {
      // Only the rows of the updated qid are refreshed on the position page.
      positionFragment.notifyPositionsChanged(indexes);
    }

  }

  @Override
  public void onResume() {
    // Refreshes only when shouldRefreshOnResume confirms the parent is resumed and currently
    // showing this page.
    super.onResume();
    if (this.shouldRefreshOnResume()) {
      showLoading20();
    }
  }

  @Override
  public void showLoading20() {
    if (getActivity() == null || getActivity().isFinishing()) {
      return;
    }
    Logger.logDebug("lifeCycle::", this.getClass().getSimpleName(), "onOuterResume");
    refreshRiskReminder();
    if (firstResume) {
      refreshData(false);
    }
    firstResume = true;

    clickHeadCardIfNeeded();
  }

  private void clickHeadCardIfNeeded() {
    // Clicks the header card when the first-funds-card preference is set.
    if (mRlHeadFundsCardBg != null && preferences.isFirstFundsCard()) {
      mRlHeadFundsCardBg.performClick();
    }
  }

  @Override
  public void onPause() {
    // Calls the outer pause only while the parent TDTradeFragment still reports itself resumed.
    super.onPause();
    if (getParentFragment() != null && getParentFragment() instanceof TDTradeFragment && ((TDTradeFragment)getParentFragment()).isFragmentResumed()) {
      hideLoading17();
    }
  }

  @Override
  public void hideLoading17() {
    if (getActivity() == null) {
      return;
    }
    Logger.logDebug("lifeCycle::", this.getClass().getSimpleName(), "onOuterPause");
    //取消订阅tcp行情
    if (quotesSubscriber != null && shouldUnsubscribe) {
      Logger.logDebug("PFTrade::::", "取消订阅 tcp");
      FloatQuotesTcpHelper.unSubscribe(getActivity(), quotesSubscriber);
    }
    shouldUnsubscribe = true;

    if (mTvRiskReminder != null) mTvRiskReminder.stopScroll(); //停止风险提示跑马灯效果
  }

  @Override
  public void onFundsPositionSuccess(PFTradeHomeMineModuleInfo moduleInfo, boolean showLoading) {
    if (mRefreshLayout == null) {
      return;
    }
    mRefreshLayout.completeRefresh(0);
    // 持仓
    if (positionFragment != null) {
      if (moduleInfo == null || moduleInfo.data == null ||
          moduleInfo.data.positions == null) {
        // Missing positions are reported to the position page as a server error built from a
        // string resource.
        positionFragment.onLoadError(new VolleyError(getString(R.string.pf_error_sever)), false);
      } else {
        positions = moduleInfo.data.positions;
        positionFragment.updatePositions(positions, showLoading);
      }
    }

    if (moduleInfo == null) {
      return;
    }
    if (moduleInfo.data == null) {
      return;
    }
    // 资金部分
    if (moduleInfo.data.info != null) {
      moneyInfo = moduleInfo.data.info;
      // Runs before updateMoneyInfo; it may force riskLevel to -1 when there are no positions.
      updateRiskLevel(moduleInfo);

      updateMoneyInfo(moneyInfo, true);
    }
    // 持仓中需要订阅的商品代码
    if (moduleInfo.data.positions == null || moduleInfo.data.positions.size() <= 0){
      // With no positions, the header shows "--" and the rate bar uses zero floating profit; no
      // subscription is made.
      hasPosition = false;
      updateIncomeView(0, true);
      rateView.setValue(this.calcRiskRate(0));
      return;
    }
    int size = moduleInfo.data.positions.size();
    hasPosition = true;

    // 订阅实时行情
    quoteIds.clear();
    // Both lookups are cleared before rebuilding, so qids from an earlier response no longer
    // match.
    positionIndexes.clear();
    for (int i = 0; i < size; i++) {
      PFTradeHomePositionModule module = moduleInfo.data.positions.get(i);
      // A qid held by several positions is added once per position.
      quoteIds.add(module.qid);
      if (positionIndexes.containsKey(module.qid)) {
        HashSet<Integer> hashSet = positionIndexes.get(module.qid);
        hashSet.add(i);
        positionIndexes.put(module.qid, hashSet);
      } else {
        HashSet<Integer> hashSet = new HashSet<>();
        hashSet.add(i);
        positionIndexes.put(module.qid, hashSet);
      }
    }
    subscribeQuotes(quoteIds);
  }

  /**
   * With no positions, the server risk level is overwritten with -1, so 无 is shown whatever the
   * server sent.
   */
  private void updateRiskLevel(PFTradeHomeMineModuleInfo moduleInfo) {
    if (moneyInfo == null) {
      return;
    }
    if (moduleInfo.data.positions == null || moduleInfo.data.positions.size() == 0) {
      moneyInfo.riskLevel = -1;
    }
    lastRiskLevel = moneyInfo.riskLevel;
    setRiskLevelView(mTvRisk, moneyInfo.riskLevel);
  }

  /**
   * 1 maps to low with blue, 2 to high with red, and any other value to none with the skin's light
   * text colour.
   */
  private void setRiskLevelView(TextView textView, int riskLevel) {
    if (riskLevel == 1) {
      textView.setText("低");
      textView.setBackgroundColor(getResources().getColor(R.color.public_blue_color));
      mTvTips.setText("可用资金充足，强平风险低");
    } else if (riskLevel == 2) {
      textView.setText("高");
      textView.setBackgroundColor(getResources().getColor(R.color.public_red_color));
      mTvTips.setText("可用资金不足，强平风险高");
    } else {
      textView.setText("无");
      textView.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance()
              .getColor(R.color.sk_light_text_color));
      mTvTips.setText("当前无持仓时，无强平风险");
    }
  }

  /**
   * 持仓加载失败
   */
  @Override
  public void onFundsPositionFailed(VolleyError volleyError, boolean showLoading) {
    // Ends the pull refresh with 1 here, where the success path passes 0.
    mRefreshLayout.completeRefresh(1);
    if (positionFragment != null) {
      positionFragment.onLoadError(volleyError, showLoading);
    }
  }

  /**
   * 持仓加载无数据
   */
  @Override
  public void onFundsPositionNoData(boolean showLoading) {
    // Ends the pull refresh with 1, as on failure, and shows the empty state on the position page.
    mRefreshLayout.completeRefresh(1);
    if (positionFragment != null) {
      positionFragment.showEmpty(showLoading);
    }
  }

  /**
   * 更新风险率
   */
  public float calcRiskRate(double floating) {
    if (moneyInfo == null) return 0;

    floating = floating < 0 ? 0 : floating;
    float totalAssets = calcTotalAssets(floating);
    if (totalAssets <= 0) return 0;

    double usedBailMoney = NumberUtils.toDouble(moneyInfo.usedBailMoney);
    return (float) (usedBailMoney / totalAssets);
  }

  /**
   * Requires moneyInfo to be non-null; calcRiskRate checks this before calling it. Adds total
   * money, floating profit, both frozen amounts and used margin.
   */
  public float calcTotalAssets(double floating) {
    double totalMoney = NumberUtils.toDouble(moneyInfo.totalMoney);
    double usedBailMoney = NumberUtils.toDouble(moneyInfo.usedBailMoney);
    double congealAmount = moneyInfo.CongealAmount;
    double congealSaleMoney = moneyInfo.CongealSaleMoney;
    return (float)(totalMoney + floating + congealAmount + congealSaleMoney + usedBailMoney);
  }

  /**
   * 更新顶部信息
   */
  private void updateMoneyInfo(PFTradeHomeMoneyModule moneyInfo, boolean showRiskRate) {
    // Privacy applies only to the three amounts; with showRiskRate, the income view is set from
    // totalFlat and the rate bar from the Floating field.
    if (moneyInfo == null) {
      return;
    }
    if (privateMode) {
      mTvPrivate.setText(getResources().getString(R.string.ic_deal_biyan));

      mTvAssetNet.setText(getString(R.string.pf_storage_private));
      mTvEnableMoney.setText(getString(R.string.pf_storage_private));
      mTvUsedMoney.setText(getString(R.string.pf_storage_private));
    } else {
      mTvPrivate.setText(getResources().getString(R.string.ic_deal_zhengyan));

      mTvAssetNet.setText(RequestSigner.formatAmount(moneyInfo.assetNet, true));
      mTvEnableMoney.setText(RequestSigner.formatAmount(moneyInfo.enableBailMoney, true));
      mTvUsedMoney.setText(RequestSigner.formatAmount(moneyInfo.usedBailMoney, true));
    }
    if(showRiskRate) {
      updateIncomeView(NumberFormatter.parseDouble(moneyInfo.totalFlat), false);
      double roe = NumberFormatter.parseDouble(moneyInfo.Floating);
      float riskRate = this.calcRiskRate(roe);
      rateView.setValue(riskRate);
    }
  }

  /**
   * 更新浮动盈亏，并对应联动更改背景色
   */
  private void updateIncomeView(double profit, boolean emptyPosition) {
    // Positive values get a "+" and the red-state header (1), negative values the green-state
    // header (-1), and zero the blue header; all numbers use two decimals.
    incomeTotal = profit;
    if (profit > 0) {
      mTvIncomePosition.setText(String.format("+%s", RequestSigner.formatDecimal(
          profit, 2, true)));
      updateHeadColor(1);
    } else {
      if (profit < 0) {
        mTvIncomePosition.setText(RequestSigner.formatDecimal(profit, 2, true));
        updateHeadColor(-1);
      } else {
        updateHeadColor(0); // 蓝色背景
        incomeTotal = 0;
        if(emptyPosition){
          mTvIncomePosition.setText("--");
        } else {
          mTvIncomePosition.setText("0.00");
        }
      }
    }
  }

  // HTTP 请求报价回调数据
  @Override
  public void setHttpQuotesAync(QuotesModelInfo result) {
  }

  /**
   * HTTP quote results arrive through setHttpQuotesResponse instead.
   */
  @Override
  public void setHttpQuotesError() {
  }

  // TCP 行情推送
  public void onQuoteUpdate(ArrayList<String> task, QuotesBean quotesBean) {
    // Pushes are ignored while there are no positions.
    if (!hasPosition) {
      Logger.logDebug("PFTrade::", "tcp:", "has not position!");
      return;
    }
    // Only qids that are held are posted; the handler built in initData hands profit work to the
    // thread that ran initViews.
    if (positionIndexes.containsKey(quotesBean.id)) {
      handler.obtainMessage(PositionHandler.MSG_PROFIT, quotesBean).sendToTarget();
    }
  }

  // 请求 HTTP 行情
  @Override
  public void onHttpQuotesRequest(ArrayList task) {
    // The handler turns this into one batch HTTP request for all quoteIds, skipped when the list
    // is empty.
    handler.obtainMessage(PositionHandler.MSG_REQUEST_HTTP, task).sendToTarget();
  }

  @Override
  public void setHttpQuotesResponse(QuotesModelInfo quotesModelInfo, boolean isLogin) {
    if (quotesModelInfo == null) {
      return;
    }
    if (quotesModelInfo.data == null) {
      return;
    }

    // 无持仓时不再响应 HTTP 更新数据
    if (!hasPosition) {
      return;
    }
    int size = quotesModelInfo.data.size();
    for (int i = 0; i < size; i++) {
      QuotesBean quotesBean = quotesModelInfo.data.get(i);
      if (positionIndexes.containsKey(quotesBean.id)) {
        handler.obtainMessage(PositionHandler.MSG_PROFIT, quotesBean).sendToTarget();
      }
    }
  }

  // 换肤时更新颜色
  public void onEvent(SkinChangeEvent event) {
    // Repaints the risk label and header from the stored lastRiskLevel and colorState, because
    // skin colours may have changed.
    Logger.logDebug("PFTrade:" , "change skin!");
    setRiskLevelView(mTvRisk, lastRiskLevel);
    updateHeadColor(colorState);
  }

  /**
   * 接收颜色模式切换事件
   */
  public void onEvent(EmptyModelJ event) {
    // Only colorReversed changes here; the header picks it up on its next updateHeadColor call.
    initColorMode();
  }

  // 刷新品种列表
  public void onEvent(FlagHolder flagEvent) {
    // A failed flag counts an error and reloads while under 3 failures. A success reparses the
    // cache: a null result counts an error and uses an empty map, and a parse exception counts an
    // error and leaves the presenter's map unchanged.
    if (getActivity() == null) {
      return;
    }
    if (!flagEvent.flag) {
      errorCount++;
      if (errorCount < 3) {
        // 加载最新品种
        AppInitializer.loadSpdbVarieties(getActivity().getApplicationContext());
      }
    } else {
      // 加载缓存
      String data = preferences.getPFGoodsMapData();
      try {
        varietyMap = GsonHolder.getGson().fromJson(data,
            new TypeToken<HashMap<String, PFTradeVarietyModule>>() {
            }.getType());
        if (varietyMap == null) {
          errorCount++;
          if (errorCount < 3) {
            // 加载最新品种
            AppInitializer.loadSpdbVarieties(getActivity().getApplicationContext());
          }
          varietyMap = new HashMap<>();
        }
        if (presenter != null) {
          ((PFTradePresenter) presenter).setGoodsMap(varietyMap);
        }
      } catch (Exception e) {
        errorCount++;
        if (errorCount < 3) {
          // 加载最新品种
          AppInitializer.loadSpdbVarieties(getActivity().getApplicationContext());
        }
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Matches the registration in initData.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  private boolean shouldRefreshOnResume() {
    // True only when the parent is a resumed TDTradeFragment whose current page is this class.
    return (getParentFragment() != null)
            && (getParentFragment() instanceof TDTradeFragment)
            && (((TDTradeFragment) getParentFragment()).isFragmentResumed())
            && ((TDTradeFragment)getParentFragment()).isCurrentFragment(this.getClass());
  }

  /**
   * Serves the two prebuilt fragments from the list by index instead of creating new ones.
   */
  class FundsPagerAdapter extends FragmentStatePagerAdapter {
    FundsPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int position) {
      return fragments.get(position);
    }

    @Override
    public int getCount() {
      return fragments.size();
    }
  }

  /**
   * Holds the fragment weakly and drops messages once it is detached or its activity is gone or
   * finishing, so queued messages neither keep it alive nor touch dead views.
   */
  static class PositionHandler extends Handler {
    private static final int MSG_REQUEST_HTTP = 100;
    private static final int MSG_PROFIT = 101;
    private static final int MSG_NOTIFY = 102;
    WeakReference<PFTradeNewFragment> fragmentRef;

    PositionHandler(PFTradeNewFragment fragment) {
      this.fragmentRef = new WeakReference(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
      PFTradeNewFragment fragment = fragmentRef.get();
      if(fragment == null || fragment.isDetached()
          || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
        return;
      }
      switch (msg.what) {
        // 请求行情
        case MSG_REQUEST_HTTP: {
          // An empty id list sends no request.
          if (fragment.quoteIds.size() > 0) {
            JSONArray array = new JSONArray(fragment.quoteIds);
            ((PFTradePresenter) fragment.presenter).requestBatchQuotes(array, false);
          }
          break;
        }
        // 计算浮动盈亏
        case MSG_PROFIT: {
          QuotesBean bean = (QuotesBean)msg.obj;
          fragment.refreshPositionProfit(bean);
          break;
        }
        // Any selectedTab other than 0 maps to page 1, and the pager and tab bar are set together
        // so they stay in sync.
        case MSG_NOTIFY:{
            fragment.mViewPager.setCurrentItem(fragment.selectedTab == 0 ? 0: 1, false);
            fragment.mTabButton.selectTab(fragment.selectedTab == 0 ? 0: 1);
        }
        break;
        default: {
          break;
        }
      }
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.pf_fragment_trade_new;
  }

  @Override
  protected BaseView getViewCallback() {
    return this;
  }
}
