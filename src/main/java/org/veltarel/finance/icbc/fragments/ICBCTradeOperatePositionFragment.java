/*
 * Shows one held position so it can be closed. The screen has a header with quantity, average
 * price, floating profit and latest price, a time chart, the five-level price board, a bull/bear
 * ratio bar, and up to three order-entry pages in a tabbed pager. initViews reads the position
 * parcel, builds the views, starts the quote-detail query and the trading-state monitor, and
 * builds the order pages 500 ms later. Presenter callbacks, quote subscribers and the monitor all
 * post codes to one FragmentHandler, which runs the matching UI step. Quote subscriptions are
 * opened in onResume and closed in onPause, and every quote rewrites newPrice and consultFlat in
 * the shared closePositionModule.
 */
package org.veltarel.finance.icbc.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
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
import com.veltarel.tcpservice.quotes.QuotesListener;
import com.veltarel.tcpservice.quotes.QuotesRequestBuilder;

import de.greenrobot.event.EventBus;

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
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuotesTradeActivity;
import org.veltarel.finance.active.markets.quotes.QuotesUtils;
import org.veltarel.finance.active.markets.quotes.TimeChartController;
import org.veltarel.finance.active.markets.utils.CallAuctionMonitor;
import org.veltarel.finance.bean.BBRBean;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.event.EmptyModelJ;
import org.veltarel.finance.icbc.presenter.ICBCTradePresenter;
import org.veltarel.finance.quotes.QuoteSubscriber;
import org.veltarel.finance.spdb.callback.DeferAndVolView;
import org.veltarel.finance.spdb.callback.FundsPositionView;
import org.veltarel.finance.spdb.callback.QuotesDetailView;
import org.veltarel.finance.spdb.callback.StatusView;
import org.veltarel.finance.spdb.callback.TimeChartView;
import org.veltarel.finance.spdb.common.ChannelType;
import org.veltarel.finance.spdb.models.PFTradeClosePositionModule;
import org.veltarel.finance.spdb.models.PFTradeDeferAndVolModuleInfo;
import org.veltarel.finance.spdb.models.PFTradeHomeMineModuleInfo;
import org.veltarel.finance.spdb.widget.TradeAccountMsgView;
import org.veltarel.finance.spdb.widget.TradePositionMsgView;
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.trade.modules.TimeChartModuleInfo;
import org.veltarel.finance.trade.modules.TradeTransactionModel;
import org.veltarel.finance.trade.widget.TradePriceLayout;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.VolPercentView;
import org.veltarel.finance.view.WrapContentHeightViewPager;

public class ICBCTradeOperatePositionFragment extends BaseFragment implements CallAuctionMonitor.TradeStateListener,
        DeferAndVolView, StatusView, QuotesDetailView, TimeChartView, FundsPositionView {

    /**
     * Message codes read by FragmentHandler.handleMessage; each background callback posts one of
     * these so the UI work runs on the thread that created the handler.
     */
    public static final int TIME_CHART_OK = 200;
    public static final int TIME_CHART_NO_OK = 201;
    public static final int DETAIL_OK = 202;
    public static final int DETAIL_ERROR = 203;
    public static final int DEFER_VOL_OK = 204;
    public static final int QUOTE_OK = 205;
    /**
     * Posted 500 ms after initViews to build the order pages.
     */
    public static final int INTI_POSITION = 206;
    /**
     * Posted only by the first successful detail response, while isFirstLoad is still true, to
     * start the time-chart query and refresh the page counts.
     */
    public static final int REFRESH_TRADE_COUNT = 207;

    @BindView(R.id.lly_time_network_failure)
    LinearLayout mLlNetFailed;
    @BindView(R.id.tradePriceLayout)
    TradePriceLayout mTradePriceLayout; // 五档报价控件
    @BindView(R.id.loading_layout)
    LoadingLayout mLoadingLayout;

    @BindView(R.id.vol_percent_view)
    VolPercentView mVolPercentView;
    @BindView(R.id.star_view)
    StarViews mStarViews;
    @BindView(R.id.candle_stick_chart)
    CandleStickChart mCandleStickChart;
    @BindView(R.id.point_view)
    PointView mPointView;
    @BindView(R.id.ll_price)
    ConstraintLayout mRlNewPrice; // 最新价格部分
    @BindView(R.id.pager)
    WrapContentHeightViewPager pager;
    /**
     * Its pages are the positionViews list itself, so it must be notified whenever that list
     * grows.
     */
    private TradePagerAdapter pagerAdapter;
    @BindView(R.id.trade_segment_button)
    GKDTabLayout segmentButton;
    @BindView(R.id.view_trade_account_msg)
    TradeAccountMsgView mTradeAccountMsgView;

    /**
     * Null until initViews accepts the arguments; most callbacks check it before posting.
     */
    private FragmentHandler handler;

    private TimeChartController chartHelper;
    /**
     * Latest quote, null until the first QUOTE_OK; it is handed to pages built later, to the chart
     * binding and to the chart-tap intent.
     */
    private QuotesBean quotesBean;

    /**
     * Stays true until REFRESH_TRADE_COUNT is handled; while true, a detail success queues the
     * time-chart query and a detail error shows the failure panel.
     */
    protected boolean isFirstLoad = true;

    private QuotesRequestBuilder<QuotesBean> quotesSubscriber;
    private QuotesRequestBuilder<BBRBean> bbrSubscriber;
    /**
     * Taken from closePositionModule.qid; every incoming quote, detail and bull/bear packet is
     * filtered against it.
     */
    private String quotesId = "";
    private CallAuctionMonitor marketHelper;
    /**
     * 0 for a buy position and 1 for a sell position, set in updateHeader and passed to each
     * page's setTradeState.
     */
    private int tradeDirection = 0;

    @BindView(R.id.view_pager_loading)
    LoadingLayout mViewPagerLoadingLayout;
    /**
     * Rise and fall colours swap according to SettingData.isColor and are used only for the sign
     * of the floating profit.
     */
    private int riseColor;
    private int fallColor;

    @Override
    public Presenter createPresenter() {
        return createTradePresenter();
    }

    public ICBCTradePresenter createTradePresenter() {
        return new ICBCTradePresenter(this.getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.icbc_fragment_operate_position;
    }

    @Override
    protected void initViews() {

        // Everything later reads closePositionModule, so a missing arguments bundle or parcel ends
        // the activity instead of building the screen.
        if (getArguments() != null) {
            closePositionModule = getArguments().getParcelable("close_position_module");

            if (closePositionModule == null) {
                getActivity().finish();
                return;
            }
            quotesId = closePositionModule.qid;
            Logger.logDebug("ICBCTrade-operate",closePositionModule.toString());
            // The handler is created before initPager sends the detail request, so the response
            // has somewhere to post.
            handler = new FragmentHandler(this);
            // setupViews must run before initPager, because it creates marketHelper, which
            // initPager then uses to fetch trade data.
            setupViews();

            initPager();
            // The subscribers are only built here; the actual subscription happens in onResume,
            // which runs after this point.
            initQuotesSubscribers();

            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

            // The order pages are not built here; INTI_POSITION builds them half a second later on
            // the handler.
            handler.sendEmptyMessageDelayed(INTI_POSITION,500);
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The isRegistered checks pair this registration with the unregister in onDestroyView, so
        // a recreated view never registers the same instance twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Ordered pages: the list index equals the tab position and the page index given to
     * setTradeState. It starts empty in setupViews and is filled in initPositionViews.
     */
    private List<TradePositionMsgView> positionViews;

    private TradePositionMsgView primaryPositionView;
    private TradePositionMsgView secondaryPositionView;
    private TradePositionMsgView tertiaryPositionView;

    /**
     * Set from the detail response's tradeNumber; it stays 0 if the pages are built before the
     * detail arrives, and showDetail then pushes the real value to them.
     */
    private int tradeCountKind = 0;

    /**
     * Special-type instruments get a single page; the others get three pages and a visible tab
     * bar. Every page gets the same count kind, hold-volume range, ICBC channel and this fragment
     * as trade callback.
     */
    private void initPositionViews() {
        primaryPositionView = new TradePositionMsgView(getActivity());
        positionViews.add(primaryPositionView);

        if(!QuotesUtils.isSpecialType(quotesId, getContext())){
            segmentButton.setVisibility(View.VISIBLE);
            secondaryPositionView = new TradePositionMsgView(getActivity());
            tertiaryPositionView = new TradePositionMsgView(getActivity());
            positionViews.add(secondaryPositionView);
            positionViews.add(tertiaryPositionView);
        }

        // The starting count for a special type comes from availableStorageHands, and for other
        // types from avaliableAmount; only the first page receives a starting count.
        if (QuotesUtils.isSpecialType(quotesId, getContext())) {
            primaryPositionView.setTradeCount(closePositionModule.availableStorageHands);
        }else {
            primaryPositionView.setTradeCount(closePositionModule.avaliableAmount);
        }

        // The allowed range comes from the buy and sell hold volumes, the same for every page;
        // only the second and third pages also get the enabled bail money.
        primaryPositionView.setTradeCountRange(closePositionModule.BuyHoldVolume, closePositionModule.SaleHoldVolume);
        primaryPositionView.setTradeCountKind(tradeCountKind);
        if (secondaryPositionView != null) {
            secondaryPositionView.setTradeCountKind(tradeCountKind);
            secondaryPositionView.setTradeCountRange(closePositionModule.BuyHoldVolume, closePositionModule.SaleHoldVolume);
            secondaryPositionView.setEnableBailMoney(closePositionModule.enableBailMoney);
        }
        if (tertiaryPositionView != null) {
            tertiaryPositionView.setTradeCountKind(tradeCountKind);
            tertiaryPositionView.setTradeCountRange(closePositionModule.BuyHoldVolume, closePositionModule.SaleHoldVolume);
            tertiaryPositionView.setEnableBailMoney(closePositionModule.enableBailMoney);
        }

        primaryPositionView.setBankType(ChannelType.ICBC, false);
        // operateType is 1 for special types and 2 otherwise; the first argument of setTradeState
        // is the page index 0, 1 or 2.
        int operateType = QuotesUtils.isSpecialType(quotesId, getContext()) ? 1 : 2;
        primaryPositionView.setTradeState(0, tradeDirection, operateType);
        primaryPositionView.setTradeCallback(false, this);

        if (secondaryPositionView != null) {
            secondaryPositionView.setBankType(ChannelType.ICBC, false);
            secondaryPositionView.setTradeState(1, tradeDirection, operateType);
            secondaryPositionView.setTradeCallback(false, this);
        }

        if (tertiaryPositionView != null) {
            tertiaryPositionView.setBankType(ChannelType.ICBC, false);
            tertiaryPositionView.setTradeState(2, tradeDirection, operateType);
            tertiaryPositionView.setTradeCallback(false, this);
        }

        // A quote may have arrived during the 500 ms delay, so the new pages get it now rather
        // than waiting for the next push.
        if (quotesBean != null) {
            if (primaryPositionView != null) {
                primaryPositionView.setQuote(quotesBean, true);
            }
            if (secondaryPositionView != null) {
                secondaryPositionView.setQuote(quotesBean, true);
            }
            if (tertiaryPositionView != null) {
                tertiaryPositionView.setQuote(quotesBean, true);
            }
        }

        // The list grew after the adapter was set, so the pager is notified and then moved to the
        // tab that is currently selected.
        pagerAdapter.notifyDataSetChanged();
        pager.setCurrentItem(segmentButton.getSelectedTabPosition());
    }

    private void setupViews() {
        initGuide();
        initChart();
        positionViews = new ArrayList<>();
        // The price board stays hidden until TIME_CHART_OK shows it.
        mTradePriceLayout.setVisibility(View.GONE); // 初始化行情,默认隐藏直到后台请求到数据
        mVolPercentView.setDrawText(false);
        mVolPercentView.setPadding(0f);
        mVolPercentView.setRoundRect(false);
        mTradePriceLayout.init();
        initPriceLayout();

        // The CallAuctionMonitor reports state changes back through tradeStateChange.
        mTradeAccountMsgView.updateAccount(1);
        // 初始化竞价帮助类
        marketHelper = new CallAuctionMonitor(getActivity(), this);
    }

    /**
     * The guide overlay is considered only while the first-visit preference is set, and it is
     * shown only for non-special types; tapping it clears the preference and hides it.
     */
    private void initGuide() {
        if (Preferences.getInstance(getActivity().getApplicationContext()).isFirstOperatePosition()) {
            if(!QuotesUtils.isSpecialType(quotesId, getContext()))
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

    /**
     * Both builders use an interval of 5000 and listeners that hold the fragment weakly, so a
     * pending subscriber does not keep the fragment reachable.
     */
    private void initQuotesSubscribers() {
        quotesSubscriber = QuotesRequestBuilder.create(getActivity().getApplicationContext(), QuotesBean.class);
        quotesSubscriber.setInterval(5000);
        QuotesDataListener listener = new QuotesDataListener(this);
        quotesSubscriber.listenWithType(listener, QuoteSubscriber.QuoteData.QuoteType.QUOTE);

        bbrSubscriber = QuotesRequestBuilder.create(getActivity().getApplicationContext(), BBRBean.class);
        bbrSubscriber.setInterval(5000);
        BbrDataListener bbrListener = new BbrDataListener(this);
        bbrSubscriber.listenWithType(bbrListener, QuoteSubscriber.QuoteData.QuoteType.BBR);
    }

    /**
     * Skipped when DeviceGlobals.networkType is -1. The topic is the quote id prefixed with
     * "bbr_", for example id X gives "bbr_X", which BbrDataListener.onHttpQuotesRequest matches
     * against.
     */
    private void subscribeBbr() {
        if(DeviceGlobals.networkType!=-1){
            ArrayList<String> quotes = new ArrayList<>();
            quotes.add("bbr_" + quotesId);
            Logger.logDebug("ICBCTrade-operate", "subscribeQuotes:" + quotes.toString());
            Router.getInstance().route(150994946, getActivity().getApplicationContext(), bbrSubscriber, quotes, QuoteSubscriber.QuoteData.QuoteType.BBR);
        }
    }

    /**
     * Subscribes the plain quote id under the same network guard as subscribeBbr.
     */
    private void subscribeQuotes() {
        if(DeviceGlobals.networkType!=-1){
            ArrayList<String> quotes = new ArrayList<>();
            quotes.add(quotesId);
            Router.getInstance().route(150994944, getActivity().getApplicationContext(), quotesSubscriber, quotes);
        }
    }

    /**
     * With isColor set, rise is red and fall is green; otherwise the two swap. Text already on
     * screen keeps its colour until updateIncomeAndNewPrice runs again.
     */
    private void updateColors() {
        if (SettingData.getInstance(getActivity()).isColor()) {
            riseColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.quote_red_color);
            fallColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.quote_green_color);
        } else {
            riseColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.quote_green_color);
            fallColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.quote_red_color);
        }
    }

    private void initPriceLayout() {
        mTradePriceLayout.setPriceClickListener(new TradePriceLayout.PriceClickListener() {
            @Override
            public void onPriceClick(TradeTransactionModel.CurFloatPrice price) {
                // A tapped price on the board is written into the order page of the selected tab.
                int curPosition = segmentButton.getSelectedTabPosition();
                Logger.logDebug("ICBCTrade-operate", "curPosition:" + curPosition);
                // The index must fall inside positionViews; before INTI_POSITION the list is
                // empty, so taps in that window do nothing.
                if (curPosition >= 0
                        && curPosition < positionViews.size()
                        && positionViews != null
                        && positionViews.get(curPosition) != null) {
                    positionViews.get(curPosition).setInputPrice(false, price.price);
                }
            }
        });

        // The variable named scale holds a skin colour, which becomes the board's separator line
        // colour.
        int scale = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_pop_sub_line);
        mTradePriceLayout.setTransLine(scale);
    }

    private void initChart() {
        // Swipe-back is turned off on the host activity when it is an AbstractActivity.
        if (getActivity() instanceof AbstractActivity) {
            ((AbstractActivity) getActivity()).setSwipeBackEnable(false);
        }

        chartHelper = new TimeChartController(mCandleStickChart, mPointView);
        mCandleStickChart.starViews = mStarViews;
        mStarViews.setmChart(mCandleStickChart);

        // The width used for the chart is the screen minus 24 dp of margin minus the holding
        // column, which is 86 dp when GloableData.fpsErrorFlag is set and 90 dp otherwise.
        float screenWidth = (float) DeviceGlobals.screenWidth;
        float blankWidth = AppUtils.dpToPx(getActivity().getApplicationContext(), 24);

        float widthHoldLy = GloableData.fpsErrorFlag ? AppUtils.dpToPx(getActivity().getApplicationContext(), 86) : AppUtils.dpToPx(getActivity().getApplicationContext(), 90);
        float realGoodsWidth = screenWidth - blankWidth;
        float realChartWidth = screenWidth - blankWidth - widthHoldLy;

        mCandleStickChart.setOnChartGestureListener(new ChartGestureListener() {
            @Override
            public void onChartSingleTapped(MotionEvent me) {

                // A single tap opens the full quote screen with the id and the latest quote, which
                // is still null if no quote has arrived yet.
                Intent intent = new Intent(getActivity(),QuotesTradeActivity.class);
                intent.putExtra("id",quotesId);
                intent.putExtra("quotesBean",quotesBean);
                getActivity().startActivity(intent);
            }


            // The remaining gesture callbacks do nothing on this screen.
            @Override
            public void onLoadStateChanged(boolean arg0) {

            }

            @Override
            public void onRefreshTapped() {

            }

            @Override
            public void onChartFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2) {

            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onTouchStateChanged(boolean arg0) {

            }

            @Override
            public void onGestureStateChanged(boolean isDistance) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartScale(MotionEvent me,float p1,float p2) {

            }

            @Override
            public void onChartTranslate(MotionEvent me,float p1,float p2) {

            }

            @Override
            public void onCandleHighlighted(CandleEntry me, DataPoint p1) {

            }

        });
        // The scale is the chart-to-content width ratio times 10. For example, on a 1080 px screen
        // with 24 dp = 72 px and 90 dp = 270 px, this gives 738 / 1008 × 10 ≈ 7.32.
        mCandleStickChart.getXAxis().setAxisScale(realChartWidth / realGoodsWidth * 10.0F);
        mCandleStickChart.invalidate();
    }

    private void initPager() {
        // updateHeader runs first because it sets tradeDirection and may rewrite
        // closePositionModule.direct, and both are read later by the pages and the chart line.
        updateHeader();
        // An offscreen limit of 2 keeps all three possible pages attached at once.
        pager.setOffscreenPageLimit(2);
        pagerAdapter = new TradePagerAdapter();
        pager.setAdapter(pagerAdapter);
        segmentButton.setViewPager(pager);
        ((ICBCTradePresenter) presenter).queryQuotesDetail(quotesId, this);
        marketHelper.fetchTradeData(quotesId);
    }

    /**
     * Shared and mutable: updateHeader may force direct to "-1", and onQuotesUpdate overwrites
     * newPrice and consultFlat on every quote.
     */
    private PFTradeClosePositionModule closePositionModule; // 平仓头部信息列表数据

    private void updateHeader() {
        tvIncomeTitle.setText("浮动盈亏");

        // Special types hide the direction tag and income, switch the labels to market value and
        // inventory in kg, and force direct to "-1" so the rest of the code treats the position as
        // a sell.
        if(QuotesUtils.isSpecialType(quotesId, getContext())){
            tvType.setVisibility(View.INVISIBLE);
            tvIncome.setVisibility(View.INVISIBLE);
            tvIncomeTitle.setVisibility(View.INVISIBLE);
            tvAverageTop.setText("参考市值");
            tvAmountTop.setText("库存总量(kg)");
            tvAvaliableAmountTop.setText("可用库存(kg)");
            closePositionModule.direct = "-1";
            ((ConstraintLayout.LayoutParams)tvGoods.getLayoutParams()).setMargins(RequestSigner.dpToPx(getActivity().getApplicationContext(), 16f), 0, 0, 0);
            // Only the left inset differs between the two branches: 16 dp for special types and 36
            // dp otherwise.
            mRlNewPrice.setPadding(RequestSigner.dpToPx(getActivity().getApplicationContext(), 16f), 0, RequestSigner.dpToPx(getActivity().getApplicationContext(), 16f), 0);

        }else {
            ((ConstraintLayout.LayoutParams)tvGoods.getLayoutParams()).setMargins(RequestSigner.dpToPx(getActivity().getApplicationContext(), 36f), 0, 0, 0);
            mRlNewPrice.setPadding(RequestSigner.dpToPx(getActivity().getApplicationContext(), 36f), 0, RequestSigner.dpToPx(getActivity().getApplicationContext(), 16f), 0);
        }

        // Colours must be resolved before updateIncomeAndNewPrice below uses them.
        updateColors();
        tradeDirection = !isBuyDirection(closePositionModule.direct) ? 1 : 0; // 是否是买入
        tvGoods.setText(closePositionModule.kname);
        tvTotalAmount.setText(closePositionModule.totalAmount);

        tvAvaliableAmount.setText(closePositionModule.avaliableAmount);
        // The average price is shown with two decimals; updateAveragePriceLine later reuses this
        // exact text as the chart label.
        tvAveragePrice.setText(NumberFormatter.format(NumberFormatter.parseDouble(closePositionModule.averagePrice), 2, false));

        updateIncomeAndNewPrice();
        // The tag reads sell on a green background for sell positions, and buy on a red background
        // otherwise.
        if (!isBuyDirection(closePositionModule.direct)) {
            tvType.setText(getString(R.string.pf_storage_sell));
            tvType.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_green_color));
        } else {
            tvType.setText(getString(R.string.pf_storage_buy));
            tvType.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_red_color));
        }
    }

    /**
     * Draws the average-price marker on the time chart; it is called from TIME_CHART_OK only for
     * non-special types.
     */
    public void updateAveragePriceLine() {

        ArrayList<AxisValue> axisValues = new ArrayList<>();
        AxisValue axisValue = new AxisValue();
        // Nothing is drawn when the parsed average price is zero or negative.
        if (NumberFormatter.parseDouble(closePositionModule.averagePrice) <= 0) {
            return;
        }

        // A buy position sets minValue and the main text and marks the entry as selected; a sell
        // position sets maxValue and subText and leaves it unselected.
        if (isBuyDirection(closePositionModule.direct)) {
            axisValue.selected = true;
            axisValue.minValue = NumberFormatter.parseDouble(closePositionModule.averagePrice);
            axisValue.text = tvAveragePrice.getText().toString();
        } else {
            axisValue.selected = false;
            axisValue.maxValue = NumberFormatter.parseDouble(closePositionModule.averagePrice);
            axisValue.subText = tvAveragePrice.getText().toString();
        }
        axisValues.add(axisValue);

        // The marker is applied only when the auxiliary renderer is a MaCandleRenderer; otherwise
        // the list is dropped and no redraw happens.
        CandleStickRenderer r= (CandleStickRenderer)mCandleStickChart.getRenderer();
        if (r.getAuxRenderer() instanceof MaCandleRenderer) {
            ((MaCandleRenderer) r.getAuxRenderer()).setPositions(axisValues);
            mCandleStickChart.invalidate();
        }
    }

    @BindView(R.id.tv_goods)
    TextView tvGoods;

    @BindView(R.id.tv_type)
    TextView tvType;

    @BindView(R.id.tv_avaliable_amount)
    TextView tvAvaliableAmount;

    @BindView(R.id.tv_amount)
    TextView tvTotalAmount;
    @BindView(R.id.tv_income_title)
    TextView tvIncomeTitle;
    @BindView(R.id.tv_income)
    TextView tvIncome;
    @BindView(R.id.tv_average)
    TextView tvAveragePrice;
    @BindView(R.id.tv_new)
    TextView tvNewPrice;

    @BindView(R.id.tv_average_top)
    TextView tvAverageTop;
    @BindView(R.id.tv_avaliable_amount_top)
    TextView tvAvaliableAmountTop;
    @BindView(R.id.tv_amount_top)
    TextView tvAmountTop;

    private void updateIncomeAndNewPrice() {
        // consultFlat equal to "--" means no profit can be computed, and it is shown as "--" in
        // the main text colour.
        if (!TextUtils.equals(closePositionModule.consultFlat, "--")) {
            String income = "" + RequestSigner.parseDouble(closePositionModule.consultFlat);

            // A positive value gets a "+" prefix and the rise colour, a negative value keeps its
            // sign and gets the fall colour, and zero shows "0.00" in the neutral colour.
            if (RequestSigner.parseDouble(closePositionModule.consultFlat) > 0) {
                tvIncome.setText(String.format("+%s", RequestSigner.formatDecimal(income)));
                tvIncome.setTextColor(riseColor);
            } else if (RequestSigner.parseDouble(closePositionModule.consultFlat) < 0) {
                tvIncome.setText(RequestSigner.formatDecimal(income));
                tvIncome.setTextColor(fallColor);
            } else {
                tvIncome.setText("0.00");
                tvIncome.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
            }
        } else {
            tvIncome.setText("--");
            tvIncome.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
        }

        // 最近价格
        if (closePositionModule.newPrice == 0) {
            // A newPrice of 0 counts as no price, so "--" is shown instead of a zero.
            tvNewPrice.setText("--");
        } else {
            // Formatted with the digits carried in the position module.
            tvNewPrice.setText(RequestSigner.formatPrice(closePositionModule.newPrice, closePositionModule.digits, false));
        }
    }

    /**
     * Only "-1" means sell; null, empty, "1" and any other value count as buy.
     */
    private boolean isBuyDirection(String direction) {

        if (TextUtils.isEmpty(direction)) {
            return true;
        }

        if ("1".equals(direction)) {
            return true;
        }

        if ("-1".equals(direction)) {
            return false;
        }

        return true;
    }

    /**
     * Handles QUOTE_OK. It stores the quote, refreshes the price board and the pages, then
     * recomputes the floating profit from the new price and redraws the header.
     */
    private void onQuotesUpdate(QuotesBean quotesBean) {
        Logger.logDebug("ICBCTrade-operate", "刷新五档报价");
        this.quotesBean = quotesBean;

        if (quotesBean != null && quotesBean.boa != null) {
            // boa is rebuilt in place on every quote, with sell levels first and then buy levels,
            // and that combined list drives the board.
            quotesBean.boa.clear();
            if (quotesBean.sellPair != null && !quotesBean.sellPair.isEmpty()) {
                quotesBean.boa.addAll(quotesBean.sellPair);
            }

            if (quotesBean.buyPair != null && !quotesBean.buyPair.isEmpty()) {
                quotesBean.boa.addAll(quotesBean.buyPair);
            }
            mTradePriceLayout.setViewDataSet(quotesBean.boa);
            // The last close or settlement price serves as the board's reference price.
            mTradePriceLayout.setLastClose(quotesBean.getDoubleLastCloseOrSettlementPrice());
        }

        if (quotesBean != null) {
            if (primaryPositionView != null) {
                primaryPositionView.setQuote(quotesBean, true);
            }
            if (secondaryPositionView != null) {
                secondaryPositionView.setQuote(quotesBean, true);
            }
            if (tertiaryPositionView != null) {
                tertiaryPositionView.setQuote(quotesBean, true);
            }

            chartHelper.onQuoteUpdate(quotesBean);
            // The header price always follows the latest quote, even when it is 0.
            closePositionModule.newPrice = quotesBean.getDoubleNowPrice();
            // A zero current price makes the profit unknown ("--"); a buy computes now minus
            // average and a sell computes average minus now.
            if (quotesBean.getDoubleNowPrice() == 0) {
                closePositionModule.consultFlat = "--";
            } else if (isBuyDirection(closePositionModule.direct)) {
                closePositionModule.consultFlat = calcFloatProfit(quotesBean.getDoubleNowPrice(),
                        RequestSigner.parseDouble(closePositionModule.averagePrice)) + "";
            } else {
                closePositionModule.consultFlat = calcFloatProfit(RequestSigner.parseDouble(closePositionModule.averagePrice),
                        quotesBean.getDoubleNowPrice()) + "";
            }
            updateIncomeAndNewPrice();
        }

    }

    /**
     * Profit = (p − p1) × totalAmount × Ratio. For example, a buy with average 400, now 402, total
     * 3 and Ratio 1000 gives (402 − 400) × 3 × 1000 = 6000; the same figures on a sell give −6000.
     */
    private double calcFloatProfit(double p, double p1) {
        return (p - p1) * NumberFormatter.parseNumber(closePositionModule.totalAmount) * closePositionModule.Ratio;
    }

    /**
     * The presenter reports no data, and the screen closes.
     */
    @Override
    public void showEmptyStatus() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    @OnClick({R.id.iv_close_position, R.id.btn_time_network_failure})
    public void onClick(View view) {
        // The close icon ends the activity. The retry button swaps the failure panel for the
        // loading view and asks for the detail again; isFirstLoad is still true then, so a success
        // also starts the time-chart query.
        if (view.getId() == R.id.iv_close_position) {
            getActivity().finish();
        } else if (view.getId() == R.id.btn_time_network_failure) {
            mLlNetFailed.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.VISIBLE);
            ((ICBCTradePresenter) presenter).queryQuotesDetail(quotesId, this);
        }
    }

    /**
     * Status and loading callbacks from the presenter are not used by this screen.
     */
    @Override
    public void showStatus(String errMsg, boolean isLogin) {

    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Each HTTP quote whose id matches is posted as QUOTE_OK, just like a pushed quote.
     */
    @Override
    public void setHttpQuotesResponse(QuotesModelInfo response, boolean isUpdateLocalData) {
        if (response == null || response.data == null) {
            return;
        }
        int count = response.data.size();
        for (int i = 0; i < count; i++) {
            QuotesBean q = response.data.get(i);
            if (TextUtils.equals(q.id, quotesId)) {
                handler.obtainMessage(QUOTE_OK, q).sendToTarget();
            }
        }
    }

    @Override
    public void setHttpQuotesAync(QuotesModelInfo response) {

    }

    @Override
    public void setHttpQuotesError() {

    }

    /**
     * The time-chart request failed; TIME_CHART_NO_OK hides the price board and shows the retry
     * panel.
     */
    @Override
    public void refreshTimeChart() {
        Logger.logDebug("ICBCTrade-operate", "timeChart:", "获取分时图数据失败");
        if (handler != null) {
            handler.obtainMessage(TIME_CHART_NO_OK).sendToTarget();
        }
    }


    /**
     * The chart data is passed to the handler, which loads it, binds the latest quote and reveals
     * the price board.
     */
    @Override
    public void showTimeChart(TimeChartModuleInfo timeChartModuleInfo) {
        Logger.logDebug("ICBCTrade-operate", "timeChart:", "获取分时图数据成功");
        if (handler != null) {
            handler.obtainMessage(TIME_CHART_OK, timeChartModuleInfo).sendToTarget();
        }
    }

    /**
     * Acts only when the response is for this instrument. It gives the chart its precision and
     * one-hand weight, and pushes the count kind to any pages that exist; tradeCountKind keeps the
     * value for pages built later.
     */
    @Override
    public void showDetail(GetQuotesDetailModule response) {
        Logger.logDebug("ICBCTrade-operate", "获取品种详情成功");
        if (handler != null && response.quotes != null && TextUtils.equals(response.quotes.id, quotesId)) {
            if(chartHelper != null){
                this.chartHelper.precision = response.quotes.digits;
                this.chartHelper.setOneHandWeight(response.oneHandWeight);
            }

            tradeCountKind = response.tradeNumber;
            if(primaryPositionView != null){
                primaryPositionView.setTradeCountKind(response.tradeNumber);
            }
            if(secondaryPositionView != null){
                secondaryPositionView.setTradeCountKind(response.tradeNumber);
            }
            if(tertiaryPositionView != null){
                tertiaryPositionView.setTradeCountKind(response.tradeNumber);
            }

            // REFRESH_TRADE_COUNT is queued ahead of QUOTE_OK and the handler processes them in
            // order, so the chart query starts before the quote is applied.
            if(isFirstLoad){
                handler.obtainMessage(REFRESH_TRADE_COUNT).sendToTarget();
            }

            handler.obtainMessage(QUOTE_OK, response.quotes).sendToTarget();
        }
    }

    @Override
    public void showDetailError(VolleyError throwable) {
        // Only a failure before the first success shows the failure panel; later detail errors are
        // ignored.
        if (isFirstLoad && handler != null) {
            handler.obtainMessage(TIME_CHART_NO_OK).sendToTarget();
        }
    }

    /**
     * HTTP path for bull/bear data; it posts the same DEFER_VOL_OK as the pushed BBR stream.
     */
    @Override
    public void onDeferAndVolSuccess(PFTradeDeferAndVolModuleInfo info) {
        Logger.logDebug("ICBCTrade-operate", "defer:", "获取多空比 http 成功");
        if (handler != null) {
            if (info != null && info.data != null && info.data.bbrData != null) {
                handler.obtainMessage(DEFER_VOL_OK, info.data.bbrData).sendToTarget();
            }
        }
    }

    @Override
    public void onDeferAndVolFailed(VolleyError throwable) {

    }

    @Override
    public void onFundsPositionSuccess(PFTradeHomeMineModuleInfo fundsPositionModuleInfo, boolean isNoDataFromDb) {

    }

    @Override
    public void onFundsPositionFailed(VolleyError volleyError, boolean isNoDataFromDb) {

    }

    @Override
    public void onFundsPositionNoData(boolean isNoDataFromDb) {

    }

    /**
     * A skin change re-resolves the rise and fall colours.
     */
    public void onEvent(EmptyModelJ event) {
        // change skin color
        updateColors();
    }

    /**
     * Initial states are ignored. Any later trading-state change shows the loading view and
     * reloads the time chart, and state 3 also clears the chart highlight first.
     */
    @Override
    public void tradeStateChange(int state, boolean isStateInit) {
        if (presenter == null || isStateInit || mLoadingLayout == null) {
            return;
        }
        if (state == 3) { // 清除分时选中状态
            chartHelper.clearHighlight();
        }
        mLoadingLayout.setVisibility(View.VISIBLE);
        ((ICBCTradePresenter) presenter).queryTimeChart(chartHelper, quotesId, this);
    }

    /**
     * Stops the call-auction monitor so it sends no more state changes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (marketHelper != null)
            marketHelper.stopMonitoring();
    }

    /**
     * Both subscriptions are reopened on every resume, but only after initViews has created the
     * builders.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(bbrSubscriber != null){
            subscribeBbr();
        }

        if(quotesSubscriber!= null){
            subscribeQuotes();
        }
    }

    /**
     * Closes both subscriptions, the counterpart of onResume; the BBR one passes its quote type
     * just as it does when opening.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(bbrSubscriber!= null){
            Router.getInstance().route(150994947, this, bbrSubscriber, QuoteSubscriber.QuoteData.QuoteType.BBR);
        }

        if(quotesSubscriber!= null){
            Router.getInstance().route(150994945, this, quotesSubscriber);
        }
    }

    /**
     * A trade-empty event closes the screen when it is still attached to an activity.
     */
    public void onEvent(org.veltarel.finance.trade.event.TradeEmptyBean emptyBean){
        if(getActivity() == null)
            return;

        getActivity().finish();
    }

    /**
     * Receives pushed and HTTP-fallback quotes. It holds the fragment weakly and drops callbacks
     * once the fragment is gone or detached, or its activity is null or finishing.
     */
    static class QuotesDataListener implements QuotesListener {
        WeakReference<ICBCTradeOperatePositionFragment> fragmentRef;

        QuotesDataListener(ICBCTradeOperatePositionFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        public void handleQuote(ArrayList<String> list, QuotesBean response) {
            ICBCTradeOperatePositionFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached() || fragment.getActivity()
                    == null || fragment.getActivity().isFinishing())
                return;

            // Quotes for other instruments on the same channel are ignored.
            if (TextUtils.equals(fragment.quotesId, response.id)) {

                fragment.handler.obtainMessage(QUOTE_OK, response).sendToTarget();
            }
        }

        @Override
        public void onAsyncQuotesDataChanged(ArrayList list, Object object) {
            this.handleQuote(list,(QuotesBean) object);
        }

        /**
         * When the subscriber falls back to HTTP, DETAIL_OK makes the handler ask the presenter
         * for the quote detail again.
         */
        @Override
        public void onHttpQuotesRequest(ArrayList list) {
            ICBCTradeOperatePositionFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached() || fragment.getActivity()
                    == null || fragment.getActivity().isFinishing())
                return;

            fragment.handler.obtainMessage(DETAIL_OK, list).sendToTarget();
        }
    }

    /**
     * Receives bull/bear data with the same weak-reference and lifecycle guards as
     * QuotesDataListener.
     */
    static class BbrDataListener implements QuotesListener {
        WeakReference<ICBCTradeOperatePositionFragment> fragmentRef;

        BbrDataListener(ICBCTradeOperatePositionFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }


        public void handleBbr(ArrayList<String> list, BBRBean response) {
            ICBCTradeOperatePositionFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached() || fragment.getActivity()
                    == null || fragment.getActivity().isFinishing())
                return;

            // Matching here uses the packet's qid, not its id.
            if (TextUtils.equals(fragment.quotesId, response.qid)) {
                fragment.handler.obtainMessage(DEFER_VOL_OK, response).sendToTarget();
            }
        }

        @Override
        public void onAsyncQuotesDataChanged(ArrayList list, Object object) {
            this.handleBbr(list, (BBRBean) object);
        }

        /**
         * For each requested entry equal to "bbr_" plus this id, DETAIL_ERROR is posted, and the
         * handler turns it into an HTTP queryDeferAndVol request.
         */
        @Override
        public void onHttpQuotesRequest(ArrayList list) {
            ICBCTradeOperatePositionFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached() || fragment.getActivity()
                    == null || fragment.getActivity().isFinishing())
                return;

            for(String quoteId : (ArrayList<String>)list){
                if(TextUtils.equals(quoteId,"bbr_" + fragment.quotesId))
                    fragment.handler.obtainMessage(DETAIL_ERROR).sendToTarget();
            }
        }
    }

    /**
     * The one place where background results reach the views. It holds the fragment weakly and
     * drops any message once the fragment is gone or detached, or its activity is null or
     * finishing.
     */
    static class FragmentHandler extends Handler {
        WeakReference<ICBCTradeOperatePositionFragment> fragmentRef;

        FragmentHandler(ICBCTradeOperatePositionFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ICBCTradeOperatePositionFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached() || fragment.getActivity()
                    == null || fragment.getActivity().isFinishing())
                return;

            // Chart data is loaded and bound to the latest quote (possibly null). Loading and
            // failure views are hidden, the price board is shown, and non-special types get the
            // average-price line.
            if (msg.what == TIME_CHART_OK) {
                TimeChartModuleInfo info = (TimeChartModuleInfo) msg.obj;
                fragment.chartHelper.loadTimeData(info);
                fragment.chartHelper.bindTimeChart(fragment.quotesBean);

                fragment.mLoadingLayout.setVisibility(View.GONE);
                fragment.mLlNetFailed.setVisibility(View.GONE);

                fragment.mTradePriceLayout.setVisibility(View.VISIBLE);

                if(!QuotesUtils.isSpecialType(fragment.quotesId, fragment.getContext()))
                    fragment.updateAveragePriceLine();

            } else if (msg.what == TIME_CHART_NO_OK) {
                // Failure state: board hidden, retry panel shown, loading view hidden.
                fragment.mTradePriceLayout.setVisibility(View.GONE);
                fragment.mLlNetFailed.setVisibility(View.VISIBLE);
                fragment.mLoadingLayout.setVisibility(View.GONE);
            }else if (msg.what == DETAIL_ERROR) {
                ((ICBCTradePresenter) fragment.presenter).queryDeferAndVol(fragment.quotesId, fragment);
            }else if (msg.what == DETAIL_OK) {
                ((ICBCTradePresenter) fragment.presenter).queryQuotesDetail(fragment.quotesId, fragment);
            }else if (msg.what == DEFER_VOL_OK) {
                // Bull share = bull ÷ (bull + bear), and an even 0.5 when both are zero. For
                // example, 30 bulls and 10 bears give 0.75.
                BBRBean info = (BBRBean) msg.obj;

                float bullRatio;

                if((NumberUtils.toFloat(info.bullNum) + NumberUtils.toFloat(info.bearNum)) == 0){
                    bullRatio = 0.5f;
                }else {
                    bullRatio = NumberUtils.toFloat(info.bullNum) / (NumberUtils.toFloat(info.bullNum) + NumberUtils.toFloat(info.bearNum));
                }

                Logger.logDebug("ICBCTrade-operate","更新多空比：" + bullRatio);
                fragment.mVolPercentView.setRatio(bullRatio, true);
            }else if (msg.what == QUOTE_OK) {
                // After the quote is applied, the chart is redrawn so the new price shows up.
                fragment.onQuotesUpdate((QuotesBean) msg.obj);
                if(fragment.chartHelper != null){
                    fragment.chartHelper.refreshChart();
                }
            } else if (msg.what == INTI_POSITION) {
                // Builds the order pages, then removes the loading view that covered the pager.
                fragment.initPositionViews();
                fragment.mViewPagerLoadingLayout.setVisibility(View.GONE);
            } else if (msg.what == REFRESH_TRADE_COUNT) {
                // Clearing the flag first means later detail responses skip this step; the pages
                // then recompute their counts with the count kind just received.
                fragment.isFirstLoad = false; // 拿到品种信息后请求分时图

                if (fragment.presenter != null)
                    ((ICBCTradePresenter) fragment.presenter).queryTimeChart(fragment.chartHelper, fragment.quotesId, fragment);

                if(fragment.primaryPositionView != null){
                    fragment.primaryPositionView.refreshTradeCount();
                }
                if(fragment.secondaryPositionView != null){
                    fragment.secondaryPositionView.refreshTradeCount();
                }
                if(fragment.tertiaryPositionView != null){
                    fragment.tertiaryPositionView.refreshTradeCount();
                }
            }
        }
    }

    /**
     * An inner class so it reads the fragment's positionViews; getCount grows only after
     * notifyDataSetChanged.
     */
    class TradePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return positionViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // 直接加载到viewpager上
            container.addView(positionViews.get(position));
            // The key returned is the container's child at that position, and isViewFromObject
            // compares it by identity.
            return container.getChildAt(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the child at the page position. With the offscreen limit of 2 and at most
            // three pages, pages stay attached once created.
            container.removeViewAt(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
