package com.alnobex.corechart.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SAR(4, 2, 20): seeded from the first four candles, accelerating by 0.02, reversing on a break. */
@RunWith(RobolectricTestRunner.class)
public class SarTest {

    @Test
    public void sarFollowsTheTrendAndReverses() {
        List<CandleEntry> list = Candles.of(10f, 11f, 12f, 13f, 14f, 15f, 5f);
        for (CandleEntry e : list) {
            e.setLeftType(105, list);
        }
        assertEquals(0d, ((SarEntry) list.get(3).getLeftEntry()).getSar(), 0d);
        // close 13 above the first open 9.5: up, SAR at the lowest low, extreme at the highest high
        SarEntry first = (SarEntry) list.get(4).getLeftEntry();
        assertTrue(first.isUp());
        assertEquals(9d, first.getSar(), 1e-6);
        assertEquals(14d, first.getExtremePoint(), 1e-6);
        assertEquals(0.02d, first.getStep(), 1e-9);
        // SAR moves towards the last high by the step; the step grows by 0.02
        SarEntry second = (SarEntry) list.get(5).getLeftEntry();
        assertEquals(9d + 0.02d * (15d - 9d), second.getSar(), 1e-6);
        assertEquals(16d, second.getExtremePoint(), 1e-6);
        assertEquals(0.04d, second.getStep(), 1e-9);
        // a low of 4 breaks the SAR: down, SAR jumps to the extreme point, the step restarts
        SarEntry third = (SarEntry) list.get(6).getLeftEntry();
        assertFalse(third.isUp());
        assertEquals(16d, third.getSar(), 1e-6);
        assertEquals(4d, third.getExtremePoint(), 1e-6);
        assertEquals(0.02d, third.getStep(), 1e-9);
    }
}
