package org.veltarel.finance.active.markets.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.trade.modules.CandleBean;

/**
 * Pivot levels on the K-line come from Indicator.parseIndicator (the native library) run over
 * the last candles; the seven levels are R3, R2, R1, P, S1, S2, S3, a level the formula lacks being
 * Float.MIN_VALUE.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PivotPointsTest {

    private static final float NONE = Float.MIN_VALUE;

    private static CandleBean candle(double open, double high, double low, double close) {
        CandleBean c = new CandleBean();
        c.open = open;
        c.high = high;
        c.low = low;
        c.close = close;
        return c;
    }

    private static QuotesIndicatorManager manager(CandleBean... candles) {
        QuotesIndicatorManager m = new QuotesIndicatorManager(RuntimeEnvironment.getApplication(), null);
        m.setCandles(new ArrayList<CandleBean>(Arrays.asList(candles)));
        return m;
    }

    private static void assertLevels(List<Float> expected, List<Float> actual) {
        assertEquals(expected.size(), actual.size());
        for (int i = 0; i < expected.size(); i++) {
            assertEquals("level " + i + " of " + actual, expected.get(i), actual.get(i), 1e-3f);
        }
    }

    @Test
    public void levelsFollowEachFormulaFromThePreviousBar() {
        // previous bar H 110, L 90, C 100; the current bar opens at 105
        QuotesIndicatorManager m = manager(candle(95, 110, 90, 100), candle(105, 108, 101, 106));
        assertLevels(Arrays.asList(130f, 120f, 110f, 100f, 90f, 80f, 70f), m.getPivotPoints(0));
        assertLevels(Arrays.asList(120f, 112.36f, 107.64f, 100f, 92.36f, 87.64f, 80f), m.getPivotPoints(1));
        // Woodie weights the close twice and has no R3/S3
        assertLevels(Arrays.asList(NONE, 120f, 110f, 100f, 90f, 80f, NONE), m.getPivotPoints(2));
        // DeMark: the previous close 100 is below the open 105, so P = H + 2L + C = 390 (not output)
        assertLevels(Arrays.asList(NONE, NONE, 105f, NONE, 85f, NONE, NONE), m.getPivotPoints(4));
    }

    @Test
    public void oneCandleHasNoPreviousBar() {
        assertNull(manager(candle(95, 110, 90, 100)).getPivotPoints(0));
    }
}
