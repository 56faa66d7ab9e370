/*
 * Shows a follow-trade panel for one instrument, driven by a PFTradeClosePositionModule passed in
 * the arguments. initViews reads that module, builds the time chart and price ladder, binds the
 * position fields, asks the presenter for quote detail and time-chart data, and subscribes a price
 * subscriber and a bull/bear-ratio subscriber through Router. Presenter callbacks and the two
 * listener classes mostly post messages to FollowHandler, which first checks the fragment is still
 * alive and then calls refreshQuotes, bindTimeChart, showNetworkError, the ratio view or another
 * presenter load. operateType picks the layout: 0 shows the close view, whose floating profit is
 * recomputed on every quote, and 1 shows the open view with price, change and percent.
 * refreshQuotes writes newPrice and consultFlat back into the shared closePositionModule, which
 * updateIncomeText then reads.
 */
package org.veltarel.finance.spdb.fragments;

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
import com.veltarel.device.info.DeviceGlobals;
import com.veltarel.tcpservice.quotes.QuotesListener;
import com.veltarel.tcpservice.quotes.QuotesRequestBuilder;

import cn.feng.skin.manager.loader.SkinManager;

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
import org.veltarel.finance.bean.BBRBean;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.SettingData;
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
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.trade.modules.TimeChartModuleInfo;
import org.veltarel.finance.trade.modules.TradeTransactionModel;
import org.veltarel.finance.trade.widget.TradePriceLayout;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.VolPercentView;

public class PFTradeFollowPositionFragment extends BaseFragment implements DeferAndVolView, StatusView, QuotesDetailView, TimeChartView, FundsPositionView {

    /**
     * Message codes handled by FollowHandler. MSG_SP_QUOTES_UPDATE carries a TimeChartModuleInfo
     * for bindTimeChart, while MSG_SP_QUOTE_UPDATE carries a QuotesBean for refreshQuotes.
     */
    public static final int MSG_SP_QUOTES_UPDATE = 200;
    public static final int MSG_SP_TIME_ERROR = 201;
    public static final int MSG_SP_DUE_QUOTES_DETAIL = 202;
    public static final int MSG_SP_DUE_DEFER_AND_VOL = 203;
    public static final int MSG_SP_BBR_UPDATE = 204;
    public static final int MSG_SP_QUOTE_UPDATE = 205;


    /**
     * Argument key for the parcelable PFTradeClosePositionModule; initViews finishes the activity
     * when it is absent.
     */
    public static final String P_CLOSE_POSITION = "close_position_module";

    /**
     * Root of the open layout, made visible by bindPositionInfo only when operateType is 1.
     */
    @BindView(R.id.cl_open_root)
    View mOpenRoot;
    /**
     * Root of the close layout, shown when operateType is 0; initViews32 also repaints its
     * background from the current skin.
     */
    @BindView(R.id.root)
    View mCloseRoot;

    @BindView(R.id.vol_percent_view)
    VolPercentView mVolPercentView;
    @BindView(R.id.point_view)
    PointView mPointView;
    @BindView(R.id.lly_time_network_failure)
    LinearLayout mLlNetFailed;
    @BindView(R.id.loading_layout)
    LoadingLayout mLoadingLayout;

    /**
     * Open-layout texts, written only by bindOpenQuotes.
     */
    @BindView(R.id.tv_goods_name)
    TextView mOpenGoodsName;

    @BindView(R.id.tv_open_price)
    TextView mTvOpenNewPrice;

    @BindView(R.id.tv_open_margin_string)
    TextView mTvOpenMarginString;

    @BindView(R.id.tv_open_mp)
    TextView mTvOpenMp;

    @BindView(R.id.tradePriceLayout)
    TradePriceLayout mTradePriceLayout;
    @BindView(R.id.view_trade_account_msg)
    TradeAccountMsgView mTradeAccountMsgView;
    @BindView(R.id.tv_tag_follow_type)
    TextView mTvTagType;
    @BindView(R.id.candle_stick_chart)
    CandleStickChart mCandleStickChart;
    @BindView(R.id.star_view)
    StarViews mStarViews;
    @BindView(R.id.position_msg_view)
    TradePositionMsgView mPositionMsgView;


    /**
     * Close-layout texts, filled from closePositionModule by bindPositionInfo and
     * updateIncomeText.
     */
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_amount)
    TextView tvTotalAmount;
    @BindView(R.id.tv_avaliable_amount)
    TextView tvAvaliableAmount;
    @BindView(R.id.tv_average)
    TextView tvAveragePrice;
    @BindView(R.id.tv_goods)
    TextView tvGoods;
    @BindView(R.id.tv_new)
    TextView tvNewPrice;
    @BindView(R.id.tv_income)
    TextView tvIncome;
    /**
     * Created in setupChart; it stays null if initViews returns early, which is why showDetail and
     * FollowHandler check it before use.
     */
    private TimeChartController chartHelper;

    /**
     * 对应quotes_bean.id
     */
    private String qid = "";
    /**
     * Created in initViews before any presenter load or subscription starts, so callbacks that
     * arrive later find it set.
     */
    private FollowHandler handler;
    /**
     * Both subscribers are built in initQuotesSubscribers and handed back to Router in
     * onDestroyView.
     */
    private QuotesRequestBuilder<QuotesBean> quotesSubscriber;
    private QuotesRequestBuilder<BBRBean> bbrSubscriber;
    /**
     * 0：浮盈、平仓   1：开仓
     */
    private int operateType;
    /**
     * 0：多单   1：空单
     */
    private int direction = 0;

    /**
     * Filled by updateColors; redColor marks gains and greenColor losses, with the actual colours
     * swapped by the colour setting.
     */
    private int redColor;
    private int greenColor;
    private int grayColor;
    /**
     * Assigned only in bindOpenQuotes, so in close mode (operateType 0) it stays null when passed
     * to the chart tap intent and to bindTimeChart.
     */
    private QuotesBean quotesBean;

    /**
     * Read from the arguments; refreshQuotes later overwrites its newPrice and consultFlat on each
     * quote.
     */
    private PFTradeClosePositionModule closePositionModule;


    @Override
    protected int getLayoutId() {
        return R.layout.pf_fragment_follow_position;
    }

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Builds the presenter with the application context rather than the activity.
     */
    public PFTradePresenter newPresenter() {
        return new PFTradePresenter(getActivity().getApplicationContext());
    }

    /**
     * Order matters here: the module must be read before anything uses qid or operateType, and the
     * handler must exist before initViews32 and loadPositionData start loads whose results are
     * posted to it.
     */
    @Override
    protected void initViews() {
        if (getArguments() == null) {
            getActivity().finish();
            return;
        }
        closePositionModule = getArguments().getParcelable(P_CLOSE_POSITION);

        if (closePositionModule == null) {
            getActivity().finish();
            return;
        }

        qid = closePositionModule.qid;
        operateType = closePositionModule.operateType;
        // Only a direct of "-1" gives 1 (short); "1", empty or any other value gives 0 (long).
        direction = !isBuyDirection(closePositionModule.direct) ? 1 : 0;
        Logger.logDebug("PFTrade-follow", closePositionModule.toString());
        handler = new FollowHandler(this);
        // initViews32 creates chartHelper, which the quote messages later rely on.
        initViews32();
        loadPositionData();
        initQuotesSubscribers();
        // Keeps the soft keyboard hidden when the screen opens.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        );
    }

    /**
     * The ratio bar is drawn without text, padding or rounded corners, and the price ladder stays
     * hidden until bindTimeChart shows it.
     */
    private void initViews32() {
        setupChart();
        mVolPercentView.setDrawText(false);
        mVolPercentView.setPadding(0);
        mVolPercentView.setRoundRect(false);
        mTradePriceLayout.init();
        mTradePriceLayout.setVisibility(View.GONE);
        setupPriceLayout();
        // The account message view starts at 0.
        mTradeAccountMsgView.updateAccount(0);
        rootView.findViewById(R.id.root).setBackgroundColor(SkinManager.getInstance().getColor(R.color.public_dialog_center_bg_color));
    }

    /**
     * Both subscribers use an interval of 5000, and each listener holds the fragment only weakly,
     * so a pending callback does not keep it alive.
     */
    private void initQuotesSubscribers() {
        quotesSubscriber = QuotesRequestBuilder.create(getActivity().getApplicationContext(), QuotesBean.class);
        quotesSubscriber.setInterval(5000);
        PriceQuotesListener quotesListener = new PriceQuotesListener(this);
        quotesSubscriber.setListener(quotesListener);

        bbrSubscriber = QuotesRequestBuilder.create(getActivity().getApplicationContext(), BBRBean.class);
        bbrSubscriber.setInterval(5000);
        BbrQuotesListener bbrListener = new BbrQuotesListener(this);
        bbrSubscriber.setListener(bbrListener);

        subscribeQuotes();
    }

    /**
     * Subscribes only when DeviceGlobals.networkType is not -1. The same list goes to both routes,
     * e.g. qid "X1" gives ["X1", "bbr_X1"]; the second route also passes QuoteType.BBR.
     */
    private void subscribeQuotes() {
        if (DeviceGlobals.networkType != -1) {
            ArrayList<String> qids = new ArrayList<>();
            qids.add(qid);
            qids.add("bbr_" + qid);
            Logger.logDebug("PFTrade-follow", "subscribeQuotes:" + qids.toString());
            Router.getInstance().invoke(150994944, getActivity().getApplicationContext(), quotesSubscriber, qids);
            Router.getInstance().invoke(150994946, getActivity().getApplicationContext(), bbrSubscriber, qids, QuoteSubscriber.QuoteData.QuoteType.BBR);
        }
    }

    /**
     * Hands the same subscriber objects back to Router, the ratio one again tagged QuoteType.BBR,
     * matching the pair of calls in subscribeQuotes.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Router.getInstance().invoke(150994945, this, quotesSubscriber);
        Router.getInstance().invoke(150994947, this, bbrSubscriber, QuoteSubscriber.QuoteData.QuoteType.BBR);
    }

    /**
     * When SettingData.isColor() is true, red is used for rises and green for falls; otherwise the
     * two are swapped. Gray does not depend on the setting.
     */
    private void updateColors() {
        if (SettingData.getInstance(getActivity()).isColor()) {
            redColor = getResources().getColor(R.color.public_red_color);
            greenColor = getResources().getColor(R.color.public_green_color);
        } else {
            redColor = getResources().getColor(R.color.public_green_color);
            greenColor = getResources().getColor(R.color.public_red_color);
        }
        grayColor = getResources().getColor(R.color.tr_main_color_gray);
    }

    /**
     * 设置摆盘
     */
    private void setupPriceLayout() {
        // Tapping a ladder price copies that price into the input of the position message view.
        mTradePriceLayout.setPriceClickListener(new TradePriceLayout.PriceClickListener() {
            @Override
            public void onPriceClick(TradeTransactionModel.CurFloatPrice price) {
                mPositionMsgView.setInputPrice(false, price.price);
            }
        });
        int skinColor = SkinManager.getInstance().getColor(R.color.sk_pop_sub_line);
        mTradePriceLayout.setTransLine(skinColor);
    }

    /**
     * 初始化图表
     */
    private void setupChart() {
        // Swipe-back is turned off only when the host is an AbstractActivity.
        if (getActivity() instanceof AbstractActivity) {
            ((AbstractActivity) getActivity()).setSwipeBackEnable(false);
        }
        chartHelper = new TimeChartController(mCandleStickChart, mPointView);
        mCandleStickChart.starViews = mStarViews;
        mStarViews.setmChart(mCandleStickChart);

        // The reserved width is 86dp when GloableData.fpsErrorFlag is set, otherwise 90dp; the
        // visible width is the screen width less 24dp.
        float maxDrawWidth = GloableData.fpsErrorFlag ? AppUtils.dpToPx(getActivity().getApplicationContext(), 86) : AppUtils.dpToPx(getActivity().getApplicationContext(), 90);
        float visibleWidth = DeviceGlobals.screenWidth - AppUtils.dpToPx(getActivity().getApplicationContext(), 24);

        mCandleStickChart.setOnChartGestureListener(new ChartGestureListener() {
            @Override
            public void onLoadStateChanged(boolean isUpdate) {

            }

            @Override
            public void onTouchStateChanged(boolean isUpdate) {

            }

            // A single tap opens the full quote screen with qid and the quotesBean field, which is
            // still null in close mode.
            @Override
            public void onChartSingleTapped(MotionEvent me) {
                Intent intent = new Intent(getActivity(), QuotesTradeActivity.class);
                intent.putExtra("id", qid);
                intent.putExtra("quotesBean", quotesBean);
                getActivity().startActivity(intent);
            }

            @Override
            public void onGestureStateChanged(boolean isNetNormal) {

            }

            @Override
            public void onRefreshTapped() {

            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartScale(MotionEvent me, float startX, float startY) {
            }

            @Override
            public void onChartTranslate(MotionEvent me, float lastX, float lastY) {

            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            @Override
            public void onCandleHighlighted(CandleEntry e, DataPoint entryIndex) {

            }
        });

        // Axis scale is the share of width left after the reserved area, times 10: for
        // visibleWidth 1000px and maxDrawWidth 270px, (1000 - 270) / 1000 * 10 = 7.3.
        mCandleStickChart.getXAxis().setAxisScale((visibleWidth - maxDrawWidth) / visibleWidth * 10);
        mCandleStickChart.invalidate();

        ((PFTradePresenter) presenter).loadTimeChart(chartHelper, qid, this);
    }

    /**
     * setTradeState receives 3 in open mode and 0 in close mode, plus direction. The quote-detail
     * request answers through showDetail.
     */
    private void loadPositionData() {
        bindPositionInfo();
        mPositionMsgView.setTradeState(operateType == 1 ? 3 : 0, direction, 2);
        mPositionMsgView.setTradeCallback(true, this);
        ((PFTradePresenter) presenter).loadQuotesDetail(qid, this);
    }

    /**
     * updateColors must run first because updateIncomeText, called in the close branch, reads
     * redColor and greenColor.
     */
    private void bindPositionInfo() {
        updateColors();
        if (operateType == 0) {
            mCloseRoot.setVisibility(View.VISIBLE);
            mOpenRoot.setVisibility(View.GONE);
            mTvTagType.setText("平仓跟单");
            tvGoods.setText(closePositionModule.kname);
            tvTotalAmount.setText(closePositionModule.totalAmount);
            tvAvaliableAmount.setText(closePositionModule.avaliableAmount);
            tvAveragePrice.setText(closePositionModule.averagePrice);
            updateIncomeText();

            // A short position is labelled sell on a green background, and every other direct
            // value is labelled buy on red, following isBuyDirection.
            if (!isBuyDirection(closePositionModule.direct)) {
                tvType.setText(getString(R.string.pf_storage_sell));
                tvType.setBackgroundColor(SkinManager.getInstance().getColor(R.color.public_green_color));
            } else {
                tvType.setText(getString(R.string.pf_storage_buy));
                tvType.setBackgroundColor(SkinManager.getInstance().getColor(R.color.public_red_color));
            }

            // Close mode seeds the trade count with the available amount, not the total.
            mPositionMsgView.setTradeCount(closePositionModule.avaliableAmount);

        } else {
            mCloseRoot.setVisibility(View.GONE);
            mOpenRoot.setVisibility(View.VISIBLE);
            mTvTagType.setText(direction == 0 ? "多头跟单" : "空头跟单");
            // Open mode shows only the tag and the bail money here; the price fields wait for the
            // first quote.
            mPositionMsgView.setEnableBailMoney(closePositionModule.enableBailMoney);
        }
    }

    /**
     * 根据分时图数据刷新图表均价直线
     */
    public void refreshAveragePriceLine() {
        // Called from bindTimeChart in close mode. It returns without touching the chart when the
        // average price is not above zero. A long position sets minValue and text with selected
        // true; a short one sets maxValue and subText with selected false. The line is applied
        // only when the candle renderer's auxiliary renderer is a MaCandleRenderer.
        ArrayList<AxisValue> positions = new ArrayList<>();

        AxisValue p = new AxisValue();
        if (NumberFormatter.toDouble(closePositionModule.averagePrice) <= 0) {
            return;
        }

        if (isBuyDirection(closePositionModule.direct)) {
            p.selected = true;
            p.minValue = NumberFormatter.toDouble(closePositionModule.averagePrice);
            p.text = tvAveragePrice.getText().toString();

        } else {
            p.selected = false;
            p.maxValue = NumberFormatter.toDouble(closePositionModule.averagePrice);
            p.subText = tvAveragePrice.getText().toString();
        }

        positions.add(p);

        CandleStickRenderer renderer = (CandleStickRenderer) mCandleStickChart.getRenderer();

        if (renderer.getAuxRenderer() instanceof MaCandleRenderer) {
            ((MaCandleRenderer) renderer.getAuxRenderer()).setPositions(positions);
            mCandleStickChart.invalidate();
        }
    }

    /**
     * 更新浮盈浮损
     */
    private void updateIncomeText() {
        // When consultFlat is "--" the income text keeps its last value. Otherwise a positive
        // amount gets a "+" prefix and redColor, a negative one greenColor, and exactly zero shows
        // "0.00" in the skin text colour.
        if (!TextUtils.equals(closePositionModule.consultFlat, "--")) {
            // The value is parsed and turned back into a string before formatting, e.g. "12.5"
            // becomes "12.5" and a whole value becomes "100.0".
            String amount = "" + RequestSigner.toDouble(closePositionModule.consultFlat);
            if (RequestSigner.toDouble(closePositionModule.consultFlat) > 0) {
                tvIncome.setText(String.format("+%s", RequestSigner.formatAmount(amount)));
                tvIncome.setTextColor(redColor);
            } else if (RequestSigner.toDouble(closePositionModule.consultFlat) < 0) {
                tvIncome.setText(RequestSigner.formatAmount(amount));
                tvIncome.setTextColor(greenColor);
            } else {
                tvIncome.setText("0.00");
                tvIncome.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            }
        }
        // A newPrice of 0 means no price yet and shows "--".
        if (closePositionModule.newPrice == 0) {
            tvNewPrice.setText("--");
        } else {
            tvNewPrice.setText(RequestSigner.formatPrice(closePositionModule.newPrice, closePositionModule.digits, false));
        }

    }


    /**
     * Only "-1" counts as sell; null, empty, "1" and any unrecognised value all count as buy.
     */
    private boolean isBuyDirection(String direct) {
        if (TextUtils.isEmpty(direct)) {
            return true;
        } else if ("1".equals(direct)) {
            return true;
        } else if ("-1".equals(direct)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 刷新报价
     */
    private void refreshQuotes(QuotesBean quotesBean) {
        Logger.logDebug("PFTrade-follow", "刷新五档报价");
        // boa is cleared and refilled with the sell levels first and then the buy levels, so the
        // ladder receives them in that order together with the last close or settlement price.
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
        // Runs even when boa is null, as long as a quote arrived: the position view, chart and
        // newPrice are refreshed first.
        if (quotesBean != null) {
            mPositionMsgView.setQuote(quotesBean, true);
            mPositionMsgView.setEnableBailMoney(closePositionModule.enableBailMoney);
            chartHelper.onQuoteUpdate(quotesBean);
            closePositionModule.newPrice = quotesBean.getDoubleNowPrice();

            // Close mode recomputes the floating profit. For a long position with average 100, now
            // 105, totalAmount 2 and Ratio 10, calcFloatProfit(105, 100) gives (105 - 100) * 2 *
            // 10 = 100.0; a short position swaps the arguments and gives -100.0. A now price of 0
            // stores "--".
            if (operateType == 0) {
                if (quotesBean.getDoubleNowPrice() == 0) {
                    closePositionModule.consultFlat = "--";
                } else if (isBuyDirection(closePositionModule.direct)) {
                    closePositionModule.consultFlat = calcFloatProfit(quotesBean.getDoubleNowPrice(), RequestSigner.toDouble(closePositionModule.averagePrice)) + "";
                } else {
                    closePositionModule.consultFlat = calcFloatProfit(RequestSigner.toDouble(closePositionModule.averagePrice), quotesBean.getDoubleNowPrice()) + "";
                }

                updateIncomeText();
            } else {
                bindOpenQuotes(quotesBean);
            }
        }
    }

    /**
     * Stores the quote in the quotesBean field, the only place that field is set, then fills the
     * open layout.
     */
    private void bindOpenQuotes(QuotesBean quotesBean) {
        this.quotesBean = quotesBean;
        mOpenGoodsName.setText(quotesBean.name);
        // A zero or negative price shows "--".
        if (quotesBean.getDoubleNowPrice() <= 0) {
            mTvOpenNewPrice.setText("--");
        } else {
            mTvOpenNewPrice.setText(RequestSigner.formatPrice(quotesBean.getNowPrice(), quotesBean.digits));
        }

        // The sign of the margin picks one colour for price, change and percent; only a positive
        // margin adds "+", and every branch appends "%" to mp.
        if (quotesBean.getMarginDouble() > 0) {
            mTvOpenNewPrice.setTextColor(redColor);
            mTvOpenMarginString.setTextColor(redColor);
            mTvOpenMp.setTextColor(redColor);
            mTvOpenMarginString.setText(String.format("+%s", quotesBean.marginString));
            mTvOpenMp.setText(String.format("+%s%%", quotesBean.mp));

        } else if (quotesBean.getMarginDouble() < 0) {
            mTvOpenNewPrice.setTextColor(greenColor);
            mTvOpenMarginString.setTextColor(greenColor);
            mTvOpenMp.setTextColor(greenColor);
            mTvOpenMarginString.setText(quotesBean.marginString);
            mTvOpenMp.setText(String.format("%s%%", quotesBean.mp));
        } else {
            mTvOpenNewPrice.setTextColor(grayColor);
            mTvOpenMarginString.setTextColor(grayColor);
            mTvOpenMp.setTextColor(grayColor);
            mTvOpenMarginString.setText(quotesBean.marginString);
            mTvOpenMp.setText(String.format("%s%%", quotesBean.mp));
        }
    }

    /**
     * 计算浮盈浮损
     *
     * @param nowPrice 最新价格
     * @param avgPrice 成本均价
     */
    private double calcFloatProfit(double nowPrice, double avgPrice) {
        return (nowPrice - avgPrice) * NumberFormatter.parseAmount(closePositionModule.totalAmount) * closePositionModule.Ratio;
    }


    @Override
    @OnClick({R.id.iv_close_position, R.id.btn_time_network_failure})
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close_position) {
            getActivity().finish();
        } else if (view.getId() == R.id.btn_time_network_failure) {
            mLlNetFailed.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.VISIBLE);
            ((PFTradePresenter) presenter).loadQuotesDetail(qid, this);
            ((PFTradePresenter) presenter).loadTimeChart(chartHelper, qid, this);
        }
    }

    @Override
    public void setHttpQuotesAync(QuotesModelInfo quotesModelInfo) {

    }

    @Override
    public void setHttpQuotesError() {

    }

    /**
     * Scans every returned quote and posts one MSG_SP_QUOTE_UPDATE for each whose id equals qid; a
     * null response or null list is ignored.
     */
    @Override
    public void setHttpQuotesResponse(QuotesModelInfo quotesModelInfo, boolean isAllQuotes) {
        if (quotesModelInfo == null || quotesModelInfo.data == null) {
            return;
        }
        int size = quotesModelInfo.data.size();
        for (int i = 0; i < size; i++) {
            QuotesBean quoteTemp = quotesModelInfo.data.get(i);
            if (TextUtils.equals(quoteTemp.id, qid)) {
                handler.obtainMessage(MSG_SP_QUOTE_UPDATE, quoteTemp).sendToTarget();
            }
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Presenter's failure callback for the time chart; the posted MSG_SP_TIME_ERROR leads to
     * showNetworkError on the handler's thread.
     */
    @Override
    public void refreshTimeChart() {
        Logger.logDebug("PFTrade-follow", "timeChart:", "获取分时图数据失败");
        if (handler != null) {
            handler.obtainMessage(MSG_SP_TIME_ERROR).sendToTarget();
        }
    }

    /**
     * Presenter's success callback; the time chart is handed to bindTimeChart through
     * MSG_SP_QUOTES_UPDATE instead of being bound here.
     */
    @Override
    public void showTimeChart(TimeChartModuleInfo timeChart) {
        Logger.logDebug("PFTrade-follow", "timeChart:", "获取分时图数据成功");
        if (handler != null) {
            handler.obtainMessage(MSG_SP_QUOTES_UPDATE, timeChart).sendToTarget();
        }
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public void showStatus(String errorMessage, boolean isMarketResponse) {
    }

    @Override
    public void onDeferAndVolFailed(VolleyError error) {

    }

    /**
     * An empty result closes the hosting activity, if it is still attached.
     */
    @Override
    public void showEmptyStatus() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Detail for another id, or with null quotes, is dropped. Chart precision and one-hand weight
     * are set here directly, before the quote itself is posted for refreshQuotes.
     */
    @Override
    public void showDetail(GetQuotesDetailModule quotesModel) {
        Logger.logDebug("PFTrade-follow", "获取品种详情成功");
        if (handler != null && quotesModel.quotes != null && TextUtils.equals(quotesModel.quotes.id, qid)) {
            if (chartHelper != null) {
                chartHelper.precision = quotesModel.quotes.digits;
                chartHelper.setOneHandWeight(quotesModel.oneHandWeight);
            }
            handler.obtainMessage(MSG_SP_QUOTE_UPDATE, quotesModel.quotes).sendToTarget();
        }
    }

    @Override
    public void showDetailError(VolleyError error) {

    }


    /**
     * Posts the bull/bear data only when every level from the response down to bbrData is
     * non-null.
     */
    @Override
    public void onDeferAndVolSuccess(PFTradeDeferAndVolModuleInfo defferAndVolInfo) {
        Logger.logDebug("PFTrade-follow", "defer:", "获取多空比 http 成功");
        if (handler != null && defferAndVolInfo != null && defferAndVolInfo.data != null && defferAndVolInfo.data.bbrData != null)
            handler.obtainMessage(MSG_SP_BBR_UPDATE, defferAndVolInfo.data.bbrData).sendToTarget();
    }

    @Override
    public void onFundsPositionSuccess(PFTradeHomeMineModuleInfo pfTradeHomeMineModuleInfo, boolean isRefresh) {

    }

    @Override
    public void onFundsPositionFailed(VolleyError error, boolean noNetwork) {

    }

    @Override
    public void onFundsPositionNoData(boolean bIsLogined) {

    }


    /**
     * Shows the retry layout in place of the loading view and hides the price ladder.
     */
    private void showNetworkError() {
        mTradePriceLayout.setVisibility(View.GONE);
        mLlNetFailed.setVisibility(View.VISIBLE);
        mLoadingLayout.setVisibility(View.GONE);
    }

    /**
     * Binds the chart with the quotesBean field, which holds data only in open mode. The loading
     * and failure views are hidden and the ladder is shown. Only close mode draws the
     * average-price line, since it needs the position's average price.
     */
    private void bindTimeChart(TimeChartModuleInfo timeChart) {
        chartHelper.loadTimeData(timeChart);
        chartHelper.bindTimeChart(quotesBean);

        mLoadingLayout.setVisibility(View.GONE);
        mLlNetFailed.setVisibility(View.GONE);

        mTradePriceLayout.setVisibility(View.VISIBLE);

        if (operateType == 0) {
            refreshAveragePriceLine();
        }
    }


    /**
     * Runs every update on the Looper of the thread that created it in initViews. It holds the
     * fragment weakly and drops any message once the fragment is gone, detached, or its activity
     * is finishing.
     */
    static class FollowHandler extends Handler {

        WeakReference<PFTradeFollowPositionFragment> fragmentRef;

        FollowHandler(PFTradeFollowPositionFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            PFTradeFollowPositionFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }

            if (msg.what == MSG_SP_QUOTES_UPDATE) {
                fragment.bindTimeChart((TimeChartModuleInfo) msg.obj);

            } else if (msg.what == MSG_SP_TIME_ERROR) {
                fragment.showNetworkError();

            } else if (msg.what == MSG_SP_DUE_DEFER_AND_VOL) {
                // 通知 presenter 请求多空比
                ((PFTradePresenter) fragment.presenter).loadDeferAndVol(fragment.qid, fragment);
            } else if (msg.what == MSG_SP_DUE_QUOTES_DETAIL) {
                ((PFTradePresenter) fragment.presenter).loadQuotesDetail(fragment.qid, fragment);

            } else if (msg.what == MSG_SP_BBR_UPDATE) {
                BBRBean bbrBean = (BBRBean) msg.obj;
                // Share of bulls in the total: bull 30 and bear 10 give 30 / 40 = 0.75, and when
                // both counts are zero the bar falls back to an even 0.5.
                float ratio = NumberUtils.toFloat(bbrBean.bullNum) + NumberUtils.toFloat(bbrBean.bearNum) == 0
                        ? 0.5f : NumberUtils.toFloat(bbrBean.bullNum) / (NumberUtils.toFloat(bbrBean.bullNum) + NumberUtils.toFloat(bbrBean.bearNum));
                Logger.logDebug("PFTrade-follow", "更新多空比：" + ratio);
                fragment.mVolPercentView.setRatio(ratio, true);

            } else if (msg.what == MSG_SP_QUOTE_UPDATE) {
                fragment.refreshQuotes((QuotesBean) msg.obj);

                if (fragment.chartHelper != null) {
                    fragment.chartHelper.refreshChart();
                }
            }
        }
    }


    /**
     * Receives bull/bear-ratio data. Pushed data goes to dispatchBbrQuotes, and an HTTP request
     * signal becomes a presenter loadDeferAndVol call, whose result returns through
     * onDeferAndVolSuccess as MSG_SP_BBR_UPDATE.
     */
    static class BbrQuotesListener implements QuotesListener {

        WeakReference<PFTradeFollowPositionFragment> fragmentRef;

        BbrQuotesListener(PFTradeFollowPositionFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onAsyncQuotesDataChanged(ArrayList qids, Object o) {
            dispatchBbrQuotes(qids, (BBRBean) o);
        }

        @Override
        public void onHttpQuotesRequest(ArrayList arrayList) {
            PFTradeFollowPositionFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }

            // Posts one request message for each entry equal to the fragment's qid.
            for (String qid : (ArrayList<String>) arrayList) {
                if (TextUtils.equals(qid, fragment.qid)) {
                    fragment.handler.obtainMessage(MSG_SP_DUE_DEFER_AND_VOL).sendToTarget();
                }
            }
        }

        public void dispatchBbrQuotes(ArrayList<String> qids, BBRBean bbrBean) {
            PFTradeFollowPositionFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }

            // Ratio data is forwarded only when its qid equals the fragment's qid.
            if (TextUtils.equals(fragment.qid, bbrBean.qid)) {
                fragment.handler.obtainMessage(MSG_SP_BBR_UPDATE, bbrBean).sendToTarget();
            }
        }
    }


    /**
     * Receives price quotes. Pushed quotes whose id matches qid are posted as MSG_SP_QUOTE_UPDATE.
     * An HTTP request signal always posts MSG_SP_DUE_QUOTES_DETAIL whatever the list holds, and
     * the handler then reloads the detail for qid.
     */
    static class PriceQuotesListener implements QuotesListener {

        WeakReference<PFTradeFollowPositionFragment> fragmentRef;

        PriceQuotesListener(PFTradeFollowPositionFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onAsyncQuotesDataChanged(ArrayList qids, Object o) {
            dispatchQuotes(qids, (QuotesBean) o);
        }

        @Override
        public void onHttpQuotesRequest(ArrayList list) {
            PFTradeFollowPositionFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            fragment.handler.obtainMessage(MSG_SP_DUE_QUOTES_DETAIL, list).sendToTarget();
        }

        public void dispatchQuotes(ArrayList qids, QuotesBean quotesBean) {
            PFTradeFollowPositionFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }

            if (TextUtils.equals(fragment.qid, quotesBean.id)) {
                fragment.handler.obtainMessage(MSG_SP_QUOTE_UPDATE, quotesBean).sendToTarget();
            }
        }
    }


}
