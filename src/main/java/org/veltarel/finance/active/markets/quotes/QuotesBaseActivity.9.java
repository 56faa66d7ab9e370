package org.veltarel.finance.active.markets.quotes;

import android.graphics.Matrix;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.data.AverageEntry;
import com.alnobex.corechart.data.CandleData;
import com.alnobex.corechart.data.CandleDataSet;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.DataPoint;
import com.alnobex.corechart.gesture.ChartTouchListener;
import com.alnobex.corechart.renderer3.CandleStickRenderer;
import com.alnobex.corechart.renderer3.MaCandleRenderer;
import com.alnobex.corechart.renderer3.SkdjRenderer;
import com.alnobex.corechart.utils.AxisValue;
import com.alnobex.corechart.utils.ChartGroup;
import com.alnobex.corechart.utils.ChartItem;
import com.alnobex.corechart.utils.Sample;
import com.alnobex.corechart.utils.ViewPortHandler;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import org.ellalix.log.Logger;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.active.markets.presenter.MarketDataLoader;
import org.veltarel.finance.active.markets.utils.CallAuctionMonitor;
import org.veltarel.finance.active.markets.utils.ChartLineCache;
import org.veltarel.finance.active.markets.view.MarketDataView;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.trade.modules.CalendarEventItemModel;
import org.veltarel.finance.trade.modules.CalendarEventModel;
import org.veltarel.finance.trade.modules.CandleBean;
import org.veltarel.finance.trade.modules.TimeModule;
import org.veltarel.finance.trade.modules.TimePointModule;
import org.veltarel.finance.trade.modules.TimeRegionModule;
import org.veltarel.finance.util.RequestSigner;

public abstract class QuotesBaseActivity extends AbstractActivity implements
        MarketDataView, CallAuctionMonitor.TradeStateListener {

    protected QuotesBean bean;

    protected String qid = "";
    ArrayList<CandleEntry> candleEntries;
    ArrayList<CandleBean> candleBeans;
    ArrayList<DataPoint> timeEntries;
    protected ArrayList<CalendarEventModel> calendarData;
    List<TimeModule> timeModules;

    protected ChartLineCache drawLineDataManager;

    protected long firsttime;

    protected boolean mIsGettingTimeChart = false;

    protected int currIndicatorType = 1;
    protected int mainIndicatorType = -1;

    protected int currentType = 101;
    protected int fiveDaySize = 0;

    protected int emptyRight = 1;

    protected boolean isCH;

    String[] dateLabels;
    private ArrayList<AxisValue> bankPositions;

    private long baseTime;

    private long[] pointTimes;
    private long[] pricePoints;
    private long[] kLineTimes;

    protected int retry = 0;

    MarketDataLoader presenter;

    protected Handler handler;

    float[] floatBuffer;
    int entryIndex;
    List<Double> priceList;

    protected int tempstart;
    protected float mFiveOpen;
    protected float max;
    protected float min;

    protected boolean timeChartSuccess;
    protected int chartType;

    CandleStickChart candleChart;
    protected boolean showVT;

    ViewPortHandler chartHelper;
    Matrix chartMatrix;
    protected int originSize;

    Preferences preferences;

    private class MinuteInterval implements IntervalProvider {
        private long startTime;
        private int offset;

        public MinuteInterval(long time, int offset) {
            this.startTime = time;
            this.offset = offset;
        }

        @Override
        public long getTime() {
            // Uses the configured alignment with offset once config has loaded, otherwise plain
            // period alignment.
            return isGetConfigSucess ? getAlignedTime(startTime, offset) : alignToPeriod(startTime);
        }

    }

    private class DateTimeComparator implements PositionComparator {

        @Override
        public CompareResult resolve(long time, long position) {

            if (!isGetConfigSucess)
                return checkRefreshOrAdd(position);

            long lastTime = getLastTime();
            // -1 means there is no last point yet.
            if (lastTime == -1)
                return CompareResult.of(0);

            // Compares by calendar month: a later year or later month gives 2, the same month
            // gives 1, anything earlier gives 0.
            if (getYear(time) > getYear(lastTime))
                return CompareResult.of(2);
            else if (getYear(time) == getYear(lastTime)) {
                if (getMonth(time) > getMonth(lastTime)) {
                    return CompareResult.of(2);
                } else if (getMonth(time) == getMonth(lastTime)) {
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
     * 判定当前时间位置是否在已有的点之后
     */
    private class DateStringStatusChecker implements PositionComparator {

        @Override
        public CompareResult resolve(long time, long position) {
            if (!isGetConfigSucess)
                return checkRefreshOrAdd(position);

            long lastTime = getLastTime();
            if (lastTime == -1)
                return CompareResult.of(0);

            if (getYear(time) > getYear(lastTime)) {
                return CompareResult.of(2);
            } else if (getYear(time) == getYear(lastTime)) {
                String currDate = longToStr_k(time, true);
                String preDate = longToStr_k(lastTime, true);
                // Within the same year any different formatted date gives 2, including an earlier
                // one.
                if (!currDate.equals(preDate)) {
                    return CompareResult.of(2);
                }
                return CompareResult.of(1);
            } else {
                return CompareResult.of(0);
            }
        }

    }

    /**
     * 判定是否在右侧的空数据位置
     */
    private class EmptyRightResolver implements PositionComparator {

        @Override
        public CompareResult resolve(long time, long position) {
            // Needs more than emptyRight + 2 entries and a last point. Unlike the other
            // comparators, this one passes time rather than position to checkRefreshOrAdd.
            if (timeEntries == null || timeEntries.size() <= emptyRight + 2
                    || getLastTime() == -1)
                return CompareResult.of(0);
            return checkRefreshOrAdd(time);
        }
    }

    protected void init5DayTimeData(List<TimeModule> modules) {
        this.timeModules = modules;
        String id = "";
        if (modules != null && modules.size() >= 1) {
            id = modules.get(0).id;
        }

        if (handler == null)
            return;

        chartType = 211;

        ArrayList<CandleEntry> list = new ArrayList<CandleEntry>();
        ArrayList<DataPoint> array = new ArrayList<DataPoint>();
        candleEntries = new ArrayList<>();
        timeEntries = new ArrayList<>();
        long totalTime = 0;

        for (TimeModule p : modules) {
            formatData(p);
            totalTime += getEndTime(p);
        }
        candleChart.minX = 0;
        candleChart.maxX = totalTime;
        candleChart.calendarOverlay.enabled = true;
        candleChart.leftOverlay.enabled = true;
        candleChart.rightOverlay.enabled = true;
        // Two floats per module.
        floatBuffer = new float[modules.size() * 2];
        dateLabels = new String[modules.size()];
        tempstart = 0;

        entryIndex = 0;
        fiveDaySize = modules.size();
        mFiveOpen = 0f;
        priceList = new ArrayList<>();

        // Walks modules from last to first, so label slot fiveDaySize - 1 - c puts the last
        // module's date first. mFiveOpen comes from that module's sp.
        for (int c = fiveDaySize - 1, size = 0; c >= 0; c--) {
            TimeModule module = modules.get(c);

            dateLabels[fiveDaySize - 1 - c] = pase5DayDate(modules.get(c).date);

            if (c != fiveDaySize - 1) {
                tempstart = entryIndex;
            }

            if (c == fiveDaySize - 1) {
                mFiveOpen = NumberUtils.toFloat(modules.get(c).sp);
            }

            commonTimeData(list, array, module, floatBuffer, dateLabels, 211, fiveDaySize - 1 - c, size);

            for (int i = size; i < list.size(); i++) {
                CandleEntry entry = list.get(i);
                if (module.totalAmount > 0 && module.totalVol > 0) {
                    entry.setCacuMA5_Type(1);
                } else {
                    entry.setCacuMA5_Type(0);
                }
            }
            // size marks where the next module's entries start in list, so the loop above only
            // tags entries just appended.
            size = list.size();
        }

        if (list.size() != 0)
            candleChart.setmIndicesToHightlight(new Sample[]{new Sample(list.size() - 1, 0)});

        if (currentType == 105) {
            candleEntries = new ArrayList<>();
            timeEntries = new ArrayList<>();
            candleEntries.addAll(list);
            timeEntries.addAll(array);
            // The message is posted only when the first module's id equals qid.
            if (!TextUtils.equals(qid, id))
                return;
            handler.sendEmptyMessage(1733);
        }
    }

    protected void initMultiTimeData(List<TimeModule> modules, int type) {

        if (handler == null)
            return;

        chartType = 203;

        List<TimeModule> templist = new ArrayList<>(modules);
        commonDayData(templist, 203);

        String tempTimeStr = "";
        // Joins dates with "|", giving "a|b|c" for three modules.
        for (int i = 0; i < templist.size(); i++) {
            if (i == 0)
                tempTimeStr += templist.get(i).date;
            else
                tempTimeStr += "|" + templist.get(i).date;
        }
        // These flags are set before the type check, so a response for another type still ends the
        // pending state.
        timeChartSuccess = true;
        mIsGettingTimeChart = false;

        if (type != currentType)
            return;

        if (candleChart.getCandleData() == null)
            return;

        CandleStickRenderer renderer = (CandleStickRenderer) candleChart.getRenderer();
        renderer.createSubRenderer(203);
        renderer.createMainRenderer(-1);
        renderer.createAuxRenderer(-1);
        ((SkdjRenderer) renderer.getSubRenderer()).setDates(tempTimeStr);
        ((CandleDataSet) candleChart.getCandleData().getDataSet()).barSpace = 0.95f;
        reLayoutFullScreen(((CandleDataSet) candleChart.getCandleData().getDataSet()).barSpace);
        candleChart.postInvalidate();
    }

    protected void addHistoryData(ArrayList<CandleBean> list) {
        // Must be read before the prepend below, because the backHold path in initData scales by
        // the ratio of the new size to it.
        originSize = candleBeans.size();

        // 将新加载到的数据加到原始数据头部
        candleBeans.addAll(0, list);
        invidateData(candleBeans, true, true);
    }

    protected void initData(ArrayList<CandleBean> list, boolean backHold,
                          boolean isMulty) {

        if (!QuotesUtils.isInSpecialList(qid)) {
            formatData(list);
        }

        candleEntries = new ArrayList<>();
        timeEntries = new ArrayList<>();
        chartType = 202;
        // max and min start at opposite extremes so the first bar sets both. With an empty list
        // min stays at Float.MAX_VALUE and is reset to 0 below.
        max = 0;
        min = Float.MAX_VALUE;
        for (int i = 0; i < list.size(); i++) {
            CandleBean bean = list.get(i);
            if (bean.high > max) {
                max = (float) bean.high;
            }
            if (bean.low < min) {
                min = (float) bean.low;
            }
            adddata(bean.ts, bean.high, bean.low, bean.open,
                    bean.close, bean.volume, bean.amount);
            if (i == list.size() - 1) {
                // 右侧保留 emptyRight 个空数据
                for (int j = 0; j < emptyRight; j++) {
                    adddata(0, bean.high, bean.low, bean.open,
                            bean.close, bean.volume, bean.amount);
                }
            }
            drawLineDataManager.shiftXIndex(bean.ts, timeEntries.size() - 2);

        }

        if (timeEntries.size() > 2) {
            drawLineDataManager.syncLastTimestamp(timeEntries.get(timeEntries.size() - 2).timestamp, timeEntries.size() - 2);
        }
        if (min == Float.MAX_VALUE) {
            min = 0;
        }
        CandleDataSet dataSet = new CandleDataSet(candleEntries);

        setChartStyle(dataSet);

        if (!isMulty) {
            candleChart.getViewPortHandler().setDragEnabled(false);
        }

        dataSet.setDrawOrder(202);
        ((CandleStickRenderer) candleChart.getRenderer()).createAuxRenderer(202);

        dataSet.labelsEnabled = false;
        dataSet.extraEntries = emptyRight;
        dataSet.setDrawIndex(301);
        dataSet.setDrawHighlight(true);

        candleChart.touchEnabled = true;
        candleChart.dragEnabled = true;
        CandleData data = new CandleData(timeEntries, dataSet);
        candleChart.setData(data);


        OnRightIndexChange(currIndicatorType, true);
        OnLeftIndexChange(mainIndicatorType, true);

        candleChart.getAxisRight().setTextSize(8f);
        candleChart.getAxisLeft().setTextSize(8f);
        candleChart.getXAxis().setTextSize(8f);

        ((CandleDataSet) candleChart.getCandleData().getDataSet()).visible = showVT;
        ((CandleDataSet) candleChart.getCandleData().getDataSet()).barSpace = 0.73f;
        reLayoutFullScreen(((CandleDataSet) candleChart.getCandleData().getDataSet()).barSpace);

        if (backHold) {

            if (chartHelper == null)
                return;

            float[] values = new float[9];
            chartMatrix.getValues(values);
            Logger.logWarning("QuotesTrade::", "values:\t" + Arrays.toString(values));
            float startScale = values[Matrix.MSCALE_X];

            ViewPortHandler viewPortHandler = candleChart.getViewPortHandler();

            viewPortHandler.setMinScale(QuotesUtils.toBarWidth(timeEntries.size()));
            viewPortHandler.setMaxScale(QuotesUtils.toAlphaScale(timeEntries.size()));

            // The scale grows with the entry count so bars keep their width after history was
            // prepended. originSize must be nonzero here. With startScale 2, originSize 100 and
            // 300 entries, currScale is 6.
            float currScale = startScale * timeEntries.size() / originSize;

            Matrix nmatrix = viewPortHandler.getTouchMatrix();
            nmatrix.setScale(1f, 1f);
            nmatrix.postScale(currScale, 1f);

            // With 300 entries, originSize 100 and emptyRight 1, perc is 199/300, about 0.663. A
            // 1000 px content width at scale 6 then shifts by about -3980.
            float perc = (timeEntries.size() - originSize - emptyRight) / (float) timeEntries.size(); // scale > 显示
            float left = -(((chartHelper.getContentRight() - chartHelper.getContentLeft()) * currScale) * perc);

            nmatrix.postTranslate(left, 0);

        } else {

            ViewPortHandler viewPortHandler = candleChart.getViewPortHandler();

            viewPortHandler.setMinScale(QuotesUtils.toBarWidth(timeEntries.size()));
            viewPortHandler.setMaxScale(QuotesUtils.toAlphaScale(timeEntries.size()));

            Matrix nMatrix = viewPortHandler.getTouchMatrix();

            float minScaleTemp = QuotesUtils.toMinScale(timeEntries.size());

            nMatrix.setScale(1f, 1f);
            nMatrix.postScale(minScaleTemp, 1f);

            float left;
            if ((this instanceof QuotesTradeActivity) && preferences.isShowTradeChartHelp1()) {

                // Shifting by scale - 0.5 instead of scale - 1 leaves the newest half view width
                // of data off-screen to the right.
                left = -((viewPortHandler.getContentRight() - viewPortHandler.getContentLeft()) * (QuotesUtils.toMinScale(timeEntries.size()) - 0.5f));

                ((ChartTouchListener) candleChart.getmChartTouchListener()).resetOffset();
                showGoldenGuide();
                // Cleared right away, so the guide and this offset appear only once.
                preferences.setShowTradeChartHelp1(false);

            } else {

                // Translating by (scale - 1) content widths puts the right end of the data at the
                // right edge of the view. At scale 4 and width 1000 that is -3000.
                left = -((viewPortHandler.getContentRight() - viewPortHandler.getContentLeft()) * (QuotesUtils.toMinScale(timeEntries.size()) - 1));

            }

            nMatrix.postTranslate(left, 0);

        }
        candleChart.setKlineData(drawLineDataManager.getLineDataList());

        drawLineDataManager.save();
        candleChart.invalidate();
    }

    protected TimeModule addFullPoint(TimeModule modules) {
        if (modules.region.size() == 0) {
            return modules;
        }

        TimeRegionModule regionModule = null;
        for (int j = 0; j < modules.region.size(); j++) {
            TimeRegionModule tempModule = modules.region.get(j);
            if (tempModule.quotes.size() > 0) {
                regionModule = tempModule;
                break;
            }
        }
        if (regionModule == null) {
            return modules;
        }

        TimePointModule point = regionModule.quotes.get(0);

        // A copy of the first quote is prepended only when that quote does not start before its
        // region. The copy is timed at firsttime for chartType 201 and at baseTime otherwise. It
        // goes into region 0 even when the quote came from a later region. The module is changed
        // in place and returned.
        if (NumberFormatter.toLong(point.t) >= regionModule.start) {

            TimePointModule point0 = new TimePointModule();
            point0.c = point.c;
            point0.v = point.v;
            point0.o = point.o;
            point0.l = point.l;
            point0.h = point.h;
            point0.a = point.a;

            if (chartType == 201) {
                point0.t = firsttime + "";
            } else {
                point0.t = baseTime + "";
            }
            point0.formateData();

            modules.region.get(0).quotes.add(0, point0);

        }

        return modules;
    }

    /**
     * Whole seconds since firsttime, truncated. firsttime can be reassigned by
     * prepareCalendarData.
     */
    public int getxvalue(long timestamp) {
        return (int) ((timestamp - firsttime) / 1000);
    }

    /**
     * Segment i spans pointTimes[i] to pricePoints[i] inclusive and starts at index kLineTimes[i].
     * pricePoints and kLineTimes must be at least as long as pointTimes. If any array is empty,
     * plain seconds from firsttime are used. A time outside every segment gives -1.
     */
    int getIndexByTime(long timestamp) {
        if (pointTimes.length == 0 || pricePoints.length == 0 || kLineTimes.length == 0) {
            return getxvalue(timestamp);
        }
        for (int i = 0; i < pointTimes.length; i++) {
            if (timestamp >= pointTimes[i] && timestamp <= pricePoints[i]) {
                return calcSegmentIndex(timestamp, pointTimes[i], kLineTimes[i]);
            }
        }
        return -1;
    }

    /**
     * With startIndex 240, a timestamp 30 s after startTime maps to 270.
     */
    private int calcSegmentIndex(long timestamp, long startTime, long startIndex) {
        return (int) ((timestamp - startTime) / 1000 + startIndex);
    }

    public int getMutixvalue(long timestamp) {
        return getMutixvalue(timestamp, false);
    }

    public int getMutixvalue(long timestamp, boolean isweek) {
        if (isweek) {
            return (int) ((timestamp - baseTime) / (1000));
        }
        // Seconds since baseTime within one day: the remainder drops whole days, so baseTime plus
        // one day and 90 s gives 90. Week mode skips the remainder.
        return (int) (((timestamp - baseTime) % (86400 * 1000)) / (1000));
    }

    public void initCalendar(final boolean uimode) {
        CandleStickChart chart = candleChart;

        int type;
        try {
            type = currentType;
        } catch (Exception ex) {
            if (retry > 100)
                return;

            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    retry++;
                    initCalendar(uimode);
                }

            }, 500);
            return;
        }
        // Calendar markers are drawn only for currentType 101 with data loaded.
        if (type != 101) {
            return;
        }
        if (chart.getCandleData() == null) {
            return;
        }

        CandleStickRenderer renderer = (CandleStickRenderer) chart.getRenderer();
        // 画图
        renderer.createAuxRenderer(201);

        if (renderer.getAuxRenderer() instanceof MaCandleRenderer)
            ((MaCandleRenderer) renderer.getAuxRenderer()).setLineOnly(isCH);

        if (bankPositions != null && bankPositions.size() > 0 && renderer.getAuxRenderer() instanceof MaCandleRenderer) {
            ((MaCandleRenderer) renderer.getAuxRenderer()).setPositions(bankPositions);
            chart.invalidate();
        }

        ArrayList<ChartGroup> markers = prepareCalendarData();
        boolean refreshTag = false;

        if (markers != null) {
            for (int i = 0; i < markers.size(); i++) {
                // Any negative type, set in prepareCalendarData for flagged groups, triggers the
                // left overlay update and a layer refresh.
                if (markers.get(i).type < 0) {
                    refreshTag = true;
                }
            }
            ((MaCandleRenderer) renderer.getAuxRenderer()).setMarkers(markers);
            chart.rightOverlay.setCalendarLights(markers);
            if (refreshTag) {
                chart.leftOverlay.setCalendarLights(markers);
                chart.refreshLayers();
            }
            if (uimode) {
                chart.resetZoom();
                chart.invalidate();
                chart.rightOverlay.setVisibility(View.VISIBLE);
                chart.rightOverlay.invalidate();
            }
        }
        initCalendarIndex(markers, chart);

    }

    public ArrayList<ChartGroup> prepareCalendarData() {
        if (calendarData == null || calendarData.size() == 0) {
            return null;
        }
        ArrayList<ChartGroup> markers = new ArrayList<ChartGroup>();

        // 所在时间段的横坐标偏移值
        long offset = 0;
        for (int i = 0; i < calendarData.size(); i++) {
            CalendarEventModel calendarModel = calendarData.get(i);
            ChartGroup marker = new ChartGroup();
            boolean exist = false;
            long timestamp = RequestSigner.toMillis(calendarModel.time);
            if (pointTimes != null) {
                for (int j = 0; j < pointTimes.length; j++) {
                    if (timestamp >= pointTimes[j] && timestamp <= pricePoints[j]) {
                        // This overwrites the shared firsttime with the start of the segment
                        // holding the event. getxvalue below, and any later caller, then measures
                        // from that segment.
                        firsttime = pointTimes[j];
                        offset = kLineTimes[j];
                        exist = true;
                        break;
                    }
                }
            }
            if (exist) {
                marker.timestamp = getxvalue(timestamp) + offset;
                // Sorts the event's item list in place, so calendarData itself is reordered.
                Collections.sort(calendarModel.list);
                int level = 0;
                boolean big = false;
                for (int j = 0; j < calendarModel.list.size(); j++) {
                    CalendarEventItemModel model = calendarModel.list.get(j);
                    int templevel = NumberUtils.toInt(model.level);
                    if (templevel > level) {
                        level = templevel;
                    }
                    if ("1".equals(model.bulingbuling)) {
                        big = true;
                    }
                    ChartItem item = new ChartItem();
                    item.labels = getStrs(model.country + " " + model.month + model.event, 11);
                    item.priceText = model.result;
                    item.changeText = model.forecast;
                    item.dateText = model.lastValue;
                    item.index = model.dataType;
                    item.extraText = RequestSigner.format(new Date(RequestSigner.toMillis(model.timestamp)), "HH:mm:ss");
                    item.level = NumberUtils.toInt(model.level);
                    item.effects = model.influenceDesc;
                    marker.items.add(item);
                }

                // level stays 0 when no item has a positive level, so a flagged group of level 0
                // keeps type 0 rather than turning negative. A negative type is what makes
                // initCalendar refresh the left overlay.
                marker.type = level;
                if (big) marker.type = -level;

                markers.add(marker);
            }
        }

        return markers;
    }

    public void initCalendarIndex(ArrayList<ChartGroup> markers,
                                  CandleStickChart chart) {
        if (markers == null || markers.size() == 0 || chart.getCandleData() == null) {
            return;
        }
        ChartGroup marker = null;

        for (int i = 0; i < markers.size(); i++) {
            marker = markers.get(i);
            long xvalue = marker.timestamp;
            int edex = getXindexByXvalue(chart.getCandleData().getEntries(), xvalue);
            if (edex != chart.getCandleData().getEntries().size() - 1) {// 去掉最后一个
                if (edex > 0) {
                    // Tags the entries from three before edex to one after it with the marker's
                    // index. Later markers overwrite overlapping tags, and edex 0 or the last
                    // entry gets no tags.
                    for (int s = 0; s < 5; s++) {
                        if (edex + s - 3 >= 0 && edex + s - 3 < ((CandleDataSet) chart.getCandleData()
                                .getDataSet()).getEntries().size()) {
                            CandleEntry entry = (CandleEntry) ((CandleDataSet) chart.getCandleData().getDataSet()).getEntries()
                                    .get(edex + s - 3);
                            AverageEntry entrySub = (AverageEntry) entry
                                    .getMainEntry();
                            entrySub.index = i;
                        }
                    }
                }
            }

        }
    }

    /**
     * Binary search over entries sorted ascending by value. Entries must not be empty, since
     * center would stay -1 and the read after the loop would index -1. An exact hit returns the
     * first of any equal values. Otherwise the nearer of the last probe and its neighbour wins,
     * and a tie goes to the probe. With values 0, 60, 120 and xvalue 100 the search ends on 120,
     * which is 20 away while 60 is 40 away, so index 2 is returned.
     */
    public int getXindexByXvalue(List<DataPoint> entries, long xvalue) {
        int min = 0;
        int max = entries.size() - 1;
        int center = -1;
        boolean addtag = false;// 标志最后一次是否选择了前半部
        float s0, s1;
        while (min <= max) {
            center = (max + min) / 2;
            if (xvalue == entries.get(center).value) {

                int cc = center;// 有相同值时取最前面的位置

                while (cc > 0) {
                    if (entries.get(cc - 1).value == xvalue) {
                        cc--;
                    } else
                        break;
                }

                return cc;
            } else if (xvalue > entries.get(center).value) {
                min = center + 1;
                addtag = false;
            } else {
                max = center - 1;
                addtag = true;
            }
        }

        s0 = entries.get(center).value;

        if (addtag) {
            // 选择前半部分的
            if (center > 0) {
                s1 = entries.get(center - 1).value;

                if (xvalue - s1 < s0 - xvalue) {
                    return center - 1;
                }
            }
        } else {
            // 选择后半部
            if (center < entries.size() - 1) {
                s1 = entries.get(center + 1).value;

                if (s1 - xvalue < xvalue - s0) {
                    return center + 1;

                }
            }
        }
        return center;
    }

}
