package org.veltarel.finance.active.markets.quotes;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import cn.feng.skin.manager.loader.SkinManager;
import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.data.CandleDataSet;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.DataPoint;
import com.alnobex.corechart.data.MovingAverageCrossIndicator;
import com.alnobex.corechart.renderer3.CandleStickRenderer;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.DateUtils2;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.presenter.MarketDataLoader;
import org.veltarel.finance.active.markets.utils.CallAuctionMonitor;
import org.veltarel.finance.active.markets.utils.IndicatorListController;
import org.veltarel.finance.active.markets.utils.QuotesIndicatorManager;
import org.veltarel.finance.active.markets.view.MarketDataView;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.futures.common.ZdfSessionHelper;
import org.veltarel.finance.model.KChartIntervalModule;
import org.veltarel.finance.trade.modules.CandleBean;
import org.veltarel.finance.trade.modules.TimeModule;
import org.veltarel.finance.util.DateFormatUtils;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.IFLinearLayout;

public abstract class QuotesBaseActivity extends AbstractActivity implements MarketDataView, CallAuctionMonitor.TradeStateListener {

    /**
     * Sentinel returned by findDayOffset when no configured session contains the time; onQuotePush
     * passes it on to isTypeChanged unchanged.
     */
    private static int NO_INDEX = -1000;

    LinearLayout chartContainer;
    protected TimeMoreDetailView mTimeMoreView;
    protected IFLinearLayout llytLoading;
    protected Handler handler;

    protected QuotesBean bean;
    protected int chartType;
    protected IndicatorListController quotesIndicatorsUtils;

    protected ArrayList<TimeModule> cacheTimeModuleList;
    CandleStickChart candleChart;
    protected boolean isRespond;

    protected RecyclerView rvIndicator;
    protected int chartHeight;

    protected boolean showVT;
    MarketDataLoader presenter;

    protected boolean timeChartSuccess;

    protected String qid = "";

    protected int currentType = 101;
    QuotesIndicatorManager indicatorManager;//指标管理类
    //横屏竖屏显示方式
    protected boolean isPortrait = true;

    //临时的K图数据
    ArrayList<CandleBean> candleBeans;
    List<Double> priceList;

    ArrayList<CandleEntry> candleEntries;
    ArrayList<DataPoint> timeEntries;

    int index;

    private int lastIndex;

    private int oneHandWeight = 1;
    protected boolean isGetConfigSucess;
    protected KChartIntervalModule.DataBean configs = new KChartIntervalModule.DataBean();
    private List<KChartIntervalModule.DataBean.TimeBean> timeBeanList = new ArrayList<>();
    protected boolean mIsGettingTimeChart = false;//正在获取分时数据标志，防止多次加载

    private QuoteSnapshot leftTouch;

    private QuoteSnapshot displayQuote;

    /**
     * Reused holder, never reallocated per quote. In onQuotePush, volume holds the quote update
     * time and count holds the session day offset. In updateQuoteCandle, volume holds the candle
     * time passed to refreshKChart.
     */
    public static class QuoteSnapshot {
        public long time;
        public float price;
        public boolean isUp;
        public long volume;
        public boolean isClosed;
        public int count;
    }

    /**
     * Result codes as updateQuoteCandle reads them: 0 means ignore the quote, 1 means refresh the
     * last candle, 2 means start a new candle (isClosed). Until the config has loaded, the
     * decision falls back to checkRefreshOrAdd on k_value.
     */
    private class DateTimeComparator implements PositionComparator {

        @Override
        public CompareResult resolve(long add_value, long k_value) {
            if (!isGetConfigSucess) {
                return checkRefreshOrAdd(k_value);
            }
            long lastTime = getLastTime();
            if (lastTime == -1) {
                return CompareResult.of(0);
            }
            // A later year starts a new candle. In the same year, a later month gives 2, the same
            // month gives 1 and an earlier month gives 0. For example, last candle in month 5 and
            // quote in month 6 gives 2.
            if (getYear(add_value) > getYear(lastTime)) {
                return CompareResult.of(2);
            }
            if (getYear(add_value) == getYear(lastTime)) {
                if (getMonth(add_value) > getMonth(lastTime)) {
                    return CompareResult.of(2);
                } else if (getMonth(add_value) == getMonth(lastTime)) {
                    return CompareResult.of(1);
                }
                return CompareResult.of(0);
            }
            return CompareResult.of(0);
        }

    }

    /**
     * Same year rule as DateTimeComparator, but inside the year it compares the formatted day
     * strings from longToStr_k(..., true): any difference gives 2 and equal strings give 1.
     */
    private class DateStringStatusChecker implements PositionComparator {

        @Override
        public CompareResult resolve(long add_value, long k_value) {
            if (!isGetConfigSucess) {
                return checkRefreshOrAdd(k_value);
            }
            long lastTime = getLastTime();
            if (lastTime == -1) {
                return CompareResult.of(0);
            }
            if (getYear(add_value) > getYear(lastTime)) {
                return CompareResult.of(2);
            }
            if (getYear(add_value) == getYear(lastTime)) {
                String add_str = longToStr_k(add_value, true);
                String k_str = longToStr_k(lastTime, true);
                if (!add_str.equals(k_str)) {
                    return CompareResult.of(2);
                }
                return CompareResult.of(1);
            }
            return CompareResult.of(0);
        }

    }

    /**
     * Refreshes are only considered once timeEntries holds more than emptyRight + 2 points and a
     * last candle time exists. Otherwise the result is 0 and the quote is dropped.
     */
    private class EmptyRightResolver implements PositionComparator {

        @Override
        public CompareResult resolve(long currentTime, long k_value) {
            if (timeEntries == null) {
                return CompareResult.of(0);
            }
            if (timeEntries.size() > emptyRight + 2 && getLastTime() != -1) {
                return checkRefreshOrAdd(currentTime);
            } else {
                return CompareResult.of(0);
            }
        }

    }

    /**
     * A new instance is created on every call, so callers may keep it without it changing later.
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

    private class MinuteInterval implements IntervalProvider {
        private long current;
        private int size;

        public MinuteInterval(long current, int size) {
            this.current = current;
            this.size = size;
        }

        @Override
        public long resolveTime() {
            if (isGetConfigSucess) {
                return getAlignedTime(current, size);
            }

            return alignToPeriod(current);
        }
    }

    /**
     * 获取K线配置
     *
     * @param mQid
     */
    protected void getKLineConfig(String mQid) {
        // 初始化成功标志
        isGetConfigSucess = false;
        presenter.loadKLineConfig(mQid);
    }

    /**
     * 设置全屏的时候候指标的UI,其他界面的指标请在具体的界面实现
     *
     * @param ratio
     */
    public void reLayoutFullScreen(final float ratio) {
        // Posted so it runs after rvIndicator has been laid out and chartHeight applies.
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

                // In portrait the list moves up a further 2dp. In landscape a negative 6dp is
                // subtracted, which moves it down.
                int diffDp = isPortrait ? RequestSigner.dpToPx(QuotesBaseActivity.this.getApplicationContext(), 2) :
                        RequestSigner.dpToPx(QuotesBaseActivity.this.getApplicationContext(), -6);
                // Example at density 3: chartHeight 600px, 14dp = 42px, ratio 0.5 gives (600 - 42)
                // * 0.5 = 279. Subtracting 16dp (48px) and 2dp (6px) in portrait gives a top
                // margin of 225.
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
        // Splits text into at most two lines that each fit the calendar width minus 3dp. The
        // second line is cut and ends with "...". Any exception, such as a substring past the end
        // of text, falls back to the single unsplit string.
        try {
            Paint paint = new Paint();
            paint.setTextSize(AppUtils.dpToPx(this, (float) textWidth));
            ((CandleDataSet) candleChart.getCandleData().getDataSet()).calendarWidth = getCalendarWidth();


            int chartWidth = (int) (((CandleDataSet) candleChart.getCandleData().getDataSet()).calendarWidth - AppUtils.dpToPx(this, 3.0F));
            if (paint.measureText(text) < chartWidth) {
                return new String[]{text};
            }
            String result1 = "";
            int num = 0;

            // Prefixes start at 5 characters. When a prefix first reaches the width, one character
            // is dropped so the first line stays just under it.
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
                        // Two characters are dropped here, one more than on the first line,
                        // leaving room for the appended "...".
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
        // Cleared so the auto-scale range is recomputed for the new indicator.
        candleChart.setmAutoScaleLastLowestVisibleXIndex(null);
        YAxis yAxisRight = candleChart.getAxisRight();
        // Right axis labels are drawn only for index 0.
        if (indicatorIndex == 0) {
            yAxisRight.setDrawLabels(true);
        } else {
            yAxisRight.setDrawLabels(false);
        }
        try {
            List<CandleEntry> min = ((CandleDataSet) candleChart.getCandleData().getDataSet()).getEntries();
            for (CandleEntry aMin : min) {
                // Every entry receives the whole list, so all entries must be retyped before the
                // renderer is rebuilt.
                aMin.setType(indicatorIndex, min);
            }
            ((CandleStickRenderer) candleChart.getRenderer()).createMainRenderer(indicatorIndex);
            applySubIndicatorColors(indicatorIndex);

            // When animating, the caller is responsible for notifyDataChanged and redraw.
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

        // Same reset as on the right side, so scaling follows the new sub indicator.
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
            List<CandleEntry> min = ((CandleDataSet) candleChart.getCandleData().getDataSet()).getEntries();
            for (int i = 0; i < min.size(); i++) {
                // Each entry is given the full list and retyped before createSubRenderer runs, as
                // on the right side.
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
        List<CandleEntry> min = ((CandleDataSet) candleChart.getCandleData().getDataSet()).getEntries();
        for (int i = 0; i < min.size(); i++) {
            CandleEntry candleEntry = min.get(i);
            if (candleEntry.getLeftEntry() instanceof MovingAverageCrossIndicator) {
                MovingAverageCrossIndicator mTempData = ((MovingAverageCrossIndicator) candleEntry.getLeftEntry());
                // Float.MIN_VALUE is the smallest positive float and serves here as the reset
                // marker. The texts are emptied so nothing stale is drawn.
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
        // Text colour is reset for every type; types without a case keep their previous line
        // colours.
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
        // Types without a case only get the text colour reset.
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
        // A zero timestamp gets an empty label instead of a formatted date.
        if (i_timestamp == 0) {
            // The time entry must be added before the candle, because both take
            // candleEntries.size() as their x index. Reversing the order would shift every label
            // by one.
            timeEntries.add(new DataPoint("", candleEntries.size(), i_timestamp));
        } else {
            timeEntries.add(new DataPoint(longToStr_k(i_timestamp, isSpecialType()), candleEntries.size(), i_timestamp));
        }

        candleEntries.add(new CandleEntry(candleEntries.size(), (float) openPrice, (float) high,
                (float) low, (float) closePrice, (float) _shousx, holdPosi, chartType));
    }

    protected void addTimedata(ArrayList<CandleEntry> mCandleEntries, ArrayList<DataPoint> mTimeEntries, String timerStr,
                               int i, long timestamp, double openPrice, double high, double low, double closePrice, double _shousx, double holdPosi) {
        // Points whose index is below the last stored xIndex are dropped, so time entries stay
        // non-decreasing. An equal index is still accepted. The candle x index is the list size,
        // not i.
        if (mTimeEntries.size() > 0) {
            if (i < mTimeEntries.get(mTimeEntries.size() - 1).xIndex) {
                return;
            }
        }
        mTimeEntries.add(new DataPoint(timerStr, i, timestamp));
        mCandleEntries.add(new CandleEntry(mCandleEntries.size(), (float) openPrice, (float) high,
                (float) low, (float) closePrice, (float) _shousx, oneHandWeight, holdPosi, chartType));
    }

    protected void addFiveDayData(ArrayList<CandleEntry> mCandleEntries, ArrayList<DataPoint> mTimeEntries,
                                  String timerStr, int i, long timestamp, double openPrice, double high, double low,
                                  double closePrice, double _shousx, double holdPosi, int day_index) {
        // Unlike addTimedata there is no ordering check here; day_index marks where this point's
        // day begins.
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
        // Also counts futures sessions through ZdfSessionHelper; returnTDTradeEnable is the same
        // test without that term.
        return QuotesUtils.isTradeSupported(qid, mContext)
                || QuotesUtils.isTradeAvailable(qid, mContext)
                || QuotesUtils.isTradeEnabled(qid, mContext)
                || ZdfSessionHelper.isTradeEnabled(mBean);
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
                || QuotesUtils.isTradeAvailable(qid, mContext)
                || QuotesUtils.isTradeEnabled(qid, mContext);
    }

    private void onQuotePush(QuotesBean bean, boolean isSub) {
        if (QuotesUtils.shouldSkipQuote(qid, bean)) {
            return;
        }
        long mTime = bean.updatetime;
        float currPrice = (float) bean.getDoubleNowPrice();
        // The weekday selects the session list, and the offset of the session containing mTime is
        // passed to isTypeChanged.
        int index = findDayOffset(getTimeBeansForWeekday(DateUtils2.getField(mTime, 7)), mTime);

        if (!isTypeChanged(index)) {
            return;
        }

        // Without a last candle there is nothing to extend or follow.
        if (getLastTime() == -1) {
            return;
        }

        // Quotes more than 5 minutes (300000 ms) older than the device clock are ignored.
        if (mTime < new Date().getTime() - 5 * 60 * 1000) {
            return;
        }

        // A single snapshot is reused and overwritten by each pushed quote.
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
        // The target candle time is derived from the chart type, the quote time and the day
        // offset. It is then compared against the quote time to decide refresh or new candle.
        displayQuote.volume = getNextTime(currentType, leftTouch.time, leftTouch.count);
        CompareResult compareResult = checkRefreshState(displayQuote.volume, leftTouch.time);
        if (compareResult == null || compareResult.code == 0) {
            return;
        }
        displayQuote.isClosed = compareResult.code == 2;
        // A new candle for type 7 is placed one week after the last candle. For type 8 it is
        // placed at the month end, and an unresolved month end (-1) drops the quote.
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

    @Override
    public void timeChartSuccess(ArrayList<TimeModule> mTempList, int type, String qid) {
        // Responses for a type or qid that is no longer shown are discarded.
        if (currentType != type) return;
        if (!TextUtils.equals(qid, this.qid)) {
            return;
        }

        // The list is handed to the handler so the chart is built on the handler's thread.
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
        // Cleared so a later request is not blocked by the loading guard.
        mIsGettingTimeChart = false;

    }

    @Override
    public void fiveDayEmpty() {
        handler.obtainMessage(1727, RequestSigner.getEmptyData()).sendToTarget();
        // Cleared here as well, after the empty data has been queued.
        mIsGettingTimeChart = false;
    }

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
        // Dropped so data from the previous load is not reused while the new one is pending.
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
        // The first matching session wins. A non-positive time, or a null or empty list, gives
        // NO_INDEX.
        if (list != null && time > 0L && list.size() > 0) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                KChartIntervalModule.DataBean.TimeBean timeBean = list.get(i);
                if (timeBean != null && DateUtils2.isBetween(time, toSessionTime(time, timeBean.startTime, true),
                        toSessionTime(time, timeBean.endTime, false))) {
                    return timeBean.addOrSubtractDay;
                }
            }
        }
        return NO_INDEX;
    }

    /**
     * 把当天日期与"HH:mm"拼成时间戳，开始时间取整分，结束时间取该分钟的最后一秒
     */
    private long toSessionTime(long time, String hourMinute, boolean isStart) {
        String date = longToStr_k(time, true);
        return isStart ? DateFormatUtils.parseTime(date + " " + hourMinute + ":00", "yyyy-MM-dd HH:mm:ss")
                : DateFormatUtils.parseTime(date + " " + hourMinute + ":59", "yyyy-MM-dd HH:mm:ss");
    }
}
