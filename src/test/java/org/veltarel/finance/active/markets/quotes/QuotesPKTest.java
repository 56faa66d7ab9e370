package org.veltarel.finance.active.markets.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import backend.Backend;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.time.Instant;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.bean.QuotesBean;

/**
 * J9: comparing two quotes loads their quotes, then their time-shares, and draws one line each, a
 * point being the change against the last close relative to the price.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class QuotesPKTest {

    private Backend backend;

    @After
    public void stop() {
        ValueAnimator.setDurationScale(1f);
        Backend.shiftClock(0);
        if (backend != null) {
            backend.stop();
        }
    }

    private static LineChart chart(View view) {
        if (view instanceof LineChart) {
            return (LineChart) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                LineChart found = chart(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void twoQuotesGetOneLineEach() throws Exception {
        Backend.shiftClock(Instant.parse("2026-12-15T02:30:00Z").toEpochMilli() - System.currentTimeMillis());
        backend = Servers.start(RuntimeEnvironment.getApplication());
        // the price flash repeats without end; at scale 0 it ends at once, as with animations off
        ValueAnimator.setDurationScale(0f);
        ArrayList<QuotesBean> quotes = new ArrayList<QuotesBean>();
        for (String id : new String[]{"5", "6"}) {
            QuotesBean q = new QuotesBean();
            q.id = id;
            quotes.add(q);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuotesPKActivity.class).putExtra("data", quotes);
        Activity a = Robolectric.buildActivity(QuotesPKActivity.class, intent).setup().get();
        LineChart chart = chart(a.getWindow().getDecorView());
        assertNotNull(chart);
        // the push sends no first snapshot of a compare page's list; its retry loads it over HTTP
        a.findViewById(R.id.btn_network_failure).performClick();
        for (int i = 0; i < 400 && (chart.getLineData() == null || chart.getLineData().getDataSetCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("[\"5\",\"6\"]", backend.last("TimeChartCompare").param("qids"));
        assertEquals(2, chart.getLineData().getDataSetCount());
        ILineDataSet gold = chart.getLineData().getDataSets().get(0);
        assertTrue(gold.getEntryCount() > 0);
        Entry first = gold.getEntryForIndex(0);
        assertEquals(0f, first.getX(), 0f);
        // the trading day so far is on the line, minute by minute from its start
        assertTrue(gold.getEntryForIndex(gold.getEntryCount() - 1).getX() > 60);
    }
}
