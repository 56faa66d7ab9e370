/*
 * Shows one instrument for following a trade. When operateType is 0 it shows the held position to
 * close, with its floating profit; otherwise it shows the open-side quote panel. It also shows a
 * time chart, a five-level price ladder and a bull/bear ratio bar. initViews reads the parcelable
 * position, creates the UiHandler, then builds the views, binds the trade info and subscribes to
 * quotes. TCP subscription callbacks and presenter HTTP callbacks both post messages to UiHandler,
 * which updates the views on its own looper and drops messages once the fragment is detached or
 * its activity is finishing. closePositionModule is shared state: each quote rewrites its newPrice
 * and consultFlat, and updateIncomeText then displays them.
 */
package org.veltarel.finance.icbc.fragments;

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

import cn.feng.skin.manager.loader.SkinManager;

import com.veltarel.device.info.DeviceGlobals;
import com.veltarel.tcpservice.quotes.QuotesListener;
import com.veltarel.tcpservice.quotes.QuotesRequestBuilder;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuotesTradeActivity;
import org.veltarel.finance.active.markets.quotes.QuotesUtils;
import org.veltarel.finance.active.markets.quotes.TimeChartController;
import org.veltarel.finance.bean.BBRBean;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.SettingData;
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

/**
 * Implements five presenter view callbacks, and getViewCallback returns this, so presenter results
 * arrive in the overrides near the end of the class.
 */
public class ICBCTradeFollowPositionFragment extends BaseFragment
        implements DeferAndVolView, FundsPositionView, QuotesDetailView, StatusView, TimeChartView {

    /**
     * Linked both ways with mCandleStickChart in initChart.
     */
    @BindView(R.id.star_view)
    StarViews mStarViews; //五角星
    /**
     * Root of the close-position panel; updateIncome shows it only when operateType is 0 and shows
     * mOpenRoot otherwise.
     */
    @BindView(R.id.root)
    View mCloseRoot;
    @BindView(R.id.tv_goods)
    TextView tvGoods;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_amount)
    TextView tvTotalAmount;
    @BindView(R.id.tv_avaliable_amount)
    TextView tvAvaliableAmount;
    @BindView(R.id.tv_average)
    TextView tvAveragePrice;
    @BindView(R.id.tv_new)
    TextView tvNewPrice;
    @BindView(R.id.tv_income)
    TextView tvIncome;
    @BindView(R.id.position_msg_view)
    TradePositionMsgView mPositionMsgView;
    @BindView(R.id.lly_time_network_failure)
    LinearLayout mLlNetFailed;
    @BindView(R.id.loading_layout)
    LoadingLayout mLoadingLayout;
    @BindView(R.id.tv_income_title)
    TextView mTvIncomeTitle;
    @BindView(R.id.view_trade_account_msg)
    TradeAccountMsgView mTradeAccountMsgView;

    /************ 五档报价 STARTED ****************/
    @BindView(R.id.tradePriceLayout)
    TradePriceLayout mTradePriceLayout;

    //多空比
    @BindView(R.id.vol_percent_view)
    VolPercentView mVolPercentView;
    /**
     * Built in initListeners with a 5000 ms interval and registered for the "bbr_" code in
     * subscribeQuotes; unregistered in onDestroyView.
     */
    private QuotesRequestBuilder<BBRBean> bbrListener;             //报价多空比
    /**
     * Delivers QuotesBean updates for quotesId through SingleQuotesListener; registered in
     * subscribeQuotes and unregistered in onDestroyView.
     */
    private QuotesRequestBuilder<QuotesBean> quotesListener;          //报价
    /**
     * Created in initChart before the first time-chart query; the handler and showDetail check it
     * for null before use.
     */
    private TimeChartController chartHelper;                   //分时图管理
    /**
     * Read from the "close_position_module" argument; initViews finishes the activity when it is
     * missing, so every later method assumes it is non-null and mutates it as quotes arrive.
     */
    private PFTradeClosePositionModule closePositionModule;                 //上个页面带进来的持仓

    /**
     * 0 selects the close layout and profit recalculation; bindTradeInfo maps 1 to trade state 3
     * and any other value to 0.
     */
    private int operateType;    //开仓 或者 平仓

    /**
     * Stays null until initViews, so the presenter callbacks check it before posting.
     */
    private UiHandler handler;

    /**
     * Holds the fragment only weakly, so an active subscription does not keep a destroyed fragment
     * in memory; each callback checks that the fragment is still attached before touching it.
     */
    static class SingleQuotesListener implements QuotesListener {
        WeakReference<ICBCTradeFollowPositionFragment> fragmentRef;

        SingleQuotesListener(ICBCTradeFollowPositionFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onAsyncQuotesDataChanged(ArrayList keys, Object data) {
            // The cast assumes the builder was created for QuotesBean, as initListeners does; the
            // actual view work is deferred to the handler.
            handleQuotesData(keys, (QuotesBean) data);
        }

        @Override
        public void onHttpQuotesRequest(ArrayList keys) {
            final ICBCTradeFollowPositionFragment fragment = fragmentRef.get();
            if(fragment==null || fragment.isDetached() || fragment.getActivity()==null || fragment.getActivity().isFinishing()){
                return;
            }
            // The keys are not passed on; the handler re-queries the detail for the fragment's own
            // quotesId over HTTP.
            fragment.handler.obtainMessage(UiHandler.MSG_DETAIL_QUOTES, keys).sendToTarget();  //走http更新报价
        }

        public void handleQuotesData(ArrayList keys, QuotesBean quotesBean){
            final ICBCTradeFollowPositionFragment fragment = fragmentRef.get();
            if(fragment==null || fragment.isDetached() || fragment.getActivity()==null || fragment.getActivity().isFinishing()){
                return;
            }
            // Quotes for any other instrument id are ignored, so only the subscribed instrument
            // reaches the views.
            if (TextUtils.equals(fragment.quotesId, quotesBean.id)) {
                fragment.handler.obtainMessage(UiHandler.MSG_SINGLE_QUOTES_UPDATE, quotesBean).sendToTarget();   // 走接口更新报价
            }
        }
    }

    /**
     * Same weak-reference pattern as SingleQuotesListener, applied to bull/bear ratio data.
     */
    static class BbrQuotesListener implements QuotesListener {
        WeakReference<ICBCTradeFollowPositionFragment> fragmentRef;

        BbrQuotesListener(ICBCTradeFollowPositionFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onAsyncQuotesDataChanged(ArrayList keys, Object data) {
            handleBbrData(keys, (BBRBean) data);
        }

        @Override
        public void onHttpQuotesRequest(ArrayList keys) {
            final ICBCTradeFollowPositionFragment fragment = fragmentRef.get();
            if(fragment==null || fragment.isDetached() || fragment.getActivity()==null || fragment.getActivity().isFinishing()){
                return;
            }
            // Posts one refresh for every key equal to quotesId, so a duplicated key triggers
            // duplicate ratio queries.
            for (String qid : (ArrayList<String>) keys) {
                if (TextUtils.equals(qid, fragment.quotesId)) {
                    fragment.handler.obtainMessage(UiHandler.MSG_UPDATE_DEFER_AND_VOL).sendToTarget();   // 走接口更新多空比
                }
            }
        }


        public void handleBbrData(ArrayList<String> keys, BBRBean data) {
            final ICBCTradeFollowPositionFragment fragment = fragmentRef.get();
            if(fragment==null || fragment.isDetached() || fragment.getActivity()==null || fragment.getActivity().isFinishing()){
                return;
            }
            // The ratio bean carries its instrument in qid, not id.
            if (TextUtils.equals(fragment.quotesId, data.qid)) {
                fragment.handler.obtainMessage(UiHandler.MSG_DEFER_AND_VOL, data).sendToTarget();   // 更新多空比
            }
        }
    }


    /**
     * Runs every view update on the looper of the thread that created it in initViews. It
     * dispatches on what: 200 loads the chart, 201 shows the error state, 202 and 203 trigger HTTP
     * queries, 204 draws the ratio, and 205 applies a quote.
     */
    static class UiHandler extends Handler {
        public static final int MSG_DETAIL_QUOTES = 202;
        public static final int MSG_CHART_NETWORK_ERROR = 201;
        public static final int MSG_CHART_SUCCESS = 200;
        public static final int MSG_DEFER_AND_VOL = 204;
        public static final int MSG_SINGLE_QUOTES_UPDATE = 205;
        public static final int MSG_UPDATE_DEFER_AND_VOL = 203;

        WeakReference<ICBCTradeFollowPositionFragment> fragmentRef;

        UiHandler(ICBCTradeFollowPositionFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final ICBCTradeFollowPositionFragment fragment = fragmentRef.get();
            if(fragment==null || fragment.isDetached() || fragment.getActivity()==null || fragment.getActivity().isFinishing()){
                return;
            }
            if (msg.what == MSG_CHART_SUCCESS) {
                fragment.onTimeChartLoaded((TimeChartModuleInfo) msg.obj);
            } else if (msg.what == MSG_CHART_NETWORK_ERROR) {
                fragment.showNetworkError();
            } else if(msg.what == MSG_UPDATE_DEFER_AND_VOL) {
                //同步多空比
                ((ICBCTradePresenter)fragment.presenter).queryDeferAndVol(fragment.quotesId, fragment);
            }else if (msg.what == MSG_DETAIL_QUOTES){
                //查询详情报价
                ((ICBCTradePresenter)fragment.presenter).queryQuotesDetail(fragment.quotesId, fragment);
            }
            else if(msg.what == MSG_DEFER_AND_VOL) {
                //多空比
                BBRBean data = (BBRBean) msg.obj;
                // The bull share of the total is used as the bar ratio. For example, 30 bulls and
                // 10 bears gives 30 / 40 = 0.75. When both counts parse to a sum of zero, 0.5 is
                // used so there is no division by zero.
                float ratio = (NumberUtils.toFloat(data.bullNum) + NumberUtils.toFloat(data.bearNum)) == 0 ? 0.5f : (NumberUtils.toFloat(data.bullNum) / (NumberUtils.toFloat(data.bullNum) + NumberUtils.toFloat(data.bearNum)));
                Logger.logDebug("ICBCTrade-follow", "更新多空比："+ratio);
                fragment.mVolPercentView.setRatio(ratio, true);
            }
            else if(msg.what == MSG_SINGLE_QUOTES_UPDATE) {
                // Applying the quote first means the chart refresh sees the price just pushed into
                // chartHelper by onQuotesChanged.
                fragment.onQuotesChanged((QuotesBean) msg.obj);

                if(fragment.chartHelper!=null)
                    fragment.chartHelper.refreshChart();
            }
        }
    }

    /**
     * Empty until initViews copies qid from the position; every listener and callback compares
     * incoming ids against it.
     */
    private String quotesId = "";

    /**
     * Derived from closePositionModule.direct through isBuyDirection, so any value other than "-1"
     * yields 0.
     */
    private int direction = 0;//buy=0; sell=1
    /**
     * upColor and downColor are filled by initColors and swap red and green depending on the
     * user's colour setting; neutralColor is always the gray.
     */
    private int upColor;
    private int downColor;
    private int neutralColor;
    @BindView(R.id.point_view)
    PointView mPointView;
    @BindView(R.id.candle_stick_chart)
    CandleStickChart mCandleStickChart;
    @BindView(R.id.cl_open_root)
    View mOpenRoot;
    @BindView(R.id.tv_goods_name)
    TextView mOpenGoodsName;
    @BindView(R.id.tv_open_price)
    TextView mTvOpenNewPrice;
    @BindView(R.id.tv_open_margin_string)
    TextView mTvOpenMarginString;
    @BindView(R.id.tv_open_mp)
    TextView mTvOpenMp;
    @BindView(R.id.tv_tag_follow_type)
    TextView mTvTagType;
    /**
     * Assigned only in updateOpenQuotes, so it stays null in close mode; the chart tap and
     * onTimeChartLoaded pass it on as is.
     */
    private QuotesBean quotesBean;

    public ICBCTradeFollowPositionFragment() {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.icbc_fragment_follow_position;
    }

    @Override
    public Presenter createPresenter() {
        return createTradePresenter();
    }

    /**
     * Uses the application context, so the presenter does not hold the activity.
     */
    public ICBCTradePresenter createTradePresenter() {
        return new ICBCTradePresenter(getActivity().getApplicationContext());
    }

    /**
     * The order matters. The handler must exist before initContentViews, because initChart starts
     * the time-chart query and showTimeChart drops its result while the handler is null.
     * closePositionModule and quotesId must be set before any query uses them.
     */
    @Override
    protected void initViews() {
        if (getArguments() != null) {
            closePositionModule = getArguments().getParcelable("close_position_module");
            if (closePositionModule == null) {
                // A missing position closes the screen at once; nothing else is initialised.
                getActivity().finish();
                return;
            }
            quotesId = closePositionModule.qid;
            operateType = closePositionModule.operateType;
            direction = isBuyDirection(closePositionModule.direct) ? 0 : 1;
            Logger.logDebug("ICBCTrade-follow", closePositionModule.toString());

            handler = new UiHandler(this);

            initContentViews();
            bindTradeInfo();
            initListeners();

            /**
             * 屏蔽软键盘自动弹出
             */
            getActivity().getWindow()
                    .setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        } else {
            getActivity().finish();
        }
    }

    /**
     * initChart runs first because it creates chartHelper, which later quote handling and detail
     * callbacks rely on.
     */
    private void initContentViews() {
        initChart();// 先初始化图表

        mVolPercentView.setDrawText(false);
        mVolPercentView.setPadding(0);
        mVolPercentView.setRoundRect(false);

        mTradePriceLayout.init();
        // Kept hidden until onTimeChartLoaded succeeds; showNetworkError hides it again.
        mTradePriceLayout.setVisibility(View.GONE);
        initPriceLayout();//五档报价

        mTvIncomeTitle.setText("浮动盈亏");

        mTradeAccountMsgView.updateAccount(1);

        rootView.findViewById(R.id.root).setBackgroundColor(SkinManager.getInstance().getColor(R.color.public_dialog_center_bg_color));
    }


    /**
     * Both builders need their listeners attached before subscribeQuotes registers them, otherwise
     * the first pushes would have no receiver.
     */
    private void initListeners() {
        quotesListener = QuotesRequestBuilder.create(getActivity().getApplicationContext(), QuotesBean.class);
        quotesListener.setInterval(5000);
        SingleQuotesListener singleQuotesListener = new SingleQuotesListener(this);
        quotesListener.setListener(singleQuotesListener);

        //监听报价多空比
        bbrListener = QuotesRequestBuilder.create(getActivity().getApplicationContext(), BBRBean.class);
        bbrListener.setInterval(5000);
        BbrQuotesListener bbrQuotesListener = new BbrQuotesListener(this);
        bbrListener.setListener(bbrQuotesListener);

        /**
         * 通过tcp协议获取报价
         */
        subscribeQuotes();
    }

    private void subscribeQuotes() {
        // With no network, nothing is registered; the HTTP queries started in initChart and
        // bindTradeInfo still run, and the failure layout offers a retry.
        if (DeviceGlobals.networkType == -1) {   //查看是否有网路，没有网络直接返回
            return;
        }
        // One list holds both codes, for example "abc" and "bbr_abc", and the same list goes to
        // both registrations below.
        ArrayList<String> codes = new ArrayList<>();
        codes.add(quotesId);
        codes.add("bbr_"+quotesId);
        Logger.logDebug("ICBCTrade-follow", "subscribeQuotes:"+codes.toString());
        //向tcp注册报价，查询单个报价
        Router.getInstance().invoke(150994944, getActivity().getApplicationContext(), quotesListener, codes);

        //向tcp注册报价,查询报价多空比
        Router.getInstance().invoke(150994946,
                getActivity().getApplicationContext(), bbrListener, codes, QuoteSubscriber.QuoteData.QuoteType.BBR);
    }

    /**
     * Unregisters both listeners even when subscribeQuotes returned early without registering.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 取消tcp报价注册
        Router.getInstance().invoke(150994945, this, quotesListener);
        Router.getInstance().invoke(150994947, this, bbrListener, QuoteSubscriber.QuoteData.QuoteType.BBR);
    }

    /**
     * isColor true means red for rising and green for falling; otherwise the two are swapped.
     * updateIncome calls this each time, so a changed setting applies on the next bind.
     */
    private void initColors() {
        if (SettingData.getInstance(getActivity()).isColor()) {
            upColor = getResources().getColor(R.color.public_red_color);
            downColor = getResources().getColor(R.color.public_green_color);
        } else {
            upColor = getResources().getColor(R.color.public_green_color);
            downColor = getResources().getColor(R.color.public_red_color);
        }
        neutralColor = getResources().getColor(R.color.tr_main_color_gray);
    }

    // 初始化五档报价
    private void initPriceLayout() {
        //五档报价点击
        mTradePriceLayout.setPriceClickListener(new TradePriceLayout.PriceClickListener() {

            @Override
            public void onPriceClick(TradeTransactionModel.CurFloatPrice curFloatPrice) {
                // Tapping a price level copies that price into the order input of the position
                // view.
                mPositionMsgView.setInputPrice(false, curFloatPrice.price);
            }
        });

        int color = SkinManager.getInstance().getColor(R.color.sk_pop_sub_line);
        mTradePriceLayout.setTransLine(color);
    }

    /**
     * Disables swipe-back on AbstractActivity hosts so horizontal gestures reach the chart instead
     * of closing the screen.
     */
    private void initChart() {
        if (getActivity() instanceof AbstractActivity) {
            ((AbstractActivity) getActivity()).setSwipeBackEnable(false);
        }

        chartHelper = new TimeChartController(mCandleStickChart, mPointView);
        mCandleStickChart.starViews = mStarViews;//关联五角星
        mStarViews.setmChart(mCandleStickChart);
        // The left inset is 86 or 90 dp depending on GloableData.fpsErrorFlag.
        float chartLeftW = GloableData.fpsErrorFlag ? 86 : 90;
        float chartHeightW = AppUtils.dpToPx(getActivity().getApplicationContext(), chartLeftW);
        // The right edge is the screen width less 24 dp.
        float chartRightW = DeviceGlobals.screenWidth - AppUtils.dpToPx(getActivity().getApplicationContext(), 24);
        mCandleStickChart.setOnChartGestureListener(new ChartGestureListener() {

            @Override
            public void onLoadStateChanged(boolean b) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            // A single tap opens the full quotes screen with the id and the last open-mode quote,
            // which is null in close mode.
            @Override
            public void onChartSingleTapped(MotionEvent me) {
                Intent intent = new Intent(getActivity(), QuotesTradeActivity.class);
                intent.putExtra("id", quotesId);
                intent.putExtra("quotesBean", quotesBean);
                getActivity().startActivity(intent);
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {
            }

            @Override
            public void onChartScale(MotionEvent me, float accelerationX, float accelerationY) {

            }

            @Override
            public void onRefreshTapped() {
            }

            @Override
            public void onTouchStateChanged(boolean b) {

            }

            @Override
            public void onChartFling(MotionEvent me, MotionEvent motionEvent, float distanceX, float distanceY) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }

            @Override
            public void onGestureStateChanged(boolean b) {

            }

            @Override
            public void onCandleHighlighted(CandleEntry e, DataPoint p) {
            }

        });
        // The scale is the fraction of usable chart width times 10. For example, at 1080 px and
        // density 3: left = 270, right = 1080 − 72 = 1008, so (1008 − 270) / 1008 × 10 ≈ 7.32.
        mCandleStickChart.getXAxis().setAxisScale((chartRightW - chartHeightW) / chartRightW * 10);
        mCandleStickChart.invalidate();

        ((ICBCTradePresenter)presenter).queryTimeChart(chartHelper, quotesId, this);
    }

    /**
     * updateIncome runs first so the panels and labels exist before the position view is
     * configured. Special instruments get type 1 and all others type 2. The detail query at the
     * end feeds showDetail.
     */
    private void bindTradeInfo() {
        updateIncome();
        boolean isSpecial = QuotesUtils.isSpecialType(quotesId, getContext());
        mPositionMsgView.setBankType(ChannelType.ICBC, false);
        int type = isSpecial ? 1 : 2;
        mPositionMsgView.setTradeState(operateType == 1 ? 3 : 0, direction, type);
        mPositionMsgView.setTradeCallback(true, this);

        ((ICBCTradePresenter)presenter).queryQuotesDetail(quotesId, this);
    }

    /**
     * 更新持仓收益
     */
    private void updateIncome() {
        initColors();

        // Close mode fills the position panel from the passed-in module; open mode only tags the
        // direction and passes the bail money on.
        if (operateType == 0) {

            mCloseRoot.setVisibility(View.VISIBLE);
            mOpenRoot.setVisibility(View.GONE);

            mTvTagType.setText("平仓跟单");

            tvGoods.setText(closePositionModule.kname);
            tvTotalAmount.setText(closePositionModule.totalAmount);
            tvAvaliableAmount.setText(closePositionModule.avaliableAmount);
            // The average price is shown to 2 decimals; drawAveragePriceLine later reuses this
            // text as the line label, so it must be set first.
            tvAveragePrice.setText(NumberFormatter.format(NumberFormatter.parseDouble(closePositionModule.averagePrice), 2, false));

            updateIncomeText();

            // The direction tag uses fixed colours, green for short and red for long, whatever the
            // isColor setting.
            if (!isBuyDirection(closePositionModule.direct)) {
                tvType.setText(getString(R.string.pf_storage_sell));
                tvType.setBackgroundColor(SkinManager.getInstance().getColor(R.color.public_green_color));
            } else {
                tvType.setText(getString(R.string.pf_storage_buy));
                tvType.setBackgroundColor(SkinManager.getInstance().getColor(R.color.public_red_color));
            }

            mPositionMsgView.setTradeCount(closePositionModule.avaliableAmount);//实时更新买入/卖出的可用数量
        } else {

            mCloseRoot.setVisibility(View.GONE);
            mOpenRoot.setVisibility(View.VISIBLE);

            mTvTagType.setText(direction == 0 ? "多头跟单" : "空头跟单");

            mPositionMsgView.setEnableBailMoney(closePositionModule.enableBailMoney);
        }
    }

    /**
     * 画成交均线
     */
    public void drawAveragePriceLine() {
        ArrayList<AxisValue> arrayList = new ArrayList<AxisValue>();
        AxisValue value = new AxisValue();

        if (NumberFormatter.parseDouble(closePositionModule.averagePrice) <= 0) {
            return;
        }

        if (isBuyDirection(closePositionModule.direct)) {//多头
            value.selected = true;
            value.minValue = NumberFormatter.parseDouble(closePositionModule.averagePrice);
            value.text = tvAveragePrice.getText().toString();
        } else {
            value.selected = false;
            value.maxValue = NumberFormatter.parseDouble(closePositionModule.averagePrice);
            value.subText = tvAveragePrice.getText().toString();
        }
        arrayList.add(value);
        CandleStickRenderer mDataRender = (CandleStickRenderer) mCandleStickChart.getRenderer();
        if (mDataRender.getAuxRenderer() instanceof MaCandleRenderer) {
            ((MaCandleRenderer) mDataRender.getAuxRenderer()).setPositions(arrayList);//重载点的显示
            mCandleStickChart.invalidate(); //刷新重绘图标
        }
    }

    /**
     * When consultFlat is "--", the income text keeps its previous value. Otherwise the sign picks
     * the format. For example, "12.5" becomes "+" plus the formatted money in upColor, a negative
     * value keeps its own minus in downColor, and zero shows "0.00" in the skin's main text
     * colour. A newPrice of 0 shows "--".
     */
    private void updateIncomeText() {
        if (!TextUtils.equals(closePositionModule.consultFlat, "--")) {
            StringBuilder temp = new StringBuilder();
            double du = RequestSigner.toDouble(closePositionModule.consultFlat);
            temp.append(du);

            if (RequestSigner.toDouble(closePositionModule.consultFlat) > 0) {
                tvIncome.setText(String.format("+%s", RequestSigner.formatMoney(temp.toString())));
                tvIncome.setTextColor(upColor);
            } else if (RequestSigner.toDouble(closePositionModule.consultFlat) < 0) {
                tvIncome.setText(RequestSigner.formatMoney(temp.toString()));
                tvIncome.setTextColor(downColor);
            } else {
                tvIncome.setText("0.00");
                tvIncome.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            }
        }
        if (closePositionModule.newPrice == 0) {
            tvNewPrice.setText("--");
        } else {
            tvNewPrice.setText(RequestSigner.formatPrice(closePositionModule.newPrice, closePositionModule.digits, false));
        }
    }

    /**
     * 判断一个持仓是多头还是空头
     */
    private boolean isBuyDirection(String type) {
        // Only "-1" means short; null, empty, "1" or any other string counts as long.
        if (TextUtils.isEmpty(type)) {
            return true;
        } else if ("1".equals(type)) {
            return true;
        } else if ("-1".equals(type)) {
            return false;
        } else {
            return true;
        }
    }

    //报价刷新
    private void onQuotesChanged(QuotesBean quotesBean) {
        Logger.logDebug("ICBCTrade-follow", "刷新五档报价");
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
            mPositionMsgView.setQuote(quotesBean, true);
            mPositionMsgView.setEnableBailMoney(closePositionModule.enableBailMoney);

            chartHelper.onQuoteUpdate(quotesBean);

            // Storing the live price lets updateIncomeText show it and lets later calculations use
            // it.
            closePositionModule.newPrice = quotesBean.getDoubleNowPrice();
            if (operateType == 0) {
                // A zero price marks the profit as "--", so updateIncomeText leaves the old profit
                // text in place while the price shows "--".
                if (quotesBean.getDoubleNowPrice() == 0) {
                    closePositionModule.consultFlat = "--";
                } else if (isBuyDirection(closePositionModule.direct)) {
                    // For a long position the profit is (now − average) × amount × Ratio. For
                    // example, average 100, now 102, amount 3 and Ratio 10 give 60.0, stored as
                    // the string "60.0".
                    closePositionModule.consultFlat = "" + calcFloatProfit(quotesBean.getDoubleNowPrice(), RequestSigner.toDouble(closePositionModule.averagePrice));
                } else {
                    // For a short position the operands are swapped, so a falling price gives a
                    // positive profit.
                    closePositionModule.consultFlat = "" + calcFloatProfit(RequestSigner.toDouble(closePositionModule.averagePrice), quotesBean.getDoubleNowPrice());
                }
                updateIncomeText();
            } else {
                updateOpenQuotes(quotesBean);
            }
        }
    }

    /**
     * Keeps the bean for the chart tap, then colours the price, change and change-percent by the
     * sign of the margin. Only a positive margin gets a "+" prefix; a percent sign is always
     * appended to mp.
     */
    private void updateOpenQuotes(QuotesBean quotesBean) {
        this.quotesBean = quotesBean;
        mOpenGoodsName.setText(quotesBean.name);
        // A zero or negative price shows "--".
        if (quotesBean.getDoubleNowPrice() <= 0) {
            mTvOpenNewPrice.setText("--");
        } else {
            mTvOpenNewPrice.setText(RequestSigner.formatFixed(quotesBean.getNowPrice(), quotesBean.digits));
        }
        if (quotesBean.getMarginDouble() > 0) {
            mTvOpenNewPrice.setTextColor(upColor);
            mTvOpenMarginString.setTextColor(upColor);
            mTvOpenMp.setTextColor(upColor);
            mTvOpenMarginString.setText(String.format("+%s", quotesBean.marginString));
            mTvOpenMp.setText(String.format("+%s%%", quotesBean.mp));
        } else if (quotesBean.getMarginDouble() < 0) {
            mTvOpenNewPrice.setTextColor(downColor);
            mTvOpenMarginString.setTextColor(downColor);
            mTvOpenMp.setTextColor(downColor);
            mTvOpenMarginString.setText(quotesBean.marginString);
            mTvOpenMp.setText(String.format("%s%%", quotesBean.mp));
        } else {
            mTvOpenNewPrice.setTextColor(neutralColor);
            mTvOpenMarginString.setTextColor(neutralColor);
            mTvOpenMp.setTextColor(neutralColor);
            mTvOpenMarginString.setText(quotesBean.marginString);
            mTvOpenMp.setText(String.format("%s%%", quotesBean.mp));
        }
    }

    /**
     * The amount is parsed from the string totalAmount and scaled by the position's Ratio; the
     * argument order sets the sign of the result.
     */
    private double calcFloatProfit(double price1, double price2) {
        return (price1 - price2) * NumberFormatter.parseNumber(closePositionModule.totalAmount) * closePositionModule.Ratio;
    }

    /**
     * An empty result from the presenter closes the host activity.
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
        if (view.getId() == R.id.iv_close_position) {
            getActivity().finish();
        } else if (view.getId() == R.id.btn_time_network_failure) {
            // Retry swaps the failure layout for the loading layout and repeats both the detail
            // and time-chart queries; their callbacks restore the views.
            mLlNetFailed.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.VISIBLE);

            ((ICBCTradePresenter)presenter).queryQuotesDetail(quotesId, this);
            ((ICBCTradePresenter)presenter).queryTimeChart(chartHelper, quotesId, this);
        }
    }

    @Override
    public void setHttpQuotesResponse(QuotesModelInfo quotesModelInfo, boolean flag) {
        // The response may hold several instruments; only entries whose id equals quotesId are
        // posted, each as a separate quote update.
        if (quotesModelInfo == null || quotesModelInfo.data == null) {
            return;
        }

        final int N = quotesModelInfo.data.size();
        for (int i = 0; i < N; i++) {
            QuotesBean quotesBean = quotesModelInfo.data.get(i);
            if (TextUtils.equals(quotesBean.id, quotesId)) {
                handler.obtainMessage(UiHandler.MSG_SINGLE_QUOTES_UPDATE, quotesBean).sendToTarget();
            }
        }
    }

    @Override
    public void setHttpQuotesAync(QuotesModelInfo quotesModelInfo) {
        //do nothing
    }

    @Override
    public void setHttpQuotesError() {
        //do nothing
    }

    //分时图数据获取失败
    @Override
    public void refreshTimeChart() {
        Logger.logDebug("ICBCTrade-follow", "timeChart:", "获取分时图数据失败");
        if (handler != null) {
            handler.obtainMessage(UiHandler.MSG_CHART_NETWORK_ERROR).sendToTarget();
        }
    }

    @Override
    public void showTimeChart(TimeChartModuleInfo timeChartModuleInfo) {
        Logger.logDebug("ICBCTrade-follow", "timeChart:", "获取分时图数据成功");
        if (handler != null) {
            handler.obtainMessage(UiHandler.MSG_CHART_SUCCESS, timeChartModuleInfo).sendToTarget();
        }
    }

    @Override
    public void onDeferAndVolFailed(VolleyError volleyError) {

    }

    @Override
    public void onDeferAndVolSuccess(PFTradeDeferAndVolModuleInfo pfTradeDeferAndVolModuleInfo) {
        Logger.logDebug("ICBCTrade-follow", "defer:", "获取多空比 http 成功");
        if (handler != null) {
            // Only a response with non-null data and bbrData is forwarded; anything else leaves
            // the ratio bar unchanged.
            if(pfTradeDeferAndVolModuleInfo!=null && pfTradeDeferAndVolModuleInfo.data!=null && pfTradeDeferAndVolModuleInfo.data.bbrData!=null)
                handler.obtainMessage(UiHandler.MSG_DEFER_AND_VOL, pfTradeDeferAndVolModuleInfo.data.bbrData).sendToTarget();
        }
    }

    @Override
    public void onFundsPositionFailed(VolleyError volleyError, boolean flag) {

    }

    @Override
    public void onFundsPositionNoData(boolean flag) {

    }

    @Override
    public void onFundsPositionSuccess(PFTradeHomeMineModuleInfo pfTradeHomeMineModuleInfo, boolean flag) {

    }

    @Override
    public void showDetail(GetQuotesDetailModule getQuotesDetailModule) {
        Logger.logDebug("ICBCTrade-follow", "获取品种详情成功");
        // The chart's precision and per-lot weight are set before the quote is posted, so
        // formatting in the first chart refresh uses the instrument's digits.
        if(handler!=null && getQuotesDetailModule.quotes!=null && TextUtils.equals(getQuotesDetailModule.quotes.id, quotesId)){
            if (chartHelper != null) {
                chartHelper.precision = getQuotesDetailModule.quotes.digits;
                chartHelper.setOneHandWeight(getQuotesDetailModule.oneHandWeight);
            }
            handler.obtainMessage(UiHandler.MSG_SINGLE_QUOTES_UPDATE, getQuotesDetailModule.quotes).sendToTarget();
        }
    }

    @Override
    public void showDetailError(VolleyError error) {

    }

    @Override
    public void showStatus(String quotesId, boolean status) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * 分时图，数据加载
     * @param timeChartModuleInfo
     */
    private void onTimeChartLoaded(TimeChartModuleInfo timeChartModuleInfo) {
        chartHelper.loadTimeData(timeChartModuleInfo);
        chartHelper.bindTimeChart(quotesBean);
        mLoadingLayout.setVisibility(View.GONE);
        mLlNetFailed.setVisibility(View.GONE);
        mTradePriceLayout.setVisibility(View.VISIBLE);

        if (operateType == 0 && !QuotesUtils.isSpecialType(quotesId, getContext())) {
            drawAveragePriceLine();
        }
    }

    /**
     * The price ladder is hidden together with the loading layout so only the failure layout and
     * its retry button remain.
     */
    private void showNetworkError() {
        mTradePriceLayout.setVisibility(View.GONE);//hide五档报价
        mLlNetFailed.setVisibility(View.VISIBLE);
        mLoadingLayout.setVisibility(View.GONE);
    }
}
