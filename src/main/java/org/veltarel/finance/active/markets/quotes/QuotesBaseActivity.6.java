package org.veltarel.finance.active.markets.quotes;

import android.app.AlertDialog;
import android.graphics.Matrix;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.data.CandleDataSet;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.DataPoint;
import com.alnobex.corechart.data.MovingAverageCrossIndicator;
import com.alnobex.corechart.renderer3.CandleStickRenderer;
import com.alnobex.corechart.utils.ChartConstants;
import com.alnobex.corechart.utils.MatrixHelper;
import com.alnobex.corechart.utils.ViewPortHandler;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.active.markets.presenter.MarketDataLoader;
import org.veltarel.finance.active.markets.utils.CallAuctionMonitor;
import org.veltarel.finance.active.markets.utils.IndicatorListController;
import org.veltarel.finance.active.markets.utils.QuotesIndicatorManager;
import org.veltarel.finance.active.markets.utils.QuotoIndicatorView;
import org.veltarel.finance.active.markets.view.MarketDataView;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.bean.TradePriceModel;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.trade.modules.CandleBean;
import org.veltarel.finance.trade.modules.TimeModule;
import org.veltarel.finance.trade.modules.TimePointModule;
import org.veltarel.finance.trade.modules.TimeRegionModule;
import org.veltarel.finance.util.RequestSigner;
import com.veltarel.device.info.DeviceGlobals;
import com.veltarel.tcpservice.quotes.QuotesListener;

public abstract class QuotesBaseActivity extends AbstractActivity implements MarketDataView, CallAuctionMonitor.TradeStateListener {
    protected String qid = "";
    protected int chartType;
    // 分时数据
    List<TimeModule> timeModules;

    private long[] pointTimes;
    private long[] pricePoints;

    private boolean needsReload;

    protected Handler handler;

    // k线图数据
    ArrayList<CandleBean> candleBeans;


    int entryIndex;

    protected double lastPrice;
    protected double lastVolum;

    ArrayList<DataPoint> timeEntries;
    ArrayList<CandleEntry> candleEntries;

    // 图表适配gap
    protected double vGap;
    protected double aGap;

    protected int currIndicatorType = 1;

    protected IndicatorListController quotesIndicatorsUtils;
    protected int mainIndicatorType = -1;

    protected int currentType = 101;

    protected int originSize;

    protected int emptyRight = 1;

    // 分时详情
    protected TimeMoreDetailView mTimeMoreView;

    // 选项背景
    protected LinearLayout ll_option;

    // loading状态
    protected boolean isRespond;

    MarketDataLoader presenter;

    // 契约信息
    protected QuotesBean bean;

    RelativeLayout chartContainer2;
    LinearLayout chartContainer;
    CandleStickChart candleChart;
    QuotoIndicatorView indicatorView;


    AlertDialog alertDialog;
    /******************************************指标工具*****************************************************************************************************/
    QuotesIndicatorManager indicatorManager;
    /******************************************设置相关*****************************************************************************************************/
    Preferences preferences;

    private int amountMultiplier = 1;

    protected boolean isPortrait = true;

    /**
     * Same-year checks go by month: a later year or month gives 2, the same month gives 1, an
     * older month gives 0. Until config is loaded, checkRefreshOrAdd(ts) decides instead.
     */
    private class DateTimeComparator implements PositionComparator {
        @Override
        public CompareResult resolve(long pos, long ts) {
            if (!isGetConfigSucess) {
                return checkRefreshOrAdd(ts);
            }
            long lastTime = getLastTime();
            // A last time of -1 means there is no data yet, so the result is always 0.
            if (lastTime == -1) {
                return CompareResult.of(0);
            }
            if (getYear(pos) > getYear(lastTime)) {
                return CompareResult.of(2);
            } else if (getYear(pos) == getYear(lastTime)) {
                if (getMonth(pos) > getMonth(lastTime)) {
                    return CompareResult.of(2);
                } else if (getMonth(pos) == getMonth(lastTime)) {
                    return CompareResult.of(1);
                } else {
                    return CompareResult.of(0);
                }
            } else {
                return CompareResult.of(0);
            }
        }
    }

    /**
     * With config loaded the start time is aligned using offset; without it, only to the period.
     */
    private class MinuteInterval implements IntervalProvider {

        private int offset;

        private long startTime;

        public MinuteInterval(long startTime, int offset) {
            this.startTime = startTime;
            this.offset = offset;
        }

        @Override
        public long getTime() {
            if (isGetConfigSucess) {
                return getAlignedTime(startTime, offset);
            } else {
                return alignToPeriod(startTime);
            }
        }
    }

    /**
     * Within the same year this compares whole days through the yyyy-MM-dd string: the same day
     * gives 1 and any other day gives 2, even an earlier one.
     */
    private class DateStringStatusChecker implements PositionComparator {

        @Override
        public CompareResult resolve(long pos, long ts) {
            if (!isGetConfigSucess) {
                return checkRefreshOrAdd(ts);
            }
            long lastTime = getLastTime();
            if (lastTime == -1) {
                return CompareResult.of(0);
            }
            if (getYear(pos) > getYear(lastTime)) {
                return CompareResult.of(2);
            } else if (getYear(pos) == getYear(lastTime)) {
                if (longToStr_k(pos, true).equals(longToStr_k(lastTime, true))) {
                    return CompareResult.of(1);
                } else {
                    return CompareResult.of(2);
                }
            } else {
                return CompareResult.of(0);
            }
        }
    }

    /**
     * Needs more than emptyRight + 2 entries and a known last time before it defers to
     * checkRefreshOrAdd. Unlike the other checkers, it passes pos, not ts.
     */
    private class EmptyRightResolver implements PositionComparator {

        @Override
        public CompareResult resolve(long pos, long ts) {
            if (timeEntries == null || timeEntries.size() <= (emptyRight + 2) || getLastTime() == -1) {
                return CompareResult.of(0);
            }
            return checkRefreshOrAdd(pos);
        }
    }

    /**
     * Both callbacks post to the activity's handler (1725 for an HTTP request, 1724 for a price
     * update), so chart work runs on the handler's thread and not on the listener's.
     */
    public static class QuotesCallbackHandler implements QuotesListener {

        WeakReference<QuotesBaseActivity> activityRef;
        QuotesBaseActivity activity;

        QuotesCallbackHandler(QuotesBaseActivity activity) {
            activityRef = new WeakReference<QuotesBaseActivity>(activity);
            this.activity = activityRef.get();
        }

        @Override
        public void onHttpQuotesRequest(ArrayList arrayList) {
            if (activity != null && !activity.isFinishing()) {
                activity.handler.obtainMessage(1725).sendToTarget();
            }
        }


        @Override
        public void onAsyncQuotesDataChanged(ArrayList list, Object o) {
            dispatchQuotesUpdate(list, (TradePriceModel) o);
        }

        public void dispatchQuotesUpdate(ArrayList<String> qids, TradePriceModel tpm) {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Updates for other instruments are dropped; TextUtils.equals also accepts null on
            // either side.
            if (!TextUtils.equals(tpm.qid, activity.qid)) {
                return;
            }
            activity.handler.obtainMessage(1724, tpm).sendToTarget();
        }
    }

    protected void refreshKChart(float price, boolean isSingleText, long posix, boolean isNew) {
        if (timeEntries == null
                || candleEntries == null
                || candleChart == null
                || candleChart.getCandleData() == null
                || timeEntries.size() == 0
                || timeEntries.size() == 1
                || candleEntries.size() == 0
                || candleEntries.size() == 1
                || candleBeans == null)
            return;
        // The newest real bar sits emptyRight slots before the end of timeEntries; with 10 entries
        // and emptyRight 1, lastIdx is 8 and prevIdx is 7.
        final int lastIdx = timeEntries.size() - 1 - emptyRight;
        final int prevIdx = timeEntries.size() - 2 - emptyRight;
        if (lastIdx < 0 || prevIdx < 0) {
            return;
        }
        // 获取成交量/额差值
        double tempV = bean.getDoubleDealVolume() - lastVolum;
        boolean showVolume = tempV > 0;
        if (showVolume) {
            vGap = NumberUtils.toDouble(bean.holdNum);
        } else {
            vGap = 0;
        }

        double tempA = bean.getDoubleDealMoney() - lastPrice;
        boolean showAmount = tempA > 0;
        if (showAmount) {
            // The amount gap scales holdNum by the current price and amountMultiplier, which
            // starts at 1.
            aGap = NumberUtils.toDouble(bean.holdNum) * bean.getDoubleNowPrice() * amountMultiplier;
        } else {
            aGap = 0;
        }
        if (isNew) {
            Logger.logDebug("CheckRefreshOrAddModel refreshKChart--ts=" + posix + "--ts-last=" + (posix - getLastTime()));
            final String date = longToStr_k(posix, isSingleText);
            // With emptyRight 1 this runs twice. Pass 0 turns the placeholder slot at lastIdx + 1
            // into a flat bar at price, and pass 1 appends a new placeholder, so the right gap
            // keeps its width.
            for (int i = 0; i < emptyRight + 1; i++) {
                if (i == 0) {
                    final List<CandleEntry> entries = ((CandleDataSet) candleChart.getCandleData().getDataSet()).getEntries();
                    final CandleEntry candleEntry = entries.get(lastIdx + 1);
                    DataPoint dataEntry = candleChart.getDataPoint(lastIdx + 1);
                    dataEntry.label = date;
                    dataEntry.timestamp = posix;
                    candleEntry.setClose(price);
                    candleEntry.setHigh(price);
                    candleEntry.setLow(price);
                    candleEntry.setOpen(price);
                } else {
                    final CandleBean bean = new CandleBean();
                    double val = price;
                    bean.close = val;
                    bean.open = val;
                    bean.high = val;
                    bean.low = val;
                    bean.volume = vGap;
                    bean.amount = aGap;
                    bean.date = date;
                    bean.ts = posix;
                    candleBeans.add(bean);
                    indicatorManager.addCandle(bean);
                    // originSize follows candleBeans after each append, so it counts the new bar
                    // too.
                    this.originSize = candleBeans.size();
                    final CandleEntry candleEntry = new CandleEntry(lastIdx + 1 + i, (float) val, (float) val, (float) val, (float) val, (float) vGap, aGap, chartType);
                    candleChart.getCandleData().addDataPoint(new DataPoint(date, timeEntries.size(), posix));
                    candleChart.getCandleData().getDataSet().addEntry(candleEntry);
                    MatrixHelper point = candleChart.getMatrixHelper(YAxis.AxisDependency.LEFT);
                    ViewPortHandler viewPortHandler = candleChart.getViewPortHandler();
                    Matrix matrix = viewPortHandler.getTouchMatrix();
                    viewPortHandler.setBarWidth(QuotesUtils.toBarWidth((float) timeEntries.size()));
                    viewPortHandler.setAlphaScale(QuotesUtils.toAlphaScale(timeEntries.size()));
                    // Stretches the touch matrix by one slot relative to the old count; with 12
                    // time entries the factor is 10 / 9, about 1.11.
                    float width1 = (float) (timeEntries.size() - 2 + 0) / (float) (timeEntries.size() - 3 + 0);
                    matrix.postScale(width1, 1);
                    float[] floats = new float[4];
                    floats[0] = 0;
                    floats[1] = 1;
                    floats[2] = 1;
                    floats[3] = 1;
                    // Maps x 0 and x 1 to pixels, so bs is the on-screen width of one index step.
                    point.mapPoints(floats, 401);
                    float bs = floats[2] - floats[0];
                    float tempLast = viewPortHandler.getContentWidth() - bs;
                    // The chart is reloaded once, the first time the new slot no longer fits. The
                    // flag is cleared so later ticks skip it.
                    if (tempLast <= 0 && needsReload) {
                        needsReload = false;
                        candleChart.reloadChart();
                    }
                    // While free width remains, the content shifts right by half a bar. Once full,
                    // it shifts left only when the newest slot is off-screen.
                    if (tempLast > 0) {
                        matrix.postTranslate(bs / 2.0F, 0);
                    } else if (candleChart.getHighestVisibleXIndex() < timeEntries.size() - emptyRight) {
                        matrix.postTranslate(-bs / 2.0F, 0);
                    }
                    // Drag offset is clamped at 0, so a full chart gets no extra drag room.
                    float minOffset = 0;
                    if (tempLast < 0) {
                        minOffset = 0;
                    } else {
                        minOffset = tempLast;
                    }
                    candleChart.setDragOffsetX(minOffset);
                    // Indicator types are set after the entry is added, so they are computed over
                    // the full entry list, new bar included.
                    candleEntry.setType(currIndicatorType, ((CandleDataSet) candleChart.getCandleData().getDataSet()).getEntries());
                    candleEntry.setLeftType(mainIndicatorType, ((CandleDataSet) candleChart.getCandleData().getDataSet()).getEntries());
                }
            }
        } else {
            // A tick with no new bar updates the last real bar in place, but only when both the
            // entry list and the data points reach lastIdx.
            if (((CandleDataSet) candleChart.getCandleData().getDataSet()).getEntries().size() - 1 >= lastIdx && candleChart.getCandleData().getDataPoints().size() - 1 >= lastIdx) {
                final CandleEntry entry = ((CandleDataSet) candleChart.getCandleData().getDataSet()).getEntries().get(lastIdx);
                int index = candleBeans.size() - 1;
                CandleBean bean = null;
                if (index < candleBeans.size() && index >= 0) {
                    bean = candleBeans.get(index);
                    double val = price;
                    bean.close = val;
                    entry.setClose(price);
                    // High and low only widen; close always takes the latest price.
                    if (price > entry.getHigh()) {
                        entry.setHigh(price);
                        bean.high = val;
                    }
                    if (price < entry.getLow()) {
                        entry.setLow(price);
                        bean.low = val;
                    }
                    // Volume and amount build up from the per-tick gaps, not from totals.
                    bean.volume = bean.volume + vGap;
                    entry.setmVolume((float) bean.volume);
                    bean.amount = bean.amount + aGap;
                    entry.setAllPrice(bean.amount);
                    if (entry.getLeftEntry() instanceof MovingAverageCrossIndicator) {
                        MovingAverageCrossIndicator crossIndicator = (MovingAverageCrossIndicator) entry.getLeftEntry();
                        Logger.logWarning("chartdebug", "元数据补点：" + crossIndicator.maxValue, "posion = " + index, crossIndicator.hashCode());
                    }
                }
                entry.setType(currIndicatorType, ((CandleDataSet) candleChart.getCandleData().getDataSet()).getEntries());
                entry.setLeftType(mainIndicatorType, ((CandleDataSet) candleChart.getCandleData().getDataSet()).getEntries());
                indicatorManager.replaceCandle(bean, index);
            } else {
                return;
            }
        }
        // Indicators are recomputed after either branch. The sub-renderer rebuilds its buffers
        // because the entry count may have changed.
        indicatorManager.computeIndicatorsAsync(true, chartType, currentType, quotesIndicatorsUtils.checkedPosition);
        CandleStickRenderer stickRenderer = (CandleStickRenderer) candleChart.getRenderer();
        if (stickRenderer.getSubRenderer() != null) {
            (stickRenderer.getSubRenderer()).initBuffers();
        }
        candleChart.notifyDataSetChanged();
        candleChart.invalidate();
    }


    boolean isSpecialType() {
        return currentType == 6
                || currentType == 8
                || currentType == 7;
    }

    long getCurrentTypeCode() {
        return QuotesUtils.periodMillis(currentType);
    }


    protected int getOptionType(String string) {
        return QuotesUtils.indicatorTypeOf(string);
    }

    /**
     * 控制view 的显示
     */
    protected void checkOption() {
        if (isPortrait) {
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) chartContainer2.getLayoutParams();
            // In portrait the chart height follows the screen width; a 1080-pixel-wide screen
            // gives 990.
            params1.height = (int) (DeviceGlobals.screenWidth / 1.09);
            chartContainer2.setLayoutParams(params1);
        }
        switch (currentType) {
            // Type 101 shows the time-share detail and scrolls to the bottom. 102, 103 and 105
            // hide both the detail and the options, and every other type shows the indicator
            // options.
            case 101:
                mTimeMoreView.setVisibility(View.VISIBLE);
                ll_option.setVisibility(View.GONE);

                scrollToBottom();
                break;
            case 102:
            case 103:
            case 105:
                mTimeMoreView.setVisibility(View.GONE);
                candleChart.clearHighlight();
                ll_option.setVisibility(View.GONE);
                setIndicatorVisible(View.GONE);
                break;
            default:
                // 其他显示指标选择
                mTimeMoreView.setVisibility(View.GONE);
                candleChart.clearHighlight();
                ll_option.setVisibility(View.VISIBLE);
                setIndicatorVisible(View.GONE);
                break;
        }
    }

    public void setIndicatorVisible(int visible) {
        if (indicatorView != null) {
            indicatorView.setVisibility(visible);
        }
    }


    public void setIndicatorChecked(boolean isChecked) {
        if (indicatorView != null) {
            indicatorView.setCGChecked(isChecked);
        }
    }

    protected String longToStr(long d) {
        return longToStr(d, false);
    }

    protected String longToStr(long d, boolean isSingleText) {
        SimpleDateFormat format = getDateFormat("HH:mm");
        return format.format(getDate(d));
    }

    protected String longToStr_k(long d, boolean xSingleText) {
        // The single-text form keeps only the day, which is why day comparisons above use it.
        SimpleDateFormat format = xSingleText ? getDateFormat("yyyy-MM-dd") : getDateFormat("MM-dd HH:mm");
        return format.format(getDate(d));
    }

    /**
     * Turns yyyyMMdd into MM/dd; input that cannot be parsed gives an empty string.
     */
    protected String pase5DayDate(String timeDate) {
        SimpleDateFormat format = getDateFormat("yyyyMMdd");
        try {
            Date date = format.parse(timeDate);
            SimpleDateFormat format1 = getDateFormat("MM/dd");
            return format1.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Any formatting failure shows "--" instead.
     */
    protected String pase5DayXAxis(long ts) {
        try {
            SimpleDateFormat format1 = getDateFormat("MM/dd HH:mm");
            return format1.format(getDate(ts));
        } catch (Exception e) {
            return "--";
        }
    }

    protected void updateGoldenSection(CandleDataSet dataSet) {
        if (dataSet == null) {
            return;
        }
        // Golden-section lines are cleared to empty arrays when there is no qid, the lines are
        // switched off, either bound is 0, or no ratios are selected.
        if (TextUtils.isEmpty(qid) || !preferences.isGoldenSectionShown(qid)) {
            dataSet.yValues = new float[0];
            dataSet.labels = new String[0];
            return;
        }
        float s = preferences.getGoldenSectionHigh(qid);
        float e = preferences.getGoldenSectionLow(qid);
        if (s == 0 || e == 0) {
            dataSet.yValues = new float[0];
            dataSet.labels = new String[0];
            return;
        }
        HashSet<Float> selects = preferences.getSelectRate(qid);
        if (selects.size() == 0) {
            dataSet.yValues = new float[0];
            dataSet.labels = new String[0];
            return;
        }
        // The two bounds wrap the ratios: index 0 is the high, labelled 1.000, and the last index
        // is the low, labelled 0.000. With 3 ratios there are 5 lines. HashSet order is not
        // defined, so the middle lines are not sorted.
        final int size = selects.size() + 2;
        dataSet.yValues = new float[size];
        dataSet.labels = new String[size];
        dataSet.yValues[0] = s;
        dataSet.yValues[size - 1] = e;
        dataSet.labels[0] = "1.000";
        dataSet.labels[size - 1] = "0.000";
        int index = 1;
        for (Float f : selects) {
            dataSet.yValues[index] = goldenPrice(s, e, f);
            dataSet.labels[index] = RequestSigner.format(f, 3, false);
            index++;
        }
    }

    float goldenPrice(float high, float low, float target) {
        // With high 10.5, low 10.0 and target 0.618 the raw value is 10.309. It is then formatted
        // to the larger decimal count of the two bounds.
        float result = low + (high - low) * target;
        int o = Math.max(QuotesUtils.countDecimals(RequestSigner.normalize("" + high), false),
                QuotesUtils.countDecimals(RequestSigner.normalize("" + low), false));
        String value = RequestSigner.format(result, o, false);
        return NumberUtils.toFloat(value);
    }

    /**
     * True only for times inside the inclusive range from the first entry of pointTimes to the
     * last entry of pricePoints; either array being empty gives false.
     */
    protected boolean formateTime(long mTime) {
        if (pointTimes == null || pricePoints == null || pointTimes.length == 0 || pricePoints.length == 0) {
            return false;
        }
        long startTime = pointTimes[0];
        long endTime = pricePoints[pricePoints.length - 1];
        if (mTime < startTime || mTime > endTime) {
            return false;
        }
        return true;
    }

    /**
     * Only the upper bound is checked, against the end of the last region of the first module.
     */
    protected boolean formatFiveTime(long mTime) {
        if (timeModules == null || timeModules.size() == 0) {
            return false;
        }
        TimeModule module = timeModules.get(0);
        if (module == null || module.region == null || module.region.size() == 0) {
            return false;
        }
        long endTime = module.region.get(module.region.size() - 1).end;
        if (mTime > endTime) {
            return false;
        }
        return true;
    }

    protected void formatData(ArrayList<CandleBean> candleBeans) {
        // Walks backwards so a removal does not shift entries not yet visited. Any bar with a
        // price of zero or below is dropped.
        for (int i = candleBeans.size() - 1; i >= 0; i--) {
            CandleBean s = candleBeans.get(i);
            if (s.open <= 0 ||
                    s.close <= 0 ||
                    s.high <= 0 ||
                    s.low <= 0) {
                candleBeans.remove(s);
            }
        }
    }

    protected void formatData(TimeModule t) {
        for (int i = 0; i < t.region.size(); i++) {
            TimeRegionModule temp = t.region.get(i);
            long start = temp.start;
            long end = temp.end;
            for (int j = temp.quotes.size() - 1; j >= 0; j--) {
                TimePointModule item = temp.quotes.get(j);
                // Points at or below zero are kept only for ids in the special list.
                if (!QuotesUtils.isInSpecialList(t.id) && item.price <= 0) {
                    temp.quotes.remove(item);
                    continue;
                }
                long time = item.time;
                if (time < start || time > end) {
                    temp.quotes.remove(item);
                }
                // A point earlier than the one before it is dropped, so each region stays in time
                // order.
                if (j > 0) {
                    TimePointModule last = temp.quotes.get(j - 1);
                    if (last.time > time) {
                        temp.quotes.remove(item);
                    }
                }
            }
        }
    }

    protected void postShowloading() {
        isRespond = false;
        chartContainer.setVisibility(View.GONE);
        // The chart stays hidden until message 7001 arrives one second later.
        handler.sendEmptyMessageDelayed(7001, 1000);
    }

    protected void invidateData(ArrayList<CandleBean> candleBeans, boolean e, boolean isTypeChage) {
            candleChart.setVisibility(View.VISIBLE);
            // The indicator manager gets the candles before initData builds the chart from them.
            indicatorManager.setCandles(candleBeans);
            initData(candleBeans, e, isTypeChage);
    }

    protected void setCharIndex() {
        // These are static fields, so the periods read here apply to every chart in the process.
        ChartConstants.AXIS_TEXT_SIZE = preferences.getMacdShortPeriod();
        ChartConstants.TOP_MARGIN = preferences.getMacdLongPeriod();
        ChartConstants.LEFT_MARGIN = preferences.getMacdSignalPeriod();
        ChartConstants.BOTTOM_MARGIN = preferences.getBollPeriodsCount();
        ChartConstants.RIGHT_MARGIN = preferences.getKdjPeriodsCount();
        ChartConstants.TICK_LENGTH = preferences.getKdjPeriodsCount2();
        ChartConstants.TICK_WIDTH = preferences.getKdjPeriodsCount3();
        ChartConstants.POINT_RADIUS = preferences.getRsiPeriodsCount1();
        ChartConstants.LABEL_PADDING = preferences.getRsiPeriodsCount2();
        List<Integer> emptyInts = new ArrayList<>();
        for (int i = 0; i < ChartConstants.MAX_LINES; i++) {
            ChartConstants.SCALE_TABLE[i] = preferences.getSmaPeriodsCount(i + 1);
            if (preferences.isSmaChecked(i + 1)) {
                emptyInts.add(i);
            }
        }
        ChartConstants.EMPTY_INTS = new int[emptyInts.size()];
        for (int i = 0; i < emptyInts.size(); i++) {
            ChartConstants.EMPTY_INTS[i] = emptyInts.get(i);
        }
        ChartConstants.TITLE_SIZE = preferences.getEnvPeriodsCount();
        ChartConstants.MIN_SCALE = preferences.getEnvPeriodsCount1();
        ChartConstants.LEGEND_SIZE = preferences.getWrPeriodsCount();
        ChartConstants.ROW_HEIGHT = preferences.getVrPeriodsCount();
        ChartConstants.HEADER_SIZE = preferences.getCciPeriodsCount();
        ChartConstants.CELL_PADDING = preferences.getBiasPeriodsCount1();
        ChartConstants.SMALL_TEXT_SIZE = preferences.getBiasPeriodsCount2();
        ChartConstants.LARGE_TEXT_SIZE = preferences.getBiasPeriodsCount3();
        ChartConstants.GRID_WIDTH = preferences.getBbiPeriodsCount1();
        ChartConstants.LINE_WIDTH = preferences.getBbiPeriodsCount2();
        ChartConstants.SUB_TEXT_SIZE = preferences.getBbiPeriodsCount3();
        ChartConstants.MAX_TEXT_SIZE = preferences.getBbiPeriodsCount4();
        ChartConstants.SELECTED_INDICES = preferences.getNotIgnoreZeroQuote();
        ChartConstants.SPACING = preferences.getSarPeriodsCount();
        ChartConstants.STEP_COUNT = preferences.getSarStep();
        ChartConstants.TOOLTIP_PADDING = preferences.getSarMoveValue();
    }
}
