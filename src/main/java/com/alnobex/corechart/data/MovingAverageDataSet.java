/*
 * Computes one average-price point for the candle at getCount(), reading the point stored on the
 * previous candle. In weighted mode 0 it averages the typical price (open+high+low+close)/4 since
 * the day's first candle. In other weighted modes it divides accumulated price by accumulated
 * volume. Unweighted, it averages closes since the day start. A zero result makes the candle's
 * close the displayed value.
 */
package com.alnobex.corechart.data;

import org.ellalix.log.Logger;
import org.ellalix.utils.NumberFormatter;

import java.util.List;

public class MovingAverageDataSet extends ValueDataSet {

    public int index = -1;
    public boolean useWeighted = false;

    private float maValue;
    private float displayValue;
    /**
     * Running totals for the current day, read from the previous candle's point when the next
     * point is computed.
     */
    private float typicalSum = 0;
    private double totalPrice = 0f;
    private double totalVolume = 0.0f;
    private double sum = 0;
    private boolean initial = true;
    private int period = -1;
    private int mode = 0;

    /**
     *
     *
     * @param entries
     * @param start
     * @param useWeighted 是否使用加权
     */
    public MovingAverageDataSet(List<CandleEntry> entries, int start, boolean useWeighted,
                                int period, int mode) {
        this.useWeighted = useWeighted;
        this.period = period;
        this.mode = mode;
        // Points must be built in index order, since fillValues casts the previous candle's main
        // entry to this type. Any exception is printed, and maValue and displayValue stay 0.
        setCount(start);
        try {
            fillValues(entries);
        } catch (Exception e) {
          e.printStackTrace();
        }
    }

    /**
     * 最终显示的价格，ma值为0时取收盘价
     */
    public float getDisplayValue() {
        return displayValue;
    }

    /**
     * ma值，可能无数据
     */
    public float getMaValue() {
        return maValue;
    }

    public double getSum() {
        return sum;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setTotalVolume(double totalVolume) {
        this.totalVolume = totalVolume;
    }

    @Override
    public void fillValues(List<CandleEntry> entries) {
        CandleEntry e = entries.get(getCount());
        if (useWeighted) {
            // Offset of this candle from its day's first candle: day start 10 and count 12 give 2,
            // so three typical prices are averaged.
            int index = getCount() - e.getDayStartIndex();
            if (mode == 0) {
                if (index == 0) {
                    typicalSum = (e.getClose() + e.getOpen() + e.getHigh() + e.getLow()) / 4;
                    maValue = typicalSum;
                } else {
                    MovingAverageDataSet preValuateDataSet = (MovingAverageDataSet) entries.get(getCount() -1).getMainEntry();
                    float typicalPrice = (e.getClose() + e.getOpen() + e.getHigh() + e.getLow()) / 4;
                    typicalSum = preValuateDataSet.typicalSum + typicalPrice;
                    maValue = typicalSum / (index + 1);

                }
            } else {
                if (index == 0) {
                    totalPrice = e.getAllPrice();
                    totalVolume = e.getmVolume();
                } else {
                    MovingAverageDataSet preValuateDataSet = (MovingAverageDataSet) entries.get(getCount() - 1).getMainEntry();
                    totalPrice = preValuateDataSet.totalPrice + e.getAllPrice();
                    totalVolume = preValuateDataSet.totalVolume + e.getmVolume();
                }
                // With no positive price or volume, maValue keeps its earlier value, which is 0
                // for a fresh point, and the close is shown.
                if (totalVolume > 0 && totalPrice > 0) {
                    maValue = (float) (totalPrice / totalVolume / e.getOneHandWeight());
                }

            }
        } else {
            calcRunningSum(entries);
        }
        // Rounds maValue by formatting it with period and parsing the text back to a float.
        maValue = NumberFormatter.toFloat(NumberFormatter.format(maValue, period, false));
        if (maValue == 0) {
            displayValue = e.getClose();
        } else {
            displayValue = maValue;
        }
    }

    /**
     * 按当日累计收盘价求和并求均值
     */
    private void calcRunningSum(List<CandleEntry> entries) {
        // 第一个数据点
        if (getCount() == 0) {
            CandleEntry e = entries.get(getCount());
            maValue = e.getClose();
            sum = e.getClose();
        }
        else {
            CandleEntry preEntry = entries.get(getCount() - 1);
            CandleEntry entry = entries.get(getCount());
            // A new day, where the day start index differs, restarts both sum and average at this
            // close.
            if (preEntry.getDayStartIndex() != entry.getDayStartIndex()) {
                // 日期切换
                maValue = entry.getClose();
                sum = entry.getClose();
            } else {
                MovingAverageDataSet preValuateDataSet = (MovingAverageDataSet) preEntry.getMainEntry();
                // The sum is added through NumberFormatter string arithmetic, then divided by the
                // candle count since day start. Day start 10 and count 12 divide by 3.
                sum = NumberFormatter.toDouble(NumberFormatter.add(preValuateDataSet.getSum() + "", entries.get(getCount()).getClose() + ""));
                maValue = (float) (sum / (getCount() + 1 - entry.getDayStartIndex()));
            }
        }

        Logger.d("TestMA5", getCount() + "----->" + maValue + "---" + sum + " ---" + entries.get(getCount()).getClose());
    }
}
