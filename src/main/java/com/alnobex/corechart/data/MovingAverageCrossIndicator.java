/*
 * For the candle at index getCount(), computes the average close over up to 55 candles, chained 5-
 * and 10-period weighted averages, and a signal line that smooths the 10-period value. It also
 * flags crossings of the two averages against the previous candle's indicator. Each candle's
 * values build on the previous candle's, so candles must be filled in index order.
 */
package com.alnobex.corechart.data;

import com.alnobex.corechart.utils.ChartMath;
import java.util.List;
import org.ellalix.log.Logger;

public class MovingAverageCrossIndicator extends ValueDataSet {


    public String titleText;
    public String subtitleText;
    public String valueText;
    public String footerText;




    public float ema5;
    public float ema10;
    public float signal;

    public float averageClose;

    public boolean goldenCross;
    public boolean deathCross;
    public boolean signalRising;

    public float maxValue;
    public float lastValue;


    private final int period = 55;

    public MovingAverageCrossIndicator(List<CandleEntry> data, int count) {
        super(data, count);

        maxValue = Float.MIN_VALUE;
        lastValue = Float.MIN_VALUE;
    }

    @Override
    public void fillValues(List<CandleEntry> candleDataSet) {
        if (candleDataSet == null) {
            return;
        }

        int count = 0;

        // The window shrinks at the start of the list. Example: getCount() 9 gives count 10, which
        // averages indices 0..9, and from getCount() 54 onward the window is 55 candles.
        if (getCount() < period - 1) {
            count = getCount() + 1;
        } else {
            count = period;
        }

        float sum = 0;
        for (int i = 0; i < count; i++) {
            if (candleDataSet.get(i) == null)
                continue;
            float currentPrice = candleDataSet.get(getCount() - (count - 1) + i).getClose();
            sum += currentPrice;
        }
        averageClose = sum / count;

        CandleEntry converterEntry = candleDataSet.get(getCount());

        // The first candle has no predecessor, so its close seeds all three averages.
        if (getCount() == 0) {
            ema5 = converterEntry.getClose();
            ema10 = converterEntry.getClose();
            signal = converterEntry.getClose();
        } else {

            // Reads the previous candle's left entry as this type, so that entry must be a
            // MovingAverageCrossIndicator already filled for candle getCount() - 1.
            MovingAverageCrossIndicator parentdata = (MovingAverageCrossIndicator) candleDataSet.get(getCount() - 1).getLeftEntry();

            ema5 = ChartMath.weightedAverage(parentdata.ema5, converterEntry.getClose(), 5);
            ema10 = ChartMath.weightedAverage(parentdata.ema10, converterEntry.getClose(), 10);
            signal = ChartMath.weightedAverage(parentdata.signal, ema10, 10);

            // A golden cross means ema10 was above ema5 and ema5 has now reached or passed it. A
            // death cross is the reverse. signalRising requires a strict increase.
            goldenCross = isGoldenCross(parentdata, this);
            deathCross = isDeathCross(parentdata, this);
            if (signal > parentdata.signal) {
                signalRising = true;
            } else {
                signalRising = false;
            }
        }

        Logger.logWarning("demouserma", averageClose, signal);
    }


    private boolean isDeathCross(MovingAverageCrossIndicator previous, MovingAverageCrossIndicator current) {
        boolean result;
        if (previous.ema5 > previous.ema10 && current.ema5 <= current.ema10) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    private boolean isGoldenCross(MovingAverageCrossIndicator previous, MovingAverageCrossIndicator current) {
        boolean result;
        if (previous.ema10 > previous.ema5 && current.ema5 >= current.ema10) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }
}
