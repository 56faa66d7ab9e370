/*
 * Drives the screen for acting on one held position in an accumulation-gold product. The screen
 * has a header with the product name, amount, latest price and reference value, a time-share
 * candle chart, a list of trade records, and a two-page pager holding a sell order view and a buy
 * order view. initViews reads the position from the fragment arguments, builds the list, chart and
 * pager, and subscribes to quote pushes. Presenter callbacks and quote listeners do not touch the
 * UI directly: they post numbered messages to FragmentHandler, which applies them in order. The
 * first successful detail load requests the time chart (message 207), and the chart result shows
 * either the chart (200) or the failure layout (201). The order views are built 800 ms after start
 * (206), and quotes (205) update the header, the order views, the chart and the record list
 * through the shared fields latestQuotes, closePositionModule, tradeRecords and recordsLoaded.
 */
package org.veltarel.finance.boc.accumulationgold.fragments;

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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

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
import org.veltarel.finance.active.markets.quotes.TimeChartController;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.bean.TradeRecordInfo;
import org.veltarel.finance.bean.TradeRecordModule;
import org.veltarel.finance.boc.accumulationgold.models.AGTradeClosePositionModule;
import org.veltarel.finance.boc.accumulationgold.preferences.CommonBocData;
import org.veltarel.finance.boc.accumulationgold.presenter.QuotePresenter;
import org.veltarel.finance.boc.accumulationgold.widget.AGTradeOrderView;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.event.EmptyModelJ;
import org.veltarel.finance.futures.models.FuturesTradeVarietyModule;
import org.veltarel.finance.futures.view.FuturesCommonView;
import org.veltarel.finance.quotes.QuoteSubscriber;
import org.veltarel.finance.spdb.callback.QuotesDetailView;
import org.veltarel.finance.spdb.callback.StatusView;
import org.veltarel.finance.spdb.callback.TimeChartView;
import org.veltarel.finance.trade.event.TradeRecord;
import org.veltarel.finance.trade.modules.Boc3rdParamBean;
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.trade.modules.TimeChartModuleInfo;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.WrapContentHeightViewPager;

import de.greenrobot.event.EventBus;

import com.veltarel.device.info.DeviceGlobals;
import com.veltarel.tcpservice.quotes.QuotesRequestBuilder;

public class AGTradeOperatePositionFragment extends BaseFragment implements FuturesCommonView, StatusView, QuotesDetailView, TimeChartView {

    @BindView(R.id.tv_amount)
    TextView tvTotalAmount;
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
    @BindView(R.id.rv_trade_record)
    ListView rvTradeRecordList;

    @BindView(R.id.view_pager_loading)
    LoadingLayout mViewPagerLoadingLayout;

    @BindView(R.id.pager)
    WrapContentHeightViewPager pager;
    @BindView(R.id.trade_segment_button)
    GKDTabLayout segmentButton; // 买卖切换按钮

    @BindView(R.id.tv_goods)
    TextView tvGoods;
    @BindView(R.id.tv_new)
    TextView tvNewPrice;
    @BindView(R.id.tv_reference_price)
    TextView tvReferencePrice;

    /**
     * Renders tradeRecords; that list is mutated in place by showTradeRecord, showEmpty and
     * appendTradeRecord, and each of them then notifies this adapter.
     */
    protected TradeRecordAdapter tradeRecordAdapter;
    /**
     * The position being operated on, read from the "close_position_module" argument;
     * onQuotesUpdated overwrites its newPrice and consultFlat on every quote.
     */
    private AGTradeClosePositionModule closePositionModule;
    /**
     * Last quote passed to onQuotesUpdated; null until the first one arrives, so the order-view
     * setup, chart binding, reference price and chart-tap intent must all tolerate null.
     */
    private QuotesBean latestQuotes;
    private FragmentHandler handler;
    private TimeChartController chartHelper;
    /**
     * Both order views stay null until message 206 runs initOrderViews, which is why
     * onQuotesUpdated null-checks them.
     */
    private AGTradeOrderView sellOrderView;
    private AGTradeOrderView buyOrderView;
    private QuotesRequestBuilder<QuotesBean> quotesRequest;
    protected double cachedPrice = -1;
    /**
     * Written by the list's touch listener and read by appendTradeRecord to decide whether a
     * pushed record scrolls the list to the bottom.
     */
    private boolean autoScroll = true; // 添加滚动

    /**
     * Holds color resource ids, not color values; updateColors swaps them according to the color
     * setting.
     */
    private int riseColor;
    private int fallColor;
    private OrderPagerAdapter pagerAdapter;
    private boolean useSettlementPrice = true; // 是否使用结算价， true使用结算价，否则使用昨结
    /**
     * Empty until initViews copies the position's qid; every quote and detail payload is matched
     * against this id before it is used.
     */
    private String contractId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ag_operate_position;
    }

    /**
     * Backs OrderPagerAdapter, with index 0 for the sell view and index 1 for the buy view; it
     * stays empty until message 206, so the pager shows no pages until then.
     */
    private List<AGTradeOrderView> orderViews;
    protected ArrayList<TradeRecordModule> tradeRecords = new ArrayList<>();
    /**
     * While false, appendTradeRecord ignores pushed quotes, so live rows are never mixed into a
     * list that has not yet been filled from the record request.
     */
    protected boolean recordsLoaded = false;
    /**
     * True until the first matching detail arrives; it makes sure the time chart is requested only
     * once and that detail errors show the failure layout only before that point.
     */
    protected boolean detailPending = true;

    /**
     * Builds the presenter on the application context rather than the activity.
     */
    public QuotePresenter newPresenter() {
        return new QuotePresenter<>(getActivity().getApplicationContext());
    }

    /**
     * Delegates to newPresenter, so overriding that method changes which presenter the base
     * fragment uses.
     */
    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * Without arguments or a parcelable position, the activity is finished before anything else
     * runs, so the rest of the fragment can assume closePositionModule is non-null.
     */
    @Override
    protected void initViews() {

        if (null == getArguments()) {
            getActivity().finish();
            return;
        }

        closePositionModule = getArguments().getParcelable("close_position_module");
        if (closePositionModule == null) {
            getActivity().finish();
            return;
        }

        contractId = closePositionModule.qid;

        Logger.logDebug("PFTrade-operate", closePositionModule.toString());

        handler = new FragmentHandler(this);

        // initTradeRecordList must run before initPager: it creates orderViews, which the pager
        // adapter's getCount reads as soon as the adapter is set, and it also creates chartHelper.
        initTradeRecordList();
        initPager();
        initTouchListener();
        initQuotesRequest();

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Builds the order views 800 ms later through message 206 instead of building them inline.
        handler.sendEmptyMessageDelayed(206, 800);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The guard keeps a repeated onViewCreated from registering twice; onDestroyView undoes
        // the registration, so the onEvent methods only fire while the view exists.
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

    private void initTradeRecordList() {
        initChart();

        orderViews = new ArrayList<>();

        // Rows with kind 0 are real records and use the normal row layout; any other kind is the
        // placeholder shown when there is no data. The two view types must stay consistent with
        // getViewTypeCount returning 2.
        tradeRecordAdapter = new TradeRecordAdapter(getActivity(), tradeRecords, new ItemTypeSupport() {

            @Override
            public int getItemViewType(int position, Object content) {
                return viewTypeOf(position, (TradeRecordModule) content);
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getLayoutId(int position, Object content) {
                return layoutOf(position, (TradeRecordModule) content);
            }

            public int layoutOf(int position, TradeRecordModule content) {
                if (content.kind == 0) {
                    return R.layout.item_trade_record_noch;
                } else {
                    return R.layout.item_trade_record_empty;
                }
            }

            public int viewTypeOf(int position, TradeRecordModule content) {
                return content.kind == 0 ? 0 : 1;
            }
        });
        rvTradeRecordList.setAdapter(tradeRecordAdapter);
    }

    /**
     * The decimal digits come from the text of the step value. For example, a step of 0.01 prints
     * as "0.01", which has length 4 with the point at index 1, giving 4 - 1 - 1 = 2 digits. A
     * blank minimum defaults to "1" and a blank step defaults to 0.01.
     */
    private void initOrderViews() {
        sellOrderView = new AGTradeOrderView(getActivity());
        buyOrderView = new AGTradeOrderView(getActivity());
        orderViews.add(sellOrderView); // 卖方order
        orderViews.add(buyOrderView); // 买方order

        Boc3rdParamBean bean = CommonBocData.getInstance(getActivity()).getBoc3rdParam();
        Logger.logVerbose("TestMin", "--boc3rdParamBean--" + bean.toString());

        String buyMin = "1";
        String sellMin = "1";
        if (!TextUtils.isEmpty(bean.buyMin))
            buyMin = bean.buyMin;
        double buyStep = 0.01;
        if (!TextUtils.isEmpty(bean.buyStep))
            buyStep = NumberUtils.parseDouble(bean.buyStep);
        if (!TextUtils.isEmpty(bean.redeemMin))
            sellMin = bean.redeemMin;
        double sellStep = 0.01;
        if (!TextUtils.isEmpty(bean.redeemStep))
            sellStep = NumberUtils.parseDouble(bean.redeemStep);
        int buyDigit = 0;
        if (String.valueOf(buyStep).contains("."))
            buyDigit = String.valueOf(buyStep).length() - 1 - String.valueOf(buyStep).indexOf(".");
        int sellDigit = 0;
        if (String.valueOf(sellStep).contains("."))
            sellDigit = String.valueOf(sellStep).length() - 1 - String.valueOf(sellStep).indexOf(".");

        sellOrderView.setKindType(1); // 1 卖方，2买方
        sellOrderView.setAvgPosition(closePositionModule.averagePrice);
        // The sell view starts with the whole held amount, formatted to the sell step's digit
        // count, and shows the position's average price; the buy view starts with an empty amount.
        sellOrderView.setInitValue(sellDigit,sellStep,sellMin, RequestSigner.formatAmount(closePositionModule.totalAmount, sellDigit));
        buyOrderView.setKindType(2); // 1 卖方，2买方
        buyOrderView.setInitValue(buyDigit, buyStep, buyMin, "");

        // A quote may already have arrived during the 800 ms delay, so it is copied into the new
        // views immediately rather than waiting for the next push.
        if (latestQuotes != null) {
            sellOrderView.setRealPrice(latestQuotes);
            buyOrderView.setRealPrice(latestQuotes);
        }

        // Confirming on either view closes the activity; cancelling does nothing here.
        sellOrderView.setOderCallback(new AGTradeOrderView.OrderCallback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                getActivity().finish();
            }
        });
        buyOrderView.setOderCallback(new AGTradeOrderView.OrderCallback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                getActivity().finish();
            }
        });
        // The views are added after the adapter was attached, so the pager must be told to re-read
        // getCount and create the two pages.
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Polls every 5000 ms; the listener holds the fragment only through a weak reference, and one
     * request is fired immediately.
     */
    private void initQuotesRequest() {
        // 初始化行情刷新
        quotesRequest = QuotesRequestBuilder.create(getActivity().getApplicationContext(), QuotesBean.class);
        quotesRequest.setInterval(5000);
        QuotesChangeListener quotesListener = new QuotesChangeListener(this);
        quotesRequest.listenWithType(quotesListener, QuoteSubscriber.QuoteData.QuoteType.QUOTE);
        requestQuotes();
    }

    /**
     * The list is left where the user put it. After a touch ends or is cancelled, auto-scroll is
     * re-enabled only if the bottom of the last visible row fits inside the list's height. Any
     * other touch action turns auto-scroll off. Returning false lets the list handle its own
     * scrolling as usual.
     */
    private void initTouchListener() {
        rvTradeRecordList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    //最后一条是否在最后。
                    View lastChildView = rvTradeRecordList.getChildAt(rvTradeRecordList.getChildCount() - 1);

                    int listHeight = rvTradeRecordList.getHeight();
                    if (lastChildView != null) {
                        // 最后一个item超出列表底部时不自动滚动
                        if (lastChildView.getBottom() > listHeight) {
                            autoScroll = false;
                        } else {
                            autoScroll = true;
                        }
                    }

                } else {
                    autoScroll = false;
                }

                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // quotesRequest is null until initViews has run to the end, so an early resume, or one
        // after the activity was finished for missing arguments, sends no request.
        if (null != quotesRequest) requestQuotes();
    }

    private void requestQuotes() {
        // No request is sent when networkType is -1. When the position has no qid, an empty id
        // list is routed.
        if (DeviceGlobals.networkType != -1) {
            ArrayList<String> query = new ArrayList<>();
            if (closePositionModule.qid != null) {
                query.add(closePositionModule.qid);
            }
            Router.getInstance().route(150994944, getActivity().getApplicationContext(), quotesRequest, query);
        }
    }

    /**
     * With the color setting on, rises use red and falls use green; otherwise the two are swapped.
     */
    private void updateColors() {
        if (SettingData.getInstance(getActivity()).isColor()) {
            riseColor = R.color.public_red_color;
            fallColor = R.color.public_green_color;
        } else {
            riseColor = R.color.public_green_color;
            fallColor = R.color.public_red_color;
        }
    }

    /**
     * Swipe-back is turned off so drags on the chart are not taken as back gestures.
     */
    private void initChart() {

        if (getActivity() instanceof AbstractActivity) {
            // 触摸图形的时候，返回手势不可用
            ((AbstractActivity) getActivity()).setSwipeBackEnable(false);
        }
        chartHelper = new TimeChartController(mCandleStickChart, mPointView);
        mCandleStickChart.starViews = mStarViews;
        mStarViews.setmChart(mCandleStickChart);
        float ratio = GloableData.fpsErrorFlag
                ? AppUtils.dpToPx(getActivity().getApplicationContext(), 72f + 14f)
                : AppUtils.dpToPx(getActivity().getApplicationContext(), 76f + 14f);
        // Computes the share of the usable width (screen width minus 24 dp) left after reserving
        // 86 or 90 dp. For example, on a 1080 px screen at 3 px per dp: (1080 - 72 - 270) / (1080
        // - 72) ≈ 0.732, giving an axis scale of about 7.32.
        ratio = (DeviceGlobals.screenWidth - AppUtils.dpToPx(getActivity().getApplicationContext(), 24f) - ratio) / (DeviceGlobals.screenWidth - AppUtils.dpToPx(getActivity().getApplicationContext(), 24f));
        mCandleStickChart.setOnChartGestureListener(new ChartGestureListener() {
            @Override
            public void onRefreshTapped() {

            }

            @Override
            public void onChartSingleTapped(MotionEvent event) {
                // Opens the full quote screen for this contract and passes the latest quote, which
                // may still be null.
                Intent intent = new Intent(getActivity(), QuotesTradeActivity.class);
                intent.putExtra("id", contractId);
                intent.putExtra("quotesBean", latestQuotes);
                getActivity().startActivity(intent);

            }

            @Override
            public void onChartScale(MotionEvent event, float distanceX, float distanceY) {

            }

            @Override
            public void onChartFling(MotionEvent event, MotionEvent event2, float velocityX, float velocityY) {

            }

            @Override
            public void onLoadStateChanged(boolean isTimeLine) {

            }

            @Override
            public void onCandleHighlighted(CandleEntry e, DataPoint d) {

            }

            @Override
            public void onTouchStateChanged(boolean isTimeLine) {


            }

            @Override
            public void onChartDoubleTapped(MotionEvent event) {

            }

            @Override
            public void onChartLongPressed(MotionEvent event) {

            }

            @Override
            public void onChartTranslate(MotionEvent event, float distanceX, float distanceY) {

            }

            @Override
            public void onGestureStateChanged(boolean isTimeLine) {

            }
        });
        mCandleStickChart.getXAxis().setAxisScale(ratio * 10f);
        mCandleStickChart.invalidate();
    }

    /**
     * An offscreen limit of 2 keeps both order pages alive while the user switches between them.
     * Detail and real-time quote loads start here, and recordsLoaded is reset so pushed quotes are
     * held back until showTradeRecord or showEmpty sets it.
     */
    private void initPager() {
        initHeader();
        // 开放两个View浏览
        pager.setOffscreenPageLimit(2);
        pagerAdapter = new OrderPagerAdapter();
        pager.setAdapter(pagerAdapter);
        segmentButton.setViewPager(pager);
        ((QuotePresenter) presenter).loadQuoteDetail(contractId, this);
        recordsLoaded = false;
        ((QuotePresenter) presenter).loadRealTimeQuote(contractId);
    }

    private void initHeader() {
        updateColors();
        tvGoods.setText(closePositionModule.agreementName);
        tvTotalAmount.setText(closePositionModule.totalAmount);
        updatePriceTexts();
    }

    /**
     * Draws one marker at the position's average price, and only when the chart's auxiliary
     * renderer is a MaCandleRenderer; with a zero or negative average nothing is drawn. It runs
     * after the time chart data has loaded (message 200).
     */
    public void updateAveragePriceLine() {

        ArrayList<AxisValue> list = new ArrayList<>();
        AxisValue tempValue = new AxisValue();
        //当均价为0的时候不显示均价线
        if (NumberFormatter.toDouble(closePositionModule.averagePrice) <= 0) {
            return;
        }

        tempValue.selected = true;
        tempValue.minValue = NumberFormatter.toDouble(closePositionModule.averagePrice);
        tempValue.text = closePositionModule.averagePrice;
        list.add(tempValue);

        CandleStickRenderer mCandleStickRender = (CandleStickRenderer) mCandleStickChart.getRenderer();
        if (mCandleStickRender.getAuxRenderer() instanceof MaCandleRenderer) {
            ((MaCandleRenderer) mCandleStickRender.getAuxRenderer()).setPositions(list);
            mCandleStickChart.invalidate();
        }
    }

    private void updatePriceTexts() {
        // 更新最新价和参考市值
        if (closePositionModule.newPrice == 0.0f) {
            tvNewPrice.setText("--");
            tvReferencePrice.setText("--");
        } else {
            tvNewPrice.setText(RequestSigner.formatPrice(closePositionModule.newPrice, closePositionModule.digits, false));
            double zhangdie = closePositionModule.newPrice*NumberUtils.parseDouble(closePositionModule.totalAmount);
            tvReferencePrice.setText(RequestSigner.formatPrice(zhangdie, closePositionModule.digits, false));
        }
    }

    /**
     * Ignores null quotes. The position's latest price is taken from the quote's sell price, and
     * the floating profit is "--" when either that price or the average price is 0.
     */
    public void onQuotesUpdated(QuotesBean quotesBean) {
        latestQuotes = quotesBean;
        if (latestQuotes != null) {
            if (sellOrderView != null)
                sellOrderView.setRealPrice(quotesBean);
            if (buyOrderView != null)
                buyOrderView.setRealPrice(quotesBean);

            chartHelper.onQuoteUpdate(quotesBean);
            closePositionModule.newPrice = quotesBean.getDoubleSell();
            if (quotesBean.getDoubleSell() == 0) {
                closePositionModule.consultFlat = "--";
            } else if(NumberUtils.parseDouble(closePositionModule.averagePrice)==0){
                closePositionModule.consultFlat = "--";
            } else {
                closePositionModule.consultFlat = calcFloatProfit(quotesBean.getDoubleSell(), RequestSigner.parsePrice(closePositionModule.averagePrice)) + "";
            }
            updatePriceTexts();
        }

    }

    /**
     * 计算浮动盈亏
     */
    private double calcFloatProfit(double newPrice, double averagePrice) {
        // For example, a price of 310, an average of 300 and an amount of 2 give (310 - 300) × 2 =
        // 20.0.
        return (newPrice - averagePrice) * NumberFormatter.toDouble(closePositionModule.totalAmount);
    }

    @Override
    public void setRefreshing(boolean isLoading) {

    }

    @Override
    public void showMessage(String errorMsg) {

    }

    @Override
    public void showError(VolleyError error, boolean timeout, int requestCode) {

    }

    /**
     * An empty result for this screen closes the activity.
     */
    @Override
    public void showEmptyStatus() {
        if (getActivity() != null)
            getActivity().finish();
    }

    @Override
    public void showStatus(String errCode, boolean timeout) {

    }

    @Override
    public <T> void showData(T body, boolean timeout) {

    }

    @OnClick({R.id.iv_close_position, R.id.btn_time_network_failure})
    @Override
    public void onClick(View v) {
        // Retry hides the failure layout, shows loading again and reloads the detail and the
        // real-time quote. The time chart is requested again only if detailPending is still true
        // when the detail arrives.
        if (v.getId() == R.id.iv_close_position) {
            getActivity().finish();
        } else if (v.getId() == R.id.btn_time_network_failure) {
            mLlNetFailed.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.VISIBLE);
            ((QuotePresenter) presenter).loadQuoteDetail(contractId, this);
            ((QuotePresenter) presenter).loadRealTimeQuote(contractId);
        }
    }

    @Override
    public void showQuotes(QuotesModelInfo quotesInfo) {

    }

    @Override
    public void showQuotes(QuotesModelInfo quotesModelInfo, boolean httpResponse) {
        // Every entry whose id equals contractId is posted as its own 205 message, so duplicates
        // in one payload update the screen more than once.
        if (quotesModelInfo == null || quotesModelInfo.data == null) return;
        int len = quotesModelInfo.data.size();
        for (int i = 0; i < len; i++) {
            QuotesBean quotesBean = quotesModelInfo.data.get(i);
            if (TextUtils.equals(quotesBean.id, contractId)) {
                handler.obtainMessage(205, quotesBean).sendToTarget();
            }
        }
    }

    /**
     * Records are kept only from a response with status 1000. A record stays if its contract is in
     * the selected set or its price is above 0. Scrolling to the last row is posted 100 ms after
     * the adapter is notified. When nothing survives, a single kind-1 placeholder row is added.
     * Either way recordsLoaded becomes true, which lets pushed quotes append rows.
     */
    @Override
    public void showTradeRecord(TradeRecordInfo t) {
        tradeRecords.clear();
        if (null != t && t.status == 1000 && t.data != null && t.data.size() > 0) {
            for (TradeRecordModule record : t.data) {
                // ※ 相同的品种的交易记录是需要的，而变动的价格为0的交易记录是屏蔽的
                if (isContractHidden(record.id) || NumberFormatter.toDouble(record.price) > 0)
                    tradeRecords.add(record);
            }
            if (latestQuotes != null) {
                // 现价与昨结进行比较记录
                tradeRecordAdapter.setBasePrice(getReferencePrice());
            }
            tradeRecordAdapter.notifyDataSetChanged();
            // 使滚动条定位到底部
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (rvTradeRecordList != null) {
                        rvTradeRecordList.setSelection(tradeRecords.size() - 1);
                    }
                }
            }, 100);

        }
        // 暂无数据
        if (tradeRecords == null || tradeRecords.size() <= 0) {
            TradeRecordModule emptyRecord = new TradeRecordModule();
            emptyRecord.kind = 1;
            tradeRecords.add(emptyRecord);
            tradeRecordAdapter.notifyDataSetChanged();
        }
        recordsLoaded = true;
    }

    @Override
    public void showDetailError(VolleyError error) {
        // Once the detail has succeeded, later detail errors no longer switch the screen to the
        // failure layout.
        if (detailPending && handler != null) {
            handler.obtainMessage(201).sendToTarget();
        }
    }

    public void onTradeRequestFailed() {

    }

    /**
     * Clears the list without adding the placeholder row. With an empty list appendTradeRecord
     * adds nothing, because it only appends when at least one row exists.
     */
    @Override
    public void showEmpty() {
        recordsLoaded = true;
        tradeRecords.clear();
        tradeRecordAdapter.notifyDataSetChanged();
    }

    @Override
    public void showVarieties(FuturesTradeVarietyModule variety) {

    }

    public void onVarietyRequestFailed() {

    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Called when the time-chart data fails to load; it shows the failure layout through message
     * 201.
     */
    @Override
    public void refreshTimeChart() {
        Logger.logDebug("PFTrade-operate", "timeChart:", "获取分时图数据失败");

        if (handler != null) {
            handler.obtainMessage(201).sendToTarget();
        }
    }

    @Override
    public void showTimeChart(TimeChartModuleInfo t) {

        Logger.logDebug("PFTrade-operate", "timeChart:", "获取分时图数据成功");
        if (handler != null)
            handler.obtainMessage(200, t).sendToTarget();
    }

    /**
     * Details for any other contract id are ignored. Chart precision and one-hand weight are set
     * before the time chart is requested through 207, and the detail's quote is then handled like
     * a pushed quote through 205.
     */
    @Override
    public void showDetail(GetQuotesDetailModule quotesDetailInfo) {

        Logger.logDebug("PFTrade-operate", "获取品种详情成功");
        if (null != handler && quotesDetailInfo.quotes != null && TextUtils.equals(quotesDetailInfo.quotes.id, contractId)) {
            if (null != chartHelper) {
                chartHelper.precision = quotesDetailInfo.quotes.digits;
                chartHelper.setOneHandWeight(quotesDetailInfo.oneHandWeight);
            }
            // 获取详情成功之后获取分时数据
            if (detailPending) {
                handler.obtainMessage(207).sendToTarget();
            }
            handler.obtainMessage(205, quotesDetailInfo.quotes).sendToTarget();
        }
    }

    /**
     * Holds the fragment weakly and drops every message once the fragment is detached, gone or its
     * activity is finishing. Codes: 200 time-chart data, 201 failure layout, 202 reload detail,
     * 205 apply a quote, 206 build order views, 207 load the time chart.
     */
    static class FragmentHandler extends Handler {

        WeakReference<AGTradeOperatePositionFragment> fragmentRef;

        FragmentHandler(AGTradeOperatePositionFragment fragment) {
            fragmentRef = new WeakReference<AGTradeOperatePositionFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            AGTradeOperatePositionFragment fragment = fragmentRef.get();
            if (null == fragment || fragment.isDetached() || fragment.getActivity() == null || fragment.getActivity().isFinishing())
                return;
            switch (msg.what) {
                case 200:
                    TimeChartModuleInfo timeChartData = (TimeChartModuleInfo) msg.obj;
                    // The data is loaded before binding it to latestQuotes; after that both the
                    // loading and failure layouts are hidden and the average-price line is drawn.
                    fragment.chartHelper.loadTimeData(timeChartData);
                    fragment.chartHelper.bindTimeChart(fragment.latestQuotes);
                    fragment.mLoadingLayout.setVisibility(View.GONE);
                    fragment.mLlNetFailed.setVisibility(View.GONE);
                    fragment.updateAveragePriceLine();
                    break;
                case 201:
                    fragment.mLlNetFailed.setVisibility(View.VISIBLE);
                    fragment.mLoadingLayout.setVisibility(View.GONE);
                    break;
                // Sent by the quote listener's HTTP-request callback; the id list in msg.obj is
                // not read here.
                case 202:
                    // 请求品种详情
                    ((QuotePresenter) fragment.presenter).loadQuoteDetail(fragment.contractId, fragment);
                    break;
                // The quote first updates the header and the order views, then the base price and
                // record list, and finally the chart is redrawn.
                case 205:
                    fragment.onQuotesUpdated((QuotesBean) msg.obj);
                    fragment.refreshQuotes((QuotesBean) msg.obj);
                    if (fragment.chartHelper != null) {
                        fragment.chartHelper.refreshChart();
                    }
                    break;
                case 206:
                    fragment.initOrderViews();
                    fragment.mViewPagerLoadingLayout.setVisibility(View.GONE);
                    break;
                case 207:
                    // Cleared before the request, so later detail responses do not start more
                    // time-chart loads.
                    fragment.detailPending = false;
                    if (null != fragment.presenter) {
                        ((QuotePresenter) fragment.presenter).loadTimeChart(fragment.chartHelper, fragment.contractId, fragment);
                    }
                    break;
            }
        }
    }

    /**
     * Uses the settlement price, falling back to the last close while the settlement price is 0,
     * for example a settlement of 0 with a last close of 305.2 gives 305.2. Returns 0 while no
     * quote is known.
     */
    public double getReferencePrice() {
        double retVal = 0;
        if (latestQuotes != null) {
            // 判断该品种是否是结算价来计算
            if (useSettlementPrice) {
                retVal = latestQuotes.getDoubleSettlementPrice();
                // 如果未收盘则取昨结
                if (retVal == 0) {
                    retVal = latestQuotes.getDoubleLastClose();
                }
            } else {
                retVal = latestQuotes.getDoubleLastClose();
            }
        }
        return retVal;
    }

    /**
     * 刷新最新行情数据
     *
     * @param quotesBean 最新行情数据
     */
    public void refreshQuotes(QuotesBean quotesBean) {
        updateAdapterAverage(quotesBean);
        appendTradeRecord(quotesBean);
    }

    /**
     * 刷新TradeRecordAdapter
     *
     * @param bean 最新行情数据
     */
    public void updateAdapterAverage(QuotesBean bean) {
        if (bean == null) {
            return;
        }
        bean.getDoubleLastCloseOrSettlementPrice();
        if (tradeRecordAdapter != null) {
            tradeRecordAdapter.setBasePrice(getReferencePrice());
        }
    }

    /**
     * Appends the quote as a live row only when all of these hold: the activity is not finishing,
     * the quote is non-null, its price is above 0 (unless its contract is in the selected set),
     * records have loaded, the list already has rows, its timestamp is not older than the last
     * row, and the list is not just the placeholder. For example, a last row time of "1000" and an
     * update time of 999 drops the quote.
     */
    public void appendTradeRecord(QuotesBean bean) {
        if (getActivity().isFinishing())
            return;

        if (bean == null)
            return;

        if (!isContractHidden(bean.id) && bean.getDoubleNowPrice() <= 0)
            return;

        if (!recordsLoaded)
            return;

        int size = tradeRecords.size();
        if (size > 0) {

            long last = NumberUtils.parseLong(tradeRecords.get(size - 1).time);
            long current = bean.updatetime;
            //行情主动推送时排除最新接收的记录的时间少于历史记录的最后一条时间的数据
            if (current < last) {
                return;
            }

            // 只有一条无数据记录时，不显示当前行情的最新成交记录
            if ((1 == size) && 1 == tradeRecords.get(0).kind) {
                return;
            }

            TradeRecordModule record = new TradeRecordModule();
            // 时间戳
            record.time = bean.updatetime + "";
            // 品种ID
            record.qid = NumberUtils.parseId(bean.getId());
            // 成交价格
            record.price = bean.getNowPrice();
            // 买价
            record.buy = bean.getBuy();
            // 卖价
            record.sell = bean.getSell();
            // 成交量
            record.nowVol = bean.holdNum;
            // 标识非http获得
            record.isHttp = false;

            // Both branches append and notify; only when the list shows something past position 0
            // and autoScroll is still true does it smooth-scroll to the new last row.
            if (rvTradeRecordList.getLastVisiblePosition() <= 0) {
                tradeRecords.add(record);
                tradeRecordAdapter.notifyDataSetChanged();
            } else {
                tradeRecords.add(record);
                tradeRecordAdapter.notifyDataSetChanged();
                // 自滚动到最后一条
                if (autoScroll) {
                    rvTradeRecordList.smoothScrollToPosition(tradeRecords.size() - 1);
                }
            }
        }
    }

    /**
     * 判断是否应该显示刚刚查询到的数据
     *
     * @param value 证券ID
     * @return 是否存在
     */
    public static boolean isContractHidden(String value) {
        if (!TextUtils.isEmpty(value) && ChartConstants.SELECTED_INDICES != null && ChartConstants.SELECTED_INDICES.size() > 0)
            return ChartConstants.SELECTED_INDICES.contains(NumberFormatter.parseIdValue(value));
        return false;
    }

    /**
     * Quotes arrive through this listener and are re-posted to the fragment's handler as 205
     * messages, but only for contractId; the weak reference keeps the quote service from holding
     * the fragment.
     */
    static class QuotesChangeListener implements com.veltarel.tcpservice.quotes.QuotesListener {
        WeakReference<AGTradeOperatePositionFragment> fragmentRef;

        QuotesChangeListener(AGTradeOperatePositionFragment fragment) {
            fragmentRef = new WeakReference<AGTradeOperatePositionFragment>(fragment);
        }

        public void handleQuotesChange(ArrayList values, QuotesBean data) {
            AGTradeOperatePositionFragment fragment = fragmentRef.get();
            if (null == fragment || fragment.isDetached() || fragment.getActivity() == null || fragment.getActivity().isFinishing()) return;
            if (TextUtils.equals(fragment.contractId, data.id)) {
                fragment.handler.obtainMessage(205, data).sendToTarget();
            }
        }

        @Override
        public void onAsyncQuotesDataChanged(ArrayList values, Object data) {
            handleQuotesChange(values,(QuotesBean)data);
        }

        /**
         * Turns the service's request for HTTP quotes into a 202 message, which reloads the
         * contract detail.
         */
        @Override
        public void onHttpQuotesRequest(ArrayList ids) {
            AGTradeOperatePositionFragment fragment = fragmentRef.get();
            if (null == fragment || fragment.isDetached() || fragment.getActivity() == null || fragment.getActivity().isFinishing())
                return;
            fragment.handler.obtainMessage(202, ids).sendToTarget();
        }
    }

    /**
     * Re-reads the color setting into riseColor and fallColor; nothing is redrawn here.
     */
    public void onEvent(EmptyModelJ emptyModel) {
        updateColors();
    }

    /**
     * Any trade-record event closes the activity.
     */
    public void onEvent(TradeRecord event) {
        getActivity().finish();
    }

    /**
     * pager适配器
     */
    class OrderPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {

            return orderViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup viewPager, int position) {

            viewPager.addView(orderViews.get(position));
            return viewPager.getChildAt(position);
        }

        @Override
        public void destroyItem(ViewGroup viewPager, int position, Object arg2) {

            viewPager.removeViewAt(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {

            return arg0 == arg1;
        }
    }
}
