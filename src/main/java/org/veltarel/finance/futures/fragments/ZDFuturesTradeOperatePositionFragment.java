/*
 * Shows one open futures position and lets the user act on it: a header with direction,
 * quantities, average price, latest price and floating profit, an intraday time chart with an
 * average-price line, a long/short ratio bar, the best bid and ask, three position pages in a
 * pager and a live trade-record list. Setup reads the position module from the fragment arguments,
 * asks the presenter for the quote snapshot, time chart and trade history, and starts quote and
 * long/short subscriptions. Pushed data and HTTP results are filtered by quotesId and handed to
 * FragmentHandler as messages, so view updates run on that handler's looper. Each quote message
 * recomputes latest price and floating profit, refreshes the pages and chart, and may append a
 * live trade record.
 */
package org.veltarel.finance.futures.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.charts.PointView;
import com.alnobex.corechart.charts.StarViews;
import com.alnobex.corechart.data.ChartEntry;
import com.alnobex.corechart.data.ChartHighlight;
import com.alnobex.corechart.listener.OnChartGestureListener;
import com.alnobex.corechart.renderer.CombinedRenderer;
import com.alnobex.corechart.renderer.TimeLineRenderer;
import com.alnobex.corechart.utils.ChartConstants;
import com.alnobex.corechart.utils.PriceLine;
import com.veltarel.device.info.DeviceGlobals;
import com.veltarel.tcpservice.quotes.QuotesRequestBuilder;
import com.veltarel.tcpservice.quotes.QuotesListener;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.TradeRecordAdapter;
import org.veltarel.finance.active.markets.quotes.QuoteTypeHelper;
import org.veltarel.finance.active.markets.quotes.QuotesTradeActivity;
import org.veltarel.finance.active.markets.quotes.TimeChartHelper;
import org.veltarel.finance.bean.BBRBean;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.bean.TradeRecordInfo;
import org.veltarel.finance.bean.TradeRecordModule;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.GloableData;
import org.ellalix.log.Logger;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.SettingData;

import org.veltarel.finance.event.EmptyModelJ;
import org.veltarel.finance.futures.events.FinishTradePageEvent;
import org.veltarel.finance.futures.models.ZDFuturesTradeClosePositionModule;
import org.veltarel.finance.futures.models.ZDFuturesTradeHomeMineModuleInfo;
import org.veltarel.finance.futures.models.ZDFuturesTradeVarietyModule;
import org.veltarel.finance.futures.presenters.ZDFuturesTradeOperatePresenter;
import org.veltarel.finance.futures.views.ZDFuturesTradeView;
import org.veltarel.finance.futures.widget.ZDFuturePostionMsgView;
import org.ellalix.router.Router;
import org.veltarel.finance.quotes.QuoteSubscriber.QuoteData.QuoteType;
import org.veltarel.finance.spdb.models.PFTradeDeferAndVolModuleInfo;
import org.veltarel.finance.spdb.views.PFTradeDeferView;
import org.veltarel.finance.spdb.views.PFTradeDetailView;
import org.veltarel.finance.spdb.views.PFTradeQuotesView;
import org.veltarel.finance.spdb.views.PFTradeTimeChartView;
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.trade.modules.TimeChartModuleInfo;
import org.veltarel.finance.trade.modules.TradeTransactionModel;
import org.veltarel.finance.trade.widget.ZDTradePriceLayout;
import org.veltarel.finance.util.RequestSigner;

import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.TextRange;
import org.veltarel.finance.view.TabTradeButton;
import org.veltarel.finance.view.VolPercentView;
import org.veltarel.finance.view.WrapContentHeightViewPager;
import org.veltarel.finance.view.loading.LoadingLayout;

/**
 * 持仓操作
 */
public class ZDFuturesTradeOperatePositionFragment extends BaseFragment implements ZDFuturesTradeView, PFTradeTimeChartView, PFTradeDeferView, PFTradeDetailView, PFTradeQuotesView {
    @BindView(R.id.b7b)
    View mRoot;


    //图表
    @BindView(R.id.bg6)
    CandleStickChart mCandleStickChart;
    @BindView(R.id.bg7)
    StarViews mStarViews;
    @BindView(R.id.bg5)
    PointView mPointView;

    @BindView(R.id.bg4)
    VolPercentView mVolPercentView;// 多空比

    @BindView(R.id.bgi)
    LinearLayout mLlNetFailed;
    @BindView(R.id.bdm)
    LoadingLayout mLoadingLayout;
    /**
     * Covers the pager area until the delayed MSG_POPULATE_POSITION_VIEWS message fills the pages,
     * then is hidden.
     */
    @BindView(R.id.bo2)
    LoadingLayout mViewPagerLoadingLayout; //持仓操作区域的viewpager的等待框


    @BindView(R.id.bth)
    ZDTradePriceLayout zdTradePriceLayout;

    //成交记录
    @BindView(R.id.bkn)
    ListView rvTradeRecordList;


    @BindView(R.id.aa_)
    TextView tvType; //买涨还是买跌

    @BindView(R.id.aef)
    TextView tvGoods; //品种名称

    @BindView(R.id.aeg)
    TextView tvTotalAmount; //总持仓数量

    @BindView(R.id.b8r)
    TextView tvAvaliableAmount;//可用持仓数量


    @BindView(R.id.agn)
    TextView tvAveragePrice;//持仓均价


    @BindView(R.id.aeh)
    TextView tvIncome;//浮动盈亏

    @BindView(R.id.ua)
    TextView tvNewPrice;//最新价

    @BindView(R.id.d1)
    WrapContentHeightViewPager pager;

    @BindView(R.id.bg8)
    TabTradeButton segmentButton;



    //pager 中的三个页面
    private ZDFuturePostionMsgView positionViewOne;
    private ZDFuturePostionMsgView positionViewTwo;
    private ZDFuturePostionMsgView positionViewThree;

    /**
     * Starts empty in initViews, so the pager adapter reports zero pages until
     * populatePositionViews adds three views.
     */
    private List<ZDFuturePostionMsgView> positionMsgViews;


    /**
     * Created in initChart and handed to the presenter's time-chart load; quote messages and the
     * detail callback later feed it the latest price, digits and one-hand weight.
     */
    private TimeChartHelper quotesChartHelper;

    /**
     * Created in onInitialized before the subscribers, so every callback has a target; it holds
     * the fragment weakly and drops messages once the fragment is detached or its activity is
     * finishing.
     */
    private FragmentHandler messageHandler;

    /**
     * Set by updateFiveLevelQuotes from each quote message; stays null until the first snapshot or
     * push, so pages built earlier and a chart tap before then receive null.
     */
    private QuotesBean latestQuotes;//最新行情

    /**
     * Read from the arguments once; its newPrice and consultFlat fields are overwritten on every
     * quote, so it is the live source for the header and the profit line.
     */
    private ZDFuturesTradeClosePositionModule closePositionModule;

    // 上次成交记录的时间戳
    protected long lastTradeTimestamp;

    // 打开交易界面时的系统时间
    protected long startTime;

    // 成交记录是否成功加载
    protected boolean recordsLoaded = false;

    private long lastRequestTime = 0;

    private long lastRefreshTime = 0;

    /**
     * Written by the list touch listener and read by appendTradeRecord to decide whether to scroll
     * to a newly added row.
     */
    private boolean autoScroll = true;

    protected TradeRecordAdapter tradeRecordAdapter;

    /**
     * When true, getReferencePrice prefers the settlement price and falls back to the last close
     * only if the settlement price is 0.
     */
    private boolean useSettlementPrice = true;

    /**
     * Backing list shared with tradeRecordAdapter; when no usable history exists it holds a single
     * kind 1 placeholder row.
     */
    protected ArrayList<TradeRecordModule> tradeRecords = new ArrayList<>();

    protected boolean loadingDone;

    /**
     * -1 marks that no volume baseline exists yet; the first quote only records the baseline and
     * is never treated as a trade.
     */
    protected double lastDealVolume = -1;

    /**
     * These three flags are set to true on both success and failure of their loads before
     * checkAllLoaded runs.
     */
    protected boolean timeChartLoaded;
    protected boolean deferLoaded;
    protected boolean detailLoaded;

    private QuotesRequestBuilder<QuotesBean> quotesSubscriber;
    private QuotesRequestBuilder<BBRBean> bbrSubscriber;


    private PositionPagerAdapter pagerAdapter;

    /**
     * Empty until onInitialized copies the position's qid; every callback compares incoming ids
     * against it.
     */
    private String quotesId = "";

    @Override
    public BasePresenter providePresenter() {
        return createPresenter();
    }
    /**
     * Uses the application context, so the presenter does not keep the hosting activity
     * referenced.
     */
    public ZDFuturesTradeOperatePresenter createPresenter() {
        return new ZDFuturesTradeOperatePresenter(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return 2130904227;
    }

    @Override
    protected BaseView provideView() {
        return this;
    }
    @Override
    protected void onInitialized() {
        // Without arguments or a close_position_module parcelable the host activity is finished
        // and no handler, views or subscriptions are set up.
        if (getArguments() != null) {
            closePositionModule = getArguments().getParcelable("close_position_module");
            if (closePositionModule == null) {
                getActivity().finish();
            } else {
                // quotesId must be assigned before initViews, because initChart immediately
                // requests the time chart with it, and before initSubscribers, whose callbacks
                // filter on it.
                quotesId = closePositionModule.qid;


                Logger.debug("PFTrade-operate", closePositionModule.toString());

                startTime = System.currentTimeMillis();
                // The handler is built before the init calls because presenter and subscription
                // callbacks post straight to it.
                messageHandler = new FragmentHandler(this);

                // Order matters: initViews creates positionMsgViews and the record adapter,
                // initPager sets direction and creates pagerAdapter, and the delayed populate
                // message posted below depends on all of them.
                initViews();
                initPager();
                setupTouchListener();
                initSubscribers();

                //隐藏软键盘
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                //延迟填充ViewPager的页面
                messageHandler.sendEmptyMessageDelayed(MSG_POPULATE_POSITION_VIEWS, 800);
            }
        } else {
            getActivity().finish();
        }
    }

    /**
     * Message codes for FragmentHandler; every async source posts one of these and handleMessage
     * branches on msg.what.
     */
    private static final int MSG_TIME_CHART_OK = 200;
    private static final int MSG_TIME_CHART_ERROR = 201;
    private static final int MSG_REFRESH_QUOTES_SNAPSHOT = 202;
    private static final int MSG_REFRESH_BBR_REMOTE = 203;
    private static final int MSG_BBR_OK = 204;
    private static final int MSG_DETAIL_OK = 205;
    private static final int MSG_POPULATE_POSITION_VIEWS = 206;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus throws when a subscriber is registered twice, so the check keeps a recreated
        // view from failing; registration lasts only while the view exists.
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


    //初始化view
    private void initViews() {
        // The guide overlay is checked first, then initChart, which already sends the time-chart
        // request.
        showGuideIfNeeded();
        initChart(); //图表

        applyDividerColors();

        mRoot.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance()
                .getColor(com.veltarel.tcpservice.R.color.public_dialog_center_bg_color));

        // The list is created empty here and filled later; the pager adapter reads its size as the
        // page count.
        positionMsgViews = new ArrayList<>();
        mVolPercentView.setDrawText(false);
        mVolPercentView.setPadding(0f);
        mVolPercentView.setRoundRect(false);


        rootView.findViewById(R.id.b7b)
                .setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance()
                .getColor(com.veltarel.tcpservice.R.color.public_dialog_center_bg_color));

        // Only two layouts exist: getLayoutId picks the record layout for kind 0 rows and the
        // other layout for any other kind, such as the placeholder.
        tradeRecordAdapter = new TradeRecordAdapter(getActivity(), tradeRecords, new ItemTypeSupport() {
            @Override
            public int getItemViewType(int position, Object item) {
                return 0;
            }

            @Override
            public int getLayoutId(int position, Object item) {
                TradeRecordModule bean = (TradeRecordModule) item;
                return bean.kind == 0 ? 2130904127 : 2130904136;
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }
        });

        rvTradeRecordList.setAdapter(tradeRecordAdapter);
        zdTradePriceLayout.init();
    }

    //为pager设置其页面
    private void populatePositionViews() {
        //初始化 pager 中的三个页面
        positionViewOne = new ZDFuturePostionMsgView(getActivity());
        positionViewTwo = new ZDFuturePostionMsgView(getActivity());
        positionViewThree = new ZDFuturePostionMsgView(getActivity());

        // Runs from the delayed MSG_POPULATE_POSITION_VIEWS message; each run adds three more
        // views to positionMsgViews.
        positionMsgViews.add(positionViewOne);
        positionMsgViews.add(positionViewTwo);
        positionMsgViews.add(positionViewThree);


        // Page one gets the available amount as both trade count and usable volume, while pages
        // two and three get only the usable margin.
        positionViewOne.setTradeCount(closePositionModule.avaliableAmount);
        positionViewOne.setRealEnableAmount(closePositionModule.realEnableAmount);
        positionViewOne.setUsableVolume(closePositionModule.avaliableAmount);
        positionViewTwo.setEnableBailMoney(closePositionModule.enableBailMoney);
        positionViewThree.setEnableBailMoney(closePositionModule.enableBailMoney);


        //买还是卖
        positionViewOne.setTradeType(0, direction);
        // Each page receives its index 0 to 2 plus direction, which bindTradeInfo already set to 0
        // for buy or 1 for sell.
        positionViewOne.setCallback(false, this);
        positionViewTwo.setTradeType(1, direction);
        positionViewTwo.setCallback(false, this);
        positionViewThree.setTradeType(2, direction);
        positionViewThree.setCallback(false, this);

        //行情
        positionViewOne.updateQuotes(latestQuotes, true);
        // latestQuotes may still be null here if no quote message arrived within the 800 ms delay;
        // later quotes reach these pages through updateFiveLevelQuotes.
        positionViewTwo.updateQuotes(latestQuotes, true);
        positionViewThree.updateQuotes(latestQuotes, true);

        //基本信息
        positionViewOne.setPFTradeVarietyModule(closePositionModule.varietyModule);
        positionViewTwo.setPFTradeVarietyModule(closePositionModule.varietyModule);
        positionViewThree.setPFTradeVarietyModule(closePositionModule.varietyModule);


        //刷新适配器
        pagerAdapter.notifyDataSetChanged();

    }


    /**
     * Shows the bg9 guide overlay only while the first-operate preference is set; tapping it
     * clears the preference and hides the overlay, so it appears once.
     */
    private void showGuideIfNeeded() {
        if (Preferences.getInstance(getActivity()
                .getApplicationContext())
                .isFirstOperatePosition()) {
            rootView.findViewById(R.id.bg9).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.bg9).setOnClickListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Preferences.getInstance(getActivity()
                            .getApplicationContext())
                            .setIsFirstOperatePosition(false);
                    rootView.findViewById(R.id.bg9).setVisibility(View.GONE);
                }
            });
        }
    }
    private void applyDividerColors() {
        rootView.findViewById(R.id.b1g)
                .setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(com.veltarel.tcpservice.R.color.sk_dialog_main_line));
        rootView.findViewById(R.id.bgm)
                .setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(com.veltarel.tcpservice.R.color.sk_dialog_main_line));
        rootView.findViewById(R.id.b1k)
                .setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(com.veltarel.tcpservice.R.color.sk_dialog_main_line));
    }
    /**
     * Both builders poll at a 5000 interval and deliver through static callbacks; only the
     * long/short builder is passed to subscribeBbr here.
     */
    private void initSubscribers() {
        //1.提交订阅行情事件
        quotesSubscriber = QuotesRequestBuilder.create(
                getActivity().getApplicationContext(),
                QuotesBean.class);
        quotesSubscriber.setInterval(5000);
        QuotesCallback cb = new QuotesCallback(this);
        quotesSubscriber.listenWithType(cb, QuoteType.QUOTE);

        //2.多空比
        bbrSubscriber = QuotesRequestBuilder.create(getActivity().getApplicationContext(), BBRBean.class);
        bbrSubscriber.setInterval(5000);
        BbrCallback bbrcb = new BbrCallback(this);
        bbrSubscriber.listenWithType(bbrcb, QuoteType.BBR);

        subscribeBbr();
    }



    /**
     * Static with a weak reference so the subscription does not keep the fragment alive; a quote
     * is forwarded as MSG_DETAIL_OK only when its id equals quotesId.
     */
    static class QuotesCallback implements QuotesListener<QuotesBean> {
        WeakReference<ZDFuturesTradeOperatePositionFragment> fragmentRef;

        QuotesCallback(ZDFuturesTradeOperatePositionFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(ArrayList<String> qids, QuotesBean quotesBean) {
            ZDFuturesTradeOperatePositionFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null || fragment.getActivity().isFinishing())
                return;
            if (TextUtils.equals(fragment.quotesId, quotesBean.id)) {
                fragment.messageHandler.obtainMessage(MSG_DETAIL_OK, quotesBean).sendToTarget();
            }
        }

        @Override
        public void onRefreshRequired(ArrayList<String> qids) {
            ZDFuturesTradeOperatePositionFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null || fragment.getActivity().isFinishing())
                return;
            // Any refresh request triggers an HTTP snapshot for quotesId, whatever qids the list
            // contains.
            fragment.messageHandler.obtainMessage(MSG_REFRESH_QUOTES_SNAPSHOT, qids).sendToTarget();
        }
    }

    /**
     * Same weak-reference and lifecycle guard as QuotesCallback, but for long/short ratio data.
     */
    static class BbrCallback implements QuotesListener<BBRBean> {
        WeakReference<ZDFuturesTradeOperatePositionFragment> fragmentRef;

        BbrCallback(ZDFuturesTradeOperatePositionFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(ArrayList<String> qids, BBRBean bbrBean) {
            ZDFuturesTradeOperatePositionFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            // Ratio beans are matched on their qid field, while quote beans are matched on id.
            if (TextUtils.equals(fragment.quotesId, bbrBean.qid)) {
                fragment.messageHandler.obtainMessage(MSG_BBR_OK, bbrBean).sendToTarget();
            }
        }

        @Override
        public void onRefreshRequired(ArrayList<String> qids) {
            ZDFuturesTradeOperatePositionFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null || fragment.getActivity().isFinishing())
                return;
            // One refresh message is posted per matching entry, so a list naming quotesId twice
            // causes two HTTP loads.
            for (int i = 0; i < qids.size(); i++) {
                String qid = qids.get(i);
                if (TextUtils.equals(qid, fragment.quotesId)) {
                    fragment.messageHandler.obtainMessage(MSG_REFRESH_BBR_REMOTE).sendToTarget();
                }
            }
        }
    }

    /**
     * Single consumer for all async results; each branch touches views, so it runs only while the
     * fragment is attached and its activity is not finishing.
     */
    static class FragmentHandler extends Handler {
        WeakReference<ZDFuturesTradeOperatePositionFragment> fragmentRef;

        FragmentHandler(ZDFuturesTradeOperatePositionFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ZDFuturesTradeOperatePositionFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null || fragment.getActivity().isFinishing())
                return;
            // On chart success the data is applied and shown, both loading and failure views are
            // hidden, and the average-price line is drawn once chart data is in place.
            if (msg.what == MSG_TIME_CHART_OK) {
                TimeChartModuleInfo module = (TimeChartModuleInfo) msg.obj;
                fragment.quotesChartHelper.setTimeChartData(module);
                fragment.quotesChartHelper.show();
                fragment.mLoadingLayout.setVisibility(View.GONE);
                fragment.mLlNetFailed.setVisibility(View.GONE);
                fragment.updateAveragePriceLine();
            } else if (msg.what == MSG_TIME_CHART_ERROR) {
                fragment.mLlNetFailed.setVisibility(View.VISIBLE);
                fragment.mLoadingLayout.setVisibility(View.GONE);
            } else if (msg.what == MSG_REFRESH_BBR_REMOTE) {
                //使用http重新获取多空比
                ((ZDFuturesTradeOperatePresenter) fragment.presenter).loadDeferAndVol(fragment.quotesId, (PFTradeDeferView) fragment);
            } else if (msg.what == MSG_REFRESH_QUOTES_SNAPSHOT) {
                //使用http重新获取行情快照
                ((ZDFuturesTradeOperatePresenter) fragment.presenter).loadQuotesSnapshot(fragment.quotesId, (PFTradeQuotesView) fragment);
            } else if (msg.what == MSG_BBR_OK) {
                BBRBean bbrBean = (BBRBean) msg.obj;
                // Ratio is bull over bull plus bear; for example bullNum 30 and bearNum 10 give 30
                // / 40 = 0.75.
                float totalDefer = NumberUtils.toFloat(bbrBean.bullNum) + NumberUtils.toFloat(bbrBean.bearNum);
                float defer;
                // With no bulls or bears the bar shows an even 0.5 split instead of dividing by
                // zero.
                if (totalDefer == 0) {
                    defer = 0.5f;
                } else {
                    defer = NumberUtils.toFloat(bbrBean.bullNum) / (NumberUtils.toFloat(bbrBean.bullNum) + NumberUtils.toFloat(bbrBean.bearNum));
                }
                Logger.debug("PFTrade-operate", "更新多空比：" + defer);
                fragment.mVolPercentView.setRatio(defer, true);
            } else if (msg.what == MSG_DETAIL_OK) {
                //行情
                fragment.updateFiveLevelQuotes((QuotesBean) msg.obj);
                // updateFiveLevelQuotes runs first because it stores latestQuotes, which
                // handleQuotes reads through getReferencePrice.
                fragment.handleQuotes((QuotesBean) msg.obj);
                if (fragment.quotesChartHelper != null)
                    fragment.quotesChartHelper.refresh();


            } else if (msg.what == MSG_POPULATE_POSITION_VIEWS) {
                // Fills the three pages and then removes the pager loading cover.
                fragment.populatePositionViews();
                fragment.mViewPagerLoadingLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Tracks whether the user is parked at the bottom of the trade list so new rows only
     * auto-scroll in that case.
     */
    private void setupTouchListener() {
        rvTradeRecordList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only when a touch ends or is cancelled is the position measured; every other
                // action, such as a drag, turns auto-scroll off.
                if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    final View lastChild = rvTradeRecordList.getChildAt(rvTradeRecordList.getChildCount() - 1);
                    final int listViewHeight = rvTradeRecordList.getHeight();
                    if (lastChild != null) {
                        // If the last attached row still extends past the list bottom the user is
                        // above the end, so auto-scroll stays off; if it fits, auto-scroll
                        // resumes.
                        if (lastChild.getBottom() > listViewHeight) {
                            autoScroll = false;
                        } else {
                            autoScroll = true;
                        }
                    }
                } else {
                    autoScroll = false;
                }

                // Returning false leaves the event to the ListView so normal scrolling still
                // works.
                return false;
            }
        });
    }

    /**
     * Skipped when DeviceGlobals.networkType is -1; otherwise the position's own ids plus a "bbr_"
     * prefixed quotesId, such as "bbr_123" for id "123", are passed to the router together with
     * bbrSubscriber.
     */
    private void subscribeBbr() {
        if(DeviceGlobals.networkType != -1) {
            ArrayList<String> ids = new ArrayList<String>();
            if (closePositionModule.ids != null) {
                ids.addAll(closePositionModule.ids);
            }
            ids.add("bbr_" + quotesId);
            Logger.debug("PFTrade-operate", "subscribeQuotes:" + ids.toString());
            Router.getInstance().invoke(150994946,
                    getActivity().getApplicationContext(), bbrSubscriber,
                    ids, QuoteType.BBR);
        }
    }

    /**
     * Color resource ids for positive and negative profit; both are 0 until updateColorScheme
     * runs, which bindTradeInfo does before any profit text is drawn.
     */
    private int upColorRes;
    private int downColorRes;

    /**
     * With the color setting on, rises use red and falls green; with it off the two are swapped.
     */
    private void updateColorScheme() {
        if (SettingData.getInstance(getActivity()).isColor()) {
            upColorRes = com.veltarel.tcpservice.R.color.public_red_color;
            downColorRes = com.veltarel.tcpservice.R.color.public_green_color;
        } else {
            upColorRes = com.veltarel.tcpservice.R.color.public_green_color;
            downColorRes = com.veltarel.tcpservice.R.color.public_red_color;
        }
    }





    /**
     * Disables swipe-back on AbstractActivity hosts, links the chart and star views both ways,
     * sets x-axis spacing, registers a gesture listener where only a single tap acts, and finally
     * requests the time chart.
     */
    private void initChart() {
        if (getActivity() instanceof AbstractActivity) {
            ((AbstractActivity) getActivity()).setSwipeBackEnable(false);
        }

        quotesChartHelper = new TimeChartHelper(mCandleStickChart, mPointView);
        mCandleStickChart.starViews = mStarViews;
        mStarViews.setmChart(mCandleStickChart);


        float axisLeftMargin = 0;

        float right = 0;
        // Left margin is 86 dp in compact layout and 90 dp otherwise; at density 3 that is 258 or
        // 270 px.
        if (GloableData.compactLayout) {
            axisLeftMargin = RequestSigner.dip2px(getActivity()
                    .getApplicationContext(), 86);
        } else {
            axisLeftMargin = RequestSigner.dip2px(getActivity()
                    .getApplicationContext(), 90);
        }

        // Right edge is the screen width minus 24 dp; for a 1080 px screen at density 3 it is 1080
        // - 72 = 1008.
        right = DeviceGlobals.screenWidth - RequestSigner.dip2px(getActivity()
                .getApplicationContext(), 24);


        mCandleStickChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartIdle() {

            }

            @Override
            public void onValueSelected(ChartEntry entry, ChartHighlight highlight) {

            }

            @Override
            public void onChartLongPressed(MotionEvent me) {
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
                // A single tap opens QuotesTradeActivity with quotesId and the latest quote, which
                // is null before the first quote arrives.
                Intent intent = new Intent(getActivity(), QuotesTradeActivity.class);
                intent.putExtra("id", quotesId);
                intent.putExtra("quotesBean", latestQuotes);
                getActivity().startActivity(intent);
            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            @Override
            public void onChartScale(MotionEvent me, float dx, float dy) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }

            @Override
            public void onEdgeReached(boolean isRight) {

            }

            @Override
            public void onLoadMore(boolean isRight) {

            }

            @Override
            public void onHighlightStateChanged(boolean isRight) {

            }
        });
        // Spacing is the usable width fraction times 10; with right 1008 and margin 270 it is
        // (1008 - 270) / 1008 * 10, about 7.32.
        mCandleStickChart.getXAxis().setSpacePercent((right - axisLeftMargin) / right * 10.0f);
        mCandleStickChart.invalidate();
        ((ZDFuturesTradeOperatePresenter) presenter).loadTimeChart(quotesChartHelper, quotesId, this);
    }



    //初始化pager的事件
    private void initPager() {
        // bindTradeInfo runs first because it sets direction and the color scheme that later steps
        // read.
        bindTradeInfo();
        // A limit of 2 keeps all three pages attached on either side of the current one.
        pager.setOffscreenPageLimit(2);

        pagerAdapter = new PositionPagerAdapter();

        pager.setAdapter(pagerAdapter);
        segmentButton.setViewPager(pager);
        segmentButton.setOnCheckedChangeListener(new TabTradeButton.OnTabSelectListener() {
            @Override
            public void onTabSelected(int index, TextRange item) {
                pager.setCurrentItem(index);
            }
        });

        //获取行情快照 http
        ((ZDFuturesTradeOperatePresenter) presenter).loadQuotesSnapshot(quotesId, (PFTradeQuotesView)this);
        // Cleared before the history request so appendTradeRecord ignores pushed trades until the
        // history list is in place.
        recordsLoaded = false;
        //获取交易记录
        ((ZDFuturesTradeOperatePresenter) presenter).loadTradeRecords(quotesId);
    }

    /**
     * Page count follows positionMsgViews, so the pager is empty until populatePositionViews runs
     * and notifies the adapter.
     */
    class PositionPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return positionMsgViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are added to the container on demand and removed again by index in
            // destroyItem.
            container.addView(positionMsgViews.get(position));
            return container.getChildAt(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeViewAt(position);
        }
    }


    /**
     * 0 for buy, 1 for sell, as decided by isBuyDirection in bindTradeInfo; passed to every pager
     * page.
     */
    private int direction = 0;
    //持仓信息栏
    private void bindTradeInfo() {
        // Must precede updateIncomeAndPrice, which colors the profit text with the resource ids
        // set here.
        updateColorScheme();
        direction = isBuyDirection(closePositionModule.direct) ? 0 : 1;
        tvGoods.setText(closePositionModule.agreementName);
        tvTotalAmount.setText(closePositionModule.totalAmount);
        tvAvaliableAmount.setText(closePositionModule.avaliableAmount);

        tvAveragePrice.setText(closePositionModule.averagePrice);

        updateIncomeAndPrice();
        // Sell positions get the green corner background and buy positions the red one, with
        // matching label strings.
        if (!isBuyDirection(closePositionModule.direct)) {
            tvType.setText(getString(2131166081));
            tvType.setBackgroundResource(com.veltarel.tcpservice.R.drawable.public_corner_bg_green);
        } else {
            tvType.setText(getString(2131166074));
            tvType.setBackgroundResource(com.veltarel.tcpservice.R.drawable.public_corner_bg_red);
        }
    }


    /**
     * Draws a single price line at the average price, on the buy side for buy positions and the
     * sell side otherwise.
     */
    public void updateAveragePriceLine() {
        ArrayList<PriceLine> arrayList = new ArrayList<>();
        PriceLine priceLine = new PriceLine();
        // An average price of 0 or below draws nothing and leaves any existing lines untouched.
        if (NumberUtils.toDouble(closePositionModule.averagePrice) <= 0)
            return;
        if (isBuyDirection(closePositionModule.direct)) {
            priceLine.isBuy = true;
            priceLine.buyPrice = NumberUtils.toDouble(closePositionModule.averagePrice);
            priceLine.buyPriceText = closePositionModule.averagePrice;
        } else {
            priceLine.isBuy = false;
            priceLine.sellPrice = NumberUtils.toDouble(closePositionModule.averagePrice);
            priceLine.sellPriceText = closePositionModule.averagePrice;
        }

        arrayList.add(priceLine);

        CombinedRenderer renderer = (CombinedRenderer) mCandleStickChart.getRenderer();
        // The lines are applied only when the chart's data renderer is a TimeLineRenderer;
        // otherwise the built list is discarded.
        if (renderer.getDataRenderer() instanceof TimeLineRenderer) {
            ((TimeLineRenderer) renderer.getDataRenderer()).setPriceLines(arrayList);
            mCandleStickChart.invalidate();
        }
    }

    //更新浮动盈亏和最新价
    private void updateIncomeAndPrice() {
        // "--" marks an unknown profit; in that case the income text keeps whatever it showed
        // before.
        if (!TextUtils.equals(closePositionModule.consultFlat, "--")) {
            String incomeS = "";
            // The parsed value is turned back into a string for formatAmount; for example 400.0
            // shows as "+" followed by the formatted amount in the rise color.
            incomeS += RequestSigner.parseDouble(closePositionModule.consultFlat);
            if (RequestSigner.parseDouble(closePositionModule.consultFlat) > 0) {
                tvIncome.setText(String.format("+%s", RequestSigner.formatAmount(incomeS)));
                tvIncome.setTextColor(getResources().getColor(upColorRes));
            } else if (RequestSigner.parseDouble(closePositionModule.consultFlat) < 0) {
                tvIncome.setText(RequestSigner.formatAmount(incomeS));
                tvIncome.setTextColor(getResources().getColor(downColorRes));
            } else {
                tvIncome.setText("0.00");
                tvIncome.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(com.veltarel.tcpservice.R.color.sk_main_text));
            }
        }
        // A latest price of exactly 0 is shown as "--" rather than a formatted zero.
        if(closePositionModule.newPrice == 0) {
            tvNewPrice.setText("--");//最新价
        } else {
            tvNewPrice.setText(RequestSigner.formatPrice(closePositionModule.newPrice, closePositionModule.digits,false));
        }
    }

    /**
     * Returns false only for the exact string "-1"; null, empty, "1" and any other value count as
     * a buy position.
     */
    private boolean isBuyDirection(String newDirection) {
        return TextUtils.isEmpty(newDirection) || "1".equals(newDirection) || !"-1".equals(newDirection);
    }

    /**
     * Rebuilds the best bid/ask list on the received bean, pushes the quote to pages and chart,
     * then recomputes latest price and floating profit.
     */
    private void updateFiveLevelQuotes(QuotesBean quotesBean) {
        Logger.debug("PFTrade-operate", "刷新五档报价");
        latestQuotes = quotesBean;
        // zdboa is cleared and refilled in place on the received bean, which is also kept as
        // latestQuotes.
        if (latestQuotes != null && latestQuotes.zdboa != null) {
            //只加 卖一 和 买一
            latestQuotes.zdboa.clear();

            //找“卖1”和“买1”
            if (latestQuotes.sellPair != null && !latestQuotes.sellPair.isEmpty() && latestQuotes.buyPair != null && !latestQuotes.buyPair.isEmpty()) {
                // Sell is searched before buy, so zdboa holds the sell entry first; only the first
                // match on each side is copied, and if either side list is empty zdboa stays
                // empty.
                for (int i = 0; i < latestQuotes.sellPair.size(); i++) {
                    if ("卖1".equals(latestQuotes.sellPair.get(i).desc)) {
                        TradeTransactionModel.CurFloatPrice curFloatPricemodel = new TradeTransactionModel.CurFloatPrice();
                        curFloatPricemodel.clone(latestQuotes.sellPair.get(i));
                        curFloatPricemodel.desc = "卖出";
                        latestQuotes.zdboa.add(curFloatPricemodel);
                        break;
                    }
                }
                for (int i = 0; i < latestQuotes.buyPair.size(); i++) {
                    if ("买1".equals(latestQuotes.buyPair.get(i).desc)) {
                        TradeTransactionModel.CurFloatPrice curFloatPricemodel = new TradeTransactionModel.CurFloatPrice();
                        curFloatPricemodel.clone(latestQuotes.buyPair.get(i));
                        curFloatPricemodel.desc = "买入";
                        latestQuotes.zdboa.add(curFloatPricemodel);
                        break;
                    }
                }
            }
            // The price layout also gets the settlement price as its previous-close reference.
            zdTradePriceLayout.setViewDataSet(latestQuotes.zdboa);
            zdTradePriceLayout.setLastClose(latestQuotes.getDoubleSettlementPrice());//昨结
        }

        //更新持仓页面和图表的行情
        if (quotesBean != null) {
            // Pages are null until the delayed populate message runs, so early quotes skip them.
            if (positionViewOne != null) {
                positionViewOne.updateQuotes(quotesBean, true);
            }
            if (positionViewTwo != null) {
                positionViewTwo.updateQuotes(quotesBean, true);
            }
            if (positionViewThree != null) {
                positionViewThree.updateQuotes(quotesBean, true);
            }
            quotesChartHelper.updateLatestQuotes(quotesBean);

            //更新最新价
            closePositionModule.newPrice = quotesBean.getDoubleNowPrice();
            //更新浮动盈亏
            if (quotesBean.getDoubleNowPrice() == 0) {
                // A latest price of 0 makes profit unknown, which updateIncomeAndPrice then skips.
                closePositionModule.consultFlat = "--";
            } else {
                // Buy positions profit when price rises above the average and sell positions when
                // it falls below, so the two calls swap the argument order.
                if (isBuyDirection(closePositionModule.direct)) {
                    //买涨
                    closePositionModule.consultFlat = "" + (calcFloatProfit(quotesBean.getDoubleNowPrice(), RequestSigner.parseDouble(closePositionModule.averagePrice)));
                } else {
                    //买跌
                    closePositionModule.consultFlat = "" + (calcFloatProfit(RequestSigner.parseDouble(closePositionModule.averagePrice), quotesBean.getDoubleNowPrice()));
                }
            }
            //刷新最新价和浮动盈亏
            updateIncomeAndPrice();
        }
    }

    /**
     * Profit is price difference times totalAmount times Ratio; with 3520 and 3500, totalAmount
     * "2" and Ratio 10 it is 20 * 2 * 10 = 400.
     */
    private double calcFloatProfit(double differ, double avarage) {
        return (differ - avarage)   * NumberUtils.toInt(closePositionModule.totalAmount)  * closePositionModule.Ratio;
    }


    @Override
    public void finishPage() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onRequestFailed(String error, boolean needLogin) {

    }

    @Override
    public void showLoading() {
    }

    /**
     * bg3 finishes the host activity; bgl is the retry action that reloads snapshot, time chart
     * and trade records.
     */
    @Override
    @OnClick({R.id.bg3, R.id.bgl})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.bg3) {
            getActivity().finish();
        } else if(v.getId() == R.id.bgl) {
            // Swaps the failure view for the loading view before the reload, so the chart
            // callbacks can hide it again.
            mLlNetFailed.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.VISIBLE);
            ((ZDFuturesTradeOperatePresenter) presenter).loadQuotesSnapshot(quotesId, (PFTradeQuotesView)this);
            ((ZDFuturesTradeOperatePresenter) presenter).loadTimeChart(quotesChartHelper, quotesId, this);
            ((ZDFuturesTradeOperatePresenter) presenter).loadTradeRecords(quotesId);
        }
    }

    @Override
    public void onLoadError() {
    }

    @Override
    public void onQuotesModelInfo(QuotesModelInfo quotesModelInfo) {

    }

    /**
     * Posts MSG_DETAIL_OK for every bean whose id equals quotesId, sharing the path used by pushed
     * quotes.
     */
    @Override
    public void onQuotesSnapshot(QuotesModelInfo quotesModelInfo, boolean isShare) {
        if (quotesModelInfo != null && quotesModelInfo.data != null) {
            for (int i = 0; i < quotesModelInfo.data.size(); i++) {
                QuotesBean quotesBean = quotesModelInfo.data.get(i);
                if (TextUtils.equals(quotesBean.id, quotesId)) {
                    Message msg = messageHandler.obtainMessage(MSG_DETAIL_OK);
                    msg.obj = quotesBean;
                    msg.sendToTarget();
                }
            }
        }
    }


    @Override
    public void onQuotesError() {

    }

    @Override
    public void onHomeMineLoaded(ZDFuturesTradeHomeMineModuleInfo mineModuleInfo, boolean show) {

    }

    @Override
    public void onHomeMineError(VolleyError volleyError, boolean show) {

    }

    @Override
    public void onTradeTimeChecked(boolean isTradeTime) {
    }


    @Override
    public void onVarietyLoaded(ZDFuturesTradeVarietyModule mModule) {

    }

    //成交记录接口
    @Override
    public void onTradeRecordLoaded(TradeRecordInfo tradeRecordInfo) {
        // The list is cleared first, so a failed or empty response never keeps old rows.
        tradeRecords.clear();
        // Only status 1000 responses with a non-empty data list are used.
        if (tradeRecordInfo != null && tradeRecordInfo.status == 1000) {
            if (tradeRecordInfo.data != null && tradeRecordInfo.data.size() > 0) {
                for (TradeRecordModule module : tradeRecordInfo.data) {
                    // Keeps rows from watch-list ids, or rows whose price parses above 0.
                    if (isInWatchList(module.id) || NumberUtils.toDouble(module.price) > 0)
                        tradeRecords.add(module);
                }
                if (latestQuotes != null) {
                    tradeRecordAdapter.setReferencePrice(getReferencePrice());
                }
                tradeRecordAdapter.notifyDataSetChanged();
                // Selection to the last row is delayed 100 ms through the handler so the list has
                // laid out the new rows first.
                messageHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (rvTradeRecordList != null) {
                            rvTradeRecordList.setSelection(tradeRecords.size() - 1);
                        }
                    }
                }, 100);
            }
        }
        // With no rows left, a single kind 1 placeholder is added, which the adapter draws with
        // the alternate layout.
        if (tradeRecords == null || tradeRecords.size() <= 0) {
            TradeRecordModule nodata = new TradeRecordModule();
            nodata.kind = 1;
            tradeRecords.add(nodata);
            tradeRecordAdapter.notifyDataSetChanged();
        }
        // Marks history as ready in every path, letting appendTradeRecord add pushed trades.
        recordsLoaded = true;
    }

    @Override
    public void onTradeRecordError() {
        // Unlike a successful empty load, no placeholder is added, and the empty list makes
        // appendTradeRecord add nothing.
        recordsLoaded = true;
        tradeRecords.clear();
        tradeRecordAdapter.notifyDataSetChanged();
    }

    //获取昨结算价
    public double getReferencePrice() {
        // Returns 0 while no quote has arrived.
        double referencePrice = 0;
        if (latestQuotes != null) {
            if (useSettlementPrice) {
                referencePrice = latestQuotes.getDoubleSettlementPrice();
                if (referencePrice == 0) {
                    referencePrice = latestQuotes.getDoubleLastClose();
                }
            } else {
                referencePrice = latestQuotes.getDoubleLastClose();
            }
        }
        return referencePrice;
    }

    //更新昨结算价，有新成交时追加成交记录
    public void handleQuotes(QuotesBean quotes) {
        // The reference price is refreshed before any append so new rows are compared against the
        // current value.
        refreshLastClose(quotes);
        if (isNewTrade(quotes)) {
            appendTradeRecord(quotes);
        }
    }


    /**
     * Null quotes are ignored; otherwise the adapter reference price is re-read from latestQuotes.
     */
    public void refreshLastClose(QuotesBean q) {
        if (q == null) {
            return;
        }
        q.getDoubleLastCloseOrSettlementPrice();
        if (tradeRecordAdapter != null) {
            tradeRecordAdapter.setReferencePrice(getReferencePrice());
        }
    }

    //判断是否是新的交易  求出  lastTradeTimestamp 和 lastDealVolume
    private boolean isNewTrade(QuotesBean q) {
        boolean isNewTrade = false;
        // First call only stores the baseline volume and reports no trade.
        if (lastDealVolume == -1) {
            lastDealVolume = q.getDoubleDealVolume();
        } else {
            // A trade needs higher cumulative volume and an update time not before the last one;
            // for example volume 1200 after 1150 counts when the time did not go backwards.
            isNewTrade = (q.getDoubleDealVolume() - lastDealVolume > 0 && (q.updatetime - lastTradeTimestamp >= 0));
            // Ids outside QuoteTypeHelper.allowsZeroPrice also need a positive latest price to
            // count.
            if (isNewTrade && !QuoteTypeHelper.allowsZeroPrice(quotesId)) {
                isNewTrade = (q.getDoubleNowPrice() > 0);
            }
            // The baseline moves only on an accepted trade, so rejected quotes are measured
            // against the last accepted volume.
            if (isNewTrade) {
                lastDealVolume = q.getDoubleDealVolume();
                lastTradeTimestamp = NumberUtils.toLong(q.getTimestamp());
            }
        }
        return isNewTrade;
    }


    // 推送过来的成交记录
    public void appendTradeRecord(QuotesBean q) {
        // Rejects null quotes, non-watch-list ids with a price of 0 or below, and anything before
        // history has loaded.
        if (getActivity().isFinishing() || q == null) {
            return;
        }

        if (!isInWatchList(q.id)) {
            if (q.getDoubleNowPrice() <= 0) {
                return;
            }
        }

        if (!recordsLoaded) {
            return;
        }

        final int count = tradeRecords.size();
        // An empty list, as after onTradeRecordError, receives no pushed rows at all.
        if (count > 0) {
            final long lastTime = NumberUtils.toLong(tradeRecords.get(count - 1).time);

            // Quotes older than the last row's time are dropped to keep the list in time order.
            if (q.updatetime < lastTime) {
                return;
            }

            // 只有“无数据”占位项时不追加
            if (count == 1 && tradeRecords.get(0).kind == 1) {
                return;
            }

            // Built from the push with isHttp false, so pushed rows can be told apart from history
            // rows.
            TradeRecordModule tradeRecord = new TradeRecordModule();
            tradeRecord.time = "" + q.updatetime;
            tradeRecord.qid = NumberUtils.toInt(q.getId());
            tradeRecord.price = q.getNowPrice();
            tradeRecord.buy = q.getBuy();
            tradeRecord.sell = q.getSell();
            tradeRecord.nowVol = q.holdNum;
            tradeRecord.isHttp = false;

            //更新成交记录 start
            if (rvTradeRecordList.getLastVisiblePosition() <= 0) {
                tradeRecords.add(tradeRecord);
                tradeRecordAdapter.notifyDataSetChanged();
            } else {
                // 添加记录后，需要时平滑滚动到底部
                tradeRecords.add(tradeRecord);
                tradeRecordAdapter.notifyDataSetChanged();
                if (autoScroll) {
                    rvTradeRecordList.smoothScrollToPosition(tradeRecords.size() - 1);
                }
            }
            //更新成交记录  end
        }
    }


    //分时图历史数据http
    @Override
    public void onTimeChartError() {
        // Failure marks the chart load finished and shows the failure view through the handler.
        Logger.debug("PFTrade-operate", "timeChart:", "获取分时图数据失败");
        timeChartLoaded = true;
        checkAllLoaded();
        if (messageHandler != null) {
            messageHandler.obtainMessage(MSG_TIME_CHART_ERROR).sendToTarget();
        }
    }

    @Override
    public void onTimeChartLoaded(TimeChartModuleInfo module) {
        Logger.debug("PFTrade-operate", "timeChart:", "获取分时图数据成功");
        // The module is passed to the handler, which sets chart data on the handler's looper.
        timeChartLoaded = true;
        checkAllLoaded();
        if (messageHandler != null) {
            messageHandler.obtainMessage(MSG_TIME_CHART_OK, module).sendToTarget();
        }


    }

    //行情详情
    @Override
    public void onQuotesDetailLoaded(GetQuotesDetailModule module) {
        Logger.debug("PFTrade-operate", "获取品种详情成功");
        // Digits and one-hand weight are set on the chart helper before the quote is posted, so
        // the refresh that follows uses them; other ids are ignored.
        detailLoaded = true;
        checkAllLoaded();
        if (messageHandler != null && module.quotes != null && TextUtils.equals(module.quotes.id, quotesId)) {
            if (quotesChartHelper != null) {
                quotesChartHelper.digits = module.quotes.digits;
                quotesChartHelper.setOneHandWeight(module.oneHandWeight);
            }
            messageHandler.obtainMessage(MSG_DETAIL_OK, module.quotes).sendToTarget();

        }
    }

    @Override
    public void onQuotesDetailError(VolleyError mVolleyError) {
        detailLoaded = true;
        checkAllLoaded();
    }

    //多空比
    @Override
    public void onDeferAndVolLoaded(PFTradeDeferAndVolModuleInfo module) {
        Logger.debug("PFTrade-operate", "defer:", "获取多空比 http 成功");
        // The HTTP ratio result takes the same MSG_BBR_OK path as pushed ratio data.
        deferLoaded = true;
        checkAllLoaded();
        if (messageHandler != null && module != null && module.data != null && module.data.bbrData != null) {
            messageHandler.obtainMessage(MSG_BBR_OK, module.data.bbrData).sendToTarget();
        }
    }

    @Override
    public void onDeferAndVolError(VolleyError mVolleyError) {
        deferLoaded = true;
        checkAllLoaded();
    }

    // 该品种是否在不要求成交价大于0的列表中
    public static boolean isInWatchList(String id) {
        // False for an empty id or when watchIds is null or empty. Ids are compared as ints after
        // NumberUtils.toInt.
        return !TextUtils.isEmpty(id) && ChartConstants.watchIds != null
                && ChartConstants.watchIds.size() > 0 ? ChartConstants.watchIds.contains(NumberUtils.toInt(id)) : false;
    }



    protected void checkAllLoaded() {
        if (!loadingDone) {
        }
    }





    // EventBus：通知颜色模式的切换

    public void onEvent(EmptyModelJ change) {
        // Only the color resource ids change; the profit text keeps its old color until
        // updateIncomeAndPrice runs on the next quote.
        updateColorScheme();
    }

    // EventBus：通知关闭页面

    public void onEvent(FinishTradePageEvent event) {
        // Any FinishTradePageEvent posted while the view exists closes the host activity.
        getActivity().finish();
    }
}
