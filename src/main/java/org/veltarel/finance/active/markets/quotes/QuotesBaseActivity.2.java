package org.veltarel.finance.active.markets.quotes;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.charts.PointView;
import com.alnobex.corechart.charts.StarViews;
import com.alnobex.corechart.data.CandleDataSet;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.DataPoint;
import com.alnobex.corechart.utils.ViewPortHandler;
import com.veltarel.tcpservice.quotes.QuotesRequestBuilder;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.List;
import org.ellalix.router.Router;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.PriceRecordAdapter;
import org.veltarel.finance.active.markets.TradeRecordAdapter;
import org.veltarel.finance.active.markets.presenter.MarketDataLoader;
import org.veltarel.finance.active.markets.utils.CallAuctionMonitor;
import org.veltarel.finance.active.markets.utils.IndicatorListController;
import org.veltarel.finance.active.markets.utils.QuotesIndicatorManager;
import org.veltarel.finance.active.markets.utils.QuotoIndicatorView;
import org.veltarel.finance.active.markets.view.MarketDataView;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.bean.TradePriceBean;
import org.veltarel.finance.bean.TradePriceModel;
import org.veltarel.finance.bean.TradeRecordModule;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.model.KChartIntervalModule;
import org.veltarel.finance.quotes.QuoteData;
import org.veltarel.finance.trade.modules.CandleBean;
import org.veltarel.finance.trade.widget.TradePriceTenLayout;
import org.veltarel.finance.trade.widget.ZDTradePriceLayout;
import org.veltarel.finance.util.PayOrderUtil;
import org.veltarel.finance.view.IFLinearLayout;
import org.veltarel.finance.view.LineButton;

/**
 * 行情Ａｃｔｉｖｉｔｙ基类
 *
 */
public abstract class QuotesBaseActivity extends AbstractActivity
        implements MarketDataView, CallAuctionMonitor.TradeStateListener {

    /**
     * Last tab index picked in the trade record tab bar; -1 until a tab is chosen. Being static,
     * it outlives the activity.
     */
    public static int LINEBTN_INDEX = -1;
    private float maxPriceScale;
    MarketDataLoader marketDataLoader;
    protected int autoRefreshTime; //每次请求间隔时间 单位：秒
    ArrayList<CandleEntry> candleEntries;
    protected QuotesBean bean;
    ArrayList<DataPoint> timeEntries;
    ArrayList<CandleBean> candleBeans;
    ViewPortHandler viewPortHandler;
    Matrix matrix;
    protected RelativeLayout flChart;
    int entryIndex;
    protected boolean isBilateral;
    protected boolean isCH;
    CandleStickChart candleChart;
    protected LineButton lineButton;
    protected LinearLayout ll_option;
    protected IFLinearLayout llytLoading;
    protected ListView lvFB;
    protected ListView lvFJ;
    PointView pointView;
    protected QuotesCoordinatorLayout mCoordinator;
    protected QuotesRequestBuilder<QuotesBean> mQuotesDataBuilder;
    protected TimeMoreDetailView mTimeMoreView;
    StarViews starView;
    LinearLayout chartContainer;
    Button refreshButton;
    protected IndicatorListController quotesIndicatorsUtils;
    RelativeLayout chartContainer2;
    protected RelativeLayout rlFBRecord;
    protected RelativeLayout rlFJRecord;
    protected LinearLayout rl_real_trade_record;
    protected RecyclerView rvIndicator;
    AlertDialog alertDialog;
    QuotoIndicatorView indicatorView;
    protected TradePriceTenLayout trWDLayout;
    protected PriceRecordAdapter tradePriceAdater;
    protected TradeRecordAdapter tradeRecordAdapter;
    protected CallAuctionMonitor tradeStateManager;
    QuotesIndicatorManager indicatorManager;
    protected LinearLayout zdLlTradeRecord;
    protected ZDTradePriceLayout zdTradePriceLayout;
    protected ArrayList<TradeRecordModule> mTradeRecords = new ArrayList<>();
    protected ArrayList<TradePriceBean> mPriceRecords = new ArrayList<>();
    private boolean autoScroll = true;//是否自动滚动到最后一条
    /**
     * -1 until the user picks a tab in lineButton.
     */
    protected int mTradePosition = -1;
    private List<KChartIntervalModule.DataBean.TimeBean> tradeTimeBeans = new ArrayList<>();

    /**
     * 按年、月比较
     */
    private class DateTimeComparator implements PositionComparator {

        @Override
        public CompareResult resolve(long src, long target) {
            // Until the config has loaded, the year and month rules are skipped and the decision
            // is left to checkRefreshOrAdd on target.
            if(!isGetConfigSucess){
                return checkRefreshOrAdd(target);
            }
            long lastPkgid = getLastTime();
            // A last time of -1 means no data yet, so 0 is returned before any date arithmetic.
            if (lastPkgid == -1) {
                return CompareResult.of(0);
            }

            // Returns 2 when src is in a later year or a later month than the last time, and 1
            // when it is in the same month. An earlier month or year gives 0.
            if(getYear(src)>getYear(lastPkgid)){
                return CompareResult.of(2);
            }else if(getYear(src)==getYear(lastPkgid)){//同年

                if(getMonth(src)>getMonth(lastPkgid)){
                    return CompareResult.of(2);
                }else if(getMonth(src)==getMonth(lastPkgid)){
                    return CompareResult.of(1);
                }else{
                    return CompareResult.of(0);
                }
            }else{
                return CompareResult.of(0);
            }
        }

    }

    /**
     * 按年及日期字符串比较
     */
    private class DateStringStatusChecker implements PositionComparator {

        @Override
        public CompareResult resolve(long src, long target) {
            if (!isGetConfigSucess) {
                return checkRefreshOrAdd(target);
            }
            long lastPkgid = getLastTime();
            if (lastPkgid == -1) {
                return CompareResult.of(0);
            }

            if(getYear(src)>getYear(lastPkgid)){
                return CompareResult.of(2);
            }

            if(getYear(src)==getYear(lastPkgid)){

                // Within the same year, any difference in the formatted day string returns 2, even
                // when src is earlier than the last time. Only an identical string gives 1.
                if (!longToStr_k(src, true).equals(longToStr_k(lastPkgid, true))) {
                    return CompareResult.of(2);
                }else{
                    return CompareResult.of(1);
                }
            }

            return CompareResult.of(0);
        }

    }

    /**
     * A chart position together with its start and end times.
     */
    public static class ChartSlot {
        public int index;
        public long startTime, endTime;
    }

    private class ForwardComparator implements PositionComparator {

        @Override
        public CompareResult resolve(long src, long target) {
            if (isGetConfigSucess) {//已经获取配置
                long lastPkgid = getLastTime();
                if (lastPkgid == -1) {
                    return CompareResult.of(0);
                }
                // Strictly later than the last time gives 2; an equal or earlier src gives 1,
                // never 0.
                if (src > lastPkgid) {
                    return CompareResult.of(2);
                } else {
                    return CompareResult.of(1);
                }

            } else {
                return checkRefreshOrAdd(target);
            }
        }
    }

    private class EmptyRightResolver implements PositionComparator {

        @Override
        public CompareResult resolve(long src, long target) {
            // Comparison starts only once there are more than emptyRight + 2 points and a last
            // time is known; with emptyRight = 5 that means at least 8 entries. Note that src, not
            // target, is handed to checkRefreshOrAdd here.
            if (timeEntries != null && timeEntries.size() > (emptyRight + 2) && getLastTime() != -1) {//数据量需大于emptyRight + 2 才继续比较
                return checkRefreshOrAdd(src);
            }
            return CompareResult.of(0);
        }
    }

    /**
     * Decides how a new time src relates to the last charted time. The shown resolvers return 0, 1
     * or 2.
     */
    private interface PositionComparator {
        CompareResult resolve(long src, long target);
    }

    protected void initViews() {
        candleChart = (CandleStickChart) findViewById(R.id.stockChartView);
        mTimeMoreView = (TimeMoreDetailView) findViewById(R.id.time_more_detail);

        // The chart draws this bitmap on its time line, so it must be set before the chart is
        // first drawn.
        candleChart.timeLineTriangle = BitmapFactory.decodeResource(getResources(), R.drawable.setting_golden_section);
        pointView = (PointView) findViewById(R.id.pointview);
        // The chart and its point and star overlays reference each other, and both directions are
        // set here.
        candleChart.pointView = pointView;
        pointView.setmChart(candleChart);

        starView = (StarViews) findViewById(R.id.star_view);
        starView.setmChart(candleChart);
        candleChart.starViews = starView;

        chartContainer = (LinearLayout) findViewById(R.id.lly_network_failure);
        refreshButton = (Button) findViewById(R.id.btn_network_failure);
        // A tap on the network failure area is routed to this activity's click handler.
        chartContainer.setOnClickListener(this);

        trWDLayout = (TradePriceTenLayout) findViewById(R.id.tradePriceLayout);
        zdTradePriceLayout = (ZDTradePriceLayout) findViewById(R.id.zdTradePriceLayout);

        trWDLayout.init();
        zdTradePriceLayout.initViews();

        chartContainer2 = (RelativeLayout) findViewById(R.id.ll_chart);
        llytLoading = (IFLinearLayout) findViewById(R.id.llyt_loading);
        ll_option = (LinearLayout) findViewById(R.id.ll_option);
        indicatorView = (QuotoIndicatorView) findViewById(R.id.quoto_indicator);
        flChart = (RelativeLayout) findViewById(R.id.fl_chart);
        initTimeMoreDetail();

        mQuotesDataBuilder = QuotesRequestBuilder.create(getApplicationContext(), QuotesBean.class);
        // autoRefreshTime is in seconds and the builder takes milliseconds, so 3 becomes 3000. It
        // has to be set before initViews runs, because it is read only here.
        mQuotesDataBuilder.setInterval(autoRefreshTime * 1000);
        QuotesBeanListener quotesListener = new QuotesBeanListener(this);
        mQuotesDataBuilder.setListener(quotesListener);

        initFractionPriceTcp();

        lvFB = (ListView) findViewById(R.id.rv_trade_record);
        lvFJ = (ListView) findViewById(R.id.rv_price_record);
        mCoordinator = (QuotesCoordinatorLayout) findViewById(R.id.coordinator_layout);
        rlFBRecord = (RelativeLayout) findViewById(R.id.rl_trade_record);
        rlFJRecord = (RelativeLayout) findViewById(R.id.rl_price_record);
        rl_real_trade_record = (LinearLayout) findViewById(R.id.rl_real_trade_record);
        rvIndicator = (RecyclerView) findViewById(R.id.rv_indicator);

        lineButton = (LineButton) findViewById(R.id.lb_real_trade_record);
        zdLlTradeRecord = (LinearLayout) findViewById(R.id.ll_zd_trade_record);

        lineButton.setOnCheckedChangeListener(new LineButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int index, TextView textView) {

                // The index is stored both per activity and in the static LINEBTN_INDEX, which is
                // shared by every instance of this class.
                mTradePosition = index;
                LINEBTN_INDEX = index;

                String linebtnTv = textView.getText().toString();

                // Panels are chosen by the tab's text, not its index. A label matching none of the
                // three leaves visibility unchanged, although the index is still updated.
                if (TextUtils.equals(linebtnTv, "分笔")) {
                    trWDLayout.setVisibility(View.GONE);
                    rlFBRecord.setVisibility(View.VISIBLE);
                    rlFJRecord.setVisibility(View.GONE);
                    // When the trade record tab opens, it jumps to the newest row only if the user
                    // has not dragged the list since automatic scrolling was last allowed.
                    if (autoScroll) {//自动滚动到底部
                        scrollToBottom();
                    }
                } else if (TextUtils.equals(linebtnTv, lineButton.getGearText())) {
                    trWDLayout.setVisibility(View.VISIBLE);
                    rlFBRecord.setVisibility(View.GONE);
                    rlFJRecord.setVisibility(View.GONE);
                } else if (TextUtils.equals(linebtnTv, "分价")) {
                    trWDLayout.setVisibility(View.GONE);
                    rlFBRecord.setVisibility(View.GONE);
                    rlFJRecord.setVisibility(View.VISIBLE);
                }

            }
        });


        tradeRecordAdapter = new TradeRecordAdapter(this, mTradeRecords, new ItemTypeSupport<TradeRecordModule>() {
            @Override
            public int getLayoutId(int i, TradeRecordModule tradeRecordModule) {

                // Rows of kind 0 use a layout that depends on isCH and isBilateral. A null row or
                // any other kind uses the empty placeholder layout.
                if (tradeRecordModule != null && tradeRecordModule.kind == 0) {

                    if (isCH
                            && isBilateral) {
                        return R.layout.item_trade_withvolum_record;
                    } else if (isCH) {

                        return R.layout.item_trade_record;

                    } else {

                        return R.layout.item_trade_record_noch;
                    }

                } else {

                    return R.layout.item_trade_record_empty;
                }
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int i, TradeRecordModule tradeRecordModule) {
                return 0;
            }

        });
        lvFB.setAdapter(tradeRecordAdapter);
        tradePriceAdater = new PriceRecordAdapter(this, mPriceRecords, new ItemTypeSupport<TradePriceBean>() {
            @Override
            public int getLayoutId(int i, TradePriceBean tradePriceBean) {
                // kind 0 is a normal price row and any other kind is the placeholder; the row is
                // read without a null check.
                if (tradePriceBean.kind == 0) {
                    return R.layout.item_price_record;
                } else {
                    return R.layout.item_price_record_empty;
                }
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int i, TradePriceBean tradePriceBean) {
                return 0;
            }
        });
        lvFJ.setAdapter(tradePriceAdater);
        quotesIndicatorsUtils = new IndicatorListController(this, rvIndicator);
        indicatorManager = new QuotesIndicatorManager(getApplicationContext(), candleChart);
        tradeStateManager = new CallAuctionMonitor(this, this);
        // Must run after indicatorManager and quotesIndicatorsUtils are created, because it
        // registers listeners on both. updateCache in turn needs quotesIndicatorsUtils.
        initListeners();
        updateCache();
    }

    protected void updateCache() {
        // Type 99 is kept only while the paid order is valid, and then item 0 is checked in the
        // list. Otherwise it falls back to 100.
        if (currLeftIndicatorType == 99) {
            if (PayOrderUtil.isPayOrderValid(getApplicationContext(), 0)) {
                quotesIndicatorsUtils.checkByType(0);
            } else {
                currLeftIndicatorType = 100;
            }
        }
    }

    protected void initFractionPriceTcp() {
        mFractionPriceBuilder = QuotesRequestBuilder.create(this, TradePriceModel.class);
        // Same seconds-to-milliseconds conversion as the quote builder, so both poll at one rate.
        mFractionPriceBuilder.setInterval(autoRefreshTime * 1000);
        mFractionPriceBuilder.listenWithType(new QuotesCallbackHandler(this), QuoteData.Request.QuoteType.FRACTIONAL_PRICE);
    }


    private void initListeners() {

        lvFB.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mCoordinator == null) {
                    return;
                }
                // The last adapter item is on screen. childIndex converts it to a child index:
                // with 50 items and the first visible at 40, child 9 is the last row.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    int childIndex = totalItemCount - firstVisibleItem - 1;
                    View lastChild = lvFB.getChildAt(childIndex);
                    // The list counts as at the bottom only when the last row's bottom edge
                    // exactly meets the list height. This flag lets an upward drag be handed to
                    // the coordinator.
                    if (lastChild != null && lastChild.getBottom() == view.getHeight()) {//已经滚到最底部
                        isLoadingQuote = true;
                    } else {
                        isLoadingQuote = false;
                    }

                } else {
                    isLoadingQuote = false;
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

        });
        lvFJ.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mCoordinator == null) {
                    return;
                }
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    int childIndex = totalItemCount - firstVisibleItem - 1;
                    View lastChild = lvFJ.getChildAt(childIndex);
                    if (lastChild != null && lastChild.getBottom() == view.getHeight()) {//已经滚到最底部
                        isLoadingKChart = true;
                    } else {
                        isLoadingKChart = false;
                    }

                } else {
                    isLoadingKChart = false;
                }
            }

        });
        lvFJ.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mCoordinator == null) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mCoordinator.setIsIntercept(false);
                        // maxVolScale and minVolScale hold the touch-down Y and the current Y, so
                        // gap is positive while the finger moves down.
                        maxVolScale = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        minVolScale = event.getY();

                        float gap = minVolScale - maxVolScale;
                        // A downward drag goes to the coordinator only when the first row is fully
                        // at the top. Anywhere else the list keeps scrolling itself.
                        if (gap > 0) { //下滑
                            // 如果已经滚动到了最顶部 则交由mCoordinator拦截
                            if (lvFJ.getChildCount() > 0 && lvFJ.getFirstVisiblePosition() == 0
                                    && lvFJ.getChildAt(0).getTop() >= lvFJ.getPaddingTop()) {
                                mCoordinator.setIsIntercept(true);
                            } else {
                                mCoordinator.setIsIntercept(false);
                            }
                        } else if (gap < 0) {
                            if (isLoadingKChart) {
                                mCoordinator.setIsIntercept(true);
                            } else {
                                mCoordinator.setIsIntercept(false);
                            }
                        } else {
                            mCoordinator.setIsIntercept(false);
                        }
                        break;
                }

                 // Returning false lets the ListView still receive every event; this listener only
                 // sets the coordinator's intercept flag.
                 return false;
            }
        });

        lvFB.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //SCROLL_STATE_IDLE是当屏幕停止滚动时，SCROLL_STATE_TOUCH_SCROLL是当用户在以触屏方式滚动屏幕并且手指仍然还在屏幕上时，
                //SCROLL_STATE_FLING是当用户由于之前划动屏幕并抬起手指,屏幕产生惯性滑动时
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    onTradeRecordScroll();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

        });
        lvFB.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Lifting or cancelling the touch lets onTradeRecordScroll decide about scrolling.
                // Any other action, including the first down, turns automatic scrolling to the
                // newest record off.
                if (event.getAction() == MotionEvent.ACTION_CANCEL
                        || event.getAction() == MotionEvent.ACTION_UP) {//手指抬起
                    onTradeRecordScroll();
                } else {
                    autoScroll = false;
                }
                if (mCoordinator == null) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mCoordinator.setIsIntercept(false);
                        maxPriceScale = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        minPriceScale = event.getY();
                        float gap = minPriceScale - maxPriceScale;
                        if (gap > 0) {
                            // 如果已经滚动到了最顶部 则交由mCoordinator拦截
                            if (lvFB.getChildCount() > 0 && lvFB.getFirstVisiblePosition() == 0
                                    && lvFB.getChildAt(0).getTop() >= lvFB.getPaddingTop()) {

                                mCoordinator.setIsIntercept(true);
                            } else {
                                mCoordinator.setIsIntercept(false);

                            }
                        } else if (gap < 0) {
                            if (isLoadingQuote) {
                                mCoordinator.setIsIntercept(true);
                            } else {
                                mCoordinator.setIsIntercept(false);
                            }
                        } else {
                            mCoordinator.setIsIntercept(false);
                        }
                        break;
                }
                return false;
            }
        });
        indicatorManager.setResultListener(new QuotesIndicatorManager.ResultListener() {
            @Override
            public void onResult(QuotesIndicatorManager.ResultData data) {
                if (handler != null) {
                    // The result is posted as message 7000 so it is handled on the handler's
                    // thread. When handler is null, the result is dropped.
                    Message msg = handler.obtainMessage(7000, data);
                    msg.sendToTarget();
                }
            }
        });
        quotesIndicatorsUtils.setListener(new IndicatorListController.IndicatorSelectListener() {
            @Override
            public void onItemSelected(boolean plus, int position) {
                // plus means a locked item was tapped. It only opens the strategy page when
                // checkWithOutNick allows it, and never changes the chart.
                if (plus) {
                    if (checkWithOutNick()) {
                        MobclickAgent.onEvent(QuotesBaseActivity.this.getApplicationContext(), "click_cgzb_lock");
                        StatService.onEvent(QuotesBaseActivity.this.getApplicationContext(),"click_cgzb_lock", "click");

                        Intent intent = new Intent(QuotesBaseActivity.this,
                                (Class) Router.getInstance().route(100663297));
                        String url = "";
                        // Only positions 0 and 1 have a page URL; any other position sends just
                        // the query string.
                        if (position == 0) {
                            url = ServerUrls.mockTradeStrategy2Url;
                        } else if (position == 1) {
                            url = ServerUrls.mockTradeStrategyWavesUrl;
                        }
                        // The current time in the query makes every launch URL distinct.
                        intent.putExtra("url", url + "?source=kline&time=" + System.currentTimeMillis());
                        startActivity(intent);
                    }

                } else {
                    // The choice is persisted first, for every position, even those that change
                    // nothing else on the chart.
                    SettingData.getInstance(QuotesBaseActivity.this.getApplicationContext()).setKIndicator(position);
                    resetEmptyOption();
                    // Positions 0 and 1 both switch the main indicator to 99. They are told apart
                    // only by maxColor 99 or 98 on the candle data set.
                    if (position == 0 || position == 1) {
                        clearCGExtraData();
                        mainIndicatorType = 99;
                        if (position == 0) {
                            ((CandleDataSet) candleChart.getCandleData().getDataSet()).maxColor = 99;
                        } else {
                            ((CandleDataSet) candleChart.getCandleData().getDataSet()).maxColor = 98;
                        }
                        OnLeftIndexChange(mainIndicatorType, false);
                    }
                }
            }

            @Override
            public void onSelectionCleared() {
                // -1 is stored as "no indicator selected".
                SettingData.getInstance(QuotesBaseActivity.this.getApplicationContext()).setKIndicator(-1);
            }

            @Override
            public void onCheckedItemClicked() {
                quotesIndicatorsUtils.clearSelection();
                // Tapping the already checked item clears it and moves the main indicator to -1,
                // which matches the value stored on clearing.
                mainIndicatorType = -1;
                OnLeftIndexChange(mainIndicatorType, false);
            }
        });

    }
}
