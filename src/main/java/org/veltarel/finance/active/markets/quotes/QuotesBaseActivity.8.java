package org.veltarel.finance.active.markets.quotes;

import android.app.AlertDialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.charts.PointView;
import com.alnobex.corechart.data.CandleData;
import com.alnobex.corechart.data.CandleDataSet;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.DataPoint;
import com.alnobex.corechart.renderer3.CandleLineRenderer;
import com.alnobex.corechart.renderer3.CandleStickRenderer;
import com.alnobex.corechart.renderer3.MaCandleRenderer;
import com.alnobex.corechart.utils.Sample;
import com.veltarel.tcpservice.quotes.QuotesListener;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.presenter.MarketDataLoader;
import org.veltarel.finance.active.markets.utils.CallAuctionMonitor;
import org.veltarel.finance.active.markets.utils.QuotesIndicatorManager;
import org.veltarel.finance.active.markets.view.MarketDataView;
import org.veltarel.finance.bean.TradePriceModel;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.data.CustomQuotesData;
import org.veltarel.finance.model.KChartIntervalModule;
import org.veltarel.finance.trade.modules.TimeModule;
import org.veltarel.finance.trade.modules.TimePointModule;
import org.veltarel.finance.trade.modules.TimeRegionModule;

/**
 * Base screen for quote charts. It builds the intraday time chart (type 201) and the multi-day
 * chart (type 211) on candleChart, and switches their drawing between CH and non-CH modes.
 */
public abstract class QuotesBaseActivity extends AbstractActivity implements
        MarketDataView, CallAuctionMonitor.TradeStateListener {

    protected CustomQuotesData data;

    protected String qid = "";
    protected int currentType = 101;

    protected Handler handler;
    protected float open;
    protected long firsttime;
    protected int tempstart;
    protected boolean shouldPostRefreshDetail = false;
    PointView pointView;
    AlertDialog alertDialog;
    MarketDataLoader presenter;
    CandleStickChart candleChart;

    ArrayList<CandleEntry> candleEntries;
    ArrayList<DataPoint> timeEntries;
    protected int digits = -1;
    protected boolean isCH;
    protected boolean lastIsCH;
    protected int chartType;
    int entryIndex;
    QuotesIndicatorManager indicatorManager;
    protected TimeMoreDetailView mTimeMoreView;
    private long[] pointTimes;
    private long[] pricePoints;
    private long[] kLineTimes;
    private HashMap<Long, Integer> timeIndexMap;
    private long baseTime;
    private boolean chartReady;
    private int oneHandWeight = 1;
    private SimpleDateFormat dateFormat = null;
    private List<KChartIntervalModule.DataBean.TimeBean> timeBeanList = new ArrayList<>();
    List<Double> priceList;

    protected void initTimeData(TimeModule data) {
        mTimeMoreView.setViewVisible(true);
        candleChart.setVisibility(View.VISIBLE);

        candleChart.pricePointer.visible = true;
        candleChart.topLabel.enabled = true;
        candleChart.bottomLabel.enabled = true;
        formatData(data);

        if (data.region.size() == 0)
            return;

        ArrayList<CandleEntry> yVals2 = new ArrayList<CandleEntry>();

        ArrayList<DataPoint> pointEntries = new ArrayList<DataPoint>();

        chartType = 201;
        candleChart.startTime = 0;
        candleChart.endTime = getEndTime(data);
        firsttime = data.region.get(0).start;

        addFullPoint(data);
        // n regions give n+1 axis boundaries; each boundary takes an (x, 0) pair in xAxisValue and
        // one label.
        float[] xAxisValue = new float[(data.region.size() + 1) * 2];
        String[] xAxisLabels = new String[data.region.size() + 1];
        pointTimes = new long[data.region.size()];
        pricePoints = new long[data.region.size()];
        kLineTimes = new long[data.region.size()];
        timeIndexMap = new HashMap<>();
        if (xAxisValue.length > 0) {
            xAxisValue[0] = 0;
            xAxisValue[1] = 0;
            xAxisLabels[0] = longToStr(data.region.get(0).start, true);
            kLineTimes[0] = 0;
        }
        // commonTimeData accumulates into tempstart and entryIndex, so both must start at 0 for a
        // fresh chart.
        tempstart = 0;
        entryIndex = 0;
        commonTimeData(yVals2, pointEntries, data, xAxisValue,
                xAxisLabels, 201, 0, 0);
        indicatorManager.setXValues(timeIndexMap);
        // get(size - 1) needs pointEntries to be non-empty after commonTimeData.
        indicatorManager.setTimeRegions(data.region,
                pointEntries.get(pointEntries.size() - 1).timestamp);

        for (int i = 0; i < yVals2.size(); i++) {
            CandleEntry ce = yVals2.get(i);

            // Must run after commonTimeData, which sets totalAmount and totalVol. The MA5 type is
            // 1 only when both are positive.
            if (data.totalAmount > 0.0 && data.totalVol > 0.0) {
                ce.setCacuMA5_Type(1);
            } else {
                ce.setCacuMA5_Type(0);
            }
        }

        candleEntries = new ArrayList<CandleEntry>();
        timeEntries = new ArrayList<DataPoint>();
        candleEntries.addAll(yVals2);
        timeEntries.addAll(pointEntries);
        commonTimeChart(xAxisValue, xAxisLabels, 201);
        candleChart.getXAxis().setTextSize(8);

        candleChart.getAxisLeft().setTextSize(8);


        if (candleChart.getCandleData() != null && candleChart.getCandleData().getDataSet() != null) {
            // CH mode uses the narrower bar space and also switches the right index; the same
            // branch appears in refreshChart and the two must stay in step.
            if (isCH) {
                ((CandleDataSet) candleChart.getCandleData().getDataSet()).barSpace = .73f;
                OnRightIndexChange(8, false);
            } else {
                ((CandleDataSet) candleChart.getCandleData().getDataSet()).barSpace = .95f;
            }
            candleChart.invalidate();
            candleChart.refreshLayout();
        }

        reLayoutFullScreen(((CandleDataSet) candleChart.getCandleData().getDataSet()).barSpace);
    }

    protected void refreshChart() {
        if ((currentType == 105 || currentType == 101)) {
            // currentType 101 maps to draw type 201 and 105 maps to 211; other types skip straight
            // to the relayout below.
            int mainType = currentType == 101 ? 201 : 211;
            // Entries and renderers are rebuilt only when isCH has changed since the last call.
            // The early return below leaves lastIsCH unchanged, so the rebuild is retried on the
            // next call.
            if (isCH != lastIsCH) {
                if (candleChart.getCandleData() == null)
                    return;
                List<CandleEntry> entries = ((CandleDataSet) candleChart.getCandleData()
                        .getDataSet()).getEntries();
                for (CandleEntry entry : entries) {
                    entry.setOneHandWeight(oneHandWeight);
                    entry.setMainType(mainType, entries, isCH, digits);
                }
                CandleStickRenderer renderer = (CandleStickRenderer) candleChart.getRenderer();
                renderer.createAuxRenderer(mainType);
                renderer.createMainRenderer(-1);
                renderer.createSubRenderer(-1);
                if (renderer.getAuxRenderer() instanceof MaCandleRenderer) {
                    ((MaCandleRenderer) renderer.getAuxRenderer()).setLineOnly(isCH);
                } else if (renderer.getAuxRenderer() instanceof CandleLineRenderer) {
                    ((CandleLineRenderer) renderer.getAuxRenderer()).setDetailMode(isCH);
                }

            }
            lastIsCH = isCH;
            if (candleChart.getCandleData() != null && candleChart.getCandleData().getDataSet() != null) {

                if (isCH) {
                    ((CandleDataSet) candleChart.getCandleData().getDataSet()).barSpace = .73f;
                    OnRightIndexChange(8, false);
                } else {
                    ((CandleDataSet) candleChart.getCandleData().getDataSet()).barSpace = .95f;
                }
                candleChart.invalidate();
                candleChart.refreshLayout();
            }
        }

        // This runs for every currentType whenever chart data exists, not only for 101 and 105.
        if (candleChart.getCandleData() != null)
            reLayoutFullScreen((((CandleDataSet) candleChart.getCandleData().getDataSet()).barSpace));
    }

    protected void commonTimeData(ArrayList<CandleEntry> yVals2, ArrayList<DataPoint> pointEntries, TimeModule data, float[] xAxisValue,
                                  String[] xAxisLabels, int type, int start, int day) {

        double vol = 0f;
        double amo = 0f;
        int start1 = start * data.region.size();
        for (int j = 0; j < data.region.size(); j++) {

            TimeRegionModule region = data.region.get(j);
            String shour = "";
            if (type == 201) {
                if (j > 0) {
                    TimeRegionModule oldRegion = data.region.get(j - 1);
                    // tempstart accumulates the lengths, in seconds, of all earlier regions (times
                    // are in milliseconds), so each region's x values continue where the previous
                    // region ended and the gaps between sessions take no axis space. The caller
                    // must reset it to 0 first.
                    tempstart += (oldRegion.end - oldRegion.start) / 1000;
                }
                firsttime = region.start;

                if (j > 0)
                    kLineTimes[j] = tempstart;
                if (pointTimes != null && pointTimes.length > j) {
                    pointTimes[j] = firsttime;
                }
                if (pricePoints != null && pricePoints.length > j) {
                    pricePoints[j] = region.end;
                }
                if (j > 0) {
                    shour = longToStr(region.start, true);

                    xAxisLabels[start1 + j] = shour;

                    if (j == data.region.size() - 1) {
                        String astring = longToStr(region.end, true);
                        xAxisLabels[start1 + j + 1] = astring;
                    }
                }
                // With a single region the j > 0 branch never runs, so the closing label at index
                // 1 is written here instead.
                if (data.region.size() == 1) {
                    shour = longToStr(region.end, true);
                    xAxisLabels[1] = shour;
                }
                // Region j's end boundary goes into pair slot 2*(j+1), with the value at the even
                // index and 0 at the odd one. For example, with two regions and start 0, slots 2/3
                // and 4/5 are written; the caller fills 0/1, which fills an array of length
                // (2+1)*2 = 6.
                int xAlex = start * data.region.size() + 2 * (j + 1);
                xAxisValue[xAlex] = getxvalue(region.end) + tempstart;
                xAxisValue[xAlex + 1] = 0;
            } else if (type == 211) {
                // For type 211, tempstart advances only when the current region has quotes, so a
                // region without quotes adds no offset at that step.
                if (j > 0 && region.quotes.size() > 0) {
                    TimeRegionModule oldRegion = data.region.get(j - 1);
                    tempstart += (oldRegion.end - oldRegion.start) / 1000;
                }
                if (region.quotes.size() > 0)
                    firsttime = region.start;

                if (j == 0 && region.quotes.size() > 0) {
                    xAxisValue[start * 2] = getxvalue(region.start) + tempstart;
                }
            }

            for (int i = 0; i < region.quotes.size(); i++) {
                TimePointModule obj = region.quotes.get(i);

                vol += NumberUtils.toDouble(obj.v);
                amo += NumberUtils.toDouble(obj.a);

                entryIndex = getxvalue(obj.time) + tempstart;
                double volume = NumberFormatter.parseDouble(obj.v);

                double low = NumberUtils.toDouble(obj.l);
                double high = NumberUtils.toDouble(obj.h);

                // Clamps the per-lot weight to at least 1 before refreshChart passes it to every
                // entry.
                if(oneHandWeight < 1){
                    oneHandWeight = 1;
                }

                double turnover = NumberFormatter.parseDouble(obj.a);
                double open = NumberFormatter.parseDouble(obj.o);
                double close = NumberFormatter.parseDouble(obj.c);

                if (type == 201) {
                    addTimedata(yVals2, pointEntries, longToStr(obj.time), entryIndex, obj.time,
                            high, low, open, close, volume, turnover);
                    // The timestamp-to-x map is built only for type 201; initTimeData hands it to
                    // the indicator manager.
                    timeIndexMap.put(obj.time, entryIndex);
                } else {
                    String s5 = pase5DayXAxis(obj.time);
                    addFiveDayData(yVals2, pointEntries, s5, entryIndex, obj.time, high, low,
                            open, close, volume, turnover, day);
                }

                // The price pointer moves to the last quote of each region, so it ends on the last
                // quote of the last region that has quotes.
                if (i == region.quotes.size() - 1) {
                    candleChart.pricePointer.setPoint(entryIndex, (float) obj.price);

                }

            }
            if (type == 211 && region.quotes.size() > 0) {
                entryIndex = getxvalue(region.end) + tempstart;
            }
        }
        // If no quote produced an entry, a single placeholder at x 0 and the first region's start,
        // built from the open price with zero volume and turnover, keeps the chart drawable.
        // shouldPostRefreshDetail is true only when that open price is still 0.
        if (type == 201) {
            if (yVals2.size() == 0) {
                double op = this.open;
                if (op == 0) {
                    shouldPostRefreshDetail = true;
                } else {
                    shouldPostRefreshDetail = false;
                }
                if (pointTimes != null && pointTimes.length > 0)
                    addTimedata(yVals2, pointEntries, longToStr(pointTimes[0]), 0, pointTimes[0],
                            op, op, op, op, 0, 0);
            } else {
                shouldPostRefreshDetail = false;
                candleChart.setmIndicesToHightlight(new Sample[]{new Sample(yVals2.size() - 1, 0f)});
            }

        }
        // These overwrite the totals with sums over every region of this call; initTimeData reads
        // them afterwards to choose the MA5 type.
        data.totalVol = vol;
        data.totalAmount = amo;

    }

    protected void commonTimeChart(float[] xAxisValue, String[] xAxisLabels, int type) {

        CandleDataSet set1 = null;
        // The data set's base value is the first entry's close, or 0 when there are no entries.
        if (candleEntries.size() > 0) {
            set1 = new CandleDataSet(candleEntries, candleEntries.get(0)
                    .getClose());
        } else {
            set1 = new CandleDataSet(candleEntries, 0f);
        }
        setChartStyle(set1);
        if (open != 0)
            set1.setRadius(open);
        candleChart.setmTouchUpClear(false);
        set1.setDrawOrder(type);
        set1.labelsEnabled = true;
        set1.xLabels = xAxisLabels;

        set1.xValues = xAxisValue;
        set1.setDrawIndex(301);
        set1.setDrawHighlight(true);
        set1.setLineWidth(1f);

        candleChart.zoomEnabled = false;
        candleChart.dragEnabled = false;

        CandleData cd = new CandleData(timeEntries, set1);

        cd.setSpecialQuote(QuotesUtils.isInSpecialList(qid));
        candleChart.getViewPortHandler().setScale(1, 1);
        candleChart.setData(cd);
        // Main types are assigned after setData because the entries are read back from the chart's
        // own data set. The renderer setup mirrors refreshChart.
        List<CandleEntry> entries = ((CandleDataSet) candleChart.getCandleData().getDataSet()).getEntries();
        for (CandleEntry entry : entries) {
            entry.setMainType(type, entries, isCH, digits);
        }
        CandleStickRenderer renderer = (CandleStickRenderer) candleChart.getRenderer();
        renderer.createAuxRenderer(type);
        renderer.createMainRenderer(-1);
        renderer.createSubRenderer(-1);
        if (renderer.getAuxRenderer() instanceof MaCandleRenderer) {
            ((MaCandleRenderer) renderer.getAuxRenderer()).setLineOnly(isCH);
        } else if (renderer.getAuxRenderer() instanceof CandleLineRenderer) {
            ((CandleLineRenderer) renderer.getAuxRenderer()).setDetailMode(isCH);
        }
    }

    /**
     * Builds one time chart over several days. Only the first day (k == 0) writes axis labels,
     * boundary values and axis points, so the arrays are sized by that day's region count.
     */
    protected void commonDayData(List<TimeModule> list, int type) {

        if (list == null || list.size() == 0) {
            // The toast is posted through handler rather than shown directly.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AppUtils.showShortToast(getApplicationContext(), getString(R.string.m_trade_k_chart_no_data));
                }
            });

            return;
        }
        for (TimeModule obj : list) {
            formatData(obj);
        }

        candleChart.startTime = 0;
        candleChart.endTime = getEndTime(list.get(0));
        long otime = list.get(0).starttime;

        // otime ends as the earliest starttime across all days. If it is 0, there is no usable
        // data.
        for (int i = list.size() - 1; i >= 0; i--) {
            TimeModule time = list.get(i);
            if (time.starttime < otime) {
                otime = time.starttime;
            }
        }
        if (otime == 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AppUtils.showShortToast(getApplicationContext(), getString(R.string.m_trade_k_chart_no_data));
                }
            });

            return;
        }

        ArrayList<CandleEntry> yVals2 = new ArrayList<CandleEntry>();
        ArrayList<DataPoint> pointEntries = new ArrayList<DataPoint>();

        timeEntries = new ArrayList<DataPoint>();

        baseTime = otime;

        for (TimeModule timeModule : list) {
            addFullPoint(timeModule);
        }
        float[] xAxisValue = new float[(list.get(0).region.size() + 1) * 2];

        String[] xAxisLabels = new String[list.get(0).region.size() + 1];

        long temp = 0;
        long endTemp = 0;

        for (int k = 0; k < list.size(); k++) {
            TimeModule data = list.get(k);
            // From the second day on, a separator entry with volume -1 is inserted first. It
            // repeats the previous close, or, if nothing has been added yet, the first quote price
            // of this day or of list index 2. An empty quotes list throws in get(0); the catch
            // swallows it and no separator is added.
            if (k != 0) {
                try {
                    if (yVals2.size() != 0) {
                        int lastIndex = yVals2.size() - 1;
                        CandleEntry ce = yVals2.get(lastIndex);
                        yVals2.add(new CandleEntry(yVals2.size(), ce.getClose(),
                                ce.getClose(), ce.getClose(), ce.getClose(), -1f, chartType));
                    } else if (data.region.size() > 0) { // 第一天 无盘前数据，
                        // 获取下次盘口的开盘据数
                        float len = (float) data.region.get(0).quotes.get(0).price;
                        yVals2.add(new CandleEntry(yVals2.size(), len, len, len, len, -1f, chartType));
                    } else if (list.size() > 2 && list.get(2).region.size() > 0) {
                        float len = (float) list.get(2).region.get(0).quotes.get(0).price;
                        yVals2.add(new CandleEntry(yVals2.size(), len, len, len, len, -1f, chartType));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (k == 0 && xAxisValue.length > 0) {

                xAxisValue[0] = 0;

                xAxisValue[1] = 0;

                xAxisLabels[0] = longToStr(data.starttime, true);
            }
            int len = data.region.size();
            // dayTime is reset for every day and sums, in seconds, the lengths of the earlier
            // regions of that day.
            long dayTime = 0;
            for (int j = 0; j < len; j++) {
                TimeRegionModule region = data.region.get(j);
                // After the loops, baseTime holds the start of the last region processed, not
                // otime.
                baseTime = region.start;
                if (j == 0) {

                    // temp is the gap in seconds from the day's start to its first region; endTemp
                    // is the gap from the last region's end to the day's end.
                    temp = (region.start - data.starttime) / 1000;

                }
                if (j == len - 1) {
                    endTemp = (data.endtime - region.end) / 1000;

                }

                if (j > 0) {

                    TimeRegionModule beforeRegion = data.region.get(j - 1);
                    dayTime += (beforeRegion.end - beforeRegion.start) / 1000;

                    if (k == 0) {

                        xAxisLabels[j] = longToStr(region.start, true);

                        if (j == data.region.size() - 1) {
                            xAxisLabels[j + 1] = longToStr(data.endtime, true);
                        }
                    }
                }

                if (k == 0 && data.region.size() == 1) {
                    xAxisLabels[1] = longToStr(data.endtime, true);
                }

                if (k == 0) {

                    if (j == 0) {
                        int xAxIndex = 2 * (j + 1);
                        xAxisValue[xAxIndex] = getMutixvalue(region.end, true)
                                + dayTime + temp;
                        xAxisValue[xAxIndex + 1] = 0;
                        // axis points every 30 seconds before the first trading region
                        long time = data.starttime;
                        // The step is added before the point is stored, so points begin 30 s after
                        // starttime and the last one may land at or past region.start. For
                        // example, starttime plus 60 s as the region start gives points at x 30
                        // and 60.
                        while (time < region.start) {
                            time = time + 30 * 1000;
                            long t = (time - data.starttime) / 1000;
                            pointEntries.add(new DataPoint(longToStr(time), t,
                                    time));
                        }
                    }
                    int xAxIndex = 2 * (j + 1);
                    xAxisValue[xAxIndex] = getMutixvalue(region.end, true)
                            + dayTime + temp;

                    xAxisValue[xAxIndex + 1] = 0;

                    // axis points every 5 minutes inside the trading region
                    long time = region.start;
                    long temptime = 0;
                    // Points begin 5 minutes after region.start and may overshoot region.end by up
                    // to one step. temptime stays 0 when the region has no length.
                    while (time < region.end) {
                        time = time + 5 * 60 * 1000;
                        temptime = getMutixvalue(time) + dayTime + temp;
                        pointEntries.add(new DataPoint(longToStr(time), temptime,
                                time));
                    }
                    if (j == len - 1) {

                        // The last region's boundary is moved out by endTemp so the axis ends at
                        // the day's end time.
                        xAxisValue[xAxIndex] = getMutixvalue(region.end, true)
                                + dayTime + temp + endTemp;
                        xAxisValue[xAxIndex + 1] = 0;
                        // axis points every 30 seconds after the last trading region
                        time = region.end;
                        while (time < data.endtime) {
                            time = time + 30 * 1000;
                            // Post-session points continue from the last in-session x, one point
                            // per 30 s.
                            long t = ((time - region.end) / 1000) + temptime;
                            pointEntries
                                    .add(new DataPoint(longToStr(time), t, time));
                        }
                    }

                }

                for (int i = 0; i < region.quotes.size(); i++) {
                    TimePointModule obj = region.quotes.get(i);
                    long xx = getMutixvalue(obj.time) + dayTime + temp;
                    double d = obj.price;
                    float yvalue = (float) d;

                    // chartType is not assigned in this method; entries carry whatever value it
                    // currently holds.
                    yVals2.add(new CandleEntry(yVals2.size(), yvalue, yvalue,
                            xx, yvalue, obj.time, chartType));
                }
            }

        }
        //全是盘前数据的时候
        if (yVals2.size() == 0) {
            double op = this.open;
            pointEntries.clear();

            long beginTime = list.get(0).starttime;
            pointEntries.add(new DataPoint(longToStr(beginTime), 0.0F, beginTime));
            yVals2.add(new CandleEntry(yVals2.size(), (float) op, (float) op,
                    0.0F, (float) op, beginTime, chartType));
        }

        CandleDataSet set1 = null;
        set1 = new CandleDataSet(yVals2, 0f);

        setChartStyle(set1);
        set1.labelsEnabled = true;
        set1.xLabels = xAxisLabels;
        set1.xValues = xAxisValue;
        set1.setDrawOrder(type);
        set1.setDrawIndex(301);
        set1.setDrawHighlight(true);
        candleChart.zoomEnabled = false;
        candleChart.dragEnabled = false;
        CandleData cd = new CandleData(pointEntries, set1);
        candleEntries = new ArrayList<CandleEntry>();
        candleEntries.addAll(yVals2);
        timeEntries = new ArrayList<DataPoint>();
        timeEntries.addAll(pointEntries);

        candleChart.getViewPortHandler().setScale(1, 1);

        candleChart.setData(cd);


    }

    public static class ChartSlot {
        public long startTime;
        public long endTime;
        public int index;
    }

    private interface IntervalProvider {
        long get2();
    }

    public static class CompareResult {
        public int code = 0;

        private CompareResult(int code) {
            this.code = code;
        }

        public static CompareResult of(int code) {
            return new CompareResult(code);
        }
    }

    private class AlignedInterval implements IntervalProvider {

        private long time;

        public AlignedInterval(long time) {
            this.time = time;
        }

        @Override
        public long get2() {
            return alignToPeriod(time);
        }
    }

    private class MinuteInterval implements IntervalProvider {

        private long startTime;

        private int offset;

        public MinuteInterval(long startTime, int offset) {
            this.startTime = startTime;
            this.offset = offset;
        }

        @Override
        public long get2() {
            // The offset is used only after the config has loaded; otherwise the start is just
            // aligned to the period.
            return isGetConfigSucess ? getAlignedTime(startTime, offset) : alignToPeriod(startTime);
        }
    }


    public static class QuotesCallbackHandler implements QuotesListener {

        WeakReference<QuotesBaseActivity> activityRef;
        QuotesBaseActivity activity;

        @Override
        public void onAsyncQuotesDataChanged(ArrayList datas, Object object) {
            dispatchQuotesUpdate(datas, (TradePriceModel) object);
        }

        QuotesCallbackHandler(QuotesBaseActivity activity) {
            this.activityRef = new WeakReference<>(activity);
            this.activity = activityRef.get();
        }

        /**
         * Only quotes whose qid matches the activity's qid are forwarded, as message 1724 carrying
         * the model. The object must be a non-null TradePriceModel.
         */
        public void dispatchQuotesUpdate(ArrayList<String> moduleTypeList, final TradePriceModel object) {
            // Nothing is sent once the activity is gone or finishing.
            if (activity == null || activity.isFinishing()) return;
            if (TextUtils.equals(object.qid, activity.qid)) {
                activity.handler.obtainMessage(1724, object).sendToTarget();
            }
        }

        @Override
        public void onHttpQuotesRequest(ArrayList datas) {
            if (activity == null || activity.isFinishing()) return;
            // Message 1725 carries no payload, and datas is not used.
            activity.handler.obtainMessage(1725).sendToTarget();
        }
    }

    private class EmptyRightResolver implements PositionComparator {

        @Override
        public CompareResult resolve(long startTime,long time) {
            // Returns 0 when there are no more than emptyRight + 2 time entries or no last time.
            // Otherwise it checks using startTime; the time argument is not used.
            if (timeEntries == null ||
                    timeEntries.size() <= emptyRight + 2 || getLastTime() == -1) {
                return CompareResult.of(0);
            }
            return checkRefreshOrAdd(startTime);
        }
    }

    private class DateTimeComparator implements PositionComparator {

        @Override
        public CompareResult resolve(long startTime,long time) {
            // Without config, the check uses time instead of startTime.
            if (!isGetConfigSucess) return checkRefreshOrAdd(time);
            long lastTime = getLastTime();
            if (lastTime == -1) return CompareResult.of(0);
            // Returns 2 when startTime is in a later year, or in the same year and a later month,
            // than the last entry; 1 for the same month; 0 otherwise, including when there is no
            // last time.
            if (getYear(startTime) > getYear(lastTime)) {
                return CompareResult.of(2);
            } else if (getYear(startTime) == getYear(lastTime)) {
                if (getMonth(startTime) > getMonth(lastTime)) return CompareResult.of(2);
                else if (getMonth(startTime) == getMonth(lastTime)) return CompareResult.of(1);
                else return CompareResult.of(0);
            } else return CompareResult.of(0);
        }
    }

    private class DateStringStatusChecker implements PositionComparator {

        @Override
        public CompareResult resolve(long startTime,long time) {
            if (!isGetConfigSucess) return checkRefreshOrAdd(time);
            long lastTime = getLastTime();
            if (lastTime == -1) return CompareResult.of(0);
            if (getYear(startTime) > getYear(lastTime)) {
                return CompareResult.of(2);
            } else if (getYear(startTime) == getYear(lastTime)) {
                // Within the same year, any difference in the formatted strings returns 2,
                // whichever of the two times is earlier.
                if (!longToStr_k(startTime, true).equals(longToStr_k(lastTime, true))) {
                    return CompareResult.of(2);
                }
                return CompareResult.of(1);
            } else {
                return CompareResult.of(0);
            }
        }
    }


}
