package org.veltarel.finance.active.markets.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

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
import org.veltarel.finance.Lists;
import org.veltarel.finance.R;
import org.veltarel.finance.Blocked;
import org.veltarel.finance.Servers;
import org.veltarel.finance.Until;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.data.CustomPKQuotesData;
import org.veltarel.finance.trade.modules.TimePointModule;

/**
 * The compare editor offers each quote type's quotes; two chosen quotes load their quotes, then
 * their time-shares, and draw one line each, a point being the change against the last close
 * as a fraction of the last close.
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
        Context context = RuntimeEnvironment.getApplication();
        backend = Servers.start(context);
        // the price flash repeats without end; at scale 0 it ends at once, as with animations off
        ValueAnimator.setDurationScale(0f);
        QuotesBean gold = new QuotesBean();
        gold.id = "12";
        gold.qid = "12";
        gold.name = "现货黄金";
        gold.tname = "国际现货";
        // the compare starts on the quote detail's 对比 (ll_compare), which stops on opening: its
        // layout's CurQuoteLayout loads a font named "" (CurQuoteLayout.java:62)
        ArrayList<QuotesBean> beans = new ArrayList<QuotesBean>();
        beans.add(gold);
        Intent detail = new Intent(context, QuotesTradeActivity.class).putExtra("id", gold.id).putExtra("index", 0)
                .putParcelableArrayListExtra("beans", beans);
        Blocked.at(() -> Robolectric.buildActivity(QuotesTradeActivity.class, detail).setup(),
                "org.veltarel.finance.trade.widget.CurQuoteLayout", "initView");
        // so the test goes on as 对比 does: the detail's quote is put in the compare list, then the editor opens
        CustomPKQuotesData.getInstance(context).putQuote(gold.qid, gold);
        Activity edit = Robolectric.buildActivity(QuotesPKEditActivity.class).setup().get();
        View tabs = edit.findViewById(R.id.segment_button);
        assertTrue(Until.holds(() -> Lists.tapTarget(tabs, "国际现货") != null));
        // one quote is not a comparison: the button stays off
        Button compare = (Button) edit.findViewById(R.id.btn_pk);
        assertFalse(compare.isClickable());
        Lists.tap(Lists.tapTarget(tabs, "国际现货"));
        View grids = edit.findViewById(R.id.fl_content);
        assertTrue(Until.holds(() -> Lists.tapTarget(grids, "现货白银") != null));
        // the detail's own quote is in the chosen row, not offered again
        assertNull(Lists.tapTarget(grids, "现货黄金"));
        Lists.tap(Lists.tapTarget(grids, "现货白银"));
        // it joins the compare list (the chip then flies to the chosen row in a view animation)
        assertEquals("[12, 13]", CustomPKQuotesData.getInstance(context).getQuotes().keySet().toString());
        assertTrue(compare.isClickable());
        Lists.tap(compare);
        Intent intent = shadowOf(edit).getNextStartedActivity();
        assertEquals(QuotesPKActivity.class.getName(), intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(QuotesPKActivity.class, intent).setup().get();
        LineChart chart = chart(a.getWindow().getDecorView());
        assertNotNull(chart);
        // subscribing the two quotes fetches them over HTTP once, then their time-shares
        for (int i = 0; i < 400 && (chart.getLineData() == null || chart.getLineData().getDataSetCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("[\"12\",\"13\"]", backend.last("TimeChartCompare").param("qids"));
        assertEquals(2, chart.getLineData().getDataSetCount());
        ILineDataSet first = chart.getLineData().getDataSets().get(0);
        assertTrue(first.getEntryCount() > 0);
        assertEquals(0f, first.getEntryForIndex(0).getX(), 0f);
        // the trading day so far is on the line, minute by minute from its start
        assertTrue(first.getEntryForIndex(first.getEntryCount() - 1).getX() > 60);
    }

    @Test
    public void aPointIsTheChangeAgainstTheLastClose() throws Exception {
        Backend.shiftClock(Instant.parse("2026-12-15T02:30:00Z").toEpochMilli() - System.currentTimeMillis());
        Context context = RuntimeEnvironment.getApplication();
        backend = Servers.start(context);
        ValueAnimator.setDurationScale(0f);
        ArrayList<QuotesBean> data = new ArrayList<QuotesBean>();
        for (String[] q : new String[][]{{"12", "现货黄金"}, {"13", "现货白银"}}) {
            QuotesBean bean = new QuotesBean();
            bean.id = q[0];
            bean.qid = q[0];
            bean.name = q[1];
            data.add(bean);
        }
        // started as the editor's 对比 button starts it
        Intent intent = new Intent(context, QuotesPKActivity.class).putExtra("data", data);
        Activity a = Robolectric.buildActivity(QuotesPKActivity.class, intent).setup().get();
        LineChart chart = chart(a.getWindow().getDecorView());
        for (int i = 0; i < 400 && (chart.getLineData() == null || chart.getLineData().getDataSetCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        for (ILineDataSet set : chart.getLineData().getDataSets()) {
            // the nearest and the farthest point give the same last close, to y's 5 places (the
            // newest two are left out: pushes rewrite them)
            Entry near = set.getEntryForIndex(0);
            Entry far = near;
            for (int i = 0; i < set.getEntryCount() - 2; i++) {
                Entry e = set.getEntryForIndex(i);
                near = Math.abs(e.getY()) < Math.abs(near.getY()) ? e : near;
                far = Math.abs(e.getY()) > Math.abs(far.getY()) ? e : far;
            }
            assertEquals(1, lastClose(near) / lastClose(far), 1.5e-5);
        }
    }

    /** A point's y is (c - last close) / last close, so the last close is c / (1 + y). */
    private static double lastClose(Entry point) {
        return Double.parseDouble(((TimePointModule) point.getData()).c) / (1 + point.getY());
    }
}
