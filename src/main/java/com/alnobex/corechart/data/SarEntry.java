/*
 * Computes a stop-and-reverse value for one candle after guard checks on the constants. At index
 * SPACING, the starting trend, stop and extreme point are set from the first SPACING candles. Each
 * later candle moves the stop toward the extreme point from the previous candle's SarEntry, read
 * through getLeftEntry, and flips the trend when price crosses the stop. Candles must be filled in
 * index order so the predecessor is ready.
 */
package com.alnobex.corechart.data;

import com.alnobex.corechart.utils.ChartConstants;

import org.ellalix.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


public class SarEntry extends ValueDataSet {

    // No initialisers here: ValueDataSet's constructor runs fillValues before the initialisers of
    // this class would, and they would reset what it computed.
    private double sar;
    private double step;
    private double extremePoint;
    private boolean up;

    private double lastSar;
    private double lastStep;
    private double lastExtremePoint;
    private boolean lastUp;

    public double getSar() {
        return sar;
    }

    public double getStep() {
        return step;
    }

    public double getExtremePoint() {
        return extremePoint;
    }

    public boolean isUp() {
        return up;
    }

    private float initialLow = -1.0f;
    private float initialHigh = -1.0f;

    private float upperBand;
    private float middleBand;
    private float lowerBand;

    public SarEntry(List<CandleEntry> mData, int count) {
        super(mData, count);
    }

    @Override
    public void fillValues(List<CandleEntry> mData) {
        if (mData == null || mData.size() <= 0) return;
        // Non-positive constants, or a maximum step (TOOLTIP_PADDING) below the increment
        // (STEP_COUNT), produce a zero stop.
        if (ChartConstants.SPACING <= 0 || ChartConstants.STEP_COUNT <= 0 || ChartConstants.TOOLTIP_PADDING <= 0) {
            sar = 0.0f;
            return;
        }
        if (ChartConstants.TOOLTIP_PADDING < ChartConstants.STEP_COUNT) {
            sar = 0.0f;
            return;
        }

        int currentX = getCount();
        // Candles before index SPACING have no stop; it stays 0.
        if (currentX < ChartConstants.SPACING) {
            sar = 0.0f;
            return;
        }

        if (currentX >= (ChartConstants.SPACING - 1)) {
            float lines[] = new float[ChartConstants.SPACING];
            for (int i = 0; i < ChartConstants.SPACING; i++) {
                CandleEntry fData = mData.get(currentX - (ChartConstants.SPACING - 1) + i);
                lines[i] = fData.getClose();
            }
            middleBand = (float) mean(lines);
            // Bands sit SPACING percent above and below the mean; with a mean of 100 and a SPACING
            // of 5 they are 105 and 95.
            upperBand = middleBand * (1.0f + ChartConstants.SPACING * 1.0f / 100f);
            lowerBand = middleBand * (1.0f - ChartConstants.SPACING * 1.0f / 100f);
        }

        // first SAR point: trend direction taken from the initial window
        if (currentX == ChartConstants.SPACING) {
            // The trend is rising if the last close of the first window is above the first open. A
            // rising trend starts the stop at the window's lowest low and the extreme at its
            // highest high; a falling one does the reverse.
            up = (mData.get(ChartConstants.SPACING - 1).getClose() > mData.get(0).getOpen());

            if (up) {
                extremePoint = findInitialHigh(mData);
                step = ChartConstants.STEP_COUNT / 100.0;
                sar = findInitialLow(mData);

            } else {
                extremePoint = findInitialLow(mData);
                step = ChartConstants.STEP_COUNT / 100.0;
                sar = findInitialHigh(mData);

            }
            Logger.logDebug("CulcValue--currentX=" + currentX + "--SAR=" + sar + "--EP=" + extremePoint + "--step=" + step);
            return;
        }

        SarEntry temp = (SarEntry) mData.get(currentX - 1).getLeftEntry();

        // Without a predecessor, the last* fields keep their previous contents, which are zero and
        // false on a new entry, so the trend is treated as falling.
        if (temp != null && currentX > ChartConstants.SPACING) {

            lastStep = temp.getStep();
            lastExtremePoint = temp.getExtremePoint();
            lastUp = temp.isUp();
            lastSar = temp.getSar();
        }
        CandleEntry curE = mData.get(currentX);
        CandleEntry lastE = mData.get(currentX - 1);
        up = lastUp;
        if (lastUp) {
            // The stop moves a step fraction of the way toward the previous high: last stop 10,
            // step 0.02 and high 15 give 10.1.
            sar = lastSar + lastStep * (lastE.getHigh() - lastSar);
            float high = curE.getHigh();
            extremePoint = Math.max(lastExtremePoint, high);
            // The step grows by STEP_COUNT/100 on each candle until capped at TOOLTIP_PADDING/100.
            step = Math.min(ChartConstants.TOOLTIP_PADDING / 100.0, lastStep + ChartConstants.STEP_COUNT / 100.0);

            Logger.logDebug("CulcValue--currentX=" + currentX + "--lastIsUP" + lastUp
                    + "--lastEP=" + lastExtremePoint + "--high=" + high + "--lastStep=" + lastStep);
            double low = curE.getLow();
            // A low below the stop reverses to a falling trend: the stop jumps to the extreme
            // point, the extreme restarts at this low and the step resets.
            if (low < sar) {
                up = false;
                sar = extremePoint;
                extremePoint = low;
                step = ChartConstants.STEP_COUNT / 100.0;
            }

        } else {
            // This mirrors the rising case, moving toward the previous low and reversing when the
            // high rises above the stop.
            sar = lastSar + lastStep * (lastE.getLow() - lastSar);
            float low = curE.getLow();
            extremePoint = Math.min(lastExtremePoint, low);
            step = Math.min(ChartConstants.TOOLTIP_PADDING / 100.0, lastStep + ChartConstants.STEP_COUNT / 100.0);

            Logger.logDebug("CulcValue--currentX=" + currentX + "--lastIsUP" + lastUp
                    + "--lastEP=" + lastExtremePoint + "--low=" + low + "--lastStep=" + lastStep);

            double high = curE.getHigh();
            if (high > sar) {
                up = true;
                sar = extremePoint;
                extremePoint = high;
                step = ChartConstants.STEP_COUNT / 100.0;
            }


        }
        Logger.logDebug("CulcValue--currentX=" + currentX + "--SAR=" + sar + "--EP=" + extremePoint + "--step=" + step);
    }

    public double mean(float[] a) {
        double sum = 0.0;
        for (int i = 0; i < a.length; i++) {
            sum += a[i];
        }
        return sum / a.length;
    }

    /**
     * Returns the lowest low of the first SPACING candles, cached in initialLow once positive; -1
     * marks it as not yet computed and is also returned for empty data.
     */
    private float findInitialLow(List<CandleEntry> mData) {
        if (mData == null || mData.size() <= 0) return -1.0f;
        if (initialLow > 0.0f) return initialLow;
        List<Float> data = new ArrayList<>();
        for (int i = 0; i < ChartConstants.SPACING; i++) {
            data.add(mData.get(i).getLow());
        }
        initialLow = Collections.min(data.subList(0, ChartConstants.SPACING));
        return initialLow;
    }

    /**
     * Returns the highest high of the first SPACING candles, cached the same way in initialHigh.
     */
    private float findInitialHigh(List<CandleEntry> mData) {
        if (mData == null || mData.size() <= 0) return -1.0f;
        if (initialHigh > 0.0f) return initialHigh;
        List<Float> data = new ArrayList<>();
        for (int i = 0; i < ChartConstants.SPACING; i++) {
            data.add(mData.get(i).getHigh());
        }
        initialHigh = Collections.max(data.subList(0, ChartConstants.SPACING));
        return initialHigh;
    }
}
