package com.alnobex.corechart.data;

import java.util.ArrayList;
import java.util.List;

/** Candles for the indicator tests: high = close + 1, low = close - 1, open = close - 0.5. */
final class Candles {

    private Candles() {
    }

    static List<CandleEntry> of(float... closes) {
        List<CandleEntry> list = new ArrayList<>();
        for (int i = 0; i < closes.length; i++) {
            float c = closes[i];
            list.add(new CandleEntry(i, c + 1f, c - 1f, c - 0.5f, c, 100f, 202));
        }
        return list;
    }

    static float[] ramp(int n) {
        float[] closes = new float[n];
        for (int i = 0; i < n; i++) {
            closes[i] = i + 1;
        }
        return closes;
    }
}
