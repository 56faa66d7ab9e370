/*
 * Shows one open trading position and lets the user act on it: a header with the position's
 * totals, average price, live price and floating profit, a three-page pager of position views, a
 * price ladder, a time chart and a bull/bear bar. Everything starts from the
 * PFTradeClosePositionModule passed in the arguments, whose quoteId is used for every request and
 * subscription. HTTP results come back through the presenter callbacks, and socket pushes arrive
 * through the two static listener classes. Both post numbered messages to FragmentHandler, which
 * changes the views on the handler's thread. On first load, showDetail posts 207, which requests
 * the time chart, while a delayed 206 builds the position views.
 */
package org.veltarel.finance.spdb.fragments;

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
import com.veltarel.device.info.DeviceGlobals;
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
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuotesTradeActivity;
import org.veltarel.finance.active.markets.quotes.TimeChartController;
import org.veltarel.finance.active.markets.utils.CallAuctionMonitor;
import org.veltarel.finance.bean.BBRBean;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.event.EmptyModelJ;
import org.veltarel.finance.quotes.QuoteSubscriber;
import org.veltarel.finance.spdb.callback.DeferAndVolView;
import org.veltarel.finance.spdb.callback.FundsPositionView;
import org.veltarel.finance.spdb.callback.QuotesDetailView;
import org.veltarel.finance.spdb.callback.StatusView;
import org.veltarel.finance.spdb.callback.TimeChartView;
import org.veltarel.finance.spdb.models.PFTradeClosePositionModule;
import org.veltarel.finance.spdb.models.PFTradeDeferAndVolModuleInfo;
import org.veltarel.finance.spdb.models.PFTradeHomeMineModuleInfo;
import org.veltarel.finance.spdb.presenter.PFTradePresenter;
import org.veltarel.finance.spdb.widget.TradeAccountMsgView;
import org.veltarel.finance.spdb.widget.TradePositionMsgView;
import org.veltarel.finance.trade.event.TradeEmptyBean;
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.trade.modules.TimeChartModuleInfo;
import org.veltarel.finance.trade.modules.TradeTransactionModel;
import org.veltarel.finance.trade.widget.TradePriceLayout;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.VolPercentView;
import org.veltarel.finance.view.WrapContentHeightViewPager;

/**
 * 类描述：操作持仓界面
 */
public class PFTradeOperatePositionFragment extends BaseFragment implements CallAuctionMonitor.TradeStateListener,
        DeferAndVolView, StatusView, QuotesDetailView, TimeChartView, FundsPositionView {
    @BindView(R.id.tv_goods)
    TextView tvGoods;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_amount)
    TextView tvTotalAmount;
    @BindView(R.id.tv_income)
    TextView tvIncome;
    @BindView(R.id.tv_avaliable_amount)
    TextView tvAvaliableAmount;
    @BindView(R.id.tv_average)
    TextView tvAveragePrice;
    @BindView(R.id.tv_new)
    TextView tvNewPrice;
    /**
     * Holds the three position views; the page index equals the selected tab index of
     * segmentButton, which initPriceLayout relies on.
     */
    @BindView(R.id.pager)
    WrapContentHeightViewPager pager;
    @BindView(R.id.trade_segment_button)
    GKDTabLayout segmentButton;

    @BindView(R.id.tradePriceLayout)
    TradePriceLayout mTradePriceLayout;
    @BindView(R.id.vol_percent_view)
    VolPercentView mVolPercentView;

    @BindView(R.id.loading_layout)
    LoadingLayout mLoadingLayout;
    @BindView(R.id.point_view)
    PointView mPointView;
    @BindView(R.id.star_view)
    StarViews mStarViews;
    @BindView(R.id.candle_stick_chart)
    CandleStickChart mCandleStickChart;

    @BindView(R.id.lly_time_network_failure)
    LinearLayout mLlNetFailed;

    @BindView(R.id.view_trade_account_msg)
    TradeAccountMsgView mTradeAccountMsgView;

    @BindView(R.id.view_pager_loading)
    LoadingLayout mViewPagerLoadingLayout;

    private CallAuctionMonitor quotesSubscriber;//处理集合竞价及交易中的逻辑

    /**
     * Filled in the order total, buy, sell by initPositionViews; the pager reads its size and the
     * price-click listener indexes it by tab position, so it stays empty until message 206 runs.
     */
    private List<TradePositionMsgView> positionViews;
    private TradePositionMsgView totalPositionView;
    private TradePositionMsgView buyPositionView;
    private TradePositionMsgView sellPositionView;

    private QuotesRequestBuilder<QuotesBean> quotesClient;//五档行情
    private QuotesRequestBuilder<BBRBean> bbrClient;//多空比

    private int tradeCountKind;//委托数量的类型
    /**
     * Comes from the fragment arguments and is mutated in place by refreshQuotes, which rewrites
     * newPrice and consultFlat on every quote so that the header always reflects the latest price.
     */
    private PFTradeClosePositionModule closePositionModule;
    private String quoteId = ""; //持仓的品种id
    private int riseColorRes;//涨的颜色
    private int fallColorRes;//跌的颜色
    private int directionKind = 0;//持仓方向，0买，1卖
    private PositionPagerAdapter pagerAdapter;//持仓ViewPager适配器
    private TimeChartController chartController;
    private QuotesBean latestQuotes;//要显示最新价格等内容
    /**
     * Created in initViews before any request starts, because every presenter and listener
     * callback posts to it to get its work onto this thread.
     */
    private FragmentHandler handler;

    protected boolean firstLoad = true;//首次加载
    protected long createTime; // 创建fragment的时间
    protected boolean isLoading;
    protected boolean timeChartLoaded;//首次加载分时图标记
    protected boolean quotesDetailLoaded;//首次加载品种信息标记
    /**
     * Each of these three flags is set by both the success and the failure callback, so true means
     * the request finished, not that it succeeded.
     */
    protected boolean deferAndVolLoaded;//首次加载多空占比标记

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Built with the application context so that the presenter holds no reference to the activity.
     */
    public PFTradePresenter newPresenter() {
        return new PFTradePresenter(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pf_fragment_operate_position;
    }

    @Override
    protected void initViews() {
        // Without arguments or without a close_position_module parcel there is nothing to show, so
        // the host activity is finished and no clients, handler or views are set up.
        if (getArguments() != null) {
            closePositionModule = getArguments().getParcelable("close_position_module");
            if (closePositionModule != null) {
                this.quoteId = closePositionModule.qid;
                Logger.logDebug("PFTrade-operate", closePositionModule.toString());
                createTime = System.currentTimeMillis();
                // Must exist before initPager, because loadQuotesDetail there may call back into
                // showDetail, which posts through this handler.
                handler = new FragmentHandler(this);
                // initChildViews creates positionViews, and it must run before initPager because
                // the adapter's getCount reads that list.
                initChildViews();
                initPager();
                initQuotesClients();
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//设置该模式不弹出默认输入法
                // The position views are built 800 ms later via message 206, so directionKind from
                // initHeader is already set when they read it.
                handler.sendEmptyMessageDelayed(206, 800);//加载持仓的view
            } else {
                getActivity().finish();
            }
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // EventBus throws if the same subscriber registers twice, so the check keeps a recreated
        // view from failing; onDestroyView undoes this.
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

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with onResume: both subscriptions are dropped while the fragment is paused and
        // re-created on resume.
        if (bbrClient != null) {
            //取消bbr订阅
            Router.getInstance().invoke(150994947, this, bbrClient, QuoteSubscriber.QuoteData.QuoteType.BBR);
        }
        if (quotesClient != null) {
            //五档行情订阅取消
            Router.getInstance().invoke(150994945, this, quotesClient);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null checks skip subscribing when initViews finished the activity without ever
        // creating the clients.
        if (bbrClient != null) {
            subscribeBbr();
        }

        if (quotesClient != null) {
            subscribeQuotes();
        }
    }

    @OnClick({R.id.iv_close_position, R.id.btn_time_network_failure})
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close_position) {
            getActivity().finish();
        } else if (view.getId() == R.id.btn_time_network_failure) {
            mLlNetFailed.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.VISIBLE);
            ((PFTradePresenter) presenter).loadQuotesDetail(quoteId, PFTradeOperatePositionFragment.this);
            // On first load the time chart is requested by message 207 after showDetail, so a
            // retry here only reloads it once that first pass is done.
            if (!firstLoad) {
                ((PFTradePresenter) presenter).loadTimeChart(chartController, quoteId, PFTradeOperatePositionFragment.this);
            }
        }
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public void showStatus(String status, boolean fromNet) {

    }

    @Override
    public void showEmptyStatus() {
        // An empty result means the position no longer exists, so the screen closes instead of
        // showing blank data.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onFundsPositionSuccess(PFTradeHomeMineModuleInfo info, boolean isMainQuery) {

    }

    @Override
    public void onFundsPositionFailed(VolleyError error, boolean isMainQuery) {

    }

    @Override
    public void onFundsPositionNoData(boolean isMainQuery) {

    }

    /**
     * Sets up the guide, the chart, the empty position list and the price layout; the price layout
     * stays hidden until message 200 reports a loaded time chart.
     */
    private void initChildViews() {
        showGuideIfNeeded();
        initChart();
        positionViews = new ArrayList<>();
        mTradePriceLayout.setVisibility(View.GONE);

        mVolPercentView.setDrawText(false);
        mVolPercentView.setPadding(0);
        mVolPercentView.setRoundRect(false);

        mTradePriceLayout.init();
        initPriceLayout();
        mTradeAccountMsgView.updateAccount(0);
    }

    /**
     * Runs from message 206; it creates the total, buy and sell views and wires them to this
     * fragment, then tells the pager its page count changed from 0 to 3.
     */
    private void initPositionViews() {
        totalPositionView = new TradePositionMsgView(getActivity());
        buyPositionView = new TradePositionMsgView(getActivity());
        sellPositionView = new TradePositionMsgView(getActivity());

        positionViews.add(totalPositionView);
        positionViews.add(buyPositionView);
        positionViews.add(sellPositionView);

        // tradeCountKind may still be 0 here if showDetail has not arrived yet; showDetail later
        // pushes the real kind into each view that is non-null.
        totalPositionView.setTradeCountKind(tradeCountKind);
        totalPositionView.setTradeCount(closePositionModule.avaliableAmount);

        buyPositionView.setTradeCountKind(tradeCountKind);
        buyPositionView.setTradeCountRange(closePositionModule.BuyHoldVolume, closePositionModule.SaleHoldVolume);
        buyPositionView.setEnableBailMoney(closePositionModule.enableBailMoney);

        sellPositionView.setTradeCountKind(tradeCountKind);
        sellPositionView.setTradeCountRange(closePositionModule.BuyHoldVolume, closePositionModule.SaleHoldVolume);
        sellPositionView.setEnableBailMoney(closePositionModule.enableBailMoney);

        // The first argument is the page index (0 total, 1 buy, 2 sell), and directionKind is 0
        // for a buy and 1 for a sell position.
        totalPositionView.setTradeState(0, directionKind, 2);
        totalPositionView.setTradeCallback(false, PFTradeOperatePositionFragment.this);
        buyPositionView.setTradeState(1, directionKind, 2);
        buyPositionView.setTradeCallback(false, PFTradeOperatePositionFragment.this);
        sellPositionView.setTradeState(2, directionKind, 2);
        sellPositionView.setTradeCallback(false, PFTradeOperatePositionFragment.this);

        // A quote that arrived before the views existed was kept in latestQuotes, so the new views
        // start with current prices.
        if (latestQuotes != null) {
            totalPositionView.setQuote(latestQuotes, true);
            buyPositionView.setQuote(latestQuotes, true);
            sellPositionView.setQuote(latestQuotes, true);
        }

        // Without notifyDataSetChanged the adapter would keep the count of 0 it reported before
        // the list was filled.
        pagerAdapter.notifyDataSetChanged();
        pager.setCurrentItem(segmentButton.getSelectedTabPosition());
    }

    private void showGuideIfNeeded() {
        // The guide overlay is shown only while the preference flag is set; tapping it clears the
        // flag, so it appears once.
        if (Preferences.getInstance(getActivity().getApplicationContext()).isFirstOperatePosition()) {
            rootView.findViewById(R.id.fl_guide).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.fl_guide).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Preferences.getInstance(getActivity().getApplicationContext()).setIsFirstOperatePosition(false);
                    rootView.findViewById(R.id.fl_guide).setVisibility(View.GONE);
                }
            });
        }
    }

    private void initQuotesClients() {
        // Both clients use weak-reference listeners, which drop callbacks once the fragment or its
        // activity is gone or finishing.
        quotesClient = QuotesRequestBuilder.create(getActivity().getApplicationContext(), QuotesBean.class);
        quotesClient.setInterval(5000);
        QuotesDataListener quotesListener = new QuotesDataListener(this);
        quotesClient.listenWithType(quotesListener,
                QuoteSubscriber.QuoteData.QuoteType.QUOTE);

        bbrClient = QuotesRequestBuilder.create(getActivity().getApplicationContext(), BBRBean.class);
        bbrClient.setInterval(5000);
        BbrQuotesListener bbrListener = new BbrQuotesListener(this);
        bbrClient.listenWithType(bbrListener, QuoteSubscriber.QuoteData.QuoteType.BBR);
    }

    private void subscribeBbr() {
        //发起bbr订阅
        if (DeviceGlobals.networkType != -1) {
            ArrayList<String> ids = new ArrayList<>();
            // The bbr subscription id is quoteId prefixed with "bbr_";
            // BbrQuotesListener.onHttpQuotesRequest matches the same prefixed form.
            ids.add("bbr_" + quoteId);
            Logger.logDebug("PFTrade-operate", "subscribeQuotes:" + ids.toString());
            Router.getInstance().invoke(150994946, getActivity().getApplicationContext(), bbrClient, ids,
                    QuoteSubscriber.QuoteData.QuoteType.BBR);
        }
    }

    private void subscribeQuotes() {
        //五档行情订阅
        if (DeviceGlobals.networkType != -1) {
            ArrayList<String> ids = new ArrayList<>();
            ids.add(quoteId);
            Router.getInstance().invoke(150994944, getActivity().getApplicationContext(), quotesClient, ids);
        }
    }

    /**
     * 刷新颜色的资源
     */
    private void refreshColorRes() {
        // When isColor() is true, rises are red and falls are green; otherwise the two are
        // swapped. Only the resource ids change here, and refreshIncomeView applies them.
        if (SettingData.getInstance(getActivity()).isColor()) {
            riseColorRes = R.color.quote_red_color;
            fallColorRes = R.color.quote_green_color;
        } else {
            riseColorRes = R.color.quote_green_color;
            fallColorRes = R.color.quote_red_color;
        }
    }

    /**
     * 初始化priceLayout
     */
    private void initPriceLayout() {
        mTradePriceLayout.setPriceClickListener(new TradePriceLayout.PriceClickListener() {
            @Override
            public void onPriceClick(TradeTransactionModel.CurFloatPrice priceBean) {
                // getSelectedTabPosition can be -1 and positionViews is empty before message 206,
                // so the bounds check keeps the price click from indexing past the list.
                int curPosition = segmentButton.getSelectedTabPosition();
                Logger.logDebug("PFTrade-operate", "curPosition:" + curPosition);
                if (curPosition >= 0 && curPosition < positionViews.size()) {
                    if (positionViews != null && positionViews.get(curPosition) != null) {
                        positionViews.get(curPosition).setInputPrice(false,
                                priceBean.price);
                    }
                }
            }
        });

        int lineColor = SkinManager.getInstance().getColor(R.color.sk_pop_sub_line);
        mTradePriceLayout.setTransLine(lineColor);
    }

    private void initChart() {
        if (getActivity() instanceof AbstractActivity) {
            ((AbstractActivity) getActivity()).setSwipeBackEnable(false);
        }
        chartController = new TimeChartController(mCandleStickChart, mPointView);
        chartController.holdAvgLabel = "开仓均价";
        mCandleStickChart.starViews = mStarViews;//实时点
        mStarViews.setmChart(mCandleStickChart);

        // The right inset is 86 or 90 dp, depending on GloableData.fpsErrorFlag, and the left
        // inset is 24 dp; both are used to scale the x axis below.
        float right = AppUtils.dpToPx(getActivity().getApplicationContext(), GloableData.fpsErrorFlag ? 86f : 90f);
        float left = AppUtils.dpToPx(getActivity().getApplicationContext(), 24f);
        float chartWidth = DeviceGlobals.screenWidth - left;


        mCandleStickChart.setOnChartGestureListener(new ChartGestureListener() {

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartScale(MotionEvent me, float start, float end) {

            }

            @Override
            public void onRefreshTapped() {

            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            // A single tap opens the full quotes screen for this id; latestQuotes is passed as is
            // and is null until the first quote arrives.
            @Override
            public void onChartSingleTapped(MotionEvent me) {
                Intent intent = new Intent(getActivity(), QuotesTradeActivity.class);
                intent.putExtra("id", quoteId);
                intent.putExtra("quotesBean", latestQuotes);
                getActivity().startActivity(intent);
            }

            @Override
            public void onLoadStateChanged(boolean zoomIn) {

            }

            @Override
            public void onCandleHighlighted(CandleEntry firstSelectPoint, DataPoint secondSelectPoint) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float startX, float endX) {

            }

            @Override
            public void onTouchStateChanged(boolean isTouch) {

            }

            @Override
            public void onGestureStateChanged(boolean isTouch) {

            }
        });
        // Scales the axis by the share of width left after the right inset; for example, at 3 px
        // per dp on a 1080 px screen, chartWidth is 1080-72=1008 and (1008-270)/1008*10 ≈ 7.32.
        mCandleStickChart.getXAxis().setAxisScale((chartWidth - right) / chartWidth * 10.0F);
        mCandleStickChart.invalidate();
    }

    private void initPager() {
        initHeader();
        // A limit of 2 keeps all three pages alive, so switching tabs keeps the input already
        // typed into each view.
        pager.setOffscreenPageLimit(2);
        pagerAdapter = new PositionPagerAdapter();
        pager.setAdapter(pagerAdapter);
        segmentButton.setViewPager(pager);
        ((PFTradePresenter) presenter).loadQuotesDetail(quoteId, this);
        // The monitor reports trading-state changes through tradeStateChange, which reloads the
        // time chart.
        quotesSubscriber = new CallAuctionMonitor(getActivity(), this);
        quotesSubscriber.fetchTradeData(quoteId);
    }

    private void initHeader() {
        refreshColorRes();
        // directionKind must be set here, before message 206 builds the views that read it.
        directionKind = (isBuyDirection(closePositionModule.direct) ? 0 : 1);
        tvGoods.setText(closePositionModule.kname);
        tvTotalAmount.setText(closePositionModule.totalAmount);
        tvAvaliableAmount.setText(closePositionModule.avaliableAmount);
        tvAveragePrice.setText(closePositionModule.averagePrice);
        // refreshColorRes ran first, so the income colour uses the current rise/fall setting.
        refreshIncomeView();
        if (!isBuyDirection(closePositionModule.direct)) {
            tvType.setText(getString(R.string.pf_storage_sell));
            tvType.setBackgroundColor(SkinManager.getInstance().getColor(R.color.public_green_color));
        } else {
            tvType.setText(getString(R.string.pf_storage_buy));
            tvType.setBackgroundColor(SkinManager.getInstance().getColor(R.color.public_red_color));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (quotesSubscriber != null) {
            quotesSubscriber.stopMonitoring();
        }
    }

    public void updateAverageLine() {
        ArrayList<AxisValue> axisValues = new ArrayList<>();
        AxisValue axisValue = new AxisValue();
        // An average price that is unparsable or not above 0 draws no line; for example, "0.00"
        // returns here.
        if (NumberFormatter.parseDouble(closePositionModule.averagePrice) <= 0) {//开仓均价不大于0时不画线
            return;
        }
        // A buy position puts the price in minValue with selected=true and the label in text; a
        // sell position uses maxValue and subText instead.
        if (isBuyDirection(closePositionModule.direct)) {//买入为多
            axisValue.selected = true;
            axisValue.minValue = NumberFormatter.parseDouble(closePositionModule.averagePrice);
            axisValue.text = tvAveragePrice.getText().toString();
        } else {
            axisValue.selected = false;
            axisValue.maxValue = NumberFormatter.parseDouble(closePositionModule.averagePrice);
            axisValue.subText = tvAveragePrice.getText().toString();
        }
        axisValues.add(axisValue);
        // The line is set only when the aux renderer is a MaCandleRenderer, and it is called from
        // message 200, after the time data is loaded.
        CandleStickRenderer renderer = (CandleStickRenderer) mCandleStickChart.getRenderer();
        if (renderer.getAuxRenderer() instanceof MaCandleRenderer) {
            ((MaCandleRenderer) renderer.getAuxRenderer()).setPositions(axisValues);
            mCandleStickChart.invalidate();
        }
    }

    private void refreshIncomeView() {
        // For example, consultFlat "12.5" shows "+" followed by the formatted amount in the rise
        // colour, "-3" shows the formatted value in the fall colour, "0" shows "0.00", and "--" is
        // shown as is.
        if (!TextUtils.equals(closePositionModule.consultFlat, "--")) {
            String flat = RequestSigner.parseDouble(closePositionModule.consultFlat) + "";
            if (RequestSigner.parseDouble(closePositionModule.consultFlat) > 0) {
                tvIncome.setText(String.format("+%s", RequestSigner.formatAmount(flat)));
                tvIncome.setTextColor(SkinManager.getInstance().getColor(riseColorRes));
            } else if (RequestSigner.parseDouble(closePositionModule.consultFlat) < 0) {
                tvIncome.setText(RequestSigner.formatAmount(flat));
                tvIncome.setTextColor(SkinManager.getInstance().getColor(fallColorRes));
            } else {
                tvIncome.setText("0.00");
                tvIncome.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            }
        } else {
            tvIncome.setText("--");
            tvIncome.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        }
        // A newPrice of 0 means no live price yet, so "--" is shown instead of a formatted zero.
        if (closePositionModule.newPrice == 0) {
            tvNewPrice.setText("--");
        } else {
            tvNewPrice.setText(RequestSigner.formatPrice(closePositionModule.newPrice, closePositionModule.digits, false));
        }
    }

    //判断Direct，是否为买入的标示
    private boolean isBuyDirection(String directStr) {
        // Only "-1" means sell; an empty, "1" or any other value is treated as buy.
        if (TextUtils.isEmpty(directStr)) {
            return true;
        } else if ("1".equals(directStr)) {
            return true;
        } else if ("-1".equals(directStr)) {
            return false;
        } else {
            return true;
        }
    }

    private void refreshQuotes(QuotesBean quote) {
        Logger.logDebug("PFTrade-operate", "刷新五档报价");
        latestQuotes = quote;

        // Rebuilds the incoming quote's boa list in place as all sell levels followed by all buy
        // levels, which is the order the price layout displays.
        if (quote != null && quote.boa != null) {
            quote.boa.clear();
            if (quote.sellPair != null && !quote.sellPair.isEmpty()) {
                quote.boa.addAll(quote.sellPair);
            }
            if (quote.buyPair != null && !quote.buyPair.isEmpty()) {
                quote.boa.addAll(quote.buyPair);
            }
            mTradePriceLayout.setViewDataSet(quote.boa);
            mTradePriceLayout.setLastClose(quote.getDoubleLastCloseOrSettlementPrice());
        }

        if (quote != null) {
            if (totalPositionView != null) {
                totalPositionView.setQuote(quote, true);
            }
            if (buyPositionView != null) {
                buyPositionView.setQuote(quote, true);
            }
            if (sellPositionView != null) {
                sellPositionView.setQuote(quote, true);
            }

            chartController.onQuoteUpdate(quote);

            // The live price updates the module, and the profit is recomputed with its arguments
            // swapped for a sell position, so a falling price gives a gain.
            closePositionModule.newPrice = quote.getDoubleNowPrice();//刷新数据
            if (quote.getDoubleNowPrice() == 0) {
                closePositionModule.consultFlat = "--";
            } else if (isBuyDirection(closePositionModule.direct)) {
                closePositionModule.consultFlat = (calcFloatProfit(quote.getDoubleNowPrice(), RequestSigner.parseDouble(closePositionModule.averagePrice))) + "";
            } else {
                closePositionModule.consultFlat = (calcFloatProfit(RequestSigner.parseDouble(closePositionModule.averagePrice), quote.getDoubleNowPrice())) + "";
            }
            refreshIncomeView();//重设浮动盈亏和最新价格
        }
    }

    //计算浮动盈亏的公式
    private double calcFloatProfit(double nowPrice, double cAveragePrice) {
        // For example, a buy at average 100 with now 105, totalAmount "2" and Ratio 10 gives
        // (105-100)*2*10=100; a sell uses (100-105)*2*10=-100.
        return (nowPrice - cAveragePrice)
                * NumberFormatter.parseNumber(closePositionModule.totalAmount)
                * closePositionModule.Ratio;
    }


    @Override
    public void setHttpQuotesError() {

    }

    @Override
    public void setHttpQuotesAync(QuotesModelInfo quotesModelInfo) {

    }

    @Override
    public void setHttpQuotesResponse(QuotesModelInfo quotesModelInfo, boolean hasError) {
        // Only the entry whose id equals quoteId is forwarded, as message 205, so the refresh runs
        // on the handler's thread.
        if ((quotesModelInfo != null) && (quotesModelInfo.data != null)) {
            int count = quotesModelInfo.data.size();
            for (int i = 0; i < count; i++) {
                QuotesBean quote = quotesModelInfo.data.get(i);
                if (TextUtils.equals(quote.id, quoteId)) {
                    handler.obtainMessage(205, quote).sendToTarget();
                }
            }
        }
    }

    /**
     * static 及弱引用防止内存泄露
     */
    static class BbrQuotesListener implements com.veltarel.tcpservice.quotes.QuotesListener {
        WeakReference<PFTradeOperatePositionFragment> fragmentRef;

        BbrQuotesListener(PFTradeOperatePositionFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * Drops the push if the fragment is gone, detached or its activity is finishing, and
         * otherwise posts 204 only for this quoteId.
         */
        public void onBbrQuotesChanged(ArrayList<String> bbrIds, BBRBean bbrBean) {
            PFTradeOperatePositionFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null
                    || fragment.getActivity().isFinishing()) {
                return;
            }

            if (TextUtils.equals(fragment.quoteId, bbrBean.qid)) {
                fragment.handler.obtainMessage(204, bbrBean).sendToTarget();
            }
        }

        @Override
        public void onHttpQuotesRequest(ArrayList qids) {
            PFTradeOperatePositionFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null
                    || fragment.getActivity().isFinishing()) {
                return;
            }

            // When the socket falls back to HTTP for this id, message 203 loads the bull/bear data
            // through the presenter.
            for (String id : (ArrayList<String>) qids) {
                if (TextUtils.equals(id, "bbr_" + fragment.quoteId)) {
                    fragment.handler.obtainMessage(203).sendToTarget();
                }
            }
        }

        @Override
        public void onAsyncQuotesDataChanged(ArrayList ids, Object result) {
            onBbrQuotesChanged(ids, (BBRBean) result);
        }
    }

    /**
     * static 及弱引用防止内存泄露
     */
    static class QuotesDataListener implements com.veltarel.tcpservice.quotes.QuotesListener {
        WeakReference<PFTradeOperatePositionFragment> fragmentRef;

        QuotesDataListener(PFTradeOperatePositionFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * Drops the push if the fragment is gone or not attached to a live activity; a matching
         * quote id is posted as 205.
         */
        public void onQuotesChanged(ArrayList qids, QuotesBean quotes) {
            PFTradeOperatePositionFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null
                    || fragment.getActivity().isFinishing()) {
                return;
            }

            if (TextUtils.equals(fragment.quoteId, quotes.id)) {
                fragment.handler.obtainMessage(205, quotes).sendToTarget();
            }
        }

        @Override
        public void onHttpQuotesRequest(ArrayList qids) {
            PFTradeOperatePositionFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null
                    || fragment.getActivity().isFinishing()) {
                return;
            }

            // Posts 202 for any list of ids without checking them, which reloads the quote detail
            // over HTTP.
            fragment.handler.obtainMessage(202, qids).sendToTarget();
        }

        @Override
        public void onAsyncQuotesDataChanged(ArrayList ids, Object result) {
            onQuotesChanged(ids, (QuotesBean) result);
        }
    }

    @Override
    public void refreshTimeChart() {
        // Called when the time chart request fails; it posts 201, which hides the price layout and
        // shows the retry panel.
        Logger.logDebug("PFTrade-operate", "timeChart:", "获取分时图数据失败");
        timeChartLoaded = true;
        checkLoadComplete();
        if (handler != null) {
            handler.obtainMessage(201).sendToTarget();
        }

    }

    @Override
    public void showTimeChart(TimeChartModuleInfo timeChartModuleInfo) {
        Logger.logDebug("PFTrade-operate", "timeChart:", "获取分时图数据成功");
        timeChartLoaded = true;
        checkLoadComplete();
        if (handler != null) {
            handler.obtainMessage(200, timeChartModuleInfo).sendToTarget();
        }
    }

    @Override
    public void showDetail(GetQuotesDetailModule getQuotesDetailModule) {
        Logger.logDebug("PFTrade-operate", "获取品种详情成功");
        quotesDetailLoaded = true;
        checkLoadComplete();
        // A detail is ignored unless its quotes object is present and its id matches this
        // position, so a late response for another id changes nothing.
        if (handler != null && getQuotesDetailModule.quotes != null && TextUtils.equals(getQuotesDetailModule.quotes.id, quoteId)) {
            if (chartController != null) {
                chartController.precision = getQuotesDetailModule.quotes.digits;
                chartController.setOneHandWeight(getQuotesDetailModule.oneHandWeight);
            }

            // Stored so that views built later by initPositionViews get it, and also pushed into
            // any views that already exist.
            tradeCountKind = getQuotesDetailModule.tradeNumber;//委托数量类型
            if (totalPositionView != null) {
                totalPositionView.setTradeCountKind(getQuotesDetailModule.tradeNumber);
            }
            if (buyPositionView != null) {
                buyPositionView.setTradeCountKind(getQuotesDetailModule.tradeNumber);
            }
            if (sellPositionView != null) {
                sellPositionView.setTradeCountKind(getQuotesDetailModule.tradeNumber);
            }

            // The detail's quote is run through the same 205 path as pushed quotes, so the header
            // and ladder fill in before the first push.
            handler.obtainMessage(205, getQuotesDetailModule.quotes).sendToTarget();
            // firstLoad stays true until message 207 clears it, so only the first successful
            // detail starts the time chart load.
            if (firstLoad) {
                handler.obtainMessage(207).sendToTarget();
            }
        }
    }

    @Override
    public void showDetailError(VolleyError error) {
        quotesDetailLoaded = true;
        checkLoadComplete();
        // A detail failure shows the retry panel only on first load; later failures keep whatever
        // is already on screen.
        if (firstLoad && handler != null) {
            handler.obtainMessage(201).sendToTarget();
        }
    }

    @Override
    public void onDeferAndVolSuccess(PFTradeDeferAndVolModuleInfo pfTradeDeferAndVolModuleInfo) {
        Logger.logDebug("PFTrade-operate", "defer:", "获取多空比 http 成功");
        deferAndVolLoaded = true;
        checkLoadComplete();
        // Only a fully populated response posts 204; otherwise the bar keeps its previous ratio.
        if (handler != null && pfTradeDeferAndVolModuleInfo != null && pfTradeDeferAndVolModuleInfo.data != null
                && pfTradeDeferAndVolModuleInfo.data.bbrData != null) {
            handler.obtainMessage(204, pfTradeDeferAndVolModuleInfo.data.bbrData).sendToTarget();
        }
    }

    protected void checkLoadComplete() {
        boolean loading = this.isLoading;
    }

    @Override
    public void onDeferAndVolFailed(VolleyError error) {
        deferAndVolLoaded = true;
        checkLoadComplete();
    }

    /**
     * Pages come straight from positionViews, so the count is 0 until message 206 fills the list.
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
            container.removeViewAt(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Runs every UI change on the thread whose looper it was created on; codes 200 to 207 are the
     * only ones handled.
     */
    static class FragmentHandler extends Handler {
        WeakReference<PFTradeOperatePositionFragment> fragmentRef;

        FragmentHandler(PFTradeOperatePositionFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        //处理消息前，先检测fragment及activity是否存活
        @Override
        public void handleMessage(Message msg) {
            PFTradeOperatePositionFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null
                    || fragment.getActivity().isFinishing()) {
                return;
            }
            // On success the chart is bound to latestQuotes, the loading and failure panels are
            // hidden, and the price ladder appears; the average line is drawn last, once the chart
            // has data.
            if (msg.what == 200) {//分时图加载成功
                TimeChartModuleInfo timeChartModuleInfo = (TimeChartModuleInfo) msg.obj;
                fragment.chartController.loadTimeData(timeChartModuleInfo);
                fragment.chartController.bindTimeChart(fragment.latestQuotes);
                fragment.mLoadingLayout.setVisibility(View.GONE);//进度条移除
                fragment.mLlNetFailed.setVisibility(View.GONE);//网络请求失败移除
                fragment.mTradePriceLayout.setVisibility(View.VISIBLE);
                //显示均价线
                fragment.updateAverageLine();
            } else if (msg.what == 201) {//加载失败
                fragment.mTradePriceLayout.setVisibility(View.GONE);
                fragment.mLlNetFailed.setVisibility(View.VISIBLE);
                fragment.mLoadingLayout.setVisibility(View.GONE);
            } else if (msg.what == 203) {
                //请求多空比
                ((PFTradePresenter) fragment.presenter).loadDeferAndVol(fragment.quoteId, fragment);
            } else if (msg.what == 202) {
                ((PFTradePresenter) fragment.presenter).loadQuotesDetail(fragment.quoteId, fragment);
            } else if (msg.what == 204) {
                BBRBean bbrBean = (BBRBean) msg.obj;
                // The ratio is bull divided by bull plus bear; for example, 30 and 10 give 0.75,
                // and both 0 gives 0.5, which avoids dividing by zero.
                float f = (NumberUtils.parseFloat(bbrBean.bullNum) + NumberUtils.parseFloat(bbrBean.bearNum)) == 0 ? 0.5f :
                        NumberUtils.parseFloat(bbrBean.bullNum) / ((NumberUtils.parseFloat(bbrBean.bullNum) +
                                NumberUtils.parseFloat(bbrBean.bearNum)));
                Logger.logDebug("PFTrade-operate", "更新多空比：" + f);
                fragment.mVolPercentView.setRatio(f, true);//刷新多空比
            } else if (msg.what == 205) {//更新五档报价
                // The chart is redrawn after refreshQuotes has passed the quote to the chart
                // controller.
                fragment.refreshQuotes((QuotesBean) msg.obj);
                if (fragment.chartController != null) {
                    fragment.chartController.refreshChart();
                }
            } else if (msg.what == 206) {
                // The pager's loading overlay is hidden only after the three views exist.
                fragment.initPositionViews();
                fragment.mViewPagerLoadingLayout.setVisibility(View.GONE);
            } else if (msg.what == 207) {
                // Clearing firstLoad first means later detail responses do not post 207 again, and
                // the retry button can now reload the chart itself.
                fragment.firstLoad = false;
                if (fragment.presenter != null) {
                    ((PFTradePresenter) fragment.presenter).loadTimeChart(fragment.chartController, fragment.quoteId, fragment);
                }
                if (fragment.totalPositionView != null) {
                    fragment.totalPositionView.refreshTradeCount();
                }
                if (fragment.buyPositionView != null) {
                    fragment.buyPositionView.refreshTradeCount();
                }
                if (fragment.sellPositionView != null) {
                    fragment.sellPositionView.refreshTradeCount();
                }
            }
        }
    }

    /**
     * The position is empty, so this screen closes.
     */
    public void onEvent(TradeEmptyBean bean) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * 刷新涨跌颜色
     */
    public void onEvent(EmptyModelJ bean) {
        // The new colours take effect on the next refreshIncomeView, which runs on the next quote.
        refreshColorRes();
    }

    @Override
    public void tradeStateChange(int state, boolean isCurrentDay) {
        // mLoadingLayout is null until the views are bound, so early state changes are ignored.
        if (mLoadingLayout == null) {
            return;
        }
        // Only callbacks with isCurrentDay false reload the time chart; state 3 also clears any
        // chart highlight first.
        if (presenter != null && !isCurrentDay) {
            if (state == 3) {
                chartController.clearHighlight();
            }
            mLoadingLayout.setVisibility(View.VISIBLE);//显示进度条

            //无论什么状态，交易或者收盘，都需更新分时图数据
            ((PFTradePresenter) presenter).loadTimeChart(chartController, quoteId, this);
        }

    }
}
