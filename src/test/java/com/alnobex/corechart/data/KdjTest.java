package com.alnobex.corechart.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** KDJ(9, 3, 3): RSV over 9 candles, K and D smoothed by 1/3 from 46, J = 3K - 2D. */
@RunWith(RobolectricTestRunner.class)
public class KdjTest {

    @Test
    public void kdjSmoothsTheRsv() {
        float[] closes = {10f, 12f, 11f, 13f, 12f, 14f, 13f, 15f, 14f, 16f};
        List<CandleEntry> list = Candles.of(closes);
        for (CandleEntry e : list) {
            e.setType(2, list);
        }
        // index 8: highs 11..16, lows 9..14 over the window; RSV = (14 - 9) / (16 - 9) * 100
        double rsv = (14 - 9) / 7.0 * 100;
        double k = 46 * 2 / 3.0 + rsv / 3;
        double d = 46 * 2 / 3.0 + k / 3;
        KdjEntry kdj = (KdjEntry) list.get(8).getEntry();
        assertEquals(k, kdj.getK(), 1e-3);
        assertEquals(d, kdj.getD(), 1e-3);
        assertEquals(3 * k - 2 * d, kdj.getJ(), 1e-3);
        // index 9: window 1..9, highs up to 17, lows from 10
        double rsv2 = (16 - 10) / 7.0 * 100;
        double k2 = k * 2 / 3 + rsv2 / 3;
        double d2 = d * 2 / 3 + k2 / 3;
        KdjEntry next = (KdjEntry) list.get(9).getEntry();
        assertEquals(k2, next.getK(), 1e-3);
        assertEquals(d2, next.getD(), 1e-3);
        // before the first full window the pane value is 50
        assertArrayEquals(new float[]{50f}, list.get(7).getExtraValues(), 0f);
    }
}
