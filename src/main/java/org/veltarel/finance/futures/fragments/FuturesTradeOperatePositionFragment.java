/*
 * Shows a screen for managing one held futures position. It reads the position from the fragment
 * arguments and fills a header with its amounts and floating profit. It hosts three entry panels
 * in a tabbed pager next to an intraday chart, a bull/bear ratio bar, a price ladder and a live
 * trade-record list. Data arrives two ways: presenter HTTP loads report back through the view
 * callbacks, and pushed quote and BBR subscriptions report through listener classes that hold the
 * fragment weakly. Most results are posted as TradeHandler messages, so view updates run on the
 * handler's thread and are dropped once the fragment is detached or its activity is finishing.
 * Subscriptions are sent on resume and withdrawn on pause, and EventBus registration follows the
 * view lifecycle.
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
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.charts.PointView;
import com.alnobex.corechart.charts.StarViews;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.DataPoint;
import com.alnobex.corechart.gesture.ChartGestureListener;
import com.alnobex.corechart.renderer3.CandleStickRenderer;
import com.alnobex.corechart.renderer3.MaCandleRenderer;
import com.alnobex.corechart.utils.AxisValue;
import com.alnobex.corechart.utils.ChartConstants;
import com.veltarel.device.info.DeviceGlobals;
import com.veltarel.tcpservice.quotes.QuotesListener;
import com.veltarel.tcpservice.quotes.QuotesRequestBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import cn.feng.skin.manager.loader.SkinManager;
import de.greenrobot.event.EventBus;
import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.TradeRecordAdapter;
import org.veltarel.finance.active.markets.quotes.QuotesTradeActivity;
import org.veltarel.finance.active.markets.quotes.QuotesUtils;
import org.veltarel.finance.active.markets.quotes.TimeChartController;
import org.veltarel.finance.active.markets.utils.CallAuctionMonitor;
import org.veltarel.finance.bean.BBRBean;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.bean.TradeRecordInfo;
import org.veltarel.finance.bean.TradeRecordModule;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.common.data.TradeDataCache;
import org.veltarel.finance.event.EmptyModelJ;
import org.veltarel.finance.futures.events.LogoutEvent;
import org.veltarel.finance.futures.models.FuturesTradeClosePositionModule;
import org.veltarel.finance.futures.models.FuturesTradeVarietyModule;
import org.veltarel.finance.futures.presenter.FuturesCommonPresenter;
import org.veltarel.finance.futures.presenter.FuturesTradePresenter;
import org.veltarel.finance.futures.presenter.TradePresenter;
import org.veltarel.finance.futures.view.FuturesCommonView;
import org.veltarel.finance.futures.widget.ZDFuturePostionMsgView;
import org.veltarel.finance.quotes.QuoteSubscriber;
import org.veltarel.finance.spdb.callback.DeferAndVolView;
import org.veltarel.finance.spdb.callback.QuotesDetailView;
import org.veltarel.finance.spdb.callback.StatusView;
import org.veltarel.finance.spdb.callback.TimeChartView;
import org.veltarel.finance.spdb.models.PFTradeDeferAndVolModuleInfo;
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.trade.modules.TimeChartModuleInfo;
import org.veltarel.finance.trade.modules.TradeTransactionModel;
import org.veltarel.finance.trade.widget.ZDTradePriceLayout;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.VolPercentView;
import org.veltarel.finance.view.WrapContentHeightViewPager;

/**
 * 操作持仓
 */

public class FuturesTradeOperatePositionFragment extends BaseFragment implements CallAuctionMonitor.TradeStateListener, FuturesCommonView, DeferAndVolView, StatusView, QuotesDetailView, TimeChartView {
    private static final String TAG = "PFTrade-operate";
    @BindView(R.id.vol_percent_view)
    VolPercentView mVolPercentView;
    @BindView(R.id.lly_time_network_failure)
    LinearLayout mLlNetFailed;
    @BindView(R.id.loading_layout)
    LoadingLayout mLoadingLayout;
    @BindView(R.id.candle_stick_chart)
    CandleStickChart mCandleStickChart;
    @BindView(R.id.point_view)
    PointView mPointView;
    @BindView(R.id.star_view)
    StarViews mStarViews;
    @BindView(R.id.view_pager_loading)
    LoadingLayout mViewPagerLoadingLayout;
    /**
     * Colour resources for positive and negative values, chosen by updateColors from the colour
     * setting; initHeader calls updateColors before updateIncomeAndPrice reads them, so they are
     * never still zero there.
     */
    private int upColorRes;
    private int downColorRes;

    private PositionPagerAdapter pagerAdapter;
    /**
     * Push subscription builders created in initQuotesRequests; they stay null if initViews
     * finished the activity early, which is why onResume and onPause check them before use.
     */
    private QuotesRequestBuilder<QuotesBean> quotesRequest;
    private QuotesRequestBuilder<BBRBean> bbrRequest;
    /**
     * Minimum price step copied from the detail response; refreshPositionViews writes it into the
     * variety module only when it is non-empty, otherwise the module keeps its own value.
     */
    private String minUnit;

    /**
     * Position handed in under "close_position_module"; initViews finishes the activity when it is
     * missing. It feeds the header and the chart's average line, and updateQuotes rewrites its
     * newPrice and consultFlat on every quote.
     */
    private FuturesTradeClosePositionModule closePositionModule;
    private TimeChartController chartHelper;
    protected TradeRecordAdapter recordAdapter;
    /**
     * Time of the last accepted quote, compared by shouldAddRecord; tradeStateChange resets it to
     * 0.
     */
    protected long lastRecordTime;
    protected long startTime;
    protected boolean chartLoaded;
    /**
     * Set by both showTimeChart and refreshTimeChart, that is, once the time chart request ends
     * either way.
     */
    protected boolean timeChartLoaded;
    /**
     * Set by showDetail and showDetailError alike.
     */
    protected boolean detailLoaded;
    /**
     * Set by both the success and the failure callback of the defer/volume load.
     */
    protected boolean deferVolLoaded;
    @BindView(R.id.rv_trade_record)
    ListView rvTradeRecordList;
    @BindView(R.id.pager)
    WrapContentHeightViewPager pager;
    @BindView(R.id.trade_segment_button)
    GKDTabLayout segmentButton;

    /**
     * Backing list of PositionPagerAdapter; it stays empty, so the pager shows no pages, until
     * refreshPositionViews adds the buy, sell and total panels in that order.
     */
    private List<ZDFuturePostionMsgView> positionViews;

    @BindView(R.id.tv_average) TextView tvAveragePrice;

    @BindView(R.id.tv_goods) TextView tvGoods;
    @BindView(R.id.tv_avaliable_amount) TextView tvAvaliableAmount;
    @BindView(R.id.tv_amount) TextView tvTotalAmount;
    @BindView(R.id.tv_type) TextView tvType;

    @BindView(R.id.tv_income) TextView tvIncome;
    @BindView(R.id.tv_new) TextView tvNewPrice;

    /**
     * Panels are null until the first refreshPositionViews; the handler and updateQuotes check
     * each one before use.
     */
    private ZDFuturePostionMsgView buyPositionView;
    private ZDFuturePostionMsgView sellPositionView;
    private ZDFuturePostionMsgView totalPositionView;
    /**
     * Reports trading-state changes to tradeStateChange for qid; it is stopped in onDestroy.
     */
    private CallAuctionMonitor quotesUtils;

    /**
     * Created in initViews before any request starts, because every callback posts to it; it stays
     * null if the arguments were missing, which is why several callbacks check it.
     */
    private TradeHandler handler;
    /**
     * Message codes for TradeHandler; each value is distinct, so its if chain picks exactly one
     * branch per message.
     */
    private static final int QUOTE_UPDATE = 205;
    private static final int QUOTE_ERROR = 206;
    private static final int REQUEST_QUOTES = 202;
    private static final int REQUEST_BBR = 203;
    private static final int MESSAGE_TIME_CHART = 200;
    private static final int MESSAGE_TIME_CHART_FAIL = 201;
    private static final int MESSAGE_DETAIL_SUCCESS = 207;
    /**
     * Latest quote for qid, stored by updateQuotes; it is null until the first QUOTE_UPDATE, and
     * the chart tap, the panels and getReferencePrice all read it.
     */
    private QuotesBean quotesBean;
    private static final int MESSAGE_BBR_UPDATE = 204;
    /**
     * Instrument id taken from the position; every request, subscription and incoming quote or BBR
     * update is matched against it.
     */
    private String qid = "";
    /**
     * 0 for a buy position and 1 otherwise, set in initHeader from isBuyDirection and passed to
     * every panel.
     */
    private int direction = 0;
    @BindView(R.id.zdTradePriceLayout)
    ZDTradePriceLayout zdTradePriceLayout;
    /**
     * -1 means no volume baseline yet; the first quote after start or after a trade-state change
     * only records its volume (see shouldAddRecord).
     */
    protected double lastDealVolume = -1;
    /**
     * True while the user is at the bottom of the record list; addTradeRecord appends and scrolls
     * when true and parks records in pendingRecords when false.
     */
    private boolean autoScroll = true;
    /**
     * Makes getReferencePrice prefer the settlement price over the last close; no shown code sets
     * it to false.
     */
    private boolean useSettlementPrice = true;
    private int accountType = 0;
    /**
     * Trade-count kind from the detail response's tradeNumber, stored on first load so that
     * refreshPositionViews can hand it to newly built panels.
     */
    private int tradeCountKind;




    /**
     * Every later use casts presenter to FuturesCommonPresenter, so whatever is returned here must
     * be one.
     */
    @Override
    public Presenter createPresenter() {

        return createTradeModel();

    }

    /**
     * 创建trademodel
     */
    public FuturesCommonPresenter createTradeModel() {
        // Chooses the presenter by the current channel: 3 gives TradePresenter and 4 gives
        // FuturesTradePresenter.
        accountType = TradeDataCache.getInstance(getActivity().getApplicationContext()).getCurChannel();
        if (accountType == 3) {
            return new TradePresenter(getActivity().getApplicationContext());
        } else if (accountType == 4) {
            return  new FuturesTradePresenter(getActivity().getApplicationContext());
        } else {
            RequestSigner.showToast(getActivity().getApplication(), "");
            // Any other channel ends the activity but still returns a TradePresenter, so the
            // caller never gets null.
            getActivity().finish();
            return new TradePresenter(getActivity().getApplicationContext());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zd_operate_position;
    }

    @Override
    protected void initViews() {
        // Without arguments, or without the position parcel inside them, the screen has nothing to
        // show and the activity is finished.
        Bundle bundle = getArguments();
        if (bundle != null) {
            closePositionModule = bundle.getParcelable("close_position_module");
            if (closePositionModule == null) {
                getActivity().finish();
                // Returning here matters: every step below dereferences closePositionModule.
                return;
            }
            qid = closePositionModule.qid;
            Logger.logDebug(TAG, closePositionModule.toString());
            startTime = System.currentTimeMillis();

            // The handler must exist before initView and loadData, because those start the monitor
            // and presenter loads whose callbacks post to it.
            handler = new TradeHandler(FuturesTradeOperatePositionFragment.this);

            initView();
            loadData();
            initListeners();

            // Builders are only created here; the actual subscribe calls happen in onResume.
            initQuotesRequests();

            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }else{
            getActivity().finish();
        }
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The registration checks keep a recreated view from registering twice or unregistering
        // when not registered; EventBus delivers EmptyModelJ and LogoutEvent to the onEvent
        // methods.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Builds the chart, the optional guide overlay and the record list. The adapter shares
     * tradeRecords with the fragment, so every change to that list here is followed by
     * notifyDataSetChanged.
     */
    private void initView() {
        initGuide();

        initChart();

        positionViews = new ArrayList<>();
        mVolPercentView.setDrawText(false);
        mVolPercentView.setPadding(0f);
        mVolPercentView.setRoundRect(false);
        rootView.findViewById(R.id.root).setBackgroundColor(SkinManager.getInstance().getColor(R.color.public_dialog_center_bg_color));
        recordAdapter = new TradeRecordAdapter(getActivity(), tradeRecords, new ItemTypeSupport<TradeRecordModule>() {
            /**
             * 所有条目使用同一种类型
             */
            @Override
            public int getItemViewType(int position, TradeRecordModule item) {
                return 0;
            }

            /**
             * 根据条目的 kind 确定使用的布局ID
             */
            @Override
            public int getLayoutId(int position, TradeRecordModule item) {
                // Kind 0 is a real trade row; kind 1 is the placeholder that showTradeRecord adds
                // when there are no records, and it uses the empty-state layout.
                if (item.kind == 0) {
                    return R.layout.item_trade_record;

                } else {
                    return R.layout.item_trade_record_empty;
                }
            }

            /**
             * 布局类型的数量
             */
            @Override
            public int getViewTypeCount() {
                return 2;
            }


        });
        rvTradeRecordList.setAdapter(recordAdapter);
        zdTradePriceLayout.initViews();
        // Starts watching the trading state for qid; changes arrive in tradeStateChange.
        quotesUtils = new CallAuctionMonitor(getActivity(), this);
        quotesUtils.fetchTradeData(qid);
    }

    /**
     * Builds the three panels once: later calls, which come from the QUOTE_ERROR posted after
     * every matching detail response, return at once when all three exist. It relies on
     * pagerAdapter from loadData and on tradeCountKind, which showDetail sets before it posts that
     * message.
     */
    private void refreshPositionViews() {
        if (buyPositionView != null && sellPositionView != null && totalPositionView != null) {
            return;
        }

        buyPositionView = new ZDFuturePostionMsgView(getActivity());
        sellPositionView = new ZDFuturePostionMsgView(getActivity());
        totalPositionView = new ZDFuturePostionMsgView(getActivity());

        positionViews.clear();
        positionViews.add(buyPositionView);
        positionViews.add(sellPositionView);
        positionViews.add(totalPositionView);

        // Only the buy panel gets the available and real enable amounts; the sell and total panels
        // get the bail money instead.
        buyPositionView.setTradeCount(closePositionModule.avaliableAmount);
        buyPositionView.setTradeCountKind(tradeCountKind);
        buyPositionView.setRealEnableAmount(closePositionModule.realEnableAmount);
        buyPositionView.setUsableVolume(closePositionModule.avaliableAmount);

        sellPositionView.setTradeCountKind(tradeCountKind);
        sellPositionView.setEnableBailMoney(closePositionModule.enableBailMoney);

        totalPositionView.setTradeCountKind(tradeCountKind);
        totalPositionView.setEnableBailMoney(closePositionModule.enableBailMoney);


        // Indexes 0, 1 and 2 match the order of positionViews, which is also the page order shown
        // by the tab layout.
        buyPositionView.setPositionAndDirection(0, direction);
        buyPositionView.setTradeCallback(false, this);
        sellPositionView.setPositionAndDirection(1, direction);
        sellPositionView.setTradeCallback(false, this);
        totalPositionView.setPositionAndDirection(2, direction);
        totalPositionView.setTradeCallback(false, this);


        // quotesBean can still be null here if the detail arrives before any quote; the
        // QUOTE_UPDATE that showDetail posts afterwards passes the real quote through
        // updateQuotes.
        buyPositionView.setQuote(quotesBean,true);
        sellPositionView.setQuote(quotesBean,true);
        totalPositionView.setQuote(quotesBean,true);

        if (!TextUtils.isEmpty(minUnit)) {
            closePositionModule.varietyModule.minUnit = minUnit;
        }

        Logger.logVerbose("", "" + minUnit + "" + closePositionModule.varietyModule.minUnit);

        buyPositionView.setPFTradeVarietyModule(closePositionModule.varietyModule);
        sellPositionView.setPFTradeVarietyModule(closePositionModule.varietyModule);
        totalPositionView.setPFTradeVarietyModule(closePositionModule.varietyModule);

        // The pager had no pages when the tab layout was bound, so the adapter is told about the
        // three new views and the pager is moved to the tab that is currently selected.
        pagerAdapter.notifyDataSetChanged();
        pager.setCurrentItem(segmentButton.getSelectedTabPosition());
    }

    /**
     * The guide overlay shows only while the preference marks this as the first visit; a tap
     * clears the flag and hides the overlay, so it does not appear again.
     */
    private void initGuide() {
        if (Preferences.getInstance(getActivity().getApplicationContext()).isFirstOperatePosition()) {
            rootView.findViewById(R.id.fl_guide).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.fl_guide).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Preferences.getInstance(getActivity().getApplicationContext()).setIsFirstOperatePosition(false);
                    rootView.findViewById(R.id.fl_guide).setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    @OnClick({R.id.iv_close_position, R.id.btn_time_network_failure})
    public void onClick(View v) {
        // The close button ends the host activity.
        if (v.getId() == R.id.iv_close_position) {
            getActivity().finish();
        } else if (v.getId() == R.id.btn_time_network_failure) {
            // Retry hides the failure view, shows the spinner and reissues the same detail and
            // real-time quote loads that loadData made.
            mLlNetFailed.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.VISIBLE);
            ((FuturesCommonPresenter) presenter).loadQuotesDetail(qid, this);
            ((FuturesCommonPresenter) presenter).loadRealTimeQuote(qid);
        }
    }


    /**
     * Both builders poll every 5000 ms. The listener objects hold the fragment through a
     * WeakReference, so a builder that outlives the fragment does not keep it reachable.
     */
    private void initQuotesRequests() {
        quotesRequest = QuotesRequestBuilder.create(getActivity().getApplicationContext(), QuotesBean.class);
        quotesRequest.setInterval(5000);

        QuotesCallback quotesListener = new QuotesCallback(this);
        quotesRequest.listenWithType(quotesListener, QuoteSubscriber.QuoteData.QuoteType.QUOTE);

        bbrRequest = QuotesRequestBuilder.create(getActivity().getApplicationContext(), BBRBean.class);
        bbrRequest.setInterval(5000);
        BbrQuotesCallback bbrQuotesListener = new BbrQuotesCallback(this);
        bbrRequest.listenWithType(bbrQuotesListener, QuoteSubscriber.QuoteData.QuoteType.BBR);
    }


    private void initListeners() {
        // Any touch other than up or cancel stops auto-scrolling; lifting the finger, or the list
        // going idle, calls checkLoadMore, which decides whether to resume. Returning false lets
        // the list still handle the touch.
        rvTradeRecordList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL
                        || motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    checkLoadMore();
                } else {
                    autoScroll = false;
                }
                return false;
            }
        });

        rvTradeRecordList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    checkLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }


    /**
     * Needs at least two child views to act. When the last visible row is the last record,
     * auto-scroll is turned back on and pending records are appended in arrival order; for
     * example, 20 records, 3 pending and last visible position 19 give 23 records and an empty
     * pending list.
     */
    private void checkLoadMore() {
        if (rvTradeRecordList.getChildCount() <= 1) {
            return;
        }
        View view = rvTradeRecordList.getChildAt(rvTradeRecordList.getChildCount() - 2);
        int bottom = rvTradeRecordList.getHeight();
        if (view == null) {
            return;
        }

        // Any other last visible position means the user is scrolled up, so new records keep going
        // to pendingRecords.
        if (rvTradeRecordList.getLastVisiblePosition() != tradeRecords.size() - 1) {
            autoScroll = false;
        } else {
            autoScroll = true;

            if (pendingRecords.size() != 0) {
                tradeRecords.addAll(pendingRecords);
                recordAdapter.notifyDataSetChanged();
                pendingRecords.clear();
            }
        }
    }

    /**
     * Subscribes to BBR pushes for qid through Router, but only when DeviceGlobals.networkType is
     * not -1; the same builder is later passed to the unsubscribe in onPause.
     */
    private void subscribeBbr() {
        if (DeviceGlobals.networkType != -1) {
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add("" + qid);
            Logger.logDebug(TAG, "subscribeQuotes:" + arrayList.toString());
            Router
                    .getInstance()
                    .sendMessage(
                            150994946,
                            getActivity().getApplicationContext(),
                            bbrRequest,
                            arrayList, QuoteSubscriber.QuoteData.QuoteType.BBR);
        }
    }

    /**
     * Same as subscribeBbr but for quote pushes, with the quote builder and no type argument.
     */
    private void subscribeQuotes() {
        if (DeviceGlobals.networkType != -1) {
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(qid);
            Router
                    .getInstance()
                    .sendMessage(
                            150994944,
                            getActivity().getApplicationContext(),
                            quotesRequest,
                            arrayList);
        }
    }

    /**
     * When isColor is true, up values use red and down values green; otherwise the two are
     * swapped. Views already drawn keep their colour until updateIncomeAndPrice runs again.
     */
    private void updateColors() {
        if (SettingData.getInstance(getActivity()).isColor()) {
            upColorRes = R.color.quote_red_color;
            downColorRes = R.color.quote_green_color;
        } else {
            upColorRes = R.color.quote_green_color;
            downColorRes = R.color.quote_red_color;
        }
    }

    private void initChart() {
        // Swipe-back is switched off on AbstractActivity hosts while this fragment is shown.
        if (getActivity() instanceof AbstractActivity) {
            ((AbstractActivity) getActivity()).setSwipeBackEnable(false);
        }
        chartHelper = new TimeChartController(mCandleStickChart, mPointView);
        chartHelper.holdAvgLabel="";
        mCandleStickChart.starViews = mStarViews;
        mStarViews.setmChart(mCandleStickChart);
        float chartWidth;
        // The space reserved beside the chart is 86 dp when GloableData.fpsErrorFlag is set,
        // otherwise 90 dp.
        if (GloableData.fpsErrorFlag) {
            chartWidth = AppUtils.dpToPx(getActivity().getApplicationContext(), 86);
        } else {
            chartWidth = AppUtils.dpToPx(getActivity().getApplicationContext(), 90);
        }
        float width = DeviceGlobals.screenWidth - AppUtils.dpToPx(getActivity().getApplicationContext(), 24);
        // A single tap opens QuotesTradeActivity with qid and the current quotesBean, which is
        // null before the first quote; every other gesture is ignored.
        mCandleStickChart.setOnChartGestureListener(new ChartGestureListener() {
            @Override
            public void onChartSingleTapped(MotionEvent me) {
                Intent intent = new Intent(getActivity(), QuotesTradeActivity.class);
                intent.putExtra("", qid);
                intent.putExtra("quotesBean", quotesBean);
                getActivity().startActivity(intent);
            }

            @Override
            public void onLoadStateChanged(boolean state) {

            }

            @Override
            public void onTouchStateChanged(boolean state) {

            }

            @Override
            public void onGestureStateChanged(boolean state) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onRefreshTapped() {

            }

            @Override
            public void onCandleHighlighted(CandleEntry point, DataPoint entry) {

            }

            @Override
            public void onChartScale(MotionEvent me, float velocityX, float velocityY) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float velocityX, float velocityY) {

            }

            @Override
            public void onChartFling(MotionEvent me, MotionEvent e2, float velocityX, float velocityY) {

            }
        });
        // The scale is the share of the usable width left for the plot, times 10; for example,
        // 1080 px at density 3 gives width 1008 and reserve 270, so (1008 - 270) / 1008 * 10 ≈
        // 7.32.
        mCandleStickChart.getXAxis().setAxisScale((width - chartWidth) / width * 10);
        mCandleStickChart.invalidate();
    }


    /**
     * The header must be filled before the pager, because initHeader sets direction, which the
     * panels read later. The adapter starts with no pages and gains them in refreshPositionViews.
     */
    private void loadData() {
        initHeader();
        // A limit of 2 keeps all three panels alive while either neighbouring page is shown.
        pager.setOffscreenPageLimit(2);
        pagerAdapter = new PositionPagerAdapter();
        pager.setAdapter(pagerAdapter);
        segmentButton.setViewPager(pager);

        ((FuturesCommonPresenter) presenter).loadQuotesDetail(qid, this);
        // Until showTradeRecord or showEmpty runs, addTradeRecord ignores pushed quotes.
        recordsLoaded = false;


        ((FuturesCommonPresenter) presenter).loadRealTimeQuote(qid);

    }

    private void initHeader() {
        updateColors();
        // Buy maps to 0 and sell to 1; see isBuyDirection for how direct is read.
        direction = isBuyDirection(closePositionModule.direct) ? 0 : 1;
        tvGoods.setText(closePositionModule.agreementName);
        tvTotalAmount.setText(closePositionModule.totalAmount);
        tvAvaliableAmount.setText(closePositionModule.avaliableAmount);
        tvAveragePrice.setText(closePositionModule.averagePrice);
        updateIncomeAndPrice();
        // Sell positions show the sell label on the public green colour, and buy positions the buy
        // label on the public red colour, whatever the up/down colour setting.
        if (!isBuyDirection(closePositionModule.direct)) {
            tvType.setText(getString(R.string.pf_storage_sell));
            tvType.setBackgroundColor(SkinManager.getInstance().getColor(R.color.public_green_color));
        } else {
            tvType.setText(getString(R.string.pf_storage_buy));
            tvType.setBackgroundColor(SkinManager.getInstance().getColor(R.color.public_red_color));
        }

    }


    @Override
    public void showVarieties(FuturesTradeVarietyModule module) {

    }


    @Override
    public void showMessage(String errCode) {
    }

    @Override
    public void showError(VolleyError error, boolean tag, int status) {

    }

    @Override
    public  <T> void showData(T t, boolean isRealLoadData) {

    }

    @Override
    public void showStatus(String errorMsg, boolean friendly) {
    }

    /**
     * An empty status from the presenter leaves nothing to show, so the host activity is closed.
     */
    @Override
    public void showEmptyStatus() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void setRefreshing(boolean show) {
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
    }

    public void showErrorView() {

    }

    public void hideErrorView() {

    }

    /**
     * Posts a QUOTE_UPDATE for every entry whose id equals qid; the loop does not stop at the
     * first match, so duplicate entries each post.
     */
    @Override
    public void showQuotes(QuotesModelInfo quotesModelInfo, boolean isLoadFromDb) {
            if (quotesModelInfo != null && quotesModelInfo.data != null) {
                int size = quotesModelInfo.data.size();
                for (int i = 0; i < size; i++) {
                    QuotesBean quote = quotesModelInfo.data.get(i);
                    if (TextUtils.equals(quote.id, qid)) {
                        handler.obtainMessage(QUOTE_UPDATE, quote).sendToTarget();
                    }
                }
            }
    }

    @Override
    public void showQuotes(QuotesModelInfo quotesModelInfo) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (quotesUtils != null) {
            quotesUtils.stopMonitoring();
        }
    }

    /**
     * Pages are the panel views themselves; isViewFromObject compares by identity, so
     * instantiateItem must return the view that it added.
     */
    class PositionPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return positionViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            container.addView(positionViews.get(position));
            return container.getChildAt(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }


    /**
     * Runs all view updates posted by callbacks. The WeakReference and the checks at the top drop
     * a message once the fragment is gone, detached or its activity is finishing.
     */
    static class TradeHandler extends Handler {
        WeakReference<FuturesTradeOperatePositionFragment> fragmentRef;


        TradeHandler(FuturesTradeOperatePositionFragment act) {
            fragmentRef = new WeakReference<>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            FuturesTradeOperatePositionFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }

            // Loads the intraday data, binds it with the latest quote, hides both the spinner and
            // the failure view, and then draws the position's average-price line on the new chart.
            if (msg.what == MESSAGE_TIME_CHART) {
                TimeChartModuleInfo moduleInfo = (TimeChartModuleInfo) msg.obj;

                fragment.chartHelper.loadTimeData(moduleInfo);
                fragment.chartHelper.bindTimeChart(fragment.quotesBean);
                fragment.mLoadingLayout.setVisibility(View.GONE);
                fragment.mLlNetFailed.setVisibility(View.GONE);
                fragment.updateAveragePriceLine();
            } else if (msg.what == MESSAGE_TIME_CHART_FAIL) {
                fragment.mLlNetFailed.setVisibility(View.VISIBLE);
                fragment.mLoadingLayout.setVisibility(View.GONE);
            } else if (msg.what == REQUEST_BBR) {
                ((FuturesCommonPresenter) fragment.presenter).loadDeferAndVol(fragment.qid, fragment);
            } else if (msg.what == REQUEST_QUOTES) {
                ((FuturesCommonPresenter) fragment.presenter).loadQuotesDetail(fragment.qid, fragment);
            } else if (msg.what == MESSAGE_BBR_UPDATE) {
                BBRBean bean = (BBRBean) msg.obj;
                // The ratio is bulls over bulls plus bears, or 0.5 when both are zero; for
                // example, 30 and 10 give 30 / 40 = 0.75.
                float volPercent = NumberUtils.toFloat(bean.bullNum) + NumberUtils.toFloat(bean.bearNum) == 0 ? 0.5f :
                        NumberUtils.toFloat(bean.bullNum) / (NumberUtils.toFloat(bean.bullNum) + NumberUtils.toFloat(bean.bearNum));
                Logger.logDebug(TAG, "更新多空比：" + volPercent);
                fragment.mVolPercentView.setRatio(volPercent, true);

            } else if (msg.what == QUOTE_UPDATE) {
                // updateQuotes must run first: it stores quotesBean, which getReferencePrice
                // reads, and rebuilds zdboa, which fillPriceColor scans when a record is added.
                fragment.updateQuotes((QuotesBean) msg.obj);
                fragment.onQuotesUpdate((QuotesBean) msg.obj);
                if (fragment.chartHelper != null) {
                    fragment.chartHelper.refreshChart();
                }
            } else if (msg.what == QUOTE_ERROR) {
                // Posted by showDetail after each matching detail response; it builds the panels
                // on the first call only and hides the pager spinner.
                fragment.refreshPositionViews();
                fragment.mViewPagerLoadingLayout.setVisibility(View.GONE);
            } else if (msg.what == MESSAGE_DETAIL_SUCCESS) {
                // Clearing firstLoad stops later detail responses from posting this message again.
                // The QUOTE_ERROR that showDetail queued just before it has already run, so the
                // panels exist when their trade counts are refreshed.
                fragment.firstLoad = false;

                // The time chart is first loaded only once the detail has arrived.
                if (fragment.presenter != null) {
                    ((FuturesCommonPresenter) fragment.presenter).loadTimeChart(fragment.chartHelper, fragment.qid, fragment);
                }
                if (fragment.buyPositionView != null) {
                    fragment.buyPositionView.refreshTradeCount();
                }
                if (fragment.sellPositionView != null) {
                    fragment.sellPositionView.refreshTradeCount();
                }
                if (fragment.totalPositionView != null) {
                    fragment.totalPositionView.refreshTradeCount();
                }
            }
        }
    }


    /**
     * Push listener for quotes; every path checks that the fragment is still usable and hands work
     * to the handler instead of touching views directly.
     */
    static class QuotesCallback implements QuotesListener {
        WeakReference<FuturesTradeOperatePositionFragment> fragmentRef;

        QuotesCallback(FuturesTradeOperatePositionFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }


        @Override
        public void onHttpQuotesRequest(ArrayList qids) {
            FuturesTradeOperatePositionFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            // The push layer asks for an HTTP fallback; the handler turns this into a detail load
            // for qid.
            fragment.handler.obtainMessage(REQUEST_QUOTES, qids).sendToTarget();
        }

        @Override
        public void onAsyncQuotesDataChanged(ArrayList list, Object msgData) {
            // msgData is cast to QuotesBean, so this listener must only be registered for the
            // QUOTE type, as initQuotesRequests does.
            QuotesBean quotesBean = (QuotesBean) msgData;
            onQuotesChanged(list, quotesBean);
        }

        public void onQuotesChanged(ArrayList qids, QuotesBean data) {

            FuturesTradeOperatePositionFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            // Quotes for other instruments are ignored.
            if (TextUtils.equals(fragment.qid, data.id)) {
                fragment.handler.obtainMessage(QUOTE_UPDATE, data).sendToTarget();
            }
        }

    }

    /**
     * Push listener for BBR data, with the same liveness checks as QuotesCallback.
     */
    static class BbrQuotesCallback implements QuotesListener {
        WeakReference<FuturesTradeOperatePositionFragment> fragmentRef;

        BbrQuotesCallback(FuturesTradeOperatePositionFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }


        @Override
        public void onHttpQuotesRequest(ArrayList qids) {
            FuturesTradeOperatePositionFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            // The elements are cast to String, so the list must hold only strings. One REQUEST_BBR
            // is posted for each entry equal to qid.
            for (String id : (ArrayList<String>) qids) {
                if (TextUtils.equals(id, "" + fragment.qid)) {
                    fragment.handler.obtainMessage(REQUEST_BBR).sendToTarget();

                }
            }
        }

        @Override
        public void onAsyncQuotesDataChanged(ArrayList list, Object msgData) {
            BBRBean quotesBean = (BBRBean) msgData;
            onBbrQuotesChanged(list, quotesBean);

        }

        public void onBbrQuotesChanged(ArrayList<String> qids, BBRBean data) {

            FuturesTradeOperatePositionFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            // Only BBR data whose qid matches is forwarded to the ratio bar.
            if (TextUtils.equals(fragment.qid, data.qid)) {
                fragment.handler.obtainMessage(MESSAGE_BBR_UPDATE, data).sendToTarget();
            }
        }
    }


    /**
     * Draws the position's average price on the candle chart through the MaCandleRenderer
     * auxiliary renderer. Nothing is drawn when the average is not above zero or when the
     * auxiliary renderer is of another type.
     */
    public void updateAveragePriceLine() {
        ArrayList<AxisValue> positions = new ArrayList<>();
        AxisValue position = new AxisValue();
        if (NumberFormatter.toDouble(closePositionModule.averagePrice) <= 0) {
            return;
        }

        // A buy sets minValue, the text label and selected = true; a sell sets maxValue, the
        // sub-label and selected = false. Both labels reuse the header's average-price text.
        if (isBuyDirection(closePositionModule.direct)) {
            position.selected = true;
            position.minValue = NumberFormatter.toDouble(closePositionModule.averagePrice);
            position.text = tvAveragePrice.getText().toString();
        } else {
            position.selected = false;
            position.maxValue = NumberFormatter.toDouble(closePositionModule.averagePrice);
            position.subText = tvAveragePrice.getText().toString();
        }
        positions.add(position);
        CandleStickRenderer renderer = (CandleStickRenderer) mCandleStickChart.getRenderer();
        if (renderer.getAuxRenderer() instanceof MaCandleRenderer) {
            ((MaCandleRenderer) renderer.getAuxRenderer()).setPositions(positions);
            mCandleStickChart.invalidate();
        }
    }

    /**
     * A consultFlat of "--" leaves the income text as it was. Positive values take the up colour,
     * negative ones the down colour, and zero shows "0.00" in the main text colour.
     */
    private void updateIncomeAndPrice() {
        if (!TextUtils.equals(closePositionModule.consultFlat, "--")) {
            String aveTV = "" + RequestSigner.parseDouble(closePositionModule.consultFlat);
            if (RequestSigner.parseDouble(closePositionModule.consultFlat) > 0) {
                tvIncome.setText(String.format("", RequestSigner.formatAmount(aveTV)));
                tvIncome.setTextColor(SkinManager.getInstance().getColor(upColorRes));
            } else if (RequestSigner.parseDouble(closePositionModule.consultFlat) < 0) {
                tvIncome.setText(RequestSigner.formatAmount(aveTV));
                tvIncome.setTextColor(SkinManager.getInstance().getColor(downColorRes));
            } else {
                tvIncome.setText("0.00");
                tvIncome.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            }
        }
        // A new price of 0 means no quote yet and is shown as "--".
        if (closePositionModule.newPrice == 0) {
            tvNewPrice.setText("--");
        } else {
            tvNewPrice.setText(RequestSigner.formatPrice(closePositionModule.newPrice, closePositionModule.digits, false));
        }
    }

    /**
     * Only "-1" means sell; null, empty, "1" and any other value all count as buy.
     */
    private boolean isBuyDirection(String direct) {
        if (TextUtils.isEmpty(direct)) {
            return true;
        }
        if ("1".equals(direct)) {
            return true;
        }
        if ("-1".equals(direct)) {
            return false;
        }
        return true;
    }

    /**
     * Stores the quote and, when zdboa exists, rebuilds it from the first matching entry of
     * sellPair and then of buyPair. It feeds that to the price ladder with the settlement price as
     * reference, passes the quote to the panels and the chart, and recomputes the floating profit.
     */
    private void updateQuotes(QuotesBean bean) {
        this.quotesBean = bean;
        if (bean != null && quotesBean.zdboa != null) {
            // zdboa is cleared first, so repeated updates on the same bean do not pile up entries.
            bean.zdboa.clear();
            ArrayList<TradeTransactionModel.CurFloatPrice> sales = bean.sellPair;
            int j;
            if (sales != null && !bean.sellPair.isEmpty()) {

                for (j = 0; j < bean.sellPair.size(); j++) {
                    if ("".equals(bean.sellPair.get(j).desc)) {
                        TradeTransactionModel.CurFloatPrice sold = new TradeTransactionModel.CurFloatPrice();
                        sold.clone(bean.sellPair.get(j));
                        sold.desc = "";
                        bean.zdboa.add(sold);
                        break;
                    }
                }
            }

            if (bean.buyPair != null && !bean.buyPair.isEmpty()) {
                for (j = 0; j < bean.buyPair.size(); j++) {
                    if ("".equals(bean.buyPair.get(j).desc)) {
                        TradeTransactionModel.CurFloatPrice bought = new TradeTransactionModel.CurFloatPrice();
                        bought.clone(bean.buyPair.get(j));
                        bought.desc = "";
                        bean.zdboa.add(bought);
                        break;
                    }
                }
            }

            zdTradePriceLayout.setViewDataSet(bean.zdboa);
            zdTradePriceLayout.setLastClose(bean.getDoubleSettlementPrice());
        }
        if (bean != null) {
            if (buyPositionView != null) {
                buyPositionView.setQuote(bean,true);
            }
            if (sellPositionView != null) {
                sellPositionView.setQuote(bean,true);
            }
            if (totalPositionView != null) {
                totalPositionView.setQuote(bean,true);
            }
            // chartHelper is always set here, because initChart runs in initViews before any
            // request can deliver a quote.
            chartHelper.onQuoteUpdate(bean);

            closePositionModule.newPrice = bean.getDoubleNowPrice();
            // A zero price yields "--", which makes updateIncomeAndPrice keep the previous income
            // text while the price itself shows "--".
            if (bean.getDoubleNowPrice() == 0) {
                closePositionModule.consultFlat = "--";
            } else {
                // Buy positions gain when the price rises above the average and sell positions
                // when it falls below; for example, average 3500, price 3520, 2 hands and Ratio 10
                // give 400 for a buy and -400 for a sell.
                if (isBuyDirection(closePositionModule.direct)) {
                    double profit = calcProfit(bean.getDoubleNowPrice(), RequestSigner.parseDouble(closePositionModule.averagePrice));
                    closePositionModule.consultFlat = "" + profit;
                } else {
                    double profit = calcProfit(RequestSigner.parseDouble(closePositionModule.averagePrice), bean.getDoubleNowPrice());
                    closePositionModule.consultFlat = "" + profit;
                }
            }
            updateIncomeAndPrice();
        }
    }

    /**
     * 计算盈亏：(presentPrice - cprice) × 总手数 × Ratio
     *
     * @param presentPrice 被减价格
     * @param cprice       减去的价格
     * @return 盈亏
     */
    private double calcProfit(double presentPrice, double cprice) {
        // totalAmount is parsed with NumberFormatter.toInt, so fractional hand counts are not
        // carried into the product.
        int totalHand = NumberFormatter.toInt(closePositionModule.totalAmount);
        return (presentPrice - cprice) * totalHand *  closePositionModule.Ratio;
    }


    /**
     * Marks records as loaded and empties both lists, so later pushed quotes can append onto an
     * empty list.
     */
    @Override
    public void showEmpty() {
        recordsLoaded = true;
        tradeRecords.clear();
        pendingRecords.clear();
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * Handled as a time chart failure: it marks the load as finished and posts the message that
     * shows the retry view.
     */
    @Override
    public void refreshTimeChart() {
        Logger.logDebug(TAG, "timeChart:", "");
        timeChartLoaded = true;
        checkLoadState();
        if (handler != null) {
            handler.obtainMessage(MESSAGE_TIME_CHART_FAIL).sendToTarget();
        }
    }

    /**
     * Rebuilds the list from the response only when its status is 1000 and it has data, keeping
     * records that are in the holding list or have a positive price. It sets the base price when a
     * quote exists, then selects the last row after 100 ms so the newest trade is visible.
     */
    @Override
    public void showTradeRecord(TradeRecordInfo tradeRecordInfo) {
        tradeRecords.clear();
        if (tradeRecordInfo != null && tradeRecordInfo.status == 1000 && tradeRecordInfo.data != null && tradeRecordInfo.data.size() > 0) {
            for (TradeRecordModule tradeRecordModule : tradeRecordInfo.data) {
                if (isInHoldingList(tradeRecordModule.qid + "") || NumberFormatter.toDouble(tradeRecordModule.price) > 0) {
                    tradeRecords.add(tradeRecordModule);
                }
            }

            if (quotesBean != null) {
                recordAdapter.setBasePrice(getReferencePrice());
            }
            recordAdapter.notifyDataSetChanged();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (rvTradeRecordList != null) {
                        rvTradeRecordList.setSelection(tradeRecords.size() - 1);
                    }
                }
            }, 100);
        }
        // When nothing is kept, a single kind-1 placeholder is added; addTradeRecord removes it as
        // soon as the first real record arrives.
        if (tradeRecords == null || tradeRecords.size() <= 0) {
            TradeRecordModule tradeRecordModule = new TradeRecordModule();
            tradeRecordModule.kind = 1;
            tradeRecords.add(tradeRecordModule);
            recordAdapter.notifyDataSetChanged();
        }

        // Records parked before this full reload are dropped, and pushed quotes are accepted from
        // now on.
        pendingRecords.clear();
        recordsLoaded = true;
    }

    @Override
    public void showTimeChart(TimeChartModuleInfo timeChartModuleInfo) {
        // The data goes through the handler, so the chart is only touched on the handler's thread.
        Logger.logDebug(TAG, "timeChart:", "获取分时图数据成功");
        timeChartLoaded = true;
        checkLoadState();
        if (handler != null) {
            handler.obtainMessage(MESSAGE_TIME_CHART, timeChartModuleInfo)
                    .sendToTarget();
        }
    }

    @Override
    public void showDetail(GetQuotesDetailModule model) {
        Logger.logDebug(TAG, "获取品种详情成功");

        Logger.logVerbose("", "" + model.minPrice);
        // minUnit is stored before QUOTE_ERROR is handled, so the panels built from that message
        // pick it up.
        minUnit = model.minPrice;
        detailLoaded = true;
        checkLoadState();

        // Only a detail whose quote id matches qid goes further. Messages are queued in the order
        // QUOTE_ERROR (build the panels), DETAIL_SUCCESS (first load only) and QUOTE_UPDATE, so
        // the panels exist before the first quote reaches them.
        if (handler != null && model.quotes != null&&TextUtils.equals(model.quotes.id,qid)) {

            if (chartHelper != null) {
                // Gives the chart the instrument's price precision and one-hand weight.
                chartHelper.precision = model.quotes.digits;
                chartHelper.setOneHandWeight(model.oneHandWeight);
            }

            handler.sendEmptyMessage(QUOTE_ERROR);
            if(firstLoad){
                // Stored before QUOTE_ERROR is handled, so panels built later get the same kind as
                // panels that already exist.
                tradeCountKind = model.tradeNumber;
                if (buyPositionView != null) {
                    buyPositionView.setTradeCountKind(model.tradeNumber);
                }
                if (sellPositionView != null) {
                    sellPositionView.setTradeCountKind(model.tradeNumber);
                }
                if (totalPositionView != null) {
                    totalPositionView.setTradeCountKind(model.tradeNumber);
                }
                handler.obtainMessage(MESSAGE_DETAIL_SUCCESS).sendToTarget();
            }
            handler.obtainMessage(QUOTE_UPDATE, model.quotes).sendToTarget();
        }

    }

    @Override
    public void showDetailError(VolleyError error) {
        detailLoaded = true;
        checkLoadState();
        // Only a failure on first load shows the retry view; later detail errors leave the screen
        // unchanged.
        if (firstLoad&&handler != null) {
            handler.obtainMessage(MESSAGE_TIME_CHART_FAIL).sendToTarget();

        }
    }

    @Override
    public void onDeferAndVolSuccess(PFTradeDeferAndVolModuleInfo pfTradeDeferAndVolModuleInfo) {
        Logger.logDebug(TAG, "defer:", "获取多空比 http 成功");
        deferVolLoaded = true;
        checkLoadState();
        // The HTTP bull/bear data goes through the same MESSAGE_BBR_UPDATE path as pushed data.
        if (handler != null && pfTradeDeferAndVolModuleInfo != null && pfTradeDeferAndVolModuleInfo.data != null && pfTradeDeferAndVolModuleInfo.data.bbrData != null) {
            handler.obtainMessage(MESSAGE_BBR_UPDATE, pfTradeDeferAndVolModuleInfo.data.bbrData).sendToTarget();
        }
    }

    @Override
    public void onDeferAndVolFailed(VolleyError error) {
        deferVolLoaded = true;
        checkLoadState();
    }

    /**
     * Shared with recordAdapter, newest record last; it holds either real records or the single
     * kind-1 placeholder.
     */
    protected ArrayList<TradeRecordModule> tradeRecords = new ArrayList<>();

    /**
     * Records that arrived while the user was scrolled up; checkLoadMore appends them, and
     * showTradeRecord or showEmpty drop them.
     */
    protected ArrayList<TradeRecordModule> pendingRecords = new ArrayList<>();



    /**
     * Gate for addTradeRecord: stays false until the first full record load ends.
     */
    protected boolean recordsLoaded = false;

    /**
     * True until the first MESSAGE_DETAIL_SUCCESS is handled; it also decides whether a detail
     * error shows the retry view.
     */
    protected boolean firstLoad = true;

    /**
     * Parses code to an int and checks it against the static set ChartConstants.SELECTED_INDICES;
     * an empty code or an empty or null set gives false.
     */
    public static boolean isInHoldingList(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }

        if (ChartConstants.SELECTED_INDICES == null || ChartConstants.SELECTED_INDICES.size() <= 0) {
            return false;
        }

        if (ChartConstants.SELECTED_INDICES.contains(NumberFormatter.toInt(code))) {
            return true;
        }
        return false;
    }

    /**
     * Uses the settlement price and falls back to the last close when that is 0; the result is 0
     * when there is no quote yet.
     */
    public double getReferencePrice() {
        double res = 0;
        if (quotesBean != null) {
            if (useSettlementPrice) {
                res = quotesBean.getDoubleSettlementPrice();
                if (res == 0) {
                    res = quotesBean.getDoubleLastClose();
                }
            } else {
                res = quotesBean.getDoubleLastClose();

            }
        }
        return res;
    }

    /**
     * Runs on each QUOTE_UPDATE after updateQuotes: it refreshes the adapter's base price, then
     * may append one record.
     */
    public void onQuotesUpdate(QuotesBean quotesBean) {
        refreshAdapterReference(quotesBean);

        if (shouldAddRecord(quotesBean)) {
            addTradeRecord(quotesBean);
        }
    }

    /**
     * Keeps the record list's base price in step with each new quote; a null quote changes
     * nothing.
     */
    public void refreshAdapterReference(QuotesBean quotesBean) {
        if (quotesBean == null) {
            return;
        }
        quotesBean.getDoubleLastCloseOrSettlementPrice();

        if (recordAdapter != null) {
            recordAdapter.setBasePrice(getReferencePrice());
        }
    }

    /**
     * The first call only records a baseline volume. A record is accepted when the volume rose,
     * the quote time is not earlier than lastRecordTime, and the instrument is in the special list
     * or has a positive price. The baseline advances only on acceptance; for example, baseline
     * 1000 and a quote at volume 1005 with a positive price gives true and a new baseline of 1005.
     */
    private boolean shouldAddRecord(QuotesBean bean) {
        boolean res = false;

        if (lastDealVolume == -1) {
            lastDealVolume = bean.getDoubleDealVolume();
            return false;
        }

        double deltaVolume = bean.getDoubleDealVolume() - lastDealVolume;
        if (deltaVolume > 0) {
            long currentTime = bean.updatetime;
            if (currentTime - lastRecordTime < 0) {
                return false;
            }

            if (QuotesUtils.isInSpecialList(qid) || bean.getDoubleNowPrice() > 0) {
                res = true;
            }
        }

        if (res) {
            lastDealVolume = bean.getDoubleDealVolume();
            lastRecordTime = NumberUtils.toLong(bean.getTimestamp());
        }
        return res;

    }


    /**
     * Builds a trade row from a pushed quote and appends it, scrolls to it, or parks it, depending
     * on where the user is in the list.
     */
    public void addTradeRecord(QuotesBean bean) {
        if (getActivity().isFinishing() || bean == null) {
            return;
        }
        // This holds when the quote is in the holding list or its price is above zero; quotes
        // meeting neither are dropped.
        if (!(isInHoldingList(bean.id) || !(bean.getDoubleNowPrice() <= 0))) {
            return;
        }
        if (!recordsLoaded) {
            return;
        }
        int size = tradeRecords.size();
        long last = 0;
        if (size > 0) {
            last = NumberUtils.toLong(tradeRecords.get(size - 1).time);
            // A quote older than the last shown record is dropped, which keeps the list in time
            // order.
            if (bean.updatetime < last) {
                return;
            }

            // Removes the empty-state placeholder before the first real record goes in.
            if (size == 1 && tradeRecords.get(0).kind == 1) {
                tradeRecords.remove(0);
            }
        }

        TradeRecordModule quotesBean = new TradeRecordModule();

        quotesBean.time = "" + bean.updatetime;
        quotesBean.qid = NumberUtils.toInt(bean.getId());
        quotesBean.price = bean.getNowPrice();
        quotesBean.buy = bean.getBuy();
        quotesBean.sell = bean.getSell();
        quotesBean.nowVol = bean.holdNum;
        quotesBean.isHttp = false;

        fillPriceColor(bean, quotesBean);

        // A list that shows at most its first row gets the record appended directly, without
        // scrolling or parking it.
        if (rvTradeRecordList.getLastVisiblePosition() <= 0) {
            tradeRecords.add(quotesBean);
            recordAdapter.notifyDataSetChanged();

            return;
        }

        if (autoScroll) {
            tradeRecords.add(quotesBean);
            recordAdapter.notifyDataSetChanged();

            rvTradeRecordList.smoothScrollToPosition(tradeRecords.size() - 1);
        } else {
            pendingRecords.add(quotesBean);
        }
    }

    protected void checkLoadState() {
        boolean loaded = chartLoaded;
    }

    public void onEvent(EmptyModelJ event){
        // Recomputes the up and down colours after a colour-setting event.
        updateColors();
    }

    public void onEvent(LogoutEvent event){
        // Logging out closes the host activity.
        getActivity().finish();
    }

    /**
     * Scans the quote's zdboa entries, skipping nulls, and sets the record's priceColor when an
     * entry's price string equals the record price. A null or empty zdboa leaves the record
     * unchanged.
     */
    protected void fillPriceColor(QuotesBean bean, TradeRecordModule item) {
        ArrayList<TradeTransactionModel.CurFloatPrice> convertQuotes = bean.zdboa;

        if (convertQuotes == null || convertQuotes.size() <= 0) {
            return;
        }

        for (int i = 0; i < convertQuotes.size(); i++) {

            if (convertQuotes.get(i) == null) {
                continue;
            }

            if (TextUtils.equals(convertQuotes.get(i).desc, "") && TextUtils.equals(convertQuotes.get(i).price, item.price)) {
                item.priceColor = 2;
                break;
            }

            if (TextUtils.equals(convertQuotes.get(i).desc, "") && TextUtils.equals(convertQuotes.get(i).price, item.price)) {
                item.priceColor = 1;
            }
        }
    }


    /**
     * Subscribes to both push streams each time the fragment becomes visible; the builders exist
     * only if initViews got past its argument checks.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (bbrRequest != null) {
            subscribeBbr();
        }
        if (quotesRequest != null) {
            subscribeQuotes();
        }
    }


    /**
     * Withdraws both subscriptions while the fragment is not visible, passing the fragment itself
     * rather than the application context.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (bbrRequest != null) {
            Router
                    .getInstance()
                    .sendMessage(
                            150994947,
                            this,
                            bbrRequest, QuoteSubscriber.QuoteData.QuoteType.BBR);
        }
        if (quotesRequest != null) {
            Router
                    .getInstance()
                    .sendMessage(
                            150994945,
                            this,
                            quotesRequest);
        }
    }

    /**
     * Ignored while isFullWatch is set. Otherwise state 1 clears the chart highlight, and the time
     * chart is reloaded with the spinner shown.
     */
    @Override
    public void tradeStateChange(int state, boolean isFullWatch) {
        if (isFullWatch) {
            return;
        }
        if (presenter != null) {
            if (state == 1) {
                chartHelper.clearHighlight();
            }

            mLoadingLayout.setVisibility(View.VISIBLE);
            ((FuturesCommonPresenter) presenter).loadTimeChart(chartHelper, qid, this);

            // Resetting the baselines makes the next quote only set a new volume baseline, so no
            // record is added from the jump across the state change.
            lastDealVolume = -1;
            lastRecordTime = 0;
            autoScroll = true;
            ((FuturesCommonPresenter) presenter).loadRealTimeQuote(qid);
        }
    }


}
