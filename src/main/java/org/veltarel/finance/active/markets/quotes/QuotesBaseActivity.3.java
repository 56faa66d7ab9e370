package org.veltarel.finance.active.markets.quotes;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.PowerManager;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.data.CandleEntry;
import com.veltarel.device.info.DeviceGlobals;
import com.veltarel.device.util.NetworkStateMonitor;
import com.veltarel.tcpservice.quotes.QuotesListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import org.ellalix.router.Router;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.active.markets.presenter.MarketDataLoader;
import org.veltarel.finance.active.markets.utils.CallAuctionMonitor;
import org.veltarel.finance.active.markets.utils.IndicatorListController;
import org.veltarel.finance.active.markets.utils.QuotesIndicatorManager;
import org.veltarel.finance.active.markets.utils.QuotoIndicatorView;
import org.veltarel.finance.active.markets.view.MarketDataView;
import org.veltarel.finance.bean.PayOrdersBean;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.bean.TradePriceBean;
import org.veltarel.finance.bean.TradePriceInfo;
import org.veltarel.finance.bean.TradePriceModel;
import org.veltarel.finance.bean.TradeRecordModule;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.quotes.QuoteSubscriber;
import org.veltarel.finance.trade.modules.CandleStickModuleInfo;
import org.veltarel.finance.trade.modules.TradeTransactionModel;
import org.veltarel.finance.util.PayOrderUtil;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.LineButton;

/**
 * 行情页Activity的基类
 */
public abstract class QuotesBaseActivity extends AbstractActivity implements MarketDataView, CallAuctionMonitor.TradeStateListener {

    private int lastIndex;
    Matrix chartMatrix;
    QuotoIndicatorView indicatorView;
    protected boolean timeChartSuccess;   //分时是否成功
    protected ArrayList<String> ids;
    protected QuotesBean bean;
    protected String qid = "";
    protected SettingData settingData;
    public static int LINEBTN_INDEX = -1;
    protected TimeMoreDetailView mTimeMoreView;
    MarketDataLoader presenter;
    protected com.veltarel.tcpservice.quotes.QuotesRequestBuilder<QuotesBean> mQuotesDataBuilder;
    protected com.veltarel.tcpservice.quotes.QuotesRequestBuilder<TradePriceModel> mFractionPriceBuilder;
    protected PowerManager.WakeLock wakeLock = null; //屏幕常亮时持有的锁
    protected boolean isCH;
    protected boolean isBilateral;
    protected boolean lastIsCH;
    protected LineButton lineButton;
    //是否正在获取分时数据
    protected boolean mIsGettingTimeChart = false;
    //标记是否是首次打开Activity
    protected boolean isFirstResume = true;
    protected int currLeftIndicatorType = 102;
    protected int mainIndicatorType = -1;
    QuotesIndicatorManager indicatorManager;
    ArrayList<CandleEntry> candleEntries;
    CandleStickChart candleChart;
    List<Double> priceList;
    Preferences preferences8;


    public static class QuotesCallbackHandler implements QuotesListener {
        WeakReference<QuotesBaseActivity> activityRef;

        QuotesBaseActivity activity;

        QuotesCallbackHandler(QuotesBaseActivity activity) {
            activityRef = new WeakReference<>(activity);
            this.activity = activityRef.get();
        }

        /**
         * 将属于当前行情的分价表数据转发给页面
         */
        public void dispatchQuotesUpdate(ArrayList<String> ids, TradePriceModel data) {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Data for another quote is dropped. Views are not touched here; the data goes through
            // the activity handler.
            if (TextUtils.equals(data.qid, activity.qid)) {
                activity.handler.obtainMessage(1724, data).sendToTarget();
            }
        }

        @Override
        public void onAsyncQuotesDataChanged(ArrayList sharedQuoteIds, Object data) {
            dispatchQuotesUpdate(sharedQuoteIds, (TradePriceModel) data);
        }

        @Override
        public void onHttpQuotesRequest(ArrayList sharedQuoteIds) {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.handler.obtainMessage(1725).sendToTarget();
        }
    }

    /**
     * 订阅分价表推送
     *
     * @param ids 传入的id只要有分价表标识，没有的话自动添加
     */
    protected void subscribeFraction(ArrayList<String> ids) {
        if (isCH) {
            // The fraction id is added once, and only for CH quotes. A list that already holds it
            // is left as is.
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

    public void changeLeftOption(int indicator_type) {
        quotesIndicatorsUtils.clearSelection();
        this.currLeftIndicatorType = indicator_type;
        // Maps any type into 100..106: 102 stays 102, 5 becomes 105, and 107 or 7 wrap past 6 to 0
        // and give 100.
        this.currLeftIndicatorType = this.currLeftIndicatorType % 100;
        if (this.currLeftIndicatorType >= 7) {
            this.currLeftIndicatorType = 0;
        }
        this.currLeftIndicatorType += 100;
        mainIndicatorType = this.currLeftIndicatorType;
        OnLeftIndexChange(this.currLeftIndicatorType);
        settingData.setKLeftIndex(this.currLeftIndicatorType);
        // Choosing a left indicator drops any saved CG indicator, so updateIndicatorIndex will not
        // pick it back up.
        SettingData.getInstance(getApplicationContext()).setKIndicator(-1); // 清除CG指标选择
    }

    public void updateIndicatorIndex() {
        mainIndicatorType = currLeftIndicatorType;
        quotesIndicatorsUtils.refreshLocks();
        int kIndicator;
        // The current selection wins over the saved indicator.
        if (quotesIndicatorsUtils.selectedPosition != -1) {
            kIndicator = quotesIndicatorsUtils.selectedPosition;
        } else {
            kIndicator = settingData.getKIndicator();
        }
        int index = quotesIndicatorsUtils.checkUnlocked(kIndicator);
        // Only an unlocked index switches the main type to 99 and is saved. Otherwise the
        // selection is cleared and the left type stays the main type.
        if (index >= 0) {
            mainIndicatorType = 99;
            SettingData.getInstance(getApplicationContext()).setKIndicator(index);
            quotesIndicatorsUtils.selectAt(index);
        } else {
            quotesIndicatorsUtils.clearSelection();
        }
    }

    protected IndicatorListController quotesIndicatorsUtils;

    @Override
    public void kChartIndiSuccess(CandleStickModuleInfo bean, int retype) {
        indicatorManager.loadCandles(bean, qid, retype);
    }

    @Override
    public void kChartDaySuccess(CandleStickModuleInfo bean, int retype, int reDateType) {
        if (currLeftIndicatorType == 100
                && reDateType == indicatorManager.getDayTypeCode(currentType)) {
            // 日线类型不一致时舍弃
            indicatorManager.refreshCandles(bean, qid, retype, reDateType);
        }

    }

    private void initIndicatorListener() {
        if (indicatorView != null) {
            indicatorView.setOnCheckChange(new QuotoIndicatorView.OnCheckChangeListener() {
                @Override
                public void onChecked(boolean isCheck) {
                    // The checked state is recorded before the permission check and saved in
                    // onPause, even when the highlight is not applied.
                    QuotesUtils.enabled = isCheck;
                    if (isCheck) {
                        if (checkWithOutNick()) {
                            // Without permission the page opens instead, and the highlight is left
                            // off.
                            if (!indicatorView.hasCgPermission()) {
                                Intent intent = new Intent(QuotesBaseActivity.this, (Class) Router.getInstance().query(100663297));
                                // The time parameter makes every opened URL different.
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

    public void cgCheckSubcribe() {
        // No events are sent for these chart types. Events go out only when the left type is 99.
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

    protected int currentType = 101;

    protected int page = 0;
    protected boolean shouldPostRefreshDetail = false; //是否等待刷新展示点击数据详情
    protected boolean isClicked = false;//是否被点击

    protected int mTradePosition = -1;

    /**
     * 右侧留白足够且已有最后时间时，按时间判断刷新或新增
     */
    private class EmptyRightResolver implements PositionComparator {
        @Override
        public CompareResult resolve(long addTime, long currentPos) {
            // Below emptyRight + 2 entries, or with no last time yet, this gives 0 and skips the
            // time check. With emptyRight 5, at least 8 entries are needed.
            if (timeEntries == null || timeEntries.size() <= emptyRight + 2 || getLastTime() == -1) {
                return CompareResult.of(0);
            }
            return checkRefreshOrAdd(addTime);
        }
    }


    /**
     * 按时间先后比较
     */
    private class ForwardComparator implements PositionComparator {

        @Override
        public CompareResult resolve(long addTime, long currentPos) {
            // With config loaded, addTime is compared to the last time. Without it, currentPos
            // goes to checkRefreshOrAdd.
            if (isGetConfigSucess) {
                long lastTime = getLastTime();
                if (lastTime == -1) {
                    return CompareResult.of(0);
                }
                // Equal or earlier times give 1, so only a strictly later time gives 2.
                if (addTime > lastTime) {
                    return CompareResult.of(2);
                }
                return CompareResult.of(1);
            }
            return checkRefreshOrAdd(currentPos);
        }
    }

    /**
     * 按年、月比较
     */
    private class DateTimeComparator implements PositionComparator {

        @Override
        public CompareResult resolve(long addTime, long currentPos) {
            if (!isGetConfigSucess) {
                return checkRefreshOrAdd(currentPos);
            }
            long lastTime = getLastTime();
            if (lastTime == -1) {
                return CompareResult.of(0);
            }

            // A later year, or the same year with a later month, gives 2. The same month gives 1.
            // An earlier month or year gives 0.
            if (getYear(addTime) > getYear(lastTime)) {
                return CompareResult.of(2);
            } else if (getYear(addTime) == getYear(lastTime)) {
                if (getMonth(addTime) > getMonth(lastTime)) {
                    return CompareResult.of(2);
                } else if (getMonth(addTime) == getMonth(lastTime)) {
                    return CompareResult.of(1);
                } else {
                    return CompareResult.of(0);
                }
            }
            return CompareResult.of(0);
        }
    }

    /**
     * 按年及格式化后的日期比较
     */
    private class DateStringStatusChecker implements PositionComparator {

        @Override
        public CompareResult resolve(long addTime, long currentPos) {
            if (!isGetConfigSucess) {
                return checkRefreshOrAdd(currentPos);
            }
            long lastTime = getLastTime();
            if (lastTime == -1) {
                return CompareResult.of(0);
            }
            if (getYear(addTime) > getYear(lastTime)) {
                return CompareResult.of(2);
            } else if (getYear(addTime) == getYear(lastTime)) {
                String dateStr0 = longToStr_k(addTime, true);
                String dateStr1 = longToStr_k(lastTime, true);
                // Within the same year, any difference in the formatted date gives 2, even when
                // addTime is the earlier one.
                if (!dateStr0.equals(dateStr1)) {
                    return CompareResult.of(2);
                } else {
                    return CompareResult.of(1);
                }
            }
            return CompareResult.of(0);
        }
    }

    protected void addQuotesCach(String id, QuotesBean quotesBean) {
        QuotesBean cachBean = getQuotesCach(id);
        if (cachBean == null) {
            cachBean = new QuotesBean();
        }
        // The cached instance is reused and filled from quotesBean, not replaced.
        cachBean.cloneCachBean(quotesBean);
        QuotesCache.getQuotesMap().put(id, cachBean);
    }

    protected QuotesBean getQuotesCach(String id) {
        QuotesBean cacheBean = (QuotesBean) QuotesCache.getQuotesMap().get(id);
        // A cached entry counts only when its own id matches the key. Otherwise this gives null.
        if (cacheBean != null && TextUtils.equals(cacheBean.id, id)) {
            return cacheBean;
        }
        return null;
    }

    protected void initLineBtn() {

        if (lineButton != null) {
            lineButton.setPosition(LINEBTN_INDEX);
        }
    }

    protected QuotesBean replaceQuotesCach(String id, QuotesBean quotesBean) {
        QuotesBean cacheBean = getQuotesCach(id);
        // isCH, isBilateral and oneHandWeight are taken from the cache only on a hit, where "1"
        // means true. On a miss the passed bean is returned and these fields stay as they were.
        if (cacheBean != null) {
            oneHandWeight = cacheBean.oneHandWeight;
            isCH = "1".equals(cacheBean.getIsCH());
            isBilateral = "1".equals(cacheBean.getIsBilateral());
        } else {
            cacheBean = quotesBean;
        }
        return cacheBean;
    }

    @Override
    protected void onResume() {
        isClicked = false;
        lastIndex = preferences8.getSupportIndicator();

        if (!TextUtils.isEmpty(qid)) {

            getTradeRecords();
            getTradePrice();
            getQuotesDetail(qid);
            // The time chart is requested only when this quote is already cached and no request is
            // running.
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
            // The trade position resets only on the first resume, so later resumes keep it.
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
            // Failing to keep the screen on must not stop the rest of resume.
            try {
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "MyActivity");
                // Not reference counted, so the single release in onPause frees it however often
                // acquire ran.
                wakeLock.setReferenceCounted(false);
                wakeLock.acquire();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Rebuilt on every resume with only the current qid. subscribeFraction may append the
        // fraction id to the same list.
        ids = new ArrayList<>();
        ids.add(qid);
        // Nothing is subscribed while networkType is -1.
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


    protected void changeTabResetValue() {
        // Set to the opposite of isCH so the next check sees the CH state as changed.
        lastIsCH = !isCH;
        mTradePosition = -1;
        shouldPostRefreshDetail = false;
        timeChartSuccess = false;
        mIsGettingTimeChart = false;
        // Static, so this reset is shared by every instance of the page.
        LINEBTN_INDEX = -1;
    }

    @Override
    protected void onPause() {
        // Each subscription made in onResume is cancelled here.
        candleChart.pause(true);
        Preferences.getInstance(getApplicationContext()).setQuoteCgState(QuotesUtils.enabled);
        try {
            // The lock is released only while the always-on setting is still enabled.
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

    protected void quotesDetailHttpSuccess(QuotesBean bean) {
        // Replies for a quote other than the current qid are ignored.
        if (bean == null || !TextUtils.equals(bean.getId(), qid)) {
            return;
        }
        // The chart is redrawn from cached time data only when no time-chart request is running
        // and that cache holds entries.
        if (!mIsGettingTimeChart) {
            if (cacheTimeModuleList != null && cacheTimeModuleList.size() > 0) {
                refreshChart();
            }
        }
    }


    protected void refreshTradeFenbiColor(QuotesBean bean, TradeRecordModule module) {
        boolean hasTc = this.checkZDType(bean);
        if (hasTc) {
            ArrayList<TradeTransactionModel.CurFloatPrice> tcList = bean.zdboa;
            if (tcList != null && tcList.size() > 0) {
                for (int i = 0; i < tcList.size(); i++) {
                    if (tcList.get(i) == null) {
                        continue;
                    }
                    // A buy match sets 2 and stops. A sell match sets 1 but keeps scanning, so a
                    // later buy entry at the same price still ends as 2.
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
                // This runs after the buy loop, so a price found in both pairs ends as 1.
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

    @Override
    protected void onDestroy() {
        // Reported at most once, and only when a network start time was recorded.
        if (!isAlreadyReport && netStartTime > 0) {
            Router router = Router.getInstance();
            String content = (String) Router.getInstance().query(50331649, netStartTime, getClass(), nativeLoadTime, 0, 0);
            router.execute(50331650, content, getClass().getName());
        }

        if (tradeStateManager != null) {
            tradeStateManager.stopMonitoring();
        }

        // Pending 7001 messages are removed before the presenter detaches.
        handler.removeMessages(7001);
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }

    protected void getPosition() {
        // Channel 2 loads the bank position and channel 1 the pf position. Any other value loads
        // nothing.
        if (channelType == 2) {
            presenter.loadBankPosition(qid);
        } else if (channelType == 1) {
            presenter.loadPfPosition(qid);
        }
    }


    @Override
    public void tradeRecordSuccess() {
        if (bean != null) {
            tradeRecordAdapter.setBasePrice(bean.getDoubleLastCloseOrSettlementPrice());
        }
        tradeRecordAdapter.notifyDataSetChanged();
        tempTradeRecords.clear();
        if (lvFB != null) {
            // Scrolls to the newest, last, record.
            lvFB.setSelection(mTradeRecords.size() - 1);
        }
        // Set on error as well, so it only marks that the load has finished.
        isFenbiGeted = true;
    }

    @Override
    public void tradeRecordError() {
        mTradeRecords.clear();
        tempTradeRecords.clear();
        tradeRecordAdapter.notifyDataSetChanged();
        isFenbiGeted = true;
    }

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

    @Override
    public void tradePriceError() {
        TradePriceInfo mTradePriceInfo = new TradePriceInfo();
        mTradePriceInfo.data = new TradePriceModel();
        mTradePriceInfo.data.items = new ArrayList<>();
        // A single placeholder row of kind 1 replaces the list.
        TradePriceBean b = new TradePriceBean();
        b.kind = 1;
        mTradePriceInfo.data.items.add(b);
        mPriceRecords.clear();
        mPriceRecords.addAll(mTradePriceInfo.data.items);
        tradePriceAdater.notifyDataSetChanged();
    }

    protected double getTradePriceLastClose() {
        if (isCH) {
            double preClose = bean.getDoubleSettlementPrice();
            // For CH quotes the settlement price is used, falling back to the last close when it
            // is 0.
            return preClose == 0 ? bean.getDoubleLastClose() : preClose;
        } else {
            return bean.getDoubleLastClose();
        }
    }

    protected void getTradeRecords() {
        presenter.loadTradeRecords(qid, mTradeRecords);
        // Reset after each records request is started.
        preVolum = -1;
    }

    @Override
    public void tradePriceDealData(TradePriceModel model) {
        double prec = 0;
        for (int i = 0; i < model.items.size(); i++) {
            TradePriceBean priceBean = model.items.get(i);

            int allVolInt = NumberUtils.parseInt(priceBean.buyVol) + NumberUtils.parseInt(priceBean.sellVol) + NumberUtils.parseInt(priceBean.exchangeVol);
            priceBean.allVolInt = allVolInt;
            priceBean.allVol = NumberFormatter.formatVolume("" + allVolInt);

            // Share of the day's volume in percent: buy 30, sell 20 and exchange 50 make 100, and
            // with a day total of 400 that is 25.0. The largest share goes to maxPercent, which
            // tradePriceSuccess uses as the base price.
            double curretPrec = allVolInt * 1d / NumberUtils.parseInt(model.totalTradeDayVol) * 100d;
            if (curretPrec > prec) {
                prec = curretPrec;
            }
            priceBean.percent = RequestSigner.formatDecimal(curretPrec, 2, false);
        }
        model.maxPercent = prec;
    }
}
