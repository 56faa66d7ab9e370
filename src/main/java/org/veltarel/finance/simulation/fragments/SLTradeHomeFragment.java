/*
 * Shows a simulated-trading account: a header card with net assets, available funds, occupied
 * margin, account code and floating profit, over a two-page pager that holds a position list and
 * today's commissions. Data flows from the presenter into showMineData, which fills the header,
 * hands the position list to the position page and subscribes to quotes for the held contracts.
 * Quote pushes and batch quote results are filtered through quoteIndexMap and posted to
 * WeakHandler, which re-prices positions, sums floating profit and rewrites the header. Becoming
 * visible or resuming triggers a refresh, and becoming invisible or pausing drops the quote
 * subscription.
 */
package org.veltarel.finance.simulation.fragments;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.feng.skin.manager.loader.SkinManager;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.tcpservice.quotes.QuotesListener;
import com.veltarel.tcpservice.quotes.QuotesRequestBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.json.JSONArray;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.quotes2.FloatQuotesTcpHelper;
import org.veltarel.finance.simulation.activities.SLTradeOrderActivity;
import org.veltarel.finance.simulation.model.SLTradeHomeMineModule;
import org.veltarel.finance.simulation.model.SLTradeHomePositionModule;
import org.veltarel.finance.simulation.presenter.SLTradeHomePresenter;
import org.veltarel.finance.simulation.views.SLTradeHomeMineDetailView;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.ScrollButton;
import org.veltarel.finance.view.WebViewActivity;
import org.veltarel.finance.view.pullable.PullRefreshLayout;

/**
 * Abstract base: subclasses provide the position page, the commission page and the trading-rules
 * URL, while this class acts as the presenter's view callback and as the quote subscriber's
 * listener.
 */
public abstract class SLTradeHomeFragment extends BaseFragment implements SLTradeHomeMineDetailView, QuotesListener {


    /**
     * 头部背景卡片
     */
    @BindView(R.id.rl_trade_head_card_bg)
    RelativeLayout mRlHeadFundsCardBg;
    /**
     * 持仓盈亏
     */
    @BindView(R.id.tv_income_position)
    TextView mTvIncomePosition;
    /**
     * 资产净值
     */
    @BindView(R.id.tv_asset_net)
    TextView mTvAssetNet;
    /**
     * 可用资金
     */
    @BindView(R.id.tv_enable_money)
    TextView mTvEnableMoney;
    /**
     * 占用保证金
     */
    @BindView(R.id.tv_used_money)
    TextView mTvUsedMoney;
    /**
     * 账户编号
     */
    @BindView(R.id.tv_sl_account_number)
    TextView tv_slAccountNumber;
    //模拟交易按钮
    @BindView(R.id.rl_do_trade)
    LinearLayout rl_doTrade;
    //查询按钮
    @BindView(R.id.rl_query)
    LinearLayout rl_query;
    //日结单
    @BindView(R.id.rl_rijiedan)
    LinearLayout rl_rijiedan;
    //模拟交易规则
    @BindView(R.id.rl_simulation_trade_rules)
    LinearLayout rl_simulationTradeRules;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.segment_button)
    ScrollButton mTabButton;

    @BindView(R.id.head_lastUpdatedTextView)
    TextView head_lastUpdatedTextView;

    @BindView(R.id.appBar)
    AppBarLayout mAppbarLayout;

    @BindView(R.id.pull_refresh_layout)
    PullRefreshLayout mRefreshLayout;

    @BindView(R.id.shadow_view)
    View mShadowView;

    @BindView(R.id.tv_top_name)
    TextView tv_topName;

    protected Preferences preferences;
    /**
     * 可用资金
     */
    protected String availableBalance;

    /**
     * 持仓和当日委托的fragment
     */
    private SLTradePositionFragment positionFragment;
    private SLTradeTodayCommissionFragment commissionFragment;

    /**
     * 异步刷新界面的Handler
     */
    private WeakHandler handler;


    /**
     * Created in initViews with this fragment as its listener, so quote callbacks arrive only
     * after initViews has run.
     */
    private QuotesRequestBuilder<QuotesBean> quotesSubscriber;

    /**
     * Set by showMineData from whether the position list is non-empty, and checked before any
     * quote is processed.
     */
    private boolean hasPosition;//是否已持仓

    /**
     * These two fields are cached from the last funds response so that each quote tick can rebuild
     * the available-funds and net-asset figures without another request.
     */
    private double otherMoney;
    private double cashDeposit;

    /**
     * 用户是否可见
     */
    private boolean isUserVisible = false;

    /**
     * When false, the next onBecomeInvisible keeps the subscription and then resets this back to
     * true, so clearing it skips exactly one unsubscribe.
     */
    boolean needUnsubscribe = true;  //是否需要在不可见的时候取消订阅

    //红涨绿跌
    private boolean isRedUp = true;

    /**
     * Both are filled by updateColorScheme and used by updateProfitColor for the text colour under
     * the external skin.
     */
    private int upColorRes;
    private int downColorRes;

    @Override
    public Presenter createPresenter() {
        // Every later call site casts presenter to SLTradeHomePresenter, so the presenter must
        // come from createModel.
        return createModel();
    }

    @Override
    protected void initViews() {
        // The handler must exist before initViewPager, because selectTab only posts the tab switch
        // when handler is non-null.
        handler = new WeakHandler(this);
        preferences = Preferences.getInstance(getActivity().getApplicationContext());
        if (getArguments() != null) {
            // Any value other than "1" selects the first page, and with no arguments at all the
            // field keeps its initial 0.
            selectedTab = TextUtils.equals(getArguments().getString("selected"), "1") ? 1 : 0;
        }
        head_lastUpdatedTextView.setTextColor(getResources().getColor(R.color.public_pull_refresh_text_color));
        quotesSubscriber = QuotesRequestBuilder.create(getActivity().getApplicationContext(), QuotesBean.class);
        quotesSubscriber.setInterval(5000);
        quotesSubscriber.setListener(this);

        //如果是彩头红跌，将红色设置为跌色
        updateColorScheme();
        // Starts on the neutral card until the first profit figure arrives.
        updateHeadBackground(0);
        initViewPager();
        initRefreshListeners();
    }

    private void initViewPager() {
        positionFragment = createPositionFragment();
        commissionFragment = createCommissionFragment();

        pages.add(positionFragment);
        pages.add(commissionFragment);
        FragmentStatePagerAdapter mPagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // A limit of 2 keeps both pages alive, so positionFragment and commissionFragment stay
        // usable from refresh and quote code while the other page is shown.
        mViewPager.setOffscreenPageLimit(2);

        // Posts message 102, so the pager and the segment button move to the tab about 100 ms
        // later, after the views have been laid out.
        selectTab(selectedTab);

        // The segment button drives the pager here, and the page listener below drives the button
        // back, so a swipe or a tap leaves both showing the same index.
        mTabButton.setOnCheckedChangeListener(new ScrollButton.OnSegmentSelectedListener() {
            @Override
            public void onSegmentSelected(int index, Button btn) {
                mViewPager.setCurrentItem(index, false);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mTabButton.setPosition(position);
            }
        });

    }

    /**
     * Called once, from initViewPager; the returned instances are the pages the adapter serves for
     * its whole life.
     */
    abstract SLTradePositionFragment createPositionFragment();

    abstract SLTradeTodayCommissionFragment createCommissionFragment();

    /**
     * Passed as the "url" extra to WebViewActivity when the rules row is tapped.
     */
    abstract String getTradeRulesUrl();

    private void initRefreshListeners() {
        mRefreshLayout.setOnRefreshListener(new PullRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(PullRefreshLayout pullRefreshLayout) {
                // A pull gesture runs the same full refresh as becoming visible, including the
                // commission reload.
                SLTradeHomeFragment.this.refreshData();
            }
        });
        mRefreshLayout.setOnScrollListener(new PullRefreshLayout.ScrollListener() {
            @Override
            public void onScrollStateChanged(PullRefreshLayout pullRefreshLayout, int newState) {
                if (positionFragment == null) return;
                // When the scroll state is 1 this flag is true, and refreshPositionQuote then
                // skips quote ticks entirely.
                positionFragment.autoRefreshEnabled = newState == 1;
            }
        });
    }



    @Override
    protected int getLayoutId() {
        return R.layout.sl_fragment_trade_home;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * 创建模型
     *
     * @return 返回模型
     */
    public SLTradeHomePresenter createModel() {
        return new SLTradeHomePresenter(getActivity().getApplicationContext());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isUserVisible = isVisibleToUser;
        // Before the fragment is attached only the flag is stored; onResume later reads
        // isUserVisible and does the visible work then.
        if (!isAdded()) {
            return;
        }
        if (isVisibleToUser) {
            onBecomeVisible();
        } else {
            onBecomeInvisible();
        }
    }

    @OnClick({R.id.rl_do_trade, R.id.rl_query, R.id.rl_rijiedan, R.id.rl_simulation_trade_rules})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_do_trade://模拟交易
                // Pending presenter requests are cancelled before leaving. The return value of
                // The exchange code is handed to the opened screen.
                SLTradeOrderActivity.openActivity(getActivity(), ((SLTradeHomePresenter) presenter).getExchangeCode());
                break;
            case R.id.rl_query://查询
                SLHomeQueryFragment.start(getContext(), ((SLTradeHomePresenter) presenter).getExchangeCode());
                break;
            case R.id.rl_rijiedan://日结单
                SLDiurnalKnotFragment.launch(getContext(), ((SLTradeHomePresenter) presenter).getExchangeCode());
                break;
            case R.id.rl_simulation_trade_rules://模拟交易规则
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                // Opens the subclass's rules page in the in-app web view.
                intent.putExtra("url", getTradeRulesUrl());
                startActivity(intent);
                break;
            default:

                break;
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        // Only a fragment marked user-visible refreshes on resume, so a hidden pager page does not
        // load data or subscribe.
        if (isUserVisible)
            onBecomeVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume, so the quote subscription is dropped while the host is paused.
        if (isUserVisible)
            onBecomeInvisible();


    }

    /**
     * 可见的逻辑处理
     */
    private void onBecomeVisible() {
        Logger.logWarning("SimulationTrade :", "onVisible: ");
        refreshData();
    }

    /**
     * 不可见的逻辑处理
     */
    private void onBecomeInvisible() {
        Logger.logWarning("SimulationTrade :", "invisible: ");
        // quotesSubscriber is null before initViews, so an early visibility change skips the
        // unsubscribe.
        if (quotesSubscriber != null && needUnsubscribe) {
            Logger.logDebug("ZDFutures::::", "取消订阅 tcp");
            FloatQuotesTcpHelper.unSubscribe(getActivity(), quotesSubscriber);

        }
        needUnsubscribe = true;
    }



    /**
     * 根据设置改变颜色
     */
    private void updateColorScheme() {
        SettingData data = SettingData.getInstance(getActivity());
        // isColor() true means red for rise and green for fall; otherwise the mapping is swapped,
        // and isRedUp records which mapping applies for updateHeadBackground.
        if (data.isColor()) {
            isRedUp = true;
            upColorRes = R.color.quote_red_color;
            downColorRes = R.color.quote_green_color;
        } else {
            isRedUp = false;
            upColorRes = R.color.quote_green_color;
            downColorRes = R.color.quote_red_color;
        }
    }

    /**
     * 切换背景
     */
    private void updateHeadBackground(int sign) {
        // The sign is mapped to a card colour: with red-up a profit (1) gives the red card, while
        // with green-up the 1 becomes -1 and gives the green card, so the card always matches the
        // rise colour.
        if (!isRedUp) {
            sign = -sign;
        }
        // While SkinManager.getInstance().isExternalSkin() is true, one background is used whatever the sign, and the shadow is
        // removed.
        if (SkinManager.getInstance().isExternalSkin()) {
            mRlHeadFundsCardBg.setBackgroundResource(R.drawable.sl_shape_trade_head_bg_night);
            mShadowView.setBackground(null);
            return;
        }
        // Values other than -1, 0 and 1 change nothing, so callers pass only these three.
        if (sign == -1) {
            mRlHeadFundsCardBg.setBackgroundResource(R.drawable.pf_shape_trade_head_bg_green);
            mShadowView.setBackground(getResources().getDrawable(R.drawable.pf_trade_head_shadow_green));
        } else if (sign == 0) {
            mRlHeadFundsCardBg.setBackgroundResource(R.drawable.pf_shape_trade_head_bg_blue);
            mShadowView.setBackground(getResources().getDrawable(R.drawable.pf_trade_head_shadow_blue));
        } else if (sign == 1) {
            mRlHeadFundsCardBg.setBackgroundResource(R.drawable.pf_shape_trade_head_bg_red);
            mShadowView.setBackground(getResources().getDrawable(R.drawable.pf_trade_head_shadow_red));
        }
    }

    /**
     * 0表示第一个tab，1表示第二个tab
     */
    private int selectedTab = 0;

    /**
     * Holds the fragment weakly, so queued messages do not keep a destroyed fragment alive, and
     * runs updates on the looper of the thread that created it in initViews.
     */
    static class WeakHandler extends Handler {

        WeakReference<SLTradeHomeFragment> fragmentRef;

        WeakHandler(SLTradeHomeFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            SLTradeHomeFragment fragment = fragmentRef.get();
            // Drops the message if the fragment was collected, detached, or its activity is gone
            // or finishing, because all three cases below touch views.
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null || fragment.getActivity().isFinishing())
                return;
            switch (msg.what) {
                case 100:
                    // Message 100 reads the fragment's quoteIds, not msg.obj, and asks for a batch
                    // quote load only when at least one contract is held.
                    if (fragment.quoteIds.size() > 0) {
                        JSONArray ids = new JSONArray(fragment.quoteIds);
                        ((SLTradeHomePresenter) fragment.presenter).loadBatchQuotes(ids);
                    }
                    break;
                case 101:
                    // Message 101 carries one QuotesBean from either the push path or the batch
                    // path.
                    QuotesBean mQuotesBean = (QuotesBean) msg.obj;
                    fragment.refreshPositionQuote(mQuotesBean);
                    break;
                case 102:
                    fragment.mTabButton.refresh();
                    // Message 102 maps any selectedTab other than 0 to page 1 and sets both pager
                    // and button without animation.
                    fragment.mViewPager.setCurrentItem(fragment.selectedTab == 0 ? 0 : 1, false);
                    fragment.mTabButton.setPosition(fragment.selectedTab == 0 ? 0 : 1);
                    break;
            }
        }
    }

    /**
     * Fixed order: index 0 is the position page and index 1 is the commission page, matching the
     * tab indexes.
     */
    private List<Fragment> pages = new ArrayList<>(2);


    /**
     * Serves the pre-built instances from pages instead of creating new ones, so getItem and the
     * fields refer to the same fragments.
     */
    class TabPagerAdapter extends FragmentStatePagerAdapter {

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }
    }


    public void selectTab(int tab) {
        selectedTab = tab;
        if (handler != null) {
            // Before initViews, handler is null and only selectedTab is stored; initViewPager
            // calls this again once the handler exists.
            handler.sendEmptyMessageDelayed(102, 100);
        }

    }

    public void refreshData() {
        //获取资金和持仓的数据
        refreshAccountData(true);
    }

    /**
     * Every call re-queries funds and shows the position page's loading state; the commission page
     * is reloaded only when refreshCommission is true.
     */
    public void refreshAccountData(boolean refreshCommission) {
        Logger.logDebug("SimulationTrade :", "get funds position data!");
        ((SLTradeHomePresenter) presenter).queryFunds();
        if (positionFragment != null) positionFragment.showLoading();
        if (refreshCommission && commissionFragment != null) commissionFragment.showLoading15();
        if (refreshCommission && null != commissionFragment) commissionFragment.loadData(true);
    }

    /**
     * Qid of each held position in list order, one entry per position, so a contract held twice
     * appears twice.
     */
    ArrayList<String> quoteIds = new ArrayList<>();

    /**
     * Maps each qid to the indexes in positionModules that hold it, so one quote can update every
     * matching row.
     */
    Map<String, HashSet<Integer>> quoteIndexMap = new HashMap<>();

    /**
     * Replaced only when a funds response carries a non-null position list; quote ticks update its
     * items in place.
     */
    ArrayList<SLTradeHomePositionModule> positionModules;//所有持仓

    /**
     * 订阅报价的函数
     *
     * @param ids 需要订阅的报价id列表
     */
    public void subscribeQuotes(ArrayList<String> ids) {
        if (quotesSubscriber == null || ids == null) {
            return;
        }
        Logger.logDebug("SimulationTrade :", "subscribe quotes:" + ids.toString());
        // The router receives the subscriber and the quoteIds field; the ids argument is only
        // null-checked and logged.
        Router.getInstance().invoke(150994944, getActivity().getApplicationContext(), quotesSubscriber, quoteIds);
    }

    private void refreshPositionQuote(QuotesBean mQuotesBean) {
        // Ticks are applied only while positions exist, the position page is present and its
        // auto-refresh flag is off.
        if (hasPosition && positionFragment != null && !positionFragment.autoRefreshEnabled) {
            Logger.logDebug("PFTrade:", "refresh data " + mQuotesBean.id);
            if (!quoteIndexMap.containsKey(mQuotesBean.id))
                return;
            if (positionModules == null) {
                return;
            }
            HashSet<Integer> quoteSet = quoteIndexMap.get(mQuotesBean.id);
            for (Integer index : quoteSet) {
                // An index can exceed the current list when the list was replaced after the map
                // was built, so out-of-range indexes are skipped.
                if (index > positionModules.size() - 1) continue;
                SLTradeHomePositionModule positionModule = positionModules.get(index);

                updatePositionPrice(positionModule, mQuotesBean);

            }

            //更新持仓盈亏

            int size = positionModules.size();
            double fpl = 0;
            boolean hasBlank = true;
            double tempP = 0.0;
            // Example of the per-row step: a buy opened at 100, now 102, volume 3, ratio 10 gives
            // (102-100)*3*10 = 60, and a sell with the same numbers gives (100-102)*3*10 = -60. A
            // row whose newPrice is 0 shows "--" and adds 0.
            for (int i = 0; i < size; i++) {
                SLTradeHomePositionModule module = positionModules.get(i);

                if (module.tradeWay == 0) {
                    //买入
                    if (module.newPrice == 0) {
                        module.floatingProfitAndLoss = "--";
                    } else {
                        tempP = NumberUtils.multiply(new double[]{
                                NumberUtils.subtract(module.newPrice, NumberFormatter.parseDouble(module.openPrice)),
                                module.getDoubleHoldVolume(), module.ratio});
                        module.floatingProfitAndLoss = String.valueOf(tempP);
                        hasBlank = false;
                    }

                } else {
                    //卖出
                    tempP = 0.0;
                    if (module.newPrice == 0) {
                        module.floatingProfitAndLoss = "--";
                    } else {
                        tempP = NumberUtils.multiply(new double[]{
                                NumberUtils.subtract(NumberFormatter.parseDouble(module.openPrice), module.newPrice),
                                module.getDoubleHoldVolume(), module.ratio});
                        module.floatingProfitAndLoss = String.valueOf(tempP);
                        hasBlank = false;
                    }
                }
                // tempP is reset after every row, so a "--" row contributes 0 to the sum rather
                // than the previous row's value.
                fpl = NumberUtils.add(fpl, tempP);
                Logger.logDebug("PFTrade::", i + "-" + tempP + "-" + fpl);
                tempP = 0.0;
            }
            // hasBlank stays true only if no row had a price, which turns a zero total into "--".
            // Example: otherMoney 1000, fpl 60, cashDeposit 500 gives available funds 1060 and net
            // assets 1560, and only the rows in quoteSet are redrawn.
            updateFloatingProfit(fpl, hasBlank);

            // 可用资金
            mTvEnableMoney.setText(RequestSigner.format(((otherMoney + fpl)), 2, true));
            // 资金净值
            mTvAssetNet.setText(RequestSigner.format(((fpl + otherMoney + cashDeposit)), 2, true));

            //更新列表
            if (positionFragment != null) positionFragment.refreshItems(quoteSet);

        }
    }

    /**
     * 根据新的报价更新持仓项目的报价
     *
     * @param item
     * @param mQuotesBean
     */
    protected void updatePositionPrice(SLTradeHomePositionModule item, QuotesBean mQuotesBean) {
        // Protected so a subclass can take a different price field from the quote;
        // refreshPositionQuote reads only newPrice for the calculation.
        item.newPrice = mQuotesBean.getDoubleNowPrice();
        item.stringNewPrice = mQuotesBean.getNowPrice();
    }

    private double floatingProfit = 0;

    private void updateFloatingProfit(double fpl, boolean hasBlank) {
        // Saved for updateProfitColor, which chooses the text colour from this value.
        floatingProfit = fpl;
        // Example: 12.5 shows "+12.50" on the rise card, -3 shows the formatted negative on the
        // fall card, and 0 shows "--" or "0.00" on the neutral card.
        if (fpl > 0) {
            mTvIncomePosition.setText(String.format("+%s", RequestSigner.format(fpl, 2, true)));
            updateHeadBackground(1);
        } else if (fpl < 0) {
            mTvIncomePosition.setText(RequestSigner.format(fpl, 2, true));
            updateHeadBackground(-1);
        } else {
            updateHeadBackground(0);
            // hasBlank true means no price was available, so "--" is shown instead of a misleading
            // zero.
            if (hasBlank) {
                mTvIncomePosition.setText("--");// 用暂无数据
            } else {
                mTvIncomePosition.setText("0.00"); // 都有值得时候才显示0.00
            }
        }
        updateProfitColor();

    }

    /**
     * When SkinManager.getInstance().isExternalSkin() is true, the text is coloured by sign with the up and down colours.
     * Otherwise it stays white because the card already carries the sign.
     */
    private void updateProfitColor() {
        if (SkinManager.getInstance().isExternalSkin()) {
            //夜间模式
            if (floatingProfit > 0) {
                mTvIncomePosition.setTextColor(SkinManager.getInstance().getColor(upColorRes));
            } else if (floatingProfit < 0) {
                mTvIncomePosition.setTextColor(SkinManager.getInstance().getColor(downColorRes));
            } else {
                // Under the external skin a zero profit uses the main text colour rather than the
                // rise or fall colour.
                mTvIncomePosition.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));

            }
        } else {
            //白天模式一直都是白色
            mTvIncomePosition.setTextColor(this.getResources().getColor(R.color.public_white_color));
        }
    }

    /**
     * 针对所有的tcp推送的报价信息，筛选出用户持仓的合约的报价并分发给界面进行处理
     *
     * @param qids        订阅的qid列表
     * @param mQuotesBean 需要处理的Bean
     */
    public void dispatchQuoteUpdate(ArrayList<String> qids, QuotesBean mQuotesBean) {
        // Called from the quote listener; quotes are ignored until showMineData has found at least
        // one position.
        if (!hasPosition) {
            Logger.logDebug("ZDFutures::", "tcp:", "has not position!");
            return;
        }
        //处理报价的刷新
        if (quoteIndexMap.containsKey(mQuotesBean.id)) {
            // Only quotes for held contracts are posted, and the UI work then runs on the
            // handler's thread rather than the caller's.
            handler.obtainMessage(101, mQuotesBean).sendToTarget();// 异步刷新界面
        }

    }

    @Override
    public void onHttpQuotesRequest(ArrayList qids) {
        // The qids payload is unused by the handler, which reads quoteIds itself.
        handler.obtainMessage(100, qids).sendToTarget();
    }

    @Override
    public void onAsyncQuotesDataChanged(ArrayList qids, Object contentObj) {
        // The content object is cast to QuotesBean, the type the subscriber was created with in
        // initViews.
        dispatchQuoteUpdate(qids, (QuotesBean) contentObj);
    }

    @Override
    public void showQuote(QuotesModelInfo simulationModelInfo) {

        if (simulationModelInfo == null || simulationModelInfo.data == null) {
            return;
        }
        // Batch results arriving after positions were cleared are ignored.
        if (!hasPosition) {
            return;
        }
        int size = simulationModelInfo.data.size();
        for (int i = 0; i < size; i++) {
            QuotesBean mQuotesBean = simulationModelInfo.data.get(i);
            //筛选报价
            if (quoteIndexMap.containsKey(mQuotesBean.id)) {
                // Each matching quote in the batch is posted separately, so each one triggers a
                // full profit recalculation.
                handler.obtainMessage(101, mQuotesBean).sendToTarget();// 异步刷新界面
            }
        }
    }

    @Override
    public void showMineData(SLTradeHomeMineModule modelInfo) {
        // mRefreshLayout is null once the bindings are cleared, so a late response after the view
        // is gone is dropped.
        if (mRefreshLayout == null) return;

        mRefreshLayout.completeRefresh(0);

        if (positionFragment != null) {
            // A missing position list shows the server-error state on the position page but still
            // lets the header update below when modelInfo exists.
            if (modelInfo != null && modelInfo.quote != null) {
                positionModules = modelInfo.quote;
                positionFragment.updateData(positionModules);
            } else {
                positionFragment.showError(new VolleyError(getString(R.string.pf_error_sever)));
            }
        }


        if (modelInfo == null) {
            return;
        }
        // Cached so that refreshPositionQuote can recompute available funds and net assets on each
        // tick.
        otherMoney = modelInfo.otherMoney;
        cashDeposit = modelInfo.getDoubleCashDeposit();
        availableBalance = modelInfo.useAbleBalance;
        // 资金净值
        mTvAssetNet.setText(RequestSigner.formatAmount(modelInfo.accountRight, true));
        // 可用资金
        mTvEnableMoney.setText(RequestSigner.formatAmount(modelInfo.useAbleBalance, true));
        // 占用保证金
        mTvUsedMoney.setText(RequestSigner.formatAmount(modelInfo.cashDeposit, true));
        //账户编号
        tv_slAccountNumber.setText(modelInfo.accountCode);

        //持仓盈亏
        updateFloatingProfit(NumberUtils.toDouble(modelInfo.floatingProfitAndLoss), false);

        // Rebuilds the qid index. Example: positions with qids [A, B, A] give quoteIds [A, B, A]
        // and a map of A to {0, 2} and B to {1}.
        if (modelInfo.quote != null && modelInfo.quote.size() > 0) {

            int size = modelInfo.quote.size();
            hasPosition = true;
            // Both collections are cleared first, so contracts no longer held stop matching
            // incoming quotes.
            quoteIds.clear();
            quoteIndexMap.clear();
            for (int i = 0; i < size; i++) {
                //获取合约列表
                SLTradeHomePositionModule positionModule = modelInfo.quote.get(i);
                quoteIds.add(positionModule.getStringQid());
                //映射关系
                if (quoteIndexMap.containsKey(positionModule.getStringQid())) {
                    HashSet<Integer> tempList = quoteIndexMap.get(positionModule.getStringQid());
                    tempList.add(i);
                    quoteIndexMap.put(positionModule.getStringQid(), tempList);
                } else {
                    HashSet<Integer> valueList = new HashSet<>();
                    valueList.add(i);
                    quoteIndexMap.put(positionModule.getStringQid(), valueList);
                }
            }

            // Subscribes only after the index map is complete, so the first tick already finds its
            // rows.
            subscribeQuotes(quoteIds);
        } else {
            // With no positions the header profit becomes "--" on the neutral card, overriding the
            // value set just above.
            hasPosition = false;
            updateFloatingProfit(0, true);
        }
    }

    @Override
    public void showError(VolleyError error) {
        // Ends the pull-to-refresh with argument 1, while the success path in showMineData passes
        // 0.
        mRefreshLayout.completeRefresh(1);
        if (positionFragment != null) positionFragment.showError(error);
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        // Ends the pull state the same way as showError, then lets the position page show or hide
        // its placeholder.
        mRefreshLayout.completeRefresh(1);
        if (positionFragment != null) positionFragment.showPlaceholder(isRefreshing);
    }
}
