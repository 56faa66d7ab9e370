package com.alnobex.corechart.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** WR(14), CCI(14) and BIAS(6, 12, 24) on closes 1..14 (high close + 1, low close - 1). */
@RunWith(RobolectricTestRunner.class)
public class OscillatorTest {

    private final List<CandleEntry> list = Candles.of(Candles.ramp(14));

    @Test
    public void williamsRIsTheCloseBelowTheHighestHigh() {
        for (CandleEntry e : list) {
            e.setType(4, list);
        }
        // -100 * (15 - 14) / (15 - 0)
        assertEquals(-100f / 15f, ((WilliamsRIndicator) list.get(13).getEntry()).getWilliamsR(), 1e-4f);
        assertEquals(-50f, ((WilliamsRIndicator) list.get(12).getEntry()).getWilliamsR(), 0f);
    }

    @Test
    public void cciIsTheTypicalPriceOffItsMeanOverMeanDeviation() {
        for (CandleEntry e : list) {
            e.setType(6, list);
        }
        // typical prices 1..14: mean 7.5, mean deviation 3.5
        assertEquals((14f - 7.5f) / 3.5f / 0.015f, ((CciIndicator) list.get(13).getEntry()).getCci(), 1e-2f);
        assertEquals(0f, ((CciIndicator) list.get(12).getEntry()).getCci(), 0f);
    }

    @Test
    public void biasIsTheCloseOffItsAverageInPercent() {
        for (CandleEntry e : list) {
            e.setType(7, list);
        }
        BiasIndicator bias = (BiasIndicator) list.get(11).getEntry();
        assertEquals((12f - 9.5f) / 9.5f * 100, bias.getBias1(), 1e-3f);
        assertEquals((12f - 6.5f) / 6.5f * 100, bias.getBias2(), 1e-3f);
        assertEquals(0f, bias.getBias3(), 0f);
        assertArrayEquals(new float[]{bias.getBias1(), bias.getBias2(), bias.getBias3()},
                list.get(11).getExtraValues(), 0f);
    }
}
