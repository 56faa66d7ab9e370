package org.veltarel.finance.active.markets.quotes;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.data.AverageEntry;
import com.alnobex.corechart.data.CandleDataSet;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.DataPoint;
import com.alnobex.corechart.data.MovingAverageDataSet;
import com.alnobex.corechart.renderer3.CandleStickRenderer;
import com.alnobex.corechart.renderer3.CandleLineRenderer;
import com.alnobex.corechart.renderer3.MaCandleRenderer;
import com.alnobex.corechart.utils.Sample;
import java.util.ArrayList;
import java.util.HashMap;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.active.markets.TradeRecordAdapter;
import org.veltarel.finance.active.markets.presenter.MarketDataLoader;
import org.veltarel.finance.active.markets.utils.CallAuctionMonitor;
import org.veltarel.finance.active.markets.utils.QuotesIndicatorManager;
import org.veltarel.finance.active.markets.view.MarketDataView;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.bean.TradeRecordModule;
import org.veltarel.finance.common.AbstractActivity;

public abstract class QuotesBaseActivity extends AbstractActivity implements MarketDataView,
        CallAuctionMonitor.TradeStateListener {

    /**
     * 技术指标管理器
     */
    QuotesIndicatorManager indicatorManager;
    /**
     * 实时交易记录
     */
    protected LinearLayout rl_real_trade_record;
    protected ListView lvFB;
    protected TradeRecordAdapter tradeRecordAdapter;
    /**
     * k线类型
     */
    protected int currentType = 101;
    protected int digits = -1; // 小数位
    /**
     * 实时
     */
    protected ArrayList<TradeRecordModule> mTradeRecords = new ArrayList<TradeRecordModule>();
    /**
     * 临时变量
     */
    protected ArrayList<TradeRecordModule> tempTradeRecords = new ArrayList<TradeRecordModule>();
    MarketDataLoader presenter;
    protected double vGap, aGap;
    /**
     * 分时集合
     */
    ArrayList<CandleEntry> candleEntries;
    ArrayList<DataPoint> timeEntries;
    CandleStickChart candleChart;
    protected boolean isFenbiGeted = false;
    /**
     * 滑动时自动滚动到底部
     */
    private boolean autoScroll = true;
    protected int chartType;
    protected int tempstart;

    /**
     * 合约信息
     * 获取1手相当于多少
     * 手
     */
    private int oneHandWeight = 1;

    protected double lastPrice;
    protected double lastVolum;
    protected float open;
    protected float mFiveOpen;
    protected boolean isCH;
    private boolean fullScreen;

    /**
     * 当前分时图K线图的横坐标时间集合
     */
    private long[] pointTimes;
    private HashMap<Long, Integer> timeIndexMap;

    /**
     * Appends a pushed quote to the trade-record list. Quotes arrive only after the initial list
     * is loaded (isFenbiGeted), and updates older than the newest record are dropped, so the list
     * stays in time order.
     */
    public void refreshTradeRecord(QuotesBean quotesBean) {
        if (isFinishing() || quotesBean == null) {
            return;
        }
        // Instruments in the special list may report a zero or negative price. All others are
        // ignored until a positive price arrives.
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
            // A single record of kind 1 is removed, so the first pushed record replaces it instead
            // of sitting next to it.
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
            // diffVol is the change in position volume against the record just before it, e.g.
            // 1200 after 1150 gives 50.
            trm.diffVol = NumberUtils.toInt(trm.positionVol) - NumberUtils.toInt(mTradeRecords.get(mTradeRecords.size() - 1).positionVol);
            mTradeRecords.add(trm);
            tradeRecordAdapter.notifyDataSetChanged();
            addTcpRecordModule(trm, quotesBean);
            return;
        }
        if (currentType == 101) {
            // With autoScroll off, new records go to tempTradeRecords and the visible list is left
            // alone.
            if (autoScroll) { // 滑动标志置为false,界面滑动不做滚动
                trm.diffVol = NumberUtils.toInt(trm.positionVol) - NumberUtils.toInt(mTradeRecords.get(mTradeRecords.size() - 1).positionVol);
                mTradeRecords.add(trm);
                tradeRecordAdapter.notifyDataSetChanged();
                lvFB.smoothScrollToPosition(mTradeRecords.size() - 1);
            } else {
                if (tempTradeRecords.size() == 0) {
                    // Buffered records chain their diffVol off the last buffered record, falling
                    // back to the last shown one, so the deltas stay continuous when the buffer is
                    // merged.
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
            // Other chart types jump straight to the newest row instead of scrolling smoothly.
            lvFB.setSelection(mTradeRecords.size() - 1);
        }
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
        // Only switches between GONE and VISIBLE. An INVISIBLE layout is left unchanged.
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
     * Merges a quote into the intraday chart. The quote either opens a new bar, updates the last
     * bar, or only triggers a redraw.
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
            // Bucket end is the second-to-last entry's time floored to the minute plus the default
            // interval. For example, 90,500 ms floors to 60,000, then the interval is added.
            lastMinTimeStamp = lastTimeStamp / 60 / 1000 * 60 * 1000 + getDefaultInterval();
        } else {
            lastTimeStamp = 0L;
            if (pointTimes != null && pointTimes.length > 0
                    ) {
                lastMinTimeStamp = pointTimes[0] + getDefaultInterval();
            } else {
                lastMinTimeStamp = timeEntries.get(0).timestamp;
            }
            // With a single entry the highlight is reset to index 0.
            candleChart.setmIndicesToHightlight(new Sample[]{new Sample(0, 0f)});
        }

        if (open != 0.0f){
            candleChart.getCandleData().getDataSet().setOpenPrice(open);
        }

        // Bar volume is counted only when cumulative deal volume grew since the previous quote. A
        // repeated quote adds nothing.
        if (bean.getDoubleDealVolume() - lastVolum > 0) {
            vGap = NumberUtils.toDouble(bean.holdNum);
        } else {
            vGap = 0;
        }

        if (bean.getDoubleDealMoney() - lastPrice > 0) {
            // Amount = holdNum × price × oneHandWeight. For example, holdNum "3" at 10.5 with
            // weight 1 gives 31.5.
            aGap = NumberUtils.toDouble(bean.holdNum) * bean.getDoubleNowPrice() * oneHandWeight;
        } else {
            aGap = 0;
        }
        // Baselines are advanced before the entry-type check below, so a quote that is rejected
        // there still moves them.
        lastVolum = bean.getDoubleDealVolume();
        lastPrice = bean.getDoubleDealMoney();

        CandleEntry temp = candleEntries.get(candleEntries.size() - 1);
        // The intraday path requires the last entry's main entry to be an AverageEntry.
        if (temp == null || !(temp.getMainEntry() instanceof AverageEntry)) {
            return;
        }

        CandleEntry newEntry;
        if (sysTime > lastMinTimeStamp) {
            // If the highlight sits on the last bar, it moves to the new bar so it keeps following
            // the latest point.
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

            int index = getIndexByTime(sysTime);
            if (index == -1) {
                return;
            }
            candleChart.pointView.setTouchPoint(index, (float) nowPrice);
            candleChart.getCandleData().addXValue(new DataPoint(longToStr(sysTime), index, sysTime));
            indicatorManager.putXValue(sysTime, index);

            candleChart.getCandleData().getDataSet().addEntry(newEntry);
        } else if (sysTime > lastTimeStamp && sysTime <= lastMinTimeStamp) {
            // Skips the update when the chart's entries or x values are shorter than timeEntries,
            // which would make lastIndex out of range.
            if (((CandleDataSet) candleChart.getCandleData().getDataSet()).getEntries().size() - 1 < lastIndex || candleChart.getCandleData().getXValues().size() - 1 < lastIndex) {
                return;
            }

            newEntry = ((CandleDataSet) candleChart.getCandleData().getDataSet()).getEntries().get(lastIndex);
            newEntry.setClose((float) nowPrice);
            newEntry.setAllPrice(newEntry.getAllPrice() + aGap);
            newEntry.setmVolume(newEntry.getmVolume() + (float) vGap);
            newEntry.setHigh((float) Math.max(newEntry.getHigh(), nowPrice));
            newEntry.setLow((float) Math.min(newEntry.getLow(), nowPrice));

            DataPoint xValue = candleChart.getCandleData().getXValues().get(lastIndex);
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

        // The full entry list is passed along with the updated or new entry.
        newEntry.setMainType(201, ((CandleDataSet) candleChart.getCandleData().getDataSet()).getEntries(), isCH, digits);
        AverageEntry averageEntry = (AverageEntry) candleEntries.get(candleEntries.size() - 1).getMainEntry();
        averageEntry.setTotalAmount(fund);
        averageEntry.setTotalVolume(revenue);

        // Renderers are updated before notifyDataSetChanged so the redraw uses the new values.
        CandleStickRenderer renderer = (CandleStickRenderer) candleChart.getRenderer();
        if (renderer.getAuxRenderer() != null) {
            if (renderer.getAuxRenderer() instanceof MaCandleRenderer) {
                ((MaCandleRenderer) renderer.getAuxRenderer()).setLineOnly(isCH);
            }
            renderer.getAuxRenderer().update();
        }
        if (renderer.getSubRenderer() != null) {
            renderer.getSubRenderer().update();
        }
        if (renderer.getMainRenderer() != null) {
            renderer.getMainRenderer().update();
        }
        candleChart.notifyDataSetChanged();
        candleChart.invalidate();
    }

    /**
     * Same merge as the intraday chart for the 5-day view. It needs at least two entries in both
     * lists.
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
        // The 5-minute bucket is measured from the last entry, not the second-to-last. For
        // example, 10:02:30 floors to 10:02:00 and the bucket ends at 10:07:00.
        long lastMinTimeStamp = lastTimeStamp / 60 / 1000 * 60 * 1000 + 5 * 60 * 1000L;

        if (mFiveOpen != 0.0f) {
            candleChart.getCandleData().getDataSet().setOpenPrice(mFiveOpen);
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

            newEntry.setCacuMA5_Type(temp.getCacuMA5type());
            // A new bar inherits the day start index of the previous bar, so it stays in the same
            // day segment.
            newEntry.setDayStartIndex(temp.getDayStartIndex());

            int xValue = getxvalue(sysTime) + tempstart;
            if (xValue == -1) {
                return;
            }
            candleChart.pointView.setTouchPoint(xValue, (float) nowPrice);
            // The axis label is built from the bucket end, while the stored timestamp is the quote
            // time.
            candleChart.getCandleData().addXValue(new DataPoint(pase5DayXAxis(lastMinTimeStamp), xValue, sysTime));

            candleChart.getCandleData().getDataSet().addEntry(newEntry);
        } else if (sysTime > lastTimeStamp && sysTime <= lastMinTimeStamp) {
            if (((CandleDataSet) candleChart.getCandleData().getDataSet()).getEntries().size() - 1 < lastIndex || candleChart.getCandleData().getXValues().size() - 1 < lastIndex) {
                return;
            }

            newEntry = ((CandleDataSet) candleChart.getCandleData().getDataSet()).getEntries().get(lastIndex);
            newEntry.setClose((float) nowPrice);
            newEntry.setAllPrice(newEntry.getAllPrice() + aGap);
            newEntry.setmVolume(newEntry.getmVolume() + (float) vGap);
            newEntry.setHigh((float) Math.max(newEntry.getHigh(), nowPrice));
            newEntry.setLow((float) Math.min(newEntry.getLow(), nowPrice));

            // Unlike the intraday chart, updating a bar here leaves its x-axis label and timestamp
            // unchanged.
            DataPoint xValue = candleChart.getCandleData().getXValues().get(lastIndex);
            candleChart.pointView.setTouchPoint(xValue.value, (float) nowPrice);
        } else {
            candleChart.notifyDataSetChanged();
            candleChart.invalidate();
            return;
        }

        newEntry.setMainType(211, ((CandleDataSet) candleChart.getCandleData().getDataSet()).getEntries(), isCH, digits);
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
            renderer.getAuxRenderer().update();
        }
        if (renderer.getMainRenderer() != null) {
            renderer.getMainRenderer().update();
        }
        candleChart.notifyDataSetChanged();
        candleChart.invalidate();

    }

    /**
     * Compares by year, then by the longToStr_k string. Before the config is loaded it defers to
     * checkRefreshOrAdd on dateTime2.
     */
    private class DateStringStatusChecker implements PositionComparator {
        @Override
        public CompareResult resolve(long dateTime1, long dateTime2) {
            if (!isGetConfigSucess) {
                return checkRefreshOrAdd(dateTime2);
            }
            long lastTime = getLastTime();
            // With no last time the result is 0.
            if (lastTime == -1) {
                return CompareResult.of(0);
            }

            if (getYear(dateTime1) > getYear(lastTime)) {
                return CompareResult.of(2);
            }

            if (getYear(dateTime1) == getYear(lastTime)) {
                // Any different string within the same year gives 2, even when it sorts earlier.
                // Only an equal string gives 1.
                if (!longToStr_k(dateTime1, true).equals(longToStr_k(lastTime, true))) {
                    return CompareResult.of(2);
                }
                return CompareResult.of(1);
            } else {
                return CompareResult.of(0);
            }
        }
    }

    /**
     * Same year gives 2, 1 or 0 for a later, equal or earlier month. A later year gives 2 and an
     * earlier year gives 0.
     */
    private class DateTimeComparator implements PositionComparator {
        @Override
        public CompareResult resolve(long dateTime1, long dateTime2) {
            if (!isGetConfigSucess) {
                return checkRefreshOrAdd(dateTime2);
            }
            long lastTime = getLastTime();
            if (lastTime == -1) {
                return CompareResult.of(0);
            }

            if (getYear(dateTime1) > getYear(lastTime)) {
                return CompareResult.of(2);
            }

            if (getYear(dateTime1) == getYear(lastTime)) {
                if (getMonth(dateTime1) > getMonth(lastTime)) {
                    return CompareResult.of(2);
                } else if (getMonth(dateTime1) == getMonth(lastTime)) {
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
     * Needs more than emptyRight + 2 time entries and a known last time, otherwise the result is
     * 0. Unlike the other comparators it checks dateTime1.
     */
    private class EmptyRightResolver implements PositionComparator {
        @Override
        public CompareResult resolve(long dateTime1, long dateTime2) {
            if (timeEntries == null || timeEntries.size() <= emptyRight + 2 || getLastTime() == -1) {
                return CompareResult.of(0);
            }
            return checkRefreshOrAdd(dateTime1);
        }
    }

}
