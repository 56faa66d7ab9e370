/*
 * Turns server candle data into entries for a candlestick chart, moves each candle's timestamp
 * onto trading-session time, and runs formula-script indicators and pivot levels over the candle
 * list. loadCandles and refreshCandles rebuild candles, entries and timeEntries from scratch.
 * computeIndicatorsAsync serializes the candles on a TaskExecutor task, parses a script and hands
 * a ResultData to the listener; applyIndicatorResult writes that data into each entry's left
 * indicator. Live quotes go from onQuoteUpdate to pushQuote, which computes the quote's period
 * boundary and asks a period-specific RefreshChecker whether to ignore it, update the last candle
 * or append one. setTimeRegions and setXValues must come before loading, because buildTsRemap and
 * addCandleEntry read the state they set.
 */
package org.veltarel.finance.active.markets.utils;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.DataPoint;
import com.alnobex.corechart.data.MovingAverageCrossIndicator;
import com.alnobex.corechart.renderer3.CandleStickRenderer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.ellalix.log.Logger;
import org.ellalix.utils.DateUtils2;
import org.ellalix.utils.GsonHolder;
import org.ellalix.utils.task.TaskExecutor;
import org.veltarel.cIndicator.Indicator;
import org.veltarel.cIndicator.IndicatorUtils;
import org.veltarel.cIndicator.Result;
import org.veltarel.finance.active.markets.quotes.QuotesBaseActivity.ChartSlot;
import org.veltarel.finance.active.markets.quotes.QuotesBaseActivity.CompareResult;
import org.veltarel.finance.active.markets.quotes.QuotesBaseActivity.QuoteSnapshot;
import org.veltarel.finance.active.markets.quotes.QuotesUtils;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.model.KChartIntervalModule;
import org.veltarel.finance.trade.modules.CandleBean;
import org.veltarel.finance.trade.modules.CandleStickModuleInfo;
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;
import org.veltarel.finance.trade.modules.TimeRegionModule;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.netmodel.BaseModel;

public class QuotesIndicatorManager {
    public int selector = 0;
    private Context context;
    private CandleStickChart chart;
    private String symbol;
    private int period;
    private List<TimeRegionModule> timeRegions;

    /**
     * 按照实际的时间映射图表
     */
    private HashMap<Long, Long> tsRemap = new HashMap<>();
    /**
     * Maps a remapped candle timestamp to its chart x value; addCandleEntry reads it and falls
     * back to -Float.MAX_VALUE when a timestamp has no entry.
     */
    private HashMap<Long, Integer> xValueByTs = new HashMap<>();


    /**
     * Reused snapshot that onQuoteUpdate fills for every accepted quote; it is allocated once and
     * then overwritten.
     */
    private QuoteSnapshot pendingQuote;
    /**
     * Reused snapshot passed to updateLastCandle; its volume field holds the computed boundary
     * timestamp rather than a volume, and isClosed set means a new candle is appended.
     */
    private QuoteSnapshot currentQuote;

    /**
     * Sentinel returned by findDayIndex when no session contains the timestamp; isIndexChanged
     * treats it as "drop this quote".
     */
    private static int invalidIndex = -1000;
    /**
     * Single ChartSlot reused and overwritten by every getSessionInfo call, so a returned slot is
     * only valid until the next call.
     */
    private ChartSlot sessionInfo;

    /**
     * Reused buffer that getDayTimes clears and refills on each call; callers must finish with one
     * result before asking for another weekday.
     */
    private List<KChartIntervalModule.DataBean.TimeBean> dayTimes = new ArrayList<>();

    /**
     * One shared formatter whose pattern getDateFormat switches on every call.
     */
    private SimpleDateFormat dateFormat = null;
    private Date cachedDate = null;

    /**
     * Per-weekday session lists; when this is non-null, period alignment and refresh checks use
     * session times, and when it is null they fall back to plain timestamp arithmetic from the
     * last candle.
     */
    private KChartIntervalModule.DataBean dayConfig = new KChartIntervalModule.DataBean();

    /**
     * Held as a CopyOnWriteArrayList, so the background serialization in computeIndicatorsAsync
     * works on a snapshot while addCandle or replaceCandle change the list.
     */
    private List<CandleBean> candles;

    /**
     * Chart entries in candle order; each entry's x index equals its position in this list.
     */
    ArrayList<CandleEntry> entries;
    /**
     * Runs in step with entries: element i holds the timestamp of entry i, and getLastCandleTs
     * reads the final element.
     */
    ArrayList<DataPoint> timeEntries;

    /**
     * Time to which buildTsRemap pins the last candle, after truncation to a whole minute.
     */
    private long regionTs;
    private ResultListener resultListener;

    /**
     * Four reused buckets that getDaySessions clears and refills: sessions belonging to the
     * previous day, the same day, the next day, and all three in the order used for alignment.
     */
    private List<KChartIntervalModule.DataBean.TimeBean> prevDayTimes;
    private List<KChartIntervalModule.DataBean.TimeBean> sameDayTimes;
    private List<KChartIntervalModule.DataBean.TimeBean> nextDayTimes;
    private List<KChartIntervalModule.DataBean.TimeBean> allDayTimes;

    /**
     * Invoked from inside the task submitted to TaskExecutor, on whatever thread that executor
     * uses, with the parsed indicator result.
     */
    public interface ResultListener {
        void onResult(ResultData data);
    }

    public QuotesIndicatorManager(Context context, CandleStickChart chart) {
        this.context = context;
        this.chart = chart;
    }

    /**
     * Copies the beans into a fresh list but leaves entries and timeEntries untouched, so only
     * later indicator or pivot computations see the change.
     */
    public void setCandles(ArrayList<CandleBean> candles) {
        this.candles = new CopyOnWriteArrayList<>();
        this.candles.addAll(candles);
    }

    /**
     * Full rebuild: copy candles, build the timestamp remap, drop invalid candles, rewrite every
     * candle's timestamp, create one entry per candle, then schedule indicators and apply
     * highlighting.
     */
    public void loadCandles(CandleStickModuleInfo info, String symbol, int kType) {
        this.symbol = symbol;
        this.period = kType;
        this.entries = new ArrayList<>();
        this.timeEntries = new ArrayList<>();
        this.candles = new CopyOnWriteArrayList<>();
        this.candles.addAll(info.data.candle);
        // The remap is built before invalid candles are removed, so its "last candle" pin refers
        // to the last raw candle, even if that one is removed afterwards.
        this.tsRemap = buildTsRemap(candles, timeRegions);
        if (!QuotesUtils.isInSpecialList(symbol)) {
            // Symbols in the special list keep candles with zero or negative prices.
            removeInvalidCandles(candles);
        }
        int i = 0;
        for (i = 0; i < candles.size(); i++) {
            CandleBean c = candles.get(i);
            // Rewrites the CandleBean timestamp in place: a remapped candle takes its mapped time,
            // any other is shifted by getPeriodMillis. For a 5-minute period (period 2) the shift
            // is 4 minutes, so an unmapped candle at 10:00 becomes 10:04. Because the beans
            // themselves are changed, loading the same bean objects a second time shifts them
            // again.
            c.ts = tsRemap.get(c.ts) == null ? c.ts + getPeriodMillis() : tsRemap.get(c.ts);
            addCandleEntry(c.ts, c.high, c.low, c.open,
                    c.close, c.volume, c.amount);
        }

        // Tags every entry with left type 99, the same value updateLastCandle gives to entries it
        // appends.
        for (CandleEntry entry : entries) {
            entry.setLeftType(99, entries);
        }


        // Without candle data on the chart, the entries stay built but indicators, filtered
        // entries and highlighting are skipped.
        if (chart.getCandleData() == null) {
            return;
        }
        // candleType 201 makes applyIndicatorResult read the filtered entries, indicatorType 0
        // selects the SUPPORT_RESISTANCE script, and update false makes it fill every entry.
        computeIndicatorsAsync(false, 201, period, 0);
        // applyIndicatorResult later reads this filtered list when candleType is 201.
        chart.getCandleData().getDataSet().setFilteredEntries(entries);

        setHighlight(QuotesUtils.enabled);
    }

    /**
     * Same rebuild as loadCandles, but instead of async indicators and highlighting it computes
     * the pivot levels synchronously and stores them in the data set's valuesList.
     */
    public void refreshCandles(CandleStickModuleInfo info, String symbol, int pivotPointType, int kType) {
        this.symbol = symbol;
        this.period = kType;
        this.entries = new ArrayList<>();
        this.timeEntries = new ArrayList<>();
        this.candles = new CopyOnWriteArrayList<>();
        this.candles.addAll(info.data.candle);
        this.tsRemap = buildTsRemap(candles, timeRegions);
        if (!QuotesUtils.isInSpecialList(symbol)) {
            removeInvalidCandles(candles);
        }
        int i = 0;
        for (i = 0; i < candles.size(); i++) {
            CandleBean c = candles.get(i);
            // Same timestamp rewrite as in loadCandles: mapped time if present, otherwise ts plus
            // getPeriodMillis.
            c.ts = tsRemap.get(c.ts) == null ? c.ts + getPeriodMillis() : tsRemap.get(c.ts);
            addCandleEntry(c.ts, c.high, c.low, c.open,
                    c.close, c.volume, c.amount);
        }


        if (chart.getCandleData() != null && chart.getCandleData().getDataSet() != null) {
            // getPivotPoints may return null (no candles or a failed slice), and that null is
            // stored as the value list.
            chart.getCandleData().getDataSet().valuesList = getPivotPoints(pivotPointType);
            chart.getCandleData().notifyDataChanged();
        }
        chart.invalidate();


    }

    /**
     * Must be called before loadCandles or refreshCandles, because buildTsRemap reads both values
     * while building the remap.
     */
    public void setTimeRegions(List<TimeRegionModule> timeRegions, long regionTs) {
        this.timeRegions = timeRegions;
        this.regionTs = regionTs;
    }

    /**
     * Stores the caller's map itself, so later putXValue calls write into the caller's map as
     * well.
     */
    public void setXValues(HashMap<Long, Integer> map) {
        xValueByTs = map;
    }

    /**
     * Does nothing until the data set has filtered entries, which loadCandles sets; true passes 99
     * to createSubRenderer and false passes -1.
     */
    public void setHighlight(boolean high) {
        if (chart.getCandleData() == null || chart.getCandleData().getDataSet() == null || chart.getCandleData().getDataSet().getFilteredEntries() == null) {
            return;
        }

        int maxColor = high ? 99 : -1;
        ((CandleStickRenderer) chart.getRenderer()).createSubRenderer(maxColor);
        chart.notifyDataSetChanged();
        chart.invalidate();
    }

    /**
     * 计算指标
     */
    public void computeIndicatorsAsync(final boolean update, final int candleType, final int kType, final int indicatorType) {
        // The task reads candles when it runs, not when it is scheduled, so candles added before
        // then are included; it returns without calling the listener when the list is empty or
        // serialization throws.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (candles == null || candles.size() == 0) {
                    return;
                }
                // Index of the newest candle at run time; it becomes ResultData.position, which
                // the update path in applyIndicatorResult uses to pick the entry to rewrite.
                int p = candles.size() - 1;
                String j = null;
                try {
                    // A Gson round trip turns each CandleBean into a map from field name to string
                    // value, the row form that Indicator.parseIndicator takes.
                    j = GsonHolder.getGson().toJson(candles);
                } catch (Exception e) {
                    return;
                }
                ArrayList<HashMap<String, String>> list = GsonHolder.getGson().fromJson(j, new TypeToken<List<HashMap<String, String>>>() {
                }.getType());

                // Used when indicatorType is 1: true range, ATR as the larger of the 13- and
                // 30-bar averages, bands at the 30-bar average plus or minus 3 ATR, output lines
                // BST and SST, and text labels where the bar counts since the close-crossings
                // cross.
                String TURTLE = "TR:= MAX(MAX((HIGH-LOW),ABS(REF(CLOSE,1)-HIGH)),ABS(REF(CLOSE,1)-LOW));ATR:=MAX(MA(TR,13),MA(TR,30));MA30:=MA(C,30);CUD:=MAX(C,MA(C,30))+ ATR*3;CUU:=MIN(C,MA(C,30))- ATR*3;BST:VALUEWHEN(CUD=LLV(CUD,14),CUD);SST:VALUEWHEN(CUU=HHV(CUU,14),CUU);HCBA:=BARSLAST(CROSS(CLOSE,BST));LCBA:=BARSLAST(CROSS(SST,C));DRAWTEXT(CROSS(LCBA,HCBA),MIN(O,C)-ATR*1,'看多');DRAWTEXT(CROSS(HCBA,LCBA),MAX(O,C)+ATR*1,'看空');";
                // Used for every indicatorType other than 1. It combines an ATR band (30-bar MA,
                // 50-bar ATR, factor 3), smoothed high/low channels, a 20-bar MA with 26-bar
                // deviation bands, and a swing-high/low search over several passes. It ends in
                // DRAWTEXT labels placed at highs and lows when price crosses the swing levels.
                String SUPPORT_RESISTANCE = "\n" +
                        "//压力支撑1\n" +
                        "MAL:=30;\n" +
                        "FACTOR:=3;\n" +
                        "TR:= MAX(MAX((HIGH-LOW),ABS(REF(CLOSE,1)-HIGH)),ABS(REF(CLOSE,1)-LOW));\n" +
                        "ATR:= MA(TR,50);\n" +
                        "CURRDN:=MA(CLOSE,MAL)+ ATR*FACTOR;\n" +
                        "CURRUP:=MA(CLOSE,MAL)- ATR*FACTOR;\n" +
                        "核心点位C:VALUEWHEN(CURRDN=LLV(CURRDN,14),CURRDN);\n" +
                        "核心点位G:VALUEWHEN(CURRUP=HHV(CURRUP,14),CURRUP);\n" +
                        "\n" +
                        "TT:=VALUEWHEN(CURRDN=LLV(CURRDN,14),CURRDN);\n" +
                        "WW:=VALUEWHEN(CURRUP=HHV(CURRUP,14),CURRUP);\n" +
                        "\n" +
                        "//压力支撑2\n" +
                        "X:=5;\n" +
                        "Y:=15;\n" +
                        "TRR:= MAX(MAX((HIGH-LOW),ABS(REF(CLOSE,1)-HIGH)),ABS(REF(CLOSE,1)-LOW));\n" +
                        "ATRR:= MA(TRR,50);\n" +
                        "STPL:=SMA(LOW,5,1);\n" +
                        "STPH:=SMA(HIGH,5,1);\n" +
                        "\n" +
                        "KK:=LLV(STPL,X)+Y/10*ATRR;\n" +
                        "II:=HHV(STPH,X)-Y/10*ATRR;\n" +
                        "\n" +
                        "//压力支撑3\n" +
                        "MID :=  MA(CLOSE,20);\n" +
                        "UDD:=MID + 2*STD(CLOSE,26);\n" +
                        "LDD:=MID - 2*STD(CLOSE,26);\n" +
                        "\n" +
                        "//多空\n" +
                        "CHH:=HHV(HIGH,10);\n" +
                        "CLL:=LLV(LOW,10);\n" +
                        "CHH1:=BARSLAST((CHH > REF(CHH,1)));\n" +
                        "CLL1:=BARSLAST((CLL < REF(CLL,1)));\n" +
                        "\n" +
                        "DRAWTEXT(CROSS(CLL1,CHH1),L,'看多');\n" +
                        "DRAWTEXT(CROSS(CHH1,CLL1),H,'看空');\n" +
                        "\n" +
                        "//压力位支撑位\n" +
                        "G1:=MA(C,5);\n" +
                        "D1:=MA(C,10);\n" +
                        "NNH:=BARSLAST(H=HHV(H,7));\n" +
                        "NNL:=BARSLAST(L=LLV(L,7));\n" +
                        "NN:=IF(REF(G1,NNH)>REF(D1,NNH) AND NNH<=4,NNH,IF(REF(G1,NNL)<REF(D1,NNL) AND NNL<=4,NNL,5));\n" +
                        "NB:=IF(ISLASTBAR AND NN>0,NN,5);\n" +
                        "HH:=REF(H,NB)=HHV(H,6);\n" +
                        "LL:=REF(L,NB)=LLV(L,6);\n" +
                        "FG01:=BACKSET(HH,NB+1)>BACKSET(HH,NB);//只设置前面第6个\n" +
                        "FD01:=BACKSET(LL,NB+1)>BACKSET(LL,NB);\n" +
                        "FG02:=FG01=FD01 AND G1>D1;\n" +
                        "FD02:=FG01=FD01 AND G1<D1;\n" +
                        "TTTT:=BARSLAST(FD01);\n" +
                        "FG0:=FG01 AND IF(FG02=1,H=HHV(H,BARSLAST(REF(FD01,1))+1),H=HHV(H,IF(BARSLAST(L=LLV(L,7))>=5,5,BARSLAST(FD01)))) AND FD02=0;\n" +
                        "FD0:=FD01 AND IF(FD02=1,L=LLV(L,BARSLAST(REF(FG01,1))+1),L=LLV(L,IF(BARSLAST(H=HHV(L,7))>=5,5,BARSLAST(FG01))))  AND FG02=0;\n" +
                        "GT:=BARSLAST(FG0);\n" +
                        "DT:=BARSLAST(FD0);\n" +
                        "LLLL:=DT=0 AND REF(DT,1)<GT AND L>REF(L,REF(DT,1)+1);\n" +
                        "FG1:=BACKSET(REFX(GT,1)=0 AND GT<DT AND REFX(H,1)>=REF(H,GT),GT+1);\n" +
                        "FD1:=BACKSET(REFX(DT,1)=0 AND DT<GT AND REFX(L,1)<=REF(L,DT),DT+1);\n" +
                        "FG11:=IF(GT=0 AND REF(GT,1)<DT AND IF(REF(G1,BARSLAST(L=LLV(L,7)))>REF(D1,BARSLAST(L=LLV(L,7))),BARSLAST(L=LLV(L,7))<5,1) AND  H<REF(H,REF(GT,1)+1),1,0);\n" +
                        "FD11:=IF(DT=0 AND REF(DT,1)<GT AND IF(REF(G1,BARSLAST(H=HHV(H,7)))<REF(D1,BARSLAST(H=HHV(H,7))),BARSLAST(H=HHV(H,7))<5,1) AND L>REF(L,REF(DT,1)+1),1,0);\n" +
                        "//再次周期\n" +
                        "GT1:=BARSLAST(FG11<>1 AND FG1<>1 AND FG0);\n" +
                        "DT1:=BARSLAST(FD11<>1 AND FD1<>1 AND FD0);\n" +
                        "FD2:=BACKSET(REFX(GT1,1)=0 AND DT1<3 AND GT1-DT1<4 AND REF(L,DT1)>LLV(L,GT1+5),DT1+1);\n" +
                        "FG2A:=BACKSET(REFX(GT1,1)=0 AND DT1<3 AND GT1-DT1<4 AND REF(L,DT1)<=LLV(L,GT1+5) AND REF(H,GT1)>HHV(H,GT1+5),GT1+1);\n" +
                        "FG2B:=IF(GT1=0 AND DT1<4 AND REF(GT1,1)-DT1<4 AND REF(L,DT1)<=LLV(L,REF(GT1,1)+6) AND H>HHV(H,REF(GT1,1)+6),1,0);\n" +
                        "FG2:=BACKSET(REFX(DT1,1)=0 AND GT1<3 AND DT1-GT1<4 AND REF(H,GT1)<HHV(H,DT1+5),GT1+1);\n" +
                        "FD2A:=BACKSET(REFX(DT1,1)=0 AND GT1<3 AND DT1-GT1<4 AND REF(H,GT1)>=HHV(L,DT1+5) AND REF(L,DT1)>LLV(L,DT1+5),DT1+1);\n" +
                        "FD2B:=IF(DT1=0 AND GT1<4 AND REF(DT1,1)-GT1<4 AND REF(H,GT1)>=HHV(H,REF(DT1,1)+6) AND L>LLV(L,REF(DT1,1)+6),1,0);\n" +
                        "TTTTTT:=H<REF(H,REF(GT1,1)+1) AND DT1<4;\n" +
                        "HHHHHH:=REF(LLV(L,10),DT1);\n" +
                        "FG21:=IF(GT1=0 AND DT1<4 AND H<=REF(H,REF(GT1,1)+1)  ,1,0);\n" +
                        "FD21:=IF(DT1=0 AND GT1<4  AND L>=REF(L,REF(DT1,1)+1) ,1,0);\n" +
                        "FD231:=BACKSET(REFX(GT1,1)=0 AND DT1>3 AND GT1>DT1 AND GT1-DT1<4 AND REFX(H,1)>REF(H,GT1) AND REF(L,DT1)>REF(LLV(L,10),DT1),DT1+1);\n" +
                        "FG23:=BACKSET(REFX(GT1,1)=0 AND DT1>3 AND GT1>DT1 AND  GT1-DT1<4 AND REFX(H,1)>REF(H,GT1) AND (REF(H,GT1)<REF(HHV(H,13),GT1) OR REF(FD231,DT1)=0),GT1+1);\n" +
                        "FG231:=BACKSET(REFX(DT1,1)=0 AND GT1>3  AND DT1>GT1 AND DT1-GT1<4 AND REFX(L,1)<REF(L,DT1) AND REF(H,GT1)<REF(HHV(H,10),GT1) ,GT1+1);\n" +
                        "FD23:=BACKSET(REFX(DT1,1)=0 AND GT1>3  AND DT1>GT1 AND DT1-GT1<4 AND REFX(L,1)<REF(L,DT1) AND ( REF(L,DT1)>REF(LLV(L,13),DT1) OR REF(FG231,GT1)=0),DT1+1);\n" +
                        "FDD23:=REF(H,GT1)<REF(HHV(H,10),GT1) OR REF(FD23,DT1)=0;\n" +
                        "FD24:=BACKSET(REFX(GT1,1)=0 AND DT1>3 AND GT1>DT1 AND GT1-DT1<4 AND REFX(H,1)<HHV(H,GT1+3) AND REF(L,DT1)>LLV(L,DT1+5),DT1+1);\n" +
                        "FG24:=BACKSET(REFX(DT1,1)=0 AND GT1>3  AND DT1>GT1 AND DT1-GT1<4 AND REFX(L,1)>LLV(L,DT1+3) AND REF(H,GT1)<HHV(H,GT1+5),GT1+1);\n" +
                        "GT2:=BARSLAST(FG21<>1 AND FG23<>1 AND FG231<>1 AND FG24<>1   AND FG2<>1 AND FG2A<>1 AND FG2B<>1 AND GT1=0);\n" +
                        "DT2:=BARSLAST(FD21<>1 AND FD23<>1 AND FD231<>1 AND FD24<>1  AND FD2<>1 AND FD2A<>1 AND FD2B<>1 AND DT1=0);\n" +
                        "FG3:=BACKSET(REFX(GT2,1)=0 AND GT2<DT2 AND REFX(H,1)>=REF(H,GT2),GT2+1);\n" +
                        "FD3:=BACKSET(REFX(DT2,1)=0 AND DT2<GT2 AND REFX(L,1)<=REF(L,DT2),DT2+1);\n" +
                        "FG31:=IF(GT2=0 AND REF(GT2,1)<DT2 AND H<REF(H,REF(GT2,1)+1),1,0);\n" +
                        "FD31:=IF(DT2=0 AND REF(DT2,1)<GT2 AND L>REF(L,REF(DT2,1)+1),1,0);\n" +
                        "GT3:=BARSLAST(GT2=0 AND FG3<>1 AND FG31<>1 );\n" +
                        "DT3:=BARSLAST(DT2=0 AND  FD3<>1 AND FD31<>1);\n" +
                        "FG4:=BACKSET(REFX(GT3,1)=0 AND GT3<DT3 AND REFX(H,1)>=REF(H,GT3),GT3+1);\n" +
                        "FD4:=BACKSET(REFX(DT3,1)=0 AND DT3<GT3 AND REFX(L,1)<=REF(L,DT3),DT3+1);\n" +
                        "FG41:=IF(GT3=0 AND REF(GT3,1)<DT3 AND H<REF(H,REF(GT3,1)+1),1,0);\n" +
                        "FD41:=IF(DT3=0 AND REF(DT3,1)<GT3 AND L>REF(L,REF(DT3,1)+1),1,0);\n" +
                        "HHH:=GT3=0 AND FG31<>1 AND  FG3<>1;\n" +
                        "LLL:=DT3=0 AND FD31<>1 AND  FD3<>1;\n" +
                        "H11:=VALUEWHEN(HHH,H);\n" +
                        "L1:=VALUEWHEN(LLL,L);\n" +
                        "\n" +
                        "HHH1:=VALUEWHEN(HHH,H);\n" +
                        "LLL1:=VALUEWHEN(LLL,L);\n" +
                        "H2:=VALUEWHEN(HHH,REF(HHH1,1));\n" +
                        "L2:=VALUEWHEN(LLL,REF(LLL1,1));\n" +
                        "\n" +
                        "DRAWTEXT((CROSS(C,HHH1)&&C>TT&&C>KK&&C>UDD)||(HHH&&H2<HHH1&&H>TT&&H>KK&&H>UDD),H,'压力');\n" +
                        "DRAWTEXT((CROSS(LLL1,C)&&C<WW&&C<II&&C<LDD)||(LLL&&L2>LLL1&&L<WW&&L<II&&L<LDD),L,'支撑');\n";
                // Any value other than 1, including the 0 used by loadCandles and
                // updateLastCandle, runs SUPPORT_RESISTANCE.
                Result result = indicatorType == 1 ? Indicator.parseIndicator(list, TURTLE) : Indicator.parseIndicator(list, SUPPORT_RESISTANCE);
                // Without a listener the parsed result is discarded; the chart itself is never
                // touched from this task.
                if (resultListener != null) {
                    ResultData data = new ResultData();
                    data.result = result;
                    data.position = p;
                    data.update = update;
                    data.candleType = candleType;
                    data.kType = kType;
                    data.indicatorType = indicatorType;
                    resultListener.onResult(data);
                }

            }
        });
    }

    /**
     * Returns seven levels in the order R3, R2, R1, P, S1, S2, S3 (see collectPivotLevels), or
     * null when there are no candles, slicing fails, or parsing yields null. Each formula sees
     * only a slice of the candles chosen by pivotPointType.
     */
    public List<Float> getPivotPoints(int pivotPointType) {
        if (candles == null || candles.size() == 0) {
            return null;
        }
        int p = candles.size() - 1;
        String j = null;
        try {
            // Type 5 (BOLL) takes the 26 candles before the newest one. With 100 candles p is 99
            // and the slice is indexes 73 to 98; with fewer than 27 candles it takes every candle
            // except the newest.
            if (pivotPointType == 5) {
                if (candles.size() < 27) {
                    j = GsonHolder.getGson().toJson(candles.subList(0, p));
                } else {
                    j = GsonHolder.getGson().toJson(candles.subList(p - 26, p));
                }
            } else if (pivotPointType == 4) {
                if (candles.size() < 2) {
                    j = GsonHolder.getGson().toJson(candles.subList(0, p));
                } else {
                    j = GsonHolder.getGson().toJson(candles.subList(p - 1, candles.size()));
                }
            } else {
                // Every other type uses only the candle just before the newest one; with 100
                // candles that is index 98. A single candle makes the start index -1, which throws
                // and ends in the null return below.
                j = GsonHolder.getGson().toJson(candles.subList(p - 1, p));
            }
        } catch (Exception e) {
            return null;
        }

        ArrayList<HashMap<String, String>> list = GsonHolder.getGson().fromJson(j, new TypeToken<List<HashMap<String, String>>>() {
        }.getType());
        // Floor pivots from one bar. Example: H=110, L=100, C=105 gives P=105, R1=110, R2=115,
        // R3=120, S1=100, S2=95, S3=90.
        String STANDARD = "P:(H+L+C)/3;" +
                "R1:(2*P)-L;" +
                "R2:P+H-L;" +
                "R3:H+2*(P-L);" +
                "S1:(2*P)-H;" +
                "S2:P-H+L;" +
                "S3:L-(H-P)*2;";

        // Levels at 0.382, 0.618 and 1.0 of the bar range around P. With H=110, L=100, C=105, R1 =
        // 105 + 3.82 = 108.82 and S3 = 95.
        String FIBONACCI = "P:(H+L+C)/3;" +
                "R1:P+(H-L)*0.382;" +
                "R2:P+(H-L)*0.618;" +
                "R3:P+(H-L);" +
                "S1:P-(H-L)*0.382;" +
                "S2:P-(H-L)*0.618;" +
                "S3:P-(H-L);";

        // Levels around the close rather than P, at range × 1.1 divided by 12, 6 and 4. A range of
        // 10 and C=105 give R1 ≈ 105.92 and R3 = 107.75.
        String CAMARILLA = "P:(H+L+C)/3;" +
                "R1:(H-L)*1.1/12+C;" +
                "R2:(H-L)*1.1/6+C;" +
                "R3:(H-L)*1.1/4+C;" +
                "S1:C-(H-L)*1.1/12;" +
                "S2:C-(H-L)*1.1/6;" +
                "S3:C-(H-L)*1.1/4;";

        // The close is weighted twice in P. There is no R3 or S3, so collectPivotLevels puts
        // Float.MIN_VALUE in those two slots.
        String WOODIE = "P:(H+L+2*C)/4;" +
                "R1:(2*P)-L;" +
                "R2:P+H-L;" +
                "S1:(2*P)-H;" +
                "S2:P-H+L;";

        // P depends on whether the previous close is below, above or equal to the current open;
        // only R1 and S1 are output with ':', the rest are ':=' intermediates.
        String DEMARK = "REC:=REF(C,1);" +
                "REH:=REF(H,1);" +
                "REL:=REF(L,1);" +
                "P:=IF(REC<O,REH+REL*2+REC,IF(REC>O,REH*2+REL+REC,REH+REL+REC*2));" +
                "R1:P/2-REL;" +
                "S1:P/2-REH;";

        // 20-bar average with a 1σ band over 20 bars and a 2σ band over 26 bars, which is why type
        // 5 is given 26 candles; R3 and S3 come back as Float.MIN_VALUE.
        String BOLL = "P: MA(C, 20);" +
                "R1:P+STD(C,20)*1;" +
                "R2:P+STD(C,26)*2;" +
                "S1:P-STD(C,20)*1;" +
                "S2:P-STD(C,26)*2;";

        Result result = null;
        // Type 0 and any value outside 1 to 5 use STANDARD.
        switch (pivotPointType) {
            case 1:
                result = Indicator.parseIndicator(list, FIBONACCI);
                break;
            case 2:
                result = Indicator.parseIndicator(list, WOODIE);
                break;
            case 3:
                result = Indicator.parseIndicator(list, CAMARILLA);
                break;
            case 4:
                result = Indicator.parseIndicator(list, DEMARK);
                break;
            case 5:
                result = Indicator.parseIndicator(list, BOLL);
                break;
            default:
                result = Indicator.parseIndicator(list, STANDARD);
                break;
        }

        return result != null ? collectPivotLevels(result) : null;
    }

    /**
     * Copies script output into the MovingAverageCrossIndicator attached to each entry as its left
     * entry. With update set, only the entry at data.position changes; otherwise every entry is
     * filled and the axis range is recomputed. Any exception, such as a chart without candle data,
     * is printed and swallowed.
     */
    public void applyIndicatorResult(ResultData data) {
        Result result = data.result;
        boolean update = data.update;
        List<Double> seriesC = null;
        List<Double> seriesG = null;
        List<HashMap<String, String>> textsTitle1 = null;
        List<HashMap<String, String>> textsTitle2 = null;
        List<HashMap<String, String>> textsValue1 = null;
        List<HashMap<String, String>> textsValue2 = null;
        if (result != null) {
            // The title texts use the same keys for both scripts, but the series and value-text
            // keys depend on indicatorType.
            textsTitle1 = IndicatorUtils.getDrawTexts(result, "DRAWTEXT_88");
            textsTitle2 = IndicatorUtils.getDrawTexts(result, "DRAWTEXT_89");
            if (data.indicatorType == 1) {
                seriesC = IndicatorUtils.getBstSeries(result.getDigitValues());
                seriesG = IndicatorUtils.getSstSeries(result.getDigitValues());
                textsValue1 = IndicatorUtils.getDrawTexts(result, "DRAWTEXT_10");
                textsValue2 = IndicatorUtils.getDrawTexts(result, "DRAWTEXT_9");
            } else {
                seriesC = IndicatorUtils.getSeriesC(result.getDigitValues());
                seriesG = IndicatorUtils.getSeriesG(result.getDigitValues());
                textsValue1 = IndicatorUtils.getDrawTexts(result, "DRAWTEXT_26");
                textsValue2 = IndicatorUtils.getDrawTexts(result, "DRAWTEXT_25");
            }


        }

        try {
            List<CandleEntry> entries = null;
            // 201 is the candleType passed by loadCandles and updateLastCandle and selects the
            // filtered entries; any other value uses the full entry list.
            if (data.candleType == 201) {
                entries = chart.getCandleData().getDataSet().getFilteredEntries();
            } else {
                entries = chart.getCandleData().getDataSet().getEntries();
            }

            if (update) {
                // Clamps the position to the last entry. If candles has 121 items but only 120
                // entries exist, p becomes 119.
                int p = data.position >= entries.size() ? entries.size() - 1 : data.position;
                // Aligns the series with the entries at their ends. With 120 entries, 120 series
                // values and p=119, i is 119. For the non-201 list the gap is measured from
                // entries.size()-2, which shifts the mapping by one.
                int i = data.candleType == 201 ? seriesC.size() - 1 - (entries.size() - 1 - p) : seriesC.size() - 1 - (entries.size() - 2 - p);

                if (entries.get(p) != null && entries.get(p).getLeftEntry() instanceof MovingAverageCrossIndicator) {
                    MovingAverageCrossIndicator indicator = (MovingAverageCrossIndicator) entries.get(p).getLeftEntry();
                    indicator.titleText = IndicatorUtils.getTextAt(textsTitle1, i);
                    indicator.subtitleText = IndicatorUtils.getTextAt(textsTitle2, i);
                    indicator.footerText = IndicatorUtils.getTextAt(textsValue1, i);
                    indicator.valueText = IndicatorUtils.getTextAt(textsValue2, i);
                    float[] values = null;
                    if (data.indicatorType == 1) {
                        // Script values are only used from entry 30 onward (the 30-bar averages in
                        // TURTLE). Before that, or when either value equals Float.MIN_VALUE, the
                        // entry keeps averageClose and signal as its extra values.
                        if (p >= 30) {
                            indicator.maxValue = (float) IndicatorUtils.getValueAt(seriesC, i);
                            indicator.lastValue = (float) IndicatorUtils.getValueAt(seriesG, i);
                            values = indicator.maxValue != Float.MIN_VALUE && indicator.lastValue != Float.MIN_VALUE ? new float[]{indicator.maxValue, indicator.lastValue} : new float[]{indicator.averageClose, indicator.signal};

                        } else {
                            values = new float[]{indicator.averageClose, indicator.signal};
                        }
                    } else {
                        // For SUPPORT_RESISTANCE, maxValue and lastValue are only set from entry
                        // 50 onward (its 50-bar ATR), and the extra left values are always
                        // averageClose and signal.
                        if (p >= 50) {
                            indicator.maxValue = (float) IndicatorUtils.getValueAt(seriesC, i);
                            indicator.lastValue = (float) IndicatorUtils.getValueAt(seriesG, i);
                        }
                        values = new float[]{indicator.averageClose, indicator.signal};
                    }

                    entries.get(p).setExtraLeftValues(values);
                }

            } else {
                // The full pass uses each entry's index directly as the series index, with no end
                // alignment, so it assumes the series and the entries start at the same candle.
                for (int i = 0; i < entries.size(); i++) {

                    CandleEntry ce = entries.get(i);

                    if (ce.getLeftEntry() instanceof MovingAverageCrossIndicator) {
                        MovingAverageCrossIndicator indicator = (MovingAverageCrossIndicator) ce.getLeftEntry();
                        indicator.titleText = IndicatorUtils.getTextAt(textsTitle1, i);
                        indicator.subtitleText = IndicatorUtils.getTextAt(textsTitle2, i);
                        indicator.footerText = IndicatorUtils.getTextAt(textsValue1, i);
                        indicator.valueText = IndicatorUtils.getTextAt(textsValue2, i);
                        float[] values = null;
                        if (data.indicatorType == 1) {
                            if (i >= 30) {
                                indicator.maxValue = (float) IndicatorUtils.getValueAt(seriesC, i);
                                indicator.lastValue = (float) IndicatorUtils.getValueAt(seriesG, i);
                                values = indicator.maxValue != Float.MIN_VALUE && indicator.lastValue != Float.MIN_VALUE ? new float[]{indicator.maxValue, indicator.lastValue} : new float[]{indicator.averageClose, indicator.signal};

                            } else {
                                values = new float[]{indicator.averageClose, indicator.signal};
                            }
                        } else {
                            if (i >= 50) {
                                indicator.maxValue = (float) IndicatorUtils.getValueAt(seriesC, i);
                                indicator.lastValue = (float) IndicatorUtils.getValueAt(seriesG, i);
                            }
                            values = new float[]{indicator.averageClose, indicator.signal};
                        }

                        entries.get(i).setExtraLeftValues(values);
                    }
                }
                // The data set colour code follows the script: 99 for type 0, 98 for type 1, and
                // other types leave it unchanged.
                if (data.indicatorType == 0) {
                    chart.getCandleData().getDataSet().maxColor = 99;
                } else if (data.indicatorType == 1) {
                    chart.getCandleData().getDataSet().maxColor = 98;
                }

                // New extra values can change the price range, so min/max and offsets are
                // recomputed before the redraw; the single-entry update path skips this.
                chart.getCandleData().getDataSet().recalcMinMax();
                chart.calcMinMax();
                chart.prepareOffsets();

            }
            chart.getCandleData().notifyDataChanged();
            chart.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Always returns exactly seven floats in the fixed order R3, R2, R1, P, S1, S2, S3, taking the
     * last value of each series. A missing series yields Float.MIN_VALUE in its slot; for WOODIE
     * the result is [MIN, R2, R1, P, S1, S2, MIN].
     */
    public List<Float> collectPivotLevels(Result result) {
        List<Double> seriesP = null;
        List<Double> seriesS1 = null;
        List<Double> seriesS2 = null;
        List<Double> seriesS3 = null;
        List<Double> seriesR1 = null;
        List<Double> seriesR2 = null;
        List<Double> seriesR3 = null;
        if (result != null) {
            seriesP = IndicatorUtils.getSeriesByKey(result.getDigitValues(), "P");
            seriesR1 = IndicatorUtils.getSeriesByKey(result.getDigitValues(), "R1");
            seriesR2 = IndicatorUtils.getSeriesByKey(result.getDigitValues(), "R2");
            seriesR3 = IndicatorUtils.getSeriesByKey(result.getDigitValues(), "R3");
            seriesS1 = IndicatorUtils.getSeriesByKey(result.getDigitValues(), "S1");
            seriesS2 = IndicatorUtils.getSeriesByKey(result.getDigitValues(), "S2");
            seriesS3 = IndicatorUtils.getSeriesByKey(result.getDigitValues(), "S3");
        }
        List<Float> values = new ArrayList<>();
        addLevel(values, seriesR3);
        addLevel(values, seriesR2);
        addLevel(values, seriesR1);
        addLevel(values, seriesP);
        addLevel(values, seriesS1);
        addLevel(values, seriesS2);
        addLevel(values, seriesS3);
        return values;
    }

    /**
     * Appends the newest value of the series, or Float.MIN_VALUE when it is null or empty, so the
     * caller's list always grows by exactly one.
     */
    public void addLevel(List<Float> values, List<Double> series) {
        if (series != null && series.size() != 0) {
            values.add((float) series.get(series.size() - 1).doubleValue());
        } else {
            values.add(Float.MIN_VALUE);
        }
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Changes only the bean list, not entries or timeEntries, and is ignored until a load has
     * created the list.
     */
    public void addCandle(CandleBean candle) {
        if (candles == null) {
            return;
        }
        candles.add(candle);

    }

    /**
     * Out-of-range positions are ignored; like addCandle, this does not touch the chart entries.
     */
    public void replaceCandle(CandleBean candle, int position) {
        if (candles == null || position >= candles.size() || position < 0) {
            return;
        }
        candles.set(position, candle);

    }

    /**
     * Both new objects take entries.size() before the add as their index, so entry i and time
     * entry i stay in step. The x value comes from xValueByTs keyed by the already remapped
     * timestamp.
     */
    protected void addCandleEntry(long ts, double high, double low, double open, double close, double volume, double amount) {
        timeEntries.add(new DataPoint("", entries.size(), ts));
        CandleEntry e = new CandleEntry(entries.size(), (float) high, (float) low, (float) open, (float) close, (float) volume, amount, -1);
        e.setxValue(xValueByTs.get(ts) == null ? -Float.MAX_VALUE : xValueByTs.get(ts));
        entries.add(e);
    }

    /**
     * Maps each candle's open time to a time one period later, counted only inside the trading
     * regions, so a candle that runs past a region end spills into the next region. Regions are
     * walked in list order, so they must be sorted by time. A candle that fits in no region gets
     * no entry, and loadCandles then falls back to ts plus getPeriodMillis.
     */
    protected HashMap<Long, Long> buildTsRemap(List<CandleBean> candles, List<TimeRegionModule> regions) {
        HashMap<Long, Long> remap = new HashMap<>();
        if (regions == null || regions.size() == 0) {
            return remap;
        }
        for (int k = 0; k < candles.size(); k++) {
            if (candles.get(k) == null) {
                continue;
            }
            long ts = candles.get(k).ts;
            // Candles before the first region's start are left unmapped.
            if (regions.get(0) == null || ts < regions.get(0).start) {
                continue;
            }
            long carryOn = 0;

            //处理阶段  0 连续 1-跳跃
            int prs = 0;
            //交易时段
            for (int i = 0; i < regions.size(); i++) {
                TimeRegionModule r = regions.get(i);
                if (r == null || ts > r.end) {
                    continue;
                }
                // Truncates the region end to a whole minute: an end of 11:30:45 counts as
                // 11:30:00.
                long regionEnd = r.end - r.end % 60000L;
                //连续
                if (prs == 0) {
                    // Example with a 5-minute period (4-minute step): a candle at 11:00 with the
                    // region ending at 11:30 has 30 minutes left and maps to 11:04. A candle at
                    // 11:28 has only 2 minutes left, so carryOn becomes 2 minutes and the walk
                    // moves to the next region.
                    long step = regionEnd - ts;
                    if (step >= getPeriodMillis()) {
                        //放入映射表
                        remap.put(ts, getPeriodMillis() + ts);
                        break;
                    }
                    carryOn = getPeriodMillis() - step;
                    prs++;
                } else {
                    // Continuing the example: a next region starting at 13:00 has room for the
                    // 2-minute carry, so 11:28 maps to 13:02.
                    if (r.start + carryOn <= regionEnd) {
                        remap.put(ts, r.start + carryOn);
                        break;
                    }
                    // The carry does not fit in this region either, so the region's length is used
                    // up and the remainder moves to the next region.
                    carryOn = carryOn - (regionEnd - r.start);
                }

            }

            // The last candle's mapping is always replaced by regionTs truncated to the minute,
            // whatever the walk produced; regionTs 14:07:35 gives 14:07:00.
            if (k == candles.size() - 1) {
                //将最后一根k线映射在最新实时图表上
                long lastRegionEnd = regionTs - regionTs % 60000L;
                remap.put(ts, lastRegionEnd);
            }
        }
        return remap;
    }

    /**
     * Records the x value for key, then points the newest candle's timestamp at key in tsRemap and
     * gives the newest entry that x value. Failures, such as entries not built yet or empty, are
     * only logged as a warning.
     */
    public void putXValue(long key, int value) {
        try {
            xValueByTs.put(key, value);
            CandleEntry entry = entries.get(entries.size() - 1);
            if (entry == null || candles == null)
                return;

            tsRemap.put(candles.get(candles.size() - 1).ts, key);
            entry.setxValue(xValueByTs.get(key) == null ? -Float.MAX_VALUE : xValueByTs.get(key));
        } catch (Exception e) {
            Logger.logWarning("devusererro", e.getMessage());
        }

    }

    /**
     * Walks backwards so that removals do not shift the indexes still to be visited; a candle with
     * any non-positive open, close, high or low is dropped.
     */
    protected void removeInvalidCandles(List<CandleBean> candles) {
        CandleBean candle = null;
        for (int i = candles.size() - 1; i >= 0; i--) {
            candle = candles.get(i);
            if (candle.open <= 0 || candle.close <= 0 || candle.high <= 0 || candle.low <= 0) {
                candles.remove(candle);
            }
        }


    }

    /**
     * Returns the first element whose code is "cgzb". If none matches, the loop variable still
     * holds the last element, so that element (possibly null) is returned instead of null; a null
     * or empty list gives null.
     */
    public GetQuotesDetailModule.QuoteIndexList findCgzbIndex(final List<GetQuotesDetailModule.QuoteIndexList> quoteIndexList) {
        GetQuotesDetailModule.QuoteIndexList quote = null;
        if (quoteIndexList == null || quoteIndexList.size() == 0) {
            return null;
        }

        for (int k = 0; k < quoteIndexList.size(); k++) {
            quote = quoteIndexList.get(k);
            if (quote != null && TextUtils.equals("cgzb", quote.code)) {
                return quote;
            }
        }

        return quote;

    }

    /**
     * Passing null switches boundary and refresh logic to the timestamp-only fallbacks.
     */
    public void setDayConfig(KChartIntervalModule.DataBean info) {
        this.dayConfig = info;
    }


    /**
     * 处理修改未完成K线
     */
    public void onQuoteUpdate(QuotesBean q) {
        // Guards run in order: incomplete price, timestamp outside every session, no usable last
        // candle, quote more than five minutes older than the device clock. Only a quote that
        // passes all four reaches pushQuote.
        if (QuotesUtils.isPriceIncomplete(symbol, q)) {
            return;
        }
        long ts = q.updatetime;

        float price = (float) q.getDoubleNowPrice();

        // Looks up the session containing the quote time among the sessions of its weekday (1 is
        // Sunday through 7 is Saturday in getDayTimes); the result is that session's
        // addOrSubtractDay, or invalidIndex.
        int count = findDayIndex(getDayTimes(DateUtils2.getField(ts, 7)), ts);
        // With dayConfig null this check always passes, because getDayTimes returns an empty list
        // and isIndexChanged returns true before it looks at the index.
        if (!isIndexChanged(count)) {
            return;
        }
        long lastTs = getLastCandleTs();
        if (lastTs == -1) {
            return;
        }
        if (ts < new Date().getTime() - 5 * 60 * 1000L) {
            return;
        }
        if (pendingQuote == null) {
            pendingQuote = new QuoteSnapshot();
        }
        // isUp records whether the period is daily or longer, and count carries the session's day
        // offset, which DayCountPeriod adds to the quote time.
        pendingQuote.isUp = isNonIntraday(period);
        pendingQuote.price = price;
        pendingQuote.volume = ts;
        pendingQuote.time = ts;
        pendingQuote.count = count;
        pushQuote(pendingQuote);
    }

    /**
     * Computes the candle boundary for the quote, asks the checker for the period what to do, and
     * applies it. Code 0 or no checker (unknown period) drops the quote, code 1 updates the last
     * candle's close, and code 2 appends a new candle.
     */
    private void pushQuote(QuoteSnapshot q) {
        if (q == null) {
            return;
        }
        Message message = Message.obtain();

        if (currentQuote == null) {
            currentQuote = new QuoteSnapshot();
        }
        currentQuote.isUp = q.isUp;
        currentQuote.price = q.price;

        //计算最后一根k线截至时间
        currentQuote.volume = computeNextBoundary(period, q.time, q.count);

        CompareResult rs = dispatchRefreshCheck(currentQuote.volume, q.time);


        if (rs == null || rs.code == 0) {
            return;
        }

        currentQuote.isClosed = rs.code == 2;

        // Only appended candles get these adjustments. Period 7 puts the new candle seven days
        // after the last one; period 8 moves it to the last day of the boundary's month, and gives
        // up if that date cannot be computed.
        if (currentQuote.isClosed) {
            if (period == 7) {
                currentQuote.volume = getLastCandleTs() + 7 * 24 * 3600 * 1000L;
            } else if (period == 8) {
                long endTs = endOfMonth(currentQuote.volume);
                if (endTs == -1) {
                    return;
                }
                currentQuote.volume = endTs;
            }
        }
        message.obj = currentQuote;
        updateLastCandle(currentQuote.price, currentQuote.isUp, currentQuote.volume, currentQuote.isClosed);
    }

    /**
     * Needs at least two entries and two time entries. With add set, it appends a flat candle with
     * open, high, low and close all equal to close and zero volume at ts; otherwise it changes
     * only the close of the last entry, leaving its high and low as they were. Either way,
     * indicators are recomputed in update mode.
     */
    protected void updateLastCandle(float close, boolean isbarly, long ts, boolean add) {
        if (timeEntries == null || entries == null
                || chart == null
                || chart.getCandleData() == null
                || timeEntries.size() == 0
                || timeEntries.size() == 1
                || entries.size() == 0
                || entries.size() == 1) {
            return;
        }
        int index = timeEntries.size() - 1;
        int k = timeEntries.size() - 2;


        if (index < 0 || k < 0) {
            return;
        }
        //k线最新时间戳和客户端保持一致,并增加一根k线
        if (add) {
            addCandleEntry(ts,
                    close, close, close,
                    close, 0, 0);
            entries.get(entries.size() - 1).setLeftType(99, entries);
        } else {
            CandleEntry entry = entries.get(index);
            if (entry != null) {
                entry.setClose(close);
            }
        }


        // This recomputes from the candles list, which this method does not change, so the new
        // close is not included in the recomputation unless the caller also updated candles.
        computeIndicatorsAsync(true, 201, period, 0);

        chart.notifyDataSetChanged();
        chart.invalidate();
    }

    /**
     * Formatting and re-parsing through yyyy-MM-dd gives local midnight of that day, and the day
     * of month is then set to the month's last day. A boundary in the middle of a 30-day month
     * becomes midnight at the start of day 30. A parse failure returns -1.
     */
    private long endOfMonth(long endTs) {
        long result = -1;
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sf.parse(sf.format(endTs));
            Calendar cale = Calendar.getInstance();
            cale.setTime(date);
            cale.set(Calendar.DAY_OF_MONTH,
                    cale.getActualMaximum(Calendar.DAY_OF_MONTH));
            result = cale.getTime().getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 判断刷新或者增加k线
     *
     * @param boundaryTs 边界时间
     * @param quoteTs    行情时间
     */
    private CompareResult dispatchRefreshCheck(long boundaryTs, long quoteTs) {
        // Picks the checker by period: 1 compares the boundary with the last candle, the other
        // intraday periods use session boundaries, and 6, 7 and 8 each have their own field
        // comparison. Any other period gets no checker and a null result. Every checker returns 0
        // to ignore, 1 to update, or 2 to append.
        RefreshChecker checker = null;
        switch (period) {
            case 1:
                checker = new HistoryRefreshChecker();
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 9:
            case 10:
            case 11:
            case 12:
                checker = new LiveRefreshChecker();
                break;
            case 6:
                checker = new DateRefreshChecker();
                break;
            case 7:
                checker = new FineRefreshChecker();
                break;
            case 8:
                checker = new CoarseRefreshChecker();
                break;
            default:
                break;
        }
        return checker != null ? checker.check(boundaryTs, quoteTs) : null;
    }

    /**
     * 获取图表最后一根k线时间戳
     *
     * @return 图表最后一根k线时间戳
     */
    private long getLastCandleTs() {
        // Returns -1 unless there are at least three time entries: with two, k is 0 and the final
        // test fails even though the first guard passed.
        if (timeEntries == null || entries == null
                || chart == null
                || chart.getCandleData() == null
                || timeEntries.size() == 0
                || timeEntries.size() == 1
                || entries.size() == 0
                || entries.size() == 1) {
            return -1;
        }

        int l = timeEntries.size() - 1;
        Logger.logDebug("getLastTS=" + l);
        int k = timeEntries.size() - 2;

        if (l > 0 && k > 0) {
            return timeEntries.get(l).timestamp;
        }

        return -1;
    }

    /**
     * Only the invalidIndex sentinel fails this check, and only while dayConfig is set.
     */
    private boolean isIndexChanged(int index) {
        boolean changed = true;
        if (dayConfig == null) {
            return changed;
        }
        if (index == invalidIndex)
            return false;
        return changed;
    }

    /**
     * Returns the day offset of the first session whose window on the timestamp's own calendar
     * date contains ts, skipping null sessions. A null or empty list, or a non-positive timestamp,
     * gives invalidIndex.
     */
    private int findDayIndex(List<KChartIntervalModule.DataBean.TimeBean> timeBeans, long ts) {
        if (timeBeans == null || ts <= 0 || timeBeans.size() <= 0) {
            return invalidIndex;
        }
        KChartIntervalModule.DataBean.TimeBean timeBean = null;
        for (int j = 0, size = timeBeans.size(); j < size; j++) {
            timeBean = timeBeans.get(j);
            if (timeBean == null) {
                continue;
            }
            long startTs = parseTimeOfDay(ts, timeBean.startTime, true);
            long endTs = parseTimeOfDay(ts, timeBean.endTime, false);
            if (DateUtils2.isBetween(ts, startTs, endTs)) {
                return timeBean.addOrSubtractDay;
            }
        }
        return invalidIndex;
    }

    /**
     * 时间戳转当天的某个时刻，比如：10:05,23:58
     */
    private long parseTimeOfDay(long ts, String time, boolean isStart) {
        // Builds the time on the same calendar date as ts: a start of "10:05" becomes 10:05:00,
        // while an end of "11:30" becomes 11:30:59, so the end minute counts as inside the
        // session.
        String today = formatDate(ts, true);
        if (isStart) {
            return AppUtils.parseTimeMillis(today + " " + time + ":00", "yyyy-MM-dd HH:mm:ss");
        } else {
            return AppUtils.parseTimeMillis(today + " " + time + ":59", "yyyy-MM-dd HH:mm:ss");
        }
    }

    /**
     * Uses the shared formatter and the shared Date, so each call changes both for every other
     * caller.
     */
    protected String formatDate(long ts, boolean isDate) {
        String format = isDate ? "yyyy-MM-dd" : "MM-dd HH:mm";
        SimpleDateFormat dateFormat = getDateFormat(format);
        return dateFormat.format(getCachedDate(ts));
    }

    /**
     * The first call fixes the locale to Locale.US; later calls reuse the same instance and only
     * apply the new pattern.
     */
    private SimpleDateFormat getDateFormat(String pattern) {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat(pattern, Locale.US);
        } else {
            dateFormat.applyLocalizedPattern(pattern);
        }
        return dateFormat;
    }

    /**
     * Fills the shared dayTimes buffer with the configured sessions for a weekday numbered 1
     * (Sunday) to 7 (Saturday); other numbers or a null dayConfig leave it empty.
     */
    private List<KChartIntervalModule.DataBean.TimeBean> getDayTimes(int dayOfWeek) {

        if (dayTimes != null) {
            dayTimes.clear();
        } else {
            return dayTimes;
        }

        if (dayConfig == null) {
            return dayTimes;
        }

        List<KChartIntervalModule.DataBean.TimeBean> timeBeans = null;

        switch (dayOfWeek) {
            case 1:
                timeBeans = dayConfig.sun;
                break;
            case 2:
                timeBeans = dayConfig.mon;
                break;
            case 3:
                timeBeans = dayConfig.tue;
                break;
            case 4:
                timeBeans = dayConfig.wed;
                break;
            case 5:
                timeBeans = dayConfig.thu;
                break;
            case 6:
                timeBeans = dayConfig.fri;
                break;
            case 7:
                timeBeans = dayConfig.sat;
                break;
            default:
                break;
        }

        if (timeBeans != null) {
            dayTimes.addAll(timeBeans);
        }

        return dayTimes;
    }

    /**
     * One minute less than the period, in milliseconds, used by the remap as the step from a
     * candle's open to the start of its last minute. Period 2 gives 4 × 60000 = 240000; period 1
     * gives 0; 5, 6, 7, 8 and unknown values give 59 minutes.
     */
    private long getPeriodMillis() {
        int min;
        switch (period) {
            case 1:
                min = 1;
                break;
            case 2:
                min = 5;
                break;
            case 3:
                min = 15;
                break;
            case 4:
                min = 30;
                break;
            case 9:
                min = 60 * 4;
                break;
            case 10:
                min = 3;
                break;
            case 11:
                min = 8;
                break;
            case 12:
                min = 60 * 2;
                break;
            default:
                min = 60;
                break;
        }
        return (min - 1) * 60 * 1000;
    }

    private int getHour(long ts) {
        return DateUtils2.getField(ts, 1);
    }

    private int getMinute(long ts) {
        return DateUtils2.getField(ts, 2);
    }

    /**
     * 获取当前时刻所在的交易区间
     */
    private ChartSlot getSessionInfo(long ts) {
        // Walks the day's sessions in getDaySessions order. Each session that does not contain ts
        // adds its inclusive minute count to index and sets endTime to its last second; the
        // containing session sets startTime and stops the walk. With sessions 09:00–11:30 and
        // 13:00–15:00 and ts 13:10, index is 151, endTime is 11:30:59 and startTime is 13:00:00.
        // If no session matches, startTime keeps its value from the previous call.
        int index = 0;

        List<KChartIntervalModule.DataBean.TimeBean> times = getDaySessions(ts);
        if (sessionInfo == null) {
            sessionInfo = new ChartSlot();
        }

        Date date = new Date(ts);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");

        for (KChartIntervalModule.DataBean.TimeBean time : times) {
            if (DateUtils2.isBetween(ts, parseTimeOfDay(ts, time.startTime, true), parseTimeOfDay(ts, time.endTime, false))) {
                String line = sf.format(date) + " " + time.startTime + ":00";
                sessionInfo.startTime = AppUtils.parseTimeMillis(line, "yyyy-MM-dd HH:mm:ss");
                break;
            }
            int all = toMinutesOfDay(time.endTime) - toMinutesOfDay(time.startTime) + 1;
            index += all;
            String time2 = sf.format(date) + " " + time.endTime + ":59";
            sessionInfo.endTime = AppUtils.parseTimeMillis(time2, "yyyy-MM-dd HH:mm:ss");
        }

        sessionInfo.index = index;
        return sessionInfo;
    }


    /**
     * 根据周期把时间戳对齐到k线周期时间
     */
    private long alignToPeriod(long ts, int period) {

        // Keeps period buckets continuous across session gaps. In the example above with a
        // 30-minute period, 151 % 30 is 1, so mremain is 29 and the first full bucket of the
        // afternoon starts at 13:29. A ts of 13:45 aligns to 13:29:00.
        ChartSlot sessionInfo = getSessionInfo(ts);
        int mremain = sessionInfo.index % period;
        if (mremain > 0) {
            mremain = period - mremain;
        }

        long startAligned = sessionInfo.startTime + mremain * 60 * 1000L;
        long stepToStart = ts - startAligned;
        long result = 0;

        // A ts before the first aligned start, such as 13:10 in the example, belongs to the bucket
        // that began in the previous session, so the result is 11:30:59 minus 1 minute, which is
        // 11:29:59.
        if (stepToStart < 0) {
            //反向对齐
            result = sessionInfo.endTime - (period - mremain) * 60 * 1000L;
        } else {
            result = startAligned + stepToStart / (period * 60 * 1000L) * period * 60 * 1000L;
        }
        return result;
    }

    private int toMinutesOfDay(String time) {
        return DateUtils2.parseHour(time) * 60 + DateUtils2.parseMinute(time);
    }

    /**
     * Every session lands in exactly one of the three buckets by the sign of addOrSubtractDay, and
     * the combined list is ordered next-day, same-day, previous-day. getSessionInfo depends on
     * this order when it counts minutes.
     */
    private List<KChartIntervalModule.DataBean.TimeBean> getDaySessions(long ts) {
        if (prevDayTimes == null) {
            prevDayTimes = new ArrayList<>();
        }

        if (sameDayTimes == null) {
            sameDayTimes = new ArrayList<>();
        }

        if (nextDayTimes == null) {
            nextDayTimes = new ArrayList<>();
        }

        if (allDayTimes == null) {
            allDayTimes = new ArrayList<>();
        }
        prevDayTimes.clear();
        sameDayTimes.clear();
        nextDayTimes.clear();
        allDayTimes.clear();

        int dayOfWeek = DateUtils2.getField(ts, 7);
        List<KChartIntervalModule.DataBean.TimeBean> times = getDayTimes(dayOfWeek);

        for (KChartIntervalModule.DataBean.TimeBean item : times) {
            if (item.addOrSubtractDay < 0) {
                prevDayTimes.add(item);
            } else if (item.addOrSubtractDay > 0) {
                nextDayTimes.add(item);
            } else {
                sameDayTimes.add(item);
            }
        }

        allDayTimes.addAll(nextDayTimes);
        allDayTimes.addAll(sameDayTimes);
        allDayTimes.addAll(prevDayTimes);


        return allDayTimes;
    }

    /**
     * Reuses one Date for every formatDate call rather than allocating a new one.
     */
    private Date getCachedDate(long ts) {
        if (cachedDate == null) {
            cachedDate = new Date(ts);
        } else {
            cachedDate.setTime(ts);
        }
        return cachedDate;
    }

    /**
     * 时间戳按照k线周期对齐
     */
    private long alignTs(long ts) {
        // Rounds ts down to a whole number of periods after the last candle: with period length L
        // and ts equal to last + 2.5L, the result is last + 2L. If there is no last candle, the
        // count starts from -1.
        long b0 = getLastCandleTs();
        long aligned = b0 + (ts - b0) / getPeriodLength() * getPeriodLength();
        return aligned;
    }


    /**
     * Timestamp-only decision: before the last candle gives 0, at least one full period after it
     * gives 2, anything in between gives 1.
     */
    private CompareResult checkTsRefresh(long ts) {
        long last = getLastCandleTs();
        if (ts < last) {
            return CompareResult.of(0);
        }
        long step = ts - last;
        if (step >= getPeriodLength()) {
            Logger.logDebug("CheckRefreshOrAddModel ts=" + ts + "last=" + last + "ts-last=" + step);
            return CompareResult.of(2);
        } else {
            return CompareResult.of(1);
        }


    }

    /**
     * Intraday periods and unknown values give 6, period 6 gives 7, and periods 7 and 8 give 8.
     */
    public int getDayTypeCode(int period) {
        switch (period) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 9:
            case 10:
            case 11:
            case 12:
                return 6;
            case 6:
                return 7;
            case 7:
            case 8:
                return 8;
            default:
                return 6;
        }
    }

    /**
     * Keeps intraday periods as they are; 6, 7, 8 and unknown values become 5.
     */
    public int normalizePeriod(int period) {
        switch (period) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 9:
            case 10:
            case 11:
            case 12:
                return period;
            default:
                return 5;
        }
    }

    //日线及以上
    public boolean isNonIntraday(int t) {
        // True only for 6, 7 and 8; unknown values count as intraday.
        switch (t) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 9:
            case 10:
            case 11:
            case 12:
                return false;
            case 6:
            case 7:
            case 8:
                return true;
            default:
                return false;
        }
    }

    /**
     * Full period length from QuotesUtils, used by alignTs and checkTsRefresh; getPeriodMillis is
     * the separate one-minute-short step used only for the remap.
     */
    long getPeriodLength() {
        return QuotesUtils.periodMillis(period);
    }

    /**
     * Chooses a boundary rule by period: minute bucketing for intraday periods other than 1, an
     * offset of count days for 6, 7 and 8, and alignment to the last candle for period 1. An
     * unknown period gives -1.
     */
    private long computeNextBoundary(int periodType, long tim, int count) {
        PeriodProvider mPeriodProvider = null;
        switch (periodType) {
            case 1:
                mPeriodProvider = new AlignedPeriod(tim);
                break;
            case 2:
                mPeriodProvider = new MinutePeriod(tim, 5);
                break;
            case 3:
                mPeriodProvider = new MinutePeriod(tim, 15);
                break;
            case 4:
                mPeriodProvider = new MinutePeriod(tim, 30);
                break;
            case 5:
                mPeriodProvider = new MinutePeriod(tim, 60);
                break;
            case 6:
            case 7:
            case 8:
                mPeriodProvider = new DayCountPeriod(tim, count);
                break;
            case 9:
                mPeriodProvider = new MinutePeriod(tim, 240);
                break;
            case 10:
                mPeriodProvider = new MinutePeriod(tim, 3);
                break;
            case 11:
                mPeriodProvider = new MinutePeriod(tim, 8);
                break;
            case 12:
                mPeriodProvider = new MinutePeriod(tim, 120);
                break;
            default:
                break;
        }
        return mPeriodProvider != null ? mPeriodProvider.getBoundary() : -1;
    }

    /**
     * Returns 0 to ignore the quote, 1 to update the last candle, or 2 to append a new one.
     */
    private interface RefreshChecker {
        CompareResult check(long boundaryTs, long ts);
    }

    private interface PeriodProvider {
        long getBoundary();
    }

    /**
     * Used for period 1 only, and ignores dayConfig entirely.
     */
    private class AlignedPeriod implements PeriodProvider {
        private long start;

        public AlignedPeriod(long start) {
            this.start = start;
        }

        @Override
        public long getBoundary() {
            return alignTs(start);
        }
    }

    /**
     * Uses session-aware alignment when dayConfig is set, otherwise steps from the last candle
     * with alignTs.
     */
    private class MinutePeriod implements PeriodProvider {
        private long start;
        private int minutes;

        public MinutePeriod(long start, int minutes) {
            this.start = start;
            this.minutes = minutes;
        }

        @Override
        public long getBoundary() {
            return dayConfig != null ? alignToPeriod(start, minutes) : alignTs(start);
        }
    }


    /**
     * With dayConfig set the boundary is start plus days × 24 hours, so an offset of 0 returns the
     * quote time unchanged.
     */
    private class DayCountPeriod implements PeriodProvider {
        private long start;
        private int days;

        public DayCountPeriod(long start, int days) {
            this.start = start;
            this.days = days;
        }


        @Override
        public long getBoundary() {
            return dayConfig != null ? start + days * 3600 * 24 * 1000L : alignTs(start);
        }
    }

    /**
     * Period 8 checker: compares getHour, then getMinute, of the boundary and the last candle.
     * Later gives 2, equal gives 1, earlier gives 0.
     */
    private class CoarseRefreshChecker implements RefreshChecker {

        @Override
        public CompareResult check(long boundaryTs, long ts) {

            if (dayConfig == null) {
                return checkTsRefresh(ts);
            }

            long lastTs = getLastCandleTs();
            if (lastTs == -1) {
                return CompareResult.of(0);
            }

            if (getHour(boundaryTs) > getHour(lastTs)) {
                return CompareResult.of(2);
            } else if (getHour(boundaryTs) == getHour(lastTs)) {
                if (getMinute(boundaryTs) > getMinute(lastTs)) {
                    return CompareResult.of(2);
                } else if (getMinute(boundaryTs) == getMinute(lastTs)) {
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
     * Period 6 checker: a later hour gives 2; in the same hour it gives 2 if the calendar dates
     * differ and 1 if they match; an earlier hour gives 0.
     */
    private class DateRefreshChecker implements RefreshChecker {

        @Override
        public CompareResult check(long boundaryTs, long ts) {
            if (dayConfig == null) {
                return checkTsRefresh(ts);
            }
            long lastTs = getLastCandleTs();
            if (lastTs == -1) {
                return CompareResult.of(0);
            }
            if (getHour(boundaryTs) > getHour(lastTs)) {
                return CompareResult.of(2);
            } else if (getHour(boundaryTs) == getHour(lastTs)) {
                String boundayDate = formatDate(boundaryTs, true);
                String lastTsDate = formatDate(lastTs, true);

                if (!boundayDate.equals(lastTsDate)) {
                    return CompareResult.of(2);

                } else {
                    return CompareResult.of(1);
                }
            }
            return CompareResult.of(0);
        }
    }


    /**
     * Period 7 checker: compares getHour first, then DateUtils2 field 3, with the same 2, 1, 0
     * outcome as the period 8 checker.
     */
    private class FineRefreshChecker implements RefreshChecker {
        @Override
        public CompareResult check(long boundaryTs, long ts) {
            if (dayConfig == null) {
                return checkTsRefresh(ts);
            }

            long lastTs = getLastCandleTs();
            if (lastTs == -1) {
                return CompareResult.of(0);
            }

            if (getHour(boundaryTs) > getHour(lastTs)) {
                return CompareResult.of(2);
            } else if (getHour(boundaryTs) == getHour(lastTs)) {
                if (DateUtils2.getField(boundaryTs, 3) > DateUtils2.getField(lastTs, 3)) {
                    return CompareResult.of(2);
                } else if (DateUtils2.getField(boundaryTs, 3) == DateUtils2.getField(lastTs, 3)) {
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
     * With dayConfig set, a boundary strictly after the last candle gives 2, and anything else
     * gives 1, so a late quote still updates the candle. Without dayConfig it falls back to
     * checkTsRefresh on the quote time.
     */
    private class LiveRefreshChecker implements RefreshChecker {

        @Override
        public CompareResult check(long boundaryTs, long ts) {

            if (dayConfig != null) {
                long lt = getLastCandleTs();
                if (lt != -1) {
                    return boundaryTs > lt ?
                            CompareResult.of(2) :
                            CompareResult.of(1);

                } else {
                    return CompareResult.of(0);
                }
            }
            return checkTsRefresh(ts);
        }
    }

    /**
     * Period 1 checker: needs more than two time entries, then runs the timestamp check on the
     * aligned boundary rather than on the raw quote time.
     */
    private class HistoryRefreshChecker implements RefreshChecker {

        @Override
        public CompareResult check(long boundaryTs, long ts) {
            if (timeEntries == null || timeEntries.size() <= 2) {
                return CompareResult.of(0);
            }
            if (getLastCandleTs() != -1) {
                return checkTsRefresh(boundaryTs);
            }

            return CompareResult.of(0);

        }
    }

    /**
     * Carries one indicator run from the background task to applyIndicatorResult: position is the
     * newest candle's index when the task ran, and candleType selects the filtered or full entry
     * list.
     */
    public class ResultData extends BaseModel {
        public Result result;
        public boolean update;
        public int position;
        public int candleType;
        public int kType;
        public int indicatorType;
    }


}
