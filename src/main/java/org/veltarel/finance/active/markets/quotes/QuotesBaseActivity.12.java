package org.veltarel.finance.active.markets.quotes;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.charts.PointView;
import com.alnobex.corechart.data.CandleDataSet;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.DataPoint;
import com.alnobex.corechart.gesture.ChartTouchListener;
import com.veltarel.tcpservice.quotes.QuotesListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.utils.task.TaskExecutor;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.presenter.MarketDataLoader;
import org.veltarel.finance.active.markets.utils.CallAuctionMonitor;
import org.veltarel.finance.active.markets.utils.QuotesIndicatorManager;
import org.veltarel.finance.active.markets.view.MarketDataView;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.bean.TradePriceModel;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.data.CustomQuotesData;
import org.veltarel.finance.model.KChartIntervalModule;
import org.veltarel.finance.trade.modules.CandleBean;
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;
import org.veltarel.finance.trade.modules.TimeModule;
import org.veltarel.finance.util.PayOrderUtil;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.IFLinearLayout;

public abstract class QuotesBaseActivity extends AbstractActivity implements
        MarketDataView, CallAuctionMonitor.TradeStateListener {

    protected CustomQuotesData data;
    protected String qid = "";
    protected IFLinearLayout llytLoading;
    protected QuotesBean bean;

    ArrayList<CandleEntry> candleEntries;
    ArrayList<CandleBean> candleBeans;
    ArrayList<DataPoint> timeEntries;
    protected ArrayList<TimeModule> cacheTimeModuleList;

    CandleStickChart candleChart;
    AlertDialog alertDialog;
    LinearLayout chartContainer;
    PointView pointView;

    protected Handler handler;

    protected long enterTime;

    protected String PNGPATH = PATH + "temp.png";

    Matrix chartMatrix;

    protected boolean isTcp;

    protected boolean mIsGettingTimeChart = false;
    protected boolean isRespond;
    protected boolean isAlreadyReport;
    protected int currentType = 101;
    protected long nativeLoadTime;
    protected long netStartTime;
    protected float mFiveOpen;
    protected boolean showVT;
    protected boolean mIsScrolling = false;
    protected QuotesBean mCacheQuotesBean = null;
    protected boolean isUpdateQuoteFromTcp = false;
    private boolean fullScreen;
    protected boolean timeChartSuccess;
    QuotesIndicatorManager indicatorManager;
    private boolean isDetailLoaded;
    private List<KChartIntervalModule.DataBean.TimeBean> timeBeans = new ArrayList<>();
    MarketDataLoader presenter;
    float[] floatBuffer;
    String[] dateLabels;
    int entryIndex;
    protected boolean isCH;

    /**
     * Each comparator returns 0, 1 or 2 for a new time ref against getLastTime(). 0 means no last
     * time yet or ref is earlier, 1 means the same period and 2 means a later one. Without config
     * they all defer to checkRefreshOrAdd.
     */
    private class DateStringStatusChecker implements PositionComparator {
        @Override
        public CompareResult resolve(long ref, long position) {
            if (!isGetConfigSucess) {
                return checkRefreshOrAdd(position);
            }

            long lastTime = getLastTime();
            if (lastTime == -1) {
                // no last time available yet
                return CompareResult.of(0);
            } else if (getYear(ref) > getYear(lastTime)) {
                return CompareResult.of(2);
            } else if (getYear(ref) == getYear(lastTime)) {
                // Within the same year, any difference in the formatted string gives 2, whichever
                // way it differs. Only identical strings give 1.
                if (!longToStr_k(ref, true).equals(longToStr_k(lastTime, true))) {
                    return CompareResult.of(2);
                } else {
                    return CompareResult.of(1);
                }
            } else {
                return CompareResult.of(0);
            }
        }
    }

    private class DateTimeComparator implements PositionComparator {
        @Override
        public CompareResult resolve(long ref, long position) {
            if (!isGetConfigSucess) {
                return checkRefreshOrAdd(position);
            }

            long lastTime = getLastTime();
            if (lastTime == -1) {
                // no last time available yet
                return CompareResult.of(0);
            } else if (getYear(ref) > getYear(lastTime)) {
                return CompareResult.of(2);
            } else if (getYear(ref) == getYear(lastTime)) {
                if (getMonth(ref) > getMonth(lastTime)) {
                    return CompareResult.of(2);
                } else if (getMonth(ref) == getMonth(lastTime)) {
                    return CompareResult.of(1);
                } else {
                    return CompareResult.of(0);
                }
            } else {
                return CompareResult.of(0);
            }
        }
    }

    private class ForwardComparator implements PositionComparator {
        @Override
        public CompareResult resolve(long ref, long position) {
            if (isGetConfigSucess) {
                long lastTime = getLastTime();
                if (lastTime != -1) {
                    // Equal times count as the same point (1). Only a strictly later ref gives 2.
                    return lastTime >= ref ? CompareResult.of(1) : CompareResult.of(2);
                } else {
                    // no last time available yet
                    return CompareResult.of(0);
                }
            } else {
                return checkRefreshOrAdd(position);
            }

        }
    }

    private class EmptyRightResolver implements PositionComparator {

        @Override
        public CompareResult resolve(long ref, long position) {
            // Gives 0 until the time series holds more than emptyRight + 2 entries and a last time
            // exists. For example, with emptyRight = 5 at least 8 entries are needed. Note that
            // ref, not position, is passed on.
            if (timeEntries == null || timeEntries.size() <= emptyRight + 2 || getLastTime() == -1) {
                return CompareResult.of(0);
            } else {
                return checkRefreshOrAdd(ref);
            }
        }
    }

    public static class ChartSlot {
        public int index;
        public long startTime;
        public long endTime;
    }

    public static class QuoteSnapshot {
        public long time;
        public float price;
        public boolean isUp;
        public long volume;
        public boolean isClosed;
        public int count;
    }

    /**
     * Outcome of comparing a new time with the last one: 0, 1 or 2.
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

    private interface PositionComparator {
        CompareResult resolve(long ref, long position);
    }

    private class MinuteInterval implements IntervalProvider {

        private long startTime;
        private int offset;

        public MinuteInterval(long startTime, int offset) {
            this.startTime = startTime;
            this.offset = offset;
        }

        @Override
        public long getTime() {
            // Which alignment applies depends on whether the config loaded, so the same startTime
            // can yield different slot times.
            if (isGetConfigSucess) {
                return getAlignedTime(startTime, offset);
            } else {
                return alignToPeriod(startTime);
            }

        }
    }

    /**
     * Holds the activity weakly so queued messages do not keep a closed screen alive. Every
     * message is dropped once the activity is collected or finishing.
     */
    static class ActivityHandler extends Handler {

        WeakReference<QuotesBaseActivity> activityRef;

        ActivityHandler(QuotesBaseActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final QuotesBaseActivity activity = activityRef.get();
            if (activity == null) {
                return;
            } else if (activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 1722:
                    Logger.logDebug("scroll-quote::", "refresh quote bean");

                    // The TCP values are copied into the existing bean, so views bound to it keep
                    // working. A null bean ignores the update.
                    if (activity.bean != null) {
                        activity.bean.cloneTcpBean((QuotesBean) msg.obj);
                    }

                    //行情数据实时更新显示
                    try {
                        if (activity.bean != null) {
                            // Set before refreshDetail so the refresh can tell a TCP push from an
                            // HTTP load. Exceptions are swallowed so one bad push does not kill
                            // the handler.
                            activity.isUpdateQuoteFromTcp = true;
                            activity.refreshDetail(activity.bean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 1723:
                    if (RequestSigner.isNetworkAvailable(activity.getApplicationContext())) {
                        if (activity.isTcp) {
                            long interval = System.currentTimeMillis() - activity.enterTime;
                        }
                    }
                    break;
                case 1725:
                    if (activity != null && activity.presenter != null)
                        activity.presenter.loadTradePrice(activity.qid);
                    break;
                case 8888:
                    AppUtils.showShortToast(activity.getApplication(), "正在截图");
                    break;
                case 8889:
                    Intent intent = new Intent();
                    intent.setClassName(activity,
                            "org.veltarel.finance.active.markets.quotes.DoodleActivity");
                    intent.putExtra("path", activity.PNGPATH);

                    // The doodle screen receives type 0 for the trade screen and 1 for every other
                    // subclass.
                    if (activity instanceof QuotesTradeActivity) {
                        intent.putExtra("type", 0);
                    } else {
                        intent.putExtra("type", 1);
                    }

                    activity.startActivity(intent);

                    break;
                case 8890:
                    AppUtils.showShortToast(activity.getApplication(), "截图失败");
                    break;

                case 3452:

                    final List<TimeModule> data = (ArrayList<TimeModule>) msg.obj;
                    // The list is cached and fullScreen is set before the staleness checks below.
                    // A rejected response still replaces the cache.
                    activity.cacheTimeModuleList = (ArrayList<TimeModule>) msg.obj;
                    activity.fullScreen = true;

                    final int c = msg.arg1;

                    // The load-time report is sent at most once, and only after the detail has
                    // loaded. A time chart that arrives first is never reported.
                    if (!activity.isAlreadyReport && activity.isDetailLoaded) {
                        activity.isAlreadyReport = true;
                        String trip_id = (String) Router.getInstance().invoke(
                                50331649,
                                activity.netStartTime, getClass(),
                                activity.nativeLoadTime, 1, 0);
                        Router.getInstance().send(
                                50331650,
                                trip_id, getClass().getName());
                    }
                    // Marks a response as received, so a later 7001 will not show the loading view
                    // or stop chart loading.
                    activity.isRespond = true;

                    if (activity.llytLoading != null && activity.llytLoading.getVisibility() != View.GONE) {
                        activity.llytLoading.hideView();
                    }

                    // Drops stale responses: those for another chart type, or those whose first
                    // entry carries a non-empty id different from the current bean's. An empty
                    // list passes through to the no-data branch.
                    if (data.size() > 0) {
                        if (data.get(0).type != activity.currentType) {
                            return;
                        }

                        if (!TextUtils.isEmpty(data.get(0).id) && activity.bean != null && (!data.get(0).id.equals(activity.bean.id))) {
                            return;
                        }
                    }

                    // The chart is cleared and hidden before branching. Type 101 leaves it hidden,
                    // and the other branches show it again.
                    activity.candleChart.clearData();
                    activity.candleChart.setVisibility(View.GONE);
                    activity.chartContainer.setVisibility(View.GONE);

                    if (activity.currentType == 101 && data.size() > 0) {
                        activity.setRealTradeRecordVisible(true);
                        Logger.logWarning("dev －－－ｈｔｔｐ　ｔｉｍｅ　ｃｈａｒｔ　ｒｅｓｐ");
                        activity.initTimeData(data.get(0));

                        if (activity.presenter != null) {
                            activity.presenter.loadCalendarEvents();
                            if (activity.indicatorManager != null && activity.bean != null) {
                                GetQuotesDetailModule.QuoteIndexList quoteIndexList = activity.indicatorManager.findCgzbIndex(activity.bean.quoteIndexList);
                                if (quoteIndexList != null) {
                                    activity.setIndicatorVisible(android.view.View.VISIBLE);
                                    activity.setIndicatorChecked(QuotesUtils.enabled);

                                    // The server default period is normalized and written back as
                                    // a string, so later reads see the adjusted value.
                                    quoteIndexList.indicatorDefaultPeriod = activity.indicatorManager.normalizePeriod(NumberUtils.toInt(quoteIndexList.indicatorDefaultPeriod)) + "";

                                    // The indicator data is requested only with a valid paid
                                    // order. Otherwise the indicator is shown but not loaded here.
                                    if (PayOrderUtil.isOrderValid(PayOrderUtil.getPayOrder(activity.getApplicationContext(), 0))){
                                        activity.presenter.loadKChartIndicator(activity.qid, NumberUtils.toInt(quoteIndexList.indicatorDefaultPeriod));
                                    }
                                } else {
                                    activity.setIndicatorVisible(android.view.View.GONE);
                                }
                            }
                        }

                        // Only the 101 branch clears this flag here; 1733 clears it as well.
                        activity.mIsGettingTimeChart = false;

                    } else if (data.size() > 0 && activity.currentType == 105) {

                        activity.candleChart.setVisibility(View.VISIBLE);

                        TaskExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                activity.init5DayTimeData(data);
                            }
                        });

                    } else if (data.size() > 1) {

                        activity.candleChart.setVisibility(View.VISIBLE);

                        TaskExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                activity.initMultiTimeData(data, c);
                            }
                        });
                    } else {
                        AppUtils.showShortToast(activity.getApplicationContext(), activity.getString(R.string.m_trade_k_chart_no_data));
                        activity.setRealTradeRecordVisible(true);
                    }

                    break;
                case 1727:
                    // The empty-data signal matters only for the five-day view. It draws an empty
                    // five-day chart instead of leaving the old one.
                    if (activity.currentType == 105) {
                        activity.isRespond = true;
                        if (activity.llytLoading != null && activity.llytLoading.getVisibility() != View.GONE) {
                            activity.llytLoading.hideView();
                        }
                        activity.init5DayTimeData(new ArrayList<TimeModule>());
                        activity.chartContainer.setVisibility(View.GONE);
                        activity.candleChart.clearData();
                        activity.candleChart.setVisibility(View.VISIBLE);
                        activity.candleChart.refreshChart();
                    }
                    break;

                case 7001:
                    // The loading view is shown only while no response has arrived. Its
                    // gone-listener is installed once and stops chart loading if it hides before
                    // any response.
                    if (!activity.isRespond && activity.llytLoading != null) {
                        if (activity.llytLoading.getOnGoneListener() == null) {
                            activity.llytLoading.setOnGoneListener(new IFLinearLayout.OnGoneListener() {
                                @Override
                                public void onGone() {
                                    if (!activity.isRespond) {
                                        ((ChartTouchListener) activity.candleChart.getChartTouchListener())
                                                .stopLoading(true);
                                    }

                                }
                            });
                        }
                        if (activity.llytLoading.getVisibility() != View.VISIBLE) {
                            activity.llytLoading.setVisibility(View.VISIBLE);
                        }

                    }
                    break;
                case 7000:
                    if (activity != null && !activity.isFinishing() && activity.indicatorManager != null) {
                        QuotesIndicatorManager.ResultData resultData = (QuotesIndicatorManager.ResultData) msg.obj;
                        if (resultData != null) {
                            // Results for candle type 202 are dropped when they were computed for
                            // a chart type other than the current one.
                            if (resultData.candleType == 202 && resultData.kType != activity.currentType) {
                                return;
                            }
                            activity.indicatorManager.applyIndicatorResult((QuotesIndicatorManager.ResultData) msg.obj);
                        }
                    }
                    break;
                case 1733:
                    if (activity != null && !activity.isFinishing() && activity.candleChart != null) {
                        // Draws from floatBuffer and dateLabels, which the worker build is
                        // expected to have filled. It stops when no data set resulted.
                        activity.commonTimeChart(activity.floatBuffer, activity.dateLabels, 211);
                        if (activity.candleChart.getCandleData() == null || activity.candleChart.getCandleData().getDataSet() == null) {
                            return;
                        }

                        ((CandleDataSet) activity.candleChart.getCandleData().getDataSet()).visible = activity.showVT;
                        // mFiveOpen is taken once from the first candle's open and reused
                        // afterwards. With no candles it stays 0 and 0 is applied.
                        if (activity.mFiveOpen != 0) {
                            activity.candleChart.getCandleData().getDataSet().setRadius(activity.mFiveOpen);
                        } else {
                            if (activity.candleEntries.size() > 0) {
                                activity.mFiveOpen = activity.candleEntries.get(0).getOpen();
                            }
                            activity.candleChart.getCandleData().getDataSet().setRadius(activity.mFiveOpen);
                        }
                        activity.candleChart.getXAxis()
                                .setTextSize(8.0f);
                        activity.candleChart.getAxisLeft().setTextSize(8.0f);

                        // barSpace must be set before reLayoutFullScreen, which reads it. isCH
                        // uses 0.73 and the right index 8; otherwise 0.95 is used.
                        if (activity.isCH) {
                            ((CandleDataSet) activity.candleChart.getCandleData().getDataSet()).barSpace = 0.73f;
                            activity.OnRightIndexChange(8, false);
                        } else {
                            ((CandleDataSet) activity.candleChart.getCandleData().getDataSet()).barSpace = 0.95f;
                        }
                        activity.reLayoutFullScreen(
                                ((CandleDataSet) activity.candleChart.getCandleData().getDataSet()).barSpace);
                        activity.candleChart.postInvalidate();
                        activity.candleChart.onDataReady();

                        activity.timeChartSuccess = true;
                        activity.mIsGettingTimeChart = false;
                    }

                    break;

                case 1724:
                    TradePriceModel data1 = (TradePriceModel) msg.obj;
                    activity.tradePriceDealData(data1);

                    activity.tradePriceSuccess(data1);

                    break;

                default:
                    break;
            }
        }
    }


    /**
     * Forwards trade-price pushes for the current qid only, as message 1724 on the activity's
     * handler thread.
     */
    public static class QuotesCallbackHandler implements QuotesListener {

        WeakReference<QuotesBaseActivity> activityRef;
        QuotesBaseActivity activity;
        QuotesCallbackHandler(QuotesBaseActivity activity) {
            activityRef = new WeakReference<>(activity);
            this.activity = activityRef.get();
        }

        @Override
        public void onHttpQuotesRequest(ArrayList idArr) {
            if (activity == null || activity.isFinishing()) {
                return;
            }

            // The load is posted to the handler so it runs on the handler's thread, not on the
            // listener's callback thread.
            activity.handler.obtainMessage(1725).sendToTarget();
        }

        @Override
        public void onAsyncQuotesDataChanged(ArrayList idArr, Object map) {
            dispatchQuotesUpdate(idArr, (TradePriceModel) map);
        }

        public void dispatchQuotesUpdate(ArrayList<String> idArr, TradePriceModel tradePriceModel) {

            if (activity == null || activity.isFinishing()) {
                return;
            }

            // Other instruments are ignored. TextUtils.equals lets a null qid match only a null
            // qid.
            if (!TextUtils.equals(tradePriceModel.qid, activity.qid))  {
                return;
            }
            activity.handler.obtainMessage(1724, tradePriceModel)
                    .sendToTarget();
        }

    }

    /**
     * 底层行情数据变更监听，负责更新行情界面
     */
    public static class QuotesBeanListener implements QuotesListener {

        WeakReference<QuotesBaseActivity> activityRef;

        QuotesBeanListener (QuotesBaseActivity activity){
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onHttpQuotesRequest(ArrayList idArr) {
            QuotesBaseActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            activity.handler.obtainMessage(1723).sendToTarget();
        }

        @Override
        public void onAsyncQuotesDataChanged(ArrayList idArr, Object map) {
            cacheOrRefreshQuote(idArr, (QuotesBean) map);
        }

        public void cacheOrRefreshQuote(ArrayList<String> idArr, QuotesBean map) {

            QuotesBaseActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            // Null beans and beans for another instrument are ignored.
            if (map == null || !TextUtils.equals(map.getId(), activity.qid))  {
                return;
            }

            // While the chart is scrolling, only the newest bean is kept, and each push overwrites
            // the previous one. Otherwise it is posted as 1722 for an immediate refresh.
            if (activity.mIsScrolling) {
                Logger.logDebug("scroll-quote::", "need to cache!" + map.getSell());
                activity.mCacheQuotesBean = map;
            } else {
                Logger.logDebug("scroll-quote::", "not cache, refresh UI now!");
                activity.handler.obtainMessage(1722, map)
                        .sendToTarget();
            }

        }

    }
}
