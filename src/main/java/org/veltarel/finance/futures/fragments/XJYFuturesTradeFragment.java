/*
 * Shows a futures trading account screen: a header card with equity, available funds, used margin,
 * floating profit and a forced-liquidation risk badge, above a two-page pager with a positions
 * list and today's orders. Each refresh asks the presenter for account data. showData stores the
 * position rows, maps each quote id to its row indexes, subscribes those ids for pushed quotes and
 * starts a five-second timer that re-queries asset net. Pushed and polled quotes reach the main
 * thread as TradeHandler message 101, where updateQuotePrice writes the latest price into the rows
 * and recomputes floating profit. Visibility comes from the parent through showLoading20 and
 * hideLoading17; onResume and onPause forward to them only when the parent is resumed and showing
 * this class.
 */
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
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.tcpservice.quotes.QuotesListener;
import com.veltarel.tcpservice.quotes.QuotesRequestBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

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
import org.veltarel.finance.futures.activities.ZDFullScreenLoginActivity;
import org.veltarel.finance.futures.common.XJYFuturesTradeData;
import org.veltarel.finance.futures.presenter.FuturesTradePresenter;
import org.veltarel.finance.futures.view.FuturesTradeView;
import org.veltarel.finance.futures.models.FuturesTradeVarietyModule;
import org.veltarel.finance.futures.models.XJYFuturesTradeHomeMineModule;
import org.veltarel.finance.futures.models.XJYFuturesTradeHomeMineModuleInfo;
import org.veltarel.finance.futures.models.XJYFuturesTradeHomePositionModule;
import org.veltarel.finance.quotes2.FloatQuotesTcpHelper;
import org.veltarel.finance.trade.fragments.FuturesTradeFragment;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.trade.views.LoadingView2;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.dialog.FundPwdDialog;
import org.veltarel.finance.view.pullable.PullRefreshLayout;
import org.veltarel.finance.widget.MarqueeTextView;

import cn.feng.skin.manager.loader.SkinManager;

public class XJYFuturesTradeFragment extends BaseFragment implements QuotesListener, FuturesTradeView, LoadingView2 {

    @BindView(R.id.pull_refresh_layout)
    PullRefreshLayout mRefreshLayout;
    @BindView(R.id.appBar)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.cl_parent)
    ConstraintLayout clParent;

    @BindView(R.id.rl_trade_head_card_bg)
    GradientLayout mRlHeadFundsCardBg;
    @BindView(R.id.tv_enable_money)
    TextView mTvEnableMoney;
    @BindView(R.id.tv_used_money)
    TextView mTvUsedMoney;
    @BindView(R.id.tv_risk)
    TextView mTvRisk;
    @BindView(R.id.tv_tips)
    TextView mTvTips;
    @BindView(R.id.tv_income_position)
    TextView mTvIncomePosition;
    @BindView(R.id.tv_asset_net)
    TextView mTvAssetNet;
    @BindView(R.id.segment_button)
    GKDTabLayout mTabButton;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.tv_private)
    TextView mTvPrivate;

    @BindView(R.id.fl_risk_reminder)
    FrameLayout mFlRiskReminder;
    @BindView(R.id.tv_risk_reminder)
    MarqueeTextView mTvRiskReminder;

    /**
     * First pager page. Its refreshEnabled flag follows the pull-refresh scroll state, and
     * updateQuotePrice skips row updates while it is true.
     */
    private XJYFuturesTradePositionFragment positionFragment;

    private QuotesRequestBuilder<QuotesBean> quotesBuilder;
    private TradeHandler handler;

    /**
     * Latest account data from showData. updateQuotePrice writes a recomputed assetNet into it,
     * and the privacy toggle redraws the header from it.
     */
    XJYFuturesTradeHomeMineModule accountModule;
    /**
     * Position rows from the last successful load. Quote prices and floating profit are written
     * into these objects by index.
     */
    ArrayList<XJYFuturesTradeHomePositionModule> positionModules;

    /**
     * One quote id per position row, in row order, with duplicates kept. It is used for both the
     * batch quote request and the push subscription.
     */
    ArrayList<String> qids = new ArrayList<>();
    /**
     * Maps a quote id to every row index that holds that contract. For example, rows [A, B, A]
     * give {A: {0, 2}, B: {1}}. It is rebuilt in showData and read when quotes arrive.
     */
    Map<String, HashSet<Integer>> qidIndexMap = Collections.synchronizedMap(new HashMap<String, HashSet<Integer>>());

    /**
     * Set by showData. While it is false, incoming quotes are dropped in dispatchQuotes,
     * showQuotes and updateQuotePrice.
     */
    private boolean hasPosition;
    /**
     * hideLoading17 unsubscribes only while this is true and then sets it back to true, so
     * clearing it skips exactly one unsubscribe.
     */
    boolean needUnsubscribe = true;

    private boolean isPrivate;//是否隐藏交易账户信息

    /**
     * showLoading opens the daily settlement page only while this is true.
     */
    private boolean outerResumed;//外部页面是否可见

    /**
     * The timer posts message 103 every five seconds while the page is visible. It is created by
     * startQueryTimer and cancelled by stopQueryTimer.
     */
    private Timer queryTimer;
    private TimerTask queryTask;

    private List<Fragment> pageFragments = new ArrayList<>(2);

    /**
     * 0 selects the positions page and 1 selects the orders page. It is read from the "select"
     * argument.
     */
    private int defaultPage = 0;

    /**
     * Copied from the color setting. When false, updateHeadColor negates the trend, which swaps
     * the red and green header gradients.
     */
    private boolean colorInverted = true;
    /**
     * The trend and risk level are kept unflipped so a skin change can redraw the header and badge
     * with the same values.
     */
    private int headTrend;
    private int lastRiskLevel;
    private double incomeValue = .0;
    private XJYFuturesTradeTodayCommissionFragment commissionFragment;

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onAsyncQuotesDataChanged(ArrayList arrayList, Object tag) {
        dispatchQuotes(arrayList, (QuotesBean) tag);
    }

    /**
     * Uses the application context, so the presenter holds no reference to the activity.
     */
    public FuturesTradePresenter newPresenter() {
        return new FuturesTradePresenter(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_xjyfutures_trade;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * initQuotes must run before initHeadViews. It creates the handler and reads defaultPage, and
     * setDefaultPage inside initViewPager needs both to post the page switch.
     */
    @Override
    protected void initViews() {
        initColorInverted();
        initQuotes();
        initHeadViews();
        initListeners();
    }

    private void initColorInverted() {
        if (org.veltarel.finance.common.SettingData.getInstance(getActivity()).isColor()) {
            colorInverted = true;
        } else {
            colorInverted = false;
        }
    }

    //行情
    private void initQuotes() {
        // The guard avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getArguments() != null) {
            // Only the string "1" selects the second page. A missing argument or any other value
            // gives page 0.
            defaultPage = TextUtils.equals(getArguments().getString("select", "0"), "1") ? 1 : 0;
        }

        quotesBuilder = QuotesRequestBuilder.create(getActivity().getApplicationContext(), QuotesBean.class);
        quotesBuilder.setInterval(5000);
        quotesBuilder.setListener(this);
        handler = new TradeHandler(this);

        // The privacy flag comes from the data.SettingData class, which is a different class from
        // the common.SettingData used for the color setting.
        isPrivate = org.veltarel.finance.common.data.SettingData.getInstance(getActivity()).isMinePrivate();
    }

    private void initHeadViews() {
        initViewPager();
        updateHeadColor(0);
        if (getActivity() instanceof MainActivity) {
            clParent.setPadding(0, 0, 0, AppUtils.dip2px(getActivity().getApplicationContext(), 50.0F));
        }
        // Starts the badge in the same "none" state that setRiskLevelView uses for any level other
        // than 1 to 3.
        tv2.setText("强平风险率");
        mTvRisk.setText("无");
        mTvRisk.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_light_text_color));
        mTvTips.setText("当前无持仓时，无强平风险");
    }

    private void initListeners() {
        mRefreshLayout.setOnRefreshListener(new PullRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(PullRefreshLayout view) {
                refresh(true);
            }
        });
        mRefreshLayout.setOnScrollListener(new PullRefreshLayout.ScrollListener() {
            @Override
            public void onScrollStateChanged(PullRefreshLayout view, int newState) {
                if (positionFragment == null) return;
                // Scroll state 1 sets the flag on the positions page, which pauses per-row price
                // updates until the state changes.
                positionFragment.refreshEnabled = newState == 1;
            }
        });
    }

    /**
     * A user pull always reloads today's orders as well as the account.
     */
    public void refresh(boolean display) {
        refreshData(display, true);
    }

    public void refreshData(boolean display, boolean refreshDailyTrade) {
        // The periodic asset-net query is stopped so it cannot run during the reload. Only
        // showData starts it again, so a failed load leaves it stopped.
        stopQueryTimer();
        //1.查询列表的仓位情况
        Logger.logDebug("XJYFuturesTrade:", "get funds position data!");
        ((FuturesTradePresenter) presenter).refreshData(display);

        if (positionFragment != null)
            positionFragment.showLoading();

        if (refreshDailyTrade) {
            if (commissionFragment != null)
                commissionFragment.requestData(true);
        }
    }

    private void updateRiskReminder() {
        if (mFlRiskReminder == null || mTvRiskReminder == null) return;

        // When the setting is off, the banner stays hidden. Closing the banner turns the setting
        // off permanently.
        if (org.veltarel.finance.common.data.SettingData.getInstance(getActivity().getApplicationContext()).isXjyFuturesOpenRiskReminder()) {
            String reminder = Preferences.getInstance(getActivity().getApplicationContext()).getXjyFuturesRiskTips();
            mTvRiskReminder.setText(reminder);

            if (mFlRiskReminder.getVisibility() == View.GONE)
                mFlRiskReminder.setVisibility(View.VISIBLE);
            // The marquee is restarted on every visible entry. hideLoading17 stops it.
            mTvRiskReminder.startScroll();
        } else {
            mFlRiskReminder.setVisibility(View.GONE);
        }
    }

    @Override
    @OnClick({R.id.tv_private, R.id.tv_help_info, R.id.tv_transfer, R.id.rl_risk_reminder, R.id.rl_trade_head_card_bg, R.id.ll_check_account, R.id.tv_trade_account_info,
            R.id.ic_trade_account_info})
    public void onClick(View v) {
        if (v.getId() == R.id.tv_private) {
            // The new flag is saved before the redraw. The redraw passes false, so the income
            // figure and header color are left unchanged.
            isPrivate = !isPrivate;
            org.veltarel.finance.common.data.SettingData.getInstance(getActivity().getApplicationContext()).setMinePrivate(isPrivate);
            updateAccountView(accountModule, false);
        } else if (v.getId() == R.id.tv_help_info) {
            // The target activity class comes from the router. It receives a url and title as
            // extras.
            Intent intent = new Intent(getActivity(), (Class) Router.getInstance().getTarget(100663297));
            intent.putExtra("url", "https://kefu.example/");
            intent.putExtra("title", "帮助中心");
            startActivity(intent);
        } else if (v.getId() == R.id.tv_transfer) {
            // With no fund password stored, the dialog must report success before the transfer
            // page opens. Cancelling does nothing.
            if (TextUtils.isEmpty(XJYFuturesTradeData.getInstance(getContext()).getFundPassword())) {
                new FundPwdDialog(getActivity(), new FundPwdDialog.Callback2() {
                    @Override
                    public void onSuccess() {
                        EmptyActivityLauncher.startEmptyActivity(getActivity(), XJYFuturesTradeHomeTransferFragment.class.getName());
                    }

                    @Override
                    public void cancel() {
                    }
                }).show();
            } else {
                EmptyActivityLauncher.startEmptyActivity(getActivity(), XJYFuturesTradeHomeTransferFragment.class.getName());
            }
        } else if (v.getId() == R.id.rl_risk_reminder) {
            if (mFlRiskReminder.getVisibility() == View.VISIBLE)
                mFlRiskReminder.setVisibility(View.GONE);
            // The setting is saved as off, so updateRiskReminder keeps the banner hidden on later
            // visits.
            org.veltarel.finance.common.data.SettingData.getInstance(getActivity().getApplicationContext()).setXjyFuturesOpenRiskReminder(false);
        } else if (v.getId() == R.id.rl_trade_head_card_bg) {
            EmptyActivityLauncher.startEmptyActivity(getActivity(), XJYFuturesDiurnalKnotFragment.class.getName());
        } else if (v.getId() == R.id.ll_check_account) {
            // The bank chooser opens only when this fragment is nested in a FuturesTradeFragment.
            // Otherwise the click does nothing.
            if (getParentFragment() != null && getParentFragment() instanceof FuturesTradeFragment)
                ((FuturesTradeFragment) getParentFragment()).openBankChooser();
        } else if (v.getId() == R.id.tv_trade_account_info || v.getId() == R.id.ic_trade_account_info) {
            // A logged-in user goes to the account info page, through the fund password dialog if
            // none is stored. A logged-out user causes a FlagPosition event to be posted before
            // the login screen opens.
            if (XJYFuturesTradeData.getInstance(getActivity()).isLoginValid()) {
                if (!TextUtils.isEmpty(XJYFuturesTradeData.getInstance(getActivity()).getFundPassword())) {
                    EmptyActivityLauncher.startEmptyActivity(getActivity(), XJYFuturesMineSafeUserInfoFragment.class.getName());
                } else {
                    new FundPwdDialog(getActivity(), new FundPwdDialog.Callback2() {
                        @Override
                        public void onSuccess() {
                            EmptyActivityLauncher.startEmptyActivity(getActivity(), XJYFuturesMineSafeUserInfoFragment.class.getName());
                        }

                        @Override
                        public void cancel() {
                        }
                    }).show();
                }
            } else {
                EventBus.getDefault().post(new FlagPosition(true, 4));
                ZDFullScreenLoginActivity.openActivity(getActivity(), 0);
            }
        }
    }

    /**
     * Creates new page fragments on each call and links both back to this fragment. The tab bar
     * and pager then keep each other in sync in both directions.
     */
    private void initViewPager() {
        positionFragment = new XJYFuturesTradePositionFragment();
        positionFragment.setTradeFragment(this);

        commissionFragment = new XJYFuturesTradeTodayCommissionFragment();
        commissionFragment.setTradeFragment(this);

        pageFragments.clear();
        pageFragments.add(positionFragment);
        pageFragments.add(commissionFragment);

        final TradePagerAdapter adapter = new TradePagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        // A limit of 2 keeps both pages alive, so positionFragment and commissionFragment stay
        // valid targets for calls from this fragment.
        mViewPager.setOffscreenPageLimit(2);

        setDefaultPage(defaultPage);

        mTabButton.setOnTabSelectedListener(new GKDTabLayout.OnTabSelectedCallback() {
            @Override
            public void onPositionSelected(int position) {
                mViewPager.setCurrentItem(position, false);
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mTabButton.selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * The page switch is deferred by 100 ms as message 102. If the handler does not exist yet,
     * only the value is stored.
     */
    public void setDefaultPage(int defaultPage) {
        this.defaultPage = defaultPage;
        if (handler != null)
            handler.sendEmptyMessageDelayed(102, 100);
    }

    /**
     * Returns the held fragment instances, so the pages are the same objects this fragment calls
     * into.
     */
    class TradePagerAdapter extends FragmentStatePagerAdapter {
        TradePagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return pageFragments.get(position);
        }

        @Override
        public int getCount() {
            return pageFragments.size();
        }
    }

    /**
     * Holds the fragment weakly so queued messages do not keep it alive. Messages are dropped once
     * the fragment is detached or its activity is gone or finishing. It is bound to the looper of
     * the thread that creates it, which is the thread running initViews.
     */
    static class TradeHandler extends Handler {
        WeakReference<XJYFuturesTradeFragment> fragmentRef;

        TradeHandler(XJYFuturesTradeFragment fragment) {
            super();
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final XJYFuturesTradeFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null || fragment.getActivity().isFinishing())
                return;

            switch (msg.what) {
                case 100:
                    // Message 100 ignores its payload and requests quotes for the whole current
                    // qids list. Nothing is requested when the list is empty.
                    if (fragment.qids.size() > 0)
                        ((FuturesTradePresenter) fragment.presenter).loadBatchQuotes(new JSONArray(fragment.qids), false);
                    break;
                case 101:
                    fragment.updateQuotePrice((QuotesBean) msg.obj);
                    break;
                case 102:
                    // Any defaultPage other than 0 maps to page 1.
                    fragment.mViewPager.setCurrentItem(fragment.defaultPage == 0 ? 0 : 1, false);
                    fragment.mTabButton.selectTab(fragment.defaultPage == 0 ? 0 : 1);
                    break;
                case 103:
                    Logger.logWarning("XJYFuturesTrade:", "autoQuery : start ");
                    ((FuturesTradePresenter) fragment.presenter).queryAssetNet();
                    break;
            }
        }
    }

    @Override
    public void showVarieties(FuturesTradeVarietyModule module) {

    }

    @Override
    public void showQuotes(QuotesModelInfo quotesModel) {

    }

    /**
     * The ids travel as the message payload, but handling of message 100 reads the fragment's qids
     * instead.
     */
    @Override
    public void onHttpQuotesRequest(ArrayList ids) {
        handler.obtainMessage(100, ids).sendToTarget();
    }

    /**
     * The argument is only null-checked and logged. The router action receives the field
     * this.qids, which showData fills just before calling.
     */
    public void subscribeQuotes(ArrayList<String> qids) {
        if (quotesBuilder != null && qids != null) {
            Logger.logDebug("XJYFuturesTrade:", "subscribe quotes:" + qids.toString());
            Router.getInstance().callAction(150994944, getActivity().getApplicationContext(), quotesBuilder, this.qids);
        }
    }

    /**
     * Every quote is first written to the presenter's latest-price map, even when nothing is held.
     * showData uses that map to seed prices into rows that arrive later.
     */
    private void updateQuotePrice(QuotesBean qb) {
        if (qb == null) return;

        if (presenter != null) {
            Map<String, Double> prices = ((FuturesTradePresenter) presenter).getLatestPrices();
            prices.put(qb.id, qb.getDoubleNowPrice());
        }

        if (!hasPosition || positionFragment == null)
            return;

        if (!positionFragment.refreshEnabled) {//如果不处于刷新状态，我们才更新数据
            if (!qidIndexMap.containsKey(qb.id))
                return;
            if (positionModules == null)
                return;

            // An index at or beyond the current row count comes from an older map and is skipped.
            HashSet<Integer> indexes = qidIndexMap.get(qb.id);
            for (Integer index : indexes) {
                if (index > positionModules.size() - 1)
                    continue;
                //更新最新价
                positionModules.get(index).newPrice = "" + qb.getDoubleNowPrice();
            }

            // Recomputes floating profit for every row, not only the rows of this quote. A long
            // row uses (new − average) × total lots × amount per hand, and a short row uses the
            // reverse. For example, average 3500, new 3520, 2 lots and 10 per hand give 400 long
            // and −400 short.
            final int len = positionModules.size();
            XJYFuturesTradeHomePositionModule module;
            // Stays true only if no row has a nonzero price. In that case the header shows "--"
            // instead of "0.00".
            boolean hasNoPosition = true;//初始状态，我们认为所有合约都没有，则当前没有持仓
            double incomeValue = .0;
            double position;
            for (int i = 0; i < len; i++) {
                module = positionModules.get(i);
                if (module.isbuy) {
                    if (module.getDoubleNewPrice() != 0) {
                        position = (module.getDoubleNewPrice() - NumberFormatter.parseDouble(module.avgPrice)) * module
                                .num_total * module.getDoubleAmountPerHand();
                        module.consultFlat = position + "";
                        hasNoPosition = false;
                    } else {
                        // A row without a price adds 0 to the total and shows "--".
                        position = 0;
                        module.consultFlat = "--";
                    }
                } else {
                    if (module.getDoubleNewPrice() != 0) {
                        position = (NumberFormatter.parseDouble(module.avgPrice) - module.getDoubleNewPrice()) * module
                                .num_total * module.getDoubleAmountPerHand();
                        module.consultFlat = position + "";
                        hasNoPosition = false;
                    } else {
                        position = 0;
                        module.consultFlat = "--";
                    }
                }
                incomeValue += position;
            }
            // assetNet is recomputed from the account module by the presenter after the row prices
            // change.
            accountModule.assetNet = ((FuturesTradePresenter) presenter).formatAssetNet(accountModule);
            Logger.logDebug("balanceDiff::--tcp--", accountModule.balanceDiff, "equityBalance:\t" +
                    accountModule.assetNet);
            updateIncome(incomeValue, hasNoPosition);

            // Only the rows of the quote that changed are signalled to the page. The header is
            // updated for the total.
            if (positionFragment != null)
                positionFragment.notifyPositionsChanged(indexes);
        }
    }

    /**
     * Does nothing for null. In private mode the three amounts are masked but the income figure is
     * not. When updateIncome is true, the server's totalFlat replaces the locally computed profit.
     */
    private void updateAccountView(XJYFuturesTradeHomeMineModule accountModule, boolean updateIncome) {
        if (accountModule == null) return;

        if (isPrivate) {
            mTvPrivate.setText(getResources().getString(R.string.ic_deal_biyan));
            mTvAssetNet.setText(getString(R.string.pf_storage_private));
            mTvEnableMoney.setText(getString(R.string.pf_storage_private));
            mTvUsedMoney.setText(getString(R.string.pf_storage_private));
        } else {
            mTvPrivate.setText(getResources().getString(R.string.ic_deal_zhengyan));
            mTvAssetNet.setText(RequestSigner.formatAmount(accountModule.assetNet, true));
            mTvEnableMoney.setText(RequestSigner.formatAmount(accountModule.totalMoney, true));
            mTvUsedMoney.setText(RequestSigner.formatAmount(accountModule.currMargin, true));
            Logger.logDebug("balanceDiff::--final--", "equityBalance:\t" + accountModule.assetNet);
        }

        if (updateIncome)
            updateIncome(NumberFormatter.parseDouble(accountModule.totalFlat), false);
    }

    /**
     * A positive value is shown with a "+" before the formatted amount and sets the trend to 1. A
     * negative value keeps its sign and sets the trend to −1. Zero sets the trend to 0 and shows
     * "0.00", or "--" when no position has a price.
     */
    private void updateIncome(double incomeNum, boolean hasNoPosition) {
        incomeValue = incomeNum;
        if (incomeNum > 0) {
            mTvIncomePosition.setText(String.format("+%s", RequestSigner.formatAmount(incomeNum, 2, true)));
            updateHeadColor(1);
        } else if (incomeNum < 0) {
            mTvIncomePosition.setText(RequestSigner.formatAmount(incomeNum, 2, true));
            updateHeadColor(-1);
        } else {
            updateHeadColor(0);
            incomeValue = 0d;
            if (hasNoPosition) {
                mTvIncomePosition.setText("--");
            } else {
                mTvIncomePosition.setText("0.00");
            }
        }
    }

    /**
     * With colorInverted true, a gain gives red and a loss gives green. With it false the two are
     * swapped. Trend values other than −1, 0 and 1 leave the background unchanged.
     */
    private void updateHeadColor(int trend) {
        this.headTrend = trend;
        if (!colorInverted) {
            trend = trend * -1;
        }
        if (trend == -1) {
            mRlHeadFundsCardBg.setGradientColors(R.color.green_gradient_start, R.color.green_gradient_end);
        } else if (trend == 0) {
            mRlHeadFundsCardBg.setGradientColors(R.color.blue_gradient_start, R.color.blue_gradient_end);
        } else if (trend == 1) {
            mRlHeadFundsCardBg.setGradientColors(R.color.red_gradient_start, R.color.red_gradient_end);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The lifecycle callback is forwarded only when the parent is resumed and showing this
        // class. This keeps hidden pager pages from refreshing and subscribing.
        if (isParentResumed()) {
            showLoading20();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isParentResumed()) {
            hideLoading17();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus holds no reference to the fragment after it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Returns false whenever the parent is not a FuturesTradeFragment. In that case the lifecycle
     * callbacks never forward and the query timer never starts.
     */
    private boolean isParentResumed() {
        if (getParentFragment() != null && getParentFragment() instanceof FuturesTradeFragment && ((FuturesTradeFragment) getParentFragment())
                .isFragmentResumed() && ((FuturesTradeFragment) getParentFragment()).isCurrentFragment(getClass())) {
            Logger.logDebug("XJYFuturesTrade:", "isResume:\ttrue");
            return true;
        }
        Logger.logDebug("XJYFuturesTrade:", "isResume:\tfalse");
        return false;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer, whose task would otherwise keep posting message 103 to the handler
        // after the views are gone.
        stopQueryTimer();
    }

    /**
     * The id list is not used. A quote is posted to the main thread only when its id belongs to a
     * held contract.
     */
    public void dispatchQuotes(ArrayList<String> ids, QuotesBean bean) {
        if (!hasPosition) {//不存在持仓
            Logger.logDebug("ZDFutures::", "tcp:", "has not position!");
            return;
        }
        if (qidIndexMap.containsKey(bean.id))
            handler.obtainMessage(101, bean).sendToTarget();
    }

    @Override
    public void showLoading20() {
        if (getActivity() == null || getActivity().isFinishing()) return;
        outerResumed = true;
        Logger.logDebug("lifeCycle::", getClass().getSimpleName(), "onOuterResume");
        updateRiskReminder();

        // Reloads account data on each visible entry without the display flag, which also reloads
        // today's orders.
        refresh(false);
    }

    @Override
    public void hideLoading17() {
        if (getActivity() == null || getActivity().isFinishing()) return;
        outerResumed = false;
        Logger.logDebug("lifeCycle::", getClass().getSimpleName(), "onOuterPause");

        // The subscription is dropped when the page leaves view unless needUnsubscribe was
        // cleared. Either way the flag is reset to true afterwards.
        if (quotesBuilder != null && needUnsubscribe) {
            Logger.logDebug("ZDFutures::::", "取消订阅 tcp");
            FloatQuotesTcpHelper.unSubscribe(getActivity(), quotesBuilder);
        }
        needUnsubscribe = true;

        if (mTvRiskReminder != null)
            mTvRiskReminder.stopScroll();

        stopQueryTimer();
    }

    /**
     * Runs batch quote results through the same filter and message 101 path as pushed quotes. The
     * cache flag is not used.
     */
    @Override
    public void showQuotes(QuotesModelInfo info, boolean isCacheData) {

        if (info == null || info.data == null || !hasPosition) return;

        QuotesBean qb;
        final int len = info.data.size();
        for (int i = 0; i < len; i++) {
            qb = info.data.get(i);
            if (qidIndexMap.containsKey(qb.id)) {
                handler.obtainMessage(101, qb).sendToTarget();
            }
        }
    }

    @Override
    public <T> void showData(T t, boolean isLoadMore) {
        // The unchecked cast expects account info. A null result or missing data shows a server
        // error on the positions page.
        XJYFuturesTradeHomeMineModuleInfo accountInfo = (XJYFuturesTradeHomeMineModuleInfo) t;
        if (mRefreshLayout == null) return;
        mRefreshLayout.completeRefresh(0);

        if (positionFragment != null) {
            //持仓列表
            if (accountInfo == null || accountInfo.data == null || accountInfo.data.positions == null || accountInfo.data.positions.data == null) {
                positionFragment.showLoadError(new VolleyError(getString(R.string.pf_error_sever)), false, 0);
            } else {
                positionModules = accountInfo.data.positions.data;
                positionFragment.showPositions(positionModules, isLoadMore);

                //检查缓存行情列表
                Double cachePrice;
                // Seeds each row with the last known price for its contract, so rows have a price
                // before the next quote arrives. A cached price of zero is ignored.
                for (XJYFuturesTradeHomePositionModule module : positionModules) {
                    cachePrice = ((FuturesTradePresenter) presenter).getLatestPrices().get(module.qid);
                    if (cachePrice != null && cachePrice != 0) {
                        Logger.logDebug("XJYFuturesTrade:", "cache price:" + cachePrice + "\tqid:" + module.qid);
                        module.newPrice = "" + cachePrice;
                    }
                }
            }
        }

        //账户信息
        if (accountInfo == null || accountInfo.data == null) return;
        // The risk level is set before the header redraw. Passing true makes the header take
        // income from the server's totalFlat.
        if (accountInfo.data != null) {
            accountModule = accountInfo.data;
            updateRiskLevel(accountInfo);

            //刷新账户数据
            updateAccountView(accountModule, true);
        }

        // With no positions, quotes are ignored from now on and the header income shows "--". qids
        // and the map keep their previous contents.
        if (accountInfo.data.positions == null || accountInfo.data.positions.data == null || accountInfo.data.positions.data.size() == 0) {
            hasPosition = false;
            updateIncome(.0, true);
        } else {
            hasPosition = true;
            // Both lists are cleared and rebuilt together, so every id in qids has an entry in the
            // map.
            qids.clear();
            qidIndexMap.clear();
            final int len = accountInfo.data.positions.data.size();
            XJYFuturesTradeHomePositionModule position;
            for (int i = 0; i < len; i++) {
                position = accountInfo.data.positions.data.get(i);
                qids.add(position.qid);
                if (qidIndexMap.containsKey(position.qid)) {//已存在则更新索引
                    HashSet<Integer> indexes = qidIndexMap.get(position.qid);
                    indexes.add(i);
                    qidIndexMap.put(position.qid, indexes);
                } else {//不存在则创建
                    HashSet<Integer> indexes = new HashSet<>();
                    indexes.add(i);
                    qidIndexMap.put(position.qid, indexes);
                }
            }

            subscribeQuotes(qids);//订阅当前持仓行情
        }

        // Runs after every successful load, even with no positions. It has no effect unless the
        // parent is resumed.
        startQueryTimer();
    }

    /**
     * With no positions the level is forced to −1, which shows "none". The value is kept in
     * lastRiskLevel for redraws after a skin change.
     */
    private void updateRiskLevel(XJYFuturesTradeHomeMineModuleInfo accountInfo) {
        if (accountModule == null) return;

        if (accountInfo.data.positions == null || accountInfo.data.positions.data == null || accountInfo.data.positions.data.size() == 0) {
            accountModule.riskLevel = -1;
        }
        lastRiskLevel = accountModule.riskLevel;
        setRiskLevelView(mTvRisk, accountModule.riskLevel);
    }

    /**
     * Level 1 shows low in blue, 2 shows medium in orange and 3 shows high in red. Any other value
     * shows none in the skin's light text color.
     */
    private void setRiskLevelView(TextView textView, int index) {
        if (index == 1) {
            textView.setText("低");
            textView.setBackgroundColor(getResources().getColor(R.color.public_blue_color));
            mTvTips.setText("可用资金充足，强平风险低");
        } else if (index == 2) {
            textView.setText("中");
            textView.setBackgroundColor(getResources().getColor(R.color.public_orange_color));
            mTvTips.setText("可用资金不足，强平风险中");
        } else if (index == 3) {
            textView.setText("高");
            textView.setBackgroundColor(getResources().getColor(R.color.public_red_color));
            mTvTips.setText("可用资金不足，强平风险高");
        } else {
            textView.setText("无");
            textView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_light_text_color));
            mTvTips.setText("当前无持仓时，无强平风险");
        }
    }

    @Override
    public void showMessage(String symbol) {

    }

    @Override
    public void showError(VolleyError error, boolean isLoadMore, int errorCode) {
        // Passes 1 where a successful load passes 0. The query timer is not restarted here.
        mRefreshLayout.completeRefresh(1);
        if (positionFragment != null) {
            positionFragment.showLoadError(error, isLoadMore, errorCode);
        }
    }

    /**
     * Ends the pull refresh and shows the empty state on the positions page.
     */
    @Override
    public void setRefreshing(boolean isLoadMore) {
        mRefreshLayout.completeRefresh(1);
        if (positionFragment != null) {
            positionFragment.showEmpty(isLoadMore);
        }
    }

    @Override
    public void showTradeRecord(TradeRecordInfo recordModel) {

    }

    /**
     * Opens the daily settlement page only while this fragment is visible.
     */
    @Override
    public void showLoading() {
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (outerResumed) {
            XJYFuturesDiurnalKnotFragment.start(getContext());
        }
    }

    /**
     * Receives the timer's asset-net result and redraws the funds without touching the income
     * figure.
     */
    @Override
    public void showTradeHomeMine(XJYFuturesTradeHomeMineModule module) {
        Logger.logWarning("XJYFuturesTrade:", "autoQuerySuccess :" + module.assetNet);
        updateAccountView(module, false);
    }

    private void startQueryTimer() {
        // No timer runs unless the parent is resumed and showing this class.
        if (!isParentResumed())
            return;

        // Cancels any previous timer first, so at most one timer posts queries.
        stopQueryTimer();
        queryTimer = new Timer();
        queryTask = new TimerTask() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = 103;
                handler.sendMessage(message);
            }
        };

        // The first query runs after five seconds and then every five seconds. The task runs on
        // the timer thread and only posts message 103, so the presenter call happens on the
        // handler's thread.
        queryTimer.schedule(queryTask, 5000, 5000);
    }

    private void stopQueryTimer() {
        if (queryTimer != null) {
            // Cancelling the Timer also discards its scheduled task.
            queryTimer.cancel();
            queryTimer = null;
        }
    }

    /**
     * Colors come from the current skin, so the badge and header are redrawn from the stored level
     * and trend.
     */
    public void onEvent(SkinChangeEvent event) {
        Logger.logDebug("ZDFutures:", "change skin!");
        setRiskLevelView(mTvRisk, lastRiskLevel);
        updateHeadColor(headTrend);
    }

    /**
     * Only re-reads the color setting. The header changes on the next call to updateHeadColor.
     */
    public void onEvent(EmptyModelJ event) {
        initColorInverted();
    }
}
