/*
 * Shows one simulated-trade position (instrument name, side, held and available amounts, average
 * price, floating profit and latest price) above a time-share chart and a bull/bear ratio bar, and
 * keeps them live. Presenter results and the two push listeners mostly post numbered messages to
 * FragmentHandler, which does the view work and then hands every message to the subclass's
 * handleExtraMessage. A successful detail load posts 205 (apply quote) and, while
 * shouldRequestDetail is still true, 207, which clears the flag and requests the time chart; the
 * chart result (200) draws it together with the average-price line. Quote and ratio subscriptions
 * are made in onResume and handed back in onPause.
 */
package org.veltarel.finance.simulation.fragments;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuotesTradeActivity;
import org.veltarel.finance.active.markets.quotes.TimeChartController;
import org.veltarel.finance.active.markets.utils.CallAuctionMonitor;
import org.veltarel.finance.bean.BBRBean;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.bean.TradeRecordInfo;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.quotes.QuoteSubscriber;
import org.veltarel.finance.simulation.model.SLQuoteConfigModel;
import org.veltarel.finance.simulation.model.SLTradeClosePositionModule;
import org.veltarel.finance.simulation.presenter.SLQuoteDetailPresenter;
import org.veltarel.finance.simulation.views.SLQuoteDetailView;
import org.veltarel.finance.spdb.callback.StatusView;
import org.veltarel.finance.spdb.models.PFTradeDeferAndVolModuleInfo;
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;
import org.veltarel.finance.trade.modules.TimeChartModuleInfo;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.VolPercentView;

import com.veltarel.device.info.DeviceGlobals;
import com.veltarel.tcpservice.quotes.QuotesRequestBuilder;

/**
 * @description 模拟交易操作持仓
 */
public abstract class SLTradeOperatePositionFragment extends BaseFragment implements CallAuctionMonitor.TradeStateListener, SLQuoteDetailView, StatusView {
    @BindView(R.id.root)
    View mRoot;
    @BindView(R.id.tv_goods)
    TextView tvGoods;//商品名
    @BindView(R.id.tv_type)
    TextView tvType;//买多、卖空
    @BindView(R.id.tv_amount)
    TextView tvTotalAmount;//持有数量
    @BindView(R.id.tv_avaliable_amount)
    TextView tvAvaliableAmount;//可用数量
    @BindView(R.id.tv_average)
    TextView tvAveragePrice;//平均价
    @BindView(R.id.tv_income)
    TextView tvIncome;//浮动盈亏
    @BindView(R.id.tv_new)
    TextView tvNewPrice;//最新价

    @BindView(R.id.candle_stick_chart)
    CandleStickChart mCandleStickChart;
    @BindView(R.id.point_view)
    PointView mPointView;
    @BindView(R.id.loading_layout)
    LoadingLayout mLoadingLayout;
    @BindView(R.id.vol_percent_view)
    VolPercentView mVolPercentView;
    @BindView(R.id.star_view)
    StarViews mStarViews;
    @BindView(R.id.lly_time_network_failure) //网络错误的布局
    LinearLayout mLlNetFailed;
    @BindView(R.id.view_pager_loading)
    LoadingLayout mViewPagerLoadingLayout;

    /**
     * Position snapshot taken from the fragment arguments; updateQuotes later overwrites its
     * newPrice, stringNewPrice and consultFlat on every quote.
     */
    protected org.veltarel.finance.simulation.model.SLTradeClosePositionModule closePositionModule;
    protected String quoteId = "";
    /**
     * Set in showPositionInfo from the position's direct field via isBuy.
     */
    protected int directionType = 0;//0：做多 1：做空
    protected QuotesBean quotes;//行情数据

    /**
     * Each of these flags is set true once its load finishes, on success or on failure.
     */
    protected boolean quotesLoaded;//行情是否加载
    protected boolean timeChartLoaded;//分时图是否加载
    protected boolean detailLoaded;//合约详情是否加载
    protected boolean deferLoaded;//多空比是否加载
    protected long startTime;
    protected FragmentHandler handler;
    /**
     * True until message 207 is handled, so the time chart is requested only after the first
     * successful detail load, and again after each retry.
     */
    protected boolean shouldRequestDetail = true;
    private TimeChartController chartHelper;
    /**
     * Reset to 0 together with initialQuote and lastDiff whenever tradeStateChange reloads the
     * chart.
     */
    protected long lastRefreshTime;

    private QuotesRequestBuilder<QuotesBean> quotesService;
    private QuotesRequestBuilder<BBRBean> bbrService;
    protected boolean initialQuote = true;

    protected boolean tradeStateFlag = false;//集合竞价阶段标识
    CallAuctionMonitor tradeHelper;
    protected double lastDiff = -1;
    /**
     * Color resource ids, not resolved colors; updateColors picks them and the skin manager
     * resolves them at paint time.
     */
    private int upColor, downColor;
    private String exchangeCode;

    @Override
    public Presenter createPresenter() {
        return createQuotePresenter();
    }

    /**
     * The close icon finishes the whole host activity; the network-failure button retries the
     * detail load.
     */
    @Override
    @OnClick({R.id.iv_close_position, R.id.btn_time_network_failure})
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close_position) {
            getActivity().finish();
        } else if (v.getId() == R.id.btn_time_network_failure) {
            retryRequest();
        }
    }

    /**
     * Retry reloads the detail first and sets shouldRequestDetail again, so the time chart
     * follows through message 207.
     */
    protected void retryRequest() {
        // The loading layout stays visible until message 200 hides it or message 201 swaps it for
        // the failure view.
        mLlNetFailed.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.VISIBLE);
        shouldRequestDetail = true;
        ((SLQuoteDetailPresenter) presenter).loadQuoteDetail(quoteId);
    }


    public SLQuoteDetailPresenter createQuotePresenter() {
        return new SLQuoteDetailPresenter(getActivity().getApplicationContext());
    }

    /**
     * Precondition: the arguments must carry a "close_position_module" parcelable; without
     * arguments or without that entry the activity is finished and nothing else here runs.
     */
    @Override
    protected void initViews() {
        if(getArguments() != null){
            closePositionModule = getArguments().getParcelable("close_position_module");
            if(closePositionModule == null) {
                getActivity().finish();
                return;
            }
            quoteId = closePositionModule.qid;
        }else {
            getActivity().finish();
            return;
        }
        Logger.logDebug("SimulationTrade operate", closePositionModule.toString());
        // Read from the host activity's intent, not the fragment arguments; used by
        // loadQuoteConfig here and by message 206.
        exchangeCode = getActivity().getIntent().getStringExtra("exchangeCode");
        startTime = System.currentTimeMillis();
        // Created before loadData, because the presenter callbacks post to this handler and skip
        // their work while it is null.
        handler = new FragmentHandler(this);
        initView();
        loadData();
        initQuoteServices();
        // The config request is made last, after the detail and auction-state requests started by
        // loadData.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        ((SLQuoteDetailPresenter) presenter).loadQuoteConfig(quoteId, exchangeCode);
    }


    private void initView() {
        setupChart();
        mRoot.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_dialog_center_bg_color));
        mVolPercentView.setDrawText(false);
        mVolPercentView.setPadding(0);
        mVolPercentView.setRoundRect(false);
        rootView.findViewById(R.id.root).setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_dialog_center_bg_color));
    }

    /**
     * Shows the stored position at once, before any live data, then asks for the detail;
     * CallAuctionMonitor reports trading-phase changes back through tradeStateChange.
     */
    protected void loadData() {
        showPositionInfo();
        ((SLQuoteDetailPresenter) presenter).loadQuoteDetail(quoteId);

        tradeHelper = new CallAuctionMonitor(getActivity(), this);
        tradeHelper.fetchTradeData(quoteId);
    }

    /**
     * updateColors must run before updateIncome, which reads upColor and downColor.
     */
    protected void showPositionInfo() {
        updateColors();
        directionType = isBuy(closePositionModule.direct)? 0 : 1;
        tvGoods.setText(closePositionModule.kname);
        tvTotalAmount.setText(closePositionModule.totalAmount);
        tvAvaliableAmount.setText(closePositionModule.avaliableAmount);
        tvAveragePrice.setText(NumberUtils.format(closePositionModule.averagePrice, closePositionModule.digits+1, 4));
        updateIncome();

        // Side label colors are fixed (short on green, long on red) and do not follow the up/down
        // color setting.
        if(!isBuy(closePositionModule.direct)) {
            tvType.setText(getString(R.string.pf_storage_sell));
            tvType.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_green_color));
        }else {
            tvType.setText(getString(R.string.pf_storage_buy));
            tvType.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_red_color));
        }
    }

    @Override
    public void tradeStateChange(int tradeState, boolean isContinueTrade) {
        if (presenter != null && !isContinueTrade && mLoadingLayout != null) {
            if (tradeState == 3 || tradeState == 1) {
                chartHelper.clearHighlight();
            }
            initialQuote = true;
            tradeStateFlag = false;
            lastDiff = -1;
            lastRefreshTime = 0;
            mLoadingLayout.setVisibility(View.VISIBLE);
            ((SLQuoteDetailPresenter) presenter).loadTimeChart(quoteId);
            ((SLQuoteDetailPresenter) presenter).loadRealTimeQuote(quoteId);
        }
    }

    private void updateColors() {
        // When isColor is true, rises use red and falls use green; otherwise the two are swapped.
        if (SettingData.getInstance(getActivity()).isColor()) {
            upColor = R.color.quote_red_color;
            downColor = R.color.quote_green_color;
        } else {
            upColor = R.color.quote_green_color;
            downColor = R.color.quote_red_color;
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // tradeHelper is only created in loadData, which initViews skips when the arguments are
        // missing, hence the null check.
        if (tradeHelper != null) {
            tradeHelper.stopMonitoring();
        }
    }

    /**
     * Only "1" means short; null, empty, "0" and any other value, for example "2", count as long.
     */
    private boolean isBuy(String consultDirect){
        if(TextUtils.isEmpty(consultDirect)){
            return true;
        }
        if("0".equals(consultDirect)){
            return true;
        }
        if("1".equals(consultDirect)) {
            return false;
        }
        return true;
    }


    private void updateIncome() {
        // consultFlat holds either "--" or a number written as text by updateQuotes. Example:
        // "12.5" parses above zero and shows as "+" plus the formatted amount in the up color;
        // "-3" shows in the down color; "0" shows "0.00" in the main text color.
        if(!TextUtils.equals(closePositionModule.consultFlat, "--")) {
            String income = "" + RequestSigner.toDouble(closePositionModule.consultFlat);
            if(RequestSigner.toDouble(closePositionModule.consultFlat) > 0) {
                tvIncome.setText(String.format("+%s", RequestSigner.formatAmount(income)));
                tvIncome.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(upColor));
            }else if(RequestSigner.toDouble(closePositionModule.consultFlat) < 0) {
                tvIncome.setText(RequestSigner.formatAmount(income));
                tvIncome.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(downColor));
            }else {
                tvIncome.setText("0.00");
                tvIncome.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
            }
        }else {
            tvIncome.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
            tvIncome.setText("--");
        }

        // A zero latest price overrides whatever the income branch above displayed, so both fields
        // show "--".
        if(closePositionModule.newPrice == 0) {
            tvNewPrice.setText("--");
            tvIncome.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
            tvIncome.setText("--");
        } else {
            tvNewPrice.setText(String.valueOf(closePositionModule.stringNewPrice));
        }
    }

    private void setupChart() {
        // Swipe-back is turned off only when the host is an AbstractActivity; other hosts are left
        // alone.
        if (getActivity() instanceof AbstractActivity) {
            AbstractActivity tradeActivity = (AbstractActivity) getActivity();
            tradeActivity.setSwipeBackEnable(false);
        }
        chartHelper = new TimeChartController(mCandleStickChart, mPointView);
        mCandleStickChart.starViews = mStarViews;
        mStarViews.setmChart(mCandleStickChart);
        float viewWidth = 0;
        // Width subtracted from the chart's axis scale: 86dp when GloableData.fpsErrorFlag is set,
        // otherwise 90dp.
        if(GloableData.fpsErrorFlag) {
            viewWidth = AppUtils.dpToPx(getActivity().getApplicationContext(), 86.0F);
        } else {
            viewWidth = AppUtils.dpToPx(getActivity().getApplicationContext(), 90.0F);
        }

        float screenWidth = DeviceGlobals.screenWidth - AppUtils.dpToPx(getActivity().getApplicationContext(), 24.0F);
        mCandleStickChart.setOnChartGestureListener(new ChartGestureListener() {
            @Override
            public void onRefreshTapped() {}

            @Override
            public void onChartTranslate(MotionEvent event, float dX, float dY) {}

            @Override
            public void onChartScale(MotionEvent event, float dX, float dY) {}

            @Override
            public void onLoadStateChanged(boolean isLockX) {}

            @Override
            public void onGestureStateChanged(boolean isLockX) {}

            @Override
            public void onTouchStateChanged(boolean isLockX) {}

            @Override
            public void onChartFling(MotionEvent event1, MotionEvent event2, float velocity, float dY) {}

            @Override
            public void onCandleHighlighted(CandleEntry dataEntry, DataPoint point) {}

            @Override
            public void onChartLongPressed(MotionEvent me) {}

            @Override
            public void onChartDoubleTapped(MotionEvent me) {}

            // Of all the gestures, only a single tap does something: it opens QuotesTradeActivity
            // with the quote id and the latest quote, which is still null if no quote has arrived
            // yet.
            @Override
            public void onChartSingleTapped(MotionEvent me) {
                Intent tradeIntent = new Intent(getActivity(), QuotesTradeActivity.class);
                tradeIntent.putExtra("id", quoteId);
                tradeIntent.putExtra("quotesBean", quotes);
                getActivity().startActivity(tradeIntent);
            }
        });
        // Scale is the share of usable width left after viewWidth, times 10. Example at 3 px per
        // dp on a 1080 px screen: usable width 1080 - 72 = 1008, viewWidth 270, so (1008 - 270) /
        // 1008 * 10 ≈ 7.32.
        mCandleStickChart.getXAxis().setAxisScale((screenWidth - viewWidth) / screenWidth * 10.0F);
        mCandleStickChart.invalidate();
    }

    /**
     * Called when the detail request fails. The failure view (201) is posted only while
     * shouldRequestDetail is true; after 207 has run, detail failures from quote-triggered reloads
     * (202) leave the screen as it is.
     */
    @Override
    public void showError(VolleyError error) {
        detailLoaded = true;
        onDataLoaded();
        if (shouldRequestDetail && handler != null) {
            handler.obtainMessage(201).sendToTarget();
        }
    }

    protected void onDataLoaded() {
        boolean loaded = quotesLoaded;
    }

    /**
     * Draws the average-price marker on the chart. It reads the text already shown in
     * tvAveragePrice, so showPositionInfo must run first, and it draws nothing when the average
     * price is not positive.
     */
    public void updateAverageLine() {
        ArrayList<AxisValue> averagePriceValues = new ArrayList<>();
        AxisValue averageValue = new AxisValue();
        if(NumberFormatter.toDouble(closePositionModule.averagePrice) <= 0) {
            return;
        }
        // A long position puts the price in minValue with text and selected set; a short one puts
        // it in maxValue with subText and selected cleared.
        if(isBuy(closePositionModule.direct)) {
            averageValue.selected = true;
            averageValue.minValue = NumberFormatter.toDouble(closePositionModule.averagePrice);
            averageValue.text = tvAveragePrice.getText().toString();
        }else {
            averageValue.selected = false;
            averageValue.maxValue = NumberFormatter.toDouble(closePositionModule.averagePrice);
            averageValue.subText = tvAveragePrice.getText().toString();
        }
        averagePriceValues.add(averageValue);
        CandleStickRenderer candleStickRenderer = (CandleStickRenderer) mCandleStickChart.getRenderer();
        // The marker is applied only when the auxiliary renderer is a MaCandleRenderer; with any
        // other renderer the call changes nothing.
        if (candleStickRenderer.getAuxRenderer() instanceof MaCandleRenderer) {
            ((MaCandleRenderer) candleStickRenderer.getAuxRenderer()).setPositions(averagePriceValues);
            mCandleStickChart.invalidate();
        }
    }

    protected void updateQuotes(QuotesBean data) {
        // Stored before the null check, so a null update also clears the quote that a chart tap
        // passes on.
        quotes = data;
        if(data == null) {
            return;
        }
        chartHelper.onQuoteUpdate(data);
        updatePrice(closePositionModule, data);

        //收益计算
        if(closePositionModule.newPrice != 0 && data.getDoubleNowPrice() != 0) {
            // Argument order sets the sign. Example: average 100, latest 105, totalAmount "2",
            // Ratio 10: long gives (105 - 100) * 2 * 10 = 100, short gives (100 - 105) * 2 * 10 =
            // -100.
            if(isBuy(closePositionModule.direct)) {
                closePositionModule.consultFlat = "" + calcIncome(closePositionModule.newPrice, RequestSigner.toDouble(closePositionModule.averagePrice));
            }else {
                closePositionModule.consultFlat = "" + calcIncome(RequestSigner.toDouble(closePositionModule.averagePrice), closePositionModule.newPrice);
            }
        }else {
            closePositionModule.consultFlat = "--";
        }
        updateIncome();
    }

    /**
     * Protected and called from updateQuotes on every quote, so a subclass can change how the
     * latest price is taken from a quote.
     */
    protected void updatePrice(SLTradeClosePositionModule positionModule, QuotesBean data) {
        closePositionModule.newPrice =  data.getDoubleNowPrice();
        closePositionModule.stringNewPrice = data.getNowPrice();
    }

    /**
     * Product of the price difference, the held amount parsed from text, and the position's Ratio,
     * done through NumberUtils.
     */
    private double calcIncome(double newPrice, double avgPrice) {
        return NumberUtils.multiply(new double[]{NumberUtils.subtract(newPrice, avgPrice), NumberFormatter.toDouble(closePositionModule.totalAmount), closePositionModule.Ratio});
    }

    @Override
    public void showLoadingDialog() {

    }

    /**
     * Used here as the time chart failure path: it marks the chart as loaded and posts 201 to show
     * the network-failure view.
     */
    @Override
    public void hideLoadingDialog() {
        Logger.logDebug("SimulationTrade operate", "timeChart:", "获取分时图数据失败");
        timeChartLoaded = true;
        onDataLoaded();
        if (handler != null) {
            handler.obtainMessage(201).sendToTarget();
        }
    }

    @Override
    public void showTimeChart(TimeChartModuleInfo module) {
        Logger.logDebug("SimulationTrade operate", "timeChart:", "获取分时图数据成功");
        timeChartLoaded = true;
        onDataLoaded();
        if (handler != null) {
            handler.obtainMessage(200, module).sendToTarget();
        }
    }

    @Override
    public void showQuoteDetail(GetQuotesDetailModule module) {
        Logger.logDebug("SimulationTrade operate", "获取品种详情成功");
        detailLoaded = true;
        onDataLoaded();
        if(handler == null) {
            return;
        }
        if(module.quotes != null && TextUtils.equals(module.quotes.id, quoteId)) {
            if(chartHelper != null) {
                chartHelper.precision = module.quotes.digits;
                chartHelper.setOneHandWeight(module.oneHandWeight);
            }
            handler.obtainMessage(205, module.quotes).sendToTarget();
            if(shouldRequestDetail) {
                handler.obtainMessage(207).sendToTarget();
            }
        }
    }

    @Override
    public void showTradeRecord(TradeRecordInfo tradeRecordInfo) {

    }

    @Override
    public void showDeferAndVol(PFTradeDeferAndVolModuleInfo deferAndVolModuleInfo) {
        Logger.logDebug("SimulationTrade operate", "defer:", "获取多空比 http 成功");
        deferLoaded = true;
        onDataLoaded();
        // Message 204 is posted only when the whole chain down to bbrData is present; otherwise
        // the ratio bar keeps its last value.
        if(handler != null && deferAndVolModuleInfo != null && deferAndVolModuleInfo.data != null && deferAndVolModuleInfo.data.bbrData != null) {
            handler.obtainMessage(204, deferAndVolModuleInfo.data.bbrData).sendToTarget();
        }
    }

    @Override
    public void showDataError(VolleyError error) {
        deferLoaded = true;
        onDataLoaded();
    }


    /**
     * Holds the fragment weakly so the quote service does not keep it alive; every callback stops
     * once the fragment is gone, detached or its activity is finishing.
     */
    static class QuotesListener implements com.veltarel.tcpservice.quotes.QuotesListener {

        WeakReference<SLTradeOperatePositionFragment> fragmentRef;
        QuotesListener(SLTradeOperatePositionFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }
        @Override
        public void onHttpQuotesRequest(ArrayList quotesList) {
            SLTradeOperatePositionFragment fragment = fragmentRef.get();
            if(fragment == null || fragment.isDetached() || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            fragment.handler.obtainMessage(202, quotesList).sendToTarget();
        }

        public void onQuotesData(ArrayList quotesList, QuotesBean quotesBean) {
            SLTradeOperatePositionFragment fragment = fragmentRef.get();
            if(fragment == null || fragment.isDetached() || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            // Only quotes for this fragment's id are forwarded as message 205.
            if(TextUtils.equals(fragment.quoteId, quotesBean.id)) {
                fragment.handler.obtainMessage(205, quotesBean).sendToTarget();
            }
        }

        @Override
        public void onAsyncQuotesDataChanged(ArrayList changedList, Object tag) {
            // The pushed quote arrives as the tag and must be a QuotesBean.
            onQuotesData(changedList, (QuotesBean)tag);
        }
    }
    static class BbrQuotesListener implements com.veltarel.tcpservice.quotes.QuotesListener {

        WeakReference<SLTradeOperatePositionFragment> fragmentRef;
        BbrQuotesListener(SLTradeOperatePositionFragment fragment){
            fragmentRef = new WeakReference<>(fragment);
        }
        @Override
        public void onHttpQuotesRequest(ArrayList quotesList) {
            SLTradeOperatePositionFragment fragment = fragmentRef.get();
            if(fragment == null || fragment.isDetached() || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            // Ids here carry the "bbr_" prefix used in subscribeBbr; each matching id posts 203,
            // so a repeated id posts it more than once.
            for(String quotesId : (ArrayList<String>) quotesList) {
                if(TextUtils.equals(quotesId, "bbr_"+ fragment.quoteId )) {
                    fragment.handler.obtainMessage(203).sendToTarget();;
                }
            }
        }

        public void onBbrQuotesData(ArrayList<String> quotesList, BBRBean quotesBean) {
            SLTradeOperatePositionFragment fragment = fragmentRef.get();
            if(fragment == null || fragment.isDetached() || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            // The pushed BBRBean is matched by qid, without the "bbr_" prefix.
            if(TextUtils.equals(fragment.quoteId, quotesBean.qid)) {
                fragment.handler.obtainMessage(204, quotesBean).sendToTarget();
            }
        }

        @Override
        public void onAsyncQuotesDataChanged(ArrayList changedList, Object tag) {
            onBbrQuotesData(changedList, (BBRBean)tag);
        }
    }

    /**
     * Uses the no-argument Handler constructor, so messages run on the looper of the thread that
     * created it in initViews.
     */
    static class FragmentHandler extends Handler {
        WeakReference<SLTradeOperatePositionFragment> fragmentRef;

        FragmentHandler(SLTradeOperatePositionFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            SLTradeOperatePositionFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            // 200 loads the chart data, binds it to the current quote, hides the loading and
            // failure views and redraws the average line.
            if (msg.what == 200) {
                //更新分时图
                TimeChartModuleInfo timeChartModuleInfo = (TimeChartModuleInfo) msg.obj;
                fragment.chartHelper.loadTimeData(timeChartModuleInfo);
                fragment.chartHelper.bindTimeChart(fragment.quotes);
                fragment.mLoadingLayout.setVisibility(View.GONE);
                fragment.mLlNetFailed.setVisibility(View.GONE);
                fragment.updateAverageLine();
            } else if (msg.what == 201) {
                //加载网络错误
                fragment.mLlNetFailed.setVisibility(View.VISIBLE);
                fragment.mLoadingLayout.setVisibility(View.GONE);
            } else if(msg.what == 204) {
                //多空比更新
                BBRBean bbrBean = (BBRBean)msg.obj;
                float ratio = 0;
                // Ratio is the bull share of bull plus bear. Example: 30 and 10 give 0.75; when
                // both are zero it falls back to 0.5, a level bar.
                if ((NumberUtils.toFloat(bbrBean.bullNum) + NumberUtils.toFloat(bbrBean.bearNum)) == 0){
                    ratio = 0.5f;
                }else{
                    ratio = NumberUtils.toFloat(bbrBean.bullNum) / (NumberUtils.toFloat(bbrBean.bullNum) + NumberUtils.toFloat(bbrBean.bearNum));
                }
                Logger.logDebug("SimulationTrade operate", "更新多空比：" + ratio);
                fragment.mVolPercentView.setRatio(ratio, true);
            } else if(msg.what == 205) {
                //行情更新
                fragment.updateQuotes((QuotesBean)msg.obj);
                if(fragment.chartHelper != null) {
                    fragment.chartHelper.refreshChart();
                }
            } else if(msg.what == 207) {
                // The flag is cleared before the request, so later detail replies no longer post
                // 207.
                fragment.shouldRequestDetail = false;
                if(fragment.presenter != null) {
                    ((SLQuoteDetailPresenter) fragment.presenter).loadTimeChart(fragment.quoteId);
                }
            } else if(msg.what == 203) {
                //多空比 http 请求
                ((SLQuoteDetailPresenter) fragment.presenter).loadTimeChartExtension(fragment.quoteId);
            } else if(msg.what == 202) {
                //行情 http 请求
                ((SLQuoteDetailPresenter) fragment.presenter).loadQuoteDetail(fragment.quoteId);
            } else if(msg.what == 206) {
                //行情配置
                ((SLQuoteDetailPresenter) fragment.presenter).loadQuoteConfig(fragment.quoteId, fragment.exchangeCode);
            }
            // Every message, known codes included, reaches the subclass after the handling above.
            fragment.handleExtraMessage(msg);
        }
    }

    /**
     * Subclass hook for handler messages; it receives each message after the base handling.
     */
    abstract void handleExtraMessage(Message message);
    /**
     * An empty result closes the host activity.
     */
    @Override
    public void showEmptyStatus() {
        if(getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void showStatus(String errorCode, boolean forceQuit) {

    }
    @Override
    public void showQuoteConfig(SLQuoteConfigModel configModel) {
        applyQuoteConfig(configModel);
    }

    abstract void applyQuoteConfig(SLQuoteConfigModel configModel);


    /**
     * Subscribes only once the services exist; initViews creates them, and skips doing so when the
     * arguments are missing.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (bbrService!= null) {
            subscribeBbr();
        }
        if (quotesService != null) {
            subscribeQuotes();
        }
    }

    /**
     * Counterpart of onResume: each existing service is passed to Router again, here with the
     * fragment itself instead of the application context.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (bbrService != null) {
            Router.getInstance().invoke(150994947, this, bbrService, QuoteSubscriber.QuoteData.QuoteType.BBR);
        }
        if (quotesService != null) {
            Router.getInstance().invoke(150994945, this, quotesService);
        }
    }

    /**
     * Both services use an interval of 5000, and their listeners keep only weak references back to
     * this fragment.
     */
    private void initQuoteServices() {
        quotesService = QuotesRequestBuilder.create(getActivity().getApplicationContext(), QuotesBean.class);
        quotesService.setInterval(5000);
        QuotesListener listener = new QuotesListener(this);
        quotesService.listenWithType(listener, QuoteSubscriber.QuoteData.QuoteType.QUOTE);

        bbrService = QuotesRequestBuilder.create(getActivity().getApplicationContext(), BBRBean.class);
        bbrService.setInterval(5000);
        BbrQuotesListener bbrListener = new BbrQuotesListener(this);
        bbrService.listenWithType(bbrListener, QuoteSubscriber.QuoteData.QuoteType.BBR);
    }
    /**
     * 多空比订阅
     */
    private void subscribeBbr() {
        // Skipped when networkType is -1. The "bbr_" key is the same one BbrQuotesListener matches
        // in onHttpQuotesRequest.
        if (DeviceGlobals.networkType != -1) {
            ArrayList<String> quotesList = new ArrayList<>();
            quotesList.add("bbr_" + quoteId);
            Logger.logDebug("SimulationTrade operate", "subscribeQuotes:" + quotesList.toString());

            Router.getInstance().invoke(150994946, getActivity().getApplicationContext(), bbrService, quotesList, QuoteSubscriber.QuoteData.QuoteType.BBR);
        }
    }

    private void subscribeQuotes() {
        // Same network check as subscribeBbr; here the plain quote id is the subscription key.
        if (DeviceGlobals.networkType != -1) {
            ArrayList<String> quotesList = new ArrayList<>();
            quotesList.add(quoteId);
            Router.getInstance().invoke(150994944, getActivity().getApplicationContext(), quotesService, quotesList);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sl_td_fragment_operate_position;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public void showLoading() {}

    @Override
    public void hideLoading() {}
}
