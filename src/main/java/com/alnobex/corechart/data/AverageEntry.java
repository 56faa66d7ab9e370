/*
 * Computes one average-price value per candle, chained from the entry of the previous candle.
 * Entries must therefore be built in index order, with the previous candle's main entry already
 * attached. The constructor stores the mode flags and index, then runs fillValues. fillValues
 * picks a cumulative typical-price average, a volume-weighted average, or a running mean of
 * closes. The result is formatted with scale and parsed back, then exposed as average and as
 * displayValue.
 */
package com.alnobex.corechart.data;

import org.ellalix.log.Logger;
import org.ellalix.utils.NumberFormatter;

import java.util.List;

public class AverageEntry extends ValueDataSet {

    @Override
    public void fillValues(List<CandleEntry> mData) {
        CandleEntry data = mData.get(getCount());


        if (isMain) {
            int index = getCount();
            // price mode 0: cumulative average of typical prices
            if (priceMode == 0) {
                // Typical price is the mean of open, high, low and close; typical prices 10 and 12
                // give a sum of 22 and an average of 11 at index 1.
                if (index == 0) {
                    typicalPriceSum = (data.getClose() + data.getOpen() + data.getHigh() + data.getLow()) / 4.0f;
                    average = typicalPriceSum;
                } else {
                    AverageEntry mA = (AverageEntry) mData.get(getCount() - 1).getMainEntry();
                    float tp = (data.getClose() + data.getOpen() + data.getHigh() + data.getLow()) / 4.0f;
                    typicalPriceSum = mA.typicalPriceSum + tp;
                    average = typicalPriceSum / ((float) (index + 1));
                }
            } else {
                if (index == 0) {
                    if (data.getAllPrice() != 0 && data.getmVolume() != 0) {
                        totalAmount = data.getAllPrice();
                        totalVolume = data.getmVolume();
                    }
                } else {
                    AverageEntry mA = (AverageEntry) mData.get(getCount() - 1).getMainEntry();
                    // A candle with zero amount or zero volume adds nothing and carries the
                    // previous totals and average forward.
                    if (data.getAllPrice() != 0 && data.getmVolume() != 0) {
                        totalAmount = mA.totalAmount + data.getAllPrice();
                        totalVolume = mA.totalVolume + data.getmVolume();
                    } else {
                        totalAmount = mA.totalAmount;
                        totalVolume = mA.totalVolume;
                        average = mA.average;
                    }
                }
                if (totalVolume > 0 && totalAmount > 0) {
                    // Amount 1000 over volume 10 with a one-hand weight of 1 gives 100; at index 0
                    // with no amount or volume the average stays 0.
                    double daverage = totalAmount / totalVolume / data.getOneHandWeight();
                    average = (float) daverage;
                }
            }
        } else {
            initialized = false;
            calcRunningAverage(mData);
        }
        String parse = NumberFormatter.format(average, scale, false);
        average = NumberFormatter.parseFloat(parse);
        // A zero average, such as a first candle with no amount or volume, shows the close
        // instead.
        if (average == 0f) {
            displayValue = data.getClose();
        } else {
            displayValue = average;
        }
    }

    // cumulative average of closes up to this entry
    private void calcRunningAverage(List<CandleEntry> mData) {

        CandleEntry e = null;
        if (getCount() == 0) {
            e = mData.get(getCount());
            average = e.getClose();
            mLastSum = e.getClose();
        } else {
            AverageEntry te = (AverageEntry) (mData.get(getCount() - 1).getMainEntry());
            // The sum is carried through getSum() of the previous candle's main entry; closes 10,
            // 11, 12 give sums 10, 21, 33 and averages 10, 10.5, 11.
            mLastSum = NumberFormatter.parseDouble(NumberFormatter.add("" + te.getSum(), "" + mData.get(getCount()).getClose()));
            average = (float) (mLastSum / (getCount() + 1));
        }
        Logger.logWarning("TestMA5", getCount() + "----->" + average + "---" + mLastSum + " ---" + mData.get(getCount()).getClose());
    }

    public double getSum() {
        return mLastSum;
    }

    private double mLastSum = 0.0;

    public int index = -1;

    private float average;

    public float getDisplayValue() {
        return displayValue;
    }

    public float getAverage() {
        return average;
    }

    private float displayValue;

    public boolean isMain = false;

    private double totalAmount = 0.0;

    private double totalVolume = 0.0;

    public double getTotalAmount() {
        return totalAmount;
    }

    public double getTotalVolume() {
        return totalVolume;
    }

    public void setTotalAmount(double ta) {
        totalAmount = ta;

    }

    public void setTotalVolume(double tv) {
        totalVolume = tv;
    }

    private boolean initialized = true;

    private int scale = -1;

    private float typicalPriceSum = 0f;

    private int priceMode;

    public AverageEntry(List<CandleEntry> mData, int count, boolean isMain, int scale, int priceMode) {
        this.isMain = isMain;
        this.scale = scale;
        this.priceMode = priceMode;
        // The count must be set before fillValues, which reads it to locate this candle. Field
        // initialisers have already run at this point, so they cannot overwrite the computed
        // values.
        setCount(count);
        try {
            fillValues(mData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
