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

/**
 * Base screen for one quote (qid): quote detail, time and K-line charts, and trade panels. Live
 * updates reach it as Handler messages.
 */
public abstract class QuotesBaseActivity extends AbstractActivity implements MarketDataView,
        CallAuctionMonitor.TradeStateListener {

    /**
     * One sampled point of a quote: time, price, volume, direction and a count.
     */
    public static class QuoteSnapshot {
        public long time;
        public float price;
        public boolean isClosed;
        public long volume;
        public boolean isUp;
        public int count;
    }

    // Compares by year, then by month
    private class MonthStatusChecker implements DateTimeResolver {
        /**
         * Returns 2 when time is in a later month than the last entry, 1 in the same month, and 0
         * when earlier or when there is no last entry (-1). Before the config loads, it uses
         * checkRefreshOrAdd on refTime instead.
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
    private class DateStringStatusChecker implements DateTimeResolver {
        /**
         * Within the same year, any difference in the longToStr_k strings gives 2, in either
         * direction. A later year gives 2, an earlier year gives 0.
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

    public static class ChartSlot {
        public int index;
        public long startTime;
        public long endTime;
    }

    /**
     * Needs more than emptyRight + 2 time entries (at least 4 while emptyRight is 1) and a known
     * last time. Unlike the other checkers, it passes time, not refTime, to checkRefreshOrAdd.
     */
    private class TimeChartStatusChecker implements DateTimeResolver {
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
     * The private constructor forces callers through of(), which returns a new instance each call.
     */
    public static class CompareResult {
        public int value = 0;

        private CompareResult(int value) {
            this.value = value;
        }

        public static CompareResult of(int value) {
            return new CompareResult(value);
        }
    }

    /**
     * Aligns lazily: alignToPeriod runs on every get(), not once at construction.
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

    private interface IntervalProvider {
        long get();
    }

    /**
     * Receives quote callbacks and reposts them to the activity's handler, so chart and list work
     * runs on that handler's thread.
     */
    public static class QuotesCallbackHandler implements QuotesListener {
        WeakReference<QuotesBaseActivity> activityRef;
        QuotesBaseActivity activity;

        QuotesCallbackHandler(QuotesBaseActivity activity) {
            activityRef = new WeakReference<>(activity);
            this.activity = activityRef.get();
        }

        @Override
        public void onAsyncQuotesDataChanged(ArrayList list, Object data) {
            // Any payload other than a TradePriceModel throws ClassCastException here.
            TradePriceModel model = (TradePriceModel) data;
            dispatchQuotesUpdate(list, model);
        }

        @Override
        public void onHttpQuotesRequest(ArrayList list) {
            // The list is ignored. Only the message code is posted, with no payload.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            Message msg = activity.handler.obtainMessage(HTTP_FRACTION_PRICE);
            msg.sendToTarget();
        }

        public void dispatchQuotesUpdate(ArrayList<String> list, TradePriceModel model) {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Drops updates for other quotes, so a late callback cannot overwrite the shown one. A
            // null model throws here.
            if (!TextUtils.equals(model.qid, activity.qid)) {
                return;
            }
            Message msg = activity.handler.obtainMessage(TCP_FRACTION_PRICE);
            msg.obj = model;
            msg.sendToTarget();
        }
    }

    /**
     * These what-codes share one handler and must stay distinct.
     */
    public static final int SCREENSHOT_LOADING = 8888;// 开始截屏
    public static final int SCREENSHOT_SUCCESS = 8889;// 截屏成功
    public static final int SCREENSHOT_FAIL = 8890;  //截屏失败
    protected static final int TCP_FRACTION_PRICE = 1724;
    public static final int POST_SHOWLOADING=7001;
    protected static final int HTTP_FRACTION_PRICE = 1725;
    public static final int FIVE_DAY_CHART_INVALIDATA = 1733;
    public static final int TCP_REFRESH_LISTDATA = 1722;
    public static final int timeChartTypeAdd = 100;
    private static int lastTouchIndex = -1000;
    /**
     * 记录用户选择的下mLineButton中内容，-1为没选择
     */
    public static int LINEBTN_INDEX = -1;

    protected QuotesRequestBuilder<QuotesBean> mQuotesDataBuilder;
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
    protected Handler handler;

    LinearLayout ll_chart_container;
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
    ArrayList<CandleEntry> candleEntries;
    ArrayList<DataPoint> timeEntries;
    ArrayList<CandleBean> candleBeans;
    ViewPortHandler chartHelper;
    Matrix chartMatrix;
    List<Double> priceValues;
    List<TimeModule> timeModules;
    int dataIndex;
    float[] positions;
    String[] labels;

    protected double aGap;
    protected double vGap;
    protected long enterTime;
    protected long firsttime;
    protected long startTime;
    protected long netStartTime;
    protected long nativeLoadTime;
    protected long preFBTime;
    protected int autoRefreshTime;

    protected PowerManager.WakeLock wakeLock = null;

    /**
     * Captured when the instance is created. Not created here.
     */
    protected String PATH = Environment.getExternalStorageDirectory() + "/welnolin/";//文件保存路径

    protected String PNGPATH = PATH + "temp.png";
    /**
     * 1024 * 1024 = 1,048,576 bytes.
     */
    protected int MINSPACE = 1024 * 1024;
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
    protected int currIndicatorType = 1;
    protected int currLeftIndicatorType = 102;
    protected int mainIndicatorType = -1;
    protected int currentType = 101;
    private QuoteSnapshot leftTouch;
    private QuoteSnapshot displayQuote;
    protected int page = 0;
    protected int fiveDaySize = 0;
    protected boolean shouldPostRefreshDetail = false;
    protected int digits = -1;//价格位数
    protected boolean isClicked = false;
    protected boolean shouldChangeIndex = false;
    /**
     * Right-side padding in entries. TimeChartStatusChecker needs more than emptyRight + 2
     * entries.
     */
    protected int emptyRight = 1;
    protected int retry = 0;
    protected boolean refreshable = true;
    protected int chartType;
    protected int chartHeight;
    protected boolean isChangeTitle = false;
    protected double preVolum = -1.0;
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
    private int oneHandWeight = 1;
    public String[] strings;
    protected QuotesBean mCacheQuotesBean = null;
    protected boolean isPortrait = true;//是否竖屏
    protected boolean isUpdateQuoteFromTcp = false;
    protected boolean isAlreadyReport;
    protected boolean isBilateral;
    protected boolean isCH;
    protected boolean lastIsCH;
    protected boolean isGetConfigSucess;
    protected boolean isRespond;
    protected boolean isTcp;
    protected boolean shouldClearBean;
    protected boolean showVT;
    protected boolean timeChartSuccess;
    protected int showPriceType;
    protected int originSize;
    protected int tempstart;
    protected int titleIndex;
    protected float mFiveOpen;
    protected float max;
    protected float min;
    protected float open;

    private long[] sessionStarts;
    private long[] sessionEnds;
    private long[] sessionDays;
    private ArrayList<AxisValue> axisValues;
    private float xAllMin;
    private float xAllMax;
    private float yAllMin;
    private float yAllMax;
    private int lastIndex;
    private HashMap<Long, Integer> timeIndexMap;
    private long lastUpdateTime;
    private boolean isRequesting;
    private boolean isTouching;

    private List<KChartIntervalModule.DataBean.TimeBean> todayTimes;
    private List<KChartIntervalModule.DataBean.TimeBean> prevTimes;
    private List<KChartIntervalModule.DataBean.TimeBean> nightTimes;
    private List<KChartIntervalModule.DataBean.TimeBean> tempTimes;
    private ChartSlot cachedRange;
    private boolean needsReload;

    private SimpleDateFormat dateFormat = null;
    private Date lastDate = null;
    protected KChartIntervalModule.DataBean configs = new KChartIntervalModule.DataBean();
    private List<KChartIntervalModule.DataBean.TimeBean> defaultTimes = new ArrayList<KChartIntervalModule.DataBean.TimeBean>();

    protected boolean isIndicatorRemindEnable = false;
    /**
     * 交易单位
     */
    public String tradingUnit = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingData = SettingData.getInstance(this);
        preferences = Preferences.getInstance(getApplicationContext());
        autoRefreshTime = preferences.getAutoRefreshTime();
        enterTime = System.currentTimeMillis();
        // Created before the presenter, because QuotesCallbackHandler posts to this handler.
        handler = new ActivityHandler(this);
        presenter = new MarketDataLoader(getApplicationContext(), this);
        data = CustomQuotesData.getInstance(getApplicationContext());
        drawLineDataManager = new ChartLineCache(getApplicationContext());
    }

    protected void init_trade_layout(QuotesBean bean) {
        // Ignores beans for other quotes, e.g. a late response after switching qid.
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
                // Panels set here may be overridden below once mTradePosition is chosen.
                rlFBRecord.setVisibility(View.VISIBLE);
                trWDLayout.setVisibility(View.GONE);
                break;
            case "5":
            case "10":
                lineButton.updateButtons(true, isCH);
                zdLlTradeRecord.setVisibility(View.GONE);
                break;
        }
        // Divider height is 10dp when isCH, otherwise 8dp.
        if (!isCH) {
            lvFB.setDividerHeight(RequestSigner.dpToPx(this, 8.0F));
        } else {
            lvFB.setDividerHeight(RequestSigner.dpToPx(this, 10.0F));
        }
        mTradePosition = lineButton.getInitFirstType();
        if (LINEBTN_INDEX != -1) {
            mTradePosition = LINEBTN_INDEX;
        }
        lineButton.refresh();

        lineButton.setPosition(mTradePosition);
        // Only positions 0, 1 and 2 switch panels. Other values leave visibility unchanged.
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
        // A null bean counts as not type 2.
        return (bean != null && bean.showType == 2);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Re-read on every resume.
        strings = (String[]) Router.getInstance().callForResult(134217734, this);
        // The watchlist may have changed while away, so the icon is refreshed on every resume.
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

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_custom) {
            // Nothing to add or remove until the quote detail has loaded.
            if (bean == null) {
                return;
            }
            if (data.containsQuote(qid)) {
                int size = data.getQuotes().size();
                // The last watchlist item cannot be removed.
                if (size == 1) {
                    AppUtils.showShortToast(getApplicationContext(), "至少保留一个自选");
                } else {
                    data.removeQuote(bean);
                    // Persisted before the broadcast and upload, so receivers and the upload see
                    // the new list.
                    data.persist();
                    Router.getInstance().send(134217735, true);
                    CustomQuotesSync.uploadCustomQuotes(getApplicationContext());
                    AppUtils.showShortToast(getApplicationContext(), bean.getName()
                            + "已从自选删除");
                    iv_custom.setText(getResources().getString(R.string.ic_tittle_addlike));
                    MobclickAgent.onEvent(getApplicationContext(), "click_detial_qxzx");
                }
            } else {
                // Rejects at 99 or more, so the list never goes past 99 through this path.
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
        if (null == candleChart)
            return;

        candleChart.setTimeMoreDetailListener(new TimeDetailListener() {
            @Override
            public void onTimeDetail(boolean isLongTap, int xInDex, float scaleY) {
                // Only fills the detail view when it is showing and the event is a long tap.
                if (mTimeMoreView == null || mTimeMoreView.getVisibility() == View.GONE)
                    return;
                if (!isLongTap)
                    return;

                if (candleChart == null || candleChart.getCandleData() == null || candleChart.getCandleData().getCandleDataSet() == null)
                    return;
                CandleDataSet cds = candleChart.getCandleData().getCandleDataSet();
                CandleEntry entry = cds.getEntryForXIndex(xInDex);
                // Skips when no entry sits exactly at this index.
                if (entry == null || entry.getXIndex() != xInDex)
                    return;

                float value = entry.getClose() * scaleY;
                // Assumes timeEntries has at least xInDex + 1 items, aligned with the candle x
                // indexes.
                String time = timeEntries.get(xInDex).label;

                //涨跌幅  = (当前值- 昨收)/昨收
                double increase = 0;
                if (bean != null) {
                    // When isCH is "1", the settlement price is the reference. Otherwise the last
                    // close is.
                    if (TextUtils.equals("1", bean.getIsCH())) {
                        double lastClose = NumberFormatter.toDouble(bean.getSettlementPrice());
                        double diff = value - lastClose;
                        // A zero or unparsable reference leaves the change at 0 instead of
                        // dividing by zero.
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
                    mTimeMoreView.setAverage((AverageEntry) entry.getMainEntry(), cds.digits);
                }
                mTimeMoreView.setTime(time).setPrice(value, cds.digits).setChangePercent(increase).setVolume(isCH, entry.getmVolume(), entry.getAllPrice());
            }
        });
    }

    protected void setListener() {
        // Guards against wiring listeners after the views are gone or while finishing.
        if (refreshButton == null || this.isFinishing()) {
            return;
        }
        refreshButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(qid)) {
                    return;
                }
                ll_chart_container.setVisibility(View.GONE);
                // A manual refresh restarts paging and reloads records, prices, detail and charts
                // together.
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
        // candleChart must be non-null by this point. Only refreshButton is checked above.
        candleChart.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(ViewPortHandler viewPortHandler) {
                try {
                    // Snapshots the viewport and its touch matrix before loading more, so the
                    // position can be restored after older candles arrive. If clone fails, the
                    // previous snapshot stays and the load still runs.
                    chartHelper = (ViewPortHandler) viewPortHandler.clone();
                    chartMatrix = new Matrix();
                    chartMatrix.set(chartHelper.getTouchMatrix());
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                // true marks this as a load-more request for the current K-line type.
                getKChartData(currentType, true);
            }
        });
        initIndicatorListener();
    }
}
