package org.veltarel.finance.futures.fragments;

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
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.tcpservice.quotes.QuotesListener;
import com.veltarel.tcpservice.quotes.QuotesRequestBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.router.event.SkinChangeEvent;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.GradientLayout;
import org.json.JSONArray;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.bean.TradeRecordInfo;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.event.EmptyModelJ;
import org.veltarel.finance.event.FlagPosition;
import org.veltarel.finance.futures.activities.ZDFuturesTransferActivity;
import org.veltarel.finance.futures.common.ZDFuturesTradeData;
import org.veltarel.finance.futures.presenter.TradePresenter;
import org.veltarel.finance.futures.view.TradeView;
import org.veltarel.finance.futures.models.FuturesTradeVarietyModule;
import org.veltarel.finance.futures.models.ZDFuturesTradeHomeMineModule;
import org.veltarel.finance.futures.models.ZDFuturesTradeHomeMineModuleInfo;
import org.veltarel.finance.futures.models.ZDFuturesTradeHomePositionModule;
import org.veltarel.finance.quotes2.FloatQuotesTcpHelper;
import org.veltarel.finance.trade.fragments.FuturesTradeFragment;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.trade.views.LoadingView2;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.view.pullable.PullRefreshLayout;
import org.veltarel.finance.widget.MarqueeTextView;
import cn.feng.skin.manager.loader.SkinManager;

/**
 * 期货交易Fragment
 */
public class ZDFuturesTradeFragment extends BaseFragment implements QuotesListener, TradeView, LoadingView2 {


    /**
     * A pull calls refreshData(true); showData ends the refresh with completeRefresh(0), while
     * showError and setRefreshing end it with completeRefresh(1).
     */
    @BindView(R.id.pull_refresh_layout)
    PullRefreshLayout mRefreshLayout;


    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.tv_risk)
    TextView mTvRisk;
    @BindView(R.id.tv_tips)
    TextView mTvTips;
    @BindView(R.id.segment_button)
    GKDTabLayout mTabButton;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.tv_asset_net)
    TextView mTvAssetNet;
    @BindView(R.id.tv_enable_money)
    TextView mTvEnableMoney;
    @BindView(R.id.tv_used_money)
    TextView mTvUsedMoney;
    @BindView(R.id.tv_income_position)
    TextView mTvIncomePosition;
    @BindView(R.id.tv_private)
    TextView mTvPrivate;
    @BindView(R.id.tv_risk_reminder)
    MarqueeTextView mTvRiskReminder;
    @BindView(R.id.fl_risk_reminder)
    FrameLayout mFlRiskReminder;
    @BindView(R.id.cl_parent)
    ConstraintLayout clParent;
    @BindView(R.id.rl_trade_head_card_bg)
    GradientLayout mRlHeadFundsCardBg;
    @BindView(R.id.appBar)
    AppBarLayout mAppBarLayout;

    /**
     * When true the three fund amounts are masked; the value is read in setupQuotes and saved
     * through setMinePrivate whenever tv_private toggles it.
     */
    private boolean privacyMode;
    /**
     * Holds exactly two pages in a fixed order: index 0 is positions and index 1 is today's
     * commissions, and tab positions map straight onto these indexes.
     */
    private List<Fragment> fragments = new ArrayList<>(2);
    private ZDFuturesTradePositionFragment positionFragment;
    private ZDFuturesTradeTodayCommissionFragment todayCommissionFragment;
    private FragmentHandler handler;
    /**
     * The state passed to updateHeadColor (-1, 0 or 1) before the green-up inversion, so a skin
     * change can apply the same state again.
     */
    private int gradientState;
    private int lastRiskLevel;// 记录颜色皮肤之前的 风险等级

    // 上涨颜色是否用红色, 用来判断color是否为红，若为绿色则色值反转
    private boolean upIsRed = true;

    /**
     * The income last shown in the header; updateIncome sets it to 0 in the zero branch.
     */
    private double positionIncome = 0.0;

    /**
     * Built in setupQuotes with a 5 s interval and this fragment as listener; it is null until
     * initViews runs, which is why subscribe and unsubscribe check it.
     */
    private QuotesRequestBuilder<QuotesBean> quotesPusher;

    /**
     * The latest account model from showData; onQuoteUpdate rewrites its assetNet from live
     * prices, and the privacy toggle redraws from it.
     */
    ZDFuturesTradeHomeMineModule homeMineModule;

    /**
     * The position list from the last showData that had positions; every index stored in
     * qidPositionIndexes points into this list.
     */
    ArrayList<ZDFuturesTradeHomePositionModule> positionModules;

    /**
     * One qid per position, in list order, so a contract held in two positions appears twice;
     * message 100 sends this list to the batch HTTP quote load.
     */
    ArrayList<String> subscribedQids = new ArrayList<>();
    /**
     * Set to true only when showData receives a non-empty position array; while it is false, every
     * quote path returns early.
     */
    private boolean hasPosition;

    /**
     * Maps a quote id to the indexes of every position on it, e.g. positions [A, B, A] give {A:
     * {0, 2}, B: {1}}.
     */
    Map<String, HashSet<Integer>> qidPositionIndexes = new HashMap<>();

    /**
     * showLoading20 refreshes only while this is true, and sets it back to true after each call.
     */
    private boolean refreshOnResume = true;
    /**
     * hideLoading17 unsubscribes only while this is true, and sets it back to true after each
     * call.
     */
    boolean needUnsubscribe = true;


    /**
     * 0 selects the positions page; message 102 treats any other value as page 1.
     */
    private int selectedTab = 0;

    @Override
    public TradePresenter createPresenter() {
        // Built with the application context rather than the activity.
        return new TradePresenter(getActivity().getApplicationContext());
    }

    @Override
    public void onAsyncQuotesDataChanged(ArrayList qids, Object bean) {
        onQuotesChanged(qids, (QuotesBean) bean);
    }

    @Override
    protected void initViews() {
        // Order matters. Colors load first because setupViews calls updateHeadColor, which reads
        // upIsRed. setupQuotes creates the handler before setupPager calls selectTab; without it
        // the initial tab message would not be sent.
        loadColorSetting();
        setupQuotes();
        setupViews();
        setupRefreshListeners();
    }

    /**
     * 加载颜色设置
     */
    private void loadColorSetting() {
        // isColor() true means rising prices are shown in red; false flips the gradient in
        // updateHeadColor.
        if (SettingData.getInstance(getActivity()).isColor()) {
            upIsRed = true;
        } else {
            upIsRed = false;
        }
    }

    /**
     * 初始化一些行情相关的
     */
    private void setupQuotes() {
        // Checked first because registering the same subscriber twice with EventBus throws;
        // onDestroy unregisters it.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }

        if (getArguments() != null) {
            // Only the string "1" opens the commissions page; a missing or different value opens
            // positions.
            selectedTab = TextUtils.equals(getArguments().getString("select", "0"), "1") ? 1 : 0;
        }


        quotesPusher = QuotesRequestBuilder.create(getActivity().getApplicationContext(), QuotesBean.class);
        // Interval of 5 * 1000 ms, i.e. 5 seconds.
        quotesPusher.setInterval(5 * 1000);
        quotesPusher.setListener(this);


        handler = new FragmentHandler(this);

        // Privacy mode comes from the SettingData in the data package, which is a different class
        // from the common.SettingData used for colors.
        privacyMode = org.veltarel.finance.common.data.SettingData.getInstance(getActivity()).isMinePrivate();


    }


    /**
     * Builds the pager, starts the header at the neutral state 0 and shows the "no position" risk
     * text until the first showData.
     */
    private void setupViews() {

        setupPager();
        updateHeadColor(0);

        // Adds 50 dp of bottom padding only when hosted directly in MainActivity.
        if (getActivity() instanceof MainActivity) {
            // 主页面Tab可见
            clParent.setPadding(0, 0, 0, AppUtils.dpToPx(getActivity().getApplicationContext(), 50.0F));
        }

        tv2.setText("强平风险率");
        mTvRisk.setText("无");
        mTvRisk.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_light_text_color));
        mTvTips.setText("当前无持仓时，无强平风险");


    }

    /**
     * Pull-to-refresh triggers a full reload, and the scroll state controls whether quote updates
     * reach the position table.
     */
    private void setupRefreshListeners() {
        mRefreshLayout.setOnRefreshListener(new PullRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(PullRefreshLayout loadingLayout) {
                refreshData(true);
            }
        });


        mRefreshLayout.setOnScrollListener(new PullRefreshLayout.ScrollListener() {
            @Override
            public void onScrollStateChanged(PullRefreshLayout pullRefreshLayout, int i) {

                // While the scroll state is 1, positionFragment.needRefresh is true and
                // onQuoteUpdate skips recalculation, so rows do not change under the user's
                // finger.
                if (positionFragment == null) {
                    return;
                }

                // 滑动中 不刷新持仓table
                positionFragment.needRefresh = i == 1;

            }
        });
    }

    public void refreshData(boolean front) {
        // A refresh always reloads the commissions page as well as funds and positions.
        loadData(front, true);
    }

    /**
     * The presenter's result comes back through showData, showError or setRefreshing; the position
     * page shows loading in the meantime, and commissions reload only when asked.
     */
    public void loadData(boolean front, boolean needRefreshCommission) {


        Logger.logDebug("ZDFuturesTrade:", "get funds position data!");
        ((TradePresenter) presenter).refreshData(front);

        if (positionFragment != null) {
            positionFragment.showLoading();
        }

        if (needRefreshCommission && todayCommissionFragment != null) {
            todayCommissionFragment.requestData(true);
        }


    }


    /**
     * 更新风险提醒消息
     */
    private void updateRiskReminder() {
        // Both views are bound views and may be null outside the view's lifetime, so the method
        // does nothing then.
        if (mFlRiskReminder == null || mTvRiskReminder == null) {
            return;
        }

        // Tapping rl_risk_reminder stores this flag as false, so once closed the banner stays
        // hidden on later resumes.
        boolean isOpen = org.veltarel.finance.common.data.SettingData.getInstance(getActivity().getApplicationContext()).isZdFuturesOpenRiskReminder();
        if (isOpen) {
            String text = Preferences.getInstance(getActivity().getApplicationContext()).getZdFuturesRiskTips();
            mTvRiskReminder.setText(text);
            if (mFlRiskReminder.getVisibility() == View.GONE) {
                mFlRiskReminder.setVisibility(View.VISIBLE);
            }

            // Scrolling restarts on every outer resume and is stopped in hideLoading17.
            mTvRiskReminder.startScroll();
        } else {
            mFlRiskReminder.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.tv_help_info, R.id.tv_transfer, R.id.rl_risk_reminder, R.id.tv_private, R.id.rl_trade_head_card_bg, R.id.ll_check_account, R.id.tv_trade_account_info, R.id.ic_trade_account_info})
    @Override
    public void onClick(View view) {


        // Toggling privacy redraws with needUpdateProfit false, so the income text stays as it
        // was.
        if (view.getId() == R.id.tv_private) {

            privacyMode = !privacyMode;
            org.veltarel.finance.common.data.SettingData.getInstance(getActivity().getApplicationContext()).setMinePrivate(privacyMode);
            updateAccountView(homeMineModule, false);

        } else if (view.getId() == R.id.tv_help_info) {
            // Opens the activity class the router returns for this id, passing url and title
            // extras.
            Intent intent = new Intent(getActivity(), (Class) Router.getInstance().getRouteClass(100663297));
            intent.putExtra("url", "https://support.example/");
            intent.putExtra("title", "帮助中心");
            startActivity(intent);
        } else if (view.getId() == R.id.tv_transfer) {
            ZDFuturesTransferActivity.openActivity(getActivity());
        } else if (view.getId() == R.id.rl_risk_reminder) {
            // Hides the banner and stores the reminder as disabled, so updateRiskReminder keeps it
            // hidden.
            if (mFlRiskReminder.getVisibility() == View.VISIBLE) {
                mFlRiskReminder.setVisibility(View.GONE);
            }
            org.veltarel.finance.common.data.SettingData.getInstance(getActivity().getApplicationContext()).setZdFuturesOpenRiskReminder(false);
        } else if (view.getId() == R.id.rl_trade_head_card_bg) {

            EmptyActivityLauncher.startEmptyActivity(getActivity(), ZDFuturesZiJinAndKnotFragment.class.getName());
        } else if (view.getId() == R.id.ll_check_account) {
            // The bank chooser exists only on the FuturesTradeFragment parent; any other host
            // ignores the tap.
            if (getParentFragment() != null && getParentFragment() instanceof FuturesTradeFragment) {
                ((FuturesTradeFragment) getParentFragment()).openBankChooser();
            }
        } else if (view.getId() == R.id.tv_trade_account_info || view.getId() == R.id.ic_trade_account_info) {

            // A valid login opens the account info page; otherwise a FlagPosition(true, 3) event
            // is posted before navigateAfterCheck.
            if (ZDFuturesTradeData.getInstance(getActivity()).isLoginValid()) {
                EmptyActivityLauncher.startEmptyActivity(getActivity(), ZDFuturesMineSafeUserInfoFragment.class.getName());
            } else {
                EventBus.getDefault().post(new FlagPosition(true, 3));
                ZDFutureKeyBoardFragment.navigateAfterCheck(getActivity());
            }
        }

    }

    /**
     * New page fragments are created on each call, and clear() keeps the list at exactly two
     * entries.
     */
    private void setupPager() {

        positionFragment = new ZDFuturesTradePositionFragment();
        positionFragment.setTradeFragment(this);
        todayCommissionFragment = new ZDFuturesTradeTodayCommissionFragment();
        todayCommissionFragment.setTradeFragment(this);
        fragments.clear();
        fragments.add(positionFragment);
        fragments.add(todayCommissionFragment);

        TradePagerAdapter mAdapter = new TradePagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // A limit of 2 with two pages keeps both pages alive, so the held positionFragment and
        // todayCommissionFragment stay usable while the other page shows.
        mViewPager.setOffscreenPageLimit(2);
        // The page switch is applied 100 ms later through message 102, not synchronously.
        selectTab(selectedTab);


        mTabButton.setOnTabSelectedListener(new GKDTabLayout.OnTabSelectedCallback() {
            @Override
            public void onPositionSelected(int position) {
                // The tab switches the page without animation, and the page listener below
                // switches the tab back, so the two stay in step in both directions.
                mViewPager.setCurrentItem(position, false);
            }

        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                mTabButton.selectTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Stores the page and posts message 102 after 100 ms; if the handler does not exist yet, only
     * the field changes and the switch is not applied.
     */
    public void selectTab(int position) {
        selectedTab = position;
        if (handler != null) {
            handler.sendEmptyMessageDelayed(102, 100);
        }
    }

    private void updateHeadColor(int gradientState) {
        // The raw state is stored before inversion, so onEvent(SkinChangeEvent) re-runs the same
        // inversion.
        this.gradientState = gradientState;
        // 涨跌颜色设置为绿涨时，对应的渐变色需要取反
        if (!upIsRed) {
            // Example: positive income gives state 1; with green-up colors it becomes -1, which
            // picks the green gradient.
            gradientState = -gradientState;
        }

        // Any state other than -1, 0 or 1 leaves the gradient unchanged.
        if (gradientState == -1) {
            this.mRlHeadFundsCardBg.setGradientColors(R.color.green_gradient_start, R.color.green_gradient_end);

        } else if (gradientState == 0) {
            this.mRlHeadFundsCardBg.setGradientColors(R.color.blue_gradient_start, R.color.blue_gradient_end);
        } else if (gradientState == 1) {
            mRlHeadFundsCardBg.setGradientColors(R.color.red_gradient_start, R.color.red_gradient_end);
        }
    }

    /**
     * 订阅行情
     */
    public void subscribeQuotes(ArrayList<String> qids) {

        // Does nothing before setupQuotes creates the pusher, or when no list is given.
        if (quotesPusher == null) {
            return;
        }

        if (qids == null) {
            return;
        }
        Logger.logDebug("ZDFuturesTrade:", "subscribe quotes:" + qids.toString());
        // The router call receives the field subscribedQids; the only caller in this class passes
        // that same list.
        Router.getInstance().invoke(150994944, getActivity().getApplicationContext(), quotesPusher, subscribedQids);

    }

    /**
     * 行情返回操作
     */
    private void onQuoteUpdate(QuotesBean data) {
        // Caches the price, then, when positions exist and the table is not scrolling, recomputes
        // every position and the header.
        if (data == null) {
            return;
        }


        // The price is cached in the presenter even without positions, so showData can fill
        // newPrice on the next refresh.
        if (presenter != null) {
            ((TradePresenter) presenter).getLatestPrices().put(data.id, data.getDoubleNowPrice());
        }


        if (!hasPosition) {
            return;
        }


        // needRefresh is true while the refresh layout's scroll state is 1; updates are skipped
        // during that time.
        if (positionFragment == null || positionFragment.needRefresh) {
            return;
        }

        // Quotes for contracts with no position are ignored.
        if (!qidPositionIndexes.containsKey(data.id)) {
            return;
        }

        if (positionModules == null) {
            return;
        }

        // 取这个qid对应的所有position index
        HashSet<Integer> indexSet = qidPositionIndexes.get(data.id);

        // 更新这个qid对应的所有持仓的最新价
        Iterator<Integer> it = indexSet.iterator();
        while (it.hasNext()) {
            Integer index = it.next();

            // index不能超过数组的长度
            if (index > positionModules.size() - 1) {
                // Skips stale indexes that lie past the end of the current list.
                continue;
            }

            // 设置新价格
            positionModules.get(index).newPrice = "" + data.getDoubleNowPrice();
        }


        // All positions are recomputed, not only those on this qid, because both totals sum over
        // the whole list.
        int size = positionModules.size();

        // 总浮动盈亏
        double totalFlat = 0.0;
        // 每日浮动盈亏
        double staringFloatingProfit = 0.0;

        // Stays true only if every position has newPrice 0; updateIncome then shows "--" rather
        // than "0.00" for a zero total.
        boolean hasNoNewPrice = true;
        for (int i = 0; i < size; i++) {
            ZDFuturesTradeHomePositionModule item = positionModules.get(i);

            // 浮动盈亏: 存储模型
            double profit = 0.0;
            if (item.isbuy) {
                // 买入
                if (item.getDoubleNewPrice() == 0) {
                    // A newPrice of 0 means no quote yet: the position shows "--" and adds 0 to
                    // both totals.
                    item.consultFlat = "--";
                    item.staringFloating = 0;
                } else {
                    // Long position: avgPrice 100, newPrice 105, num_total 2 and 10 per hand give
                    // (105 - 100) * 2 * 10 = 100; the daily figure uses averageHoldPrice the same
                    // way.
                    profit = (item.getDoubleNewPrice() - NumberFormatter.toDouble(item.avgPrice)) * item.num_total * item.getDoubleAmountPerHand();
                    item.consultFlat = "" + profit;
                    item.staringFloating = (item.getDoubleNewPrice() - NumberFormatter.toDouble(item.averageHoldPrice)) * item.num_total * item.getDoubleAmountPerHand();
                    hasNoNewPrice = false;
                }

            } else {
                // 卖出
                if (item.getDoubleNewPrice() == 0) {
                    item.consultFlat = "--";
                    item.staringFloating = 0;
                } else {

                    // Short position, with the price difference reversed: avgPrice 100 and
                    // newPrice 105 with 2 lots of 10 give (100 - 105) * 2 * 10 = -100.
                    profit = (NumberFormatter.toDouble(item.avgPrice) - item.getDoubleNewPrice()) * item.num_total * item.getDoubleAmountPerHand();
                    item.consultFlat = "" + profit;
                    item.staringFloating = (NumberFormatter.toDouble(item.averageHoldPrice) - item.getDoubleNewPrice()) * item.num_total * item.getDoubleAmountPerHand();
                    hasNoNewPrice = false;
                }
            }

            //总浮动盈亏
            totalFlat += profit;
            // 每日浮动盈亏
            staringFloatingProfit += item.staringFloating;


            Logger.logDebug("ZDFutures::", i + "-" + profit + "-" + totalFlat);
            Logger.logDebug("ZDFutures::", i + "-" + item.staringFloating + "-" + staringFloatingProfit);

        }


        // Equity is the presenter's formatted balance, computed with the daily sum and parsed back
        // to a number, plus balanceDiff; the header income below uses totalFlat instead.
        homeMineModule.assetNet = "" +
                (NumberFormatter.toDouble(((TradePresenter) presenter).formatBalance(homeMineModule, staringFloatingProfit)) + homeMineModule.balanceDiff);// 强制使用staringFloatingProfit 计算


        Logger.logDebug("balanceDiff::--tcp--", homeMineModule.balanceDiff, "equityBalance:\t" + homeMineModule.assetNet);

        // Redraws the amounts without touching the income, which the next line sets from the
        // recomputed total.
        updateAccountView(homeMineModule, false);

        updateIncome(totalFlat, hasNoNewPrice);

        if (positionFragment != null) {
            // Only the rows for this qid are redrawn, even though every item's figures were
            // recomputed.
            positionFragment.refreshItems(indexSet);
        }


    }


    /**
     * Writes the fund amounts, or masks them in privacy mode, and optionally sets the income from
     * the model's own totalFlat.
     */
    private void updateAccountView(ZDFuturesTradeHomeMineModule model, boolean needUpdateProfit) {
        // The model is null until the first showData, so a privacy toggle before then only changes
        // the flag.
        if (model == null) {
            return;
        }
        // Privacy masks equity, available money and used margin; the income line is not masked
        // here.
        if (privacyMode) {
            mTvPrivate.setText(getResources().getString(R.string.ic_deal_biyan));
            mTvAssetNet.setText(getString(R.string.pf_storage_private));
            mTvEnableMoney.setText(getString(R.string.pf_storage_private));
            mTvUsedMoney.setText(getString(R.string.pf_storage_private));
        } else {

            mTvPrivate.setText(getResources().getString(R.string.ic_deal_zhengyan));
            mTvAssetNet.setText(RequestSigner.formatAmount(model.assetNet, true));
            mTvEnableMoney.setText(RequestSigner.formatAmount(model.totalMoney, true));
            mTvUsedMoney.setText(RequestSigner.formatAmount(model.usedBailMoney, true));


            Logger.logDebug("balanceDiff::--final--", "equityBalance:\t" + model.assetNet);

        }


        // Only showData passes true, so the header shows the server's totalFlat until a quote
        // recomputes it.
        if (needUpdateProfit) {
            updateIncome(NumberFormatter.toDouble(model.totalFlat), false);
        }

    }


    /**
     * Sign picks the text and the gradient: 12.5 shows "+" plus the value formatted to 2 places
     * with state 1, -3 shows the formatted value with state -1, and 0 shows "--" or "0.00" with
     * state 0.
     */
    private void updateIncome(double income, boolean consultFlat0) {
        positionIncome = income;

        if (income > 0) {
            // 浮动盈利
            this.mTvIncomePosition.setText(String.format("+%s", RequestSigner.format(income, 2, true)));
            updateHeadColor(1);

        } else if (income < 0) {
            // 浮动亏损
            this.mTvIncomePosition.setText(RequestSigner.format(income, 2, true));
            updateHeadColor(-1);
        } else {
            updateHeadColor(0);
            positionIncome = 0;

            if (consultFlat0) {
                this.mTvIncomePosition.setText("--");
            } else {
                this.mTvIncomePosition.setText("0.00");
            }

        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts as a resume only when isResumable confirms the parent is resumed and showing this
        // page; onPause applies the same check.
        if (isResumable()) {
            showLoading20();
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        if (isResumable()) {
            hideLoading17();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in setupQuotes.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * 父Fragment处于resume状态且当前显示的是本页时，才视为onResume
     */
    private boolean isResumable() {
        // Returns false unless the parent is a FuturesTradeFragment that is resumed and currently
        // showing this class, so hosted anywhere else the outer lifecycle hooks never run.
        if (getParentFragment() == null || !(getParentFragment() instanceof FuturesTradeFragment) || !((FuturesTradeFragment) getParentFragment()).isFragmentResumed() || !((FuturesTradeFragment) getParentFragment()).isCurrentFragment(this.getClass())) {
            Logger.logDebug("ZDFuturesTrade:", "isResume:\tfalse");
            return false;
        }
        Logger.logDebug("ZDFuturesTrade:", "isResume:\ttrue");
        return true;
    }

    /**
     * 监听tcp过来的行情变化
     *
     * @param qids
     * @param data
     */
    public void onQuotesChanged(ArrayList<String> qids, QuotesBean data) {

        // Can arrive before any positions exist. Quotes for held contracts are posted as message
        // 101 so onQuoteUpdate runs on the handler's main-thread looper.
        if (!hasPosition) {
            Logger.logDebug("ZDFutures::", "tcp:", "has not position!");
            return;
        }

        if (qidPositionIndexes.containsKey(data.id)) {
            // 交给主线程处理
            handler.obtainMessage(101, data).sendToTarget();
        }


    }

    @Override
    public void onHttpQuotesRequest(ArrayList data) {
        // Posts message 100, which asks the presenter for a batch of HTTP quotes covering
        // subscribedQids.
        handler.obtainMessage(100, data).sendToTarget();

    }

    /**
     * Holds the fragment weakly, so pending delayed messages do not keep it alive; messages are
     * dropped once it is detached or its activity is finishing.
     */
    static class FragmentHandler extends Handler {

        WeakReference<ZDFuturesTradeFragment> fragmentRef;


        FragmentHandler(ZDFuturesTradeFragment fragment) {

            fragmentRef = new WeakReference<>(fragment);

        }

        @Override
        public void handleMessage(Message msg) {
            ZDFuturesTradeFragment fragment = fragmentRef.get();

            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }

            // 100 loads batch HTTP quotes, 101 applies one quote, and 102 applies the selected
            // tab.
            if (msg.what == 100) {
                if (fragment.subscribedQids.size() > 0) {
                    ((TradePresenter) fragment.presenter).loadBatchQuotes(new JSONArray(fragment.subscribedQids), false);
                }
            } else if (msg.what == 101) {
                QuotesBean bean = (QuotesBean) msg.obj;
                fragment.onQuoteUpdate(bean);
            } else if (msg.what == 102) {
                // 处理Tab选择
                fragment.mViewPager.setCurrentItem(fragment.selectedTab == 0 ? 0 : 1, false);
                // Any selectedTab other than 0 selects page 1 on both the pager and the tab bar.
                fragment.mTabButton.selectTab(fragment.selectedTab == 0 ? 0 : 1);

            }

        }


    }

    @Override
    public void showLoading20() {

        // Outer resume: skipped when the activity is gone. Otherwise it updates the reminder,
        // refreshes data while refreshOnResume allows it, then sets the flag back to true.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Logger.logDebug("lifeCycle::", getClass().getSimpleName(), "onOuterResume");

        updateRiskReminder();

        // Page视觉切换 或者 resume的时候 加载一次数据
        if (refreshOnResume) {
            // refreshData(false) also reloads today's commissions.
            refreshData(false);
        }

        refreshOnResume = true;


    }

    @Override
    public void hideLoading17() {

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Logger.logDebug("lifeCycle::", getClass().getSimpleName(), "onOuterPause");

        // Outer pause unsubscribes the quote pusher unless needUnsubscribe was cleared, then
        // resets the flag so the next pause unsubscribes again.
        if (quotesPusher != null && needUnsubscribe) {
            Logger.logDebug("ZDFutures::::", "取消订阅 tcp");
            FloatQuotesTcpHelper.unSubscribe(getActivity(), quotesPusher);
        }

        needUnsubscribe = true;

        if (mTvRiskReminder != null) {
            mTvRiskReminder.stopScroll();
        }

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zd_trade;
    }

    @Override
    protected BaseView getViewCallback() {
        // Presenter callbacks (showData, showQuotes, showError, setRefreshing) are delivered to
        // this fragment.
        return this;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * 行情刷新
     *
     * @param quotesModelInfo
     */
    @Override
    public void showQuotes(QuotesModelInfo quotesModelInfo) {

    }

    /**
     * 行情http返回
     *
     * @param infoModel
     */
    @Override
    public void showQuotes(QuotesModelInfo infoModel, boolean hasPositionData) {
        // HTTP quotes take the same path as pushed ones: each quote for a held contract becomes a
        // message 101.
        if (infoModel == null || infoModel.data == null) {
            return;
        }

        // 有持仓
        if (!hasPosition) {
            return;
        }

        int size = infoModel.data.size();

        for (int i = 0; i < size; i++) {

            QuotesBean bean = infoModel.data.get(i);
            if (qidPositionIndexes.containsKey(bean.id)) {
                // 交给主线程处理
                handler.obtainMessage(101, bean).sendToTarget();
            }
        }


    }

    /**
     * 交易模块数据
     *
     * @param data
     * @param hasPositionData
     * @param <T>
     */
    @Override
    public <T> void showData(T data, boolean hasPositionData) {

        // The payload is cast to ZDFuturesTradeHomeMineModuleInfo; a null model still ends the
        // refresh and shows the server error on the position page.
        ZDFuturesTradeHomeMineModuleInfo model = (ZDFuturesTradeHomeMineModuleInfo) data;

        if (mRefreshLayout == null) {
            return;
        }

        // Code 0 marks success here, while the error and empty paths pass 1.
        mRefreshLayout.completeRefresh(0);
        if (positionFragment != null) {
            // With a position array the list is handed to the position page; otherwise the page
            // shows a server error built from pf_error_sever.
            if (model != null && model.data != null && model.data.positions != null && model.data.positions.array != null) {
                positionModules = model.data.positions.array;
                positionFragment.updatePositions(positionModules, hasPositionData);

                // 根据缓存的行情更新持仓的最新价格
                for (ZDFuturesTradeHomePositionModule item : positionModules) {
                    // Fills newPrice from prices cached by onQuoteUpdate, so rows show a price
                    // before the next push; missing or zero prices leave the server value.
                    Double quotesNowPrice = ((TradePresenter) presenter).getLatestPrices().get(item.qid);

                    if (quotesNowPrice == null || quotesNowPrice == 0) {
                        continue;
                    }

                    Logger.logDebug("ZDFuturesTrade:", "cache price:" + quotesNowPrice + "\tqid:" + item.qid);
                    item.newPrice = "" + quotesNowPrice;
                }


            } else {
                positionFragment.showErrorState(new VolleyError(getString(R.string.pf_error_sever)), false, 0);
            }
        }


        if (model == null || model.data == null) {
            return;
        }

        // 首要更新我的资产界面
        if (model.data != null) {
            homeMineModule = model.data;

            // Risk is updated before the amounts, and updateAccountView is passed true so the
            // income comes from the model's totalFlat.
            updateRiskLevel(model);

            updateAccountView(homeMineModule, true);

        }

        // 有持仓时先更新持仓数据
        if (model.data.positions != null && model.data.positions.array != null && model.data.positions.array.size() > 0) {


            final int size = model.data.positions.array.size();

            hasPosition = true;

            // 清空上次记录的订阅qid与持仓索引
            subscribedQids.clear();
            // Both collections are cleared and rebuilt together, so the indexes always match the
            // new position list.
            qidPositionIndexes.clear();

            for (int i = 0; i < size; i++) {
                ZDFuturesTradeHomePositionModule item = model.data.positions.array.get(i);


                // 订阅的行情数组
                subscribedQids.add(item.qid);

                // 将qid 与positionModule  对应起来
                if (qidPositionIndexes.containsKey(item.qid)) {
                    // 同个item.qid 有多个持仓
                    HashSet<Integer> indexSet = qidPositionIndexes.get(item.qid);
                    // Adds the index to the existing set for a qid already seen, e.g. a second
                    // position on the same contract.
                    indexSet.add(i);
                    qidPositionIndexes.put(item.qid, indexSet);
                } else {
                    HashSet<Integer> indexSet = new HashSet<>();
                    indexSet.add(i);
                    qidPositionIndexes.put(item.qid, indexSet);
                }
            }


            // 首次由http更新，再有订阅更新
            subscribeQuotes(subscribedQids);


        } else {
            // With no positions, quote handling stops through hasPosition, and the header shows
            // "--" with the neutral gradient; the old list and maps stay but are not read.
            hasPosition = false;
            updateIncome(0, true);
        }


    }

    /**
     * Saves the previous level and sets the level to -1 when there are no positions, so the label
     * reads "无".
     */
    private void updateRiskLevel(ZDFuturesTradeHomeMineModuleInfo model) {

        if (homeMineModule == null) {
            return;
        }

        lastRiskLevel = homeMineModule.riskLevel;
        // 无持仓不显示风险等级
        if (model.data.positions == null || model.data.positions.array == null || model.data.positions.array.size() == 0) {

            homeMineModule.riskLevel = -1;
        }
        setRiskLabel(mTvRisk, homeMineModule.riskLevel);
    }

    private void setRiskLabel(TextView tv, int riskLevel) {

        // Level 1 shows low risk in blue, level 2 high risk in red, and any other value, including
        // -1, shows the no-position text in the skin color.
        if (riskLevel == 1) {
            tv.setText("低");
            tv.setBackgroundColor(getResources().getColor(R.color.public_blue_color));
            mTvTips.setText("可用资金充足，强平风险低");
        } else if (riskLevel == 2) {
            tv.setText("高");
            tv.setBackgroundColor(getResources().getColor(R.color.public_red_color));
            mTvTips.setText("可用资金不足，强平风险高");
        } else {
            tv.setText("无");
            tv.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_light_text_color));
            mTvTips.setText("当前无持仓时，无强平风险");
        }
    }

    /**
     * 交易模块与行情加载失败
     *
     * @param error
     * @param showErrorState
     */
    @Override
    public void showError(VolleyError error, boolean showErrorState, int code) {
        if (mRefreshLayout == null) {
            return;
        }

        // Ends the refresh with code 1 and passes the error and its flags on to the position page.
        mRefreshLayout.completeRefresh(1);
        if (positionFragment != null) {
            positionFragment.showErrorState(error, showErrorState, code);

        }
    }

    @Override
    public void showVarieties(FuturesTradeVarietyModule data) {

    }

    /**
     * 数据为空
     */
    @Override
    public void setRefreshing(boolean hasPositionData) {

        // Empty result: ends the refresh with code 1 and lets the position page show its empty
        // state.
        mRefreshLayout.completeRefresh(1);
        if (positionFragment != null) {
            positionFragment.showEmptyState(hasPositionData);
        }

    }

    /**
     * 交易记录
     *
     * @param data
     */
    @Override
    public void showTradeRecord(TradeRecordInfo data) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showMessage(String tradeNo) {
    }

    /**
     * The skin color may change, so the risk label and header gradient are redrawn from
     * lastRiskLevel and gradientState.
     */
    public void onEvent(SkinChangeEvent tag) {
        Logger.logDebug("ZDFutures:", "change skin!");
        setRiskLabel(mTvRisk, lastRiskLevel);
        updateHeadColor(gradientState);
    }

    /**
     * Only reloads upIsRed; the header uses the new value the next time updateHeadColor runs.
     */
    public void onEvent(EmptyModelJ emptyModelJ) {
        // 重新读取涨跌颜色设置
        loadColorSetting();
    }

    /**
     * Returns the fragment instances held in fragments, so the pager's count is always 2 after
     * setupPager.
     */
    class TradePagerAdapter extends FragmentStatePagerAdapter {

        TradePagerAdapter(FragmentManager fm) {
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
}
