package com.alnobex.corechart.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** BOLL(20): mean of 20 closes plus and minus two population deviations; ENV(14, 1%). */
@RunWith(RobolectricTestRunner.class)
public class BollTest {

    @Test
    public void bandsAreMeanPlusMinusTwoDeviations() {
        List<CandleEntry> list = Candles.of(Candles.ramp(21));
        for (CandleEntry e : list) {
            e.setLeftType(102, list);
        }
        // closes 1..20: mean 10.5, population variance (20^2 - 1) / 12
        float sd = (float) Math.sqrt(399.0 / 12.0);
        BollingerBandsIndicator b = (BollingerBandsIndicator) list.get(19).getLeftEntry();
        assertEquals(10.5f, b.getMiddleBand(), 1e-4f);
        assertEquals(10.5f + 2 * sd, b.getUpperBand(), 1e-3f);
        assertEquals(10.5f - 2 * sd, b.getLowerBand(), 1e-3f);
        // the band values go into the price chart's range with high and low
        assertArrayEquals(new float[]{b.getMiddleBand(), b.getUpperBand(), b.getLowerBand(), 21f, 19f},
                list.get(19).getExtraLeftValues(), 0f);
        // before a full window only high and low count
        assertArrayEquals(new float[]{19f, 17f}, list.get(17).getExtraLeftValues(), 0f);
        // the window slides: closes 2..21
        assertEquals(11.5f, ((BollingerBandsIndicator) list.get(20).getLeftEntry()).getMiddleBand(), 1e-4f);
    }

    @Test
    public void envelopeIsOnePercentAroundTheMean() {
        List<CandleEntry> list = Candles.of(Candles.ramp(14));
        for (CandleEntry e : list) {
            e.setLeftType(104, list);
        }
        BollingerDataSet env = (BollingerDataSet) list.get(13).getLeftEntry();
        assertEquals(7.5f, env.getMiddle(), 1e-4f);
        assertEquals(7.575f, env.getUpper(), 1e-4f);
        assertEquals(7.425f, env.getLower(), 1e-4f);
    }
}
