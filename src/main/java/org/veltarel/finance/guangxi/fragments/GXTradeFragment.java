/*
 * Shows a trading account's funds card (frozen, usable and used margin, floating income,
 * forced-close risk level) above four paged lists, and keeps the figures current from live quotes.
 * The presenter fetches funds and positions, and its result arrives in onFundsPositionSuccess.
 * That method stores the positions, maps each quote id to its row indices, and subscribes to those
 * ids. Quote pushes and HTTP quote replies are posted as messages to GXTradeHandler, which calls
 * updateQuote on the handler's thread to reprice rows and redraw the income total. Refreshing and
 * unsubscribing follow the parent TDTradeFragment's visibility through showLoading20 and
 * hideLoading17. Views and the handler are built in initViews, which must run before any of this.
 */
package org.veltarel.finance.guangxi.fragments;

import android.app.AlertDialog;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.google.gson.reflect.TypeToken;
import com.veltarel.tcpservice.quotes.QuotesListener;
import com.veltarel.tcpservice.quotes.QuotesRequestBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import cn.feng.skin.manager.loader.SkinManager;
import de.greenrobot.event.EventBus;
import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.router.event.SkinChangeEvent;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.GsonHolder;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.DialogHelper;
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
import org.veltarel.finance.event.FlagPosition;
import org.veltarel.finance.guangxi.activity.GXTradeHomeQueryActivity;
import org.veltarel.finance.guangxi.presenter.GXTradePresenter;
import org.veltarel.finance.guangxi.common.GXTradeData;
import org.veltarel.finance.guangxi.state.FlagHolder;
import org.veltarel.finance.guangxi.views.StringCallback;
import org.veltarel.finance.quotes2.FloatQuotesTcpHelper;
import org.veltarel.finance.spdb.callback.FundsPositionView;
import org.veltarel.finance.spdb.fragments.PFTradeMineSafeUserInfoFragment;
import org.veltarel.finance.spdb.models.PFTradeHomeMineModuleInfo;
import org.veltarel.finance.spdb.models.PFTradeHomeMoneyModule;
import org.veltarel.finance.spdb.models.PFTradeHomePositionModule;
import org.veltarel.finance.spdb.models.PFTradeVarietyModule;
import org.veltarel.finance.spdb.models.TransferGetTDStatusModel;
import org.veltarel.finance.trade.fragments.TDTradeFragment;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.trade.views.LoadingView2;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.WebViewActivity;
import org.veltarel.finance.view.pullable.PullRefreshLayout;
import org.veltarel.finance.widget.MarqueeTextView;

/**
 * Takes quote callbacks through QuotesListener, the fund-transfer URL or its error through
 * StringCallback (onSelect, onConfirm), and the presenter's funds and position results through
 * FundsPositionView. LoadingView2's two methods serve as the outer resume and pause hooks.
 */
public class GXTradeFragment extends BaseFragment implements QuotesListener, StringCallback, FundsPositionView, LoadingView2 {

    @BindView(R.id.cl_parent)
    ConstraintLayout clParent;
    @BindView(R.id.appBar)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.pull_refresh_layout)
    PullRefreshLayout mRefreshLayout;
    @BindView(R.id.rl_trade_head_card_bg)
    GradientLayout mRlHeadFundsCardBg;
    @BindView(R.id.fl_risk_reminder)
    FrameLayout mFlRiskReminder;
    @BindView(R.id.tv_risk_reminder)
    MarqueeTextView mTvRiskReminder;
    @BindView(R.id.tv_income_position)
    TextView mTvIncomePosition;
    @BindView(R.id.tv_freeze_money)
    TextView mTvFreezeMoney;
    @BindView(R.id.tv_enable_money)
    TextView mTvEnableMoney;
    @BindView(R.id.tv_used_money)
    TextView mTvUsedMoney;
    @BindView(R.id.tv_private)
    TextView mTvPrivate;
    @BindView(R.id.tv_risk)
    TextView mTvRisk;
    @BindView(R.id.tv_tips)
    TextView mTvTips;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.segment_button)
    GKDTabLayout mTabButton;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * The list order sets the tab indices: 0 positions, 1 commissions, 2 spot positions, 3
     * commissions built with tradeType 1. setSelectedTab accepts only 0 to 3 for this reason.
     */
    private List<Fragment> pagerFragments = new ArrayList<>(4);

    private GXTradePositionFragment positionFragment;
    private GXTradeSpotPositionFragment spotPositionFragment;
    private GXTradeTodayCommissionFragment todayCommissionFragment;
    private GXTradeTodayCommissionFragment todayCommissionTypedFragment;
    /**
     * Variety map parsed from the cached JSON in Preferences and handed to the presenter; both
     * loadGoodsList and onEvent(FlagHolder) replace it.
     */
    HashMap<String, PFTradeVarietyModule> varietyModules;
    /**
     * Rows from the last successful funds response. positionIndexMap holds indices into this list,
     * and updateQuote writes prices into these objects in place.
     */
    ArrayList<PFTradeHomePositionModule> positionModules;
    /**
     * Last money block received, kept so the privacy toggle can redraw the card without a new
     * request.
     */
    PFTradeHomeMoneyModule moneyModule;

    /**
     * Codes are appended on each successful position load and by addSubscribeQuotes, duplicates
     * included. subscribeQuotes removes duplicates before subscribing, while the HTTP request in
     * message 100 sends the list as it stands.
     */
    ArrayList<String> quoteCodes = new ArrayList<>();
    /**
     * Quote id to the set of row indices holding that id. For qids [A, B, A] it becomes A→{0, 2}
     * and B→{1}, so a single quote for A reprices two rows.
     */
    Map<String, HashSet<Integer>> positionIndexMap = new HashMap<>();
    /**
     * Last price per quote id. It outlives position reloads so freshly loaded rows can start with
     * a known price before the next push.
     */
    ArrayMap<String, Double> priceCache = new ArrayMap<>();

    /**
     * Server risk level as received, before updateRiskLevel replaces it with -1 when there are no
     * positions; the skin-change handler repaints from this value.
     */
    private int riskLevel;
    private boolean privateMode;
    private Preferences preferences;
    private QuotesRequestBuilder<QuotesBean> quotesSubscriber;
    /**
     * Set true only by a success response with at least one position; updateQuote recomputes
     * income only while it is true.
     */
    private boolean hasPositionQuotes;
    /**
     * Starts true so the first outer resume loads data. showLoading20 checks it and then sets it
     * back to true.
     */
    private boolean pendingRefresh = true;
    private GXTradeHandler handler;
    /**
     * hideLoading17 unsubscribes quotes only while this is true and then resets it to true, so
     * clearing it skips exactly one unsubscribe.
     */
    boolean shouldUnsubscribe = true;
    private int selectedTab = 0;
    /**
     * Last income value and empty flag given to updateIncome, replayed when privacy mode is
     * switched off.
     */
    private double incomeValue = 0d;
    private boolean incomeEmpty = false;
    private boolean riseIsRed = true;
    private int riseColorRes, fallColorRes;
    /**
     * Trend last passed to updateHeadBackground, before the colour-scheme flip, so a skin change
     * can repaint the same gradient.
     */
    private int headTrend;

    /**
     * Counts failed variety loads. Retries happen only while the count is below 3: the first and
     * second failures trigger a reload, and the third and later do not.
     */
    private int loadFailCount;
    /**
     * Created on first use and reused afterwards; the fund-URL callbacks dismiss it.
     */
    private AlertDialog loadingDialog = null;

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Uses the application context. Every cast of presenter to GXTradePresenter in this class
     * depends on this factory.
     */
    public GXTradePresenter newPresenter() {
        return new GXTradePresenter(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gx_fragment_trade;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * Order matters: initData creates the handler that initFragments needs when setSelectedTab
     * posts the tab switch. If initData ran second, the first tab selection would be stored but
     * never shown.
     */
    @Override
    protected void initViews() {
        updateQuoteColors();
        initData();
        initContentViews();
        setListeners();
    }

    /**
     * When the setting is on, rises use red and falls use green; otherwise the pair is swapped.
     * riseIsRed also flips the head gradient in updateHeadBackground.
     */
    private void updateQuoteColors() {
        if (SettingData.getInstance(getActivity()).isColor()) {
            riseIsRed = true;
            riseColorRes = R.color.quote_red_color;
            fallColorRes = R.color.quote_green_color;
        } else {
            riseIsRed = false;
            riseColorRes = R.color.quote_green_color;
            fallColorRes = R.color.quote_red_color;
        }
    }

    private void initData() {

        // The guard prevents a double registration if the views are built again while the
        // subscription from before is still in place.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        if (getArguments() != null) {
            // The "select" argument is a string; setSelectedTab later clamps any value outside 0
            // to 3 back to 0.
            selectedTab = NumberFormatter.toInt(getArguments().getString("select", "0"));
        }
        // One quote builder is shared by subscribe and unsubscribe calls, with this fragment as
        // its listener, so pushes arrive in onAsyncQuotesDataChanged.
        quotesSubscriber = QuotesRequestBuilder.create(getActivity().getApplicationContext(), QuotesBean.class);
        quotesSubscriber.setInterval(5000);
        quotesSubscriber.setListener(this);
        handler = new GXTradeHandler(this);
        preferences = Preferences.getInstance(getActivity().getApplicationContext());

        // The privacy flag comes from the data-package SettingData, not the one used for quote
        // colours; onClick writes it back to the same place.
        privateMode = org.veltarel.finance.common.data.SettingData.getInstance(getActivity()).isMinePrivate();
        loadGoodsList();
    }


    /**
     * Puts placeholder risk texts on the card before data arrives. When hosted directly in
     * MainActivity, a 50dp bottom padding is added.
     */
    private void initContentViews() {
        initFragments();
        updateHeadBackground(0);

        if (getActivity() instanceof MainActivity) {
            clParent.setPadding(0, 0, 0, AppUtils.dip2px(getActivity().getApplicationContext(), 50f));
        }

        tv2.setText("强平风险率");
        mTvRisk.setText("无");
        mTvTips.setText("(当前无持仓时，无强平风险)");

    }

    private void setListeners() {

        mRefreshLayout.setOnRefreshListener(new PullRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(PullRefreshLayout pullRefreshLayout) {
                refresh(true);
            }
        });
        // While the scroll state equals 1, both child flags are set. needRefresh makes updateQuote
        // stop after caching the price, and isLoaded stops spot price updates. Quote-driven row
        // changes resume once the state changes.
        mRefreshLayout.setOnScrollListener(new PullRefreshLayout.ScrollListener() {
            @Override
            public void onScrollStateChanged(PullRefreshLayout view, int scrollState) {
                if (positionFragment == null || spotPositionFragment == null)
                    return;
                positionFragment.needRefresh = scrollState == 1;
                spotPositionFragment.isLoaded = scrollState == 1;
            }
        });
    }

    /**
     * An empty cached string, or one that fails to parse, starts a fresh variety load.
     * onEvent(FlagHolder) later reads the same preference and parses it again.
     */
    private void loadGoodsList() {

        String s = preferences.getGxGoodsMapData();
        if (TextUtils.isEmpty(s)) {
            AppInitializer.loadGuangxiVarieties(getActivity().getApplicationContext(), true);
        } else {
            try {
                Logger.logDebug("GXTrade::", "goods list:" + s);
                varietyModules = GsonHolder.getGson().fromJson(s, new TypeToken<HashMap<String, PFTradeVarietyModule>>() {
                }.getType());
                ((GXTradePresenter) presenter).setVarietyMap(varietyModules);
            } catch (Exception e) {
                AppInitializer.loadGuangxiVarieties(getActivity().getApplicationContext(), true);
            }
        }
    }

    public void refresh(boolean loading) {
        refreshFundsPosition(loading, true);
    }

    /**
     * The presenter reports back through the onFundsPosition* callbacks. refreshApply decides
     * whether both commission lists reload, while the spot list reloads on every call.
     */
    public void refreshFundsPosition(boolean showLoading, boolean refreshApply) {
        Logger.logDebug("GXTrade:", "get funds position data!");
        ((GXTradePresenter) presenter).queryFundsPosition(showLoading);
        if (null != positionFragment) {
            positionFragment.showLoading();
        }
        if (refreshApply && null != todayCommissionFragment) {
            todayCommissionFragment.loadData(true);
        }
        if (refreshApply && null != todayCommissionTypedFragment) {
            todayCommissionTypedFragment.loadData(true);
        }
        if (null != spotPositionFragment) {
            spotPositionFragment.loadPositions(true);
        }
    }

    /**
     * Returns early when the views are not bound. Once the reminder is dismissed in onClick, the
     * stored setting keeps it hidden on later resumes.
     */
    private void updateRiskReminder() {
        if (mFlRiskReminder == null || mTvRiskReminder == null)
            return;
        if (org.veltarel.finance.common.data.SettingData.getInstance(getActivity().getApplicationContext()).isGxOpenRiskReminder()) {
            mTvRiskReminder.setText(Preferences.getInstance(getActivity().getApplicationContext()).getGxRiskTips());
            if (mFlRiskReminder.getVisibility() == View.GONE) {
                mFlRiskReminder.setVisibility(View.VISIBLE);
            }
            mTvRiskReminder.startScroll();
        } else {
            mFlRiskReminder.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.cl_transfer, R.id.cl_query, R.id.cl_zijin, R.id.rl_risk_reminder, R.id.tv_private,
            R.id.tv_trade_account_info, R.id.ll_check_account, R.id.ic_trade_account_info, R.id.tv_help_info})
    @Override
    public void onClick(View v) {

        // Flips and persists privacy mode, then redraws through updateMoneyDetail. With no money
        // data loaded yet, only the flag changes.
        if (v.getId() == R.id.tv_private) {
            privateMode = !privateMode;
            org.veltarel.finance.common.data.SettingData.getInstance(getActivity().getApplicationContext()).setMinePrivate(privateMode);
            updateMoneyDetail(moneyModule);
        } else if (v.getId() == R.id.tv_help_info) {
            // Opens a web page through the router target, passing a fixed url and title as extras.
            Intent intent = new Intent(getActivity(), (Class<?>) Router.getInstance().getTarget(100663297));
            intent.putExtra("url", "https://activity.finance.example/s/2017/app/illustration/noun/index.html");
            intent.putExtra("title", "专业名词解释");
            startActivity(intent);

        } else if (v.getId() == R.id.rl_risk_reminder) {
            if (mFlRiskReminder.getVisibility() == View.VISIBLE) {
                mFlRiskReminder.setVisibility(View.GONE);
            }
            // Persisting false keeps updateRiskReminder from showing the banner again.
            org.veltarel.finance.common.data.SettingData.getInstance(getActivity().getApplicationContext()).setGxOpenRiskReminder(false);
        } else if (v.getId() == R.id.ll_check_account) {
            // The bank chooser belongs to the parent, so the click does nothing when the fragment
            // is hosted elsewhere.
            if (getParentFragment() != null && getParentFragment() instanceof TDTradeFragment) {
                TDTradeFragment tradeFragment = (TDTradeFragment) getParentFragment();
                tradeFragment.showBankChooser();
            }
        } else if (v.getId() == R.id.tv_trade_account_info || v.getId() == R.id.ic_trade_account_info) {
            // Without a valid login for channel 6, the trade login flow starts; otherwise the
            // account status is queried before the info page opens.
            if (!GXTradeData.getInstance(getActivity()).isLoginValidForChannel(6)) {
                requestTradeLogin();
            } else {
                checkAccountStatus();
            }
        } else if (v.getId() == R.id.cl_transfer) {//出入金
            // The dialog stays up until the presenter answers through onSelect or onConfirm, and
            // both dismiss it.
            showLoadingDialog();
            ((GXTradePresenter) presenter).queryFundUrl(GXTradeFragment.this);
        } else if (v.getId() == R.id.cl_query) { //"交易查询"
            GXTradeHomeQueryActivity.openActivity(getContext());
        } else if (v.getId() == R.id.cl_zijin) {  //资金明细
            EmptyActivityLauncher.startEmptyActivity(getActivity(), GXZiJinAndKnotFragment.class.getName());
        }
    }

    /**
     * The first call builds the dialog through DialogHelper. Later calls show the same instance
     * again if it is hidden.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.create2(getContext()).showLoadingDialog();
            loadingDialog.setCanceledOnTouchOutside(false);
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void requestTradeLogin() {
        // The FlagPosition event is posted before the login flow starts, both with channel 6.
        EventBus.getDefault().post(new FlagPosition(true, 6));
        AccountBindHelper.startTradeFlow(6, getActivity().getApplicationContext(), true);
    }

    /**
     * The result is ignored once the activity is gone or finishing. On success, the safe-user-info
     * fragment opens with channel 6 and the returned goldenNum. Any failure or a null body shows a
     * network-error toast.
     */
    public void checkAccountStatus() {
        AccountBindHelper.queryTdStatus(getActivity().getApplicationContext(),
                UserData.getInstance(getActivity().getApplicationContext()).getAccessToken(), 6, new AccountBindHelper.TdStatusCallback() {

                    @Override
                    public void onTdStatusResult(boolean success, TransferGetTDStatusModel.DataBean dataBean) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (success && dataBean != null) {
                                Intent intent;
                                intent = new Intent(getActivity(), EmptyActivity.class);
                                intent.putExtra("deal_channel_type", 6);
                                intent.putExtra("goldNum", dataBean.goldenNum);
                                EmptyActivityLauncher.startFragmentActivity(getActivity(), PFTradeMineSafeUserInfoFragment.class.getName(), intent);
                            } else {
                                AppUtils.showShortToast(getActivity().getApplicationContext(), "网络异常");
                            }
                        }
                    }
                });
    }


    /**
     * Builds two commission fragment instances; only the second gets tradeType 1. An offscreen
     * limit of 4 keeps all four pages alive, so the refresh calls can reach any of them. Tab
     * clicks switch pages without animation.
     */
    private void initFragments() {

        positionFragment = new GXTradePositionFragment();
        spotPositionFragment = new GXTradeSpotPositionFragment();
        positionFragment.setParentFragment(this);
        spotPositionFragment.setTradeFragment(this);
        todayCommissionFragment = new GXTradeTodayCommissionFragment();
        todayCommissionTypedFragment = new GXTradeTodayCommissionFragment();
        todayCommissionFragment.setParentFragment(this);
        todayCommissionTypedFragment.setParentFragment(this);
        Bundle bundle = new Bundle();
        bundle.putInt("tradeType", 1);
        todayCommissionTypedFragment.setArguments(bundle);
        pagerFragments.add(positionFragment);
        pagerFragments.add(todayCommissionFragment);
        pagerFragments.add(spotPositionFragment);
        pagerFragments.add(todayCommissionTypedFragment);

        GXTradePagerAdapter gxTradePagerAdapter = new GXTradePagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(gxTradePagerAdapter);
        mViewPager.setOffscreenPageLimit(4);

        setSelectedTab(selectedTab);

        mTabButton.setOnTabSelectedListener(new GKDTabLayout.OnTabSelectedCallback() {
            @Override
            public void onPositionSelected(int index) {
                mViewPager.setCurrentItem(index, false);
            }
        });
    }

    /**
     * Returns the prebuilt instances from pagerFragments by position, so adapter positions match
     * the tab indices.
     */
    class GXTradePagerAdapter extends FragmentStatePagerAdapter {

        GXTradePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return pagerFragments.get(position);
        }

        @Override
        public int getCount() {
            return pagerFragments.size();

        }
    }

    /**
     * An out-of-range index resets to 0; for example, 5 selects tab 0. The switch runs 100 ms
     * later through message 102, which moves both the pager and the tab button. With no handler
     * yet, only the index is stored.
     */
    public void setSelectedTab(int index) {

        if (index >= 0 && index <= 3) {
            selectedTab = index;
        } else {
            selectedTab = 0;
        }
        if (handler != null) {
            handler.sendEmptyMessageDelayed(102, 100L);
        }
    }

    /**
     * Trend is -1, 0 or 1; other values leave the gradient unchanged. When rises are green the
     * sign is flipped, so the gradient matches the rise colour. For example, positive income (1)
     * with green rises becomes -1 and draws the green gradient.
     */
    private void updateHeadBackground(int trend) {
        headTrend = trend;
        if (!riseIsRed) {
            trend *= -1;
        }
        if (trend == -1) {
            mRlHeadFundsCardBg.setGradientColors(R.color.green_gradient_start, R.color.green_gradient_end);
        } else if (trend == 0) {
            mRlHeadFundsCardBg.setGradientColors(R.color.blue_gradient_start, R.color.blue_gradient_end);
        } else if (trend == 1) {
            mRlHeadFundsCardBg.setGradientColors(R.color.red_gradient_start, R.color.red_gradient_end);
        }
    }

    /**
     * Duplicates are removed through a HashSet, which also drops the list order. Nothing is sent
     * when the builder or the list is null.
     */
    public void subscribeQuotes(ArrayList<String> codes) {
        if (null != quotesSubscriber && codes != null) {
            ArrayList<String> subList = new ArrayList<>(new HashSet<>(codes));
            Logger.logDebug("GXTrade::", "subscribe quotes:" + subList.toString());
            Router.getInstance().execute(150994944, getActivity().getApplicationContext(), quotesSubscriber, subList);
        }
    }

    public void addSubscribeQuotes(ArrayList<String> list) {
        if (list != null) {
            Logger.logDebug("GXTrade::", "add subscribe quotes:" + list.toString());
            quoteCodes.addAll(list);
            subscribeQuotes(quoteCodes);
        }
    }

    /**
     * Pushes carry a single QuotesBean, which is forwarded to the handler.
     */
    @Override
    public void onAsyncQuotesDataChanged(ArrayList ids, Object bean) {
        postQuoteMessage(ids, (QuotesBean) bean);
    }

    /**
     * Null beans are dropped. Otherwise message 101 runs updateQuote on the handler's thread.
     */
    public void postQuoteMessage(ArrayList<String> codes, QuotesBean bean) {
        if (bean != null) {
            handler.obtainMessage(101, bean).sendToTarget();
        }
    }

    @Override
    public void onHttpQuotesRequest(ArrayList quotesIds) {
        // Message 100 makes the handler request a batch HTTP quote for every code in quoteCodes,
        // and only when that list is non-empty.
        handler.obtainMessage(100, quotesIds).sendToTarget();
    }

    @Override
    public void setHttpQuotesResponse(QuotesModelInfo quotesModelInfo, boolean isSync) {
        // Each bean in the reply becomes its own message 101, so HTTP results follow the same path
        // as pushed quotes.
        if (quotesModelInfo != null && quotesModelInfo.data != null) {
            int size = quotesModelInfo.data.size();

            for (int i = 0; i < size; i++) {
                QuotesBean quotesBean = quotesModelInfo.data.get(i);
                handler.obtainMessage(101, quotesBean).sendToTarget();
            }
        }
    }

    @Override
    public void setHttpQuotesError() {

    }

    @Override
    public void setHttpQuotesAync(QuotesModelInfo quotesModelInfo) {

    }

    /**
     * Caches every price, but reprices position rows only while positions exist, the list is not
     * paused by scrolling, and the id has rows in positionIndexMap. The total is then recomputed
     * over all rows, not just the repriced ones. For a buy row: (newPrice − avgPrice) × num_total
     * × Ratio. A sell row uses (avgPrice − newPrice). For example, avg 100, new 102, 3 lots, Ratio
     * 10 gives +60 for a buy and −60 for a sell.
     */
    private void updateQuote(QuotesBean quotesBean) {
        if (quotesBean == null)
            return;

        // The spot list takes prices independently of the position gates, and only while it is not
        // paused by scrolling.
        if (spotPositionFragment != null && !spotPositionFragment.isLoaded) {
            spotPositionFragment.updatePrice(quotesBean);
        }

        if (priceCache != null) {
            priceCache.put(quotesBean.id, quotesBean.getDoubleNowPrice());
        }

        if (!hasPositionQuotes || positionFragment == null || positionFragment.needRefresh)
            return;
        if (!positionIndexMap.containsKey(quotesBean.id))
            return;
        if (positionModules == null)
            return;

        HashSet<Integer> positionIndex = positionIndexMap.get(quotesBean.id);

        for (Integer i : positionIndex) {

            // Skips indices that point past the end of the current positionModules list.
            if (i > positionModules.size() - 1)
                continue;
            PFTradeHomePositionModule module = positionModules.get(i);
            module.newPrice = quotesBean.getDoubleNowPrice();
            module.upPrice = NumberUtils.parse(quotesBean.getUpPrice());
            module.downPrice = NumberUtils.parse(quotesBean.getDownPrice());
        }

        int size = positionModules.size();
        double incomes = 0;
        boolean showEmpty = true;
        for (int i = 0; i < size; i++) {

            PFTradeHomePositionModule module = positionModules.get(i);
            double income = 0;
            // A row with no price yet shows "--" and adds 0. showEmpty stays true only if every
            // row lacks a price, and then updateIncome shows "--" instead of "0.00".
            if (module.isbuy) {
                if (module.newPrice != 0) {
                    income = (module.newPrice - NumberFormatter.toDouble(module.avgPrice)) * module.num_total * module.Ratio;
                    module.consultFlat = "" + income;
                    showEmpty = false;
                } else {
                    module.consultFlat = "--";
                }
            } else {
                if (module.newPrice != 0) {
                    income = (NumberFormatter.toDouble(module.avgPrice) - module.newPrice) * module.num_total * module.Ratio;
                    module.consultFlat = "" + income;
                    showEmpty = false;
                } else {
                    module.consultFlat = "--";
                }
            }
            incomes += income;
            Logger.logDebug("GXTrade::", i + "-" + income + "-" + incomes);
        }

        updateIncome(incomes, showEmpty);

        if (positionFragment != null) {
            // Only the rows holding this quote id are redrawn; the total was already pushed to the
            // card.
            positionFragment.refreshItems(positionIndex);
        }
    }

    /**
     * Repaints the risk badge from the stored server level and the gradient from headTrend, so
     * both pick up the new skin colours.
     */
    public void onEvent(SkinChangeEvent event) {
        Logger.logDebug("GXTrade:", "change skin!");
        setRiskLevelView(mTvRisk, riskLevel);
        updateHeadBackground(headTrend);
    }

    public void onEvent(EmptyModelJ event) { //涨跌颜色改变
        // Only the colour fields change here; the gradient shows the new scheme at the next
        // updateHeadBackground call.
        updateQuoteColors();
    }

    /**
     * A disabled event counts as a failure. An enabled event parses the cached variety JSON. A
     * null result counts as a failure and falls back to an empty map, so the presenter still gets
     * a non-null map. A parse exception counts as a failure and leaves the presenter's map
     * unchanged. Each failure retries only while loadFailCount is below 3.
     */
    public void onEvent(FlagHolder event) {
        if (getActivity() == null)
            return;
        if (!event.enabled) {
            loadFailCount++;
            if (loadFailCount < 3) {
                AppInitializer.loadGuangxiVarieties(getActivity().getApplicationContext(), true);
            }
            return;
        }
        String s = preferences.getGxGoodsMapData();
        try {
            varietyModules = GsonHolder.getGson().fromJson(s, new TypeToken<HashMap<String, PFTradeVarietyModule>>() {
            }.getType());
            if (varietyModules == null) {
                loadFailCount++;
                if (loadFailCount < 3) {
                    AppInitializer.loadGuangxiVarieties(getActivity().getApplicationContext(), true);
                }
                varietyModules = new HashMap<>();
            }
            if (presenter != null) {
                ((GXTradePresenter) presenter).setVarietyMap(varietyModules);
            }
        } catch (Exception e) {
            loadFailCount++;
            if (loadFailCount < 3) {
                AppInitializer.loadGuangxiVarieties(getActivity().getApplicationContext(), true);
            }
        }
    }

    /**
     * Holds the fragment weakly so queued messages do not keep it alive. Messages are dropped once
     * it is detached or its activity is gone or finishing. Codes: 100 is the HTTP quote request,
     * 101 is one quote, 102 is the tab switch.
     */
    static class GXTradeHandler extends Handler {
        WeakReference<GXTradeFragment> fragmentRef;

        GXTradeHandler(GXTradeFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            GXTradeFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null || fragment.getActivity().isFinishing())
                return;
            if (msg.what == 100) {
                if (fragment.quoteCodes.size() > 0) {
                    ((GXTradePresenter) fragment.presenter).requestBatchQuotes(new JSONArray(fragment.quoteCodes), false);
                }

            } else if (msg.what == 101) {
                fragment.updateQuote((QuotesBean) msg.obj);
            } else if (msg.what == 102) {
                fragment.mViewPager.setCurrentItem(fragment.selectedTab, false);
                fragment.mTabButton.selectTab(fragment.selectedTab);
            }
        }
    }

    /**
     * Acts only when the parent TDTradeFragment is resumed and shows this page; other resumes are
     * handled through the parent calling showLoading20.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isOuterVisible()) {
            showLoading20();
        }
    }

    @Override
    public void showLoading20() {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        Logger.logDebug("lifeCycle::", this.getClass().getSimpleName(), "onOuterResume");
        updateRiskReminder();
        if (pendingRefresh) {
            refresh(false);
        }
        pendingRefresh = true;
    }

    /**
     * Runs the outer pause only while the parent is still resumed, that is, when this fragment
     * pauses on its own.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (getParentFragment() != null && getParentFragment() instanceof TDTradeFragment
                && ((TDTradeFragment) getParentFragment()).isFragmentResumed()) {
            hideLoading17();
        }
    }

    @Override
    public void hideLoading17() {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        Logger.logDebug("lifeCycle::", this.getClass().getSimpleName(), "onOuterPause");
        if (quotesSubscriber != null && shouldUnsubscribe) {
            Logger.logDebug("GXTrade::::", "取消订阅 tcp");
            FloatQuotesTcpHelper.unSubscribe(getActivity(), quotesSubscriber);
        }
        shouldUnsubscribe = true;
        if (mTvRiskReminder != null) {
            mTvRiskReminder.stopScroll();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the guarded register in initData.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFundsPositionSuccess(PFTradeHomeMineModuleInfo infoBean, boolean isPulling) {

        if (mRefreshLayout == null)
            return;

        // Success passes 0 to completeRefresh, while the failure and no-data paths pass 1.
        mRefreshLayout.completeRefresh(0);

        if (positionFragment != null) {

            if (infoBean != null && infoBean.data != null && infoBean.data.positions != null) {
                positionModules = infoBean.data.positions;
                for (PFTradeHomePositionModule module : positionModules) {
                    Double value = priceCache.get(module.qid);
                    if (value != null && value != 0) {
                        Logger.logDebug("GXTrade:", "cache price:" + value + "\tqid:" + module.qid);
                        module.newPrice = value;
                    }
                }
                positionFragment.onPositionsLoaded(positionModules, isPulling);
            } else {
                positionFragment.onPositionsError(new VolleyError(getString(R.string.pf_error_sever)), false);
            }
        }

        // A missing body stops here, after the list already got its error, so the card keeps its
        // previous values.
        if (infoBean == null || infoBean.data == null)
            return;
        if (infoBean.data.info != null) {
            moneyModule = infoBean.data.info;
            updateRiskLevel(infoBean);
            updateMoneyInfo(moneyModule);
        }
        if (infoBean.data.positions != null && infoBean.data.positions.size() > 0) {
            int size = infoBean.data.positions.size();
            hasPositionQuotes = true;
            // Cleared before rebuilding so indices from the previous list do not point at the
            // wrong rows.
            positionIndexMap.clear();
            for (int i = 0; i < size; i++) {
                PFTradeHomePositionModule module = infoBean.data.positions.get(i);
                if (!TextUtils.isEmpty(module.qid)) {

                    quoteCodes.add(module.qid);

                    if (positionIndexMap.containsKey(module.qid)) {
                        HashSet<Integer> integers = positionIndexMap.get(module.qid);
                        integers.add(i);
                        positionIndexMap.put(module.qid, integers);
                    } else {
                        HashSet<Integer> integers = new HashSet<>();
                        integers.add(i);
                        positionIndexMap.put(module.qid, integers);
                    }
                }
            }

            subscribeQuotes(quoteCodes);
        } else {
            hasPositionQuotes = false;
            updateIncome(0, true);
        }
    }

    /**
     * Keeps the server value in riskLevel, but shows -1 ("none") when the response has no
     * positions.
     */
    private void updateRiskLevel(PFTradeHomeMineModuleInfo infoBean) {
        if (moneyModule == null)
            return;
        riskLevel = moneyModule.riskLevel;
        if (infoBean.data.positions == null || infoBean.data.positions.size() == 0) {
            moneyModule.riskLevel = -1;
        }
        setRiskLevelView(mTvRisk, moneyModule.riskLevel);
    }


    /**
     * Level 1 shows low on blue, 2 shows high on red, and any other value shows none with the skin
     * text colour. The tip text always goes to mTvTips, whichever view is passed in.
     */
    private void setRiskLevelView(TextView tv, int riskLevel) {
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

    @Override
    public void onFundsPositionFailed(VolleyError error, boolean isPulling) {
        mRefreshLayout.completeRefresh(1);
        if (positionFragment != null) {
            positionFragment.onPositionsError(error, isPulling);
        }
    }

    @Override
    public void onFundsPositionNoData(boolean isPulling) {
        mRefreshLayout.completeRefresh(1);
        if (positionFragment != null) {
            positionFragment.showEmpty(isPulling);
        }
    }

    /**
     * Shows grouped amounts, or the privacy placeholder. A non-zero totalFlat from the server sets
     * the income directly; zero leaves it to updateQuote or the empty path.
     */
    private void updateMoneyInfo(PFTradeHomeMoneyModule moneyModule) {
        if (moneyModule == null)
            return;
        if (privateMode) {
            mTvPrivate.setText(getResources().getString(R.string.ic_deal_biyan));
            mTvFreezeMoney.setText(getString(R.string.pf_storage_private));
            mTvEnableMoney.setText(getString(R.string.pf_storage_private));
            mTvUsedMoney.setText(getString(R.string.pf_storage_private));
        } else {
            mTvPrivate.setText(getResources().getString(R.string.ic_deal_zhengyan));
            mTvFreezeMoney.setText(RequestSigner.formatNumberGrouped("" + moneyModule.CongealAmount, true));
            mTvEnableMoney.setText(RequestSigner.formatNumberGrouped(moneyModule.enableBailMoney, true));
            mTvUsedMoney.setText(RequestSigner.formatNumberGrouped(moneyModule.usedBailMoney, true));
        }

        double incomes = NumberFormatter.toDouble(moneyModule.totalFlat);
        if (incomes != 0) {
            updateIncome(incomes, false);
        }
    }

    /**
     * Used for the privacy toggle. It formats amounts to two decimals and, when unhidden, replays
     * the last income so the hidden figure comes back.
     */
    private void updateMoneyDetail(PFTradeHomeMoneyModule moneyModule) {
        if (moneyModule == null)
            return;
        if (privateMode) {
            mTvPrivate.setText(getResources().getString(R.string.ic_deal_biyan));
            mTvFreezeMoney.setText(getString(R.string.pf_storage_private));
            mTvEnableMoney.setText(getString(R.string.pf_storage_private));
            mTvUsedMoney.setText(getString(R.string.pf_storage_private));
        } else {
            mTvPrivate.setText(getResources().getString(R.string.ic_deal_zhengyan));
            mTvFreezeMoney.setText(RequestSigner.formatTwoDecimals("" + moneyModule.CongealAmount));
            mTvEnableMoney.setText(RequestSigner.formatTwoDecimals(moneyModule.enableBailMoney));
            mTvUsedMoney.setText(RequestSigner.formatTwoDecimals(moneyModule.usedBailMoney));
            updateIncome(incomeValue, incomeEmpty);
        }
    }

    /**
     * Stores the value and then picks the prefix and gradient from its sign. Positives get a "+"
     * in front of the formatted number, negatives none. Zero shows "--" when empty and "0.00"
     * otherwise. In privacy mode the text is left alone, but the gradient still changes.
     */
    private void updateIncome(double value, boolean empty) {
        incomeValue = value;
        incomeEmpty = empty;
        if (value > 0) {
            if (!privateMode) {
                mTvIncomePosition.setText(String.format("+%s", RequestSigner.formatDouble(value, 2, true)));
            }
            updateHeadBackground(1);
        } else if (value < 0) {
            if (!privateMode) {
                mTvIncomePosition.setText(RequestSigner.formatDouble(value, 2, true));
            }
            updateHeadBackground(-1);
        } else {
            updateHeadBackground(0);
            incomeValue = 0;
            if (!privateMode) {
                if (empty) {
                    mTvIncomePosition.setText("--");
                } else {
                    mTvIncomePosition.setText("0.00");
                }
            }
        }
    }

    /**
     * True only when the parent is a resumed TDTradeFragment whose current page is this class.
     */
    private boolean isOuterVisible() {
        return getParentFragment() != null && getParentFragment() instanceof TDTradeFragment
                && ((TDTradeFragment) getParentFragment()).isFragmentResumed()
                && ((TDTradeFragment) getParentFragment()).isCurrentFragment(this.getClass());
    }

    @Override
    public void onSelect(String url) {
        dismissLoadingDialog();
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "出入金");
        intent.putExtra("isNeedToken", false);
        startActivity(intent);
    }

    @Override
    public void onConfirm(String error) {
        dismissLoadingDialog();
        AppUtils.showShortToast(getActivity().getApplication(), error);
    }
}
