/*
 * Shows one held position so the user can act on it: a header with amounts, average price and
 * floating profit, a time chart with an average-price line, a price ladder, a bull/bear ratio bar,
 * and a pager of one or three TradePositionMsgView pages. initViews must run first; it reads the
 * position module from the arguments, builds the handler, header, chart, pager and subscribers,
 * and creates the position views 500 ms later. Quote, bull/bear, chart and detail results from the
 * presenter and the two subscribers are posted as Messages to PositionHandler, which applies them
 * only while the fragment is still attached. Quotes write newPrice and consultFlat back into
 * closePositionModule, and updateIncomeAndPrice redraws the header from those fields.
 */
package org.veltarel.finance.guangxi.fragments;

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

import cn.feng.skin.manager.loader.SkinManager;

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
import org.veltarel.finance.guangxi.presenter.GXTradePresenter;
import org.veltarel.finance.guangxi.state.EmptyMarker;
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
 * 商品的仓位操作页面
 *
 */
public class GXTradeOperatePositionFragment extends BaseFragment implements CallAuctionMonitor.TradeStateListener, DeferAndVolView, StatusView, QuotesDetailView, TimeChartView, FundsPositionView {

    private static final String TAG = "ICBCTrade-operate";
    /**
     * Message codes for PositionHandler. The two *_HTTP_DELAY codes come from a subscriber's
     * onHttpQuotesRequest and make the handler fetch the same data through the presenter. Each
     * code must stay distinct, because the handler picks its branch by msg.what alone.
     */
    private static final int QUOTES_TRADE_TIME_CHART = 200;
    private static final int QUOTES_TRADE_TIME_CHART_EMPTY = 201;
    private static final int QUOTES_TRADE_REQUEST_BBR_HTTP_DELAY = 203;
    private static final int QUOTES_TRADE_REQUEST_HTTP_DELAY = 202;
    private static final int QUOTES_TRADE_BBR = 204;
    private static final int QUOTES_TRADE_QUOTES = 205;
    private static final int QUOTES_TRADE_INIT_POSITION_VIEWS = 206;
    private static final int QUOTES_TRADE_RESET_QUOTES_DATA = 207;

    @BindView(R.id.view_pager_loading)
    LoadingLayout mViewPagerLoadingLayout;
    @BindView(R.id.loading_layout)
    LoadingLayout mLoadingLayout;
    @BindView(R.id.tradePriceLayout)
    TradePriceLayout mTradePriceLayout;
    @BindView(R.id.ll_price)
    ConstraintLayout mRlNewPrice;
    @BindView(R.id.lly_time_network_failure)
    LinearLayout mLlNetFailed;
    @BindView(R.id.view_trade_account_msg)
    TradeAccountMsgView mTradeAccountMsgView;
    @BindView(R.id.star_view)
    StarViews mStarViews;
    @BindView(R.id.point_view)
    PointView mPointView;
    @BindView(R.id.candle_stick_chart)
    CandleStickChart mCandleStickChart;
    @BindView(R.id.vol_percent_view)
    VolPercentView mVolPercentView;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_amount)
    TextView tvTotalAmount;
    @BindView(R.id.tv_avaliable_amount)
    TextView tvAvaliableAmount;
    @BindView(R.id.tv_average)
    TextView tvAveragePrice;
    @BindView(R.id.tv_income)
    TextView tvIncome;
    @BindView(R.id.tv_income_title)
    TextView tvIncomeTitle;
    @BindView(R.id.tv_goods)
    TextView tvGoods;
    @BindView(R.id.tv_new)
    TextView tvNewPrice;
    @BindView(R.id.trade_segment_button)
    GKDTabLayout segmentButton;
    @BindView(R.id.pager)
    WrapContentHeightViewPager pager;
    @BindView(R.id.tv_avaliable_amount_top)
    TextView tvAvaliableAmountTop;
    @BindView(R.id.tv_amount_top)
    TextView tvAmountTop;
    @BindView(R.id.tv_average_top)
    TextView tvAverageTop;


    /**
     * Stays true until a successful detail response is handled, and is set again by the retry
     * button. While true, a detail error switches to the network-failure view.
     */
    protected boolean firstQuotesLoad = true;
    /**
     * Latest quote. It is null until the first QUOTES_TRADE_QUOTES message is handled, so chart
     * taps and initPositionViews can see null before then.
     */
    private QuotesBean quotesBean;
    private QuotesRequestBuilder<BBRBean> bbrSubscriber;
    private QuotesRequestBuilder<QuotesBean> quotesSubscriber;
    /**
     * Read from the "close_position_module" argument. This fragment overwrites its direct field
     * (for the special type), newPrice and consultFlat, so it is live state and not just input.
     */
    private PFTradeClosePositionModule closePositionModule;
    /**
     * Used for positive profit, while greenColor is used for negative profit. updateColors swaps
     * the two skin colors when SettingData.isColor() is false.
     */
    private int redColor;
    private int greenColor;
    /**
     * Every incoming quote, bull/bear ratio and detail result is matched against this id. Results
     * for other ids are dropped.
     */
    private String quotesId = "";

    private PositionPagerAdapter pagerAdapter;
    /**
     * Pager pages in tab order. The list is empty until initPositionViews runs, then holds one
     * view for the special type and three otherwise. The adapter's count reads it directly.
     */
    private List<TradePositionMsgView> tradePositionViews;
    private TradePositionMsgView primaryPositionView;
    private TradePositionMsgView secondPositionView;
    private TradePositionMsgView thirdPositionView;

    /**
     * 0 for buy and 1 for sell. It is set in updateHeader and passed to each position view's
     * setTradeState.
     */
    private int tradeDirection = 0;
    /**
     * Stays 0 until showDetail stores data.tradeNumber. Views built after that arrives get the
     * stored value; views that already exist are updated in showDetail.
     */
    private int tradeCountKind = 0;
    private CallAuctionMonitor quotesManager;
    private TimeChartController chartHelper;
    /**
     * Created in initViews before initPager starts the detail request. Callbacks check it for null
     * because they can run when initViews finished the activity early.
     */
    private PositionHandler handler;

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    public GXTradePresenter newPresenter() {
        return new GXTradePresenter(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.icbc_fragment_operate_position;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showStatus(String s, boolean b) {

    }

    @Override
    public void showEmptyStatus() {
        // An empty status has no page to show, so the host activity is closed.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Without arguments, or without a parcelable under "close_position_module", the activity is
     * finished and nothing else is set up. In that case handler, subscribers and chartHelper stay
     * null.
     */
    @Override
    protected void initViews() {
        if (getArguments() != null) {
            closePositionModule = getArguments().getParcelable("close_position_module");
            if (closePositionModule == null) {
                getActivity().finish();
                return;
            }
            quotesId = closePositionModule.qid;

            Logger.logDebug(TAG, closePositionModule.toString());

            // Must exist before initPager, whose detail request reports back by posting to this
            // handler.
            handler = new PositionHandler(this);
            initViews24();
            initPager();
            initQuotesSubscribers();

            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

            // Position views are built later through the handler, which also hides the pager's
            // loading layout. Until then the pager has no pages and the tab bar has nothing to
            // select.
            handler.sendEmptyMessageDelayed(QUOTES_TRADE_INIT_POSITION_VIEWS, 500);
        }else{
            getActivity().finish();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The isRegistered guard keeps a repeated onViewCreated from registering this subscriber
        // twice. onDestroyView unregisters it the same way.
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

    /**
     * Page 0 always exists. Pages 1 and 2, and the visible segment bar, are added only when the
     * instrument is not the special type. Each view gets its page index, the trade direction and a
     * trade type (1 for special, 2 otherwise).
     */
    private void initPositionViews() {
        primaryPositionView = new TradePositionMsgView(getActivity());
        tradePositionViews.add(primaryPositionView);
        if (!QuotesUtils.isSpecialType(quotesId, getContext())) {
            segmentButton.setVisibility(View.VISIBLE);
            secondPositionView = new TradePositionMsgView(getActivity());
            thirdPositionView = new TradePositionMsgView(getActivity());
            tradePositionViews.add(secondPositionView);
            tradePositionViews.add(thirdPositionView);
        }

        if (QuotesUtils.isSpecialType(quotesId, getContext())) {// 如果是仓单，那么可用张数后面直接用可用库存即可
            primaryPositionView.setTradeCount(closePositionModule.availableStorageHands);
        } else {
            primaryPositionView.setTradeCount(closePositionModule.avaliableAmount);
        }
        // All pages share the same range, built from the buy and sell hold volumes of the
        // position.
        primaryPositionView.setTradeCountRange(closePositionModule.BuyHoldVolume, closePositionModule.SaleHoldVolume);
        primaryPositionView.setTradeCountKind(tradeCountKind);

        // Only pages 1 and 2 get the bail-money value; the primary page is left without it.
        if (secondPositionView!=null){
            secondPositionView.setTradeCountKind(tradeCountKind);
            secondPositionView.setTradeCountRange(closePositionModule.BuyHoldVolume, closePositionModule.SaleHoldVolume);
            secondPositionView.setEnableBailMoney(closePositionModule.enableBailMoney);
        }

        if (thirdPositionView!=null){
            thirdPositionView.setTradeCountKind(tradeCountKind);
            thirdPositionView.setTradeCountRange(closePositionModule.BuyHoldVolume, closePositionModule.SaleHoldVolume);
            thirdPositionView.setEnableBailMoney(closePositionModule.enableBailMoney);
        }

        primaryPositionView.setBankType(ChannelType.GXJ, false);
        int tradeType = QuotesUtils.isSpecialType(quotesId, getContext()) ? 1 : 2;

        primaryPositionView.setTradeState(0, tradeDirection, tradeType);

        primaryPositionView.setTradeCallback(false,GXTradeOperatePositionFragment.this);

        if (secondPositionView != null) {
            secondPositionView.setBankType(ChannelType.GXJ, false);
            secondPositionView.setTradeState(1, tradeDirection, tradeType);

            secondPositionView.setTradeCallback(false, GXTradeOperatePositionFragment.this);
        }

        if (thirdPositionView != null) {
            thirdPositionView.setBankType(ChannelType.GXJ, false);
            thirdPositionView.setTradeState(2, tradeDirection, tradeType);

            thirdPositionView.setTradeCallback(false, GXTradeOperatePositionFragment.this);
        }

        // A quote that arrived before the views existed is replayed here, because onQuotesUpdated
        // skipped the views while they were still null.
        if (quotesBean != null){
            if (primaryPositionView != null) {
                primaryPositionView.setQuote(quotesBean, true);
            }
            if (secondPositionView != null) {
                secondPositionView.setQuote(quotesBean, true);
            }
            if (thirdPositionView != null) {
                thirdPositionView.setQuote(quotesBean, true);
            }
        }

        // Tells the adapter the page list has grown. It then moves to the tab already selected, so
        // pager and tab bar agree.
        pagerAdapter.notifyDataSetChanged();
        pager.setCurrentItem(segmentButton.getSelectedTabPosition());
    }

    /**
     * Order matters: tradePositionViews must exist before initPager builds the adapter, and the
     * price layout must be initialized before its click listener is attached.
     */
    private void initViews24() {
        initGuide();
        initChart();

        tradePositionViews = new ArrayList<>();

        mTradePriceLayout.setVisibility(View.GONE);

        mVolPercentView.setDrawText(false);
        mVolPercentView.setPadding(0.0F);
        mVolPercentView.setRoundRect(false);

        mTradePriceLayout.init();
        initPriceLayout();

        mTradeAccountMsgView.updateAccount(2);

        rootView.findViewById(R.id.root).setBackgroundColor(SkinManager.getInstance().getColor(R.color.public_dialog_center_bg_color));
        // The monitor reports trading-state changes back through tradeStateChange. It is stopped
        // in onDestroy.
        quotesManager = new CallAuctionMonitor(getActivity(), this);
        quotesManager.fetchTradeData(quotesId);
    }

    /**
     * The guide overlay is made visible only on the first open, and never for the special type.
     * The click listener is still attached for the special type, but the overlay stays hidden
     * there. Tapping the overlay clears the preference, so it never shows again.
     */
    private void initGuide() {
        if (Preferences.getInstance(getActivity().getApplicationContext()).isFirstOperatePosition()) {
            if (!QuotesUtils.isSpecialType(quotesId, getContext())) {
                rootView.findViewById(R.id.fl_guide).setVisibility(View.VISIBLE);
            }

            rootView.findViewById(R.id.fl_guide).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Preferences.getInstance(getActivity().getApplicationContext()).setIsFirstOperatePosition(false);
                    rootView.findViewById(R.id.fl_guide).setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Two pollers with an interval of 5000: one for quotes and one for bull/bear ratios. Each
     * callback holds the fragment only weakly, so a live subscriber does not keep a destroyed
     * fragment reachable.
     */
    private void initQuotesSubscribers() {
        quotesSubscriber = QuotesRequestBuilder.create(getActivity().getApplicationContext(), QuotesBean.class);
        quotesSubscriber.setInterval(5000);

        QuotesCallback quotesCallback = new QuotesCallback(GXTradeOperatePositionFragment.this);
        quotesSubscriber.listenWithType(quotesCallback, QuoteSubscriber.QuoteData.QuoteType.QUOTE);

        bbrSubscriber = QuotesRequestBuilder.create(getActivity().getApplicationContext(), BBRBean.class);
        bbrSubscriber.setInterval(5000);

        BbrQuotesCallback bbrCallback = new BbrQuotesCallback(GXTradeOperatePositionFragment.this);
        bbrSubscriber.listenWithType(bbrCallback, QuoteSubscriber.QuoteData.QuoteType.BBR);
    }

    /**
     * Skips subscribing when DeviceGlobals.networkType is -1. The bull/bear id is the quote id
     * with a "bbr_" prefix (quotesId "X1" becomes "bbr_X1"). BbrQuotesCallback.onHttpQuotesRequest
     * matches on that same prefixed form.
     */
    private void subscribeBbr() {
        if (DeviceGlobals.networkType != -1) {
            ArrayList<String> bbrQids = new ArrayList<>();
            bbrQids.add("bbr_" + quotesId);
            Logger.logDebug(TAG, "subscribeQuotes:" + bbrQids.toString());
            Router.getInstance().sendTypedRequest(150994946, getActivity().getApplicationContext(), bbrSubscriber, bbrQids, QuoteSubscriber.QuoteData.QuoteType.BBR);
        }
    }

    /**
     * Same network guard as subscribeBbr, but it subscribes to the plain quote id.
     */
    private void subscribeQuotes() {
        if (DeviceGlobals.networkType != -1) {
            ArrayList<String> quoteQids = new ArrayList<>();
            quoteQids.add(quotesId);
            Router.getInstance().sendRequest(150994944, getActivity().getApplicationContext(), quotesSubscriber, quoteQids);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (quotesManager != null) {
            quotesManager.stopMonitoring();
        }
    }

    /**
     * Colors already drawn are not repainted here; the income text picks up the new colors on the
     * next updateIncomeAndPrice call.
     */
    private void updateColors() {
        if (SettingData.getInstance(getActivity()).isColor()) {
            redColor = SkinManager.getInstance().getColor(R.color.quote_red_color);
            greenColor = SkinManager.getInstance().getColor(R.color.quote_green_color);
        } else {
            redColor = SkinManager.getInstance().getColor(R.color.quote_green_color);
            greenColor = SkinManager.getInstance().getColor(R.color.quote_red_color);
        }
    }

    private void initPriceLayout() {
        // Tapping a ladder price copies it into the price input of the page whose tab is selected.
        // Out-of-range tab positions, such as -1 before any page exists, are ignored.
        mTradePriceLayout.setPriceClickListener(new TradePriceLayout.PriceClickListener() {
            @Override
            public void onPriceClick(TradeTransactionModel.CurFloatPrice curFloatPrice) {
                int curPosition = segmentButton.getSelectedTabPosition();
                Logger.logDebug(TAG,"curPosition:" + curPosition);
                if (curPosition >= 0 && curPosition < tradePositionViews.size() && tradePositionViews != null && tradePositionViews.get(curPosition) != null) {
                    tradePositionViews.get(curPosition).setInputPrice(false, curFloatPrice.price);
                }
            }
        });

        int transLine = SkinManager.getInstance().getColor(R.color.sk_pop_sub_line);

        mTradePriceLayout.setTransLine(transLine);
    }

    /**
     * Disables swipe-back on the host activity, which suggests horizontal touches on the chart
     * would otherwise close the page.
     */
    private void initChart() {
        if (getActivity() instanceof AbstractActivity) {
            ((AbstractActivity) getActivity()).setSwipeBackEnable(false);
        }

        chartHelper = new TimeChartController(mCandleStickChart, mPointView);
        chartHelper.holdAvgLabel = "开仓均价";
        mCandleStickChart.starViews = mStarViews;
        mStarViews.setmChart(mCandleStickChart);

        // The X-axis scale is the share of the chart width left after the right padding, times 10.
        // Example: a 1080 px screen at density 3 gives wholeWidth 1080-72=1008 and paddingRight
        // 270, so the scale is 738/1008*10 ≈ 7.32.
        float paddingRight = GloableData.fpsErrorFlag ? AppUtils.dpToPx(getActivity().getApplicationContext(), 86) : AppUtils.dpToPx(getActivity().getApplicationContext(), 90);
        float wholeWidth = DeviceGlobals.screenWidth - AppUtils.dpToPx(getActivity().getApplicationContext(), 24);

        mCandleStickChart.setOnChartGestureListener(new ChartGestureListener() {
            @Override
            public void onRefreshTapped() {

            }

            @Override
            public void onChartFling(MotionEvent me, MotionEvent me2, float velocityX,
                          float velocityY) {

            }

            @Override
            public void onLoadStateChanged(boolean isDoneOrCancel) {

            }

            @Override
            public void onChartLongPressed(MotionEvent me) {
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
            }

            @Override
            public void onChartScale(MotionEvent me, float velocityX, float velocityY) {
            }

            @Override
            public void onTouchStateChanged(boolean isDownFirst) {

            }

            @Override
            public void onGestureStateChanged(boolean isCancel) {
            }

            @Override
            public void onChartTranslate(MotionEvent me, float velocityX, float velocityY) {

            }

            // A single tap opens the full quotes screen for this id. quotesBean is sent as it
            // currently is, so it may still be null.
            @Override
            public void onChartSingleTapped(MotionEvent event) {
                Intent intent = new Intent(getActivity(),
                        QuotesTradeActivity.class);
                intent.putExtra("id", quotesId);
                intent.putExtra("quotesBean", quotesBean);
                getActivity().startActivity(intent);
            }

            @Override
            public void onCandleHighlighted(CandleEntry candleEntry, DataPoint dataPoint) {

            }
        });

        mCandleStickChart.getXAxis().setAxisScale((wholeWidth - paddingRight) / wholeWidth * 10f);

        mCandleStickChart.invalidate();
    }

    /**
     * updateHeader runs first because it can rewrite closePositionModule.direct for the special
     * type before tradeDirection is derived. An offscreen limit of 2 keeps all three pages
     * attached.
     */
    private void initPager() {
        updateHeader();
        pager.setOffscreenPageLimit(2);
        pagerAdapter = new PositionPagerAdapter();
        pager.setAdapter(pagerAdapter);
        segmentButton.setViewPager(pager);

        ((GXTradePresenter) presenter).requestQuotesDetail(quotesId, GXTradeOperatePositionFragment.this);
    }

    /**
     * For the special type, the income fields are hidden, the columns are relabelled as stock and
     * market value, and direct is forced to "-1". From then on the position is treated as a sell.
     */
    private void updateHeader() {
        tvIncomeTitle.setText("浮动盈亏");
        if (QuotesUtils.isSpecialType(quotesId, getContext())) {
            tvType.setVisibility(View.INVISIBLE);
            tvIncome.setVisibility(View.INVISIBLE);
            tvIncomeTitle.setVisibility(View.INVISIBLE);
            tvAverageTop.setText("参考市值");
            tvAmountTop.setText("库存总量(kg)");
            tvAvaliableAmountTop.setText("可用库存(kg)");
            closePositionModule.direct = "-1";

            ConstraintLayout.LayoutParams paramsName = (ConstraintLayout.LayoutParams) tvGoods.getLayoutParams();
            // The name margin and price-row left padding are 16 dp for the special type and 36 dp
            // otherwise. The right padding is 16 dp in both cases.
            paramsName.setMargins(RequestSigner.dip2px(getActivity().getApplicationContext(), 16), 0, 0, 0);
            mRlNewPrice.setPadding(RequestSigner.dip2px(getActivity().getApplicationContext(), 16), 0, RequestSigner.dip2px(getActivity().getApplicationContext(), 16), 0);
        } else {
            ConstraintLayout.LayoutParams paramsName = (ConstraintLayout.LayoutParams) tvGoods.getLayoutParams();
            paramsName.setMargins(RequestSigner.dip2px(getActivity().getApplicationContext(), 36), 0, 0, 0);
            mRlNewPrice.setPadding(RequestSigner.dip2px(getActivity().getApplicationContext(), 36), 0, RequestSigner.dip2px(getActivity().getApplicationContext(), 16), 0);
        }

        updateColors();

        tradeDirection = isBuyDirection(closePositionModule.direct) ? 0 : 1;
        tvGoods.setText(closePositionModule.kname);
        tvTotalAmount.setText(closePositionModule.totalAmount);
        tvAvaliableAmount.setText(closePositionModule.avaliableAmount);
        // The average price is always shown with 2 decimals. refreshAveragePriceLine later reuses
        // this text as the chart label.
        tvAveragePrice.setText(NumberFormatter.format(NumberFormatter.parseDouble(closePositionModule.averagePrice), 2, false));

        updateIncomeAndPrice();

        if (!isBuyDirection(closePositionModule.direct)) {
            // The direction tag uses the fixed public green/red colors, not the
            // redColor/greenColor pair that follows the user's color setting.
            tvType.setText(getString(R.string.pf_storage_sell));
            tvType.setBackgroundColor(SkinManager.getInstance().getColor(R.color.public_green_color));
        } else {
            tvType.setText(getString(R.string.pf_storage_buy));
            tvType.setBackgroundColor(SkinManager.getInstance().getColor(R.color.public_red_color));
        }
    }

    /**
     * Draws the open-average line on the chart's auxiliary renderer. No line is drawn when the
     * average is not above 0. A buy sets minValue and the main label and marks the line selected;
     * a sell sets maxValue and the sub label and leaves it unselected. Nothing happens unless the
     * aux renderer is a MaCandleRenderer.
     */
    public void refreshAveragePriceLine() {
        ArrayList<AxisValue> axises = new ArrayList<>();
        AxisValue axisValue = new AxisValue();

        if (NumberFormatter.parseDouble(closePositionModule.averagePrice) <= 0.0) {
            return;
        }

        if (isBuyDirection(closePositionModule.direct)) {
            axisValue.selected = true;

            axisValue.minValue = NumberFormatter.parseDouble(closePositionModule.averagePrice);
            axisValue.text = tvAveragePrice.getText().toString();
        } else {
            axisValue.selected = false;

            axisValue.maxValue = NumberFormatter.parseDouble(closePositionModule.averagePrice);
            axisValue.subText = tvAveragePrice.getText().toString();
        }

        axises.add(axisValue);

        CandleStickRenderer renderer = (CandleStickRenderer) mCandleStickChart.getRenderer();

        if (renderer.getAuxRenderer() instanceof MaCandleRenderer) {
            ((MaCandleRenderer) renderer.getAuxRenderer()).setPositions(axises);

            mCandleStickChart.invalidate();
        }
    }

    /**
     * consultFlat "--" shows "--" in main text color. A positive value gets a "+" prefix in
     * redColor, a negative one is shown in greenColor, and exactly zero shows "0.00". A newPrice
     * of 0 is treated as "no price" and shows "--".
     */
    private void updateIncomeAndPrice() {
        if (!TextUtils.equals(closePositionModule.consultFlat, "--")) {
            String floatProfit = "" + RequestSigner.toDouble(closePositionModule.consultFlat);

            if (RequestSigner.toDouble(closePositionModule.consultFlat) > 0) {
                tvIncome.setText(String.format("+%s", RequestSigner.formatMoney(floatProfit)));
                tvIncome.setTextColor(redColor);
            } else if (RequestSigner.toDouble(closePositionModule.consultFlat) < 0) {
                tvIncome.setText(RequestSigner.formatMoney(floatProfit));
                tvIncome.setTextColor(greenColor);
            } else {
                tvIncome.setText("0.00");
                tvIncome.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            }
        } else {
            tvIncome.setText("--");
            tvIncome.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        }


        if (closePositionModule.newPrice == 0) {
            tvNewPrice.setText("--");
        } else {
            tvNewPrice.setText(RequestSigner.formatPrice(closePositionModule.newPrice, closePositionModule.digits, false));
        }
    }

    /**
     * Only "-1" means sell. Null, empty, "1" or any other string is treated as buy.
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

    private void onQuotesUpdated(QuotesBean quotesBean) {
        Logger.logDebug(TAG, "刷新五档报价");

        this.quotesBean = quotesBean;


        // boa is rebuilt from sellPair followed by buyPair, so the ladder lists sell levels before
        // buy levels. When boa is null, the ladder is left unchanged but the rest of the update
        // still runs.
        if (quotesBean != null && quotesBean.boa != null) {
            quotesBean.boa.clear();

            if (quotesBean.sellPair != null && !quotesBean.sellPair.isEmpty()) {
                quotesBean.boa.addAll(quotesBean.sellPair);
            }

            if (quotesBean.buyPair != null && !quotesBean.buyPair.isEmpty()) {
                quotesBean.boa.addAll(quotesBean.buyPair);
            }

            mTradePriceLayout.setViewDataSet(quotesBean.boa);
            mTradePriceLayout.setLastClose(quotesBean.getDoubleLastCloseOrSettlementPrice());
        }

        if (quotesBean != null) {
            if (primaryPositionView != null) {
                primaryPositionView.setQuote(quotesBean, true);

            }
            if (secondPositionView != null) {
                secondPositionView.setQuote(quotesBean, true);

            }
            if (thirdPositionView != null) {
                thirdPositionView.setQuote(quotesBean, true);

            }

            chartHelper.onQuoteUpdate(quotesBean);
            // A now price of 0 stores newPrice 0 and consultFlat "--", which updateIncomeAndPrice
            // shows as "--". Otherwise the profit is stored as a string. Example: buy, average
            // 300, now 305, totalAmount "2", Ratio 1000 gives (305-300)*2*1000, so consultFlat is
            // "10000.0".
            closePositionModule.newPrice = quotesBean.getDoubleNowPrice();

            if (quotesBean.getDoubleNowPrice() == 0) {
                closePositionModule.consultFlat = "--";
            } else {
                if (isBuyDirection(closePositionModule.direct)) {//买入，最新价-开仓均价
                    closePositionModule.consultFlat = "" + calcFloatProfit(quotesBean.getDoubleNowPrice(), RequestSigner.toDouble(closePositionModule.averagePrice));
                } else {//卖出，开仓均价-最新价
                    closePositionModule.consultFlat = "" + calcFloatProfit(RequestSigner.toDouble(closePositionModule.averagePrice), quotesBean.getDoubleNowPrice());
                }
            }

            updateIncomeAndPrice();
        }
    }

    /**
     * The first argument is the price that should be higher for a gain. Callers swap the arguments
     * for sell positions, so one formula covers both directions.
     */
    private double calcFloatProfit(double newPrice, double averagePrice) {
        return (newPrice - averagePrice) * NumberFormatter.parseNumber(closePositionModule.totalAmount) * closePositionModule.Ratio;
    }

    @Override
    @OnClick({R.id.iv_close_position, R.id.btn_time_network_failure})
    public void onClick(View view) {
        // The retry button hides the failure view and shows loading. It also sets firstQuotesLoad
        // again, so the next successful detail response requests the time chart once more.
        if (view.getId() == R.id.iv_close_position) {
            getActivity().finish();
        } else if (view.getId() == R.id.btn_time_network_failure) {
            mLlNetFailed.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.VISIBLE);
            firstQuotesLoad = true;

            ((GXTradePresenter) presenter).requestQuotesDetail(quotesId, GXTradeOperatePositionFragment.this);
        }
    }

    /**
     * Every entry whose id matches is posted as a quote. If the list repeats the id, the quote is
     * applied once per repeat.
     */
    @Override
    public void setHttpQuotesResponse(QuotesModelInfo quotesModelInfo, boolean isTradeOpen) {
        if (quotesModelInfo == null || quotesModelInfo.data == null) {
            return;
        }
        int size = quotesModelInfo.data.size();

        QuotesBean tmp;

        for (int i = 0; i < size; i++) {
            tmp = quotesModelInfo.data.get(i);

            if (TextUtils.equals(tmp.id, quotesId)) {
                handler.obtainMessage(QUOTES_TRADE_QUOTES, tmp).sendToTarget();
            }
        }

    }

    @Override
    public void setHttpQuotesAync(QuotesModelInfo quotesModelInfo) {

    }

    @Override
    public void setHttpQuotesError() {

    }

    /**
     * Posts TIME_CHART_EMPTY, which hides the price ladder and loading view and shows the
     * network-failure layout.
     */
    @Override
    public void refreshTimeChart() {
        Logger.logDebug(TAG, "timeChart:", "获取分时图数据失败");

        if (handler != null) {
            handler.obtainMessage(QUOTES_TRADE_TIME_CHART_EMPTY).sendToTarget();
        }
    }

    /**
     * The chart data is applied on the handler's thread, together with the current quote.
     */
    @Override
    public void showTimeChart(TimeChartModuleInfo timeChartModuleInfo) {
        Logger.logDebug(TAG, "timeChart:", "获取分时图数据成功");

        if (handler != null) {
            handler.obtainMessage(QUOTES_TRADE_TIME_CHART, timeChartModuleInfo).sendToTarget();
        }
    }

    @Override
    public void showDetail(GetQuotesDetailModule data) {
        Logger.logDebug(TAG, "获取品种详情成功");
        // Details with no quotes, or for another id, are ignored. Precision and one-hand weight
        // are set on the chart helper before the quote message that follows is processed.
        if (handler != null && data.quotes != null && TextUtils.equals(data.quotes.id, quotesId)) {
            if (chartHelper != null) {
                chartHelper.precision = data.quotes.digits;
                // 设置一手的重量
                chartHelper.setOneHandWeight(data.oneHandWeight);
            }

            tradeCountKind = data.tradeNumber;
            if (primaryPositionView != null) {
                primaryPositionView.setTradeCountKind(data.tradeNumber);
            }

            if (secondPositionView != null) {
                secondPositionView.setTradeCountKind(data.tradeNumber);
            }

            if (thirdPositionView != null) {
                thirdPositionView.setTradeCountKind(data.tradeNumber);
            }


            // The reset message is queued ahead of the quote message and handled first. It clears
            // firstQuotesLoad, so only the first successful detail response after loading or a
            // retry requests the time chart and refreshes trade counts.
            if (firstQuotesLoad) {
                handler.obtainMessage(QUOTES_TRADE_RESET_QUOTES_DATA).sendToTarget();
            }

            handler.obtainMessage(QUOTES_TRADE_QUOTES, data.quotes).sendToTarget();
        }
    }

    @Override
    public void showDetailError(VolleyError volleyError) {
        // After the first successful load, detail errors are ignored and the page keeps its
        // current content.
        if (firstQuotesLoad && handler != null) {
            handler.obtainMessage(QUOTES_TRADE_TIME_CHART_EMPTY).sendToTarget();
        }
    }

    @Override
    public void onDeferAndVolSuccess(PFTradeDeferAndVolModuleInfo deferAndVolInfo) {
        Logger.logDebug(TAG, "defer:", "获取多空比 http 成功");

        // Only a full response with non-null bbrData is posted. It is handled the same way as a
        // ratio arriving from the subscriber.
        if (handler != null && deferAndVolInfo != null && deferAndVolInfo.data != null
                && deferAndVolInfo.data.bbrData != null) {
            handler.obtainMessage(QUOTES_TRADE_BBR, deferAndVolInfo.data.bbrData).sendToTarget();
        }
    }

    @Override
    public void onDeferAndVolFailed(VolleyError error) {

    }

    @Override
    public void onFundsPositionSuccess(PFTradeHomeMineModuleInfo fundsPositionInfo, boolean isTradeOpen) {

    }

    @Override
    public void onFundsPositionFailed(VolleyError error, boolean isTradeOpen) {

    }

    @Override
    public void onFundsPositionNoData(boolean isTradeOpen) {

    }

    /**
     * EventBus routes events to these methods by parameter type. The color event only recomputes
     * the color fields.
     */
    public void onEvent(EmptyModelJ quoteColorEvent) {
        updateColors();
    }

    /**
     * Both marker events close the host activity.
     */
    public void onEvent(EmptyMarker emptyMarker) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public void onEvent(TradeEmptyBean tradeEmptyBean) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }


    /**
     * Subscriptions restart on every resume and are cancelled in onPause. The null checks cover
     * the case where initViews finished the activity before creating the subscribers.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (bbrSubscriber != null) {
            subscribeBbr();
        }
        if (quotesSubscriber != null) {
            subscribeQuotes();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (bbrSubscriber != null) {
            Router.getInstance().cancelTypedRequest(150994947, this, bbrSubscriber, QuoteSubscriber.QuoteData.QuoteType.BBR);
        }

        if (quotesSubscriber != null) {
            Router.getInstance().cancelRequest(150994945, this, quotesSubscriber);
        }
    }

    /**
     * Acts only when trading is not open. State 3 also clears the chart highlight. In every such
     * case the loading layout is shown and the time chart is requested again.
     */
    @Override
    public void tradeStateChange(int state, boolean isTradeOpen) {
        if (presenter != null && !isTradeOpen) {
            if (state == 3) {
                chartHelper.clearHighlight();
            }

            mLoadingLayout.setVisibility(View.VISIBLE);
            ((GXTradePresenter) presenter).requestTimeChart(chartHelper, quotesId, GXTradeOperatePositionFragment.this);
        }

    }

    /**
     * Applies every posted result on the looper of the thread that created it, the one running
     * initViews. Messages that arrive after the fragment is gone, detached or its activity is
     * finishing are dropped.
     */
    static class PositionHandler extends Handler {
        WeakReference<GXTradeOperatePositionFragment> fragmentRef;

        PositionHandler(GXTradeOperatePositionFragment holder) {
            fragmentRef = new WeakReference<>(holder);
        }

        @Override
        public void handleMessage(Message msg) {
            GXTradeOperatePositionFragment mHolder = fragmentRef.get();

            if (mHolder == null || mHolder.isDetached() || mHolder.getActivity() == null || mHolder.getActivity().isFinishing()) {
                return;
            }

            if (msg.what == QUOTES_TRADE_TIME_CHART) {
                TimeChartModuleInfo mTimeChartModuleInfo = (TimeChartModuleInfo) msg.obj;

                // The chart is loaded and then bound with quotesBean, which may still be null if
                // no quote has arrived yet. The ladder becomes visible only here.
                mHolder.chartHelper.loadTimeData(mTimeChartModuleInfo);
                mHolder.chartHelper.bindTimeChart(mHolder.quotesBean);

                mHolder.mLoadingLayout.setVisibility(View.GONE);
                mHolder.mLlNetFailed.setVisibility(View.GONE);
                mHolder.mTradePriceLayout.setVisibility(View.VISIBLE);

                // The average-price line is drawn only for non-special instruments.
                if (!QuotesUtils.isSpecialType(mHolder.quotesId, mHolder.getContext())) {
                    mHolder.refreshAveragePriceLine();
                }
            } else if (msg.what == QUOTES_TRADE_TIME_CHART_EMPTY) {
                mHolder.mTradePriceLayout.setVisibility(View.GONE);
                mHolder.mLlNetFailed.setVisibility(View.VISIBLE);
                mHolder.mLoadingLayout.setVisibility(View.GONE);
            } else if (msg.what == QUOTES_TRADE_REQUEST_BBR_HTTP_DELAY) {
                ((GXTradePresenter) mHolder.presenter).requestDeferAndVol(mHolder.quotesId, mHolder);
            } else if (msg.what == QUOTES_TRADE_REQUEST_HTTP_DELAY) {
                ((GXTradePresenter) mHolder.presenter).requestQuotesDetail(mHolder.quotesId, mHolder);
            } else if (msg.what == QUOTES_TRADE_BBR) {
                BBRBean bbrQuotesInfo = (BBRBean) msg.obj;

                // Ratio is bull / (bull + bear), with 0.5 when the sum is 0. Example: bull "30"
                // and bear "10" give 30/40 = 0.75.
                float ration = (NumberUtils.parseFloat(bbrQuotesInfo.bullNum) + NumberUtils.parseFloat(bbrQuotesInfo.bearNum) == 0) ? 0.5f : (NumberUtils.parseFloat(bbrQuotesInfo.bullNum) / (NumberUtils.parseFloat(bbrQuotesInfo.bullNum) + NumberUtils.parseFloat(bbrQuotesInfo.bearNum)));
                Logger.logDebug(TAG, "更新多空比：" + ration);
                mHolder.mVolPercentView.setRatio(ration, true);
            } else if (msg.what == QUOTES_TRADE_QUOTES) {
                QuotesBean quotes = (QuotesBean) msg.obj;
                // After the quote is applied, the chart helper redraws with the updated quote.
                mHolder.onQuotesUpdated(quotes);

                if (mHolder.chartHelper != null) {
                    mHolder.chartHelper.refreshChart();
                }
            } else if (msg.what == QUOTES_TRADE_INIT_POSITION_VIEWS) {
                // Builds the pages and then hides the pager loading layout, whether or not any
                // quote has arrived.
                mHolder.initPositionViews();
                mHolder.mViewPagerLoadingLayout.setVisibility(View.GONE);
            } else if (msg.what == QUOTES_TRADE_RESET_QUOTES_DATA) {
                // Cleared first so that only one time-chart request and one trade-count refresh
                // happen per load or retry.
                mHolder.firstQuotesLoad = false;

                if (mHolder.presenter != null) {
                    ((GXTradePresenter) mHolder.presenter).requestTimeChart(mHolder.chartHelper, mHolder.quotesId, mHolder);
                }

                if (mHolder.primaryPositionView != null) {
                    mHolder.primaryPositionView.refreshTradeCount();
                }

                if (mHolder.secondPositionView != null) {
                    mHolder.secondPositionView.refreshTradeCount();
                }

                if (mHolder.thirdPositionView != null) {
                    mHolder.thirdPositionView.refreshTradeCount();
                }

            }
        }
    }

    /**
     * Each page is a TradePositionMsgView from tradePositionViews. instantiateItem returns the
     * container child at the page's index, and destroyItem removes the child at that index, so
     * page index and child index are treated as equal.
     */
    class PositionPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return tradePositionViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(tradePositionViews.get(position));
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
     * Receives bull/bear ratios from the subscriber and forwards those for this fragment's id to
     * the handler. The fragment is held weakly and checked before each use.
     */
    static class BbrQuotesCallback implements QuotesListener {
        WeakReference<GXTradeOperatePositionFragment> fragmentRef;

        BbrQuotesCallback(GXTradeOperatePositionFragment holder) {
            fragmentRef = new WeakReference<>(holder);
        }

        @Override
        public void onAsyncQuotesDataChanged(ArrayList qids,
                                             Object obj) {
            // The subscriber was created for BBRBean, so obj is cast without a check.
            BBRBean bbrQuotesInfo = (BBRBean) obj;

            onBbrQuotesReceived(qids, bbrQuotesInfo);
        }

        public void onBbrQuotesReceived(ArrayList<String> qids,
                                        BBRBean bbrQuotesInfo) {
            GXTradeOperatePositionFragment mHolder = fragmentRef.get();

            if (mHolder == null || mHolder.isDetached() || mHolder.getActivity() == null || mHolder.getActivity().isFinishing()) {
                return;
            }

            // Ratios for other instruments are dropped.
            if (TextUtils.equals(mHolder.quotesId, bbrQuotesInfo.qid)) {
                mHolder.handler.obtainMessage(QUOTES_TRADE_BBR, bbrQuotesInfo).sendToTarget();
            }
        }

        @Override
        public void onHttpQuotesRequest(ArrayList qids) {
            GXTradeOperatePositionFragment mHolder = fragmentRef.get();

            if (mHolder == null || mHolder.isDetached() || mHolder.getActivity() == null || mHolder.getActivity().isFinishing()) {
                return;
            }

            // Posts one HTTP request for each matching "bbr_" id in the list, so repeated ids
            // cause repeated requests.
            for (String qid : (ArrayList<String>) qids) {
                if (TextUtils.equals(qid, "bbr_" + mHolder.quotesId)) {
                    mHolder.handler.obtainMessage(QUOTES_TRADE_REQUEST_BBR_HTTP_DELAY).sendToTarget();
                }
            }
        }
    }

    /**
     * Same pattern as BbrQuotesCallback, but for plain quotes matched on QuotesBean.id.
     */
    static class QuotesCallback implements QuotesListener {
        WeakReference<GXTradeOperatePositionFragment> fragmentRef;

        QuotesCallback(GXTradeOperatePositionFragment holder) {
            fragmentRef = new WeakReference<>(holder);
        }

        @Override
        public void onAsyncQuotesDataChanged(ArrayList qids,
                                             Object obj) {
            QuotesBean quotesBeanInfo = (QuotesBean) obj;

            onQuotesReceived(qids, quotesBeanInfo);
        }

        public void onQuotesReceived(ArrayList qids,
                                     QuotesBean quotesBeanInfo) {
            GXTradeOperatePositionFragment mHolder = fragmentRef.get();

            if (mHolder == null || mHolder.isDetached() || mHolder.getActivity() == null || mHolder.getActivity().isFinishing()) {
                return;
            }

            if (TextUtils.equals(mHolder.quotesId, quotesBeanInfo.id)) {
                mHolder.handler.obtainMessage(QUOTES_TRADE_QUOTES, quotesBeanInfo).sendToTarget();
            }
        }

        @Override
        public void onHttpQuotesRequest(ArrayList qids) {
            GXTradeOperatePositionFragment mHolder = fragmentRef.get();

            if (mHolder == null || mHolder.isDetached() || mHolder.getActivity() == null || mHolder.getActivity().isFinishing()) {
                return;
            }

            // Unlike the bull/bear callback, this posts without filtering the ids. The qids list
            // is attached as obj, but the handler branch does not read it and asks for this
            // fragment's own detail.
            mHolder.handler.obtainMessage(QUOTES_TRADE_REQUEST_HTTP_DELAY, qids).sendToTarget();
        }
    }

}
