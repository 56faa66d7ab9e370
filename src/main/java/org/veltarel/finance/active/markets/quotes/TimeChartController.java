/*
 * Builds and live-updates an intraday price chart on a CandleStickChart. loadTimeData normalises
 * the server modules and keeps the first one. bindTimeChart then lays that module's trading
 * regions end to end on one x axis measured in seconds. It turns each quote into a candle plus a
 * time label, and sets up the data set, theme, axes and renderers. After that, onQuoteUpdate and
 * appendTick either update the last minute's candle or append a new one. The three calls must run
 * in that order, because each later step reads state the earlier one left: timeModule, entries,
 * timeLabels, the region arrays, lastClosePrice and oneHandWeight.
 */
package org.veltarel.finance.active.markets.quotes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.SparseArray;
import android.view.View;

import cn.feng.skin.manager.loader.SkinManager;

import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.charts.PointView;
import com.alnobex.corechart.components.XAxis;
import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.data.AverageEntry;
import com.alnobex.corechart.data.CandleData;
import com.alnobex.corechart.data.CandleDataSet;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.DataPoint;
import com.alnobex.corechart.renderer3.CandleStickRenderer;
import com.alnobex.corechart.renderer3.MaCandleRenderer;
import com.alnobex.corechart.utils.ChartColors;
import com.alnobex.corechart.utils.DecimalValueFormatter;
import com.alnobex.corechart.utils.Sample;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.trade.modules.TimeChartModuleInfo;
import org.veltarel.finance.trade.modules.TimeModule;
import org.veltarel.finance.trade.modules.TimePointModule;
import org.veltarel.finance.trade.modules.TimeRegionModule;

/**
 * 功能描述：分时图统一控制类
 */


public class TimeChartController {
    private Context context;

    //用来区分是否包含成交量
    private boolean hasVolume = true;
    /**
     * -1 keeps the chart's default y-axis formatting; any other value sets the y-axis decimals in
     * applyChartTheme and is passed to every setMainType call.
     */
    public int precision = -1;
    //持仓均价label
    public String holdAvgLabel = "持仓均价";
    //分时数据
    ArrayList<CandleEntry> entries;
    //时间轴数据
    ArrayList<DataPoint> timeLabels;
    /**
     * Per-entry weight given to each CandleEntry and used in appendTick's amount increment; set
     * from the qid table or from setOneHandWeight, and raised to at least 1 while binding.
     */
    private int oneHandWeight = 1;
    protected float lastClosePrice;        // 昨收、结算
    /**
     * Base time for toIndex. bindTimeChart moves it to each region's start in turn, so afterwards
     * it holds the last region's start.
     */
    protected long startTime;
    /**
     * Type code passed to every CandleEntry created here; bindTimeChart sets it before any entry
     * is built.
     */
    protected int mainType;
    /**
     * Increments for the current tick, added to the last candle only when the cumulative deal
     * figures grew since the previous tick, otherwise 0.
     */
    protected double holdVolume;
    protected double holdAmount;
    /**
     * Cumulative deal volume and money seen on the previous tick; they start at 0, so the first
     * tick always counts as growth.
     */
    protected double lastDealVolume;
    protected double lastDealMoney;
    /**
     * First module kept by loadTimeData; bindTimeChart reads it without a null check, so
     * loadTimeData must run first.
     */
    private TimeModule timeModule;
    private CandleStickChart chart;
    /**
     * Records the hasVolume value last used to recompute main types in setOneHandWeight, so a
     * change can be detected.
     */
    private boolean mainTypeApplied = false;
    /**
     * Once setOneHandWeight has run, the qid lookup table no longer overrides the weight.
     */
    private boolean weightFromDetail = false;
    /**
     * Static, so it is shared by all controllers; each constructor refills it with the same
     * values, which put simply overwrites.
     */
    private final static HashMap<String, Integer> qidWeights = new HashMap<>();
    private static final int[] powersOfTen = {1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000, 1000000000};
    /**
     * Parallel arrays with one slot per region, filled by bindTimeChart: start and end in
     * milliseconds, and the offset in seconds of all earlier regions. appendTick uses them to map
     * a live timestamp to an x index.
     */
    private long[] regionStarts;
    private long[] regionEnds;
    private long[] regionOffsets;

    /**
     * Links the chart and the point view to each other, so the highlight point can be moved
     * through chart.pointView.
     */
    public TimeChartController(CandleStickChart chart, PointView pointView) {
        this.context = chart.getContext();
        this.chart = chart;
        this.chart.pointView = pointView;
        initQidWeights();
        pointView.setmChart(this.chart);
    }

    private void initQidWeights() {
        qidWeights.put("5", 1000);
        qidWeights.put("6", 1);
        qidWeights.put("144", 100);
        qidWeights.put("294", 100);
        qidWeights.put("295", 100);
        qidWeights.put("10", 100);
        qidWeights.put("8", 1000);
        qidWeights.put("7", 10);
        qidWeights.put("296", 100);
        qidWeights.put("297", 12500);
        qidWeights.put("298", 10);
        qidWeights.put("303", 30);
        qidWeights.put("20001", 100);
        qidWeights.put("20002", 100);
    }

    /**
     * Takes the weight from the table only when the qid is listed and no weight has come from
     * setOneHandWeight; unlisted qids keep the current weight.
     */
    private void applyWeightForQid(String qid) {
        if (qidWeights.containsKey(qid) && !weightFromDetail) {
            oneHandWeight = qidWeights.get(qid);
            Logger.logDebug("oneHandWeight11", "qid:\t" + qid, "in map:\t" + oneHandWeight);
        }
    }

    /**
     * If the weight changes while entries exist, each entry gets the new weight and its main type
     * is recomputed. The second block recomputes again when hasVolume changed since the last
     * recompute. The new weight is stored last, so the comparison uses the old value.
     */
    public void setOneHandWeight(int holdNum) {
        Logger.logDebug("oneHandWeight11", "from detail:\t" + holdNum);
        weightFromDetail = true;
        if (entries != null && entries.size() > 0) {
            if (oneHandWeight != holdNum) {
                for (CandleEntry entry : entries) {
                    entry.setOneHandWeight(holdNum);
                    entry.setMainType(201, entries, hasVolume, precision);
                }
                mainTypeApplied = hasVolume;
            }
            if (mainTypeApplied != hasVolume) {
                for (CandleEntry entry : entries) {
                    entry.setMainType(201, entries, hasVolume, precision);
                }
                mainTypeApplied = hasVolume;
            }
        }
        this.oneHandWeight = holdNum;
    }

    /**
     * 刷新图表
     */
    public void refreshChart() {
        if (null != chart) {
            chart.notifyDataSetChanged();
            chart.invalidate();
        }
    }

    /**
     * Normalises every module in the response, then keeps only the first. The list must hold at
     * least one module, because get(0) throws on an empty one.
     */
    public void loadTimeData(TimeChartModuleInfo moduleInfo) {
        if (moduleInfo == null) {
            return;
        }

        if (moduleInfo.data == null) return;
        // Created once per call and filled with quotes whose close is zero or negative, keyed by a
        // count that restarts at 0 for each region.
        SparseArray arrRm = new SparseArray();
        applyWeightForQid(moduleInfo.data.qid);
        for (int i = 0, size = moduleInfo.data.data.size(); i < size; i++) {
            TimeModule module = moduleInfo.data.data.get(i);
            module.id = moduleInfo.data.qid;
            // The parsed type with 100 added; NumberUtils.parseInt handles the string form.
            module.type = NumberUtils.parseInt(moduleInfo.data.type) + 100;
            // Seeded with Long.MAX_VALUE so the first region start always replaces it; the loop
            // keeps the minimum start and the maximum end over all regions.
            module.starttime = Long.MAX_VALUE;
            module.showstime = moduleInfo.data.showstime;
            module.showetime = moduleInfo.data.showetime;
            if (module.region != null) {
                for (int j = 0, rSize = module.region.size(); j < rSize; j++) {
                    TimeRegionModule timeRegionModule = module.region.get(j);

                    if (timeRegionModule.start < module.starttime) {
                        module.starttime = timeRegionModule.start;
                    }

                    if (timeRegionModule.end > module.endtime) {
                        module.endtime = timeRegionModule.end;
                    }

                    if (timeRegionModule.quotes != null) {
                        int count = timeRegionModule.quotes.size();

                        int x = 0;
                        for (int ii = 0; ii < count; ii++) {
                            // The check uses the string close c, whereas removeOutOfRangeQuotes
                            // later checks the parsed price.
                            if (NumberUtils.parseDouble(timeRegionModule.quotes.get(ii).c) <= 0) {
                                arrRm.put(x, timeRegionModule.quotes.get(ii));
                                x++;
                            }
                        }
                        // Qids in the special list keep their non-positive quotes; all other qids
                        // have them removed by object identity.
                        if (!QuotesUtils.isInSpecialList(moduleInfo.data.qid)) {
                            for (int ii = 0; ii < arrRm.size(); ii++) {
                                timeRegionModule.quotes.remove(arrRm.get(ii));
                            }
                        }
                        int rc = timeRegionModule.quotes.size();
                        for (int ii = 0; ii < rc; ii++) {
                            // Runs only after filtering, so only the quotes that remain are
                            // prepared.
                            timeRegionModule.quotes.get(ii).formateData();
                        }
                    }
                }
            }
        }
        timeModule = moduleInfo.data.data.get(0);
    }

    /**
     * 绑定分时图数据
     *
     * @param data 行情数据
     */
    public void bindTimeChart(QuotesBean data) {
        // Resets the chart, then rebuilds entries and labels from timeModule. It returns early,
        // leaving the chart reset but with no new data, when every region has been removed.
        chart.setVisibility(View.VISIBLE);
        chart.pointView.visible = true;

        chart.resetChart();

        // set last close and init chart data
        if (!Double.isNaN(data.getDoubleLastCloseOrSettlementPrice()) && data.getDoubleLastCloseOrSettlementPrice() != 0) {
            lastClosePrice = (float) data.getDoubleLastCloseOrSettlementPrice();
        } else {
            // When the bean has no usable last close or settlement price, it is derived as sell
            // minus margin, rounded to data.digits and written back to the bean. For example, sell
            // 10.50 and margin 0.30 give 10.20.
            BigDecimal temp = new BigDecimal(data.getSell()).subtract(new BigDecimal(data.getMarginDouble()));
            lastClosePrice = NumberFormatter.parseFloat(NumberFormatter.format(temp.floatValue(), data.digits, false));
            data.setLastClose(NumberFormatter.format(temp.floatValue(), data.digits, false));
        }

        // Filtering runs before the opening point is added, so that synthetic point is never
        // removed.
        removeOutOfRangeQuotes(timeModule);

        if (timeModule.region.size() == 0) {
            return;
        }

        entries = new ArrayList<CandleEntry>();
        timeLabels = new ArrayList<DataPoint>();

        // hasVolume starts false and becomes true only when some quote has both a positive volume
        // and a positive amount.
        mainType = 201;
        hasVolume = false;

        // set time range
        chart.customMinX = 0;
        // The x range covers only trading time. For example, regions 09:30–11:30 and 13:00–15:00
        // give 7200 + 7200 = 14400 seconds, and the lunch gap is not drawn.
        chart.customMaxX = totalDurationSeconds(timeModule);
        startTime = timeModule.region.get(0).start;
        // Must run after startTime is set to the first region's start, because the copied point is
        // stamped with that value.
        prependOpeningPoint(timeModule);
        // labels
        float[] values = new float[(timeModule.region.size() + 1) * 2];
        // values holds (x, 0) pairs and labels holds the clock texts at region boundaries. For the
        // two regions above: labels [09:30, 13:00, 15:00] and values [0,0, 7200,0, 14400,0]. Each
        // region's end lands at the same x as the next region's start.
        String[] labels = new String[timeModule.region.size() + 1];
        regionStarts = new long[timeModule.region.size()];
        regionEnds = new long[timeModule.region.size()];
        regionOffsets = new long[timeModule.region.size()];

        // Pair 0 is always x = 0, labelled with the first region's start.
        if (values.length > 0) {
            values[0] = 0;
            values[1] = 0;

            labels[0] = formatClock(timeModule.region.get(0).start, true);
            regionOffsets[0] = 0;
        }

        double vol = 0;
        double amount = 0;

        int prevTimeModuleDuration = 0;
        // prevTimeModuleDuration holds the total seconds of all earlier regions, so every region
        // continues where the previous one stopped on the x axis.
        for (int i = 0; i < timeModule.region.size(); i++) {
            TimeRegionModule timeRegionModule = timeModule.region.get(i);
            // each region's indexes are computed from its own start
            startTime = timeRegionModule.start;
            // store the region start/end
            regionStarts[i] = startTime;
            regionEnds[i] = timeRegionModule.end;

            if (i > 0) {
                TimeRegionModule timeRegionModulePrev = timeModule.region.get(i - 1);
                long preTimeModuleDuration = timeRegionModulePrev.end - timeRegionModulePrev.start;
                // Milliseconds are converted to whole seconds before being added, matching the
                // unit that toIndex returns.
                prevTimeModuleDuration += (int) (preTimeModuleDuration / 1000l);

                regionOffsets[i] = prevTimeModuleDuration;
                //精简时间显示
                labels[i] = formatClock(timeRegionModule.start, true);
                if (i == timeModule.region.size() - 1) {
                    labels[i + 1] = formatClock(timeRegionModule.end, true);
                }
            }

            if (timeModule.region.size() == 1) {
                labels[1] = formatClock(timeRegionModule.end, true);
            }

            // With startTime at this region's start, toIndex(end) is the region's own length;
            // adding the offset gives its right edge on the shared axis.
            values[(i + 1) * 2] = toIndex(timeRegionModule.end) + prevTimeModuleDuration;
            values[(i + 1) * 2 + 1] = 0;

            for (int j = 0; j < timeRegionModule.quotes.size(); j++) {
                TimePointModule timePoint = timeRegionModule.quotes.get(j);
                vol += NumberUtils.parseDouble(timePoint.v);
                amount += NumberUtils.parseDouble(timePoint.a);
                final String time = formatTime(timePoint.time);
                // The x position is seconds from this region's start plus the earlier regions'
                // seconds. For example, a quote at 13:05 in the second region gives 300 + 7200 =
                // 7500.
                final int timeIndex = toIndex(timePoint.time) + prevTimeModuleDuration;
                final double price = timePoint.price;
                final double close = NumberFormatter.parseDouble(timePoint.c);
                final double volume = NumberFormatter.parseDouble(timePoint.v);

                // A weight below 1, for example 0 from a detail record, is raised to 1 before any
                // entry is created.
                if (oneHandWeight < 1) {
                    oneHandWeight = 1;
                }

                final double dealAmount = NumberFormatter.parseDouble(timePoint.a);
                double low = NumberUtils.parseDouble(timePoint.l);
                final double high = NumberUtils.parseDouble(timePoint.h);
                final double open = NumberUtils.parseDouble(timePoint.o);
                // addCandle can drop the point, yet the touch point below is still placed at the
                // last quote's index.
                addCandle(time, timeIndex, timePoint.time, high, low, open, close, volume, dealAmount);
                if (j == timeRegionModule.quotes.size() - 1) {
                    // make last point highlight
                    chart.pointView.setTouchPoint(timeIndex, (float) timePoint.price);
                }
                // Once one quote has both positive volume and positive amount, the check stops for
                // the rest of the binding.
                if (!hasVolume) {
                    double pointVolume = NumberFormatter.parseDouble(timePoint.v);
                    double pointAmount = NumberFormatter.parseDouble(timePoint.a);
                    if (pointVolume > 0 && pointAmount > 0) {
                        hasVolume = true;
                    }
                }
            }
            // Totals are added onto the module's existing values, then the running sums are reset
            // for the next region.
            timeModule.totalVol += vol;
            timeModule.totalAmount += amount;
            vol = 0;
            amount = 0;

        }
        // With no quotes at all, a single flat candle at the last close is placed at x = 0. This
        // means entries.get(0) below always has an element.
        if (entries.size() == 0) {
            double c = lastClosePrice;
            addCandle(this.formatTime(regionStarts[0]), 0, regionStarts[0], c, c, c, c, 0, 0);
        } else {
            // last point highlight
            chart.setmIndicesToHightlight(new Sample[]{new Sample(entries.size() - 1, 0)});
        }

        for (int ii = 0; ii < entries.size(); ii++) {
            CandleEntry entry = entries.get(ii);
            // MA5 type 1 is used only when both the module's total amount and total volume are
            // positive; otherwise 0. appendTick copies this value onto new candles.
            if (timeModule.totalAmount > 0 && timeModule.totalVol > 0) {
                entry.setCacuMA5_Type(1);
            } else {
                entry.setCacuMA5_Type(0);
            }
        }

        // The data set is seeded with the first entry's close.
        CandleDataSet set1 = new CandleDataSet(entries, entries.get(0).getClose());
        applyChartTheme(set1);

        // A zero last close leaves the data set's radius unset.
        if (lastClosePrice != 0)
            set1.setRadius(lastClosePrice);

        // This runs after applyChartTheme sets touch-up clearing to true, so the bound chart ends
        // up with it false.
        chart.setmTouchUpClear(false);

        set1.label = holdAvgLabel;
        set1.setDrawOrder(201);
        set1.labelsEnabled = true;
        set1.xLabels = labels;
        set1.xValues = values;
        set1.setDrawIndex(301);

        set1.setDrawHighlight(true);

        chart.setScaleXEnabled(false);
        chart.setScaleYEnabled(false);
        CandleData candleData = new CandleData(timeLabels, set1);

        YAxis leftYAxis = chart.getAxisLeft();
        leftYAxis.setDataSet(set1);

        YAxis rightYAxis = chart.getAxisRight();
        rightYAxis.setDataSet(set1);

        chart.getViewPortHandler().setScale(1f, 1f);
        chart.setData(candleData);

        // Main types are recomputed over the chart's own entry list after setData, using the final
        // hasVolume.
        List<CandleEntry> shows = chart.getCandleData().getDataSet().getEntries();
        for (CandleEntry entry : shows) {
            entry.setMainType(201, shows, hasVolume, precision);
        }

        // The aux renderer must be created before its line-only mode can be set from hasVolume;
        // appendTick later relies on it existing.
        CandleStickRenderer candleStickRenderer = (CandleStickRenderer) chart.getRenderer();
        candleStickRenderer.createAuxRenderer(201);
        if (candleStickRenderer.getAuxRenderer() instanceof MaCandleRenderer) {
            ((MaCandleRenderer) candleStickRenderer.getAuxRenderer()).setLineOnly(hasVolume);
        }

        candleStickRenderer.createMainRenderer(-1);

        chart.getCandleData().getDataSet().barSpace = (float) 0.92;
        chart.notifyDataSetChanged();
        chart.invalidate();
    }

    /**
     * 移除熔断区、非交易时间内的数据
     */
    protected void removeOutOfRangeQuotes(TimeModule moduleInfo) {
        // Removes, in every region, quotes with a non-positive price (unless the module id is in
        // the special list) and quotes whose time falls outside that region's start–end.
        for (int i = 0; i < moduleInfo.region.size(); i++) {
            TimeRegionModule timeRegionModule = moduleInfo.region.get(i);
            long start = timeRegionModule.start;
            long end = timeRegionModule.end;

            int size = timeRegionModule.quotes.size();
            // Walks backwards so that removing an element never shifts an element not yet visited.
            for (int j = size - 1; j >= 0; j--) {
                TimePointModule timePoint = timeRegionModule.quotes.get(j);

                if (!QuotesUtils.isInSpecialList(moduleInfo.id) && timePoint.price <= 0) {
                    timeRegionModule.quotes.remove(timePoint);
                } else if (timePoint.time < start || timePoint.time > end) {
                    timeRegionModule.quotes.remove(timePoint);
                }
            }
        }
    }

    /**
     * Adds up each region's length in whole seconds, ignoring gaps between regions; this matches
     * the x axis that bindTimeChart builds.
     */
    protected long totalDurationSeconds(TimeModule timeModule) {
        long duration = 0;
        for (int i = 0; i < timeModule.region.size(); i++) {
            TimeRegionModule timeRegionModule = timeModule.region.get(i);
            duration += (timeRegionModule.end - timeRegionModule.start) / 1000;
        }
        return duration;
    }

    /**
     * Copies the values of the first quote from the first non-empty region into a new point
     * stamped with startTime, and inserts it at the head of the first region. It does nothing if
     * there are no regions or every region is empty.
     */
    private void prependOpeningPoint(TimeModule moduleInfo) {
        if (moduleInfo.region.size() == 0) {
            return;
        }

        ArrayList<TimePointModule> quotes = null;
        TimeRegionModule timeRegionModule;
        // The first non-empty region can be a later one, but the copy is always inserted into
        // region 0.
        for (int i = 0; i < moduleInfo.region.size(); i++) {
            timeRegionModule = moduleInfo.region.get(i);
            if (timeRegionModule.quotes.size() > 0) {
                quotes = timeRegionModule.quotes;
                break;
            }
        }

        if (quotes == null) {
            return;
        }

        TimePointModule firstQuote = new TimePointModule();
        TimePointModule timePoint = quotes.get(0);

        firstQuote.c = timePoint.c;
        firstQuote.t = startTime + "";
        firstQuote.v = timePoint.v;
        firstQuote.o = timePoint.o;
        firstQuote.l = timePoint.l;
        firstQuote.h = timePoint.h;
        firstQuote.a = timePoint.a;
        firstQuote.formateData();

        // Inserted at index 0, so bindTimeChart reads it first for region 0 and the opening point
        // becomes the first entry.
        moduleInfo.region.get(0).quotes.add(0, firstQuote);
    }

    /**
     * Produces the same hour:minute text as formatClock.
     */
    protected String formatTime(long time) {
        return formatClock(time, false);
    }

    /**
     * The HH:mm pattern in the default time zone, so labels show hours and minutes only.
     */
    protected String formatClock(long time, boolean removeSeconds) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(new Date(time));
    }

    /**
     * Keeps timeLabels and entries in step, so entry x equals its label's list position. A point
     * whose index is lower than the last label's value is dropped; equal indices are kept.
     */
    protected void addCandle(String label, int timeIndex, long timestamp,
                             double high, double low, double open, double close, double volume, double amount) {
        // ensure sequential
        if (timeLabels.size() > 0 && timeIndex < timeLabels.get(timeLabels.size() - 1).value) {
            return;
        }
        // The label carries the x index in seconds, while the entry carries its list position;
        // appendTick relies on both.
        timeLabels.add(new DataPoint(label, timeIndex, timestamp));
        entries.add(new CandleEntry(
                entries.size(), (float) high, (float) low, (float) open, (float) close, (float) volume, oneHandWeight, amount, mainType));
    }

    /**
     * Whole seconds since startTime, truncated toward zero; a time before startTime gives a
     * negative index.
     */
    public int toIndex(long time) {
        return (int) ((time - startTime) / 1000);
    }

    protected void applyChartTheme(CandleDataSet set) {
        // bg color
        set.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
        set.textColor = SkinManager.getInstance().getColor(R.color.sk_main_text);

        // Two palettes, chosen by whether an external skin is active. Within each, the isColor
        // setting decides whether rises use red and falls green, or the reverse.
        if (!SkinManager.getInstance().isExternalSkin()) {
            set.setLineColor(Color.argb(230, 56, 78, 104));
            set.setAreaColor(Color.WHITE);
            set.setFillColor(Color.argb(127, 0, 0, 0));
            set.shadowColor = Color.argb(25, 0, 0, 0);

            set.setRiseColor(Color.rgb(45, 113, 174));
            set.setRiseFillColor(Color.argb(0x33, 45, 113, 174));
            set.highlightColor = Color.argb(128, 0, 0, 0);
            set.crossTextColor = context.getResources().getColor(R.color.public_word_white);
            set.setClearColor(Color.argb(0, 0, 0, 0));
            set.resistanceColor = Color.rgb(188, 131, 0);
            set.setHitColor(Color.rgb(0xAA, 0x20, 0xAF));
            set.markerBackgroundColor = Color.rgb(0xFF, 0xBB, 0x22);
            set.setRestColor(Color.rgb(0xA8, 0xA8, 0xA8));
            set.outDayColor = Color.rgb(0xAE, 0xAE, 0xAE);
            final int firstCycleColor = Color.rgb(233, 245, 255);
            final int secondCycleColor = Color.rgb(238, 246, 234);
            final int thirdCycleColor = Color.rgb(255, 249, 234);
            final int fourthCycleColor = Color.rgb(255, 237, 232);
            set.maColors = new int[]{Color.argb(0xcc, Color.red(firstCycleColor), Color.green(firstCycleColor), Color.blue(firstCycleColor)), Color.argb(0xcc, Color.red(firstCycleColor), Color.green(firstCycleColor), Color.blue(firstCycleColor)), Color.argb(0xcc, Color.red(secondCycleColor), Color.green(secondCycleColor), Color.blue(secondCycleColor)), Color.argb(0xcc, Color.red(thirdCycleColor), Color.green(thirdCycleColor), Color.blue(thirdCycleColor)), Color.argb(0xcc, Color.red(fourthCycleColor), Color.green(fourthCycleColor), Color.blue(fourthCycleColor))};
            set.timeTextColor = Color.rgb(255, 255, 255);

            set.neutralColor = Color.rgb(45, 113, 174);
            set.risingColor = Color.rgb(235, 44, 18);
            set.fallingColor = Color.rgb(34, 143, 32);

            // The swap changes the up, down, trend, last-price and max/min colours together.
            if (SettingData.getInstance(context).isColor()) {
                set.upColor = Color.rgb(235, 44, 18);
                set.downColor = context.getResources().getColor(R.color.public_green_color);

                set.trendUpColor = context.getResources().getColor(R.color.quote_red_color);
                set.trendDownColor = context.getResources().getColor(R.color.quote_green_color);

                set.lastPriceColor = context.getResources().getColor(R.color.public_red_color);
                set.maxColor = context.getResources().getColor(R.color.public_red_maxmin_price);
                set.minColor = context.getResources().getColor(R.color.public_green_maxmin_price);
            } else {
                set.upColor = context.getResources().getColor(R.color.public_green_color);
                set.downColor = Color.rgb(235, 44, 18);

                set.trendUpColor = context.getResources().getColor(R.color.quote_green_color);
                set.maxColor = context.getResources().getColor(R.color.public_green_maxmin_price);
                set.minColor = context.getResources().getColor(R.color.public_red_maxmin_price);

                set.trendDownColor = context.getResources().getColor(R.color.quote_red_color);
                set.lastPriceColor = context.getResources().getColor(R.color.public_green_color);
            }
            // zero line
            set.setZeroLineColor(Color.argb(178, 0, 0, 0));

            //设置各个坐标轴的颜色
            chart.getXAxis().setTextColor(Color.argb(127, 0, 0, 0));
            chart.getXAxis().setGridColor(Color.argb(25, 0, 0, 0));
            chart.getXAxis().setAxisLineColor(Color.argb(25, 0, 0, 0));
            chart.getAxisLeft().setTextColor(Color.argb(127, 0, 0, 0));
            chart.getAxisLeft().setGridColor(Color.argb(25, 0, 0, 0));
            chart.getAxisLeft().setAxisLineColor(Color.argb(25, 0, 0, 0));

            set.lightColor = ChartColors.MASK_COLOR;
            set.labelTextColor = ChartColors.LABEL_COLOR;
        } else {
            set.setLineColor(Color.argb(230, 145, 150, 155));
            set.setAreaColor(context.getResources().getColor(R.color.th_bg_grey_night));
            set.highlightColor = Color.argb(128, 0, 0, 0);
            set.crossTextColor = context.getResources().getColor(R.color.tr_main_color_gray_light);
            set.timeTextColor = context.getResources().getColor(R.color.tr_main_color_gray_light);
            set.setFillColor(Color.argb(122, 0x7A, 0x7A, 0x7A));
            set.setClearColor(Color.argb(0, 0, 0, 0));
            set.resistanceColor = Color.rgb(188, 131, 0);
            final int firstCycleColor = Color.rgb(14, 72, 122);
            final int secondCycleColor = Color.rgb(72, 109, 56);
            final int thirdCycleColor = Color.rgb(139, 177, 74);
            final int fourthCycleColor = Color.rgb(120, 66, 44);
            set.outDayColor = Color.rgb(0x65, 0x6C, 0x72);
            set.maColors = new int[]{Color.argb(0x4c, Color.red(firstCycleColor), Color.green(firstCycleColor), Color.blue(firstCycleColor)), Color.argb(0x4c, Color.red(firstCycleColor), Color.green(firstCycleColor), Color.blue(firstCycleColor)), Color.argb(0x4c, Color.red(secondCycleColor), Color.green(secondCycleColor), Color.blue(secondCycleColor)), Color.argb(0x4c, Color.red(thirdCycleColor), Color.green(thirdCycleColor), Color.blue(thirdCycleColor)), Color.argb(0x66, Color.red(fourthCycleColor), Color.green(fourthCycleColor), Color.blue(fourthCycleColor))};

            set.neutralColor = Color.rgb(45, 113, 174);
            set.risingColor = Color.rgb(235, 44, 18);
            set.fallingColor = Color.rgb(34, 143, 32);

            if (SettingData.getInstance(context).isColor()) {
                set.upColor = Color.rgb(235, 44, 18);
                set.downColor = context.getResources().getColor(R.color.public_green_color);

                set.trendUpColor = SkinManager.getInstance().getColor(R.color.quote_red_color);
                set.trendDownColor = SkinManager.getInstance().getColor(R.color.quote_green_color);

                set.lastPriceColor = context.getResources().getColor(R.color.public_red_color);
                set.maxColor = context.getResources().getColor(R.color.public_red_maxmin_price);
                set.minColor = context.getResources().getColor(R.color.public_green_maxmin_price);

            } else {
                set.upColor = context.getResources().getColor(R.color.public_green_color);
                set.downColor = Color.rgb(235, 44, 18);

                set.trendUpColor = SkinManager.getInstance().getColor(R.color.quote_green_color);
                set.trendDownColor = SkinManager.getInstance().getColor(R.color.quote_red_color);
                set.lastPriceColor = context.getResources().getColor(R.color.public_green_color);

                set.maxColor = context.getResources().getColor(R.color.public_green_maxmin_price);
                set.minColor = context.getResources().getColor(R.color.public_red_maxmin_price);
            }
            int tmp = Color.argb(25, 200, 200, 200);
            // zero line
            set.setZeroLineColor(Color.argb(178, 178, 178, 178));

            chart.getXAxis().setTextColor(Color.argb(127, 0x7A, 0x7A, 0x7A));
            chart.getXAxis().setGridColor(tmp);
            chart.getXAxis().setAxisLineColor(tmp);
            final int leftAxisColor = Color.parseColor("#B59BACC2");
            chart.getAxisLeft().setTextColor(leftAxisColor);
            chart.getAxisLeft().setGridColor(tmp);
            chart.getAxisLeft().setAxisLineColor(tmp);

            set.lightColor = ChartColors.DARK_MASK_COLOR;
            set.labelTextColor = ChartColors.LIGHT_TEXT_COLOR;
        }
        // Only an explicit precision replaces the y-axis formatter and point decimals; -1 leaves
        // them as they are.
        if (precision != -1) {
            chart.getAxisLeft().setValueFormatter(new DecimalValueFormatter(precision));//改变y轴的精度
            set.decimalDigits = precision;//点值精度
        }
        //买卖点文字颜色
        set.setBuyTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        set.setSellTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        set.averagePriceColor = context.getResources().getColor(R.color.qo_time_avg);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setStrokeStyle2(Paint.Style.STROKE);
        set.setStrokeStyle(Paint.Style.FILL);
        set.setFillStyle(Paint.Style.STROKE);
        set.setLineWidth(2f);
        set.labelSize = AppUtils.dpToPx(context, 10);
        set.valueTextSize = AppUtils.dpToPx(context, 10);
        set.setDrawValues(false);
        chart.getAxisLeft().setDrawGridLines(false);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        // 设置y轴内在点线上
        chart.getAxisLeft().setPosition(YAxis.LabelPosition.INSIDE_CHART);
        //关闭右坐标轴
        chart.getAxisRight().setEnabled(false);
        chart.getAxisRight().setDrawGridLines(true);
        chart.setAutoScaleMinMaxEnabled(true);
        chart.setDrawGridBackground(false);
        // bindTimeChart sets this back to false after the theme is applied.
        chart.setmTouchUpClear(true);
        chart.dragHintEnabled = true;
        // The offset is half the content width at the time of the call.
        chart.dragHintOffset = chart.getViewPortHandler().getContentRect().width() * 0.5f;
    }

    /**
     * Accepts a tick when the id is in the special list or the current price is positive. Its last
     * close is refreshed the same way as in bindTimeChart before the tick is appended.
     */
    public void onQuoteUpdate(QuotesBean data) {
        if (data == null) {
            return;
        }
        if (QuotesUtils.isInSpecialList(data.id) || !(data.getDoubleNowPrice() <= 0)) {
            // set last close
            if (!Double.isNaN(data.getDoubleLastCloseOrSettlementPrice()) && data.getDoubleLastCloseOrSettlementPrice() != 0) {
                lastClosePrice = (float) data.getDoubleLastCloseOrSettlementPrice();
            } else {
                // Fallback: sell minus margin, rounded to data.digits and also stored in the bean.
                BigDecimal temp = new BigDecimal(data.getSell()).subtract(new BigDecimal(data.getMarginDouble()));
                lastClosePrice = NumberFormatter.parseFloat(NumberFormatter.format(temp.floatValue(), data.digits, false));
                data.setLastClose(NumberFormatter.format(temp.floatValue(), data.digits, false));
            }
            appendTick(data, data.updatetime, data.getDoubleNowPrice(),
                    data.getDoubleDealVolume(), data.getDoubleDealMoney());
        }
    }

    /**
     * Merges a live tick into the bound chart. A tick inside the current minute updates the last
     * candle; a later tick opens a new candle. It does nothing before binding, with empty data, or
     * with a time outside the first-to-last region span.
     */
    public void appendTick(QuotesBean quotesBean, long updateTime, double bidPrice, double dealVolume, double dealAmount) {
        if (timeLabels == null || entries == null || chart == null || chart.getCandleData() == null
                || timeLabels.size() == 0 || entries.size() == 0 || !isInRange(updateTime)) {
            return;
        }

        // The last label/entry is the one that can still be updated.
        int ctimeIndex = timeLabels.size() - 1;
        long ctimestamp;
        long ptimestamp;
        if (timeLabels.size() > 1) {
            // The current minute ends 60 s after the second-to-last label. For example, labels at
            // 10:00 and 10:01 give ctimestamp 10:01:00 and ptimestamp 10:00:00. A tick at 10:00:40
            // updates the last candle, and one at 10:01:05 opens a new candle.
            ctimestamp = 60000 + timeLabels.get(timeLabels.size() - 2).timestamp;
            ptimestamp = timeLabels.get(ctimeIndex - 1).timestamp;
        } else {
            // With one label, the minute ends 60 s after the first region start, and every later
            // tick counts as after ptimestamp = 0.
            if(regionStarts != null && regionStarts.length > 0) {
                ctimestamp = 60000 + regionStarts[0];
            } else{
                ctimestamp = timeLabels.get(0).timestamp;
            }
            chart.setmIndicesToHightlight(new Sample[]{new Sample(0, 0)});
            ptimestamp = 0;
        }
        if (lastClosePrice != 0)
            chart.getCandleData().getDataSet().setRadius(lastClosePrice);

        // These increments are computed before the branch, so they update even when a tick is
        // later discarded at a gap between regions.
        if (quotesBean.getDoubleDealVolume() - lastDealVolume > 0) {
            holdVolume = NumberUtils.parseDouble(quotesBean.holdNum);
        } else {
            holdVolume = 0;
        }
        if (quotesBean.getDoubleDealMoney() - lastDealMoney > 0) {
            holdAmount = NumberUtils.parseDouble(quotesBean.holdNum) * quotesBean.getDoubleNowPrice() * oneHandWeight;
        } else {
            holdAmount = 0;
        }
        // Stored for the next tick's growth check, whether or not this tick is drawn.
        lastDealVolume = quotesBean.getDoubleDealVolume();
        lastDealMoney = quotesBean.getDoubleDealMoney();

        CandleEntry lastCandle = entries.get(entries.size() - 1);

        CandleEntry item;
        //新的一分钟
        if (updateTime > ctimestamp) {
            // A new candle opens, highs and closes at the tick price; its volume and amount are
            // the cumulative figures minus those recorded on the last candle, clamped at 0.
            double high = bidPrice;
            double low = bidPrice;
            AverageEntry lastEntry = (AverageEntry) lastCandle.getMainEntry();
            double accountAmount = dealAmount - lastEntry.getTotalAmount();
            if (accountAmount <= 0) {
                accountAmount = 0;
            }
            double accountVolume = dealVolume - lastEntry.getTotalVolume();
            if (accountVolume <= 0) {
                accountVolume = 0;
            }

            // -1 means the tick falls in a gap between regions, so nothing is added.
            int index = toPointIndex(updateTime);
            if (index == -1) {
                return;
            }

            // move highlight up
            Sample[] samples = chart.getHighlighted();
            // The highlight follows the newest candle only if it was on the last one; a highlight
            // placed elsewhere is left where it is.
            if (samples != null && samples.length > 0 && samples[0].getIndex() == ctimeIndex) {
                chart.setmIndicesToHightlight(new Sample[]{new Sample(ctimeIndex + 1, 0)});
            }

            // The new entry's position is one past the last, matching the data point added to the
            // chart's label list.
            item = new CandleEntry(
                    ctimeIndex + 1, (float) high, (float) low, (float) bidPrice,
                    (float) bidPrice, (float) accountVolume, oneHandWeight, accountAmount, mainType);
            // Keeps the MA5 type chosen at binding time.
            item.setCacuMA5_Type(lastCandle.getCacuMA5type());
            chart.pointView.setTouchPoint(index, (float) bidPrice);

            chart.getCandleData().addEntry(new DataPoint(formatTime(updateTime), index, updateTime));
            chart.getCandleData().getDataSet().addEntry(item);
            //老的分钟
        } else if (updateTime > ptimestamp && updateTime <= ctimestamp) {
            // The candle is taken from the chart's data set by the last label index, so entries
            // and the data set must stay aligned.
            item = this.chart.getCandleData().getDataSet().getEntries().get(ctimeIndex);
            // update old entry and dataset
            item.setClose((float) bidPrice);
            // Adds this tick's increments; they are 0 when cumulative volume or money did not
            // grow.
            item.setAllPrice(item.getAllPrice() + holdAmount);
            item.setmVolume(item.getmVolume() + (float) holdVolume);
            item.setHigh(Math.max(item.getHigh(), (float) bidPrice));
            item.setLow(Math.min(item.getLow(), (float) bidPrice));
            DataPoint lastDataPoint = this.chart.getCandleData().getEntries().get(ctimeIndex);
            lastDataPoint.label = formatTime(updateTime);
            // For a gap time the candle prices are already changed, but the label's value and
            // timestamp keep their old values.
            int index = toPointIndex(updateTime);
            if (index == -1) {
                return;
            }
            lastDataPoint.value = index;
            lastDataPoint.timestamp = updateTime;
            chart.pointView.setTouchPoint(lastDataPoint.value, (float) bidPrice);
        } else {
            // Ticks at or before the previous minute only trigger a redraw.
            this.chart.notifyDataSetChanged();
            this.chart.invalidate();
            return;
        }

        // Recomputes the changed entry's main type against the whole entry list, then rebuilds the
        // aux renderer's buffers so the change is drawn.
        item.setMainType(201,
                this.chart.getCandleData().getDataSet().getEntries(), hasVolume, precision);

        CandleStickRenderer cr = (CandleStickRenderer) this.chart.getRenderer();
        if (cr.getAuxRenderer() instanceof MaCandleRenderer) {
            ((MaCandleRenderer) cr.getAuxRenderer()).setLineOnly(hasVolume);
        }
        cr.getAuxRenderer().initBuffers();

        this.chart.notifyDataSetChanged();
        this.chart.invalidate();
    }

    /**
     * Clears the chart highlight, and places the point view at -1, -1.
     */
    public void clearHighlight() {
        chart.setmIndicesToHightlight(null);
        chart.pointView.setTouchPoint(-1, -1);
    }

    //判断新推送数据是否在交易时间段内
    protected boolean isInRange(long updateTime) {
        // Only the outer bounds are checked, so a tick in a gap between regions passes here and is
        // rejected later by toPointIndex.
        if (regionStarts.length == 0 || regionEnds.length == 0) {
            return false;
        }
        long startTime = regionStarts[0];
        long endTime = regionEnds[regionEnds.length - 1];
        return updateTime >= startTime && updateTime <= endTime;
    }

    /**
     * Finds the region holding the time and returns its seconds from that region's start plus the
     * region's offset. For example, 13:05 in the second region gives 300 + 7200 = 7500.
     */
    int toPointIndex(long updateTime) {
        if (regionStarts.length == 0 || regionEnds.length == 0 || regionOffsets.length == 0) {
            // With empty arrays it falls back to toIndex, which uses the current startTime.
            return toIndex(updateTime);
        }

        for (int i = 0; i < regionStarts.length; i++) {
            if (updateTime >= regionStarts[i] && updateTime <= regionEnds[i]) {
                return calcIndex(updateTime, regionStarts[i], regionOffsets[i]);
            }
        }

        // Times between regions, or outside all of them, give -1.
        return -1;
    }

    /**
     * Uses the same formula as bindTimeChart, so live ticks land on the same x scale as the bound
     * history.
     */
    private int calcIndex(long time, long startTime, long prevTimeModuleDuration) {
        return (int) ((time - startTime) / 1000 + prevTimeModuleDuration);
    }
}
