package com.alnobex.corechart.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MACD(12, 26, 9): DIF = EMA12 - EMA26, DEA = EMA9 of DIF, bar = 2 * (DIF - DEA). */
@RunWith(RobolectricTestRunner.class)
public class MacdTest {

    @Test
    public void difDeaAndBarFollowTheEmas() {
        float[] closes = {10f, 11f, 10.5f, 12f, 11.5f, 13f};
        List<CandleEntry> list = Candles.of(closes);
        for (CandleEntry e : list) {
            e.setType(1, list);
        }
        double ema12 = closes[0], ema26 = closes[0], dea = 0;
        for (int i = 1; i < closes.length; i++) {
            ema12 = ema12 * 11 / 13 + closes[i] * 2.0 / 13;
            ema26 = ema26 * 25 / 27 + closes[i] * 2.0 / 27;
            double dif = ema12 - ema26;
            // the first DEA has no predecessor: 2 / (9 + 1) of DIF
            dea = dea * 8 / 10 + dif * 2 / 10;
            MacdEntry m = (MacdEntry) list.get(i).getEntry();
            assertEquals(dif, m.getDif(), 1e-4);
            assertEquals(dea, m.getDea(), 1e-4);
            assertEquals(2 * (dif - dea), m.getMacd(), 1e-4);
            assertArrayEquals(new float[]{m.getDif(), m.getDea(), m.getMacd()}, list.get(i).getExtraValues(), 0f);
        }
        assertEquals(0f, ((MacdEntry) list.get(0).getEntry()).getMacd(), 0f);
    }

    @Test
    public void flatPricesGiveZero() {
        List<CandleEntry> list = Candles.of(5f, 5f, 5f, 5f);
        for (CandleEntry e : list) {
            e.setType(1, list);
        }
        MacdEntry m = (MacdEntry) list.get(3).getEntry();
        assertEquals(0f, m.getDif(), 1e-6f);
        assertEquals(0f, m.getMacd(), 1e-6f);
    }
}
