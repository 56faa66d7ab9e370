package org.veltarel.finance.active.markets.quotes;

import android.app.AlertDialog;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.charts.PointView;
import com.alnobex.corechart.charts.StarViews;
import com.alnobex.corechart.data.AverageEntry;
import com.alnobex.corechart.data.CandleDataSet;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.DataPoint;
import com.alnobex.corechart.gesture.LoadMoreListener;
import com.alnobex.corechart.gesture.TimeDetailListener;
import com.alnobex.corechart.utils.AxisValue;
import com.alnobex.corechart.utils.ViewPortHandler;
import com.veltarel.tcpservice.quotes.QuotesListener;
import com.veltarel.tcpservice.quotes.QuotesRequestBuilder;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.widget.tag.GroupTagModule;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.PriceRecordAdapter;
import org.veltarel.finance.active.markets.TradeRecordAdapter;
import org.veltarel.finance.active.markets.presenter.MarketDataLoader;
import org.veltarel.finance.active.markets.utils.CallAuctionMonitor;
import org.veltarel.finance.active.markets.utils.ChartLineCache;
import org.veltarel.finance.active.markets.utils.IndicatorListController;
import org.veltarel.finance.active.markets.utils.QuotesIndicatorManager;
import org.veltarel.finance.active.markets.utils.QuotoIndicatorView;
import org.veltarel.finance.active.markets.view.MarketDataView;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.bean.TradePriceBean;
import org.veltarel.finance.bean.TradePriceModel;
import org.veltarel.finance.bean.TradeRecordModule;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.common.data.CustomQuotesData;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.model.KChartIntervalModule;
import org.veltarel.finance.network.CustomQuotesSync;
import org.veltarel.finance.trade.modules.CalendarEventModel;
import org.veltarel.finance.trade.modules.CandleBean;
import org.veltarel.finance.trade.modules.TimeModule;
import org.veltarel.finance.trade.widget.TradePriceTenLayout;
import org.veltarel.finance.trade.widget.ZDTradePriceLayout;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.IFLinearLayout;
import org.veltarel.finance.view.LineButton;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.widget.AbsListView;
import com.baidu.mobstat.StatService;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.util.PayOrderUtil;
import android.content.Context;
import com.veltarel.device.info.DeviceGlobals;
import com.veltarel.device.util.NetworkStateMonitor;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.bean.PayOrdersBean;
import org.veltarel.finance.bean.TradePriceInfo;
import org.veltarel.finance.quotes.QuoteSubscriber;
import org.veltarel.finance.trade.modules.CandleStickModuleInfo;
import org.veltarel.finance.trade.modules.TradeTransactionModel;
import com.alnobex.corechart.gesture.ChartTouchListener;
import com.alnobex.corechart.renderer3.CandleStickRenderer;
import com.alnobex.corechart.renderer3.MaCandleRenderer;
import com.alnobex.corechart.utils.DecimalValueFormatter;
import java.math.BigDecimal;
import org.ellalix.log.Logger;
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;
import com.alnobex.corechart.data.MovingAverageDataSet;
import com.alnobex.corechart.renderer3.CandleLineRenderer;
import com.alnobex.corechart.utils.Sample;
import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.data.MovingAverageCrossIndicator;
import com.alnobex.corechart.utils.ChartConstants;
import com.alnobex.corechart.utils.MatrixHelper;
import java.text.ParseException;
import java.util.HashSet;
import org.veltarel.finance.trade.modules.TimePointModule;
import org.veltarel.finance.trade.modules.TimeRegionModule;
import android.graphics.Color;
import android.graphics.Paint;
import com.alnobex.corechart.components.XAxis;
import com.alnobex.corechart.utils.ChartColors;
import cn.feng.skin.manager.loader.SkinManager;
import com.alnobex.corechart.data.CandleData;
import com.alnobex.corechart.renderer3.SkdjRenderer;
import com.alnobex.corechart.utils.ChartGroup;
import com.alnobex.corechart.utils.ChartItem;
import java.util.Arrays;
import java.util.Collections;
import org.veltarel.finance.trade.modules.CalendarEventItemModel;
import android.text.format.DateUtils;
import org.ellalix.utils.DateUtils2;
import org.veltarel.finance.futures.common.ZdfSessionHelper;

import com.veltarel.account.LoginNavigator;
import java.util.Calendar;
import java.util.Locale;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.active.me.ModifyInfoActivity;
import org.veltarel.finance.common.data.UserData;

/**
 * MarketDataView is the set of success and error callbacks the presenter calls; TradeStateListener
 * reports session changes through tradeStateChange. onResume and onPause dereference candleChart
 * and other views, so initViews must have run before the first resume.
 */
public abstract class QuotesBaseActivity extends AbstractActivity implements MarketDataView,
        CallAuctionMonitor.TradeStateListener {

    /**
     * Mutable record for one live price push on its way into refreshKChart. onQuotePush fills the
     * single leftTouch instance and updateQuoteCandle copies it into displayQuote, so both objects
     * are reused across pushes rather than allocated each time.
     */
    public static class QuoteSnapshot {
        public long time;
        public float price;
        /**
         * Set from CompareResult code 2; true makes refreshKChart open a new candle instead of
         * amending the last one.
         */
        public boolean isClosed;
        /**
         * Holds a timestamp despite its name: leftTouch stores the push time here, and
         * displayQuote stores the start time of the candle the push falls into, which
         * refreshKChart then uses as the new candle's time.
         */
        public long volume;
        /**
         * Carries the isSub flag from onQuotePush (true for types 6, 7 and 8); refreshKChart
         * receives it as isSingleText, which selects the date-only label format for a new candle.
         */
        public boolean isUp;
        /**
         * Day offset of the matching trading session from findDayOffset; DayInterval adds this
         * many days to the push time when the session config is loaded.
         */
        public int count;
    }

    // Compares by year, then by month
    private class MonthStatusChecker implements PositionComparator {
        /**
         * Used for type 8. Without a loaded session config it falls back to checkRefreshOrAdd on
         * the raw push time. Otherwise a later year, or the same year and a later month than the
         * last candle, yields 2, the same month yields 1 and anything older yields 0. Example: a
         * last candle in month 3 and a candidate in month 4 of the same year gives 2; both in
         * month 3 gives 1.
         */
        @Override
        public CompareResult resolve(long time, long refTime) {
            if (!isGetConfigSucess) {
                return checkRefreshOrAdd(refTime);
            }
            long last = getLastTime();
            if (last == -1L) {
                return CompareResult.of(0);
            }
            if (getYear(time) > getYear(last)) {
                return CompareResult.of(2);
            }
            if (getYear(time) == getYear(last)) {
                if (getMonth(time) > getMonth(last)) {
                    return CompareResult.of(2);
                }
                if (getMonth(time) == getMonth(last)) {
                    return CompareResult.of(1);
                }
                return CompareResult.of(0);
            }
            return CompareResult.of(0);
        }
    }

    // Compares by year, then by the formatted date string
    private class DateStringStatusChecker implements PositionComparator {
        /**
         * Used for type 6. With a loaded config a later year yields 2; within the same year only
         * the yyyy-MM-dd strings of the candidate and the last candle are compared, so any
         * different day gives 2 and the same day gives 1. An earlier year gives 0. Without config
         * it falls back to checkRefreshOrAdd on the raw push time.
         */
        @Override
        public CompareResult resolve(long time, long refTime) {
            if (!isGetConfigSucess) {
                return checkRefreshOrAdd(refTime);
            }
            long last = getLastTime();
            if (last == -1L) {
                return CompareResult.of(0);
            }
            if (getYear(time) > getYear(last)) {
                return CompareResult.of(2);
            }
            if (getYear(time) == getYear(last)) {
                if (!longToStr_k(time, true).equals(longToStr_k(last, true))) {
                    return CompareResult.of(2);
                }
                return CompareResult.of(1);
            }
            return CompareResult.of(0);
        }
    }

    /**
     * Plain holder of an index and a time range; getMinuteAlignedTime creates one on first use as
     * cachedRange.
     */
    public static class ChartSlot {
        public int index;
        public long startTime;
        public long endTime;
    }

    /**
     * Used for type 1. It never consults the session config. Once the time list holds more than
     * emptyRight + 2 entries and a last candle time exists, it delegates to checkRefreshOrAdd with
     * the aligned candidate time; before that it returns 0, so early pushes are ignored.
     */
    private class TimeChartStatusChecker implements PositionComparator {
        @Override
        public CompareResult resolve(long time, long refTime) {
            if (timeEntries != null
                    && timeEntries.size() > emptyRight + 2
                    && getLastTime() != -1L) {
                return checkRefreshOrAdd(time);
            }
            return CompareResult.of(0);
        }
    }

    /**
     * Outcome codes shared by every PositionComparator: 0 drops the push, 1 amends the last candle
     * in place and 2 opens a new candle. updateQuoteCandle returns early on 0 or null and maps 2
     * to QuoteSnapshot.isClosed.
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

    /**
     * Used for type 1: snaps the push time down onto the period grid anchored at the last candle's
     * timestamp.
     */
    private class AlignedTimeProvider implements IntervalProvider {
        private long time;

        public AlignedTimeProvider(long time) {
            this.time = time;
        }

        @Override
        public long get() {
            return alignToPeriod(time);
        }
    }

    /**
     * Computes the start time of the candle a live push belongs to; getNextTime chooses the
     * implementation from currentType and returns -1 when there is none.
     */
    private interface IntervalProvider {
        long get();
    }

    /**
     * Receives fractional-price pushes for the subscription set up in initFractionPriceTcp and
     * forwards them to the activity's handler, so every list and adapter update happens in
     * handleMessage.
     */
    public static class QuotesCallbackHandler implements QuotesListener {
        WeakReference<QuotesBaseActivity> activityRef;
        QuotesBaseActivity activity;

        QuotesCallbackHandler(QuotesBaseActivity activity) {
            activityRef = new WeakReference<>(activity);
            // The activity is resolved from the weak reference once, here; both callbacks use this
            // field and check isFinishing before posting.
            this.activity = activityRef.get();
        }

        /**
         * The pushed object is taken as a TradePriceModel and passed to dispatchQuotesUpdate.
         */
        @Override
        public void onAsyncQuotesDataChanged(ArrayList list, Object data) {
            TradePriceModel model = (TradePriceModel) data;
            dispatchQuotesUpdate(list, model);
        }

        /**
         * When the push layer asks for an HTTP fetch, HTTP_FRACTION_PRICE is posted and
         * handleMessage calls presenter.loadTradePrice for the current qid.
         */
        @Override
        public void onHttpQuotesRequest(ArrayList list) {
            if (activity == null || activity.isFinishing()) {
                return;
            }

            Message msg = activity.handler.obtainMessage(HTTP_FRACTION_PRICE);
            msg.sendToTarget();
        }

        /**
         * Drops models whose qid differs from the activity's, so data for an instrument the screen
         * has left is never shown. Otherwise the model travels as msg.obj with TCP_FRACTION_PRICE,
         * where handleMessage first computes percentages with tradePriceDealData and then
         * refreshes the list with tradePriceSuccess.
         */
        public void dispatchQuotesUpdate(ArrayList<String> list, TradePriceModel model) {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (!TextUtils.equals(model.qid, activity.qid)) {
                return;
            }
            Message msg = activity.handler.obtainMessage(TCP_FRACTION_PRICE);
            msg.obj = model;
            msg.sendToTarget();
        }
    }

    /**
     * Used for type 7. With a loaded config it compares the candidate with the last candle by year
     * and then by Calendar.WEEK_OF_YEAR: a later week gives 2, the same week gives 1 and an
     * earlier week gives 0. Without config it falls back to checkRefreshOrAdd on the raw push
     * time.
     */
    private class DayStatusChecker implements PositionComparator {

        @Override
        public CompareResult resolve(long t, long c) {
            if (!isGetConfigSucess) {
                return checkRefreshOrAdd(c);
            }

            long lastTime = getLastTime();
            if (lastTime == -1) {
                return CompareResult.of(0);
            }

            if (getYear(t) > getYear(lastTime)) {
                return CompareResult.of(2);
            } else if (getYear(t) == getYear(lastTime)) {

                if (DateUtils2.getField(t, Calendar.WEEK_OF_YEAR) >
                        DateUtils2.getField(lastTime, Calendar.WEEK_OF_YEAR)) {
                    return CompareResult.of(2);
                } else if (DateUtils2.getField(t, Calendar.WEEK_OF_YEAR) ==
                        DateUtils2.getField(lastTime, Calendar.WEEK_OF_YEAR)) {
                    return CompareResult.of(1);
                } else {
                    return CompareResult.of(0);
                }
            }

            return CompareResult.of(0);
        }
    }

    /**
     * Used for the minute-step types 2, 3, 4, 5, 9, 10, 11 and 12. With a loaded config a
     * candidate strictly after the last candle opens a new candle (2); an equal or earlier
     * candidate amends the last one (1). Example: last candle at 10:15 and candidate 10:30 gives
     * 2; candidate 10:15 gives 1.
     */
    private class ForwardComparator implements PositionComparator {

        @Override
        public CompareResult resolve(long t, long c) {
            if (!(isGetConfigSucess)) {
                return checkRefreshOrAdd(c);
            }

            long lastTime = getLastTime();
            if (lastTime == -1) {
                return CompareResult.of(0);
            }

            if (t > lastTime) {
                return CompareResult.of(2);
            }

            return CompareResult.of(1);
        }
    }

    /**
     * Used for types 6, 7 and 8. With a loaded config it returns the push time moved by the
     * session's day offset; an offset of 1 adds 86,400,000 ms. Without config the offset may be
     * NO_INDEX, so that branch ignores it and aligns to the period grid instead.
     */
    private class DayInterval implements IntervalProvider {

        private long startTime;
        private int days;

        public DayInterval(long startTime, int days) {
            this.startTime = startTime;
            this.days = days;
        }

        @Override
        public long get() {
            return (isGetConfigSucess) ? startTime + days * 3600 * 24
                    * 1000L : alignToPeriod(startTime);
        }
    }

    /**
     * With a loaded config the start of the offset-minute candle is found from the trading
     * sessions by getMinuteAlignedTime, which keeps candles continuous across session breaks.
     * Without config the push time is snapped to the period grid anchored at the last candle.
     */
    private class MinuteInterval implements IntervalProvider {

        private long startTime;
        private int offset;

        public MinuteInterval(long startTime, int offset) {
            this.startTime = startTime;
            this.offset = offset;
        }

        @Override
        public long get() {
            return (isGetConfigSucess) ? getMinuteAlignedTime(startTime, offset)
                    : alignToPeriod(startTime);

        }

    }

    /**
     * resolve(t, c) takes t, the candidate candle start from getNextTime, and c, the raw push
     * time. The config fallbacks pass c to checkRefreshOrAdd, while TimeChartStatusChecker passes
     * t.
     */
    private interface PositionComparator {
        CompareResult resolve(long t, long c);
    }

    /**
     * Main-thread dispatcher for network and push results. It holds the activity weakly and drops
     * each message once the activity is gone or finishing, so late responses cannot touch
     * torn-down views. The codes are posted by the listeners and MarketDataView callbacks in this
     * class.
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
                case TCP_REFRESH_LISTDATA:
                    Logger.logDebug("scroll-quote::", "refresh quote bean");

                    // Carries a pushed QuotesBean that QuotesBeanListener has already matched to
                    // qid; it is merged into the current bean before refreshDetail redraws panels
                    // and charts.
                    if (activity.bean != null) {
                        activity.bean.cloneTcpBean((QuotesBean) msg.obj);
                    }

                    //行情数据实时更新显示
                    try {
                        if (activity.bean != null) {
                            // Marks the detail as coming from a push; detailSuccess clears this
                            // flag again when an HTTP detail arrives.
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
                case HTTP_FRACTION_PRICE:
                    if (activity != null && activity.presenter != null)
                        activity.presenter.loadTradePrice(activity.qid);
                    break;
                case SCREENSHOT_LOADING:
                    AppUtils.showShortToast(activity.getApplication(), "正在截图");
                    break;
                // Opens the doodle screen by class name with the saved PNG path; the type extra is
                // 0 for QuotesTradeActivity and 1 for any other subclass.
                case SCREENSHOT_SUCCESS:
                    Intent intent = new Intent();
                    intent.setClassName(activity,
                            "org.veltarel.finance.active.markets.quotes.DoodleActivity");
                    intent.putExtra("path", activity.PNGPATH);

                    if (activity instanceof QuotesTradeActivity) {
                        intent.putExtra("type", 0);
                    } else {
                        intent.putExtra("type", 1);
                    }

                    activity.startActivity(intent);

                    break;
                case SCREENSHOT_FAIL:
                    AppUtils.showShortToast(activity.getApplication(), "截图失败");
                    break;

                // Time-chart response posted by timeChartSuccess: msg.obj is the module list and
                // arg1 the chart type it was requested for. The list is cached so
                // quotesDetailHttpSuccess can redraw from it later, and fullScreen tells
                // detailSuccess that chart data has arrived.
                case 3452:

                    final List<TimeModule> data = (ArrayList<TimeModule>) msg.obj;
                    activity.cacheTimeModuleList = (ArrayList<TimeModule>) msg.obj;
                    activity.fullScreen = true;

                    final int c = msg.arg1;

                    // The load-time report is sent once, by whichever of this case and
                    // detailSuccess runs second: this branch needs isDetailLoaded, detailSuccess
                    // needs fullScreen, and both set isAlreadyReport. onDestroy sends a variant if
                    // neither did.
                    if (!activity.isAlreadyReport && activity.isDetailLoaded) {
                        activity.isAlreadyReport = true;
                        String trip_id = (String) Router.getInstance().query(
                                50331649,
                                activity.netStartTime, activity.getClass(),
                                activity.nativeLoadTime, 1, 0);
                        Router.getInstance().send(
                                50331650,
                                trip_id, activity.getClass().getName());
                    }
                    // Marks a response as received, so a later POST_SHOWLOADING will not show the
                    // loading view or stop chart loading.
                    activity.isRespond = true;

                    // The loading view is hidden for every response, including stale ones that the
                    // checks below then discard.
                    if (activity.llytLoading != null && activity.llytLoading.getVisibility() != View.GONE) {
                        activity.llytLoading.hideView();
                    }

                    // Stale responses are dropped: the first module must carry the current chart
                    // type and, when it has an id, the id of the bean on screen. isRespond was
                    // already set, so a pending loading view stays suppressed either way.
                    if (data.size() > 0) {
                        if (data.get(0).type != activity.currentType) {
                            return;
                        }

                        if (!TextUtils.isEmpty(data.get(0).id) && activity.bean != null && (!data.get(0).id.equals(activity.bean.id))) {
                            return;
                        }
                    }

                    // The chart and the failure container are hidden before rebuilding; the
                    // intraday path makes the chart visible again inside initTimeData, the other
                    // paths just below.
                    activity.candleChart.clear();
                    activity.candleChart.setVisibility(View.GONE);
                    activity.chartContainer.setVisibility(View.GONE);

                    // The intraday chart (101) is built from the first module only. Afterwards
                    // calendar events are requested and, when the bean's index list has the entry
                    // findCgzbIndex looks for, the indicator toggle is shown with the stored
                    // switch state.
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

                                    // The default period is normalised by the indicator manager
                                    // and written back as a string, so the request below and any
                                    // later reader see the normalised value.
                                    quoteIndexList.indicatorDefaultPeriod = activity.indicatorManager.normalizePeriod(NumberUtils.toInt(quoteIndexList.indicatorDefaultPeriod)) + "";

                                    // Indicator data is requested only while the pay order fetched
                                    // with key 0 is valid; otherwise the toggle is shown but
                                    // nothing loads.
                                    if (PayOrderUtil.isOrderValid(PayOrderUtil.getPayOrder(activity.getApplicationContext(), 0))){
                                        activity.presenter.loadKChartIndicator(activity.qid, NumberUtils.toInt(quoteIndexList.indicatorDefaultPeriod));
                                    }
                                } else {
                                    activity.setIndicatorVisible(android.view.View.GONE);
                                }
                            }
                        }

                        // Only the 101 branch clears this flag here; FIVE_DAY_CHART_INVALIDATA
                        // clears it as well.
                        activity.mIsGettingTimeChart = false;

                    } else if (data.size() > 0 && activity.currentType == 105) {

                        // Five-day charts (105) are built on a later handler turn;
                        // init5DayTimeData then sends FIVE_DAY_CHART_INVALIDATA, whose case draws
                        // the prepared buffers.
                        activity.candleChart.setVisibility(View.VISIBLE);

                        activity.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                activity.init5DayTimeData(data);
                            }
                        });

                    } else if (data.size() > 1) {

                        // Any other type needs at least two day modules; c is the type the
                        // response was requested for, which initMultiTimeData compares with
                        // currentType before drawing.
                        activity.candleChart.setVisibility(View.VISIBLE);

                        activity.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                activity.initMultiTimeData(data, c);
                            }
                        });
                    } else {
                        // Reached for an empty list of any type, or for a single module of a
                        // multi-day type; a toast stands in for the chart and the trade record
                        // panel is shown again.
                        AppUtils.showShortToast(activity.getApplicationContext(), activity.getString(R.string.m_trade_k_chart_no_data));
                        activity.setRealTradeRecordVisible(true);
                    }

                    break;
                // Posted by fiveDayEmpty. On a five-day screen it builds an empty chart so the
                // frame is still drawn, and hides the failure container.
                case 1727:
                    if (activity.currentType == 105) {
                        activity.isRespond = true;
                        if (activity.llytLoading != null && activity.llytLoading.getVisibility() != View.GONE) {
                            activity.llytLoading.hideView();
                        }
                        activity.init5DayTimeData(new ArrayList<TimeModule>());
                        activity.chartContainer.setVisibility(View.GONE);
                        activity.candleChart.clear();
                        activity.candleChart.setVisibility(View.VISIBLE);
                        activity.candleChart.refreshLayout();
                    }
                    break;

                // Sent by postShowloading one second after a request. The loading view appears
                // only if no response has set isRespond in the meantime, so fast responses never
                // show it.
                case POST_SHOWLOADING:
                    if (!activity.isRespond && activity.llytLoading != null) {
                        // The gone-listener is installed once; if the loading view disappears
                        // before any response, the chart's load-more gesture is stopped with true.
                        if (activity.llytLoading.getOnGoneListener() == null) {
                            activity.llytLoading.setOnGoneListener(new IFLinearLayout.OnGoneListener() {
                                @Override
                                public void onGone() {
                                    if (!activity.isRespond) {
                                        ((ChartTouchListener) activity.candleChart.getmChartTouchListener())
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
                // Indicator results from QuotesIndicatorManager's listener. A K-line result
                // (candleType 202) computed for another chart type is discarded because it no
                // longer matches the chart on screen.
                case 7000:
                    if (activity != null && !activity.isFinishing() && activity.indicatorManager != null) {
                        QuotesIndicatorManager.ResultData resultData = (QuotesIndicatorManager.ResultData) msg.obj;
                        if (resultData != null) {
                            if (resultData.candleType == 202 && resultData.kType != activity.currentType) {
                                return;
                            }
                            activity.indicatorManager.applyIndicatorResult((QuotesIndicatorManager.ResultData) msg.obj);
                        }
                    }
                    break;
                case FIVE_DAY_CHART_INVALIDATA:
                    if (activity != null && !activity.isFinishing() && activity.candleChart != null) {
                        // Draws from floatBuffer and dateLabels, which init5DayTimeData is
                        // expected to have filled. It stops when no data set resulted.
                        activity.commonTimeChart(activity.floatBuffer, activity.dateLabels, 211);
                        // The steps below all write to the data set, so nothing continues when
                        // commonTimeChart produced none.
                        if (activity.candleChart.getCandleData() == null || activity.candleChart.getCandleData().getDataSet() == null) {
                            return;
                        }

                        // Volume visibility follows the flag last delivered through showVT.
                        activity.candleChart.getCandleData().getDataSet().visible = activity.showVT;
                        // mFiveOpen is the five-day reference price, normally the sp value read in
                        // init5DayTimeData; when that was 0 the first entry's open stands in. It
                        // goes to setRadius just as the intraday chart passes its previous close
                        // there.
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

                        // isCH quotes get barSpace 0.73 and right-hand index 8, others 0.95;
                        // reLayoutFullScreen multiplies the chart height by this value to place
                        // the indicator row.
                        if (activity.isCH) {
                            activity.candleChart.getCandleData().getDataSet().barSpace = 0.73f;
                            activity.OnRightIndexChange(8, false);
                        } else {
                            activity.candleChart.getCandleData().getDataSet().barSpace = 0.95f;
                        }
                        activity.reLayoutFullScreen(
                                activity.candleChart.getCandleData().getDataSet().barSpace);
                        activity.candleChart.postInvalidate();
                        activity.candleChart.refreshLayout();

                        // Marks the time chart as drawn, which stops detailError from requesting
                        // it again, and clears the in-flight flag so later detail responses may
                        // request it.
                        activity.timeChartSuccess = true;
                        activity.mIsGettingTimeChart = false;
                    }

                    break;

                case TCP_FRACTION_PRICE:
                    // tradePriceDealData must run first: it fills each row's total volume and
                    // percent and sets maxPercent, which tradePriceSuccess hands to the adapter.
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
     * 底层行情数据变更监听，负责更新行情界面
     */
    public static class QuotesBeanListener implements QuotesListener {

        /**
         * The activity is resolved from this weak reference on every callback, so a listener still
         * registered after the screen closes does nothing.
         */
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

            // HTTP fallback requests from the quote push layer are posted as message 1723.
            activity.handler.obtainMessage(1723).sendToTarget();
        }

        @Override
        public void onAsyncQuotesDataChanged(ArrayList idArr, Object map) {
            cacheOrRefreshQuote(idArr, (QuotesBean) map);
        }

        /**
         * It only stores a reference or posts a message; all view work happens later in
         * handleMessage.
         */
        public void cacheOrRefreshQuote(ArrayList<String> idArr, QuotesBean map) {

            QuotesBaseActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            // Beans for other instruments, or a null bean, are ignored.
            if (map == null || !TextUtils.equals(map.getId(), activity.qid))  {
                return;
            }

            // While the chart is scrolling, only the newest bean is kept, and each push overwrites
            // the previous one. Otherwise it is posted as TCP_REFRESH_LISTDATA for an immediate
            // refresh.
            if (activity.mIsScrolling) {
                Logger.logDebug("scroll-quote::", "need to cache!" + map.getSell());
                activity.mCacheQuotesBean = map;
            } else {
                Logger.logDebug("scroll-quote::", "not cache, refresh UI now!");
                activity.handler.obtainMessage(TCP_REFRESH_LISTDATA, map)
                        .sendToTarget();
            }

        }

    }

    /**
     * Screenshot message codes handled in ActivityHandler: a toast while capturing, opening the
     * doodle screen on success and a toast on failure.
     */
    public static final int SCREENSHOT_LOADING = 8888;// 开始截屏
    public static final int SCREENSHOT_SUCCESS = 8889;// 截屏成功
    public static final int SCREENSHOT_FAIL = 8890;  //截屏失败
    /**
     * TCP_FRACTION_PRICE and HTTP_FRACTION_PRICE carry fractional-price pushes and HTTP fallback
     * requests from QuotesCallbackHandler to the handler.
     */
    protected static final int TCP_FRACTION_PRICE = 1724;
    /**
     * Delayed message from postShowloading that shows the loading view only if nothing answered
     * within a second.
     */
    public static final int POST_SHOWLOADING=7001;
    protected static final int HTTP_FRACTION_PRICE = 1725;
    /**
     * Sent by init5DayTimeData when the five-day buffers are ready to draw.
     */
    public static final int FIVE_DAY_CHART_INVALIDATA = 1733;
    /**
     * Carries a pushed QuotesBean from QuotesBeanListener to refreshDetail.
     */
    public static final int TCP_REFRESH_LISTDATA = 1722;
    public static final int timeChartTypeAdd = 100;
    /**
     * 记录用户选择的下mLineButton中内容，-1为没选择
     */
    public static int LINEBTN_INDEX = -1;

    /**
     * Quote push subscription for qid: subscribed through the router in onResume and unsubscribed
     * in onPause, polling at autoRefreshTime seconds.
     */
    protected QuotesRequestBuilder<QuotesBean> mQuotesDataBuilder;
    /**
     * Fractional-price push subscription, subscribed only for isCH quotes in subscribeFraction.
     */
    protected QuotesRequestBuilder<TradePriceModel> mFractionPriceBuilder;
    protected TextView iv_custom;
    protected RelativeLayout rlFJRecord;
    protected RelativeLayout rlFBRecord;
    protected TextView tvIndicatorCg;
    protected LinearLayout ll_option;
    protected RelativeLayout flChart;
    protected ArrayList<GroupTagModule> mTags;
    protected ListView lvFB;
    protected ListView lvFJ;
    protected TradePriceTenLayout trWDLayout;
    protected IFLinearLayout llytLoading;
    protected LineButton lineButton;
    protected LinearLayout llIndicatorX;
    protected ZDTradePriceLayout zdTradePriceLayout;
    protected LinearLayout zdLlTradeRecord;
    protected LinearLayout rl_real_trade_record;
    protected QuotesCoordinatorLayout mCoordinator;
    protected RecyclerView rvIndicator;
    protected TimeMoreDetailView mTimeMoreView;
    protected String quoteName = "";
    protected String qid = "";

    protected SettingData settingData;
    protected ArrayList<String> ids;
    /**
     * An ActivityHandler created in onCreate; every callback that touches views posts here.
     */
    protected Handler handler;

    LinearLayout chartContainer;
    RelativeLayout chartContainer2;
    CandleStickChart candleChart;
    PointView pointView;
    StarViews starView;
    Button refreshButton;
    AlertDialog alertDialog;
    QuotoIndicatorView indicatorView;
    QuotesIndicatorManager indicatorManager;
    Preferences preferences;
    MarketDataLoader presenter;
    /**
     * candleEntries and timeEntries are parallel lists for the chart currently built: candle
     * values and x-axis points with matching indices. initTimeData, init5DayTimeData,
     * commonDayData and initData each replace them; for K-lines both end with emptyRight padding
     * entries.
     */
    ArrayList<CandleEntry> candleEntries;
    ArrayList<DataPoint> timeEntries;
    /**
     * Raw K-line bars, oldest first. Page 0 replaces the list, addHistoryData prepends older
     * pages, and refreshKChart appends or amends the newest bar from pushes; padding entries have
     * no bar here.
     */
    ArrayList<CandleBean> candleBeans;
    /**
     * Snapshot of the viewport taken when a load-more gesture fires; initData uses its content
     * width and chartMatrix's x-scale to keep the view steady after older bars are prepended.
     */
    ViewPortHandler chartHelper;
    Matrix chartMatrix;
    List<Double> priceList;
    List<TimeModule> timeModules;
    /**
     * Running x index of the last point placed by commonTimeData; the five-day build reuses it as
     * the next day's starting offset.
     */
    int entryIndex;
    /**
     * X positions and date labels for the five-day chart, filled by init5DayTimeData and drawn by
     * the FIVE_DAY_CHART_INVALIDATA case.
     */
    float[] floatBuffer;
    String[] dateLabels;

    /**
     * Per-push increments: aGap is the traded amount and vGap the volume added to the last point,
     * both 0 when the cumulative totals did not grow since the previous push.
     */
    protected double aGap;
    protected double vGap;
    protected long enterTime;
    protected long firsttime;
    protected long startTime;
    protected long netStartTime;
    protected long nativeLoadTime;
    /**
     * Timestamp of the last push isNewDealVolume accepted; later pushes must not have an earlier
     * update time.
     */
    protected long preFBTime;
    /**
     * Push interval in seconds from Preferences; the builders receive it in milliseconds.
     */
    protected int autoRefreshTime;

    protected PowerManager.WakeLock wakeLock = null;

    /**
     * Screenshot folder on external storage; PNGPATH is the image file passed to the doodle
     * screen.
     */
    protected String PATH = Environment.getExternalStorageDirectory() + "/welnolin/";//文件保存路径

    protected String PNGPATH = PATH + "temp.png";
    protected int MINSPACE = 1024 * 1024;
    /**
     * In-flight flags. While mIsGettingTimeChart is set, onResume, detailSuccess and
     * quotesDetailHttpSuccess do not start or redraw the time chart.
     */
    protected boolean mIsGettingQuoteDetail = false;
    protected boolean mIsGettingTimeChart = false;
    protected boolean mIsGettingKChart = false;
    protected boolean isFirstResume = true;//是否第一次进入
    protected QuotesBean bean;
    protected ArrayList<QuotesBean> beans;
    protected CustomQuotesData data;
    protected ChartLineCache drawLineDataManager;
    protected IndicatorListController quotesIndicatorsUtils;
    protected CallAuctionMonitor tradeStateManager;
    protected PriceRecordAdapter tradePriceAdater;
    protected TradeRecordAdapter tradeRecordAdapter;
    protected ArrayList<TimeModule> cacheTimeModuleList;
    protected ArrayList<CalendarEventModel> calendarData;
    protected AlertDialog noQuoteDialog;
    /**
     * Index passed to OnRightIndexChange for K-lines; it sets each entry's type and selects the
     * main renderer.
     */
    protected int currIndicatorType = 1;
    /**
     * Left-side indicator code that changeLeftOption keeps in 100..106. 99 survives updateCache
     * only with a valid pay order, and 100 makes OnLeftIndexChange load day-chart data.
     */
    protected int currLeftIndicatorType = 102;
    /**
     * Left indicator actually applied: -1 for none, 99 when an item of the indicator list is
     * selected, otherwise the value of currLeftIndicatorType.
     */
    protected int mainIndicatorType = -1;
    /**
     * Chart type on screen. 1 to 12 are K-line periods (getNextTime lists their steps), 101 is the
     * intraday chart, 105 the five-day chart, and 102 and 103 take the multi-day path. Values up
     * to 100 load K-line data; larger ones load time-chart data.
     */
    protected int currentType = 101;
    private QuoteSnapshot leftTouch;
    private QuoteSnapshot displayQuote;
    protected int page = 0;
    protected int fiveDaySize = 0;
    /**
     * Set when an intraday chart was built with no points and no previous close yet; the next
     * refreshDetail uses the first known close to fix the placeholder entry and clears it.
     */
    protected boolean shouldPostRefreshDetail = false;
    /**
     * Price decimal places from the detail response; -1 until known, in which case refreshDetail
     * derives them from the margin and sell strings.
     */
    protected int digits = -1;//价格位数
    protected boolean isClicked = false;
    protected boolean shouldChangeIndex = false;
    /**
     * Number of blank padding entries kept after the newest K-line candle; getLastTime and
     * refreshKChart skip them to find the last real candle.
     */
    protected int emptyRight = 1;
    protected int retry = 0;
    protected boolean refreshable = true;
    protected int chartType;
    protected int chartHeight;
    protected boolean isChangeTitle = false;
    /**
     * Cumulative deal volume seen by isNewDealVolume; -1 means no baseline yet, which
     * getTradeRecords restores.
     */
    protected double preVolum = -1.0;
    /**
     * Cumulative deal money and deal volume from the previous push; the chart refresh methods
     * compare each push against them to tell whether it traded anything.
     */
    protected double lastPrice;
    protected double lastVolum;
    protected boolean hasTradeLayout;
    protected int channelType = -1;
    protected ArrayList<TradeRecordModule> mTradeRecords = new ArrayList<TradeRecordModule>();
    protected ArrayList<TradeRecordModule> tempTradeRecords = new ArrayList<TradeRecordModule>();
    protected ArrayList<TradePriceBean> mPriceRecords = new ArrayList<TradePriceBean>();
    protected boolean isFenbiGeted = false;
    private boolean isLoadingQuote = false;
    private boolean isLoadingKChart = false;
    private boolean autoScroll = true;
    protected int mTradePosition = -1;
    protected boolean mIsScrolling = false;
    /**
     * Contract multiplier used in amount increments and entries; starts at 1, and commonTimeData
     * raises any lower value back to 1.
     */
    private int oneHandWeight = 1;
    public String[] strings;
    protected QuotesBean mCacheQuotesBean = null;
    protected boolean isPortrait = true;//是否竖屏
    protected boolean isUpdateQuoteFromTcp = false;
    protected boolean isAlreadyReport;
    protected boolean isBilateral;
    protected boolean isCH;
    protected boolean lastIsCH;
    /**
     * True once kLineConfigSuccess stored a valid trading-session config; comparators and interval
     * providers fall back to plain period arithmetic while it is false.
     */
    protected boolean isGetConfigSucess;
    /**
     * False from postShowloading until any chart response or error; POST_SHOWLOADING and the
     * loading view's gone-listener act only while it is false.
     */
    protected boolean isRespond;
    protected boolean isTcp;
    protected boolean shouldClearBean;
    protected boolean showVT;
    protected boolean timeChartSuccess;
    protected int showPriceType;
    protected int originSize;
    /**
     * Accumulated seconds of earlier sessions, added to every time-chart x index so the gaps
     * between sessions take no space.
     */
    protected int tempstart;
    protected int titleIndex;
    /**
     * Reference price for the five-day chart; init5DayTimeData resets it to 0 and takes it from
     * the sp of the module it places first.
     */
    protected float mFiveOpen;
    protected float max;
    protected float min;
    protected float open;

    /**
     * Per-session arrays for the intraday chart, filled by commonTimeData: session start times,
     * session end times and the x index where each session begins. getIndexByTime, formateTime and
     * prepareCalendarData map timestamps to x positions with them.
     */
    private long[] pointTimes;
    private long[] pricePoints;
    private long[] kLineTimes;
    private ArrayList<AxisValue> bankPositions;
    private float maxPriceScale;
    private float minPriceScale;
    private float maxVolScale;
    private float minVolScale;
    private int lastIndex;
    /**
     * Point timestamp to x index for the intraday chart, handed to the indicator manager.
     */
    private HashMap<Long, Integer> timeIndexMap;

    /**
     * Scratch lists reused by getTimeBeans to group one day's sessions by day offset.
     */
    private List<KChartIntervalModule.DataBean.TimeBean> todayTimes;
    private List<KChartIntervalModule.DataBean.TimeBean> prevTimes;
    private List<KChartIntervalModule.DataBean.TimeBean> nightTimes;
    private List<KChartIntervalModule.DataBean.TimeBean> tempTimes;
    private ChartSlot cachedRange;
    private boolean needsReload;

    /**
     * Single SimpleDateFormat and Date reused by getDateFormat and getDate; each call rewrites
     * them, so a result must be used before the next call and from one thread only.
     */
    private SimpleDateFormat dateFormat = null;
    private Date lastDate = null;
    /**
     * Trading-session config from kLineConfigSuccess, with a session list per weekday.
     */
    protected KChartIntervalModule.DataBean configs = new KChartIntervalModule.DataBean();
    /**
     * Returned by getTimeBeansForWeekday and cleared on every call, so a caller that keeps a
     * result past the next call must copy it first, as getTimeBeans does.
     */
    private List<KChartIntervalModule.DataBean.TimeBean> timeBeanList = new ArrayList<>();

    protected boolean isIndicatorRemindEnable = false;
    /**
     * 交易单位
     */
    public String tradingUnit = "";

    /**
     * Origin for getMutixvalue; commonDayData sets it to the earliest start time and then to each
     * session start while placing points.
     */
    private long baseTime;

    /**
     * Returned by findDayOffset when a time falls in no session.
     */
    private static int NO_INDEX = -1000;
    /**
     * Set once a time-chart response arrives; with isDetailLoaded it decides whether detailSuccess
     * or the 3452 case sends the load report.
     */
    private boolean fullScreen;
    private boolean isDetailLoaded;

    /**
     * Creates the handler, presenter and singletons later steps use. autoRefreshTime read here
     * becomes the push interval in initViews, and enterTime records when the screen opened.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingData = SettingData.getInstance(this);
        preferences = Preferences.getInstance(getApplicationContext());
        autoRefreshTime = preferences.getAutoRefreshTime();
        enterTime = System.currentTimeMillis();
        handler = new ActivityHandler(this);
        presenter = new MarketDataLoader(getApplicationContext(), this);
        data = CustomQuotesData.getInstance(getApplicationContext());
        drawLineDataManager = new ChartLineCache(getApplicationContext());
    }

    /**
     * Configures the trade panels for a detail bean of the current qid. gearDisplay picks the
     * button set and visibilities: "0" hides zdLlTradeRecord, "1" shows it with rlFBRecord, "5"
     * and "10" pass true to updateButtons and hide it; other values leave visibility alone.
     */
    protected void init_trade_layout(QuotesBean bean) {
        if (bean == null || !TextUtils.equals(bean.id, qid)) {
            return;
        }
        if (bean.hasTradeLayout == 1) {
            hasTradeLayout = true;
        } else {
            hasTradeLayout = false;
        }
        lineButton.setGearType(bean.gearDisplay);
        trWDLayout.setType(bean.gearDisplay);
        // gearDisplay decides which trade panels are shown
        switch (bean.gearDisplay) {
            case "0":
                lineButton.updateButtons(false, isCH);
                zdLlTradeRecord.setVisibility(View.GONE);
                break;
            case "1":
                zdLlTradeRecord.setVisibility(View.VISIBLE);
                lineButton.updateButtons(false, isCH);
                rlFBRecord.setVisibility(View.VISIBLE);
                trWDLayout.setVisibility(View.GONE);
                break;
            case "5":
            case "10":
                lineButton.updateButtons(true, isCH);
                zdLlTradeRecord.setVisibility(View.GONE);
                break;
        }
        if (!isCH) {
            lvFB.setDividerHeight(RequestSigner.dpToPx(this, 8.0F));
        } else {
            lvFB.setDividerHeight(RequestSigner.dpToPx(this, 10.0F));
        }
        // The button's default tab applies unless LINEBTN_INDEX holds an earlier choice. Position
        // 0 shows trWDLayout, 1 shows rlFBRecord and 2 shows rlFJRecord; any other value keeps the
        // current visibility.
        mTradePosition = lineButton.getInitFirstType();
        if (LINEBTN_INDEX != -1) {
            mTradePosition = LINEBTN_INDEX;
        }
        lineButton.refresh();

        lineButton.setPosition(mTradePosition);
        if (mTradePosition == 0) {
            trWDLayout.setVisibility(View.VISIBLE);
            rlFBRecord.setVisibility(View.GONE);
            rlFJRecord.setVisibility(View.GONE);
        } else if (mTradePosition == 1) {
            trWDLayout.setVisibility(View.GONE);
            rlFBRecord.setVisibility(View.VISIBLE);
            rlFJRecord.setVisibility(View.GONE);
        } else if (mTradePosition == 2) {
            trWDLayout.setVisibility(View.GONE);
            rlFBRecord.setVisibility(View.GONE);
            rlFJRecord.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param bean bean
     * @return whether the quote's showType is 2
     */
    protected boolean checkZDType(QuotesBean bean) {
        return (bean != null && bean.showType == 2);
    }

    /**
     * Fetches a string array from the router into strings and re-reads the favourite state for qid
     * each time the screen comes forward.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        strings = (String[]) Router.getInstance().callForResult(134217734, this);
        refreshCustom();
    }

    protected void refreshCustom() {
        if (data == null || TextUtils.isEmpty(qid)) {
            return;
        }
        if (data.containsQuote(qid)) {
            iv_custom.setText(getResources().getString(R.string.ic_tittle_cancellike));
        } else {
            iv_custom.setText(getResources().getString(R.string.ic_tittle_addlike));
        }
    }

    /**
     * Toggles the current quote in the favourites list. Removal is refused when it is the only
     * favourite, and adding is refused at 99 entries or more. Each change is persisted, announced
     * through the router and uploaded before the label flips.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_custom) {
            if (bean == null) {
                return;
            }
            if (data.containsQuote(qid)) {
                int size = data.getQuotes().size();
                if (size == 1) {
                    AppUtils.showShortToast(getApplicationContext(), "至少保留一个自选");
                } else {
                    data.removeQuote(bean);
                    data.persist();
                    Router.getInstance().send(134217735, true);
                    CustomQuotesSync.uploadCustomQuotes(getApplicationContext());
                    AppUtils.showShortToast(getApplicationContext(), bean.getName()
                            + "已从自选删除");
                    iv_custom.setText(getResources().getString(R.string.ic_tittle_addlike));
                    MobclickAgent.onEvent(getApplicationContext(), "click_detial_qxzx");
                }
            } else {
                if (CustomQuotesData.getInstance(getApplicationContext()).getQuotes().size() >= 99) {
                    AppUtils.showShortToast(getApplicationContext(), "自选数量超限");
                    return;
                }
                data.addQuote(bean);
                data.persist();
                Router.getInstance().send(134217735, true);
                CustomQuotesSync.uploadCustomQuotes(getApplicationContext());
                AppUtils.showShortToast(getApplicationContext(), bean.getName() + "已添加进自选");
                iv_custom.setText(getResources().getString(R.string.ic_tittle_cancellike));
                MobclickAgent.onEvent(getApplicationContext(), "click_detial_tjzx");

            }
        }
    }

    /**
     * des: 初始化长按提示信息布局
     */
    private void initTimeMoreDetail() {
        // Feeds the long-press detail panel. For the touched x index it takes the entry's close
        // times scaleY as the price and the time label at that index, and computes the percent
        // change from the settlement price for isCH quotes or from the previous close otherwise.
        // Example: 105 against a previous close of 100 gives 5; a reference of 0 leaves the change
        // at 0.
        if (null == candleChart)
            return;

        candleChart.setTimeMoreDetailListener(new TimeDetailListener() {
            @Override
            public void onTimeDetail(boolean isLongTap, int xInDex, float scaleY) {
                if (mTimeMoreView == null || mTimeMoreView.getVisibility() == View.GONE)
                    return;
                if (!isLongTap)
                    return;

                if (candleChart == null || candleChart.getCandleData() == null || candleChart.getCandleData().getDataSet() == null)
                    return;
                CandleDataSet cds = candleChart.getCandleData().getDataSet();
                CandleEntry entry = cds.getEntryForXIndex(xInDex);
                // Nothing is shown unless the entry found carries exactly the touched index.
                if (entry == null || entry.getXIndex() != xInDex)
                    return;

                float value = entry.getClose() * scaleY;
                String time = timeEntries.get(xInDex).label;

                //涨跌幅  = (当前值- 昨收)/昨收
                double increase = 0;
                if (bean != null) {
                    if (TextUtils.equals("1", bean.getIsCH())) {
                        double lastClose = NumberFormatter.toDouble(bean.getSettlementPrice());
                        double diff = value - lastClose;
                        if (lastClose != 0) {
                            increase = diff / lastClose * 100;
                        }
                    } else {
                        double lastClose = NumberFormatter.toDouble(bean.getLastClose());
                        double diff = (float) (value - lastClose);
                        if (lastClose != 0) {
                            increase = diff / lastClose * 100;
                        }
                    }
                }

                if (entry.getMainEntry() instanceof AverageEntry) {
                    mTimeMoreView.setAveragePrice((AverageEntry) entry.getMainEntry(), cds.decimalDigits);
                }
                mTimeMoreView.setTime(time).setTrendColor(increase).setNewPrice(value, cds.decimalDigits).setTradeInfo(isCH, entry.getmVolume(), entry.getAllPrice());
            }
        });
    }

    /**
     * Wires the failure container's refresh button, which reloads records, prices, detail and
     * chart from page 0, and the chart's load-more gesture, which fetches the next older K-line
     * page.
     */
    protected void setListener() {
        if (refreshButton == null || this.isFinishing()) {
            return;
        }
        refreshButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(qid)) {
                    return;
                }
                chartContainer.setVisibility(View.GONE);
                page = 0;
                getTradeRecords();
                getTradePrice();
                getQuotesDetail(qid);
                getData();
            }
        });

        if (isFinishing()) {
            return;
        }
        candleChart.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(ViewPortHandler viewPortHandler) {
                try {
                    // The viewport and its touch matrix are copied before loading; initData reads
                    // the copies after the older page arrives to restore scale and offset.
                    chartHelper = (ViewPortHandler) viewPortHandler.clone();
                    chartMatrix = new Matrix();
                    chartMatrix.set(chartHelper.getMatrixTouch());
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                getKChartData(currentType, true);
            }
        });
        // The indicator switch listener needs indicatorView, bound in initViews.
        initIndicatorListener();
    }

    /**
     * Binds views and creates helpers in dependency order: the chart with its point and star
     * overlays, the two push builders, the list adapters, and then the indicator and trade-state
     * managers that initListeners and updateCache need.
     */
    protected void initViews() {
        candleChart = (CandleStickChart) findViewById(R.id.stockChartView);
        mTimeMoreView = (TimeMoreDetailView) findViewById(R.id.time_more_detail);

        candleChart.bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.setting_golden_section);
        pointView = (PointView) findViewById(R.id.pointview);
        candleChart.pointView = pointView;
        pointView.setmChart(candleChart);

        starView = (StarViews) findViewById(R.id.star_view);
        starView.setmChart(candleChart);
        candleChart.starViews = starView;

        chartContainer = (LinearLayout) findViewById(R.id.lly_network_failure);
        refreshButton = (Button) findViewById(R.id.btn_network_failure);
        chartContainer.setOnClickListener(this);

        trWDLayout = (TradePriceTenLayout) findViewById(R.id.tradePriceLayout);
        zdTradePriceLayout = (ZDTradePriceLayout) findViewById(R.id.zdTradePriceLayout);

        trWDLayout.init();
        zdTradePriceLayout.initViews();

        chartContainer2 = (RelativeLayout) findViewById(R.id.ll_chart);
        llytLoading = (IFLinearLayout) findViewById(R.id.llyt_loading);
        ll_option = (LinearLayout) findViewById(R.id.ll_option);
        indicatorView = (QuotoIndicatorView) findViewById(R.id.quoto_indicator);
        flChart = (RelativeLayout) findViewById(R.id.fl_chart);
        initTimeMoreDetail();

        // The quote push builder polls at autoRefreshTime seconds and reports through
        // QuotesBeanListener; it is only subscribed later, in onResume.
        mQuotesDataBuilder = QuotesRequestBuilder.create(getApplicationContext(), QuotesBean.class);
        mQuotesDataBuilder.setInterval(autoRefreshTime * 1000);
        QuotesBeanListener quotesListener = new QuotesBeanListener(this);
        mQuotesDataBuilder.setListener(quotesListener);

        initFractionPriceTcp();

        lvFB = (ListView) findViewById(R.id.rv_trade_record);
        lvFJ = (ListView) findViewById(R.id.rv_price_record);
        mCoordinator = (QuotesCoordinatorLayout) findViewById(R.id.coordinator_layout);
        rlFBRecord = (RelativeLayout) findViewById(R.id.rl_trade_record);
        rlFJRecord = (RelativeLayout) findViewById(R.id.rl_price_record);
        rl_real_trade_record = (LinearLayout) findViewById(R.id.rl_real_trade_record);
        rvIndicator = (RecyclerView) findViewById(R.id.rv_indicator);

        lineButton = (LineButton) findViewById(R.id.lb_real_trade_record);
        zdLlTradeRecord = (LinearLayout) findViewById(R.id.ll_zd_trade_record);

        // Tab changes are stored in LINEBTN_INDEX and matched by button text; opening the 分笔 tab
        // jumps to the newest record while auto-scroll is on.
        lineButton.setOnCheckedChangeListener(new LineButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int index, TextView textView) {

                mTradePosition = index;
                LINEBTN_INDEX = index;

                String linebtnTv = textView.getText().toString();

                if (TextUtils.equals(linebtnTv, "分笔")) {
                    trWDLayout.setVisibility(View.GONE);
                    rlFBRecord.setVisibility(View.VISIBLE);
                    rlFJRecord.setVisibility(View.GONE);
                    if (autoScroll) {//自动滚动到底部
                        scrollToBottom();
                    }
                } else if (TextUtils.equals(linebtnTv, lineButton.getGearText())) {
                    trWDLayout.setVisibility(View.VISIBLE);
                    rlFBRecord.setVisibility(View.GONE);
                    rlFJRecord.setVisibility(View.GONE);
                } else if (TextUtils.equals(linebtnTv, "分价")) {
                    trWDLayout.setVisibility(View.GONE);
                    rlFBRecord.setVisibility(View.GONE);
                    rlFJRecord.setVisibility(View.VISIBLE);
                }

            }
        });


        // Layout per record: kind 0 is a real record whose layout depends on isCH and isBilateral;
        // any other kind gets the empty placeholder row. Every row reports view type 0.
        tradeRecordAdapter = new TradeRecordAdapter(this, mTradeRecords, new ItemTypeSupport<TradeRecordModule>() {
            @Override
            public int getLayoutId(int i, TradeRecordModule tradeRecordModule) {

                if (tradeRecordModule != null && tradeRecordModule.kind == 0) {

                    if (isCH
                            && isBilateral) {
                        return R.layout.item_trade_withvolum_record;
                    } else if (isCH) {

                        return R.layout.item_trade_record;

                    } else {

                        return R.layout.item_trade_record_noch;
                    }

                } else {

                    return R.layout.item_trade_record_empty;
                }
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int i, TradeRecordModule tradeRecordModule) {
                return 0;
            }

        });
        lvFB.setAdapter(tradeRecordAdapter);
        // Rows with a kind other than 0, such as the one tradePriceError adds, use the empty
        // layout.
        tradePriceAdater = new PriceRecordAdapter(this, mPriceRecords, new ItemTypeSupport<TradePriceBean>() {
            @Override
            public int getLayoutId(int i, TradePriceBean tradePriceBean) {
                if (tradePriceBean.kind == 0) {
                    return R.layout.item_price_record;
                } else {
                    return R.layout.item_price_record_empty;
                }
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int i, TradePriceBean tradePriceBean) {
                return 0;
            }
        });
        lvFJ.setAdapter(tradePriceAdater);
        quotesIndicatorsUtils = new IndicatorListController(this, rvIndicator);
        indicatorManager = new QuotesIndicatorManager(getApplicationContext(), candleChart);
        tradeStateManager = new CallAuctionMonitor(this, this);
        initListeners();
        // updateCache runs last because it needs quotesIndicatorsUtils.
        updateCache();
    }

    /**
     * A stored left type of 99 is kept only while the pay order with key 0 is valid, in which case
     * the first list item is checked; otherwise it falls back to 100.
     */
    protected void updateCache() {
        if (currLeftIndicatorType == 99) {
            if (PayOrderUtil.isPayOrderValid(getApplicationContext(), 0)) {
                quotesIndicatorsUtils.checkByType(0);
            } else {
                currLeftIndicatorType = 100;
            }
        }
    }

    /**
     * Creates the fractional-price builder with the same interval and registers
     * QuotesCallbackHandler for FRACTIONAL_PRICE data; subscription happens in subscribeFraction.
     */
    protected void initFractionPriceTcp() {
        mFractionPriceBuilder = QuotesRequestBuilder.create(this, TradePriceModel.class);
        mFractionPriceBuilder.setInterval(autoRefreshTime * 1000);
        mFractionPriceBuilder.listenWithType(new QuotesCallbackHandler(this), QuoteSubscriber.QuoteData.QuoteType.FRACTIONAL_PRICE);
    }


    /**
     * Installs scroll and touch handling for the two record lists, the bridge for indicator
     * results, and indicator list selection.
     */
    private void initListeners() {

        // Bottom detector for the tick list: isLoadingQuote is true only when the last item is
        // visible and its bottom touches the list's bottom edge, which lets the touch handler pass
        // upward drags to the coordinator.
        final AbsListView.OnScrollListener fbBottomListener = new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mCoordinator == null) {
                    return;
                }
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    // Child views are indexed from the first visible item, so the last item's
                    // child index is total - first - 1.
                    int childIndex = totalItemCount - firstVisibleItem - 1;
                    View lastChild = lvFB.getChildAt(childIndex);
                    if (lastChild != null && lastChild.getBottom() == view.getHeight()) {//已经滚到最底部
                        isLoadingQuote = true;
                    } else {
                        isLoadingQuote = false;
                    }

                } else {
                    isLoadingQuote = false;
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

        };
        lvFJ.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mCoordinator == null) {
                    return;
                }
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    int childIndex = totalItemCount - firstVisibleItem - 1;
                    View lastChild = lvFJ.getChildAt(childIndex);
                    if (lastChild != null && lastChild.getBottom() == view.getHeight()) {//已经滚到最底部
                        isLoadingKChart = true;
                    } else {
                        isLoadingKChart = false;
                    }

                } else {
                    isLoadingKChart = false;
                }
            }

        });
        // Decides whether the coordinator layout intercepts drags over the price list. The down
        // event stores y in maxVolScale and each move stores y in minVolScale: a downward drag
        // with the list at its top, or an upward drag once isLoadingKChart says it is at its
        // bottom, goes to the coordinator. Returning false keeps normal list scrolling.
        lvFJ.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mCoordinator == null) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mCoordinator.setIsIntercept(false);
                        maxVolScale = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        minVolScale = event.getY();

                        float gap = minVolScale - maxVolScale;
                        if (gap > 0) { //下滑
                            // 如果已经滚动到了最顶部 则交由mCoordinator拦截
                            if (lvFJ.getChildCount() > 0 && lvFJ.getFirstVisiblePosition() == 0
                                    && lvFJ.getChildAt(0).getTop() >= lvFJ.getPaddingTop()) {
                                mCoordinator.setIsIntercept(true);
                            } else {
                                mCoordinator.setIsIntercept(false);
                            }
                        } else if (gap < 0) {
                            if (isLoadingKChart) {
                                mCoordinator.setIsIntercept(true);
                            } else {
                                mCoordinator.setIsIntercept(false);
                            }
                        } else {
                            mCoordinator.setIsIntercept(false);
                        }
                        break;
                }

                 return false;
            }
        });

        // When scrolling settles, onTradeRecordScroll decides whether auto-scroll resumes and
        // flushes buffered records.
        lvFB.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //SCROLL_STATE_IDLE是当屏幕停止滚动时，SCROLL_STATE_TOUCH_SCROLL是当用户在以触屏方式滚动屏幕并且手指仍然还在屏幕上时，
                //SCROLL_STATE_FLING是当用户由于之前划动屏幕并抬起手指,屏幕产生惯性滑动时
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    onTradeRecordScroll();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                fbBottomListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }

        });
        // Any touch other than release stops auto-scroll, so refreshTradeRecord buffers intraday
        // records instead of scrolling; release re-evaluates it. Interception follows the same top
        // and bottom rules as the price list, with maxPriceScale and minPriceScale holding the y
        // values.
        lvFB.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_CANCEL
                        || event.getAction() == MotionEvent.ACTION_UP) {//手指抬起
                    onTradeRecordScroll();
                } else {
                    autoScroll = false;
                }
                if (mCoordinator == null) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mCoordinator.setIsIntercept(false);
                        maxPriceScale = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        minPriceScale = event.getY();
                        float gap = minPriceScale - maxPriceScale;
                        if (gap > 0) {
                            // 如果已经滚动到了最顶部 则交由mCoordinator拦截
                            if (lvFB.getChildCount() > 0 && lvFB.getFirstVisiblePosition() == 0
                                    && lvFB.getChildAt(0).getTop() >= lvFB.getPaddingTop()) {

                                mCoordinator.setIsIntercept(true);
                            } else {
                                mCoordinator.setIsIntercept(false);

                            }
                        } else if (gap < 0) {
                            if (isLoadingQuote) {
                                mCoordinator.setIsIntercept(true);
                            } else {
                                mCoordinator.setIsIntercept(false);
                            }
                        } else {
                            mCoordinator.setIsIntercept(false);
                        }
                        break;
                }
                return false;
            }
        });
        // Indicator results are posted as message 7000 so they are applied in handleMessage, which
        // drops stale K-line results.
        indicatorManager.setResultListener(new QuotesIndicatorManager.ResultListener() {
            @Override
            public void onResult(QuotesIndicatorManager.ResultData data) {
                if (handler != null) {
                    Message msg = handler.obtainMessage(7000, data);
                    msg.sendToTarget();
                }
            }
        });
        // Indicator list selections. A plus item is locked: after the login and phone checks it
        // opens a routed web page whose URL depends on position 0 or 1. A normal selection is
        // saved, blanks the cross-indicator values, sets mainIndicatorType to 99 and writes 99 or
        // 98 into the data set's maxColor field before the left indicator is reapplied.
        quotesIndicatorsUtils.setListener(new IndicatorListController.IndicatorSelectListener() {
            @Override
            public void onItemSelected(boolean plus, int position) {
                if (plus) {
                    if (checkWithOutNick()) {
                        MobclickAgent.onEvent(QuotesBaseActivity.this.getApplicationContext(), "click_cgzb_lock");
                        StatService.onEvent(QuotesBaseActivity.this.getApplicationContext(),"click_cgzb_lock", "click");

                        Intent intent = new Intent(QuotesBaseActivity.this,
                                (Class) Router.getInstance().query(100663297));
                        String url = "";
                        if (position == 0) {
                            url = ServerUrls.mockTradeStrategy2Url;
                        } else if (position == 1) {
                            url = ServerUrls.mockTradeStrategyWavesUrl;
                        }
                        intent.putExtra("url", url + "?source=kline&time=" + System.currentTimeMillis());
                        startActivity(intent);
                    }

                } else {
                    SettingData.getInstance(QuotesBaseActivity.this.getApplicationContext()).setKIndicator(position);
                    resetEmptyOption();
                    if (position == 0 || position == 1) {
                        clearCGExtraData();
                        mainIndicatorType = 99;
                        if (position == 0) {
                            candleChart.getCandleData().getDataSet().maxColor = 99;
                        } else {
                            candleChart.getCandleData().getDataSet().maxColor = 98;
                        }
                        OnLeftIndexChange(mainIndicatorType, false);
                    }
                }
            }

            @Override
            public void onSelectionCleared() {
                SettingData.getInstance(QuotesBaseActivity.this.getApplicationContext()).setKIndicator(-1);
            }

            // Tapping the checked item clears the selection and removes the left indicator (-1).
            @Override
            public void onCheckedItemClicked() {
                quotesIndicatorsUtils.clearSelection();
                mainIndicatorType = -1;
                OnLeftIndexChange(mainIndicatorType, false);
            }
        });

    }

    /**
     * 订阅分价表推送
     *
     * @param ids 传入的id只要有分价表标识，没有的话自动添加
     */
    protected void subscribeFraction(ArrayList<String> ids) {
        // Only isCH quotes get fractional prices. The fp_ id is appended once to the caller's list
        // in place, the same list onResume passed for quote pushes, and the subscription goes
        // through the router with the FRACTIONAL_PRICE type.
        if (isCH) {
            if (!ids.contains("fp_" + qid)) {
                ids.add("fp_" + qid);
            }
            if (mFractionPriceBuilder != null) {
                Router router = Router.getInstance();
                router.execute(150994946, this,
                        mFractionPriceBuilder, ids, QuoteSubscriber.QuoteData.QuoteType.FRACTIONAL_PRICE);
            }
        }
    }

    /**
     * Normalises any code into 100..106: it keeps the value mod 100, maps 7 and above to 0 and
     * adds 100. Example: 103 stays 103, 107 becomes 100 and 99 becomes 100. The result is applied,
     * saved, and any saved list selection is cleared.
     */
    public void changeLeftOption(int indicator_type) {
        quotesIndicatorsUtils.clearSelection();
        this.currLeftIndicatorType = indicator_type;
        this.currLeftIndicatorType = this.currLeftIndicatorType % 100;
        if (this.currLeftIndicatorType >= 7) {
            this.currLeftIndicatorType = 0;
        }
        this.currLeftIndicatorType += 100;
        mainIndicatorType = this.currLeftIndicatorType;
        OnLeftIndexChange(this.currLeftIndicatorType);
        settingData.setKLeftIndex(this.currLeftIndicatorType);
        SettingData.getInstance(getApplicationContext()).setKIndicator(-1); // 清除CG指标选择
    }

    /**
     * Restores the left indicator after lock states may have changed: the current list selection,
     * or else the saved one, is checked for being unlocked. If it is, it is selected and
     * mainIndicatorType becomes 99; otherwise the selection is cleared and the plain left type
     * stays.
     */
    public void updateIndicatorIndex() {
        mainIndicatorType = currLeftIndicatorType;
        quotesIndicatorsUtils.refreshLocks();
        int kIndicator;
        if (quotesIndicatorsUtils.selectedPosition != -1) {
            kIndicator = quotesIndicatorsUtils.selectedPosition;
        } else {
            kIndicator = settingData.getKIndicator();
        }
        int index = quotesIndicatorsUtils.checkUnlocked(kIndicator);
        if (index >= 0) {
            mainIndicatorType = 99;
            SettingData.getInstance(getApplicationContext()).setKIndicator(index);
            quotesIndicatorsUtils.selectAt(index);
        } else {
            quotesIndicatorsUtils.clearSelection();
        }
    }

    @Override
    public void kChartIndiSuccess(CandleStickModuleInfo bean, int retype) {
        indicatorManager.loadCandles(bean, qid, retype);
    }

    /**
     * Applies only while the left indicator is still 100, in addition to the day-type check.
     */
    @Override
    public void kChartDaySuccess(CandleStickModuleInfo bean, int retype, int reDateType) {
        if (currLeftIndicatorType == 100
                && reDateType == indicatorManager.getDayTypeCode(currentType)) {
            // 日线类型不一致时舍弃
            indicatorManager.refreshCandles(bean, qid, retype, reDateType);
        }

    }

    /**
     * The switch state goes into the static QuotesUtils.enabled before any check. Switching on
     * needs login and a verified phone; without CG permission a routed web page opens, otherwise
     * highlighting turns on. Switching off unchecks the view and turns highlighting off.
     */
    private void initIndicatorListener() {
        if (indicatorView != null) {
            indicatorView.setOnCheckChange(new QuotoIndicatorView.OnCheckChangeListener() {
                @Override
                public void onChecked(boolean isCheck) {
                    QuotesUtils.enabled = isCheck;
                    if (isCheck) {
                        if (checkWithOutNick()) {
                            if (!indicatorView.hasCgPermission()) {
                                Intent intent = new Intent(QuotesBaseActivity.this, (Class) Router.getInstance().query(100663297));
                                intent.putExtra("url", ServerUrls.mockTradeStrategy2Url + "?source=kline&time=" + System.currentTimeMillis());
                                startActivity(intent);
                            } else {
                                indicatorManager.setHighlight(isCheck);
                            }
                        }
                    } else {
                        indicatorView.setCGChecked(isCheck);
                        indicatorManager.setHighlight(isCheck);
                    }
                }
            });
        }
    }

    /**
     * Reports an analytics event while a K-line screen shows left type 99: trial or paid when the
     * pay order with key 0 is valid, locked otherwise. Time-chart types report nothing.
     */
    public void cgCheckSubcribe() {
        if ((currentType == 101) ||
                (currentType == 105) || (currentType == 102) ||
                (currentType == 103)) {
            return;
        }
        PayOrdersBean payOrdersBean = PayOrderUtil.getPayOrder(
                getApplicationContext(), 0);
        boolean isValidBean = PayOrderUtil.isOrderValid(payOrdersBean);
        boolean isFromTrial = PayOrderUtil.isOrderFromSource(payOrdersBean);
        if (currLeftIndicatorType == 99) {
            if (isValidBean) {
                if (isFromTrial) {
                    MobclickAgent.onEvent(getApplicationContext(), "display_cgzb_trial");
                    StatService.onEvent(getApplicationContext(), "display_cgzb_trial", "show");
                } else {
                    MobclickAgent.onEvent(getApplicationContext(), "display_cgzb_payed");
                    StatService.onEvent(getApplicationContext(), "display_cgzb_payed", "show");
                }
            } else {
                MobclickAgent.onEvent(getApplicationContext(), "display_cgzb_lock");
                StatService.onEvent(getApplicationContext(), "display_cgzb_lock", "show");
            }
        }
    }

    /**
     * Stores the bean in QuotesCache under id, reusing the cached instance when one exists and
     * filling it through cloneCachBean.
     */
    protected void addQuotesCach(String id, QuotesBean quotesBean) {
        QuotesBean cachBean = getQuotesCach(id);
        if (cachBean == null) {
            cachBean = new QuotesBean();
        }
        cachBean.cloneCachBean(quotesBean);
        QuotesCache.getCache().put(id, cachBean);
    }

    protected QuotesBean getQuotesCach(String id) {
        QuotesBean cacheBean = QuotesCache.getCache().get(id);
        // A cached bean is returned only when its own id matches the key.
        if (cacheBean != null && TextUtils.equals(cacheBean.id, id)) {
            return cacheBean;
        }
        return null;
    }

    /**
     * Re-selects the remembered tab; with LINEBTN_INDEX at -1 the button receives -1.
     */
    protected void initLineBtn() {

        if (lineButton != null) {
            lineButton.setPosition(LINEBTN_INDEX);
        }
    }

    /**
     * Returns the cached bean when present and, as a side effect, restores oneHandWeight, isCH and
     * isBilateral from it; otherwise the given bean comes back unchanged.
     */
    protected QuotesBean replaceQuotesCach(String id, QuotesBean quotesBean) {
        QuotesBean cacheBean = getQuotesCach(id);
        if (cacheBean != null) {
            oneHandWeight = cacheBean.oneHandWeight;
            isCH = "1".equals(cacheBean.getIsCH());
            isBilateral = "1".equals(cacheBean.getIsBilateral());
        } else {
            cacheBean = quotesBean;
        }
        return cacheBean;
    }

    /**
     * Each resume reloads records, prices and detail. The time chart starts here only when a
     * cached quote exists, otherwise detailSuccess starts it; K-line types reload from page 0.
     * With no qid only the error state shows. Pushes are subscribed only when a network type is
     * known, and a screen wake lock is taken if the setting asks for it.
     */
    @Override
    protected void onResume() {
        isClicked = false;
        // lastIndex holds the supported-indicator setting that OnLeftIndexChange passes to
        // loadKChartDay.
        lastIndex = preferences.getSupportIndicator();

        if (!TextUtils.isEmpty(qid)) {

            getTradeRecords();
            getTradePrice();
            getQuotesDetail(qid);
            if (getQuotesCach(qid) != null) {
                if (!mIsGettingTimeChart) {
                    requestTimeChart();
                }
            }
            checkOption();
            candleChart.resume();
            page = 0;     //表示从头开始查询
            reGetIfKChart();
            resetValue();
            if (isFirstResume) {
                mTradePosition = -1;
                isFirstResume = false;
            }
        } else {
            checkOption();
            timeChartError();
        }
        NetworkStateMonitor.updateNetworkState(getApplicationContext());
        if (settingData.isLightAlways()) {
            try {
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                // With reference counting off, the single release in onPause frees this lock.
                wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "MyActivity");
                wakeLock.setReferenceCounted(false);
                wakeLock.acquire();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ids = new ArrayList<>();
        // ids is rebuilt on every resume with qid; subscribeFraction may append the fp_ id.
        ids.add(qid);
        if (DeviceGlobals.networkType != -1) {
            if (mQuotesDataBuilder != null) {
                Router router = Router.getInstance();
                router.execute(150994944, this, mQuotesDataBuilder, ids);

            }
            subscribeFraction(ids);
        }
        initLineBtn();
        super.onResume();
    }

    protected void resetValue() {
        if (mTimeMoreView != null) {
            mTimeMoreView.setCanZero(QuotesUtils.isInSpecialList(qid));
        }
    }


    /**
     * Resets per-tab state when the instrument or tab changes. Setting lastIsCH to the opposite of
     * isCH forces refreshChart to rebuild entry types and renderers on its next run.
     */
    protected void changeTabResetValue() {
        lastIsCH = !isCH;
        mTradePosition = -1;
        shouldPostRefreshDetail = false;
        timeChartSuccess = false;
        mIsGettingTimeChart = false;
        LINEBTN_INDEX = -1;
    }

    /**
     * Mirrors onResume: pauses the chart, stores the CG switch state, releases the wake lock and
     * unsubscribes both push builders through the router.
     */
    @Override
    protected void onPause() {
        candleChart.pause(true);
        Preferences.getInstance(getApplicationContext()).setQuoteCgState(QuotesUtils.enabled);
        try {
            if (settingData.isLightAlways()) { // 常亮
                if (wakeLock != null) {
                    wakeLock.release();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mQuotesDataBuilder != null) {
            Router router = Router.getInstance();
            router.execute(150994945, this, mQuotesDataBuilder);
        }
        if (mFractionPriceBuilder != null) {
            Router router = Router.getInstance();
            router.execute(150994947, this,
                    mFractionPriceBuilder, QuoteSubscriber.QuoteData.QuoteType.FRACTIONAL_PRICE);
        }
        super.onPause();
    }

    /**
     * After an HTTP detail it redraws from the cached time modules only when no time-chart request
     * is running, since that response redraws through the 3452 case anyway.
     */
    protected void quotesDetailHttpSuccess(QuotesBean bean) {
        if (bean == null || !TextUtils.equals(bean.getId(), qid)) {
            return;
        }
        if (!mIsGettingTimeChart) {
            if (cacheTimeModuleList != null && cacheTimeModuleList.size() > 0) {
                refreshChart();
            }
        }
    }


    /**
     * Sets priceColor on a new tick record by matching its price with quoted levels: 2 for a buy
     * level, 1 for a sell level. For showType 2 it scans zdboa by desc; a buy match stops the scan
     * while a sell match does not, so a later buy entry at that price wins. Otherwise, only when
     * hasTradeLayout is 1, buyPair is checked and then sellPair, so a sell match replaces a buy
     * match.
     */
    protected void refreshTradeFenbiColor(QuotesBean bean, TradeRecordModule module) {
        boolean hasTc = this.checkZDType(bean);
        if (hasTc) {
            ArrayList<TradeTransactionModel.CurFloatPrice> tcList = bean.zdboa;
            if (tcList != null && tcList.size() > 0) {
                for (int i = 0; i < tcList.size(); i++) {
                    if (tcList.get(i) == null) {
                        continue;
                    }
                    if (TextUtils.equals(tcList.get(i).desc, "买入") &&
                            TextUtils.equals(tcList.get(i).price, module.price)) {
                        module.priceColor = 2;
                        break;
                    } else if (TextUtils.equals(tcList.get(i).desc, "卖出") &&
                            TextUtils.equals(tcList.get(i).price, module.price)) {
                        module.priceColor = 1;
                    }
                }
            }

        } else {
            if (bean.hasTradeLayout == 1) { //仅在该值为1时处理买盘卖盘
                if (bean.buyPair != null && bean.buyPair.size() > 0) {
                    for (int i = 0, length = bean.buyPair.size(); i < length; i++) {
                        TradeTransactionModel.CurFloatPrice curFloatPrice = bean.buyPair.get(i);
                        if (curFloatPrice == null) {
                            continue;
                        }
                        if (TextUtils.equals(curFloatPrice.price, module.price)) {
                            module.priceColor = 2;
                            break;
                        }
                    }
                }
                if (bean.sellPair != null && bean.sellPair.size() > 0) {
                    for (int i = 0, length = bean.sellPair.size(); i < length; i++) {
                        TradeTransactionModel.CurFloatPrice curFloatPrice = bean.sellPair.get(i);
                        if (curFloatPrice == null) {
                            continue;
                        }
                        if (TextUtils.equals(curFloatPrice.price, module.price)) {
                            module.priceColor = 1;
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * If no load report was sent, one goes out now with the same arguments as the normal report
     * except 0 where that report passes 1.
     */
    @Override
    protected void onDestroy() {
        if (!isAlreadyReport && netStartTime > 0) {
            Router router = Router.getInstance();
            String content = (String) Router.getInstance().query(50331649, netStartTime, getClass(), nativeLoadTime, 0, 0);
            router.execute(50331650, content, getClass().getName());
        }

        if (tradeStateManager != null) {
            tradeStateManager.stopMonitoring();
        }

        // Pending POST_SHOWLOADING messages are removed before the presenter detaches.
        handler.removeMessages(POST_SHOWLOADING);
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }

    /**
     * channelType 2 uses loadBankPosition and 1 uses loadPfPosition; other values request nothing.
     */
    protected void getPosition() {
        if (channelType == 2) {
            presenter.loadBankPosition(qid);
        } else if (channelType == 1) {
            presenter.loadPfPosition(qid);
        }
    }


    /**
     * The list handed to loadTradeRecords is shown. Buffered push records are dropped because the
     * list was reloaded, the view jumps to the newest entry, and isFenbiGeted now lets
     * refreshTradeRecord append pushes.
     */
    @Override
    public void tradeRecordSuccess() {
        if (bean != null) {
            tradeRecordAdapter.setBasePrice(bean.getDoubleLastCloseOrSettlementPrice());
        }
        tradeRecordAdapter.notifyDataSetChanged();
        tempTradeRecords.clear();
        if (lvFB != null) {
            lvFB.setSelection(mTradeRecords.size() - 1);
        }
        isFenbiGeted = true;
    }

    /**
     * Clears the list but still sets isFenbiGeted, so later pushes start a new list.
     */
    @Override
    public void tradeRecordError() {
        mTradeRecords.clear();
        tempTradeRecords.clear();
        tradeRecordAdapter.notifyDataSetChanged();
        isFenbiGeted = true;
    }

    /**
     * Replaces the rows with the model's items; maxPercent from tradePriceDealData becomes the
     * adapter's base price and the previous close or settlement its previous price.
     */
    @Override
    public void tradePriceSuccess(TradePriceModel data) {
        mPriceRecords.clear();
        mPriceRecords.addAll(data.items);
        tradePriceAdater.setBasePrice(data.maxPercent);
        if (bean != null) {
            tradePriceAdater.setPrevPrice(bean.getDoubleLastCloseOrSettlementPrice());
        }
        tradePriceAdater.notifyDataSetChanged();
    }

    /**
     * Shows a single placeholder row (kind 1) instead of leaving old rows.
     */
    @Override
    public void tradePriceError() {
        TradePriceInfo mTradePriceInfo = new TradePriceInfo();
        mTradePriceInfo.data = new TradePriceModel();
        mTradePriceInfo.data.items = new ArrayList<>();
        TradePriceBean b = new TradePriceBean();
        b.kind = 1;
        mTradePriceInfo.data.items.add(b);
        mPriceRecords.clear();
        mPriceRecords.addAll(mTradePriceInfo.data.items);
        tradePriceAdater.notifyDataSetChanged();
    }

    /**
     * isCH quotes use the settlement price, falling back to the last close when it is 0; others
     * use the last close. bean must be non-null.
     */
    protected double getTradePriceLastClose() {
        if (isCH) {
            double preClose = bean.getDoubleSettlementPrice();
            return preClose == 0 ? bean.getDoubleLastClose() : preClose;
        } else {
            return bean.getDoubleLastClose();
        }
    }

    /**
     * Resetting preVolum makes the first push after the reload only set the baseline in
     * isNewDealVolume.
     */
    protected void getTradeRecords() {
        presenter.loadTradeRecords(qid, mTradeRecords);
        preVolum = -1;
    }

    /**
     * Fills each row's total volume (buy + sell + exchange), its share of the day's volume in
     * percent, and stores the largest share in maxPercent. Example: 30 + 20 + 0 = 50 against a day
     * volume of 200 gives 25.00; a day volume of 0 gives 0 for every row.
     */
    @Override
    public void tradePriceDealData(TradePriceModel model) {
        double prec = 0;
        for (int i = 0; i < model.items.size(); i++) {
            TradePriceBean priceBean = model.items.get(i);

            int allVolInt = NumberUtils.parseInt(priceBean.buyVol) + NumberUtils.parseInt(priceBean.sellVol) + NumberUtils.parseInt(priceBean.exchangeVol);
            priceBean.allVolInt = allVolInt;
            priceBean.allVol = NumberFormatter.formatVolume("" + allVolInt);

            int dayVol = NumberUtils.parseInt(model.totalTradeDayVol);
            double curretPrec = dayVol == 0 ? 0d : allVolInt * 1d / dayVol * 100d;
            if (curretPrec > prec) {
                prec = curretPrec;
            }
            priceBean.percent = RequestSigner.formatDecimal(curretPrec, 2, false);
        }
        model.maxPercent = prec;
    }

    /**
     * Handles an HTTP detail. It starts the time chart if idle, records digits, CH flags and the
     * multiplier, lays out the trade panels and merges the quote into bean: the first response or
     * a title change replaces it, otherwise cloneOtherBean runs when isTcp and cloneBean only if
     * the response's updatetime is newer. It then redraws, caches the bean and updates the remind
     * and advert hooks.
     */
    @Override
    public void detailSuccess(GetQuotesDetailModule t) {
        QuotesBean quotes = t.quotes;
        quotes.minPrice = t.minPrice;
        Logger.logVerbose("TestFTO", "--basePresenter--minPrce: " + quotes.minPrice);
        if (quotes != null && bean != null && !TextUtils.equals(quotes.id, bean.id)) {
            return;// 正在切换合约，丢掉该请求
        }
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

        if (TextUtils.equals(qid, t.quotes.id)) {
            oneHandWeight = t.oneHandWeight;
        }

        // Sends the load report here when the chart data arrived first; see the 3452 case.
        if (!isAlreadyReport && fullScreen) {
            isAlreadyReport = true;
            Object result = Router.getInstance().callForResult(50331649, netStartTime, getClass(), nativeLoadTime, 1, 0);

            Router.getInstance().call(50331650,
                    (String) result, getClass().getName());
        }
        chartContainer.setVisibility(View.GONE);
        llytLoading.setVisibility(View.GONE);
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
        // These fields are always taken from the response, even when only part of the quote was
        // merged.
        bean.setIsCH(quotes.getIsCH());
        bean.setIsBilateral(quotes.isBilateral);
        bean.oneHandWeight = oneHandWeight;

        handleTradeStatus(t.tradeStatus);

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

    /**
     * True when any index entry has isStandRemind equal to 1.
     */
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

    /**
     * A failed detail still lets the time chart load if it has not succeeded yet, and turns off
     * the remind hook.
     */
    @Override
    public void detailError(String code) {
        mIsGettingQuoteDetail = false;
        if (!timeChartSuccess) {
            requestTimeChart(); // http请求分时/5日图数据
        }
        showError();
        isIndicatorRemindEnable = false;
        handleRemindMore(false);
    }

    /**
     * The dialog is built once and reused; confirming closes it and finishes the activity.
     */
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


    /**
     * Stores the events and draws markers; retry is reset for initCalendar's delayed retry path.
     */
    @Override
    public void calendarSuccess(ArrayList<CalendarEventModel> dataList) {
        calendarData = dataList;
        retry = 0;
        initCalendar(true);
    }

    /**
     * Handles a K-line page. Drawn lines for the type load and the loading state ends before the
     * type check, so a stale response still ends loading. Page 0 resets the chart and rebuilds
     * from the new bars; later pages stop the load-more gesture and are prepended. An empty later
     * page means no more history.
     */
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

        if (type != currentType) {
            return;
        }
        if (candle.size() > 0) {
            chartContainer.setVisibility(View.GONE);
            if (page == 0) {
                candleChart.resetChart();
                candleChart.setVisibility(View.GONE);
                candleBeans = candle;
                originSize = candle.size();
                invidateData(candle, false, false);
            } else {
                ((ChartTouchListener) candleChart.getmChartTouchListener()).stopLoading(false);
                addHistoryData(candle);
            }
        } else {
            if (page > 0) {// 无更多数据
                ((ChartTouchListener) candleChart.getmChartTouchListener()).stopLoading(true);
                AppUtils.showShortToast(this, "暂无更多数据");
                reLayoutFullScreen(candleChart.getCandleData().getDataSet().barSpace);
            }
        }
        checkOption();
    }


    /**
     * Ends loading for an empty K-line response of the current type. Page 0 hides the indicator
     * options row; later pages re-lay out the indicator row. The load-more gesture is always
     * stopped.
     */
    @Override
    public void kChartNodata(CandleStickModuleInfo t) {
        int page = t.page;
        int type = t.type;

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
                reLayoutFullScreen(candleChart.getCandleData().getDataSet().barSpace);
        }
        ((ChartTouchListener) candleChart.getmChartTouchListener()).stopLoading(true);
    }


    /**
     * A null response counts as page 0. With bars already drawn only a toast appears; with none,
     * K-line types show the failure container while the time-chart types leave it to their own
     * error handling.
     */
    @Override
    public void kChartError(CandleStickModuleInfo t) {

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
        if (candleBeans != null && candleBeans.size() > 0) {
            AppUtils.showShortToast(getApplication(), "加载数据失败");
            chartContainer.setVisibility(View.GONE);
            reLayoutFullScreen(candleChart.getCandleData().getDataSet().barSpace);
        } else {
            if (currentType != 101 && currentType != 102 && currentType != 103) {
                chartContainer.setVisibility(View.VISIBLE);
            }
        }
        ((ChartTouchListener) candleChart.getmChartTouchListener()).stopLoading(true);

    }

    /**
     * Positions are kept so initCalendar can apply them again after it creates a new auxiliary
     * renderer; they apply only to a MaCandleRenderer.
     */
    @Override
    public void bankPositionSuccess(ArrayList<com.alnobex.corechart.utils.AxisValue> t) {

        bankPositions = t;

        CandleStickRenderer renderer = (CandleStickRenderer) candleChart.getRenderer();

        if (renderer.getAuxRenderer() instanceof MaCandleRenderer) {
            ((MaCandleRenderer) renderer.getAuxRenderer()).setPositions(t);
            candleChart.invalidate();
        }

    }

    /**
     * The config is accepted only when non-null with status 1000 and data; it goes to the
     * indicator and trade-state managers, and isGetConfigSucess is set last, so the flag is never
     * true for a rejected response.
     */
    @Override
    public void kLineConfigSuccess(KChartIntervalModule t) {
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
            indicatorManager.setDayConfig(configs);
        }
        if(tradeStateManager !=null){
            tradeStateManager.setTradeData(configs);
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

    /**
     * Requests a K-line page. With moreMovement and bars present, page advances and the oldest
     * bar's ts is the cursor; otherwise the bars are cleared and page keeps the value its caller
     * set. The loading view appears after a second if nothing answers.
     */
    protected void getKChartData(int type, boolean moreMovement) {
        chartContainer.setVisibility(View.GONE);
        llytLoading.setVisibility(View.GONE);
        setRealTradeRecordVisible(false);

        postShowloading();
        long ts = 0;

        mIsGettingKChart = true;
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
        // Types above 100 are time charts; the rest are K-lines.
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


    /**
     * netStartTime marks the request start only while the load report is pending. 105 uses the
     * multi-day loader and other time types the time-chart loader.
     */
    private void requestTimeChart() {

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
        // Only isCH quotes are filtered. The first call after a reset stores the baseline and
        // returns false, and a bilateral quote without a positive hold number never counts. A push
        // counts when cumulative volume grew, its updatetime is not before the last accepted time,
        // and its price is positive or the quote is special. Example: baseline 1000 and a push of
        // 1005 at price 3.2 counts and moves the baseline to 1005.
        if (!isCH) {
            return true;
        }

        if (preVolum == -1) {
            preVolum = bean.getDoubleDealVolume();
            return false;
        }

        if (isBilateral && (TextUtils.isEmpty(bean.getTrueHoldNum())
                || NumberUtils.parseDouble(bean.getTrueHoldNum()) <= 0)) {
            return false;
        }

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
        // Central path for every detail update, HTTP or push. It ignores other ids, hands the bean
        // to the subclass, appends a tick record when volume changed and updates adapter prices;
        // non-special quotes with neither sell nor current price stop there.
        if (bean == null || !TextUtils.equals(bean.getId(), qid)) {
            return;
        }
        QuotesDetailSuccess(bean);
        if (isNewDealVolume(bean)) {
            refreshTradeRecord(bean);
        }
        refreshRecordLastClose(bean);

        if (!QuotesUtils.isInSpecialList(qid)
                && bean.getDoubleSell() <= 0 && bean.getDoubleNowPrice() <= 0) {
            return;
        }
        // Without a usable previous close, one is derived as sell minus margin, rounded to digits
        // or to the larger decimal count of the two strings capped at 5, and written back to the
        // bean. Example: sell 1.2345 and margin 0.0123 give 1.2222.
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
        if (digits != -1) {
            candleChart.getAxisLeft().setValueFormatter(new DecimalValueFormatter(digits));
            if (candleChart.getCandleData() != null && candleChart.getCandleData().getDataSet() != null) {
                candleChart.getCandleData().getDataSet().decimalDigits = digits;
            }
        }
        // First update after an empty intraday build: the placeholder entry takes the previous
        // close as both reference and close, and nothing else is drawn this time.
        if (shouldPostRefreshDetail && this.currentType == 101) {
            shouldPostRefreshDetail = false;
            if (candleChart != null && candleChart.getCandleData() != null && candleChart.getCandleData().getDataSet() != null && candleChart.getCandleData().getDataSet().getEntries().size() > 0) {
                candleChart.getCandleData().getDataSet().setRadius(open);
                candleChart.getCandleData().getDataSet().getEntries().get(0).setClose(open);
                candleChart.notifyDataSetChanged();
                candleChart.invalidate();
            }
            return;
        }

        // Routes the push by chart type: the minute-step K-lines amend or add a candle, 6, 7 and 8
        // do the same with date-only labels, the intraday chart extends its line and feeds the
        // indicator manager, and the five-day chart runs its own update and then the K-line path.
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
                indicatorManager.onQuoteUpdate(bean);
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
            tradeRecordAdapter.setBasePrice(bean.getDoubleLastCloseOrSettlementPrice());
        }
        if (tradePriceAdater != null) {
            tradePriceAdater.setPrevPrice(bean.getDoubleLastCloseOrSettlementPrice());
        }
    }

    // 列表滚动到底部时恢复自动滚动，并补上暂存的成交记录
    private void onTradeRecordScroll() {
        // At least two child rows must be laid out; the second-to-last child is probed.
        if (lvFB.getChildCount() <= 1) {
            return;
        }
        View lastChild = lvFB.getChildAt(lvFB.getChildCount() - 2);
        lvFB.getHeight();
        if (lastChild != null) {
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

    /**
     * Appends a tick record built from a push. It waits for the initial list (isFenbiGeted), skips
     * non-special quotes without a price, drops pushes older than the newest record, and removes a
     * lone placeholder row first. diffVol is the position change from the previous record: 1200
     * against 1150 gives 50.
     */
    public void refreshTradeRecord(QuotesBean quotesBean) {
        if (isFinishing() || quotesBean == null) {
            return;
        }
        if (!QuotesUtils.isInSpecialList(quotesBean.id)) {
            if (quotesBean.getDoubleNowPrice() <= 0) {
                return;
            }
        }

        if (!isFenbiGeted) {
            return;
        }
        int size = mTradeRecords.size();
        if (size > 0) {
            // 判断时间
            long lastTime = NumberUtils.toLong(mTradeRecords.get(size - 1).time);
            if (quotesBean.updatetime < lastTime) {
                return;
            }
            if (size == 1 && mTradeRecords.get(0).kind == 1) {
                mTradeRecords.remove(0);
            }
        }
        TradeRecordModule trm = new TradeRecordModule();
        trm.time = quotesBean.updatetime + "";
        trm.qid = NumberUtils.toInt(quotesBean.getId());
        // 现价
        trm.price = quotesBean.getNowPrice();
        trm.buy = quotesBean.getBuy();
        trm.sell = quotesBean.getSell();
        trm.nowVol = quotesBean.holdNum;
        trm.positionVol = quotesBean.getTrueHoldNum();
        trm.isHttp = false;
        refreshTradeFenbiColor(quotesBean, trm);
        int lastVsblPostion = lvFB.getLastVisiblePosition();
        if (mTradeRecords.size() == 0) {
            // 首次添加一个新数据
            mTradeRecords.add(trm);
            tradeRecordAdapter.notifyDataSetChanged();
            addTcpRecordModule(trm, quotesBean);
            return;
        }
        // 界面不显示数据处于静止状态
        if (lastVsblPostion <= 0) {
            trm.diffVol = NumberUtils.toInt(trm.positionVol) - NumberUtils.toInt(mTradeRecords.get(mTradeRecords.size() - 1).positionVol);
            mTradeRecords.add(trm);
            tradeRecordAdapter.notifyDataSetChanged();
            addTcpRecordModule(trm, quotesBean);
            return;
        }
        // On the intraday chart the record is appended and smoothly scrolled to while auto-scroll
        // is on; otherwise it is buffered, with diffVol measured against the last buffered record
        // if any, until onTradeRecordScroll flushes the buffer. Other chart types append and jump
        // to the end.
        if (currentType == 101) {
            if (autoScroll) { // 滑动标志置为false,界面滑动不做滚动
                trm.diffVol = NumberUtils.toInt(trm.positionVol) - NumberUtils.toInt(mTradeRecords.get(mTradeRecords.size() - 1).positionVol);
                mTradeRecords.add(trm);
                tradeRecordAdapter.notifyDataSetChanged();
                lvFB.smoothScrollToPosition(mTradeRecords.size() - 1);
            } else {
                if (tempTradeRecords.size() == 0) {
                    trm.diffVol = NumberUtils.toInt(trm.positionVol) - NumberUtils.toInt(mTradeRecords.get(mTradeRecords.size() - 1).positionVol);
                } else {
                    trm.diffVol = NumberUtils.toInt(trm.positionVol) - NumberUtils.toInt(tempTradeRecords.get(tempTradeRecords.size() - 1).positionVol);
                }
                tempTradeRecords.add(trm);
            }
        } else {
            trm.diffVol = NumberUtils.toInt(trm.positionVol) - NumberUtils.toInt(mTradeRecords.get(mTradeRecords.size() - 1).positionVol);
            mTradeRecords.add(trm);
            tradeRecordAdapter.notifyDataSetChanged();
            lvFB.setSelection(mTradeRecords.size() - 1);
        }
        // Subclasses see every record added or buffered here; the two early-return paths call it
        // themselves.
        addTcpRecordModule(trm, quotesBean);
    }

    protected void scrollToBottom() {
        tradeRecordAdapter.notifyDataSetChanged();
        lvFB.setSelection(mTradeRecords.size() - 1);
    }

    /**
     * 设置实时交易明细可见不可见
     */
    private void setRealTradeRecordVisible(boolean visible) {
        if (rl_real_trade_record == null) {
            return;
        }
        if (visible) {
            if (rl_real_trade_record.getVisibility() == View.GONE) {
                rl_real_trade_record.setVisibility(View.VISIBLE);
            }
        } else {
            if (rl_real_trade_record.getVisibility() == View.VISIBLE) {
                rl_real_trade_record.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Extends the intraday line with a push. It needs a built chart, a non-zero price and a time
     * inside the sessions. The bucket ends one minute after the second-to-last point's minute: a
     * point at 10:03:20 gives 10:04:00. A later push adds an entry, a push between that point and
     * the bucket end amends the last entry, and an older push only redraws.
     */
    protected void refreshTimeChart(long sysTime, QuotesBean bean) {
        double nowPrice = bean.getDoubleNowPrice();
        double revenue = bean.getDoubleDealVolume();
        double fund = bean.getDoubleDealMoney();
        if (timeEntries == null || candleEntries == null ||
                candleChart == null || candleChart.getCandleData() == null ||
                timeEntries.size() == 0 || candleEntries.size() == 0 || nowPrice == 0) {
            return;
        }

        if (!formateTime(sysTime)) {
            return;
        }

        int lastIndex = timeEntries.size() - 1;
        long lastTimeStamp, lastMinTimeStamp;
        if (timeEntries.size() > 1) {
            int lastIndex2 = timeEntries.size() - 2;
            lastTimeStamp = timeEntries.get(lastIndex2).timestamp;
            lastMinTimeStamp = lastTimeStamp / 60 / 1000 * 60 * 1000 + getDefaultInterval();
        } else {
            lastTimeStamp = 0L;
            // With a single point the bucket ends one minute after the first session start, or at
            // that point's own time when no sessions are known, and the highlight goes to index 0.
            if (pointTimes != null && pointTimes.length > 0
                    ) {
                lastMinTimeStamp = pointTimes[0] + getDefaultInterval();
            } else {
                lastMinTimeStamp = timeEntries.get(0).timestamp;
            }
            candleChart.setmIndicesToHightlight(new Sample[]{new Sample(0, 0f)});
        }

        if (open != 0.0f){
            candleChart.getCandleData().getDataSet().setRadius(open);
        }

        // A push that raised cumulative volume contributes holdNum as its volume; when money grew
        // the amount is holdNum × price × oneHandWeight, e.g. 3 × 500 × 10 = 15000. lastVolum and
        // lastPrice then store the new totals.
        if (bean.getDoubleDealVolume() - lastVolum > 0) {
            vGap = NumberUtils.toDouble(bean.holdNum);
        } else {
            vGap = 0;
        }

        if (bean.getDoubleDealMoney() - lastPrice > 0) {
            aGap = NumberUtils.toDouble(bean.holdNum) * bean.getDoubleNowPrice() * oneHandWeight;
        } else {
            aGap = 0;
        }
        lastVolum = bean.getDoubleDealVolume();
        lastPrice = bean.getDoubleDealMoney();

        CandleEntry temp = candleEntries.get(candleEntries.size() - 1);
        if (temp == null || !(temp.getMainEntry() instanceof AverageEntry)) {
            return;
        }

        CandleEntry newEntry;
        if (sysTime > lastMinTimeStamp) {
            // The highlight follows the line if it sat on the last entry.
            if (candleChart.getHighlighted() != null &&
                    candleChart.getHighlighted().length > 0 &&
                    candleChart.getHighlighted()[0].getIndex() == lastIndex) {
                candleChart.setmIndicesToHightlight(new Sample[]{new Sample(lastIndex + 1, 0.0f)});
            }
            newEntry = new CandleEntry(lastIndex + 1,
                    (float) nowPrice, (float) nowPrice, (float) nowPrice, (float) nowPrice, (float) vGap,
                    oneHandWeight, aGap, chartType
            );
            newEntry.setCacuMA5_Type(temp.getCacuMA5type());

            // The x index comes from the session tables; a push in a gap between sessions gives -1
            // and nothing is added.
            int index = getIndexByTime(sysTime);
            if (index == -1) {
                return;
            }
            candleChart.pointView.setTouchPoint(index, (float) nowPrice);
            candleChart.getCandleData().addEntry(new DataPoint(longToStr(sysTime), index, sysTime));
            indicatorManager.putXValue(sysTime, index);

            candleChart.getCandleData().getDataSet().addEntry(newEntry);
        } else if (sysTime > lastTimeStamp && sysTime <= lastMinTimeStamp) {
            // Amending needs the last index to exist in both the entry list and the point list.
            if (candleChart.getCandleData().getDataSet().getEntries().size() - 1 < lastIndex || candleChart.getCandleData().getEntries().size() - 1 < lastIndex) {
                return;
            }

            newEntry = candleChart.getCandleData().getDataSet().getEntries().get(lastIndex);
            newEntry.setClose((float) nowPrice);
            newEntry.setAllPrice(newEntry.getAllPrice() + aGap);
            newEntry.setmVolume(newEntry.getmVolume() + (float) vGap);
            newEntry.setHigh((float) Math.max(newEntry.getHigh(), nowPrice));
            newEntry.setLow((float) Math.min(newEntry.getLow(), nowPrice));

            DataPoint xValue = candleChart.getCandleData().getEntries().get(lastIndex);
            xValue.label = longToStr(sysTime);

            int index = getIndexByTime(sysTime);
            if (index == -1) {
                return;
            }
            xValue.value = index;
            xValue.timestamp = sysTime;
            candleChart.pointView.setTouchPoint(xValue.value, (float) nowPrice);
        } else {
            candleChart.notifyDataSetChanged();
            candleChart.invalidate();
            return;
        }

        // setMainType 201 recomputes the entry's average fields over all entries; the cumulative
        // amount and volume are copied from the push, and every renderer rebuilds its buffers.
        newEntry.setMainType(201, candleChart.getCandleData().getDataSet().getEntries(), isCH, digits);
        AverageEntry averageEntry = (AverageEntry) candleEntries.get(candleEntries.size() - 1).getMainEntry();
        averageEntry.setTotalAmount(fund);
        averageEntry.setTotalVolume(revenue);

        CandleStickRenderer renderer = (CandleStickRenderer) candleChart.getRenderer();
        if (renderer.getAuxRenderer() != null) {
            if (renderer.getAuxRenderer() instanceof MaCandleRenderer) {
                ((MaCandleRenderer) renderer.getAuxRenderer()).setLineOnly(isCH);
            }
            renderer.getAuxRenderer().initBuffers();
        }
        if (renderer.getSubRenderer() != null) {
            renderer.getSubRenderer().initBuffers();
        }
        if (renderer.getMainRenderer() != null) {
            renderer.getMainRenderer().initBuffers();
        }
        candleChart.notifyDataSetChanged();
        candleChart.invalidate();
    }

    /**
     * Five-day counterpart of refreshTimeChart. Buckets end five minutes after the last point's
     * minute: a point at 14:32:10 gives 14:37:00. A new point's x is seconds since firsttime plus
     * tempstart, both left by init5DayTimeData at the last day it placed. It needs at least two
     * points and a push no later than the end of the first module's sessions.
     */
    protected void refresh5DayChart(long sysTime, QuotesBean bean) {
        double nowPrice = bean.getDoubleNowPrice();
        double revenue = bean.getDoubleDealVolume();
        double fund = bean.getDoubleDealMoney();
        if (timeEntries == null || candleEntries == null ||
                candleChart == null || candleChart.getCandleData() == null ||
                timeEntries.size() == 0 || timeEntries.size() == 1 ||
                candleEntries.size() == 0 || candleEntries.size() == 1 ||
                nowPrice == 0) {
            return;
        }

        if (!formatFiveTime(sysTime)) {
            return;
        }

        int lastIndex = timeEntries.size() - 1;
        long lastTimeStamp = timeEntries.get(lastIndex).timestamp;
        long lastMinTimeStamp = lastTimeStamp / 60 / 1000 * 60 * 1000 + 5 * 60 * 1000L;

        if (mFiveOpen != 0.0f) {
            candleChart.getCandleData().getDataSet().setRadius(mFiveOpen);
        }

        if (bean.getDoubleDealVolume() - lastVolum > 0) {
            vGap = NumberUtils.toDouble(bean.holdNum);
        } else {
            vGap = 0;
        }

        if (bean.getDoubleDealMoney() - lastPrice > 0) {
            aGap = NumberUtils.toDouble(bean.holdNum) * bean.getDoubleNowPrice() * oneHandWeight;
        } else {
            aGap = 0;
        }
        lastVolum = bean.getDoubleDealVolume();
        lastPrice = bean.getDoubleDealMoney();

        CandleEntry temp = candleEntries.get(candleEntries.size() - 1);
        if (temp == null || !(temp.getMainEntry() instanceof MovingAverageDataSet)) {
            return;
        }

        CandleEntry newEntry;
        if (sysTime > lastMinTimeStamp) {
            if (candleChart.getHighlighted() != null &&
                    candleChart.getHighlighted().length > 0 &&
                    candleChart.getHighlighted()[0].getIndex() == lastIndex) {
                candleChart.setmIndicesToHightlight(new Sample[]{new Sample(lastIndex + 1, 0f)});
            }
            newEntry = new CandleEntry(lastIndex + 1,
                    (float) nowPrice, (float) nowPrice, (float) nowPrice, (float) nowPrice, (float) vGap,
                    oneHandWeight, aGap, chartType
            );

            // The new entry keeps the previous entry's average mode and day start index, so it
            // stays in the same day block.
            newEntry.setCacuMA5_Type(temp.getCacuMA5type());
            newEntry.setDayStartIndex(temp.getDayStartIndex());

            int xValue = getxvalue(sysTime) + tempstart;
            if (xValue == -1) {
                return;
            }
            candleChart.pointView.setTouchPoint(xValue, (float) nowPrice);
            candleChart.getCandleData().addEntry(new DataPoint(pase5DayXAxis(lastMinTimeStamp), xValue, sysTime));

            candleChart.getCandleData().getDataSet().addEntry(newEntry);
        } else if (sysTime > lastTimeStamp && sysTime <= lastMinTimeStamp) {
            if (candleChart.getCandleData().getDataSet().getEntries().size() - 1 < lastIndex || candleChart.getCandleData().getEntries().size() - 1 < lastIndex) {
                return;
            }

            newEntry = candleChart.getCandleData().getDataSet().getEntries().get(lastIndex);
            newEntry.setClose((float) nowPrice);
            newEntry.setAllPrice(newEntry.getAllPrice() + aGap);
            newEntry.setmVolume(newEntry.getmVolume() + (float) vGap);
            newEntry.setHigh((float) Math.max(newEntry.getHigh(), nowPrice));
            newEntry.setLow((float) Math.min(newEntry.getLow(), nowPrice));

            DataPoint xValue = candleChart.getCandleData().getEntries().get(lastIndex);
            candleChart.pointView.setTouchPoint(xValue.value, (float) nowPrice);
        } else {
            candleChart.notifyDataSetChanged();
            candleChart.invalidate();
            return;
        }

        // Recomputes the moving-average fields with main type 211 and copies the push's cumulative
        // totals into the newest average; the auxiliary renderer is rebuilt only when it is a
        // CandleLineRenderer.
        newEntry.setMainType(211, candleChart.getCandleData().getDataSet().getEntries(), isCH, digits);
        MovingAverageDataSet tmp = null;
        CandleEntry entry = candleEntries.get(candleEntries.size() - 1);
        if (entry.getMainEntry() instanceof MovingAverageDataSet) {
            tmp = (MovingAverageDataSet) entry.getMainEntry();
        }
        if (tmp == null) {
            return;
        }
        tmp.setTotalPrice(fund);
        tmp.setTotalVolume(revenue);

        CandleStickRenderer renderer = (CandleStickRenderer) candleChart.getRenderer();
        if (renderer.getAuxRenderer() instanceof CandleLineRenderer) {
            ((CandleLineRenderer) renderer.getAuxRenderer()).setDetailMode(isCH);
            renderer.getAuxRenderer().initBuffers();
        }
        if (renderer.getMainRenderer() != null) {
            renderer.getMainRenderer().initBuffers();
        }
        candleChart.notifyDataSetChanged();
        candleChart.invalidate();

    }

    /**
     * Applies a live price to the K-line chart. lastIdx is the last real candle, skipping the
     * emptyRight padding, and both it and the one before must exist. vGap and aGap are computed as
     * in the time charts. With isNew the padding slot after the last candle becomes the new
     * candle; otherwise the last candle is amended. Indicators are then recomputed asynchronously.
     */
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
            // The amount gap scales holdNum by the current price and oneHandWeight, which
            // starts at 1.
            aGap = NumberUtils.toDouble(bean.holdNum) * bean.getDoubleNowPrice() * oneHandWeight;
        } else {
            aGap = 0;
        }
        lastVolum = bean.getDoubleDealVolume();
        lastPrice = bean.getDoubleDealMoney();
        if (isNew) {
            Logger.logDebug("CheckRefreshOrAddModel refreshKChart--ts=" + posix + "--ts-last=" + (posix - getLastTime()));
            final String date = longToStr_k(posix, isSingleText);
            // Pass 0 relabels the first padding slot and sets all four prices to the push price.
            // Each later pass adds the new bar to candleBeans and the indicator manager and
            // appends an entry and data point, so the number of trailing entries stays the same.
            for (int i = 0; i < emptyRight + 1; i++) {
                if (i == 0) {
                    final List<CandleEntry> entries = candleChart.getCandleData().getDataSet().getEntries();
                    final CandleEntry candleEntry = entries.get(lastIdx + 1);
                    DataPoint dataEntry = candleChart.getCandleData().getEntries().get(lastIdx + 1);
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
                    this.originSize = candleBeans.size();
                    final CandleEntry candleEntry = new CandleEntry(lastIdx + 1 + i, (float) val, (float) val, (float) val, (float) val, (float) vGap, aGap, chartType);
                    candleChart.getCandleData().addEntry(new DataPoint(date, timeEntries.size(), posix));
                    candleChart.getCandleData().getDataSet().addEntry(candleEntry);
                    MatrixHelper point = candleChart.getTransformer(YAxis.AxisDependency.LEFT);
                    ViewPortHandler viewPortHandler = candleChart.getViewPortHandler();
                    Matrix matrix = viewPortHandler.getMatrixTouch();
                    // After growing by one entry the zoom limits are recomputed and the matrix is
                    // stretched by (n - 2) / (n - 3), e.g. 101 / 100 for 103 entries, to keep the
                    // bar width.
                    viewPortHandler.setMaximumScaleX(QuotesUtils.toBarWidth((float) timeEntries.size()));
                    viewPortHandler.setMinimumScaleX(QuotesUtils.toAlphaScale(timeEntries.size()));
                    float width1 = (float) (timeEntries.size() - 2 + 0) / (float) (timeEntries.size() - 3 + 0);
                    matrix.postScale(width1, 1);
                    // Transforms the span from x 0 to x 1 into pixels, so bs is one bar's
                    // on-screen width.
                    float[] floats = new float[4];
                    floats[0] = 0;
                    floats[1] = 1;
                    floats[2] = 1;
                    floats[3] = 1;
                    point.toPixelsForMode(floats, 401);
                    float bs = floats[2] - floats[0];
                    // tempLast is the content width left after one bar. With room to spare the
                    // view shifts right by half a bar; otherwise it shifts left by half a bar when
                    // the newest entries are off screen. The drag offset is the spare width, or 0.
                    float tempLast = viewPortHandler.getContentWidth() - bs;
                    if (tempLast <= 0 && needsReload) {
                        needsReload = false;
                        candleChart.refreshLayout();
                    }
                    if (tempLast > 0) {
                        matrix.postTranslate(bs / 2.0F, 0);
                    } else if (candleChart.getHighestVisibleXIndex() < timeEntries.size() - emptyRight) {
                        matrix.postTranslate(-bs / 2.0F, 0);
                    }
                    float minOffset = 0;
                    if (tempLast < 0) {
                        minOffset = 0;
                    } else {
                        minOffset = tempLast;
                    }
                    candleChart.setDragOffsetX(minOffset);
                    candleEntry.setType(currIndicatorType, candleChart.getCandleData().getDataSet().getEntries());
                    candleEntry.setLeftType(mainIndicatorType, candleChart.getCandleData().getDataSet().getEntries());
                }
            }
        } else {
            // Amending needs the last real entry in both lists. The newest bar in candleBeans
            // changes with it: close always, high and low only when exceeded, volume and amount
            // accumulated.
            if (candleChart.getCandleData().getDataSet().getEntries().size() - 1 >= lastIdx && candleChart.getCandleData().getEntries().size() - 1 >= lastIdx) {
                final CandleEntry entry = candleChart.getCandleData().getDataSet().getEntries().get(lastIdx);
                int index = candleBeans.size() - 1;
                CandleBean bean = null;
                if (index < candleBeans.size() && index >= 0) {
                    bean = candleBeans.get(index);
                    double val = price;
                    bean.close = val;
                    entry.setClose(price);
                    if (price > entry.getHigh()) {
                        entry.setHigh(price);
                        bean.high = val;
                    }
                    if (price < entry.getLow()) {
                        entry.setLow(price);
                        bean.low = val;
                    }
                    bean.volume = bean.volume + vGap;
                    entry.setmVolume((float) bean.volume);
                    bean.amount = bean.amount + aGap;
                    entry.setAllPrice(bean.amount);
                    if (entry.getLeftEntry() instanceof MovingAverageCrossIndicator) {
                        MovingAverageCrossIndicator crossIndicator = (MovingAverageCrossIndicator) entry.getLeftEntry();
                        Logger.logWarning("chartdebug", "元数据补点：" + crossIndicator.maxValue, "posion = " + index, crossIndicator.hashCode());
                    }
                }
                entry.setType(currIndicatorType, candleChart.getCandleData().getDataSet().getEntries());
                entry.setLeftType(mainIndicatorType, candleChart.getCandleData().getDataSet().getEntries());
                indicatorManager.replaceCandle(bean, index);
            } else {
                return;
            }
        }
        indicatorManager.computeIndicatorsAsync(true, chartType, currentType, quotesIndicatorsUtils.checkedPosition);
        CandleStickRenderer stickRenderer = (CandleStickRenderer) candleChart.getRenderer();
        if (stickRenderer.getSubRenderer() != null) {
            (stickRenderer.getSubRenderer()).initBuffers();
        }
        candleChart.notifyDataSetChanged();
        candleChart.invalidate();
    }


    /**
     * Types 6, 7 and 8 label bars with the date only.
     */
    boolean isSpecialType() {
        return currentType == 6
                || currentType == 8
                || currentType == 7;
    }

    /**
     * Period length in milliseconds for currentType, used for grid alignment and new-candle tests.
     */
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
        // In portrait the chart height is the screen width divided by 1.09, e.g. 1080 px gives
        // 990. The intraday chart shows the long-press panel and scrolls the tick list to its end;
        // 102, 103 and 105 hide the panel, highlight, options and indicator; K-line types show the
        // options row.
        if (isPortrait) {
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) chartContainer2.getLayoutParams();
            params1.height = (int) (DeviceGlobals.screenWidth / 1.09);
            chartContainer2.setLayoutParams(params1);
        }
        switch (currentType) {
            case 101:
                mTimeMoreView.setVisibility(View.VISIBLE);
                ll_option.setVisibility(View.GONE);

                scrollToBottom();
                break;
            case 102:
            case 103:
            case 105:
                mTimeMoreView.setVisibility(View.GONE);
                candleChart.setHighlight((Sample) null);
                ll_option.setVisibility(View.GONE);
                setIndicatorVisible(View.GONE);
                break;
            default:
                // 其他显示指标选择
                mTimeMoreView.setVisibility(View.GONE);
                candleChart.setHighlight((Sample) null);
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

    /**
     * Always formats HH:mm; isSingleText does not change the pattern.
     */
    protected String longToStr(long d, boolean isSingleText) {
        SimpleDateFormat format = getDateFormat("HH:mm");
        return format.format(getDate(d));
    }

    /**
     * xSingleText selects yyyy-MM-dd, otherwise MM-dd HH:mm.
     */
    protected String longToStr_k(long d, boolean xSingleText) {
        SimpleDateFormat format = xSingleText ? getDateFormat("yyyy-MM-dd") : getDateFormat("MM-dd HH:mm");
        return format.format(getDate(d));
    }

    /**
     * Turns an eight-digit yyyyMMdd string into MM/dd; an unparsable string gives an empty label.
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
     * MM/dd HH:mm label for five-day points, or "--" if formatting throws.
     */
    protected String pase5DayXAxis(long ts) {
        try {
            SimpleDateFormat format1 = getDateFormat("MM/dd HH:mm");
            return format1.format(getDate(ts));
        } catch (Exception e) {
            return "--";
        }
    }

    /**
     * Fills the data set's golden-section levels for qid: the stored high labelled 1.000, each
     * selected ratio in the set's iteration order, and the stored low labelled 0.000. Any missing
     * piece (setting off, a zero bound or no ratios) empties both arrays.
     */
    protected void updateGoldenSection(CandleDataSet dataSet) {
        if (dataSet == null) {
            return;
        }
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

    /**
     * Interpolates low + (high - low) × target and rounds to the larger decimal count of the two
     * bounds. Example: high 110.5, low 100.25 and target 0.618 give 106.58.
     */
    float goldenPrice(float high, float low, float target) {
        float result = low + (high - low) * target;
        int o = Math.max(QuotesUtils.countDecimals(RequestSigner.normalize("" + high), false),
                QuotesUtils.countDecimals(RequestSigner.normalize("" + low), false));
        String value = RequestSigner.format(result, o, false);
        return NumberUtils.toFloat(value);
    }

    /**
     * A push counts for the intraday chart only between the first session's start and the last
     * session's end; breaks between sessions pass here and are filtered by getIndexByTime.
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
     * Only the upper bound is checked: the end of the first module's last session.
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

    /**
     * Removes bars with any non-positive price, walking backwards so removals do not shift items
     * still to be visited.
     */
    protected void formatData(ArrayList<CandleBean> candleBeans) {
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

    /**
     * Cleans each session's points walking backwards: non-positive prices go unless the quote is
     * special, as do points outside the session and points whose predecessor is later in time.
     */
    protected void formatData(TimeModule t) {
        for (int i = 0; i < t.region.size(); i++) {
            TimeRegionModule temp = t.region.get(i);
            long start = temp.start;
            long end = temp.end;
            for (int j = temp.quotes.size() - 1; j >= 0; j--) {
                TimePointModule item = temp.quotes.get(j);
                if (!QuotesUtils.isInSpecialList(t.id) && item.price <= 0) {
                    temp.quotes.remove(item);
                    continue;
                }
                long time = item.time;
                if (time < start || time > end) {
                    temp.quotes.remove(item);
                }
                if (j > 0) {
                    TimePointModule last = temp.quotes.get(j - 1);
                    if (last.time > time) {
                        temp.quotes.remove(item);
                    }
                }
            }
        }
    }

    /**
     * Clears isRespond so the delayed message can tell whether a response arrived.
     */
    protected void postShowloading() {
        isRespond = false;
        chartContainer.setVisibility(View.GONE);
        // The chart stays hidden until POST_SHOWLOADING arrives one second later.
        handler.sendEmptyMessageDelayed(POST_SHOWLOADING, 1000);
    }

    protected void invidateData(ArrayList<CandleBean> candleBeans, boolean e, boolean isTypeChage) {
            // The indicator manager gets the same bar list before the entries are built.
            candleChart.setVisibility(View.VISIBLE);
            indicatorManager.setCandles(candleBeans);
            initData(candleBeans, e, isTypeChage);
    }

    protected void setCharIndex() {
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

    /**
     * Styles a data set and both axes. The built-in skin and an external skin get separate
     * palettes, and settingData.isColor swaps rise and fall colours between red and green. The
     * shared block after the branch then overrides text, grid and axis colours and spacing for
     * both skins. Time-chart types disable zoom with a 4 dp border; K-lines allow horizontal zoom
     * only.
     */
    protected void setChartStyle(CandleDataSet set) {

        set.setCardColor(SkinManager.getInstance().getColor(R.color.sk_card_color));
        set.mainTextColor = SkinManager.getInstance().getColor(R.color.sk_main_text);

        // axis
        candleChart.getAxisLeft().setMinSpace(0.5f);
        candleChart.getXAxis().setSpaceMin(0.5f);

        candleChart.getAxisLeft().setMaxSpace(0.5f);
        candleChart.getAxisLeft().setGranularity(5.0f);

        candleChart.getXAxis().setSpaceMax(0.5f);
        if (!SkinManager.getInstance().isExternalSkin()) {
            set.setAxisTextColor(Color.argb(230, 56, 78, 104));

            set.textColor = Color.WHITE;
            set.setBackgroundColor(Color.parseColor("#f9f9f9"));
            set.setBorderColor(Color.argb(128, 0, 0, 0));

            set.setValueColor(getResources().getColor(R.color.public_word_white));
            set.setTransparentColor(Color.argb(0, 0, 0, 0));
            set.setUpperColor(Color.rgb(0xbc, 0x83, 0));
            set.setBlueColor(Color.rgb(25, 163, 214));
            set.setPurpleColor(Color.rgb(207, 125, 200));
            set.setOrangeColor(Color.rgb(241, 134, 31));

            set.axisColor = Color.rgb(0xAE, 0xAE, 0xAE);
            set.fillColors = new int[]{Color.argb(204, 233, 245, 255),
                    Color.argb(204, 233, 245, 255), Color.argb(204, 238, 246, 234)
                    , Color.argb(204, 255, 249, 234), Color.argb(204, 255, 237, 232)};

            set.contentBackgroundColor = Color.rgb(0xFF, 0XFF, 0XFF);

            set.setBeforeYesterdayColor(getResources().getColor(R.color.qo_k_muti_beforyestoday_color));
            set.setYesterdayColor(getResources().getColor(R.color.qo_k_muti_yestoday_color));
            set.setTodayColor(getResources().getColor(R.color.qo_k_muti_today_color));

            if (settingData.isColor()) {
                set.riseColor = getResources().getColor(R.color.qo_k_red_color);
                set.fallColor = getResources().getColor(R.color.qo_k_green_color);
                set.setRedColor(getResources().getColor(R.color.quote_red_color));
                set.setGreenColor(getResources().getColor(R.color.quote_green_color));
                set.maxColor = getResources().getColor(R.color.public_red_maxmin_price);
                set.minColor = getResources().getColor(R.color.public_green_maxmin_price);
                set.volumeUpColor = getResources().getColor(R.color.qo_k_red_color);
                set.volumeDownColor = getResources().getColor(R.color.qo_k_green_color);
                set.setFallLineColor(SkinManager.getInstance().getColor(R.color.quote_green_color));
                set.setRiseLineColor(SkinManager.getInstance().getColor(R.color.quote_red_color));
                set.riseTagTextColor = SkinManager.getInstance().getColor(R.color.qo_cg_more_text);
                set.riseTagBgColor = SkinManager.getInstance().getColor(R.color.qo_cg_more_bg);

                set.fallTagTextColor = SkinManager.getInstance().getColor(R.color.qo_cg_empty_text);
                set.fallTagBgColor = SkinManager.getInstance().getColor(R.color.qo_cg_empty_bg);

            } else {
                set.riseColor = getResources().getColor(R.color.qo_k_green_color);
                set.fallColor = getResources().getColor(R.color.qo_k_red_color);
                set.setRedColor(getResources().getColor(R.color.quote_green_color));
                set.setGreenColor(getResources().getColor(R.color.quote_red_color));
                set.maxColor = getResources().getColor(R.color.public_green_maxmin_price);
                set.minColor = getResources().getColor(R.color.public_red_maxmin_price);
                set.volumeUpColor = getResources().getColor(R.color.qo_k_green_color);
                set.volumeDownColor = getResources().getColor(R.color.qo_k_red_color);
                set.setRiseLineColor(SkinManager.getInstance().getColor(R.color.quote_green_color));
                set.setFallLineColor(SkinManager.getInstance().getColor(R.color.quote_red_color));
                set.fallTagTextColor = SkinManager.getInstance().getColor(R.color.qo_cg_more_text);
                set.fallTagBgColor = SkinManager.getInstance().getColor(R.color.qo_cg_more_bg);

                set.riseTagTextColor = SkinManager.getInstance().getColor(R.color.qo_cg_empty_text);
                set.riseTagBgColor = SkinManager.getInstance().getColor(R.color.qo_cg_empty_bg);

            }

            set.gridColor = Color.argb(178, 0, 0, 0);
            set.overlayColor = ChartColors.MASK_COLOR;
            set.panelTextColor = ChartColors.LABEL_COLOR;
            set.upTickColor = Color.parseColor("#C08800");
            set.upTickFill = Color.parseColor("#B3FFF6E9");

            set.downTickColor = Color.parseColor("#C08800");
            set.downTickFill = Color.parseColor("#B3FFF6E9");

            set.shadowColor = Color.parseColor("#F2CEB8");

            set.lineColor = Color.parseColor("#BEDFF0");

        } else {
            int openTimeCircleColor = Color.rgb(40, 45, 59);

            set.setAxisTextColor(Color.argb(230, 145, 150, 155));
            set.textColor = getResources().getColor(R.color.th_bg_grey_night);
            set.setDimColor(Color.parseColor("#51545C"));
            set.setBorderColor(Color.argb(128, 0, 0, 0));

            set.setValueColor(getResources().getColor(R.color.tr_main_color_gray_light));

            set.contentBackgroundColor = getResources().getColor(R.color.tr_main_color_gray_light);

            set.setBackgroundColor(Color.parseColor("#242731"));
            set.setTransparentColor(Color.argb(0, 0, 0, 0));
            set.setUpperColor(Color.rgb(0xbc, 0x83, 0));

            set.axisColor = Color.rgb(101, 108, 114);

            set.supportColor = Color.parseColor("#00A196");
            set.resistanceColor = Color.parseColor("#3A78C4");
            set.pressureColor = Color.parseColor("#D47D34");

            set.fillColors = new int[]{Color.parseColor("#E6002544"),
                    Color.parseColor("#E6002544"), Color.parseColor("#E60E2F00"),
                    Color.parseColor("#E6372200"), Color.parseColor("#E6381300")};

            set.setBlueColor(Color.rgb(25, 163, 214));
            set.setPurpleColor(Color.rgb(207, 125, 200));
            set.setOrangeColor(Color.rgb(241, 134, 31));

            set.setBeforeYesterdayColor(Color.rgb(244, 135, 30));
            set.setYesterdayColor(Color.rgb(16, 146, 192));
            set.setTodayColor(Color.rgb(203, 99, 194));

            if (settingData.isColor()) {
                set.riseColor = getResources().getColor(R.color.qo_k_red_color);
                set.fallColor = getResources().getColor(R.color.qo_k_green_color);
                set.setRedColor(SkinManager.getInstance().getColor(R.color.quote_red_color));
                set.setGreenColor(SkinManager.getInstance().getColor(R.color.quote_green_color));
                set.maxColor = getResources().getColor(R.color.public_red_maxmin_price);
                set.minColor = getResources().getColor(R.color.public_green_maxmin_price);
                set.volumeUpColor = getResources().getColor(R.color.public_volum_red_color);
                set.volumeDownColor = getResources().getColor(R.color.public_volum_green_color);
                set.setFallLineColor(SkinManager.getInstance().getColor(R.color.quote_green_color));
                set.setRiseLineColor(SkinManager.getInstance().getColor(R.color.quote_red_color));
                set.riseTagTextColor = SkinManager.getInstance().getColor(R.color.qo_cg_more_text);
                set.riseTagBgColor = SkinManager.getInstance().getColor(R.color.qo_cg_more_bg);

                set.fallTagTextColor = SkinManager.getInstance().getColor(R.color.qo_cg_empty_text);
                set.fallTagBgColor = SkinManager.getInstance().getColor(R.color.qo_cg_empty_bg);

            } else {
                set.riseColor = getResources().getColor(R.color.qo_k_green_color);
                set.fallColor = getResources().getColor(R.color.qo_k_red_color);
                set.setRedColor(SkinManager.getInstance().getColor(R.color.quote_green_color));
                set.setGreenColor(SkinManager.getInstance().getColor(R.color.quote_red_color));
                set.maxColor = getResources().getColor(R.color.public_green_maxmin_price);
                set.minColor = getResources().getColor(R.color.public_red_maxmin_price);
                set.volumeUpColor = getResources().getColor(R.color.public_volum_green_color);
                set.volumeDownColor = getResources().getColor(R.color.public_volum_red_color);
                set.setRiseLineColor(SkinManager.getInstance().getColor(R.color.quote_green_color));
                set.setFallLineColor(SkinManager.getInstance().getColor(R.color.quote_red_color));
                set.fallTagTextColor = SkinManager.getInstance().getColor(R.color.qo_cg_more_text);
                set.fallTagBgColor = SkinManager.getInstance().getColor(R.color.qo_cg_more_bg);

                set.riseTagTextColor = SkinManager.getInstance().getColor(R.color.qo_cg_empty_text);
                set.riseTagBgColor = SkinManager.getInstance().getColor(R.color.qo_cg_empty_bg);

            }

            set.gridColor = Color.argb(178, 178, 178, 178);
            candleChart.getXAxis().setTextColor(Color.parseColor("#9BACC2"));
            candleChart.getXAxis().setGridColor(Color.parseColor("#282d3B"));
            candleChart.getXAxis().setAxisLineColor(Color.parseColor("#242731"));
            candleChart.getAxisLeft().setTextColor(Color.parseColor("#B59BACC2"));
            candleChart.getAxisLeft().setGridColor(Color.parseColor("#282d3B"));
            candleChart.getAxisLeft().setAxisLineColor(Color.parseColor("#242731"));

            set.overlayColor = ChartColors.DARK_MASK_COLOR;
            set.panelTextColor = ChartColors.LIGHT_TEXT_COLOR;


            set.upTickColor = Color.parseColor("#FFBB00");
            set.upTickFill = Color.parseColor("#B3402600");

            set.downTickColor = Color.parseColor("#FFBB00");
            set.downTickFill = Color.parseColor("#B3402600");


            set.shadowColor = Color.parseColor("#6D3C1D");

            set.lineColor = Color.parseColor("#17455D");
        }
        // Settings from here on apply to both skins and replace some values set in the branch
        // above.
        set.labelSize = RequestSigner.dpToPx(getApplicationContext(), 20f);
        set.setHollowColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        set.labelTextColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
        candleChart.getXAxis().setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        candleChart.getAxisLeft().setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        candleChart.getXAxis().setGridColor(SkinManager.getInstance().getColor(R.color.sk_weight_line));
        candleChart.getAxisLeft().setGridColor(SkinManager.getInstance().getColor(R.color.sk_weight_line));
        candleChart.getXAxis().setAxisLineColor(SkinManager.getInstance().getColor(R.color.qo_chart_grid_color));
        candleChart.getAxisLeft().setAxisLineColor(SkinManager.getInstance().getColor(R.color.qo_chart_grid_color));
        candleChart.getXAxis().setSpaceMax(0.0f);
        candleChart.getAxisLeft().setMaxSpace(0.0f);
        candleChart.getXAxis().setGridLineWidth(0.0f);
        candleChart.getAxisLeft().setGridLineWidth(0.0f);
        set.setAxisTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text_85alph));
        set.gridColor = SkinManager.getInstance().getColor(R.color.sk_main_text_60alph);
        set.setTimeStrokeColor(getResources().getColor(R.color.qo_chart_time_stroke));
        set.setAxisTextColor2(SkinManager.getInstance().getColor(R.color.sk_main_text));
        set.setAxisLineColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        set.setTimeFillColor(getResources().getColor(R.color.qo_chart_time_full));
        set.infoColor = SkinManager.getInstance().getColor(R.color.sk_card_infor_90);
        set.resistanceColor = Color.parseColor("#3A78C4");
        set.setDimColor(SkinManager.getInstance().getColor(R.color.sk_dim_text_color));
        set.midLineColor = SkinManager.getInstance().getColor(R.color.public_blue_color);
        set.highlightTextColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
        set.priceTextColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
        set.subTextColor = SkinManager.getInstance().getColor(R.color.sk_main_sub_text);

        if (digits != -1) {
            // 设置y轴小数点
            candleChart.getAxisLeft().setValueFormatter(new DecimalValueFormatter(digits));
            set.decimalDigits = digits;
        }
        set.valueTextColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
        set.avgLineColor = getResources().getColor(R.color.qo_time_avg);
        // Indicator colours come after the palettes and replace the resistance, support, pressure,
        // rise and fall line, mid line and line colours set above.
        setIndicatorColors(set);

        set.titleTextColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);

        set.setStrokeStyle2(Paint.Style.STROKE);

        set.setStrokeStyle(Paint.Style.FILL);

        set.setFillStyle(Paint.Style.STROKE);

        set.setHighlightWidth((float) AppUtils.dpToPx(getApplicationContext(), 1));
        set.setBorderWidth((float) RequestSigner.dpToPx(getApplicationContext(), 0));
        set.setTickColor(AppUtils.dpToPx(this, 0f));
        set.setDrawBorders(false);
        candleChart.getAxisLeft().setDrawLabels(false);
        candleChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        candleChart.getAxisLeft().setDataSet(set);
        candleChart.getAxisRight().setDataSet(set);
        candleChart.getAxisLeft().setPosition(YAxis.LabelPosition.INSIDE_CHART);
        candleChart.getAxisRight().setDrawAxisLine(false);
        candleChart.getAxisRight().setDrawLabels(true);

        if (currentType == 101 || currentType == 102 || currentType == 103 || currentType == 105) {
            candleChart.setScaleEnabled(false);
            set.setBorderWidth((float) RequestSigner.dpToPx(getApplicationContext(), 4));

        } else {
            candleChart.setScaleEnabled(true);
            candleChart.setScaleYEnabled(false);
            set.setBorderWidth((float) RequestSigner.dpToPx(getApplicationContext(), 0));
        }

        candleChart.setAutoScaleMinMaxEnabled(true);

        candleChart.setDrawGridBackground(false);
        candleChart.setmTouchUpClear(true);
        candleChart.dragHintEnabled = true;
        candleChart.dragHintOffset = candleChart.getViewPortHandler().getContentRect().width() * 0.5f;
        updateGoldenSection(set);
    }

    /**
     * Indicator line colours from resources, applied after the skin palettes.
     */
    private void setIndicatorColors(CandleDataSet set) {
        set.resistanceColor = getResources().getColor(R.color.qo_indi_support_core);
        set.pressureColor = getResources().getColor(R.color.qo_indi_support_pressure);
        set.supportColor = getResources().getColor(R.color.qo_indi_support_support);

        set.setRiseLineColor(getResources().getColor(R.color.qo_indi_cg_red));
        set.setFallLineColor(getResources().getColor(R.color.qo_indi_cg_green));
        set.midLineColor = getResources().getColor(R.color.qo_indi_cg_line);

        set.silverColor = getResources().getColor(R.color.qo_indi_bdsb_slive);
        set.goldColor = getResources().getColor(R.color.qo_indi_bdsb_gold);

        set.maColors = new int[]{getResources().getColor(R.color.qo_indi_ma1), getResources().getColor(R.color.qo_indi_ma2),
                getResources().getColor(R.color.qo_indi_ma3), getResources().getColor(R.color.qo_indi_ma4), getResources().getColor(R.color.qo_indi_ma5),
                getResources().getColor(R.color.qo_indi_ma6), getResources().getColor(R.color.qo_indi_ma7), getResources().getColor(R.color.qo_indi_ma8)};

        set.sarColor = getResources().getColor(R.color.qo_indi_sar);

        set.lineColor = getResources().getColor(R.color.qo_indi_bbi);
    }

    // 各交易时段的总秒数，含首段之前与末段之后的间隔
    protected long getEndTime(TimeModule bean) {
        // Example: a day from 09:00 to 15:00 with sessions 09:30–11:30 and 13:00–15:00 gives 1800
        // + 7200 + 7200 + 0 = 16200 seconds.
        long rtLong = 0;
        for (int i = 0, length = bean.region.size(); i < length; i++) {
            TimeRegionModule time = bean.region.get(i);
            rtLong += (time.end - time.start) / 1000;
            if (i == 0) {
                rtLong += (time.start - bean.starttime) / 1000;
            }
            if (i == length - 1) {
                rtLong += (bean.endtime - time.end) / 1000;
            }
        }
        return rtLong;
    }

    /**
     * Builds the intraday chart from one day module. Points are cleaned, a point is added at the
     * first session start, and per-session tables are filled so each x index is the seconds since
     * its session start plus the length of earlier sessions. Example: sessions 09:00–10:15 and
     * 10:30–11:30 put a 10:31 point at 60 + 4500 = 4560.
     */
    protected void initTimeData(TimeModule data) {
        mTimeMoreView.setViewVisible(true);
        candleChart.setVisibility(View.VISIBLE);

        candleChart.pointView.visible = true;
        // the chart library draws the high and low labels of the time line whenever its data set is filled
        formatData(data);

        // Nothing is drawn for a module without sessions, although the chart was already made
        // visible.
        if (data.region.size() == 0)
            return;

        ArrayList<CandleEntry> yVals2 = new ArrayList<CandleEntry>();

        ArrayList<DataPoint> pointEntries = new ArrayList<DataPoint>();

        chartType = 201;
        candleChart.customMinX = 0;
        candleChart.customMaxX = getEndTime(data);
        firsttime = data.region.get(0).start;

        addFullPoint(data);
        // xAxisValue holds an (x, 0) pair per boundary and xAxisLabels one label per boundary: the
        // first session start, each later session start and the last end.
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
        tempstart = 0;
        entryIndex = 0;
        commonTimeData(yVals2, pointEntries, data, xAxisValue,
                xAxisLabels, 201, 0, 0);
        indicatorManager.setXValues(timeIndexMap);
        // pointEntries is not empty here, because commonTimeData adds a placeholder point when
        // there were no quotes.
        indicatorManager.setTimeRegions(data.region,
                pointEntries.get(pointEntries.size() - 1).timestamp);

        // Average mode 1 only when the day's totals, summed by commonTimeData, are both positive.
        for (int i = 0; i < yVals2.size(); i++) {
            CandleEntry ce = yVals2.get(i);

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
            if (isCH) {
                candleChart.getCandleData().getDataSet().barSpace = .73f;
                OnRightIndexChange(8, false);
            } else {
                candleChart.getCandleData().getDataSet().barSpace = .95f;
            }
            candleChart.invalidate();
            candleChart.refreshLayout();
        }

        reLayoutFullScreen(candleChart.getCandleData().getDataSet().barSpace);
    }

    /**
     * Brings the time charts in line with isCH after a detail arrives. When isCH changed since the
     * last draw, entry types and renderers are rebuilt with the current multiplier; bar space is
     * reset either way.
     */
    protected void refreshChart() {
        if ((currentType == 105 || currentType == 101)) {
            int mainType = currentType == 101 ? 201 : 211;
            if (isCH != lastIsCH) {
                if (candleChart.getCandleData() == null)
                    return;
                List<CandleEntry> entries = candleChart.getCandleData()
                        .getDataSet().getEntries();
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
                    candleChart.getCandleData().getDataSet().barSpace = .73f;
                    OnRightIndexChange(8, false);
                } else {
                    candleChart.getCandleData().getDataSet().barSpace = .95f;
                }
                candleChart.invalidate();
                candleChart.refreshLayout();
            }
        }

        if (candleChart.getCandleData() != null)
            reLayoutFullScreen(candleChart.getCandleData().getDataSet().barSpace);
    }

    /**
     * Converts one day module into entries. For type 201 it fills the session tables and axis
     * boundaries; for 211 it advances tempstart only over sessions with points and stores the
     * day's first x at index start × 2 of xAxisValue. Each point's x is its seconds since the
     * session start plus tempstart, and the day's total volume and amount end up on the module.
     */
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
                if (data.region.size() == 1) {
                    shour = longToStr(region.end, true);
                    xAxisLabels[1] = shour;
                }
                // Boundary j + 1 is this session's end x; xAxisValue[2k] holds the x of boundary
                // k.
                int xAlex = start * data.region.size() + 2 * (j + 1);
                xAxisValue[xAlex] = getxvalue(region.end) + tempstart;
                xAxisValue[xAlex + 1] = 0;
            } else if (type == 211) {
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

                if(oneHandWeight < 1){
                    oneHandWeight = 1;
                }

                double turnover = NumberFormatter.parseDouble(obj.a);
                double open = NumberFormatter.parseDouble(obj.o);
                double close = NumberFormatter.parseDouble(obj.c);

                // Time-chart points go through addTimedata, which drops points whose x moves
                // backwards; five-day points are always added with their day index.
                if (type == 201) {
                    addTimedata(yVals2, pointEntries, longToStr(obj.time), entryIndex, obj.time,
                            high, low, open, close, volume, turnover);
                    timeIndexMap.put(obj.time, entryIndex);
                } else {
                    String s5 = pase5DayXAxis(obj.time);
                    addFiveDayData(yVals2, pointEntries, s5, entryIndex, obj.time, high, low,
                            open, close, volume, turnover, day);
                }

                // The last point of each session moves the touch marker.
                if (i == region.quotes.size() - 1) {
                    candleChart.pointView.setTouchPoint(entryIndex, (float) obj.price);

                }

            }
            // For five-day charts entryIndex ends at the session's end x, where init5DayTimeData
            // starts the next day.
            if (type == 211 && region.quotes.size() > 0) {
                entryIndex = getxvalue(region.end) + tempstart;
            }
        }
        if (type == 201) {
            // With no points the chart gets one flat point at the first session start priced at
            // the previous close; if that is still 0, shouldPostRefreshDetail lets refreshDetail
            // set it later.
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
        data.totalVol = vol;
        data.totalAmount = amo;

    }

    /**
     * Creates the data set from candleEntries and timeEntries, styles it, sets the previous close
     * as reference when known, and installs it with zoom and drag off and the viewport reset.
     * Every entry then gets the main type, and the renderers are recreated with only an auxiliary
     * one of this type.
     */
    protected void commonTimeChart(float[] xAxisValue, String[] xAxisLabels, int type) {

        CandleDataSet set1 = null;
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

        candleChart.setScaleEnabled(false);
        candleChart.setDragEnabled(false);

        CandleData cd = new CandleData(timeEntries, set1);

        cd.setSpecialQuote(QuotesUtils.isInSpecialList(qid));
        candleChart.getViewPortHandler().setScale(1, 1);
        candleChart.setData(cd);
        List<CandleEntry> entries = candleChart.getCandleData().getDataSet().getEntries();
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
     * Builds a multi-day chart. Empty input or a zero earliest start shows a toast on the next
     * handler turn. Labels and boundaries come from the first module only, and a flat entry with
     * volume -1 separates consecutive days. A point's offset is seconds since its session start
     * plus earlier sessions of that day plus the gap before the first session.
     */
    protected void commonDayData(List<TimeModule> list, int type) {

        if (list == null || list.size() == 0) {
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

        candleChart.customMinX = 0;
        candleChart.customMaxX = getEndTime(list.get(0));
        long otime = list.get(0).starttime;

        // otime becomes the earliest start time of all modules.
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
            if (k != 0) {
                try {
                    if (yVals2.size() != 0) {
                        int lastIndex = yVals2.size() - 1;
                        CandleEntry ce = yVals2.get(lastIndex);
                        // Day separator priced at the previous close when entries exist, otherwise
                        // at this day's first price, otherwise at the first price of the module at
                        // index 2; failures there are only logged.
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
            long dayTime = 0;
            for (int j = 0; j < len; j++) {
                TimeRegionModule region = data.region.get(j);
                baseTime = region.start;
                if (j == 0) {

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

                // Only the first module defines the x axis; later modules add entries but no axis
                // points.
                if (k == 0) {

                    if (j == 0) {
                        int xAxIndex = 2 * (j + 1);
                        xAxisValue[xAxIndex] = getMutixvalue(region.end, true)
                                + dayTime + temp;
                        xAxisValue[xAxIndex + 1] = 0;
                        // axis points every 30 seconds before the first trading region
                        long time = data.starttime;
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
                    while (time < region.end) {
                        time = time + 5 * 60 * 1000;
                        temptime = getMutixvalue(time) + dayTime + temp;
                        pointEntries.add(new DataPoint(longToStr(time), temptime,
                                time));
                    }
                    if (j == len - 1) {

                        xAxisValue[xAxIndex] = getMutixvalue(region.end, true)
                                + dayTime + temp + endTemp;
                        xAxisValue[xAxIndex + 1] = 0;
                        // axis points every 30 seconds after the last trading region
                        time = region.end;
                        while (time < data.endtime) {
                            time = time + 30 * 1000;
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

                    yVals2.add(new CandleEntry(yVals2.size(), yvalue, yvalue,
                            xx, yvalue, obj.time, chartType));
                }
            }

        }
        //全是盘前数据的时候
        if (yVals2.size() == 0) {
            // With no points at all, the axis shrinks to the first start time and a single entry
            // at the previous close.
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
        candleChart.setScaleEnabled(false);
        candleChart.setDragEnabled(false);
        CandleData cd = new CandleData(pointEntries, set1);
        candleEntries = new ArrayList<CandleEntry>();
        candleEntries.addAll(yVals2);
        timeEntries = new ArrayList<DataPoint>();
        timeEntries.addAll(pointEntries);

        candleChart.getViewPortHandler().setScale(1, 1);

        candleChart.setData(cd);


    }

    /**
     * Builds the five-day chart placing modules right to left: the last module in the list is
     * drawn first at x 0, and each later day starts at the entryIndex where the previous one
     * ended. That first-placed module's sp becomes mFiveOpen. Each day gets an MM/dd label, and
     * its entries get average mode 1 only when that day's totals are positive.
     */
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
        candleChart.customMinX = 0;
        candleChart.customMaxX = totalTime;
        candleChart.starView.visible = true;
        candleChart.starViews.drawEnabled = true;
        floatBuffer = new float[modules.size() * 2];
        dateLabels = new String[modules.size()];
        tempstart = 0;

        entryIndex = 0;
        fiveDaySize = modules.size();
        mFiveOpen = 0f;
        priceList = new ArrayList<>();

        // size marks where the current day's entries begin in list, so the average mode is set per
        // day.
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
            size = list.size();
        }

        if (list.size() != 0)
            candleChart.setmIndicesToHightlight(new Sample[]{new Sample(list.size() - 1, 0)});

        // The lists are published and the redraw message sent only on a five-day screen with a
        // module id matching qid; with an empty list the id stays empty, so normally nothing is
        // sent and the caller clears the chart itself.
        if (currentType == 105) {
            candleEntries = new ArrayList<>();
            timeEntries = new ArrayList<>();
            candleEntries.addAll(list);
            timeEntries.addAll(array);
            if (!TextUtils.equals(qid, id))
                return;
            handler.sendEmptyMessage(FIVE_DAY_CHART_INVALIDATA);
        }
    }

    /**
     * Builds a multi-day chart from a copy of the list, then joins the module dates with "|" for
     * the day renderer. Success is recorded even if the type changed meanwhile, but drawing stops
     * unless the requested type is still on screen.
     */
    protected void initMultiTimeData(List<TimeModule> modules, int type) {

        if (handler == null)
            return;

        chartType = 203;

        List<TimeModule> templist = new ArrayList<>(modules);
        commonDayData(templist, 203);

        String tempTimeStr = "";
        for (int i = 0; i < templist.size(); i++) {
            if (i == 0)
                tempTimeStr += templist.get(i).date;
            else
                tempTimeStr += "|" + templist.get(i).date;
        }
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
        candleChart.getCandleData().getDataSet().barSpace = 0.95f;
        reLayoutFullScreen(candleChart.getCandleData().getDataSet().barSpace);
        candleChart.postInvalidate();
    }

    protected void addHistoryData(ArrayList<CandleBean> list) {
        // originSize is the bar count before the older page is prepended; initData scales the zoom
        // by the new size over this.
        originSize = candleBeans.size();

        // 将新加载到的数据加到原始数据头部
        candleBeans.addAll(0, list);
        invidateData(candleBeans, true, true);
    }

    /**
     * Builds the K-line chart from bars. Bars with bad prices go unless the quote is special; max
     * and min record the price range (0 for an empty list); emptyRight padding entries repeat the
     * newest bar's values with timestamp 0. Drawn lines are aligned to the x indices, then the
     * data set is styled and installed and both indicators reapplied.
     */
    protected void initData(ArrayList<CandleBean> list, boolean backHold,
                          boolean isMulty) {

        if (!QuotesUtils.isInSpecialList(qid)) {
            formatData(list);
        }

        candleEntries = new ArrayList<>();
        timeEntries = new ArrayList<>();
        chartType = 202;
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
        dataSet.visibleOffset = emptyRight;
        dataSet.setDrawIndex(301);
        dataSet.setDrawHighlight(true);

        candleChart.setTouchEnabled(true);
        candleChart.setDragEnabled(true);
        CandleData data = new CandleData(timeEntries, dataSet);
        candleChart.setData(data);


        OnRightIndexChange(currIndicatorType, true);
        OnLeftIndexChange(mainIndicatorType, true);

        candleChart.getAxisRight().setTextSize(8f);
        candleChart.getAxisLeft().setTextSize(8f);
        candleChart.getXAxis().setTextSize(8f);

        candleChart.getCandleData().getDataSet().visible = showVT;
        candleChart.getCandleData().getDataSet().barSpace = 0.73f;
        reLayoutFullScreen(candleChart.getCandleData().getDataSet().barSpace);

        // backHold restores the view after a history page: the zoom grows in proportion to the
        // entry count and the view moves left past the new bars. Example: scale 2 with 100 bars
        // growing to 200 gives about 4, padding included. Without a snapshot nothing is adjusted.
        if (backHold) {

            if (chartHelper == null)
                return;

            float[] values = new float[9];
            chartMatrix.getValues(values);
            Logger.logWarning("QuotesTrade::", "values:\t" + Arrays.toString(values));
            float startScale = values[Matrix.MSCALE_X];

            ViewPortHandler viewPortHandler = candleChart.getViewPortHandler();

            viewPortHandler.setMaximumScaleX(QuotesUtils.toBarWidth(timeEntries.size()));
            viewPortHandler.setMinimumScaleX(QuotesUtils.toAlphaScale(timeEntries.size()));

            float currScale = startScale * timeEntries.size() / originSize;

            Matrix nmatrix = viewPortHandler.getMatrixTouch();
            nmatrix.setScale(1f, 1f);
            nmatrix.postScale(currScale, 1f);

            float perc = (timeEntries.size() - originSize - emptyRight) / (float) timeEntries.size(); // scale > 显示
            float left = -(((chartHelper.contentRight() - chartHelper.contentLeft()) * currScale) * perc);

            nmatrix.postTranslate(left, 0);

        } else {

            // A fresh load starts at the minimum zoom for the entry count and scrolls so the
            // newest bars sit at the right edge. The first time in QuotesTradeActivity with the
            // help flag set, the view stops half a screen earlier, the golden-section guide
            // appears and the flag is cleared.
            ViewPortHandler viewPortHandler = candleChart.getViewPortHandler();

            viewPortHandler.setMaximumScaleX(QuotesUtils.toBarWidth(timeEntries.size()));
            viewPortHandler.setMinimumScaleX(QuotesUtils.toAlphaScale(timeEntries.size()));

            Matrix nMatrix = viewPortHandler.getMatrixTouch();

            float minScaleTemp = QuotesUtils.toMinScale(timeEntries.size());

            nMatrix.setScale(1f, 1f);
            nMatrix.postScale(minScaleTemp, 1f);

            float left;
            if ((this instanceof QuotesTradeActivity) && preferences.isShowTradeChartHelp1()) {

                left = -((viewPortHandler.contentRight() - viewPortHandler.contentLeft()) * (QuotesUtils.toMinScale(timeEntries.size()) - 0.5f));

                ((ChartTouchListener) candleChart.getmChartTouchListener()).resetOffset();
                showGoldenGuide();
                preferences.setShowTradeChartHelp1(false);

            } else {

                left = -((viewPortHandler.contentRight() - viewPortHandler.contentLeft()) * (QuotesUtils.toMinScale(timeEntries.size()) - 1));

            }

            nMatrix.postTranslate(left, 0);

        }
        candleChart.setKlineData(drawLineDataManager.getLineDataList());

        drawLineDataManager.save();
        candleChart.invalidate();
    }

    /**
     * Prepends a copy of the first available point, timed at firsttime for the intraday chart or
     * baseTime otherwise, so the line starts at the session start. The copy goes into the first
     * session's list even when the point came from a later session; modules without points are
     * left unchanged.
     */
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
     * Seconds since firsttime, e.g. 90 for a time 1.5 minutes later; commonTimeData and
     * prepareCalendarData move firsttime.
     */
    public int getxvalue(long timestamp) {
        return (int) ((timestamp - firsttime) / 1000);
    }

    /**
     * Finds the session containing the time and returns the seconds into that session plus the
     * session's first x index; -1 for a time between sessions. Empty tables fall back to
     * getxvalue.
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

    private int calcSegmentIndex(long timestamp, long startTime, long startIndex) {
        return (int) ((timestamp - startTime) / 1000 + startIndex);
    }

    public int getMutixvalue(long timestamp) {
        return getMutixvalue(timestamp, false);
    }

    /**
     * Seconds since baseTime; without isweek only the part within one day counts, e.g. 25 hours
     * after baseTime gives 3600.
     */
    public int getMutixvalue(long timestamp, boolean isweek) {
        if (isweek) {
            return (int) ((timestamp - baseTime) / (1000));
        }
        return (int) (((timestamp - baseTime) % (86400 * 1000)) / (1000));
    }

    /**
     * Draws calendar markers on the intraday chart only. A new auxiliary renderer is created, so
     * line-only mode and bank positions are set on it again before the markers. Markers with a
     * negative type also go to the second star view, and uimode resets zoom and shows the stars.
     */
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
                if (markers.get(i).type < 0) {
                    refreshTag = true;
                }
            }
            ((MaCandleRenderer) renderer.getAuxRenderer()).setMarkers(markers);
            chart.starViews.setCalendarLights(markers);
            if (refreshTag) {
                chart.starView.setCalendarLights(markers);
                chart.starView.invalidate();
            }
            if (uimode) {
                chart.getViewPortHandler().setScale(1f, 1f);
                chart.invalidate();
                chart.starViews.setVisibility(View.VISIBLE);
                chart.starViews.invalidate();
            }
        }
        initCalendarIndex(markers, chart);

    }

    /**
     * Turns events into markers at intraday x positions. An event's time must fall in a session;
     * firsttime is then set to that session's start, a side effect later getxvalue callers see,
     * and the x is its seconds into the session plus the session's first index. A marker's type is
     * the highest item level, negated if any item is flagged; events outside sessions are dropped.
     */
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
                        firsttime = pointTimes[j];
                        offset = kLineTimes[j];
                        exist = true;
                        break;
                    }
                }
            }
            if (exist) {
                marker.timestamp = getxvalue(timestamp) + offset;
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
                    item.extraText = RequestSigner.formatDate(new Date(RequestSigner.toMillis(model.timestamp)), "HH:mm:ss");
                    item.level = NumberUtils.toInt(model.level);
                    item.effects = model.influenceDesc;
                    marker.items.add(item);
                }

                marker.type = level;
                if (big) marker.type = -level;

                markers.add(marker);
            }
        }

        return markers;
    }

    /**
     * Tags entries near each marker with its list index through their AverageEntry: up to five
     * entries from three before the nearest x index to one after it. Markers landing on index 0 or
     * on the last point are skipped.
     */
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
                    for (int s = 0; s < 5; s++) {
                        if (edex + s - 3 >= 0 && edex + s - 3 < chart.getCandleData()
                                .getDataSet().getEntries().size()) {
                            CandleEntry entry = chart.getCandleData().getDataSet().getEntries()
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
     * Binary search over x values. An exact hit walks back to the first equal entry; otherwise the
     * final centre is compared with its neighbour on the side the search last moved from, and the
     * nearer wins. Example: values 0, 60, 120 and x 100 end at centre 2, and 120 is nearer than
     * 60, so 2 is returned.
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

    /**
     * 获取K线配置
     *
     * @param mQid
     */
    protected void getKLineConfig(String mQid) {
        // 初始化成功标志
        isGetConfigSucess = false;
        // isGetConfigSucess was cleared just before, so pushes use the period fallback until the
        // new config arrives.
        presenter.loadKLineConfig(mQid);
    }

    /**
     * 设置全屏的时候候指标的UI,其他界面的指标请在具体的界面实现
     *
     * @param ratio
     */
    public void reLayoutFullScreen(final float ratio) {
        // Runs on a later pass of the indicator row. Time-chart types hide the row; K-lines place
        // it at (chartHeight - 14 dp) × ratio - 16 dp minus 2 dp in portrait or plus 6 dp in
        // landscape. Example at density 1: height 800 and ratio 0.73 give 573 - 16 - 2 = 555.
        rvIndicator.post(new Runnable() {
            @Override
            public void run() {
                if (currentType == 101 ||
                        currentType == 102 ||
                        currentType == 103 ||
                        currentType == 105) {
                    rvIndicator.setVisibility(View.GONE);
                    return;
                }
                if (rvIndicator == null) {
                    return;
                }

                int rvIndicatorDp = RequestSigner.dpToPx(QuotesBaseActivity.this.getApplicationContext(), 16f);
                int textSizeNonnalDp = RequestSigner.dpToPx(QuotesBaseActivity.this.getApplication(), 14);

                rvIndicator.setVisibility(View.VISIBLE);
                //移动指标所以K线需要往上拉
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rvIndicator.getLayoutParams();

                int diffDp = isPortrait ? RequestSigner.dpToPx(QuotesBaseActivity.this.getApplicationContext(), 2) :
                        RequestSigner.dpToPx(QuotesBaseActivity.this.getApplicationContext(), -6);
                int topMargin = (int) ((chartHeight - textSizeNonnalDp) * ratio) - rvIndicatorDp - diffDp;
                params.topMargin = topMargin;
                params.leftMargin = RequestSigner.dpToPx(QuotesBaseActivity.this.getApplication(), 0);
                rvIndicator.setLayoutParams(params);
                rvIndicator.setVisibility(View.VISIBLE);
            }
        });

    }


    /**
     * 计算文本的数量
     *
     * @param text
     * @param textWidth 文字大小，单位是dp
     */
    public String[] getStrs(String text, int textWidth) {
        // Splits a marker label into at most two lines that fit the calendar width minus 3 dp,
        // measured at textWidth dp, and sets barWidth to getCalendarWidth as a side effect. The
        // first line is the longest prefix from five characters up that fits; the rest stays whole
        // if it fits or is cut two characters before overflow and given "...". Any failure, such
        // as text shorter than the probe, returns the whole text.
        try {
            Paint paint = new Paint();
            paint.setTextSize(AppUtils.dpToPx(this, (float) textWidth));
            candleChart.getCandleData().getDataSet().barWidth = getCalendarWidth();


            int chartWidth = (int) (candleChart.getCandleData().getDataSet().barWidth - AppUtils.dpToPx(this, 3.0F));
            if (paint.measureText(text) < chartWidth) {
                return new String[]{text};
            }
            String result1 = "";
            int num = 0;

            for (int i = 5; i < 100; i++) {
                result1 = text.substring(0, i);
                float measureTextLength = paint.measureText(result1);
                if (measureTextLength >= chartWidth) {
                    num = i - 1;
                    result1 = text.substring(0, num);
                    break;
                }

            }
            String result2 = text.substring(num);
            String result3 = "";
            if (paint.measureText(result2) < chartWidth) {
                return new String[]{result1, result2};
            } else {
                for (int k = 5; k < 100; k++) {
                    result3 = result2.substring(0, k);
                    if (paint.measureText(result3) >= chartWidth) {
                        result3 = result2.substring(0, k - 2);
                        break;
                    }
                }
            }
            return new String[]{result1, result3 + "..."};

        } catch (Exception e) {
            return new String[]{text};
        }

    }

    protected void OnRightIndexChange(int indicatorIndex) {
        OnRightIndexChange(indicatorIndex, false);
    }

    /**
     * K图右侧的指标切换
     *
     * @param indicatorIndex
     * @param bAnimation
     */
    protected void OnRightIndexChange(int indicatorIndex, boolean bAnimation) {
        // Right-hand index: axis labels show only for index 0; every entry's type is set, the main
        // renderer recreated and its colours applied. bAnimation skips the redraw for callers that
        // redraw themselves.
        candleChart.setmAutoScaleLastLowestVisibleXIndex(null);
        YAxis yAxisRight = candleChart.getAxisRight();
        if (indicatorIndex == 0) {
            yAxisRight.setDrawLabels(true);
        } else {
            yAxisRight.setDrawLabels(false);
        }
        try {
            List<CandleEntry> min = candleChart.getCandleData().getDataSet().getEntries();
            for (CandleEntry aMin : min) {
                aMin.setType(indicatorIndex, min);
            }
            ((CandleStickRenderer) candleChart.getRenderer()).createMainRenderer(indicatorIndex);
            applySubIndicatorColors(indicatorIndex);

            if (!bAnimation) {
                candleChart.getCandleData().notifyDataChanged();
                candleChart.postInvalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void OnLeftIndexChange(int indicatorIndex) {
        OnLeftIndexChange(indicatorIndex, false);
    }

    /**
     * K图左侧的指标切换
     *
     * @param indicatorIndex
     * @param bAnimation
     */
    protected void OnLeftIndexChange(int indicatorIndex, boolean bAnimation) {
        //CG切换零轴和查看更多的时候需要标记一下
        cgCheckSubcribe();

        // Left-hand index: 99 recomputes indicators from candleBeans asynchronously and 100
        // requests day data that kChartDaySuccess applies; then every entry's left type is set and
        // the sub renderer recreated.
        candleChart.setmAutoScaleLastLowestVisibleXIndex(null);

        if (indicatorIndex == 99) {//跳转到查看更多，指标计算重新计算一遍
            indicatorManager.setCandles(candleBeans);
            indicatorManager.computeIndicatorsAsync(false, chartType, currentType, quotesIndicatorsUtils.checkedPosition);
        } else if (indicatorIndex == 100) {//在查看更多页面重新获取数据
            presenter.loadKChartDay(qid,
                    lastIndex,
                    indicatorManager.getDayTypeCode(currentType));
        }

        try {
            List<CandleEntry> min = candleChart.getCandleData().getDataSet().getEntries();
            for (int i = 0; i < min.size(); i++) {
                min.get(i).setLeftType(indicatorIndex, min);
            }
            ((CandleStickRenderer) candleChart.getRenderer()).createSubRenderer(indicatorIndex);
            applyMainIndicatorColors(indicatorIndex);
            if (!bAnimation) {
                candleChart.getCandleData().notifyDataChanged();
                candleChart.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void clearCGExtraData() {
        // Blanks the cross-indicator values and texts on every entry that has one.
        List<CandleEntry> min = candleChart.getCandleData().getDataSet().getEntries();
        for (int i = 0; i < min.size(); i++) {
            CandleEntry candleEntry = min.get(i);
            if (candleEntry.getLeftEntry() instanceof MovingAverageCrossIndicator) {
                MovingAverageCrossIndicator mTempData = ((MovingAverageCrossIndicator) candleEntry.getLeftEntry());
                mTempData.lastValue = Float.MIN_VALUE;
                mTempData.maxValue = Float.MIN_VALUE;
                mTempData.valueText = "";
                mTempData.footerText = "";
            }
        }
    }

    /**
     * 修改主图指标颜色
     *
     * @param type
     */
    private void applyMainIndicatorColors(int type) {
        // Left-side colours for codes 102, 103 and 104; other codes keep the data set's colours.
        candleChart.getCandleData().getDataSet().setIndicatorTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        switch (type) {
            case 102:
                candleChart.getCandleData().getDataSet().setUpperLineColor(getResources().getColor(R.color.qo_indi_boll_up));
                candleChart.getCandleData().getDataSet().setMiddleLineColor(getResources().getColor(R.color.qo_indi_boll_mid));
                candleChart.getCandleData().getDataSet().setLowerLineColor(getResources().getColor(R.color.qo_indi_boll_low));
                break;
            case 103://均线指标
                candleChart.getCandleData().getDataSet().setMiddleLineColor(getResources().getColor(R.color.setting_quota_ma5));
                candleChart.getCandleData().getDataSet().setUpperLineColor(getResources().getColor(R.color.setting_quota_dif));
                candleChart.getCandleData().getDataSet().setLowerLineColor(getResources().getColor(R.color.setting_quota_ma20));

                candleChart.getCandleData().getDataSet().setCrossUpperColor(getResources().getColor(R.color.qo_indi_boll_up));
                candleChart.getCandleData().getDataSet().setCrossMiddleColor(getResources().getColor(R.color.qo_indi_boll_mid));
                candleChart.getCandleData().getDataSet().setCrossLowerColor(getResources().getColor(R.color.qo_indi_boll_low));
                break;
            case 104:
                candleChart.getCandleData().getDataSet().setLowerLineColor(getResources().getColor(R.color.qo_indi_evn_down));
                candleChart.getCandleData().getDataSet().setUpperLineColor(getResources().getColor(R.color.qo_indi_evn_up));
                break;
        }
    }

    /**
     * 修改子图指标颜色
     *
     * @param type
     */
    private void applySubIndicatorColors(int type) {
        // Right-side colours for indices 1 to 7.
        candleChart.getCandleData().getDataSet().setIndicatorTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        switch (type) {
            case 1:
                candleChart.getCandleData().getDataSet().setSubFirstLineColor(getResources().getColor(R.color.qo_indi_macd_macd));
                candleChart.getCandleData().getDataSet().setSubSecondLineColor(getResources().getColor(R.color.qo_indi_macd_dif));
                candleChart.getCandleData().getDataSet().setSubThirdLineColor(getResources().getColor(R.color.qo_indi_macd_dea));
                break;

            case 2:
                candleChart.getCandleData().getDataSet().setSubFirstLineColor(getResources().getColor(R.color.qo_indi_kdj_k));
                candleChart.getCandleData().getDataSet().setSubSecondLineColor(getResources().getColor(R.color.qo_indi_kdj_d));
                candleChart.getCandleData().getDataSet().setSubThirdLineColor(getResources().getColor(R.color.qo_indi_kdj_j));
                break;

            case 3:
                candleChart.getCandleData().getDataSet().setSubFirstLineColor(getResources().getColor(R.color.qo_indi_rsi1));
                candleChart.getCandleData().getDataSet().setSubSecondLineColor(getResources().getColor(R.color.qo_indi_rsi12));
                break;

            case 4:
                candleChart.getCandleData().getDataSet().setSubFirstLineColor(getResources().getColor(R.color.qo_indi_wr));
                break;

            case 5:
                candleChart.getCandleData().getDataSet().setSubFirstLineColor(getResources().getColor(R.color.qo_indi_vr));
                break;

            case 6:
                candleChart.getCandleData().getDataSet().setSubFirstLineColor(getResources().getColor(R.color.qo_indi_cci));
                break;

            case 7:
                candleChart.getCandleData().getDataSet().setSubFirstLineColor(getResources().getColor(R.color.qo_indi_bias1));
                candleChart.getCandleData().getDataSet().setSubSecondLineColor(getResources().getColor(R.color.qo_indi_bias2));
                candleChart.getCandleData().getDataSet().setSubThirdLineColor(getResources().getColor(R.color.qo_indi_bias3));
                break;
        }
    }

    /**
     * 每一条数据配置一次
     *
     * @param i_timestamp /time
     * @param openPrice   open
     * @param high        high
     * @param low         low
     * @param closePrice  close
     * @param _shousx     vol
     * @param holdPosi    assit2
     */
    protected void adddata(long i_timestamp, double openPrice, double high, double low, double closePrice, double _shousx, double holdPosi) {
        // Appends one K-line entry at the next index; a zero timestamp marks padding and gets an
        // empty label.
        if (i_timestamp == 0) {
            timeEntries.add(new DataPoint("", candleEntries.size(), i_timestamp));
        } else {
            timeEntries.add(new DataPoint(longToStr_k(i_timestamp, isSpecialType()), candleEntries.size(), i_timestamp));
        }

        candleEntries.add(new CandleEntry(candleEntries.size(), (float) openPrice, (float) high,
                (float) low, (float) closePrice, (float) _shousx, holdPosi, chartType));
    }

    /**
     * Adds a time-chart point unless its x index is below the previous point's, so x never
     * decreases; the entry index is the list position, not the x index.
     */
    protected void addTimedata(ArrayList<CandleEntry> mCandleEntries, ArrayList<DataPoint> mTimeEntries, String timerStr,
                               int i, long timestamp, double openPrice, double high, double low, double closePrice, double _shousx, double holdPosi) {
        if (mTimeEntries.size() > 0) {
            if (i < mTimeEntries.get(mTimeEntries.size() - 1).value) {
                return;
            }
        }
        mTimeEntries.add(new DataPoint(timerStr, i, timestamp));
        mCandleEntries.add(new CandleEntry(mCandleEntries.size(), (float) openPrice, (float) high,
                (float) low, (float) closePrice, (float) _shousx, oneHandWeight, holdPosi, chartType));
    }

    /**
     * Five-day variant that always adds and records the day index on the entry.
     */
    protected void addFiveDayData(ArrayList<CandleEntry> mCandleEntries, ArrayList<DataPoint> mTimeEntries,
                                  String timerStr, int i, long timestamp, double openPrice, double high, double low,
                                  double closePrice, double _shousx, double holdPosi, int day_index) {
        mTimeEntries.add(new DataPoint(timerStr, i, timestamp));
        CandleEntry candleEntry = new CandleEntry(mCandleEntries.size(), (float) openPrice, (float) high,
                (float) low, (float) closePrice, (float) _shousx, oneHandWeight, holdPosi, chartType);
        candleEntry.setDayStartIndex(day_index);
        mCandleEntries.add(candleEntry);
    }

    /**
     * 是否有交易
     *
     * @param mContext
     * @param qid
     * @return
     */
    protected boolean returnTradeEnable(Context mContext, String qid, QuotesBean mBean) {
        // True if any of the three trade checks, or the futures check on the bean, passes.
        return QuotesUtils.isTradeSupported(qid, mContext)
                || QuotesUtils.isSpecialQuote(qid, mContext)
                || QuotesUtils.isTradeEnabled(qid, mContext)
                || ZdfSessionHelper.isFutureQuote(mBean);
    }

    /**
     * 是否有交易，不含期货的判断
     *
     * @param mContext
     * @param qid
     * @return
     */
    protected boolean returnTDTradeEnable(Context mContext, String qid, QuotesBean mBean) {
        return QuotesUtils.isTradeSupported(qid, mContext)
                || QuotesUtils.isSpecialQuote(qid, mContext)
                || QuotesUtils.isTradeEnabled(qid, mContext);
    }

    /**
     * Entry point for live K-line updates. Pushes with an incomplete price, outside every session
     * of that weekday while the config is loaded, before any candle exists, or more than five
     * minutes older than the device clock are ignored. Otherwise leftTouch carries time, price,
     * flag and day offset into updateQuoteCandle.
     */
    private void onQuotePush(QuotesBean bean, boolean isSub) {
        if (QuotesUtils.isPriceIncomplete(qid, bean)) {
            return;
        }
        long mTime = bean.updatetime;
        float currPrice = (float) bean.getDoubleNowPrice();
        // Calendar field 7 is DAY_OF_WEEK, with 1 for Sunday.
        int index = findDayOffset(getTimeBeansForWeekday(DateUtils2.getField(mTime, 7)), mTime);

        if (!isTypeChanged(index)) {
            return;
        }

        if (getLastTime() == -1) {
            return;
        }

        if (mTime < new Date().getTime() - 5 * 60 * 1000) {
            return;
        }

        if (leftTouch == null) {
            leftTouch = new QuoteSnapshot();
        }

        leftTouch.isUp = isSub;
        leftTouch.price = currPrice;
        leftTouch.volume = mTime;

        leftTouch.time = mTime;
        leftTouch.count = index;
        updateQuoteCandle(leftTouch);
    }

    /**
     * Works out the candle a push belongs to and asks the comparator whether to drop, amend or
     * add. A new weekly candle uses the last candle plus one week and a monthly one the last day
     * of that month before refreshKChart runs.
     */
    private void updateQuoteCandle(QuoteSnapshot leftTouch) {
        if (leftTouch == null) {
            return;
        }

        Message message = Message.obtain();
        if (this.displayQuote == null) {
            displayQuote = new QuoteSnapshot();
        }
        displayQuote.isUp = leftTouch.isUp;
        displayQuote.price = leftTouch.price;
        displayQuote.volume = getNextTime(currentType, leftTouch.time, leftTouch.count);
        CompareResult compareResult = checkRefreshState(displayQuote.volume, leftTouch.time);
        if (compareResult == null || compareResult.code == 0) {
            return;
        }
        displayQuote.isClosed = compareResult.code == 2;
        if (displayQuote.isClosed) {
            if (currentType == 7) {
                displayQuote.volume = getLastTime() + DateUtils.WEEK_IN_MILLIS;
            } else if (currentType == 8) {
                long v = getMonthEnd(displayQuote.volume);
                if (v == -1) {
                    return;
                }
                displayQuote.volume = v;
            }
        }

        message.obj = this.displayQuote;
        refreshKChart(this.displayQuote.price, this.displayQuote.isUp, this.displayQuote.volume, this.displayQuote.isClosed);
    }

    /**
     * Filters stale responses by type and qid, then hands the list to handleMessage as message
     * 3452 with the type in arg1.
     */
    @Override
    public void timeChartSuccess(ArrayList<TimeModule> mTempList, int type, String qid) {
        if (currentType != type) return;
        if (!TextUtils.equals(qid, this.qid)) {
            return;
        }

        Message m = handler.obtainMessage();
        m.obj = mTempList;
        m.arg1 = type;
        m.what = 3452;
        handler.sendMessage(m);
    }

    @Override
    public void showVT(boolean showVT) {
        this.showVT = showVT;
    }

    /**
     * Ends loading with the failure container for time-chart types; the intraday chart is also
     * cleared.
     */
    @Override
    public void timeChartError() {
        if (currentType == 101) {
            candleChart.clear();
            candleChart.setVisibility(View.GONE);
        }
        setRealTradeRecordVisible(false);
        isRespond = true;
        if (currentType == 101 ||
                currentType == 105 ||
                currentType == 102 ||
                currentType == 103) {
            chartContainer.setVisibility(View.VISIBLE);
        }
        if (llytLoading != null && llytLoading.getVisibility() != View.GONE) {
            llytLoading.hideView();
        }
        mIsGettingTimeChart = false;

    }

    /**
     * Posts message 1727 so the five-day case draws an empty chart, and clears the in-flight flag.
     */
    @Override
    public void fiveDayEmpty() {
        handler.obtainMessage(1727, RequestSigner.getEmptyData()).sendToTarget();
        mIsGettingTimeChart = false;
    }

    /**
     * Before a time-chart load the intraday chart is cleared and hidden, while other types show
     * the loading view at once. The cached modules are dropped so quotesDetailHttpSuccess cannot
     * redraw old data.
     */
    @Override
    public void timeChartLoading() {
        if (currentType == 101) {
            candleChart.clear();//清理一次，免得切换类型的时候出错
            candleChart.setVisibility(View.GONE);
            setIndicatorVisible(View.GONE);
            mTimeMoreView.setViewVisible(false);// 隐藏更多
            chartContainer.setVisibility(View.GONE);
            llytLoading.setVisibility(View.GONE);
        } else {
            llytLoading.setVisibility(View.VISIBLE);
        }
        setRealTradeRecordVisible(false);
        cacheTimeModuleList = null;
        postShowloading();

    }

    public void timeChartEmpty() {
        handler.obtainMessage(3444, 0, 105, RequestSigner.getEmptyData()).sendToTarget();
    }

    /**
     * 按星期几(1为周日)取出对应的交易时间段配置
     */
    private List<KChartIntervalModule.DataBean.TimeBean> getTimeBeansForWeekday(int dayOfWeek) {
        // Returns the shared timeBeanList filled with the sessions for a DAY_OF_WEEK value (1 =
        // Sunday); any other value or a missing config gives an empty list.
        if (timeBeanList != null) {
            timeBeanList.clear();
            if (configs != null) {
                List<KChartIntervalModule.DataBean.TimeBean> list = null;
                switch (dayOfWeek) {
                    case 1:
                        list = configs.sun;
                        break;
                    case 2:
                        list = configs.mon;
                        break;
                    case 3:
                        list = configs.tue;
                        break;
                    case 4:
                        list = configs.wed;
                        break;
                    case 5:
                        list = configs.thu;
                        break;
                    case 6:
                        list = configs.fri;
                        break;
                    case 7:
                        list = configs.sat;
                        break;
                    default:
                        break;
                }
                if (list != null) {
                    timeBeanList.addAll(list);
                }
            }
        }
        return timeBeanList;
    }

    /**
     * 找到时间所在的交易时间段，返回该时间段的日期偏移，找不到时返回NO_INDEX
     */
    private int findDayOffset(List<KChartIntervalModule.DataBean.TimeBean> list, long time) {
        // Each session's bounds are the time's own date with the session's HH:mm. Example: a push
        // at 10:40 in a 10:30–11:30 session returns that session's addOrSubtractDay.
        if (list != null && time > 0L && list.size() > 0) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                KChartIntervalModule.DataBean.TimeBean timeBean = list.get(i);
                if (timeBean != null && DateUtils2.isBetween(time, parseTradeTime(time, timeBean.startTime, true),
                        parseTradeTime(time, timeBean.endTime, false))) {
                    return timeBean.addOrSubtractDay;
                }
            }
        }
        return NO_INDEX;
    }

    /**
     * 把当天日期与"HH:mm"拼成时间戳，开始时间取整分，结束时间取该分钟的最后一秒
     */
    private long parseTradeTime(long time, String hourMinute, boolean isStart) {
        String date = longToStr_k(time, true);
        return isStart ? org.veltarel.finance.util.AppUtils.parseTime(date + " " + hourMinute + ":00", "yyyy-MM-dd HH:mm:ss")
                : org.veltarel.finance.util.AppUtils.parseTime(date + " " + hourMinute + ":59", "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Maps the chart type to its candle-start rule: 1 snaps to the period grid, 2 to 5 use 5, 15,
     * 30 and 60 minutes, 9 uses 240, 10 uses 3, 11 uses 8 and 12 uses 120, and 6 to 8 shift by the
     * session's day offset. 101 and unknown types give -1.
     */
    private long getNextTime(int currentType, long t, int c) {
        IntervalProvider intervalProvider = null;
        switch (currentType) {
            case 101:
                break;

            case 1:
                intervalProvider = new AlignedTimeProvider(t);
                break;
            case 2:
                intervalProvider = new MinuteInterval(t, 5);
                break;
            case 3:
                intervalProvider = new MinuteInterval(t, 15);
                break;
            case 4:
                intervalProvider = new MinuteInterval(t, 30);
                break;
            case 5:
                intervalProvider = new MinuteInterval(t, 60);
                break;
            case 6:
            case 7:
            case 8:
                intervalProvider = new DayInterval(t, c);
                break;
            case 9:
                intervalProvider = new MinuteInterval(t, 120 * 2);
                break;
            case 10:
                intervalProvider = new MinuteInterval(t, 3);
                break;
            case 11:
                intervalProvider = new MinuteInterval(t, 8);
                break;
            case 12:
                intervalProvider = new MinuteInterval(t, 120);
                break;
            default:
                break;
        }
        return intervalProvider != null ? intervalProvider.get() : -1;
    }


    /**
     * 获取最后一条有效数据的时间，数据不足时返回 -1
     *
     * @return 最后的时间
     */
    private long getLastTime() {
        // Needs at least two entries and a bar list; padding is skipped, and both the last real
        // index and the one before must be above 0.
        if (timeEntries != null && candleEntries != null && candleChart != null
                && candleChart.getCandleData() != null
                && timeEntries.size() != 0
                && timeEntries.size() != 1
                && candleEntries.size() != 0
                && candleEntries.size() != 1
                && candleBeans != null) {
            int lastIndex = timeEntries.size() - 1 - emptyRight;
            Logger.logDebug("getLastTS=" + lastIndex);
            int prevIndex = timeEntries.size() - 2 - emptyRight;
            if (lastIndex > 0 && prevIndex > 0) {
                return timeEntries.get(lastIndex).timestamp;
            }
        }
        return -1;
    }

    /**
     * Rounds t to whole periods from the last candle: last 10:00, a 5-minute period and t 10:13
     * give 10:10. Integer division truncates toward zero, so a t before the last candle rounds
     * toward it.
     */
    private long alignToPeriod(final long t) {
        final long last = getLastTime();
        return (t - last) / getCurrentTypeCode() * getCurrentTypeCode() + last;
    }

    /**
     * Chooses the comparator for the chart type; 101 and unknown types get null, which
     * updateQuoteCandle treats like code 0.
     */
    private CompareResult checkRefreshState(long t, long c) {
        PositionComparator m = null;
        switch (currentType) {
            case 101:
                m = null;
                break;

            case 8:
                m = new MonthStatusChecker();
                break;
            case 6:
                m = new DateStringStatusChecker();
                break;
            case 7:
                m = new DayStatusChecker();
                break;
            case 1:
                m = new TimeChartStatusChecker();
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 9:
            case 10:
            case 11:
            case 12:
                m = new ForwardComparator();
                break;
            default:
                m = null;
                break;
        }
        return m != null ? m.resolve(t, c) : null;
    }

    /**
     * Finds the start of the c-minute candle containing t, counting only trading time so candles
     * run across breaks. Earlier sessions add their length plus one minute to accumTime, and
     * startTime tracks the last boundary inside them. Example with 15 minutes and sessions
     * 09:00–10:15 and 10:30–11:30: after the first, accumTime is 76 and startTime 10:15; remainder
     * 1 puts the first boundary at 10:44, so 10:40 maps to 10:15 and 10:50 to 10:44.
     */
    private long getMinuteAlignedTime(long t, long c) {
        final List<KChartIntervalModule.DataBean.TimeBean> timeBeans = getTimeBeans(t);
        final long interval = c * 60 * 1000;

        long startTime = 0;

        if (cachedRange == null) {
            cachedRange = new ChartSlot();
        }

        Date date = new Date(t);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        long accumTime = 0;
        int i = 0;
        for (KChartIntervalModule.DataBean.TimeBean timeBean : timeBeans) {
            long s = org.veltarel.finance.util.AppUtils.parseTime(timeBean.day + " " + timeBean.startTime, "yyyy-MM-dd HH:mm");
            long e = org.veltarel.finance.util.AppUtils.parseTime(timeBean.day + " " + timeBean.endTime, "yyyy-MM-dd HH:mm");

            if (i == 0) {
                startTime = s;
            }

            if (DateUtils2.isBetween(t, parseTradeTime(t, timeBean.startTime, true),
                    parseTradeTime(t, timeBean.endTime, false))) {
                long res = accumTime % interval;

                long temp = s + (res > 0 ? interval - res : res);
                if (t < temp) {
                    return startTime;
                } else {
                    return temp + (int) ((t - temp) / interval) * interval;
                }
            } else {
                accumTime += ((e - s) + 60 * 1000);
                if (accumTime >= interval) {
                    startTime = e - (accumTime - (60 * 1000)) % interval;
                }
            }
            i++;
        }

        return startTime;

    }

    /**
     * Builds, in tempTimes, the ordered session list of the trading day containing t. Sessions of
     * t's weekday are split by addOrSubtractDay into negative, zero and positive groups, and day
     * is written onto the config's own TimeBean objects. The group of the session holding t
     * decides which groups are used and whether earlier days are walked back and their sessions
     * prepended.
     */
    private List<KChartIntervalModule.DataBean.TimeBean> getTimeBeans(long t) {

        if (todayTimes == null) {
            todayTimes = new ArrayList<>();
        }

        if (prevTimes == null) {
            prevTimes = new ArrayList<>();
        }

        if (nightTimes == null) {
            nightTimes = new ArrayList<>();
        }

        if (tempTimes == null) {
            tempTimes = new ArrayList<>();
        }

        todayTimes.clear();
        prevTimes.clear();
        nightTimes.clear();

        tempTimes.clear();

        final int week = DateUtils2.getField(t, Calendar.DAY_OF_WEEK);

        String day = DateUtils2.formatDate(t, "yyyy-MM-dd");

        List<KChartIntervalModule.DataBean.TimeBean> temp = new ArrayList<>();
        temp.addAll(getTimeBeansForWeekday(week));

        for (KChartIntervalModule.DataBean.TimeBean bean : temp) {
            bean.day = day;
            if (bean.addOrSubtractDay < 0) {
                todayTimes.add(bean);

            } else if (bean.addOrSubtractDay == 0) {
                prevTimes.add(bean);
            } else {
                nightTimes.add(bean);
            }
        }

        for (KChartIntervalModule.DataBean.TimeBean bean : temp) {
            if (DateUtils2.isBetween(t, parseTradeTime(t, bean.startTime, true),
                    parseTradeTime(t, bean.endTime, false))) {
                // For a negative-offset session the negative group is taken and the day that many
                // days earlier is examined; its negative group is prepended when it has
                // zero-offset sessions, and while the searched group is empty the walk moves back
                // one day at a time, prepending each day's positive-offset sessions.
                if (bean.addOrSubtractDay < 0) {
                    tempTimes.addAll(todayTimes);

                    long p = t + bean.addOrSubtractDay * 24 * 60 * 60 * 1000;
                    final int prevWeek = DateUtils2.getField(p, Calendar.DAY_OF_WEEK);

                    String prevDay = DateUtils2.formatDate(p, "yyyy-MM-dd");

                    final List<KChartIntervalModule.DataBean.TimeBean> prevDayTail = getTimeBeansForWeekday(prevWeek);

                    List<KChartIntervalModule.DataBean.TimeBean> prevTodayTimes = new ArrayList<>();
                    List<KChartIntervalModule.DataBean.TimeBean> prevPrevTimes = new ArrayList<>();
                    List<KChartIntervalModule.DataBean.TimeBean> prevNightTimes = new ArrayList<>();

                    for (KChartIntervalModule.DataBean.TimeBean b : prevDayTail) {
                        b.day = prevDay;

                        if (b.addOrSubtractDay < 0) {
                            prevTodayTimes.add(b);

                        } else if (b.addOrSubtractDay == 0) {
                            prevPrevTimes.add(b);
                        } else if (b.addOrSubtractDay > 0) {
                            prevNightTimes.add(b);
                        }
                    }

                    if (prevPrevTimes.size() > 0) {
                        tempTimes.addAll(0, prevTodayTimes);
                    }

                    while (prevTodayTimes.size() == 0) {//当前时间点无本交易日数据
                        p = p - 1000 * 60 * 60 * 24;

                        prevDay = DateUtils2.formatDate(p, "yyyy-MM-dd");
                        final int w = DateUtils2.getField(p, Calendar.DAY_OF_WEEK);

                        final List<KChartIntervalModule.DataBean.TimeBean> weekDayTail = getTimeBeansForWeekday(w);

                        List<KChartIntervalModule.DataBean.TimeBean> first = new ArrayList<>();
                        List<KChartIntervalModule.DataBean.TimeBean> second = new ArrayList<>();
                        List<KChartIntervalModule.DataBean.TimeBean> third = new ArrayList<>();

                        for (KChartIntervalModule.DataBean.TimeBean b : weekDayTail) {
                            b.day = prevDay;

                            if (b.addOrSubtractDay < 0) {
                                first.add(b);

                            } else if (b.addOrSubtractDay == 0) {
                                second.add(b);
                            } else if (b.addOrSubtractDay > 0) {
                                third.add(b);
                            }
                        }

                        if (third.size() > 0) {
                            tempTimes.addAll(0, third);
                        }

                        prevTodayTimes = second;

                    }

                } else if (bean.addOrSubtractDay == 0) {

                    // For a zero-offset session the zero group is used, and if t's weekday has no
                    // negative-offset sessions, earlier days are walked back the same way,
                    // prepending their positive-offset sessions.
                    tempTimes.addAll(prevTimes);

                    long p = t;
                    List<KChartIntervalModule.DataBean.TimeBean> sameDayTimes = todayTimes;
                    while (sameDayTimes.size() == 0) {//前一交易日无数据
                        p = p - 1000 * 60 * 60 * 24;

                        String day2 = DateUtils2.formatDate(p, "yyyy-MM-dd");
                        final int w = DateUtils2.getField(p, Calendar.DAY_OF_WEEK);

                        final List<KChartIntervalModule.DataBean.TimeBean> weekDayTail = getTimeBeansForWeekday(w);

                        List<KChartIntervalModule.DataBean.TimeBean> first = new ArrayList<>();
                        List<KChartIntervalModule.DataBean.TimeBean> second = new ArrayList<>();
                        List<KChartIntervalModule.DataBean.TimeBean> third = new ArrayList<>();

                        for (KChartIntervalModule.DataBean.TimeBean b : weekDayTail) {
                            b.day = day2;

                            if (b.addOrSubtractDay < 0) {
                                first.add(b);

                            } else if (b.addOrSubtractDay == 0) {
                                second.add(b);
                            } else if (b.addOrSubtractDay > 0) {
                                third.add(b);
                            }
                        }

                        if (third.size() > 0) {
                            tempTimes.addAll(0, third);
                        }

                        sameDayTimes = second;

                    }
                } else {
                    // A positive-offset session uses only the positive group.
                    tempTimes.addAll(nightTimes);
                }
            }
        }

        return tempTimes;
    }

    private int getYear(long t) {
        return DateUtils2.getField(t, Calendar.YEAR);
    }

    /**
     * Calendar.MONTH is zero-based; the comparisons here only need its order.
     */
    private int getMonth(long t) {
        return DateUtils2.getField(t, Calendar.MONTH);
    }

    /**
     * Period test against the last candle: a time at least one period later gives 2, a later time
     * within the period 1, an earlier one 0. Example with last 10:00 and 5 minutes: 10:07 gives 2,
     * 10:03 gives 1, 09:58 gives 0.
     */
    private CompareResult checkRefreshOrAdd(long c) {
        long last = getLastTime();

        if (c >= last) {
            long diff = c - last;
            if (diff >= getCurrentTypeCode()) {
                Logger.logDebug("CheckRefreshOrAddModel ts=" + c + "last=" + last + "ts-last=" + diff);
                return CompareResult.of(2);
            }

            return CompareResult.of(1);
        }

        return CompareResult.of(0);

    }

    /**
     * True when there is no config, or the time was found inside a session.
     */
    private boolean isTypeChanged(int other) {
        return !isGetConfigSucess || other != NO_INDEX;
    }

    /**
     * One minute, the intraday bucket length.
     */
    long getDefaultInterval() {
        return 1000 * 60;
    }

    /**
     * Midnight at the start of the month's last day in the default time zone; any day of a 30-day
     * month gives 00:00 on the 30th. -1 on a parse failure.
     */
    private long getMonthEnd(long ts) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        long monthEnd = 0;
        try {
            String dateStr = formatter.format(ts);
            Date date = formatter.parse(dateStr);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            Date temDate = calendar.getTime();

            monthEnd = temDate.getTime();
            return monthEnd;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Width in pixels available to a calendar marker label, used by getStrs.
     */
    public abstract float getCalendarWidth();

    /**
     * Subclass hook told whether the detail reported an advert.
     */
    protected void checkCanShowAD(boolean isNewInstance) {

    }

    /**
     * Subclass hook called first by refreshDetail for every accepted detail.
     */
    protected abstract void QuotesDetailSuccess(QuotesBean bean);

    /**
     * Subclass hook for each tick record created from a push.
     */
    protected void addTcpRecordModule(TradeRecordModule refreshModel, QuotesBean bean) {

    }

    protected abstract void refreshTradePrice(QuotesBean bean);

    protected abstract void changeBottomLeftOption();

    protected void handleRemindMore(boolean pull) {

    }

    public void resetEmptyOption() {

    }

    public void updateMainLeftType() {
    }

    protected abstract void dismissLoading();

    protected abstract void showError();

    protected abstract void showGoldenGuide();

    protected abstract void showLoading();

    protected void checkLogin() {
        LoginNavigator.openLogin(this, "", -1);
    }

    /**
     * Reuses one formatter and switches its pattern on each call; SimpleDateFormat is not
     * thread-safe, so these helpers belong on the main thread.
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
     * Reuses one Date; the returned object changes on the next call.
     */
    private Date getDate(long t) {
        if (lastDate == null) {
            lastDate = new Date(t);
        } else {
            lastDate.setTime(t);
        }
        return lastDate;
    }

    /**
     * Called by CallAuctionMonitor on a trading-state change: records and prices reload, and when
     * the market closes on an intraday screen the time chart reloads.
     */
    @Override
    public void tradeStateChange(int type, boolean isOpen) {
        //获取新数据
        getTradeRecords();
        getTradePrice();

        if (presenter != null && currentType == 101 && !isOpen) {
            presenter.loadTimeChart(currentType, qid);
        }
    }

    /**
     * 交易状态
     *
     * @param tradeState 交易状态
     */

    protected void handleTradeStatus(int tradeState) {

    }

    /**
     * Gate for account actions: a missing access token opens login, an unverified phone shows the
     * bind dialog, and a nickname equal to the user name shows the rename dialog; only a user
     * passing all three gets true.
     */
    protected boolean checkSuccess() {

        if(TextUtils.isEmpty(UserData.getInstance(this).getUserBean().accessToken)){
            checkLogin();
            return false;
        }
        /*
         * 账户验证、昵称验证
         * 1、账户如果没有验证，提示手机绑定
         * 2、如果验证，但是账户昵称等于手机号，提示修改昵称
         */
        if (!UserData.getInstance(getApplicationContext()).getUserBean().phoneValide) {
            checkBlindPhone("绑定手机号", "您还未绑定手机号，为了您的账户和交易安全，请先绑定手机号后再进行操作！");
            return false;
        } else if (TextUtils.equals(UserData.getInstance(getApplicationContext()).getUserBean().nick, UserData
                .getInstance(getApplicationContext()).getUserBean().user)) {
            checkNickName("修改昵称", "您还未修改昵称，请修改后在进行操作，谢谢！");
            return false;
        }

        return true;
    }

    /**
     * Same as checkSuccess without the nickname check.
     */
    protected boolean checkWithOutNick() {

        if(TextUtils.isEmpty(UserData.getInstance(this).getUserBean().accessToken)){
            checkLogin();
            return false;
        }

        if (!UserData.getInstance(getApplicationContext()).getUserBean().phoneValide) {
            checkBlindPhone("绑定手机号", "您还未绑定手机号，为了您的账户和交易安全，请先绑定手机号后再进行操作！");
            return false;
        }
        return true;
    }

    /**
     * 提示绑定手机
     */
    protected void checkBlindPhone(String title, String message) {
        // The dialog is kept in alertDialog so the click handler can dismiss it; confirming opens
        // the routed bind screen if the route exists.
        alertDialog = DialogHelper.create(this).showTwoButtonDialog(getResources().getString(R.string.tr_bind_phone_title)
                , message, title, getResources().getString(R.string.tr_bind_phone_btnno), new
                        DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick(View v, AlertDialog dialog) {
                                alertDialog.dismiss();
                                Class clazz = (Class) Router.getInstance().getRoute(16777230);
                                if (clazz != null) {
                                    Intent intent = new Intent(QuotesBaseActivity.this, clazz);
                                    startActivity(intent);
                                }
                            }
                        }, null);
    }

    /**
     * 昵称修改提示
     */
    protected void checkNickName(String title, String message) {
        // Confirming dismisses the dialog and opens ModifyInfoActivity.
        alertDialog = DialogHelper.create(this).showTwoButtonDialog(title, message, "前往修改", "残忍拒绝", new DialogHelper
                .DialogClickListener() {
            @Override
            public void onClick(View v, AlertDialog dialog) {
                alertDialog.dismiss();
                Intent intent = new Intent(QuotesBaseActivity.this, ModifyInfoActivity.class);
                startActivity(intent);
            }
        }, null);
    }
}
