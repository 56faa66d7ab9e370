package org.veltarel.finance.active.markets.quotes;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.data.CandleDataSet;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.gesture.ChartTouchListener;
import com.alnobex.corechart.renderer3.CandleStickRenderer;
import com.alnobex.corechart.renderer3.MaCandleRenderer;
import com.alnobex.corechart.utils.DecimalValueFormatter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.tag.GroupTagModule;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.utils.QuotesIndicatorManager;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.bean.TradeRecordModule;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.model.KChartIntervalModule;
import org.veltarel.finance.trade.modules.CalendarEventModel;
import org.veltarel.finance.trade.modules.CandleBean;
import org.veltarel.finance.trade.modules.CandleStickModuleInfo;
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;
import org.veltarel.finance.view.IFLinearLayout;

/**
 * Base screen for one contract's quotes. It handles the detail, time-chart, K-line, calendar and
 * config callbacks, and chooses what to request from currentType.
 */
public abstract class QuotesBaseActivity extends AbstractActivity implements org.veltarel.finance.active.markets.view.MarketDataView, org.veltarel.finance.active.markets.utils.CallAuctionMonitor.TradeStateListener {

    protected String qid = "";
    protected boolean isCH;
    protected boolean isBilateral;
    protected boolean isTcp;
    protected float open; // 昨日收盘/结算价

    protected boolean isAlreadyReport;
    protected QuotesBean bean;

    protected boolean timeChartSuccess;
    protected LinearLayout ll_option;
    protected long netStartTime;

    protected long nativeLoadTime;

    protected boolean mIsGettingQuoteDetail = false; // 正在获取报价信息
    protected boolean mIsGettingTimeChart = false; // 正在获取五日/分时图
    protected boolean mIsGettingKChart = false;

    /**
     * Values above 100 select the time-share or multi-day chart, and 105 loads the multi-day
     * chart. Values of 100 or less are K-line intervals. getData, reGetIfKChart and
     * requestTimeChart all branch on this threshold.
     */
    protected int currentType = 101;
    protected int page = 0;
    protected boolean shouldPostRefreshDetail = false; // 是否需要刷新分时图的昨收价

    protected int retry = 0;
    protected boolean isChangeTitle = false;
    /**
     * -1 means no baseline volume yet. The first quote seen by isNewDealVolume only records it and
     * reports no new deal.
     */
    protected double preVolum = -1;
    protected long preFBTime; // 记录上次成交时间
    /**
     * -1 means the detail gave no digit count. refreshDetail then derives the digits from the
     * margin and sell strings.
     */
    protected int digits = -1; // 报价返回的小数位数
    protected int originSize;
    protected ArrayList<TradeRecordModule> mTradeRecords = new ArrayList<>();
    protected ArrayList<TradeRecordModule> tempTradeRecords = new ArrayList<>();


    private boolean fullScreen;
    private boolean isDetailLoaded;
    protected boolean isGetConfigSucess; // 获取K线配置是否成功
    protected KChartIntervalModule.DataBean configs = new KChartIntervalModule.DataBean(); // K线配置
    protected boolean isIndicatorRemindEnable = false; // 是否包含标准提醒

    public String tradingUnit = ""; // 交易单位

    protected org.veltarel.finance.active.markets.utils.CallAuctionMonitor tradeStateManager;

    AlertDialog alertDialog;
    List<Double> doubleValues;

    /**
     * The resolvers below return code 0, 1 or 2. DateTimeComparator returns 2 when current falls
     * in a later month or year than the last point, 1 in the same month, and 0 otherwise.
     */
    public static class CompareResult {
        public int code = 0;

        private CompareResult(int code) {
            this.code = code;
        }

        public static CompareResult of(int code) {
            return new CompareResult(code);
        }
    }

    // 按年、月比较当前时间与最后一个点的时间
    private class DateTimeComparator implements PositionComparator {

        @Override
        public CompareResult resolve(long current, long previous) {

            // Without a valid K-line config, calendar grouping cannot be used, so the previous
            // timestamp decides instead.
            if (!isGetConfigSucess) {
                return checkRefreshOrAdd(previous);
            }

            long lastTime = getLastTime();
            // getLastTime returns -1 when there is no last point, which always yields 0.
            if (lastTime == -1) {
                return CompareResult.of(0);
            }
            // Year is compared first, so the month test only runs within one year. January of the
            // next year against December gives 2 even though 1 < 12.
            if (getYear(current) > getYear(lastTime)) {
                return CompareResult.of(2);
            } else if (getYear(current) == getYear(lastTime)) {
                if (getMonth(current) > getMonth(lastTime)) {
                    return CompareResult.of(2);
                } else if ((getMonth(current) == getMonth(lastTime))) {
                    return CompareResult.of(1);
                }
                return CompareResult.of(0);
            }
            return CompareResult.of(0);
        }
    }

    // 按年比较后，再比较格式化后的日期字符串
    private class DateStringStatusChecker implements PositionComparator {

        @Override
        public CompareResult resolve(long current, long previous) {

            if (!isGetConfigSucess) {
                return checkRefreshOrAdd(previous);
            }

            long lastTime = getLastTime();
            if (lastTime == -1) {
                return CompareResult.of(0);
            }
            if (getYear(current) > getYear(lastTime)) {
                return CompareResult.of(2);
            } else if (getYear(current) == getYear(lastTime)) {
                // Within the same year, any difference in the formatted date counts as 2,
                // whichever of the two dates is earlier.
                String currentDateString = longToStr_k(current, true);
                String lastDateString = longToStr_k(lastTime, true);
                if (!currentDateString.equals(lastDateString)) {
                    return CompareResult.of(2);
                }
                return CompareResult.of(1);
            }
            return CompareResult.of(0);
        }
    }

    private class EmptyRightResolver implements PositionComparator {

        @Override
        public CompareResult resolve(long current, long previous) {

            // Needs more than emptyRight + 2 entries and a last point. Unlike the other resolvers,
            // this one passes current to checkRefreshOrAdd.
            if (timeEntries == null || timeEntries.size() <= emptyRight + 2 || getLastTime() == -1) {
                return CompareResult.of(0);
            }

            return checkRefreshOrAdd(current);
        }
    }

    @Override
    public void detailSuccess(GetQuotesDetailModule t) {
        QuotesBean quotes = t.quotes;
        quotes.minPrice = t.minPrice;
        Logger.logVerbose("TestFTO", "--basePresenter--minPrce: " + quotes.minPrice);
        // A detail for a different contract than the shown bean is dropped while the contract is
        // being switched.
        if (quotes != null && bean != null && !TextUtils.equals(quotes.id, bean.id)) {
            return;// 正在切换合约，丢掉该请求
        }
        // Once the detail arrives, the time chart is requested unless a request is already in
        // flight.
        if (!mIsGettingTimeChart) {
            requestTimeChart();
        }
        isUpdateQuoteFromTcp = false;
        isDetailLoaded = true;
        mIsGettingQuoteDetail = false;
        mTags = t.tags;
        if (t.quotes != null) {
            digits = t.quotes.digits;
        }
        isCH = "1".equals(quotes.getIsCH());
        isBilateral = "1".equals(quotes.getIsBilateral());

        init_trade_layout(t.quotes);

        // The one-hand weight is taken only from a response for the current qid. It is copied onto
        // bean below.
        if (TextUtils.equals(qid, t.quotes.id)) {
            oneHandWeight = t.oneHandWeight;
        }

        // Reported at most once per screen, and only in full screen. isAlreadyReport also stops
        // requestTimeChart from resetting netStartTime.
        if (!isAlreadyReport && fullScreen) {
            isAlreadyReport = true;
            Object result = Router.getInstance().callForResult(50331649, netStartTime, getClass(), nativeLoadTime, 1, 0);

            Router.getInstance().call(50331650,
                    (String) result, getClass().getName());
        }
        chartContainer.setVisibility(View.GONE);
        llytLoading.setVisibility(View.GONE);
        // The first response or a title change replaces bean. Otherwise, a TCP feed copies the
        // other fields, a newer updatetime overwrites the quote, and the dominant-contract flag is
        // always taken.
        if (bean == null) {
            bean = quotes;
            Logger.logVerbose("TestFTO", "-----bean == null ----");
        } else {
            if (isChangeTitle) {
                isChangeTitle = false;
                bean = quotes;
            } else {
                if (isTcp) {
                    bean.cloneOtherBean(quotes);
                }
                if (bean.updatetime < quotes.updatetime) {
                    bean.cloneBean(quotes);
                }
                bean.isDominantContract = quotes.isDominantContract;

            }
        }
        bean.setIsCH(quotes.getIsCH());
        bean.setIsBilateral(quotes.isBilateral);
        bean.oneHandWeight = oneHandWeight;

        handleTradeStatus(t.tradeStatus);

        // Exceptions here are only logged, so caching, remind, ad and trading-unit handling still
        // run.
        try {
            quotesDetailHttpSuccess(bean);
            refreshDetail(bean);
        } catch (Exception e) {
            Logger.logDebug("dbg ---- exception: " + e.getMessage());
            e.printStackTrace();
        }

        if (TextUtils.equals(qid, bean.getId())) {
            addQuotesCach(qid, bean);
        }
        if (hasStandRemind(t.quoteIndexList)) {
            isIndicatorRemindEnable = true;
            handleRemindMore(true);
        } else {
            isIndicatorRemindEnable = false;
            handleRemindMore(false);
        }

        checkCanShowAD(t.isHaveAdvertise == 1);
        tradingUnit = t.tradingUnit;
    }

    private boolean hasStandRemind(List<GetQuotesDetailModule.QuoteIndexList> t) {
        if (t != null && t.size() > 0) {
            for (int i = 0; i < t.size(); i++) {
                if (t.get(i).isStandRemind == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void detailError(String code) {
        mIsGettingQuoteDetail = false;
        // The time chart is still requested after a detail failure, unless it already succeeded.
        if (!timeChartSuccess) {
            requestTimeChart(); // http请求分时/5日图数据
        }
        showError();
        isIndicatorRemindEnable = false;
        handleRemindMore(false);
    }

    @Override
    public void noQuotes() {
        if (noQuoteDialog == null) {
            noQuoteDialog = org.ellalix.widget.DialogHelper.create2(this).showTitledDialog("提示",
                    "该合约不存在", "确定", new org.ellalix.widget.DialogHelper.DialogClickListener() {

                        @Override
                        public void onClick(View v, AlertDialog alertDialog) {
                            alertDialog.dismiss();
                            finish();
                        }
                    });
        }
        noQuoteDialog.show();
    }


    @Override
    public void calendarSuccess(ArrayList<CalendarEventModel> dataList) {
        calendarData = dataList;
        retry = 0;
        initCalendar(true);
    }

    @Override
    public void kChartSuccess(CandleStickModuleInfo data) {
        int page = data.page;
        int type = data.type;
        drawLineDataManager.load(qid, type);
        isRespond = true;
        mIsGettingKChart = false;
        if (llytLoading != null && llytLoading.getVisibility() != View.GONE) {
            llytLoading.hideView();
        }
        ArrayList<CandleBean> candle = data.data.candle;

        // A response for a type other than currentType is dropped after the loading flags are
        // cleared.
        if (type != currentType) {
            return;
        }
        if (candle.size() > 0) {
            chartContainer.setVisibility(View.GONE);
            // Page 0 replaces the chart data and records originSize. Later pages pass older
            // candles to addHistoryData.
            if (page == 0) {
                candleChart.resetChart();
                candleChart.setVisibility(View.GONE);
                candleBeans = candle;
                originSize = candle.size();
                invidateData(candle, false, false);
            } else {
                ((ChartTouchListener) candleChart.getChartTouchListener()).stopLoading(false);
                addHistoryData(candle);
            }
        } else {
            // An empty later page ends history loading with stopLoading(true). Successful pages
            // pass false.
            if (page > 0) {// 无更多数据
                ((ChartTouchListener) candleChart.getChartTouchListener()).stopLoading(true);
                AppUtils.showShortToast(this, "暂无更多数据");
                reLayoutFullScreen(((CandleDataSet) candleChart.getCandleData().getDataSet()).barSpace);
            }
        }
        checkOption();
    }


    @Override
    public void kChartNodata(CandleStickModuleInfo t) {
        int page = t.page;
        int type = t.type;

        // The type check comes before the flags are reset, so a no-data response for another type
        // leaves mIsGettingKChart set.
        if (type != currentType) {
            return;
        }

        mIsGettingKChart = false;
        isRespond = true;
        if (llytLoading != null && llytLoading.getVisibility() != View.GONE) {
            llytLoading.hideView();
        }
        candleChart.invalidate();
        if (page == 0) {
            ll_option.setVisibility(View.GONE);
            AppUtils.showShortToast(getApplication(), getString(R.string.m_trade_k_chart_no_data));
        } else {
            AppUtils.showShortToast(getApplication(), "暂无更多数据");
            if (candleChart.getCandleData() != null)
                reLayoutFullScreen(((CandleDataSet) candleChart.getCandleData().getDataSet()).barSpace);
        }
        ((ChartTouchListener) candleChart.getChartTouchListener()).stopLoading(true);
    }


    @Override
    public void kChartError(CandleStickModuleInfo t) {

        // A null response is handled as a first-page failure.
        int page = 0;
        if (t != null) {
            page = t.page;
        }
        isRespond = true;
        mIsGettingKChart = false;
        if (llytLoading != null && llytLoading.getVisibility() != View.GONE) {
            llytLoading.hideView();
        }
        if (page == 0) {
            ll_option.setVisibility(View.GONE);
        }
        // Candles already shown are kept and a toast is shown. With no candles, the error
        // container appears except for types 101 to 103.
        if (candleBeans != null && candleBeans.size() > 0) {
            AppUtils.showShortToast(getApplication(), "加载数据失败");
            chartContainer.setVisibility(View.GONE);
            reLayoutFullScreen(((CandleDataSet) candleChart.getCandleData().getDataSet()).barSpace);
        } else {
            if (currentType != 101 && currentType != 102 && currentType != 103) {
                chartContainer.setVisibility(View.VISIBLE);
            }
        }
        ((ChartTouchListener) candleChart.getChartTouchListener()).stopLoading(true);

    }

    private ArrayList<com.alnobex.corechart.utils.AxisValue> bankPositions;

    @Override
    public void bankPositionSuccess(ArrayList<com.alnobex.corechart.utils.AxisValue> t) {

        bankPositions = t;

        CandleStickRenderer renderer = (CandleStickRenderer) candleChart.getRenderer();

        // Positions are always stored, but they are only drawn when the auxiliary renderer is an
        // MaCandleRenderer.
        if (renderer.getAuxRenderer() instanceof MaCandleRenderer) {
            ((MaCandleRenderer) renderer.getAuxRenderer()).setPositions(t);
            candleChart.invalidate();
        }

    }

    @Override
    public void kLineConfigSuccess(KChartIntervalModule t) {
        // A null response, a status other than 1000, or null data all leave the comparators on
        // their fallback path.
        if (t == null) {
            isGetConfigSucess = false;
            return;
        }
        if (t.status != 1000) {
            isGetConfigSucess = false;
            return;
        }
        if (t.data == null) {
            isGetConfigSucess = false;
            return;
        }
        configs = t.data;

        if (indicatorManager != null) {
            indicatorManager.setConfigs(configs);
        }
        if(tradeStateManager !=null){
            tradeStateManager.setConfigs(configs);
        }
        isGetConfigSucess = true;
    }

    @Override
    public void kLineConfigError() {
        isGetConfigSucess = false;
    }

    protected void getTradePrice() {
        presenter.loadTradePrice(qid);
    }

    protected void getKChartData(int type, boolean moreMovement) {
        chartContainer.setVisibility(View.GONE);
        llytLoading.setVisibility(View.GONE);
        setRealTradeRecordVisible(false);

        postShowloading();
        long ts = 0;

        mIsGettingKChart = true;
        // Loading more moves to the next page, using the first (oldest) candle's ts as the anchor.
        // Otherwise the cached candles are cleared.
        if (moreMovement && candleBeans.size() > 0) {
            page++;
            ts = candleBeans.get(0).ts;
        } else {
            if (candleBeans != null) {
                candleBeans.clear();
            }
        }

        presenter.loadCandleStick(qid, type, ts, page, currentType);
    }

    protected void getData() {
        if (currentType > 100) {
            requestTimeChart();
        } else {
            reGetIfKChart();
        }
    }

    protected void reGetIfKChart() {
        if (currentType <= 100) {
            getKChartData(currentType, false);
        }
    }


    private void requestTimeChart() {

        // K-line types never request the time chart.
        if (currentType <= 100) {
            return;
        }
        if (!isAlreadyReport) {
            netStartTime = System.currentTimeMillis();
        }
        mIsGettingTimeChart = true;
        if (currentType == 105) {
            presenter.loadMultiDayChart(qid, currentType);
        } else {
            presenter.loadTimeChart(currentType, qid);
        }
    }


    protected void getQuotesDetail(final String id) {

        mIsGettingQuoteDetail = true;
        showLoading();
        presenter.loadQuotesDetail(id);
    }


    // 判断是否有新的成交量，需要刷新成交记录
    private boolean isNewDealVolume(QuotesBean bean) {
        // For non-CH contracts every detail refresh counts as a new deal.
        if (!isCH) {
            return true;
        }

        if (preVolum == -1) {
            preVolum = bean.getDoubleDealVolume();
            return false;
        }

        // Bilateral contracts with an empty or non-positive true hold count never count as new.
        if (isBilateral && (TextUtils.isEmpty(bean.getTrueHoldNum())
                || NumberUtils.parseDouble(bean.getTrueHoldNum()) <= 0)) {
            return false;
        }

        // A new deal needs a volume increase, an updatetime not before preFBTime, and a positive
        // price unless the qid is in the special list. The baseline moves only when this holds.
        boolean result = (bean.getDoubleDealVolume() - preVolum > 0 && (bean.updatetime - preFBTime) >= 0 &&
                (QuotesUtils.isInSpecialList(qid) || bean.getDoubleNowPrice() > 0));
        if (result) {
            preVolum = bean.getDoubleDealVolume();
            preFBTime = NumberUtils.parseLong(bean.getTimestamp());
        }

        return result;
    }

    /**
     * 报价详情数据请求更新
     */
    protected void refreshDetail(QuotesBean bean) {
        // Beans for any contract other than qid are ignored.
        if (bean == null || !TextUtils.equals(bean.getId(), qid)) {
            return;
        }
        QuotesDetailSuccess(bean);
        if (isNewDealVolume(bean)) {
            refreshTradeRecord(bean);
        }
        refreshRecordLastClose(bean);

        // With no sell or current price, and a qid not in the special list, only the records are
        // refreshed and nothing is pushed to the chart.
        if (!QuotesUtils.isInSpecialList(qid)
                && bean.getDoubleSell() <= 0 && bean.getDoubleNowPrice() <= 0) {
            return;
        }
        // A missing previous close is derived as sell minus margin. For example, sell "3.1250" and
        // margin "0.05" give max(4, 2) = 4 digits and 3.0750. Derived digits are capped at 5.
        if (Double.isNaN(bean.getDoubleLastCloseOrSettlementPrice()) || bean.getDoubleLastCloseOrSettlementPrice() == 0) {
            BigDecimal openA = new BigDecimal(bean.getDoubleSell()).subtract(new BigDecimal(bean.getMarginDouble()));
            int digit = (digits == -1 ? Math.max(QuotesUtils.getDecimalDigits(bean.marginString), QuotesUtils.getDecimalDigits(bean.getSell())) : digits);
            if (digit > 5) {
                digit = 5;
            }

            open = NumberFormatter.parseFloat(NumberFormatter.format(openA.floatValue(), digit, false));
            bean.setLastClose(NumberFormatter.format(openA.floatValue(), digit, false));
        } else {

            open = (float) bean.getDoubleLastCloseOrSettlementPrice();// 昨收/结算价
        }
        // The axis and dataset digits change only when the detail supplied them.
        if (digits != -1) {
            candleChart.getAxisLeft().setValueFormatter(new DecimalValueFormatter(digits));
            if (candleChart.getCandleData() != null && candleChart.getCandleData().getDataSet() != null) {
                ((CandleDataSet) candleChart.getCandleData().getDataSet()).digits = digits;
            }
        }
        // When this is flagged on the time chart, only the open price and the first entry's close
        // are patched, and no quote is pushed.
        if (shouldPostRefreshDetail && this.currentType == 101) {
            shouldPostRefreshDetail = false;
            if (candleChart != null && candleChart.getCandleData() != null && candleChart.getCandleData().getDataSet() != null && ((CandleDataSet) candleChart.getCandleData().getDataSet()).getEntries().size() > 0) {
                candleChart.getCandleData().getDataSet().setOpenPrice(open);
                ((CandleEntry) ((CandleDataSet) candleChart.getCandleData().getDataSet()).getEntries().get(0)).setClose(open);
                candleChart.notifyDataSetChanged();
                candleChart.invalidate();
            }
            return;
        }

        // Types 6 to 8 push with true, while 1 to 5 and 9 to 12 push with false. Type 101
        // refreshes the time chart and indicators, and 105 does both. Other types push nothing.
        switch (currentType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 9:
            case 10:
            case 11:
            case 12:
                onQuotePush(bean, false);
                break;
            case 6:
            case 7:
            case 8:
                onQuotePush(bean, true);
                break;
            case 101:
                refreshTimeChart(bean.updatetime, bean);
                indicatorManager.pushQuote(bean);
                break;
            case 105:
                refresh5DayChart(bean.updatetime, bean);
                onQuotePush(bean, false);
                break;
        }
    }

    public void refreshRecordLastClose(QuotesBean bean) {
        if (bean == null)
            return;
        if (tradeRecordAdapter != null) {
            tradeRecordAdapter.setPrevPrice(bean.getDoubleLastCloseOrSettlementPrice());
        }
        if (tradePriceAdater != null) {
            tradePriceAdater.setPrevPrice(bean.getDoubleLastCloseOrSettlementPrice());
        }
    }

    private boolean autoScroll = true;

    // 列表滚动到底部时恢复自动滚动，并补上暂存的成交记录
    private void onTradeRecordScroll() {
        // The second-to-last child is read below, so at least two children are needed.
        if (lvFB.getChildCount() <= 1) {
            return;
        }
        View lastChild = lvFB.getChildAt(lvFB.getChildCount() - 2);
        lvFB.getHeight();
        if (lastChild != null) {
            // Scrolling away from the last record stops auto scroll. Reaching the bottom again
            // appends the buffered records in one batch.
            if (lvFB.getLastVisiblePosition() != (mTradeRecords.size() - 1)) {
                autoScroll = false;
            } else {
                autoScroll = true;
                if (tempTradeRecords.size() != 0) {
                    mTradeRecords.addAll(tempTradeRecords);// 一口气add
                    tradeRecordAdapter.notifyDataSetChanged();
                    tempTradeRecords.clear();
                }
            }
            Logger.logWarning("tradeRecordScroll", lvFB.getLastVisiblePosition(), mTradeRecords.size() - 1);
        }
    }


    protected IFLinearLayout llytLoading;
    protected AlertDialog noQuoteDialog;
    LinearLayout chartContainer;
    protected boolean isUpdateQuoteFromTcp = false;
    protected ArrayList<GroupTagModule> mTags;

    /* 实时交易记录 */
    protected ListView lvFB;

    protected org.veltarel.finance.active.markets.TradeRecordAdapter tradeRecordAdapter;
    protected org.veltarel.finance.active.markets.PriceRecordAdapter tradePriceAdater;
    /**
     * Stays 1 until a detail for the current qid supplies a weight.
     */
    private int oneHandWeight = 1;


    protected org.veltarel.finance.active.markets.utils.ChartLineCache drawLineDataManager;
    org.veltarel.finance.active.markets.presenter.MarketDataLoader presenter;
    ArrayList<CandleEntry> candleEntries;
    ArrayList<CandleBean> candleBeans;
    protected ArrayList<CalendarEventModel> calendarData;

    CandleStickChart candleChart;

    QuotesIndicatorManager indicatorManager;

    protected boolean isRespond;
}
