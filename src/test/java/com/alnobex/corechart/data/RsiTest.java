package com.alnobex.corechart.data;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** RSI(7, 14): smoothed gains over smoothed gains plus losses. */
@RunWith(RobolectricTestRunner.class)
public class RsiTest {

    @Test
    public void rsiUsesSmoothedGainsAndLosses() {
        float[] closes = {10f, 12f, 11f, 14f, 13f};
        List<CandleEntry> list = Candles.of(closes);
        for (CandleEntry e : list) {
            e.setType(3, list);
        }
        // the first move seeds the averages: a gain of 2 only gives 100
        assertEquals(100f, ((RsiEntry) list.get(1).getEntry()).getRsi1(), 1e-4f);
        double up7 = 2, down7 = 0, up14 = 2, down14 = 0;
        for (int i = 2; i < closes.length; i++) {
            double change = closes[i] - closes[i - 1];
            double gain = Math.max(change, 0), loss = Math.max(-change, 0);
            up7 = gain / 7 + up7 * 6 / 7;
            down7 = loss / 7 + down7 * 6 / 7;
            up14 = gain / 14 + up14 * 13 / 14;
            down14 = loss / 14 + down14 * 13 / 14;
            RsiEntry r = (RsiEntry) list.get(i).getEntry();
            assertEquals(up7 / (up7 + down7) * 100, r.getRsi1(), 1e-3);
            assertEquals(up14 / (up14 + down14) * 100, r.getRsi2(), 1e-3);
        }
    }

    @Test
    public void flatClosesGiveTheNeutralRsi() {
        List<CandleEntry> list = Candles.of(10f, 10f, 10f);
        for (CandleEntry e : list) {
            e.setType(3, list);
        }
        // no gain and no loss: 50 on both lines, not 0 / 0
        for (int i = 1; i < list.size(); i++) {
            RsiEntry r = (RsiEntry) list.get(i).getEntry();
            assertEquals(50f, r.getRsi1(), 0f);
            assertEquals(50f, r.getRsi2(), 0f);
        }
    }
}
