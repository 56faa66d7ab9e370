/*
 * Turns quote data into an intraday time-sharing line, or a simple daily close line, on a
 * CandleStickChart and keeps the newest point live. setTimeChartInfo cleans and stores the
 * server's session data. drawTimeChart then maps every session onto one continuous x axis in
 * seconds, builds labelled boundary ticks and hands the entries to the chart. drawCandleChart does
 * the same for a list of CandleBean closes, using the list position as x. Both draws fill the
 * parallel candleTimes and candleEntries lists through addCandle and style the set with
 * applyChartStyle. applyQuote and updateLastCandle then extend or rewrite the last point, relying
 * on the region arrays and the previous close that earlier calls left in fields.
 */
package org.veltarel.finance.network;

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
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.trade.modules.CandleBean;
import org.veltarel.finance.trade.modules.TimeChartModuleInfo;
import org.veltarel.finance.trade.modules.TimeModule;
import org.veltarel.finance.trade.modules.TimePointModule;
import org.veltarel.finance.trade.modules.TimeRegionModule;
import org.veltarel.finance.util.RequestSigner;

/**
 * Each instance is bound to one chart and keeps state between calls, so the order of the set, draw
 * and update calls matters.
 */
public class TimeLineChartHelper {
    private static final int[] DECIMAL_SCALES = new int[]{1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000, 1000000000};
    /**
     * The session module picked by setTimeChartInfo; it must be set before drawTimeChart runs,
     * which dereferences it directly.
     */
    private TimeModule timeModule;
    /**
     * X position, label and timestamp of each plotted point, kept index for index with
     * candleEntries by addCandle; each draw rebuilds both lists from scratch.
     */
    ArrayList<DataPoint> candleTimes;
    ArrayList<CandleEntry> candleEntries;
    /**
     * Reference time in milliseconds that toIndex measures from. drawTimeChart sets it to each
     * region's start in turn, so afterwards it holds the start of the last region.
     */
    protected long baseTime;
    /**
     * Previous close, set only by applyQuote; drawTimeChart uses it for the placeholder point when
     * no quotes survive and passes it to setRadius when non-zero.
     */
    protected float preClose;
    /**
     * Per-region start and end in milliseconds, and the x offset in seconds at which each region
     * begins; the three arrays share an index and only drawTimeChart fills them.
     */
    private long[] regionStarts;
    private long[] regionEnds;
    private long[] regionOffsets;
    protected int mainType;
    /**
     * Turns true once any quote carries both a positive volume and a positive amount; nothing here
     * resets it, so it stays true for later draws on this instance.
     */
    private boolean hasVolume = false;
    private CandleStickChart chart;
    private Context context;
    /**
     * Lot size passed into every CandleEntry; it stays 1 unless a qid from qidWeights is loaded or
     * overridden.
     */
    private int oneHandWeight = 1;
    /**
     * Static, so every instance shares it; keyed by the instrument qid string, with the lot size
     * as the value.
     */
    private static final HashMap<String, Integer> qidWeights = new HashMap<>();
    private List<CandleBean> candleBeans;
    /**
     * Any non-zero value switches labels to dates and turns off the gradient fill.
     */
    private int dayMode = 0;  // 0 : 分时线， 1：日k线

    /**
     * Digits after the decimal point for price display; -1 means unset, in which case
     * applyChartStyle leaves the axis formatter and decimalDigits alone.
     */
    public int decimals = -1;

    /**
     * Links the chart and its touch overlay in both directions before any data is set; the
     * lot-size table is refilled on every construction, which only rewrites the same values.
     */
    public TimeLineChartHelper(CandleStickChart chart, PointView touchView) {
        this.context = chart.getContext();
        this.chart = chart;
        this.chart.pointView = touchView;
        initQidWeights();
        touchView.setmChart(this.chart);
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
        qidWeights.put("20001", 100);
        qidWeights.put("20002", 100);
    }

    /**
     * A qid missing from the table keeps whatever weight the instance already had, so a reused
     * helper carries the previous instrument's lot size (1 on a fresh instance).
     */
    private void loadOneHandWeight(String qid) {
        if (qidWeights.containsKey(qid)) {
            oneHandWeight = qidWeights.get(qid);
            Logger.logDebug("oneHandWeight11", "qid:\t" + qid, "in map:\t" + oneHandWeight);
        }
    }

    /**
     * Overrides the table value only for qids the table knows, and only when the given weight
     * differs from the table entry; an unknown qid is ignored and the static table itself is not
     * changed.
     */
    public void setOneHandWeight(String qid, int oneHandWeight) {
        if (qidWeights.containsKey(qid)) {
            if (qidWeights.get(qid) != oneHandWeight) {
                this.oneHandWeight = oneHandWeight;
                Logger.logDebug("oneHandWeight22 不相等", "qid:\t" + qid, "in map:\t" + oneHandWeight);
            }
            Logger.logDebug("oneHandWeight22", "qid:\t" + qid, "in map:\t" + oneHandWeight);
        }
    }

    /**
     * Prepares the server response in place. Each TimeModule gets the qid, the numeric type plus
     * 100, and a start/end span taken from its regions; quotes whose close string parses to zero
     * or less are dropped and the rest are parsed by formateData. A null response or null data
     * leaves the previously stored module untouched.
     */
    public void setTimeChartInfo(TimeChartModuleInfo timeChartModuleInfo) {
        if (timeChartModuleInfo == null || timeChartModuleInfo.data == null) {
            return;
        }
        // 1. parse date
        // 2. remove invalid quotes
        SparseArray<TimePointModule> temp = new SparseArray<>();
        loadOneHandWeight(timeChartModuleInfo.data.qid);
        for (int i = 0; i < timeChartModuleInfo.data.data.size(); i++) {
            TimeModule oneData = timeChartModuleInfo.data.data.get(i);
            oneData.id = timeChartModuleInfo.data.qid;
            oneData.type = NumberUtils.parseInt(timeChartModuleInfo.data.type) + 100;
            // The Long.MAX_VALUE seed makes the first region's start always win the minimum below;
            // endtime has no such seed and only grows from its current value.
            oneData.starttime = Long.MAX_VALUE;
            oneData.showstime = timeChartModuleInfo.data.showstime;
            oneData.showetime = timeChartModuleInfo.data.showetime;
            if (oneData.region != null) {
                for (int r = 0; r < oneData.region.size(); r++) {

                    TimeRegionModule regionModule = oneData.region.get(r);
                    if (regionModule.start < oneData.starttime) {
                        oneData.starttime = regionModule.start;
                    }
                    if (regionModule.end > oneData.endtime) {
                        oneData.endtime = regionModule.end;
                    }
                    if (regionModule.quotes != null) {
                        int quoteSize = regionModule.quotes.size();
                        int j = 0;
                        // Matching quotes are collected first and removed afterwards, so the index
                        // loop over the list is never shifted by a removal during the scan.
                        for (int k = 0; k < quoteSize; k++) {
                            if (NumberUtils.parseDouble(regionModule.quotes.get(k).c) <= 0) {
                                temp.put(j, regionModule.quotes.get(k));
                                j++;
                            }
                        }
                        for (int k = 0; k < temp.size(); k++) {
                            regionModule.quotes.remove(temp.get(k));
                        }

                        // Re-read the size, since the removals above shortened the list.
                        quoteSize = regionModule.quotes.size();

                        TimePointModule timePoint;
                        for (int k = 0; k < quoteSize; k++) {
                            timePoint = regionModule.quotes.get(k);
                            timePoint.formateData();
                        }
                    }
                }
            }
        }

        // Only the first module is kept for drawing, so the list must hold at least one module for
        // get(0) to succeed.
        this.timeModule = timeChartModuleInfo.data.data.get(0);
    }

    public void setDayMode(int dayMode) {
        this.dayMode = dayMode;
    }

    /**
     * Builds the intraday line from timeModule, laying all regions end to end with the trading
     * gaps removed: a quote's x is its seconds since its region's start plus the total length of
     * earlier regions. Example with 09:30-11:30 and 13:00-15:00: customMaxX is 14400, a 13:05
     * quote gets x = 300 + 7200 = 7500, xValues becomes [0,0, 7200,0, 14400,0] and xLabels becomes
     * 09:30, 11:30/13:00, 15:00.
     */
    public void drawTimeChart() {

        chart.setVisibility(View.VISIBLE);

        // Runs before the empty check, so quotes with a non-positive price or outside their region
        // are gone first; an empty region list returns with the chart visible and its old data
        // still set.
        removeInvalidQuotes(timeModule);
        if (this.timeModule.region.size() == 0) {
            return;
        }

        candleEntries = new ArrayList<CandleEntry>();
        candleTimes = new ArrayList<DataPoint>();
        mainType = 201;

        chart.customMinX = 0;
        // The x range is the summed length of all regions in seconds, matching the offsets
        // computed below.
        chart.customMaxX = totalRegionSeconds(timeModule);

        baseTime = timeModule.region.get(0).start;
        // baseTime must hold the first region's start before this call, because the inserted quote
        // is stamped with it and so lands at x 0.
        prependBaseQuote(timeModule);

        // Two floats (x, 0) per boundary: the first pair is the start of region 0 and pair i+1 is
        // the end of region i. Labels hold one entry per boundary.
        float[] xValues = new float[(timeModule.region.size() + 1) * 2];
        String[] xLabels = new String[timeModule.region.size() + 1];
        regionStarts = new long[timeModule.region.size()];
        regionEnds = new long[timeModule.region.size()];
        regionOffsets = new long[timeModule.region.size()];

        if (xValues.length > 0) {
            xValues[0] = 0;
            xValues[1] = 0;
            xLabels[0] = formatTime(timeModule.region.get(0).start, true);
            regionOffsets[0] = 0;
        }

        // Running total, in seconds, of the lengths of all regions before the current one.
        int offset = 0;
        for (int i = 0; i < timeModule.region.size(); i++) {
            TimeRegionModule region = timeModule.region.get(i);
            // Resetting baseTime for each region makes toIndex return seconds within this region;
            // adding offset makes x continuous across regions.
            baseTime = region.start;
            regionStarts[i] = baseTime;
            regionEnds[i] = region.end;

            if (i > 0) {
                TimeRegionModule preRegion = timeModule.region.get(i - 1);
                offset += (preRegion.end - preRegion.start) / 1000;

                regionOffsets[i] = offset;

                // Inner boundaries show the close of the previous region and the open of this one,
                // joined by a slash.
                xLabels[i] = formatTime(preRegion.end, true) + "/" + formatTime(region.start, true);
                if (i == timeModule.region.size() - 1) {
                    xLabels[i + 1] = formatTime(region.end, true);
                }
            }

            // With a single region the loop never enters the i > 0 branch, so the closing label is
            // set here.
            if (timeModule.region.size() == 1) {
                xLabels[1] = formatTime(region.end, true);
            }


            xValues[(i + 1) * 2] = toIndex(region.end) + offset;
            xValues[(i + 1) * 2 + 1] = 0;

            int quotesSize = region.quotes.size();
            for (int j = 0; j < quotesSize; j++) {
                TimePointModule timePoint = region.quotes.get(j);

                // addCandle drops any point whose x is less than the previous one, so quotes out
                // of time order are skipped rather than drawn backwards.
                int x = toIndex(timePoint.time) + offset;
                double closePrice = timePoint.price;

                double vol = NumberFormatter.toDouble(timePoint.v);

                // Keeps the lot size at 1 or more, since setOneHandWeight can store zero or a
                // negative value.
                if (oneHandWeight < 1) {
                    oneHandWeight = 1;
                }

                double amount = NumberFormatter.toDouble(timePoint.a);
                // Open, high, low and close all take the same price, so each entry is a single
                // line point rather than a real candle.
                addCandle(formatTime(timePoint.time), x, timePoint.time, closePrice, closePrice, closePrice, closePrice, vol, amount);

                // Runs for the last quote of every region, so the touch point ends on the last
                // quote of the last non-empty region.
                if (j == quotesSize - 1) {
                    chart.pointView.setTouchPoint(x, (float) timePoint.price);
                }


                if (!hasVolume) {
                    double vol1 = NumberFormatter.toDouble(timePoint.v);
                    double amount1 = NumberFormatter.toDouble(timePoint.a);
                    if (vol1 > 0 && amount1 > 0) {
                        hasVolume = true;
                    }
                }
            }
        }

        // A flat fallback point at preClose keeps the data set non-empty, since the set below is
        // built from get(0); otherwise the newest point is highlighted.
        if (candleEntries.size() == 0) {
            addCandle(formatTime(regionStarts[0]), 0, regionStarts[0], preClose, preClose, preClose, preClose, 0, 0);
        } else {
            chart.setmIndicesToHightlight(new Sample[]{new Sample(candleEntries.size() - 1, 0)});
        }

        // The first entry's close is passed to the set along with the entries.
        CandleDataSet set = new CandleDataSet(candleEntries, candleEntries.get(0).getClose());
        applyChartStyle(set);

        if (preClose != 0)
            set.setRadius(preClose);

        // Set after applyChartStyle, which turns touch-up clearing on, so this false is the value
        // that takes effect.
        chart.setmTouchUpClear(false);
        set.setDrawOrder(201);
        set.labelsEnabled = true;
        set.xLabels = xLabels;
        set.xValues = xValues;
        set.setDrawIndex(302);
        set.setDrawHighlight(false);
        set.setDrawValues(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);

        CandleData data = new CandleData(candleTimes, set);

        chart.getViewPortHandler().setScale(1, 1);

        // setData must come before the loop below, which reads the entries back from the chart's
        // data set.
        chart.setData(data);

        List<CandleEntry> values = chart.getCandleData().getDataSet().getEntries();
        // Main type 201 is applied only after every entry exists, because each call receives the
        // whole list together with the volume flag and the precision.
        for (CandleEntry e : values) {
            e.setMainType(201, values, hasVolume, decimals);
        }

        // The casts need the chart's renderer to be a CandleStickRenderer and aux type 201 to
        // yield a MaCandleRenderer; line-only mode follows hasVolume, and main renderer -1 is
        // created after the aux one.
        CandleStickRenderer renderer = (CandleStickRenderer) chart.getRenderer();
        renderer.createAuxRenderer(201);

        ((MaCandleRenderer) renderer.getAuxRenderer()).setLineOnly(hasVolume);

        renderer.createMainRenderer(-1);

        // Bar spacing is set on the chart's own data set after setData; notifyDataSetChanged then
        // recomputes ranges before the redraw.
        chart.getCandleData().getDataSet().barSpace = 0.92f;
        chart.notifyDataSetChanged();
        chart.invalidate();
    }

    public void setCandleBeans(List<CandleBean> candleBeans) {
        this.candleBeans = candleBeans;
    }

    /**
     * Draws one point per CandleBean close, with x equal to its list index, for a day-level line.
     * setCandleBeans must have been given a non-empty list. Null beans are skipped but still use
     * up their index, which leaves a gap in x.
     */
    public void drawCandleChart() {

        chart.setVisibility(View.VISIBLE);

        candleEntries = new ArrayList<CandleEntry>();
        candleTimes = new ArrayList<DataPoint>();
        mainType = 201;

        CandleBean candleBean;
        for (int i = 0; i < candleBeans.size(); i++) {
            candleBean = candleBeans.get(i);
            if (candleBean != null) {
                double closePrice = candleBean.close;
                addCandle(candleBean.date, i, candleBean.ts, closePrice, closePrice, closePrice, closePrice, 0, 0);

                // The last bean is added a second time at the same x; addCandle accepts an equal
                // x, so the set ends with two identical points, which gives updateLastCandle the
                // two entries it needs before it acts.
                if (i == candleBeans.size() - 1) {
                    addCandle(candleBean.date, i, candleBean.ts, closePrice, closePrice, closePrice, closePrice, 0, 0);
                }
            }
        }

        chart.setmIndicesToHightlight(new Sample[]{new Sample(candleEntries.size() - 1, 0)});

        chart.customMinX = 0;
        // The range runs from 0 to one past the last x; for example, 30 beans give a last x of 29
        // and a customMaxX of 30.
        chart.customMaxX = (long) candleTimes.get(candleTimes.size() - 1).value + 1;

        CandleDataSet set = new CandleDataSet(candleEntries, candleEntries.get(0).getClose());
        applyChartStyle(set);

        chart.setmTouchUpClear(false);
        set.setDrawOrder(201);
        set.labelsEnabled = true;
        // Only the first and last dates are labelled; xValues pairs their x with 0 in the same (x,
        // 0) layout that drawTimeChart uses.
        String[] xLabels = new String[]{candleTimes.get(0).label, candleTimes.get(candleTimes.size() - 1).label};
        set.xLabels = xLabels;

        float[] xValues = new float[4];
        xValues[0] = candleTimes.get(0).value;
        xValues[1] = 0;
        xValues[2] = candleTimes.get(candleTimes.size() - 1).value;
        xValues[3] = 0;

        set.xValues = xValues;
        set.setDrawIndex(302);
        set.setDrawHighlight(false);
        set.setDrawValues(false);

        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);

        CandleData data = new CandleData(candleTimes, set);

        chart.getViewPortHandler().setScale(1, 1);

        chart.setData(data);

        List<CandleEntry> values = chart.getCandleData().getDataSet().getEntries();
        for (CandleEntry e : values) {
            e.setMainType(201, values, hasVolume, decimals);
        }

        CandleStickRenderer renderer = (CandleStickRenderer) chart.getRenderer();
        renderer.createAuxRenderer(201);

        ((MaCandleRenderer) renderer.getAuxRenderer()).setLineOnly(hasVolume);

        renderer.createMainRenderer(-1);

        chart.getCandleData().getDataSet().barSpace = 0.92f;
        chart.notifyDataSetChanged();
        chart.invalidate();
    }

    /**
     * Walks each region's quotes backwards so that removing an element does not shift the ones
     * still to be checked. A quote is removed if its parsed price is zero or negative, or if its
     * time lies outside the region's inclusive start-to-end window.
     */
    protected void removeInvalidQuotes(TimeModule module) {
        for (int i = 0; i < module.region.size(); i++) {
            TimeRegionModule region = module.region.get(i);
            long start = region.start;
            long end = region.end;
            for (int j = region.quotes.size() - 1; j >= 0; j--) {
                TimePointModule timePoint = region.quotes.get(j);
                if (timePoint.price <= 0) {
                    region.quotes.remove(timePoint);
                    continue;
                }

                if (timePoint.time < start || timePoint.time > end) {
                    region.quotes.remove(timePoint);
                    continue;
                }
            }
        }
    }

    /**
     * Sum of region lengths in whole seconds; each region is truncated separately by integer
     * division, so a 1500 ms region adds 1.
     */
    protected long totalRegionSeconds(TimeModule module) {
        long seconds = 0;
        for (int i = 0; i < module.region.size(); i++) {
            TimeRegionModule region = module.region.get(i);
            seconds += (region.end - region.start) / 1000;
        }
        return seconds;
    }

    /**
     * Inserts a quote at the front of the first region, stamped with baseTime and carrying the
     * close string of the first quote found in any region, so the line starts at x 0. Nothing is
     * added when every region is empty.
     */
    private void prependBaseQuote(TimeModule module) {
        if (module.region.size() == 0) {
            return;
        }

        ArrayList<TimePointModule> list = null;
        for (int i = 0; i < module.region.size(); i++) {
            TimeRegionModule region = module.region.get(i);
            if (region.quotes.size() > 0) {
                list = region.quotes;
                break;
            }
        }

        if (list == null) {
            return;
        }

        TimePointModule quote = new TimePointModule();
        quote.c = list.get(0).c;
        quote.t = baseTime + "";
        quote.formateData();
        module.region.get(0).quotes.add(0, quote);
    }

    protected String formatTime(long time) {
        return formatTime(time, false);
    }

    /**
     * dayMode decides first: any non-zero mode gives a date, and hhmmOnly matters only in mode 0.
     * The pattern uses the device's default time zone and locale, and a new formatter is created
     * on every call.
     */
    protected String formatTime(long time, boolean hhmmOnly) {
        String format = "HH:mm:ss";
        if (dayMode != 0) {
            format = "yyyy-MM-dd";
        } else if (hhmmOnly) {
            format = "HH:mm";
        }
        return new SimpleDateFormat(format).format(new Date(time));
    }

    /**
     * Appends one point to both candleTimes and candleEntries so the two lists stay index-aligned.
     * A point whose x is smaller than the previous x is dropped from both, while an equal x is
     * kept. Each entry's index is the entry count at the moment it is added.
     */
    protected void addCandle(String label, int x, long time, double open, double high, double low, double close, double vol, double amount) {
        if (candleTimes.size() > 0) {
            if (x < candleTimes.get(candleTimes.size() - 1).value) {
                return;
            }
        }
        candleTimes.add(new DataPoint(label, x, time));

        candleEntries.add(new CandleEntry(candleEntries.size(), (float) open, (float) high, (float) low, (float) close,
                (float) vol, oneHandWeight, amount, mainType));
    }

    // 获取某个时间距baseTime多少s
    public int toIndex(long time) {
        // Milliseconds become whole seconds, truncated toward zero: a time 1999 ms after baseTime
        // gives 1, and a time before baseTime gives a negative index.
        int index = (int) ((time - baseTime) / 1000);
        return index;
    }

    /**
     * Sets colours, axis options and drawing options on the set and the chart. Later settings
     * overwrite earlier ones: the skin branches set highlight, axis text and detail colours that
     * are replaced further down, so changes to those belong in the shared tail. The isColor
     * setting swaps rise and fall between the red and green resources.
     */
    protected void applyChartStyle(CandleDataSet candleDataSet) {

        candleDataSet.mainTextColor = SkinManager.getInstance().getColor(R.color.sk_main_text);

        candleDataSet.setStacked(true);
        candleDataSet.setEnabled(false);
        candleDataSet.setDrawIcons(false);
        candleDataSet.setDrawCircles(false);

        candleDataSet.setDrawFilled(false);
        candleDataSet.setDrawBars(false);

        // The built-in skin gets fixed light colours; an external skin gets the greyer palette in
        // the else branch.
        if (!SkinManager.getInstance().isExternalSkin()) {

            candleDataSet.crossBackgroundColor = Color.argb(230, 56, 78, 104);    //十字线背景
            candleDataSet.crossTextColor = Color.WHITE;     //十字线文字
            candleDataSet.markLineColor = Color.argb(127, 0, 0, 0);    //标尺的辅助线颜色
            candleDataSet.gridColor = Color.argb(25, 0, 0, 0);
            candleDataSet.markTextColor = Color.argb(128, 0, 0, 0);    //标尺文字颜色
            candleDataSet.markBackgroundColor = context.getResources().getColor(R.color.public_word_white); //标尺背景颜色
            candleDataSet.setBorderColor(Color.argb(0, 0, 0, 0));     //外部背景颜色
            candleDataSet.resistanceColor = Color.rgb(188, 131, 0);     //时间线

            candleDataSet.maShortColor = Color.rgb(170, 32, 175);
            candleDataSet.maMiddleColor = Color.rgb(255, 187, 34);
            candleDataSet.maLongColor = Color.rgb(168, 168, 168);
            candleDataSet.setAxisTextColor(Color.rgb(174, 174, 174));
            candleDataSet.fillColors = new int[]{Color.argb(204, 233, 245, 255), Color.argb(204, 233, 245, 255),
                    Color.argb(204, 238, 246, 234), Color.argb(204, 255, 249, 234), Color.argb(204, 255, 237, 232)};
            candleDataSet.setBackgroundColor(Color.rgb(255, 255, 255));
            candleDataSet.neutralColor = Color.rgb(45, 113, 174);     //收盘线颜色
            candleDataSet.risingColor = Color.rgb(235, 44, 18);    //macd
            candleDataSet.fallingColor = Color.rgb(34, 143, 32);

            if (SettingData.getInstance(context).isColor()) {
                candleDataSet.riseColor = Color.rgb(235, 44, 18);
                candleDataSet.fallColor = context.getResources().getColor(R.color.public_green_color);
                candleDataSet.trendUpColor = context.getResources().getColor(R.color.public_red_color);
                candleDataSet.trendDownColor = context.getResources().getColor(R.color.public_green_color);
                candleDataSet.lastPriceColor = context.getResources().getColor(R.color.public_red_color);
            } else {
                candleDataSet.riseColor = context.getResources().getColor(R.color.public_green_color);
                candleDataSet.fallColor = Color.rgb(235, 44, 18);
                candleDataSet.trendUpColor = context.getResources().getColor(R.color.public_green_color);
                candleDataSet.trendDownColor = context.getResources().getColor(R.color.public_red_color);
                candleDataSet.lastPriceColor = context.getResources().getColor(R.color.public_green_color);
            }

            candleDataSet.setHighlightIndex(Color.argb(178, 0, 0, 0));

            chart.getXAxis().setTextColor(Color.argb(127, 0, 0, 0));    //X轴辅助文字
            chart.getXAxis().setAxisLineColor(Color.argb(25, 0, 0, 0));    //X 轴线
            chart.getXAxis().setGridColor(Color.argb(25, 0, 0, 0));    //X轴网格线

            chart.getAxisLeft().setTextColor(Color.argb(127, 0, 0, 0));
            chart.getAxisLeft().setAxisLineColor(Color.argb(25, 0, 0, 0));
            chart.getAxisLeft().setGridColor(Color.argb(25, 0, 0, 0));

            candleDataSet.lightColor = ChartColors.MASK_COLOR;       // 遮罩颜色
            candleDataSet.labelTextColor = ChartColors.LABEL_COLOR; //遮罩文字颜色

            candleDataSet.detailLabelColor = Color.rgb(255, 255, 255);

        } else {
            candleDataSet.crossBackgroundColor = Color.argb(230, 145, 150, 155);    //十字线背景
            candleDataSet.crossTextColor = context.getResources().getColor(R.color.th_bg_grey_night);     //十字线文字
            candleDataSet.markTextColor = Color.argb(128, 0, 0, 0);    //标尺文字颜色

            candleDataSet.markBackgroundColor = context.getResources().getColor(R.color.tr_main_color_gray_light);  //标尺文字背景
            candleDataSet.setBackgroundColor(context.getResources().getColor(R.color.tr_main_color_gray_light));     //统计图背景色

            candleDataSet.markLineColor = Color.argb(122, 122, 122, 122);    //标尺的辅助分隔线颜色

            candleDataSet.setBorderColor(Color.argb(0, 0, 0, 0));     //外部背景颜色
            candleDataSet.resistanceColor = Color.rgb(188, 131, 0);     //时间线
            candleDataSet.setAxisTextColor(Color.rgb(101, 108, 114));    //fill_top线颜色

            candleDataSet.fillColors = new int[]{Color.argb(76, 14, 72, 122), Color.argb(76, 14, 72, 122),
                    Color.argb(76, 72, 109, 56), Color.argb(76, 139, 177, 74), Color.argb(102, 120, 66, 44)};

            candleDataSet.neutralColor = Color.rgb(45, 113, 174);     //收盘线颜色

            candleDataSet.risingColor = Color.rgb(235, 44, 18);    //macd
            candleDataSet.fallingColor = Color.rgb(34, 143, 32);

            if (SettingData.getInstance(context).isColor()) {
                candleDataSet.riseColor = Color.rgb(235, 44, 18);
                candleDataSet.fallColor = context.getResources().getColor(R.color.public_green_color);
                candleDataSet.trendUpColor = context.getResources().getColor(R.color.public_red_color);
                candleDataSet.trendDownColor = context.getResources().getColor(R.color.public_green_color);
                candleDataSet.lastPriceColor = context.getResources().getColor(R.color.public_red_color);
            } else {
                candleDataSet.riseColor = context.getResources().getColor(R.color.public_green_color);
                candleDataSet.fallColor = Color.rgb(235, 44, 18);
                candleDataSet.trendUpColor = context.getResources().getColor(R.color.public_green_color);
                candleDataSet.trendDownColor = context.getResources().getColor(R.color.public_red_color);
                candleDataSet.lastPriceColor = context.getResources().getColor(R.color.public_green_color);
            }

            int textColor = Color.argb(127, 122, 122, 122);
            int lineColor = Color.argb(25, 200, 200, 200);
            int crossColor = Color.argb(178, 178, 178, 178);   //十字线颜色

            candleDataSet.setHighlightIndex(crossColor);

            chart.getXAxis().setTextColor(textColor);    //X轴辅助文字
            chart.getXAxis().setAxisLineColor(lineColor);    //X轴线
            chart.getXAxis().setGridColor(lineColor);    //X网格线

            chart.getAxisLeft().setTextColor(textColor);
            chart.getAxisLeft().setAxisLineColor(lineColor);
            chart.getAxisLeft().setGridColor(lineColor);

            candleDataSet.lightColor = ChartColors.DARK_MASK_COLOR;       // 遮罩颜色
            candleDataSet.labelTextColor = ChartColors.LIGHT_TEXT_COLOR; //遮罩文字颜色
            candleDataSet.detailBgColor = Color.argb(86, 149, 152, 158);
            candleDataSet.detailLabelColor = Color.argb(204, 255, 255, 255);

        }

        // Applied only when the precision was set before the draw.
        if (decimals != -1) {

            chart.getAxisLeft().setValueFormatter(new DecimalValueFormatter(decimals));
            candleDataSet.decimalDigits = decimals;
        }


        candleDataSet.setGradientStartColor(SkinManager.getInstance().getColor(R.color.yellow_light_gradient_start));
        candleDataSet.setGradientEndColor(SkinManager.getInstance().getColor(R.color.yellow_light_gradient_end));

        candleDataSet.setHighlightIndex(Color.rgb(212, 162, 92));
        candleDataSet.markerBackgroundColor = Color.rgb(232, 179, 105);

        candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);


        candleDataSet.setStrokeStyle2(Paint.Style.STROKE);
        candleDataSet.setStrokeStyle(Paint.Style.FILL);
        candleDataSet.setFillStyle(Paint.Style.STROKE);

        candleDataSet.setStrokeWidth(2);

        // Gradient fill is used only in the intraday mode; in day mode the start colour is also
        // made transparent.
        if (dayMode == 0) {
            candleDataSet.setDrawGradient(true);
        } else {
            candleDataSet.setDrawGradient(false);
            candleDataSet.setGradientStartColor(Color.TRANSPARENT);
        }


        // 去掉左侧yValue
        chart.getAxisLeft().setDrawLabels(false);

        //x轴标签位置
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        //y轴标签位置
        chart.getAxisLeft().setPosition(YAxis.LabelPosition.OUTSIDE_CHART);

        chart.getAxisLeft().setDrawAxisLine(false); //0 y轴刻度线
        chart.getAxisLeft().setDrawGridLines(true); //允许网格线
        chart.getAxisLeft().setGridLineWidth(1f);     // 设置线宽
        chart.getAxisLeft().setGridColor(SkinManager.getInstance().getColor(R.color.sk_card_line));  //网格颜色

        chart.getAxisLeft().setSpaceTop(6);
        chart.getAxisLeft().setSpaceBottom(0);

        chart.getAxisLeft().enableGridDashedLine(RequestSigner.dp2px(context, 3), RequestSigner.dp2px(context, 3), 1f);

        //坐标轴文字颜色
        chart.getAxisLeft().setTextColor(SkinManager.getInstance().getColor(R.color.sk_light_text_color));
        chart.getXAxis().setTextColor(SkinManager.getInstance().getColor(R.color.sk_light_text_color));

        chart.getAxisLeft().setTextSize(10);
        chart.getXAxis().setTextSize(10);

        candleDataSet.setAccentColor(SkinManager.getInstance().getColor(R.color.public_yellow_color_add1));
        candleDataSet.detailBgColor = SkinManager.getInstance().getColor(R.color.sk_bg_color_pop_40);
        candleDataSet.detailLabelColor = SkinManager.getInstance().getColor(R.color.public_white_text_color);
        candleDataSet.crossTextColor = SkinManager.getInstance().getColor(R.color.public_yellow_color);
        candleDataSet.setLineWidth(1);

        chart.getAxisLeft().setDrawExtremeLabels(true);

        chart.getXAxis().setDrawAxisLine(false);

        chart.getXAxis().setDrawGridLines(false);

        chart.getAxisLeft().setDrawZeroLine(false);

        chart.getAxisRight().setEnabled(false);
        chart.getAxisRight().setDrawLabels(false);
        chart.getAxisRight().setDrawAxisLine(false);
        chart.getAxisRight().setDrawGridLines(false);
        chart.getAxisRight().setDrawExtremeLabels(false);

        chart.setDrawBorders(false);

        chart.setAutoScaleMinMaxEnabled(true);

        chart.setDrawGridBackground(true);
        // Both draw methods set this back to false after this method returns.
        chart.setmTouchUpClear(true);  // 手指离开屏幕后si隐藏检测线
        chart.labelWidthLimited = true;


        // Half of the content rect width as measured at this moment; nothing here recomputes it if
        // the chart is resized later.
        chart.labelMaxWidth = chart.getViewPortHandler().getContentRect().width() * 0.5f;

    }

    /**
     * Feeds a live quote into the chart. When the last close is NaN or 0 it is rebuilt as sell
     * minus margin, formatted to item.digits, written back onto the item and read again into
     * preClose; for example, sell 105.20 and margin 1.20 give 104.00. The buy price, deal volume
     * and deal money then go to updateLastCandle, which treats volume and money as running totals.
     */
    public void applyQuote(QuotesBean item) {
        if (item == null) {
            return;
        }

        if (Double.isNaN(item.getDoubleLastCloseOrSettlementPrice()) || item.getDoubleLastCloseOrSettlementPrice() == 0) {
            float result = (new BigDecimal(item.getSell()).subtract(new BigDecimal(item.getMarginDouble()))).floatValue();
            item.setLastClose(NumberFormatter.format(result, item.digits, false));
            preClose = (float) item.getDoubleLastCloseOrSettlementPrice();
        } else {
            preClose = (float) item.getDoubleLastCloseOrSettlementPrice();
        }

        updateLastCandle(item.updatetime, item.getDoubleBuy(), item.getDoubleDealVolume(), item.getDoubleDealMoney());

    }

    /**
     * Updates or extends the live end of the line, and needs at least two points plus a time
     * between the first region's start and the last region's end. The last point stands for the
     * minute after the second-to-last point: with that point at 10:00:00, a tick at 10:00:40
     * rewrites the last point and a tick at 10:01:30 appends a new one. Ticks at or before
     * 10:00:00 only trigger a redraw.
     */
    public void updateLastCandle(long time, double price, double vol, double amount) {

        if (candleTimes == null || candleEntries == null || chart == null || chart.getCandleData() == null ||
                candleTimes.size() == 0 || candleTimes.size() == 1 || candleEntries.size() == 0 || candleEntries.size() == 1) {
            return;
        }

        if (!isInRange(time)) {
            return;
        }

        int lastIdx = candleTimes.size() - 2;
        int currentIdx = candleTimes.size() - 1;
        long lastTime = candleTimes.get(lastIdx).timestamp;
        long currentTime = lastTime + 60 * 1000;

        if (preClose != 0) {
            chart.getCandleData().getDataSet().setRadius(preClose);
        }

        CandleEntry entry;
        if (time > currentTime) {

            // The new point's volume and amount are the increase over the running totals held by
            // the current last entry, floored at 0.
            AverageEntry sticksEntry = (AverageEntry) candleEntries.get(candleEntries.size() - 1).getMainEntry();

            double allPrice = amount - sticksEntry.getTotalAmount();
            double volumeDiff = vol - sticksEntry.getTotalVolume();
            if (allPrice <= 0) {
                allPrice = 0;
            }
            if (volumeDiff <= 0) {
                volumeDiff = 0;
            }

            // A time that falls in a gap between regions has no x, so the tick is dropped without
            // a redraw.
            int x = pointIndex(time);
            if (x == -1) {
                return;
            }

            // The highlight moves to the new point only if it was already on the last one.
            Sample[] btn = chart.getHighlighted();
            if (btn != null && btn.length > 0 && btn[0].getIndex() == currentIdx) {
                chart.setmIndicesToHightlight(new Sample[]{new Sample(currentIdx + 1, 0)});
            }

            entry = new CandleEntry(currentIdx + 1, (float) price, (float) price, (float) price, (float) price, (float) volumeDiff, oneHandWeight, allPrice, mainType);

            chart.pointView.setTouchPoint(x, (float) price);
            chart.getCandleData().addEntry(new DataPoint(formatTime(time), x, time));
            chart.getCandleData().getDataSet().addEntry(entry);
        } else if (time > lastTime && time <= currentTime) {

            // The rewritten point's volume and amount are measured against the point before it,
            // not against its own earlier values, so repeated ticks in the same minute replace its
            // figures rather than add to them.
            CandleEntry lastEntry = candleEntries.get(candleEntries.size() - 2);
            AverageEntry averageEntry = (AverageEntry) lastEntry.getMainEntry();

            double allPrice = amount - averageEntry.getTotalAmount();
            double volumeDiff = vol - averageEntry.getTotalVolume();
            if (allPrice <= 0) {
                allPrice = 0;
            }
            if (volumeDiff <= 0) {
                volumeDiff = 0;
            }

            entry = chart.getCandleData().getDataSet().getEntries().get(currentIdx);
            entry.setClose((float) price);
            entry.setAllPrice(allPrice);
            entry.setmVolume((float) volumeDiff);

            DataPoint dataPoint = chart.getCandleData().getEntries().get(currentIdx);
            dataPoint.label = formatTime(time);

            int x = pointIndex(time);
            if (x == -1) {
                return;
            }

            dataPoint.value = x;
            dataPoint.timestamp = time;

            chart.pointView.setTouchPoint(dataPoint.value, (float) price);
        } else {
            chart.notifyDataSetChanged();
            chart.invalidate();
            return;
        }
        // Only the touched entry's main type is recomputed, against the full list; the aux
        // renderer's buffers are then rebuilt so the new values are drawn.
        entry.setMainType(201, chart.getCandleData().getDataSet().getEntries(), hasVolume, decimals);
        CandleStickRenderer renderer = (CandleStickRenderer) chart.getRenderer();
        ((MaCandleRenderer) renderer.getAuxRenderer()).setLineOnly(hasVolume);
        renderer.getAuxRenderer().initBuffers();

        chart.notifyDataSetChanged();
        chart.invalidate();
    }

    /**
     * Inclusive range from the first region's start to the last region's end; it returns false
     * until drawTimeChart has filled the region arrays, so on a fresh instance live updates are
     * ignored before that draw, including in day mode.
     */
    protected boolean isInRange(long time) {
        if (regionStarts == null || regionEnds == null || regionStarts.length == 0 || regionEnds.length == 0) {
            return false;
        }
        long start = regionStarts[0];
        long end = regionEnds[regionEnds.length - 1];

        return time >= start && time <= end;
    }

    /**
     * Maps a timestamp to the same continuous x that drawTimeChart uses: seconds into the region
     * that contains it plus that region's offset. With regions 09:30-11:30 and 13:00-15:00, 14:00
     * gives 3600 + 7200 = 10800 and 12:00 gives -1. With empty arrays it falls back to toIndex,
     * which measures from the last region's start.
     */
    int pointIndex(long time) {
        if (regionOffsets.length == 0 || regionStarts.length == 0 || regionEnds.length == 0) {
            return toIndex(time);
        }

        for (int i = 0; i < regionStarts.length; i++) {
            if (time >= regionStarts[i] && time <= regionEnds[i]) {
                return offsetIndex(time, regionStarts[i], regionOffsets[i]);
            }
        }
        return -1;
    }

    private int offsetIndex(long time, long start, long offsetSeconds) {
        return (int) ((time - start) / 1000 + offsetSeconds);
    }
}
