package com.alnobex.corechart.data;

import static org.junit.Assert.assertEquals;

import com.alnobex.corechart.utils.ChartConstants;
import com.alnobex.corechart.utils.ChartMath;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MA family: simple averages (MA, BBI) and the exponential weighting (EMA) of the trend signal. */
@RunWith(RobolectricTestRunner.class)
public class MovingAverageTest {

    private final int[] scaleTable = ChartConstants.SCALE_TABLE;
    private final int[] periods = ChartConstants.EMPTY_INTS;

    @After
    public void restore() {
        ChartConstants.SCALE_TABLE = scaleTable;
        ChartConstants.EMPTY_INTS = periods;
    }

    @Test
    public void simpleAveragesOverTheirPeriods() {
        ChartConstants.SCALE_TABLE = new int[]{5, 10};
        ChartConstants.EMPTY_INTS = new int[]{0, 1};
        List<CandleEntry> list = Candles.of(Candles.ramp(24));
        for (CandleEntry e : list) {
            e.setLeftType(101, list);
        }
        // MA5 and MA10 of closes 1..10 at index 9: 8 and 5.5; MA10 is not there yet at index 8
        float[] ma = ((MaEntry) list.get(9).getLeftEntry()).getMaValues();
        assertEquals(8f, ma[0], 1e-4f);
        assertEquals(5.5f, ma[1], 1e-4f);
        assertEquals(0f, ((MaEntry) list.get(8).getLeftEntry()).getMaValues()[1], 0f);

        // BBI = mean of MA3, MA6, MA12 and MA24: at index 23 (23 + 21.5 + 18.5 + 12.5) / 4
        for (CandleEntry e : list) {
            e.setLeftType(106, list);
        }
        assertEquals(18.875f, ((MultiMovingAverageIndicator) list.get(23).getLeftEntry()).getAverage(), 1e-4f);
        assertEquals(0f, ((MultiMovingAverageIndicator) list.get(22).getLeftEntry()).getAverage(), 0f);
    }

    @Test
    public void exponentialWeightIsTwoOverNPlusOne() {
        // EMA(N) = prev * (N - 1) / (N + 1) + value * 2 / (N + 1)
        assertEquals(15f, ChartMath.weightedAverage(10f, 20f, 3), 1e-5f);
        assertEquals(10f * 4 / 6 + 16f * 2 / 6, ChartMath.weightedAverage(10f, 16f, 5), 1e-5f);

        List<CandleEntry> list = Candles.of(10f, 16f, 13f);
        for (CandleEntry e : list) {
            e.setLeftType(99, list);
        }
        MovingAverageCrossIndicator first = (MovingAverageCrossIndicator) list.get(0).getLeftEntry();
        MovingAverageCrossIndicator second = (MovingAverageCrossIndicator) list.get(1).getLeftEntry();
        MovingAverageCrossIndicator third = (MovingAverageCrossIndicator) list.get(2).getLeftEntry();
        assertEquals(10f, first.ema5, 0f);
        float ema5 = 10f * 4 / 6 + 16f * 2 / 6;
        float ema10 = 10f * 9 / 11 + 16f * 2 / 11;
        assertEquals(ema5, second.ema5, 1e-4f);
        assertEquals(ema10, second.ema10, 1e-4f);
        assertEquals(ema5 * 4 / 6 + 13f * 2 / 6, third.ema5, 1e-4f);
        // mean close over the candles so far (up to 55)
        assertEquals(13f, third.averageClose, 1e-4f);
    }
}
